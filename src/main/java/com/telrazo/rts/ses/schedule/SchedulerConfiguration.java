/*
 * Parses a scheduler configuration page. It takes the generation code from bytes 4 to 7 of the
 * eight-byte header, a descriptor count from bytes 8 and 9, and a descriptor length from bytes 10
 * and 11. It then cuts that many slices from byte 12 on and decodes each one with
 * ScheduleDescriptor.
 */
package com.telrazo.rts.ses.schedule;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class SchedulerConfiguration
{
  
  long generation_code;
  public long num_desc;
  int desc_len;
  
  public ArrayList schedule_descriptor = new ArrayList();
  
  //--------------------------------------------------------------------------
  // Contructors
  //--------------------------------------------------------------------------
  
  public SchedulerConfiguration( UnsignedByteArray configurationPage )
  {
    // start of configuration page
    int offset = -1;
    int d =0;
    int[] header = null;
    ScheduleDescriptor newScheduleDescriptor = null;
    
    // read the page header
    offset = 0;
    header = configurationPage.getBytes(offset,8);
    offset +=8;
    generation_code = Convert.convertHexArrayToLong(header,4,4);
    
    // read the rest of the config page
    int temp_len = 0;
    int[] temp = configurationPage.getBytes(offset,4);
    num_desc = Convert.convertHexArrayToLong(temp,2,0);
    offset += 2;  
    desc_len = Convert.convertHexArrayToInt(temp,2,2);
    offset += 2;  
    
    int[] sch_desc = null;
    for( d=0; d < num_desc; d++)
    {
      sch_desc = configurationPage.getBytes(offset,desc_len);
      // desc_len is passed on so that getCommandDataBuffer later builds a buffer of the same size.
      // ScheduleDescriptor reads up to 88 bytes, so three descriptors of length 88 start at bytes
      // 12, 100 and 188.
      newScheduleDescriptor = new ScheduleDescriptor(sch_desc, desc_len);
      schedule_descriptor.add(newScheduleDescriptor);   
      offset += desc_len; 
    }
  }
}
