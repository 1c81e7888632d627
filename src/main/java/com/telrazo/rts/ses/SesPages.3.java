package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.administration.ReEnterPassword;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.element.EnclServCtlrDescriptor;
import com.telrazo.rts.ses.event.AlertLog;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.sannumbers.SANnumbers;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

/**
 * Runs one refresh of the SES pages of the systems behind an ip address and stores them in the
 * database. Per-pass working state is kept in instance fields; connection and refresh flags shared
 * across calls are static.
 */
public class SesPages {
	static ResourceBundle res;
	public static ArrayList noPassSAN;
	public static int failed_ses_command; 
	boolean ses_error = false;
	public static boolean refresh_all;
	public static boolean first_connection;
	public static boolean ctlr_connection;
	public static boolean message_box;
	public static boolean display_message;
	public static boolean refreshing_database;
	public static Calendar cur_time;
	boolean raid_status_extended_command_sup = false;
	String url_message;
	ElementDescriptor elementdesc;
	SupportedDiagnostics sup_diag;
	AlertLog alert_log;
	public static ExtendedUpdate extended_update;
	public static GenerationCode generationcode;
	SANUser san_user;
	SANnumbers san_numbers;
	static long env_generation_code;
	static long raid_generation_code;
	public static String this_ctrl_wwn;
	public static int this_ses_spec_version;
	public static String ip_address;
	ArrayList system_wwn = new ArrayList();
	public static volatile int server_error_count;
	public static int cur_system_id;
	String connection_type = "  ";
	int connection_id = -1; 
	public static PrepStatement prepStmt;
	boolean no_profile_page = false;
	ArrayList wwn_list = new ArrayList();
	boolean new_device = false; 
	ArrayList SupportedCommands = new ArrayList();
	ZipOutputStream zout = null;
	ArrayList fullRefreshIp = new ArrayList();
	String passwd = "";
	String filename = "";
	int page_code;
	int send_id = -1;
	boolean reset_setsendflag = false;
	ResultSet rs = null;
	static String zero;

	StringBuffer tempbuffer = new StringBuffer();
	String server_state = "";
	String id = "";
	ArrayList id_vec = null;
	String temp_id = "";
	int con_id = 0;
	char upperNibble = ' ';
	char lowerNibble = ' ';
	String str_con_id = "";
	String status = "";
	String error = "";
	String title = "";
	int num_hba = -1;
	ArrayList hba_count = null;
	String hba_string = "";
	int ctlr_index = 0;
	boolean found_ses_device = false;
	byte[] device_data = null;
	boolean value = true;
	ArrayList device = null;
	String dev_data = "";
	public static ArrayList deleted_uniques;
	int hba_id = 0;
	int bus_id = 0;
	int target_id = 0;
	int lun_id = 0;
	Iterator myIterator = null;
	EnclServCtlrDescriptor temp_desc = null;
	int num_rows = -1;
	int sys = 0;
	int first_avail_sys_id = -1;
	int int_temp_id = -1;
	int stmt_index = 1;
	boolean found_pass = false;
	UserDescriptor ud = null;
	String temp_wwn = "";
	int temp_sys_id = -1;
	Iterator wwn_iterator = null;
	boolean found_wwn = false;
	String enum_wwn = "";

	boolean first_call = false;


