/*
 * Starts the application and holds the static state the screens share: bundles, icons, renderers,
 * alert counters and thread handles. main clears old data files when a restart marker exists,
 * redirects System.out to a log, loads settings into AppSettings and opens the connection window.
 * connect opens the HSQLDB database, creates missing tables and starts the SES thread; a good
 * first check starts SetupAppEnvThread. CompleteAppSetup builds the main window and background
 * threads. The remaining helpers query that database for licences, controller clocks, firmware
 * comparison, alarm text and connection state, and open help pages in the desktop browser.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.autoupdate.FileUpdateClass;
import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.http.BroadcastRequest80;
import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.ConnectionList;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DiskInsertedRadioPanel;
import com.telrazo.rts.raidtecmanager.administration.ContactDetails;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.UpgradeFirmwareThread;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.dbrequests.SystemQuery;
import com.telrazo.rts.raidtecmanager.monitoring.CornerPos;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosuresConfiguration;
import com.telrazo.rts.raidtecmanager.monitoring.FullAlertLog;
import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.TableColumnHeaderRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.TableIntegerCellRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.TableStringCellRenderer;
import com.telrazo.rts.raidtecmanager.thread.LogThread;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.raidtecmanager.thread.SetupAppEnvThread;
import com.telrazo.rts.raidtecmanager.thread.StatisticsThread;
import com.telrazo.rts.raidtecmanager.thread.SystemConnectionThread;
import com.telrazo.rts.raidtecmanager.thread.VerifyThread;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.ses.tcpsettings.ReverseSanLookupQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.TimeDescriptor;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Start class: reads the settings, opens the start-up window and, once a system is connected,
 * the database, the SES poll and the main window. Holds the state the screens share.
 */
public class MainApp
{
	/**
	 * Bundles load when the class initialises; a missing one makes loading MainApp fail.
	 */
	public static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	static ResourceBundle resHelp = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.HelpRes");
	static final String SETTINGS_FILE = "settings.cfg";
	static final String HISTORY_FILE = "history.cfg";
	static final String GIF = "/com/telrazo/rts/raidtecmanager/GIF/";

	public static Dimension frameSize = new Dimension(800, 580);
	public static Dimension barButtonDim = new Dimension(28, 28);
	public static AppMenuBar menuBar = null;
	public static JPanel headerPanel, logoPanel;
	public static JLabel logo1Label, logo2Label, centerLabel, rightHandLabel;
	public static String Commands_cannot_initial = res.getString("Please_Wait_While_Configuring_System");
	public static int companyName;
	public static String product_30_Day = "";
	public static boolean refresh_from_cmd_thread = false;
	public static SwingWorker CurrentSwingWorkerFired = null;
	public static JFrame diskWizardScreen = null;

	/**
	 * Each icon loads at class initialisation. A missing file makes getResource return null, and
	 * the ImageIcon constructor then throws, failing the class load.
	 */
	public static ImageIcon sanfinityIcon = icon("appicon.gif");
	public static ImageIcon sanfinityTitleIcon = icon("title.gif");
	public static ImageIcon raidtecSolutionsIcon = icon("logo1.gif");
	public static ImageIcon barHomeIcon = icon("bar/home.gif");
	public static ImageIcon barExitIcon = icon("bar/exit.gif");
	public static ImageIcon barHelpIcon = icon("bar/help.gif");
	public static ImageIcon barLogIcon = icon("bar/log.gif");
	public static ImageIcon barLogOldIcon = icon("bar/logold.gif");
	public static ImageIcon blankLogIcon = icon("bar/logblank.gif");
	public static ImageIcon systemIcon = icon("tree/system.gif");
	public static ImageIcon controllerIcon = icon("tree/controller.gif");
	public static ImageIcon IpIcon = icon("tree/ip.gif");
	public static ImageIcon enclosureIcon = icon("tree/enclosure.gif");
	public static ImageIcon pizzaIcon = icon("tree/pizza.gif");
	public static ImageIcon raidIcon = icon("good.gif");
	public static ImageIcon raidInitIcon = icon("tree/raidinit.gif");
	public static ImageIcon raidRebIcon = icon("tree/raidreb.gif");
	public static ImageIcon raidDegIcon = icon("atrisk.gif");
	public static ImageIcon raidDeadIcon = icon("bad.gif");
	public static ImageIcon raidExpIcon = icon("tree/raidexp.gif");
	public static ImageIcon raidVerIcon = icon("tree/raidver.gif");
	public static ImageIcon clearedPort1 = icon("fibrearray16/16ctrlport1_none.gif");
	public static ImageIcon clearedPort2 = icon("fibrearray16/16ctrlport2_none.gif");
	public static ImageIcon clearedPort3 = icon("fibrearray16/16ctrlport3_none.gif");
	public static ImageIcon clearedPort4 = icon("fibrearray16/16ctrlport4_none.gif");
	public static ImageIcon selectedPort1 = icon("fibrearray16/16ctrlport1_up.gif");
	public static ImageIcon selectedPort2 = icon("fibrearray16/16ctrlport2_up.gif");
	public static ImageIcon selectedPort3 = icon("fibrearray16/16ctrlport3_up.gif");
	public static ImageIcon selectedPort4 = icon("fibrearray16/16ctrlport4_up.gif");

