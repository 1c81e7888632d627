package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

/**
 * This class holds the BBUDescriptor
 */
public class BBUDescriptor 
{
	/** descriptor length */
	int descriptor_length;
	
	/** product id */
	public String product_id;	
	
	public BBUDescriptor(int[] bbudescriptor)
	{
		product_id = "";
		
		// The product id at bytes 4-7 is read only when the length in bytes 2-3 is nonzero.
		descriptor_length = Convert.convertHexArrayToInt(bbudescriptor, 2, 2);
		if (descriptor_length > 0)
			product_id = Convert.convertHexArrayToString(bbudescriptor, 4, 4);
	}
}
