/*
 * Parses an array: a 4-byte address from elements 0-3, then a 2-byte length from elements 4-5.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class DebugMemoryRead {
  int byte_address;
  int length;
  int offset = 0;

  public DebugMemoryRead(int[] dmr) 
  {
    byte_address = Convert.convertHexArrayToInt(dmr , 4 , offset);
    offset += 4;

    length = Convert.convertHexArrayToInt(dmr,2,offset);
  }
}
