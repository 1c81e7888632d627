/*
 * Shows the stored details of one RAID in a Swing panel and lets the user flip between those
 * details and a per-disk view of the same RAID. The constructors call jbInit, which builds the
 * labels and sub-panels, lays them out, and prepares two SQL statements through PrepStmts.
 * DisplayCurrentRaidInformation runs those statements for a RAID unique ID and SAN WWN and fills
 * every value label. The switch button swaps the status view for a lazily created DiskPanel, and
 * RemoveListeners detaches the buttons and closes the statements. The field last_message_shown is
 * shared by all paths so that a repeated failure opens one error dialog, not one per refresh.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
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
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionListener;

/**
 * 
 * Provides the RAID status panel for the selected RAID
 * This is used by RAIDView
 * 
 */
public class RaidStatus extends JPanel{
  /**
   * Checked at the end of jbInit to decide whether the RAID_TREE_ERROR dialog is shown; no method
   * in this class assigns it.
   */
  boolean errorFlag = false;
  String display_label;
  /**
   * Display strings for labels, titles and button captions; resTT below holds the tooltip strings
   * used by SetToolTips.
   */
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
  /**
   * When true, DisplayCurrentRaidInformation returns at once without touching any field.
   */
  boolean updating_tree = false;
  JPanel displayPanel = new JPanel();

  // BORDER PANELS
  JPanel statusPanel = new JPanel();
  JPanel infoPanel = new JPanel();
  JPanel raidCachePanel = new JPanel();
  JPanel diskCachePanel = new JPanel();
  JPanel sparingPanel = new JPanel();
  JPanel IPMPanel = new JPanel();
  JLabel instructionLabel = new JLabel();
  /**
   * Created on the first switch to disk view and reused after that. DisplayCurrentRaidInformation
   * relies on it being non-null whenever diskInfoPanel is visible.
   */
  DiskPanel diskPanel = null;

  JLabel numSparesLabel = new JLabel();
  JLabel mirrorPointLabel = new JLabel();
  JLabel MirrorPoint = new JLabel();
  JLabel partialDisksLabel = new JLabel();
  JLabel partialDisks = new JLabel();
  JLabel autoRebuildLabel = new JLabel();
  JLabel AutoRebuild = new JLabel();
  JLabel cacheWriteLabel = new JLabel();
  JLabel cacheWrite = new JLabel();
  JLabel cacheReadLabel = new JLabel();
  JLabel cacheRead = new JLabel();
  JLabel readAhead = new JLabel();
  JLabel readAheadLabel = new JLabel();
  JLabel diskCaching = new JLabel();
  JLabel diskCachingLabel = new JLabel();
  
  JLabel maidLevelLabel = new JLabel();
  JLabel maidLevel = new JLabel();
  JLabel inactivityTimeoutLabel = new JLabel();
  JLabel inactivityTimeout = new JLabel();
  
  JLabel driveSelectionLabel = new JLabel();
  JLabel DriveSelection = new JLabel();
  JLabel sparingStrategyLabel = new JLabel();
  JLabel sparingStrategy = new JLabel();
  JLabel rebuildPriority = new JLabel();
  JLabel rebuildLabel = new JLabel();
  /**
   * Holds -1 from construction; the displayed rebuild priority comes from the rebuild_backoff
   * column instead.
   */
  int rebuild_priority = -1;
  JLabel raidStateLabel = new JLabel();
  JLabel RaidState = new JLabel();
  JLabel preferredSlotPortLabel = new JLabel();
  JLabel preferredSlotPort = new JLabel();
  JLabel alternateSlotPortLabel = new JLabel();
  JLabel alternateSlotPort = new JLabel();
  
  JLabel progressLabel = new JLabel();
  JProgressBar ProgressBar = new JProgressBar();
  
  /**
   * The progress bar's default colours are captured here, before any refresh can repaint the bar
   * in the panel colour, so the active-state branch in DisplayCurrentRaidInformation can restore
   * them.
   */
  Color barForeground = ProgressBar.getForeground();
  Color barBackground = ProgressBar.getBackground();
  JScrollPane mainScrollPane = new JScrollPane();

  JLabel raidSizeLabel = new JLabel();
  JLabel RaidSize = new JLabel();
  JPanel raidStatusPanel = new JPanel();
  
  JLabel RaidLevel = new JLabel();
  JLabel Profile = new JLabel();
  JLabel profileLabel = new JLabel();
  JLabel RaidName = new JLabel();
  JLabel nameLabel = new JLabel();
  JLabel RaidId = new JLabel();
  JLabel idLabel = new JLabel();
  JLabel levelLabel = new JLabel();
  JLabel NumSpares = new JLabel();
  
  // BOTTOM BORDER PANELS
  IconButton switchScreen=new IconButton();
  IconButton Back = new IconButton();
  JPanel switchScreenPanel = new JPanel();
  JPanel diskInfoPanel = new JPanel();

  /**
   * Both statements are created by PrepStmts against AppSettings.con and are reused across
   * refreshes. Only their parameters change between calls; they are closed in RemoveListeners.
   */
  PreparedStatement raidprofQuery = null;
  PreparedStatement raidQuery = null;
  /**
   * The SAN WWN and RAID unique ID of the most recent query are stored here, the ID in
   * display_label.
   */
  String san_wwn = "";
  /**
   * Remembers which RAID the disk view last showed. It is empty until the first successful load,
   * and while the disk view is open a change of ID clears the old disk details.
   */
  String prev_raid_id = "";
  TreeObject oldObject = null;
  
