/*
 * Decodes a SES generation code diagnostic page into header fields and a list of PageDescriptor
 * objects. An 8-byte header is read first. When the page length is nonzero, bytes 8 to 10 give the
 * descriptor count, the descriptor length and the spec version, and the descriptors follow one
 * after another.
 */
package com.telrazo.rts.ses.generationcode;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class describes the data from a SES generation code diagnostic page
 */
public class GenerationCode {
	// PROTECTED REGION ID(com.telrazo.rts.ses.generationcode._Generation Code)
	// ENABLED START
	int page_code;

	int response_code;

	public int page_length;

	long generation_code;

	public int number_descriptors;

	int descriptor_length;

	public int ses_spec_version;

	int reserved;

	public ArrayList page_descriptor = new ArrayList();

	public GenerationCode(UnsignedByteArray generationcode) {
		int offset = -1;
		int[] page_header = null;
		int[] num_desc = null;
		int[] desc_len = null;
		int[] ses_ver = null;
		int[] temp_descriptor = null;
		PageDescriptor new_desc = null;
		int i = 0;
		offset = 0;
		page_header = generationcode.getBytes(offset, 8);
		offset += 8;
		page_code = page_header[0];
		response_code = page_header[1];
		page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		// A zero page length returns here, leaving generation_code, the counts and the descriptor
		// list at their defaults.
		if(page_length == 0)
		  return;
		generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
		num_desc = generationcode.getBytes(offset, 1);
		number_descriptors = num_desc[0];
		offset += 1;
		desc_len = generationcode.getBytes(offset, 1);
		descriptor_length = desc_len[0];
		offset += 1;
		ses_ver = generationcode.getBytes(offset, 1);
		ses_spec_version = ses_ver[0];
		offset += 1;
		// Byte 11 is skipped, so three descriptors of length 8 would span bytes 12 to 35.
		offset += 1; // skip reserved byte
		// one getBytes call per page descriptor
		temp_descriptor = null;
		for (i = 0; i < number_descriptors; i++) {
			temp_descriptor = generationcode.getBytes(offset,
					descriptor_length);
			// The offset advances before construction, so if one descriptor throws and is only
			// printed, the ones after it stay aligned.
			offset += descriptor_length;
			try {
				new_desc = new PageDescriptor(temp_descriptor);
				page_descriptor.add(new_desc);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
		}
	}

	// PROTECTED REGION END
}
