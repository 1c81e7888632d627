package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.ses.channel.ChannelStatus;
import com.telrazo.rts.ses.controller.alivestatus.ControllerAliveStatus;
import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.dbaccess.EventLogDatabase;
import com.telrazo.rts.ses.dbaccess.LunMappingDatabase;
import com.telrazo.rts.ses.dbaccess.VoltageSensorStatusDatabase;
import com.telrazo.rts.ses.dbaccess.VoltageSensorThresholdDatabase;
import com.telrazo.rts.ses.disk.error.DiskErrorLog;
import com.telrazo.rts.ses.disk.remap.RemappedSectors;
import com.telrazo.rts.ses.disk.status.DiskStatusConfiguration;
import com.telrazo.rts.ses.element.AlarmDescriptor;
import com.telrazo.rts.ses.element.BBUDescriptor;
import com.telrazo.rts.ses.element.CommPortDescriptor;
import com.telrazo.rts.ses.element.DiskDescriptor;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.element.EnclServCtlrDescriptor;
import com.telrazo.rts.ses.element.FanDescriptor;
import com.telrazo.rts.ses.element.LogElementDescriptor;
import com.telrazo.rts.ses.element.PSUDescriptor;
import com.telrazo.rts.ses.element.ScsiportDescriptor;
import com.telrazo.rts.ses.element.TargetDescriptor;
import com.telrazo.rts.ses.element.TempSensorsDescriptor;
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
import com.telrazo.rts.ses.event.AlertLog;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.login.LoginTable;
import com.telrazo.rts.ses.lunmapping.LunMapStatus;
import com.telrazo.rts.ses.lunmapping.SFLunMapStatus;
import com.telrazo.rts.ses.lv.LVConfiguration;
import com.telrazo.rts.ses.notification.AlertConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.profile.RaidProfile;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.sanlicence.SANLicence;
import com.telrazo.rts.ses.sannumbers.SANnumbers;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.schedule.SchedulerConfiguration;
import com.telrazo.rts.ses.tcpsettings.TCPIPSetup;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public class SesPages
{
	//
	// For supported Internationalization.
	//
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	public static ArrayList noPassSAN = new ArrayList();
	public static int failed_ses_command = 0;
	boolean ses_error = false;
	public static boolean refresh_all;
	public static boolean first_connection = true;
	public static boolean ctlr_connection = true;

	public static boolean message_box = false;
	public static   boolean display_message = true;
	public static boolean refreshing_database = false;
	public static final String HTTP_SEND_OK = "HTTP_SEND_OK";
	public static final String HTTP_SEND_ERROR = "HTTP_SEND_ERROR";
	public static final String HTTP_BLANK_RESPONSE = "HTTP_BLANK_RESPONSE";
	public static final int CONNECTION_LOST_THRESHOLD = 5;
	boolean displayRemapSectorMessage = true;
	boolean alertDescriptorEntryPresent = true;
	boolean refresh_lunmapping = false;
	boolean refresh_raids = false;
		public static Calendar cur_time;
	boolean e001_error = false;
	boolean dup_raid_error = false;
	boolean raid_status_extended_command_sup = false;
	String url_message;
	ExtendedReceiveDiagPage diagpage = null;
	EnclosureConfiguration encl_config;
	EnclosureStatus enclStatus;
	ThresholdIn thresholdin;
	VoltageSensorThresholdDatabase voltage_threshold_database;
	ElementDescriptor elementdesc;
	RaidConfiguration raidConfig;
	RaidStatus raidStatus;
	RaidStatusExtended raidStatusExtended;
	SFLunMapStatus sflunmapstatus;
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

	public static ArrayList deleted_uniques = new ArrayList();


		public static GenerationCode generationcode = null;
	SANUser san_user;
	SANnumbers san_numbers;


static  long env_generation_code  = -1;
static  long raid_generation_code = -1;
public static String this_ctrl_wwn = "";
public static int this_ses_spec_version = -1;
public static int hardware_type   = -1;
public static String ip_address = "";
ArrayList system_wwn = new ArrayList();


public static String url_string;
/**
 * This is volatile because it is read and written from more than one thread.
 */
public static volatile int server_error_count = 0;
public static int cur_system_id = 0;
/**
 * This is volatile for the same cross-thread visibility.
 */
public volatile boolean cmd_in_progress;
public static boolean closing_connection = false;


ArrayList failedCommands = new ArrayList();
String connection_type = "  ";
int connection_id = -1;
UnsignedByteArray alteredBuffer = null;
/**
 * Static and shared by all instances. jbInit replaces it on every full construction.
 */
public static PrepStatement prepStmt = null;
boolean no_profile_page = false;
ArrayList wwn_list = new ArrayList();
boolean new_device = false;
boolean inc_ses_spec = false;
ArrayList SupportedCommands = new ArrayList();
ZipOutputStream zout = null;
ArrayList fullRefreshIp = new ArrayList();
String passwd = "";
String filename = "";
int page_code;
int send_id = -1;
boolean reset_setsendflag = false;
ResultSet rs = null;
static String zero = "0";
StringBuffer tempbuffer = new StringBuffer();
ArrayList server = null;
ArrayList state = null;
String server_state = "";
ArrayList type = null;
String id = "";
ArrayList id_vec = null;
String temp_id = "";
int cur_con_id = 0;
int con_id = 0;
char upperNibble = ' ';
char lowerNibble = ' ';
String str_con_id = "";
String status = "";
String source = "";
String err_type = "";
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
boolean page_one = false;
boolean page_eighty = false;
PageDescriptor page_desc = null;
ExtendedUpdateDescriptor update_desc = null;
int page_number = -1;
long gen_code = -1L;
long update_code = -1L;
String temp_wwn = "";
int temp_sys_id = -1;
Iterator wwn_iterator = null;
boolean found_wwn = false;
String enum_wwn = "";
byte[] byte_buffer = null;
String cdb_data = "";
ArrayList scsi_rsp = null;
ArrayList data = null;
String page_data = "";
boolean ret_val = false;


static String str = "";
static StringBuffer cdbData = new StringBuffer();
static long max_size = 1024;
static byte[] CDB = new byte[16];
SeekSANInterface listener;
boolean found_flag = false;
EnclosureDescriptor encl_desc = null;
boolean found_element_entry = false;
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
boolean con0_fail = false;
boolean con1_fail = false;
boolean pwr_fail = false;
boolean charge_mode = false;
ResultSet oldInfo = null;
CommPortStatus comm = null;
DiskDescriptor disk_desc = null;
PSUDescriptor psu_desc = null;
FanDescriptor fan_desc = null;
TempSensorsDescriptor tempsens_desc = null;
AlarmDescriptor alarm_desc = null;
TargetDescriptor target_desc = null;
LogElementDescriptor log_desc = null;
EnclServCtlrDescriptor eam_desc = null;
ScsiportDescriptor pbm_desc = null;
BBUDescriptor bbu_desc = null;
CommPortDescriptor comm_desc = null;
RaidDescriptor raid_desc = null;
boolean first_call = false;
public static final int DELETE_ALERT_IN_FIRMWARE_SUPPORTED = 21;



	/**
	 * Exceptions from jbInit are only printed. The object is still constructed even when the
	 * server connection failed.
	 */
	public SesPages(SeekSANInterface listener)
	{
		try
		{
			this.listener = listener;
			jbInit();
		}
		catch(Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}


	/**
	 * The server connection is only attempted when connectionMode is 0. Other modes leave this
	 * instance without a connection row or logged event.
	 */
	private void jbInit() throws Exception
	{
		InitializeSupportedPages();
		prepStmt = new PrepStatement();


		int send_id = -1;
		boolean reset_setsendflag = false;

		// refresh_all is static, so setting it here affects every instance.
		refresh_all = true;
		String con_id = "FF";
		String read_state = "";
		//
		// Must make a connection with server before anything else can happen.
		//
		if(AppSettings.connectionMode == 0)
		{
			
			// Title and status are filled before the try so the catch dialog always has text to
			// show.
			title = res.getString("Unable_to_Connect_to_Server");
			status = res.getString("Check_connection_settings");
			
			
		try
		{
			send_id = -1;
			reset_setsendflag = false;

			String zero ="0";
			con_id = "FF";
			read_state = "";

				
			
			// The same state string is sent to the server and stored in the connection row.
			if(AppSettings.read_only_con)
			{
				read_state = "READONLY";
			}
			else
			{
				read_state = "READWRITE";
			}
			
			
			
				ArrayList ConnectionInfo = SendServerConnectionRequest(read_state, con_id);

			if(ConnectionInfo == null)
			{
				
				System.out.println("ConnectionInfo is null after SendServerConnectionRequest");
				displayMessageinApplication(res.getString("Failed_to_connect_to_system"), false);
				return;
			}
			
			// An empty list from SendServerConnectionRequest (parse failure or missing state
			// element) makes get(0) throw. The catch below then shows the title/status dialog
			// instead of returning quietly.
			String returnState = (String)ConnectionInfo.get(0);

			if(returnState.equals(HTTP_SEND_ERROR) || returnState.equals(HTTP_BLANK_RESPONSE))
			{
				
				displayMessageinApplication(res.getString("Failed_to_connect_to_system"), false);
				return;
			}

			
			// Indexes follow the list built in SendServerConnectionRequest: 0 send result, 1
			// server state, 2 connection type, 3 two-character hex connection id.
			connection_type = (String)ConnectionInfo.get(2);
			connection_id = getConnectionID((String)ConnectionInfo.get(3));

			
			// The fields were copied out above, so the list is no longer needed.
			ConnectionInfo.clear();
						

			// The null checks rebuild the whole PrepStatement when a needed statement is missing.
			// prepStmt is static, so the replacement is shared by every SesPages instance.
			if(prepStmt.conQuery == null)
			prepStmt = new PrepStatement();
			prepStmt.conQuery.clearParameters();
			prepStmt.conQuery.setString(1, AppSettings.ip);
			ResultSet rs = prepStmt.conQuery.executeQuery();

			rs.first();
			// getRow() is 0 when the result set has no current row, so no stored connection exists
			// for this IP and one is inserted. Otherwise the existing row is updated.
			if(rs.getRow() == 0)
			{
				if(prepStmt.conInsert == null)
				prepStmt = new PrepStatement();
	
				
				prepStmt.conInsert.clearParameters();
				
				prepStmt.conInsert.setString(1, AppSettings.ip);
				prepStmt.conInsert.setString(2, connection_type);
				prepStmt.conInsert.setInt(3, connection_id);
				prepStmt.conInsert.setString(4, AppSettings.login_password);
				prepStmt.conInsert.setString(5, read_state);
				prepStmt.conInsert.executeUpdate();
			}
			else
			{
				if(prepStmt.conUpdate == null)
				prepStmt = new PrepStatement();

				
				// Parameters 1-4 carry the new values, 5 is the IP, and 6-9 repeat the new values.
				// The order must match the SQL text prepared in PrepStatement.
				prepStmt.conUpdate.clearParameters();
				prepStmt.conUpdate.setString(1, connection_type);
				prepStmt.conUpdate.setInt(2, connection_id);
				prepStmt.conUpdate.setString(3, AppSettings.login_password);
				prepStmt.conUpdate.setString(4, read_state);
				prepStmt.conUpdate.setString(5, AppSettings.ip);
				prepStmt.conUpdate.setString(6, connection_type);
				prepStmt.conUpdate.setInt(7, connection_id);
				prepStmt.conUpdate.setString(8, AppSettings.login_password);
				prepStmt.conUpdate.setString(9, read_state);
				prepStmt.conUpdate.executeUpdate();
			}
			
			if(rs != null)
			{
				rs.close();
			}

			// This is logged only after the connection row has been stored. Any earlier exception
			// skips it.
			AppSettings.logConnectedEvent(AppSettings.ip);

		}
		catch(Exception ex )
		{
			Convert.DisplayStackTrace(ex);
			if(reset_setsendflag)
			HttpSend.SetSendFlag(false, 1, send_id, "jbinit-false2");
				// Message type 1 is JOptionPane.INFORMATION_MESSAGE.
				JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, 1);

		}
	}
        }

	/**
	 * Returns a list whose first entry is HTTP_SEND_ERROR or HTTP_BLANK_RESPONSE on those
	 * failures, or HTTP_SEND_OK followed by state, type and id. It returns an empty list if the
	 * reply lacks a state element or parsing throws.
	 */
	ArrayList SendServerConnectionRequest(String read_state, String con_id)
	{
		ArrayList ConnectionArray = new ArrayList();
		try
		{
			StringBuffer url_message_buffer = new StringBuffer();

			url_message_buffer.append("<server_connection>").append("<state>").append(read_state).append("</state>").
			append("<id>").append(con_id).append("</id>").append("</server_connection>");

			// e.g. <server_connection><state>READWRITE</state><id>FF</id></server_connection>

			url_message  = url_message_buffer.toString();
	
			url_message_buffer.setLength(0);
			url_message_buffer = null;
			
			String inputLine;
			inputLine = "";	
			
			// The send flag must be obtained before sending. If SetSendFlag refuses, nothing is
			// sent and HTTP_SEND_ERROR is returned.
			send_id = HttpSend.GetSendFlagId();
			if(!HttpSend.SetSendFlag(true, 1, send_id, "SendServerConnectionRequest1"))
			{
				ConnectionArray.add(0, HTTP_SEND_ERROR);
				return ConnectionArray;
			}
			
			// This stays true only while the flag is held for the request in flight.
			reset_setsendflag = true;
			// connection_type is still the initial two-space value on a first connection. It is
			// overwritten from the reply below.
			inputLine = HttpSend.sendToServer(url_message, AppSettings.ip, connection_type, AppSettings.req_read_timeout);
			// The flag is released straight after the reply so other senders can proceed before
			// parsing.
			HttpSend.SetSendFlag(false, 1, send_id, "SendServerConnectionRequest2, false");
			reset_setsendflag = false;

			if(inputLine.equals(""))
			{
				ConnectionArray.add(0, HTTP_BLANK_RESPONSE);
					return ConnectionArray;
			}

			

			// Each getData result is read at index 2 for the element's content and at index 3 for
			// what follows it. The code walks server, then state, type and id.
			ArrayList server = getData(inputLine);
			ArrayList state = getData((String)server.get(2));


			if(state == null)
			return ConnectionArray;

			String server_state = (String)state.get(2);
			ArrayList type = getData((String)state.get(3));
			// This stores the type in the field as well as the list, so later requests use the
			// server's connection type.
			connection_type = (String)type.get(2);
			ArrayList id = getData((String)type.get(3));
			String str_connection_id = (String)id.get(2);
			
			ConnectionArray.add(0, HTTP_SEND_OK);
			ConnectionArray.add(1, server_state);
			ConnectionArray.add(2, connection_type);
			ConnectionArray.add(3, str_connection_id);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return ConnectionArray;
	}
	/**
	 * This constructor skips jbInit, so it makes no connection and leaves the static prepStmt
	 * untouched.
	 */
	public SesPages(int x)
	{
	}
	// ---------------------------------------------------------------------------------

	// Converts a two-character hex string to its integer value.
	private int getConnectionID(String con_id)
	{
		int con = 0;
		// Only the first two characters are read. A string shorter than two characters throws
		// StringIndexOutOfBoundsException. For example, "FF" gives 15*16+15 = 255 and "1A" gives
		// 26.
		char upperNibble = (char)con_id.charAt(0);
		char lowerNibble = (char)con_id.charAt(1);
		con += ((Convert.covertCharToHexValue(upperNibble))*16);
		con += (Convert.covertCharToHexValue(lowerNibble));
		return con;
	}
}
