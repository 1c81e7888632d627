/*
 * Parses an alert log page into AlertLogEntry objects. The constructor reads a fixed 12-byte
 * header: page code (byte 0), a reserved byte, page length (2-3), generation code (4-7), entry
 * count (8-9) and descriptor length (10-11). It then cuts num_entries back-to-back descriptors of
 * desc_length bytes from the page and parses each one. Each parse also overwrites the shared
 * AlertLogEntry.length with desc_length.
 */
package com.telrazo.rts.ses.event;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/** Alert log file contains the alert entries. */
public class AlertLog {

    int page_code;
    int page_length;
    long generation_code;
    int num_entries;
    public ArrayList alert_entries = new ArrayList();
    int desc_length;

    public AlertLog(UnsignedByteArray alertpage) {
        int offset = 0;
        int[] page_header = alertpage.getBytes(0, 12);
        page_code = page_header[offset];
        offset++;
        offset++; // Reserved = offset++
        page_length = Convert.convertHexArrayToInt(page_header, 2, offset);
        offset += 2;
        generation_code = Convert.convertHexArrayToLong(page_header, 4, offset);
        offset += 4;
        num_entries = Convert.convertHexArrayToInt(page_header, 2, offset);
        offset += 2;
        desc_length = Convert.convertHexArrayToInt(page_header, 2, offset);
        offset += 2;
        AlertLogEntry alert_log = null;
        int[] alert_desc = null;
        // Entries start right after the header, so with desc_length 128 the first three begin at
        // offsets 12, 140 and 268. A num_entries of zero leaves the list empty.
        for (int x = 0; x < num_entries; x++) {
            alert_desc = alertpage.getBytes(offset, desc_length);
            alert_log = new AlertLogEntry(alert_desc, desc_length);
            offset += desc_length;
            alert_entries.add(alert_log);
        }
    }
}
