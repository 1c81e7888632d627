/*
 * Reads the requested trace byte count from the first four array elements.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class DebugTraceRead {
  int number_bytes_requested;

  public DebugTraceRead(int[] nbr) 
  {
    number_bytes_requested  = Convert.convertHexArrayToInt(nbr , 4 , 0);
  }
}
