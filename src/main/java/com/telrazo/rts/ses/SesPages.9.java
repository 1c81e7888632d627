package com.telrazo.rts.ses;

import com.telrazo.rts.ses.dbaccess.VoltageSensorStatusDatabase;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.enclosure.status.AlarmStatus;
import com.telrazo.rts.ses.enclosure.status.BBUStatus;
import com.telrazo.rts.ses.enclosure.status.CommPortStatus;
import com.telrazo.rts.ses.enclosure.status.DiskStatus;
import com.telrazo.rts.ses.enclosure.status.EnclServCtlrStatus;
import com.telrazo.rts.ses.enclosure.status.EnclosureStatus;
import com.telrazo.rts.ses.enclosure.status.FanStatus;
import com.telrazo.rts.ses.enclosure.status.LogElementStatus;
import com.telrazo.rts.ses.enclosure.status.PSUStatus;
import com.telrazo.rts.ses.enclosure.status.ScsiPortStatus;
import com.telrazo.rts.ses.enclosure.status.TargetStatus;
import com.telrazo.rts.ses.enclosure.status.TempSensorsStatus;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * Holds the working state for writing enclosure status into the database. The static fields are
 * shared by every instance: prepStmt holds the prepared statements, and this_ctrl_wwn and
 * cur_system_id are bound into nearly every row, so all three must be set before PopulateDatabase2
 * runs.
 */
public class SesPages {
	static ResourceBundle res;
	boolean e001_error = false;
	EnclosureConfiguration encl_config;
	EnclosureStatus enclStatus;
	ElementDescriptor elementdesc;
	public static GenerationCode generationcode;
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	String connection_type = "  ";
	public static PrepStatement prepStmt;
	ResultSet rs = null;
	String err_type = "";
	String error = "";
	int num_rows = -1;
	int stmt_index = 1;
	PageDescriptor page_desc = null;
	EnclosureDescriptor encl_desc = null;
	int disk_index = 0;
	int psu_index = 0;
	int fan_index = 0;
	int probe_index = 0;
	int alarm_index = 0;
	int comm_index = 0;
	int eam_index = 0;
	int pbm_index = 0;
	int bbu_index = 0;
	int target_index = 0;
	int log_index = 0;
	int voltage_index = 0;
	TypeDescriptor type_desc = null;
	DiskStatus disk = null;
	boolean logError = true;
	PSUStatus psu = null;
	int oldState = -1;
	FanStatus fan = null;
	TempSensorsStatus tempsens = null;
	AlarmStatus alarm = null;
	EnclServCtlrStatus eam = null;
	ScsiPortStatus pbm = null;
	BBUStatus bbu = null;
	TargetStatus target = null;
	LogElementStatus logElement = null;
	VoltageSensorStatusDatabase voltage_database = null;
	ResultSet oldInfo = null;
	CommPortStatus comm = null;

