/*
 * Reads the declared length from header bytes 2–3 and, when it is positive, fills product_id from
 * the 4 bytes starting at index 4.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

public class TempSensorsDescriptor {
    int		descriptor_length;
    public
    String	product_id = "";
	
    public TempSensorsDescriptor(int[] tempsensorsdescriptor) {

        descriptor_length = Convert.convertHexArrayToInt(tempsensorsdescriptor, 2, 2);
        
        if (descriptor_length > 0)
            product_id = Convert.convertHexArrayToString(tempsensorsdescriptor, 4, 4);
    }
}
