package com.telrazo.rts.ses.schedule;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

import java.util.ArrayList;

public class ScheduleDescriptor
{
  public static final int DISABLED = 0;
  public static final int RUN_ONCE = 1;
  public static final int RUN_DAILY = 2;
  public static final int RUN_HOURLY = 3;
  public static final int RUN_WEEKLY = 4;
  public static final int RUN_MONTHLY = 5;
  
  public static final int NONE = 0;
  public static final int VERIFY_RAID = 1;
  public static final int SEND_STATUS_EMAIL = 2;
  public static final int RUN_SCRIPT_COMMAND = 3;
  
  public int length = 88;
  public int schedule_id;
  public int schedule_type;
  public int command;
  public int schedule_state;
  public TimeDescriptor last_run_time_descriptor;  
  public TimeDescriptor schedule_time_descriptor;  
    /* the parameters depend on the command: for verify raid they are 8 bytes
    kept as a hex string, otherwise a 64 byte string.
    */
  public String parameters = "";
  public ArrayList days_of_week = new ArrayList();
  public ArrayList days_of_month = new ArrayList();
  
  
  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------
  public ScheduleDescriptor()
  {
    last_run_time_descriptor = new TimeDescriptor();  
    schedule_time_descriptor = new TimeDescriptor();  
  }
  
  public ScheduleDescriptor(int[] schedule_descriptor, int desc_len)
  {
    // start at the first element of the array
    int offset= 0;
    length = desc_len;
    // schedule id
    schedule_id = Convert.convertHexArrayToInt(schedule_descriptor,2,offset);
    offset += 2;
    
    // reserved
    offset ++;
    
    // schedule type
    schedule_type = Convert.convertHexArrayToInt(schedule_descriptor,1,offset);
    offset++;
    
    // command
    command = Convert.convertHexArrayToInt(schedule_descriptor,1,offset);
    offset++;
    
    // schedule state
    schedule_state = Convert.convertHexArrayToInt(schedule_descriptor,1,offset);
    offset++;
    
    // reserved
    offset +=2;
    
    // last run time descriptor
    last_run_time_descriptor = new TimeDescriptor( schedule_descriptor, offset );
    offset+= 8;
    
    // schedule time descriptor
    schedule_time_descriptor = new TimeDescriptor( schedule_descriptor, offset );
    offset+= 8;
    
     String str = "";
     String zero = "0";
     StringBuffer tempbuffer;


    // depending on the command the parameters are of different type.
    if (command == VERIFY_RAID)
    {
      str = "";
      zero = "0";
      tempbuffer = new StringBuffer();
      
      for( int n = 0; n < 8; n++ )
      {
        str = Integer.toHexString(schedule_descriptor[offset+n]);
        if (str.length() == 1)
        {
          tempbuffer.append(zero);
        }
        tempbuffer.append(str);
      }
      parameters = tempbuffer.toString();
    }
    else
    {
		parameters = Convert.convertHexArrayToString(schedule_descriptor,64,offset).trim();
    }
    offset += 64;
  }
  
  public byte[] getCommandDataBuffer()
  {
    // reserve the appropriate length of the byte array
    byte[] dataBuffer = null;
    // fill the byte array
    int offset = 0;
    
    dataBuffer = new byte[this.length];
    
    // ---------------------------------------------------------------------
    offset = 0;
    
    Convert.convertIntToHexArray(schedule_id,dataBuffer,2,offset);
    offset += 2;
    
    // reserved
    offset ++;
    
    Convert.convertIntToHexArray(schedule_type,dataBuffer,1,offset);
    offset++;
    
    Convert.convertIntToHexArray(command,dataBuffer,1,offset);
    offset++;
    
    Convert.convertIntToHexArray(schedule_state,dataBuffer,1,offset);
    offset++;
    
    // reserved
    offset +=2;
    
    // skip the last_run_time_descriptor
    offset+= 8;
    
    // schedule time descriptor
    Convert.convertIntToHexArray(schedule_time_descriptor.year,dataBuffer,2,offset);
    offset+= 2;
    
    Convert.convertIntToHexArray(schedule_time_descriptor.month,dataBuffer,1,offset);
    offset++;
    Convert.convertIntToHexArray(schedule_time_descriptor.day_of_month,dataBuffer,1,offset);
    offset++;
    Convert.convertIntToHexArray(schedule_time_descriptor.day_of_week,dataBuffer,1,offset);
    offset++;
    
    Convert.convertIntToHexArray(schedule_time_descriptor.hour,dataBuffer,1,offset);
    offset++;
    Convert.convertIntToHexArray(schedule_time_descriptor.minute,dataBuffer,1,offset);
    offset++;
    Convert.convertIntToHexArray(schedule_time_descriptor.second,dataBuffer,1,offset);
    offset++;

   // depending on the command the parameters are of different type.
    if (command == VERIFY_RAID)
    {
      char upperNibble = ' ';
      char lowerNibble = ' ';

      int temp_len = parameters.length() / 2;

     // convert the hex string back into bytes
     for( int n = 0; n < temp_len; n++ )
    {
      upperNibble = parameters.charAt(n*2);
      lowerNibble = parameters.charAt((n*2)+1);
      dataBuffer[offset + n] += 16* Convert.covertCharToHexValue(upperNibble);
      dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
    }
  }
    else
    {
      // otherwise the parameters are written as a 64 byte string
      Convert.convertStringToHexArray(parameters,dataBuffer,64,offset);
    }
    offset += 64;
    return dataBuffer;   
  }
}
