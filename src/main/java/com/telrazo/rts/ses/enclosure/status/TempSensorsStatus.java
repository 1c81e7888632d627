/*
 * Decodes a temperature sensor element: the status code with SWAP and PRDFail bits from args[0],
 * temperature from args[2], and the ut_ and ot_ warning and failure flags from one nibble of
 * args[3]. args[1] is not read.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class TempSensorsStatus {
  public int STATUS_CODE;
  
  //first, second and last byte 
  int SWAP;
  int PRDFail;
  public int temperature;
  
  //third byte
  int ut_warning;
  int ut_failure;
  public boolean ot_warning;
  int ot_failure;
  
  public TempSensorsStatus(int[] args)
  {
    
    STATUS_CODE = (int)Convert.getrightnibble( (short)args[0]);
    short[] bits = null;
    
    short leftnibble = Convert.getleftnibble((short)args[0]);
    
    bits = Convert.parsenibble(leftnibble);
    
    SWAP = bits[0];
    PRDFail = bits[2];
    
    //second byte is temperature
    temperature = args[2];
    
    //third byte
    
    short rightnibble = Convert.getrightnibble((short)args[3]);
     bits = Convert.parsenibble(rightnibble);
     ut_warning = bits[0];
     ut_failure = bits[1];
     
     if (bits[2] == 0)
     {
         ot_warning = false;
     }
     else
     {
         ot_warning = true;
     }
     
     ot_failure = bits[3];
  }
}
