/*
 * Shows the rear view of one enclosure as a Swing panel, with clickable PSU, fan, controller and
 * buzzer graphics and a status area underneath, all filled from the monitoring database. The
 * constructor lays out the widgets and then calls scanAll, which writes a summary of every faulty
 * element into the Status pane. DisplayCurrentEnclosureInfo reloads the element icons for a chosen
 * SAN and enclosure and ends by calling back_actionPerformed, which rewrites the status text for
 * whichever element button was pressed last. The SQL statements are prepared together by PrepStmts
 * on the shared AppSettings connection, reused through clearParameters and rebinding, and closed
 * by RemoveListeners. Controller time and date are fetched on a separate thread through the
 * Runnable run method.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * As a Runnable, this panel runs only one job: run fetches the selected system's time into
 * controllerTimeDate, started from setControllerTimeDate.
 */
public class FlexRAID_Pro extends JPanel implements Runnable {
	
	/**
	 * Error codes stored in last_message_shown; in this class only NO_ERROR and ENCL_INFO_ERROR
	 * are ever assigned or compared.
	 */
	final int NO_ERROR = -1;
	final int ENCL_INFO_ERROR = 1;
	final int ENCL_TREE_ERROR = 2;
	final int ENCL_TREE_UPDATE_ERROR = 3;
	
	/**
	 * Remembers the last error dialog shown, so repeated enclosure-info failures raise one dialog
	 * until a successful refresh sets it back to NO_ERROR.
	 */
	int last_message_shown = NO_ERROR;

	/**
	 * Supplies both visible labels and button action commands; back_actionPerformed matches
	 * commands against the same keys, so building and parsing must use this one bundle.
	 */
	ResourceBundle res = ResourceBundle
			.getBundle("com.telrazo.rts.util.Res");

	/**
	 * Tooltip texts, read only by SetToolTips.
	 */
	ResourceBundle resTT = ResourceBundle
			.getBundle("com.telrazo.rts.util.ResTT");

	/**
	 * Used for the buzzer location-unavailable message in the double-click handler.
	 */
	ResourceBundle resRM = ResourceBundle
			.getBundle("com.telrazo.rts.raidtecmanager.Res");

	InfoPanel infoPanel = new InfoPanel();

	/**
	 * Holds the drawn rear of the enclosure: PSU column, fan row, power blanking plate, and
	 * controller and Ethernet row.
	 */
	JPanel Raidtec16backPanel = new JPanel();

	/**
	 * Read-only text pane that receives every status message written by scanAll and
	 * back_actionPerformed.
	 */
	public JTextPane Status = new JTextPane();

	JLabel instructionLabel = new JLabel();

	JScrollPane statusScrollPane = new JScrollPane();

	PanelHeaderLabel statusLabel = new PanelHeaderLabel();

	InfoPanel statusPanel = new InfoPanel();

	InfoPanel controllerPanel = new InfoPanel();

	DescInfoLabel controllerSerialLabel = new DescInfoLabel(res
			.getString("Controller_Serial_Number"));

	InfoLabel controllerSerial = new InfoLabel();

	DescInfoLabel controllerTypeLabel = new DescInfoLabel(res
			.getString("Controller_Type"));

	InfoLabel controllerType = new InfoLabel();

	DescInfoLabel scsiIdLabel = new DescInfoLabel(res
			.getString("SCSI_ID"));

	InfoLabel scsiId = new InfoLabel();

	DescInfoLabel cacheSizeLabel = new DescInfoLabel(res
			.getString("Cache_Size"));

	InfoLabel cacheSize = new InfoLabel();

	DescInfoLabel controllerfirmwareRevisionLabel = new DescInfoLabel(res
			.getString("Firmware_Revision"));

	InfoLabel controllerfirmwareRevision = new InfoLabel();

	DescInfoLabel controllerUptimeLabel = new DescInfoLabel(res
			.getString("Uptime"));

	InfoLabel controllerUptime = new InfoLabel();

	DescInfoLabel controllerTimeDateLabel = new DescInfoLabel(res
			.getString("Time_&_Date"));

	/**
	 * Filled by run on the time thread, not by back_actionPerformed itself.
	 */
	public InfoLabel controllerTimeDate = new InfoLabel();

	DescInfoLabel buzzerLabel = new DescInfoLabel(res
			.getString("Buzzer"));

	InfoLabel buzzerStatus = new InfoLabel();

	/**
	 * Element buttons; their action commands are a resource label, a space and a 1-based number,
	 * parsed back in back_actionPerformed.
	 */
	JButton psu1_raidtec16 = new JButton();

	JButton psu2_raidtec16 = new JButton();

	JButton fan1_raidtec16 = new JButton();

	JButton fan2_raidtec16 = new JButton();

	JButton fan3_raidtec16 = new JButton();

	JButton ctrl1_raidtec16 = new JButton();

	JButton ctrl2_raidtec16 = new JButton();

	JButton eth_raidtec16 = new JButton();

	JButton buzzerButton = new JButton();

	JButton power_blanking = new JButton();

	JLabel ctrlpart1_label = new JLabel();

	JLabel ctrlpart2_label = new JLabel();

	JLabel ctrlpart3_label = new JLabel();

	JLabel ctrlpart4_label = new JLabel();

	JLabel ctrlpart5_label = new JLabel();

	JLabel ctrlpart6_label = new JLabel();

	JPanel ctrlPanel = new JPanel();

	JPanel fanpanel = new JPanel();

	JPanel psuPanel = new JPanel();

	JPanel ctrlethpanel = new JPanel();

	/**
	 * All statements below start null, are created together by PrepStmts as scroll-insensitive
	 * read-only statements, and are closed and set back to null by RemoveListeners.
	 */
	PreparedStatement enclQuery = null;

	PreparedStatement fanInfoQuery = null;

	PreparedStatement psuInfoQuery = null;

	PreparedStatement pbmInfoQuery = null;

	PreparedStatement targetQuery = null;

	PreparedStatement buzzerQuery = null;

	PreparedStatement logQuery = null;

	PreparedStatement enclIdQuery = null;

	PreparedStatement ctrlInfoQuery = null;

	PreparedStatement enclInfoQuery = null;

	PreparedStatement psuQuery = null;

	PreparedStatement fanQuery = null;

	PreparedStatement pbmQuery = null;

	PreparedStatement eamLocQuery = null;

	PreparedStatement ctrlConfigQuery = null;

	PreparedStatement ctrlConfigInfoQuery = null;

	PreparedStatement conStateQuery = null;

	/**
	 * Action command of the last element clicked; a null event in back_actionPerformed replays it,
	 * so a refresh updates the status for the same element.
	 */
	String lastButtonPressed = "";

	/**
	 * Keys bound into the enclosure queries; set in the constructor and replaced on each
	 * DisplayCurrentEnclosureInfo call.
	 */
	String selected_enclosure_unique = "";

	String selected_san_wwn = "";

	/**
	 * Marked volatile because setControllerTimeDate sets it on the caller's thread while run clears
	 * it on the time thread.
	 */
	volatile boolean dateTimeThreadStart = false;

	/**
	 * Copied at construction and refreshed at the top of back_actionPerformed; the statements
	 * themselves are prepared from AppSettings.con directly.
	 */
	Connection con = AppSettings.con;

	/**
	 * Icons load from the classpath once per panel; the good and bad PSU and fan icons are swapped
	 * by DisplayCurrentEnclosureInfo according to element state.
	 */
	ImageIcon psu_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/psu.gif"));

	ImageIcon fan_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/fan.gif"));

	ImageIcon pbm_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrl.gif"));

	ImageIcon blanking_with_power_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/blanking-with-power.gif"));

	ImageIcon pbm_blank16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlblank.gif"));

	ImageIcon eth_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ethblank.gif"));

	ImageIcon psubad_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/psubad.gif"));

