/*
 * Builds a table model of the disks in one SAN, chosen by san_wwn, from rows read through
 * AppSettings.con. readDiskData queries DiskStatus first and falls back to the Disk table only
 * when DiskStatus returns no rows; in the Disk table case the per-drive counters are set to zero.
 * Each result row goes through AddEntry, which moves the shared cursor `row` through the existing
 * data vector, updating, inserting or appending entries and firing matching table events. Whatever
 * is left past the cursor afterwards is deleted. DiskListEntry holds one row and turns APM and
 * power codes into display text. Both prepared statements are built on first use and reused until
 * removeall closes them.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

public class DiskTableModel extends RMDefaultSortingTableModel
{

   /*
   APM (Advanced Power Management) - Recognizes the APM power management command set.
      -- Presented as Yes or No.

   Power Status - Reports and manages the power status.
      -- Active, Idle, Low-speed (Slow Spin), Standby

   Medium Errors - A count of medium/verify errors reported by the disk drive.

   Misc Errors - A count of miscellaneous errors that are not otherwise categorized.

   Commands Timed Out - This counter is incremented when such an event occurs for any command.

   Commands Aborted by Target - If the controller sends an Abort Tag message to a Target
      disk, or a Target disk requests that the controller Abort Tag, this counter is
      incremented.

   */

  static public final int STATUS_INDEX         = 0;
  /**
   * Column positions used by columnNames, longestValues and DiskListEntry's getData and setData,
   * so all three must keep the same order of 13 columns.
   */
  static public final int ENCL_ID_INDEX        = 1;
  static public final int BAY_ID_INDEX         = 2;
  static public final int MODEL_INDEX          = 3;
  static public final int SERIAL_NUMBER_INDEX  = 4;
  static public final int FIRMWARE_INDEX       = 5;
  static public final int CAPACITY_INDEX       = 6;
  static public final int APM_SUPPORT_INDEX    = 7;
  static public final int POWER_STATUS_INDEX   = 8;
  static public final int MED_ERROR_INDEX      = 9;
  static public final int MISC_ERROR_INDEX     = 10;
  static public final int CMD_TIMEOUTS_INDEX   = 11;
  static public final int TARGET_ABORTED_INDEX = 12;
  
  /**
   * Column headers come from this bundle, so each key below must exist in it; getBundle throws
   * MissingResourceException when the bundle cannot be found.
   */
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  
  final String[] columnNames = 
  {
    res.getString("Status"),
    res.getString("Enclosure"),
    res.getString("Bay"),
    res.getString("Disk_Model"),
    res.getString("Serial_Number"),
    res.getString("Firmware"),
    res.getString("capacity_gb"),
    res.getString("apm_support"),
    res.getString("power_status"),
    res.getString("Med_Errors"),
    res.getString("Misc_Error"),
    res.getString("Cmd_Timeouts"),
    res.getString("Target_aborted")
  };
  
  /**
   * One placeholder per column, in the same order and count as columnNames; the status slot is a
   * Boolean, matching the type DiskListEntry returns for column 0.
   */
  public final Object[] longestValues = 
  {
    new Boolean(true),                // status
    "0000",                           // enclosure id
    "0000",                           // Bay id
    "0000000000000000",               // disk type
    "0000000000000000",               // serial #
    "0000000000000000",               // firmware
    "0000",                           // Capacity
    "0000",                           // Apm Support
    "0000",                           // Power State
    "0000",                           // Medium Errors
    "0000",                           // Misc Error
    "0000",                           // Cmd TO
    "0000",                           // Target Aborted
    
  };
  
  /**
   * Row count of the last executed query, found by scrolling its result to the last row.
   */
  int num_rows = 0;
  /**
   * Cursor shared by readDiskData and AddEntry: reset to 0 at the start of each read and advanced
   * once for each result row placed, so after a read every entry at or beyond it is stale.
   */
  int row = 0;
  
  /**
   * An empty value makes readDiskData return true without touching the database.
   */
  public String san_wwn = "";
  /**
   * Set while a read is running; readDiskData waits on it before starting and clears it on each of
   * its exits.
   */
  boolean reading_data = false;
  
  /**
   * Prepared on first use with scroll-insensitive, read-only cursors, so that last() and
   * beforeFirst() can be called on their results.
   */
  PreparedStatement diskTableQuery = null;
  PreparedStatement diskStatusQuery = null;
  
  /**
   * The model is filled during construction, so it already holds rows for this SAN when it is
   * first shown.
   */
  public DiskTableModel(String san_wwn)
  {
    setSanWWN(san_wwn);
    readDiskData();
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public int getRowCount()
  {
    return data.size();
  }

  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    // Each element of the inherited data vector is a DiskListEntry, and the column index is passed
    // straight to its getData.
    DiskListEntry d = (DiskListEntry)(data.elementAt(row));
    return d.getData(col);
  }

  public Class getColumnClass(int c)
  {
    // The class comes from the value in the first row; for example, column 0 reports Boolean and
    // the capacity column reports Integer.
    return getValueAt(0,c).getClass();
  }

  public void setValueAt(Object value, int row, int col)
  {
    // Writes into the entry, then notifies listeners about that single cell only.
    DiskListEntry d = (DiskListEntry)data.elementAt(row);
    d.setData(col,value);
    fireTableCellUpdated(row, col);
  }

  /*
   * readDiskData - Reads disk data from database
   *
   */

   
  public synchronized boolean readDiskData()
  {
    // An empty SAN counts as success, and the current rows stay as they are.
    if("".equals(san_wwn)) return true;
    
    while(reading_data);
    reading_data = true;

    // The queries bind this local copy, so both queries see the same SAN even if setSanWWN runs
    // during the read.
    String copy_of_san = san_wwn;
    ResultSet results = null;
    // Restarting the cursor at 0 makes AddEntry compare the first result row against the first
    // existing entry.
    row = 0;

    try
    {
      // Working values, overwritten for each result row before being passed to AddEntry.
      Integer id = null;
      int state = -1;
      boolean stateFlag = false;
      Integer encl = null;
      Integer bay = null;
      String slotaddress = "";
      String DiskType = "";
      String SerialNumber = "";
      String firmwareRevision = "";
      long rawCapacity = -1;
      // These values are read as ints from the DiskStatus table;
      // for the Disk table they default to 0.
      // The DiskListEntry class formats APM support and power status for display
      Integer ApmSupport = null;
      Integer PowerStatus = null;
      Integer MedErrors = null;
      Integer MiscErrors = null;
      Integer CmdTimeout = null;
      Integer TargetAborted = null;
      
      int capacity = -1;


        // Create the select query
        Connection con = AppSettings.con;

        // Prepared once and reused on later refreshes; clearParameters below drops the previous
        // bindings before new ones are set.
        if (diskStatusQuery == null)
        {
          diskStatusQuery = AppSettings.con.prepareStatement(
                              "SELECT * FROM DiskStatus WHERE san_wwn = ? AND " +
                              "wizard_status != ? ORDER BY cabinet, bay",
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
        }

        diskStatusQuery.clearParameters();
        // set the parameters for the query.
        diskStatusQuery.setString(1,copy_of_san);
        // Rows whose wizard_status equals DISK_WIZARD_EXPANDER are left out of the DiskStatus
        // result.
        diskStatusQuery.setInt(2,DiskStatusDescriptor.DISK_WIZARD_EXPANDER);

        // now execute the query and get the results
        results = diskStatusQuery.executeQuery();

        // first determine how many rows are in the result
        results.last();
        // After last(), getRow gives the position of the final row and so the count; for example,
        // 12 rows gives 12, and an empty result gives 0.
        num_rows = results.getRow();

        // Only when DiskStatus has nothing for this SAN is the Disk table read instead.
        if (num_rows == 0)
        {
          if(diskTableQuery == null)
          {
            diskTableQuery = AppSettings.con.prepareStatement(
                                "SELECT * FROM Disk WHERE san_wwn =  ? order by enclosure_id, bay_id",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
          }

          diskTableQuery.clearParameters();
          // set the parameters for the query.
          diskTableQuery.setString(1,copy_of_san);

          // now execute the query and get the results
          results = diskTableQuery.executeQuery();

          // first determine how many rows are in the result
          results.last();
          num_rows = results.getRow();

          // No disks in either table: all old rows are dropped. For example, 5 old rows fire a
          // deletion of rows 0 to 4, and the method returns true.
          if (num_rows == 0)
          {
            int num_old_rows = data.size();
            data.removeAllElements();

            if(num_old_rows > 0)
              fireTableRowsDeleted(0, num_old_rows-1);

            reading_data = false;
            results.close();
            return true;
          }

          // Disk table
          results.beforeFirst();

          while (results.next())
          {
            // In this table the row id and the enclosure both come from enclosure_id.
            id = new Integer(results.getInt("enclosure_id"));
            state = results.getInt("state");
            stateFlag = false;
            // Only state value 1 marks the disk as good; any other value shows as false.
            if (state == 1)
            {
              stateFlag = true;
            }

            encl = new Integer(results.getInt("enclosure_id"));
            // Stored bays are zero-based and shown one-based, so bay_id 0 appears as bay 1.
            bay = new Integer(results.getInt("bay_id") + 1);
            slotaddress = results.getString("slot_address");
            DiskType = results.getString("product_id");
            SerialNumber = results.getString("serial_number");
            firmwareRevision = results.getString("firmware_version");
            rawCapacity = results.getLong("capacity");
            // The stored capacity is a block count, and Convert turns it into whole gigabytes for
            // display.
            capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
            // The Disk table has no status counters, so zero is used. DiskListEntry then shows APM
            // 0 as "No" and power 0 as "active".
            ApmSupport = new Integer(0);
            PowerStatus = new Integer(0);
            MedErrors = new Integer(0);
            MiscErrors = new Integer(0);
            CmdTimeout = new Integer(0);
            TargetAborted = new Integer(0);

            
            if (slotaddress == null || slotaddress.equals("") )
            {
              slotaddress = "FF";
            }

            AddEntry(id, stateFlag, encl, bay, DiskType, SerialNumber, firmwareRevision, capacity, ApmSupport, PowerStatus, MedErrors, MiscErrors, CmdTimeout, TargetAborted);

          }

        } else
        {
          // DiskStatus table
          results.beforeFirst();

          while (results.next())
          {
            id = new Integer(results.getInt("cabinet"));
            state = results.getInt("status");
            stateFlag = false;
            // A disk counts as good only when its status equals DISK_ACCESS_OK.
            if (state == DiskStatusDescriptor.DISK_ACCESS_OK)
            {
              stateFlag = true;
            }

            encl = new Integer(results.getInt("cabinet"));
            // DiskStatus bays are also zero-based, so 1 is added here as well.
            bay = new Integer(results.getInt("bay")+1);
            DiskType = results.getString("model");
            SerialNumber = results.getString("serial_number");
            firmwareRevision = results.getString("revision");
            rawCapacity = results.getLong("capacity");
            capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
            ApmSupport = new Integer(results.getInt("apm_support"));
            PowerStatus = new Integer(results.getInt("power_status"));
            MedErrors = new Integer(results.getInt("medium_errors"));
            MiscErrors = new Integer(results.getInt("misc_error_count"));
            CmdTimeout = new Integer(results.getInt("command_timeouts"));
            TargetAborted = new Integer(results.getInt("commands_aborted_target"));


            AddEntry(id, stateFlag, encl, bay, DiskType, SerialNumber, firmwareRevision, capacity, ApmSupport, PowerStatus, MedErrors, MiscErrors, CmdTimeout, TargetAborted);
          }
        }

        // see if any rows need to be deleted.  mark the end.
        results.close();
        // Entries from row to the end were not matched by this read. For example, with 10 entries
        // and row at 7, indexes 9, 8 and 7 are removed and rows 7 to 9 are reported as deleted.
        int count = data.size();
        boolean rowsDeleted = false;

        // Removing from the end backwards keeps the lower indexes valid while the loop runs.
        for(int n=count-1;n>=row;n--)
        {
          rowsDeleted = true;
          data.removeElementAt(n);
        }

        if(rowsDeleted)
        {
          fireTableRowsDeleted(row, count-1);
        }

        // After trimming, the cursor should equal the entry count; if it does not, a message with
        // a time stamp is printed and the read still goes on.
        if(row != data.size())
        {
          System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
          System.out.println("Error updating disk table model.");
        }
        // The inherited sort column and direction are applied again after each refresh; with no
        // column chosen, rows are sorted by enclosure in ascending order.
        if(sort_rows_by != -1)
        {
          sortAllRowsBy(sort_rows_by, ascending);
        }
        else
        {
          sortAllRowsBy(ENCL_ID_INDEX, true);
        }

      reading_data = false;
      return true;
    } catch (Exception e)
    {
      // On any exception the flag is cleared and the trace is shown, and the method returns false;
      // entries placed before the failure stay in data.
      reading_data = false;
      Convert.DisplayStackTrace(e);
    }

    return false;
  }

  /**
   * Places one result row at the cursor. Models containing "expander" are skipped, and a null
   * model is skipped with a printed message. If an entry exists at the cursor and its column-5
   * value equals the incoming serial number, setData is called on that entry and an update is
   * fired. Otherwise a new entry is inserted at the cursor, or appended once the cursor is past
   * the end. Each successful placement advances row by one.
   */
  void AddEntry(Integer id, boolean stateFlag, Integer encl, Integer bay, String DiskType, String SerialNumber, String firmwareRevision, int capacity, Integer ApmSupport, Integer PowerStatus, Integer MedErrors, Integer MiscErrors, Integer CmdTimeout, Integer TargetAborted)
  {
    boolean repeatProcess = true;

    try
    {
        // The check ignores case; for example, a model of "SAS Expander" lowercases to text
        // containing "expander", so no entry is added for it.
        if(DiskType.toLowerCase().indexOf("expander") >= 0)
          return;
    }
    catch(Exception ex)
    {
        System.out.println("Exception occurred when trying to parse DiskType, disk not added to the list");
        return;
    }
    
    // Loops until the row is placed. If the update branch catches NumberFormatException, row is
    // advanced and the loop tries again against the next existing entry.
    while(repeatProcess)
    {
      String currentSerial = "";

      // True while an entry exists at the cursor; for example, with 3 entries a cursor of 2
      // compares against the last entry, while a cursor of 3 goes to the append branch.
      if(data.size() >= (row + 1))
      {
        DiskListEntry currentData = (DiskListEntry) data.elementAt(row);
        currentSerial = (String) currentData.getData(5);

        if(SerialNumber.equals(currentSerial))
        {
          // goto the current row and update if necessary.

          try
          {
            currentData.setData(0, new Boolean(stateFlag));
            currentData.setData(1, encl);
            currentData.setData(2, bay);
            currentData.setData(3, DiskType);
            currentData.setData(4, firmwareRevision);
            currentData.setData(5, new Integer(capacity));
            currentData.setData(6, MedErrors);
            currentData.setData(7, MiscErrors);
            currentData.setData(8, CmdTimeout);
            currentData.setData(9, TargetAborted);


            // Listeners repaint only the row that was rewritten in place.
            fireTableRowsUpdated(row, row);

            repeatProcess = false;
            row++;
          } catch (NumberFormatException e)
          {
            Convert.DisplayStackTrace(e);
            row++;
          }

        } else
        {
                   // insert before current row.
         try
          {
              DiskListEntry d = null;
              
              if(DiskType.toLowerCase().indexOf("expander") < 0)
              {   
                  d = new DiskListEntry(new Boolean(stateFlag), encl, bay, DiskType, SerialNumber, firmwareRevision, new Integer(capacity), ApmSupport, PowerStatus, MedErrors, MiscErrors, CmdTimeout, TargetAborted);
                  // Inserting shifts the old entry at the cursor down by one, so the next result
                  // row is compared against that entry; for example, inserting at 2 moves the old
                  // row 2 to 3.
                  data.insertElementAt(d, row);
                  repeatProcess = false;
                  fireTableRowsInserted(row, row);
                  row++;
              }
            } catch(NumberFormatException e)
            {
              Convert.DisplayStackTrace(e);
      
            }
        }

      } else
      {
          // we're past the current end of data
          // add at the end
        try
          {
              DiskListEntry d = null;
              
              if(DiskType.toLowerCase().indexOf("expander") < 0)
              {
                d = new DiskListEntry(new Boolean(stateFlag), encl, bay, DiskType, SerialNumber, firmwareRevision, new Integer(capacity), ApmSupport, PowerStatus, MedErrors, MiscErrors, CmdTimeout, TargetAborted);

                data.insertElementAt(d, row);
                fireTableRowsInserted(row,row);
                row++;
              }
           } catch(NumberFormatException e)
            {
              Convert.DisplayStackTrace(e);
      
            }
          // The append branch always ends the loop, whether or not an entry was added.
          break;
        }
      }
    }



  /**
   * One table row. The constructor stores its arguments as given, except that the APM and power
   * codes become display strings; getData and setData select a field by the *_INDEX constants.
   */
  class DiskListEntry extends AbstractTableEntry
  {
    private Boolean status = new Boolean(true);
    private String Disk_Type = "";
    private String Serial_Number = "";
    private String Firmware_Revision = "";
    private Integer Capacity = null;
    private String Apm_Support = null;
    private String Power_Status = "";
    private Integer Medium_Errors = null;
    private Integer Misc_Errors = null;
    private Integer Commands_Timedout = null;
    private Integer Target_Aborted = null;
    private Integer enclosure_id;
    private Integer bay_id;

    public DiskListEntry()
    {
    }

    public DiskListEntry(Boolean newStatus, Integer newEnclId, Integer newBay, String newDiskType,
                          String newSerialNumber, String newFirmwareRevision, Integer newCapacity,
                          Integer newApmSupport, Integer newPowerStatus, Integer newMediumErrors, Integer newMiscErrors,
                          Integer newCmdTimeout, Integer newTargetAborted)
    {
        status = newStatus;
        Disk_Type = newDiskType;
        Serial_Number = newSerialNumber;
        Firmware_Revision = newFirmwareRevision;
        
        Capacity = newCapacity;

        // APM code 0 shows as "No" and 1 as "Yes"; any other code is shown as its number, for
        // example 2 becomes "2".
        switch (newApmSupport.intValue())
        {
            case 0:
                Apm_Support = "No";
                break;
            case 1:
                Apm_Support = "Yes";
                break;
            default:
                Apm_Support = String.valueOf(newApmSupport.intValue());
                break;
        }
        
        // Power codes 0 to 3 map to active, idle, low-speed and standby; any other code is shown
        // as its number, for example 7 becomes "7".
        switch (newPowerStatus.intValue())
        {
            case 0:
                Power_Status = "active";
                break;
            case 1:
                Power_Status = "idle";
                break;
            case 2:
                Power_Status = "low-speed";
                break;    
            case 3:
                Power_Status = "standby";
                break;            
            default:
                Power_Status = String.valueOf(newPowerStatus.intValue());
                break;
        }

        Medium_Errors = newMediumErrors;
        Misc_Errors = newMiscErrors;
        Commands_Timedout = newCmdTimeout;
        Target_Aborted = newTargetAborted;

        bay_id = newBay;
        enclosure_id = newEnclId;
    }


    public Object getData(int col)
    {
      switch (col)
      {
        case STATUS_INDEX:
          return status;
        case ENCL_ID_INDEX:
          return enclosure_id;
        case BAY_ID_INDEX:
          return bay_id;
        case MODEL_INDEX:
          return Disk_Type;
        case SERIAL_NUMBER_INDEX:
          return Serial_Number;
        case FIRMWARE_INDEX:
          return Firmware_Revision;
        case CAPACITY_INDEX:
          return Capacity;
        case APM_SUPPORT_INDEX:
          return Apm_Support;
        case POWER_STATUS_INDEX:
          return Power_Status;
        case MED_ERROR_INDEX:
          return Medium_Errors;
        case MISC_ERROR_INDEX:
          return Misc_Errors;
        case CMD_TIMEOUTS_INDEX:
          return Commands_Timedout;
        case TARGET_ABORTED_INDEX:
          return Target_Aborted;
        // Indexes outside 0 to 12 return null instead of throwing.
        default:
          return null;
      }

    }

    public void setData(int col, Object newData)
    {
      switch (col)
      {
        case STATUS_INDEX:
          // Each cast throws ClassCastException when the value has the wrong type, for example an
          // Integer passed for the status column.
          status = (Boolean)newData;
          break;
        case ENCL_ID_INDEX:
          enclosure_id = (Integer)newData;
          break;
        case BAY_ID_INDEX:
          bay_id = (Integer)newData;
          break;
        case MODEL_INDEX:
          Disk_Type = (String)newData;
          break;
        case SERIAL_NUMBER_INDEX:
          Serial_Number = (String)newData;
          break;
        case FIRMWARE_INDEX:
          Firmware_Revision = (String)newData;
          break;
        case CAPACITY_INDEX:
          Capacity = (Integer)newData;
          break;
        case APM_SUPPORT_INDEX:
          Apm_Support = (String)newData;
          break;
        case POWER_STATUS_INDEX:
          Power_Status = (String)newData;
          break;
        case MED_ERROR_INDEX:
          Medium_Errors = (Integer)newData;
          break;
        case MISC_ERROR_INDEX:
          Misc_Errors = (Integer)newData;
          break;
        case CMD_TIMEOUTS_INDEX:
          Commands_Timedout = (Integer)newData;
          break;
        case TARGET_ABORTED_INDEX:
          Target_Aborted = (Integer)newData;
          break;
        default:
          break;
      }
    }
  }

    /**
     * Only stores the new SAN; the rows change on the next readDiskData call.
     */
    public void setSanWWN(String new_san)
  {
    san_wwn = new_san;
  }
	
	/**
	 * Empties the rows without firing a table event, then closes whichever prepared statements
	 * exist; any failure while closing is printed to standard output.
	 */
	public void removeall()
	{
		data.removeAllElements();
		
		try
		{
			if(diskStatusQuery != null)
				diskStatusQuery.close();
			
			if(diskTableQuery != null)
				diskTableQuery.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}
	}

}
