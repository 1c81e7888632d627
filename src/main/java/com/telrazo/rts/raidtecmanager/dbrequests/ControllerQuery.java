package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 *         Query to the database to retrieve info about the controller
 *         configurations.
 */
public class ControllerQuery
{
  private PreparedStatement           myQuery   = null;
  private String                      mySanWWN  = null;
  private Map                         myCtrls   = new TreeMap();

  /**
   * Constructor.
   * 
   * @param san_wwn
   *          SAN World Wide Name that identifies the SAN.
   */
  public ControllerQuery(String san_wwn)
  {
    mySanWWN = san_wwn;
    try
    {
      // myQuery is an instance field that starts as null, so each new ControllerQuery prepares its
      // own statement.
      if (myQuery == null)
      {
        PrepStmts();
        if (myQuery == null)
        {
          return;
        }
      }

      myQuery.clearParameters();
      myQuery.setString(1, san_wwn);
      ResultSet ctrlInfo = myQuery.executeQuery();
      // move the cursor of the scrollable resultset before the first row
      ctrlInfo.beforeFirst();
      while (ctrlInfo.next())
      {
        // Rows are keyed by slot_id in a TreeMap, so getSlots returns slots in ascending order. A
        // repeated slot_id keeps the row read last.
        myCtrls.put(new Integer(ctrlInfo.getInt("slot_id")), new CtrlDetails(ctrlInfo));
      }

      ctrlInfo.close();
    }
    catch (SQLException ex)
    {
      // On an SQL error, the object keeps whatever controllers were read before the failure,
      // possibly none.
      Convert.DisplayStackTrace(ex);
    }
    finally
    {
      try
      {
        if (myQuery != null)
        {
          myQuery.close();
          myQuery = null;
        }
      }
      catch (SQLException ex)
      {
        Convert.DisplayStackTrace(ex);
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
   * Returns the number of controllers.
   * 
   * @return the number of controllers configured.
   */
  public int getNumCtrls()
  {
    return myCtrls.keySet().size();
  }

  /**
   * Returns a Set that contains all slot keys.
   * 
   * @return all slot keys: Set.
   */
  public Set getSlots()
  {
    return myCtrls.keySet();
  }

  /**
   * Returns the serial number of the controller.
   * 
   * @param pSlot
   *          slot number of the controller.
   * @return serial number of the controller: String.
   */
  public String getSerial(int pSlot)
  {
    // A slot not contained in getSlots gives null from the map, and the call then throws a
    // NullPointerException.
    return ((CtrlDetails) (myCtrls.get(new Integer(pSlot)))).getSerial();
  }

  /**
   * Prepares sql statements.
   */
  public void PrepStmts()
  {
    try
    {
      // The result set is scroll-insensitive so that the constructor can call beforeFirst on it.
      myQuery = AppSettings.con.prepareStatement(
          "select * from ControllerConfiguration where san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Holds only the controller_serial_number column of one ControllerConfiguration row.
   */
  private class CtrlDetails
  {
    private String mySerial;

    public CtrlDetails(ResultSet pCInfo) throws SQLException
    {
      mySerial = pCInfo.getString("controller_serial_number");
    }

    public String getSerial()
    {
      return mySerial;
    }
  }
}
