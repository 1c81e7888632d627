/*
 * Parses one debug-trace status page from a controller and appends its trace text to a
 * per-controller log file, keeping a parse offset in the DebugTrace table. The constructor does
 * all the work: it decodes the header and byte counts, looks up the controller's identifier and
 * slot, trims the log when it would pass a size limit, and scans the text for ALERT lines. It then
 * inserts or updates the DebugTrace row for the WWN and cluster pair. Statements are prepared
 * lazily by PrepStmts on the shared AppSettings connection and closed before the constructor
 * returns. An ALERT line cut off at the end of a chunk is held in a "tmp"-prefixed file and parsed
 * again with the next chunk.
 */
package com.telrazo.rts.ses.debugtrace;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DebugReadTraceStatus
{
	int page_code;
	int response_code; 
	int response_length; 
	long generation_code;
	int additional_response_code; 
	int bytes_returned;
	int bytes_left_in_buffer; 
	int system_id;
	String san_wwn = "";
	/**
	 * Text parsed in the latest run, set together with db_offset only when trace bytes were
	 * returned and the database steps get that far.
	 */
	String str = "";
	int db_offset = 0;
	PreparedStatement ctrlQuery = null;
	PreparedStatement ctrlConfigQuery = null;
	PreparedStatement debugQuery = null;
	PreparedStatement debugInsert = null;
	PreparedStatement debugUpdate = null;

	/**
	 * Runs the whole parse and logging pass, so building an instance has file and database side
	 * effects. Every SQL, I/O or runtime failure is reported and swallowed, so the constructor
	 * returns normally.
	 */
	public DebugReadTraceStatus (UnsignedByteArray dtr_status, String san_wwn, String ctrl_cluster_id, boolean initial_poll, int system_id) 
	{
		int offset = 0;
		
		this.san_wwn = san_wwn;
		this.system_id = system_id;
		//Get the page header information
		int[] page_header = dtr_status.getBytes(offset, 9);
		this.page_code = page_header[0];
		this.response_code = page_header[1];
		this.response_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		this.generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
		this.additional_response_code = page_header[8];
		offset += 9;
		// Three bytes after the header are skipped, so the byte counts sit at offsets 12 to 19 and
		// the trace text starts at offset 20.
		offset += 3;
		
		int[] tmp_bytes = dtr_status.getBytes(offset, 8);
		// Convert takes the array, a byte count and a start index: bytes 0-3 give bytes_returned
		// and bytes 4-7 give bytes_left_in_buffer.
		this.bytes_returned = Convert.convertHexArrayToInt(tmp_bytes, 4, 0);
		this.bytes_left_in_buffer = Convert.convertHexArrayToInt(tmp_bytes, 4, 4);
		offset += 8;
		// Shared static state: only an initial poll reports the bytes still buffered, and every
		// other poll resets the value to 0.
		if (initial_poll)
			AppSettings.bytes_remaining = bytes_left_in_buffer;
		else
			AppSettings.bytes_remaining = 0;
		// With zero bytes returned, nothing is logged and no statement is prepared or closed.
		if (this.bytes_returned > 0)
		{
			String trace_str = "";
			int[] temp_trace = dtr_status.getBytes(offset, bytes_returned);
			// If the requested trace bytes cannot be read, the constructor returns before any
			// database or file work.
			if (temp_trace == null)
				return;
			trace_str = Convert.convertHexArrayToString(temp_trace, bytes_returned, 0);
			
			
			ResultSet rs = null;
			try
			{
				ResultSet rs_ctrl;
				
				// Log size limit in characters; trimming keeps the last 153600 characters.
				int max_file_size = 204800;
				//  Find out if there are already entries for this WWN
				if (debugQuery == null)
					PrepStmts();
				debugQuery.clearParameters ();
				debugQuery.setString (1, san_wwn);
				debugQuery.setString (2, ctrl_cluster_id);
				rs = debugQuery.executeQuery();
				// On an empty scroll-insensitive result, first() leaves no current row, so
				// getRow() is 0 and the insert branch runs instead of the update branch.
				rs.first();
				// if table has no entries for that wwn
				if (rs.getRow()==0)
				{
					int post_index = 0;
					int alert_index = 0;
					String pu_text = "Powering Up : ";
					String poll_error = "Controller ";
					String ctrl = "";
					String new_str = "";
					StringBuffer sb;
					char[] temp_char = null;
					int tr_offset = 0;
					String last_bytes = "";
					FileWriter fw_new;
					int slot_id = -1;
					
					//Find the name of the current controller that debug info came from
					if (ctrlConfigQuery == null)
						PrepStmts();
					ctrlConfigQuery.clearParameters ();
					ctrlConfigQuery.setString (1, ctrl_cluster_id);
					ctrlConfigQuery.setString (2, san_wwn);
					rs_ctrl = ctrlConfigQuery.executeQuery ();
					// The serial number from ControllerConfiguration is preferred and Controller's
					// unique id is the fallback; with neither row, ctrl stays "" and slot_id stays
					// -1.
					if (rs_ctrl.first())
					{
						ctrl = rs_ctrl.getString("controller_serial_number");
						slot_id = rs_ctrl.getInt("slot_id");
						// The stored slot plus one is the number shown in the messages, so a
						// stored slot 1 appears as "Slot 2".
						slot_id++;
					}
					else
					{
						rs_ctrl.close();
						if (ctrlQuery == null)
							PrepStmts();
						ctrlQuery.clearParameters ();
						ctrlQuery.setString (1, ctrl_cluster_id);
						ctrlQuery.setString (2, san_wwn);
						rs_ctrl = ctrlQuery.executeQuery ();
						if (rs_ctrl.first())
						{
							ctrl = rs_ctrl.getString("controller_unique_id");
							slot_id = rs_ctrl.getInt("slot_id");
							slot_id++;
						}
					}
					rs_ctrl.close();
					
					//	Strip the controller name down so that it will work with filenames, then set the filename
					String ctrl_name = ctrl.substring(10, ctrl.length());
					ctrl_name += ".log";
					sb = new StringBuffer(new_str);
					File file = new File(ctrl_name);
					if (!file.exists())
						temp_char = new char[4];
					//  find the length of the file
					tr_offset += file.length();
					new_str = sb.toString();
					int str_len = new_str.length();
					int file_len = (int)file.length();
					int trace_len = trace_str.length();
					// Trimming happens once while AppSettings.trim_file is false; this class sets
					// the flag and never clears it.
					if ((file_len + trace_len) > max_file_size)
					{
						if (AppSettings.trim_file == false)
						{
							System.runFinalization();
							System.gc();
							FileReader fr = new FileReader(file);
							temp_char = new char[file_len];
							fr.read(temp_char);
							fr.close();
							
							// keep only the last 153600 characters of the log
							sb.append(temp_char);
							new_str = sb.toString();
							// With a 210000-character file, substring(56400) keeps the final
							// 153600 characters, which overwrite the log.
							new_str = new_str.substring(file_len - 153600);
							tr_offset -= trace_len;
							FileWriter fw = new FileWriter(file);
							try {
								fw.write(new_str);
							} finally {
								fw.close();
							}
							AppSettings.trim_file = true;
						}
					}
						
						
					
					File tmp_file = new File ("tmp" + ctrl_name);
					StringBuffer tmp_sb = new StringBuffer();
					// A leftover temporary file from an earlier cut-off ALERT line is deleted once
					// it has been read.
					if (tmp_file.exists())
					{
						FileReader fr = new FileReader(file);
						char[] temp = new char[(int)file.length()];
						fr.read(temp);
						sb.append(temp);
						fr.close();
						
						tmp_file.delete();
					}
					tmp_sb.append(trace_str);
					new_str = tmp_sb.toString();
					int new_index = new_str.indexOf("ALERT");
					int post_m = -1;
					FileWriter fw = null;
					last_bytes = "";
					fw_new = null;
					String temp = "";
					poll_error = "";
					boolean add_newline = true;
					// A full 2048-byte chunk gets no trailing newline, and neither does a chunk
					// that ends inside an ALERT line.
					if (this.bytes_returned == 2048)
						add_newline = false;
					// Each ALERT is followed to its line end; a POST before that newline moves the
					// scan past POST, otherwise it stays just after ALERT.
					while (new_index != -1)
					{
						alert_index = new_index;
						new_index += "ALERT".length();
						post_m = new_str.indexOf("\n",new_index);
						// No newline after ALERT: the text from ALERT's start onward is saved to
						// the temporary file and the scan stops.
						if (post_m == -1)
						{
							// incomplete alert line: keep it in the temporary file
							alert_index = new_index - 5;
							last_bytes = new_str.substring(alert_index);
							fw_new = new FileWriter("tmp" + ctrl_name);
							try {
								fw_new.write(last_bytes);
							} finally {
								fw_new.close();
							}
							add_newline = false;
							new_index = -1;
							continue;
						}
						post_index = new_str.indexOf("POST",new_index);
						// For "xx ALERT a POST Reboot b\n", ALERT is at 3, the scan moves to 8,
						// the newline is at 24 and POST at 11, so the scan moves to 15 and the
						// text is " Reboot b".
						if (post_index < post_m && post_index != -1)
						{
							new_index = post_index + "POST".length();
							if (!initial_poll)
							{
								temp = new_str.substring(new_index, post_m);
								// Text from "Reboot" on is kept, or all of it when "Reboot" is
								// absent because Math.max turns -1 into 0; the example above
								// yields "Reboot b".
								poll_error = "Controller in Slot "+ slot_id +" (s/n:" + ctrl + ") " + pu_text + temp.substring(Math.max(temp.indexOf("Reboot"), 0)) + "";	
							}
						}
						else
						{
							post_index = -1;
							alert_index = new_index;
							if (!initial_poll)
							{
								temp = new_str.substring(new_index, post_m);
								poll_error = "Controller in Slot "+ slot_id +" (s/n:" + ctrl + ") " + temp + "";	
							}
						}
						
						new_index = new_str.indexOf("ALERT",new_index);
					}
					if (add_newline)
						trace_str = trace_str + "\n";
					
					// The offset is just past the last POST when it follows the last ALERT
					// position, otherwise that ALERT position; it is measured within new_str, not
					// the log file.
					if (post_index > alert_index)
						tr_offset = post_index + "POST".length();
					else						
						tr_offset = alert_index;
					// Both indexes start at 0, so text without any ALERT gives 0 here and the
					// offset becomes the full text length.
					if (tr_offset == 0)
						tr_offset = new_str.length();
					str = new_str;
					db_offset = tr_offset;
					//  Add an entry for the current WWN to the table so next time it won't be empty
					if (debugInsert == null)
						PrepStmts();
					debugInsert.clearParameters();
					// Values are bound by position, so their order must match the DebugTrace
					// column order: an empty string, the system id, the cluster id, the offset,
					// then the WWN.
					debugInsert.setString(1, "");
					debugInsert.setInt(2, system_id);
					debugInsert.setString(3, ctrl_cluster_id);
					debugInsert.setInt(4, tr_offset);
					debugInsert.setString(5, san_wwn);
					debugInsert.execute();
					// The chunk is appended after the row is inserted, so a failed insert skips
					// the log write.
					fw = new FileWriter(file, true);
					try {
						fw.write(trace_str);
					} finally {
						fw.close();
					}
				}
				// if there are entries for the current wwn
				else
				{
					int post_index = 0;
					int alert_index = 0;
					String pu_text = "Powering Up : ";
					String poll_error = "Controller ";
					String ctrl = "";
					int slot_id = -1;
					
					//Find the name of the current controller that debug info came from
					if (ctrlConfigQuery == null)
						PrepStmts();
					ctrlConfigQuery.clearParameters ();
					ctrlConfigQuery.setString (1, ctrl_cluster_id);
					ctrlConfigQuery.setString (2, san_wwn);
					rs_ctrl = ctrlConfigQuery.executeQuery ();
					if (rs_ctrl.first())
					{
						ctrl = rs_ctrl.getString("controller_serial_number");
						slot_id = rs_ctrl.getInt("slot_id");
						slot_id++;
					}
					else
					{
						rs_ctrl.close();
						if (ctrlQuery == null)
							PrepStmts();
						ctrlQuery.clearParameters ();
						ctrlQuery.setString (1, ctrl_cluster_id);
						ctrlQuery.setString (2, san_wwn);
						rs_ctrl = ctrlQuery.executeQuery ();
						if (rs_ctrl.first())
						{
							ctrl = rs_ctrl.getString("controller_unique_id");
							slot_id = rs_ctrl.getInt("slot_id");
							slot_id++;
						}
					}
					rs_ctrl.close();
					
					//	Strip the controller name down so that it will work with filenames, then set the filename
					String ctrl_name = ctrl.substring(10, ctrl.length());
					ctrl_name += ".log";
					File file = new File(ctrl_name);
					char[] temp_char = null;
					
					if (!file.exists())
						temp_char = new char[4];
					String new_str = "";
					int str_len = 0;
					StringBuffer sb = new StringBuffer(new_str);
					
					//  Set the buffer count to the offset
					int tr_offset = rs.getInt("offset");
					new_str = sb.toString();
					str_len = new_str.length();
					
					// The same one-time trim as the insert branch, applied to the existing log.
					if ((file.length() + trace_str.length()) > max_file_size)
					{
						if (AppSettings.trim_file == false)
						{
							System.runFinalization();
							System.gc();
							FileReader fr = new FileReader(file);
							temp_char = new char[(int)file.length()];
							fr.read(temp_char);
							fr.close();
							
							// keep only the last 153600 characters of the log
							sb.append(temp_char);
							new_str = sb.toString();
							new_str = new_str.substring((int)(file.length() - 153600));
							tr_offset -= trace_str.length();
							FileWriter fw = new FileWriter(file);
							try {
								fw.write(new_str);
							} finally {
								fw.close();
							}
							AppSettings.trim_file = true;
						}
					}
					
					
					File tmp_file = new File ("tmp" + ctrl_name);
					StringBuffer tmp_sb = new StringBuffer();
					if (tmp_file.exists())
					{
						FileReader fr = new FileReader(tmp_file);
						char[] temp = new char[(int)tmp_file.length()];
						fr.read(temp);
						tmp_sb.append(temp);
						fr.close();
						
						tmp_file.delete();
					}
					// The pending text is already in the log, so it is parsed again but not written again.
					int pending_len = tmp_sb.length();
					tmp_sb.append(trace_str);
					new_str = tmp_sb.toString();
					int index = new_str.indexOf("ALERT");
					int post_m = -1;
					FileWriter fw = null;
					String last_bytes = "";
					FileWriter fw_new = null;
					String temp = "";
					poll_error = "";
					boolean add_newline = true;
					if (this.bytes_returned == 2048)
						add_newline = false;
					
					// Same ALERT and POST scan as the insert branch, now over the pending text
					// followed by the new chunk.
					while (index != -1)
					{
						alert_index = index;
						index += "ALERT".length();
						post_m = new_str.indexOf("\n",index);
						if (post_m == -1)
						{
							// incomplete alert line: keep it in the temporary file
							alert_index = index - 5;
							last_bytes = new_str.substring(alert_index);
							fw_new = new FileWriter("tmp" + ctrl_name);
							try {
								fw_new.write(last_bytes);
							} finally {
								fw_new.close();
							}
							index = -1;
							add_newline = false;
							continue;
						}
						post_index = new_str.indexOf("POST",index);
						if (post_index < post_m && post_index != -1)
						{
							index = post_index + "POST".length();
							if (!initial_poll)
							{
								temp = new_str.substring(index, post_m);
								poll_error = "Controller in Slot "+ slot_id +" (s/n:" + ctrl + ") " + pu_text + temp.substring(Math.max(temp.indexOf("Reboot"), 0)) + "";	
							}
						}
						else
						{
							post_index = -1;
							alert_index = index;
							if (!initial_poll)
							{
								temp = new_str.substring(index, post_m);
								poll_error = "Controller in Slot "+ slot_id +" (s/n:" + ctrl + ")" + temp + "";	
							}
						}
						
						index = new_str.indexOf("ALERT",index);
					}
					// The newline is added to new_str, so it is part of the text appended below.
					if (add_newline)
						new_str = new_str + "\n";
					
					if (post_index > alert_index)
						tr_offset = post_index + "POST".length();
					else						
						tr_offset = alert_index;
					if (tr_offset == 0)
						tr_offset = new_str.length();
					str = new_str;
					db_offset = tr_offset;
					//  Update the entry for the current WWN to the table so next time it will contain entries
					if (debugUpdate == null)
						PrepStmts();
					// Only the offset changes; the row is matched by WWN and cluster id.
					debugUpdate.clearParameters();
					debugUpdate.setInt(1, tr_offset);
					debugUpdate.setString(2, san_wwn);
					debugUpdate.setString(3, ctrl_cluster_id);
					debugUpdate.execute();
					fw = new FileWriter(file, true);
					try {
						// Skipping pending_len characters writes only the new chunk, plus any
						// added newline.
						fw.write(new_str.substring(pending_len));
					} finally {
						fw.close();
					}
				}
				rs.close();
			}
			catch (SQLException ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			catch (Error ex)
			{
				ex.printStackTrace(System.out);
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			finally
			{
				try
				{
					if (rs != null)
						rs.close();
				}
				catch (SQLException ex)
				{
					Convert.DisplayStackTrace(ex);
				}
				// The statements are closed on every path, so each instance prepares its own set
				// when it next needs them.
				Convert.closeStatement(ctrlQuery);
				Convert.closeStatement(ctrlConfigQuery);
				Convert.closeStatement(debugQuery);
				Convert.closeStatement(debugInsert);
				Convert.closeStatement(debugUpdate);
			}
		}
	}
	
	/**
	 * Prepares all five statements on the shared AppSettings.con. On failure the error is printed
	 * and any unprepared field stays null, so the caller's next use throws and its generic catch
	 * reports it.
	 */
	public void PrepStmts ()
	{
		try 
		{
			// Scroll-insensitive result sets let the constructor call first() and getRow() on the
			// results.
			ctrlQuery = AppSettings.con.prepareStatement ("SELECT controller_unique_id, slot_id FROM Controller WHERE controller_cluster_id = ? AND san_wwn =?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ctrlConfigQuery = AppSettings.con.prepareStatement ("SELECT controller_serial_number, slot_id FROM ControllerConfiguration WHERE controller_cluster_id = ? AND san_wwn =?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			debugQuery = AppSettings.con.prepareStatement ("SELECT offset FROM DebugTrace WHERE san_wwn = ? AND controller_cluster_id = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			debugInsert = AppSettings.con.prepareStatement ("INSERT INTO DebugTrace VALUES (?,?,?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			debugUpdate = AppSettings.con.prepareStatement ("UPDATE DebugTrace SET offset = ? WHERE san_wwn = ? AND controller_cluster_id = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}			
	}
}