	public static TableIntegerCellRenderer tableintegercellrenderer = new TableIntegerCellRenderer();
	public static TableStringCellRenderer tablestringcellrenderer = new TableStringCellRenderer();
	public static TableCellRenderer listColumnHeaderRenderer = new TableColumnHeaderRenderer();
	// Shared by every table whose header uses a SortButtonRenderer: a press sorts by that column.
	public static MouseListener tableHeaderListener = new MouseAdapter()
	{
		// Stores the pressed column in the renderer so it can draw that header selected;
		// columnAtPoint gives -1 outside any column. The source cast means the listener belongs
		// only on table headers.
		public void mousePressed(MouseEvent e)
		{
			JTableHeader header = (JTableHeader) e.getSource();
			if(header.getDefaultRenderer() instanceof SortButtonRenderer)
			{
				((SortButtonRenderer) header.getDefaultRenderer()).setSelectedColumn(header.columnAtPoint(e.getPoint()));
				header.repaint();
			}
		}

		// Clearing the pressed column to -1 lets the renderer draw the header unpressed again.
		public void mouseReleased(MouseEvent e)
		{
			JTableHeader header = (JTableHeader) e.getSource();
			if(header.getDefaultRenderer() instanceof SortButtonRenderer)
			{
				((SortButtonRenderer) header.getDefaultRenderer()).setPressedColumn(-1);
				header.repaint();
			}
		}
	};

	/**
	 * Set in ReadApplicationSettings from the product name, lower case without spaces: "RAID
	 * Manager" gives "raidmanager". It is also the base of the database file names.
	 */
	public static String dbName = "";
	/**
	 * When false, connect drops the SES tables before use; DemoDatabase sets it true.
	 */
	public static boolean keepDatabase = false;
	public static String firmware_path = "";
	public static String current_connection_type = "";
	public static String cur_san_wwn = "";
	public static Object NameTreePath = null;
	public static String lastHighlightedMenu = "";
	public static ContactDetails contactInfo = null;
	public static boolean contactDetailsDisplayed = false;
	public static UpgradeFirmwareThread uft = null;
	public static Thread firmware_t = null;
	/**
	 * Null until CompleteAppSetup, which is why AlertLog and cleanUpMainApp test it.
	 */
	public static EventLogTableModel AlertList = null;
	public static FullAlertLog fullAlert = null;
	public static boolean logDisplayed = false;
	public static boolean newErrors = false;
	public static int numNewErrors = 0;
	public static int num_read_timeouts = 0;
	public static SesThread ses_thread = null;
	public static BroadcastRequest broadcastRequest = null;
	public static BroadcastRequest80 broadcastRequest80 = null;

	public static void main(String[] args)
	{
		try
		{
			// marker left by Service Options: delete the database and log files before starting
			File restart = new File("restart_file");
			if(restart.exists())
			{
				// listFiles returns null for an unreadable directory. The NullPointerException
				// then goes to the catch below, which also skips the log redirection.
				File[] files = new File(System.getProperty("user.dir")).listFiles();
				for(int i = 0; i < files.length; i++)
				{
					String name = files[i].getName();
					// Only these suffixes are removed, so settings.cfg and history.cfg survive a
					// restart.
					if(name.endsWith(".script") || name.endsWith(".properties") || name.endsWith(".log") || name.endsWith(".data") || name.endsWith(".backup"))
						files[i].delete();
				}
				// Removing the marker makes the clean-up run once per request.
				restart.delete();
			}
			// From here on System.out appends to sfdebug.log with autoflush.
			System.setOut(new PrintStream(new FileOutputStream("sfdebug.log", true), true));
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// Settings must be read before companyName and product_30_Day take their values from
		// AppSettings.
		ReadApplicationSettings();
		Runtime.getRuntime().addShutdownHook(new ShutdownThread());
		companyName = AppSettings.CompanyId;
		product_30_Day = AppSettings.productName + " " + res.getString("Trial");
		initializeCompConfig();
		EnclosureQuery.setupConfig(new EnclosuresConfiguration());
		// Colours and enclosure configuration are set before the first window is built.
		new OpenConnection(new ConnectionList());
	}

	static ImageIcon icon(String name)
	{
		return new ImageIcon(MainApp.class.getResource(GIF + name));
	}

	/**
	 * Any failure, such as a missing file, is silent and leaves the callers' defaults in force.
	 */
	static Properties readProperties(String file)
	{
		Properties p = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(file);
			p.load(in);
			in.close();
		}
		catch(Exception ex)
		{
			// no file yet: defaults
		}
		return p;
	}

	static void storeProperties(Properties p, String file)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			p.store(out, null);
			out.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Anything but "true", in any case, reads as false, so a misspelt value turns a setting off.
	 */
	static boolean flag(Properties p, String key, boolean value)
	{
		return Boolean.valueOf(p.getProperty(key, "" + value)).booleanValue();
	}

	/**
	 * A non-numeric value throws NumberFormatException. In ReadApplicationSettings that stops
	 * reading at that key, and later settings keep their earlier values.
	 */
	static int number(Properties p, String key, int value)
	{
		return Integer.parseInt(p.getProperty(key, "" + value).trim());
	}

