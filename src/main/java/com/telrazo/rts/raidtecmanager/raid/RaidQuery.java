/*
 * Loads one RAID's details for a SAN WWN and RAID id in the constructor and exposes them through
 * getters. The constructor runs a join of RaidTable and PartitionDescriptor. It takes the name,
 * label, row count, size, level and sparing flag from the first row and collects every row's
 * unique_id into a set. The statement is closed and dropped in the finally block, so each instance
 * queries once and the getters return only cached values.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class RaidQuery {
    PreparedStatement myRaidQuery;
    String mySanWWN = null;
    String myRaidUnique = null;
    String myFriendlyName = null;
    String myDisplayLabel = null;
    /**
     * Disk unique_ids, one per joined row; stays null when no row matched or the statement could
     * not be prepared.
     */
    Set myDisks = null;
    boolean myUsesGlobalSparing = false;
    int myNumRows = 0;
    int mySizeInGB = 0;
    int myLevel = 0;

    public RaidQuery(String san_wwn, String raid_unique) {
        this.mySanWWN = san_wwn;
        this.myRaidUnique = raid_unique;
        try {
            if (this.myRaidQuery == null) {
                this.PrepStmts();
                // With no statement, the constructor returns early, and every getter except
                // getUnique returns its default.
                if (this.myRaidQuery == null) {
                    return;
                }
            }
            this.myRaidQuery.clearParameters();
            this.myRaidQuery.setString(1, raid_unique);
            this.myRaidQuery.setString(2, san_wwn);
            ResultSet raidInfo = this.myRaidQuery.executeQuery();
            // first() needs the scrollable result set. The while loop then continues from that
            // row, so each row adds its unique_id once, and any duplicate ids collapse in the
            // HashSet.
            if (raidInfo.first()) {
                this.myFriendlyName = raidInfo.getString("friendly_name");
                this.myDisplayLabel = raidInfo.getString("display_label");
                this.myNumRows = raidInfo.getInt("num_rows");
                this.mySizeInGB = Convert.ConvertSizeInBlocksToGB(raidInfo.getLong("size_in_blocks"));
                this.myLevel = raidInfo.getInt("major_class");
                this.myUsesGlobalSparing = raidInfo.getBoolean("global_sparing");
                this.myDisks = new HashSet();
                this.myDisks.add(raidInfo.getString("unique_id"));
            }
            while (raidInfo.next()) {
                this.myDisks.add(raidInfo.getString("unique_id"));
            }
            raidInfo.close();
        }
        catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
        finally {
            // This also releases the statement when the query throws; nulling it makes a later
            // PrepStmts call start fresh.
            if (this.myRaidQuery != null) {
                try {
                    this.myRaidQuery.close();
                }
                catch (SQLException ex) {
                    Convert.DisplayStackTrace(ex);
                }
                this.myRaidQuery = null;
            }
        }
    }

    public String getUnique() {
        return this.myRaidUnique;
    }

    public Set getDiskUniques() {
        return this.myDisks;
    }

    public String getFriendlyName() {
        return this.myFriendlyName;
    }

    public String getDisplayLabel() {
        return this.myDisplayLabel;
    }

    public int getNumRows() {
        return this.myNumRows;
    }

    public int getSizeInGB() {
        return this.mySizeInGB;
    }

    public int getLevel() {
        return this.myLevel;
    }

    public boolean hasGlobalSparing() {
        return this.myUsesGlobalSparing;
    }

    public void PrepStmts() {
        try {
            // The scrollable type lets the constructor call first(). On SQLException the
            // statement stays null.
            this.myRaidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable, PartitionDescriptor WHERE RaidTable.raid_unique = ? AND RaidTable.raid_unique=PartitionDescriptor.raid_unique AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
}
