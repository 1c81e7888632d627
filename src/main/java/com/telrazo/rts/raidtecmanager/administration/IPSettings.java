/*
 * Builds a Swing panel that shows the system name and, for up to two controllers, a DHCP box, a
 * MAC address and six network fields. It also loads and sends these settings. Settings come in
 * through one of the two DisplayCurrentTcpIpInformation overloads: the broadcast overload waits
 * for registerIpPacketSetup to store the reply packet, and the other builds the packet from
 * database queries. Both then call FillFields. The packet in ipPacket is the state the methods
 * share: FillFields copies it into the widgets, ReadFields checks the widgets and copies them
 * back, and SetIPSettings or SaveTcpSettings send it. A filling flag keeps programmatic updates
 * from setting the two change flags that the Save button reads.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.http.ControllerSearchPacket;
import com.telrazo.rts.http.FXControllerSearchPacket;
import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.InfoTextField;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.raidtecmanager.dbrequests.ControllerQuery;
import com.telrazo.rts.raidtecmanager.dbrequests.FriendlyNameQuery;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.ses.tcpsettings.TCPIPConfigQuery;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Views and sets the TCP/IP settings (DHCP, address, mask, gateway, DNS, domain) of each
 * controller and the system name. Before a connection the settings come from and go to the
 * controller over the UDP broadcast (BroadcastRequest); once connected they are read from the
 * TcpIpConfig table and sent with the TCP/IP setup command, or by broadcast where the controller
 * does not take them over SES.
 */
public class IPSettings extends JPanel implements SeekSANInterface
{
	/**
	 * res supplies labels and messages, resRM the controller column titles, and resTT the
	 * tooltips.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

	/**
	 * Number of controller columns. It sizes every per-controller array and caps how many
	 * controllers are taken from the database.
	 */
	static final int MAX_CTRLS = 2;
	/**
	 * The index of each key is also the column index into fields[c]: 0 address, 1 mask, 2 gateway,
	 * 3 and 4 DNS, 5 domain. FillFields, ReadFields and EnableFields all rely on this order.
	 */
	static final String[] FIELD_KEYS = { "IP_Address", "Subnet_Mask", "Gateway", "Primary_DNS", "Alternate_DNS", "Domain" };

	/**
	 * Set by the listeners on user edits. The Save button sends only the parts whose flag is set,
	 * and the flags are cleared after FillFields and after a successful save.
	 */
	public boolean system_name_field_changed = false;
	public boolean ipsettings_field_changed = false;

	/** True while the shown settings came from a broadcast reply (not yet connected). */
	boolean broadcast_mode = false;
	/**
	 * True while FillFields writes into the widgets, so the document and item listeners do not
	 * mistake those writes for user edits.
	 */
	boolean filling = false;
	/**
	 * Packet currently shown. It stays null until a broadcast reply or a database load, and
	 * ReadFields refuses to run while it is null.
	 */
	SystemSearchPacket ipPacket = null;
	/**
	 * SAN that the friendly-name query, the delete and add name commands and the TCP/IP setup
	 * commands are sent to.
	 */
	String cur_san_wwn = "";

	JPanel settingsPanel = new JPanel();
	PanelHeaderLabel headerLabel = new PanelHeaderLabel();
	JLabel logoLabel = new JLabel();
	InfoPanel infoPanel = new InfoPanel();
	InfoTextField systemNameField = new InfoTextField();
	DescInfoLabel userLabel = new DescInfoLabel(res.getString("Username"));
	InfoTextField userField = new InfoTextField();
	DescInfoLabel passwordLabel = new DescInfoLabel(res.getString("Password"));
	JPasswordField passwordField = new JPasswordField();
	DescInfoLabel[] ctrlLabels = new DescInfoLabel[MAX_CTRLS];
	JCheckBox[] dhcpChecks = new JCheckBox[MAX_CTRLS];
	InfoLabel[] macLabels = new InfoLabel[MAX_CTRLS];
	/**
	 * Indexed as [controller][FIELD_KEYS index].
	 */
	JTextField[][] fields = new JTextField[MAX_CTRLS][FIELD_KEYS.length];
	IconButton saveButton = new IconButton();

