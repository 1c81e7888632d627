/*
 * Holds one 4-byte type descriptor: element type, element count, firmware sub-enclosure id and a
 * length byte. The sub-enclosure id is resolved through the owning configuration's map, and it
 * falls back to the firmware value when that id is unmapped.
 */
package com.telrazo.rts.ses.enclosure.configuration;

public class TypeDescriptor {

	public int element_type;
	public int num_elements;

	public int Sub_Id_Firmware;
	public int sub_enclosure_id;
	
	
	int type_desc_length;

	public TypeDescriptor(int[] tmp_type, EnclosureConfiguration pEnclConfig) {
		
			element_type = tmp_type[0];
			num_elements = tmp_type[1];
			Sub_Id_Firmware = tmp_type[2];
			sub_enclosure_id = getRealSubId(pEnclConfig, Sub_Id_Firmware);
			type_desc_length = tmp_type[3];
	}

	private int getRealSubId(EnclosureConfiguration pEnclConfig, int pSubIdFirmware) {
	    return pEnclConfig.getRealSubIdFromSubId(pSubIdFirmware);
	}
}
