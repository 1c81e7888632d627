/*
 * Looks up a display name in the FriendlyName table by unique id, type and SAN WWN, using the
 * shared friendlyNameQuery statement held by BaseQuery.prepStmt.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import java.sql.ResultSet;

public class FriendlyNameQuery extends BaseQuery {
	String san_wwn = "";
	
	public FriendlyNameQuery(String sanWwn)
	{
		san_wwn = sanWwn;
	}
	
	public void SetSanWwn(String sanWwn)
	{
		san_wwn = sanWwn;
	}
	
	/**
	 * Static, so it reads only its sanWwn argument and not the instance field; returns the first
	 * row's name, or an empty string when no row matches or any exception occurs.
	 */
	public static String GetFriendlyName(String unique_id, int unique_type, String sanWwn)
	{
		String ret_str = "";	
		
		try
		{
			BaseQuery.prepStmt.friendlyNameQuery.clearParameters();
			BaseQuery.prepStmt.friendlyNameQuery.setString(1, unique_id);
			BaseQuery.prepStmt.friendlyNameQuery.setInt(2, unique_type);
			BaseQuery.prepStmt.friendlyNameQuery.setString(3, sanWwn);
			
			ResultSet friendRs = BaseQuery.prepStmt.friendlyNameQuery.executeQuery();
		    if(friendRs.first())
		    	ret_str = friendRs.getString("name");
		    	
		    friendRs.close();   
		}
		catch(Exception ex)
		{
			System.out.println("Failed to get friendly name for unique id : " + unique_id + ", type : " + unique_type + ", san wwn : " + sanWwn);
		}
		
		return ret_str;		
	}

}
