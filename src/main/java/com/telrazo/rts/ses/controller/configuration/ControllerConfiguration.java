/*
 * Parses a controller configuration page: an 8-byte header carrying a generation code, a 2-byte
 * descriptor count, a 2-byte descriptor length, and then that many descriptors. Each descriptor is
 * handed to ControllerConfigDescriptor, and the results are collected in page order.
 */
package com.telrazo.rts.ses.controller.configuration;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class ControllerConfiguration 
{
	long generation_code				= -1; // 4

	public int num_desc							= -1; // 2
	int desc_len								= -1; // 2
	
	/**
	 * Holds ControllerConfigDescriptor objects in page order; it stays empty when the count is
	 * zero.
	 */
	public ArrayList controller_descriptor		= new ArrayList();

	public ControllerConfiguration(UnsignedByteArray configurationPage)
	{
		int offset = -1;
		int descriptorIndex = 0;
		int[] header = null;
		ControllerConfigDescriptor newControllerDescriptor = null;
		
		offset = 0;
		header = configurationPage.getBytes(offset, 8);	// 8-byte page header, generation code in its last 4 bytes
		offset += 8;
		
		generation_code = Convert.convertHexArrayToLong(header, 4, 4);
		
		int[] temp = configurationPage.getBytes(offset, 4);
		num_desc = Convert.convertHexArrayToInt(temp, 2, 0);
		offset += 2;
		desc_len = Convert.convertHexArrayToInt(temp, 2, 2);
		offset += 2;
		
		int[] controller_desc = null;
		
		// Descriptors start at offset 12 and step by desc_len rather than by the layout size, so a
		// longer descriptor's spare bytes are skipped; for example, count 2 with length 116 reads
		// offsets 12 and 128.
		for(descriptorIndex=0;descriptorIndex<num_desc;descriptorIndex++)
		{
			controller_desc = configurationPage.getBytes(offset, desc_len);
			newControllerDescriptor = new ControllerConfigDescriptor(controller_desc);
			controller_descriptor.add(newControllerDescriptor);
			offset += desc_len;
		}
	}
}
