package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.RaidTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Frame for viewing and changing the settings of a RAID, with delete, rebuild
 * and stop rebuild actions.
 */
public class RaidModify extends SanfinityFrame {

    /**
     * Codes kept in last_message_shown so that each error dialog appears once per run of failures
     * instead of on every refresh; NO_ERROR means nothing is recorded, and a successful load or
     * tree build resets it. For example, if the RAID query fails on every five-second tick, the
     * RAID_INFO_ERROR dialog opens only on the first tick.
     */
    static final int NO_ERROR = -1;
    static final int RAID_INFO_ERROR = 1;
    static final int RAID_TREE_ERROR = 2;
    static final int RAID_TREE_UPDATE_ERROR = 3;
    int last_message_shown = NO_ERROR;
    /**
     * Set by DisplayTree when a query throws while the tree is built; jbInit reads it once after
     * the first build to decide whether to show the tree error. Nothing in this class sets it back
     * to false.
     */
    boolean errorFlag = false;
    String display_label;
    JPanel contentPane;
    JPanel displayPanel = new JPanel();
    JPanel modifyPanel = new JPanel();
    JPanel treePanel = new JPanel();
    PanelHeaderLabel treeLabel = new PanelHeaderLabel();
    JScrollPane raidTreeScrollPane = new JScrollPane();
    PanelHeaderLabel modifyLabel = new PanelHeaderLabel();
    JPanel infoPanel = new JPanel();
    JPanel raidCachePanel = new JPanel();
    JPanel diskCachePanel = new JPanel();
    JPanel sparingPanel = new JPanel();
    JPanel IPMPanel = new JPanel();
    JLabel instructionLabel = new JLabel();
    JPanel diskOuterPanel = new JPanel();
    JLabel RaidId = new JLabel();
    JLabel RaidLevel = new JLabel();
    JLabel idLabel = new JLabel();
    JLabel RaidProfile = new JLabel();
    JLabel levelLabel = new JLabel();
    JLabel profileLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JTextField RaidName = new JTextField();
    JLabel stateLabel = new JLabel();
    JProgressBar RaidProgress = new JProgressBar();
    /**
     * Default bar colours captured before any state change, because DisplayCurrentRaidInformation
     * paints the bar in the panel colour for states without progress and needs these to restore it
     * for rebuild, initialize, verify and expand.
     */
    Color barForeground = RaidProgress.getForeground();
    Color barBackground = RaidProgress.getBackground();
    JScrollPane enclosureDisplay = new JScrollPane();
    JPanel diskDisplayPanel = new JPanel();
    JLabel diskInfoLabel_s = new JLabel();
    /**
     * Labels shared by CacheRead, diskCache and readAhead; saving compares the selected item with
     * res.getString("Enabled"), so the option text and that lookup must stay identical.
     */
    String[] enableDisableOptions = {res.getString("Enabled"), res.getString("Disabled")};
    /**
     * modifyRaid matches these by text: Disabled turns automatic rebuild off, Background turns it
     * on with backoff, and any other choice (ASAP) turns it on without backoff.
     */
    String[] autorebuildOptions = {res.getString("Background"), res.getString("ASAP"), res.getString("Disabled")};
    /**
     * The combo listener and modifyRaid both parse the first character of the chosen label as the
     * power-management level, so each label must begin with its digit or Integer.parseInt throws
     * NumberFormatException; the loader maps stored levels 0 to 3 back to these labels in this
     * same order.
     */
    String[] maidLevelOptions = {
                                  res.getString("no_power_mgmt"),
                                  res.getString("idle_disk_after_timeout"),
                                  res.getString("low_speed_after_timeout"),
                                  res.getString("standby_after_timeout")
                                };
    JLabel maidLevelLabel = new JLabel();
    JComboBox maidLevel = new JComboBox(maidLevelOptions);
    JLabel inactivityTimeoutLabel = new JLabel();
    /**
     * Starts empty; its items are filled only by maidLevelComboListener through
     * populateInactivityTimeoutList, so it offers choices only after a nonzero level has been
     * selected.
     */
    JComboBox inactivityTimeout = new JComboBox();

	JScrollPane mainScrollPane = new JScrollPane();
    JLabel RaidSize = new JLabel();
    JLabel progressLabel = new JLabel();
    JLabel RaidState = new JLabel();
    JLabel sizeLabel = new JLabel();
    JLabel NumSpares = new JLabel();
    JLabel DriveSelection = new JLabel();
    JLabel MirrorPoint = new JLabel();
    JComboBox AutoRebuild = new JComboBox(autorebuildOptions);
    JLabel driveSelectionLabel = new JLabel();
    /**
     * The same two labels as enableDisableOptions; jbInit may append Enabled_Mirroring, and
     * clearing the form selects index 0, which is the Enabled label.
     */
    String[] cacheBackOptions = {res.getString("Enabled"), res.getString("Disabled")};
    JComboBox CacheWrite = new JComboBox(cacheBackOptions);
    String[] RebuildOptions = {res.getString("Low"), res.getString("High")};
    JComboBox rebuildPriority = new JComboBox(RebuildOptions);
    JLabel rebuildLabel = new JLabel();
    int rebuild_priority = -1;
    JLabel numSparesLabel = new JLabel();
    JLabel mirrorPointLabel = new JLabel();
    JComboBox CacheRead = new JComboBox(enableDisableOptions);
    JLabel AutoRebuildLabel = new JLabel();
    JLabel CacheWriteLabel = new JLabel();
    JLabel CacheReadLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JLabel partialDisksLabel = new JLabel();
    JLabel partialDisks = new JLabel();
    JComboBox diskCache = new JComboBox(enableDisableOptions);
    JLabel diskCacheLabel = new JLabel();
    JComboBox readAhead = new JComboBox(enableDisableOptions);
    /**
     * Raw read-ahead value from the last full reload; the form has no control for it, so
     * modifyRaid sends it back unchanged when read-ahead is Enabled and sends 0 when it is
     * Disabled.
     */
    int read_ahead_value = 0;
    JLabel readAheadLabel = new JLabel();
    JLabel sparingStrategy = new JLabel();
    JLabel sparingStrategyLabel = new JLabel();
    IconButton Delete = new IconButton();
    IconButton Rebuild = new IconButton();
    IconButton Modify = new IconButton();
    IconButton StopRebuild = new IconButton();
    JLabel sparingStrategyLabelSpared = new JLabel();
    JComboBox sparingStrategyCombo = new JComboBox(new String[]{res.getString("Local"), res.getString("Global")});
    /**
     * Root of the multi-system tree; DisplayCurrentRaidInformation treats a selected root, or any
     * node with the same text, as a selection of its first child.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
    /**
     * Placeholder used as the tree root when ipAddQuery returns no rows.
     */
    DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
    /**
     * Working nodes reused while DisplayTree appends children; each holds the node most recently
     * created at its level, so a RAID node joins whichever system node was created last.
     */
    DefaultMutableTreeNode system = null;
    DefaultMutableTreeNode raid = null;
    DefaultMutableTreeNode lv = null;
    DefaultMutableTreeNode ip = null;
    /**
     * Null until DisplayTree assigns it; while it is null, DisplayCurrentRaidInformation returns
     * at once and UpdateTreeInfo retries a full DisplayTree.
     */
    RaidTree raidTree = null;
    /**
     * Re-read from AppSettings.con in several methods, while PrepStmts prepares every statement
     * from AppSettings.con directly.
     */
    Connection con = AppSettings.con;
    /**
     * raidInfo holds the scrollable RaidTable result for the selected RAID, positioned on its
     * first row; modifyRaid and the rebuild listener read the stored settings from it rather than
     * querying again.
     */
    ResultSet results, raidInfo;
    /**
     * san_wwn is the system id of the selected RAID, set from the tree by
     * DisplayCurrentRaidInformation and sent with each command; originalRaidUnique holds the
     * RAID's current friendly_name, used to leave it out of the duplicate-name check.
     */
    String san_wwn = "", originalRaidUnique = "";
    Vector SelectedDisks = new Vector();
    /**
     * True when the next DisplayCurrentRaidInformation call must overwrite the editable controls
     * from the database; tree selection, jbInit and UpdateTreeInfo(true) set it, while timer
     * refreshes pass false so a half-edited form is kept.
     */
    boolean update_all_fields = false;
    /**
     * Guard raised by UpdateTreeInfo while the tree is refreshed, so selection events fired during
     * the refresh return early instead of loading a RAID from a tree that is still changing.
     */
    boolean updating_tree = false;
    /**
     * The statements are prepared together by PrepStmts, prepared again by it when a
     * closed-connection message is caught, and closed together in RemoveListeners.
     */
    PreparedStatement sanQuery = null;
    PreparedStatement lvQuery = null;
    PreparedStatement DiskRaidQuery = null;
    PreparedStatement RaidNameQuery1 = null;
    PreparedStatement diskSpareQuery = null;
    PreparedStatement diskBayQuery = null;
    PreparedStatement PartFillQuery = null;
    PreparedStatement diskBayEnclUnQuery = null;
    PreparedStatement diskCountQuery = null;
    PreparedStatement enclQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement raidTreeQuery = null;
    PreparedStatement raidNameQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement raidProfQuery = null;
    PreparedStatement ipAddQuery = null;
    PreparedStatement conQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement partQuery = null;
    ActionListener helpListener = null;
    ActionListener modifyListener = null;
    ActionListener deleteListener = null;
    ActionListener rebuildListener = null;
    ActionListener stoprebuildListener = null;
    ActionListener timerListener = null;
    /**
     * Enables the timeout combo only for a nonzero level and refills it with that level's choices.
     * JComboBox.setSelectedItem fires this listener too, which is how
     * DisplayCurrentRaidInformation gets the list filled before it selects the stored timeout.
     */
    ActionListener maidLevelComboListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            String current_maid_level = maidLevel.getSelectedItem().toString();
            // Example: a label beginning with "3" gives level 3, which
            // populateInactivityTimeoutList turns into seven choices from 20 to 180.
            int current_maid_level_int = Integer.parseInt(current_maid_level.substring(0, 1));

