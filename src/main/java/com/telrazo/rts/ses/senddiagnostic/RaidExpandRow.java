/*
 * Builds a RAID expand row from an int array. The first eight entries become a hex RAID id, and
 * that id is looked up in RaidTable for its display label. The ninth entry gives the partition
 * count. Partition descriptors are then appended one by one through AddPartition.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

class RaidExpandRow
{
    String raid_unique = "";
    String friendly_name = "";
    int number_partitions;
    ArrayList partition_descriptor = new ArrayList ();

    public RaidExpandRow (int raidexpandrow[])
    {
        Statement stmt = null;
        ResultSet rs = null;

        int r = 0;
        int offset = 0;
        String str = "";
        String zero = "0";

        // Each value from 0 to 255 becomes exactly two hex digits, so 10 and 171 give "0aab".
        // Eight values give a 16-character lowercase id.
        for (r = 0; r < 8; r++)
        {
            str = Integer.toHexString (raidexpandrow[r]);

            if (str.length () == 1)
            {
                raid_unique += zero;
            }

            raid_unique += str;
        }

        offset += 8;

        try
        {
            stmt = AppSettings.con.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            rs = stmt.executeQuery ("SELECT display_label FROM RaidTable WHERE " + "raid_unique = '" + raid_unique + "'");

            // After last(), getRow returns 0 when nothing matched, which leaves friendly_name
            // empty. With several matches, the last row's label wins.
            rs.last ();

            if (rs.getRow () != 0)
            {
                friendly_name = rs.getString ("display_label");
            }

            rs.close ();
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace (ex);
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close ();
                }
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace (ex);
            }
        }

        // Because offset is 8 here, the partition count sits right after the eight id entries, so
        // the array must hold at least nine values.
        number_partitions = raidexpandrow[offset];
    }

    public void AddPartition (PartitionDescriptor pd)
    {
        partition_descriptor.add (pd);
    }
}
