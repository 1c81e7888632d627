/*
 * Keeps EventLogTable on AppSettings.eventcon in step with a list of AlertLogEntry objects for one
 * san_wwn. QueryDatabase inserts each entry not already stored, giving new rows sort_seq values
 * after the table model's last one. DeleteRemovedDevices batches deletes of stored rows whose
 * sequence appears in the list. Both methods prepare statements lazily through prepStmts and close
 * them all in finally, so each call prepares a fresh set. removeAll empties the list and its
 * entries.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class ReadEventLogDatabase implements DatabaseInterface
{
  /**
   * Caller's list, stored by reference; removeAll clears it in place.
   */
  ArrayList alert_entries;
  String    san_wwn;

  PreparedStatement event_all_delete;
  PreparedStatement event_insert ;
  PreparedStatement event_delete ;
  PreparedStatement event_all_select;
  PreparedStatement event_select ;



  public ReadEventLogDatabase(ArrayList alert_entries,String san_wwn)
  //===================================================================
  {
    this.alert_entries = alert_entries;
    this.san_wwn       = san_wwn;
  }



  /**
   * Reads every row for san_wwn whose alert_type is not 255, and queues a delete for each row
   * whose sequence equals that of some entry in alert_entries. The delete is bound to the
   * sequence, timestamp fields and sort_seq read from that row, plus the same alert_type and
   * san_wwn filter.
   */
  public void DeleteRemovedDevices()
  //===================================================================
  {
    try
    {
      ResultSet rs = null;
      boolean    delete_batch = false;

      if (event_delete == null)
      {
        prepStmts();
      }
      event_delete.clearBatch();

      if (event_all_select == null)
      {
        prepStmts();
      }
      event_all_select.clearParameters();

      // 255 is bound in both the select and the delete as the excluded alert_type, so rows of that
      // type are neither read nor deleted here.
      event_all_select.setInt(1,255);
      event_all_select.setString(2,san_wwn);
      rs = event_all_select.executeQuery();

      boolean found_flag         = false;
      int   del_sequence       = -1;
      int   del_year           = -1;
      int   del_month          = -1;
      int   del_day_of_month   = -1;
      int   del_day_of_week    = -1;
      int   del_hour           = -1;
      int   del_minute         = -1;
      int   del_second         = -1;
      int   del_sort_seq       = -1;

      while (rs.next())
      {
        found_flag         = false;

        del_sequence       = rs.getInt("sequence");
        del_year           = rs.getInt("year");
        del_month          = rs.getInt("month");
        del_day_of_month   = rs.getInt("day_of_month");
        del_day_of_week    = rs.getInt("day_of_week");
        del_hour           = rs.getInt("hour");
        del_minute         = rs.getInt("minute");
        del_second         = rs.getInt("second");
        del_sort_seq       = rs.getInt("sort_seq");

        Iterator i = alert_entries.iterator();
        while (i.hasNext())
        {
          AlertLogEntry alert_entry = (AlertLogEntry) i.next();

          // Rows are matched by sequence alone; timestamps are not compared here.
          if (alert_entry.sequence == del_sequence)
          {
            found_flag = true;
            break;
          }
        }
        if (found_flag)
        {
          int stmt_index = 1;
          delete_batch = true;
          event_delete.clearParameters();

          event_delete.setInt   (stmt_index++,del_sequence);
          event_delete.setInt   (stmt_index++,del_year);
          event_delete.setInt   (stmt_index++,del_month);
          event_delete.setInt   (stmt_index++,del_day_of_month);
          event_delete.setInt   (stmt_index++,del_day_of_week);
          event_delete.setInt   (stmt_index++,del_hour);
          event_delete.setInt   (stmt_index++,del_minute);
          event_delete.setInt   (stmt_index++,del_second);
          event_delete.setInt   (stmt_index++,255);
          event_delete.setString(stmt_index++,san_wwn);
          event_delete.setInt   (stmt_index++,del_sort_seq);

          event_delete.addBatch();
        }
      }
      rs.close();

      if (delete_batch)
      {
        event_delete.executeBatch();
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    finally
    {
      // Closing here nulls every field, so the next call to either public method prepares the
      // statements again.
      closeStmts();
    }
  }



  public void QueryDatabase()
  //===================================================================
  {
    InsertIntoDatabase();
  }



  /**
   * For each entry, looks up a stored row with the same sequence, timestamp fields and san_wwn,
   * and queues a 15-value insert only when none exists. Example: getLastSortSeq returns 41 and
   * three entries are read, the second already stored: the first and third are inserted with
   * sort_seq 42 and 43.
   */
  public void InsertIntoDatabase()
  //===================================================================
  {
    try
    {
      if (event_select == null)
      {
        prepStmts();
      }
      ResultSet rs = null;
      boolean insert_batch = false;
      int      stmt_index = 1;

      // The starting value is read once and advanced only on inserts, so new rows get consecutive
      // numbers within one call.
      int curSortSeq = EventLogTableModel.getLastSortSeq(san_wwn);
      int updatedSortSeq = curSortSeq + 1;

      Iterator i = alert_entries.iterator();
      while (i.hasNext())
      {
        AlertLogEntry alert_entry = (AlertLogEntry) i.next();

        stmt_index = 1;
        event_select.clearParameters();

        event_select.setInt(stmt_index++,alert_entry.sequence);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.year);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.month);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.day_of_month);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.day_of_week);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.hour);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.minute);
        event_select.setInt(stmt_index++,alert_entry.time_descriptor.second);
        event_select.setString(stmt_index++,san_wwn);
        rs = event_select.executeQuery();
        stmt_index = 1;
        // rs.first() relies on the scroll-insensitive type set in prepStmts.
        if (! rs.first())
        {
          event_insert.clearParameters();

          event_insert.setInt(stmt_index++,alert_entry.alert_type);
          event_insert.setInt(stmt_index++,alert_entry.file);
          event_insert.setInt(stmt_index++,alert_entry.line);
          event_insert.setString(stmt_index++,alert_entry.message);
          // The static AlertLogEntry.length goes into every row, not a per-entry value.
          event_insert.setInt(stmt_index++,AlertLogEntry.length);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.year);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.month);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.day_of_month);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.day_of_week);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.hour);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.minute);
          event_insert.setInt(stmt_index++,alert_entry.time_descriptor.second);
          event_insert.setString(stmt_index++,san_wwn);
          event_insert.setInt(stmt_index++,alert_entry.sequence);
          event_insert.setInt(stmt_index++,updatedSortSeq++);
          event_insert.addBatch();
          insert_batch = true;
        }
        rs.close();
      }
      if (insert_batch)
      {
        event_insert.executeBatch();
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    finally
    {
      closeStmts();
    }
  }



  public void UpdateDatabase()
  //===================================================================
  {
    // Callers going through DatabaseInterface get an UnsupportedOperationException here.
    throw new java.lang.UnsupportedOperationException(
      "Method UpdateDatabase() not yet implemented.");
  }


  /**
   * Closes any existing statements first, then prepares all five on eventcon; a failure part-way
   * leaves the later fields null after closeStmts cleared them.
   */
  public void prepStmts()
  //===================================================================
  {
    closeStmts();
    try
    {
       event_all_delete  = AppSettings.eventcon.prepareStatement(
         "DELETE FROM EventLogTable WHERE alert_type != ? AND san_wwn = ?",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      event_insert = AppSettings.eventcon.prepareStatement(
        "INSERT INTO EventLogTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      event_delete = AppSettings.eventcon.prepareStatement(
        "DELETE FROM EventLogTable WHERE "
        + "sequence = ? "
        + "AND year = ? "
        + "AND month = ? "
        + "AND day_of_month = ? "
        + "AND day_of_week = ? "
        + "AND hour = ? "
        + "AND minute = ? "
        + "AND second = ? "
        + "AND alert_type != ? "
        + " AND san_wwn = ? "
        + "AND sort_seq = ? "
        ,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      event_all_select  = AppSettings.eventcon.prepareStatement(
        "SELECT * FROM EventLogTable WHERE alert_type != ? AND san_wwn = ?",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      event_select = AppSettings.eventcon.prepareStatement(
        "SELECT * FROM EventLogTable WHERE "
        + "sequence = ? "
        + "AND year = ? "
        + "AND month = ? "
        + "AND day_of_month = ? "
        + "AND day_of_week = ? "
        + "AND hour = ? "
        + "AND minute = ? "
        + "AND second = ? "
        + "AND san_wwn = ?"
        ,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch(Exception ex){Convert.DisplayStackTrace(ex);}
  }


  /**
   * Each non-null statement is closed separately, so one failed close does not stop the rest; all
   * fields are then nulled so the lazy null checks prepare them again.
   */
  private void closeStmts()
  //===================================================================
  {
    PreparedStatement[] stmts = {event_all_delete, event_insert, event_delete,
                                 event_all_select, event_select};
    for (int k = 0; k < stmts.length; k++)
    {
      if (stmts[k] != null)
      {
        try { stmts[k].close(); } catch(Exception ex){Convert.DisplayStackTrace(ex);}
      }
    }
    event_all_delete = null;
    event_insert     = null;
    event_delete     = null;
    event_all_select = null;
    event_select     = null;
  }


  /**
   * Walks the list from the end, calling removeAll on each non-null entry, then clears the list;
   * an empty list is left as it is.
   */
  public void removeAll()
  //===================================================================
  {
    // remove all the alert entries
    if(alert_entries.size() > 0)
    {
      AlertLogEntry tmpEntry = null;

      for(int j = alert_entries.size()-1; j >= 0; j--)
      {
        tmpEntry = (AlertLogEntry) alert_entries.get(j);
        if(tmpEntry != null)
        {
          tmpEntry.removeAll();
        }
      }
      alert_entries.clear();
    }
  }

}  // ReadEventLogDatabase
