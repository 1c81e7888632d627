/*
 * Reads the declared length from header bytes 2–3 and takes product_id from the 4 bytes at index 4
 * only when the length exceeds 3.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

public class LogElementDescriptor {

    int		descriptor_length;
    public
    String	product_id = "";
	
    public LogElementDescriptor(int[] logdescriptor) {

        descriptor_length = Convert.convertHexArrayToInt(logdescriptor, 2, 2);
        
        if (descriptor_length > 3)
            product_id = Convert.convertHexArrayToString(logdescriptor, 4, 4);
    }

}
