package com.telrazo.rts.ses.sesfilelookup;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * Parses the lookup page: a 4-byte header, version, generation code, entry size, then
 * number_entries fixed-size entries.
 */
public class SesFileLookup
{

    public SesFileLookup(UnsignedByteArray ses_lookup)
    {
        //Assign the single variables.
        int offset = 0;
        int page_header[] = ses_lookup.getBytes(offset, 4);

        offset = offset + 4;
        //Byte 0 is the page code.
        page_code = page_header[0];
        //Byte 1 is the number of entries.
        number_entries = page_header[1];
        //Bytes 2 and 3 contain the page length.
        page_length =
            Convert.convertHexArrayToInt(page_header, 2, 2);
        // If page_length is under 4, parsing stops here, leaving version, generation code and
        // entry size at 0 and lookup_table empty.
        if(page_length < 4)
        {
            return;
        }

        //Get bytes 4, 5, 6 and 7 to get the version.
        int temp_Version[] = ses_lookup.getBytes(offset, 4);
        Version =
            Convert.convertHexArrayToInt(temp_Version, 4, 0);
        offset = offset + 4;

        //Get bytes 8, 9, 10 and 11 to get the generation code.
        int temp_gen[] = ses_lookup.getBytes(offset, 4);
        generation_code =
            Convert.convertHexArrayToLong(temp_gen, 4, 0);
        offset = offset + 4;

        //Byte 12 is the entry size.
        int temp_entry_sz[] = ses_lookup.getBytes(offset, 1);
        entry_size = temp_entry_sz[0];
        offset++;
        //Bytes 13 and 14 are reserved.
        offset = offset + 2;

        int temp_lookup[] = null;
        // The entry count comes from header byte 1, not from page_length. Entries start at byte
        // 15; with entry_size 20, entry 2 starts at 15 + 2 * 20 = 55.
        for(int i = 0; i < number_entries; i++)
        {
            // LookupTable reads up to index 19 of each entry.
            temp_lookup = ses_lookup.getBytes(offset, entry_size);
            LookupTable new_lookup = new LookupTable(temp_lookup);
            lookup_table.add(new_lookup);
            offset = offset + entry_size;
        }

    }    //End SesFileLookup(UnsignedByteArray)

    int page_code;
    int number_entries;
    int page_length;
    int Version;
    long generation_code;
    int entry_size;
    int reserved;
    ArrayList lookup_table = new ArrayList();

}    //End public class SesFileLookup
