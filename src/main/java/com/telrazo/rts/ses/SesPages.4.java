package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.seeksan.MessageThread;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.ses.channel.ChannelStatus;
import com.telrazo.rts.ses.controller.alivestatus.ControllerAliveStatus;
import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.dbaccess.EventLogDatabase;
import com.telrazo.rts.ses.dbaccess.LunMappingDatabase;
import com.telrazo.rts.ses.disk.error.DiskErrorLog;
import com.telrazo.rts.ses.disk.remap.RemappedSectors;
import com.telrazo.rts.ses.disk.status.DiskStatusConfiguration;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.status.EnclosureStatus;
import com.telrazo.rts.ses.event.AlertLog;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.login.LoginTable;
import com.telrazo.rts.ses.lunmapping.LunMapStatus;
import com.telrazo.rts.ses.lv.LVConfiguration;
import com.telrazo.rts.ses.notification.AlertConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.profile.RaidProfile;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.sanlicence.SANLicence;
import com.telrazo.rts.ses.sannumbers.SANnumbers;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.schedule.SchedulerConfiguration;
import com.telrazo.rts.ses.tcpsettings.TCPIPSetup;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class SesPages {
	static ResourceBundle res;
	String url_message;
	EnclosureConfiguration encl_config;
	EnclosureStatus enclStatus;
	ThresholdIn thresholdin;
	ElementDescriptor elementdesc;
	RaidConfiguration raidConfig;
	RaidStatus raidStatus;
	RaidStatusExtended raidStatusExtended;
	LunMapStatus lun_map_status;
	ChannelStatus channelstatus;
	LoginTable logintable;
	DiskErrorLog diskerrorlog;
	ControllerAliveStatus controlleralivestatus;
	RaidProfile raidprofile;
	SupportedDiagnostics sup_diag;
	SANLicence san_licence;
	FriendlyName friendlyName;
	LVConfiguration lv_configuration;
	SchedulerConfiguration schedule_configuration;
	ControllerConfiguration controller_configuration;
	DiskStatusConfiguration disk_status;
	RemappedSectors remapped_sectors;
	TCPIPSetup tcpip_setup;
	AlertConfiguration alert_configuration;
	AlertLog alert_log;
	EventLogDatabase event_log_database;
	LunMappingDatabase lun_map_database;
    public static ExtendedUpdate extended_update;
    public static GenerationCode  generationcode;
    SANUser san_user;
    SANnumbers san_numbers;
                public static String this_ctrl_wwn;
	public static int  this_ses_spec_version;
	public static String ip_address;
	public static PrepStatement prepStmt;

	boolean no_profile_page = false;
	int page_code;
	int send_id = -1;
	boolean reset_setsendflag = false;
	/**
	 * Dispatches one received diagnostic page on its first byte and keeps the parsed result in the
	 * matching field. It returns false only for page 0x83 before spec version 8 and for an empty
	 * 0x8f page. Any other outcome returns true, including a parse that throws, which is only
	 * logged.
	 */
	boolean ProcessPage(UnsignedByteArray alteredBuffer) {
		try {
			switch (alteredBuffer.getElementAt(0)) {
				case 0x00 :
					sup_diag = new SupportedDiagnostics(alteredBuffer);
					break;
				case 0x01 :
					encl_config = new EnclosureConfiguration(alteredBuffer);
					if (encl_config == null) {
						System.out.println("encl_config==null");
					}
					break;
				case 0x02 :
					// Pages 0x02, 0x05 and 0x07 are parsed against encl_config, so page 0x01 has
					// to be processed first for them to see the current layout.
					enclStatus = new EnclosureStatus(alteredBuffer, encl_config);
					break;
				case 0x05 :
					thresholdin = new ThresholdIn(alteredBuffer, encl_config);
					break;
				case 0x07 :
					elementdesc = new ElementDescriptor(alteredBuffer, encl_config);
					break;
                case 0x80:
					raidConfig = new RaidConfiguration(alteredBuffer);
					break;
				case 0x99:
				case 0x17:
					disk_status = new DiskStatusConfiguration(alteredBuffer);
					break;
				case 0x81:
					raidStatus = new RaidStatus(alteredBuffer);
					break;
                case 0x82:
					break;
				case 0x83:
					// this_ses_spec_version comes from the last 0x8f or 0x90 page processed, so
					// one of those must arrive before this page to pass the gate.
					if (this_ses_spec_version < 8) {
						return false;
					}
					else {
						lun_map_status = new LunMapStatus(alteredBuffer);
					}
					break;
				case 0x84:
					channelstatus = new ChannelStatus(alteredBuffer);
					break;
                case 0x85:

					logintable = new LoginTable(alteredBuffer);
					break;
                case 0x86:
					diskerrorlog = new DiskErrorLog(alteredBuffer);
					break;
				case  0x87:
					controlleralivestatus = new ControllerAliveStatus(alteredBuffer);
					break;
			    case  0x88:
				    no_profile_page = false;
				    raidprofile = new RaidProfile(alteredBuffer);

					break;
				case 0x8a:
					san_user = new SANUser(alteredBuffer, ip_address);
					break;
				case 0x8b:
					san_licence = new SANLicence(alteredBuffer);
					break;
				case 0x8c:
					san_numbers = new SANnumbers(alteredBuffer);
					break;
				case 0x8f:
					generationcode = new GenerationCode(alteredBuffer);
					// The version is stored before the length check, so even an empty 0x8f page
					// updates it.
					this_ses_spec_version = generationcode.ses_spec_version;
					if (generationcode.page_length == 0) {
						return false;
					}
					break;
				case 0x90:
                   extended_update = new ExtendedUpdate(alteredBuffer);
                   // This overwrites the version taken from 0x8f; whichever of the two pages is
                   // processed last wins.
                   this_ses_spec_version = extended_update.raidtec_ses_version;
                   break;
				case 0x91:
				   raidStatusExtended = new RaidStatusExtended(alteredBuffer);
				   break;
				case 0x92:
					friendlyName = new FriendlyName(alteredBuffer);
					CheckSystemManagementTag();
					break;
                case 0x9b:
					tcpip_setup = new TCPIPSetup(alteredBuffer);
					break;
				case 0x97:
					controller_configuration = new ControllerConfiguration(alteredBuffer);
					break;
				case 0x9c:
					schedule_configuration = new SchedulerConfiguration(alteredBuffer);
					break;
				case 0x9d:
					alert_configuration = new AlertConfiguration(alteredBuffer);
					break;
				case 0x9e:
					alert_log = new AlertLog(alteredBuffer);
					break;
				case 0x9f:
					lv_configuration = new LVConfiguration(alteredBuffer);
					break;
				case 0x9A:
					remapped_sectors = new RemappedSectors(alteredBuffer);
					break;
				case 0x66:
					System.out.print("\n[ TIME : " + com.telrazo.rts.util.Convert.getDateString() + " " + com.telrazo.rts.util.Convert.getTimeString() + "]");
					System.out.print("Error in retrieving page " + Integer.toHexString(page_code) + "\n");
					ret_val = false;
					break;
				default:
					System.out.print("\n[ TIME : " + com.telrazo.rts.util.Convert.getDateString() + " " + com.telrazo.rts.util.Convert.getTimeString() + "]");
					System.out.print("Page " + Integer.toHexString(page_code) + " not supported\n");
			    	break;
			}	
		}
		catch (Exception ex) {
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}

		return true;
	}

	String connection_type = "  ";
	SeekSANInterface listener;

	/*
	 * This method is used for checking the connection status
	 * of the given connection id.
	*/
	
	private ArrayList CheckConnectionState(String con_id) {
		String inputLine = "";
		ArrayList connection_details = new ArrayList();
		try{
			StringBuffer url_message_buffer = new StringBuffer();
			url_message_buffer.setLength(0);
			url_message_buffer.append("<server_connection_state>");
			url_message_buffer.append("<id>" + con_id + "</id>" );
			url_message_buffer.append("</server_connection_state>");
			url_message = url_message_buffer.toString();
			url_message_buffer.setLength(0);
			url_message_buffer = null;
			inputLine = "";
			send_id = HttpSend.GetSendFlagId();
			// Sending is serialised through the HttpSend flag. Without the flag nothing is sent,
			// and the empty list is returned.
			boolean send_msg_flg = HttpSend.SetSendFlag(true, 1, send_id, "ses check connection state");
			if(!send_msg_flg) {
				return connection_details;
			}
			// Marks the flag as held so the catch block releases it if the send throws. The flag
			// is cleared straight after a normal send so later senders are not blocked.
			reset_setsendflag = true;
			inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type, AppSettings.req_read_timeout);
			HttpSend.SetSendFlag(false, 1, send_id, "ses check connection state-false1");
			reset_setsendflag = false;
			server = (getData(inputLine));
			// Index 2 of getData is the element content, and index 3 is the text after it. Each
			// following call therefore parses the next sibling element.
			state = (getData((String)server.get(2)));
			connection_details.add((String)state.get(2));
			type = getData((String)state.get(3));
			connection_details.add((String)type.get(2));
			id_vec = getData((String)type.get(3));
			connection_details.add((String)id_vec.get(2));
		}
		catch(Exception ex) {
			if(reset_setsendflag){
				HttpSend.SetSendFlag(false, 1, send_id, "ses check connection state-false2");
				reset_setsendflag = false;
			}
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
		}
		return connection_details;
	}
	
	/**
	 * Runs the message on its own thread so the caller is not held up while it is shown.
	 */
	private void displayMessageinApplication(String message, boolean login_valid) {
		MessageThread new_connection_msg_thread = null;
		Thread new_connection_msg_check_t = null;
		new_connection_msg_thread = new MessageThread(listener, message, login_valid);
		new_connection_msg_check_t = new Thread(new_connection_msg_thread, "Connection Check");
		new_connection_msg_check_t.setPriority(Thread.NORM_PRIORITY);
		new_connection_msg_check_t.start();
	}

	/**
	 * Adds each built-in profile that has no row yet for this_ctrl_wwn, and queues a name update
	 * for every profile. The update is queued whether or not the row already existed. res must be
	 * loaded before the call.
	 */
	void insertDefaultProfiles() {
        try {
            String[] profileList = { res.getString("Workstation"),
                    res.getString("File_Server"), res.getString("Video_Server"),
                    res.getString("CAD"),
                    res.getString("NFT_Large_I_O"),
                    res.getString("NFT_Small_I_O"),
                    res.getString("Streaming_Video"),
                    res.getString("Streaming_Video_Raid_3"),
                    res.getString("Video_Server_Raid_3") };

            // All the per-profile arrays are read with the same index i, so each one must keep
            // nine entries in this order.
            int[] profileCodeList = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x08, 0x09, 0x0A };

            // Each row holds four RAID-level flags, bound in this order as the 3rd to 6th insert
            // parameters.
            boolean[][] allowableRaidLevels = { { true, true, false, true },
                    { true, true, false, true }, { true, true, false, true },
                    { true, true, false, true }, { true, false, false, false },
                    { true, false, false, false },
                    { true, true, false, true },
                    { true, true, false, true },
                    { true, true, false, true } };

            boolean[] partialDiskSetting = { true, true, true, true, true,
                    true, true, true, true };

            boolean[] dualPortHint = { false, false, false, false, false, false,
                    false, false, false };

            boolean[] oddEven = { false, false, false, false, false, false,
                    false, false, false };

            boolean[] cacheWrite = { false, false, true, false, false, false,
                    false, false, false };

            boolean[] cacheWriteMirroring = { false, false, true, false, false,
                    false, false, false, false };

            boolean[] cacheRead = { false, false, false, false, false, false,
                    false, false, false };

            boolean[] autoRebuildSetting = { false, false, false, false, false,
                    false, false, false, false };
            
			// A missing statement causes the whole PrepStatement holder to be rebuilt before use.
			if(prepStmt.profInsert == null) {
				prepStmt = new PrepStatement();
			}
		prepStmt.profInsert.clearBatch();
		boolean insert_batch = false;
		boolean update_batch = false;
					if(prepStmt.raidUpdate1 == null) {
						prepStmt = new PrepStatement();
					}
		prepStmt.raidUpdate1.clearBatch();
            for (int i = 0; i < profileCodeList.length; i++) {
                // An SQLException here skips only this profile; the others are still queued.
                try {
	                if(prepStmt.profQuery == null) {
						prepStmt = new PrepStatement();
					}
					prepStmt.profQuery.clearParameters();
					prepStmt.profQuery.setInt(1, profileCodeList[i]);
					prepStmt.profQuery.setString(2, this_ctrl_wwn);
					ResultSet defaultProfileInfo = prepStmt.profQuery.executeQuery(); 
		
                    // No row for this code and controller means the profile is inserted. An
                    // existing row is left as it is.
                    if (!defaultProfileInfo.first()) {
						prepStmt.profInsert.clearParameters();
						// There are 33 parameters and their order must match the profInsert column
						// list. The profile code is parameter 23, the name is 31 and the WWN is
						// 33.
						stmt_index = 1;
						prepStmt.profInsert.setString(stmt_index++, "");
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][0]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][1]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][2]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][3]);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheWrite[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheWriteMirroring[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheRead[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, dualPortHint[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, oddEven[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, partialDiskSetting[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, false);
						prepStmt.profInsert.setBoolean(stmt_index++, autoRebuildSetting[i]);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, profileCodeList[i]);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setString(stmt_index++, "");
						prepStmt.profInsert.setString(stmt_index++, profileList[i]);
						prepStmt.profInsert.setString(stmt_index++, "");
						prepStmt.profInsert.setString(stmt_index++, this_ctrl_wwn);
						
						prepStmt.profInsert.addBatch();
						insert_batch = true;
                    }
					defaultProfileInfo.close();
	                 				prepStmt.raidUpdate1.clearParameters();
				prepStmt.raidUpdate1.setString(1, profileList[i]);
						prepStmt.raidUpdate1.setInt(2, profileCodeList[i]);
						prepStmt.raidUpdate1.setString(3, this_ctrl_wwn);
						prepStmt.raidUpdate1.addBatch();
						update_batch = true;
                } catch (SQLException e) {
					com.telrazo.rts.util.Convert.DisplayStackTrace(e);
                }
            }
        	// The batches are only executed once the loop is done, and only if something was
        	// queued.
        	if(insert_batch){
						prepStmt.profInsert.executeBatch();
			}
        	if(update_batch){
						prepStmt.raidUpdate1.executeBatch();
			}		
        } catch (SQLException e) {
			com.telrazo.rts.util.Convert.DisplayStackTrace(e);
        }
	}

	/**
	 * Writes the parsed page to the database. It must run after ProcessPage has filled the field
	 * that the page uses.
	 */
	public void PopulateDatabase(int page_code) throws Exception {
		// Once an exit has been requested, nothing more is written, and ses_exit is set so
		// shutdown can go on.
		if( AppSettings.notify_exit) {
				AppSettings.ses_exit = true;
				return;
		}

        switch (page_code) {
    	case 0x00:                    
    	case 0x82:                   
    	case 0x8C:                    
    	case 0x95:                    
    	case 0x96:
			break;                      
    	
    	case 0x01:                   
        	PopulateDatabase1();
			break;
        case 0x02:                  
        	// Page 0x02 also refreshes the page 0x01 data before writing its own.
        	PopulateDatabase1();
            PopulateDatabase2();
			break;
        case 0x05:                  
        	PopulateDatabase5();

			break;
            case 0x07:                  
        	PopulateDatabase7();

			break;
        case 0x80:
        	PopulateDatabase80();
			break;
        case 0x81:
        	PopulateDatabase81();
			break;
		case 0x84:                 
			ChannelStatusPopulateDatabase();
			break; 
        case 0x85:
        	PopulateDatabase85();
			break;
        case 0x86:                 
        	PopulateDatabase86();
			break;
        case 0x87:                 
        	PopulateDatabase87();

			break; 
         case 0x88:                
        	PopulateDatabase88();

			break;                     
         case 0x89:
        	PopulateDatabase89();
			break;
		case 0x8A:                    
        	PopulateDatabase8a();
			break;                     
		case 0x8B:                   
        	PopulateDatabase8b();
			break;
         case 0x8F:                   
        	PopulateDatabase8f();

			break;
        case 0x90:                    
        	PopulateDatabase90();

			break;
        case 0x91:                    
        	PopulateDatabase91();

			break;
         case 0x92:                    
        	PopulateDatabase92();

			break;
         case 0x97:                    
        	PopulateDatabase97();

			break;
         case 0x99:                     
        	 PopulateDatabase99();

			break;
         case 0x9E:                     
        	// Skipped when no 0x9E page has been parsed yet.
        	if(alert_log == null)
        		return;
        	event_log_database = new EventLogDatabase(alert_log.alert_entries, this_ctrl_wwn);
        	event_log_database.QueryDatabase();

			break;              
        case 0x9A:                     
		{
			// Printed once per SesPages instance, because the flag is cleared after the first
			// time.
			if (displayRemapSectorMessage) {
				System.out.print("\n[ TIME : " + com.telrazo.rts.util.Convert.getDateString() + " " + com.telrazo.rts.util.Convert.getTimeString() + "]");
				System.out.print("Page " + Integer.toHexString(page_code) + " (disk remap sector) not used in database\n");
				displayRemapSectorMessage = false;
			}
		}
			break;
        case 0x9b:                     
			PopulateDatabase9b();
			break;
        case 0x9c:                     
			PopulateDatabase9c();
			break;
        case 0x9d:                     
			PopulateDatabase9d();
			break;
        case 0x9f:                     
			// Page 0x9f is written by PopulateDatabase98.
			PopulateDatabase98();
			break;
        case 0x83:                     
            // Uses the same version gate as ProcessPage, so lun_map_status has been set whenever
            // this branch runs.
            if (this_ses_spec_version < 8) {
                return;
            }
            else {
                lun_map_database = new LunMappingDatabase(lun_map_status.mapping_descriptor, this_ctrl_wwn);
                lun_map_database.QueryDatabase();
            }
			break;
            default:
            	System.out.print("Page " + Integer.toHexString(page_code) + " not supported\n");
        	
        }
    }

	public static void CloseConnection(String ip_address) {}

	/*
	 * Splits the first element of the xml string. The returned list holds
	 * the parse status, the tag name, the element content, the text after
	 * the element and then any attribute name/value pairs.
	*/
	public static ArrayList getData(String xml) throws Exception {
		// The first four slots are filled up front so that set() can replace them later. Attribute
		// pairs are appended after them.
		ArrayList returnArrayList = new ArrayList();
		try {
			String tag = new String();
			String remainder = new String();
			String actualTag = new String();
			String datastr = new String();
			String searchstring = new String();
			StringBuffer openTagBuffer = new StringBuffer();
			int endFirstTag = -1;
			String opentag = "";
			StringBuffer closeTagBuffer = new StringBuffer();
			String closetag = "";
			int openpoint = -1;
			int closepoint = -1;
			int trimpoint = 0;
			int opened = 1;
			Integer parseStatus = Integer.valueOf(1);
			returnArrayList.add(parseStatus);
			returnArrayList.add(tag);
			returnArrayList.add(datastr);
			returnArrayList.add(remainder);
			try {
				endFirstTag = xml.indexOf(">");
				// If there is no '>', the failure is logged and parsing goes on with an empty tag.
				tag = xml.substring(1, endFirstTag);
			}
			catch (Exception ex) {
				System.out.print("[TIME : " + com.telrazo.rts.util.Convert.getDateString() + " " + com.telrazo.rts.util.Convert.getTimeString() + "]");
				System.out.print("Failed to get xml information.\n");
			}
			if (tag.indexOf("=") == -1) {
				actualTag = tag;
			}
			else {
				// Attributes are split on spaces, so each value runs up to the next space and any
				// quotes are kept. For x="1" y=2 this gives the pairs x / "1" (quotes included)
				// and y / 2.
				actualTag = tag.substring(0, tag.indexOf(" "));
				tag = tag.substring(tag.indexOf(" ") + 1);
				String attribute = new String();
				String value = new String();
				while (tag.indexOf("=") != -1) {
					attribute = tag.substring(0, tag.indexOf("="));
					if (tag.indexOf(" ") != -1) {
						value = tag.substring(tag.indexOf("=") + 1, tag.indexOf(" "));
					}
					else {
						value = tag.substring(tag.indexOf("=") + 1);
					}
					returnArrayList.add(attribute);
					returnArrayList.add(value);
					// Drops the name, the '=' and the value just read. For x=1 y=2 that is 1+1+1 =
					// 3 characters, which leaves " y=2".
					tag = tag.substring(0 + attribute.length() + 1 + value.length());
					if (tag.startsWith(" ")) {
						tag = tag.substring(1);
					}
				}
			}
			returnArrayList.set(1, actualTag);
			xml = xml.substring(endFirstTag + 1);
			searchstring = "";
			searchstring = xml;
			openTagBuffer.setLength(0);
			openTagBuffer.append("<").append(actualTag).append(">");
			opentag = openTagBuffer.toString();
			closeTagBuffer.setLength(0);
			closeTagBuffer.append("</").append(actualTag).append(">");
			closetag = closeTagBuffer.toString();
			openpoint = -1;
			closepoint = -1;
			trimpoint = 0;
			opened = 1;
			closepoint = searchstring.indexOf(closetag);
			while (opened != 0) {
				openpoint = searchstring.indexOf(opentag);
				// Returns null when no closing tag of the same name is found.
				if (closepoint == -1) {
					returnArrayList.set(0, Integer.valueOf(0));
					returnArrayList.set(1, "");
					System.out.print("couldn't match" + opentag + "with" + closetag + "\n");
					return null;
				}
				if (openpoint == -1) {
					opened--;
					trimpoint = closepoint;
				}
				else if (closepoint < openpoint) {
					opened--;
					trimpoint = closepoint;
				}
				else {
					opened++;
					trimpoint = openpoint;
				}
				searchstring = searchstring.substring(trimpoint, searchstring.length());
			}
			// For "<a>x</a>rest", closepoint and trimpoint are 1, so the content is "x" and the
			// remainder is "rest".
			remainder = xml.substring(trimpoint + closetag.length(), xml.length());
			datastr = xml.substring(0, trimpoint);
			returnArrayList.set(2, datastr);
			returnArrayList.set(3, remainder);
			return returnArrayList;
		}
		catch (Exception ex) {
			com.telrazo.rts.util.Convert.DisplayStackTrace(ex);
			return null;
		}
	}

 /**
  * Keeps the page 0x9A notice to a single print.
  */
 boolean displayRemapSectorMessage = true;

    boolean ret_val = false;
    ArrayList server = null;
    ArrayList state = null;
    ArrayList type = null;
    ArrayList id_vec = null;
    boolean value = true;
    int stmt_index = 1;
 
    }
