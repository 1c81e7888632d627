/*
 * Encodes a friendly-name ID for deletion. The buffer is just the ID string decoded two hex digits
 * per byte, so its length is half the string length. The constructor also looks up the stored name
 * for that ID and SAN WWN and keeps it in friendly_name.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class DeleteFriendlyName {
  String name_unique = "";
  String friendly_name = "";
  String san_wwn;
  int[] refreshfriends = null;

  public DeleteFriendlyName(String unique_id,String san_wwn,int[] refreshfriends) {
    name_unique = unique_id;
    this.san_wwn = san_wwn;
    this.refreshfriends = refreshfriends;

    try
    {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      stmt = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE , ResultSet.CONCUR_READ_ONLY);
      stmt.setString(1, name_unique);
      stmt.setString(2, san_wwn);
      rs = stmt.executeQuery();
      // Jumping to the last row makes getRow non-zero exactly when a row matched; with several
      // matches, the last row's name is kept.
      rs.last();
      if (rs.getRow() != 0 )
      {
        friendly_name = rs.getString("name");
      }
      rs.close();
      stmt.close();
    }
    catch (Exception ex)
    {
      // Failures are only printed, and friendly_name stays empty.
      Convert.DisplayStackTrace(ex);
    }
  }
  //**************************************************************************************
  // Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    // This must match the decoding below: "0A1B" gives 2 bytes, and an odd final character is
    // dropped.
    return name_unique.length() / 2;
  }

  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {

    byte[] dataBuffer = null;
    char upperNibble = ' ';
    char lowerNibble = ' ';

    int len = name_unique.length() / 2;
    dataBuffer = new byte[len];

    int n = -1;
    for (n = 0; n < len; n++) {
      upperNibble = name_unique.charAt(n * 2);
      lowerNibble = name_unique.charAt((n * 2) + 1);
      // Adding into the zeroed byte leaves upper*16+lower.
      dataBuffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
      dataBuffer[n] += (Convert.covertCharToHexValue(lowerNibble));
    }
    return dataBuffer;
  }

}