	ActionListener saveListener = null;
	ItemListener dhcpListener = null;
	DocumentListener nameListener = null;
	DocumentListener ipListener = null;

	public IPSettings(boolean wizard_mode, boolean display_login, int width, int height)
	{
		jbInit(wizard_mode, display_login, new Dimension(width, height));
	}

	/**
	 * With no dimension the settings panel keeps its natural size, because jbInit then uses fill
	 * NONE.
	 */
	public IPSettings(boolean wizard_mode, boolean display_login)
	{
		jbInit(wizard_mode, display_login, null);
	}

	/**
	 * Builds the panel without the username and password rows.
	 */
	public IPSettings(boolean wizard_mode, int width, int height)
	{
		jbInit(wizard_mode, false, new Dimension(width, height));
	}

	/**
	 * Lays out the header, the name row, the optional login rows and the controller grid, then
	 * adds the Save button outside wizard mode. It ends by showing a single controller column.
	 */
	void jbInit(boolean wizard_mode, boolean display_login, Dimension panelDimension)
	{
		setBackground(AppLookAndFeel.rtBackground);
		setLayout(new GridBagLayout());

		headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
		headerLabel.setBorder(BorderFactory.createEmptyBorder());
		headerLabel.setOpaque(true);
		headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
		headerLabel.setFont(AppLookAndFeel.boldLabelFont);
		if (wizard_mode)
			headerLabel.setText(res.getString("Administration") + " > " + res.getString("Wizard") + " - " + res.getString("IP_Connection"));
		else
			headerLabel.setText(res.getString("Administration") + " > " + res.getString("IP_Connection"));
		logoLabel.setVisible(false);

		// One listener of each kind is shared by all fields, so RemoveListeners can detach the
		// very same instances.
		nameListener = new ChangeFlagListener(true);
		ipListener = new ChangeFlagListener(false);
		// Toggling either DHCP box re-runs EnableFields for both columns, and it counts as an edit
		// only outside FillFields.
		dhcpListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				EnableFields();
				if (!filling)
					ipsettings_field_changed = true;
			}
		};

		// y is the next free grid row, so the login rows push the controller block down by two.
		int y = 0;
		infoPanel.add(new DescInfoLabel(res.getString("System_Name")), new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12, 4, 5), 0, 0));
		infoPanel.add(systemNameField, new GridBagConstraints(1, y++, MAX_CTRLS, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 6, 4, 5), 0, 0));
		systemNameField.getDocument().addDocumentListener(nameListener);
		if (display_login)
		{
			infoPanel.add(userLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12, 4, 5), 0, 0));
			infoPanel.add(userField, new GridBagConstraints(1, y++, MAX_CTRLS, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 6, 4, 5), 0, 0));
			infoPanel.add(passwordLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12, 4, 5), 0, 0));
			infoPanel.add(passwordField, new GridBagConstraints(1, y++, MAX_CTRLS, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 6, 4, 5), 0, 0));
			userField.setText(AppSettings.login_user);
			passwordField.setText(AppSettings.login_password);
		}

		String[] ctrlNames = { resRM.getString("Controller_A"), resRM.getString("Controller_B") };
		// first is the row of the controller titles, with DHCP at first+1, MAC at first+2 and
		// field f at first+3+f. For example, without login first is 1, so the address row is 4 and
		// the domain row is 9.
		int first = y;
		infoPanel.add(new DescInfoLabel(res.getString("DHCP")), new GridBagConstraints(0, first + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 5), 0, 0));
		infoPanel.add(new DescInfoLabel(res.getString("MAC_Address")), new GridBagConstraints(0, first + 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 5), 0, 0));
		for (int f = 0; f < FIELD_KEYS.length; f++)
			infoPanel.add(new DescInfoLabel(res.getString(FIELD_KEYS[f])), new GridBagConstraints(0, first + 3 + f, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 5), 0, 0));
		for (int c = 0; c < MAX_CTRLS; c++)
		{
			ctrlLabels[c] = new DescInfoLabel(ctrlNames[c]);
			dhcpChecks[c] = new JCheckBox();
			dhcpChecks[c].setBackground(AppLookAndFeel.rtPanelCol);
			dhcpChecks[c].addItemListener(dhcpListener);
			macLabels[c] = new InfoLabel();
			infoPanel.add(ctrlLabels[c], new GridBagConstraints(c + 1, first, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 2, 5), 0, 0));
			infoPanel.add(dhcpChecks[c], new GridBagConstraints(c + 1, first + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
			infoPanel.add(macLabels[c], new GridBagConstraints(c + 1, first + 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
			for (int f = 0; f < FIELD_KEYS.length; f++)
			{
				fields[c][f] = new InfoTextField();
				fields[c][f].setColumns(12);
				fields[c][f].getDocument().addDocumentListener(ipListener);
				infoPanel.add(fields[c][f], new GridBagConstraints(c + 1, first + 3 + f, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
			}
		}

		settingsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		settingsPanel.setBorder(new SubtleSquareBorder(true));
		settingsPanel.setLayout(new GridBagLayout());
		if (panelDimension != null)
		{
			settingsPanel.setMinimumSize(panelDimension);
			settingsPanel.setPreferredSize(panelDimension);
		}
		settingsPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		settingsPanel.add(logoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
		settingsPanel.add(infoPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
		// The settings panel stretches only when a fixed dimension was given.
		add(settingsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, panelDimension != null ? GridBagConstraints.BOTH : GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

		// Wizard mode gets no Save button; the save methods take a wizard_mode flag instead.
		if (!wizard_mode)
		{
			saveListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The name is saved first, and a failed name save stops before any TCP/IP
					// settings are sent.
					if (system_name_field_changed && !saveSystemName(false))
						return;
					if (ipsettings_field_changed)
						SaveTcpSettings(false);
				}
			};
			saveButton.setText(res.getString("Save"));
			saveButton.addActionListener(saveListener);
			// Saving is allowed only on a normal connection with MANAGE rights.
			if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE)
				saveButton.setEnabled(false);
			add(saveButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		SetToolTips();
		// Only controller A is visible until FillFields knows how many controllers replied.
		ShowControllers(1);
	}

	/**
	 * Marks either the name flag or the IP flag, chosen by the constructor argument, on any
	 * insert, removal or attribute change.
	 */
	class ChangeFlagListener implements DocumentListener
	{
		boolean name_field;

		ChangeFlagListener(boolean name_field)
		{
			this.name_field = name_field;
		}

		void changed()
		{
			// Writes made by FillFields are ignored.
			if (filling)
				return;
			if (name_field)
				system_name_field_changed = true;
			else
				ipsettings_field_changed = true;
		}

		public void insertUpdate(DocumentEvent e) { changed(); }
		public void removeUpdate(DocumentEvent e) { changed(); }
		public void changedUpdate(DocumentEvent e) { changed(); }
	}

	/**
	 * Hides every column at an index of num_ctrls or higher; for example, num_ctrls 1 hides
	 * controller B. It then refreshes which fields are enabled.
	 */
	void ShowControllers(int num_ctrls)
	{
		for (int c = 0; c < MAX_CTRLS; c++)
		{
			boolean show = c < num_ctrls;
			ctrlLabels[c].setVisible(show);
			dhcpChecks[c].setVisible(show);
			macLabels[c].setVisible(show);
			for (int f = 0; f < FIELD_KEYS.length; f++)
				fields[c][f].setVisible(show);
		}
		EnableFields();
	}

	/**
	 * Only indexes 0 to 4 (address to alternate DNS) are greyed out while DHCP is ticked, so the
	 * domain field stays editable. Hidden columns are updated too.
	 */
	void EnableFields()
	{
		for (int c = 0; c < MAX_CTRLS; c++)
			for (int f = 0; f < 5; f++)
				fields[c][f].setEnabled(!dhcpChecks[c].isSelected());
	}

	/**
	 * Asks the controller at ip for its network settings by broadcast. The reply arrives through
	 * registerIpPacketSetup; false when none came.
	 */
	public boolean DisplayCurrentTcpIpInformation(BroadcastRequest broadcastRequest, String ip, String san_wwn)
	{
		// ipPacket is cleared first so a packet from an earlier request cannot pass for this
		// reply.
		broadcast_mode = true;
		cur_san_wwn = san_wwn;
		ipPacket = null;
		broadcastRequest.SendBroadcastRequest(ip, san_wwn);
		// ipPacket is checked right after the send, so a reply counts only if
		// registerIpPacketSetup stored it before SendBroadcastRequest returned.
		if (broadcastRequest.GetBroadcastResponse() == null || ipPacket == null)
			return false;
		FillFields();
		return true;
	}

	/**
	 * Shows the settings of the connected system stored in TcpIpConfig.
	 */
	public void DisplayCurrentTcpIpInformation(String ip, String san_wwn)
	{
		broadcast_mode = false;
		cur_san_wwn = san_wwn;
		try
		{
			TCPIPConfigQuery tcpQuery = new TCPIPConfigQuery(san_wwn);
			ControllerQuery ctrlQuery = new ControllerQuery(san_wwn);
			// Any controllers beyond MAX_CTRLS are left out.
			int num = Math.min(tcpQuery.getNumCtrls(), MAX_CTRLS);
			SystemSearchPacket packet = new SystemSearchPacket(this);
			packet.san_wwn = san_wwn;
			packet.system_name = FriendlyNameQuery.GetFriendlyName(san_wwn, 1, san_wwn);
			packet.num_ctrls = num;
			packet.ctrlSearchPackets = new ControllerSearchPacket[num];
			for (int c = 0; c < num; c++)
			{
				ControllerSearchPacket ctrl = new FXControllerSearchPacket();
				// A null serial becomes an empty string, so the equals call in the slot search
				// below cannot throw.
				ctrl.serialNumber = tcpQuery.getSerial(c) == null ? "" : tcpQuery.getSerial(c);
				ctrl.macAddress = tcpQuery.getMac(c);
				ctrl.dhcp_enabled = tcpQuery.usesDHCP(c);
				ctrl.ip_address = tcpQuery.getIP(c);
				ctrl.netmask = tcpQuery.getNetMask(c);
				ctrl.gateway = tcpQuery.getGateway(c);
				ctrl.dns1 = tcpQuery.getDNS1(c);
				ctrl.dns2 = tcpQuery.getDNS2(c);
				ctrl.domain = tcpQuery.getDomain(c);
				// The slot is found by matching the serial against the controller table. Without a
				// match ctrlSlot keeps the packet's default, and with several matches the last one
				// wins.
				for (Iterator it = ctrlQuery.getSlots().iterator(); it.hasNext();)
				{
					Integer slot = (Integer) it.next();
					if (ctrl.serialNumber.equals(ctrlQuery.getSerial(slot.intValue())))
						ctrl.ctrlSlot = slot.intValue();
				}
				packet.ctrlSearchPackets[c] = ctrl;
			}
			// ipPacket is replaced only after every query has succeeded; on an exception the
			// earlier packet and fields stay as they were.
			ipPacket = packet;
			FillFields();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Copies ipPacket into the widgets. It shows as many columns as the highest non-null
	 * controller index plus one: for packets [A, null] one column is shown, and for [null, B] two
	 * columns are shown with column A left as it was.
	 */
	void FillFields()
	{
		filling = true;
		systemNameField.setText(ipPacket.system_name);
		int num = 0;
		for (int c = 0; c < MAX_CTRLS; c++)
		{
			// Handles a null array or an array shorter than MAX_CTRLS.
			ControllerSearchPacket ctrl = ipPacket.ctrlSearchPackets != null && c < ipPacket.ctrlSearchPackets.length ? ipPacket.ctrlSearchPackets[c] : null;
			if (ctrl == null)
				continue;
			num = c + 1;
			String[] values = { ctrl.ip_address, ctrl.netmask, ctrl.gateway, ctrl.dns1, ctrl.dns2, ctrl.domain };
			for (int f = 0; f < FIELD_KEYS.length; f++)
				fields[c][f].setText(values[f] == null ? "" : values[f].trim());
			// setSelected fires dhcpListener, which updates the enabled state, while filling keeps
			// the change flag clear.
			dhcpChecks[c].setSelected(ctrl.dhcp_enabled);
			macLabels[c].setText(ctrl.macAddress);
		}
		ShowControllers(num);
		// Clearing the flags here also discards any unsaved edits made before this refill.
		system_name_field_changed = false;
		ipsettings_field_changed = false;
		filling = false;
	}

	/**
	 * Copies the fields into ipPacket; false (after a message) when an address is malformed.
	 */
	boolean ReadFields()
	{
		if (ipPacket == null || ipPacket.ctrlSearchPackets == null)
			return false;
		ipPacket.system_name = systemNameField.getText().trim();
		for (int c = 0; c < MAX_CTRLS && c < ipPacket.ctrlSearchPackets.length; c++)
		{
			ControllerSearchPacket ctrl = ipPacket.ctrlSearchPackets[c];
			if (ctrl == null)
				continue;
			boolean dhcp = dhcpChecks[c].isSelected();
			// Only indexes 0 to 4 are validated, so the domain is copied unchecked.
			for (int f = 0; f < 5; f++)
			{
				String value = fields[c][f].getText().trim();
				// Address and mask are required unless DHCP is ticked, and gateway and DNS values
				// are checked only when they are non-empty. For example, a blank address with DHCP
				// on passes, while the mask "255.255.255" with DHCP off fails.
				boolean required = !dhcp && f < 2;
				if ((required || !value.equals("")) && !ValidIP(value))
				{
					JOptionPane.showMessageDialog(this, res.getString("Invalid_IP_Address_Entered"), res.getString("IP_Connection"), JOptionPane.ERROR_MESSAGE);
					fields[c][f].requestFocusInWindow();
					// Controllers before the failing one have already been copied into ipPacket at
					// this point.
					return false;
				}
			}
			// Values are copied even while DHCP is on and the fields are disabled.
			ctrl.dhcp_enabled = dhcp;
			ctrl.ip_address = fields[c][0].getText().trim();
			ctrl.netmask = fields[c][1].getText().trim();
			ctrl.gateway = fields[c][2].getText().trim();
			ctrl.dns1 = fields[c][3].getText().trim();
			ctrl.dns2 = fields[c][4].getText().trim();
			ctrl.domain = fields[c][5].getText().trim();
		}
		return true;
	}

	static boolean ValidIP(String ip)
	{
		String[] quads = ip.split("[.]", -1);
		if (quads.length != 4)
			return false;
		for (int i = 0; i < 4; i++)
		{
			if (!quads[i].matches("[0-9]{1,3}") || Integer.parseInt(quads[i]) > 255)
				return false;
		}
		return true;
	}

	/**
	 * Sends the shown settings by broadcast to the controllers that replied before the connection.
	 */
	public boolean SetIPSettings(BroadcastRequest broadcastRequest)
	{
		if (!ReadFields())
			return false;
		// The credentials come from this panel's login fields.
		ipPacket.SetUserDetails(userField.getText().trim(), new String(passwordField.getPassword()));
		broadcastRequest.SendIPSaveRequest(ipPacket);
		// Success means only that a response arrived at all.
		if (broadcastRequest.GetBroadcastResponse() == null)
		{
			JOptionPane.showMessageDialog(this, res.getString("Failed_to_connect_to_system"), res.getString("tcp_Status"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		system_name_field_changed = false;
		ipsettings_field_changed = false;
		return true;
	}

	/**
	 * Sends the TCP/IP settings of the connected system: one TCP/IP setup command per controller
	 * where the settings go over SES, otherwise by broadcast.
	 */
	public boolean SaveTcpSettings(boolean wizard_mode)
	{
		// Needs the current frame to be a SanfinityFrame, whose check may refuse the command.
		if (!((SanfinityFrame) AppSettings.currentFrame).GenericCanExecuteCommand(res.getString("IP_Connection")))
			return false;
		if (!ReadFields())
			return false;
		boolean ok = true;
		setCursor(AppLookAndFeel.hourglassCursor);
		try
		{
			// SES commands are used when either condition holds, and broadcast otherwise. When
			// there is no broadcastRequest either, nothing is sent, ok stays true and the flag is
			// cleared.
			if (MainApp.isCSFSSelected() || SesVersion.TCP_VIA_SES.isEnabled())
			{
				for (int c = 0; c < ipPacket.ctrlSearchPackets.length; c++)
				{
					ControllerSearchPacket ctrl = ipPacket.ctrlSearchPackets[c];
					if (ctrl == null)
						continue;
					TCPIPDescriptor desc = new TCPIPDescriptor();
					desc.ctrl_slot = (short) ctrl.ctrlSlot;
					desc.dhcp_enabled = ctrl.dhcp_enabled;
					desc.ip_address = ctrl.ip_address;
					desc.mac_address = ctrl.macAddress;
					desc.network_mask = ctrl.netmask;
					desc.gateway_ip_address = ctrl.gateway;
					desc.primary_dns = ctrl.dns1;
					desc.alternate_dns = ctrl.dns2;
					desc.domain = ctrl.domain;
					// This static switch silences each command's message box in wizard mode and is
					// turned off again right after each command.
					RaidCommand.dont_display_message_box = wizard_mode;
					RaidCommand tcpSetup = new RaidCommand(RaidCommand.TCP_IP_SETUP, desc, null, cur_san_wwn);
					// run is called on this thread and tcpSetup.response is read right after, so
					// each command is checked before the next controller's command is built.
					new CommandThread(tcpSetup, true).run();
					RaidCommand.dont_display_message_box = false;
					// Any failing controller makes ok false, but the remaining controllers are
					// still sent.
					ok &= tcpSetup.response == RaidCommand.OK;
				}
			}
			else if (MainApp.broadcastRequest != null)
			{
				// The broadcast uses the stored login credentials, not this panel's username and
				// password fields.
				ipPacket.SetUserDetails(AppSettings.login_user, AppSettings.login_password);
				MainApp.broadcastRequest.SendIPSaveRequest(ipPacket);
				ok = MainApp.broadcastRequest.GetBroadcastResponse() != null;
				if (!ok)
					JOptionPane.showMessageDialog(this, res.getString("Failed_to_connect_to_system"), res.getString("tcp_Status"), JOptionPane.ERROR_MESSAGE);
				else if (!wizard_mode)
					JOptionPane.showMessageDialog(this, res.getString("tcp_saved"), res.getString("tcp_Status"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
			ok = false;
		}
		// The cursor is always restored because the catch does not return.
		setCursor(AppLookAndFeel.normalCursor);
		// Only the IP flag is cleared here; the name flag belongs to saveSystemName.
		if (ok)
			ipsettings_field_changed = false;
		return ok;
	}

	/**
	 * Stores the system name as the friendly name of the SAN (unique type 1), keeping the other
	 * names of the SAN.
	 */
	public boolean saveSystemName(boolean wizard_mode)
	{
		if (!((SanfinityFrame) AppSettings.currentFrame).GenericCanExecuteCommand(res.getString("System_Name")))
			return false;
		String new_name = systemNameField.getText().trim();
		// The trimmed name must be between 1 and 32 characters long.
		if (new_name.equals("") || new_name.length() > 32)
		{
			JOptionPane.showMessageDialog(this, res.getString("System_Name"), res.getString("IP_Connection"), JOptionPane.ERROR_MESSAGE);
			systemNameField.requestFocusInWindow();
			return false;
		}
		// name_vec holds the new SAN name first, followed by every other friendly-name row of this
		// SAN.
		ArrayList name_vec = new ArrayList();
		NameDescriptor name_desc = new NameDescriptor();
		name_desc.Name = new_name;
		name_desc.uniqueID = cur_san_wwn;
		name_desc.unique_type = FriendlyName.SAN_UNIQUE;
		name_vec.add(name_desc);
		// x counts every row read, including the SAN name row that is being replaced.
		int x = 0;
		setCursor(AppLookAndFeel.hourglassCursor);
		try
		{
			PreparedStatement friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			friendlyQuery.setString(1, cur_san_wwn);
			ResultSet friendRs = friendlyQuery.executeQuery();
			while (friendRs.next())
			{
				name_desc = new NameDescriptor();
				name_desc.managementTag = friendRs.getLong("management_tag");
				name_desc.Name = friendRs.getString("name");
				name_desc.uniqueID = friendRs.getString("unique_id");
				name_desc.unique_type = friendRs.getInt("unique_type");
				// The existing SAN-type row for this wwn is left out, so the new name takes its
				// place.
				if (!name_desc.uniqueID.equals(cur_san_wwn) || name_desc.unique_type != FriendlyName.SAN_UNIQUE)
					name_vec.add(name_desc);
				x++;
			}
			friendRs.close();
			friendlyQuery.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
			// The cursor is restored here because this path returns before the normal restore.
			setCursor(AppLookAndFeel.normalCursor);
			return false;
		}
		RaidCommand.dont_display_message_box = true;
		// The delete command is sent only when rows exist, and its result is not checked. The add
		// command then writes the whole list back.
		if (x > 0)
			new CommandThread(new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null, cur_san_wwn)).run();
		RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, cur_san_wwn);
		new CommandThread(add_name).run();
		RaidCommand.dont_display_message_box = false;
		setCursor(AppLookAndFeel.normalCursor);
		// Only the response of the add command decides success.
		if (add_name.response != RaidCommand.OK)
			return false;
		system_name_field_changed = false;
		return true;
	}

	/**
	 * Entry for the system selector, in the form name(ip) of the first controller.
	 */
	public String getDisplaySystemName()
	{
		return systemNameField.getText().trim() + "(" + fields[0][0].getText().trim() + ")";
	}

	public void displayLogoImages()
	{
		logoLabel.setIcon(MainApp.sanfinityTitleIcon);
		logoLabel.setVisible(true);
	}

	public void setUsername(String user)
	{
		userField.setText(user);
	}

	public void setPassword(String password)
	{
		passwordField.setText(password);
	}

	/**
	 * Callback for the broadcast reply. It stores a copy made with SystemSearchPacket.Copy, which
	 * DisplayCurrentTcpIpInformation then checks.
	 */
	public void registerIpPacketSetup(SystemSearchPacket packet)
	{
		SystemSearchPacket copy = new SystemSearchPacket(this);
		copy.Copy(packet);
		ipPacket = copy;
	}

	/**
	 * The other SeekSANInterface callbacks have no effect on this panel.
	 */
	public void registerSuccess(String host, String host_name, int port, String description, SystemSearchPacket system_search_packet) { }
	public void registerFailure(String host, int port) { }
	public void registerMessage(String message) { }
	public void registerFinished(boolean display_message) { }
	public void registerConnectionCheck(String http_address, boolean display_message) { }

	/**
	 * Tooltips are set only when they are enabled, and only the address field of each controller
	 * gets one.
	 */
	void SetToolTips()
	{
		try
		{
			if (!AppSettings.enable_tooltips)
				return;
			systemNameField.setToolTipText(resTT.getString("system_name_label_tt"));
			for (int c = 0; c < MAX_CTRLS; c++)
				fields[c][0].setToolTipText(resTT.getString("ip_address_tt"));
			saveButton.setToolTipText(resTT.getString("save_tt"));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Detaches the shared listener instances. saveListener is nulled so that a second call skips
	 * the button part.
	 */
	public void RemoveListeners()
	{
		if (saveListener != null)
		{
			saveButton.removeActionListener(saveListener);
			saveButton.removeMouseListener(saveButton);
			saveListener = null;
		}
		systemNameField.getDocument().removeDocumentListener(nameListener);
		for (int c = 0; c < MAX_CTRLS; c++)
		{
			dhcpChecks[c].removeItemListener(dhcpListener);
			for (int f = 0; f < FIELD_KEYS.length; f++)
				fields[c][f].getDocument().removeDocumentListener(ipListener);
		}
	}
}
