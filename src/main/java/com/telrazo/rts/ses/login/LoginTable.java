/*
 * Decodes a SES login table diagnostic page into header fields and a list of DeviceDescriptor
 * objects. A 12-byte header supplies the generation code, a one-byte descriptor count at byte 8
 * and a three-byte descriptor length at bytes 9 to 11. The descriptors follow from byte 12.
 */
package com.telrazo.rts.ses.login;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class describes a login table diagnostic page
 */
public class LoginTable {
	// PROTECTED REGION ID(com.telrazo.rts.ses.login._Login Table) ENABLED
	// START

	int page_code;

	int response_code;

	int page_length;

	long generation_code;

	public int number_device_descriptors;

	int descriptor_length;

	public ArrayList device_descriptor = new ArrayList();

	public LoginTable(UnsignedByteArray logintable) {
		int offset = -1;
		int[] page_header = null;
		int[] devicedesc = null;
		DeviceDescriptor new_desc = null;
		offset = 0;
		page_header = logintable.getBytes(0, 12);
		page_code = page_header[0];
		response_code = page_header[1];
		page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
		offset += 8;
		// The count is read whatever page_length holds, and it alone drives the loop.
		number_device_descriptors = page_header[offset];
		offset++;
		descriptor_length = Convert.convertHexArrayToInt(page_header, 3,
				offset);
		offset += 3; // descriptor length

		// one getBytes call per device descriptor
		devicedesc = null;
		for (int n = 0; n < number_device_descriptors; n++) {
			// DeviceDescriptor reads indexes up to 31, so each descriptor needs at least 32 bytes;
			// two such descriptors span bytes 12 to 75.
			devicedesc = logintable.getBytes(offset, descriptor_length);
			new_desc = new DeviceDescriptor(devicedesc);
			offset += descriptor_length;
			device_descriptor.add(new_desc);
		}
	}

	// PROTECTED REGION END
}
