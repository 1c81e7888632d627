/*
 * Parses an alert status page returned by a controller and passes its alerts to the event log
 * database. The constructor reads a 9-byte header and 3 reserved bytes. If the page is longer than
 * 12 bytes, it then reads two 16-bit counts and num_alerts_returned descriptors of
 * AlertLogEntry.length bytes each. The parsed entries go to ReadEventLogDatabase, after which the
 * entries, the list and the database helper are released.
 */
package com.telrazo.rts.ses.event;

import com.telrazo.rts.ses.dbaccess.ReadEventLogDatabase;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/** For reading the alert status. */
public class ReadAlertStatus {

    int page_code;
    int response_code;
    int page_length;
    long generation_code;
    int num_alerts_returned;
    int num_alerts_remaining;
    int additional_response_code;
    ReadEventLogDatabase event_log_database;
    ArrayList alertList = new ArrayList();
    String san_wwn;

    // Number of alert status pages read so far, counting from 1
    private static int iterCount = 1;


    public ReadAlertStatus(UnsignedByteArray alteredBuffer, String san_wwn) {

        this.san_wwn = san_wwn;
        /* Headers */
        int offset = 0;
        int[] page_header = alteredBuffer.getBytes(offset, 9);
        page_code = page_header[0];
        response_code = page_header[1];
        page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
        generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
        additional_response_code = page_header[8];

        // skip past the page header
        offset += 9;

        // reserved
        offset += 3;

        // if no data then come out
        if (alteredBuffer.getLength() <= 12)
            return;

        // Bytes 12-13 hold the number of alerts in this page and bytes 14-15 the number still
        // remaining; only the first count drives the loop.
        int[] temp = alteredBuffer.getBytes(offset, 4);
        num_alerts_returned = Convert.convertHexArrayToInt(temp, 2, 0);
        num_alerts_remaining = Convert.convertHexArrayToInt(temp, 2, 2);
        offset += 4;

        AlertLogEntry alert_log_entry = null;
        int[] temp_data = null;

        for (int x = 0; x < num_alerts_returned; x++) {

            // Uses the shared static size, which is 128 unless an earlier parse changed it; with 2
            // alerts the entries start at 16 and 144.
            temp_data = alteredBuffer.getBytes(offset, AlertLogEntry.length);
            alert_log_entry = new AlertLogEntry(temp_data, AlertLogEntry.length);
            alertList.add(alert_log_entry);
            offset += AlertLogEntry.length;
        }

        //Start accepting application events on the third read
        if(iterCount == 3){
            // Runs once, on the third page that gets past the length check, because iterCount
            // keeps rising afterwards.
            AppSettings.setCanAcceptAppEvents();
        }
        iterCount++;

        if( alertList.size() > 0 ) {
            event_log_database = new ReadEventLogDatabase(alertList, san_wwn);
            event_log_database.QueryDatabase();
            AlertLogEntry tmpEntry = null;
            // After the query has run, each entry's time descriptor is nulled and the list is
            // cleared, so this object keeps nothing from the page.
            for( int j = alertList.size()-1; j >= 0; j-- ) {
                tmpEntry = (AlertLogEntry)alertList.get(j);
                if( tmpEntry != null )
                    tmpEntry.removeAll();
            }
            alertList.clear();
            event_log_database.removeAll();
        }
    }
}
