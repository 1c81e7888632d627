/*
 * Builds, for one SAN, a picture of which disks could serve which RAIDs as spares, read from the
 * database through four lazily prepared statements. scan walks every disk of the SAN: a disk with
 * no partitions is matched by disk type and size against RAIDs that allow global sparing, then
 * filed as a global spare or as unassigned; a local spare is tied to a RAID its partitions belong
 * to. Results live in a map from disk to RAIDs, a map from RAID to spare disks, and a set of
 * global spare disks. refresh swaps in new collections and rescans, while attemptUpdate and
 * haveGlobalsChanged compare them against the previous ones.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RaidDisks
{

  /**
   * After the first scan the "old" fields point at the same collections as the current ones, so
   * attemptUpdate returns false until a rescan finds different contents.
   */
  public RaidDisks(String sanWWN)
  {
    mySanWWN = sanWWN;
    scan();
    myOldRaidMappings = myRaidMappings;
    myOldSpareDiskMappings = mySpareDiskMappings;
    myOldUnassignedDiskMappings = myUnassignedDiskMappings;
    myOldGlobals = myGlobals;
  }

  public String getSanWWN()
  {
    return mySanWWN;
  }

  public void setSanWWN(String pSanWWN)
  {
    mySanWWN = pSanWWN;
  }

  /**
   * Returns the live set of spare disk ids recorded for the RAID, or null for a RAID with no spare
   * found.
   */
  public Set getDisks(String pRaidUnique)
  {
    return (Set)myRaidMappings.get(pRaidUnique);
  }

  public Set getGlobals()
  {
    return myGlobals;
  }

  // sees if the contents of the RaidDisks has changed
  public boolean attemptUpdate()
  {
    refresh();
    if (!(mySpareDiskMappings.equals(myOldSpareDiskMappings))
      || !(myUnassignedDiskMappings.equals(myOldUnassignedDiskMappings))
      || !(myRaidMappings.equals(myOldRaidMappings)))
    {
      myOldSpareDiskMappings = mySpareDiskMappings;
      myOldUnassignedDiskMappings = myUnassignedDiskMappings;
      myOldRaidMappings = myRaidMappings;
      return true;
    }
    else
    {
      return false;
    }
  }

  private void scan()
  {
    try
    {
      // PrepStmts prepares all four statements at once, so this single check also covers
      // DiskRaidQuery.
      if (DisksListQuery == null)
      {
        PrepStmts();
      }
      DisksListQuery.clearParameters();
      DisksListQuery.setString(1, mySanWWN);
      ResultSet disks = DisksListQuery.executeQuery();
      disks.beforeFirst();
      while (disks.next())
      {
        int diskType = disks.getInt("type");
        long diskSize = disks.getLong("capacity");
        String diskUnique = disks.getString("disk_unique");
        DiskRaidQuery.clearParameters();
        DiskRaidQuery.setString(1, diskUnique);
        DiskRaidQuery.setString(2, mySanWWN);
        ResultSet diskRaidInfo = DiskRaidQuery.executeQuery();
        // Moving to the last row and reading its number yields the row count; with no rows
        // getRow() returns 0. This relies on the scrollable result type set in PrepStmts.
        diskRaidInfo.last();
        int num_row = diskRaidInfo.getRow();
        DiskQuery diskQuery = new DiskQuery(mySanWWN, diskUnique);
        // unused disk
        if (num_row == 0){
          Set raidsForSpare = getRaidsForGlobalSpare(mySanWWN, diskUnique, diskType, diskSize);
          if (diskQuery.isGlobalSpare()){
            myGlobals.add(diskUnique);
            addSpareDiskMappings(diskUnique, raidsForSpare);
          }else{
            addUnassignedDiskMappings(diskUnique, raidsForSpare);
          }
          // this is a local spare
        }else if (diskQuery.isLocalSpare()){
          // The cursor still sits on the last row after last(), so when a local spare has
          // partitions in several RAIDs only the last returned raid_unique is used. Partitioned
          // disks that are not local spares are recorded nowhere.
          RaidQuery raidInfo = new RaidQuery(mySanWWN, diskRaidInfo.getString("raid_unique"));
          addSpareDiskMappings(diskUnique, new HashSet(Collections.singleton(
            new RaidDetails(raidInfo.getUnique(), raidInfo.getFriendlyName()))));
        }
        diskRaidInfo.close();
      }
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  public String getDiskUsageHeader(String pDiskUnique)
  {
    // Spare mappings are checked before unassigned ones; a disk in neither map yields the empty
    // string.
    if (mySpareDiskMappings.containsKey(pDiskUnique))
    {
      return MainApp.res.getString("spare_may_be_used_by");
    }
    if (myUnassignedDiskMappings.containsKey(pDiskUnique))
    {
      return MainApp.res.getString("disk_may_be_used_by");
    }
    return "";
  }

  public String getDiskUsage(String pDiskUnique)
  {
    if (mySpareDiskMappings.containsKey(pDiskUnique))
    {
      return listRaids((Set)mySpareDiskMappings.get(pDiskUnique));
    }
    if (myUnassignedDiskMappings.containsKey(pDiskUnique))
    {
      return listRaids((Set)myUnassignedDiskMappings.get(pDiskUnique));
    }
    return "";
  }

  /**
   * Each friendly name is followed by a newline, so two RAIDs named A and B give "A\nB\n" in
   * unspecified HashSet order; an empty set gives "".
   */
  public String listRaids(Set raids)
  {
    StringBuffer raidBuffer = new StringBuffer();
    Iterator raidIt = raids.iterator();
    while (raidIt.hasNext())
    {
      raidBuffer.append(((RaidDetails)raidIt.next()).getFriendlyName()).append("\n");
    }
    return raidBuffer.toString();
  }

  private void addDiskMappings(Map myDiskMappings, String pDiskUnique, Set pRaids)
  {
    myDiskMappings.put(pDiskUnique, pRaids);
  }

  private void addSpareDiskMappings(String pDiskUnique, Set pRaids)
  {
    Iterator raidIt = pRaids.iterator();
    while (raidIt.hasNext())
    {
      RaidDetails r = (RaidDetails)raidIt.next();
      Set disks = null;
      // Each RAID in pRaids gets the disk added to its spare set, after which the disk's own entry
      // maps to the whole pRaids set.
      if (myRaidMappings.containsKey(r.getUnique()))
      {
        disks = (Set)myRaidMappings.get(r.getUnique());
        disks.add(pDiskUnique);
      }
      else
      {
        // Collections.singleton is immutable, so it is wrapped in a HashSet to let later spares
        // for the same RAID be added.
        disks = new HashSet(Collections.singleton(pDiskUnique));
      }
      myRaidMappings.put(r.getUnique(), disks);
    }
    addDiskMappings(mySpareDiskMappings, pDiskUnique, pRaids);
  }

  private void addUnassignedDiskMappings(String pDiskUnique, Set pRaids)
  {
    addDiskMappings(myUnassignedDiskMappings, pDiskUnique, pRaids);
  }

  public boolean haveGlobalsChanged()
  {
    return !myGlobals.equals(myOldGlobals);
  }

  /**
   * New objects rather than clear(), so references held in the "old" fields keep the previous
   * contents for comparison. myOldGlobals takes the current globals first, which is what
   * haveGlobalsChanged compares against.
   */
  public void reset()
  {
    mySpareDiskMappings = new HashMap();
    myUnassignedDiskMappings = new HashMap();
    myRaidMappings = new HashMap();
    myOldGlobals = myGlobals;
    myGlobals = new HashSet();
  }

  public void refresh()
  {
    reset();
    scan();
  }

  /**
   * Example: a global-sparing RAID whose members are 500 and 750 qualifies for a same-type disk of
   * 750 or more, but not for one of 600. A RAID with no member rows gives type 0 and capacity 0,
   * so it matches any disk of type 0. On a query failure the set gathered so far is returned.
   */
  public Set getRaidsForGlobalSpare(String sanWWN, String diskUnique, int diskType, long diskSize){
    Set appropriateRAIDs = new HashSet();
    try {
      if (raidGlobalSpareQuery == null){
        PrepStmts();
      }
      raidGlobalSpareQuery.clearParameters();
      raidGlobalSpareQuery.setString(1,sanWWN);
      ResultSet raids = raidGlobalSpareQuery.executeQuery();
      String raidUnique = null;
      String raidFriendly =  "";
      while (raids.next()){
        raidUnique = raids.getString("raid_unique");
        raidFriendly = raids.getString("friendly_name");
        if ((getRaidDiskType(raidUnique, mySanWWN) == diskType) &&
        getRaidLargestDiskCapacity(raidUnique, sanWWN) <= diskSize) {
          appropriateRAIDs.add(new RaidDetails(raidUnique, raidFriendly));
        }
      }
      raids.close();
    } catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }

    return appropriateRAIDs;
  }

  /**
   * Reads the type of the first row of raidTypeQuery, which joins partitions to disks whose
   * wizard_status is 1; stays 0 when there are no rows or the query fails.
   */
  public int getRaidDiskType(String raidUnique, String sanWWN) {
    int type = 0;
    try {
      if (raidTypeQuery == null) {
        PrepStmts();
      }

      raidTypeQuery.clearParameters();
      raidTypeQuery.setString(1,raidUnique);
      raidTypeQuery.setString(2,sanWWN);
      ResultSet diskRs = raidTypeQuery.executeQuery();

      if (diskRs.first()) {
        type = (int)diskRs.getLong("type");
      }

      diskRs.close();
    } catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }

    return type;
  }

  /**
   * Runs the same query as getRaidDiskType, but scans every member row for the maximum capacity.
   */
  public long getRaidLargestDiskCapacity(String raidUnique, String sanWWN) {
    // Stays 0 when there are no rows.
    long largestCapacity = 0;
    try {
      if (raidTypeQuery == null) {
        PrepStmts();
      }

      raidTypeQuery.clearParameters();
      raidTypeQuery.setString(1,raidUnique);
      raidTypeQuery.setString(2,sanWWN);
      ResultSet diskRs = raidTypeQuery.executeQuery();

      while (diskRs.next()) {
        long capacity = diskRs.getLong("capacity");
        if (capacity > largestCapacity) {
          largestCapacity = capacity;
        }
      }

      diskRs.close();
    } catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }

    return largestCapacity;
  }


  /**
   * All four statements use the shared connection in AppSettings and are scroll-insensitive and
   * read-only, which the beforeFirst, last, getRow and first calls depend on. Calling this again
   * re-prepares all four.
   */
  void PrepStmts()
  {
    try
    {
      DisksListQuery = AppSettings.con.prepareStatement(
        "SELECT disk_unique, type, capacity FROM DiskStatus WHERE san_wwn = ?", 
          ResultSet.TYPE_SCROLL_INSENSITIVE, 
          ResultSet.CONCUR_READ_ONLY);
      
      DiskRaidQuery = AppSettings.con.prepareStatement(
        "SELECT DISTINCT raid_unique FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?",           
        ResultSet.TYPE_SCROLL_INSENSITIVE, 
        ResultSet.CONCUR_READ_ONLY);
    
      raidTypeQuery = AppSettings.con.prepareStatement(
        "SELECT * FROM PartitionDescriptor, DiskStatus WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND DiskStatus.wizard_status = 1 AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, 
          ResultSet.CONCUR_READ_ONLY);
        
      raidGlobalSpareQuery = AppSettings.con.prepareStatement(
        "SELECT raid_unique, friendly_name FROM RaidTable WHERE san_wwn = ? and global_sparing = true",
          ResultSet.TYPE_SCROLL_INSENSITIVE, 
          ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Equality and hash use only the unique id, so sets keep one entry per RAID and the friendly
   * name plays no part in comparisons.
   */
  private class RaidDetails
  {
    public RaidDetails(String pRaidUnique, String pRaidFriendly)
    {
      myRaidUnique = pRaidUnique;
      myRaidFriendly = pRaidFriendly;
    }

    public boolean equals(Object that)
    {
      if (that instanceof RaidDetails)
      {
        return myRaidUnique.equals(((RaidDetails)that).myRaidUnique);
      }
      return false;
    }

    public int hashCode()
    {
      return myRaidUnique.hashCode();
    }

    public String getUnique()
    {
      return myRaidUnique;
    }

    public String getFriendlyName()
    {
      return myRaidFriendly;
    }
    private String myRaidUnique;
    private String myRaidFriendly;
  }
  private String mySanWWN = null;
  private PreparedStatement DisksListQuery = null;
  private PreparedStatement DiskRaidQuery = null;
  private PreparedStatement raidGlobalSpareQuery = null;
  private PreparedStatement raidTypeQuery = null;
  /**
   * Disk unique id to the Set of RaidDetails that the spare disk may serve.
   */
  private Map mySpareDiskMappings = new HashMap();
  /**
   * Disk unique id to the Set of RaidDetails that an unassigned disk could serve.
   */
  private Map myUnassignedDiskMappings = new HashMap();
  /**
   * RAID unique id to the Set of spare disk ids, filled only through addSpareDiskMappings.
   */
  private Map myRaidMappings = new HashMap();
  /**
   * These three "old" maps hold the previous collections by reference; reset() never mutates them.
   */
  private Map myOldSpareDiskMappings = null;
  private Map myOldUnassignedDiskMappings = null;
  private Map myOldRaidMappings = null;
  /**
   * Disk ids reported as global spares in the latest scan.
   */
  private Set myGlobals = new HashSet();
  private Set myOldGlobals = null;
}
