/*
 * Builds a memory-write request: a 4-byte address, a 2-byte payload length, 2 pad bytes, then the
 * payload bytes unchanged.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class DebugMemoryWrite {
  byte[] bytes_to_write;
  long address = RaidCommand.MEMORY_ADDRESS;
  int length;
  byte[] dataBuffer = null;
  int offset = -1;

  public DebugMemoryWrite(byte bytes_write[],int[] offset) {
    bytes_to_write = bytes_write;
    length = bytes_to_write.length;

    // The address is the RaidCommand.MEMORY_ADDRESS base plus the first offset entry; an empty
    // offset array throws.
    address += offset[0];
  }
  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    // Eight header bytes come before the payload, so 10 bytes to write give an 18-byte buffer.
    return bytes_to_write.length + 8;
  }

  //**************************************************************************************
  //Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {

    dataBuffer = new byte[getLength()];
    offset = 0;

    Convert.convertLongToHexArray(address,dataBuffer,4,offset);
    offset += 4;

    // Only two bytes hold the length.
    Convert.convertIntToHexArray(length,dataBuffer , 2,offset);
    offset += 2;

    offset += 2; //pad bytes

    int len = bytes_to_write.length;

    for (int i = 0; i < len; i++) {
      dataBuffer[offset] = bytes_to_write[i];
      offset++;
    }

    return dataBuffer;
  }
}
