/*
 * Holds one controller alert and converts it between a fixed-size byte descriptor and fields. The
 * int[] constructor parses type (byte 0), file (1), line (2-3), reserved (4-5), sequence (6-7), an
 * 8-byte time descriptor (8-15) and a text message from byte 16 on. getCommandDataBuffer writes
 * the same layout back out. The descriptor size is a static field, so each parse changes the size
 * used by every instance and by callers that read it.
 */
package com.telrazo.rts.ses.event;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

/** SES Alert Entries detected by controllers. */
public class AlertLogEntry {

    public static final int WARNING = 0;

    public static final int NOTIFICATION = 1;

    public static final int INTERNAL = 2;

    /** Application specific. */
    public static final int APPLICATION = 0xFF;

    public int alert_type;
    public int file;
    public int line;
    public int sequence;
    public TimeDescriptor time_descriptor;
    public String message = "";
    /**
     * Shared by all instances; it starts at 128 and is replaced by the length passed to the most
     * recent parsing constructor.
     */
    public static int length = 128;

    public AlertLogEntry() {
    }

    public AlertLogEntry(int[] alert_log, int length) {
        AlertLogEntry.length = length;
        int offset = 0;
        alert_type = Convert.convertHexArrayToInt(alert_log, 1, offset);
        offset++;
        file = Convert.convertHexArrayToInt(alert_log, 1, offset);
        offset++;
        line = Convert.convertHexArrayToInt(alert_log, 2, offset);
        offset += 2;
        offset += 2; // Reserved = offset++
        sequence = Convert.convertHexArrayToInt(alert_log, 2, offset);
        offset += 2;
        time_descriptor = new TimeDescriptor(alert_log, offset);
        offset += 8;
        // The message takes everything after the 16 header bytes, so a 128-byte descriptor yields
        // a 112-character field, trimmed of surrounding whitespace.
        message = Convert.convertHexArrayToString(alert_log, (length - offset),
                offset).trim();
    }

    public byte[] getCommandDataBuffer() {
        // Sized from the shared static length, which is the most recently parsed descriptor size
        // and not necessarily this entry's.
        byte[] dataBuffer = new byte[length];
        int offset = 0;
        Convert.convertIntToHexArray(alert_type, dataBuffer, 1, offset);
        offset++;
        Convert.convertIntToHexArray(file, dataBuffer, 1, offset);
        offset++;
        Convert.convertIntToHexArray(line, dataBuffer, 2, offset);
        offset += 2;
        offset += 2; // Reserved bytes 4 and 5 stay zero
        Convert.convertIntToHexArray(sequence, dataBuffer, 2, offset);
        offset += 2;
        int time_offset = offset;
        try {
            Convert.convertIntToHexArray(time_descriptor.year, dataBuffer, 2,
                    offset);
            offset += 2;
            Convert.convertIntToHexArray(time_descriptor.month, dataBuffer, 1,
                    offset);
            offset++;
            Convert.convertIntToHexArray(
                    time_descriptor.day_of_month, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray(time_descriptor.day_of_week, dataBuffer,
                    1, offset);
            offset++;
            Convert.convertIntToHexArray(time_descriptor.hour, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray(time_descriptor.minute, dataBuffer, 1, offset);
            offset++;
            Convert.convertIntToHexArray(time_descriptor.second, dataBuffer, 1, offset);
            offset++;
        } catch (java.lang.Exception ex) {
            // If the time cannot be written, for instance after removeAll has nulled
            // time_descriptor, the 8 time bytes are skipped so the message still begins at offset
            // 16.
            offset = time_offset + 8;
            System.out.println("Failed to get the time descriptor information.");
            Convert.DisplayStackTrace(ex);
        }
        // The message is written as 112 bytes at offset 16, which matches a 128-byte descriptor.
        Convert.convertStringToHexArray(message, dataBuffer, 112, offset);
        return dataBuffer;
    }

    public void removeAll() {
        time_descriptor = null;
    }
}
