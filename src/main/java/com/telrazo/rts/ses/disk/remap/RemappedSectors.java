/*
 * Parses a remapped-sectors page into DiskRemap objects. After an 8-byte page header, a 2-byte
 * count and 2 reserved bytes, it reads that many 16-byte DiskRemapHeader blocks. Each header is
 * followed by number_remappings 8-byte DiskRemapDescriptor entries, and each header with its
 * entries becomes one DiskRemap in disk_remap_list.
 */
package com.telrazo.rts.ses.disk.remap;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class saves all diskremaps
 */
public class RemappedSectors 
{
	/** number of remapped page descriptors */
	int num_desc = -1;
	
	/** generation code */
	long generation_code;
	
	/** DiskRemap objects */
	public ArrayList disk_remap_list = new ArrayList(); 

	public RemappedSectors(UnsignedByteArray remappedPage) 
	{
		int offset = -1;
		int d = 0;
		int[] header = null;
		DiskRemapHeader disk_header = null;
		DiskRemapDescriptor disk_desc = null;
		DiskRemap disk_remap = null;
		int[] disk_header_int = null; 
		int[] disk_desc_int = null;
		int l = 0;
		
		
		offset = 0;
		header = remappedPage.getBytes(offset, 8); 
		offset += 8;
		// The generation code sits in bytes 4-7 of the 8-byte page header.
		generation_code = Convert.convertHexArrayToLong(header, 4, 4);
		
		int[] temp = remappedPage.getBytes(offset, 2);
		num_desc = Convert.convertHexArrayToInt(temp, 2, 0);
		offset += 2;
		
		// empty 2 bytes
		offset += 2;
		
		int header_len = 16; // sizeof DiskRemapHeader
		int desc_len = 8; // sizeof DiskRemapDescriptor	
		
		ArrayList disk_remap_desc = new ArrayList();

		// Blocks vary in size, so offset must advance by 16 plus 8 per entry; with 3 entries, a
		// block starting at 12 ends at 51 and the next header begins at 52.
		for (l=0; l<num_desc; l++)
		{
			disk_header_int = remappedPage.getBytes(offset, header_len);
			disk_header = new DiskRemapHeader(disk_header_int);
			offset += header_len;
			// A fresh list for each header keeps each DiskRemap's entries separate from the
			// previous block's.
			disk_remap_desc = new ArrayList();
			
			for (d=0; d<disk_header.number_remappings; d++)
			{			
				disk_desc_int = remappedPage.getBytes(offset, desc_len);
				disk_desc = new DiskRemapDescriptor(disk_desc_int);
				disk_remap_desc.add(disk_desc);
				offset +=desc_len;
			} 
			disk_remap = new DiskRemap(disk_remap_desc, disk_header);
			disk_remap_list.add(disk_remap);
		}
	}
	
}
