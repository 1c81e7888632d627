/*
 * Builds one command for a storage controller, sends it through an HTTP relay as a SCSI
 * send-diagnostic page, reads the reply page, and reports the result. A constructor resolves the
 * address and calls jbinit, which reads the device's spec version and system id and builds the
 * payload object for command_code. sendCommand lays out an 8-byte header plus that payload,
 * hex-encodes it, and makes two exchanges, a send request and a receive request, whose reply gives
 * response and arc. It may then re-read changed pages into the database, picks a status message,
 * and may show a dialog and log it through a nested SEND_ALERT command.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.SystemQuery;
import com.telrazo.rts.ses.ExtendedReceiveDiagPage;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.channel.FibreChannelDescriptor;
import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.notification.AlertDescriptor;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.profile.RaidProfileDescriptor;
import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.schedule.ScheduleDescriptor;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;
import com.telrazo.rts.util.UnsignedByteArray;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Each instance carries one command. A constructor builds it once, and then one of the sendCommand
 * overloads sends it. Results are left in response, arc, response_data, command_success and
 * refresh_lunmap for the caller to read afterwards.
 */
public class RaidCommand extends Command
{
	/**
	 * Localized strings for every dialog title and status message below. getString throws
	 * MissingResourceException for a key the bundle does not hold.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res" );

	/**
	 * Command codes, written as byte 1 of the outgoing page. Only codes with a case in jbinit get
	 * a payload object. RAID_EXPAND_ADD_DISKS and RAID_EXPAND_CAPACITY_ADD_DISKS share one builder
	 * and differ only in the code sent and in how the reply is read.
	 */
	public static final int RAID_CREATE = 1;
	public static final int RAID_DELETE = 2;
	public static final int RAID_REBUILD = 3;
	public static final int RAID_VERIFY = 4;
	public static final int RAID_EXPAND_ADD_DISKS = 5;
	public static final int RAID_EXPAND_CAPACITY_ADD_DISKS = 6;
	public static final int RAID_REPLACE_PARTITION = 7;
	public static final int RAID_REMOVE_PARTITION = 8;
	public static final int RAID_ADD_SPARE = 9;
	public static final int RAID_MODIFY_PARAMETERS = 10;
	public static final int RAID_COD_RESTORE = 11;
	public static final int RAID_MIGRATE = 12;
	public static final int RAID_SHUTDOWN = 13;
	public static final int LUN_MAP_ADD_MAPPING = 14;
	public static final int CHANNEL_SETUP = 15;
	public static final int GENERIC_READ_PARAMETER = 16;
	public static final int GENERIC_WRITE_PARAMETER = 17;
	public static final int DEBUG_TRACE_READ = 18;
	public static final int DEBUG_MEMORY_READ = 19;
	public static final int RAID_ADD_PROFILE = 20;
	public static final int RAID_DELETE_PROFILE = 21;
	public static final int RESET_TARGET_ERROR_COUNT = 22;
	public static final int RAID_EXPAND_NO_DESC = 23;
	public static final int ADD_USER = 24;
	public static final int DELETE_USER = 25;
	public static final int ADD_LICENCE = 26;
	public static final int DELETE_LICENCE = 27;
	public static final int GET_AVAILABLE_CAPACITY = 28;
	public static final int SAN_MODIFY = 29;
	public static final int SET_SYSTEM_TIME = 30;
	public static final int GET_SYSTEM_TIME = 31;
	public static final int DEBUG_MEMORY_WRITE = 32;
	public static final int DEBUG_MEMORY_CHECKSUM = 33;
	public static final int FIRMWARE_UPGRADE = 34;
	public static final int RAID_EXPAND_GET_CAPACITY = 36;
	public static final int ADD_FRIENDLY_NAME = 37;
	public static final int DELETE_FRIENDLY_NAME = 38;
	public static final int LV_CREATE = 39;
	public static final int LV_DELETE = 40;
	public static final int LV_MODIFY = 41;
	public static final int LV_GET_AVAILABLE_CAPACITY = 42;
	public static final int TCP_IP_SETUP = 43;
	public static final int ADD_SCHEDULE = 44;
	public static final int DELETE_SCHEDULE = 45;
	public static final int ALERT_SETUP = 46;
	public static final int STOP_RAID_REBUILD = 47;
	public static final int SEND_TEST_EMAIL = 49;
	public static final int SEND_ALERT = 50;
	public static final int READ_ALERTS = 51;
	
	/**
	 * parameter_id values that the GENERIC_WRITE_PARAMETER status handling recognises when
	 * choosing a dialog title. Any other id gets the generic write-parameter title.
	 */
	public static final int DEBUG_MODE = 1;
	public static final int DEBUG_LEVEL = 2;
	
	/**
	 * Response codes, compared against byte 1 of the reply page, or diagPage.data[1] on the
	 * extended path. FAIL_CHECK is not a final answer on its own: the per-command handling then
	 * reads the additional response code held in arc.
	 */
	public static final int OK = 0;
	public static final int INVALID = 1;
	public static final int NOT_ALLOWED = 2;
	public static final int FAIL_CHECK = 3;
	public static final int ERROR = 4;
	public static final int UNSUPPORTED = 5;
	
	//Additional Response Code
	public static final int ARC_OK = 0;
	/**
	 * Additional response codes, read from byte 8 of the reply and consulted when response is
	 * FAIL_CHECK. No constant here has the value 1.
	 */
	public static final int ARC_PARTITION_ERROR = 2;
	public static final int ARC_NO_SPACE = 3;
	public static final int ARC_CONFIG_ERROR = 4;
	public static final int ARC_NON_EXISTING_RAID = 5;
	public static final int ARC_COMMANDS_PENDING = 6;
	public static final int ARC_WRONG_RAID_TYPE = 7;
	public static final int ARC_CONFIG_NOT_FOUND = 8;
	public static final int ARC_MIGRATE_IMPOSSIBLE = 9;
	public static final int ARC_LUN_MAP_FULL = 10;
	public static final int ARC_PARAMETER_UNKNOWN = 11;
	public static final int ARC_USER_NOT_FOUND = 12;
	public static final int ARC_LICENCE_NOT_FOUND = 13;
	/**
	 * Shares the value 13 with ARC_LICENCE_NOT_FOUND. The lun-map handling uses this name, and the
	 * licence and friendly-name handling use the other, so no single switch lists both.
	 */
	public static final int ARC_OUT_OF_SYNC = 13;
	public static final long MEMORY_ADDRESS = 0x80A00000L;
	
	/**
	 * connection_id and connection_type are filled from ConnectionTable during sendCommand. If no
	 * row matches the IP, the id stays -1, and Integer.toHexString turns it into FFFFFFFF in the
	 * <id> element.
	 */
	int connection_id =-1;
	String connection_type ="";
	/**
	 * Diagnostic page number written to byte 0 of the outgoing page. It is used again to build the
	 * receive-diagnostic CDB, so both exchanges name the same page.
	 */
	int page_code = SesDefines.RAID_COMMAND;
	int command_code;
	/**
	 * Counts the bytes after the 4-byte page header: 4 for the generation code, plus the payload
	 * length that jbinit adds.
	 */
	int page_length; 
	/**
	 * Written to bytes 4 to 7 of every page. Only sendCommand sets it, so the zero- and
	 * one-argument overloads resend whatever the last call stored, which is 0 on a fresh instance.
	 */
	long generation_code;	
	int system_id = -1;
	/**
	 * Stays -1 when SesDevices has no row for the WWN. That routes channel setup to the legacy
	 * ChannelSetup builder and the reply stage to the plain receive CDB, because those checks need
	 * a version above 6 and at least 5.
	 */
	int ses_spec_version = -1;

	/**
	 * jbinit sets exactly one of these payload holders, chosen by command_code. sendCommand reads
	 * the same one back, so the two switches must stay in step: a code handled in one but not the
	 * other either sends no payload or dereferences null.
	 */
	RaidCreate raid_create = null;
	RaidDelete raid_delete = null;
	RaidRebuild raid_rebuild = null;
	RaidVerify raid_verify = null;
	RaidExpandAddDisks raid_expand_add_disks = null;
	RaidReplacePartition raid_replace_partition = null;
	RaidRemovePartition raid_remove_partition = null;
	RaidAddSpare raid_add_spare = null;
	RaidModifyParameters raid_modify_parameters = null;
	RaidMigrate raid_migrate = null;
	SFLunMapAddMapping sf_lun_map_add_mapping = null;
	LunMapAddMapping lun_map_add_mapping = null;
	ChannelSetup channel_setup = null;
	SCSIChannelSetup scsi_channel_setup = null;
	FibreChannelSetup fibre_channel_setup = null;
	GenericReadParameter generic_read_parameter = null;
	GenericWriteParameter generic_write_parameter = null;
	DebugTraceRead debug_trace_read = null;
	DebugMemoryRead debug_memory_read = null;
	RaidAddProfile raid_add_profile = null;
	RaidDeleteProfile raid_delete_profile = null;
	ResetTargetErrorCount reset_target_error_count = null;
	RaidExpandNoDescriptors raid_expand_no_desc = null;
	AddNewLicence add_new_licence = null;
	DeleteLicence delete_licence = null;
	AddUser add_user = null;
	DeleteUser delete_user = null;
	GetCapacity get_capacity = null;
	DebugMemoryWrite debug_memory_write = null;
	DebugMemoryCheckSum debug_mem_chksum = null;
	FirmwareUpgrade firmware_upgrade = null;
	RaidExpandGetCapacity expand_get_capacity = null;
	AddFriendlyName add_friendly_name = null;
	DeleteFriendlyName delete_friendly_name = null;
	LVCreate lv_create = null;
	LVDelete lv_delete = null;
	LVModify lv_modify = null;
	LVGetAvailableCapacity lv_get_available_capacity = null;
	AddSchedule add_schedule = null;
	DeleteSchedule delete_schedule = null;
	TCPIPSetupCommand tcp_setup = null;
	AlertSetupCommand alert_setup = null;
	SetSystemTime set_system_time = null;
	StopRaidRebuild stop_raid_rebuild = null;
	SendTestEmail send_email = null;
	SendAlert send_alert = null;
	/**
	 * Created lazily from AppSettings.con in jbinit and sendCommand. The queries themselves go
	 * through runQuery, which prepares its own statements.
	 */
	Statement stmt = null;
	Statement conQuery = null;

	String ip_address = "";
	String san_wwn = "";
	
	/**
	 * Both start as 0xFF, which is -1 as a byte and matches no response or ARC constant. Failure
	 * paths in sendCommand set response back to 0xFF.
	 */
	public byte response = (byte)0xFF;
	public byte arc = (byte)0xFF;

	/**
	 * Filled only for GENERIC_READ_PARAMETER, DEBUG_MEMORY_CHECKSUM, GET_SYSTEM_TIME, the capacity
	 * queries and RAID_EXPAND_CAPACITY_ADD_DISKS, from the payload of the reply page. For any
	 * other command it stays null.
	 */
	public int response_data[];
	
	/**
	 * Starts true. Every failure path clears it, as do the INVALID, NOT_ALLOWED, ERROR and
	 * UNSUPPORTED responses. sendCommand's return value is not enough on its own, because it
	 * returns true as soon as any reply is decoded.
	 */
	public boolean command_success = true;
	
	/**
	 * Set only by the LUN_MAP_ADD_MAPPING handling. It is true when the raid configuration or lun
	 * map page was re-read, and false when neither was or the refresh threw.
	 */
	public boolean refresh_lunmap = true;

	/**
	 * Static, so setting it silences dialogs for every instance at once. sendCommand sets it
	 * around the nested alert command and restores the previous value in a finally block.
	 */
	public static boolean dont_display_message_box = false;
	/**
	 * Shared across all instances together with upgrade_flag_check_index. Both change only through
	 * SetUpgradeFirmwareFlag and GetUpgradeFirmwareFlag.
	 */
	private static boolean upgrade_firmware_command=false;
	static int upgrade_flag_check_index=0; // a way of determining if the upgrade firmware command has been successful
	
	/**
	 * Looks up the controller's IP address for the WWN through SystemQuery. If the address is null
	 * or blank, or the lookup throws, it prints a message and returns without calling jbinit.
	 * command_code and page_length then stay 0 and no payload object exists.
	 */
	public RaidCommand (int new_command_code, Object first_arg, Object second_arg, String san_wwn)
	{
		String ip_address = "";
		
		try
		{
			SystemQuery sys_query = new SystemQuery (san_wwn);
			ip_address = sys_query.GetIP();
			if (ip_address == null)
			{
				System.out.println("Failed to send command 0X" + Integer.toHexString(new_command_code) + ", no ip address available.");
				return;
			}
			else if (ip_address.equals(""))
			{
				System.out.println("Failed to send command 0X" + Integer.toHexString(new_command_code) + ", ip address is blank.");
				return;
			}
		} catch (Exception ex)
		{
			System.out.println("Failed to send command 0X" + Integer.toHexString(new_command_code) + ", exception while retrieving ip Address.");
			return;	
		}
		
		jbinit(new_command_code, first_arg, second_arg, san_wwn, ip_address);
		
	}
	
