/*
 * Parses the disk status configuration page into DiskStatusDescriptor objects. An 8-byte header
 * carries the generation code, then come a 2-byte descriptor count and a 2-byte descriptor length,
 * then the descriptors back to back from byte 12.
 */
package com.telrazo.rts.ses.disk.status;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * this class holds the disk status configuration page
 */
public class DiskStatusConfiguration
{
    /** generation code */
    long generation_code;
    
    /** number of disk descriptors */
    public long num_desc;
    
    /** DiskStatusDescriptor objects */
    public ArrayList disk_descriptor;
    
    public DiskStatusConfiguration(UnsignedByteArray configurationPage)
    {
        generation_code = -1;
        num_desc = -1;
        disk_descriptor = new ArrayList();
        
        int offset = -1;
        int d = 0;
        int[] header = null;
        DiskStatusDescriptor newDiskDescriptor = null;
        int len = 0;
        int[] disk_desc = null;
        
        offset = 0;
        header = configurationPage.getBytes(offset, 8); 
        offset += 8;
        generation_code = Convert.convertHexArrayToLong(header, 4, 4);
        
        int[] temp = configurationPage.getBytes(offset, 2);
        // The count read here is the number of passes the loop below makes.
        num_desc = Convert.convertHexArrayToLong(temp, 2, 0);
        offset += 2;

        temp = configurationPage.getBytes(offset,  2);
        long desc_len = Convert.convertHexArrayToLong(temp, 2, 0);
        // DiskStatusDescriptor decodes only a 96-byte layout, so any other reported length is
        // printed and replaced by 96, which keeps the stride between descriptors fixed.
        if (desc_len != 96)
        {
            System.out.println("Something has changed in the code in the disk status page descriptor length, value is now ".concat(String.valueOf(desc_len)));
            desc_len = 96;
        }
        
        offset += 2;

        // With num_desc 3, descriptors are sliced at offsets 12, 108 and 204, each 96 bytes long.
        for (d=0; d<num_desc; d++)
        {
            disk_desc = configurationPage.getBytes(offset, (int) desc_len);
            newDiskDescriptor = new DiskStatusDescriptor(disk_desc);
            disk_descriptor.add(newDiskDescriptor);
            offset += desc_len;
        }
    }
}
