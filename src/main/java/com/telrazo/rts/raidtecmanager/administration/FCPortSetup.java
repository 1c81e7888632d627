/*
 * Shows and edits the Fibre Channel port settings of the system selected in MainApp, read from SQL
 * tables over AppSettings.con. A ControllerPortTree in the left half of the shared
 * SanfinityFrame.SplitPane lists that system, its controllers and their ports. The right half has
 * four columns, ports A and B of controller 0 and 1, each showing current values beside combos for
 * the requested ones. jbInit builds the layout, prepares the statements, fills the tree and the
 * columns, then starts a 5-second timer that repeats DisplayTree and DisplayPortInfo.
 * RemoveListeners stops the timer and closes the statements.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.ControllerPortTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FCPortSetup extends JPanel {
  /**
   * Tooltip texts, read only by SetToolTips; the two bundles below supply every visible label and
   * message.
   */
  ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
  static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  public static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

  /**
   * The position in this list is the value kept in requested_link_speed: 0 is Auto, 1 is 1 Gb, 2
   * is 2 Gb and 3 is 4 Gb, so a stored 3 selects "4 Gb" in the combo.
   */
  String[] reqlinkSpeedList = {res.getString("Auto"), "1 " + res.getString("Gb"), "2 " + res.getString("Gb"), "4 " + res.getString("Gb")};
  /**
   * The position in this list is the value kept in requested_topology: 0 Auto, 1 loop only, 2
   * point to point and fabric. Out-of-range stored values fall back to index 0 in the populate
   * methods.
   */
  String[] reqTopList = {res.getString("Auto"), res.getString("Loop_Only"), resRM.getString("Point_to_Point_and_fabric")};

  /**
   * Entries are written as "0x" plus two lowercase hex digits because the populate methods select
   * the requested address by building exactly that string from hard_address. Index 0 is what
   * InitialseFieldsDisplayed resets the combos to.
   */
  String[] alpas = {"0xef", "0xe8", "0xe4", "0xe2", "0xe1", "0xe0", "0xdc", "0xda", "0xd9", "0xd6",
                          "0xd5", "0xd4", "0xd3", "0xd2", "0xd1", "0xce", "0xcd", "0xcc", "0xcb", "0xca",
                          "0xc9", "0xc7", "0xc6", "0xc5", "0xc3", "0xbc", "0xba", "0xb9", "0xb6", "0xb5",
                          "0xb4", "0xb3", "0xb2", "0xb1", "0xae", "0xad", "0xac", "0xab", "0xaa", "0xa9",
                          "0xa7", "0xa6", "0xa5", "0xa3", "0x9f", "0x9e", "0x9d", "0x9b", "0x98", "0x97",
                          "0x90", "0x8f", "0x88", "0x84", "0x82", "0x81", "0x80", "0x7c", "0x7a", "0x79",
                          "0x76", "0x75", "0x74", "0x73", "0x72", "0x71", "0x6e", "0x6d", "0x6c", "0x6b",
                          "0x6a", "0x69", "0x67", "0x66", "0x65", "0x63", "0x5c", "0x5a", "0x59", "0x56",
                          "0x55", "0x54", "0x53", "0x52", "0x51", "0x4e", "0x4d", "0x4c", "0x4b", "0x4a",
                          "0x49", "0x47", "0x46", "0x45", "0x43", "0x3c", "0x3a", "0x39", "0x36", "0x35",
                          "0x34", "0x33", "0x32", "0x31", "0x2e", "0x2d", "0x2c", "0x2b", "0x2a", "0x29",
                          "0x27", "0x26", "0x25", "0x23", "0x1f", "0x1e", "0x1d", "0x1b", "0x18", "0x17",
                          "0x10", "0x0f", "0x08", "0x04", "0x02", "0x01"};

  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  JPanel displayPanel = new JPanel();

  JPanel linkPanel = new JPanel();
  JPanel addressPanel = new JPanel();
  JPanel topologyPanel = new JPanel();

  /**
   * Current address labels for the four columns, in the order A ctrl 0, B ctrl 0, A ctrl 1, B ctrl
   * 1; every timer tick blanks them before reloading.
   */
  JLabel actualAlpaACtrl0 = new JLabel();
  JLabel actualAlpaBCtrl0 = new JLabel();
  JLabel actualAlpaACtrl1 = new JLabel();
  JLabel actualAlpaBCtrl1 = new JLabel();

  JPanel setAlpaPanel = new JPanel();
  JLabel actualAlpaLabel = new JLabel();
  IconButton setAlpa = new IconButton();
  /**
   * All four combos are built from the same array, but each JComboBox gets its own model, so their
   * selections are independent.
   */
  JComboBox requestedAlpaACtrl0 = new JComboBox(alpas);
  JComboBox requestedAlpaBCtrl0 = new JComboBox(alpas);
  JComboBox requestedAlpaACtrl1 = new JComboBox(alpas);
  JComboBox requestedAlpaBCtrl1 = new JComboBox(alpas);
  PanelHeaderLabel headerLabel = new PanelHeaderLabel();
  JLabel requestedAlpaLabel = new JLabel();

  JLabel linkspeedLabel = new JLabel();

  JLabel linkspeedACtrl0 = new JLabel();
  JLabel linkspeedBCtrl0 = new JLabel();
  JLabel linkspeedACtrl1 = new JLabel();
  JLabel linkspeedBCtrl1 = new JLabel();

  JLabel reqLinkSpeedLabel = new JLabel();
  JComboBox reqLinkspeedComboACtrl0 = new JComboBox(reqlinkSpeedList);
  JComboBox reqLinkspeedComboBCtrl0 = new JComboBox(reqlinkSpeedList);
  JComboBox reqLinkspeedComboACtrl1 = new JComboBox(reqlinkSpeedList);
  JComboBox reqLinkspeedComboBCtrl1 = new JComboBox(reqlinkSpeedList);

  JLabel linkTypeLabel = new JLabel();
  JLabel linkTypeACtrl0 = new JLabel();
  JLabel linkTypeBCtrl0 = new JLabel();
  JLabel linkTypeACtrl1 = new JLabel();
  JLabel linkTypeBCtrl1 = new JLabel();

  JLabel linkStateLabel = new JLabel();
  JLabel linkStateACtrl0 = new JLabel();
  JLabel linkStateBCtrl0 = new JLabel();
  JLabel linkStateACtrl1 = new JLabel();
  JLabel linkStateBCtrl1 = new JLabel();

  JLabel reqToplabel = new JLabel();
  JComboBox reqTopComboACtrl0 = new JComboBox(reqTopList);
  JComboBox reqTopComboBCtrl0 = new JComboBox(reqTopList);
  JComboBox reqTopComboACtrl1 = new JComboBox(reqTopList);
  JComboBox reqTopComboBCtrl1 = new JComboBox(reqTopList);

  /**
   * Set by DisplayTree when reading the tree from the database fails.
   */
  boolean errorFlag = false;

  GridBagLayout setAlpaLayout = new GridBagLayout();
  GridBagLayout displayPanelLayout = new GridBagLayout();
  JLabel portIdLabel = new JLabel();
  JLabel port_idA = new JLabel();
  JLabel port_idB = new JLabel();
  JLabel port_idC = new JLabel();
  JLabel port_idD = new JLabel();
  JLabel controllerIdLabel = new JLabel();
  JLabel controller_idA = new JLabel();
  JLabel controller_idB = new JLabel();
  JLabel controller_idC = new JLabel();
  JLabel controller_idD = new JLabel();

  /**
   * Root of the tree built before the first refresh; DisplayTree later replaces the whole tree
   * with one rooted at the system node, so this node only matters for the initial view.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
  DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
  /**
   * Scratch references reassigned by DisplayTree while it builds the system, controller and port
   * nodes.
   */
  DefaultMutableTreeNode system=null,controller=null,port=null,ip=null;
  JPanel setAlpaCmdPanel = new JPanel();
  JPanel treePanel = new JPanel();
  JScrollPane controllerTreeScrollPane = new JScrollPane();
  /**
   * Replaced by a new instance on every DisplayTree call, so the selection listener and the scroll
   * pane viewport must be re-attached to each new tree.
   */
  ControllerPortTree controllerTree = new ControllerPortTree(root);
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  Timer timer = null;
  /**
   * All statements are created by PrepStmts on AppSettings.con and stay null until then; any
   * caller that finds one null calls PrepStmts, which rebuilds every statement, not only the
   * missing one.
   */
  PreparedStatement ctrlTreeQuery = null;
  PreparedStatement ipAddQuery = null;
  PreparedStatement systemQuery = null;
  PreparedStatement portTreeQuery = null;
  PreparedStatement portQuery1 = null;
  PreparedStatement portQueryAll = null;
  PreparedStatement portQuery = null;
  PreparedStatement ctrlQuery = null;
  PreparedStatement sanQuery = null;
  PreparedStatement conQuery = null;
  PreparedStatement friendlyNameQuery = null;

  /**
   * Values for last_message_shown, which lets a failure show its dialog once instead of on every
   * 5-second refresh.
   */
  final static int NO_ERROR = -1;
  final static int CTRL_INFO_ERROR = 1;
  final static int CTRL_TREE_ERROR = 2;
  final static int CTRL_TREE_UPDATE_ERROR = 3;

  /**
   * Set to CTRL_INFO_ERROR when the port error dialog is shown and set back to NO_ERROR after the
   * next successful load, so a lasting failure pops up only one dialog.
   */
  int last_message_shown = NO_ERROR;

  /**
   * When true, the populate methods also overwrite the requested combos from the database; when
   * false, only the current-value labels refresh and unsaved combo choices survive the timer.
   */
  boolean update_all_fields = true;
  /**
   * While true, selection events are ignored, so programmatic tree changes do not trigger a port
   * reload.
   */
  boolean updating_tree = false;
  /**
   * Records the selected path as text in MainApp.NameTreePath and reloads the port columns on
   * every selection change.
   */
  TreeSelectionListener contTreeListener = new TreeSelectionListener() {
    public void valueChanged(TreeSelectionEvent evt) {
      if(updating_tree) return;
      TreePath contTp = evt.getNewLeadSelectionPath();
      if(contTp != null) {
        // Kept as text because DisplayTree builds new node objects on each refresh; it later uses
        // findByName with this text to select the same place in the new tree.
        String path_text = controllerTree.getPathText(contTp);
        MainApp.NameTreePath = path_text;
      }
      else
        MainApp.NameTreePath = null;
      
      // Runs even when the selection was cleared; DisplayPortInfo then returns early because no
      // node is selected.
      DisplayPortInfo();
    }
  };

  public static String firmware_path = "";

  /**
   * Both listeners are kept in fields so RemoveListeners can detach exactly these instances.
   */
  ActionListener setAlpaListener = null;
  ActionListener timerListener = null;

  /**
   * Construction already queries the database, fills the view and starts the refresh timer,
   * because jbInit does all of this.
   */
  public FCPortSetup() {
    jbInit();
  }

  /**
   * Builds the Swing layout, places the tree and port columns in a new shared split pane, loads
   * the first data and starts the timer; the calls at its end depend on every component having
   * been created above.
   */
  void jbInit() {

    this.setLayout(new GridBagLayout());
    this.setBackground(AppLookAndFeel.rtBackground);
    
    Dimension sizeLabelPrefer = new Dimension(180, 20);

    actualAlpaACtrl0.setHorizontalAlignment(SwingConstants.LEFT);
    actualAlpaBCtrl0.setHorizontalAlignment(SwingConstants.LEFT);
    actualAlpaACtrl1.setHorizontalAlignment(SwingConstants.LEFT);
    actualAlpaBCtrl1.setHorizontalAlignment(SwingConstants.LEFT);
    setAlpaPanel.setLayout(setAlpaLayout);
    setAlpaPanel.setBackground(AppLookAndFeel.rtBackground);
    setAlpaPanel.setBorder(BorderFactory.createEmptyBorder());
    port_idA.setHorizontalAlignment(SwingConstants.LEFT);
    port_idB.setHorizontalAlignment(SwingConstants.LEFT);
    port_idC.setHorizontalAlignment(SwingConstants.LEFT);
    port_idD.setHorizontalAlignment(SwingConstants.LEFT);
    portIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    portIdLabel.setFont(AppLookAndFeel.boldNormalFont);
    portIdLabel.setText(res.getString("Port"));
    controller_idA.setHorizontalAlignment(SwingConstants.LEFT);
    controller_idB.setHorizontalAlignment(SwingConstants.LEFT);
    controller_idC.setHorizontalAlignment(SwingConstants.LEFT);
    controller_idD.setHorizontalAlignment(SwingConstants.LEFT);
    controllerIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    controllerIdLabel.setFont(AppLookAndFeel.boldNormalFont);
    controllerIdLabel.setText(res.getString("Controller"));
    actualAlpaLabel.setFont(AppLookAndFeel.boldNormalFont);
    actualAlpaLabel.setHorizontalAlignment(SwingConstants.LEFT);
    actualAlpaLabel.setText(resRM.getString("current"));
    setAlpa.setToolTipText("");
    setAlpa.setText(res.getString("Save_Settings"));
    // The save button's handler receives this panel, so it can read the requested combos directly.
    setAlpaListener = new SetAlpaListener(this);
    setAlpa.addActionListener(setAlpaListener);
    headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
    headerLabel.setBorder(BorderFactory.createEmptyBorder());
    headerLabel.setOpaque(true);
    headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
    headerLabel.setFont(AppLookAndFeel.boldLabelFont);
    headerLabel.setText(res.getString("Administration") + " > " + res.getString("Port_Setup"));
    linkspeedLabel.setText(resRM.getString("current"));
    linkspeedLabel.setFont(AppLookAndFeel.boldNormalFont);
    reqLinkSpeedLabel.setText(resRM.getString("requested"));
    reqLinkSpeedLabel.setFont(AppLookAndFeel.boldNormalFont);
    linkTypeLabel.setText(resRM.getString("topology"));
    linkTypeLabel.setFont(AppLookAndFeel.boldLabelFont);
    linkStateLabel.setText(res.getString("Link_State"));
    linkStateLabel.setFont(AppLookAndFeel.boldNormalFont);
    reqToplabel.setText(resRM.getString("requested"));
    reqToplabel.setFont(AppLookAndFeel.boldNormalFont);
    requestedAlpaLabel.setFont(AppLookAndFeel.boldNormalFont);
    requestedAlpaLabel.setHorizontalAlignment(SwingConstants.LEFT);
    requestedAlpaLabel.setText(resRM.getString("preferred"));

    requestedAlpaACtrl0.setBackground(Color.white);
    requestedAlpaBCtrl0.setBackground(Color.white);
    requestedAlpaACtrl1.setBackground(Color.white);
    requestedAlpaBCtrl1.setBackground(Color.white);
    // One fixed 90x20 size is applied as preferred, minimum and maximum to every requested combo;
    // with fill NONE in the grid constraints below, the combos keep this size when the panel
    // widens.
    Dimension fieldDimension = new Dimension(90, 20);
    requestedAlpaACtrl0.setPreferredSize(fieldDimension);
    requestedAlpaACtrl0.setSize(fieldDimension);
    requestedAlpaACtrl0.setMaximumSize(fieldDimension);
    requestedAlpaACtrl0.setMinimumSize(fieldDimension);
    requestedAlpaACtrl1.setPreferredSize(fieldDimension);
    requestedAlpaACtrl1.setSize(fieldDimension);
    requestedAlpaACtrl1.setMaximumSize(fieldDimension);
    requestedAlpaACtrl1.setMinimumSize(fieldDimension);
    requestedAlpaBCtrl0.setPreferredSize(fieldDimension);
    requestedAlpaBCtrl0.setSize(fieldDimension);
    requestedAlpaBCtrl0.setMaximumSize(fieldDimension);
    requestedAlpaBCtrl0.setMinimumSize(fieldDimension);
    requestedAlpaBCtrl1.setPreferredSize(fieldDimension);
    requestedAlpaBCtrl1.setSize(fieldDimension);
    requestedAlpaBCtrl1.setMaximumSize(fieldDimension);
    requestedAlpaBCtrl1.setMinimumSize(fieldDimension);

    displayPanel.setLayout(displayPanelLayout);
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    displayPanel.setBorder(new SubtleSquareBorder(true));

    TitledBorder link_title = BorderFactory.createTitledBorder(resRM.getString("link_speed_title"));
    linkPanel.setBorder(link_title);
    linkPanel.setBackground(AppLookAndFeel.rtPanelCol);
    linkPanel.setOpaque(false);
    linkPanel.setLayout(new GridBagLayout());

    TitledBorder address_title = BorderFactory.createTitledBorder(resRM.getString("address_alpa_title"));
    addressPanel.setBorder(address_title);
    addressPanel.setBackground(AppLookAndFeel.rtPanelCol);
    addressPanel.setOpaque(false);
    addressPanel.setLayout(new GridBagLayout());

    TitledBorder topology_title = BorderFactory.createTitledBorder(resRM.getString("topology"));
    topologyPanel.setBorder(topology_title);
    topologyPanel.setBackground(AppLookAndFeel.rtPanelCol);
    topologyPanel.setOpaque(false);
    topologyPanel.setLayout(new GridBagLayout());

    setAlpaCmdPanel.setBackground(AppLookAndFeel.rtPanelCol);

    setAlpaCmdPanel.setBorder(BorderFactory.createEmptyBorder());

    // Attached to the initial tree only; DisplayTree removes it from each old tree and adds it to
    // the new one.
    controllerTree.addTreeSelectionListener(contTreeListener);
    controllerTreeScrollPane.setBackground(AppLookAndFeel.rtPanelCol);
    controllerTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());
    
    treePanel.setLayout(gridBagLayout2);
    treePanel.setBackground(AppLookAndFeel.rtPanelCol);
    treePanel.setBorder(BorderFactory.createEmptyBorder());

    // The prototype value would size the combo by its text, but the preferred size set a few lines
    // below takes precedence in Swing.
    reqLinkspeedComboACtrl0.setPrototypeDisplayValue("    2 " + res.getString("Gb"));
    reqLinkspeedComboACtrl0.setBackground(Color.white);
    reqLinkspeedComboACtrl0.setOpaque(false);
    reqLinkspeedComboACtrl0.setPreferredSize(fieldDimension);
    reqLinkspeedComboACtrl0.setSize(fieldDimension);
    reqLinkspeedComboACtrl0.setMaximumSize(fieldDimension);
    reqLinkspeedComboACtrl0.setMinimumSize(fieldDimension);
    reqLinkspeedComboACtrl1.setPrototypeDisplayValue("    2 " + res.getString("Gb"));
    reqLinkspeedComboACtrl1.setBackground(Color.white);
    reqLinkspeedComboACtrl1.setOpaque(false);
    reqLinkspeedComboACtrl1.setPreferredSize(fieldDimension);
    reqLinkspeedComboACtrl1.setSize(fieldDimension);
    reqLinkspeedComboACtrl1.setMaximumSize(fieldDimension);
    reqLinkspeedComboACtrl1.setMinimumSize(fieldDimension);

    reqLinkspeedComboBCtrl0.setPrototypeDisplayValue("    2 " + res.getString("Gb"));
    reqLinkspeedComboBCtrl0.setBackground(Color.white);
    reqLinkspeedComboBCtrl0.setOpaque(false);
    reqLinkspeedComboBCtrl0.setPreferredSize(fieldDimension);
    reqLinkspeedComboBCtrl0.setSize(fieldDimension);
    reqLinkspeedComboBCtrl0.setMaximumSize(fieldDimension);
    reqLinkspeedComboBCtrl0.setMinimumSize(fieldDimension);
    reqLinkspeedComboBCtrl1.setPrototypeDisplayValue("    2 " + res.getString("Gb"));
    reqLinkspeedComboBCtrl1.setBackground(Color.white);
    reqLinkspeedComboBCtrl1.setOpaque(false);
    reqLinkspeedComboBCtrl1.setPreferredSize(fieldDimension);
    reqLinkspeedComboBCtrl1.setSize(fieldDimension);
    reqLinkspeedComboBCtrl1.setMaximumSize(fieldDimension);
    reqLinkspeedComboBCtrl1.setMinimumSize(fieldDimension);

    reqTopComboACtrl0.setPrototypeDisplayValue(res.getString("Point_to_Point_Only") + "   ");
    reqTopComboACtrl0.setBackground(Color.white);
    reqTopComboACtrl0.setOpaque(false);
    reqTopComboACtrl0.setPreferredSize(fieldDimension);
    reqTopComboACtrl0.setSize(fieldDimension);
    reqTopComboACtrl0.setMaximumSize(fieldDimension);
    reqTopComboACtrl0.setMinimumSize(fieldDimension);
    reqTopComboACtrl1.setPrototypeDisplayValue(res.getString("Point_to_Point_Only") + "   ");
    reqTopComboACtrl1.setBackground(Color.white);
    reqTopComboACtrl1.setOpaque(false);
    reqTopComboACtrl1.setPreferredSize(fieldDimension);
    reqTopComboACtrl1.setSize(fieldDimension);
    reqTopComboACtrl1.setMaximumSize(fieldDimension);
    reqTopComboACtrl1.setMinimumSize(fieldDimension);

    reqTopComboBCtrl0.setPrototypeDisplayValue(res.getString("Point_to_Point_Only") + "   ");
    reqTopComboBCtrl0.setBackground(Color.white);
    reqTopComboBCtrl0.setOpaque(false);
    reqTopComboBCtrl0.setPreferredSize(fieldDimension);
    reqTopComboBCtrl0.setSize(fieldDimension);
    reqTopComboBCtrl0.setMaximumSize(fieldDimension);
    reqTopComboBCtrl0.setMinimumSize(fieldDimension);
    reqTopComboBCtrl1.setPrototypeDisplayValue(res.getString("Point_to_Point_Only") + "   ");
    reqTopComboBCtrl1.setBackground(Color.white);
    reqTopComboBCtrl1.setOpaque(false);
    reqTopComboBCtrl1.setPreferredSize(fieldDimension);
    reqTopComboBCtrl1.setSize(fieldDimension);
    reqTopComboBCtrl1.setMaximumSize(fieldDimension);
    reqTopComboBCtrl1.setMinimumSize(fieldDimension);

    // displayPanel takes all of this panel's space with weights 1.0 in both directions and a
    // 10-pixel margin on the left, right and bottom.
    this.add(displayPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

    setAlpaCmdPanel.setLayout(new GridBagLayout());
    // Rows start at 3 and advance with the post-increments below: 3 controller ids, 4 port ids, 5
    // link state, 6 address section, 7 link speed section, 8 topology section, 9 the save button.
    int alpaYindex = 3;

    setAlpaCmdPanel.add(controllerIdLabel, new GridBagConstraints(0, alpaYindex, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 13, 5, 5), 0, 0));
    setAlpaCmdPanel.add(controller_idA, new GridBagConstraints(1, alpaYindex, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(controller_idB, new GridBagConstraints(2, alpaYindex, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(controller_idC, new GridBagConstraints(3, alpaYindex, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    // The post-increment places this label on row 3 and then moves alpaYindex to 4 for the port-id
    // row.
    setAlpaCmdPanel.add(controller_idD, new GridBagConstraints(4, alpaYindex++, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    setAlpaCmdPanel.add(portIdLabel, new GridBagConstraints(0, alpaYindex, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 14, 5, 5), 0, 0));
    setAlpaCmdPanel.add(port_idA, new GridBagConstraints(1, alpaYindex, 1, 1, 1.0, 1.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(port_idB, new GridBagConstraints(2, alpaYindex, 1, 1, 1.0, 1.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(port_idC, new GridBagConstraints(3, alpaYindex, 1, 1, 1.0, 1.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(port_idD, new GridBagConstraints(4, alpaYindex++, 1, 1, 1.0, 1.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    setAlpaCmdPanel.add(linkStateLabel, new GridBagConstraints(0, alpaYindex, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 14, 5, 5), 0, 0));
    setAlpaCmdPanel.add(linkStateACtrl0, new GridBagConstraints(1, alpaYindex, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(linkStateBCtrl0, new GridBagConstraints(2, alpaYindex, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(linkStateACtrl1, new GridBagConstraints(3, alpaYindex, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    setAlpaCmdPanel.add(linkStateBCtrl1, new GridBagConstraints(4, alpaYindex++, 1, 1, 1.0, 0.0
              , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    // The three titled sections span all five grid columns and keep their own inner grids, with
    // column 0 for the row label and columns 1 to 4 in the same port order as the id rows above.
    setAlpaCmdPanel.add(addressPanel, new GridBagConstraints(0, alpaYindex++, 5, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 00), 0, 0));
    setAlpaCmdPanel.add(linkPanel, new GridBagConstraints(0, alpaYindex++, 5, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 00), 0, 0));
    setAlpaCmdPanel.add(topologyPanel, new GridBagConstraints(0, alpaYindex++, 5, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

    // Row 0 of each section holds the current values from the database and row 1 the requested
    // values the user can change.
    addressPanel.add(actualAlpaLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    addressPanel.add(actualAlpaACtrl0, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(actualAlpaBCtrl0, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(actualAlpaACtrl1, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(actualAlpaBCtrl1, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    addressPanel.add(requestedAlpaLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    // Fill NONE keeps each combo at its fixed 90x20 size instead of stretching it to the column
    // width.
    addressPanel.add(requestedAlpaACtrl0, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(requestedAlpaBCtrl0, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(requestedAlpaACtrl1, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    addressPanel.add(requestedAlpaBCtrl1, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    linkPanel.add(linkspeedLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    linkPanel.add(linkspeedACtrl0, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(linkspeedBCtrl0, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(linkspeedACtrl1, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(linkspeedBCtrl1, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    linkPanel.add(reqLinkSpeedLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    linkPanel.add(reqLinkspeedComboACtrl0, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(reqLinkspeedComboBCtrl0, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(reqLinkspeedComboACtrl1, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    linkPanel.add(reqLinkspeedComboBCtrl1, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    topologyPanel.add(linkTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    topologyPanel.add(linkTypeACtrl0, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    topologyPanel.add(linkTypeBCtrl0, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    topologyPanel.add(linkTypeACtrl1, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    topologyPanel.add(linkTypeBCtrl1, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    topologyPanel.add(reqToplabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
    topologyPanel.add(reqTopComboACtrl0, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));
    topologyPanel.add(reqTopComboBCtrl0, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));
    topologyPanel.add(reqTopComboACtrl1, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));
    topologyPanel.add(reqTopComboBCtrl1, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));

    // gridy is 9 after the three section increments, so the save button sits centered under the
    // topology section.
    setAlpaCmdPanel.add(setAlpa, new GridBagConstraints(0, alpaYindex, 5, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 10, 5), 0, 0));

    displayPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));

    // The split pane is a static field on SanfinityFrame shared by the screens; any earlier one is
    // emptied and dropped first so only this panel's split pane is referenced there.
    if(SanfinityFrame.SplitPane != null) {
      SanfinityFrame.SplitPane.removeAll();
      SanfinityFrame.SplitPane = null;
    }
    SanfinityFrame.SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,treePanel,setAlpaCmdPanel);
    // The divider starts where AppSettings.split_Location says, so the tree width matches the
    // stored setting.
    SanfinityFrame.SplitPane.setDividerLocation(AppSettings.split_Location);
    displayPanel.add(SanfinityFrame.SplitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 2, 2), 0, 0));


    // The negative internal vertical padding of 183 lowers the scroll pane's minimum height by
    // that much, so a tall tree scrolls instead of forcing the grid taller.
    treePanel.add(controllerTreeScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
              , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));

    // Width is fixed at 235 pixels; the height of -1 is passed through as given. DisplayTree
    // applies the same sizes to each rebuilt tree.
    Dimension scrollDimension = new Dimension(235, -1);
    controllerTreeScrollPane.getViewport().setSize(scrollDimension);
    controllerTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
    controllerTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
    // A viewport holds a single view, so adding the tree makes it the scrolled content;
    // DisplayTree relies on this to swap in each new tree.
    controllerTreeScrollPane.getViewport().add(controllerTree, null);

    boolean errorFlag = false;

    TreePath tp = new TreePath(root);

    // Statements must exist before DisplayTree queries the system, and the tree must exist with a
    // selection before DisplayPortInfo reads that selection.
    PrepStmts();
    DisplayTree();
    DisplayPortInfo();
    SetToolTips();
    timerListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // While the panel is not displayable, ticks do nothing, but the timer keeps running until
        // RemoveListeners stops it.
        if(FCPortSetup.this.isDisplayable()) {
          // clear the current values before the periodic refresh
          actualAlpaACtrl0.setText("");
          actualAlpaBCtrl0.setText("");
          actualAlpaACtrl1.setText("");
          actualAlpaBCtrl1.setText("");

          linkspeedACtrl0.setText("");
          linkspeedBCtrl0.setText("");
          linkspeedACtrl1.setText("");
          linkspeedBCtrl1.setText("");

          // DisplayTree may already reload the ports through the selection listener when it
          // restores the saved path; this call reloads them again.
          DisplayTree();
          DisplayPortInfo();
        }
      }
    };
    // Fires every 5000 ms, 5 seconds, on the Swing event thread, so the refresh runs on the same
    // thread as the UI.
    timer = new Timer(5000, timerListener);
    timer.start();
  }
  /**
   * Tear-down for when the panel is dropped: stops the timer, detaches all listeners, closes every
   * prepared statement, lets the tree release its own listeners and empties the panel.
   */
  void RemoveListeners() {
    if(timerListener != null) {
      // The timer is stopped only in this branch, so it runs as long as timerListener is still
      // set.
      timer.removeActionListener(timerListener);
      timerListener = null;
      timer.stop();
    }
    setAlpa.removeActionListener(setAlpaListener);
    // IconButton is registered as its own mouse listener, so that registration is removed here as
    // well.
    setAlpa.removeMouseListener(setAlpa);
    setAlpaListener = null;
    controllerTree.removeTreeSelectionListener(contTreeListener);
    contTreeListener = null;
    // Closes all eleven statements that PrepStmts creates.
    Convert.closeStatement(systemQuery);
    Convert.closeStatement(ctrlTreeQuery);
    Convert.closeStatement(portTreeQuery);
    Convert.closeStatement(portQuery1);
    Convert.closeStatement(portQuery);
    Convert.closeStatement(ctrlQuery);
    Convert.closeStatement(sanQuery);
    Convert.closeStatement(portQueryAll);
    Convert.closeStatement(friendlyNameQuery);
    Convert.closeStatement(ipAddQuery);
    Convert.closeStatement(conQuery);
    if(controllerTree != null) {
      controllerTree.removeTreeSelectionListener(contTreeListener);
      contTreeListener = null;
      // The tree also releases its own listeners through its RemoveListeners method.
      controllerTree.RemoveListeners();
    }
    this.removeAll();
  }
  /**
   * Reduces the selected tree node to a controller cluster id and its system's san_wwn, checks
   * that the controller exists, then loads every port row of that system into the four columns.
   * Missing ports are blanked, and any failure or an empty result blanks the view and shows a
   * single error dialog.
   */
  void DisplayPortInfo() {
    String error = "";
    String clusterId = "";
    String san_wwn = "";

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)controllerTree.getLastSelectedPathComponent();
    String ip_address = "";
    if(node == null)
      return;
    // The label text is also compared, so a node whose text equals Available_Systems is treated as
    // the root as well; its first child is used, and an empty root returns without changing the
    // columns.
    if(node == root || node.toString().equals(res.getString("Available_Systems"))) {
      if(node.getChildCount() <= 0)
          return;
        node = (DefaultMutableTreeNode)node.getFirstChild();
      }
      // The placeholder node carries no TreeObject, so the method stops here before the cast
      // below.
      if(node == controllerTree.noneNode)
        return;
      TreeObject to = (TreeObject)node.getUserObject();
    // 1 = system node, 3 = controller node, 4 = port node
    if(to.unique_type == FriendlyName.SAN_UNIQUE) {
      // A selected system is moved to its first controller; a system with no controllers returns
      // without changing the columns.
      if(node.getChildCount() <= 0)
          return;
        node = (DefaultMutableTreeNode)node.getFirstChild();
        to = (TreeObject)node.getUserObject();
      }
      // A selected port is moved up to its controller, so system, controller and port selections
      // all end on a controller node.
      if(to.unique_type == FriendlyName.PORT_UNIQUE) {
        node = (DefaultMutableTreeNode)node.getParent();
        to = (TreeObject)node.getUserObject();
      }
    // The controller's unique_id is its cluster id, and its parent must be the system whose
    // unique_id is the san_wwn; otherwise san_wwn stays empty and the port query below finds no
    // rows.
    if(to.unique_type == FriendlyName.CONTROLLER_UNIQUE) {
        clusterId = to.unique_id;
        node = (DefaultMutableTreeNode)node.getParent();
        to = (TreeObject)node.getUserObject();
        if(to.unique_type == FriendlyName.SAN_UNIQUE)
          san_wwn = to.unique_id;
        else
          System.out.println("There is something wrong, san unique not parsed!!!");
      }

      // Saving needs a read-write connection, a normal connection mode and manage rights; the next
      // check can only disable, so every one of the three conditions must hold.
      if(!MainApp.readWriteConnection())
        setAlpa.setEnabled(false);
      else
        setAlpa.setEnabled(true);
      if ((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) || (AppSettings.CheckUserRights() != UserDescriptor.MANAGE))
        setAlpa.setEnabled(false);
      try {
        // The statements can be null if an earlier PrepStmts call failed; calling it again
        // rebuilds all of them on the current connection.
        if (ctrlQuery == null)
          FCPortSetup.this.PrepStmts();
        ctrlQuery.clearParameters();
        ctrlQuery.setString(1,clusterId);
        ResultSet ctrlInfo = ctrlQuery.executeQuery();
        // first() on an empty result leaves no current row, so getRow() returns 0 and the empty
        // case is caught here.
        ctrlInfo.first();
        if (ctrlInfo.getRow() <= 0) {
        InitialseFieldsDisplayed();
          // The dialog appears only on the first consecutive failure; later timer ticks with the
          // same failure keep the view blank silently.
          if (last_message_shown != CTRL_INFO_ERROR) {
            last_message_shown = CTRL_INFO_ERROR;
            error = res.getString("Error_retrieving_port");
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                error, res.getString("Port_Setup"),
                JOptionPane.ERROR_MESSAGE);
          }
          return;
        }
        clusterId = ctrlInfo.getString("controller_cluster_id");
        if(portQueryAll == null)
          FCPortSetup.this.PrepStmts();
        portQueryAll.clearParameters();
        // The query filters only by san_wwn, so the columns always show every port of the system,
        // whichever controller or port is selected.
        portQueryAll.setString(1,san_wwn);
        ResultSet portInfo = portQueryAll.executeQuery();
        portInfo.beforeFirst();
        int sysType = AppSettings.GetSystemType(MainApp.getSelectedSystem());
        int port_info_index = 0;
        // Marks which columns got a row, using the index order written above the one-argument
        // InitialseFieldsDisplayed.
        boolean[] port_found = new boolean[4];
        while(portInfo.next()) {
          int portID = portInfo.getInt("port_id");
          int slotID = portInfo.getInt("board_id");
          // For these system types port_id 0 is port B: board 0 port 0 goes to column B ctrl 0
          // (index 0), board 0 port 1 to A ctrl 0 (index 1), board 1 port 0 to B ctrl 1 (index 2),
          // board 1 port 1 to A ctrl 1 (index 3).
          if ((sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_FIBRE_SATA_2GB)) {
            if ((portID == 0) && (slotID == 0)) {
              port_found[0] = true;
              PopulatePortBCtrl0Display(portInfo);
            }
            else if ((portID == 1) && (slotID == 0)) {
              port_found[1] = true;
              PopulatePortACtrl0Display(portInfo);
            }
            else if ((portID == 0) && (slotID == 1)) {
              port_found[2] = true;
              PopulatePortBCtrl1Display(portInfo);
            }
            else if ((portID == 1) && (slotID == 1)) {
              port_found[3] = true;
              PopulatePortACtrl1Display(portInfo);
            }
            else {
              System.out.println("More ports in the database than GUI is able to display, Slot:" +
                                 slotID + ", Port:" + portID);
            }
          }
          else {
            // For all other system types port_id 0 is port A: board 0 port 0 fills A ctrl 0 (index
            // 1) and board 1 port 1 fills B ctrl 1 (index 2). This matches SetPortString and
            // GetPortID.
            if ((portID == 0) && (slotID == 0)) {
              port_found[1] = true;
              PopulatePortACtrl0Display(portInfo);
            }
            else if ((portID == 1) && (slotID == 0)) {
              port_found[0] = true;
              PopulatePortBCtrl0Display(portInfo);
            }
            else if ((portID == 0) && (slotID == 1)) {
              port_found[3] = true;
              PopulatePortACtrl1Display(portInfo);
            }
            else if ((portID == 1) && (slotID == 1)) {
              port_found[2] = true;
              PopulatePortBCtrl1Display(portInfo);
            }
            else {
              System.out.println("More ports in the database than GUI is able to display, Slot:" +
                                 slotID + ", Port:" + portID);
            }
          }
          // Counts every row, including those with no column, so rows that all fall outside the
          // four positions avoid the error below but still leave every column blank.
          port_info_index++;
        }
        // Blanks each column that received no row in this pass, so values from an earlier pass or
        // another system do not remain.
        InitialseFieldsDisplayed(port_found);
        // No port rows at all: the view is blanked, saving is disabled, and the single error
        // dialog is shown.
        if (port_info_index == 0){ //display error popup
        InitialseFieldsDisplayed();
          if (last_message_shown != CTRL_INFO_ERROR) {
            last_message_shown = CTRL_INFO_ERROR;
            error = res.getString("Error_retrieving_port");
            JOptionPane.showMessageDialog(AppSettings.currentFrame,
                error, res.getString("Port_Setup"),
                JOptionPane.ERROR_MESSAGE);
          }
          return;
        }
        // A successful load re-arms the dialog, so a later failure is reported again.
        if (last_message_shown == CTRL_INFO_ERROR)
          last_message_shown = NO_ERROR;
        if ((AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) || (AppSettings.CheckUserRights() != UserDescriptor.MANAGE))
          setAlpa.setEnabled(false);
      }
      catch (Exception sqlException) {
        String msg = sqlException.getMessage();
        // The message is compared as an exact string; on a match the statements are rebuilt on the
        // current AppSettings.con, so the next timer tick can query again.
        if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
          PrepStmts();
        }
        // On any exception the columns are blanked and saving disabled before the dialog, so no
        // stale values stay on screen.
        FCPortSetup.this.InitialseFieldsDisplayed();
        Convert.DisplayStackTrace(sqlException);
        if (last_message_shown != CTRL_INFO_ERROR) {
          last_message_shown = CTRL_INFO_ERROR;
          error = res.getString("Error_retrieving_port");
          JOptionPane.showMessageDialog(AppSettings.currentFrame,
                                        error, res.getString("Port_Setup"),
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
  }
  /**
   * Maps a one-based port number, port_id plus 1, to the letter shown in the tree and the id row.
   * On CONTROLLER_SCSI_SATA and CONTROLLER_FIBRE_SATA_2GB systems 1 is "B" and 2 is "A"; on others
   * 1 is "A" and 2 is "B"; any other number gives "Not Supported".
   */
  String SetPortString(int portID) {
    String portidString = "";
    int sysType = AppSettings.GetSystemType(MainApp.getSelectedSystem());
    if ((sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_FIBRE_SATA_2GB)) {
      switch (portID) {
        case 1:
          portidString = "B";
          break;

        case 2:
          portidString = "A";
          break;

        default:
          portidString = "Not Supported";
      }
    }
    else {
      switch (portID) {
        case 1:
          portidString = "A";
          break;

        case 2:
          portidString = "B";
          break;

        default:
          portidString = "Not Supported";
      }
    }
    return portidString;
  }
  /**
   * Fills column A ctrl 0 (grid column 1) from the current row of portInfo: ids, current address,
   * speed, state and topology. It also fills the requested combos when update_all_fields is set. A
   * SQLException is only logged, leaving the fields filled so far.
   */
  private void PopulatePortACtrl0Display(ResultSet portInfo) {
    String portidString;
    try {
      // The stored port_id is zero-based while SetPortString expects one-based numbers, so port_id
      // 0 becomes 1.
      int portID = portInfo.getInt("port_id") + 1;
      int slotID = portInfo.getInt("board_id");
      portidString = SetPortString(portID);
      port_idA.setText(portidString);
      String tmp_slot = " ";
      // board_id 0 is shown as " 1" and 1 as " 2", with a leading space; any other board is logged
      // and shown as " 1".
      if(slotID == 0)
        tmp_slot += "1";
      else if(slotID == 1)
        tmp_slot += "2";
      else {
        System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
        tmp_slot += "1";
      }
      controller_idA.setText(tmp_slot);
      // The address is shown as the raw string from the row, not reformatted like the requested
      // address below.
      actualAlpaACtrl0.setText(portInfo.getString("actual_address"));
      int link_speed = portInfo.getInt("port_speed");
      // Stored speeds 1, 2 and 4 become "1 Gb", "2 Gb" and "4 Gb", 0 becomes N/A; any other value
      // leaves the label's previous text.
      switch (link_speed) {
        case 0: {
          linkspeedACtrl0.setText(res.getString("N_A"));
          break;
        }
        case 1: {
          linkspeedACtrl0.setText("1 " + res.getString("Gb"));
          break;
        }
        case 2: {
          linkspeedACtrl0.setText("2 " + res.getString("Gb"));
          break;
        }
        case 4: {
          linkspeedACtrl0.setText("4 " + res.getString("Gb"));
          break;
        }
      }
      int link_state = portInfo.getInt("port_state");
      // port_state is split by Convert's nibble helpers into a state part and a topology-type
      // part; element 3 of the bits parsed from the state part decides Down when it is 1 and Up
      // otherwise.
      short state = Convert.getleftnibble((short) link_state);
      short type = Convert.getrightnibble((short) link_state);
      short[] bits = Convert.parsenibble(state);
      if (bits[3] == 1) {
        linkStateACtrl0.setText(res.getString("Down"));
      }
      else {
        linkStateACtrl0.setText(res.getString("Up"));
      }
      // Types 0 to 4 map to non-participating, private loop, public loop, point to point and
      // fabric; any other type leaves the previous text.
      switch (type) {
        case 0: {
          linkTypeACtrl0.setText(resRM.getString("non_participating"));

          break;
        }
        case 1: {
          linkTypeACtrl0.setText(res.getString("Private_Loop"));

          break;
        }
        case 2: {
          linkTypeACtrl0.setText(res.getString("Public_Loop"));

          break;
        }
        case 3: {
          linkTypeACtrl0.setText(res.getString("Point_to_Point"));

          break;
        }
        case 4: {
          linkTypeACtrl0.setText(res.getString("Fabric"));

          break;
        }
      }
      // Guarding the requested combos lets the periodic refresh update the current values without
      // overwriting a choice the user has not saved yet, whenever the flag is cleared.
      if(update_all_fields) {
        try {
          // An index outside the three topology entries makes setSelectedIndex throw
          // IllegalArgumentException, which is caught here and replaced by index 0, Auto.
          reqTopComboACtrl0.setSelectedIndex(portInfo.getInt("requested_topology"));
        }
        catch (Exception ex) {
          reqTopComboACtrl0.setSelectedIndex(0);
        }
        // Unlike topology this call has no own handler; an index outside 0 to 3 throws
        // IllegalArgumentException, which passes this method's SQLException handler and reaches
        // the catch in DisplayPortInfo.
        reqLinkspeedComboACtrl0.setSelectedIndex(portInfo.getInt("requested_link_speed"));
        int pref_address = portInfo.getInt("hard_address");
        // Builds the same form as the alpas entries: hard_address 1 gives "1", padded to "01",
        // selected as "0x01"; 239 gives "ef", selected as "0xef". A string not in the list leaves
        // the combo's previous selection.
        String alpa_str = Integer.toHexString(pref_address);
        if (alpa_str.length() == 1) {
          alpa_str = "0" + alpa_str;
        }
        requestedAlpaACtrl0.setSelectedItem("0x" + alpa_str);
      }
    }
    catch (SQLException ex) {
      System.out.println("Failed to display information for Port A");
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * Same steps as PopulatePortACtrl0Display for column B ctrl 0 (grid column 2), writing
   * controller_idB, port_idB and the BCtrl0 fields.
   */
  private void PopulatePortBCtrl0Display(ResultSet portInfo) {
    String portidString;
    try {
      int portID = portInfo.getInt("port_id") + 1;
      int slotID = portInfo.getInt("board_id");
      String tmp_slot = " ";
      if(slotID == 0)
        tmp_slot += "1";
      else if(slotID == 1)
        tmp_slot += "2";
      else {
        System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
        tmp_slot += "1";
      }
      controller_idB.setText(tmp_slot);
      portidString = SetPortString(portID);
      port_idB.setText(portidString);
      actualAlpaBCtrl0.setText(portInfo.getString("actual_address"));
      // Stored speeds 1, 2 and 4 become Gb labels and 0 becomes N/A; other values keep the
      // previous text.
      int link_speed = portInfo.getInt("port_speed");
      switch (link_speed) {
        case 0: {
          linkspeedBCtrl0.setText(res.getString("N_A"));
          break;
        }
        case 1: {
          linkspeedBCtrl0.setText("1 " + res.getString("Gb"));

          break;
        }
        case 2: {
          linkspeedBCtrl0.setText("2 " + res.getString("Gb"));
          break;
        }
        case 4: {
        linkspeedBCtrl0.setText("4 " + res.getString("Gb"));
          break;
        }
      }
      // Same decoding as for port A: element 3 of the state bits set to 1 shows Down, anything
      // else Up.
      int link_state = portInfo.getInt("port_state");
      short state = Convert.getleftnibble((short) link_state);
      short type = Convert.getrightnibble((short) link_state);
      short[] bits = Convert.parsenibble(state);
      if (bits[3] == 1) {
        linkStateBCtrl0.setText(res.getString("Down"));
      }
      else {
        linkStateBCtrl0.setText(res.getString("Up"));
      }
      switch (type) {
        case 0: {
          linkTypeBCtrl0.setText(resRM.getString("non_participating"));
          break;
        }
        case 1: {
          linkTypeBCtrl0.setText(res.getString("Private_Loop"));
          break;
        }
        case 2: {
          linkTypeBCtrl0.setText(res.getString("Public_Loop"));
          break;
        }
        case 3: {
          linkTypeBCtrl0.setText(res.getString("Point_to_Point"));
          break;
        }
        case 4: {
          linkTypeBCtrl0.setText(res.getString("Fabric"));
          break;
        }
      }
      if(update_all_fields) {
        try {
          reqTopComboBCtrl0.setSelectedIndex(portInfo.getInt("requested_topology"));
        }
        catch (Exception ex) {
          reqTopComboBCtrl0.setSelectedIndex(0);
        }
        // Not covered by its own handler; an index outside 0 to 3 throws IllegalArgumentException
        // up to DisplayPortInfo.
        reqLinkspeedComboBCtrl0.setSelectedIndex(portInfo.getInt("requested_link_speed"));
        int pref_address = portInfo.getInt("hard_address");
        // Zero-pads single hex digits so the string matches an alpas entry, for example 4 becomes
        // "0x04".
        String alpa_str = Integer.toHexString(pref_address);
        if (alpa_str.length() == 1) {
          alpa_str = "0" + alpa_str;
        }
        requestedAlpaBCtrl0.setSelectedItem("0x" + alpa_str);
      }
    }
    catch (SQLException ex) {
      System.out.println("Failed to display information for Port B");
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * Same steps for column A ctrl 1 (grid column 3), writing controller_idC, port_idC and the
   * ACtrl1 fields.
   */
  private void PopulatePortACtrl1Display(ResultSet portInfo) {
    String portidString;
    try {
      int portID = portInfo.getInt("port_id") + 1;
      int slotID = portInfo.getInt("board_id");
      String tmp_slot = " ";
      if(slotID == 0)
        tmp_slot += "1";
      else if(slotID == 1)
        tmp_slot += "2";
      else {
        System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
        tmp_slot += "1";
      }
      controller_idC.setText(tmp_slot);
      portidString = SetPortString(portID);
      port_idC.setText(portidString);
      actualAlpaACtrl1.setText(portInfo.getString("actual_address"));
      int link_speed = portInfo.getInt("port_speed");
      switch (link_speed) {
        case 0: {
          linkspeedACtrl1.setText(res.getString("N_A"));
          break;
        }
        case 1: {
          linkspeedACtrl1.setText("1 " + res.getString("Gb"));
          break;
        }
        case 2: {
          linkspeedACtrl1.setText("2 " + res.getString("Gb"));
          break;
        }
        case 4: {
          linkspeedACtrl1.setText("4 " + res.getString("Gb"));
          break;
        }
      }
      // Same decoding as the other columns: element 3 of the state bits decides Down or Up, and
      // the right part selects the topology label.
      int link_state = portInfo.getInt("port_state");
      short state = Convert.getleftnibble((short) link_state);
      short type = Convert.getrightnibble((short) link_state);
      short[] bits = Convert.parsenibble(state);
      if (bits[3] == 1) {
        linkStateACtrl1.setText(res.getString("Down"));
      }
      else {
        linkStateACtrl1.setText(res.getString("Up"));
      }
      switch (type) {
        case 0: {
          linkTypeACtrl1.setText(resRM.getString("non_participating"));
          break;
        }
        case 1: {
          linkTypeACtrl1.setText(res.getString("Private_Loop"));
          break;
        }
        case 2: {
          linkTypeACtrl1.setText(res.getString("Public_Loop"));
          break;
        }
        case 3: {
          linkTypeACtrl1.setText(res.getString("Point_to_Point"));
          break;
        }
        case 4: {
          linkTypeACtrl1.setText(res.getString("Fabric"));
          break;
        }
      }
      if(update_all_fields) {
        try {
          reqTopComboACtrl1.setSelectedIndex(portInfo.getInt("requested_topology"));
        }
        catch (Exception ex) {
          reqTopComboACtrl1.setSelectedIndex(0);
        }
        // An index outside 0 to 3 throws IllegalArgumentException, which reaches DisplayPortInfo's
        // catch.
        reqLinkspeedComboACtrl1.setSelectedIndex(portInfo.getInt("requested_link_speed"));
        int pref_address = portInfo.getInt("hard_address");
        // Zero-padding keeps the string in the "0x" plus two digits form used by the alpas list.
        String alpa_str = Integer.toHexString(pref_address);
        if (alpa_str.length() == 1) {
          alpa_str = "0" + alpa_str;
        }
        requestedAlpaACtrl1.setSelectedItem("0x" + alpa_str);
      }
    }
    catch (SQLException ex) {
      System.out.println("Failed to display information for Port A");
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * Same steps for column B ctrl 1 (grid column 4), writing controller_idD, port_idD and the
   * BCtrl1 fields.
   */
  private void PopulatePortBCtrl1Display(ResultSet portInfo) {
    String portidString;
    try {
      int portID = portInfo.getInt("port_id") + 1;
      int slotID = portInfo.getInt("board_id");
      String tmp_slot = " ";
      if(slotID == 0)
        tmp_slot += "1";
      else if(slotID == 1)
        tmp_slot += "2";
      else {
        System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
        tmp_slot += "1";
      }
      controller_idD.setText(tmp_slot);
      portidString = SetPortString(portID);
      port_idD.setText(portidString);
      actualAlpaBCtrl1.setText(portInfo.getString("actual_address"));
      int link_speed = portInfo.getInt("port_speed");
      switch (link_speed) {
        case 0: {
          linkspeedBCtrl1.setText(res.getString("N_A"));
          break;
        }
        case 1: {
          linkspeedBCtrl1.setText("1 " + res.getString("Gb"));
          break;
        }
        case 2: {
          linkspeedBCtrl1.setText("2 " + res.getString("Gb"));
          break;
        }
        case 4: {
          linkspeedBCtrl1.setText("4 " + res.getString("Gb"));
          break;
        }
      }
      // Same decoding as the other columns: element 3 of the state bits decides Down or Up, and
      // the right part selects the topology label.
      int link_state = portInfo.getInt("port_state");
      short state = Convert.getleftnibble((short) link_state);
      short type = Convert.getrightnibble((short) link_state);
      short[] bits = Convert.parsenibble(state);
      if (bits[3] == 1) {
        linkStateBCtrl1.setText(res.getString("Down"));
      }
      else {
        linkStateBCtrl1.setText(res.getString("Up"));
      }
      switch (type) {
        case 0: {
          linkTypeBCtrl1.setText(resRM.getString("non_participating"));
          break;
        }
        case 1: {
          linkTypeBCtrl1.setText(res.getString("Private_Loop"));
          break;
        }
        case 2: {
          linkTypeBCtrl1.setText(res.getString("Public_Loop"));
          break;
        }
        case 3: {
          linkTypeBCtrl1.setText(res.getString("Point_to_Point"));
          break;
        }
        case 4: {
          linkTypeBCtrl1.setText(res.getString("Fabric"));
          break;
        }
      }
      if(update_all_fields) {
        try {
          reqTopComboBCtrl1.setSelectedIndex(portInfo.getInt("requested_topology"));
        }
        catch (Exception ex) {
          reqTopComboBCtrl1.setSelectedIndex(0);
        }
        // An index outside 0 to 3 throws IllegalArgumentException, which reaches DisplayPortInfo's
        // catch.
        reqLinkspeedComboBCtrl1.setSelectedIndex(portInfo.getInt("requested_link_speed"));
        int pref_address = portInfo.getInt("hard_address");
        // Zero-padding keeps the string in the "0x" plus two digits form used by the alpas list.
        String alpa_str = Integer.toHexString(pref_address);
        if (alpa_str.length() == 1) {
          alpa_str = "0" + alpa_str;
        }
        requestedAlpaBCtrl1.setSelectedItem("0x" + alpa_str);
      }
    }
    catch (SQLException ex) {
      System.out.println("Failed to display information for Port B");
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Blanks all four columns and disables the save button; used whenever no usable port data was
   * read. The controller and port id labels keep their text.
   */
  private void InitialseFieldsDisplayed() {
    boolean port_found[] = new boolean[4];
    for(int i=0; i<port_found.length; i++)
      port_found[i] = false;
    InitialseFieldsDisplayed(port_found);
    setAlpa.setEnabled(false);

  }
  // index 0 = port B ctrl 0, 1 = port A ctrl 0, 2 = port B ctrl 1, 3 = port A ctrl 1
  private void InitialseFieldsDisplayed(boolean[] port_found) {

    if(!port_found[0]) {
      actualAlpaBCtrl0.setText("");
      requestedAlpaBCtrl0.setSelectedIndex(0);
      linkspeedBCtrl0.setText("");
      reqLinkspeedComboBCtrl0.setSelectedIndex(0);
      linkStateBCtrl0.setText("");
      linkTypeBCtrl0.setText("");
      reqTopComboBCtrl0.setSelectedIndex(0);
    }

    if(!port_found[1]) {
      actualAlpaACtrl0.setText("");
      requestedAlpaACtrl0.setSelectedIndex(0);
      linkspeedACtrl0.setText("");
      reqLinkspeedComboACtrl0.setSelectedIndex(0);
      linkStateACtrl0.setText("");
      linkTypeACtrl0.setText("");
      reqTopComboACtrl0.setSelectedIndex(0);
    }
    if(!port_found[2]) {
      actualAlpaBCtrl1.setText("");
      requestedAlpaBCtrl1.setSelectedIndex(0);
      linkspeedBCtrl1.setText("");
      reqLinkspeedComboBCtrl1.setSelectedIndex(0);
      linkStateBCtrl1.setText("");
      linkTypeBCtrl1.setText("");
      reqTopComboBCtrl1.setSelectedIndex(0);
    }
    if(!port_found[3]) {
      actualAlpaACtrl1.setText("");
      requestedAlpaACtrl1.setSelectedIndex(0);
      linkspeedACtrl1.setText("");
      reqLinkspeedComboACtrl1.setSelectedIndex(0);
      linkStateACtrl1.setText("");
      linkTypeACtrl1.setText("");
      reqTopComboACtrl1.setSelectedIndex(0);
    }
  }

  /**
   * Inverse of SetPortString: returns the zero-based port_id for the letter "A" or "B",
   * surrounding spaces ignored, and -1 for anything else. On a CONTROLLER_FIBRE_SATA_2GB system "
   * A " gives 2 and returns 1; on other types "B" gives 2 and returns 1.
   */
  final int GetPortID(String portString) {
    int port = -1;
    int sysType = AppSettings.GetSystemType(MainApp.getSelectedSystem());
    if ((sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_SCSI_SATA) || (sysType == DefaultValues.CONTROLLER_FIBRE_SATA_2GB)) {
      if (portString.trim().equals("A"))
        port = 2;
      else if (portString.trim().equals("B"))
        port = 1;
    }
    else {
      if (portString.trim().equals("A"))
        port = 1;
      else if (portString.trim().equals("B"))
        port = 2;
    }
    // Strings other than "A" and "B" return -1 here, before the conversion to zero-based below.
    if (port == -1)
      return port;
    if (portString.length() == 0)
      return -1;
    return (port-1);
  }
  /**
   * Rebuilds the tree for the selected system: the system node, its controllers by slot, and each
   * controller's ports, with friendly names where they exist. It first selects system, first
   * controller and first port, then restores the path saved in MainApp.NameTreePath. Errors are
   * logged and set errorFlag.
   */
  void DisplayTree() {
    String tmpName = "";
    String tmpClusterName;
    String tmpPortName;
    int system_id;
    String ipAddress,sanWWN;
    String ctrl_unique, ctrl_cluster,display_label;
    String port_unique, port_name, node_name, port_name_from_query, display_text;

    TreeObject to;
    try {
      TreePath tp = null;
      int i=0,k=0;
      if(sanQuery == null)
        PrepStmts();
      sanQuery.clearParameters();
      sanQuery.setString(1,MainApp.getSelectedSystem());
      ResultSet rs = sanQuery.executeQuery();
      // Only the first row for the selected san_wwn is used; with no row, the existing tree is
      // kept.
      if (rs.first()) {
        system_id = rs.getInt("system_id");
        ipAddress = rs.getString("ip_address");
        sanWWN = rs.getString("san_wwn");
        try {

          display_text = "";
          // Type 1 is the system kind in the FriendlyName table; with no stored name the node
          // reads "System" plus system_id.
          tmpName = GetFriendlyName(sanWWN,1,sanWWN);
          if(tmpName.equals(""))
            display_text = res.getString("System") + " " + system_id;
          else
            display_text = tmpName;

          to = new TreeObject(sanWWN,display_text,FriendlyName.SAN_UNIQUE,ipAddress);
          system = new DefaultMutableTreeNode(to);
          // The old tree loses its listeners before the new one replaces it, so it no longer
          // reacts to events.
          controllerTree.removeTreeSelectionListener(contTreeListener);
          controllerTree.RemoveListeners();
          // The new tree is rooted at the system node, so after the first refresh the
          // Available_Systems root is no longer shown.
          controllerTree = new ControllerPortTree(system);

          // Starts the default selection path; i and k are 0 here, so the path always begins at
          // the system node.
          if(i == 0 && k ==0){ //only want the first port to be selected
            if(tp == null)
              tp = new TreePath(system);
            else
              tp = tp.pathByAddingChild(system);
          }
          ctrlTreeQuery.clearParameters();
          ctrlTreeQuery.setString(1,sanWWN);
          ResultSet raidResults = ctrlTreeQuery.executeQuery();
          int j =0;
          while (raidResults.next()) {
            ctrl_unique = raidResults.getString("controller_serial_number");
            ctrl_cluster = raidResults.getString("controller_cluster_id");
            display_label = "";
            // Controllers are looked up by their cluster id as type 3; without a stored name the
            // serial number is shown.
            tmpClusterName = GetFriendlyName(ctrl_cluster,3,sanWWN);
            if(tmpClusterName.equals(""))
              display_label = ctrl_unique;
            else
              display_label = tmpClusterName;

            to = new TreeObject(ctrl_cluster,display_label,FriendlyName.CONTROLLER_UNIQUE);
            controller = new DefaultMutableTreeNode(to);

            // Only the first controller, the lowest slot_id by the query's order, is added to the
            // default path.
            if(j == 0 && i ==0 && k == 0)
              tp = tp.pathByAddingChild(controller);

            system.add(controller);

            if(portTreeQuery == null)
              PrepStmts();
            portTreeQuery.clearParameters();
            portTreeQuery.setString(1,ctrl_cluster);
            portTreeQuery.setString(2,sanWWN);
            // Ports come back in descending port_id order, so for each controller the highest
            // port_id is listed first.
            ResultSet lvRs = portTreeQuery.executeQuery();
            int port_id,m=0;
            while (lvRs.next()) {
              port_id = lvRs.getInt("port_id");
              port_id+=1; //port id starts from 0
              port_name = SetPortString(port_id);
              node_name = lvRs.getString("node_name");
              port_name_from_query = lvRs.getString("port_name");
              // Rows with the sixteen-zero node or port name get no tree node, and m is not
              // advanced, so the default selection goes to the first listed port that is kept.
              if(node_name.equals("0000000000000000") || port_name_from_query.equals("0000000000000000"))
                continue;
              // Only recognised letters get the "Port" prefix, so port_id 0 on a system type
              // outside the listed three shows "Port A", while an unknown number shows just "Not
              // Supported".
              if(!port_name.toLowerCase().trim().equals("not supported"))
                port_name = res.getString("Port") + " " + port_name;
              port_unique = lvRs.getString("port_name");
              display_text = "";
              // Port friendly names are keyed by the port_name column as type 4.
              tmpPortName = GetFriendlyName(port_unique,4,sanWWN);
              if(tmpPortName.equals(""))
                display_text = port_name;
              else
                display_text = tmpPortName;

              to = new TreeObject(port_unique,display_text,FriendlyName.PORT_UNIQUE);
              port = new DefaultMutableTreeNode(to);
              controller.add(port);
              // The first kept port of the first controller ends the default path, giving system,
              // controller, port.
              if(j == 0 && i ==0 && k == 0 && m == 0) {
                tp = tp.pathByAddingChild(port);
              }
              m++;
            }
            j++;
          }
        }
        catch (Exception e) {
          // A failure while reading controllers or ports keeps the nodes built so far, so the
          // partial tree is still shown and selected below.
          errorFlag = true;
          String msg = e.getMessage();
          if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
            PrepStmts();
          }
          Convert.DisplayStackTrace(e);
        }
        i++;
      }
      if(controllerTree != null)
        controllerTree.setSelectionPath(tp);

      if(controllerTree != null) {
        // Removing first means the listener is registered only once even if this tree already had
        // it.
        controllerTree.removeTreeSelectionListener(contTreeListener);
        controllerTree.addTreeSelectionListener(contTreeListener);
        Dimension scrollDimension = new Dimension(235, -1);
        controllerTreeScrollPane.getViewport().setSize(scrollDimension);
        controllerTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
        controllerTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
        // Swaps the new tree into the viewport in place of the previous one.
        controllerTreeScrollPane.getViewport().add(controllerTree, null);
        if(MainApp.NameTreePath != null) {
          // Reselects the node the user last chose, found by its path text; this happens after the
          // listener is attached, so it also reloads the port columns.
          tp = controllerTree.findByName(controllerTree,MainApp.NameTreePath);
          if(tp != null)
            controllerTree.setSelectionPath(tp);
        }
      }
    }
    catch (Exception e) {
      // Same recovery as in DisplayPortInfo: a closed-connection message rebuilds the statements
      // for the next refresh.
      String msg = e.getMessage();
      if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        PrepStmts();
      }
      Convert.DisplayStackTrace(e);
      errorFlag = true;
    }
  }
  /**
   * Looks up a stored display name by unique id, type and system san_wwn and returns the first
   * match trimmed. Both no match and any exception return "", which makes callers fall back to
   * their default labels.
   */
  String GetFriendlyName(String uniqueId, int uniqueType,String sanWwn) {
    try {
      if(friendlyNameQuery == null)
        PrepStmts();
      friendlyNameQuery.clearParameters();
      friendlyNameQuery.setString(1,uniqueId);
      friendlyNameQuery.setInt(2,uniqueType);
      friendlyNameQuery.setString(3,sanWwn);
      ResultSet friendRs = friendlyNameQuery.executeQuery();
      String display_text = "";
      if(friendRs.first())
        return friendRs.getString("name").trim();
      else
        return "";
    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
      return "";
    }
  }
  /**
   * Prepares every query against the current AppSettings.con, all scroll-insensitive and
   * read-only, because callers use first(), beforeFirst() and getRow(). An exception is only
   * logged. Previous statements are closed first, so statements after the failing one keep
   * their previous, closed value, which may be null.
   */
  void PrepStmts() {
    try {
      // All existing statements are closed before the new ones are created on the current
      // AppSettings.con.
      Convert.closeStatement(ipAddQuery);
      Convert.closeStatement(systemQuery);
      Convert.closeStatement(sanQuery);
      Convert.closeStatement(ctrlTreeQuery);
      Convert.closeStatement(ctrlQuery);
      Convert.closeStatement(conQuery);
      Convert.closeStatement(portTreeQuery);
      Convert.closeStatement(portQuery1);
      Convert.closeStatement(portQuery);
      Convert.closeStatement(portQueryAll);
      Convert.closeStatement(friendlyNameQuery);
      ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                    ResultSet.CONCUR_READ_ONLY);
      systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn, ip_address from SystemTable WHERE san_wwn = ? order by system_id",
                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                     ResultSet.CONCUR_READ_ONLY);
      sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?",
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
      // Ordering by slot_id makes the lowest slot the first controller in the tree and in the
      // default selection.
      ctrlTreeQuery = AppSettings.con.prepareStatement("SELECT controller_serial_number, " +
          "controller_cluster_id, slot_id FROM ControllerConfiguration where san_wwn = ? order by slot_id",
                                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
      ctrlQuery = AppSettings.con.prepareStatement("select * from ControllerConfiguration where controller_cluster_id = ? ",
                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                   ResultSet.CONCUR_READ_ONLY);
      conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",
                                                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                  ResultSet.CONCUR_READ_ONLY);
      // Ordering by port_id descending sets the order of the port nodes under each controller and
      // thus which port is selected by default.
      portTreeQuery = AppSettings.con.prepareStatement("select * from FibreChannelDescriptor where" + " controller_cluster_id = ? AND san_wwn = ? order by port_id desc",
                                                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
      portQuery1 = AppSettings.con.prepareStatement("select * from FibreChannelDescriptor where controller_cluster_id" +
                                                    " = ? and port_name = ?",
                                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                    ResultSet.CONCUR_READ_ONLY);
      portQuery = AppSettings.con.prepareStatement("SELECT * FROM FibreChannelDescriptor " +
                                                   "WHERE port_id = " +
                                                   " ? and board_id = ?"
                                                   + " AND san_wwn = ?",
                                                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                   ResultSet.CONCUR_READ_ONLY);

      // Filters only by san_wwn, so one result holds the ports of every controller of the system;
      // DisplayPortInfo sorts them into columns.
      portQueryAll = AppSettings.con.prepareStatement("select * from FibreChannelDescriptor where san_wwn = ? ",
                                                                         ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                         ResultSet.CONCUR_READ_ONLY);

      friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
                                                           ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                           ResultSet.CONCUR_READ_ONLY);
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * Gives every label, combo and the save button its tooltip, but only when
   * AppSettings.enable_tooltips is set. A missing key throws, is logged, and leaves the remaining
   * components without tooltips. The save button's tooltip is set twice; the save_alpa_tt text is
   * the one that stays.
   */
  void SetToolTips() {
    try {
      if(!AppSettings.enable_tooltips)
        return;
      linkspeedLabel.setToolTipText(resTT.getString("link_speed_tt"));
      setAlpa.setToolTipText(resTT.getString("save_tt"));
      actualAlpaACtrl0.setToolTipText(resTT.getString("controller_tt"));
      actualAlpaBCtrl0.setToolTipText(resTT.getString("controller_tt"));
      actualAlpaACtrl1.setToolTipText(resTT.getString("controller_tt"));
      actualAlpaBCtrl1.setToolTipText(resTT.getString("controller_tt"));
      actualAlpaLabel.setToolTipText(resTT.getString("actual_alpa_tt"));
      setAlpa.setToolTipText(resTT.getString("save_alpa_tt"));
      requestedAlpaACtrl0.setToolTipText(resTT.getString("requested_alpa_tt"));
      requestedAlpaBCtrl0.setToolTipText(resTT.getString("requested_alpa_tt"));
      requestedAlpaACtrl1.setToolTipText(resTT.getString("requested_alpa_tt"));
      requestedAlpaBCtrl1.setToolTipText(resTT.getString("requested_alpa_tt"));
      requestedAlpaLabel.setToolTipText(resTT.getString("requested_alpa_tt"));
      linkspeedLabel.setToolTipText(resTT.getString("link_speed_tt"));

      linkspeedACtrl0.setToolTipText(resTT.getString("link_speed_tt"));
      linkspeedBCtrl0.setToolTipText(resTT.getString("link_speed_tt"));
      linkspeedACtrl1.setToolTipText(resTT.getString("link_speed_tt"));
      linkspeedBCtrl1.setToolTipText(resTT.getString("link_speed_tt"));

      reqLinkSpeedLabel.setToolTipText(resTT.getString("requested_link_speed_tt"));
      reqLinkspeedComboACtrl0.setToolTipText(resTT.getString("requested_link_speed_tt"));
      reqLinkspeedComboBCtrl0.setToolTipText(resTT.getString("requested_link_speed_tt"));
      reqLinkspeedComboACtrl1.setToolTipText(resTT.getString("requested_link_speed_tt"));
      reqLinkspeedComboBCtrl1.setToolTipText(resTT.getString("requested_link_speed_tt"));

      linkTypeLabel.setToolTipText(resTT.getString("link_type_tt"));
      linkTypeACtrl0.setToolTipText(resTT.getString("link_type_tt"));
      linkTypeBCtrl0.setToolTipText(resTT.getString("link_type_tt"));
      linkTypeACtrl1.setToolTipText(resTT.getString("link_type_tt"));
      linkTypeBCtrl1.setToolTipText(resTT.getString("link_type_tt"));

      linkStateLabel.setToolTipText(resTT.getString("link_state_tt"));
      linkStateACtrl0.setToolTipText(resTT.getString("link_state_tt"));
      linkStateBCtrl0.setToolTipText(resTT.getString("link_state_tt"));
      linkStateACtrl1.setToolTipText(resTT.getString("link_state_tt"));
      linkStateBCtrl1.setToolTipText(resTT.getString("link_state_tt"));

      reqToplabel.setToolTipText(resTT.getString("required_top_tt"));
      reqTopComboACtrl0.setToolTipText(resTT.getString("required_top_tt"));
      reqTopComboBCtrl0.setToolTipText(resTT.getString("required_top_tt"));
      reqTopComboACtrl1.setToolTipText(resTT.getString("required_top_tt"));
      reqTopComboBCtrl1.setToolTipText(resTT.getString("required_top_tt"));

      portIdLabel.setToolTipText(resTT.getString("port_name_tt"));
      port_idA.setToolTipText(resTT.getString("port_name_tt"));
      port_idB.setToolTipText(resTT.getString("port_name_tt"));
      port_idC.setToolTipText(resTT.getString("port_name_tt"));
      port_idD.setToolTipText(resTT.getString("port_name_tt"));

      controllerIdLabel.setToolTipText(resTT.getString("controller_id_tt"));
      controller_idA.setToolTipText(resTT.getString("controller_id_tt"));
      controller_idB.setToolTipText(resTT.getString("controller_id_tt"));
      controller_idC.setToolTipText(resTT.getString("controller_id_tt"));
      controller_idD.setToolTipText(resTT.getString("controller_id_tt"));
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * Sets every tooltip that SetToolTips assigns back to null, which removes them from display.
   */
  void ClearToolTips() {
    linkspeedLabel.setToolTipText(null);
    setAlpa.setToolTipText(null);
    actualAlpaACtrl0.setToolTipText(null);
    actualAlpaBCtrl0.setToolTipText(null);
    actualAlpaACtrl1.setToolTipText(null);
    actualAlpaBCtrl1.setToolTipText(null);
    actualAlpaLabel.setToolTipText(null);
    setAlpa.setToolTipText(null);
    requestedAlpaACtrl0.setToolTipText(null);
    requestedAlpaBCtrl0.setToolTipText(null);
    requestedAlpaACtrl1.setToolTipText(null);
    requestedAlpaBCtrl1.setToolTipText(null);
    requestedAlpaLabel.setToolTipText(null);
    linkspeedLabel.setToolTipText(null);

    linkspeedACtrl0.setToolTipText(null);
    linkspeedBCtrl0.setToolTipText(null);
    linkspeedACtrl1.setToolTipText(null);
    linkspeedBCtrl1.setToolTipText(null);

    reqLinkSpeedLabel.setToolTipText(null);
    reqLinkspeedComboACtrl0.setToolTipText(null);
    reqLinkspeedComboBCtrl0.setToolTipText(null);
    reqLinkspeedComboACtrl1.setToolTipText(null);
    reqLinkspeedComboBCtrl1.setToolTipText(null);

    linkTypeLabel.setToolTipText(null);
    linkTypeACtrl0.setToolTipText(null);
    linkTypeBCtrl0.setToolTipText(null);
    linkTypeACtrl1.setToolTipText(null);
    linkTypeBCtrl1.setToolTipText(null);

    linkStateLabel.setToolTipText(null);
    linkStateACtrl0.setToolTipText(null);
    linkStateBCtrl0.setToolTipText(null);
    linkStateACtrl1.setToolTipText(null);
    linkStateBCtrl1.setToolTipText(null);

    reqToplabel.setToolTipText(null);
    reqTopComboACtrl0.setToolTipText(null);
    reqTopComboBCtrl0.setToolTipText(null);
    reqTopComboACtrl1.setToolTipText(null);
    reqTopComboBCtrl1.setToolTipText(null);

    portIdLabel.setToolTipText(null);
    port_idA.setToolTipText(null);
    port_idB.setToolTipText(null);
    port_idC.setToolTipText(null);
    port_idD.setToolTipText(null);

    controllerIdLabel.setToolTipText(null);
    controller_idA.setToolTipText(null);
    controller_idB.setToolTipText(null);
    controller_idC.setToolTipText(null);
    controller_idD.setToolTipText(null);
  }
}
