/*
 * Builds the connection settings panel, where the user picks a direct connection or a manual HTTP
 * and FTP proxy and edits the read, write and startup timeouts. On construction jbInit fills every
 * widget from the static AppSettings values and wires three listeners. ProxyRadioListener enables
 * or disables the proxy widgets, SaveSettingsListener copies the edited values back into
 * AppSettings and writes them out, and RestoreTimeoutsListener resets the timeouts through
 * restoreTimeoutSettings. Those listeners read this panel's package-private fields directly, so
 * the fields must keep their names and stay visible in the package. RemoveListeners detaches the
 * save, radio and restore handlers again.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConnectionSettings extends InfoPanel
{
	//Resource bundles
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	/**
	 * Field initializers run in declaration order, so res must stay above the DescInfoLabel fields
	 * that call res.getString; moved below them it would still be null there and construction
	 * would throw.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	//Panel Declarations
    InfoPanel settingsPanel = new InfoPanel();
	InfoPanel telnetPanel = new InfoPanel();
	
	//Panel to store the read, write and startup timeout values.
	InfoPanel connectionTimeoutPanel = new InfoPanel();
	
	//Labels for the connection timeout panel
	JLabel readTimeoutLabel = new JLabel();
	JLabel writeTimeoutLabel = new JLabel();
	JLabel startupTimeoutLabel = new JLabel();
	
	//Text Fields for the connection timeout panel
	JTextField readTimeout = new JTextField();
	JTextField writeTimeout = new JTextField();
	JTextField startupTimeout = new JTextField();
	
	JCheckBox enableTelnet = new JCheckBox();
	JLabel telnetLabel = new JLabel();
	
	JLabel settingsLabel = new JLabel();
	/**
	 * Both radios join radioGroup, so at most one is selected; SaveSettingsListener looks only at
	 * directConnectionRadio.isSelected() and treats anything else as a manual proxy.
	 */
	JRadioButton directConnectionRadio = new JRadioButton();
	JRadioButton manualProxyRadio = new JRadioButton();
	
	ButtonGroup radioGroup = new ButtonGroup();
	
	DescInfoLabel httpProxyLabel = new DescInfoLabel(res.getString("HTTP_Proxy"));
	JTextField httpProxyfield = new JTextField();
	
	DescInfoLabel httpPortLabel = new DescInfoLabel(res.getString("Port"));
	JTextField httpPortField = new JTextField();
	
	DescInfoLabel ftpProxyLabel = new DescInfoLabel(res.getString("FTP_Proxy"));
	JTextField ftpProxyfield = new JTextField();
	
	DescInfoLabel ftpPortLabel = new DescInfoLabel(res.getString("Port"));
	JTextField ftpPortField = new JTextField();
	
	IconButton save = new IconButton();
	/**
	 * Built during field initialization with this panel, before jbInit has run; it only keeps the
	 * reference and reads the fields when Save is clicked.
	 */
	ActionListener saveListener = new SaveSettingsListener(this);
	
	IconButton RestoreDefaults = new IconButton();
	/**
	 * Stays null until jbInit creates it; RemoveListeners removes it from the button and nulls it
	 * again.
	 */
	ActionListener restoreDefaultsListener = null;
	
	/**
	 * Used as minimum, maximum and preferred size together, which pins the proxy host fields at
	 * 100 by 20 and the port fields at 50 by 20.
	 */
	Dimension proxyDimension = new Dimension(100, 20);
	Dimension portDimension = new Dimension(50, 20);
	
	/**
	 * One instance serves both radios; it tells them apart by the text of the button that raised
	 * the event.
	 */
	ItemListener radioListener = new ProxyRadioListener(this);

	//******************************************************************
	public ConnectionSettings()
	{		
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			// A failure inside jbInit is only printed, so the panel is left holding whatever was
			// added before the exception.
			e.printStackTrace();
		}
	}
	
	//******************************************************************
	void jbInit() throws Exception
	{
		// These sizes apply only to the read timeout label and the three timeout fields; the write
		// and startup labels keep their natural size.
		Dimension labelDimension = new Dimension(180, 20);
		Dimension fieldDimension = new Dimension(60, 20);
		
		directConnectionRadio.setText(res.getString("Direct_connection_to_the_Internet"));
		directConnectionRadio.setBackground(AppLookAndFeel.rtPanelCol);
		directConnectionRadio.setFont(AppLookAndFeel.NormalFont);
		// The item listeners are attached before the initial selection below, so that selection
		// fires them and sets the proxy widgets' enabled state on first display. For example,
		// proxy_set false selects the direct radio and all eight proxy widgets start disabled.
		directConnectionRadio.addItemListener(radioListener);
		
		manualProxyRadio.setText(res.getString("Manual_proxy_configuration"));
		manualProxyRadio.setBackground(AppLookAndFeel.rtPanelCol);
		manualProxyRadio.setFont(AppLookAndFeel.NormalFont);
		manualProxyRadio.addItemListener(radioListener);
		
		radioGroup.add(directConnectionRadio);
		radioGroup.add(manualProxyRadio);
		
		if (AppSettings.proxy_set == true)
			manualProxyRadio.setSelected(true);
		else
			directConnectionRadio.setSelected(true);
		
		connectionTimeoutPanel.setBackground(AppLookAndFeel.rtPanelCol);
		TitledBorder connection_timeout_title = BorderFactory.createTitledBorder(resRM.getString("connection_timeout"));
		connectionTimeoutPanel.setBorder(connection_timeout_title );
		connectionTimeoutPanel.setLayout(new GridBagLayout());
		
		//Format the read timeout items
		readTimeoutLabel.setText(res.getString("read_timeout"));
		readTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
		readTimeoutLabel.setBackground(AppLookAndFeel.rtPanelCol);
		// Only the read label is fixed at 180 wide, but all three labels share column 0 of the
		// GridBagLayout, whose width follows the widest cell, so the write and startup fields line
		// up with the read field.
		readTimeoutLabel.setSize(labelDimension);
		readTimeoutLabel.setMaximumSize(labelDimension);
		readTimeoutLabel.setPreferredSize(labelDimension);
		
		//Format the write timeout items
		writeTimeoutLabel.setText(res.getString("write_timeout"));
		writeTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
		writeTimeoutLabel.setBackground(AppLookAndFeel.rtPanelCol);
		
		//Format the startup timeout items
		startupTimeoutLabel.setText(res.getString("startup_timeout"));
		startupTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
		startupTimeoutLabel.setBackground(AppLookAndFeel.rtPanelCol);
		
		//Format the read timeout text field.
		readTimeout.setSize(fieldDimension);
		readTimeout.setMaximumSize(fieldDimension);
		readTimeout.setPreferredSize(fieldDimension);
		readTimeout.setBackground(Color.white);
		
		//Format the write timeout text field.
		writeTimeout.setSize(fieldDimension);
		writeTimeout.setMaximumSize(fieldDimension);
		writeTimeout.setPreferredSize(fieldDimension);
		writeTimeout.setBackground(Color.white);
		
		//Format the startup timeout text field.
		startupTimeout.setSize(fieldDimension);
		startupTimeout.setMaximumSize(fieldDimension);
		startupTimeout.setPreferredSize(fieldDimension);
		startupTimeout.setBackground(Color.white);
		
		//Display all the timeout values the user chose.
		displayTimeoutValues();
		
		//Add listener to the restore defaults button
		restoreDefaultsListener = new RestoreTimeoutsListener(this);
		RestoreDefaults.setText(resRM.getString("restore_default_timeouts"));
		RestoreDefaults.addActionListener(restoreDefaultsListener);
		
		telnetPanel.setBorder(BorderFactory.createTitledBorder(res.getString("telnet_settings")));
		
		telnetLabel.setText(resRM.getString("enable_telnet"));
		telnetLabel.setFont(AppLookAndFeel.boldNormalFont);
		telnetLabel.setBackground(AppLookAndFeel.rtPanelCol);
		
		settingsPanel.setBorder(BorderFactory.createTitledBorder(res.getString("connection_settings")));
		
		save.setText(res.getString("Save"));
		save.addActionListener(saveListener);
		
		// The proxy fields are filled even when direct connection is selected. After a direct
		// save, SaveSettingsListener has stored "" and 0, so the host fields show empty and the
		// port fields show "0".
		httpProxyfield.setText(AppSettings.proxy_host);
		httpProxyfield.setMinimumSize(proxyDimension);
		httpProxyfield.setMaximumSize(proxyDimension);
		httpProxyfield.setPreferredSize(proxyDimension);
		httpProxyfield.setBackground(Color.white);
		
		httpPortField.setText(Integer.toString(AppSettings.proxy_port));
		httpPortField.setMinimumSize(portDimension);
		httpPortField.setMaximumSize(portDimension);
		httpPortField.setPreferredSize(portDimension);
		httpPortField.setBackground(Color.white);
		
		ftpProxyfield.setText(AppSettings.ftp_proxy_host);
		ftpProxyfield.setMinimumSize(proxyDimension);
		ftpProxyfield.setMaximumSize(proxyDimension);
		ftpProxyfield.setPreferredSize(proxyDimension);
		ftpProxyfield.setBackground(Color.white);
		
		ftpPortField.setText(Integer.toString(AppSettings.ftp_proxy_port));
		ftpPortField.setMinimumSize(portDimension);
		ftpPortField.setMaximumSize(portDimension);
		ftpPortField.setPreferredSize(portDimension);
		ftpPortField.setBackground(Color.white);
		
		enableTelnet.setOpaque(false);
		enableTelnet.setSelected(false);
		
		telnetPanel.add(telnetLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 30), 0, 0));
		
		telnetPanel.add(enableTelnet,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// Rows 0 and 1 hold the radios spanning all four columns. Rows 2 and 3 each hold a proxy
		// label, host field, port label and port field. The 20-pixel left inset on the proxy
		// labels indents them under the radios.
		settingsPanel.add(directConnectionRadio,
				new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		settingsPanel.add(manualProxyRadio,
				new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		settingsPanel.add(httpProxyLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		settingsPanel.add(httpProxyfield,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		settingsPanel.add(httpPortLabel,
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		settingsPanel.add(httpPortField, 
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		
		settingsPanel.add(ftpProxyLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		settingsPanel.add(ftpProxyfield,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		settingsPanel.add(ftpPortLabel,
				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		settingsPanel.add(ftpPortField, 
				new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		
		// The counters place each timeout row. x resets to 0 for every row, the label goes in
		// column 0 and the field in column 1, and y advances after each field. Traced through:
		// read is row 0, write row 1 and startup row 2.
		int y_index = 0;
		int x_index = 0;
		
		connectionTimeoutPanel.add(readTimeoutLabel,
				new GridBagConstraints(x_index++, y_index, 1, 1, 0.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		// Weight 1.0 on the field column gives it the spare width, so the label column stays at
		// its preferred size and the NORTHWEST-anchored fields sit next to their labels.
		connectionTimeoutPanel.add(readTimeout,
				new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
			
		x_index = 0;
		connectionTimeoutPanel.add(writeTimeoutLabel,
				new GridBagConstraints(x_index++, y_index, 1, 1, 0.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		connectionTimeoutPanel.add(writeTimeout,
				new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
			
		x_index = 0;
		connectionTimeoutPanel.add(startupTimeoutLabel,
				new GridBagConstraints(x_index++, y_index, 1, 1, 0.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		connectionTimeoutPanel.add(startupTimeout,
				new GridBagConstraints(x_index++, y_index++, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
		
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so this panel and the timeout
		// panel below each take the rest of their row and stretch horizontally.
		this.add(settingsPanel, 
				new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
						,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		
		this.add(connectionTimeoutPanel, 
				new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0
					,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		
		// The restore and save buttons share row 2, in columns 0 and 1.
		this.add(RestoreDefaults,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
		this.add(save,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 10, 30), 0, 0));
		
		// Tooltips are set only after every widget has been created, since SetToolTips touches
		// each of them.
		SetToolTips();
		this.setVisible(true);
	}
	//*******************************************************************
	
	public void SetToolTips()
	{
		try
		{
			// When tooltips are disabled this returns before setting any, so every widget keeps
			// whatever tooltip it already has.
			if(AppSettings.enable_tooltips == false)
				return;
			
			directConnectionRadio.setToolTipText(resTT.getString("direct_connection_to_the_internet_tt"));
			manualProxyRadio.setToolTipText(resTT.getString("manual_proxy_configuration_tt"));
			
			//HTTP Proxy Label
			httpProxyLabel.setToolTipText(resTT.getString("http_proxy_tt"));
			
			//HTTP Proxy text field.
			httpProxyfield.setToolTipText(resTT.getString("http_proxy_tt"));
			
			//HTTP Port Label
			httpPortLabel.setToolTipText(resTT.getString("http_proxy_tt"));
			
			//HTTP Port text field
			httpPortField.setToolTipText(resTT.getString("http_proxy_tt"));
			
			//FTP Proxy Label
			ftpProxyLabel.setToolTipText(resTT.getString("ftp_proxy_tt"));
			
			//FTP Proxy text field.
			ftpProxyfield.setToolTipText(resTT.getString("ftp_proxy_tt"));
			
			//FTP Port Label
			ftpPortLabel.setToolTipText(resTT.getString("ftp_proxy_tt"));
			
			//FTP Port text field
			ftpPortField.setToolTipText(resTT.getString("ftp_proxy_tt"));
			
			readTimeoutLabel.setToolTipText(resTT.getString("read_timeout_seconds_tt"));
			writeTimeoutLabel.setToolTipText(resTT.getString("write_timeout_seconds_tt"));
			startupTimeoutLabel.setToolTipText(resTT.getString("startup_timeout_seconds_tt"));
			
			readTimeout.setToolTipText(resTT.getString("read_timeout_seconds_tt"));
			writeTimeout.setToolTipText(resTT.getString("write_timeout_seconds_tt"));
			startupTimeout.setToolTipText(resTT.getString("startup_timeout_seconds_tt"));

			//Save button
			save.setToolTipText(resTT.getString("save_tt"));

			//Restore defaults button
			RestoreDefaults.setToolTipText(resTT.getString("restore_default_timeouts_tt"));
		}
		catch(Exception e)
		{
			// Any exception here, such as a key missing from resTT, stops the remaining tooltips
			// from being set, while those set before it stay in place.
			Convert.DisplayStackTrace(e);
		}
	}
	
	/**
	 * Detaches the handlers wired in jbInit and nulls the save and restore listener fields.
	 * radioListener stays referenced by its field but is removed from both radios.
	 */
	public void RemoveListeners()
	{
		save.removeActionListener(saveListener);
		// The save button is also removed as a mouse listener from itself.
		save.removeMouseListener(save);
		saveListener = null;
		
		directConnectionRadio.removeItemListener(radioListener);
		manualProxyRadio.removeItemListener(radioListener);

		//Remove the restore defaults listener.
		RestoreDefaults.removeActionListener(restoreDefaultsListener);
		restoreDefaultsListener = null;
	}
	
   /**
    * Timeout Restore Settings
    * Call the RestoreApplicationTimeoutSettings() from Main application
    * Restore all the timeout values to default
    * Restore the text field with default values
    */
    final void restoreTimeoutSettings(){
        // MainApp resets the timeout values in AppSettings first, and only then does
        // displayTimeoutValues read them. Only the three timeout fields are refreshed; the proxy
        // fields keep any unsaved edits.
        MainApp.RestoreApplicationTimeoutSettings();
        displayTimeoutValues();
    }
    
    /**
     * Load Timeout Settings to the UI
     */
     private void displayTimeoutValues(){
         // AppSettings holds milliseconds and the fields show whole seconds, so integer division
         // truncates. For example, 30000 shows as "30" and 1500 shows as "1". Saving then stores
         // 1000, so a sub-second part is lost on a save round trip.
         int tmpCalc = AppSettings.req_read_timeout/1000;
         String readTimeoutString = new Integer(tmpCalc).toString();
         readTimeout.setText(readTimeoutString);
         
         tmpCalc = AppSettings.req_write_timeout/1000;
         String writeTimeoutString = new Integer(tmpCalc).toString();
         writeTimeout.setText(writeTimeoutString);
         
         tmpCalc = AppSettings.req_startup_timeout/1000;
         String startupTimeoutString = new Integer(tmpCalc).toString();
         startupTimeout.setText(startupTimeoutString);
     }
}
