package com.telrazo.rts.ses;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

public class ExtendedReceiveDiagPage
{
    public int[] data = null;

    long update_code;
    long bytes_returned;
    int data_length;
    long page_length = -1;

    public ExtendedReceiveDiagPage(UnsignedByteArray alteredBuffer)
    {
        int offset = 0;
        int temp[] = alteredBuffer.getBytes(0,4);

        update_code = Convert.convertHexArrayToLong(temp,4,offset);
        offset = offset + 4;

        temp = alteredBuffer.getBytes(offset,4);
        bytes_returned = Convert.convertHexArrayToLong(temp,4,0);
        offset = offset + 4;

        // skip the next 8 bytes of the header
        offset = offset + 8;
        // bytes_returned counts the 16 header bytes (4 update code, 4 count, 8 skipped), so 80
        // returned gives 64 data bytes.
        data_length = (int)bytes_returned - 16;

        data = alteredBuffer.getBytes(offset,data_length);

        // Bytes 2-3 of data hold the page length, and 4 is added for the page header, so 0x003C
        // gives 64.
        page_length = Convert.convertHexArrayToLong(data,2,2) + 4;
    }

    // make sure you let go of all these, call this as soon as you're done with them!
    public void removeAll ()
    {
        data = null;
    }
}
