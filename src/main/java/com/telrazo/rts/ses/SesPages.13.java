package com.telrazo.rts.ses;
import com.telrazo.rts.ses.lunmapping.SFLunMapStatus;
import com.telrazo.rts.ses.lunmapping.SFMapping;
import com.telrazo.rts.ses.lunmapping.SFMappingDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.raid.status.RaidStatusDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

// Writes RAID state changes and SF LUN mapping changes from the in-memory status objects into the database.
public class SesPages
{
	/**
	 * Must be loaded before PopulateDatabase81 meets a state change, since every message text is
	 * looked up here.
	 */
	static ResourceBundle res;
	RaidConfiguration raidConfig;
	RaidStatus raidStatus;
	SFLunMapStatus sflunmapstatus;

	/**
	 * Every query and update is limited to the rows of this controller's WWN; cur_system_id is
	 * written only on inserts.
	 */
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	/**
	 * Shared by all instances. When any statement it holds is null, the whole holder is replaced
	 * by a new PrepStatement, not only that statement.
	 */
	public static PrepStatement prepStmt;
	ResultSet rs = null;

	String err_type = "";
	String error = "";
	/**
	 * Must be created before PopulateDatabaseSFLunMap runs; ids are appended to it and never
	 * cleared in this class.
	 */
	public static ArrayList deleted_uniques; // unique ids of LUN mappings removed from the database
	int num_rows = -1;
	int stmt_index = 1;
	boolean found_flag = false;
	boolean logError = true;

	int oldState = -1;
	ResultSet oldInfo = null;
	RaidDescriptor raid_desc = null;

