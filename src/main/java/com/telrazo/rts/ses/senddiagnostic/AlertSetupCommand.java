/*
 * Prefixes an AlertDescriptor's bytes with a 4-byte header: a 2-byte constant 1, then the 2-byte
 * descriptor length.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.notification.AlertDescriptor;
import com.telrazo.rts.util.Convert;

class AlertSetupCommand {
  AlertDescriptor alert_descriptor = null;

  public AlertSetupCommand(AlertDescriptor alert) {
    alert_descriptor = alert;
  }

  //**************************************************************************************
  //Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 4 + alert_descriptor.length;
  }

  //**************************************************************************************
  //Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = null;
    int len = getLength();
    dataBuffer = new byte[len];

    int offset = 0;
    Convert.convertIntToHexArray(1, dataBuffer, 2, offset);
    offset += 2;

    // For a 20-byte descriptor the buffer is 24 bytes and this field holds 20.
    Convert.convertIntToHexArray(alert_descriptor.length, dataBuffer, 2, offset);
    offset += 2;

    // len-4 equals the descriptor length, so exactly its declared byte count is copied after the
    // header, and the descriptor's buffer must be at least that long.
    System.arraycopy(alert_descriptor.getCommandDataBuffer() , 0 , dataBuffer , offset , (len-4));

    return dataBuffer;
  }
}
