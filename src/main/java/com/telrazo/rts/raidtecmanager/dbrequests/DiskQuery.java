package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 *         Query to the database to retrieve disk info about a specific disk.
 *         The query will be made by a key: disk_unique and san_wwn.
 * 
 */
public class DiskQuery extends BaseQuery
{
  PreparedStatement myDiskQuery;
  String            mySanWWN;
  String            myDiskUnique;
  boolean           isLocalSpare  = false;
  boolean           isGlobalSpare = false;
  boolean           isUnassigned  = false;
  int               myEnclosure;
  int               myBay;
  /**
   * Stays -1 when no row matches, which tells a disk that was not found apart from an unassigned
   * one (state 0).
   */
  int               myWizardStatus = -1;
  int               myType;
  int               myStatus;
  int               myCapacityInGB;

  /**
   * Constructor.
   * 
   * @param san_wwn
   *          SAN World Wide Name that identifies the SAN.
   * @param disk_unique
   *          unique to identify a disk.
   */
  public DiskQuery(String san_wwn, String disk_unique)
  {
    mySanWWN = san_wwn;
    myDiskUnique = disk_unique;
    try
    {
      // The statement is held per instance, so each DiskQuery prepares it again. The shared
      // BaseQuery.prepStmt is not involved.
      if (myDiskQuery == null)
      {
        PrepStmts();
      }
      if (myDiskQuery == null)
      {
        return;
      }

      myDiskQuery.clearParameters();
      // The binding order follows the SQL: disk unique is parameter 1, SAN WWN is parameter 2.
      myDiskQuery.setString(1, disk_unique);
      myDiskQuery.setString(2, san_wwn);
      ResultSet diskInfo = myDiskQuery.executeQuery();
      // When no row matches, every field keeps its initial value: flags false, numbers 0, wizard
      // status -1. Disks with status 5 or 7 are filtered out by the query, so they read the same
      // way.
      if (diskInfo.first())
      {
        myWizardStatus = diskInfo.getInt("wizard_status");
        isLocalSpare = false;
        isGlobalSpare = false;
        // wizard states: 0 unassigned, 2 local spare, 3 global spare
        switch (myWizardStatus)
        {
          case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED:
            isUnassigned = true;
            break;
          case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE:
            isLocalSpare = true;
            break;
          case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE:
            isGlobalSpare = true;
            break;
            /*
             * No need to handle other states here, because they are not
             * interesting 
             */
        }
        myEnclosure = diskInfo.getInt("sub_enclosure_id");
        myBay = diskInfo.getInt("bay");
        myType = diskInfo.getInt("type");
        myStatus = diskInfo.getInt("status");
        // The capacity column holds a block count, and Convert turns it into a whole number of GB.
        myCapacityInGB = Convert.ConvertSizeInBlocksToGB(diskInfo.getLong("capacity"));
      }
      diskInfo.close();
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    finally
    {
      try
      {
        if (myDiskQuery != null)
        {
          myDiskQuery.close();
        }
      }
      catch (SQLException ex)
      {
        Convert.DisplayStackTrace(ex);
      }
    }
  }

  /**
   * Returns the capacity of the disk in GB.
   * 
   * @return capacity in GB: int.
   */
  public int getCapacityInGB()
  {
    return myCapacityInGB;
  }

  /**
   * Determines if the disk is configured as a local spare.
   * 
   * @return true if the disk is a local spare, otherwise false: boolean.
   */
  public boolean isLocalSpare()
  {
    return isLocalSpare;
  }

  /**
   * Determines if the disk is configured as a global spare.
   * 
   * @return true if the disk is a global spare, otherwise false: boolean.
   */
  public boolean isGlobalSpare()
  {
    return isGlobalSpare;
  }

  /**
   * Determines if the disk is a spare.
   * 
   * @return true if the disk is a spare, otherwise false: boolean.
   */
  public boolean isSpare()
  {
    return isLocalSpare() || isGlobalSpare();
  }

  /**
   * Determines if the disk is unassigned.
   * 
   * @return true if the disk is unassigned, otherwise false: boolean.
   */
  public boolean isUnassigned()
  {
    return isUnassigned;
  }

  /**
   * Determines if the disk is a SATA disk.
   * 
   * @return true if the disk is a SATA disk, otherwise false: boolean.
   */
  public boolean isSATA()
  {
    // Type 2 means SATA and type 1 means SAS. Any other value makes both isSATA and isSAS false,
    // and getTypeString then returns "".
    return myType == 2 ? true : false;
  }

  /**
   * Determines if the disk is a SAS disk.
   * 
   * @return true if the disk is a SAS disk, otherwise false: boolean.
   */
  public boolean isSAS()
  {
    return myType == 1 ? true : false;
  }

  /**
   * Gets the disk unique as String.
   * 
   * @return disk unique: String.
   */
  public String getUnique()
  {
    return myDiskUnique;
  }

  /**
   * Gets the disk type as String. Which is either "SATA", "SAS"
   * or empty for other types.
   * 
   * @return disk type: String.
   */
  public String getTypeString()
  {
    if (isSATA())
    {
      // The label text comes from the application's resource bundle.
      return MainApp.res.getString("SATA");
    }
    else
    {
      if (isSAS())
      {
        return MainApp.res.getString("SAS");
      }
      else
      {
        return "";
      }
    }
  }

  /**
   * Gets the disk's enclosure sub id.
   * 
   * @return sub id: int.
   */
  public int getEnclosure()
  {
    return myEnclosure;
  }

  /**
   * Gets the disk's bay number
   * 
   * @return bay number: int.
   */
  public int getBay()
  {
    return myBay;
  }

  /**
   * Gets the disk type. 1 stands for a SAS disk, 2 for a SATA disk.
   * @return disk type.
   */
  public int getType()
  {
    return myType;
  }

  /**
   * Gets the disk state according to the DiskRaidWizard.
   * @return int: disk wizard state.
   */
  public int getWizardStatus()
  {
    return myWizardStatus;
  }

  /**
   * Gets the disk raw status.
   * @return status information: int.
   */
  public int getStatus()
  {
    return myStatus;
  }

  /**
   * Prepares sql statements.
   */
  public void PrepStmts()
  {
    try
    {
      // The join with Enclosure supplies sub_enclosure_id. Rows with status 5 or 7 are excluded.
      myDiskQuery = AppSettings.con.prepareStatement(
          "select * from DiskStatus, Enclosure where disk_unique = ? AND san_wwn = ? "
              + " and DiskStatus.enclosure_unique = Enclosure.enclosure_unique"
              + " and status != 5 and status != 7",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }
}
