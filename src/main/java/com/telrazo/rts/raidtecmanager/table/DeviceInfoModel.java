/*
 * Builds a Swing table model of the disks in one SAN, keyed by a WWN string, from the JDBC
 * connection held in AppSettings. readDiskData queries the DiskStatus table and falls back to the
 * Disk table when it has no rows for that WWN. Each database row passes through AddEntry, which
 * merges it into the existing row vector at a moving cursor by serial number. Afterwards the
 * unmatched trailing rows are dropped and the table is re-sorted. Subclasses supply the column
 * headers, the entry type and its validity test, and entries failing that test are not inserted.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

public abstract class DeviceInfoModel extends RMDefaultSortingTableModel
{
	/**
	 * Bays 129 through 254 inclusive are the range the subclass's validity test rejects; displayed
	 * bays are the database value plus one, so database bay 128 shows as 129 and is rejected.
	 */
	public static final int FIRST_EXPANDER_BAY	= 129;
	public static final int LAST_EXPANDER_BAY = 254;
	/**
	 * Column indices used by getData and setData; AddEntry writes the same columns by their
	 * literal values 0 to 7.
	 */
	public static final int ENCL_ID_INDEX = 0;
	public static final int BAY_ID_INDEX = 1;
	public static final int MODEL_INDEX = 2;
	public static final int SERIAL_NUMBER_INDEX = 3;
	public static final int FIRMWARE_INDEX = 4;
	public static final int CAPACITY_INDEX = 5;
	public static final int USAGE_INDEX = 6;
	public static final int STATUS_INDEX = 7;
	
	/**
	 * Bundles for localized labels: usage strings come from resRM, except Global_Spare, which
	 * comes from res.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	/**
	 * One sample value per column, in index order, with a Boolean for the status column.
	 */
	final Object[] longestValues = {"0000",
									"0000",
									"0000000000000000",
									"0000000000000000",
									"0000",
									"0000",
									"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
									new Boolean(true)};
	/**
	 * Row count of the last query run by readDiskData, found by moving its result set to the last
	 * row.
	 */
	int num_rows = 0;
	int row = 0;
	String san_wwn = "";
	/**
	 * Set while readDiskData runs so that a nested call returns at once; every return path of that
	 * method after it is set clears it again.
	 */
	boolean reading_data = false;

	/**
	 * Prepared lazily, as a set, by PrepStmts and closed by RemoveListeners.
	 */
	PreparedStatement diskTableQuery = null;
	PreparedStatement diskStatusQuery = null;
	PreparedStatement partQuery = null;
	PreparedStatement raidQuery = null;
	
	public DeviceInfoModel()
	{
		// do nothing.
	}	
	/**
	 * Loads rows straight away through readDiskData, using the connection in AppSettings.
	 */
	public DeviceInfoModel(String san_wwn)
	{
		setSanWWN(san_wwn);
		readDiskData();
	}
	
	/**
	 * Delegates to the entry's own isValid, defined by the concrete subclass; AddEntry and
	 * setValueAt use it to decide whether an entry is inserted or kept.
	 */
	protected boolean isValidDevice(DeviceInfoListEntry pEntry) 
	{
		return pEntry.isValid(); 
	}
	
	public int getRowCount() 
	{
		return data.size();
	}
	/**
	 * Reads from the entry at that row, which maps column indices to its fields and gives null for
	 * an unknown column.
	 */
	public Object getValueAt(int row, int col) {
		DeviceInfoListEntry d = (DeviceInfoListEntry) data.elementAt(row);
		Object ret = d.getData(col);
		return ret;
	}
	protected abstract DeviceInfoListEntry getInfoListEntryInst(Integer newEncl,
														Integer newBay, 
														String newDiskType, 
														String newSerialNumber,
														String newFirmwareRevision,
														Integer newCapacity,
														String newUsage,
														Boolean stateFlag);

	/** 
	 * JTable uses this method to determine the default renderer/
	 * editor for each cell.  If we didn't implement this method,
	 * then the last column would contain text ("true"/"false"),
	 * rather than a check box.
	 * @param c
	*/
	public Class getColumnClass(int c) 
	{
		// The class is taken from the value in row 0, so this relies on a row being present and on
		// column c of that row being non-null.
		return getValueAt(0, c).getClass();
	}	
	
	/**
	 * Don't need to implement this method unless your table's
	 * data can change.
	 * @param value
	 * @param row
	 * @param col
	*/
	
	public void setValueAt(Object value, int row, int col)
	{
		// Writes the value into the row's entry and then re-checks validity: an edit that makes
		// the entry invalid, such as moving its bay into the rejected range, removes the row and
		// fires a deletion instead of a cell update.
		DeviceInfoListEntry d = (DeviceInfoListEntry) data.elementAt(row);
		d.setData(col, value);
		if(!isValidDevice(d))
		{
			data.remove(row);
			fireTableRowsDeleted(row, row);
		}
		else
			fireTableCellUpdated(row, col);
	}

	// overloaded methods for setting the san.
	public boolean readDiskData(String san_wwn)
	{
		// Stores the new WWN before reading, so later no-argument reads also use it; the return
		// value is that of the read.
		setSanWWN(san_wwn);
		return readDiskData();
	}

	synchronized boolean readDiskData() 
	{
		// With an empty WWN nothing is queried; the method reports success and leaves the existing
		// rows untouched.
		if ("".equals(san_wwn))
			return true;

		if (reading_data) return true; // A read is already in progress on this thread.
		reading_data = true;

		String copy_of_san = san_wwn;
		ResultSet results = null;

  		// Keep the existing rows so they can be merged below.
  		// row is the merge cursor for AddEntry. After the loops it equals the number of rows kept
  		// from this read.
  		row = 0;  
		
		try
		{
			Integer id = null;
			Integer bay = null;
			Integer enclosure = null;
			String DiskType = "";
			String SerialNumber = "";
			String firmwareRevision = "";
			long rawCapacity = -1;
			int capacity = -1;
			int state = -1;
			int wizard_status = -1;
			String usage = "";
			boolean stateFlag = false;
			
			if (diskStatusQuery == null)
				PrepStmts(); 
	
			diskStatusQuery.clearParameters();
			diskStatusQuery.setString(1, copy_of_san);
			
			results = diskStatusQuery.executeQuery();
			// Moving to the last row and reading its number gives the row count, 0 when the result
			// is empty.
			results.last(); 
			num_rows = results.getRow();
			// No DiskStatus rows exist for this WWN, so the Disk table is used instead.
			if(num_rows == 0) 
			{
				if(diskTableQuery == null) 
					PrepStmts();        
	    			
				diskTableQuery.clearParameters();
				diskTableQuery.setString(1, copy_of_san);
				results = diskTableQuery.executeQuery();
				results.last();
				num_rows = results.getRow();
				if(num_rows == 0)
				{
					// Nothing to show here folks, move along, move along..
					int num_old_rows = data.size();
					// Both tables are empty, so every row is cleared; a single deletion event
					// covering rows 0 to the old size minus one is fired, but only if there were
					// rows.
					data.removeAllElements();
					if (num_old_rows > 0) 
					{
						fireTableRowsDeleted(0, num_old_rows-1);
					}
					reading_data = false;
					return true;
				} else
				{
					// Use old disk table but fill in blanks
					results.beforeFirst();
					while(results.next())
					{
						// Here only a state of 1 sets the status flag; usage stays empty for every
						// row from this path, since it is assigned only in the DiskStatus branch.
						id = new Integer(results.getInt("enclosure_id"));
						state = results.getInt("state");
						stateFlag = false;
						if(state == 1)
							stateFlag = true;
						// Displayed bays are the database value plus one, e.g. bay_id 0 shows as
						// 1.
						bay = new Integer(results.getInt("bay_id") + 1);
						DiskType = results.getString("product_id");
						SerialNumber = results.getString("serial_number");
						firmwareRevision = results.getString("firmware_version");
						rawCapacity = results.getLong("capacity"); 
						// Capacity arrives in blocks and Convert turns it into an int gigabyte
						// figure before it is stored.
						capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);  
						AddEntry(id, bay, DiskType,  SerialNumber, firmwareRevision, capacity, usage, stateFlag);
					}
				}
			} else 
			{
				// Use new disk status table for more detailed info.
				results.beforeFirst(); 
				while(results.next())
				{
					// Rows whose model contains "expander" in any letter case are skipped before
					// anything else is read; the check needs a non-null model string.
					DiskType = results.getString("model");
					// Do not process Expanders
					if (DiskType.toLowerCase().trim().indexOf("expander") >= 0)
						continue;

					// Usage comes from the wizard status: unassigned disks show Not_Used, and the
					// rest are resolved by getDiskUsage, which queries the RAID tables.
					wizard_status = results.getInt("wizard_status");
					if (wizard_status != DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED) 
					{
		                usage = getDiskUsage(wizard_status, results.getString("disk_unique"));
					}
					else
					{
						usage = resRM.getString("Not_Used");
					}

					// Only DISK_ACCESS_OK sets the status flag. For an unassigned disk that is not
					// OK, usage is replaced by an at-risk, unusable, missing or unsupported label,
					// and any other status keeps Not_Used. An assigned disk keeps its RAID usage
					// whatever its status.
					state = results.getInt("status"); 
					stateFlag = false;
					if(state == DiskStatusDescriptor.DISK_ACCESS_OK)
					{
						stateFlag = true;
					} else if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED)
					{
						if(state == DiskStatusDescriptor.DISK_ACCESS_AT_RISK)
							usage = resRM.getString("At_Risk");
						else if(state == DiskStatusDescriptor.DISK_ACCESS_BROKEN)
							usage = resRM.getString("Unusable");
						else if(state == DiskStatusDescriptor.DISK_ACCESS_MISSING)
							usage = resRM.getString("Missing");
						else if(state == DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED)
							usage = resRM.getString("Unsupported");
					}
					// DiskStatus names these columns cabinet and bay; they fill the same enclosure
					// and bay columns as the Disk table, with the same plus-one bay shift.
					id = new Integer(results.getInt("cabinet"));
					bay = new Integer(results.getInt("bay") + 1);
					
					SerialNumber = results.getString("serial_number");
					firmwareRevision = results.getString("revision");
					rawCapacity = results.getLong("capacity"); 
					capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity); 
					AddEntry(id, bay, DiskType,  SerialNumber, firmwareRevision, capacity, usage, stateFlag);
				}
			}
      
			// If we have more rows in the table than we just read then 
			// get rid of any rows that might be left. 
			int count = data.size(); 
			boolean rowsDeleted = false;
			// Rows at or past the cursor were not matched by this read. Removing them from the end
			// keeps lower indices valid, and one event covers the range: e.g. 10 old rows with 7
			// merged removes indices 9 down to 7 and fires rows 7 to 9 deleted.
			for(int n = count - 1; n >= row; n--)
			{
				rowsDeleted = true;
				data.removeElementAt(n);
			}
      
			if(rowsDeleted)
				fireTableRowsDeleted(row, count - 1);  
					
			// After trimming, the size should equal the cursor; a mismatch is only logged to
			// standard output with a timestamp.
			if(row != data.size()) 
			{
				System.out.print(new StringBuffer("\n[ TIME : ").append(Convert.getDateString()).append(" ").append(Convert.getTimeString()).append("]"));
				System.out.println("Error updating disk table model.");
			}
			// The flag is cleared before sorting; when sort_rows_by is -1 the rows are sorted by
			// column 0 ascending.
			reading_data = false;
			if (sort_rows_by != -1)
				sortAllRowsBy(sort_rows_by, ascending);
			else
				sortAllRowsBy(0, true);
			return true;
		}
		catch (Exception e)
  		{
  	 		// A failure leaves the rows merged so far in place, prints the trace through Convert
  	 		// and reports false.
  	 		reading_data = false;
			Convert.DisplayStackTrace(e);
			return false; 
  		}
	}

	/**
	 * Compares the incoming serial only with the row at the cursor: a match updates that row in
	 * place, a mismatch inserts a new row before it, and past the end the row is appended; each
	 * kept row advances the cursor. E.g. old rows [A,B,C] read as A then C: A matches row 0, C
	 * differs from B and is inserted at 1, giving [A,C,B,C], and readDiskData then trims rows 2
	 * and 3, leaving [A,C].
	 */
	void AddEntry(Integer id, Integer bay, String DiskType, String SerialNumber, String firmwareRevision, int capacity, String usage, boolean stateFlag)
	{
		// Merge this entry into the table at the current row: update the row
		// if its serial number matches, otherwise insert a new row.

		boolean repeatProcess = true;
		while(repeatProcess)
		{
		  String currentSerial = "";
	      // The cursor is past the last row: the entry is appended if valid, and an invalid entry
	      // is dropped without moving the cursor.
	      if((data.size() < (row+1)))
	      {
	    	  try 
	    	  {
	    		  DeviceInfoListEntry d = getInfoListEntryInst(id, bay, DiskType,  SerialNumber, firmwareRevision, new Integer(capacity), usage, new Boolean(stateFlag));
	    		  if(isValidDevice(d)) 
	    		  {
	    			  data.insertElementAt(d, row);
	    			  fireTableRowsInserted(row, row);
	    			  row++;
	    		  }
	    	  } catch (NumberFormatException e) 
	    	  {
	    		  Convert.DisplayStackTrace(e);
	    	  }
	    	  break;
	      } else 
	      {
	    	  DeviceInfoListEntry currentData = (DeviceInfoListEntry)data.elementAt(row);
	    	  // Column 3 holds the serial number, which is the key for matching.
	    	  currentSerial = (String)currentData.getData(3); 
	    	  if (SerialNumber.equals(currentSerial))
	    	  {
	    		  // Found a match but things may have changed so update the whole entry.
	    		  try {
	    			  // Every column but the serial is overwritten, without a validity check, and
	    			  // one update event covers the row.
	    			  currentData.setData(2, DiskType);
	    			  currentData.setData(4, firmwareRevision);
	    			  currentData.setData(5, new Integer(capacity)); 
	    			  currentData.setData(1, bay);
	    			  currentData.setData(0, id);
	    			  currentData.setData(7, new Boolean(stateFlag));
	    			  currentData.setData(6, usage);
	    			  fireTableRowsUpdated(row, row);
	    			  repeatProcess = false;
	    			  row++;
	    		  } catch (NumberFormatException e) 
	    		  {
	    			  Convert.DisplayStackTrace(e);
	    			  // On a parse failure the cursor still advances and the loop compares the
	    			  // same entry with the next row.
	    			  row++;
	    		  }
	    	  } else
	    	  {
	    		  try 
	    		  {
	    			  DeviceInfoListEntry d = getInfoListEntryInst(id, bay, DiskType,  SerialNumber, firmwareRevision, new Integer(capacity), usage, new Boolean(stateFlag));
	    			  if(isValidDevice(d)) 
	    			  {
	    				  // The new entry goes in front of the unmatched row, which is pushed down
	    				  // and may be trimmed at the end of the read.
	    				  data.insertElementAt(d, row);
	    				  repeatProcess = false;
	    				  fireTableRowsInserted(row, row);
	    				  row++;
	    			  }
	    			  else
	    			  {
	    				  // An invalid entry is not inserted and the cursor stays, so the next
	    				  // entry is compared with the same row.
	    				  break;
	    			  }
	    		  } catch (NumberFormatException e) 
	    		  { 
	    			  Convert.DisplayStackTrace(e);
	    		  }
	    	  }
	      }
		} 
	}

	/**
	 * Holds one row's eight column values. getData and setData map the index constants to fields;
	 * getData returns null and setData ignores the write for any other index. setData casts its
	 * value, so a value of the wrong type throws ClassCastException.
	 */
	abstract class DeviceInfoListEntry extends AbstractTableEntry 
	{ 
		protected String Disk_Type; 
		protected String Serial_Number; 
		protected String Firmware_Revision; 
		protected Integer Capacity; 
		protected Integer bay_id; 
		protected Integer encl_id; 
		protected String usage; 
		protected Boolean status;
	   
		public DeviceInfoListEntry()
		{}  
	   
		public DeviceInfoListEntry(Integer newEncl, Integer newBay, String newDiskType, String newSerialNumber, String newFirmwareRevision, Integer newCapacity, String newUsage, Boolean stateFlag)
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
		/**
		 * Decides whether AddEntry may insert the entry and whether setValueAt keeps it after an
		 * edit.
		 */
		public abstract boolean isValid();
	    
		public Object getData(int col)
		{
			switch(col)
			{
				case ENCL_ID_INDEX : { return encl_id; } 
				case BAY_ID_INDEX : { return bay_id; } 
				case MODEL_INDEX : { return Disk_Type; } 
				case SERIAL_NUMBER_INDEX : { return Serial_Number; } 
				case FIRMWARE_INDEX : { return Firmware_Revision; } 
				case CAPACITY_INDEX : { return Capacity; } 
				case USAGE_INDEX : { return usage; } 
				case STATUS_INDEX : { return status; } 
				default : { return null; } 
			}
		}
		public void setData(int col, Object newData) 
		{
			switch(col)
			{
				case ENCL_ID_INDEX : { encl_id = (Integer)newData; break;} 
				case BAY_ID_INDEX : { bay_id = (Integer)newData; break;} 
				case MODEL_INDEX : { Disk_Type = (String)newData; break; } 
				case SERIAL_NUMBER_INDEX : { Serial_Number = (String)newData; break; } 
				case FIRMWARE_INDEX : { Firmware_Revision = (String)newData; break; } 
				case CAPACITY_INDEX : { Capacity = (Integer)newData; break; } 
				case USAGE_INDEX : { usage = (String)newData; break; } 
				case STATUS_INDEX : { status = (Boolean)newData; break; } 
			}
		} 
	} 

	// Support functions.

	// Allow user to change the San 
	public void setSanWWN(String new_san) 
	{ san_wwn = new_san; }
	/**
	 * Clears the rows without firing a table event.
	 */
	public void removeall() { data.removeAllElements(); }

    /**
     * Maps a wizard status to the usage text: a RAID member shows its RAID's label, an assigned
     * spare shows that label followed by the Spare text, a global spare shows Global_Spare, and
     * anything else shows Not_Used. When the RAID is not found the label is empty, so an assigned
     * spare shows only the Spare text.
     */
    String getDiskUsage(int wizard_status, String diskUnique) 
    {
        switch(wizard_status) 
        {
        	case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID :    return getRaidName(diskUnique);
        	case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE :    return getRaidName(diskUnique)+resRM.getString("Spare");
        	case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE :    return res.getString("Global_Spare");
        	default :   return resRM.getString("Not_Used");
        }
    }

    /**
     * Returns the RaidName of the RaidSet in which the disk given is a member.
     * Returns an empty string if it cannot find a raidset
     * @param diskUnique the unique id of the disk whose Raid name we want to return
     * @return the raidName
     */
    String getRaidName(String diskUnique) 
    {
        try 
        {
        	if (partQuery == null)
        		PrepStmts();                 	
      
        	partQuery.clearParameters();
        	partQuery.setString(1, diskUnique);
        	partQuery.setString(2, san_wwn);
        	// There are two lookups: the partition row for this disk and WWN gives raid_unique,
        	// which then finds the RAID's display label; only the first row of each result is
        	// read.
        	ResultSet partRs = partQuery.executeQuery();
        	if(partRs.first()) 
        	{
        		if (raidQuery == null)
        			PrepStmts();
        		raidQuery.clearParameters();
        		raidQuery.setString(1, partRs.getString("raid_unique"));
        		raidQuery.setString(2, san_wwn);
        		ResultSet raidRs = raidQuery.executeQuery();
        		if(raidRs.first()) 
        		{
        			return raidRs.getString("display_label");
        		}
        	}
        } catch(Exception ex) 
        { 
        	// A database error is printed and the empty string is returned, as when no row
        	// matches.
        	Convert.DisplayStackTrace(ex);
        }
        return "";
    }

	void PrepStmts()
    {
    	try
    	{
    		// All four statements are prepared together, so the null check on any one of them
    		// prepares the full set; the scroll-insensitive, read-only type allows last() and
    		// beforeFirst() in readDiskData.
    		diskStatusQuery = AppSettings.con.prepareStatement("SELECT * FROM DiskStatus WHERE san_wwn = ? ORDER BY cabinet, bay",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		diskTableQuery = AppSettings.con.prepareStatement("SELECT * FROM Disk WHERE state != 5 and san_wwn =  ? order by enclosure_id, bay_id",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            partQuery  = AppSettings.con.prepareStatement("SELECT raid_unique FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            raidQuery  = AppSettings.con.prepareStatement("SELECT display_label FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	} catch (Exception ex)
    	{
    		String msg = ex.getMessage();
    		// A failure whose message reports the connection already closed returns quietly; any
    		// other failure is printed.
    		if(msg != null)
    			if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")) 
    				return;    
    		Convert.DisplayStackTrace(ex);
    	}
    }                                     


	public void RemoveListeners()
	{
		try
		{
			// Closes each prepared statement that exists; on a closed-connection message it calls
			// PrepStmts before printing the trace.
			if(diskStatusQuery!=null)
				diskStatusQuery.close();
			if(diskTableQuery!=null)
				diskTableQuery.close();
			if(partQuery!=null)
				partQuery.close();
			if(raidQuery!=null)
				raidQuery.close();
		} catch (Exception ex)
		{
			String msg = ex.getMessage();
			if(msg != null)
				if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")) 
					PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
	}

	public void SetToolTips()
	{
	}	
}
