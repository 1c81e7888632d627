/*
 * Shows and edits two controller ports, A and B, of the selected system as a label grid with one
 * requested-link-speed combo per port. Rows come from the SCSIChannelDescriptor table through one
 * lazily prepared query keyed on the system's san_wwn. DisplayPortInformation fills the grid once
 * at build time and again every five seconds from a Swing Timer. Only the first load and the
 * refresh after a save set the combos, so polling never overwrites a speed the user has picked but
 * not saved. saveSettings rereads the rows, puts the chosen speeds on top and sends them as one
 * CHANNEL_SETUP command. RemoveListeners stops the timer and closes the query.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.Timer;

public class PortSetup extends JPanel {

  /**
   * res supplies visible label text and resTT supplies the tool tip text that SetToolTips uses.
   */
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
  
  /**
   * Created and started in jbInit, then stopped and nulled in RemoveListeners.
   */
  Timer timer = null;
  
  /**
   * Outer box with a fixed 400x400 size that holds the header and the infoPanel grid.
   */
  JPanel PortInfoPanel = new JPanel();   
  
  PanelHeaderLabel headerLabel = new PanelHeaderLabel();    
  InfoPanel infoPanel = new InfoPanel();  
  
  ActionListener helpListener = null;
  ActionListener timerListener = null;
  
  DescInfoLabel portIDDescLabel = new DescInfoLabel("");
  DescInfoLabel portALabel = new DescInfoLabel(res.getString("Port_A"));
  DescInfoLabel portBLabel = new DescInfoLabel(res.getString("Port_B"));
  
  DescInfoLabel portTypeDescLabel = new DescInfoLabel(res.getString("Port_Type_"));
  InfoLabel portATypeLabel = new InfoLabel();
  InfoLabel portBTypeLabel = new InfoLabel();
  
  DescInfoLabel boardIDDescLabel = new DescInfoLabel(res.getString("Board_ID"));
  InfoLabel portABoardLabel = new InfoLabel();
  InfoLabel portBBoardLabel = new InfoLabel();

  /**
   * The " (MB/S)" unit suffix is a literal and is not taken from the resource bundle.
   */
  DescInfoLabel linkSpeedDescLabel = new DescInfoLabel(res.getString("Link_Speed") + " (MB/S)");
  InfoLabel portALinkSpeedLabel = new InfoLabel();
  InfoLabel portBLinkSpeedLabel = new InfoLabel();
  
  DescInfoLabel linkStateDescLabel = new DescInfoLabel(res.getString("Link_State"));
  InfoLabel portALinkStateLabel = new InfoLabel();
  InfoLabel portBLinkStateLabel = new InfoLabel();

  DescInfoLabel ctrlTypeDescLabel = new DescInfoLabel(res.getString("Controller_Type"));
  InfoLabel portActrlTypeLabel = new InfoLabel();
  InfoLabel portBctrlTypeLabel = new InfoLabel();
 
  DescInfoLabel scsiIDDescLabel = new DescInfoLabel(res.getString("HBA_SCSI_ID"));
  InfoLabel portAscsiIDLabel = new InfoLabel();
  InfoLabel portBscsiIDLabel = new InfoLabel();
 
  DescInfoLabel reqSpeedDescLabel = new DescInfoLabel(res.getString("Requested_Link_Speed")); 
  JComboBox portAreqSpeedCombo = new JComboBox();
  JComboBox portBreqSpeedCombo = new JComboBox();
  /**
   * Both combo models are built from this one Vector of strings. Entries must stay parseable by
   * Integer.parseInt, because saveSettings turns the selection back into an int.
   */
  Vector reqSpeedVector = new Vector();	

  IconButton saveButton = new IconButton();
  ActionListener saveListener = null;  
  
  /**
   * Prepared on first use by PrepStmts, shared by display and save, and closed in RemoveListeners.
   */
  PreparedStatement portQuery = null;
  
  public PortSetup() {
    jbInit();
  }    

  /**
   * Order matters: the grid and combos are built before the timer starts and before the first full
   * load, so both loads find every label and combo in place.
   */
  void jbInit() { 
   // GUI 
    this.setBackground(AppLookAndFeel.rtBackground);
          
    this.setLayout(new GridBagLayout());
    PortInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    PortInfoPanel.setBorder(new SubtleSquareBorder(true));

    PortInfoPanel.setLayout(new GridBagLayout());
    // Minimum and preferred size are both fixed, so the panel stays 400x400 rather than growing
    // with the window.
    Dimension portDimension = new Dimension(400, 400);
    PortInfoPanel.setMinimumSize(portDimension);
    PortInfoPanel.setSize(portDimension);
    PortInfoPanel.setPreferredSize(portDimension);

    // Header-------------------------------------------------------------------------
    headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
    headerLabel.setBorder(BorderFactory.createEmptyBorder());
    headerLabel.setOpaque(true);    
    headerLabel.setForeground(AppLookAndFeel.rtLabelFg);    
    headerLabel.setFont(AppLookAndFeel.boldLabelFont);
    headerLabel.setText(res.getString("Administration") + " > " + res.getString("Port_Setup"));

    //Link Speed vector
    reqSpeedVector.add("5");
    reqSpeedVector.add("10");
    reqSpeedVector.add("20");
    reqSpeedVector.add("40");
    reqSpeedVector.add("80");
    reqSpeedVector.add("160");
    reqSpeedVector.add("320");

    Dimension reqDimension = new Dimension(150, 15);
    reqSpeedDescLabel.setPreferredSize(reqDimension);
    reqSpeedDescLabel.setMaximumSize(reqDimension);
    reqSpeedDescLabel.setMinimumSize(reqDimension);
    reqSpeedDescLabel.setSize(reqDimension);
    
    portAreqSpeedCombo.setBackground(Color.white);
    portAreqSpeedCombo.setFont(AppLookAndFeel.NormalFont);
    portAreqSpeedCombo.setModel(new DefaultComboBoxModel(reqSpeedVector));
    // Sizes each combo for five characters, wider than the longest entry "320".
    portAreqSpeedCombo.setPrototypeDisplayValue("00000");
    portAreqSpeedCombo.setOpaque(false);
    
    portBreqSpeedCombo.setBackground(Color.white);
    portBreqSpeedCombo.setFont(AppLookAndFeel.NormalFont);
    portBreqSpeedCombo.setModel(new DefaultComboBoxModel(reqSpeedVector));
    portBreqSpeedCombo.setPrototypeDisplayValue("00000");
    portBreqSpeedCombo.setOpaque(false);

    // Save Button
    saveListener = new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    saveSettings();
	  }
    };
    
    saveButton.addActionListener(saveListener);
    saveButton.setText(res.getString("Save"));
    
    // Save stays enabled only on a normal connection for a user with MANAGE rights; any other mode
    // or rights level sees the settings read-only.
    if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE) {
      saveButton.setEnabled(false);
    }
    
    
    // Row counter for infoPanel: column 0 holds descriptions, column 1 port A and column 2 port B.
    // Rows run from 0 (port names) through 7 (requested speed), with 8 for the Save button.
    int yCoord = 0;
    //Port name header row
    portIDDescLabel.setText("");
    infoPanel.add(portIDDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portALabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    //SCSI Port Type info panel
    yCoord++;
    infoPanel.add(portTypeDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portATypeLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBTypeLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
   
    //Board ID info panel
    yCoord++;
    infoPanel.add(boardIDDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));

    infoPanel.add(portABoardLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBBoardLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));

    //Link Speed info panel
    yCoord++;
    infoPanel.add(linkSpeedDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portALinkSpeedLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBLinkSpeedLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
  
    //Link State info panel
    yCoord++;
    infoPanel.add(linkStateDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portALinkStateLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBLinkStateLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));

    //Controller Type info panel
    yCoord++;
    infoPanel.add(ctrlTypeDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portActrlTypeLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBctrlTypeLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));

    //SCSI ID info panel
    yCoord++;
    infoPanel.add(scsiIDDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    infoPanel.add(portAscsiIDLabel,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBscsiIDLabel,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
      
    // Add components to port info panel -----------------------------------------
    yCoord++;
    infoPanel.add(reqSpeedDescLabel,	new GridBagConstraints(0, yCoord, 1, 1, 0.0, 1.0,
    	GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    
    // Fill NONE keeps the combos at their prototype width instead of stretching across the column.
    infoPanel.add(portAreqSpeedCombo,	new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0,
    		GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 6, 2, 5), 0, 0));
    
    infoPanel.add(portBreqSpeedCombo,	new GridBagConstraints(2, yCoord, 1, 1, 1.0, 0.0,
    			GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(2, 6, 2, 5), 0, 0));

    yCoord++;
    // Placed under port B in column 2 and anchored to the line end, so it sits at the right edge.
    infoPanel.add(saveButton,	new GridBagConstraints(2, yCoord, 1, 1, 0.0, 0.0,
    			GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE, new Insets(8, 6, 4, 5), 0, 0));
    
    PortInfoPanel.add(headerLabel,			 
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
            
    PortInfoPanel.add(infoPanel,			
      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
          
    // Fill NONE keeps the fixed-size box centred at the top rather than stretched to this panel.
    this.add(PortInfoPanel,				
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
      GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    
    // Timer refreshes pass false, so only the read-only labels change and a pending combo choice
    // survives each five-second poll.
    timerListener = new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        DisplayPortInformation(false);
      }
    };
    timer = new Timer(5000, timerListener);
    timer.start();	
    
    SetToolTips();
    
    // The first load passes true so the combos start on the stored requested speeds.
    DisplayPortInformation(true);
    
    this.setVisible(true);
	this.setCursor(AppLookAndFeel.normalCursor);
  }
  
  /**
   * Runs the query for the selected system and walks every row. channel_id 0 fills the port A
   * column, 1 fills port B, and other ids are skipped. If two rows share an id, the later row
   * wins. With no rows, the labels keep their previous text. Any exception is reported through
   * Convert.DisplayStackTrace and the timer keeps firing.
   */
  void DisplayPortInformation(boolean update_all_fields) {
    
    try {
      if(portQuery == null)
        PrepStmts();
      
	  portQuery.clearParameters();
      portQuery.setString(1, MainApp.getSelectedSystem());
      ResultSet portRs = portQuery.executeQuery();
      
      int port_id = -1;
      int port_type = -1;
      int board_id = -1;
      int linkspeed = -1;
      String linkstate = "";
      int ctrl_type = -1;
      int scsi_id = -1;
      int reqLinkspeed = -1;
      
      // The type label shows this one resource string for every row, whatever channel_type holds.
      String port_type_string = res.getString("SCSI");
      String ctrl_type_string = "";
      
      while(portRs.next()) {
      	port_id = portRs.getInt("channel_id"); 
      	port_type = portRs.getInt("channel_type");
      	board_id = portRs.getInt("board_id");
      	linkspeed = portRs.getInt("link_speed");
      	linkstate = portRs.getString("link_state_string");
      	ctrl_type = portRs.getInt("controller_type");
      	// controller_type 2 is shown as the LSI resource string; every other value gives a blank
      	// label.
      	if(ctrl_type == 2)
      	  ctrl_type_string = res.getString("LSI");
      	else
      	  ctrl_type_string = "";
      	scsi_id = portRs.getInt("scsi_id");
      	reqLinkspeed = portRs.getInt("req_channel_speed");
      	
      	switch(port_id) {
          case 0: 
            portATypeLabel.setText(port_type_string);
            portABoardLabel.setText(Integer.toString(board_id));
            portALinkSpeedLabel.setText(Integer.toString(linkspeed));
            portALinkStateLabel.setText(linkstate);
            portActrlTypeLabel.setText(ctrl_type_string);
            portAscsiIDLabel.setText(Integer.toString(scsi_id));
            // For example, a stored req_channel_speed of 160 selects "160" in the A combo, but
            // only on a full update.
            if(update_all_fields)
              portAreqSpeedCombo.setSelectedItem(Integer.toString(reqLinkspeed));
          break;
          case 1:
          	portBTypeLabel.setText(port_type_string);
            portBBoardLabel.setText(Integer.toString(board_id));
            portBLinkSpeedLabel.setText(Integer.toString(linkspeed));
            portBLinkStateLabel.setText(linkstate);
            portBctrlTypeLabel.setText(ctrl_type_string);
            portBscsiIDLabel.setText(Integer.toString(scsi_id));
            if(update_all_fields)
              portBreqSpeedCombo.setSelectedItem(Integer.toString(reqLinkspeed));
          break;
      	}
      } 
    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }  
  
  /**
   * Rebuilds a complete descriptor from each stored row, so every field except
   * requested_channel_speed goes back unchanged. Only ids 0 and 1 take their speed from the A and
   * B combos; rows with other ids are still sent, and their requested speed is not set here.
   */
  void saveSettings() {
    ArrayList scsiList = new ArrayList();
    try {
      if(portQuery == null)
        PrepStmts();
      
	  portQuery.clearParameters();
      portQuery.setString(1, MainApp.getSelectedSystem());
      ResultSet rs = portQuery.executeQuery();
      
      int port_id = -1;
      SCSIChannelDescriptor scsi_channel = null;
      while(rs.next()) {
      	port_id = rs.getInt("channel_id"); 
      	scsi_channel = new SCSIChannelDescriptor();
      	scsi_channel.channel_id = port_id;
      	scsi_channel.channel_type = rs.getInt("channel_type");
      	scsi_channel.desc_len = rs.getInt("descriptor_length");
      	scsi_channel.initiator_target_select = rs.getInt("initiator_target_select");
      	scsi_channel.board_id = rs.getInt("board_id");
      	scsi_channel.link_speed = rs.getInt("link_speed");
      	scsi_channel.link_state = rs.getInt("link_state");
      	scsi_channel.controller_type = rs.getInt("controller_type");
      	scsi_channel.firmware_revision = rs.getString("firmware_revision");
      	scsi_channel.scsi_id = rs.getInt("scsi_id");
      	scsi_channel.scsiMap = rs.getLong("scsiMap");
      	
      	switch(port_id) {
          case 0:   
            // A non-empty combo model selects its first item, so getSelectedItem yields a string
            // from reqSpeedVector; for example, "80" becomes 80.
            scsi_channel.requested_channel_speed = Integer.parseInt((String)portAreqSpeedCombo.getSelectedItem());
          break;
          case 1:
          	scsi_channel.requested_channel_speed = Integer.parseInt((String)portBreqSpeedCombo.getSelectedItem());
          break;
        }
      	scsiList.add(scsi_channel);
      } 
      // Send the channel setup command
      setCursor(AppLookAndFeel.hourglassCursor);
      saveButton.setCursor(AppLookAndFeel.hourglassCursor);
      
      RaidCommand channelSetup = new RaidCommand(RaidCommand.CHANNEL_SETUP, scsiList, null, MainApp.getSelectedSystem());
      CommandThread channelThread = new CommandThread(channelSetup, true);
      // run() is called here on the current thread. The refresh that follows rereads the rows and
      // resets both combos to the stored requested speeds.
      channelThread.run();
      
      DisplayPortInformation(true);
    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
    // These run after the try/catch, so the cursors are restored whether the save succeeded or
    // failed.
    setCursor(AppLookAndFeel.normalCursor);
 	saveButton.setCursor(AppLookAndFeel.handCursor);
  } 
  
  /**
   * Builds a read-only, scroll-insensitive statement with the system identifier as its only
   * parameter. If preparation fails, portQuery stays null, and the caller's next clearParameters
   * throws inside its own try, where the error is reported.
   */
  void PrepStmts() {
    try {
      portQuery = AppSettings.con.prepareStatement("SELECT * FROM SCSIChannelDescriptor WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Returns at once when tool tips are turned off. A missing resource key throws, so the labels
   * after it get no tip, and the error is reported.
   */
  public void SetToolTips() {
    try {
      if (!AppSettings.enable_tooltips)
        return;
	    portIDDescLabel.setToolTipText(resTT.getString("port_name_tt"));
	    portALabel.setToolTipText(resTT.getString("port_name_tt"));
	    portBLabel.setToolTipText(resTT.getString("port_name_tt"));
	    portTypeDescLabel.setToolTipText(resTT.getString("port_type_desc_tt"));
	    portATypeLabel.setToolTipText(resTT.getString("port_type_desc_tt"));
	    portBTypeLabel.setToolTipText(resTT.getString("port_type_desc_tt"));
	    boardIDDescLabel.setToolTipText(resTT.getString("board_id_tt"));
	    portABoardLabel.setToolTipText(resTT.getString("portA_board_tt"));
	    portBBoardLabel.setToolTipText(resTT.getString("portB_board_tt"));
	    linkSpeedDescLabel.setToolTipText(resTT.getString("link_speed_tt"));
	    portALinkSpeedLabel.setToolTipText(resTT.getString("portA_link_speed_tt"));
	    portBLinkSpeedLabel.setToolTipText(resTT.getString("portB_link_speed_tt"));
	    ctrlTypeDescLabel.setToolTipText(resTT.getString("controller_type_tt"));
	    portActrlTypeLabel.setToolTipText(resTT.getString("portA_controller_type_tt"));
	    portBctrlTypeLabel.setToolTipText(resTT.getString("portB_controller_type_tt"));
	    scsiIDDescLabel.setToolTipText(resTT.getString("scsi_id_tt"));
	    portAscsiIDLabel.setToolTipText(resTT.getString("scsi_id_A_tt"));
	    portBscsiIDLabel.setToolTipText(resTT.getString("scsi_id_B_tt"));
	    reqSpeedDescLabel.setToolTipText(resTT.getString("requested_link_speed_tt"));
	    portAreqSpeedCombo.setToolTipText(resTT.getString("port_A_requested_link_speed_tt"));
	    portBreqSpeedCombo.setToolTipText(resTT.getString("port_B_requested_link_speed_tt"));
	    saveButton.setToolTipText(resTT.getString("save_tt"));
    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
    } 
  }

  /**
   * Clears every tip regardless of the enable_tooltips setting.
   */
  public void ClearToolTips() {
    portIDDescLabel.setToolTipText(null);
    portALabel.setToolTipText(null);
    portBLabel.setToolTipText(null);
    portTypeDescLabel.setToolTipText(null);
    portATypeLabel.setToolTipText(null);
    portBTypeLabel.setToolTipText(null);
    boardIDDescLabel.setToolTipText(null);
    portABoardLabel.setToolTipText(null);
    portBBoardLabel.setToolTipText(null);
    linkSpeedDescLabel.setToolTipText(null);
    portALinkSpeedLabel.setToolTipText(null);
    portBLinkSpeedLabel.setToolTipText(null);
    ctrlTypeDescLabel.setToolTipText(null);
    portActrlTypeLabel.setToolTipText(null);
    portBctrlTypeLabel.setToolTipText(null);
    scsiIDDescLabel.setToolTipText(null);
    portAscsiIDLabel.setToolTipText(null);
    portBscsiIDLabel.setToolTipText(null);
    reqSpeedDescLabel.setToolTipText(null);
    portAreqSpeedCombo.setToolTipText(null);
    portBreqSpeedCombo.setToolTipText(null);
    saveButton.setToolTipText(null);
  }

  /**
   * Call this at most once: saveButton is nulled here, so a second call would fail on its first
   * line.
   */
  public void RemoveListeners() {    
	  saveButton.removeActionListener(saveListener);
	  // The button is also registered as its own mouse listener, and that link is removed too.
	  saveButton.removeMouseListener(saveButton);
	  saveListener = null;
	  saveButton = null;
	  
	  if(timer != null) {
	    // The timer is stopped before the statement is closed below, so no poll runs against a
	    // closed query.
	    timer.stop();
	    timer.removeActionListener(timerListener);
	  	timer = null;
	  	timerListener = null;
	  }
	  
	  if(portQuery != null) {
	    try {
	      // A failure to close is only reported; the field is nulled either way.
	      portQuery.close();
	    }
	    catch(Exception ex) {
	      Convert.DisplayStackTrace(ex);
	    }
	    portQuery = null;
	  }
  }
}
