package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.DiskLayout;
import com.telrazo.rts.raidtecmanager.tree.RaidTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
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
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A frame that both reacts to user and timer events on the Swing thread and can run as a Runnable
 * disk-refresher loop; helpButton, statusBar, SplitPane, timer, res and resTT are fields inherited
 * from the superclass chain.
 */
public class RaidExpand extends SanfinityFrame implements Runnable {
    /**
     * Set by DisplayTree when loading any part of the tree fails; jbInit checks it once after the
     * frame becomes visible and shows a single error dialog for all such failures.
     */
    boolean errorFlag = false;
    
    /**
     * DisplayTree writes each RAID node's label here while building; DisplayCurrentRaidInformation
     * declares a local of the same name, which shadows this field inside that method.
     */
    String display_label;
    
    // frame components
    JPanel contentPane;   
   
    // high level layout components
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    // buttons
    IconButton Expand = new IconButton();
    IconButton NextPrevious = new IconButton();
    
    // panels
    JPanel displayPanel = new JPanel();
    JPanel infoPanel = new JPanel();
    JPanel expandPanel = new JPanel();
    
    /**
     * Starts null and is not assigned in this class's constructors; the info-display methods guard
     * every use, while the verify methods, getExpansionSettings and run() dereference it directly
     * and so require it to be set before they run.
     */
    DiskPanel diskPanel = null;
    
    JPanel buttonPanel = new JPanel();
    JPanel treePanel = new JPanel();
    
    // labels
    PanelHeaderLabel treeLabel = new PanelHeaderLabel();
    JScrollPane treeScrollPane = new JScrollPane();
    JLabel instructionLabel = new JLabel();
    
    PanelHeaderLabel expandLabel = new PanelHeaderLabel();
    
    JLabel levelLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JLabel RaidId = new JLabel();
    JLabel profileLabel = new JLabel();
    JLabel idLabel = new JLabel();
    
    JLabel RaidLevel = new JLabel();
    JLabel RaidProfile = new JLabel();
    JLabel RaidName = new JLabel();
    
    JLabel NumSpares = new JLabel();
    JLabel DriveSelection = new JLabel();
    JLabel MirrorPoint = new JLabel();
    JLabel cacheBackLabel = new JLabel();
    JLabel cacheAheadLabel = new JLabel();
    JLabel sparingStrategy = new JLabel();
    JLabel sparingStrategyLabel = new JLabel();
    JCheckBox AutoRebuild = new JCheckBox();
    JLabel autoRebuildLabel = new JLabel();
    JLabel driveSelectionLabel = new JLabel();
    JLabel cacheWrite = new JLabel();
    JLabel numSparesLabel = new JLabel();
    JLabel mirrorPointLabel = new JLabel();
    JCheckBox CacheRead = new JCheckBox();
    
    JLabel numRowsLabel = new JLabel();
    JLabel numRows = new JLabel();
    JLabel stripeWidthLabel = new JLabel();
    JLabel stripeWidth = new JLabel();
    JLabel stateLabel = new JLabel();
    JLabel sizeLabel = new JLabel();
    
    JLabel RaidSize = new JLabel();
    JLabel RaidState = new JLabel();
    
    JLabel AvailableCapacity = new JLabel();
    JLabel expandCapacityLabel = new JLabel();
    JTextField ExpansionSize = new JTextField();
    JLabel availableCapacityLabel = new JLabel();
    JLabel partialDisksLabel = new JLabel();
    JLabel partialDisks = new JLabel();
    JLabel progressLabel = new JLabel();
    JProgressBar RaidProgress = new JProgressBar();
    
    /**
     * The progress bar's default colours, captured at construction so
     * DisplayCurrentRaidInformation can restore them after it has hidden the bar by painting it in
     * the panel colour.
     */
    Color barForeground = RaidProgress.getForeground();
    Color barBackground = RaidProgress.getBackground();
     
    JLabel diskDetailsLabel = new JLabel();
    JPanel diskDisplayPanel = new JPanel();

    // tree objects
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
    /**
     * Becomes the root of a replacement tree when the IP address query returns no rows, so the
     * tree shows a single placeholder entry.
     */
    DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
    
    /**
     * Scratch nodes reused while DisplayTree builds the tree; each holds the node most recently
     * created at its level and is what child nodes are added to.
     */
    DefaultMutableTreeNode system = null;
    DefaultMutableTreeNode raid = null;
    DefaultMutableTreeNode ip = null;
    DefaultMutableTreeNode lv = null;
    
    RaidTree raidTree = null;
    
    JLabel midLabel = new JLabel();
	/**
	 * Refreshed from AppSettings.con again at the end of jbInit and in
	 * DisplayCurrentRaidInformation; PrepStmts prepares its statements on AppSettings.con
	 * directly, not on this field.
	 */
	Connection con = AppSettings.con;
     
	ResultSet results;
	
    /**
     * expansionSettingsThreadStart marks a GetExpansionSettingsNow call in progress so a
     * concurrent call waits for it; when expansionPending is true GetExpansionSettingsNow returns
     * without asking the controller. Both are volatile because the refresher thread and the Swing
     * thread read them.
     */
    volatile boolean expansionSettingsThreadStart = false;
    volatile boolean expansionPending = false;
    
	/**
	 * All of these are created together by PrepStmts and closed together by RemoveListeners; many
	 * methods call PrepStmts when they find their own statement null, which replaces every
	 * statement at once.
	 */
	PreparedStatement raidDiskQuery = null;
    PreparedStatement diskStatusSizeQuery = null;
    PreparedStatement globalQuery = null;
    PreparedStatement localQuery = null;
    PreparedStatement sanQuery = null;
    PreparedStatement lvQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement conQuery = null;
    PreparedStatement ipAddQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement raidProfQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement raidTreeQuery = null;
    PreparedStatement diskSizeQuery = null;
    PreparedStatement partSizeQuery = null;
    PreparedStatement PartFillQuery = null;
    
    /**
     * The disk-selection methods below iterate diskPanel.SelectedDisks, not this vector.
     */
    Vector SelectedDisks = new Vector();
    
    ActionListener helpListener = null;
    ActionListener expandListener = null;
    ActionListener nextpreviousListener = null;
    TreeSelectionListener raidTreeSelectionListener = null;
    ActionListener timerListener = null;
    
    /**
     * last_message_shown records which kind of error dialog was last shown, so the timer shows the
     * RAID tree update error only the first time it occurs.
     */
    final static int NO_ERROR = -1;

    final static int RAID_TREE_UPDATE_ERROR = 1;
    
    int last_message_shown = NO_ERROR;

    /**
     * Capacity in GB that expansion could add, or -1 when unknown; written by SetAvailableCapacity
     * and getExpansionSettings.
     */
    long maxCapacity = -1;
    
    /**
     * True only while refreshRaidTree rebuilds the tree; the timer and
     * DisplayCurrentRaidInformation return early while it is set so they never read a half-updated
     * tree.
     */
    boolean updating_tree = false;

    /**
     * The system id of the RAID currently shown, taken from the selected node's system ancestor by
     * DisplayCurrentRaidInformation and passed as the second parameter of the RAID queries.
     */
    String san_wwn = "";
    /**
     * Set from the resolved RAID id only while it is still empty, so it keeps the first non-empty
     * RAID id the info panel displayed.
     */
    String prev_raid_id = "";
    /**
     * Set by getExpansionSettings: true when the controller's rows times columns equals the
     * selected disks plus the disks already in the RAID, or always true for SES versions up to 6.
     */
    boolean valid_selection_of_disks = false;

    Thread diskRefresher = null;

    /**
     * gettingExpansionSettings is a request flag raised by GetExpansionSettings and cleared by
     * run() after it has serviced the request; stopDiskRefresher ends the run() loop when true and
     * is reset to false when the loop exits so a later refresher can start.
     */
    volatile boolean gettingExpansionSettings = false;
    volatile boolean stopDiskRefresher = false;
    
    /**************************************************************************
    ** Constructor
    **************************************************************************/
    public RaidExpand(){
        // check the screen resolution
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // A copy is clamped, so MainApp.frameSize itself is never changed by the screen-size
        // checks below.
        Dimension newFrameSize = new Dimension(MainApp.frameSize);

        // Each dimension is clamped separately; a frame wider than the screen but short enough
        // keeps its height.
        if (newFrameSize.height > screenSize.height) {
            newFrameSize.height = screenSize.height;
        }
        if (newFrameSize.width > screenSize.width) {
            newFrameSize.width = screenSize.width;
        }
        // Centres the frame; for a 1280x1024 screen and a 1000x800 frame the location is
        // ((1280-1000)/2, (1024-800)/2) = (140, 112).
        Point location = new Point((screenSize.width - newFrameSize.width) / 2,
                                   (screenSize.height - newFrameSize.height) / 2);
        jbInit(newFrameSize , location);
    }

    /**************************************************************************
    ** Constructor
    **************************************************************************/
    public RaidExpand(Dimension frameSize , Point location){
        // Uses the given size and location as they are, with no clamping to the screen.
        jbInit(frameSize , location);
    }

