/*
 * Encodes one channel's settings into a 16-byte record: seven integers taken in order from the
 * constructor array, then the cluster ID decoded from hex-digit pairs.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class ChannelSetup {
  int channel_id;
  int channel_speed;
  int hard_address;
  int initiator_target;
  int frame_size;
  int topology;
  int linkspeed;
  String board_id = "";

  /**
   * The array must hold at least seven values, indexes 0-6, or the constructor throws
   * ArrayIndexOutOfBoundsException.
   */
  public ChannelSetup(String clusterId , int[] data) {
    channel_id = data[0];
    channel_speed  = data[1];
    hard_address = data[2];
    initiator_target = data[3];
    frame_size = data[4];
    topology = data[5];
    linkspeed = data[6];
    board_id = clusterId;
  }
  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 16;
  }

  //**************************************************************************************
  //Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = new byte[16];

    // Single-byte fields keep only the low 8 bits of each value.
    dataBuffer[0] = (byte)channel_id;

    dataBuffer[1] = (byte)channel_speed;

    dataBuffer[2] = (byte)hard_address;

    dataBuffer[3] = (byte)initiator_target;

    // Frame size takes bytes 4 and 5, which is why topology sits at 6.
    Convert.convertIntToHexArray(frame_size , dataBuffer , 2 , 4);

    dataBuffer[6] = (byte)topology;

    dataBuffer[7] = (byte)linkspeed;

    //add the boardid

    char upperNibble = ' ';
    char lowerNibble = ' ';
    // The board ID fills from byte 8 onward; a 16-character ID fills bytes 8-15, and an odd final
    // character is dropped.
    int len = board_id.length() / 2;
    for (int n = 0; n < len; n++) {
      upperNibble = board_id.charAt(n * 2);
      lowerNibble = board_id.charAt( (n * 2) + 1);
      dataBuffer[8 + n] += (Convert.covertCharToHexValue(upperNibble) * 16);
      dataBuffer[8 + n] += (Convert.covertCharToHexValue(lowerNibble));
    }

    return dataBuffer;
  }
}
