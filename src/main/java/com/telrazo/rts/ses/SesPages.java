package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.seeksan.MessageThread;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.raidtecmanager.administration.ReEnterPassword;
import com.telrazo.rts.raidtecmanager.dbrequests.ControllerQuery;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.ses.channel.ChannelStatus;
import com.telrazo.rts.ses.channel.FibreChannelDescriptor;
import com.telrazo.rts.ses.channel.GenericChannelDescriptor;
import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
import com.telrazo.rts.ses.controller.alivestatus.ControllerAliveStatus;
import com.telrazo.rts.ses.controller.alivestatus.ControllerDescriptor;
import com.telrazo.rts.ses.controller.configuration.ControllerConfigDescriptor;
import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.dbaccess.DiskUpdate;
import com.telrazo.rts.ses.dbaccess.EventLogDatabase;
import com.telrazo.rts.ses.dbaccess.LunMappingDatabase;
import com.telrazo.rts.ses.dbaccess.VoltageSensorStatusDatabase;
import com.telrazo.rts.ses.dbaccess.VoltageSensorThresholdDatabase;
import com.telrazo.rts.ses.disk.error.DiskErrorDescriptor;
import com.telrazo.rts.ses.disk.error.DiskErrorLog;
import com.telrazo.rts.ses.disk.remap.DiskRemap;
import com.telrazo.rts.ses.disk.remap.RemappedSectors;
import com.telrazo.rts.ses.disk.status.DiskStatusConfiguration;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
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
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.login.DeviceDescriptor;
import com.telrazo.rts.ses.login.LoginTable;
import com.telrazo.rts.ses.lunmapping.LunMapStatus;
import com.telrazo.rts.ses.lunmapping.SFLunMapStatus;
import com.telrazo.rts.ses.lunmapping.SFMapping;
import com.telrazo.rts.ses.lunmapping.SFMappingDescriptor;
import com.telrazo.rts.ses.lv.LVConfiguration;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.notification.AlertConfiguration;
import com.telrazo.rts.ses.notification.AlertDescriptor;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtendedDescriptor;
import com.telrazo.rts.ses.raid.profile.RaidProfile;
import com.telrazo.rts.ses.raid.profile.RaidProfileDescriptor;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.raid.status.RaidStatusDescriptor;
import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.ses.sanlicence.SANLicence;
import com.telrazo.rts.ses.sannumbers.SANnumbers;
import com.telrazo.rts.ses.sanuser.SANUser;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.schedule.ScheduleDescriptor;
import com.telrazo.rts.ses.schedule.SchedulerConfiguration;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.ses.tcpsettings.TCPIPSetup;
import com.telrazo.rts.ses.thresholdin.TempSensorsThresholdIn;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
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
		if(AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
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
		char upperNibble = con_id.charAt(0);
		char lowerNibble = con_id.charAt(1);
		con += ((Convert.covertCharToHexValue(upperNibble))*16);
		con += (Convert.covertCharToHexValue(lowerNibble));
		return con;
	}


    /*****************************************************************************************************************
     * Gets one SES diagnostic page, either from the server (mode 0) or from the saved zip archive (mode 1), converts
     * the hex data into bytes, optionally dumps it to the zip output, stores it in the database and passes it to
     * ProcessPage.
     ******************************************************************************************************************/
    boolean PopulateClass(int page_code, int hba_id, int bus_id, int target_id, int lun_id, int system_id,
            long update_code) throws Exception {

        long page_update_code = 0;
        // Drops the assembled page left over from the previous call, because the extended path
        // appends to this buffer.
        if (alteredBuffer != null) {
            alteredBuffer.removeAll();
            alteredBuffer = null;
        }

        // Once an exit has been requested, no further request is sent. ses_exit tells the caller
        // why this returned false.
        if (AppSettings.notify_exit) {
            AppSettings.ses_exit = true;
            return false;
        }

        byte_buffer = null;
        String inputLine = "";

        tempbuffer.setLength(0);
        switch (AppSettings.connectionMode) {
        case 0: {
            // request the page from the server
            send_id = -1;
            reset_setsendflag = false;

            try {
                data = null;

                cdb_data = "";

                /************************************************************************************************************
                 * For SES version 5 and later on EAM or SATA connections the extended receive diagnostics command is
                 * used. An update code is used to detect changes made while the page is transferred; if it changes, the
                 * page request is restarted. The command uses an offset and length, so it is sent repeatedly until the
                 * whole page has been transferred. The maximum length that can be returned per request is 32768, which
                 * is the alloc length used.
                 *************************************************************************************************************/
                int alloc_length = 0x8000;

                // The same version and connection-type test appears again before the part loop and
                // before the dump. All three must stay in step, or the parsing and dumping will
                // not match the kind of command that was sent.
                if (this_ses_spec_version >= 5
                        && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                    cdb_data = BuildExtendedReceiveDiagCDB(page_code, 0, alloc_length);
                } else {
                    cdb_data = BuildReceiveDiagCDB(page_code);
                }

                zero = "0";
                str_con_id = convertConnectionIdToStr(connection_id);
                tempbuffer.setLength(0);
                url_message = BuildCDBXMLMessage(connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);

                send_id = HttpSend.GetSendFlagId();

                // Nothing is sent unless the flag is granted. This early return happens before
                // reset_setsendflag is set, so no handler releases a flag it never held.
                if (!HttpSend.SetSendFlag(true, 1, send_id, "populate class1 0x" + Integer.toHexString(page_code))) {
                    return false;
                }
                reset_setsendflag = true;
                inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type,
                        AppSettings.req_read_timeout);
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class1-false");
                    reset_setsendflag = false;
                }

                // An empty reply, a wrong connection id and an err_con reply all return false
                // without incrementing failed_ses_command.
                if (inputLine.equals("")) {
                    return false;
                }

                //******************************************************************************
                //Check connection id
                //******************************************************************************
                id_vec = getData(inputLine);
                // In the reply, element 2 holds the connection id and element 3 holds the SCSI
                // response.
                id = (String) id_vec.get(2);
                if (!id.equals(str_con_id)) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.println("Wrong connection id " + id + " : request ses page\n");
                    return false;
                }

                //******************************************************************************
                //Check for error tag
                //******************************************************************************
                scsi_rsp = getData((String) id_vec.get(3));
                //check for err_con i.e. connection failure
                if (scsi_rsp.get(1).equals("err_con")) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
                    return false;
                }

                //******************************************************************************
                //create byte array from data
                //******************************************************************************
                try {
                    data = getData((String) scsi_rsp.get(2));
                    page_data = (String) data.get(2);

                    if (byte_buffer != null) {
                        byte_buffer = null;
                    }
                    // The array has one slot per hex character, but only the first half is filled.
                    byte_buffer = new byte[page_data.length()];

                    // Integer division means a trailing odd character is ignored.
                    int tmp_len = page_data.length() / 2;
                    for (int n = 0; n < tmp_len; n++) {
                        upperNibble = page_data.charAt(n * 2);
                        lowerNibble = page_data.charAt(n * 2 + 1);
                        // The slot starts at 0, so the two += steps build the value. For "C8" that
                        // is 12*16 + 8 = 200, which the narrowing cast stores as -56.
                        byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
                        byte_buffer[n] += Convert.covertCharToHexValue(lowerNibble);
                    }

                    // The length here counts hex characters, so a reply with fewer than 9
                    // characters is discarded. It is then handled as a failed page further down.
                    if (byte_buffer.length < 9) {
                        byte_buffer = null;
                    }

                    if (this_ses_spec_version >= 5
                            && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                        UnsignedByteArray extendedBuffer;
                        extendedBuffer = new UnsignedByteArray(byte_buffer);
                        diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
                        page_update_code = diagpage.update_code;
                        alteredBuffer = new UnsignedByteArray(diagpage.data);
                        long page_len = diagpage.page_length;
                        long total_len = diagpage.data_length;

                        int tmp_page_code = page_code;

                        //number of failed attempts in a row; more than 5 aborts the page request
                        int timeout_count = 0;

                        // Requests further parts at offset total_len until the assembled length
                        // reaches the page length from the first reply.
                        while (total_len < page_len) {
                            // The counter goes up on a refused flag or a changed update code and
                            // resets on each accepted part. After 6 failures in a row the page is
                            // abandoned.
                            if (timeout_count > 5) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out
                                        .print("Timeout from extended raid command, update code changing repeatedly : Page : "
                                                + Integer.toHexString(page_code) + "\n");
                                return false;

                            }
                            //page 0x82 is not requested in further parts
                            if (page_code == SesDefines.RAID_COMMAND) {
                                total_len = page_len;
                                continue;
                            }

                            // The offset is the number of bytes collected so far. For example,
                            // after one full 0x8000 part the next request starts at 32768.
                            cdb_data = BuildExtendedReceiveDiagCDB(tmp_page_code, total_len, alloc_length);
                            url_message = BuildCDBXMLMessage(connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);

                            send_id = HttpSend.GetSendFlagId();
                            if (HttpSend.SetSendFlag(true, 1, send_id, "populate class2")) {
                                reset_setsendflag = true;
                                inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type,
                                        AppSettings.req_read_timeout);
                            } else {
                                total_len = 0;
                                alteredBuffer.removeAll();
                                alteredBuffer = new UnsignedByteArray();
                                // Set update code to continue and re-request
                                page_update_code = diagpage.update_code;
                                timeout_count++;
                                System.out.print("[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString()
                                        + "]");
                                System.out.print("Timeout: " + timeout_count
                                        + " after sending request to server, page code : " + tmp_page_code + "\n");
                            }

                            // Only the first part's page is still held here; the end of each pass
                            // drops the later ones.
                            if (diagpage != null) diagpage.removeAll();
                            diagpage = null;

                            if (reset_setsendflag) {
                                HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false");
                                reset_setsendflag = false;
                            }

                            if (inputLine.equals("")) {
                                return false;
                            }

                            //******************************************************************************
                            //Check connection id
                            //******************************************************************************
                            id_vec = getData(inputLine);
                            id = (String) id_vec.get(2);
                            if (!id.equals(str_con_id)) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out.println("Wrong connection id " + id + " : request ses page\n");
                                return false;
                            }

                            //******************************************************************************
                            //Check for error tag
                            //******************************************************************************
                            scsi_rsp = getData((String) id_vec.get(3));
                            //check for err_con i.e. connection failure
                            if (scsi_rsp.get(1).equals("err_con")) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
                                return false;
                            }

                            //******************************************************************************
                            //create byte array from data
                            //******************************************************************************
                            data = getData((String) scsi_rsp.get(2));
                            page_data = (String) data.get(2);
                            if (byte_buffer != null) {
                                byte_buffer = null;
                            }
                            byte_buffer = new byte[page_data.length()];
                            tmp_len = page_data.length() / 2;
                            for (int n = 0; n < tmp_len; n++) {
                                upperNibble = page_data.charAt(n * 2);
                                lowerNibble = page_data.charAt(n * 2 + 1);
                                byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
                                byte_buffer[n] += Convert.covertCharToHexValue(lowerNibble);
                            }

                            extendedBuffer = new UnsignedByteArray(byte_buffer);
                            diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
                            // A changed update code means the page changed between requests. The
                            // collected parts are dropped, the offset returns to 0 and the new
                            // code becomes the reference.
                            if (diagpage.update_code != page_update_code) {
                                total_len = 0;
                                alteredBuffer.removeAll();
                                alteredBuffer = new UnsignedByteArray();
                                // Set update code to continue and re-request
                                page_update_code = diagpage.update_code;
                                timeout_count++;
                            } else {
                                timeout_count = 0;
                                // The offset advances by the length of this part only, so each
                                // part lands right after the previous one.
                                total_len += diagpage.data_length;
                                alteredBuffer.addArray(diagpage.data);
                            }

                            diagpage.removeAll();
                            diagpage = null;

                        }
                    }

                    // This is the first good page since the connection was marked lost. Setting
                    // both generation codes to -1 together with refresh_all forces a full refresh.
                    if (!ctlr_connection) {
                        error = res.getString("Connection_to_SES_restored");
                        ses_error = false;
                        refresh_all = true;
                        raid_generation_code = -1;
                        env_generation_code = -1;
                        first_connection = true;
                        ctlr_connection = true;
                    }
                } catch (Exception ex) {
                    if (reset_setsendflag) {
                        HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false2");
                        reset_setsendflag = false;
                    }
                    failed_ses_command++;
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.print("Incorrect response format to Page " + Integer.toHexString(page_code) + "\n");

                    // Using == rather than >= means the lost-connection handling, including
                    // delete_table_entries, runs once per run of failures, not on every later
                    // failure.
                    if (failed_ses_command == 10) {
                        error = "";
                        // The error-code message is used when a connection had been established.
                        // Otherwise the lost-connection message is used.
                        if (first_connection)
                            error = " " + res.getString("Error_Code") + " S006 : "
                                    + res.getString("Contact_Tech_Support");
                        else
                            error = res.getString("Connection_to_SES_lost") + ", "
                                    + res.getString("check_controllers_are");
                        ctlr_connection = false;
                        delete_table_entries();
                        ses_error = true;
                    }

                    return false;
                }

            } catch (SocketTimeoutException sEx) {
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false3");
                    reset_setsendflag = false;
                }
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Socket timeout trying to get Page " + Integer.toHexString(page_code) + "");
                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
                return false;
            } catch (Exception ex) {
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false4");
                    reset_setsendflag = false;
                }
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Failed to get Page " + Integer.toHexString(page_code) + "\n");

                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
                return false;
            }
            break;
        }

        case 1: {
            // read the page from the saved zip archive
            try {
                String inFilename = AppSettings.filePath;

                ZipFile zf = new ZipFile(inFilename);
                Enumeration enum_zip = zf.entries();

                StringBuffer id_temp = new StringBuffer();
                while (enum_zip.hasMoreElements()) {
                    ZipEntry ze = (ZipEntry) enum_zip.nextElement();
                    String file_name = ze.getName();
                    // The name is the "ses" resource string plus the hex page code with no leading
                    // zeros, for example ses88. The dump writes the literal "ses", so both must
                    // produce the same name for saved archives to read back.
                    if (file_name.equals(res.getString("ses") + Integer.toHexString(page_code))) {
                        InputStream in = zf.getInputStream(ze);
                        int fileLength = (int) ze.getSize();
                        if (byte_buffer != null) {
                            byte_buffer = null;
                        }
                        byte_buffer = new byte[fileLength];

                        // a single read may return only part of the entry
                        int offset = 0;
                        // A single read may return only part of the entry, so reading continues
                        // until the entry is filled.
                        while (offset < fileLength) {
                            int count = in.read(byte_buffer, offset, fileLength - offset);
                            // If the stream ends early, the rest of the buffer stays zero.
                            if (count < 0) {
                                break;
                            }
                            offset += count;
                        }
                        in.close();
                        break;
                    }
                }
                zf.close();
            } catch (IOException e) {
                if (!ses_error) {
                    error = res.getString("Error_opening_files") + ", " + res.getString("Please_exit_try");
                    title = " " + res.getString("Error_opening_files");
                    ses_error = true;

                    JOptionPane.showMessageDialog(AppSettings.currentFrame, error, title, JOptionPane.ERROR_MESSAGE);
                    Convert.DisplayStackTrace(e);
                    first_connection = false;
                }
            }
            break;
        }

        default:
            break;
        }

        // A missing page 0x88 only sets no_profile_page and is not counted as a failure. In zip
        // mode, a page with no matching entry also ends up here.
        if (byte_buffer == null) {
            if (page_code == SesDefines.RAID_PROFILE) {
                no_profile_page = true;
            } else {
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Failed to get Page " + Integer.toHexString(page_code) + "");
                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
            }

            return false;
        }

        // Reaching this point counts as success, so the failure run ends even if the page-code
        // check below rejects the page.
        failed_ses_command = 0;
        if (ses_error) {
            // connection restored: force a full refresh
            error = res.getString("Connection_to_SES_restored");
            ses_error = false;
            refresh_all = true;
            raid_generation_code = -1;
            env_generation_code = -1;
            first_connection = true;
        }

        ret_val = true;

        // In the non-extended path the single reply is the whole page.
        if (alteredBuffer == null)
            alteredBuffer = new UnsignedByteArray(byte_buffer);

        if (AppSettings.dump_ses_pages) {
            //Write to file
            if (zout != null) {
                String hex_page_code = Integer.toHexString(page_code);
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("\nDumped page " + hex_page_code + "\n");
                zout.putNextEntry(new ZipEntry("ses" + hex_page_code + ""));

                // In the extended path the dump holds the assembled page, not the last part's raw
                // reply.
                if (this_ses_spec_version >= 5
                        && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                    byte[] temp_byte = new byte[(int) alteredBuffer.getLength()];
                    for (int x = 0; x < alteredBuffer.getLength(); x++) {
                        temp_byte[x] = (byte) alteredBuffer.getElementAt(x);
                    }
                    zout.write(temp_byte);
                }

                else {
                    zout.write(byte_buffer);
                }

                zout.closeEntry();
            }
        }

        // The first byte must echo the requested page code. If it does not, the raw reply is
        // written to a file in the working directory and nothing is stored or processed.
        if (alteredBuffer.getElementAt(0) != page_code) {
            // page code mismatch: save the raw response to a file
            String hex_page_code = Integer.toHexString(page_code);
            File file = new File(res.getString("ses") + hex_page_code + "");
            FileOutputStream fw = new FileOutputStream(file);
            fw.write(byte_buffer);

            fw.close();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("\nError Retrieving page " + hex_page_code + "\n");
            if (page_code == SesDefines.RAID_PROFILE)
                no_profile_page = true;

            return false;
        }

        try {
            // prepStmt is shared by all instances. It is rebuilt when the statement needed here is
            // null, which requires prepStmt itself to be non-null.
            if (prepStmt.sesPagesQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.sesPagesQuery.clearParameters();
            prepStmt.sesPagesQuery.setInt(1, page_code);
            prepStmt.sesPagesQuery.setString(2, this_ctrl_wwn);

            ResultSet sesRs = prepStmt.sesPagesQuery.executeQuery();

            // One row is kept per page code and controller WWN. It is updated if present and
            // inserted otherwise.
            if (sesRs.first()) {
                if (prepStmt.sesPagesUpdate == null) {
                    prepStmt = new PrepStatement();
                }
                prepStmt.sesPagesUpdate.clearParameters();
                // In the extended path byte_buffer holds the last reply received, while
                // ProcessPage gets the assembled page.
                prepStmt.sesPagesUpdate.setBytes(1, byte_buffer);
                prepStmt.sesPagesUpdate.setInt(2, page_code);
                prepStmt.sesPagesUpdate.setString(3, this_ctrl_wwn);

                prepStmt.sesPagesUpdate.executeUpdate();
            } else {
                if (prepStmt.sesPagesInsert == null) {
                    prepStmt = new PrepStatement();
                }
                prepStmt.sesPagesInsert.clearParameters();
                prepStmt.sesPagesInsert.setInt(1, page_code);
                prepStmt.sesPagesInsert.setBytes(2, byte_buffer);
                prepStmt.sesPagesInsert.setString(3, this_ctrl_wwn);

                prepStmt.sesPagesInsert.executeUpdate();
            }

            if (sesRs != null)
                sesRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        // Both buffers are released whether processing succeeds or fails, so the next call starts
        // without leftover data.
        if (!ProcessPage(alteredBuffer)) {
            if (alteredBuffer != null) {
                alteredBuffer.removeAll();
                alteredBuffer = null;
            }
            if (byte_buffer != null)
                byte_buffer = null;
            return false;
        }

        if (alteredBuffer != null) {
            alteredBuffer.removeAll();
            alteredBuffer = null;
        }
        if (byte_buffer != null)
            byte_buffer = null;

        return ret_val;
    }


    public String process_ses_pages(String ipAddress, boolean first_call) {

        // While a refresh is in progress this returns "" at once instead of starting another pass.
        if (AppSettings.in_ses_refresh)
            return "";
        return process_ses_pages(ipAddress, first_call, true);

    }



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
						AppSettings.connectionMode = DefaultValues.WAS_NORMAL_CONNECTION;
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
							alert_log.alert_type = AlertLogEntry.APPLICATION;
							alert_log.message = error;
							alert_log.time_descriptor = MainApp
							.GetSystemTimeFromDb(this_ctrl_wwn);
							// The caller's dont_display_message_box value is saved and put back
							// around the alert, so no message box appears for it. run() is called
							// directly, so the flag is restored only after the alert has been
							// sent.
							boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							try {
								RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,
										alert_log, null, this_ctrl_wwn);
								CommandThread alertThread = new CommandThread(sendAlert, true);
								alertThread.run();
							} finally {
								RaidCommand.dont_display_message_box = prev_dont_display_message_box;
							}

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
					AppSettings.connectionMode = DefaultValues.WAS_NORMAL_CONNECTION;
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

												if (ud.encrypt_password.equals(passwd) == true){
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
					prepStmt.systemInsert.setString(stmt_index++, "AGENT");
					prepStmt.systemInsert.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
					prepStmt.systemInsert.setBoolean(stmt_index++, true);
					prepStmt.systemInsert.setString(stmt_index++, ip_address);
					prepStmt.systemInsert.setString(stmt_index++, this_ctrl_wwn);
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
					PopulateClass(SesDefines.SUPPORTED_DIAGNOSTICS, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);

					raid_status_extended_command_sup = false;
					// Page 145 (0x91) supersedes page 0x81. When 145 is listed, 0x81 is skipped
					// both when reading and when writing.
					for (int i = 1; i < sup_diag.page_length; i++) {
						if (sup_diag.supported_pages[i] == SesDefines.RAID_STATUS_EXTENDED) {
							raid_status_extended_command_sup = true;
							break;
						}
					}
					//loop and populate all first
					for (int i = 1; i < sup_diag.page_length; i++) {

						int page_code = sup_diag.supported_pages[i];

						try {
							if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[i]))) {
								if (raid_status_extended_command_sup == true && sup_diag.supported_pages[i] == SesDefines.RAID_STATUS) {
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
								if (raid_status_extended_command_sup == true && sup_diag.supported_pages[d] == SesDefines.RAID_STATUS) {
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
						alert_log.alert_type = AlertLogEntry.APPLICATION;
						alert_log.message = res.getString("Connection_Server_Restored");
						alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(this_ctrl_wwn);
						boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
						RaidCommand.dont_display_message_box = true;
						try {
							RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,
									alert_log, null, this_ctrl_wwn);
							CommandThread alertThread = new CommandThread(sendAlert, true);
							alertThread.run();
						} finally {
							RaidCommand.dont_display_message_box = prev_dont_display_message_box;
						}
					}
					AppSettings.connectionMode = DefaultValues.NORMAL_CONNECTION ;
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
							alert_log.alert_type = AlertLogEntry.APPLICATION;
							alert_log.message = error;
							alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(this_ctrl_wwn);
							boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
							RaidCommand.dont_display_message_box = true;
							try {
								RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,
										alert_log, null, this_ctrl_wwn);
								CommandThread alertThread = new CommandThread(sendAlert, true);
								alertThread.run();
							} finally {
								RaidCommand.dont_display_message_box = prev_dont_display_message_box;
							}

							// force a full system refresh
							refresh_all = true;
							raid_generation_code = -1;
							env_generation_code = -1;
							first_connection = true;

						}
						AppSettings.connectionMode = DefaultValues.NORMAL_CONNECTION ;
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
					RaidCommand name_mo = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, friend_ArrayList, null, this_ctrl_wwn);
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

	/**
	 * Dispatches one received diagnostic page on its first byte and keeps the parsed result in the
	 * matching field. It returns false only for page 0x83 before spec version 8 and for an empty
	 * 0x8f page. Any other outcome returns true, including a parse that throws, which is only
	 * logged.
	 */
	boolean ProcessPage(UnsignedByteArray alteredBuffer) {
		try {
			switch (alteredBuffer.getElementAt(0)) {
				case SesDefines.SUPPORTED_DIAGNOSTICS :
					sup_diag = new SupportedDiagnostics(alteredBuffer);
					break;
				case SesDefines.ENCLOSURE_CONFIGURATION :
					encl_config = new EnclosureConfiguration(alteredBuffer);
					if (encl_config == null) {
						System.out.println("encl_config==null");
					}
					break;
				case SesDefines.ENCLOSURE_STATUS :
					// Pages 0x02, 0x05 and 0x07 are parsed against encl_config, so page 0x01 has
					// to be processed first for them to see the current layout.
					enclStatus = new EnclosureStatus(alteredBuffer, encl_config);
					break;
				case SesDefines.THRESHOLD_IN :
					thresholdin = new ThresholdIn(alteredBuffer, encl_config);
					break;
				case SesDefines.ELEMENT_DESCRIPTOR :
					elementdesc = new ElementDescriptor(alteredBuffer, encl_config);
					break;
                case SesDefines.RAID_CONFIGURATION:
					raidConfig = new RaidConfiguration(alteredBuffer);
					break;
				case SesDefines.DISK_STATUS:
				case 0x17:
					disk_status = new DiskStatusConfiguration(alteredBuffer);
					break;
				case SesDefines.RAID_STATUS:
					raidStatus = new RaidStatus(alteredBuffer);
					break;
                case SesDefines.RAID_COMMAND:
					break;
				case SesDefines.LUN_MAPPING:
					// this_ses_spec_version comes from the last 0x8f or 0x90 page processed, so
					// one of those must arrive before this page to pass the gate.
					if (this_ses_spec_version < 8) {
						return false;
					}
					else {
						lun_map_status = new LunMapStatus(alteredBuffer);
					}
					break;
				case SesDefines.CHANNEL_STATUS:
					channelstatus = new ChannelStatus(alteredBuffer);
					break;
                case SesDefines.LOGIN_STATUS:

					logintable = new LoginTable(alteredBuffer);
					break;
                case SesDefines.ERROR_LOGGING:
					diskerrorlog = new DiskErrorLog(alteredBuffer);
					break;
				case  SesDefines.CONTROLLER_ALIVE_STATUS:
					controlleralivestatus = new ControllerAliveStatus(alteredBuffer);
					break;
			    case  SesDefines.RAID_PROFILE:
				    no_profile_page = false;
				    raidprofile = new RaidProfile(alteredBuffer);

					break;
				case SesDefines.SAN_USER:
					san_user = new SANUser(alteredBuffer, ip_address);
					break;
				case 0x8b:
					san_licence = new SANLicence(alteredBuffer);
					break;
				case SesDefines.SAN_NUMBERS:
					san_numbers = new SANnumbers(alteredBuffer);
					break;
				case SesDefines.GENERATION_CODE_PAGE:
					generationcode = new GenerationCode(alteredBuffer);
					// The version is stored before the length check, so even an empty 0x8f page
					// updates it.
					this_ses_spec_version = generationcode.ses_spec_version;
					if (generationcode.page_length == 0) {
						return false;
					}
					break;
				case SesDefines.EXTENDED_UPDATE:
                   extended_update = new ExtendedUpdate(alteredBuffer);
                   // This overwrites the version taken from 0x8f; whichever of the two pages is
                   // processed last wins.
                   this_ses_spec_version = extended_update.raidtec_ses_version;
                   break;
				case SesDefines.RAID_STATUS_EXTENDED:
				   raidStatusExtended = new RaidStatusExtended(alteredBuffer);
				   break;
				case SesDefines.FRIENDLY_NAME:
					friendlyName = new FriendlyName(alteredBuffer);
					CheckSystemManagementTag();
					break;
                case SesDefines.TCPIP_SETUP:
					tcpip_setup = new TCPIPSetup(alteredBuffer);
					break;
				case SesDefines.CONTROLLER_CONFIGURATION:
					controller_configuration = new ControllerConfiguration(alteredBuffer);
					break;
				case SesDefines.SCHEDULER_CONFIGURATION:
					schedule_configuration = new SchedulerConfiguration(alteredBuffer);
					break;
				case SesDefines.ALERT_NOTIFICATION:
					alert_configuration = new AlertConfiguration(alteredBuffer);
					break;
				case SesDefines.ALERT_LOG_PAGE:
					alert_log = new AlertLog(alteredBuffer);
					break;
				case SesDefines.LV_CONFIGURATION:
					lv_configuration = new LVConfiguration(alteredBuffer);
					break;
				case SesDefines.DISK_REMAPPED_SECTORS:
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
						// There are 38 parameters and their order must match the profInsert column
						// list. The profile code is parameter 26, the name is 34 and the WWN is
						// 37.
						stmt_index = 1;
						prepStmt.profInsert.setString(stmt_index++, "");
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][0]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][1]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][2]);
						prepStmt.profInsert.setBoolean(stmt_index++, allowableRaidLevels[i][3]);
						prepStmt.profInsert.setBoolean(stmt_index++, false);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheWrite[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheWriteMirroring[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, cacheRead[i]);
						prepStmt.profInsert.setBoolean(stmt_index++, false);
						prepStmt.profInsert.setBoolean(stmt_index++, false);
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
						prepStmt.profInsert.setInt(stmt_index++, cur_system_id);
						prepStmt.profInsert.setString(stmt_index++, this_ctrl_wwn);
						prepStmt.profInsert.setInt(stmt_index++, 0);
						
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
    	case SesDefines.SUPPORTED_DIAGNOSTICS:                    
    	case SesDefines.RAID_COMMAND:                   
    	case SesDefines.SAN_NUMBERS:                    
    	case SesDefines.PERFORMANCE_MONITORING:                    
    	case SesDefines.CACHE_PERFORMANCE:
			break;                      
    	
    	case SesDefines.ENCLOSURE_CONFIGURATION:                   
        	PopulateDatabase1();
			break;
        case SesDefines.ENCLOSURE_STATUS:                  
        	// Page 0x02 also refreshes the page 0x01 data before writing its own.
        	PopulateDatabase1();
            PopulateDatabase2();
			break;
        case SesDefines.THRESHOLD_IN:                  
        	PopulateDatabase5();

			break;
            case SesDefines.ELEMENT_DESCRIPTOR:                  
        	PopulateDatabase7();

			break;
        case SesDefines.RAID_CONFIGURATION:
        	PopulateDatabase80();
			break;
        case SesDefines.RAID_STATUS:
        	PopulateDatabase81();
			break;
		case SesDefines.CHANNEL_STATUS:                 
			ChannelStatusPopulateDatabase();
			break; 
        case SesDefines.LOGIN_STATUS:
        	PopulateDatabase85();
			break;
        case SesDefines.ERROR_LOGGING:                 
        	PopulateDatabase86();
			break;
        case SesDefines.CONTROLLER_ALIVE_STATUS:                 
        	PopulateDatabase87();

			break; 
         case SesDefines.RAID_PROFILE:                
        	PopulateDatabase88();

			break;                     
         case SesDefines.FILE_TABLE:
        	PopulateDatabase89();
			break;
		case SesDefines.SAN_USER:                    
        	PopulateDatabase8a();
			break;                     
		case 0x8B:                   
        	PopulateDatabase8b();
			break;
         case SesDefines.GENERATION_CODE_PAGE:                   
        	PopulateDatabase8f();

			break;
        case SesDefines.EXTENDED_UPDATE:                    
        	PopulateDatabase90(extended_update);

			break;
        case SesDefines.RAID_STATUS_EXTENDED:                    
        	PopulateDatabase91();

			break;
         case SesDefines.FRIENDLY_NAME:                    
        	PopulateDatabase92();

			break;
         case SesDefines.CONTROLLER_CONFIGURATION:                    
        	PopulateDatabase97();

			break;
         case SesDefines.DISK_STATUS:                     
        	 PopulateDatabase99();

			break;
         case SesDefines.ALERT_LOG_PAGE:                     
        	// Skipped when no 0x9E page has been parsed yet.
        	if(alert_log == null)
        		return;
        	event_log_database = new EventLogDatabase(alert_log.alert_entries, this_ctrl_wwn);
        	event_log_database.QueryDatabase();

			break;              
        case SesDefines.DISK_REMAPPED_SECTORS:                     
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
        case SesDefines.TCPIP_SETUP:                     
			PopulateDatabase9b();
			break;
        case SesDefines.SCHEDULER_CONFIGURATION:                     
			PopulateDatabase9c();
			break;
        case SesDefines.ALERT_NOTIFICATION:                     
			PopulateDatabase9d();
			break;
        case SesDefines.LV_CONFIGURATION:                     
			PopulateDatabase9f();
			break;
        case SesDefines.LUN_MAPPING:                     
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

	
	public static void delete_table_entries() throws Exception {
		try {
			// Each statement field is checked before use, and a null one causes the whole shared
			// PrepStatement to be rebuilt.
			if (prepStmt.raidDelAll == null) prepStmt = new PrepStatement();
			prepStmt.raidDelAll.execute();
			if (prepStmt.mapDelAll == null) prepStmt = new PrepStatement();
			prepStmt.mapDelAll.execute();
			if (prepStmt.lun_del_all == null ) prepStmt = new PrepStatement();
			prepStmt.lun_del_all.execute();
			if (prepStmt.login_del_all == null) prepStmt = new PrepStatement();
			prepStmt.login_del_all.execute();
			if (prepStmt.fibrechannel_del_all == null) prepStmt = new PrepStatement();
			prepStmt.fibrechannel_del_all.execute();
			if (prepStmt.disk_error_del_all == null) prepStmt = new PrepStatement();
			prepStmt.disk_error_del_all.execute();
			if (prepStmt.ctrlDelAll == null) prepStmt = new PrepStatement();
			prepStmt.ctrlDelAll.execute();
			if (prepStmt.encl_del_all == null) prepStmt = new PrepStatement();
			prepStmt.encl_del_all.execute();
			if (prepStmt.disk_del_all == null) prepStmt = new PrepStatement();
			prepStmt.disk_del_all.execute();
			if (prepStmt.eam_del_all == null) prepStmt = new PrepStatement();
			prepStmt.eam_del_all.execute();
			if (prepStmt.fan_del_all == null) prepStmt = new PrepStatement();
			prepStmt.fan_del_all.execute();
			if (prepStmt.pbm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.pbm_del_all.execute();
			if (prepStmt.psu_del_all == null) prepStmt = new PrepStatement();
			prepStmt.psu_del_all.execute();
			if (prepStmt.probe_del_all == null) prepStmt = new PrepStatement();
			prepStmt.probe_del_all.execute();
			if (prepStmt.alarm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.alarm_del_all.execute();
			if (prepStmt.target_del_all == null) prepStmt = new PrepStatement();
			prepStmt.target_del_all.execute();
			if (prepStmt.log_del_all == null) prepStmt = new PrepStatement();
			prepStmt.log_del_all.execute();
			if (prepStmt.ProfDelAll == null) prepStmt = new PrepStatement();
			prepStmt.ProfDelAll.execute();
			if (prepStmt.sesDelAll == null) prepStmt = new PrepStatement();
			prepStmt.sesDelAll.execute();
			if (prepStmt.systemDelAll == null) prepStmt = new PrepStatement();
			prepStmt.systemDelAll.executeUpdate();
			if (prepStmt.genDelAll == null) prepStmt = new PrepStatement();
			prepStmt.genDelAll.execute();
			if (prepStmt.user_del_all == null) prepStmt = new PrepStatement();
			prepStmt.user_del_all.execute();
			if (prepStmt.part_del_all == null) prepStmt = new PrepStatement();
			prepStmt.part_del_all.execute();
			if (prepStmt.elem_del_all == null) prepStmt = new PrepStatement();
			prepStmt.elem_del_all.execute();
			if (prepStmt.comm_del_all == null) prepStmt = new PrepStatement();
			prepStmt.comm_del_all.execute();
			if (prepStmt.bbu_del_all == null) prepStmt = new PrepStatement();
			prepStmt.bbu_del_all.execute();
			// With every table empty the next refresh must reload all pages, so the flag is raised
			// and both stored generation codes are invalidated.
			refresh_all = true;
			raid_generation_code = -1;
			env_generation_code = -1;
		} catch (SQLException e) {
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			e.printStackTrace(System.out);
		}
	}

	
	String reportBadDisksInRaid(String raid_unique) {
		String messageOutput = new String(" " + res.getString("Bad_disks") + ": ");
		int state = -1;
		int num_parts = 0;
		String disk_name = "";
		
		boolean diskListed = false;
		
		ResultSet partitionInfo = null;
		try {
			if (prepStmt.partraidSelect == null) prepStmt = new PrepStatement();
			prepStmt.partraidSelect.clearParameters();
			prepStmt.partraidSelect.setString(1, raid_unique);
			prepStmt.partraidSelect.setString(2, this_ctrl_wwn);
			ResultSet partRs = prepStmt.partraidSelect.executeQuery();
			while (partRs.next()) {
				disk_name = partRs.getString("unique_id");
				disk_name = disk_name.toLowerCase();
				try {
					if (prepStmt.diskInfo == null) prepStmt = new PrepStatement();
					prepStmt.diskInfo.clearParameters();
					prepStmt.diskInfo.setString(1, disk_name);
					partitionInfo = prepStmt.diskInfo.executeQuery();
					if (partitionInfo.first()) {
						state = partitionInfo.getInt("state");
						// States 2, 3, 4, 5 and 7 put the disk on the bad list. Any other state is
						// skipped.
						switch (state) {
							case 2:
							case 3:
							case 4:
							case 5:
							case 7:
								messageOutput += disk_name + ", ";
								diskListed = true;
								break;
							default:
								break;
						}
					} else {
						// a disk without a disk record is reported as bad
						messageOutput += disk_name + ", ";
						diskListed = true;
					}
					partitionInfo.close();
				} catch (SQLException e) {
					System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
					e.printStackTrace(System.out);
				}
			}
			partRs.close();
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}	
		
		if (diskListed) {
			// drop the trailing ", "
			messageOutput = messageOutput.substring(0, (messageOutput.length() - 2));
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			System.out.println(messageOutput + "\n");
			return messageOutput;
		}
		// An empty string means no disk was listed.
		return new String("");
	}



	static String convertConnectionIdToStr(int connection_id) {
		String str_con_id = "";
		String temp = "";

		try {
			temp = Integer.toHexString(connection_id);
			StringBuffer tmpStrCon = new StringBuffer(0);
			// Pads to at least two digits using the static zero, which the CDB builders set to
			// "0", e.g. 10 gives "0A" and 4096 gives "1000".
			if (temp.length() == 1) tmpStrCon.append(zero);
			tmpStrCon.append(temp.toUpperCase());

			str_con_id = tmpStrCon.toString();
			tmpStrCon.setLength(0);
			tmpStrCon = null;
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return str_con_id;
	}


	public static String BuildCDBXMLMessage(int connection_id, int hba_id, int bus_id, int target_id, int lun_id, String cdb_data) {
		String zero = "0";

		String str_con_id = convertConnectionIdToStr(connection_id);

		StringBuffer url_message_buffer = new StringBuffer();
		url_message_buffer.setLength(0);
		// Values are inserted as given, without escaping. The eam and data elements are always
		// sent empty.
		url_message_buffer.append("<id>").append(str_con_id).append("</id>");
		url_message_buffer.append("<scsi_cmd>");
		url_message_buffer.append("<agent>");
		url_message_buffer.append("<hba>").append(hba_id).append("</hba>");
		url_message_buffer.append("<bus>").append(bus_id).append("</bus>");
		url_message_buffer.append("<target>").append(target_id).append("</target>");
		url_message_buffer.append("<lun>").append(lun_id).append("</lun>");
		url_message_buffer.append("</agent>");
		url_message_buffer.append("<eam>");
		url_message_buffer.append("</eam>");
		url_message_buffer.append("<cdb>").append(cdb_data).append("</cdb>");
		url_message_buffer.append("<data></data>");
		url_message_buffer.append("</scsi_cmd>");

		String returnString = url_message_buffer.toString();
		url_message_buffer.setLength(0);
		url_message_buffer = null;
		return returnString;
	}


	public static synchronized String BuildReceiveDiagCDB(int page_code) {
		// The CDB builders share the static CDB and cdbData buffers, which must already exist,
		// with CDB holding at least 16 bytes. Every call overwrites them, so keep only the
		// returned String; the three are synchronized, as the poll and command threads build at once.
		cdbData.setLength(0);
		CDB[0] = (byte)0x1C;
		CDB[1] = (byte)0x01;
		// Only the low 8 bits of page_code fit in this byte.
		CDB[2] = (byte)page_code;
		CDB[3] = 0x0;
		CDB[4] = 0x0;
		CDB[5] = 0x0;
		CDB[6] = 0x0;
		CDB[7] = 0x0;
		CDB[8] = 0x0;
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		// render each CDB byte as two hex digits
		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				// Maps a negative byte to its unsigned value, e.g. (byte)0xEF is -17, giving 256 -
				// 17 = 239 and "ef". Output is lowercase hex with two digits per byte, so a
				// 16-byte CDB yields 32 characters.
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}

	public static synchronized String BuildExtendedReceiveDiagCDB(int page_code, long offset, long length) {
		cdbData.setLength(0);
		CDB[0] = (byte)0xEF;
		CDB[1] = (byte)0x0;
		CDB[2] = (byte)page_code;
		Convert.convertLongToHexArray(offset, CDB, 3, 3);
		Convert.convertLongToHexArray(length, CDB, 3, 6);
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}

	
	public static synchronized String SendDiagCDB(int page_code, int page_length) {
		cdbData.setLength(0);
		CDB[0] = (byte)0x1D;
		CDB[1] = (byte)0x10;
		CDB[2] = (byte)0x0;
		// Page length goes big-endian into bytes 3 and 4, e.g. 300 gives 0x01 then 0x2C. Anything
		// above 0xFFFF loses its high bits.
		CDB[3] = (byte)( (page_length>>8) & 0xff );
		CDB[4] = (byte)( page_length & 0xff);
		CDB[5] = 0x0;
		CDB[6] = 0x0;
		CDB[7] = 0x0;
		CDB[8] = 0x0;
		CDB[9] = 0x0;
		CDB[10] = 0x0;
		CDB[11] = 0x0;
		CDB[12] = 0x0;
		CDB[13] = 0x0;
		CDB[14] = 0x0;
		CDB[15] = 0x0;

		str = "";
		zero = "0";
		int num = -1;
		int cdb_len = CDB.length;
		byte cdb_byte = -1;

		for (int i=0; i<cdb_len; i++) {
			cdb_byte = CDB[i];
			if (cdb_byte < 0) {
				num = 256 - Math.abs(cdb_byte);
				str = Integer.toHexString(num);
			} else {
				str = Integer.toHexString(cdb_byte);
			}
			if (str.length() == 1) cdbData.append(zero);
			cdbData.append(str);
		}
		return cdbData.toString();
	}


	public static byte[] makeGZip(byte[] dataBuffer) throws FileNotFoundException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(dataBuffer.length);
		GZIPOutputStream gos = new GZIPOutputStream( baos  );
		gos.write( dataBuffer );
		String gzip_string = "";
		// The stream must be closed before toByteArray so that the gzip trailer is in baos.
		gos.close();
		byte []buf = baos.toByteArray();
		
		int x=0;
		return buf;
	}

	public static byte[] makeGUnZip(byte[] dataBuffer, int buf_len) throws FileNotFoundException, IOException {
		ByteArrayInputStream bain = new ByteArrayInputStream( dataBuffer );
		GZIPInputStream gin = new GZIPInputStream( bain );
		// buf_len must be the uncompressed size. Shorter data leaves zero bytes at the end of buf,
		// and longer data is cut off at buf_len.
		byte []buf = new byte[buf_len];
		// a single read may return fewer bytes than requested
		int offset = 0;
		while (offset < buf_len) {
			int count = gin.read( buf, offset, buf_len - offset );
			if (count < 0) break;
			offset += count;
		}
		gin.close();

		return buf;
	}

	
	public boolean RefreshLunMapping(int system_id, String sanwwn) {
		String ipaddress = MainApp.getSelectedIpAddress();
		boolean reset_setsendflag = false;
		int send_id = -1;
		boolean raid_ok = false;
		boolean lun_ok = false;
		long raid_gen_code = -1;
		long lun_gen_code = -1;
		try {
			if (prepStmt.sesInfo == null) prepStmt = new PrepStatement();
			prepStmt.sesInfo.clearParameters();
			prepStmt.sesInfo.setString(1, sanwwn);
			ResultSet rs = prepStmt.sesInfo.executeQuery();
			if (rs.first()) {
				int hba_id = rs.getInt("hba_id");
				int target_id = rs.getInt("target_id");
				int bus_id = rs.getInt("bus_id");
				int lun_id = rs.getInt("lun_id");

				send_id = HttpSend.GetSendFlagId();
				try {
					// If the send flag cannot be taken, nothing is fetched and the refresh reports
					// failure.
					if (HttpSend.SetSendFlag(true, 0, send_id, "Refresh Lun Mapping1") == false) {
						return false;
					} else {
						// Tells the outer handlers that the flag is still held and must be
						// released there.
						reset_setsendflag = true;
					}

					// fetch the generation code page, retrying once
					boolean gen_ok = GetPage(SesDefines.GENERATION_CODE_PAGE, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
					if (gen_ok == false) {
						gen_ok = GetPage(SesDefines.GENERATION_CODE_PAGE, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
					}
						
					if (gen_ok) {
						PageDescriptor page_desc = null;
						ResultSet genrs = null;
						int page_number = -1;
						long gen_code = -1;

						if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();

						// For each descriptor the code stored for this page and wwn is passed to
						// GetPage. Only pages 0x80 and 0x83 are fetched here.
						for (int x=0; x<generationcode.number_descriptors; x++) {
							page_desc = (PageDescriptor)generationcode.page_descriptor.get(x);
							prepStmt.genSelectPage.clearParameters();
							prepStmt.genSelectPage.setInt(1, page_desc.page_number);
							prepStmt.genSelectPage.setString(2, sanwwn);
							genrs = prepStmt.genSelectPage.executeQuery();
							if (genrs.first()) {
								page_number = genrs.getInt("page_number");
								gen_code = genrs.getLong("generation_code");

								if (page_number == SesDefines.RAID_CONFIGURATION) {
									raid_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									// Keeps the code from the fresh descriptor so it can be stored
									// after the database update.
									raid_gen_code = page_desc.generation_code;
								}
								if (page_number == SesDefines.LUN_MAPPING) {
									lun_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									lun_gen_code = page_desc.generation_code;
								}
							}
							genrs.close();
						}
					}
					
					HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false");
					reset_setsendflag = false;
				} catch (Exception Ex) {
					HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false2");
					reset_setsendflag = false;
				}
			}
			rs.close();

			// reportBadDisksInRaid filters partitions by this_ctrl_wwn, so it is set before the
			// database is populated.
			this_ctrl_wwn = sanwwn;
			
			if (raid_ok) {
				PopulateDatabase(SesDefines.RAID_CONFIGURATION);
			}
			if (lun_ok) {
				PopulateDatabase(SesDefines.LUN_MAPPING);
			}

			boolean update_batch = false;
			if (prepStmt.genUpdate == null) prepStmt = new PrepStatement();
			prepStmt.genUpdate.clearBatch();
			if (lun_gen_code != -1) {
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, lun_gen_code);
				prepStmt.genUpdate.setInt(2, SesDefines.LUN_MAPPING);
				prepStmt.genUpdate.setLong(3, lun_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			if (raid_gen_code != -1) {
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, raid_gen_code);
				prepStmt.genUpdate.setInt(2, SesDefines.RAID_CONFIGURATION);
				prepStmt.genUpdate.setLong(3, raid_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			// Runs only when at least one code was added to the batch.
			if (update_batch) prepStmt.genUpdate.executeBatch();
		} catch (Exception ex) {
			if (reset_setsendflag) HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false3");
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			ex.printStackTrace(System.out);
			return false;
		} catch (OutOfMemoryError em) {
			if (reset_setsendflag) HttpSend.SetSendFlag(false, 1, send_id, "Refresh Lun Mapping1-false4");
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			em.printStackTrace(System.out);
			System.runFinalization();
			System.gc();
			return false;
		}

		// Success needs both the raid page and the lun page to have been fetched.
		if (raid_ok && lun_ok) {
			return true;
		} else {
			return false;
		}
	}


    
    /**
	 * Reads the generation code page and, if present, the enclosure configuration page of the storage enclosure
	 * and updates the database with them.
	 * @param system_id : The system id passed on to the page requests.
	 * @param sanwwn : The WWN of the controller whose enclosure is refreshed.
	 * @return : boolean : true if the enclosure configuration page was read
	 */
    public boolean RefreshEnvCommand(int system_id, String sanwwn)
	{
    	
		ResultSet genrs = null;
		PageDescriptor page_desc;
        	
        	int page_number = -1;
        	long gen_code = -1;
        	long encl_config_gen_code = -1;
        	int hba_id = 0;
        	int bus_id = 0;
        	int target_id = 0;
        	int lun_id = 0;
        	
        	boolean encl_config_ok = false;
        	boolean gen_ok = true;
        	
		int send_id = -1;
		String ipaddress = MainApp.getSelectedIpAddress();
		boolean reset_setsendflag = false;
			
		try 
		{		
			// Any missing statement causes the whole shared static PrepStatement to be rebuilt.
			if (prepStmt.sesInfo == null)
				prepStmt = new PrepStatement();
		
			prepStmt.sesInfo.clearParameters();
			prepStmt.sesInfo.setString(1, sanwwn);
			ResultSet rs = prepStmt.sesInfo.executeQuery();
			if (rs.first()) 
			{
				hba_id = rs.getInt("hba_id");
				target_id = rs.getInt("target_id");
				bus_id = rs.getInt("bus_id");
				lun_id = rs.getInt("lun_id");
				
				send_id = HttpSend.GetSendFlagId();
				try 
				{
					// block other senders while the pages are read
					if (!HttpSend.SetSendFlag(true, 0, send_id, "refresh env cmd1"))
						return false;
					
					reset_setsendflag = true;
					// The generation code page is read with the plain receive
					// diagnostic command and retried once; if both tries fail, gen_ok stays false
					// and no other page is read.
					gen_ok = GetPage(SesDefines.GENERATION_CODE_PAGE, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
		
					if (gen_ok == false) 
						gen_ok = GetPage(SesDefines.GENERATION_CODE_PAGE, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
		
		
					if (gen_ok == true) 
					{
						page_number = -1;
						gen_code = -1;
						
						if (prepStmt.genSelectPage == null)
							prepStmt = new PrepStatement();
						
						// Every descriptor is looked up against the stored codes for this WWN, but
						// only page 0x01 is fetched.
						for (int x = 0; x < generationcode.number_descriptors; x++) 
						{
							page_desc = (PageDescriptor) generationcode.page_descriptor.get(x);
							
							prepStmt.genSelectPage.clearParameters();
							prepStmt.genSelectPage.setInt(1, page_desc.page_number);
							prepStmt.genSelectPage.setString(2, sanwwn);
							genrs = prepStmt.genSelectPage.executeQuery();
							if (genrs.first()) 
							{
								page_number = genrs.getInt("page_number");
								gen_code = genrs.getLong("generation_code");
								if (page_number == SesDefines.ENCLOSURE_CONFIGURATION) 
								{
									encl_config_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									// The code recorded for the later update comes from the
									// freshly read descriptor, not from the stored gen_code passed
									// to GetPage.
									encl_config_gen_code = page_desc.generation_code;
								}
							}
							genrs.close();
						}// end for loop
					}	
					
					// Clearing reset_setsendflag after each release keeps the outer catch from
					// releasing the send flag a second time.
					HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false");
					reset_setsendflag = false;
				}//end inner try block
				catch (Exception ex)
				{
					// Exceptions from page reads end here and do not abort the method, so the
					// database steps below still run with whatever was read.
					HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false2");
					reset_setsendflag = false;			
				}
			}//end if
			rs.close();
		
			// Set whether or not a SES row was found for the WWN.
			SesPages.this_ctrl_wwn = sanwwn;

			if (encl_config_ok)
				PopulateDatabase(SesDefines.ENCLOSURE_CONFIGURATION);

			boolean update_batch = false;
			if (prepStmt.genUpdate == null)
				prepStmt = new PrepStatement();

			// The batch holds at most one update, and it is executed only when that update was
			// added.
			prepStmt.genUpdate.clearBatch();

			if (encl_config_gen_code != -1) 
			{
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, encl_config_gen_code);
				prepStmt.genUpdate.setInt(2, SesDefines.ENCLOSURE_CONFIGURATION);
				prepStmt.genUpdate.setLong(3, encl_config_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			if (update_batch) 
				prepStmt.genUpdate.executeBatch();
		}//end outer try block
		catch (Exception ex)
		{
			if (reset_setsendflag) 
				HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false3");
			
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");			
			ex.printStackTrace(System.out);
			return false;						
		}
		catch (OutOfMemoryError em)
		{
			if (reset_setsendflag) 
				HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false4");
			
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");			
			em.printStackTrace(System.out);
		
			System.runFinalization();
			System.gc();
			return false;
		}
		// The result reflects only the enclosure configuration page. A successful generation code
		// read alone still returns false.
		if (encl_config_ok)
			return true;
		else 
			return false;
	}

	

    public boolean GetPage(int page_code, int hba_id, int bus_id, int target_id
        	, int lun_id, int system_id, String sanwwn, String ipaddress, long updatecode) throws Exception
	{
		byte[] byte_buffer = null;
		String inputLine = "";
		String cdb_data;
		char upperNibble = ' ';
		char lowerNibble = ' ';
		int n;
		int alloc_length ;
		UnsignedByteArray extendedBuffer;
		long page_update_code = 0;
		int timeout_count; 
		long page_len;
		long total_len;
		int tmp_len;
		String con_type = "";
		int db_con_id = -1;
		ResultSet rs;
		
		String con_state = "";
		int ses_spec = -1;
		
		// its own buffer, not the field: commands call this while the poll thread fills the field
		UnsignedByteArray alteredBuffer = null;
		try 
		{
			if (prepStmt.SesSpecQuery == null)
				prepStmt = new PrepStatement();
			
			prepStmt.SesSpecQuery.clearParameters();
			prepStmt.SesSpecQuery.setString(1, sanwwn);
			ResultSet sesRs = prepStmt.SesSpecQuery.executeQuery();
			
			// With no row, ses_spec stays -1 and the plain receive diagnostic command is used.
			if (sesRs.first()) 
				ses_spec = sesRs.getInt("ses_spec_version");
			
			if (sesRs != null) 
				sesRs.close();
			
			if (prepStmt.conQuery == null) 
				prepStmt = new PrepStatement();
			
			prepStmt.conQuery.clearParameters();
			prepStmt.conQuery.setString(1, ipaddress);

			rs = prepStmt.conQuery.executeQuery();
			// With no connection row, con_type stays "" and db_con_id stays -1, which selects the
			// plain command.
			if (rs.first()) 
			{
				db_con_id = rs.getInt("connection_id");
				con_type = rs.getString("connection_type");
				con_state = rs.getString("connection_state");
			}
			rs.close();
			
			cdb_data = "";
			// 30720 bytes is the allocation length requested for every chunk of an extended read.
			alloc_length = 30720;
			/*
			 * SES spec 5 or later on EAM / SCSI-SATA connections: use the extended
			 * receive diagnostic command, except for the generation code page
			 */
			if (ses_spec >= 5 && (con_type.endsWith("EAM") || con_type.endsWith("SCSI-SATA")) && page_code != SesDefines.GENERATION_CODE_PAGE) {
				cdb_data = BuildExtendedReceiveDiagCDB(page_code, 0, alloc_length);
			} else {
				cdb_data = BuildReceiveDiagCDB(page_code);
			}
        	String zero ="0";
			tempbuffer.setLength(0);		
			String temp = Integer.toHexString(db_con_id);
			if (temp.length() == 1) 
				tempbuffer.append(zero);
			
			tempbuffer.append(temp.toUpperCase());

			String con_id = convertConnectionIdToStr(db_con_id);

			tempbuffer.setLength(0);
			
			url_message = BuildCDBXMLMessage(db_con_id, hba_id, bus_id, target_id
					, lun_id, cdb_data);
			inputLine = HttpSend.sendToServer(url_message, ipaddress, con_type, AppSettings.req_read_timeout);

			if (inputLine.equals("")) 
			{
				System.out.println("First return from sendtoserver is empty, failed to get page code OX"
						.concat(String.valueOf(Integer.toHexString(page_code))));
				return false;
			}

		    // The reply is nested. Field 2 of the outer list is the connection id and field 3
		    // holds the SCSI response. In that response, field 1 is the status and field 2 holds
		    // the data, whose field 2 is the hex page string.
		    ArrayList id_vec = getData(inputLine);
			String id = (String) id_vec.get(2);

			if (!id.equals(con_id)) 
			{
				System.out.println("Wrong connection id " + id
					+ " : request ses page : 0X" + Integer.toHexString(page_code) + "\n");
				return false;
			}
			ArrayList scsi_rsp = getData((String) id_vec.get(3));
			
			if (scsi_rsp.get(1).equals("err_con")) 
			{
				// something wrong with the connection with controller
				System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
				return false;
			}
			
			ArrayList data = getData((String) scsi_rsp.get(2));
			
			String page_data = (String) data.get(2);
			
			if (byte_buffer != null)
				byte_buffer = null;
			
			byte_buffer = new byte[page_data.length()];
			n=0;
			
			// Each byte is two hex characters, so the loop covers half the string length.
			tmp_len = page_data.length() / 2;
			
			for (; n < tmp_len; n++) 
			{
				upperNibble = page_data.charAt((n * 2));
				lowerNibble = page_data.charAt((n * 2) + 1);
				// Compound assignment on a byte casts silently. For example, "FF" gives 15*16 + 15
				// = 255, which is stored as -1 with the same bit pattern.
				byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
				byte_buffer[n] += (Convert.covertCharToHexValue(lowerNibble));
			}
			
			if (ses_spec >= 5 && (con_type.endsWith("EAM") || con_type.endsWith("SCSI-SATA")) && page_code != SesDefines.GENERATION_CODE_PAGE) 
			{
				extendedBuffer = new UnsignedByteArray(byte_buffer);
				
				diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
				
				page_update_code = diagpage.update_code;
				
				alteredBuffer = new UnsignedByteArray(diagpage.data);
				
				page_len = diagpage.page_length;
				
				total_len = diagpage.data_length;
				diagpage.removeAll();
				
				diagpage = null;

				timeout_count = 0;
				
				// Reassembles a page longer than one reply by asking for the next chunk at offset
				// total_len. A changed update code throws away what was gathered and restarts at
				// offset 0. Six changes in a row with no good chunk between them give up, because
				// any good chunk resets timeout_count.
				while (total_len < page_len) 
				{
					if (timeout_count > 5) 
					{
						System.out.print("\n[ TIME : " + Convert.getDateString()
										+ " " + Convert.getTimeString() + "]");
						System.out
								.print("Get Page : Timeout from extended recv diag "
												+ "command, update code changing repeatedly "
												+ ": Page : "
												+ Integer
														.toHexString(page_code)
												+ "\n");
						return false;
					}
					else 
					{
						if (page_code == SesDefines.RAID_COMMAND) 
						{
							
							// For this page only the first chunk is kept, and forcing total_len up
							// to page_len ends the loop.
							total_len = page_len;
						}
						else 
						{
							cdb_data = BuildExtendedReceiveDiagCDB(page_code, total_len, alloc_length);
				
							url_message = BuildCDBXMLMessage(this.connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);
							inputLine = HttpSend.sendToServer(url_message, ip_address, this.connection_type, AppSettings.req_read_timeout);
							if (inputLine.equals("")) 
							{
								System.out.println("Second return from send to server is empty, failed to get page code OX"
											.concat(String.valueOf(Integer.toHexString(page_code))));
								return false;
							}
							id_vec = getData(inputLine);
							id = (String) id_vec.get(2);
							
							if (!id.equals(this.str_con_id)) 
							{
								System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
								System.out.print("Wrong connection id " + id
										+ " :  ses page : 0X" + Integer.toHexString(page_code) + "\n");
								return false;
							}
							scsi_rsp = getData((String) id_vec.get(3));
							
							if (scsi_rsp.get(1).equals("err_con")) 
							{
								// something wrong with the connection with
								// controller
								System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
								System.out.print("get ses page: "+ (String) scsi_rsp.get(2) + "\n");
								return false;
							}
							data = getData((String) scsi_rsp.get(2));

							page_data = (String) data.get(2);
							if (byte_buffer != null)
								byte_buffer = null;
							byte_buffer = new byte[page_data.length()];
							n = 0;
							tmp_len = page_data.length() / 2;
							for (; n < tmp_len; n++) 
							{
								this.upperNibble = page_data.charAt((n * 2));
								this.lowerNibble = page_data.charAt((n * 2) + 1);
								byte_buffer[n] = (byte) (byte_buffer[n] + (Convert
										.covertCharToHexValue(this.upperNibble) * 16));
								byte_buffer[n] = (byte) (byte_buffer[n] + (Convert
										.covertCharToHexValue(this.lowerNibble)));
							}

							extendedBuffer = new UnsignedByteArray(byte_buffer);
							
							diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
							
							if (diagpage.update_code != page_update_code) 
							{
								// page changed while reading: start again from the beginning
								total_len = 0;
								// alteredBuffer already holds the first chunk from before the
								// loop, so it must be emptied here. Otherwise the re-read data
								// would be appended after stale bytes.
								alteredBuffer.removeAll();
								page_update_code = diagpage.update_code;
								timeout_count = timeout_count + 1;
							}
							else 
							{
								timeout_count = 0;
								total_len = total_len + (long) diagpage.data_length;
								alteredBuffer.addArray(diagpage.data);
							}
							diagpage.removeAll();
							diagpage = null;
						}
					}
				} // end while
			} // end extended receive diag if
			// A reply under 8 bytes is treated as no data and counted as a failure below.
			if (byte_buffer.length < 8)
				byte_buffer = null;

			if (ctlr_connection == false) 
			{
				res.getString("Connection_to_SES_restored");				
				ses_error = false;
				refresh_all = true;
				raid_generation_code = -1;
				env_generation_code = -1;			
				first_connection = true;
				ctlr_connection = true;
			}
			
		} //end try
		catch (IOException ex) 
		{
			// failed_ses_command is static and counts consecutive failures across calls and pages.
			// Only the tenth failure marks the connection lost and deletes the table entries.
			// Later failures do nothing more until a success resets the count to zero.
			failed_ses_command = failed_ses_command + 1;
			if (failed_ses_command == 10) 
			{
				String error = "";
				if (first_connection) 
					error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
				else 
					error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");

				ctlr_connection = false;
				delete_table_entries();
				ses_error = true;			
			}
			// The IOException is swallowed and a plain Exception is thrown, so callers only learn
			// that the page failed.
			throw new Exception();
		}

		if (byte_buffer == null) 
		{
			failed_ses_command = failed_ses_command + 1;
			
			if (failed_ses_command == 10) 
			{
				String error = "";
				if (first_connection) 
					error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
				else 
					error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");

				ctlr_connection = false;
				delete_table_entries();
				ses_error = true;			
			}
			System.out.println("Byte buffer is null, failed to get page code OX"
				.concat(String.valueOf(Integer.toHexString(page_code))));
			return false;
		}

		// Any page that returns data resets the count, even if the page code check below then
		// rejects it.
		failed_ses_command = 0;
		
		if (ses_error == true) 
		{
			res.getString("Connection_to_SES_restored");
			ses_error = false;
			refresh_all = true;
			raid_generation_code = -1;
			env_generation_code = -1;			
			first_connection = true;
		}
		
		boolean ret_val = true;
		
		// alteredBuffer is only set on the extended path. On the plain path the raw reply is
		// wrapped here so both paths are checked and processed the same way.
		if (alteredBuffer == null) 
			alteredBuffer = new UnsignedByteArray(byte_buffer);
			
		// check the first byte to see if page code is valid
		if (alteredBuffer.getElementAt(0) != page_code) 
		{
			System.out.println("Returned page code: OX" + alteredBuffer.getElementAt(0)
				+ " not equal to requested page code OX" + Integer.toHexString(page_code));
			
			return false;
		}
		
		ProcessPage(alteredBuffer);
		if (byte_buffer != null)
			byte_buffer = null;
		if (alteredBuffer != null) 
		{
			alteredBuffer.removeAll();
			alteredBuffer = null;
		}
		return ret_val;
    }


    /**
     * Empties each page's lists and then drops the page. Each block checks only the page object
     * for null. Every list a block touches must therefore be non-null while its page is set.
     * Otherwise a NullPointerException stops the method partway and leaves the later pages
     * untouched. A second call does nothing, since every page checked here is null by then. Lists
     * are emptied in place, so any other reference to the same list object also sees it empty.
     */
    void ClearClasses() {
        // Clear all internal class lists

        if (encl_config != null) {
            encl_config.enclosure_descriptors.clear();
            encl_config.type_descriptors.clear();
            encl_config = null;
        }

        if (enclStatus != null) {
            enclStatus.alarm_Status.clear();
            enclStatus.alarm_Status = null;
            enclStatus.target_status.clear();
            enclStatus.target_status = null;
            enclStatus.log_status.clear();
            enclStatus.log_status = null;
            enclStatus.bbu_Status.clear();
            enclStatus.bbu_Status = null;
            enclStatus.disk_Status.clear();
            enclStatus.disk_Status = null;
            enclStatus.display_Status.clear();
            enclStatus.display_Status = null;
            enclStatus.enclservctlr_Status.clear();
            enclStatus.enclservctlr_Status = null;
            enclStatus.fan_Status.clear();
            enclStatus.fan_Status = null;
            enclStatus.scsiport_Status.clear();
            enclStatus.scsiport_Status = null;
            enclStatus.tempsens_Status.clear();
            enclStatus.tempsens_Status = null;
            enclStatus.psu_Status.clear();
            enclStatus.psu_Status = null;
            enclStatus.com_status.clear();
            enclStatus.com_status = null;

            enclStatus = null;
        }

        if (thresholdin != null) {
            thresholdin.alarm_threshold.clear();
            thresholdin.alarm_threshold = null;
            thresholdin.target_threshold.clear();
            thresholdin.target_threshold = null;
            thresholdin.log_threshold.clear();
            thresholdin.log_threshold = null;
            thresholdin.bbu_threshold.clear();
            thresholdin.bbu_threshold = null;
            thresholdin.disk_threshold.clear();
            thresholdin.disk_threshold = null;
            thresholdin.enclservctlr_threshold.clear();
            thresholdin.enclservctlr_threshold = null;
            thresholdin.fan_threshold.clear();
            thresholdin.fan_threshold = null;
            thresholdin.psu_threshold.clear();
            thresholdin.psu_threshold = null;
            thresholdin.scsiport_threshold.clear();
            thresholdin.scsiport_threshold = null;
            thresholdin.tempsens_threshold.clear();
            thresholdin.tempsens_threshold = null;
            thresholdin.com_threshold.clear();
            thresholdin.com_threshold = null;

            thresholdin = null;
        }

        if (elementdesc != null) {
            elementdesc.alarm_descriptor.clear();
            elementdesc.alarm_descriptor = null;
            elementdesc.target_descriptor.clear();
            elementdesc.target_descriptor = null;
            elementdesc.log_descriptor.clear();
            elementdesc.log_descriptor = null;
            elementdesc.bbu_descriptor.clear();
            elementdesc.bbu_descriptor = null;
            elementdesc.disk_descriptor.clear();
            elementdesc.disk_descriptor = null;
            elementdesc.enclservctlr_descriptor.clear();
            elementdesc.enclservctlr_descriptor = null;
            elementdesc.fan_descriptor.clear();
            elementdesc.fan_descriptor = null;
            elementdesc.psu_descriptor.clear();
            elementdesc.psu_descriptor = null;
            elementdesc.scsiport_descriptor.clear();
            elementdesc.scsiport_descriptor = null;
            elementdesc.tempsens_descriptor.clear();
            elementdesc.tempsens_descriptor = null;
            elementdesc.com_descriptor.clear();
            elementdesc.com_descriptor = null;

            elementdesc = null;
        }

        if (raidConfig != null) {
            // Partition lists are cleared before raid_descriptors itself. Once the outer list is
            // empty, the descriptors can no longer be reached from here. The cast throws
            // ClassCastException if the list holds anything other than a RaidDescriptor.
            for (int x = 0; x < raidConfig.raid_descriptors.size(); x++) {
                raid_desc = (RaidDescriptor) raidConfig.raid_descriptors.get(x);
                raid_desc.partition_list.clear();
                raid_desc.partition_list = null;
            }
            raidConfig.raid_descriptors.clear();
            raidConfig.raid_descriptors = null;

            raidConfig = null;
        }

        if (raidStatus != null) {
            // The status list is emptied but stays attached to the page; only the page reference
            // is dropped.
            raidStatus.raid_status_descriptor.clear();
            raidStatus = null;
        }

        if (raidStatusExtended != null) {
            raidStatusExtended.raid_status_descriptor.clear();
            raidStatusExtended = null;
        }

        if (sflunmapstatus != null) {
            // Same order as the raid loop: each descriptor's mappings are cleared first, then the
            // descriptor list.
            for (int x = 0; x < sflunmapstatus.mapping_descriptor.size(); x++) {
                SFMappingDescriptor map_desc = (SFMappingDescriptor) sflunmapstatus.mapping_descriptor.get(x);
                map_desc.mappings.clear();
                map_desc.mappings = null;
            }
            sflunmapstatus.mapping_descriptor.clear();
            sflunmapstatus.mapping_descriptor = null;

            sflunmapstatus = null;
        }

        if (channelstatus != null) {
            channelstatus.generic_descriptor.clear();
            channelstatus.fibre_descriptor.clear();
            channelstatus.scsi_descriptor.clear();
            channelstatus.generic_descriptor = null;
            channelstatus.fibre_descriptor = null;
            channelstatus.scsi_descriptor = null;
            channelstatus = null;
        }

        if (logintable != null) {
            logintable.device_descriptor.clear();
            logintable.device_descriptor = null;

            logintable = null;
        }

        if (diskerrorlog != null) {
            diskerrorlog.diskerrordescriptor.clear();
            diskerrorlog.diskerrordescriptor = null;
            diskerrorlog = null;
        }

        if (controlleralivestatus != null) {
            controlleralivestatus.controller_descriptor.clear();
            controlleralivestatus.controller_descriptor = null;
            controlleralivestatus = null;
        }

        if (raidprofile != null) {
            raidprofile.raid_profile_descriptor.clear();
            raidprofile.raid_profile_descriptor = null;
            raidprofile = null;
        }

        if (sup_diag != null) {
            sup_diag.supported_pages = null;
            sup_diag = null;
        }

        if (san_licence != null) {
            san_licence.licence_descriptor.clear();
            san_licence.licence_descriptor = null;
            san_licence.overall_licence_descriptor.clear();
            san_licence.overall_licence_descriptor = null;
            san_licence = null;
        }

        // generationcode is static, so this clears the value shared by every instance.
        if (generationcode != null) {
            generationcode.page_descriptor.clear();
            generationcode.page_descriptor = null;
            generationcode = null;
        }

        if (san_numbers != null) {
            san_numbers = null;
        }

        if (san_user != null) {
            san_user.user_descriptor.clear();
            san_user.user_descriptor = null;
            san_user = null;
        }

        if (lv_configuration != null) {
            lv_configuration.lv_descriptors.clear();
            lv_configuration.lv_descriptors = null;
            lv_configuration = null;
        }

        if (schedule_configuration != null) {
            schedule_configuration.schedule_descriptor.clear();
            schedule_configuration.schedule_descriptor = null;
            schedule_configuration = null;
        }

        if (controller_configuration != null) {
            controller_configuration.controller_descriptor.clear();
            controller_configuration.controller_descriptor = null;
            controller_configuration = null;
        }

        if (disk_status != null) {
            disk_status.disk_descriptor.clear();
            disk_status.disk_descriptor = null;
            disk_status = null;
        }

        if (remapped_sectors != null) {
            // Each DiskRemap's own list is emptied first, while the iterator can still reach the
            // entries. The cast assumes every entry is a DiskRemap.
            Iterator i = remapped_sectors.disk_remap_list.iterator();
            DiskRemap item;
            while (i.hasNext()) {
                item = (DiskRemap) i.next();
                item.disk_remap_list.clear();
            }
            remapped_sectors.disk_remap_list.clear();
            remapped_sectors = null;
        }

        if (tcpip_setup != null) {
            tcpip_setup.tcpip_descriptors.clear();
            tcpip_setup.tcpip_descriptors = null;
            tcpip_setup = null;
        }

        // Static like generationcode, so every instance loses this page here.
        if (extended_update != null) {
            extended_update.update_descriptors.clear();
            extended_update.update_descriptors = null;
            extended_update = null;
        }

        if (alert_configuration != null) {
            alert_configuration.alert_descriptors.clear();
            alert_configuration = null;
        }

        if (alert_log != null) {
            // Only the time_descriptor of each entry is dropped before the entry list is emptied;
            // the cast assumes every entry is an AlertLogEntry.
            Iterator i = alert_log.alert_entries.iterator();
            AlertLogEntry item;
            while (i.hasNext()) {
                item = (AlertLogEntry) i.next();
                item.time_descriptor = null;
            }
            alert_log.alert_entries.clear();
            alert_log.alert_entries = null;
            alert_log = null;
        }
    }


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
	}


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
						case SesDefines.DISK:
						case SesDefines.ARRAYDEVICE:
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
						case SesDefines.POWER_SUPPLY:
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
						case SesDefines.COOLING_ELEMENT:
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
						case SesDefines.TEMPERATURE_SENSORS:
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
						case SesDefines.AUDIBLE_ALARM:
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
						case SesDefines.ENCLOSURE_SERVICES_CONTROLLER:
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
						case SesDefines.VOLTAGE_SENSOR:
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
						case SesDefines.SCSIPORT:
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
						case SesDefines.COMMUNICATIONS_PORT:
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
						case SesDefines.TARGET:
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
						
						case SesDefines.BBU:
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
						case SesDefines.LOG_ELEMENT:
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
									case SesDefines.DISK:
									case SesDefines.ARRAYDEVICE:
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
									case SesDefines.DISK:
									case SesDefines.ARRAYDEVICE:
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

	
	//This function populates temperature sensors and voltage sensors threshold values into the database
	void PopulateDatabase5()
	{
		if (thresholdin == null)
		{
			return;
		}
		
		try
		{
			rs = null;
			probe_index = 0;
			voltage_index = 0;
			int t = -1;
			boolean thresh_update_batch = false;
			boolean previous_alert = false;
			int state = -1;
			TempSensorsThresholdIn temp_sens = null;
			int temp_threshold = -1;
			double rawTrigger = -1.0;
			int trigger = -1;
			int temperature = -1;
			int s = -1;
						
			//Loop for each enclosure
			for (int e=0; e<=encl_config.num_sub_enclosures; e++)
			{				
				// Enclosures run from 0 to num_sub_enclosures inclusive, so the descriptor list
				// must hold one more entry than that count.
				encl_desc = (EnclosureDescriptor) encl_config.enclosure_descriptors.get(e);
				//Get this enclosure temperature sensor threshold values from the database
				if (prepStmt.threshold_probe_select == null)
					prepStmt = new PrepStatement();
				prepStmt.threshold_probe_select.clearParameters();
				prepStmt.threshold_probe_select.setString(1, encl_desc.Encl_Logicial_Id);
				prepStmt.threshold_probe_select.setString(2, this_ctrl_wwn);
				rs = prepStmt.threshold_probe_select.executeQuery();
				
				////////////////////////////////////// Populate temperature on the enclosure
				//Loop on all elements in this enclosure
				for (t=0; t<encl_config.total_num_elements; t++)
				{
					type_desc = (TypeDescriptor) encl_config.type_descriptors.get(t);
					//Verify that the firmware id matches that of the enclosure
					if (type_desc.Sub_Id_Firmware != encl_desc.Sub_Id_Firmware)
						continue;
						
					switch (type_desc.element_type)
					{
						//////////// Temperature sensors elements
						case SesDefines.TEMPERATURE_SENSORS:
							//Clear any previous statement information in case we are updating sensor thresholds for the same enclosure
							if (prepStmt.threshold_probe_update == null)
								prepStmt = new PrepStatement();
							// Drops rows batched for an earlier temperature element so they are
							// not executed again.
							prepStmt.threshold_probe_update.clearBatch();
							thresh_update_batch = false;
							previous_alert = false;
							state = -1;
							temp_sens = null;
							temp_threshold = -1;
							rawTrigger = -1.0;
							trigger = -1;
							temperature = -1;
							
							//Loop for all known sensors on this enclosure
							for (s=0; (s<type_desc.num_elements && (probe_index+s) < thresholdin.tempsens_threshold.size()); s++)
							{
								// Result set rows are consumed in order, one per sensor, across
								// every temperature element of this enclosure. If there are fewer
								// rows than sensors, the loop stops early.
								temp_sens = (TempSensorsThresholdIn) thresholdin.tempsens_threshold.get(probe_index+s);
								//Get the high Warning threshold
								temp_threshold = temp_sens.high_warning_threshold;
								
								//Get the probe information from the database
								if (!rs.next())
									break;
								state 				= rs.getInt("state");
								previous_alert = rs.getBoolean("temperature_alert");
								
								//If we can gather temperature information on this probe
								if ( (state != 5) && (state != 7) )
								{
									// Probes in state 5 or 7 skip the check, and their stored
									// alert flag is written back unchanged.
									int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());
									
									//Get the temperature trigger
									rawTrigger = temp_threshold;
									if (encl_desc.Encl_Vendor_Id.trim().startsWith("XYRA"))
									{
										rawTrigger = rawTrigger - 20.0;
										trigger = (int)rawTrigger;
										
										// Only a fraction above 0.5 rounds up, so an exact .5
										// stays down. For example, a threshold of 55 gives 35.
										if ((rawTrigger - (double)trigger) > 0.5)
											trigger++;
									}
									else if (sysType != 1 && sysType != 0 && sysType != 2 && sysType != 3 && !encl_desc.Product_Id.startsWith(AppSettings.productHardwareName))
									{
										// Scales the threshold and adds 24, then rounds. For
										// example, 100 gives 100*3048/25500 + 24 = 35.95, which
										// truncates to 35 and rounds up to 36.
										rawTrigger = (rawTrigger * 3048)/25500 + 24;
										trigger = (int)rawTrigger;
										
										if ((rawTrigger - (double)trigger) > 0.5)
											trigger++;
									}
									else
									{
										trigger = Convert.ConvertSensorThreshold(4, true, 0, (int)rawTrigger);
									}
									
									//Check to see if temperature is exceeding the threshold
									temperature = rs.getInt("current_temperature");
									//If we are exceeding temperature, and we have not raised an error yet.
									if ( (temperature-20) > trigger)
									{
										// The message is raised once per excursion. The flag stays
										// set until the temperature falls back to the trigger or
										// below, and then it is cleared.
										if (!previous_alert)
										{
											// Only the latest alert is kept; a later alert
											// overwrites this message.
											error = String.valueOf((new StringBuffer(String.valueOf(res.getString("high_temp_probe")))).append(" ").append(s+1).append(" ").append(res.getString("in_Enclosure")).append(" ").append(encl_desc.sub_enclosure_id).append("."));
											previous_alert  = true;
										}
									}
									else
										previous_alert = false;
								}
								
								//Update the threshold in the database for this enclosure, using batch option
								prepStmt.threshold_probe_update.clearParameters();
								prepStmt.threshold_probe_update.setInt(1, temp_threshold);
								prepStmt.threshold_probe_update.setBoolean(2, previous_alert);
								// The sensor number is the position within this element type, not
								// the overall probe index.
								prepStmt.threshold_probe_update.setInt(3, s);
								prepStmt.threshold_probe_update.setString(4, encl_desc.Encl_Logicial_Id);
								prepStmt.threshold_probe_update.setString(5, this_ctrl_wwn);
								prepStmt.threshold_probe_update.setInt(6, temp_threshold);
								prepStmt.threshold_probe_update.setBoolean(7, previous_alert);
								prepStmt.threshold_probe_update.addBatch();
								thresh_update_batch = true;
							}
							
							//Update the threshold in the database for this enclosure, using batch option
							if (thresh_update_batch)
								prepStmt.threshold_probe_update.executeBatch();
							// Advances by the full element count even when the loop stopped early,
							// so the threshold list stays aligned with later enclosures.
							probe_index += type_desc.num_elements;
						break;
						
						//////////// Voltage sensor element
						case SesDefines.VOLTAGE_SENSOR:
							voltage_threshold_database = new VoltageSensorThresholdDatabase(thresholdin.voltage_threshold, type_desc, voltage_index, encl_desc.Encl_Logicial_Id, this_ctrl_wwn);
							voltage_threshold_database.QueryDatabase();
							voltage_index += type_desc.num_elements;
						break;
					}
				}
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			// Any SQL failure skips the remaining enclosures and is only reported.
			Convert.DisplayStackTrace(ex);
		}
		
		
	}

    
    
    /**
     * Walks each enclosure and its matching type descriptors, and batches one update per element
     * with values taken in order from the flat descriptor lists. It then flags enclosure products
     * that report more than one EAM firmware. It needs encl_config, prepStmt, this_ctrl_wwn and
     * res to be set first.
     */
    void PopulateDatabase7()
    {
	// Without element data, nothing is written and no error is set.
	if( elementdesc == null )
        {
	    return;
        }
        String product_id = "";
        String vendor_id = "";

        try
        {
            // This local hides the rs field, so queries in this method never change the field.
            ResultSet rs = null;

            // These are running offsets into the flat descriptor lists in elementdesc, and they
            // are shared by every enclosure and type descriptor in one pass. They are reset on
            // each call so a repeated call starts reading from the head of each list again.
            disk_index = 0;
            psu_index = 0;
            fan_index = 0;
            probe_index = 0;
            alarm_index = 0;
            comm_index = 0;
            eam_index = 0;
            pbm_index = 0;
            target_index = 0;
            log_index = 0;
            bbu_index = 0;
            
            int t = -1;

            // The bound is inclusive, so enclosure_descriptors must hold num_sub_enclosures + 1
            // entries. With 2 sub-enclosures, indexes 0, 1 and 2 are read. A shorter list makes
            // get throw IndexOutOfBoundsException, which the SQLException handler below does not
            // catch.
            for( int e = 0; e <= encl_config.num_sub_enclosures; e++ )
            {

                encl_desc = ( EnclosureDescriptor ) encl_config.enclosure_descriptors.get( e );

                for( t = 0; t < encl_config.total_num_elements; t++ )
                {
                    // total_num_elements is used here as the number of entries in
                    // type_descriptors. A larger value makes get throw.
                    type_desc = ( TypeDescriptor ) encl_config.type_descriptors.get( t );

                    int i = 0;

                    // Only type descriptors whose Sub_Id_Firmware matches the enclosure's are
                    // applied to it. Every other type is skipped for that enclosure.
                    if( type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware )
                    {
		        // The system type comes from the trimmed product id and decides whether disk rows
		        // are written.
		        int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());

                        switch( type_desc.element_type )
                        {

                            case SesDefines.DISK:
                            case SesDefines.ARRAYDEVICE:	//disk drive / drive slot
                                if( ( sysType == 1 ) || ( sysType == 0 ) || ( sysType == 2 ) || ( sysType == 3 ) || encl_desc.Product_Id.startsWith( AppSettings.productHardwareName ) )
                                {
                                    // This break also skips the disk_index advance. For these
                                    // systems a later disk-type descriptor reads the same list
                                    // positions again.
                                    break;
                                }
				if( prepStmt.diskUpdate==null )
                                {
                                    // Replacing the static holder affects every user of prepStmt.
                                    // The next line depends on the new instance having this
                                    // statement set, or it throws NullPointerException.
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.diskUpdate.clearBatch();
                                boolean disk_update_batch = false;
                                // The second condition stops at the end of the descriptor list. A
                                // list shorter than num_elements writes fewer rows instead of
                                // throwing.
                                for( i = 0; i < type_desc.num_elements && ( ( disk_index + i ) < elementdesc.disk_descriptor.size() ); i++ )
                                {
                                    disk_desc = ( DiskDescriptor ) elementdesc.disk_descriptor.get( disk_index + i );
                                    stmt_index = 1;
                                    disk_update_batch = true;
                                    prepStmt.diskUpdate.clearParameters();
                                    prepStmt.diskUpdate.setLong(stmt_index++, disk_desc.device_size);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.ALPA);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.serial_number);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.revision);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.product_id);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.vendor_id);
                                    // The WWN is lowercased wherever it is bound, so it matches
                                    // the lowercased values written for controllers.
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.WWN.toLowerCase());
                                    // The element index is local to this type descriptor, not the
                                    // list offset. The first slot of the second disk type is bound
                                    // as 0 even though it is read from list position 12.
                                    prepStmt.diskUpdate.setInt(stmt_index++, i);
                                    prepStmt.diskUpdate.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                    prepStmt.diskUpdate.setString(stmt_index++, this_ctrl_wwn);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.ALPA);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.revision);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.WWN.toLowerCase());
                                    prepStmt.diskUpdate.addBatch();
                                }
                                // Running the batch only when a row was added avoids executing an
                                // empty disk batch.
                                if( disk_update_batch )
                                {
                                    prepStmt.diskUpdate.executeBatch();
                                }

                                for( i = 0; i < type_desc.num_elements; i++ )
                                {
                                    if( type_desc.Sub_Id_Firmware != 255 )
                                    {
                                        if( prepStmt.diskBaySelect==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.diskBaySelect.clearParameters();
                                        prepStmt.diskBaySelect.setInt(1, i);
                                        prepStmt.diskBaySelect.setInt(2, type_desc.sub_enclosure_id);
                                        prepStmt.diskBaySelect.setString(3, this_ctrl_wwn);
                                        rs = prepStmt.diskBaySelect.executeQuery();
                                        rs.last();
                                        int bay_id = i + 1;
                                        if( rs.getRow() > 0 )
                                        {
                                        }
                                        rs.close();
                                    }
                                }
                                // The offset advances by the declared element count even when the
                                // list ran short, so later types still start at their own
                                // position. For example, a 12-slot disk type followed by a 4-slot
                                // one reads entries 0 to 11 and then 12 to 15.
                                disk_index += type_desc.num_elements;
                                break;

                            case SesDefines.POWER_SUPPLY:	//power supply
				// Unlike the other cases, the PSU statement is prepared here on the shared
				// connection and kept in the holder for later calls.
				if (prepStmt.psu_update_element == null)
                                {
				    // Parameter 4 repeats the new id from parameter 1, so rows that already hold
				    // that id are not rewritten. Only changed PSUs are updated.
				    prepStmt.psu_update_element = AppSettings.con.prepareStatement("UPDATE PSU SET psu_unique_id = ? WHERE psu_index = ? AND enclosure_unique = ? AND psu_unique_id != ? AND san_wwn = ?");

                                }
                                prepStmt.psu_update_element.clearBatch();

                                // Same bounds rule as the disk loop. The PSU batch is executed
                                // even when it is empty.
                                for( i = 0; i < type_desc.num_elements && ( ( psu_index + i ) < elementdesc.psu_descriptor.size() ); i++ )
                                {
                                    psu_desc = ( PSUDescriptor ) elementdesc.psu_descriptor.get( psu_index + i );
                                    prepStmt.psu_update_element.clearParameters();
                                    prepStmt.psu_update_element.setString(1, psu_desc.product_id );
                                    prepStmt.psu_update_element.setInt(2, i);
                                    prepStmt.psu_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.psu_update_element.setString(4, psu_desc.product_id);
                                    prepStmt.psu_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.psu_update_element.addBatch();
                                }
                                prepStmt.psu_update_element.executeBatch();
                                psu_index += type_desc.num_elements;
                                break;

                            case SesDefines.COOLING_ELEMENT:	//cooling
                                if( prepStmt.fan_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.fan_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( fan_index + i ) < elementdesc.fan_descriptor.size(); i++ )
                                {
                                    fan_desc = ( FanDescriptor ) elementdesc.fan_descriptor.get( fan_index + i );
                                    prepStmt.fan_update_element.clearParameters();
                                    prepStmt.fan_update_element.setString(1, fan_desc.product_id );
                                    prepStmt.fan_update_element.setInt(2, i);
                                    prepStmt.fan_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                    prepStmt.fan_update_element.setString(4, fan_desc.product_id);
                                    prepStmt.fan_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.fan_update_element.addBatch();
                                }
                                prepStmt.fan_update_element.executeBatch();

                                fan_index += type_desc.num_elements;
                                break;

                            case SesDefines.TEMPERATURE_SENSORS:	//temperature sensors
                                if( prepStmt.probe_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.probe_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( probe_index + i ) < elementdesc.tempsens_descriptor.size(); i++ )
                                {
                                    tempsens_desc = ( TempSensorsDescriptor ) elementdesc.tempsens_descriptor.get( probe_index + i );
                                    prepStmt.probe_update_element.clearParameters();
                                    prepStmt.probe_update_element.setString(1, tempsens_desc.product_id );
                                    prepStmt.probe_update_element.setInt(2, i);
                                    // This statement binds the product id at 3 and the enclosure
                                    // id at 4, unlike the other element statements. The order must
                                    // match its SQL in PrepStatement.
                                    prepStmt.probe_update_element.setString(3, tempsens_desc.product_id );
                                    prepStmt.probe_update_element.setString(4, encl_desc.Encl_Logicial_Id );
                                    prepStmt.probe_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.probe_update_element.addBatch();
                                }
                                prepStmt.probe_update_element.executeBatch();
                                probe_index += type_desc.num_elements;
                                break;

                            case SesDefines.AUDIBLE_ALARM:	//alarm
                                if( prepStmt.alarm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.alarm_update_element.clearBatch();

                                for( i = 0; i < type_desc.num_elements && ( alarm_index + i ) < elementdesc.alarm_descriptor.size(); i++ )
                                {
                                    alarm_desc = ( AlarmDescriptor ) elementdesc.alarm_descriptor.get( alarm_index + i );
                                    prepStmt.alarm_update_element.clearParameters();
                                    prepStmt.alarm_update_element.setString(1, alarm_desc.product_id );
                                    prepStmt.alarm_update_element.setInt(2, i);
                                    prepStmt.alarm_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                    prepStmt.alarm_update_element.setString(4, alarm_desc.product_id);
                                    prepStmt.alarm_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.alarm_update_element.addBatch();
                                }
                                prepStmt.alarm_update_element.executeBatch();
                                alarm_index += type_desc.num_elements;
                                break;

                            case SesDefines.ENCLOSURE_SERVICES_CONTROLLER:	//EAM
                                boolean insert_batch = false;
                                boolean update_batch = false;
                                if( prepStmt.ctrlUpdate1==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.ctrlUpdate1.clearBatch();
                                if( prepStmt.ctrlInsert==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.ctrlInsert.clearBatch();
                                if( prepStmt.eam_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.eam_update_element.clearBatch();
                                boolean eam_update_batch = false;

                                // Same bounds rule. Parameters are cleared before each element so
                                // no values carry over from the previous one.
                                for( i = 0; ( i < type_desc.num_elements ) && ( ( eam_index + i ) < elementdesc.enclservctlr_descriptor.size() ); i++ )
                                {
                                    eam_desc = ( EnclServCtlrDescriptor ) elementdesc.enclservctlr_descriptor.get( eam_index + i );
                                    // Controllers reported as "Missing" are skipped entirely, but
                                    // they still use up an index value.
                                    if( eam_desc.controller_status.equals( "Missing" ) )
                                    {
                                        continue;
                                    }
                                    // Entries with no product id or firmware, or with the
                                    // placeholder name, only get the element update. The continue
                                    // keeps them out of the controller table. The index i still
                                    // advances, so later entries keep their slot numbers.
                                    if( eam_desc.product_id.equals( "" ) || eam_desc.firmware_release.equals( "" ) || eam_desc.product_id.trim().equals( "Env. Array Mgr." ) )
                                    {
                                        eam_update_batch = true;
                                        prepStmt.eam_update_element.clearParameters();
                                        prepStmt.eam_update_element.setString(1, eam_desc.firmware_release);
                                        prepStmt.eam_update_element.setInt(2, i);
                                        prepStmt.eam_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                        prepStmt.eam_update_element.setString(4, eam_desc.firmware_release);
                                        prepStmt.eam_update_element.setString(5, this_ctrl_wwn);
                                        prepStmt.eam_update_element.addBatch();
                                        continue;
                                    }
                                    // Controller rows are inserted or updated only when no
                                    // controller configuration has been loaded. Otherwise only the
                                    // placeholder element updates above are written.
                                    if( controller_configuration == null )
                                    {
                                        eam_desc.firmware_release = eam_desc.firmware_release.trim();
                                        // The firmware string is trimmed first so that trailing
                                        // blanks do not defeat the suffix test. Once inc_ses_spec
                                        // is set, this method never clears it, so it stays true on
                                        // later calls.
                                        if( eam_desc.firmware_release.endsWith( "255" ) || eam_desc.firmware_release.endsWith( "254" ) )
                                        {
                                            inc_ses_spec = true;
                                        }
                                        // Lowercasing keeps every WWN in one form for the list and
                                        // the queries. This method never clears wwn_list, so it
                                        // grows on each call.
                                        wwn_list.add( eam_desc.WWN.toLowerCase() );
                                        int num_clust_id = 0;
                                        if( prepStmt.wwnQuery==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.wwnQuery.clearParameters();
                                        prepStmt.wwnQuery.setString(1, eam_desc.WWN.toLowerCase());
                                        prepStmt.wwnQuery.setString(2, this_ctrl_wwn);
                                        rs = prepStmt.wwnQuery.executeQuery();
                                        // The row count is found by moving to the last row, which
                                        // needs a scrollable result set. Otherwise JDBC throws
                                        // SQLException here. An empty result gives a count of 0.
                                        rs.last();
                                        num_clust_id = rs.getRow();
                                        rs.close();
                                        int num_uniq_id = 0;
                                        if( prepStmt.ctrlUniqueSelect==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.ctrlUniqueSelect.clearParameters();
                                        prepStmt.ctrlUniqueSelect.setString(1, eam_desc.WWN.toLowerCase());
                                        prepStmt.ctrlUniqueSelect.setString(2, this_ctrl_wwn);
                                        rs = prepStmt.ctrlUniqueSelect.executeQuery();
                                        rs.last();
                                        num_uniq_id = rs.getRow();
                                        rs.close();
                                        // A row is inserted only when neither query found the WWN;
                                        // otherwise it is updated. Both queries run before any
                                        // batch in this case executes. Two descriptors with the
                                        // same WWN in one pass therefore both count as new and are
                                        // both queued for insert.
                                        if( num_clust_id == 0 && num_uniq_id == 0 )
                                        {
                                            prepStmt.ctrlInsert.clearParameters();
                                            // stmt_index is a field shared by every statement, so
                                            // it must be reset to 1 before each run of bindings.
                                            stmt_index = 1;
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.slot_position );
                                            prepStmt.ctrlInsert.setString(stmt_index++, "" );
                                            prepStmt.ctrlInsert.setInt(stmt_index++, 0 );
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.controller_status);
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.firmware_release);
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.cache_ram_size);
                                            // The WWN is bound to two columns. The trailing -1, ""
                                            // and false values are defaults for columns this pass
                                            // does not know. Their order must match the insert SQL
                                            // exactly.
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.WWN.toLowerCase());
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.WWN.toLowerCase());
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.product_id);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setInt(stmt_index++, cur_system_id );
                                            prepStmt.ctrlInsert.setString(stmt_index++, this_ctrl_wwn);
                                            prepStmt.ctrlInsert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setLong(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.addBatch();
                                            insert_batch = true;
                                        }
                                        else	//update
                                        {
                                            prepStmt.ctrlUpdate1.clearParameters();
                                            stmt_index = 1;
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.slot_position );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.controller_status );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.firmware_release );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.cache_ram_size );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.product_id );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, encl_desc.Encl_Logicial_Id );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, this_ctrl_wwn);
                                            // The WWN, slot, status, firmware and enclosure id are
                                            // bound twice. The count and order must match the
                                            // update SQL exactly.
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.WWN.toLowerCase() );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.WWN.toLowerCase() );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.slot_position);
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.controller_status );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.firmware_release );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                            prepStmt.ctrlUpdate1.addBatch();
                                            update_batch = true;
                                        }
                                    }
                                } //end of for i < num_elements
                                // Each batch runs only if something was added to it. The order is
                                // element update, then insert, then update, and it runs after the
                                // whole loop.
                                if( eam_update_batch )
                                {
                                    prepStmt.eam_update_element.executeBatch();
                                }
                                if( insert_batch )
                                {
                                    prepStmt.ctrlInsert.executeBatch();
                                }
                                if( update_batch )
                                {
                                    prepStmt.ctrlUpdate1.executeBatch();
                                }

                                eam_index += type_desc.num_elements;
                                break;

                            case SesDefines.SCSIPORT:	//PBM
                                if( prepStmt.pbm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.pbm_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( pbm_index + i ) < elementdesc.scsiport_descriptor.size() ); i++ )
                                {
                                    pbm_desc = ( ScsiportDescriptor ) elementdesc.scsiport_descriptor.get( pbm_index + i );
                                    prepStmt.pbm_update_element.clearParameters();
                                    prepStmt.pbm_update_element.setString(1, pbm_desc.product_id);
                                    prepStmt.pbm_update_element.setInt(2, i);
                                    prepStmt.pbm_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.pbm_update_element.setString(4, pbm_desc.product_id );
                                    prepStmt.pbm_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.pbm_update_element.addBatch();
                                }
                                prepStmt.pbm_update_element.executeBatch();
                                pbm_index += type_desc.num_elements;
                                break;

                            case SesDefines.BBU:	//BBU
                                if( prepStmt.bbu_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.bbu_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( bbu_index + i ) < elementdesc.bbu_descriptor.size() ); i++ )
                                {
                                    bbu_desc = ( BBUDescriptor ) elementdesc.bbu_descriptor.get( bbu_index + i );
                                    prepStmt.bbu_update_element.clearParameters();
                                    prepStmt.bbu_update_element.setString(1, bbu_desc.product_id);
                                    prepStmt.bbu_update_element.setInt(2, i);
                                    prepStmt.bbu_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.bbu_update_element.setString(4, bbu_desc.product_id);
                                    prepStmt.bbu_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.bbu_update_element.addBatch();
                                }
                                prepStmt.bbu_update_element.executeBatch();
                                bbu_index += type_desc.num_elements;
                                break;

                            case SesDefines.LOG_ELEMENT:	//log element
                                if( prepStmt.log_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.log_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( log_index + i ) < elementdesc.log_descriptor.size(); i++ )
                                {
                                    log_desc = ( LogElementDescriptor ) elementdesc.log_descriptor.get( log_index + i );
                                    prepStmt.log_update_element.clearParameters();
                                    prepStmt.log_update_element.setString(1, log_desc.product_id);
                                    prepStmt.log_update_element.setInt(2, i);
                                    prepStmt.log_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.log_update_element.setString(4, log_desc.product_id);
                                    prepStmt.log_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.log_update_element.addBatch();
                                }
                                prepStmt.log_update_element.executeBatch();
                                log_index += type_desc.num_elements;
                                break;

                            case SesDefines.TARGET:	//target port
                                if( prepStmt.target_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.target_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( target_index + i ) < elementdesc.target_descriptor.size() ); i++ )
                                {
                                    target_desc = ( TargetDescriptor ) elementdesc.target_descriptor.get( target_index + i );
                                    prepStmt.target_update_element.clearParameters();
                                    prepStmt.target_update_element.setString(1, target_desc.product_id);
                                    prepStmt.target_update_element.setInt(2, i);
                                    prepStmt.target_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.target_update_element.setString(4, target_desc.product_id);
                                    prepStmt.target_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.target_update_element.addBatch();
                                }
                                prepStmt.target_update_element.executeBatch();
                                target_index += type_desc.num_elements;
                                break;

                            case SesDefines.COMMUNICATIONS_PORT:	//communication port
                                if( prepStmt.comm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.comm_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( comm_index + i ) < elementdesc.com_descriptor.size(); i++ )
                                {
                                    comm_desc = ( CommPortDescriptor ) elementdesc.com_descriptor.get( comm_index + i );
                                    prepStmt.comm_update_element.clearParameters();
                                    stmt_index = 1;
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.product_id );
                                    // The revision level takes position 2, which moves the element
                                    // index to 3 and the rest of the parameters along by one
                                    // compared with the other element statements.
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.revision_level );
                                    prepStmt.comm_update_element.setInt(stmt_index++, i);
                                    prepStmt.comm_update_element.setString(stmt_index++, encl_desc.Encl_Logicial_Id );
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.product_id);
                                    prepStmt.comm_update_element.setString(stmt_index++, this_ctrl_wwn);
                                    prepStmt.comm_update_element.addBatch();
                                }
                                prepStmt.comm_update_element.executeBatch();
                                comm_index += type_desc.num_elements;
                                break;

                            default : break;
                        }
                    }
                }
            }

            // This runs after every enclosure has been written, so the check sees the rows from
            // this pass.
            if( prepStmt.distinct_encl_prod==null )
            {
                prepStmt = new PrepStatement();
            }
            prepStmt.distinct_encl_prod.clearParameters();
            prepStmt.distinct_encl_prod.setString(1, this_ctrl_wwn);
            ResultSet prod_rs = prepStmt.distinct_encl_prod.executeQuery();

            int num_row = 0;
            // The cursor is placed before the first row so that next() visits every product.
            prod_rs.beforeFirst();
            product_id = "";
            vendor_id = "";
            ResultSet fw_rs = null;

            // more than one EAM firmware per enclosure product means the firmware needs updating
            while( prod_rs.next() )
            {
                product_id = prod_rs.getString( "product_identification" );
                vendor_id = prod_rs.getString( "enclosure_vendor_id" );
                if( prepStmt.distinct_eam==null )
                {
                    prepStmt = new PrepStatement();
                }
                prepStmt.distinct_eam.clearParameters();
                prepStmt.distinct_eam.setString(1, vendor_id);
                prepStmt.distinct_eam.setString(2, product_id);
                prepStmt.distinct_eam.setString(3, this_ctrl_wwn);
                fw_rs = prepStmt.distinct_eam.executeQuery();
                // This count also relies on a scrollable result set.
                fw_rs.last();
                num_row = fw_rs.getRow();
                // Each row here is a distinct EAM firmware for one vendor and product pair under
                // this controller.
                if( num_row > 1 )
                {
                    // error is only ever set here, never cleared. Any product with mixed firmware
                    // leaves the same message, prefixed with its code. A missing key in res throws
                    // MissingResourceException, which is not caught here.
                    error = "E0003 : ".concat( res.getString( "update_EAM_firmware" ) );
                }
                fw_rs.close();
            }
            prod_rs.close();

        }
        catch( SQLException ex )
        {
            // On a SQL failure the stack trace is shown and the method returns. Batches that have
            // already run are not undone here, and the firmware check is skipped.
            Convert.DisplayStackTrace( ex );
            return;
        }
    }

		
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

							case RaidDescriptor.INITIALIZING: // CASE: INITIALIZE
								switch (raid_status_desc.hl_state) {
									case RaidDescriptor.GOOD: // FINISHED
										error = res.getString("Init_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("Init_failed_on_RAID") + " " + raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case RaidDescriptor.DEAD: // DEAD
										error = res.getString("Init_failed_on_RAID") + " " + raid_desc.display_label + ""
											+ " - " + res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case RaidDescriptor.REBUILDING: // CASE: REBUILD
								switch (raid_status_desc.hl_state) {
									case RaidDescriptor.GOOD: // FINISHED	
										error = res.getString("Rebuild_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("Rebuild_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case RaidDescriptor.DEAD: // DEAD								
										error = res.getString("Rebuild_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case RaidDescriptor.GOOD: // CASE: GOOD
								switch (raid_status_desc.hl_state) {
									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("has_degraded");
										logError = true;
										diskCheck = true;
										break;

									case RaidDescriptor.DEAD: // DEAD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("gone_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;

							case RaidDescriptor.DEGRADED: // CASE: DEGRADED
								switch (raid_status_desc.hl_state) {
									case RaidDescriptor.REBUILDING: // REBUILD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("rebuilding");
										logError = true;
										break;
									case RaidDescriptor.GOOD: // FINISHED
										error = res.getString("Rebuild_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;

									case RaidDescriptor.DEAD: // DEAD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("gone_dead");
										logError = true;
										break;
								}
								break;

							case RaidDescriptor.DEAD: // CASE: DEAD	
								switch (raid_status_desc.hl_state) {
									case RaidDescriptor.REBUILDING: // REBUILD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("rebuilding");
										logError = true;
										break;

									case RaidDescriptor.GOOD: // GOOD
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + res.getString("now_good");
										logError = true;
										break;

									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("now_degraded");
										logError = true;
										break;
								}
								break;

							case RaidDescriptor.EXPANDING: // CASE: EXPAND								
								switch (raid_status_desc.hl_state) {

									case RaidDescriptor.GOOD: // FINISHED
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("finished");
										logError = true;
										break;

									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("stopped") + " - "
											+ res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;

									case RaidDescriptor.DEAD: // DEAD
										error = res.getString("Expand_on_RAID") + " "
											+ raid_desc.display_label + " "
											+ res.getString("stopped") + " - "
											+ res.getString("RAID_dead");
										logError = true;
										diskCheck = true;
										break;
								}
								break;
							case RaidDescriptor.VERIFY: // CASE: VERIFY								
								switch (raid_status_desc.hl_state) {

									case RaidDescriptor.GOOD: // FINISHED		
										error = res.getString("Verify_finished_on_RAID") + " "
											+ raid_desc.display_label + ".";
										logError = true;
										break;
									case RaidDescriptor.DEGRADED: // DEGRADED
										error = res.getString("Verify_failed_on_RAID") + " "
											+ raid_desc.display_label + ""
											+ " - " + res.getString("RAID_degraded");
										logError = true;
										diskCheck = true;
										break;
									case RaidDescriptor.DEAD: // DEAD									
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
	}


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
	}


	/**
	 * Brings the stored login rows for this controller in line with logintable. Rows no longer
	 * reported are deleted, new descriptors are inserted and existing ones are updated, and then
	 * each LUN login status is refreshed.
	 */
	void PopulateDatabase85()
	{
		if(logintable == null)
			return ; // if we haven't populated logintable yet, do not set status

		// Skips the refresh only when a RAID status exists and its generation code equals the
		// stored one; with no RAID status it always proceeds.
		if(raidStatus!=null)
			if (raid_generation_code == raidStatus.generation_code) {
				return ;
			}

		try
        {
            rs = null;
			// Each statement check below replaces the shared prepStmt with a fresh instance when
			// the needed statement is null.
			if(prepStmt.sesFC==null)
				prepStmt = new PrepStatement();
            if(prepStmt.loginSelect == null)
				prepStmt = new PrepStatement();
            prepStmt.loginSelect.clearParameters();
            prepStmt.loginSelect.setString(1, this_ctrl_wwn);


            rs = prepStmt.loginSelect.executeQuery();
            boolean login_delete_batch;
            String temp_name = "";
            String temp_controller = "";
            int channel_id = -1;
            int slot_id = -1;
            String device_type;

            boolean found_flag = false;
            DeviceDescriptor dev_desc = null;
            // Rows are walked from last to first, so the result set must be scrollable.
            rs.afterLast();

			if(prepStmt.loginDelete == null)
				prepStmt = new PrepStatement();

			login_delete_batch = false;

			prepStmt.loginDelete.clearBatch();

				int l = -1;

				// queue deletion of stored logins the controller no longer reports
                while (rs.previous())
                {
                	temp_name = rs.getString("device_port_name");
                	temp_controller = rs.getString("controller_cluster_id");
                	channel_id = rs.getInt("channel_id");
                	device_type = rs.getString("device_type");
					slot_id = rs.getInt("slot_id");

                    found_flag = false;

					// A stored row is kept only when port name, channel, slot and controller
					// cluster id all match one descriptor. This is a linear scan, so cost grows as
					// rows times descriptors.
					for (l = 0; l < logintable.number_device_descriptors; l++)
                    {
                    	dev_desc = (DeviceDescriptor)logintable.device_descriptor.get(l);

                        if (temp_name.equals(dev_desc.port_name) && channel_id == dev_desc.channel_id && slot_id == dev_desc.slot_id && temp_controller.equals(dev_desc.controller_cluster_id))
                        {
                            found_flag = true;
                            break;
                        }
                    }
                    if (! found_flag)
                    {
						login_delete_batch = true;

                        prepStmt.loginDelete.clearParameters();
                        prepStmt.loginDelete.setString(1, temp_name);
                        prepStmt.loginDelete.setInt(2, channel_id);
                        prepStmt.loginDelete.setInt(3, slot_id);
                        prepStmt.loginDelete.setString(4, temp_controller);
                        prepStmt.loginDelete.setString(5, this_ctrl_wwn);

                        prepStmt.loginDelete.addBatch();

                        // The HBA flag update runs at once rather than in the batch, so it reaches
                        // the database before the queued deletes run.
                        if (device_type.trim().equals("HBA"))
                        {
							prepStmt.sesFC.clearParameters();
                            prepStmt.sesFC.setBoolean(1, true);
                            prepStmt.sesFC.setString(2, this_ctrl_wwn);
                            prepStmt.sesFC.executeUpdate();

                        }
                    }
                }
                rs.close();

				if(prepStmt.sesFC==null)
					prepStmt = new PrepStatement();

				//if login_delete_batch is true, that means there was data to be deleted,
				//so delete it

				if(login_delete_batch == true)
					prepStmt.loginDelete.executeBatch();

			if(prepStmt.loginInsert == null)
				prepStmt = new PrepStatement();


            if (prepStmt.loginUpdate == null)
				prepStmt = new PrepStatement();

			prepStmt.loginUpdate.clearBatch();

			if (prepStmt.updatelunloginUpdate == null)
				prepStmt = new PrepStatement();

			         // This local shadows the num_rows field.
			         int num_rows = -1;
                     for (l = 0; l < logintable.number_device_descriptors; l++)
                     {

                                  dev_desc=(DeviceDescriptor)logintable.device_descriptor.get(l);

									if(prepStmt.loginQuery == null)
										prepStmt = new PrepStatement();

                                  prepStmt.loginQuery.clearParameters();
                                  prepStmt.loginQuery.setString(1, dev_desc.port_name);
                                  prepStmt.loginQuery.setInt(2, dev_desc.channel_id);
                                  prepStmt.loginQuery.setInt(3, dev_desc.slot_id);
                                  prepStmt.loginQuery.setString(4, dev_desc.controller_cluster_id);
                                  prepStmt.loginQuery.setString(5, this_ctrl_wwn);

                                  rs = prepStmt.loginQuery.executeQuery();

                                  // Moving to the last row makes getRow return the row count,
                                  // which is 0 for an empty result. This also needs a scrollable
                                  // result set.
                                  rs.last();
                                  num_rows = rs.getRow();

                                  rs.close();

                                  // Inserts when no row matches and updates otherwise, so each
                                  // descriptor ends up with exactly one write.
                                  if ((num_rows) == 0)
                                  {
									 prepStmt.loginInsert.clearBatch();

                                          stmt_index = 1;

                                          // Values are bound in positions 1 to 11, in the order
                                          // the insert statement expects. Reordering these lines
                                          // shifts every column.
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.login_status);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.controller_cluster_id);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.device_type_name);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.channel_type);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.channel_id);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.port_name);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.node_name);
                                          prepStmt.loginInsert.setInt(stmt_index++, cur_system_id);
                                          prepStmt.loginInsert.setString(stmt_index++, this_ctrl_wwn);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.port_id);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.slot_id);

                                          prepStmt.loginInsert.executeUpdate();

										if (dev_desc.device_type_name.trim().equals("HBA"))
                                          {
											  prepStmt.sesFC.clearParameters();
                                              prepStmt.sesFC.setBoolean(1, true);
                                              prepStmt.sesFC.setString(2, this_ctrl_wwn);
                                              prepStmt.sesFC.executeUpdate();
                                          }
                                  }
                                  else
                                  {

                                	  prepStmt.loginUpdate.clearParameters();
                                	  prepStmt.loginUpdate.setInt(1, dev_desc.login_status);
                                        prepStmt.loginUpdate.setString(2, dev_desc.device_type_name);
                                        prepStmt.loginUpdate.setInt(3, dev_desc.channel_type);
                                        prepStmt.loginUpdate.setInt(4, dev_desc.channel_id);
                                        prepStmt.loginUpdate.setString(5, dev_desc.port_id);
                                        prepStmt.loginUpdate.setString(6, dev_desc.node_name);
                                        prepStmt.loginUpdate.setInt(7, dev_desc.slot_id);

                                        // Positions 8 to 12 carry the same four keys used for the
                                        // match above, plus this controller's wwn.
                                        prepStmt.loginUpdate.setString(8, dev_desc.port_name);
                                        prepStmt.loginUpdate.setString(9, dev_desc.controller_cluster_id);
                                        prepStmt.loginUpdate.setInt(10, dev_desc.channel_id);
                                        prepStmt.loginUpdate.setString(11, this_ctrl_wwn);
                                        prepStmt.loginUpdate.setInt(12, dev_desc.slot_id);
                                        prepStmt.loginUpdate.executeUpdate();
                                  }


					if(prepStmt.SesSpecQuery==null)
							prepStmt = new PrepStatement();

                   // The spec version is re-read for every descriptor, inside the loop.
                   prepStmt.SesSpecQuery.setString(1, this_ctrl_wwn);
                   ResultSet ses_spec_rs = prepStmt.SesSpecQuery.executeQuery();
                   int ses_spec_version = -1;

                              ses_spec_rs.first();

                              // With no row the version stays -1, which takes the node-name branch
                              // below.
                              if (ses_spec_rs.getRow() > 0)
					ses_spec_version = ses_spec_rs.getInt("ses_spec_version");

                              ses_spec_rs.close();

                              // Version 2 and later match LUN logins by port name; older versions
                              // and a missing version match by node name.
                              if (ses_spec_version >= 2) {

						prepStmt.updatelunloginUpdate.clearParameters();
						prepStmt.updatelunloginUpdate.setString(1, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(2, dev_desc.port_name);
						prepStmt.updatelunloginUpdate.setString(3, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(4, this_ctrl_wwn);
						prepStmt.updatelunloginUpdate.addBatch();

                              } else {

						prepStmt.updatelunloginUpdate.clearParameters();
						prepStmt.updatelunloginUpdate.setString(1, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(2, dev_desc.node_name);
						prepStmt.updatelunloginUpdate.setString(3, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(4, this_ctrl_wwn);
						prepStmt.updatelunloginUpdate.addBatch();

                              }

                   ses_spec_rs.close();

					// Each batch holds a single entry and runs once per descriptor.
					prepStmt.updatelunloginUpdate.executeBatch();

                     }



		}
		catch (SQLException ex)
        {
            // An SQLException ends the pass after the error is logged. Writes already executed are
            // not undone here.
            Convert.DisplayStackTrace(ex);
        }
	}

	
	/**
	 * Brings the disk-error table for this_ctrl_wwn in line with diskerrorlog. It deletes rows
	 * whose target_node_name matches no descriptor, inserts a row for each new disk and batches an
	 * update for each known one. Along the way it sets error to a message when a threshold is
	 * crossed.
	 */
	void PopulateDatabase86()
	{
		
		if (diskerrorlog == null) {
			return;
		}
		
		// first delete all stale database rows which do not
		// match any object in the memory structure
		
        	int num_rows = -1;
        	boolean disk_error_insert = false;
        	boolean disk_error_update = false;
        	boolean disk_error_delete = false;  
        	// These locals shadow the fields of the same name; disk_desc here has a different type
        	// from the field.
        	boolean found_flag = false;
        	
        	DiskErrorDescriptor disk_desc = null;
        	int d = -1;
        	String temp_name = "";
        	
			try {
				rs = null;
				// prepStmt is static, so replacing it here swaps every prepared statement for all
				// users of the class, not just the missing one.
				if (prepStmt.diskErrorSelect == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorSelect.clearParameters();
				prepStmt.diskErrorSelect.setString(1, this_ctrl_wwn);
				rs = prepStmt.diskErrorSelect.executeQuery();

				// Rows are walked from last to first with previous(), which needs a scrollable
				// result set.
				rs.afterLast();

				if (prepStmt.diskErrorDelete == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorDelete.clearBatch();

				while (rs.previous()) {
					temp_name = rs.getString("target_node_name");
					found_flag = false;
					// number_descriptors bounds the loop, so it must not exceed the size of
					// diskerrordescriptor.
					for (d = 0; d < diskerrorlog.number_descriptors; d++) {
						disk_desc = (DiskErrorDescriptor) diskerrorlog.diskerrordescriptor.get(d);
						// The match is an exact, case-sensitive comparison against every
						// descriptor, so cost grows as rows times descriptors.
						if (temp_name.equals(disk_desc.node_name)) {
							found_flag = true;
							break;
						}
					}
					if (!found_flag) {
						// delete the row in db
						disk_error_delete = true;
						prepStmt.diskErrorDelete.clearParameters();
						prepStmt.diskErrorDelete.setString(1, temp_name);
						prepStmt.diskErrorDelete.setString(2, this_ctrl_wwn);
						prepStmt.diskErrorDelete.addBatch();
					}
				}

				// executeBatch runs only if at least one delete was queued.
				if (disk_error_delete == true) {
					prepStmt.diskErrorDelete.executeBatch();
				}
				// Closed before rs is reused for the per-disk query below.
				rs.close();

				if (prepStmt.diskErrorInsert == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorInsert.clearBatch();
				disk_error_insert = false;

				if (prepStmt.diskErrorUpdate == null) {
					prepStmt = new PrepStatement();
				}

				prepStmt.diskErrorUpdate.clearBatch();
				disk_error_update = false;
        		
        		
        		// Threshold and old-value holders start at -1 and are reassigned for each disk.
        		int misc_error_count_threshold = -1;
        		int medium_errors_threshold = -1;
        		int cmds_aborted_target_threshold = -1;
        		int cmds_aborted_initiator_threshold = -1;
        		int command_timeouts_threshold = -1;
        		int old_misc_error_count = -1;
        		int misc_error_rate_threshold = -1;
        		int old_medium_errors = -1;
        		int medium_errors_rate_threshold = -1;
        		int old_cmds_aborted_target = -1;
        		int cmds_aborted_target_rate_threshold = -1;
        		int old_cmds_aborted_initiator = -1;
        		int cmds_aborted_initiator_rate_threshold = -1;
        		int command_timeouts_rate_threshold = -1;
        		int old_command_timeouts = -1;
        		
        		
        		ResultSet thresholdInfo = null;
        		
        		
        		for (d = 0; d < diskerrorlog.number_descriptors; d++) {
        			disk_desc = (DiskErrorDescriptor) diskerrorlog.diskerrordescriptor.get(d);
        
        			if (prepStmt.diskErrorQuery == null) {
        				prepStmt = new PrepStatement();
        			}
        			
        			prepStmt.diskErrorQuery.clearParameters();
        			prepStmt.diskErrorQuery.setString(1, disk_desc.node_name);
        			rs = prepStmt.diskErrorQuery.executeQuery();
       			
        			
        			// Moving to the last row makes getRow() the row count; it is 0 when the result
        			// is empty.
        			rs.last();
        			num_rows = rs.getRow();
        			
        			// The disk has no stored row, so there is no previous value. Only absolute
        			// level checks apply, never rate checks.
        			if (num_rows == 0) {
        				
						if (prepStmt.diskThresholdSelect == null) {
							prepStmt = new PrepStatement();
						}
						
            			prepStmt.diskThresholdSelect.clearParameters();
            			prepStmt.diskThresholdSelect.setString(1, this_ctrl_wwn);
            			thresholdInfo = prepStmt.diskThresholdSelect.executeQuery();
        				
            			/*
            			 * The disk slot does not exist in the database. Create a new row and insert.
            			 * 
            			 */
            			
            			if (thresholdInfo.first()) {
        				
            				
            				// A threshold of -1 disables its check. Each exceeded check overwrites
            				// error, so only the last one survives, in the order misc, medium,
            				// aborted target, aborted initiator, timeouts.
            				misc_error_count_threshold = thresholdInfo.getInt("misc_error_count_threshold");
	        				if (misc_error_count_threshold != -1) {
	        					if (disk_desc.misc_error_count > misc_error_count_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Misc_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				medium_errors_threshold = thresholdInfo.getInt("medium_errors_threshold");
	        				if (medium_errors_threshold != -1) {
	        					if (disk_desc.medium_errors > medium_errors_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Medium_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
	        				
	        				cmds_aborted_target_threshold = thresholdInfo.getInt("commands_aborted_target_threshold");
	        				if (cmds_aborted_target_threshold != -1) {
	        					if (disk_desc.commands_aborted_target > cmds_aborted_target_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();
	        					}
	        				}
	        				

	        				
	        				cmds_aborted_initiator_threshold = thresholdInfo.getInt("commands_aborted_initiator_threshold");
	        				if (cmds_aborted_initiator_threshold != -1) {
	        					if (disk_desc.commands_aborted_initiator > cmds_aborted_initiator_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				
	        				command_timeouts_threshold = thresholdInfo.getInt("command_timeouts_threshold");
	        				if (command_timeouts_threshold != -1) {
	        					if (disk_desc.command_timeouts > command_timeouts_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Command_Timeout"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();
	        					}
	        				}
	        				
            			}
            			
            			// Closed whether or not a threshold row was found, since a new result set
            			// is opened for every disk.
            			thresholdInfo.close();
        				
        				// insert new data into the database
        				prepStmt.diskErrorInsert.clearParameters();
        				
        				prepStmt.diskErrorInsert.setInt(1, disk_desc.misc_error_count);
        				prepStmt.diskErrorInsert.setInt(2, disk_desc.slow_commands);
        				prepStmt.diskErrorInsert.setInt(3, disk_desc.medium_errors);
        				prepStmt.diskErrorInsert.setInt(4, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorInsert.setInt(5, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorInsert.setInt(6, disk_desc.command_timeouts);
        				// The name is stored trimmed, while the delete pass compares stored names
        				// with node_name as it is.
        				prepStmt.diskErrorInsert.setString(7, disk_desc.node_name.trim());
        				prepStmt.diskErrorInsert.setInt(8, cur_system_id);
        				prepStmt.diskErrorInsert.setString(9, this_ctrl_wwn);
        				// Each insert runs at once rather than through the insert batch.
        				prepStmt.diskErrorInsert.executeUpdate();
        			}
        			else {
        				/*
        				 * There is atleast one row returned by the query.
        				 */
        				rs.first();
        				
        				if (prepStmt.diskThresholdSelect == null) {
        					prepStmt = new PrepStatement();
        				}
						
            			prepStmt.diskThresholdSelect.clearParameters();
            			prepStmt.diskThresholdSelect.setString(1, this_ctrl_wwn);
            			thresholdInfo = prepStmt.diskThresholdSelect.executeQuery();
            			
            			// Without a threshold row no check runs, but the counters are still
            			// updated below.
            			if (thresholdInfo.first()) {
            				
        				// Get the value of old_misc_error_count value from query
        				old_misc_error_count = rs.getInt("misc_error_count");
        				// Checks run only when the count rose since the stored value. An equal or
        				// lower count skips both the level and the rate check.
        				if (disk_desc.misc_error_count > old_misc_error_count)
        				{
            				
            				/*
            				 * Check if the value of misc_error_count has crossed the threshold value.
            				 * The error is set if the old_misc_error_count value is less than/equal
            				 * to the threshold and the current misc_error_count is greater than it.
            				 */
	        				misc_error_count_threshold = thresholdInfo.getInt("misc_error_count_threshold");
	        				if (misc_error_count_threshold != -1) {
	        					// Edge-triggered, so the message fires only on the pass that
	        					// crosses the threshold. With threshold 10, old 8 and new 12 it
	        					// fires; on the next pass old is 12 and it stays quiet.
	        					if ((disk_desc.misc_error_count > misc_error_count_threshold) && (old_misc_error_count <= misc_error_count_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Misc_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				misc_error_rate_threshold = thresholdInfo.getInt("misc_error_rate_threshold");
	        				if (misc_error_rate_threshold != -1) {
	        					// The rate is the increase since the stored row. With threshold 5,
	        					// old 20 and new 27, the delta of 7 sets the message.
	        					if ((disk_desc.misc_error_count - old_misc_error_count) > misc_error_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Misc_Errors"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				

        				// Stored counter columns are named differently from the descriptor fields
        				// and the threshold columns.
        				old_medium_errors = rs.getInt("medium_errors");
        				if (disk_desc.medium_errors > old_medium_errors)
        				{
	        				medium_errors_threshold = thresholdInfo.getInt("medium_errors_threshold");
	        				if (medium_errors_threshold != -1) {
	        					if ((disk_desc.medium_errors > medium_errors_threshold) && (old_medium_errors <= medium_errors_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Medium_Error"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
	        				
	        				medium_errors_rate_threshold = thresholdInfo.getInt("medium_errors_rate_threshold");
	        				if (medium_errors_rate_threshold != -1) {
	        					if ((disk_desc.medium_errors - old_medium_errors) > medium_errors_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Medium_Errors"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        					
	        				}
        				}
        				
        				old_cmds_aborted_target = rs.getInt("target_cmd_aborted");
        				if (disk_desc.commands_aborted_target > old_cmds_aborted_target)
        				{
	        				cmds_aborted_target_threshold = thresholdInfo.getInt("commands_aborted_target_threshold");
	        				if (cmds_aborted_target_threshold != -1) {
	        					if ((disk_desc.commands_aborted_target > cmds_aborted_target_threshold) && (old_cmds_aborted_target <= cmds_aborted_target_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				// The rate threshold column uses the cmds_ prefix, while the level
	        				// column uses commands_.
	        				cmds_aborted_target_rate_threshold = thresholdInfo.getInt("cmds_aborted_target_rate_threshold");
	        				if (cmds_aborted_target_rate_threshold != -1) {
	        					if ((disk_desc.commands_aborted_target - old_cmds_aborted_target) > cmds_aborted_target_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Aborted_Target"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				
        				old_cmds_aborted_initiator = rs.getInt("initiator_cmd_aborted");
        				if (disk_desc.commands_aborted_initiator > old_cmds_aborted_initiator)
        				{

	        				cmds_aborted_initiator_threshold = thresholdInfo.getInt("commands_aborted_initiator_threshold");
	        				if (cmds_aborted_initiator_threshold != -1) {
	        					if ((disk_desc.commands_aborted_initiator > cmds_aborted_initiator_threshold) && (old_cmds_aborted_initiator <= cmds_aborted_initiator_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				cmds_aborted_initiator_rate_threshold = thresholdInfo.getInt("cmds_aborted_initiator_rate_threshold");
	        				if (cmds_aborted_initiator_rate_threshold != -1) {
	        					if ((disk_desc.commands_aborted_initiator - old_cmds_aborted_initiator) > cmds_aborted_initiator_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Aborted_Initiator"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
        				
        				old_command_timeouts = rs.getInt("command_timeout");
        				if (disk_desc.command_timeouts > old_command_timeouts)
        				{
	        				command_timeouts_threshold = thresholdInfo.getInt("command_timeouts_threshold");
	        				if (command_timeouts_threshold != -1) {
	        					if ((disk_desc.command_timeouts > command_timeouts_threshold) && (old_command_timeouts <= command_timeouts_threshold)) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Command_Timeout"))
	        						.append(" ")
	        						.append(res.getString("count_on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
	        				
	        				command_timeouts_rate_threshold = thresholdInfo.getInt("command_timeouts_rate_threshold");
	        				if (command_timeouts_rate_threshold != -1) {
	        					if ((disk_desc.command_timeouts - old_command_timeouts) > command_timeouts_rate_threshold) {
	        						error = (new StringBuffer())
	        						.append(res.getString("Rate_of"))
	        						.append(" ")
	        						.append(res.getString("Commands_Timedout"))
	        						.append(" ")
	        						.append(res.getString("on_disk"))
	        						.append(" ")
	        						.append(disk_desc.node_name)
	        						.append(" ")
	        						.append(res.getString("has_exceeded_threshold_value"))
	        						.toString();

	        					}
	        				}
        				}
            			}

        				thresholdInfo.close();
        					        			
        				prepStmt.diskErrorUpdate.clearParameters();
        				// Parameters are positional: six counters, node_name, this_ctrl_wwn,
        				// then the six counters again, fourteen in all. Any reordering must
        				// match the placeholders of diskErrorUpdate.
        				stmt_index = 1;
        				disk_error_update = true;
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.misc_error_count);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.slow_commands);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.medium_errors);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.command_timeouts);
        				
        				prepStmt.diskErrorUpdate.setString(stmt_index++, disk_desc.node_name);
        				prepStmt.diskErrorUpdate.setString(stmt_index++, this_ctrl_wwn);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.misc_error_count);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.slow_commands);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.medium_errors);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_target);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.commands_aborted_initiator);
        				prepStmt.diskErrorUpdate.setInt(stmt_index++, disk_desc.command_timeouts);
        				// Queued here and executed once after all descriptors have been processed.
        				prepStmt.diskErrorUpdate.addBatch();
        			}		
        			
        			// Closes the per-disk query result before the next descriptor reuses rs.
        			rs.close();
        		}
        		
			        if (disk_error_insert == true) {
			        	prepStmt.diskErrorInsert.executeBatch();
			        }
			        if (disk_error_update == true) {
			        	prepStmt.diskErrorUpdate.executeBatch();
			        }
			        
		        } catch (SQLException ex) {
			        // Any SQLException ends the whole pass. Deletes already executed stay, but the
			        // pending update batch is never executed.
			        Convert.DisplayStackTrace(ex);
			        }
	}


	/*
	 * Refreshes the controller rows in the database from the current controller status,
	 * removing rows for controllers that have gone and recording duplicate cluster ids
	 * and firmware problems.
	 */
	void PopulateDatabase87()
	{
// Without controller status there is nothing to compare the stored rows against.
if (controlleralivestatus == null)
	return;
// An unchanged generation code means there is nothing new to write.
if (raidStatus != null && raid_generation_code == raidStatus.generation_code)
	return;
// Versions above 5 use the ctrlConfig statements, and lower versions use the ctrl statements.
if (this_ses_spec_version > 5)
{
    try
    {
    	rs = null;
    	// Replacing the static prepStmt affects every user of it, not just this instance.
    	if (prepStmt.ctrlConfigSelect == null) prepStmt = new PrepStatement();
    	prepStmt.ctrlConfigSelect.clearParameters();
    	prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
    	rs = prepStmt.ctrlConfigSelect.executeQuery();
    	String temp_name = "";
    	// This local shadows the found_flag field, which stays unchanged.
    	boolean found_flag = false;
    	ControllerDescriptor controller = null;
    	int c = -1;
    	//checking deleted controllers
    	while(rs.next())
    	{
    		temp_name = rs.getString("controller_cluster_id");
    		found_flag = false;
    		for(c=0; c<controlleralivestatus.number_descriptors; c++)
    		{
    			controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
    			// A stored row counts as still present if its cluster id equals either the cluster
    			// id or the unique id of a live controller.
    			if(temp_name.equals(controller.controller_cluster_id) || temp_name.equals(controller.controller_unique_id))
    			{
    				found_flag = true;
    				break;
    			}
    		}
    		if(!found_flag)
    		{
    			// deleted_uniques is static and is never cleared here, so names add up across
    			// calls.
    			deleted_uniques.add(temp_name);

    			if (prepStmt.ctrlConfigDelete == null) prepStmt = new PrepStatement();
    			prepStmt.ctrlConfigDelete.clearParameters();
    			prepStmt.ctrlConfigDelete.setString(1, temp_name);
    			prepStmt.ctrlConfigDelete.setString(2, this_ctrl_wwn);
    			prepStmt.ctrlConfigDelete.setInt(3, rs.getInt("slot_id"));
    			prepStmt.ctrlConfigDelete.execute();
    		}
    	}
    	rs.close();

    	//if the controller's cluster id exists just update otherwise insert into DB
    	if (prepStmt.ctrlConfigQuery == null) prepStmt = new PrepStatement();
    	if (prepStmt.ctrlConfigInsert == null) prepStmt = new PrepStatement();
    	if (prepStmt.ctrlConfigAliveUpdate == null) prepStmt = new PrepStatement();

    	// This discards statements left in the batch by a call that failed before executing it.
    	prepStmt.ctrlConfigAliveUpdate.clearBatch();
    	// These flags make sure executeBatch runs only when something was added.
    	boolean insert_batch = false;
    	boolean update_batch = false;
    	for(c=0; c<controlleralivestatus.number_descriptors; c++)
    	{
    		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
    		prepStmt.ctrlConfigQuery.clearParameters();
    		prepStmt.ctrlConfigQuery.setString(1, controller.controller_cluster_id);
    		prepStmt.ctrlConfigQuery.setString(2, this_ctrl_wwn);
    		rs = prepStmt.ctrlConfigQuery.executeQuery();
    		// first() is true when a row already exists for this cluster id and wwn, so the row is
    		// updated; otherwise a new row is inserted.
    		if(rs.first())
    		{
    			update_batch = true;
        		prepStmt.ctrlConfigAliveUpdate.clearParameters();
        		stmt_index = 1;
        		// The 24 parameters must follow the statement's placeholder order: 11 new values,
        		// then wwn, cluster id and unique id, then the same 10 values from slot id to
        		// power again.
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_unique_id);
        		// Integer.parseInt throws NumberFormatException on a non-numeric slot id; the
        		// catch below takes any Exception, so this ends the whole refresh and no batch
        		// runs.
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, controller.state);
        		prepStmt.ctrlConfigAliveUpdate.setLong(stmt_index++, controller.uptime);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.uptime_string);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_a);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_b);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.scsi_hdd);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.fault);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.ready);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.power);

        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, this_ctrl_wwn);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_cluster_id);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_unique_id);

        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, controller.state);
        		prepStmt.ctrlConfigAliveUpdate.setLong(stmt_index++, controller.uptime);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.uptime_string);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_a);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_b);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.scsi_hdd);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.fault);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.ready);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.power);
        		prepStmt.ctrlConfigAliveUpdate.addBatch();
    		}
    		else
    		{
    			insert_batch = true;
    			//inserting new controllers, the columns not known yet get default values
				prepStmt.ctrlConfigInsert.clearParameters();
				stmt_index=1;
				// The 35 parameters must follow the insert's placeholder order; only ids, slot,
				// state, uptime, wwn and the port and status flags come from the controller.
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.controller_unique_id);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.controller_cluster_id);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, 15);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setLong(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, controller.state);
				prepStmt.ctrlConfigInsert.setLong(stmt_index++, controller.uptime);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.uptime_string);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, this_ctrl_wwn);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.port_a);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.port_b);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.scsi_hdd);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.fault);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.ready);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.power);
				prepStmt.ctrlConfigInsert.addBatch();
    		}

            if(rs != null) rs.close();
            //checking 0000000000000000
            if(controller.controller_cluster_id.equals("0000000000000000") && (first_connection == true))
            {
            	// error holds a single message and each later check overwrites it, so S008 beats
            	// S009, which beats S003, when several apply.
            	error = res.getString("Error_Code") + " S003 : " + res.getString("Contact_Tech_Support");
            }
    	}

		// The batches run after the loop, so the duplicate check below sees the rows just
		// inserted.
		if(update_batch) prepStmt.ctrlConfigAliveUpdate.executeBatch();
		if(insert_batch) prepStmt.ctrlConfigInsert.executeBatch();

    	//checking duplicate cluster_ids
    	if (prepStmt.ctrlConfigSelect == null) prepStmt = new PrepStatement();
    	prepStmt.ctrlConfigSelect.clearParameters();
    	prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
    	rs = prepStmt.ctrlConfigSelect.executeQuery();
    	boolean dup_cluster_id = false;
    	controller = null;
    	int num_ids = 0;
    	String cont_cluster_id = "";
    	for(int i=0; i<controlleralivestatus.number_descriptors; i++)
    	{
    		// This rewinds so every live controller rescans all rows, which needs a scrollable
    		// result set.
    		rs.beforeFirst();
    		num_ids = 0;
    		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(i);
            while(rs.next())
            {
            	cont_cluster_id = rs.getString("controller_cluster_id");
            	if(cont_cluster_id.equals(controller.controller_cluster_id)) num_ids ++;
            }
            // Each controller should match one row; for stored ids A, A, B and live id A the count
            // is 2.
            if(num_ids > 1) dup_cluster_id = true;
    	}
        rs.close();
        if(dup_cluster_id && (first_connection == true))
        {
        	error = res.getString("Error_Code") + " S009 : " + res.getString("Contact_Tech_Support");
        }

    	if (prepStmt.ctrlConfigFirmwareSelect == null) prepStmt = new PrepStatement();
        prepStmt.ctrlConfigFirmwareSelect.clearParameters();
        prepStmt.ctrlConfigFirmwareSelect.setString(1, this_ctrl_wwn);
        ResultSet fw_rs = prepStmt.ctrlConfigFirmwareSelect.executeQuery();
        // last() followed by getRow() gives the row count; an empty result has no current row and
        // gives 0.
        fw_rs.last();
        int num_row = fw_rs.getRow();
        // Any count above one sets S008, whether or not first_connection is set.
        if(num_row > 1)
        {
        	error = res.getString("Error_Code") + " S008 : " + res.getString("Contact_Tech_Support");
        }
        fw_rs.close();

    }
    catch(Exception ex)
    {
    	Convert.DisplayStackTrace(ex);
    }
}
else
{
try
{
	rs = null;
	if (prepStmt.ctrlCluster == null) prepStmt = new PrepStatement();
	prepStmt.ctrlCluster.clearParameters();
	prepStmt.ctrlCluster.setString(1, this_ctrl_wwn);
	rs = prepStmt.ctrlCluster.executeQuery();
	// Rows are walked from last to first; afterLast and previous need a scrollable result set.
	rs.afterLast();
	String temp_name = "";
	boolean found_flag = false;
	ControllerDescriptor controller = null;
	int c = -1;
//checking deleted controllers
	while(rs.previous())
	{
		temp_name = rs.getString("controller_cluster_id");
		found_flag = false;
		for(c=0; c<controlleralivestatus.number_descriptors; c++)
		{
			controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
			if(temp_name.equals(controller.controller_cluster_id) || temp_name.equals(controller.controller_unique_id))
			{
				found_flag = true;
				break;
			}
		}
		if(!found_flag)
		{
			deleted_uniques.add(temp_name);

			if (prepStmt.ctrlDelete == null) prepStmt = new PrepStatement();
			prepStmt.ctrlDelete.clearParameters();
			prepStmt.ctrlDelete.setString(1, temp_name);
			prepStmt.ctrlDelete.setString(2, this_ctrl_wwn);
			prepStmt.ctrlDelete.execute();
		}
	}
	rs.close();

//updating the controller rows
	if (prepStmt.ctrlUpdate == null) prepStmt = new PrepStatement();
	prepStmt.ctrlUpdate.clearBatch();
	for(c=0; c<controlleralivestatus.number_descriptors; c++)
	{
		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
		prepStmt.ctrlUpdate.clearParameters();
		stmt_index = 1;
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.controller_cluster_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.controller_unique_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.uptime_string);
		// The slot id is bound as a string here, while the other branch parses it to an int.
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.slot_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.uptime_string);
		prepStmt.ctrlUpdate.setString(stmt_index++, this_ctrl_wwn);
		prepStmt.ctrlUpdate.addBatch();
		//checking 0000000000000000
		if(controller.controller_cluster_id.equals("0000000000000000") && (first_connection == true))
		{
			error = res.getString("Error_Code") + " S003 : " + res.getString("Contact_Tech_Support");
		}
	}
	prepStmt.ctrlUpdate.executeBatch();

