package com.telrazo.rts.ses.raid.configuration;

import com.telrazo.rts.util.Convert;

public class PartitionDescriptor 
{
	/** Unique identifier of the partition. */
	public String unique_id = "";

	/** The 2nd 8 bytes of partition identification*/
	public String raid_unique = "";

	/** The relative LBA number of the start sector of the data represented by this peer descriptor.*/
	public int    start_sector;
    /** number of sectors in the partition.*/
    public int    num_sectors;
    
    
    /** state of the partition.*/
    public int   state;
    
	/** Reserved for future use.*/
    int   reserved;

    /** Length of the partition information.*/
    public static final	int length = 20;
    
    /** class constructor **/
    public PartitionDescriptor()
    {
    }

    /**
     * This method creates partition object using data from the partition descriptor
     * @param partitionDescriptor
     */
    public PartitionDescriptor(int[] partitionDescriptor)
    {
    	// The 20 entries, matching length, are laid out as id 0-7, start_sector 8-11, num_sectors
    	// 12-15, state 16 and reserved 17-19.
    	super();   
    	int   offset = 0;
    	String str="";
    	String zero="0";
    	StringBuffer tempbuffer = null;
    	int n = 0;
    	tempbuffer = new StringBuffer();
    	for (n=0; n<8; n++)
    	{
			str = Integer.toHexString(partitionDescriptor[n]);
			
			if (str.length() == 1)
				tempbuffer.append(zero);

			tempbuffer.append(str);
			// Counts the id entries so offset is 8 when start_sector is read.
			offset = offset + 1;
    	}	
    	unique_id = tempbuffer.toString();
    	start_sector = Convert.convertHexArrayToInt(partitionDescriptor, 4, offset);
    	offset = offset + 4;
    	num_sectors = Convert.convertHexArrayToInt(partitionDescriptor, 4, offset);
    	offset = offset + 4;
    	// Entry 16 is read by index. It equals offset at this point, so both must move together if
    	// the layout changes.
    	state = partitionDescriptor[16];
    	offset = offset+1;
    	reserved = Convert.convertHexArrayToInt(partitionDescriptor, 3, offset);
    }
    
    
}
