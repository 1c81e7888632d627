/*
 * Resolves the source and target RAID ids of a migrate request. The first eight ints of the array
 * form the source id and the next eight form the target id, each written as two hex digits per
 * value. Each id is looked up in RaidTable, and its display label is stored in
 * source_friendly_name or target_friendly_name. Both lookups share one Statement field: the first
 * query creates it, the first finally leaves it open, and it is closed only after the second
 * query.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class RaidMigrate
{
    String source_raid_unique = "";
    String target_raid_unique = "";

    String source_friendly_name = "";
    String target_friendly_name = "";

    int offset = 0;
    String str = "";
    String zero = "0";
    /**
     * Shared by both lookups. The first finally closes only the result set, so this statement can
     * still run the second query.
     */
    Statement stmt = null;
    ResultSet rs = null;

    public RaidMigrate (int unique_ids[])
    {
        offset = 0;
        str = "";
        zero = "0";

        for (int s = 0; s < 8; s++)
        {
            str = Integer.toHexString (unique_ids[s]);

            if (str.length () == 1)
            {
                source_raid_unique += zero;
            }

            source_raid_unique += str;
        }

        offset += 8;

        try
        {
            if (stmt == null)
            {
                stmt = AppSettings.con.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }

            rs = stmt.executeQuery ("SELECT display_label FROM RaidTable WHERE raid_unique = " + "'" +
                source_raid_unique + "'");

            // When no row matched, getRow is 0 after last(), and the source label stays empty.
            rs.last ();

            if (rs.getRow () != 0)
            {
                source_friendly_name = rs.getString ("display_label");
            }

            rs.close ();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace (ex);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close ();
                }
            }
            catch (SQLException ex)
            {
                Convert.DisplayStackTrace (ex);
            }
        }

        // Because offset is 8 here, the target id comes from entries 8 to 15, so the array needs
        // at least sixteen values.
        for (int t = 0; t < 8; t++)
        {

            str = Integer.toHexString (unique_ids[offset + t]);

            if (str.length () == 1)
            {
                target_raid_unique += zero;
            }

            target_raid_unique += str;
        }

        try
        {
            // Normally non-null here, so the first statement is reused. A new one is created only
            // if the first attempt never produced one, for example when createStatement threw.
            if (stmt == null)
            {
                stmt = AppSettings.con.createStatement (ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }

            rs = stmt.executeQuery ("SELECT display_label FROM RaidTable WHERE raid_unique = " + "'" +
                target_raid_unique + "'");

            rs.last ();

            if (rs.getRow () != 0)
            {
                target_friendly_name = rs.getString ("display_label");
            }

            rs.close ();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace (ex);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close ();
                }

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
