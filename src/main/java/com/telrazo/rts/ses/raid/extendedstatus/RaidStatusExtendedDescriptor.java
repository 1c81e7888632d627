/*
 * Decodes one raid status descriptor slice. The first eight bytes become raid_unique as a hex
 * string, and the next byte is a state code turned into a localized name through the Res bundle. A
 * rebuild progress byte and a two-byte update value follow, so only the first twelve bytes of the
 * slice are read.
 */
package com.telrazo.rts.ses.raid.extendedstatus;

import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.util.Convert;

import java.util.ResourceBundle;

public class RaidStatusExtendedDescriptor {
    /**
     * Loaded once per class; getBundle throws if com.telrazo.rts.util.Res cannot be found, failing
     * class initialisation.
     */
    static  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    public String raid_unique = "";
    public int hl_state;
    public int rebuild_progress;
    public int update;
    public String hl_state_name = "";

    public RaidStatusExtendedDescriptor(int[] raidstatusdescriptor) {
        int offset = 0;
        String str = "";
        String zero = "0";
        StringBuffer tempbuffer = new StringBuffer();

        // Each byte becomes two lowercase hex digits, with single-digit values padded by a leading
        // zero, so bytes 0x0a and 0xff give "0aff" and eight bytes yield sixteen characters.
        for (int n = 0; n < 8; n++) {
            str = Integer.toHexString(raidstatusdescriptor[n]);
            if (str.length() == 1) {
                tempbuffer.append(zero);
            }
            tempbuffer.append(str);
        }

        raid_unique = tempbuffer.toString();
        offset += 8;
        hl_state = raidstatusdescriptor[offset];
        offset++;

        // An unknown state code takes the UNDEFINED_STATE name rather than failing. DEAD uses the
        // INACCESSIBLE key and VERIFY uses VERIFYING, and getString throws
        // MissingResourceException if a key is absent from the bundle.
        switch (hl_state) {

            case RaidDescriptor.INITIALIZING:
                hl_state_name = res.getString("INITIALIZING");
                break;
            case RaidDescriptor.REBUILDING:
                hl_state_name = res.getString("REBUILDING");
                break;
            case RaidDescriptor.GOOD:
                hl_state_name = res.getString("GOOD");
                break;
            case RaidDescriptor.DEGRADED:
                hl_state_name = res.getString("DEGRADED");
                break;
            case RaidDescriptor.DEAD:
                hl_state_name = res.getString("INACCESSIBLE");
                break;
            case RaidDescriptor.EXPANDING:
                hl_state_name = res.getString("EXPANDING");
                break;
            case RaidDescriptor.VERIFY:
                hl_state_name = res.getString("VERIFYING");
                break;
            default:
                hl_state_name = res.getString("UNDEFINED_STATE");
        }

        rebuild_progress = raidstatusdescriptor[offset];
        offset++;
        // Reads the two bytes at offsets 10 and 11.
        update = Convert.convertHexArrayToInt(raidstatusdescriptor, 2, offset);
        offset += 2;
    }
}
