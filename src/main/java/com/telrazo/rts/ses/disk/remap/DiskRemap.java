package com.telrazo.rts.ses.disk.remap;

import java.util.ArrayList;

/**
 * This class represents the disk remapping data set
 */
public class DiskRemap 
{
	/** DiskRemapDescriptor objects */
	public ArrayList disk_remap_list;
	
	/** DiskRemapHeader object */
	DiskRemapHeader disk_remap_header;

	/**
	 * The list and header are kept as passed, not copied, so later changes to the list show here.
	 */
	public DiskRemap(ArrayList disk_remap, DiskRemapHeader disk_header) 
	{
		disk_remap_list = null;
		disk_remap_header = null;
		
		disk_remap_list = disk_remap;
		disk_remap_header = disk_header;
	}
}