	/**
	 * Takes the caller's IP address as given. jbinit itself rejects an address that is empty after
	 * trimming.
	 */
	public RaidCommand (int new_command_code, Object first_arg, Object second_arg, String san_wwn, String ipAddress)
	{
		jbinit(new_command_code, first_arg, second_arg, san_wwn, ipAddress);
	}
	
	
	/**
	 * Stores the command code, reads the device's SES spec version and system id, then builds the
	 * payload object for command_code and adds its length to page_length. The casts of first_arg
	 * and second_arg depend on command_code, so arguments of the wrong type raise
	 * ClassCastException here. Codes without a case, such as GET_SYSTEM_TIME, leave page_length at
	 * 4 and send only the generation code. A SQLException in the lookups is printed, and
	 * construction continues with the -1 defaults.
	 */
	private void jbinit (int new_command_code, Object first_arg, Object second_arg, String san_wwn, String ipAddress) 
	{
		ResultSet rs = null;

		command_code = new_command_code;

		// The 4 covers the generation code that always follows the header. For example, a 12-byte
		// payload makes page_length 16.
		page_length = 4;

		// Returns before ip_address and san_wwn are stored, so both keep their empty defaults and
		// no payload is built.
		if (ipAddress.trim().compareTo("") == 0)
		{
			System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString()+ "]" );
			System.out.print ("Error sending comand : 0X" + Integer.toHexString(new_command_code) + ", IP address incorrect.\n");
			return;
		}

		ip_address = ipAddress;
		this.san_wwn = san_wwn;

		try
		{
			if (stmt == null)
				stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// Only ses_spec_version is taken from this row. rs.first() moves to the matching row,
			// and getRow() gives 0 when there is none.
			rs = runQuery("SELECT raid_generation_code, san_wwn, ses_spec_version FROM SesDevices WHERE san_wwn = ?", san_wwn);
			rs.first();
	
			if (rs.getRow() > 0)
			{
				ses_spec_version = rs.getInt("ses_spec_version");
			}
			
			rs.getStatement().close();

			// system_id must match both the WWN and the IP. An address that differs from the
			// stored one leaves system_id at -1, and -1 is then passed to every GetPage refresh.
			rs = runQuery("SELECT system_id FROM SystemTable WHERE san_wwn = ? AND ip_address = ?", san_wwn, ipAddress);
			rs.first();

			if( rs.getRow() > 0 )
			{
				 system_id = rs.getInt("system_id");
			}
		
			rs.getStatement().close();

		}
		catch (SQLException sqlException)
		{
			Convert.DisplayStackTrace(sqlException);
		}

