/*
 * Carries the text of a test email and copies it into a command buffer sized to that text.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

/**
 * This class represents the structure for sending a test email message text.
 */
class SendTestEmail
{
    String text = "";

    public SendTestEmail (String text)
    {
        this.text = text;
    }

    public int getLength ()
    {
        // This counts chars, not encoded bytes, so the buffer gets one slot for each character of
        // the text.
        return this.text.length ();
    }

    public byte[] getCommandDataBuffer ()
    {
        byte dataBuffer[] = null;
        int len = getLength ();
        dataBuffer = new byte[len];

        int offset = 0;
        Convert.convertStringToHexArray (this.text, dataBuffer, this.text.length (), offset);

        return dataBuffer;
    }
}