    /**************************************************************************
    ** Constructor Components
    **************************************************************************/   
    void jbInit(Dimension frameSize, Point location) {
        // Builds the frame in a fixed order: listeners and statements first, then the layout, then
        // the tree and initial data, and finally the periodic timer, since DisplayTree and
        // DisplayCurrentRaidInformation need the prepared statements and the timer needs raidTree.
        setIconImage(MainApp.sanfinityIcon.getImage());

        // define local container
        contentPane = (JPanel) this.getContentPane();

        // set size and location
        SetSizeAndPosition(frameSize , location );

        // define the listener the help button
        helpListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
    }
};
        // The help listener is kept in a field so RemoveListeners can detach this exact instance
        // later.
        helpButton.addActionListener(helpListener);
       
        // prepare the sql statements
        PrepStmts();

        // define the listener for the expand button
        expandListener = new ExpandAction(this);
    // The action classes receive this frame so they can reach its fields; their listeners are
    // likewise stored for removal in RemoveListeners.
    Expand.setText(res.getString("Expand"));
    Expand.addActionListener(expandListener);
        
    // define the listener next/previous button
    nextpreviousListener = new ExpandToggleAction(this);
    // The button starts as a forward Next button; the toggle action attached to it is what changes
    // it afterwards.
    NextPrevious.setText(res.getString("Next") + ">>");
    NextPrevious.addActionListener(nextpreviousListener);

    // specify all the attributes
    infoPanel.setLayout(new GridBagLayout());
    expandPanel.setLayout(new GridBagLayout());
    displayPanel.setLayout(new GridBagLayout());
    buttonPanel.setLayout(new GridBagLayout());
    
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    displayPanel.setBorder(new SubtleSquareBorder(true));
    
    infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
    infoPanel.setBorder (BorderFactory.createEmptyBorder());

    expandPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    instructionLabel.setBackground(new Color(255, 255, 204));
    // HTML lets the label break into two lines, and the non-breaking spaces pad the text inside
    // the opaque yellow background.
    instructionLabel.setText("<HTML>&nbsp;Double Click a Disk to&nbsp;<BR>&nbsp;select it.&nbsp;<BR></HTML>");
    instructionLabel.setOpaque(true);
    instructionLabel.setForeground(Color.darkGray);
    instructionLabel.setFont(AppLookAndFeel.NormalFont);
    
    buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
    ExpansionSize.setBackground(Color.white);
    
    treePanel.setBackground(AppLookAndFeel.rtPanelCol);
    treePanel.setBorder(new SubtleSquareBorder(true));
    treePanel.setLayout(new GridBagLayout());
    treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
    treeLabel.setFont (AppLookAndFeel.boldLabelFont);
    treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
    treeLabel.setBorder(BorderFactory.createEmptyBorder());
    treeLabel.setOpaque(true);
    treeLabel.setText(res.getString("RAID_Tree"));
    diskDisplayPanel.setLayout(new GridBagLayout());

    diskDisplayPanel.setBorder (BorderFactory.createEmptyBorder());
    diskDisplayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    treeScrollPane.setBackground(Color.white);
    treeScrollPane.setBorder(BorderFactory.createEmptyBorder());
    expandLabel.setBackground(AppLookAndFeel.rtLabelBg);
    expandLabel.setFont (AppLookAndFeel.boldLabelFont);
    expandLabel.setForeground(AppLookAndFeel.rtLabelFg);
    expandLabel.setBorder(BorderFactory.createEmptyBorder());
    expandLabel.setOpaque(true);
    expandLabel.setText(res.getString("RAID") + " > " +
                        res.getString("Expand") + " - " +
                        res.getString("Status") );
    
    levelLabel.setFont (AppLookAndFeel.boldNormalFont);
    levelLabel.setText(res.getString("RAID_Level"));
    // Fixing all four sizes to 150x15 makes the first label column at least 150 pixels wide,
    // because GridBagLayout sizes a column from its widest component's preferred size.
    Dimension raidDimension = new Dimension(150,15);
    levelLabel.setSize(raidDimension);
    levelLabel.setPreferredSize(raidDimension);
    levelLabel.setMaximumSize(raidDimension);
    levelLabel.setMinimumSize(raidDimension);
    
    nameLabel.setFont (AppLookAndFeel.boldNormalFont);
    nameLabel.setText(res.getString("RAID_Name"));
    
    idLabel.setFont (AppLookAndFeel.boldNormalFont);
    idLabel.setText(res.getString("RAID_ID"));
    
    profileLabel.setFont (AppLookAndFeel.boldNormalFont);
    profileLabel.setText(res.getString("Profile"));

   numSparesLabel.setFont (AppLookAndFeel.boldNormalFont);
   numSparesLabel.setText(res.getString("No_Of_Spares"));
   
   cacheBackLabel.setFont (AppLookAndFeel.boldNormalFont);
   cacheBackLabel.setText(res.getString("Cache_Write_Back"));
    
    cacheAheadLabel.setFont (AppLookAndFeel.boldNormalFont);
    cacheAheadLabel.setText(res.getString("Cache_Read"));
     
    // The two check boxes are disabled and used only to display on/off values that
    // DisplayCurrentRaidInformation sets with setSelected; their single-space text keeps them
    // label-free.
    CacheRead.setEnabled(false);
    CacheRead.setText(" ");
    CacheRead.setOpaque(false);
    
    sparingStrategyLabel.setFont (AppLookAndFeel.boldNormalFont);
    sparingStrategyLabel.setText(res.getString("hot_spare_strategy"));
    sparingStrategy.setFont(AppLookAndFeel.NormalFont);
    
    autoRebuildLabel.setFont (AppLookAndFeel.boldNormalFont);
    autoRebuildLabel.setText(res.getString("Auto_Rebuild"));
    
    AutoRebuild.setEnabled(false);
    AutoRebuild.setText(" ");
    AutoRebuild.setOpaque(false);
    
    partialDisksLabel.setFont (AppLookAndFeel.boldNormalFont);
    partialDisksLabel.setText(res.getString("Unused_Disk_Filter"));
    
    driveSelectionLabel.setFont (AppLookAndFeel.boldNormalFont);
    driveSelectionLabel.setText (res.getString("Disk_Stripe"));
    
    mirrorPointLabel.setFont (AppLookAndFeel.boldNormalFont);
    mirrorPointLabel.setText(res.getString("Replicator_Point"));
   
    numRowsLabel.setFont (AppLookAndFeel.boldNormalFont);
    numRowsLabel.setText(res.getString("No_Rows"));
    
    stripeWidthLabel.setFont (AppLookAndFeel.boldNormalFont);
    stripeWidthLabel.setText(res.getString("Stripe_Width"));
    
    stateLabel.setFont (AppLookAndFeel.boldNormalFont);
    stateLabel.setText(res.getString("RAIDState"));
    
    sizeLabel.setFont (AppLookAndFeel.boldNormalFont);
    sizeLabel.setText(res.getString("RAID_Capacity"));
   
    progressLabel.setText(res.getString("Progress"));
    progressLabel.setFont (AppLookAndFeel.boldNormalFont);
    RaidProgress.setMinimumSize(new Dimension (150, 15));
    
    RaidName.setFont(AppLookAndFeel.NormalFont);
    RaidProfile.setFont(AppLookAndFeel.NormalFont);
    RaidLevel.setFont(AppLookAndFeel.NormalFont);
    RaidId.setFont(AppLookAndFeel.NormalFont);
    CacheRead.setFont(AppLookAndFeel.NormalFont);
    cacheWrite.setFont(AppLookAndFeel.NormalFont);
    AutoRebuild.setFont(AppLookAndFeel.NormalFont);
    NumSpares.setFont(AppLookAndFeel.NormalFont);
    DriveSelection.setFont(AppLookAndFeel.NormalFont);
    MirrorPoint.setFont(AppLookAndFeel.NormalFont);
    numRows.setFont(AppLookAndFeel.NormalFont);
    stripeWidth.setFont(AppLookAndFeel.NormalFont);
    RaidState.setFont(AppLookAndFeel.NormalFont);
    partialDisks.setFont(AppLookAndFeel.NormalFont);
    RaidSize.setFont(AppLookAndFeel.NormalFont);
    AvailableCapacity.setFont(AppLookAndFeel.NormalFont);
    ExpansionSize.setFont(AppLookAndFeel.NormalFont);
        
    availableCapacityLabel.setFont (AppLookAndFeel.boldNormalFont);
    availableCapacityLabel.setText(res.getString("Capacity_Available"));
       
    AvailableCapacity.setHorizontalAlignment(SwingConstants.LEFT);
    expandCapacityLabel.setFont (AppLookAndFeel.boldNormalFont);
    expandCapacityLabel.setText(res.getString("Expand_Capacity"));
      
    // prepare the main screen
        contentPane.add(displayPanel, new GridBagConstraints(
                0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));
        // The display panel fills row 2 with both weights 1.0, while the status bar in row 3 has
        // zero vertical weight, so extra height goes to the display panel only.
        contentPane.add(statusBar, new GridBagConstraints(
			0, 3, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
			new Insets(10, 0, 0, 0), 0, 0));
        // The header spans three columns across the top of the display panel, above the split pane
        // that starts on row 1.
        displayPanel.add(expandLabel, new GridBagConstraints(
				0, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 4), 0, 3));

        // Any existing split pane is emptied and dropped before a new one is created with the tree
        // on the left and the info panel on the right, placed at the divider position kept in
        // AppSettings.
        if (SplitPane != null) {
            SplitPane.removeAll();
            SplitPane = null;
        }
        SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, infoPanel);
        SplitPane.setDividerLocation(AppSettings.split_Location);
        
        // The split pane spans three columns and two rows and takes all spare space in both
        // directions.
        displayPanel.add(SplitPane, new GridBagConstraints(
				0, 1, 3, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 3, 2, 2), 0, 0));
     
    // prepare the information panel by adding the constraints (gridbag)
        expandPanel.add(nameLabel, new GridBagConstraints(
                           0, 0, 1, 1, 0.0, 0.0,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        // Each row y from 0 to 18 pairs a bold label in column 0 with zero horizontal weight and a
        // value in column 1 with weight 1, so the value column receives all extra width.
        expandPanel.add(RaidName, new GridBagConstraints(
                           1, 0, 1, 1, 1, 1.0,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(profileLabel, new GridBagConstraints(
                           0, 1, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(RaidProfile, new GridBagConstraints(
                           1, 1, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(levelLabel, new GridBagConstraints(
                           0, 2, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(RaidLevel, new GridBagConstraints(
                           1, 2, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(idLabel, new GridBagConstraints(
                           0, 3, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(RaidId, new GridBagConstraints(
                           1, 3, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(cacheBackLabel, new GridBagConstraints(
                           0, 4, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(cacheWrite, new GridBagConstraints(
                           1, 4, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(sparingStrategyLabel, new GridBagConstraints(
                           0, 5, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(sparingStrategy, new GridBagConstraints(
                           1, 5, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(cacheAheadLabel, new GridBagConstraints(
                           0, 6, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(0,5,0,0), 0,0));
        expandPanel.add(CacheRead, new GridBagConstraints(
                           1, 6, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(0,5,0,5), 0,0));
        expandPanel.add(autoRebuildLabel, new GridBagConstraints(
                           0, 7, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(0,5,0,0), 0,0));
        expandPanel.add(AutoRebuild, new GridBagConstraints(
                           1, 7, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(0,5,0,5), 0,0));
        expandPanel.add(partialDisksLabel, new GridBagConstraints(
                           0, 8, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(0,5,0,0), 0,0));
        expandPanel.add(partialDisks, new GridBagConstraints(
                           1, 8, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(0,5,0,5), 0,0));
        expandPanel.add(numSparesLabel, new GridBagConstraints(
                           0, 9, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        // The extra ipady of 5 makes the spares row slightly taller than the other rows.
        expandPanel.add(NumSpares, new GridBagConstraints(
                           1, 9, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,5));
        expandPanel.add(driveSelectionLabel, new GridBagConstraints(
                           0, 10, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(DriveSelection, new GridBagConstraints(
                           1, 10, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(mirrorPointLabel, new GridBagConstraints(
                           0, 11, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(MirrorPoint, new GridBagConstraints(
                           1, 11, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(numRowsLabel, new GridBagConstraints(
                           0, 12, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(numRows, new GridBagConstraints(
                           1, 12, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(stripeWidthLabel, new GridBagConstraints(
                           0, 13, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(stripeWidth, new GridBagConstraints(
                           1, 13, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(sizeLabel, new GridBagConstraints(
                           0, 14, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(RaidSize, new GridBagConstraints(
                           1, 14, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(stateLabel, new GridBagConstraints(
                           0, 15, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,0), 0,0));
        expandPanel.add(RaidState, new GridBagConstraints(
                           1, 15, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(progressLabel, new GridBagConstraints(
                           0, 16, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(2,5,2,0), 0,0));
        expandPanel.add(RaidProgress, new GridBagConstraints(
                           1, 16, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(2,5,2,5), 0,0));
         expandPanel.add(availableCapacityLabel, new GridBagConstraints(
                           0, 17, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,0), 0,0));  
        expandPanel.add(AvailableCapacity, new GridBagConstraints(
                           1, 17, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        expandPanel.add(expandCapacityLabel, new GridBagConstraints(
                           0, 18, 1, 1, 0, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,0), 0,0));   
        expandPanel.add(ExpansionSize, new GridBagConstraints(
                           1, 18, 1, 1, 1, 1,
                           GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                           new Insets(1,5,1,5), 0,0));
        // Only NextPrevious at column 0 and Expand at column 2 are placed, each centred in its
        // cell with equal horizontal weight.
        buttonPanel.add(NextPrevious, new GridBagConstraints(
                           0, 0, 1, 1, 1, 0,
                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));
        buttonPanel.add(Expand, new GridBagConstraints(
                           2, 0, 1, 1, 1, 0,
                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                           new Insets(1,5,1,5), 0,0));

        // In the lvd_sata_GUI mode the caching, sparing, disk-filter, drive-selection,
        // mirror-point and capacity rows are hidden; GridBagLayout gives invisible components no
        // space, so the remaining rows close up.
        if (AppSettings.lvd_sata_GUI) {
    	    cacheBackLabel.setVisible(false);
    	    cacheWrite.setVisible(false);
    	    cacheAheadLabel.setVisible(false);
    	    CacheRead.setVisible(false);
    	    autoRebuildLabel.setVisible(false);
    	    AutoRebuild.setVisible(false);
    	    partialDisks.setVisible(false);
    	    partialDisksLabel.setVisible(false);
    	    NumSpares.setVisible(false);
    	    numSparesLabel.setVisible(false);
    	    driveSelectionLabel.setVisible(false);
    	    DriveSelection.setVisible(false);
    	    mirrorPointLabel.setVisible(false);
    	    MirrorPoint.setVisible(false);
    	    availableCapacityLabel.setVisible(false);
    	    AvailableCapacity.setVisible(false);
    	    expandCapacityLabel.setVisible(false);
   		    ExpansionSize.setVisible(false);
        }
        
        // An ipady of -183 subtracts 183 pixels from the scroll pane's minimum and preferred
        // height, letting the split pane shrink it well below its natural height; the info panel
        // uses the same value below.
        treePanel.add(treeScrollPane, new GridBagConstraints(
                0, 1, 1, 1, 1, 1,
                GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                new Insets(0,0,0,0), 0,(-183)));
  
        infoPanel.add(expandPanel, new GridBagConstraints(
		0, 1, 1, 1, 1, 1,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0,0,0,0), 0, -183));
        
        infoPanel.add(buttonPanel, new GridBagConstraints(
                0, 3, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0), 0,0));
        
        // Expand starts hidden; later code in this class changes only its enabled state.
        Expand.setVisible(false);
       
        // The selection handler must exist before DisplayTree runs, because DisplayTree attaches
        // it to the newly built tree.
        raidTreeSelectionListener = new RaidTreeSelectionHandler(this);
        con = AppSettings.con;

        // DisplayTree creates raidTree and its initial selection; DisplayCurrentRaidInformation
        // returns without doing anything while raidTree is null or nothing is selected, so this
        // order matters.
        DisplayTree();
        SetToolTips();
        DisplayCurrentRaidInformation();
        setVisible(true);
 
        // One dialog covers every tree-loading failure recorded by DisplayTree, shown after the
        // frame is visible so it appears over it.
        if (errorFlag)
        	JOptionPane.showMessageDialog (this, res.getString("Error_retrieving") , res.getString("RAID_Expand"), JOptionPane.ERROR_MESSAGE);
        setCursor(AppLookAndFeel.normalCursor);       
        
   // periodic refresh of the RAID information
	timerListener = new ActionListener (){
	  // javax.swing.Timer fires this on the Swing event thread, so it may touch components
	  // directly.
	  public void actionPerformed(ActionEvent e){
	    
        // Once the frame is hidden the timer stops itself and tears down all listeners, so closing
        // the frame also ends the periodic refresh.
        if (!isVisible()) {
            timer.stop();
            timer.removeActionListener(timerListener);
            timerListener = null;
            RemoveListeners();
            return;
        }

        // In the lvd_sata_GUI mode only the info panel is refreshed, and only while the disk
        // wizard screen exists and is not visible; the tree is not rebuilt in that mode.
        if (AppSettings.lvd_sata_GUI) {
	  	    if (MainApp.diskWizardScreen != null && !MainApp.diskWizardScreen.isVisible()) {
		   	  DisplayCurrentRaidInformation();
	    	}
	    } else {
	       // Statements may be null if an earlier PrepStmts call failed, so they are prepared
	       // again before the refresh uses them.
	       if (raidQuery == null || raidProfQuery == null) {
		     PrepStmts();
		   }
		     
    	   try {
    		       		 
    		  // Expand is enabled only for a normal connection with MANAGE rights;
    		  // DisplayCurrentRaidInformation applies the same rule again after its state checks.
    		  if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
    		       Expand.setEnabled(true);
    		   else
    		       Expand.setEnabled(false);
    		
    		   // The tree is skipped while it is being rebuilt, when it does not exist, and when
    		   // the placeholder node is selected, since there is no RAID to show in those cases.
    		   if (updating_tree)
                     return;
    	           
    		   if (raidTree == null)
    		      return;
				
	           DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
			     
		       if (node == raidTree.noneNode) 
		            return;
            
		       // The tree is refreshed before the info display so the selected node is resolved
		       // against current tree contents.
		       refreshRaidTree();
		      
		       DisplayCurrentRaidInformation();
                        
		   } catch (Exception ex) {
              
              // The closed-connection case is recognised only by this exact message text; on that
              // message the statements are prepared again against the current connection.
              if (ex.getMessage() != null && ex.getMessage().equals("Connection.close() has already been called. Invalid operation in this state."))
        	              PrepStmts();

            // The dialog appears only the first time; after any failure here the timer is stopped
            // and all listeners removed, so periodic refresh does not resume for this frame.
            if (last_message_shown != RAID_TREE_UPDATE_ERROR) {
                JOptionPane.showMessageDialog (AppSettings.currentFrame, res.getString("Updating_RAID_Tree"),
                                               res.getString("RAID_Expand"), JOptionPane.ERROR_MESSAGE);
            }

            last_message_shown = RAID_TREE_UPDATE_ERROR;
        
            timer.stop();
            timer.removeActionListener(timerListener);
       	    timerListener = null;
           	RemoveListeners();
            Convert.DisplayStackTrace(ex);
            	
            return;               
          }
       
	   }
	}
 };
    
    // Fires every 5000 ms, i.e. a refresh every 5 seconds, until the frame is hidden or an error
    // stops it.
    timer = new javax.swing.Timer(5000, timerListener); 
    timer.start();
    }
       
    /**************************************************************************
     ** Method to provide status on the RAID/Spare status/progress. Also
     ** shows whether the RAID can be expanded or not.
     **************************************************************************/
	public void DisplayCurrentRaidInformation() {
	
        // Returns early while the tree is missing or being rebuilt, so it is safe to call from the
        // timer at any moment.
        if (raidTree == null)
            return;

        if (updating_tree)
            return;
        
	   // The last selected node decides which RAID is shown; with no selection nothing changes.
	   DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
	   con = AppSettings.con;

       if (node == null) 
            return;
        
       // use the first child when the root is selected
       if (node == root || node.toString().equals(res.getString("Available_Systems"))) {
            if ( node.getChildCount()<=0 ){
                return;
            }
            node =  (DefaultMutableTreeNode)node.getFirstChild(); 
       }

       if (node == raidTree.noneNode) 
            return;
       	
       String display_label = "";
       int system_id = 0;
       String systemLabel = "";
       String systemString = "";

       // Every node reaching this point carries a TreeObject; the root and the placeholder node
       // carry plain strings, which is why both are handled above.
       TreeObject to = (TreeObject)node.getUserObject();
      	       
       // Each case resolves two values: display_label, the unique id of a RAID node, and san_wwn,
       // the unique id of that RAID's parent system. For example, selecting a logical volume under
       // RAID R7 of system W gives display_label R7 and san_wwn W.
       switch (to.unique_type) {
       	// SYSTEM TYPE
       	case FriendlyName.SAN_UNIQUE:
       		// A selected system shows its first RAID; a system without RAIDs leaves display_label
       		// empty, which blanks the panel below.
       		if (node.getChildCount() > 0) {
       			node = (DefaultMutableTreeNode)node.getFirstChild();
       			to = (TreeObject)node.getUserObject();
       			display_label = to.unique_id;
       			// work back to parent to get the san wwn
       			node = (DefaultMutableTreeNode)node.getParent();
       		}
       		else{ 
       			display_label = "";
       		}
       		to = (TreeObject)node.getUserObject();
       		san_wwn = to.unique_id;			
       	break;
       	// RAID TYPE
       	case FriendlyName.RAID_UNIQUE:

       		to = (TreeObject)node.getUserObject();
       		display_label = to.unique_id;
       		// work back to parent to get the san wwn
       		node = (DefaultMutableTreeNode)node.getParent();
                       
            to = (TreeObject)node.getUserObject();
            san_wwn = to.unique_id;
       	break;

        // node whose children are systems
       	case FriendlyName.IP_UNIQUE:
            // An IP node is resolved through its first system and that system's first RAID; an IP
            // node without systems leaves display_label empty.
            to = (TreeObject)node.getUserObject();
       		if (node.getChildCount() > 0) {
       			node = (DefaultMutableTreeNode)node.getFirstChild();
       			to = (TreeObject)node.getUserObject();
       			san_wwn = to.unique_id;
       			if (node.getChildCount() > 0) {
       				node = (DefaultMutableTreeNode)node.getFirstChild();
       				to = (TreeObject)node.getUserObject();
       				display_label = to.unique_id;
       			}
       			else{
       				display_label = "";
       			}
       		} else {
        				system_id = -1;
                        display_label = "";
        	}
       	break; 

       	// LOGICAL VOLUME
       	case FriendlyName.LV_UNIQUE:
       		// work back to parent to get the raid unique
       		node = (DefaultMutableTreeNode)node.getParent();
       		// A logical volume is shown through its parent RAID, and the grandparent gives the
       		// system.
       		to = (TreeObject)node.getUserObject();
       		display_label = to.unique_id;
       		// work back to parent to get the san wwn
       		node = (DefaultMutableTreeNode)node.getParent();
            to = (TreeObject)node.getUserObject();
            san_wwn = to.unique_id;
       	break; 

       }

       // set the previously selected raid id
       if (prev_raid_id.equals(""))
          prev_raid_id = display_label;
       
       // if no RAID has been found, then blank everything
       if (display_label.equals("")) {
            // With no RAID found every field is blanked with a single space rather than an empty
            // string, the available capacity reads Unknown and Expand is disabled.
            RaidName.setText(" ");
            RaidProfile.setText(" ");
            RaidLevel.setText(" ");
            RaidId.setText(" ");
            CacheRead.setSelected(false);
            cacheWrite.setText(" ");
            AutoRebuild.setSelected(false);
            NumSpares.setText(" ");
            DriveSelection.setText(" ");
            MirrorPoint.setText(" ");
            numRows.setText(" ");
            stripeWidth.setText(" ");
            RaidState.setText(" ");
            partialDisks.setText(" ");
            RaidSize.setText(" ");
            
            if (diskPanel != null)
                diskPanel.currentCapacity.setText(" ");

            AvailableCapacity.setText(res.getString("Unknown"));
            Expand.setEnabled(false);
            return;
        }
         
       // extract the raid unique from a "name (unique)" label
       if (display_label.indexOf("(") != -1) {
            // Keeps only the text between the first parentheses, so an id of the form Alpha (R7)
            // becomes R7; ids without a parenthesis are used unchanged.
            display_label = display_label.substring(display_label.indexOf("(") + 1 , display_label.indexOf(")")).trim();
        }

       try {
       
		// Either statement being null triggers a full PrepStmts, which recreates both together
		// with all the others.
		if (raidQuery == null || raidProfQuery == null) {
		    PrepStmts();
		}
        raidQuery.clearParameters();

        raidQuery.setString(1,display_label);
		raidQuery.setString(2,san_wwn);
	    ResultSet raidInfo = raidQuery.executeQuery();

		// first() needs the scroll-insensitive result sets PrepStmts asks for; a row number of 0
		// or less means no RAID row matched this id and system.
		raidInfo.first();

		// The thrown SQLException goes to the catch below, which blanks the panel and shows the
		// retrieval error dialog.
		if (raidInfo.getRow() <= 0) {
		   raidInfo.close(); // must close result set on error only
               	   throw new SQLException();
		   }
		   
		   String newState = raidInfo.getString("hl_state_name");
		   String oldState = RaidState.getText();
           RaidState.setText(newState);

		// The state code picks how the progress row and buttons look: during initializing,
		// rebuilding, verify and expanding the bar is shown with its default colours, while
		// otherwise it is hidden and painted in the panel colour together with its label.
		int state = raidInfo.getInt("hl_state_code");
		boolean expandable_raid = false;
    	switch (state) {
    		// Long-running states show the progress bar and disable both buttons until the
    		// operation finishes.
    		case RaidDescriptor.INITIALIZING:
    		case RaidDescriptor.REBUILDING:
    		case RaidDescriptor.VERIFY:
			    RaidProgress.setForeground(barForeground);
			    RaidProgress.setBackground(barBackground);
			    RaidProgress.setBorderPainted(true);
			    RaidProgress.setVisible(true);
			    progressLabel.setForeground(Color.black);
			    Expand.setEnabled(false);
                NextPrevious.setEnabled(false);
           		break;
		    // Degraded and dead RAIDs hide the progress row and disable both buttons.
		    case RaidDescriptor.DEGRADED:
		    case RaidDescriptor.DEAD:
			    RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
			    RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
			    RaidProgress.setBorderPainted(false);
			    RaidProgress.setVisible(false);
			    progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
    		    Expand.setEnabled(false);
                NextPrevious.setEnabled(false);
    		    break;
	        // Expansion in progress shows the bar exactly like the other long-running states and
	        // disables both buttons.
	        case RaidDescriptor.EXPANDING:            
			    RaidProgress.setForeground(barForeground);
			    RaidProgress.setBackground(barBackground);
			    RaidProgress.setBorderPainted(true);
			    RaidProgress.setVisible(true);
			    progressLabel.setForeground(Color.black);
    		    Expand.setEnabled(false);
                NextPrevious.setEnabled(false);
    		    break;					    			    			    			    			    			   		
		   // Any other state, including healthy ones, hides the progress row and enables both
		   // buttons.
		   default:
			    RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
			    RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
			    RaidProgress.setBorderPainted(false);
			    RaidProgress.setVisible(false);
			    progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
			    
			    Expand.setEnabled(true); 
                NextPrevious.setEnabled(true);
		   }


           // This replaces the Expand state chosen by the switch with the rights rule;
           // NextPrevious keeps its state-based value, and the read-write check near the end can
           // still disable Expand.
           if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
               Expand.setEnabled(true);
           else
               Expand.setEnabled(false);
       
      	    // rebuild_progress is shown as the bar value even when the bar is hidden.
      	    int prog = raidInfo.getInt("rebuild_progress");
            RaidProgress.setValue(prog);
       	
            RaidName.setText(raidInfo.getString("friendly_name"));

            con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).close();
            // The profile name comes from RaidProfile for this profile code and system when such a
            // row exists, otherwise from the RAID row's profile_string.
            int profile_code = raidInfo.getInt("profile_code");
            raidProfQuery.clearParameters();
            raidProfQuery.setInt(1, profile_code);
            raidProfQuery.setString(2, san_wwn);
            ResultSet profRs = raidProfQuery.executeQuery();

            if (profRs.first()) {
                RaidProfile.setText(profRs.getString("friendly_name"));
            }
            else{		    	
                RaidProfile.setText(raidInfo.getString("profile_string"));
            }
	       profRs.close();
            
	       // Profile codes 9 and 10 display level 3 in place of the major_class column.
	       if (profile_code == 9 || profile_code == 10)
               RaidLevel.setText("3");
	       else
               RaidLevel.setText(raidInfo.getString("major_class"));

            // RAID unique id
            RaidId.setText(raidInfo.getString("raid_unique"));

            // RAID caching    
            CacheRead.setSelected(raidInfo.getBoolean("read_cache"));
            // Write-back with mirroring shows Enabled_Mirroring, write-back alone shows Enabled,
            // and with write-back off the mirroring flag is ignored and Disabled is shown.
            boolean write_back = raidInfo.getBoolean("cache_write_back");
            boolean write_back_mirroring = raidInfo.getBoolean("cache_write_back_mirroring");
		
            if (write_back) {
                if (write_back_mirroring)
				    cacheWrite.setText(res.getString("Enabled_Mirroring"));
                else
                    cacheWrite.setText(res.getString("Enabled"));
            } else {
                cacheWrite.setText(res.getString("Disabled"));
            }

    		// Auto Rebuild
            AutoRebuild.setSelected(raidInfo.getBoolean("auto_rebuild"));
            // sparing status
            NumSpares.setText(raidInfo.getString("num_spares"));
	            
	        // Local sparing is reported whenever the RAID has at least one spare, otherwise Global
	        // if global sparing is on, otherwise None; VerifyDiskSelection later compares this
	        // displayed text to pick its spare check.
	        if( raidInfo.getInt("num_spares") > 0 ) {
			    sparingStrategy.setText(res.getString("Local"));
		    } else {
			    if( raidInfo.getBoolean("global_sparing") ) {
				    sparingStrategy.setText(res.getString("Global"));
				} else {
				    sparingStrategy.setText(res.getString("None"));
				}
		    }

		    // Drive selection
            DriveSelection.setText(raidInfo.getString("dual_port")); // use dual port key description
            
            MirrorPoint.setText(raidInfo.getString("mirror_point"));
            numRows.setText(raidInfo.getString("num_rows"));
            stripeWidth.setText(raidInfo.getString("num_cols"));
            
            // The partial_disks flag chooses between the multi-RAID and single-RAID disk filter
            // descriptions.
            boolean partial_disks = raidInfo.getBoolean("partial_disks");
            if (partial_disks) {
                partialDisks.setText(res.getString("Multi_RAID_Disks"));
            } else {
                partialDisks.setText(res.getString("Single_RAID_Disks"));
            }

            // size_in_blocks is converted to whole GB through Convert; RaidSize shows the bare
            // number, while the disk panel, when present, gets the GB suffix.
            long rawCapacity = raidInfo.getLong("size_in_blocks");

            int capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);

        	RaidSize.setText("" + capacity);
        	
        	if (diskPanel != null)
        	    diskPanel.currentCapacity.setText("" + capacity + res.getString("GB"));
	        
        	int new_ses_version = MainApp.getSesVersion();
        	String raid = RaidId.getText();
        	int[] data = new int[1];
		    data[0] = 255;
		   
		    // The RAID result set is closed only after every column has been read.
		    raidInfo.close(); // close last result set

		    // A connection that is not read-write disables Expand last, overriding both the state
		    // and rights rules above.
		    if (!MainApp.readWriteConnection()) {
		        Expand.setEnabled(false);
		    }           
		} catch (Exception sqlException) {
		   // Any failure, including the no-row case, blanks every field, hides the progress bar
		   // and shows an error dialog; because it is caught here, the timer keeps running and
		   // calls this method again on its next tick.
		   String msg = sqlException.getMessage();

		   if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		   		PrepStmts();
            Convert.DisplayStackTrace(sqlException);
            RaidName.setText(" ");
            RaidProfile.setText(" ");
            RaidLevel.setText(" ");
            RaidId.setText(" ");
            CacheRead.setSelected(false);
            cacheWrite.setText(" ");
            AutoRebuild.setSelected(false);
            NumSpares.setText(" ");
            DriveSelection.setText(" ");
            MirrorPoint.setText(" ");
            numRows.setText(" ");
            stripeWidth.setText(" ");
            RaidState.setText(" ");
            partialDisks.setText(" ");
            RaidSize.setText(" ");
            
            if (diskPanel != null)
                diskPanel.currentCapacity.setText(" ");

            RaidProgress.setValue(0);
            RaidProgress.setVisible(false);
            AvailableCapacity.setText(res.getString("Unknown"));
            JOptionPane.showMessageDialog (this, res.getString("Error_retrieving_RAID") , res.getString("RAID_Expand"), JOptionPane.ERROR_MESSAGE);
            Expand.setEnabled(false);
		 }
	   }
	
    /**************************************************************************
     ** Method to verify the disk selection. Prompts with a warning for a
     ** potentially unsuitable selection of disks.
     **
     **************************************************************************/
	boolean VerifyDiskSelection() {	
		
        // The spare check is chosen from the sparing text DisplayCurrentRaidInformation displayed;
        // each problem produces only a warning, and the method returns true in every case, so no
        // warning blocks the caller.
        if (sparingStrategy.getText().equals(res.getString("Global"))) {	
		    if (!VerifySuitableGlobalSpare()) {
		        JOptionPane.showMessageDialog (AppSettings.currentFrame, 
		                                       res.getString("current_global_spare_not_suitable"),
                                   res.getString("RAID_Expand"), JOptionPane.WARNING_MESSAGE);

			}
		} else if (sparingStrategy.getText().equals(res.getString("Local"))) {
            if (!VerifySuitableLocalSpare()) {
                JOptionPane.showMessageDialog (AppSettings.currentFrame,
                                               res.getString("current_local_spare_not_suitable"),
                                               res.getString("RAID_Expand"), JOptionPane.WARNING_MESSAGE);
            }
		}
        // Warns when the largest and smallest selected disks differ by more than 10 GB, compared
        // in blocks; for example disks of 500 GB and 512 GB differ by 12 GB and trigger the
        // warning.
        if (DetectDriveCapacityDifference() > Convert.ConvertGBToSizeInBlocks(10)) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                                          res.getString("unsuitable_disk_selection"), 
                                          res.getString("RAID_Expand"), JOptionPane.WARNING_MESSAGE);
		}
		return true;
	}	

    /**************************************************************************
     ** Method to detect the difference between the largest and
     ** the smallest disk capacities selected.
     ** Returns the value in sectors.
     **
     **************************************************************************/
	long DetectDriveCapacityDifference () {
	    // Both extremes start at 0 and are seeded from the first disk that has a status row, so an
	    // empty selection or a selection with no matching rows returns 0.
	    long largest_capacity = 0;
	    long smallest_capacity = 0;
        
        try {

            ResultSet rs = null;
            long temp_capacity = 0;

            boolean first_disk = true;
		
            // Capacities 1000, 1200 and 900 give largest 1200 and smallest 900, so the result is
            // 300; if an exception occurs partway, the difference of the disks read so far is
            // returned.
            Iterator i = diskPanel.SelectedDisks.iterator();
			
            while (i.hasNext()) {

                String diskUnique = (String)i.next();

                if (diskStatusSizeQuery == null)
                    PrepStmts();
 
                diskStatusSizeQuery.clearParameters();
                diskStatusSizeQuery.setString(1, diskUnique);
                // MainApp.getSelectedSystem() supplies the system id for the disk status lookup,
                // not the san_wwn field.
                diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
                rs = diskStatusSizeQuery.executeQuery();
                
                if (rs.first()) {
		
                    temp_capacity = rs.getLong("capacity");

                    // The first disk with a row sets both extremes so later comparisons start from
                    // a real capacity rather than 0.
                    if (first_disk) {
                        largest_capacity = temp_capacity;
                        smallest_capacity = temp_capacity;
                        first_disk = false;
                    }

			        if (temp_capacity > largest_capacity) {
		                largest_capacity = temp_capacity;
                    }

			        if (temp_capacity < smallest_capacity) {
                        smallest_capacity = temp_capacity;
                    }
                }
		        // Each disk's result set is closed before the next lookup reuses the same
		        // statement.
		        rs.close();
		    }		
        } catch (Exception ex) {
           Convert.DisplayStackTrace(ex);
	    }

        return (largest_capacity - smallest_capacity);
    }
       	
    /**************************************************************************
     ** Method to verify the designated global spare is suitable
     ** returns true if size is ok
     ** returns false if size is insufficient
     **
     **************************************************************************/

	boolean VerifySuitableGlobalSpare() {

		// Stays 0 when there is no disk with wizard_status 3 in the selected system or the query
		// fails.
		long global_capacity = 0;
       
        try {
       	    if (globalQuery == null)
       		    PrepStmts();
       	 
	    	globalQuery.clearParameters();
	    	globalQuery.setString (1, MainApp.getSelectedSystem());
			ResultSet rs = globalQuery.executeQuery();
			
			// Only the first matching row's capacity is used even when several disks match.
			if(rs.first())
				global_capacity = rs.getLong("capacity");	

			rs.close();
        
        } catch (Exception ex) {
        Convert.DisplayStackTrace (ex);
		}
		
		// A selected disk fails the check when its partition sectors in the current RAID exceed
		// the global spare capacity; disks with no partitions in that RAID give 0 from
		// GetDiskCapacity and pass.
		Iterator i = diskPanel.SelectedDisks.iterator();
		
		while (i.hasNext()) {
			String diskUnique = (String)i.next();
			if (GetDiskCapacity(diskUnique) > global_capacity) {
				return false;
			}
       }		
		return true;
	}

	// check whether the disk capacity is within 5% of the global capacity
	boolean CalculatePercentageDifference(String disk_unique, long global_capacity) {
	    // Returns false only when the disk is more than 5% smaller than global_capacity; a larger
	    // disk gives a negative percentage and passes, and a missing row or a capacity of 0 or
	    // less returns true without dividing.
	    long disk_capacity = 0;

        try {
		    if (diskStatusSizeQuery == null)
    		    PrepStmts();
		    
		    diskStatusSizeQuery.clearParameters();
            diskStatusSizeQuery.setString(1, disk_unique);
            diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
			ResultSet rs = diskStatusSizeQuery.executeQuery();
			
			if (rs.first() && global_capacity > 0) {
				 disk_capacity = rs.getLong("capacity");
				 // Integer division truncates: with 1000 global sectors a 940-sector disk gives
				 // 60*100/1000 = 6 and fails, while 950 gives exactly 5 and passes.
				 if (((global_capacity - disk_capacity) * 100 / global_capacity) > 5)
	               return false;
		    }
			rs.close();
		} catch (Exception ex) {
		Convert.DisplayStackTrace(ex);
	    }

        return true;
    }

	// number of sectors of the disk used by the current RAID
	long GetDiskCapacity(String disk_unique) {
	    // Sums the sectors of this disk's partitions that belong to the RAID whose id is shown in
	    // RaidId; SQL SUM over no rows yields NULL, which getLong reads as 0, and any error also
	    // returns 0.
	    int disk_capacity = 0;

        try {
	        if (PartFillQuery == null)
	    	    PrepStmts();
	    	
	    	PartFillQuery.clearParameters();     
	    	PartFillQuery.setString (1, disk_unique);
			// Depends on RaidId holding the id DisplayCurrentRaidInformation displayed; after a
			// failed display it holds a single space and matches no partition.
			PartFillQuery.setString (2, RaidId.getText());
			PartFillQuery.setString (3, MainApp.getSelectedSystem());
			ResultSet rs = PartFillQuery.executeQuery();
		
			if (rs.first()) {
    	        long sectors = rs.getLong(1);
    	        rs.close();
    	        return sectors;
			}
			rs.close();	 
        } catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
		}
		
        return 0;
    }

	/**************************************************************************
    ** Method to verify the designated local spares are suitable
    ** Return true if size is ok
    ** Returns false if size is insufficient
    **
    **************************************************************************/
	boolean VerifySuitableLocalSpare() {
		
    	// Stays 0 when no disk with wizard_status 2 is partitioned into this RAID or the query
    	// fails; only the first row's capacity is used.
    	long local_capacity = 0;
		
    	try {
			if(localQuery == null)
				PrepStmts();
			 
			localQuery.clearParameters();
			localQuery.setString (1, RaidId.getText());
			localQuery.setString (2, MainApp.getSelectedSystem());
			ResultSet rs = localQuery.executeQuery();
			
			if(rs.first())
				local_capacity = rs.getLong("capacity");	

			rs.close();
			
        } catch (Exception ex) {
        	Convert.DisplayStackTrace(ex);
    	}
		
		Iterator i = diskPanel.SelectedDisks.iterator();
		
		while (i.hasNext()) {
		    
            String diskUnique = (String)i.next();
			
            // Same rule as the global check: any selected disk using more sectors in this RAID
            // than the local spare holds makes the check fail.
            if (GetDiskCapacity(diskUnique) > local_capacity) {
                return false;
            }
		}		
		
        return true;
	}
    
    /**************************************************************************
    ** Method to verify the selected disks are OK
    **
    ** 	Current disk status
    ** Returns true if the disks are OK or the operator chooses to continue
    ** Returns false if the operator declines to continue
    **************************************************************************/    
	boolean VerifySelectedDiskStatus() {
	
        // Returns true when every selected disk reports DISK_ACCESS_OK or the user confirms each
        // one that does not; query errors are reported and also end in true.
        try {

		    Iterator i = diskPanel.SelectedDisks.iterator();

		    while (i.hasNext()) {

    		    String disk_unique = (String)i.next();      
    		    
                if (diskStatusSizeQuery == null)
    			    PrepStmts();
    		     
	    	    diskStatusSizeQuery.clearParameters();
                diskStatusSizeQuery.setString (1, disk_unique);
                diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
			    ResultSet rs = diskStatusSizeQuery.executeQuery();

                if (rs.first()) {
					
                    // Disks without a status row are not questioned and count as acceptable.
                    if (rs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_OK) {                        
					    String status = "";

                        // The bay number is stored from 0 and shown from 1, so bay 0 appears as 1.
                        status = diskPanel.GetDiskStatusState(rs.getInt("status"), Integer.toString(rs.getInt("bay")+1), disk_unique);

                        // HTML is used so the status text and the confirmation question appear on
                        // separate lines.
                        int yesNo = JOptionPane.showConfirmDialog (AppSettings.currentFrame, "<HTML>" + status + "<BR>" + res.getString("Are_you_sure_you_wish_to_continue") + "</HTML>" ,
                                res.getString("Disk_Selection"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

    		    		// Answering No or closing the dialog stops at the first refused disk, and
    		    		// the remaining disks are not checked.
    		    		if(yesNo != JOptionPane.YES_OPTION) {
    		    		    rs.close();
	    	    		    return false;
    		    		}
		    	    }
                }
			    rs.close();         
		    }
        }  catch (Exception ex) {
		    Convert.DisplayStackTrace(ex);
	    }
        
		return true;
	}	
    
    // The tree is refreshed with updating_tree set, so its selection events are ignored.
    void refreshRaidTree() {
        // Called by the timer just before DisplayCurrentRaidInformation, so the display always
        // reads the freshly updated tree.
        updating_tree = true;
        raidTree.UpdateTreeVisibleIP();
        updating_tree = false;
    }

    /**************************************************************************
    ** Method to remove all the currently defined listeners
    **
    **************************************************************************/     
    public void RemoveListeners() {

    // The superclass's listeners are removed first, then the timer, buttons and tree; the prepared
    // statements are closed last, after nothing can fire a query any more.
    super.RemoveListeners();
    
	if (timer != null) {
	    timer.stop();
	    timer.removeActionListener(timerListener);
	    timerListener = null;
	}
	
    helpButton.removeActionListener(helpListener);
    helpListener = null;

    Expand.removeActionListener(expandListener);
    Expand.removeMouseListener(Expand);
    expandListener = null;
  
    if (raidTree != null) {
        // The tree's selection path is saved before its listeners are detached, while the
        // selection is still available.
        raidTree.saveSelectionPath();
        raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
        raidTreeSelectionListener = null;
        raidTree.RemoveListeners();
    }

       // clean up the PreparedStatement objects
       try {
          // Statements are closed one by one in a single try, so the first exception ends the
          // sequence and is reported.
          if (raidQuery != null) {raidQuery.close();}
		  if (raidProfQuery != null) {raidProfQuery.close();}
  		  if (systemQuery != null) {systemQuery.close();}
	      if (raidTreeQuery != null) {raidTreeQuery.close();}
          if (diskSizeQuery != null) {diskSizeQuery.close();}
          if (partSizeQuery != null) {partSizeQuery.close();}
          if (diskStatusSizeQuery != null) {diskStatusSizeQuery.close();}
		  if (globalQuery != null) {globalQuery.close();}
          if (localQuery != null) {localQuery.close();}
          if (lvQuery != null) {lvQuery.close();}
          if (ipAddQuery != null) {ipAddQuery.close();}
		  if (conQuery != null) {conQuery.close();}
		  if (friendlyNameQuery != null) {friendlyNameQuery.close();}
          if (PartFillQuery != null) {PartFillQuery.close();}
          if (sanQuery != null) {sanQuery.close();}
          if (raidDiskQuery != null) {raidDiskQuery.close();}
       } catch (Exception ex) {
                String msg = ex.getMessage();

                if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                    PrepStmts();

                Convert.DisplayStackTrace(ex);
        }
       
       // Emptying the content pane drops all components built by jbInit.
       contentPane.removeAll();
    }

    /**************************************************************************
    ** Method to set the available (unused) capacity of the system
    **
    **************************************************************************/

    void SetAvailableCapacity(String san_wwn, boolean flag) {
        // Uses diskSizeQuery and partSizeQuery without a null check, so PrepStmts must have
        // succeeded before this runs.
        try {
            
	        diskSizeQuery.clearParameters();
            diskSizeQuery.setString (1, san_wwn);
            ResultSet sizeInfo = diskSizeQuery.executeQuery();
    
            // A SUM query returns one row even for a system with no disks, in which case the value
            // reads as 0.
            if (sizeInfo.first()) {
		  
                long unused_space = sizeInfo.getLong(1);
		
                sizeInfo.close();
			
		        partSizeQuery.clearParameters();
                partSizeQuery.setString (1, san_wwn);
		        sizeInfo = partSizeQuery.executeQuery();
			
                if (sizeInfo.first()) {
				
                    long used_space = sizeInfo.getLong(1);
				
                    // Free space is total disk capacity minus total partition sectors for the
                    // system; for example 4000 GB of disks with 2500 GB partitioned leaves 1500
                    // GB.
                    unused_space -= used_space;
				
                    maxCapacity = Convert.ConvertSizeInBlocksToGB(unused_space);
				
                    // A negative result, meaning more is partitioned than the disks hold, is shown
                    // as Unknown; otherwise flag chooses a single or double asterisk after the GB
                    // value.
                    if (maxCapacity < 0)
                        AvailableCapacity.setText("Unknown");
		            else if (flag)
                        AvailableCapacity.setText(maxCapacity + res.getString("GB") + "*");
		            else
                        AvailableCapacity.setText(maxCapacity + res.getString("GB") + "**");
			    } else {
			        maxCapacity = -1;
                    AvailableCapacity.setText(res.getString("Unknown"));
		            
                }
            } else {
			    maxCapacity = -1;
                AvailableCapacity.setText(res.getString("Unknown"));
            }

            // Closing a result set that has already been closed in the branch above has no effect
            // under JDBC.
            sizeInfo.close();
            
        }  catch (Exception ex) {
        String msg = ex.getMessage();

        if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
        		PrepStmts();


        maxCapacity = -1;
            AvailableCapacity.setText(res.getString("Unknown"));

		   Convert.DisplayStackTrace(ex);
	    }
	}


    void CheckExpansionSettings() {
        // Outside the lvd_sata_GUI mode, or in demo mode, no capacity request is made; otherwise
        // the request is only signalled to the refresher loop, not performed here.
        if (!AppSettings.lvd_sata_GUI || AppSettings.demo) {
            return;
        }

        GetExpansionSettings();
    }

    /**************************************************************************
    ** Thread to provide periodic updates to the diskPanel.
    **
    **************************************************************************/
    public void run() {

        // The layout is built once for the selected system and compared against on every pass of
        // the loop.
        DiskLayout layout = new DiskLayout(MainApp.getSelectedSystem() );
        
        while (IsScreenOpen()) {

            // A pending request is serviced at the top of each pass, and the flag is cleared only
            // after the controller call completes.
            if (IsGettingExpansionSettings()) {
                GetExpansionSettingsNow();
                EndGettingExpansionSettings();
            }

            // After redrawing the disk panel on a layout change, CheckExpansionSettings raises the
            // request flag, so the next pass asks the controller for the new capacity without
            // waiting.
            if (layout.hasChanged()) {
                layout.update();
                diskPanel.updateLayout(layout);
                diskPanel.drawEnclosure();
                infoPanel.validate();

                CheckExpansionSettings();
            }

            // wait needs this object's monitor; GetExpansionSettings calls notify under the same
            // monitor to wake the loop early.
            synchronized (this) {
                // The condition is re-checked after every wakeup, and wait(500) bounds each sleep,
                // so a closed screen or a changed layout is noticed within about half a second
                // even without a notify.
                while (!IsGettingExpansionSettings() && layout.isTheSame() && IsScreenOpen()) {
                    try {
                        wait(500);
                    } catch (InterruptedException e) {
                        // On interruption the loop exits at once, resetting both flags just as a
                        // normal exit does.
                        stopDiskRefresher = false;
                        diskPanelWasShowing = false;
                        return ;
                    }
                }
            }
        }
        
        // Resetting these lets a later refresher start with a clean stop flag and treat the disk
        // panel as not yet shown.
        stopDiskRefresher = false;
        diskPanelWasShowing = false;
    }

	/**
	 * synchronized is required because notify may only be called while holding this object's
	 * monitor; the waiting loop cannot re-check its condition until this method returns, by which
	 * time the flag is already set.
	 */
	synchronized void GetExpansionSettings() {
        notify();
        gettingExpansionSettings = true;
    }

    /**
     * Called by run() after servicing a request so the loop goes back to waiting.
     */
    void EndGettingExpansionSettings() {
        gettingExpansionSettings = false;
    }

    boolean IsGettingExpansionSettings() {
        return gettingExpansionSettings;
    }

    /**
     * Latches to true the first time the disk panel is seen showing.
     */
    boolean diskPanelWasShowing = false;

    /**
     * Reports the panel as closed only after it has been showing once and then stops showing, so
     * the loop does not end before the panel first appears; a null panel never counts as closed.
     */
    boolean hasDiskPanelClosed() {

        if (diskPanel != null && diskPanel.isShowing()) {
            diskPanelWasShowing = true;
        }

        if (diskPanel != null && !diskPanel.isShowing() && diskPanelWasShowing) {
            return true;
        }

        return false;
    }

    /**
     * The refresher keeps running until either the stop flag is raised or the disk panel has
     * closed.
     */
    boolean IsScreenOpen() {
        return !stopDiskRefresher && !hasDiskPanelClosed();
    }

    /**
     * Gives a call already in progress up to 20 polls of 10 ms, about 200 ms, to finish; if it is
     * still running after that, or an expansion is pending, this call gives up without asking the
     * controller.
     */
    public void GetExpansionSettingsNow() {
        if (!AppSettings.lvd_sata_GUI || AppSettings.demo)
            return;

		
	    int count = 0;
		
    	while (expansionSettingsThreadStart && count < 20 && !expansionPending) {
    		count++;
    		try{
    			Thread.sleep(10);
    		}catch(InterruptedException ex){
                    // empty catch block
    		}
    	}
		if (count >= 20){ 
			return;
	}
		if(expansionPending){	
			return;
	}
		// The in-progress flag brackets the controller call so a concurrent caller waits in the
		// loop above.
		expansionSettingsThreadStart = true;
        getExpansionSettings(false);
        setCursor(AppLookAndFeel.normalCursor);
		expansionSettingsThreadStart = false;
    }
   
    /**************************************************************************
    ** Method to get the new capacity.
    **
    **************************************************************************/
    void getExpansionSettings(boolean display_cursor) {
        // Needs a selected tree node; nothing is requested unless the selection is a RAID node,
        // whose parent gives the system id.
        if (!AppSettings.lvd_sata_GUI || AppSettings.demo)
            return;

        // check that a RAID is selected
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
        TreeObject to = (TreeObject)node.getUserObject();
        
        if (to.unique_type != FriendlyName.RAID_UNIQUE)
            return;
        String san_wwn = "";
        to = (TreeObject)((DefaultMutableTreeNode)node.getParent()).getUserObject();
        san_wwn = to.unique_id;

        try {
			int ses_spec_version = MainApp.getSesVersion();

			// Controllers reporting an SES version below 3 are not asked; if reading the version
			// fails, the error is reported and the request still goes ahead.
			if (ses_spec_version < 3) {
				return;
			}
		}catch(Exception ex){
			String msg = ex.getMessage();

            if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
	            PrepStmts();
            Convert.DisplayStackTrace(ex);
		}

        // The hourglass cursor is shown only when the caller asks for it; the refresher path
        // passes false.
        if (display_cursor)
            setCursor(AppLookAndFeel.hourglassCursor);

        String raid_unique = RaidId.getText();

		int[] data = new int[1];
		data[0] = 255;

        // add the selected disks
        PartitionDescriptor part_desc = null;
        ArrayList part_desc_array = new ArrayList();

        // Each selected disk becomes a PartitionDescriptor carrying only its unique id, in the
        // selection's iteration order.
        Iterator i = diskPanel.SelectedDisks.iterator();

        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String)i.next();
	        part_desc_array.add(part_desc);
        }

        // The static flag suppresses the command's own message boxes for the duration of this
        // request and is cleared again right after it.
        RaidCommand.dont_display_message_box = true;

        RaidCommand capacity_request = new RaidCommand(RaidCommand.RAID_EXPAND_CAPACITY_ADD_DISKS, raid_unique, part_desc_array, san_wwn);

        CommandThread capacityThread = new CommandThread(capacity_request);

        // Calling run() directly performs the command on the current thread and returns when it
        // has finished; no new thread is started here.
        capacityThread.run();
      	
        RaidCommand.dont_display_message_box = false;
	    	
        // response_data is parsed only when the response is 0; otherwise the displayed capacities
        // keep their previous values.
        if (capacity_request.response == 0) {

            int offset = 0;

            // check return data
            int ses_spec_version = MainApp.getSesVersion();

            // For SES versions above 6 the response starts with three ints, the total disks, rows
            // and columns, and the capacity blocks follow at offset 3; for older versions they
            // start at offset 0.
            if (ses_spec_version > 6) {

                int total_disks = capacity_request.response_data[0];
                int total_rows = capacity_request.response_data[1];
                int total_columns = capacity_request.response_data[2];

                offset += 3;

                // The selection is valid when the new grid is exactly filled: 2 rows by 4 columns
                // is 8, matching 3 selected disks plus 5 already counted in the RAID.
                if ((total_columns * total_rows) == (diskPanel.SelectedDisks.size() + DetectNumDisksInRaid (raid_unique)))
                    valid_selection_of_disks = true;
                else
                    valid_selection_of_disks = false;
            } else {
		        valid_selection_of_disks = true;
            }

            // Three consecutive groups of 8 elements follow the offset, the new capacity, the
            // capacity used on the selected disks and the unusable capacity, at offsets 3, 11 and
            // 19 for newer versions or 0, 8 and 16 otherwise.
            int[] capacity_data = new int[8];
            System.arraycopy(capacity_request.response_data, offset, capacity_data, 0, capacity_data.length);
            offset += capacity_data.length;
		   
            // Each group is combined through Convert into a block count and converted to whole GB;
            // maxCapacity receives the first one.
            long newCapacity = Convert.convertHexArrayToLong(capacity_data, 8, 0);
            maxCapacity = Convert.ConvertSizeInBlocksToGB(newCapacity);
		  
            int[] used_capacity = new int[8];
            System.arraycopy(capacity_request.response_data, offset, used_capacity, 0, used_capacity.length);
            offset += used_capacity.length;
                
            long disk_capacity_selected = Convert.convertHexArrayToLong(used_capacity, 8, 0);
            int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_capacity_selected); 
               
            int[] wasted_capacity = new int[8];
            System.arraycopy(capacity_request.response_data, offset, wasted_capacity, 0, wasted_capacity.length);
            
            long wastedCapacity = Convert.convertHexArrayToLong(wasted_capacity, 8, 0);
            int wastedCap = Convert.ConvertSizeInBlocksToGB(wastedCapacity); 
               
            // The available capacity and the disk panel's net usable figure both show the first
            // group, while the other two groups fill the RAID and unusable capacity fields.
            AvailableCapacity.setText(maxCapacity + res.getString("GB"));
            diskPanel.UnusableCapacity.setText(wastedCap + res.getString("GB"));
            diskPanel.netusableCapacity.setText(maxCapacity + res.getString("GB"));
            diskPanel.raidCapacity.setText(disk_capacity + res.getString("GB"));
        }

        setCursor(AppLookAndFeel.normalCursor);
	}
   
    /**************************************************************************
    ** Local Methods
    **
    **************************************************************************/
    void DisplayTree() {

        // Builds one of two tree shapes: in the lvd_sata_GUI mode a single system root holding its
        // RAIDs and their logical volumes, otherwise a root of IP addresses, then licensed
        // systems, RAIDs and logical volumes. Along the way a TreePath tp is extended down the
        // first branch and becomes the initial selection.
        try{
			
        // Only the first system row matching the selected system id is used in this mode.
        if (AppSettings.lvd_sata_GUI){
	    	TreePath tp = null;
	    	int i = 0;
		    int k = 0; 
            if(sanQuery == null)
    						PrepStmts();
    					
    					sanQuery.clearParameters();
    					sanQuery.setString(1,MainApp.getSelectedSystem());
    					ResultSet rs = sanQuery.executeQuery() ;
    					
    					if (rs.first()) {
				
		    	    int system_id = rs.getInt("system_id");
		    	    String ipAddress = rs.getString("ip_address");
			    	String sanWWN = rs.getString("san_wwn");
			    	try{

						if (friendlyNameQuery == null)
						   	PrepStmts();
						
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1,sanWWN);
						friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3,sanWWN);
						ResultSet friendRs = friendlyNameQuery.executeQuery();

						String display_text = "";
						if (friendRs.first()) {

							display_text = friendRs.getString("name").trim();
						} else {
							display_text = res.getString ("System") + " " + system_id;
						}
						friendRs.close();
				
						TreeObject to = new TreeObject(sanWWN, display_text , FriendlyName.SAN_UNIQUE , ipAddress);

			    	    system = new DefaultMutableTreeNode(to);
			    	    // The system node becomes the tree root; RAID and volume nodes are added
			    	    // beneath it afterwards.
			    	    raidTree = new RaidTree(system);
			    	
			    	    // i and k are still 0 here, so tp always starts at this system node.
			    	    if (i == 0 && k ==0) {
			    	        if (tp == null)
			    	            tp = new TreePath(system);
			    	        else
				   	            tp = tp.pathByAddingChild(system);
			    	    }
			    		
					    raidTreeQuery.clearParameters();
					    raidTreeQuery.setString(1,sanWWN);
					    ResultSet raidResults = raidTreeQuery.executeQuery();
					        
					    int j = 0;

				        while (raidResults.next() ) {

			    		    display_label ="";
			    		    String friendly_name = raidResults.getString("friendly_name");
			    		    String raid_display = raidResults.getString("display_label");
			    		    String raid_unique = raidResults.getString("raid_unique");
                
				            // no separate display label, so show the friendly name and unique
				            if (raid_display.equals(raid_unique)) {
				            	// When the stored display label equals the RAID's unique id, the
				            	// label is built as friendly name plus id, e.g. Alpha with R7
				            	// gives Alpha (R7); otherwise the stored label is used unchanged.
				            	display_label  = "" + friendly_name + " (" + raid_unique + ")";
                            } else {
				            	display_label = raid_display;
                            }
	
				            to = new TreeObject(raid_unique, display_label , FriendlyName.RAID_UNIQUE );
				            raid = new DefaultMutableTreeNode(to);
				
				            // Only the first RAID is appended to tp, so the first RAID of the
				            // system becomes the initial selection.
				            if (j == 0 && i ==0  && k ==0) {
					            tp = tp.pathByAddingChild(raid);
					        }
                        system.add(raid);

					        // Logical volume nodes come from the LV table rows whose parent is
					        // this RAID's unique id and are added as the RAID's children.
					        if( lvQuery == null ) {
					            PrepStmts(); 
    					    }
		
	                    	lvQuery.clearParameters();
	                    	lvQuery.setString(1, raid_unique);
		                    ResultSet lvRs = lvQuery.executeQuery() ;
		                    int m = 0;
		
		                	while (lvRs.next()) {
		                    	String lv_name = lvRs.getString("friendly_name");	
		                    	String lv_unique = lvRs.getString("lv_unique");	
		                    	to = new TreeObject(lv_unique, lv_name , FriendlyName.LV_UNIQUE);
		                    	lv = new DefaultMutableTreeNode(to);
	    			            raid.add(lv);
		                    	m++;
		                	}
		                	lvRs.close();
		                	j++;
			    	}
			    	raidResults.close();
			    	
			       }catch(Exception e){
			    	   // A failure while loading one system's RAIDs marks errorFlag, but the nodes
			    	   // already added stay in the tree.
			    	   errorFlag = true;
			    	   String msg = e.getMessage();

					   if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			    				PrepStmts();
					   Convert.DisplayStackTrace(e);	
			    }
			    i++;
	
    					}

    					rs.close();
			
			// The selection is set before the selection listener is attached below, so it does not
			// trigger the handler.
			if(raidTree != null)
			   	   raidTree.setSelectionPath(tp);
    
			
		}
			else{
			// The field root receives the IP nodes, and tp starts at the root for the initial
			// selection.
			raidTree = new RaidTree(root);
			TreePath tp = new TreePath(root);
			// Relies on ipAddQuery having been prepared in jbInit; it is not checked for null
			// here.
			ResultSet ipResults = ipAddQuery.executeQuery();

			int num_ip = 0; 
		    int k = 0; 
    
		    // Moving to the last row makes getRow() the row count; with no IP rows the tree is
		    // rebuilt around the placeholder node.
		    ipResults.last();

    		if ( ipResults.getRow() == 0) {
                raidTree = new RaidTree(noneNode);
			    tp = tp.pathByAddingChild(noneNode);
			}

		    // beforeFirst rewinds the scrollable result so the loop below sees every row from the
		    // start.
		    ipResults.beforeFirst(); 
		    	
		    while (ipResults.next()) {
    		    String ipAddress = ipResults.getString("ip_address");
    		    TreeObject to = null;
    		    ip = new DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
    		    root.add(ip);
    		    // Only the first IP address is appended to the initial path.
    		    if (k == 0)
    		        tp = tp.pathByAddingChild(ip);
    		    try {
                	
        			systemQuery.clearParameters();
	        		systemQuery.setString (1, ipAddress);
		        	ResultSet results = systemQuery.executeQuery();
			     	int i = 0;
			       	
                    while (results.next()) {
                    	int system_id = results.getInt("system_id");
                    	String sanWWN = results.getString("san_wwn");

                    	try {
						if (friendlyNameQuery == null)
						   	PrepStmts();

						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1,sanWWN);
						friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3,sanWWN);
						ResultSet friendRs = friendlyNameQuery.executeQuery();

						String display_text = "";
						if (friendRs.first()) {
						   	display_text = friendRs.getString("name").trim();
						} else {
							display_text = res.getString ("System") + " " + system_id;
						}
						friendRs.close();

						to = new TreeObject(sanWWN, display_text , FriendlyName.SAN_UNIQUE , ipAddress);
						
				            // Systems that fail the licence check are skipped before their node is
				            // built; because continue also skips i++, the first licensed system
				            // under the first IP still has i == 0 and extends tp.
				            if (!MainApp.checkSystemLicencing(system_id, 3, sanWWN))
        					    continue;

                            system = new DefaultMutableTreeNode(to);

                			if (i == 0 && k ==0)
                                tp = tp.pathByAddingChild(system);

                            // This branch is reached with lvd_sata_GUI false when tested above, so
                            // systems are normally placed under their IP node.
                            if (!AppSettings.lvd_sata_GUI)
			    			    ip.add(system);
                            else
                                root.add(system);
	
				    		raidTreeQuery.clearParameters();
							raidTreeQuery.setString(1,sanWWN);

							ResultSet raidResults = raidTreeQuery.executeQuery();
					        
							int j = 0;

            				while (raidResults.next()) {		    
			    				
			    				display_label ="";
			    				String friendly_name = raidResults.getString("friendly_name");
			    				String raid_display = raidResults.getString("display_label");
			    				String raid_unique = raidResults.getString("raid_unique");

			    				// no separate display label, so show the friendly name and unique
			    				if (raid_display.equals(raid_unique)) {
			            			display_label  = "" + friendly_name + " (" + raid_unique + ")";
		        				} else
			    					display_label = raid_display;
	
								to = new TreeObject(raid_unique, display_label , FriendlyName.RAID_UNIQUE );
								raid = new DefaultMutableTreeNode(to);
				
								// The path reaches the first RAID of the first licensed system of
								// the first IP, which becomes the initial selection.
								if (j == 0 && i ==0  && k ==0) {
									tp = tp.pathByAddingChild(raid);
								}
			    				system.add(raid);

			    				if( lvQuery == null ) {
                                    PrepStmts(); 
                                }
		
	                	       	lvQuery.clearParameters();
	                        	lvQuery.setString(1, raid_unique);
		                     	ResultSet lvRs = lvQuery.executeQuery() ;
		                     	int m = 0;
		
		                    	while (lvRs.next()) {
		
			       		        	String lv_name = lvRs.getString("friendly_name");	
	                        	    String lv_unique = lvRs.getString("lv_unique");	
		                        	to = new TreeObject(lv_unique, lv_name , FriendlyName.LV_UNIQUE);
		                        	lv = new DefaultMutableTreeNode(to);
			    				    raid.add(lv);
            			            m++;
		                    	}

	                    	    lvRs.close();		                   	    		
            				    j++;
		            		}
		            		raidResults.close();
    				} catch(Exception e) {
    					errorFlag = true;
                        String msg = e.getMessage();

                        if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                            PrepStmts();
                        }

                        Convert.DisplayStackTrace(e);
        			}
    			    // Counts systems processed under the current IP; k counts IP addresses, and
    			    // both only need to tell the first entry from the rest.
    			    i++;
    			}
                    results.close();
    		    } catch(Exception e) {
                    String msg = e.getMessage();

                    if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                        PrepStmts();
                    }

                    errorFlag = true;
                    Convert.DisplayStackTrace(e);
    		    }
				k++;
			}

		    ipResults.close();
		    raidTree.setSelectionPath(tp);
		}

        // The listener is attached only after the initial selection is set, so only the later
        // restore of the previous selection reaches the handler.
        if (raidTree != null) {
                raidTree.addTreeSelectionListener(raidTreeSelectionListener);

                // The viewport is fixed at 235 pixels wide, with -1 as its height.
                Dimension  scrollDimension = new Dimension(235, -1);
                treeScrollPane.getViewport().setSize(scrollDimension);
                treeScrollPane.getViewport().setMaximumSize(scrollDimension);
                treeScrollPane.getViewport().setPreferredSize(scrollDimension);
                treeScrollPane.getViewport().add(raidTree, null);

                // set the previously selected system
                if (MainApp.NameTreePath != null) {
                    // The previously selected node is looked up by its name path; when found it
                    // replaces the initial selection.
                    TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);

                    if (tempTp != null) {
                        DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)tempTp.getLastPathComponent();
                        TreeObject to = (TreeObject)tempNode.getUserObject();

                        // A logical volume found by name is replaced by its parent RAID, so
                        // restoring never leaves a volume selected.
                        if (to.unique_type == FriendlyName.LV_UNIQUE)
                            tempTp = tempTp.getParentPath();

                        raidTree.setSelectionPath(tempTp);
                    }
                }
        }
        }catch(Exception e){
        	// Any failure outside the per-system handlers also marks errorFlag, and the tree stays
        	// as far as it was built.
        	String msg = e.getMessage();

        	if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
        			PrepStmts();

        		Convert.DisplayStackTrace(e);

        	errorFlag = true;
		
        }
    	
    }
    
    public void SetToolTips () {

        try {
        	
                // Nothing is set when tooltips are disabled; a missing key in the tooltip bundle
                // throws, which ends the method with the remaining tooltips unset.
                if (!AppSettings.enable_tooltips)
                        return;
                nameLabel.setToolTipText(resTT.getString("raid_name_tt"));
                RaidName.setToolTipText(resTT.getString("raid_name_tt"));
                profileLabel.setToolTipText(resTT.getString("raid_profile_tt"));
                RaidProfile.setToolTipText(resTT.getString("raid_profile_tt"));
                levelLabel.setToolTipText(resTT.getString("raid_level_tt"));
                RaidLevel.setToolTipText(resTT.getString("raid_level_tt"));
                idLabel.setToolTipText(resTT.getString("raid_serial_number_tt"));
                RaidId.setToolTipText(resTT.getString("raid_serial_number_tt"));
                sparingStrategyLabel.setToolTipText(resTT.getString("sparing_strategy_tt"));
                sparingStrategy.setToolTipText(resTT.getString("sparing_strategy_tt"));
                numRowsLabel.setToolTipText(resTT.getString("no_rows_tt"));
                numRows.setToolTipText(resTT.getString("no_rows_tt"));
                stripeWidthLabel.setToolTipText(resTT.getString("stripe_width_tt"));
                stripeWidth.setToolTipText(resTT.getString("stripe_width_tt"));
                sizeLabel.setToolTipText(resTT.getString("capacity_tt"));
                RaidSize.setToolTipText(resTT.getString("capacity_tt"));
                stateLabel.setToolTipText(resTT.getString("state_tt"));
                RaidState.setToolTipText(resTT.getString("state_tt"));
                AvailableCapacity.setToolTipText(resTT.getString("current_capacity_tt"));
                expandCapacityLabel.setToolTipText (resTT.getString("total_selected_capacity_tt"));
                ExpansionSize.setToolTipText(resTT.getString("net_expansion_capacity_tt"));
                availableCapacityLabel.setToolTipText(resTT.getString("unusable_capacity_tt"));
                Expand.setToolTipText(resTT.getString("expand_tt"));
                NextPrevious.setToolTipText(resTT.getString("next_previous_tt"));
    
            // from status bar	
                exitButton.setToolTipText(resTT.getString("logout_tt"));
                helpButton.setToolTipText(resTT.getString("help_tt"));
                logButton.setToolTipText(resTT.getString("system_log_tt")); 
                homeButton.setToolTipText(resTT.getString("system_information_tt"));    
                
        } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }

        }	
        
        /**
         * Resets the tooltips of the label and value pairs, the two action buttons and the status
         * bar buttons to none.
         */
        public void ClearToolTips () {
                nameLabel.setToolTipText(null);
                RaidName.setToolTipText(null);
                profileLabel.setToolTipText(null);
                RaidProfile.setToolTipText(null);
                levelLabel.setToolTipText(null);
                RaidLevel.setToolTipText(null);
                idLabel.setToolTipText(null);
                RaidId.setToolTipText(null);
                sparingStrategyLabel.setToolTipText(null);
                sparingStrategy.setToolTipText(null);
                numRowsLabel.setToolTipText(null);
                numRows.setToolTipText(null);
                stripeWidthLabel.setToolTipText(null);
                stripeWidth.setToolTipText(null);
                sizeLabel.setToolTipText(null);
                RaidSize.setToolTipText(null);
                stateLabel.setToolTipText(null);
                RaidState.setToolTipText(null);
                Expand.setToolTipText(null);
                NextPrevious.setToolTipText(null);
                
                // from status bar	
                exitButton.setToolTipText(null);
                helpButton.setToolTipText(null);
                logButton.setToolTipText(null); 
                homeButton.setToolTipText(null);

        }
        
	// get number of disks in the raid
	int DetectNumDisksInRaid(String raidUnique) {
        // Counts the disks partitioned into the RAID in the selected system whose wizard_status is
        // not 2, by moving to the last row and reading its row number; no rows gives 0, and errors
        // also return 0.
        try {
        if (raidDiskQuery == null)
            PrepStmts();

        raidDiskQuery.clearParameters();
        raidDiskQuery.setString(1, raidUnique);
        raidDiskQuery.setString(2, MainApp.getSelectedSystem());
        ResultSet rs = raidDiskQuery.executeQuery();
        rs.last();

        int num_disks = rs.getRow();
        rs.close();
        return  num_disks;
        
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        return 0;
    }
	
    /**************************************************************************
    ** Method to prepare all the SQL statements
    **
    **************************************************************************/
    void PrepStmts(){
        // prepCon records the connection in use before preparing, so the catch below can tell
        // whether AppSettings.con has been replaced in the meantime; statements prepared before a
        // failure keep their new values while the rest keep their old ones.
        Connection prepCon = AppSettings.con;
   
	// Every statement is scroll-insensitive and read-only, which
	// the first(), last() and beforeFirst() calls need. Each call replaces all the statements and
	// uses AppSettings.con, not the con field. Callers test only one statement for null before
	// calling this.
	try{
		   // Parameters are a disk unique id and a system id; the capacity-difference, percentage
		   // and disk-status checks all share this statement.
		   diskStatusSizeQuery = AppSettings.con.prepareStatement
		   ("SELECT capacity, status, bay  from DiskStatus WHERE disk_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		   // Rows with wizard_status 3 in the system are what VerifySuitableGlobalSpare reads its
		   // spare capacity from.
		   globalQuery = AppSettings.con.prepareStatement
	      ("SELECT disk_unique, capacity FROM DiskStatus WHERE wizard_status = 3 AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   // Disks with wizard_status 2 that are partitioned into the given RAID are what
    	   // VerifySuitableLocalSpare reads its spare capacity from.
    	   localQuery = AppSettings.con.prepareStatement
	      ("SELECT disk_unique, capacity FROM DiskStatus, PartitionDescriptor " +
	      		"WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND wizard_status = 2 " +
	      		"AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	       lvQuery = AppSettings.con.prepareStatement
	      ("SELECT * FROM LVTable WHERE parent_unique = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	       ipAddQuery = AppSettings.con.prepareStatement
          ("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                                
		   systemQuery = AppSettings.con.prepareStatement
	      ("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	       // Hidden RAIDs are left out, and ordering by raid_unique fixes the order in which RAIDs
	       // appear under each system and which one is first.
	       raidTreeQuery = AppSettings.con.prepareStatement
          ("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   // Parameters are the RAID unique id and the system id; DisplayCurrentRaidInformation
    	   // reads all columns of the single matching row.
    	   raidQuery = AppSettings.con.prepareStatement
		  ("SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		   raidProfQuery = AppSettings.con.prepareStatement(
		  "SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   // Total disk capacity and total partition sectors per system, subtracted by
    	   // SetAvailableCapacity to find free space.
    	   diskSizeQuery = AppSettings.con.prepareStatement("select sum(capacity) from Disk where san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		   partSizeQuery = AppSettings.con.prepareStatement
		  ("select sum(num_sector) from PartitionDescriptor where san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		   conQuery = AppSettings.con.prepareStatement
		  ("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   friendlyNameQuery = AppSettings.con.prepareStatement
	      ("SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   sanQuery = AppSettings.con.prepareStatement
	      ("SELECT * FROM SystemTable WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   // The complement of the local-spare query: disks in the given RAID whose wizard_status
    	   // is not 2, counted by DetectNumDisksInRaid.
    	   raidDiskQuery = AppSettings.con.prepareStatement(
			  "SELECT disk_unique FROM DiskStatus, PartitionDescriptor WHERE " +
			  "PartitionDescriptor.unique_id = DiskStatus.disk_unique AND wizard_status != 2 " +
			  "AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			  
		   // Sums the sectors of one disk's partitions within one RAID and system, for
		   // GetDiskCapacity.
		   PartFillQuery = AppSettings.con.prepareStatement(
		  "SELECT sum(num_sector) FROM PartitionDescriptor WHERE " +
		  "unique_id = ? AND raid_unique = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		   
	    }catch(Exception ex){
		  String msg = ex.getMessage();

              // On the closed-connection message this method calls itself to prepare the
              // statements again, once the shared connection has been replaced.
              if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.") && AppSettings.con != prepCon)
		  		PrepStmts();

		   Convert.DisplayStackTrace(ex);
	    }

	}
    
}
