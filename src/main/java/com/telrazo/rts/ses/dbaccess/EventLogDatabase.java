/*
 * Writes one device's alert log entries into EventLogTable over AppSettings.eventcon.
 * QueryDatabase makes sure the event connection exists and hands off to InsertIntoDatabase. That
 * method batches one row per entry, clears the device's old rows through DeleteRemovedDevices,
 * runs the batch and closes the statements. Statements live in two fields, are prepared on demand
 * and are set back to null when closed.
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

public class EventLogDatabase implements DatabaseInterface 
{
	PreparedStatement event_delete	= null;
	PreparedStatement event_insert	= null;
	
	ArrayList alert_entries;
	String san_wwn;
	
	public EventLogDatabase(ArrayList alert_entries, String san_wwn)
	{
		this.alert_entries = alert_entries;
		this.san_wwn = san_wwn;
	}
	
	public void DeleteRemovedDevices()
	{
		// Called alone, this method prepares and closes its own statements. Called from
		// InsertIntoDatabase, the statements already exist, so it leaves them open for the batch
		// that runs next.
		boolean own_stmts = (event_delete == null);
		try
		{
			if(own_stmts)
				prepStmts();
			event_delete.clearParameters();
			// Removes every row for this san_wwn except those with alert_type 255.
			event_delete.setInt(1, 255);
			event_delete.setString(2, this.san_wwn);
			event_delete.executeUpdate();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		finally
		{
			if(own_stmts)
				closeStmts();
		}
	}
	
	public void QueryDatabase()
	{
		if(AppSettings.eventcon == null)
		{
			AppSettings.CreateEventDatabase();
		}
		
		// A null entry list writes nothing and leaves existing rows alone.
		if(alert_entries == null) return;
		this.InsertIntoDatabase();
	}
	
	public void InsertIntoDatabase()
	{
		try
		{
			if(event_insert == null)
				prepStmts();
			event_insert.clearBatch();
			
			int stmt_index = 1;
			boolean insert_batch = false;
			// The sort sequence continues after the last stored one: if that was 41, three entries
			// get 42, 43 and 44.
			int sortSeq = EventLogTableModel.getLastSortSeq(this.san_wwn)+1;
			
			for(Iterator i=this.alert_entries.iterator();i.hasNext();)
			{
				AlertLogEntry alert_entry = (AlertLogEntry)i.next();
				stmt_index = 1;
				event_insert.clearParameters();
				
				event_insert.setInt(stmt_index++, alert_entry.alert_type);
				event_insert.setInt(stmt_index++, alert_entry.file);
				event_insert.setInt(stmt_index++, alert_entry.line);
				event_insert.setString(stmt_index++, alert_entry.message);
				// AlertLogEntry.length is static, so every row gets the same value.
				event_insert.setInt(stmt_index++, AlertLogEntry.length);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.year);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.month);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.day_of_month);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.day_of_week);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.hour);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.minute);
				event_insert.setInt(stmt_index++, alert_entry.time_descriptor.second);
				event_insert.setString(stmt_index++, san_wwn);
				event_insert.setInt(stmt_index++, alert_entry.sequence);
				event_insert.setInt(stmt_index++, sortSeq++);
				event_insert.addBatch();
				insert_batch = true;
			}
			// Only a non-empty batch triggers the delete, so an empty entry list leaves the table
			// unchanged; deleting first means the new rows replace the device's old ones.
			if(insert_batch)
			{
				this.DeleteRemovedDevices();
				event_insert.executeBatch();
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		finally
		{
			// The statements are closed even after an error, so the next call prepares fresh ones.
			closeStmts();
		}
	}
	
	public void UpdateDatabase()
	{}
	
	public void prepStmts()
	{
		try
		{
			event_delete = AppSettings.eventcon.prepareStatement(
					"DELETE FROM EventLogTable WHERE alert_type != ? AND san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			
			// With no column list, the parameter order set in InsertIntoDatabase must match the
			// table's column order.
			event_insert = AppSettings.eventcon.prepareStatement(
					"INSERT INTO EventLogTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	private void closeStmts()
	{
		// Separate try blocks mean a failed close of one statement does not stop the other from
		// being closed or both fields from being nulled.
		try
		{
			if(event_delete != null)
				event_delete.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		try
		{
			if(event_insert != null)
				event_insert.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		event_delete = null;
		event_insert = null;
	}
}