	/**
	 * Writes the current enclosure status into the database tables, one element type at a time.
	 */
	void PopulateDatabase2() {
		// Returns without writing when no status has been read. encl_config, res and prepStmt must
		// also be set before the call.
		if (enclStatus == null)	return;
		
		// This local rs hides the rs field; every result set in this method uses the local.
		ResultSet rs=null;
		
		// The per-type indices point into flat status lists that run across all sub-enclosures.
		// They restart at 0 on every call, and each case advances only its own index, by the
		// element count of the type descriptor it handled.
		disk_index = 0;
		psu_index = 0;
		fan_index = 0;
		probe_index = 0;
		alarm_index = 0;
		target_index = 0;
		log_index = 0;
		comm_index = 0;
		eam_index = 0;
		pbm_index = 0;
		bbu_index = 0;
		voltage_index = 0;
		boolean compact_disk_stats = false;
		// t is declared outside the loops because the same variable is reused by the type
		// descriptor scans after the main loop.
		int t = -1;
		
		try {
			// prepStmt itself must already be non-null, because only its statements are checked.
			// Whenever a needed statement is null the whole shared holder is replaced, so every
			// later statement in this call comes from the new instance.
			if (prepStmt.diskInsert == null) prepStmt = new PrepStatement();
			// loop through the sub-enclosures
			for (int e = 0; e <= enclStatus.enclConfig.num_sub_enclosures; e++) {				
				// The bound is inclusive, so enclosure_descriptors must hold num_sub_enclosures +
				// 1 entries. With num_sub_enclosures of 2, descriptors 0, 1 and 2 are processed.
				encl_desc = (EnclosureDescriptor)enclStatus.enclConfig.enclosure_descriptors.get(e);
				// Both flags are reset for each enclosure, so one enclosure's product type never
				// affects the messages for the next.
				boolean raidtec_16_encl = false;
				boolean sata_enclosure = false;
				// Product_Id prefixes come from the resource bundle. A SataArray16_Ario product
				// counts as both a raidtec_16 and a SATA enclosure. These flags only choose the
				// message text.
				if (encl_desc.Product_Id.startsWith(res.getString("FibreArray16"))) raidtec_16_encl = true;
				if (encl_desc.Product_Id.startsWith(res.getString("SataArray16_Ario"))) {
					raidtec_16_encl = true;
					sata_enclosure = true;
				}
				// for each one loop through the enclosure configuration looking for type descriptors that match
				for (t = 0; t < encl_config.total_num_elements; t++) {
					// Every type descriptor is scanned for every enclosure, and only those whose
					// Sub_Id_Firmware matches this enclosure are handled, in list order. That
					// order must match the order of the flat status lists, or rows are written
					// against the wrong enclosure.
					type_desc = (TypeDescriptor)encl_config.type_descriptors.get(t);
					if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware) {
						// found one containing the correct information
						int i = 0;
						// Element types without a case here are skipped and advance no index.
						switch (type_desc.element_type) {
						case 1:
						case 23:
						{
							// update enclosure specific stats
							if (prepStmt.encl_disk_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_disk_update.clearParameters();
							// The element count is bound twice, at 1 and 4, with the logical id
							// and controller WWN between them. The parameter order must match the
							// statement.
							prepStmt.encl_disk_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_disk_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_disk_update.setString(3, this_ctrl_wwn);
							prepStmt.encl_disk_update.setInt(4, type_desc.num_elements);
							prepStmt.encl_disk_update.executeUpdate();
							
							// Disk rows are kept only for system types other than 0 to 3, and only
							// for products not starting with productHardwareName. For the others,
							// only the enclosure disk count above is written.
							int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());
							if ((sysType != 1) && (sysType != 0) && 
								(sysType != 2) && (sysType != 3) &&
								(!encl_desc.Product_Id.startsWith(AppSettings.productHardwareName))) {
								if (prepStmt.diskEncl == null) prepStmt = new PrepStatement();
								prepStmt.diskEncl.clearParameters();
								prepStmt.diskEncl.setString(1, encl_desc.Encl_Logicial_Id);
								prepStmt.diskEncl.setString(2, this_ctrl_wwn);
								rs = prepStmt.diskEncl.executeQuery();							
								// last() followed by getRow() counts the rows, which needs a
								// scrollable result set. An empty result gives 0, which selects
								// the first-time insert path below.
								rs.last();
								// This local num_rows hides the field of the same name.
								int num_rows = rs.getRow();
								// Both batches are cleared before use so that only this
								// enclosure's disks are executed. The flags below keep an unused
								// batch from being executed.
								prepStmt.diskInsert.clearBatch();
								if (prepStmt.diskUpdateState == null) prepStmt = new PrepStatement();
								boolean disk_insert_batch = false;
								prepStmt.diskUpdateState.clearBatch();
								boolean disk_update_state_batch = false;
								// empty table - first time around, insert all disks
								if (num_rows == 0) {
									// The second bound stops at the end of disk_Status when it
									// holds fewer entries than the descriptor reports. disk_index
									// still advances by the full num_elements afterwards.
									for (i = 0; i < type_desc.num_elements && (disk_index + i < enclStatus.disk_Status.size()); i++) {
										disk = (DiskStatus)enclStatus.disk_Status.get(disk_index + i);
										if (disk.STATUS_CODE != 1) {
											switch (disk.STATUS_CODE) {
												default:
													break;
											}
										}
										prepStmt.diskInsert.clearParameters();
										disk_insert_batch = true;
										// update disk tables
										prepStmt.diskInsert.setInt(1, disk.bay_id);
										prepStmt.diskInsert.setString(2, encl_desc.Encl_Logicial_Id);
										prepStmt.diskInsert.setInt(3, encl_desc.sub_enclosure_id);
										prepStmt.diskInsert.setInt(4, disk.STATUS_CODE);
										prepStmt.diskInsert.setInt(5, cur_system_id);
										prepStmt.diskInsert.setString(6, this_ctrl_wwn);
										prepStmt.diskInsert.setBoolean(7, disk.REPORT);
										prepStmt.diskInsert.setString(8, disk.slot_address);										
										prepStmt.diskInsert.addBatch();
										try {
											if (elementdesc != null &&
												elementdesc.disk_descriptor.size() >= disk_index + i) {
											}										
										} 
										catch (Exception ex) {
											Convert.DisplayStackTrace(ex);
										}
										
									}
									// Example: two enclosures of 12 disks each, so the second
									// enclosure reads disk_Status entries 12 to 23.
									disk_index += type_desc.num_elements;
								} else {
								// there are entries in the table - set the state field to current state
									for (i = 0; i < type_desc.num_elements && disk_index + i < enclStatus.disk_Status.size(); i++) {								
										disk = (DiskStatus)enclStatus.disk_Status.get(disk_index + i);
										// update state of this disk
										if (prepStmt.diskState == null) prepStmt = new PrepStatement();
										prepStmt.diskState.clearParameters();
										prepStmt.diskState.setString(1, encl_desc.Encl_Logicial_Id);
										prepStmt.diskState.setInt(2, disk.bay_id);
										prepStmt.diskState.setString(3, this_ctrl_wwn);
										// The stored state is looked up per disk by logical id,
										// bay and controller WWN. When no row is found no message
										// is built, but the update below is still batched.
										oldInfo = prepStmt.diskState.executeQuery();
										// there should only be one occurrence on the database
										if (oldInfo.first()) {
											oldState = oldInfo.getInt("state");
											if (oldState != disk.STATUS_CODE) {
												err_type = "";
												error = "";
												logError = true;
												// Messages compare the stored state with the new
												// one. Stored 1 becoming 5 reads as removed, and
												// stored 1 becoming anything else as a fault. Stored
												// 5 reads as inserted. Any other stored state
												// reports only a change to 1 or to 5.
												switch (oldState) {
													case 1:
														if (disk.STATUS_CODE == 5) {
															// Bays are shown 1-based, so bay_id 0 is reported as
															// disk 1.
															error = (res.getString("Disk") + " " + (disk.bay_id + 1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
														} else {
															error = (res.getString("fault_with_disk") + " " + (disk.bay_id + 1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
														}
													break;
													case 5:
														error = (res.getString("Disk") + " " + (disk.bay_id + 1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
													break;
													default:
														// disk was in another state - look for ok status
														switch (disk.STATUS_CODE) {
															case 1:
															{
																error = (res.getString("Fault_Corrected_Disk") + " " + (disk.bay_id + 1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
															}
															break;
															case 5:
															{
																error = (res.getString("Disk") + " " + (disk.bay_id + 1) + " " + res.getString("removed_from_Enclosure") + encl_desc.sub_enclosure_id + ".");
															}
															break;
															default:
																logError = false;
														}											
												}
												if (logError) {
													if (error==("")) {
														System.out.print("Disk " + disk.bay_id + 1 + " State " + disk.STATUS_CODE);
													}
												}
											}
										}
										oldInfo.close();
										disk_update_state_batch = true;										
										// stmt_index restarts at 1 for each row. Status,
										// sub-enclosure id, REPORT and slot_address are bound at 1
										// to 4 and again at 8 to 11, around the row key. Both
										// groups must carry the same values and stay in the
										// statement's placeholder order.
										stmt_index = 1;				 
										prepStmt.diskUpdateState.clearParameters();
										prepStmt.diskUpdateState.setInt(stmt_index++, disk.STATUS_CODE);
										prepStmt.diskUpdateState.setInt(stmt_index++, encl_desc.sub_enclosure_id);
										prepStmt.diskUpdateState.setBoolean(stmt_index++, disk.REPORT);
										prepStmt.diskUpdateState.setString(stmt_index++, disk.slot_address);										
										prepStmt.diskUpdateState.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
										prepStmt.diskUpdateState.setString(stmt_index++, this_ctrl_wwn);
										prepStmt.diskUpdateState.setInt(stmt_index++, disk.bay_id);										
										prepStmt.diskUpdateState.setInt(stmt_index++, disk.STATUS_CODE);
										prepStmt.diskUpdateState.setInt(stmt_index++, encl_desc.sub_enclosure_id);
										prepStmt.diskUpdateState.setBoolean(stmt_index++, disk.REPORT);
										prepStmt.diskUpdateState.setString(stmt_index++, disk.slot_address);
										prepStmt.diskUpdateState.addBatch();
									}
									disk_index += type_desc.num_elements;
								}
								// This closes the disk count query; rs is reused by the later
								// queries.
								rs.close();
								// On any one pass only one of the two batches has rows, since
								// num_rows decides the path.
								if (disk_update_state_batch) prepStmt.diskUpdateState.executeBatch();
								if (disk_insert_batch) prepStmt.diskInsert.executeBatch();
								// 255 marks the pseudo enclosure - check for disks recorded against it
								if (encl_desc.Sub_Id_Firmware == 255) {
									if (prepStmt.diskInEncl == null) prepStmt = new PrepStatement();
									prepStmt.diskInEncl.clearParameters();
									prepStmt.diskInEncl.setInt(1, encl_desc.sub_enclosure_id);
									prepStmt.diskInEncl.setString(2, this_ctrl_wwn);
									rs = prepStmt.diskInEncl.executeQuery();
									rs.last();
									// Any disk row recorded under the pseudo enclosure's
									// sub_enclosure_id sets e001_error and sets generation_code of
									// page descriptor 2 to -1. No rows clears e001_error. When
									// generationcode is null only the flag changes.
									if (rs.getRow() > 0) {
										if (e001_error != true) {
											e001_error = true;
										}
										if (generationcode != null) {
											page_desc = (PageDescriptor)generationcode.page_descriptor.get(2);
											page_desc.generation_code = -1;
										}
									}
									else	e001_error = false;
									rs.close();
								}
							}							
							break;
						}
						case 2:
						{
							if (prepStmt.psuQuery == null) prepStmt = new PrepStatement();
							prepStmt.psuQuery.clearParameters();
							prepStmt.psuQuery.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.psuQuery.setString(2, this_ctrl_wwn);
							rs = prepStmt.psuQuery.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							if (num_rows == 0) {
								if (prepStmt.psu_insert == null) prepStmt = new PrepStatement();
								prepStmt.psu_insert.clearBatch();
								// The PSU list carries num_elements + 1 entries per enclosure, and
								// row numbers i run from 0 to num_elements. Example: num_elements
								// 2 writes rows 0, 1 and 2, and the next enclosure starts at
								// psu_index 3.
								for (i = 0; i < type_desc.num_elements + 1 && psu_index + i < enclStatus.psu_Status.size(); i++) {
									psu = (PSUStatus)enclStatus.psu_Status.get(psu_index + i);
									if (psu.STATUS_CODE != 1) {
										switch (psu.STATUS_CODE) {
											case 2:
											case 3:
											case 4:
											{
												error = "";
												logError = true;
												if (raidtec_16_encl) {
													error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("not_delivering_current"));
													if (psu.STATUS_CODE == 2) {}
												} else {
													error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
													if (psu.ac_fail == 1) {
														if (psu.dc_fail == 1) {										
															error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
														} else {
															error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("AC_not_responding"));
														}								
													} else if (psu.dc_fail == 1) {
														error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("DC_not_responding"));
													} else logError = false;
												}
												if (encl_desc.Sub_Id_Firmware == 1 && this.connection_type.equals("ETH_EAM")) logError = true;
												if (i == 0) logError = false;
												logError = true;
												if (logError) {									
													if (error == ("")) {
														System.out.print("PSU " + i + " State " + psu.STATUS_CODE);
													}
												}												
												break;
											}
											case 7:
											{
												error = "";
												logError = true;
												if (raidtec_16_encl) {												
													error = res.getString("Cable_to_PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("not_present");
												} else {
													error = res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding");
												}
												if (encl_desc.Sub_Id_Firmware == 1 && this.connection_type.equals("ETH_EAM")) logError = true;
												if (i == 0) logError = false;
												logError = true;
												if (logError) {
													if (error == ("")) {
														System.out.print("PSU " + i + " State " + psu.STATUS_CODE);
													}
												}												
												break;
											}																						
											default :
												break;
										}
									}
									prepStmt.psu_insert.clearParameters();
									stmt_index = 1;
									// The table index is the loop position i, so row 0 holds the
									// first of the num_elements + 1 entries.
									prepStmt.psu_insert.setInt(stmt_index++, i);
									prepStmt.psu_insert.setInt(stmt_index++, psu.dc_fail);
									prepStmt.psu_insert.setInt(stmt_index++, psu.ac_fail);
									prepStmt.psu_insert.setInt(stmt_index++, psu.fail);
									prepStmt.psu_insert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.psu_insert.setInt(stmt_index++, psu.STATUS_CODE);
									prepStmt.psu_insert.setString(stmt_index++, "");
									prepStmt.psu_insert.setInt(stmt_index++, cur_system_id);
									prepStmt.psu_insert.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.psu_insert.addBatch();
								}
								prepStmt.psu_insert.executeBatch();
								psu_index += type_desc.num_elements + 1;
							} else {						
								if (prepStmt.psu_update == null) prepStmt = new PrepStatement();
								prepStmt.psu_update.clearBatch();								
								for (i = 0; i < type_desc.num_elements + 1 && psu_index + i < enclStatus.psu_Status.size(); i++) {									
									psu = (PSUStatus)enclStatus.psu_Status.get(psu_index + i);
									// update state of this PSU
									if (prepStmt.psu_state == null) prepStmt = new PrepStatement();
									prepStmt.psu_state.clearParameters();
									prepStmt.psu_state.setString(1, encl_desc.Encl_Logicial_Id);
									prepStmt.psu_state.setInt(2, i);
									prepStmt.psu_state.setString(3, this_ctrl_wwn);
									// The stored PSU state is keyed by logical id, row index i and
									// controller WWN.
									oldInfo = prepStmt.psu_state.executeQuery();
									// there should only be one occurrence on the database
									if (oldInfo.first()) {
										oldState = oldInfo.getInt("state");
										if (oldState != psu.STATUS_CODE) {
											err_type = "";
											error = "";
											logError = true;
											switch (oldState) {
												case 0:
												case 5:
													error = (res.getString("PSU") + " " + (i + 1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
													break;
												case 1:
													switch (psu.STATUS_CODE) {											
														case 0:
														case 5:
														{
															error = (res.getString("PSU") + " " + i + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
														}
														break;
														case 2:
														{
															if (raidtec_16_encl) {												
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("not_delivering_current"));
															} else {
																if (psu.ac_fail == 1) {
																	if (psu.dc_fail == 1) {										
																		error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
																	} else {
																		error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("AC_not_responding"));
																	}								
																} else if (psu.dc_fail == 1) {
																	error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("DC_not_responding"));
																} else logError = false;
															}
														}
														break;													
														case 3:
														case 4:
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("not_delivering_current"));
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));																
																if (psu.ac_fail == 1) {
																	if (psu.dc_fail == 1) {										
																		error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
																	} else {
																		error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("AC_not_responding"));
																	}								
																} else if (psu.dc_fail == 1) {
																	error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("DC_not_responding"));
																} else logError = false;
															}
														}
														break;
														case 7:
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("Cable_to_PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + "  " + res.getString("not_present"));
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));																
															}
														}
														break;
														default:
															break;
													}
													break;
												case 3:
													switch (psu.STATUS_CODE) {
														case 1:
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("delivering_current"));
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("operating_normally"));
															}
														}
														break;
														case 7:
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("Cable_to_PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + "  " + res.getString("not_present"));
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));																
															}
														}
														break;
														default:
															break;
													}
													break;
												case 7:
												{
													switch (psu.STATUS_CODE) {
														case 1:												
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("Cable_to_PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + "  " + res.getString("now_present"));
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("operating_normally"));
															}
														}
														break;
														case 2:
														case 3:
														{
															error = "";
															if (raidtec_16_encl) {												
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("not_delivering_current"));
																if (psu.STATUS_CODE == 2) {}  													
															} else {
																error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));	
																if (psu.ac_fail == 1) {
																	if (psu.dc_fail == 1) {										
																		error = (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
																	} else {
																		error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("AC_not_responding"));
																	}								
																} else if (psu.dc_fail == 1) {
																	error =  (res.getString("PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("DC_not_responding"));
																} else logError = false;
															}														
														}
														break;
														default:
															break;
													}
												}
												break;
												default:
													switch (psu.STATUS_CODE) {
														case 0:
														case 5:
														{
															error = (res.getString("PSU") + " " + i + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
														}
														break;
														case 1:
														{
															error = (res.getString("Fault_Corrected_PSU") + " " + i + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + ".");
														}
														break;
														default:
														{
															logError = false;
														}
													}
											}
											if (encl_desc.Sub_Id_Firmware == 1 && this.connection_type.equals("ETH_EAM")) logError = false;
											// Row 0 never produces a message. Neither does any PSU
											// of an enclosure with Sub_Id_Firmware 1 over an
											// ETH_EAM connection.
											if (i == 0) logError = false;
											if (logError) {									
												if (error == ("")) {
													System.out.print("Update PSU " + i + " State " + psu.STATUS_CODE);
												}
											}
										}
									}
									oldInfo.close();							
									prepStmt.psu_update.clearParameters();
									// The status code is bound at 4 and again at 8, after the row
									// key; keep both in step.
									prepStmt.psu_update.setInt(1, psu.dc_fail);
									prepStmt.psu_update.setInt(2, psu.ac_fail);
									prepStmt.psu_update.setInt(3, psu.fail);
									prepStmt.psu_update.setInt(4, psu.STATUS_CODE);
									prepStmt.psu_update.setString(5, encl_desc.Encl_Logicial_Id);
									prepStmt.psu_update.setString(6, this_ctrl_wwn);
									prepStmt.psu_update.setInt(7, i);
									prepStmt.psu_update.setInt(8, psu.STATUS_CODE);
									prepStmt.psu_update.addBatch();
								}
								prepStmt.psu_update.executeBatch();
								// The PSU index advances by the same num_elements + 1 as in the
								// insert path.
								psu_index += type_desc.num_elements + 1;
							}
							rs.close();
							// update enclosure specific stats
							if (prepStmt.encl_psu_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_psu_update.clearParameters();
							prepStmt.encl_psu_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_psu_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_psu_update.setString(3, this_ctrl_wwn);
							prepStmt.encl_psu_update.setInt(4, type_desc.num_elements);
							prepStmt.encl_psu_update.executeUpdate();
						}
						break;
						case 3:
						{
							if (prepStmt.fan_select == null) prepStmt = new PrepStatement();
							prepStmt.fan_select.clearParameters();
							prepStmt.fan_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.fan_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.fan_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.fan_insert == null) prepStmt = new PrepStatement();								
								for (i = 0; i < type_desc.num_elements && (fan_index + i < enclStatus.fan_Status.size()); i++) {
									fan = (FanStatus)enclStatus.fan_Status.get(fan_index + i);
									if (fan.STATUS_CODE != 1) {
										switch (fan.STATUS_CODE) {
											case 2:
											case 4:																
											{
												// Fans are numbered 1-based in these messages.
												// raidtec_16 enclosures get spinning- and
												// cable-specific texts for statuses 3 and 7.
												error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));										
												if (encl_desc.Sub_Id_Firmware != 1 && !this.connection_type.equals("ETH_EAM")) {
													if (error == ("")) {
														System.out.print("Fan " + i + 1 + " State " + fan.STATUS_CODE);
													}
												}																							
											}
											break;
											case 3:
											{
												if (raidtec_16_encl) {
													error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("has_stopped_spinning"));
												} else {
													error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
												}
												if (encl_desc.Sub_Id_Firmware != 1 && !this.connection_type.equals("ETH_EAM")) {
													if (error == ("")) {
														System.out.print("Fan " + i + 1 + " State " + fan.STATUS_CODE);
													}
												}
											}
											break;
											case 7:
											{
												if (raidtec_16_encl) {
													error = (res.getString("Cable_to_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("not_present"));
												} else {
													error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_responding"));
												}
												if (encl_desc.Sub_Id_Firmware != 1 && !this.connection_type.equals("ETH_EAM")) {
													if (error == ("")) {
														System.out.print("Fan " + i + 1 + " State " + fan.STATUS_CODE);
													}
												}
											}
											break;
											default: 
												break;
										}
									}
									prepStmt.fan_insert.clearParameters();
									prepStmt.fan_insert.setInt(1, i);
									prepStmt.fan_insert.setInt(2, fan.STATUS_CODE);
									prepStmt.fan_insert.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.fan_insert.setString(4, "");
									prepStmt.fan_insert.setInt(5, cur_system_id);
									prepStmt.fan_insert.setString(6, this_ctrl_wwn);
									// The speed code is stored with each fan's state, so a speed
									// change alone is also written on later passes.
									prepStmt.fan_insert.setInt(7, fan.actual_speed_code);
									prepStmt.fan_insert.addBatch();
								}
								prepStmt.fan_insert.executeBatch();
								fan_index += type_desc.num_elements;
							} else {
								if (prepStmt.fan_update_state == null) prepStmt = new PrepStatement();									
								prepStmt.fan_update_state.clearBatch();
								for (i = 0; i < type_desc.num_elements && (fan_index + i < enclStatus.fan_Status.size()); i++) {
									fan = (FanStatus)enclStatus.fan_Status.get(fan_index + i);
									// update state of this fan
									if (prepStmt.fan_state_select == null) prepStmt = new PrepStatement();
									prepStmt.fan_state_select.clearParameters();
									prepStmt.fan_state_select.setString(1, encl_desc.Encl_Logicial_Id);
									prepStmt.fan_state_select.setInt(2, i); 
									prepStmt.fan_state_select.setString(3, this_ctrl_wwn);
									oldInfo = prepStmt.fan_state_select.executeQuery();
									// there should only be one occurrence on the database
									if (oldInfo.first()) {
										oldState = oldInfo.getInt("state");
										if (oldState != fan.STATUS_CODE) {
											err_type = "";
											error = "";
											logError = true;
											switch (oldState) {
												case 1:
													switch (fan.STATUS_CODE) {											
														case 3:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("has_stopped_spinning"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														case 5:
														{
															error = (res.getString("Fan") + " " + i + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														case 7:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Cable_to_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("not_present"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														default:
														{
															error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
														}
													}	
													break;	
												case 3:
													switch (fan.STATUS_CODE) {
														case 1:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_spinning"));
															} else {
																error = (res.getString("Fault_Corrected_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
														}
														break;
														case 5:
														{
															error = (res.getString("Fan") + " " + i + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														case 7:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Cable_to_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("not_present"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														default:
															break;
													}
													break;																							
												case 5:													
													switch (fan.STATUS_CODE) {
														case 1:
														{
															error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														case 3:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("has_stopped_spinning"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														case 7:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Cable_to_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("not_present"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														default:
															break;
													}												
													break;
												case 7:
													switch (fan.STATUS_CODE) {
														case 1:
														{
															error = (res.getString("Cable_to_Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("now_present"));																
														}
														break;
														case 3:
														{
															if (raidtec_16_encl) {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("has_stopped_spinning"));
															} else {
																error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
															}
														}
														break;
														case 5:
														{
															error = (res.getString("Fan") + " " + i + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														default:
															break;
													}												
													break;										
												default:
													switch (fan.STATUS_CODE) {
														case 1:
														{
															error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														case 5:
														{
															error = (res.getString("Fan") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}
														break;
														default:
														{
															logError = false;
														}
													}											
											}
											// Fans of an enclosure with Sub_Id_Firmware 1 over an
											// ETH_EAM connection never produce an update message.
											if (encl_desc.Sub_Id_Firmware == 1 && this.connection_type.equals("ETH_EAM")) logError = false;									
											if (logError) {									
												if (error==("")) {
													System.out.print("Update Fan " + i + 1 + " State " + fan.STATUS_CODE);
												}
											}
										}
									}
									oldInfo.close();
									// now update this fan
									prepStmt.fan_update_state.clearParameters();
									// Status and speed code are bound twice, at 1 to 2 and at 5 to
									// 6, around the row key; keep the pairs identical.
									prepStmt.fan_update_state.setInt(1, fan.STATUS_CODE);
									prepStmt.fan_update_state.setInt(2, fan.actual_speed_code);
									prepStmt.fan_update_state.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.fan_update_state.setInt(4, i);
									prepStmt.fan_update_state.setInt(5, fan.STATUS_CODE);
									prepStmt.fan_update_state.setInt(6, fan.actual_speed_code);
									prepStmt.fan_update_state.setString(7, this_ctrl_wwn);
									prepStmt.fan_update_state.addBatch();
								}
								prepStmt.fan_update_state.executeBatch();
								fan_index += type_desc.num_elements;
							}
							if (prepStmt.encl_fan_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_fan_update.clearParameters();
							// Unlike the disk and PSU statements, the WWN goes last here, at 4,
							// with the count bound at 1 and 3.
							prepStmt.encl_fan_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_fan_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_fan_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_fan_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_fan_update.executeUpdate();	
						}
						break;
						case 4:
						{
							if (prepStmt.probe_select == null) prepStmt = new PrepStatement();
							prepStmt.probe_select.clearParameters();
							prepStmt.probe_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.probe_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.probe_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.probe_insert == null) prepStmt = new PrepStatement();
								prepStmt.probe_insert.clearBatch();
								// Temperature probes never build messages; only their values are
								// stored.
								for (i = 0; i < type_desc.num_elements && (probe_index + i < enclStatus.tempsens_Status.size()); i++) {
									tempsens = (TempSensorsStatus)enclStatus.tempsens_Status.get(probe_index + i);
									// update state of this probe
									prepStmt.probe_insert.clearParameters();
									prepStmt.probe_insert.setInt(1, i);
									prepStmt.probe_insert.setBoolean(2, tempsens.ot_warning);
									prepStmt.probe_insert.setInt(3, tempsens.temperature);
									prepStmt.probe_insert.setInt(4, tempsens.STATUS_CODE);
									prepStmt.probe_insert.setString(5, encl_desc.Encl_Logicial_Id);
									prepStmt.probe_insert.setInt(6, cur_system_id);
									prepStmt.probe_insert.setString(7, this_ctrl_wwn);
									prepStmt.probe_insert.addBatch();
								}
								prepStmt.probe_insert.executeBatch();
								probe_index += type_desc.num_elements;
							} else {
								if (prepStmt.probe_update == null) prepStmt = new PrepStatement();
								prepStmt.probe_update.clearBatch();
								for (i = 0; i < type_desc.num_elements && (probe_index + i < enclStatus.tempsens_Status.size()); i++) {
									tempsens = (TempSensorsStatus)enclStatus.tempsens_Status.get(probe_index + i);
									//update state of this probe
									prepStmt.probe_update.clearParameters();
									// Temperature, status and warning flag are bound at 1 to 3 and
									// again at 6 to 8.
									prepStmt.probe_update.setInt(1, tempsens.temperature);
									prepStmt.probe_update.setInt(2, tempsens.STATUS_CODE);
									prepStmt.probe_update.setBoolean(3, tempsens.ot_warning);
									prepStmt.probe_update.setString(4, encl_desc.Encl_Logicial_Id);
									prepStmt.probe_update.setInt(5, i);
									prepStmt.probe_update.setInt(6, tempsens.temperature);
									prepStmt.probe_update.setInt(7, tempsens.STATUS_CODE);
									prepStmt.probe_update.setBoolean(8, tempsens.ot_warning);
									prepStmt.probe_update.setString(9, this_ctrl_wwn);
									prepStmt.probe_update.addBatch();
								}
								prepStmt.probe_update.executeBatch();
								probe_index += type_desc.num_elements;
							}
							if (prepStmt.encl_probe_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_probe_update.clearParameters();
							prepStmt.encl_probe_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_probe_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_probe_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_probe_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_probe_update.executeUpdate();
						}
						break;
						case 6:
						{
							if (prepStmt.alarm_select == null) prepStmt = new PrepStatement();
							prepStmt.alarm_select.clearParameters();
							prepStmt.alarm_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.alarm_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.alarm_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.alarm_insert == null) prepStmt = new PrepStatement();
								prepStmt.alarm_insert.clearBatch();
								for (i = 0; i < type_desc.num_elements && (alarm_index + i < enclStatus.alarm_Status.size()); i++) {									
									alarm = (AlarmStatus)enclStatus.alarm_Status.get(alarm_index + i);
									// Only raidtec_16 enclosures build buzzer messages. muted is
									// checked before non_crit, so when both are set the sounding
									// message is the one kept.
									if (raidtec_16_encl) {
										if (alarm.muted) error = (res.getString("Buzzer") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_disabled"));
										if (alarm.non_crit) error = (res.getString("Buzzer") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_sounding"));
									}
									prepStmt.alarm_insert.clearParameters();
									prepStmt.alarm_insert.setInt(1, i);
									prepStmt.alarm_insert.setInt(2, alarm.STATUS_CODE);
									prepStmt.alarm_insert.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.alarm_insert.setString(4, "");
									prepStmt.alarm_insert.setInt(5, cur_system_id);
									prepStmt.alarm_insert.setString(6, this_ctrl_wwn);
									prepStmt.alarm_insert.setBoolean(7, alarm.muted);
									prepStmt.alarm_insert.setBoolean(8, alarm.non_crit);
									prepStmt.alarm_insert.addBatch();
								}
								prepStmt.alarm_insert.executeBatch();
								alarm_index += type_desc.num_elements;
							} else {
								if (prepStmt.alarm_update == null) prepStmt = new PrepStatement();
								prepStmt.alarm_update.clearBatch();
								for (i = 0; i < type_desc.num_elements && (alarm_index + i < enclStatus.alarm_Status.size()); i++) {									
									alarm = (AlarmStatus)enclStatus.alarm_Status.get(alarm_index + i);
									// compare stored muting and sounding with the current values
									if (prepStmt.alarm_mute_sound == null) prepStmt = new PrepStatement();
									prepStmt.alarm_mute_sound.clearParameters();
									prepStmt.alarm_mute_sound.setInt(1, i);									
									prepStmt.alarm_mute_sound.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.alarm_mute_sound.setString(3, this_ctrl_wwn);
									rs = prepStmt.alarm_mute_sound.executeQuery();
									boolean oldMute = false;
									boolean oldSound = false;
									if (rs.first()) {
										// record is present
										if (raidtec_16_encl) {
											oldMute = rs.getBoolean("muted");
											oldSound = rs.getBoolean("cur_sound");
											if (oldMute != alarm.muted) {
												if (alarm.muted) error = (res.getString("Buzzer") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_disabled"));
												else error = (res.getString("Buzzer") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_enabled"));
											}
											if (oldSound != alarm.non_crit) {
												if (oldSound == false && alarm.non_crit == true) error = (res.getString("Buzzer") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("is_sounding"));
												// do not display not sounding value
											}
										}
									}
									// The mute and sound query result is closed for each row
									// because rs is reused on the next pass.
									if (rs != null) {
										rs.close();
									}
									prepStmt.alarm_update.clearParameters();
									stmt_index = 1;
									// Status, muted and non_crit are bound at 1 to 3 and again at
									// 6 to 8.
									prepStmt.alarm_update.setInt(stmt_index++, alarm.STATUS_CODE);
									prepStmt.alarm_update.setBoolean(stmt_index++, alarm.muted);									
									prepStmt.alarm_update.setBoolean(stmt_index++, alarm.non_crit);
									prepStmt.alarm_update.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.alarm_update.setInt(stmt_index++, i);
									prepStmt.alarm_update.setInt(stmt_index++, alarm.STATUS_CODE);
									prepStmt.alarm_update.setBoolean(stmt_index++, alarm.muted);									
									prepStmt.alarm_update.setBoolean(stmt_index++, alarm.non_crit);
									prepStmt.alarm_update.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.alarm_update.addBatch();									
								}
								prepStmt.alarm_update.executeBatch();
								alarm_index += type_desc.num_elements; 
							}
							if (prepStmt.encl_alarm_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_alarm_update.clearParameters();
							prepStmt.encl_alarm_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_alarm_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_alarm_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_alarm_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_alarm_update.executeUpdate();	
						}
						break;
						case 7:
						{
							// An enclosure services type with no elements sets the E0002
							// unknown-system-type message before the rows are written.
							if (type_desc.num_elements == 0) error = "E0002: " + res.getString("Unknown_System_Type");
							if (prepStmt.eam_select == null) prepStmt = new PrepStatement();
							prepStmt.eam_select.clearParameters();
							prepStmt.eam_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.eam_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.eam_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.eam_insert == null) prepStmt = new PrepStatement();
								prepStmt.eam_insert.clearBatch();
								for (i = 0; i < type_desc.num_elements && (eam_index + i < enclStatus.enclservctlr_Status.size()); i++) {
									eam = (EnclServCtlrStatus)enclStatus.enclservctlr_Status.get(eam_index + i);
									prepStmt.eam_insert.clearParameters();									
									prepStmt.eam_insert.setInt(1, i);
									prepStmt.eam_insert.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.eam_insert.setString(3, "");
									prepStmt.eam_insert.setInt(4, eam.STATUS_CODE);
									prepStmt.eam_insert.setInt(5, cur_system_id);
									prepStmt.eam_insert.setBoolean(6, eam.report);
									prepStmt.eam_insert.setString(7, this_ctrl_wwn);									
									prepStmt.eam_insert.addBatch();
								}
								prepStmt.eam_insert.executeBatch();
								// LRC messages are built only for vendor ids starting with XYRATEX
								// or ARIODATA. Statuses without a case give no message.
								if (encl_desc.Encl_Vendor_Id.startsWith("XYRATEX") || encl_desc.Encl_Vendor_Id.startsWith("ARIODATA")) {
									for (int n = 0; n < type_desc.num_elements && (eam_index + n < enclStatus.enclservctlr_Status.size()); n++) {									
										eam = (EnclServCtlrStatus)enclStatus.enclservctlr_Status.get(eam_index + n);
										error = "";
										switch (eam.STATUS_CODE) {
											case 0:
												error = res.getString("LRC") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("different_Master_LRC");
												break;
											case 2:
												error = res.getString("LRC") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("has_failed");
												break;
											case 4:
												error =  res.getString("Communication_Error_LRC") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".";
												break;
											case 5:
												error = res.getString("LRC") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("not_installed");
												break;
											case 6:
												error = res.getString("Master_LRC_cannot_obtain_status") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + ".";
												break;											
											default:
												break;
										}
									}								 
								}
								eam_index += type_desc.num_elements;
							} else {
								if (prepStmt.eam_update == null) prepStmt = new PrepStatement();
								prepStmt.eam_update.clearBatch();
								String encl_vendor_id = "";
								for (i = 0; i < type_desc.num_elements && (eam_index + i < enclStatus.enclservctlr_Status.size()); i++) {									
									eam = (EnclServCtlrStatus)enclStatus.enclservctlr_Status.get(eam_index + i);
									
									// Here the vendor id is trimmed and compared exactly, while
									// the insert path matches by prefix. Other vendors skip the
									// state lookup, and their rows are only updated.
									encl_vendor_id = encl_desc.Encl_Vendor_Id.trim();
									if (encl_vendor_id.equals("XYRATEX") || encl_vendor_id.equals("ARIODATA")) {
										if (prepStmt.eamState == null) prepStmt = new PrepStatement();
										prepStmt.eamState.clearParameters();
										prepStmt.eamState.setString(1, encl_desc.Encl_Logicial_Id);
										prepStmt.eamState.setInt(2, i);
										prepStmt.eamState.setString(3, this_ctrl_wwn);
										oldInfo = prepStmt.eamState.executeQuery();
										// there should only be one occurrence on the database
										if (oldInfo.first()) {											
											oldState = oldInfo.getInt("state");
											if (oldState != eam.STATUS_CODE) {
												err_type = "";
												error = "";
												logError = true;
												switch (oldState) {													
													case 0:
														switch (eam.STATUS_CODE) {
															case 1:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("now_good"));															
															}
															break;
															case 2:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("has_failed"));
															}
															break;
															case 4:
															{
																error = (res.getString("Communication_Error_LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 5:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 6:
															{
																error = (res.getString("Master_LRC_cannot_obtain_status") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}
														break;														
													case 1:
														switch (eam.STATUS_CODE) {
															case 0:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("different_Master_LRC"));															
															}
															break;
															case 2:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("has_failed"));
															}
															break;
															case 4:
															{
																error = (res.getString("Communication_Error_LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 5:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 6:
															{
																error = (res.getString("Master_LRC_cannot_obtain_status") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}
														break;														
													case 2:
														switch (eam.STATUS_CODE) {
															case 0:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("different_Master_LRC"));															
															}
															break;
															case 1:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("now_good"));															
															}
															break;
															case 4:
															{
																error =  (res.getString("Communication_Error_LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 5:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 6:
															{
																error = (res.getString("Master_LRC_cannot_obtain_status") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}
														break;												 
													case 4:
														switch (eam.STATUS_CODE) {
															case 0:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + res.getString("different_Master_LRC"));															
															}															
															break;
															case 1:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("now_good"));															
															}															
															break;
															case 2:
															{
																error =  (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("has_failed"));
															}															
															break;
															case 5:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 6:
															{
																error = (res.getString("Master_LRC_cannot_obtain_status") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}												
														break;
													case 5:
														switch (eam.STATUS_CODE) {
															case 1:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}															
															break;
															case 2:
															{
																error =  (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + " " + res.getString("has_failed"));
															}															
															break;
															case 4:
															{
																error = (res.getString("Communication_Error_LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 6:
															{
																error = (res.getString("Master_LRC_cannot_obtain_status") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}												
														break;																								
													case 6:
														switch (eam.STATUS_CODE) {
															case 0:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("different_Master_LRC"));															
															}															
															break;
															case 1:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("now_good"));															
															}															
															break;
															case 4:
															{
																error = (res.getString("Communication_Error_LRC") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															case 5:
															{
																error = (res.getString("LRC") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															}
															break;
															default:
															break;
														}												
														break;
													default:
														break;
												}
												if (logError) {									
													if (error == ("")) {
														System.out.print("Update LRC " + i + 1 + " State " + eam.STATUS_CODE);
													}
												}												
											}
										}
										oldInfo.close();
									}
									// Rows are updated for every vendor, whether or not a state
									// comparison was made above.
									prepStmt.eam_update.clearParameters();
									prepStmt.eam_update.setInt(1, eam.STATUS_CODE);
									prepStmt.eam_update.setBoolean(2, eam.report);
									prepStmt.eam_update.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.eam_update.setInt(4, i);
									prepStmt.eam_update.setInt(5, eam.STATUS_CODE);
									prepStmt.eam_update.setBoolean(6, eam.report);
									prepStmt.eam_update.setString(7, this_ctrl_wwn);
									prepStmt.eam_update.addBatch();
								}
								prepStmt.eam_update.executeBatch();
								eam_index += type_desc.num_elements;
							}
							// update enclosure specific stats
							if (prepStmt.encl_eam_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_eam_update.clearParameters();
							prepStmt.encl_eam_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_eam_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_eam_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_eam_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_eam_update.executeUpdate();							 
						}
						break;
						case 18:
						{
							// Voltage sensors are handed to VoltageSensorStatusDatabase, with the
							// current voltage_index as the starting entry. This method only
							// advances the index by num_elements afterwards.
							voltage_database = new VoltageSensorStatusDatabase(enclStatus.voltage_status,
									type_desc, voltage_index, encl_desc.Encl_Logicial_Id, this_ctrl_wwn);
							
							voltage_database.QueryDatabase();
							
							voltage_index += type_desc.num_elements;
						}
						break;
						case 15:
						{
							if (prepStmt.pbm_select == null) prepStmt = new PrepStatement();
							prepStmt.pbm_select.clearParameters();
							prepStmt.pbm_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.pbm_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.pbm_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();							
							if (num_rows == 0) {
								boolean pbmPresent = false;
								if (prepStmt.pbm_insert == null) prepStmt = new PrepStatement();
								prepStmt.pbm_insert.clearBatch();
								for (i = 0; i < type_desc.num_elements && (pbm_index + i < enclStatus.scsiport_Status.size()); i++) {									
									pbm = (ScsiPortStatus)enclStatus.scsiport_Status.get(pbm_index + i);
									// pbmPresent becomes true as soon as one PBM has a status
									// other than 5.
									if (pbm.STATUS_CODE != 5) pbmPresent = true;
									prepStmt.pbm_insert.clearParameters();
									prepStmt.pbm_insert.setInt(1, i);
									prepStmt.pbm_insert.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.pbm_insert.setInt(3, pbm.STATUS_CODE);
									prepStmt.pbm_insert.setString(4, "");
									prepStmt.pbm_insert.setInt(5, cur_system_id);
									prepStmt.pbm_insert.setString(6, this_ctrl_wwn);
									prepStmt.pbm_insert.addBatch();
								}
								prepStmt.pbm_insert.executeBatch();
								boolean ignoreMissingPbms = false;
								// Missing PBMs are reported only when the first enclosure
								// descriptor has Sub_Id_Firmware 255 and every PBM in this
								// enclosure has status 5. Each one with status 5 or 7 then sets
								// the not-responding message.
								int firstId = ((EnclosureDescriptor)encl_config.enclosure_descriptors.get(0)).Sub_Id_Firmware;
								if (firstId != 255) {
									ignoreMissingPbms = true;
								} 
								if (!ignoreMissingPbms && !pbmPresent) {
									// no PBM present
									for (int n = 0; n < type_desc.num_elements && (pbm_index + n < enclStatus.scsiport_Status.size()); n++) {									
										pbm = (ScsiPortStatus)enclStatus.scsiport_Status.get(pbm_index + n);
										if (pbm.STATUS_CODE == 7 || pbm.STATUS_CODE == 5) error = res.getString("PBM") + " " + (n+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding");
									}								
								}
								pbm_index += type_desc.num_elements;
							} else {
								if (prepStmt.pbm_update == null) prepStmt = new PrepStatement();
								prepStmt.pbm_update.clearBatch();
								for (i = 0; i < type_desc.num_elements && (pbm_index + i < enclStatus.scsiport_Status.size()); i++) {
									pbm = (ScsiPortStatus)enclStatus.scsiport_Status.get(pbm_index + i);									
									if (prepStmt.pbmState == null) prepStmt = new PrepStatement();
									prepStmt.pbmState.clearParameters();
									prepStmt.pbmState.setString(1, encl_desc.Encl_Logicial_Id);
									prepStmt.pbmState.setInt(2, i);
									prepStmt.pbmState.setString(3, this_ctrl_wwn);
									oldInfo = prepStmt.pbmState.executeQuery();
									// there should only be one occurrence on the database
									if (oldInfo.first()) {
										oldState = oldInfo.getInt("state");
										if (oldState != pbm.STATUS_CODE) {
											err_type = "";
											error = "";
											logError = true;
											switch (oldState) {
												case 1:
													if (pbm.STATUS_CODE == 5) {
														// SATA enclosures name the element FC_SATA_BRIDGE
														// instead of PBM in every message.
														if (sata_enclosure) error = (res.getString("FC_SATA_BRIDGE") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														else error = (res.getString("PBM") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
													} else {
														if (sata_enclosure) error = (res.getString("FC_SATA_BRIDGE") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
														else error = (res.getString("PBM") + " " + (i+1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id  + res.getString("not_responding"));
													}
													break;
												case 5:													
													if (sata_enclosure) error = (res.getString("FC_SATA_BRIDGE") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
													else error = (res.getString("PBM") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
													break;										
												default:
													switch (pbm.STATUS_CODE) {
														case 1:
														{
															if (sata_enclosure) error = (res.getString("FC_SATA_BRIDGE") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															else error = (res.getString("PBM") + " " + (i+1) + " " + res.getString("inserted_into_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}														
														break;
														case 5:
														{
															if (sata_enclosure) error = (res.getString("FC_SATA_BRIDGE") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
															else error = (res.getString("PBM") + " " + (i+1) + " " + res.getString("removed_from_Enclosure") + " " + encl_desc.sub_enclosure_id  + ".");
														}														
														break;
														default:
														{
															logError = false;																			
														}
													}											
												}
												if (logError) {									
													if (error == ("")) {
														System.out.print("Update PBM " + i + 1 + " State " + pbm.STATUS_CODE);
													}
												}
										}
									}
									oldInfo.close();									
									prepStmt.pbm_update.clearParameters();
									// The status code is bound at 1 and again at 4, around the row
									// key.
									prepStmt.pbm_update.setInt(1, pbm.STATUS_CODE);
									prepStmt.pbm_update.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.pbm_update.setInt(3, i);
									prepStmt.pbm_update.setInt(4, pbm.STATUS_CODE);
									prepStmt.pbm_update.setString(5, this_ctrl_wwn);
									prepStmt.pbm_update.addBatch();
								}
								prepStmt.pbm_update.executeBatch();
								pbm_index += type_desc.num_elements;
							}
							if (prepStmt.encl_pbm_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_pbm_update.clearParameters();
							prepStmt.encl_pbm_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_pbm_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_pbm_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_pbm_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_pbm_update.executeUpdate();	
						}
						break;
						case 17:
						{
							if (prepStmt.commSelect == null) prepStmt = new PrepStatement();
							prepStmt.commSelect.clearParameters();
							prepStmt.commSelect.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.commSelect.setString(2, this_ctrl_wwn);
							rs = prepStmt.commSelect.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.comm_insert == null) prepStmt = new PrepStatement();
								prepStmt.comm_insert.clearBatch();
								// Communication ports are stored without building any message.
								for (i = 0; i < type_desc.num_elements && (comm_index + i < enclStatus.com_status.size()); i++) {									
									comm = (CommPortStatus)enclStatus.com_status.get(comm_index + i);
									prepStmt.comm_insert.clearParameters();
									prepStmt.comm_insert.setInt(1, i);
									prepStmt.comm_insert.setInt(2, comm.STATUS_CODE);
									prepStmt.comm_insert.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.comm_insert.setString(4, "");								
									prepStmt.comm_insert.setString(5, "");
									prepStmt.comm_insert.setInt(6, cur_system_id);								
									prepStmt.comm_insert.setString(7, this_ctrl_wwn);
									prepStmt.comm_insert.addBatch();
								}
								prepStmt.comm_insert.executeBatch();
								comm_index += type_desc.num_elements;
							} else {
								if (prepStmt.comm_update == null) prepStmt = new PrepStatement();
								prepStmt.comm_update.clearBatch();
								for(i = 0; i < type_desc.num_elements && (comm_index + i < enclStatus.com_status.size()); i++) {									
									comm = (CommPortStatus)enclStatus.com_status.get(comm_index + i);
									prepStmt.comm_update.clearParameters();
									// The status code is bound at 1 and again at 4, around the row
									// key.
									prepStmt.comm_update.setInt(1, comm.STATUS_CODE);
									prepStmt.comm_update.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.comm_update.setInt(3, i);
									prepStmt.comm_update.setInt(4, comm.STATUS_CODE);
									prepStmt.comm_update.setString(5, this_ctrl_wwn);
									prepStmt.comm_update.addBatch();
								}
								prepStmt.comm_update.executeBatch();
								comm_index += type_desc.num_elements;
							}							
							// update enclosure specific stats
							if (prepStmt.encl_comm_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_comm_update.clearParameters();
							prepStmt.encl_comm_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_comm_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_comm_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_comm_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_comm_update.executeUpdate();	
						}
						break;
						case 20:
						{							
							int num_per_pbm = 0;
							// number of targets on each PBM
							if (prepStmt.enclQuery == null) prepStmt = new PrepStatement();
							prepStmt.enclQuery.clearParameters();
							prepStmt.enclQuery.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.enclQuery.setString(2, this_ctrl_wwn);
							rs = prepStmt.enclQuery.executeQuery();
							// Targets are assumed to be split evenly across PBMs, to name each one
							// in messages. Example: 8 targets and pbm_no 2 give 4 per PBM, so i =
							// 5 is reported as port 2 on PBM 2.
							if (rs.first()) num_per_pbm = type_desc.num_elements / rs.getInt("pbm_no");
							rs.close();
							if (prepStmt.target_select == null) prepStmt = new PrepStatement();
							prepStmt.target_select.clearParameters();
							prepStmt.target_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.target_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.target_select.executeQuery();							
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.target_insert == null) prepStmt = new PrepStatement();
								prepStmt.target_insert.clearBatch();
								for (i = 0; i < type_desc.num_elements && (target_index + i < enclStatus.target_status.size()); i++) {
									target = (TargetStatus)enclStatus.target_status.get(target_index + i);
									prepStmt.target_insert.clearParameters();
									prepStmt.target_insert.setInt(1, i);
									prepStmt.target_insert.setInt(2, target.STATUS_CODE);
									prepStmt.target_insert.setString(3, encl_desc.Encl_Logicial_Id);
									prepStmt.target_insert.setString(4, "");
									prepStmt.target_insert.setString(5, this_ctrl_wwn);
									prepStmt.target_insert.addBatch();
								}
								prepStmt.target_insert.executeBatch();
								target_index += type_desc.num_elements;
							} else {
								if (prepStmt.target_update == null) prepStmt = new PrepStatement();
								prepStmt.target_update.clearBatch();
								for (i = 0; i < type_desc.num_elements && (target_index + i < enclStatus.target_status.size()); i++) {
									target = (TargetStatus)enclStatus.target_status.get(target_index + i);
									if (prepStmt.target_state == null) prepStmt = new PrepStatement();
									prepStmt.target_state.clearParameters();
									prepStmt.target_state.setInt(1, i);
									prepStmt.target_state.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.target_state.setString(3, this_ctrl_wwn);
									rs = prepStmt.target_state.executeQuery();
									if (rs.first()) {
										oldState = rs.getInt("state");										
										if(oldState != target.STATUS_CODE) {
											// check for known causes of state changes
											switch (oldState) {												
												case 1:
												{
													switch (target.STATUS_CODE) {
														case 5:														
														{
															error = (res.getString("Port") + " " + ((i%num_per_pbm) + 1) + " " + res.getString("on_PBM") + " " + ((i/num_per_pbm) + 1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("transitioned_Link_Down"));
														}
														break;
														default:
														{
														}
													}
												}
												break;
												case 5:
												{
													switch (target.STATUS_CODE) {
														case 1:
														{
															error = (res.getString("Port") + " " + ((i%num_per_pbm) + 1) + " " + res.getString("on_PBM") + " " + ((i/num_per_pbm) + 1) + " " + res.getString("in_Enclosure") + " " + encl_desc.sub_enclosure_id + " " + res.getString("transitioned_Link_Up"));
														}
														break;
														default:
														{
														}
													}
												}
												break;
												default:
												{ }
											}
											if (error == ("")) {
												System.out.print("Update Target " + i + 1 + " State " + target.STATUS_CODE);
											}
										}										
									}
									rs.close();
									prepStmt.target_update.clearParameters();
									stmt_index = 1;
									// The status code is bound at 1 and again at 4, around the row
									// key.
									prepStmt.target_update.setInt(stmt_index++, target.STATUS_CODE);
									prepStmt.target_update.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.target_update.setInt(stmt_index++, i);
									prepStmt.target_update.setInt(stmt_index++, target.STATUS_CODE);
									prepStmt.target_update.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.target_update.addBatch();
								}
								prepStmt.target_update.executeBatch();
								target_index += type_desc.num_elements;
							}							
							// update enclosure specific stats
							if (prepStmt.encl_target_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_target_update.clearParameters();
							prepStmt.encl_target_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_target_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_target_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_target_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_target_update.executeUpdate();							
						}
						break;
						
						case 128:
						{
							if (prepStmt.bbu_select == null) prepStmt = new PrepStatement();
							prepStmt.bbu_select.clearParameters();
							prepStmt.bbu_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.bbu_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.bbu_select.executeQuery();			
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.bbu_insert == null) prepStmt = new PrepStatement();
								prepStmt.bbu_insert.clearBatch();
								int bbu_tbl_index = 1;
								// As with PSUs, the BBU list holds num_elements + 1 entries per
								// enclosure and bbu_index advances by that much. This loop has no
								// size check, so bbu_Status must hold at least bbu_index +
								// num_elements + 1 entries.
								for (i = 0; i < type_desc.num_elements + 1; i++) {
									bbu = (BBUStatus)enclStatus.bbu_Status.get(bbu_index + i);
									prepStmt.bbu_insert.setInt(bbu_tbl_index++, i);
									prepStmt.bbu_insert.setInt(bbu_tbl_index++, bbu.STATUS_CODE);
									prepStmt.bbu_insert.setInt(bbu_tbl_index++, bbu.percentageCharged);
									prepStmt.bbu_insert.setBoolean(bbu_tbl_index++, bbu.Charge);
									prepStmt.bbu_insert.setBoolean(bbu_tbl_index++, bbu.capacity_present);
									prepStmt.bbu_insert.setBoolean(bbu_tbl_index++, bbu.capacity_fault);
									prepStmt.bbu_insert.setInt(bbu_tbl_index++, bbu.percent_capacity);
									prepStmt.bbu_insert.setString(bbu_tbl_index++, "");
									prepStmt.bbu_insert.setString(bbu_tbl_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.bbu_insert.setInt(bbu_tbl_index++, cur_system_id);
									prepStmt.bbu_insert.setString(bbu_tbl_index++, this_ctrl_wwn);
									prepStmt.bbu_insert.addBatch();
									// bbu_tbl_index restarts at 1 after each row, so every row
									// binds parameters 1 to 11.
									bbu_tbl_index = 1;
								}
								prepStmt.bbu_insert.executeBatch();
								bbu = (BBUStatus)enclStatus.bbu_Status.get(bbu_index);
								error = "";
								bbu_index += type_desc.num_elements + 1;
							} else {
								if (prepStmt.bbu_update == null) prepStmt = new PrepStatement();
								prepStmt.bbu_update.clearBatch();								
								for (i = 0; i < type_desc.num_elements + 1; i++) {
									bbu = (BBUStatus)enclStatus.bbu_Status.get(bbu_index + i);
									if (prepStmt.bbu_update == null) prepStmt = new PrepStatement();
									prepStmt.bbu_update.clearParameters();
									stmt_index = 1;
									// The six BBU values are bound at 1 to 6 and again at 9 to 14,
									// around the row index and logical id.
									prepStmt.bbu_update.setInt(stmt_index++, bbu.STATUS_CODE);
									prepStmt.bbu_update.setInt(stmt_index++, bbu.percentageCharged);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.Charge);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.capacity_present);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.capacity_fault);
									prepStmt.bbu_update.setInt(stmt_index++, bbu.percent_capacity);
									prepStmt.bbu_update.setInt(stmt_index++, i);
									prepStmt.bbu_update.setString(stmt_index++, encl_desc.Encl_Logicial_Id);								
									prepStmt.bbu_update.setInt(stmt_index++, bbu.STATUS_CODE);
									prepStmt.bbu_update.setInt(stmt_index++, bbu.percentageCharged);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.Charge);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.capacity_present);
									prepStmt.bbu_update.setBoolean(stmt_index++, bbu.capacity_fault);
									prepStmt.bbu_update.setInt(stmt_index++, bbu.percent_capacity);
									prepStmt.bbu_update.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.bbu_update.addBatch();
								}
								prepStmt.bbu_update.executeBatch();
								bbu_index += type_desc.num_elements + 1;
							} 
							if (prepStmt.encl_bbu_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_bbu_update.clearParameters();
							prepStmt.encl_bbu_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_bbu_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_bbu_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_bbu_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_bbu_update.executeUpdate();							
						}
						break;
						case 129:
						{
							if (prepStmt.log_select == null) prepStmt = new PrepStatement();
							prepStmt.log_select.clearParameters();
							prepStmt.log_select.setString(1, encl_desc.Encl_Logicial_Id);
							prepStmt.log_select.setString(2, this_ctrl_wwn);
							rs = prepStmt.log_select.executeQuery();
							rs.last();
							int num_rows = rs.getRow();
							rs.close();
							if (num_rows == 0) {
								if (prepStmt.log_insert == null) prepStmt = new PrepStatement();
								prepStmt.log_insert.clearBatch();
								for (i = 0; i < type_desc.num_elements && (log_index + i < enclStatus.log_status.size()); i++) {
									logElement = (LogElementStatus)enclStatus.log_status.get(log_index + i);
									prepStmt.log_insert.clearParameters();
									stmt_index = 1;
									prepStmt.log_insert.setInt(stmt_index++, i);
									prepStmt.log_insert.setInt(stmt_index++, logElement.STATUS_CODE);
									prepStmt.log_insert.setInt(stmt_index++, logElement.total_events);
									prepStmt.log_insert.setInt(stmt_index++, logElement.active_events);
									prepStmt.log_insert.setInt(stmt_index++, logElement.ack_events);
									prepStmt.log_insert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.log_insert.setString(stmt_index++, "");
									prepStmt.log_insert.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.log_insert.addBatch();
								}
								prepStmt.log_insert.executeBatch();
								log_index += type_desc.num_elements;
							} else {
								if (prepStmt.log_update == null) prepStmt = new PrepStatement();
								prepStmt.log_update.clearBatch();
								for (i = 0; i < type_desc.num_elements && (log_index + i < enclStatus.log_status.size()); i++) {
									logElement = (LogElementStatus)enclStatus.log_status.get(log_index + i);									
									if (prepStmt.log_state == null) prepStmt = new PrepStatement();
									prepStmt.log_state.clearParameters();
									prepStmt.log_state.setInt(1, i);
									prepStmt.log_state.setString(2, encl_desc.Encl_Logicial_Id);
									prepStmt.log_state.setString(3, this_ctrl_wwn);
									rs = prepStmt.log_state.executeQuery();
									if (rs.first()) {
									}
									rs.close();
									prepStmt.target_update.clearParameters();
									stmt_index = 1;
									// Status and the three event counts are bound at 1 to 4 and
									// again at 7 to 10.
									prepStmt.log_update.setInt(stmt_index++, logElement.STATUS_CODE);
									prepStmt.log_update.setInt(stmt_index++, logElement.total_events);
									prepStmt.log_update.setInt(stmt_index++, logElement.active_events);
									prepStmt.log_update.setInt(stmt_index++, logElement.ack_events);
									prepStmt.log_update.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
									prepStmt.log_update.setInt(stmt_index++, i);
									prepStmt.log_update.setInt(stmt_index++, logElement.STATUS_CODE);
									prepStmt.log_update.setInt(stmt_index++, logElement.total_events);
									prepStmt.log_update.setInt(stmt_index++, logElement.active_events);
									prepStmt.log_update.setInt(stmt_index++, logElement.ack_events);
									prepStmt.log_update.setString(stmt_index++, this_ctrl_wwn);
									prepStmt.log_update.addBatch();
								}
								prepStmt.log_update.executeBatch();
								log_index += type_desc.num_elements;
							}							
							if (prepStmt.encl_log_update == null) prepStmt = new PrepStatement();
							prepStmt.encl_log_update.clearParameters();
							prepStmt.encl_log_update.setInt(1, type_desc.num_elements);
							prepStmt.encl_log_update.setString(2, encl_desc.Encl_Logicial_Id);
							prepStmt.encl_log_update.setInt(3, type_desc.num_elements);
							prepStmt.encl_log_update.setString(4, this_ctrl_wwn);
							prepStmt.encl_log_update.executeUpdate();	
						}
						break;
						default:
							break;
					}
				}
			}
			}
			// This check uses encl_desc as the loop above left it, so it tests the last
			// sub-enclosure's Product_Id. It applies the same system-type rule that decides
			// whether disk rows are kept at all.
			int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());
			if ((sysType != 1) && (sysType != 0) && 
				(sysType != 2) && (sysType != 3) &&
				(!encl_desc.Product_Id.startsWith(AppSettings.productHardwareName))) {
				// compare the distinct disk bays in the database with the disk elements of each enclosure
				int distinct_bay_rows = 0;
				int actual_rows = 0;			
				// The same inclusive bound as above, over the same enclosure descriptors.
				for (int e = 0; e <= enclStatus.enclConfig.num_sub_enclosures; e++) {				
					encl_desc = (EnclosureDescriptor)enclStatus.enclConfig.enclosure_descriptors.get(e);
					// skip the pseudo enclosure
					if (encl_desc.Sub_Id_Firmware != 255) {
						if (prepStmt.diskDistinct == null) prepStmt = new PrepStatement();
						prepStmt.diskDistinct.clearParameters();
						prepStmt.diskDistinct.setString(1, encl_desc.Encl_Logicial_Id.trim());
						prepStmt.diskDistinct.setString(2, this_ctrl_wwn);
						ResultSet bayInfo = prepStmt.diskDistinct.executeQuery();
						bayInfo.last();
						// distinct_bay_rows is the number of distinct bays stored for this
						// enclosure. actual_rows is the num_elements of its disk type descriptor;
						// when there are several, the last one found wins.
						distinct_bay_rows = bayInfo.getRow();
						actual_rows = 0;
						bayInfo.close();
						// loop through type descriptors for this enclosure and count rows
						for (t = 0; t < encl_config.total_num_elements; t++) {
							type_desc = (TypeDescriptor)encl_config.type_descriptors.get(t);
							if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware) {
								// found one containing the correct information
								int i = 0;
								switch (type_desc.element_type) {
									case 1:
									case 23:
									{
										// disks
										actual_rows = type_desc.num_elements;
									}
									break;
									default:
										break;
								}
							}	
						}
						// Example: 12 disk elements but only 11 distinct bays stored sets the S001
						// message.
						if (distinct_bay_rows < actual_rows) {
							// fewer distinct bays than disk elements
							error = (res.getString("Error_Code") + " S001 : " + res.getString("Contact_Tech_Support"));
						}
					} else {
						// pseudo enclosure without disk elements: delete the disk rows recorded against it
						boolean found_pseudo_disks = false;
						for (t = 0; t < encl_config.total_num_elements; t++) {
							type_desc = (TypeDescriptor)encl_config.type_descriptors.get(t);
							if (type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware) {
								switch (type_desc.element_type) {
									case 1:
									case 23:
										// disks
										found_pseudo_disks = true;
										break;
									default:
										break;
								}							
							}	
						}
						// Runs only when the pseudo enclosure has no disk type descriptor. Disk
						// rows still recorded under its sub_enclosure_id are then deleted.
						if (!found_pseudo_disks) {
							// A failure here is only reported, and the loop goes on to the next
							// enclosure.
							try {
								if (prepStmt.diskInEncl == null) prepStmt = new PrepStatement();
								prepStmt.diskInEncl.clearParameters();
								prepStmt.diskInEncl.setInt(1, encl_desc.sub_enclosure_id);
								prepStmt.diskInEncl.setString(2, this_ctrl_wwn);
								ResultSet diskrs = prepStmt.diskInEncl.executeQuery();
								diskrs.last();
								if (diskrs.getRow() > 0) {
									if (prepStmt.diskDelete == null) prepStmt = new PrepStatement();
									prepStmt.diskDelete.clearParameters();
									prepStmt.diskDelete.setInt(1, encl_desc.sub_enclosure_id);
									prepStmt.diskDelete.setString(2, this_ctrl_wwn);
									prepStmt.diskDelete.execute();
								}
								diskrs.close();
							} catch (SQLException ex) {
								Convert.DisplayStackTrace(ex);
							}
						}
					}
				}
			}
		} catch (SQLException ex) {
			// Any other SQL failure ends the whole pass. Batches executed before it stay written,
			// and the remaining types and enclosures are not updated on this call.
			Convert.DisplayStackTrace(ex);
		}
	}
}
