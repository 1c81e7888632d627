/*
 * Builds the data buffer of a stop-rebuild command for one RAID. The constructor looks up the
 * RAID's display label and state by its unique id. getCommandDataBuffer turns that id, read as a
 * hex string, into raw bytes, and getLength reports how many.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class StopRaidRebuild {

    String raid_unique = "";
    String friendly_name = "";
    int raid_state = -1;

    /**
     * If the query finds no row or throws, friendly_name stays empty and raid_state stays -1; the
     * error is only logged.
     */
    public StopRaidRebuild(String unique_id) {
        this.raid_unique = unique_id;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            stmt = AppSettings.con.prepareStatement("SELECT display_label, hl_state_code FROM RaidTable WHERE raid_unique = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setString(1, raid_unique);
            rs = stmt.executeQuery();
            // Moving to the last row lets getRow tell whether any row exists: it is 0 on an empty
            // result, and with several rows the last one is used.
            rs.last();
            if (rs.getRow() != 0) {
                this.friendly_name = rs.getString("display_label");

                this.raid_state = rs.getInt("hl_state_code");
            }
            rs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        }
    }

    public int getLength() {

        return raid_unique.length() / 2;
    }

    public byte[] getCommandDataBuffer() {
        byte[] dataBuffer = null;
        char upperNibble = ' ';
        char lowerNibble = ' ';

        // An odd trailing character is dropped, so "0A1F3" gives len 2.
        int len = raid_unique.length() / 2;
        dataBuffer = new byte[len];

        int n = -1;

        // two hex characters per byte
        for (n = 0; n < len; n++) {
            upperNibble = raid_unique.charAt(n * 2);

            lowerNibble = raid_unique.charAt(n * 2 + 1);

            // The new byte starts at zero, so the two additions form upper*16 + lower; for "F0"
            // that is 240, stored as byte -16, the bit pattern 0xF0.
            dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;

            dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
        }

        return dataBuffer;
    }
}
