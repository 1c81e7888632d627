package com.telrazo.rts.ses.raid.status;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class RaidStatus
{
  int page_code;
  public int num_raidsets;
  int page_length;
  public long generation_code;
  public ArrayList raid_status_descriptor = new ArrayList();
  
  public RaidStatus( UnsignedByteArray raidstatus )
  {
    // start of raid status
    int offset = 0;
    
    // create an integer array to read the header of this page into with a length of 8 bytes
    int[] header = raidstatus.getBytes(0,8);
    offset+=8;
    page_code = ((header[0]/16)*10 + (header[0])%16);
    num_raidsets = header[1];
    page_length = Convert.convertHexArrayToInt(header,2,2);
    generation_code = Convert.convertHexArrayToLong(header,4,4);
    
    // each raid status descriptor is 4 bytes long
    int[] raid_status = null;
    RaidStatusDescriptor raid_status_desc = null;
    for( int r=0; r < num_raidsets; r++)
    {
      raid_status_desc = null;
      // get the next status descriptor from the byte array
      raid_status = raidstatus.getBytes(offset,4); 
      // create a raid status descriptor from that and add it to this raid status object
      raid_status_desc = new RaidStatusDescriptor(raid_status);
      raid_status_descriptor.add(raid_status_desc);
      offset+=4;
    }
  }    
}
