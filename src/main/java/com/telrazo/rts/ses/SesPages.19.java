package com.telrazo.rts.ses;

import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtendedDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.util.ResourceBundle;

/**
 * Writes parsed RAID extended status and friendly-name data into the database for the controller
 * in this_ctrl_wwn. Fields 19 to 21 are static, so every instance binds the same controller WWN,
 * system id and statement holder.
 */
public class SesPages
{
	static ResourceBundle res;

	RaidStatusExtended raidStatusExtended;
	FriendlyName friendlyName;

	public static String this_ctrl_wwn;
	public static int cur_system_id;
	public static PrepStatement prepStmt;
		
	ResultSet rs = null;
	String err_type = ""; 
	String error = "";
	int num_rows = -1;
	int stmt_index = 1;
	boolean found_flag = false;
	boolean logError = true;
	int oldState = -1;
	ResultSet oldInfo = null;
	
	/**
	 * Records each RAID set's new state and builds a message when the stored hl_state differs from
	 * the reported one. Any exception is printed and ends the pass, so rows already queued in
	 * raidStateUpdate are never executed.
	 */
	void PopulateDatabase91()
	{		
		try
		{
			//Cannot do anything with no data.
			if (raidStatusExtended == null) return;
			
			RaidStatusExtendedDescriptor raid_status_ext_desc = null;
			
			// A null statement replaces the whole shared holder, not just this one statement, so
			// every instance sees the new holder afterwards.
			if (prepStmt.sesRaid == null) prepStmt = new PrepStatement();
			
			stmt_index = 1;
			// Parameter positions must match the placeholder order of sesRaid; generation_code
			// fills two of them.
			prepStmt.sesRaid.setLong(stmt_index++, raidStatusExtended.generation_code);				// generation_code
			prepStmt.sesRaid.setLong(stmt_index++, raidStatusExtended.generation_code);				// generation_code
			prepStmt.sesRaid.setString(stmt_index++, this_ctrl_wwn);								// controller_unique
			prepStmt.sesRaid.executeUpdate();
			
			if (prepStmt.raidState == null) prepStmt = new PrepStatement();
			
			boolean raid_update_batch = false;
			String display_label = "";
			
			if (prepStmt.raidStateUpdate == null) prepStmt = new PrepStatement();
			prepStmt.raidStateUpdate.clearBatch();
			
			boolean diskCheck = false;
			
			// num_raidsets drives the loop, so it must not exceed the size of
			// raid_status_descriptor, or get(r) throws and the rest of the pass is lost.
			for (int r = 0; r < raidStatusExtended.num_raidsets; r++)
			{
				RaidStatusExtendedDescriptor raid_ext_desc = (RaidStatusExtendedDescriptor)raidStatusExtended.raid_status_descriptor.get(r);
	
				prepStmt.raidState.clearParameters();
				prepStmt.raidState.setString(1, raid_ext_desc.raid_unique);		// raid_unique
				prepStmt.raidState.setString(2, this_ctrl_wwn);					// controller_unique
				// first() needs a scrollable result set; with no stored row the set is treated as
				// new and only the state update below runs.
				oldInfo = prepStmt.raidState.executeQuery();
																			
				//A stored state exists for this RAID set on this controller
				if (oldInfo.first()) 
				{
					display_label = oldInfo.getString("display_label");
					oldState = oldInfo.getInt("hl_state_code"); 
					
					if (raid_ext_desc.hl_state != oldState)
					{
					
						// These are reset on each change, so a transition not listed below leaves
						// error empty and logError false.
						err_type = "";
						error = "";
						logError = false;
						
						//Build the message for the transition from the stored state to the new one.
						switch (oldState)
						{						
							case 1: 
							{
								switch (raid_ext_desc.hl_state)
								{
									case 3: 
									{										
										error = res.getString("Init_finished_on_RAID")+" "+display_label+".";									
										logError = true;
										
										break;
									}
									case 4: 
									{										
										error = res.getString("Init_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("Init_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_dead");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 2:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case 3: 
									{										
										error = res.getString("Rebuild_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case 4: 
									{										
										error = res.getString("Rebuild_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("Rebuild_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_dead");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 3: 
							{								
								switch (raid_ext_desc.hl_state)
								{									
									case 4: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("has_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("gone_dead");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 4:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case 2: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("rebuilding");
										logError = true;
										
										break;
									}
									case 3: 
									{										
										error = res.getString("Rebuild_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("gone_dead");
										logError = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 5: 
							{								
								switch (raid_ext_desc.hl_state)
								{
									case 2: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("rebuilding");
										logError = true;
										
										break;
									}
									case 3: 
									{										
										error = res.getString("RAID")+" "+display_label+res.getString("now_good");
										logError = true;
										
										break;
									}
									case 4: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("now_degraded");
										logError = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 7:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case 3: 
									{										
										error = res.getString("Expand_on_RAID")+" "+display_label+" "+res.getString("finished");
										logError = true;
										
										break;
									}
									case 4: 
									{										
										error = res.getString("Expand_on_RAID")+" "+display_label+" "+res.getString("stopped")+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("Expand_on_RAID")+" "+display_label+" "+res.getString("stopped")+" - "+res.getString("RAID_dead");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							case 8:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case 3: 
									{										
										error = res.getString("Verify_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case 4: 
									{										
										error = res.getString("Verify_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case 5: 
									{										
										error = res.getString("Verify_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_dead");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									default:
										break;
								}
								
								break;
							}
							default:
								break;
						}
						
						if (diskCheck)
						{
							// For transitions to states 4 or 5 marked above, the list of bad disks
							// in this RAID set is appended to the message.
							error += reportBadDisksInRaid(raid_ext_desc.raid_unique);
						}
							
						if (logError)
						{
						}
					}
				}
				
				oldInfo.close();
				
				// Every RAID set gets a queued update whether or not its state changed. State,
				// progress, update and name are bound twice, so the order must match the
				// statement's placeholders.
				prepStmt.raidStateUpdate.clearParameters();
				stmt_index = 1;
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_ext_desc.hl_state_name);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.rebuild_progress);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.update);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.hl_state);
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_ext_desc.raid_unique);
				prepStmt.raidStateUpdate.setString(stmt_index++, this_ctrl_wwn);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.rebuild_progress);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.update);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_ext_desc.hl_state);
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_ext_desc.hl_state_name);
				prepStmt.raidStateUpdate.addBatch();
				
				raid_update_batch = true;
			}
			
			// The batch runs only if at least one RAID set was queued, so zero RAID sets sends
			// nothing.
			if (raid_update_batch) prepStmt.raidStateUpdate.executeBatch();													// Commit the update batch.
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Syncs the name table for this controller with the reported names. It first deletes stored
	 * names that are no longer reported, then inserts new ones and updates existing ones.
	 */
	void PopulateDatabase92()
	{
		try
		{
			//Begin the SES92 section
			if (friendlyName == null) return;
			
			ResultSet rs = null;
			
			if (prepStmt.nameSelect == null) prepStmt = new PrepStatement();
			prepStmt.nameSelect.clearParameters();
			prepStmt.nameSelect.setString(1, this_ctrl_wwn);
			rs = prepStmt.nameSelect.executeQuery();
			
			// Walks the rows backwards from afterLast(), which needs a scrollable result set.
			// Deletions go through a separate statement, not through this cursor.
			rs.afterLast();
			
			String uniqueID = "";
			int unique_type = -1;
			boolean found_flag = false;
			int d = -1;
			
			NameDescriptor name_descriptor = null;
			
			while (rs.previous())
			{
				uniqueID = rs.getString("unique_id");
				unique_type = rs.getInt("unique_type");
				found_flag = false;
				
				// A row is kept only if both uniqueID and unique_type match a reported descriptor.
				// A null unique_id in the table throws on equals and ends the method.
				for (d = 0; d < friendlyName.num_name_desc; d++)
				{
					name_descriptor = (NameDescriptor)friendlyName.name_descriptor.get(d);
					
					if (uniqueID.equals(name_descriptor.uniqueID)
					&& unique_type == name_descriptor.unique_type)
					{
						found_flag = true;
						break;
					}
				}
				
				//Delete names that are no longer reported.
				if (!found_flag)
				{					
					if (prepStmt.nameDelete == null) prepStmt = new PrepStatement();
					prepStmt.nameDelete.clearParameters();
					prepStmt.nameDelete.setString(1, uniqueID);
					prepStmt.nameDelete.setInt(2, unique_type);
					prepStmt.nameDelete.setString(3, this_ctrl_wwn);
					prepStmt.nameDelete.execute();
				}
			}
			
			rs.close();   
			
			int num_rows = -1;
			boolean insert_batch = false;
			boolean update_batch = false;
			
			//push the new entry into the database, or update it if it's there.
			
			if (prepStmt.nameInsert == null) prepStmt = new PrepStatement();
			prepStmt.nameInsert.clearBatch();
			
			if (prepStmt.nameUpdate == null) prepStmt = new PrepStatement();
			prepStmt.nameUpdate.clearBatch();
			
			for (d = 0; d < friendlyName.num_name_desc; d++)
			{
				name_descriptor = (NameDescriptor)friendlyName.name_descriptor.get(d);
				
				if (prepStmt.nameSelect1 == null) prepStmt = new PrepStatement();
				prepStmt.nameSelect1.clearParameters();
				prepStmt.nameSelect1.setString(1, name_descriptor.uniqueID);
				prepStmt.nameSelect1.setInt(2, name_descriptor.unique_type);
				prepStmt.nameSelect1.setString(3, this_ctrl_wwn);
				rs = prepStmt.nameSelect1.executeQuery();
				// getRow() on last() gives the row count here, and it is 0 when the select found
				// no row, which selects the insert path.
				rs.last();
				num_rows = rs.getRow();
				rs.close(); 
				
				//if not already in the table insert it.
				if (num_rows == 0)
				{
					prepStmt.nameInsert.clearParameters();
					prepStmt.nameInsert.setString(1, name_descriptor.uniqueID);   											//unique_id 
					prepStmt.nameInsert.setLong(2, name_descriptor.managementTag);  										//table_key
					prepStmt.nameInsert.setString(3, name_descriptor.Name);  												//name
					prepStmt.nameInsert.setInt(4, cur_system_id);  									
					prepStmt.nameInsert.setString(5, this_ctrl_wwn);
					prepStmt.nameInsert.setInt(6, name_descriptor.unique_type);
					// Inserts run immediately rather than being batched. If a later step throws,
					// they stay applied while the queued updates are dropped.
					prepStmt.nameInsert.executeUpdate();
					
					insert_batch = true;
				}
				else
				{
					prepStmt.nameUpdate.clearParameters();
					stmt_index = 1;
					// Name and managementTag are bound twice, so the order must follow the
					// update's placeholders.
					prepStmt.nameUpdate.setString(stmt_index++, name_descriptor.Name);						//name
					prepStmt.nameUpdate.setLong(stmt_index++, name_descriptor.managementTag);  								//table_key
					prepStmt.nameUpdate.setString(stmt_index++, name_descriptor.uniqueID);  									//unique_id
					prepStmt.nameUpdate.setString(stmt_index++, name_descriptor.Name);  										//name
					prepStmt.nameUpdate.setLong(stmt_index++, name_descriptor.managementTag);   							//table_key
					prepStmt.nameUpdate.setInt(stmt_index++, name_descriptor.unique_type);  					//unique_type
					prepStmt.nameUpdate.setString(stmt_index++, this_ctrl_wwn);  											//controller_unique
					
					prepStmt.nameUpdate.addBatch();
					
					update_batch = true;
				}
			}
			
			// Updates are sent only after all descriptors are checked, and only if at least one
			// was queued.
			if (update_batch) prepStmt.nameUpdate.executeBatch();											// Commit the update batch.
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		
	}

	
}
