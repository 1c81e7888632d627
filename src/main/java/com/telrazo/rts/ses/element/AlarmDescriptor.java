/*
 * Reads the 2-byte length at bytes 2-3 and, only if it is above zero, takes bytes 4-7 as the
 * product id text; otherwise product_id stays empty.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

/**
 * This class holds the AlarmDescriptor
 */
public class AlarmDescriptor 
{
	/** descriptor length */
	int descriptor_length;
	
	/** product id */
	public String product_id;	
	
	public AlarmDescriptor(int[] alarmdescriptor)
	{
		product_id = "";
		
		descriptor_length = Convert.convertHexArrayToInt(alarmdescriptor, 2, 2);
		if (descriptor_length > 0)
			product_id = Convert.convertHexArrayToString(alarmdescriptor, 4, 4);
	}
}