            // Level 0 disables the combo but keeps its old items; a save at level 0 ignores them
            // because modifyRaid reads the timeout only for levels above 0.
            if(current_maid_level_int == 0)
            {
                inactivityTimeout.setEnabled(false);
            }
            else
            {
                inactivityTimeout.setEnabled(true);
                // Cleared first so repeated selections do not stack duplicate items; this also
                // drops the current choice, so the stored timeout has to be selected after this
                // runs.
                inactivityTimeout.removeAllItems();
                Vector list_values = populateInactivityTimeoutList(current_maid_level_int);

                for(int i=0; i < list_values.size(); i++)
                {
                    inactivityTimeout.addItem(list_values.get(i));
                }
            }
        }
    };
    /**
     * DisplayTree attaches it only after setting the initial selection path, so building the tree
     * does not trigger a load; jbInit loads the first RAID explicitly instead.
     */
    TreeSelectionListener raidTreeSelectionListener = null;
    GridBagLayout CtrlPanelLayout = new GridBagLayout();
    JPanel CtrlPanel = new JPanel();
    /**
     * One listener serves both owner checkboxes and swaps their icons; modifyRaid decides the
     * owner from those icons, not from isSelected.
     */
    CtrlCheckBoxListener ctrlListener = null;
    JCheckBox ctrlACheckBox = new JCheckBox();
    JCheckBox ctrlBCheckBox = new JCheckBox();
    /**
     * The A and B selected icons load the same image but are separate objects; ImageIcon does not
     * override equals, so the identity comparison in modifyRaid can tell which box holds its own
     * selected icon.
     */
    static ImageIcon ctrlAIconSelected = new ImageIcon(com.telrazo.rts.raidtecmanager.raid.RaidModify.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FX4000/ctrl_selected.gif"));
    static ImageIcon ctrlBIconSelected = new ImageIcon(com.telrazo.rts.raidtecmanager.raid.RaidModify.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FX4000/ctrl_selected.gif"));
    static ImageIcon ctrlAIconNotSelected = new ImageIcon(com.telrazo.rts.raidtecmanager.raid.RaidModify.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FX4000/ctrl.gif"));
    static ImageIcon ctrlBIconNotSelected = new ImageIcon(com.telrazo.rts.raidtecmanager.raid.RaidModify.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FX4000/ctrl.gif"));
    /**
     * Filled with the first RAID id resolved by DisplayCurrentRaidInformation, since it is
     * assigned only while it is still empty.
     */
    String prev_raid_id = "";

    /**
     * Uses the application frame size, shrunk to fit the screen, and centres it. Example: a 1400
     * by 900 frame on a 1280 by 800 screen becomes 1280 by 800 at (0, 0); a 1000 by 700 frame on
     * the same screen is placed at (140, 50).
     */
    public RaidModify(){
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Copied so the clamping below does not alter MainApp.frameSize.
        Dimension newFrameSize = new Dimension(MainApp.frameSize);

        if(newFrameSize.height > screenSize.height){
            newFrameSize.height = screenSize.height;
        }
        if(newFrameSize.width > screenSize.width){
            newFrameSize.width = screenSize.width;
        }

        Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);

        jbInit(newFrameSize, location);
    }

    /**
     * Lets a caller reuse a given size and position without clamping or centring.
     */
    public RaidModify(Dimension frameSize, Point location){
        jbInit(frameSize, location);
    }

    /**
     * Builds listeners and layout in a fixed order: statements are prepared before the tree is
     * built, the tree before the first load, and the rights check and five-second timer come last,
     * so no timer refresh runs before the controls and statements exist.
     */
    void jbInit(Dimension frameSize, Point location){
		setIconImage(MainApp.sanfinityIcon.getImage());
		contentPane = (JPanel) getContentPane();

		SetSizeAndPosition(frameSize, location);
        helpListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                MainApp.LaunchPDF();
            }
        };
        helpButton.addActionListener(helpListener);

        // Save, delete and stop-rebuild are handled by separate listener classes that receive this
        // frame to reach its state.
        modifyListener = new ModifyRaidListener(this);
        Modify.setText(res.getString("Save"));
        Modify.addActionListener(modifyListener);

        deleteListener = new RaidDeleteListener(this);
        Delete.setText(res.getString("Delete"));
        Delete.addActionListener(deleteListener);

        rebuildListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // raidInfo is null until the first successful load, so pressing Rebuild before any
                // RAID has been shown only opens an information dialog.
                if(raidInfo == null)
                {
                    JOptionPane.showMessageDialog(RaidModify.this, res.getString("no_raid_to_rebuild"), res.getString("RAID_Modify_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // rebuild_valid ends true only when the stored row reports at least one dedicated
                // spare and the Rebuild button is enabled; the state switch in
                // DisplayCurrentRaidInformation enables it for a degraded RAID, and the rights
                // checks after it can disable it again.
                boolean rebuild_valid = true;
                RaidDescriptor rd = new RaidDescriptor();
                String san_wwn = RaidModify.this.san_wwn;

                try
                {
                    rd.raid_unique = raidInfo.getString("raid_unique");

                    if((raidInfo.getInt("num_spares") > 0) && Rebuild.isEnabled())
                    {
                        rebuild_valid = true;
                    }
                    else
                    {
                        rebuild_valid = false;
                    }
                }
                catch(Exception ex)
                {
                    // A closed-connection message makes PrepStmts prepare every statement again on
                    // AppSettings.con so the next refresh can work; the rebuild itself is
                    // abandoned with the spare message.
                    String msg = ex.getMessage();
                    if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                    {
                        PrepStmts();
                    }
                    rebuild_valid = false;
                    Convert.DisplayStackTrace(ex);
                }

                //Check to make sure there is a spare to rebuild on
                if(rebuild_valid == false)
                {
                    JOptionPane.showMessageDialog(RaidModify.this, res.getString("no_raid_spare"), res.getString("RAID_Modify_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // san_wwn is the local copy taken from the field above, so the command targets the
                // system of the RAID shown in the form.
                RaidCommand rebuild = new RaidCommand(AppSettings.REBUILD, rd.raid_unique, null, san_wwn);
                CommandThread rebuildThread = new CommandThread(rebuild, true);
                // run() is called directly, so the command finishes on this thread before the form
                // is refreshed; UpdateTreeInfo(true) then reloads every field, including the new
                // state.
                rebuildThread.run();
                UpdateTreeInfo(true);
            }
        };
        Rebuild.setText(res.getString("Rebuild"));
        Rebuild.addActionListener(rebuildListener);

        stoprebuildListener = new StopRebuildListener(this);
        StopRebuild.setText(res.getString("Stop_Rebuild"));
        StopRebuild.addActionListener(stoprebuildListener);

        displayPanel.setLayout(new GridBagLayout());
        displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
        displayPanel.setBorder(new SubtleSquareBorder(true));

        treePanel.setLayout(new GridBagLayout());
        treePanel.setBackground(AppLookAndFeel.rtPanelCol);
        treePanel.setBorder(BorderFactory.createEmptyBorder());
        treePanel.setOpaque(false);

        raidTreeScrollPane.setBackground(AppLookAndFeel.rtPanelCol);
        raidTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());

        mainScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
        mainScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        mainScrollPane.setBorder(BorderFactory.createEtchedBorder());
        mainScrollPane.setVisible(true);
        mainScrollPane.getViewport().add(infoPanel);

        modifyPanel.setBackground(AppLookAndFeel.rtPanelCol);
        modifyPanel.setBorder(BorderFactory.createEmptyBorder());
        modifyPanel.setOpaque(false);
        modifyPanel.setLayout(new GridBagLayout());

        CtrlPanel.setLayout(CtrlPanelLayout);
        CtrlPanel.setBackground(AppLookAndFeel.rtPanelCol);

        // The owner panel starts hidden, but its checkboxes still carry the owner choice that
        // modifyRaid reads.
        TitledBorder ctrl_title = BorderFactory.createTitledBorder(resRM.getString("Owner"));
        CtrlPanel.setBorder(ctrl_title);
        CtrlPanel.setOpaque(false);
        CtrlPanel.setLayout(new GridBagLayout());
        CtrlPanel.setVisible(false);

        ctrlListener = new CtrlCheckBoxListener();

        ctrlACheckBox.setName("ctrla");
        ctrlACheckBox.setText(resRM.getString("Controller_A"));
        ctrlACheckBox.setOpaque(false);
        ctrlACheckBox.setVerticalTextPosition(JCheckBox.TOP);
        ctrlACheckBox.setHorizontalTextPosition(JCheckBox.CENTER);
        ctrlACheckBox.setVerticalAlignment(JCheckBox.BOTTOM);
        ctrlACheckBox.addItemListener(ctrlListener);
        // Both boxes start with the plain image; the first full load fires the listener for the
        // stored owner, which gives that box its selected image.
        ctrlACheckBox.setSelectedIcon(ctrlAIconNotSelected);
        ctrlACheckBox.setIcon(ctrlAIconNotSelected);

        ctrlBCheckBox.setName("ctrlb");
        ctrlBCheckBox.setText(resRM.getString("Controller_B"));
        ctrlBCheckBox.setOpaque(false);
        ctrlBCheckBox.setVerticalTextPosition(JCheckBox.TOP);
        ctrlBCheckBox.setHorizontalTextPosition(JCheckBox.CENTER);
        ctrlBCheckBox.setVerticalAlignment(JCheckBox.BOTTOM);
        ctrlBCheckBox.addItemListener(ctrlListener);
        ctrlBCheckBox.setSelectedIcon(ctrlBIconNotSelected);
        ctrlBCheckBox.setIcon(ctrlBIconNotSelected);

        modifyLabel.setBackground(AppLookAndFeel.rtLabelBg);
        modifyLabel.setFont(AppLookAndFeel.boldLabelFont);
        modifyLabel.setForeground(AppLookAndFeel.rtLabelFg);
        modifyLabel.setBorder(BorderFactory.createEmptyBorder());
        modifyLabel.setOpaque(true);
        modifyLabel.setText(res.getString("RAID") + " > " + res.getString("Modify"));

        instructionLabel.setBackground(new Color(0xFF, 0xFF, 0xCC));
        instructionLabel.setText("<HTML>&nbsp;Double Click a Disk to&nbsp;<BR>&nbsp;select it.&nbsp;<BR></HTML>");
        instructionLabel.setOpaque(true);
        instructionLabel.setForeground(Color.darkGray);
        instructionLabel.setFont(AppLookAndFeel.NormalFont);

        diskOuterPanel.setLayout(new GridBagLayout());
        diskOuterPanel.setBorder(BorderFactory.createEmptyBorder());
        diskOuterPanel.setBackground(AppLookAndFeel.rtPanelCol);

        idLabel.setText(res.getString("RAID_ID"));
        idLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidId.setFont(AppLookAndFeel.NormalFont);
        profileLabel.setText(res.getString("Profile"));
        profileLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidProfile.setFont(AppLookAndFeel.NormalFont);
        levelLabel.setText(res.getString("RAID_Level"));
        levelLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidLevel.setFont(AppLookAndFeel.NormalFont);
        // Fixed 155 by 15 size shared by the left-column labels so the combos in the cache, disk
        // and power panels line up.
        Dimension raidDimension = new Dimension(155, 15);
		levelLabel.setSize(raidDimension);
		levelLabel.setPreferredSize(raidDimension);
		levelLabel.setMaximumSize(raidDimension);
		levelLabel.setMinimumSize(raidDimension);
        nameLabel.setText(res.getString("RAID_Name"));
        nameLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidName.setFont(AppLookAndFeel.NormalFont);
        Dimension nameDimension = new Dimension(260, 22);
		RaidName.setSize(nameDimension);
		RaidName.setPreferredSize(nameDimension);
		RaidName.setMaximumSize(nameDimension);
		RaidName.setMinimumSize(nameDimension);
        infoPanel.setLayout(new GridBagLayout());
        infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
        infoPanel.setBorder(BorderFactory.createEmptyBorder());

        raidCachePanel.setLayout(new GridBagLayout());
        raidCachePanel.setBackground(AppLookAndFeel.rtPanelCol);
        TitledBorder title = BorderFactory.createTitledBorder(res.getString("raid_caching"));
        raidCachePanel.setBorder(title);

        diskCachePanel.setLayout(new GridBagLayout());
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

        sizeLabel.setText(res.getString("RAID_Capacity"));
        sizeLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidSize.setFont(AppLookAndFeel.NormalFont);
        progressLabel.setText(res.getString("Progress"));
        progressLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidProgress.setMinimumSize(new Dimension(150, 15));
        stateLabel.setText(res.getString("RAIDState"));
        stateLabel.setFont(AppLookAndFeel.boldNormalFont);
        RaidState.setFont(AppLookAndFeel.NormalFont);
        numSparesLabel.setFont(AppLookAndFeel.boldNormalFont);
        numSparesLabel.setText(res.getString("No_Of_Spares"));
        NumSpares.setFont(AppLookAndFeel.NormalFont);
        partialDisksLabel.setFont(AppLookAndFeel.boldNormalFont);
        partialDisksLabel.setText(res.getString("Unused_Disk_Filter"));
        partialDisks.setFont(AppLookAndFeel.NormalFont);
        driveSelectionLabel.setFont(AppLookAndFeel.boldNormalFont);
        driveSelectionLabel.setText(res.getString("Disk_Stripe"));
        DriveSelection.setFont(AppLookAndFeel.NormalFont);
        mirrorPointLabel.setFont(AppLookAndFeel.boldNormalFont);
        mirrorPointLabel.setText(res.getString("Replicator_Point"));
        MirrorPoint.setFont(AppLookAndFeel.NormalFont);
        // Prototype text gives the combos a common width regardless of their contents.
        String prototypeValue = "AAAAAAAAAAAAAAA";
        rebuildPriority.setBackground(Color.white);
        rebuildPriority.setFont(AppLookAndFeel.NormalFont);
        rebuildPriority.setPrototypeDisplayValue(prototypeValue);
        rebuildLabel.setText("Rebuild/Verify Priority");
        rebuildLabel.setFont(AppLookAndFeel.boldNormalFont);
        AutoRebuildLabel.setText(res.getString("Auto_Rebuild"));
        AutoRebuildLabel.setFont(AppLookAndFeel.boldNormalFont);
        AutoRebuild.setBackground(Color.white);
        AutoRebuild.setFont(AppLookAndFeel.boldNormalFont);
        AutoRebuild.setFont(AppLookAndFeel.NormalFont);
        AutoRebuild.setPrototypeDisplayValue(prototypeValue);
        AutoRebuild.setOpaque(false);
        CacheWriteLabel.setText(res.getString("Cache_Write_Back"));
        CacheWriteLabel.setFont(AppLookAndFeel.boldNormalFont);
        // The extra Enabled_Mirroring choice is offered only when AppSettings.GetSystemType
        // returns 3 for the selected system; saving and loading both match it by its localized
        // text.
        int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());

        if(controller_hardware==3)
        {
            CacheWrite.insertItemAt(res.getString("Enabled_Mirroring"), CacheWrite.getItemCount());
        }
        
        CacheWrite.setBackground(Color.white);
        CacheWrite.setFont(AppLookAndFeel.NormalFont);
        CacheWrite.setPrototypeDisplayValue(prototypeValue);
        CacheWrite.setOpaque(false);
        CacheReadLabel.setText(res.getString("Cache_Read"));
        CacheReadLabel.setFont(AppLookAndFeel.boldNormalFont);
        CacheRead.setBackground(Color.white);
        CacheRead.setFont(AppLookAndFeel.NormalFont);
        CacheRead.setPrototypeDisplayValue(prototypeValue);
        CacheRead.setOpaque(false);
        readAheadLabel.setText(res.getString("Read_Ahead"));
        readAheadLabel.setFont(AppLookAndFeel.boldNormalFont);
        readAheadLabel.setPreferredSize(raidDimension);
        readAheadLabel.setMaximumSize(raidDimension);
        readAheadLabel.setMinimumSize(raidDimension);
        readAhead.setBackground(Color.white);
        readAhead.setFont(AppLookAndFeel.NormalFont);
        readAhead.setPrototypeDisplayValue(prototypeValue);
        readAhead.setOpaque(false);
        diskCacheLabel.setText(res.getString("disk_caching"));
        diskCacheLabel.setFont(AppLookAndFeel.boldNormalFont);
        diskCacheLabel.setSize(raidDimension);
        diskCacheLabel.setPreferredSize(raidDimension);
        diskCacheLabel.setMaximumSize(raidDimension);
        diskCacheLabel.setMinimumSize(raidDimension);
        diskCache.setBackground(Color.white);
        diskCache.setFont(AppLookAndFeel.NormalFont);
        diskCache.setPrototypeDisplayValue(prototypeValue);
        diskCache.setOpaque(false);
        maidLevelLabel.setText(res.getString("maid_level"));
        maidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);
        maidLevelLabel.setSize(raidDimension);
        maidLevelLabel.setPreferredSize(raidDimension);
        maidLevelLabel.setMaximumSize(raidDimension);
        maidLevelLabel.setMinimumSize(raidDimension);
        maidLevel.setBackground(Color.white);
        maidLevel.setFont(AppLookAndFeel.NormalFont);
        maidLevel.setPrototypeDisplayValue(prototypeValue);
        maidLevel.setOpaque(false);
        maidLevel.addActionListener(maidLevelComboListener);
        inactivityTimeoutLabel.setText(res.getString("inactivity_timeout"));
        inactivityTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
        inactivityTimeoutLabel.setSize(raidDimension);
        inactivityTimeoutLabel.setPreferredSize(raidDimension);
        inactivityTimeoutLabel.setMaximumSize(raidDimension);
        inactivityTimeoutLabel.setMinimumSize(raidDimension);
        inactivityTimeout.setBackground(Color.white);
        inactivityTimeout.setFont(AppLookAndFeel.NormalFont);
        inactivityTimeout.setPrototypeDisplayValue(prototypeValue);
        inactivityTimeout.setOpaque(false);
        sparingStrategyLabel.setText(res.getString("hot_spare_strategy"));
        sparingStrategyLabel.setFont(AppLookAndFeel.boldNormalFont);
        sparingStrategyLabel.setBackground(AppLookAndFeel.rtPanelCol);
        sparingStrategy.setFont(AppLookAndFeel.NormalFont);
        sparingStrategy.setBackground(AppLookAndFeel.rtPanelCol);
        sparingStrategy.setOpaque(false);
        buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
        buttonPanel.setLayout(new GridBagLayout());
        treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
        treeLabel.setFont(AppLookAndFeel.boldLabelFont);
        treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
        treeLabel.setBorder(BorderFactory.createEmptyBorder());
        treeLabel.setOpaque(true);
        treeLabel.setText(res.getString("RAID_Tree"));

        diskDisplayPanel.setLayout(new GridBagLayout());
        diskDisplayPanel.setBorder(BorderFactory.createEmptyBorder());
        diskDisplayPanel.setBackground(AppLookAndFeel.rtPanelCol);
        enclosureDisplay.setBorder(BorderFactory.createEmptyBorder());

        RaidName.setBackground(Color.white);
        // Statements must exist before DisplayTree, which runs ipAddQuery, systemQuery and
        // raidTreeQuery straight away.
        PrepStmts();

        raidTreeSelectionListener =
            new TreeSelectionListener(){
                public void valueChanged(TreeSelectionEvent e){
                // A user selection reloads every editable control, so unsaved edits for the
                // previously shown RAID are discarded.
                update_all_fields = true;
                DisplayCurrentRaidInformation();
            }
		};

        contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 10.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

        displayPanel.add(modifyLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 3));

        // Any earlier split pane is emptied and replaced so the tree and form panels belong only
        // to the new one.
        if(SplitPane != null)
        {
            SplitPane.removeAll();
            SplitPane = null;
        }

        SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, modifyPanel);
        SplitPane.setDividerLocation(AppSettings.split_Location);
        displayPanel.add(SplitPane, new GridBagConstraints(0,1,3,2, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 2, 2), 0, 0));

        // One row counter runs through infoPanel and the nested panels; inside raidCachePanel the
        // rows get gridy 7, 8 and 9, and since GridBag rows without components take no space they
        // still stack from the panel's top.
        int yIndex=0;

        infoPanel.add(nameLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidName, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0 
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(profileLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidProfile, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(levelLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidLevel, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(idLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidId, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(sizeLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidSize, new GridBagConstraints(1, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(stateLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidState, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(progressLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(RaidProgress, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(raidCachePanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 1.0 
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        raidCachePanel.add(CacheWriteLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        raidCachePanel.add(CacheWrite, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        yIndex++;
        raidCachePanel.add(CacheReadLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        raidCachePanel.add(CacheRead, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        yIndex++;
        raidCachePanel.add(readAheadLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        raidCachePanel.add(readAhead, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));

        // Disk-caching controls are shown only when MainApp.getSesVersion() is at least 9; yIndex
        // grows only then, so no gap is left otherwise, and the diskCache combo is still read on
        // save either way.
        if(MainApp.getSesVersion() >= 9)
        {
            yIndex++;
            infoPanel.add(diskCachePanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 1.0 
                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        }

        yIndex++;
        infoPanel.add(sparingPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 1.0 
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        
        diskCachePanel.add(diskCacheLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        diskCachePanel.add(diskCache, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        
        sparingPanel.add(AutoRebuildLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        sparingPanel.add(AutoRebuild, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 50, 2, 5), 0, 0));

        sparingPanel.add(sparingStrategyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        sparingPanel.add(sparingStrategy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 50, 2, 5), 0, 0));

        yIndex++;
        infoPanel.add(CtrlPanel, new GridBagConstraints(0, yIndex, 2, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        
        yIndex++;
        infoPanel.add(partialDisksLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(partialDisks, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(numSparesLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(NumSpares, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(driveSelectionLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(DriveSelection, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;
        infoPanel.add(mirrorPointLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

        infoPanel.add(MirrorPoint, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        yIndex++;

        // The power-management panel is added only for version 14 or later; its timeout row uses
        // the shared counter, which is above 0 here, so it lands below the level row in that
        // panel.
        if(MainApp.getSesVersion() >= 14)
        {
            infoPanel.add(IPMPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 1.0 
                ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        }

        IPMPanel.add(maidLevelLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        IPMPanel.add(maidLevel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        yIndex++;
        IPMPanel.add(inactivityTimeoutLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

        IPMPanel.add(inactivityTimeout, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));

        enclosureDisplay.getViewport().add(diskOuterPanel);

        diskOuterPanel.add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));
        diskOuterPanel.add(diskDisplayPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        CtrlPanel.add(ctrlACheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        CtrlPanel.add(ctrlBCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

        // In this GUI mode the partial-disk, spare-count, stripe and replicator rows are hidden,
        // though each load still fills them.
        if(AppSettings.lvd_sata_GUI)
        {
            partialDisks.setVisible(false);
            partialDisksLabel.setVisible(false);
            numSparesLabel.setVisible(false);
            NumSpares.setVisible(false);
            driveSelectionLabel.setVisible(false);
            DriveSelection.setVisible(false);
            mirrorPointLabel.setVisible(false);
            MirrorPoint.setVisible(false);
        }

        modifyPanel.add(mainScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        modifyPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        treePanel.add(raidTreeScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));

        buttonPanel.add(Delete, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        buttonPanel.add(Modify, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // Rebuild and StopRebuild share grid cell (2, 0); the state switch in
        // DisplayCurrentRaidInformation and the form-clearing branch keep only one of them
        // visible.
        buttonPanel.add(Rebuild, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        buttonPanel.add(StopRebuild, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        con = AppSettings.con;
        StopRebuild.setVisible(false);
        Rebuild.setVisible(true);
        // Order matters: DisplayTree must assign raidTree and its selection before the first
        // DisplayCurrentRaidInformation, which returns at once while raidTree is null.
        DisplayTree();
        SetToolTips();
        update_all_fields = true;
        DisplayCurrentRaidInformation();

        setVisible(true);
        setCursor(AppLookAndFeel.normalCursor);

        // A tree-build error is shown once and recorded; if the build succeeded but an earlier
        // tree error is still recorded, the status bar is cleared instead.
        if(errorFlag)
        {
            if((last_message_shown != RAID_TREE_ERROR))
            {
                String error = res.getString("Error_retrieving");
                statusBar.setText(error);
                last_message_shown = RAID_TREE_ERROR;
                JOptionPane.showMessageDialog(this, error, res.getString("RAID_Modify"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(last_message_shown == RAID_TREE_ERROR)
        {
            statusBar.setText(" ");
            last_message_shown = NO_ERROR;
        }

        // Buttons are disabled without a normal connection or MANAGE rights;
        // DisplayCurrentRaidInformation repeats this check after each load because each successful
        // load re-enables Modify and Delete.
        if((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) || (AppSettings.CheckUserRights() != UserDescriptor.MANAGE))
        {
            Modify.setEnabled(false);
            Rebuild.setEnabled(false);
            StopRebuild.setEnabled(false);
            Delete.setEnabled(false);
        }

        //Periodic refresh that keeps the values the user is editing
        timerListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                UpdateTreeInfo(false);
            }
        };
        // Every 5000 ms the tree is refreshed and the read-only fields reloaded with
        // update_all_fields false, so values being edited are kept; RemoveListeners stops it.
        timer = new Timer(5000, timerListener);
        timer.start();
    }

    /**
     * Validates the typed name, then builds a RaidDescriptor from the form for the editable
     * settings and from the stored raidInfo row for everything else, and sends
     * RAID_MODIFY_PARAMETERS to the system in san_wwn. If no RAID was ever loaded, raidInfo is
     * null and the exception falls to the catch, which reports a failed save.
     */
    public void modifyRaid()
    {
        setCursor(AppLookAndFeel.hourglassCursor);
        Modify.setCursor(AppLookAndFeel.hourglassCursor);
        con = AppSettings.con;
        RaidDescriptor rd = new RaidDescriptor();

        try
        {
            // getRow() is 0 when the stored result set is not on a row, so there is nothing to
            // save and only the cursors are restored.
            if(raidInfo.getRow() == 0)
            {
                setCursor(AppLookAndFeel.normalCursor);
                Modify.setCursor(AppLookAndFeel.handCursor);
                return;
            }

            // Trimmed before the checks, so a name of only spaces counts as empty and the trimmed
            // text is what gets sent.
            String raid_name = RaidName.getText().trim();

            if(raid_name.equals(""))
            {
                JOptionPane.showMessageDialog(this, res.getString("Please_enter_raid_name"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
                RaidName.requestFocusInWindow();
                setCursor(AppLookAndFeel.normalCursor);
                Modify.setCursor(AppLookAndFeel.handCursor);
                return;
            }

            // Example: a 33-character name is rejected, while exactly 32 characters is accepted.
            if(raid_name.length() > 32)
            {
                JOptionPane.showMessageDialog(this, res.getString("RAID_name_cannot_exceed"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
                RaidName.requestFocusInWindow();
                setCursor(AppLookAndFeel.normalCursor);
                Modify.setCursor(AppLookAndFeel.handCursor);
                return;
            }

            // Character 34 is the double quote, so names containing either quote mark are refused
            // with their own message.
            if((raid_name.indexOf("'") != -1) || (raid_name.indexOf(34) != -1))
            {
               JOptionPane.showMessageDialog(this, res.getString("_HTML_RAID_Name"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
               RaidName.requestFocusInWindow();
               setCursor(AppLookAndFeel.normalCursor);
               Modify.setCursor(AppLookAndFeel.handCursor);
               return;
            }

            // Character 41 is the closing parenthesis; a name containing either parenthesis is
            // refused with a separate message.
            if((raid_name.indexOf("(") != -1) || (raid_name.indexOf(41) != -1))
            {
               JOptionPane.showMessageDialog(this, res.getString("_HTML_RAID_Name_brack"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
               RaidName.requestFocusInWindow();
               setCursor(AppLookAndFeel.normalCursor);
               Modify.setCursor(AppLookAndFeel.handCursor);
               return;
            }
                            
            // The query finds rows whose friendly_name equals the new name but differs from the
            // RAID's current name, so keeping the same name never matches. It binds no san_wwn, so
            // a name used by a RAID on any system in RaidTable blocks the save; for example,
            // renaming "Data" to "Logs" fails if any RAID is called "Logs".
            raidNameQuery.clearParameters();//Check the raid name is not the same as others
            raidNameQuery.setString(1, raid_name);
            raidNameQuery.setString(2, originalRaidUnique);
            
            ResultSet nameSearch = raidNameQuery.executeQuery();
            
            if(nameSearch.first())
            {
                JOptionPane.showMessageDialog(this, res.getString("raid_name_in_use"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
                setCursor(AppLookAndFeel.normalCursor);
                Modify.setCursor(AppLookAndFeel.handCursor);
                nameSearch.close();
                return;
            }
            
            nameSearch.close();

            // update_value and the other non-editable fields below come from the stored row, so
            // they reflect the last database load, not a fresh read.
            int update = raidInfo.getInt("update_value");
            rd.update = update;

            if(readAhead.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.read_ahead = true;
                rd.read_ahead_value = read_ahead_value;
            }
            else
            {
                rd.read_ahead = false;
                rd.read_ahead_value = 0;
            }

            if(CacheRead.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.read_cache = true;
            }
            else
            {
                rd.read_cache = false;
            }

            // Disabled matches neither test, so the descriptor keeps the write-back values it was
            // constructed with; Enabled_Mirroring sets both flags.
            if(CacheWrite.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.write_back = true;
                rd.write_back_mirroring = false;
            }

            if(CacheWrite.getSelectedItem().equals(res.getString("Enabled_Mirroring")))
            {
                rd.write_back_mirroring = true;
                rd.write_back = true;
            }
            
            if(diskCache.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.disk_cache = true;
            }
            else
            {
                rd.disk_cache = false;
            }

            // The level is the first digit of the label; the timeout is read only for levels above
            // 0, so level 0 always sends timeout 0. Timeout items are numeric strings from
            // populateInactivityTimeoutList, so parseInt succeeds when one is selected.
            rd.maidLevel = Integer.parseInt(((String)maidLevel.getSelectedItem()).substring(0, 1));
            rd.inactivityTimeout = 0;
            
            if(rd.maidLevel > 0)
            {
                rd.inactivityTimeout = Integer.parseInt((String)inactivityTimeout.getSelectedItem());
            }
            
            if(AutoRebuild.getSelectedItem().equals(res.getString("Disabled")))
            {
                rd.automatic_rebuild = false;
            }
            else
            {
                rd.automatic_rebuild = true;

                if(AutoRebuild.getSelectedItem().equals(res.getString("Background")))
                {
                    rd.rebuild_backoff = true;
                }
                else
                {
                    rd.rebuild_backoff = false;
                }
            }

            rd.friendly_name = raid_name;
            
            String raid_unique = raidInfo.getString("raid_unique");
            rd.raid_unique = raid_unique;
            rd.size_in_blocks = raidInfo.getLong("size_in_blocks");
            int level = raidInfo.getInt("major_class");
            rd.major_class = level;

            // mirror_point is copied only for major_class 1; other levels leave raid_mirror_hint
            // at its constructed value.
            if(level == 1) //Raid 1
            {
                int mirror = raidInfo.getInt("mirror_point");
                rd.raid_mirror_hint = mirror;
            }
            
            // dual_port holds a localized word: Even sets both hints true, Odd sets the hint with
            // odd_even false, and Any clears both; any other text leaves both untouched.
            String dualPortString = raidInfo.getString("dual_port");
            
            if(dualPortString.equals(res.getString("Any")))
            {
                rd.dual_port_hint = false;
                rd.odd_even_disks = false;
            }
            if(dualPortString.equals(res.getString("Even")))
            {
                rd.dual_port_hint = true;
                rd.odd_even_disks = true;
            }
            if(dualPortString.equals(res.getString("Odd")))
            {
                rd.dual_port_hint = true;
                rd.odd_even_disks = false;
            }

            // The remaining fields restate the stored layout, sparing and thresholds unchanged, so
            // only the controls read above can differ from what the system already has.
            boolean partialDisks = raidInfo.getBoolean("partial_disks");
            rd.raid_on_partial_disks = partialDisks;
            int profile = raidInfo.getInt("profile_code");
            rd.profile = profile;
            int numSpares = raidInfo.getInt("num_spares");
            rd.num_spares = numSpares;
            rd.global_sparing = raidInfo.getBoolean("global_sparing");

            int preffered_slot = raidInfo.getInt("preferred_slot");
            rd.preferred_slot = preffered_slot;
            int preffered_port = raidInfo.getInt("preferred_port");
            rd.preferred_port = preffered_port;
            int alternate_slot = raidInfo.getInt("alternate_slot");
            rd.alternate_slot = alternate_slot;
            int alternate_port = raidInfo.getInt("alternate_port");
            rd.alternate_port = alternate_port;
            
            // The selected icon decides the owner: A gives preferred slot 0 and alternate slot 1,
            // B the reverse. These override the slots just copied from raidInfo, while both ports
            // keep their stored values.
            if(ctrlACheckBox.getIcon().equals(ctrlAIconSelected))
            {
                rd.preferred_slot = 0;
                rd.alternate_slot = 1;
            }
            else if(ctrlBCheckBox.getIcon().equals(ctrlBIconSelected))
            {
                rd.preferred_slot = 1;
                rd.alternate_slot = 0;
            }
            else//Set to a default if there is no match
            {
                rd.preferred_slot = 0;
                rd.alternate_slot = 1;
                System.out.println("This should not happen, a controller should be selected, defaulting to controller 0 selected.");
            }

            int slowDisk = raidInfo.getInt("slow_disk_threshold");
            rd.slow_disk_threshold = slowDisk;
            int slowCmd = raidInfo.getInt("slow_cmd_threshold");
            rd.slow_cmd_threshold = slowCmd;
            int num_cols = raidInfo.getInt("num_cols");
            rd.num_cols = num_cols;
            int num_rows = raidInfo.getInt("num_rows");
            rd.num_rows = num_rows;
            int stripe_unit_size = raidInfo.getInt("stripe_unit_size");
            rd.stripe_unit_size = stripe_unit_size;
            int state = raidInfo.getInt("hl_state_code");
            rd.hl_state = state;
            int percent_rebuild = raidInfo.getInt("rebuild_progress");
            rd.rebuild_progress = percent_rebuild;
            int num_parts = raidInfo.getInt("num_parts");
            rd.num_parts = num_parts;
            // san_wwn is the system id stored by DisplayCurrentRaidInformation when it loaded
            // this RAID.
            String san_wwn = this.san_wwn;
            // The command runs through run() on this thread; UpdateTreeInfo(true) afterwards
            // reloads every field from the tables.
            RaidCommand modify = new RaidCommand(RaidCommand.RAID_MODIFY_PARAMETERS, rd, null, san_wwn);
            CommandThread modifyThread = new CommandThread(modify, true);
            modifyThread.run();
            UpdateTreeInfo(true);
            
        }
        catch(Exception e)
        {
            // Any exception, including a null raidInfo or an unparsable combo value, ends here: a
            // closed-connection message prepares the statements again, and a failure dialog is
            // shown.
            String msg = e.getMessage();
            if((msg != null) && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
            JOptionPane.showMessageDialog(this, res.getString("failed_to_save_raid_settings"), res.getString("Raid_Modify_Error"), JOptionPane.ERROR_MESSAGE);
        }

        setCursor(AppLookAndFeel.normalCursor);
        Modify.setCursor(AppLookAndFeel.handCursor);
    }

    /**
     * Sends the same modify command as modifyRaid but without the name checks, without the
     * disk-cache and power settings, and with the system id taken from the parent of the selected
     * tree node rather than the san_wwn field. It sets RaidCommand.dont_display_message_box to
     * true before running, and only SQLException is caught here.
     */
    public void modifyRebuildPriorityRaid()
    {
        setCursor(AppLookAndFeel.hourglassCursor);
        Modify.setCursor(AppLookAndFeel.handCursor);
        con = AppSettings.con;
        RaidDescriptor rd = new RaidDescriptor();

        try
        {
            if(raidInfo.getRow() == 0)
            {
                setCursor(AppLookAndFeel.normalCursor);
                Modify.setCursor(AppLookAndFeel.handCursor);
                return;
            }

            // The name is sent as typed, untrimmed and unchecked.
            String raid_name = RaidName.getText();
            int update = raidInfo.getInt("update_value");
            rd.update = update;

            if(readAhead.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.read_ahead = true;
                rd.read_ahead_value = read_ahead_value;
            }
            else
            {
                rd.read_ahead = false;
                rd.read_ahead_value = 0;
            }

            if(CacheRead.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.read_cache = true;
            }
            else
            {
                rd.read_cache = false;
            }

            if(CacheWrite.getSelectedItem().equals(res.getString("Enabled")))
            {
                rd.write_back = true;
                rd.write_back_mirroring = false;
            }
            else if(CacheWrite.getSelectedItem().equals(res.getString("Enabled_Mirroring")))
            {
                rd.write_back_mirroring = true;
                rd.write_back = true;
            }

            if(AutoRebuild.getSelectedItem().equals(res.getString("Disabled")))
            {
                rd.automatic_rebuild = false;
            }
            else
            {
                rd.automatic_rebuild = true;

                if(AutoRebuild.getSelectedItem().equals(res.getString("Background")))
                {
                    rd.rebuild_backoff = true;
                }
                else
                {
                    rd.rebuild_backoff = false;
                }
            }

            rd.friendly_name = raid_name;
            String raid_unique = raidInfo.getString("raid_unique");
            rd.raid_unique = raid_unique;
            rd.size_in_blocks = raidInfo.getLong("size_in_blocks");
            int level = raidInfo.getInt("major_class");
            rd.major_class = level;

            if(level == 1) //Raid 1
            {
                int mirror = raidInfo.getInt("mirror_point");
                rd.raid_mirror_hint = mirror;
            }

            String dualPortString = raidInfo.getString("dual_port");

            if(dualPortString.equals(res.getString("Any")))
            {
                rd.dual_port_hint = false;
                rd.odd_even_disks = false;
            }
            if(dualPortString.equals(res.getString("Even")))
            {
                rd.dual_port_hint = true;
                rd.odd_even_disks = true;
            }
            if(dualPortString.equals(res.getString("Odd")))
            {
                rd.dual_port_hint = true;
                rd.odd_even_disks = false;
            }

            boolean partialDisks = raidInfo.getBoolean("partial_disks");
            rd.raid_on_partial_disks = partialDisks;
            int profile = raidInfo.getInt("profile_code");
            rd.profile = profile;
            int numSpares = raidInfo.getInt("num_spares");
            rd.num_spares = numSpares;
            rd.global_sparing = raidInfo.getBoolean("global_sparing");

            int preffered_slot = raidInfo.getInt("preferred_slot");
            rd.preferred_slot = preffered_slot;
            int preffered_port = raidInfo.getInt("preferred_port");
            rd.preferred_port = preffered_port;
            int alternate_slot = raidInfo.getInt("alternate_slot");
            rd.alternate_slot = alternate_slot;
            int alternate_port = raidInfo.getInt("alternate_port");
            rd.alternate_port = alternate_port;
            int slowDisk = raidInfo.getInt("slow_disk_threshold");
            rd.slow_disk_threshold = slowDisk;
            int slowCmd = raidInfo.getInt("slow_cmd_threshold");
            rd.slow_cmd_threshold = slowCmd;
            int num_cols = raidInfo.getInt("num_cols");
            rd.num_cols = num_cols;
            int num_rows = raidInfo.getInt("num_rows");
            rd.num_rows = num_rows;
            int stripe_unit_size = raidInfo.getInt("stripe_unit_size");
            rd.stripe_unit_size = stripe_unit_size;
            int state = raidInfo.getInt("hl_state_code");
            rd.hl_state = state;
            int percent_rebuild = raidInfo.getInt("rebuild_progress");
            rd.rebuild_progress = percent_rebuild;
            int num_parts = raidInfo.getInt("num_parts");
            rd.num_parts = num_parts;
            // The parent of the selected node is taken as the system; this gives a system id only
            // when a RAID node is selected, since an LV node's parent is a RAID and a system
            // node's parent is an IP node.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
            String san_wwn = "";

            node = (DefaultMutableTreeNode)node.getParent();

            TreeObject to = (TreeObject)node.getUserObject();
            san_wwn = to.unique_id;
            RaidCommand modify = new RaidCommand(RaidCommand.RAID_MODIFY_PARAMETERS, rd, null, san_wwn);
            // Static flag on RaidCommand; this class sets it here and never clears it.
            RaidCommand.dont_display_message_box = true;
            CommandThread modifyThread = new CommandThread(modify, true);
            modifyThread.run();
            UpdateTreeInfo(true);
        }
        catch(SQLException e)
        {
            String msg = e.getMessage();
            if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
        }

        setCursor(AppLookAndFeel.normalCursor);
        Modify.setCursor(AppLookAndFeel.handCursor);
    }

    /**
     * Refreshes or rebuilds the tree, then reloads the form; update_fields picks a full reload
     * (after a command) or a read-only refresh (timer).
     */
    void UpdateTreeInfo(boolean update_fields) {
        // Raised so selection events fired while nodes change return early from
        // DisplayCurrentRaidInformation; it is lowered before the explicit reload below.
        updating_tree = true;

        if (raidTree != null) {
            // The refresh call depends on the GUI mode, matching the two tree shapes DisplayTree
            // builds.
            if (AppSettings.lvd_sata_GUI) {
                raidTree.UpdateTreeNoSystem();
            } else {
                raidTree.UpdateTreeVisibleIP();
            }
        } else {
            // With no tree yet, a full build is retried; if raidTree is still null afterwards, the
            // load below returns at once.
            DisplayTree();
        }

        updating_tree = false;
        update_all_fields = update_fields;
        DisplayCurrentRaidInformation();
    }

    /**
     * Resolves the selected node to a RAID id and system id, queries RaidTable for that pair and
     * fills the form. On each successful load the read-only labels and button states are
     * refreshed, and the editable controls only when update_all_fields is true. An empty id or a
     * missing row clears the form and disables Modify, Rebuild and Delete.
     */
    public void DisplayCurrentRaidInformation() {

        // Local variable that hides the field of the same name, which DisplayTree uses.
        String display_label;

        if (raidTree == null) {
            return;
        }

        if(updating_tree)
        {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();
        con = AppSettings.con;

        // A root selection is redirected to its first child, which is then resolved by its type
        // below; a root without children means there is nothing to show.
        if (node == null) {
            return;

        } else if ((node == root) || node.toString().equals(res.getString("Available_Systems"))) {

            if (node.getChildCount() > 0) {

                node = (DefaultMutableTreeNode) node.getFirstChild();

            } else {

                return;
            }
        }

        if (node == raidTree.noneNode) {
            return;
        }

        display_label = "";
        TreeObject to = (TreeObject) node.getUserObject();

        // Each node type resolves to a RAID id (display_label) and a system id (san_wwn): a system
        // gives its first RAID, an IP node its first system and that system's first RAID, an LV
        // node its parent RAID and that RAID's system. Example: selecting LV "vol1" under RAID R2
        // under system S loads R2 on S; any other type leaves display_label empty, which clears
        // the form.
        switch (to.unique_type) {

            case FriendlyName.SAN_UNIQUE:
                {

                    // A system without RAIDs yields an empty id, so the form is cleared while
                    // san_wwn still records this system.
                    if (node.getChildCount() > 0) {
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                        to = (TreeObject) node.getUserObject();
                        display_label = to.unique_id;
                        node = (DefaultMutableTreeNode) node.getParent();

                    } else {
                        display_label = "";
                    }

                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    break;
                }

            // A RAID node supplies its own id, and its parent node supplies the system id.
            case FriendlyName.RAID_UNIQUE:
                to = (TreeObject) node.getUserObject();
                display_label = to.unique_id;
                node = (DefaultMutableTreeNode) node.getParent();
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                break;

            // IP nodes hold systems, which hold RAIDs; if the first system has no RAIDs the form
            // is cleared even when a later system has some.
            case FriendlyName.IP_UNIQUE:

                to = (TreeObject) node.getUserObject();

                if (node.getChildCount() > 0) {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;

                    if (node.getChildCount() > 0) {
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                        to = (TreeObject) node.getUserObject();
                        display_label = to.unique_id;
                    } else {
                        display_label = "";
                    }
                } else {
                    display_label = "";
                }

                break;

            case FriendlyName.LV_UNIQUE:
                node = (DefaultMutableTreeNode) node.getParent();
                to = (TreeObject) node.getUserObject();
                display_label = to.unique_id;
                node = (DefaultMutableTreeNode) node.getParent();
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                break;
        }

        if(prev_raid_id.equals(""))
        {
            prev_raid_id = display_label;
        }

        // An empty id means there is no RAID under the selection: the controls are blanked, the
        // owner icons removed and the action buttons disabled.
        if (display_label.equals("")) {
            RaidName.setText(" ");
            RaidProfile.setText(" ");
            RaidLevel.setText(" ");
            RaidId.setText(" ");
            CacheRead.setSelectedItem(res.getString("Disabled"));
            CacheWrite.setSelectedIndex(0);
            AutoRebuild.setSelectedItem(res.getString("Disabled"));
            NumSpares.setText(" ");
            DriveSelection.setText(" ");
            MirrorPoint.setText(" ");
            RaidState.setText(" ");
            RaidProgress.setValue(0);
            RaidProgress.setVisible(false);
            StopRebuild.setVisible(false);
            Rebuild.setVisible(true);
            Modify.setEnabled(false);
            Rebuild.setEnabled(false);
            Delete.setEnabled(false);
            ctrlACheckBox.setSelectedIcon(null);
            ctrlBCheckBox.setSelectedIcon(null);
            ctrlACheckBox.setIcon(null);
            ctrlBCheckBox.setIcon(null);
            return;
        }

        try
        {
            // Both parameters are bound because a RAID id is looked up within one system.
            raidQuery.clearParameters();
            raidQuery.setString(1, display_label);
            raidQuery.setString(2, san_wwn);

            raidInfo = raidQuery.executeQuery();
            // first() positions the cursor; getRow() is then 0 when the query found nothing, which
            // is handled as a failure.
            raidInfo.first();
            
            if(raidInfo.getRow() <= 0)
            {
                throw new SQLException();//Shift to the catch, which clears the form
            }

            // The current friendly name is kept for the duplicate-name check in modifyRaid; the
            // name field is overwritten only on a full reload, so a name being typed survives
            // timer ticks.
            originalRaidUnique = raidInfo.getString("friendly_name");

            if(update_all_fields)
            {
                RaidName.setText(originalRaidUnique);
            }

            // The profile name comes from RaidProfile for the same code and system; without a
            // match the row's own profile_string is shown.
            int profile_code = raidInfo.getInt("profile_code");
            raidProfQuery.clearParameters();
            raidProfQuery.setInt(1, profile_code);
            raidProfQuery.setString(2, san_wwn);

            ResultSet profRs = raidProfQuery.executeQuery();

            if(profRs.first())
            {
                RaidProfile.setText(profRs.getString("friendly_name"));
            }
            else
            {
                RaidProfile.setText(raidInfo.getString("profile_string"));
            }

            profRs.close();

            // Profile codes 9 and 10 display RAID level 3 instead of the stored major_class.
            if((profile_code == 9) || (profile_code == 10))
            {
                RaidLevel.setText("3");
            }
            else
            {
                RaidLevel.setText(raidInfo.getString("major_class"));
            }

            RaidId.setText(raidInfo.getString("raid_unique"));
            
            // Editable controls below are set only on a full reload, and setSelectedItem must
            // match the localized labels exactly for a choice to change.
            if(update_all_fields)
            {
                if(raidInfo.getBoolean("cache_read_ahead"))
                {
                    readAhead.setSelectedItem(res.getString("Enabled"));
                }
                else
                {
                    readAhead.setSelectedItem(res.getString("Disabled"));
                }
                
                read_ahead_value = raidInfo.getInt("read_ahead_value");

                if(raidInfo.getBoolean("read_cache"))
                {
                    CacheRead.setSelectedItem(res.getString("Enabled"));
                }
                else
                {
                    CacheRead.setSelectedItem(res.getString("Disabled"));
                }

                if(raidInfo.getBoolean("disk_cache"))
                {
                    diskCache.setSelectedItem(res.getString("Enabled"));
                }
                else
                {
                    diskCache.setSelectedItem(res.getString("Disabled"));
                }

                // Stored levels 0 to 3 map to the option labels in the same order; any other value
                // leaves display_value empty, which matches no item.
                String maid_level = String.valueOf(raidInfo.getInt("maid_level"));
                String display_value = "";

                if(maid_level.equals("0"))
                {
                    display_value = res.getString("no_power_mgmt");
                }

                if(maid_level.equals("1"))
                {
                    display_value = res.getString("idle_disk_after_timeout");
                }

                if(maid_level.equals("2"))
                {
                    display_value = res.getString("low_speed_after_timeout");
                }

                if(maid_level.equals("3"))
                {
                    display_value = res.getString("standby_after_timeout");
                }

                // Selecting the level fires maidLevelComboListener, which fills the timeout list
                // for that level before the stored timeout is selected. Example: level 2 with
                // timeout 30 fills 10 to 60 and then selects "30".
                maidLevel.setSelectedItem(display_value);

                inactivityTimeout.setSelectedItem(String.valueOf(raidInfo.getInt("inactivity_timeout")));
            }

            // Write-back with mirroring selects Enabled_Mirroring, which exists only when jbInit
            // added it; otherwise that text matches no entry.
            boolean writeBack = raidInfo.getBoolean("cache_write_back");
            boolean writeMirroring = raidInfo.getBoolean("cache_write_back_mirroring");
            
            if(update_all_fields)
            {
                if(writeBack)
                {
                    if(writeMirroring)
                    {
                        CacheWrite.setSelectedItem(res.getString("Enabled_Mirroring"));
                    }
                    else
                    {
                        CacheWrite.setSelectedItem(res.getString("Enabled"));
                    }
                }
                else
                {
                    CacheWrite.setSelectedItem(res.getString("Disabled"));
                }
            }//End update all
            
            if(update_all_fields)
            {
                if(raidInfo.getBoolean("auto_rebuild"))
                {
                    if(raidInfo.getBoolean("rebuild_backoff"))
                    {
                        AutoRebuild.setSelectedItem(res.getString("Background"));
                    }
                    else
                    {
                        AutoRebuild.setSelectedItem(res.getString("ASAP"));
                    }
                }
                else
                {
                    AutoRebuild.setSelectedItem(res.getString("Disabled"));
                }
            }   

            // The owner box is set and the listener is called directly with a built SELECTED
            // event, because setSelected fires no item event when the box is already selected and
            // the icons must still be swapped.
            if(update_all_fields)
            {
                if(raidInfo.getInt("preferred_slot") == 1)
                {
                    ctrlBCheckBox.setSelected(true);
                    ctrlListener.itemStateChanged(new ItemEvent(ctrlBCheckBox, ItemEvent.ITEM_STATE_CHANGED, ctrlBCheckBox, ItemEvent.SELECTED));
                }
                else
                {
                    ctrlACheckBox.setSelected(true);
                    ctrlListener.itemStateChanged(new ItemEvent(ctrlACheckBox, ItemEvent.ITEM_STATE_CHANGED, ctrlACheckBox, ItemEvent.SELECTED));
                }
            }

            // Any dedicated spare count above 0 shows Local; otherwise global_sparing chooses
            // between Global and None.
            NumSpares.setText(raidInfo.getString("num_spares"));

            if(raidInfo.getInt("num_spares") > 0)
            {
                sparingStrategy.setText(res.getString("Local"));
            }
            else
            {
                if(raidInfo.getBoolean("global_sparing"))
                {
                    sparingStrategy.setText(res.getString("Global"));
                }
                else
                {
                    sparingStrategy.setText(res.getString("None"));
                }
            }
            
            // These labels, the state and the progress value are refreshed on every load, timer
            // ticks included.
            DriveSelection.setText(raidInfo.getString("dual_port"));
            MirrorPoint.setText(raidInfo.getString("mirror_point"));
            RaidState.setText(raidInfo.getString("hl_state_name"));
            RaidProgress.setValue(raidInfo.getInt("rebuild_progress"));
            int state = raidInfo.getInt("hl_state_code");

            // The state decides the progress bar and which of Rebuild and StopRebuild shows:
            // degraded enables Rebuild; rebuilding, initializing and verify show the bar and a
            // StopRebuild worded for that operation; expanding shows the bar with no stop; dead
            // and other states hide the bar. The rights checks below may still disable what this
            // enables.
            switch (state) {
                case RaidDescriptor.DEGRADED:

                    // Painting the bar and its label in the panel colour and hiding the bar leaves
                    // the row blank instead of showing a stale percentage.
                    RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBorderPainted(false);
                    RaidProgress.setVisible(false);
                    progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
                    Rebuild.setEnabled(true);
                    Rebuild.setVisible(true);
                    StopRebuild.setText(res.getString("Stop_Rebuild"));
                    StopRebuild.setVisible(false);
                    StopRebuild.setEnabled(false);
                    break;

                case RaidDescriptor.DEAD:

                    RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBorderPainted(false);
                    RaidProgress.setVisible(false);
                    progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(true);
                    StopRebuild.setText(res.getString("Stop_Rebuild"));
                    StopRebuild.setEnabled(false);
                    StopRebuild.setVisible(false);
                    break;

                case RaidDescriptor.REBUILDING:

                    StopRebuild.setText(res.getString("Stop_Rebuild"));
                    RaidProgress.setForeground(barForeground);
                    RaidProgress.setBackground(barBackground);
                    RaidProgress.setBorderPainted(true);
                    RaidProgress.setVisible(true);
                    progressLabel.setForeground(Color.black);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(false);
                    StopRebuild.setEnabled(true);
                    StopRebuild.setVisible(true);
                    break;

                case RaidDescriptor.INITIALIZING:

                    StopRebuild.setText(res.getString("Stop_Initialization"));
                    RaidProgress.setForeground(barForeground);
                    RaidProgress.setBackground(barBackground);
                    RaidProgress.setBorderPainted(true);
                    RaidProgress.setVisible(true);
                    progressLabel.setForeground(Color.black);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(false);
                    StopRebuild.setEnabled(true);
                    StopRebuild.setVisible(true);
                    break;

                case RaidDescriptor.VERIFY:

                    StopRebuild.setText(res.getString("Stop_Verify"));
                    RaidProgress.setForeground(barForeground);
                    RaidProgress.setBackground(barBackground);
                    RaidProgress.setBorderPainted(true);
                    RaidProgress.setVisible(true);
                    progressLabel.setForeground(Color.black);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(false);
                    StopRebuild.setEnabled(true);
                    StopRebuild.setVisible(true);
                    break;

                // Expansion shows progress but offers no stop action; Rebuild stays visible though
                // disabled.
                case RaidDescriptor.EXPANDING:

                    RaidProgress.setForeground(barForeground);
                    RaidProgress.setBackground(barBackground);
                    RaidProgress.setBorderPainted(true);
                    RaidProgress.setVisible(true);
                    progressLabel.setForeground(Color.black);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(true);
                    StopRebuild.setEnabled(false);
                    StopRebuild.setVisible(false);
                    break;

                default:

                    RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
                    RaidProgress.setBorderPainted(false);
                    RaidProgress.setVisible(false);
                    progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
                    Rebuild.setEnabled(false);
                    Rebuild.setVisible(true);
                    StopRebuild.setText(res.getString("Stop_Rebuild"));
                    StopRebuild.setEnabled(false);
                    StopRebuild.setVisible(false);
                    break;
            }

            boolean partial_disks = raidInfo.getBoolean("partial_disks");
            
            if(partial_disks)
            {
                partialDisks.setText(res.getString("Multi_RAID_Disks"));
            }
            else
            {
                partialDisks.setText(res.getString("Single_RAID_Disks"));
            }

            // The block count is converted by Convert.ConvertSizeInBlocksToGB and shown as a whole
            // number.
            long rawCapacity = raidInfo.getLong("size_in_blocks");
            int capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
            RaidSize.setText("" + capacity);

            // A successful load clears a recorded RAID_INFO_ERROR from the status bar so the next
            // failure can show its dialog again.
            if(last_message_shown == RAID_INFO_ERROR)
            {
                last_message_shown = NO_ERROR;
                statusBar.setText(" ");
            }
            // Enabled for any loaded RAID and then narrowed by the checks below, which must run
            // after these lines.
            Modify.setEnabled(true);
            Delete.setEnabled(true);
            
            if((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) || (AppSettings.CheckUserRights() != UserDescriptor.MANAGE))
            {
                Modify.setEnabled(false);
                Rebuild.setEnabled(false);
                StopRebuild.setEnabled(false);
                Delete.setEnabled(false);
            }
            
            try
            {
                // A connection that is not read-write disables Modify, Delete and Rebuild but
                // leaves StopRebuild as the state switch set it.
                if(!MainApp.readWriteConnection())
                {
                    Modify.setEnabled(false);
                    Delete.setEnabled(false);
                    Rebuild.setEnabled(false);
                }
            }
            catch(Exception ex)
            {
                String msg = ex.getMessage();
                if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                {
                    PrepStmts();
                }
                Convert.DisplayStackTrace(ex);
            }
        }//End try
        catch(SQLException sqlException)
        {
            // Any SQL failure, including the empty result above, clears the form and disables the
            // main buttons; the dialog appears only on the first failure in a row.
            String msg = sqlException.getMessage();
            if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(sqlException);
            RaidName.setText(" ");
            RaidProfile.setText(" ");
            RaidLevel.setText(" ");
            RaidId.setText(" ");
            CacheRead.setSelectedItem(res.getString("Disabled"));
            CacheWrite.setSelectedIndex(0);
            AutoRebuild.setSelectedItem(res.getString("Disabled"));
            NumSpares.setText(" ");
            DriveSelection.setText(" ");
            MirrorPoint.setText(" ");
            RaidState.setText(" ");
            RaidProgress.setValue(0);
            RaidProgress.setVisible(false);
            Modify.setEnabled(false);
            Rebuild.setEnabled(false);
            Delete.setEnabled(false);

            if(last_message_shown != RAID_INFO_ERROR)
            {
                last_message_shown = RAID_INFO_ERROR;
                String error = res.getString("Error_retrieving_RAID");
                statusBar.setText(error);
                JOptionPane.showMessageDialog(this, error, res.getString("RAID_Modify"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Tears the frame down: the timer is stopped first so no refresh runs against closing
     * statements, then the listeners are detached, the tree selection path saved, each prepared
     * statement closed and the content pane emptied.
     */
    public void RemoveListeners(){
        super.RemoveListeners();

        if(timer != null)
        {
            timer.stop();
            timer.removeActionListener(timerListener);
            timerListener = null;
        }

        helpButton.removeActionListener(helpListener);
        helpListener = null;
        Modify.removeActionListener(modifyListener);
        // The button is also removed as a mouse listener of itself.
        Modify.removeMouseListener(Modify);
        modifyListener = null;
        
        Delete.removeActionListener(deleteListener);
        Delete.removeMouseListener(Delete);
        deleteListener = null;
        Rebuild.removeActionListener(rebuildListener);
        Rebuild.removeMouseListener(Rebuild);
        rebuildListener = null;
        StopRebuild.removeActionListener(stoprebuildListener);
        StopRebuild.removeMouseListener(StopRebuild);
        stoprebuildListener = null;

        maidLevel.removeActionListener(maidLevelComboListener);
        maidLevelComboListener = null;

        if(raidTree != null){
            // The selection path is saved before the selection listener is removed.
            raidTree.saveSelectionPath();
            raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
            raidTreeSelectionListener = null;
            raidTree.RemoveListeners();
        }

        // One try covers all the closes, so the first close that throws skips the statements after
        // it.
        try{
            if(lvQuery != null){
                lvQuery.close();
            }
            if(DiskRaidQuery != null){
                DiskRaidQuery.close();
            }
            if(RaidNameQuery1 != null){
                RaidNameQuery1.close();
            }
            if(diskBayQuery != null){
                diskBayQuery.close();
            }
            if(PartFillQuery != null){
                PartFillQuery.close();
            }
            if(diskBayEnclUnQuery != null){
                diskBayEnclUnQuery.close();
            }
            if(diskCountQuery != null){
                diskCountQuery.close();
            }
            if(enclQuery != null){
                enclQuery.close();
            }
            if(ipAddQuery != null){
                ipAddQuery.close();
            }
            if(conQuery != null){
                conQuery.close();
            }
            if(friendlyNameQuery != null){
                friendlyNameQuery.close();
            }
            if(partQuery != null){
                partQuery.close();
            }
            if(diskSpareQuery != null){
                diskSpareQuery.close();
            }
            if(sanQuery != null){
                sanQuery.close();
            }

            if(systemQuery != null){
                systemQuery.close();
            }
            if(raidTreeQuery != null){
                raidTreeQuery.close();
            }
            if(raidNameQuery != null){
                raidNameQuery.close();
            }
            if(raidQuery != null){
                raidQuery.close();
            }
            if(raidProfQuery != null){
                raidProfQuery.close();
            }
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

        contentPane.removeAll();
    }

    /**
     * Makes the two owner checkboxes act as a pair through their icons: the box that produced the
     * event gets the selected image and the other the plain one. It ignores whether the event is a
     * select or a deselect, so clicking the box that already owns keeps it as owner.
     */
    class CtrlCheckBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            if(e.getSource().equals(ctrlBCheckBox))
            {
                ctrlACheckBox.setIcon(ctrlAIconNotSelected);
                ctrlACheckBox.setSelectedIcon(ctrlAIconNotSelected);
                ctrlACheckBox.repaint();
                ctrlBCheckBox.setIcon(ctrlBIconSelected);
                ctrlBCheckBox.setSelectedIcon(ctrlBIconSelected);
                ctrlBCheckBox.repaint();
            }
            else if(e.getSource().equals(ctrlACheckBox))
            {
                ctrlBCheckBox.setIcon(ctrlBIconNotSelected);
                ctrlBCheckBox.setSelectedIcon(ctrlBIconNotSelected);
                ctrlBCheckBox.repaint();
                ctrlACheckBox.setIcon(ctrlAIconSelected);
                ctrlACheckBox.setSelectedIcon(ctrlAIconSelected);
                ctrlACheckBox.repaint();
            }
            else
            {
                System.out.println("There is something wrong, invalid selection from RAID owner");
            }
        }
    }

    /**
     * Builds the RaidTree. Normally the root holds one node per IP address, each holding the
     * licensed systems at that address, their RAIDs not marked hidden, and each RAID's logical
     * volumes; in lvd_sata_GUI mode the root is the single selected system. The path to the first
     * RAID is selected, the selection listener attached, and a MainApp.NameTreePath, when set,
     * replaces that selection.
     */
    void DisplayTree(){
        try{

            if(AppSettings.lvd_sata_GUI != true){
                raidTree =  new RaidTree(root);
                TreePath tp = new TreePath(root);

                // ipResults is moved to its last row so getRow() gives the count, then rewound
                // with beforeFirst for the loop below; this needs the scroll-insensitive type set
                // in PrepStmts.
                ResultSet ipResults = ipAddQuery.executeQuery();
                int k = 0;
                ipResults.last();

                // With no IP addresses the tree is recreated around the placeholder node.
                if(ipResults.getRow() == 0){
                    raidTree = new RaidTree(noneNode);
                    tp = tp.pathByAddingChild(noneNode);
                }

                ipResults.beforeFirst();

                while(ipResults.next()){
                    String ipAddress = ipResults.getString("ip_address");
                    TreeObject to = null;
                    ip = new DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
                    root.add(ip);

                    // The counters k (address), i (system) and j (RAID) are all 0 only along the
                    // first branch, so tp grows from root to the first address, first system and
                    // first RAID.
                    if(k == 0){
                        tp = tp.pathByAddingChild(ip);
                    }

                    try{
                        systemQuery.clearParameters();
                        systemQuery.setString(1, ipAddress);

                        ResultSet results = systemQuery.executeQuery();
                        int i = 0;

                        while(results.next()){
                            int system_id = results.getInt("system_id");
                            String sanWWN = results.getString("san_wwn");

                            try{
                                if(friendlyNameQuery == null)
                                {
                                    PrepStmts();
                                }

                                friendlyNameQuery.clearParameters();
                                friendlyNameQuery.setString(1, sanWWN);
                                friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                friendlyNameQuery.setString(3, sanWWN);

                                ResultSet friendRs = friendlyNameQuery.executeQuery();
                                String display_text = "";

                                // The stored friendly name for the system if there is one,
                                // otherwise "System" plus the numeric id, such as "System 2".
                                if(friendRs.first()){
                                    display_text = friendRs.getString("name").trim();
                                }
                                else{
                                    display_text = res.getString("System") + " " + system_id;
                                }

                                friendRs.close();

                                to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);

                                // A system failing the licence check is skipped with continue,
                                // which also skips the i++ below, so the next licensed system at
                                // the first address still counts as first and joins the selection
                                // path.
                                if(!MainApp.checkSystemLicencing(system_id, 3, sanWWN)){
                                    continue;
                                }

                                system = new DefaultMutableTreeNode(to);

                                if(i == 0 && k == 0){
                                    tp = tp.pathByAddingChild(system);
                                }

                                if(AppSettings.lvd_sata_GUI != true){
                                    ip.add(system);
                                }else{
                                    root.add(system);
                                }

                                // Only RaidTable rows with hidden = 'false' become RAID nodes,
                                // ordered by raid_unique.
                                raidTreeQuery.clearParameters();
                                raidTreeQuery.setString(1, sanWWN);

                                ResultSet raidResults = raidTreeQuery.executeQuery();
                                int j = 0;
                                while(raidResults.next()){
                                    display_label = "";

                                    String friendly_name = raidResults.getString("friendly_name");
                                    String raid_display = raidResults.getString("display_label");
                                    String raid_unique = raidResults.getString("raid_unique");

                                    // When display_label equals the RAID id, the label is built as
                                    // name plus id, so "Data" with "R5" gives "Data (R5)";
                                    // otherwise the stored display_label is used as it is.
                                    if(raid_display.equals(raid_unique))
                                        display_label = friendly_name + " (" + raid_unique + ")";
                                    else display_label = raid_display;

                                    to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                                    raid = new DefaultMutableTreeNode(to);

                                    if(j == 0 && i == 0 && k ==0)   tp = tp.pathByAddingChild(raid);
                                    system.add(raid);

                                    // Null here means PrepStmts did not get this far, so it is
                                    // called again before use.
                                    if(lvQuery == null)
                                    {
                                        PrepStmts();
                                    }

                                    lvQuery.clearParameters();
                                    lvQuery.setString(1, raid_unique);

                                    ResultSet lvRs = lvQuery.executeQuery();
                                    int m = 0;
                                    while(lvRs.next()){
                                        String lv_name = lvRs.getString("friendly_name");
                                        String lv_unique = lvRs.getString("lv_unique");
                                        to = new TreeObject(lv_unique, lv_name, FriendlyName.LV_UNIQUE);

                                        lv = new DefaultMutableTreeNode(to);
                                        raid.add(lv);

                                        m++;
                                    }
                                    lvRs.close();
                                    j++;
                                }
                                raidResults.close();
                            }
                            catch(Exception e){
                                // An error for one system is recorded and the loop goes on with
                                // the next system.
                                errorFlag = true;
                                String msg = e.getMessage();
                                if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                                {
                                    PrepStmts();
                                }
                                Convert.DisplayStackTrace(e);
                            }
                            i++;
                        }
                        results.close();
                    }
                    catch(Exception e){
                        String msg = e.getMessage();
                        if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                        {
                            PrepStmts();
                        }
                        errorFlag = true;
                        Convert.DisplayStackTrace(e);
                    }
                    k++;
                }
                ipResults.close();
                // The selection is set before the listener is attached at the end, so it triggers
                // no load.
                raidTree.setSelectionPath(tp);
            }
            else{
                // In this mode the tree root is the system chosen in MainApp, looked up by its
                // san_wwn; i and k stay 0, so the first-RAID test below depends only on j.
                TreePath tp = null;
                int i = 0;
                int k = 0;

                if(sanQuery == null)
                {
                    PrepStmts();
                }

                sanQuery.clearParameters();
                sanQuery.setString(1, MainApp.getSelectedSystem());

                ResultSet rs = sanQuery.executeQuery();

                // No matching system leaves raidTree as it was, possibly null, and the null checks
                // below then skip the rest.
                if(rs.first()){

                    int system_id = rs.getInt("system_id");
                    String ipAddress = rs.getString("ip_address");
                    String sanWWN = rs.getString("san_wwn");

                    try{

                        if(friendlyNameQuery == null)
                        {
                            PrepStmts();
                        }

                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);

                        ResultSet friendRs = friendlyNameQuery.executeQuery();
                        String display_text = "";

                        if(friendRs.first()){
                            display_text = friendRs.getString("name").trim();
                        }
                        else{
                            display_text = res.getString("System") + " " + system_id;
                        }

                        friendRs.close();

                        TreeObject to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);

                        system = new DefaultMutableTreeNode(to);
                        // The tree is created with the system as root and tp starts at that node,
                        // so the first RAID becomes the initial selection.
                        raidTree = new RaidTree(system);

                        if(i == 0 && k == 0){

                            if(tp == null){
                                tp = new TreePath(system);

                            }else{
                                tp = tp.pathByAddingChild(system);
                            }
                        }

                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1, sanWWN);

                        ResultSet raidResults = raidTreeQuery.executeQuery();
			int j = 0;
                        while(raidResults.next()){
                            display_label = "";

                            String friendly_name = raidResults.getString("friendly_name");
                            String raid_display = raidResults.getString("display_label");
                            String raid_unique = raidResults.getString("raid_unique");

                            if(raid_display.equals(raid_unique))
                                display_label = friendly_name + " (" + raid_unique + ")";
                            else display_label = raid_display;

                            to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                            raid = new DefaultMutableTreeNode(to);

                            if(j == 0 && i == 0 && k ==0)   tp = tp.pathByAddingChild(raid);
                            system.add(raid);

                            if(lvQuery == null)
                            {
                                PrepStmts();
                            }

                            lvQuery.clearParameters();
                            lvQuery.setString(1, raid_unique);

                            ResultSet lvRs = lvQuery.executeQuery();
                            int m = 0;
                            while(lvRs.next()){
                                String lv_name = lvRs.getString("friendly_name");
                                String lv_unique = lvRs.getString("lv_unique");
                                to = new TreeObject(lv_unique, lv_name, FriendlyName.LV_UNIQUE);

                                lv = new DefaultMutableTreeNode(to);
                                raid.add(lv);

                                m++;
                            }
                            lvRs.close();
                            j++;
                        }
                        raidResults.close();
                    }
                    catch(Exception e){
                        errorFlag = true;
                        String msg = e.getMessage();
                        if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                        {
                            PrepStmts();
                        }
                        Convert.DisplayStackTrace(e);
                    }
                    i++;
                }

                rs.close();

                if(raidTree != null)
                {
                    raidTree.setSelectionPath(tp);
                }
            }

            // The listener is attached only now, after the initial path is set, and the tree goes
            // into a viewport 235 pixels wide.
            if(raidTree != null)
            {
                raidTree.addTreeSelectionListener(raidTreeSelectionListener);
                Dimension scrollDimension = new Dimension(235, -1);
                raidTreeScrollPane.getViewport().setSize(scrollDimension);
                raidTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
                raidTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
                raidTreeScrollPane.getViewport().add(raidTree, null);

                // A MainApp.NameTreePath match becomes the selection; an LV match is replaced by
                // its parent RAID's path, since the form edits RAIDs. This selection fires the
                // listener, which is already attached.
                if(MainApp.NameTreePath != null)//Expands the tree to a given name, and highlights it.
                {
                    TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);

                    if(tempTp != null)
                    {
                        DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)tempTp.getLastPathComponent();
                        TreeObject to = (TreeObject)tempNode.getUserObject();

                        if(to.unique_type == FriendlyName.LV_UNIQUE)
                        {
                              tempTp = tempTp.getParentPath();
                        }

                        raidTree.setSelectionPath(tempTp);
                    }
                }
            }
        }
        catch(Exception e){
            String msg = e.getMessage();
            if((msg != null)&&(msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
            errorFlag = true;
        }
    }

    /**
     * Tooltips are set only when AppSettings.enable_tooltips is true; an exception from a lookup
     * is caught and logged, leaving in place the tips set before it.
     */
    public void SetToolTips(){
        try
        {
            if(AppSettings.enable_tooltips == false)
            {
                return;
            }

            nameLabel.setToolTipText(resTT.getString("raid_name_tt"));
            RaidName.setToolTipText(resTT.getString("raid_name_tt"));
            profileLabel.setToolTipText(resTT.getString("raid_profile_tt"));
            RaidProfile.setToolTipText(resTT.getString("raid_profile_tt"));
            levelLabel.setToolTipText(resTT.getString("raid_level_tt"));
            RaidLevel.setToolTipText(resTT.getString("raid_level_tt"));
            idLabel.setToolTipText(resTT.getString("raid_serial_number_tt"));
            RaidId.setToolTipText(resTT.getString("raid_serial_number_tt"));
            CacheWriteLabel.setToolTipText(resTT.getString("write_cache_tt"));
            CacheWrite.setToolTipText(resTT.getString("write_cache_tt"));
            CacheReadLabel.setToolTipText(resTT.getString("read_cache_tt"));
            CacheRead.setToolTipText(resTT.getString("read_cache_tt"));
            readAheadLabel.setToolTipText(resTT.getString("read_ahead_tt"));
            readAhead.setToolTipText(resTT.getString("read_ahead_tt"));
            maidLevelLabel.setToolTipText(resTT.getString("maid_level_tt"));
            maidLevel.setToolTipText(resTT.getString("maid_level_tt"));
            inactivityTimeoutLabel.setToolTipText(resTT.getString("inactivity_timeout_tt"));
            inactivityTimeout.setToolTipText(resTT.getString("inactivity_timeout_tt"));
            AutoRebuildLabel.setToolTipText(resTT.getString("auto_rebuild_tt"));
            AutoRebuild.setToolTipText(resTT.getString("auto_rebuild_tt"));
            sparingStrategyLabel.setToolTipText(resTT.getString("sparing_strategy_tt"));
            sparingStrategy.setToolTipText(resTT.getString("sparing_strategy_tt"));
            rebuildLabel.setToolTipText(resTT.getString("rebuild_verify_priority_tt"));
            rebuildPriority.setToolTipText(resTT.getString("rebuild_verify_priority_tt"));
            sizeLabel.setToolTipText(resTT.getString("raid_size_tt"));
            RaidSize.setToolTipText(resTT.getString("raid_size_tt"));
            stateLabel.setToolTipText(resTT.getString("raid_state_tt"));
            RaidState.setToolTipText(resTT.getString("raid_state_tt"));
            Delete.setToolTipText(resTT.getString("delete_raid_tt"));
            Rebuild.setToolTipText(resTT.getString("rebuild_raid_tt"));
            Modify.setToolTipText(resTT.getString("save_raid_tt"));

        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Resets to null the same components SetToolTips fills, so calling it afterwards leaves none
     * of those tips behind.
     */
    public void ClearToolTips(){
        nameLabel.setToolTipText(null);
        RaidName.setToolTipText(null);
        profileLabel.setToolTipText(null);
        RaidProfile.setToolTipText(null);
        levelLabel.setToolTipText(null);
        RaidLevel.setToolTipText(null);
        idLabel.setToolTipText(null);
        RaidId.setToolTipText(null);
        CacheWriteLabel.setToolTipText(null);
        CacheWrite.setToolTipText(null);
        CacheReadLabel.setToolTipText(null);
        CacheRead.setToolTipText(null);
        readAheadLabel.setToolTipText(null);
        readAhead.setToolTipText(null);
        maidLevelLabel.setToolTipText(null);
        maidLevel.setToolTipText(null);
        inactivityTimeoutLabel.setToolTipText(null);
        inactivityTimeout.setToolTipText(null);
        AutoRebuildLabel.setToolTipText(null);
        AutoRebuild.setToolTipText(null);
        sparingStrategyLabel.setToolTipText(null);
        sparingStrategy.setToolTipText(null);
        rebuildLabel.setToolTipText(null);
        rebuildPriority.setToolTipText(null);
        sizeLabel.setToolTipText(null);
        RaidSize.setToolTipText(null);
        stateLabel.setToolTipText(null);
        RaidState.setToolTipText(null);
        Delete.setToolTipText(null);
        Rebuild.setToolTipText(null);
        Modify.setToolTipText(null);
    }

    /**
     * Prepares every statement from AppSettings.con with scroll-insensitive, read-only results,
     * which the first(), last(), beforeFirst() and getRow() calls in this class need. Other
     * methods call it again when they catch the closed-connection message, replacing the
     * statements with ones on the current connection. If one prepare throws, the later ones keep
     * their previous values, which may be null.
     */
    void PrepStmts()
    {
        try
        {
            lvQuery = AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE parent_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            DiskRaidQuery = AppSettings.con.prepareStatement("SELECT DISTINCT raid_unique FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            RaidNameQuery1 = AppSettings.con.prepareStatement("SELECT friendly_name, display_label, raid_unique, hidden FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The second parameter receives the RAID's current friendly name, not an id, so the
            // RAID being edited is left out of the match.
            raidNameQuery = AppSettings.con.prepareStatement("SELECT friendly_name FROM RaidTable WHERE friendly_name = ? AND friendly_name != ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskBayQuery = AppSettings.con.prepareStatement("select * from Disk where disk_unique_id = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            PartFillQuery = AppSettings.con.prepareStatement("SELECT sum(num_sector) FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskBayEnclUnQuery = AppSettings.con.prepareStatement("select * from Disk where enclosure_unique = ? and bay_id = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskCountQuery = AppSettings.con.prepareStatement("select disk_no, product_identification from Enclosure where enclosure_unique = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclQuery = AppSettings.con.prepareStatement("select * from Enclosure where sub_enclosure_id != 255  and disk_no != 0 and san_wwn = ? order by sub_enclosure_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // hidden is compared with the text 'false', so only rows storing exactly that text
            // appear in the tree.
            raidTreeQuery = AppSettings.con.prepareStatement("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            raidProfQuery = AppSettings.con.prepareStatement("SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            partQuery = AppSettings.con.prepareStatement("select * from PartitionDescriptor where raid_unique = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskSpareQuery = AppSettings.con.prepareStatement("SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Timeout choices by power-management level: levels 1 and 2 give five values from 10 to 60,
     * level 3 gives seven from 20 to 180, and level 0 or any other value returns an empty list.
     * modifyRaid parses the chosen string back to an integer.
     */
    public Vector populateInactivityTimeoutList(int current_maidLevel)
    {
        Vector list_values = new Vector();

        switch(current_maidLevel)
        {
            case 1:
            case 2:
                String[] array_values1 = {"10", "20", "30", "45", "60"};
                list_values.addAll(Arrays.asList(array_values1));
                break;
            case 3:
                String[] array_values2 = {"20", "30", "45", "60", "90", "120", "180"};
                list_values.addAll(Arrays.asList(array_values2));
                break;
        }

        return list_values;
    }

}
