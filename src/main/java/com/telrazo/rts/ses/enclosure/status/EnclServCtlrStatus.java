/*
 * Decodes an enclosure services controller element, reading args[0] for the status code, SWAP and
 * PRDFail bits, and args[2] for the report flag.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

/**
 * Enclosure Services Controller Electronics Status  
 * 
 */

public class EnclServCtlrStatus {
	public int STATUS_CODE;

    int SWAP;
    int PRDFail;
    public boolean report = false;

    public EnclServCtlrStatus(int args[]) {

        short leftnibble = -1;
        short rightnibble = -1;
        short bits[] = null;
        int int_report = -1;

        // first byte
        STATUS_CODE = (int) Convert.getrightnibble((short) args[0]);
        leftnibble = Convert.getleftnibble((short) args[0]);

        bits = Convert.parsenibble(leftnibble);
        SWAP = bits[0];

        PRDFail = bits[2];

        // third byte
        rightnibble = Convert.getrightnibble((short) args[2]);
        // Convert.getbits with argument 0 is applied to the args[2] nibble; any positive result
        // sets report, and zero or a negative result leaves it false.
        int_report = Convert.getbits(rightnibble, 0);

        if (int_report > 0) {
            report = true;
        } else {
            report = false;
        }
    }
}
