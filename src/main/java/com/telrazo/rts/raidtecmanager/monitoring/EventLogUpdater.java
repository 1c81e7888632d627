/*
 * Rewrites the WWN and sort sequence of event-log rows matched on all their other fields, using
 * one prepared statement that is built on the first update. The statement comes from the shared
 * event connection in AppSettings. If preparing it fails, the error is printed, that update does
 * nothing, and preparation is tried again on the next call. UPDATE_ORDERING tells the SQLArgs
 * which key fills each of the fifteen placeholders, starting with the two SET values.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EventLogUpdater {

  private PreparedStatement myUpdateStmt;

  public void update(SQLArgs pArgs) {
    if(myUpdateStmt == null) {
      PrepStmts();
      // Preparation failed, so this record is skipped rather than used with a null statement.
      if(myUpdateStmt == null) {
        return;
      }
    }
    try {
      // Cleared first so values bound for the previous record cannot carry over into this one.
      myUpdateStmt.clearParameters();
      pArgs.set(myUpdateStmt, UPDATE_ORDERING);
      myUpdateStmt.execute();
    } catch(SQLException e) {
      Convert.DisplayStackTrace(e);
    }
  }

  public void PrepStmts() {
    try {
      myUpdateStmt =
        AppSettings.eventcon.prepareStatement(
          "UPDATE EventLogTable" +
          " SET san_wwn = ?, sort_seq = ? WHERE" +
          " alert_type = ? AND" +
          " file = ? AND" +
          " line = ? AND" +
          " message = ? AND" +
          " desc_length = ? AND" +
          " year = ? AND" +
          " month = ? AND" +
          " day_of_month = ? AND" +
          " day_of_week = ? AND" +
          " hour= ? AND" +
          " minute = ? AND" +
          " second = ? AND" +
          " sequence = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY
        );
    } catch(SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  // The ordering of the statement's parameters as they are passed in to SQLArgs.
  private static final EventLogArgs[] UPDATE_ORDERING =
    new EventLogArgs[] {
      EventLogArgs.SAN_WWN, EventLogArgs.SORT_SEQ,
      EventLogArgs.ALERT_TYPE, EventLogArgs.FILE, EventLogArgs.LINE, EventLogArgs.MESSAGE,
      EventLogArgs.DESC_LEN, EventLogArgs.YEAR, EventLogArgs.MONTH, EventLogArgs.DAY,
      EventLogArgs.WEEK_DAY, EventLogArgs.HOUR, EventLogArgs.MINUTE, EventLogArgs.SECOND,
      EventLogArgs.SEQUENCE
    };

}
