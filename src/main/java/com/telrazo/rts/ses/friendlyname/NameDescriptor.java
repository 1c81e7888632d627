package com.telrazo.rts.ses.friendlyname;

import com.telrazo.rts.util.Convert;

/**
 * This class holds a name descriptor and the details about it
 */
public class NameDescriptor {
	// PROTECTED REGION ID(com.telrazo.rts.ses.friendlyname._Nae Descriptor) ENABLED
	// START
	public String uniqueID = "";

	int reserved;

	public long managementTag;

	public int unique_type = -1;

	public String Name = "";

	public NameDescriptor() {
		super();
	}

	/**
	 * Layout: 8-byte unique ID, 4 reserved, 3-byte management tag at 12, unique type at 15,
	 * 32-byte name at 16; 48 bytes in all.
	 */
	public NameDescriptor(int[] name_descriptor) {
		int offset = 0;
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		// Unique ID
		for (int n = 0; n < 8; n++) {
			str = Integer.toHexString(name_descriptor[n]);
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		uniqueID = tempbuffer.toString();

		offset += 8;
		offset += 4; // reserved
		// Management Tag
		managementTag = Convert
				.convertHexArrayToLong(name_descriptor, 3, offset);
		offset += 3;
		// Unique Type:
		unique_type = name_descriptor[offset];
		offset++;
		// Name
		Name = Convert.convertHexArrayToString(name_descriptor, 32, offset)
				.trim();
	}

	// PROTECTED REGION END
}
