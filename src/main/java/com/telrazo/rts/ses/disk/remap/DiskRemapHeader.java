/*
 * Decodes a 16-byte remap header into an 8-byte id rendered as hex text, a 4-byte start sector and
 * two 2-byte counts. RemappedSectors reads number_remappings to know how many 8-byte entries
 * follow this header.
 */
package com.telrazo.rts.ses.disk.remap;

import com.telrazo.rts.util.Convert;

/**
 * This class holds the disk remap header
 */
public class DiskRemapHeader
{
	String unique_id;
	long remap_start_sector;
	int num_sectors;
	int number_remappings;
	
	public DiskRemapHeader(int[] disk_header)
	{
		unique_id 			= "";
		remap_start_sector 	= -1;
		num_sectors 		= -1;
		number_remappings 	= -1;
		
		int offset = 0;
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		
		// Each value becomes two hex digits, and a single digit gets a leading zero, so 10 gives
		// "0a" and eight values give a 16-character id.
		for (int c = 0; c < 8; c++)
		{
			str = Integer.toHexString(disk_header[offset + c]);
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		unique_id = tempbuffer.toString();
		offset += 8;
		
		remap_start_sector = Convert.convertHexArrayToLong(disk_header, 4, offset);
		offset += 4;
		
		num_sectors = Convert.convertHexArrayToInt(disk_header, 2, offset); 
		offset += 2;
		
		number_remappings = Convert.convertHexArrayToInt(disk_header, 2, offset);
		offset += 2;
		
	}
}
