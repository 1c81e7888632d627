package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

/**
 * Builds the 16-byte delete-user directive from the user name.
 */
class DeleteUser {
  String user_name = "";

  public DeleteUser(String usr_name) {
    user_name = usr_name;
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

    int offset = 0;

    byte[] dataBuffer = new byte[16];

    // The name is written into a fixed 16-byte field at offset 0.
    Convert.convertStringToHexArray(user_name, dataBuffer, 16, 0);

    return dataBuffer;
  }

}
