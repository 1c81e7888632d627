/*
 * Decodes one 24-byte discontinuity record into three consecutive 8-byte values (physical start
 * LBA, logical start LBA and sector count), replacing their -1 initial values.
 */
package com.telrazo.rts.ses.lv;

import com.telrazo.rts.util.Convert;

public class LVDiscontinuityDescriptor{
    long physical_start_lba = -1;
    long logical_start_lba = -1;
    long num_sectors = -1;

    public LVDiscontinuityDescriptor(int[] disc_desc){
        int offset = 0;
        physical_start_lba = Convert.convertHexArrayToLong(disc_desc, 8, offset);
        offset +=8;
        logical_start_lba =  Convert.convertHexArrayToLong(disc_desc, 8, offset);
        offset +=8;
        num_sectors =  Convert.convertHexArrayToLong(disc_desc, 8, offset);
        offset +=8;
    }
}
