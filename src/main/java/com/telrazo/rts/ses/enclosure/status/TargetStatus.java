/*
 * Keeps only the status code of a target element, read from args[0].
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class TargetStatus {
  public int STATUS_CODE;
  
  public TargetStatus(int[] args)
  {
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
  }
  
}
