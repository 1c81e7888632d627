/*
 * Builds an 8-byte request: the fixed RaidCommand.MEMORY_ADDRESS as 4 bytes, then the length from
 * the first element of the constructor array, also as 4 bytes.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class DebugMemoryCheckSum {
  long address = RaidCommand.MEMORY_ADDRESS;
  long length;
  byte[] dataBuffer = null;
  int offset = -1;

  public DebugMemoryCheckSum(long[] dmrd) 
  {
    length = dmrd[0];
  }
  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 8;
  }

  //**************************************************************************************
  //Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {

    // dataBuffer and offset are fields, so each call replaces the previous buffer.
    dataBuffer = new byte[getLength()];
    offset = 0;

    Convert.convertLongToHexArray(address , dataBuffer , 4 , offset);
    offset += 4;

    // Only 4 bytes are written for the long length.
    Convert.convertLongToHexArray(this.length , dataBuffer , 4 , offset);

    return dataBuffer;
  }
}
