/*
 * Draws the rear view of a sixteen-bay fibre enclosure as a Swing panel and fills in its state
 * from database tables. The constructor builds a fixed grid of buttons: three PSUs, three fans,
 * two PBMs, an ethernet module, two controllers each holding four port labels, and two metalwork
 * strips. PrepStmts must run before DisplayCurrentEnclosureInfo, because the enclosure, PSU, fan
 * and PBM statements are used without a null check. DisplayCurrentEnclosureInfo records the
 * selected SAN and enclosure, repaints every icon, then calls back_actionPerformed(null). That
 * call replays the last clicked button, so the text panes match the new data. Clicks reach
 * back_actionPerformed through backEventListener, and the action-command prefix decides which
 * table is read.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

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
 * Panel for one enclosure's back view; the selection fields, the prepared statements and
 * lastButtonPressed are shared by every refresh and every click, so all work runs on whichever
 * thread calls these methods.
 */
public class FibreArray16 extends JPanel {
	/**
	 * Codes kept in last_message_shown so that the enclosure-info error dialog is shown once per
	 * run of failures; only NO_ERROR and ENCL_INFO_ERROR are assigned in this class.
	 */
	final int NO_ERROR = -1;
	final int ENCL_INFO_ERROR = 1;
	final int ENCL_TREE_ERROR = 2;
	final int ENCL_TREE_UPDATE_ERROR = 3;
	
	/**
	 * Starts at NO_ERROR, becomes ENCL_INFO_ERROR when a refresh fails, and goes back to NO_ERROR
	 * after the next good refresh.
	 */
	int last_message_shown = NO_ERROR;
	
	/**
	 * Supplies both the visible text and the action-command prefixes, so the "PSU", "Fan", "PBM",
	 * "Controller" and "Buzzer" keys must match between jbInit and back_actionPerformed.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	/**
	 * Bordered white container that holds every component of the rear view in a GridBagLayout.
	 */
	JPanel Raidtec16backPanel = new JPanel();
	/**
	 * Main status text, rewritten by each branch of back_actionPerformed.
	 */
	JTextPane Status = new JTextPane();
	/**
	 * Second text pane used for per-port link lines, filled by the PBM and controller branches.
	 */
	JTextPane PortStatus = new JTextPane();
	/**
	 * The visibility of these scroll panes is switched per component type at the start of
	 * back_actionPerformed.
	 */
	JScrollPane statusScrollPane = new JScrollPane();
	JScrollPane portStatusScrollPane = new JScrollPane();
	/**
	 * Four port labels per controller; each label's icon shows whether that port is up, down or
	 * absent.
	 */
	JLabel ctrl1port1_16_label = new JLabel();

	JLabel ctrl1port2_16_label = new JLabel();

	JLabel ctrl1port3_16_label = new JLabel();

	JLabel ctrl1port4_16_label = new JLabel();


	JLabel ctrl2port1_16_label = new JLabel();


	JLabel ctrl2port2_16_label = new JLabel();

	JLabel ctrl2port3_16_label = new JLabel();

	JLabel ctrl2port4_16_label = new JLabel();

	/**
	 * Holds controller 1's four port labels and is added inside the controller 1 button, so the
	 * port icons sit inside the clickable button.
	 */
	JPanel ctrl1panel = new JPanel();

	JPanel ctrl2panel = new JPanel();

	/**
	 * Decorative strips; they are disabled so clicks do nothing, and their disabled icon is set so
	 * they do not paint greyed out.
	 */
	JButton metalwork1 = new JButton();
	JButton metalwork2 = new JButton();
	/**
	 * PSU buttons; their action commands end in " 1" to " 3", which back_actionPerformed uses
	 * directly as psu_index.
	 */
	JButton psu1_raidtec16 = new JButton();

	JButton psu2_raidtec16 = new JButton();

	JButton psu3_raidtec16 = new JButton();

	/**
	 * Fan buttons; their numbers 1 to 3 become fan_index 0 to 2 in back_actionPerformed.
	 */
	JButton fan1_raidtec16 = new JButton();

	JButton fan2_raidtec16 = new JButton();

	JButton fan3_raidtec16 = new JButton();

	JButton ctrl1_raidtec16 = new JButton();

	JButton ctrl2_raidtec16 = new JButton();

	/**
	 * PBM buttons start disabled with a blank image; DisplayCurrentEnclosureInfo enables one once
	 * a matching PBM row is found.
	 */
	JButton pbm1_raidtec16 = new JButton();

	JButton pbm2_raidtec16 = new JButton();

	/**
	 * Ethernet module button; it stays disabled, so only its disabled icon (set together with the
	 * normal icon) is ever painted.
	 */
	JButton eth_raidtec16 = new JButton();

	/**
	 * Buzzer button; DisplayCurrentEnclosureInfo sets its icon from the Alarm row, showing muted,
	 * normal or sounding.
	 */
	JButton buzzerButton = new JButton();

	JPanel fanpanel = new JPanel();

	JPanel psuPanel = new JPanel();

	JPanel pbmethpanel = new JPanel();

	/**
	 * All of these are prepared by PrepStmts on AppSettings.con as scroll-insensitive and
	 * read-only, which is what lets the code call first(), last(), getRow() and beforeFirst() on
	 * their results.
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
	 * Action command of the most recent click; back_actionPerformed reads it again when called
	 * with a null event.
	 */
	String lastButtonPressed = "";
	
	/**
	 * Key pair of the enclosure on screen, set by DisplayCurrentEnclosureInfo and bound into
	 * nearly every query in back_actionPerformed.
	 */
	String selected_enclosure_unique = "";
	String selected_san_wwn = "";
	/**
	 * Refreshed from AppSettings.con at each click, although the statements themselves are always
	 * prepared on AppSettings.con directly.
	 */
	Connection con = AppSettings.con;
	
	/**
	 * Normal PSU and fan images; the *bad variants further down replace them for any state other
	 * than 1.
	 */
	ImageIcon psu_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16psu.gif"));
	ImageIcon fan_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fan.gif"));
	/**
	 * Neutral controller-port images, shown until the first refresh replaces them.
	 */
	ImageIcon ctrlport1_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1.gif"));
	ImageIcon ctrlport2_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2.gif"));
	ImageIcon ctrlport3_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3.gif"));
	ImageIcon ctrlport4_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4.gif"));
	
	/**
	 * Port images for a link that is up, used when port_state is anything other than 128.
	 */
	ImageIcon ctrlport1_up_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_up.gif"));
	ImageIcon ctrlport2_up_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_up.gif"));
	ImageIcon ctrlport3_up_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_up.gif"));
	ImageIcon ctrlport4_up_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_up.gif"));
	
	/**
	 * Port images for a link that is down, used when port_state equals 128.
	 */
	ImageIcon ctrlport1_down_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_down.gif"));
	ImageIcon ctrlport2_down_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_down.gif"));
	ImageIcon ctrlport3_down_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_down.gif"));
	ImageIcon ctrlport4_down_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_down.gif"));
	
	/**
	 * Port images for a port or controller with no database row.
	 */
	ImageIcon ctrlport1_none_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport1_none.gif"));
	ImageIcon ctrlport2_none_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport2_none.gif"));
	ImageIcon ctrlport3_none_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport3_none.gif"));
	ImageIcon ctrlport4_none_16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16ctrlport4_none.gif"));
	
