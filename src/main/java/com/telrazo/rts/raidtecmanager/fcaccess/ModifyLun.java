/*
 * Builds a Swing window that maps one logical volume, picked in a name combo, either to individual
 * hosts (private volume) or to four controller ports (global volume), and turns the on-screen
 * choices into mapping and volume descriptors sent to the storage system. jbInit lays out the
 * panels, loads the host table and volume names through prepared SQL statements, starts a
 * five-second timer and a background licence check. didLVPropertiesChange and didHostMappingChange
 * compare the screen with the database and fill the port maps and host lists. buildDescriptors
 * reads those maps and lists, so both checks must run before it; it then fills mapDescList.
 * sendModifyLVCommand and sendMappingCommands send the results, and HandleResponse logs and
 * reports them.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.autoupdate.FileUpdateClass;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.lv.LVSettings;
import com.telrazo.rts.raidtecmanager.lv.LVView;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;
import com.telrazo.rts.raidtecmanager.table.LVFCTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.ComboBoxRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.raidtecmanager.thread.LogThread;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.lunmapping.Mapping;
import com.telrazo.rts.ses.lunmapping.MappingDescriptor;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A frame that also runs as a Runnable: run() performs the licence check on a separate thread
 * started at the end of jbInit, while everything else runs on whichever thread calls it.
 */
public class ModifyLun extends SanfinityFrame implements Runnable {
  public static String container_id = "f500000000000000";
  /**
   * Unique id of the volume being edited. The queries and descriptor builders here read it, but
   * none of the methods shown assigns it. Because it is static, every instance and MyComboEditor
   * share the same value.
   */
  public static String selected_lv_unique = "";
  public static String selected_lv_name = "";
  public static String host_unique_id = "";
  public static String san_wwn = "";
  /**
   * Outgoing mapping descriptors. buildDescriptors clears it and then refills it.
   * buildMappingDescForDeleteHost only appends, so anything it adds before buildDescriptors runs
   * is lost.
   */
  ArrayList mapDescList = new ArrayList();
  /**
   * Filled by didHostMappingChange and read by updateHostMapping. It holds only real host ids: ids
   * starting with "f5ff" mark a change but are never stored in these lists.
   */
  private ArrayList added_hosts = new ArrayList();
  private ArrayList removed_hosts = new ArrayList();
  private ArrayList updated_hosts = new ArrayList();
  public static boolean deselect_all = false;
  /**
   * Keys "port1a" to "port2b" hold the combo strings from the screen (new_ports) and the matching
   * database values (db_ports). didLVPropertiesChange fills both; buildDescriptors and
   * populateLVDescriptor read them afterwards.
   */
  TreeMap new_ports = new TreeMap();
  TreeMap db_ports = new TreeMap();
  /**
   * Lowered only around the setSelected call in setGlobalCheckBoxAndPortCombos. That call fires
   * globalListener synchronously, so the flag is false exactly while the listener handles a change
   * made by code rather than by a click.
   */
  boolean display_message = true;

  /**
   * Action codes for checkSesSpecVersion. Codes 1 to 3 produce a specific upgrade error; No_Action
   * falls through to matching by screen and header names.
   */
  public static final int No_Action = 0;
  public static final int Create_LV = 1;
  public static final int Modify_LV = 2;
  public static final int Modify_Mapping = 3;

  // Labels
  DescInfoLabel systemNameLabel = new DescInfoLabel(SanfinityFrame.res.getString("System") + ":");
  InfoLabel systemName = new InfoLabel();

  JPanel contentPane;
  JLabel WWNlabel = new JLabel();

  IconButton Ok = new IconButton();

  /**
   * Host unique id (column 2) of the last selected host row. MarkCurrentSelection saves it and
   * RestoreCurrentSelection reselects it after a table reload. It is volatile because the timer
   * and licence threads run alongside the event thread.
   */
  volatile String currentSelectedPort = new String("");
  volatile int currentSelectedPortIndex = -1;

  public IconButton Undo = new IconButton();
  public IconButton Commit = new IconButton();
  public IconButton NewHostButton = new IconButton();
  public IconButton DeleteHostButton = new IconButton();
  public IconButton CancelButton = new IconButton();

  JTabbedPane tabbedPane = new JTabbedPane();
  /**
   * Throughout this class the host model is read by column: column 0 holds the editable host name,
   * column 2 the host unique id, and column 7 a JComboBox holding the LUN chosen for the selected
   * volume.
   */
  HostTableModel HostList = new HostTableModel().setUpdater(this);
  public JTable WWNlist = new JTable(HostList);
  HostTableModel SingleHostModel = new HostTableModel().setUpdater(this);
  public JTable SingleHostTable = new JTable(SingleHostModel);
  JScrollPane wwnListScrollPane = new JScrollPane(WWNlist);
  JPanel displayPanel = new JPanel();
  JPanel hostPanel = new JPanel();
  JPanel lvMappingPanel = new JPanel();
  JPanel bottomButtonPanel = new JPanel();
  JPanel TablePanel2 = new JPanel();
  JPanel TablePanel3 = new JPanel();
  PanelHeaderLabel headerLabel = new PanelHeaderLabel();
  JPanel fcdisplayPanel = new JPanel();
  JPanel infoPanel = new JPanel();
  
  JTable lvList = new JTable();
  JScrollPane lvListScrollPane = new JScrollPane();
  JScrollPane lvMappedListScrollPane = new JScrollPane();
  JLabel lunsLabel = new JLabel();
  JTable lvMappedList = new JTable();
  
  DescInfoLabel lvNameLabel = new DescInfoLabel(SanfinityFrame.res.getString("LV_Name") + ":");
  JComboBox lvNameCombo = new JComboBox();
  DescInfoLabel raidNameLabel = new DescInfoLabel(SanfinityFrame.res.getString("RAID_Name") + ":");
  InfoLabel raidName = new InfoLabel();
  DescInfoLabel sizeLabel = new DescInfoLabel(SanfinityFrame.res.getString("capacity_gb") + ":");
  InfoLabel size = new InfoLabel();
  DescInfoLabel globalLabel = new DescInfoLabel("Make volume private");
  JCheckBox globalCheckBox = new JCheckBox();
  ItemListener globalListener = new GlobalItemListener(this);
  DescInfoLabel port1aLabel = new DescInfoLabel("LUN at Port 1A");
  DescInfoLabel port1bLabel = new DescInfoLabel("LUN at Port 1B");
  DescInfoLabel port2aLabel = new DescInfoLabel("LUN at Port 2A");
  DescInfoLabel port2bLabel = new DescInfoLabel("LUN at Port 2B");
  JComboBox port1aCombo = new JComboBox();
  JComboBox port1bCombo = new JComboBox();
  JComboBox port2aCombo = new JComboBox();
  JComboBox port2bCombo = new JComboBox();
  DescInfoLabel hideHostsLabel = new DescInfoLabel(SanfinityFrame.res.getString("hide_hosts_not_connected") + ": ");
  JCheckBox hideHostsCheckBox = new JCheckBox();
  
  /**
   * Both are set to null by SetupTableModels, so the null check in jbInit always builds a fresh
   * lvAllModel after SetupTableModels has run.
   */
  LVFCTableModel lvAllModel;
  LVFCTableModel lvMappedModel;
  /**
   * Per-host models, appended in WWNlist row order by SetupTableModels. Element i of each vector
   * belongs to host row i.
   */
  Vector lvAllModelList = new Vector();
  Vector lvMappedModelList = new Vector();
  JPanel dataPanel = new JPanel();

  DefaultMutableTreeNode root = new DefaultMutableTreeNode(SanfinityFrame.res.getString("Available_Systems"));
  DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(SanfinityFrame.res.getString("None"));

  DefaultMutableTreeNode system = null;
  DefaultMutableTreeNode controller = null;
  DefaultMutableTreeNode ip = null;
  int system_id = -1;

  /**
   * All of these are prepared together in PrepStmts and closed in RemoveListeners. Each method
   * that uses one checks for null and, if needed, calls PrepStmts, which prepares the whole set
   * again.
   */
  PreparedStatement friendlyNameQuery = null;
  PreparedStatement lvQuery = null;
  PreparedStatement lunMapQuery = null;
  PreparedStatement friendlyAllQuery = null;
  PreparedStatement getLunMapDescQuery = null;
  PreparedStatement mappingQuery = null;
  PreparedStatement mappedHostsQuery = null;
  PreparedStatement hostLoggedInQuery = null;
  PreparedStatement AllLVInfoQuery = null;
  PreparedStatement AllRaidInfoQuery = null;
  PreparedStatement lunsUsedByInit = null;
  PreparedStatement lunmapAllQuery = null;
  PreparedStatement lvmapQuery = null;
  PreparedStatement lvStatusQuery = null;

  String prev_init_id = "";

  /**
   * Error codes stored in last_message_shown. An error dialog appears only when its code differs
   * from the last one shown, and a later success resets the code to NO_ERROR and clears the status
   * bar. A failure that repeats on every reload therefore shows one dialog, not one per reload.
   */
  static final int NO_ERROR = -1;
  static final int HOST_TABLE_ERROR = 1;
  static final int CTRL_TREE_ERROR = 2;
  static final int CTRL_TREE_UPDATE_ERROR = 3;

  int last_message_shown = NO_ERROR;

  ListSelectionModel wwnSelModel = null;
  ActionListener helpListener = new HelpActionListener(this);
  ActionListener timerListener = null;
  ActionListener CommitListener = null;
  ActionListener NewHostListener = null;
  ActionListener DeleteHostListener = null;
  ActionListener CancelListener = null;
  ActionListener UndoListener = null;
  ListSelectionListener wwnSelModelListener = null;
  ActionListener lvNameComboListener = new LvNameComboActionListener(this);
  ActionListener hideHostsListener = new HideHostsActionListener(this);
  MouseListener selectListener = new SelectMouseListener(this);

  /**
   * Snapshot of the host table that noChangeInWWNList compares against and then replaces with the
   * current values.
   */
  private List myOldWWNVals = new ArrayList();
  /**
   * Class objects cached on first use through classForName. Each renderer call site assigns the
   * cache if it is still null.
   */
  static Class comboBoxClass;
  static Class integerClass;
  static Class stringClass;

  /**
   * Centres the window. The size from MainApp is first clamped to the screen: a 1400x700 frame on
   * a 1280x800 screen becomes 1280x700 and is placed at (0, 50).
   */
  public ModifyLun() {
    Dimension screenSize = ((Toolkit.getDefaultToolkit()).getScreenSize());
    Dimension newFrameSize = new Dimension(MainApp.frameSize);
    if(newFrameSize.height > screenSize.height) newFrameSize.height = screenSize.height;
    if(newFrameSize.width > screenSize.width) newFrameSize.width = screenSize.width;
    Point location = new Point((screenSize.width-newFrameSize.width)/2,(screenSize.height-newFrameSize.height)/2);
    jbInit(newFrameSize, location);
  }

  public ModifyLun(Dimension frameSize, Point location) {
    jbInit(frameSize, location);
  }

