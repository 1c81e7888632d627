package com.telrazo.rts.ses;
import com.telrazo.rts.ses.raid.profile.RaidProfile;
import com.telrazo.rts.ses.raid.profile.RaidProfileDescriptor;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Mirrors in-memory profile and user data into database rows for the controller named by
 * this_ctrl_wwn. It deletes rows the data no longer lists, then inserts or updates the rest.
 */
public class SesPages
{
	RaidStatus raidStatus;
	RaidProfile raidprofile;
	SANUser san_user;
	static long raid_generation_code;
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	/**
	 * Every instance shares this holder, so parameters and batches set on its statements are seen
	 * by all callers. It must already be non-null, because only its statement fields are checked
	 * before use.
	 */
	public static PrepStatement prepStmt;
	ResultSet rs = null;
	int num_rows = -1;
	int stmt_index = 1;
	boolean found_flag = false;
	
	/* this method clears out any entries in the database where the entry's
	 * profile code does not exist, and it updates or inserts profiles found
	 */
	void PopulateDatabase88()
	{
		// Without profile data the method returns before the delete pass, so existing rows are
		// kept rather than cleared.
		if (raidprofile == null)
		{
			return;
		}
		
		// The database is rewritten only when the status generation differs from the stored static
		// code. With no status it always proceeds.
		if (raidStatus != null && raid_generation_code == raidStatus.generation_code)
		{
			// then we don't need to update the database
			return;
		}
		
		try
		{
			//prepare to see if any records need deleting from the database
			rs = null;
			if (prepStmt.profSelect == null)
			{
				// This replaces the shared holder for every user of the class, not just this call.
				prepStmt = new PrepStatement();
			}
			prepStmt.profSelect.clearParameters();
			prepStmt.profSelect.setString(1, this_ctrl_wwn);
			rs = prepStmt.profSelect.executeQuery();
			// Moving after the last row and stepping back with previous() reads the rows last to
			// first, which needs a scrollable result set; on a forward-only set JDBC throws
			// SQLException here.
			rs.afterLast();
			int temp_code = -1;
			// This local hides the field of the same name, and the field is left as it was.
			boolean found_flag = false;
			RaidProfileDescriptor raid_prof_desc = null;
			int p = -1;
			// Each stale row is deleted at once while the query result is still open. Deletes
			// therefore happen before any insert or update below.
			while (rs.previous())
			{
				temp_code = rs.getInt("profile_code");
				found_flag = false;
				for (p = 0; p < raidprofile.number_profiles; p++)
				{
					raid_prof_desc = raidprofile.raid_profile_descriptor.get(p);
					if (temp_code == raid_prof_desc.profile_code)
					{
						found_flag = true;
						break;
					}
				}
				if (!found_flag)
				{
					// then we need to delete this entry from the database
					if (prepStmt.profDelete == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.profDelete.clearParameters();
					prepStmt.profDelete.setInt(1, temp_code);
					prepStmt.profDelete.setString(2, this_ctrl_wwn);
					prepStmt.profDelete.execute();
				}
			}
			rs.close();
			boolean insert_batch = false;
			if (prepStmt.profInsert == null)
			{
				prepStmt = new PrepStatement();
			}
			// prepStmt is static and its batches survive a call that ended in an SQLException, so
			// each batch is cleared before reuse to keep old rows from being run again.
			prepStmt.profInsert.clearBatch();
			boolean prof_update_batch = false;
			if (prepStmt.profUpdate == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.profUpdate.clearBatch();
			boolean update_raid_batch = false;
			if (prepStmt.raidUpdate1 == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.raidUpdate1.clearBatch();
			
			for (p = 0; p < raidprofile.number_profiles; p++)
			{
				raid_prof_desc = raidprofile.raid_profile_descriptor.get(p);

				// fetch the records from the database where the profile_code is
				// of interest to us
				if (prepStmt.profQuery == null)
				{
					prepStmt = new PrepStatement();
				}
				prepStmt.profQuery.clearParameters();
				prepStmt.profQuery.setInt(1, raid_prof_desc.profile_code);
				prepStmt.profQuery.setString(2, this_ctrl_wwn);
				rs = prepStmt.profQuery.executeQuery();
				// getRow() after last() gives the row count, for example 3 for a three-row result.
				// On an empty result there is no current row and it returns 0, which selects the
				// insert path.
				rs.last();
				// This local hides the num_rows field.
				int num_rows = rs.getRow();
				rs.close();
				
				if (num_rows == 0)
				{
					// construct the insert statement for this row
					stmt_index = 1;
					prepStmt.profInsert.clearParameters();
					// These 38 parameters are bound in the column order of the profInsert SQL,
					// with profile_code at 26, cur_system_id at 36 and this_ctrl_wwn at 37. Adding
					// or moving one shifts every later index.
					prepStmt.profInsert.setString(stmt_index++, raid_prof_desc.raid_unique);
					prepStmt.profInsert.setLong(stmt_index++, raid_prof_desc.size_in_blocks);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid0);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid1);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid3);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid5);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid6);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.minor_class);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.num_cols);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.stripe_unit_size);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.write_back);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.write_back_mirroring);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.read_ahead);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.disk_cache);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.read_cache); 
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.dual_port_hint);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.odd_even_disks);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.raid_on_partial_disks);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.global_sparing);
					prepStmt.profInsert.setBoolean(stmt_index++, raid_prof_desc.automatic_rebuild);
					prepStmt.profInsert.setInt(stmt_index++,raid_prof_desc.raid_mirror_hint);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.percent_read);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.percent_sequential);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.hl_state);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.rebuild_progress);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.profile_code);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.num_parts);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.num_spares);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.preferred_port_and_slot);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.alternate_port_and_slot);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.slow_cmd_threshold);
					prepStmt.profInsert.setInt(stmt_index++, raid_prof_desc.slow_disk_threshold);
					prepStmt.profInsert.setString(stmt_index++, raid_prof_desc.policy_table);
					prepStmt.profInsert.setString(stmt_index++, raid_prof_desc.friendly_name);
					prepStmt.profInsert.setString(stmt_index++, raid_prof_desc.owners);
					prepStmt.profInsert.setInt(stmt_index++, cur_system_id);
					prepStmt.profInsert.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.profInsert.setInt(stmt_index++,raid_prof_desc.read_ahead_value);
					
					prepStmt.profInsert.addBatch();
					insert_batch = true;
				}
				else
				{
					// construct the update statement for this row
					stmt_index = 1;
					prepStmt.profUpdate.clearParameters();
					// Parameters 1 to 35 are the new values, with profile_code left out.
					// Parameters 36 and 37 hold profile_code and this_ctrl_wwn. A second run from
					// 38 to 66 repeats 29 of the values, without minor_class, hl_state,
					// rebuild_progress, num_parts, num_spares or the two port and slot fields. All
					// 66 must stay in the order the profUpdate SQL expects.
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.raid_unique);
					prepStmt.profUpdate.setLong(stmt_index++, raid_prof_desc.size_in_blocks);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid0);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid1);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid3);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid5);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid6);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.minor_class);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.num_cols);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.stripe_unit_size);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.write_back);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.write_back_mirroring);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.read_ahead);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.disk_cache);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.read_cache);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.dual_port_hint);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.odd_even_disks);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid_on_partial_disks);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.global_sparing);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.automatic_rebuild);
					prepStmt.profUpdate.setInt(stmt_index++,raid_prof_desc.raid_mirror_hint);
					prepStmt.profUpdate.setLong(stmt_index++, raid_prof_desc.percent_read);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.percent_sequential);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.hl_state);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.rebuild_progress);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.num_parts);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.num_spares);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.preferred_port_and_slot);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.alternate_port_and_slot);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.slow_cmd_threshold);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.slow_disk_threshold);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.policy_table);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.friendly_name);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.owners);
					prepStmt.profUpdate.setInt(stmt_index++,raid_prof_desc.read_ahead_value);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.profile_code);
					prepStmt.profUpdate.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.raid_unique);
					prepStmt.profUpdate.setLong(stmt_index++, raid_prof_desc.size_in_blocks);
					
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid0);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid1);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid3);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid5);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid6);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.num_cols);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.stripe_unit_size);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.write_back);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.write_back_mirroring);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.read_ahead);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.disk_cache);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.read_cache);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.dual_port_hint);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.odd_even_disks);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.raid_on_partial_disks);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.global_sparing);
					prepStmt.profUpdate.setBoolean(stmt_index++, raid_prof_desc.automatic_rebuild);
					prepStmt.profUpdate.setInt(stmt_index++,raid_prof_desc.raid_mirror_hint);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.percent_read);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.percent_sequential);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.slow_cmd_threshold);
					prepStmt.profUpdate.setInt(stmt_index++, raid_prof_desc.slow_disk_threshold);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.policy_table);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.friendly_name);
					prepStmt.profUpdate.setString(stmt_index++, raid_prof_desc.owners);
					prepStmt.profUpdate.setInt(stmt_index++,raid_prof_desc.read_ahead_value);
					
					prepStmt.profUpdate.addBatch();
					prof_update_batch = true;
				}
				// update the prep stmt to set friendly_name in table "raid"
				// from the name in the profile
				prepStmt.raidUpdate1.clearParameters();
				prepStmt.raidUpdate1.setString(1, raid_prof_desc.friendly_name);
				prepStmt.raidUpdate1.setInt(2, raid_prof_desc.profile_code);
				prepStmt.raidUpdate1.setString(3, this_ctrl_wwn);
				prepStmt.raidUpdate1.addBatch();
				update_raid_batch = true;
			} // end of for loop
			// The batches run in this order: inserts, then profile updates, then the raid-name
			// updates. Each runs only if at least one row was added.
			if (insert_batch)
			{
				prepStmt.profInsert.executeBatch();
			}
			if (prof_update_batch)
			{
				prepStmt.profUpdate.executeBatch();
			}
			if (update_raid_batch)
			{
				prepStmt.raidUpdate1.executeBatch();
			}
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	void PopulateDatabase89()
	{
	}

	/**
	 * Syncs the user rows for this controller with san_user. It deletes unlisted names, then
	 * inserts new users and updates existing ones.
	 */
	void PopulateDatabase8a() 
	{		
		try
		{
			//prepare to see if any records need deleting from the database
			ResultSet rs = null;
			
			// With no user data the method returns before the delete pass, so stored users are
			// kept.
			if (san_user == null)
			{
				return; // exit this method, nothing to do here
			}
			
			if (prepStmt.userQuery == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.userQuery.setString(1, this_ctrl_wwn);
			rs = prepStmt.userQuery.executeQuery();
			rs.afterLast();
			if (prepStmt.userDelete == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.userDelete.clearBatch();
			boolean user_delete_batch = false;
			String username = "";
			boolean found_flag = false;
			UserDescriptor user_descriptor = null;
			int n = -1;
			// Here stale users are collected into one batch and deleted only after the scan,
			// unlike the profile pass, which deletes row by row.
			while (rs.previous())
			{
				username = rs.getString("user_name");
				found_flag = false;
				for (n = 0; n < san_user.number_descriptors; n++)
				{
					user_descriptor = san_user.user_descriptor.get(n);
					// User names are matched exactly and case-sensitively.
					if (username.equals(user_descriptor.user_name))
					{
						found_flag = true;
						break;
					}
				}
				if (!found_flag)
				{
					// then we need to delete this entry from the database
					user_delete_batch = true;
					prepStmt.userDelete.clearParameters();
					prepStmt.userDelete.setString(1, username);
					prepStmt.userDelete.setString(2, this_ctrl_wwn);
					prepStmt.userDelete.addBatch();
				}
			}
			if (user_delete_batch)
			{
				prepStmt.userDelete.executeBatch();
			}
			rs.close();
			if (prepStmt.userInsert == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.userInsert.clearBatch();
			boolean user_insert_batch = false;
			if (prepStmt.userUpdate == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.userUpdate.clearBatch();
			boolean user_update_batch = false;
			int num_rows = -1;
			for (n = 0; n < san_user.number_descriptors; n++)
			{
				user_descriptor = san_user.user_descriptor.get(n);
				if (prepStmt.userSelect == null)
				{
					prepStmt = new PrepStatement();
				}
				prepStmt.userSelect.clearParameters();
				prepStmt.userSelect.setString(1, user_descriptor.user_name);
				prepStmt.userSelect.setString(2, this_ctrl_wwn);
				rs = prepStmt.userSelect.executeQuery();
				rs.last();
				num_rows = rs.getRow();
				rs.close();
				if (num_rows == 0)
				{
					user_insert_batch = true;
					prepStmt.userInsert.clearParameters();
					// These seven parameters follow the userInsert SQL order, with this_ctrl_wwn
					// at both 6 and 7.
					prepStmt.userInsert.setString(1, user_descriptor.user_name);
					prepStmt.userInsert.setString(2, user_descriptor.encrypt_password);
					prepStmt.userInsert.setInt(3, user_descriptor.user_rights);
					prepStmt.userInsert.setInt(4, user_descriptor.user_rights);
					prepStmt.userInsert.setLong(5, user_descriptor.user_last_login);
					prepStmt.userInsert.setString(6, this_ctrl_wwn);
					prepStmt.userInsert.setString(7, this_ctrl_wwn);
					prepStmt.userInsert.addBatch();
				}
				else
				{
					user_update_batch = true;
					prepStmt.userUpdate.clearParameters();
					// Parameters 1 to 5 are the new values. The row is matched by user_name at 6
					// and this_ctrl_wwn at 7.
					prepStmt.userUpdate.setString(1, user_descriptor.encrypt_password);
					prepStmt.userUpdate.setInt(2, user_descriptor.user_rights);
					prepStmt.userUpdate.setInt(3, user_descriptor.user_status);
					prepStmt.userUpdate.setLong(4, user_descriptor.user_last_login);
					prepStmt.userUpdate.setString(5, this_ctrl_wwn);
					prepStmt.userUpdate.setString(6, user_descriptor.user_name);
					prepStmt.userUpdate.setString(7, this_ctrl_wwn);
					prepStmt.userUpdate.addBatch();
				}
			}
			if (user_insert_batch)
			{
				prepStmt.userInsert.executeBatch();
			}
			if (user_update_batch)
			{
				prepStmt.userUpdate.executeBatch();
			}
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
