/*
 * Decodes one four-value audible alarm element, as sliced by EnclosureStatus, into flag fields.
 * Only args[0] and args[3] are read: the first gives the status code plus SWAP and PRDFail bits,
 * and the last gives two nibbles of alarm flags.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class AlarmStatus {
  public int STATUS_CODE;
  int SWAP;
  int PRDFail;
  
  int unrecov;
  int crit;
  public boolean non_crit;
  int info;
  
  int remind;
  public boolean muted;
  int rqst_mute;
  
  public AlarmStatus(int args[])
  {
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    short leftnibble = Convert.getleftnibble((short)args[0]);
    short bits[] = null;
    
    bits = Convert.parsenibble(leftnibble);
    SWAP = bits[0];
    
    PRDFail = bits[2];
    
    
    //fourth byte
     short rightnibble = Convert.getrightnibble((short)args[3]);
     bits = Convert.parsenibble(rightnibble);
     
     unrecov = bits[0];
     crit = bits[1];
     
     // Only non_crit and muted become booleans, true for any non-zero bit value; the other flags
     // keep the raw value from parsenibble.
     if (bits[2] == 0)
     {
        non_crit = false;
     }
     else
     {
         non_crit = true;
     }
     
     info = bits[3];
     
     
     leftnibble = Convert.getleftnibble((short)args[3]);
     bits = Convert.parsenibble(leftnibble);
     remind = bits[0];
      
      if (bits[2] == 0)
      {
         muted = false;
      }
      else
      {
        muted = true;
      }
      
      rqst_mute = bits[3];
  }
}
