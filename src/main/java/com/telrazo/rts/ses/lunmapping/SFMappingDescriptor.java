/*
 * Holds one descriptor: flags from byte 0, LUN count from byte 1, and a 16-character hex
 * identifier from bytes 4 to 11. SFMapping entries are appended later, either as parsed records or
 * built from an identifier string and access rights.
 */
package com.telrazo.rts.ses.lunmapping;

import java.util.ArrayList;

public class SFMappingDescriptor {

	public int flags;
	public int num_luns;
	public String init_unique_id = "";
	public ArrayList mappings = new ArrayList();

	public SFMappingDescriptor () {}
	
	public SFMappingDescriptor (int[] mappingdescriptor) {
		
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = null;
		
		int offset = 0;
		
		flags = mappingdescriptor[0];
		num_luns = mappingdescriptor[1];
		
		offset += 4;

		// read in init WWN
		str = "";
		zero = "0";
		tempbuffer = new StringBuffer();
		int i = 0;
		// Each byte becomes two zero-padded hex digits, so 0x5 appears as "05".
		for(i = 0; i < 8; i++) {
			str = Integer.toHexString(mappingdescriptor[offset + i]);
			if(str.length() == 1) {
				tempbuffer.append(zero);
			}
			tempbuffer.append(str);
		}
		init_unique_id = tempbuffer.toString();
		offset += 8;

	}
	
	public void AddMapping(SFMapping new_map) {
		
		this.mappings.add(new_map);

	}
	
	/**
	 * Sets raid_unique directly and leaves raid_unique_index at 0.
	 */
	public void AddMapping(String raid_unique, int access_rights) {
		
		SFMapping newMapping = null;
		
		newMapping = new SFMapping();
		newMapping.raid_unique = raid_unique;
		newMapping.access_rights = access_rights;
		
		mappings.add(newMapping);

	}
	
	// flags that can be set
	public static final int DELETE_INITIATOR = 0x02;
	
	public static final int PRESERVE_GLOBAL_MAP = 0x10;
	public static final int LOG_OUT_INITIATOR = 0x20;
	public static final int CAUSE_LIP = 0x40;
	public static final int RESTORE_GLOBAL_MAP = 0x80;
	
	// read only reporting of flags
	public static final int INITIATOR_LOGGED_IN = 0x02;

}