	ImageIcon pbm_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbm.gif"));
	/**
	 * PBM images named by the state of its first and second target link, in that order, chosen
	 * only when the PBM state is 1.
	 */
	ImageIcon pbm_up_up_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbm_up_up.gif"));
	ImageIcon pbm_up_down_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbm_up_down.gif"));
	ImageIcon pbm_down_up_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbm_down_up.gif"));
	ImageIcon pbm_down_down_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbm_down_down.gif"));
	ImageIcon metalwork_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/metalwork.gif"));
	ImageIcon pbm_blank16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbmblank.gif"));
	ImageIcon eth_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16eth-eam.gif"));
	ImageIcon eth_raidtec16_up_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16eth-eam-up.gif"));
	ImageIcon psubad_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16psubad.gif"));
	ImageIcon fanbad_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16fanbad.gif"));
	ImageIcon pbmbad_raidtec16_icon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray16/16pbmbad.gif"));
	ImageIcon buzzerIcon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzer.gif"));
	ImageIcon buzzerMutedIcon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzermuted.gif"));
	ImageIcon buzzerSoundingIcon = new ImageIcon(FibreArray16.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzersounding.gif"));
	/**
	 * Routes every component click to back_actionPerformed with the real event, so
	 * lastButtonPressed is updated.
	 */
	ActionListener backEventListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			back_actionPerformed(e );
		}
	};
	
	/**
	 * Mouse listener object built with a reference to this panel.
	 */
	MouseAdapter buzzerButtonListener = new FibreArray16BuzzerClickListener(this);
	
	/**
	 * Builds the whole layout at construction; no database work happens until PrepStmts and
	 * DisplayCurrentEnclosureInfo are called.
	 */
	public FibreArray16() {
		jbInit();
	}

	/**
	 * Configures each component's size, icon and action command, then places them in nested
	 * GridBagLayouts; the placement grid is set out at the end of this method.
	 */
	void jbInit() {
		Raidtec16backPanel.setLayout(new GridBagLayout());
		Raidtec16backPanel.setBackground(Color.white);
		Raidtec16backPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 3));
		fanpanel.setLayout(new GridBagLayout());
		psuPanel.setLayout(new GridBagLayout());
		pbmethpanel.setLayout(new GridBagLayout());
		// PSU images are 82 by 42; the same Dimension is used as size, maximum and minimum so the
		// layout cannot stretch them.
		Dimension psu16_dim = new Dimension(82, 42);
		psu1_raidtec16.setForeground(Color.white);
		psu1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Action command is the localised "PSU" word, a space, and the number;
		// back_actionPerformed strips the word plus one character and parses the rest, so the
		// single space is required.
		psu1_raidtec16.setActionCommand(res.getString("PSU") + " 1");
		psu1_raidtec16.addActionListener(backEventListener);
		psu1_raidtec16.setIcon(psu_raidtec16_icon);
		psu1_raidtec16.setSize(psu16_dim);
		psu1_raidtec16.setMaximumSize(psu16_dim);
		psu1_raidtec16.setMinimumSize(psu16_dim);

		psu2_raidtec16.setForeground(Color.white);
		psu2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		psu2_raidtec16.setActionCommand(res.getString("PSU") + " 2");
		psu2_raidtec16.addActionListener(backEventListener);
		psu2_raidtec16.setIcon(psu_raidtec16_icon);
		psu2_raidtec16.setSize(psu16_dim);
		psu2_raidtec16.setMaximumSize(psu16_dim);
		psu2_raidtec16.setMinimumSize(psu16_dim);

		psu3_raidtec16.setForeground(Color.white);
		psu3_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		psu3_raidtec16.setActionCommand(res.getString("PSU") + " 3");
		psu3_raidtec16.addActionListener(backEventListener);
		psu3_raidtec16.setIcon(psu_raidtec16_icon);
		psu3_raidtec16.setSize(psu16_dim);
		psu3_raidtec16.setMaximumSize(psu16_dim);
		psu3_raidtec16.setMinimumSize(psu16_dim);

		// Shared size constants; fans take their bounds from fan16_dim, PBMs from pbm16_dim and
		// the ethernet module from eth16_dim.
		Dimension pbm16_dim = new Dimension(120, 40);
		Dimension fan16_dim = new Dimension(113, 36);
		Dimension eth16_dim = new Dimension(100, 40);
		fan1_raidtec16.setForeground(Color.white);
		fan1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Same word-space-number pattern as the PSUs; the parsed number is reduced by one to form
		// fan_index.
		fan1_raidtec16.setActionCommand(res.getString("Fan") + " 1");
		fan1_raidtec16.addActionListener(backEventListener);
		fan1_raidtec16.setIcon(fan_raidtec16_icon);
		fan1_raidtec16.setSize(pbm16_dim);
		fan1_raidtec16.setMaximumSize(fan16_dim);
		fan1_raidtec16.setMinimumSize(fan16_dim);

		fan2_raidtec16.setForeground(Color.white);
		fan2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		fan2_raidtec16.setActionCommand(res.getString("Fan") + " 2");
		fan2_raidtec16.addActionListener(backEventListener);
		fan2_raidtec16.setIcon(fan_raidtec16_icon);
		fan2_raidtec16.setSize(pbm16_dim);
		fan2_raidtec16.setMaximumSize(fan16_dim);
		fan2_raidtec16.setMinimumSize(fan16_dim);

		fan3_raidtec16.setForeground(Color.white);
		fan3_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		fan3_raidtec16.setActionCommand(res.getString("Fan") + " 3");
		fan3_raidtec16.addActionListener(backEventListener);
		fan3_raidtec16.setIcon(fan_raidtec16_icon);
		fan3_raidtec16.setSize(pbm16_dim);
		fan3_raidtec16.setMaximumSize(fan16_dim);
		fan3_raidtec16.setMinimumSize(fan16_dim);

		// Port widths differ per port (45, 35, 34 and 56 pixels), and each label is pinned to its
		// width so the four images line up with the 170-pixel controller strip.
		Dimension ctrlPort1Dim = new Dimension(45, 20);
		Dimension ctrlPort2Dim = new Dimension(35, 20);
		Dimension ctrlPort3Dim = new Dimension(34, 20);
		Dimension ctrlPort4Dim = new Dimension(56, 20);
		Dimension ctrl16_dim = new Dimension(170, 20);
		ctrl1port1_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port1_16_label.setMaximumSize(ctrlPort1Dim);
		ctrl1port1_16_label.setMinimumSize(ctrlPort1Dim);
		ctrl1port1_16_label.setPreferredSize(ctrlPort1Dim);
		ctrl1port1_16_label.setIcon(ctrlport1_16_icon);

		ctrl1port2_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port2_16_label.setMaximumSize(ctrlPort2Dim);
		ctrl1port2_16_label.setMinimumSize(ctrlPort2Dim);
		ctrl1port2_16_label.setPreferredSize(ctrlPort2Dim);
		ctrl1port2_16_label.setIcon(ctrlport2_16_icon);

		ctrl1port3_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port3_16_label.setMaximumSize(ctrlPort3Dim);
		ctrl1port3_16_label.setMinimumSize(ctrlPort3Dim);
		ctrl1port3_16_label.setPreferredSize(ctrlPort3Dim);
		ctrl1port3_16_label.setIcon(ctrlport3_16_icon);

		ctrl1port4_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl1port4_16_label.setMaximumSize(ctrlPort4Dim);
		ctrl1port4_16_label.setMinimumSize(ctrlPort4Dim);
		ctrl1port4_16_label.setPreferredSize(ctrlPort4Dim);
		ctrl1port4_16_label.setIcon(ctrlport4_16_icon);

		// Controller buttons have no icon of their own; what shows is the panel of port labels
		// added to them below.
		ctrl1_raidtec16.setFocusable(true);
		ctrl1_raidtec16.setForeground(Color.white);
		ctrl1_raidtec16.setActionCommand(res.getString("Controller") + " 1");
		ctrl1_raidtec16.setPreferredSize(ctrl16_dim);
		ctrl1_raidtec16.setMaximumSize(ctrl16_dim);
		ctrl1_raidtec16.setMinimumSize(ctrl16_dim);
		ctrl1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		ctrl1panel.setLayout(new GridBagLayout());
		ctrl1panel.setFocusable(true);
		// Ports 1 to 4 sit in columns 0 to 3 of a single row inside the controller panel.
		ctrl1panel.add(ctrl1port1_16_label, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port2_16_label, new GridBagConstraints(
				1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port3_16_label, new GridBagConstraints(
				2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1panel.add(ctrl1port4_16_label, new GridBagConstraints(
				3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl1_raidtec16.add(ctrl1panel);
		// Added after the port panel so a click anywhere on the controller image issues the
		// "Controller 1" command.
		ctrl1_raidtec16.addActionListener(backEventListener);

		ctrl2port1_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port1_16_label.setMaximumSize(ctrlPort1Dim);
		ctrl2port1_16_label.setMinimumSize(ctrlPort1Dim);
		ctrl2port1_16_label.setPreferredSize(ctrlPort1Dim);
		ctrl2port1_16_label.setIcon(ctrlport1_16_icon);

		ctrl2port2_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port2_16_label.setMaximumSize(ctrlPort2Dim);
		ctrl2port2_16_label.setMinimumSize(ctrlPort2Dim);
		ctrl2port2_16_label.setPreferredSize(ctrlPort2Dim);
		ctrl2port2_16_label.setIcon(ctrlport2_16_icon);

		ctrl2port3_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port3_16_label.setMaximumSize(ctrlPort3Dim);
		ctrl2port3_16_label.setMinimumSize(ctrlPort3Dim);
		ctrl2port3_16_label.setPreferredSize(ctrlPort3Dim);
		ctrl2port3_16_label.setIcon(ctrlport3_16_icon);

		ctrl2port4_16_label.setBorder(BorderFactory.createEmptyBorder());
		ctrl2port4_16_label.setMaximumSize(ctrlPort4Dim);
		ctrl2port4_16_label.setMinimumSize(ctrlPort4Dim);
		ctrl2port4_16_label.setPreferredSize(ctrlPort4Dim);
		ctrl2port4_16_label.setIcon(ctrlport4_16_icon);

		ctrl2_raidtec16.setFocusable(true);
		ctrl2_raidtec16.setForeground(Color.white);
		// "Controller 2" becomes index 1 in back_actionPerformed, which is matched against slot_id
		// 1.
		ctrl2_raidtec16.setActionCommand(res.getString("Controller") + " 2");
		ctrl2_raidtec16.setPreferredSize(ctrl16_dim);
		ctrl2_raidtec16.setMaximumSize(ctrl16_dim);
		ctrl2_raidtec16.setMinimumSize(ctrl16_dim);
		ctrl2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		ctrl2panel.setLayout(new GridBagLayout());
		ctrl2panel.add(ctrl2port1_16_label, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port2_16_label, new GridBagConstraints(
				1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port3_16_label, new GridBagConstraints(
				2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2panel.add(ctrl2port4_16_label, new GridBagConstraints(
				3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		ctrl2_raidtec16.add(ctrl2panel);
		ctrl2_raidtec16.addActionListener(backEventListener);

		// Strips are 240 by 15 and fill horizontally across both controller columns.
		Dimension metal_dim = new Dimension(240, 15);
		metalwork1.setForeground(Color.white);
		metalwork1.setMaximumSize(metal_dim);
		metalwork1.setMinimumSize(metal_dim);
		metalwork1.setBorder(BorderFactory.createEmptyBorder());
		metalwork1.setIcon(metalwork_icon);
		metalwork1.setDisabledIcon(metalwork_icon);
		metalwork1.setEnabled(false);
		metalwork2.setForeground(Color.white);
		metalwork2.setMaximumSize(metal_dim);
		metalwork2.setMinimumSize(metal_dim);
		metalwork2.setBorder(BorderFactory.createEmptyBorder());
		metalwork2.setIcon(metalwork_icon);
		metalwork2.setDisabledIcon(metalwork_icon);
		metalwork2.setEnabled(false);

		pbm1_raidtec16.setForeground(Color.white);
		pbm1_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// PBM numbers 1 and 2 map to pbm_index 0 and 1; while disabled the button paints
		// pbm_blank16_icon whatever its normal icon is.
		pbm1_raidtec16.setActionCommand(res.getString("PBM") + " 1");
		pbm1_raidtec16.addActionListener(backEventListener);
		pbm1_raidtec16.setIcon(pbm_blank16_icon);
		pbm1_raidtec16.setSize(pbm16_dim);
		pbm1_raidtec16.setMaximumSize(pbm16_dim);
		pbm1_raidtec16.setMinimumSize(pbm16_dim);
		pbm1_raidtec16.setDisabledIcon(pbm_blank16_icon);
		pbm1_raidtec16.setEnabled(false);

		pbm2_raidtec16.setForeground(Color.white);
		pbm2_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		pbm2_raidtec16.setActionCommand(res.getString("PBM") + " 2");
		pbm2_raidtec16.addActionListener(backEventListener);
		pbm2_raidtec16.setIcon(pbm_blank16_icon);
		pbm2_raidtec16.setSize(pbm16_dim);
		pbm2_raidtec16.setMaximumSize(pbm16_dim);
		pbm2_raidtec16.setMinimumSize(pbm16_dim);
		pbm2_raidtec16.setDisabledIcon(pbm_blank16_icon);
		pbm2_raidtec16.setEnabled(false);

		eth_raidtec16.setForeground(Color.white);
		eth_raidtec16.setBorder(BorderFactory.createEmptyBorder());
		// Uses the same word-space-number pattern, although no branch of back_actionPerformed
		// matches the "ETH" prefix.
		eth_raidtec16.setActionCommand(res.getString("ETH") + " 1");
		eth_raidtec16.addActionListener(backEventListener);
		eth_raidtec16.setIcon(eth_raidtec16_icon);
		eth_raidtec16.setDisabledIcon(eth_raidtec16_icon);
		eth_raidtec16.setSize(eth16_dim);
		eth_raidtec16.setMaximumSize(eth16_dim);
		eth_raidtec16.setMinimumSize(eth16_dim);
		eth_raidtec16.setEnabled(false);

		// PSUs stack vertically in column 0 of psuPanel, which spans six rows of the back panel on
		// the left.
		psuPanel.add(psu1_raidtec16, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu2_raidtec16, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		psuPanel.add(psu3_raidtec16, new GridBagConstraints(
				0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Raidtec16backPanel.add(psuPanel, new GridBagConstraints(
				0, 0, 1, 6, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Fans run in one row across columns 1 and 2 of the back panel, row 0.
		fanpanel.add(fan1_raidtec16, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		fanpanel.add(fan2_raidtec16, new GridBagConstraints(
				1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		fanpanel.add(fan3_raidtec16, new GridBagConstraints(
				2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Raidtec16backPanel.add(fanpanel, new GridBagConstraints(
				1, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Row order in columns 1 to 2 is: fans (0), PBMs and ethernet (1), metalwork (2),
		// controllers side by side (3), metalwork (4).
		Raidtec16backPanel.add(metalwork1, new GridBagConstraints(
				1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Controllers get zero weights so their fixed 170-pixel width is not stretched by spare
		// space.
		Raidtec16backPanel.add(ctrl1_raidtec16, new GridBagConstraints(
				1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Raidtec16backPanel.add(ctrl2_raidtec16, new GridBagConstraints(
				2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Raidtec16backPanel.add(metalwork2, new GridBagConstraints(
				1, 4, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pbmethpanel.add(pbm1_raidtec16, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pbmethpanel.add(pbm2_raidtec16, new GridBagConstraints(
				1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pbmethpanel.add(eth_raidtec16, new GridBagConstraints(
				2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// PBM 1, PBM 2 and the ethernet module share one row in row 1 of the back panel.
		Raidtec16backPanel.add(pbmethpanel, new GridBagConstraints(
				1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The whole back panel is added to this panel as its only child.
		add(Raidtec16backPanel, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Shows text for one component: it takes the action command (or the remembered one on a null
	 * event), picks the matching table query, and writes Status and PortStatus.
	 */
	void back_actionPerformed(ActionEvent e) {
		// Single-space indent put in front of every line written to the panes.
		String spaces = " ";
		try {
			con = AppSettings.con;
			String button = "";
			// DisplayCurrentEnclosureInfo passes null so the last selection is shown again after
			// the icons refresh; a real click replaces the remembered command.
			if (e != null) {
				button = e.getActionCommand();
				lastButtonPressed = button;
			} else {
				button = lastButtonPressed;
			}
	
			// Controllers hide both panes, PBMs show both, and every other command, including the
			// buzzer, shows only the main status pane.
			if (button.startsWith(res.getString("Controller"))) {
				portStatusScrollPane.setVisible(false);
				statusScrollPane.setVisible(false);
			} else if (button.startsWith(res.getString("PBM")) ) {
				portStatusScrollPane.setVisible(true);
				statusScrollPane.setVisible(true);
			} else {
				portStatusScrollPane.setVisible(false);
				statusScrollPane.setVisible(true);
			}
			// Each prefix check below first requires the command to be longer than the prefix, so
			// substring cannot throw and an empty command matches no prefix branch.
			int button_length = button.length();
			String psuString = res.getString("PSU");
			// The prefix checks are separate ifs, not an else-if chain, so a command matching two
			// prefixes would run both branches in turn.
			if (button_length > psuString.length()
					&& button.substring(0, psuString.length()).equals(psuString)) {
				// PSU numbers are not shifted; "PSU 2" binds psu_index 2, matching the 1-to-3
				// psu_index used when the icons are set. A non-numeric suffix throws and is
				// reported by the outer catch.
				int index = Integer.parseInt(button.substring(psuString.length() + 1));
				
				// No null check here, so PrepStmts must already have run.
				psuInfoQuery.clearParameters();
				psuInfoQuery.setInt(1, index);
				psuInfoQuery.setString(2, this.selected_enclosure_unique);
				psuInfoQuery.setString(3, this.selected_san_wwn);
				ResultSet psuInfo = psuInfoQuery.executeQuery();
				if (psuInfo.first()) {
					int state = psuInfo.getInt("state");
					int ac_fail = psuInfo.getInt("ac_fail");
					int dc_fail = psuInfo.getInt("dc_fail");
					// States 0 and 5 both mean not inserted, 1 is normal, 3 and 7 have their own
					// text, and any other value shows unknown.
					switch (state) {
					case 0:
					case 5:
						Status.setText(spaces + psuString + " " + index + res.getString("not_inserted"));
						break;
					case 1:
						Status.setText(spaces + psuString + " " + index + res.getString("operating_normally"));
						break;
					// State 2 is split by the AC and DC flags: AC 0 with DC 1 is a DC failure, AC
					// 1 with DC 0 is an AC failure, equal flags show not responding, and any other
					// pair leaves Status unchanged.
					case 2:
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
					case 3:
						Status.setText(spaces + psuString + " " + index + res.getString("not_del_cur"));
						break;
					case 7:
						Status.setText(spaces + res.getString("The_cable_from") + " " + psuString + " " + index + res.getString("not_installed"));
						break;
					default:
						Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
					}
				} else {
					// No PSU row for this index shows the unknown-state text rather than an error.
					Status.setText(spaces + psuString + " " + index + res.getString("state_unknown"));
				}
			}
			String fanString = res.getString("Fan");
			if (button_length > fanString.length()
					&& button.substring(0, fanString.length()).equals(fanString)) {
				// Fan numbers become zero-based, so "Fan 3" queries fan_index 2, and the text adds
				// one back when it shows the number.
				int index = Integer.parseInt(button.substring(fanString.length() + 1)) - 1;
				
				fanInfoQuery.clearParameters();
				fanInfoQuery.setInt(1, index);
				fanInfoQuery.setString(2, this.selected_enclosure_unique);
				fanInfoQuery.setString(3, this.selected_san_wwn);
				ResultSet fanInfo = fanInfoQuery.executeQuery();
				if (fanInfo.first()) {
					int state = fanInfo.getInt("state");
					// Only states 1, 3 and 7 have their own text; every other state falls to
					// unknown.
					switch (state) {
					case 1:
						Status.setText(spaces + fanString + " " + (index+1) + res.getString("operating_normally"));
						break;
					case 3:
						Status.setText(spaces + fanString + " " + (index+1) + res.getString("has_stopped_spinning"));
						break;
					case 7:
						Status.setText(spaces + res.getString("Fan_Cable_for") + " " + fanString + " " + (index+1) + res.getString("is_absent"));
						break;
					default:
						Status.setText(spaces + fanString + " " + (index+1) + res.getString("state_unknown"));
					}
				} else {
					Status.setText(spaces + fanString + " " + (index+1) + res.getString("state_unknown"));
				}
			}

			String pbmString = res.getString("PBM");
			if (button_length > pbmString.length()
					&& button.substring(0, pbmString.length()).equals(pbmString)) {
				// PBM numbers also become zero-based: "PBM 2" queries pbm_index 1.
				int index = Integer.parseInt(button.substring(pbmString.length() + 1)) - 1;
				
				pbmInfoQuery.clearParameters();
				pbmInfoQuery.setInt(1, index);
				pbmInfoQuery.setString(2, this.selected_enclosure_unique);
				pbmInfoQuery.setString(3, this.selected_san_wwn);
				ResultSet pbmInfo = pbmInfoQuery.executeQuery();
				if (pbmInfo.first()) {
					int state = pbmInfo.getInt("state");
					// State 1 is normal and 5 is not inserted; anything else shows status unknown.
					switch (state) {
					case 1:
						Status.setText(spaces + pbmString + " " + (index+1) + res.getString("operating_normally"));
						break;
					case 5:
						Status.setText(spaces + pbmString + " " + (index+1) + res.getString("not_inserted"));
						break;
					default:
						Status.setText(spaces + pbmString + " " + (index+1) + res.getString("status_unknown"));
					}
					
					// Prepared lazily, in case this branch runs before the first refresh has
					// prepared statements.
					if (this.enclIdQuery == null)
						PrepStmts();
					enclIdQuery.clearParameters();
					enclIdQuery.setString(1, this.selected_enclosure_unique);
					enclIdQuery.setString(2, this.selected_san_wwn);
					ResultSet Result = enclIdQuery.executeQuery();
					// If the Enclosure row is missing, pbm_no stays 0 and the division below
					// throws ArithmeticException, which the outer catch turns into the
					// error-retrieving-state text.
					int pbm_no = 0, target_no = 0;
					StringBuffer pbmStatus = new StringBuffer();
					if (Result.first()) {
						pbm_no = Result.getInt("pbm_no");
						target_no = Result.getInt("target_no");
					}
					
					// Each PBM owns an equal block of targets. With target_no 4 and pbm_no 2,
					// num_per_pbm is 2, so PBM 2 (index 1) starts at target_index 2 and its two
					// links are targets 2 and 3.
					int num_per_pbm = target_no / pbm_no;
					int target_index = num_per_pbm * index;
					// A PBM that is not inserted gets no link lines, so PortStatus is cleared to
					// empty.
					if (state != 5) {
						if (targetQuery == null)
							PrepStmts();
						targetQuery.clearParameters();
						targetQuery.setInt(1, target_index);
						targetQuery.setString(2, this.selected_enclosure_unique);
						targetQuery.setString(3, this.selected_san_wwn);
						ResultSet targetRs = targetQuery.executeQuery();
						if (targetRs.first()) {
							int target_state = targetRs.getInt("state");
							// Only states 1 and 5 write a line; any other target state adds just a
							// newline.
							switch (target_state) {
							case 1: // up
								pbmStatus.append(spaces + 
										res.getString("Link_to_Port")
										+ " " + ((target_index % num_per_pbm) + 1) + res.getString("is_up")
										);
								break;
							case 5: // down
								pbmStatus.append(spaces + 
										res.getString("Link_to_Port")
										+ " " + ((target_index % num_per_pbm) + 1) + res.getString("is_down")
										);
								break;
							}
							pbmStatus.append("\n");
						}
						
						// Exactly two consecutive targets are read per PBM, whatever num_per_pbm
						// is; target 3 in the example above is shown as port (3 % 2) + 1 = 2.
						target_index++;
						targetQuery.clearParameters();
						targetQuery.setInt(1, target_index);
						targetQuery.setString(2, this.selected_enclosure_unique);
						targetQuery.setString(3, this.selected_san_wwn);
						targetRs = targetQuery.executeQuery();
						if (targetRs.first()) {
							int target_state = targetRs.getInt("state");
							switch (target_state) {
							case 1: // up
								pbmStatus.append(spaces + res.getString("Link_to_Port")
										+ " " + ((target_index % num_per_pbm) + 1) + " " + res.getString("is_up")
										);
								break;
							case 5: // down
								pbmStatus.append(spaces + res.getString("Link_to_Port")
										+ " " + ((target_index % num_per_pbm) + 1) + " " + res.getString("is_down")
										);
								break;
							}
							pbmStatus.append("\n");
						}
					}
					// Written even when both target lookups found no row, leaving PortStatus
					// empty.
					PortStatus.setText(pbmStatus.toString());
				} else {
					Status.setText(spaces + pbmString + " " + (index+1) + res.getString("state_unknown"));
				}
			}
	
			String ctrlString = res.getString("Controller");
			if (button_length > ctrlString.length()
					&& button.substring(0, ctrlString.length()).equals(ctrlString)) {
				// Controller numbers become slot ids: "Controller 1" queries slot_id 0.
				int index = Integer.parseInt(button.substring(ctrlString.length() + 1)) - 1;
				// Defaults stay in place when no Controller row exists, so the text then shows an
				// empty cluster id, slot 0 (from -1 plus 1) and state -1.
				String controller_cluster_id = "";
				int slot_id = -1, state = -1;
				String firmware = "", controller_serial_number = "";
				int cache_size = -1;
				String uptime_string = "", model_name = "";
				
				if (this.ctrlInfoQuery == null)
					PrepStmts();
				ctrlInfoQuery.clearParameters();
				ctrlInfoQuery.setInt(1, index);
				ctrlInfoQuery.setString(2, this.selected_san_wwn);
				ResultSet ctrlInfo = ctrlInfoQuery.executeQuery();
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
				// Four lines are built: cluster id, slot shown one-based, the raw numeric state,
				// and firmware; the other columns read above are not shown.
				StringBuffer sb = new StringBuffer();
				sb.append(spaces);
				sb.append(res.getString("Controller_Cluster_Id"));
				sb.append(" : ");
				sb.append(controller_cluster_id);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Controller_Slot"));
				sb.append(" : ");
				sb.append(slot_id + 1);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Controller_State"));
				sb.append(" : ");
				sb.append(state);
				sb.append("\n");
				sb.append(spaces);
				sb.append(res.getString("Firmware_Revision"));
				sb.append(" : ");
				sb.append(firmware);
				
				Status.setText(sb.toString());
				
				if (portQuery == null)
					PrepStmts();
				portQuery.clearParameters();
				// Ports are looked up by the cluster id just read; with no controller row this
				// binds the empty default.
				portQuery.setString(1, controller_cluster_id);
				portQuery.setString(2, this.selected_san_wwn);
				ResultSet portInfo = portQuery.executeQuery();
				// Cleared first, so a controller with no port rows leaves PortStatus empty.
				PortStatus.setText("");
				sb.setLength(0);
				while (portInfo.next()) {
					// port_id is zero-based in the table and shown one-based.
					int port_id = portInfo.getInt("port_id") + 1;
					sb.append(spaces);
					int port_state = portInfo.getInt("port_state");
					// the right nibble of the port state holds the link type
					short type = Convert.getrightnibble((short) port_state);
					// A second indent is appended, so each port line starts with two spaces.
					sb.append(spaces);
					// 128 is the only value treated as down; any other value is up and its link
					// type comes from the low nibble.
					if (port_state == 128)
						sb.append(res.getString("Link_to_Port") + " " + port_id + res.getString("is_down") );
					else {
						sb.append(res.getString("Link_to_Port") + " " + port_id + res.getString("is_up") + " ");
						// Low-nibble values 1 to 4 name the topology in parentheses; any other
						// value appends the N_A text without parentheses.
						switch (type) {
						case 1:
							sb.append("(" + res.getString("Private_Loop") + ").");
							break;
						case 2:
							sb.append("(" + res.getString("Public_loop") + ").");
							break;
						case 3:
							sb.append("(" + res.getString("Point_to_Point") + ").");
							break;
						case 4:
							sb.append("(" + res.getString("Fabric_mode") + ").");
							break;
						default:
							sb.append(res.getString("N_A"));
							break;
						}
					}
					sb.append("\n");
					// The pane is rewritten on every row with the text up to the last newline, so
					// after the loop it holds all lines without a trailing newline.
					PortStatus.setText(sb.substring(0, sb.lastIndexOf("\n")));
				}
			}
	
			// Unlike the other components, the buzzer command must equal the resource word
			// exactly, with no number after it.
			if (button.equals(res.getString("Buzzer"))) {
				boolean muted = false;
				boolean cur_sounding = false;
	
				// A separate try keeps buzzer failures inside this branch, so they show the
				// buzzer-unknown text instead of the general error.
				try {
					if (this.buzzerQuery == null)
						PrepStmts();
					buzzerQuery.clearParameters();
					buzzerQuery.setString(1, this.selected_enclosure_unique);
					buzzerQuery.setString(2, this.selected_san_wwn);
					ResultSet bzrRs = buzzerQuery.executeQuery();
					if (bzrRs.first()) {
						muted = bzrRs.getBoolean("muted");
						cur_sounding = bzrRs.getBoolean("cur_sound");
						StringBuffer sb = new StringBuffer();
						// Set first as a fallback; it stays only when the buffer below ends up
						// empty, that is, when the buzzer is neither muted nor sounding and there
						// is no log row.
						Status.setText(spaces	+ res.getString("Buzzer_enabled"));
						// Muted wins over sounding: a muted buzzer never gets the sounding line.
						if (muted) {
							sb.append(spaces + res.getString("Buzzer_disabled"));
							sb.append("\n");
						} else if (cur_sounding) {
							sb.append(spaces + res.getString("Buzzer_sounding"));
						}
	
						// check log
						if (this.logQuery == null)
							PrepStmts();
						logQuery.clearParameters();
						logQuery.setString(1, this.selected_enclosure_unique);
						logQuery.setString(2, this.selected_san_wwn);
						ResultSet logRs = logQuery.executeQuery();
						// With a log row the buffer gains two count lines, each preceded by a
						// newline. For example, unmuted and silent with 3 total and 1 active
						// events, Status becomes a blank first line followed by both counts.
						if (logRs.first()) {
							int total_events = logRs.getInt("total_events");
							int active_events = logRs.getInt("active_events");
							sb.append("\n");
							sb.append(spaces + res.getString("Number_Events_Log") + " : "+ total_events);
							sb.append("\n");
							sb.append(spaces + res.getString("Number_Active_Events_Log") + " : "+ active_events);
						}
						if (sb.length() > 0)
							Status.setText(sb.toString());
					} else {
						Status.setText(spaces + res.getString("Buzzer_status_unknown"));
					}
				} catch (Exception ex) {
					Status.setText(spaces + res.getString("Buzzer_status_unknown"));
					Convert.DisplayStackTrace(ex);
				}
			}
		}catch(Exception exception) {
			String msg = exception.getMessage();
			// Only this exact driver message causes the statements to be prepared again on
			// AppSettings.con; any other message just logs and shows the error text.
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			Status.setText(spaces + res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}
	
	/**
	 * Refreshes every icon for one enclosure, raises an error dialog if needed, then re-shows the
	 * text of the last clicked component. It needs PrepStmts to have run, because several
	 * statements here are used without a null check.
	 */
	void DisplayCurrentEnclosureInfo(String san_wwn,
			String enclosure_unique) {
		// Stored before any query so the back_actionPerformed call at the end reads the new
		// enclosure even if a query here fails.
		selected_san_wwn = san_wwn;
		selected_enclosure_unique = enclosure_unique;
	
		// Set once a failure is found anywhere in the refresh; it is checked only after all the
		// steps, so later sections still run after an earlier one fails.
		int num_rows = 0;
		boolean error_flag = false;
		try {
			
			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, selected_enclosure_unique);
			enclInfoQuery.setString(2, san_wwn);
			ResultSet enclosureInfo = enclInfoQuery.executeQuery();
	
			// Without an Enclosure row nothing is repainted and the refresh counts as failed.
			if (enclosureInfo.next()) {
				// These two values are read and discarded.
				enclosureInfo.getString("enclosure_vendor_id");
				enclosureInfo.getString("product_identification");
				num_rows = 0;
	
				psuQuery.clearParameters();
				psuQuery.setString(1, selected_enclosure_unique);
				psuQuery.setString(2, san_wwn);
				ResultSet psuInfo = psuQuery.executeQuery();
				// Counts rows by moving to the last one and reading its number, then rewinds so
				// the while(next()) loop sees every row; this relies on the scroll-insensitive
				// result type.
				psuInfo.last(); // moves cursor to the last row
				num_rows = psuInfo.getRow();
				psuInfo.beforeFirst();
	
				// No PSU rows is a failure only when the enclosure reports psu_no above 0; in
				// either case all three PSUs go back to the normal image.
				if ((num_rows == 0)) {
					int psu_no = enclosureInfo.getInt("psu_no");
					if (psu_no > 0)
						error_flag = true;
					psu1_raidtec16.setIcon(psu_raidtec16_icon);
					psu2_raidtec16.setIcon(psu_raidtec16_icon);
					psu3_raidtec16.setIcon(psu_raidtec16_icon);
				} else {
					int state = -1, i = -1;
					try {
						while (psuInfo.next()) {
							state = psuInfo.getInt("state");
							i = psuInfo.getInt("psu_index");
							ImageIcon newPsuIcon;
							// Only state 1 gives the normal image; 0, 3, 7 and every other value
							// give the bad image.
							switch (state) {
								case 0: // removed
								case 3: // diagnostic_failure_detected
								case 7: // cable_absent
									newPsuIcon = psubad_raidtec16_icon;
									break;
								case 1: // operational:
									newPsuIcon = psu_raidtec16_icon;
									break;
								default:
									newPsuIcon = psubad_raidtec16_icon;
									break;
							}
							// psu_index is one-based here (1 to 3); rows with any other index are
							// ignored.
							switch (i) {
							case 1:
								psu1_raidtec16.setIcon(newPsuIcon);
								break;
							case 2:
								psu2_raidtec16.setIcon(newPsuIcon);
								break;
							case 3:
								psu3_raidtec16.setIcon(newPsuIcon);
								break;
							}
						}
					} catch (Exception e) {
						String msg = e.getMessage();
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						error_flag = true;
						psu1_raidtec16.setIcon(psu_raidtec16_icon);
						psu2_raidtec16.setIcon(psu_raidtec16_icon);
						psu3_raidtec16.setIcon(psu_raidtec16_icon);
					}
				}
	
				num_rows = 0;
				fanQuery.clearParameters();
				fanQuery.setString(1, enclosure_unique);
				fanQuery.setString(2, san_wwn);
				ResultSet fanInfo = fanQuery.executeQuery();
				fanInfo.last(); // moves cursor to the last row
				num_rows = fanInfo.getRow();
				fanInfo.beforeFirst();
	
				// No fan rows shows all three fans as bad, and counts as a failure only when
				// fan_no is above 0.
				if (num_rows == 0) {
					int fan_no = enclosureInfo.getInt("fan_no");
					if (fan_no > 0)
						error_flag = true;
					fan1_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan2_raidtec16.setIcon(fanbad_raidtec16_icon);
					fan3_raidtec16.setIcon(fanbad_raidtec16_icon);
				} else {
					int state = -1, i = -1;
					try {
						while (fanInfo.next()) {
							state = fanInfo.getInt("state");
							i = fanInfo.getInt("fan_index");
							ImageIcon newfanIcon;
							switch (state) {
								case 0: // removed
								case 3: // diagnostic_failure_detected
								case 7: // cable_absent
									newfanIcon = fanbad_raidtec16_icon;
									break;
								case 1: // operational:
									newfanIcon = fan_raidtec16_icon;
									break;
								default:
									newfanIcon = fanbad_raidtec16_icon;
									break;
							}
							// fan_index is zero-based here (0 to 2), unlike psu_index.
							switch (i) {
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
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						
						error_flag = true;
						fan1_raidtec16.setIcon(fan_raidtec16_icon);
						fan2_raidtec16.setIcon(fan_raidtec16_icon);
						fan3_raidtec16.setIcon(fan_raidtec16_icon);
					}
				}
	
				num_rows = 0;
				pbmQuery.clearParameters();
				pbmQuery.setString(1, enclosure_unique);
				pbmQuery.setString(2, san_wwn);
				ResultSet pbmInfo = pbmQuery.executeQuery();
				pbmInfo.last(); // moves cursor to the last row
				num_rows = pbmInfo.getRow();
				pbmInfo.beforeFirst();
	
				// No PBM rows sets the normal image, but the buttons stay disabled and so keep
				// painting their blank disabled icon.
				if (num_rows == 0) {
					int pbm_no = enclosureInfo.getInt("pbm_no");
					if (pbm_no > 0)
						error_flag = true;
					pbm1_raidtec16.setIcon(pbm_raidtec16_icon);
					pbm2_raidtec16.setIcon(pbm_raidtec16_icon);
				} else {
					int state = -1, i = -1;
					try {
						// Each PBM row repeats the Enclosure lookup and reads its own two targets
						// to choose one of the link-state images.
						while (pbmInfo.next()) {
							state = pbmInfo.getInt("state");
							i = pbmInfo.getInt("pbm_index");
							boolean target1 = false;
							boolean target2 = false;
							// get target states
							// get target no
							if (enclIdQuery == null)
								PrepStmts();
							enclIdQuery.clearParameters();
							enclIdQuery.setString(1, enclosure_unique);
							enclIdQuery.setString(2, san_wwn);
							ResultSet Result = enclIdQuery.executeQuery();
							int pbm_no = 0, target_no = 0;
							if (Result.first()) {
								pbm_no = Result.getInt("pbm_no");
								target_no = Result.getInt("target_no");
							}
	
							// Same block arithmetic as in back_actionPerformed; a pbm_no of 0
							// throws here, is caught below, and the refresh is marked as failed.
							int num_per_pbm = target_no / pbm_no;
							int target_index = num_per_pbm * i;
							if (targetQuery == null)
								PrepStmts();
							targetQuery.clearParameters();
							targetQuery.setInt(1, target_index);
							targetQuery.setString(2, enclosure_unique);
							targetQuery.setString(3, san_wwn);
							ResultSet targetRs = targetQuery.executeQuery();
							// Only state 1 marks a link up; any other state, or a missing row,
							// leaves it false.
							if (targetRs.first()) {
								int target_state = targetRs
										.getInt("state");
								switch (target_state) {
								case 1: //up
									target1 = true;
									break;
								case 5: //down
									target1 = false;
									break;
								}
							}
							target_index++;
							targetQuery.clearParameters();
							targetQuery.setInt(1, target_index);
							targetQuery.setString(2, enclosure_unique);
							targetQuery.setString(3, san_wwn);
							targetRs = targetQuery.executeQuery();
							if (targetRs.first()) {
								int target_state = targetRs
										.getInt("state");
								switch (target_state) {
								case 1: //up
									target2 = true;
									break;
								case 5: //down
									target2 = false;
									break;
								}
							}
	
							ImageIcon newpbmIcon;
							// An operational PBM shows its two links in order. For example, target
							// 1 up and target 2 down gives pbm_up_down; every other PBM state
							// gives the bad image.
							switch (state) {
								case 1: // operational
									newpbmIcon = pbm_raidtec16_icon;
									if (target1)
										if (target2)
											newpbmIcon = pbm_up_up_raidtec16_icon;
										else
											newpbmIcon = pbm_up_down_raidtec16_icon;
									else if (target2)
										newpbmIcon = pbm_down_up_raidtec16_icon;
									else
										newpbmIcon = pbm_down_down_raidtec16_icon;
									break;
								case 5: // not in use
									newpbmIcon = pbmbad_raidtec16_icon;
									break;
								default:
									newpbmIcon = pbmbad_raidtec16_icon;
									break;
							}
							// Finding a row enables that PBM button so clicks reach it and its
							// normal icon shows; nothing in this class disables it again.
							switch (i) {
							case 0:
								pbm1_raidtec16.setIcon(newpbmIcon);
								pbm1_raidtec16.setEnabled(true);
								break;
							case 1:
								pbm2_raidtec16.setIcon(newpbmIcon);
								pbm2_raidtec16.setEnabled(true);
								break;
							}
						}
					} catch (Exception e) {
						String msg = e.getMessage();
						if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						error_flag = true;
					}
				}
	
				num_rows = 0;
				// set buzzer icon
				if (this.buzzerQuery == null)
					PrepStmts();
				buzzerQuery.clearParameters();
				buzzerQuery.setString(1, enclosure_unique);
				buzzerQuery.setString(2, san_wwn);
				ResultSet bzrRs = buzzerQuery.executeQuery();
				if (bzrRs.first()) {
					boolean bzr_muted = bzrRs.getBoolean("muted");
					if (bzr_muted)
						this.buzzerButton.setIcon(buzzerMutedIcon);
					else
						this.buzzerButton.setIcon(buzzerIcon);
					// check if the buzzer is sounding
					boolean bzr_sound = bzrRs.getBoolean("cur_sound");
					if (bzr_sound)
						this.buzzerButton.setIcon(buzzerSoundingIcon);
				} else
					this.buzzerButton.setIcon(buzzerMutedIcon);
	
				// check ETH status: for EAM or SCSI-SATA connections the ethernet
				// port is shown as up when an EAM is found for this enclosure.
				if (this.eamLocQuery == null)
					PrepStmts();
				eamLocQuery.clearParameters();
				eamLocQuery.setString(1, enclosure_unique);
				// The enclosure key is bound twice, once for the EAM table and once for the
				// Controller table of the join.
				eamLocQuery.setString(2, enclosure_unique);
				eamLocQuery.setString(3, san_wwn);
				ResultSet eamRs = eamLocQuery.executeQuery();
				String conType = "";
				// A failure here only logs and leaves conType empty, so the ethernet icon keeps
				// its previous image.
				try {
					if (this.conStateQuery == null)
						PrepStmts();
					conStateQuery.clearParameters();
					conStateQuery.setString(1, san_wwn);
					ResultSet conRs = conStateQuery.executeQuery();
					if (conRs.first()) {
						conType = conRs.getString("connection_type");
					}
				} catch (Exception ex) {
					Convert.DisplayStackTrace(ex);
				}
	
				// Only connection types ending in EAM or SCSI-SATA update the ethernet icon; for
				// others it stays as it was. A SQL NULL type gives a null string, and trim then
				// throws into the outer catch.
				if (conType.trim().endsWith("EAM") || conType.trim().endsWith("SCSI-SATA")) {
					if (eamRs.first()) {
						this.eth_raidtec16.setIcon(eth_raidtec16_up_icon);
						this.eth_raidtec16.setDisabledIcon(eth_raidtec16_up_icon);
					} else {
						this.eth_raidtec16.setIcon(eth_raidtec16_icon);
						this.eth_raidtec16.setDisabledIcon(eth_raidtec16_icon);
					}
				}
	
				// ctrl stuff
				if (this.ctrlQuery == null)
					PrepStmts();
				ctrlQuery.clearParameters();
				ctrlQuery.setString(1, san_wwn);
				ResultSet ctrlInfo = ctrlQuery.executeQuery();
				// Counts controller rows the same way as the PSUs, by moving to the last row.
				ctrlInfo.last(); // moves cursor to the last row
				num_rows = ctrlInfo.getRow();
	
				// With no controllers, all eight ports show none and both buttons are disabled; no
				// other path disables them.
				if (num_rows == 0) { // no controllers are present
					this.ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
					this.ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
					this.ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
					this.ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
					this.ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
					this.ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
					this.ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
					this.ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
					this.ctrl1_raidtec16.setEnabled(false);
					this.ctrl2_raidtec16.setEnabled(false);
				}
	
				ctrlInfo.beforeFirst();
				boolean slot1 = false, slot2 = false;
				// Rows come ordered by slot_id; slot 0 drives controller 1 and slot 1 drives
				// controller 2, and rows with any other slot only trigger the reset checks below.
				while (ctrlInfo.next()) {
					boolean port1 = false, port2 = false, port3 = false, port4 = false;
					int slot_id = ctrlInfo.getInt("slot_id");
					String cluster_id = ctrlInfo.getString("controller_cluster_id");
	
					if (this.portStateQuery == null)
						PrepStmts();
					portStateQuery.clearParameters();
					portStateQuery.setString(1, cluster_id);
					portStateQuery.setString(2, san_wwn);
					ResultSet portRs = portStateQuery.executeQuery();
					int port = -1, port_state = -1;
					short leftnibble = -1;
					short[] bits = null;
					switch (slot_id) {
					case 0:
						this.ctrl1_raidtec16.setEnabled(true);
						// Each port row sets down for state 128 and up otherwise, and records that
						// port id 0 to 3 was seen.
						while (portRs.next()) {
							port = portRs.getInt("port_id");
							port_state = portRs.getInt("port_state");
							switch (port) {
							case 0:
								port1 = true;
								if (port_state == 128)
									this.ctrl1port1_16_label.setIcon(ctrlport1_down_16_icon);
								else
									this.ctrl1port1_16_label.setIcon(ctrlport1_up_16_icon);
								break;
							case 1:
								port2 = true;
								if (port_state == 128)
									this.ctrl1port2_16_label.setIcon(ctrlport2_down_16_icon);
								else
									this.ctrl1port2_16_label.setIcon(ctrlport2_up_16_icon);
								break;
							case 2:
								port3 = true;
								if (port_state == 128)
									this.ctrl1port3_16_label.setIcon(ctrlport3_down_16_icon);
								else
									this.ctrl1port3_16_label.setIcon(ctrlport3_up_16_icon);
								break;
							case 3:
								port4 = true;
								if (port_state == 128)
									this.ctrl1port4_16_label.setIcon(ctrlport4_down_16_icon);
								else
									this.ctrl1port4_16_label.setIcon(ctrlport4_up_16_icon);
								break;
							}
						}
						slot1 = true;
	
						// Ports with no row for this controller show the none image.
						if (!port1)
							this.ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
						if (!port2)
							this.ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
						if (!port3)
							this.ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
						if (!port4)
							this.ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
	
						break;
					case 1:
						this.ctrl2_raidtec16.setEnabled(true);
						// get my ports
						// update each port with status
						while (portRs.next()) {
							port = portRs.getInt("port_id");
							port_state = portRs.getInt("port_state");
	
							switch (port) {
							case 0:
								port1 = true;
								if (port_state == 128)
									this.ctrl2port1_16_label.setIcon(ctrlport1_down_16_icon);
								else
									this.ctrl2port1_16_label.setIcon(ctrlport1_up_16_icon);
								break;
							case 1:
								port2 = true;
								if (port_state == 128)
									this.ctrl2port2_16_label.setIcon(ctrlport2_down_16_icon);
								else
									this.ctrl2port2_16_label.setIcon(ctrlport2_up_16_icon);
								break;
	
							case 2:
								port3 = true;
								if (port_state == 128)
									this.ctrl2port3_16_label.setIcon(ctrlport3_down_16_icon);
								else
									this.ctrl2port3_16_label.setIcon(ctrlport3_up_16_icon);
								break;
							case 3:
								port4 = true;
								if (port_state == 128)
									this.ctrl2port4_16_label.setIcon(ctrlport4_down_16_icon);
								else
									this.ctrl2port4_16_label.setIcon(ctrlport4_up_16_icon);
								break;
							}
						} // while
						if (!port1)
							this.ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
						if (!port2)
							this.ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
						if (!port3)
							this.ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
						if (!port4)
							this.ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
						slot2 = true;
					}
					// Runs after every controller row, so a slot not yet reached is reset to none.
					// With rows for slots 0 and 1, controller 2 is blanked after the first row and
					// then painted by the second; with only slot 1, controller 1 stays none.
					if (!slot1) {
						this.ctrl1port1_16_label.setIcon(ctrlport1_none_16_icon);
						this.ctrl1port2_16_label.setIcon(ctrlport2_none_16_icon);
						this.ctrl1port3_16_label.setIcon(ctrlport3_none_16_icon);
						this.ctrl1port4_16_label.setIcon(ctrlport4_none_16_icon);
					}
					if (!slot2) {
						this.ctrl2port1_16_label.setIcon(ctrlport1_none_16_icon);
						this.ctrl2port2_16_label.setIcon(ctrlport2_none_16_icon);
						this.ctrl2port3_16_label.setIcon(ctrlport3_none_16_icon);
						this.ctrl2port4_16_label.setIcon(ctrlport4_none_16_icon);
					}
				}// get ctrlinfo loop
			} else {
				// A missing Enclosure row counts as a failure.
				error_flag = true;
			}
		} catch (Exception sqlException) {
			// Any uncaught failure above ends the refresh; the statements are prepared again only
			// for this exact closed-connection message.
			String msg = sqlException.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			Convert.DisplayStackTrace(sqlException);
			error_flag = true;
		}
	
		// The dialog appears only on the first failure of a run. Three failing refreshes in a row
		// show one dialog, the next good refresh clears the status bar, and a later failure shows
		// it again. AppSettings.currentFrame must be an EnclosureMonitoring for the cast to
		// succeed.
		if (error_flag) {
			if (last_message_shown != ENCL_INFO_ERROR) {
				last_message_shown = ENCL_INFO_ERROR;
				String error = res.getString("Error_retrieving_encl_info");
				((EnclosureMonitoring)AppSettings.currentFrame).statusBar.setText(error);
				JOptionPane.showMessageDialog(this, error,
						res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
			}
		} else if (last_message_shown == ENCL_INFO_ERROR) {
			last_message_shown = NO_ERROR;
			((EnclosureMonitoring)AppSettings.currentFrame).statusBar.setText(" ");
		}
		
		// Re-renders the text for the last clicked component with the fresh data; before any click
		// the length guards stop every prefix branch.
		back_actionPerformed(null);
	}
	
	/**
	 * Prepares every statement on the current AppSettings.con, replacing the fields in order. If
	 * one prepare fails, those before it hold new statements and those after it keep their
	 * previous values.
	 */
	void PrepStmts() {
		try {
			// Every statement is scroll-insensitive and read-only because the callers use first(),
			// last(), getRow() and beforeFirst().
			enclQuery = AppSettings.con
					.prepareStatement(
							"SELECT product_identification, sub_enclosure_id, enclosure_unique FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			fanInfoQuery = AppSettings.con.prepareStatement(
							"select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			psuInfoQuery = AppSettings.con.prepareStatement(
							"select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			pbmInfoQuery = AppSettings.con.prepareStatement(
							"select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Bound in the order target_index, enclosure, SAN, the same order both callers use.
			targetQuery = AppSettings.con.prepareStatement(
							"select * from Target where target_index = ? AND enclosure_unique = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			buzzerQuery = AppSettings.con.prepareStatement(
							"SELECT * FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			logQuery = AppSettings.con.prepareStatement(
							"SELECT * FROM LogElement WHERE enclosure_unique = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			enclIdQuery = AppSettings.con.prepareStatement(
							"SELECT sub_enclosure_id, target_no, pbm_no FROM Enclosure WHERE enclosure_unique  = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Bound in the order slot_id, SAN; the enclosure key is not part of this lookup.
			ctrlInfoQuery = AppSettings.con.prepareStatement(
							"SELECT controller_cluster_id, slot_id, state, firmware, controller_unique_id, cache_size, uptime_string, controller_type FROM Controller WHERE slot_id = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Ordered by port_id so the controller text lists ports in ascending order.
			portQuery = AppSettings.con.prepareStatement(
							"SELECT * FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND san_wwn = ? ORDER BY port_id",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			enclInfoQuery = AppSettings.con.prepareStatement(
							"SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// The three list queries are ordered by index, and DisplayCurrentEnclosureInfo counts
			// and walks their rows.
			psuQuery = AppSettings.con.prepareStatement(
							"select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			fanQuery = AppSettings.con.prepareStatement(
							"select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			pbmQuery = AppSettings.con.prepareStatement(
							"select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Joins EAM and Controller rows for the same enclosure, so a row appears only when
			// both tables hold one.
			eamLocQuery = AppSettings.con.prepareStatement(
							"SELECT * FROM EAM, Controller WHERE EAM.enclosure_unique = ? AND Controller.enclosure_unique = ? AND EAM.san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Unordered, unlike portQuery; the icon code only keys on port_id, so the order does
			// not matter.
			portStateQuery = AppSettings.con.prepareStatement(
							"SELECT port_state, port_id FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND san_wwn = ?",
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Ordered by slot_id, which the none-reset checks in the controller loop rely on.
			ctrlQuery = AppSettings.con.prepareStatement(
							"SELECT controller_unique_id, controller_cluster_id, slot_id FROM Controller where san_wwn = ? order by slot_id"
									, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
			// Finds the connection for this SAN by matching IP addresses between ConnectionTable
			// and SystemTable; only the first row's type is used.
			conStateQuery = AppSettings.con.prepareStatement(
							"select ConnectionTable.connection_state AS connection_state, ConnectionTable.connection_type AS connection_type from ConnectionTable, SystemTable WHERE ConnectionTable.ip_address = SystemTable.ip_address AND SystemTable.san_wwn = ?"
									, java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);
		} catch (Exception ex) {
			// Failures are only logged, so callers must cope with fields that are still null or
			// still hold earlier statements.
			Convert.DisplayStackTrace(ex);
		}
	}
}
