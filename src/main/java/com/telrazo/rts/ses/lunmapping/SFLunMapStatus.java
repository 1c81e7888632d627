/*
 * Parses a raw status page into SFMappingDescriptor objects. After the 12-byte header come
 * num_raids 8-byte RAID identifiers, then number_mappings descriptors. Each descriptor is a
 * 12-byte block followed by its 4-byte SFMapping records. One running offset moves through these
 * sections in that order, so each read depends on the earlier ones consuming exactly their sizes.
 * A short read prints an error and returns, keeping whatever fields and descriptors were already
 * filled.
 */
package com.telrazo.rts.ses.lunmapping;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class SFLunMapStatus {
		
		int page_code;
		public int number_mappings;
		int page_length;
		long generation_code;
		int num_raids;
		int num_mappings_ex_global;
		
		public String[] raid_unique;
		public ArrayList mapping_descriptor = new ArrayList();
		
		public SFLunMapStatus(UnsignedByteArray lunmapstatus) {
						
			int[] header = null;
			int offset = -1;
			int[] tmp_unique = null;
			String str = "";
			String zero = "0";
			StringBuffer tempbuffer = null;
			int[] mappingdescriptor = null;
			int[] mapping_header = null;
			int num_luns = -1;
			int map_desc_size = 12;
			SFMappingDescriptor new_map_desc = null;
			SFMapping tmp_map = null;
			int[] mapping = null;

			
			header = lunmapstatus.getBytes(0, 10);
			
			// Reads the byte as two decimal digits; 0x26 gives 2*10 + 6 = 26.
			page_code = (header[0] / 16) * 10 + header[0]%16;
			// The descriptor loop below takes its count from this byte, not from byte 9.
			number_mappings = header[1];
			page_length = Convert.convertHexArrayToInt(header, 2, 2);
			
			generation_code = Convert.convertHexArrayToLong(header,4,4);
			
			offset=0;
			
			num_raids = header[8];
			num_mappings_ex_global = header[9];
			
			// Now read in Mapping Descriptors (MD)
			offset+=12;
			
			// A page of only the header is accepted silently when it declares no RAIDs and no
			// non-global mappings; either way the constructor returns with raid_unique still null.
			if(lunmapstatus.getLength() <= offset) {
				if(num_mappings_ex_global > 0 || num_raids > 0) {
						// this is next part of header, if buffer is not large enough to get standard part of header, bail, and return malformed page error
						System.out.println("Error: SF Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", number of mapping descriptors " + num_mappings_ex_global + ", number of RAIDs " + num_raids + " insufficient buffers.\n");			
				}
				return;
			}
			
			// start with raid Uniques associated with the page	
			raid_unique = new String[num_raids];
			// One buffer is shared by every identifier and cleared with setLength before each, so
			// strings do not run together.
			tempbuffer = new StringBuffer();
			for(int r = 0; r < num_raids; r++) {
				tmp_unique = lunmapstatus.getBytes(offset, 8);
				if(tmp_unique == null) {
					System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at RAID " + r + ".\n");			
					return;
				}
				raid_unique[r] = "";
				
				str = "";
				zero = "0";
				tempbuffer.setLength(0);
				
				int n = 0;
				for(n = 0; n < 8; n++) {
					str = Integer.toHexString(tmp_unique[n]);
					if(str.length() == 1) {
						tempbuffer.append(zero);
					}
					tempbuffer.append(str);
				}
				raid_unique[r] = tempbuffer.toString();
				// With 2 RAIDs the descriptors begin at 12 + 2*8 = 28.
				offset+=8; // 8 byte raid unique
			}
			
			mappingdescriptor = null;
			for(int m = 0; m < number_mappings; m++) {
				mapping_header = lunmapstatus.getBytes(offset, 2);
				if(mapping_header == null) {
					System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at mapping " + m + ".\n");			
					return;
				}
				
				// Byte 1 of the descriptor tells how many 4-byte records follow its block.
				num_luns = mapping_header[1];
				
				// 12 byte mapping descriptor header, followed by 4 bytes per mapping
				mappingdescriptor = lunmapstatus.getBytes(offset, map_desc_size);
				if(mappingdescriptor == null) {
					System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at mapping " + m + ".\n");			
					return;
				}
				
				new_map_desc = new SFMappingDescriptor(mappingdescriptor);
				
				// Moves past the block before the records are read, so record n of a descriptor
				// starting at D is read at D + 12 + 4n. With 3 records the next descriptor starts
				// at D + 24.
				offset+=map_desc_size;

				// now read in mappings
				int n = 0;
				for(n = 0; n < num_luns; n++) {
					mapping = lunmapstatus.getBytes(offset, 4);
					if(mapping == null) {
						System.out.println("Error: Lun Map Status page not formatted correctly, page length " + lunmapstatus.getLength() + ", null pointer at mapping " + m + ".\n");			
						return;
					}
					// num_raids is passed so the record's RAID index can be bounded by it.
					tmp_map = new SFMapping(mapping, num_raids);
					
					new_map_desc.AddMapping(tmp_map);
					offset+=4;
				}
								
				mapping_descriptor.add(new_map_desc);
			}
	
		}
}
