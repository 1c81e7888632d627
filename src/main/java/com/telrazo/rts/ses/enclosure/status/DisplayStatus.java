/*
 * Decodes a display element from args[0] alone into a status code and SWAP and PRDFail bits,
 * keeping the nibble and bit array as fields.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class DisplayStatus {
  int STATUS_CODE;
  int SWAP;
  
  int PRDFail;
  
  short leftnibble = -1;
  short bits[] = null;
  
  public DisplayStatus(int args[])
  {
    //first byte
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    leftnibble = Convert.getleftnibble((short)args[0]);
    
    bits = null;
    bits = Convert.parsenibble(leftnibble);
    SWAP = bits[0];
    PRDFail = bits[2];
  }
}
