/*
 * Supplies the disk table's concrete parts: eight localized column headers, entries built as
 * DiskInfoListEntry, and a validity test that keeps only rows whose bay lies outside 129 to 254.
 */
package com.telrazo.rts.raidtecmanager.table;

public class DiskInfoModel extends DeviceInfoModel 
{
	public int getColumnCount() { return columnNames.length; }
	public String getColumnName (int col) { return columnNames[col]; }

	protected DeviceInfoModel.DeviceInfoListEntry getInfoListEntryInst(Integer id,
																		Integer bay, 
																		String DiskType, 
																		String SerialNumber,
																		String firmwareRevision,
																		Integer capacity,
																		String usage,
																		Boolean stateFlag)
	{
		return new DiskInfoListEntry(id, bay, DiskType, SerialNumber, firmwareRevision, capacity, usage, stateFlag); 
	}

	/**
	 * Header order follows the column index constants of DeviceInfoModel, and the array length
	 * sets the column count.
	 */
	final String[] columnNames = {res.getString("Enclosure"),
							  res.getString("Bay"),
							  res.getString("Disk_Model"),
							  res.getString("Serial_Number"),
							  res.getString("Firmware"),
							  res.getString("capacity_gb"),
							  resRM.getString("Usage"),
							  res.getString("Status")};

	class DiskInfoListEntry extends DeviceInfoModel.DeviceInfoListEntry 
	{ 
		public DiskInfoListEntry()
		{}  
	   
		/**
		 * Sets the inherited fields directly rather than calling the parent's field-setting
		 * constructor.
		 */
		public DiskInfoListEntry(Integer newEncl, Integer newBay, String newDiskType, String newSerialNumber, String newFirmwareRevision, Integer newCapacity, String newUsage, Boolean stateFlag)
		{
			Disk_Type = newDiskType; 
			Serial_Number = newSerialNumber; 
			Firmware_Revision = newFirmwareRevision; 
			Capacity = newCapacity; 
			bay_id = newBay; 
			encl_id = newEncl; 
			usage = newUsage;
			status = stateFlag;
		}

		// Expander bays are not shown as disks.
		public boolean isValid() 
		{
			// Both bounds are rejected: bays 128 and 255 pass, while 129 and 254 fail.
			return ((bay_id.intValue() < FIRST_EXPANDER_BAY) ||
					(bay_id.intValue() > LAST_EXPANDER_BAY));
		}
    
	}
}
