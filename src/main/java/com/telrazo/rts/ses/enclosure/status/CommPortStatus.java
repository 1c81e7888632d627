/*
 * Decodes a communications port element from args[0] alone: the status code, plus SWAP and PRDFail
 * from the other nibble.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class CommPortStatus {
  public int STATUS_CODE;
  int SWAP;
  int PRDFail;
  
  public CommPortStatus(int args[])
  {
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    short leftnibble = Convert.getleftnibble((short)args[0]);
    short bits[] = null;
    
    bits = Convert.parsenibble(leftnibble);
    SWAP = bits[0];
    PRDFail = bits[2];
    
  }
}
