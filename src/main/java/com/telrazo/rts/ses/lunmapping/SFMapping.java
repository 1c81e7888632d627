/*
 * Decodes a 4-byte record: byte 0 is a RAID index capped at num_raids - 1, byte 1 the access
 * rights.
 */
package com.telrazo.rts.ses.lunmapping;

public class SFMapping {

	public String raid_unique = "";
	public int raid_unique_index;
	public int access_rights;
	
	public SFMapping (int[] mapping, int num_raids) {
		if(mapping[0]>=num_raids) {
			raid_unique_index = num_raids-1;
		} else {
			raid_unique_index = mapping[0];
		}
		access_rights = mapping[1];
	}
	
	public SFMapping() {}
}
