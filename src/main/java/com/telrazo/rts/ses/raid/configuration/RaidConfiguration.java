package com.telrazo.rts.ses.raid.configuration;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This class holds a raid configurtation .
 * 
 */
public class RaidConfiguration 
{	
	public int num_raids;
	long generation_code;
	
	//add a list of raid descriptors 
	public ArrayList raid_descriptors; 
	
	/**
	 * Page layout is an 8-entry header, then for each raid a descriptor followed directly by its
	 * num_parts partitions of 20 entries each.
	 */
	public RaidConfiguration(UnsignedByteArray configurationPage)
	{
		raid_descriptors = new ArrayList();
		int	offset = -1;
		int[] header = null;
		int[] raid = null;
		PartitionDescriptor newPartition = null;
		int len = 0;
		int[] lengthBytes = null;
		int[] partition = null;
		RaidDescriptor newRaid = null;
		int p = 0;
		
		//Get the header information
		offset = 0;
		
		header = configurationPage.getBytes(offset , 8);
		offset += 8;
	
		// Only entry 1 gives the raid count. generation_code comes from entries 4 to 7.
		num_raids = header[1];
		
		generation_code	= Convert.convertHexArrayToLong(header, 4 , 4);

		//Create a RaidDescriptor that will hold a raid
		
		raid = null;
		newPartition = null;
		len = 0;
		lengthBytes = null;
		partition = null;
		newRaid = null;
		p = 0;
		for (int r=0; r < num_raids; r++)
		{	
			//Get the length of the raid
			len = 0;
			lengthBytes = configurationPage.getBytes(offset, 2);
			// The 2-entry length at the start of each descriptor counts itself, since the
			// descriptor is read again from the same offset. For example, a 32-entry raid with 2
			// partitions moves the next raid 72 entries on.
			len = Convert.convertHexArrayToInt(lengthBytes,2,0);
	
			//Get the Raid descriptor based on the length
			raid = configurationPage.getBytes(offset , len);
			offset = offset + len;
	
			// A zero length adds no descriptor and reads no partitions.
			if (len != 0)
			{
				//Create a RaidDescriptor
				newRaid = new RaidDescriptor(raid);
				
				//Add the raid the the list
				raid_descriptors.add(newRaid);

				///////////////////////
				//Fill in the partiton
				//////////////////////
				partition = null;
				for (p=0; p < newRaid.num_parts; p++)
				{
					//Get the partition information based on the constant length
					partition = configurationPage.getBytes(offset , PartitionDescriptor.length);
					offset = offset + PartitionDescriptor.length;
					
					//Create a PartitionDescriptor
					newPartition = new PartitionDescriptor(partition);
					
					//Add the Partition to the raid
					newRaid.AddPartiton(newPartition);
				}
			}
        }	
	}

}
