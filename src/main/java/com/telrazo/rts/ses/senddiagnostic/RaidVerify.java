/*
 * Stores a RAID id given as a hex string and fetches its display label from RaidTable through a
 * bound query. It then converts the id into raw bytes for a verify command, in a buffer whose
 * length equals getLength, which is half the string's length.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class RaidVerify
{
    String raid_unique = "";
    String friendly_name = "";

    public RaidVerify (String unique_id)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        raid_unique = unique_id;

        try
        {
            stmt = AppSettings.con.prepareStatement ("SELECT display_label FROM RaidTable WHERE raid_unique = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setString (1, raid_unique);

            rs = stmt.executeQuery ();

            // If the scrollable result is empty, getRow after last() is 0 and the label stays
            // empty. If there are several matches, the last row's label is used.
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
            // Using separate try blocks means a failure while closing the result set still lets
            // the statement be closed.
            try { if (rs != null) rs.close (); } catch (Exception ex) { Convert.DisplayStackTrace (ex); }
            try { if (stmt != null) stmt.close (); } catch (Exception ex) { Convert.DisplayStackTrace (ex); }
        }
    }

    /** 
     * @return number of bytes in the unique id of the raid
     */
    public int getLength ()
    {
        return (raid_unique.length () / 2);
    }

    /** 
      * @return the command buffer holding the unique id of the raid
      */
    public byte[] getCommandDataBuffer ()
    {
        byte[] dataBuffer = null;
        char upperNibble = ' ', lowerNibble = ' ';
        int len = raid_unique.length () / 2;
        dataBuffer = new byte[len];

        for (int n = 0; n < len; n++)
        {
            upperNibble = raid_unique.charAt (n * 2);
            lowerNibble = raid_unique.charAt ((n * 2) + 1);
            // Two hex digits make one byte, so "1f" gives 1*16 + 15 = 31 when the converter
            // returns each digit's value. An odd final character is ignored.
            dataBuffer[n] += Convert.covertCharToHexValue (upperNibble) * 16;
            dataBuffer[n] += (Convert.covertCharToHexValue (lowerNibble));
        }

        return dataBuffer;
    }
}
