/*
 * Decodes a cooling element: args[0] gives the status code with SWAP and PRDFail bits, and args[3]
 * gives a speed code from one nibble and the off, rqsted_on and fail flags from the other. args[1]
 * and args[2] are not read.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class FanStatus {
  public int STATUS_CODE;
  
  int SWAP;
  
  int PRDFail;
  
  public int actual_speed_code;
  
  //last byte
  int off;
  int rqsted_on;
  int fail;
  
  public FanStatus(int args[])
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
    
    rightnibble = Convert.getrightnibble((short)args[3]);
    
    // Whatever Convert.getbits returns for argument 3 on that nibble is stored unscaled.
    actual_speed_code = Convert.getbits(rightnibble,3);
    
    leftnibble = Convert.getleftnibble((short)args[3]);
    
    bits = Convert.parsenibble(leftnibble);
    
    
    off = bits[0];
    rqsted_on = bits[1];
    fail = bits[2];
    
  }
}
