package com.telrazo.rts.ses;
import com.telrazo.rts.ses.disk.error.DiskErrorDescriptor;
import com.telrazo.rts.ses.disk.error.DiskErrorLog;
import com.telrazo.rts.ses.element.DiskDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

public class SesPages {
	
	/**
	 * Must be loaded before any threshold message is built.
	 */
	static ResourceBundle res = null;
	
	DiskErrorLog diskerrorlog;

	/**
	 * Shared by all instances and replaced as a whole when a statement is missing.
	 */
	public static PrepStatement prepStmt;
	
	public static String this_ctrl_wwn;
	public static int cur_system_id = 0;

	ResultSet rs = null;
	/**
	 * Holds the most recent threshold message, or empty when none has been set.
	 */
	String error = "";
	int num_rows = -1;
	int stmt_index = 1;
	boolean found_flag = false;
	DiskDescriptor disk_desc = null;
	
	/**
	 * Brings the disk-error table for this_ctrl_wwn in line with diskerrorlog. It deletes rows
	 * whose target_node_name matches no descriptor, inserts a row for each new disk and batches an
	 * update for each known one. Along the way it sets error to a message when a threshold is
	 * crossed.
	 */
	void PopulateDatabase86()
	{
		
		if (diskerrorlog == null) {
			return;
		}
		
		// first delete all stale database rows which do not
		// match any object in the memory structure
		
        	int num_rows = -1;
        	boolean disk_error_insert = false;
        	boolean disk_error_update = false;
        	boolean disk_error_delete = false;  
        	// These locals shadow the fields of the same name; disk_desc here has a different type
        	// from the field.
        	boolean found_flag = false;
        	
        	DiskErrorDescriptor disk_desc = null;
        	int d = -1;
        	String temp_name = "";
        	
			try {
				rs = null;
				// prepStmt is static, so replacing it here swaps every prepared statement for all
				// users of the class, not just the missing one.
				if (prepStmt.diskErrorSelect == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorSelect.clearParameters();
				prepStmt.diskErrorSelect.setString(1, this_ctrl_wwn);
				rs = prepStmt.diskErrorSelect.executeQuery();

				// Rows are walked from last to first with previous(), which needs a scrollable
				// result set.
				rs.afterLast();

				if (prepStmt.diskErrorDelete == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorDelete.clearBatch();

				while (rs.previous()) {
					temp_name = rs.getString("target_node_name");
					found_flag = false;
					// number_descriptors bounds the loop, so it must not exceed the size of
					// diskerrordescriptor.
					for (d = 0; d < diskerrorlog.number_descriptors; d++) {
						disk_desc = (DiskErrorDescriptor) diskerrorlog.diskerrordescriptor.get(d);
						// The match is an exact, case-sensitive comparison against every
						// descriptor, so cost grows as rows times descriptors.
						if (temp_name.equals(disk_desc.node_name)) {
							found_flag = true;
							break;
						}
					}
					if (!found_flag) {
						// delete the row in db
						disk_error_delete = true;
						prepStmt.diskErrorDelete.clearParameters();
						prepStmt.diskErrorDelete.setString(1, temp_name);
						prepStmt.diskErrorDelete.setString(2, this_ctrl_wwn);
						prepStmt.diskErrorDelete.addBatch();
					}
				}

				// executeBatch runs only if at least one delete was queued.
				if (disk_error_delete == true) {
					prepStmt.diskErrorDelete.executeBatch();
				}
				// Closed before rs is reused for the per-disk query below.
				rs.close();

				if (prepStmt.diskErrorInsert == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorInsert.clearBatch();
				disk_error_insert = false;

				if (prepStmt.diskErrorUpdate == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorUpdate.clearBatch();
				disk_error_update = false;
        		
        		
        		// Threshold and old-value holders start at -1 and are reassigned for each disk.
        		int misc_error_count_threshold = -1;
        		int medium_errors_threshold = -1;
        		int cmds_aborted_target_threshold = -1;
        		int cmds_aborted_initiator_threshold = -1;
        		int command_timeouts_threshold = -1;
        		int old_misc_error_count = -1;
        		int misc_error_rate_threshold = -1;
        		int old_medium_errors = -1;
        		int medium_errors_rate_threshold = -1;
        		int old_cmds_aborted_target = -1;
        		int cmds_aborted_target_rate_threshold = -1;
        		int old_cmds_aborted_initiator = -1;
        		int cmds_aborted_initiator_rate_threshold = -1;
        		int command_timeouts_rate_threshold = -1;
        		int old_command_timeouts = -1;
        		
        		
        		ResultSet thresholdInfo = null;
        		
        		
        		for (d = 0; d < diskerrorlog.number_descriptors; d++) {
        			disk_desc = (DiskErrorDescriptor) diskerrorlog.diskerrordescriptor.get(d);
        
        			if (prepStmt.diskErrorQuery == null) {
        				prepStmt = new PrepStatement();
        			}
        			
        			prepStmt.diskErrorQuery.clearParameters();
        			prepStmt.diskErrorQuery.setString(1, disk_desc.node_name);
        			rs = prepStmt.diskErrorQuery.executeQuery();
       			
        			
        			// Moving to the last row makes getRow() the row count; it is 0 when the result
        			// is empty.
        			rs.last();
        			num_rows = rs.getRow();
        			
        			// The disk has no stored row, so there is no previous value. Only absolute
        			// level checks apply, never rate checks.
        			if (num_rows == 0) {
        				
						if (prepStmt.diskThresholdSelect == null) {
							prepStmt = new PrepStatement();
						}
						
            			prepStmt.diskThresholdSelect.clearParameters();
            			prepStmt.diskThresholdSelect.setString(1, this_ctrl_wwn);
            			thresholdInfo = prepStmt.diskThresholdSelect.executeQuery();
        				
            			/*
            			 * The disk slot does not exist in the database. Create a new row and insert.
            			 * 
            			 */
            			
            			if (thresholdInfo.first()) {
        				
            				
            				// A threshold of -1 disables its check. Each exceeded check overwrites
            				// error, so only the last one survives, in the order misc, medium,
            				// aborted target, aborted initiator, timeouts.
            				misc_error_count_threshold = thresholdInfo.getInt("misc_error_count_threshold");
	        				if (misc_error_count_threshold != -1) {
	        					if (disk_desc.misc_error_count > misc_error_count_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Misc_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				medium_errors_threshold = thresholdInfo.getInt("medium_errors_threshold");
	        				if (medium_errors_threshold != -1) {
	        					if (disk_desc.medium_errors > medium_errors_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Medium_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
	        				
	        				cmds_aborted_target_threshold = thresholdInfo.getInt("commands_aborted_target_threshold");
	        				if (cmds_aborted_target_threshold != -1) {
	        					if (disk_desc.commands_aborted_target > cmds_aborted_target_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();
	        					}
	        				}
	        				

	        				
	        				cmds_aborted_initiator_threshold = thresholdInfo.getInt("commands_aborted_initiator_threshold");
	        				if (cmds_aborted_initiator_threshold != -1) {
	        					if (disk_desc.commands_aborted_initiator > cmds_aborted_initiator_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				
	        				command_timeouts_threshold = thresholdInfo.getInt("command_timeouts_threshold");
	        				if (command_timeouts_threshold != -1) {
	        					if (disk_desc.command_timeouts > command_timeouts_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Command_Timeout"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();
	        					}
	        				}
	        				
            			}
            			
            			// Closed whether or not a threshold row was found, since a new result set
            			// is opened for every disk.
            			thresholdInfo.close();
        				
        				// insert new data into the database
        				prepStmt.diskErrorInsert.clearParameters();
        				
        				prepStmt.diskErrorInsert.setInt(1, disk_desc.misc_error_count);
        				prepStmt.diskErrorInsert.setInt(2, disk_desc.slow_commands);
        				prepStmt.diskErrorInsert.setInt(3, disk_desc.medium_errors);
        				prepStmt.diskErrorInsert.setInt(4, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorInsert.setInt(5, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorInsert.setInt(6, disk_desc.command_timeouts);
        				// The name is stored trimmed, while the delete pass compares stored names
        				// with node_name as it is.
        				prepStmt.diskErrorInsert.setString(7, disk_desc.node_name.trim());
        				prepStmt.diskErrorInsert.setInt(8, cur_system_id);
        				prepStmt.diskErrorInsert.setString(9, this_ctrl_wwn);
        				// Each insert runs at once rather than through the insert batch.
        				prepStmt.diskErrorInsert.executeUpdate();
        			}
        			else {
        				/*
        				 * There is atleast one row returned by the query.
        				 */
        				rs.first();
        				
        				if (prepStmt.diskThresholdSelect == null) {
        					prepStmt = new PrepStatement();
        				}
						
            			prepStmt.diskThresholdSelect.clearParameters();
            			prepStmt.diskThresholdSelect.setString(1, this_ctrl_wwn);
            			thresholdInfo = prepStmt.diskThresholdSelect.executeQuery();
            			
            			// Without a threshold row no check runs, but the counters are still
            			// updated below.
            			if (thresholdInfo.first()) {
            				
        				// Get the value of old_misc_error_count value from query
        				old_misc_error_count = rs.getInt("misc_error_count");
        				// Checks run only when the count rose since the stored value. An equal or
        				// lower count skips both the level and the rate check.
        				if (disk_desc.misc_error_count > old_misc_error_count)
        				{
            				
            				/*
            				 * Check if the value of misc_error_count has crossed the threshold value.
            				 * The error is set if the old_misc_error_count value is less than/equal
            				 * to the threshold and the current misc_error_count is greater than it.
            				 */
	        				misc_error_count_threshold = thresholdInfo.getInt("misc_error_count_threshold");
	        				if (misc_error_count_threshold != -1) {
	        					// Edge-triggered, so the message fires only on the pass that
	        					// crosses the threshold. With threshold 10, old 8 and new 12 it
	        					// fires; on the next pass old is 12 and it stays quiet.
	        					if ((disk_desc.misc_error_count > misc_error_count_threshold) && (old_misc_error_count <= misc_error_count_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Misc_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				misc_error_rate_threshold = thresholdInfo.getInt("misc_error_rate_threshold");
	        				if (misc_error_rate_threshold != -1) {
	        					// The rate is the increase since the stored row. With threshold 5,
	        					// old 20 and new 27, the delta of 7 sets the message.
	        					if ((disk_desc.misc_error_count - old_misc_error_count) > misc_error_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Misc_Errors"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				

        				// Stored counter columns are named differently from the descriptor fields
        				// and the threshold columns.
        				old_medium_errors = rs.getInt("medium_errors");
        				if (disk_desc.medium_errors > old_medium_errors)
        				{
	        				medium_errors_threshold = thresholdInfo.getInt("medium_errors_threshold");
	        				if (medium_errors_threshold != -1) {
	        					if ((disk_desc.medium_errors > medium_errors_threshold) && (old_medium_errors <= medium_errors_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Medium_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
	        				
	        				medium_errors_rate_threshold = thresholdInfo.getInt("medium_errors_rate_threshold");
	        				if (medium_errors_rate_threshold != -1) {
	        					if ((disk_desc.medium_errors - old_medium_errors) > medium_errors_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Medium_Errors"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
        				}
        				
        				old_cmds_aborted_target = rs.getInt("target_cmd_aborted");
        				if (disk_desc.commands_aborted_target > old_cmds_aborted_target)
        				{
	        				cmds_aborted_target_threshold = thresholdInfo.getInt("commands_aborted_target_threshold");
	        				if (cmds_aborted_target_threshold != -1) {
	        					if ((disk_desc.commands_aborted_target > cmds_aborted_target_threshold) && (old_cmds_aborted_target <= cmds_aborted_target_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				// The rate threshold column uses the cmds_ prefix, while the level
	        				// column uses commands_.
	        				cmds_aborted_target_rate_threshold = thresholdInfo.getInt("cmds_aborted_target_rate_threshold");
	        				if (cmds_aborted_target_rate_threshold != -1) {
	        					if ((disk_desc.commands_aborted_target - old_cmds_aborted_target) > cmds_aborted_target_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				
        				old_cmds_aborted_initiator = rs.getInt("initiator_cmd_aborted");
        				if (disk_desc.commands_aborted_initiator > old_cmds_aborted_initiator)
        				{

	        				cmds_aborted_initiator_threshold = thresholdInfo.getInt("commands_aborted_initiator_threshold");
	        				if (cmds_aborted_initiator_threshold != -1) {
	        					if ((disk_desc.commands_aborted_initiator > cmds_aborted_initiator_threshold) && (old_cmds_aborted_initiator <= cmds_aborted_initiator_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				cmds_aborted_initiator_rate_threshold = thresholdInfo.getInt("cmds_aborted_initiator_rate_threshold");
	        				if (cmds_aborted_initiator_rate_threshold != -1) {
	        					if ((disk_desc.commands_aborted_initiator - old_cmds_aborted_initiator) > cmds_aborted_initiator_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				
        				old_command_timeouts = rs.getInt("command_timeout");
        				if (disk_desc.command_timeouts > old_command_timeouts)
        				{
	        				command_timeouts_threshold = thresholdInfo.getInt("command_timeouts_threshold");
	        				if (command_timeouts_threshold != -1) {
	        					if ((disk_desc.command_timeouts > command_timeouts_threshold) && (old_command_timeouts <= command_timeouts_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Command_Timeout"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				command_timeouts_rate_threshold = thresholdInfo.getInt("command_timeouts_rate_threshold");
	        				if (command_timeouts_rate_threshold != -1) {
	        					if ((disk_desc.command_timeouts - old_command_timeouts) > command_timeouts_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Timedout"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
            			}

        				thresholdInfo.close();
        					        			
        				prepStmt.diskErrorUpdate.clearParameters();
        				// Parameters are positional: six counters, node_name, misc_error_count,
        				// this_ctrl_wwn, then five counters, thirteen in all. Any reordering must
        				// match the placeholders of diskErrorUpdate.
        				stmt_index = 1;
        				disk_error_update = true;
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.misc_error_count);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.slow_commands);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.medium_errors);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.command_timeouts);
        				
        				prepStmt.diskErrorUpdate.setString(stmt_index++, disk_desc.node_name);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.misc_error_count);
        				prepStmt.diskErrorUpdate.setString(stmt_index++, this_ctrl_wwn);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.slow_commands);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.medium_errors);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.command_timeouts);
        				// Queued here and executed once after all descriptors have been processed.
        				prepStmt.diskErrorUpdate.addBatch();
        			}		
        			
        			// Closes the per-disk query result before the next descriptor reuses rs.
        			rs.close();
        		}
        		
			        if (disk_error_insert == true) {
			        	prepStmt.diskErrorInsert.executeBatch();
			        }
			        if (disk_error_update == true) {
			        	prepStmt.diskErrorUpdate.executeBatch();
			        }
			        
		        } catch (SQLException ex) {
			        // Any SQLException ends the whole pass. Deletes already executed stay, but the
			        // pending update batch is never executed.
			        Convert.DisplayStackTrace(ex);
			        }
	}}