  /**
   * Opens the help document through MainApp when fired.
   */
  ActionListener helpListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      MainApp.LaunchPDF();
    }
  };

  TreeSelectionListener raidTreeSelectionListener = null;
  
  ActionListener switchScreenListener=null;
  ActionListener backListener = null;
  ActionListener timerListener = null;
  /**
   * Captured at construction and refreshed from AppSettings.con at the start of each
   * DisplayCurrentRaidInformation call.
   */
  Connection con = AppSettings.con;
  /**
   * Codes stored in last_message_shown. NO_ERROR means no dialog is pending. An error code means
   * that dialog was already shown, so the same failure is not reported again until a success
   * resets the code.
   */
  static final int NO_ERROR = -1;
  static final int RAID_INFO_ERROR = 1;
  static final int RAID_TREE_ERROR = 2;
  static final int RAID_TREE_UPDATE_ERROR = 3;

  // last_message_shown - flag to indicate which, if any, error dialog is open to avoid uneccesary dialogs
  int last_message_shown = NO_ERROR;

  /**
   * Default constructor that derives the frame size and location from the screen before building
   * the panel.
   */
  public RaidStatus() {
    //Get the default size of the frame for the screen size(getDefaultFrameSize)
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // newFrameSize is a copy of MainApp.frameSize, clamped to the screen. For example, a 1400x900
    // frame on a 1280x800 screen becomes 1280x800.
    Dimension newFrameSize = new Dimension(MainApp.frameSize);
    // Each dimension is clamped on its own, so a frame that is too tall but narrow enough keeps
    // its width.
    if (newFrameSize.height > screenSize.height) {
        newFrameSize.height = screenSize.height;
    }
    if (newFrameSize.width > screenSize.width) {
        newFrameSize.width = screenSize.width;
    }
    // Centres the clamped frame. For example, a 1024x768 frame on a 1280x800 screen gives
    // ((1280-1024)/2, (800-768)/2) = (128, 16).
    Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);   

    jbInit(newFrameSize, location);
  }
  
  /**
   * Builds the panel with a size and location supplied by the caller instead of computing them
   * from the screen.
   */
  public RaidStatus(Dimension frameSize, Point location) {
    jbInit(frameSize, location);
  }
 
  
  /**
   * Builds the component tree. Order matters here: the statements are prepared part-way through,
   * and the listeners are created before they are attached to their buttons.
   */
  void jbInit(Dimension frameSize, Point location) {
    // Several label columns in different bordered sub-panels are given this same fixed 155x15
    // size.
    Dimension raidDimension = new Dimension(155, 15);
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    statusPanel.setLayout(new GridBagLayout());
    statusPanel.setBackground(AppLookAndFeel.rtPanelCol);
    statusPanel.setOpaque(false);
    
    
    autoRebuildLabel.setFont(AppLookAndFeel.boldNormalFont);
    autoRebuildLabel.setText(res.getString("Auto_Rebuild"));
    AutoRebuild.setFont(AppLookAndFeel.NormalFont);
    AutoRebuild.setOpaque(false);
    AutoRebuild.setText(" ");
    partialDisksLabel.setFont(AppLookAndFeel.boldNormalFont);
    partialDisksLabel.setText(res.getString("Unused_Disk_Filter"));
    partialDisks.setFont(AppLookAndFeel.NormalFont);
    
    driveSelectionLabel.setFont(AppLookAndFeel.boldNormalFont);
    driveSelectionLabel.setText(res.getString("Disk_Stripe"));
    DriveSelection.setFont(AppLookAndFeel.NormalFont);
    
    infoPanel.setLayout(new GridBagLayout());
    infoPanel.setOpaque(true);
    infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    mainScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
    mainScrollPane.getVerticalScrollBar().setUnitIncrement(10);
    mainScrollPane.setBorder(BorderFactory.createEmptyBorder());
    mainScrollPane.setVisible(true);
    mainScrollPane.getViewport().add(infoPanel);

    raidCachePanel.setLayout(new GridBagLayout());
    raidCachePanel.setOpaque(true);
    raidCachePanel.setBackground(AppLookAndFeel.rtPanelCol);
    TitledBorder title = BorderFactory.createTitledBorder(res.getString("raid_caching"));
    raidCachePanel.setBorder(title);
    
    diskCachePanel.setLayout(new GridBagLayout());
    diskCachePanel.setOpaque(true);
    diskCachePanel.setBackground(AppLookAndFeel.rtPanelCol);
    TitledBorder title1 = BorderFactory.createTitledBorder(res.getString("disk_caching"));
    diskCachePanel.setBorder(title1);

    sparingPanel.setLayout(new GridBagLayout());
    sparingPanel.setBackground(AppLookAndFeel.rtPanelCol);
    TitledBorder sparingTitle = BorderFactory.createTitledBorder(res.getString("Sparing"));
    sparingPanel.setBorder(sparingTitle);

    IPMPanel.setLayout(new GridBagLayout());
    IPMPanel.setBackground(AppLookAndFeel.rtPanelCol);
    TitledBorder IPMTitle = BorderFactory.createTitledBorder(res.getString("intelligent_power_mgmt"));
    IPMPanel.setBorder(IPMTitle);

    raidStatusPanel.setLayout(new GridBagLayout());
    raidStatusPanel.setOpaque(false);
    // Prepares the two queries during construction, so a later refresh only has to re-prepare them
    // if they are still null or the connection was closed.
    PrepStmts();
    
    //Create the cache panel fields and set the display properties
    cacheWriteLabel.setFont(AppLookAndFeel.boldNormalFont);
    cacheWriteLabel.setText(res.getString("Cache_Write_Back"));
    cacheWrite.setFont(AppLookAndFeel.NormalFont);

    cacheReadLabel.setFont(AppLookAndFeel.boldNormalFont);
    cacheReadLabel.setText(res.getString("Cache_Read"));
    cacheRead.setFont(AppLookAndFeel.boldNormalFont);
    cacheRead.setOpaque(false);
    cacheRead.setText(" ");
    cacheRead.setFont(AppLookAndFeel.NormalFont);

    readAheadLabel.setFont(AppLookAndFeel.boldNormalFont);
    readAheadLabel.setText(res.getString("Read_Ahead"));
    readAhead.setOpaque(false);
    // Read-ahead and disk caching start out showing the Enabled text until the first refresh
    // replaces it.
    readAhead.setText(res.getString("Enabled"));
    readAhead.setFont(AppLookAndFeel.NormalFont);
    readAheadLabel.setSize(raidDimension);
    readAheadLabel.setPreferredSize(raidDimension);
    readAheadLabel.setMaximumSize(raidDimension);
    readAheadLabel.setMinimumSize(raidDimension);
    
    
    diskCachingLabel.setFont(AppLookAndFeel.boldNormalFont);
    diskCachingLabel.setText(res.getString("disk_caching"));
    diskCachingLabel.setSize(raidDimension);
    diskCachingLabel.setPreferredSize(raidDimension);
    diskCachingLabel.setMaximumSize(raidDimension);
    diskCachingLabel.setMinimumSize(raidDimension);
    
    
    diskCaching.setOpaque(false);
    diskCaching.setText(res.getString("Enabled"));
    diskCaching.setFont(AppLookAndFeel.NormalFont);

    // Intelligent Power Management values
    maidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);
    maidLevelLabel.setText(res.getString("maid_level"));
    maidLevelLabel.setSize(raidDimension);
    maidLevelLabel.setPreferredSize(raidDimension);
    maidLevelLabel.setMaximumSize(raidDimension);
    maidLevelLabel.setMinimumSize(raidDimension);

    maidLevel.setOpaque(false);
    maidLevel.setFont(AppLookAndFeel.NormalFont);

    inactivityTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
    inactivityTimeoutLabel.setText(res.getString("inactivity_timeout"));
    inactivityTimeoutLabel.setSize(raidDimension);
    inactivityTimeoutLabel.setPreferredSize(raidDimension);
    inactivityTimeoutLabel.setMaximumSize(raidDimension);
    inactivityTimeoutLabel.setMinimumSize(raidDimension);

    inactivityTimeout.setOpaque(false);
    inactivityTimeout.setFont(AppLookAndFeel.NormalFont);

    //Create sparing panel fields
    sparingStrategyLabel.setFont(AppLookAndFeel.boldNormalFont);
    sparingStrategyLabel.setText(res.getString("hot_spare_strategy"));
    sparingStrategy.setFont(AppLookAndFeel.NormalFont);
    sparingStrategy.setOpaque(false);
    sparingStrategy.setText(" ");
    
    // DISK LABEL
    instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);
    // This HTML label is configured here but is not added to any container in jbInit.
    instructionLabel.setText("<HTML>&nbsp;Select a Disk to view&nbsp;<BR>&nbsp;its view information.&nbsp;<BR></HTML>");
    instructionLabel.setOpaque(true);
    instructionLabel.setForeground(Color.darkGray);
    instructionLabel.setFont(AppLookAndFeel.NormalFont);

    //Create the fields for the RAID information and set the display properties
    rebuildLabel.setFont(AppLookAndFeel.boldNormalFont);
    rebuildLabel.setText(res.getString("Rebuild_Priority"));
    rebuildPriority.setFont(AppLookAndFeel.NormalFont);

    mirrorPointLabel.setFont(AppLookAndFeel.boldNormalFont);
    mirrorPointLabel.setText(res.getString("Replicator_Point"));
    MirrorPoint.setFont(AppLookAndFeel.NormalFont);

    numSparesLabel.setFont(AppLookAndFeel.boldNormalFont);
    numSparesLabel.setText(res.getString("No_Of_Spares"));
    NumSpares.setFont(AppLookAndFeel.NormalFont);
    
    // RAID STATE
    raidStateLabel.setFont(AppLookAndFeel.boldNormalFont);
    raidStateLabel.setText(res.getString("RAIDState"));
    RaidState.setFont(AppLookAndFeel.NormalFont);

    progressLabel.setFont(AppLookAndFeel.boldNormalFont);
    progressLabel.setText(res.getString("Progress"));
    ProgressBar.setFont(AppLookAndFeel.NormalFont);
    

    raidSizeLabel.setFont(AppLookAndFeel.boldNormalFont);
    raidSizeLabel.setText(res.getString("RAID_Capacity"));
    RaidSize.setHorizontalAlignment(SwingConstants.LEFT);
    RaidSize.setFont(AppLookAndFeel.NormalFont);
    levelLabel.setFont(AppLookAndFeel.boldNormalFont);
    levelLabel.setText(res.getString("RAID_Level"));
    RaidLevel.setFont(AppLookAndFeel.NormalFont);
    
    levelLabel.setSize(raidDimension);
    levelLabel.setPreferredSize(raidDimension);
    levelLabel.setMaximumSize(raidDimension);
    levelLabel.setMinimumSize(raidDimension);
    
    profileLabel.setFont(AppLookAndFeel.boldNormalFont);
    profileLabel.setText(res.getString("Profile"));
    Profile.setFont(AppLookAndFeel.NormalFont);
    nameLabel.setFont(AppLookAndFeel.boldNormalFont);
    nameLabel.setText(res.getString("RAID_Name"));
    RaidName.setFont(AppLookAndFeel.NormalFont);
    idLabel.setFont(AppLookAndFeel.boldNormalFont);
    idLabel.setText(res.getString("RAID_ID"));
    RaidId.setFont(AppLookAndFeel.NormalFont);

    // PREFERRED SLOT PORT
    preferredSlotPortLabel.setFont(AppLookAndFeel.boldNormalFont);
    preferredSlotPortLabel.setText(res.getString("Preferred_Slot_Port"));
    preferredSlotPort.setFont(AppLookAndFeel.NormalFont);
    
    // ALTERNATE SLOT PORT
    alternateSlotPortLabel.setFont(AppLookAndFeel.boldNormalFont);
    alternateSlotPortLabel.setText(res.getString("Alternate_Slot_Port"));
    alternateSlotPort.setFont(AppLookAndFeel.NormalFont);
    
    //Create a panel for the IconNames connected with the switchScreen
    switchScreenPanel.setLayout(new GridBagLayout());
    switchScreenPanel.setBackground(AppLookAndFeel.rtPanelCol);
    switchScreenPanel.setVisible(true);
    diskInfoPanel.setLayout(new GridBagLayout());
    diskInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    diskInfoPanel.setVisible(false);
    
     // Returns to the RAID table when the current frame is a RAIDView. Any other frame gets an
     // error dialog instead.
     backListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (AppSettings.currentFrame instanceof RAIDView)
        	((RAIDView)AppSettings.currentFrame).displayRAIDTable();
        else
        	JOptionPane.showMessageDialog(AppSettings.currentFrame,
        			res.getString("option_not_supported"),
        			res.getString("RAID_Status"), JOptionPane.ERROR_MESSAGE);
      }
    };
    Back.setText(res.getString("Table_View"));
    Back.addActionListener(backListener);
    
    
    // Toggles between the status view and the disk view. Whether statusPanel is currently visible
    // decides the direction, and an hourglass cursor is shown while the components are swapped.
    switchScreenListener=new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setCursor(AppLookAndFeel.hourglassCursor);
        switchScreen.setCursor(AppLookAndFeel.hourglassCursor);
        if (statusPanel.isVisible()) {
          // The DiskPanel is built once, using the RAID ID currently shown and whether the sparing
          // label reads Local. Later switches reuse the same instance.
          if (diskPanel == null) {
            diskPanel = new DiskPanel(RaidId.getText(), "Status", sparingStrategy.getText().equals(res.getString("Local")));
          }
          // Clears the details left from an earlier RAID and then rebinds the panel to the RAID ID
          // and sparing mode shown now. The sparing flag is worked out by comparing label text, so
          // changing the Local resource string changes what DiskPanel receives.
          diskPanel.ClearDiskDetails();
          diskPanel.setUniqueAndSpares(RaidId.getText(), sparingStrategy.getText().equals(res.getString("Local")));
          // Re-added on every switch to disk view. The removeAll in the other branch keeps the
          // container from collecting duplicate children.
          diskInfoPanel.add(diskPanel, new GridBagConstraints(0, 2, 2, 1, 2.0, 1.0 ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));
          statusPanel.setVisible(false);
          diskInfoPanel.setVisible(true);
          switchScreen.setText(res.getString("Show_RAID_Info"));
          ((RAIDView)AppSettings.currentFrame).setHeaderText(res.getString("RAID") + " > "+
        		  res.getString("Status") + " - " +res.getString("RAID_Disk_Information"));
        } 
        else {
          statusPanel.setVisible(true);
          diskInfoPanel.setVisible(false);
          switchScreen.setText(res.getString("Show_Disk_Info"));
          ((RAIDView)AppSettings.currentFrame).setHeaderText(res.getString("RAID") + " > " +
        		  res.getString("Status") + " - " + res.getString("RAID_Status_Information"));
          // Emptying diskInfoPanel here makes the next switch to disk view start from an empty
          // container.
          diskInfoPanel.removeAll();
        }
        // Called after each switch so the button's tooltip matches its new caption.
        SetToolTips();
        setCursor(AppLookAndFeel.normalCursor);
        switchScreen.setCursor(AppLookAndFeel.handCursor);
      }
    };
    
    //Set the initial display of the panel button caption to click to view disk information
    
    if (AppSettings.currentFrame instanceof RAIDView)
    	((RAIDView)AppSettings.currentFrame).
    		setHeaderText(res.getString("RAID") + " > "+
    				res.getString("Status")+" - "+ res.getString("RAID_Status_Information"));
    // The caption starts as Show_Disk_Info. SetToolTips reads the caption to choose which tooltip
    // the button gets.
    switchScreen.setText(res.getString("Show_Disk_Info"));
    switchScreen.addActionListener(switchScreenListener);
    switchScreenPanel.add(Back, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    switchScreenPanel.add(switchScreen, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    this.setBackground(AppLookAndFeel.rtPanelCol);
    this.setLayout(new GridBagLayout());
    // statusPanel and diskInfoPanel share grid cell (2,1). Only one of them is visible at a time,
    // so they take turns filling the same area.
    add(statusPanel, new GridBagConstraints(2, 1, 2, 2, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(diskInfoPanel, new GridBagConstraints(2, 1, 1, 2, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The button bar sits below the shared cell. It gets weighty 0 and 7 pixels of internal
    // vertical padding, so it keeps its height while the views above stretch.
    add(switchScreenPanel, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 7));
    
    // Only the scroll pane goes into statusPanel; the labels sit in infoPanel, which was placed in
    // the pane's viewport earlier.
    statusPanel.add(mainScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 4), 0, 0));
    
    // Each row of infoPanel puts a bold caption in column 0 and its value in column 1. The value
    // column has weightx 1.0, so values take the spare width.
    infoPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(RaidName, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    infoPanel.add(profileLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(Profile, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    infoPanel.add(levelLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(RaidLevel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    infoPanel.add(idLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(RaidId, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    infoPanel.add(raidSizeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(RaidSize, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    infoPanel.add(raidStateLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(RaidState, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    // The progress row has weighty 0, so its height does not grow when the panel is stretched, and
    // DisplayCurrentRaidInformation may hide it.
    infoPanel.add(progressLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(ProgressBar, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 7), 0, 0));

    infoPanel.add(raidCachePanel, new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
    // The disk cache sub-panel is added only when the SES version reported by MainApp is 9 or
    // higher. Below that, its labels are still filled but never shown.
    if (MainApp.getSesVersion() >= 9) {
        infoPanel.add(diskCachePanel, new GridBagConstraints(0, 8, 2, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
    }
    // Row numbers jump past the disk cache row (8) and later past 12 and 18. GridBagLayout gives
    // empty rows no height, so the gaps take no space.
    infoPanel.add(sparingPanel, new GridBagConstraints(0, 9, 2, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
    
    
    //Add the RAID Cache fields and labels to the RAID Cache panel
     raidCachePanel.add(cacheWriteLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
     // The cache sub-panel uses its own grid, starting at row 4. Only the relative order of its
     // rows affects the layout.
     raidCachePanel.add(cacheWrite, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 5), 0, 0));
     raidCachePanel.add(cacheReadLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
     raidCachePanel.add(cacheRead, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 5), 0, 0));
     raidCachePanel.add(readAheadLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
     raidCachePanel.add(readAhead, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 5), 0, 0));

    //for Disk Caching
     diskCachePanel.add(diskCachingLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
     diskCachePanel.add(diskCaching, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 5), 0, 0));
    
    // Add the Sparing panel fields to the Sparing panel
    sparingPanel.add(autoRebuildLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
    // The sparing values are indented 50 pixels from their captions, more than the other
    // sub-panels use.
    sparingPanel.add(AutoRebuild, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 50, 2, 5), 0, 0));
    sparingPanel.add(sparingStrategyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
    sparingPanel.add(sparingStrategy, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 50, 2, 5), 0, 0));
    
    // Partial Disk 
    infoPanel.add(partialDisksLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(partialDisks, new GridBagConstraints(1, 10, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    // Number Of Spares
    infoPanel.add(numSparesLabel, new GridBagConstraints(0, 11, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(NumSpares, new GridBagConstraints(1, 11, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    // DISK STRIPE SELECTION
    infoPanel.add(driveSelectionLabel, new GridBagConstraints(0, 13, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(DriveSelection, new GridBagConstraints(1, 13, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    	
    
    // MIRROR POINT
    infoPanel.add(mirrorPointLabel, new GridBagConstraints(0, 14, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(MirrorPoint, new GridBagConstraints(1, 14, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    // Rebuild Priority
    infoPanel.add(rebuildLabel, new GridBagConstraints(0, 15, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(rebuildPriority, new GridBagConstraints(1, 15, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    
    // PREFERRED SLOT PORT
    infoPanel.add(preferredSlotPortLabel, new GridBagConstraints(0, 16, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(preferredSlotPort, new GridBagConstraints(1, 16, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
    // ALTERNATE SLOT PORT
    infoPanel.add(alternateSlotPortLabel, new GridBagConstraints(0, 17, 1, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 0), 0, 0));
    infoPanel.add(alternateSlotPort, new GridBagConstraints(1, 17, 1, 1, 1.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));

    //Intelligent Power Management Panel
    int yIndex = 0;
    // The power management sub-panel joins infoPanel only when the SES version is 14 or higher.
    // Its two rows are still added to IPMPanel below in every case.
    if (MainApp.getSesVersion() >= 14) {
        infoPanel.add(IPMPanel, new GridBagConstraints(0, 19, 2, 1, 0.0, 1.0 ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
    }
    // yIndex counts the rows of IPMPanel: maid level goes in row 0 and inactivity timeout in row
    // 1.
    IPMPanel.add(maidLevelLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
    IPMPanel.add(maidLevel, new GridBagConstraints(1, yIndex, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 5), 0, 0));
    yIndex++;
    IPMPanel.add(inactivityTimeoutLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
    IPMPanel.add(inactivityTimeout, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 5), 0, 0));

     // When the lvd_sata_GUI setting is on, the rows for rebuild priority, unused disk filter,
     // spares, disk stripe, mirror point and both slot/port preferences are hidden. Their labels
     // are still filled on refresh.
     if (AppSettings.lvd_sata_GUI) {
        rebuildPriority.setVisible(false);
        rebuildLabel.setVisible(false);
        partialDisks.setVisible(false);
        partialDisksLabel.setVisible(false);
        numSparesLabel.setVisible(false);
        NumSpares.setVisible(false);
        driveSelectionLabel.setVisible(false);
        DriveSelection.setVisible(false);
        mirrorPointLabel.setVisible(false);
        MirrorPoint.setVisible(false);
        preferredSlotPort.setVisible(false);
        preferredSlotPortLabel.setVisible(false);
        alternateSlotPort.setVisible(false);
        alternateSlotPortLabel.setVisible(false);
     }
      
     // Applies tooltips once the labels exist. SetToolTips does nothing when tooltips are turned
     // off in AppSettings.
     SetToolTips();
     setVisible(true);
     setCursor(AppLookAndFeel.normalCursor);
     // The tree-error dialog is shown only if that error is not already the last one reported.
     // When there is no error, a pending tree error is cleared so that a later failure can report
     // it again.
     if (errorFlag) {
    	 if (last_message_shown != RAID_TREE_ERROR) {
    		 String error = res.getString("Error_retrieving");
    		 last_message_shown = RAID_TREE_ERROR;
    		 JOptionPane.showMessageDialog(this, error, res.getString("RAID_Status"), 
                    JOptionPane.ERROR_MESSAGE);
    	 }
     }
     else {
    	 if (last_message_shown == RAID_TREE_ERROR) {
    		 last_message_shown = NO_ERROR;
    	 }
     }
  }
  
  
  //***** RAID UTILITY ROUTINES *****
  // Remove listeners added by this class.
  void RemoveListeners() {
    //
    //  remove the listener for the switch screen button
    switchScreen.removeActionListener(switchScreenListener);
    // IconButton is itself a MouseListener, and each button is removed as a listener from itself
    // along with its action listener.
    switchScreen.removeMouseListener(switchScreen);
    switchScreenListener = null;
    //
    //  remove the listener for the Table View button
    Back.removeActionListener(backListener);
    Back.removeMouseListener(Back);
    backListener = null;
    // Closes both prepared statements. Null checks cover a PrepStmts call that failed before
    // assigning them.
    try {
      if (raidprofQuery != null)
        raidprofQuery.close();
      if (raidQuery != null)
        raidQuery.close();
    }
    catch(Exception ex) {
    	// If closing failed with exactly this closed-connection message, fresh statements are
    	// prepared from the current AppSettings.con before the stack trace is printed.
    	String msg = ex.getMessage();
        if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
      	  PrepStmts();
        }
    	Convert.DisplayStackTrace(ex);
    }
    // Removes every child component from this panel after the listeners and statements are
    // released.
    super.removeAll();
  }

  /**
   * Refreshes the view for one RAID. If the disk view is open, only the DiskPanel is updated.
   * Otherwise the RAID row and its profile name are read from the database, the results go into
   * every status label, and any failure blanks the fields and reports once.
   */
  void DisplayCurrentRaidInformation(String selected_san_wwn, String selected_raid_unique) {
    String temp = "";
    char symbol = (char) 9656;
    temp += symbol;
    // While updating_tree is set, the call has no effect, including on the disk view.
    if ( updating_tree )
      return;
    // Picks up the current shared connection each time; PrepStmts itself reads AppSettings.con
    // directly.
    con = AppSettings.con;
	// In disk view the status labels are left as they are. diskPanel is non-null here because
	// diskInfoPanel is only made visible after the switch listener has created it.
	if (diskInfoPanel.isVisible()) {
	    // Old disk details are cleared only when the selected RAID differs from the previous one.
	    // Reselecting the same RAID keeps what is shown.
	    if (!prev_raid_id.equals(selected_raid_unique)) {
	        diskPanel.ClearDiskDetails();
	    }
	    prev_raid_id = selected_raid_unique;
	    // The sparing flag comes from the sparing label, which still holds the value from the last
	    // status refresh, not from the newly selected RAID.
	    diskPanel.setUniqueAndSpares(selected_raid_unique, sparingStrategy.getText().equals(res.getString("Local")));
	    return;
	}
    try {
      // Re-prepares the statements if construction or a reconnect left either one null.
      if ((raidQuery == null) || (raidprofQuery == null)) {
        PrepStmts();
      }
      san_wwn = selected_san_wwn;
      display_label = selected_raid_unique;
      raidQuery.clearParameters();
      raidQuery.setString(1, display_label);
      raidQuery.setString(2, san_wwn);
      // raidQuery matches on raid_unique and san_wwn and skips rows whose hidden column is
      // 'false'-negated, that is, it returns only rows with hidden = 'false'.
      ResultSet raidInfo = raidQuery.executeQuery();
      // first() needs the scroll-insensitive result set that PrepStmts asks for. When there are no
      // rows, getRow() then returns 0.
      raidInfo.first();
      
      // A zero row number means no matching RAID. The else branch throws an SQLException so that
      // the no-row case goes through the same catch handling as a database failure.
      if (raidInfo.getRow() > 0) {
        RaidName.setText(raidInfo.getString("friendly_name"));
        // The profile name is looked up in RaidProfile by this code and the same SAN WWN. If no
        // profile row matches, the row's own profile_string is shown instead.
        int profile_code = raidInfo.getInt("profile_code");
        raidprofQuery.clearParameters();
        raidprofQuery.setInt(1, profile_code);
        raidprofQuery.setString(2, san_wwn);
        ResultSet profRs = raidprofQuery.executeQuery();
        if (profRs.first()) {
          Profile.setText(profRs.getString("friendly_name"));
        }
        else {
          Profile.setText(raidInfo.getString("profile_string"));
        }
        profRs.close();
        // Profile codes 9 and 10 always display level 3. Every other code shows the major_class
        // column.
        if ( (profile_code == 9) || (profile_code == 10)) {
          RaidLevel.setText("3");
        }
        else {
          RaidLevel.setText(raidInfo.getString("major_class"));
        }
        
        String raid_unique = raidInfo.getString("raid_unique");
        RaidId.setText(raid_unique);
        
        if (raidInfo.getBoolean("cache_read_ahead")) {
          readAhead.setText(res.getString("Enabled"));
        } else {
          readAhead.setText(res.getString("Disabled"));
        }
        
        if (raidInfo.getBoolean("read_cache")) {
          cacheRead.setText(res.getString("Enabled"));
        } else {
        	cacheRead.setText(res.getString("Disabled"));
        }
        
        //Disk_Caching
        if (raidInfo.getBoolean("disk_cache")) {
      	  diskCaching.setText(res.getString("Enabled"));
        } else {
      	  diskCaching.setText(res.getString("Disabled"));
        }
        
        //Intelligent Power Management values
        int maid_level = raidInfo.getInt("maid_level");        
        // The inactivity timeout is shown only when maid_level is above 0. For example, level 0
        // shows the N_A text, while level 2 with a stored timeout of 30 shows "30".
        String inactivity_timeout = res.getString("N_A");
        maidLevel.setText(String.valueOf(raidInfo.getInt("maid_level")));
        if (maid_level > 0 ) {
      	  inactivity_timeout = String.valueOf(raidInfo.getInt("inactivity_timeout"));
        }
        inactivityTimeout.setText(inactivity_timeout);
        
        // Write caching has three outcomes: Enabled_Mirroring when both write back and mirroring
        // are set, Enabled when only write back is set, and Disabled otherwise, whatever the
        // mirroring column holds.
        boolean write_back = raidInfo.getBoolean("cache_write_back");
        boolean write_back_mirroring = raidInfo.getBoolean("cache_write_back_mirroring");
        if (write_back) {
            if (write_back_mirroring) {
                cacheWrite.setText(res.getString("Enabled_Mirroring"));
          }
          else {
            cacheWrite.setText(res.getString("Enabled"));
          }
        }
        else {
            cacheWrite.setText(res.getString("Disabled"));
        }
        // rebuild_backoff drives two labels. True gives Low priority and, if auto rebuild is on,
        // Background. False gives High and ASAP.
        boolean rebuild = raidInfo.getBoolean("rebuild_backoff");
        if (rebuild == true) {
            rebuildPriority.setText(res.getString("Low"));
        }
        else {
            rebuildPriority.setText(res.getString("High"));
        }
        
        // The Enabled text set first is always replaced by Background or ASAP in the same branch.
        if (raidInfo.getBoolean("auto_rebuild"))
        {
          AutoRebuild.setText(res.getString("Enabled"));
          if (rebuild == true) {
              AutoRebuild.setText(res.getString("Background"));
           } else {
             AutoRebuild.setText(res.getString("ASAP"));
          }
        }
        else
        {
          AutoRebuild.setText(res.getString("Disabled"));
        }
         
        // A positive spare count means Local sparing, regardless of global_sparing. Only with zero
        // spares does global_sparing choose between Global and None. The switch listener later
        // compares this label text with the Local string.
        int num_spares = raidInfo.getInt("num_spares");
        if (num_spares > 0) {
          sparingStrategy.setText(res.getString("Local"));
        } else {
          boolean global_sparing = raidInfo.getBoolean("global_sparing");
          if (global_sparing) {
            sparingStrategy.setText(res.getString("Global"));
          }
          else {
            sparingStrategy.setText(res.getString("None"));
          }
        }
       
        // These values are shown exactly as the database returns them, with no formatting.
        NumSpares.setText(raidInfo.getString("num_spares"));
        DriveSelection.setText(raidInfo.getString("dual_port"));
        MirrorPoint.setText(raidInfo.getString("mirror_point"));
        RaidState.setText(raidInfo.getString("hl_state_name"));
        // The progress value is set for every state, even when the state check below hides the
        // bar.
        ProgressBar.setValue(raidInfo.getInt("rebuild_progress"));
         
        // Slot and port numbers are shown one-based, and the stored value 15 selects the "any"
        // wording. For example, slot 0 and port 2 display as "Slot 1, Port 3", while slot 15 shows
        // Any_Slot_Any_Port without looking at the port.
        int preferred_slot = raidInfo.getInt("preferred_slot");
        int preferred_port = raidInfo.getInt("preferred_port");
        int alternate_slot = raidInfo.getInt("alternate_slot");
        int alternate_port = raidInfo.getInt("alternate_port");
        
        
        
        if (preferred_slot == 15) {
        	preferredSlotPort.setText(res.getString("Any_Slot_Any_Port"));
    	} else {
    		// A specific slot with port 15 displays, for example, "Slot 4, " followed by the
    		// Any_Port text when the stored slot is 3.
    		String display = res.getString("Slot") + " " + (preferred_slot + 1) + ", ";
    		if (preferred_port == 15) {
    			display = display + res.getString("Any_Port");
    		} else {
    			display = display + res.getString("Port") + " " + (preferred_port+1);
    		}
    		preferredSlotPort.setText(display);
    	}
       
        // The alternate slot and port use the same formatting rules as the preferred pair above.
        if (alternate_slot == 15) {
        	alternateSlotPort.setText(res.getString("Any_Slot_Any_Port"));
    	} else {
    		String display = res.getString("Slot") + " " + (alternate_slot + 1) + ", ";
    		if (alternate_port == 15) {
    			display = display + res.getString("Any_Port");
    		} else {
    			display = display + res.getString("Port") + " " + (alternate_port+1);
    		}
    		alternateSlotPort.setText(display);
       }
        
        // Only some RAID states show the progress bar; otherwise it is hidden
        int state = raidInfo.getInt("hl_state_code");
        // Initializing, rebuilding, expanding and verify are the only states that restore the
        // bar's own colours and show it. Any other state paints the bar and its caption in the
        // panel colour and hides the bar.
        switch (state) {
          case RaidDescriptor.INITIALIZING:
          case RaidDescriptor.REBUILDING:
          case RaidDescriptor.EXPANDING:
          case RaidDescriptor.VERIFY: {
        	ProgressBar.setForeground(barForeground);
            ProgressBar.setBackground(barBackground);
            ProgressBar.setBorderPainted(true);
            progressLabel.setForeground(Color.black);
            ProgressBar.setVisible(true);
            break;
          }
          default: {
           	ProgressBar.setForeground(AppLookAndFeel.rtPanelCol);
           	ProgressBar.setBackground(AppLookAndFeel.rtPanelCol);
           	ProgressBar.setBorderPainted(false);
           	progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
           	ProgressBar.setVisible(false);
            break;
          }
        }
         
        // The unused-disk filter reads Multi_RAID_Disks when partial_disks is set and
        // Single_RAID_Disks otherwise.
        boolean partial_disks = raidInfo.getBoolean("partial_disks");
        if (partial_disks) {
          partialDisks.setText(res.getString("Multi_RAID_Disks"));
        } else {
          partialDisks.setText(res.getString("Single_RAID_Disks"));
        }
        // The block count is turned into whole gigabytes by Convert, and only the number is shown.
        long rawCapacity = raidInfo.getLong("size_in_blocks");
        int capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
        RaidSize.setText("" + capacity);
        // A successful load clears a pending RAID-info error, so a later failure shows its dialog
        // again. A pending tree error is left as it is.
        if (last_message_shown == RAID_INFO_ERROR) {
        	last_message_shown = NO_ERROR;
        }
        
        // prev_raid_id is set here only when it is still empty. After the first load it changes
        // only in the disk-view branch.
        if (prev_raid_id.equals("")) {
          prev_raid_id = raid_unique;
        }
         
        // The result set is closed on both the found and the not-found paths before the method
        // leaves the try block.
        raidInfo.close();
      }
      else {
        raidInfo.close();
        throw new SQLException();
      }
      
    } catch (Exception sqlException) {
      // Handles any exception, including the no-row SQLException. A closed-connection message
      // first triggers re-preparing the statements, so the next refresh can succeed.
      String msg = sqlException.getMessage();
      if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        PrepStmts();
      }
      // Blanks the status fields so that values from the previously shown RAID are not left beside
      // the error.
      initialiseRaidFields();
      Convert.DisplayStackTrace(sqlException);
      // The dialog appears only on the first failure in a row. Repeated failures print a stack
      // trace but stay silent until a successful load resets the code.
      if (last_message_shown != RAID_INFO_ERROR) {
    	  last_message_shown = RAID_INFO_ERROR;
    	  String error = res.getString("Error_retrieving_RAID");
    	  JOptionPane.showMessageDialog(this, error,
    			  res.getString("RAID_Status"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * Resets the value labels to a single space rather than empty text, which keeps each row's text
   * height, and resets and hides the progress bar. Caption labels are not changed.
   */
  void initialiseRaidFields() {
      readAhead.setText(" ");
      sparingStrategy.setText(" ");
      partialDisks.setText(" ");
      preferredSlotPort.setText(" ");
      alternateSlotPort.setText(" ");
      RaidSize.setText(" ");
      RaidName.setText(" ");
      Profile.setText(" ");
      RaidLevel.setText(" ");
      RaidId.setText(" ");
      cacheRead.setText(" ");
      rebuildPriority.setText(" ");
      diskCaching.setText(" ");
      maidLevel.setText(" ");
      inactivityTimeout.setText(" ");
      cacheWrite.setText(" ");
      AutoRebuild.setText(" ");
      NumSpares.setText(" ");
      DriveSelection.setText(" ");
      MirrorPoint.setText(" ");
      RaidState.setText(" ");
      ProgressBar.setValue(0);
      ProgressBar.setVisible(false);	
  }
  
  /**
   * Gives each caption and its value the same tooltip from resTT, then sets the switch button's
   * tooltip according to its caption.
   */
  void SetToolTips() {
    try {
      // When tooltips are disabled, returns before assigning anything. Tooltips set by an earlier
      // call stay in place.
      if (!AppSettings.enable_tooltips)
    	return;
      //Set the tooltips for the displayed fields
      nameLabel.setToolTipText(resTT.getString("raid_name_tt"));
      RaidName.setToolTipText(resTT.getString("raid_name_tt"));
     
      profileLabel.setToolTipText(resTT.getString("raid_profile_tt"));
      Profile.setToolTipText(resTT.getString("raid_profile_tt"));
     
     levelLabel.setToolTipText(resTT.getString("raid_level_tt"));
      RaidLevel.setToolTipText(resTT.getString("raid_level_tt"));
        
     idLabel.setToolTipText(resTT.getString("raid_serial_number_tt"));
      RaidId.setToolTipText(resTT.getString("raid_serial_number_tt"));
     
      cacheWriteLabel.setToolTipText(resTT.getString("write_cache_tt"));
      cacheWrite.setToolTipText(resTT.getString("write_cache_tt"));
     
      cacheReadLabel.setToolTipText(resTT.getString("read_cache_tt"));
      cacheRead.setToolTipText(resTT.getString("read_cache_tt"));
     
      readAheadLabel.setToolTipText(resTT.getString("read_ahead_tt"));
      readAhead.setToolTipText(resTT.getString("read_ahead_tt"));
      diskCachingLabel.setToolTipText(resTT.getString("disk_caching_tt"));
      diskCaching.setToolTipText(resTT.getString("disk_caching_tt"));
      
      maidLevelLabel.setToolTipText(resTT.getString("maid_level_tt"));
      maidLevel.setToolTipText(resTT.getString("maid_level_tt"));
      inactivityTimeoutLabel.setToolTipText(resTT.getString("inactivity_timeout_tt"));
      inactivityTimeout.setToolTipText(resTT.getString("inactivity_timeout_tt"));
      
      autoRebuildLabel.setToolTipText(resTT.getString("auto_rebuild_tt"));
      AutoRebuild.setToolTipText(resTT.getString("auto_rebuild_tt"));
     
      sparingStrategyLabel.setToolTipText(resTT.getString("sparing_strategy_tt"));
      sparingStrategy.setToolTipText(resTT.getString("sparing_strategy_tt"));
    
      rebuildPriority.setToolTipText(resTT.getString("rebuild_verify_priority_tt"));
      rebuildLabel.setToolTipText(resTT.getString("rebuild_verify_priority_tt"));
      
      raidSizeLabel.setToolTipText(resTT.getString("raid_size_tt"));
      RaidSize.setToolTipText(resTT.getString("raid_size_tt"));
      
      raidStateLabel.setToolTipText(resTT.getString("state_tt"));
      RaidState.setToolTipText(resTT.getString("state_tt"));
      
      //Set the tooltip text field to state of button
      if (switchScreen.getButtonText() == res.getString("Show_Disk_Info"))
      	switchScreen.setToolTipText(resTT.getString("disk_info_tt")); 
      else
       	switchScreen.setToolTipText(resTT.getString("raid_info_tt")); 
    } catch (Exception ex) {
      // A missing tooltip key ends the method at that point and only prints the stack trace.
      // Tooltips assigned before the missing key stay set.
      Convert.DisplayStackTrace(ex);
    }
  }
  
  /**
   * Removes the tooltips from the same captions, values and switch button that SetToolTips covers,
   * regardless of the enable_tooltips setting.
   */
  void ClearToolTips() {
	  nameLabel.setToolTipText(null);
      RaidName.setToolTipText(null);
	  
	  profileLabel.setToolTipText(null);
	  Profile.setToolTipText(null);
	    
	  levelLabel.setToolTipText(null);
      RaidLevel.setToolTipText(null);
	  
	  idLabel.setToolTipText(null);
      RaidId.setToolTipText(null);
	    
	  cacheWriteLabel.setToolTipText(null);
	  cacheWrite.setToolTipText(null);
	    
	  cacheReadLabel.setToolTipText(null);
	  cacheRead.setToolTipText(null);
	    
	  readAheadLabel.setToolTipText(null);
	  readAhead.setToolTipText(null);
	    
  	  diskCachingLabel.setToolTipText(null);
  	  diskCaching.setToolTipText(null);

	  maidLevelLabel.setToolTipText(null);
	  maidLevel.setToolTipText(null);
	  inactivityTimeoutLabel.setToolTipText(null);
	  inactivityTimeout.setToolTipText(null);

	  autoRebuildLabel.setToolTipText(null);
	  AutoRebuild.setToolTipText(null);
	    
	  sparingStrategyLabel.setToolTipText(null);
	  sparingStrategy.setToolTipText(null);
	  
	  rebuildPriority.setToolTipText(null);
	  rebuildLabel.setToolTipText(null);
	  	
	  raidSizeLabel.setToolTipText(null);
	  RaidSize.setToolTipText(null);
	  	
	  raidStateLabel.setToolTipText(null);
      RaidState.setToolTipText(null);
	   
	  //Set the tooltip text field to state of button
	  switchScreen.setToolTipText(null);
  }
  
  /**
   * Creates both queries as scroll-insensitive, read-only statements so results can be positioned
   * with first(). A failure is only printed, leaving the fields as they were, possibly null.
   */
  void PrepStmts() {
    try {
      // Looks up a profile's display name by profile code within one SAN WWN.
      raidprofQuery = AppSettings.con.prepareStatement("SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?", 
                                      ResultSet.TYPE_SCROLL_INSENSITIVE,
                                      ResultSet.CONCUR_READ_ONLY);
      // Reads every column of the RAID row. The first parameter is raid_unique and the second is
      // san_wwn, matching the order in which DisplayCurrentRaidInformation binds them.
      raidQuery = AppSettings.con.prepareStatement("select * from RaidTable where raid_unique = ? AND hidden = 'false' AND san_wwn = ?",
                                         ResultSet.TYPE_SCROLL_INSENSITIVE,
                                         ResultSet.CONCUR_READ_ONLY);
      
    } catch (Exception ex) {
      // Errors are not rethrown. Callers find out through null statements or a failing query on
      // the next refresh.
      Convert.DisplayStackTrace(ex);
    }
  }

}
