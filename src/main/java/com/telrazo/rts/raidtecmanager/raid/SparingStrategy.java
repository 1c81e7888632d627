/*
 * Builds the Swing screen for choosing how RAIDs use spare disks. On the left is a tree of
 * systems, RAIDs and spare disks, and on the right a DiskPanel whose Save, Add and Remove buttons
 * send RAID commands. Tree selection fills the shared tree_san_wwn and tree_raid_unique fields,
 * which NoneSparing, LocalSparing, GlobalSparing and modifyRaid use as the target system and RAID.
 * The button listeners rewrite the panel's selected and removed disk lists and route to one of the
 * three sparing methods; each sends remove or add partition commands and can end with a RAID
 * modify through modifyRaid. A five-second Swing timer refreshes the tree, and a background thread
 * redraws the disk panel whenever the disk layout changes; the updating_tree flag keeps these
 * refreshes out of the way of a selection change.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;
import com.telrazo.rts.raidtecmanager.monitoring.DiskLayout;
import com.telrazo.rts.raidtecmanager.tree.DiskTreeObject;
import com.telrazo.rts.raidtecmanager.tree.SparingRaidTree;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Class used to represent the Configure Sparing Strategy section
 */
public class SparingStrategy
    extends SanfinityFrame
    implements Runnable
{
    /**
     * Internal tree name which is selected
     */
    String  tree_san_wwn = "";
    /**
     * Unique id and display name of the RAID the sparing commands act on. They are empty when no
     * RAID applies, such as for a system without RAIDs or while the global sparing node is shown.
     */
    String  tree_raid_unique = "";
    String tree_raid_name = "";
    /**
     * Set by DisplayTree when any database step fails while building the tree; jbInit checks it
     * once, after the screen is built, to decide whether to show the retrieval error.
     */
    boolean errorFlag = false;
    
    /**
     * Display label for RAID nodes
     */
    String display_label;

    JPanel contentPane;
    JPanel displayPanel = new JPanel();
    JPanel modifyPanel = new JPanel();
    JPanel treePanel = new JPanel();
    PanelHeaderLabel treeLabel = new PanelHeaderLabel();
    JScrollPane raidTreeScrollPane = new JScrollPane();
    PanelHeaderLabel modifyLabel = new PanelHeaderLabel();
    /**
     * Stays null until jbInit has built the tree and resolved the first selection, because its
     * constructor needs the RAID id and name found there.
     */
    DiskPanel sparesPanel = null;
    JPanel buttonPanel = new JPanel();
    /**
     * One per screen. It is created before DisplayTree because the tree builds spare disk nodes
     * from it and setSanWWN updates it.
     */
    RaidDisks raidDisks = null;

    /**
     * Set just before the listener puts back the old selection on Cancel, so the selection event
     * that this restore fires returns at once instead of prompting again.
     */
    boolean tree_change = false;

    /**
     * root heads the tree built without lvd_sata_GUI; noneNode becomes the tree root instead when
     * SystemTable holds no IP address.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
    DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
    DefaultMutableTreeNode system = null;
    DefaultMutableTreeNode raid = null;
    DefaultMutableTreeNode lv = null;
    DefaultMutableTreeNode sp = null;
    DefaultMutableTreeNode ip = null;
    DefaultMutableTreeNode glSparingNode = null;
    DefaultMutableTreeNode raidsetNode = null;

    SparingRaidTree raidTree = null;

    /**
     * DB connection
     */
    Connection con = AppSettings.con;
    /**
     * Resultset for the SQL query
     */
    ResultSet results;

    ResultSet raidInfo;
    /**
     * Saves the unique id for received RAID in a temporary string
     */
    String originalRaidUnique = "";

    /**
     * State of the screen last message - depends on type of error returned
     */
    static final int NO_ERROR = -1;
    static final int RAID_INFO_ERROR = 1;
    static final int RAID_TREE_ERROR = 2;
    static final int RAID_TREE_UPDATE_ERROR = 3;
    /**
     * Remembers which error the status bar shows now. This way the same error dialog is not raised
     * twice, and the bar is cleared only when the error it shows has gone.
     */
    int last_message_shown = NO_ERROR;

    /**
     * To check wheter we should update all fields or only selected ones
     * Update all fields - screen is loaded so when there is a new
     * DiskPanel created for Sparing Strategy panel (modify) section
     */
    volatile boolean update_all_fields = false;

    /**
     * Flag set when updating tree to selected another node
     * which involves a ValueChanged event fired by the JTree
     */
    volatile boolean updating_tree = false;


    /**
     * Prepared Statements
     */
    PreparedStatement disksRAIDQuery = null;
    PreparedStatement globalRAIDQuery = null;
    PreparedStatement sanQuery = null;
    PreparedStatement lvQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement raidTreeQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement ipAddQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement disksQuery = null;
    PreparedStatement diskStatusQuery = null;
    PreparedStatement diskStatusSizeQuery = null;
    /**
     * Unlike the other statements this one is not built by PrepStmts; NoneSparing closes the
     * previous one and prepares it again on each call.
     */
    PreparedStatement diskRaidSpareQuery = null;

    ActionListener helpListener = null;

    ActionListener timerListener = null;

    TreeSelectionListener raidTreeSelectionListener = null;

    /**
     * Previous RAID id - used for Sparing Strategy, if changing RAID
     * (makes sure that current RAID is remembered)
     */
    String prev_raid_id = "";

    /**
     * Runs this object's run() loop, which redraws the disk panel on layout changes.
     */
    Thread diskRefresher = null;
    /**
     * Becomes true once the disk panel has been seen on screen; hasDiskPanelClosed reports the
     * panel as closed only after that.
     */
    boolean diskPanelWasShowing = false;

    /**
     * Constructor centring the default frame size on the screen
     */
    public SparingStrategy() {
        //Set the size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The default size is clamped to the screen and then centred. For example, a 1024x768
        // frame on a 1920x1080 screen is placed at (448, 156).
        Dimension newFrameSize = new Dimension(MainApp.frameSize);
        if (newFrameSize.height > screenSize.height) newFrameSize.height = screenSize.height;
        if (newFrameSize.width > screenSize.width) newFrameSize.width = screenSize.width;
        Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);
        jbInit(newFrameSize,location);
    }

    /**
     * Constructor with specific size and location to be called from parent process
     * @param   frameSize   Specified size of window
     * @param   location    Specified location of window
     */
    public SparingStrategy(Dimension frameSize, Point location) {
        // Uses the given size and location as they are, without clamping or centring.
        jbInit(frameSize, location);
    }

    /**
     * Initialize component
     * @param frameSize   Specified size of window
     * @param location    Specified location of window
     */
    void jbInit(final Dimension frameSize, Point location) {
        this.setIconImage(MainApp.sanfinityIcon.getImage());
        contentPane = (JPanel)this.getContentPane();
        SetSizeAndPosition(frameSize, location);

        helpListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            MainApp.LaunchPDF();
          }
        };
        helpButton.addActionListener(helpListener);

        //Components created on screen
        displayPanel.setLayout(new GridBagLayout());
        displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
        displayPanel.setBorder(new SubtleSquareBorder(true));

        treePanel.setLayout(new GridBagLayout());
        treePanel.setBackground(AppLookAndFeel.rtPanelCol);
        treePanel.setOpaque(false);
        raidTreeScrollPane.setBackground(Color.white);
        raidTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());

        modifyPanel.setBackground(AppLookAndFeel.rtPanelCol);
        modifyPanel.setBorder(BorderFactory.createEmptyBorder());
        modifyPanel.setOpaque(true);
        modifyPanel.setLayout(new GridBagLayout());

        buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
        buttonPanel.setLayout(new GridBagLayout());

        //Header labels for panels
        treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
        treeLabel.setFont(AppLookAndFeel.boldLabelFont);
        treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
        treeLabel.setBorder(BorderFactory.createEmptyBorder());
        treeLabel.setOpaque(true);
        treeLabel.setText(new String("" + res.getString("RAID")) + " > " + 
                                          res.getString("Sparing_Strategy"));

        // The statements must exist before DisplayTree and DetectTreeSelection run their queries
        // further down in this method.
        PrepStmts();

        // Handles every change of tree selection. It may first prompt to save pending panel
        // changes, then resolves the picked node to a system and RAID, and finally reconfigures
        // the disk panel for a RAID, a spare disk or the global sparing node. It can fire while
        // DisplayTree restores a saved selection, before sparesPanel exists, so each panel step
        // checks for null.
        raidTreeSelectionListener = new TreeSelectionListener() {
            /** Determines whether <code>pNode</code> is attached to "global sparing" node. */
            private boolean isGlobalSparingNode(TreeNode pNode) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) pNode.getParent();
                if (parent == null) return false;
                // Recognises the global sparing node by comparing the parent's display text with
                // the localized label, not by its type.
                if (parent.getUserObject().toString().equals(res.getString("global_sparing"))){
                    return true;
                }
                else {
                  return false;
                }
            }

            /** Determines whether <code>pNode</code> is attached to a <code>RAID</code> node. */
            private boolean isRaidNode(TreeNode pNode) {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) pNode.getParent();
                if (parent == null) return false;
                // Reached only for disk nodes that are not under the global sparing node, so the
                // parent's user object is cast to TreeObject and its type compared with the RAID
                // type.
                TreeObject obj = (TreeObject) parent.getUserObject();
                if (obj.unique_type == FriendlyName.RAID_UNIQUE) {
                  return true;
                } else {
                  return false;
                }
            }

            /** Extracts the unique of the parent <code>RAID</code> node. */
            private String getRaidUnique(TreeNode pNode) {
                // Called only after isRaidNode succeeded, so the parent exists and is a RAID node.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) pNode.getParent();
                TreeObject obj = (TreeObject) parent.getUserObject();
              
                return obj.unique_id;
            }

            /** Reconfigures the view displaying the global sparing node. */
            private void showGlobalSparingInPanel() {
                tree_raid_unique = ""; // no RAID selected while showing global sparing
                // With tree_raid_unique empty and the RAID part disabled, a following global save
                // skips modifyRaid, because GlobalSparing only switches a RAID when
                // tree_raid_unique is not empty.
                sparesPanel.SetRaidPanelEnabled(false);
                sparesPanel.setUnique("");
                sparesPanel.ClearDiskDetails();
                sparesPanel.drawEnclosure(false, Strategy.GLOBAL);
            }

            /** Reconfigures the view displaying the global sparing node (specifying the absolute selection). */
            private void showGlobalSparingInPanel(String diskUnique) {
                showGlobalSparingInPanel();
                JButton b = null;
                
                sparesPanel.DisplaySelectedDiskInfo(
                        tree_san_wwn,
                        diskUnique,
                        b);

                sparesPanel.drawEnclosure();
                sparesPanel.selectDisk(diskUnique);
            }
            
            /** Reconfigures the view to show a spare disk of a RAID. */
            private void showRaidDiskInPanel(String raidUnique, String diskUnique) {
                sparesPanel.SetRaidPanelEnabled(true);
                sparesPanel.updateSaveState();
                
                // The panel is reset only when the RAID differs from the one shown last. Moving
                // between spare disks of the same RAID keeps the panel's current state and its
                // pending changes.
                if (!prev_raid_id.equals(raidUnique)) {
                  // Marks that the panel's fields are to be reloaded in full; the next timer tick
                  // sets the flag back to false.
                  update_all_fields = true;
                  sparesPanel.ClearDiskDetails();
                  sparesPanel.setUniqueAndSpares(raidUnique, false);
                }

                JButton b = null;
                sparesPanel.DisplaySelectedDiskInfo(tree_san_wwn, diskUnique, b);
                sparesPanel.drawEnclosure();
                sparesPanel.selectDisk(diskUnique);
            }
                
            public void valueChanged(final TreeSelectionEvent e) {
                raidTree.setEditable(true);
                // Any disk picks on the panel are dropped on every selection change, before the
                // save prompt further down runs.
                if (sparesPanel != null) sparesPanel.deSelectAll();
                
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                   raidTree.getLastSelectedPathComponent();

                // Consumes the flag set in the Cancel branch below, so the one event fired by
                // putting back the old selection is ignored.
                if (tree_change) {
                  tree_change = false;    // if change caused by another node, don't re-prompt
                  return;
                }
                if (node == null) return;
                // Picking the root counts as picking its first child; a root without children
                // leaves everything as it was.
                if (node == root || node.toString().equals(res.getString("Available_Systems"))) {
                    if (node.getChildCount() <= 0) return;
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                }
                // The tree's placeholder node is left here, before the cast to TreeObject below.
                if (node == raidTree.noneNode) return;
                TreeObject to = (TreeObject) node.getUserObject();
                // A system pick moves down to the system's first child, so the RAID walk below can
                // take its ids from there.
                if (to.unique_type == FriendlyName.SAN_UNIQUE) {
                    if (node.getChildCount() <= 0) return;
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                } // If clicked on node is the system node
                // The unsaved-changes prompt runs before the new RAID and system ids are taken
                // from the clicked node. Yes saves and No discards, and both continue to the
                // new node. Cancel puts back the old selection. Closing the dialog counts as No.
                if (sparesPanel != null && sparesPanel.updateSaveState() == true) {
                   int yesNoCancel = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("changes_made_sparing_strategy"), res.getString("Sparing_Strategy"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                   switch (yesNoCancel) {
                      case JOptionPane.YES_OPTION:
                         sparesPanel.save();
                         // continue nav to requested node
                         break;
                      case JOptionPane.NO_OPTION:
                         sparesPanel.changes_made = false;
                         raidTree.setSelectionPath(e.getNewLeadSelectionPath());
                         // continue nav to requested node
                         break;
                      case JOptionPane.CANCEL_OPTION:
                         tree_change = true;    // tree_change to true because this is a function call, it will also trigger ValueChanged event
                         raidTree.setSelectionPath(e.getOldLeadSelectionPath());
                         return;
                      default:         // window closed: assume don't care.
                         sparesPanel.changes_made = false;
                         raidTree.setSelectionPath(e.getNewLeadSelectionPath());
                         // continue nav to requested node
                         break;
                   }
                }
                // The user object is read again because node may have moved to a first child
                // above.
                to = (TreeObject) node.getUserObject();
                if (to.unique_type == FriendlyName.RAID_UNIQUE) { // If the clicked node is a raid node (level 2)
                  tree_raid_unique = to.unique_id;
                  node = (DefaultMutableTreeNode) node.getParent(); // find the parent
                  to = (TreeObject) node.getUserObject(); // get the parent object
                  setSanWWN(to.unique_id);
                }
                // Checked after the RAID case, which leaves node on the system, so at most one of
                // the two walks applies. An LV sits two levels below its system: LV, then RAID,
                // then system.
                if (to.unique_type == FriendlyName.LV_UNIQUE) { // If selected LV
                  node = (DefaultMutableTreeNode) node.getParent();  // Find the raid
                  to = (TreeObject) node.getUserObject();    // get the object
                  tree_raid_unique = to.unique_id;
                  node = (DefaultMutableTreeNode) node.getParent(); // Find the system
                  to = (TreeObject) node.getUserObject();
                  setSanWWN(to.unique_id);
                }
                // Stays true until the panel is updated. Meanwhile a timer tick returns at once
                // and DetectTreeSelection returns false.
                updating_tree = true;
                if (sparesPanel != null) {

                  // After the walks above, node is the system for RAID and LV picks. Those picks,
                  // like IP and system picks, therefore reach the last branch; only disk nodes and
                  // the global sparing node keep their own user object here.
                  TreeObject userObject = (TreeObject) node.getUserObject();
                  if (userObject.toString().equals(res.getString("global_sparing"))) {
                    showGlobalSparingInPanel();
                  }
                  else if (userObject instanceof DiskTreeObject && isGlobalSparingNode(node)) {
                    String diskUnique = ((DiskTreeObject) userObject).getDiskInfo().getUnique();
                    showGlobalSparingInPanel(diskUnique);
                  }
                  else if (userObject instanceof DiskTreeObject && isRaidNode(node)) {
                    // A disk's RAID id comes from its parent node, since the walks above only
                    // handle RAID and LV nodes.
                    tree_raid_unique = getRaidUnique(node);
                    
                    String diskUnique = ((DiskTreeObject) userObject).getDiskInfo().getUnique();
                    showRaidDiskInPanel(tree_raid_unique, diskUnique);
                  }
                  else {
                    // Reloads the spares of whatever tree_raid_unique now holds. For an IP or
                    // system pick it keeps the value it had before, because nothing above changes
                    // it for those nodes.
                    sparesPanel.SetRaidPanelEnabled(true);
                    sparesPanel.ClearDiskDetails();
                    sparesPanel.setUniqueAndSpares(tree_raid_unique, false);
                  }
                }
                // Recorded after the panel update, so that on the next event showRaidDiskInPanel
                // compares against the RAID shown now.
                prev_raid_id = tree_raid_unique;
                updating_tree = false;
            }};

        //Add components to the panel
        contentPane.add(displayPanel,      new GridBagConstraints(0, 2, 1, 1, 1.0, 10.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        contentPane.add(statusBar,     new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL, new Insets(10,0,0,0),0,0));
        treePanel.add(raidTreeScrollPane,      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, -183));
        displayPanel.add(treeLabel,         new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4),0,3));

        // SplitPane is a static field shared across SanfinityFrame instances. Any earlier split
        // pane is emptied and replaced, so the one in use holds this screen's tree and panel.
        if (SanfinityFrame.SplitPane != null)
        {
        SanfinityFrame.SplitPane.removeAll();
        SanfinityFrame.SplitPane = null;
        }
        SanfinityFrame.SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,treePanel, modifyPanel);
        SanfinityFrame.SplitPane.setDividerLocation(AppSettings.split_Location);
        displayPanel.add(SanfinityFrame.SplitPane,   new GridBagConstraints(0, 1, 3, 2, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(0, 3, 2, 2),0,0));

        // Picks up whatever connection AppSettings holds at this point.
        con = AppSettings.con;
        //Create RaidDisks here to have one for each SparingStrategy
        raidDisks = new RaidDisks(tree_san_wwn);
        //Now display RAID tree
        DisplayTree();

        // Marks a full first load of the panel; the first timer tick clears it.
        update_all_fields = true;
        // Fills tree_raid_unique, tree_raid_name and tree_san_wwn from the selection DisplayTree
        // made, so the DiskPanel below is built for that RAID and system.
        DetectTreeSelection(); // to load the disks / RAID panel details

        // Listeners for save, add and remove
        ActionListener modifyListener = new SaveListener();
        
        // Add and Remove run the same confirm-and-send flow as Save, but rewrite the panel's
        // selected and removed lists in their own way first.
        ActionListener addListener = new AddListener();
        
        ActionListener removeListener = new RemoveListener();
        
        // Built only now because its constructor takes the RAID id and name found by
        // DetectTreeSelection.
        sparesPanel = new DiskPanel(tree_raid_unique, tree_raid_name, "Assign_Local_Spare", false)
                                .setRaidDisks(raidDisks);
                                
        sparesPanel.setSaveListener(modifyListener);
        sparesPanel.setAddRemoveListeners(addListener, removeListener);
        sparesPanel.setUniqueAndSpares(tree_raid_unique, false);

        // prev_raid_id starts as the first RAID, so the listener's change test in
        // showRaidDiskInPanel has a value to compare against.
        if (prev_raid_id.equals("")) prev_raid_id = tree_raid_unique;

        modifyPanel.add(sparesPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),0,0));

        // No TextFields in buttonPanel
        modifyPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Started after sparesPanel exists, because run() uses it straight away. The thread ends
        // by itself once the panel stops showing after it has been shown.
        diskRefresher = new Thread(this, "Sparing refresher");
        diskRefresher.start();
        sparesPanel.updateSaveState();
        this.setVisible(true);
        SetToolTips();
        setCursor(AppLookAndFeel.normalCursor);

        // The error dialog appears only if the status bar is not already showing the tree error,
        // and the status bar keeps the text afterwards.
        if (errorFlag == true) {
            if (last_message_shown != RAID_TREE_ERROR) {
              String error = res.getString("Error_retrieving");
              statusBar.setText(error);
              last_message_shown = RAID_TREE_ERROR;
              JOptionPane.showMessageDialog(this, error, res.getString("Sparing_Strategy"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            // The status bar is cleared only if it still shows the tree error, so any other
            // message stays.
            if (last_message_shown == RAID_TREE_ERROR) {
              statusBar.setText(" ");
              last_message_shown = NO_ERROR;
            }
        }
        
        // Saving needs connection mode 0 and manage rights
        if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || 
           AppSettings.CheckUserRights() != UserDescriptor.MANAGE) {
           sparesPanel.setSaveEnabled(false);
        }

       // Swing timer ticks run on the event thread. updating_tree is set for the length of the
       // refresh so DetectTreeSelection backs off, and a tick that arrives while a selection
       // change is in progress does nothing.
       timerListener = new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            // Skip while the tree is being updated
            if (updating_tree) return;
            updating_tree = true;
            if (raidTree != null) {
              // The two update calls match the two tree layouts DisplayTree builds under
              // lvd_sata_GUI: a single system at the root, or IP nodes at the root.
              if (AppSettings.lvd_sata_GUI) raidTree.UpdateTreeNoSystem();
              else raidTree.UpdateTreeVisibleIP();
            }
            else DisplayTree(); //Tree isn't already created
            update_all_fields = false;
            updating_tree = false;
          }
        };

        // Refresh the tree every 5 seconds
        timer = new Timer(5000, timerListener);
        timer.start();
    }
    
    /**
     * Removes every local spare of the selected RAID and then sets its spare count to 0 with
     * global sparing off. DetectTreeSelection first refreshes the target ids, and nothing is done
     * if it finds no usable node.
     */
    public void NoneSparing() {
        // No spares selected
        if (!DetectTreeSelection()) return;
        try {
            if (raidQuery == null) PrepStmts();
            raidQuery.clearParameters();
            raidQuery.setString(1, tree_raid_unique);
            raidQuery.setString(2, tree_san_wwn);
            ResultSet raidInfo = raidQuery.executeQuery();
            // Without a RaidTable row no spare is removed; modifyRaid below still runs, but it
            // finds no row either and sends nothing.
            if (raidInfo.first()) {
                int tmpRow = raidInfo.getInt("num_rows");
                int tmpCol = raidInfo.getInt("num_cols");
                // The first rows × cols partitions the query returns count as the RAID's own
                // disks. For example, 2 rows × 4 cols gives 8, so the 9th and later rows are
                // removed as spares. The query sorts by the disk's wizard_status, so members (1)
                // come before local spares (2) whatever order the table keeps its rows in.
                int raidDiskCount = (tmpRow * tmpCol);
                // partitions beyond the RAID's own disks are spares - remove them
                int curPartitionCount = 0;
                // Closed and prepared again on each call, on the connection AppSettings holds now.
                if (diskRaidSpareQuery != null) diskRaidSpareQuery.close();
                // The LEFT JOIN keeps partitions that have no DiskStatus row, so they still count
                // toward the member total.
                diskRaidSpareQuery = AppSettings.con.prepareStatement("SELECT unique_id FROM PartitionDescriptor LEFT JOIN DiskStatus ON unique_id = disk_unique AND PartitionDescriptor.san_wwn = DiskStatus.san_wwn WHERE raid_unique = ? AND PartitionDescriptor.san_wwn =? ORDER BY wizard_status", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                diskRaidSpareQuery.clearParameters();
                diskRaidSpareQuery.setString(1, tree_raid_unique);
                diskRaidSpareQuery.setString(2, tree_san_wwn);
                ResultSet diskRaidSpareResult = diskRaidSpareQuery.executeQuery();
                diskRaidSpareResult.beforeFirst();
                while (diskRaidSpareResult.next()) {
                    curPartitionCount ++;
                    if (curPartitionCount > raidDiskCount) {
                        PartitionDescriptor part_desc = new PartitionDescriptor();
                        part_desc.unique_id = diskRaidSpareResult.getString("unique_id");
                        // The static flag silences each removal's message and is reset after each
                        // command, so the modify at the end reports the result.
                        RaidCommand.dont_display_message_box = true;
                        RaidCommand removeSpareCommand = new RaidCommand(RaidCommand.RAID_REMOVE_PARTITION, part_desc, tree_raid_unique, tree_san_wwn);
                        CommandThread removeSpareThread = new CommandThread(removeSpareCommand,false);
                        // run() is called directly, so the command executes in the calling thread;
                        // false means this removal does not update the database.
                        removeSpareThread.run();
                        RaidCommand.dont_display_message_box = false;
                    }
                }
                diskRaidSpareResult.close();
            }
            raidInfo.close();
        } 
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        // Runs even if the removal query failed. It shows its message and updates the database, so
        // the whole change is reported once at the end.
        modifyRaid(0, false, true, true);
    }

    /**
     * GlobalSparing used for the global sparing mode
     */
    public void GlobalSparing(boolean raid0) {
        // Before deleting, warn if any RAIDs exist
        if ((sparesPanel.RemovedDisks.size()> 0) && (sparesPanel.SelectedDisks.size() == 0)) {
            // Reached when removals are pending and nothing is to be added. If any RAID on the
            // system has global sparing on, the user must confirm, and No or a closed dialog
            // abandons the whole save.
            if (globalRAIDQuery == null) PrepStmts();
            try {
                globalRAIDQuery.clearParameters();
                globalRAIDQuery.setString(1, tree_san_wwn);
                ResultSet globalRs = globalRAIDQuery.executeQuery();
                if (globalRs.first() == true) {
                    int yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, 
                                                              res.getString("confirm_delete_global_spare_raids_exist"), 
                                                              res.getString("Sparing_Strategy"),  JOptionPane.YES_NO_OPTION, 
                                                              JOptionPane.WARNING_MESSAGE);
                    if (yesno != JOptionPane.YES_OPTION) return;
                }
                globalRs.close();
            }
            catch(Exception ex){
                Convert.DisplayStackTrace(ex);
            }
        }
        // Verify that each added disk is suitable for global spare
        PartitionDescriptor part_desc = null;
        // Each disk to be added is checked against every global-sparing RAID. A disk that is too
        // small needs confirmation, and No stops the save before any command is sent.
        Iterator i = sparesPanel.SelectedDisks.iterator();
        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String)i.next();
            try {
                VerifySuitableGlobalSpare(part_desc.unique_id);
            }
            catch (DiskTooSmallException e1) {
                int yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, 
                                                          res.getString("global_spare_not_suitable_are_you_sure"), 
                                                          res.getString("Sparing_Strategy"),  JOptionPane.YES_NO_OPTION, 
                                                          JOptionPane.WARNING_MESSAGE);
                if (yesno != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            catch (NoAppropriateRaidException e2) {
                JOptionPane.showMessageDialog(AppSettings.currentFrame, 
                                              res.getString("no_raid_for_this_type_of_global_spare"), 
                                              res.getString("Sparing_Strategy"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // A selected RAID that is not RAID 0 is switched to global sparing first. With no pending
        // disk changes this is the only command, so it shows its message and updates the database;
        // otherwise the last disk command below does that.
        if (!tree_raid_unique.equals("") && !raid0) {
            if (sparesPanel.RemovedDisks.size() == 0 &&
                sparesPanel.SelectedDisks.size() == 0) {
                modifyRaid(0, true, true, true);
            }
            else {
                modifyRaid(0, true, false, false);
            }
        }
        // This fixed id is sent as the RAID id for every global remove and add command below.
        String raid_unique = "FFFFFFFFFFFFFFFF";
        setCursor(AppLookAndFeel.hourglassCursor);
        sparesPanel.setSaveCursor(AppLookAndFeel.hourglassCursor);
        boolean update_database = false;

        i = sparesPanel.RemovedDisks.iterator();
        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String)i.next();
            // A removal updates the database and shows its message only when no additions follow;
            // when there are additions, the last addition does that instead.
            if (sparesPanel.SelectedDisks.size() > 0){
                update_database = false;
                RaidCommand.dont_display_message_box = true;
            }
            else {
                update_database = true;
                RaidCommand.dont_display_message_box = false;
            }
            RaidCommand removeSpareCommand = new RaidCommand(RaidCommand.RAID_REMOVE_PARTITION, part_desc, raid_unique, tree_san_wwn);
            CommandThread removeSpareThread = new CommandThread(removeSpareCommand, update_database);
            removeSpareThread.run();
        }
        // Add global spares
        
        List selectedDisks = new ArrayList(sparesPanel.SelectedDisks);
        i = selectedDisks.iterator();
        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String)i.next();
            // Only the final command updates the database. With three selected disks A, B and C, A
            // and B run silently without a database update, and C updates it and shows its
            // message.
            update_database = false;
            //Only update the database on the last disk addition
            if (i.hasNext()) {
              update_database = false;
              RaidCommand.dont_display_message_box = true;
            }
            else {
              update_database = true;
              RaidCommand.dont_display_message_box = false;
            }
            RaidCommand addSpareCommand = new RaidCommand(RaidCommand.RAID_ADD_SPARE, part_desc, raid_unique, tree_san_wwn);
            CommandThread addSpareThread = new CommandThread(addSpareCommand,update_database);
            addSpareThread.run();
        }
        setCursor(AppLookAndFeel.normalCursor);
        sparesPanel.setSaveCursor(AppLookAndFeel.handCursor);
    }

    /**
     * LocalSparing used for the local sparing mode
     */
    void LocalSparing() {
        // Local Sparing
        // Verify appropriate percentage of capacity

        if (!DetectTreeSelection())
            return;
        // An empty selection is rejected with an error, since the size check below needs a disk to
        // compare.
        if (sparesPanel.SelectedDisks.size() == 0) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                            res.getString("no_local_spare_selected"),
                            res.getString("Sparing_Strategy"),
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (sparesPanel.SelectedDisks.size() > 0) {
            try {
                if (diskStatusQuery == null) PrepStmts();
                diskStatusQuery.clearParameters();
                // Only the first selected disk's capacity is checked; the Add listener asserts
                // that at most one disk is selected.
                diskStatusQuery.setString(1, (String) sparesPanel.SelectedDisks.get(0));
                diskStatusQuery.setString(2, MainApp.getSelectedSystem());
                ResultSet rs = diskStatusQuery.executeQuery();
                // Stays 0 if the disk has no DiskStatus row. CalculatePercentageDifference then
                // divides by zero, and every member with a non-zero size fails the 5% test.
                long selected_capacity = 0;
                if (rs.first() == true) {
                    selected_capacity = rs.getLong("capacity");
                }
                rs.close();
                if (disksQuery == null) PrepStmts();
                disksQuery.clearParameters();
                disksQuery.setString(1, tree_raid_unique);
                // Lists the RAID's member partitions (wizard_status 1), matched by RAID id alone,
                // with no filter on system.
                rs = disksQuery.executeQuery();
                int yesno = -1;
                while (rs.next() == true) {
                   // A member within 5% of the spare's capacity passes silently, and the loop goes
                   // on to the next member.
                   if (CalculatePercentageDifference(rs.getLong("num_sector"), selected_capacity) == true) continue;
                   // Not within 5% - show warning prompt and continue if yes
                   if (rs.getLong("num_sector") < selected_capacity) {
                      // A member smaller than the spare means the spare is too large. For example,
                      // member 900 and spare 1000 give 100/1000 = 10%, so the too-large prompt is
                      // shown.
                      yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                                                            res.getString("local_spare_not_suitable_too_large_are_you_sure"),res.getString("Sparing_Strategy"),
                                                            JOptionPane.YES_NO_OPTION,
                                                            JOptionPane.WARNING_MESSAGE);
                   } else {
                       yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                                                             res.getString("local_spare_not_suitable_too_small_are_you_sure"),res.getString("Sparing_Strategy"),
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
                   }
                   // No closes the prompt and ends without sending anything. Yes leaves the loop,
                   // so at most one prompt appears however many members differ.
                   if (yesno != JOptionPane.YES_OPTION) {
                       setCursor(AppLookAndFeel.normalCursor);
                       sparesPanel.setSaveCursor(AppLookAndFeel.handCursor);
                       return;
                   }
                   else break;
                }
                rs.close();
            }
            catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        }
        // Continue adding selected disks or removing deleted disks
        setCursor(AppLookAndFeel.hourglassCursor);
        sparesPanel.setSaveCursor(AppLookAndFeel.hourglassCursor);
        PartitionDescriptor part_desc = null;
        // Same removal rule as in GlobalSparing, but the commands carry the selected RAID's id
        // instead of the fixed global one.
        Iterator i = sparesPanel.RemovedDisks.iterator();
        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String) i.next();
            boolean update_database = false;
            if (sparesPanel.SelectedDisks.size() > 0) {
                update_database = false;
                RaidCommand.dont_display_message_box = true;
            } else {
                update_database = true;
                RaidCommand.dont_display_message_box = false;
            }
            
            RaidCommand removeSpareCommand = new RaidCommand(RaidCommand.RAID_REMOVE_PARTITION, part_desc, tree_raid_unique, tree_san_wwn);
            CommandThread removeSpareThread = new CommandThread(removeSpareCommand,update_database);
            removeSpareThread.run();
        }

        // Add local spares
        List selectedDisks = new ArrayList(sparesPanel.SelectedDisks);
        
        i = selectedDisks.iterator();
        while (i.hasNext()) {
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String) i.next();
            boolean update_database = false;
            //Only update the database on the last disk addition
            if (i.hasNext()) {
                update_database = false;
                RaidCommand.dont_display_message_box = true;
            } else {
                update_database = true;
                RaidCommand.dont_display_message_box = false;
            }
            // A selected disk that is already a local spare is removed instead of added, so
            // picking an existing spare and saving turns it off.
            DiskQuery diskInfo  = new DiskQuery(tree_san_wwn, part_desc.unique_id);
            if (diskInfo.isLocalSpare()) {
                // already a local spare: remove it instead of adding
                RaidCommand removeSpareCommand = new RaidCommand(RaidCommand.RAID_REMOVE_PARTITION, part_desc, tree_raid_unique, tree_san_wwn);
                CommandThread removeSpareThread = new CommandThread(removeSpareCommand,update_database);
                removeSpareThread.run();
                continue;
            }
            RaidCommand addSpareCommand = new RaidCommand(RaidCommand.RAID_ADD_SPARE, part_desc, tree_raid_unique, tree_san_wwn);
            CommandThread addSpareThread = new CommandThread(addSpareCommand,update_database);
            addSpareThread.run();
        }
        setCursor(AppLookAndFeel.normalCursor);
        sparesPanel.setSaveCursor(AppLookAndFeel.handCursor);
    }

    /**
     * Throws DiskTooSmallException when any member partition of any global-sparing RAID on the
     * selected system has more sectors than the disk's capacity; for example, a disk of 500
     * against a member of 600 throws. A disk without a DiskStatus row keeps capacity 0, so any
     * non-empty member makes it throw. Database errors are only printed, and true is returned
     * whenever nothing throws.
     */
    boolean VerifySuitableGlobalSpare(String unique_id) throws NoAppropriateRaidException, DiskTooSmallException {
        try {
            if (diskStatusQuery == null) PrepStmts();
            diskStatusQuery.clearParameters();
            diskStatusQuery.setString(1, unique_id);
            diskStatusQuery.setString(2, MainApp.getSelectedSystem());
            ResultSet rs = diskStatusQuery.executeQuery();
            long selected_type = 0;
            boolean foundClientRAID = false;
            long selected_capacity = 0;
            if (rs.first() == true) {
                selected_capacity = rs.getLong("capacity");
                selected_type = rs.getLong("type");
            }
            rs.close();
            if (globalRAIDQuery == null) PrepStmts();
            globalRAIDQuery.clearParameters();
            globalRAIDQuery.setString(1, MainApp.getSelectedSystem());
            rs = globalRAIDQuery.executeQuery();
            while (rs.next() == true) {
              
                if (disksRAIDQuery == null) PrepStmts();
                disksRAIDQuery.clearParameters();
                disksRAIDQuery.setString(1, rs.getString("raid_unique"));
                disksRAIDQuery.setString(2, MainApp.getSelectedSystem());
                ResultSet diskRs = disksRAIDQuery.executeQuery();
                while (diskRs.next() == true) {
                    if (diskRs.getLong("num_sector") > selected_capacity) throw new DiskTooSmallException();
                }
                diskRs.close();
            }
            rs.close();
        }
        catch(DiskTooSmallException ex1){
            // Rethrown here so the general catch below does not swallow it.
            throw ex1;
        }
        catch(Exception ex3){
            Convert.DisplayStackTrace(ex3);
        }
        return true;
    }

    /**
     * Returns true when capacity differs from disk_capacity by at most 5% of capacity. For disk 1000
     * and capacity 1040: 40/1040 ≈ 3.8%, so true. For capacity 1100: 100/1100 ≈ 9.1%, so false.
     * When capacity is smaller the absolute difference is used. A zero capacity gives a NaN when
     * disk_capacity is also zero, and that returns true.
     */
    boolean CalculatePercentageDifference(long disk_capacity, long capacity) {
        double dbl_disk_capacity = disk_capacity;
        double dbl_capacity = capacity;
        // The difference is divided by capacity, not disk_capacity, so the bound is relative to
        // the candidate spare. Disk 950 and capacity 1000 give 50/1000 = 5%, which is not above 5
        // and passes. A zero capacity with a non-zero disk_capacity gives infinity and fails.
        if (((Math.abs(dbl_capacity - dbl_disk_capacity) / dbl_capacity) * 100) > 5)
            return false;
        return true;
    }
    /**
     * RemoveListeners used to remove action listeners and statement listeners
     */
    public void RemoveListeners() {
        // Undoes what jbInit set up: the parent's listeners, then the timer, the help button and
        // the tree listener. The tree's selection path is saved before the listener is detached.
        super.RemoveListeners();
        if (timer != null) {
            timer.stop();
            timer.removeActionListener(timerListener);
            timerListener = null;
        }
        helpButton.removeActionListener(helpListener);
        helpListener = null;

        if (raidTree != null) {
            raidTree.saveSelectionPath();
            raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
            raidTreeSelectionListener = null;
            raidTree.RemoveListeners();
        }
        // A failing close is shown but skips the closes after it; the content pane is still
        // cleared afterwards.
        try {
            if (lvQuery != null)
                lvQuery.close();
            if (ipAddQuery != null)
                ipAddQuery.close();
            if (systemQuery != null)
                systemQuery.close();
            if (raidTreeQuery != null)
                raidTreeQuery.close();
            if (raidQuery != null)
                raidQuery.close();
            if (friendlyNameQuery != null)
                friendlyNameQuery.close();
            if (sanQuery != null)
                sanQuery.close();
            if (disksQuery != null)
                disksQuery.close();
            if (diskStatusQuery != null)
                diskStatusQuery.close();
            if (globalRAIDQuery != null)
                globalRAIDQuery.close();
            if (disksRAIDQuery != null)
                disksRAIDQuery.close();
            if (diskStatusSizeQuery != null)
                diskStatusSizeQuery.close();
            if (diskRaidSpareQuery != null)
                diskRaidSpareQuery.close();
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        // Emptying the content pane stops the disk panel showing, so the refresher thread ends on
        // its next check.
        contentPane.removeAll();
    }

    /**
     * DisplayTree used to rebuild tree and populate with RAIDs and spare disks
     */
    void DisplayTree() {
        // Builds one of two tree layouts. Without lvd_sata_GUI, the root holds IP nodes, each with
        // its licensed systems, their visible RAIDs and the RAIDs' logical volumes. With it, the
        // tree is rooted at the selected system, whose RAIDs carry their spare disks as children,
        // followed by a global sparing node. In both cases tp is built toward the first RAID of
        // the first system, so that node starts selected.
        TreeObject to;
        try {
            //Need to call RaidTree constructor which makes root hierarchy
            String sanWWN = null;

            if (!AppSettings.lvd_sata_GUI) {
                raidTree = new SparingRaidTree(root, raidDisks);
                TreePath tp = new TreePath(root);
                if ((ipAddQuery == null) || (systemQuery == null)) PrepStmts();
                ResultSet ipResults = ipAddQuery.executeQuery();
                int num_ip = 0;
                int k = 0;
                // last() then getRow() counts the rows, and beforeFirst() rewinds for the loop;
                // these jumps rely on the scroll-insensitive type set in PrepStmts.
                ipResults.last();
                if (ipResults.getRow() == 0) {
                    // With no IP rows the tree is rebuilt on the placeholder node, and the loop
                    // below adds nothing.
                    raidTree = new SparingRaidTree(noneNode, raidDisks);
                    tp = tp.pathByAddingChild(noneNode);
                }
                ipResults.beforeFirst();                    // move back to before first

                while (ipResults.next()) {
                  String ipAddress = ipResults.getString("ip_address");
                  to = null;
                  ip = new DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
                  root.add(ip);
                  // Only the first IP node joins the initial selection path.
                  if (k == 0) {
                    tp = tp.pathByAddingChild(ip);
                  }
                  try {
                    systemQuery.clearParameters();
                    systemQuery.setString(1, ipAddress);
                    ResultSet results = systemQuery.executeQuery();
                    int i = 0;
                    while (results.next()) {
                      int system_id = results.getInt("system_id");
                      sanWWN = results.getString("san_wwn");

                      try {
                        if (friendlyNameQuery == null) PrepStmts();
                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);
                        ResultSet friendRs = friendlyNameQuery.executeQuery();
                        String display_text = "";
                        if (friendRs.first() == true) {
                            display_text = friendRs.getString("name").trim();
                        } else {
                            display_text = res.getString("System") + " " + system_id;
                        }
                        friendRs.close();
                        to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
                        // unlicensed systems are skipped without counting them
                        if (!MainApp.checkSystemLicencing(system_id, 3, sanWWN)) {
                          continue;
                        }
                        system = new DefaultMutableTreeNode(to);

                        // i counts only licensed systems, so the first licensed system under the
                        // first IP joins the path.
                        if (i == 0 && k == 0) {
                          tp = tp.pathByAddingChild(system);
                        }
                        if (!AppSettings.lvd_sata_GUI)
                          ip.add(system);
                        else
                          root.add(system);
                        
                        if (raidTreeQuery == null) PrepStmts();
                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1, sanWWN);
                        ResultSet raidResults = raidTreeQuery.executeQuery();

                        for (int j = 0; raidResults.next(); j ++) {
                            display_label = "";
                            String friendly_name = raidResults.getString("friendly_name");
                            String raid_display = raidResults.getString("display_label");
                            String raid_unique = raidResults.getString("raid_unique");
                            // When the stored display label is just the unique id, the friendly
                            // name is shown with the id in brackets. For example, name Data and id
                            // A1 give "Data (A1)".
                            if (raid_display.equals(raid_unique))
                              display_label = friendly_name + " (" + raid_unique + ")";
                            else
                              display_label = raid_display;
                            to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                            raid = new DefaultMutableTreeNode(to);

                            // select the first RAID of the first system
                            if (j == 0 && i == 0 && k == 0) {
                              tp = tp.pathByAddingChild(raid);
                            }
                            system.add(raid);

                            if (lvQuery == null) PrepStmts();
                            lvQuery.clearParameters();
                            lvQuery.setString(1, raid_unique);
                            ResultSet lvRs = lvQuery.executeQuery();
                            for (int m = 0; lvRs.next(); m ++) {
                                String lv_name = lvRs.getString("friendly_name");
                                String lv_unique = lvRs.getString("lv_unique");
                                to = new TreeObject(lv_unique, lv_name, FriendlyName.LV_UNIQUE);
                                lv = new DefaultMutableTreeNode(to);
                                raid.add(lv);
                            }
                            lvRs.close();
                        }

                        raidResults.close();
                      } catch (Exception e) {
                        // A failure inside one system is logged, and the loop moves on to the next
                        // system. If the message shows the connection was closed, the statements
                        // are prepared again.
                        errorFlag = true;
                        String msg = e.getMessage();
                        if (msg != null &&
                            msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                            PrepStmts();
                        Convert.DisplayStackTrace(e);
                      }
                      i ++;
                    }
                    results.close();
                  } catch (Exception e) {
                    String msg = e.getMessage();
                    if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                        PrepStmts();
                    errorFlag = true;
                    Convert.DisplayStackTrace(e);
                  }
                  k ++;
                }
                ipResults.close();

                // The initial selection is made before the listener is attached further down, so
                // it fires no listener.
                raidTree.setSelectionPath(tp);
            } else {
                TreePath tp = null;
                int i = 0;
                int k = 0;

                if (sanQuery == null) PrepStmts();
                sanQuery.clearParameters();
                sanQuery.setString(1, MainApp.getSelectedSystem());
                ResultSet rs = sanQuery.executeQuery();
                // Only the first SystemTable row for the selected system is used.
                if (rs.first()) {
                    int system_id = rs.getInt("system_id");
                    String ipAddress = rs.getString("ip_address");
                    sanWWN = rs.getString("san_wwn");
                    try {
                        if (friendlyNameQuery == null) PrepStmts();
                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);
                        ResultSet friendRs = friendlyNameQuery.executeQuery();
                        String display_text = "";
                        if (friendRs.first() == true) {
                            display_text = friendRs.getString("name").trim();
                        } else {
                            display_text = res.getString("System") + " " + system_id;
                        }
                        friendRs.close();
                        to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
                        system = new DefaultMutableTreeNode(to);

                        if (i == 0  && k == 0) {
                            // The system node is the tree root here, so the path starts at it.
                            if (tp == null) tp = new TreePath(system);
                            else tp = tp.pathByAddingChild(system);
                        }
                        // The tree is rooted at this system node, so the IP level and the root
                        // node are not used in this layout.
                        raidTree = new SparingRaidTree(system, raidDisks);
                        if (raidTreeQuery == null) PrepStmts();
                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1, sanWWN);
                        ResultSet raidResults = raidTreeQuery.executeQuery();
                        for (int j = 0; raidResults.next(); j ++) {
                            display_label = "";
                            String friendly_name = raidResults.getString("friendly_name");
                            String raid_display = raidResults.getString("display_label");
                            String raid_unique = raidResults.getString("raid_unique");
                            if (raid_display.equals(raid_unique))
                              display_label = friendly_name + " (" + raid_unique + ")";
                            else
                              display_label = raid_display;
                            to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                            raid = new DefaultMutableTreeNode(to);
                            if (j == 0 && i == 0 && k == 0) {
                              tp = tp.pathByAddingChild(raid);
                            }
                            system.add(raid);

                            // spare disk nodes as child nodes
                            raidDisks.setSanWWN(sanWWN);
                            // raidDisks is pointed at this system and refreshed before each RAID's
                            // spares are read; a RAID with no entry gets no disk children.
                            raidDisks.attemptUpdate();
                            Set spares = raidDisks.getDisks(raid_unique);
                            if (spares != null) {
                              Iterator sparesIt = spares.iterator();
                              while (sparesIt.hasNext()) {
                                String diskUnique = (String) sparesIt.next();
                                // Disk nodes carry SP_UNIQUE, which DetectTreeSelection maps back
                                // to the parent RAID and the system above it.
                                to = new DiskTreeObject(sanWWN, diskUnique, FriendlyName.SP_UNIQUE);
                                sp = new DefaultMutableTreeNode(to);
                                raid.add(sp);
                              }
                            }
                        }
                        raidResults.close();
                    } catch(Exception e) {
                        errorFlag = true;
                        String msg = e.getMessage();
                        if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) PrepStmts();
                        Convert.DisplayStackTrace(e);
                    }
                    i ++;
                }
                rs.close();

                // Add in Global Spare Node
                display_label = res.getString("global_sparing");
                // The id joins the system id and the label with "/", so each system's global
                // sparing node has its own id. The listener, however, recognises the node by its
                // label.
                to = new TreeObject(sanWWN + "/" + display_label, display_label, FriendlyName.SPARING_2NDLEVEL_UNIQUE);
                DefaultMutableTreeNode glSparingNode = new DefaultMutableTreeNode(to);
                system.add(glSparingNode);
                raidTree.rebuildGlobals(glSparingNode,sanWWN);
                
                if (raidTree != null) { // to select the root node
                    raidTree.setSelectionPath(tp);
                }
            }
            if (raidTree != null) {
                // From here on every selection change goes through the listener, including the
                // restore of a saved path just below.
                raidTree.addTreeSelectionListener(raidTreeSelectionListener);

                // reset the viewport width each time
                Dimension scrollDimension = new Dimension(235, -1);
                // The viewport is reset to a width of 235 pixels on every rebuild.
                raidTreeScrollPane.getViewport().setSize(scrollDimension);
                raidTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
                raidTreeScrollPane.getViewport().setPreferredSize(scrollDimension);

                raidTreeScrollPane.getViewport().add(raidTree, null);
                // Restore a previously saved selection by name
                if (MainApp.NameTreePath != null) {
                    // A stored path is looked up by node names. A match on an LV is moved up to
                    // its RAID, so the selection lands on a RAID node.
                    TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);
                    if (tempTp != null) {
                        DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)tempTp.getLastPathComponent();
                        to = (TreeObject)tempNode.getUserObject();
                        if (to.unique_type == FriendlyName.LV_UNIQUE) tempTp = tempTp.getParentPath();
                        raidTree.setSelectionPath(tempTp);
                    }
                }
            }

        } catch(Exception e) {
            // Any failure outside the per-system blocks ends the build with errorFlag set. The
            // statements are prepared again if the connection had been closed.
            String msg = e.getMessage();
            if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
            errorFlag = true;
        }
    }

    /** Returns true if a usable tree selection was found. */
    boolean DetectTreeSelection() {
        // Resolves the current selection into tree_raid_unique, tree_raid_name and tree_san_wwn,
        // walking up or down to the nearest system and RAID. It returns false, leaving the ids
        // untouched, when there is no tree, a refresh is in progress, nothing is selected, the
        // root has no children or the placeholder node is picked.
        if (raidTree == null) {
            return false;
        }
        if (updating_tree) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
        if (node == null) {
            return false;
        }
        if (node == root || node.toString().equals(res.getString("Available_Systems"))) {
            if (node.getChildCount() <= 0) {
                return false;
            }
            node = (DefaultMutableTreeNode) node.getFirstChild();
        }
        if (node == raidTree.noneNode) {
            return false;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        // LV nodes and the global sparing node fall to default; the ids keep their previous
        // values, and true is still returned.
        switch (to.unique_type) {
            case FriendlyName.RAID_UNIQUE:
                to = (TreeObject)node.getUserObject();
                tree_raid_unique = to.unique_id;
                tree_raid_name = to.friendly_name;
                node = (DefaultMutableTreeNode) node.getParent();
                to = (TreeObject) node.getUserObject();
                setSanWWN(to.unique_id);
                break;
            case FriendlyName.SAN_UNIQUE:
                // A system's first child is taken as its RAID; a system without children clears
                // the RAID id and name.
                if (node.getChildCount() > 0) {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    tree_raid_unique = to.unique_id;
                    tree_raid_name = to.friendly_name;
                    node = (DefaultMutableTreeNode) node.getParent();
                }
                else {
                    tree_raid_unique = "";
                    tree_raid_name = "";
                }
                to = (TreeObject) node.getUserObject();
                setSanWWN(to.unique_id);
                break;
            // An IP node stands for its first system and that system's first RAID; a missing level
            // leaves the RAID id and name empty.
            case FriendlyName.IP_UNIQUE:
                to = (TreeObject)node.getUserObject();
                if (node.getChildCount() > 0) {
                    // Goes down to first system
                    node = (DefaultMutableTreeNode)node.getFirstChild();
                    to = (TreeObject)node.getUserObject();
                    setSanWWN(to.unique_id);
                    // Now get 1st RAID
                    if (node.getChildCount() > 0) {
                        node = (DefaultMutableTreeNode)node.getFirstChild();
                        to = (TreeObject)node.getUserObject();
                        tree_raid_unique = to.unique_id;
                        tree_raid_name = to.friendly_name;
                    } // No raids below this node
                    else {
                        tree_raid_unique = "";
                        tree_raid_name = "";
                    }
                } // No systems below this node
                else {
                    tree_raid_unique = "";
                    tree_raid_name = "";
                }
                break;
            // A spare disk node sits under its RAID, which sits under its system, so two steps up
            // give both ids.
            case FriendlyName.SP_UNIQUE:
                node = (DefaultMutableTreeNode)node.getParent();
                to = (TreeObject)node.getUserObject();
                tree_raid_unique = to.unique_id;
                tree_raid_name = to.friendly_name;
                node = (DefaultMutableTreeNode)node.getParent();
                to = (TreeObject)node.getUserObject();
                setSanWWN(to.unique_id);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * DetectValidRaid used to determine if RAID is suitable for sparing operation
     */
    boolean DetectValidRaid() {
        // Reports whether sparing may be changed. It is false outside a normal connection and true
        // when no RAID is set. A RAID whose major_class is 0 passes only if the panel uses global
        // sparing; any other class, a missing row or a query error passes.
        if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) return false;
        // If none node is selected
        if (tree_raid_unique.equals("")) return true;
        try {
            if (raidQuery == null) PrepStmts();
            raidQuery.setString(1, tree_raid_unique);
            raidQuery.setString(2, tree_san_wwn);
            ResultSet rs = raidQuery.executeQuery();
            if (rs.first() == true && rs.getInt("major_class") == 0) {
                if (sparesPanel != null) {
                    if (sparesPanel.usesGlobalSparing())
                        return true;
                    return false;
                }
                return false;
            }
            rs.close();
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }

    /**
     * VerifySelectedDiskStatus used to verify the disk is the correct state for sparing
     */
    boolean VerifySelectedDiskStatus() {
        // Stops at the first selected disk whose status is not DISK_ACCESS_OK, shows its state and
        // bay, and returns false. Disks without a DiskStatus row, and query errors, let the check
        // pass.
        try {
            // Verify disks can be used as a spare
            Iterator i = sparesPanel.SelectedDisks.iterator();
            while (i.hasNext()) {
                String disk_unique = (String)i.next();
                if (diskStatusSizeQuery == null) PrepStmts();
                diskStatusSizeQuery.clearParameters();
                diskStatusSizeQuery.setString(1, disk_unique);
                diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
                ResultSet rs = diskStatusSizeQuery.executeQuery();
                if (rs.first() == true) {
                    // The stored bay is zero-based and is shown plus one, so bay 0 reads as bay 1
                    // in the message.
                    if (rs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_OK) {
                        // we have an unusable drive selected - notify the user
                        String status = sparesPanel.GetDiskStatusState(rs.getInt("status"),
                                         Integer.toString(rs.getInt("bay") + 1), disk_unique);
                        JOptionPane.showMessageDialog(AppSettings.currentFrame,
                        "<HTML>" + status + "<BR>" +
                        res.getString("it_cannot_be_used_as_a_spare") + "</HTML>",
                        res.getString("Sparing_Strategy"),
                        JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                rs.close();
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return true; // passed status checks
    }

    /**
     * modifyRaid sends a modify command for the selected RAID with the given sparing settings
     */
    public void modifyRaid(int num_spares, boolean global_sparing, boolean display_message_box, boolean update_database) {
        // Rebuilds a full RaidDescriptor from the RAID's current RaidTable row and overrides only
        // num_spares and global_sparing, so the modify command sends back every other setting as
        // stored. If no row matches, nothing is sent.
        RaidDescriptor rd = new RaidDescriptor();
        try {
            if (raidQuery == null) PrepStmts();
            raidQuery.clearParameters();
            raidQuery.setString(1, tree_raid_unique);
            raidQuery.setString(2, tree_san_wwn);
            ResultSet raidInfo = raidQuery.executeQuery();
            if (raidInfo.first() == true) {
                rd.num_spares = num_spares;
                rd.global_sparing = global_sparing;
                rd.update = raidInfo.getInt("update_value");
                rd.read_ahead = raidInfo.getBoolean("cache_read_ahead");
                rd.read_ahead_value = raidInfo.getInt("read_ahead_value");
                rd.read_cache = raidInfo.getBoolean("read_cache");
                rd.disk_cache = raidInfo.getBoolean("disk_cache");
                rd.write_back = raidInfo.getBoolean("cache_write_back");
                rd.write_back_mirroring = raidInfo.getBoolean("cache_write_back_mirroring");
                rd.automatic_rebuild = raidInfo.getBoolean("auto_rebuild");
                rd.rebuild_backoff = raidInfo.getBoolean("rebuild_backoff");
                rd.friendly_name = raidInfo.getString("friendly_name");
                rd.raid_unique = tree_raid_unique;
                rd.size_in_blocks = raidInfo.getLong("size_in_blocks");
                rd.major_class = raidInfo.getInt("major_class");
                // The mirror point is read only for major_class 1.
                if (rd.major_class == 1) {
                    rd.raid_mirror_hint = raidInfo.getInt("mirror_point");
                }
                // The localized text decides both hints: Any gives false and false, Even gives
                // true and true, Odd gives true and false. Any other text leaves both as the new
                // descriptor holds them.
                String dualPortString = raidInfo.getString("dual_port");
                if (dualPortString.equals(res.getString("Any"))) {
                    rd.dual_port_hint = false;
                    rd.odd_even_disks = false;
                }
                if (dualPortString.equals(res.getString("Even"))) {
                    rd.dual_port_hint = true;
                    rd.odd_even_disks = true;
                }
                if (dualPortString.equals(res.getString("Odd"))) {
                    rd.dual_port_hint = true;
                    rd.odd_even_disks = false;
                }
                rd.raid_on_partial_disks = raidInfo.getBoolean("partial_disks");
                rd.profile = raidInfo.getInt("profile_code");
                rd.preferred_slot = raidInfo.getInt("preferred_slot");
                rd.preferred_port = raidInfo.getInt("preferred_port");
                rd.alternate_slot = raidInfo.getInt("alternate_slot");
                rd.alternate_port = raidInfo.getInt("alternate_port");
                rd.slow_disk_threshold = raidInfo.getInt("slow_disk_threshold");
                rd.slow_cmd_threshold = raidInfo.getInt("slow_cmd_threshold");
                rd.maidLevel = raidInfo.getInt("maid_level");
                rd.inactivityTimeout = raidInfo.getInt("inactivity_timeout");
                rd.num_cols = raidInfo.getInt("num_cols");
                rd.num_rows = raidInfo.getInt("num_rows");
                rd.stripe_unit_size = raidInfo.getInt("stripe_unit_size");
                rd.hl_state = raidInfo.getInt("hl_state_code");
                rd.rebuild_progress = raidInfo.getInt("rebuild_progress");
                rd.num_parts = raidInfo.getInt("num_parts");
                // The static flag is set to the inverse of display_message_box and reset after the
                // command, so later commands show their messages again.
                RaidCommand.dont_display_message_box = !display_message_box;
                RaidCommand modify = new RaidCommand(RaidCommand.RAID_MODIFY_PARAMETERS, rd, null, tree_san_wwn);
                CommandThread modifyThread = new CommandThread(modify,update_database);
                modifyThread.run();
                RaidCommand.dont_display_message_box = false;
            }
            raidInfo.close();
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
        }
        // The cursors are reset whether or not a command was sent.
        setCursor(AppLookAndFeel.normalCursor);
        sparesPanel.setSaveCursor(AppLookAndFeel.handCursor);
    }

    /**
     * SetToolTips used to set the tool tips for certain screen buttons
     */
    public void SetToolTips() {
        try {
            // Tooltips are set only when they are enabled in AppSettings; ClearToolTips clears the
            // same four buttons.
            if (!AppSettings.enable_tooltips) return;
            exitButton.setToolTipText(resTT.getString("logout_tt"));
            helpButton.setToolTipText(resTT.getString("help_tt"));
            logButton.setToolTipText(resTT.getString("system_log_tt"));
            homeButton.setToolTipText(resTT.getString("system_information_tt"));
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    /**
     * ClearToolTips used to clear the tool tips for certain screen buttons
     */
    public void ClearToolTips()
    {
        exitButton.setToolTipText(null);
        helpButton.setToolTipText(null);
        logButton.setToolTipText(null);
        homeButton.setToolTipText(null);
    }


    /**
     * Prepare compiled SQL statements for faster execution in thread
     */
    void PrepStmts()
    {
        // Prepares every statement except diskRaidSpareQuery, all scroll-insensitive and read-only
        // as the callers' first(), last() and beforeFirst() need. Callers run it when a statement
        // is still null, and again after a closed-connection error. If one prepare fails, the
        // statements after it keep their previous values.
        try  {
            lvQuery = AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE parent_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            raidTreeQuery = AppSettings.con.prepareStatement("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            friendlyNameQuery  = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // disksQuery matches the RAID by id alone, while disksRAIDQuery below also filters on
            // san_wwn.
            disksQuery = AppSettings.con.prepareStatement("SELECT * FROM PartitionDescriptor, DiskStatus WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND DiskStatus.wizard_status = 1 AND PartitionDescriptor.raid_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskStatusQuery = AppSettings.con.prepareStatement("SELECT capacity, type FROM DiskStatus WHERE disk_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            globalRAIDQuery  = AppSettings.con.prepareStatement("SELECT raid_unique FROM RaidTable WHERE global_sparing = true AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            disksRAIDQuery = AppSettings.con.prepareStatement("SELECT * FROM PartitionDescriptor, DiskStatus WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND DiskStatus.wizard_status = 1 AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskStatusSizeQuery= AppSettings.con.prepareStatement("SELECT capacity, status, bay  from DiskStatus WHERE disk_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * run method - redraws the disk panel whenever the disk layout changes
     */
    public void run() {
      // Runs on the refresher thread until the disk panel closes. Whenever DiskLayout reports a
      // change, the panel is rebuilt from the new layout and the strategy the user had chosen is
      // put back. Between changes it waits on a local lock that nothing else notifies, so each
      // wait lasts 500 ms before the layout and screen are checked again. An interrupt ends the
      // thread.
      Object waitingObject = new Object();
      DiskLayout layout = new DiskLayout(MainApp.getSelectedSystem());

      // WHILE: until disk panel closes; check for layout change.
      while (IsScreenOpen()) {
          if (layout.hasChanged()) {
              layout.update();

              // save the current focus.
              String curSelected = sparesPanel.getCurStrategy();

              // and re-create the items upon a refresh
              sparesPanel.updateLayout(layout);
              
              // restore current focus.
              sparesPanel.setCurStrategy(curSelected);
              
              sparesPanel.drawEnclosure();
              sparesPanel.updateAddRemoveState();
          }

          // Don't eat the processor time when waiting.
          synchronized(waitingObject) {
              try {
                  while (layout.isTheSame() && IsScreenOpen()) waitingObject.wait(500);
              } catch (InterruptedException ex) {
                  diskPanelWasShowing = false;
                  return;
              }
          }
      }
      // Both ways out clear the flag.
      diskPanelWasShowing = false;
    }

    /** Detects if disk panel has been closed by the end user. */
    boolean hasDiskPanelClosed() {
      // The panel counts as closed only when it is not showing after it has been seen showing at
      // least once. Before the frame first appears it counts as open, so the refresher started in
      // jbInit does not quit early.
      if (sparesPanel != null && sparesPanel.isShowing()) {
        diskPanelWasShowing = true;
      }
      
      if (sparesPanel != null && ! sparesPanel.isShowing() && diskPanelWasShowing) return true;
      return false;
    }

    /** Uses <code>hasDiskPanelClosed()</code> to determine if the user wants the panel showing. */
    boolean IsScreenOpen() {
      return !hasDiskPanelClosed();
    }    

    /** Sets the selected san wwn and refreshes the RAID disks when it changes */
    final void setSanWWN(String pSanWWN) {
      // Stores the system id and points raidDisks at it, refreshing raidDisks when its stored
      // value is a different string object.
      this.tree_san_wwn = pSanWWN;
      
      if (this.tree_san_wwn != this.raidDisks.getSanWWN() && this.raidDisks != null) {
        this.raidDisks.setSanWWN(this.tree_san_wwn);
        this.raidDisks.refresh();
      }
    }
    
    /**
     * Handler for the Save button, and the base for Add and Remove. act asks for confirmation,
     * warns about RAID 0 and then sends the change. The global route rewrites the panel's lists
     * through alterSelection and puts them back with restoreSelection. The local route runs when
     * wantsLocalSparing says so, and NoneSparing runs otherwise. For plain Save wantsLocalSparing
     * is always false.
     */
    private class SaveListener implements ActionListener {
        /**
         * Hold the panel's lists between alterSelection and restoreSelection.
         */
        protected List mySelectionCopy;
        protected List myRemovedCopy;

        public SaveListener() {}

        public void actionPerformed(ActionEvent e) {
          act(e);
          updateSaveState();
        }

        private void act(ActionEvent e) {
            if (!GenericCanExecuteCommand(res.getString("Sparing_Strategy"))) return;
            int yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, 
                                                      res.getString("confirm_modify_sparing_strategy"), 
                                                      res.getString("Sparing_Strategy"),  JOptionPane.YES_NO_OPTION);
            // Declining clears the panel's disk picks and sends nothing.
            if (yesno != JOptionPane.YES_OPTION) {
              sparesPanel.deSelectAll();
              return;
            }

            boolean raid0 = false;  // flag set when RAID 0
            // warning prompt for RAID 0
            try {
              if (raidQuery == null) PrepStmts();
              raidQuery.clearParameters();
              raidQuery.setString(1, tree_raid_unique);
              raidQuery.setString(2, tree_san_wwn);
              ResultSet rs = raidQuery.executeQuery();
              if (rs.first() == true) {
                // major_class 0 is treated as RAID 0. The user must confirm, and the flag also
                // makes GlobalSparing skip switching the RAID to global sparing.
                if (rs.getInt("major_class") == 0) {
                  raid0 = true;
                  yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                          "<HTML>" + tree_raid_name + res.getString("sparing_raid_0") + "</HTML>",
                          res.getString("Sparing_Strategy"),  JOptionPane.YES_NO_OPTION);
                  if (yesno != JOptionPane.YES_OPTION) return;
                }
              }
              rs.close();
            }
            catch (Exception ex) {
              Convert.DisplayStackTrace(ex);
            }

            // Only the global route rewrites the lists; LocalSparing and NoneSparing see the
            // panel's selected and removed lists as they stand.
            if (sparesPanel.wantsGlobalSparing()) {
                alterSelection();
                GlobalSparing(raid0);
                restoreSelection();
            } else if (wantsLocalSparing()) {
              LocalSparing();
            } else {
              NoneSparing();
            }
            sparesPanel.changes_made = true;
            sparesPanel.drawEnclosure();
            sparesPanel.deSelectAll();
        }

        protected boolean wantsLocalSparing() {
          return false;
        }
        
        /**
         * Save with global sparing keeps the current selection and removed lists, then empties the
         * selected and removed lists for the call. GlobalSparing then sees no pending disk changes
         * and only switches the RAID's sparing mode.
         */
        protected void alterSelection() {
          myRemovedCopy = sparesPanel.getRemoved();
          mySelectionCopy = sparesPanel.getSelection();
          sparesPanel.setSelection(Collections.EMPTY_LIST);
          sparesPanel.setRemoved(Collections.EMPTY_LIST);
        }
    
        protected void restoreSelection(){
          sparesPanel.setSelection(mySelectionCopy);
          sparesPanel.setRemoved(myRemovedCopy);
        }

        protected void updateSaveState() {
          sparesPanel.updateSaveState();
        }
    }
    
    /**
     * Shared by Add and Remove: each defines its own list rewrite. After the action the selection
     * is emptied and the add and remove buttons are re-evaluated.
     */
    private abstract class AddRemoveListener extends SaveListener {
        protected abstract void alterSelection();

        protected abstract void restoreSelection();
        
        protected void updateSaveState() {
          super.updateSaveState();
          sparesPanel.setSelection(Collections.EMPTY_LIST);
          sparesPanel.updateAddRemoveState();
        }
    }
    
    
    /**
     * Add keeps the selection and hides pending removals during a global add. The local route is
     * taken whenever the panel does not want global sparing.
     */
    private class AddListener extends AddRemoveListener {
        protected void alterSelection() {
          myRemovedCopy = sparesPanel.getRemoved();
          sparesPanel.setRemoved(Collections.EMPTY_LIST);
        }

        protected void restoreSelection() {
          sparesPanel.setRemoved(myRemovedCopy);
        }

        protected boolean wantsLocalSparing() {
          List selection = sparesPanel.getSelection();
          // Assertions run only when the JVM enables them; otherwise a larger selection goes
          // through unchecked.
          assert selection.size() <= 1 : "Max no of disks selected at once is 1. selection: " + selection.toString();
          return ! sparesPanel.wantsGlobalSparing();
        }
    }
    
    /**
     * Remove turns the current selection into the removal list for a global remove, so
     * GlobalSparing removes the picked disks and adds nothing. Because removals are pending and
     * nothing is added, it first warns when any RAID uses global sparing.
     */
    private class RemoveListener extends AddRemoveListener {
        protected void alterSelection() {
          myRemovedCopy = sparesPanel.getRemoved();
          mySelectionCopy = sparesPanel.getSelection();
          sparesPanel.setRemoved(mySelectionCopy);
          sparesPanel.setSelection(Collections.EMPTY_LIST);
        }

        protected void restoreSelection() {
          sparesPanel.setRemoved(myRemovedCopy);
          sparesPanel.setSelection(mySelectionCopy);
        }

        /**
         * The local route is taken only when the RAID has more than one local spare, and counting
         * stops at the second one found. LocalSparing then still sees the picked spare selected
         * and removes it because it is already a local spare. With one spare or none, NoneSparing
         * runs and removes every partition beyond the RAID's members.
         */
        protected boolean wantsLocalSparing() {
          if (sparesPanel.wantsGlobalSparing()) {
            return false;
          }

          List selection = sparesPanel.getSelection();
          assert selection.size() <= 1 : "Max no of disks selected at once is 1. selection: " + selection.toString();

          assert tree_raid_unique != null : "Tree node not selected";
          assert tree_san_wwn != null : "tree_san_wwn undefined";
          
          RaidQuery raidInfo = new RaidQuery(tree_san_wwn, tree_raid_unique);

          // heuristic is: >1 local spares exist for the RAID
          Iterator raidDisksIt = raidInfo.getDiskUniques().iterator();
          int localSpareCnt = 0;
          while (raidDisksIt.hasNext()) {
            String diskUnique = (String) raidDisksIt.next();
            DiskQuery diskInfo  = new DiskQuery(tree_san_wwn, diskUnique);
            if (diskInfo.isLocalSpare()) localSpareCnt ++;
            if (localSpareCnt > 1) return true;
          }
          return false;
        }
    }
}
