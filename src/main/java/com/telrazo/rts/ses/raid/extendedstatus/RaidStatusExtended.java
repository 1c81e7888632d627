package com.telrazo.rts.ses.raid.extendedstatus;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/** Decode raid Status extended
 * @application RTS
 */
public class RaidStatusExtended {

    int page_code;
    public int num_raidsets;
    int page_length;
    public long generation_code;
    String controller_cluster_id = "";
    public ArrayList raid_status_descriptor = new ArrayList();

    /**
     * Layout is an 8-byte header, an 8-byte controller cluster id, then one 64-byte descriptor per
     * raid set, so descriptor r starts at 16 + 64*r (r=2 starts at 144).
     */
    public RaidStatusExtended(UnsignedByteArray raidstatusextended) {
        int offset = 0;
        // Header bytes are 0 page code (BCD, 0x25 gives 25), 1 raid set count, 2-3 page length,
        // 4-7 generation code.
        int[] header = raidstatusextended.getBytes(0, 8);
        offset += 8;
        // page_code is in BCD
        page_code = ((header[0] / 16) * 10) + (header[0] % 16);
        num_raidsets = header[1];
        page_length = Convert.convertHexArrayToInt(header, 2, 2);
        generation_code = Convert.convertHexArrayToLong(header, 4, 4);
        String str = "";
        String zero = "0";
        StringBuffer tempbuffer = new StringBuffer();
        int[] descriptor = raidstatusextended.getBytes(offset, 8);

        // Each byte becomes two hex digits, zero-padded (10 gives "0a"), so 8 bytes yield a
        // 16-character id.
        for (int c = 0; c < 8; c++) {
            str = Integer.toHexString(descriptor[c]);
            if (str.length() == 1) {
                tempbuffer.append(zero);
            }
            tempbuffer.append(str);
        }

        controller_cluster_id = tempbuffer.toString();
        offset += 8;
        int[] raid_status = null;
        RaidStatusExtendedDescriptor raid_status_desc = null;

        // A null slice is not counted as a raid set: num_raidsets is decremented, while this
        // loop's bound stays at the header count.
        for (int r = 0, total = num_raidsets; r < total; r++) {
            raid_status_desc = null;
            raid_status = raidstatusextended.getBytes(offset, 64); // 64 bytes per descriptor

            if (raid_status != null) {
                raid_status_desc = new RaidStatusExtendedDescriptor(raid_status);
                raid_status_descriptor.add(raid_status_desc);
            } else {
                // if it does not represent a real raid set, then indicate that it is one less...
                num_raidsets--;
            }

            // Offset advances even for a null slice so later descriptors keep their 64-byte
            // positions.
            offset += 64;
        }
    }
}
