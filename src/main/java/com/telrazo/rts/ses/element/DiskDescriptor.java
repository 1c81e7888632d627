/*
 * Decodes a 64-byte disk element descriptor: vendor at 4, product at 12, revision at 28, serial at
 * 32, WWN at 40, ALPA at 56 and a 4-byte device size at 60. A null array, a zero length, or a
 * length smaller than the array minus its 4-byte header leave every string empty.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.util.Convert;

/**
  * This class holds the DiskDescriptor
  */
public class DiskDescriptor 
{
	/** descriptor length */
	int descriptor_length;
	
	/** vendor id */
	public String vendor_id;
	
	/** product id */
	public String product_id;
	
	/** revision */
	public String revision;
	
	/** serial number */
	public String serial_number;
	
	/** world wide name */
	public String WWN;
	
	/** alpa */
	public String ALPA;
	
	/** device size */
	public long device_size;

	public DiskDescriptor(int[] diskdescriptor)
	{
		vendor_id 		= "";
		product_id 		= "";
		revision 		= "";
		serial_number 	= "";
		WWN 			= "";
		ALPA 			= "";
		
		int offset = 0;

		if (diskdescriptor == null)
			return;

		// The length field in bytes 2-3 counts only the bytes after the 4-byte descriptor header.
		descriptor_length 	= Convert.convertHexArrayToInt(diskdescriptor, 2, 2);
		offset = offset+4;

		if (descriptor_length<diskdescriptor.length-4 || descriptor_length==0)
		{
			return;			
		}			
		
		if (descriptor_length > 0)
		{
			// Returns when the array has 12 or fewer entries, so that not even the vendor field
			// fits; device_size then keeps Java's default of 0.
			if (offset+8>=diskdescriptor.length)
				return;
			vendor_id 			= Convert.convertHexArrayToString(diskdescriptor, 8, offset);
			offset += 8;

			product_id 			= Convert.convertHexArrayToString(diskdescriptor, 16, offset);
			offset += 16;
			revision 			= Convert.convertHexArrayToString(diskdescriptor, 4, offset);
			offset += 4;					
			serial_number 		= Convert.convertHexArrayToString(diskdescriptor, 8, offset);
			offset +=8;
			WWN 				= Convert.convertHexArrayToString(diskdescriptor, 16, offset);
			offset += 16;
            String tmp_alpa = Convert.convertHexArrayToString(diskdescriptor, 4, offset);
            this.ALPA = tmp_alpa.trim();
            // A blank ALPA after trimming is reported as "0" rather than as an empty string.
            if (this.ALPA.equals("")) 
                    {
                      ALPA = "0";
                    }

			offset += 4;

			device_size 		= Convert.convertHexArrayToLong(diskdescriptor, 4, offset);
			offset += 4;
		}
	}
}