	ImageIcon fanbad_raidtec16_icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/fanbad.gif"));

	ImageIcon buzzerIcon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzer.gif"));

	ImageIcon buzzerMutedIcon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzermuted.gif"));

	ImageIcon buzzerSoundingIcon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzersounding.gif"));

	/**
	 * Each of the six controller indicator parts has an active and a not-active image, chosen by
	 * SetCtrlIcons from the controller's flags.
	 */
	ImageIcon ctrlpart1_a_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart1_a_active.gif"));

	ImageIcon ctrlpart1_a_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart1_a_not_active.gif"));

	ImageIcon ctrlpart2_b_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart2_b_active.gif"));

	ImageIcon ctrlpart2_b_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart2_b_not_active.gif"));

	ImageIcon ctrlpart3_pwr_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart3_pwr_active.gif"));

	ImageIcon ctrlpart3_pwr_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart3_pwr_not_active.gif"));

	ImageIcon ctrlpart4_hdd_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart4_hdd_active.gif"));

	ImageIcon ctrlpart4_hdd_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart4_hdd_not_active.gif"));

	ImageIcon ctrlpart5_fault_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart5_fault_active.gif"));

	ImageIcon ctrlpart5_fault_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart5_fault_not_active.gif"));

	ImageIcon ctrlpart6_rdy_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart6_rdy_active.gif"));

