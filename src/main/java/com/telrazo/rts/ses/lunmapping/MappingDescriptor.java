/*
 * Decodes one mapping descriptor: flags and LUN count from bytes 0 and 1, a two-byte length from
 * bytes 2 and 3, four port flags from bytes 6 and 7, and a hex initiator identifier from bytes 8
 * to 15. Mapping entries are not read here; the caller appends them with AddMapping.
 * SetMappingDescSize then recomputes num_luns and length from that list.
 */
package com.telrazo.rts.ses.lunmapping;

import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

public class MappingDescriptor {

	public int flags;
	public int num_luns;
	public int length;
	/**
	 * Filled only by the parsing constructor; after the empty constructor all four entries stay
	 * null.
	 */
	public Boolean[] port_map = new Boolean[4];
	public static final int NUM_CTRL_PORTS = 4;
	public String init_unique_id = "";
	public ArrayList mappings = new ArrayList();
	
	public MappingDescriptor () {}
	
	public MappingDescriptor (int[] mappingdescriptor) {
		
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = null;
		
		int offset = 0;
		
		flags = mappingdescriptor[0];
		num_luns = mappingdescriptor[1];
		
		length = Convert.convertHexArrayToInt(mappingdescriptor, 2, 2);
		offset += 4;

		// skip reserved field
		offset += 2;

		int i = 0;
		short number = 0;
		short rightnibble = 0;
		short[] bits = null;
		// port map bits, a cleared bit means the port is mapped
		int y = 3; // lets start from the right and work our way down
		// Fills port_map from index 3 down, so byte 6 sets entries 3 and 2 and byte 7 sets entries
		// 1 and 0. Each entry comes from one parsed bit of the byte's low nibble and is TRUE when
		// that bit is 0.
		for(i = 0; i < 2; i++) {
			number = (short)mappingdescriptor[offset+i];
			rightnibble = Convert.getrightnibble(number);
			bits = Convert.parsenibble(rightnibble);
			if(bits[1] == 0) {
				port_map[y--] = Boolean.TRUE;
			} else {
				port_map[y--] = Boolean.FALSE;
			}
			if(bits[0] == 0) {
				port_map[y--] = Boolean.TRUE;
			} else {
				port_map[y--] = Boolean.FALSE;
			}
		}
		offset += 2;
		
		// read in init WWN
		str = "";
		zero = "0";
		tempbuffer = new StringBuffer();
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
	
	public void AddMapping(Mapping new_map) {
		
		this.mappings.add(new_map);

	}
	
	/**
	 * Makes num_luns and length follow the list rather than the parsed bytes; with 3 mappings,
	 * length becomes 16 + 3*12 = 52 and num_luns becomes 3.
	 */
	public void SetMappingDescSize() {
		
		int	calc_length = 16; 	//12 byte header + 4 byte mapping descriptor header
		
		for(int i=0; i<mappings.size(); ++i)
		{
			calc_length += 12; 
		}
		num_luns = mappings.size();
		length = calc_length;
	}

}
