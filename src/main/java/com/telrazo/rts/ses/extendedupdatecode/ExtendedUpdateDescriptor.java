package com.telrazo.rts.ses.extendedupdatecode;

import com.telrazo.rts.util.Convert;

/**
 * This class holds the data for each of the extended update descriptors in each
 * SES extended update diagnostic page
 */
public class ExtendedUpdateDescriptor {
	// PROTECTED REGION ID(com.telrazo.rts.ses.extendedupdatecode._Extended
	// Update Descriptor) ENABLED START

	public int page_number = -1;

	public int flags = -1;

	public long update = -1;

	public long generation_code = -1;

	/**
	 * Expects at least 12 bytes: page number at 0, two skipped bytes, 2-byte flags at 2, 4-byte
	 * update at 4, 4-byte generation code at 8.
	 */
	public ExtendedUpdateDescriptor(int[] update_descriptor) {
		int offset = 0;
		page_number = Convert.convertHexArrayToInt(update_descriptor, 1,
				offset);
		offset++; // reserved
		offset++; // for future expansions
		flags = Convert.convertHexArrayToInt(update_descriptor, 2, offset);
		offset += 2;
		update = Convert.convertHexArrayToLong(update_descriptor, 4, offset);
		offset += 4;
		generation_code = Convert.convertHexArrayToLong(update_descriptor, 4,
				offset);
		offset += 4;
	}
	// PROTECTED REGION END
}
