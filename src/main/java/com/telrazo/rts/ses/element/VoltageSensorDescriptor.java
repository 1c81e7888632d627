/*
 * Reads the declared length from header bytes 2–3 and, when positive, fills product_id, which is
 * readable only within this package, from bytes 4–7.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

public class VoltageSensorDescriptor {
    int		descriptor_length;
    String	product_id = "";
	
    public VoltageSensorDescriptor(int[] voltagedescriptor) {

        descriptor_length = Convert.convertHexArrayToInt(voltagedescriptor, 2, 2);
        
        if (descriptor_length > 0)
            product_id = Convert.convertHexArrayToString(voltagedescriptor, 4, 4);
    }
}
