/*
 * Shows an enclosure's back panel as buttons and labels for three power supplies, three fans, two
 * PBM slots, an Ethernet module and two controllers with four ports each, and sets their icons
 * from database rows. DisplayCurrentEnclosureInfo stores the chosen SAN WWN and enclosure key in
 * shared fields, redraws every icon from the PSU, Fan, PBM, Alarm, EAM, connection and controller
 * tables, and then calls back_actionPerformed with null. back_actionPerformed turns a button's
 * action command back into a component kind and number, queries that one component and writes
 * readable text into the Status pane, plus per-port lines into PortStatus for controllers. All
 * queries are prepared statements built by PrepStmts on the shared AppSettings connection, and
 * several are used without a null check, so PrepStmts must run before the first refresh or click.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring;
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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Holds one enclosure selection at a time in selected_san_wwn and selected_enclosure_unique; every
 * clickable component shares backEventListener, so each click ends in back_actionPerformed.
 */
public class SataArray16_Ario extends JPanel {
	/**
	 * Codes stored in last_message_shown; -1 means no error dialog is currently outstanding.
	 */
	final int NO_ERROR = -1;
	final int ENCL_INFO_ERROR = 1;
	final int ENCL_TREE_ERROR = 2;
	final int ENCL_TREE_UPDATE_ERROR = 3;
	/**
	 * Remembers which error was last reported so DisplayCurrentEnclosureInfo shows its dialog once
	 * per run of failing calls rather than on every call.
	 */
	int last_message_shown = NO_ERROR;
	/**
	 * Button action commands and all status texts come from this bundle, and back_actionPerformed
	 * looks the same keys up again to parse commands, so a button's command and its parser must
	 * use the same key.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	JPanel Raidtec16backPanel = new JPanel();
	/**
	 * Receives the single-component status text written by back_actionPerformed; each write
	 * replaces the whole text.
	 */
	JTextPane Status = new JTextPane();
	/**
	 * Holds one line per Fibre Channel port of the last clicked controller, rebuilt from empty
	 * each time a controller is clicked.
	 */
	JTextPane PortStatus = new JTextPane();
	JScrollPane statusScrollPane = new JScrollPane();
	/**
	 * Four port labels per controller, placed inside ctrl1panel and ctrl2panel;
	 * DisplayCurrentEnclosureInfo swaps their icons between the plain, up, down and none sets.
	 */
	JLabel ctrl1port1_16_label = new JLabel();
	JLabel ctrl1port2_16_label = new JLabel();
	JLabel ctrl1port3_16_label = new JLabel();
	JLabel ctrl1port4_16_label = new JLabel();
	JLabel ctrl2port1_16_label = new JLabel();
	JLabel ctrl2port2_16_label = new JLabel();
	JLabel ctrl2port3_16_label = new JLabel();
	JLabel ctrl2port4_16_label = new JLabel();
	JPanel ctrl1panel = new JPanel();
	JPanel ctrl2panel = new JPanel();
	/**
	 * Decorative strips drawn above and below the controllers.
	 */
	JButton metalwork1 = new JButton();
	JButton metalwork2 = new JButton();
	/**
	 * PSU buttons, numbered 1 to 3 in their action commands and matched to psu_index 1 to 3 when
	 * icons are set.
	 */
	JButton psu1_raidtec16 = new JButton();
	JButton psu2_raidtec16 = new JButton();
	JButton psu3_raidtec16 = new JButton();
	/**
	 * Fan buttons, numbered 1 to 3 in their action commands but matched to fan_index 0 to 2.
	 */
	JButton fan1_raidtec16 = new JButton();
	JButton fan2_raidtec16 = new JButton();
	JButton fan3_raidtec16 = new JButton();
	/**
	 * Controller buttons; each contains a panel with its four port labels and stands for slot_id 0
	 * or 1.
	 */
	JButton ctrl1_raidtec16 = new JButton();
	JButton ctrl2_raidtec16 = new JButton();
	/**
	 * PBM slot buttons; they start disabled and are enabled only for a slot whose state is 1.
	 */
	JButton pbm1_raidtec16 = new JButton();
	JButton pbm2_raidtec16 = new JButton();
	/**
	 * Ethernet module button; it stays disabled in this class, so only its disabled icon is seen.
	 */
	JButton eth_raidtec16 = new JButton();
	/**
	 * Only its icon is changed here, to muted, plain or sounding; back_actionPerformed reacts to a
	 * command equal to the Buzzer resource text.
	 */
	JButton buzzerButton = new JButton();
	JPanel fanpanel = new JPanel();
	JPanel psuPanel = new JPanel();
	JPanel pbmethpanel = new JPanel();
	/**
	 * Prepared statements, all created together by PrepStmts and reused; every use clears and
	 * rebinds the parameters before executing, so no binding carries over from one call to the
	 * next.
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
	PreparedStatement portQuery = null;
	PreparedStatement enclInfoQuery = null;
	PreparedStatement psuQuery = null;
	PreparedStatement fanQuery = null;
	PreparedStatement pbmQuery = null;
	PreparedStatement eamLocQuery = null;
	PreparedStatement portStateQuery = null;
	PreparedStatement ctrlQuery = null;
	PreparedStatement conStateQuery = null;
	/**
	 * Action command of the most recent click; back_actionPerformed(null) replays it so the status
	 * text follows fresh data. Until the first click it matches none of the numbered-component
	 * branches, because each needs a command longer than its prefix.
	 */
	String lastButtonPressed = "";
	/**
	 * Key pair that limits every query to one enclosure of one SAN; set only by
	 * DisplayCurrentEnclosureInfo, so clicks before the first refresh query with the initial
	 * values.
	 */
	String selected_enclosure_unique = "";
	String selected_san_wwn = "";
	/**
	 * Copied from AppSettings.con at construction and again on every click; PrepStmts reads
	 * AppSettings.con directly rather than this field.
	 */
	Connection con = AppSettings.con;
	/**
	 * Icons load from the classpath while the object is built; getResource gives null for a
	 * missing file and the ImageIcon URL constructor then throws, so a missing GIF stops the panel
	 * from being created.
	 */
	ImageIcon psu_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16psu.gif"));
	ImageIcon fan_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fan.gif"));
	/**
	 * Plain port icons, shown from construction until the first refresh sets the up, down or none
	 * variants.
	 */
	ImageIcon ctrlport1_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1.gif"));
	ImageIcon ctrlport2_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2.gif"));
	ImageIcon ctrlport3_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3.gif"));
	ImageIcon ctrlport4_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4.gif"));
	/**
	 * Port icon for a port whose row has any port_state other than 128.
	 */
	ImageIcon ctrlport1_up_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_up.gif"));
	ImageIcon ctrlport2_up_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_up.gif"));
	ImageIcon ctrlport3_up_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_up.gif"));
	ImageIcon ctrlport4_up_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_up.gif"));
	/**
	 * Port icon for a port whose row has port_state 128.
	 */
	ImageIcon ctrlport1_down_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_down.gif"));
	ImageIcon ctrlport2_down_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_down.gif"));
	ImageIcon ctrlport3_down_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_down.gif"));
	ImageIcon ctrlport4_down_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_down.gif"));
	/**
	 * Port icon for a port with no row, or for every port of a controller slot with no Controller
	 * row.
	 */
	ImageIcon ctrlport1_none_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_none.gif"));
	ImageIcon ctrlport2_none_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_none.gif"));
	ImageIcon ctrlport3_none_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_none.gif"));
	ImageIcon ctrlport4_none_16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_none.gif"));
	/**
	 * Used as both normal and disabled icon so the disabled metalwork buttons look unchanged.
	 */
	ImageIcon metalwork_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/metalwork.gif"));
	/**
	 * Bridge icon marks a PBM slot in state 1; the blank icon marks an empty or non-working slot
	 * and doubles as the disabled icon.
	 */
	ImageIcon fcsata16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fcsata.gif"));
	ImageIcon pbm_blank16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbmblank.gif"));
	ImageIcon fcsata_bad16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fcsatabad.gif"));
	/**
	 * Ethernet icon pair: the up icon when an EAM row exists for an EAM or SCSI-SATA connection,
	 * the plain one otherwise.
	 */
	ImageIcon eth_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16eth-eam.gif"));
	ImageIcon eth_raidtec16_up_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16eth-eam-up.gif"));
	/**
	 * Bad icons for PSUs and fans whose state is anything other than 1, and for all fans when no
	 * fan rows exist.
	 */
	ImageIcon psubad_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16psubad.gif"));
	ImageIcon fanbad_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fanbad.gif"));
	ImageIcon pbmbad_raidtec16_icon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbmbad.gif"));
	/**
	 * Buzzer icons: muted when the Alarm row is muted or missing, sounding when cur_sound is true,
	 * plain otherwise.
	 */
	ImageIcon buzzerIcon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzer.gif"));
	ImageIcon buzzerMutedIcon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzermuted.gif"));
	ImageIcon buzzerSoundingIcon = new ImageIcon(SataArray16_Ario.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzersounding.gif"));
	/**
	 * One listener shared by the PSU, fan, controller, PBM and Ethernet buttons; the component is
	 * identified by the event's action command, not by its source object.
	 */
	ActionListener backEventListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			back_actionPerformed(e);
		}
	};
	MouseAdapter buzzerButtonListener = new MouseAdapter() {
	};

	/**
	 * Builds the widgets only; no database work happens here, so icons keep their defaults until
	 * DisplayCurrentEnclosureInfo runs.
	 */
	public SataArray16_Ario() {
		jbInit();
	}
	
	/**
	 * Sets size, icon and action command for each button, then nests the buttons in sub-panels
	 * laid out with GridBagLayout inside the bordered back panel.
	 */
	void jbInit() {
		// White back panel with a thick dark border; every component sub-panel sits in its grid.
		Raidtec16backPanel.setLayout(new GridBagLayout());
		Raidtec16backPanel.setBackground(Color.white);
		Raidtec16backPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 3));
		fanpanel.setLayout(new GridBagLayout());
		psuPanel.setLayout(new GridBagLayout());
		pbmethpanel.setLayout(new GridBagLayout());
		// Set Foreground Colours etc.
		Status.setBackground(AppLookAndFeel.rtPanelCol);
		// psu 1
		Dimension psu16_dim = new Dimension(82, 42);
		psu1_raidtec16.setForeground(Color.white);
		// An empty border lets the icon fill the button with no frame around it.
		psu1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// The command is the resource text, one space and the 1-based number; back_actionPerformed
		// cuts off the text and the space and parses the rest, so the number must stay after
		// exactly one space.
		psu1_raidtec16.setActionCommand(res.getString("PSU") + " 1");
		psu1_raidtec16.addActionListener(backEventListener);
		psu1_raidtec16.setIcon(psu_raidtec16_icon);
		psu1_raidtec16.setSize(psu16_dim);
		psu1_raidtec16.setMaximumSize(psu16_dim);
		psu1_raidtec16.setMinimumSize(psu16_dim);
		// psu 2
		psu2_raidtec16.setForeground(Color.white);
		psu2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Same pattern as PSU 1, ending in the number 2.
		psu2_raidtec16.setActionCommand(res.getString("PSU") + " 2");
		psu2_raidtec16.addActionListener(backEventListener);
		psu2_raidtec16.setIcon(psu_raidtec16_icon);
		psu2_raidtec16.setSize(psu16_dim);
		psu2_raidtec16.setMaximumSize(psu16_dim);
		psu2_raidtec16.setMinimumSize(psu16_dim);
		// psu 3
		psu3_raidtec16.setForeground(Color.white);
		psu3_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Same pattern, ending in the number 3.
		psu3_raidtec16.setActionCommand(res.getString("PSU") + " 3");
		psu3_raidtec16.addActionListener(backEventListener);
		psu3_raidtec16.setIcon(psu_raidtec16_icon);
		psu3_raidtec16.setSize(psu16_dim);
		psu3_raidtec16.setMaximumSize(psu16_dim);
		psu3_raidtec16.setMinimumSize(psu16_dim);
		// Shared sizes: PBM 120x40, fan 113x36 and Ethernet 100x40.
		Dimension pbm16_dim = new Dimension(120, 40);
		Dimension fan16_dim = new Dimension(113, 36);
		Dimension eth16_dim = new Dimension(100, 40);
		// fan 1
		fan1_raidtec16.setForeground(Color.white);
		fan1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Fan numbers in commands are 1-based; back_actionPerformed subtracts one to reach the
		// 0-based fan_index.
		fan1_raidtec16.setActionCommand(res.getString("Fan") + " 1");
		fan1_raidtec16.addActionListener(backEventListener);
		fan1_raidtec16.setIcon(fan_raidtec16_icon);
		fan1_raidtec16.setSize(pbm16_dim);
		fan1_raidtec16.setMaximumSize(fan16_dim);
		fan1_raidtec16.setMinimumSize(fan16_dim);
		// fan 2
		fan2_raidtec16.setForeground(Color.white);
		fan2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Fan 2 queries fan_index 1 once the command is parsed.
		fan2_raidtec16.setActionCommand(res.getString("Fan") + " 2");
		fan2_raidtec16.addActionListener(backEventListener);
		fan2_raidtec16.setIcon(fan_raidtec16_icon);
		fan2_raidtec16.setSize(pbm16_dim);
		fan2_raidtec16.setMaximumSize(fan16_dim);
		fan2_raidtec16.setMinimumSize(fan16_dim);
		// fan 3
		fan3_raidtec16.setForeground(Color.white);
		fan3_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Fan 3 queries fan_index 2 once the command is parsed.
		fan3_raidtec16.setActionCommand(res.getString("Fan") + " 3");
		fan3_raidtec16.addActionListener(backEventListener);
		fan3_raidtec16.setIcon(fan_raidtec16_icon);
		fan3_raidtec16.setSize(pbm16_dim);
		fan3_raidtec16.setMaximumSize(fan16_dim);
		fan3_raidtec16.setMinimumSize(fan16_dim);
		// CONTROLLER LABELS
		Dimension ctrlPort1Dim = new Dimension(45, 20);
		// Port label widths are 45, 35, 34 and 56 with height 20; they add up to 170, the width
		// ctrl16_dim fixes for each controller button, so the four labels fill the button side by
		// side.
		Dimension ctrlPort2Dim = new Dimension(35, 20);
		Dimension ctrlPort3Dim = new Dimension(34, 20);
		Dimension ctrlPort4Dim = new Dimension(56, 20);
		Dimension ctrl16_dim = new Dimension(170, 20);
		// Ctrl 1 Port 1
		ctrl1port1_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port1_16_label.setMaximumSize(ctrlPort1Dim);
		ctrl1port1_16_label.setMinimumSize(ctrlPort1Dim);
		// Preferred, minimum and maximum sizes are all set so the layout keeps each label at its
		// own width.
		ctrl1port1_16_label.setPreferredSize(ctrlPort1Dim);
		// Plain icon until DisplayCurrentEnclosureInfo reads the port state.
		ctrl1port1_16_label.setIcon(ctrlport1_16_icon);
		// Ctrl 1 Port 2
		ctrl1port2_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port2_16_label.setMaximumSize(ctrlPort2Dim);
		ctrl1port2_16_label.setMinimumSize(ctrlPort2Dim);
		ctrl1port2_16_label.setPreferredSize(ctrlPort2Dim);
		ctrl1port2_16_label.setIcon(ctrlport2_16_icon);
		// Ctrl 1 Port 3
		ctrl1port3_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port3_16_label.setMaximumSize(ctrlPort3Dim);
		ctrl1port3_16_label.setMinimumSize(ctrlPort3Dim);
		ctrl1port3_16_label.setPreferredSize(ctrlPort3Dim);
		ctrl1port3_16_label.setIcon(ctrlport3_16_icon);
		// Ctrl 1 Port 4
		ctrl1port4_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port4_16_label.setMaximumSize(ctrlPort4Dim);
		ctrl1port4_16_label.setMinimumSize(ctrlPort4Dim);
		ctrl1port4_16_label.setPreferredSize(ctrlPort4Dim);
		ctrl1port4_16_label.setIcon(ctrlport4_16_icon);
		// Ctrl 1 button
		ctrl1_raidtec16.setFocusable(true);
		ctrl1_raidtec16.setForeground(Color.white);
		// Controller numbers are 1-based in the command and mapped to slot_id 0 or 1 by
		// back_actionPerformed.
		ctrl1_raidtec16.setActionCommand(res.getString("Controller") + " 1");
		// The button's fixed 170x20 size equals the combined width of its four port labels.
		ctrl1_raidtec16.setPreferredSize(ctrl16_dim);
		ctrl1_raidtec16.setMaximumSize(ctrl16_dim);
		ctrl1_raidtec16.setMinimumSize(ctrl16_dim);
		ctrl1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// The four port labels sit in columns 0 to 3 of a panel that is added inside the
		// controller button itself.
		ctrl1panel.setLayout(new GridBagLayout());
		ctrl1panel.setFocusable(true);
		ctrl1panel.add(ctrl1port1_16_label,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port2_16_label,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port3_16_label,
				new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port4_16_label,
				new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Places the port strip inside the button, so the labels are drawn on the controller
		// button.
		ctrl1_raidtec16.add(ctrl1panel);
		// Clicking the controller goes to the shared listener with a command such as the
		// controller text plus " 1".
		ctrl1_raidtec16.addActionListener(backEventListener);
		// Ctrl 2 Port 1
		ctrl2port1_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port1_16_label.setMaximumSize(ctrlPort1Dim);
		ctrl2port1_16_label.setMinimumSize(ctrlPort1Dim);
		ctrl2port1_16_label.setPreferredSize(ctrlPort1Dim);
		ctrl2port1_16_label.setIcon(ctrlport1_16_icon);
		// Ctrl 2 Port 2
		ctrl2port2_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port2_16_label.setMaximumSize(ctrlPort2Dim);
		ctrl2port2_16_label.setMinimumSize(ctrlPort2Dim);
		ctrl2port2_16_label.setPreferredSize(ctrlPort2Dim);
		ctrl2port2_16_label.setIcon(ctrlport2_16_icon);
		// Ctrl 2 Port 3
		ctrl2port3_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port3_16_label.setMaximumSize(ctrlPort3Dim);
		ctrl2port3_16_label.setMinimumSize(ctrlPort3Dim);
		ctrl2port3_16_label.setPreferredSize(ctrlPort3Dim);
		ctrl2port3_16_label.setIcon(ctrlport3_16_icon);
		// Ctrl 2 Port 4
		ctrl2port4_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port4_16_label.setMaximumSize(ctrlPort4Dim);
		ctrl2port4_16_label.setMinimumSize(ctrlPort4Dim);
		ctrl2port4_16_label.setPreferredSize(ctrlPort4Dim);
		ctrl2port4_16_label.setIcon(ctrlport4_16_icon);
		// Ctrl 2 button
		ctrl2_raidtec16.setFocusable(true);
		ctrl2_raidtec16.setForeground(Color.white);
		// Controller 2 maps to slot_id 1 when its command is parsed.
		ctrl2_raidtec16.setActionCommand(res.getString("Controller") + " 2");
		ctrl2_raidtec16.setPreferredSize(ctrl16_dim);
		ctrl2_raidtec16.setMaximumSize(ctrl16_dim);
		ctrl2_raidtec16.setMinimumSize(ctrl16_dim);
		ctrl2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		ctrl2panel.setLayout(new GridBagLayout());
		ctrl2panel.add(ctrl2port1_16_label,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port2_16_label,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port3_16_label,
				new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port4_16_label,
				new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Controller 2 carries its own port strip just like controller 1.
		ctrl2_raidtec16.add(ctrl2panel);
		ctrl2_raidtec16.addActionListener(backEventListener);
		// metal work
		Dimension metal_dim = new Dimension(240, 15);
		metalwork1.setForeground(Color.white);
		metalwork1.setMaximumSize(metal_dim);
		metalwork1.setMinimumSize(metal_dim);
		metalwork1.setBorder(BorderFactory.createEmptyBorder());
		metalwork1.setIcon(metalwork_icon);
		// The disabled icon equals the normal one, so the disabled strip looks the same while
		// firing no action events.
		metalwork1.setDisabledIcon(metalwork_icon);
		// Disabled buttons fire no action events, so the metalwork never reaches
		// back_actionPerformed.
		metalwork1.setEnabled(false);
		metalwork2.setForeground(Color.white);
		metalwork2.setMaximumSize(metal_dim);
		metalwork2.setMinimumSize(metal_dim);
		metalwork2.setBorder(BorderFactory.createEmptyBorder());
		metalwork2.setIcon(metalwork_icon);
		metalwork2.setDisabledIcon(metalwork_icon);
		metalwork2.setEnabled(false);
		// PBM 1
		pbm1_raidtec16.setForeground(Color.white);
		pbm1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// PBM commands are 1-based; back_actionPerformed maps PBM 1 to pbm_index 0.
		pbm1_raidtec16.setActionCommand(res.getString("PBM") + " 1");
		pbm1_raidtec16.addActionListener(backEventListener);
		pbm1_raidtec16.setIcon(pbm_blank16_icon);
		pbm1_raidtec16.setSize(pbm16_dim);
		pbm1_raidtec16.setMaximumSize(pbm16_dim);
		pbm1_raidtec16.setMinimumSize(pbm16_dim);
		// PBM slots start disabled with the blank icon in both states; since a disabled button
		// fires no action, PBM commands reach back_actionPerformed only after
		// DisplayCurrentEnclosureInfo enables a slot in state 1.
		pbm1_raidtec16.setDisabledIcon(pbm_blank16_icon);
		pbm1_raidtec16.setEnabled(false);
		// PBM 2
		pbm2_raidtec16.setForeground(Color.white);
		pbm2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		pbm2_raidtec16.setActionCommand(res.getString("PBM") + " 2");
		pbm2_raidtec16.addActionListener(backEventListener);
		pbm2_raidtec16.setIcon(pbm_blank16_icon);
		pbm2_raidtec16.setSize(pbm16_dim);
		pbm2_raidtec16.setMaximumSize(pbm16_dim);
		pbm2_raidtec16.setMinimumSize(pbm16_dim);
		pbm2_raidtec16.setDisabledIcon(pbm_blank16_icon);
		// PBM 2 starts disabled like PBM 1.
		pbm2_raidtec16.setEnabled(false);
		// ETH/EAM 1
		eth_raidtec16.setForeground(Color.white);
		eth_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// The Ethernet command has no branch in back_actionPerformed, and the button stays
		// disabled in any case.
		eth_raidtec16.setActionCommand(res.getString("ETH") + " 1");
		eth_raidtec16.addActionListener(backEventListener);
		eth_raidtec16.setIcon(eth_raidtec16_icon);
		// Because this button stays disabled, its disabled icon is what is seen;
		// DisplayCurrentEnclosureInfo therefore changes both icons together.
		eth_raidtec16.setDisabledIcon(eth_raidtec16_icon);
		eth_raidtec16.setSize(eth16_dim);
		eth_raidtec16.setMaximumSize(eth16_dim);
		eth_raidtec16.setMinimumSize(eth16_dim);
		// ETH is disabled
		eth_raidtec16.setEnabled(false);
		// Add components to the backPanel
		// PSU panel
		psuPanel.add(psu1_raidtec16, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// PSUs stack vertically in rows 0 to 2 of psuPanel.
		psuPanel.add(psu2_raidtec16, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu3_raidtec16, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// psuPanel takes column 0 and spans six rows, so it sits beside the fan, PBM, metalwork
		// and controller rows in columns 1 and 2.
		Raidtec16backPanel.add(psuPanel, new GridBagConstraints(0, 0, 1, 6, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Fan panel
		fanpanel.add(fan1_raidtec16, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Fans sit side by side in columns 0 to 2 of fanpanel.
		fanpanel.add(fan2_raidtec16, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		fanpanel.add(fan3_raidtec16, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The fan strip is row 0 on the right side, spanning both controller columns.
		Raidtec16backPanel.add(fanpanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Metal work and controllers
		Raidtec16backPanel.add(metalwork1, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Controllers 1 and 2 share row 3 in columns 1 and 2, with zero weights so they keep their
		// fixed size.
		Raidtec16backPanel.add(ctrl1_raidtec16, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Raidtec16backPanel.add(ctrl2_raidtec16, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Lower metalwork in row 4 closes off the controller row.
		Raidtec16backPanel.add(metalwork2, new GridBagConstraints(1, 4, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// pbm panel
		pbmethpanel.add(pbm1_raidtec16, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// PBM 1, PBM 2 and the Ethernet button sit in columns 0 to 2 of one strip.
		pbmethpanel.add(pbm2_raidtec16, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Eth panel
		pbmethpanel.add(eth_raidtec16, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The PBM and Ethernet strip is row 1, between the fans and the upper metalwork.
		Raidtec16backPanel.add(pbmethpanel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Add Raidtec16backPanel panel to the Main panel
		add(Raidtec16backPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	// shows the status of the pressed component; a null event repeats the last one
	void back_actionPerformed(ActionEvent e) {
		// One-space prefix placed in front of every status line.
		String spaces = " "; // Used as padding for the ui output
		// Any exception from parsing or from the queries lands in the outer catch, which shows a
		// generic error text; only the buzzer branch has its own handler.
		try {
			// Refreshes the field from the shared setting; the statements themselves stay bound to
			// whatever AppSettings.con was when PrepStmts last ran.
			con = AppSettings.con;
			String button = "";
			// A real click records its command; a null event, as sent by
			// DisplayCurrentEnclosureInfo, replays the last one.
			if (e != null) {
				button = e.getActionCommand();
				lastButtonPressed = button;
			} else
				button = lastButtonPressed;
			int button_length = button.length();
			String psuString = res.getString("PSU");
			// Matches when the command is longer than the PSU text and starts with it; for a
			// command built as the text plus " 3", substring(length + 1) yields "3". Unlike the
			// fan, PBM and controller branches, the PSU number is not decremented, matching the
			// 1-based psu_index values used when icons are set.
			if (button_length > psuString.length() && button.substring(0, psuString.length()).equals(psuString)) {
				// A non-numeric tail throws NumberFormatException, which the outer catch turns
				// into the retrieval error text.
				int index = Integer.parseInt(button.substring(psuString.length() + 1));
				// psuInfoQuery has no null check, so PrepStmts must already have run; a null
				// statement fails into the outer catch.
				psuInfoQuery.clearParameters();
				psuInfoQuery.setInt(1, index);
				psuInfoQuery.setString(2, selected_enclosure_unique);
				psuInfoQuery.setString(3, selected_san_wwn);
				// Parameters follow the query's order: index, enclosure key, SAN.
				ResultSet psuInfo = psuInfoQuery.executeQuery();
				// and display status
				if (psuInfo.first()) {
					int state = psuInfo.getInt("state");
					int ac_fail = psuInfo.getInt("ac_fail");
					int dc_fail = psuInfo.getInt("dc_fail");
					switch (state) {
						// State 2 is refined by the two fail flags: AC 0 with DC 0 and AC 1 with
						// DC 1 both read not responding, AC 0 with DC 1 is a DC failure, AC 1 with
						// DC 0 an AC failure; any other flag value leaves the previous Status text
						// in place.
						case 2:
							{
								switch (ac_fail) {
									case 0:
										switch (dc_fail) {
											case 0:
												Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
												break;
											case 1:
												Status.setText(spaces + psuString + " " + index + res.getString("DC_power_fail"));
												break;
										}

										break;

									case 1:
										switch (dc_fail) {
											case 0:
												Status.setText(spaces + psuString + " " + index + res.getString("AC_power_fail"));
												break;
											case 1:
												Status.setText(spaces + psuString + " " + index + res.getString("not_responding"));
												break;
										}

										break;
								}

								break;
							}
						// States 0 and 5 both report the PSU as not inserted.
						case 0 : // fall through
						case 5 :
							Status.setText(spaces + psuString + " " + index + res.getString("not_inserted"));
							break;
						case 1 :
							Status.setText(spaces + psuString + " " + index + res.getString("operating_normally"));
							break;
						case 3 :
							// State 3 uses the not_del_cur text.
							Status.setText(spaces + psuString + " " + index + res.getString("not_del_cur"));
							break;
						case 7 :
							// State 7 is worded with the cable text first, then the PSU name and
							// number.
							Status.setText(spaces + res.getString("The_cable_from") + " " + psuString + " " + index + res.getString("not_installed"));
							break;
						// Any other state, including values such as 4 or 6, reads as unknown.
						default :
							Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
							break;
					}

				} else
					Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
			}

			// Fan branch, tested independently of the PSU branch above.
			String fanString = res.getString("Fan");
			// display fan info in status region
			if (button_length > fanString.length() && button.substring(0, fanString.length()).equals(fanString)) {
				// Fan numbers are shown 1-based but stored 0-based: a command ending in 2 queries
				// fan_index 1, and each message adds one back to print 2.
				int index = Integer.parseInt(button.substring(fanString.length() + 1)) - 1;
				fanInfoQuery.clearParameters();
				// fanInfoQuery is used without a null check, so it relies on PrepStmts having run.
				fanInfoQuery.setInt(1, index);
				fanInfoQuery.setString(2, selected_enclosure_unique);
				fanInfoQuery.setString(3, selected_san_wwn);
				ResultSet fanInfo = fanInfoQuery.executeQuery();
				// and display its status
				if (fanInfo.first()) {
					int state = fanInfo.getInt("state");
					// State 1 is normal, 3 means the fan has stopped, 7 means its cable is absent;
					// anything else is unknown.
					switch (state) {
						case 1 :
							Status.setText(spaces + fanString + " " + (index + 1) + res.getString("operating_normally"));
							break;
						case 3 :
							Status.setText(spaces + fanString + " " + (index + 1) + res.getString("has_stopped_spinning"));
							break;
						case 7 :
							Status.setText(spaces + res.getString("Fan_Cable_for") + " " + fanString + " " + (index + 1) + res.getString("is_absent"));
							break;
						default :
							Status.setText(spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
							break;
					}

				} else
					Status.setText(spaces + fanString + " " + (index + 1) + res.getString("state_unknown"));
			}

			// display backend FC SATA handler info in status region
			String pbmString = res.getString("PBM");
			// PBM branch, reached only for enabled PBM buttons or a replayed PBM command.
			if (button_length > pbmString.length() && button.substring(0, pbmString.length()).equals(pbmString)) {
				// PBM numbers map to the 0-based pbm_index: PBM 1 queries pbm_index 0.
				int index = Integer.parseInt(button.substring(pbmString.length() + 1)) - 1;
				pbmInfoQuery.clearParameters();
				pbmInfoQuery.setInt(1, index);
				pbmInfoQuery.setString(2, selected_enclosure_unique);
				pbmInfoQuery.setString(3, selected_san_wwn);
				ResultSet pbmInfo = pbmInfoQuery.executeQuery();
				// and display status
				if (pbmInfo.first()) {
					int state = pbmInfo.getInt("state");
					// The state texts name the bridge without the PBM number; only the missing-row
					// case mentions the number, as index + 1.
					switch (state) {
						case 1 :
							Status.setText(spaces + res.getString("FC_SATA_Bridge"));
							break;
						case 5 :
							Status.setText(spaces + res.getString("FC_SATA_Bridge") + res.getString("not_inserted"));
							break;
						default :
							// State 5 reads not inserted; every other value apart from 1 reads as
							// status unknown.
							Status.setText(spaces + res.getString("FC_SATA_Bridge") + res.getString("status_unknown"));
					}

				} else
					Status.setText(spaces + pbmString + " " + (index + 1) + res.getString("state_unknown"));
			}

			// Controller branch: fills Status with a summary and PortStatus with one line per
			// port.
			String ctrlString = res.getString("Controller");
			if (button_length > ctrlString.length() && button.substring(0, ctrlString.length()).equals(ctrlString)) {
				// Controller 1 maps to slot_id 0 and Controller 2 to slot_id 1.
				int index = Integer.parseInt(button.substring(ctrlString.length() + 1)) - 1;
				// These defaults stand when no Controller row exists, so the text then shows an
				// empty cluster id, slot 0 (that is -1 + 1), state -1 and empty firmware.
				String controller_cluster_id = "";
				int slot_id = -1;
				int state = -1;
				String firmware = "";
				String controller_serial_number = "";
				int cache_size = -1;
				String uptime_string = "";
				String model_name = "";
				// Prepares all statements on first use, not just this one.
				if (ctrlInfoQuery == null) { // if this is the first use -
											 // guard against the connections
					PrepStmts();
				}

				// Only slot and SAN are bound; the enclosure key is not part of this lookup.
				ctrlInfoQuery.clearParameters();
				ctrlInfoQuery.setInt(1, index);
				ctrlInfoQuery.setString(2, selected_san_wwn);
				ResultSet ctrlInfo = ctrlInfoQuery.executeQuery();
				// and display status
				if (ctrlInfo.first()) {
					controller_cluster_id = ctrlInfo.getString("controller_cluster_id");
					slot_id = ctrlInfo.getInt("slot_id");
					state = ctrlInfo.getInt("state");
					firmware = ctrlInfo.getString("firmware");
					controller_serial_number = ctrlInfo.getString("controller_unique_id");
					cache_size = ctrlInfo.getInt("cache_size");
					uptime_string = ctrlInfo.getString("uptime_string");
					model_name = ctrlInfo.getString("controller_type");
				}

				// Builds four lines: cluster id, slot, state and firmware revision.
				StringBuffer sb = new StringBuffer();
				sb.append(spaces);
				sb.append(res.getString("Controller_Cluster_Id"));
				sb.append(" : ");
				sb.append(controller_cluster_id);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Controller_Slot"));
				sb.append(" : ");
				// slot_id is shown 1-based: slot 0 prints as 1.
				sb.append(slot_id + 1);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Controller_State"));
				sb.append(" : ");
				// State is printed as its raw number, not translated to text.
				sb.append(state);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Firmware_Revision"));
				sb.append(" : ");
				sb.append(firmware);
				// Status is set before the port query; if that query fails, the outer catch
				// overwrites it with the error text.
				Status.setText(sb.toString());
				// For info on individual ports
				if (portQuery == null) {
					PrepStmts();
				}

				// Ports are found by the cluster id just read, which keeps its default when no
				// controller row was found.
				portQuery.clearParameters();
				portQuery.setString(1, controller_cluster_id);
				portQuery.setString(2, selected_san_wwn);
				// portQuery orders rows by port_id, so the lines list port 1 first.
				ResultSet portInfo = portQuery.executeQuery();
				// but first clear its contents
				PortStatus.setText("");
				// The buffer is reused for port lines after the controller text was copied into
				// Status.
				sb.setLength(0); // Reset
				// Each row adds one line to the buffer.
				while (portInfo.next()) {
					// port_id is shown 1-based.
					int port_id = portInfo.getInt("port_id") + 1;
					sb.append(spaces);
					int port_state = portInfo.getInt("port_state");
					// Convert.getrightnibble is applied to port_state cast to short, and its
					// result picks the mode text below.
					short type = Convert.getrightnibble((short) port_state);
					// The prefix is appended twice, so each port line starts with two spaces.
					sb.append(spaces);
					// port_state 128 is the down value; any other value counts as up and then
					// reports a mode.
					if (port_state == 128)
						sb.append(res.getString("Link_to_Port") + " " + port_id + res.getString("is_down"));
					else {
						sb.append(res.getString("Link_to_Port") + " " + port_id + res.getString("is_up") + " ");
						// Modes 1 to 4 print a bracketed name followed by a full stop; any other
						// value appends the N_A text without brackets.
						switch (type) {
							case 1 :
								sb.append("(" + res.getString("Private_Loop") + ").");
								break;
							case 2 :
								sb.append("(" + res.getString("Public_loop") + ").");
								break;
							case 3 :
								sb.append("(" + res.getString("Point_to_Point") + ").");
								break;
							case 4 :
								sb.append("(" + res.getString("Fabric_mode") + ").");
								break;
							default :
								sb.append(res.getString("N_A"));
								break;
						}

					}

					// Each line ends in a newline, so the text can be cut at the last one.
					sb.append("\n");
					// PortStatus is rewritten after every row with the text up to the last
					// newline, so after the final row it holds all lines without a trailing
					// newline; with no rows it stays empty from the reset above.
					PortStatus.setText(sb.substring(0, sb.lastIndexOf("\n")));
				}

			}

			// Matches only a command equal to the Buzzer text; unlike the numbered components it
			// carries no index.
			if (button.equals(res.getString("Buzzer"))) {
				boolean muted = false;
				boolean cur_sounding = false;
				// Buzzer errors are handled here, so they show the buzzer-unknown text instead of
				// the general error text.
				try {
					if (buzzerQuery == null)
						PrepStmts();
					buzzerQuery.clearParameters();
					buzzerQuery.setString(1, selected_enclosure_unique);
					buzzerQuery.setString(2, selected_san_wwn);
					ResultSet bzrRs = buzzerQuery.executeQuery();
					// No Alarm row means the buzzer state is reported as unknown.
					if (bzrRs.first()) {
						muted = bzrRs.getBoolean("muted");
						cur_sounding = bzrRs.getBoolean("cur_sound");
						StringBuffer sb = new StringBuffer();
						// Status shows the enabled text first and is replaced below only if the
						// buffer gets content; it stays when the buzzer is neither muted nor
						// sounding and no LogElement row exists.
						Status.setText(spaces + res.getString("Buzzer_enabled"));
						// Muted wins over sounding: a muted alarm reports disabled even when
						// cur_sound is true.
						if (muted)
							sb.append(spaces + res.getString("Buzzer_disabled") + "\n");
						else if (cur_sounding)
							sb.append(spaces + res.getString("Buzzer_sounding"));
						if (logQuery == null) {
							PrepStmts();
						}

						// Event counts come from the LogElement row for the same enclosure and
						// SAN.
						logQuery.clearParameters();
						logQuery.setString(1, selected_enclosure_unique);
						logQuery.setString(2, selected_san_wwn);
						ResultSet logRs = logQuery.executeQuery();
						if (logRs.first()) {
							int total_events = logRs.getInt("total_events");
							int active_events = logRs.getInt("active_events");
							// Adds the total and active event counts on two further lines.
							sb.append("\n" + spaces + res.getString("Number_Events_Log") + " : " + total_events + "\n" + spaces + res.getString("Number_Active_Events_Log") + " : " + active_events);
						}

						// Replaces the enabled text only when something was gathered.
						if (sb.length() > 0)
							Status.setText(sb.toString());
					} else
						Status.setText(spaces + res.getString("Buzzer_status_unknown"));
				} catch (Exception ex) {
					// The stack trace is still shown through Convert.
					Status.setText(spaces + res.getString("Buzzer_status_unknown"));
					Convert.DisplayStackTrace(ex);
				}
			}

		} catch (Exception exception) {
			// When the message matches this exact connection-closed text, the statements are
			// prepared again from AppSettings.con so the next call can use the new connection; the
			// current request is not retried.
			String msg = exception.getMessage();
			// used in case the connection went down for some reason
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			// The error text replaces any partial status already written.
			Status.setText(spaces + res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}

	/**
	 * Applies one enclosure's database state to every icon, reports failure through the frame's
	 * status bar and a dialog, and finally refreshes the Status text for the last clicked
	 * component. enclInfoQuery, psuQuery, fanQuery and pbmQuery are used without null checks, so
	 * PrepStmts must have run; otherwise the exception goes to the outer catch and counts as an
	 * error.
	 */
	void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique) {
		// Stored first so the closing back_actionPerformed(null) and later clicks query the same
		// enclosure.
		selected_san_wwn = san_wwn;
		selected_enclosure_unique = enclosure_unique;
		// Collects failures from every section; a failing section still lets later ones run when
		// its own catch handles it.
		boolean error_flag = false;
		try {
			// first get the number of psu, fan and pbm for this enclosure
			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, selected_enclosure_unique);
			enclInfoQuery.setString(2, selected_san_wwn);
			ResultSet enclosureInfo = enclInfoQuery.executeQuery();
			// No Enclosure row skips all icon updates and counts as an error.
			if (enclosureInfo.next()) {
				enclosureInfo.getString("enclosure_vendor_id");
				enclosureInfo.getString("product_identification");
				// get the info on all of the psu's
				int num_rows = 0;
				// PSU rows for this enclosure, ordered by psu_index.
				psuQuery.clearParameters();
				psuQuery.setString(1, selected_enclosure_unique);
				psuQuery.setString(2, selected_san_wwn);
				ResultSet psuInfo = psuQuery.executeQuery();
				// Counting rows by moving to the last row and reading getRow relies on the
				// scrollable result set from PrepStmts; beforeFirst then rewinds so next() starts
				// at the first row. An empty set gives getRow 0.
				psuInfo.last();
				num_rows = psuInfo.getRow();
				psuInfo.beforeFirst();
				// No PSU rows is an error only when the Enclosure row's psu_no says PSUs should
				// exist; either way all three show the normal icon.
				if (num_rows == 0) {
					int psu_no = enclosureInfo.getInt("psu_no");
					if (psu_no > 0)
						error_flag = true;
					psu1_raidtec16.setIcon(psu_raidtec16_icon);
					psu2_raidtec16.setIcon(psu_raidtec16_icon);
					psu3_raidtec16.setIcon(psu_raidtec16_icon);
				} else {
					// go through each row of psu info
					try {
						int state = -1;
						int index = -1;
						while (psuInfo.next()) {
							state = psuInfo.getInt("state");
							index = psuInfo.getInt("psu_index");
							ImageIcon newPsuIcon;
							// Only state 1 gets the normal icon; 0, 3, 7 and every other value get
							// the bad icon.
							switch (state) {
								case 0 :
								case 3 :
								case 7 :
									newPsuIcon = psubad_raidtec16_icon;
									break;
								case 1 :
									newPsuIcon = psu_raidtec16_icon;
									break;
								default :
									newPsuIcon = psubad_raidtec16_icon;
							}

							// psu_index is 1-based here: 1 to 3 pick the buttons and any other
							// index is ignored.
							switch (index) {
								case 1 :
									psu1_raidtec16.setIcon(newPsuIcon);
									break;
								case 2 :
									psu2_raidtec16.setIcon(newPsuIcon);
									break;
								case 3 :
									psu3_raidtec16.setIcon(newPsuIcon);
									break;
							}

						}

					} catch (Exception e) {
						// This catch covers only the PSU loop, so fans and the rest are still
						// drawn.
						String msg = e.getMessage();
						// used in case the connection went down for some
						// reason
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
							PrepStmts();
						// A failure partway through resets all three PSUs to the normal icon,
						// replacing any bad icons already set, and marks the error.
						error_flag = true;
						psu1_raidtec16.setIcon(psu_raidtec16_icon);
						psu2_raidtec16.setIcon(psu_raidtec16_icon);
						psu3_raidtec16.setIcon(psu_raidtec16_icon);
					}
				}

				// now get the info on the fans
				num_rows = 0;
				// Fan rows for this enclosure, ordered by fan_index.
				fanQuery.clearParameters();
				// Binds the enclosure_unique argument, which equals selected_enclosure_unique set
				// above.
				fanQuery.setString(1, enclosure_unique);
				fanQuery.setString(2, selected_san_wwn);
				ResultSet fanInfo = fanQuery.executeQuery();
				// does this enclosure have any fans configured
				fanInfo.last();
				// Same last/getRow/beforeFirst counting as for PSUs.
				num_rows = fanInfo.getRow();
				fanInfo.beforeFirst();
				// With no fan rows the fans show the bad icon, unlike PSUs, which fall back to the
				// normal icon; fan_no > 0 also marks an error.
				if (num_rows == 0) {
					int fan_no = enclosureInfo.getInt("fan_no");
					if (fan_no > 0)
						error_flag = true;
					fan1_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan2_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan3_raidtec16.setIcon(fanbad_raidtec16_icon);
				} else {
					try {
						int state = -1;
						int index = -1;
						while (fanInfo.next()) {
							state = fanInfo.getInt("state");
							index = fanInfo.getInt("fan_index");
							ImageIcon newfanIcon;
							// Only state 1 shows a working fan; every other state shows the bad
							// icon.
							switch (state) {
								case 0 :
								case 3 :
								case 7 :
									newfanIcon = fanbad_raidtec16_icon;
									break;
								case 1 :
									newfanIcon = fan_raidtec16_icon;
									break;
								default :
									newfanIcon = fanbad_raidtec16_icon;
							}

							// fan_index is 0-based: 0 to 2 map to fans 1 to 3, and other indexes
							// are ignored.
							switch (index) {
								case 0 :
									fan1_raidtec16.setIcon(newfanIcon);
									break;
								case 1 :
									fan2_raidtec16.setIcon(newfanIcon);
									break;
								case 2 :
									fan3_raidtec16.setIcon(newfanIcon);
									break;
							}

						}

					} catch (Exception e) {
						String msg = e.getMessage();
						// used in case the connection went down for some
						// reason
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
							PrepStmts();
						// After a failure all three fans are reset to the normal icon and the
						// error is marked.
						error_flag = true;
						fan1_raidtec16.setIcon(fan_raidtec16_icon);
						fan2_raidtec16.setIcon(fan_raidtec16_icon);
						fan3_raidtec16.setIcon(fan_raidtec16_icon);
					}
				}

				// now get the info on the pbm's
				num_rows = 0;
				// PBM rows for this enclosure, ordered by pbm_index.
				pbmQuery.clearParameters();
				pbmQuery.setString(1, enclosure_unique);
				pbmQuery.setString(2, selected_san_wwn);
				ResultSet pbmInfo = pbmQuery.executeQuery();
				// does this enclosure have any pbms configured
				pbmInfo.last();
				num_rows = pbmInfo.getRow();
				pbmInfo.beforeFirst();
				// No PBM rows: slot 1 shows the bridge icon and slot 2 the blank one, while their
				// enabled states are left as they were; pbm_no > 0 marks an error.
				if (num_rows == 0) {
					int pbm_no = enclosureInfo.getInt("pbm_no");
					if (pbm_no > 0)
						error_flag = true;
					pbm1_raidtec16.setIcon(fcsata16_icon);
					pbm2_raidtec16.setIcon(pbm_blank16_icon);
				} else {
					// go through each row of pbm info
					try {
						int state = -1;
						int index = -1;
						while (pbmInfo.next()) {
							state = pbmInfo.getInt("state");
							index = pbmInfo.getInt("pbm_index");
							// Disabled icons are reset to blank on every row so a disabled slot
							// always shows blank.
							pbm1_raidtec16.setDisabledIcon(pbm_blank16_icon);
							pbm2_raidtec16.setDisabledIcon(pbm_blank16_icon);
							boolean enable_button = true;
							ImageIcon newpbmIcon;
							// State 1 shows the bridge and enables the button so its status can be
							// clicked; state 5 and any other state show blank and disable it.
							switch (state) {
								case 1 :
									newpbmIcon = fcsata16_icon;
									enable_button = true;
									break;
								case 5 :
									newpbmIcon = pbm_blank16_icon;
									enable_button = false;
									break;
								default :
									newpbmIcon = pbm_blank16_icon;
									enable_button = false;
							}

							// pbm_index 0 and 1 map to PBM 1 and 2; other indexes are ignored.
							switch (index) {
								case 0 :
									pbm1_raidtec16.setIcon(newpbmIcon);
									pbm1_raidtec16.setEnabled(enable_button);
									break;
								case 1 :
									pbm2_raidtec16.setIcon(newpbmIcon);
									pbm2_raidtec16.setEnabled(enable_button);
									break;
							}

						}

					} catch (Exception e) {
						String msg = e.getMessage();
						// used in case the connection went down for some
						// reason
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
							PrepStmts();
						// Icons already set before the failure are kept; only the error is
						// recorded.
						error_flag = true;
					}
				}

				// Buzzer
				num_rows = 0;
				// Buzzer and later statements are checked for null before use, unlike the four
				// queries above.
				if (buzzerQuery == null)
					PrepStmts();
				buzzerQuery.clearParameters();
				buzzerQuery.setString(1, enclosure_unique);
				buzzerQuery.setString(2, selected_san_wwn);
				ResultSet bzrRs = buzzerQuery.executeQuery();
				// Sounding overrides the muted or plain icon, so a muted alarm with cur_sound true
				// still shows the sounding icon; no Alarm row shows muted.
				if (bzrRs.first()) {
					boolean bzr_muted = bzrRs.getBoolean("muted");
					if (bzr_muted)
						buzzerButton.setIcon(buzzerMutedIcon);
					else
						buzzerButton.setIcon(buzzerIcon);
					boolean bzr_sound = bzrRs.getBoolean("cur_sound");
					if (bzr_sound)
						buzzerButton.setIcon(buzzerSoundingIcon);
				} else // doesn't exist
					buzzerButton.setIcon(buzzerMutedIcon);

				// Prepares all statements when the EAM query has not been created yet.
				if (eamLocQuery == null) {
					PrepStmts();
				}

				// Get EAM location data from DB
				eamLocQuery.clearParameters();
				// The same enclosure key fills both the EAM and the Controller filter; only the
				// EAM side is limited by SAN.
				eamLocQuery.setString(1, enclosure_unique);
				eamLocQuery.setString(2, enclosure_unique);
				eamLocQuery.setString(3, selected_san_wwn);
				ResultSet eamRs = eamLocQuery.executeQuery();
				String conType = "";
				// A failure while reading the connection type is only logged and leaves conType
				// empty, so the Ethernet icons keep their last state.
				try {
					if (conStateQuery == null) {
						PrepStmts();
					}

					conStateQuery.clearParameters();
					conStateQuery.setString(1, selected_san_wwn);
					ResultSet conRs = conStateQuery.executeQuery();
					// only one
					if (conRs.first()) {
						conType = conRs.getString("connection_type");
					}

				} catch (Exception ex) {
					Convert.DisplayStackTrace(ex);
				}

				// only EAM or SCSI-SATA connections show the EAM location
				if (conType.trim().endsWith("EAM") || conType.trim().endsWith("SCSI-SATA")) {
					if (eamRs.first()) {
						eth_raidtec16.setIcon(eth_raidtec16_up_icon);
						eth_raidtec16.setDisabledIcon(eth_raidtec16_up_icon);
					} else {
						eth_raidtec16.setIcon(eth_raidtec16_icon);
						eth_raidtec16.setDisabledIcon(eth_raidtec16_icon);
					}

				}

				// control ports
				if (ctrlQuery == null) {
					PrepStmts();
				}

				// Controllers are looked up by SAN only and come back ordered by slot_id, which
				// the slot flags below depend on.
				ctrlQuery.clearParameters();
				ctrlQuery.setString(1, selected_san_wwn);
				ResultSet ctrlInfo = ctrlQuery.executeQuery();
				// Moves to the last row to count controllers, as for the other lists.
				ctrlInfo.last();
				num_rows = ctrlInfo.getRow();
				// No controllers: all eight port labels show none and both controller buttons are
				// disabled so they cannot be clicked.
				if (num_rows == 0) {
					ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
					ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
					ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
					ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
					ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
					ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
					ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
					ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
					ctrl1_raidtec16.setEnabled(false);
					ctrl2_raidtec16.setEnabled(false);
				}

				// Rewinds after the row count so the loop starts at the first controller.
				ctrlInfo.beforeFirst();
				// Track which slots have had a Controller row so far in this pass.
				boolean slot1 = false, slot2 = false;
				while (ctrlInfo.next()) {
					boolean port1 = false, port2 = false, port3 = false, port4 = false;
					// slot_id decides which set of labels this row drives.
					int slot_id = ctrlInfo.getInt("slot_id");
					String cluster_id = ctrlInfo.getString("controller_cluster_id");
					// for this controller, get status on the connected ports
					if (portStateQuery == null) {
						PrepStmts();
					}

					portStateQuery.clearParameters();
					portStateQuery.setString(1, cluster_id);
					portStateQuery.setString(2, selected_san_wwn);
					// Port rows for this controller, in no stated order; each row is placed by its
					// port_id.
					ResultSet portRs = portStateQuery.executeQuery();
					int port = -1;
					int port_state = -1;
					short leftnibble = -1;
					short[] bits = null;
					// slot_id 0 drives controller 1's labels and 1 drives controller 2's; other
					// slots are read but change nothing.
					switch (slot_id) {
						case 0 :
							// A controller row re-enables its button even if an earlier call with
							// no rows disabled it.
							ctrl1_raidtec16.setEnabled(true);
							while (portRs.next()) {
								port = portRs.getInt("port_id");
								port_state = portRs.getInt("port_state");
								// port_id 0 to 3 map to ports 1 to 4; state 128 shows down,
								// anything else up, and ports with no row fall back to none below.
								switch (port) {
									case 0 :
										port1 = true;
										if (port_state == 128)
											ctrl1port1_16_label.setIcon(ctrlport1_down_16_icon);
										else
											ctrl1port1_16_label.setIcon(ctrlport1_up_16_icon);
										break;
									case 1 :
										port2 = true;
										if (port_state == 128)
											ctrl1port2_16_label.setIcon(ctrlport2_down_16_icon);
										else
											ctrl1port2_16_label.setIcon(ctrlport2_up_16_icon);
										break;
									case 2 :
										port3 = true;
										if (port_state == 128)
											ctrl1port3_16_label.setIcon(ctrlport3_down_16_icon);
										else
											ctrl1port3_16_label.setIcon(ctrlport3_up_16_icon);
										break;
									case 3 :
										port4 = true;
										if (port_state == 128)
											ctrl1port4_16_label.setIcon(ctrlport4_down_16_icon);
										else
											ctrl1port4_16_label.setIcon(ctrlport4_up_16_icon);
										break;
								}

							}

							// Marks slot 0 as seen so the reset below leaves controller 1's labels
							// alone.
							slot1 = true;
							// Ports absent from the result show the none icon.
							if (!port1)
								ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
							if (!port2)
								ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
							if (!port3)
								ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
							if (!port4)
								ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
							break;
						case 1 :
							// Same handling as slot 0, for controller 2's button and labels.
							ctrl2_raidtec16.setEnabled(true);
							while (portRs.next()) {
								port = portRs.getInt("port_id");
								port_state = portRs.getInt("port_state");
								switch (port) {
									case 0 :
										port1 = true;
										if (port_state == 128)
											ctrl2port1_16_label.setIcon(ctrlport1_down_16_icon);
										else
											ctrl2port1_16_label.setIcon(ctrlport1_up_16_icon);
										break;
									case 1 :
										port2 = true;
										if (port_state == 128)
											ctrl2port2_16_label.setIcon(ctrlport2_down_16_icon);
										else
											ctrl2port2_16_label.setIcon(ctrlport2_up_16_icon);
										break;
									case 2 :
										port3 = true;
										if (port_state == 128)
											ctrl2port3_16_label.setIcon(ctrlport3_down_16_icon);
										else
											ctrl2port3_16_label.setIcon(ctrlport3_up_16_icon);
										break;
									case 3 :
										port4 = true;
										if (port_state == 128)
											ctrl2port4_16_label.setIcon(ctrlport4_down_16_icon);
										else
											ctrl2port4_16_label.setIcon(ctrlport4_up_16_icon);
										break;
								}

							}

							if (!port1)
								ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
							if (!port2)
								ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
							if (!port3)
								ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
							if (!port4)
								ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
							// Marks slot 1 as seen so the reset below leaves controller 2's labels
							// alone.
							slot2 = true;
							break;
						default :
							break;
					}

					// No controller seen in a slot yet: reset its ports to the none icons
					if (!slot1) {
						// Runs after every controller row: with rows ordered by slot, the slot 0
						// row first resets controller 2's labels to none and the following slot 1
						// row then sets them. Rows for slots 0 and 1 therefore end with both sets
						// drawn from their ports, while a lone slot 1 row leaves controller 1 at
						// none.
						ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
						ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
						ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
						ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
					}

					if (!slot2) {
						// Controller 2's labels show none until a slot 1 row has been processed.
						ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
						ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
						ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
						ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
					}

				}

			} else
				error_flag = true;
		} catch (Exception sqlException) {
			// Reached for failures outside the per-section catches, such as a missing Enclosure
			// query or a failing controller or port query.
			String msg = sqlException.getMessage();
			// used in case the connection went down for some reason
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(sqlException);
			// Any failure here counts as an enclosure information error.
			error_flag = true;
		}

		// Error reporting fires on change only: the first failing call sets last_message_shown,
		// writes the status bar and shows a dialog; later failing calls show nothing new until a
		// successful call resets last_message_shown and blanks the status bar.
		if (error_flag) {
			if (last_message_shown != ENCL_INFO_ERROR) {
				last_message_shown = ENCL_INFO_ERROR;
				// The status bar is reached by casting AppSettings.currentFrame, which throws
				// ClassCastException if that frame is not an EnclosureMonitoring.
				String error = res.getString("Error_retrieving_encl_info");
				((EnclosureMonitoring) AppSettings.currentFrame).statusBar.setText(error);
				// showMessageDialog is modal, so the final status refresh below waits until the
				// dialog is closed.
				JOptionPane.showMessageDialog(this, error, res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// A success after a reported error clears the error state and the status bar text.
			if (last_message_shown == ENCL_INFO_ERROR) {
				last_message_shown = NO_ERROR;
				((EnclosureMonitoring) AppSettings.currentFrame).statusBar.setText(" ");
			}

		}

		// refresh the status text for the last pressed component
		back_actionPerformed(null);
	}
	
	/**
	 * Creates every statement on the current AppSettings.con, replacing earlier ones; it runs on
	 * first use and again after a closed connection. Each is scroll-insensitive and read-only,
	 * which the first(), last(), getRow() and beforeFirst() calls in the readers need. If one
	 * prepare throws, the statements after it in the list are not reached and keep their earlier
	 * values, null on the first run.
	 */
	void PrepStmts() {
		try {
			// enclosure_unique queries
			enclQuery = AppSettings.con.prepareStatement("SELECT product_identification, sub_enclosure_id, enclosure_unique " +
					"FROM Enclosure " + "WHERE sub_enclosure_id != 255 " + "AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Parameter order for the three single-component queries is index, enclosure key, SAN,
			// matching the setInt(1), setString(2) and setString(3) calls in back_actionPerformed.
			fanInfoQuery = AppSettings.con.prepareStatement("select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			psuInfoQuery = AppSettings.con.prepareStatement("select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pbmInfoQuery = AppSettings.con.prepareStatement("select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			targetQuery = AppSettings.con.prepareStatement("select * from Target where target_index = ? AND enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Alarm rows supply muted and cur_sound; LogElement rows supply total_events and
			// active_events.
			buzzerQuery = AppSettings.con.prepareStatement("SELECT * FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logQuery = AppSettings.con.prepareStatement("SELECT * FROM LogElement WHERE enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			enclIdQuery = AppSettings.con.prepareStatement("SELECT sub_enclosure_id, target_no, pbm_no FROM Enclosure WHERE enclosure_unique  = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// controller_cluster_id queries
			ctrlInfoQuery = AppSettings.con.prepareStatement("SELECT controller_cluster_id, slot_id, state, firmware, controller_unique_id, cache_size, uptime_string, controller_type " + "FROM Controller "
					+ "WHERE slot_id = ? " + "AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Ordered by port_id so the controller's port lines in PortStatus list port 1 first.
			portQuery = AppSettings.con.prepareStatement("SELECT * " + "FROM FibreChannelDescriptor " + "WHERE controller_cluster_id = ? " + "AND san_wwn = ? " + "ORDER BY port_id",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Full Enclosure row, read for psu_no, fan_no and pbm_no when a component list is
			// empty.
			enclInfoQuery = AppSettings.con.prepareStatement("SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// PSU, fan and PBM lists are ordered by index, but the readers place each row by its
			// index column, so the order only affects which row is drawn first.
			psuQuery = AppSettings.con.prepareStatement("select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			fanQuery = AppSettings.con.prepareStatement("select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pbmQuery = AppSettings.con.prepareStatement("select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Filters EAM by enclosure key and SAN and Controller by enclosure key; the reader
			// only tests whether any row comes back.
			eamLocQuery = AppSettings.con.prepareStatement("SELECT * FROM EAM, Controller "
					+ "WHERE EAM.enclosure_unique = ? "
					+ "AND Controller.enclosure_unique = ? " + "AND EAM.san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Returns only port_state and port_id, the two columns DisplayCurrentEnclosureInfo
			// reads.
			portStateQuery = AppSettings.con.prepareStatement("SELECT port_state, port_id FROM FibreChannelDescriptor " + "WHERE controller_cluster_id = ? " + "AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Ordered by slot_id so slot 0 rows come before slot 1 rows in the controller loop.
			ctrlQuery = AppSettings.con.prepareStatement("SELECT controller_unique_id, controller_cluster_id, slot_id FROM Controller where san_wwn = ? order by slot_id", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Links a SAN to its connection through the ip_address shared by ConnectionTable and
			// SystemTable; only connection_type is read.
			conStateQuery = AppSettings.con.prepareStatement("select ConnectionTable.connection_state AS connection_state, ConnectionTable.connection_type AS connection_type "
					+ "from ConnectionTable, SystemTable " + "WHERE ConnectionTable.ip_address = SystemTable.ip_address " + "AND SystemTable.san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		} catch (Exception ex) {
			// Errors are only shown through Convert; callers then find null or old statements.
			Convert.DisplayStackTrace(ex);
		}

	}

}
