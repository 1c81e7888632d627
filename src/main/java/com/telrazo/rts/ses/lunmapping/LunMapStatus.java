package com.telrazo.rts.ses.lunmapping;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * Parses a LUN map status page: a 12-byte header, then descriptors of a 16-byte header plus 12
 * bytes per mapping.
 */
public class LunMapStatus {
	
	int page_code;
	int page_length;
	public long generation_code;
	public int number_mappings;
	public ArrayList mapping_descriptor;
	
	public LunMapStatus(UnsignedByteArray lunmapstatus) {
		
		// Created before any early return, so callers always get a list, possibly empty.
		mapping_descriptor = new ArrayList();
		
		int[] header = null;
		int offset = -1;
		int[] mappingdescriptor = null;
		int[] mapping_header = null;
		int num_luns = -1;
		int map_desc_size = 12;
		MappingDescriptor new_map_desc = null;
		Mapping tmp_map = null;
		int[] mapping = null;
		
		
		if(lunmapstatus.getLength() < 12) {
			//  Not even large enough for page header so bail with malformed error most likely
			System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", size not large enough for page header.\n");
			return;
		}
		
		header = lunmapstatus.getBytes(0, 10);
		
		// Worked number: header[0] of 0x25 gives (37/16)*10 + 5 = 20 + 5 = 25.
		page_code = (header[0]/16) * 10 + header[0]%16;
		page_length = Convert.convertHexArrayToInt(header, 2, 2);
		
		generation_code = Convert.convertHexArrayToLong(header,4,4);
		
		offset=0;
		// number of mappings is a 2 byte field
		number_mappings = Convert.convertHexArrayToInt(header, 2, 8);
		
		// Now read in Mapping Descriptors (MD)
		offset+=12;
		
		// Bytes 10 and 11 are never read. A page of exactly 12 bytes ends here with no
		// descriptors.
		if(lunmapstatus.getLength() <= offset) {
			if(number_mappings > 0) {
					// this is next part of header, if buffer is not large enough to get standard part of header, bail, and return malformed page error
					System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", number of mapping descriptors " + number_mappings + ", insufficient buffers.\n");			
			}
			return;
		}

		mappingdescriptor = null;
		for(int m = 0; m < number_mappings; m++) {
			mapping_header = lunmapstatus.getBytes(offset, 4);
			// Parsing stops at the first unreadable descriptor, and descriptors already added stay
			// in the list.
			if(mapping_header == null) {
				System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at descriptor  " + m + ".\n");			
				return;
			}
			num_luns = mapping_header[1];
			map_desc_size = Convert.convertHexArrayToInt(mapping_header, 2, 2);
			if(map_desc_size == 0) {
				// size field not set, compute it:
				// 12 byte header + 4 byte descriptor header + 12 bytes per mapping
				map_desc_size = 12 + 4 + 12*num_luns;
			}
			mappingdescriptor = lunmapstatus.getBytes(offset, map_desc_size);
			if(mappingdescriptor == null) {
				System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at descriptor  " + m + ".\n");			
				return;
			}
			
			new_map_desc = new MappingDescriptor(mappingdescriptor);
			
			// now read in mappings
			int n = 0;
			for(n = 0; n < num_luns; n++) {
				// Mappings are located from offset+16 whatever the size field says; the size only
				// moves offset to the next descriptor.
				mapping = lunmapstatus.getBytes(offset+16+n*12, 12);
				if(mapping == null) {
					System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at mapping " + m + ".\n");			
					return;
				}
				tmp_map = new Mapping(mapping);
				
				new_map_desc.AddMapping(tmp_map);
			}
			
			offset+=map_desc_size;
			
			mapping_descriptor.add(new_map_desc);
		}
	}

}