	/**
	 * Compares each RAID's reported hl_state with the stored hl_state_code, builds a message for
	 * known transitions and stores the current state. Codes per the case labels: 1 init, 2
	 * rebuild, 3 good or finished, 4 degraded, 5 dead, 7 expand, 8 verify.
	 */
	void PopulateDatabase81() {
		if ( raidStatus == null || raidConfig == null ) return;

		try {
			RaidStatusDescriptor raid_status_desc = null;

			if (prepStmt.sesRaid == null) // close check
			    prepStmt = new PrepStatement();

			stmt_index=1;
			// The generation code is written before the count check, so it is stored even when
			// status and configuration disagree.
			prepStmt.sesRaid.setLong(stmt_index++, raidStatus.generation_code);
			prepStmt.sesRaid.setLong(stmt_index++, raidStatus.generation_code);
			prepStmt.sesRaid.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.sesRaid.executeUpdate();

			// Status and configuration descriptors are paired by the same index r, so nothing is
			// compared or stored unless both counts match.
			if (raidStatus.num_raidsets != raidConfig.num_raids) {
				return;
			}

			boolean raid_update_batch = false; // flag to execute or not execute the update batch

			if (prepStmt.raidState == null) // close check
			    prepStmt = new PrepStatement();
			// RAIDSTATE SQL UPDATE ====================================================================

			if (prepStmt.raidStateUpdate == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.raidStateUpdate.clearBatch();
			
			boolean diskCheck = false;
			for (int r = 0; r < raidStatus.num_raidsets; r++) {
				raid_desc = (RaidDescriptor)raidConfig.raid_descriptors.get(r);
				raid_status_desc = (RaidStatusDescriptor)raidStatus.raid_status_descriptor.get(r);

				prepStmt.raidState.clearParameters();
				prepStmt.raidState.setString(1, raid_desc.raid_unique);
				prepStmt.raidState.setString(2, this_ctrl_wwn);
				oldInfo = prepStmt.raidState.executeQuery();

				// first() needs a scrollable result set. With no stored row no message is built,
				// but the current state is still stored below.
				if (oldInfo.first()) { // a stored state exists for this RAID
					oldState = oldInfo.getInt("hl_state_code");
					if (raid_status_desc.hl_state != oldState) {
						err_type = "";
						error = "";
						logError = false;

						// Only the pairs listed below give a message; any other change, such as 3
						// to 2, leaves error empty.
						switch (oldState) {

							case 1: // CASE: INITIALIZE
								switch (raid_status_desc.hl_state) {
									case 3: // FINISHED
										error = res.getString("Init_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case 4: // DEGRADED
										error = res.getString("Init_failed_on_RAID") + " " + raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case 5: // DEAD
										error = res.getString("Init_failed_on_RAID") + " " + raid_desc.display_label + ""
											+ " - " + res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case 2: // CASE: REBUILD
								switch (raid_status_desc.hl_state) {
									case 3: // FINISHED	
										error = res.getString("Rebuild_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case 4: // DEGRADED
										error = res.getString("Rebuild_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case 5: // DEAD								
										error = res.getString("Rebuild_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case 3: // CASE: GOOD
								switch (raid_status_desc.hl_state) {
									case 4: // DEGRADED
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("has_degraded");
										logError = true;
										diskCheck = true;
										break;

									case 5: // DEAD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("gone_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case 4: // CASE: DEGRADED
								switch (raid_status_desc.hl_state) {
									case 2: // REBUILD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("rebuilding");
										logError = true;
										break;
									case 3: // FINISHED
										error = res.getString("Rebuild_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;

									case 5: // DEAD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("gone_dead");
										logError = true;
										break;
								}
								break;

							case 5: // CASE: DEAD	
								switch (raid_status_desc.hl_state) {
									case 2: // REBUILD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("rebuilding");
										logError = true;
										break;

									case 3: // GOOD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + res.getString("now_good");
										logError = true;
										break;

									case 4: // DEGRADED
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("now_degraded");
										logError = true;
										break;
								}
								break;

							case 7: // CASE: EXPAND								
								switch (raid_status_desc.hl_state) {

									case 3: // FINISHED
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("finished");
										logError = true;
										break;

									case 4: // DEGRADED
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("stopped") + " - "
											+ res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;

									case 5: // DEAD
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("stopped") + " - "
											+ res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;
							case 8: // CASE: VERIFY								
								switch (raid_status_desc.hl_state) {

									case 3: // FINISHED		
										error = res.getString("Verify_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case 4: // DEGRADED
										error = res.getString("Verify_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case 5: // DEAD									
										error = res.getString("Verify_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;
						}
						if (diskCheck) {
							error = error + reportBadDisksInRaid(raid_desc.raid_unique);
						}
						if (logError) { // nothing is logged here
						}

					}
				}
				oldInfo.close();

				// store the current state of raid_status_desc
				prepStmt.raidStateUpdate.clearParameters();
				stmt_index = 1;
				// Ten parameters, with the state values bound twice in two orders; the order must
				// match the SQL in PrepStatement.
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_status_desc.hl_state_name);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.rebuild_progress);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.update);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.hl_state);
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_desc.raid_unique);
				prepStmt.raidStateUpdate.setString(stmt_index++, this_ctrl_wwn);

				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.rebuild_progress);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.update);
				prepStmt.raidStateUpdate.setInt(stmt_index++, raid_status_desc.hl_state);
				prepStmt.raidStateUpdate.setString(stmt_index++, raid_status_desc.hl_state_name);
				prepStmt.raidStateUpdate.addBatch();
				raid_update_batch = true;
			}
			// BEGIN BATCH UPDATE COMMIT		
			if (raid_update_batch) {// if there is an update batch, commit it
				// raid_update_batch is true whenever at least one RAID was processed. An
				// SQLException anywhere above skips this, so no state from this pass is stored.
				prepStmt.raidStateUpdate.executeBatch();
			}
		}
		catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}//END populateDatabase81()

	/**
	 * Syncs the stored LUN mappings of this controller with sflunmapstatus in two passes: first
	 * deletes stored ids no longer reported, then inserts or updates every reported one. The
	 * second pass runs even if the first threw.
	 */
	void PopulateDatabaseSFLunMap() {
		if (sflunmapstatus == null) return;

		Statement rs_stmt, stmt, check_stmt;
		rs_stmt = stmt = check_stmt = null;
		rs = null;
		try {
			// query the stored mappings of this controller; those no longer reported are deleted
			if (prepStmt.lunQuery == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.lunQuery.clearParameters();
			prepStmt.lunQuery.setString(1, this_ctrl_wwn);
			rs = prepStmt.lunQuery.executeQuery();
			// Rows are read backwards from after the last row, which needs a scrollable result
			// set; an empty result ends the loop at once.
			rs.afterLast();

			if (prepStmt.lunDelete == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.lunDelete.clearBatch();
			boolean lun_delete_batch = false; // are we committing batch deletes? true yes false no

			if (prepStmt.mapDelete == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.mapDelete.clearBatch();

			// For removing LUNs from DB if no longer mapped in ddn
			if (prepStmt.sesFC == null) // close check
			    prepStmt = new PrepStatement();

			String temp_unique = "";
			boolean found_flag = false;

			SFMappingDescriptor mapping_desc = null;

			while (rs.previous()) { // while we have query results remaining
				temp_unique = rs.getString("init_unique_id");
				found_flag = false;

				// Linear search over the reported mappings for each stored row.
				for (int l = 0; l < sflunmapstatus.number_mappings; l++) {
					mapping_desc = (SFMappingDescriptor)sflunmapstatus.mapping_descriptor.get(l);
					if (temp_unique.equals(mapping_desc.init_unique_id)) {
						found_flag = true; // still mapped
						break;
					}
				}
				if (found_flag == false) {
					// remember the removed unique id
					deleted_uniques.add(temp_unique);
					lun_delete_batch = true;
					// SQL PARAMETERS , READY FOR SQL BATCH
					prepStmt.lunDelete.clearParameters();
					prepStmt.lunDelete.setString(1, temp_unique);
					prepStmt.lunDelete.setBoolean(2, false);
					prepStmt.lunDelete.setString(3, this_ctrl_wwn);
					prepStmt.lunDelete.addBatch();
					prepStmt.mapDelete.clearParameters();
					prepStmt.mapDelete.setString(1, temp_unique);
					prepStmt.mapDelete.setString(2, this_ctrl_wwn);
					prepStmt.mapDelete.addBatch();
				} // else the mapping stays

			} // END at end of query results.

			// COMMIT any deletions we found/populated
			if (lun_delete_batch) {
				// Map rows for the removed ids are deleted before the lun rows with the same ids.
				prepStmt.mapDelete.executeBatch();
				prepStmt.lunDelete.executeBatch();

				// Signal that mappings have been deleted
				prepStmt.sesFC.clearParameters();
				// Set only when at least one mapping was removed in this pass.
				prepStmt.sesFC.setBoolean(1, true);
				prepStmt.sesFC.setString(2, this_ctrl_wwn);
				prepStmt.sesFC.executeUpdate();
			}
			rs.close();
		}
		catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}

		try { // WE HAVE PURGED THE BROKEN MAPPINGS, NOW TIME TO CHECK FOR ADDITIONS
			if (prepStmt.lunInsert == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.lunInsert.clearBatch();
			boolean lun_insert_batch = false; //flag for batch insert

			if (prepStmt.mapInsert == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.mapInsert.clearBatch();
			boolean map_insert_batch = false; //flag for batch insert

			if (prepStmt.lunUpdate == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.lunUpdate.clearBatch();
			boolean lun_update_batch = false; //flag for batch update

			if (prepStmt.mapUpdate == null) // close check
			    prepStmt = new PrepStatement();
			prepStmt.mapUpdate.clearBatch();

			// For restoring LUNs in DB that were at some point removed from DDN
			if (prepStmt.sesFC == null) // close check
			    prepStmt = new PrepStatement();

			boolean map_update_batch = false; //flag for batch update	

			SFMappingDescriptor mapping_desc = null;
			SFMapping mapping = null;
			for (int l = 0; l < sflunmapstatus.number_mappings; l++) {
				mapping_desc = (SFMappingDescriptor)sflunmapstatus.mapping_descriptor.get(l);

				if (prepStmt.lunSelect == null) // close check
				    prepStmt = new PrepStatement();
				prepStmt.lunSelect.clearParameters();
				prepStmt.lunSelect.setString(1, mapping_desc.init_unique_id);
				prepStmt.lunSelect.setString(2, this_ctrl_wwn);
				rs = prepStmt.lunSelect.executeQuery();
				// last() then getRow() counts the rows: on an empty result last() returns false
				// and getRow() gives 0.
				rs.last();
				int num_rows = rs.getRow();
				rs.close();
				if (num_rows == 0) { // need to insert this into the sfdata_sfluntable
					try {
						prepStmt.lunInsert.clearParameters();
						prepStmt.lunInsert.setInt(1, mapping_desc.flags);
						prepStmt.lunInsert.setString(2, mapping_desc.init_unique_id);
						prepStmt.lunInsert.setString(3, "");
						prepStmt.lunInsert.setInt(4, mapping_desc.num_luns);
						prepStmt.lunInsert.setString(5, "");
						prepStmt.lunInsert.setInt(6, cur_system_id);
						prepStmt.lunInsert.setString(7, this_ctrl_wwn);
						prepStmt.lunInsert.addBatch();
						lun_insert_batch = true;
					}
					catch (SQLException ex) {
						Convert.DisplayStackTrace(ex);
					}
					// One map row per LUN, with the index m as the LUN number, 0 to num_luns - 1.
					for (int m = 0; m < mapping_desc.num_luns; m++) { // for each mapping in a lun descriptor, we must do an insert
						map_insert_batch = true;

						mapping = (SFMapping)mapping_desc.mappings.get(m);

						// A failed bind is printed and the loop goes on with the next LUN; the
						// batch flag is already set.
						try {
							prepStmt.mapInsert.clearParameters();
							// raid_unique_index must lie inside sflunmapstatus.raid_unique; an
							// index out of range throws an unchecked exception that none of these
							// catch blocks handles.
							prepStmt.mapInsert.setString(1, sflunmapstatus.raid_unique[mapping.raid_unique_index]);
							prepStmt.mapInsert.setInt(2, mapping.access_rights);
							prepStmt.mapInsert.setString(3, mapping_desc.init_unique_id);
							prepStmt.mapInsert.setInt(4, m);
							prepStmt.mapInsert.setInt(5, cur_system_id);
							prepStmt.mapInsert.setString(6, this_ctrl_wwn);
							prepStmt.mapInsert.addBatch();
						}
						catch (SQLException ex) {
							Convert.DisplayStackTrace(ex);
						}

					} // END for( m = 0; m < mapping_desc.num_luns; m++ )
				} // END IF( num_rows == 0 )
				else { // we need to do an update
					try {
						lun_update_batch = true;
						prepStmt.lunUpdate.clearParameters();
						prepStmt.lunUpdate.setInt(1, mapping_desc.flags);
						prepStmt.lunUpdate.setInt(2, mapping_desc.num_luns);
						prepStmt.lunUpdate.setString(3, mapping_desc.init_unique_id);
						prepStmt.lunUpdate.setString(4, this_ctrl_wwn);
						// Seven parameters, with flags and num_luns bound twice; the order must
						// match the SQL in PrepStatement.
						prepStmt.lunUpdate.setInt(5, mapping_desc.flags);
						prepStmt.lunUpdate.setInt(6, mapping_desc.num_luns);
						prepStmt.lunUpdate.setBoolean(7, false);
						prepStmt.lunUpdate.addBatch();
					}
					catch (SQLException ex) {
						Convert.DisplayStackTrace(ex);
					}

					for (int m = 0; m < mapping_desc.num_luns; m++) { // for each mapping in a lun descriptor, we must do an update or insert
						mapping = (SFMapping)mapping_desc.mappings.get(m);
						ResultSet mapInfo;
						try {
							if (prepStmt.mapSelect == null) // close check
							    prepStmt = new PrepStatement();
							prepStmt.mapSelect.clearParameters();
							prepStmt.mapSelect.setInt(1, m);
							prepStmt.mapSelect.setString(2, mapping_desc.init_unique_id);
							prepStmt.mapSelect.setString(3, this_ctrl_wwn);
							mapInfo = prepStmt.mapSelect.executeQuery();
							// An existing row for this LUN index is updated and a missing one is
							// inserted, so a descriptor that gained LUNs gets new map rows.
							if (mapInfo.first()) { // there are results, so we need to do an update
								map_update_batch = true;
								stmt_index = 1;
								prepStmt.mapUpdate.clearParameters();
								// Seven parameters, with access_rights and the RAID unique id
								// bound twice; the order must match the SQL.
								prepStmt.mapUpdate.setInt(stmt_index++, mapping.access_rights);
								prepStmt.mapUpdate.setString(stmt_index++, sflunmapstatus.raid_unique[mapping.raid_unique_index]);
								prepStmt.mapUpdate.setString(stmt_index++, mapping_desc.init_unique_id);
								prepStmt.mapUpdate.setString(stmt_index++, this_ctrl_wwn);
								prepStmt.mapUpdate.setInt(stmt_index++, m);

								prepStmt.mapUpdate.setInt(stmt_index++, mapping.access_rights);
								prepStmt.mapUpdate.setString(stmt_index++, sflunmapstatus.raid_unique[mapping.raid_unique_index]);
								prepStmt.mapUpdate.addBatch();

							}
							else { // then we really need to do an insert instead
								prepStmt.mapInsert.clearParameters();
								stmt_index = 1;
								prepStmt.mapInsert.setString(stmt_index++, sflunmapstatus.raid_unique[mapping.raid_unique_index]);
								prepStmt.mapInsert.setInt(stmt_index++, mapping.access_rights);
								prepStmt.mapInsert.setString(stmt_index++, mapping_desc.init_unique_id);
								prepStmt.mapInsert.setInt(stmt_index++, m);
								prepStmt.mapInsert.setInt(stmt_index++, cur_system_id);
								prepStmt.mapInsert.setString(stmt_index++, this_ctrl_wwn);

								prepStmt.mapInsert.addBatch();

								map_insert_batch = true;
							}

							mapInfo.close();
						}
						catch (SQLException ex) {
							System.out.print("\n[ TIME : " + Convert.getDateString() + " "
								+ Convert.getTimeString() + "]");
							ex.printStackTrace(System.out);
						}
					} // END for( m = 0; m < mapping_desc.num_luns; m++ )
				} // END IF( num_rows != 0 )

				// Batches run after every descriptor, so the lookups for the next descriptor
				// already see these rows. The flags stay true once set; JDBC empties a statement's
				// batch after executeBatch, so later calls send only rows added since, and sesFC
				// is set again on each pass.
				if (lun_insert_batch) {
					prepStmt.lunInsert.executeBatch();
					prepStmt.sesFC.clearParameters();
					prepStmt.sesFC.setBoolean(1, true);
					prepStmt.sesFC.setString(2, this_ctrl_wwn);
					prepStmt.sesFC.executeUpdate();
				}
				if (map_insert_batch) {
					prepStmt.mapInsert.executeBatch();
				}
				if (map_update_batch) {
					prepStmt.mapUpdate.executeBatch();
				}
				if (lun_update_batch) {
					prepStmt.lunUpdate.executeBatch();
				}
			} // END for(  )
		} // END TRY
		catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}// END populateDatabaseSFLunMap()
	
}