	// The inverse of WriteApplicationSettings, plus the product settings no screen changes.
	static void ReadApplicationSettings()
	{
		// A missing settings file gives an empty Properties, so every key takes its default.
		Properties p = readProperties(SETTINGS_FILE);
		try
		{
			AppSettings.productName = p.getProperty("productName", "RAID Manager");
			AppSettings.productHardwareName = p.getProperty("productHardwareName", "System");
			AppSettings.GUI_version = p.getProperty("GUI_version", "1.0");
			AppSettings.product_GUI_Title = p.getProperty("product_GUI_Title", AppSettings.productName + " " + AppSettings.GUI_version);
			dbName = AppSettings.productName.toLowerCase().replace(" ", "");
			AppSettings.CompanyId = number(p, "CompanyId", AppSettings.CompanyId);
			AppSettings.lvd_sata_GUI = flag(p, "lvd_sata_GUI", true);
			AppSettings.display_colour_config = flag(p, "display_colour_config", true);
			AppSettings.display_update_screen = flag(p, "display_update_screen", true);
			AppSettings.display_adv_open_con = flag(p, "display_adv_open_con", true);
			AppSettings.multiple_systems = flag(p, "multiple_systems", false);
			AppSettings.ftpServer = p.getProperty("ftpServer", "127.0.0.1");
			AppSettings.ftpUser = p.getProperty("ftpUser", "anonymous");
			AppSettings.ftpPassword = p.getProperty("ftpPassword", "");
			AppSettings.ftpPath = p.getProperty("ftpPath", "");
			AppSettings.dateFormat = p.getProperty("dateFormat", "dd/MM/yyyy");
			AppSettings.dst_settings = flag(p, "dst_settings", false);
			AppSettings.refresh_always = flag(p, "refresh_always", false);
			AppSettings.debug_poll_rate = number(p, "debug_poll_rate", AppSettings.debug_poll_rate);
			AppSettings.firstDiskPos = CornerPos.getInstance(p.getProperty("firstDiskPos", "topleft"));
			BroadcastRequest.broadcastAddress = p.getProperty("broadcastAddress", BroadcastRequest.broadcastAddress);

			AppSettings.enable_tooltips = flag(p, "enable_tooltips", AppSettings.enable_tooltips);
			AppSettings.display_internal_events = flag(p, "display_internal_events", AppSettings.display_internal_events);
			AppSettings.display_change_password = flag(p, "display_change_password", AppSettings.display_change_password);
			AppSettings.enable_automatic_update = flag(p, "enable_automatic_update", AppSettings.enable_automatic_update);
			AppSettings.proxy_set = flag(p, "proxy_set", AppSettings.proxy_set);
			AppSettings.proxy_host = p.getProperty("proxy_host", AppSettings.proxy_host);
			AppSettings.proxy_port = number(p, "proxy_port", AppSettings.proxy_port);
			AppSettings.ftp_proxy_host = p.getProperty("ftp_proxy_host", AppSettings.ftp_proxy_host);
			AppSettings.ftp_proxy_port = number(p, "ftp_proxy_port", AppSettings.ftp_proxy_port);
			// The timeouts are reset before being read, so a missing key means the default rather
			// than a value left from earlier.
			RestoreApplicationTimeoutSettings();
			AppSettings.req_read_timeout = number(p, "req_read_timeout", AppSettings.req_read_timeout);
			AppSettings.req_write_timeout = number(p, "req_write_timeout", AppSettings.req_write_timeout);
			AppSettings.req_startup_timeout = number(p, "req_startup_timeout", AppSettings.req_startup_timeout);
			// The stored value is epoch milliseconds, as WriteApplicationSettings writes it,
			// rebuilt as a GMT calendar.
			if(p.getProperty("lastAlertLog") != null)
			{
				AppSettings.lastAlertLog = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
				AppSettings.lastAlertLog.setTimeInMillis(Long.parseLong(p.getProperty("lastAlertLog")));
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public static void WriteApplicationSettings()
	{
		// Reading the file first keeps the keys this method does not write, such as productName;
		// only the user-changeable settings are replaced.
		Properties p = readProperties(SETTINGS_FILE);
		p.setProperty("enable_tooltips", "" + AppSettings.enable_tooltips);
		p.setProperty("display_internal_events", "" + AppSettings.display_internal_events);
		p.setProperty("display_change_password", "" + AppSettings.display_change_password);
		p.setProperty("enable_automatic_update", "" + AppSettings.enable_automatic_update);
		p.setProperty("proxy_set", "" + AppSettings.proxy_set);
		p.setProperty("proxy_host", AppSettings.proxy_host);
		p.setProperty("proxy_port", "" + AppSettings.proxy_port);
		p.setProperty("ftp_proxy_host", AppSettings.ftp_proxy_host);
		p.setProperty("ftp_proxy_port", "" + AppSettings.ftp_proxy_port);
		p.setProperty("req_read_timeout", "" + AppSettings.req_read_timeout);
		p.setProperty("req_write_timeout", "" + AppSettings.req_write_timeout);
		p.setProperty("req_startup_timeout", "" + AppSettings.req_startup_timeout);
		// Without an alert time, any lastAlertLog already in the file stays.
		if(AppSettings.lastAlertLog != null)
			p.setProperty("lastAlertLog", "" + AppSettings.lastAlertLog.getTimeInMillis());
		storeProperties(p, SETTINGS_FILE);
	}

	// Default timeouts in milliseconds
	public static void RestoreApplicationTimeoutSettings()
	{
		AppSettings.req_read_timeout = 30000;
		AppSettings.req_write_timeout = 60000;
		AppSettings.req_startup_timeout = 3000;
	}

	/**
	 * Element 0 holds the system entries (name(ip)[wwn]), element 1 the database names; empty
	 * when there is no history yet.
	 */
	public static Vector readHistoryFile()
	{
		// No file gives an empty Vector, not two empty lists, so callers must check the size
		// before get(0).
		Vector history = new Vector();
		if(!new File(HISTORY_FILE).exists())
			return history;
		Properties p = readProperties(HISTORY_FILE);
		history.add(readList(p, "system"));
		history.add(readList(p, "db"));
		return history;
	}

	static Vector readList(Properties p, String key)
	{
		Vector list = new Vector();
		// Reads key0, key1 and on until the first missing index; entries after a gap are ignored.
		for(int i = 0; p.getProperty(key + i) != null; i++)
			list.add(p.getProperty(key + i));
		return list;
	}

	public static void overwriteHistoryFile(Vector ipVec, Vector dbVec, String selected)
	{
		overwriteHistoryFile(ipVec, dbVec, selected, null);
	}

	/**
	 * Writes the selected system first, then the other entries; an entry without a WWN gets the
	 * one of the search packet that holds its address.
	 */
	public static void overwriteHistoryFile(Vector ipVec, Vector dbVec, String selected, Vector connectionVec)
	{
		// Builds a trimmed list without duplicates, selected first: selected "b" and ipVec ["a", "
		// b ", ""] give ["b", "a"].
		Vector systems = new Vector();
		if(selected != null && !selected.trim().equals(""))
			systems.add(selected.trim());
		for(int i = 0; i < ipVec.size(); i++)
		{
			String entry = ((String) ipVec.get(i)).trim();
			if(!entry.equals("") && !systems.contains(entry))
				systems.add(entry);
		}
		// A new Properties replaces the whole file, so both lists must be passed in full.
		Properties p = new Properties();
		for(int i = 0; i < systems.size(); i++)
		{
			String entry = (String) systems.get(i);
			// The loop stops once the entry has a [ part, so the first matching packet wins and an
			// entry that already holds a WWN is left as it is.
			for(int k = 0; connectionVec != null && k < connectionVec.size() && entry.indexOf("[") == -1; k++)
			{
				SystemSearchPacket packet = (SystemSearchPacket) connectionVec.get(k);
				if(packet != null && !packet.san_wwn.trim().equals("") && packet.IsIpAddressInPacket(strip_name(entry)))
					entry = entry + "[" + packet.san_wwn.trim() + "]";
			}
			p.setProperty("system" + i, entry);
		}
		// Database names are written as given, without trimming or removing duplicates.
		for(int i = 0; i < dbVec.size(); i++)
			p.setProperty("db" + i, (String) dbVec.get(i));
		storeProperties(p, HISTORY_FILE);
	}

	// 'name(ip)' -> ip
	public static String strip_name(String ip)
	{
		// Takes the text between the first ( and the first ); text without both brackets is
		// returned unchanged, so a bare address passes through.
		int tmp_index = ip.indexOf("(");
		int tmp_index1 = ip.indexOf(")");
		if(tmp_index != -1 && tmp_index1 != -1)
			return ip.substring(tmp_index + 1, tmp_index1).trim();
		return ip;
	}

	// The demo database is kept between runs; Import fills it. Where there is none yet, the
	// shipped demo system is put in place.
	public static void DemoDatabase()
	{
		keepDatabase = true;
		// An existing script file means a database is present, and it is kept as it is.
		if(new File(dbName + ".script").exists())
			return;
		try
		{
			InputStream in = MainApp.class.getResourceAsStream("demodb.script");
			// getResourceAsStream with a relative name looks in this class's package.
			Files.copy(in, new File(dbName + ".script").toPath());
			in.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public static void connectToDatabase()
	{
		try
		{
			// Loading the driver class registers it with DriverManager. On failure con keeps its
			// earlier value and the error is only printed.
			Class.forName("org.hsqldb.jdbcDriver");
			AppSettings.con = DriverManager.getConnection("jdbc:hsqldb:" + dbName, "sa", "");
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	// Creates every table of schema.sql that the database does not hold yet.
	public static void alterTables()
	{
		try
		{
			InputStream in = MainApp.class.getResourceAsStream("schema.sql");
			// The script is split at every ;, so no statement in it may hold a ; inside a string
			// or comment.
			String[] tables = new String(in.readAllBytes(), "UTF-8").split(";");
			in.close();
			Statement stmt = AppSettings.con.createStatement();
			for(int i = 0; i < tables.length; i++)
			{
				try
				{
					if(!tables[i].trim().equals(""))
						stmt.execute(tables[i]);
				}
				catch(SQLException ex)
				{
					// A table that already exists is expected on every start after the first. Only
					// other errors are printed, and each statement is still tried after one fails.
					if(ex.getMessage() == null || !ex.getMessage().startsWith("Table already exists"))
						Convert.DisplayStackTrace(ex);
				}
			}
			stmt.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public static void attemptAddingSortSeqColumn(Connection events) throws SQLException
	{
		Statement stmt = events.createStatement();
		// Any SQLException, such as for a column that already exists, passes to the caller.
		stmt.execute("ALTER TABLE EventLogTable ADD COLUMN sort_seq integer");
		stmt.close();
	}

	/**
	 * Opens the database and starts the SES poll. Its first result comes back through the relay:
	 * a good one completes the application set-up, a failure goes to the start-up window. The
	 * existing-database mode has no poll result, so it completes the set-up at once.
	 */
	public static void connect(final ConnectionList list, final SeekSANInterface listener)
	{
		// The connection must exist before tables are dropped or created, and the schema must be
		// in place before the SES thread starts.
		connectToDatabase();
		if(!keepDatabase)
			SesPages.drop_tables();
		alterTables();
		AppSettings.CreateEventDatabase();
		// Only registerConnectionCheck acts; the other callbacks do nothing here.
		SeekSANInterface relay = new SeekSANInterface()
		{
			public void registerConnectionCheck(String message, boolean valid_password)
			{
				// A good check starts the set-up on its own thread named Setup; a failed one
				// passes the message back unchanged.
				if(valid_password)
					new Thread(new SetupAppEnvThread(list, listener), "Setup").start();
				else
					listener.registerConnectionCheck(message, false);
			}

			public void registerSuccess(String host, String host_name, int port, String description, SystemSearchPacket packet)
			{
			}

			public void registerFailure(String host, int port)
			{
			}

			public void registerMessage(String message)
			{
			}

			public void registerFinished(boolean display_message)
			{
			}

			public void registerIpPacketSetup(SystemSearchPacket packet)
			{
			}
		};
		// The thread object is created in every mode, so AppSettings.ses_t is set even for the
		// demo database, where it is not started.
		ses_thread = new SesThread(relay);
		AppSettings.ses_t = new Thread(ses_thread, "Ses Thread");
		// The demo database needs no poll, so the check reports success at once on the calling
		// thread.
		if(AppSettings.connectionMode == DefaultValues.USE_DEMO_DATABASE)
			relay.registerConnectionCheck("", true);
		else
			AppSettings.ses_t.start();
	}

	/**
	 * Only drops the references; the thread is neither stopped nor joined here.
	 */
	public static void cleanUpSesThread()
	{
		ses_thread = null;
		AppSettings.ses_t = null;
	}

	// Builds the main window after the first good poll.
	public static void CompleteAppSetup(ConnectionList list, SeekSANInterface listener)
	{
		try
		{
			AlertList = new EventLogTableModel();
			menuBar = new AppMenuBar();
			menuBar.addProductSpecificMenus();

			logo1Label = new JLabel(icon("logo0.gif"));
			logo2Label = new JLabel();
			rightHandLabel = new JLabel();
			rightHandLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			centerLabel = new JLabel(sanfinityTitleIcon);
			centerLabel.setHorizontalAlignment(SwingConstants.CENTER);
			logoPanel = new JPanel(new GridBagLayout());
			logoPanel.add(logo1Label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
			logoPanel.add(logo2Label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
			headerPanel = new JPanel(new GridBagLayout());
			headerPanel.add(centerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(0, 6, 0, 0), 0, 0));
			headerPanel.add(logoPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 8), 0, 0));
			headerPanel.add(rightHandLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 8), 0, 0));
			// Every header part gets the same background so the header shows as one strip.
			JComponent[] header = {headerPanel, logoPanel, logo1Label, logo2Label, centerLabel, rightHandLabel};
			for(int i = 0; i < header.length; i++)
				header[i].setBackground(AppLookAndFeel.rtHeaderBg);

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centred horizontally, 5 pixels from the top: a 1280 pixel wide screen and the 800
			// pixel frame give x = 240.
			Point location = new Point((screenSize.width - frameSize.width) / 2, 5);
			SanfinityFrame frame = new SystemInformationScreen(frameSize, location);
			frame.currentScreen = res.getString("System_Information");
			frame.currentHeader = res.getString("MONITORING");
			AppSettings.currentFrame = frame;
			menuBar.SetCurrentMenuSelection(res.getString("MONITORING"));

			// The background threads start only after the frame has become
			// AppSettings.currentFrame.
			new Thread(new HttpCheckThread(), "Http Check Thread").start();
			new Thread(new CheckSpaceThread(), "Check Space Thread").start();
			new Thread(new VerifyThread(), "Verify Thread").start();
			new Thread(new SystemConnectionThread(), "System Connection Thread").start();
			if(AppSettings.enable_automatic_update)
				new updateThread(listener).start();
		}
		catch(Exception ex)
		{
			// A failure reaches the listener as a failed check with the exception text, and the
			// success report below is skipped.
			Convert.DisplayStackTrace(ex);
			listener.registerConnectionCheck(String.valueOf(ex), false);
			return;
		}
		listener.registerConnectionCheck(res.getString("Successfully_opening_Application"), true);
	}

	// Window-close hook: stops the background loops and closes the SES connections.
	public static void cleanUpMainApp()
	{
		// Only the flags are cleared here; no thread is interrupted or joined.
		SesThread.run_thread = false;
		LogThread.run_thread = false;
		StatisticsThread.run_thread = false;
		CheckSpaceThread.run_thread = false;
		HttpCheckThread.run_thread = false;
		VerifyThread.run_thread = false;
		SystemConnectionThread.run_thread = false;
		if(AlertList != null)
			AlertList.stopTimer();
		// Closes the SES connection of each address held in ipConnections.
		for(int x = 0; x < AppSettings.ipConnections.size(); x++)
			SesPages.CloseConnection((String) AppSettings.ipConnections.elementAt(x));
	}

	// The default colours of AppLookAndFeel.
	public static void initializeCompConfig()
	{
		// Runs from main before any window exists, since components such as ShadedLine read these
		// colours when painting.
		AppLookAndFeel.rtPanelCol = new Color(240, 240, 240);
		AppLookAndFeel.rtLabelFg = new Color(255, 255, 255);
		AppLookAndFeel.rtLabelBg = new Color(39, 55, 106);
		AppLookAndFeel.rtBackground = new Color(254, 249, 211);
		AppLookAndFeel.rtButtonBg = new Color(188, 188, 188);
		AppLookAndFeel.rtButtonFg = new Color(39, 55, 190);
		AppLookAndFeel.rtMenuBg = new Color(255, 229, 92);
		AppLookAndFeel.rtMenuFg = new Color(23, 29, 167);
		AppLookAndFeel.rtSelectedCol = new Color(39, 55, 106);
		AppLookAndFeel.rtHeaderBg = new Color(0, 0, 102);
	}

	public static void queueFullDisplayRefresh(String san_wwn)
	{
		AppSettings.full_refresh = true;
	}

	// Runs an SQL query with ? parameters and returns its rows (Object[] each).
	static Vector query(String sql, Object... args)
	{
		// Each row is an Object[] of all columns. Any failure returns the rows read so far, or
		// none, with the error printed, so callers treat a failure as not found.
		Vector rows = new Vector();
		try
		{
			// Parameters bind in order with setObject; they can carry values only, not column
			// names.
			PreparedStatement stmt = AppSettings.con.prepareStatement(sql);
			for(int i = 0; i < args.length; i++)
				stmt.setObject(i + 1, args[i]);
			ResultSet rs = stmt.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			while(rs.next())
			{
				Object[] row = new Object[columns];
				for(int i = 0; i < columns; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			stmt.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return rows;
	}

	static int toInt(Object value)
	{
		// SQL NULL becomes -1; a non-numeric value throws ClassCastException.
		return value == null ? -1 : ((Number) value).intValue();
	}

	// ---- selection state ----

	public static String getSelectedSystem()
	{
		// There is no selection before CompleteAppSetup builds the menu bar.
		if(menuBar == null)
			return "";
		return menuBar.getSelectedSystem();
	}

	public static String getSelectedIpAddress()
	{
		// Before the menu bar exists, the address chosen at connection time in AppSettings.ip is
		// used.
		if(menuBar == null)
			return AppSettings.ip == null ? "" : AppSettings.ip;
		return menuBar.getSelectedIpAddress();
	}

	// SES spec version of the selected system, -1 when unknown
	public static int getSesVersion()
	{
		Vector rows = query("SELECT ses_spec_version FROM SesDevices WHERE san_wwn = ?", getSelectedSystem());
		// No row or a NULL version gives -1, which sesLessThanFour counts as below four.
		return rows.size() == 0 ? -1 : toInt(((Object[]) rows.get(0))[0]);
	}

	public static boolean sesLessThanFour()
	{
		return getSesVersion() < 4;
	}

	public static boolean isCSFSSelected()
	{
		try
		{
			// An exception or an assertion error from the lookup gives false.
			return new ReverseSanLookupQuery(getSelectedIpAddress()).isCSFS();
		}
		catch(Exception | AssertionError ex)
		{
			// address not in the database yet
			return false;
		}
	}

	public static String GetSanWwnFromDB(String ip)
	{
		try
		{
			// Only AssertionError is caught here; other exceptions go to the caller.
			String san_wwn = new ReverseSanLookupQuery(ip).getSanWWN();
			if(san_wwn != null)
				return san_wwn;
		}
		catch(AssertionError ex)
		{
		}
		return "";
	}

	// False when the selected system was connected read-only
	public static boolean readWriteConnection()
	{
		Vector rows = query("SELECT connection_state FROM ConnectionTable WHERE ip_address = ?", getSelectedIpAddress());
		// An unknown address counts as read-write; only the exact text READONLY makes it
		// read-only.
		return rows.size() == 0 || !"READONLY".equals(((Object[]) rows.get(0))[0]);
	}

	public static String getSystemText(String san_wwn)
	{
		return new SystemQuery(san_wwn).GetSystemStringDisplay();
	}

	public static void SetApplicationBusy(boolean busy)
	{
		// Busy state shows only as the cursor of the current frame; nothing happens before a frame
		// exists.
		if(AppSettings.currentFrame != null)
			AppSettings.currentFrame.setCursor(busy ? AppLookAndFeel.hourglassCursor : AppLookAndFeel.normalCursor);
	}

	// A SwingWorker runs once, so each wait gets a new one.
	public static void setInWait(boolean wait)
	{
		if(wait)
		{
			CurrentSwingWorkerFired = new SwingWorker()
			{
				protected Object doInBackground()
				{
					return null;
				}
			};
		}
		// Ending a wait leaves the last worker in CurrentSwingWorkerFired; only the cursor is
		// reset.
		SetApplicationBusy(wait);
	}

	// ---- controller clock ----

	public static TimeDescriptor getSystemTimeFromSystem(String san_wwn, String ip)
	{
		// Only connection mode 0 asks the controller; other modes return null, and getSystemTime
		// falls back to the stored time.
		if(AppSettings.connectionMode != 0)
			return null;
		// The message-box switch is saved and put back around the command, so this query shows no
		// dialog and the caller's setting is kept.
		boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
		RaidCommand.dont_display_message_box = true;
		RaidCommand getSystemTimeCmd = new RaidCommand(31, null, null, san_wwn, ip);
		// run is called directly, so the command runs on the calling thread and its response is
		// ready on return.
		new CommandThread(getSystemTimeCmd).run();
		RaidCommand.dont_display_message_box = prev_dont_display_message_box;
		// Response 0 with data means success; anything else gives null.
		if(getSystemTimeCmd.response == 0 && getSystemTimeCmd.response_data != null)
			return new TimeDescriptor(getSystemTimeCmd.response_data);
		return null;
	}

	public static void UpdateDbWithCtrlTimeUsingIpAddress(String ip)
	{
		// Nothing is stored when the controller gives no time, so the previous row stays.
		TimeDescriptor td = getSystemTimeFromSystem("", ip);
		if(td == null)
			return;
		try
		{
			// Deleting before inserting keeps at most one row per address from this method.
			PreparedStatement del = AppSettings.con.prepareStatement("DELETE FROM SystemTime WHERE ip_address = ?");
			del.setString(1, ip);
			del.execute();
			del.close();
			PreparedStatement ins = AppSettings.con.prepareStatement("INSERT INTO SystemTime VALUES (?,?,?,?,?,?,?,?,?)");
			// The order must match the SystemTime columns: address, WWN, then the date and time
			// fields. The WWN is empty when the address is not known.
			Object[] values = {ip, GetSanWwnFromDB(ip), td.year, td.month, td.day_of_month, td.day_of_week, td.hour, td.minute, td.second};
			for(int i = 0; i < values.length; i++)
				ins.setObject(i + 1, values[i]);
			ins.execute();
			ins.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	static TimeDescriptor storedTime(String column, String value)
	{
		// The column name goes into the SQL text because JDBC parameters bind values only; both
		// callers pass a fixed name.
		Vector rows = query("SELECT year, month, day_of_month, day_of_week, hour, minute, second FROM SystemTime WHERE " + column + " = ?", value);
		if(rows.size() == 0)
			return null;
		Object[] row = (Object[]) rows.get(0);
		TimeDescriptor td = new TimeDescriptor();
		td.year = toInt(row[0]);
		td.month = toInt(row[1]);
		td.day_of_month = toInt(row[2]);
		td.day_of_week = toInt(row[3]);
		td.hour = toInt(row[4]);
		td.minute = toInt(row[5]);
		td.second = toInt(row[6]);
		return td;
	}

	public static TimeDescriptor GetSystemTimeFromDbUsingIP(String ip)
	{
		return storedTime("ip_address", ip);
	}

	// The stored controller clock of the system, or this host's clock when none is stored
	public static TimeDescriptor GetSystemTimeFromDb(String san_wwn)
	{
		TimeDescriptor td = storedTime("san_wwn", san_wwn);
		if(td != null)
			return td;
		Calendar now = Calendar.getInstance();
		td = new TimeDescriptor();
		td.year = now.get(Calendar.YEAR);
		// Calendar months start at 0 and weekdays at 1 for Sunday, so both are shifted: a Sunday
		// in March gives month 3 and day_of_week 0.
		td.month = now.get(Calendar.MONTH) + 1;
		td.day_of_month = now.get(Calendar.DAY_OF_MONTH);
		td.day_of_week = now.get(Calendar.DAY_OF_WEEK) - 1;
		td.hour = now.get(Calendar.HOUR_OF_DAY);
		td.minute = now.get(Calendar.MINUTE);
		td.second = now.get(Calendar.SECOND);
		return td;
	}

	public static String getSystemTime(String san_wwn)
	{
		TimeDescriptor td = getSystemTimeFromSystem(san_wwn, new SystemQuery(san_wwn).GetIP());
		if(td == null)
			td = GetSystemTimeFromDb(san_wwn);
		// GregorianCalendar months start at 0, hence month - 1.
		GregorianCalendar time = new GregorianCalendar(td.year, td.month - 1, td.day_of_month, td.hour, td.minute, td.second);
		// Adds a 24-hour time to the configured date pattern.
		return new SimpleDateFormat(AppSettings.dateFormat + " HH:mm:ss").format(time.getTime());
	}

	// ---- licensing ----

	// Full licence, or a trial whose expiry day of the year has not passed on the controller clock
	static boolean licenceInForce(int flags, int expiry_day, int year, String san_wwn)
	{
		// flags 1 always holds, 2 depends on the date, and any other value never holds. For a
		// trial ending on day 60 of year Y, days 59 and 60 of Y and any day of an earlier year
		// pass, while day 61 of Y fails.
		if(flags == 1)
			return true;
		if(flags != 2)
			return false;
		TimeDescriptor now = GetSystemTimeFromDb(san_wwn);
		// Uses the stored controller date, or this host's date when none is stored.
		int today = new GregorianCalendar(now.year, now.month - 1, now.day_of_month).get(Calendar.DAY_OF_YEAR);
		return year > now.year || (year == now.year && expiry_day >= today);
	}

	/**
	 * True when the system (any system for an empty san_wwn) holds a licence in force for the
	 * product, or for its 30 day version.
	 */
	public static boolean checkSystemLicencing(int system_id, int product_type, String san_wwn)
	{
		String sql = "SELECT product_type, flags, expiry_day, year, san_wwn FROM LicenceDescriptor";
		// An empty WWN checks the licences of every system, each against its own stored clock.
		Vector rows = san_wwn.equals("") ? query(sql) : query(sql + " WHERE san_wwn = ?", san_wwn);
		for(int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[]) rows.get(i);
			int type = toInt(row[0]);
			// Type 4 is accepted in place of any product type.
			if((type == product_type || type == 4) && licenceInForce(toInt(row[1]), toInt(row[2]), toInt(row[3]), (String) row[4]))
				return true;
		}
		return false;
	}

	// FC access licence of the selected system: type 5, or type 7 keyed to its WWN
	public static boolean CheckLicenceForFCAccess()
	{
		String san_wwn = getSelectedSystem();
		Vector rows = query("SELECT product_type, flags, expiry_day, year, product_unique_id FROM LicenceDescriptor WHERE san_wwn = ?", san_wwn);
		for(int i = 0; i < rows.size(); i++)
		{
			Object[] row = (Object[]) rows.get(i);
			int type = toInt(row[0]);
			// Type 7 counts only when its unique id equals, ignoring case, what returnLicenceMD5
			// gives for the WWN's last four characters. A WWN shorter than four cannot match.
			boolean keyed = type == 7 && san_wwn.length() >= 4 && FileUpdateClass.returnLicenceMD5(san_wwn.substring(san_wwn.length() - 4)).equalsIgnoreCase((String) row[4]);
			if((type == 5 || keyed) && licenceInForce(toInt(row[1]), toInt(row[2]), toInt(row[3]), san_wwn))
				return true;
		}
		return false;
	}

	/**
	 * True when rt_licence.bin holds a record for the system or one of its controllers. Each
	 * 16 byte record after the count byte gives an 8 byte WWN, byte by byte the XOR of a pair.
	 */
	public static boolean fc_access_licencing(String san_wwn)
	{
		try
		{
			// A missing file throws, the trace is printed and the result is false.
			byte[] buffer = Files.readAllBytes(new File(System.getProperty("user.dir"), "rt_licence.bin").toPath());
			Vector wwns = new Vector();
			// Compared in lower case because the WWNs from the file are built from lower-case hex.
			wwns.add(san_wwn.toLowerCase());
			Vector rows = query("SELECT controller_serial_number FROM ControllerConfiguration WHERE san_wwn = ?", san_wwn);
			for(int i = 0; i < rows.size(); i++)
				wwns.add(String.valueOf(((Object[]) rows.get(i))[0]).trim().toLowerCase());
			// buffer[2] holds the record count. Record i covers bytes 16i+3 to 16i+18; for record
			// 1, WWN byte 0 is the XOR of bytes 19 and 20. A file shorter than the count implies
			// throws and gives false.
			for(int i = 0; i < buffer[2]; i++)
			{
				StringBuffer wwn = new StringBuffer();
				for(int c = 0; c < 8; c++)
					wwn.append(String.format("%02x", (buffer[i * 16 + 3 + 2 * c] ^ buffer[i * 16 + 4 + 2 * c]) & 0xff));
				if(wwns.contains(wwn.toString()))
					return true;
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return false;
	}

	// ---- help, firmware ----

	public static void LaunchPDF()
	{
		LaunchPDF(resHelp.getString("HTML_PATH"));
	}

	/**
	 * Opens a help page (a classpath resource, optionally with #anchor) or a file of the working
	 * directory in the desktop browser.
	 */
	public static void LaunchPDF(String file)
	{
		try
		{
			String anchor = "";
			// The #anchor is split off so only the file part is looked up, then added back to the
			// final URI.
			if(file.indexOf('#') != -1)
			{
				anchor = file.substring(file.indexOf('#'));
				file = file.substring(0, file.indexOf('#'));
			}
			// Class loader lookups take no leading slash, so one is removed. When nothing is
			// found, the name is used as a path in the working directory.
			URL url = MainApp.class.getClassLoader().getResource(file.startsWith("/") ? file.substring(1) : file);
			File page = new File(file);
			// A resource inside a jar cannot be opened as a file, so it is copied to the temp
			// directory under its own name, replacing any earlier copy.
			if(url != null && url.getProtocol().equals("file"))
				page = new File(url.toURI());
			else if(url != null)
			{
				page = new File(System.getProperty("java.io.tmpdir"), page.getName());
				InputStream in = url.openStream();
				Files.copy(in, page.toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
			}
			// Without browser support the page is only logged to System.out.
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(page.toURI().toString() + anchor));
			else
				System.out.println("No desktop browser to open " + page + anchor);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	// RaidCreate help: the manual at the topic's anchor
	public static void DisplayHelp(String key)
	{
		LaunchPDF(resHelp.getString("HTML_PATH") + "#" + key);
	}

	public static String RemoveDotFromFwVersion(String version)
	{
		return version.replaceAll("[.]", "");
	}

	/**
	 * Compares a firmware version (dots removed) with the firmware of the selected system and
	 * returns one of the DefaultValues FW update types.
	 */
	public static int CompareFirmwareVersions(String version, String fileName)
	{
		// Any non-digit in the version, or no digits at all, is invalid: "1.20" fails, so the
		// caller must strip the dots first.
		String number = version.replaceAll("[^0-9]", "");
		if(number.equals("") || !version.equals(number))
			return DefaultValues.INVALID_NAME_FORMAT;
		Vector rows = query("SELECT firmware_version FROM ControllerConfiguration WHERE san_wwn = ?", getSelectedSystem());
		if(rows.size() == 0)
			return DefaultValues.NO_FW_UPDATE;
		// The controller version loses its dots and is upper-cased. A leading T or B in its
		// letters reports a test or beta build before any number is compared.
		String current = RemoveDotFromFwVersion(String.valueOf(((Object[]) rows.get(0))[0]).trim()).toUpperCase();
		String current_number = current.replaceAll("[^0-9]", "");
		String current_type = current.replaceAll("[0-9]", "");
		if(current_type.startsWith("T"))
			return DefaultValues.TEST_VERSION;
		if(current_type.startsWith("B"))
			return DefaultValues.BETA_VERSION;
		// Numbers compare as longs, so leading zeros do not matter: file 0131 against controller
		// 1.30 is 131 > 130, a newer release. A controller version with no digits counts as older.
		if(current_number.equals("") || Long.parseLong(number) > Long.parseLong(current_number))
			return DefaultValues.NEWER_RELEASE_VERSION;
		return DefaultValues.NO_FW_UPDATE;
	}

	// ---- alerts, messages, tooltips ----

	public static void reInitAlerts()
	{
		if(AlertList != null)
			AlertList.readAlertData();
	}

	public static void logError(int system_id, String source, String type, String message, String extra)
	{
		// Goes to the debug log and, through AppSettings.logEvent, to the events of the selected
		// system.
		System.out.println(source + " " + type + " : " + message + "\n" + extra);
		AppSettings.logEvent(message, getSelectedSystem(), 255);
	}

	// Text for a DiskStatus code: 0 ok, 1 at risk, 2 broken, 4 missing, 128 unsupported
	public static String GetDiskStateString(int state, String slot, String disk_unique)
	{
		// The leading <html> makes Swing render the text as HTML. Only the at-risk text gets a
		// space before it; the other resource strings are joined directly.
		String text = "<html>" + res.getString("Disk") + " " + slot;
		switch(state)
		{
			case DiskStatusDescriptor.DISK_ACCESS_OK:
				return text + res.getString("operating_normally") + "</html>";
			case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
				return text + " " + resRM.getString("At_Risk") + "</html>";
			case DiskStatusDescriptor.DISK_ACCESS_MISSING:
				return text + res.getString("not_inserted") + "</html>";
			case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
				return text + res.getString("is_unsupported") + "</html>";
			default:
				// Any code not listed, including the broken one, gets the faulty text.
				return text + res.getString("is_faulty_") + "</html>";
		}
	}

	// Buzzer state of the enclosure's alarm, "" when unknown
	public static String getAlarmInfo(String enclosure_unique, String san_wwn)
	{
		Vector rows = query("SELECT muted, cur_sound FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?", enclosure_unique, san_wwn);
		if(rows.size() == 0)
			return "";
		Object[] row = (Object[]) rows.get(0);
		// A sounding buzzer wins over the muted flag, and NULL columns count as false.
		if(Boolean.TRUE.equals(row[1]))
			return res.getString("Buzzer_sounding");
		return res.getString(Boolean.TRUE.equals(row[0]) ? "Buzzer_disabled" : "Buzzer_enabled");
	}

	// Shows the alarm information; false when there is none to show
	public static boolean rebootAllRequiredMessage(String info)
	{
		// Empty info, as getAlarmInfo returns for an unknown alarm, shows nothing.
		if(info.equals(""))
			return false;
		JOptionPane.showMessageDialog(AppSettings.currentFrame, info, res.getString("Buzzer"), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	// Asks what to do with newly inserted disks and opens the chosen screen
	public static void DisplayDiskInsertedDialog(Set bays)
	{
		if(bays.isEmpty())
			return;
		DiskInsertedRadioPanel panel = new DiskInsertedRadioPanel(bays);
		// Cancel or closing the dialog changes nothing, and so does OK with neither radio button
		// chosen.
		if(JOptionPane.showConfirmDialog(AppSettings.currentFrame, panel, res.getString("Disk"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// The cast requires the current frame to be a SanfinityFrame.
		if(panel.assignLocalRadio.isSelected())
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("Sparing_Strategy"), res.getString("RAID"));
		else if(panel.expandRaidlRadio.isSelected())
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("Expand"), res.getString("RAID"));
	}

	public static void setToolTip(JComponent component, String tip)
	{
		component.setToolTipText(tip);
	}

	public static void PerformToolTip(Point location, MouseEvent e, JComponent component, String kind)
	{
		// With tooltips disabled, any tip already set on the component stays.
		if(AppSettings.enable_tooltips)
			setToolTip(component, resTT.getString("system_tt"));
	}
}
