package com.telrazo.rts.ses;

import com.telrazo.rts.ses.dbaccess.DiskUpdate;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.util.Convert;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

// Synchronises the enclosure, element and disk rows in the database with the
// enclosure configuration, deleting stale rows and inserting or updating the rest.
public class SesPages
{
	EnclosureConfiguration encl_config;
	public static GenerationCode generationcode; 
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	public static PrepStatement prepStmt;
	ResultSet rs = null;
	public static ArrayList deleted_uniques;
	int num_rows = -1;
	int stmt_index = 1;
	PageDescriptor page_desc = null;
	boolean found_flag = false;
	EnclosureDescriptor encl_desc = null;
	boolean found_element_entry = false;
	TypeDescriptor type_desc = null;

	/**
	 * Returns at once when there is no configuration; prepStmt, deleted_uniques and this_ctrl_wwn
	 * are static and shared by all instances.
	 */
	void PopulateDatabase1()
	{
		if (encl_config == null) return;

		try
		{
			rs = null;

			if (prepStmt.sesEnv == null)
			{
				prepStmt = new PrepStatement();
			}
			stmt_index = 1;
			// The generation code is bound twice and the wwn last; the order must match the
			// placeholders of sesEnv.
			prepStmt.sesEnv.setBigDecimal(stmt_index++, BigDecimal.valueOf(encl_config.generation_code));
			prepStmt.sesEnv.setBigDecimal(stmt_index++, BigDecimal.valueOf(encl_config.generation_code));
			prepStmt.sesEnv.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.sesEnv.executeUpdate();

			// get all the unique enclosures for this wwn and check
			// to see if they're in the config globally
			// if not, delete the entries in the database.
			if (prepStmt.enclUniqueQuery == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.enclUniqueQuery.clearParameters();
			prepStmt.enclUniqueQuery.setString(1, this_ctrl_wwn);
			rs = prepStmt.enclUniqueQuery.executeQuery();

			// Rows are walked from last to first with previous(), which needs a scrollable result
			// set; a forward-only one would throw here.
			rs.afterLast();
			found_flag = false;
			encl_desc = null;
			found_element_entry = false;

			int e = -1;
			boolean delete_batch = false;
			while (rs.previous())
			{
				// found_flag becomes true if any configured descriptor matches this row and stays
				// true for the rest of the loop.
				found_flag = false;
				// Indices run from 0 to num_sub_enclosures inclusive, so enclosure_descriptors
				// must hold num_sub_enclosures + 1 entries; with 2 sub enclosures, entries 0, 1
				// and 2 are read.
				for (e = 0; e <= encl_config.num_sub_enclosures; e++)
				{
					encl_desc = (EnclosureDescriptor) encl_config.enclosure_descriptors.get(e);
					String encUnique = rs.getString("enclosure_unique");
					if (encl_desc.Encl_Logicial_Id.equals(encUnique))
					{
						found_flag = true;
					}

					// The element check runs for every configured descriptor, keyed by that
					// descriptor's own id and not by the database row being checked.
					found_element_entry = false;
					// cross check the database elements against the configuration
					if (prepStmt.elQuery == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.elQuery.clearParameters();
					prepStmt.elQuery.setString(1, this_ctrl_wwn);
					prepStmt.elQuery.setString(2, encl_desc.Encl_Logicial_Id);
					ResultSet elRs = prepStmt.elQuery.executeQuery();
					elRs.beforeFirst();

					if (prepStmt.el_del == null) prepStmt = new PrepStatement();
					// Each descriptor starts a fresh delete batch, and delete_batch keeps an empty
					// batch from being executed.
					prepStmt.el_del.clearBatch();
					delete_batch = false;

					//loop over db elements
					while (elRs.next())
					{
						for (int t = 0; t < encl_config.total_num_elements; t++)
						{
							type_desc = (TypeDescriptor) encl_config.type_descriptors.get(t);
							// A database element is kept only if some type descriptor shares this
							// enclosure's firmware sub id and has the same element type.
							if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware && type_desc.element_type == elRs.getInt("element_type"))
							{
								found_element_entry = true;
							}
						} // for types

						if (!found_element_entry)
						{
							if (prepStmt.el_del == null) prepStmt = new PrepStatement();
							prepStmt.el_del.clearParameters();
							prepStmt.el_del.setInt(1, elRs.getInt("element_type"));
							prepStmt.el_del.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.el_del.setString(3, this_ctrl_wwn);
							prepStmt.el_del.addBatch();
							delete_batch = true;
						}
					} // while

					elRs.close();
					if (delete_batch == true) prepStmt.el_del.executeBatch();

				} // for enclosures

				// if not found, delete
				if (!found_flag)
				{
					// The removed id is recorded in the static deleted_uniques list, which must
					// already exist before this method runs.
					String encl_unique = rs.getString("enclosure_unique");
					deleted_uniques.add(encl_unique);

					// Every related table is cleared with the same two keys, the enclosure unique
					// and this controller's wwn.
					if (prepStmt.encl_del == null) prepStmt = new PrepStatement();
					prepStmt.encl_del.clearParameters();
					prepStmt.encl_del.setString(1, encl_unique);
					prepStmt.encl_del.setString(2, this_ctrl_wwn);
					prepStmt.encl_del.execute();

					if (prepStmt.disk_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.disk_del_encl.clearParameters();
					prepStmt.disk_del_encl.setString(1, encl_unique);
					prepStmt.disk_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.disk_del_encl.execute();

					if (prepStmt.psu_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.psu_del_encl.clearParameters();
					prepStmt.psu_del_encl.setString(1, encl_unique);
					prepStmt.psu_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.psu_del_encl.execute();

					if (prepStmt.fan_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.fan_del_encl.clearParameters();
					prepStmt.fan_del_encl.setString(1, encl_unique);
					prepStmt.fan_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.fan_del_encl.execute();

					if (prepStmt.probe_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.probe_del_encl.clearParameters();
					prepStmt.probe_del_encl.setString(1, encl_unique);
					prepStmt.probe_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.probe_del_encl.execute();

					if (prepStmt.alarm_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.alarm_del_encl.clearParameters();
					prepStmt.alarm_del_encl.setString(1, encl_unique);
					prepStmt.alarm_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.alarm_del_encl.execute();

					if (prepStmt.target_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.target_del_encl.clearParameters();
					prepStmt.target_del_encl.setString(1, encl_unique);
					prepStmt.target_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.target_del_encl.execute();

					if (prepStmt.log_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.log_del_encl.clearParameters();
					prepStmt.log_del_encl.setString(1, encl_unique);
					prepStmt.log_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.log_del_encl.execute();

					if (prepStmt.eam_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.eam_del_encl.clearParameters();
					prepStmt.eam_del_encl.setString(1, encl_unique);
					prepStmt.eam_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.eam_del_encl.execute();

					if (prepStmt.pbm_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.pbm_del_encl.clearParameters();
					prepStmt.pbm_del_encl.setString(1, encl_unique);
					prepStmt.pbm_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.pbm_del_encl.execute();

					if (prepStmt.el_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.el_del_encl.clearParameters();
					prepStmt.el_del_encl.setString(1, encl_unique);
					prepStmt.el_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.el_del_encl.execute();

					if (prepStmt.comm_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.comm_del_encl.clearParameters();
					prepStmt.comm_del_encl.setString(1, encl_unique);
					prepStmt.comm_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.comm_del_encl.execute();

					if (prepStmt.bbu_del_encl == null) prepStmt = new PrepStatement();
					prepStmt.bbu_del_encl.clearParameters();
					prepStmt.bbu_del_encl.setString(1, encl_unique);
					prepStmt.bbu_del_encl.setString(2, this_ctrl_wwn);
					prepStmt.bbu_del_encl.execute();
				}
			} // while enclosures (rs)
			rs.close();

			// get all enclosure/wwns, update all fields not just generation code

			if (prepStmt.enclQuery == null) prepStmt = new PrepStatement();

			if (prepStmt.encl_insert == null) prepStmt = new PrepStatement();
			// Batches are cleared before the loop so statements left over from an earlier call are
			// not sent again; each flag records whether its batch gained anything.
			prepStmt.encl_insert.clearBatch();
			boolean insert_batch = false;

			if (prepStmt.el_insert == null) prepStmt = new PrepStatement();
			prepStmt.el_insert.clearBatch();
			boolean el_insert_batch = false;

			if (prepStmt.encl_update == null) prepStmt = new PrepStatement();
			prepStmt.encl_update.clearBatch();
			boolean encl_update_batch = false;

			if (prepStmt.el_update == null) prepStmt = new PrepStatement();
			prepStmt.el_update.clearBatch();
			boolean el_update_batch = false;

			TypeDescriptor type_desc = null;
			ResultSet element_rs = null;

			for (e = 0; e <= encl_config.num_sub_enclosures; e++)
			{
				encl_desc = (EnclosureDescriptor) encl_config.enclosure_descriptors.get(e);
				prepStmt.enclQuery.clearParameters();
				prepStmt.enclQuery.setString(1, encl_desc.Encl_Logicial_Id);
				prepStmt.enclQuery.setString(2, this_ctrl_wwn);
				rs = prepStmt.enclQuery.executeQuery();

				rs.last();
				// After last(), getRow() gives the row count, and it is 0 when the query returned
				// nothing, which selects insert over update.
				num_rows = rs.getRow();

				if (num_rows == 0)
				{
					insert_batch = true;
					/**
					 * must add encl entries and element entries.
					 */
					prepStmt.encl_insert.clearParameters();
					stmt_index = 1;
					// The insert takes 23 parameters in this exact order; the nine zeros, the
					// later zeros and the wwn must stay in step with the placeholders.
					prepStmt.encl_insert.setInt(stmt_index++, encl_desc.sub_enclosure_id);
					prepStmt.encl_insert.setString(stmt_index++, encl_desc.Product_Rev_Level.trim());
					prepStmt.encl_insert.setString(stmt_index++, encl_desc.Product_Id.trim());
					prepStmt.encl_insert.setString(stmt_index++, encl_desc.Encl_Vendor_Id.trim());
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setString(stmt_index++, encl_desc.Encl_Logicial_Id.trim());
					prepStmt.encl_insert.setInt(stmt_index++, cur_system_id);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					prepStmt.encl_insert.setInt(stmt_index++, 0);
					// Only the descriptor at index 0 is stored with true; every other descriptor
					// gets false.
					if (e == 0)
					{
						prepStmt.encl_insert.setBoolean(stmt_index++, true);
					}
					else
					{
						prepStmt.encl_insert.setBoolean(stmt_index++, false);
					}

					prepStmt.encl_insert.setString(stmt_index++, encl_desc.Serial_No.trim());
					prepStmt.encl_insert.setInt(stmt_index++, encl_desc.Sub_Id_Firmware);
					prepStmt.encl_insert.addBatch();

					// Element rows are created only for types whose firmware sub id matches this
					// enclosure.
					for (int t = 0; t < encl_config.total_num_elements; t++)
					{
						type_desc = (TypeDescriptor) encl_config.type_descriptors.get(t);
						if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware)
						{
							el_insert_batch = true;
							prepStmt.el_insert.clearParameters();
							stmt_index = 1;

							prepStmt.el_insert.setInt(stmt_index++, type_desc.element_type);
							prepStmt.el_insert.setInt(stmt_index++, type_desc.num_elements);
							prepStmt.el_insert.setInt(stmt_index++, encl_desc.Sub_Id_Firmware);
							prepStmt.el_insert.setInt(stmt_index++, cur_system_id);

							prepStmt.el_insert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
							prepStmt.el_insert.setString(stmt_index++, this_ctrl_wwn);

							prepStmt.el_insert.addBatch();
						}

					}//end t

				} // num rows==0
				else
				{
					// update all fields
					prepStmt.encl_update.clearParameters();
					stmt_index = 1;
					// Fifteen parameters, where the second run repeats the id, revision, product,
					// flag, serial and firmware values of the first, so both runs must change
					// together.
					prepStmt.encl_update.setInt(stmt_index++, encl_desc.sub_enclosure_id);
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Product_Rev_Level.trim());
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Product_Id.trim());
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Encl_Vendor_Id.trim());

					if (e == 0)
					{
						prepStmt.encl_update.setBoolean(stmt_index++, true);
					}
					else
					{
						prepStmt.encl_update.setBoolean(stmt_index++, false);
					}

					prepStmt.encl_update.setString(stmt_index++, encl_desc.Serial_No);
					prepStmt.encl_update.setInt(stmt_index++, encl_desc.Sub_Id_Firmware);
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Encl_Logicial_Id.trim());
					prepStmt.encl_update.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.encl_update.setInt(stmt_index++, encl_desc.sub_enclosure_id);
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Product_Rev_Level.trim());
					prepStmt.encl_update.setString(stmt_index++, encl_desc.Product_Id.trim());
					if (e == 0)
					{
						prepStmt.encl_update.setBoolean(stmt_index++, true);
					}
					else
					{
						prepStmt.encl_update.setBoolean(stmt_index++, false);
					}

					prepStmt.encl_update.setString(stmt_index++, encl_desc.Serial_No);
					prepStmt.encl_update.setInt(stmt_index++, encl_desc.Sub_Id_Firmware);
					prepStmt.encl_update.addBatch();
					encl_update_batch = true;

					// now check elements
					for (int t = 0; t < encl_config.total_num_elements; t++)
					{
						type_desc = (TypeDescriptor) encl_config.type_descriptors.get(t);
						if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware)
						{
							//check elements
							if (prepStmt.el_select == null) prepStmt = new PrepStatement();
							prepStmt.el_select.clearParameters();
							prepStmt.el_select.setInt(1, type_desc.element_type);
							prepStmt.el_select.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.el_select.setString(3, this_ctrl_wwn);
							element_rs = prepStmt.el_select.executeQuery();

							// first() is false when no row exists for this element type, which
							// turns the update into an insert.
							if (element_rs.first())
							{
								// update
								el_update_batch = true;
								// The count and firmware id are set first, then the key of element
								// type, enclosure unique and wwn; every parameter is set on each
								// pass, so no clearParameters is needed.
								prepStmt.el_update.setInt(1, type_desc.num_elements);
								prepStmt.el_update.setInt(2, encl_desc.Sub_Id_Firmware);
								prepStmt.el_update.setInt(3, type_desc.element_type);
								prepStmt.el_update.setString(4, encl_desc.Encl_Logicial_Id);
								prepStmt.el_update.setString(5, this_ctrl_wwn);
								prepStmt.el_update.addBatch();
							}
							else
							{
								// insert
								el_insert_batch = true;
								prepStmt.el_insert.clearParameters();
								stmt_index = 1;
								prepStmt.el_insert.setInt(stmt_index++, type_desc.element_type);
								prepStmt.el_insert.setInt(stmt_index++, type_desc.num_elements);
								prepStmt.el_insert.setInt(stmt_index++, encl_desc.Sub_Id_Firmware);
								prepStmt.el_insert.setInt(stmt_index++, cur_system_id);
								prepStmt.el_insert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
								prepStmt.el_insert.setString(stmt_index++, this_ctrl_wwn);
								prepStmt.el_insert.addBatch();
							}

							element_rs.close();
						}
					} // for
				}//else   num_rows != 0

				rs.close();
			} // for

			// Nothing queued above reaches the database until here, after every descriptor is
			// processed; enclosure inserts run before the element inserts queued for the same new
			// enclosures.
			if (insert_batch == true) prepStmt.encl_insert.executeBatch();
			if (el_insert_batch == true) prepStmt.el_insert.executeBatch();
			if (encl_update_batch == true) prepStmt.encl_update.executeBatch();
			if (el_update_batch == true) prepStmt.el_update.executeBatch();

			String sanWWN = this_ctrl_wwn;
			// After the loop encl_desc holds the last descriptor, index num_sub_enclosures, so
			// only that enclosure's sub id is passed to the disk update.
			DiskUpdate diskUpdater = new DiskUpdate(sanWWN, encl_desc.Encl_Logicial_Id);
			diskUpdater.updateSubId(encl_desc.sub_enclosure_id);

			// if this controller has no enclosure rows, reset the
			// generation code of the pages below 10 to -1
			if (prepStmt.encl_select == null) prepStmt = new PrepStatement();
			prepStmt.encl_select.clearParameters();
			prepStmt.encl_select.setString(1, this_ctrl_wwn);
			rs = prepStmt.encl_select.executeQuery();

			rs.last();

			PageDescriptor page_desc = null;
			// Pages are reset only when generationcode is set; otherwise an empty enclosure table
			// changes nothing.
			if (rs.getRow() == 0 && generationcode != null)
			{
				for (int x = 0; x < generationcode.number_descriptors; x++)
				{
					page_desc = (PageDescriptor) generationcode.page_descriptor.get(x);
					if (page_desc.page_number < 10)
					{
						page_desc.generation_code = -1L;
					}
				}
			}

			rs.close();

			if (prepStmt.distinct_encl == null) prepStmt = new PrepStatement();
			prepStmt.distinct_encl.clearParameters();
			prepStmt.distinct_encl.setString(1, this_ctrl_wwn);
			rs = prepStmt.distinct_encl.executeQuery();

			rs.last();
			rs.getRow();

			rs.close();
		}
		catch (SQLException ex)
		{
			// A failure stops the remaining steps, but statements already executed stay in the
			// database and the method returns normally.
			Convert.DisplayStackTrace(ex);
		}
	} // PopulateDatabase1
} // SesPages
