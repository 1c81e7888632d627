/*
 * Lays out one user as a fixed 64-byte record: a 16-byte name, a 16-byte password field, rights
 * and status bytes, 2 pad bytes and a 4-byte last-login value. The login node name and management
 * tool follow, decoded from hex-digit pairs.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.util.Convert;

class AddUser {
  UserDescriptor user_descriptor;

  public AddUser(UserDescriptor usr_desc) {
    user_descriptor = usr_desc;
  }
  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 64;
  }
  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {

    byte[] dataBuffer = new byte[64];
    int offset = 0;

    Convert.convertStringToHexArray(user_descriptor.user_name, dataBuffer, 16, offset);
    offset += 16;

    Convert.convertStringToHexArray(user_descriptor.encrypt_password, dataBuffer, 16, offset);
    offset += 16;

    Convert.convertIntToHexArray(user_descriptor.user_rights, dataBuffer, 1, offset);
    offset++;

    Convert.convertIntToHexArray(user_descriptor.user_status, dataBuffer, 1, offset);
    offset++;

    //add 2 bytes for the pad bytes
    offset += 2;

    // The fixed fields end at byte 40, leaving 24 bytes for the node name (8 when skipped) and the
    // tool (16 when skipped).
    Convert.convertLongToHexArray(user_descriptor.user_last_login, dataBuffer, 4, offset);
    offset += 4;

    //add the user login node name as bytes
    char upperNibble = ' ';
    char lowerNibble = ' ';
    int len = -1;

    // A null node name leaves its 8 bytes zero. Otherwise offset advances one byte per digit pair,
    // so the tool field starts right after however many bytes the name produced; 16 characters end
    // at byte 48.
    if (user_descriptor.user_login_node_name != null) {
      len = user_descriptor.user_login_node_name.length() / 2;

      for (int n = 0; n < len; n++) {
        upperNibble = user_descriptor.user_login_node_name.charAt(n * 2);
        lowerNibble = user_descriptor.user_login_node_name.charAt( (n * 2) + 1);
        // Adding into the zeroed byte leaves upper*16+lower, so values 1 and 10 give 26.
        dataBuffer[offset] += (Convert.covertCharToHexValue(upperNibble) * 16);
        dataBuffer[offset] += (Convert.covertCharToHexValue(lowerNibble));

        offset++;
      }
    } else {
      offset += 8;
    }

    // A null tool leaves 16 zero bytes; 32 characters fill bytes 48-63 exactly when the node name
    // produced 8 bytes.
    if (user_descriptor.management_tool != null) {
      len = user_descriptor.management_tool.length() / 2;
      for (int n = 0; n < len; n++) {
        upperNibble = user_descriptor.management_tool.charAt(n * 2);
        lowerNibble = user_descriptor.management_tool.charAt( (n * 2) + 1);
        dataBuffer[offset] += (Convert.covertCharToHexValue(upperNibble) * 16);
        dataBuffer[offset] += (Convert.covertCharToHexValue(lowerNibble));
        offset++;
      }
    } else {
      offset += 16;
    }

    return dataBuffer;
  }
}
