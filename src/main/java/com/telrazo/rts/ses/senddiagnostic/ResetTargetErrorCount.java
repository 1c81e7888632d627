/*
 * Holds a WWN hex string and packs it into a fixed 8-byte command buffer, two hex digits per byte.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class ResetTargetErrorCount
{
    String WWN = "";
    String str = "";
    String zero = "0";

    public int getLength ()
    {
        return 8;
    }

    public ResetTargetErrorCount (String unique_id)
    {
        WWN = unique_id;
    }

    public byte[] getCommandDataBuffer ()
    {
        // The buffer is always 8 bytes long. A shorter WWN leaves trailing zero bytes; for
        // example, 12 characters fill only bytes 0 to 5.
        byte[] dataBuffer = new byte[getLength ()];

        char upperNibble = ' ', lowerNibble = ' ';
        int temp_len = WWN.length () / 2;

        for (int n = 0; n < temp_len; n++)
        {
            upperNibble = WWN.charAt (n * 2);
            lowerNibble = WWN.charAt ((n * 2) + 1);
            dataBuffer[n] += Convert.covertCharToHexValue (upperNibble) * 16;
            dataBuffer[n] += (Convert.covertCharToHexValue (lowerNibble));
        }

        return dataBuffer;
    }
}
