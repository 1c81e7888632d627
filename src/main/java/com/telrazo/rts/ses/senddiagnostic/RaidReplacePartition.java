/*
 * Builds the RAID id for a replace-partition request from the first eight ints of the array, two
 * hex digits per value, and looks up the id's display label in RaidTable. The old and new
 * partition descriptor fields start as null; the constructor fills in only the id and the label.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class RaidReplacePartition
{
    String raid_unique = "";
    String friendly_name = "";
    PartitionDescriptor old_partition_descriptor = null;
    PartitionDescriptor new_partition_descriptor = null;
    String str = "";
    String zero = "0";
    Statement stmt = null;
    ResultSet rs = null;

    public RaidReplacePartition (int unique_id[])
    {
        str = "";
        zero = "0";

        // Each value from 0 to 255 gives exactly two digits, so 5 becomes "05" and 200 becomes
        // "c8", making a 16-character id.
        for (int r = 0; r < 8; r++)
        {
            str = Integer.toHexString (unique_id[r]);

            if (str.length () == 1)
            {
                raid_unique += zero;
            }

            raid_unique += str;
        }

        try
        {
            stmt = AppSettings.con.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            rs = stmt.executeQuery ("SELECT display_label FROM RaidTable WHERE raid_unique = " + "'" + raid_unique +
                "'");

            rs.last ();

            // last() followed by getRow() shows whether any row matched. If none did,
            // friendly_name keeps its empty default.
            if (rs.getRow () != 0)
            {
                friendly_name = rs.getString ("display_label");
            }

            rs.close ();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace (ex);
        }
        finally
        {
            // Closing the statement also closes its result set.
            try
            {
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (SQLException ex)
            {
                Convert.DisplayStackTrace (ex);
            }
        }
    }
}
