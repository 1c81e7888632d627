/*
 * Decodes one 8-byte remap entry: the 4 values at index 0 become lba and the 4 values at index 4
 * become remapped_lba.
 */
package com.telrazo.rts.ses.disk.remap;

import com.telrazo.rts.util.Convert;

/**
 * This class holds a single disk remapping
 */
public class DiskRemapDescriptor
{
	long lba;
	long remapped_lba;
	
	public DiskRemapDescriptor(int[] disk_desc)
	{
		lba = -1;
		remapped_lba = -1;
		
		lba = Convert.convertHexArrayToLong(disk_desc, 4, 0);
		remapped_lba = Convert.convertHexArrayToLong(disk_desc, 4, 4);
	}
}
