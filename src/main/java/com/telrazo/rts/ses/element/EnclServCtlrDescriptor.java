/*
 * Parses one enclosure services controller descriptor, given as an array of byte values, into
 * public text fields. The constructor reads a 4-byte header whose bytes 2–3 hold the declared
 * length, then moves a running offset over fixed-width text fields. When a check fails, every
 * field keeps its initial value.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

public class EnclServCtlrDescriptor {

    int		descriptor_length;
    String	vendor_id = "";
    public
    String	product_id = "";
    
    public
    String	firmware_release = "";
    public
    String	WWN = "";
    
    public
    String	slot_position;
    
	public
    String	controller_status = "";
    public
    String	cache_ram_size = "";
    
	public EnclServCtlrDescriptor(int[] enclservctlrdescriptor) {
        int offset = 0;

        // Arrays of 4 bytes or fewer hold no body. This or any later early return leaves the
        // strings empty and slot_position null, because only slot_position has no initializer.
        if (enclservctlrdescriptor.length <= 4)     // descriptor too short
            return;
        
        descriptor_length = Convert.convertHexArrayToInt(enclservctlrdescriptor, 2, 2);
        offset += 4;

        if (descriptor_length < (enclservctlrdescriptor.length - 4)) // descriptor found incomplete
            return;

        // Body layout from offset 4 is vendor 8 bytes, product 16, firmware 4, WWN 16, slot 4,
        // status 8 and cache size 8, so the last field ends at byte 68.
        if (descriptor_length > 0) {
        	vendor_id = Convert.convertHexArrayToString(enclservctlrdescriptor, 8, offset);
        	offset += 8;
        	product_id = Convert.convertHexArrayToString(enclservctlrdescriptor, 16, offset);
        	offset += 16;
        	firmware_release = Convert.convertHexArrayToString(enclservctlrdescriptor, 4, offset);
        	offset += 4;
            WWN = Convert.convertHexArrayToString(enclservctlrdescriptor, 16, offset);
            offset += 16;
            slot_position = Convert.convertHexArrayToString(enclservctlrdescriptor, 4, offset);
            // Trimming first lets a padded "N/A " match, so an unknown slot reads as "0".
            slot_position=slot_position.trim();
            if (slot_position.equals("N/A"))
            {
            	slot_position="0";
            }
            offset += 4;
            controller_status = Convert.convertHexArrayToString(enclservctlrdescriptor, 8, offset);
            offset += 8;

            cache_ram_size = Convert.convertHexArrayToString(enclservctlrdescriptor, 8, offset);
            offset += 8;
        }
    }

}
