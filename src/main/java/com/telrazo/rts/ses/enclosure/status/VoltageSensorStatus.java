/*
 * Decodes a voltage sensor element: the status code with SWAP and PRDFail bits from args[0],
 * under_warning and over_warning from bits 2 and 3 of one args[1] nibble, and voltage from args[2]
 * and args[3].
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class VoltageSensorStatus {
	
	public int STATUS_CODE;
    int SWAP;
    int PRDFail;
    
    public boolean over_warning;
    public boolean under_warning;
    public int voltage;
    
    public VoltageSensorStatus (int[] args){
    	STATUS_CODE = (int)Convert.getrightnibble( (short)args[0]);
        
        short[] bits = null;
        short leftnibble = Convert.getleftnibble((short)args[0]);
        
        bits = Convert.parsenibble(leftnibble);
        SWAP = bits[0];
        PRDFail = bits[2];
        
        short rightnibble = Convert.getrightnibble((short)args[1]);
        bits = Convert.parsenibble(rightnibble);
        
        if (bits[2] > 0)
        {
           under_warning = true;
        }
        else
        {
        	under_warning = false;
        }
       
        if (bits[3] > 0)
        {
          over_warning = true;
        }
        else
        {
          over_warning = false;
        }
        
        // Combined by the same Convert.convertHexArrayToInt call that EnclosureStatus uses for
        // page_length, and stored unscaled.
        voltage = Convert.convertHexArrayToInt(args, 2, 2);
    }
}