	ImageIcon ctrlpart6_rdy_not_active_Icon = new ImageIcon(
			FlexRAID_Pro.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/flexraid_pro/ctrlpart6_rdy_not_active.gif"));

	/**
	 * Shared by every element button and the buzzer button; the ActionEvent's command selects
	 * which branch of back_actionPerformed runs.
	 */
	ActionListener backEventListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			back_actionPerformed(e);
		}

	};

	/**
	 * On mouse release it passes a null event, so back_actionPerformed reruns the command
	 * remembered in lastButtonPressed rather than reading a new one.
	 */
	MouseAdapter backMouseListener = new MouseAdapter() {

		public void mouseReleased(MouseEvent e) {
			back_actionPerformed(null);
		}
	};

	/**
	 * Double-click handler for the buzzer; any exception raised while fetching alarm information
	 * or showing the dialog is swallowed here.
	 */
	MouseAdapter buzzerButtonListener = new MouseAdapter() {

		public void mouseReleased(MouseEvent e) {
			try {
				// Single clicks are handled by backEventListener only; this handler acts on
				// exactly two clicks.
				if (e.getClickCount() != 2) {
					return;
				}

				String info = MainApp.getAlarmInfo(
						selected_enclosure_unique, selected_san_wwn);

				// A true return from MainApp means it has already dealt with the alarm
				// information, so no further dialog is shown.
				if (MainApp.rebootAllRequiredMessage(info)) {
					return;
				}

				// When MainApp did not handle it, an error dialog titled with the buzzer label
				// reports that location information is unavailable.
				String title = res.getString("Buzzer");

				JOptionPane
						.showMessageDialog(
								null,
								title
										+ " : "
										+ resRM
												.getString("Location_information_unavailable"),
								title, JOptionPane.ERROR_MESSAGE);
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Stores the SAN and enclosure keys before building the panel, because scanAll binds them into
	 * its queries.
	 */
	public FlexRAID_Pro(String san_wwn, String enclosure_unique) {
		this.selected_enclosure_unique = enclosure_unique;
		this.selected_san_wwn = san_wwn;

		// jbInit must run first: scanAll writes into Status, which jbInit places inside the scroll
		// pane.
		jbInit();
		scanAll();
	}

	/**
	 * Builds the whole widget tree with GridBagLayout; it only configures components and issues no
	 * database calls.
	 */
	void jbInit() {
		Raidtec16backPanel.setLayout(new GridBagLayout());

		Raidtec16backPanel.setBackground(AppLookAndFeel.rtPanelCol);

		Raidtec16backPanel.setBorder(BorderFactory.createLineBorder(
				Color.darkGray, 3));

		fanpanel.setLayout(new GridBagLayout());

		psuPanel.setLayout(new GridBagLayout());

		ctrlethpanel.setLayout(new GridBagLayout());

		Status.setBackground(AppLookAndFeel.rtPanelCol);

		instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);

		instructionLabel.setForeground(Color.darkGray);

		instructionLabel.setFont(AppLookAndFeel.NormalFont);

		instructionLabel.setOpaque(true);

		instructionLabel.setBorder(BorderFactory.createLineBorder(
				Color.lightGray, 1));

		instructionLabel.setText(res.getString("instruction_label_status_back"));

		buzzerButton.setForeground(AppLookAndFeel.rtPanelCol);

		buzzerButton.setBackground(AppLookAndFeel.rtPanelCol);

		buzzerButton.setBorder(BorderFactory.createEmptyBorder());

		// The buzzer's action command is the plain Buzzer label with no number, which
		// back_actionPerformed matches with equals rather than by prefix.
		buzzerButton.addActionListener(backEventListener);

		buzzerButton.setActionCommand(res.getString("Buzzer"));

		buzzerButton.setToolTipText("");

		buzzerButton.setVisible(true);

		buzzerButton.setOpaque(false);

		buzzerButton.setHorizontalTextPosition(SwingConstants.CENTER);

		buzzerButton.addMouseListener(buzzerButtonListener);

		buzzerButton.setIcon(buzzerIcon);

		// Sizing the button to the icon's own width and height keeps it from stretching in the
		// grid.
		Dimension buzzerDim = new Dimension(buzzerIcon.getIconWidth(),
				buzzerIcon.getIconHeight());

		buzzerButton.setMaximumSize(buzzerDim);

		buzzerButton.setMinimumSize(buzzerDim);

		buzzerButton.setPreferredSize(buzzerDim);

		// PSU buttons are fixed at 82 by 42 through their size, maximum and minimum; no preferred
		// size is set for them.
		Dimension psu16_dim = new Dimension(82, 42);

		psu1_raidtec16.setForeground(Color.white);

		psu1_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		// For example, a PSU label plus " 2" is later split after the label and its space, and 2
		// is parsed as the PSU index.
		psu1_raidtec16.setActionCommand(res.getString("PSU") + " 1");

		psu1_raidtec16.addActionListener(backEventListener);

		psu1_raidtec16.setIcon(psu_raidtec16_icon);

		psu1_raidtec16.setSize(psu16_dim);

		psu1_raidtec16.setMaximumSize(psu16_dim);

		psu1_raidtec16.setMinimumSize(psu16_dim);

		psu1_raidtec16.addMouseListener(backMouseListener);

		psu2_raidtec16.setForeground(Color.white);

		psu2_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		psu2_raidtec16.setActionCommand(res.getString("PSU") + " 2");

		psu2_raidtec16.addActionListener(backEventListener);

		psu2_raidtec16.setIcon(psu_raidtec16_icon);

		psu2_raidtec16.setSize(psu16_dim);

		psu2_raidtec16.setMaximumSize(psu16_dim);

		psu2_raidtec16.setMinimumSize(psu16_dim);

		psu2_raidtec16.addMouseListener(backMouseListener);

		// Fixed sizes for the controller buttons, fan buttons and the Ethernet plate respectively.
		Dimension pbm16_dim = new Dimension(120, 40);

		Dimension fan16_dim = new Dimension(113, 36);

		Dimension eth16_dim = new Dimension(100, 40);

		fan1_raidtec16.setForeground(Color.white);

		fan1_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		// Fan numbers in commands are 1-based; back_actionPerformed subtracts one to get the
		// database fan_index 0 to 2.
		fan1_raidtec16.setActionCommand(res.getString("Fan") + " 1");

		fan1_raidtec16.addActionListener(backEventListener);

		fan1_raidtec16.setIcon(fan_raidtec16_icon);

		fan1_raidtec16.setSize(pbm16_dim);

		fan1_raidtec16.setMaximumSize(fan16_dim);

		fan1_raidtec16.setMinimumSize(fan16_dim);

		fan1_raidtec16.addMouseListener(backMouseListener);

		fan2_raidtec16.setForeground(Color.white);

		fan2_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		fan2_raidtec16.setActionCommand(res.getString("Fan") + " 2");

		fan2_raidtec16.addActionListener(backEventListener);

		fan2_raidtec16.setIcon(fan_raidtec16_icon);

		fan2_raidtec16.setSize(pbm16_dim);

		fan2_raidtec16.setMaximumSize(fan16_dim);

		fan2_raidtec16.setMinimumSize(fan16_dim);

		fan2_raidtec16.addMouseListener(backMouseListener);

		fan3_raidtec16.setForeground(Color.white);

		fan3_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		fan3_raidtec16.setActionCommand(res.getString("Fan") + " 3");

		fan3_raidtec16.addActionListener(backEventListener);

		fan3_raidtec16.setIcon(fan_raidtec16_icon);

		fan3_raidtec16.setSize(pbm16_dim);

		fan3_raidtec16.setMaximumSize(fan16_dim);

		fan3_raidtec16.setMinimumSize(fan16_dim);

		fan3_raidtec16.addMouseListener(backMouseListener);

		// The controller buttons get a disabled icon only; ctrl1 draws its enabled look from the
		// ctrlPanel labels added to it, and ctrl2 receives its icon in
		// DisplayCurrentEnclosureInfo.
		ctrl1_raidtec16.setFocusable(true);

		ctrl1_raidtec16.setForeground(Color.white);

		ctrl1_raidtec16.setActionCommand(res.getString("Controller") + " 1");

		ctrl1_raidtec16.setPreferredSize(pbm16_dim);

		ctrl1_raidtec16.setMaximumSize(pbm16_dim);

		ctrl1_raidtec16.setMinimumSize(pbm16_dim);

		ctrl1_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		ctrl1_raidtec16.addActionListener(backEventListener);

		ctrl1_raidtec16.setDisabledIcon(pbm_blank16_icon);

		ctrl1_raidtec16.addMouseListener(backMouseListener);

		ctrl2_raidtec16.setFocusable(true);

		ctrl2_raidtec16.setForeground(Color.white);

		ctrl2_raidtec16.setActionCommand(res.getString("Controller") + " 2");

		ctrl2_raidtec16.setPreferredSize(pbm16_dim);

		ctrl2_raidtec16.setMaximumSize(pbm16_dim);

		ctrl2_raidtec16.setMinimumSize(pbm16_dim);

		ctrl2_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		ctrl2_raidtec16.addActionListener(backEventListener);

		ctrl2_raidtec16.setDisabledIcon(pbm_blank16_icon);

		ctrl2_raidtec16.addMouseListener(backMouseListener);

		// A disabled decorative plate: the disabled icon equals the normal one so it looks the
		// same, and it has no listeners.
		power_blanking.setIcon(blanking_with_power_icon);

		power_blanking.setForeground(Color.white);

		power_blanking.setBorder(BorderFactory.createEmptyBorder());

		power_blanking.setDisabledIcon(blanking_with_power_icon);

		power_blanking.setEnabled(false);

		eth_raidtec16.setForeground(Color.white);

		eth_raidtec16.setBorder(BorderFactory.createEmptyBorder());

		eth_raidtec16.setActionCommand(res.getString("ETH") + " 1");

		eth_raidtec16.addActionListener(backEventListener);

		eth_raidtec16.setIcon(eth_raidtec16_icon);

		// Disabled from the start with its icon also used as the disabled icon, so it is drawn but
		// never fires an action.
		eth_raidtec16.setDisabledIcon(eth_raidtec16_icon);

		eth_raidtec16.setSize(eth16_dim);

		eth_raidtec16.setMaximumSize(eth16_dim);

		eth_raidtec16.setMinimumSize(eth16_dim);

		eth_raidtec16.setEnabled(false);

		eth_raidtec16.addMouseListener(backMouseListener);

		// Every indicator starts in its not-active image until SetCtrlIcons receives the real
		// flags.
		ctrlpart1_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart1_label.setIcon(ctrlpart1_a_not_active_Icon);

		ctrlpart2_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart2_label.setIcon(ctrlpart2_b_not_active_Icon);

		ctrlpart3_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart3_label.setIcon(ctrlpart3_pwr_not_active_Icon);

		ctrlpart4_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart4_label.setIcon(ctrlpart4_hdd_not_active_Icon);

		ctrlpart5_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart5_label.setIcon(ctrlpart5_fault_not_active_Icon);

		ctrlpart6_label.setBorder(BorderFactory.createEmptyBorder());

		ctrlpart6_label.setIcon(ctrlpart6_rdy_not_active_Icon);

		// Places the six indicator labels in one row, columns 0 to 5, in the order port A, port B,
		// power, disk, fault, ready.
		ctrlPanel.setLayout(new GridBagLayout());

		ctrlPanel.setFocusable(true);

		ctrlPanel.add(ctrlpart1_label, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlPanel.add(ctrlpart2_label, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlPanel.add(ctrlpart3_label, new GridBagConstraints(2, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlPanel.add(ctrlpart4_label, new GridBagConstraints(3, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlPanel.add(ctrlpart5_label, new GridBagConstraints(4, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlPanel.add(ctrlpart6_label, new GridBagConstraints(5, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// The button acts as the container for the indicator strip, so the strip is drawn on top
		// of controller 1.
		ctrl1_raidtec16.add(ctrlPanel);

		Status.setFont(AppLookAndFeel.NormalFont);

		Status.setBorder(BorderFactory.createEmptyBorder());

		Status.setEditable(false);

		Status.setBackground(AppLookAndFeel.rtPanelCol);

		Status.setOpaque(true);

		statusLabel.setText(res.getString("Status_Information"));

		statusLabel.setBackground(AppLookAndFeel.rtLabelBg);

		statusLabel.setForeground(AppLookAndFeel.rtLabelFg);

		statusLabel.setFont(AppLookAndFeel.boldLabelFont);

		statusLabel.setOpaque(true);

		statusLabel.setHorizontalAlignment(JLabel.LEFT);

		statusScrollPane.setMinimumSize(new Dimension(240, 86));

		statusScrollPane.setPreferredSize(new Dimension(240, 86));

		statusScrollPane.setBackground(Color.white);

		statusScrollPane.setBorder(BorderFactory.createEmptyBorder());

		// PSU 1 sits above PSU 2, with a one-pixel gap from the top inset.
		psuPanel.add(psu1_raidtec16, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		psuPanel.add(psu2_raidtec16, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(1, 0, 0, 0), 0, 0));

		// The PSU column spans six grid rows at column 0, so it runs the full height beside the
		// fan, blanking and controller rows.
		Raidtec16backPanel.add(psuPanel, new GridBagConstraints(0, 0, 1, 6,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		fanpanel.add(fan1_raidtec16, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		fanpanel.add(fan2_raidtec16, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		fanpanel.add(fan3_raidtec16, new GridBagConstraints(2, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// Fans occupy row 0 and the power blanking row 1, both spanning two columns right of the
		// PSUs.
		Raidtec16backPanel.add(fanpanel, new GridBagConstraints(1, 0, 2, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		Raidtec16backPanel.add(power_blanking, new GridBagConstraints(1, 1, 2,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		ctrlethpanel.add(ctrl1_raidtec16, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlethpanel.add(ctrl2_raidtec16, new GridBagConstraints(1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		ctrlethpanel.add(eth_raidtec16, new GridBagConstraints(2, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// Controllers 1 and 2 and the Ethernet plate share row 2.
		Raidtec16backPanel.add(ctrlethpanel, new GridBagConstraints(1, 2, 2, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		controllerPanel.setBorder(BorderFactory.createEmptyBorder());

		// Label and value pairs in four columns: serial, type, time and date, and uptime on the
		// left, and cache, firmware and buzzer on the right.
		controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0,
				1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1,
				1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1,
				1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(cacheSizeLabel, new GridBagConstraints(2, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(cacheSize, new GridBagConstraints(3, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerfirmwareRevisionLabel,
				new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerfirmwareRevision,
				new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerTimeDateLabel, new GridBagConstraints(0,
				2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerTimeDate, new GridBagConstraints(1, 2, 1,
				1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(buzzerLabel, new GridBagConstraints(2, 2, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(buzzerStatus, new GridBagConstraints(3, 2, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		controllerPanel.add(controllerUptimeLabel, new GridBagConstraints(0, 3,
				1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		// Uptime spans two columns, so a long uptime string is not clipped by column 2.
		controllerPanel.add(controllerUptime, new GridBagConstraints(1, 3, 2,
				1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		// The header gets three extra pixels of internal height through ipady.
		statusPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 3));

		// The scroll pane and controllerPanel share grid cell (0,1); back_actionPerformed keeps
		// one visible and hides the other.
		statusPanel.add(statusScrollPane, new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		statusPanel.add(controllerPanel, new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

		// Status becomes the scroll pane's view, so long fault lists scroll inside the 240 by 86
		// area.
		statusScrollPane.getViewport().add(Status, null);

		this.setLayout(new GridBagLayout());

		this.setBackground(AppLookAndFeel.rtPanelCol);

		// The buzzer button sits above the rear drawing, anchored to the south-west of its cell.
		infoPanel.add(buzzerButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				10.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				new Insets(0, 2, 3, 0), 0, 0));

		infoPanel.add(Raidtec16backPanel, new GridBagConstraints(0, 1, 1, 1,
				1.0, 10.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// Rear drawing on the right, spanning rows 0 and 1, the instruction label at left in row
		// 1, and the status panel across both columns in row 2.
		this.add(infoPanel, new GridBagConstraints(1, 0, 1, 2, 1.5, 10.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(
						0, 0, 0, 5), 0, 0));

		this.add(instructionLabel, new GridBagConstraints(0, 1, 1, 1, 0.6,
				1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));

		this.add(statusPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 2, 5, 2), 0, 0));
	}

	/**
	 * Writes the status of one element into Status, or fills controllerPanel for a controller; a
	 * null event replays lastButtonPressed. Any failure ends in the outer catch, which shows a
	 * generic retrieval error.
	 */
	void back_actionPerformed(ActionEvent e) {

		String spaces = " ";
		
		try {
			
			con = AppSettings.con;

			// A real event both supplies and records the command; the mouse-release path passes
			// null to reuse the recorded one.
			String button = "";
			if (e != null) {
				button = e.getActionCommand();
				lastButtonPressed = button;
			} else {
				button = lastButtonPressed;
			}

			// Controller commands switch the shared cell to the detail panel, and every other
			// command switches it back to the text pane.
			if (button.startsWith(res.getString("Controller"))) {
				statusScrollPane.setVisible(false);
				controllerPanel.setVisible(true);
			} else {
				controllerPanel.setVisible(false);
				statusScrollPane.setVisible(true);
			}
			
			// Refreshes the look of this panel after the visibility switch.
			updateUI();

			int button_length = button.length();
			String psuString = res.getString("PSU");
			// The length test ensures the label plus at least one more character exists before the
			// prefix is compared and the number is cut out.
			if ((button_length > psuString.length())
					&& (button.substring(0, psuString.length()).equals(psuString))) {
				// The number starts after the label and its separating space; PSU numbers are used
				// as-is because psu_index is 1-based here, unlike fans and controllers.
				int index = Integer.parseInt(button
						.substring(psuString.length() + 1));

				// Expects statements already prepared; scanAll in the constructor calls PrepStmts
				// when psuQuery is null.
				psuInfoQuery.clearParameters();
				psuInfoQuery.setInt(1, index);
				psuInfoQuery.setString(2, selected_enclosure_unique);
				psuInfoQuery.setString(3, selected_san_wwn);

				ResultSet psuInfo = psuInfoQuery.executeQuery();

				if (psuInfo.first()) {
					int state = psuInfo.getInt("state");
					int ac_fail = psuInfo.getInt("ac_fail");
					int dc_fail = psuInfo.getInt("dc_fail");
					// State 0 or 5 means not inserted and 1 normal; for state 2 the ac_fail and
					// dc_fail pair picks the message. For example ac_fail 1 with dc_fail 0 gives
					// the AC failure text, and both 1 or both 0 give not-responding.
					switch (state) {
					case 0:
					case 5:
						Status.setText(spaces.concat(psuString + " " + index
								+ res.getString("not_inserted")));
						break;
					case 1:
						Status.setText(spaces.concat(psuString + " " + index
								+ res.getString("operating_normally")));
						break;
					case 2:
						// Flag values outside 0 and 1 match no inner case, so the previous Status
						// text stays.
						switch (ac_fail) {
						case 0:
							switch (dc_fail) {
							case 0:
								Status.setText(spaces.concat(psuString + " "
										+ index + res.getString("not_responding")));
								break;
							case 1:
								Status.setText(spaces.concat(psuString + " "
										+ index + res.getString("DC_power_fail")));
								break;
							}
							break;
						case 1:
							switch (dc_fail) {
							case 0:
								Status.setText(spaces.concat(psuString + " "
										+ index + res.getString("AC_power_fail")));
								break;
							case 1:
								Status.setText(spaces.concat(psuString + " "
										+ index + res.getString("not_responding")));
								break;
							}
							break;
						}
						break;
					case 3:
						Status.setText(spaces.concat(psuString + " " + index
								+ res.getString("not_del_cur")));
						break;
					case 7:
						Status.setText(spaces.concat(res.getString("The_cable_from")
								+ " " + psuString + " " + index
								+ res.getString("not_installed")));
						break;
					default:
						Status.setText(spaces.concat(psuString + " " + index
								+ res.getString("state_unknown")));
						break;
					}
				} else {
					Status.setText(spaces.concat(psuString + " " + index
							+ res.getString("state_unknown")));
				}
			}
			String fanString = res.getString("Fan");
			if ((button_length > fanString.length())
					&& (button.substring(0, fanString.length()).equals(fanString))) {
				// Fan commands are 1-based and fan_index 0-based: the command for fan 1 queries
				// index 0, and the message adds one back to show 1.
				int index = Integer.parseInt(button.substring(fanString.length() + 1)) - 1;

				fanInfoQuery.clearParameters();
				fanInfoQuery.setInt(1, index);
				fanInfoQuery.setString(2, selected_enclosure_unique);
				fanInfoQuery.setString(3, selected_san_wwn);

				ResultSet fanInfo = fanInfoQuery.executeQuery();

				if (fanInfo.first()) {
					int state = fanInfo.getInt("state");
					switch (state) {
					case 1:
						Status.setText(spaces.concat(fanString + " " + (index + 1)
								+ res.getString("operating_normally")));
						break;
					case 3:
						Status.setText(spaces.concat(fanString + " " + (index + 1)
								+ res.getString("has_stopped_spinning")));
						break;
					case 7:
						Status.setText(spaces.concat(res.getString("Fan_Cable_for")
								+ " " + fanString + " " + (index + 1)
								+ res.getString("is_absent")));
						break;
					default:
						Status.setText(spaces.concat(fanString + " " + (index + 1)
								+ res.getString("state_unknown")));
					}
				} else {
					Status.setText(spaces.concat(fanString + " " + (index + 1)
							+ res.getString("state_unknown")));
				}
			}
			// Controller commands fill controllerPanel instead of writing Status.
			String ctrlString = res.getString("Controller");
			if ((button_length > ctrlString.length())
					&& (button.substring(0, ctrlString.length()).equals(ctrlString))) {
				
				// Controller 1 maps to slot_id 0 and controller 2 to slot_id 1, matching the slots
				// DisplayCurrentEnclosureInfo reads.
				int index = Integer.parseInt(button.substring(ctrlString.length() + 1)) - 1;

				// Defaults stand when no configuration row exists, so the panel then shows an
				// empty serial and a cache size of -1.
				String controller_cluster_id = "";
				int slot_id = -1;
				int state = -1;
				String firmware = "";
				String controller_serial_number = "";
				int cache_size = -1;
				String uptime_string = "";
				String model_name = "";
				boolean fault = false;
				
				// Lazily prepares all statements if this one has not been created yet.
				if (ctrlConfigInfoQuery == null) {
					PrepStmts();
				}
				
				ctrlConfigInfoQuery.clearParameters();
				ctrlConfigInfoQuery.setInt(1, index);
				ctrlConfigInfoQuery.setString(2, selected_san_wwn);
				ResultSet ctrlInfo = ctrlConfigInfoQuery.executeQuery();
				
				if (ctrlInfo.first()) {
					controller_cluster_id = ctrlInfo.getString(
							"controller_cluster_id");
					slot_id = ctrlInfo.getInt("slot_id");
					state = ctrlInfo.getInt("state");
					firmware = ctrlInfo.getString("firmware_version");
					// Firmware is left-padded with zeros to four characters, for example 12
					// becomes 0012; longer values are kept unchanged.
					while (firmware.length() < 4) {
						firmware = "0" + firmware;
					}
					controller_serial_number = ctrlInfo
							.getString("controller_serial_number");
					cache_size = ctrlInfo.getInt("memory_per_wing");
					uptime_string = ctrlInfo.getString("uptime_string");
					model_name = ctrlInfo.getString("model_name");
					fault = ctrlInfo.getBoolean("fault");
				}
				
				controllerSerial.setText(controller_serial_number);
				controllerType.setText(model_name);
				// The SCSI ID value is always set to the fixed text 00.
				scsiId.setText("00");
				cacheSize.setText(Integer.toString(cache_size));
				controllerfirmwareRevision.setText(firmware);
				controllerUptime.setText(uptime_string);
				
				int ses_spec_version = MainApp.getSesVersion();
				
				// Buzzer status on this panel depends on the SES spec version: above 6 the
				// controller's fault flag picks Sounding or Not_Sounding, otherwise both buzzer
				// fields are hidden, and nothing in this class makes them visible again.
				if (ses_spec_version > 6) {
					if (fault) {
						buzzerStatus.setText(res.getString("Sounding"));
					} else {
						buzzerStatus.setText(res.getString("Not_Sounding"));
					}
				} else {
					buzzerStatus.setVisible(false);
					buzzerLabel.setVisible(false);
				}

				// Time and date are fetched asynchronously so the query does not block this
				// method.
				setControllerTimeDate();
			}
			// The buzzer command has no number, so it is compared whole.
			if (button.equals(res.getString("Buzzer"))) {
				
				boolean muted = false;
				boolean cur_sounding = false;

				try {
					if (buzzerQuery == null) {
						PrepStmts();
					}

					buzzerQuery.clearParameters();
					buzzerQuery.setString(1, selected_enclosure_unique);
					buzzerQuery.setString(2, selected_san_wwn);

					ResultSet bzrRs = buzzerQuery.executeQuery();

					if (bzrRs.first()) {
						muted = bzrRs.getBoolean("muted");
						cur_sounding = bzrRs.getBoolean("cur_sound");

						StringBuffer sb = new StringBuffer();

						// This text only remains when neither muted nor sounding is set and no
						// active log events exist; otherwise sb replaces it below.
						Status.setText(spaces
								+ res.getString("Buzzer_enabled"));

						// Muted takes precedence, so a muted buzzer that is also sounding reports
						// only the disabled line.
						if (muted) {
							sb.append(spaces
									+ res.getString("Buzzer_disabled"));
	
							sb.append("\n");
						} else if (cur_sounding) {
							sb.append(spaces
									+ res.getString("Buzzer_sounding"));
							sb.append("\n");
						}

						if (logQuery == null) {
							PrepStmts();
						}

						logQuery.clearParameters();

						logQuery.setString(1, selected_enclosure_unique);
						logQuery.setString(2, selected_san_wwn);

						ResultSet logRs = logQuery.executeQuery();

						if (logRs.first()) {
							int total_events = logRs.getInt("total_events");
							int active_events = logRs.getInt("active_events");

							// Event counts are shown only when active events exist; zero active
							// events add nothing even if total_events is nonzero.
							if (active_events != 0) {
								sb.append(spaces
										+ res.getString("Number_Events_Log")
										+ " : " + total_events);

								sb.append("\n");

								sb.append(spaces
										+ res.getString("Number_Active_Events_Log")
										+ " : " + active_events);

								sb.append("\n");
							}
						}

						if (sb.length() > 0) {
							Status.setText(sb.toString());
						}
					} else {
						Status.setText(spaces
								+ res.getString("Buzzer_status_unknown"));
					}
				} catch (Exception ex) {
					Status.setText(spaces
							+ res.getString("Buzzer_status_unknown"));
					Convert.DisplayStackTrace(ex);
				}
			}
		} catch (Exception exception) {
			// Only an exception carrying exactly this closed-connection message triggers
			// re-preparing the statements from AppSettings.con; the generic error text is shown in
			// every case.
			String msg = exception.getMessage();
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			
			Status.setText(spaces + res.getString("Error_retrieving_state"));
			
			Convert.DisplayStackTrace(exception);
		}
	}

	/**
	 * The flag lets at most one time fetch thread be started at a time; further calls return until
	 * run clears it.
	 */
	private void setControllerTimeDate() {

		if (!dateTimeThreadStart) {
			dateTimeThreadStart = true;
			Thread t = new Thread(this, "Get System Time");
			t.start();
		}
	}

	/**
	 * Runs on the Get System Time thread and clears the flag only after the label text has been
	 * set.
	 */
	public void run() {

		controllerTimeDate.setText(MainApp.getSystemTime(MainApp
				.getSelectedSystem()));
		dateTimeThreadStart = false;
	}

	/**
	 * Repaints the rear view for the given SAN and enclosure: PSU, fan, buzzer and controller
	 * images, then reports any failure once and refreshes the status text.
	 */
	public void DisplayCurrentEnclosureInfo(String san_wwn,
			String enclosure_unique) {

		selected_san_wwn = san_wwn;
		selected_enclosure_unique = enclosure_unique;
		
		// Set by any failure or missing data; it drives the dialog and status bar handling after
		// the try.
		boolean error_flag = false;

		try {
			// Preparing here also creates psuQuery, fanQuery and the other statements used below
			// without their own null checks.
			if (enclInfoQuery == null) {
				PrepStmts();
			}
			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, selected_enclosure_unique);
			enclInfoQuery.setString(2, selected_san_wwn);
			ResultSet enclosureInfo = enclInfoQuery.executeQuery();

			// No enclosure row counts as an error and skips every icon update.
			if (enclosureInfo.next()) {
				enclosureInfo.getString("enclosure_vendor_id");
				enclosureInfo.getString("product_identification");

				int num_rows = 0;

				psuQuery.clearParameters();
				psuQuery.setString(1, selected_enclosure_unique);
				psuQuery.setString(2, selected_san_wwn);
				ResultSet psuInfo = psuQuery.executeQuery();
				// Counts rows by moving to the last row and reading its number, then rewinds; this
				// works because PrepStmts creates the statements scroll-insensitive.
				psuInfo.last();
				num_rows = psuInfo.getRow();
				psuInfo.beforeFirst();

				// With no PSU rows, it is an error only if the enclosure record expects one or
				// more PSUs; the icons are reset to normal either way.
				if (num_rows == 0) {
					int psu_no = enclosureInfo.getInt("psu_no");	
					if (psu_no > 0) {
						error_flag = true;
					}
					
					psu1_raidtec16.setIcon(psu_raidtec16_icon);
					psu2_raidtec16.setIcon(psu_raidtec16_icon);
				} else {
					try {
						int state = -1;
						ImageIcon newPsuIcon;
						int index = -1;

						while (psuInfo.next()) {
							state = psuInfo.getInt("state");
							index = psuInfo.getInt("psu_index");

							// Only state 1 shows the good icon; 0, 3, 7 and every other value show
							// the bad icon.
							switch (state) {
							case 1:
								newPsuIcon = psu_raidtec16_icon;
								break;

							case 0:
							case 3:
							case 7:
								newPsuIcon = psubad_raidtec16_icon;
								break;

							default:
								newPsuIcon = psubad_raidtec16_icon;
								break;
							}

							// psu_index 1 and 2 map to the two buttons; rows with any other index
							// are ignored.
							switch (index) {
							case 1:
								psu1_raidtec16.setIcon(newPsuIcon);
								break;

							case 2:
								psu2_raidtec16.setIcon(newPsuIcon);
								break;
							}
						}
					} catch (Exception e) {
						String msg = e.getMessage();
						if (msg != null
								&& msg
										.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						
						error_flag = true;

						psu1_raidtec16.setIcon(psu_raidtec16_icon);
						psu2_raidtec16.setIcon(psu_raidtec16_icon);
					}
				}

				num_rows = 0;

				fanQuery.clearParameters();
				// Binds the method argument, which equals selected_enclosure_unique since it was
				// just assigned from it.
				fanQuery.setString(1, enclosure_unique);
				fanQuery.setString(2, selected_san_wwn);
				ResultSet fanInfo = fanQuery.executeQuery();

				fanInfo.last();
				num_rows = fanInfo.getRow();
				fanInfo.beforeFirst();

				// With no fan rows all three fans show the bad icon, and it counts as an error
				// only when the enclosure expects fans.
				if (num_rows == 0) {
					int fan_no = enclosureInfo.getInt("fan_no");
					if (fan_no > 0) {
						error_flag = true;
					}
					
					fan1_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan2_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan3_raidtec16.setIcon(fanbad_raidtec16_icon);
				} else {
					try {
						int state = -1;
						ImageIcon newfanIcon;
						int index = -1;

						while (fanInfo.next()) {
							state = fanInfo.getInt("state");
							index = fanInfo.getInt("fan_index");

							switch (state) {
							case 1:
								newfanIcon = fan_raidtec16_icon;
								break;

							case 0:
							case 3:
							case 7:
								newfanIcon = fanbad_raidtec16_icon;
								break;

							default:
								newfanIcon = fanbad_raidtec16_icon;
								break;
							}

							// fan_index 0, 1 and 2 drive fans 1 to 3; other indexes are ignored.
							switch (index) {
							case 0:
								fan1_raidtec16.setIcon(newfanIcon);
								break;

							case 1:
								fan2_raidtec16.setIcon(newfanIcon);
								break;

							case 2:
								fan3_raidtec16.setIcon(newfanIcon);
								break;
							}
						}
					} catch (Exception e) {
						String msg = e.getMessage();
						if (msg != null
								&& msg
										.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						error_flag = true;
						
						fan1_raidtec16.setIcon(fan_raidtec16_icon);
						fan2_raidtec16.setIcon(fan_raidtec16_icon);
						fan3_raidtec16.setIcon(fan_raidtec16_icon);
					}
				}

				num_rows = 0;

				if (buzzerQuery == null) {
					PrepStmts();
				}

				buzzerQuery.clearParameters();

				buzzerQuery.setString(1, enclosure_unique);
				buzzerQuery.setString(2, selected_san_wwn);

				ResultSet bzrRs = buzzerQuery.executeQuery();

				// The sounding icon overrides the muted or normal choice; with no alarm row the
				// muted icon is shown.
				if (bzrRs.first()) {
					boolean bzr_muted = bzrRs.getBoolean("muted");
					if (bzr_muted) {
						buzzerButton.setIcon(buzzerMutedIcon);
					} else {
						buzzerButton.setIcon(buzzerIcon);
					}
					boolean bzr_sound = bzrRs.getBoolean("cur_sound");
					if (bzr_sound) {
						buzzerButton.setIcon(buzzerSoundingIcon);
					}
				} else {
					buzzerButton.setIcon(buzzerMutedIcon);
				}

				if (eamLocQuery == null) {
					PrepStmts();
				}

				eamLocQuery.clearParameters();

				eamLocQuery.setString(1, enclosure_unique);
				eamLocQuery.setString(2, enclosure_unique);
				eamLocQuery.setString(3, selected_san_wwn);

				eamLocQuery.executeQuery();

				String conType = "";

				// A failed connection-type lookup is only logged and does not set error_flag.
				try {
					if (conStateQuery == null) {
						PrepStmts();
					}
					conStateQuery.clearParameters();
					conStateQuery.setString(1, selected_san_wwn);
					ResultSet conRs = conStateQuery.executeQuery();
					if (conRs.first()) {
						conType = conRs.getString("connection_type");
					}
				} catch (Exception ex) {
					Convert.DisplayStackTrace(ex);
				}

				if (ctrlConfigQuery == null) {
					PrepStmts();
				}

				ctrlConfigQuery.clearParameters();
				ctrlConfigQuery.setString(1, selected_san_wwn);
				// Rows come ordered by slot_id; last and getRow count them before the rewind
				// below.
				ResultSet ctrlInfo = ctrlConfigQuery.executeQuery();
				ctrlInfo.last();
				num_rows = ctrlInfo.getRow();

				// With no controller configuration rows both controller buttons are disabled and
				// controller 2 shows the blank image.
				if (num_rows == 0) {
					ctrlpart1_label.setIcon(ctrlpart1_a_active_Icon);
					ctrlpart2_label.setIcon(ctrlpart2_b_not_active_Icon);
					ctrlpart3_label.setIcon(ctrlpart3_pwr_not_active_Icon);
					ctrlpart4_label.setIcon(ctrlpart4_hdd_not_active_Icon);
					ctrlpart5_label.setIcon(ctrlpart5_fault_not_active_Icon);
					ctrlpart6_label.setIcon(ctrlpart6_rdy_not_active_Icon);
					ctrl2_raidtec16.setIcon(pbm_blank16_icon);
					ctrl1_raidtec16.setEnabled(false);
					ctrl2_raidtec16.setEnabled(false);
				}

				ctrlInfo.beforeFirst();

				int slot_id;
				boolean slot1 = false;
				boolean slot2 = false;

				// Slot 0 drives controller 1 and its indicator strip; slot 1 only enables
				// controller 2 and gives it the controller image; other slot ids are ignored.
				while (ctrlInfo.next()) {
					slot_id = ctrlInfo.getInt("slot_id");
					switch (slot_id) {

					case 0:
						slot1 = true;

						ctrl1_raidtec16.setEnabled(true);

						SetCtrlIcons(ctrlInfo.getBoolean("port_a"), ctrlInfo
								.getBoolean("port_b"), ctrlInfo.getBoolean("scsi_hdd"),
								ctrlInfo.getBoolean("fault"), ctrlInfo.getBoolean("ready"),
								ctrlInfo.getBoolean("power"));

						break;

					case 1:
						slot2 = true;
						ctrl2_raidtec16.setEnabled(true);
						ctrl2_raidtec16.setIcon(pbm_raidtec16_icon);
						break;

					}
				}

				// A slot with no row is disabled, so a controller removed since the last refresh
				// greys out.
				if (!slot1) {
					ctrl1_raidtec16.setEnabled(false);
				}

				if (!slot2) {
					ctrl2_raidtec16.setEnabled(false);
					ctrl2_raidtec16.setIcon(pbm_blank16_icon);
				}

			} else {
				error_flag = true;
			}
		} catch (Exception sqlException) {
			String msg = sqlException.getMessage();
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}

			Convert.DisplayStackTrace(sqlException);
			error_flag = true;
		}
		
		// An error shows the dialog and status bar text only on the first failure in a row; later
		// consecutive failures stay silent. Expects AppSettings.currentFrame to be an
		// EnclosureBackPanel.
		if (error_flag) {
			if (last_message_shown != ENCL_INFO_ERROR) {
				last_message_shown = ENCL_INFO_ERROR;
				
				String error = res.getString("Error_retrieving_encl_info");
				((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(error);
				JOptionPane.showMessageDialog(this,
					error,
					res.getString("Back_View"),
					JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Clears the status bar only when the previous call had reported an error.
			if (last_message_shown == ENCL_INFO_ERROR) {
				last_message_shown = NO_ERROR;
				((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(" ");
			}	
		}	
		
		// Rewrites Status for the element last selected, or replays the remembered command, so the
		// text matches the refreshed data.
		back_actionPerformed(null); 
	}

	/**
	 * Prepares every statement on AppSettings.con, replacing any existing ones; a failure stops at
	 * that statement, leaving the later fields as they were.
	 */
	void PrepStmts() {
		try {
			// Scroll-insensitive result sets are needed because callers use first, last, getRow
			// and beforeFirst.
			enclQuery = AppSettings.con.prepareStatement(
			"SELECT product_identification, sub_enclosure_id, enclosure_unique "
			+ "FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ?",
			ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			fanInfoQuery = AppSettings.con
					.prepareStatement(
					"select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			psuInfoQuery = AppSettings.con
					.prepareStatement(
					"select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			pbmInfoQuery = AppSettings.con
					.prepareStatement(
					"select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			targetQuery = AppSettings.con
					.prepareStatement(
					"select * from Target where target_index = ? AND enclosure_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Read for the muted and cur_sound columns by the buzzer code.
			buzzerQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Read for the total_events and active_events columns.
			logQuery = AppSettings.con
					.prepareStatement(
					"SELECT * FROM LogElement WHERE enclosure_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			enclIdQuery = AppSettings.con
					.prepareStatement(
					"SELECT sub_enclosure_id, target_no, pbm_no FROM Enclosure WHERE enclosure_unique  = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			ctrlInfoQuery = AppSettings.con
					.prepareStatement(
					"SELECT controller_cluster_id, slot_id, state, firmware, controller_unique_id, cache_size "
					+ "uptime_string FROM Controller WHERE slot_id = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			enclInfoQuery = AppSettings.con
					.prepareStatement(
					"SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Ordered by index so rows map to buttons in a fixed order.
			psuQuery = AppSettings.con
					.prepareStatement(
					"select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			fanQuery = AppSettings.con
					.prepareStatement(
					"select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			pbmQuery = AppSettings.con
					.prepareStatement(
					"select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			eamLocQuery = AppSettings.con
					.prepareStatement(
					"SELECT * FROM EAM, Controller WHERE EAM.enclosure_unique = ? AND Controller.enclosure_unique = ? AND EAM.san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			conStateQuery = AppSettings.con
					.prepareStatement(
					"select ConnectionTable.connection_state AS connection_state, ConnectionTable.connection_type "
					+ "AS connection_type from ConnectionTable, SystemTable WHERE ConnectionTable.ip_address = "
					+ "SystemTable.ip_address AND SystemTable.san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Supplies slot ids and the six indicator flags for the controller row.
			ctrlConfigQuery = AppSettings.con
					.prepareStatement(
					"SELECT controller_serial_number, controller_cluster_id, slot_id, "
					+ "port_a, port_b, scsi_hdd, fault, ready, power FROM ControllerConfiguration "
					+ "where san_wwn = ? order by slot_id",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Used by the controller branch of back_actionPerformed: slot id first, SAN second.
			ctrlConfigInfoQuery = AppSettings.con
					.prepareStatement(
					"SELECT controller_cluster_id, slot_id, state, firmware_version, "
					+ "controller_serial_number, memory_per_wing, uptime_string, model_name, fault "
					+ "FROM ControllerConfiguration WHERE slot_id = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Builds the startup summary: one line per faulty PSU or fan, a sounding-buzzer line and event
	 * counts, or a single all-correct message when nothing was added.
	 */
	void scanAll() {
		String spaces = "   ";

		String psuString = res.getString("PSU");
		String fanString = res.getString("Fan");

		StringBuffer sb = new StringBuffer("");

		try {
			if (psuQuery == null) {
				PrepStmts();
			}

			psuQuery.clearParameters();
			psuQuery.setString(1, selected_enclosure_unique);
			psuQuery.setString(2, selected_san_wwn);

			ResultSet psuInfo = psuQuery.executeQuery();

			psuInfo.beforeFirst();

			while (psuInfo.next()) {
				int index = psuInfo.getInt("psu_index");

				// psu_index 0 is skipped, matching the icon code, which only maps indexes 1 and 2.
				if (index == 0) {
					continue;
				}

				int state = psuInfo.getInt("state");
				int ac_fail = psuInfo.getInt("ac_fail");
				int dc_fail = psuInfo.getInt("dc_fail");

				switch (state) {
				case 0:
				case 5:
					sb.append(spaces + psuString + " " + index
							+ res.getString("not_inserted"));
					sb.append("\n");
					break;

				// A normally operating PSU adds no line, so only problems reach the summary.
				case 1:
					break;

				case 2:
					switch (ac_fail) {
					case 0:

						switch (dc_fail) {
						case 0:
							sb.append(spaces + psuString + " " + index
									+ res.getString("not_responding"));
							sb.append("\n");
							break;

						case 1:
							sb.append(spaces + psuString + " " + index
									+ res.getString("DC_power_fail"));
							sb.append("\n");
							break;
						}

						break;

					case 1:
						switch (dc_fail) {
						case 0:
							sb.append(spaces + psuString + " " + index
									+ res.getString("AC_power_fail"));
							sb.append("\n");
							break;

						case 1:
							sb.append(spaces + psuString + " " + index
									+ res.getString("not_responding"));
							sb.append("\n");
							break;
						}
						break;
					}

					break;

				case 3:
					sb.append(spaces + psuString + " " + index
							+ res.getString("not_del_cur"));
					sb.append("\n");
					break;

				case 7:
					sb.append(spaces + res.getString("The_cable_from") + " "
							+ psuString + " " + index
							+ res.getString("not_installed"));
					sb.append("\n");
					break;

				default:
					sb.append(spaces + psuString + " " + index
							+ res.getString("state_unknown"));
					sb.append("\n");
					break;
				}
			}

			if (fanQuery == null) {
				PrepStmts();
			}

			fanQuery.clearParameters();
			fanQuery.setString(1, selected_enclosure_unique);
			fanQuery.setString(2, selected_san_wwn);

			ResultSet fanInfo = fanQuery.executeQuery();

			fanInfo.beforeFirst();

			// Only stopped fans (state 3) and absent fan cables (state 7) are listed; every other
			// fan state is silent here.
			while (fanInfo.next()) {
				int state = fanInfo.getInt("state");
				int index = fanInfo.getInt("fan_index");
				switch (state) {
				case 3:
					sb.append(spaces + fanString + " " + (index + 1)
							+ res.getString("has_stopped_spinning"));
					sb.append("\n");
					break;

				case 7:
					sb.append(spaces + res.getString("Fan_Cable_for") + " "
							+ fanString + " " + (index + 1)
							+ res.getString("is_absent"));
					sb.append("\n");
					break;
				}
			}

			if (ctrlConfigQuery == null) {
				PrepStmts();
			}

			if (buzzerQuery == null) {
				PrepStmts();
			}

			buzzerQuery.clearParameters();

			buzzerQuery.setString(1, selected_enclosure_unique);
			buzzerQuery.setString(2, selected_san_wwn);

			ResultSet bzrRs = buzzerQuery.executeQuery();

			// Buzzer and log lines are added only when an alarm row exists.
			if (bzrRs.first()) {
				boolean bzr_sound = bzrRs.getBoolean("cur_sound");

				if (bzr_sound) {
					sb.append(spaces
							+ res.getString("Buzzer_sounding"));
					sb.append("\n");
				}

				if (logQuery == null) {
					PrepStmts();
				}

				logQuery.clearParameters();

				logQuery.setString(1, selected_enclosure_unique);
				logQuery.setString(2, selected_san_wwn);

				ResultSet logRs = logQuery.executeQuery();

				if (logRs.first()) {
					int total_events = logRs.getInt("total_events");
					int active_events = logRs.getInt("active_events");

					if (active_events != 0) {
						sb.append(spaces + res.getString("Number_Events_Log")
								+ " : " + total_events);

						sb.append("\n");

						sb.append(spaces
								+ res.getString("Number_Active_Events_Log")
								+ " : " + active_events);

						sb.append("\n");
					}
				}
			}

			// An empty buffer means no PSU, fan or buzzer problem was found.
			if (sb.length() > 0) {
				Status.setText(sb.toString());
			} else {
				Status.setText(res.getString("All_elements_functioning_correctly"));
			}
		} catch (SQLException ex) {
			Status.setText(res.getString("Unable_to_retrieve_Inquiry_Information"));
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Sets each of the six indicator labels from one flag; note the parameter order differs from
	 * the layout order, power going to part 3 and scsi_hdd to part 4.
	 */
	void SetCtrlIcons(boolean port_a, boolean port_b, boolean scsi_hdd,
			boolean fault, boolean ready, boolean power) {
		if (port_a) {
			ctrlpart1_label.setIcon(ctrlpart1_a_active_Icon);
		} else {
			ctrlpart1_label.setIcon(ctrlpart1_a_not_active_Icon);
		}

		if (port_b) {
			ctrlpart2_label.setIcon(ctrlpart2_b_active_Icon);
		} else {
			ctrlpart2_label.setIcon(ctrlpart2_b_not_active_Icon);
		}

		if (power) {
			ctrlpart3_label.setIcon(ctrlpart3_pwr_active_Icon);
		} else {
			ctrlpart3_label.setIcon(ctrlpart3_pwr_not_active_Icon);
		}

		if (scsi_hdd) {
			ctrlpart4_label.setIcon(ctrlpart4_hdd_active_Icon);
		} else {
			ctrlpart4_label.setIcon(ctrlpart4_hdd_not_active_Icon);
		}

		if (fault) {
			ctrlpart5_label.setIcon(ctrlpart5_fault_active_Icon);
		} else {
			ctrlpart5_label.setIcon(ctrlpart5_fault_not_active_Icon);
		}

		if (ready) {
			ctrlpart6_label.setIcon(ctrlpart6_rdy_active_Icon);
		} else {
			ctrlpart6_label.setIcon(ctrlpart6_rdy_not_active_Icon);
		}
	}

	/**
	 * Detaches listeners, drops the button references and closes every prepared statement; the
	 * buttons and listeners are unusable afterwards.
	 */
	public void RemoveListeners() {

		buzzerButton.removeMouseListener(buzzerButtonListener);
		buzzerButton.removeActionListener(backEventListener);
		buzzerButtonListener = null;
		buzzerButton = null;

		psu1_raidtec16.removeActionListener(backEventListener);
		psu1_raidtec16.removeMouseListener(backMouseListener);
		psu1_raidtec16 = null;

		psu2_raidtec16.removeActionListener(backEventListener);
		psu2_raidtec16.removeMouseListener(backMouseListener);
		psu2_raidtec16 = null;

		fan1_raidtec16.removeActionListener(backEventListener);
		fan1_raidtec16.removeMouseListener(backMouseListener);
		fan1_raidtec16 = null;

		fan2_raidtec16.removeActionListener(backEventListener);
		fan2_raidtec16.removeMouseListener(backMouseListener);
		fan2_raidtec16 = null;

		fan3_raidtec16.removeActionListener(backEventListener);
		fan3_raidtec16.removeMouseListener(backMouseListener);
		fan3_raidtec16 = null;

		ctrl1_raidtec16.removeActionListener(backEventListener);
		ctrl1_raidtec16.removeMouseListener(backMouseListener);
		ctrl1_raidtec16 = null;

		ctrl2_raidtec16.removeActionListener(backEventListener);
		ctrl2_raidtec16.removeMouseListener(backMouseListener);
		ctrl2_raidtec16 = null;

		eth_raidtec16.removeActionListener(backEventListener);
		eth_raidtec16.removeMouseListener(backMouseListener);
		eth_raidtec16 = null;

		backEventListener = null;
		backMouseListener = null;

		// Each closed statement is set to null, so a later lazy null check calls PrepStmts again.
		try {
			if (enclQuery != null) {
				enclQuery.close();
				enclQuery = null;
			}

			if (fanInfoQuery != null) {
				fanInfoQuery.close();
				fanInfoQuery = null;
			}

			if (psuInfoQuery != null) {
				psuInfoQuery.close();
				psuInfoQuery = null;
			}

			if (pbmInfoQuery != null) {
				pbmInfoQuery.close();
				pbmInfoQuery = null;
			}

			if (targetQuery != null) {
				targetQuery.close();
				targetQuery = null;
			}

			if (buzzerQuery != null) {
				buzzerQuery.close();
				buzzerQuery = null;
			}

			if (logQuery != null) {
				logQuery.close();
				logQuery = null;
			}

			if (enclIdQuery != null) {
				enclIdQuery.close();
				enclIdQuery = null;
			}

			if (ctrlInfoQuery != null) {
				ctrlInfoQuery.close();
				ctrlInfoQuery = null;
			}

			if (enclInfoQuery != null) {
				enclInfoQuery.close();
				enclInfoQuery = null;
			}

			if (psuQuery != null) {
				psuQuery.close();
				psuQuery = null;
			}

			if (fanQuery != null) {
				fanQuery.close();
				fanQuery = null;
			}

			if (pbmQuery != null) {
				pbmQuery.close();
				pbmQuery = null;
			}

			if (eamLocQuery != null) {
				eamLocQuery.close();
				eamLocQuery = null;
			}

			if (conStateQuery != null) {
				conStateQuery.close();
				conStateQuery = null;
			}

			if (ctrlConfigQuery != null) {
				ctrlConfigQuery.close();
				ctrlConfigQuery = null;
			}

			if (ctrlConfigInfoQuery != null) {
				ctrlConfigInfoQuery.close();
				ctrlConfigInfoQuery = null;
			}

		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Does nothing unless tooltips are enabled in AppSettings; controller 2 and the Ethernet plate
	 * get no tooltip.
	 */
	public void SetToolTips() {

		try {
			if (!AppSettings.enable_tooltips) {
				return;
			}
			
			buzzerButton.setToolTipText(resTT.getString("double_click_buzzer_to_modify_tt"));

			psu1_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

			psu2_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

			fan1_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

			fan2_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

			fan3_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

			ctrl1_raidtec16.setToolTipText(resTT.getString("select_element_to_view_status_tt"));

		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Clears the same seven tooltips that SetToolTips sets.
	 */
	public void ClearToolTips() {
		buzzerButton.setToolTipText(null);

		psu1_raidtec16.setToolTipText(null);

		psu2_raidtec16.setToolTipText(null);

		fan1_raidtec16.setToolTipText(null);

		fan2_raidtec16.setToolTipText(null);

		fan3_raidtec16.setToolTipText(null);

		ctrl1_raidtec16.setToolTipText(null);
	}

}
