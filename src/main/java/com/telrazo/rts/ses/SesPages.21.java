package com.telrazo.rts.ses;
import com.telrazo.rts.ses.disk.status.DiskStatusConfiguration;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.util.ResourceBundle;

/**
 * Keeps the disk status rows for the controller in this_ctrl_wwn in step with the descriptors held
 * in disk_status, and composes a localised message from res whenever a disk's status code changes.
 */
public class SesPages
{
	static ResourceBundle res;

	DiskStatusConfiguration disk_status = null;

	public static String this_ctrl_wwn;
	public static PrepStatement prepStmt;

	ResultSet rs = null;
	String error = "";
	int stmt_index = 1;
	boolean found_flag = false;
	int oldState = -1;
	boolean first_call = false;

	/**
	 * Works in two passes. The first deletes rows whose disk is no longer reported. The second
	 * batches an update for each known disk and an insert for each new one. Returns without
	 * touching the database when disk_status is null. Any exception is passed to
	 * Convert.DisplayStackTrace and swallowed, so batches not yet executed are dropped.
	 */
	void PopulateDatabase99()
	{
		if(disk_status == null)
		{
			return;
		}
		try
		{
			ResultSet rs = null;
			if(prepStmt.diskstatusQuery == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.diskstatusQuery.clearParameters();
			prepStmt.diskstatusQuery.setString(1, this_ctrl_wwn);
			rs = prepStmt.diskstatusQuery.executeQuery();
			// Moving past the last row lets rs.previous() walk the rows from last to first. JDBC
			// rejects afterLast() on a forward-only result set, so diskstatusQuery must be
			// prepared scrollable.
			rs.afterLast();

			String disk_unique = "";
			boolean found_flag = false;
			int d = -1;
			DiskStatusDescriptor disk_descriptor = null;
			while(rs.previous())
			{
				disk_unique = rs.getString("disk_unique");
				found_flag = false;
				// Linear scan per row, so cost is rows times num_desc. For example, 20 rows
				// against 20 descriptors makes up to 400 string comparisons.
				for(d = 0; d < disk_status.num_desc; ++d)
				{
					disk_descriptor = (DiskStatusDescriptor)disk_status.disk_descriptor.get(d);
					if(disk_unique.equals(disk_descriptor.unique_id))
					{
						found_flag = true;
						break;
					}
				}

				// Only rows with no descriptor of the same unique_id are deleted. The delete is
				// keyed by unique id and controller, so rows of other controllers stay untouched.
				if(found_flag == false)
				{
					if(prepStmt.diskstatusDelete == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.diskstatusDelete.clearParameters();
					prepStmt.diskstatusDelete.setString(1,disk_unique);
					prepStmt.diskstatusDelete.setString(2, this_ctrl_wwn);
					prepStmt.diskstatusDelete.execute();
				}
			}
			rs.close();

			String model;

			boolean insert_batch = false;
			if(prepStmt.diskstatusInsert == null)
			{
				prepStmt = new PrepStatement();
			}
			// Drops any batch left over from an earlier call that failed before executeBatch.
			// Without it, stale rows would be sent with this call's batch.
			prepStmt.diskstatusInsert.clearBatch();

			boolean update_batch = false;
			if(prepStmt.diskstatusUpdate == null)
			{
				prepStmt = new PrepStatement();
			}
			// Cleared for the same reason as the insert batch.
			prepStmt.diskstatusUpdate.clearBatch();

			int num_rows = -1;
			DiskChecker diskChecker = new DiskChecker();

			for(d = 0; d < disk_status.num_desc; ++d)
			{
				disk_descriptor = (DiskStatusDescriptor)disk_status.disk_descriptor.get(d);
				model = disk_descriptor.model;
				// Descriptors whose model contains "expander", in any letter case, are never
				// selected, updated or inserted. Their existing rows still survive the delete
				// pass, because their unique_id is found among the descriptors.
				if(model.toLowerCase().indexOf("expander") < 0)
				{
					if(prepStmt.diskstatusSelect == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.diskstatusSelect.clearParameters();
					prepStmt.diskstatusSelect.setString(1,disk_descriptor.unique_id);
					prepStmt.diskstatusSelect.setString(2, this_ctrl_wwn);
					rs = prepStmt.diskstatusSelect.executeQuery();
					// rs.first() also needs a scrollable result. A row for this disk and
					// controller means update; no row means insert.
					if(rs.first() == true)
					{
						// oldState is a field, so after the call it holds the status of the last
						// disk that already had a row.
						oldState = rs.getInt("status");
						error = "";
						// A message is composed only when the stored status differs from the
						// reported one. Only codes 0, 1, 2, 4 and 128 produce text; any other pair
						// leaves error empty.
						if(oldState != disk_descriptor.status)
						{
							if(disk_descriptor.status != 0)
							{
							}
							// The disk condition has changed
							switch(oldState)
							{
								case 0:
									switch(disk_descriptor.status)
									{
										case 1:
											error = res.getString("it_is_recommended_that")+
												res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+
												res.getString("be_replaced");
											break;
										case 2:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+
												" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+
												res.getString("is_unusable");
											break;
										case 4:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case 128:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case 1:
									switch(disk_descriptor.status)
									{
										case 0:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case 2:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case 4:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case 128:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case 2:
									switch(disk_descriptor.status)
									{
										case 0:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case 1:
											error = res.getString("it_is_recommended_that")+
												res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+
												res.getString("be_replaced");
											break;
										case 4:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case 128:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case 4:
									switch(disk_descriptor.status)
									{
										case 0:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
												error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_inserted_at")+
													res.getString("Bay")+" "+(disk_descriptor.bay+1)+"  "+res.getString("in_Enclosure")+
													" "+disk_descriptor.cabinet+".";
											break;
										case 1:
											error = res.getString("it_is_recommended_that")+
											res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("be_replaced");
											break;
										case 2:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case 128:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									// falls through
								case 128:
									switch(disk_descriptor.status)
									{
										case 0:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case 1:
											error = res.getString("it_is_recommended_that")+
											res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("be_replaced");
											break;
										case 2:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case 4:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
									}
									break;
								default:
									break;
							}
						}
						// stmt_index restarts at 1 for every disk. The update expects 38
						// placeholders in exactly this order: 18 descriptor values, then unique_id
						// and this_ctrl_wwn, then the same 18 values again. Adding a column means
						// changing both runs and the prepared SQL together.
						prepStmt.diskstatusUpdate.clearParameters();
						stmt_index = 1;
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.power_status);

						// where values
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.unique_id);
						prepStmt.diskstatusUpdate.setString(stmt_index++, this_ctrl_wwn);

						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.power_status);

						prepStmt.diskstatusUpdate.addBatch();
						// Set only once a row is queued, so executeBatch is skipped when every
						// disk was new, skipped or filtered out.
						update_batch = true;
					}
					else
					{
						// A disk seen for the first time gets a message only for status 1, 2, 4 or
						// 128. Status 0 and unknown codes leave error empty.
						error = "";
						switch(disk_descriptor.status)
						{
							case 1:
								error = res.getString("it_is_recommended_that")+
									res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
									res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+res.getString("be_replaced");
								break;
							case 2:
								error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+
									" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unusable");
								break;
							case 4:
								error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
									res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+".";
								break;
							case 128:
								error = res.getString("Disk")+" "+res.getString("sn_model")+
									"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
									res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+res.getString("is_unsupported");
								break;
						}
						if(first_call == false)
						{
						}

						// The insert expects 23 placeholders in this order. this_ctrl_wwn sits at
						// position 21, after enclosure_unique, not next to unique_id as in the
						// update. wizard_status is bound with setLong here but with setInt in the
						// update, so the column type must accept both.
						stmt_index = 1;
						prepStmt.diskstatusInsert.clearParameters();
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.unique_id);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.vendor);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.model);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.serial_number);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusInsert.setString(stmt_index++, this_ctrl_wwn);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.power_status);

						prepStmt.diskstatusInsert.addBatch();
						// Set only once a row is queued, so the insert batch runs only when at
						// least one new disk was found.
						insert_batch = true;
					}
					// Closes each select result before the next descriptor reuses
					// diskstatusSelect.
					rs.close();
				}
			}
			// Called before either batch is executed, so it runs while the table still holds the
			// previous state of updated and inserted disks.
			diskChecker.DisplayDisksInsertedDialog();

			// Updates are sent before inserts. A failure in the update batch jumps to the catch
			// block, and the queued inserts are then never executed.
			if(update_batch)
			{
				prepStmt.diskstatusUpdate.executeBatch();
			}

			if(insert_batch)
			{
				prepStmt.diskstatusInsert.executeBatch();
			}
		}
		catch(Exception ex)
		{
			// Deletes already executed in the first pass are not undone here when a later step
			// fails.
			Convert.DisplayStackTrace(ex);
		}
	}
}
