package com.telrazo.rts.ses.sesfilelookup;

import com.telrazo.rts.util.Convert;

/**
 * Parses one fixed-layout entry of the lookup page and keeps its fields as read.
 */
class LookupTable
{

    /**
     * Reads values 0 to 19, so lookup_table needs at least 20 values; the four-value fields start
     * at 4, 8, 12 and 16.
     */
    public LookupTable(int lookup_table[])
    {
        //Assign the lookup table's elements from the given bytes.
        int offset = 0;  //The offset of the item in the array.
        page_code = lookup_table[offset];

        offset++;
        checksum = lookup_table[offset];

        offset++;
        // Values 2 and 3 are skipped, so block_offset starts at index 4.
        offset = offset + 2;

        block_offset =
            Convert.convertHexArrayToInt(lookup_table, 4, offset);
        offset = offset + 4;

        size =
            Convert.convertHexArrayToInt(lookup_table, 4, offset);
        offset = offset + 4;

        timestamp =
            Convert.convertHexArrayToInt(lookup_table, 4, offset);
        offset = offset + 4;

        update =
            Convert.convertHexArrayToInt(lookup_table, 4, offset);
        offset = offset + 4;

    }    //End LookupTable(int[])


    int page_code;
    int checksum;
    int reserved;
    int block_offset;
    int size;
    int timestamp;
    int update;

}    //End class LookupTable
