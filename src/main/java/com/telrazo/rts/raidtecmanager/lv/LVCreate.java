/*
 * Builds and runs a Swing window where the user picks a RAID in a tree of systems, RAIDs and
 * logical volumes, enters a volume name, size and LUN choices, and sends a create command to the
 * storage system. Tree contents and RAID details come from database tables through prepared
 * statements, which PrepStmts rebuilds when a closed connection is detected. Selecting a RAID
 * starts a background thread that asks the device for free capacity, coordinated through the
 * getting_capacity flag. After a successful create, CreateLV maps the new volume on the chosen
 * global ports, reports the outcome and replaces this frame with LVView.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.table.renderer.CheckBoxRenderer;
import com.telrazo.rts.raidtecmanager.thread.LogThread;
import com.telrazo.rts.raidtecmanager.tree.RaidTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.lunmapping.Mapping;
import com.telrazo.rts.ses.lunmapping.MappingDescriptor;
import com.telrazo.rts.ses.lv.LVDescriptor;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LVCreate extends SanfinityFrame implements Runnable {

    /**
     * Initiator ids of the four global port descriptors. initialiseLUNCombo queries free LUNs with
     * them, and CreateLV passes them to addGlobalDescriptor. addGlobalDescriptor compares its
     * argument to these constants by reference, so callers must pass the constants themselves and
     * not equal strings built elsewhere.
     */
    public final static String global_port1a = "f5ff000000000000";
    public final static String global_port1b = "f5ff000000000001";
    public final static String global_port2a = "f5ff000000000002";
    public final static String global_port2b = "f5ff000000000003";

    JPanel contentPane;


    // Controls

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Its action listener runs CreateLV. DisplayCurrentRaidInformation enables it only in normal
     * connection mode for a user with MANAGE rights, and re-checks this on every timer refresh.
     */
    IconButton Create = new IconButton();		// Execute LV creation
    JPanel displayPanel = new JPanel();
    JPanel infoPanel = new JPanel();
    JPanel lvInfoPanel = new JPanel();
    JPanel capacityPanel = new JPanel();
    PanelHeaderLabel lvInfoLabel = new PanelHeaderLabel();

    JPanel treePanel = new JPanel();
    /**
     * RAID id and IP address handed from UpdateCapacity to the capacity thread's run method. They
     * are written just before each thread starts, so a later selection overwrites them for the
     * next request.
     */
    String thread_raid_unique = " ";
    String thread_ip_address = " ";
    JScrollPane treeScrollPane = new JScrollPane();

    JLabel midLabel = new JLabel();

    /**
     * True while a capacity request is running. It is changed only through setCapacityFlag, so a
     * new request either waits for one already in progress or gives up on it.
     */
    volatile boolean getting_capacity = false;

    DescInfoLabel raidNameLabel = new DescInfoLabel(res.getString("RAID_Name"));
    InfoLabel raidName = new InfoLabel();

    DescInfoLabel profileLabel = new DescInfoLabel(res.getString("RAID_Profile"));
    InfoLabel profile = new InfoLabel();

    DescInfoLabel levelLabel = new DescInfoLabel(res.getString("RAID_Level"));
    InfoLabel level = new InfoLabel();

    DescInfoLabel sizeLabel = new DescInfoLabel(res.getString("capacity_gb"));
    InfoLabel size = new InfoLabel();

    DescInfoLabel stateLabel = new DescInfoLabel(res.getString("RAID_State"));
    InfoLabel state = new InfoLabel();

    DescInfoLabel lvNameLabel = new DescInfoLabel(res.getString("LV_Name"));
    JTextField lvName = new JTextField();

    DescInfoLabel maximumCapLabel = new DescInfoLabel(res.getString("Maximum_Capacity"));
    InfoLabel maximumCap = new InfoLabel();

    DescInfoLabel capacityLabel = new DescInfoLabel(res.getString("capacity_gb"));
    JTextField capacity = new JTextField();
    JComboBox sizeCombo = new JComboBox();

    String lunNumberItems[] = {res.getString("None"), "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    DescInfoLabel port1aLabel = new DescInfoLabel("LUN at Port 1A");
    DescInfoLabel port1bLabel = new DescInfoLabel("LUN at Port 1B");
    DescInfoLabel port2aLabel = new DescInfoLabel("LUN at Port 2A");
    DescInfoLabel port2bLabel = new DescInfoLabel("LUN at Port 2B");
    JComboBox      port1aCombo = new JComboBox();
    JComboBox      port1bCombo = new JComboBox();
    JComboBox      port2aCombo = new JComboBox();
    JComboBox      port2bCombo = new JComboBox();

    /**
     * The box is labelled as making the volume private, and the code treats a checked box that
     * way. The listener then offers Enabled or Disabled per port, and CreateLV sets status 1 and
     * sends no mapping command.
     */
    DescInfoLabel  globalLabel = new DescInfoLabel("Make volume private");
    JCheckBox      globalCheckBox = new JCheckBox();
    /**
     * Rebuilds all four port combos whenever the private box changes, so their items match what
     * CreateLV reads. When global they hold LUN numbers or Unmapped; when private they hold
     * Enabled or Disabled.
     */
    ItemListener   globalListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object check_box = null;

            try
            {
                check_box = e.getItem();
                if (check_box instanceof JCheckBox)
                {
                    if (((JCheckBox) check_box).equals(globalCheckBox))
                    {
                        if (globalCheckBox.isSelected()) 
                        {
                            initialisePortCombos("private");
                        }
                        else
                        {
                            initialisePortCombos("global");
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }
        }
    };

    
    JComboBox lunCombo = new JComboBox();

    /**
     * Starts at 15 and is replaced in jbInit by AppSettings.GetSystemType for the selected system.
     * A value of 0 adds the SCSI device controls and routes CreateLV through
     * CheckLUNSettingsSCSISATA; any other value goes through CheckLUNSettingsFIBRE.
     */
    int controller_hardware = 15;

    // Check boxes
    CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();

    JCheckBox MapMultipleHosts = new JCheckBox();
    /**
     * Only swaps the check box caption between two resource texts. CreateLV never reads whether
     * the box is checked; it only tests whether the box is visible to decide on message box
     * suppression.
     */
    ItemListener mapHostsListener = new ItemListener()
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object check_box = null;

            try
            {                
                check_box = e.getItem();
                if (check_box instanceof JCheckBox)
                {
                    if (((JCheckBox) check_box).equals(MapMultipleHosts))
                    {
                        if (MapMultipleHosts.isSelected())
                        {
                            MapMultipleHosts.setText(res.getString("check_all_desired_hosts"));
                        }
                        else
                        {
                            MapMultipleHosts.setText(resRM.getString("map_multiple_hosts"));
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }
        }
    };    
    
    DescInfoLabel host1Label = new DescInfoLabel(res.getString("Host"));
    JComboBox host1Combo = new JComboBox();
    /**
     * When a real host is chosen, lun1Combo is refilled with the LUNs from 0 to 31 that have no
     * LunMap row for that host, and the lowest is selected. Choosing the not_selected entry only
     * clears the tooltip and leaves the LUN list as it was.
     */
    ActionListener hostListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            String item = null;
            String init_unique = "";
            
            try
            {
                if (host1Combo.getSelectedItem() != null)                                    
                {
                    item = ((String) host1Combo.getSelectedItem()).trim();

                    if (item.equals(res.getString("not_selected")))
                    {
                        host1Combo.setToolTipText(null);
                    }
                    else
                    {
                        // list the LUNs still free on the selected host
                        lun1Combo.removeAllItems();
                        init_unique = item;
                        Vector list = getAvailableLUNsOnHost(init_unique);
                        for (int x = 0; x < list.size(); x ++)
                        {
                            Integer i = (Integer) list.get(x);
                            lun1Combo.addItem(Integer.toString(i.intValue()));
                        }
                        if (lun1Combo.getItemCount() > 0)
                        {
                            lun1Combo.setSelectedIndex(0);
                        }
                    }
                }  
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }                                    
        }    	
    };

    DescInfoLabel lun1Label = new DescInfoLabel(res.getString("LUN"));
    JComboBox lun1Combo = new JComboBox();

    DescInfoLabel scsiDeviceLabel = new DescInfoLabel(res.getString("SCSI_Device_Number"));
    JComboBox scsiDeviceCombo = new JComboBox();
    /**
     * Reads the device number from an entry built by InitialiseSCSISelection, such as " 3  (port
     * text)". The text before the bracket is trimmed and parsed to give 3, and
     * DetectFreeLUNsOnSCSI fills lunCombo with that device's free LUNs. The None entry leaves
     * lunCombo untouched.
     */
    ActionListener scsiListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            String current_scsi_device_item = "";
            int scsi_number = -1;

            try
            {
                if (scsiDeviceCombo.getSelectedItem() != null)
                {
                    current_scsi_device_item = scsiDeviceCombo.getSelectedItem().toString().trim();                
                    if (!current_scsi_device_item.equals(res.getString("None")))
                    {
                        // enable drop down box to select LUN number
                        // and scan to find the 1st available for
                        // display in the box.
                        if (current_scsi_device_item.indexOf("(") != -1)
                        {
                            scsi_number = Integer.parseInt
                                (current_scsi_device_item.substring(0, current_scsi_device_item.indexOf("("))
                                    .trim());
                        }
                        else
                        {
                            scsi_number = Integer.parseInt(current_scsi_device_item.trim());
                        }

                        if (scsi_number != -1)
                        {
                            lunCombo.setToolTipText(null);
                            DetectFreeLUNsOnSCSI(scsi_number);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }                                        
        }    	
    };

    IconButton editPortMapButton = new IconButton();    
    /**
     * Switches to the port mapping screen.
     */
    ActionListener editPortListener = new LVCreateEditPortListener(this);

    Vector hostVector = new Vector();

    Vector sizeVector = new Vector();
    /**
     * The model is built on sizeVector before jbInit adds the GB and TB entries.
     * DefaultComboBoxModel keeps using the vector it is given, so those later entries do appear in
     * the combo.
     */
    DefaultComboBoxModel sizeModel = new DefaultComboBoxModel(sizeVector);
    /**
     * Root of the full tree. When the root, or a node with the same text, is selected,
     * DisplayCurrentRaidInformation and CreateLV use its first child instead.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
    DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
    DefaultMutableTreeNode system = null;
    DefaultMutableTreeNode raid = null;
    DefaultMutableTreeNode ip = null;
    DefaultMutableTreeNode lv = null;
    RaidTree raidTree = null;
    Connection con = AppSettings.con;
    ResultSet results; //SQL result set
    /**
     * Id of the RAID last shown. When a refresh resolves to the same id, no new capacity request
     * is started.
     */
    String prev_raid_id = "";

    /**
     * Each statement is prepared by PrepStmts on AppSettings.con. Every use checks for null and
     * prepares again if needed, and clears old parameters before binding new ones.
     */
    PreparedStatement lvUniqQuery = null;
    PreparedStatement lvQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement systemSANQuery = null;
    PreparedStatement raidTreeQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement raidprofQuery = null;
    PreparedStatement sanQuery = null;
    PreparedStatement ipAddQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement lunNumQuery = null;
    PreparedStatement lunNameDupQuery = null;
    PreparedStatement lunSCSILun0Query = null;
    PreparedStatement scsiQuery = null;
    PreparedStatement scsiMapQuery = null;
    PreparedStatement loginQuery = null;
    PreparedStatement lunmapQuery	= null;
    PreparedStatement lunmapAllQuery	= null;
    PreparedStatement mapQuery = null;
    PreparedStatement friendlyUniqueIDQuery = null;

    ActionListener helpListener = null;
    ActionListener createListener = null;
    TreeSelectionListener raidTreeSelectionListener = null;
    ActionListener timerListener = null;
    MouseListener selectListener = null;

    // Error messages
    static final int NO_ERROR = -1;
    static final int RAID_TREE_UPDATE_ERROR = 1;
    int last_message_shown = NO_ERROR;

    long maxCapacity = -1;
    /**
     * While true, DisplayCurrentRaidInformation updates only the Create button state and then
     * returns.
     */
    boolean updating_tree = false;

    //Construct the frame
    public LVCreate()
    {
        // The frame is clamped to the screen and centred, so 1200x700 on a 1024x768 screen becomes
        // 1024x700 at (0, 34).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension newFrameSize = new Dimension(MainApp.frameSize);
        if (newFrameSize.height > screenSize.height) newFrameSize.height = screenSize.height;
        if (newFrameSize.width > screenSize.width) newFrameSize.width = screenSize.width;
        Point location = new Point(
            (screenSize.width - newFrameSize.width) / 2,
            (screenSize.height - newFrameSize.height) / 2);

        jbInit(newFrameSize,location);
    }

    /**
     * Passes the given size and location straight to jbInit. This skips the screen-size clamping
     * done by the other constructor, so a screen opened from another one keeps that screen's
     * geometry.
     */
    public LVCreate(Dimension frameSize, Point location)
    {
        jbInit(frameSize,location);
    }

    //Component initialization
    void jbInit(Dimension frameSize, Point location)
    {
        LogThread.setThisRefreshIgnore();
        setIconImage(MainApp.sanfinityIcon.getImage());
        contentPane = (JPanel) this.getContentPane();

        setTitle(AppSettings.product_GUI_Title);        
        // Read before the layout below, because the SCSI device widgets are added only when this
        // value is 0.
        controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
        SetSizeAndPosition(frameSize, location);

        helpListener = new LVCreateHelpListener();

        helpButton.addActionListener(helpListener);

        // Must run before InitialiseSCSISelection, DetectHosts and initialisePortCombos further
        // down, because each of them executes prepared statements.
        PrepStmts();

        createListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if (AppSettings.enable_tooltips)
			        {
                        Create.setToolTipText(null);
                    }

                    // The cursors are reset after CreateLV returns, whichever path it took.
                    // CreateLV can return early through one of its validation dialogs or finish by
                    // opening LVView.
                    CreateLV();
                    setCursor(AppLookAndFeel.normalCursor);
                    Create.setCursor(AppLookAndFeel.handCursor);
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
            }
        };
        Create.setText(res.getString("Create"));
        Create.addActionListener(createListener);

        infoPanel.setLayout(new GridBagLayout());
        lvInfoPanel.setLayout(new GridBagLayout());
        displayPanel.setLayout(new GridBagLayout());

        displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
        displayPanel.setBorder(new SubtleSquareBorder(true));

        infoPanel.setBackground(AppLookAndFeel.rtBackground);
        infoPanel.setBorder(BorderFactory.createEmptyBorder());
        infoPanel.setOpaque(false);

        lvInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
        lvInfoPanel.setBorder(BorderFactory.createEmptyBorder());

        capacityPanel.setLayout(new GridBagLayout());
        capacityPanel.setBackground(AppLookAndFeel.rtPanelCol);
        TitledBorder ip_title = BorderFactory.createTitledBorder(resRM.getString("logical_volume_capacity"));        
        capacityPanel.setBorder(ip_title);

        treePanel.setBackground(AppLookAndFeel.rtBackground);
        treePanel.setBorder(BorderFactory.createEmptyBorder());
        treePanel.setOpaque(false);
        treePanel.setLayout(new GridBagLayout());

        treeScrollPane.setBackground(Color.white);
        treeScrollPane.setBorder(BorderFactory.createEmptyBorder());

        lvInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
        lvInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
        lvInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
        lvInfoLabel.setBorder(BorderFactory.createEmptyBorder());
        lvInfoLabel.setOpaque(true);
        lvInfoLabel.setText(res.getString("LOGICAL_VOLUME") + " - " + res.getString("Create_LV_on_RAID"));

        raidNameLabel.setBackground(AppLookAndFeel.rtPanelCol);
        raidNameLabel.setFont(AppLookAndFeel.boldNormalFont);
        raidNameLabel.setText(res.getString("RAID_Name"));
        raidName.setBackground(AppLookAndFeel.rtPanelCol);

        profileLabel.setBackground(AppLookAndFeel.rtPanelCol);
        profileLabel.setText(res.getString("RAID_Profile"));
        profileLabel.setFont(AppLookAndFeel.boldNormalFont);
        profile.setBackground(AppLookAndFeel.rtPanelCol);

        levelLabel.setBackground(AppLookAndFeel.rtPanelCol);
        levelLabel.setText(res.getString("RAID_Level"));
        levelLabel.setFont(AppLookAndFeel.boldNormalFont);
        level.setBackground(AppLookAndFeel.rtPanelCol);

        sizeLabel.setBackground(AppLookAndFeel.rtPanelCol);
        sizeLabel.setText(res.getString("capacity_gb"));
        sizeLabel.setFont(AppLookAndFeel.boldNormalFont);
        size.setBackground(AppLookAndFeel.rtPanelCol);

        stateLabel.setBackground(AppLookAndFeel.rtPanelCol);
        stateLabel.setText(res.getString("RAID_State"));
        stateLabel.setFont(AppLookAndFeel.boldNormalFont);
        state.setBackground(AppLookAndFeel.rtPanelCol);

        lvNameLabel.setBackground(AppLookAndFeel.rtPanelCol);
        lvNameLabel.setFont(AppLookAndFeel.boldNormalFont);
        lvNameLabel.setText(res.getString("LV_Name"));

        lvName.setEditable(true);
        lvName.setBackground(Color.white);

        Dimension tmpDimension = new Dimension(260, 20);
        lvName.setSize(tmpDimension);
        lvName.setPreferredSize(tmpDimension);
        lvName.setMaximumSize(tmpDimension);
        lvName.setMinimumSize(tmpDimension);
        lunCombo.setBackground(Color.white);
        // The prototype values set each combo's width from one sample text rather than measuring
        // every item. Refilling the lists later therefore does not resize the layout.
        lunCombo.setPrototypeDisplayValue(res.getString("None"));
        lunCombo.setFont(AppLookAndFeel.NormalFont);
        lunCombo.setOpaque(false);

        scsiDeviceCombo.setBackground(Color.white);
        scsiDeviceCombo.setPrototypeDisplayValue("15  (" + res.getString("Port_A_and_B") + ")        ");
        scsiDeviceCombo.setFont(AppLookAndFeel.NormalFont);
        scsiDeviceCombo.addActionListener(scsiListener);
        scsiDeviceCombo.setOpaque(false);
        // Fills the SCSI device list once at start-up. The listener added just above fills
        // lunCombo from whichever device is selected.
        InitialiseSCSISelection();

        editPortMapButton.setText(res.getString("Edit_Port_Mapping"));
        editPortMapButton.addActionListener(editPortListener);

        MapMultipleHosts.setBackground(AppLookAndFeel.rtPanelCol);
        MapMultipleHosts.setSelected(false);
        MapMultipleHosts.setHorizontalTextPosition(SwingConstants.LEFT);
        MapMultipleHosts.setText(resRM.getString("map_multiple_hosts"));
        MapMultipleHosts.addItemListener(mapHostsListener);

        host1Combo.setBackground(Color.white);
        host1Combo.setFont(AppLookAndFeel.NormalFont);
        host1Combo.setPrototypeDisplayValue("WWWWWWWWWWWWWWWW");
        host1Combo.setOpaque(false);
        host1Combo.addActionListener(hostListener);
        
        // DetectHosts appends to the hostVector field and returns that same vector, so the field
        // is cleared first. This stops entries from being repeated.
        hostVector.clear();
        hostVector = DetectHosts();
        host1Combo.setModel(new DefaultComboBoxModel(hostVector));
        // Selects the not_selected entry, which DetectHosts always puts first, so index 0 exists
        // even when no hosts are found.
        SetInitialSelectedHost();

        lun1Combo.setBackground(Color.white);
        lun1Combo.setFont(AppLookAndFeel.NormalFont);
        lun1Combo.setPrototypeDisplayValue(res.getString("None") + "    ");
        lun1Combo.setOpaque(false);

        maximumCapLabel.setBackground(AppLookAndFeel.rtPanelCol);
        maximumCapLabel.setText(res.getString("Maximum_Capacity"));
        maximumCapLabel.setFont(AppLookAndFeel.boldNormalFont);
        maximumCap.setBackground(AppLookAndFeel.rtPanelCol);

        capacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
        capacityLabel.setText(res.getString("capacity_gb"));
        capacityLabel.setFont(AppLookAndFeel.boldNormalFont);
        capacity.setEditable(true);
        capacity.setBackground(Color.white);

        Dimension capacityDimension = new Dimension(100, 20);
        capacity.setSize(capacityDimension);
        capacity.setPreferredSize(capacityDimension);
        capacity.setMaximumSize(capacityDimension);
        capacity.setMinimumSize(capacityDimension);

        sizeVector.add(res.getString("GB_combo"));
        sizeVector.add(res.getString("TB_combo"));

        sizeCombo.setEditable(false);
        sizeCombo.setBackground(Color.white);
        sizeCombo.setModel(sizeModel);
        sizeCombo.setOpaque(false);
        sizeCombo.setSelectedIndex(0);

        globalCheckBox.setBackground(AppLookAndFeel.rtPanelCol);
        globalCheckBox.setSelected(false);
        globalCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
        globalCheckBox.addItemListener(globalListener);
        
        // The port combos are editable, so getSelectedItem can return typed text. CreateLV and
        // addGlobalDescriptor read that text as Unmapped, Enabled or a LUN number.
        port1aCombo.setEditable(true);
        port1aCombo.setBackground(Color.white);
        port1aCombo.setOpaque(false);
        port1aCombo.setPrototypeDisplayValue("Unmapped");
        port1bCombo.setEditable(true);
        port1bCombo.setBackground(Color.white);
        port1bCombo.setOpaque(false);
        port1bCombo.setPrototypeDisplayValue("Unmapped");
        port2aCombo.setEditable(true);
        port2aCombo.setBackground(Color.white);
        port2aCombo.setOpaque(false);
        port2aCombo.setPrototypeDisplayValue("Unmapped");
        port2bCombo.setEditable(true);
        port2bCombo.setBackground(Color.white);
        port2bCombo.setOpaque(false);
        port2bCombo.setPrototypeDisplayValue("Unmapped");
        // Starts in global mode, which matches the private box being unchecked above.
        initialisePortCombos("global");

        contentPane.add(displayPanel,
            new GridBagConstraints(
                0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));

        contentPane.add(statusBar,
            new GridBagConstraints(
                0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        displayPanel.add(lvInfoLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 0, 4), 0, 3));

        // Any split pane left from an earlier build is emptied and dropped before a new one is
        // created with the tree on the left and the form on the right.
        if (SplitPane != null)
        {
            SplitPane.removeAll();
            SplitPane = null;
        }
        SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, lvInfoPanel );
        SplitPane.setDividerLocation(AppSettings.split_Location);

        displayPanel.add(SplitPane,
            new GridBagConstraints(
                0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 3, 2, 0), 0, 0));

        // The ipady of -183 lowers the tree pane's minimum height by that many pixels, so the
        // split pane can shrink below the tree's natural height.
        treePanel.add(treeScrollPane,
            new GridBagConstraints(
                0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, -183));

        lvInfoPanel.add(raidNameLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(raidName,
            new GridBagConstraints(
                1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(profileLabel,
            new GridBagConstraints(
                0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(profile,
            new GridBagConstraints(
                1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(levelLabel,
            new GridBagConstraints(
                0, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(level,
            new GridBagConstraints(
                1, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(sizeLabel,
            new GridBagConstraints(
                0, 3, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(size,
            new GridBagConstraints(
                1, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(stateLabel,
            new GridBagConstraints(
                0, 4, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(state,
            new GridBagConstraints(
                1, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(lvNameLabel,
            new GridBagConstraints(
                0, 5, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(lvName,
            new GridBagConstraints(
                1, 5, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(globalLabel,
            new GridBagConstraints(
                0, 6, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 2, 2), 0, 0));

        lvInfoPanel.add(globalCheckBox,
            new GridBagConstraints(
                1, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 2, 2, 2), 0, 0));

        lvInfoPanel.add(port1aLabel,
            new GridBagConstraints(
                0, 7, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 2), 0, 0));

        lvInfoPanel.add(port1aCombo,
            new GridBagConstraints(
                0, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 0, 2), 0, 0));

        lvInfoPanel.add(port1bLabel,
            new GridBagConstraints(
                1, 7, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 2), 0, 0));

        lvInfoPanel.add(port1bCombo,
            new GridBagConstraints(
                1, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 0, 2), 0, 0));

        lvInfoPanel.add(port2aLabel,
            new GridBagConstraints(
                2, 7, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 2), 0, 0));

        lvInfoPanel.add(port2aCombo,
            new GridBagConstraints(
                2, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 0, 2), 0, 0));

        lvInfoPanel.add(port2bLabel,
            new GridBagConstraints(
                3, 7, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 10, 0, 2), 0, 0));

        lvInfoPanel.add(port2bCombo,
            new GridBagConstraints(
                3, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 6, 0, 2), 0, 0));

        // Clicking in the name or capacity field selects all of its text, so whatever the user
        // types replaces the old value. The cast relies on the listener being attached only to
        // text fields, as it is below.
        selectListener = new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                try
                {
                    JTextField src = (JTextField) e.getSource();
                    src.selectAll();
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
            }

            public void mousePressed(MouseEvent e)
            {
            }

            public void mouseReleased(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }
        };

        lvName.addMouseListener(selectListener);
        capacity.addMouseListener(selectListener);

        // The SCSI device list, the port mapping button and the LUN list are placed in the form
        // only when controller_hardware is 0.
        if (controller_hardware == 0)
        {
            lvInfoPanel.add(scsiDeviceLabel,
                new GridBagConstraints(
                    0, 6, 1, 1, 0.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 6, 2, 2), 0, 0));            

            lvInfoPanel.add(scsiDeviceCombo,
                new GridBagConstraints(
                    1, 6, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 2, 2, 2), 0, 0));            

            lvInfoPanel.add(editPortMapButton,
                new GridBagConstraints(
                    2, 6, 1, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                    new Insets(0, 2, 2, 2), 0, 0));

            lvInfoPanel.add(lunCombo,
                new GridBagConstraints(
                    1, 7, 2, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 
                    new Insets(0, 2, 2, 2), 0, 0));            
        }

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the capacity box spans to the end
        // of row 11.
        lvInfoPanel.add(capacityPanel,
            new GridBagConstraints(
                0, 11, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 4, 2, 6), 0, 10));

        lvInfoPanel.add(Create,
            new GridBagConstraints(
                0, 15, 5, 1, 1.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
                new Insets(5, 0, 5, 0), 0, 0));

        capacityPanel.add(capacityLabel,
            new GridBagConstraints(
                0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 10, 0));

        capacityPanel.add(capacity,
            new GridBagConstraints(
                1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 5), 0, 0));

        capacityPanel.add(maximumCapLabel,
            new GridBagConstraints(
                2, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 2, 6), 20, 0));

        capacityPanel.add(maximumCap,
            new GridBagConstraints(
                3, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 2, 2), 0, 0));

        SetToolTips();
        // Passes true, so choosing a different RAID in the tree fetches its available capacity.
        // The timer below passes false.
        raidTreeSelectionListener = new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                DisplayCurrentRaidInformation(true);
            }
        };

        boolean errorFlag = false;
        con = AppSettings.con;
        try //get the RaidTable contents
        {
            DisplayTree();
        }
        catch (Exception e)
        {            
            String msg = e.getMessage();
            // Only the closed-connection message triggers re-preparation of the statements. Any
            // error is still reported, and errorFlag later shows the retrieval dialog.
            if ((msg != null) &&
                (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }            
            Convert.DisplayStackTrace(e);
            errorFlag = true;
        }

        SetToolTips();
        // Called here explicitly because DisplayTree sets the initial selection before it attaches
        // the selection listener, so that selection fires no event.
        DisplayCurrentRaidInformation(true);                    
        setVisible(true);

        if (errorFlag)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("Error_retrieving"),
                res.getString("LV_Create"),
                JOptionPane.ERROR_MESSAGE);
        }

        setCursor(AppLookAndFeel.normalCursor);
        timerListener = new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
            {                                
                try
                {
                    DisplayCurrentRaidInformation(false);
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }     
            }
        };          
        // Every 5000 ms the details are refreshed with false, so the periodic refresh never starts
        // a capacity request. It does re-apply the Create button rights check.
        timer = new Timer(5000, timerListener);
        timer.start();       // start refresh timer
    }

    private void SetInitialSelectedHost()
    {
        host1Combo.setSelectedIndex(0);        
    }

    /**
     * Turns the tree selection into a RAID id, system WWN and IP address, then reads that RAID's
     * row and profile name into the labels. A background capacity request is started only when
     * update_max_capacity is true and the RAID differs from the one shown last. Any database error
     * blanks the labels.
     */
    void DisplayCurrentRaidInformation(boolean update_max_capacity)
    {
        int capacity = 0;
        DefaultMutableTreeNode node = null;
        String raid_unique = "";
        String ip_address = "";
        String san_wwn = "";

        // Returns before the tree exists, for example when DisplayTree failed.
        if (raidTree == null) return;

        // The Create button's state is set before the updating_tree and selection checks, so
        // rights changes show even when nothing else is refreshed.
        if ((AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) &&
            (AppSettings.CheckUserRights() == UserDescriptor.MANAGE))
        {
            Create.setEnabled(true);
        }
        else
        {
            Create.setEnabled(false);
        }

        if (updating_tree) return;

        node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();
        con = AppSettings.con;

        if (node == null) return;

        // Selecting the root falls back to its first child. If the root has no children, there is
        // nothing to show and the method returns.
        if ((node == root) ||
            (node.toString().equals(res.getString("Available_Systems"))))
        {
            if (node.getChildCount() > 0)
                node = (DefaultMutableTreeNode) node.getFirstChild();
            else
                return;
        }

        // The None placeholder means no systems exist, so the labels are left unchanged.
        if (node == raidTree.noneNode) return;

        TreeObject to = null;
        TreeObject selTo = (TreeObject) node.getUserObject();
        // Each case walks the tree to fill the three ids. In the full tree the levels are IP,
        // system, RAID and LV. From a system the first RAID is used. From an IP the first system
        // and its first RAID are used. From an LV its parent RAID and grandparent system are used.
        switch (selTo.unique_type)
        {
            case FriendlyName.SAN_UNIQUE:     // system
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                ip_address = to.ip_address;

                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    raid_unique = to.unique_id;

                    if (node.getChildCount() > 0)
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                }
                else
                    raid_unique = "";
                break;

            case FriendlyName.RAID_UNIQUE:     // RAID
                to = (TreeObject) node.getUserObject();
                raid_unique = to.unique_id;

                // With children, going to the first LV and then up two levels reaches this RAID's
                // parent system, the same node the else branch reaches in one step.
                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    node = (DefaultMutableTreeNode) node.getParent().getParent();		// goto system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;
                }
                else
                {
                    node = (DefaultMutableTreeNode) node.getParent();	// goto system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;
                }
                break;

            // An IP node carries no system id itself, so the WWN and IP address are taken from its
            // first system child.
            case FriendlyName.IP_UNIQUE:     // IP address
                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();	// gets system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;

                    if (node.getChildCount() > 0)
                    {
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                        to = (TreeObject) node.getUserObject();
                        raid_unique = to.unique_id;

                        if (node.getChildCount() > 0)
                            node = (DefaultMutableTreeNode) node.getFirstChild();
                    }
                    else
                    {
                        raid_unique = "";
                    }
                }
                else
                    raid_unique = "";
				break;

            case FriendlyName.LV_UNIQUE:     // LV
                to = (TreeObject) node.getUserObject();
                node = (DefaultMutableTreeNode) node.getParent();	// goto RAID node
                to = (TreeObject) node.getUserObject();
                raid_unique = to.unique_id;

                node = (DefaultMutableTreeNode) node.getParent();	// goto system node
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                ip_address = to.ip_address;
                break;

            // An unknown node type leaves raid_unique empty, and the labels are blanked below.
            default:
                break;
        }

        // check if we're displaying the same RAID as previously.
        // if we are, there is no need to update the max capacity.

        if (prev_raid_id.equals(raid_unique))
        {
            update_max_capacity = false;
        }
        // Updated before the empty check, so leaving a RAID and coming back to it counts as a
        // change and fetches the capacity again. Clicking an LV under the RAID already shown does
        // not.
        prev_raid_id = raid_unique;

        // The state label is not blanked here, unlike the others.
        if (raid_unique.equals(""))
        {
            size.setText(" ");
            raidName.setText(" ");
            profile.setText(" ");
            level.setText(" ");
            return;
        }

        // Only the text inside the brackets is kept. For example, "Data (12)" becomes "12".
        if (raid_unique.indexOf("(") != -1)
        {
            // tree path object raid; need to strip out raid id
            raid_unique = raid_unique.substring
                (raid_unique.indexOf("(")+1, raid_unique.indexOf(")")).trim();
        }

        try
        {
            raidQuery.clearParameters();
            raidQuery.setString(1, raid_unique);
            raidQuery.setString(2, san_wwn);
            ResultSet raidInfo = raidQuery.executeQuery(); //execute the query
            // The raidQuery statement is scroll-insensitive, so first() is allowed. On an empty
            // result getRow() gives 0, and the labels keep their previous text.
            raidInfo.first();
            int profile_code = -1;

            if (raidInfo.getRow() > 0)
            {
                raidName.setText(raidInfo.getString("friendly_name"));
                profile_code = raidInfo.getInt("profile_code");
                raidprofQuery.clearParameters();
                raidprofQuery.setInt(1, profile_code);
                raidprofQuery.setString(2, san_wwn);
                ResultSet profRs = raidprofQuery.executeQuery();
                // Uses the system-specific profile name from RaidProfile when there is one.
                // Otherwise the profile_string stored on the RAID row is shown.
                if (profRs.first())
                {
                    profile.setText(profRs.getString("friendly_name"));
                }
                else
                {
                    profile.setText(raidInfo.getString("profile_string"));
                }

                // Profile codes 9 and 10 show level "3"; every other code shows the RAID's
                // major_class column.
                if ((profile_code == 9) || (profile_code == 10))
                {
                    level.setText("3");
                }
                else
                {
                    level.setText(raidInfo.getString("major_class"));
                }
                // Replaced with the id from the row, so the capacity request below uses the
                // database's form of the id and not the tree text.
                raid_unique = raidInfo.getString("raid_unique");

                state.setText(raidInfo.getString("hl_state_name"));

                // The block count is converted to whole GB by Convert and shown as an integer.
                long rawCapacity = raidInfo.getLong("size_in_blocks");
                capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
                size.setText("" + capacity);

                if (update_max_capacity)
                    UpdateCapacity(raid_unique, ip_address);
            }
        }
        catch (Exception sqlException)
        {
            // A closed connection causes the statements to be prepared again for the next refresh.
            // In every error case all five labels, including state, are blanked.
            String msg = sqlException.getMessage();
            if ((msg != null) &&
                (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }            
            
            size.setText(" ");
            raidName.setText(" ");
            profile.setText(" ");
            level.setText(" ");
            state.setText(" ");
            Convert.DisplayStackTrace(sqlException);
        }
    }

    /**
     * Body of the capacity thread. It claims getting_capacity, queries the device, then releases
     * the flag; the release runs even after an exception because the catch does not leave the
     * method. If the flag cannot be claimed, the request is dropped and the label keeps its
     * current value.
     */
    public void run()
    {
        if (setCapacityFlag(true))
        {
            try
            {
                collectCapacityValue();
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }
            setCapacityFlag(false);
        }
    }

    /**
     * Sends LV_GET_AVAILABLE_CAPACITY for the RAID and IP address stored by UpdateCapacity, then
     * shows the result in GB. Outside normal connection mode, while a firmware upgrade flag is
     * set, or on a non-OK response, the label ends up showing 0.
     */
    private void collectCapacityValue()
    {
        // This local variable, not the maxCapacity field, holds the result. It stays 0 unless the
        // command succeeds.
        int maxCapacity = 0;

        if ((AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) && !RaidCommand.GetUpgradeFirmwareFlag())
        {
            maximumCap.setText(" ");
            // A static flag on RaidCommand, so message boxes stay suppressed for any command that
            // checks it until it is reset two lines below.
            RaidCommand.dont_display_message_box = true;
            RaidCommand capacityCommand = new RaidCommand(RaidCommand.LV_GET_AVAILABLE_CAPACITY,
                thread_raid_unique, null, MainApp.getSelectedSystem(), thread_ip_address);
            CommandThread capacityThread = new CommandThread(capacityCommand);
            // run() is called on this thread, so capacityCommand.response is complete when the
            // next line reads it.
            capacityThread.run();
            RaidCommand.dont_display_message_box = false;

            if (capacityCommand.response == RaidCommand.OK)
            {
                long newCapacity = -1;
                // The first eight values of response_data are combined by
                // Convert.convertHexArrayToLong into one block count, which is then converted to
                // GB.
                int []capacity_data = new int[8];
                System.arraycopy(capacityCommand.response_data, 0, capacity_data, 0, capacity_data.length);
                newCapacity = Convert.convertHexArrayToLong(capacity_data, 8, 0);
                maxCapacity = Convert.ConvertSizeInBlocksToGB(newCapacity);
            }
        }
        maximumCap.setText(Integer.toString(maxCapacity));
    }

    /**
     * Validates the tree selection and the form, builds an LVDescriptor, and sends LV_CREATE. It
     * then maps the new volume on the chosen global ports and reports the result. Each failed
     * check shows a dialog and returns before anything is sent to the device. The frame is
     * replaced by LVView only when the create reports OK.
     */
    void CreateLV()
    {
        String title = "";
        String status = "";
        int lv_capacity = -1;
        String raid_unique = "";
        String san_wwn = "";
        DefaultMutableTreeNode node = null;

        if (!GenericCanExecuteCommand(res.getString("LV_Create")))  return;

        // check if firmware is of a version that supports LV creation
        if (!ModifyLun.checkSesSpecVersion(res.getString("Create"),
            res.getString("LOGICAL_VOLUME"), 1))
            return;

        LogThread.setThisRefreshIgnore();
        boolean invalid_tree_selection = false;

        // Resolves the selection the same way DisplayCurrentRaidInformation does. Here, a missing
        // system or RAID sets invalid_tree_selection and produces a dialog instead of a silent
        // return.
        node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();
        con = AppSettings.con;

        if (node == null)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                resRM.getString("there_is_no_raid_selected_to_create_the_logical_volume"),
                res.getString("LV_Create"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        if ((node == root) ||
            (node.toString().equals(res.getString("Available_Systems"))))
        {
            if (node.getChildCount() > 0)
                node = (DefaultMutableTreeNode) node.getFirstChild();
            else
                invalid_tree_selection = true;
        }

        if (node == raidTree.noneNode) invalid_tree_selection = true;

        TreeObject to = null;
        String ip_address = "";
        TreeObject selTo = (TreeObject) node.getUserObject();
        switch (selTo.unique_type)
        {
            case FriendlyName.SAN_UNIQUE:     // system
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                ip_address = to.ip_address;

                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    raid_unique = to.unique_id;

                    if (node.getChildCount() > 0)
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                }
                else
                    invalid_tree_selection = true;
                break;

            case FriendlyName.RAID_UNIQUE:     // RAID
                to = (TreeObject) node.getUserObject();
                raid_unique = to.unique_id;

                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();
                    to = (TreeObject) node.getUserObject();
                    node = (DefaultMutableTreeNode) node.getParent().getParent();		// goto system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;
                }
                else
                {
                    node = (DefaultMutableTreeNode) node.getParent();	// goto system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;
                }
                break;

            case FriendlyName.IP_UNIQUE:     // IP address
                if (node.getChildCount() > 0)
                {
                    node = (DefaultMutableTreeNode) node.getFirstChild();	// gets system node
                    to = (TreeObject) node.getUserObject();
                    san_wwn = to.unique_id;
                    ip_address = to.ip_address;

                    if (node.getChildCount() > 0)
                    {
                        node = (DefaultMutableTreeNode) node.getFirstChild();
                        to = (TreeObject) node.getUserObject();
                        raid_unique = to.unique_id;

                        if (node.getChildCount() > 0)
                            node = (DefaultMutableTreeNode) node.getFirstChild();
                    }
                    else
                        invalid_tree_selection = true;
                }
                else
                    invalid_tree_selection = true;
				break;

            case FriendlyName.LV_UNIQUE:     // LV
                to = (TreeObject) node.getUserObject();
                node = (DefaultMutableTreeNode) node.getParent();	// goto RAID node
                to = (TreeObject) node.getUserObject();
                raid_unique = to.unique_id;

                node = (DefaultMutableTreeNode) node.getParent();	// goto system node
                to = (TreeObject) node.getUserObject();
                san_wwn = to.unique_id;
                ip_address = to.ip_address;
                break;

            default:
                break;
        }

        if (invalid_tree_selection)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("No_RAIDS_exist"),
                res.getString("LV_Create"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The name is checked after trimming. It must not be empty and may have at most 32
        // characters, so a 33-character name is refused and focus goes back to the field.
        if (lvName.getText().trim().equals(""))
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("Please_enter_lv_name"),
                res.getString("LV_Create"),
                JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (lvName.getText().trim().length() > 32)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("LV_name_cannot_exceed"),
                res.getString("LV_Create"),
                JOptionPane.WARNING_MESSAGE);
            lvName.requestFocusInWindow();
            return;
        }

        LVDescriptor lv_desc = new LVDescriptor();

        // With no SCSI device, 255 is sent as the device number and lun_number keeps
        // LVDescriptor's default. Otherwise the number before the bracket is parsed, and the LUN
        // comes from lunCombo.
        if (scsiDeviceCombo.getSelectedItem().equals(res.getString("None")))
        {
            lv_desc.scsi_device_number = 255;
        }
        else
        {           
            String scsiString = (String) scsiDeviceCombo.getSelectedItem();
            if (scsiString.indexOf("(") != -1)
            {
                String id = scsiString.substring(0, scsiString.indexOf("(")).trim();
                lv_desc.scsi_device_number = Integer.parseInt(id);
            }
            else
            {
                lv_desc.scsi_device_number = Integer.parseInt(scsiString.trim());
            }                            
            lv_desc.lun_number = Integer.parseInt((String) lunCombo.getSelectedItem());
        }
        
        try
        {
            // A name already used by an LV on the same system is refused, and the field is
            // cleared. If the query itself fails, the error is reported and creation continues
            // without this check.
            if (lunNameDupQuery == null) PrepStmts();
            lunNameDupQuery.clearParameters();
            lunNameDupQuery.setString(1, lvName.getText().trim());
            lunNameDupQuery.setString(2, san_wwn);
            ResultSet rs = lunNameDupQuery.executeQuery();
            if (rs.first())
            {
                JOptionPane.showMessageDialog(AppSettings.currentFrame,
                    res.getString("LV_name_in_use"),
                    res.getString("LV_Create"),
                    JOptionPane.WARNING_MESSAGE);
                lvName.setText("");
                lvName.requestFocusInWindow();
                return;
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

        // Hardware type 0 applies the SCSI/SATA LUN checks. Every other type uses
        // CheckLUNSettingsFIBRE, which accepts anything.
        switch (controller_hardware)
        {
            case 0:
                if (!CheckLUNSettingsSCSISATA(lv_desc)) return;
                break;
            default:
                if (!CheckLUNSettingsFIBRE(lv_desc)) return;                
                break;
        }
        lv_desc.parent_unique = raid_unique;

        try
        {
            // The capacity must be a whole number of GB. For example, "1.5" or an empty field
            // fails to parse, shows the dialog and returns focus to the field.
            lv_capacity = Integer.parseInt(capacity.getText());
        }
        catch (NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("Please_Enter_Valid_Number"),
                res.getString("LV_Create"),
                JOptionPane.INFORMATION_MESSAGE);

            capacity.requestFocusInWindow();
            ex.printStackTrace(System.out);
            return;
        }

        // The limit applies only when maximumCap shows a number other than 0. With a maximum of
        // 500, an entry of 600 is refused. A label showing 0, as after a failed or skipped
        // capacity request, lets 600 through.
        if (!(maximumCap.getText() == " ") &&
            lv_capacity > Long.parseLong(maximumCap.getText()) &&
            Long.parseLong(maximumCap.getText()) != 0)
        {
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                res.getString("LV_Capacity_Greater_Than_Available"),
                res.getString("LV_Create"),
                JOptionPane.WARNING_MESSAGE);
            capacity.requestFocusInWindow();
            return;
        }

        // The entered GB value is converted back to a block count for the descriptor, the reverse
        // of the conversion used for the labels.
        lv_desc.size_in_sectors = Convert.ConvertGBToSizeInBlocks(lv_capacity);
        lv_desc.friendly_name = lvName.getText().trim();
        int ses_spec_version = MainApp.getSesVersion();
        if (ses_spec_version <= 6)
        {
            // for old-style mapping of the LV
            // to the RAID unit for the device number.
            lv_desc.lv_device = lv_desc.scsi_device_number * 8;
            // For example, device 3 with LUN 2 gives 3 * 8 + 2 = 26, after which both separate
            // fields are sent as 0.
            lv_desc.lv_device += lv_desc.lun_number;
            lv_desc.scsi_device_number = 0;
            lv_desc.lun_number = 0;
        }

        if (globalCheckBox.isSelected())
        {
            // LUN is private

            lv_desc.status = 1;

            // port_map entries 0 to 3 correspond to ports 1A, 1B, 2A and 2B in that order,
            // matching the four combos and the global id constants.
            if (((String) port1aCombo.getSelectedItem()).equals("Enabled"))
            {
                lv_desc.port_map[0] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[0] = new Boolean(false);            // port a
            }

            if (((String) port1bCombo.getSelectedItem()).equals("Enabled"))
            {
                lv_desc.port_map[1] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[1] = new Boolean(false);
            }

            if (((String) port2aCombo.getSelectedItem()).equals("Enabled"))
            {
                lv_desc.port_map[2] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[2] = new Boolean(false);
            }

            if (((String) port2bCombo.getSelectedItem()).equals("Enabled"))
            {
                lv_desc.port_map[3] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[3] = new Boolean(false);
            }
        }
        else
        {
            // LUN is global

            lv_desc.status = 0;

            // In global mode a port counts as mapped whenever its combo holds anything other than
            // Unmapped, including a typed value.
            if (!((String) port1aCombo.getSelectedItem()).equals("Unmapped"))
            {
                lv_desc.port_map[0] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[0] = new Boolean(false);            // port a
            }

            if (!((String) port1bCombo.getSelectedItem()).equals("Unmapped"))
            {
                lv_desc.port_map[1] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[1] = new Boolean(false);
            }

            if (!((String) port2aCombo.getSelectedItem()).equals("Unmapped"))
            {
                lv_desc.port_map[2] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[2] = new Boolean(false);
            }

            if (!((String) port2bCombo.getSelectedItem()).equals("Unmapped"))
            {
                lv_desc.port_map[3] = new Boolean(true);            
            }                
            else
            {
                lv_desc.port_map[3] = new Boolean(false);
            }                
        }

       
        setCursor(AppLookAndFeel.hourglassCursor);
        Create.setCursor(AppLookAndFeel.hourglassCursor);

        // While MapMultipleHosts reports itself visible, RaidCommand's message box is suppressed
        // around the create command and turned back on afterwards.
        if (MapMultipleHosts.isVisible())
        {
            RaidCommand.dont_display_message_box = true;
        }

        RaidCommand create = new RaidCommand(RaidCommand.LV_CREATE, lv_desc, null,
            san_wwn, ip_address);
        // run() is called on this thread, so create.response is final by the time the cursor is
        // reset and the response is checked.
        CommandThread createThread = new CommandThread(create, true);
        createThread.run();

        if (MapMultipleHosts.isVisible())
        {
            RaidCommand.dont_display_message_box = false;
        }
        setCursor(AppLookAndFeel.normalCursor);
        Create.setCursor(AppLookAndFeel.handCursor);

        // On OK, MainApp.NameTreePath records the system, RAID and LV names. DisplayTree passes
        // this path to findByName, so a tree built afterwards can reselect the new volume.
        if (create.response == RaidCommand.OK)
        {
            // The LV was created; map it to the selected global ports.

            MainApp.NameTreePath = new String[]{getSystemText(san_wwn),
                raidName.getText(), lv_desc.friendly_name};

            int mapping_response = -1;
            RaidCommand modifyMapping = null;
            ArrayList mapList = new ArrayList();
            String lv_friendly_name = lv_desc.friendly_name;
            boolean send_mapping_command = true;
            String new_lv_unique = "";

            // The new volume's id is looked up by name on the selected system. If no row is found,
            // new_lv_unique stays empty and the mappings below are built with that empty id.
            if (lvUniqQuery == null)
                PrepStmts();

            try
            {
                lvUniqQuery.clearParameters();
                lvUniqQuery.setString(1, lv_friendly_name);
                lvUniqQuery.setString(2, MainApp.getSelectedSystem());
                ResultSet lvRs = lvUniqQuery.executeQuery();
                if (lvRs.first())
                {
                    new_lv_unique = lvRs.getString("lv_unique");
                }
            }
            catch (Exception e)
            {
                Convert.DisplayStackTrace(e);
            }

            // A private volume gets no mapping command, and neither does a global one with all
            // four ports Unmapped.
            if (globalCheckBox.isSelected())
            {
                send_mapping_command = false;    // LUN is private
            }
            else
            {
                if (((String) port1aCombo.getSelectedItem()).equals("Unmapped") &&
                    ((String) port1bCombo.getSelectedItem()).equals("Unmapped") &&
                    ((String) port2aCombo.getSelectedItem()).equals("Unmapped") &&
                    ((String) port2bCombo.getSelectedItem()).equals("Unmapped"))
                {
                    send_mapping_command = false;
                }
                else
                {
                    // One descriptor is added for each mapped port. Each carries that port's
                    // existing mappings plus the new volume at the LUN chosen in its combo.
                    if (!((String) port1aCombo.getSelectedItem()).equals("Unmapped"))
                    {
                        addGlobalDescriptor(global_port1a, new_lv_unique, mapList);
                    }

                    if (!((String) port1bCombo.getSelectedItem()).equals("Unmapped"))
                    {
                        addGlobalDescriptor(global_port1b, new_lv_unique, mapList);
                    }

                    if (!((String) port2aCombo.getSelectedItem()).equals("Unmapped"))
                    {
                        addGlobalDescriptor(global_port2a, new_lv_unique, mapList);
                    }

                    if (!((String) port2bCombo.getSelectedItem()).equals("Unmapped"))
                    {
                        addGlobalDescriptor(global_port2b, new_lv_unique, mapList);
                    }
                }
            }

            // The mapping command also runs on this thread with message boxes suppressed, and its
            // response is read after run() returns.
            if (send_mapping_command)
            {
                RaidCommand.dont_display_message_box = true;
                modifyMapping = new RaidCommand(RaidCommand.LUN_MAP_ADD_MAPPING, mapList, null, san_wwn, ip_address);
                CommandThread mappingThread = new CommandThread(modifyMapping, true);
                mappingThread.run();
                RaidCommand.dont_display_message_box = false;
                mapping_response = modifyMapping.response;
            }
            else
            {
                // When no mapping command is sent, 0 is used as the mapping result.
                mapping_response = 0;
            }

            title = res.getString("LV_Create_Status");
            status = "";

            // The message depends on both results. Success text is shown when create and mapping
            // both report OK. Otherwise the text comes from the arc codes below; when the mapping
            // failed with FAIL_CHECK, its text is chosen last and replaces any create text.
            if ((mapping_response != -1) &&
                (mapping_response != RaidCommand.OK) &&
                (create.response != RaidCommand.OK))
            {
                status = "Error assigning LV to Host";
            }
            else
            {
                if ((create.response == RaidCommand.OK) &&
                    (mapping_response == RaidCommand.OK))
                {
                    status = String.valueOf(new StringBuffer(
                        String.valueOf(res.getString("LV"))).append(" ").append(
                            lv_desc.friendly_name).append(
                                res.getString("Created_Successfully")));
                }
                else
                {
                    if (create.response == RaidCommand.FAIL_CHECK)
                    {
                        switch (create.arc)
                        {
                            case 0:
                                status = String.valueOf(new StringBuffer(
                                    String.valueOf(res.getString("LV"))).append(" ").append(
                                        lv_desc.friendly_name).append(
                                            res.getString("Created_Successfully")));
                                break;

                            case 3:
                                status = String.valueOf(new StringBuffer(
                                    String.valueOf(lv_desc.friendly_name)).append(" : ").append(
                                        res.getString("Insufficient_Space_Parent_RAID")));
                                break;

                            case 5:
                                status = String.valueOf(new StringBuffer(
                                    "").append(lv_desc.friendly_name).append(
                                        " : ").append(
                                            res.getString("Could_not_match_RAID")));
                                break;

                            default:
                                status = String.valueOf(new StringBuffer(
                                    "").append(lv_desc.friendly_name).append(
                                        " : ").append(
                                            res.getString("Command_Status_Unknown")));
                                break;
                        }
                    }
                    if ((mapping_response == RaidCommand.FAIL_CHECK) && (modifyMapping != null))
                    {
                        switch (modifyMapping.arc)
                        {
                            // Codes 10 and 13 have their own texts. Any other code gives the
                            // unknown-status text.
                            case 10:
                                status = String.valueOf(new StringBuffer(
                                    "").append(lv_desc.friendly_name).append(
                                        " : ").append("Cannot add further mappings. Lunmap full."));
                                break;

                            case 13:
                                status = String.valueOf(new StringBuffer(
                                    String.valueOf(lv_desc.friendly_name)).append(" : ").append(
                                        res.getString("Configuration_Parameters_Invalid")));
                                break;

                            default:
                                status = String.valueOf(new StringBuffer(
                                    "").append(lv_desc.friendly_name).append(
                                        " : ").append(
                                            res.getString("Command_Status_Unknown")));
                                break;
                        }
                    }
                }
            }

            JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.INFORMATION_MESSAGE);

            // Runs whether or not the mapping succeeded, because the volume itself was created.
            showLVStatus();		// attempt to exit and view LV status
        }
        else
        {
            // There may have been a problem creating the LV. Show the error.
            title = res.getString("LV_Create_Status");
            status = "";
            // Only a response value of 3 is broken down here, by create.arc. Code 0 still reports
            // success, 3 reports too little space on the RAID, 5 reports no matching RAID, and
            // anything else is unknown. Other response values show no dialog from this method, and
            // the frame stays open.
            switch (create.response)
            {
                case 3:
                    switch (create.arc)
                    {
                        case 0:
                            status = String.valueOf(new StringBuffer(
                                String.valueOf(res.getString("LV"))).append(" ").append(
                                    lv_desc.friendly_name).append(res.getString("Created_Successfully")));
                            break;

                        case 3:
                            status = String.valueOf(new StringBuffer(
                                String.valueOf(lv_desc.friendly_name)).append(" : ").append(
                                    res.getString("Insufficient_Space_Parent_RAID")));
                            break;

                        case 5:
                            status = String.valueOf(new StringBuffer(
                                "").append(lv_desc.friendly_name).append(
                                    " : ").append(res.getString("Could_not_match_RAID")));
                            break;

                        default:
                            status = String.valueOf(new StringBuffer(
                                "").append(lv_desc.friendly_name).append(
                                    " : ").append(
                                        res.getString("Command_Status_Unknown")));
                            break;
                    }
                    JOptionPane.showMessageDialog(AppSettings.currentFrame,
                        status,
                        title,
                        JOptionPane.INFORMATION_MESSAGE);
                    break;
            }
        }
    }

    /**
     * Opens LVView at this frame's size and position and makes it AppSettings.currentFrame before
     * disposing this frame. packFrame is always false here, so the new frame is validated rather
     * than packed.
     */
    void showLVStatus()
    {
        Dimension frameSize = this.getSize();
        Point location = this.getLocation();
        AppSettings.currentFrame = new LVView(frameSize, location);
        boolean packFrame = false;
        if (packFrame)
        {
            AppSettings.currentFrame.pack();
        }
        else
        {
            AppSettings.currentFrame.validate();
        }
        dispose();
    }

    /**
     * Fills raidTree from the database in one of two layouts. When lvd_sata_GUI is false, the tree
     * shows every IP address, with systems, RAIDs and LVs under each. When it is true, only the
     * selected system is shown, as the root. The first entry at each level forms the initial
     * selection, and MainApp.NameTreePath can override it after the listener is attached.
     */
    void DisplayTree()
    {
        int k = 0;
        int i = 0;
        int j = 0;
        String display_label = "";
        int m;

        try
        {
            if (!AppSettings.lvd_sata_GUI)
            {
                raidTree = new RaidTree(root);

                TreePath tp = new TreePath(root);

                // The row count is taken with last() and getRow(), then beforeFirst() rewinds for
                // the loop. Both moves need the scroll-insensitive statement type used in
                // PrepStmts.
                ResultSet ipResults = ipAddQuery.executeQuery(); //execute the query

                ipResults.last();

                if (ipResults.getRow() == 0)
                {
                    // With no systems at all, the tree is rebuilt around the None node alone, and
                    // the None node is appended to the selection path.
                    raidTree = new RaidTree(noneNode);
                    tp = tp.pathByAddingChild(noneNode);
                }
                ipResults.beforeFirst();

                while (ipResults.next()) 
                {
                    String ipAddress = ipResults.getString("ip_address");
                    TreeObject to = null;
                    ip = new DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
                    root.add(ip);
                    // The counters k, i and j count IPs, systems and RAIDs. The path is extended
                    // only while all relevant counters are 0, giving the path from root to the
                    // first IP, its first licensed system, and that system's first RAID.
                    if (k == 0)
                        tp = tp.pathByAddingChild(ip);

                    try
                    {
                        systemQuery.clearParameters();
                        systemQuery.setString(1, ipAddress);
                        ResultSet results = systemQuery.executeQuery(); //execute the query
                        i = 0;
                        while (results.next())
                        {
                            int system_id = results.getInt("system_id");
                            String sanWWN = results.getString("san_wwn");

                            try
                            {
                                // Get friendly name
                                if (friendlyNameQuery == null)
                                    PrepStmts();

                                // The system label is its FriendlyName entry, or "System" followed
                                // by its id when there is none.
                                friendlyNameQuery.clearParameters();
                                friendlyNameQuery.setString(1, sanWWN);
                                friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                friendlyNameQuery.setString(3, sanWWN);

                                ResultSet friendRs = friendlyNameQuery.executeQuery();
                                String display_text = "";
                                if (friendRs.first())
                                {
                                    display_text = friendRs.getString("name").trim();
                                }
                                else
                                {
                                    display_text = String.valueOf(new StringBuffer(
                                        String.valueOf(res.getString("System"))).append(" ").append(system_id));
                                }

                                to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
                                // Unlicensed systems are skipped. The continue also skips i++
                                // further down, so if the first system is unlicensed, the next
                                // licensed one starts the initial path.
                                if (!(MainApp.checkSystemLicencing(system_id, 3, sanWWN)))
                                    continue;

                                system = new DefaultMutableTreeNode(to);

                                if (((i == 0) && (k == 0)))
                                    tp = tp.pathByAddingChild(system);

                                if (!AppSettings.lvd_sata_GUI)
                                    ip.add(system);
                                else
                                    root.add(system);

                                raidTreeQuery.clearParameters();
                                raidTreeQuery.setString(1, sanWWN);
                                ResultSet raidResults = raidTreeQuery.executeQuery();

                                j = 0;

                                while (raidResults.next()) 
                                {
                                    display_label = "";

                                    String friendly_name = raidResults.getString("friendly_name");
                                    String raid_display = raidResults.getString("display_label");
                                    String raid_unique = raidResults.getString("raid_unique");

                                    // When the stored display label is just the RAID id, the
                                    // friendly name is shown with the id in brackets. For example,
                                    // name Data and id 12 become "Data (12)".
                                    if (raid_display.equals(raid_unique))
                                    {
                                        display_label = String.valueOf(new StringBuffer(
                                            String.valueOf(friendly_name)).append(" (").append(
                                                raid_unique).append(")"));
                                    }
                                    else
                                    {
                                        display_label = raid_display;
                                    }
                                    to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                                    raid = new DefaultMutableTreeNode(to);

                                    if ((j == 0) && (i == 0) && (k == 0))
                                        tp = tp.pathByAddingChild(raid);
                                    system.add(raid);

                                    // get LUs
                                    if (lvQuery == null) PrepStmts();
                                    lvQuery.clearParameters();
                                    lvQuery.setString(1, raid_unique);
                                    ResultSet lvRs = lvQuery.executeQuery();

                                    m = 0;
                                    // Adds one child node per LV whose parent is this RAID, in the
                                    // order the query returns them.
                                    while (lvRs.next())
                                    {
                                        String lv_name = lvRs.getString("friendly_name");
                                        String lv_unique = lvRs.getString("lv_unique");
                                        to = new TreeObject(lv_unique, lv_name, FriendlyName.LV_UNIQUE);
                                        lv = new DefaultMutableTreeNode(to);
                                        raid.add(lv);
                                        m ++;
                                    }
                                    j++;
                                }
                            }
                            catch (Exception e)
                            {
                                // An error here abandons the rest of this system's RAIDs, but the
                                // loop carries on with the next system on the same IP address.
                                String msg = e.getMessage();
                                if ((msg != null) &&
                                    (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                                {
                                    PrepStmts();
                                }
                                Convert.DisplayStackTrace(e);
                            }
                            i++;
                        }
                    }
                    catch (Exception e)
                    {
                        String msg = e.getMessage();
                        if ((msg != null) &&
                            (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                        {
                            PrepStmts();
                        }
                        Convert.DisplayStackTrace(e);
                    }

                    k++;
                }
                // The selection listener is not attached yet, so setting the path here fires no
                // refresh.
                raidTree.setSelectionPath(tp);
            }
            else
            {
                // only the selected system is shown, with its RAIDs and LVs

                TreePath tp = null;
                TreeObject to = null;
                String display_text = "";
                ResultSet friendRs = null;
                ResultSet rs = null;
                String raid_unique = "";
                String san_wwn = "";
                String ipAddress = "";
                int system_id = 0;

                i = 0;
                k = 0;

                // The lvd_sata_GUI layout reads the selected system's row and makes that system
                // the tree root.
                if (sanQuery == null) PrepStmts();

                sanQuery.clearParameters();
                sanQuery.setString(1, MainApp.getSelectedSystem());
                rs = sanQuery.executeQuery();

                if (rs.first())
                {
                    system_id = rs.getInt("system_id");
                    ipAddress = rs.getString("ip_address");
                    san_wwn = rs.getString("san_wwn");

                    try
                    {
                        // Get friendly name
                        if (friendlyNameQuery == null)
                            PrepStmts();

                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, san_wwn);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, san_wwn);

                        friendRs = friendlyNameQuery.executeQuery();
                        display_text = "";
                        if (friendRs.first())
                        {
                            display_text = friendRs.getString("name").trim();
                        }
                        else
                        {
                            display_text = String.valueOf(new StringBuffer(
                                String.valueOf(res.getString("System"))).append(" ").append(system_id));
                        }

                        to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
                        system = new DefaultMutableTreeNode(to);
                        // The tree is rooted at the system node, so the selection path starts
                        // there instead of at the root.
                        raidTree = new RaidTree(system);

                        if (((i == 0) && (k == 0)))
                        {
                            if (tp == null)
                                tp = new TreePath(system);
                            else
                                tp = tp.pathByAddingChild(system);
                        }

                        // get RAIDs
                        raidTreeQuery.clearParameters();
                        raidTreeQuery.setString(1, san_wwn);
                        ResultSet raidResults = raidTreeQuery.executeQuery();
                        j = 0;

                        while (raidResults.next())
                        {
                            display_label = "";

                            String friendly_name = raidResults.getString("friendly_name");
                            String raid_display = raidResults.getString("display_label");
                            raid_unique = raidResults.getString("raid_unique");

                            if (raid_display.equals(raid_unique))
                            {
                                display_label = String.valueOf(new StringBuffer(
                                    String.valueOf(friendly_name)).append(" (").append(
                                        raid_unique).append(")"));
                            }
                            else
                            {
                                display_label = raid_display;
                            }
                            to = new TreeObject(raid_unique, display_label, FriendlyName.RAID_UNIQUE);
                            raid = new DefaultMutableTreeNode(to);

                            if ((j == 0) && (i == 0) && (k == 0))
                                tp = tp.pathByAddingChild(raid);
                            system.add(raid);

                            // get LUs
                            if (lvQuery == null) PrepStmts();

                            lvQuery.clearParameters();
                            lvQuery.setString(1, raid_unique);
                            ResultSet lvRs = lvQuery.executeQuery();

                            m = 0;
                            while (lvRs.next())
                            {
                                String lv_name = lvRs.getString("friendly_name");
                                String lv_unique = lvRs.getString("lv_unique");
                                to = new TreeObject(lv_unique, lv_name, FriendlyName.LV_UNIQUE);
                                lv = new DefaultMutableTreeNode(to);
                                raid.add(lv);
                                m ++;
                            }
                            j++;
                        }
                    }
                    catch (Exception e)
                    {
                        String msg = e.getMessage();
                        if ((msg != null) &&
                            (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
                        {
                            PrepStmts();
                        }
                        Convert.DisplayStackTrace(e);
                    }
                    i++;
                }

                // If the selected system has no row, raidTree is never created and the rest of the
                // method leaves the scroll pane empty.
                if (raidTree != null)                
                    raidTree.setSelectionPath(tp);
            }            
        }
        catch (Exception e)
        {
            String msg = e.getMessage();
            if ((msg != null) &&
                (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
            {
                PrepStmts();
            }            
            Convert.DisplayStackTrace(e);
        }

        if (raidTree != null)
        {
            raidTree.addTreeSelectionListener(raidTreeSelectionListener);
            // The viewport is limited to 235 pixels wide; a height of -1 leaves the height to the
            // layout.
            Dimension scrollDimension = new Dimension(235, -1);
            treeScrollPane.getViewport().setSize(scrollDimension);
            treeScrollPane.getViewport().setMaximumSize(scrollDimension);
            treeScrollPane.getViewport().setPreferredSize(scrollDimension);
            treeScrollPane.getViewport().add(raidTree, null);

            // check if there's a path to select from
            if (MainApp.NameTreePath != null)
            {
                // CreateLV sets these names after creating a volume. If they still match a node,
                // that node replaces the default selection.
                TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);
                if (tempTp != null)
                {
                    raidTree.setSelectionPath(tempTp);	// select path
                }
            }
        }
    }

    /**
     * Detaches every listener this frame added and clears the content pane. The tree saves its
     * selection path before its listener is removed. Of the prepared statements, only
     * friendlyUniqueIDQuery is closed here.
     */
    public void RemoveListeners()
    {
        super.RemoveListeners();
        helpButton.removeActionListener(helpListener);
        helpListener = null;

        Create.removeActionListener(createListener);
        Create.removeMouseListener(Create);
        createListener = null;

        if (raidTree != null)
        {
            raidTree.saveSelectionPath();
            raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
            raidTreeSelectionListener = null;
            raidTree.RemoveListeners();
        }

        scsiDeviceCombo.removeActionListener(scsiListener);
        scsiListener = null;

        host1Combo.removeActionListener(hostListener);
        hostListener = null;

        editPortMapButton.removeActionListener(editPortListener);
        editPortMapButton.removeMouseListener(editPortMapButton);
        editPortMapButton = null;
        editPortListener = null;

        MapMultipleHosts.removeItemListener(mapHostsListener);
        mapHostsListener = null;

        contentPane.removeAll();
        lvName.removeMouseListener(selectListener);
        capacity.removeMouseListener(selectListener);
        selectListener = null;

        try
        {
            if (friendlyUniqueIDQuery != null)
            {
                friendlyUniqueIDQuery.close();
                friendlyUniqueIDQuery = null;
            }
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace(e);
        }
    }

    /**
     * Lists SCSI device ids 0 to 15, except 7, that still have room for another LV. Each entry has
     * a suffix showing which ports SCSIMap maps it to. The list ends up with at least one entry,
     * and its first entry is selected.
     */
    void InitialiseSCSISelection()
    {
        String scsiEntry = "";
        int i = 0;
        String san_wwn = MainApp.getSelectedSystem();
        ResultSet rs = null;
        Vector scsiVector = new Vector();
        boolean portA = false;
        boolean portB = false;

        while (i < 16)
        {
            if (i != 7)
            {			
				try
				{
					if (scsiQuery == null) PrepStmts();
					
					scsiQuery.clearParameters();
					scsiQuery.setInt(1, i);
					scsiQuery.setString(2, san_wwn);
					rs = scsiQuery.executeQuery();
					rs.last();
					
					// A device with exactly 64 LVTable rows is left out; 64 matches the LUNs 0 to
					// 63 that DetectFreeLUNsOnSCSI checks. For example, a device with 10 LVs gives
					// 10 rows and is listed.
					if (rs.getRow() != 64)
					{																
						scsiEntry = " " + Integer.toString(i);
						
						if (scsiMapQuery == null) PrepStmts();
						
						portA = false;
						portB = false;
						scsiMapQuery.clearParameters();
						scsiMapQuery.setInt(1, i);
						scsiMapQuery.setString(2, san_wwn);
						ResultSet scsiRs = scsiMapQuery.executeQuery();
						// Without a SCSIMap row the entry is just the number, such as " 4".
						// scsiListener and CreateLV parse both forms.
						if (scsiRs.first())
						{
							portA = scsiRs.getBoolean("port_a");
							portB = scsiRs.getBoolean("port_b");
							
							if (portA && portB)
							{
								scsiEntry += String.valueOf(new StringBuffer("  (").append(
									res.getString("Port_A_and_B")).append(")"));
							}							
							else if (portA)
							{
								scsiEntry += String.valueOf(new StringBuffer("  (").append(
									res.getString("Port_A_Only")).append(")"));
							}
							else if (portB)
							{
								scsiEntry += String.valueOf(new StringBuffer("  (").append(
									res.getString("Port_B_Only")).append(")"));
							}
							else
							{
								scsiEntry += String.valueOf(new StringBuffer("  (").append(
									res.getString("Not_Mapped")).append(")"));
							}
                        }                                                
						scsiVector.add(scsiEntry);
					}					
				}
                catch (Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}
            }
            i++;
        }
        // When no device qualifies, the single None entry is shown, and CreateLV then sends device
        // number 255.
        if (scsiVector.size() == 0)
        {
            scsiVector.add(res.getString("None"));
        }
        scsiDeviceCombo.setModel(new DefaultComboBoxModel(scsiVector));
        scsiDeviceCombo.setSelectedIndex(0);
    }

    // To work with SATA - show only free LUNs on the SCSI device number
    void DetectFreeLUNsOnSCSI(int scsi_device_number)
    {
        try
        {
            String san_wwn = MainApp.getSelectedSystem();
            ResultSet rs = null;
            Vector lunVector = new Vector();

            // Runs one lunNumQuery for each LUN from 0 to 63, and a LUN with no LVTable row for
            // this device and system is free. For example, if LUNs 0 and 1 are used, "2" is
            // selected first. If every LUN is taken, selecting index 0 of the empty list throws,
            // and the outer catch reports it.
            for (int i = 0; i < 64; i ++)
            {
                try
                {
                    if (lunNumQuery == null) PrepStmts();

                    lunNumQuery.clearParameters();
                    lunNumQuery.setInt(1, i);
                    lunNumQuery.setInt(2, scsi_device_number);
                    lunNumQuery.setString(3, san_wwn);
                    rs = lunNumQuery.executeQuery();
                    if (!rs.first())
                    {
                        // this lun is available on the given scsi device
                        lunVector.add(Integer.toString(i));
                    }
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
            }
            lunCombo.setModel(new DefaultComboBoxModel(lunVector));
            lunCombo.setSelectedIndex(0);            
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    // Check to see whether the host is already in the list, if it
    // is, don't add it to the host combo box again.

    Vector DetectHosts()
    {
        // The not_selected entry always comes first. HBA port names from Login follow, then
        // initiator ids from LunMappingDescriptor. An id already present is skipped, so a host
        // that has both logged in and been mapped appears once.
        hostVector.add(res.getString("not_selected"));
        
        try
        {
            // get hosts using registered login data
            // from the "Login" table.

            if (loginQuery == null) PrepStmts();

            loginQuery.clearParameters();
            loginQuery.setString(1, MainApp.getSelectedSystem());
            ResultSet loginRs = loginQuery.executeQuery();
            String device_port_name = "";

            while (loginRs.next())
            {
                device_port_name = loginRs.getString("device_port_name").trim();
                if (!hostVector.contains(device_port_name))
                {
                    hostVector.add(device_port_name);
                }
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

        try
        {            
            // get init ids from the "LunMappingDescriptor" table.

            if (lunmapQuery == null) PrepStmts();

            lunmapQuery.clearParameters();
            lunmapQuery.setString(1, MainApp.getSelectedSystem());
            ResultSet lunmapRs = lunmapQuery.executeQuery();
            String init_unique = "";

            while (lunmapRs.next())
            {
                init_unique = lunmapRs.getString("init_unique_id").trim();
                if (!hostVector.contains(init_unique))
                {
                    hostVector.add(init_unique);
                }
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return hostVector;
    }

    /**
     * Returns the system's friendly name, or "System" followed by its id. The id is -1 when no
     * SystemTable row matches, and the result is an empty string if a query throws.
     */
    public String getSystemText(String san_wwn)
    {
        ResultSet resultRs = null;
        ResultSet friendRs = null;
        int system_id = -1;
        String display_text = "";

        try
        {
            if (systemSANQuery == null) PrepStmts();
            systemSANQuery.clearParameters();
            systemSANQuery.setString(1, san_wwn);
            resultRs = systemSANQuery.executeQuery(); //execute the query
            if (resultRs.first())
            {
                system_id = resultRs.getInt("system_id");
            }

            // Get friendly name
            if (friendlyNameQuery == null)
                PrepStmts();
            friendlyNameQuery.clearParameters();
            friendlyNameQuery.setString(1, san_wwn);
            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
            friendlyNameQuery.setString(3, san_wwn);
            friendRs = friendlyNameQuery.executeQuery();

            if (friendRs.first())
            {
                display_text = friendRs.getString("name").trim();
            }
            else
            {
                display_text = String.valueOf(new StringBuffer(
                    String.valueOf(res.getString("System"))).append(" ").append(system_id));
            }
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace(e);
        }
        return display_text;
    }

    /**
     * Does nothing when tooltips are disabled. Any exception while reading the resource texts
     * stops the method, leaving the remaining tooltips unset.
     */
    public void SetToolTips()
    {
        try
        {
            if (!AppSettings.enable_tooltips) return;
            
            raidNameLabel.setToolTipText(resTT.getString("raid_name_tt"));
            raidName.setToolTipText(resTT.getString("raid_name_tt"));

            profileLabel.setToolTipText(resTT.getString("raid_profile_tt"));
            profile.setToolTipText(resTT.getString("raid_profile_tt"));

            levelLabel.setToolTipText(resTT.getString("raid_level_tt"));
            level.setToolTipText(resTT.getString("raid_level_tt"));

            size.setToolTipText(resTT.getString("raid_size_tt"));
            sizeLabel.setToolTipText(resTT.getString("raid_size_tt"));

            stateLabel.setToolTipText(resTT.getString("raid_state_tt"));
            state.setToolTipText(resTT.getString("raid_state_tt"));

            lvNameLabel.setToolTipText(resTT.getString("lv_name_tt"));
            lvName.setToolTipText(resTT.getString("lv_name_tt"));

            scsiDeviceCombo.setToolTipText(resTT.getString("scsi_device_tt"));
            scsiDeviceLabel.setToolTipText(resTT.getString("scsi_device_tt"));            
            maximumCapLabel.setToolTipText(resTT.getString("max_lv_capacity_tt"));
            maximumCap.setToolTipText(resTT.getString("max_lv_capacity_tt"));
            capacityLabel.setToolTipText(resTT.getString("logical_volume_capacity_tt"));
            capacity.setToolTipText(resTT.getString("logical_volume_capacity_tt"));

            MapMultipleHosts.setToolTipText(resTT.getString("map_multiple_hosts_tt"));
            Create.setToolTipText(resTT.getString("create_tt"));

            host1Label.setToolTipText(resTT.getString("host_tt"));
            host1Combo.setToolTipText(resTT.getString("host_tt"));

            lun1Label.setToolTipText(resTT.getString("lun_tt"));
            lun1Combo.setToolTipText(resTT.getString("lun_tt"));
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    public void ClearToolTips()
    {
        raidNameLabel.setToolTipText(null);
        raidName.setToolTipText(null);

        profileLabel.setToolTipText(null);
        profile.setToolTipText(null);

        levelLabel.setToolTipText(null);
        level.setToolTipText(null);

        size.setToolTipText(null);
        sizeLabel.setToolTipText(null);

        stateLabel.setToolTipText(null);
        state.setToolTipText(null);

        lvNameLabel.setToolTipText(null);
        lvName.setToolTipText(null);

        scsiDeviceCombo.setToolTipText(null);
        scsiDeviceLabel.setToolTipText(null);

        maximumCapLabel.setToolTipText(null);
        maximumCap.setToolTipText(null);

        capacityLabel.setToolTipText(null);
        capacity.setToolTipText(null);

        MapMultipleHosts.setToolTipText(null);
        Create.setToolTipText(null);	
    }

    /**
     * Prepares every statement on AppSettings.con as scroll-insensitive and read-only, which is
     * what the first(), last() and beforeFirst() calls elsewhere need. After a closed-connection
     * error, it retries only if AppSettings.con has changed since the start. Without that test it
     * would recurse forever on the same closed connection.
     */
    void PrepStmts()
    {
        Connection usedCon = AppSettings.con;
        try
        {                                    
            lvQuery = AppSettings.con.prepareStatement
                ("SELECT * FROM LVTable WHERE parent_unique = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            sanQuery = AppSettings.con.prepareStatement
                ("SELECT * FROM SystemTable where san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        ipAddQuery = AppSettings.con.prepareStatement
                ("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        systemQuery = AppSettings.con.prepareStatement
                ("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	        
            systemSANQuery = AppSettings.con.prepareStatement
                ("SELECT system_id, san_wwn from SystemTable WHERE san_wwn = ? ORDER BY system_id",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        raidTreeQuery = AppSettings.con.prepareStatement
                ("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        raidQuery = AppSettings.con.prepareStatement
                ("SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            friendlyNameQuery = AppSettings.con.prepareStatement
                ("SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            friendlyUniqueIDQuery = AppSettings.con.prepareStatement
                ("SELECT unique_id FROM FriendlyName WHERE name = ? AND unique_type = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        raidprofQuery = AppSettings.con.prepareStatement
                ("SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        lunNumQuery = AppSettings.con.prepareStatement
	        ("SELECT lun_number FROM LVTable WHERE lun_number = ? AND scsi_device_number = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	

            lunNameDupQuery = AppSettings.con.prepareStatement
            ("SELECT friendly_name FROM LVTable WHERE friendly_name = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	

            lunSCSILun0Query = AppSettings.con.prepareStatement
            ("SELECT lun_number FROM LVTable WHERE lun_number = 0 AND scsi_device_number = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	

	        scsiQuery = AppSettings.con.prepareStatement
	        ("SELECT scsi_device_number, lun_number FROM LVTable WHERE scsi_device_number = ? AND san_wwn = ? ORDER by scsi_device_number",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	        scsiMapQuery = AppSettings.con.prepareStatement
	        ("SELECT * FROM SCSIMap WHERE scsi_id = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Only distinct port names of HBA devices logged into the given system are returned,
            // sorted, for DetectHosts.
            loginQuery = AppSettings.con.prepareStatement
            ("SELECT DISTINCT device_port_name from Login WHERE device_type = 'HBA' AND san_wwn = ? ORDER BY device_port_name",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Rows whose init_unique_id equals the excluded literal are left out of the host list.
            lunmapQuery = AppSettings.con.prepareStatement
            ("SELECT * FROM LunMappingDescriptor WHERE san_wwn = ? AND init_unique_id != 'ffffffffffffffff'",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            lunmapAllQuery = AppSettings.con.prepareStatement
            ("SELECT * FROM LunMap WHERE init_unique_id = ? AND san_wwn = ? order by lun",
                 ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            lvUniqQuery = AppSettings.con.prepareStatement
            ("SELECT lv_unique FROM LVTable WHERE friendly_name = ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            mapQuery = AppSettings.con.prepareStatement
            ("SELECT * FROM LunMappingDescriptor WHERE init_unique_id = ? AND san_wwn = ? ",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            if ((msg != null) &&
                (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) &&
                AppSettings.con != usedCon)
            {
                PrepStmts();
            }            
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Starts a new thread for each call. The two fields are written before start(), so the thread
     * sees these values. A request that arrives while another is running waits in setCapacityFlag
     * and may be dropped.
     */
    void UpdateCapacity(String raid_unique, String ip_address)
    {
        thread_raid_unique = raid_unique;
        thread_ip_address = ip_address;

        Thread t = new Thread(this, "Get Capacity Value");
        t.start();
    }

    /**
     * Synchronized, and it sleeps while holding the lock, up to 20 times 50 ms, waiting for a
     * running request to finish. It returns false when the flag is still set after that, and run
     * then skips its request.
     */
    private synchronized boolean setCapacityFlag(boolean update_flag)
    {
        int x = 0;
        // if we're still getting a capacity,
        // don't bother trying again on top.

        while (update_flag && getting_capacity)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
                Convert.DisplayStackTrace(ex);
            }

            if (++x >= 20)  // check for 1 secs
            {
                return false;   // give up on the flag setting.
            }
        }
        // Reached when the flag was free or when update_flag is false, so releasing the flag
        // always succeeds.
        getting_capacity = update_flag;
        return true;
    }

    /**
     * Returns the LUNs from 0 to 31 that have no LunMap row for the given initiator on the
     * selected system. Because each value is an Integer, remove(Object) is used, so the value
     * itself is removed and not the element at that index. LUNs above 31 in the database are
     * ignored.
     */
    public Vector getAvailableLUNsOnHost(String init_unique)
    {
        Vector list = new Vector();

        try
        {
            for (int x = 0; x < 32; x ++)
            {
                list.add(new Integer(x));
            }            

            if (lunmapAllQuery == null) PrepStmts();
                        
            lunmapAllQuery.clearParameters();
            lunmapAllQuery.setString(1, init_unique);
            lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
            ResultSet rs = lunmapAllQuery.executeQuery();
            while (rs.next())
            {
                Integer i = new Integer(rs.getInt("lun"));
                if (list.contains(i))
                {
                    list.remove(i);
                }
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }        
        return list;
    }

    /**
     * Refuses a LUN already used by an LV on the same SCSI device. For any LUN other than 0 on a
     * device that has no LUN 0, it asks the user to confirm. If a query fails, the error is
     * reported and that check is passed.
     */
    boolean CheckLUNSettingsSCSISATA(LVDescriptor lv_desc)
    {
        try
        {
            if (lunNumQuery == null) PrepStmts();                    
            lunNumQuery.clearParameters();						
            lunNumQuery.setInt(1, lv_desc.lun_number);
            lunNumQuery.setInt(2, lv_desc.scsi_device_number);
            lunNumQuery.setString(3, MainApp.getSelectedSystem());			
            ResultSet rs = lunNumQuery.executeQuery();

            if (rs.first())
            {
                JOptionPane.showMessageDialog(AppSettings.currentFrame,
                    res.getString("LUN_Number_already_in_use"),
                    res.getString("LV_Create"),
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);            
        }

        if (lv_desc.lun_number != 0)
        {
            try
            {
                if (lunSCSILun0Query == null) PrepStmts();
                lunSCSILun0Query.clearParameters();
                lunSCSILun0Query.setInt(1, lv_desc.scsi_device_number);
                lunSCSILun0Query.setString(2, MainApp.getSelectedSystem());
                ResultSet rs = lunSCSILun0Query.executeQuery();
                if (!rs.first())
                {
                    int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                        String.valueOf(new StringBuffer(
                            String.valueOf(res.getString("no_lun_0_on_scsi_are_you_sure_1"))).append(" ").append(
                                lv_desc.lun_number).append(" ").append(
                                    res.getString("no_lun_0_on_scsi_are_you_sure_2"))),
                    res.getString("LV_Create"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

                    if (yesNo != JOptionPane.YES_OPTION) return false;
                }
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }            
        }
        return true;
    }

    /**
     * Fibre systems have no LUN checks here, so every descriptor is accepted.
     */
    boolean CheckLUNSettingsFIBRE(LVDescriptor lv_desc)
    {
        return true;
    }

    /**
     * Builds one mapping descriptor for a global port id. It copies the port's flags, port enables
     * and existing mappings from the database, then appends the new volume at the LUN chosen in
     * that port's combo. The descriptor is added to the list even when no LunMappingDescriptor row
     * exists, in which case it keeps its default fields.
     */
    public void addGlobalDescriptor(String global_id, String lv_unique, ArrayList mapDescList)
    {
        MappingDescriptor map_desc = new MappingDescriptor();
        Mapping mapping = null;
        int lun = 255;

        if (mapQuery == null) PrepStmts();
        
        try
        {
            mapQuery.clearParameters();
            mapQuery.setString(1, global_id);
            mapQuery.setString(2, MainApp.getSelectedSystem());
            ResultSet rs = mapQuery.executeQuery();
            while (rs.next())
            {
                map_desc.init_unique_id = global_id;
                map_desc.flags = rs.getInt("flags");
                map_desc.num_luns = rs.getInt("num_luns") + 1;            
                // One LUN is added to the stored count, and the length allows 16 bytes plus 12 per
                // LUN. For example, 3 existing LUNs give num_luns 4 and a length of 16 + 48 = 64.
                map_desc.length = 16 + (12 * map_desc.num_luns);
                map_desc.port_map[0] = new Boolean(rs.getBoolean("port_1a_enabled"));
                map_desc.port_map[1] = new Boolean(rs.getBoolean("port_1b_enabled"));
                map_desc.port_map[2] = new Boolean(rs.getBoolean("port_2a_enabled"));
                map_desc.port_map[3] = new Boolean(rs.getBoolean("port_2b_enabled"));

                lunmapAllQuery.clearParameters();
                lunmapAllQuery.setString(1, global_id);
                lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
                ResultSet mappingRs = lunmapAllQuery.executeQuery();

                while (mappingRs.next())
                {
                    mapping = new Mapping();                        
                    mapping.device_id = mappingRs.getInt("device_id");                
                    lun = mappingRs.getInt("lun");
                    mapping.lun = lun;                
                    mapping.lv_unique = mappingRs.getString("lv_unique_id");

                    map_desc.AddMapping(mapping);
                }
    
                mapping = new Mapping();			
                mapping.device_id = 0;
                mapping.lv_unique = lv_unique;

                // The id is compared by reference with the four constants. The LUN is read from
                // the matching combo's text, which CreateLV has already checked is not Unmapped.
                if (global_id == global_port1a)
                    lun = Integer.parseInt((String) port1aCombo.getSelectedItem());
                else if (global_id == global_port1b)
                    lun = Integer.parseInt((String) port1bCombo.getSelectedItem());
                else if (global_id == global_port2a)
                    lun = Integer.parseInt((String) port2aCombo.getSelectedItem());
                else if (global_id == global_port2b)
                    lun = Integer.parseInt((String) port2bCombo.getSelectedItem());

                mapping.lun = lun;
                map_desc.AddMapping(mapping);
            }
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace(e);
        }

        mapDescList.add(map_desc);        
    }

    /**
     * Returns Unmapped followed by the LUN strings from "0" to "63", with those already used on
     * the given global port removed. The values are Strings, so remove(Object) drops the matching
     * text.
     */
    Vector initialiseLUNCombo(String global_id)
    {
        Vector list = new Vector();
        list.add("Unmapped");

        for (int i = 0; i < 64; i++)
        {
            list.add(Integer.toString(i));
        }

        try
        {
            if (lunmapAllQuery == null) PrepStmts();
            
            lunmapAllQuery.clearParameters();
            lunmapAllQuery.setString(1, global_id);
            lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
            ResultSet rs = lunmapAllQuery.executeQuery();
            while (rs.next())
            {
                String lun = Integer.toString(rs.getInt("lun")); 
                if (list.contains(lun))
                {
                    list.remove(lun);
                }
            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return list;
    }

    /**
     * "global" fills each port combo with its free LUNs. "private" fills each combo with Enabled
     * and Disabled and selects Enabled. Any other value leaves the combos unchanged.
     */
    void initialisePortCombos(String lv_state)
    {
        if (lv_state.equalsIgnoreCase("global"))
        {
            Vector list = initialiseLUNCombo(global_port1a);
            port1aCombo.setModel(new DefaultComboBoxModel(list));
            // Index 1 is the lowest free LUN, so by default every port is mapped. If only Unmapped
            // remains, that entry is selected instead. For example, with LUNs 0 and 1 used on port
            // 1A, "2" is selected.
            if (list.size() > 1)
                port1aCombo.setSelectedIndex(1);
            else if (list.size() > 0)
                port1aCombo.setSelectedIndex(0);

            list = initialiseLUNCombo(global_port1b);
            port1bCombo.setModel(new DefaultComboBoxModel(list));
            if (list.size() > 1)
                port1bCombo.setSelectedIndex(1);
            else if (list.size() > 0)
                port1bCombo.setSelectedIndex(0);

            list = initialiseLUNCombo(global_port2a);
            port2aCombo.setModel(new DefaultComboBoxModel(list));
            if (list.size() > 1)
                port2aCombo.setSelectedIndex(1);
            else if (list.size() > 0)
                port2aCombo.setSelectedIndex(0);

            list = initialiseLUNCombo(global_port2b);
            port2bCombo.setModel(new DefaultComboBoxModel(list));
            if (list.size() > 1)
                port2bCombo.setSelectedIndex(1);
            else if (list.size() > 0)
                port2bCombo.setSelectedIndex(0);

            port1aLabel.setText("LUN at Port 1A");
            port1bLabel.setText("LUN at Port 1B");
            port2aLabel.setText("LUN at Port 2A");
            port2bLabel.setText("LUN at Port 2B");
        }

        if (lv_state.equalsIgnoreCase("private"))
        {
            Vector list = new Vector();
            list.add("Enabled");
            list.add("Disabled");

            // All four combos get models over the same vector, which nothing changes afterwards.
            // Each combo still keeps its own selection.
            port1aCombo.setModel(new DefaultComboBoxModel(list));
            port1aCombo.setSelectedIndex(0);
            port1bCombo.setModel(new DefaultComboBoxModel(list));
            port1bCombo.setSelectedIndex(0);
            port2aCombo.setModel(new DefaultComboBoxModel(list));
            port2aCombo.setSelectedIndex(0);
            port2bCombo.setModel(new DefaultComboBoxModel(list));
            port2bCombo.setSelectedIndex(0);

            port1aLabel.setText("Port 1A");
            port1bLabel.setText("Port 1B");
            port2aLabel.setText("Port 2A");
            port2bLabel.setText("Port 2B");
        }
    }        
}
