/*
 * Decodes a SCSI port element: the status code with SWAP and PRDFail bits from args[0], report
 * from args[2], and the xmit_fail, lol and disabld flags from the two nibbles of args[3]. All
 * flags keep the raw parsenibble values.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class ScsiPortStatus {
  public int STATUS_CODE;
  int SWAP;
  int PRDFail;
  
  int report;
  int xmit_fail;
  int lol;
  
  int disabld;
  
  
  public ScsiPortStatus(int args[])
  {
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    short leftnibble = Convert.getleftnibble((short)args[0]);
    short bits[] = null;
    
    bits = Convert.parsenibble(leftnibble);
    
    SWAP = bits[0];
    
    PRDFail = bits[2];
    
    
    //third byte
     short rightnibble = Convert.getrightnibble((short)args[2]);
      bits = Convert.parsenibble(rightnibble);
    
      report = bits[0];
      
      //fourth byte
      rightnibble = Convert.getrightnibble((short)args[3]);
      bits = Convert.parsenibble(rightnibble);
      
      xmit_fail = bits[0];
      lol = bits[1];
      
      //fourth byte, high nibble
      leftnibble = Convert.getleftnibble((short)args[3]);
      bits = Convert.parsenibble(leftnibble);
      
      // Only bits[0] of the args[3] left nibble is kept.
      disabld = bits[0];
      
  }
}
