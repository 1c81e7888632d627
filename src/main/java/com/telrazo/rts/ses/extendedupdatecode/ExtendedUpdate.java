package com.telrazo.rts.ses.extendedupdatecode;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class holds the data from a SES extended update diagnostic page
 */
public class ExtendedUpdate {
	// PROTECTED REGION ID(com.telrazo.rts.ses.extendedupdatecode._Extended
	// Update) ENABLED START
	
	int desc_len = -1;

	long generation_code; // 4 bytes

	public int num_desc; // number of descriptors
	
	public int raidtec_ses_version = -1;
	
	public ArrayList update_descriptors = new ArrayList();

	public ExtendedUpdate(UnsignedByteArray updatePage) {
		int d = 0;
		int offset = -1;
		int[] header = null;
		ExtendedUpdateDescriptor updateDesc = null;
		int[] temp = null;
		int[] update_desc = null;
		int l = 0;
		offset = 0;
		header = updatePage.getBytes(offset, 8);
		offset += 8;
		// The 8-byte header ends with the generation code in its bytes 4 to 7.
		generation_code = Convert.convertHexArrayToLong(header, 4, 4);
		temp = updatePage.getBytes(offset, 1);
		num_desc = Convert.convertHexArrayToInt(temp, 1, 0);
		offset++;
		temp = updatePage.getBytes(offset, 1);
		desc_len = Convert.convertHexArrayToInt(temp, 1, 0);
		offset++;
		temp = updatePage.getBytes(offset, 1);
		raidtec_ses_version = Convert.convertHexArrayToInt(temp, 1, 0);
		offset++;
		// Nine reserved bytes are skipped, so descriptors start at offset 20 (8 header + count +
		// length + version + 9).
		offset += 9; // reserved
		/**
		 * this is a really inneficient way of doing this. Here we do a new
		 * getBytes for each iteration. We should do one big getBytes for num *
		 * desc_len and then the class ExtenedUpdateDescriptionm would be
		 * responsible for calling getBytes. This method should then just offset
		 */
		update_desc = null;
		// The offset moves by desc_len on every pass. When desc_len is zero, this prints num_desc
		// messages and adds no descriptors.
		for (l = 0; l < num_desc; l++) {
		  update_desc = updatePage.getBytes(offset, desc_len);
		  offset += desc_len;
		  if (desc_len != 0) {
		    updateDesc = new ExtendedUpdateDescriptor(update_desc);
		    update_descriptors.add(updateDesc);
		  }
			else System.out.println("Extended update descriptor does not have a value");
		}
	}
	
	// PROTECTED REGION END
}
