/*
 * Wraps one disk as a tree node: each constructor runs a DiskQuery for the SAN WWN and disk id,
 * and the label, tooltip and ordering all read from that query. The label is the type string
 * followed by localized Enclosure and Bay numbers, the tooltip adds the capacity in GB, and
 * sorting goes by enclosure, then bay.
 */
package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;

public class DiskTreeObject extends TreeObject implements Comparable {

	private DiskQuery myDiskInfo = null;

	public DiskTreeObject(String pSanWWN, String pDiskUnique, int pUniqueType)
	{
		super();
		myDiskInfo = new DiskQuery(pSanWWN, pDiskUnique);
		unique_id = pDiskUnique;
		// friendly_name is fixed here, while getFriendly rebuilds the label from the query on
		// every call.
		friendly_name = generateDiskFriendly(myDiskInfo);
		unique_type = pUniqueType;
	}//DiskTreeObject

	public DiskTreeObject(String pSanWWN, String pDiskUnique, int pUniqueType, String ipAddress)
	{
		super();
		myDiskInfo = new DiskQuery(pSanWWN, pDiskUnique);
		unique_id = pDiskUnique;
		friendly_name = generateDiskFriendly(myDiskInfo);
		unique_type = pUniqueType;
		ip_address = ipAddress;
	}//DiskTreeObject

	public DiskQuery getDiskInfo()
	{
		return myDiskInfo;
	}//getDiskInfo

	public String getTT()
	{
		StringBuffer tooltip = new StringBuffer();
		tooltip.append(getFriendly()).append(" (").append(myDiskInfo.getCapacityInGB()).append(com.telrazo.rts.raidtecmanager.MainApp.res.getString("GB")).append(")");
		return tooltip.toString();
	}

	public String getFriendly()
	{
		return generateDiskFriendly(getDiskInfo());
	}

	public static String generateDiskFriendly(DiskQuery pDiskInfo)
	{
		StringBuffer diskLabel = new StringBuffer();

		diskLabel
			.append(pDiskInfo.getTypeString())
			.append(" - ")
			.append(com.telrazo.rts.raidtecmanager.MainApp.res.getString("Enclosure")).append(" ").append(pDiskInfo.getEnclosure())
			.append(" / ")
			.append(com.telrazo.rts.raidtecmanager.MainApp.res.getString("Bay")).append(" ").append(pDiskInfo.getBay()+1);

		return diskLabel.toString();

	}

	/**
	 * Any other type throws IllegalArgumentException; enclosure 1 bay 7 sorts before enclosure 2
	 * bay 0, and the same enclosure and bay gives 0.
	 */
	public int compareTo(Object obj)
	{
		if( ! (obj instanceof DiskTreeObject))
			throw new IllegalArgumentException();
		else
		{
			DiskTreeObject dObj = (DiskTreeObject)obj;
			if(this.getDiskInfo().getEnclosure() != dObj.getDiskInfo().getEnclosure())
				return new Integer(this.getDiskInfo().getEnclosure()).compareTo(new Integer(dObj.getDiskInfo().getEnclosure()));

			if(this.getDiskInfo().getBay() != dObj.getDiskInfo().getBay())
				return new Integer(this.getDiskInfo().getBay()).compareTo(new Integer(dObj.getDiskInfo().getBay()));

			return 0;
		}
	}
}
