/*
 * Decodes a logical volume configuration page into LVDescriptor objects, with one offset cursor
 * moving through the page. Each volume descriptor is followed directly by its own 24-byte
 * discontinuity records, so descriptors and records are read in that interleaved order.
 */
package com.telrazo.rts.ses.lv;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class LVConfiguration {
    public static final int MAX_SCSI_DEVICES = 16;
    public static final int MAX_LUN_DEVICES = 64;
    public int num_lvs;
    long generation_code;
    public ArrayList lv_descriptors = new ArrayList();

    //returned from ses
    public LVConfiguration(UnsignedByteArray configurationPage) {
        int offset = -1;
        int d = 0;
        int[] header = null;
        LVDescriptor newLVDescriptor = null;
        LVDiscontinuityDescriptor newlvDiscDescriptor = null;
        int desc_len = 0;
        int[] lv_desc = null;
        int[] lv_disc_desc = null;
        int l = 0;

        offset = 0;
        header = configurationPage.getBytes(offset, 8);
        generation_code = Convert.convertHexArrayToLong(header, 4, 4);
        offset += 8;

        int[] temp = configurationPage.getBytes(offset, 4);
        // Bytes 0-1 give the volume count, and bytes 2-3 give one length that is used for every
        // descriptor.
        num_lvs = Convert.convertHexArrayToInt(temp, 2, 0);
        desc_len = Convert.convertHexArrayToInt(temp, 2, 2);
        offset += 4;

        lv_desc = null;
        for (l = 0; l < num_lvs; l++) {

            lv_desc = configurationPage.getBytes(offset, desc_len);
            offset += desc_len;
            // With a zero length nothing is read or stored, so lv_descriptors can end up shorter
            // than num_lvs.
            if (desc_len != 0) {
                newLVDescriptor = new LVDescriptor(lv_desc, desc_len);
                //does descriptor contain discontinuity descriptions...
                //each discontinuity descriptor is 24 bytes long
                //if so create discontinuity descriptors add as
                //part of the logical volume descriptor
                try {
                    // Example: with a length of 68 and two discontinuities, the next descriptor
                    // starts 68 + 48 = 116 bytes later.
                    for (d = 0; d < newLVDescriptor.num_discon; d++) {
                        lv_disc_desc = configurationPage.getBytes(offset, 24);
                        offset += 24;
                        newlvDiscDescriptor = new LVDiscontinuityDescriptor(lv_disc_desc);
                        newLVDescriptor.AddDiscontinuity(newlvDiscDescriptor);
                    }
                }
                catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
                lv_descriptors.add(newLVDescriptor);
            }
        }


    }


}
