/*
 * Decodes one four-value power supply element into status and fault fields. args[0] gives the
 * status code with SWAP and PRDFail bits, and the args[2] nibble gives the DC over-current,
 * under-voltage and over-voltage flags. args[3] gives the dc_fail, ac_fail and temperature flags
 * in one nibble and off, rqsted_on and fail in the other. args[1] is not read. EnclosureStatus
 * also builds one of these from the overall supply element.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class PSUStatus {
  public int STATUS_CODE;
  
  //first byte
  int SWAP;
  int PRDFail;
  
  //third byte
  int dc_over_current;
  int dc_under_voltage;
  int dc_over_voltage;
  
  //foutth byte
  public int dc_fail;
  public int ac_fail;
  int temp_warn;
  int ovrtmp_fail;
  
  //last byte
  int off;
  int rqsted_on;
  public int fail;
  
  public PSUStatus(int args[])
  {
    short leftnibble = -1;
    short rightnibble = -1;
    short bits[] = null;
    
    //first byte
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    leftnibble = Convert.getleftnibble((short)args[0]);
    
    bits = Convert.parsenibble(leftnibble);
    SWAP = bits[0];
    PRDFail = bits[2];
    
    
    //third byte
     rightnibble = Convert.getrightnibble((short)args[2]);
     bits = Convert.parsenibble(rightnibble);
     
      // bits[0] of the args[2] nibble is not stored.
      dc_over_current = bits[1];
      dc_under_voltage = bits[2];
      dc_over_voltage = bits[3];
      
      //fourth byte
      rightnibble = Convert.getrightnibble((short)args[3]);
      bits = Convert.parsenibble(rightnibble);
      
      dc_fail = bits[0];
      ac_fail = bits[1];
      temp_warn = bits[2];
      ovrtmp_fail = bits[3];
      
      //fourth byte, high nibble
      leftnibble = Convert.getleftnibble((short)args[3]);
      bits = Convert.parsenibble(leftnibble);
      
      off = bits[0];
      rqsted_on = bits[1];
      fail = bits[2];
  }
}