	/**
	 * Will lock the system for the duration of this refresh
	 */
	public String process_ses_pages(String ipAddress, boolean first_call, boolean called_from_thread) {
		// A call from a background thread waits in 100 ms steps while another refresh is running.
		// A direct call does not wait.
		while (called_from_thread && AppSettings.in_ses_refresh){
			try{ Thread.sleep(100); } catch (Exception ex){ Convert.DisplayStackTrace(ex); }
		}
		String inputLine = "";
		// This is the flag that thread calls wait on at the top of this method.
		AppSettings.in_ses_refresh = true;
		this.first_call = first_call;
		String return_string = "";
		
		if ( prepStmt == null ) prepStmt = new PrepStatement();
		cur_system_id = 0;
		this_ctrl_wwn = MainApp.GetSanWwnFromDB(ipAddress);
		ip_address = ipAddress;
		
		// no refresh during a firmware upgrade
		if (RaidCommand.GetUpgradeFirmwareFlag()) {
			// Only a direct call shows the message in the application; a thread call only returns
			// it. Every exit below follows the same rule.
			if (!called_from_thread){
				displayMessageinApplication(
						res.getString("Upgrade_firmware_in_progress"),
								true);
			}
			return res.getString("Upgrade_firmware_in_progress");
		}
		

		filename = "";
		system_wwn.clear();
		send_id = -1;

		wwn_list.clear();

		if (!called_from_thread){
			// The spec version is forgotten only on a direct call, so it is read again.
			this_ses_spec_version = -1;
		}

		// A queued ip forces one full refresh, and its entry is consumed.
		if (fullRefreshIp.contains(ip_address)){
			AppSettings.full_refresh = true;
			fullRefreshIp.remove(ip_address);
		}

		// These flags are only switched on here. They are cleared at the end of a full pass.
		if (refresh_all == false){
			refresh_all = AppSettings.full_refresh;
		}
		if (first_connection == false){
			first_connection = AppSettings.full_refresh;
		}

		if (AppSettings.dump_ses_pages) {
			try{
				// If the zip cannot be opened the error is only logged and zout stays null.
				zout = new ZipOutputStream(new FileOutputStream(AppSettings.filePath));
			}
			catch (Exception ex){
				Convert.DisplayStackTrace(ex);
			}
		}
		
		if (AppSettings.notify_exit){
			// ses_exit is what the page-read failure paths below check before counting a failure.
			AppSettings.ses_exit = true;
			if (!called_from_thread){
				displayMessageinApplication(
						res.getString("Notify_exit_has_occurred_in_the_application"),
								true);
			}
			return res.getString("Notify_exit_has_occurred_in_the_application");
		}

		StringBuffer url_message_buffer = new StringBuffer();
		url_message_buffer.setLength(0);

		// set connection information for that system based on the connection mode
		reset_setsendflag = false;
		String read_state = "";

		// Mode 0 reads from a live server, mode 1 loads from SES files, and mode 3 tries to
		// restore a lost connection.
		switch (AppSettings.connectionMode){
		case 0:
			send_id = -1;
			try{
				this_ctrl_wwn = MainApp.GetSanWwnFromDB(ipAddress);
				if ( prepStmt.conQuery == null ) prepStmt = new PrepStatement();
				prepStmt.conQuery.clearParameters();
				prepStmt.conQuery.setString(1, ip_address);
				rs = prepStmt.conQuery.executeQuery();
				// Without a row for this ip, connection_id, passwd and read_state keep their
				// earlier values.
				if (rs.first()) {
					connection_id = rs.getInt("connection_id");
					passwd = rs.getString("passwd");
					read_state = rs.getString("connection_state");
				}
				rs.close();

				zero = "0";
				tempbuffer.setLength(0);

				try {
					// The returned list holds state, type and id. A shorter list throws
					// IndexOutOfBoundsException, which is counted as a server error.
					ArrayList connection_array = CheckConnectionState(convertConnectionIdToStr(connection_id));
					tempbuffer.setLength(0);
					server_state = (String) connection_array.get(0);
					connection_type = (String) connection_array
							.get(1);
					temp_id = (String) connection_array.get(2);
					connection_id = getConnectionID(temp_id);
				} catch (IndexOutOfBoundsException iEx) {
					Convert.DisplayStackTrace(iEx);
					server_error_count += 1;
					HttpSend.successful_read++;
					// The count must reach exactly 5 to switch to connectionMode 3, where later
					// calls try to restore the connection. Fewer failures only ask for a retry.
					// The count returns to 0 after any successful check.
					if (server_error_count == 5) {
						title = res.getString("Connection_Lost");
						status = res.getString("Connection_Lost")
						+ ". "
						+ res.getString("Check_Connection_Settings");
						error = status;
						AppSettings.logEvent(error, this_ctrl_wwn, 255); 							
						AppSettings.connectionMode = 3;
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Failed_to_connect_to_system"),
											true);
						}
						return res.getString("Failed_to_connect_to_system");
					} else {
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"),
											true);
						}
						return res.getString("Connection_error_retry");
					} 

				} catch (Exception ex) {
					Convert.DisplayStackTrace(ex);
					if (!called_from_thread){
						displayMessageinApplication(
								res.getString("Connection_error_retry"), true);
					}
					return res.getString("Connection_error_retry");
				}

				// The stored id is not available, so state is read with id "FF" and a new
				// connection is requested.
				if (server_state.equals("NOTAVAIL")) {
					try {
						reset_setsendflag = false;
						ArrayList connection_array = CheckConnectionState(
						"FF");
						server_state = (String) connection_array.get(0);
						connection_type = (String) connection_array
						.get(1);
						temp_id = (String) connection_array.get(2);
						connection_id = getConnectionID(temp_id);

					} catch (IndexOutOfBoundsException iEx) {

						Convert.DisplayStackTrace(iEx);
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"),
											true);
						}
						return res.getString("Connection_error_retry");

					} catch (Exception ex) {

						Convert.DisplayStackTrace(ex);						
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"),
											true);
						}
						return res.getString("Connection_error_retry");
					}

					str_con_id = "";
					ArrayList ConnectionInfo = SendServerConnectionRequest(read_state, convertConnectionIdToStr(connection_id));
					if (ConnectionInfo == null){
						System.out.println("ConnectionInfo is null after SendServerConnectionRequest");
						return res.getString("Failed_to_connect_to_system");
					}
					// ConnectionInfo holds the send result, server state, connection type and id,
					// in that order.
					String returnState = (String) ConnectionInfo.get(0);
					if (returnState.equals("HTTP_SEND_ERROR") || returnState.equals("HTTP_BLANK_RESPONSE")) {
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Failed_to_connect_to_system"),
											true);
						}
						return res.getString("Failed_to_connect_to_system");
					}

					server_state = (String) ConnectionInfo.get(1);
					connection_type = (String) ConnectionInfo.get(2);
					connection_id = getConnectionID(
							(String) ConnectionInfo.get(3));
					ConnectionInfo.clear();

					if (!server_state.equals("NOTAVAIL")) {
						// connection to the server has been restored
						status = res.getString("Connection_Server_Restored");
						error = status;

						// Only a restoration after the switch to mode 3 (five or more failures) is
						// logged as an alert. In that case the generation codes are set to -1 so
						// every page is read again.
						if (server_error_count >= 5) {
							// log the connection restoration as a user alert
							AlertLogEntry alert_log = new AlertLogEntry();
							alert_log.alert_type = 255;
							alert_log.message = error;
							alert_log.time_descriptor = MainApp
							.GetSystemTimeFromDb(this_ctrl_wwn);
							// The caller's dont_display_message_box value is saved and put back
							// around the alert, so no message box appears for it. run() is called
							// directly, so the flag is restored only after the alert has been
							// sent.
							boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							RaidCommand sendAlert = new RaidCommand(50,
									alert_log, null, this_ctrl_wwn);
							CommandThread alertThread = new CommandThread(sendAlert, true);
							alertThread.run();
							RaidCommand.dont_display_message_box = prev_dont_display_message_box;

							// force a full system refresh
							refresh_all = true;
							raid_generation_code = -1;
							env_generation_code = -1;
							first_connection = true;
						}
						server_error_count = 0;
					}
				}
				server_error_count = 0;

				// The same four values are bound twice, around the ip at index 5. The bind order
				// must match the parameters of conUpdate.
				if ( prepStmt.conUpdate == null ) prepStmt = new PrepStatement();
				prepStmt.conUpdate.clearParameters();
				prepStmt.conUpdate.setString(1, connection_type);
				prepStmt.conUpdate.setInt(2, connection_id);
				prepStmt.conUpdate.setString(3, passwd);
				prepStmt.conUpdate.setString(4, read_state);
				prepStmt.conUpdate.setString(5, ip_address);
				prepStmt.conUpdate.setString(6, connection_type);
				prepStmt.conUpdate.setInt(7, connection_id);
				prepStmt.conUpdate.setString(8, passwd);
				prepStmt.conUpdate.setString(9, read_state);
				prepStmt.conUpdate.executeUpdate();
			}
			catch (Exception ex) {
				url_message_buffer = null;
				String msg = ex.getMessage();
				// A closed JDBC connection makes every prepared statement unusable. They are
				// rebuilt when AppSettings.con exists. Otherwise prepStmt is set to null so the
				// next call recreates it at the start.
				if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
					if (AppSettings.con != null){
						prepStmt = new PrepStatement();
					}
					else prepStmt = null;
				}

				if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page1-false2"); }
				System.out.print("\n[ TIME : " + Convert.getDateString() + " "
						+ Convert.getTimeString() + "]");
				System.out.print("Unable to connect to Server, check connection"+"\n");
				server_error_count += 1;
				HttpSend.successful_read++;
				if (server_error_count == 5) {
					title = res.getString("Connection_Lost");
					status = res.getString("Connection_Lost") + ". "
					+ res.getString("Check_Connection_Settings");
					error = status;
					AppSettings.logEvent(error, this_ctrl_wwn,
							255);
					AppSettings.connectionMode = 3;
					if (!called_from_thread){
						displayMessageinApplication(
								res.getString("Failed_to_connect_to_system"),
										true);
					}
					return res.getString("Failed_to_connect_to_system");
				} else {
					if (!called_from_thread){
						displayMessageinApplication(
								res.getString("Failed_to_connect_to_system"),
										true);
					}
					return res.getString("Failed_to_connect_to_system");
				}
			}

			// establish how many controllers manage this device
			try {
				inputLine = "";
				num_hba = 0;
				// Only AGENT types report an HBA count; any other type is treated as one HBA.
				if (connection_type.endsWith("AGENT")) {
					try {
						zero = "0";

						// populate hbacount for current id
						// note id may have changed
						reset_setsendflag = false;
						str_con_id = convertConnectionIdToStr(connection_id);
						url_message_buffer.setLength(0);
						url_message_buffer.append("<id>").append(tempbuffer)
						.append("</id>");

						url_message_buffer.append("<hba_count>").append(
						"</hba_count>");
						url_message = url_message_buffer.toString();

						url_message_buffer.setLength(0);
						tempbuffer.setLength(0);
						// Send protocol: take an id, claim the send flag, send, then release it.
						// If the flag cannot be claimed the refresh gives up with a retry message.
						// reset_setsendflag records that this pass holds the flag, so the catch
						// blocks can release it.
						send_id = HttpSend.GetSendFlagId();
						if (HttpSend.SetSendFlag(true,1,send_id,"process ses page2") == false){
							url_message_buffer = null;
							if (!called_from_thread){
								displayMessageinApplication(
										res.getString("Connection_error_retry"),
												true);
							}
							return res.getString("Connection_error_retry");
						}
						reset_setsendflag = true;
						inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type, AppSettings.req_read_timeout);
						HttpSend.SetSendFlag(false,1,send_id,"process ses page2-false1");
						reset_setsendflag = false;

						if (inputLine.equals("")) {
							url_message_buffer = null;
							if (!called_from_thread){
								displayMessageinApplication(
										res.getString("Failed_to_connect_to_system"),
												true);
							}
							return res.getString("Failed_to_connect_to_system");
						}
						// In a reply, element 2 is the echoed connection id and element 3 is the
						// payload. A reply carrying another id is rejected.
						id_vec = SesPages.getData(inputLine);

						// id is returned first, store id
						id = (String) id_vec.get(2);

						// if wrong id, fail connection
						if (!id.equals(str_con_id)) {
							url_message_buffer = null;
							String error_string = "Wrong connection id " + id + " : hba count" + "\n";
							System.out.print("\n[ TIME : "
									+ Convert.getDateString() + " "
									+ Convert.getTimeString() + "]");
							System.out.println(error_string);
							return error_string;
						}
						// now get the num hbas
						hba_count = SesPages
						.getData((String) id_vec.get(3));
						// In the payload, element 1 "err_con" marks a server-side error and
						// element 2 carries the value or error text.
						if (hba_count.get(1).equals("err_con")) {
							url_message_buffer = null;
							System.out.print("\n[ TIME : "
									+ Convert.getDateString() + " "
									+ Convert.getTimeString() + "]");
							System.out.println("hba_count : "
									+ (String) hba_count.get(2) + "\n");
							return "hba_count : "
							+ (String) hba_count.get(2);
						}
						hba_string = (String) hba_count.get(2);
						// A count of "FF" is treated as a wrong connection id, not as 255 HBAs.
						if (hba_string.equals("FF")) {
							url_message_buffer = null;
							System.out.print("\n[ TIME : "
									+ Convert.getDateString() + " "
									+ Convert.getTimeString() + "]");
							System.out
							.println("Wrong connection id " +id+ " : hba count" + "\n");
							return "Wrong connection id " +id+ " : hba count";
						}
						// Two hex digits give the HBA count: "0A" is 0*16 + 10 = 10. The string
						// needs at least two characters.
						upperNibble = hba_string.charAt(0);
						lowerNibble = hba_string.charAt(1);
						num_hba += (Convert
								.covertCharToHexValue(upperNibble) * 16);
						num_hba += Convert.covertCharToHexValue(lowerNibble);
					}

					catch (IOException ex) {
						url_message_buffer = null;
						if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page2-false2"); }
						System.out.print("\n[ TIME : "
								+ Convert.getDateString() + " "
								+ Convert.getTimeString() + "]");
						System.out.print("Unable to connect to Server, process_ses_pages_1"+"\n");
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"),
											true);
						}
						return res.getString("Connection_error_retry");
					}	
				} else num_hba = 1; 

				// starting at index 0, get all device data downloaded
				ctlr_index = 0;
				found_ses_device = false;
				if (num_hba != 0) {

					for (int x = 0; x < num_hba; x++) {
						// Targets are probed from 0 upward on each HBA until the end-of-list
						// marker is returned.
						ctlr_index = 0;
						device_data = null;
						value = true;

						while (value) {
							// EAM and SCSI-SATA connections are not queried. A zeroed 4-byte array
							// addresses device 0,0,0,0, and since its first byte is not -1 that
							// device is always processed.
							if ((connection_type.endsWith("EAM") == true
									|| connection_type.endsWith("SCSI-SATA") == true)) {
								device_data = new byte[4];
							} else {
								// first read id, for verification
								try {
									inputLine = "";
									zero = "0";

									str_con_id = convertConnectionIdToStr(connection_id);
									url_message_buffer.setLength(0);
									url_message_buffer.append("<id>")
									.append(tempbuffer).append(
									"</id>");
									url_message_buffer
									.append("<devicedata>");
									url_message_buffer.append("<agent>");
									url_message_buffer.append("<hba>")
									.append(x).append("</hba>");
									url_message_buffer.append("<target>")
									.append(ctlr_index).append(
									"</target>");
									url_message_buffer.append("</agent>");
									url_message_buffer.append("<eam>");
									url_message_buffer
									.append("<target></target>");
									url_message_buffer.append("</eam>");
									url_message_buffer
									.append("</devicedata>");

									url_message = url_message_buffer
									.toString();

									url_message_buffer.setLength(0);
									tempbuffer.setLength(0);
									send_id = HttpSend.GetSendFlagId();
									if (HttpSend.SetSendFlag(true,1,send_id,"process ses page3") == false){
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Connection_error_retry"),
															true);
										}
										return res.getString("Connection_error_retry");
									}
									reset_setsendflag = true;
									inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type, AppSettings.req_read_timeout);
									HttpSend.SetSendFlag(false,1,send_id,"process ses page3-false1");
									reset_setsendflag = false;

									if (inputLine.equals("")) {
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Failed_to_connect_to_system"),
															true);
										}
										return res.getString("Failed_to_connect_to_system");
									}

									id_vec = SesPages.getData(inputLine);
									// id is returned first, store id
									id = (String) id_vec.get(2);

									// if wrong id, fail connection
									if (!id.equals(str_con_id)) {
										System.out.println("Wrong connection id "+id+" : request ses page"+"\n");
										return "Wrong connection id "+id+" : request ses page";
									}

									device = SesPages.getData((String) id_vec.get(3));
									if (device.get(1).equals("err_con")) {
										System.out.println("device_data : "+ (String) device.get(2)+ "\n");
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Connection_error_another_administrator_connected"),
															true);
										}
										return res.getString("Connection_error_another_administrator_connected");
									}

									dev_data = (String) device.get(2);
									// The array is sized to the character count, twice the decoded
									// length, so only the first half is filled and the rest stays
									// zero. Indexes 0 to 3 must be present for the reads that
									// follow.
									device_data = new byte[dev_data.length()];
									int tmp_len = (dev_data.length() / 2);

									// decode the hex pairs into bytes
									for (int n = 0; n < tmp_len; n++) {
										upperNibble = dev_data.charAt(n * 2);
										lowerNibble = dev_data
										.charAt((n * 2) + 1);
										// Compound assignment narrows the int sum to a byte, so a
										// pair like "FF" gives 15*16+15 = 255, stored as -1, which
										// is the end-of-list marker tested below; "0A" gives 10.
										device_data[n] += (Convert
												.covertCharToHexValue(upperNibble) * 16);
										device_data[n] += Convert
										.covertCharToHexValue(lowerNibble);

									}

								} catch (Exception ex) {							
									if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page3-false2"); }
									System.out.print("Unable to connect to Server, process_ses_pages_2"+"\n");
									// failed_ses_command counts consecutive failures across calls.
									// The tenth drops the stored entries and marks the controller
									// connection lost. A successful page read resets it to 0.
									failed_ses_command ++;
									if (failed_ses_command == 10){
										String error = "";
										if (first_connection == true){
											error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
										}
										else{
											error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");
										}
										delete_table_entries();
										ctlr_connection = false;
										ClearClasses();
										return error + this_ctrl_wwn;
									}
									ClearClasses();
									if (!called_from_thread){
										displayMessageinApplication(
												res.getString("Failed_to_connect_to_system"),
														true);
									}
									return res.getString("Failed_to_connect_to_system");
								}

							}

							// A first byte of -1 means this HBA has no device at ctlr_index, which
							// ends the while loop. Otherwise bytes 0 to 3 are the hba, bus, target
							// and lun used to address every page read for this device.
							if (device_data[0] != -1) {
								// store device
								// increment the controller index
								ctlr_index++;
								new_device = false;

								// extract this system's wwn
								hba_id = device_data[0];
								bus_id = device_data[1];
								target_id = device_data[2];
								lun_id = device_data[3];

								// In single-system mode, setting x to num_hba stops both the HBA
								// loop and the target loop after the first device found.
								if (AppSettings.multiple_systems == false) {

									value = false;
									x = num_hba;
									found_ses_device = true;

								}
								else if (AppSettings.multiple_systems == true) {

									found_ses_device = true;
									//because Eam and sata do not multiplex, we only want first device
									if (connection_type.equals("EAM")
											|| connection_type.equals("ETH_EAM")
											|| connection_type.equals("SCSI-SATA")) {
										value = false;
									}
								}

								// try san numbers first, errors from that are ignored
								// two attempts for san_numbers, because the first sometimes fails
								boolean failed_san_numbers = false;
								// A successful read fills san_numbers, whose san_id is used below
								// as this system's wwn.
								if (!PopulateClass(
										140,
										hba_id,
										bus_id,
										target_id,
										lun_id,
										cur_system_id,
										-1)){
									// the first attempt sometimes fails, the second one works
									if (!PopulateClass(
											140,
											hba_id,
											bus_id,
											target_id,
											lun_id,
											cur_system_id,
											-1)){
										failed_san_numbers = true;
									}
								}
								// no ses version known yet, so read the extended update page
								if (MainApp.getSesVersion() <= 0){
									PopulateClass(
											144,
											hba_id,
											bus_id,
											target_id,
											lun_id,
											cur_system_id,
											-1);
								}

								// Without san numbers the device is identified through page 1 and
								// then page 7, whose controller descriptors fill elementdesc.
								if (failed_san_numbers) {
									if (AppSettings.ses_exit == true) {
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Notify_exit_has_occurred_in_the_application"),
															true);
										}
										return res.getString("Notify_exit_has_occurred_in_the_application");
									}
									// try JBOD
									if (PopulateClass(
											1,
											hba_id,
											bus_id,
											target_id,
											lun_id,
											cur_system_id,
											-1) == false){
										if (AppSettings.ses_exit == true) {
											if (!called_from_thread){
												displayMessageinApplication(
														res.getString("Notify_exit_has_occurred_in_the_application"),
																true);
											}
											return res.getString("Notify_exit_has_occurred_in_the_application");
										}
										this.failed_ses_command += 1;
										// Same rule as above: the tenth consecutive failure clears
										// the entries and reports loss of the controller
										// connection.
										if (this.failed_ses_command == 10){
											error = "";
											if (first_connection == true){
												error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
											}
											else{
												error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");
											}
											ctlr_connection = false;
											delete_table_entries();
											ses_error = true;
											ClearClasses();
											return error + this_ctrl_wwn;
										}
										ClearClasses();
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Failed_to_connect_to_system"),
															true);
										}
										return res.getString("Failed_to_connect_to_system");
									}
									else {
										PopulateClass(
												7,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1);

										failed_ses_command = 0;

										// find the san wwn of a master or good controller
										if (elementdesc != null) {
											myIterator = elementdesc.enclservctlr_descriptor.iterator();
											temp_desc = null;
											while (myIterator.hasNext()){
												temp_desc = (EnclServCtlrDescriptor) myIterator.next();
												// Status strings are space-padded to eight
												// characters, so they must be compared with the
												// padding.
												if (temp_desc.controller_status.equals("Master  ")
														|| temp_desc.controller_status.equals("Good    ")){

													// get san wwn from this ctlr WWN
													if ( prepStmt.ctrlInfo == null ) prepStmt = new PrepStatement();
													prepStmt.ctrlInfo.setString(1, temp_desc.WWN.toLowerCase());
													ResultSet rs = prepStmt.ctrlInfo.executeQuery();

													if (rs.first()) {
														this_ctrl_wwn = rs.getString("san_wwn");
													}
													else{this_ctrl_wwn = temp_desc.WWN.toLowerCase();}
													rs.close();

													if (noPassSAN.contains(this_ctrl_wwn)){
														// This break only leaves the descriptor loop.
														// new_device is still false, so the block below
														// records the device as "JBOD".
														break;
													}
													if (system_wwn.contains(
															this_ctrl_wwn) == false) {

														system_wwn.add(this_ctrl_wwn);
														new_device = true;
														break;

													}
												}
											}
											// No master or good controller gave an unseen wwn, so
											// the device is recorded under the name "JBOD".
											if (new_device == false) {
												new_device = true;
												// this is a JBOD array
												this_ctrl_wwn = "JBOD";
												if (system_wwn.contains(this_ctrl_wwn) == false) {
													system_wwn.add(this_ctrl_wwn);
												}

											}

										}
										else {

											if (noPassSAN.contains(this_ctrl_wwn)){
												// This break leaves the while (value) loop, so a SAN
												// listed in noPassSAN ends probing of the current
												// HBA.
												break;
											}

											new_device = true;
											// this is a JBOD array
											this_ctrl_wwn = "JBOD";
											if (system_wwn.contains(this_ctrl_wwn) == false) {
												system_wwn.add(this_ctrl_wwn);
											}

										}

									}
								}
								else {

									if (noPassSAN.contains(san_numbers.san_id)){
										// As above, a SAN listed in noPassSAN ends probing of this
										// HBA without registering it or reading its pages.
										break;
									}

									// if unique san_wwn, insert.
									if (system_wwn.contains(san_numbers.san_id) == false) {

										this_ctrl_wwn = san_numbers.san_id;
										system_wwn.add(this_ctrl_wwn);
										new_device = true;
									}
								}

								//TODO: lock ses instead ----------------------------------------------------below
								if (new_device) {

									// find a free system id for this ip address and register the system
									try {
										if ( prepStmt.sesQuery == null ) prepStmt = new PrepStatement();
										prepStmt.sesQuery.clearParameters();
										prepStmt.sesQuery.setString(1, ip_address);
										ResultSet rs = prepStmt.sesQuery.executeQuery();
										rs.last();

										num_rows = rs.getRow();
										if (num_rows > 0) {
											rs.beforeFirst();

											sys = 0;
											first_avail_sys_id = -1;
											int_temp_id = -1;
											// Finds the lowest unused system_id, which only works
											// if rows arrive in ascending system_id order. With
											// ids 0,1,3, sys steps 0 then 1, and at 3 the id 2 is
											// chosen. With no rows, cur_system_id keeps the 0 set
											// at the start.
											while (rs.next()) {

												int_temp_id = rs
												.getInt("system_id");

												if (int_temp_id == sys) {
													// this id is not available, move to the next id
													sys += 1;
												} else {
													// this must be the lowest available id
													first_avail_sys_id = sys;

													// store as current system id
													cur_system_id = first_avail_sys_id;

												}

											}
											// No gap found: with ids 0,1,2 the next id is
											// max_system_id + 1 = 3.
											if (first_avail_sys_id == -1) {
												// no gap found, use the first id above the current highest one
												if ( prepStmt.sesMaxId == null ) prepStmt = new PrepStatement();
												prepStmt.sesMaxId.clearParameters();
												prepStmt.sesMaxId.setString(1, ip_address);
												ResultSet indexInfo = prepStmt.sesMaxId.executeQuery();

												if (indexInfo.first()) {

													// store as current system id
													cur_system_id = indexInfo.getInt("max_system_id") + 1;

												}
												indexInfo.close();

											}
										}
										rs.close();

										if ( prepStmt.sesSANQuery == null ) prepStmt = new PrepStatement();
										prepStmt.sesSANQuery.clearParameters();
										prepStmt.sesSANQuery.setString(1, this_ctrl_wwn);
										prepStmt.sesSANQuery.setString(2,ip_address);
										rs = prepStmt.sesSANQuery.executeQuery();


										rs.last();

										// there is no duplicate
										num_rows = rs.getRow();
										// With no row for this wwn and ip, the system row is
										// inserted; otherwise it is updated.
										if (num_rows == 0) {

											if ( prepStmt.systemInsert == null ) prepStmt = new PrepStatement();
											prepStmt.systemInsert.clearParameters();
											stmt_index = 1;
											prepStmt.systemInsert.setInt(stmt_index++, cur_system_id);
											prepStmt.systemInsert.setInt(stmt_index++, -1);
											prepStmt.systemInsert.setString(stmt_index++, connection_type);
											prepStmt.systemInsert.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
											prepStmt.systemInsert.setBoolean(stmt_index++, false);
											prepStmt.systemInsert.setString(stmt_index++, ip_address);
											prepStmt.systemInsert.setString(stmt_index++, this_ctrl_wwn);

											prepStmt.systemInsert.execute();

										} else {

											if ( prepStmt.systemUpdate == null ) prepStmt = new PrepStatement();
											prepStmt.systemUpdate.clearParameters();
											stmt_index = 1;
											prepStmt.systemUpdate.setString(stmt_index++, connection_type);
											prepStmt.systemUpdate.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
											prepStmt.systemUpdate.setString(stmt_index++, this_ctrl_wwn);
											prepStmt.systemUpdate.setString(stmt_index++, ip_address);

											prepStmt.systemUpdate.executeUpdate();

										}											
										rs.close();

										// check if system information exists
										// if not insert existing record
										if ( prepStmt.sesInfo == null ) prepStmt = new PrepStatement();											
										prepStmt.sesInfo.clearParameters();											
										prepStmt.sesInfo.setString(1,this_ctrl_wwn);
										ResultSet sesQuery = prepStmt.sesInfo.executeQuery();

										sesQuery.last();	
										// A first sighting of this wwn inserts its SES row and
										// forces a full refresh with both generation codes at -1.
										if (sesQuery.getRow() == 0) {
											// insert record
											if ( prepStmt.sesInsert == null ) prepStmt = new PrepStatement();
											prepStmt.sesInsert.clearParameters();											
											stmt_index = 1;
											prepStmt.sesInsert.setInt(stmt_index++,cur_system_id); //system_id
											prepStmt.sesInsert.setInt(stmt_index++,hba_id);//hba_id
											prepStmt.sesInsert.setInt(stmt_index++,bus_id);//bus_id
											prepStmt.sesInsert.setInt(stmt_index++,target_id);//target_id
											prepStmt.sesInsert.setInt(stmt_index++,lun_id);//lun_id
											prepStmt.sesInsert.setString(stmt_index++,this_ctrl_wwn);//san_wwn
											prepStmt.sesInsert.setBoolean(stmt_index++,true);//connected											
											if (extended_update.raidtec_ses_version > 0){ prepStmt.sesInsert.setInt(stmt_index++,extended_update.raidtec_ses_version); }
											else{ prepStmt.sesInsert.setInt(stmt_index++,0); }
											prepStmt.sesInsert.setInt(stmt_index++,-1);//gen code env
											prepStmt.sesInsert.setInt(stmt_index++,-1);//gen code raid
											prepStmt.sesInsert.setBoolean(stmt_index++,false);//raid connected

											prepStmt.sesInsert.executeUpdate();

											// now perform a full refresh of data													
											refresh_all = true;
											raid_generation_code = -1;
											env_generation_code = -1;
											first_connection = true;

										} else {
											// stop if this controller is up to date, otherwise mark it up to date and update its co-ordinates if they changed
											if ( prepStmt.ses1Query == null ) prepStmt = new PrepStatement();											
											prepStmt.ses1Query.clearParameters();											
											prepStmt.ses1Query.setString(1, this_ctrl_wwn);
											ResultSet rs_ch = prepStmt.ses1Query.executeQuery();
											rs_ch.first();	
											if (rs_ch.getRow() > 0){	
												// On a call that is not the first, a controller
												// already marked uptodate ends the whole refresh
												// here with "". Later HBAs and targets are not
												// probed and the end-of-refresh cleanup is skipped.
												if (first_call == false){
													if (rs_ch.getBoolean("uptodate") == true){
														if (!called_from_thread){
															displayMessageinApplication("",true);
														}
														return "";
													}
												}

												//set this controller to uptodate, so that can update ctlr paths
												if ( prepStmt.sesUptoDate == null ) prepStmt = new PrepStatement();											
												prepStmt.sesUptoDate.clearParameters();											
												prepStmt.sesUptoDate.setBoolean(1, true);
												prepStmt.sesUptoDate.setString(2, this_ctrl_wwn);
												prepStmt.sesUptoDate.executeUpdate();

												// Stored coordinates are rewritten only when hba,
												// bus, target or lun has changed.
												if ((hba_id != rs_ch.getInt("hba_id")) || (target_id != rs_ch.getInt("target_id")) ||
														(bus_id != rs_ch.getInt("bus_id")) || (lun_id != rs_ch.getInt("lun_id"))) {
													if ( prepStmt.sesUpdate == null ) prepStmt = new PrepStatement();											
													prepStmt.sesUpdate.clearParameters();											
													stmt_index = 1;
													prepStmt.sesUpdate.setInt(stmt_index++, hba_id);
													prepStmt.sesUpdate.setInt(stmt_index++, bus_id);
													prepStmt.sesUpdate.setInt(stmt_index++, target_id);
													prepStmt.sesUpdate.setInt(stmt_index++, lun_id);
													prepStmt.sesUpdate.setString(stmt_index++, this_ctrl_wwn);
													prepStmt.sesUpdate.executeUpdate();
												}
											}
											rs_ch.close();
										}
										sesQuery.close();

										if ( prepStmt.alertSelect == null ) prepStmt = new PrepStatement();											
										rs = prepStmt.alertSelect.executeQuery();
										rs.last();
										num_rows = rs.getRow();

										// The alert table is seeded with one row when it is empty.
										if (num_rows == 0) {
											if ( prepStmt.alertInsert == null ) prepStmt = new PrepStatement();											
											prepStmt.alertInsert.executeUpdate();

										}
										rs.close();

									} catch (SQLException ex) {

										// SQL errors here are only logged; the page reads below
										// still run.
										Convert.DisplayStackTrace(ex);

									}


									// only process the pages that changed, unless a full refresh is needed
									if ((refresh_all == false) && (AppSettings.dump_ses_pages == false)) {

										if (PopulateClass(
												144,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == true) {

											if (ProcessNecessaryPagesExtendedUpdate() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}
										}
										else if (PopulateClass(
												143,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == true) {


											if (ProcessNecessaryPagesGenerationPage() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}

										}
										else {

											//else perform a full page parse on page code 08(00)
											if (ProcessNecessaryPagesSupportedDiagnostics() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}


										}															
									}
									else {
										// Full path: page 0 must be read. Its failure counts
										// toward the same ten-failure limit as the other reads.
										if (PopulateClass(
												0,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == false ) {
											if (AppSettings.ses_exit) {
												if (!called_from_thread){
													displayMessageinApplication(
															res.getString("Notify_exit_has_occurred_in_the_application"), 
															true);
												}
												return res.getString("Notify_exit_has_occurred_in_the_application");
											}
											this.failed_ses_command += 1;
											if (this.failed_ses_command == 10){
												String error = "";
												if (first_connection == true){
													error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
												}
												else{
													error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");
												}
												delete_table_entries();
												ctlr_connection = false;
												ClearClasses();
												return error + this_ctrl_wwn;
											}
											ClearClasses();
											if (!called_from_thread){
												displayMessageinApplication(
														res.getString("Failed_to_connect_to_system"), 
														true);
											}
											return res.getString("Failed_to_connect_to_system");
										}
										failed_ses_command = 0;

										// The first good read after losing the controller
										// connection forces a full refresh.
										if (ctlr_connection == false){
											error = res.getString("Connection_to_SES_restored");
											ctlr_connection = true;
											refresh_all = true;
											raid_generation_code = -1;
											env_generation_code = -1;
											first_connection = true;
										}

										// compare the user names and passwords of this san id with the login
										found_pass = false;
										if (PopulateClass(
												138,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == true ){

											// If the second read also returns no users, found_pass
											// stays false unless the system is "JBOD".
											if (san_user.number_descriptors == 0){
												// read the users a second time if none were returned
												PopulateClass(
														138,
														hba_id,
														bus_id,
														target_id,
														lun_id,
														cur_system_id,
														-1);
											}

											ArrayList userpass = new ArrayList(); 

											// A login matches only when one descriptor has both
											// the password and the user name. All passwords are
											// collected for the re-entry dialog.
											for (int u = 0; u < san_user.number_descriptors; u ++){

												ud = (UserDescriptor) san_user.user_descriptor.get(u);

												userpass.add(ud.encrypt_password);	

												if (ud.encrypt_password.equals(AppSettings.login_password) == true){
													if (ud.user_name.equals(AppSettings.login_user) == true){
														found_pass = true;
													}
												}

											}

											ud = null;

											//if JBOD, then no password check
											if (this_ctrl_wwn.equals("JBOD") == true){
												found_pass = true;
											}

											if (found_pass == false){
												// On the first call a mismatch is returned as an
												// error. Later calls block this thread, polling
												// every 100 ms, until the re-entry dialog finishes.
												if (first_call) {
													if (!called_from_thread){
														displayMessageinApplication(res.getString("Incorrect_Password_Entered"), false);
													}
													return res.getString("Incorrect_Password_Entered");	
												}
												else {
													JOptionPane.showMessageDialog(null, res.getString("Incorrect_login_try"), res.getString("Incorrect_Username_Password"), JOptionPane.OK_OPTION);
													ReEnterPassword repass = new ReEnterPassword(ip_address, userpass, this_ctrl_wwn);
													while (repass.exit_success == false){
														Thread.sleep(100);
													}
													if (repass.pass_err == true){
														display_message = false;
														ClearClasses();
														if (!called_from_thread){
															displayMessageinApplication(res.getString("failed_to_reenter_password"), true);
														}
														return res.getString("failed_to_reenter_password");
													}
												}
											}

										}
										else{
											// a failed user read is not an error, only exit is checked
											if (AppSettings.ses_exit) {
												if (!called_from_thread){
													displayMessageinApplication(
															res.getString("Notify_exit_has_occurred_in_the_application"), 
															true);
												}
												return res.getString("Notify_exit_has_occurred_in_the_application");
											}
										}

										if (PopulateClass(
												144,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == true) {

											if (ProcessAllPagesExtendedUpdate() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}

										}										
										else if (PopulateClass(
												143,
												hba_id,
												bus_id,
												target_id,
												lun_id,
												cur_system_id,
												-1) == true) {

											if (ProcessAllPagesGenerationPage() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}

										}
										else {
											if (ProcessAllPagesSupportedDiagnostics() == false){
												if (!called_from_thread){
													displayMessageinApplication("",true);
												}
												return "";
											}
										}

										// cur_time records when the last full read completed.
										cur_time = Calendar.getInstance();										

									}

									if (no_profile_page) {
										insertDefaultProfiles();
										no_profile_page = false;
									}
								}

							}
							else {
								// no more devices on this hba
								value = false;
							}

						}
					}
				}
				// Entries are deleted only when the controller connection was previously up and no
				// SES device was found on any HBA.
				if (((num_hba == 0) || (found_ses_device == false)) && (ctlr_connection == true)){

					// no connection could be established to any device
					// delete all system entries etc known

					error = "";
					if (first_connection == true){
						error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
					}
					else{
						error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");
					}
					delete_table_entries();
					ctlr_connection = false;
				}
			} catch (NullPointerException npe) {
				// Any exception in the probing releases the send flag if held, is logged, and
				// falls through to the post-processing below.
				if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page3-false3"); }
				Convert.DisplayStackTrace(npe);
			} catch (Exception fileException) {
				if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page3-false4"); }
				if (fileException != null) {
					Convert.DisplayStackTrace(fileException);
				}
			}
			break;
		case 1:
			try {
				// File mode: one connection row and one system with id 0, coordinates 0,0,0,0 and
				// a fixed wwn are recorded.
				ip_address = res.getString("Ses_Files");
				// store the connection and a single system entry for it

				if ( prepStmt.conInsert == null ) prepStmt = new PrepStatement();
				prepStmt.conInsert.clearParameters();
				prepStmt.conInsert.setString(1, ip_address);
				prepStmt.conInsert.setString(2, "AGENT");
				prepStmt.conInsert.setInt(3, 0);
				prepStmt.conInsert.setString(4, "password");
				prepStmt.conInsert.setString(5, "READONLY");
				prepStmt.conInsert.executeUpdate();

				cur_system_id = 0;
				this_ctrl_wwn = "1234567890123456";

				if (system_wwn.contains(this_ctrl_wwn) == false) {
					system_wwn.add(this_ctrl_wwn);


					if ( prepStmt.sesInsert == null ) prepStmt = new PrepStatement();
					prepStmt.sesInsert.clearParameters();

					stmt_index = 1;
					prepStmt.sesInsert.setInt(stmt_index++, cur_system_id);
					prepStmt.sesInsert.setInt(stmt_index++, 0); // hba_id
					prepStmt.sesInsert.setInt(stmt_index++, 0); // bus_id
					prepStmt.sesInsert.setInt(stmt_index++, 0); // target_id
					prepStmt.sesInsert.setInt(stmt_index++, 0); // lun_id
					prepStmt.sesInsert.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.sesInsert.setBoolean(stmt_index++, true);
					prepStmt.sesInsert.setInt(stmt_index++, 0);
					prepStmt.sesInsert.setInt(stmt_index++, -1); // generation code env
					prepStmt.sesInsert.setInt(stmt_index++, -1); // generation code raid
					prepStmt.sesInsert.setBoolean(stmt_index++, false);
					prepStmt.sesInsert.executeUpdate();
				}

				if ( prepStmt.systemInfo == null ) prepStmt = new PrepStatement();
				prepStmt.systemInfo.clearParameters();
				prepStmt.systemInfo.setInt(1, 0);
				prepStmt.systemInfo.setString(2, ip_address);
				ResultSet rs = prepStmt.systemInfo.executeQuery();

				rs.last();
				int num_rows = rs.getRow();
				if (num_rows == 0) {

					if ( prepStmt.systemInsert == null ) prepStmt = new PrepStatement();
					prepStmt.systemInsert.clearParameters();
					stmt_index = 1;
					prepStmt.systemInsert.setInt(stmt_index++, cur_system_id);
					prepStmt.systemInsert.setInt(stmt_index++, 0);
					prepStmt.systemInsert.setInt(stmt_index++, 0);
					prepStmt.systemInsert.setInt(stmt_index++, 0);
					prepStmt.systemInsert.setString(stmt_index++, "");
					prepStmt.systemInsert.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
					prepStmt.systemInsert.setString(stmt_index++, AppSettings.GUI_version);
					prepStmt.systemInsert.setBoolean(stmt_index++, true);
					prepStmt.systemInsert.setString(stmt_index++, ip_address);
					prepStmt.systemInsert.setString(stmt_index++, this_ctrl_wwn);
					prepStmt.systemInsert.setString(stmt_index++, res.getString("private_version"));
					prepStmt.systemInsert.executeUpdate();

				}
				rs.close();

				if ( prepStmt.alertSelect == null ) prepStmt = new PrepStatement();											
				rs = prepStmt.alertSelect.executeQuery();
				rs.last();
				num_rows = rs.getRow();

				if (num_rows == 0) {
					if ( prepStmt.alertInsert == null ) prepStmt = new PrepStatement();											
					prepStmt.alertInsert.executeUpdate();

				}
				rs.close();


				// read each supported page, then write each one to the database
				int hba_id = 0;
				int bus_id = 0;
				int target_id = 0;
				int lun_id = 0;
				try {
					PopulateClass(0, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);

					raid_status_extended_command_sup = false;
					// Page 145 (0x91) supersedes page 0x81. When 145 is listed, 0x81 is skipped
					// both when reading and when writing.
					for (int i = 1; i < sup_diag.page_length; i++) {
						if (sup_diag.supported_pages[i] == 145) {
							raid_status_extended_command_sup = true;
							break;
						}
					}
					//loop and populate all first
					for (int i = 1; i < sup_diag.page_length; i++) {

						int page_code = sup_diag.supported_pages[i];

						try {
							if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[i]))) {
								if (raid_status_extended_command_sup == true && sup_diag.supported_pages[i] == 0x81) {
									continue;
								} else {
									PopulateClass(page_code, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
								}
							}
						} catch (Exception iex) {
							Convert.DisplayStackTrace(iex);
						}
					}
					//loop through all second and insert
					for (int d = 0; d < sup_diag.page_length; d++) {

						try {
							if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d]))) {
								if (raid_status_extended_command_sup == true && sup_diag.supported_pages[d] == 0x81) {
									continue;
								} else {
									PopulateDatabase(sup_diag.supported_pages[d]);

									if (AppSettings.ses_exit == true) {
										if (!called_from_thread){
											displayMessageinApplication(
													res.getString("Notify_exit_has_occurred_in_the_application"), 
													true);
										}
										return res.getString("Notify_exit_has_occurred_in_the_application");
									}

								}

							}

						} catch (Exception pageException) {
							Convert.DisplayStackTrace(pageException);
						}

					}
				}

				catch (Exception e) {
					Convert.DisplayStackTrace(e);
				}
			}
			catch (SQLException e) {
				Convert.DisplayStackTrace(e);
			}
			break;
		case 3:
			send_id = -1;
			try {
				read_state = "";
				int con_id = -1;

				if ( prepStmt.conQuery == null ) prepStmt = new PrepStatement();
				prepStmt.conQuery.clearParameters();
				prepStmt.conQuery.setString(1, ip_address);
				rs = prepStmt.conQuery.executeQuery();

				if (rs.first()) {
					con_id = rs.getInt("connection_id");
					read_state = rs.getString("connection_state");
				}
				rs.close();

				String zero = "0";
				String temp = "";
				tempbuffer.setLength(0);

				try {
					ArrayList connection_array = CheckConnectionState(convertConnectionIdToStr(connection_id));
					server_state = (String) connection_array.get(0);
					connection_type = (String) connection_array
					.get(1);
					temp_id = (String) connection_array.get(2);
					connection_id = getConnectionID(temp_id);
				} catch (IndexOutOfBoundsException iEx) {
					Convert.DisplayStackTrace(iEx);
					if (!called_from_thread){
						displayMessageinApplication(
								res.getString("Connection_error_retry"), true);
					}
					return res.getString("Connection_error_retry");
				} catch (Exception ex) {
					Convert.DisplayStackTrace(ex);
					if (!called_from_thread){
						displayMessageinApplication(
								res.getString("Connection_error_retry"), true);
					}
					return res.getString("Connection_error_retry");
				}
				// The server is reachable again through a type other than plain AGENT. Mode 0 is
				// restored and this call ends, so the next call does a normal refresh.
				if (!server_state.equals("NOTAVAIL")
						&& !connection_type.equals("AGENT")) {
					if (server_error_count >= 5) {
						// log the connection restoration as a user alert
						AlertLogEntry alert_log = new AlertLogEntry();
						alert_log.alert_type = 255;
						alert_log.message = res.getString("Connection_Server_Restored");
						alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(this_ctrl_wwn);
						boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
						RaidCommand.dont_display_message_box = true;
						RaidCommand sendAlert = new RaidCommand(50,
								alert_log, null, this_ctrl_wwn);
						CommandThread alertThread = new CommandThread(sendAlert, true);
						alertThread.run();
						RaidCommand.dont_display_message_box = prev_dont_display_message_box;
					}
					AppSettings.connectionMode = 0 ;
					if (!called_from_thread){
						displayMessageinApplication("",true);
					}
					return "";
				} else {
					zero = "0";

					try {
						reset_setsendflag = false;
						ArrayList connection_array = CheckConnectionState("FF");
						server_state = (String) connection_array.get(0);
						connection_type = (String) connection_array.get(1);
						temp_id = (String) connection_array.get(2);
						connection_id = getConnectionID(temp_id);
					} catch (IndexOutOfBoundsException iEx) {
						Convert.DisplayStackTrace(iEx);
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"), true);
						}
						return res.getString("Connection_error_retry");
					} catch (Exception ex) {
						Convert.DisplayStackTrace(ex);
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("Connection_error_retry"), true);
						}
						return res.getString("Connection_error_retry");
					}

					ArrayList ConnectionInfo = SendServerConnectionRequest(read_state, convertConnectionIdToStr(connection_id));
					if (ConnectionInfo==null){
						System.out.println("ConnectionInfo is null after SendServerConnectionRequest");
						displayMessageinApplication(res.getString("failed_to_send_request"), false);
						return res.getString("failed_to_send_request");
					}
					String returnState = (String) ConnectionInfo.get(0);
					if (returnState.equals("HTTP_SEND_ERROR")) {
						displayMessageinApplication(
								res.getString("failed_to_send_request"), false);
						return res.getString("failed_to_send_request");
					} else if (returnState.equals("HTTP_BLANK_RESPONSE")) {
						if (!called_from_thread){
							displayMessageinApplication(
									res.getString("connect_to_system_has_failed"), true);
						}
						return res.getString("connect_to_system_has_failed");
					} else {
						// A successful connection request returns to mode 0. A full refresh is
						// forced only if five or more failures had occurred.
						connection_id = getConnectionID((String) ConnectionInfo.get(3));
						ConnectionInfo.clear();

						title = res.getString("Connection_Restored");
						status = res.getString("Connection_Server_Restored");
						error = status;

						if (server_error_count >= 5) {
							// log the connection restoration as a user alert
							AlertLogEntry alert_log = new AlertLogEntry();
							alert_log.alert_type = 255;
							alert_log.message = error;
							alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(this_ctrl_wwn);
							boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							RaidCommand sendAlert = new RaidCommand(50,
									alert_log, null, this_ctrl_wwn);
							CommandThread alertThread = new CommandThread(sendAlert, true);
							alertThread.run();
							RaidCommand.dont_display_message_box = prev_dont_display_message_box;

							// force a full system refresh
							refresh_all = true;
							raid_generation_code = -1;
							env_generation_code = -1;
							first_connection = true;

						}
						AppSettings.connectionMode = 0 ;
					}
				}
			} catch (Exception ex) {

				String msg = ex.getMessage();
				if (msg != null && ex.getMessage().startsWith("Connection.close() has already been called. Invalid operation in this state")){
					if (AppSettings.con != null){
						prepStmt = new PrepStatement();
					}
					else prepStmt = null;
				}

				if (reset_setsendflag){ HttpSend.SetSendFlag(false,1,send_id,"process ses page4-false2"); }
				if (!called_from_thread){
					displayMessageinApplication(
							res.getString("connect_to_system_has_failed"), true);
				}
				return res.getString("connect_to_system_has_failed");
			}
			break;
		default:
			break;
		}


		if (no_profile_page) {
			insertDefaultProfiles();
			no_profile_page = false;
		}


		if (generationcode != null){
			// general update of unique ids
			if (generationcode.ses_spec_version > 3){

				// For SES spec versions above 3, each deleted unique id that still has a name row
				// is resent with managementTag 1 using command 37. The list is cleared even when a
				// lookup fails.
				Iterator del_uni = SesPages.deleted_uniques.iterator();
				ArrayList friend_ArrayList = new ArrayList();

				while (del_uni.hasNext()){

					try {

						String name = (String) del_uni.next();

						if ( prepStmt.nameSelectUnique == null ) prepStmt = new PrepStatement();
						prepStmt.nameSelectUnique.clearParameters();
						prepStmt.nameSelectUnique.setString(1, name);
						prepStmt.nameSelectUnique.setString(2, this_ctrl_wwn);
						ResultSet friendRs = prepStmt.nameSelectUnique.executeQuery();
						
						if (friendRs.first()) {
							NameDescriptor name_desc = new NameDescriptor();
							name_desc.Name = friendRs.getString("name");
							name_desc.uniqueID = friendRs.getString("unique_id");
							name_desc.managementTag = 1;
							name_desc.unique_type = friendRs.getInt("unique_type");
							friend_ArrayList.add(name_desc);						
						}							
						if (friendRs != null){friendRs.close();}

					}
					catch (Exception ex) {
						Convert.DisplayStackTrace(ex);
					}

				}

				if (friend_ArrayList.size() > 0){							
					RaidCommand.dont_display_message_box = true;
					RaidCommand name_mo = new RaidCommand(37, friend_ArrayList, null, this_ctrl_wwn);
					CommandThread nameThread = new CommandThread(name_mo);
					nameThread.run();
					RaidCommand.dont_display_message_box = false;
				}			
				SesPages.deleted_uniques.clear();
			}								
		}

		// remove systems of this ip address that were not found in this refresh
		if (first_connection == true){

			refresh_all = false;

			try {

				if ( prepStmt.sesQuery == null ) prepStmt = new PrepStatement();
				prepStmt.sesQuery.clearParameters();
				prepStmt.sesQuery.setString(1, ip_address);
				ResultSet rs = prepStmt.sesQuery.executeQuery();

				temp_wwn = "";
				temp_sys_id = -1;
				wwn_iterator = null;
				found_wwn = false;
				enum_wwn = "";

				while (rs.next()){

					temp_wwn = rs.getString("san_wwn");
					temp_sys_id = rs.getInt("system_id");
					wwn_iterator = system_wwn.iterator();
					found_wwn = false;

					while (wwn_iterator.hasNext()){
						enum_wwn = (String) wwn_iterator.next();
						if (enum_wwn.equals(temp_wwn)){
							found_wwn = true;
						}
					}

					if (found_wwn == false){
						System.out.print("System id to be deleted : " + temp_sys_id +"\n");
						error = res.getString("System") + " " + temp_wwn + " " + res.getString("no_longer_monitored");
						DelSanEntries(temp_wwn);
						refresh_all = true;
						raid_generation_code = -1;
						env_generation_code = -1;
						first_connection = true;

					}								

				}
				rs.close();
			}
			catch (Exception ex) {
				Convert.DisplayStackTrace(ex);
			}

			if (display_message == true){
				title = res.getString("Update_Complete");
				status = res.getString("Refreshing_data_complete");
				message_box = true;
				message_box = false;
				display_message = false;
			}
			// first_connection is cleared only when no system was deleted above. A deletion sets
			// refresh_all again, which keeps the next pass in full-refresh mode.
			if (refresh_all == false){
				first_connection = false;
			}

			if (refreshing_database == true){
				refreshing_database = false;
			}

			// The full-refresh request is consumed once a full pass has finished.
			if (AppSettings.full_refresh == true) AppSettings.full_refresh = false;

		}

		ClearClasses();
		if (!called_from_thread){
			displayMessageinApplication("",true);
		}
		return "";
	}
}
