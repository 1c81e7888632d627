/*
 * Holds one LUN mapping entry decoded from a 12-byte record: byte 0 is the device id, byte 1 the
 * LUN, and bytes 4 to 11 form the hex string lv_unique.
 */
package com.telrazo.rts.ses.lunmapping;

public class Mapping {
	
	public int device_id;
	public int lun;
	public String lv_unique;
	
	public Mapping (int[] mapping) {
		
		device_id = mapping[0];
		lun = mapping[1];
		
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = null;
		
		tempbuffer = new StringBuffer();
		// Each byte becomes two lowercase hex digits, zero-padded, so 8 bytes give 16 characters;
		// 0x0a gives "0a".
		for(int i = 0; i < 8; i++) {
			str = Integer.toHexString(mapping[4+i]);
			if(str.length() == 1) {
				tempbuffer.append(zero);
			}
			tempbuffer.append(str);
		}
		lv_unique = tempbuffer.toString();
			
	}
	
	public Mapping() {}
	
	/**
	 * Two mappings match when LUN and lv_unique agree; device_id is not compared.
	 */
	public boolean equals(Object mapping) {
		if((mapping == null) || (getClass() != mapping.getClass())) {
			return false;
		}
		if(lun == ((Mapping) mapping).lun) {
			if(lv_unique.equals(((Mapping) mapping).lv_unique)) {
				return true;
			}
		}
		return false;
	}

}