  /**
   * The order matters. Statements are prepared before any query runs, san_wwn is set before the
   * volume-name query, the combos get their listeners before their first selection, and the host
   * table is loaded before SetupTableModels reads its rows. Exceptions in the outer try are only
   * printed, so a failure partway leaves a partly built window, and the licence thread starts
   * regardless.
   */
  void jbInit(Dimension frameSize, Point location)
  {
    try
    {
      // Keeps the Ok button disabled until the licence thread grants write access.
      enableScreenWriteAccess(false);

      // Must run before initialisePortCombos and initialiseLVNameComboItems below, because both
      // execute prepared queries.
      try { PrepStmts(); } catch(Exception ex) { Convert.DisplayStackTrace(ex); }

      selected_lv_name = "";
      host_unique_id = "";
      LVView.hide_unmapped_lvs = false;
      // Every query here filters on this system id, so later data loads depend on it.
      san_wwn = MainApp.getSelectedSystem();

      setIconImage(MainApp.sanfinityIcon.getImage());
      contentPane = (JPanel) getContentPane();
      SetSizeAndPosition(frameSize, location);

      helpButton.addActionListener(helpListener);

      headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
      headerLabel.setBorder(BorderFactory.createEmptyBorder());
      headerLabel.setOpaque(true);
      headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
      headerLabel.setFont(AppLookAndFeel.boldLabelFont);
      headerLabel.setText(SanfinityFrame.res.getString("LV") + " > " + SanfinityFrame.res.getString("Host_Mapping"));

      WWNlabel.setFont(AppLookAndFeel.boldLabelFont);
      WWNlabel.setText(SanfinityFrame.res.getString("Hosts") + ":");

      Ok.setText(SanfinityFrame.res.getString("OK"));

      CommitListener = new CommitActionListener(this);
      Commit.addActionListener(CommitListener);
      Commit.setEnabled(true);

      CancelButton.setText(SanfinityFrame.res.getString("Cancel"));
      CancelListener = new CancelActionListener(this);
      CancelButton.addActionListener(CancelListener);
      CancelButton.setVisible(true);
      CancelButton.setEnabled(true);
      
      NewHostButton.setText(SanfinityFrame.resRM.getString("New_Host"));
      NewHostListener = new NewHostActionListener();
      NewHostButton.addActionListener(NewHostListener);
      NewHostButton.setEnabled(true);
      
      DeleteHostButton.setText(SanfinityFrame.resRM.getString("Delete_Host"));
      DeleteHostListener = new DeleteHostActionListener(this);
      DeleteHostButton.addActionListener(DeleteHostListener);
      DeleteHostButton.setEnabled(true);
      DeleteHostButton.setVisible(true);
      // The New Host button is hidden, although it is still enabled or disabled below according to
      // the connection mode.
      NewHostButton.setVisible(false);

      TablePanel2.setBackground(AppLookAndFeel.rtPanelCol);
      TablePanel2.setBorder(BorderFactory.createEmptyBorder());
      TablePanel2.setLayout(new GridBagLayout());

      TablePanel3.setBackground(AppLookAndFeel.rtPanelCol);
      TablePanel3.setBorder(BorderFactory.createEmptyBorder());
      TablePanel3.setLayout(new GridBagLayout());

      bottomButtonPanel.setLayout(new GridBagLayout());
      bottomButtonPanel.setBackground(AppLookAndFeel.rtBackground);
      bottomButtonPanel.setBorder(BorderFactory.createEmptyBorder());
      Commit.setText(SanfinityFrame.res.getString("Save"));

      lvList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      // Each call site fills the shared Class cache lazily. Whichever call runs first performs the
      // lookup, and the later calls reuse the cached value.
      lvList.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), MainApp.tablestringcellrenderer);
      lvList.setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), MainApp.tableintegercellrenderer);
      lvList.setDefaultRenderer(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")),
                                new ComboBoxRenderer());

      lvList.setBorder(BorderFactory.createEtchedBorder());

      lvMappedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      lvMappedList.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), MainApp.tablestringcellrenderer);
      lvMappedList.setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), MainApp.tableintegercellrenderer);
      lvMappedList.setDefaultRenderer(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")),
                                      new ComboBoxRenderer());
      lvMappedList.setBorder(BorderFactory.createEtchedBorder());

      WWNlist.getTableHeader().setOpaque(true);
      WWNlist.setBackground(AppLookAndFeel.rtPanelCol);
      WWNlist.setBorder(BorderFactory.createEtchedBorder());
      WWNlist.getTableHeader().setDefaultRenderer(new SortButtonRenderer(2));
      WWNlist.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
      WWNlist.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), MainApp.tablestringcellrenderer);
      WWNlist.setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), MainApp.tableintegercellrenderer);
      WWNlist.setDefaultRenderer(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")),
                                      new ComboBoxRenderer());

      WWNlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Column 7 of the host table gets a MyComboEditor, which rebuilds the LUN choices for each
      // edit so that LUNs the host already uses for other volumes are left out.
      WWNlist.getTableHeader().getColumnModel().getColumn(HostList.findColumnIndex(HostTableModel.columnNames[7])).setCellEditor(new MyComboEditor(this,
                                    initializeLUNCombo()));

      SingleHostTable.getTableHeader().setOpaque(true);
      SingleHostTable.setBackground(AppLookAndFeel.rtPanelCol);
      SingleHostTable.setBorder(BorderFactory.createEtchedBorder());
      SingleHostTable.getTableHeader().setDefaultRenderer(new SortButtonRenderer(2));
      SingleHostTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
      SingleHostTable.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), MainApp.tablestringcellrenderer);
      SingleHostTable.setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), MainApp.tableintegercellrenderer);
      SingleHostTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // The selection model is kept in a field so that RemoveListeners can detach the same
      // listener later.
      wwnSelModel = WWNlist.getSelectionModel();
      wwnSelModelListener = new WwnSelectionListener(this);
      wwnSelModel.addListSelectionListener(wwnSelModelListener);

      hostPanel.setBackground(AppLookAndFeel.rtPanelCol);
      hostPanel.setLayout(new GridBagLayout());
      displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
      displayPanel.setLayout(new GridBagLayout());
      lvMappingPanel.setBackground(AppLookAndFeel.rtPanelCol);
      lvMappingPanel.setLayout(new GridBagLayout());
      tabbedPane.setBackground(AppLookAndFeel.rtPanelCol);
      tabbedPane.setBorder(BorderFactory.createEmptyBorder());

      wwnListScrollPane.setBorder(BorderFactory.createEmptyBorder());
      wwnListScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
      Dimension wwwDimension = new Dimension(500, 40);
      wwnListScrollPane.getViewport().setMinimumSize(wwwDimension);
      wwnListScrollPane.getViewport().setSize(wwwDimension);
      wwnListScrollPane.getViewport().setPreferredSize(wwwDimension);

      raidNameLabel.setFont(AppLookAndFeel.boldLabelFont);

      lvList.setBackground(AppLookAndFeel.rtPanelCol);
      lvList.getTableHeader().setOpaque(true);
      lvList.getTableHeader().setDefaultRenderer(new SortButtonRenderer(0));
      lvList.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
      
      lvMappedList.setBackground(AppLookAndFeel.rtPanelCol);
      lvMappedList.getTableHeader().setOpaque(true);
      lvMappedList.getTableHeader().setDefaultRenderer(new SortButtonRenderer(0));
      lvMappedList.getTableHeader().addMouseListener(MainApp.tableHeaderListener);

      dataPanel.setLayout(new GridBagLayout());
      dataPanel.setBackground(AppLookAndFeel.rtPanelCol);


      // all host panel components
      tabbedPane.add(SanfinityFrame.res.getString("Hosts_header"), hostPanel);

      globalCheckBox.setBackground(AppLookAndFeel.rtPanelCol);
      globalCheckBox.setSelected(false);
      globalCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
      globalCheckBox.addItemListener(globalListener);

      // The port combos are editable, so setSelectedItem accepts a value even when it is not in
      // the current list. The prototype value sizes each combo to fit "Unmapped".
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
      // Starts the combos in global (LUN) mode. This runs the LUN query for each of the four port
      // ids, so the statements prepared above must already exist.
      initialisePortCombos("global");

      hideHostsCheckBox.setBackground(AppLookAndFeel.rtPanelCol);
      hideHostsCheckBox.setSelected(false);
      hideHostsCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
      hideHostsCheckBox.addActionListener(hideHostsListener);
      hideHostsLabel.setVisible(false);
      hideHostsCheckBox.setVisible(false);
      
      infoPanel.setLayout(new GridBagLayout());
      infoPanel.setBackground(AppLookAndFeel.rtPanelCol);

      TitledBorder title = BorderFactory.createTitledBorder(SanfinityFrame.res.getString("LV_Info"));
      infoPanel.setBorder(title);
      infoPanel.setOpaque(false);
      
      // The volume names come back sorted. If the query fails, the list holds whatever was read
      // before the failure, or nothing.
      Vector list = initialiseLVNameComboItems();
      lvNameCombo.setModel(new DefaultComboBoxModel(list));
      // The listener is attached before setSelectedIndex(0). JComboBox fires an action event on
      // every setSelectedItem, so the first volume's listener runs during construction.
      lvNameCombo.addActionListener(lvNameComboListener);
      lvNameCombo.addMouseListener(selectListener);
      if (list.size() > 0)
        lvNameCombo.setSelectedIndex(0);

      // The info panel uses rows 0 to 4 for label and value pairs and the private checkbox. Row 5
      // holds the four port labels and row 6 the four port combos, in columns 1 to 4.
      int yIndex = 0;
      infoPanel.add(lvNameLabel,   new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,                                                new Insets( 0, 2, 2, 10), 0,0));
      infoPanel.add(lvNameCombo,   new GridBagConstraints(1, yIndex, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,                                                new Insets( 0, 10, 2, 10), 0,0));

      yIndex = 1;
      infoPanel.add(systemNameLabel,new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,                                                new Insets( 0, 2, 2, 10), 0,0));
      infoPanel.add(systemName,     new GridBagConstraints(1, yIndex, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,                                                new Insets( 0, 10, 2, 10), 0,0));
      
      yIndex = 2;
      infoPanel.add(raidNameLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,               new Insets(2, 2, 2, 10), 0,0));
      infoPanel.add(raidName,      new GridBagConstraints(1, yIndex, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,     new Insets(2, 10, 2, 10), 0,0));
      
      yIndex = 3;
      infoPanel.add(sizeLabel,     new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,               new Insets(2, 2, 2, 10), 0,0));
      infoPanel.add(size,          new GridBagConstraints(1, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,     new Insets(2, 10, 2, 10), 0,0));

      yIndex = 4;
      infoPanel.add(globalLabel,   new GridBagConstraints(0, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 2, 2, 0), 0,0));
      infoPanel.add(globalCheckBox,new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,              new Insets(0, 5, 0, 0), 0,0));

      // yIndex is 4 here, so the port labels go on row 5 and the combos on row 6.
      yIndex++;
      infoPanel.add(port1aLabel,   new GridBagConstraints(1, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 20, 2, 0), 0,0));
      infoPanel.add(port1bLabel,   new GridBagConstraints(2, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,              new Insets(2, 20, 2, 0), 0,0));
      infoPanel.add(port2aLabel,   new GridBagConstraints(3, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,              new Insets(2, 20, 2, 0), 0,0));
      infoPanel.add(port2bLabel,   new GridBagConstraints(4, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,              new Insets(2, 20, 2, 0), 0,0));

      yIndex++;
      infoPanel.add(port1aCombo,   new GridBagConstraints(1, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 2, 2, 0), 0,0));
      infoPanel.add(port1bCombo,   new GridBagConstraints(2, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 2, 2, 0), 0,0));
      infoPanel.add(port2aCombo,   new GridBagConstraints(3, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 2, 2, 0), 0,0));
      infoPanel.add(port2bCombo,   new GridBagConstraints(4, yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,               new Insets(2, 2, 2, 0), 0,0));

      fcdisplayPanel.setLayout(new GridBagLayout());
      fcdisplayPanel.setBackground(AppLookAndFeel.rtPanelCol);
      fcdisplayPanel.setBorder(new SubtleSquareBorder(true));

      fcdisplayPanel.add(headerLabel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                           new Insets( 4, 4, 0, 4), 0,3));
      fcdisplayPanel.add(infoPanel,     new GridBagConstraints(0, 1, 1, 1, 2.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets( 5, 5, 5, 5), 0,0));
      fcdisplayPanel.add(tabbedPane,    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets( 0, 4 , 4 , 4), 0,0));

      // The content pane places the display panel, the buttons and the status bar on grid rows 2,
      // 3 and 4.
      yIndex = 2;
      contentPane.add(fcdisplayPanel,     new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets( 0, 10, 10, 10), 0,0));
      contentPane.add(bottomButtonPanel,     new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets( 0, 10, 10, 10), 0,0));
      contentPane.add(statusBar,         new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                                           new Insets(10, 0, 0, 0), 0,0));

      bottomButtonPanel.add(Commit,                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0,0));
      bottomButtonPanel.add(CancelButton,        new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0,0));
      bottomButtonPanel.add(NewHostButton,  new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0,0));
      bottomButtonPanel.add(DeleteHostButton,  new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0,0));

      yIndex=1;
      TablePanel2.add(wwnListScrollPane,  new GridBagConstraints(0, yIndex++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets(0, 0, 0, 0), 0,0));

      // The hide-hosts label and checkbox end up on row 6 of displayPanel. Both were made
      // invisible above.
      yIndex = 5;

      yIndex++;
      displayPanel.add(hideHostsLabel,   new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                           new Insets(0, 5, 0, 50), 0,0));
      displayPanel.add(hideHostsCheckBox,   new GridBagConstraints(1, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                           new Insets(0, 5, 0, 50), 0,0));

      yIndex = 0;
      hostPanel.add(TablePanel2, new GridBagConstraints(0, yIndex++, 2, 4, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets(0, 3, 5, 3), 0,0));
      lvMappingPanel.add(TablePanel3, new GridBagConstraints(0, yIndex++, 2, 4, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                           new Insets(0, 3, 5, 3), 0,0));
      
      lvMappedListScrollPane.getViewport().add(lvMappedList, null);
      lvMappedListScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
      lvMappedListScrollPane.setBackground(AppLookAndFeel.rtPanelCol);
      lvMappedListScrollPane.setBorder(BorderFactory.createEmptyBorder());
      Dimension lunDimension = new Dimension(150, 50);
      lvMappedListScrollPane.getViewport().setMinimumSize(lunDimension);
      lvMappedListScrollPane.getViewport().setSize(lunDimension);
      lvMappedListScrollPane.getViewport().setPreferredSize(lunDimension);

      lvListScrollPane.getViewport().add(lvList, null);
      lvListScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
      lvListScrollPane.setBackground(AppLookAndFeel.rtPanelCol);
      lvListScrollPane.setBorder(BorderFactory.createEmptyBorder());
      Dimension raidDimension = new Dimension(150, 50);
      lvListScrollPane.getViewport().setMinimumSize(raidDimension);
      lvListScrollPane.getViewport().setSize(raidDimension);
      lvListScrollPane.getViewport().setPreferredSize(raidDimension);

      // With the demo database every action button is disabled; otherwise all of them are enabled.
      if (AppSettings.connectionMode == DefaultValues.USE_DEMO_DATABASE) {
        Commit.setEnabled(false);
        NewHostButton.setEnabled(false);
        DeleteHostButton.setEnabled(false);
        CancelButton.setEnabled(false);
      }
      else {
        Commit.setEnabled(true);
        NewHostButton.setEnabled(true);
        DeleteHostButton.setEnabled(true);
        CancelButton.setEnabled(true);
      }

      boolean errorFlag = false;
      systemName.setText(MainApp.getSystemText(san_wwn));
      HostList.setSanWWN(san_wwn);
      SingleHostModel.setSanWWN(san_wwn);
      // Saves the selected host id before readData replaces the rows, so that
      // RestoreCurrentSelection can reselect the same host afterwards.
      MarkCurrentSelection();

      // A false result from readData marks a failed host load. The dialog is shown only once per
      // run of failures; see last_message_shown.
      if(!HostList.readData()) {
        if(last_message_shown != HOST_TABLE_ERROR) {
          last_message_shown = HOST_TABLE_ERROR;
          String error = SanfinityFrame.res.getString("Error_retrieving_host_Info_not_complete");
          statusBar.setText(error);
          JOptionPane.showMessageDialog(AppSettings.currentFrame, error, SanfinityFrame.res.getString("Host_Setup"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else {
        if(last_message_shown == HOST_TABLE_ERROR){
          last_message_shown = NO_ERROR;
          statusBar.setText(" ");
        }
      }

      // The selection is restored before SetupTableModels, because SetupTableModels finishes by
      // calling changeSelection on the selected row.
      RestoreCurrentSelection();
      SetupTableModels();
      // If the table has rows but nothing ended up selected, the first row is chosen.
      if (WWNlist.getRowCount() > 0 && WWNlist.getSelectionModel().isSelectionEmpty()) {
        WWNlist.getSelectionModel().setLeadSelectionIndex(0);
        WWNlist.changeSelection(WWNlist.getSelectedRow(), 0, true, false);
      }
      SetToolTips();

      // Hides columns 3 and 5 of the volume table by setting both minimum and maximum width to 0
      // on the column model and on the header's column model. Column 4 gets a LUN editor.
      if (lvAllModel == null) {
        lvAllModel = new LVFCTableModel();
        lvAllModel.setSanWWN(san_wwn);
        lvList.setModel(lvAllModel);
        lvList.setDefaultRenderer(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")),
                                  (new ComboBoxRenderer()));
        lvList.getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMaxWidth(0);
        lvList.getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMinWidth(0);
        lvList.getTableHeader().getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMaxWidth(0);
        lvList.getTableHeader().getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[3])).setMinWidth(0);
        lvList.getTableHeader().getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[4])).setCellEditor(new MyComboEditor(this, initializeLUNCombo()));
        lvList.getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMaxWidth(0);
        lvList.getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMinWidth(0);
        lvList.getTableHeader().getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMaxWidth(0);
        lvList.getTableHeader().getColumnModel().getColumn(lvAllModel.findColumnIndex(LVFCTableModel.columnNames[5])).setMinWidth(0);
      }
      // The volume table starts empty; per-host entries come from the models that SetupTableModels
      // built.
      lvAllModel.clearLvEntries();
      this.setVisible(true);
      Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
      setCursor(normalCursor);
      if(errorFlag) {
        if(last_message_shown != CTRL_TREE_ERROR) {
          String error = SanfinityFrame.res.getString("Error_retrieving");
          statusBar.setText(error);
          last_message_shown = CTRL_TREE_ERROR;
          JOptionPane.showMessageDialog(AppSettings.currentFrame, error, SanfinityFrame.res.getString("Modify_Lun"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else {
        if(last_message_shown == CTRL_TREE_ERROR){
          last_message_shown = NO_ERROR;
          statusBar.setText(" ");
        }
      }

      // Every five seconds the timer calls TimerActionListener with this frame. RemoveListeners
      // stops the timer.
      timerListener = new TimerActionListener(this);
      timer =  new Timer(5000, timerListener);
      timer.start();

      try
      {
        // Sets this system's fc_database_change flag to 'false' now that the screen reflects the
        // database. refreshTables resets the flag the same way after each reload.
        PreparedStatement stmt = AppSettings.con.prepareStatement("UPDATE SesDevices SET fc_database_change = 'false' WHERE san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        stmt.setString(1, san_wwn);
        stmt.executeUpdate();
        stmt.close();
      }
      catch(Exception ex)
      {
        String msg = ex.getMessage();
        // When the driver reports that the connection was already closed, all statements are
        // prepared again on AppSettings.con, so later calls can run on a new connection.
        if ((msg != null) && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) PrepStmts();
        Convert.DisplayStackTrace(ex);
      }

    } catch (Exception e) { Convert.DisplayStackTrace(e); }

    try
    {
      // The licence check runs on its own thread, so the window is shown before the check
      // finishes, and any licence prompt appears after the window is up.
      Thread t = new Thread(this, "Check Licence status");
      t.start();
    }
    catch (Exception e) {
    }

  }

  /**
   * Builds a table of the host model's current values with each JComboBox replaced by its selected
   * item, so that comparisons see the chosen LUN and not the component object.
   */
  private List copyWWNVals() {

    List myCopy = new ArrayList();
    TableModel model = WWNlist.getModel();
    int rows = model.getRowCount();
    int cols = model.getColumnCount();
    for (int rIdx = 0; rIdx < rows; rIdx++) {
      myCopy.add(new ArrayList());
      List rowCopy = (List) myCopy.get(rIdx);
      for (int cIdx = 0; cIdx < cols; cIdx++) {
       Object val = model.getValueAt(rIdx, cIdx);
       // Values other than combos are stored as they are, so equality in noChangeInWWNList depends
       // on each value's equals method.
       rowCopy.add(val instanceof JComboBox ? ((JComboBox) val).getSelectedItem() : val);
      }
    }
    return myCopy;
  }

  /**
   * Returns true only if the row count, every row's size and every cell's value match the last
   * snapshot, with nulls counted as equal to each other. The snapshot is always replaced, so each
   * call compares with the previous call. The first call on a non-empty table returns false.
   */
  final boolean noChangeInWWNList(){
    boolean retVal = true;

    List myNewWWNVals = copyWWNVals();
    TableModel model = WWNlist.getModel();
    int rows = model.getRowCount();
    int cols = model.getColumnCount();

    // Example: three rows both times, with row 1 column 7 changed from "4" to "5", makes the inner
    // loop set retVal to false. The outer loop condition then stops at once.
    if(myOldWWNVals.size() == rows){
      for (int rIdx = 0; (rIdx < rows) && (retVal == true); rIdx++) {
        List myNewRow = (List)myNewWWNVals.get(rIdx);
        // This break leaves the outer row loop directly. The inner column loop's break at 660
        // relies on the retVal test in the outer loop condition instead.
        if (((List)myOldWWNVals.get(rIdx)).size() != myNewRow.size()){
          retVal = false;
          break;
        }
        List myOldRow = (List)myOldWWNVals.get(rIdx);
        for (int cIdx = 0; cIdx < cols; cIdx++) {
          Object oldVal = myOldRow.get(cIdx);
          Object newVal = myNewRow.get(cIdx);
          if (oldVal == null ? newVal != null : !oldVal.equals(newVal)){
            retVal = false;
            break;
          }
        }
      }
    }
    else
      retVal = false;

     // The snapshot is replaced on every path, including when a change was found.
     myOldWWNVals = myNewWWNVals;
     return (retVal);
  }

  /**
   * Replaces the system's friendly names with the names currently typed into the host table; see
   * SendFriendlyNames.
   */
  public void update() {
    SendFriendlyNames();
  }

  public void run() {
    CheckFCAccessLicence();
  }

  /**
   * Write access is granted only on a normal connection, for a user with MANAGE rights, and only
   * if the licence exists or the user enters a code that matches. Every other path disables write
   * access. The return value is ignored by run().
   */
  private boolean CheckFCAccessLicence() {
   int san_length = 0;
   String san_substring = "";

   if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) {
     if (AppSettings.CheckUserRights() == UserDescriptor.MANAGE) {

       san_length = san_wwn.length();
       // A system id shorter than four characters returns false without touching write access,
       // which therefore stays disabled as jbInit left it.
       if (san_length < 4)
         return(false);

       if (MainApp.CheckLicenceForFCAccess()) {
         enableScreenWriteAccess(true);
         return(true);
       }
       else {
         // The expected code is computed from the last four characters of the system id; for an id
         // ending "a1b2" the input is "a1b2".
         san_substring = san_wwn.substring(san_length - 4);
         String message = "";

         message = SanfinityFrame.resRM.getString("fc_access_is_not_enabled");
         String yesNo = JOptionPane.showInputDialog(AppSettings.currentFrame, message,
                                                    SanfinityFrame.res.getString("Host_Mapping"), JOptionPane.QUESTION_MESSAGE);

         if (yesNo != null) {
           // The comparison lowercases both sides, so a code entered in upper or lower case is
           // accepted alike.
           String checksum = FileUpdateClass.returnLicenceMD5(san_substring);

           if (checksum.toLowerCase().compareTo(yesNo.toLowerCase()) == 0) {

             LicenceDescriptor newLicence = new LicenceDescriptor();
             newLicence.product_type = 7;
             newLicence.flags = 1;
             newLicence.product_unique = checksum.toLowerCase();
             newLicence.san_wwn = san_wwn;

             RaidCommand add_licence = new RaidCommand(26, newLicence,
               new int[] {5}, san_wwn);
             CommandThread licenceThread = new CommandThread(add_licence);
             // run() is called directly and returns before the cursor is reset and write access is
             // enabled.
             licenceThread.run();

             Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
             setCursor(normalCursor);
             enableScreenWriteAccess(true);
             return(true);
           }
           else {
             // A wrong code disables write access without showing any message, unlike the cancel
             // branch below.
             enableScreenWriteAccess(false);
             return(false);
           }
         }
         else { //cancelled
           // A null result means the input dialog was cancelled. Write access is disabled and the
           // user is told how to add a licence.
           enableScreenWriteAccess(false);

           JOptionPane.showMessageDialog(AppSettings.currentFrame,
             SanfinityFrame.resRM.getString("fc_access_is_not_enabled_add_licence"),
             SanfinityFrame.res.getString("Modify_Lun"), JOptionPane.INFORMATION_MESSAGE);


           return(false);
         }
       }
     }
     else {
       enableScreenWriteAccess(false);
       return(false);
     }       
   }
   else {
     enableScreenWriteAccess(false);
     return(false);
   }
  }


  /**
   * Only the Ok button changes here. Commit and the host buttons are enabled or disabled in jbInit
   * according to the connection mode alone.
   */
  private void enableScreenWriteAccess(boolean enable_access) {
    Ok.setEnabled(enable_access);
  }

  /**
   * Teardown for closing the window. It detaches the listeners, clears the renderers, empties and
   * drops the table models, stops the timer, closes the statements and empties the content pane.
   * HostList and the other models are null afterwards, so no method that reads them may run later.
   */
  public void RemoveListeners() {
    helpButton.removeActionListener(helpListener);
    helpListener = null;
    Commit.removeActionListener(CommitListener);
    // Passing the button to removeMouseListener means IconButton is its own MouseListener; this
    // detaches that self-registration.
    Commit.removeMouseListener(Commit);
    CommitListener = null;
    hideHostsCheckBox.removeActionListener(hideHostsListener);
    hideHostsListener = null;
    NewHostButton.removeActionListener(NewHostListener);
    NewHostButton.removeMouseListener(NewHostButton);
    NewHostListener = null;
    DeleteHostButton.removeActionListener(DeleteHostListener);
    DeleteHostButton.removeMouseListener(DeleteHostButton);
    DeleteHostListener = null;
    lvNameCombo.removeActionListener(lvNameComboListener);
    lvNameComboListener = null;
    globalCheckBox.removeItemListener(globalListener);
    globalListener = null;
    CancelButton.removeActionListener(CancelListener);
    CancelListener = null;
    wwnSelModel.removeListSelectionListener(wwnSelModelListener);
    wwnSelModelListener = null;

    WWNlist.getTableHeader().setDefaultRenderer(null);
    WWNlist.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    WWNlist.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), null);
    // The host model is emptied before the reference is dropped.
    HostList.removeall();
    HostList = null;

    lvList.getTableHeader().setDefaultRenderer(null);
    lvList.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    
    if(lvAllModel != null) {
      lvAllModel.removeall();
      lvAllModel.RemoveListeners();
      lvAllModel.removeAll();
      lvAllModel = null;
    }
    if(lvMappedModel != null) {
      lvMappedModel.removeall();
      lvMappedModel.RemoveListeners();
      lvMappedModel.removeAll();
      lvMappedModel = null;
    }
    
    lvList.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), null);
    
    lvMappedList.getTableHeader().setDefaultRenderer(null);
    lvMappedList.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    lvMappedList.setDefaultRenderer(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), null);
    lvMappedList.setDefaultEditor(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")), null);
    lvMappedList.setDefaultRenderer(comboBoxClass != null ? comboBoxClass : (comboBoxClass = classForName("javax.swing.JComboBox")), null);

    // The timer's listener is removed before the timer stops, so a tick already queued cannot
    // reach the listener.
    timer.removeActionListener(timerListener);
    timer.stop();

    try
    {
      // Each statement is closed and nulled. If one close throws, the rest stay open. If the
      // exception says the connection is closed, PrepStmts prepares them all again.
      if (friendlyNameQuery != null) { friendlyNameQuery.close(); friendlyNameQuery = null; }
      if (friendlyAllQuery != null) { friendlyAllQuery.close(); friendlyAllQuery = null; }
      if (lvQuery != null) { lvQuery.close(); lvQuery = null; }
      if (lunMapQuery != null) { lunMapQuery.close(); lunMapQuery = null; }
      if (getLunMapDescQuery != null) { getLunMapDescQuery.close(); getLunMapDescQuery = null; }
      if (mappingQuery != null) { mappingQuery.close(); mappingQuery = null; }
      if (mappedHostsQuery != null) { mappedHostsQuery.close(); mappedHostsQuery = null; }
      if (hostLoggedInQuery != null) { hostLoggedInQuery.close(); hostLoggedInQuery = null; }
      if (AllLVInfoQuery != null) { AllLVInfoQuery.close(); AllLVInfoQuery = null; }
      if (AllRaidInfoQuery != null) { AllRaidInfoQuery.close(); AllRaidInfoQuery = null; }
      if (lunsUsedByInit != null) { lunsUsedByInit.close(); lunsUsedByInit = null; }
      if (lunmapAllQuery != null) { lunmapAllQuery.close(); lunmapAllQuery = null; }
      if (lvmapQuery != null) { lvmapQuery.close(); lvmapQuery = null; }
      if (lvStatusQuery != null) { lvStatusQuery.close(); lvStatusQuery = null; }
    }
    catch (Exception ex)
    {
      String msg = ex.getMessage();
      if ((msg != null) && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) PrepStmts();
      Convert.DisplayStackTrace(ex);
    }

    // Removing the components last means the listeners were already detached when the content
    // goes.
    contentPane.removeAll();
  }

  /**
   * Saves the host id (column 2) of the selected row. With no selection the previously saved id is
   * kept, so a later restore can still reselect that host.
   */
  void MarkCurrentSelection() {
    printHostSelection("start of MarkCurrentSelection");
    try
    {
      int selected_row = WWNlist.getSelectedRow();
      // The selected row index is passed straight to the model, so the saved id is the one in that
      // model row.
      if (selected_row != -1)
        currentSelectedPort = (String) HostList.getValueAt(selected_row, 2);
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    printHostSelection("end of MarkCurrentSelection");
  }

  private void printHostSelection(String pMessage){
  }

  /**
   * Reselects the row whose column 2 equals the saved host id. With an empty saved id nothing
   * happens. If several rows share the id, the last match stays selected, because each
   * setRowSelectionInterval replaces the previous selection.
   */
  void RestoreCurrentSelection() {
    printHostSelection("start of RestoreCurrentSelection");
    try
    {
      // This check comes first because an empty string means nothing was ever saved.
      if(currentSelectedPort.equals("")){
        printHostSelection("end of RestoreCurrentSelection 1");
        return;
      }
      // A cast exception from a non-String id is caught and printed; the selection is then left as
      // it was.
      if (HostList.getRowCount() > 0) {
        for (int i = 0; i < HostList.getRowCount(); i++) {
          if (((String) HostList.getValueAt(i, 2)).equals(currentSelectedPort))
            WWNlist.setRowSelectionInterval(i, i);
        }
      }
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
    printHostSelection("end of RestoreCurrentSelection 3");
  }

  /**
   * Rebuilds the per-host volume models from scratch each time the host rows change. The volume
   * table is given an empty DefaultTableModel and the mapped table an empty LVFCTableModel until a
   * host is selected.
   */
  public void SetupTableModels() {
    lvMappedModel = null;
    lvAllModel = null;
    lvAllModelList.removeAllElements();
    lvMappedModelList.removeAllElements();
    // Swapping in an empty model drops the old lvAllModel, so no stale per-host data stays on
    // screen.
    lvList.setModel(new DefaultTableModel());
    LVFCTableModel rModel = new LVFCTableModel();
    rModel.setSanWWN(san_wwn);
    lvMappedList.setModel(rModel);
    int count = WWNlist.getRowCount();
    // For each host row, in row order, one unmapped-volume model and one mapped-volume model are
    // appended. This keeps index i of both vectors tied to host row i.
    for(int i = 0; i < count; i++) {
      String init_unique = (String) WWNlist.getValueAt(i, WWNlist.convertColumnIndexToView(2));
      addToLvAll(init_unique);
      addToMappedModel(init_unique);
    }
    WWNlist.changeSelection(WWNlist.getSelectedRow(), 0, true, false);
  }

  /**
   * A model built from the host id and system id; what it loads is decided by that LVFCTableModel
   * constructor.
   */
  final void addToMappedModel(String pInitUnique) {
    LVFCTableModel lModel = new LVFCTableModel(pInitUnique, san_wwn);
    lvMappedModelList.add(lModel);
  }

  /**
   * Loads the volumes not mapped to this host and tags the model with the host id.
   */
  final void addToLvAll(String pInitUnique) {
    LVFCTableModel rModel = new LVFCTableModel();
    rModel.setSanWWN(san_wwn);
    rModel.readUnMappedLVData(pInitUnique);
    rModel.setHostUnique(pInitUnique);
    lvAllModelList.add(rModel);
  }

  /**
   * Sends one LV_MODIFY command for the given descriptor with message boxes suppressed. The
   * hourglass cursor is left set; sendMappingCommands resets it at its end. Callers read the
   * outcome from the returned command's response.
   */
  RaidCommand sendModifyLVCommand(LVDescriptor lv_desc) {
    setCursor(AppLookAndFeel.hourglassCursor);
    // The flag is set to false after the command rather than back to its earlier value, unlike in
    // HandleResponse.
    RaidCommand.dont_display_message_box = true;

    RaidCommand modify = new RaidCommand(RaidCommand.LV_MODIFY, lv_desc, null, san_wwn);
    CommandThread modifyThread = new CommandThread(modify, true);
    modifyThread.run();
    RaidCommand.dont_display_message_box = false;
    return(modify);
  }

  /**
   * Sizes every descriptor, sends the whole list as one LUN_MAP_ADD_MAPPING command, then reloads
   * the tables and reselects the same host whatever the response. Returns null if an exception
   * occurs before the command is built, for example an element that is not a MappingDescriptor;
   * HandleResponse treats a null mapping command as status unknown.
   */
  public RaidCommand sendMappingCommands(ArrayList mapList) {
    RaidCommand modifyMapping = null;

    setCursor(AppLookAndFeel.hourglassCursor);
    try {
      // Each descriptor is sized before sending, so length fields set by hand elsewhere are
      // recalculated here.
      for (int i = 0; i < mapList.size(); i++)  {

        MappingDescriptor mapDesc = (MappingDescriptor) mapList.get(i);
        mapDesc.SetMappingDescSize();
      }

      // The selection is saved before the command because refreshTables reloads the host rows.
      MarkCurrentSelection();
      LogThread.setThisRefreshIgnore();
      RaidCommand.dont_display_message_box = true;

      modifyMapping = new RaidCommand(RaidCommand.LUN_MAP_ADD_MAPPING, mapList, null, san_wwn);
      CommandThread mappingThread = new CommandThread(modifyMapping, true);
      mappingThread.run();

      RaidCommand.dont_display_message_box = false;
      // name_edited on the host model is cleared only on an OK response, so after a failure it
      // keeps its value.
      if (modifyMapping.response == RaidCommand.OK) {
        HostList.name_edited = false;
      }

      // refreshTables also clears prev_init_id, so this assignment repeats it.
      prev_init_id = "";
      refreshTables();
      RestoreCurrentSelection();
    }
    catch(Exception ex) {
      String msg = ex.getMessage();
      if ((msg != null) && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) PrepStmts();
      Convert.DisplayStackTrace(ex);
    }

    setCursor(AppLookAndFeel.normalCursor);
    return(modifyMapping);
  }

  /**
   * Reloads the host table, restores the selected host, rebuilds the per-host models and resets
   * the database change flag. This is the same sequence jbInit uses, but with different message
   * keys.
   */
  void refreshTables() {
    prev_init_id = "";
    MarkCurrentSelection();
    if(!HostList.readData()) {
      if(last_message_shown != HOST_TABLE_ERROR) {
        last_message_shown = HOST_TABLE_ERROR;
        String error = SanfinityFrame.res.getString("Error_retrieving_Host");
        statusBar.setText(error);
        JOptionPane.showMessageDialog(AppSettings.currentFrame, error, SanfinityFrame.res.getString("Host_Error"), JOptionPane.ERROR_MESSAGE);
      }
    }
    else {
      if(last_message_shown == HOST_TABLE_ERROR){
        last_message_shown = NO_ERROR;
        statusBar.setText(" ");
      }
    }

    RestoreCurrentSelection();    
    SetupTableModels();

    try
    {
      PreparedStatement stmt = AppSettings.con.prepareStatement("UPDATE SesDevices SET fc_database_change = 'false' WHERE san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      stmt.setString(1, san_wwn);
      stmt.executeUpdate();
      stmt.close();
    }
    catch(Exception ex)
    {
      String msg = ex.getMessage();
      if ((msg != null) && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) 
        PrepStmts();
      Convert.DisplayStackTrace(ex);
    }

  }

  /**
   * Chooses one status text from the two command results, logs it as an application alert on the
   * system, then shows it in a dialog. Both results must be OK for success. A FAIL_CHECK on either
   * command names that command, and FAIL_CHECK on both names both. Any other combination,
   * including a null mapping command, stays "status unknown". For example, LV OK with mapping
   * FAIL_CHECK gives the host-mapping failure text.
   */
  void HandleResponse(RaidCommand modifyLV, RaidCommand modifyLunmap) {
    String title = SanfinityFrame.res.getString("Add_Lun_Mapping");
    String ok_status = SanfinityFrame.res.getString("Command_Succeeded") + " - " + SanfinityFrame.res.getString("mapping_modified");
    String command_status_unknown = SanfinityFrame.res.getString("Command_Status_Unknown") + " - " + SanfinityFrame.res.getString(
      "Mapping");
    String status = command_status_unknown;

    String lvmodify_failed = "Command failed. Could not modify volume properties.";
    String lunmapmodify_failed = "Command failed. Could not modify host mapping.";
    // With both commands present, the both-OK and both-FAIL_CHECK cases are tested before either
    // single failure, so "both failed" is not reported as only one of them.
    if ( (modifyLV != null) && (modifyLunmap != null)) {
      if ( (modifyLV.response == RaidCommand.OK) && (modifyLunmap.response == RaidCommand.OK))
        status = ok_status;
      else if ( (modifyLV.response == RaidCommand.FAIL_CHECK) && (modifyLunmap.response == RaidCommand.FAIL_CHECK))
        status = "Command failed. Could not modify volume properties and host mapping.";
      else if (modifyLunmap.response == RaidCommand.FAIL_CHECK)
        status = lunmapmodify_failed;
      else if (modifyLV.response == RaidCommand.FAIL_CHECK)
        status = lvmodify_failed;
    }
    else if ( (modifyLV == null) && (modifyLunmap != null)) {
      // With no LV command, only the mapping result decides. A non-null LV command with a null
      // mapping command matches neither branch and stays unknown.
      if ( (modifyLunmap.response == RaidCommand.OK))
        status = ok_status;
      else if ( (modifyLunmap.response == RaidCommand.FAIL_CHECK))
        status = lunmapmodify_failed;
    }

    // The alert is timestamped with the system time read from the database for the selected
    // system.
    AlertLogEntry alert_log = new AlertLogEntry();
    alert_log.alert_type = AlertLogEntry.APPLICATION;
    alert_log.message = status;
    alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
    // The suppress flag is saved and put back after the alert, so the caller's setting survives
    // and the final dialog below is shown.
    boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
    RaidCommand.dont_display_message_box = true;

    RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
    CommandThread alertThread = new CommandThread(sendAlert, true);
    alertThread.run();
    RaidCommand.dont_display_message_box = prev_dont_display_message_box;
    JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Prepares every statement on the current connection, replacing earlier ones. If one prepare
   * throws SQLException, the statements before it are new and the rest keep their old values,
   * which may be null.
   */
  void PrepStmts() {
    try {
      hostLoggedInQuery = AppSettings.con.prepareStatement(
        "SELECT * from Login WHERE device_type = 'HBA' AND san_wwn = ? AND device_port_name = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      friendlyNameQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      friendlyAllQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lvQuery = AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE friendly_name = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lunMapQuery = AppSettings.con.prepareStatement("SELECT * FROM LunMap WHERE lv_unique_id = ? AND init_unique_id = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      getLunMapDescQuery = AppSettings.con.prepareStatement("SELECT * FROM lunmappingdescriptor WHERE san_wwn = ? AND init_unique_id = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      mappingQuery = AppSettings.con.prepareStatement("SELECT * FROM lunmap WHERE init_unique_id = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      // This query excludes the initiator id written in its text, which is the same string as
      // container_id's starting value. didHostMappingChange relies on it to list the hosts mapped
      // to the selected volume.
      mappedHostsQuery = AppSettings.con.prepareStatement("SELECT * FROM lunmap WHERE init_unique_id != 'f500000000000000' AND san_wwn = ? AND lv_unique_id = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      AllLVInfoQuery = AppSettings.con.prepareStatement("SELECT * FROM lvtable WHERE san_wwn = ? ",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      
      AllRaidInfoQuery = AppSettings.con.prepareStatement("SELECT * FROM raidtable WHERE san_wwn = ? AND raid_unique = ? ",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lunsUsedByInit = AppSettings.con.prepareStatement("SELECT * FROM lunmap WHERE san_wwn = ? AND init_unique_id = ? AND lv_unique_id != ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lunmapAllQuery = AppSettings.con.prepareStatement("SELECT * FROM LunMap WHERE init_unique_id = ? AND san_wwn = ? order by lun",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lvmapQuery = AppSettings.con.prepareStatement("SELECT * FROM LunMap WHERE lv_unique_id = ? AND san_wwn = ? order by lun",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      lvStatusQuery = AppSettings.con.prepareStatement("SELECT * FROM lvtable WHERE san_wwn = ? AND lv_unique = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    } catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Does nothing when tooltips are disabled in AppSettings. ClearToolTips resets the same
   * components.
   */
  public void SetToolTips() {
    try
    {
      if (AppSettings.enable_tooltips == false) return;
      systemNameLabel.setToolTipText(SanfinityFrame.resTT.getString("system_name_label_tt"));
      systemName.setToolTipText(SanfinityFrame.resTT.getString("system_name_label_tt"));
      WWNlabel.setToolTipText(SanfinityFrame.resTT.getString("wwn_label_tt"));
      lunsLabel.setToolTipText(SanfinityFrame.resTT.getString("lun_label_tt"));
      raidNameLabel.setToolTipText(SanfinityFrame.resTT.getString("raid_label_tt"));
      Ok.setToolTipText(SanfinityFrame.resTT.getString("ok_tt"));
      Commit.setToolTipText(SanfinityFrame.resTT.getString("commit_tt"));
      NewHostButton.setToolTipText(SanfinityFrame.resTT.getString("new_host_tt"));
      DeleteHostButton.setToolTipText(SanfinityFrame.resTT.getString("delete_host_tt"));
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Sets the tooltip of each component that SetToolTips sets back to null.
   */
  public void ClearToolTips() {
    systemNameLabel.setToolTipText(null);
    systemName.setToolTipText(null);
    WWNlabel.setToolTipText(null);
    lunsLabel.setToolTipText(null);
    raidNameLabel.setToolTipText(null);
    Ok.setToolTipText(null);
    Commit.setToolTipText(null);
    NewHostButton.setToolTipText(null);
    DeleteHostButton.setToolTipText(null);
  }

  /**
   * Returns a new combo on each call, so each column editor owns its own combo instance.
   */
  JComboBox initializeLUNCombo(){
    Vector list = LVSettings.initializeLUNComboItems();
    return (new JComboBox(list));
  }

  /**
   * Returns true unless the connection is not the demo database and the SES version is known (not
   * -1) and below 15. In that case codes Create_LV, Modify_LV and Modify_Mapping show a specific
   * error and return false. Any other action is matched by header and screen name, and a match
   * shows an upgrade notice and returns false. Example: version 14, No_Action, header "RAID",
   * screen "Verify" gives the notice and false. Version -1 always gives true.
   */
  public static boolean checkSesSpecVersion(String screenName, String header, int action) {
    boolean display_warning = false;
    String title = "";
    String status = "";
    int sesVersion = MainApp.getSesVersion();

    // A version of -1 is let through, so an unknown version never blocks a screen.
    if ( (AppSettings.connectionMode != DefaultValues.USE_DEMO_DATABASE) &&
        (sesVersion < 15) && (sesVersion != -1)) {
      // Action codes return before any name matching, so header and screenName are not read for
      // them.
      if (action == Create_LV) {
        title = SanfinityFrame.res.getString("LV_Create");
        status = SanfinityFrame.res.getString("please_upgrade_for_create");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else if (action == Modify_LV) {
        title = SanfinityFrame.res.getString("LV_View");
        status = SanfinityFrame.res.getString("please_upgrade_for_modify");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else if (action == Modify_Mapping) {
        title = SanfinityFrame.res.getString("Modify_Host_Mapping");
        status = SanfinityFrame.res.getString("please_upgrade");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // header must be non-null here, because equals is called on it whenever this point is
      // reached.
      if (header.equals(SanfinityFrame.res.getString("LOGICAL_VOLUME"))) {
        if (screenName.equals(SanfinityFrame.res.getString("Create"))) {
          title = SanfinityFrame.res.getString("LV_Create");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("LV_Modify"))) {
          title = SanfinityFrame.res.getString("LV_View");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("Host_Mapping"))) {
          title = SanfinityFrame.res.getString("Modify_Host_Mapping");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("View"))) {
          title = SanfinityFrame.res.getString("LV_View");
          display_warning = true;
        }
      }

      if (header.equals(SanfinityFrame.res.getString("RAID"))) {
        if (screenName.equals(SanfinityFrame.res.getString("Status"))) {
          title = SanfinityFrame.res.getString("RAID_Status");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("Verify"))) {
          title = SanfinityFrame.res.getString("RAID_Verify");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("Expand"))) {
          title = SanfinityFrame.res.getString("RAID_Expand");
          display_warning = true;
        }
        else if (screenName.equals(SanfinityFrame.res.getString("Modify"))) {
          title = SanfinityFrame.res.getString("RAID_Modify");
          display_warning = true;
        }
      }

      if (header.equals(SanfinityFrame.res.getString("Monitoring"))) {
        if (screenName.equals(SanfinityFrame.res.getString("System_Information"))) {
          title = SanfinityFrame.res.getString("System_Information");
          display_warning = true;
        }
      }

      // Only the screens matched above are blocked. Any other header or screen name on an old
      // version still returns true.
      if (display_warning) {
        status = SanfinityFrame.res.getString("please_upgrade");
        status += SanfinityFrame.res.getString("please_upgrade_not_compatible");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title,
                                      JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
    }

    // Reached for the demo database, an unknown version, a version of 15 or more, or an unmatched
    // screen.
    return true;
  }

  /**
   * Appends a descriptor that maps no LUNs and enables no ports for the given host.
   * buildDescriptors clears the list first, so this must come after it if both are used for one
   * send.
   */
  void buildMappingDescForDeleteHost(String init_unique_id) {
    MappingDescriptor map_desc = new MappingDescriptor();
    map_desc.init_unique_id = init_unique_id;
    map_desc.flags = 0;
    map_desc.num_luns = 0;
    // Matches the 16 + 12 × num_luns length rule used in addGlobalDescriptor, with num_luns 0.
    map_desc.length = 16;
    map_desc.port_map[0] =  new Boolean(false);
    map_desc.port_map[1] =  new Boolean(false);
    map_desc.port_map[2] =  new Boolean(false);
    map_desc.port_map[3] =  new Boolean(false);
    mapDescList.add(map_desc);
  }

  /**
   * Fills mapDescList from the screen and returns the volume descriptor to send, or null when the
   * volume properties are unchanged. Requires didLVPropertiesChange (for db_ports and new_ports)
   * and didHostMappingChange (for the host lists) to have run first. The four port ids
   * "f5ff000000000000" to "...0003" stand for ports 1A, 1B, 2A and 2B.
   */
  LVDescriptor buildDescriptors(boolean host_mapping_changed, boolean lv_properties_changed, LVDescriptor lv_desc) {
    // Both values come from the database before anything is built, so the branch below depends on
    // the stored private/global status and not on the screen alone.
    boolean wasLVPrivate = isLVPrivate();
    boolean lv_global_status_changed = didGlobalSettingChange();
    // Clearing here drops any descriptors appended earlier, including those from
    // buildMappingDescForDeleteHost.
    mapDescList.clear();
    // When the private/global status changes, lv_desc is always kept. didLVPropertiesChange also
    // reports true in this case, so the volume descriptor is sent as well.
    if(lv_global_status_changed) {
      if(wasLVPrivate) { // convert from private to global, lv statys changes and host mapping changes
        if(!port1aCombo.getSelectedItem().equals("Unmapped"))
          addGlobalDescriptor("f5ff000000000000", selected_lv_unique, mapDescList);
        if(!port1bCombo.getSelectedItem().equals("Unmapped"))
          addGlobalDescriptor("f5ff000000000001", selected_lv_unique, mapDescList);
        if(!port2aCombo.getSelectedItem().equals("Unmapped"))
          addGlobalDescriptor("f5ff000000000002", selected_lv_unique, mapDescList);
        if(!port2bCombo.getSelectedItem().equals("Unmapped"))
          addGlobalDescriptor("f5ff000000000003", selected_lv_unique, mapDescList);

        // Going from private to global, each non-"Unmapped" port combo gets a global descriptor
        // carrying its LUN, and then the volume is removed from every real host that maps it. The
        // combos must already hold LUN numbers, because addGlobalDescriptor parses the selected
        // item.
        removeLVFromAllRealHosts(selected_lv_unique, mapDescList);
      }
      else { // convert from global to private, lv statys changes and host mapping changes
        // Going from global to private, the volume is taken out of all four port descriptors, and
        // host mappings are built from the lists that didHostMappingChange filled.
        removeLVFromAllGlobalDescriptors(selected_lv_unique, mapDescList);
        updateHostMapping();
      }
    }
    else { // lv status doe not change, but scree port settings and/or host mapping might have changed
      // With the status unchanged, unchanged volume properties mean no LV command: the null return
      // tells the caller to send only the mappings.
      if(!lv_properties_changed)
        lv_desc = null;

      // For a global volume only ports whose screen value differs from db_ports are touched.
      // Example: port 1A stored as "3" and set to "5" rebuilds the 1A descriptor with LUN 5, while
      // port 1B stored as "2" and set to "Unmapped" removes the volume from the 1B descriptor.
      if(!wasLVPrivate) {
        if(!port1aCombo.getSelectedItem().equals(db_ports.get("port1a"))) {
          if(port1aCombo.getSelectedItem().equals("Unmapped"))
            removeLVFromDescriptor("f5ff000000000000", selected_lv_unique, mapDescList);
          else
            addGlobalDescriptor("f5ff000000000000", selected_lv_unique, mapDescList);
        }
        if(!port1bCombo.getSelectedItem().equals(db_ports.get("port1b"))) {
          if(port1bCombo.getSelectedItem().equals("Unmapped"))
            removeLVFromDescriptor("f5ff000000000001", selected_lv_unique, mapDescList);
          else
            addGlobalDescriptor("f5ff000000000001", selected_lv_unique, mapDescList);
        }
        if(!port2aCombo.getSelectedItem().equals(db_ports.get("port2a"))) {
          if(port2aCombo.getSelectedItem().equals("Unmapped"))
            removeLVFromDescriptor("f5ff000000000002", selected_lv_unique, mapDescList);
          else
            addGlobalDescriptor("f5ff000000000002", selected_lv_unique, mapDescList);
        }
        if(!port2bCombo.getSelectedItem().equals(db_ports.get("port2b"))) {
          if(port2bCombo.getSelectedItem().equals("Unmapped"))
            removeLVFromDescriptor("f5ff000000000003", selected_lv_unique, mapDescList);
          else
            addGlobalDescriptor("f5ff000000000003", selected_lv_unique, mapDescList);
        }
      }
      else if(host_mapping_changed) {
        updateHostMapping();
      }
    }
    // The descriptor is refreshed from the database. A friendly name with no row turns it into
    // null.
    if(lv_desc != null) {
      lv_desc = populateLVDescriptor(lv_desc);
    }
    return(lv_desc);
  }

  /**
   * The checkbox means "private", so a difference between it and the stored status means the user
   * is switching between private and global.
   */
  boolean didGlobalSettingChange() {
    boolean private_in_db = isLVPrivate();
    boolean private_on_screen = globalCheckBox.isSelected();
    if(private_in_db != private_on_screen)
      return(true);
    return(false);
  }

  /**
   * Queries the database on every call. Returns true only when the first matching row has status
   * 1; no row, or any exception, returns false.
   */
  boolean isLVPrivate() {
    // Only lvStatusQuery is checked, but PrepStmts prepares every statement.
    if(lvStatusQuery == null)
      PrepStmts();
    try {
      lvStatusQuery.clearParameters();
      lvStatusQuery.setString(1, san_wwn);
      lvStatusQuery.setString(2, selected_lv_unique);

      ResultSet rs = lvStatusQuery.executeQuery();
      // Only the first row is read when several match the volume id.
      if(rs.first()) {
        // a status of 1 marks the volume as private
        int status = rs.getInt("status");
        if (status == 1) {
          return(true);
        }
      }
    } catch(Exception e) {
      Convert.DisplayStackTrace(e);
    }
    return(false);
  }
  
  /**
   * Compares the hosts mapped to the selected volume in the database with the non-"Unmapped" LUNs
   * in column 7 of the host table. It fills added_hosts, removed_hosts and updated_hosts and
   * returns true if anything differs. For a volume that is global both in the database and on
   * screen it returns false and leaves the three lists as they were.
   */
  boolean didHostMappingChange() {
    ArrayList all_db_mappings = new ArrayList();
    TreeMap all_db_host_maps = new TreeMap();
    ArrayList all_new_mappings = new ArrayList();
    TreeMap all_new_host_maps = new TreeMap();
    String host_unique_id = "";
    String lun = "Unmapped";
    boolean host_changes = false;

    // The lists are cleared only in this branch, so stale entries from an earlier call survive a
    // global-volume call.
    if(isLVPrivate() || globalCheckBox.isSelected()) {
      added_hosts.clear();
      removed_hosts.clear();
      updated_hosts.clear();
      try {
        if(mappedHostsQuery == null)
          PrepStmts();
        mappedHostsQuery.clearParameters();
        mappedHostsQuery.setString(1, san_wwn);
        mappedHostsQuery.setString(2, selected_lv_unique);
        ResultSet rs = mappedHostsQuery.executeQuery();
        rs.beforeFirst();
        while(rs.next()) {
          host_unique_id = rs.getString("init_unique_id");
          // A stored LUN of 255 is read as "Unmapped", so it compares equal to the screen's
          // "Unmapped" choice. The host still counts as mapped in all_db_mappings.
          lun = Integer.toString(rs.getInt("lun"));
          if(lun.equals("255"))
            lun = "Unmapped";
          all_db_mappings.add(host_unique_id);
          all_db_host_maps.put(host_unique_id, lun);
        }
      } catch(Exception e) {
        Convert.DisplayStackTrace(e);
        return(false);
      }

      // Only rows with a LUN chosen are counted as mapped on screen. Column 2 supplies the host id
      // and column 7 the combo.
      for(int i = 0; i < WWNlist.getRowCount(); i++) {
        lun = (String) ((JComboBox)WWNlist.getValueAt(i, 7)).getSelectedItem();
        if(!lun.equals("Unmapped")) {
          host_unique_id = (String)WWNlist.getValueAt(i, 2);
          all_new_mappings.add(host_unique_id);
          all_new_host_maps.put(host_unique_id, lun);
        }
      }

      // find out if hosts are being added or removed
      for(int i = 0; i < all_db_mappings.size(); i++) {
        // A database host missing from the screen mappings is counted as removed. Example:
        // database {A:2}, screen {A:"4", C:"1"} gives no removals.
        boolean found_mapping = false;
        for(int j = 0; j < all_new_mappings.size(); j++) {
          if(all_db_mappings.get(i).equals(all_new_mappings.get(j))) {
            found_mapping = true;
            break;
          }
        }
        if(!found_mapping) {  //not found so removed
          // Any difference sets host_changes, but ids starting with "f5ff" are kept out of the
          // lists, so updateHostMapping never builds descriptors for them.
          host_changes = true;
          if (!((String)all_db_mappings.get(i)).startsWith("f5ff"))
            removed_hosts.add(all_db_mappings.get(i));
        }
      }
      for(int i = 0; i < all_new_mappings.size(); i++) {
        boolean found_mapping = false;
        for(int j = 0; j < all_db_mappings.size(); j++) {
          if(all_new_mappings.get(i).equals(all_db_mappings.get(j))) {
            found_mapping = true;
            break;
          }
        }
        if(!found_mapping) { // not found so added
          host_changes = true;
          if (!((String)all_new_mappings.get(i)).startsWith("f5ff"))
            added_hosts.add(all_new_mappings.get(i));
        }
      }

      // find out if any existing hosts are being mapped to a different lun
      Set entries = all_db_host_maps.entrySet();
      // Hosts present on both sides with different LUN strings are updated. In the example above,
      // A goes from "2" to "4" and becomes an updated host, while C, found only on screen, becomes
      // an added host.
      Iterator iter = entries.iterator();
      String old_lun = "";
      String new_lun = "";
      while(iter.hasNext()) {
        Map.Entry old_entry = (Map.Entry) iter.next();
        String host = (String) old_entry.getKey();
        old_lun = (String) old_entry.getValue();
        if(all_new_host_maps.containsKey(host)) {
          new_lun = (String)all_new_host_maps.get(host);
          if(!old_lun.equals(new_lun)) {
            host_changes = true;
            if (!host.startsWith("f5ff"))
              updated_hosts.add(host);
          }
        }
      }
    }

    // Returns false on a query failure, after the lists were cleared.
    return(host_changes);
  }

  /**
   * Turns the three host lists into full mapping descriptors, one per host, appended to
   * mapDescList. Each descriptor repeats all of that host's mappings with the selected volume
   * added, dropped or changed, and num_luns and length are adjusted by one mapping (12) at a time.
   */
  void updateHostMapping() {
    MappingDescriptor map_desc = null;
    Mapping mapping = null;
    // map_desc is declared outside the loops, so a host whose descriptor row is missing reuses the
    // previous host's object.
    for(int i = 0; i < added_hosts.size(); i++) {
      if(mappingQuery == null)
        PrepStmts();
      try {
        mappingQuery.clearParameters();
        String add_host = (String) added_hosts.get(i);
        mappingQuery.setString(1, add_host);
        mappingQuery.setString(2, san_wwn);
        ResultSet rs = mappingQuery.executeQuery();

        rs.last();
        int num_rows = rs.getRow();
        // A host with no mappings yet gets a fresh descriptor holding one LUN: length 28, that is
        // 16 + 12.
        if(num_rows == 0) { // setting up map descriptor to add host
          map_desc = new MappingDescriptor();
          map_desc.flags = 0;
          map_desc.num_luns = 1;
          map_desc.length = 28;
          map_desc.init_unique_id = (String) added_hosts.get(i);
          map_desc.port_map[0] =  new Boolean(false);
          map_desc.port_map[1] =  new Boolean(false);
          map_desc.port_map[2] =  new Boolean(false);
          map_desc.port_map[3] =  new Boolean(false);
        }
        else { // setting up for map descriptor to add lun for host
          if(getLunMapDescQuery == null)
            PrepStmts();
          getLunMapDescQuery.clearParameters();
          getLunMapDescQuery.setString(1, san_wwn);
          getLunMapDescQuery.setString(2, (String) added_hosts.get(i));
          ResultSet lmdRs = getLunMapDescQuery.executeQuery();
          while(lmdRs.next()) {
            map_desc = new MappingDescriptor();
            map_desc.flags = lmdRs.getInt("flags");
            // A host that already has mappings keeps its flags, gains one LUN and grows by 12.
            // Example: 2 LUNs with length 40 become 3 and 52, and the existing mappings are copied
            // in before the new one is added.
            map_desc.num_luns = lmdRs.getInt("num_luns") + 1;
            map_desc.length = lmdRs.getInt("length") + 12;
            map_desc.init_unique_id = (String) added_hosts.get(i);
            map_desc.port_map[0] =  new Boolean(false);
            map_desc.port_map[1] =  new Boolean(false);
            map_desc.port_map[2] =  new Boolean(false);
            map_desc.port_map[3] =  new Boolean(false);
          }
          rs.beforeFirst();
          while(rs.next()) {
            mapping = new Mapping();
            mapping.device_id = rs.getInt("device_id");
            mapping.lun = rs.getInt("lun");
            mapping.lv_unique = rs.getString("lv_unique_id");
            map_desc.AddMapping(mapping);
          }
        }

        // The new mapping uses device id 0 and the LUN chosen in column 7 for this host. If the
        // host's row is missing or shows "Unmapped", LUN 255 is used.
        mapping = new Mapping();
        mapping.device_id = 0;
        String lun_string = "";
        String host_unique_id = "";
        mapping.lun = 255;
        // The first row with this host id and a real LUN wins, so the rest of the rows are not
        // read.
        for (int j = 0; j < WWNlist.getRowCount(); j++) {
          lun_string = (String) ((JComboBox)WWNlist.getValueAt(j, 7)).getSelectedItem();
          host_unique_id = (String)WWNlist.getValueAt(j, 2);
          if (host_unique_id.equals(added_hosts.get(i)) && !lun_string.equals("Unmapped")) {
            mapping.lun = Integer.parseInt(lun_string);
            break;
          }
        }
        mapping.lv_unique = selected_lv_unique;
        map_desc.AddMapping(mapping);

        mapDescList.add(map_desc);
      }
      catch(Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }

    // For each removed host, the descriptor is rebuilt with every mapping except the selected
    // volume's.
    for(int i = 0; i < removed_hosts.size(); i++) {
      if(getLunMapDescQuery == null)
        PrepStmts();
      try {
        getLunMapDescQuery.clearParameters();
        getLunMapDescQuery.setString(1, san_wwn);
        getLunMapDescQuery.setString(2, (String) removed_hosts.get(i));
        ResultSet lmdRs = getLunMapDescQuery.executeQuery();
        // One descriptor object is built per descriptor row, and the one left after the loop is
        // added once below.
        while(lmdRs.next()) {
          map_desc = new MappingDescriptor();
          map_desc.flags = lmdRs.getInt("flags");
          map_desc.num_luns = lmdRs.getInt("num_luns");
          map_desc.length = lmdRs.getInt("length");
          map_desc.init_unique_id = (String) removed_hosts.get(i);
          map_desc.port_map[0] =  new Boolean(false);
          map_desc.port_map[1] =  new Boolean(false);
          map_desc.port_map[2] =  new Boolean(false);
          map_desc.port_map[3] =  new Boolean(false);
          if(mappingQuery == null)
            PrepStmts();
          mappingQuery.clearParameters();
          mappingQuery.setString(1, (String) removed_hosts.get(i));
          mappingQuery.setString(2, san_wwn);
          ResultSet mRs = mappingQuery.executeQuery();
          while(mRs.next()) {
            // Mappings for other volumes are copied unchanged. The selected volume is left out,
            // which lowers the counts.
            if(!selected_lv_unique.equals(mRs.getString("lv_unique_id"))) {
              mapping = new Mapping();
              mapping.device_id = mRs.getInt("device_id");
              mapping.lun = mRs.getInt("lun");
              mapping.lv_unique = mRs.getString("lv_unique_id");
              map_desc.AddMapping(mapping);
            }
            else {
              // The counts are recalculated from the stored values, not decremented on the working
              // copy. Example: 3 LUNs with length 52 become 2 and 40.
              map_desc.num_luns = lmdRs.getInt("num_luns") - 1;
              map_desc.length = lmdRs.getInt("length") - 12;
            }
          }
        }
        mapDescList.add(map_desc);
      }
      catch(Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }

    // For each host whose LUN changed, every mapping is copied, but the selected volume's mapping
    // takes the LUN now shown on screen.
    for(int i = 0; i < updated_hosts.size(); i++) {
      if(mappingQuery == null)
        PrepStmts();
      try {
        mappingQuery.clearParameters();
        mappingQuery.setString(1, (String) updated_hosts.get(i));
        mappingQuery.setString(2, san_wwn);
        ResultSet rs = mappingQuery.executeQuery();
        // The inner loop below rewinds rs and reads it to the end, so once the inner pass is done
        // the outer loop finds no next row and its body runs once per host.
        rs.beforeFirst();
        while(rs.next()) {
          if(getLunMapDescQuery == null)
            PrepStmts();
          getLunMapDescQuery.clearParameters();
          getLunMapDescQuery.setString(1, san_wwn);
          getLunMapDescQuery.setString(2, (String) updated_hosts.get(i));
          ResultSet lmdRs = getLunMapDescQuery.executeQuery();
          while(lmdRs.next()) {
            map_desc = new MappingDescriptor();
            map_desc.flags = lmdRs.getInt("flags");
            map_desc.num_luns = lmdRs.getInt("num_luns");
            map_desc.length = lmdRs.getInt("length");
            map_desc.init_unique_id = (String) updated_hosts.get(i);
            map_desc.port_map[0] =  new Boolean(false);
            map_desc.port_map[1] =  new Boolean(false);
            map_desc.port_map[2] =  new Boolean(false);
            map_desc.port_map[3] =  new Boolean(false);
          }
          rs.beforeFirst();
          while(rs.next()) {
            mapping = new Mapping();
            // The selected volume's mapping takes the screen LUN with device id 0, or 255 when no
            // real LUN is chosen. Other volumes keep their stored device id and LUN.
            if(selected_lv_unique.equals(rs.getString("lv_unique_id"))) {
              mapping.device_id = 0;
              String lun_string = "";
              String host_unique_id = "";
              mapping.lun = 255;
              for (int j = 0; j < WWNlist.getRowCount(); j++) {
                lun_string = (String) ((JComboBox)WWNlist.getValueAt(j, 7)).getSelectedItem();
                host_unique_id = (String)WWNlist.getValueAt(j, 2);
                if (host_unique_id.equals(updated_hosts.get(i)) && !lun_string.equals("Unmapped")) {
                  mapping.lun = Integer.parseInt(lun_string);
                  break;
                }
              }
              mapping.lv_unique = selected_lv_unique;
            }
            else {
              mapping.device_id = rs.getInt("device_id");
              mapping.lun = rs.getInt("lun");
              mapping.lv_unique = rs.getString("lv_unique_id");
            }
            map_desc.AddMapping(mapping);
          }
        }
        mapDescList.add(map_desc);
      }
      catch(Exception ex) {
        Convert.DisplayStackTrace(ex);
      }
    }
  }

  /**
   * Records the screen port values in new_ports and the stored values in db_ports, then reports
   * whether anything differs. A private volume stores "Enabled" or "Disabled" per port, read from
   * the volume row. A global volume stores each port's LUN as text, or "Unmapped" when the volume
   * has no mapping on that port id. buildDescriptors and populateLVDescriptor rely on these maps.
   */
  boolean didLVPropertiesChange() {
    boolean lv_property_changes = false;

    db_ports.clear();
    new_ports.clear();

    // The maps are cleared and refilled on every call, so they always describe the most recent
    // check.
    new_ports.put("port1a", (String) port1aCombo.getSelectedItem());
    new_ports.put("port1b", (String) port1bCombo.getSelectedItem());
    new_ports.put("port2a", (String) port2aCombo.getSelectedItem());
    new_ports.put("port2b", (String) port2bCombo.getSelectedItem());

    // The stored status decides which kind of value db_ports holds. The screen combos must hold
    // the same kind for the comparison below to make sense.
    if(isLVPrivate()) {
      boolean port1a_enabled = false;
      boolean port1b_enabled = false;
      boolean port2a_enabled = false;
      boolean port2b_enabled = false;
      String port1a_value = "";
      String port1b_value = "";
      String port2a_value = "";
      String port2b_value = "";

      try {
        if(lvStatusQuery == null)
          PrepStmts();
        lvStatusQuery.clearParameters();
        lvStatusQuery.setString(1, san_wwn);
        lvStatusQuery.setString(2, selected_lv_unique);
        ResultSet rs = lvStatusQuery.executeQuery();
        while(rs.next()) {
          port1a_enabled = rs.getBoolean("port_1a_enabled");
          port1b_enabled = rs.getBoolean("port_1b_enabled");
          port2a_enabled = rs.getBoolean("port_2a_enabled");
          port2b_enabled = rs.getBoolean("port_2b_enabled");
        }

        // With no volume row, all four flags stay false and every port is recorded as "Disabled".
        if(port1a_enabled)
          port1a_value = "Enabled";
        else
          port1a_value = "Disabled";
        if(port1b_enabled)
          port1b_value = "Enabled";
        else
          port1b_value = "Disabled";
        if(port2a_enabled)
          port2a_value = "Enabled";
        else
          port2a_value = "Disabled";
        if(port2b_enabled)
          port2b_value = "Enabled";
        else
          port2b_value = "Disabled";
        db_ports.put("port1a", port1a_value);
        db_ports.put("port1b", port1b_value);
        db_ports.put("port2a", port2a_value);
        db_ports.put("port2b", port2b_value);

      } catch (Exception e) {
        Convert.DisplayStackTrace(e);
      }

    }
    else {
      // Each of the four port ids is looked up in turn. If several rows match, the last one's LUN
      // is kept. The LUN is stored as plain text, so a stored 255 appears as "255" here and not as
      // "Unmapped".
      try {
        if(lunMapQuery == null)
          PrepStmts();
        String global_id = "";
        String lun_port1a = "";
        String lun_port1b = "";
        String lun_port2a = "";
        String lun_port2b = "";
        for(int i = 0; i < 4; i ++)  {
          String lun = "Unmapped";
          if(i == 0)
            global_id = "f5ff000000000000";
          if(i == 1)
            global_id = "f5ff000000000001";
          if(i == 2)
            global_id = "f5ff000000000002";
          if(i == 3)
            global_id = "f5ff000000000003";

          lunMapQuery.clearParameters();
          lunMapQuery.setString(1, selected_lv_unique);
          lunMapQuery.setString(2, global_id);
          lunMapQuery.setString(3, san_wwn);

          ResultSet rs = lunMapQuery.executeQuery();
          // Example: port 2A stored with LUN 7 gives "7". A screen value of "7" compares equal,
          // while "8" reports a change.
          while(rs.next()) {
            lun = Integer.toString(rs.getInt("lun"));
          }
          if(i == 0)
            lun_port1a = lun;
          if(i == 1)
            lun_port1b = lun;
          if(i == 2)
            lun_port2a = lun;
          if(i == 3)
            lun_port2b = lun;
        }
        db_ports.put("port1a", lun_port1a);
        db_ports.put("port1b", lun_port1b);
        db_ports.put("port2a", lun_port2a);
        db_ports.put("port2b", lun_port2b);
      } catch (Exception e) {
        Convert.DisplayStackTrace(e);
      }
    }

    // A private/global switch counts as a change without comparing ports, because the two maps
    // would hold different kinds of value.
    if(didGlobalSettingChange())
      lv_property_changes = true;
    else {
      if(!((String)db_ports.get("port1a")).equals((String) new_ports.get("port1a")))
        lv_property_changes = true;

      if(!((String)db_ports.get("port1b")).equals((String) new_ports.get("port1b")))
        lv_property_changes = true;

      if(!((String)db_ports.get("port2a")).equals((String) new_ports.get("port2a")))
        lv_property_changes = true;

      if(!((String)db_ports.get("port2b")).equals((String) new_ports.get("port2b")))
        lv_property_changes = true;
    }

    return(lv_property_changes);
  }

  /**
   * Returns descriptors for the friendly names to keep: every name on the system that is not a
   * host-initiator name and whose id is not among the current hosts. Initiator names are left out
   * entirely, because SendFriendlyNames rebuilds them from the table.
   */
  ArrayList BuildFriendlyNameDescriptors(ArrayList curInits) {
    ArrayList nameList = new ArrayList();
    NameDescriptor name_desc = null;

    try  {
      if (friendlyAllQuery == null)
        PrepStmts();

      friendlyAllQuery.clearParameters();
      friendlyAllQuery.setString(1, san_wwn);
      ResultSet rs = friendlyAllQuery.executeQuery();

      while (rs.next())
      {
        // Both conditions must hold, so an initiator name for a host no longer in the table is
        // dropped from the result too.
        if(!curInits.contains(rs.getString("unique_id")) && (rs.getInt("unique_type") != FriendlyName.INIT_UNIQUE)) {
          name_desc = new NameDescriptor();
          name_desc.managementTag = rs.getLong("management_tag");
          name_desc.Name = rs.getString("name");
          name_desc.uniqueID = rs.getString("unique_id");
          name_desc.unique_type = rs.getInt("unique_type");
          nameList.add(name_desc);
        }
      }
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }

    return nameList;
  }

  /**
   * Replaces the system's friendly names in two commands: first a delete with a fixed all-"F" id,
   * then one add carrying the retained non-host names plus one name per host taken from the table.
   * Host rows with blank names are skipped, and for a repeated host id the first row's name wins.
   */
  void SendFriendlyNames()  {
    RaidCommand add_name = null;

    LogThread.setThisRefreshIgnore();
    ArrayList curInit = new ArrayList();
    ArrayList curNames = new ArrayList();

    // Ids and names are trimmed before they are compared. Example: rows ("db1", A), ("db1b", A),
    // ("", B) give hosts [A] with names ["db1"].
    for(int x=0; x<WWNlist.getRowCount();x++) {
      String temp_init = ((String)WWNlist.getValueAt(x, 2)).trim();
      String temp_name = ((String)WWNlist.getValueAt(x, 0)).trim();

      // curInit and curNames are appended together, so name_index in the loop below points to the
      // matching name.
      if ((temp_name.trim().length() > 0) && !curInit.contains(temp_init))
      {
        curInit.add(temp_init);
        curNames.add(temp_name);
      }
    }

    // The retained non-host names come first in nameList, and the host names are appended after
    // them.
    ArrayList nameList = BuildFriendlyNameDescriptors(curInit);
    NameDescriptor name_desc = null;
    int name_index=0;

    for(Iterator i=curInit.iterator(); i.hasNext();) {
      String init = (String)i.next();
      try  {
        if (friendlyNameQuery == null) PrepStmts();

        friendlyNameQuery.clearParameters();
        friendlyNameQuery.setString(1, init);
        friendlyNameQuery.setInt(2, FriendlyName.INIT_UNIQUE);
        friendlyNameQuery.setString(3, san_wwn);
        ResultSet rs = friendlyNameQuery.executeQuery();
        name_desc = new NameDescriptor();

        // An existing initiator entry keeps its management tag; a new one gets tag 0. Either way
        // the name comes from the table.
        if (rs.first()) {
          name_desc.managementTag = rs.getLong("management_tag");
          name_desc.Name = (String)curNames.get(name_index);
          name_desc.uniqueID = init;
          name_desc.unique_type = FriendlyName.INIT_UNIQUE;
        }
        else  {
          // If the lookup throws, the descriptor created just before the query is still appended,
          // with default fields.
          name_desc.managementTag = 0;
          name_desc.Name = (String)curNames.get(name_index);
          name_desc.uniqueID = init;
          name_desc.unique_type = FriendlyName.INIT_UNIQUE;
        }
      } catch (Exception ex)  {
        Convert.DisplayStackTrace(ex);
      }
      nameList.add(name_desc);

      name_index++;
    }

    RaidCommand.dont_display_message_box = true;
    int[] refresh_friends = null;

    // The refresh argument to the delete is set only when nothing will be added afterwards, so the
    // refresh comes from the delete alone.
    if (nameList.size() == 0)  {
      refresh_friends = new int[1];
      refresh_friends[0] = 1;
    }

    // The delete runs first, so adding the names afterwards does not conflict with the entries
    // being replaced.
    RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", refresh_friends, san_wwn);
    CommandThread nameThread = new CommandThread(del_name);
    nameThread.run();

    // The add is skipped for an empty list; the delete has already cleared the names.
    if (nameList.size() > 0) {
      add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, nameList, null, san_wwn);
      nameThread = new CommandThread(add_name);
      nameThread.run();
    }
  }

  /**
   * Removes from the given list the LUN strings that this host already uses for volumes other than
   * selected_lv_unique, and returns the same Vector, now changed. Example: a list holding "0",
   * "1", "2", for a host using LUN 1 for another volume, becomes "0", "2". It queries
   * MainApp.getSelectedSystem() rather than san_wwn.
   */
  public Vector removeLuns(Vector list, String init_unique_id,
                           String selected_lv_unique)  {
    String lun = "";

    try {
      if (lunsUsedByInit == null)
        PrepStmts();

      lunsUsedByInit.clearParameters();
      lunsUsedByInit.setString(1, MainApp.getSelectedSystem());
      lunsUsedByInit.setString(2, init_unique_id);
      lunsUsedByInit.setString(3, selected_lv_unique);

      ResultSet rs = lunsUsedByInit.executeQuery();

      while (rs.next())  {
        lun = Integer.toString(rs.getInt("lun"));
        // LUNs are compared as decimal strings, so the list must hold plain numbers such as "3"
        // for a match.
        if (list.contains(lun)) {
          list.remove(lun);
        }
      }
    }
    catch (Exception e) {
      Convert.DisplayStackTrace(e);
    }

    return list;
  }

  /**
   * Looks up the id for a friendly name of the given type through LVSettings' shared static
   * statement. Returns the first matching row's id, or "" when any step throws.
   */
  public String getUniqueIdFromFriendlyName(String name, int unique_type) {
    String unique_id = "";

    try {
      if ( LVSettings.friendlyNameFromNameQuery == null)
        LVSettings.PrepStaticStmts();

      LVSettings.friendlyNameFromNameQuery.clearParameters();
      LVSettings.friendlyNameFromNameQuery.setString(1, san_wwn);
      LVSettings.friendlyNameFromNameQuery.setInt(2, unique_type);
      LVSettings.friendlyNameFromNameQuery.setString(3, name);
      ResultSet rs = LVSettings.friendlyNameFromNameQuery.executeQuery();

      // The return value of first() is not checked; a missing row surfaces as an exception from
      // getString.
      rs.first();

      unique_id = rs.getString("unique_id");
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }

    return unique_id;
  }

  /**
   * Sets the checkbox and the port combos from the database for the selected volume. A private
   * volume gets a writable, 80-pixel LUN column and "Enabled"/"Disabled" port values. A global
   * volume gets a hidden, read-only LUN column with every host row reset to "Unmapped", and each
   * port's stored LUN.
   */
  public void setGlobalCheckBoxAndPortCombos() {
    boolean isLVPrivate = isLVPrivate();
    // The flag is lowered only for the setSelected call, which fires globalListener synchronously.
    display_message = false;
    globalCheckBox.setSelected(isLVPrivate);
    display_message = true;
    // Unlike other methods, this one checks two statements before preparing them.
    if (lunMapQuery == null || lvStatusQuery == null)
      PrepStmts();
    // The combos are not rebuilt here. Because they are editable, setSelectedItem still shows
    // "Enabled" or "Disabled" even if their lists currently hold LUN numbers.
    if (isLVPrivate) {
      boolean port1a_enabled = false;
      boolean port1b_enabled = false;
      boolean port2a_enabled = false;
      boolean port2b_enabled = false;
      // Column 7 is fixed at 80 pixels on both the table's and the header's column models so that
      // the LUN combos are visible for a private volume.
      HostList.makeColumnWriteable(7);
      WWNlist.getColumnModel().getColumn(7).setMaxWidth(80);
      WWNlist.getColumnModel().getColumn(7).setMinWidth(80);
      WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(80);
      WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(80);
      try {
        lvStatusQuery.clearParameters();
        lvStatusQuery.setString(1, san_wwn);
        lvStatusQuery.setString(2, selected_lv_unique);
        ResultSet rs = lvStatusQuery.executeQuery();
        while(rs.next()) {
          port1a_enabled = rs.getBoolean("port_1a_enabled");
          port1b_enabled = rs.getBoolean("port_1b_enabled");
          port2a_enabled = rs.getBoolean("port_2a_enabled");
          port2b_enabled = rs.getBoolean("port_2b_enabled");
        }

        // With no volume row, every port combo shows "Disabled".
        if(port1a_enabled)
          port1aCombo.setSelectedItem("Enabled");
        else
          port1aCombo.setSelectedItem("Disabled");
        if(port1b_enabled)
          port1bCombo.setSelectedItem("Enabled");
        else
          port1bCombo.setSelectedItem("Disabled");
        if(port2a_enabled)
          port2aCombo.setSelectedItem("Enabled");
        else
          port2aCombo.setSelectedItem("Disabled");
        if(port2b_enabled)
          port2bCombo.setSelectedItem("Enabled");
        else
          port2bCombo.setSelectedItem("Disabled");

      } catch (Exception e) {
        Convert.DisplayStackTrace(e);
      }
    }
    else {
      // For a global volume the per-host LUN column is hidden (width 0), made read-only and reset
      // to "Unmapped" for every row.
      WWNlist.getColumnModel().getColumn(7).setMaxWidth(0);
      WWNlist.getColumnModel().getColumn(7).setMinWidth(0);
      WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(0);
      WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(0);
      HostList.makeColumnReadOnly(7);
      // setValueAt stores a String in column 7. What the model does with it is up to
      // HostTableModel.
      for (int i = 0; i < HostList.getRowCount(); i++) {
        HostList.setValueAt("Unmapped", i, 7);
      }
      try {
        String global_id = "";
        String lun_port1a = "";
        String lun_port1b = "";
        String lun_port2a = "";
        String lun_port2b = "";
        // For each port id the last matching row's LUN is shown, or "Unmapped" when the volume has
        // no mapping there.
        for(int i = 0; i < 4; i ++)  {
          String lun = "Unmapped";
          if(i == 0)
            global_id = "f5ff000000000000";
          if(i == 1)
            global_id = "f5ff000000000001";
          if(i == 2)
            global_id = "f5ff000000000002";
          if(i == 3)
            global_id = "f5ff000000000003";

          lunMapQuery.clearParameters();
          lunMapQuery.setString(1, selected_lv_unique);
          lunMapQuery.setString(2, global_id);
          lunMapQuery.setString(3, san_wwn);

          ResultSet rs = lunMapQuery.executeQuery();
          while(rs.next()) {
            lun = Integer.toString(rs.getInt("lun"));
          }
          if(i == 0)
            lun_port1a = lun;
          if(i == 1)
            lun_port1b = lun;
          if(i == 2)
            lun_port2a = lun;
          if(i == 3)
            lun_port2b = lun;
        }
        // The editable combos accept the stored LUN even if initialiseLUNCombo left that value out
        // because it is already in use.
        port1aCombo.setSelectedItem(lun_port1a);
        port1bCombo.setSelectedItem(lun_port1b);
        port2aCombo.setSelectedItem(lun_port2a);
        port2bCombo.setSelectedItem(lun_port2b);
      } catch (Exception e) {
        Convert.DisplayStackTrace(e);
      }
    }
  }

  /**
   * Returns the friendly names of every volume on the system, sorted. On a query error it returns
   * the names read so far, still sorted.
   */
  public Vector initialiseLVNameComboItems() {
    Vector list = new Vector();

    try {
      if(AllLVInfoQuery == null)
        PrepStmts();
      AllLVInfoQuery.clearParameters();
      AllLVInfoQuery.setString(1, san_wwn);

      ResultSet rs = AllLVInfoQuery.executeQuery();
      while(rs.next()) {
        list.add(rs.getString("friendly_name"));
      }

    }
    catch(Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
    // Sorting uses String natural order, so "LV10" comes before "LV2".
    Collections.sort(list);
    return(list);
  }

  /**
   * Builds the choices for one port: "Unmapped" followed by "0" to "63" (65 entries), minus the
   * LUNs already mapped under the given port id. Example: with LUNs 0 and 1 in use, the list is
   * "Unmapped", "2", …, "63".
   */
  Vector initialiseLUNCombo(String global_id)  {
    Vector list = new Vector();
    list.add("Unmapped");

    // LUNs are stored as decimal strings so that the removal below and the combos compare the same
    // text.
    for(int i=0; i<64; i++) {
      list.add(Integer.toString(i));
    }

    try {
      if (lunmapAllQuery == null)
        PrepStmts();

      lunmapAllQuery.clearParameters();
      lunmapAllQuery.setString(1, global_id);
      lunmapAllQuery.setString(2, MainApp.getSelectedSystem());

      ResultSet rs = lunmapAllQuery.executeQuery();

      // Each used LUN is removed once; a LUN already missing is skipped.
      while (rs.next())  {
        String lun = Integer.toString(rs.getInt("lun"));
        if (list.contains(lun))
          list.remove(lun);
      }
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }

    return list;
  }

  /**
   * Switches the four port combos between global mode (free LUN numbers) and private mode
   * ("Enabled"/"Disabled"), and sets the labels to match. Any other argument changes nothing.
   */
  void initialisePortCombos(String lv_state) {
    if(lv_state.equalsIgnoreCase("global")) {
      Vector list = initialiseLUNCombo("f5ff000000000000");
        port1aCombo.setModel(new DefaultComboBoxModel(list));
        // The list always contains "Unmapped", so index 1, the lowest free LUN, is chosen whenever
        // one exists. If all 64 are used, "Unmapped" at index 0 is chosen. In the example above,
        // port 1A would start at "2".
        if (list.size() > 1)
          port1aCombo.setSelectedIndex(1);
        else if (list.size() > 0)
          port1aCombo.setSelectedIndex(0);
      list = initialiseLUNCombo("f5ff000000000001");
        port1bCombo.setModel(new DefaultComboBoxModel(list));
        if (list.size() > 1)
          port1bCombo.setSelectedIndex(1);
        else if (list.size() > 0)
          port1bCombo.setSelectedIndex(0);
      list = initialiseLUNCombo("f5ff000000000002");
        port2aCombo.setModel(new DefaultComboBoxModel(list));
        if (list.size() > 1)
          port2aCombo.setSelectedIndex(1);
        else if (list.size() > 0)
          port2aCombo.setSelectedIndex(0);
      list = initialiseLUNCombo("f5ff000000000003");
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
    // All four combos share one Vector, but each gets its own DefaultComboBoxModel, so their
    // selections stay independent.
    if(lv_state.equalsIgnoreCase("private")) {
      Vector list = new Vector();
      list.add("Enabled");
      list.add("Disabled");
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

  /**
   * Rebuilds the descriptor for one port id with the volume added at the LUN chosen in that port's
   * combo, and appends it to mapDescList. Flags and port flags are copied from the stored
   * descriptor, and every other volume's mapping is kept. Example: two other mappings give
   * num_luns 3 and length 16 + 36 = 52.
   */
  public void addGlobalDescriptor(String global_id, String lv_unique, ArrayList mapDescList) {
    MappingDescriptor map_desc = new MappingDescriptor();
    Mapping mapping = null;
    int lun = 255;
    int num_luns = 0;

    // Only getLunMapDescQuery is checked, although lunmapAllQuery is also used below; PrepStmts
    // prepares both together.
    if (getLunMapDescQuery == null)
      PrepStmts();
    try  {
      getLunMapDescQuery.clearParameters();
      getLunMapDescQuery.setString(1, MainApp.getSelectedSystem());
      getLunMapDescQuery.setString(2, global_id);
      ResultSet rs = getLunMapDescQuery.executeQuery();
      // With no stored descriptor row the loop never runs, and an unfilled MappingDescriptor is
      // still appended at the end.
      while (rs.next())  {
        map_desc.init_unique_id = global_id;
        map_desc.flags = rs.getInt("flags");
        map_desc.port_map[0] =  new Boolean(rs.getBoolean("port_1a_enabled"));
        map_desc.port_map[1] =  new Boolean(rs.getBoolean("port_1b_enabled"));
        map_desc.port_map[2] =  new Boolean(rs.getBoolean("port_2a_enabled"));
        map_desc.port_map[3] =  new Boolean(rs.getBoolean("port_2b_enabled"));
        lunmapAllQuery.clearParameters();
        lunmapAllQuery.setString(1, global_id);
        lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
        ResultSet mappingRs = lunmapAllQuery.executeQuery();
        while (mappingRs.next())  {
          // The volume's own old mapping is skipped, so re-adding it at a new LUN does not
          // duplicate it.
          if (!lv_unique.equals(mappingRs.getString("lv_unique_id")))  {
            num_luns++;
            mapping = new Mapping();
            mapping.device_id = mappingRs.getInt("device_id");
            lun = mappingRs.getInt("lun");
            mapping.lun = lun;
            mapping.lv_unique = mappingRs.getString("lv_unique_id");
            map_desc.AddMapping(mapping);
          }
        }
        // The volume's mapping is added last, with device id 0.
        mapping = new Mapping();
        num_luns++; //add 1 to num_luns
        mapping.device_id = 0;
        mapping.lv_unique = lv_unique;
        // == compares references, so this matches only when the caller passes one of these same
        // string literals, as every call in this class does. Any other id leaves lun at the last
        // copied mapping's LUN, or 255.
        if(global_id == "f5ff000000000000")
          lun = Integer.parseInt((String)port1aCombo.getSelectedItem());
        else if(global_id == "f5ff000000000001")
          lun = Integer.parseInt((String)port1bCombo.getSelectedItem());
        else if(global_id == "f5ff000000000002")
          lun = Integer.parseInt((String)port2aCombo.getSelectedItem());
        else if(global_id == "f5ff000000000003")
          lun = Integer.parseInt((String)port2bCombo.getSelectedItem());

        mapping.lun = lun;
        map_desc.num_luns = num_luns;
        // The length follows 16 + 12 × num_luns. A selected item of "Unmapped" would make parseInt
        // throw and leave the descriptor partly filled, which is why callers skip that value.
        map_desc.length = 16 + (12 * map_desc.num_luns);
        map_desc.AddMapping(mapping);
      }
    }
    catch (Exception e) {
      Convert.DisplayStackTrace(e);
    }
    // The descriptor is appended even when the queries failed.
    mapDescList.add(map_desc);
  }

  /**
   * If the volume is mapped under the given id, appends a copy of that id's descriptor without the
   * volume, with num_luns and length recounted. Example: 3 mappings including this volume give 2
   * mappings and length 40. If the volume is not mapped there, nothing is added. It is used both
   * for port ids and for real host ids.
   */
  public void removeLVFromDescriptor(String global_id, String lv_unique, ArrayList mapList) {
    try {
      int num_luns = 0;
      if (lunMapQuery == null)
        PrepStmts();

      lunMapQuery.clearParameters();
      lunMapQuery.setString(1, lv_unique);
      lunMapQuery.setString(2, global_id);
      lunMapQuery.setString(3, san_wwn);

      ResultSet rs = lunMapQuery.executeQuery();
      // The lunmap check decides whether a descriptor is needed at all, so ports and hosts without
      // this volume produce nothing.
      if (rs.first())  {
        MappingDescriptor map_desc = new MappingDescriptor();
        Mapping mapping = null;
        if (getLunMapDescQuery == null)
          PrepStmts();

        getLunMapDescQuery.clearParameters();
        getLunMapDescQuery.setString(1, MainApp.getSelectedSystem());
        getLunMapDescQuery.setString(2, global_id);
        rs = getLunMapDescQuery.executeQuery();
        while (rs.next())  {
          map_desc.init_unique_id = global_id;
          map_desc.flags = rs.getInt("flags");
          map_desc.port_map[0] =  new Boolean(rs.getBoolean("port_1a_enabled"));
          map_desc.port_map[1] =  new Boolean(rs.getBoolean("port_1b_enabled"));
          map_desc.port_map[2] =  new Boolean(rs.getBoolean("port_2a_enabled"));
          map_desc.port_map[3] =  new Boolean(rs.getBoolean("port_2b_enabled"));
          lunmapAllQuery.clearParameters();
          lunmapAllQuery.setString(1, global_id);
          lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
          ResultSet mappingRs = lunmapAllQuery.executeQuery();
          while (mappingRs.next())  {
            String current_lv_unique = mappingRs.getString("lv_unique_id");
            // Every other volume's mapping is copied as stored.
            if (!lv_unique.equals(current_lv_unique))  {
              num_luns++;
              mapping = new Mapping();
              mapping.device_id = mappingRs.getInt("device_id");
              mapping.lun = mappingRs.getInt("lun");
              mapping.lv_unique = mappingRs.getString("lv_unique_id");
              map_desc.AddMapping(mapping);
            }
          }
          map_desc.num_luns = num_luns;
          // The counts are set from the mappings actually copied, rather than by adjusting the
          // stored values.
          map_desc.length = 16 + (12 * map_desc.num_luns);
        }
        // Appended once even when several descriptor rows were read, which leaves the last row's
        // flags.
        mapList.add(map_desc);
      }
    }
    catch (Exception e) {
      Convert.DisplayStackTrace(e);
    }
  }

  /**
   * Tries each of the four port ids in order 1A, 1B, 2A, 2B. Only ports that currently map the
   * volume add a descriptor.
   */
  public void removeLVFromAllGlobalDescriptors(String lv_unique, ArrayList mapList) {
    String port = "";
    for(int i = 0; i < 4; i++) {
      if(i == 0)
        port = "f5ff000000000000";
      if(i == 1)
        port = "f5ff000000000001";
      if(i == 2)
        port = "f5ff000000000002";
      if(i == 3)
        port = "f5ff000000000003";
      removeLVFromDescriptor(port, lv_unique, mapList);
    }
  }

  /**
   * Appends one descriptor for each mapped host that drops this volume, using
   * removeLVFromDescriptor.
   */
  public void removeLVFromAllRealHosts(String selected_lv_unique, ArrayList mapList) {
    try {
      String host_unique_id = "";
      if(lvmapQuery == null)
        PrepStmts();
      lvmapQuery.clearParameters();
      lvmapQuery.setString(1, selected_lv_unique);
      lvmapQuery.setString(2, san_wwn);
      ResultSet rs = lvmapQuery.executeQuery();
      while(rs.next()) {
        // Ids starting with "f5" are skipped, which covers the four "f5ff" port ids as well as the
        // id excluded in mappedHostsQuery, so only real hosts are rebuilt.
        host_unique_id = rs.getString("init_unique_id");
        if(!host_unique_id.startsWith("f5"))
          removeLVFromDescriptor(host_unique_id, selected_lv_unique, mapList);
      }
    }
    catch (Exception e) {
      Convert.DisplayStackTrace(e);
    }
  }

  /**
   * Completes the volume descriptor from its database row, looked up by friendly name. It sets
   * each port flag and sets status 1 when the private box is ticked. Returns null when no row
   * matches or on any error. new_ports must already be filled by didLVPropertiesChange.
   */
  public LVDescriptor populateLVDescriptor(LVDescriptor lv_desc) {
    boolean port1a = false;
    boolean port1b = false;
    boolean port2a = false;
    boolean port2b = false;
    String s_port1a = (String) new_ports.get("port1a");
    String s_port1b = (String) new_ports.get("port1b");
    String s_port2a = (String) new_ports.get("port2a");
    String s_port2b = (String) new_ports.get("port2b");
    int status = 0;
    // A port is on unless its value is "Unmapped" or "Disabled", which works for both modes.
    // Example: {1A "3", 1B "Unmapped", 2A "Disabled", 2B "Enabled"} gives true, false, false,
    // true.
    if(!s_port1a.equals("Unmapped") && !s_port1a.equals("Disabled"))
      port1a = true;
    if(!s_port1b.equals("Unmapped") && !s_port1b.equals("Disabled"))
      port1b = true;
    if(!s_port2a.equals("Unmapped") && !s_port2a.equals("Disabled"))
      port2a = true;
    if(!s_port2b.equals("Unmapped") && !s_port2b.equals("Disabled"))
      port2b = true;

    // Status 1 marks a private volume, as in isLVPrivate; an unticked box leaves 0.
    if(globalCheckBox.isSelected())
      status = 1;

    if (lvQuery == null)
      PrepStmts();
    try {

      lvQuery.clearParameters();
      lvQuery.setString(1, lv_desc.friendly_name);
      lvQuery.setString(2, san_wwn);
      ResultSet rs = lvQuery.executeQuery();

      // Moving to the last row gives the row count, and the cursor stays there, so the fields are
      // read from the last matching row.
      rs.last();
      int num_rows = rs.getRow();

      // The unique id comes from selected_lv_unique, not from the row, so the descriptor always
      // targets the volume being edited.
      if(num_rows > 0) {
        lv_desc.friendly_name = rs.getString("friendly_name");
        lv_desc.len = rs.getInt("length");
        lv_desc.lun_number = rs.getInt("lun_number");
        lv_desc.lv_device = rs.getInt("lv_device");
        lv_desc.lv_unique = selected_lv_unique;
        lv_desc.num_discon = rs.getInt("num_discon");
        lv_desc.parent_device = rs.getInt("parent_device");
        lv_desc.parent_unique = rs.getString("parent_unique");
        lv_desc.scsi_device_number = rs.getInt("scsi_device_number");
        lv_desc.size_in_sectors = rs.getLong("size_in_sectors");
        lv_desc.port_map[0] =  new Boolean(port1a);
        lv_desc.port_map[1] =  new Boolean(port1b);
        lv_desc.port_map[2] =  new Boolean(port2a);
        lv_desc.port_map[3] =  new Boolean(port2b);
        lv_desc.status = status;
      }
      else {
        lv_desc = null;
      }
    }
    catch(Exception e) {
      Convert.DisplayStackTrace(e);
      lv_desc = null;
    }
    return(lv_desc);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so the renderer setup can
   * call this inline.
   */
  static Class classForName(String className)  {
    try  {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)  {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Cell editor for the LUN column. Before each edit it rebuilds the combo's choices for the row's
   * host, leaving out LUNs that host uses for other volumes, and restores the cell's current
   * choice.
   */
  static class MyComboEditor extends DefaultCellEditor
  {
    private final ModifyLun modifyLun;

    public MyComboEditor(ModifyLun modifyLun, JComboBox combo) {
      super(combo);
      this.modifyLun = modifyLun;
    }

    /**
     * The cell value must be a JComboBox. Column 2 of the given row in the host table supplies the
     * host id, and the static selected_lv_unique decides which volume's LUN stays available.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column)
    {
      Object currentVal = ((JComboBox)value).getSelectedItem();
      String init_unique_id = (String)modifyLun.WWNlist.getValueAt(row, 2);
      // A new list is taken from LVSettings on each edit, so removals for one host never carry
      // over to another.
      Vector list = LVSettings.initializeLUNComboItems();
      // removeLuns changes and returns the list. The current value is reselected next; if it is
      // not in the new list, a non-editable combo keeps its previous selection.
      list = modifyLun.removeLuns(list, init_unique_id, selected_lv_unique);

      ((JComboBox)editorComponent).setModel(new DefaultComboBoxModel(list));
      ((JComboBox)editorComponent).setSelectedItem(currentVal);
      return(editorComponent);
    }

    /**
     * Delegates unchanged, so the committed value is the combo's selected item as
     * DefaultCellEditor reports it.
     */
    public boolean stopCellEditing()
    {
      return super.stopCellEditing();
    }
  }

}
