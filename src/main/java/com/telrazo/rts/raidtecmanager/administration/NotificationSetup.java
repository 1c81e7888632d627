/*
 * Swing panel that edits the alert-notification settings of the system returned by
 * MainApp.getSelectedSystem. It covers SMTP e-mail (server, sender, two recipients, subject,
 * optional authentication and alert-type boxes) and SNMP (client address or name and alert types).
 * jbInit lays out the form and then calls DisplayCurrentSettings, which fills the fields from the
 * database and snapshots them into stored_descriptor. Apply runs SaveSettings, which validates the
 * fields, builds an AlertDescriptor and sends it as an ALERT_SETUP RaidCommand, then reloads. Test
 * saves the same way and then, on a separate thread, sends a test e-mail and offers to resend the
 * snapshot taken before the save. Each query through the shared ipQuery statement holds this
 * panel's monitor.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.notification.AlertDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Implements Runnable so the Test button can pass this panel to a new Thread, whose run method
 * calls TestSettings away from the event thread.
 */
public class NotificationSetup extends InfoPanel implements Runnable {

	/**
	 * Three bundles supply the text: res holds general labels and messages, resTT holds tooltip
	 * strings and resRM holds this module's labels. A missing key throws MissingResourceException
	 * while the fields are being initialized, so construction fails.
	 */
	ResourceBundle res = java.util.ResourceBundle
    		.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resTT = java.util.ResourceBundle
    		.getBundle("com.telrazo.rts.util.ResTT");
	/**
	 * Static and public, so every panel shares one bundle and other classes can read it.
	 */
	public static ResourceBundle resRM = java.util.ResourceBundle
    		.getBundle("com.telrazo.rts.raidtecmanager.Res");
	JPanel configPanel = new JPanel();
	JPanel snmpPanel = new JPanel();
	JPanel alertTypePanel = new JPanel();
	
	/**
	 * Set from MainApp.getSesVersion in jbInit. A value above 8, or demo-database mode, adds the
	 * authentication rows, the application-alert row and the SNMP panel to the layout.
	 */
	int ses_version = 0;
	/**
	 * Stays null unless the width/height constructor is used. In wizard mode jbInit fixes
	 * contentPanel to this size.
	 */
	Dimension panelDimension = null;

	DescInfoLabel serverAddressLabel = new DescInfoLabel(res.getString("Mail_Server_Address"));
	JTextField mailServerAddress = new JTextField();
	
	DescInfoLabel serverDomainLabel = new DescInfoLabel(res.getString("Mail_Server_Domain"));
	JTextField mailServerDomain = new JTextField();

	DescInfoLabel fromAddressLabel = new DescInfoLabel(res.getString("Sender"));
	DescInfoLabel snmpIpAddressLabel = new DescInfoLabel(resRM.getString("snmp_IP_address"));
	DescInfoLabel snmpClientNameLabel = new DescInfoLabel(resRM.getString("snmp_client_name"));
	JTextField snmpIpAddress = new JTextField();
	JTextField snmpClientName = new JTextField();
	
	JTextField fromAddress = new JTextField();

	JLabel recipientLabel_0 = new JLabel();
	JTextField recipient_0 = new JTextField();

	JLabel recipientLabel_1 = new JLabel();
	JTextField recipient_1 = new JTextField();
	
	JLabel subjectLabel = new JLabel();
	JTextField subject = new JTextField();
	
	JLabel authenticationUserLabel = new JLabel();
	JTextField authenticationUser = new JTextField();

	
	JLabel authenticationPasswordLabel = new JLabel();
	JLabel reEnterPasswordLabel = new JLabel();
	JPasswordField authenticationPassword = new JPasswordField();
	JPasswordField reEnterPassword = new JPasswordField();
	
	DefaultListModel systemModel = new DefaultListModel();
	JScrollPane listScrollPane = new JScrollPane();
	JList systemList = new JList(systemModel);

	JLabel listLabel = new JLabel();

	JPanel listPanel = new JPanel();

	JPanel buttonPanel = new JPanel();

	IconButton Apply = new IconButton();
	IconButton Test = new IconButton();
	/**
	 * Set to true by the key, checkbox and enable listeners, and reset to false at the end of
	 * DisplayCurrentSettings, so true means the form was edited after the last load.
	 */
	boolean smtp_changes_made = false;
	boolean snmp_changes_made = false;
	/**
	 * The form's settings as last loaded by DisplayCurrentSettings, and the copy taken when Test
	 * is pressed, which TestSettings sends on revert.
	 */
	AlertDescriptor stored_descriptor = null;
	AlertDescriptor revert_descriptor = null;

	JCheckBox enableAlerts = new JCheckBox();
	JCheckBox enableSnmpAlerts = new JCheckBox();
	JCheckBox enableAuthentication = new JCheckBox();
	JCheckBox ErrorAlert = new JCheckBox();
	JCheckBox InfoAlert = new JCheckBox();
	JCheckBox WarningAlert = new JCheckBox();
	JCheckBox applicationAlert = new JCheckBox();
	
	JCheckBox snmpApplicationAlert = new JCheckBox();
	JCheckBox snmpInfoAlert = new JCheckBox();
	JCheckBox snmpWarningAlert = new JCheckBox();
	
	JLabel enableAlertsLabel = new JLabel();
	JLabel enableAuthenticationLabel = new JLabel();
	JLabel enableSnmpAlertsLabel = new JLabel();
	JLabel ErrorAlertLabel = new JLabel();
	JLabel InfoAlertLabel = new JLabel();
	JLabel WarningAlertLabel = new JLabel();
	JLabel applicationAlertLabel = new JLabel();
	
	JLabel snmpInfoAlertLabel = new JLabel();
	JLabel snmpWarningAlertLabel = new JLabel();
	JLabel snmpApplicationAlertLabel = new JLabel();

	PanelHeaderLabel contentLabel = new PanelHeaderLabel();
	PanelHeaderLabel alerttypeLabel = new PanelHeaderLabel();

	JPanel contentPanel = new JPanel();
	JPanel alertPanel = new JPanel();

	/**
	 * Created lazily by PrepStmts on the first query and closed and nulled by RemoveListeners.
	 * ipQuery reads the AlertConfiguration row whose san_wwn matches the selected system.
	 */
	PreparedStatement ipQuery = null, sanVerQuery = null, systemQuery = null, friendlyNameQuery = null;
	/**
	 * Copied from AppSettings.con in jbInit. The queries in this class go through AppSettings.con
	 * directly.
	 */
	Connection con;

