package com.telrazo.rts.raidtecmanager.table;

/**
 * Description: IO Module Information Table Model
 **/
public class ExpanderInfoModel extends DeviceInfoModel
{
//-----------------------------------------------------------------------------------------
// Methods
//-----------------------------------------------------------------------------------------
  /**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int col)
  {
    // An index outside columnNames throws ArrayIndexOutOfBoundsException.
    return columnNames[col];
  }

  protected DeviceInfoListEntry getInfoListEntryInst( Integer id, Integer bay,
                                                      String DiskType, String SerialNumber, String firmwareRevision,
                                                      Integer capacity, String usage, Boolean stateFlag )
  {
    return new ExpanderInfoListEntry( id, bay, DiskType, SerialNumber, firmwareRevision, capacity, usage, stateFlag );
  }

  /**
   * The order must match the column numbers used in getData and setData.
   */
  final String[] columnNames = {
                                res.getString( "Enclosure" ),
                                res.getString( "Slot" ),
                                res.getString( "Expander_Model" ),
                                res.getString( "Serial_Number" ),
                                res.getString( "Firmware" ),
                                res.getString( "Status" )
                               };

//-----------------------------------------------------------------------------------------
// Object List Entry
//-----------------------------------------------------------------------------------------
  class ExpanderInfoListEntry extends DeviceInfoListEntry
  {
    // ---------- Constructors ------------------------------------
    public ExpanderInfoListEntry()
    {
    }

    public ExpanderInfoListEntry( Integer newEncl, Integer newBay,
                                  String newDiskType,    String newSerialNumber,
                                  String newFirmwareRevision,
                                  Integer newCapacity, String newUsage, Boolean stateFlag )
    {
      Disk_Type    = newDiskType;
      Serial_Number = newSerialNumber;
      Firmware_Revision = newFirmwareRevision;
      Capacity  = newCapacity;
      // The constructor stores the bay as given, without the offset that setSlot adds.
      bay_id    = newBay;
      encl_id = newEncl;
      usage     = newUsage;
      status    = stateFlag;
    }

    // ---------- Put any Additional Columns for validity given ID's here ------------
    public boolean isValid()
    {
      Integer id_bay = bay_id;
      // Only stored ids 129 to 254 are valid, so controller slot 0 (stored as 128) is rejected. A
      // null bay_id throws here.
      if (id_bay.intValue() < FIRST_EXPANDER_BAY || id_bay.intValue() > LAST_EXPANDER_BAY)
       {
          return false;
       }
      return true;
    }

    // ---------- Get the Data for this column for this Entry --------
    public Object getData( int col )
    {
      switch( col )
      {
        case 0: return encl_id;
        case 1: return new Integer(getSlot());
        case 2: return Disk_Type;
        case 3: return Serial_Number;
        case 4: return Firmware_Revision;
        case 5: return status;
      }
      // Columns outside 0 to 5 read as null; setData ignores them.
      return null;
    }
    // ---------- Set the Data for this column for this Entry --------
    public void setData( int col, Object newData )
    {
      switch( col )
      {
        case 0:  encl_id = ((Integer) newData );
                 break;
        // A null value throws when unboxed, and a value of the wrong type throws
        // ClassCastException in every case.
        case 1:  setSlot(((Integer) newData).intValue() );
                 break;

        case 2:  Disk_Type = (String) newData;
                 break;

        case 3:  Serial_Number = (String) newData;
                 break;

        case 4:  Firmware_Revision = (String) newData;
                 break;

        case 5:  status = ((Boolean) newData );
                 break;
      }
    }
    private void setSlot(int newBayID)
    {
      bay_id = new Integer(newBayID);
      // Slots 0 to CONTROLLER_ENTRIES are stored with CONTROLLER_EXPANDER_OFFSET added, e.g. slot
      // 3 is stored as 131; larger slots are stored as given.
      if (bay_id.intValue() <= CONTROLLER_ENTRIES ) // if one of 0-CONTROLLER_ENTRIES? must be a controller expander
      {
        bay_id = new Integer(newBayID+CONTROLLER_EXPANDER_OFFSET);
      }
      else
        bay_id = new Integer(newBayID );
    }

    private int getSlot()
    {
      // Stored ids up to ENCLOSURE_EXPANDER_OFFSET are read as controller expanders and shown with
      // CONTROLLER_EXPANDER_OFFSET removed, e.g. 131 shows as slot 3; other ids are shown
      // unchanged.
      if( bay_id.intValue() <= ENCLOSURE_EXPANDER_OFFSET) // up to the enclosure expander offset? must be a controller expander
        return( bay_id.intValue()-CONTROLLER_EXPANDER_OFFSET );
      else
        return( bay_id.intValue() );
    }
  }; // End ExpanderInfoListEntry

//-----------------------------------------------------------------------------------------
// Constants
//-----------------------------------------------------------------------------------------
  public static final int SLOT_ID_INDEX = 1;
  private static final int CONTROLLER_EXPANDER_OFFSET  = 128;
  private static final int CONTROLLER_ENTRIES          = 15; //values 0-15 in enclosure data are controller enclosure
  private static final int ENCLOSURE_EXPANDER_OFFSET   = 143;
} // End Class ExpanderInfoModel
