/*
 * Wraps a ScheduleDescriptor's encoded bytes behind a 4-byte zeroed prefix. For command 1 the
 * constructor also looks up the RAID display label whose raid_unique equals the schedule
 * parameters.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.schedule.ScheduleDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class AddSchedule {
  ScheduleDescriptor schedule_descriptor = null;
  String friendly_name = "";  //in case this is a raid type schedule

  public AddSchedule(ScheduleDescriptor sch) {

    schedule_descriptor = sch;

    try
    {
      if (schedule_descriptor.command == 1)
      {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        stmt = AppSettings.con.prepareStatement("SELECT display_label FROM RaidTable WHERE raid_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE , ResultSet.CONCUR_READ_ONLY);
        stmt.setString(1, schedule_descriptor.parameters);
        rs = stmt.executeQuery();
        // Moving to the last row lets getRow show whether any row matched; with several matches
        // the last one's label is kept.
        rs.last();
        if (rs.getRow() != 0 )
        {
          friendly_name = rs.getString("display_label");
        }
        rs.close();
        stmt.close();
      }
    }
    catch (Exception ex)
    {
      // A failed lookup only prints the trace, so friendly_name stays empty and construction still
      // succeeds.
      Convert.DisplayStackTrace(ex);
    }
  }
  //**************************************************************************************
  // Returns length in bytes of this command
  //**************************************************************************************
  public int getLength() {
    return schedule_descriptor.length+4;
  }

  //**************************************************************************************
  // Returns the data buffer containing the bytes for the directive
  //**************************************************************************************
  public byte[] getCommandDataBuffer() {
    byte[] dataBuffer = null;
    int len = getLength();
    dataBuffer = new byte[len];

    // Bytes 0-3 stay zero and the descriptor's own buffer follows, so a 20-byte schedule yields 24
    // bytes.
    int offset = 4;

    System.arraycopy(schedule_descriptor.getCommandDataBuffer() , 0 , dataBuffer , offset , schedule_descriptor.length);

    return dataBuffer;
  }
}
