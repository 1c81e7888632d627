/*
 * Builds a 4-byte schedule deletion request that carries a schedule ID in bytes 2-3. The
 * constructor gets both the RAID display label and the schedule ID from the database by the RAID
 * unique value. ScheduleTable holds that value in its parameters column.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class DeleteSchedule {
  String raid_unique = "";
  String friendly_name = "";
  int schedule_id = -1;

  public DeleteSchedule(String unique_id) {
    raid_unique = unique_id;

    try
    {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      stmt = AppSettings.con.prepareStatement("SELECT display_label FROM RaidTable WHERE raid_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE , ResultSet.CONCUR_READ_ONLY);
      stmt.setString(1, raid_unique);
      rs = stmt.executeQuery();
      rs.last();
      if (rs.getRow() != 0 )
      {
        friendly_name = rs.getString("display_label");
      }
      rs.close();
      stmt.close();

      //get the schedule id of any saved schedule for this raid
      stmt = AppSettings.con.prepareStatement("SELECT schedule_id FROM ScheduleTable WHERE parameters = ?", ResultSet.TYPE_SCROLL_INSENSITIVE , ResultSet.CONCUR_READ_ONLY);
      stmt.setString(1, raid_unique);
      rs = stmt.executeQuery();
      // first returns false when nothing matched, so schedule_id keeps -1; with several matches
      // the first row wins.
      if (rs.first())
        schedule_id = rs.getInt("schedule_id");

      rs.close();
      stmt.close();

    }
    catch (Exception ex)
    {
      // An exception in the label query skips the schedule lookup as well, leaving -1, and the
      // trace is only printed.
      Convert.DisplayStackTrace(ex);
    }
  }
  //**************************************************************************************
  // Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return 4;
  }

  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = null;
    int len = getLength();
    dataBuffer = new byte[len];

    // Bytes 0-1 stay zero, and the ID, or -1 when none was found, is written into the last two
    // bytes.
    Convert.convertIntToHexArray(this.schedule_id , dataBuffer , 2 , 2);

    return dataBuffer;
  }
}
