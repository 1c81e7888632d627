package com.telrazo.rts.ses.generationcode;

import com.telrazo.rts.util.Convert;

/**
 * This class describes a generation code page descriptor
 */
public class PageDescriptor {
	// PROTECTED REGION ID(com.telrazo.rts.ses.generationcode._Page Descriptor)
	// ENABLED START

	public int page_number;

	int reserved;

	public long generation_code;

	/**
	 * Uses byte 0 and bytes 4 to 7 and ignores bytes 1 to 3, so it needs at least 8 bytes.
	 */
	public PageDescriptor(int[] page_descriptor) {
		page_number = page_descriptor[0];
		generation_code = Convert.convertHexArrayToLong(page_descriptor, 4, 4);
	}

	// PROTECTED REGION END
}
