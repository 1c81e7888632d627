package com.telrazo.rts.ses.friendlyname;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class holds the data from a SES friendly name diagnostic page
 */
public class FriendlyName {
	// PROTECTED REGION ID(com.telrazo.rts.ses.friendlyname._Friendly Name) ENABLED
	// START
	public static final int UNIQUE_DELETED = 1;

	/**
	 * These are unique type codes; UNIQUE_DELETED above shares the value 1 with SAN_UNIQUE.
	 */
	public static final int SAN_UNIQUE_0 = 0;

	public static final int SAN_UNIQUE = 1;

	public static final int ENCLOSURE_UNIQUE = 2;

	public static final int CONTROLLER_UNIQUE = 3;

	public static final int PORT_UNIQUE = 4;

	public static final int INIT_UNIQUE = 5;

	public static final int RAID_UNIQUE = 6;

	public static final int IP_UNIQUE = 7;

	public static final int LV_UNIQUE = 8;

	public static final int SP_UNIQUE = 9;

	public static final int SPARING_2NDLEVEL_UNIQUE = 10;

	int page_code;

	int response_code;

	int page_length;

	long generation_code;

	public int num_name_desc;

	int name_size;

	public ArrayList name_descriptor = new ArrayList();

	public FriendlyName(UnsignedByteArray friendly_name) {
		int offset = 0;
		int[] page_header = null;
		int[] temp_num = null;
		int[] temp_size = null;
		int[] name_desc = null;
		NameDescriptor new_name_desc = null;
		int d = 0;
		page_header = friendly_name.getBytes(0, 8);
		page_code = page_header[0];
		response_code = page_header[1];
		page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		// A zero page length returns with only page code, response code and length set.
		// num_name_desc stays 0 and the list stays empty.
		if(page_length == 0)
		  return;
		generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
		offset += 8;
		// Four reserved bytes follow the 8-byte header, so the count sits at 12, the name size at
		// 14, and descriptors start at 16.
		offset += 4; // reserved
		temp_num = friendly_name.getBytes(offset, 2);
		num_name_desc = Convert.convertHexArrayToInt(temp_num, 2, 0);
		offset += 2;
		temp_size = friendly_name.getBytes(offset, 2);
		name_size = Convert.convertHexArrayToInt(temp_size, 2, 0);
		offset += 2;
		/**
		 * This is not okay for large amounts of name descriptors. We should do a getBytes with number of name descriptors * size of a descriptor(name_size)
		 */
		name_desc = null;
		// Descriptors are packed back to back, name_size bytes each. NameDescriptor reads 48
		// bytes, so 3 descriptors of 48 fill offsets 16 to 159.
		for (d = 0; d < num_name_desc; d++) {
			name_desc = friendly_name.getBytes(offset, name_size);
			new_name_desc = new NameDescriptor(name_desc);
			offset += name_size;
			name_descriptor.add(new_name_desc);
		}
	}

	// PROTECTED REGION END
}