	ActionListener enableListener = null;
	ActionListener applyListener = null;
	ActionListener testListener = null;
	ActionListener timerListener = null;
	/**
	 * Shared by the seven alert-type checkboxes. A click on any of them marks both the SMTP and
	 * the SNMP settings as edited, whichever panel the box sits in.
	 */
	ActionListener checkListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			smtp_changes_made = true;
			snmp_changes_made = true;
		}
	};

	/**
	 * Attached to the nine SMTP text and password fields. Only keyTyped marks changes, so keys
	 * that produce no character, such as the arrows, leave the flags unchanged.
	 */
	KeyListener smtpkeyListener = new KeyAdapter() {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
			smtp_changes_made = true;
			snmp_changes_made = true;
		}
	};

	/**
	 * Leaves panelDimension null. Only the two-argument constructor supplies the size that wizard
	 * mode applies to contentPanel.
	 */
	public NotificationSetup(boolean wizard_mode) {
		jbInit(wizard_mode);
	}

	/**
	 * The size is stored before jbInit runs because jbInit reads panelDimension when wizard_mode
	 * is true.
	 */
	public NotificationSetup(boolean wizard_mode, int width, int height) {

		panelDimension = new Dimension(width, height);
		jbInit(wizard_mode);
	}
	/**
	 * Builds the form in a fixed order: style and wire the fields, create the Apply and Test
	 * handlers, lay out the SMTP and SNMP panels, and place them according to wizard_mode. It then
	 * loads the values with DisplayCurrentSettings and disables Apply and Test for sessions that
	 * may not change settings. Loading must come after every field and checkbox is created,
	 * because DisplayCurrentSettings ends by reading them all into stored_descriptor.
	 */
	private void jbInit(boolean wizard_mode) {
		boolean error_flag = false;
		con = AppSettings.con;
		Dimension tempDimension = new Dimension(160, 20);
		Dimension fieldDimension = new Dimension(180, 20);

		mailServerAddress.setBackground(Color.white);
		mailServerDomain.setBackground(Color.white);
		fromAddress.setBackground(Color.white);
		recipient_0.setBackground(Color.white);
		recipient_1.setBackground(Color.white);
		subject.setBackground(Color.white);
		authenticationUser.setBackground(Color.white);
		authenticationPassword.setBackground(Color.white);
		reEnterPassword.setBackground(Color.white);
		mailServerAddress.setFont(AppLookAndFeel.NormalFont);
		mailServerDomain.setFont(AppLookAndFeel.NormalFont);
		fromAddress.setFont(AppLookAndFeel.NormalFont);
		recipient_0.setFont(AppLookAndFeel.NormalFont);
		recipient_1.setFont(AppLookAndFeel.NormalFont);
		authenticationUser.setFont(AppLookAndFeel.NormalFont);
		authenticationPassword.setFont(AppLookAndFeel.NormalFont);
		reEnterPassword.setFont(AppLookAndFeel.NormalFont);
		subject.setFont(AppLookAndFeel.NormalFont);

		// All nine SMTP fields share one listener, so typing in any of them flags the form as
		// edited.
		mailServerAddress.addKeyListener(smtpkeyListener);
		mailServerDomain.addKeyListener(smtpkeyListener);
		fromAddress.addKeyListener(smtpkeyListener);
		recipient_0.addKeyListener(smtpkeyListener);
		recipient_1.addKeyListener(smtpkeyListener);
		authenticationUser.addKeyListener(smtpkeyListener);
		authenticationPassword.addKeyListener(smtpkeyListener);
		reEnterPassword.addKeyListener(smtpkeyListener);
		subject.addKeyListener(smtpkeyListener);

		// The header shows "Wizard" only in wizard mode; otherwise it reads Administration >
		// E-Mail Setup.
		if (wizard_mode) {
			contentLabel.setText(res.getString("Administration") + " > "
					+ res.getString("Wizard") + " - "
					+ res.getString("E_Mail_Setup"));
		} else {
			contentLabel.setText(res.getString("Administration") + " > "
					+ res.getString("E_Mail_Setup"));
		}
		contentLabel.setBackground(AppLookAndFeel.rtLabelBg);
		contentLabel.setFont(AppLookAndFeel.boldLabelFont);
		contentLabel.setBorder(BorderFactory.createEmptyBorder());
		contentLabel.setForeground(AppLookAndFeel.rtLabelFg);
		contentLabel.setOpaque(true);
		contentLabel.setHorizontalAlignment(SwingConstants.LEFT);

		configPanel.setLayout(new GridBagLayout());
		snmpPanel.setLayout(new GridBagLayout());

		// Each of these fields gets the same 180x20 box for its minimum, maximum and preferred
		// size, so the input column keeps its width when the panel is narrow. The HORIZONTAL fill
		// in their constraints can still stretch them wider.
		mailServerAddress.setMinimumSize(fieldDimension);
		mailServerAddress.setMaximumSize(fieldDimension);
		mailServerAddress.setPreferredSize(fieldDimension);
		mailServerAddress.setSize(fieldDimension);

		mailServerDomain.setMinimumSize(fieldDimension);
		mailServerDomain.setMaximumSize(fieldDimension);
		mailServerDomain.setPreferredSize(fieldDimension);
		mailServerDomain.setSize(fieldDimension);

		recipient_0.setMinimumSize(fieldDimension);
		recipient_0.setMaximumSize(fieldDimension);
		recipient_0.setPreferredSize(fieldDimension);
		recipient_0.setSize(fieldDimension);

		recipient_1.setMinimumSize(fieldDimension);
		recipient_1.setMaximumSize(fieldDimension);
		recipient_1.setPreferredSize(fieldDimension);
		recipient_1.setSize(fieldDimension);

		fromAddress.setMinimumSize(fieldDimension);
		fromAddress.setMaximumSize(fieldDimension);
		fromAddress.setPreferredSize(fieldDimension);
		fromAddress.setSize(fieldDimension);
		
		snmpClientName.setMinimumSize(fieldDimension);
		snmpClientName.setMaximumSize(fieldDimension);
		snmpClientName.setPreferredSize(fieldDimension);
		snmpClientName.setSize(fieldDimension);
		
		subject.setMinimumSize(fieldDimension);
		subject.setMaximumSize(fieldDimension);
		subject.setPreferredSize(fieldDimension);
		subject.setSize(fieldDimension);

		authenticationUser.setMinimumSize(fieldDimension);
		authenticationUser.setMaximumSize(fieldDimension);
		authenticationUser.setPreferredSize(fieldDimension);
		authenticationUser.setSize(fieldDimension);

		authenticationPassword.setMinimumSize(fieldDimension);
		authenticationPassword.setMaximumSize(fieldDimension);
		authenticationPassword.setPreferredSize(fieldDimension);
		authenticationPassword.setSize(fieldDimension);

		snmpIpAddress.setMinimumSize(fieldDimension);
		snmpIpAddress.setMaximumSize(fieldDimension);
		snmpIpAddress.setPreferredSize(fieldDimension);
		snmpIpAddress.setSize(fieldDimension);
		
		recipientLabel_0.setText(res.getString("Recipient") + " 1");
		recipientLabel_1.setText(res.getString("Recipient") + " 2");
		subjectLabel.setText(res.getString("Subject"));

		authenticationUserLabel.setText(resRM.getString("authentication_user"));
		authenticationPasswordLabel.setText(resRM.getString("authentication_password"));
		reEnterPasswordLabel.setText(resRM.getString("reenter_password"));

		recipientLabel_0.setFont(AppLookAndFeel.boldNormalFont);
		recipientLabel_1.setFont(AppLookAndFeel.boldNormalFont);
		subjectLabel.setFont(AppLookAndFeel.boldNormalFont);

		authenticationUserLabel.setFont(AppLookAndFeel.boldNormalFont);
		authenticationPasswordLabel.setFont(AppLookAndFeel.boldNormalFont);
		reEnterPasswordLabel.setFont(AppLookAndFeel.boldNormalFont);

		TitledBorder title = BorderFactory.createTitledBorder(resRM.getString("SMTP_configuration"));
		configPanel.setBorder(title);

		TitledBorder snmpTitle = BorderFactory.createTitledBorder(resRM.getString("SNMP_configuration"));
		snmpPanel.setBorder(snmpTitle);
		
		buttonPanel.setLayout(new GridBagLayout());
		Apply.setText(res.getString("Apply"));
		Test.setText(res.getString("Test"));
		buttonPanel.setOpaque(false);

		// Used by the three enable checkboxes. Besides flagging edits, it calls
		// SetAlertFieldsEnabled so the dependent fields are disabled or enabled at once.
		enableListener = new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				smtp_changes_made = true;
				SetAlertFieldsEnabled();
				snmp_changes_made = true;
			}
		};
		// Passes false, so SaveSettings leaves RaidCommand.dont_display_message_box as it is and
		// command dialogs appear normally.
		Apply.addActionListener(applyListener = new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {

				SaveSettings(false);
			}
		});
		Test.addActionListener(testListener = new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean return_val = false;
				Thread t;

				// Same two guards as in SaveSettings, shown here under the Email_Setup title.
				// Returning before the snapshot leaves revert_descriptor unchanged.
				if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
					JOptionPane.showMessageDialog(NotificationSetup.this, res
							.getString("Commands_cannot_be"), res
							.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				if(RaidCommand.GetUpgradeFirmwareFlag()) {
					JOptionPane.showMessageDialog(NotificationSetup.this, res
							.getString("Commands_cannot_Upgrade"), res
							.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					return;					
				}
				
				// The snapshot must be taken before saving. SaveSettings ends with
				// DisplayCurrentSettings, which replaces stored_descriptor with a new descriptor
				// built from the saved values, so revert_descriptor keeps the settings from before
				// this test.
				revert_descriptor = stored_descriptor;
				// RaidCommand dialogs are silenced only for this save and switched back on right
				// after. The flag is a static field of RaidCommand, so it stays set for the whole
				// application until reset.
				RaidCommand.dont_display_message_box = true;
				return_val = SaveSettings(false);
				RaidCommand.dont_display_message_box = false;

				// The test thread starts only when SaveSettings returns true. A failed check
				// returns false and no test e-mail is sent.
				if (return_val) {
					t = new Thread(NotificationSetup.this,
							"Test Notification Setup");
					t.start();
				} else {
					return;
				}
			}
		});

		// Read before the layout code because the version decides which rows and which panels are
		// added below.
		ses_version = MainApp.getSesVersion();

		// content panel
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setBackground(AppLookAndFeel.rtPanelCol);
		contentPanel.setBorder(new SubtleSquareBorder(true));
		alertPanel.setLayout(new GridBagLayout());
		alertPanel.setBackground(AppLookAndFeel.rtPanelCol);
		alertPanel.setBorder(BorderFactory.createEmptyBorder());

		// labels and checkboxes
		enableAlertsLabel.setText(resRM.getString("enable"));
		enableAlertsLabel.setFont(AppLookAndFeel.boldNormalFont);
		enableAlertsLabel.setBackground(AppLookAndFeel.rtPanelCol);
		enableAlerts.setOpaque(false);
		enableAlerts.addActionListener(enableListener);

		enableAuthenticationLabel.setText(resRM.getString("enable_user_authentication"));
		enableAuthenticationLabel.setFont(AppLookAndFeel.boldNormalFont);
		enableAuthenticationLabel.setBackground(AppLookAndFeel.rtPanelCol);
		enableAuthentication.setOpaque(false);
		enableAuthentication.addActionListener(enableListener);
		
		enableSnmpAlertsLabel.setText(resRM.getString("enable"));
		enableSnmpAlertsLabel.setFont(AppLookAndFeel.boldNormalFont);
		enableSnmpAlertsLabel.setBackground(AppLookAndFeel.rtPanelCol);
		enableSnmpAlerts.setOpaque(false);
		enableSnmpAlerts.addActionListener(enableListener);

		alerttypeLabel.setText(res.getString("Alert_Notification"));
		alerttypeLabel.setBackground(AppLookAndFeel.rtLabelBg);
		alerttypeLabel.setFont(AppLookAndFeel.boldNormalFont);
		alerttypeLabel.setBorder(BorderFactory.createEmptyBorder());
		alerttypeLabel.setOpaque(true);
		alerttypeLabel.setForeground(AppLookAndFeel.rtLabelFg);

		alertTypePanel.setLayout(new GridBagLayout());
		
		TitledBorder alertTitle = BorderFactory.createTitledBorder(res.getString("Alert_Notification"));
		alertTypePanel.setBorder(alertTitle);
		alertTypePanel.setBackground(AppLookAndFeel.rtPanelCol);

		ErrorAlertLabel.setText(res.getString("Error_Alerts"));
		ErrorAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		ErrorAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		ErrorAlert.setOpaque(false);
		ErrorAlert.addActionListener(checkListener);
		

		InfoAlertLabel.setText(res.getString("Information_Alerts"));
		InfoAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		InfoAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		InfoAlert.setOpaque(false);
		InfoAlert.addActionListener(checkListener);

		WarningAlertLabel.setText(res.getString("Warning_Alerts"));
		WarningAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		WarningAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		WarningAlert.setOpaque(false);
		WarningAlert.addActionListener(checkListener);
		
		applicationAlertLabel.setText(res.getString("Application_Alerts"));
		applicationAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		applicationAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		applicationAlert.setOpaque(false);
		applicationAlert.addActionListener(checkListener);
		
		snmpInfoAlertLabel.setText(res.getString("Information_Alerts"));
		snmpInfoAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		snmpInfoAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		snmpInfoAlert.setOpaque(false);
		snmpInfoAlert.addActionListener(checkListener);

		snmpWarningAlertLabel.setText(res.getString("Warning_Alerts"));
		snmpWarningAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		snmpWarningAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		snmpWarningAlert.setOpaque(false);
		snmpWarningAlert.addActionListener(checkListener);
		
		snmpApplicationAlertLabel.setText(res.getString("Application_Alerts"));
		snmpApplicationAlertLabel.setFont(AppLookAndFeel.boldNormalFont);
		snmpApplicationAlertLabel.setBackground(AppLookAndFeel.rtPanelCol);
		snmpApplicationAlert.setOpaque(false);
		snmpApplicationAlert.addActionListener(checkListener);

		listLabel.setBackground(AppLookAndFeel.rtLabelBg);
		listLabel.setForeground(AppLookAndFeel.rtLabelFg);
		listLabel.setFont(AppLookAndFeel.boldLabelFont);
		listLabel.setText(res.getString("Available_Systems"));
		listLabel.setOpaque(true);

		listPanel.setLayout(new GridBagLayout());
		listPanel.setBorder(BorderFactory.createEmptyBorder());
		listPanel.setBackground(Color.white);

		listPanel.add(listLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));
		listPanel.add(listScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 2, 2, 2), 0, 0));

		// In configPanel, column 0 holds the labels with no weight and column 1 holds the inputs
		// with weightx 1.0, so the input column takes all extra width.
		configPanel.add(enableAlertsLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 4, 2, 4), 0, 0));
		configPanel.add(enableAlerts, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 1, 4), 0, 0));

		configPanel.add(serverAddressLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(mailServerAddress, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));
		
		configPanel.add(serverDomainLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(mailServerDomain, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));

		configPanel.add(fromAddressLabel, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(fromAddress, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));

		configPanel.add(recipientLabel_0, new GridBagConstraints(0, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(recipient_0, new GridBagConstraints(1, 4, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));

		configPanel.add(recipientLabel_1, new GridBagConstraints(0, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(recipient_1, new GridBagConstraints(1, 5, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));

		configPanel.add(subjectLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(subject, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));

		// Rows 7 to 11 (authentication and application alerts) exist only when ses_version is
		// above 8 or in demo-database mode. When they are skipped, GridBagLayout gives the empty
		// rows no height and rows 12 and 13 move up under the subject row.
		if(ses_version > 8 || AppSettings.connectionMode == DefaultValues.USE_DEMO_DATABASE) {
			configPanel.add(enableAuthenticationLabel, new GridBagConstraints(
					0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 4, 0, 4), 0, 0));
			configPanel.add(enableAuthentication, new GridBagConstraints(1, 7,
					1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 4), 0,
					0));
			configPanel.add(authenticationUserLabel, new GridBagConstraints(0, 8,
					1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
			configPanel.add(authenticationUser, new GridBagConstraints(1, 8, 1, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));
			configPanel.add(authenticationPasswordLabel, new GridBagConstraints(0,
					9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
			configPanel.add(authenticationPassword, new GridBagConstraints(1, 9, 1,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));
			configPanel.add(reEnterPasswordLabel, new GridBagConstraints(0,
					10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
			configPanel.add(reEnterPassword, new GridBagConstraints(1, 10, 1,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 4, 3, 4), 0, 0));
			configPanel.add(applicationAlertLabel, new GridBagConstraints(0,
					11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
			configPanel.add(applicationAlert, new GridBagConstraints(1, 11, 1,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(4, 2, 0, 4), 0, 0));		
			


		}
		// The info and warning rows are always present. The warning row's weighty of 1.0 takes the
		// spare vertical space, which keeps the rows above packed at the top.
		configPanel.add(InfoAlertLabel, new GridBagConstraints(0, 12, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		configPanel.add(InfoAlert, new GridBagConstraints(1, 12, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 2, 0, 4), 0, 0));
		configPanel.add(WarningAlertLabel, new GridBagConstraints(0, 13, 1, 1,
				0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		configPanel.add(WarningAlert, new GridBagConstraints(1, 13, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 2, 4, 4), 0, 0));
		
		//SNMP panel

		snmpPanel.add(enableSnmpAlertsLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 4, 2, 4), 0, 0));
		snmpPanel.add(enableSnmpAlerts, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 1, 4), 0, 0));
		
		// The SNMP rows follow the SMTP pattern: labels in column 0, inputs in column 1. The
		// warning row at gridy 5 again carries weighty 1.0.
		snmpPanel.add(snmpIpAddressLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		snmpPanel.add(snmpIpAddress, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));

		snmpPanel.add(snmpClientNameLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		snmpPanel.add(snmpClientName, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 4), 0, 0));

		snmpPanel.add(snmpApplicationAlertLabel, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		snmpPanel.add(snmpApplicationAlert, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 2, 0, 4), 0, 0));
		
		snmpPanel.add(snmpInfoAlertLabel, new GridBagConstraints(0, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		snmpPanel.add(snmpInfoAlert, new GridBagConstraints(1, 4, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 2, 0, 4), 0, 0));
		
		snmpPanel.add(snmpWarningAlertLabel, new GridBagConstraints(0, 5, 1, 1,
				0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		snmpPanel.add(snmpWarningAlert, new GridBagConstraints(1, 5, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 2, 4, 4), 0, 0));
		
		
		// The insets put 50 pixels outside each button and 80 + 80 = 160 pixels between Apply and
		// Test.
		buttonPanel.add(Apply, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 50, 4, 80), 0, 0));
		
		buttonPanel.add(Test, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 80, 4, 50), 0, 0));

		listScrollPane.getViewport().add(systemList, null);

		// contentLabel spans both columns (gridwidth 2) above the SMTP panel at column 0 and the
		// SNMP panel at column 1. Grid row 1 is left empty.
		contentPanel.add(contentLabel, 
						new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(4, 4, 0, 4), 0, 3));
		contentPanel.add(configPanel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 4, 4, 4), 0, 0));

		// Same version gate as the authentication rows, so only the SMTP panel is shown when the
		// gate fails.
		if(ses_version > 8 || AppSettings.connectionMode == DefaultValues.USE_DEMO_DATABASE) {
			contentPanel.add(snmpPanel, new GridBagConstraints(1, 2, 1, 1, 1.0,
					1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 4, 4, 4), 0, 0));			
		}

		setBackground(AppLookAndFeel.rtBackground);
		// Outside wizard mode the Apply/Test row is added under the content. In wizard mode only
		// contentPanel is added, fixed to panelDimension, which requires the two-argument
		// constructor.
		if (!wizard_mode) {
			add(contentPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
					GridBagConstraints.NORTH, 
					GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0,
					0));
			add(buttonPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 10.0,
					GridBagConstraints.NORTH, 
					GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 0), 0,
					0));
		} else {
			add(contentPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
					GridBagConstraints.NORTH, 
					GridBagConstraints.VERTICAL, new Insets(0, 5, 0, 5), 0, 0));
			contentPanel.setSize(panelDimension);
			contentPanel.setMinimumSize(panelDimension);
			contentPanel.setPreferredSize(panelDimension);
		}

		configPanel.setBackground(AppLookAndFeel.rtPanelCol);
		snmpPanel.setBackground(AppLookAndFeel.rtPanelCol);
		// Runs only after every field has been created and placed. It also takes the first
		// stored_descriptor snapshot, which the Test handler copies.
		DisplayCurrentSettings();

		// Apply and Test stay enabled only with NORMAL_CONNECTION and MANAGE rights. Otherwise the
		// fields can still be edited, but these buttons cannot send them.
		if ((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
				|| (AppSettings.CheckUserRights() != UserDescriptor.MANAGE)) {
					Apply.setEnabled(false);
					Test.setEnabled(false);
		}
		con = AppSettings.con;

		SetToolTips(); 
		setVisible(true);
	}

	boolean isIPFormatValid(String ipAddress){
		String tmpValue, tmp_ip;
		boolean numberGreaterThanZero = false;
		int tmp_ip_int;
		
		try{
		tmp_ip = ipAddress.trim();
		for(int i=0;i<tmp_ip.length();i++){
			tmpValue = tmp_ip.substring(i,i+1);
			if(tmpValue.equals(".")) continue;
			tmp_ip_int = Integer.parseInt(tmpValue);
			if(tmp_ip_int > 0){
				numberGreaterThanZero = true;

			}		
		}
		// The limit -1 keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails.
		// A default split would drop the trailing empty string and accept it. Doubled dots, as in
		// "1..2.3", give an empty part that the length check rejects.
		String[] octets = tmp_ip.split("\\.", -1);
		if(octets.length != 4) return false;
		for(int i=0;i<octets.length;i++){
			if(octets[i].length() == 0 || Integer.parseInt(octets[i]) > 255) return false;
		}
		}catch(NumberFormatException ex){
			return false;
		}
		
		return numberGreaterThanZero;
	}
	
	/**
	 * Validates the form and sends it as one ALERT_SETUP command. On the first failed check it
	 * shows a warning, moves focus to a field and returns false. Once every check passes it
	 * returns true; errors while building or sending the command are shown in a dialog rather than
	 * returned. wizard_mode only switches RaidCommand.dont_display_message_box on and off around
	 * the command.
	 */
	boolean SaveSettings(boolean wizard_mode) {
		AlertDescriptor alert_descriptor;
		boolean valid_ip = false;
		// Both guards run before any field check and use the ip_configuration title, so a
		// non-normal connection or a firmware upgrade in progress stops the save without
		// validating anything.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
			JOptionPane.showMessageDialog(this, res.
					getString("Commands_cannot_be"), res
					.getString("ip_configuration"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if(RaidCommand.GetUpgradeFirmwareFlag()) {
			JOptionPane.showMessageDialog(NotificationSetup.this, res
					.getString("Commands_cannot_Upgrade"), res
					.getString("ip_configuration"),
					JOptionPane.WARNING_MESSAGE);
			return false;					
		}
		
		// SMTP fields are checked only when e-mail alerts are enabled, so a disabled SMTP section
		// with empty fields still saves.
		if(enableAlerts.isSelected()){
			// A server is required as either an IP address or a domain. With no domain, the
			// address must pass isIPFormatValid; with a domain, the address is not checked.
			// Example: address "mail" with an empty domain gives the format warning, while address
			// "mail" with domain "example.org" passes.
			if (mailServerAddress.getText().trim().equals("") && mailServerDomain.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this,resRM.getString("Please_Enter_An_Email_Server_Address_or_domain_address")
						, res.getString("Email_Setup"),
						JOptionPane.WARNING_MESSAGE);
				mailServerAddress.requestFocusInWindow();
				return false;
			}
			if (mailServerDomain.getText().trim().equals("")){
				valid_ip = isIPFormatValid(mailServerAddress.getText().trim());
				if(!valid_ip){
					JOptionPane.showMessageDialog(this,resRM.getString("the_format_of_the_e_mail_server_address_is_incorrect")
							, res.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					mailServerAddress.requestFocusInWindow();
					return false;
				}
			}
			if (fromAddress.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, res
						.getString("Please_enter_Sender_Address"), res
						.getString("Email_Setup"), JOptionPane.WARNING_MESSAGE);
				mailServerAddress.requestFocusInWindow();
				return false;
			}
			// One recipient is enough; the check fails only when both recipient fields are empty.
			if (recipient_0.getText().trim().equals("")&&recipient_1.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, res
						.getString("Please_enter_Recipient_Address"), res
						.getString("Email_Setup"), JOptionPane.WARNING_MESSAGE);
				mailServerAddress.requestFocusInWindow();
				return false;
			}
			if (subject.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, res
						.getString("Please_Enter_Subject"), res
						.getString("Email_Setup"), JOptionPane.WARNING_MESSAGE);
				mailServerAddress.requestFocusInWindow();
				return false;
			}
			// These checks run only when both e-mail alerts and authentication are enabled.
			if (enableAuthentication.isSelected()){
				if(authenticationUser.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(this, resRM.getString("Enter_a_user_for_SMTP_authentication")
							, res.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					authenticationUser.requestFocusInWindow();
					return false;	
				}
				String authPaswd = new String(authenticationPassword.getPassword());
				if(authPaswd.trim().equals("")) {
					JOptionPane.showMessageDialog(this, resRM.getString("Enter_a_password_for_SMTP_authentication")
							, res.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					authenticationPassword.requestFocusInWindow();
					return false;	
				}
				String rePassword = new String(reEnterPassword.getPassword());
				if(rePassword.trim().equals("")) {
					JOptionPane.showMessageDialog(this, resRM.getString("reEnter_a_password_for_SMTP_authentication")
							, res.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					reEnterPassword.requestFocusInWindow();
					return false;	
				}
				// The two passwords are compared after trimming, so " pw" and "pw" count as equal.
				// A mismatch clears both boxes before returning.
				if(!rePassword.trim().equals(authPaswd.trim())){
					JOptionPane.showMessageDialog(this, resRM.getString("the_authentication_password_and_reenter_password_are_not_the_same_reenter_the_password")
							, res.getString("Email_Setup"),
							JOptionPane.WARNING_MESSAGE);
					authenticationPassword.setText("");
					reEnterPassword.setText("");
					authenticationPassword.requestFocusInWindow();
					return false;	
				}
			}
		}
		
		// When SNMP is enabled, either a client IP or a client name is required. The IP text is
		// not format-checked here.
		if (enableSnmpAlerts.isSelected() && snmpClientName.getText().trim().equals("") && snmpIpAddress.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this,resRM.getString("enter_a_client_ip_address_or_name")
					, res.getString("Email_Setup"),
					JOptionPane.WARNING_MESSAGE);
			mailServerAddress.requestFocusInWindow();
			return false;
		}
			
		try {
			
			RaidCommand alertSetup;
			CommandThread alertThread;
			
			// Every value comes from the form except length, which is copied from the selected
			// system's AlertConfiguration row when one exists. With no row, length keeps the value
			// the new descriptor was created with.
			alert_descriptor = BuildAlertDescriptor();
			// Locks the panel because the Test thread and DisplayNotificationSettings use the same
			// ipQuery; interleaved setString and executeQuery calls would mix their parameters.
			synchronized (this) {
				if (ipQuery == null)
					PrepStmts();
				ipQuery.clearParameters();
				ipQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet rs = ipQuery.executeQuery();

				// first() needs the scrollable result sets that PrepStmts asks for; only the first
				// row is read.
				if (rs.first()) {
					alert_descriptor.length = rs.getInt("length");
				}
			}
			setCursor(AppLookAndFeel.hourglassCursor);
			Apply.setCursor(AppLookAndFeel.hourglassCursor);
			
			// wizard_mode silences RaidCommand dialogs for this one command only.
			if(wizard_mode)
			RaidCommand.dont_display_message_box = true;
			alertSetup = new RaidCommand(RaidCommand.ALERT_SETUP,
					alert_descriptor, null, MainApp.getSelectedSystem());
			// run() is called directly, not start(), so the command executes on the calling thread
			// and finishes before the reload below.
			alertThread = new CommandThread(alertSetup, true);
			alertThread.run();

			if(wizard_mode)
			RaidCommand.dont_display_message_box = false;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this,resRM.getString("an_error_occurred_while_saving_the_notification_settings")
					, res.getString("Email_Setup"),
					JOptionPane.ERROR_MESSAGE);
			setCursor(AppLookAndFeel.normalCursor);
			Apply.setCursor(AppLookAndFeel.handCursor);
			Convert.DisplayStackTrace(ex);
		}

		// The form is reloaded after every save attempt, which refreshes stored_descriptor and
		// clears the change flags. Cursors are restored on both paths.
		try {
			DisplayCurrentSettings();

			setCursor(AppLookAndFeel.normalCursor);
			Apply.setCursor(AppLookAndFeel.handCursor);
		} catch (Exception ex) {
			setCursor(AppLookAndFeel.normalCursor);
			Apply.setCursor(AppLookAndFeel.handCursor);
			Convert.DisplayStackTrace(ex);
		}
		return true;
	}
	/**
	 * Builds an AlertDescriptor based on the parameters specified in the user
	 * interface.
	 * 
	 * @return The built AlertDescriptor
	 */
	AlertDescriptor BuildAlertDescriptor() {
		AlertDescriptor alert_descriptor = new AlertDescriptor();
		// An address that fails isIPFormatValid is sent as a single space, so a host name typed
		// into the address field is dropped and only smtp_server_domain carries a name.
		boolean valid_ip = isIPFormatValid(mailServerAddress.getText().trim());
		if(valid_ip){
			alert_descriptor.smtp_server_ip_address = mailServerAddress.
			getText().trim();	
		}else
			alert_descriptor.smtp_server_ip_address = " ";
		alert_descriptor.smtp_server_domain =  mailServerDomain.getText().trim();
		alert_descriptor.smtp_subject = subject.getText().trim();
		alert_descriptor.smtp_sender = fromAddress.getText().trim();
		alert_descriptor.smtp_recipient_0 = recipient_0.getText().trim();
		alert_descriptor.smtp_recipient_1 = recipient_1.getText().trim();
		alert_descriptor.smtp_user = authenticationUser.getText().trim();
		
		// The password is trimmed, just as SaveSettings trimmed it when comparing it with the
		// re-entered copy.
		String tmpAuthPaswd= new String(authenticationPassword.getPassword());
		alert_descriptor.smtp_password = tmpAuthPaswd.trim();
		// InfoAlert maps to status_alerts and snmpInfoAlert to snmp_status_alerts.
		// DisplayNotificationSettings reads the same columns back into these boxes.
		alert_descriptor.warning_alerts = WarningAlert.isSelected();
		alert_descriptor.status_alerts = InfoAlert.isSelected();
		alert_descriptor.application_alerts = applicationAlert.isSelected();
		alert_descriptor.smtp_enable =  enableAlerts.isSelected();
		
		alert_descriptor.snmp_ip = snmpIpAddress.getText().trim();
		alert_descriptor.snmp_name = snmpClientName.getText().trim();
		alert_descriptor.snmp_application_alerts = snmpApplicationAlert.isSelected();
		alert_descriptor.snmp_status_alerts = snmpInfoAlert.isSelected();
		alert_descriptor.snmp_warning_alerts = snmpWarningAlert.isSelected();
		alert_descriptor.snmp_enable = enableSnmpAlerts.isSelected();
		alert_descriptor.smtp_authentication_enable = enableAuthentication.isSelected();
		return alert_descriptor;
	}

	/**
	 * Runs TestSettings on the thread started by the Test button; if an exception reaches this
	 * method, the cursors are reset.
	 */
	public void run() {
		try {
			TestSettings();
		} catch (Exception ex) {
			setCursor(AppLookAndFeel.normalCursor);
			Test.setCursor(AppLookAndFeel.handCursor);
		}
	}

	/**
	 * Sends command 49 with the localized test message to the selected system and waits for it. A
	 * nonzero response asks the user whether to revert. On yes, the settings loaded before Test was
	 * pressed are sent with command 46 and the fields are reloaded. Any exception is
	 * displayed and ends the test.
	 */
	void TestSettings() {
		try {
			// revert_descriptor is the snapshot the Test handler took before saving. Its length is
			// refreshed from the current AlertConfiguration row, so a revert carries the system's
			// present value.
			AlertDescriptor alert_descriptor = revert_descriptor;

			synchronized (this) {
				if (ipQuery == null)
					PrepStmts();
				ipQuery.clearParameters();
				ipQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet rs = ipQuery.executeQuery();

				if (rs.first()) {
					alert_descriptor.length = rs.getInt("length");
				}
			}
			setCursor(AppLookAndFeel.hourglassCursor);
			Test.setCursor(AppLookAndFeel.hourglassCursor);
			RaidCommand testEmail = new RaidCommand(RaidCommand.SEND_TEST_EMAIL,
					res.getString("Test_Message"), null, MainApp
							.getSelectedSystem());
			// Called with run() so this thread waits for the result before testEmail.response is
			// read.
			CommandThread testThread = new CommandThread(testEmail);
			testThread.run();

			setCursor(AppLookAndFeel.normalCursor);
			Test.setCursor(AppLookAndFeel.handCursor);

			// Any response other than RaidCommand.OK counts as a failure and offers the revert. On
			// OK nothing more happens and the tested settings stay saved.
			if (testEmail.response != RaidCommand.OK) {
				// The dialog is parented to AppSettings.currentFrame rather than to this panel.
				int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,res.getString("Would_you_like_to_revert_back_to_previous_settings")
								, res.getString("Email_Setup"),JOptionPane.YES_NO_OPTION);
				
				if (yesNo == JOptionPane.YES_OPTION) {
					RaidCommand saveCommand = new RaidCommand(
							RaidCommand.ALERT_SETUP, alert_descriptor, null, MainApp
									.getSelectedSystem());
					CommandThread saveThread = new CommandThread(saveCommand,
							true);
					saveThread.run();
					// Reloads after the revert, so the fields, stored_descriptor and change flags
					// match the settings just resent.
					DisplayCurrentSettings();
				}
			}
		} catch (Exception ex) {
			setCursor(AppLookAndFeel.normalCursor);
			Test.setCursor(AppLookAndFeel.handCursor);
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Detaches the listeners wired in jbInit, sets the listener fields to null and closes the
	 * prepared statements. Apply and Test are also removed as their own mouse listeners, which
	 * IconButton must therefore implement. Afterwards Apply and Test do nothing when pressed. A
	 * later query finds ipQuery null and prepares the statements again through PrepStmts.
	 */
	void RemoveListeners() {

		Apply.removeActionListener(applyListener);
		Apply.removeMouseListener(Apply);
		applyListener = null;
		Test.removeActionListener(testListener);
		Test.removeMouseListener(Test);
		testListener = null;

		enableAlerts.removeActionListener(enableListener);
		enableAuthentication.removeActionListener(enableListener);
		enableSnmpAlerts.removeActionListener(enableListener);
		enableListener = null;

		ErrorAlert.removeActionListener(checkListener);
		InfoAlert.removeActionListener(checkListener);
		WarningAlert.removeActionListener(checkListener);
		applicationAlert.removeActionListener(checkListener);
		checkListener = null;

		mailServerAddress.removeKeyListener(smtpkeyListener);
		mailServerDomain.removeKeyListener(smtpkeyListener);
		fromAddress.removeKeyListener(smtpkeyListener);
		recipient_0.removeKeyListener(smtpkeyListener);
		recipient_1.removeKeyListener(smtpkeyListener);
		authenticationUser.removeKeyListener(smtpkeyListener);
		authenticationPassword.removeKeyListener(smtpkeyListener);
		subject.removeKeyListener(smtpkeyListener);
		smtpkeyListener = null;
		
		// All four closes share one try, so an exception from one close skips the rest and leaves
		// those fields set.
		try {
			if (sanVerQuery != null) {
				sanVerQuery.close();
				sanVerQuery = null;
			}
			if (systemQuery != null) {
				systemQuery.close();
				systemQuery = null;
			}
			if (friendlyNameQuery != null) {
				friendlyNameQuery.close();
				friendlyNameQuery = null;
			}

			if (ipQuery != null) {
				ipQuery.close();
				ipQuery = null;
			}
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Does nothing when AppSettings.enable_tooltips is off. A missing key in resTT throws
	 * MissingResourceException, which is caught below, so the tooltips after that key stay unset.
	 */
	void SetToolTips() {
		try {
			if (!AppSettings.enable_tooltips)
				return;
			enableAlertsLabel.setToolTipText(resTT.getString("enable_tt"));
			enableAlerts.setToolTipText(resTT.getString("enable_tt"));
			
			serverAddressLabel.setToolTipText(resTT.getString("e_mail_server_tt"));
			mailServerAddress.setToolTipText(resTT.getString("e_mail_server_tt"));
			serverDomainLabel.setToolTipText(resTT.getString("e_mail_server_tt"));
			mailServerDomain.setToolTipText(resTT.getString("e_mail_server_tt"));
			fromAddressLabel.setToolTipText(resTT.getString("sender_tt"));
			fromAddress.setToolTipText(resTT.getString("sender_tt"));
			recipientLabel_0.setToolTipText(resTT.getString("recipient_1_tt"));
			recipient_0.setToolTipText(resTT.getString("recipient_1_tt"));
			recipientLabel_1.setToolTipText(resTT.getString("recipient_2_tt"));
			recipient_1.setToolTipText(resTT.getString("recipient_2_tt"));
			subjectLabel.setToolTipText(resTT.getString("subject_tt"));
			subject.setToolTipText(resTT.getString("subject_tt"));
			enableAuthentication.setToolTipText(resTT.getString("enable_smpt_authentication_tt"));
			enableAuthenticationLabel.setToolTipText(resTT.getString("enable_smpt_authentication_tt"));
			authenticationUserLabel.setToolTipText(resTT.getString("authentication_user_tt"));
			authenticationUser.setToolTipText(resTT.getString("authentication_user_tt"));
			authenticationPasswordLabel.setToolTipText(resTT.getString("authentication_password_tt"));
			authenticationPassword.setToolTipText(resTT.getString("authentication_password_tt"));
			reEnterPasswordLabel.setToolTipText(resTT.getString("reenter_password_tt"));
			reEnterPassword.setToolTipText(resTT.getString("reenter_password_tt"));
			ErrorAlertLabel.setToolTipText(resTT.getString("error_alert_tt"));
			ErrorAlert.setToolTipText(resTT.getString("error_alert_tt"));
			InfoAlertLabel.setToolTipText(resTT.getString("notification_alert_tt"));
			InfoAlert.setToolTipText(resTT.getString("notification_alert_tt"));
			WarningAlertLabel.setToolTipText(resTT.getString("warning_alert_tt"));
			WarningAlert.setToolTipText(resTT.getString("warning_alert_tt"));
			applicationAlertLabel.setToolTipText(resTT.getString("application_alert_tt"));
			applicationAlert.setToolTipText(resTT.getString("application_alert_tt"));
			Apply.setToolTipText(resTT.getString("apply_tt"));
			Test.setToolTipText(resTT.getString("test_tt"));
			
			enableSnmpAlertsLabel.setToolTipText(resTT.getString("enable_tt"));
			enableSnmpAlerts.setToolTipText(resTT.getString("enable_tt"));
			snmpIpAddressLabel.setToolTipText(resTT.getString("snmp_client_ip_address_tt"));
			snmpIpAddress.setToolTipText(resTT.getString("snmp_client_ip_address_tt"));
			snmpClientNameLabel.setToolTipText(resTT.getString("snmp_client_name_tt"));
			snmpClientName.setToolTipText(resTT.getString("snmp_client_name_tt"));
			snmpInfoAlertLabel.setToolTipText(resTT.getString("snmp_info_alert_tt"));
			snmpInfoAlert.setToolTipText(resTT.getString("snmp_info_alert_tt"));
			snmpWarningAlertLabel.setToolTipText(resTT.getString("snmp_warning_alert_tt"));
			snmpWarningAlert.setToolTipText(resTT.getString("snmp_warning_alert_tt"));
			snmpApplicationAlertLabel.setToolTipText(resTT.getString("snmp_application_alert_tt"));
			snmpApplicationAlert.setToolTipText(resTT.getString("snmp_application_alert_tt"));
			 
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
	/**
	 * Counterpart of SetToolTips: it sets null on the same components, which removes their
	 * tooltips whatever enable_tooltips says.
	 */
	void ClearToolTips() {
			enableAlertsLabel.setToolTipText(null);
			enableAlerts.setToolTipText(null);
			
			serverAddressLabel.setToolTipText(null);
			mailServerAddress.setToolTipText(null);
			serverDomainLabel.setToolTipText(null);
			mailServerDomain.setToolTipText(null);
			fromAddressLabel.setToolTipText(null);
			fromAddress.setToolTipText(null);
			recipientLabel_0.setToolTipText(null);
			recipient_0.setToolTipText(null);
			recipientLabel_1.setToolTipText(null);
			recipient_1.setToolTipText(null);
			subjectLabel.setToolTipText(null);
			subject.setToolTipText(null);
			enableAuthenticationLabel.setToolTipText(null);
			enableAuthentication.setToolTipText(null);
			authenticationUserLabel.setToolTipText(null);
			authenticationUser.setToolTipText(null);
			authenticationPasswordLabel.setToolTipText(null);
			authenticationPassword.setToolTipText(null);
			reEnterPasswordLabel.setToolTipText(null);
			reEnterPassword.setToolTipText(null);
			ErrorAlertLabel.setToolTipText(null);
			ErrorAlert.setToolTipText(null);
			InfoAlertLabel.setToolTipText(null);
			InfoAlert.setToolTipText(null);
			WarningAlertLabel.setToolTipText(null);
			WarningAlert.setToolTipText(null);
			applicationAlertLabel.setToolTipText(null);
			applicationAlert.setToolTipText(null);
			Apply.setToolTipText(null);
			Test.setToolTipText(null);
			
			enableSnmpAlertsLabel.setToolTipText(null);
			enableSnmpAlerts.setToolTipText(null);
			snmpIpAddressLabel.setToolTipText(null);
			snmpIpAddress.setToolTipText(null);
			snmpClientNameLabel.setToolTipText(null);
			snmpClientName.setToolTipText(null);
			snmpInfoAlertLabel.setToolTipText(null);
			snmpInfoAlert.setToolTipText(null);
			snmpWarningAlertLabel.setToolTipText(null);
			snmpWarningAlert.setToolTipText(null);
			snmpApplicationAlertLabel.setToolTipText(null);
			snmpApplicationAlert.setToolTipText(null);
	}
	
	/**
	 * Refills the form from one of two sources chosen by AppSettings.lvd_sata_GUI. When it is
	 * false, the source is the first row of AlertNotificationTable, which sets one recipient and
	 * no domain, authentication or SNMP values. When it is true, DisplayNotificationSettings reads
	 * the selected system's AlertConfiguration row. Either way the method then reapplies the
	 * enabled states, takes a new stored_descriptor from the fields and clears both change flags.
	 * An SQLException only shows a stack trace, and the snapshot is still taken from whatever the
	 * fields hold.
	 */
	void DisplayCurrentSettings() {
	try {
		if(!AppSettings.lvd_sata_GUI){
			// Scroll-insensitive so systemInfo.first() can be called.
			Statement systemQuery = AppSettings.con.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			java.sql.ResultSet systemInfo = systemQuery.executeQuery("select * " +
					"from AlertNotificationTable");

			if (systemInfo.first()) {
				enableAlerts.setSelected(systemInfo
						.getBoolean("alert_email_enabled"));
				// With e-mail disabled, the error box is shown checked whatever the stored column
				// says. Example: alert_email_enabled false with error_alert_enabled false still
				// checks ErrorAlert.
				if (!systemInfo.getBoolean("alert_email_enabled")) {
					ErrorAlert.setSelected(true);
				} else {
					ErrorAlert.setSelected(systemInfo
							.getBoolean("error_alert_enabled"));
				}
				InfoAlert.setSelected(systemInfo
						.getBoolean("info_alert_enabled"));
				WarningAlert.setSelected(systemInfo
						.getBoolean("warning_alert_enabled"));
				applicationAlert.setSelected(systemInfo
						.getBoolean("application_alert_enabled"));

				// Only the first recipient comes from this table; recipient_1 keeps whatever it
				// held.
				recipient_0.setText(systemInfo
						.getString("alert_email_address"));
				fromAddress.setText(systemInfo.getString("from_address"));
				subject.setText(systemInfo.getString("subject_string"));
				mailServerAddress.setText(systemInfo.getString(
						"mail_host"));
			} else {
				// With no row, an error dialog is shown and the fields keep their previous values.
				JOptionPane.showMessageDialog(this, res
						.getString("Error_retrieving_system_information"), res
						.getString("SMTP_Alert_Notification_Setup"),
						JOptionPane.ERROR_MESSAGE);
			}
			systemQuery.close();
		}else{
			smtp_changes_made = false;
			DisplayNotificationSettings();
		}
	} catch (SQLException ex) {
		Convert.DisplayStackTrace(ex);
	}
	SetAlertFieldsEnabled();
	stored_descriptor = BuildAlertDescriptor();
	smtp_changes_made = false;
	snmp_changes_made = false;
}
	
/**
 * Synchronized on the panel, like the ipQuery blocks in SaveSettings and TestSettings, because all
 * three set this statement's parameter. It copies each column of the selected system's
 * AlertConfiguration row into its field or checkbox; with no row the form is left as it was. The
 * password and re-entered password both receive smtp_password, so a reloaded form passes the
 * equality check in SaveSettings.
 */
synchronized void DisplayNotificationSettings() {
		try {
			if (ipQuery == null)
				PrepStmts();
			ipQuery.clearParameters();
			ipQuery.setString(1, MainApp.getSelectedSystem());
			ResultSet ipRs = ipQuery.executeQuery();
			if (ipRs.first()) {
				String tmpMailServer = ipRs.getString("smtp_server_ip_address");
				boolean valid_ip = isIPFormatValid(tmpMailServer);
				if(valid_ip)
					mailServerAddress.setText(tmpMailServer);
				else
					mailServerAddress.setText("");
					
				mailServerAddress.setText(ipRs.getString("smtp_server_ip_address"));
				mailServerDomain.setText(ipRs.getString("smtp_server_domain"));
				fromAddress.setText(ipRs.getString("smtp_sender"));
				recipient_0.setText(ipRs.getString("smtp_recipient_0"));
				recipient_1.setText(ipRs.getString("smtp_recipient_1"));
				enableAlerts.setSelected(ipRs.getBoolean("smtp_enable"));
				subject.setText(ipRs.getString("smtp_subject"));
				authenticationUser.setText(ipRs.getString("smtp_user_name"));
				authenticationPassword.setText(ipRs.getString("smtp_password"));
				reEnterPassword.setText(ipRs.getString("smtp_password"));
				
				applicationAlert.setSelected(ipRs.getBoolean("application_alerts"));
				// Same rule as ErrorAlert for the other source: when smtp_enable is false, the
				// warning box is shown checked regardless of warning_alerts.
				if (!ipRs.getBoolean("smtp_enable")) {
					WarningAlert.setSelected(true);
				} else {
					WarningAlert.setSelected(ipRs.getBoolean("warning_alerts"));
				}
				InfoAlert.setSelected(ipRs.getBoolean("status_alerts"));
				
				// snmp_recipient fills the client name field; snmp_ip fills the client IP field.
				snmpIpAddress.setText(ipRs.getString("snmp_ip"));
				snmpClientName.setText(ipRs.getString("snmp_recipient"));
				snmpWarningAlert.setSelected(ipRs.getBoolean("snmp_warning_alerts"));
				snmpInfoAlert.setSelected(ipRs.getBoolean("snmp_status_alerts"));
				snmpApplicationAlert.setSelected(ipRs.getBoolean("snmp_application_alerts"));
				enableSnmpAlerts.setSelected(ipRs.getBoolean("snmp_enable"));
				enableAuthentication.setSelected(ipRs.getBoolean("authentication_enable"));
			}
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Every SMTP input follows enableAlerts and every SNMP input follows enableSnmpAlerts. The
	 * three authentication inputs are enabled only when both enableAlerts and enableAuthentication
	 * are selected. Example: alerts on and authentication off disables the user and password
	 * fields. Alerts off with authentication on also disables them, and the authentication
	 * checkbox itself is disabled too.
	 */
	void SetAlertFieldsEnabled() {
		ErrorAlert.setEnabled(enableAlerts.isSelected());
		
		InfoAlert.setEnabled(enableAlerts.isSelected());
		WarningAlert.setEnabled(enableAlerts.isSelected());
		applicationAlert.setEnabled(enableAlerts.isSelected());
		mailServerAddress.setEnabled(enableAlerts.isSelected());
		mailServerDomain.setEnabled(enableAlerts.isSelected());
		fromAddress.setEnabled(enableAlerts.isSelected());
		recipient_0.setEnabled(enableAlerts.isSelected());
		recipient_1.setEnabled(enableAlerts.isSelected());
		subject.setEnabled(enableAlerts.isSelected());
		enableAuthentication.setEnabled(enableAlerts.isSelected());
		

		if(enableAuthentication.isSelected()){
			authenticationUser.setEnabled(enableAlerts.isSelected());
			authenticationPassword.setEnabled(enableAlerts.isSelected());
			reEnterPassword.setEnabled(enableAlerts.isSelected());	
		}else{
			authenticationUser.setEnabled(false);
			authenticationPassword.setEnabled(false);
			reEnterPassword.setEnabled(false);	
		}
		
		snmpIpAddress.setEnabled(enableSnmpAlerts.isSelected());
		snmpClientName.setEnabled(enableSnmpAlerts.isSelected());
		snmpWarningAlert.setEnabled(enableSnmpAlerts.isSelected());
		snmpInfoAlert.setEnabled(enableSnmpAlerts.isSelected());
		snmpApplicationAlert.setEnabled(enableSnmpAlerts.isSelected());
	}

	/**
	 * Prepares the four statements as scroll-insensitive and read-only so callers can use
	 * ResultSet.first(). ipQuery is assigned last, so if an earlier prepare throws, the stack
	 * trace is shown, ipQuery stays null, and the next caller's null check calls PrepStmts again.
	 */
	void PrepStmts() {
		try {
			sanVerQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM SystemTable WHERE san_wwn = ? ",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con
					.prepareStatement(
							"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? order by system_id",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			friendlyNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			// The single parameter is a san_wwn; every caller binds MainApp.getSelectedSystem() to
			// it.
			ipQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM AlertConfiguration WHERE san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
