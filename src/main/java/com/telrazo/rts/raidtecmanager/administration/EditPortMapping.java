/*
 * Builds a Swing frame for setting, for each SCSI ID of the selected system, whether it is mapped
 * to port A, port B or both, and for viewing the logical volumes behind one chosen SCSI ID. jbInit
 * lays out a port table backed by PortInfoModel and a logical volume table backed by LVTableModel
 * that stays hidden until its checkbox is ticked. Ticking the box, or changing the port row
 * selection while it is ticked, runs DisplayLVInfo to reload the volume table for the selected
 * row's SCSI ID. Save gathers the radio choices into one ID list per port, turns each list into a
 * bitmap on the channel descriptors read from the database, and sends a single channel setup
 * command before reloading the table. Undo only reloads the port rows, and RemoveListeners tears
 * the frame down and nulls the buttons and both models, so it has to be the last call made on an
 * instance.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.LVTableModel;
import com.telrazo.rts.raidtecmanager.table.PortInfoModel;
import com.telrazo.rts.raidtecmanager.table.renderer.RadioButtonRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EditPortMapping extends SanfinityFrame{

  JPanel contentPane;
  JPanel displayPanel = new JPanel();
  JPanel PortInfoPanel = new JPanel();
  
  PanelHeaderLabel headerLabel = new PanelHeaderLabel();
  InfoPanel infoPanel = new InfoPanel();
  
  // *****************************************************************************************************
  // Listeners
  // *****************************************************************************************************
  ActionListener helpListener = null;
  ActionListener timerListener = null;
  
  // *****************************************************************************************************
  // GUI Components
  // *****************************************************************************************************
  JCheckBox viewLVCheck = new JCheckBox();
  /**
   * Draws cells whose column class is JRadioButton; it is registered for the port table only,
   * where the port A, B and A+B choices sit.
   */
  RadioButtonRenderer radiobuttonrenderer = new RadioButtonRenderer();
  
  //*****************************************************************************************************
  ActionListener viewLVCheckListener = new ActionListener() {
    // Showing the volumes reloads them first, so the table is current for whichever port row is
    // selected; hiding only changes visibility and leaves the loaded rows in lvModel.
    public void actionPerformed(ActionEvent e) {
      JCheckBox c = (JCheckBox) e.getSource();
      
      if (c.isSelected()) {
        DisplayLVInfo();
        lvTableScrollPane.setVisible(true);
        lvDescLabel.setVisible(true);
      } else {
        lvTableScrollPane.setVisible(false);
        lvDescLabel.setVisible(false);
      }
    }
  };  
  
  // *****************************************************************************************************
  JScrollPane PortTableScrollPane = new JScrollPane();
  PortInfoModel PortModel = new PortInfoModel();
  JTable PortTable = new JTable(PortModel);
  /**
   * Kept so RemoveListeners can drop it; it holds the port table's selection model, which drives
   * the volume table refresh.
   */
  javax.swing.ListSelectionModel lsm;
  javax.swing.event.ListSelectionListener lsmListener;

  // *****************************************************************************************************
  IconButton saveButton = new IconButton();
  ActionListener saveListener = null;

  // *****************************************************************************************************
  public IconButton undoButton = new IconButton();
  ActionListener undoListener = null;
  
  // *****************************************************************************************************
  DescInfoLabel lvDescLabel = new DescInfoLabel(res.getString("Logical_Volumes_for_selected_SCSI_Device"));
  JScrollPane lvTableScrollPane = new JScrollPane();
  LVTableModel lvModel = new LVTableModel();
  JTable lvTable = new JTable(lvModel);
  
  // *****************************************************************************************************
  PreparedStatement portQuery = null;

  // Cached class objects used as renderer keys
  static Class integerClass;
  static Class radioButtonClass;
  static Class stringClass;
  
  /**Construct the frame*/
  public EditPortMapping() {
    
    // The frame takes MainApp.frameSize, clamped to the screen on each axis, and is centred; for
    // example a 1024x768 size on a 1920x1080 screen gives location (448, 156), while on an 800x600
    // screen it is cut to 800x600 at (0, 0).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension newFrameSize = new Dimension(MainApp.frameSize);
    if (newFrameSize.height > screenSize.height) {
      newFrameSize.height = screenSize.height;
    }
    if (newFrameSize.width > screenSize.width) {
      newFrameSize.width = screenSize.width;
    }
    
    Point location = new Point((screenSize.width - newFrameSize.width) / 2, (
        screenSize.height - newFrameSize.height) / 2);
    
    jbInit(newFrameSize, location);
  }
  
  /**
   * Uses the caller's size and position as given, with no clamping to the screen.
   */
  public EditPortMapping(Dimension frameSize, Point location) {
    jbInit(frameSize, location);
  }
  
  //Component initialization
  void jbInit(Dimension frameSize, Point location) {
    setIconImage(MainApp.sanfinityIcon.getImage());
    contentPane = (JPanel) this.getContentPane();
    SetSizeAndPosition( frameSize, location );

    //**************************************************************************
    helpListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
      }
    };

    helpButton.addActionListener(helpListener);
    
    // *************************************************************************
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBackground(AppLookAndFeel.rtBackground);
    
    //**************************************************************************
    viewLVCheck.setBackground(AppLookAndFeel.rtPanelCol);
    viewLVCheck.setSelected(false);
    viewLVCheck.addActionListener(viewLVCheckListener);
    viewLVCheck.setText(res.getString("Display_Logical_Volumes_for_selected_SCSI_ID"));
    
    // *************************************************************************
    PortInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    PortInfoPanel.setBorder(new SubtleSquareBorder( true ));
    PortInfoPanel.setLayout(new GridBagLayout());
    headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
    headerLabel.setBorder(BorderFactory.createEmptyBorder());
    headerLabel.setOpaque(true);
    headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
    headerLabel.setFont(AppLookAndFeel.boldLabelFont);
    headerLabel.setText( res.getString("Administration") + " > " +  res.getString("Edit_Port_Mapping") );
    
    
    // *****************************************************************************************************    
    PortTable.getTableHeader().setDefaultRenderer(new SortButtonRenderer());
    PortTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
    PortTable.setBackground(AppLookAndFeel.rtPanelCol); 
    PortTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    PortTable.setColumnSelectionAllowed(false);

    PortTable.setFont(AppLookAndFeel.NormalFont);
    PortTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
    PortTable.setSelectionForeground(Color.white);
    // Each renderer key is looked up through the shared static cache, so the class is resolved at
    // most once across all instances of this frame.
    PortTable.setDefaultRenderer((stringClass == null) ? 
                                 (stringClass = classForName("java.lang.String")) : stringClass,
                                 MainApp.tablestringcellrenderer );
    
    PortTable.setDefaultRenderer((integerClass == null) ? 
                                 (integerClass = classForName("java.lang.Integer")) : integerClass,
                                 MainApp.tableintegercellrenderer );
    
    PortTable.setDefaultRenderer((radioButtonClass == null) ? 
                                 (radioButtonClass = classForName("javax.swing.JRadioButton")) : radioButtonClass,
                                 radiobuttonrenderer );
    

    
    PortTable.setFont(AppLookAndFeel.NormalFont);
    PortTable.setBorder(BorderFactory.createEtchedBorder());
    
    // *****************************************************************************************************
    lsm = PortTable.getSelectionModel();
    lsmListener = new javax.swing.event.ListSelectionListener() { 
      public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        // Ignores the intermediate events of a drag or other multi-step change and acts only on
        // the final selection.
        if (e.getValueIsAdjusting()) return;
        
        // While PortModel's reading_data flag is set, selection events raised by the reload are
        // ignored, so no volume reload starts in the middle of a port data read.
        if (PortModel.reading_data) return;
        
        if (viewLVCheck.isSelected()) {
          DisplayLVInfo();
        }
      }
    };
    
    lsm.addListSelectionListener( lsmListener );
    
    
    // The selection listener is already registered at this point, which is why it checks
    // PortModel.reading_data before acting.
    PortModel.readPortData(MainApp.getSelectedSystem(), false);
    
    //**************************************************************************
    PortTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
    PortTableScrollPane.setBorder(BorderFactory.createEtchedBorder());
    PortTableScrollPane.getViewport().add(PortTable, null);
    // 600x150 is set as minimum, current and preferred size of the viewport, giving the port table
    // that height before GridBag weights share out any extra room.
    Dimension portDimension = new Dimension(600,150);
    PortTableScrollPane.getViewport().setMinimumSize(portDimension);
    PortTableScrollPane.getViewport().setSize(portDimension);
    PortTableScrollPane.getViewport().setPreferredSize(portDimension);

    //****************************************************************************
    saveListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	// The prompt says the choice applies to every logical volume on the SCSI ID, because the
      	// mapping is saved per ID and not per volume.
      	int yesNo = JOptionPane.showConfirmDialog(
                        AppSettings.currentFrame,
                        res.getString("This_will_apply_to_all_lv_on_the_scsi_id"),
                        res.getString("Port_Setup"),
                        JOptionPane.YES_NO_OPTION );

        // YES_OPTION is 0, so No, and a dialog closed with its window button (which returns -1),
        // both leave without saving.
        if (yesNo != 0) return;

        // Undo is switched off before saving, because saveSettings reloads the table from what was
        // just sent and there are no pending edits left to undo.
        undoButton.setEnabled(false);
        saveSettings();  
      }
   };
    
    saveButton.addActionListener(saveListener);
    saveButton.setText(res.getString("Save"));
    
    // Saving is offered only on a normal connection and only to a user whose rights check returns
    // MANAGE; in any other case the button stays disabled for the life of the frame.
    if ((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) ||
    		(AppSettings.CheckUserRights() != UserDescriptor.MANAGE)) saveButton.setEnabled(false);
    
    //**************************************************************************
    undoListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	int yesNo = JOptionPane.showConfirmDialog(
                        AppSettings.currentFrame,
                        res.getString("Are_you_sure_you_wish_to_undo_changes"),
                        res.getString("Undo_Changes"),
                        JOptionPane.YES_NO_OPTION );

        // Like save, only YES_OPTION (0) goes on; any other answer leaves the edited radio choices
        // as they are.
        if (yesNo != 0) return;
        
        // Undo is just a reload: readPortData refills the port rows, replacing the edited radio
        // choices with whatever it reads.
        DisplayPortSettings(false);
        undoButton.setEnabled(false);
      }
    };
    
    undoButton.addActionListener(undoListener);
    undoButton.setText(res.getString("Undo_Changes"));
    // Starts disabled; nothing in this class enables it, and the field is public.
    undoButton.setEnabled(false);

    // *****************************************************************************************
    lvTable.getTableHeader().setDefaultRenderer(new SortButtonRenderer());
    lvTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
    lvTable.setBackground(AppLookAndFeel.rtPanelCol); 
    lvTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    lvTable.setColumnSelectionAllowed(false);
    
    lvTable.setFont(AppLookAndFeel.NormalFont);
    lvTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
    lvTable.setSelectionForeground(Color.white);
    lvTable.setDefaultRenderer((stringClass == null) ? 
                                 (stringClass = classForName("java.lang.String")) : stringClass,
                                 MainApp.tablestringcellrenderer );
    
    lvTable.setDefaultRenderer((integerClass == null) ?
                                 (integerClass = classForName("java.lang.Integer")) : integerClass,
                                 MainApp.tableintegercellrenderer );
    lvTable.setFont(AppLookAndFeel.NormalFont);
    lvTable.setBorder(BorderFactory.createEtchedBorder());
    
    // *******************************************************************************************
    lvTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
    lvTableScrollPane.setBorder(BorderFactory.createEtchedBorder());
    lvTableScrollPane.getViewport().add(lvTable, null);
    // The volume table is given only 50 pixels of minimum and preferred height, against 150 for
    // the port table.
    Dimension lvTableDimension = new Dimension(600,50);
    lvTableScrollPane.getViewport().setMinimumSize(lvTableDimension);
    lvTableScrollPane.getViewport().setSize(lvTableDimension);
    lvTableScrollPane.getViewport().setPreferredSize(lvTableDimension);
    
    // ***************************************************************************************
    int yCoord = 0;
    infoPanel.add(viewLVCheck, 
                  new GridBagConstraints(0, yCoord, 2, 1, 0.0, 0.0, 
                                         GridBagConstraints.CENTER, 
                                         GridBagConstraints.NONE, 
                                         new Insets(2, 12, 2, 0), 0, 0));

    yCoord++;

    // A weighty of 1.3 against 1.0 for the volume table gives the port table the larger share of
    // any extra height, in a 1.3 to 1.0 ratio.
    infoPanel.add(PortTableScrollPane, 
                  new GridBagConstraints(0, yCoord, 2, 1, 1.0, 1.3, 
                                         GridBagConstraints.FIRST_LINE_START, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(2, 6, 2, 5), 0, 0));

    yCoord ++;

    infoPanel.add(undoButton, 
                  new GridBagConstraints(0, yCoord, 1, 1, 1.0, 0.0, 
                                         GridBagConstraints.CENTER, 
                                         GridBagConstraints.NONE, 
                                         new Insets(2, 12, 2, 0), 0, 0));

    infoPanel.add(saveButton, 
                  new GridBagConstraints(1, yCoord, 1, 1, 1.0, 0.0, 
                                         GridBagConstraints.CENTER, 
                                         GridBagConstraints.NONE, 
                                         new Insets(2, 12, 2, 0), 0, 0));

    yCoord++;

    infoPanel.add(lvDescLabel, 
                  new GridBagConstraints(0, yCoord, 2, 1, 0.0, 0.0, 
                                         GridBagConstraints.FIRST_LINE_START, 
                                         GridBagConstraints.NONE, 
                                         new Insets(2, 12, 2, 0), 0, 0));
    yCoord++;

    infoPanel.add(lvTableScrollPane, 
                  new GridBagConstraints(0, yCoord, 2, 1, 1.0, 1.0, 
                                         GridBagConstraints.FIRST_LINE_START, 
                                         GridBagConstraints.BOTH, 
                                         new Insets(2, 6, 2, 5), 0, 0));

    //******************************************************************************************
    PortInfoPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
    PortInfoPanel.add(infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

    //***********************************************************************************
    contentPane.add(PortInfoPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 12, 10, 12), 0, 0));

    contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


    // Both stay hidden until the checkbox is ticked, so they match its initial unselected state.
    lvDescLabel.setVisible(false);
    lvTableScrollPane.setVisible(false);
    
    //**************************************************************************
    SetToolTips();
    DisplayPortSettings(false);
    
    setVisible(true);

    Cursor normalCursor = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
    this.setCursor(normalCursor);
    
  }

  /**
   * on_timer is passed straight to readPortData. After the reload the previous lead row is
   * selected again; clearing first makes the selection model fire a change, so with the checkbox
   * ticked the volume table is reloaded as well.
   */
  void DisplayPortSettings(boolean on_timer) {
    try  {
      PortModel.readPortData(MainApp.getSelectedSystem(),on_timer);
      
      // The lead index is taken before clearSelection, since clearing does not preserve which row
      // was selected.
      int sel = PortTable.getSelectionModel().getLeadSelectionIndex();
      PortTable.getSelectionModel().clearSelection();
      PortTable.getSelectionModel().setSelectionInterval(sel, sel);
      
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
    
  }
  
  /**
   * Does nothing when no port row is selected. The lead row's SCSI ID is read from model column 0,
   * which is converted to a view index because JTable.getValueAt works on view columns and the
   * header can reorder them.
   */
  void DisplayLVInfo() {
    javax.swing.ListSelectionModel lsm = PortTable.getSelectionModel();
    Connection con = AppSettings.con;

    if (!lsm.isSelectionEmpty()) {
      int selectedRow = lsm.getLeadSelectionIndex();
      Integer scsi_device_number = null;
      
      try {
      	// A failed cast or read is only printed, and then the null check below leaves the volume
      	// table as it was.
      	scsi_device_number = (Integer)PortTable.getValueAt(selectedRow,   
                                                           PortTable.convertColumnIndexToView(0));
      } catch (Exception ex) {
        ex.printStackTrace(System.out);
      }
      
      if (scsi_device_number == null) return;
       
      // The old rows are emptied before the read, so the table holds only the volumes of the newly
      // selected SCSI ID.
      lvModel.removeall();
      lvModel.readLVData( MainApp.getSelectedSystem(), scsi_device_number );
      
      lvTable.updateUI();
      
      // The previous lead row is reselected after the reload, in the same way as in
      // DisplayPortSettings.
      int sel = lvTable.getSelectionModel().getLeadSelectionIndex();
      lvTable.getSelectionModel().clearSelection();
      lvTable.getSelectionModel().setSelectionInterval(sel, sel);
    }
  }  
  
  /**
   * Works in three stages: read the radio choices from the table, build one channel descriptor per
   * database row with port bitmaps, then send them in a single CHANNEL_SETUP command and reload
   * the table. An exception in either of the first two stages shows the stack trace and returns
   * before anything is sent.
   */
  void saveSettings() {
    ArrayList portAList = new ArrayList();
    ArrayList portBList = new ArrayList();
    
    JRadioButton portA = null;
    JRadioButton portB = null;
    JRadioButton portAB = null;
    
    Integer scsiID = null;
    
    try {
      // Uses model indices: column 0 is the SCSI ID and columns 2, 3 and 4 are the port A, port B
      // and A+B radio buttons. A or B puts the ID in one list, A+B puts it in both, and a row with
      // none of the three selected is left out of both lists.
      for (int x = 0; x <  PortTable.getModel().getRowCount(); x++) {
        
        portA = (JRadioButton)PortTable.getModel().getValueAt(x,2);
        portB = (JRadioButton)PortTable.getModel().getValueAt(x,3);
        portAB = (JRadioButton)PortTable.getModel().getValueAt(x,4);
        
        scsiID = (Integer)PortTable.getModel().getValueAt(x,0);
       
        if (portA.isSelected()) {
          portAList.add(scsiID);
        } else if (portB.isSelected()) {
          portBList.add(scsiID);
        } else if (portAB.isSelected()) {
          portAList.add(scsiID);
          portBList.add(scsiID);
        }
      }
      
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
      return;
    }

    ArrayList scsiList = new ArrayList();
    SCSIChannelDescriptor scsi_channel = null;
    int port_id = -1;
    try {
      // If preparing the query fails, portQuery is still null here, so the next call throws and
      // the catch below shows it and returns without sending.
      if (portQuery == null) PrepStmts();
      
      portQuery.clearParameters();
      portQuery.setString(1,MainApp.getSelectedSystem());
      ResultSet rs = portQuery.executeQuery();
      
      // One descriptor is built per channel row of the selected system, in scsi_id order, copying
      // every stored field so the setup command carries the channel's current settings along with
      // its new map.
      while (rs.next()) {
        port_id=rs.getInt("channel_id");

        scsi_channel=new SCSIChannelDescriptor();
        scsi_channel.channel_id=port_id;
        scsi_channel.channel_type=rs.getInt("channel_type");
        scsi_channel.desc_len=rs.getInt("descriptor_length");
        scsi_channel.initiator_target_select=rs.getInt("initiator_target_select");
        scsi_channel.board_id=rs.getInt("board_id");
        scsi_channel.link_speed=rs.getInt("link_speed");
        scsi_channel.link_state=rs.getInt("link_state");
        scsi_channel.controller_type=rs.getInt("controller_type");
        scsi_channel.firmware_revision=rs.getString("firmware_revision");
        scsi_channel.scsi_id=rs.getInt("scsi_id");
        scsi_channel.requested_channel_speed=rs.getInt("req_channel_speed");

        // Channel 0 takes the port A list and channel 1 the port B list, each ID adding 2^ID to
        // scsiMap; IDs 0 and 3 add 1 + 8 = 9. A channel with any other id is still sent, with
        // scsiMap left unchanged.
        switch (port_id) {
          case 0:
            for (Iterator i = portAList.iterator(); i.hasNext(); ) {
              Integer item = (Integer)i.next();
              scsi_channel.scsiMap += Math.pow(2, item.doubleValue());            
            }
          break;
          
          case 1:
            for (Iterator i = portBList.iterator(); i.hasNext(); ) {
              Integer item = (Integer)i.next();
              scsi_channel.scsiMap += Math.pow(2, item.doubleValue());            
            }
          break;
        }

        scsiList.add(scsi_channel);
      
      }

    // **************************************************************************************  
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
      return;
    }

    // The hourglass is shown for the whole command and reload, and both cursors are put back once
    // they finish.
    this.setCursor(AppLookAndFeel.hourglassCursor);
    saveButton.setCursor(AppLookAndFeel.hourglassCursor);
    
    RaidCommand channelSetup = new RaidCommand( 
               	                              RaidCommand.CHANNEL_SETUP, 
               	                              scsiList,null, MainApp.getSelectedSystem());
    // run() is called directly, not start(), so the command executes on the calling thread and
    // finishes before DisplayPortSettings reloads the table.
    CommandThread channelThread = new CommandThread( channelSetup, true );
    channelThread.run();

    DisplayPortSettings(false);

    this.setCursor(AppLookAndFeel.normalCursor);
    saveButton.setCursor(AppLookAndFeel.handCursor);
  }

  // *******************************************************************************************************
  // Tooltips
// *******************************************************************************************************
  public void SetToolTips() {
  }

  public void ClearToolTips() {
  }
  // *****************************************************************************************************
  void PrepStmts() {
    
    try {
      // Selects every column of the system's channel rows, matched on san_wwn, as a
      // scroll-insensitive read-only result, ordered by scsi_id.
      portQuery = AppSettings.con.prepareStatement(
                "SELECT * FROM SCSIChannelDescriptor WHERE san_wwn = ? ORDER BY scsi_id",
                 ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);    

    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }    
  }
  
  // *****************************************************************************************************
  public void RemoveListeners() {
    
    // Runs the superclass teardown first, then closes the prepared statement and releases this
    // frame's listeners, renderers and models.
    super.RemoveListeners();

    try {
      if (portQuery != null) {
        portQuery.close();
        portQuery = null;
      }
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }

    // The timer and timer listener are stopped and removed here only if the timer is non-null.
    if (timer != null) {
      timer.stop();
      timer.removeActionListener(timerListener);
      timerListener = null;
    }

    helpButton.removeActionListener( helpListener );
    helpListener = null;
    
    // Each button is removed as its own mouse listener as well as losing its action listener; both
    // buttons are then nulled, so the frame cannot be used after this call.
    saveButton.removeMouseListener(saveButton);
    saveButton.removeActionListener(saveListener);
    saveListener = null;
    saveButton = null;

    undoButton.removeMouseListener(undoButton);
    undoButton.removeActionListener(undoListener);
    undoListener = null;
    undoButton = null;
    
    viewLVCheck.removeActionListener(viewLVCheckListener);
    viewLVCheckListener = null;
    
    PortTable.getSelectionModel().removeListSelectionListener(lsmListener);
    lsmListener = null;
    lsm = null;
    
    // Clearing the header renderers and the per-class cell renderers drops this frame's references
    // to the renderers shared through MainApp.
    PortTable.getTableHeader().setDefaultRenderer(null);
    PortTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    PortTable.setDefaultRenderer((stringClass == null) ? 
                                 (stringClass = classForName("java.lang.String")) : stringClass, null);
    PortTable.setDefaultRenderer((integerClass == null) ? 
                                 (integerClass = classForName("java.lang.Integer")) : integerClass, null);
    PortTable.setDefaultRenderer((radioButtonClass == null) ? 
                                 (radioButtonClass = classForName("javax.swing.JRadioButton")) : radioButtonClass, null);

    lvTable.setDefaultRenderer((stringClass == null) ? 
                                 (stringClass = classForName("java.lang.String")) : stringClass, null);
    
    lvTable.setDefaultRenderer((integerClass == null) ? 
                                 (integerClass = classForName("java.lang.Integer")) : integerClass, null);
    lvTable.getTableHeader().setDefaultRenderer(null);
    lvTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    
    // Each model is emptied and told to drop its own listeners before being nulled; the null
    // checks keep a second call from failing at this point.
    if (lvModel != null) {
      lvModel.removeall();
      lvModel.RemoveListeners();
      lvModel = null;
    }
    
    if (PortModel != null) {
      PortModel.removeall();
      PortModel.RemoveListeners();
      PortModel = null;
    }
  }
// *********************************************************
  static Class classForName(String className) 
  {
    try {
      // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers can use
      // it inside field-style expressions without a try block.
      return(Class.forName(className));
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
