/*
 * Decodes a communications port element descriptor. The length at bytes 2-3 decides whether bytes
 * 4-11 become a lowercase hex product id and bytes 12-15 the revision text; with a length of zero
 * both stay empty.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

/**
 * This class holds the CommPortDescriptor
 */
public class CommPortDescriptor 
{
	/** descriptor length */
	int descriptor_length;
	
	/** product id */
	public String product_id;
	
	/** revision level */
	public String revision_level;
	
	public CommPortDescriptor(int[] commdescriptor)
	{
		product_id = "";
		revision_level = "";
		
		StringBuffer tempbuffer = new StringBuffer();
		int offset = 0;
		descriptor_length = Convert.convertHexArrayToInt(commdescriptor, 2, 2);
		offset = offset+4;
		if (descriptor_length > 0)
		{
			String zero = "0";
			String str = "";
			tempbuffer.setLength(0);
			// Each value is padded to two hex digits, so a single-digit value such as 5 gives "05"
			// and the eight values give 16 characters.
			for (int c = 0; c < 8; c++)
			{
				str = Integer.toHexString(commdescriptor[offset + c]);
				if (str.length() == 1)
					tempbuffer.append(zero);
				tempbuffer.append(str);
			}
			product_id = tempbuffer.toString();
			product_id = product_id.toLowerCase();
			offset += 8;	
			revision_level = Convert.convertHexArrayToString(commdescriptor, 4, offset);		
			offset += 4;
		}
	}
}
