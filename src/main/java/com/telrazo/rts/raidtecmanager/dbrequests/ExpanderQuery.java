package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 
 *         Query to the database to retrieve info about the expanders of
 *         an enclosure. The query will be made be with two
 *         parameters/keys/clauses: enclosure unique and san_wwn.
 */
public class ExpanderQuery
{
  /**
   * Expander rows live in DiskStatus next to disks. Bays at or above this offset are expanders,
   * and their slot is the bay minus 128.
   */
  public static final int BAY_OFFSET = 128;

  private String mySanWWN     = null;
  private String myEncUnique  = null;
  private int    myExpanderCnt    = 0;
  private Map    mySlotDetails = new HashMap();
  
  private PreparedStatement myDiskQuery;

  /**
   * Constructor.
   * 
   * @param san_wwn
   *          SAN World Wide Name that identifies the SAN.
   * @param enc_unique
   *          unique to identify an enclosure.
   */
  public ExpanderQuery(String san_wwn, String enc_unique)
  {
    mySanWWN = san_wwn;
    myEncUnique = enc_unique;
    try
    {
      // myDiskQuery is an instance field, so every ExpanderQuery prepares the statement again.
      if (myDiskQuery == null)
      {
        PrepStmts();
      }
      if (myDiskQuery == null)
      {
        return;
      }

      myDiskQuery.clearParameters();
      // The binding order follows the SQL: enclosure unique is parameter 1, SAN WWN is parameter
      // 2.
      myDiskQuery.setString(1, enc_unique);
      myDiskQuery.setString(2, san_wwn);
      ResultSet encInfo = myDiskQuery.executeQuery();
      myExpanderCnt = 0;
      mySlotDetails = new HashMap();
      // move the cursor of the scrollable resultset before the first row
      encInfo.beforeFirst();
      while (encInfo.next())
      {
        // Counts every row read. If two rows map to the same slot, the count rises twice but the
        // map keeps only the later row.
        myExpanderCnt++;
        // The revision column is stored as the firmware version.
        mySlotDetails.put(new Integer(getSlot(encInfo.getInt("bay"))),
            new ExpDetails(encInfo.getString("disk_unique"), encInfo.getString("serial_number"), encInfo
                .getString("revision"), encInfo.getString("model"), encInfo.getInt("bay")));
      }
      encInfo.close();
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    finally
    {
      if (myDiskQuery != null)
      {
        try
        {
          myDiskQuery.close();
        }
        catch (SQLException ex)
        {
          Convert.DisplayStackTrace(ex);
        }
      }
    }
  }

  /**
   * Returns the SAN World Wide Name.
   * 
   * @return the SAN World Wide Name that identifies the SAN.
   */
  public String getSanWWN()
  {
    return mySanWWN;
  }

  /**
   * Returns the Enclosure Uniqueness.
   * 
   * @return Enclosure Uniqueness.
   */
  public String getEnclosure()
  {
    return myEncUnique;
  }
  
  /**
   * Returns a Set that contains all slot keys.
   * 
   * @return all slot keys: Set.
   */
  public SortedSet getSlots()
  {
    // Returns a sorted copy, so changes to it do not affect this query.
    return new TreeSet(mySlotDetails.keySet());
  }

  
  /**
   * Returns the expander's firmware version.
   * 
   * @param slot
   *          slot number of the expander.
   * @return firmware version of the expander: String.
   */
  public String getFirmware(int slot)
  {
    // A slot not contained in getSlots gives null from the map and throws a NullPointerException
    // here.
    return ((ExpDetails) mySlotDetails.get(new Integer(slot))).getFirmware();
  }

  /**
   * Gets the serial number of the expander.
   * 
   * @param slot
   *          slot number of the expander.
   * @return serial number of the expander: String.
   */
  public String getSerialNo(int slot)
  {
    return ((ExpDetails) mySlotDetails.get(new Integer(slot))).getSerialNo();
  }

  /**
   * Gets the model of the expander.
   * 
   * @param slot
   *          slot number of the expander.
   * @return model of the expander: String.
   */
  public String getModel(int slot)
  {
    return ((ExpDetails) mySlotDetails.get(new Integer(slot))).getModel();
  }


  /**
   * Prepares sql statements.
   */
  public void PrepStmts()
  {
    try
    {
      // BAY_OFFSET is concatenated into the SQL text. Only the enclosure unique and SAN WWN are
      // bound as parameters.
      myDiskQuery = AppSettings.con.prepareStatement("select * from DiskStatus where bay >= " + BAY_OFFSET
          + " AND enclosure_unique = ? AND san_wwn = ? AND status != 5 and status != 7",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Example: bay 130 is slot 2. Disk bays below 128 give negative slots.
   */
  public static int getSlot(int bay)
  {
    return bay - BAY_OFFSET;
  }
  
  public class ExpDetails
  {
    private String myDiskUnique;
    private String mySerialNo;
    private String myFirmware;
    private String myModel;
    private int myBay;
    
    public ExpDetails(String diskUnique, String serialNo, String firmware, String model, int bay)
    {
      myDiskUnique = diskUnique;
      mySerialNo = serialNo;
      myFirmware = firmware;
      myModel = model;
      myBay = bay;
    }

    public String getUnique()
    {
      return myDiskUnique;
    }
    
    public String getSerialNo()
    {
      return mySerialNo;
    }

    public String getFirmware()
    {
      return myFirmware;
    }

    public String getModel()
    {
      return myModel;
    }

    public int getBay()
    {
      return myBay;
    }
    
    public int getSlot()
    {
      return ExpanderQuery.getSlot(myBay);
    }
  }
}
