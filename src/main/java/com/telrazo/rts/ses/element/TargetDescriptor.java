/*
 * Reads the declared length from header bytes 2–3 and takes product_id from the 4 bytes at index 4
 * only when the length exceeds 3.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

public class TargetDescriptor {

    int		descriptor_length;
    public
    String	product_id = "";
	
    public TargetDescriptor(int[] targetdescriptor) {

        descriptor_length = Convert.convertHexArrayToInt(targetdescriptor, 2, 2);
        
        if (descriptor_length > 3)
            product_id = Convert.convertHexArrayToString(targetdescriptor, 4, 4);
    }

}
