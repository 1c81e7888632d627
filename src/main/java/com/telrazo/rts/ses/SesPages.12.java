package com.telrazo.rts.ses;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds the parsed RAID configuration and status pages for one controller and writes them through
 * the static prepared statements. The generation code, controller WWN and system id are static, so
 * they are shared by all instances.
 */
public class SesPages {
	
	RaidConfiguration raidConfig;
	RaidStatus raidStatus;
	RaidStatusExtended raidStatusExtended;
	static long raid_generation_code;
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	
	public static PrepStatement prepStmt;

	ResultSet rs = null;
	int num_rows = -1, stmt_index = 1;
	
	boolean found_flag = false;
	RaidDescriptor raid_desc = null;
		
	/**
	 * Unless the stored generation code matches the RAID status, removes the raids and
	 * partitions from the database that are no longer in the RAID configuration, then
	 * inserts or updates the database rows for the current RAID(s) and partition(s).
	 */
	void PopulateDatabase80()
	{
		// Without a parsed configuration there is nothing to compare against, so no rows are
		// deleted or written.
		if (raidConfig == null)
			return;
		
		// A stored generation code equal to either the status page or the extended status page
		// means this configuration is treated as already written, and the database is left
		// unchanged.
		if (raidStatus != null && SesPages.raid_generation_code == raidStatus.generation_code)
			return;

		if (raidStatusExtended != null && SesPages.raid_generation_code == raidStatusExtended.generation_code)
			return;
		
		try
		{
			rs = null;
				
			//delete removed raids
			if (prepStmt.sesFC == null)
				prepStmt = new PrepStatement();

			// When any needed statement is missing, the whole shared PrepStatement is replaced.
			// Because prepStmt is static, the replacement applies to every SesPages instance.
			if (prepStmt.raidQuery == null)
				prepStmt = new PrepStatement();
			
			prepStmt.raidQuery.clearParameters();
			prepStmt.raidQuery.setString(1, SesPages.this_ctrl_wwn);
			rs = prepStmt.raidQuery.executeQuery();
			// The result set is walked from the last row back to the first, so the query must
			// return a scrollable result set or afterLast() and previous() fail; the walk only
			// reads rows, so its direction does not change which rows get deleted.
			rs.afterLast();
			
			boolean delete_batch = false;
			if (prepStmt.raidDelete == null)
				prepStmt = new PrepStatement();
			
			prepStmt.raidDelete.clearBatch();

			// This local hides the found_flag field, so the field is never changed by this method.
			boolean found_flag = false;
			String temp_unique = "";
			raid_desc = null;
		
			while (rs.previous())
			{
				temp_unique = rs.getString("raid_unique");
				found_flag = false;
				for (int i=0;i<raidConfig.num_raids;i++)
				{
					// num_raids can be larger than the descriptor list; indexes past the end of
					// the list are skipped rather than read.
					if (i < raidConfig.raid_descriptors.size())
					{
						raid_desc = (RaidDescriptor)raidConfig.raid_descriptors.get(i);
						if (temp_unique.equals(raid_desc.raid_unique))
						{
							found_flag = true;
							break;
						}
					}
				}
				if (!found_flag)
				{
					//these showed up in database but not in the parsed configuration, must have been deleted
					prepStmt.raidDelete.clearParameters();
					prepStmt.raidDelete.setString(1, temp_unique);
					prepStmt.raidDelete.setString(2, SesPages.this_ctrl_wwn);
					prepStmt.raidDelete.addBatch();
					delete_batch = true;
				}
			}
			// The sesFC flag is set only when at least one raid row was deleted; partition changes
			// alone never set it.
			if (delete_batch)
			{
				prepStmt.raidDelete.executeBatch();
								
				prepStmt.sesFC.clearParameters();
				prepStmt.sesFC.setBoolean(1, true);
				prepStmt.sesFC.setString(2, SesPages.this_ctrl_wwn);
				prepStmt.sesFC.executeUpdate();
			} 
			
			rs.close();
			
			//delete removed partitions
			if (prepStmt.partQuery == null)
				prepStmt = new PrepStatement();

			prepStmt.partQuery.clearParameters();
			prepStmt.partQuery.setString(1, SesPages.this_ctrl_wwn);
			rs = prepStmt.partQuery.executeQuery();
			rs.afterLast();
			
			if (prepStmt.partDelete == null)
				prepStmt = new PrepStatement();
			
			prepStmt.partDelete.clearBatch();
			
			boolean part_delete_batch = false;
			
			String temp_raid_unique = "";
			temp_unique = "";
			found_flag = false;
			raid_desc = null;
			PartitionDescriptor part_desc = null;
			int i=-1;
			
			while (rs.previous())
			{
				temp_raid_unique = rs.getString("raid_unique");
				temp_unique = rs.getString("unique_id");
				found_flag = false;
				// A database partition row is kept only if both its unique_id and its raid_unique
				// match a parsed partition. The break leaves only the partition loop, but
				// found_flag stays true for the rest of the raid scan.
				for (i=0;i<raidConfig.num_raids;i++)
				{
					if (i < raidConfig.raid_descriptors.size())
					{
						raid_desc = (RaidDescriptor)raidConfig.raid_descriptors.get(i);
					
						// Unlike the raid loop, there is no size check here, so num_parts must not
						// exceed the size of partition_list. An IndexOutOfBoundsException would
						// not be caught by the SQLException handler below.
						for (int p=0;p<raid_desc.num_parts;p++)
						{
							part_desc = (PartitionDescriptor)raid_desc.partition_list.get(p);
							if (temp_unique.equals(part_desc.unique_id) && temp_raid_unique.equals(part_desc.raid_unique))
							{
								found_flag = true;
								break;
							}
						}
					}
				}
				if (!found_flag)
				{
					//these showed up in database but not in the parsed configuration
					prepStmt.partDelete.clearParameters();
					prepStmt.partDelete.setString(1, temp_raid_unique);
					prepStmt.partDelete.setString(2, temp_unique);
					prepStmt.partDelete.setString(3, SesPages.this_ctrl_wwn);
						
					prepStmt.partDelete.addBatch();
					part_delete_batch = true;
				}
			}
			if (part_delete_batch)
				prepStmt.partDelete.executeBatch();
			rs.close();

			boolean raid_update_batch = false;
			raid_desc = null;
			
			if (prepStmt.raidUpdate == null)
				prepStmt = new PrepStatement();
			
			prepStmt.raidUpdate.clearBatch();
			
			boolean raid_insert_batch = false;
			
			if (prepStmt.raidInsert == null)
				prepStmt = new PrepStatement();
			
			if (prepStmt.partUpdate == null)
				prepStmt = new PrepStatement();
			
			boolean part_update_batch = false;
			
			if (prepStmt.raidSelect == null)
				prepStmt = new PrepStatement();
			
			if (prepStmt.partInsert == null)
				prepStmt = new PrepStatement();

			prepStmt.partInsert.clearBatch();
			boolean part_insert_batch = false;
			
			if (prepStmt.partSelect == null)
				prepStmt = new PrepStatement();
			
			if (prepStmt.sesFC == null)
				prepStmt = new PrepStatement();
			
			int p=-1;
			
			for (i=0;i<raidConfig.num_raids;i++)
			{
				if (i < raidConfig.raid_descriptors.size())
				{
					raid_desc = (RaidDescriptor)raidConfig.raid_descriptors.get(i);
									
					prepStmt.raidSelect.clearParameters();
					prepStmt.raidSelect.setString(1, raid_desc.raid_unique);
					rs = prepStmt.raidSelect.executeQuery();
					rs.last();
					// last() followed by getRow() gives the row count: with 3 matching rows the
					// cursor lands on row 3 and getRow() returns 3, and with no rows getRow()
					// returns 0, which selects the insert path. This local hides the num_rows
					// field, which the method leaves at its old value.
					int num_rows = rs.getRow();
					rs.close();
					
					
					if (num_rows == 0)
					{
						//not in db, insert
						stmt_index = 1;
						// The setter calls bind 43 placeholders strictly by position, so their
						// order must match the column order in the raidInsert SQL; positions 10
						// and 13 always receive 0 and position 14 an empty string.
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.raid_unique);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.friendly_name);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.display_label);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.preferred_slot);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.preferred_port);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.alternate_slot);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.alternate_port);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.num_spares);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.num_parts);
						prepStmt.raidInsert.setInt(stmt_index++, 0);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.profile);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.profile_name);
						prepStmt.raidInsert.setInt(stmt_index++, 0);
						prepStmt.raidInsert.setString(stmt_index++, "");
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.write_back);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.write_back_mirroring);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.read_ahead);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.disk_cache);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.read_cache);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.dual_port);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.raid_on_partial_disks);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.global_sparing);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.automatic_rebuild);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.raid_mirror_hint);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.stripe_unit_size);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.num_rows);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.num_cols);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.major_class);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.minor_class);
						prepStmt.raidInsert.setLong(stmt_index++, raid_desc.size_in_blocks);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.slow_cmd_threshold);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.slow_disk_threshold);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.policy_table);
						prepStmt.raidInsert.setString(stmt_index++, raid_desc.owners);
						prepStmt.raidInsert.setInt(stmt_index++, SesPages.cur_system_id);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.update);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.hidden);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.background_verify);
						prepStmt.raidInsert.setBoolean(stmt_index++, raid_desc.rebuild_backoff);
						prepStmt.raidInsert.setString(stmt_index++, SesPages.this_ctrl_wwn);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.read_ahead_value);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.maidLevel);
						prepStmt.raidInsert.setInt(stmt_index++, raid_desc.inactivityTimeout);
						raid_insert_batch = true;
						prepStmt.raidInsert.addBatch();
					}
					else
					{
						//in database update instead
						stmt_index = 1;
						prepStmt.raidUpdate.clearParameters();
						// The update binds 61 placeholders: 36 new column values, then the
						// raid_unique and the controller WWN, then a second run of values. Each
						// group must stay in step with the placeholders in the raidUpdate SQL.
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.friendly_name);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.display_label);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.preferred_slot);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.preferred_port);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.alternate_slot);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.alternate_port);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.num_spares);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.num_parts);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.profile);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.profile_name);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.write_back);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.write_back_mirroring);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.read_ahead);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.disk_cache);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.read_cache);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.dual_port);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.raid_on_partial_disks);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.global_sparing);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.automatic_rebuild);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.raid_mirror_hint);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.stripe_unit_size);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.num_rows);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.num_cols);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.major_class);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.minor_class);
						prepStmt.raidUpdate.setLong(stmt_index++, raid_desc.size_in_blocks);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.slow_cmd_threshold);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.slow_disk_threshold);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.policy_table);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.owners);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.hidden);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.background_verify);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.rebuild_backoff);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.read_ahead_value);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.maidLevel);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.inactivityTimeout);
						// Positions 37 and 38 carry the raid_unique and the controller WWN.
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.raid_unique);
						prepStmt.raidUpdate.setString(stmt_index++, SesPages.this_ctrl_wwn);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.write_back);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.write_back_mirroring);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.read_ahead);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.disk_cache);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.read_cache);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.dual_port);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.automatic_rebuild);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.profile);
						prepStmt.raidUpdate.setLong(stmt_index++, raid_desc.size_in_blocks);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.slow_cmd_threshold);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.slow_disk_threshold);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.policy_table);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.owners);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.friendly_name);
						prepStmt.raidUpdate.setString(stmt_index++, raid_desc.display_label);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.hidden);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.background_verify);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.rebuild_backoff);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.num_spares);
						prepStmt.raidUpdate.setBoolean(stmt_index++, raid_desc.global_sparing);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.read_ahead_value);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.maidLevel);
						prepStmt.raidUpdate.setInt(stmt_index++, raid_desc.inactivityTimeout);
						raid_update_batch = true;
						prepStmt.raidUpdate.addBatch();
					}
					
					part_desc = null;
					for (p=0;p<raid_desc.num_parts;p++)
					{
						part_desc = (PartitionDescriptor)raid_desc.partition_list.get(p);
						prepStmt.partSelect.clearParameters();
						prepStmt.partSelect.setString(1, part_desc.unique_id);
						prepStmt.partSelect.setString(2, raid_desc.raid_unique);
						rs = prepStmt.partSelect.executeQuery();
						rs.last();
						num_rows = rs.getRow();
						rs.close();
										
						if (num_rows == 0)
						{
							//This part does not appear in the database so add it
							prepStmt.partInsert.clearParameters();
							// Partition rows are inserted with the controller WWN and current
							// system id, and they are only inserted when partSelect finds no row
							// for this unique_id and raid_unique.
							prepStmt.partInsert.setString(1, part_desc.raid_unique);
							prepStmt.partInsert.setString(2, part_desc.unique_id);
							prepStmt.partInsert.setInt(3, part_desc.start_sector);
							prepStmt.partInsert.setInt(4, part_desc.num_sectors);
							prepStmt.partInsert.setInt(5, part_desc.state);
							prepStmt.partInsert.setInt(6, SesPages.cur_system_id);
							prepStmt.partInsert.setString(7, SesPages.this_ctrl_wwn);
							prepStmt.partInsert.addBatch();
							part_insert_batch = true;
						}
						else
						{
							//in database update instead
							prepStmt.partUpdate.clearParameters();
							// Positions 1 to 4 carry the new state, start, sector count and WWN.
							// Positions 5 to 9 repeat the identifiers and the same values, and
							// must match the partUpdate SQL.
							prepStmt.partUpdate.setInt(1, part_desc.state);
							prepStmt.partUpdate.setInt(2, part_desc.start_sector);
							prepStmt.partUpdate.setInt(3, part_desc.num_sectors);
							prepStmt.partUpdate.setString(4, SesPages.this_ctrl_wwn);
						
							prepStmt.partUpdate.setString(5, part_desc.raid_unique);
							prepStmt.partUpdate.setString(6, part_desc.unique_id);
							prepStmt.partUpdate.setInt(7, part_desc.start_sector);
							prepStmt.partUpdate.setInt(8, part_desc.num_sectors);
							prepStmt.partUpdate.setInt(9, part_desc.state);
							prepStmt.partUpdate.addBatch();
							part_update_batch = true;
						}
					}
				}
			}
			
			
			// Partition batches run before the raid batches. Raid and partition deletes have
			// already run above, so rows removed there are not touched by these updates.
			if (part_update_batch)
				prepStmt.partUpdate.executeBatch();
			
			if (part_insert_batch)
				prepStmt.partInsert.executeBatch();
			
			//done with partition table
			
			//raidUpdate
			if (raid_update_batch)
				prepStmt.raidUpdate.executeBatch();

			
			// sesFC is set again only when new raid rows were inserted; updates of existing raids
			// do not set it.
			if (raid_insert_batch)
			{
				//insert new RAID rows
				prepStmt.raidInsert.executeBatch();				
				
				prepStmt.sesFC.clearParameters();
				prepStmt.sesFC.setBoolean(1, true);
				prepStmt.sesFC.setString(2, SesPages.this_ctrl_wwn);
				prepStmt.sesFC.executeUpdate();
			}
		}
		catch (SQLException ex)
		{
			// A failure is only logged and the method returns normally. Batches that ran before
			// the failing statement are not undone here.
			Convert.DisplayStackTrace(ex);
		}
		
	}
	
}