//checking duplicate cluster_ids
	if (prepStmt.ctrlQuery == null) prepStmt = new PrepStatement();
	prepStmt.ctrlQuery.clearParameters();
	prepStmt.ctrlQuery.setString(1, this_ctrl_wwn);
	rs = prepStmt.ctrlQuery.executeQuery();
	boolean dup_cluster_id = false;
	controller = null;
	int num_ids = 0;
	String cont_cluster_id = "";
	for(int i=0; i<controlleralivestatus.number_descriptors; i++)
	{
		rs.beforeFirst();
		num_ids = 0;
		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(i);
		while(rs.next())
		{
			cont_cluster_id = rs.getString("controller_cluster_id");
			if(cont_cluster_id.equals(controller.controller_cluster_id)) num_ids ++;
		}
		if(num_ids > 1) dup_cluster_id = true;
	}
	rs.close();
	if(dup_cluster_id && (first_connection == true))
	{
		error = res.getString("Error_Code") + " S009 : " + res.getString("Contact_Tech_Support");
	}

	if (prepStmt.ctrlFirmwareSelect == null) prepStmt = new PrepStatement();
	prepStmt.ctrlFirmwareSelect.clearParameters();
	prepStmt.ctrlFirmwareSelect.setString(1, this_ctrl_wwn);
	ResultSet fw_rs = prepStmt.ctrlFirmwareSelect.executeQuery();
	fw_rs.last();
	int num_row = fw_rs.getRow();
	if(num_row > 1)
	{
		error = res.getString("Error_Code") + " S008 : " + res.getString("Contact_Tech_Support");
	}
	fw_rs.close();
}
catch(SQLException ex)
{
	// This branch catches only SQLException, so a runtime exception, such as a null
	// controller_cluster_id reaching equals, leaves the method.
	Convert.DisplayStackTrace(ex);
}
}
	}

	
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
					raid_prof_desc = (RaidProfileDescriptor)raidprofile.raid_profile_descriptor.get(p);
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
				raid_prof_desc = (RaidProfileDescriptor)raidprofile.raid_profile_descriptor.get(p);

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
					user_descriptor = (UserDescriptor)san_user.user_descriptor.get(n);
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
				user_descriptor = (UserDescriptor)san_user.user_descriptor.get(n);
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


	void PopulateDatabase8b()
    {
        try
        {
            ResultSet rs = null;
            // With no licence data, nothing is deleted or written, so existing licence rows stay
            // as they are.
            if (this.san_licence == null)
                return;

            // Delete old entries which aren't relevant
			if (prepStmt.licenceQuery == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceQuery.clearParameters();
			prepStmt.licenceQuery.setString(1, this_ctrl_wwn);

			rs = prepStmt.licenceQuery.executeQuery();

            // The backwards walk below needs a scrollable result set; afterLast() and previous()
            // throw on a forward-only one. Rows are visited from last to first.
            rs.afterLast();

            // Prepare a batch delete
            if (prepStmt.licenceDelete == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceDelete.clearBatch();

            boolean licence_delete_batch = false;

            String temp_name1 = "";
            String temp_name2 = "";

            boolean found_flag = false;
            int c = -1;
            LicenceDescriptor san_descriptor = null;

            while (rs.previous()) {
            	temp_name1 = rs.getString("product_unique_id");
            	temp_name2 = rs.getString("system_wwn");

            	found_flag = false;
            	for (c = 0; c < this.san_licence.num_licence_desc; c++) {
            		san_descriptor = (LicenceDescriptor)(this.san_licence.licence_descriptor.get(c));

            		// The stored key is taken to be an upper-case product id and a lower-case WWN,
            		// the same case the insert below writes. A row stored in any other case never
            		// matches, so it is queued for deletion.
            		if( temp_name1.equals(san_descriptor.product_unique.toUpperCase()) &&
            				temp_name2.equals(san_descriptor.san_wwn.toLowerCase())) {
            			found_flag = true;
            			break;
            		}
            	}

            	if(!found_flag) {
            		licence_delete_batch = true;
					prepStmt.licenceDelete.clearParameters();
					prepStmt.licenceDelete.setString(1, temp_name1);
					prepStmt.licenceDelete.setString(2, temp_name2);
					prepStmt.licenceDelete.setString(3, this_ctrl_wwn);
            		prepStmt.licenceDelete.addBatch();
            	}
            }

	    	// The batch runs only when at least one row was queued, so an empty batch is never
	    	// executed.
	    	if(licence_delete_batch)
	    		prepStmt.licenceDelete.executeBatch();

            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            if (prepStmt.licenceInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceInsert.clearBatch();
            boolean licence_insert_batch = false;

            // Prepare a batch update
            if (prepStmt.licenceUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.licenceUpdate.clearBatch();
            boolean licence_update_batch = false;

            // This local shadows the num_rows field, unlike in the page methods below, where the
            // field itself is overwritten.
            int num_rows = -1;

            for (c = 0; c < this.san_licence.num_licence_desc; c++)
            {
                san_descriptor = (LicenceDescriptor)(this.san_licence.licence_descriptor.get(c));

				if (prepStmt.licenceSelect == null)
					prepStmt = new PrepStatement();
				prepStmt.licenceSelect.clearParameters();

				prepStmt.licenceSelect.setString(1, san_descriptor.product_unique.toUpperCase());
				prepStmt.licenceSelect.setString(2, san_descriptor.san_wwn.toLowerCase());
				prepStmt.licenceSelect.setString(3, this_ctrl_wwn);

				rs = prepStmt.licenceSelect.executeQuery();

                // last() followed by getRow() gives the row count. For three matching rows it
                // returns 3. For no rows, last() finds nothing and getRow() returns 0, which
                // selects the insert branch.
                rs.last();
                num_rows = rs.getRow();
                rs.close();

                if (num_rows == 0) {
                    licence_insert_batch = true;
					prepStmt.licenceInsert.clearParameters();

					// stmt_index is an instance field shared by every statement. It must be reset
					// to 1 before each binding, or the indexes would carry on from the last
					// statement.
					stmt_index = 1;
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.product_type);
					prepStmt.licenceInsert.setString(stmt_index++, san_descriptor.product_unique.toUpperCase());
					prepStmt.licenceInsert.setString(stmt_index++, san_descriptor.san_wwn.toLowerCase());
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.licence_num);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.flags);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.expiry_day);
					prepStmt.licenceInsert.setInt(stmt_index++, san_descriptor.year);
					prepStmt.licenceInsert.setInt(stmt_index++, cur_system_id);
					prepStmt.licenceInsert.setString(stmt_index++, this_ctrl_wwn);

                    prepStmt.licenceInsert.addBatch();
                }
                else {
                    licence_update_batch = true;
                    prepStmt.licenceUpdate.clearParameters();
                    prepStmt.licenceUpdate.setInt(1, san_descriptor.product_type);
                    prepStmt.licenceUpdate.setString(2, san_descriptor.product_unique.toUpperCase());
                    prepStmt.licenceUpdate.setString(3, san_descriptor.san_wwn.toLowerCase());
                    prepStmt.licenceUpdate.setInt(4, san_descriptor.licence_num);
                    prepStmt.licenceUpdate.setInt(5, san_descriptor.flags);
                    prepStmt.licenceUpdate.setString(6, san_descriptor.product_unique);
                    prepStmt.licenceUpdate.setString(7, san_descriptor.san_wwn.toLowerCase());
                    prepStmt.licenceUpdate.setString(8, this_ctrl_wwn);
                    prepStmt.licenceUpdate.addBatch();
                }
            }

            // Updates are executed before inserts. The two batches touch different keys, because
            // each key was sent to only one of them.
            if (licence_update_batch)
                prepStmt.licenceUpdate.executeBatch();

            if (licence_insert_batch)
                prepStmt.licenceInsert.executeBatch();
            }
            catch (SQLException ex)
        {
        	// A failure is only printed and the method returns normally. Deletes or batches that
        	// already ran are not rolled back here, so the tables can be left part-way through the
        	// sync.
        	Convert.DisplayStackTrace(ex);
        }
    }


    void PopulateDatabase8f()
    {
        if (generationcode == null)
            return;

        try
        {
            rs = null;

            //Increment the SES spec version number to denote the data has changed.
            if (inc_ses_spec)
                generationcode.ses_spec_version++;

			if (prepStmt.SesSpecUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.SesSpecUpdate.clearParameters();

			stmt_index = 1;
			// The version is bound twice, as parameters 1 and 3. The binding order must match the
			// placeholders in SesSpecUpdate.
			prepStmt.SesSpecUpdate.setInt(stmt_index++, generationcode.ses_spec_version);
			prepStmt.SesSpecUpdate.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.SesSpecUpdate.setInt(stmt_index++, generationcode.ses_spec_version);

			prepStmt.SesSpecUpdate.executeUpdate();

            // Delete old entries which aren't relevant
			if (prepStmt.genSelect == null)
				prepStmt = new PrepStatement();
			prepStmt.genSelect.clearParameters();

			prepStmt.genSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.genSelect.executeQuery();
            rs.afterLast();
            int temp_page = -1;
            boolean found_flag = false;
            PageDescriptor page_descriptor = null;

            int d = -1;
            while (rs.previous())
            {
                temp_page = rs.getInt("page_number");

                found_flag = false;
                for (d = 0; d < generationcode.number_descriptors; d++)
                {
                    page_descriptor = (PageDescriptor)(generationcode.page_descriptor.get(d));

                    if (temp_page == page_descriptor.page_number)
                    {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag)
                {
    				// Unlike the licence deletes, each stale page is deleted at once instead of
    				// being batched.
    				if (prepStmt.genDelete == null)
    					prepStmt = new PrepStatement();
    				prepStmt.genDelete.clearParameters();

    				prepStmt.genDelete.setInt(1, temp_page);
    				prepStmt.genDelete.setString(2, this_ctrl_wwn);

    				prepStmt.genDelete.execute();
                }
            }
            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            boolean insert_batch = false;

			if (prepStmt.genInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.genInsert.clearBatch();

            // Prepare a batch update
            boolean update_batch = false;

			if (prepStmt.genUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.genUpdate.clearBatch();

			// The statement is checked once, before the loop, and then reused for every
			// descriptor.
			if (prepStmt.genSelectPage == null)
				prepStmt = new PrepStatement();

            for (d = 0; d < generationcode.number_descriptors; d++)
            {
                page_descriptor = (PageDescriptor)(generationcode.page_descriptor.get(d));

    			prepStmt.genSelectPage.clearParameters();
    			prepStmt.genSelectPage.setInt(1, page_descriptor.page_number);
    			prepStmt.genSelectPage.setString(2, this_ctrl_wwn);
    			rs = prepStmt.genSelectPage.executeQuery();

                rs.last();
                // This writes the num_rows field, so the count of the last page checked remains
                // after the method returns.
                num_rows = rs.getRow();
                rs.close();

                if (num_rows == 0)
                {
    				prepStmt.genInsert.clearParameters();
    				prepStmt.genInsert.setInt(1, page_descriptor.page_number);
    				prepStmt.genInsert.setLong(2, page_descriptor.generation_code);
    				prepStmt.genInsert.setInt(3, cur_system_id);
    				prepStmt.genInsert.setString(4, this_ctrl_wwn);

    				prepStmt.genInsert.addBatch();

                    insert_batch = true;
                }
                else
                {
    				prepStmt.genUpdate.clearParameters();
        			stmt_index = 1;
        			prepStmt.genUpdate.setLong(stmt_index++, page_descriptor.generation_code);
        			prepStmt.genUpdate.setInt(stmt_index++, page_descriptor.page_number);
        			prepStmt.genUpdate.setLong(stmt_index++, page_descriptor.generation_code);
        			prepStmt.genUpdate.setString(stmt_index++, this_ctrl_wwn);

    				prepStmt.genUpdate.addBatch();

                    update_batch = true;
                }
            }

            if (insert_batch)
			{
				prepStmt.genInsert.executeBatch();
			}

            if (update_batch)
			{
				prepStmt.genUpdate.executeBatch();
			}
        }
        catch (SQLException ex)
        {
        	Convert.DisplayStackTrace(ex);
        }
    }


    void PopulateDatabase90(ExtendedUpdate extended_update)
    {
        if (extended_update == null)
            return;

        try
        {
            rs = null;

            //Increment the SES spec version number to denote the data has changed.
            if (inc_ses_spec)
                extended_update.raidtec_ses_version++;

			if (prepStmt.SesSpecUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.SesSpecUpdate.clearParameters();

			stmt_index = 1;
			// This method uses its own version counter and writes it through the same
			// SesSpecUpdate statement as the generation-code page.
			prepStmt.SesSpecUpdate.setInt(stmt_index++, extended_update.raidtec_ses_version);
			prepStmt.SesSpecUpdate.setString(stmt_index++, this_ctrl_wwn);
			prepStmt.SesSpecUpdate.setInt(stmt_index++, extended_update.raidtec_ses_version);

			prepStmt.SesSpecUpdate.executeUpdate();

            // Delete old entries which aren't relevant
			if (prepStmt.exUpdateSelect == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateSelect.clearParameters();

			prepStmt.exUpdateSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.exUpdateSelect.executeQuery();

            rs.afterLast();
            int temp_page = -1;
            boolean found_flag = false;
            ExtendedUpdateDescriptor update_descriptor = null;

            int d = -1;
            while (rs.previous())
            {
                temp_page = rs.getInt("page_number");

                found_flag = false;
                for (d = 0; d < extended_update.num_desc; d++)
                {
                    update_descriptor = (ExtendedUpdateDescriptor)(extended_update.update_descriptors.get(d));

                    if (temp_page == update_descriptor.page_number)
                    {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag)
                {
    				if (prepStmt.exUpdateDelete == null)
    					prepStmt = new PrepStatement();
    				prepStmt.exUpdateDelete.clearParameters();

    				prepStmt.exUpdateDelete.setInt(1, temp_page);
    				prepStmt.exUpdateDelete.setString(2, this_ctrl_wwn);

    				prepStmt.exUpdateDelete.execute();
                }
            }
            rs.close();

            // Now insert or update values

            // Prepare a batch insert
            boolean insert_batch = false;

			if (prepStmt.exUpdateInsert == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateInsert.clearBatch();

            // Prepare a batch update
            boolean update_batch = false;

			if (prepStmt.exUpdateUpdate == null)
				prepStmt = new PrepStatement();
			prepStmt.exUpdateUpdate.clearBatch();

			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();
            for (d = 0; d < extended_update.num_desc; d++)
            {
                update_descriptor = (ExtendedUpdateDescriptor)(extended_update.update_descriptors.get(d));

    			prepStmt.exUpdateSelectPage.clearParameters();
    			
    			prepStmt.exUpdateSelectPage.setInt(1, update_descriptor.page_number);
    			prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);

    			rs = prepStmt.exUpdateSelectPage.executeQuery();

                rs.last();
                num_rows = rs.getRow();

                // The result set is closed before branching, because the same select is run again
                // for the next descriptor.
                rs.close();

                if (num_rows == 0)
                {
					prepStmt.exUpdateInsert.clearParameters();

					prepStmt.exUpdateInsert.setInt(1, update_descriptor.page_number);
					prepStmt.exUpdateInsert.setInt(2, update_descriptor.flags);
					prepStmt.exUpdateInsert.setLong(3, update_descriptor.update);
					prepStmt.exUpdateInsert.setLong(4, update_descriptor.generation_code);
					prepStmt.exUpdateInsert.setString(5, this_ctrl_wwn);

                    prepStmt.exUpdateInsert.addBatch();

                    insert_batch = true;
                }
                else
                {
                	prepStmt.exUpdateUpdate.clearParameters();

					stmt_index = 1;
					// generation_code, update and flags are each bound twice. The eight positions
					// must stay in step with the placeholders in exUpdateUpdate.
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.generation_code);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.update);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.flags);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.page_number);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.generation_code);
					prepStmt.exUpdateUpdate.setLong(stmt_index++, update_descriptor.update);
					prepStmt.exUpdateUpdate.setInt(stmt_index++, update_descriptor.flags);
					prepStmt.exUpdateUpdate.setString(stmt_index++, this_ctrl_wwn);

    				prepStmt.exUpdateUpdate.addBatch();

                    update_batch = true;
                }
            }

            if (insert_batch)
			{
				prepStmt.exUpdateInsert.executeBatch();
			}

            if (update_batch)
			{
				prepStmt.exUpdateUpdate.executeBatch();
			}
        }
        catch (SQLException ex)
        {
        	Convert.DisplayStackTrace(ex);
        }
    }

	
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
							case RaidDescriptor.INITIALIZING: 
							{
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("Init_finished_on_RAID")+" "+display_label+".";									
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEGRADED: 
									{										
										error = res.getString("Init_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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
							case RaidDescriptor.REBUILDING:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("Rebuild_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEGRADED: 
									{										
										error = res.getString("Rebuild_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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
							case RaidDescriptor.GOOD: 
							{								
								switch (raid_ext_desc.hl_state)
								{									
									case RaidDescriptor.DEGRADED: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("has_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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
							case RaidDescriptor.DEGRADED:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.REBUILDING: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("rebuilding");
										logError = true;
										
										break;
									}
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("Rebuild_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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
							case RaidDescriptor.DEAD: 
							{								
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.REBUILDING: 
									{										
										error = res.getString("RAID")+" "+display_label+" "+res.getString("rebuilding");
										logError = true;
										
										break;
									}
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("RAID")+" "+display_label+res.getString("now_good");
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEGRADED: 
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
							case RaidDescriptor.EXPANDING:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("Expand_on_RAID")+" "+display_label+" "+res.getString("finished");
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEGRADED: 
									{										
										error = res.getString("Expand_on_RAID")+" "+display_label+" "+res.getString("stopped")+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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
							case RaidDescriptor.VERIFY:
							{								
								switch (raid_ext_desc.hl_state)
								{
									case RaidDescriptor.GOOD: 
									{										
										error = res.getString("Verify_finished_on_RAID")+" "+display_label+".";
										logError = true;
										
										break;
									}
									case RaidDescriptor.DEGRADED: 
									{										
										error = res.getString("Verify_failed_on_RAID")+" "+display_label+""+" - "+res.getString("RAID_degraded");
										logError = true;
										
										diskCheck = true;
										
										break;
									}
									case RaidDescriptor.DEAD: 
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


    /**
     * populates controller_configuration table
     * this table holds serial numbers/cluster ids of all controllers
     */
    void PopulateDatabase97() {

        // Without a configuration nothing is deleted or written, and neither the event refresh nor
        // the menu update runs.
        if (this.controller_configuration == null) {
            return;
        }


        try {
            ControllerConfigDescriptor controller;
            String temp_name;
            boolean found_flag;
            int c, slot_id;
            rs = null;

            /*******************************
             * delete old controller data *
             *******************************/
            if (prepStmt.ctrlConfigSelect == null) {
                // The whole holder is replaced, not only the missing statement, so every statement
                // used after this point comes from the new instance.
                prepStmt = new PrepStatement();
            }

            prepStmt.ctrlConfigSelect.clearParameters();
            prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
            rs = prepStmt.ctrlConfigSelect.executeQuery();
            temp_name = "";
            found_flag = false;
            controller = null;
            c = -1;
            while (rs.next()) {
                temp_name = rs.getString("controller_cluster_id");
                slot_id = rs.getInt("slot_id");
                found_flag = false;
                for (c = 0; c < controller_configuration.num_desc; c++) {
                    controller = (ControllerConfigDescriptor) controller_configuration.controller_descriptor.get(c);
                    // temp_name comes from getString, which returns null for SQL NULL. Stored rows
                    // therefore need a non-null controller_cluster_id, or equals throws a runtime
                    // exception that the SQLException handler does not catch.
                    if ((temp_name.equals(controller.controller_cluster_id))
                            || (temp_name.equals(controller.controller_serial_number))) {
                        // A name match with a different slot leaves found_flag false and still
                        // breaks, so the stored row is deleted and written again for the new slot.
                        // Only the first descriptor whose cluster id or serial number matches is
                        // compared by slot.
                        if (slot_id == controller.slot_id) {
                            found_flag = true;
                        }
                        break;
                    }
                }
                if (!found_flag) {
                    if (prepStmt.ctrlConfigDelete == null) {
                        prepStmt = new PrepStatement();
                    }

                    prepStmt.ctrlConfigDelete.clearParameters();
                    prepStmt.ctrlConfigDelete.setString(1, temp_name);
                    prepStmt.ctrlConfigDelete.setString(2, this_ctrl_wwn);
                    prepStmt.ctrlConfigDelete.setInt(3, slot_id);
                    prepStmt.ctrlConfigDelete.execute();
                }
            }
            rs.close();

            /*********************************
             * write current controller records *
             *********************************/
            if (prepStmt.ctrlConfigUpdate == null) {
                prepStmt = new PrepStatement();
            }
            // Clears entries left from an earlier pass that failed before its executeBatch, so
            // they are not sent again.
            prepStmt.ctrlConfigUpdate.clearBatch();
            for (c = 0; c < controller_configuration.num_desc; c++) {
                controller = (ControllerConfigDescriptor) controller_configuration.controller_descriptor.get(c);

                prepStmt.ctrlConfigUpdate.clearParameters();

                // controller_configuration table
                stmt_index = 1;
                // Binding order must match the placeholders of ctrlConfigUpdate: 24 descriptor
                // fields, then this_ctrl_wwn and the cluster id, then the same 24 fields again, 50
                // parameters in all, so stmt_index ends at 51. Adding a field means adding it to
                // both blocks.
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_serial_number);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.slot_id);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.this_board);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.controller_hardware);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit32);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit64);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.board_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.lattice_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.number_of_wings);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.channels_per_wing);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.model_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_vendor);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_speed);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_memory_mb);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.memory_per_wing);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.raid_acceleration_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.acceleration_version);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.raid_acceleration_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.firmware_version);
                prepStmt.ctrlConfigUpdate.setLong(stmt_index++, controller.reboot_count);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.product_code);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_vendor_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_product_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_cluster_id);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_serial_number);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.slot_id);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.this_board);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.controller_hardware);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit32);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit64);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.board_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.lattice_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.number_of_wings);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.channels_per_wing);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.model_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_vendor);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_speed);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_memory_mb);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.memory_per_wing);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.raid_acceleration_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.acceleration_version);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.raid_acceleration_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.firmware_version);
                prepStmt.ctrlConfigUpdate.setLong(stmt_index++, controller.reboot_count);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.product_code);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_vendor_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_product_name);
                prepStmt.ctrlConfigUpdate.addBatch();

                // Ends up holding the last descriptor's hardware type. With no descriptors it
                // keeps its previous value.
                hardware_type = controller.controller_hardware;

            }
            // With no descriptors the batch is empty, and the stale rows removed above are not
            // replaced.
            prepStmt.ctrlConfigUpdate.executeBatch();

            // refresh all events for this controller
            if (SesThread.log_thread != null) {
                // Runs only after the controller rows have been written, so the refresh sees the
                // current configuration.
                SesThread.log_thread.refreshAllEvents(this_ctrl_wwn);
            }
            if (AppSettings.updateMenus) {
                MainApp.menuBar.addProductSpecificMenus();
                // Cleared so the product menus are added once, until another part of the program
                // sets the flag again.
                AppSettings.updateMenus = false;
            }

        } catch (SQLException ex) {
            // Any SQL failure ends the pass. The result set is left open if the failure comes
            // before its close.
            Convert.DisplayStackTrace(ex);
        }

    }


    /**
     * writes the logical volume descriptors of this controller to the database
     */
    void PopulateDatabase9f() {

        // Without an LV configuration no stale LV rows are removed.
        if (lv_configuration == null) {
            return;
        }

        try {
            int d;
            LVDescriptor lv_descriptor = null;
            ResultSet rs = null;

            // clean up LVs that have been deleted on the connected controller board(s)
            if (prepStmt.lvQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvQuery.clearParameters();
            prepStmt.lvQuery.setString(1, this_ctrl_wwn);
            rs = prepStmt.lvQuery.executeQuery();
            // The result set is walked backwards from after the last row, so lvQuery must yield a
            // scrollable result set. Stale rows are deleted while it is still open.
            rs.afterLast();
            String lv_unique = "";
            String parent_unique = "";
            boolean found_flag = false;
            d = -1;
            lv_descriptor = null;
            while (rs.previous()) {
                lv_unique = rs.getString("lv_unique");
                parent_unique = rs.getString("parent_unique");
                found_flag = false;
                for (d = 0; d < lv_configuration.num_lvs; d++) {
                    lv_descriptor = (LVDescriptor) lv_configuration.lv_descriptors.get(d);
                    // A null lv_unique or parent_unique in a stored row throws here. The broad
                    // handler below catches it and ends the whole pass.
                    if (lv_unique.equals(lv_descriptor.lv_unique)
                            && parent_unique.equals(lv_descriptor.parent_unique)) {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag) {
                    if (prepStmt.lvDelete == null) {
                        prepStmt = new PrepStatement();
                    }
                    prepStmt.lvDelete.clearParameters();
                    prepStmt.lvDelete.setString(1, lv_unique);
                    prepStmt.lvDelete.setString(2, parent_unique);
                    prepStmt.lvDelete.setString(3, this_ctrl_wwn);
                    prepStmt.lvDelete.execute();
                }
            }
            rs.close();

            boolean insert_batch = false;
            if (prepStmt.lvInsert == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvInsert.clearBatch();

            boolean update_batch = false;
            if (prepStmt.lvUpdate == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvUpdate.clearBatch();

            int num_rows = -1;
            for (d = 0; d < lv_configuration.num_lvs; d++) {

                lv_descriptor = (LVDescriptor) lv_configuration.lv_descriptors.get(d);

                // SES spec version 6 and older need the LV device converted
                if (this_ses_spec_version <= 6) {
                    // Runs before the select and the binds, so the lv_device stored is the
                    // converted value. It is applied again each time this method runs on the same
                    // descriptor.
                    lv_descriptor.convertLVDevice();
                }

                // determine whether to insert or update
                if (prepStmt.lvSelect == null) {
                    prepStmt = new PrepStatement();
                }

                prepStmt.lvSelect.clearParameters();
                prepStmt.lvSelect.setString(1, lv_descriptor.lv_unique);
                prepStmt.lvSelect.setString(2, lv_descriptor.parent_unique);
                prepStmt.lvSelect.setString(3, this_ctrl_wwn);
                rs = prepStmt.lvSelect.executeQuery();

                // Moving to the last row and reading its number gives the row count. With no rows
                // getRow returns 0, which selects the insert branch. This also needs a scrollable
                // result set.
                rs.last();
                num_rows = rs.getRow();
                rs.close();

                // if we didn't find the LV create it
                if (num_rows == 0) {

                    stmt_index = 1;
                    prepStmt.lvInsert.clearParameters();
                    // Binding order must match the 16 placeholders of lvInsert.
                    prepStmt.lvInsert.setString(stmt_index++, this_ctrl_wwn);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.len);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.lv_unique);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.parent_device);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.parent_unique);
                    prepStmt.lvInsert.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[3]);
                    prepStmt.lvInsert.addBatch();
                    insert_batch = true;

                } else {

                    prepStmt.lvUpdate.clearParameters();

                    stmt_index = 1;
                    // Binding order must match lvUpdate: 11 column values, then lv_unique,
                    // parent_unique and this_ctrl_wwn, then the same 11 values again, 25
                    // parameters in all.
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvUpdate.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[3]);

                    // specify where clause for the lv
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.lv_unique);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.parent_unique);
                    prepStmt.lvUpdate.setString(stmt_index++, this_ctrl_wwn);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvUpdate.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[3]);

                    prepStmt.lvUpdate.addBatch();
                    update_batch = true;
                }
            }

            // Updates run before inserts. The flags skip executing a batch that received no rows.
            if (update_batch) {
                prepStmt.lvUpdate.executeBatch();
            }
            if (insert_batch) {
                prepStmt.lvInsert.executeBatch();
            }

        } catch (Exception ex) {
            // Catches every exception, so a failed LV pass leaves whatever batches were already
            // executed in place.
            Convert.DisplayStackTrace(ex);
        }
    }


	/**
	 * Works in two passes. The first deletes rows whose disk is no longer reported. The second
	 * batches an update for each known disk and an insert for each new one. Returns without
	 * touching the database when disk_status is null. Any exception is passed to
	 * Convert.DisplayStackTrace and swallowed, so batches not yet executed are dropped.
	 */
	void PopulateDatabase99()
	{
		if(disk_status == null)
		{
			return;
		}
		try
		{
			ResultSet rs = null;
			if(prepStmt.diskstatusQuery == null)
			{
				prepStmt = new PrepStatement();
			}
			prepStmt.diskstatusQuery.clearParameters();
			prepStmt.diskstatusQuery.setString(1, this_ctrl_wwn);
			rs = prepStmt.diskstatusQuery.executeQuery();
			// Moving past the last row lets rs.previous() walk the rows from last to first. JDBC
			// rejects afterLast() on a forward-only result set, so diskstatusQuery must be
			// prepared scrollable.
			rs.afterLast();

			String disk_unique = "";
			boolean found_flag = false;
			int d = -1;
			DiskStatusDescriptor disk_descriptor = null;
			while(rs.previous())
			{
				disk_unique = rs.getString("disk_unique");
				found_flag = false;
				// Linear scan per row, so cost is rows times num_desc. For example, 20 rows
				// against 20 descriptors makes up to 400 string comparisons.
				for(d = 0; d < disk_status.num_desc; ++d)
				{
					disk_descriptor = (DiskStatusDescriptor)disk_status.disk_descriptor.get(d);
					if(disk_unique.equals(disk_descriptor.unique_id))
					{
						found_flag = true;
						break;
					}
				}

				// Only rows with no descriptor of the same unique_id are deleted. The delete is
				// keyed by unique id and controller, so rows of other controllers stay untouched.
				if(found_flag == false)
				{
					if(prepStmt.diskstatusDelete == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.diskstatusDelete.clearParameters();
					prepStmt.diskstatusDelete.setString(1,disk_unique);
					prepStmt.diskstatusDelete.setString(2, this_ctrl_wwn);
					prepStmt.diskstatusDelete.execute();
				}
			}
			rs.close();

			String model;

			boolean insert_batch = false;
			if(prepStmt.diskstatusInsert == null)
			{
				prepStmt = new PrepStatement();
			}
			// Drops any batch left over from an earlier call that failed before executeBatch.
			// Without it, stale rows would be sent with this call's batch.
			prepStmt.diskstatusInsert.clearBatch();

			boolean update_batch = false;
			if(prepStmt.diskstatusUpdate == null)
			{
				prepStmt = new PrepStatement();
			}
			// Cleared for the same reason as the insert batch.
			prepStmt.diskstatusUpdate.clearBatch();

			int num_rows = -1;
			DiskChecker diskChecker = new DiskChecker();

			for(d = 0; d < disk_status.num_desc; ++d)
			{
				disk_descriptor = (DiskStatusDescriptor)disk_status.disk_descriptor.get(d);
				model = disk_descriptor.model;
				// Descriptors whose model contains "expander", in any letter case, are never
				// selected, updated or inserted. Their existing rows still survive the delete
				// pass, because their unique_id is found among the descriptors.
				if(model.toLowerCase().indexOf("expander") < 0)
				{
					if(prepStmt.diskstatusSelect == null)
					{
						prepStmt = new PrepStatement();
					}
					prepStmt.diskstatusSelect.clearParameters();
					prepStmt.diskstatusSelect.setString(1,disk_descriptor.unique_id);
					prepStmt.diskstatusSelect.setString(2, this_ctrl_wwn);
					rs = prepStmt.diskstatusSelect.executeQuery();
					// rs.first() also needs a scrollable result. A row for this disk and
					// controller means update; no row means insert.
					if(rs.first() == true)
					{
						// oldState is a field, so after the call it holds the status of the last
						// disk that already had a row.
						oldState = rs.getInt("status");
						error = "";
						// A message is composed only when the stored status differs from the
						// reported one. Only codes 0, 1, 2, 4 and 128 produce text; any other pair
						// leaves error empty.
						if(oldState != disk_descriptor.status)
						{
							if(disk_descriptor.status != DiskStatusDescriptor.DISK_ACCESS_OK)
							{
							}
							// The disk condition has changed
							switch(oldState)
							{
								case DiskStatusDescriptor.DISK_ACCESS_OK:
									switch(disk_descriptor.status)
									{
										case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
											error = res.getString("it_is_recommended_that")+
												res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+
												res.getString("be_replaced");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+
												" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+
												res.getString("is_unusable");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_MISSING:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
									switch(disk_descriptor.status)
									{
										case DiskStatusDescriptor.DISK_ACCESS_OK:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_MISSING:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
									switch(disk_descriptor.status)
									{
										case DiskStatusDescriptor.DISK_ACCESS_OK:
											error = res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
											error = res.getString("it_is_recommended_that")+
												res.getString("Disk")+" "+
												disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+
												res.getString("be_replaced");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_MISSING:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
										case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									break;
								case DiskStatusDescriptor.DISK_ACCESS_MISSING:
									switch(disk_descriptor.status)
									{
										case DiskStatusDescriptor.DISK_ACCESS_OK:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
												res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+res.getString("operating_normally");
												error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_inserted_at")+
													res.getString("Bay")+" "+(disk_descriptor.bay+1)+"  "+res.getString("in_Enclosure")+
													" "+disk_descriptor.cabinet+".";
											break;
										case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
											error = res.getString("it_is_recommended_that")+
											res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("be_replaced");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
											error = res.getString("Disk")+" "+res.getString("sn_model")+"("+
												disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
												res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+
												res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unsupported");
											break;
									}
									// falls through
								case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
									switch(disk_descriptor.status)
									{
										case DiskStatusDescriptor.DISK_ACCESS_OK:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("operating_normally");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
											error = res.getString("it_is_recommended_that")+
											res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("be_replaced");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
											res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
											" "+disk_descriptor.cabinet+res.getString("is_unusable");
											break;
										case DiskStatusDescriptor.DISK_ACCESS_MISSING:
											error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
												res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
												" "+disk_descriptor.cabinet+".";
											break;
									}
									break;
								default:
									break;
							}
						}
						// stmt_index restarts at 1 for every disk. The update expects 38
						// placeholders in exactly this order: 18 descriptor values, then unique_id
						// and this_ctrl_wwn, then the same 18 values again. Adding a column means
						// changing both runs and the prepared SQL together.
						prepStmt.diskstatusUpdate.clearParameters();
						stmt_index = 1;
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.power_status);

						// where values
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.unique_id);
						prepStmt.diskstatusUpdate.setString(stmt_index++, this_ctrl_wwn);

						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusUpdate.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusUpdate.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusUpdate.setInt(stmt_index++,disk_descriptor.power_status);

						prepStmt.diskstatusUpdate.addBatch();
						// Set only once a row is queued, so executeBatch is skipped when every
						// disk was new, skipped or filtered out.
						update_batch = true;
					}
					else
					{
						// A disk seen for the first time gets a message only for status 1, 2, 4 or
						// 128. Status 0 and unknown codes leave error empty.
						error = "";
						switch(disk_descriptor.status)
						{
							case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
								error = res.getString("it_is_recommended_that")+
									res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+
									res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+res.getString("be_replaced");
								break;
							case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
								error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+
									" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+res.getString("is_unusable");
								break;
							case DiskStatusDescriptor.DISK_ACCESS_MISSING:
								error = res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("has_been_removed_from")+
									res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+".";
								break;
							case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
								error = res.getString("Disk")+" "+res.getString("sn_model")+
									"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+" "+
									res.getString("at")+res.getString("Bay")+" "+disk_descriptor.bay+" "+res.getString("in_Enclosure")+
									" "+disk_descriptor.cabinet+res.getString("is_unsupported");
								break;
						}
						if(first_call == false)
						{
							diskChecker.Verify(disk_descriptor);
						}

						// The insert expects 23 placeholders in this order. this_ctrl_wwn sits at
						// position 21, after enclosure_unique, not next to unique_id as in the
						// update. wizard_status is bound with setLong here but with setInt in the
						// update, so the column type must accept both.
						stmt_index = 1;
						prepStmt.diskstatusInsert.clearParameters();
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.unique_id);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.vendor);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.model);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.revision);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.serial_number);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.channel_mask);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.cabinet);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.bay);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.status);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.wizard_status);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.disk_type);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.capacity);
						prepStmt.diskstatusInsert.setLong(stmt_index++,disk_descriptor.remapped_blocks);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_timeouts);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_aborted_by_initiator);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.commands_aborted_by_target);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.medium_errors);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.slow_commands);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.misc_error_count);
						prepStmt.diskstatusInsert.setString(stmt_index++,disk_descriptor.enclosure_unique);

						prepStmt.diskstatusInsert.setString(stmt_index++, this_ctrl_wwn);

						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.apm_support);
						prepStmt.diskstatusInsert.setInt(stmt_index++,disk_descriptor.power_status);

						prepStmt.diskstatusInsert.addBatch();
						// Set only once a row is queued, so the insert batch runs only when at
						// least one new disk was found.
						insert_batch = true;
					}
					// Closes each select result before the next descriptor reuses
					// diskstatusSelect.
					rs.close();
				}
			}
			// Called before either batch is executed, so it runs while the table still holds the
			// previous state of updated and inserted disks.
			diskChecker.DisplayDisksInsertedDialog();

			// Updates are sent before inserts. A failure in the update batch jumps to the catch
			// block, and the queued inserts are then never executed.
			if(update_batch)
			{
				prepStmt.diskstatusUpdate.executeBatch();
			}

			if(insert_batch)
			{
				prepStmt.diskstatusInsert.executeBatch();
			}
		}
		catch(Exception ex)
		{
			// Deletes already executed in the first pass are not undone here when a later step
			// fails.
			Convert.DisplayStackTrace(ex);
		}
	}



   // Updates the Tcpip database table
   void PopulateDatabase9b() {

      // Nothing to do unless CSFS is selected or TCP via SES is enabled
      if(!MainApp.isCSFSSelected() && SesVersion.TCP_VIA_SES.isDisabled()) {
         return;
      }

      // Nothing to populate?
      if (tcpip_setup == null) {
         return;
      } else {
         // Something to populate so go for it
      }

      int d = -1;
      int num_rows = -1;
      String mac_address = "";
      String ctrl_serial_no = null;
      boolean found_flag = false;
      boolean insert_batch = false;
      boolean update_batch = false;
      ResultSet rs = null;
      TCPIPDescriptor tcp_descriptor = null;

      try {
         // Delete from the database the TCPIP rows not in the tcpip setup
         if(SesPages.prepStmt.tcpQuery == null) {
            // The null test dereferences prepStmt itself, so prepStmt must already be non-null on
            // entry. A new instance replaces the shared one for every later use, in this method
            // and elsewhere.
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.tcpQuery.clearParameters();
         SesPages.prepStmt.tcpQuery.setString(1,SesPages.this_ctrl_wwn);

         rs = SesPages.prepStmt.tcpQuery.executeQuery();
         // Walking from after the last row with previous() needs a scrollable result set. On a
         // forward-only one, JDBC throws SQLException, which lands in the catch below.
         rs.afterLast();

         while(rs.previous()) {
            mac_address = rs.getString("mac_address");

            found_flag = false;

            for(d=0;d<tcpip_setup.num_desc;d++) {
               tcp_descriptor = (TCPIPDescriptor) tcpip_setup.tcpip_descriptors.get(d);
               // Matching uses exact, case-sensitive string equality against the MAC addresses in
               // the current setup.
               if(mac_address.equals(tcp_descriptor.mac_address)) {
                  found_flag = true;
                  break;
               } else {
                  // MAC address still not matching
               }
            }

            if((!found_flag) && (!tcp_descriptor.ip_address.equals("0.0.0.0"))) {
               if(SesPages.prepStmt.tcpDelete == null) {
                  SesPages.prepStmt = new PrepStatement();
               } else {
                  // Need not instantiate if already done
               }

               SesPages.prepStmt.tcpDelete.clearParameters();
               SesPages.prepStmt.tcpDelete.setString(1,mac_address);
               SesPages.prepStmt.tcpDelete.setString(2,SesPages.this_ctrl_wwn);
               SesPages.prepStmt.tcpDelete.execute();
            } else {
               // tcpip setup found in database still being an active one
            }
         }

         rs.close();

         if(SesPages.prepStmt.tcpInsert == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         // The statements are shared, so entries left by a call that threw before executeBatch are
         // cleared here and not sent again.
         SesPages.prepStmt.tcpInsert.clearBatch();

         if(SesPages.prepStmt.tcpUpdate == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }
         SesPages.prepStmt.tcpUpdate.clearBatch();

         for(d=0;d<tcpip_setup.num_desc;d++) {
            tcp_descriptor = (TCPIPDescriptor) tcpip_setup.tcpip_descriptors.get(d);

            if(SesPages.prepStmt.tcpSelect == null) {
               SesPages.prepStmt = new PrepStatement();
            } else {
               // Need not instantiate if already done
            }

            SesPages.prepStmt.tcpSelect.clearParameters();
            SesPages.prepStmt.tcpSelect.setString(1,tcp_descriptor.mac_address);
            SesPages.prepStmt.tcpSelect.setString(2,SesPages.this_ctrl_wwn);

            rs = SesPages.prepStmt.tcpSelect.executeQuery();
            // last() followed by getRow() yields the row count. For example, one matching row
            // gives 1, and an empty result gives 0 because there is no current row.
            rs.last();

            num_rows = rs.getRow();
            rs.close();

            // Controller serial number is only looked up when CSFS is not selected and TCP via SES is enabled
            if(!MainApp.isCSFSSelected() && (SesVersion.TCP_VIA_SES.isEnabled())) {
               ControllerQuery dbQuery = new ControllerQuery(SesPages.this_ctrl_wwn);
               ctrl_serial_no = dbQuery.getSerial(tcp_descriptor.ctrl_slot);
            } else {
               ctrl_serial_no = null;
            }

            if(tcp_descriptor.ip_address.equals("0.0.0.0")) {
               continue;
            } else {
               if(num_rows == 0) {
                  SesPages.prepStmt.tcpInsert.clearParameters();

                  // JDBC parameter positions start at 1. stmt_index is an instance field and is
                  // reset before each statement.
                  stmt_index = 1;

                  // The binding order must match the tcpInsert placeholders: dhcp flag, IP, MAC,
                  // mask, two DNS, gateway, domain, length, WWN, serial, 11 in all.
                  SesPages.prepStmt.tcpInsert.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.mac_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpInsert.setInt(stmt_index++,tcp_descriptor.length);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,SesPages.this_ctrl_wwn);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,ctrl_serial_no);

                  SesPages.prepStmt.tcpInsert.addBatch();
                  insert_batch = true;
               } else {
                  assert !tcp_descriptor.ip_address.equals("0.0.0.0");
                  SesPages.prepStmt.tcpUpdate.clearParameters();

                  stmt_index = 1;

                  // The binding order must match the tcpUpdate placeholders. It binds eight
                  // values, then WWN and MAC, then the same eight values again, 18 in all.
                  SesPages.prepStmt.tcpUpdate.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,ctrl_serial_no);

                  // WWN and MAC together identify the row being updated.
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,SesPages.this_ctrl_wwn);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.mac_address);

                  SesPages.prepStmt.tcpUpdate.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,ctrl_serial_no);

                  SesPages.prepStmt.tcpUpdate.addBatch();
                  update_batch = true;
               }
            }
         }

         // Update the database TCPIP table
         if(update_batch) {
            // The flags keep an empty batch from being executed. Each descriptor adds to at most
            // one of the two batches.
            SesPages.prepStmt.tcpUpdate.executeBatch();
         } else {
            // No TCP/IP updation has to happen
         }

         // Insert the new entries into the database TCPIP table
         if(insert_batch) {
            SesPages.prepStmt.tcpInsert.executeBatch();
         } else {
            // No TCP/IP insertion has to happen
         }
      } catch(Exception ex) {
         // Any failure, SQL or otherwise, is printed and swallowed. Deletes already run through
         // execute() are not undone here.
         Convert.DisplayStackTrace(ex);
      }
   }


   // Updates the Schedule database table
   void PopulateDatabase9c() {

      // Nothing to populate?
      if (schedule_configuration == null) {
         // With no schedule configuration, the schedule table is left unchanged.
         return;
      } else {
         // Something to populate so go for it
      }

      int d = -1;
      int num_rows = -1;
      boolean found_flag = false;
      boolean insert_batch = false;
      boolean update_batch = false;
      int schedule_id = -1;
      ResultSet rs = null;
      ScheduleDescriptor schedule_descriptor = null;

      try {
         // Delete from the database those schedule rows not in the current schedule setup
         if(SesPages.prepStmt.scheduleQuery == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.scheduleQuery.clearParameters();
         SesPages.prepStmt.scheduleQuery.setString(1,SesPages.this_ctrl_wwn);

         rs = SesPages.prepStmt.scheduleQuery.executeQuery();
         // As with the TCPIP rows, this reverse walk needs a scrollable result set.
         rs.afterLast();

         while(rs.previous()) {
            schedule_id = rs.getInt("schedule_id");

            found_flag = false;

            for(d=0;d<schedule_configuration.num_desc;d++) {
               schedule_descriptor = (ScheduleDescriptor) schedule_configuration.schedule_descriptor.get(d);
               // Schedules are matched by integer id only. Every stored id missing from the
               // current configuration is deleted, with no address-style exception.
               if(schedule_id == schedule_descriptor.schedule_id) {
                  found_flag = true;
                  break;
               } else {
                  // schedule_id still not found
               }
            }

            if(!found_flag) {
               if(SesPages.prepStmt.scheduleDelete == null) {
                  SesPages.prepStmt = new PrepStatement();
               } else {
                  // Need not instantiate if already done
               }

               SesPages.prepStmt.scheduleDelete.clearParameters();
               SesPages.prepStmt.scheduleDelete.setInt(1,schedule_id);
               SesPages.prepStmt.scheduleDelete.setString(2,SesPages.this_ctrl_wwn);
               SesPages.prepStmt.scheduleDelete.execute();
            } else {
               // schedule configuration found in database still being an active one
            }
         }

         rs.close();

         if(SesPages.prepStmt.scheduleInsert == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         // Both batches are cleared because the shared statements may still hold entries from an
         // earlier call that failed.
         SesPages.prepStmt.scheduleInsert.clearBatch();

         if(SesPages.prepStmt.scheduleUpdate == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.scheduleUpdate.clearBatch();

         for(d=0;d<schedule_configuration.num_desc;d++) {
            schedule_descriptor = (ScheduleDescriptor) schedule_configuration.schedule_descriptor.get(d);

            if(SesPages.prepStmt.scheduleSelect == null) {
               SesPages.prepStmt = new PrepStatement();
            } else {
               // Need not instantiate if already done
            }

            SesPages.prepStmt.scheduleSelect.clearParameters();
            SesPages.prepStmt.scheduleSelect.setInt(1,schedule_descriptor.schedule_id);
            SesPages.prepStmt.scheduleSelect.setString(2,SesPages.this_ctrl_wwn);

            rs = SesPages.prepStmt.scheduleSelect.executeQuery();
            rs.last();

            // A count of 0 means the id is new for this controller. Any other count sends it to
            // the update branch.
            num_rows = rs.getRow();
            rs.close();

            if(num_rows == 0) {
               // Insert a new row in the schedule database table
               SesPages.prepStmt.scheduleInsert.clearParameters();
               stmt_index = 1;
               // The binding order must match the scheduleInsert placeholders: id, type, command,
               // state, seven last-run fields, seven schedule-time fields, parameters, length,
               // WWN, 21 in all.
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_id);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.command);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_state);

               // Each time descriptor is bound as year, month, day of month, day of week, hour,
               // minute, second. This order must be the same in insert and update.
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleInsert.setString(stmt_index++,schedule_descriptor.parameters);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.length);
               SesPages.prepStmt.scheduleInsert.setString(stmt_index++,SesPages.this_ctrl_wwn);

               SesPages.prepStmt.scheduleInsert.addBatch();
               insert_batch = true;
            } else {
               // Update the existing row in the schedule database table
               SesPages.prepStmt.scheduleUpdate.clearParameters();

               stmt_index = 1;

               // The binding order must match the scheduleUpdate placeholders, 37 in all. It binds
               // type, state, two time blocks and parameters; then id and WWN; then command, type,
               // state, two time blocks and parameters again.
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_state);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,schedule_descriptor.parameters);

               // Schedule id and WWN identify the row being updated.
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_id);
               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,SesPages.this_ctrl_wwn);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.command);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_state);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,schedule_descriptor.parameters);

               // Each existing schedule is updated immediately with its own statement execution,
               // not added to the batch.
               SesPages.prepStmt.scheduleUpdate.execute();
            }
         }

         // Update the database schedule table
         if(update_batch) {
            SesPages.prepStmt.scheduleUpdate.executeBatch();
         } else {
            // No schedule updation has to happen
         }

         // Insert the new entries into the database schedule table
         if(insert_batch) {
            SesPages.prepStmt.scheduleInsert.executeBatch();
         } else {
            // No schedule insertion has to happen
         }
      } catch(Exception ex) {
         Convert.DisplayStackTrace(ex);
      }
   }


    /**
     * Stores the first alert descriptor of alert_configuration as the row for this_ctrl_wwn. It
     * inserts when no row exists for that wwn and updates otherwise. It returns without writing
     * when alert_configuration is null or holds no descriptors.
     */
    void PopulateDatabase9d() {
        if (this.alert_configuration == null) {
            return;
        }

        try {
            // This local shadows the rs field, which this method never touches.
            ResultSet rs = null;

            if (prepStmt.alertConfigQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigQuery.clearParameters();
            prepStmt.alertConfigQuery.setString(1, this_ctrl_wwn);
            rs = prepStmt.alertConfigQuery.executeQuery();
            rs.afterLast();

            boolean insert_batch = false;
            if (prepStmt.alertConfigInsert == null) {
                prepStmt = new PrepStatement();
            }
            // Clearing the batches stops rows added by an earlier call that failed before
            // executing from being sent again with this call's row.
            prepStmt.alertConfigInsert.clearBatch();
            AlertDescriptor alert_descriptor = null;

            boolean update_batch = false;
            if (prepStmt.alertConfigUpdate == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigUpdate.clearBatch();
            // This local shadows the num_rows field, which keeps its value.
            int num_rows = -1;

            if (alert_configuration.GetNumbDesc() == 0) {
                // The warning prints once per instance. After it the flag is false and nothing
                // here sets it back to true, so later empty configurations return quietly.
                if (alertDescriptorEntryPresent == true) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.print("No descriptors in the alert descriptor table\n");
                    alertDescriptorEntryPresent = false;
                }
                return;
            }

            // Only the first descriptor is stored; any further descriptors are ignored.
            alert_descriptor = (AlertDescriptor) alert_configuration.alert_descriptors.get(0);

            /**
             * count the rows stored for this controller's wwn: none means a
             * new row is inserted, otherwise the present row is updated
             */
            if (prepStmt.alertConfigQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigQuery.clearParameters();
            prepStmt.alertConfigQuery.setString(1, this_ctrl_wwn);
            // The first result set is closed before the statement runs again; it was only
            // positioned after its last row and never read.
            if (rs != null) {
                rs.close();
            }
            rs = prepStmt.alertConfigQuery.executeQuery();

            // Moving to the last row and reading its number gives the row count, so one stored row
            // yields 1. On an empty result last() finds no row and getRow() returns 0, which
            // selects the insert path. This needs a scrollable result set from alertConfigQuery,
            // or last() throws and nothing is written.
            rs.last();
            num_rows = rs.getRow();
            rs.close();

            if (num_rows == 0) {
                // The insert binds 21 parameters, with the controller wwn at position 12 between
                // length and application_alerts. Reordering these calls without changing the
                // statement text puts values in the wrong columns.
                prepStmt.alertConfigInsert.clearParameters();
                // stmt_index is a field shared by every bind sequence, so it is reset to 1 before
                // each one.
                stmt_index = 1;
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigInsert.setInt(stmt_index++, alert_descriptor.length);
                prepStmt.alertConfigInsert.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigInsert.addBatch();
                insert_batch = true;
            } else {
                update_batch = true;
                // The update binds 39 parameters. The 19 descriptor values come first, the
                // controller wwn sits at position 20, and the same 19 values follow again from
                // position 21. The order must match the statement text exactly, and unlike the
                // insert it carries no length value.
                prepStmt.alertConfigUpdate.clearParameters();
                stmt_index = 1;
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigUpdate.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigUpdate.addBatch();
            }



            /**
             * Now we have our batch ready, lets insert/update it
             */
            if (update_batch == true) {
                // At most one of the two flags is set per call, so at most one single-row batch
                // runs.
                prepStmt.alertConfigUpdate.executeBatch();
            }

            if (insert_batch == true) {
                prepStmt.alertConfigInsert.executeBatch();
            }

        } catch (Exception ex) {
            // Every failure, including a failed batch, is printed and swallowed; the caller gets
            // no signal.
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * Deletes every row of EVENTLOGTABLE on the event connection, then issues CHECKPOINT on that
     * same connection. A failure is printed and swallowed, and if the delete fails the checkpoint
     * is skipped.
     */
    public static void DelEvents(){
         try{
		PreparedStatement del;
		String SqlString = "DELETE FROM EVENTLOGTABLE";

		del = AppSettings.eventcon.prepareStatement(SqlString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		del.execute();
		Statement stmt = AppSettings.eventcon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		stmt.execute("CHECKPOINT");
	    }catch(SQLException e) {
	    	  Convert.DisplayStackTrace(e);
	    }
    }


    /***
     * delete all entries from all tables in the ses database except TCPIPCONFIG
     * @no return value
     */
    public static void DelSanEntries() {
        try {
            PreparedStatement del;
            //get the metadata
            DatabaseMetaData dbmd = AppSettings.con.getMetaData();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Deleting SAN entries in the database+" + dbmd.getDatabaseProductName() + ".\n");
            //specify the type of object
            String types[] = {
                "TABLE"
            };
            //get table names
            ResultSet resultSet = dbmd.getTables(null, null, "%", types);
            String SqlString = "";
            String tableName = "";
            while (resultSet.next()) {
                // Column 3 of the getTables result is TABLE_NAME. With null catalog and schema and
                // the "%" pattern, every table the connection can see is listed.
                tableName = resultSet.getString(3);
                if (tableName.equals("TCPIPCONFIG")) {
                    continue;
                }
                SqlString = "DELETE FROM ".concat(String.valueOf(tableName));
                // Each table's delete has its own catch, so a failure on one table is printed and
                // the loop moves on to the next.
                try {
                    del =
                        AppSettings.con.prepareStatement(SqlString,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                    del.execute();
                } catch (SQLException e) {
                    Convert.DisplayStackTrace(e);
                }
            }
            // CHECKPOINT runs only after the loop finishes; if reading the metadata fails, the
            // outer catch skips it.
            Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.execute("CHECKPOINT");
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }


    /***
     * delete the entries of the given san wwn from the tables of the ses database
     * @param old_san String	: the san whose entries are to be deleted
     * @no return value
     */
    public static void DelSanEntries(String old_san) {
        try {
            // This local shadows the temp_wwn field, which keeps its value.
            String temp_wwn = old_san;
            // The message is built before any delete. A missing resource key or an unloaded bundle
            // throws here, and the outer catch then skips every delete below.
            String message = String.valueOf(String.valueOf(res.getString("System")) + " " + old_san + " " + res.getString("no_longer_monitored"));
            try {
                PreparedStatement del;
                //get the metadata
                DatabaseMetaData dbmd = AppSettings.con.getMetaData();
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Deleting SAN entry for san wwn " + old_san + " in the database+" + dbmd.getDatabaseProductName() + ".\n");
                //specify the type of object
                String types[] = {
                    "TABLE"
                };
                //get table names
                ResultSet resultSet = dbmd.getTables(null, null, "%", types);
                String SqlString = "";
                String tableName = "";
                while (resultSet.next()) {
                    tableName = resultSet.getString(3);
                    if (tableName.equals("TCPIPCONFIG")) {
                        continue;
                    }
                    SqlString = String.valueOf((new StringBuffer()).append("DELETE FROM ").append(tableName).append(" WHERE san_wwn = ?"));

                    // A table without a san_wwn column fails here. The catch lets the loop go on
                    // to the next table, and the notice is left out for guitable in any letter
                    // case.
                    try {
                        del = AppSettings.con.prepareStatement(SqlString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        del.setString(1, temp_wwn);
                        del.execute();
                    } catch (SQLException e) {
                        if (!tableName.toLowerCase().equals("guitable")) {
                            System.out.println(String.valueOf((new StringBuffer()).append("Unable to execute SQL : ").append(SqlString).append(", no san wwn in table")));
                        }
                    }
                }
                // CHECKPOINT runs once, after every table delete has been tried.
                Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmt.execute("CHECKPOINT");
            } catch (SQLException e) {
                Convert.DisplayStackTrace(e);
            }

            // The fixed delete statements run after the table loop, in this order, each bound to
            // the same wwn. The first one that throws ends the method through the outer catch, and
            // the ones after it never run.
            if (prepStmt.raidDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.raidDelSys.setString(1, temp_wwn);
            prepStmt.raidDelSys.execute();

            if (prepStmt.genDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.genDelSys.clearParameters();
            prepStmt.genDelSys.setString(1, temp_wwn);
            prepStmt.genDelSys.execute();

            if (prepStmt.mapDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.mapDelSys.clearParameters();
            prepStmt.mapDelSys.setString(1, temp_wwn);
            prepStmt.mapDelSys.execute();

            if (prepStmt.lun_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lun_del_sys.clearParameters();
            prepStmt.lun_del_sys.setString(1, temp_wwn);
            prepStmt.lun_del_sys.execute();

            if (prepStmt.lic_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lic_del_sys.clearParameters();
            prepStmt.lic_del_sys.setString(1, temp_wwn);
            prepStmt.lic_del_sys.execute();

            if (prepStmt.login_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.login_del_sys.clearParameters();
            prepStmt.login_del_sys.setString(1, temp_wwn);
            prepStmt.login_del_sys.execute();

            if (prepStmt.fibrechannel_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.fibrechannel_del_sys.clearParameters();
            prepStmt.fibrechannel_del_sys.setString(1, temp_wwn);
            prepStmt.fibrechannel_del_sys.execute();

            if (prepStmt.disk_eror_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.disk_eror_del_sys.clearParameters();
            prepStmt.disk_eror_del_sys.setString(1, temp_wwn);
            prepStmt.disk_eror_del_sys.execute();

            if (prepStmt.ctrlDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.ctrlDelSys.clearParameters();
            prepStmt.ctrlDelSys.setString(1, temp_wwn);
            prepStmt.ctrlDelSys.execute();

            if (prepStmt.encl_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.encl_del_sys.clearParameters();
            prepStmt.encl_del_sys.setString(1, temp_wwn);
            prepStmt.encl_del_sys.execute();

            if (prepStmt.disk_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.disk_del_sys.clearParameters();
            prepStmt.disk_del_sys.setString(1, temp_wwn);
            prepStmt.disk_del_sys.execute();

            if (prepStmt.eam_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.eam_del_sys.clearParameters();
            prepStmt.eam_del_sys.setString(1, temp_wwn);
            prepStmt.eam_del_sys.execute();

            if (prepStmt.pbm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.pbm_del_sys.clearParameters();
            prepStmt.pbm_del_sys.setString(1, temp_wwn);
            prepStmt.pbm_del_sys.execute();

            if (prepStmt.psu_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.psu_del_sys.clearParameters();
            prepStmt.psu_del_sys.setString(1, temp_wwn);
            prepStmt.psu_del_sys.execute();

            if (prepStmt.probe_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.probe_del_sys.clearParameters();
            prepStmt.probe_del_sys.setString(1, temp_wwn);
            prepStmt.probe_del_sys.execute();

            if (prepStmt.alarm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alarm_del_sys.clearParameters();
            prepStmt.alarm_del_sys.setString(1, temp_wwn);
            prepStmt.alarm_del_sys.execute();

            if (PrepStatement.profDelSys == null) {
                prepStmt = new PrepStatement();
            }
            PrepStatement.profDelSys.clearParameters();
            PrepStatement.profDelSys.setString(1, temp_wwn);
            PrepStatement.profDelSys.execute();

            if (prepStmt.sesDelete == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.sesDelete.clearParameters();
            prepStmt.sesDelete.setString(1, temp_wwn);
            prepStmt.sesDelete.execute();

            if (prepStmt.systemDelete == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.systemDelete.clearParameters();
            prepStmt.systemDelete.setString(1, temp_wwn);
            prepStmt.systemDelete.execute();

            if (prepStmt.part_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.part_del_sys.clearParameters();
            prepStmt.part_del_sys.setString(1, temp_wwn);
            prepStmt.part_del_sys.execute();

            if (prepStmt.el_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.el_del_sys.clearParameters();
            prepStmt.el_del_sys.setString(1, temp_wwn);
            prepStmt.el_del_sys.execute();

            if (prepStmt.comm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.comm_del_sys.clearParameters();
            prepStmt.comm_del_sys.setString(1, temp_wwn);
            prepStmt.comm_del_sys.execute();

            if (prepStmt.bbu_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.bbu_del_sys.clearParameters();
            prepStmt.bbu_del_sys.setString(1, temp_wwn);
            prepStmt.bbu_del_sys.execute();

            if (prepStmt.target_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.target_del_sys.clearParameters();
            prepStmt.target_del_sys.setString(1, temp_wwn);
            prepStmt.target_del_sys.execute();

            if (prepStmt.schedule_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.schedule_del_sys.clearParameters();
            prepStmt.schedule_del_sys.setString(1, temp_wwn);
            prepStmt.schedule_del_sys.execute();

            if (prepStmt.diskstatus_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.diskstatus_del_sys.clearParameters();
            prepStmt.diskstatus_del_sys.setString(1, temp_wwn);
            prepStmt.diskstatus_del_sys.execute();

            if (prepStmt.fan_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.fan_del_sys.clearParameters();
            prepStmt.fan_del_sys.setString(1, temp_wwn);
            prepStmt.fan_del_sys.execute();

            if (prepStmt.user_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.user_del_sys.clearParameters();
            prepStmt.user_del_sys.setString(1, temp_wwn);
            prepStmt.user_del_sys.execute();

            if (prepStmt.log_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.log_del_sys.clearParameters();
            prepStmt.log_del_sys.setString(1, temp_wwn);
            prepStmt.log_del_sys.execute();

            if (prepStmt.lv_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lv_del_sys.clearParameters();
            prepStmt.lv_del_sys.setString(1, temp_wwn);
            prepStmt.lv_del_sys.execute();

            if (prepStmt.exUpdateDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.exUpdateDelSys.clearParameters();
            prepStmt.exUpdateDelSys.setString(1, temp_wwn);
            prepStmt.exUpdateDelSys.execute();

            if (prepStmt.ctrlConfigDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.ctrlConfigDelSys.clearParameters();
            prepStmt.ctrlConfigDelSys.setString(1, temp_wwn);
            prepStmt.ctrlConfigDelSys.execute();

            if (prepStmt.alertConfig_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfig_del_sys.clearParameters();
            prepStmt.alertConfig_del_sys.setString(1, temp_wwn);
            prepStmt.alertConfig_del_sys.execute();

        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * Drops every table the metadata reports, in the order it reports them. A failed drop is
     * logged and the loop moves on without retrying, so a table that another table still depends
     * on can survive.
     */
    public static void drop_tables() {
        try {
            DatabaseMetaData dbmd = AppSettings.con.getMetaData();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Dropping tables in the database+" + dbmd.getDatabaseProductName() + ".\n");
            String types[] = {"TABLE"};
            ResultSet rs = dbmd.getTables(null, null, "%", types);
            String SqlString = "";
            String tableName = "";
            PreparedStatement pstmt;
            while (rs.next()) {
                tableName = rs.getString(3);
                SqlString = "DROP TABLE " + tableName;
                try {
                    pstmt = AppSettings.con.prepareStatement(SqlString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    pstmt.execute();
                } catch (SQLException ex) {
                    System.out.println("Unable to execute SQL : " + SqlString);
                }
            }
            // CHECKPOINT runs once after the loop, whether or not the individual drops succeeded.
            Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.execute("CHECKPOINT");
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * Appends without clearing first, so a second call leaves duplicates. A later remove then
     * takes out only one copy, and contains still finds the other. Pages 128 and above lie in the
     * vendor-specific range of SES diagnostic pages.
     */
    public void InitializeSupportedPages() {
        SupportedCommands.add(new Integer(SesDefines.SUPPORTED_DIAGNOSTICS));
        SupportedCommands.add(new Integer(SesDefines.ENCLOSURE_CONFIGURATION));
        SupportedCommands.add(new Integer(SesDefines.ENCLOSURE_STATUS));
        SupportedCommands.add(new Integer(SesDefines.THRESHOLD_IN));
        SupportedCommands.add(new Integer(SesDefines.ELEMENT_DESCRIPTOR));
        SupportedCommands.add(new Integer(SesDefines.RAID_CONFIGURATION));
        SupportedCommands.add(new Integer(SesDefines.RAID_STATUS));
        SupportedCommands.add(new Integer(SesDefines.RAID_COMMAND));
        SupportedCommands.add(new Integer(SesDefines.LUN_MAPPING));
        SupportedCommands.add(new Integer(SesDefines.CHANNEL_STATUS));
        SupportedCommands.add(new Integer(SesDefines.ERROR_LOGGING));
        SupportedCommands.add(new Integer(SesDefines.CONTROLLER_ALIVE_STATUS));
        SupportedCommands.add(new Integer(SesDefines.RAID_PROFILE));
        SupportedCommands.add(new Integer(139));
        SupportedCommands.add(new Integer(SesDefines.FRIENDLY_NAME));
        SupportedCommands.add(new Integer(SesDefines.RAID_STATUS_EXTENDED));
        SupportedCommands.add(new Integer(SesDefines.LV_CONFIGURATION));
        SupportedCommands.add(new Integer(SesDefines.SCHEDULER_CONFIGURATION));
        SupportedCommands.add(new Integer(SesDefines.CONTROLLER_CONFIGURATION));
        SupportedCommands.add(new Integer(SesDefines.DISK_STATUS));
        SupportedCommands.add(new Integer(SesDefines.DISK_REMAPPED_SECTORS));
        SupportedCommands.add(new Integer(SesDefines.TCPIP_SETUP));
        SupportedCommands.add(new Integer(SesDefines.ALERT_NOTIFICATION));
        SupportedCommands.add(new Integer(SesDefines.SAN_USER));
        SupportedCommands.add(new Integer(SesDefines.ALERT_LOG_PAGE));
        SupportedCommands.add(new Integer(SesDefines.LOGIN_STATUS));
    }


    /**
     * Works in three passes: read each listed page into its class, mark the pages that failed to
     * read, then write the pages to the database. Returns false when the exit flag is set, when a
     * status page still disagrees with the configuration generation code, or when a dump has just
     * been closed. An exception in the outer block is only logged, and the method still returns
     * true.
     */
    public boolean ProcessAllPagesExtendedUpdate() {
        // the pass's own 0x90 page, as in ProcessNecessaryPagesExtendedUpdate
        ExtendedUpdate extended_update = SesPages.extended_update;
        try {
            int d;
            int p;
            raid_status_extended_command_sup = false;
            // The flags must be settled before any page is read, because the reading pass below
            // depends on them.
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (update_desc.page_number == SesDefines.RAID_STATUS_EXTENDED) {
                    raid_status_extended_command_sup = true;
                }
                if (update_desc.page_number == SesDefines.DISK_STATUS) {
                    // Passing an Integer selects remove(Object) rather than remove(int index). The
                    // removal lasts for the life of this instance.
                    SupportedCommands.remove(new Integer(SesDefines.ERROR_LOGGING));
                }
            }
            if (extended_update.raidtec_ses_version > 7) {
                if (SupportedCommands.contains(new Integer(SesDefines.ALERT_LOG_PAGE))) {
                    SupportedCommands.remove(new Integer(SesDefines.ALERT_LOG_PAGE));
                }
            }
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (SupportedCommands.contains(new Integer(update_desc.page_number))) {
                    try {
                        // On the first call page 158 is not read, and its update value is set to
                        // -1. The database pass skips it under the same condition.
                        if ((first_call) && (update_desc.page_number == SesDefines.ALERT_LOG_PAGE)) {
                            update_desc.update = -1;
                        } else {
                            // When page 145 is listed, page 129 is neither read nor stored.
                            if ((!raid_status_extended_command_sup) ||
                                    (update_desc.page_number != SesDefines.RAID_STATUS)) {
                                if (!PopulateClass(update_desc.page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.update)) {
                                    // The exit flag ends the pass at once, before the database is
                                    // touched.
                                    if (AppSettings.ses_exit) {
                                        return false;
                                    }
                                    failedCommands.add(Integer.toString(update_desc.page_number));
                                }
                                // Only pages 2 to 7 reach the switch. Each of these checks that
                                // the page's generation code matches the configuration page. On a
                                // mismatch, page 1 is read once more. If the codes still differ,
                                // the configuration changed between reads, so all classes are
                                // cleared rather than pairing a status with the wrong layout.
                                if ((update_desc.page_number > 1) && (update_desc.page_number <= 7)) {
                                    switch (update_desc.page_number) {
                                        case SesDefines.SUPPORTED_DIAGNOSTICS:
                                            break;
                                        case SesDefines.ENCLOSURE_CONFIGURATION:
                                            break;
                                        case SesDefines.ENCLOSURE_STATUS:
                                            if (enclStatus != null) {
                                                if (encl_config != null) {
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.update);
                                                        if (enclStatus.generation_code != encl_config.generation_code) {
                                                            ClearClasses();
                                                            return false;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case 3:
                                            break;
                                        case 4:
                                            break;
                                        case SesDefines.THRESHOLD_IN:
                                            if (thresholdin != null) {
                                                if (encl_config != null) {
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code);
                                                        if (thresholdin.generation_code != encl_config.generation_code) {
                                                            ClearClasses();
                                                            return false;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case 6:
                                            break;
                                        case SesDefines.ELEMENT_DESCRIPTOR:
                                            if (elementdesc != null) {
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code);
                                                    if (elementdesc.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            // This flag is set here and never cleared in this class.
            refreshing_database = true;
            // Marks the first descriptor carrying each failed page number with -1. A second
            // descriptor with the same number is left as it is.
            for (int f = 0; f < failedCommands.size(); f++) {
                int page_num = Integer.parseInt((String) failedCommands.get(f));
                for (p = 0; p < extended_update.num_desc; p++) {
                    update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(p);
                    if (update_desc.page_number == page_num) {
                        update_desc.generation_code = -1;
                        update_desc.update = -1;
                        break;
                    }
                }
            }
            failedCommands.clear();
            // In dump mode the pages have been read but nothing is written to the database. The
            // stream is closed and the flag cleared, so the dump covers a single pass. If no
            // stream is open, the method returns with the flag still set.
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            // Uses the same filters as the reading pass, so a page that was skipped there is not
            // written here.
            for (d = 0; d < extended_update.num_desc; d++) {
                update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(d);
                if (SupportedCommands.contains(new Integer(update_desc.page_number))) {
                    if ((first_call) && (update_desc.page_number == SesDefines.ALERT_LOG_PAGE)) {
                    } else {
                        if ((!raid_status_extended_command_sup) ||
                                (update_desc.page_number != SesDefines.RAID_STATUS)) {
                            PopulateDatabase(update_desc.page_number);
                            if (AppSettings.ses_exit) {
                                return false;
                            }
                        }
                    }
                }
            }
            // Page 144 is written on every call that gets this far, even though it is not in
            // SupportedCommands.
            PopulateDatabase90(extended_update);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }


    /**
     * Same three passes as the extended-update variant, but driven by the generation-code page.
     * Each descriptor's generation code is handed to the page read.
     */
    public boolean ProcessAllPagesGenerationPage() {
        try {
            int d;
            int p;
            raid_status_extended_command_sup = false;
            // Only the presence of page 145 matters here, so the scan stops at the first match.
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (page_desc.page_number == SesDefines.RAID_STATUS_EXTENDED) {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (SupportedCommands.contains(new Integer(page_desc.page_number))) {
                    try {
                        if ((!raid_status_extended_command_sup) ||
                                (page_desc.page_number != SesDefines.RAID_STATUS)) {
                            if (!PopulateClass(page_desc.page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code)) {
                                if (AppSettings.ses_exit) {
                                    return false;
                                }

                                failedCommands.add(Integer.toString(page_desc.page_number));
                            }
                            // Case 1 and case 7 here do no work, because the guard admits only
                            // pages 2 to 7. Only pages 2 and 5 are checked against the
                            // configuration generation code.
                            if ((page_desc.page_number > 1) && (page_desc.page_number <= 7)) {
                                switch (page_desc.page_number) {
                                    case SesDefines.SUPPORTED_DIAGNOSTICS:
                                        break;
                                    case SesDefines.ENCLOSURE_CONFIGURATION:
                                        if (elementdesc != null) {
                                            if (elementdesc.generation_code != encl_config.generation_code) {
                                                PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    ClearClasses();
                                                    return false;
                                                }
                                            }
                                        }
                                        break;
                                    case SesDefines.ENCLOSURE_STATUS:
                                        if (enclStatus != null) {
                                            if (encl_config != null) {
                                                if (enclStatus.generation_code != encl_config.generation_code) {
                                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        break;
                                    case 4:
                                        break;
                                    case SesDefines.THRESHOLD_IN:
                                        if (thresholdin != null) {
                                            if (encl_config != null) {
                                                if (thresholdin.generation_code != encl_config.generation_code) {
                                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code);
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 6:
                                        break;
                                    case SesDefines.ELEMENT_DESCRIPTOR:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            refreshing_database = true;
            for (int f = 0; f < failedCommands.size(); f++) {
                int page_num = Integer.parseInt((String) failedCommands.get(f));
                for (p = 0; p < generationcode.number_descriptors; p++) {
                    page_desc = (PageDescriptor) generationcode.page_descriptor.get(p);
                    if (page_desc.page_number == page_num) {
                        // Only the generation code is marked here. This descriptor type has no
                        // update field in use.
                        page_desc.generation_code = -1;
                        break;
                    }
                }
            }
            failedCommands.clear();
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            for (d = 0; d < generationcode.number_descriptors; d++) {
                page_desc = (PageDescriptor) generationcode.page_descriptor.get(d);
                if (SupportedCommands.contains(new Integer(page_desc.page_number))) {
                    if ((!raid_status_extended_command_sup) ||
                            (page_desc.page_number != SesDefines.RAID_STATUS)) {
                        PopulateDatabase(page_desc.page_number);
                        if (AppSettings.ses_exit) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }


    /**
     * Same passes again, driven by the supported-diagnostics list. Every page is read with -1 in
     * place of a generation code.
     */
    public boolean ProcessAllPagesSupportedDiagnostics() {
        try {
            raid_status_extended_command_sup = false;
            for (int d = 1; d < sup_diag.page_length; d++) {
                if (sup_diag.supported_pages[d] == SesDefines.RAID_STATUS_EXTENDED) {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }
            for (int d = 1; d < sup_diag.page_length; d++) {
                if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d]))) {
                    try {
                        if ((!raid_status_extended_command_sup) ||
                                (sup_diag.supported_pages[d] != SesDefines.RAID_STATUS)) {
                            if (!PopulateClass(sup_diag.supported_pages[d], hba_id, bus_id, target_id, lun_id, cur_system_id, -1)) {
                                if (AppSettings.ses_exit) {
                                    return false;
                                }

                                failedCommands.add(Integer.toString(sup_diag.supported_pages[d]));
                                // After the counter reaches 3, it is reset and the whole pass is
                                // abandoned with the classes cleared. Earlier failures in the same
                                // pass only get recorded.
                                if (failed_ses_command >= 3) {
                                    failed_ses_command = 0;
                                    ClearClasses();
                                    return false;
                                }
                            }
                            if ((sup_diag.supported_pages[d] > 1) && (sup_diag.supported_pages[d] <= 7)) {
                                switch (sup_diag.supported_pages[d]) {
                                    case SesDefines.SUPPORTED_DIAGNOSTICS:
                                        break;
                                    case SesDefines.ENCLOSURE_CONFIGURATION:
                                        break;
                                    case SesDefines.ENCLOSURE_STATUS:
                                        if (enclStatus != null) {
                                            if (encl_config != null) {
                                                if (enclStatus.generation_code != encl_config.generation_code) {
                                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                    if (enclStatus.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        break;
                                    case 4:
                                        break;
                                    case SesDefines.THRESHOLD_IN:
                                        if (thresholdin != null) {
                                            if (encl_config != null) {
                                                if (thresholdin.generation_code != encl_config.generation_code) {
                                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                    if (thresholdin.generation_code != encl_config.generation_code) {
                                                        ClearClasses();
                                                        return false;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    case 6:
                                        break;
                                    case SesDefines.ELEMENT_DESCRIPTOR:
                                        if (elementdesc != null) {
                                            if (elementdesc.generation_code != encl_config.generation_code) {
                                                PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                                if (elementdesc.generation_code != encl_config.generation_code) {
                                                    ClearClasses();
                                                    return false;
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                    }
                }
            }
            refreshing_database = true;
            // This path can run without a generation page. In that case failures are recorded but
            // no descriptor is marked.
            if (generationcode != null) {
                for (int f = 0; f < failedCommands.size(); f++) {
                    int page_num = Integer.parseInt((String) failedCommands.get(f));
                    for (int p = 0; p < generationcode.number_descriptors; p++) {
                        page_desc = (PageDescriptor) generationcode.page_descriptor.get(p);
                        if (page_desc.page_number == page_num) {
                            page_desc.generation_code = -1;
                            break;
                        }
                    }
                }
            }
            failedCommands.clear();
            if (AppSettings.dump_ses_pages) {
                try {
                    if (zout != null) {
                        zout.close();
                    } else {
                        return false;
                    }
                    zout = null;
                    AppSettings.dump_ses_pages = false;
                    return false;
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }
            }
            // This write pass starts at index 0, unlike the two reading scans, which start at 1.
            for (int d = 0; d < sup_diag.page_length; d++) {
                if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d]))) {
                    if ((!raid_status_extended_command_sup) ||
                            (sup_diag.supported_pages[d] != SesDefines.RAID_STATUS)) {
                        PopulateDatabase(sup_diag.supported_pages[d]);
                        if (AppSettings.ses_exit) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }

	
	/**
	 * Incremental refresh driven by the extended update page. The first loop marks forced pages,
	 * the second reads changed pages into the classes, the third writes them to the database, and
	 * page 0x90 is always written last. Returns false when the caller must recover: a stored row
	 * is missing, the configuration changed, a database write failed or an exit was requested.
	 * Other exceptions are only logged and true is still returned.
	 */
	public boolean ProcessNecessaryPagesExtendedUpdate()
    {
		// The pass keeps the 0x90 page it read: a command's GetPage(0x90) on another thread replaces
		// the shared one, and storing those newer codes would leave pages changed since unread.
		ExtendedUpdate extended_update = SesPages.extended_update;

		try
        {

			// page_one and page_eighty track whether pages 1 and 0x80 were already read in this
			// call, so they are fetched at most once.
			page_one=false; page_eighty=false; page_desc=null; rs=null; page_number=-1; update_code=-1;
			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();
			// newer SES versions no longer use page 158
			raid_status_extended_command_sup = false;
			// new Integer selects remove(Object); a plain int would call remove(int index) and
			// drop whatever entry sits at position 158.
			if ((extended_update.raidtec_ses_version > 7) && (SupportedCommands.contains(new Integer(SesDefines.ALERT_LOG_PAGE))))
				SupportedCommands.remove(new Integer(SesDefines.ALERT_LOG_PAGE));
			
			// on the first call force page 158 to be refreshed; note whether the extended RAID status page (145) is reported
			for (int g = 0; g < extended_update.num_desc; g++)
            { // first loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);
				if ((first_call == true) && (update_desc.page_number == SesDefines.ALERT_LOG_PAGE))
				{
					// With -1 the stored code differs from this descriptor unless it is also -1.
					// Page 158 is then written in the third loop, even though the second loop
					// skips reading it on the first call.
					update_desc.update = -1;
				}
				else if(update_desc.page_number == SesDefines.RAID_STATUS_EXTENDED)
				{
					// When page 0x91 is present, page 0x81 is skipped in both later loops.
					raid_status_extended_command_sup = true;
				}
            }

			for (int g = 0; g < extended_update.num_desc; g++)
            { // second loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);

				try
                {

					prepStmt.exUpdateSelectPage.clearParameters();
					prepStmt.exUpdateSelectPage.setInt(1, update_desc.page_number);
					prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);
					rs = prepStmt.exUpdateSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if ( !rs.first() )
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number = rs.getInt("page_number");
					update_code = rs.getLong("update");
					if (SupportedCommands.contains(new Integer(page_number)))
                    { // any page
						if ((first_call == true) && (update_desc.page_number == SesDefines.ALERT_LOG_PAGE) )
                        { // page 158 where first call true
							continue;
                        }
						else
                        {	
							// When menus need updating, page 0x97 is marked unread so it is read
							// and written again even if its update code is unchanged.
							if ((page_number == SesDefines.CONTROLLER_CONFIGURATION)&&(AppSettings.updateMenus == true))
							 {
		    					update_desc.update=-1;
							}
						}
						if ((raid_status_extended_command_sup) && (page_number == SesDefines.RAID_STATUS))
                        { // page 129
							continue;
                        }						
						if (page_number == SesDefines.CONTROLLER_ALIVE_STATUS)
                        {
							// For page 0x87 the value passed to PopulateClass is one past the
							// stored update code, so stored 41 gives 42. The change test below
							// compares update, not this value.
							update_desc.generation_code = update_code + 1;
                        }
							
						// it's the same update state, so don't do anything
						if (update_code != update_desc.update)
                        {
							if (page_number == SesDefines.RAID_CONFIGURATION) 
                            {
								page_eighty = true; 
                            }
							
							if (page_number == SesDefines.ENCLOSURE_CONFIGURATION)  
                            {
								page_one = true; 
                            }

							Thread.yield();	//yield to the calling thread for a while

							// Element pages 2 to 7 are read against the configuration from page 1,
							// so page 1 is read first in this call.
							if ((page_number <= 7) && (page_number > 1))
                            {
								if (!page_one) 
                                { // get page one before doing any of the element descriptors
									PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
									page_one = true;
								}
                            }
							
							// Page 0x81, like 0x99 below, is read only after page 0x80 has been
							// read in this call.
							if ((page_number == SesDefines.RAID_STATUS) && (page_eighty == false))
                            {
								PopulateClass(SesDefines.RAID_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_eighty = true;
                            }
                            
                            if(page_number==SesDefines.DISK_STATUS && page_eighty==false)
							{
                                PopulateClass(SesDefines.RAID_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_eighty = true;
                            }
                            

							// retrieve the data for those pages that have changed (or have never been retrieved)
							if (PopulateClass(page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code) == false)
                            {	
								update_desc.update = -1;	//put the value back to FF so we can update the next time we have a failure
								failed_ses_command++;
                                if (failed_ses_command == 10)
                                {
                                    String error="";
                                    if (first_connection)
                                    {						
                                        error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                                    }
                                    else
                                    {						
                                        error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                                    }
									ses_error=true;
									delete_table_entries();
									ctlr_connection=false;
                                }
                            }
                            else
                            {
								failed_ses_command = 0;

		 				// A status, threshold or descriptor page whose generation code differs
		 				// from page 1 was built for another configuration. Page 1 is re-read once;
		 				// if the codes still differ, all classes are cleared and the caller must
		 				// start over.
		 				if (page_number > 1 && page_number <= 7)
                        { // check element descriptors
									if ((page_number == SesDefines.ENCLOSURE_STATUS) && (enclStatus.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (enclStatus.generation_code != encl_config.generation_code) 
                                        {
											ClearClasses();
											return false;
										}
									}

									if ((page_number == SesDefines.THRESHOLD_IN) && (thresholdin.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (thresholdin.generation_code != encl_config.generation_code)
                                        {
											ClearClasses();
											return false;
										}	
									}
									
									if ((page_number == SesDefines.ELEMENT_DESCRIPTOR) && (elementdesc.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (elementdesc.generation_code != encl_config.generation_code)
                                        {
											ClearClasses();
											return false;
										}	
									}
								}
							}
						}
					}
					rs.close();
				}

				catch (Exception ex)
                {
					update_desc.update = -1;	//put the value back to FF so we can update the next time we have a failure
					Convert.DisplayStackTrace(ex);
				}
			}	// second loop


			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();

			// now refresh the database for the changed pages
			for (int g = 0; g < extended_update.num_desc; g++)
            { // this for loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);

				try
                {

					prepStmt.exUpdateSelectPage.clearParameters();
					prepStmt.exUpdateSelectPage.setInt(1, update_desc.page_number);			
					prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);

					rs = prepStmt.exUpdateSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if ( !rs.first() )
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number = rs.getInt("page_number");
					update_code = rs.getLong("update");

					if (SupportedCommands.contains(new Integer(page_number)))
                    { // any page [next]
						// This must match the skip in the second loop, otherwise page 0x81 would
						// be written from a class not re-read in this call.
						if ((raid_status_extended_command_sup) && (page_number == SesDefines.RAID_STATUS))
                        { // page 129
							continue;
                        }//['if' page 129 continue]

						// Descriptors set to -1 above (first call, menu update, failed read) also
						// reach the database here.
						if (update_code != update_desc.update)
                        {   //['if' update codes not equal]

							// it's NOT the same update state, so add the changed page to the database
							try
                            {   //[try]
								PopulateDatabase(page_number);
								if (AppSettings.ses_exit == true) return false;   
							}   //[try]
			
							catch (Exception ex)
                            {   //[catch]
								// Both generation codes are reset and first_connection is set, so
								// the next supported-diagnostics pass re-reads page 0 and the RAID
								// pages.
								refresh_all = true;
								raid_generation_code = -1;
								env_generation_code = -1;
								first_connection = true;
								Convert.DisplayStackTrace(ex);
								ClearClasses();  //Clear all the arraylists as we experienced big problems
								return false;
                            }   //[catch]
                        }   //['if' update codes not equal]

                    }	// [any page]
					rs.close();
				}

				catch (Exception ex)
                {
					Convert.DisplayStackTrace(ex);
                }
			}//this for loop

			// Written on every call, whether or not any page changed.
			PopulateDatabase90(extended_update);	// now store this pass's page 0x90 to record the state of the controllers
	
			if (AppSettings.ses_exit == true) return false;

		}

		catch (Exception ex)
        {
			// Only logged; the method still returns true.
			Convert.DisplayStackTrace(ex);
		}
		
		return true;

	}



	/**
	 * Same three-loop scheme as ProcessNecessaryPagesExtendedUpdate, but it compares generation
	 * codes from the generation code page, and page 158 gets no special handling.
	 */
	public boolean ProcessNecessaryPagesGenerationPage()
    {
        try
        {    
            //first reset the variables with each call
			page_one=false; page_eighty=false; page_desc=null; rs=null; page_number=-1; gen_code=-1;
            if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();
			
            // note whether the extended RAID status page (145) is reported
            raid_status_extended_command_sup = false;
            for (int g =0; g<generationcode.number_descriptors; g++)
            {   // first loop
                page_desc = (PageDescriptor)generationcode.page_descriptor.get(g);
                if (page_desc.page_number == SesDefines.RAID_STATUS_EXTENDED)
                {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }   // first loop

            for (int g =0; g<generationcode.number_descriptors; g++)
            { // for each generation code
			page_desc = (PageDescriptor)generationcode.page_descriptor.get(g);
                try
                {
                    prepStmt.genSelectPage.clearParameters();  
					prepStmt.genSelectPage.setInt(1,page_desc.page_number);
					prepStmt.genSelectPage.setString(2,this_ctrl_wwn);
                	rs = prepStmt.genSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if (rs.first() == false)
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number=rs.getInt("page_number");
                    gen_code=rs.getLong("generation_code");
    
                    if (SupportedCommands.contains(new Integer(page_number)))
                    {//supported pages only
                    // if command status extended is supported then skip the command traditional
                    if ((raid_status_extended_command_sup) && (page_number == SesDefines.RAID_STATUS))  
                    {
                        continue;   
                    }

                    if (page_number == SesDefines.CONTROLLER_ALIVE_STATUS)
                    {
                        // This forces a mismatch: stored 41 makes the descriptor 42, and 41 != 42,
                        // so page 0x87 is read on every call.
                        page_desc.generation_code = gen_code + 1;
                    }
    
                    if ( gen_code != page_desc.generation_code)
                    {   //['if' generation codes not equal]
        
                        if (page_number == SesDefines.RAID_CONFIGURATION) 
                        {
                            page_eighty = true; 
                        }
                        if (page_number == SesDefines.ENCLOSURE_CONFIGURATION)  
                        {
                            page_one = true;
                        }
        
						Thread.yield();	//yield to the calling thread for a while 
                        
                        if ((page_number <= 7) && (page_number > 1))
                        {
                            /* get page one before doing any of the element descriptors */
                            if (!page_one) 
                            {
                                PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_one = true;
                            }
                        }
                        
                        if ((page_number == SesDefines.RAID_STATUS) && (page_eighty == false))
                        {
                            PopulateClass(SesDefines.RAID_CONFIGURATION,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                            page_eighty = true;
                        }
                        

                        if (PopulateClass(page_number,hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code) == false)
                        {       
                            page_desc.generation_code = -1;	//put the value back to FF so we can update the next time we have a failure
                            failed_ses_command++;
                            if (failed_ses_command == 10)
                            {
                                String error = ""; 
                                if (first_connection)
                                {						
                                    error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                                }
                                else
                                {						
                                    error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                                }
								ses_error=true;
								delete_table_entries();
								ctlr_connection=false;
                            }
                        }
                        else
                        {
							failed_ses_command = 0;
                            if (page_number > 1 && page_number <= 7)
                            {
                                
								if ((page_number == SesDefines.ENCLOSURE_STATUS) && (enclStatus.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (enclStatus.generation_code != encl_config.generation_code) 
                                    {
                                        ClearClasses();
                                        return false;
                                    }
                                }
                    
                                if ((page_number == SesDefines.THRESHOLD_IN) && (thresholdin.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (thresholdin.generation_code != encl_config.generation_code)
                                    {
                                        ClearClasses();
                                        return false;
                                    }	
                                }
                                
                                if ((page_number == SesDefines.ELEMENT_DESCRIPTOR) && (elementdesc.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (elementdesc.generation_code != encl_config.generation_code)
                                    {
                                        ClearClasses();
                                        return false;
                                    }
								}
                            }
						}
                    }   //['if' generation codes not equal]
                    }//supported pages only
                    rs.close();     
                }//Sql try
                catch (Exception ex)
                {
                    // Same -1 marking as a failed read, so the page counts as changed next time.
                    page_desc.generation_code = -1;
                    Convert.DisplayStackTrace(ex);
                }
            }//for loop generation codes

			if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();
            // Compares against the descriptor codes as the second loop left them, so pages reset
            // to -1 there are written too.
            for (int g =0; g<generationcode.number_descriptors; g++)
            {   //begin 'for loop [next]'
                try
                {
                    page_desc = (PageDescriptor)generationcode.page_descriptor.get(g); 
                    prepStmt.genSelectPage.clearParameters();  
					prepStmt.genSelectPage.setInt(1,page_desc.page_number);
					prepStmt.genSelectPage.setString(2,this_ctrl_wwn);
                    rs = prepStmt.genSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if (rs.first() == false)
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

                    page_number=rs.getInt("page_number");
                    gen_code=rs.getLong("generation_code");
                    if (SupportedCommands.contains(new Integer(page_number)))
                    {   //['if' supported] [next]
                    if ((raid_status_extended_command_sup) && (page_number == SesDefines.RAID_STATUS))
                    { //['if' in the case of command status extended page 129 next]
                        continue;   
                    }   //['if' in the case of command status extended page 129 next]
                
                    if ( gen_code != page_desc.generation_code)
                    {   //['if' generation codes not equal] [next]

                        try
                        {
                            PopulateDatabase(page_number);
							if (AppSettings.ses_exit == true) return false;
                        }       
        
                        catch (Exception ex)
                        {
							refresh_all = true;
							raid_generation_code = -1;
							env_generation_code = -1;
							first_connection = true;
							Convert.DisplayStackTrace(ex);
							ClearClasses();  //Clear all the arraylists as we experienced big problems
							return false;
                        }
                    }   //['if' generation codes not equal] [next]
                    }   //['if' supported] [next]
					rs.close();
                }   //Sql try 
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
            }   //'for loop [next]'

			PopulateDatabase(SesDefines.EXTENDED_UPDATE);	// now get page 0x90 to record the state of the controllers
			
			if (AppSettings.ses_exit == true) return false;
        }//Main Begin try
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }

    
    /**
     * Full read. Page 1 is read first and, if it fails, nothing else is read. Then come the
     * element pages, the RAID pages only when the RAID generation code changed, and a database
     * write of every supported page listed by page 0.
     */
    public boolean ProcessNecessaryPagesSupportedDiagnostics()
    {
        try
        {
            if (AppSettings.ses_exit == true)  return false;

            if (PopulateClass(SesDefines.ENCLOSURE_CONFIGURATION,hba_id, bus_id, target_id, lun_id, cur_system_id, -1) == false)
            {
                if (AppSettings.ses_exit == true) return false;
	            failed_ses_command++;
                if (failed_ses_command == 10)
                {
                    String error = ""; 
                    if (first_connection)
                    {						
                        error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                    }
                    else
                    {						
                        error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                    }
                    delete_table_entries();
					ctlr_connection=false;

                }
				ClearClasses();
				return false;	//there's a problem with the communication with the SES device so return and try again
            }
			failed_ses_command = 0;	//reset the value of the failed SES command to the beginning if we have a successfull SES command

			PopulateClass(SesDefines.ENCLOSURE_STATUS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(SesDefines.THRESHOLD_IN,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
        	PopulateClass(SesDefines.ELEMENT_DESCRIPTOR,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
        	// Page 0 is re-read only when page 2's generation code differs from the one recorded
        	// at the end of the last full pass.
        	if (env_generation_code != enclStatus.generation_code) PopulateClass(SesDefines.SUPPORTED_DIAGNOSTICS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
            Thread.yield();	//yield to the calling thread for a while 

			PopulateClass(SesDefines.RAID_STATUS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(SesDefines.LUN_MAPPING,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(SesDefines.LOGIN_STATUS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(SesDefines.ERROR_LOGGING,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(SesDefines.SAN_USER,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);

			long raidstatusgen = -1;

			if (raidStatus != null) raidstatusgen = raidStatus.generation_code;
			// When both RAID status classes exist, the extended page's code wins.
			if (raidStatusExtended != null) raidstatusgen = raidStatusExtended.generation_code;

			// If neither RAID status class exists, raidstatusgen stays -1. After a database
			// failure the stored code is also -1, so the two match and these pages are not read.
			if (raid_generation_code != raidstatusgen)
        	{
				PopulateClass(SesDefines.RAID_CONFIGURATION,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(SesDefines.RAID_COMMAND,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(SesDefines.LOGIN_STATUS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(SesDefines.CONTROLLER_ALIVE_STATUS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(SesDefines.RAID_PROFILE,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x8b,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(SesDefines.FRIENDLY_NAME,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			} 
			
			Thread.yield();	//yield to the calling thread for a while

			// populate the database for every supported page listed by the supported diagnostics page
			if (sup_diag == null) PopulateClass(SesDefines.SUPPORTED_DIAGNOSTICS,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
            // page_length is used as the number of entries in supported_pages.
            for (int d=0;d<sup_diag.page_length;d++)
            {
				if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d])))
                {
					PopulateDatabase(sup_diag.supported_pages[d]);
					if (AppSettings.ses_exit == true) return false;
                    Thread.yield();	//yield to the calling thread for a while
                }
			}
            
			// Recorded only after all writes finished. An exit or exception above leaves the old
			// codes, so the next call re-reads.
			if (raidStatus != null) raid_generation_code = raidStatus.generation_code;
			if (raidStatusExtended != null) raid_generation_code = raidStatusExtended.generation_code;
			env_generation_code = enclStatus.generation_code;
            
        }//Main Begin try
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
		}
		return true;
	}


	/*
	 * Writes the channel status of the controller to the database: removes
	 * stale channel rows, updates or inserts the current ones, and records
	 * SCSI map entries.
	 */
	void ChannelStatusPopulateDatabase()
	{
		int c;

		ResultSet rs = null;

		String wwn;

		int board_id, channel_id, channel_type;

		ResultSet oldPort = null;
		ResultSet portRs = null;

		// Without a channel status there is nothing to write, and the database is left unchanged.
		if (channelstatus == null) return;

		try
		{
			// The null check runs before clearBatch, so clearBatch is never called on a null
			// statement.
			if ((prepStmt.genericchannelDelete == null)
					|| (prepStmt.fibrechannelDelete == null)
					|| (prepStmt.scsichannelDelete == null))
			{
				// Since prepStmt is static, this replacement is seen by every instance.
				prepStmt = new PrepStatement();
			}

			prepStmt.genericchannelDelete.clearBatch();
			prepStmt.fibrechannelDelete.clearBatch();
			prepStmt.scsichannelDelete.clearBatch();

			if (prepStmt.genericchannelSelect == null)
			{
				prepStmt = new PrepStatement();
			}

			prepStmt.genericchannelSelect.clearParameters();

			prepStmt.genericchannelSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.genericchannelSelect.executeQuery();

			board_id = -1;
			channel_id = -1;
			channel_type = -1;

			// These locals shadow the fields of the same name, which this method leaves unchanged.
			boolean found_flag = false;
			boolean channel_delete_batch = false;
			boolean scsi_channel = false;
			boolean fibre_channel = false;
			GenericChannelDescriptor channel = null;

			while (rs.next())
			{

				board_id = rs.getInt("board_id");
				channel_id = rs.getInt("channel_id");
				channel_type = rs.getInt("channel_type");

				// check to see if need to delete
				found_flag = false;
				// number_channels bounds the loop, so it must not exceed the size of
				// generic_descriptor.
				for (c = 0; c < channelstatus.number_channels; c++)
				{
					channel = (GenericChannelDescriptor) channelstatus.generic_descriptor
							.get(c);
					// Stored channel ids are compared with the live id reduced mod 4, so live
					// channel 6 on board 0 matches the stored row for board 0, channel 2. A stored
					// row with no live match is marked for deletion.
					if ((board_id == channel.board_id)
							&& (channel_id == channel.channel_id % 4))
					{
						found_flag = true;
						break;
					}
				}

				if (found_flag == false)
				{
					channel_delete_batch = true;
					// delete from database
					prepStmt.genericchannelDelete.clearParameters();
					prepStmt.genericchannelDelete.setInt(1, board_id);
					prepStmt.genericchannelDelete.setInt(2, channel_id);
					prepStmt.genericchannelDelete.setString(3, this_ctrl_wwn);
					prepStmt.genericchannelDelete.addBatch();

					// Types 1 and 2 also have a row in their own table, which is deleted in the
					// same pass. Any other type has only the generic row.
					switch (channel_type)
					{
						case 1 : // fibre channel
							fibre_channel = true;
							prepStmt.fibrechannelDelete.clearParameters();
							prepStmt.fibrechannelDelete.setInt(1, board_id);
							prepStmt.fibrechannelDelete.setInt(2, channel_id);
							prepStmt.fibrechannelDelete.setString(3, this_ctrl_wwn);

							prepStmt.fibrechannelDelete.addBatch();
							break;

						case 2 : // SCSI channel
							scsi_channel = true;
							prepStmt.scsichannelDelete.clearParameters();
							prepStmt.scsichannelDelete.setInt(1, board_id);
							prepStmt.scsichannelDelete.setInt(2, channel_id);
							prepStmt.scsichannelDelete.setString(3, this_ctrl_wwn);

							prepStmt.scsichannelDelete.addBatch();
							break;

						default :
							break;
					}

				}
			}

			rs.close();

			// Generic deletes run first, then the typed ones. A typed batch runs only if at least
			// one row of that type was added, so an empty typed batch is never executed.
			if (channel_delete_batch == true)
			{

				prepStmt.genericchannelDelete.executeBatch();

				if (fibre_channel) prepStmt.fibrechannelDelete.executeBatch();

				if (scsi_channel) prepStmt.scsichannelDelete.executeBatch();
			}

			if ((prepStmt.genericchannelInsert == null)
					|| (prepStmt.fibrechannelInsert == null)
					|| (prepStmt.fibrechannelUpdate == null)
					|| (prepStmt.scsichannelInsert == null)
					|| (prepStmt.scsichannelUpdate == null))
			{
				prepStmt = new PrepStatement();
			}

			wwn = "";

			// need to find to see if need to update or insert
			boolean channel_update_batch = false;
			boolean channel_insert_batch = false;

			// The flags are reset because from here on they mean that an update or insert of that
			// type was batched, not a delete.
			fibre_channel = false;
			scsi_channel = false;
			FibreChannelDescriptor fibre_channel_desc = null;
			SCSIChannelDescriptor scsi_channel_desc = null;
			Iterator i;

			int state = -1;
			short[] bits = null;
			short leftnibble = -1, old_state = -1, new_state = -1;

			boolean fc_channel_update_found;

			for (c = 0; c < channelstatus.number_channels; c++)
			{

				channel = (GenericChannelDescriptor) channelstatus.generic_descriptor
						.get(c);
				if (prepStmt.genericchannelQuery == null)
				{
					prepStmt = new PrepStatement();
				}
				prepStmt.genericchannelQuery.clearParameters();
				prepStmt.genericchannelQuery.setInt(1, channel.board_id);
				prepStmt.genericchannelQuery
						.setInt(2, (channel.channel_id % 4));
				prepStmt.genericchannelQuery.setString(3, this_ctrl_wwn);

				rs = prepStmt.genericchannelQuery.executeQuery();

				// first() needs a scrollable result set; on a forward-only one it throws, and the
				// outer catch ends the method. A row means this channel is updated, no row means
				// it is inserted.
				if (rs.first())
				{
					// found update
					channel_update_batch = true;
					switch (channel.channel_type)
					{

						case 1 : // fibre channel
							fc_channel_update_found = false;
							i = channelstatus.fibre_descriptor.iterator();
							while (i.hasNext())
							{
								fibre_channel_desc = (FibreChannelDescriptor) i
										.next();
								if ((fibre_channel_desc.board_id == channel.board_id)
										&& (fibre_channel_desc.channel_id == channel.channel_id))
								{

									fc_channel_update_found = true;
									break;
								}
							}
							// Without a matching fibre descriptor, the generic row still counts as
							// an update, but no fibre row is written.
							if (!fc_channel_update_found) break;

							fibre_channel = true;
							stmt_index = 1;
							// Binds 50 parameters in placeholder order. Positions 1 to 24 take the
							// port values. Positions 25 to 27 take the board, the controller WWN
							// and the channel number mod 4. Positions 28 to 50 repeat the port
							// values in a different order and without board_id. Adding or moving a
							// column means changing both value groups and keeping stmt_index in
							// step.
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.controller_cluster_id);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.actual_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.abort_count);

							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.board_id);

							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.node_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_speed);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.board_id);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, this_ctrl_wwn);
							prepStmt.fibrechannelUpdate
									.setInt(stmt_index++, (fibre_channel_desc.channel_id % 4));
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.actual_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.abort_count);

							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.controller_cluster_id);

							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.node_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_speed);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelUpdate.addBatch();

							// Check whether the link state changed since the
							// last stored port state
							if (prepStmt.oldfibrechannelState == null)
							{
								prepStmt = new PrepStatement();
							}
							prepStmt.oldfibrechannelState.clearParameters();
							prepStmt.oldfibrechannelState.setInt(1,
									channel.board_id);
							prepStmt.oldfibrechannelState
									.setInt(2, (channel.channel_id % 4));
							prepStmt.oldfibrechannelState.setString(3,
									this_ctrl_wwn);
							oldPort = prepStmt.oldfibrechannelState
									.executeQuery();
							// With no stored row there is no previous state, so no transition is
							// checked.
							if (oldPort.first())
							{
								state = oldPort.getInt("port_state");
								leftnibble = Convert
										.getleftnibble((short) state);
								bits = Convert.parsenibble(leftnibble);

								// Only element 3 of each parsed result is compared. The stored
								// port_state and the live link_state pass through the same Convert
								// calls, so the two elements are comparable.
								old_state = bits[3];

								leftnibble = Convert
										.getleftnibble((short) fibre_channel_desc.link_state);
								bits = Convert.parsenibble(leftnibble);

								new_state = bits[3];
								if (old_state != new_state)
								{
									wwn = "";
									// A failed serial number lookup is only reported. wwn stays
									// empty and the message shows an empty s/n.
									try
									{
										if (prepStmt.ctrlConfigWWNQuery == null)
										{
											prepStmt = new PrepStatement();
										}

										prepStmt.ctrlConfigWWNQuery
												.clearParameters();
										prepStmt.ctrlConfigWWNQuery.setInt(1,
												fibre_channel_desc.board_id);
										prepStmt.ctrlConfigWWNQuery.setString(2,
												this_ctrl_wwn);

										ResultSet wwnInfo = prepStmt.ctrlConfigWWNQuery
												.executeQuery();

										if (wwnInfo.first())
											wwn = wwnInfo
													.getString("controller_serial_number");

										wwnInfo.close();
									}
									catch (SQLException e)
									{
										Convert.DisplayStackTrace(e);
									}

									switch (old_state)
									{
										case 0 :

											if (new_state == 1)
											{
												// Port and slot are shown 1-based, so channel_id 6
												// on board 0 reads as port 3 in slot 1. This reuses
												// channel_id, which the deletion pass no longer
												// needs.
												channel_id = 1
														+ (channel.channel_id % 4);
												int tmp_board_id = 1
														+ channel.board_id;

												error = res
														.getString("Link_to_Port")
														+ " " + channel_id + " ";
												error += res
														.getString("on_Controllet_in_Slot");
												error += " " + tmp_board_id
														+ " (s/n:" + wwn + ")";
												error += " "
														+ res.getString("transitioned_Link_Down") + ", need to remove message";
											}
											break;
										case 1 :

											if (new_state == 0)
											{
												channel_id = 1
														+ (channel.channel_id % 4);
												int tmp_board_id = 1
														+ channel.board_id;

												String error = res
														.getString("Link_to_Port")
														+ " " + channel_id + " ";
												error += res
														.getString("on_Controllet_in_Slot");
												error += " " + tmp_board_id
														+ " (s/n:" + wwn + ")";
												error += " "
														+ res.getString("transitioned_Link_Up") + ", need to remove message";
											}
											break;
									}
								}
							}

							if (oldPort != null) oldPort.close();

							break;

						case 2 : // SCSI channel
							i = channelstatus.scsi_descriptor.iterator();
							while (i.hasNext())
							{
								scsi_channel_desc = (SCSIChannelDescriptor) i
										.next();
								if ((scsi_channel_desc.board_id == channel.board_id)
										&& (scsi_channel_desc.channel_id == channel.channel_id))
								{
									break;
								}
							}
							scsi_channel = true;
							stmt_index = 1;
							prepStmt.scsichannelUpdate.clearParameters();

							// Binds 23 parameters. Ten channel values come first, then the board,
							// the controller WWN and channel_id as given, then the same ten values
							// again in the same order. A change to one value group must be made to
							// the other.
							prepStmt.scsichannelUpdate
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelUpdate
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelUpdate
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);
							prepStmt.scsichannelUpdate.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);

							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.board_id);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									this_ctrl_wwn);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.channel_id);

							prepStmt.scsichannelUpdate
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelUpdate
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelUpdate
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);
							prepStmt.scsichannelUpdate.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);

							prepStmt.scsichannelUpdate.addBatch();

							// update scsi map table
							boolean value = false;
							for (int x = 0; x < 16; ++x)
							{
								value = false;
								if (scsi_channel_desc.scsiList.contains(new Integer(x)))
								{
									value = true;
								}
								// The first channel in the descriptor list (c == 0) writes through
								// the port A statement, and every later channel through port B.
								// For each id from 0 to 15 the membership flag is bound on both
								// sides of the id, with the controller WWN last.
								if (c == 0)
								{
									if (prepStmt.scsiMapUpdatePortA == null)
									{
										prepStmt = new PrepStatement();
									}
									
									prepStmt.scsiMapUpdatePortA
											.clearParameters();
									prepStmt.scsiMapUpdatePortA.setBoolean(1,
											value);
									prepStmt.scsiMapUpdatePortA.setInt(2, x);
									prepStmt.scsiMapUpdatePortA.setBoolean(3,
											value);
									prepStmt.scsiMapUpdatePortA.setString(4,
											this_ctrl_wwn);
									prepStmt.scsiMapUpdatePortA.addBatch();

								}
								else
								{
									if (prepStmt.scsiMapUpdatePortB == null)
									{
										prepStmt = new PrepStatement();
									}
									
									prepStmt.scsiMapUpdatePortB
											.clearParameters();
									prepStmt.scsiMapUpdatePortB.setBoolean(1,
											value);
									prepStmt.scsiMapUpdatePortB.setInt(2, x);
									prepStmt.scsiMapUpdatePortB.setBoolean(3,
											value);
									prepStmt.scsiMapUpdatePortB.setString(4,
											this_ctrl_wwn);
									prepStmt.scsiMapUpdatePortB.addBatch();
								}
							}
							break;
						default :
							break;
					}
				}

				else
				// insert the channel
				{

					channel_insert_batch = true;
					stmt_index = 1;
					prepStmt.genericchannelInsert.clearParameters();
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.channel_id);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.channel_type);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.desc_len);

					prepStmt.genericchannelInsert
							.setInt(stmt_index++,
									channel.initiator_target_select);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.board_id);
					prepStmt.genericchannelInsert.setString(stmt_index++,
							this_ctrl_wwn);
					prepStmt.genericchannelInsert.addBatch();

					switch (channel.channel_type)
					{

						case 1 : // fibre channel

							fc_channel_update_found = false;
							i = channelstatus.fibre_descriptor.iterator();
							while (i.hasNext())
							{
								fibre_channel_desc = (FibreChannelDescriptor) i
										.next();
								if ((fibre_channel_desc.board_id == channel.board_id)
										&& (fibre_channel_desc.channel_id == channel.channel_id))
								{
									fc_channel_update_found = true;
									break;
								}

							}
							// Without a matching fibre descriptor, the generic row is still
							// inserted, but no fibre row is written.
							if (!fc_channel_update_found) break;

							fibre_channel = true;
							stmt_index = 1;
							prepStmt.fibrechannelInsert
									.setString(
											stmt_index++,
											fibre_channel_desc.controller_cluster_id);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.abort_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.board_id);
							prepStmt.fibrechannelInsert.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelInsert.setString(
									stmt_index++, fibre_channel_desc.actual_address);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelInsert.setString(stmt_index++,
									fibre_channel_desc.node_name);
							prepStmt.fibrechannelInsert.setString(stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_speed);

							// The fibre row stores the channel number mod 4 and the current system
							// id, in the positions its placeholders expect.
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.channel_id % 4);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									cur_system_id);

							prepStmt.fibrechannelInsert.setString(stmt_index++,
									this_ctrl_wwn);

							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelInsert.addBatch();
							break;

						case 2 : // SCSI channel
							i = channelstatus.scsi_descriptor.iterator();
							while (i.hasNext())
							{
								scsi_channel_desc = (SCSIChannelDescriptor) i
										.next();
								if ((scsi_channel_desc.board_id == channel.board_id)
										&& (scsi_channel_desc.channel_id == channel.channel_id))
								{
									break;
								}
							}
							scsi_channel = true;
							stmt_index = 1;
							prepStmt.scsichannelInsert.clearParameters();

							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.channel_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.channel_type);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.desc_len);
							prepStmt.scsichannelInsert
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelInsert
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.board_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelInsert
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelInsert.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);

							prepStmt.scsichannelInsert.setString(stmt_index++,
									this_ctrl_wwn);

							prepStmt.scsichannelInsert.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);
							prepStmt.scsichannelInsert.addBatch();
							break;
						default :
							break;
					}
				}

				rs.close();
			}

			// Updates run before inserts. Within the updates, the fibre batch runs before the SCSI
			// channel batch and the two map batches.
			if (channel_update_batch == true)
			{

				if (fibre_channel)
				{
					prepStmt.fibrechannelUpdate.executeBatch();
				}

				if (scsi_channel)
				{
					prepStmt.scsichannelUpdate.executeBatch();
					prepStmt.scsiMapUpdatePortA.executeBatch();
					prepStmt.scsiMapUpdatePortB.executeBatch();
				}
			}

			if (channel_insert_batch == true)
			{

				// The generic insert runs before the typed inserts.
				prepStmt.genericchannelInsert.executeBatch();

				if (fibre_channel) prepStmt.fibrechannelInsert.executeBatch();

				if (scsi_channel)
				{
					prepStmt.scsichannelInsert.executeBatch();
					// insert into scsimap
					for (int x = 0; x < 16; x++)
					{
						boolean portA = false;
						boolean portB = false;
						if (((SCSIChannelDescriptor) channelstatus.scsi_descriptor
								.get(0)).scsiList.contains(new Integer(x)))
						{
							portA = true;
						}
						if (((SCSIChannelDescriptor) channelstatus.scsi_descriptor
								.get(1)).scsiList.contains(new Integer(x)))
						{
							portB = true;
						}
						if (prepStmt.scsiMapInsert == null)
						{
							prepStmt = new PrepStatement();
						}
						
						prepStmt.scsiMapInsert.clearParameters();
						prepStmt.scsiMapInsert.setInt(1, x);
						prepStmt.scsiMapInsert.setBoolean(2, portA);
						prepStmt.scsiMapInsert.setBoolean(3, portB);
						prepStmt.scsiMapInsert.setString(4, this_ctrl_wwn);
						prepStmt.scsiMapInsert.addBatch();

					}
					prepStmt.scsiMapInsert.executeBatch();
				}
			}

			// This runs only if a fibre update or insert was batched in this call.
			if (fibre_channel)
			{
				if (prepStmt.fibrechannelSelect == null)
				{
					prepStmt = new PrepStatement();
				}
				
				prepStmt.fibrechannelSelect.setString(1, this_ctrl_wwn);
				portRs = prepStmt.fibrechannelSelect.executeQuery();
				// last() followed by getRow() counts the rows: with three rows getRow() returns 3,
				// and with none it returns 0. Both counting queries need scrollable result sets.
				portRs.last();
				int num_port = portRs.getRow();
				portRs.close();

				if (prepStmt.fibrechannelDupQuery == null)
				{
					prepStmt = new PrepStatement();
				}
				
				prepStmt.fibrechannelDupQuery.setString(1, this_ctrl_wwn);
				portRs = prepStmt.fibrechannelDupQuery.executeQuery();
				portRs.last();
				int num_port_name = portRs.getRow();
				portRs.close();
				// fewer distinct port names than ports on the first connection
				if (num_port_name < num_port)
				{
					// Only on the first connection is the S011 message written to error. On later
					// calls error keeps whatever it held.
					if (first_connection)
					{
						error = res.getString("Error_Code") + " S011 : "
								+ res.getString("Contact_Tech_Support");
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception ends the method here. Batches already executed are not undone by this
			// method.
			Convert.DisplayStackTrace(ex);
		}
	}

	
    /**
     * Repairs friendly names with type 0 by resending the whole name list with type 1. If every
     * entry already has a nonzero type, no command is sent.
     */
    void CheckSystemManagementTag()
    {
        boolean found_bad_system_entry = false;
        //  goes through friendly names downloaded from disk and sets the type to "system" if one of the
        // entries has wrong type
        ArrayList newList = new ArrayList();
        Iterator i = friendlyName.name_descriptor.iterator();
        while(i.hasNext())
        {
            NameDescriptor name_desc = (NameDescriptor)i.next();
            // Only type 0 counts as a bad entry. It is rewritten to 1 in place, so the descriptor
            // in friendlyName changes too, even though nothing is sent if no bad entry is found.
            if(name_desc.unique_type != 0)
                newList.add(name_desc);
            else
            {
                name_desc.unique_type = FriendlyName.SAN_UNIQUE;
                found_bad_system_entry = true;
                newList.add(name_desc);
            }
        }
        if(found_bad_system_entry)
        {
            // The flag is static, so while it is true it silences message boxes for every
            // RaidCommand, not just the two sent here.
            RaidCommand.dont_display_message_box = true;  //dont display any error message box from here
            //1. delete all system names
            RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null, this_ctrl_wwn, ip_address);
            CommandThread nameThread = new CommandThread(del_name);
            // run() is called directly rather than start(), so the delete finishes on this thread
            // before the add is built and sent. Keep this order: adding before deleting would let
            // the delete wipe the corrected names.
            nameThread.run();
            RaidCommand.dont_display_message_box = true;  //dont display any error message box from here
            //2. add the original system names, but with type = "system"
            RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, newList, null, this_ctrl_wwn, ip_address);
            nameThread = new CommandThread(add_name);
            nameThread.run();
            // Cleared only after both commands, so failures from either one stay silent.
            RaidCommand.dont_display_message_box = false; //one time command
        }
    }


	    
	/**
	 * Resets the cached page and scan state. Lists are cleared before being nulled, so any other
	 * holder of the same list also sees it empty. Any exception, for example from closing oldInfo,
	 * is caught once at the end, and every reset after the failing step is skipped.
	 */
	public void RemoveAll()
	    {
	    	try
	    	{
	    	failedCommands.clear();
	    	if(alteredBuffer!=null)
	    	{
	    		alteredBuffer.removeAll();
	    		alteredBuffer=null;
	    	}
	    	if(diagpage!=null)
	    	{
	    		diagpage.removeAll();
	    		diagpage=null;
	    	}
	    	wwn_list.clear();
	    	SupportedCommands.clear();
	    	if(zout !=null)
	    	{
	    		zout=null;
	    	}
	    	fullRefreshIp.clear();
	    	tempbuffer.setLength(0);
	    	if(server!=null)
	    	{
	    		server.clear();
	    		server=null;
	    	}
	    	if(state!=null)
	    	{
	    		state.clear();
	    		state=null;
	    	}
	    	if(type!=null)
	    	{
	    		type.clear();
	    		type=null;
	    	}
	    	if(id_vec!=null)
	    	{
	    		id_vec.clear();
	    		id_vec=null;
	    	}
	    	if(hba_count!=null)
	    	{
	    		hba_count.clear();
	    		hba_count=null;
	    	}
	    	device_data=null;
	    	if(device!=null)
	    	{
	    		device.clear();
	    		device=null;
	    	}
	    	if(myIterator!=null)
	    	{
	    		// This removes from the backing collection the element last returned by next(),
	    		// not just the iterator.
	    		myIterator.remove();
	    		myIterator=null;
	    	}
	    	temp_desc=null;
	    	ud=null;
	    	page_desc=null;
	    	update_desc=null;
	    	if(wwn_iterator!=null)
	    	{
	    		// Drains only the elements not yet returned, removing each from the collection
	    		// this iterator walks.
	    		while (wwn_iterator.hasNext())
	    		{
	    			wwn_iterator.next();
	    			wwn_iterator.remove();
	    		}
	    		wwn_iterator=null;
	    	}
	    	system_wwn.clear();
	    	byte_buffer=null;
	    	if(scsi_rsp!=null)
	    	{
	    		scsi_rsp.clear();
	    		scsi_rsp=null;
	    	}
	    	if(data!=null)
	    	{
	    		data.clear();
	    		data=null;
	    	}
	    	encl_desc=null;
	    	type_desc=null;
	    	disk=null;
	    	psu=null;
	    	fan=null;
	    	tempsens=null;
	    	alarm=null;
	    	eam=null;
	    	pbm=null;
	    	bbu=null;
	    	target=null;
	    	logElement=null;
	    	voltage_database=null;
	    	if(oldInfo!=null)
	    	{
	    		oldInfo.close();
	    		oldInfo=null;
	    	}
	    	comm=null;
	    	disk_desc=null;
	    	psu_desc=null;
	    	fan_desc=null;
	    	tempsens_desc=null;
	    	alarm_desc=null;
	    	target_desc=null;
	    	log_desc=null;
	    	eam_desc=null;
	    	pbm_desc=null;
	    	bbu_desc=null;
	    	comm_desc=null;
	    	raid_desc=null;

	    	}
			catch (Exception e)
			{
				Convert.DisplayStackTrace(e);
			}
			
			

	    }


	private class DiskChecker
	{
	    /**
	     * Holds 1-based bay numbers of healthy disks. Being a set, a bay seen twice is kept once.
	     * Nothing here clears it, so it grows over every Verify call on this checker.
	     */
	    private Set okDiskBays = new HashSet();
	    
	    /**
	     * Builds at most one warning for a disk and shows it as a modal dialog, which blocks until
	     * dismissed. Any status other than 0, 1, 2 and 0x80 leaves the message empty, and no
	     * dialog appears.
	     */
	    void Verify(DiskStatusDescriptor disk_descriptor)
	    {
	        String message = "";
	        switch(disk_descriptor.wizard_status) // wizard_status 0 is handled by default
	        {
	            default:
	                switch(disk_descriptor.status)
	                {
	                    case DiskStatusDescriptor.DISK_ACCESS_OK:
	                        // A good disk counts as inserted only outside the RAID-affected case.
	                        // Status 0 under wizard_status 1 adds nothing.
	                        if(disk_descriptor.wizard_status == DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED)
	                            okDiskBays.add(new Integer(disk_descriptor.bay+1));
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
	                        message = res.getString("it_is_recommended_that")+res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("be_replaced");
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
	                        message =res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unusable");
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
	                        message =res.getString("Disk")+ " "+res.getString("sn_model")+"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unsupported");
	                        break;
	                }
	                break;
	            case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID: // there is RAID affected due to this disk being wrong
	                String raid_name ="";
	                boolean found_raid = false;
	                int raid_state = -1;
	                int raid_level = -1;
	                // Finds the first RAID with a partition whose unique_id matches this disk,
	                // then breaks out of both loops. Later matches are ignored.
	                for(Iterator i = raidConfig.raid_descriptors.iterator(); i.hasNext();)
	                {
	                    RaidDescriptor raid = (RaidDescriptor)i.next();
	                    for(Iterator p=raid.partition_list.iterator(); p.hasNext();)
	                    {
	                        PartitionDescriptor partition = (PartitionDescriptor)p.next();
	                        if(partition.unique_id.equals(disk_descriptor.unique_id))
	                        {
	                            found_raid = true;
	                            raid_name = raid.friendly_name;
	                            raid_state = raid.hl_state;
	                            raid_level = raid.major_class;
	                            break;
	                        }
	                    }
	                    if(found_raid)
	                        break;
	                }
	                // If no RAID matched, raid_state stays -1, so each status below falls to its
	                // default branch. That branch gives the same text as the plain-disk case
	                // above.
	                switch(disk_descriptor.status)
	                {
	                    case DiskStatusDescriptor.DISK_ACCESS_OK:
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
	                        // hl_state 2, 3 and 4 get HTML messages naming the RAID. Any other
	                        // state gets the generic message for the disk status.
	                        switch(raid_state)
	                        {
	                            case RaidDescriptor.REBUILDING:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2")+"</HTML>";
	                                break;
	                            case RaidDescriptor.GOOD:
	                                message = "<HTML>"+res.getString("fault_with_disk")+
	                                        res.getString("at")+ res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case RaidDescriptor.DEGRADED:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+ res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("it_is_recommended_that")+res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("be_replaced");
	                        }
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
	                        switch(raid_state)
	                        {
	                            case RaidDescriptor.REBUILDING:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2");
	                                break;
	                            case RaidDescriptor.GOOD:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case RaidDescriptor.DEGRADED:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unusable");
	                        }
	                        break;
	                    case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
	                        switch(raid_state)
	                        {
	                            case RaidDescriptor.REBUILDING:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2");
	                                break;
	                            case RaidDescriptor.GOOD:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case RaidDescriptor.DEGRADED:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+"."+
	                                        "<BR>"+res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("Disk")+ " "+res.getString("sn_model")+"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+res.getString("at")+res.getString("Bay") +
	                                        " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unsupported");
	                        }
	                }
	                break;
	        }
	        // status 0 never shows a dialog, even if a message was somehow built.
	        if(disk_descriptor.status != DiskStatusDescriptor.DISK_ACCESS_OK)
	        {
	            if(!message.equals(""))
	            {
	                JOptionPane.showMessageDialog(AppSettings.currentFrame,message,res.getString("Disk"), JOptionPane.WARNING_MESSAGE);
	            }
	        }
	    }
	    
	    /**
	     * Passes the live set, not a copy, so bays added by later Verify calls are visible to
	     * whatever keeps the reference.
	     */
	    private void DisplayDisksInsertedDialog()
	    {
	        MainApp.DisplayDiskInsertedDialog(okDiskBays);
	    }
	}
}
