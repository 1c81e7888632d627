package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.http.BroadcastRequest80;
import com.telrazo.rts.http.ControllerSearchPacket;
import com.telrazo.rts.http.FXControllerSearchPacket;
import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.ConnectionList;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.http.seeksan.SeekSANMultiThread;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.AppMenuItem;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.administration.IPSettings;
import com.telrazo.rts.raidtecmanager.lv.LVView;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class OpenConnection extends JFrame implements SeekSANInterface
{
	/**
	 * Set only by EnableDemoFields; while true, connectToSystem skips every field check and takes
	 * the demo branch, which loads the demo database instead of probing a host.
	 */
	boolean demoModeSelected = false;
	/**
	 * Static, so it is shared by every instance; addHostToList raises it for the whole of each
	 * change to hostModel or ipVec and UpdateListOfSystems waits on it before reading each list
	 * entry.
	 */
	private static boolean updatingList = false;

	// request types for addHostToList
	public static final int CLEAR_ALL_ENTRIES = 0;
	public static final int ADD_ENTRY_TO_END = 1;
	public static final int ADD_ENTRY_AT_INDEX = 2;
	public static final int REMOVE_ENTRY_AT_INDEX = 3;

	/**
	 * Step values held in screendisplayed; they must stay consecutive because the code does
	 * arithmetic on them (EnableDemoFields subtracts 2, displayIPSetup adds 1) instead of naming
	 * the target step.
	 */
	public final int FIRST_SCREEN = 0;
	public final int SECOND_SCREEN = 1;
	public final int OPEN_CONNECTION_SCREEN = 2;
	public final int ASSIGN_IP_SCREEN = 3;
	public final int SAVE_IP_SCREEN = 4;
	/**
	 * Static and shared: it starts at 80 and is the port the search uses; connectToSystem
	 * overwrites it from a "host:port" suffix or from the port field and copies it to
	 * AppSettings.port, so a value set by one connection carries into the next search.
	 */
	static int port_id = 80;
	ButtonGroup connectionOptions = new ButtonGroup();
	/**
	 * Three bundles: general strings, tooltip strings and strings of this package; getString
	 * throws MissingResourceException for a missing key, which inside jbInit ends construction
	 * early.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	/**
	 * Text of the chosen system after trimming and removing any ":port" suffix; it feeds the
	 * status messages, the history file, the alert text and the system menu, and is replaced by
	 * the Ses_Files label for an SES import.
	 */
	String selected_system = "";
	/**
	 * Handed unchanged to the search thread, to HttpSend and to MainApp.connect; this class never
	 * changes it.
	 */
	ConnectionList ipConnectionList = null;

	// MENUBAR
	JMenuBar menuBar = new JMenuBar();
	JMenu helpMenu = new JMenu(res.getString("Help"));
	JMenuItem helpItem = new JMenuItem(res.getString("Help"));
	// FRAME PANELS
	JPanel headerPanel = new JPanel();
	JLabel titleLabel = new JLabel();
	JPanel dummyPanel1 = new JPanel();
	public JButton helpButton = new JButton();
	MouseListener helpMouseListener = null;

	/**
	 * Created near the end of jbInit and placed in the same LeftPanel cell as the search list, so
	 * it only appears when displayIPSetup makes it visible and the others are hidden.
	 */
	IPSettings ipSettingsPanel = null;
	AppStatusBar statusBar = new AppStatusBar(false);

	JPanel RightPanel = new JPanel();
	JPanel LeftPanel = new JPanel();
	JLabel conLabel = new JLabel();

	JPanel conPanel = new JPanel();
	JPanel allConPanel = new JPanel();
	JPanel ipPanel = new JPanel();

	IconButton demoButton = new IconButton();
	JPanel advSettingsPanel = new JPanel();
	JPanel ipInfoPanel = new JPanel();

	JLabel ipLabel = new JLabel(res.getString("IP_Address_Range"));

	/**
	 * Search range fields: begin0..begin3 hold the four start octets, end0..end2 are disabled
	 * copies of the first three start octets, and end3 is the only editable end octet, so a search
	 * always covers part of one /24 block.
	 */
	JLabel beginLabel;
	WholeNumberDocument begin0Document;
	WholeNumberDocument begin1Document;
	WholeNumberDocument begin2Document;
	WholeNumberDocument begin3Document;
	WholeNumberDocument end3Document;
	IPNumberField begin0Text;
	IPNumberField begin1Text;
	IPNumberField begin2Text;
	IPNumberField begin3Text;
	/**
	 * Attached only to the begin0, begin1 and begin2 documents; it reads their "name" property to
	 * know which end field to copy into.
	 */
	IPFieldListener ipl = new IPFieldListener();
	JLabel endLabel;
	JTextField end0Text;
	JTextField end1Text;
	JTextField end2Text;
	IPNumberField end3Text;

	JPanel settingsPanel;
	JPanel settingsInfoPanel;
	JLabel settingsLabel;
	JLabel timeoutLabel;

	JTextField timeoutText;
	JLabel advLabel = new JLabel();
	JPanel advInstructionPanel = new JPanel();
	JPanel searchPanel = new JPanel();
	JPanel scrollPanel = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	/**
	 * Backing model of ipList, the list of found systems; its entries are strings of the form
	 * name(address)[wwn] plus an optional suffix, with the bracket part removed for display.
	 */
	DefaultListModel hostModel = new DefaultListModel();
	JLabel instructionLabel = new JLabel();
	JLabel advancedInstructionLabel = new JLabel();
	JList ipList = new JList(hostModel);
	JLabel searchLabel = new JLabel();
	JPanel contentPanel = new JPanel();
	JLabel NormalLabel = new JLabel();
	JPanel NormalPanel = new JPanel();
	JRadioButton normalConnection = new JRadioButton();
	JLabel IPLabel = new JLabel();
	JComboBox ipCombo = new JComboBox();
	JLabel PortLabel = new JLabel();
	JTextField port = new JTextField();
	JLabel usernameLabel = new JLabel();
	JTextField username = new JTextField();
	JLabel passwordLabel = new JLabel();
	JPasswordField password = new JPasswordField();
	JPanel AllsesPanel = new JPanel();
	JLabel SesLabel = new JLabel();
	JPanel SesPanel = new JPanel();
	JCheckBox sesFilesOnly = new JCheckBox();
	JLabel sesfilePathLabel = new JLabel();
	JTextField sesfilePath = new JTextField();
	IconButton browseButton = new IconButton();

	JPanel AlldbPanel = new JPanel();
	JPanel dbDummyPanel = new JPanel();
	JLabel DBLabel = new JLabel();
	JPanel DBPanel = new JPanel();
	JRadioButton useExistingDatabase = new JRadioButton();
	JLabel dbfilePathLabel = new JLabel();
	JComboBox dbCombo = new JComboBox();
	JPanel AlloptionsPanel = new JPanel();
	JLabel OptionsLabel = new JLabel();
	JPanel OptionsPanel = new JPanel();
	JCheckBox keepExistingDatabase = new JCheckBox();
	JCheckBox readOnlyConnection = new JCheckBox();
	IconButton cancelButton = new IconButton();
	IconButton searchButton = new IconButton();
	IconButton connectnext = new IconButton();
	IconButton previous = new IconButton();
	IconButton browserButton = new IconButton();
	JPanel iconPanel = new JPanel();

	/**
	 * Current step of the wizard, read and changed by ConnectNextListener as well as by this
	 * class; several methods set it before calling connectnext.doClick() so the click follows a
	 * chosen path.
	 */
	int screendisplayed = FIRST_SCREEN;
	/**
	 * The search in progress; cancelListener calls StopSearch on it, and the cancel button is
	 * enabled only inside searchListener, whose handler finishes setting this field before any
	 * later click can be handled on the event thread.
	 */
	SeekSANMultiThread thread = null;
	/**
	 * One SystemSearchPacket per known system, each with its controller packets; filled from the
	 * history and from search hits by UpdateControllerList, emptied before each search, searched
	 * by GetSanWwn and written to the history file by connectToSystem.
	 */
	Vector connectionVec = new Vector();
	/**
	 * Entries for the system combo and the history file; the code keeps an empty string at index 0
	 * so the combo starts blank.
	 */
	Vector ipVec = new Vector();
	/**
	 * Database names for the database combo, most recently used first: connectToSystem moves the
	 * chosen name to index 0.
	 */
	Vector dbVec = new Vector();

	/**
	 * Full path picked in the browse dialog; the browse listener also copies it into sesfilePath,
	 * which is the value connectToSystem reads.
	 */
	String path = "";

	ActionListener radioListener = null;
	ActionListener checkListener = null;
	ActionListener browseListener = null;
	ActionListener fcListener = null;
	ActionListener previousListener = null;
	ActionListener connectNextListener = null;
	ActionListener browserListener = null;
	ActionListener searchListener = null;
	ActionListener cancelListener = null;
	ActionListener demoListener = null;

	KeyListener passwordListener = null;
	String sel_ip = "";
	final String prefixMessage = res.getString("Servers_Found") + ": ";
	final String finishMessage = "(" + res.getString("double_click_on_the_name_to_open") + ")";
	/**
	 * registerSuccess compares the search label with this text, so the label switches to the found
	 * message after a failed search once a hit arrives.
	 */
	final String finishFailedMessage = res.getString("search_failed_to_find_systems");
	final String cancelMessage = "(" + res.getString("wait_to_cancel") + ")";

	/**
	 * Switches the connect step into or out of demo mode; the fields are filled with the demo
	 * label and then locked so that connectToSystem's demo branch sees a fixed selection and no
	 * typed credentials.
	 */
	final void EnableDemoFields(boolean enableFields)
	{
		if(enableFields)
		{
			demoModeSelected = true;
			connectnext.setText(res.getString("Connect"));
			password.setEnabled(true);
			ipCombo.setEnabled(true);
			username.setEnabled(true);
			// Straight to the connect step, from whichever step shows the Demo button.
			screendisplayed = OPEN_CONNECTION_SCREEN;
			sel_ip = res.getString("Demo_Connection");
			ipCombo.setSelectedItem(sel_ip);
			ipCombo.setEnabled(false);
			password.setText(sel_ip);
			password.setEnabled(false);
			username.setEnabled(false);
		}
		else
		{
			demoModeSelected = false;
			connectnext.setText(res.getString("Manual"));
			// Undoes the jump made when demo was selected: from OPEN_CONNECTION_SCREEN (2) this
			// gives FIRST_SCREEN (0), and from ASSIGN_IP_SCREEN (3) it gives SECOND_SCREEN (1).
			screendisplayed -= 2;
			sel_ip = "";
			ipCombo.setEnabled(true);
			password.setText("");
			password.setEnabled(true);
			username.setEnabled(true);
		}
	}

	/**
	 * Enables or greys out the range fields and shows their octets bold while enabled; the
	 * end0..end2 copies are not touched because they stay disabled at all times.
	 */
	final void EnableSubnetSearchFields(boolean enableFields)
	{
		try
		{
			ipInfoPanel.setEnabled(enableFields);
			beginLabel.setEnabled(enableFields);
			if(enableFields)
			{
				begin0Text.setFont(AppLookAndFeel.boldNormalFont);
				begin1Text.setFont(AppLookAndFeel.boldNormalFont);
				begin2Text.setFont(AppLookAndFeel.boldNormalFont);
				begin3Text.setFont(AppLookAndFeel.boldNormalFont);
				end3Text.setFont(AppLookAndFeel.boldNormalFont);
			}
			else
			{
				begin0Text.setFont(AppLookAndFeel.NormalFont);
				begin1Text.setFont(AppLookAndFeel.NormalFont);
				begin2Text.setFont(AppLookAndFeel.NormalFont);
				begin3Text.setFont(AppLookAndFeel.NormalFont);
				end3Text.setFont(AppLookAndFeel.NormalFont);
			}
			begin0Text.setEnabled(enableFields);
			begin1Text.setEnabled(enableFields);
			begin2Text.setEnabled(enableFields);
			begin3Text.setEnabled(enableFields);
			endLabel.setEnabled(enableFields);
			end3Text.setEnabled(enableFields);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Any exception from jbInit is only printed, so the frame can be left partly built and never
	 * shown.
	 */
	public OpenConnection(ConnectionList ipConnectionList)
	{
		try
		{
			jbInit(ipConnectionList);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Builds the whole window in a fixed order: listeners are created before they are attached,
	 * the history is loaded before the combo models are built from ipVec and dbVec, panels are
	 * added before their visibility is set, and the frame is sized and shown last.
	 */
	private void jbInit(ConnectionList curConnectionList) throws Exception
	{
		ipConnectionList = curConnectionList;
		JPanel contentPane = (JPanel) getContentPane();

		JPanel pathPanel = new JPanel();

		setIconImage(MainApp.sanfinityIcon.getImage());

		setTitle(AppSettings.product_GUI_Title);
		setResizable(false);

		menuBar.add(helpMenu);
		menuBar.setBackground(AppLookAndFeel.rtBackground);
		helpMenu.add(helpItem);
		helpMenu.setBackground(AppLookAndFeel.rtBackground);
		helpItem.setBackground(AppLookAndFeel.rtBackground);
		contentPane.setLayout(new GridBagLayout());
		contentPane.setBackground(AppLookAndFeel.rtBackground);
		iconPanel.setLayout(new GridBagLayout());
		iconPanel.setBackground(AppLookAndFeel.rtBackground);
		headerPanel.setLayout(new GridBagLayout());
		headerPanel.setBackground(AppLookAndFeel.rtHeaderBg);

		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		statusBar.setText(res.getString("search_for_a_system"));

		titleLabel.setIcon(MainApp.sanfinityTitleIcon);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setBackground(AppLookAndFeel.rtHeaderBg);

		RightPanel.setLayout(new GridBagLayout());
		RightPanel.setBorder(BorderFactory.createEmptyBorder());
		RightPanel.setBackground(AppLookAndFeel.rtPanelCol);
		dummyPanel1.setLayout(new GridBagLayout());
		dummyPanel1.setBackground(AppLookAndFeel.rtPanelCol);
		LeftPanel.setLayout(new GridBagLayout());
		LeftPanel.setBackground(AppLookAndFeel.rtBackground);

		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setBackground(AppLookAndFeel.rtPanelCol);
		contentPanel.setBorder(new SubtleSquareBorder(true));

		AllsesPanel.setLayout(new GridBagLayout());
		AllsesPanel.setBackground(AppLookAndFeel.rtBackground);
		AllsesPanel.setBorder(BorderFactory.createEmptyBorder());

		AlldbPanel.setLayout(new GridBagLayout());
		AlldbPanel.setBackground(AppLookAndFeel.rtBackground);
		dbDummyPanel.setLayout(new GridBagLayout());
		dbDummyPanel.setBackground(AppLookAndFeel.rtBackground);
		dbDummyPanel.setBorder(BorderFactory.createEmptyBorder());

		AlloptionsPanel.setLayout(new GridBagLayout());
		AlloptionsPanel.setBackground(AppLookAndFeel.rtBackground);
		AlloptionsPanel.setBorder(BorderFactory.createEmptyBorder());

		allConPanel.setLayout(new GridBagLayout());
		allConPanel.setBackground(AppLookAndFeel.rtBackground);
		allConPanel.setBorder(BorderFactory.createEmptyBorder());

		conPanel.setLayout(new GridBagLayout());
		conPanel.setBackground(AppLookAndFeel.rtPanelCol);
		conLabel.setText(res.getString("Connection_Type"));
		conLabel.setBackground(AppLookAndFeel.rtLabelBg);
		conLabel.setFont(AppLookAndFeel.boldLabelFont);
		conLabel.setBorder(BorderFactory.createEmptyBorder());
		conLabel.setForeground(AppLookAndFeel.rtLabelFg);
		conLabel.setOpaque(true);
		conLabel.setHorizontalAlignment(SwingConstants.LEFT);

		String address = getIPAddress();
		int firstPos = address.indexOf(".");
		int secondPos = address.indexOf(".", firstPos + 1);
		int thirdPos = address.indexOf(".", secondPos + 1);
		String firstText = address.substring(0, firstPos);
		String secondText = address.substring(firstPos + 1, secondPos);
		String thirdText = address.substring(secondPos + 1, thirdPos);
		beginLabel = new JLabel();
		beginLabel.setText(res.getString("start_search"));
		beginLabel.setFont(AppLookAndFeel.boldLabelFont);
		begin0Document = new WholeNumberDocument();
		begin1Document = new WholeNumberDocument();
		begin2Document = new WholeNumberDocument();
		begin3Document = new WholeNumberDocument();
		begin0Text = new IPNumberField(begin0Document, Integer.parseInt(firstText), 4);
		// IPFieldListener reads this "name" property to find which end field to update; begin3
		// gets neither a name nor the listener because its end field is edited separately.
		begin0Text.getDocument().putProperty("name", "begin0");
		begin0Text.getDocument().addDocumentListener(ipl);
		begin1Text = new IPNumberField(begin1Document, Integer.parseInt(secondText), 4);
		begin1Text.getDocument().putProperty("name", "begin1");
		begin1Text.getDocument().addDocumentListener(ipl);
		begin2Text = new IPNumberField(begin2Document, Integer.parseInt(thirdText), 4);
		begin2Text.getDocument().putProperty("name", "begin2");
		begin2Text.getDocument().addDocumentListener(ipl);
		begin3Text = new IPNumberField(begin3Document, 1, 4);
		endLabel = new JLabel(res.getString("Search_End") + ": ");
		endLabel.setFont(AppLookAndFeel.boldLabelFont);
		// The first three end octets start equal to the local address and stay disabled;
		// IPFieldListener keeps them equal to the start octets.
		end0Text = new JTextField(firstText);
		end0Text.setEnabled(false);
		end1Text = new JTextField(secondText);
		end1Text.setEnabled(false);
		end2Text = new JTextField(thirdText);
		end2Text.setEnabled(false);
		end3Document = new WholeNumberDocument();
		end3Text = new IPNumberField(end3Document, 254, 4);

		ipPanel.setLayout(new GridBagLayout());
		ipPanel.setBackground(Color.white);
		ipPanel.setBorder(new SubtleSquareBorder(true));
		ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
		ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
		ipLabel.setFont(AppLookAndFeel.boldLabelFont);
		ipLabel.setBorder(BorderFactory.createEmptyBorder());
		ipLabel.setOpaque(true);

		advInstructionPanel.setBorder(new SubtleSquareBorder(true));
		advInstructionPanel.setBackground(AppLookAndFeel.rtBackground);
		advInstructionPanel.setLayout(new GridBagLayout());

		advInstructionPanel.setForeground(Color.darkGray);
		advInstructionPanel.setBorder(BorderFactory.createEtchedBorder());
		advInstructionPanel.setOpaque(false);
		advSettingsPanel.setBorder(new SubtleSquareBorder(true));
		advSettingsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		advSettingsPanel.setLayout(new GridBagLayout());
		ipInfoPanel.setBorder(BorderFactory.createEmptyBorder());
		ipInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		ipInfoPanel.setLayout(new GridBagLayout());

		advLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		advLabel.setBackground(AppLookAndFeel.rtBackground);
		advLabel.setForeground(Color.blue);
		advLabel.setFont(AppLookAndFeel.NormalFont);
		advLabel.setText("<HTML><u>" + res.getString("Advanced") + "</u></HTML>");
		// advMouseListener is a field with an initializer, and field initializers run before the
		// constructor body, so it is already set when it is attached here.
		advLabel.addMouseListener(advMouseListener);
		advLabel.setFocusable(true);

		searchPanel.setBackground(AppLookAndFeel.rtPanelCol);
		searchPanel.setLayout(new GridBagLayout());
		searchPanel.setBorder(new SubtleSquareBorder(true));

		// Start text of the search label; registerSuccess, registerFinished and registerMessage
		// replace it as a search proceeds.
		SetLabelText("    " + res.getString("systems_found"));

		searchLabel.setFont(AppLookAndFeel.boldLabelFont);
		searchLabel.setBorder(BorderFactory.createEmptyBorder());
		searchLabel.setForeground(AppLookAndFeel.rtLabelFg);
		searchLabel.setBackground(AppLookAndFeel.rtLabelBg);
		searchLabel.setOpaque(true);
		scrollPane.setBackground(Color.white);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		searchLabel.setHorizontalAlignment(SwingConstants.LEFT);

		ipList.setFont(AppLookAndFeel.NormalFont);

		ipList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ipList.setBackground(Color.white);
		// mouseListener is also set by its field initializer before this runs; it handles clicks
		// on the found-systems list.
		ipList.addMouseListener(mouseListener);

		instructionLabel.setFont(AppLookAndFeel.NormalFont);
		instructionLabel.setBackground(Color.lightGray);
		instructionLabel.setForeground(Color.black);
		instructionLabel.setBorder(BorderFactory.createEtchedBorder());
		/*
		 * To add the Instructions
		 */
		instructionLabel.setText(res.getString("instruction_open_conn"));
		instructionLabel.setOpaque(true);

		advancedInstructionLabel.setFont(AppLookAndFeel.NormalFont);
		advancedInstructionLabel.setBackground(AppLookAndFeel.rtBackground);
		advancedInstructionLabel.setForeground(Color.darkGray);
		advancedInstructionLabel.setBorder(BorderFactory.createEmptyBorder());
		String advTmpStr = "<HTML>";
		advTmpStr = advTmpStr.concat(res.getString("advanced_instruction_open_conn"));
		advTmpStr = advTmpStr.concat(" ").concat(res.getString("systems_on_the_local_subnet"));
		advTmpStr = advTmpStr.concat("</HTML>");
		advancedInstructionLabel.setText(advTmpStr);
		advancedInstructionLabel.setOpaque(true);

		NormalPanel.setLayout(new GridBagLayout());
		NormalPanel.setBorder(BorderFactory.createEmptyBorder());
		NormalPanel.setBackground(AppLookAndFeel.rtPanelCol);
		NormalLabel.setText("    " + res.getString("Open_Connection"));
		NormalLabel.setBackground(AppLookAndFeel.rtLabelBg);
		NormalLabel.setFont(AppLookAndFeel.boldLabelFont);
		NormalLabel.setBorder(BorderFactory.createEmptyBorder());
		NormalLabel.setForeground(AppLookAndFeel.rtLabelFg);
		NormalLabel.setOpaque(true);
		NormalLabel.setHorizontalAlignment(SwingConstants.LEFT);

		SesPanel.setLayout(new GridBagLayout());
		SesPanel.setBorder(BorderFactory.createEmptyBorder());
		SesPanel.setBackground(AppLookAndFeel.rtPanelCol);
		SesLabel.setText(res.getString("Ses_Pages_Connection"));
		SesLabel.setBackground(AppLookAndFeel.rtLabelBg);
		SesLabel.setFont(AppLookAndFeel.boldLabelFont);
		SesLabel.setBorder(BorderFactory.createEmptyBorder());
		SesLabel.setForeground(AppLookAndFeel.rtLabelFg);
		SesLabel.setOpaque(true);
		SesLabel.setHorizontalAlignment(SwingConstants.LEFT);

		DBPanel.setLayout(new GridBagLayout());
		DBPanel.setBorder(BorderFactory.createEmptyBorder());
		DBPanel.setBackground(AppLookAndFeel.rtPanelCol);
		DBLabel.setText(res.getString("Database_Connection"));
		DBLabel.setBackground(AppLookAndFeel.rtLabelBg);
		DBLabel.setFont(AppLookAndFeel.boldLabelFont);
		DBLabel.setBorder(BorderFactory.createEmptyBorder());
		DBLabel.setForeground(AppLookAndFeel.rtLabelFg);
		DBLabel.setOpaque(true);
		DBLabel.setHorizontalAlignment(SwingConstants.LEFT);

		OptionsPanel.setLayout(new GridBagLayout());
		OptionsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		OptionsPanel.setBorder(BorderFactory.createEmptyBorder());
		OptionsLabel.setText(res.getString("Options"));
		OptionsLabel.setBackground(AppLookAndFeel.rtLabelBg);
		OptionsLabel.setFont(AppLookAndFeel.boldLabelFont);
		OptionsLabel.setBorder(BorderFactory.createEmptyBorder());
		OptionsLabel.setForeground(AppLookAndFeel.rtLabelFg);
		OptionsLabel.setOpaque(true);
		OptionsLabel.setHorizontalAlignment(SwingConstants.LEFT);

		pathPanel.setLayout(new GridBagLayout());
		pathPanel.setBackground(AppLookAndFeel.rtBackground);
		IPLabel.setText(res.getString("System"));
		IPLabel.setFont(AppLookAndFeel.boldNormalFont);
		PortLabel.setText(res.getString("Enter_port_number"));
		PortLabel.setFont(AppLookAndFeel.NormalFont);
		port.setText(Integer.toString(AppSettings.port));
		port.setFont(AppLookAndFeel.NormalFont);

		usernameLabel.setText(res.getString("Username"));
		usernameLabel.setFont(AppLookAndFeel.boldLabelFont);
		username.setText(res.getString("admin"));
		username.setFont(AppLookAndFeel.NormalFont);

		passwordLabel.setText(res.getString("Password"));
		passwordLabel.setFont(AppLookAndFeel.boldNormalFont);
		ipCombo.setBackground(Color.white);
		ipCombo.setEditable(true);
		ipCombo.setFont(AppLookAndFeel.NormalFont);
		ipCombo.setOpaque(false);
		dbCombo.setBackground(Color.white);
		dbCombo.setEditable(true);
		dbCombo.setFont(AppLookAndFeel.NormalFont);
		dbCombo.setOpaque(false);

		EnableSubnetSearchFields(true);

		port.setBackground(Color.white);
		username.setBackground(Color.white);
		password.setBackground(Color.white);
		// Enter typed in the password field clicks the connect/next button, so it takes the same
		// path as a mouse click.
		passwordListener = new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
			}

			public void keyReleased(final KeyEvent e)
			{
			}

			public void keyTyped(KeyEvent e)
			{
				if(e.getKeyChar() == KeyEvent.VK_ENTER)
				{
					connectnext.doClick();
				}
			}
		};
		password.addKeyListener(passwordListener);

		// Only sesFilesOnly registers this listener; its "ses_files" branch swaps the SES file
		// path controls with the database name controls and sets the keep-database box to match.
		checkListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String cmd = e.getActionCommand();
				if(cmd.equals("keep_db"))
				{
					if(keepExistingDatabase.isSelected())
					{
						keepExistingDatabase.setSelected(false);
						readOnlyConnection.setSelected(false);
					}
					else
						keepExistingDatabase.setSelected(true);
				}
				else if(cmd.equals("read_only"))
				{
					if(readOnlyConnection.isSelected())
					{
						readOnlyConnection.setSelected(false);
					}
					else
						readOnlyConnection.setSelected(true);
				}
				else if(cmd.equals("ses_files"))
				{
					// Importing SES files clears both database options and enables the path field;
					// unticking it disables the path again and selects keep-database.
					if(sesFilesOnly.isSelected())
					{
						sesfilePath.setEnabled(true);
						sesfilePathLabel.setEnabled(true);
						browseButton.setEnabled(true);
						dbCombo.setEnabled(false);
						dbfilePathLabel.setEnabled(false);
						keepExistingDatabase.setSelected(false);
						readOnlyConnection.setSelected(false);
						if(AppSettings.enable_tooltips)
						{
							browseButton.setToolTipText(resTT.getString("browse_button_tt"));
							sesfilePath.setToolTipText(sesfilePathLabel.getText());
						}
					}
					else
					{
						sesfilePath.setEnabled(false);
						sesfilePathLabel.setEnabled(false);
						browseButton.setEnabled(false);
						dbfilePathLabel.setEnabled(true);
						dbCombo.setEnabled(true);
						keepExistingDatabase.setSelected(true);
						if(AppSettings.enable_tooltips)
						{
							browseButton.setToolTipText(resTT.getString("browse_button_tt"));
						}
					}
				}
			}
		};
		// Shared by the two connection-type radio buttons: "normal" greys the database and SES
		// sections and forces keep-database on, any other command enables them, with the path
		// field following the SES checkbox.
		radioListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(e.getActionCommand().equals("normal"))
				{
					NormalLabel.setForeground(AppLookAndFeel.rtLabelFg);
					DBLabel.setForeground(Color.gray);
					AlloptionsPanel.setEnabled(false);
					SesLabel.setForeground(Color.gray);
					dbDummyPanel.setVisible(false);
					AlldbPanel.setVisible(true);
					keepExistingDatabase.setEnabled(false);
					keepExistingDatabase.setSelected(true);
					sesFilesOnly.setEnabled(false);
					dbfilePathLabel.setEnabled(false);
					dbCombo.setEnabled(false);
					sesfilePathLabel.setEnabled(false);
					sesfilePath.setEnabled(false);
					browseButton.setEnabled(false);
				}
				else
				{
					SesLabel.setForeground(AppLookAndFeel.rtLabelFg);
					DBLabel.setForeground(AppLookAndFeel.rtLabelFg);
					NormalLabel.setForeground(Color.gray);
					AlloptionsPanel.setEnabled(true);
					dbCombo.setEnabled(true);
					dbfilePathLabel.setEnabled(true);
					keepExistingDatabase.setEnabled(true);
					sesFilesOnly.setEnabled(true);
					if(sesFilesOnly.isSelected())
					{
						sesfilePathLabel.setEnabled(true);
						sesfilePath.setEnabled(true);
						browseButton.setEnabled(true);
					}
					else
					{
						sesfilePathLabel.setEnabled(false);
						sesfilePath.setEnabled(false);
						browseButton.setEnabled(false);
					}
				}
			}
		};
		// setSelected does not fire an ActionEvent, so radioListener does not run for this
		// default; the lines further down set the matching greyed-out state by hand.
		normalConnection.setSelected(true);
		normalConnection.setText(res.getString("Online_Storage_Connection"));
		normalConnection.setOpaque(false);
		normalConnection.setActionCommand("normal");
		normalConnection.addActionListener(radioListener);
		normalConnection.setBackground(Color.white);
		normalConnection.setBorder(BorderFactory.createEmptyBorder());
		normalConnection.setFont(AppLookAndFeel.NormalFont);
		sesFilesOnly.setText(res.getString("Import_SES_Files"));
		sesFilesOnly.setOpaque(false);
		sesFilesOnly.setActionCommand("ses_files");
		sesFilesOnly.addActionListener(checkListener);
		sesFilesOnly.setBackground(Color.white);
		sesFilesOnly.setFont(AppLookAndFeel.NormalFont);
		useExistingDatabase.setText(res.getString("Offline_Database_Connection"));
		useExistingDatabase.setOpaque(false);
		useExistingDatabase.setActionCommand("use_current");
		useExistingDatabase.addActionListener(radioListener);
		useExistingDatabase.setBackground(Color.white);
		useExistingDatabase.setFont(AppLookAndFeel.NormalFont);
		keepExistingDatabase.setText(res.getString("Keep_Current_Database"));
		keepExistingDatabase.setOpaque(false);
		keepExistingDatabase.setActionCommand("keep_db");
		keepExistingDatabase.setSelected(true);
		keepExistingDatabase.setBackground(Color.white);
		keepExistingDatabase.setFont(AppLookAndFeel.NormalFont);
		readOnlyConnection.setText(res.getString("Read_Only_Connection"));
		readOnlyConnection.setOpaque(false);
		readOnlyConnection.setActionCommand("read_only");
		readOnlyConnection.setSelected(false);
		readOnlyConnection.setBackground(Color.white);
		readOnlyConnection.setFont(AppLookAndFeel.NormalFont);

		NormalLabel.setForeground(AppLookAndFeel.rtLabelFg);
		DBLabel.setForeground(Color.gray);
		dbCombo.setEnabled(false);
		dbfilePathLabel.setEnabled(false);
		sesfilePath.setBackground(Color.white);
		sesfilePath.setEnabled(false);
		sesfilePathLabel.setEnabled(false);

		helpButton.setBorder(BorderFactory.createEmptyBorder());
		helpButton.setMaximumSize(MainApp.barButtonDim);
		helpButton.setMinimumSize(MainApp.barButtonDim);
		helpButton.setPreferredSize(MainApp.barButtonDim);
		helpButton.setBackground(AppLookAndFeel.rtBackground);

		if(AppSettings.enable_tooltips)
			helpButton.setToolTipText(res.getString("Help"));
		helpButton.setIcon(MainApp.barHelpIcon);
		helpMouseListener = new HelpMouseListener(this);
		helpButton.addMouseListener(helpMouseListener);
		browseButton.setEnabled(false);
		browseButton.setText(res.getString("Browse"));
		// Shows a native file dialog with no owner frame; cancelling it returns a null file name,
		// which clears the path field instead of keeping an older path.
		browseListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				FileDialog dialog = new FileDialog((java.awt.Frame) null, res.getString("Select_one_or_more_files"));
				dialog.setMode(FileDialog.LOAD);
				dialog.setMultipleMode(false);
				dialog.setVisible(true);
				if(dialog.getFile() != null)
				{
					path = dialog.getDirectory() + dialog.getFile();
					sesfilePath.setText(path);
				}
				else
					sesfilePath.setText("");
				dialog.dispose();
				return;
			}
		};
		browseButton.addActionListener(browseListener);
		previous.setText("<< " + res.getString("Previous"));

		// Returns to the search step; DisplayFirstScreen also resets the button labels and
		// screendisplayed.
		previousListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DisplayFirstScreen();
			}
		};
		previous.addActionListener(previousListener);
		connectnext.setText(res.getString("Manual"));

		// All connect and next clicks go through ConnectNextListener, which receives this frame
		// and uses screendisplayed to decide what a click does.
		connectNextListener = new ConnectNextListener(this);
		connectnext.addActionListener(connectNextListener);
		browserListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// opens a web browser at the selected system's address
				if(!browserButton.isEnabled())
					return;

				// the button sits beside the search list, whose entry the list listener selected
				sel_ip = MainApp.strip_name((String) ipList.getSelectedValue());
				if(sel_ip.equals(""))
				{
					JOptionPane.showMessageDialog(OpenConnection.this, res.getString("System_Selection_Message") + "  " + res.getString("Servers_Found"), res.getString("open_connection_to_a_system_tt"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				sel_ip = "http://" + sel_ip;

				try
				{
					launchWebGUI(sel_ip);
				}
				catch(IOException ex)
				{
					JOptionPane.showMessageDialog(OpenConnection.this, res.getString("Failed_to_Open_WebBrowser"), res.getString("Open_Connection_Message"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

		};

		// Starts a subnet search: locks the connect fields, hides the advanced controls, empties
		// connectionVec and the found list, sends both broadcast requests and starts
		// SeekSANMultiThread over the range typed in the fields. Hits arrive through
		// registerSuccess and the end of the search through registerFinished.
		searchListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				advLabel.setVisible(false);
				advInstructionPanel.setVisible(false);

				searchButton.setEnabled(false);
				cancelButton.setEnabled(true);
				searchButton.setVisible(false);
				cancelButton.setVisible(true);
				statusBar.setText(res.getString("searching_for_systems_"));
				setCursor(AppLookAndFeel.normalCursor);
				searchButton.setCursor(AppLookAndFeel.hourglassCursor);
				connectnext.setCursor(AppLookAndFeel.hourglassCursor);
				// switch to hour glass cursor when search button is clicked
				setCursor(AppLookAndFeel.hourglassCursor);
				connectnext.setVisible(false);
				password.setEnabled(false);
				ipCombo.setEnabled(false);
				username.setEnabled(false);
				searchButton.setText(res.getString("Search_Again"));
				advLabel.setEnabled(false);

				try
				{
					// Only connectionVec and the visible list are cleared; ipVec keeps the history
					// entries so later hits already in the history are not added to it a second
					// time.
					EmptyControllerList();

					SeekSANInterface seeksan = (SeekSANInterface) OpenConnection.this;
					hostModel.clear();
					// Broadcast to find controllers
					if(MainApp.broadcastRequest == null)
						MainApp.broadcastRequest = new BroadcastRequest(OpenConnection.this);
					if(MainApp.broadcastRequest80 == null)
						MainApp.broadcastRequest80 = new BroadcastRequest80(OpenConnection.this);
					MainApp.broadcastRequest.SendBroadcast();
					MainApp.broadcastRequest80.SendBroadcast();
					thread = new SeekSANMultiThread(seeksan);
					// Passes the four start octets and only the last end octet as text; the other
					// end octets are copies of the start ones and are not needed.
					thread.StartSearch(port_id, false, ipConnectionList, begin0Text.getText(), begin1Text.getText(), begin2Text.getText(), begin3Text.getText(), end3Text.getText());
				}
				catch(Exception ex)
				{
					Convert.DisplayStackTrace(ex);
					String failedMessage = res.getString("Failed_search") + "\n" + res.getString("Check_connection_settings");
					JOptionPane.showMessageDialog(OpenConnection.this, failedMessage, res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
					searchLabel.setText("");
					searchButton.setEnabled(true);
					cancelButton.setEnabled(false);
					searchButton.setText(res.getString("Search"));
					connectnext.setEnabled(true);
					connectnext.setVisible(true);
					password.setEnabled(true);
					ipCombo.setEnabled(true);
					username.setEnabled(true);
					searchButton.setVisible(true);
					searchButton.requestFocusInWindow();
					cancelButton.setVisible(false);
					advLabel.setEnabled(true);
					advLabel.setVisible(true);
					advInstructionPanel.setVisible(true);
					setCursor(AppLookAndFeel.normalCursor);
					searchLabel.setText(res.getString("systems_found"));
					statusBar.setText(res.getString("search_for_a_system"));
					return;
				}
				// After a successful start the demo button is also disabled so a demo cannot start
				// while the search thread is filling the list.
				searchButton.setEnabled(false);
				cancelButton.setEnabled(true);
				searchButton.setVisible(false);
				cancelButton.setVisible(true);
				cancelButton.setEnabled(true);
				demoButton.setEnabled(false);
				searchButton.setCursor(AppLookAndFeel.hourglassCursor);
				connectnext.setCursor(AppLookAndFeel.hourglassCursor);
				setCursor(AppLookAndFeel.hourglassCursor);
			}
		};
		// Asks the search thread to stop and disables both buttons; the search button stays
		// disabled until registerFinished(true) or SetFocusInText3 enables it again.
		cancelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton.setEnabled(false);
				searchButton.setEnabled(false);
				searchButton.setCursor(AppLookAndFeel.hourglassCursor);
				statusBar.setText(res.getString("canceling_search_for_for_systems"));
				cancelButton.setCursor(AppLookAndFeel.hourglassCursor);
				setCursor(AppLookAndFeel.hourglassCursor);
				searchLabel.setText(cancelMessage);
				thread.StopSearch();
			}
		};
		// EnableDemoFields(true) also sets screendisplayed to the connect step, so the next
		// connect/next click connects in demo mode.
		demoListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				EnableDemoFields(true);
			}
		};

		// The group makes the two connection types mutually exclusive, so exactly one of the two
		// branches in connectToSystem applies to a normal click.
		connectionOptions.add(normalConnection);
		connectionOptions.add(useExistingDatabase);
		String java_version = System.getProperty("java.version");
		// Only version strings that start with 1.4 to 1.7 pass; a runtime reporting 1.8.0 or 17
		// gets the warning, but the window is still built.
		if(!java_version.startsWith("1.4") && !java_version.startsWith("1.5") && !java_version.startsWith("1.6") && !java_version.startsWith("1.7"))
		{
			// warn users to restart the application with a supported Java
			// runtime version
			String versionMessage = res.getString("Java_Version_141_needed") + AppSettings.product_GUI_Title + res.getString("to_run_correctly");
			JOptionPane.showMessageDialog(OpenConnection.this, versionMessage, res.getString("Java_Incompatibility"), JOptionPane.WARNING_MESSAGE);
		}
		try
		{
			// The history is loaded only in lvd_sata_GUI mode: element 0 of the file is the list
			// of system entries and element 1, if present, the database names.
			if(AppSettings.lvd_sata_GUI)
			{
				addHostToList(CLEAR_ALL_ENTRIES, "", true, false, -1, -1);
				dbVec.clear();
				EmptyControllerList();

				Vector entry_list = MainApp.readHistoryFile();
				if(entry_list.size() > 0)
				{
					ipVec = (Vector) entry_list.get(0);
					addHostToList(CLEAR_ALL_ENTRIES, "", false, true, -1, -1);
					for(int i = 0; i < ipVec.size(); i++)
					{
						UpdateControllerList((String) ipVec.get(i));
						String tmpStr = (String) ipVec.get(i);
						tmpStr = RemoveSquareBrackets(tmpStr);
						ipVec.set(i, tmpStr);

						// Inserts the stripped entry into the visible list only, at the same index
						// i, since ipVec already holds it.
						addHostToList(ADD_ENTRY_AT_INDEX, (String) ipVec.get(i), false, true, -1, i);
					}
					if(entry_list.size() > 1)
						dbVec = (Vector) entry_list.get(1);
				}
			}
			// keep an empty entry at the top of the system list
			if(ipVec.size() > 0)
			{
				// The blank is added to ipVec only, at index 0; the found list never receives it.
				if(!ipVec.get(0).equals(""))
				{
					addHostToList(ADD_ENTRY_AT_INDEX, "", true, false, 0, -1);
				}
			}
			else
			{
				addHostToList(ADD_ENTRY_AT_INDEX, "", true, false, 0, -1);
			}

			// The combo models are built after the blank is in place, so the system combo opens on
			// the empty entry.
			DefaultComboBoxModel combomodel = new DefaultComboBoxModel(ipVec);
			ipCombo.setSelectedItem("");
			ipCombo.setModel(combomodel);
			DefaultComboBoxModel dbComboModel = new DefaultComboBoxModel(dbVec);
			dbCombo.setModel(dbComboModel);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		browserButton.addActionListener(browserListener);
		searchButton.addActionListener(searchListener);
		cancelButton.addActionListener(cancelListener);
		demoButton.addActionListener(demoListener);
		ipSettingsPanel = new IPSettings(true, true, 480, 470);
		ipSettingsPanel.setVisible(false);

		sesfilePathLabel.setText(res.getString("Enter_File_Path") + ":");
		sesfilePathLabel.setFont(AppLookAndFeel.NormalFont);
		dbfilePathLabel.setText(res.getString("Enter_Name_of_Database") + ":");
		dbfilePathLabel.setFont(AppLookAndFeel.NormalFont);
		ipInfoPanel.add(beginLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 5), 0, 0));
		ipInfoPanel.add(begin0Text, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), 0, 0));
		ipInfoPanel.add(begin1Text, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 2), 0, 0));
		ipInfoPanel.add(begin2Text, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 2), 0, 0));
		ipInfoPanel.add(begin3Text, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 5), 0, 0));
		ipInfoPanel.add(endLabel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 2, 5), 0, 0));
		ipInfoPanel.add(end0Text, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 2), 0, 0));
		ipInfoPanel.add(end1Text, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 2), 0, 0));
		ipInfoPanel.add(end2Text, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 2), 0, 0));
		ipInfoPanel.add(end3Text, new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 5, 5), 0, 0));
		ipPanel.add(ipLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		ipPanel.add(ipInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 2, 2, 2), 0, 0));

		searchPanel.add(searchLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 4, 3));
		searchPanel.add(instructionLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 0));
		searchPanel.add(scrollPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
		scrollPane.getViewport().setView(ipList);
		conPanel.add(normalConnection, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		conPanel.add(useExistingDatabase, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		RightPanel.add(conPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		RightPanel.add(dummyPanel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		allConPanel.add(conLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0));
		allConPanel.add(RightPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));

		SesPanel.add(sesFilesOnly, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
		SesPanel.add(sesfilePathLabel, new GridBagConstraints(0, 1, 6, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
		SesPanel.add(sesfilePath, new GridBagConstraints(0, 2, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		SesPanel.add(browseButton, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		AllsesPanel.add(SesLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0));
		AllsesPanel.add(SesPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
		DBPanel.add(dbfilePathLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		DBPanel.add(dbCombo, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		dbDummyPanel.add(DBLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
		dbDummyPanel.add(DBPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
		AlldbPanel.add(dbDummyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		AlldbPanel.add(AllsesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

		NormalPanel.add(IPLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
		NormalPanel.add(ipCombo, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		NormalPanel.add(PortLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), 0, 0));
		NormalPanel.add(port, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));
		NormalPanel.add(usernameLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		NormalPanel.add(username, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));
		NormalPanel.add(passwordLabel, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		NormalPanel.add(password, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 40, 5), 0, 0));
		// With the port field hidden, connectToSystem skips the port check and port_id keeps its
		// previous value, 80 unless a ":port" suffix changed it.
		if(AppSettings.lvd_sata_GUI)
		{
			PortLabel.setVisible(false);
			port.setVisible(false);
			AlloptionsPanel.setVisible(false);
		}
		else
		{
			// The keep and read-only boxes are placed only outside lvd_sata_GUI mode; in that mode
			// their panel is hidden and they keep their default states.
			OptionsPanel.add(keepExistingDatabase, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
			OptionsPanel.add(readOnlyConnection, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

			AlloptionsPanel.add(OptionsLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0));
			AlloptionsPanel.add(OptionsPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
		}

		contentPanel.add(NormalLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 3));
		contentPanel.add(NormalPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));
		advInstructionPanel.add(advancedInstructionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		advInstructionPanel.add(advLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		LeftPanel.add(advInstructionPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));
		LeftPanel.add(advSettingsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
		advSettingsPanel.add(ipInfoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 10.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 10, 4, 5), 0, 0));
		advSettingsPanel.setVisible(false);
		// Several panels share cells of LeftPanel. contentPanel, searchPanel, allConPanel and
		// ipSettingsPanel all use cell 0,0; AlldbPanel sits below them in row 4. Which ones appear
		// depends on the setVisible calls in this class.
		LeftPanel.add(AlloptionsPanel, new GridBagConstraints(0, 1, 1, 3, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		LeftPanel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0));
		LeftPanel.add(AlldbPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));

		LeftPanel.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));
		LeftPanel.add(allConPanel, new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));
		LeftPanel.add(ipSettingsPanel, new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), 0, 0));

		JPanel yellowPanel = new JPanel();
		yellowPanel.setBackground(AppLookAndFeel.rtMenuBg);

		headerPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 50.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		headerPanel.add(yellowPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// MAIN PANEL
		int yIndex = 0;
		contentPane.add(headerPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
		yIndex++;
		contentPane.add(helpButton, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 2, 0, 10), 0, 0));
		yIndex++;
		contentPane.add(LeftPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 10.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		yIndex++;
		contentPane.add(iconPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 5, 3, 10), 0, 0));
		yIndex++;
		contentPane.add(statusBar, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		yIndex = 0;
		int xIndex = 0;
		// xIndex is used before its first post-increment, so previous and searchButton both get
		// column 0; then cancel gets 1, demo 2, connect/next 3 and browser 4. Previous and Search
		// share one cell and are never shown together.
		iconPanel.add(previous, new GridBagConstraints(xIndex, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 0, 0));
		iconPanel.add(searchButton, new GridBagConstraints(xIndex++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 10, 0));
		iconPanel.add(cancelButton, new GridBagConstraints(xIndex++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 10, 0));

		iconPanel.add(demoButton, new GridBagConstraints(xIndex++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 10, 0));
		iconPanel.add(connectnext, new GridBagConstraints(xIndex++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 10, 0));
		iconPanel.add(browserButton, new GridBagConstraints(xIndex++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 15), 0, 0));

		browserButton.setText("Open in Browser");
		browserButton.setVisible(true);
		browserButton.setCursor(AppLookAndFeel.handCursor);
		browserButton.setEnabled(false);

		searchButton.setText(res.getString("Search"));
		searchButton.setVisible(false);
		cancelButton.setText(res.getString("cancel_search"));
		cancelButton.setVisible(false);
		cancelButton.setCursor(AppLookAndFeel.handCursor);
		demoButton.setText(res.getString("demo"));
		demoButton.setCursor(AppLookAndFeel.handCursor);
		demoButton.setVisible(false);

		previous.setVisible(false);
		// Chooses the first view: with display_adv_open_con the connection-type panel opens,
		// otherwise the search list with its Search, Cancel, Demo and connect buttons.
		if(AppSettings.display_adv_open_con)
		{
			searchPanel.setVisible(false);
			cancelButton.setVisible(false);
			allConPanel.setVisible(true);
			demoButton.setVisible(false);
		}
		else
		{
			demoButton.setVisible(true);
			searchPanel.setVisible(true);
			cancelButton.setVisible(true);
			allConPanel.setVisible(false);
			searchButton.setVisible(true);
			searchButton.requestFocusInWindow();
			connectnext.setVisible(true);
		}
		demoButton.setEnabled(true);
		cancelButton.setEnabled(false);
		AlloptionsPanel.setVisible(false);
		contentPanel.setVisible(false);
		AlldbPanel.setVisible(false);
		// The frame is 550x500 unless the screen is smaller, and is centred: on a 1024x768 screen
		// it is placed at (237, 134).
		Dimension newFrameSize = new Dimension(550, 500);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if(newFrameSize.height > screenSize.height)
		{
			newFrameSize.height = screenSize.height;
		}
		if(newFrameSize.width > screenSize.width)
		{
			newFrameSize.width = screenSize.width;
		}
		Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);
		SetToolTips();
		// Created here as well so displayIPSetup has a broadcaster even if no search has run.
		if(MainApp.broadcastRequest == null)
			MainApp.broadcastRequest = new BroadcastRequest(OpenConnection.this);
		setLocation(location);
		setSize(newFrameSize);
		toFront();
		show();
		setVisible(true);
	}

	private String RemoveSquareBrackets(String checkString)
	{
		String beforeBracket = "";
		String afterBracket = "";
		int index = 0;
		try
		{
			if(checkString.indexOf("[") == -1)
				return checkString;
			index = checkString.indexOf("]");
			if(index != -1)
			{
				beforeBracket = checkString.substring(0, checkString.indexOf("["));
				afterBracket = checkString.substring(index + 1, checkString.length());
				checkString = beforeBracket + afterBracket;
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return checkString;
	}

	/**
	 * Switches between the instruction text and the range fields; the link reads Advanced or Back,
	 * and advMouseListener uses that text to decide which way the next press goes.
	 */
	final void displayAdvanced(boolean advancedView)
	{
		if(advancedView == false)
		{
			advLabel.setText("<HTML><u>" + res.getString("Advanced") + "</u></HTML>");
			advSettingsPanel.setVisible(false);
			instructionLabel.setVisible(true);
			advancedInstructionLabel.setVisible(true);
			advInstructionPanel.setBorder(BorderFactory.createEtchedBorder());
		}
		else
		{
			advLabel.setText("<HTML><u>" + res.getString("Back") + "</u></HTML>");
			advSettingsPanel.setVisible(true);
			instructionLabel.setVisible(false);
			advancedInstructionLabel.setVisible(false);
			advInstructionPanel.setBorder(BorderFactory.createEmptyBorder());
		}
	}

	/**
	 * Puts the search controls back in their idle state and moves focus to the last start octet.
	 */
	final void SetFocusInText3()
	{
		searchButton.setCursor(AppLookAndFeel.handCursor);
		setCursor(AppLookAndFeel.normalCursor);
		cancelButton.setEnabled(false);
		searchButton.setEnabled(true);
		begin3Text.requestFocus(true);
		begin3Text.requestFocusInWindow();
	}

	/**
	 * Returns to the search step. The status text follows the buttons: search enabled means idle,
	 * otherwise an enabled cancel means a search is running, and neither enabled means a cancel is
	 * pending.
	 */
	final void DisplayFirstScreen()
	{
		if(searchButton.isEnabled())
			statusBar.setText(res.getString("search_for_a_system"));
		else if(cancelButton.isEnabled())
			statusBar.setText(res.getString("searching_for_systems_"));
		else
			statusBar.setText(res.getString("canceling_search_for_for_systems"));

		if(AppSettings.display_adv_open_con)
		{
			advLabel.setVisible(false);
			advInstructionPanel.setVisible(false);
			searchPanel.setVisible(false);
			allConPanel.setVisible(true);
			if(advSettingsPanel.isVisible())
				displayAdvanced(true);
		}
		else
		{
			DisplayPanelSelected(FIRST_SCREEN);
			// Passing the inverse of the instructions' visibility keeps the current view: hidden
			// instructions mean the advanced fields are showing, so true is passed again.
			displayAdvanced(!advancedInstructionLabel.isVisible());
		}
		ipSettingsPanel.setVisible(false);
		AlloptionsPanel.setVisible(false);
		demoButton.setVisible(true);
		demoButton.setEnabled(true);
		browserButton.setVisible(true);
		browserButton.setEnabled(false);
		contentPanel.setVisible(false);
		AlldbPanel.setVisible(false);
		screendisplayed = FIRST_SCREEN;
		connectnext.setText(res.getString("Manual"));
		previous.setVisible(false);
		if(AppSettings.lvd_sata_GUI)
		{
			this.setSize(new Dimension(550, 500));
		}
		this.setVisible(false);
		this.setVisible(true);
		screendisplayed = FIRST_SCREEN;
	}

	/**
	 * Only FIRST_SCREEN is handled; any other value leaves the window unchanged.
	 */
	final void DisplayPanelSelected(int panelSelected)
	{
		switch(panelSelected)
		{
			case FIRST_SCREEN:
				advLabel.setVisible(true);
				advInstructionPanel.setVisible(true);
				searchPanel.setVisible(true);
				allConPanel.setVisible(false);
				AlloptionsPanel.setVisible(false);
				searchButton.setVisible(true);
				cancelButton.setVisible(true);
				demoButton.setVisible(true);
				searchButton.requestFocusInWindow();
				break;
		}
	}

	/**
	 * Checks the visible and enabled fields, probes a normal connection with a server-state
	 * request, applies the database and option choices, saves the history and hands over to
	 * MainApp.connect. Any failed check shows a message and returns before AppSettings is touched;
	 * after a failed probe, AppSettings already holds the typed values.
	 */
	public void connectToSystem()
	{
		statusBar.setText(" ");
		String ip = "";
		String passwd = "";
		String user = "";
		if(demoModeSelected == false)
		{
			if(ipCombo.isVisible())
			{
				selected_system = (String) ipCombo.getSelectedItem();
				selected_system = selected_system.trim();
				if(selected_system.length() == 0)
				{
					JOptionPane.showMessageDialog(this, res.getString("Please_enter_an_IP_address"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(selected_system.indexOf(":") != -1)
				{
					String port_string = selected_system.substring(selected_system.indexOf(":") + 1);
					try
					{
						port_id = Integer.parseInt(port_string);
					}
					catch(Exception ex)
					{
						Convert.DisplayStackTrace(ex);
					}
					selected_system = selected_system.substring(0, selected_system.indexOf(":"));
				}
				ip = MainApp.strip_name(selected_system);
				if(!selected_system.equals(res.getString("Demo_Connection")))
				{
					// The only format check is the dot count: "10.0.5" has two dots and is
					// rejected, while any text with three or more dots passes. The demo label
					// skips the check.
					int dotCount = 0;
					for(int i = 0; i < ip.length(); i++)
					{
						if(ip.charAt(i) == '.')
							dotCount++;
					}
					if(dotCount < 3)
					{
						JOptionPane.showMessageDialog(OpenConnection.this, res.getString("Invalid_IP_Address_Entered"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			if(port.isVisible())
			{
				if(port.isEnabled())
				{
					String port_string = port.getText();
					if(port_string.length() == 0)
					{
						JOptionPane.showMessageDialog(this, res.getString("Please_enter_a_port_number_to_connect_to"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
					try
					{
						port_id = Integer.parseInt(port_string.trim());
					}
					catch(NumberFormatException ex)
					{
						JOptionPane.showMessageDialog(this, res.getString("Please_enter_a_port_number_to_connect_to"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			// When the password field is enabled, an empty password stops the connect; the user
			// name is read here too, and an enabled user name field then rejects a blank name.
			if(password.isEnabled())
			{
				passwd = new String(password.getPassword());
				if(passwd.length() == 0)
				{
					JOptionPane.showMessageDialog(this, res.getString("Please_enter_a_password"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				user = username.getText();
				user = user.trim();
			}
			if(username.isEnabled())
			{
				user = username.getText();
				user = user.trim();
				if(user.length() == 0)
				{
					JOptionPane.showMessageDialog(this, res.getString("Please_enter_a_username"), res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				user = username.getText().trim();
			}
		}
		else
		{
			// Invoking Demo mode
			AppSettings.demo = true;
			MainApp.dbName = "demodb";
			dbCombo.setSelectedItem("demodb");
			ipCombo.setSelectedItem("Demo");
			MainApp.DemoDatabase();
			useExistingDatabase.setSelected(true);
		}
		String msg_string = res.getString("attempting_to_connect_to_system") + selected_system;
		statusBar.setText(msg_string);
		statusBar.repaint();

		// These values are written before the probe, so a failed probe still leaves the new user,
		// password, address and port in AppSettings.
		AppSettings.login_user = user;
		AppSettings.login_password = passwd;
		AppSettings.ip = ip;
		AppSettings.port = port_id;
		connectnext.setCursor(AppLookAndFeel.hourglassCursor);
		setCursor(AppLookAndFeel.normalCursor);
		String url_string;

		if(normalConnection.isSelected())
		{
			boolean display_ip_setup_screen = false;
			res.getString("Unable_to_Connect_to_Server");
			res.getString("Check_connection_settings");

			// Logic flow =
			// Send a server connection state request to the host
			// case 1: if the state is received it is parsed
			// case 2: if an empty string is returned then no data has been
			// received from the host
			// case 3: if "CMD_TIMEOUT" is returned then the command timed out
			// case 4: Catch any miscellaneous exceptions
			String url_message;
			String inputLine = "";
			int send_id = -1;
			boolean reset_setsendflag = false;
			try
			{
				// request the server connection state
				url_message = "<server_connection_state><id>FF</id></server_connection_state>";
				// The send flag must be taken before sendToServer: the send is skipped if
				// SetSendFlag refuses, and the flag is released right after the reply.
				// reset_setsendflag is true only while the flag is held, so each failure path
				// releases it at most once.
				HttpSend.cmd_in_progress = false;
				send_id = HttpSend.GetSendFlagId();
				if(!HttpSend.SetSendFlag(true, 0, send_id, "open connection1"))
				{
					connectnext.setCursor(AppLookAndFeel.handCursor);
					setCursor(AppLookAndFeel.normalCursor);
					msg_string = res.getString("failed_to_connect_to_system") + selected_system + res.getString("please_try_again");
					statusBar.setText(msg_string);
					password.setEnabled(true);
					ipCombo.setEnabled(true);
					username.setEnabled(true);
					return;
				}
				reset_setsendflag = true;
				inputLine = HttpSend.sendToServer(url_message, ip, port_id, "", AppSettings.req_read_timeout, ipConnectionList);
				HttpSend.SetSendFlag(false, 0, send_id, "open connection1-false");
				reset_setsendflag = false;
				// A "CMD_TIMEOUT" reply, an empty reply and any exception all restore the fields
				// and offer the network settings; on yes, screendisplayed is set to
				// ASSIGN_IP_SCREEN and the click goes through ConnectNextListener.
				if(!inputLine.equals("CMD_TIMEOUT"))
				{
				}
				else
				{
					System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
					System.out.print(res.getString("Command Timeout: open_connection") + "\n");
					msg_string = res.getString("failed_to_connect_to_system") + selected_system + res.getString("due_to_timeout_try_again");
					statusBar.setText(msg_string);
					connectnext.setCursor(AppLookAndFeel.handCursor);
					setCursor(AppLookAndFeel.normalCursor);
					password.setEnabled(true);
					ipCombo.setEnabled(true);
					username.setEnabled(true);
					String status_str = "<html>" + res.getString("failed_to_connect_to_system") + selected_system + "<br>" + resRM.getString("would_you_like_to_view_the_systens_network_settings") + "</html>";
					int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, status_str, res.getString("Open_Connection_Error"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if(choice == JOptionPane.YES_OPTION)
					{
						connectnext.setCursor(AppLookAndFeel.hourglassCursor);
						screendisplayed = ASSIGN_IP_SCREEN;
						statusBar.setText("");
						connectnext.doClick();
					}
					return;
				}

				if(inputLine.equals(""))
				{
					if(reset_setsendflag)
						HttpSend.SetSendFlag(false, 0, send_id, "open connection1-false2");
					msg_string = res.getString("failed_to_connect_to_system") + selected_system;
					statusBar.setText(msg_string);
					connectnext.setCursor(AppLookAndFeel.handCursor);
					setCursor(AppLookAndFeel.normalCursor);
					password.setEnabled(true);
					ipCombo.setEnabled(true);
					username.setEnabled(true);
					String status_str = "<html>" + res.getString("failed_to_connect_to_system") + selected_system + "<br>" + resRM.getString("would_you_like_to_view_the_systens_network_settings") + "</html>";
					int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, status_str, res.getString("Open_Connection_Error"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if(choice == JOptionPane.YES_OPTION)
					{
						connectnext.setCursor(AppLookAndFeel.hourglassCursor);
						screendisplayed = ASSIGN_IP_SCREEN;
						statusBar.setText("");
						connectnext.doClick();
					}
					return;
				}
				// Walks the reply with SesPages.getData, taking element 2 of each result as a
				// value and element 3 as input for the next level; a reply too short for this
				// throws and ends in the outer catch as a failed connection.
				ArrayList server = SesPages.getData(inputLine);
				ArrayList state = SesPages.getData((String) server.get(2));
				String server_state = (String) state.get(2);
				ArrayList type = SesPages.getData((String) state.get(3));
				String connection_type = (String) type.get(2);
				ArrayList id = SesPages.getData((String) type.get(3));
				String temp_id = (String) id.get(2);

				try
				{
					// Combines the two characters of the id as upper and lower nibble, value =
					// upper * 16 + lower; a failure here is only printed and the connection goes
					// on.
					int con_id = 0;
					char upperNibble = temp_id.charAt(0);
					char lowerNibble = temp_id.charAt(1);
					con_id += Convert.covertCharToHexValue(upperNibble) * 16;
					con_id += Convert.covertCharToHexValue(lowerNibble);
				}
				catch(Exception ex)
				{
					if(reset_setsendflag)
						HttpSend.SetSendFlag(false, 0, send_id, "open connection1-false3");
					ex.printStackTrace(System.out);
				}
				// ADD UNIQUE CONNECTIONS TO ipConnections
				if(!AppSettings.ipConnections.contains(ip))
					AppSettings.ipConnections.add(ip);

				// The port is stored per address, replacing an older entry, so later requests to
				// this address use the port that just answered.
				if(HttpSend.CheckForPortEntry(ip))
				{
					// an entry exists for this ip address: replace its port
					HttpSend.ReplacePortDetails(ip, port_id);
				}
				else
				{
					// no entry exists for this ip address: add the port
					HttpSend.AddPortDetails(ip, port_id);
				}

				ipCombo.updateUI();
			}
			catch(Exception ex)
			{
				if(reset_setsendflag)
					HttpSend.SetSendFlag(false, 0, send_id, "open connection1-false4");
				// failed to connect to server
				msg_string = res.getString("failed_to_connect_to_system") + selected_system;
				statusBar.setText(msg_string);
				connectnext.setCursor(AppLookAndFeel.handCursor);
				setCursor(AppLookAndFeel.normalCursor);
				password.setEnabled(true);
				ipCombo.setEnabled(true);
				username.setEnabled(true);
				String status_str = "<html>" + res.getString("failed_to_connect_to_system") + selected_system + "<br>" + resRM.getString("would_you_like_to_view_the_systens_network_settings") + "</html>";
				int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, status_str, res.getString("Open_Connection_Error"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if(choice == JOptionPane.YES_OPTION)
				{
					connectnext.setCursor(AppLookAndFeel.hourglassCursor);
					screendisplayed = ASSIGN_IP_SCREEN;
					statusBar.setText("");
					connectnext.doClick();
				}
				return;
			}
			// Only a probe that got through reaches this line, so NORMAL_CONNECTION is set only
			// after a reply was parsed.
			AppSettings.connectionMode = DefaultValues.NORMAL_CONNECTION;
		}
		if(useExistingDatabase.isSelected())
		{
			if(sesFilesOnly.isSelected())
			{
				AppSettings.connectionMode = DefaultValues.SES_FILES_ONLY;
				AppSettings.filePath = sesfilePath.getText();
				// the poll files the dump under this name, so the system menu must too
				selected_system = res.getString("Ses_Files");
				// An empty SES path stops the connect without a message and unlocks the buttons
				// and fields again.
				if(AppSettings.filePath.equals(""))
				{
					demoButton.setCursor(AppLookAndFeel.handCursor);
					demoButton.setEnabled(true);
					connectnext.setCursor(AppLookAndFeel.handCursor);
					connectnext.setEnabled(true);
					setCursor(AppLookAndFeel.normalCursor);
					password.setEnabled(true);
					ipCombo.setEnabled(true);
					username.setEnabled(true);
					return;
				}
			}
			if(!sesFilesOnly.isSelected())
				AppSettings.connectionMode = DefaultValues.USE_DEMO_DATABASE;

			// A missing or blank database name falls back to the product name in lower case with
			// every space removed, for example "My Array" gives "myarray".
			String db = (String) dbCombo.getSelectedItem();
			if(db == null)
			{
				db = AppSettings.productName.toLowerCase();
				while(db.indexOf(' ') != -1)
				{
					db = db.substring(0, db.indexOf(' ')).concat((db.substring(db.indexOf(' ') + 1, db.length())));
				}
			}
			if(db.equals(""))
			{
				db = AppSettings.productName.toLowerCase();
				while(db.indexOf(' ') != -1)
				{
					db = db.substring(0, db.indexOf(' ')).concat((db.substring(db.indexOf(' ') + 1, db.length())));
				}
			}
			MainApp.dbName = db;

			// Moves the chosen name to the front: with ["a", "b"], choosing "b" gives ["b", "a"];
			// a new name is simply added at index 0.
			if(dbVec.contains(db.trim()))
				dbVec.remove(db.trim());
			dbVec.add(0, db);
			dbCombo.updateUI();

		}
		// These two settings are only ever set to true here, never reset to false.
		if(keepExistingDatabase.isSelected())
			MainApp.keepDatabase = true;
		if(readOnlyConnection.isSelected())
			AppSettings.read_only_con = true;
		try
		{
			// The history is written before the connect starts, and the blank entry is put back at
			// index 0 of ipVec if the list no longer starts with it, before both combo models are
			// rebuilt.
			sel_ip = (String) ipCombo.getSelectedItem();
			MainApp.overwriteHistoryFile(ipVec, dbVec, selected_system, connectionVec);

			if(!ipVec.get(0).equals(""))
			{
				addHostToList(ADD_ENTRY_AT_INDEX, "", true, false, 0, -1);
			}
			DefaultComboBoxModel combomodel = new DefaultComboBoxModel(ipVec);
			ipCombo.setModel(combomodel);
			DefaultComboBoxModel dbComboModel = new DefaultComboBoxModel(dbVec);
			dbCombo.setModel(dbComboModel);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// The fields stay locked until registerConnectionCheck reports a failure, which unlocks
		// them again.
		connectnext.setEnabled(false);
		demoButton.setEnabled(false);
		password.setEnabled(false);
		ipCombo.setEnabled(false);
		username.setEnabled(false);
		if(sel_ip == null)
			sel_ip = "";
		if(!sel_ip.equals(""))
			ipCombo.setSelectedItem(sel_ip);
		MainApp.connect(ipConnectionList, OpenConnection.this);
	}

	/**
	 * Shows the network settings panel for the system in the combo, passing its address and the
	 * WWN found in connectionVec. If reading fails, it reports the error and clicks connect/next
	 * from SECOND_SCREEN; if it succeeds, screendisplayed moves on one step.
	 */
	public void displayIPSetup()
	{
		if(MainApp.broadcastRequest == null)
			MainApp.broadcastRequest = new BroadcastRequest(OpenConnection.this);
		String cur_address = (String) ipCombo.getSelectedItem();
		String cur_ip = MainApp.strip_name(cur_address);
		ipSettingsPanel.setVisible(true);
		boolean return_val = ipSettingsPanel.DisplayCurrentTcpIpInformation(MainApp.broadcastRequest, cur_ip, GetSanWwn(cur_ip));
		if(!return_val)
		{
			JOptionPane.showMessageDialog(OpenConnection.this, "<html>" + resRM.getString("Failed_to_get_the_system_network_settings") + "<br>" + resRM.getString("This_feature_may_not_be_supported") + "</html>", res.getString("Open_Connection_Error"), JOptionPane.ERROR_MESSAGE);
			// From SECOND_SCREEN (1) the click shows the connection screen again.
			screendisplayed = SECOND_SCREEN;
			connectnext.doClick();
		}
		else
			screendisplayed++;
	}

	/**
	 * Records a "name(address)[wwn]" entry in connectionVec. Matching uses the WWN and the
	 * addresses: a known pair is skipped, a known WWN gains missing addresses, a known address
	 * without a matching WWN gets the WWN, and anything else becomes a new system packet. Format
	 * errors are printed or caught and leave connectionVec as it was.
	 */
	@SuppressWarnings("unchecked")
	private void UpdateControllerList(String newConnection)
	{
		try
		{
			if(newConnection.indexOf("(") == -1)
			{
				System.out.println("The format of the connection string : " + newConnection + ", is incorrect");
				return;
			}
			String host_name = newConnection.substring(0, newConnection.indexOf("("));

			// THIS STRING CAN HAVE BOTH THE IP AND THE WWN IN IT
			String new_host_ip = getHostIP(newConnection);
			new_host_ip = RemoveRoundBrackets(new_host_ip);

			// TO COPE WITH MORE THAN ONE IP ADDRESS
			ArrayList host_ip_arr = new ArrayList();
			// With a comma, the text between its first character and the comma and the text
			// between the comma and its last character become two addresses, so one enclosing
			// character is dropped on each side.
			if(new_host_ip.indexOf(",") != -1)
			{
				host_ip_arr.add(new_host_ip.substring(1, new_host_ip.indexOf(",")));
				host_ip_arr.add(new_host_ip.substring(new_host_ip.indexOf(",") + 1, new_host_ip.length() - 1));
			}
			else
				host_ip_arr.add(new_host_ip);

			String new_san_wwn = getSanWwn(newConnection);
			if(new_san_wwn.indexOf("[") != -1)
				new_san_wwn = new_san_wwn.substring(new_san_wwn.indexOf("[") + 1, new_san_wwn.indexOf("]"));

			if(connectionVec == null)
			{
				connectionVec = new Vector();
			}
			connectionVec.trimToSize();
			boolean packet_found = false;
			boolean controller_found = false;
			int vectIndex = 0;
			// The scan stops at the first packet whose WWN matches or that holds one of the
			// addresses, and vectIndex keeps the index of that packet for the branches below.
			for(int i = 0; i < connectionVec.size(); i++)
			{
				vectIndex = i;
				SystemSearchPacket tmpPkt = (SystemSearchPacket) connectionVec.get(i);
				if(!new_san_wwn.equals(""))
				{
					if(tmpPkt.san_wwn.trim().equals(new_san_wwn))
						packet_found = true;
				}
				if(tmpPkt.IsIpAddressInPacket(host_ip_arr))
				{
					controller_found = true;
					break;
				}
				if(packet_found)
					break;
			}
			if(packet_found && controller_found)
			{
				return;
			}
			else
			{
				// IF IP ADDRESS NOT FOUND THEN ADD
				// IF WWN IS NOT FOUND THEN ADD
				if(packet_found)
				{
					SystemSearchPacket tmpPkt = (SystemSearchPacket) connectionVec.get(vectIndex);
					boolean entryFound = false;
					int d = 0;
					for(int t = 0; t < host_ip_arr.size(); t++)
					{
						String tmpIpAddr = (String) host_ip_arr.get(t);
						for(d = 0; d < tmpPkt.ctrlSearchPackets.length; d++)
						{
							if(tmpPkt.ctrlSearchPackets[d] == null)
								continue;
							if(tmpPkt.ctrlSearchPackets[d].ip_address.trim().equals(tmpIpAddr))
							{
								entryFound = true;
								break;
							}
						}
						if(entryFound)
							continue;
						// A missing address goes into the first empty controller slot; the array
						// is not enlarged, so with no empty slot the address is not recorded.
						for(d = 0; d < tmpPkt.ctrlSearchPackets.length; d++)
						{
							if(tmpPkt.ctrlSearchPackets[d] == null)
							{
								tmpPkt.ctrlSearchPackets[d] = new FXControllerSearchPacket(new_san_wwn, tmpIpAddr, 80, this);
								tmpPkt.ctrlSearchPackets[d].ip_address = tmpIpAddr;
								break;
							}
						}
					}
					connectionVec.set(vectIndex, tmpPkt);
					return;
				}
				else if(!packet_found && controller_found)
				{
					// the controller is known but without this san wwn:
					// store the san wwn in the existing packet
					if(new_san_wwn.trim().equals(""))
					{
						return;
					}
					System.out.println("This should not happen when reading a history file");
					SystemSearchPacket tmpPkt = (SystemSearchPacket) connectionVec.get(vectIndex);
					tmpPkt.san_wwn = new_san_wwn;
					connectionVec.set(vectIndex, tmpPkt);
					return;
				}
				// ADD A NEW SYSTEM PACKET WITH ITS CONTROLLER PACKETS
				SystemSearchPacket tmpPkt = new SystemSearchPacket(this);
				// A system without a WWN gets one controller slot per address, one with a WWN gets two.
				// Controllers always start on port 80.
				tmpPkt.san_wwn = new_san_wwn;
				tmpPkt.system_name = host_name;

				if(new_san_wwn.trim().equals(""))
					tmpPkt.ctrlSearchPackets = new ControllerSearchPacket[host_ip_arr.size()];
				else
					tmpPkt.ctrlSearchPackets = new ControllerSearchPacket[2];
				for(int s = 0; s < host_ip_arr.size(); s++)
				{
					if(new_san_wwn.trim().equals(""))
					{
						tmpPkt.ctrlSearchPackets[s] = new ControllerSearchPacket((String) host_ip_arr.get(s), 80, this);
						tmpPkt.ctrlSearchPackets[s].ip_address = (String) host_ip_arr.get(s);
					}
					else
					{
						tmpPkt.ctrlSearchPackets[s] = new FXControllerSearchPacket(new_san_wwn, (String) host_ip_arr.get(s), 80, this);
						tmpPkt.ctrlSearchPackets[s].ip_address = (String) host_ip_arr.get(s);
					}

					tmpPkt.num_ctrls++;
				}
				connectionVec.add(tmpPkt);
				return;
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Walks from the end so that removing element i never shifts an element that has not been
	 * visited yet; each packet's RemoveAll runs before it is dropped.
	 */
	void EmptyControllerList()
	{
		try
		{
			if(connectionVec != null)
			{
				for(int i = connectionVec.size() - 1; i >= 0; i--)
				{
					SystemSearchPacket tmpPkt = (SystemSearchPacket) connectionVec.get(i);
					tmpPkt.RemoveAll();
					connectionVec.remove(i);
				}
				connectionVec.trimToSize();
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Detaches every listener this frame attached and nulls the fields, ahead of disposing the
	 * frame. Each IconButton is also passed to its own removeMouseListener, which type-checks only
	 * because IconButton is a MouseListener.
	 */
	void RemoveListeners()
	{
		// CLEANUP
		try
		{
			if(radioListener != null)
			{
				normalConnection.removeActionListener(radioListener);
				useExistingDatabase.removeActionListener(radioListener);
				radioListener = null;
			}
			if(checkListener != null)
			{
				sesFilesOnly.removeActionListener(checkListener);
				checkListener = null;
			}
			if(mouseListener != null)
			{
				ipList.removeMouseListener(mouseListener);
				mouseListener = null;
			}
			if(advMouseListener != null)
			{
				advLabel.removeMouseListener(advMouseListener);
				advMouseListener = null;
			}
			if(browseListener != null)
			{
				browseButton.removeActionListener(browseListener);
				browseButton.removeMouseListener(browseButton);
				browseListener = null;
			}
			if(previousListener != null)
			{
				previous.removeActionListener(previousListener);
				previous.removeMouseListener(previous);
				previousListener = null;
			}
			if(connectNextListener != null)
			{
				connectnext.removeActionListener(connectNextListener);
				connectnext.removeMouseListener(connectnext);
				connectNextListener = null;
			}
			if(searchListener != null)
			{
				searchButton.removeActionListener(searchListener);
				searchButton.removeMouseListener(searchButton);
				searchListener = null;
			}
			if(cancelListener != null)
			{
				cancelButton.removeActionListener(cancelListener);
				cancelButton.removeMouseListener(cancelButton);
				cancelListener = null;
			}
			if(demoListener != null)
			{
				demoButton.removeActionListener(demoListener);
				demoButton.removeMouseListener(demoButton);
				demoListener = null;
			}
			if(passwordListener != null)
			{
				password.removeKeyListener(passwordListener);
				passwordListener = null;
			}
			if(ipl != null)
			{
				begin0Text.getDocument().removeDocumentListener(ipl);
				begin1Text.getDocument().removeDocumentListener(ipl);
				begin2Text.getDocument().removeDocumentListener(ipl);
				begin3Text.getDocument().removeDocumentListener(ipl);
				end3Text.getDocument().removeDocumentListener(ipl);
				begin0Document = null;
				begin1Document = null;
				begin2Document = null;
				begin3Document = null;
				end3Document = null;
				ipl = null;
			}
			if(helpMouseListener != null)
			{
				helpButton.removeMouseListener(helpMouseListener);
				helpMouseListener = null;
			}

		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public void registerSuccess(String host, String host_name, int port, String msg, SystemSearchPacket ipSystemSearchPacket)
	{
		int count = msg.indexOf("(");
		int count1 = msg.indexOf(")");
		if((count1 == -1) && (count != -1))
			count1 = msg.length();
		String tmp_host_name = msg.substring(count + 1, count1);
		msg = msg.substring(count1 + 1);
		String tmp_host = getHostIP(msg);
		String tmp_san_wwn = getSanWwn(msg);

		String temp_string = "";
		if(port == 8181)
			temp_string = resRM.getString("web_enabled");
		if(tmp_host_name.equals(resRM.getString("web_only")))
		{
			tmp_host_name = "";
			temp_string = resRM.getString("web_only");
		}
		tmp_host_name = tmp_host_name + tmp_host + tmp_san_wwn + " " + temp_string;
		UpdateListOfSystems(tmp_host_name, tmp_host, tmp_san_wwn);
		// The label changes only while it shows the failure text or nothing, so a message set
		// through registerMessage is not overwritten by later hits.
		if(searchLabel.getText().trim().equals(finishFailedMessage))
		{
			SetLabelText(res.getString("systems_found") + " " + finishMessage);
		}
		else if(searchLabel.getText().trim().equals(""))
		{
			SetLabelText(res.getString("systems_found") + " " + finishMessage);
		}
	}

	@SuppressWarnings("unchecked")
	void UpdateListOfSystems(String hostName, String hostIp, String hostSanWwn)
	{
		try
		{
			boolean host_found_in_model = false;
			for(int j = 0; j < hostModel.size(); j++)
			{
				while(updatingList);
				String tmpHost = (String) hostModel.get(j);
				String tmpHostIP = getHostIP(tmpHost);
				if(tmpHostIP.trim().equals(hostIp))
				{
					host_found_in_model = true;
					break;
				}
			}

			boolean host_found_in_vect = false;
			for(int j = 0; j < ipVec.size(); j++)
			{
				String tmpHost = (String) ipVec.get(j);
				String tmpHostIP = getHostIP(tmpHost);
				if(tmpHostIP.trim().equals(hostIp))
				{
					host_found_in_vect = true;
					break;
				}
			}
			// The list and ipVec get the entry without its WWN brackets, while
			// UpdateControllerList gets the full text so it can still read the WWN.
			addHostToList(ADD_ENTRY_TO_END, RemoveSquareBrackets(hostName), !host_found_in_vect, !host_found_in_model, -1, -1);
			UpdateControllerList(hostName);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Forwarded to the network settings panel, which uses the packet to show the system's network
	 * settings.
	 */
	public void registerIpPacketSetup(SystemSearchPacket ipSystemSearchPacket)
	{
		if(ipSettingsPanel != null)
			ipSettingsPanel.registerIpPacketSetup(ipSystemSearchPacket);
	}

	/**
	 * Returns the WWN of the first packet that holds the address, or an empty string when none
	 * does.
	 */
	private String GetSanWwn(String cur_ip)
	{
		SystemSearchPacket tmpSearchPacket;
		try
		{
			connectionVec.trimToSize();
			for(int i = 0; i < connectionVec.size(); i++)
			{
				tmpSearchPacket = (SystemSearchPacket) connectionVec.get(i);
				if(tmpSearchPacket == null)
					continue;
				if(tmpSearchPacket.IsIpAddressInPacket(cur_ip))
					return tmpSearchPacket.san_wwn;
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return "";
	}

	/**
	 * Empties connectionVec from the end, skipping null entries, which stay in the vector.
	 */
	private void ClearAllConnectionEntries()
	{
		SystemSearchPacket tmpSearchPacket;
		try
		{
			connectionVec.trimToSize();
			for(int i = connectionVec.size() - 1; i >= 0; i--)
			{
				tmpSearchPacket = (SystemSearchPacket) connectionVec.get(i);
				if(tmpSearchPacket != null)
				{
					tmpSearchPacket.RemoveAll();
					connectionVec.remove(i);
				}
			}
			connectionVec.trimToSize();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	// Updates the system list model and the ip vector.
	// CLEAR clears all entries,
	// ADD adds the entry at the end,
	// INSERT inserts the entry at the given index,
	// REMOVE does nothing.
	@SuppressWarnings("unchecked")
	final void addHostToList(int req_type, String host_string, boolean ipVectReq, boolean hostModelReq, int vectIndex, int hostIndex)
	{
		// Raised before the switch and cleared in finally, so the flag drops again even when an
		// index is out of range; such exceptions are swallowed and the collections stay as they
		// were.
		updatingList = true;
		try
		{
			switch(req_type)
			{
				case CLEAR_ALL_ENTRIES:
					if(ipVectReq)
						ipVec.clear();
					if(hostModelReq)
						hostModel.clear();
					break;
				case ADD_ENTRY_TO_END:
					if(hostModelReq)
						hostModel.add(hostModel.getSize(), host_string);
					if(ipVectReq)
						ipVec.add(ipVec.size(), host_string);
					break;
				// The two collections use separate indices: vectIndex for ipVec and hostIndex for
				// hostModel, so one call can insert at different places or in only one of them.
				case ADD_ENTRY_AT_INDEX:
					if(hostModelReq)
						hostModel.add(hostIndex, host_string);
					if(ipVectReq)
						ipVec.add(vectIndex, host_string);
					break;
				case REMOVE_ENTRY_AT_INDEX:

					break;
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			updatingList = false;
		}
	}

	private String getSanWwn(String tmpString)
	{
		try
		{
			if(tmpString.trim().equals(""))
				return "";
			int count = tmpString.indexOf("[");
			int count1 = tmpString.indexOf("]");
			if((count1 == -1) && (count == -1))
				return "";
			else if((count1 == -1) && (count != -1))
				count1 = tmpString.length();
			return tmpString.substring(count, count1 + 1);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return "";
	}

	private String RemoveRoundBrackets(String bracketString)
	{
		try
		{
			if(bracketString.trim().equals(""))
				return "";
			int count = bracketString.indexOf("(");
			int count1 = bracketString.indexOf(")");
			if((count1 == -1) && (count == -1))
				return bracketString;
			else if(count1 == -1)
				return bracketString.substring(count + 1, bracketString.length());
			else if(count == -1)
				return bracketString;
			else
				return bracketString.substring(count + 1, count1);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return "";
	}

	private String getHostIP(String tmpHost)
	{
		try
		{
			if(tmpHost.trim().equals(""))
				return "";
			int count = tmpHost.indexOf("(");
			int count1 = tmpHost.indexOf(")");
			if((count1 == -1) && (count != -1))
				count1 = tmpHost.length();
			return tmpHost.substring(count, count1 + 1);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return "";
	}

	/**
	 * Failed probes of single hosts are ignored; only hits and the final result change the window.
	 */
	public void registerFailure(String host, int port)
	{
	}

	public void registerMessage(String message)
	{
		SetLabelText(message);
	}

	/**
	 * Called with the login result. A valid password removes the listeners, adds the found systems
	 * to the system menu (the selected system last, and selected) after a real successful open,
	 * refreshes an open LVView and disposes this frame. An invalid one unlocks the fields, sends
	 * an alert to the system, stops the SES thread, shows the message and clears the password.
	 */
	public void registerConnectionCheck(String message, boolean valid_password)
	{
		try
		{
			// DISPOSE FRAME HERE
			if(valid_password == true)
			{
				RemoveListeners();
				// add the system names from the list to the system menu
				if(message.equals(res.getString("Successfully_opening_Application")) && !AppSettings.demo)
				{
					String temp_system = "";
					Enumeration systemNames = ((DefaultListModel) ipList.getModel()).elements();

					while(systemNames.hasMoreElements())
					{
						temp_system = (String) systemNames.nextElement();
						// The blank history entry and the selected system are skipped here so the
						// selected system is added once, after the others, and can then be
						// selected.
						if(!selected_system.equals(temp_system) && !temp_system.equals(""))
						{
							AppMenuItem newSystemItem = new AppMenuItem(temp_system);
							MainApp.menuBar.addSystem(newSystemItem);
						}
					}
					AppMenuItem newSystemItem = new AppMenuItem(selected_system);
					MainApp.menuBar.addSystem(newSystemItem);
					MainApp.menuBar.ADMINSystem.selectSubMenu(selected_system);
					if((AppSettings.currentFrame != null) && (AppSettings.currentFrame instanceof LVView))
					{
						((LVView) AppSettings.currentFrame).DisplayTree();
						((LVView) AppSettings.currentFrame).UpdateLVInfo();
					}
				}
				getContentPane().removeAll();
				try
				{
					dispose();
				}
				catch(Exception e)
				{
				}
				return;
			}
			connectnext.setEnabled(true);
			password.setEnabled(true);
			ipCombo.setEnabled(true);
			username.setEnabled(true);
			connectnext.setCursor(AppLookAndFeel.handCursor);
			setCursor(AppLookAndFeel.normalCursor);
			String msg_string = res.getString("failed_to_connect_to_system");
			sendErrorAlert();
			SesThread.setRunningStateFalse();
			MainApp.cleanUpSesThread();
			statusBar.setText(msg_string);
			JOptionPane.showMessageDialog(OpenConnection.this, message, res.getString("Login_Error"), JOptionPane.WARNING_MESSAGE);
			password.setText("");
			password.updateUI();
			password.requestFocusInWindow();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	// sends an alert to the selected system after a login with an incorrect password
	public void sendErrorAlert()
	{
		try
		{
			String local_ip = getIPAddress();
			String ip_address = MainApp.strip_name(selected_system);
			AlertLogEntry alert_log = new AlertLogEntry();
			alert_log.alert_type = AlertLogEntry.APPLICATION;
			alert_log.message = res.getString("connection_failed_incorrect_password") + " " + local_ip + " " + res.getString("to_selected_system") + " " + selected_system;
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
			System.out.println(alert_log.message + "\n");
			try
			{
				RaidCommand.dont_display_message_box = true;
				// The system time is fetched first so the alert can carry the system's own time
				// when the reply is OK. Message boxes are suppressed around both commands, and
				// run() is called directly, so each command finishes on the calling thread before
				// the next line.
				RaidCommand getSystemTimeCmd = new RaidCommand(RaidCommand.GET_SYSTEM_TIME, null, null, "", ip_address);
				CommandThread timeThread = new CommandThread(getSystemTimeCmd);
				timeThread.run();
				RaidCommand.dont_display_message_box = false;
				if((getSystemTimeCmd.response == RaidCommand.OK) && (getSystemTimeCmd.response_data != null))
					alert_log.time_descriptor = new TimeDescriptor(getSystemTimeCmd.response_data);

				boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
				RaidCommand.dont_display_message_box = true;
				RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, "", ip_address);
				CommandThread alertThread = new CommandThread(sendAlert, true);
				alertThread.run();
				RaidCommand.dont_display_message_box = prev_dont_display_message_box;
			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public String getIPAddress()
	{
		String localhost = "127.0.0.1";
		try
		{
			NetworkInterface iface = null;
			for(Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements();)
			{
				iface = (NetworkInterface) ifaces.nextElement();
				Inet4Address ia = null;
				for(Enumeration ips = iface.getInetAddresses(); ips.hasMoreElements();)
				{
					Object obj = ips.nextElement();
					if(obj instanceof Inet4Address)
					{
						ia = (Inet4Address) obj;
						if(!ia.getHostAddress().equals(localhost))
							return ia.getHostAddress();
					}
				}
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return localhost;
	}

	/**
	 * Final search callback: with true, the label shows the found message or the failure text
	 * depending on whether the list has entries, and the search controls return to idle; with
	 * false, only the label is blanked.
	 */
	public void registerFinished(boolean display_message_str)
	{
		if(display_message_str)
		{
			if(((DefaultListModel) ipList.getModel()).size() > 0)
				SetLabelText(res.getString("systems_found") + " " + finishMessage);
			else
				SetLabelText(finishFailedMessage);
			searchButton.setEnabled(true);
			cancelButton.setEnabled(false);
			if(searchPanel.isVisible())
				statusBar.setText(res.getString("search_complete"));
			searchButton.setCursor(AppLookAndFeel.handCursor);
			setCursor(AppLookAndFeel.normalCursor);
		}
		else
		{
			SetLabelText("  ");
		}
	}

	private void SetLabelText(String search_txt)
	{
		searchLabel.setText(search_txt);
	}

	void SetToolTips()
	{
		try
		{
			if(AppSettings.enable_tooltips == false)
				return;

			// Only applies when tooltips are enabled; the connect button's tip follows its text at
			// the moment of the call, which is Manual during jbInit.
			normalConnection.setToolTipText(normalConnection.getText());
			useExistingDatabase.setToolTipText(useExistingDatabase.getText());
			ipList.setToolTipText(resTT.getString("open_connection_to_a_system_tt"));
			password.setToolTipText(resTT.getString("password_tt"));
			ipCombo.setToolTipText(resTT.getString("system_selected_tt"));
			dbCombo.setToolTipText(DBLabel.getText());
			keepExistingDatabase.setToolTipText(keepExistingDatabase.getText());
			readOnlyConnection.setToolTipText(readOnlyConnection.getText());
			sesfilePath.setToolTipText(sesfilePathLabel.getText());
			sesFilesOnly.setToolTipText(sesFilesOnly.getText());

			String tmpString = "<HTML>";
			tmpString = tmpString.concat(resTT.getString("select_this_option_to_run_tt"));
			tmpString = tmpString.concat(" ").concat(AppSettings.productName);
			tmpString = tmpString.concat(" ").concat(resTT.getString("demo_connection_tt"));
			tmpString = tmpString.concat("</HTML>");

			tmpString = "<HTML>";
			tmpString = tmpString.concat(resTT.getString("search_tt"));
			tmpString = tmpString.concat(" ").concat(AppSettings.productName);
			tmpString = tmpString.concat(" ").concat(resTT.getString("systems_on_the_network_tt"));
			tmpString = tmpString.concat("</HTML>");

			helpButton.setToolTipText(resTT.getString("help_tt"));
			searchButton.setToolTipText(resTT.getString("search_tt"));
			cancelButton.setToolTipText(resTT.getString("cancel_button_tt"));
			demoButton.setToolTipText(resTT.getString("demo_button_tt"));
			browserButton.setToolTipText("Connect to the selected system via Webbrowser");

			begin0Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			begin1Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			begin2Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			begin3Text.setToolTipText(resTT.getString("ip_range_search_tt"));

			end0Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			end1Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			end2Text.setToolTipText(resTT.getString("ip_range_search_tt"));
			end3Text.setToolTipText(resTT.getString("ip_range_search_tt"));

			previous.setToolTipText(resTT.getString("previous_tt"));

			if(connectnext.getText().equals(res.getString("Manual")))
				connectnext.setToolTipText(resTT.getString("manual_tt"));
			else
				connectnext.setToolTipText(resTT.getString("connect_tt"));
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	MouseListener advMouseListener = new MouseListener()
	{
		public void mouseClicked(final MouseEvent e)
		{
		}

		// Reacts on press rather than click; the direction comes from whether the link text still
		// contains the Advanced string.
		public void mousePressed(final MouseEvent e)
		{
			// toggles between the advanced settings and the normal view
			if(advLabel.getText().indexOf(res.getString("Advanced")) != -1)
			{
				displayAdvanced(true);
			}
			else
			{
				displayAdvanced(false);
			}
		}

		public void mouseReleased(final MouseEvent e)
		{
		}

		public void mouseEntered(final MouseEvent e)
		{
		}

		public void mouseExited(final MouseEvent e)
		{
		}
	};

	MouseListener mouseListener = new IpListMouseListener(this);

	/**
	 * Re-enables the range fields through EnableSubnetSearchFields.
	 */
	ActionListener enableSubnetListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			EnableSubnetSearchFields(true);
		}
	};

	ActionListener checkboxListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();
			if(cmd == "enable_ip_range")
			{

			}
		}
	};

	/**
	 * Keeps the first three end octets equal to the start octets as the user types.
	 */
	class IPFieldListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			updateValue(e);
		}

		public void removeUpdate(DocumentEvent e)
		{
			updateValue(e);
		}

		public void changedUpdate(DocumentEvent e)
		{
		}

		// copies the first three start fields to the matching end fields
		private void updateValue(DocumentEvent e)
		{
			// The document's "name" property, set in jbInit, chooses the end field; the handler
			// runs after every insert or removal, so typing "10" into begin0 sets end0 first to
			// "1" and then to "10".
			Document doc = e.getDocument();
			String fieldChanged = (String) doc.getProperty("name");

			if(fieldChanged.equals("begin0"))
			{
				if(end0Text != null)
					end0Text.setText(begin0Text.getText());
			}
			if(fieldChanged.equals("begin1"))
			{
				if(end1Text != null)
					end1Text.setText(begin1Text.getText());
			}
			if(fieldChanged.equals("begin2"))
			{
				if(end2Text != null)
					end2Text.setText(begin2Text.getText());
			}
		}
	}

	/**
	 * Closing this window ends the whole JVM with status 0, not just this frame.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
			System.exit(0);
	}

	/**
	 * Every failure is printed here and then passed on to the caller as an IOException.
	 */
	public static void launchWebGUI(String url) throws IOException
	{
		try
		{
			String osName = System.getProperty("os.name");

			// On Windows the URL goes to rundll32 with the URL protocol handler, or with the
			// shell32 entry on Windows 2000, and the call waits for that helper process to exit.
			if(osName.startsWith("Windows"))
			{
				String[] cmd = new String[]{
						"rundll32",
						"url.dll,FileProtocolHandler",
						url};
				if(System.getProperty("os.name").startsWith("Windows 2000"))
					cmd = new String[]{
							"rundll32",
							"shell32.dll,ShellExec_RunDLL",
							url};

				Process process = Runtime.getRuntime().exec(cmd);

				try
				{
					process.waitFor();
					process.exitValue();
				}
				catch(InterruptedException ie)
				{
					throw new Exception("InterruptedException while launching browser: " + ie.getMessage());
				}
			}
			else if(osName.startsWith("Mac OS"))
			{
				// On macOS, FileManager.openURL(String) is looked up and called by reflection; if
				// the class is missing, the exception is turned into an IOException like every
				// other failure here.
				Class fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL", (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
				openURL.invoke(null, url);
			}
			else
			{
				// On other systems the first browser that "which" finds, tried in this list's
				// order, is started with the URL without waiting for it; if none is found an
				// exception is thrown and reported as an IOException.
				String[] browsers = {
						"firefox", "opera", "konqueror", "mozilla", "netscape", "epiphany", "lynx"};

				String browser_launch = null;

				for(int count = 0; count < browsers.length && browser_launch == null; count++)
				{
					if(Runtime.getRuntime().exec(new String[]{
							"which",
							browsers[count]}).waitFor() == 0)
					{
						browser_launch = browsers[count];
					}
				}
				if(browser_launch == null)
					throw new Exception("Could not find web browser.");
				else
					Runtime.getRuntime().exec(new String[]{
							browser_launch,
							url});

			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
			throw new IOException(ex.getMessage());
		}
	}
	/**
	 * Cached String class for the reflective lookup in launchWebGUI, filled on first use.
	 */
	static Class stringClass;

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that launchWebGUI's catch
	 * of Exception does not catch.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
