/*
 * Packs a TimeDescriptor into the fixed 8-byte data buffer of a set-time command: year, month, day
 * of month, day of week, hour and minute are written one after another at a running offset.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

class SetSystemTime {

    TimeDescriptor time_descriptor;

    /**
     *
     * @param time_descriptor TimeDescriptor
     */
    public SetSystemTime(TimeDescriptor time_descriptor) {
        this.time_descriptor = time_descriptor;
    }

    public int getLength() {
        return 8;
    }

    public byte[] getCommandDataBuffer() {
        byte[] dataBuffer = null;

        // The fields take 2+1+1+1+1+1 = 7 bytes, so the eighth byte is never written and stays
        // zero.
        dataBuffer = new byte[getLength()];
        int offset = 0;

        //year
        Convert.convertIntToHexArray(time_descriptor.year, dataBuffer, 2, offset);
        offset += 2;

        //month
        Convert.convertIntToHexArray(time_descriptor.month, dataBuffer, 1, offset);
        offset += 1;

        //day of month
        Convert.convertIntToHexArray(time_descriptor.day_of_month, dataBuffer, 1, offset);
        offset += 1;

        //day of week
        Convert.convertIntToHexArray(time_descriptor.day_of_week, dataBuffer, 1, offset);
        offset += 1;

        //hour
        Convert.convertIntToHexArray(time_descriptor.hour, dataBuffer, 1, offset);
        offset += 1;

        //minute
        Convert.convertIntToHexArray(time_descriptor.minute, dataBuffer, 1, offset);
        offset += 1;

        return dataBuffer;
    }
}