		switch (command_code)
		{
			case RAID_CREATE:
				raid_create = new RaidCreate ((RaidDescriptor)first_arg);
				page_length += raid_create.getLength();
				break;
			case RAID_DELETE:
				raid_delete = new RaidDelete ((String)first_arg);
				page_length += raid_delete.getLength();
				break;
			case RAID_REBUILD:
				raid_rebuild = new RaidRebuild ((String)first_arg);
				page_length += raid_rebuild.getLength();
				break;
			case RAID_VERIFY:
				raid_verify = new RaidVerify((String)first_arg);
				page_length +=raid_verify.getLength();
				break;
			// Both expand codes build the same RaidExpandAddDisks from the RAID name and the disk
			// list. The code sent is what distinguishes them to the controller.
			case RAID_EXPAND_ADD_DISKS:
			case RAID_EXPAND_CAPACITY_ADD_DISKS:
				raid_expand_add_disks = new RaidExpandAddDisks((String)first_arg,(java.util.ArrayList)second_arg);
				page_length += raid_expand_add_disks.getLength();
				break;
			case RAID_REMOVE_PARTITION:
				raid_remove_partition = new RaidRemovePartition((PartitionDescriptor)first_arg, (String)second_arg);
				page_length +=raid_remove_partition.getLength();
				break;
			case RAID_ADD_SPARE:
				raid_add_spare = new RaidAddSpare((PartitionDescriptor)first_arg, (String)second_arg);
				page_length +=raid_add_spare.getLength();
				break;
			case RAID_MODIFY_PARAMETERS:
				raid_modify_parameters = new RaidModifyParameters((RaidDescriptor)first_arg);
				page_length += raid_modify_parameters.getLength();
				break;
			case LUN_MAP_ADD_MAPPING:
				lun_map_add_mapping = new LunMapAddMapping((java.util.ArrayList)first_arg);
				page_length += lun_map_add_mapping.getLength();
				break;
			case CHANNEL_SETUP:
			{
				// Spec versions above 6 take descriptor lists, older ones a String and an int
				// array. With hardware_type 2 or more, the list is scanned for its first
				// FibreChannelDescriptor and the whole list goes to FibreChannelSetup; if none is
				// found, nothing is built and page_length stays 4. Otherwise only element 0 is
				// checked for a SCSI descriptor, so an empty list throws here.
				if( ses_spec_version > 6)
				{
					if( SesPages.hardware_type >= 2 )
					{				
						//Set up the fibre channel settings when the list holds a fibre channel descriptor.
						final int listSize = ((java.util.ArrayList)first_arg).size();

						for( int arrIndex = 0; arrIndex < listSize; arrIndex++ )
						{
							if( ((java.util.ArrayList)first_arg).get(arrIndex) instanceof FibreChannelDescriptor )
							{
								fibre_channel_setup = new FibreChannelSetup((java.util.ArrayList)first_arg);
								page_length += fibre_channel_setup.getLength();
								break;
							}
						}
					}
					else
					{
						//If the first channel is SCSI Channel setup, then channel setup is all SCSI channel settings.
						if(((java.util.ArrayList)first_arg).get(0) instanceof SCSIChannelDescriptor )
						{
							scsi_channel_setup = new SCSIChannelSetup((java.util.ArrayList)first_arg);
							page_length += scsi_channel_setup.getLength();
						}
					}			
				}
				else
				{
					channel_setup = new ChannelSetup((String)first_arg,(int[])second_arg);
					page_length += channel_setup.getLength();
				}
			}
			break;
			case GENERIC_READ_PARAMETER:
				generic_read_parameter = new GenericReadParameter((Integer)first_arg);
				page_length += generic_read_parameter.getLength();
				break;
			case GENERIC_WRITE_PARAMETER:
				generic_write_parameter = new GenericWriteParameter((Integer)first_arg, (int[])second_arg);
				page_length += generic_write_parameter.getLength();
				break;
			case RAID_ADD_PROFILE:
				raid_add_profile = new RaidAddProfile((RaidProfileDescriptor)first_arg);
				page_length += raid_add_profile.getLength();
				break;
			case RAID_DELETE_PROFILE:
				raid_delete_profile = new RaidDeleteProfile((int[])first_arg);
				page_length += raid_delete_profile.getLength();
				break;
			case RESET_TARGET_ERROR_COUNT:
				reset_target_error_count = new ResetTargetErrorCount((String)first_arg);
				page_length += reset_target_error_count.getLength();
				break;
			case RAID_EXPAND_NO_DESC:	
				raid_expand_no_desc = new RaidExpandNoDescriptors((String)first_arg, (int[])second_arg);
				page_length += raid_expand_no_desc.getLength();
				break;
			case ADD_USER:	
				add_user = new AddUser((UserDescriptor)first_arg);
				page_length += add_user.getLength();
				break;
			case DELETE_USER:	
				delete_user = new DeleteUser((String)first_arg);
				page_length += delete_user.getLength();
				break;
			case ADD_LICENCE:	   
				   add_new_licence = new AddNewLicence((LicenceDescriptor)first_arg);
				   page_length += add_new_licence.getLength();
				   break;
			case DELETE_LICENCE:
				   delete_licence = new DeleteLicence((LicenceDescriptor)first_arg);
				   page_length += delete_licence.getLength();
				   break;
			case GET_AVAILABLE_CAPACITY:
				get_capacity = new GetCapacity ((RaidDescriptor)first_arg);
				page_length += get_capacity.getLength();
				break;
			case SET_SYSTEM_TIME:
				set_system_time = new SetSystemTime((TimeDescriptor)first_arg);
				page_length += set_system_time.getLength();
				break;
			case DEBUG_MEMORY_WRITE:
				debug_memory_write = new DebugMemoryWrite((byte[])first_arg, (int[])second_arg);
				page_length += debug_memory_write.getLength();
				break;
			case DEBUG_MEMORY_CHECKSUM:
				debug_mem_chksum = new DebugMemoryCheckSum((long[])first_arg);
				page_length += debug_mem_chksum.getLength();
				break;
			case FIRMWARE_UPGRADE:
				firmware_upgrade = new FirmwareUpgrade((String)first_arg);
				page_length += firmware_upgrade.getLength();
				break;
			case RAID_EXPAND_GET_CAPACITY:
				expand_get_capacity = new RaidExpandGetCapacity((String)first_arg,(int[])second_arg);
				page_length += expand_get_capacity.getLength();
				break;
			case ADD_FRIENDLY_NAME:
				add_friendly_name = new AddFriendlyName(first_arg);
				page_length += add_friendly_name.getLength();
				break;
			case DELETE_FRIENDLY_NAME:
				delete_friendly_name = new DeleteFriendlyName((String)first_arg,san_wwn,(int[])second_arg);
				page_length += delete_friendly_name.getLength();
				break;
			case LV_CREATE:
				lv_create = new LVCreate((LVDescriptor)first_arg);
				page_length += lv_create.getLength();
				break;
			case LV_DELETE:
				lv_delete = new LVDelete((String)first_arg);
				page_length += lv_delete.getLength();
				break;
			case LV_MODIFY:
				lv_modify = new LVModify((LVDescriptor)first_arg);
				page_length += lv_modify.getLength();
				break;
			case LV_GET_AVAILABLE_CAPACITY:
				lv_get_available_capacity = new LVGetAvailableCapacity((String)first_arg);
				page_length += lv_get_available_capacity.getLength();
				break;
			case TCP_IP_SETUP:
				tcp_setup = new TCPIPSetupCommand((TCPIPDescriptor)first_arg);
				page_length += tcp_setup.getLength();
				break;
			case ADD_SCHEDULE:
				add_schedule = new AddSchedule((ScheduleDescriptor)first_arg);
				page_length += add_schedule.getLength();
				break;
			case DELETE_SCHEDULE:
				delete_schedule = new DeleteSchedule((String)first_arg);
				page_length += delete_schedule.getLength();
				break;
			case ALERT_SETUP:
				alert_setup = new AlertSetupCommand((AlertDescriptor)first_arg);
				page_length += alert_setup.getLength();
				break;
			case STOP_RAID_REBUILD:
				stop_raid_rebuild = new StopRaidRebuild((String)first_arg);
				page_length += stop_raid_rebuild.getLength();
				break;
			case SEND_TEST_EMAIL:
				send_email = new SendTestEmail((String)first_arg);
				page_length += send_email.getLength();
				break;
			case SEND_ALERT:
				send_alert = new SendAlert((AlertLogEntry)first_arg);
				page_length += send_alert.getLength();
				break;
		}
	}

	/**
	 * Sets the shared flag and restarts its poll counter at 0, then returns the new flag value.
	 */
	public static boolean SetUpgradeFirmwareFlag(boolean flagValue){
			
			upgrade_firmware_command=flagValue;
			upgrade_flag_check_index=0;
		return upgrade_firmware_command;
	}

	/**
	 * Returns the flag, but counts polls while it is set so that a stale flag expires. After
	 * SetUpgradeFirmwareFlag(true), calls 1 to 40 raise the counter from 1 to 40 and return true.
	 * Call 41 finds 40, clears both the flag and the counter, and returns false. While the flag is
	 * false, each call only resets the counter.
	 */
	public static boolean GetUpgradeFirmwareFlag()
	{
		if(upgrade_firmware_command)	//is the flag set
		{
			if(upgrade_flag_check_index<40)
			{
				upgrade_flag_check_index++;
			}else{
				//There is a possibility that the firmwareUpgrade command has failed.
				//Set the flag to false as it has probably failed
				//if we have called this 40 times.
				System.out.println("Firmware flag was set to false as it has been set for too long. The assumption is that the firmware upgrade command failed. This prevents an infinite lock.");
				upgrade_flag_check_index=0;
				upgrade_firmware_command=false;
			}
		}else{
			upgrade_flag_check_index=0; //reset the check counter this time round
		}
		return upgrade_firmware_command;
	}
	
	/**
	 * Sends without a database refresh, reusing the stored generation code and the default
	 * timeout.
	 */
	public boolean sendCommand ()
	{
		return sendCommand(false);
	}

	public boolean sendCommand (boolean update_database)
	{
		return sendCommand (update_database, generation_code,0);
	}
	
	/**
	 * Same as the full form with timeout 0, which selects AppSettings.req_write_timeout for the
	 * send stage.
	 */
	public boolean sendCommand (boolean update_database, long generationcode)
	{
		return sendCommand (update_database, generationcode,0);
		
	}
	
	/**
	 * Runs both exchanges. It returns false when sending or reading the reply fails, after
	 * printing and, unless silenced, showing a dialog. Once a reply page is decoded it returns
	 * true whatever the controller answered; the answer is left in response, arc and
	 * command_success. A positive timeout replaces the default for the send stage only. With
	 * update_database and AppSettings.lvd_sata_GUI both set, an OK response runs UpdateDatabase.
	 */
	public boolean sendCommand (boolean update_database, long generationcode, int timeout)
	{
		generation_code = generationcode;
		
		ResultSet rs = null;
		byte [] outputBuffer = null;
		int offset = -1;
		byte [] command_data = null;
		int hba_id = 0, bus_id = 0, target_id = 0, lun = 0;
		int buf_len = -1;
		String title = "", status = "";
		byte [] temp_buf = null;
		int send_id = -1;
		boolean reset_setsendflag = false;
		StringBuffer message = new StringBuffer();
		StringBuffer str = new StringBuffer();
		String zero = "0";
		String cdb_data = "";
		String con_id = "";
		String temp = "";
		StringBuffer url_message = new StringBuffer();
		String inputLine = "";
		String error = "";
		String source = "", type = "", id = "", page_data = "";
		ArrayList id_vec = null, scsi_rsp = null, data = null;
		char upperNibble = ' ', lowerNibble = ' ';
		int data_length = -1;
		UnsignedByteArray alteredBuffer = null;
		
		// Layout: byte 0 is the page code, byte 1 the command code, bytes 2 and 3 page_length,
		// bytes 4 to 7 the generation code, and the payload starts at byte 8. With page_length 16
		// the buffer is 20 bytes and the payload fills bytes 8 to 19.
		outputBuffer = new byte[page_length+4];
		
		offset = 2;

		outputBuffer[0] = (byte)page_code;

		outputBuffer[1] = (byte)command_code;

		Convert.convertIntToHexArray(page_length, outputBuffer, 2, offset);
		
		offset += 2;

		Convert.convertLongToHexArray(generation_code, outputBuffer, 4,offset);
		
		offset += 4;

		// Fetches the payload bytes from the object jbinit built. Several commands take them from
		// an inner descriptor rather than from the wrapper. GET_SYSTEM_TIME and codes without a
		// case leave command_data null, so the page carries only the header and generation code.
		switch (command_code)
		{
			case RAID_CREATE:
				command_data = raid_create.raid_descriptor.getCommandDataBuffer();
				break;
			case RAID_DELETE:
				command_data = raid_delete.getCommandDataBuffer();
				break;
			case RAID_REBUILD:
				command_data = raid_rebuild.getCommandDataBuffer();
				break;
			case RAID_VERIFY:
				command_data = raid_verify.getCommandDataBuffer();
				break;
			case RAID_EXPAND_ADD_DISKS:
			case RAID_EXPAND_CAPACITY_ADD_DISKS:
				command_data = raid_expand_add_disks.getCommandDataBuffer();
				break;
			case RAID_REMOVE_PARTITION:
				command_data = raid_remove_partition.getCommandDataBuffer();
				break;
			case RAID_ADD_SPARE:
				command_data = raid_add_spare.getCommandDataBuffer();
				break;
			case RAID_MODIFY_PARAMETERS:
				command_data = raid_modify_parameters.raid_descriptor.getCommandDataBuffer();
				break;
			case LUN_MAP_ADD_MAPPING:
				command_data = lun_map_add_mapping.getCommandDataBuffer();
				break;
			case CHANNEL_SETUP:
			{
				if( ses_spec_version > 6 )
				{
					if( SesPages.hardware_type >= 2 )
					{
						//Fibre Channel settings
						//Channel setup data is in fibre_channel_setup when a fibre channel descriptor was listed
						if( fibre_channel_setup != null )
							command_data = fibre_channel_setup.getCommandDataBuffer();
					}
					else
					{
						//SCSI Channel settings;
						if( scsi_channel_setup != null )
							command_data = scsi_channel_setup.getCommandDataBuffer();
					}
				}
				else
				{
					command_data = channel_setup.getCommandDataBuffer();
				}
			}
			break;
			case GENERIC_READ_PARAMETER:
				command_data = generic_read_parameter.getCommandDataBuffer();
				break;
			case GENERIC_WRITE_PARAMETER:
				command_data = generic_write_parameter.getCommandDataBuffer();
				break;
			case RAID_ADD_PROFILE:
				command_data = raid_add_profile.raid_profile_descriptor.getCommandDataBuffer();
				break;
			case RAID_DELETE_PROFILE:
				command_data = raid_delete_profile.getCommandDataBuffer();
				break;
			case RESET_TARGET_ERROR_COUNT:
				command_data = reset_target_error_count.getCommandDataBuffer();
				break;
			case RAID_EXPAND_NO_DESC:
				command_data = raid_expand_no_desc.getCommandDataBuffer();
				break;
			case ADD_USER:
				command_data = add_user.getCommandDataBuffer();
				break;
			case DELETE_USER:
				command_data = delete_user.getCommandDataBuffer();
				break;
			case ADD_LICENCE:
				command_data = add_new_licence.getCommandDataBuffer();
				break;
			case DELETE_LICENCE:
				command_data = delete_licence.getCommandDataBuffer();
				break;
			case GET_AVAILABLE_CAPACITY:
				command_data = get_capacity.raid_descriptor.getCommandDataBuffer();
				break;
			case SET_SYSTEM_TIME:
				command_data = set_system_time.getCommandDataBuffer();
				break;
			case GET_SYSTEM_TIME:
				command_data = null;
				break;
			case DEBUG_MEMORY_WRITE:
				command_data = debug_memory_write.getCommandDataBuffer();
				break;
			case DEBUG_MEMORY_CHECKSUM:
				command_data = debug_mem_chksum.getCommandDataBuffer();
				break;
			case FIRMWARE_UPGRADE:
				command_data = firmware_upgrade.getCommandDataBuffer();
				break;
			case RAID_EXPAND_GET_CAPACITY:
				command_data = expand_get_capacity.getCommandDataBuffer();
				break;
			case ADD_FRIENDLY_NAME:
				command_data = add_friendly_name.getCommandDataBuffer();
				break;
			case DELETE_FRIENDLY_NAME:
				command_data = delete_friendly_name.getCommandDataBuffer();
				break;
			case LV_CREATE:
				command_data = lv_create.lv_descriptor.getCommandDataBuffer();
				break;
			case LV_DELETE:
				command_data = lv_delete.getCommandDataBuffer();
				break;
			case LV_MODIFY:
				command_data = lv_modify.lv_descriptor.getCommandDataBuffer();
				break;
			case LV_GET_AVAILABLE_CAPACITY:
				command_data = lv_get_available_capacity.getCommandDataBuffer();
				break;
			case TCP_IP_SETUP:
				command_data = tcp_setup.tcp_descriptor.getCommandDataBuffer();
				break;
			case ADD_SCHEDULE:
				command_data = add_schedule.getCommandDataBuffer();
				break;
			case DELETE_SCHEDULE:
				command_data = delete_schedule.getCommandDataBuffer();
				break;
			case ALERT_SETUP:
				command_data = alert_setup.getCommandDataBuffer();
				break;
			case STOP_RAID_REBUILD:
				command_data = stop_raid_rebuild.getCommandDataBuffer();
				break;
			case SEND_TEST_EMAIL:
				command_data = send_email.getCommandDataBuffer();
				break;
			case SEND_ALERT:
				command_data = send_alert.alert_log.getCommandDataBuffer();
				break;
		}

		// Copied to offset 8. The buffer length must equal what getLength() reported in jbinit: a
		// longer array makes arraycopy throw, and a shorter one leaves zero bytes at the end.
		if (command_data != null)
			java.lang.System.arraycopy(command_data,0,outputBuffer,offset,command_data.length);

		hba_id = 0; 
		bus_id = 0; 
		target_id = 0; 
		lun = 0;

		buf_len = outputBuffer.length;
		
		try
		{
			title = "";
			status = "";
			
			if (stmt == null)
				stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// hba, bus, target and lun tell the relay which SCSI device to address. Each stays 0
			// when SesDevices has no row for the WWN.
			rs = runQuery("SELECT * FROM SesDevices WHERE san_wwn = ?", san_wwn);
			rs.first();
			
			if( rs.getRow() > 0 )
			{
				hba_id = rs.getInt("hba_id");
				bus_id = rs.getInt("bus_id");
				target_id = rs.getInt("target_id");
				lun = rs.getInt("lun_id"); 
			}

			rs.getStatement().close();
			
			temp_buf = null;
			send_id = -1;
			reset_setsendflag = false;
			
			try // send CDB
			{
				message.setLength(0);
				str.setLength(0);
				zero = "0";
				int num = -1;

				// Hex-encodes the page at two characters per byte. Negative bytes are first mapped
				// into 0 to 255, so -1 becomes 256 - 1 = 255, written ff. A byte of 5 yields the
				// single character 5, which the padding below turns into 05.
				for(int i=0; i < buf_len; i++)
				{
					str.setLength(0);
					
					if (outputBuffer[i] < 0)	// signed to unsigned byte conversion
					{
						num = 256 - Math.abs(outputBuffer[i]);
						str.append(Integer.toHexString(num));	
					}
					else
						str .append(Integer.toHexString(outputBuffer[i]));
					
					if (str.length() == 1)
						message.append(zero);

					message.append(str);
				}
				
				// The connection is looked up by IP address. connection_type is passed to every
				// HttpSend call, and its suffix later decides whether the extended receive path is
				// used.
				rs = runQuery("SELECT * FROM ConnectionTable WHERE ip_address = ?", ip_address);
				
				if (rs.first())
				{
					connection_id = rs.getInt("connection_id");
					connection_type = rs.getString("connection_type");
				}

				rs.getStatement().close();
				
				// The length passed is that of the hex string, two characters per byte, so a
				// 20-byte page gives 40.
				cdb_data = SesPages.SendDiagCDB(SesDefines.RAID_COMMAND, message.length());
				
				zero = "0";
				con_id = "";
				temp = "";

				// Pads a one-digit hex id and upper-cases it: id 10 gives 0A, and id 255 gives FF.
				// The reply stage rebuilds the same string and compares it with the id echoed
				// back.
				temp = Integer.toHexString(connection_id);

				if (temp.length()==1)
					con_id += zero;
				
				con_id += temp.toUpperCase();

				// Request envelope for the relay: the connection id, then a scsi_cmd holding the
				// device address, an empty eam element, the CDB and the hex page as data.
				url_message.setLength(0);
				
				url_message.append ("<id>");
				url_message.append (con_id);
				url_message.append ("</id>");
				url_message.append ("<scsi_cmd>");				
				// agent
				url_message.append ("<agent>");
				url_message.append ("<hba>");
				url_message.append (hba_id);
				url_message.append ("</hba>"); 
				
				url_message.append ("<bus>");
				url_message.append (bus_id);
				url_message.append ("</bus>");
				
				url_message.append ("<target>");
				url_message.append (target_id);
				url_message.append ("</target>");
				
				url_message.append ("<lun>");
				url_message.append (lun);
				url_message.append ("</lun>");
				
				url_message.append ("</agent>");
		
				//end agent
				url_message.append ("<eam>");
				url_message.append ("</eam>");

				url_message.append ("<cdb>");
				url_message.append (cdb_data);
				url_message.append ("</cdb>");
				
				url_message.append ("<data>");
				url_message.append (message);
				url_message.append ("</data>");
				
				url_message.append ("</scsi_cmd>");

	  			inputLine = "";

	  			// Identifies this call to the shared send flag. SetSendFlag receives it both when
	  			// claiming the flag and when releasing it.
	  			send_id = HttpSend.GetSendFlagId();

	  			int cmdTimeout = AppSettings.req_write_timeout;
	  			
	  			if (timeout > 0) cmdTimeout = timeout;
	  			
	  			// The two debug memory codes and FIRMWARE_UPGRADE send without claiming the send
	  			// flag, which is why every later release skips them. All other codes must win the
	  			// flag first.
	  			switch (command_code){
	  				case DEBUG_MEMORY_WRITE:
	  				case DEBUG_MEMORY_CHECKSUM:
	  					inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, cmdTimeout);    				
	  					break;
	  					
	  				case FIRMWARE_UPGRADE:
	  					if (timeout > 0)
	  						inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, timeout);
	  					else {
	  						// Firmware upgrade takes a long time to complete so send with a long timeout
	  						int controller_hardware = AppSettings.GetSystemType (this.san_wwn);
	  						// Controller type 3 gets 200000 added to the timeout, types 0 to 2 get
	  						// 20000, and any other value gets 140000 after a console warning. A
	  						// positive timeout argument bypasses this choice entirely.
	  						if (controller_hardware == 3) 
	  							inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, 200000 + cmdTimeout);
	  						else if (controller_hardware == 2 || controller_hardware == 0
	  								|| controller_hardware == 1) 
	  							inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, 20000 + cmdTimeout);
	  						else {
	  							 System.out.println ("Unrecognised controller type " + controller_hardware + ", defaulting to FX controller type");
	  							 inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, 140000 + cmdTimeout);
	  						}
	  					}
	  					
	  					break;
	  					
	  				// There is no break, so the quadrupled value is used by the default branch,
	  				// which also claims the flag. For example, a write timeout of 5000 becomes
	  				// 20000.
	  				case SEND_TEST_EMAIL:
	  					//Needs a longer timeout; falls through to the default send.
	  					cmdTimeout = cmdTimeout * 4;
	  				default:   				
	  					// If the flag cannot be claimed, the command is not sent. A dialog appears
	  					// unless messages are silenced or the code is one of the listed background
	  					// queries; those only print to the console. The exception is thrown and
	  					// caught at once purely to print a stack trace.
	  					if (!HttpSend.SetSendFlag(true, 0, send_id, "send command code OX" + Integer.toHexString(command_code)))
	  					{
	  						if (!dont_display_message_box && command_code != GENERIC_READ_PARAMETER && command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != GET_AVAILABLE_CAPACITY && command_code != ADD_USER && command_code != RAID_EXPAND_GET_CAPACITY && command_code != GET_SYSTEM_TIME)
	  						{
	  							try
	  							{
	  								throw new Exception ("broken connection 2");
	  							} catch (Exception ex)
	  							{
	  								Convert.DisplayStackTrace(ex);
	  								javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_Sending_Command_Try"),res.getString("Command_Error"),javax.swing.JOptionPane.ERROR_MESSAGE);
	  							}
	  						}
	  						else
	  						{
	  							System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  							System.out.print ("Error sending comand code 0X" + Integer.toHexString(command_code) + " please try again\n");
	  						}
	  						command_success = false;
	  						return false;
	  					}
	    			
	  					// From here on this call holds the flag, and every exit must release it.
	  					// reset_setsendflag records that, and each release sets it back to false
	  					// so the flag is never released twice.
	  					reset_setsendflag = true;
	  					inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, cmdTimeout);
	  					break;
	  			}
				
	  			// null means no reply at all, and CMD_TIMEOUT is the relay's timeout marker. Both
	  			// release the flag and fail the command before any parsing.
	  			if (inputLine == null)
	  			{
	  				if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  				{
	  					HttpSend.SetSendFlag(false, 0, send_id, "send command-false");
	  					reset_setsendflag = false;
	  				}

	  				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  				System.out.print ("Command Response NULL : raid_command, command code 0X" + Integer.toHexString(command_code) + "\n");
	  				command_success = false;
	  				return false;
	  			}
	  			else if(inputLine.equals("CMD_TIMEOUT"))
	  			{
	  				if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  				{
	  					HttpSend.SetSendFlag(false, 0, send_id, "send command-false");
	  					reset_setsendflag = false;
	  				}

	  				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  				System.out.print ("Command Timeout: raid_command, command code 0X" + Integer.toHexString(command_code) + "\n");
	  				command_success = false;
	  				return false;			
	  			}

	  			// SesPages.getData splits the reply. Index 2 holds the echoed id and index 3 the
	  			// SCSI response, whose index 1 reports err_con when the relay could not reach the
	  			// device.
	  			id_vec = SesPages.getData(inputLine);

	  			// An err_con anywhere in the raw reply fails the command. The warning dialog
	  			// appears only in lvd_sata_GUI mode and when messages are not silenced.
	  			if (inputLine.indexOf("err_con") != -1)
	  			{
	  				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  				System.out.println ("get raid rsp : " + inputLine + "\n");

	  				if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  				{
	  					HttpSend.SetSendFlag(false, 0, send_id, "send command-false1_5");
	  					reset_setsendflag = false;
	  				}

	  				command_success = false;
	  				
	  				if (AppSettings.lvd_sata_GUI && !dont_display_message_box)
	  				{
	  					javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("connection_error_retrieving_response"), res.getString("Command_Status"), javax.swing.JOptionPane.WARNING_MESSAGE );
	  				}

	  				return false;
	  			}
	  			else
	  			{	    		
	  				// Unlike the reply stage, the echoed id is read here but not compared with
	  				// con_id.
	  				id = (String)id_vec.get(2);
	    			scsi_rsp = SesPages.getData((String)id_vec.get(3));

	  				if(scsi_rsp.get(1).equals("err_con"))
	  				{
	  					System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  					System.out.println ("get raid rsp : " + (String)scsi_rsp.get(2) + "\n");

	  					if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  					{
	  						HttpSend.SetSendFlag(false, 0, send_id, "send command-false2");
	  						reset_setsendflag = false;
	  					}

	  					command_success = false;
	  					
	  					if (AppSettings.lvd_sata_GUI && !dont_display_message_box)
	  					{
	  						javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("connection_error_retrieving_response"), res.getString("Command_Status"), javax.swing.JOptionPane.WARNING_MESSAGE );
	  					}
	  					return false;
	  				}
	  			}
			}
			catch (Exception ex)
			{
				// Any exception in the send stage ends here, including a reply too short for the
				// list lookups above. The flag is released only if this call had claimed it.
				if (reset_setsendflag == true)
				{
					HttpSend.SetSendFlag(false, 0, send_id, "send command-false3");
					reset_setsendflag = false;
				}

				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
				System.out.print ("Failed to connect to HTTPServlet Raid Command\n");
				
				// Background query codes fail quietly apart from console output. All other codes
				// print the stack trace, show a dialog and record an application event.
				if (command_code != GENERIC_READ_PARAMETER && command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != GET_AVAILABLE_CAPACITY && command_code != ADD_USER && command_code != RAID_EXPAND_GET_CAPACITY && command_code != GET_SYSTEM_TIME && !dont_display_message_box)
				{
					Convert.DisplayStackTrace(ex);

					javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_Sending_Command_Try"),res.getString("Command_Error"),javax.swing.JOptionPane.ERROR_MESSAGE);

					AppSettings.logEvent(res.getString("Error_Sending_Command_Try"),san_wwn,255);
				}
				else if (dont_display_message_box == true)
				{
					System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
					System.out.print ("Error sending comand please try again\n");
				}

				// failed_ses_command counts failures across all commands. Reaching exactly 10
				// marks the controller connection as lost, and a fully decoded reply later resets
				// the count to 0.
				response = (byte)0xFF;
				SesPages.failed_ses_command++;

				if (SesPages.failed_ses_command == 10)
				{
					error =	res.getString("Connection_to_SES_lost") + " " + res.getString("Check_Config_Settings");
					SesPages.ctlr_connection = false;
				}

				command_success = false;
				return false; 
			}

			try
			{
				cdb_data = "";
				// 30 * 1024 = 30720 is the allocation length passed to the extended CDB. The plain
				// CDB takes only the page code.
				int alloc_length = 30 * 1024;

				// The extended receive path needs SES spec version 5 or later and a connection
				// type ending in EAM or SCSI-SATA. The same test is repeated wherever the reply is
				// decoded, so every copy must agree.
				if(ses_spec_version >=5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) )
				{
					cdb_data = SesPages.BuildExtendedReceiveDiagCDB (page_code, 0L, alloc_length);
				}
				else
				{
					cdb_data = SesPages.BuildReceiveDiagCDB (page_code);
				}
			
				zero = "0";
				con_id = "";
				temp = "";

				// temp was just reset to empty, so += rebuilds con_id exactly as in the send
				// stage.
				temp += Integer.toHexString(connection_id);

				if (temp.length()==1)
					con_id += zero;

				con_id += temp.toUpperCase();

				url_message.setLength(0);
				url_message.append ("<id>");
				url_message.append (con_id);
				url_message.append ("</id>");
				url_message.append ("<scsi_cmd>");
				
				// agent
				url_message.append ("<agent>");
				url_message.append ("<hba>");
				url_message.append (hba_id);
				url_message.append ("</hba>");
				
				url_message.append ("<bus>");
				url_message.append (bus_id);
				url_message.append ("</bus>");
				
				url_message.append ("<target>");
				url_message.append (target_id);
				url_message.append ("</target>");
				
				url_message.append ("<lun>");
				url_message.append (lun);
				url_message.append ("</lun>");
				
				url_message.append ("</agent>");
				//end agent

				url_message.append ("<eam>");
				url_message.append ("</eam>");

				url_message.append ("<cdb>");
				url_message.append (cdb_data);
				url_message.append ("</cdb>");
				
				// The receive request carries no data; the controller returns the page in its
				// response.
				url_message.append ("<data></data>");
				url_message.append ("</scsi_cmd>");

	  			// Always uses the configured write timeout; the timeout argument affects only the
	  			// send stage.
	  			inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, AppSettings.req_write_timeout);
	  			
	  			// The send flag is released as soon as the reply arrives, except for
	  			// LUN_MAP_ADD_MAPPING. That command keeps the flag until its page refresh has
	  			// finished, in its case below. The DEBUG_MEMORY and FIRMWARE_UPGRADE codes never
	  			// claimed the flag, so they are excluded here as well.
	  			if (command_code != LUN_MAP_ADD_MAPPING && command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  			{
	  				HttpSend.SetSendFlag (false, 0, send_id, "send command-false4");
	  				reset_setsendflag = false;
	  			}

	  			// A null reply is not tested separately here. equals on null throws, and the catch
	  			// below reports it as a timeout. LUN_MAP_ADD_MAPPING still holds the flag at this
	  			// point, so it is released here.
	  			if (inputLine.equals("CMD_TIMEOUT"))
	  			{
	  				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  				System.out.print ("Command Timeout: raid_command\n");
	  				command_success = false;

	  				if (command_code == LUN_MAP_ADD_MAPPING)
	  				{
		  				if (reset_setsendflag == true)
		  				{
		  					HttpSend.SetSendFlag (false, 0, send_id, "send command-false5");
		  					reset_setsendflag = false;
		  				}
	  				}
	  				return false;			
	  			}

	  			id_vec = SesPages.getData(inputLine);

	  			// An err_con in the raw reply fails the command and releases the flag, including
	  			// the one LUN_MAP_ADD_MAPPING was holding.
	  			if (inputLine.indexOf("err_con") != -1)
	  			{
	  				if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE)
	  				{
	  					if (reset_setsendflag == true)
	  					{
	  						HttpSend.SetSendFlag(false, 0, send_id, "send command-false6_1");
	  						reset_setsendflag = false;
	  					}
	  				}
	  				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  				System.out.println ("get raid rsp : " + (String)scsi_rsp.get(2) + "\n");
	  				
	  				command_success = false;
	  				
	  				if (AppSettings.lvd_sata_GUI && !dont_display_message_box)
	  				{
	  					javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("connection_error_retrieving_response"), res.getString("Command_Error"), javax.swing.JOptionPane.ERROR_MESSAGE );
	  				}
	  				
	  				return false;
	  			}
	  			else
	  			{
	  				id = (String)id_vec.get(2);

	  				// The reply must echo the padded connection id that was sent. A mismatch is
	  				// treated as an answer to a different request, and the command fails.
	  				if (!id.equals(con_id))
	  				{
	  					System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  					System.out.println ("Wrong connection id " + id + " : request ses page\n");
	  					command_success = false;
	  					
	  					if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE )
	  					{
	  						if (reset_setsendflag == true)
	  						{
	  							HttpSend.SetSendFlag(false, 0, send_id, "send command-false6");
	  							reset_setsendflag = false;
	  						}
	  					}
	  					return false;									
	  				}

	  				// Checks the SCSI-level status again. A device-side err_con fails the command,
	  				// releases the flag and may show an error dialog.
	  				scsi_rsp = SesPages.getData((String)id_vec.get(3));

	  				if(scsi_rsp.get(1).equals("err_con"))
	  				{
	  					System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
	  					System.out.println ("get raid rsp : " + (String)scsi_rsp.get(2) + "\n");
	  					
	  					command_success = false;
	  					
	  					if (command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != FIRMWARE_UPGRADE && reset_setsendflag == true)
	  					{
	  						HttpSend.SetSendFlag(false, 0, send_id, "send command-false7");
	  						reset_setsendflag = false;
	  					}
	  					
	  					if (AppSettings.lvd_sata_GUI && !dont_display_message_box)
	  					{
	  						javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("connection_error_retrieving_response"), res.getString("Command_Error"), javax.swing.JOptionPane.ERROR_MESSAGE );
	  					}
	  					
	  					return false;
	  				}
	    			// Index 2 of data holds the page as hex text. A null list is turned into an
	    			// exception, so the catch below handles it like a lost reply.
	    			data = SesPages.getData((String)scsi_rsp.get(2));

	  				if ( data == null )
	  					throw new Exception();
					
	  				page_data = (String)data.get(2);

	  				// Each pair of hex characters becomes one byte: the upper digit times 16 plus
	  				// the lower one, so 3F gives 48 + 15 = 63. The compound assignment narrows to
	  				// byte, so FF is stored as -1. The fixed offsets read below all come from the
	  				// front of the array.
	  				temp_buf = new byte[page_data.length()];

	  				int data_len = page_data.length()/2;

	  				for (int n = 0; n < data_len; n++)
	  				{
	  					upperNibble = page_data.charAt(n*2);

	  					lowerNibble = page_data.charAt(n*2 + 1);

	  					temp_buf[n] += Convert.covertCharToHexValue(upperNibble) * 16;

	  					temp_buf[n] += Convert.covertCharToHexValue(lowerNibble);
	  				}

	  				// On the extended path the bytes are wrapped in ExtendedReceiveDiagPage and
	  				// read from its data array. On both paths, response is byte 1 and arc is byte
	  				// 8.
	  				ExtendedReceiveDiagPage diagPage = null;
	  				if(ses_spec_version >=5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) )
	  				{
	  					UnsignedByteArray extendedBuffer = new UnsignedByteArray(temp_buf);
	  					diagPage = new ExtendedReceiveDiagPage(extendedBuffer);
	  					response = (byte)diagPage.data[1];
	  					arc = (byte)diagPage.data[8];
	  					Convert.convertHexArrayToLong(diagPage.data, 4, 4);
	  				}else{	  			
	  					response = temp_buf[1];
	  					arc = temp_buf[8];
	  				}

	    			// On OK, the database refresh runs only when requested and in lvd_sata_GUI
	    			// mode. Otherwise, for codes outside the list below, a sleeping SES polling
	    			// thread is interrupted so it picks up the change at once. The listed codes
	    			// are queries, volume, alert, lun-map, debug and firmware commands.
	    			if (response == OK)
					{
	    				if (update_database && AppSettings.lvd_sata_GUI)
	    					UpdateDatabase(hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address);
						else
						{
							switch (command_code)
							{
								case LUN_MAP_ADD_MAPPING:
								case GENERIC_READ_PARAMETER:
								case GENERIC_WRITE_PARAMETER:
								case DEBUG_MEMORY_CHECKSUM:
								case GET_AVAILABLE_CAPACITY:
								case LV_GET_AVAILABLE_CAPACITY:	
								case LV_CREATE:
								case LV_DELETE:
								case LV_MODIFY:
								case RAID_EXPAND_GET_CAPACITY:
								case SEND_TEST_EMAIL:
								case SEND_ALERT:
								case DEBUG_MEMORY_WRITE:
								case FIRMWARE_UPGRADE:
									break;
								
								//Wake up the sleeping thread immediately on a command success except for the cases above
								default:
									
									if (AppSettings.sleeping_thread)
									{
										System.out.print("Zzz..");
										AppSettings.ses_t.interrupt();
									}
							}
						}
					}

	    			// These commands return data. Bytes 2 and 3 hold a big-endian page length, and
	    			// the payload starts at byte 12. For example, length bytes 00 14 give 20 - 8 =
	    			// 12 payload bytes read from offset 12.
	    			if (command_code == GENERIC_READ_PARAMETER || command_code == DEBUG_MEMORY_CHECKSUM  || command_code == GET_SYSTEM_TIME)
	    			{
	    				if(ses_spec_version >=5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) )
	    				{
	    					data_length = ((diagPage.data[2] & 0xFF)*256)+(diagPage.data[3] & 0xFF);
	    					data_length = data_length -8;
	    					alteredBuffer = new UnsignedByteArray(diagPage.data);	    			
	    				}else{	  			
	    					data_length = ((temp_buf[2] & 0xFF)*256)+(temp_buf[3] & 0xFF); //get length
	    					data_length = data_length -8; //remove the header and the crc
	    					alteredBuffer = new UnsignedByteArray(temp_buf);
	    				}	    			
	    				response_data = alteredBuffer.getBytes(12,data_length);
					}

	    			// Capacity replies. On the plain path only the 4-byte header is subtracted, so
	    			// 00 14 gives 16. A length under 8 forces response to ERROR, which the switch
	    			// below reports as an internal failure. Spec versions above 6 read
	    			// RAID_EXPAND_CAPACITY_ADD_DISKS and GET_AVAILABLE_CAPACITY data from byte 9;
	    			// everything else reads from byte 12.
	    			if (command_code == GET_AVAILABLE_CAPACITY || command_code == RAID_EXPAND_GET_CAPACITY || command_code == LV_GET_AVAILABLE_CAPACITY|| command_code ==RAID_EXPAND_CAPACITY_ADD_DISKS)
	    			{
	    				//Additional response code
	    				if(ses_spec_version >=5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) )
	    				{
	    					data_length = ((diagPage.data[2] & 0xFF)*256)+(diagPage.data[3] & 0xFF);
	    					data_length = data_length -8;
	    					alteredBuffer = new UnsignedByteArray(diagPage.data);	    			
	    				}else{
	    					data_length = temp_buf[2] & 0xFF; //get length
	    					data_length = (temp_buf[3] & 0xFF) + data_length*256;
	    					data_length = data_length -4; //remove the header
	    					alteredBuffer = new UnsignedByteArray(temp_buf);
	    				}
	    				
	    				if( data_length < 8 )
	    				{
	    					response = ERROR;
	    				}

	    				if(ses_spec_version >6 && (command_code == RAID_EXPAND_CAPACITY_ADD_DISKS || command_code ==GET_AVAILABLE_CAPACITY ))
	    				{
	    					response_data = alteredBuffer.getBytes(9,data_length);
	    				}else{
	    					//regular response code
	    					response_data = alteredBuffer.getBytes(12,data_length);
	    				}
	    			}

	    			// Sets the default status and clears command_success for definite failures.
	    			// FAIL_CHECK has no case here: it takes the default text and leaves
	    			// command_success as it was, and the per-command switch below then refines the
	    			// status from arc.
	    			switch (response)
	    			{
		    			case OK:
		    				status = res.getString("Command_Succeeded");
		    				break;
		    			case INVALID:
		    				status = res.getString("Parse_error_command_page");
		    				command_success = false;
		    				break;
		    			case NOT_ALLOWED:
		    				status = res.getString("Initiator_not_authorised_to_request");
		    				command_success = false;
		    				break;
		    			case ERROR:
		    				status = res.getString("Command_failed_internal_error");
		    				command_success = false;
		    				break;
		    			case UNSUPPORTED:
		    				status = res.getString("command_not_supported");
		    				command_success = false;
		    				break;
		    			default:
		    				status = res.getString("Command_Status_Unknown");
		    				break;
	    			}
		  			// Reached only after a full reply has been decoded, so the shared failure
		  			// count starts again from zero.
		  			SesPages.failed_ses_command = 0;
	  			}
			}
			catch (Exception ex)
			{
				// Any exception in the reply stage ends here, including a null reply, a null data
				// list and a bad index. The flag is released if held, the command fails, and the
				// same shared failure count as the send stage is raised.
				if (reset_setsendflag == true)
  				{
	  				HttpSend.SetSendFlag(false, 0, send_id, "send command-false8");
	  				reset_setsendflag = false;
  				}
				System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
				System.out.print ("Failed to connect to HTTPServlet Raid Command\n");
				
				// Unlike the send-stage list, this list also excludes RAID_COD_RESTORE, so that
				// code never gets the timeout dialog.
				if (command_code != GENERIC_READ_PARAMETER && command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM  && command_code != GET_AVAILABLE_CAPACITY && command_code != ADD_USER && command_code != RAID_EXPAND_GET_CAPACITY && command_code != GET_SYSTEM_TIME && command_code != RAID_COD_RESTORE && !dont_display_message_box)
				{
					javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Timeout_Retrieving_Response"), res.getString("Command_Status"),javax.swing.JOptionPane.WARNING_MESSAGE);

					AppSettings.logEvent(res.getString("Timeout_Retrieving_Response"),san_wwn,255);			
				}
				else if (dont_display_message_box == true)
				{
					System.out.print( "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
					System.out.print ("Timeout Retrieving Response to Command\n");
				}

				response = (byte)0xFF;
				SesPages.failed_ses_command++;

				if (SesPages.failed_ses_command == 10)
				{
					error =	res.getString("Connection_to_SES_lost") + " " + res.getString("Check_Config_Settings");
					SesPages.ctlr_connection = false;
				}

				command_success = false;

				return false;			
			}

			// Recreated only if it is still null. A failure is printed and status handling carries
			// on, because the queries below go through runQuery.
			try
			{
				if (stmt == null)
					stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
			catch (SQLException ex)
			{
				Convert.DisplayStackTrace(ex);
			}

        	// Builds a title and status for each command from response and arc. Where a case sets
        	// no text, as for ADD_LICENCE or the capacity and debug codes, the status chosen by
        	// the switch above stands and the title stays empty.
        	switch (command_code)
			{
	    		case RAID_CREATE:
	    			title = res.getString("Raid_Create_Status");

	    			if (response == OK)
	    			{
	    				status = res.getString("RAID") + " " + raid_create.raid_descriptor.friendly_name + res.getString("Created_OK_Build");
	    			}
	    			else if (response == FAIL_CHECK)
	    			{
	    				// Under FAIL_CHECK, ARC_OK still reports the RAID as created. The other
	    				// codes name the RAID together with the reason.
	    				switch (arc)
	    				{
	    					case ARC_OK:
	    						status = res.getString("RAID") + " " + raid_create.raid_descriptor.friendly_name + res.getString("Created_OK_Build");
	    						break;
	    					case ARC_PARTITION_ERROR:
	    						status = res.getString("Unable_to_fit_Raidset") + " " + raid_create.raid_descriptor.friendly_name + res.getString("disks_selected_check_Disk_filter");
	    						break;
	    					case ARC_NO_SPACE:
	    						status = " : " + res.getString("insufficient_space_create") + " " + raid_create.raid_descriptor.friendly_name + "";
	    						break;
	    					case ARC_CONFIG_ERROR:
	    						status = "" + raid_create.raid_descriptor.friendly_name + " : " + res.getString("Configuration_Parameters_Invalid");
	    						break;
	    					default:
	    						status = "" + raid_create.raid_descriptor.friendly_name + " : " + res.getString("Command_Status_Unknown");
	    				}
	    			}
	    			break;
				case RAID_DELETE:
	    			title = res.getString("Raid_Delete");

	    			if (response == OK)
	    			{
	    				status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_delete.friendly_name + " " + res.getString("Deleted");
	    			}  
	    			else if (response == FAIL_CHECK)
	    			{
	    				switch (arc)
	    				{
	    					case ARC_OK:
	    						status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_delete.friendly_name + " " + res.getString("Deleted");
	    						break;
	    					case ARC_NON_EXISTING_RAID:
	    						status = res.getString("Could_not_match_RAID") + " " + raid_delete.friendly_name + " " + res.getString("unique_ID");
	    						break;
	    					case ARC_COMMANDS_PENDING:
	    						status = res.getString("RAID") + " " + raid_delete.friendly_name + " " + res.getString("has_commands_pending");
	    						break;
	    					default:
	    						status = "" + raid_delete.friendly_name + " : " + res.getString("Command_Status_Unknown");
	    				}
	    			}
	    			break;
				case RAID_REBUILD:
	    			title = res.getString("Raid_Rebuild");
	    			if (response == OK)
	    			{
	    				status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_rebuild.friendly_name + " " + res.getString("Rebuild_in_progress");
	    			}
	    			else if (response == FAIL_CHECK)
	    			{
	    				switch (arc)
	    				{
	    					case ARC_OK:
	    						status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_rebuild.friendly_name + " " + res.getString("Rebuild_in_progress");
	    						break;
	    					case ARC_NO_SPACE:
	    						status = res.getString("No_space_rebuild_Raid") + " " + raid_rebuild.friendly_name + "";
	    						break;
	    					case ARC_NON_EXISTING_RAID:
	    						status = res.getString("Could_not_find_RAID") + " " + raid_rebuild.friendly_name + "";
	    						break;
	    					default:
	    						status = "" + raid_rebuild.friendly_name + " : " + res.getString("Command_Status_Unknown");
	    				}
	    			}
	    			break;
				case RAID_VERIFY:
					 title = res.getString("Raid_Verify");
					 if (response == OK)
					 {
						 status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_verify.friendly_name + " " + res.getString("Verify_in_progress");
					 }
					 else if (response == FAIL_CHECK)
					 {
						 switch (arc)
						 {
						 	case ARC_OK:
						 		status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_verify.friendly_name + " " + res.getString("Verify_in_progress");	
								break;
							case ARC_NON_EXISTING_RAID:
								status = res.getString("Could_not_match_RAID") + " " + raid_verify.friendly_name + " " + res.getString("unique_ID");
								break;
							case ARC_WRONG_RAID_TYPE:
								status = raid_verify.friendly_name + " " + res.getString("cannot_be_verified");
								break;
							default:
								status = "" + raid_verify.friendly_name + " : " + res.getString("Command_Status_Unknown");
						 }
					 }
					 break;
				case RAID_EXPAND_ADD_DISKS:
					title = res.getString("Raid_Expand");
				    if (response == OK)
				    {
				    	status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_expand_add_disks.friendly_name + " " + res.getString("Expand_in_progress");
				    }
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
							case ARC_OK:
								status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_expand_add_disks.friendly_name + " " + res.getString("Expand_in_progress");
								break;
							case ARC_PARTITION_ERROR:
				    			status = "" + raid_expand_add_disks.friendly_name + " :" + res.getString("Insufficient_Partition_Descriptors_or_clash_existing_RAIDs");
			    				break;
			    			case ARC_NO_SPACE:
				    			status = res.getString("insufficient_space_expand") + " " + raid_expand_add_disks.friendly_name + "";
			    				break;
			    			case ARC_NON_EXISTING_RAID:
				    			status = res.getString("Could_not_match_RAID") + " " + raid_expand_add_disks.friendly_name + " " + res.getString("unique_ID");
				    			break;
			    			default:
				    			status = "" + raid_expand_add_disks.friendly_name + " : " + res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				// Sets no title or status. The code is not in the dialog exclusion list, so unless
				// messages are silenced the dialog shows the general status under an empty title.
				case RAID_EXPAND_CAPACITY_ADD_DISKS:
					break;
			    case RAID_REMOVE_PARTITION:
			    	title = res.getString("Remove_Spare");
			    	if (response == OK)
			    	{
			    		// An empty friendly name selects the global-spare message, which names no
			    		// RAID.
			    		if (raid_remove_partition.friendly_name.equals(""))
							status = res.getString("Global_Spare_Removed_Successfully");
			    		else
			    			status = res.getString("Spare_Removed_Successfully_from") + res.getString("RAID") + " " + raid_remove_partition.friendly_name;
			    	}
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
							case ARC_OK:
					    		if (raid_remove_partition.friendly_name.equals(""))
					    			status = res.getString("Global_Spare_Removed_Successfully");
					    		else
					    			status = res.getString("Spare_Removed_Successfully_from") + res.getString("RAID") + " " + raid_remove_partition.friendly_name;
					    		break;
							case ARC_PARTITION_ERROR:
					    		if (raid_remove_partition.friendly_name.equals(""))
					    			status = res.getString("Could_Not_Match_Disk");
					    		else
					    			status = res.getString("RAID") + " " + raid_remove_partition.friendly_name + ":" + res.getString("Disk_Selected_Unsuitable");
					    		break;
			    			case ARC_NON_EXISTING_RAID:
				    			status = res.getString("Could_not_match_RAID") + " " + raid_remove_partition.friendly_name + " " + res.getString("unique_ID");
				    			break;
			    			default:
						    	if (raid_remove_partition.friendly_name.equals(""))
							    	status = res.getString("Command_Status_Unknown");
						    	else
							    	status = "" + raid_remove_partition.friendly_name + " : " + res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case RAID_ADD_SPARE:
					title = res.getString("Assign_Spare");
				    if (response == OK)
				    {
				    	if (raid_add_spare.friendly_name.equals(""))
				    		status = res.getString("Global_Spare_Assigned_Successfully");
				    	else
				    		status = res.getString("Command_Succeeded") + " - " + res.getString("Spare_Assigned_To") + res.getString("RAID") + " " + raid_add_spare.friendly_name;
					}
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
							case ARC_OK:
					    		if (raid_add_spare.friendly_name.equals(""))
					    			status = res.getString("Global_Spare_Assigned_Successfully");
					    		else
					    			status = res.getString("Command_Succeeded") + " - " + res.getString("Spare_Assigned_To") + res.getString("RAID") + " " + raid_add_spare.friendly_name;
					    		break;
							case ARC_PARTITION_ERROR:
					    		if (raid_add_spare.friendly_name.equals(""))
					    			status = res.getString("Could_Not_Match_Disk");
					    		else
					    			status = res.getString("RAID") + " " + raid_add_spare.friendly_name + ":" + res.getString("Disk_Selected_Unsuitable");
					    		break;
			    			case ARC_NON_EXISTING_RAID:
				    			status = res.getString("Could_not_match_RAID") + " " + raid_add_spare.friendly_name + " " + res.getString("unique_ID");
				    			break;
			    			default:
						    	if (raid_add_spare.friendly_name.equals(""))
							    	status = res.getString("Command_Status_Unknown");
						    	else
							    	status = "" + raid_add_spare.friendly_name + " : " + res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				// When dialogs are shown, only the status is reported; the configuration refresh
				// below runs only while messages are silenced.
				case RAID_MODIFY_PARAMETERS:
					title = res.getString("Raid_Modify");
					if (response == OK)
					{
						status = res.getString("RAID") + " " + raid_modify_parameters.raid_descriptor.friendly_name + res.getString("modified_OK");
						if (dont_display_message_box == true)
						{
							try
							{	//refresh the RAID configuration page if its update code has changed
								SesPages sp = MainApp.ses_thread.getSesClass();
								
								boolean raid_ok = false;
								long raid_gen_code = -1;
								
								// The extended update page lists a current update code for each
								// page. It is fetched once and retried once on failure.
								boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
								if (!gen_ok)
									gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
								
								if (gen_ok)
								{
									ExtendedUpdate exgencode = SesPages.extended_update;
									ExtendedUpdateDescriptor extended_update_desc = null;
									int page_number = -1;
									long gen_code = -1;
									ResultSet genrs = null;
									// For each listed page, the code stored in ExtendedUpdate is
									// compared with the controller's. Only a changed raid
									// configuration page is read again, passing the stored code.
									// Pages without a stored row are skipped.
									for(int x=0; x < exgencode.num_desc; x++)
									{
										extended_update_desc = (ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);

										genrs = runQuery("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", extended_update_desc.page_number, san_wwn);
																  
										if (!genrs.first())
											genrs.getStatement().close();
										else
										{
											page_number = genrs.getInt("page_number");
											gen_code = genrs.getLong("update");
											genrs.getStatement().close();
	
											if(gen_code != extended_update_desc.update)	
											{							  
												if(page_number == SesDefines.RAID_CONFIGURATION)
												{
													raid_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, gen_code);
													raid_gen_code = extended_update_desc.update;
												}
											}
										}
									}
									
									// Set before PopulateDatabase is called, the same order used
									// by every refresh here and in UpdateDatabase.
									SesPages.this_ctrl_wwn = san_wwn;
	
									if (raid_ok) sp.PopulateDatabase(SesDefines.RAID_CONFIGURATION);
								}
								
								// The new code is stored only after the page was read
								// successfully, so a failed read shows up again as changed on the
								// next comparison. The update != ? condition leaves a row that
								// already holds the value untouched.
								if (raid_ok && raid_gen_code != -1)
									runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", raid_gen_code, SesDefines.RAID_CONFIGURATION, raid_gen_code, san_wwn);
	
							}
							catch (Exception ex)
							{
								Convert.DisplayStackTrace(ex);
							}
						}
					}
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("RAID") + " " + raid_modify_parameters.raid_descriptor.friendly_name + res.getString("modified_OK");
				    			break;
			    			case ARC_NO_SPACE:
				    			status = "Insufficient space to modify RAID " + raid_modify_parameters.raid_descriptor.friendly_name +" ";
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = "" + raid_modify_parameters.raid_descriptor.friendly_name + " : " + res.getString("Configuration_Parameters_Invalid");
				    			break;
			    			default:
				    			status = "" + raid_modify_parameters.raid_descriptor.friendly_name + " : " + res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case RAID_COD_RESTORE:
					//same as create but don't expect a build to start
			    	title = res.getString("Restore_COD");
			    	if (response == OK)
			    	{
			    		status = res.getString("Configuration_restored_successfully");
			    	}
			    	else if (response == FAIL_CHECK)
			    	{
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("Configuration_restored_successfully");
				    			break;
				    		case ARC_CONFIG_NOT_FOUND:
				    			status = res.getString("Configuration_on_disk_Invalid");
				    			break;
			    			default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				// On OK, both the raid configuration and lun map pages are checked and re-read if
				// changed. The send flag is held until that reading finishes.
				case LUN_MAP_ADD_MAPPING:
					title = res.getString("add_lun_mapping");
			    	if (response == OK)
			    	{
			    		status = res.getString("Command_Succeeded") + " - " + res.getString("mapping_modified");
			    		try
			    		{	//refresh the RAID configuration and lun map pages whose update codes have changed
							SesPages sp = MainApp.ses_thread.getSesClass();

							boolean raid_ok = false, lun_ok = false;
							long raid_gen_code = -1, lun_gen_code = -1;
								
							boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
							if (!gen_ok)
								gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
							if (gen_ok)
							{
								ExtendedUpdate exgencode = SesPages.extended_update;
								ExtendedUpdateDescriptor extended_update_desc = null;
								int page_number = -1;
								long gen_code = -1;
								ResultSet genrs = null;
								for(int x=0; x < exgencode.num_desc; x++)
								{
									extended_update_desc = (ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);

									genrs = runQuery("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", extended_update_desc.page_number, san_wwn);
															  
									if (genrs.first())
									{
										page_number = genrs.getInt("page_number");
										gen_code = genrs.getLong("update");
	
										if(gen_code != extended_update_desc.update)	
										{							  
											if(page_number == SesDefines.RAID_CONFIGURATION)
											{
												raid_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, gen_code);
												raid_gen_code = extended_update_desc.update;
											}
											if(page_number == SesDefines.LUN_MAPPING)
											{
												lun_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, gen_code);
												lun_gen_code = extended_update_desc.update;
											}
										}
									}
									genrs.getStatement().close();
								}
								
								// The flag is released once the pages have been read, but before
								// the database is populated.
								if (reset_setsendflag == true)
				  				{
					  				HttpSend.SetSendFlag(false, 0, send_id, "send command-false9, lun mapping");
					  				reset_setsendflag = false;
				  				}
								
								SesPages.this_ctrl_wwn = san_wwn;
	
								if (raid_ok) sp.PopulateDatabase(SesDefines.RAID_CONFIGURATION);
								if (lun_ok) sp.PopulateDatabase(SesDefines.LUN_MAPPING);
							}
							
							// The page numbers are written as literals in these two statements,
							// not taken from SesDefines as in the other refreshes.
							if (lun_ok && lun_gen_code != -1)
								runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = 131 AND update != ? AND san_wwn = ?", lun_gen_code, lun_gen_code, san_wwn);
							if (raid_ok && raid_gen_code != -1)
								runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = 128 AND update != ? AND san_wwn = ?", raid_gen_code, raid_gen_code, san_wwn);

							// Tells the caller whether a lun map dialog has fresh data to show. It
							// is false when both reads were skipped or failed.
							if (raid_ok || lun_ok)
							{
								refresh_lunmap = true;//refresh the lunmap dialog box if raid or lunmap updated
							}
							else
							{
								refresh_lunmap = false;
							}
			    		}
			    		catch (Exception ex)
						{
			    			Convert.DisplayStackTrace(ex);
			    			refresh_lunmap = false;
						}
			    	}
			    	
			    	// Covers the paths that skipped the release above: a response other than OK,
			    	// extended update reads that failed twice, or an exception during the refresh.
			    	if (reset_setsendflag == true)
	  				{
		  				HttpSend.SetSendFlag(false, 0, send_id, "send command-false10, lun mapping error prob occurred.");
		  				reset_setsendflag = false;
	  				}
			    	
			    	// FAIL_CHECK is handled after the refresh block, which runs only on OK, so a
			    	// failed mapping re-reads nothing.
			    	if (response == FAIL_CHECK)
			    	{
				    	switch (arc)
				    	{
							case ARC_OK:
							    status = res.getString("Command_Succeeded") + " - " + res.getString("mapping_modified");
							    break;
							case ARC_NON_EXISTING_RAID:
					    		status = res.getString("Attempt_to_Map_RAID_does_not_exist");
					    		break;
							case ARC_LUN_MAP_FULL:
					    		status = res.getString("Mapping_table_storage_limits_reached");
					    		break;
							case ARC_OUT_OF_SYNC:
								status = res.getString("Mapping_Settings_Out_Of_Sync");
								break;
							default:
							    status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				// Any response other than OK, including FAIL_CHECK with ARC_OK, is reported as a
				// configuration error.
				case CHANNEL_SETUP:
					title = res.getString("Channel_Setup");
			    	if (response == OK)
						status = res.getString("Channel_Settings_Sent_Successfully");
					else
						status = res.getString("Error_in_Configuring_Settings");
			    	break;
				case GENERIC_WRITE_PARAMETER:
					// The title depends on the parameter that was written. When the response is
					// not OK, the status from the general switch stays.
					switch (generic_write_parameter.parameter_id)
				    {
						case DEBUG_MODE:
							title = res.getString("Set_Debug_Mode");
							if (response == OK)
							{
								status = res.getString("Debug_Mode_set_correctly");
							}
							break;
						case DEBUG_LEVEL:
							title = res.getString("Set_Debug_Level");
							if (response == OK)
							{
								status = res.getString("Debug_Level_set_correctly");
							}
							break;
						default:
							title = res.getString("Write_Parameter");
				    }
				    break;
				case RAID_ADD_PROFILE:
					 title = res.getString("Add_Profile");
				     if (response == OK)
						 status = res.getString("Profile_added_successfully");
				     else
				    	 status = res.getString("Command_Status_Unknown");
				     break;
				case RAID_DELETE_PROFILE:
					title = res.getString("Delete_Profile");
					if (response == OK)
						status = res.getString("Profile_removed_successfully");
					else
						status = res.getString("Command_Status_Unknown");
					break;
				case RESET_TARGET_ERROR_COUNT:
					title = res.getString("Clear_disk_errors");
					if (response == OK)
						status = res.getString("Disk_errors_cleared_successfully");
					else
						status = res.getString("Command_Status_Unknown");
					break;
				case RAID_EXPAND_NO_DESC:
					title = res.getString("Raid_Expand");
				    if (response == OK)
				    {
				    	status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_expand_no_desc.friendly_name + " " + res.getString("Expand_in_progress");
				    }
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
							case ARC_OK:
								status = res.getString("Command_Succeeded") + " - " + res.getString("RAID") + " " + raid_expand_no_desc.friendly_name + " " + res.getString("Expand_in_progress");
								break;
							case ARC_PARTITION_ERROR:
				    			status = "" + raid_expand_no_desc.friendly_name + " :" + res.getString("Insufficient_Partition_Descriptors_or_clash_existing_RAIDs");
								break;
							case ARC_NO_SPACE:
				    			status = res.getString("insufficient_space_expand") + " " + raid_expand_no_desc.friendly_name + "";
								break;
			    			case ARC_NON_EXISTING_RAID:
				    			status = res.getString("Could_not_match_RAID") + " " + raid_expand_no_desc.friendly_name + " " + res.getString("unique_ID");
				    			break;
			    			default:
				    			status = "" + raid_expand_no_desc.friendly_name + " : " + res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case ADD_USER:
					title = res.getString("Add_New_User");
					if (response == OK)
						status = res.getString("New_User_added_successfully");
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("User_added_Ok");
				    			break;
				    		case ARC_NO_SPACE:
				    			status = res.getString("Insufficient_space_to_create_new_user");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("User_Parameters_Invalid");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case DELETE_USER:
					 title = res.getString("Delete_User");
				     if (response == OK)
				    	 status = res.getString("User_deleted_successfully");
				     else if (response == FAIL_CHECK)
				     {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("User_deleted_Ok");
				    			break;
				    		case ARC_PARAMETER_UNKNOWN:
				    		case ARC_USER_NOT_FOUND:
				    			status = res.getString("User_not_Found");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				     }
				     break;
				// Sets no title or status of its own. The general status is shown under an empty
				// title unless messages are silenced.
				case ADD_LICENCE:
				    break;
				case DELETE_LICENCE:
					title = res.getString("Delete_Licence");
					if (response == OK)
						status = res.getString("Licence_deleted_successfully");
					else if (response == FAIL_CHECK)
					{
						// There is no default case, so an arc other than those listed keeps the
						// general status text, which for FAIL_CHECK is the unknown-status message.
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("Command_Succeeded");
								break;
							case ARC_PARAMETER_UNKNOWN:
							case ARC_LICENCE_NOT_FOUND:
						    	status = res.getString("Could_not_find_Licence");
						    	break;
						}
					}
					break;
				case GET_AVAILABLE_CAPACITY:
					break;
				case SET_SYSTEM_TIME:
					title = res.getString("Set_System_Time");
					if (response == OK)
						status = res.getString("Command_Succeeded_System_time_Set");
					else if (response == FAIL_CHECK)
					{
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("Command_Succeeded_System_time_Set");
								break;
							case ARC_CONFIG_ERROR:
								status = res.getString("config_error_set_system_time");
								break;
							default:
								status = res.getString("Command_Status_Unknown");
						}
					}
				    break;
				case GET_SYSTEM_TIME:
					break;
				case DEBUG_MEMORY_WRITE:
					break;
				case DEBUG_MEMORY_CHECKSUM:
					break;
				case FIRMWARE_UPGRADE:
					break;
				case ADD_FRIENDLY_NAME:
					title = res.getString("Add_Friendly_Licence");
				    if (response == OK)
				    {
				    	status = res.getString("New_Name_added_successfully");
			    		
			    		try
			    		{	//refresh the friendly names page if its update code has changed
							// The same refresh pattern as for lun mapping, but only the friendly
							// name page is re-read. Here the stored code is passed to GetPage.
							SesPages sp = MainApp.ses_thread.getSesClass();
								boolean friend_ok = false;
								long friend_gen_code = -1;
								boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
								if (!gen_ok)
									gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
								if (gen_ok)
								{
									ExtendedUpdate exgencode = SesPages.extended_update;
									ExtendedUpdateDescriptor extended_update_desc = null;
									int page_number = -1;
									long gen_code = -1;
									ResultSet genrs = null;
									for(int x=0; x < exgencode.num_desc; x++)
									{
										extended_update_desc = (ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);
										genrs = runQuery("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", extended_update_desc.page_number, san_wwn);
																  
										if (genrs.first())
										{
											page_number = genrs.getInt("page_number");
											gen_code = genrs.getLong("update");
		
											if(gen_code != extended_update_desc.update)	
											{							  	
												if(page_number == SesDefines.FRIENDLY_NAME)
												{
													friend_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, gen_code);
													friend_gen_code = extended_update_desc.update;
												}
											}
										}
										genrs.getStatement().close();
									}
									SesPages.this_ctrl_wwn = san_wwn;
									
									if (friend_ok) sp.PopulateDatabase(SesDefines.FRIENDLY_NAME);									
								}
								if (friend_ok && friend_gen_code != -1)
									runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", friend_gen_code, SesDefines.FRIENDLY_NAME, friend_gen_code, san_wwn);
								
			    		}
						catch (Exception ex)
						{
							Convert.DisplayStackTrace(ex);
						}
				    }
				    else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("Command_Succeeded");
				    			break;
				    		case ARC_NO_SPACE:
				    			status = res.getString("Insufficient_space_create_Friendly_Name");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Configuration_Parameters_Invalid");
				    			break;
			    			default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case DELETE_FRIENDLY_NAME:
					title = res.getString("Delete_Friendly_Name");
					if (response == OK)
					{
						status = res.getString("Friendly_Name") + " " + delete_friendly_name.friendly_name + " " + res.getString("deleted_successfully");
						
						// The refresh is skipped only when refreshfriends is null and name_unique
						// is the sixteen-F string. Unlike ADD_FRIENDLY_NAME, the changed page is
						// requested with -1L rather than with the stored code.
						if (delete_friendly_name.refreshfriends != null || !delete_friendly_name.name_unique.equals("FFFFFFFFFFFFFFFF") )	
						{
							try
				    		{	//refresh the friendly names page if its update code has changed
								SesPages sp = MainApp.ses_thread.getSesClass();

									boolean friend_ok = false;
									long friend_gen_code = -1;
									boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
									if (!gen_ok)
										gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
									if (gen_ok)
									{
										ExtendedUpdate exgencode = SesPages.extended_update;
										ExtendedUpdateDescriptor extended_update_desc = null;
										int page_number = -1;
										long gen_code = -1;
										ResultSet genrs = null;
										for(int x=0; x < exgencode.num_desc; x++)
										{
											extended_update_desc = (ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);
											genrs = runQuery("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", extended_update_desc.page_number, san_wwn);
																	  
											if (genrs.first())
											{
												page_number = genrs.getInt("page_number");
												gen_code = genrs.getLong("update");
			
												if(gen_code != extended_update_desc.update)	
												{							  
													if(page_number == SesDefines.FRIENDLY_NAME)
													{
														friend_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);
														friend_gen_code = extended_update_desc.update;
													}
												}
											}
											genrs.getStatement().close();
										}
										
										SesPages.this_ctrl_wwn = san_wwn;
									
										if (friend_ok) sp.PopulateDatabase(SesDefines.FRIENDLY_NAME);
										
									}
									if (friend_ok && friend_gen_code != -1)
										runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", friend_gen_code, SesDefines.FRIENDLY_NAME, friend_gen_code, san_wwn);
							}
							catch (Exception ex)
							{
								Convert.DisplayStackTrace(ex);
							}
						}
					}
					else if (response == FAIL_CHECK)
					{
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("Command_Succeeded");
								break;
							case ARC_PARAMETER_UNKNOWN:
							case ARC_LICENCE_NOT_FOUND:
								status = res.getString("Could_not_find_Name");
								break;
						}
					}
					break;
				// Unlike most commands, a response that is neither OK nor FAIL_CHECK gets its own
				// unknown-response text, which names the volume.
				case LV_CREATE:
					title = res.getString("LV_Create_Status");

					if (response == OK)
					{
						status = res.getString("LV") + " " + lv_create.lv_descriptor.friendly_name + res.getString("Created_Successfully");
					}
					else if (response == FAIL_CHECK)
					{
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("LV") + " " + lv_create.lv_descriptor.friendly_name + res.getString("Created_Successfully");
								break;
							case ARC_NO_SPACE:
								status = "" + lv_create.lv_descriptor.friendly_name + " : " + res.getString("Insufficient_Space_Parent_RAID");
								break;
							case ARC_NON_EXISTING_RAID:
								status = "" + lv_create.lv_descriptor.friendly_name + " : " + res.getString("Could_not_match_RAID");
								break;
							default:
							    status = "" + lv_create.lv_descriptor.friendly_name + " : " + res.getString("Command_Status_Unknown");
						}
					}
					else
					{
						status = "" + lv_create.lv_descriptor.friendly_name + " : " + res.getString("unknown_response");
					}
				    break;
				case LV_DELETE:
					title = res.getString("LV_Delete");

					if (response == OK)
					{
						status = res.getString("Command_Succeeded") + " - " + res.getString("LV") + " " + lv_delete.friendly_name + " " + res.getString("Deleted");
					}
					else if (response == FAIL_CHECK)
					{
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("Command_Succeeded") + " - " + res.getString("LV") + " " + lv_delete.friendly_name + " " + res.getString("Deleted");
								break;
							case ARC_NON_EXISTING_RAID:
								status = res.getString("Could_not_match_LV") + " " + lv_delete.friendly_name + " " + res.getString("unique_ID");
								break;
							default:
							    status = "" + lv_delete.friendly_name + " : " + res.getString("Command_Status_Unknown");
						}
					}
					break;
			    case LV_MODIFY:
			    	title = res.getString("LV_Modify_Status");
			    	if (response == OK)
			    	{
			    		status = res.getString("LV") + " " + lv_modify.lv_descriptor.friendly_name + res.getString("modified_OK");
			    	}
					else if (response == FAIL_CHECK)
					{
						switch (arc)
						{
							case ARC_OK:
								status = res.getString("LV") + " " + lv_modify.lv_descriptor.friendly_name + res.getString("modified_OK");
								break;
							case ARC_CONFIG_ERROR:
								status = "" + lv_modify.lv_descriptor.friendly_name + " : " + res.getString("Configuration_Parameters_Invalid");
								break;
							case ARC_NON_EXISTING_RAID:
								status = "" + lv_modify.lv_descriptor.friendly_name + " : " + res.getString("Could_not_match_RAID");
								break;
							default:
							    status = "" + lv_modify.lv_descriptor.friendly_name + " : " + res.getString("Command_Status_Unknown");
						}
					}
				    break;
				case LV_GET_AVAILABLE_CAPACITY:
					 
					break;
				case TCP_IP_SETUP:
					title = res.getString("tcp_Status");
					if (response == OK)
				    	 status = res.getString("tcp_saved");
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("tcp_saved");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Configuration_Parameters_Invalid");
				    			break;
					    default:
					    	status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case ADD_SCHEDULE:
					title = res.getString("Add_Schedule_Status");
					if (response == OK)
					{
						// A schedule command value of 1 appends the RAID's friendly name to the
						// message; any other value gives the plain text.
						if (add_schedule.schedule_descriptor.command == 1)
							status = res.getString("Sch_settings_saved") + res.getString("for_RAID") + " " + add_schedule.friendly_name;
					    else
					        status = res.getString("Sch_settings_saved");
					}
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			if (add_schedule.schedule_descriptor.command == 1)
								    status = res.getString("Sch_settings_saved") + res.getString("for_RAID") + " " + add_schedule.friendly_name;
								else
							    	status = res.getString("Sch_settings_saved");
				    			break;
				    		case ARC_NO_SPACE:
				    			status = res.getString("Insufficient_resources_to_save_schedule");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Configuration_Parameters_Invalid");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case DELETE_SCHEDULE:
					title = res.getString("Delete_Schedule_Status");
					if (response == OK)
					{
						// An empty friendly name gives the plain message. Otherwise the RAID name
						// follows the for_RAID text directly, with no space added.
						if (delete_schedule.friendly_name.equals(""))
							status = res.getString("Schedule_sucessfully_deleted");
						else
			    			status = res.getString("Schedule_sucessfully_deleted") + res.getString("for_RAID") + delete_schedule.friendly_name;
					}
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
							case ARC_OK:
								if (delete_schedule.friendly_name.equals(""))
							        status = res.getString("Schedule_sucessfully_deleted");
								else				            
								    status = res.getString("Schedule_sucessfully_deleted") + res.getString("for_RAID") + delete_schedule.friendly_name;
								break;
							case ARC_NON_EXISTING_RAID:
								status = res.getString("Could_not_match_RAID");
								break;
					    default:
					    	status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case ALERT_SETUP:
					title = res.getString("alert_setup");
					if (response == OK)
				    	 status = res.getString("alert_saved");
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("alert_saved");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Configuration_Parameters_Invalid");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
				    break;
				case STOP_RAID_REBUILD:
					// The title follows the RAID state recorded in the stop command. Any state
					// other than these four leaves the title empty and keeps the general status.
					switch (stop_raid_rebuild.raid_state)
					{
						case RaidDescriptor.INITIALIZING:
							title = res.getString("Stop_Initialization");
							if (response == OK)
								status = res.getString("Initialization_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
							else if (response == FAIL_CHECK)
							{
								switch (arc)
								{
									case ARC_OK:
										status = res.getString("Initialization_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
										break;
									case ARC_NON_EXISTING_RAID:
										status = res.getString("Could_not_find_RAID") + " " + stop_raid_rebuild.friendly_name + "";
										break;
									default:
										status = "" + stop_raid_rebuild.friendly_name + " : " + res.getString("Command_Status_Unknown");
								}
							}
							break;
						case RaidDescriptor.REBUILDING:
							title = res.getString("Stop_Rebuild");
							if (response == OK)
								status = res.getString("Rebuild_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
							else if (response == FAIL_CHECK)
							{
								switch (arc)
								{
									case ARC_OK:
										status = res.getString("Rebuild_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
										break;
									case ARC_NON_EXISTING_RAID:
										status = res.getString("Could_not_find_RAID") + " " + stop_raid_rebuild.friendly_name + "";
										break;
									default:
										status = "" + stop_raid_rebuild.friendly_name + " : " + res.getString("Command_Status_Unknown");
								}
							}
							break;
						case RaidDescriptor.EXPANDING:
							title = res.getString("Stop_Expand");
							if (response == OK)
								status = res.getString("Expand_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
							else if (response == FAIL_CHECK)
							{
								switch (arc)
								{
									case ARC_OK:
										status = res.getString("Expand_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
										break;
									case ARC_NON_EXISTING_RAID:
										status = res.getString("Could_not_find_RAID") + " " + stop_raid_rebuild.friendly_name + "";
										break;
									default:
										status = "" + stop_raid_rebuild.friendly_name + " : " + res.getString("Command_Status_Unknown");
								}
							}
							break;
						case RaidDescriptor.VERIFY:
							title = res.getString("Stop_Verify");
							if (response == OK)
								status = res.getString("Verify_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
							else if (response == FAIL_CHECK)
							{
								switch (arc)
								{
									case ARC_OK:
										status = res.getString("Verify_stopped_successfully_on_RAID") + stop_raid_rebuild.friendly_name;
										break;
									case ARC_NON_EXISTING_RAID:
										status = res.getString("Could_not_find_RAID") + " " + stop_raid_rebuild.friendly_name + "";
										break;
									default:
										status = "" + stop_raid_rebuild.friendly_name + " : " + res.getString("Command_Status_Unknown");
								}
							}
							break;
					}
					break;
				case SEND_TEST_EMAIL:
					title = res.getString("Test_Email");
					if (response == OK)
						status = res.getString("Email_sent_successfully");
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("Email_sent_successfully");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Failed_to_send_email");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
					break;
				case SEND_ALERT:
					title =	res.getString("Send_Alert");
					if (response == OK)
						status = res.getString("Alert_recorded_in_log");
					else if (response == FAIL_CHECK)
				    {
				    	switch (arc)
				    	{
				    		case ARC_OK:
				    			status = res.getString("Alert_recorded_in_log");
				    			break;
				    		case ARC_CONFIG_ERROR:
				    			status = res.getString("Failed_to_put_alert_in_log");
				    			break;
				    		default:
				    			status = res.getString("Command_Status_Unknown");
				    	}
				    }
					break;
				default:
					status = res.getString("Command_Status_Unknown");
			}
        	
        	// The dialog, and the alert log entry that follows it, are skipped when messages are
        	// silenced and for the listed query, naming, firmware, lun-map, debug and profile
        	// codes. In every case error receives the final status.
        	if (!dont_display_message_box && command_code != GENERIC_READ_PARAMETER && command_code != ADD_USER && command_code != DELETE_FRIENDLY_NAME && command_code != ADD_FRIENDLY_NAME && command_code != FIRMWARE_UPGRADE && command_code != GET_AVAILABLE_CAPACITY && command_code != RAID_EXPAND_GET_CAPACITY && command_code != LUN_MAP_ADD_MAPPING && command_code != GET_SYSTEM_TIME && command_code != DEBUG_MEMORY_WRITE && command_code != DEBUG_MEMORY_CHECKSUM && command_code != RAID_ADD_PROFILE)
			{
		  		javax.swing.JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title,javax.swing.JOptionPane.INFORMATION_MESSAGE );
				error = status;
				
		     	//Log command status to alert log
		        
		        AlertLogEntry alert_log = new AlertLogEntry();
				
				alert_log.alert_type = AlertLogEntry.APPLICATION;
				alert_log.message = status;
				alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(san_wwn);
				
				// The nested SEND_ALERT runs with messages silenced, so its own status takes the
				// else branch below and no further alert is sent; otherwise each alert would log
				// yet another alert. The finally block restores the caller's setting even if the
				// nested command throws.
				boolean prev_dont_display_message_box = dont_display_message_box;
				dont_display_message_box = true; //so we don't get some annoying message coming up telling us we can't connect to the server during an ExtendedReceiveDiagCdb for example.
				
				try
				{
					// Uses the constructor that looks up the IP again from the WWN.
					RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, san_wwn);
				
					CommandThread alertThread = new CommandThread(sendAlert,true);
					// run() is called directly on this thread, so the alert exchange happens
					// before this sendCommand returns.
					alertThread.run();
				}
				finally
				{
					dont_display_message_box = prev_dont_display_message_box;
				}
			}
			else
			{
				error = status;		
			}
	  	
		}
		catch (java.sql.SQLException e)
		{
		  	Convert.DisplayStackTrace(e);
		}

        // Reached after any decoded reply, and also after a SQLException raised by the lookups,
        // which is only printed.
        return true;
    }
    
	/**
	 * A scrollable result set is needed because every caller positions it with first(). Parameters
	 * are bound in order to placeholders 1, 2 and so on. Callers close the statement
	 * (rs.getStatement().close()), which also closes the result set.
	 */
	private ResultSet runQuery(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = AppSettings.con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps.executeQuery();
	}

	/**
	 * Prepares one update, binds the parameters in order and executes it, closing the statement
	 * even when execution throws. It returns the number of rows changed, which is 0 when the row
	 * already held the value.
	 */
	private int runUpdate(String sql, Object... params) throws SQLException
	{
		PreparedStatement ps = AppSettings.con.prepareStatement(sql);
		try
		{
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/**
	 * Re-reads the locally stored pages that the command may have changed. It fetches the extended
	 * update page and compares each page's code with the ExtendedUpdate table. For changed pages
	 * that matter to command_code, it reads the page again, passing the stored code. After the
	 * loop the pages read are written with PopulateDatabase, and their new codes are stored. Any
	 * exception is printed and the refresh stops where it was.
	 */
	public void UpdateDatabase(int hba_id,int bus_id,int target_id, int lun,  int system_id, String san_wwn, String ip_address)
    {
        try
        {
			boolean raid_config_ok = false; 
			long raid_config_update_code = -1;
			boolean raid_ext_ok = false; 
			long raid_ext_update_code = -1;
			boolean disk_status_ok = false; 
			long disk_status_update_code = -1;
			boolean lv_config_ok = false; 
			long lv_config_update_code = -1;
			boolean tcp_config_ok = false; 
			long tcp_config_update_code = -1;
			boolean alert_config_ok = false; 
			long alert_config_update_code = -1;
			boolean channel_status_ok = false; 
			long channel_status_update_code = -1;
			boolean lun_map_status_ok = false; 
			long lun_map_status_update_code = -1;
			
			SesPages sp = MainApp.ses_thread.getSesClass();
			
			boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);

			if (!gen_ok)
				gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1L);

			if (gen_ok)
			{
				ExtendedUpdateDescriptor extended_update_desc = null;
				ExtendedUpdate exgencode = SesPages.extended_update;
				int page_number = -1;
				long update_code = -1;
				int compare_page_index = -1;
				long compare_page_update = -1;
				int x = 0;
				ResultSet genrs = null;
				
				// Each pass closes its result set's statement before the next query. The index
				// advances on every path: a matching code, a changed page, or a page without a
				// stored row.
				while(x < exgencode.num_desc)
				{
					extended_update_desc = (ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);
					compare_page_index = extended_update_desc.page_number;
					compare_page_update = extended_update_desc.update;
					genrs = runQuery("SELECT * FROM ExtendedUpdate WHERE page_number = ? AND san_wwn = ?", compare_page_index, san_wwn);
					
					if (genrs.first())
					{
						page_number = genrs.getInt("page_number");
						update_code = genrs.getLong("update");
						genrs.getStatement().close();

						// Example: after RAID_CREATE, the stored raid configuration code is 5 and
						// the controller reports 6. GetPage is called with 5, 6 is kept, and after
						// populating, the row is set to 6.
						if(update_code == compare_page_update)
						{
						   x++;
						   continue;
						}

						// Commands without a case here, such as RAID_REBUILD or ADD_USER, re-read
						// nothing even when page codes have changed.
						switch (command_code)
						{
							case RaidCommand.RAID_CREATE:
							case RaidCommand.RAID_DELETE:
							case RaidCommand.RAID_REMOVE_PARTITION:
							case RaidCommand.RAID_ADD_SPARE:
							case RaidCommand.RAID_MODIFY_PARAMETERS:
								switch(page_number)
								{
									case SesDefines.RAID_CONFIGURATION:
										raid_config_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										raid_config_update_code = compare_page_update;
										break;
									case SesDefines.RAID_STATUS_EXTENDED:
										raid_ext_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										raid_ext_update_code = compare_page_update;
										break;
									case SesDefines.DISK_STATUS:
										disk_status_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										disk_status_update_code = compare_page_update;
										break;
								}
								break;
							case RaidCommand.LUN_MAP_ADD_MAPPING:
								switch(page_number)
								{
									case SesDefines.LUN_MAPPING:
										lun_map_status_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										lun_map_status_update_code = compare_page_update;
										break;
								}
								break;								
							case RaidCommand.CHANNEL_SETUP:
								switch(page_number)
								{
									case SesDefines.CHANNEL_STATUS:
										channel_status_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										channel_status_update_code = extended_update_desc.update;
										channel_status_update_code = compare_page_update;
										break;
								}
								break;
							case RaidCommand.LV_CREATE:
							case RaidCommand.LV_DELETE:
							case RaidCommand.LV_MODIFY:
								switch(page_number)
								{
									case SesDefines.LV_CONFIGURATION:
										lv_config_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										lv_config_update_code = compare_page_update;
										break;
								}
								break;
							case RaidCommand.TCP_IP_SETUP:
								switch(page_number)
								{
									case SesDefines.TCPIP_SETUP:
										tcp_config_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										tcp_config_update_code = compare_page_update;
										break;
								}
								break;
							case RaidCommand.ALERT_SETUP:
								switch(page_number)
								{
									case SesDefines.ALERT_NOTIFICATION:
										alert_config_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										alert_config_update_code = compare_page_update;
										break;
								}
								break;
						}
						x++;
					}
					else
					{
						genrs.getStatement().close();
						x++;
						continue;
					}
				}

				// Populating waits until the whole descriptor list has been compared, then runs in
				// this fixed page order.
				SesPages.this_ctrl_wwn = san_wwn;

				if (raid_config_ok) sp.PopulateDatabase(SesDefines.RAID_CONFIGURATION);
				if (raid_ext_ok) sp.PopulateDatabase(SesDefines.RAID_STATUS_EXTENDED);
				if (disk_status_ok) sp.PopulateDatabase(SesDefines.DISK_STATUS);
				if (lv_config_ok) sp.PopulateDatabase(SesDefines.LV_CONFIGURATION);
				if (tcp_config_ok) sp.PopulateDatabase(SesDefines.TCPIP_SETUP);
				if (alert_config_ok) sp.PopulateDatabase(SesDefines.ALERT_NOTIFICATION);
				if (channel_status_ok) sp.PopulateDatabase(SesDefines.CHANNEL_STATUS);
				if (lun_map_status_ok) sp.PopulateDatabase(SesDefines.LUN_MAPPING);

				genrs.close();
			}
			
			// A code is stored only when its page was read again successfully; other rows are left
			// untouched.
			if (raid_config_ok && raid_config_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", raid_config_update_code, SesDefines.RAID_CONFIGURATION, raid_config_update_code, san_wwn);
			if (raid_ext_ok && raid_ext_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", raid_ext_update_code, SesDefines.RAID_STATUS_EXTENDED, raid_ext_update_code, san_wwn);
			if (disk_status_ok && disk_status_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", disk_status_update_code, SesDefines.DISK_STATUS, disk_status_update_code, san_wwn);
			if (lv_config_ok && lv_config_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", lv_config_update_code, SesDefines.LV_CONFIGURATION, lv_config_update_code, san_wwn);
			if (tcp_config_ok && tcp_config_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", tcp_config_update_code, SesDefines.TCPIP_SETUP, tcp_config_update_code, san_wwn);
			if (alert_config_ok && alert_config_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", alert_config_update_code, SesDefines.ALERT_NOTIFICATION, alert_config_update_code, san_wwn);
			
			if (channel_status_ok && channel_status_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", channel_status_update_code, SesDefines.CHANNEL_STATUS, channel_status_update_code, san_wwn);
			if (lun_map_status_ok && lun_map_status_update_code != -1)
				runUpdate ("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?", lun_map_status_update_code, SesDefines.LUN_MAPPING, lun_map_status_update_code, san_wwn);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
    }
}
