/*
 * Builds a Swing frame for viewing logical volumes (LVs). It fills a RAID tree from JDBC queries,
 * either as IP address > system > RAID > LV or, when AppSettings.lvd_sata_GUI is set, as a single
 * system > RAID > LV. It also fills three tabbed LV tables, filtered by what is selected in that
 * tree. Tree selection, the filter combo, the hide-unmapped check box and a five-second Swing
 * timer all lead to updateLVSelection and DisplayCurrentLVInformation. These read the tree
 * selection through getLVFromTree into the selected_* fields and then reload the table models.
 * Selecting a row in the private table goes the other way and moves the tree selection to the
 * matching LV node. The setUpdateAllFields guard serialises refreshes, the update_table and
 * called_from_lsm flags stop the two selection listeners from re-triggering each other, and
 * PrepStmts rebuilds the shared prepared statements when a closed-connection message is caught.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.LVAdvancedModeModel;
import com.telrazo.rts.raidtecmanager.table.LVBasicModeModel;
import com.telrazo.rts.raidtecmanager.table.LVFCTableModel;
import com.telrazo.rts.raidtecmanager.table.LVTableModel;
import com.telrazo.rts.raidtecmanager.table.RMDefaultSortingTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.CheckBoxRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.ComboBoxRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.raidtecmanager.tree.RaidTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * From SanfinityFrame it inherits the res and resTT resource bundles, the toolbar buttons,
 * statusBar, SplitPane and the timer field; none of these is declared in this class.
 */
public class LVView extends SanfinityFrame
{

  /**
   * The frame's content pane cast to JPanel; RemoveListeners empties it at teardown.
   */
  JPanel contentPane;

  //Panels
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel displayPanel = new JPanel();
  JPanel infoPanel = new JPanel();
  JPanel selectPanel = new JPanel();
  JPanel lvSelectPanel = new JPanel();
  JPanel lvPrivateSelectPanel = new JPanel();
  PanelHeaderLabel lvSelectLabel = new PanelHeaderLabel();
  /**
   * Header texts for the two display modes, built in jbInit; updateLVSelection puts one of them on
   * lvSelectLabel depending on whether the table or the settings panel is showing.
   */
  String selectTextString = "";
  String modifyTextString = "";

  //Hide unmapped LV
  public static  boolean hide_unmapped_lvs = false;
  /**
   * Static, so the check box state carries over to the next LVView; jbInit copies it into the
   * check box and into hide_unmapped_lvs.
   */
  static boolean previous_hide_unmapped_lvs = false;

  // Modify LV
  LVSettings lvSettings = null;

  //Tree panels & objects
  JPanel treePanel = new JPanel();          //Contains the tree
  PanelHeaderLabel treeLabel = new PanelHeaderLabel();
  JScrollPane treeScrollPane = new JScrollPane();

  //Scrollpane for LV table
  JScrollPane privatelvTableScrollPane = new JScrollPane();
  JScrollPane globalLVTableScrollPane = new JScrollPane();
  JScrollPane lvStatusTableScrollPane = new JScrollPane();

  //LV tables
  LVTableModel lvModel = new LVTableModel();
  /**
   * LVFCTableModel feeds the status tab when controller_hardware is non-zero; columns 3 and 4 of
   * that tab are collapsed to zero width.
   */
  LVFCTableModel lvFCModel = new LVFCTableModel();
  /**
   * Basic-mode model always drives the global mapping table; with non-zero hardware only its
   * column 0 keeps a width.
   */
  LVBasicModeModel lvBMModel = new LVBasicModeModel();
  /**
   * Advanced-mode model drives the private table when controller_hardware is non-zero; column 6 is
   * collapsed.
   */
  LVAdvancedModeModel lvAMModel = new LVAdvancedModeModel();
  CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
  /**
   * Aliases set in DisplayCurrentLVInformation to lvAMModel and lvFCModel, so both are cleared and
   * reloaded through the same calls.
   */
  RMDefaultSortingTableModel localModel;
  LVFCTableModel localFCModel;

  /**
   * The private table drives the tree: its selection model carries lsmListener.
   */
  JTable lvPrivateTable = new JTable();
  JTable lvStatusTable = new JTable();
  JTable lvGlobalTable = new JTable();

  //Tabbed panels
  JTabbedPane tabbedPane = new JTabbedPane();
  JPanel lvStatusPanel = new JPanel();
  JPanel lvGlobalMappingPanel = new JPanel();
  JPanel lvPrivateMappingPanel = new JPanel();

  //Filter panel
  JPanel filterPanel = new JPanel();
  JLabel filterLabel = new JLabel();
  JComboBox filterCombo = new JComboBox();
  JLabel hideUnmappedLVLabel = new JLabel();
  JCheckBox hideUnmappedLVCheckBox = new JCheckBox();
  DescInfoLabel scsiDeviceLabel = new DescInfoLabel( res.getString( "SCSI_Device_Number" ) );

  //Status bar
  JLabel statusLabel = new JLabel();
  JLabel status = new JLabel();

  Vector sizeVector = new Vector();

  /**
   * Shared root of the IP-based tree; DisplayTree appends IP nodes to it, and getLVFromTree treats
   * a root selection as a selection of its first child.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode( res.getString( "Available_Systems" ) );
  /**
   * Placeholder root that DisplayTree uses when the IP query returns no rows.
   */
  DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode( res.getString( "None" ) );
  /**
   * Hold the most recently created node of each level while DisplayTree nests RAIDs under systems
   * and LVs under RAIDs.
   */
  DefaultMutableTreeNode system = null;
  DefaultMutableTreeNode raid = null;
  DefaultMutableTreeNode ip = null;
  DefaultMutableTreeNode lv = null;
  RaidTree raidTree = null;
  /**
   * Refreshed from AppSettings.con in getLVFromTree and jbInit; PrepStmts compares it with
   * AppSettings.con to decide whether a retry on a new connection is worth making.
   */
  Connection con = AppSettings.con;
  ResultSet results;
  /**
   * Replaced in jbInit by AppSettings.GetSystemType; 0 selects the lvModel layout and any other
   * value the FC and advanced-mode layout.
   */
  int controller_hardware = 15;

  //Prepared Statements
  PreparedStatement lvInfoQuery = null;
  PreparedStatement lvQuery = null;
  PreparedStatement systemQuery = null;
  PreparedStatement raidTreeQuery = null;
  PreparedStatement friendlyNameQuery = null;
  PreparedStatement conQuery = null;
  PreparedStatement sanQuery = null;
  PreparedStatement ipAddQuery = null;
  PreparedStatement raidQuery = null;
  PreparedStatement sesSpecQuery = null;
  PreparedStatement lvUniqueQuery = null;
  PreparedStatement raidUniqueQuery = null;
  PreparedStatement lvSizeQuery = null;
  PreparedStatement lunNumQuery = null;
  PreparedStatement raidNameQuery = null;

  /**
   * Filled by getLVFromTree from the tree selection; DisplayCurrentLVInformation reads them to
   * filter the models and to find the row to select.
   */
  String selected_raid_unique = new String("");
  String selected_lv_unique = new String("");
  String selected_ip_address = new String("");
  String selected_lv_name = new String("");

  //Button and field listeners
  ActionListener helpListener = null;

  //Tree Listener
  TreeSelectionListener raidTreeSelectionListener = null;

  //Timer Listener
  ActionListener timerListener = null;

  //LSM Listener
  ListSelectionListener lsmListener = null;
  /**
   * Selection model of lvPrivateTable, kept so RemoveListeners can detach lsmListener from it.
   */
  ListSelectionModel lsm = null;

  //Filter dropdown
  ActionListener filterListener = new ActionListener()
  {
    // Any filter change reloads the tables in table mode without touching the edit fields.
    public void actionPerformed( ActionEvent e )
    {
      DisplayCurrentLVInformation( true, false );
    }
  };

//Hide Unmapped LV Check Box Listener
  ActionListener hideUnmappedLVListener = new ActionListener()
  {
    public void actionPerformed( ActionEvent e )
    {
    	// Writes the shared static flag and its remembered copy together, so a later frame opens
    	// with the same setting, then reloads the tables.
    	if( hideUnmappedLVCheckBox.isSelected() )
    	{
    		hide_unmapped_lvs = true;
    		previous_hide_unmapped_lvs = true;
    		}
    	else
    	{
    		hide_unmapped_lvs = false;
    		previous_hide_unmapped_lvs = false;
    		}
      DisplayCurrentLVInformation( true, false );
     }
  };

  /**
   * Guard flag, read and written only through the synchronized setUpdateAllFields; volatile
   * because the timer, tree listener and public callers all test it.
   */
  volatile boolean update_all_fields = false;
  /**
   * NO_ERROR is -1, so it cannot be confused with a positive error code such as
   * RAID_TREE_UPDATE_ERROR.
   */
  static final int NO_ERROR = -1;
  static final int RAID_TREE_UPDATE_ERROR = 1;
  int last_message_shown = NO_ERROR;

  /**
   * True while the timer refreshes or rebuilds the tree; getLVFromTree returns null during that
   * time instead of reading a half-updated tree.
   */
  boolean updating_tree = false;
  /**
   * Set by updateLVSelection around a table reload, so selections that code makes in the private
   * table are ignored by lsmListener.
   */
  volatile boolean update_table = false;
  /**
   * True while lsmListener moves the tree selection; updateLVSelection then returns at once, so
   * the tree change does not reload the tables and clear the row being handled.
   */
  boolean called_from_lsm = false;

  /////Constants for filter dropdown/////
  public String display_all = "Display All";
  public String selected_raid = "Selected Raid";
  public String selected_logical_volume = "Selected Logical Volume";

  /**
   * Lazily filled Class caches; the ternaries in jbInit assign each one on first use and reuse it
   * for the other tables.
   */
  static Class comboBoxClass;
  static Class integerClass;
  static Class stringClass;
  static Class booleanClass;

  /**
   * Clamps a copy of the stored frame size to the screen and centres the frame. For example, a
   * 1280x1024 screen and a 1024x768 frame give a location of (128, 128).
   */
  public LVView()
  {
    //Set this frame's size and position to match the maximum usable size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();	//Gets the size of the screen
    Dimension newFrameSize = new Dimension(MainApp.frameSize);
    if ( newFrameSize.height > screenSize.height )
    {
      newFrameSize.height = screenSize.height;
    }
    if ( newFrameSize.width > screenSize.width )
    {
      newFrameSize.width = screenSize.width;
    }

    Point location = new Point( ( screenSize.width - newFrameSize.width ) / 2, ( screenSize.height - newFrameSize.height ) / 2 );	//Used to centre the frame

    jbInit( newFrameSize, location );
  }

  /**
   * Uses the given size and location as they are, without clamping them to the screen.
   */
  public LVView( Dimension frameSize, Point location )
  {
    jbInit( frameSize, location );
  }

  /**
   * Builds the whole frame. DisplayTree runs before the explicit PrepStmts call; it prepares
   * statements itself while ipAddQuery is still null, and the later call closes and recreates
   * them. The tree listener has to exist before DisplayTree, because DisplayTree attaches it to
   * the new tree.
   */
  void jbInit( Dimension frameSize, Point location )
  {
    this.setIconImage( MainApp.sanfinityIcon.getImage() );

    //Create panels and tables etc.
    contentPane = ( JPanel ) this.getContentPane();
    this.setTitle( AppSettings.product_GUI_Title );

    // The system type of the selected system decides which table models and hidden columns are
    // used below.
    controller_hardware = AppSettings.GetSystemType( MainApp.getSelectedSystem() );

    SetSizeAndPosition( frameSize, location );

    //Create tree listener
    raidTreeSelectionListener = new TreeSelectionListener()
    {
      // Polls every 50 ms until setUpdateAllFields grants the guard, then refreshes the panel
      // currently showing and releases the guard, so a tree change is never dropped while the
      // timer or another caller holds it.
      public void valueChanged( TreeSelectionEvent e )
      {
        while ( !setUpdateAllFields( true ) )
        {
          try
          {
            Thread.sleep( 50 );
          }
          catch ( InterruptedException e1 )
          {
          }
        }
        // Passing selectPanel.isVisible() keeps the current mode: table view stays table view and
        // the settings view stays the settings view.
        updateLVSelection( selectPanel.isVisible(), true );
        setUpdateAllFields( false );
      }
    };

    boolean errorFlag = false;
    filterCombo.setBackground( Color.white );
    filterCombo.setFont( AppLookAndFeel.NormalFont );
    filterCombo.setOpaque( false );
    filterCombo.setModel( new DefaultComboBoxModel( initialiseFilterCombo() ) );
    filterCombo.addActionListener( filterListener );
    /*
     * Create the RaidTree from the database.
     */
    try
    {
      DisplayTree();
    }

    catch ( Exception e )
    {
      //Check if the prepared statements closed
      String msg = e.getMessage();
      // A closed connection is recognised only by this exact exception message; the statements are
      // then recreated before the error dialog is shown.
      if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
      {
        PrepStmts();
      }
      Convert.DisplayStackTrace( e );
      errorFlag = true;
    }
    if ( errorFlag )
    {
      JOptionPane.showMessageDialog( this, res.getString( "Error_retrieving" ), res.getString( "LV_View" ), JOptionPane.ERROR_MESSAGE );
    }

    //Add actionlistener to help button
    helpListener = new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        MainApp.LaunchPDF();
      }
    };
    helpButton.addActionListener( helpListener );

    //Create prepared statements
    PrepStmts();

    infoPanel.setLayout( new GridBagLayout() );
    selectPanel.setLayout( new GridBagLayout() );
    lvSelectPanel.setLayout( new GridBagLayout() );
    lvPrivateSelectPanel.setLayout( new GridBagLayout() );

    displayPanel.setLayout( new GridBagLayout() );
    displayPanel.setBorder( new SubtleSquareBorder( true ) );
    displayPanel.setBackground( AppLookAndFeel.rtPanelCol );
    infoPanel.setBackground( AppLookAndFeel.rtPanelCol );
    selectPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvSelectPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvSelectPanel.setBorder( BorderFactory.createEmptyBorder() );
    lvPrivateSelectPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvPrivateSelectPanel.setBorder( BorderFactory.createEmptyBorder() );

    // For hardware type 0 the status table keeps its default model, and no columns are hidden in
    // the other two tables.
    if ( controller_hardware == 0 )
    {
      lvPrivateTable.setModel( lvModel );
      lvGlobalTable.setModel( lvBMModel );
    }
    else
    {
      lvStatusTable.setModel( lvFCModel );
      // Hides the columns named columnNames[4] and columnNames[3] by forcing zero minimum and
      // maximum width in both the table and header column models; the data stays in the model for
      // lookups.
      lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4])).setMaxWidth(0);
      lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4])).setMinWidth(0);
      lvStatusTable.getTableHeader().getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4] ) ).setMaxWidth( 0 );
      lvStatusTable.getTableHeader().getColumnModel().getColumn( lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4] ) ).setMinWidth( 0 );
      lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3])).setMaxWidth(0);
      lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3])).setMinWidth(0);
      lvStatusTable.getTableHeader().getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3] ) ).setMaxWidth( 0 );
      lvStatusTable.getTableHeader().getColumnModel().getColumn( lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3] ) ).setMinWidth( 0 );

      lvPrivateTable.setModel( lvAMModel );
      // Column 6 of the advanced-mode model is hidden the same way.
      lvPrivateTable.getColumnModel().getColumn(6).setMaxWidth(0);
      lvPrivateTable.getColumnModel().getColumn(6).setMinWidth(0);
      lvPrivateTable.getTableHeader().getColumnModel().getColumn(6).setMaxWidth(0);
      lvPrivateTable.getTableHeader().getColumnModel().getColumn(6).setMinWidth(0);

      lvGlobalTable.setModel( lvBMModel );
      // Columns 1 to 5 of the basic-mode model are collapsed, leaving column 0 as the only visible
      // column of the global table.
      lvGlobalTable.getColumnModel().getColumn(2).setMaxWidth(0);
      lvGlobalTable.getColumnModel().getColumn(2).setMinWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(2).setMaxWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(2).setMinWidth(0);
      lvGlobalTable.getColumnModel().getColumn(3).setMaxWidth(0);
      lvGlobalTable.getColumnModel().getColumn(3).setMinWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(3).setMinWidth(0);
      lvGlobalTable.getColumnModel().getColumn(4).setMaxWidth(0);
      lvGlobalTable.getColumnModel().getColumn(4).setMinWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(4).setMaxWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(4).setMinWidth(0);
      lvGlobalTable.getColumnModel().getColumn(5).setMaxWidth(0);
      lvGlobalTable.getColumnModel().getColumn(5).setMinWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(5).setMaxWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(5).setMinWidth(0);
      lvGlobalTable.getColumnModel().getColumn(1).setMaxWidth(0);
      lvGlobalTable.getColumnModel().getColumn(1).setMinWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(1).setMaxWidth(0);
      lvGlobalTable.getTableHeader().getColumnModel().getColumn(1).setMinWidth(0);
    }

    privatelvTableScrollPane.getViewport().setBackground( AppLookAndFeel.rtPanelCol );
    privatelvTableScrollPane.setBorder( BorderFactory.createEmptyBorder() );
    globalLVTableScrollPane.getViewport().setBackground( AppLookAndFeel.rtPanelCol );
    globalLVTableScrollPane.setBorder( BorderFactory.createEmptyBorder() );

    lvPrivateTable.getTableHeader().setDefaultRenderer( new SortButtonRenderer() );
    ( ( SortButtonRenderer ) lvPrivateTable.getTableHeader().getDefaultRenderer() ).setSelectedColumn( 0 );
    // The mouse listener on the header is shared through MainApp; RemoveListeners detaches it
    // again from the private and global tables.
    lvPrivateTable.getTableHeader().addMouseListener( MainApp.tableHeaderListener );
    lvPrivateTable.setBackground( AppLookAndFeel.rtPanelCol );
    lvPrivateTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    lvPrivateTable.setColumnSelectionAllowed( false );
    lvPrivateTable.setFont( AppLookAndFeel.NormalFont );
    lvPrivateTable.setSelectionBackground( AppLookAndFeel.rtHeaderBg.brighter() );
    lvPrivateTable.setSelectionForeground( Color.white );
    lvPrivateTable.getTableHeader().setBackground( AppLookAndFeel.rtHeaderBg );

    lvGlobalTable.getTableHeader().setDefaultRenderer( new SortButtonRenderer() );
    ( ( SortButtonRenderer ) lvGlobalTable.getTableHeader().getDefaultRenderer() ).setSelectedColumn( 0 );
    lvGlobalTable.getTableHeader().addMouseListener( MainApp.tableHeaderListener );
    lvGlobalTable.setBackground( AppLookAndFeel.rtPanelCol );
    lvGlobalTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    lvGlobalTable.setColumnSelectionAllowed( false );
    lvGlobalTable.setFont( AppLookAndFeel.NormalFont );
    lvGlobalTable.setSelectionBackground( AppLookAndFeel.rtHeaderBg.brighter() );
    lvGlobalTable.setSelectionForeground( Color.white );
    lvGlobalTable.getTableHeader().setBackground( AppLookAndFeel.rtHeaderBg );

    lvStatusTable.getTableHeader().setDefaultRenderer( new SortButtonRenderer() );
    ( ( SortButtonRenderer ) lvStatusTable.getTableHeader().getDefaultRenderer() ).setSelectedColumn( 0 );
    lvStatusTable.getTableHeader().addMouseListener( MainApp.tableHeaderListener );
    lvStatusTable.setBackground( AppLookAndFeel.rtPanelCol );
    lvStatusTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    lvStatusTable.setColumnSelectionAllowed( false );
    lvStatusTable.setFont( AppLookAndFeel.NormalFont );
    lvStatusTable.setSelectionBackground( AppLookAndFeel.rtHeaderBg.brighter() );
    lvStatusTable.setSelectionForeground( Color.white );
    lvStatusTable.getTableHeader().setBackground( AppLookAndFeel.rtHeaderBg );

    lsm = lvPrivateTable.getSelectionModel();

    //Private LV Table Selection Model Listener
    lsmListener = new ListSelectionListener()
    {
      // Maps the selected private-table row back to its node in the RAID tree, so the tree and
      // table show the same LV.
      public void valueChanged( ListSelectionEvent e )
      {
        try
        {
          // Ignores selections made by updateLVSelection while it reloads the table, which would
          // otherwise move the tree back during a refresh.
          if ( update_table )
          {
            return;
          }
          // While this is true, the tree selection events fired below reach updateLVSelection and
          // return without reloading the tables.
          called_from_lsm = true;
          String san_wwn = "";
          String raid_unique_tree = "";
          String raid_unique_table = "";
          String lv_unique_tree = "";
          String lv_unique_table = "";

          Vector expandedRows = new Vector();
          boolean found = false;
          int rowIndex = lvPrivateTable.getSelectedRow();  //Selected row in LV Table

          // With no selected row it falls back to row 0 when rows exist; with an empty table there
          // is nothing to map.
          if ( rowIndex < 0 )
          {
            //Cannot set the selection to 0 if the table has no data
            if ( lvPrivateTable.getRowCount() > 0 )
            {
              rowIndex = 0;
            }
            else
            {
              called_from_lsm = false;
              return;
            }

          }
          else
          {
            // An index at or past the row count happens when DisplayCurrentLVInformation found no
            // row named selected_lv_name and selected index getRowCount(); row 0 is used instead.
            if ( rowIndex >= lvPrivateTable.getRowCount() )
            {
              if ( lvPrivateTable.getRowCount() == 0 )
              {
                called_from_lsm = false;
                return;
              }
              else
              {
                rowIndex = 0;
              }

            }
          }

          int i = 0;
          //Determine on which column the information is displayed
          int nameColumn = 0;
          int raidColumn = 0;
          TableModel tempModel = lvPrivateTable.getModel();
          // For the basic and advanced models the name is column 0 and raidColumn stays 0; for any
          // other model the headers are scanned, and nameColumn stays 0 when no header matches.
          if ( tempModel instanceof LVBasicModeModel ) {
            nameColumn = 0;
          } else if ( ! ( tempModel instanceof LVAdvancedModeModel ) ) {
            for ( ; i != lvPrivateTable.getColumnCount(); i++ )
            {
              if ( lvPrivateTable.getColumnName( i ) == res.getString( "Name" ) )
              {
                nameColumn = i;
                break;
              }
            }
            // This loop has no break, so raidColumn ends on the last header that matches.
            for ( i = 0; i != lvPrivateTable.getColumnCount(); i++ )
            {
              if ( lvPrivateTable.getColumnName( i ) == res.getString( "RAID" ) )
              {
                raidColumn = i;
              }
            }
          } else {
            nameColumn = 0;
          }

          String selectedName = "";
          // With hardware type 0 the name comes from lvModel; otherwise it comes from whatever
          // model the private table currently uses.
          if ( controller_hardware == 0 )
          {
            selectedName = ( String ) lvModel.getValueAt( rowIndex, nameColumn );   //Cast the value to a string
          }
          else
          {
            selectedName = ( String ) tempModel.getValueAt( rowIndex, nameColumn );   //Cast the value to a string
          }

          //Get path to root of tree
          TreePath tp = new TreePath( root );

          // Selecting the root makes getRowForPath(tp) return 0, so the first getNextMatch below
          // starts from row 1.
          raidTree.setSelectionPath( tp );     //This must be done to ensure that the tree can expand properly
          int tree_row_number = 0;
          //Expand all the tree components
          for ( ; tree_row_number < raidTree.getRowCount(); tree_row_number++ )
          {
            if ( raidTree.isExpanded( tree_row_number ) )
            {
              expandedRows.add( new Integer( tree_row_number ) );
            }
            raidTree.expandRow( tree_row_number );
          }

          String raid_name = "";
          String lv_name = "";

          //Checks if exists Duplicate LV names

//Loop through each component
          while ( ( ( raidTree.getRowForPath( tp ) < raidTree.getRowCount() ) && ( !found ) ) )
          {
            int previous_row = raidTree.getRowForPath( tp );
            TreePath next_tp = raidTree.getNextMatch( selectedName, previous_row + 1, Position.Bias.Forward );
            // getNextMatch wraps to the top, so a match at or above the previous row ends the search
            // with no LV found, and the root is selected.
            if ( raidTree.getRowForPath( next_tp ) <= previous_row )
            {
              tp = new TreePath( root );
              break;
            }
            tp = next_tp;
            raidTree.expandRow( raidTree.getRowForPath( tp ) );

            // The matched node is taken to be an LV whose parent is its RAID; both TreeObject ids
            // are kept for the comparisons below.
            DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) tp.getLastPathComponent();
            TreeObject to = ( TreeObject ) node.getUserObject();
            lv_unique_tree = to.unique_id;
            node = ( DefaultMutableTreeNode ) node.getParent();

            to = ( TreeObject ) node.getUserObject();
            raid_unique_tree = to.unique_id;

            raid_name = "";
            lv_name = "";
            // The RAID name comes from the table for lvModel and the FC model, and from
            // raidNameQuery (by system WWN and LV name) for the other models.
            if ( controller_hardware == 0 )
            {
              san_wwn = lvModel.getSanWWN();
              raid_name = ( String ) lvModel.getValueAt( rowIndex, raidColumn );
              lv_name = ( String ) lvModel.getValueAt( rowIndex, nameColumn );
            }
            else
            {
              san_wwn = ( ( RMDefaultSortingTableModel ) tempModel ).getSanWWN();
              lv_name = ( String ) tempModel.getValueAt( rowIndex, nameColumn );

              if ( tempModel instanceof LVFCTableModel )
              {
                raid_name = ( String ) lvFCModel.getValueAt( rowIndex, raidColumn );
              }
              else
              { //Do a query

                try
                {
                  if ( raidNameQuery == null )
                  {
                    PrepStmts();
                  }
                  //set corresponding data
                  raidNameQuery.setString( 1, san_wwn );
                  raidNameQuery.setString( 2, lv_name );

                  ResultSet rs = raidNameQuery.executeQuery();
                  // Only the first row returned is used, so with several LVs of the same name on
                  // one system the first RAID name wins.
                  rs.first();
                  raid_name = rs.getString( "friendly_name" );
                  rs.close();
                }
                catch ( Exception sqlException )
                {
                  Convert.DisplayStackTrace( sqlException );
                }
              }
            }

            try
            {
              if ( raidUniqueQuery == null ) //Check if statement closed
              {
                PrepStmts();
              }
              raidUniqueQuery.setString( 1, san_wwn );
              raidUniqueQuery.setString( 2, raid_name );

              // Turns the RAID friendly name into its raid_unique; the match is accepted only when
              // this equals the tree node's parent id and the lv_unique found within that RAID
              // equals the node's own id.
              ResultSet rsRaidUnique = raidUniqueQuery.executeQuery();
              rsRaidUnique.first();
              raid_unique_table = rsRaidUnique.getString( "raid_unique" );

              if ( raid_unique_tree.equals( raid_unique_table ) )
              {
                if ( lvUniqueQuery == null ) //Check if statement closed
                {
                  PrepStmts();
                }
                lvUniqueQuery.setString( 1, san_wwn );
                lvUniqueQuery.setString( 2, raid_unique_table );
                lvUniqueQuery.setString( 3, lv_name );

                ResultSet rsLvUnique = lvUniqueQuery.executeQuery();
                rsLvUnique.first();
                lv_unique_table = rsLvUnique.getString( "lv_unique" );

                if ( lv_unique_table.equals( lv_unique_tree ) )
                {
                  found = true;
                }
                else
                {
                  found = false;
                }
              }
              else
              {
                found = false;
              }
            }
            catch ( Exception sqlException )
            {
              //Check if the prepared statements closed
              String msg = sqlException.getMessage();
              // As elsewhere, the statements are rebuilt only when this exact closed-connection
              // message is seen; the search then carries on with the next match.
              if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
              {
                PrepStmts();
              }
              Convert.DisplayStackTrace( sqlException );
            }

          }

          //Collapse all the rows
          for ( tree_row_number = 0; tree_row_number < raidTree.getRowCount(); tree_row_number++ )
          {
            if ( !expandedRows.contains( new Integer( tree_row_number ) ) )
            {
              raidTree.collapseRow( tree_row_number );
            }
          }

          // Opens and selects the found LV, or the root when there is no match; the resulting tree
          // event still sees called_from_lsm set, so updateLVSelection returns at once.
          raidTree.expandPath( tp );
          raidTree.setSelectionPath( tp );

          called_from_lsm = false;
          if ( e.getValueIsAdjusting() )
          {
            return;
          }
        }
        catch ( Exception ex )
        {
          called_from_lsm = false;
          Convert.DisplayStackTrace( ex );
        }
        // Reset on every exit so later tree events can reload the tables again.
        called_from_lsm = false;
      }
    };

    lsm.addListSelectionListener( lsmListener );

    treePanel.setBackground( AppLookAndFeel.rtPanelCol );
    treePanel.setBorder( BorderFactory.createEmptyBorder() );
    treePanel.setLayout( new GridBagLayout() );

    treeLabel.setBackground( AppLookAndFeel.rtLabelBg );
    treeLabel.setFont( AppLookAndFeel.boldLabelFont );
    treeLabel.setForeground( AppLookAndFeel.rtLabelFg );
    treeLabel.setBorder( BorderFactory.createEmptyBorder() );
    treeLabel.setOpaque( true );
    treeLabel.setText( res.getString( "RAID_Tree" ) );

    treeScrollPane.setBackground( Color.white );
    treeScrollPane.setOpaque( true );
    treeScrollPane.getViewport().setBackground( Color.white );
    treeScrollPane.setBorder( BorderFactory.createEmptyBorder() );

    // Builds texts of the form LOGICAL_VOLUME > View - LV_Select, and the same with LV_Information
    // for the settings mode.
    selectTextString = res.getString( "LOGICAL_VOLUME" ) + " > " + res.getString( "View" ) + " - " + res.getString( "LV_Select" );
    modifyTextString = res.getString( "LOGICAL_VOLUME" ) + " > " + res.getString( "View" ) + " - " + res.getString( "LV_Information" );
    lvSelectLabel.setBackground( AppLookAndFeel.rtLabelBg );
    lvSelectLabel.setFont( AppLookAndFeel.boldLabelFont );
    lvSelectLabel.setForeground( AppLookAndFeel.rtLabelFg );
    lvSelectLabel.setBorder( BorderFactory.createEmptyBorder() );
    lvSelectLabel.setOpaque( true );
    lvSelectLabel.setText( selectTextString );

    filterPanel.setBackground( AppLookAndFeel.rtPanelCol );
    filterPanel.setLayout( new GridBagLayout() );
    filterLabel.setBackground( AppLookAndFeel.rtPanelCol );
    filterLabel.setFont( AppLookAndFeel.boldNormalFont );
    filterLabel.setText( res.getString( "Filter_by_selected" ) );
    hideUnmappedLVLabel.setBackground( AppLookAndFeel.rtPanelCol );
    hideUnmappedLVLabel.setFont( AppLookAndFeel.boldNormalFont );
    hideUnmappedLVLabel.setText( res.getString( "hide_unmapped_volumes" ) );
    hideUnmappedLVCheckBox.setBackground( AppLookAndFeel.rtPanelCol );
    // Restores the remembered check box state from the previous frame before the listener is
    // attached, so no reload fires here.
    hideUnmappedLVCheckBox.setSelected( previous_hide_unmapped_lvs);
    hide_unmapped_lvs = previous_hide_unmapped_lvs;
    hideUnmappedLVCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
    hideUnmappedLVCheckBox.addActionListener( hideUnmappedLVListener );

    //  Add the lvTable to the Scroll Pane
    privatelvTableScrollPane.getViewport().add( lvPrivateTable, null );
    globalLVTableScrollPane.getViewport().add( lvGlobalTable, null );

    // The first assignment fills the static cache, and the lines for the other tables reuse it.
    // The status table gets no Boolean renderer.
    lvPrivateTable.setDefaultRenderer( stringClass == null ? stringClass = classForName( "java.lang.String" ) : stringClass, MainApp.tablestringcellrenderer );
    lvPrivateTable.setDefaultRenderer( integerClass == null ? integerClass = classForName( "java.lang.Integer" ) : integerClass, MainApp.tableintegercellrenderer );
    lvPrivateTable.setDefaultRenderer( comboBoxClass == null ? comboBoxClass = classForName( "javax.swing.JComboBox" ) : comboBoxClass, new ComboBoxRenderer() );
    lvPrivateTable.setDefaultRenderer( booleanClass == null ? booleanClass = classForName( "java.lang.Boolean" ) : booleanClass, checkBoxRenderer );
    lvPrivateTable.setFont( AppLookAndFeel.NormalFont );

    lvGlobalTable.setDefaultRenderer( stringClass == null ? stringClass = classForName( "java.lang.String" ) : stringClass, MainApp.tablestringcellrenderer );
    lvGlobalTable.setDefaultRenderer( integerClass == null ? integerClass = classForName( "java.lang.Integer" ) : integerClass, MainApp.tableintegercellrenderer );
    lvGlobalTable.setDefaultRenderer( comboBoxClass == null ? comboBoxClass = classForName( "javax.swing.JComboBox" ) : comboBoxClass, new ComboBoxRenderer() );
    lvGlobalTable.setDefaultRenderer( booleanClass == null ? booleanClass = classForName( "java.lang.Boolean" ) : booleanClass, checkBoxRenderer );
    lvGlobalTable.setFont( AppLookAndFeel.NormalFont );

    lvStatusTable.setDefaultRenderer( stringClass == null ? stringClass = classForName( "java.lang.String" ) : stringClass, MainApp.tablestringcellrenderer );
    lvStatusTable.setDefaultRenderer( integerClass == null ? integerClass = classForName( "java.lang.Integer" ) : integerClass, MainApp.tableintegercellrenderer );
    lvStatusTable.setDefaultRenderer( comboBoxClass == null ? comboBoxClass = classForName( "javax.swing.JComboBox" ) : comboBoxClass, new ComboBoxRenderer() );
    lvStatusTable.setFont( AppLookAndFeel.NormalFont );

    tabbedPane.setBackground( AppLookAndFeel.rtPanelCol );
    tabbedPane.setBorder( BorderFactory.createEmptyBorder() );
    lvStatusPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvStatusPanel.setLayout( new GridBagLayout() );
    lvGlobalMappingPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvGlobalMappingPanel.setLayout( new GridBagLayout() );
    lvPrivateMappingPanel.setBackground( AppLookAndFeel.rtPanelCol );
    lvPrivateMappingPanel.setLayout( new GridBagLayout() );
    // Tab order is status, global mapping, private mapping; each tab panel uses its own
    // GridBagLayout.
    tabbedPane.add( res.getString( "LV_status_header" ), lvStatusPanel );
    tabbedPane.add( res.getString( "LV_global_mapping_header" ), lvGlobalMappingPanel );
    tabbedPane.add( res.getString( "LV_private_mapping_header" ), lvPrivateMappingPanel );
    lvStatusTableScrollPane.getViewport().add( lvStatusTable, null );
    lvStatusTableScrollPane.getViewport().setBackground( AppLookAndFeel.rtPanelCol );
    lvStatusTableScrollPane.setBackground( AppLookAndFeel.rtPanelCol );
    lvStatusTableScrollPane.setBorder( BorderFactory.createEmptyBorder() );

    // The display panel takes grid row 2 and the status bar row 3; only the display panel grows
    // vertically.
    contentPane.add( displayPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 0, 10, 10, 10 ), 0, 0 ) );

    //Add Status Bar
    contentPane.add( statusBar, new GridBagConstraints( 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // lvSettings and selectPanel share cell (0,0) of infoPanel and are shown one at a time by
    // updateLVSelection.
    lvSettings = new LVSettings( false );
    infoPanel.add( lvSettings, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 4, 4 ), 0, 0 ) );
    infoPanel.add( selectPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 4, 4 ), 0, 0 ) );

    // Clears any split pane already on the frame before building a new one, with the tree on the
    // left and the info panel on the right at the saved divider location.
    if ( SplitPane != null )
    {
      SplitPane.removeAll();
      SplitPane = null;
    }
    SplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, treePanel, infoPanel );
    SplitPane.setDividerLocation( AppSettings.split_Location );
    displayPanel.add( lvSelectLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 0, 4 ), 0, 3 ) );
    displayPanel.add( SplitPane, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 3, 2, 2 ), 0, 0 ) );
    // The negative internal padding of -183 lowers the tree scroll pane's requested height, so the
    // split pane decides its size.
    treePanel.add( treeScrollPane, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, -183 ) );

    // The frame opens in table mode, with the settings panel hidden.
    lvSettings.setVisible( false );
    selectPanel.add( filterPanel, new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    selectPanel.add( tabbedPane, new GridBagConstraints( 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    lvGlobalMappingPanel.add( lvSelectPanel, new GridBagConstraints( 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 4, 0, 0, 0 ), 0, 0 ) );
    lvPrivateMappingPanel.add( lvPrivateSelectPanel, new GridBagConstraints( 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 4, 0, 0, 0 ), 0, 0 ) );
    lvStatusPanel.add( lvStatusTableScrollPane, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 4, 4, 0, 4 ), 0, 0 ) );
    filterPanel.add( filterLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 2, 2, 2 ), 0, 0 ) );
    filterPanel.add( filterCombo, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 2, 2, 2 ), 0, 0 ) );
    filterPanel.add( hideUnmappedLVLabel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 2, 2, 2 ), 0, 0 ) );
    filterPanel.add( hideUnmappedLVCheckBox, new GridBagConstraints( 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 2, 2, 2 ), 0, 0 ) );

    lvSelectPanel.add( globalLVTableScrollPane, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 4, 4, 4 ), 0, 0 ) );
    lvPrivateSelectPanel.add( privatelvTableScrollPane, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 4, 4, 4 ), 0, 0 ) );

    // Takes the current shared connection again after the statements have been prepared.
    con = AppSettings.con;

    //Set Listener for timer
    timerListener = new ActionListener()
    {
      // Every tick either refreshes the existing tree in place (UpdateTreeNoSystem for the
      // single-system layout, UpdateTreeVisibleIP otherwise) or builds it if it is still null.
      // getLVFromTree returns null while updating_tree is true.
      public void actionPerformed( ActionEvent evt )
      {
        updating_tree = true;
        if ( raidTree != null )
        {
          if ( AppSettings.lvd_sata_GUI )
          {
            raidTree.UpdateTreeNoSystem();
          }
          else
          {
            raidTree.UpdateTreeVisibleIP();
          }
        }

        else
        { //Null raid tree so display it
          DisplayTree();
        }

        updating_tree = false;
        // Unlike the tree listener, the timer tries for the guard only once; if another update
        // holds it, this tick skips the table refresh.
        if ( setUpdateAllFields( true ) ) //We can only update if we are allowed to
        {
          updateLVSelection( selectPanel.isVisible(), false );
          setUpdateAllFields( false );
        }
      }
    };

    ///// Initialise the timer /////
    timer = new Timer( 5000, timerListener );
    timer.start();

    setCursor( AppLookAndFeel.normalCursor );

    SetToolTips();
    // Loads the tables once before the frame is shown, using the tree selection made in
    // DisplayTree.
    DisplayCurrentLVInformation( true, false );
    setVisible( true );
  }

  /**
   * With tableDisplay false it only refreshes lvSettings, and returns early when getLVFromTree
   * gives null. With tableDisplay true it clears and reloads the models for the current filter,
   * then selects the row named selected_lv_name. The selected_* fields keep their earlier values
   * when getLVFromTree returns null.
   */
  void DisplayCurrentLVInformation( boolean tableDisplay, boolean update_edit_fields )
  {
    try
    {
      ArrayList currentLVList = getLVFromTree();

      if ( !tableDisplay )
      { //Modify LV
        if ( currentLVList == null )
        { //LV cannot be modified
          return;
        }
        lvSettings.displayLVSettings( update_edit_fields );
      }

      else
      { //Select LV
        String san_wwn = MainApp.getSelectedSystem();
        // The combo is built with three items, so the selection is one of the filter constants
        // that are compared below.
        String filter_selection = ( String ) filterCombo.getSelectedItem();
        if ( controller_hardware == 0 )
        {
          // Clears lvModel before reloading, so rows from an earlier filter do not remain.
          lvModel.removeall();
          lvModel.setSanWWN( san_wwn );
          lvBMModel.setSanWWN( san_wwn );
          if ( filter_selection.equals( display_all ) )
          {
            lvModel.readLVData();
            lvBMModel.readLVData();
          }
          else if ( filter_selection.equals( selected_raid ) )
          {
            lvModel.readLVData( selected_raid_unique );
            lvBMModel.readLVData( selected_raid_unique );
          }
          else if ( filter_selection.equals( selected_logical_volume ) )
          {
            lvBMModel.readMappedLVDataByLV( selected_lv_unique );
          }
          int rowIndex = 0;
          int nameColumn = 0;
          while ( nameColumn != lvPrivateTable.getColumnCount() )
          {
            // Leaves nameColumn on the first header that matches the Name resource string.
            if ( lvPrivateTable.getColumnName( nameColumn ) == res.getString( "Name" ) )
            {
              break;
            }
            nameColumn++;
          }

          // With an empty table it returns before touching the selection, so lsmListener does not
          // run.
          if ( lvPrivateTable.getRowCount() == 0 )
          {
            return;
          }

          // Finds the row showing the selected LV. If none matches, rowIndex ends equal to the row
          // count, and lsmListener later treats that index as row 0.
          while ( rowIndex < lvPrivateTable.getRowCount() )
          {
            if ( ( ( String ) lvModel.getValueAt( rowIndex, nameColumn ) ).equals( selected_lv_name ) )
            {
              break;
            }
            rowIndex++;
          }

          // Clearing first ensures a selection event fires even when the same row was already
          // selected.
          lvPrivateTable.getSelectionModel().clearSelection();
          lvPrivateTable.getSelectionModel().setSelectionInterval( rowIndex, rowIndex );

        }
        else
        {
          // Both aliases are cleared, given the same system WWN and loaded with the same filter as
          // the global model.
          localFCModel = lvFCModel;
          localModel = lvAMModel;

          localModel.removeall();
          localFCModel.removeall();

          localModel.setSanWWN( san_wwn );
          localFCModel.setSanWWN( san_wwn );
          lvBMModel.setSanWWN( san_wwn );
          if ( filter_selection.equals( display_all ) )
          {
            localModel.readLVData();
            localFCModel.readLVData();
            lvBMModel.readLVData();
          }
          else if ( filter_selection.equals( selected_raid ) )
          {
            localModel.readLVData( selected_raid_unique );
            localFCModel.readLVData( selected_raid_unique );
            lvBMModel.readLVData( selected_raid_unique );
          }
          else if ( filter_selection.equals( selected_logical_volume ) )
          {
            localModel.readMappedLVDataByLV( selected_lv_unique );
            localFCModel.readMappedLVDataByLV( selected_lv_unique );
            lvBMModel.readMappedLVDataByLV( selected_lv_unique );
          }

          // Reapplies the model and the zero widths of columns 3 and 4 after the reload, as jbInit
          // does.
          lvStatusTable.setModel( lvFCModel );
          lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4])).setMaxWidth(0);
          lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4])).setMinWidth(0);
          lvStatusTable.getTableHeader().getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4] ) ).setMaxWidth( 0 );
          lvStatusTable.getTableHeader().getColumnModel().getColumn( lvFCModel.findColumnIndex( LVFCTableModel.columnNames[4] ) ).setMinWidth( 0 );
          lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3])).setMaxWidth(0);
          lvStatusTable.getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3])).setMinWidth(0);
          lvStatusTable.getTableHeader().getColumnModel().getColumn(lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3] ) ).setMaxWidth( 0 );
          lvStatusTable.getTableHeader().getColumnModel().getColumn( lvFCModel.findColumnIndex( LVFCTableModel.columnNames[3] ) ).setMinWidth( 0 );


          int rowIndex = 0;
          int nameColumn = 0;
          if ( lvPrivateTable.getRowCount() == 0 )
          {
            return;
          }

          //Determine on which column the information is displayed
          TableModel tempModel = lvPrivateTable.getModel();
          if ( tempModel instanceof LVBasicModeModel ) {
            nameColumn = 0;
          } else if ( tempModel instanceof LVAdvancedModeModel ) {
            nameColumn = 0;
          } else if ( tempModel instanceof LVFCTableModel ) {
            nameColumn = 0;
          }

          // Same search as in the hardware-0 branch, reading names from the table's current model.
          while ( rowIndex < lvPrivateTable.getRowCount() )
          {
            if ( ( ( String ) tempModel.getValueAt( rowIndex, nameColumn ) ).equals( selected_lv_name ) )
            {
              break;
            }
            rowIndex++;
          }

          lvPrivateTable.getSelectionModel().clearSelection();
          lvPrivateTable.getSelectionModel().setSelectionInterval( rowIndex, rowIndex );
        }
      }
    }
    catch ( Exception sqlException )
    {
      System.out.println( "Failed to update current LV information" );
      //Check if the prepared statements closed
      String msg = sqlException.getMessage();
      if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
      {
        PrepStmts();
      }
      Convert.DisplayStackTrace( sqlException );
    }
  }

  /**
   * Reads the tree selection into the selected_* fields and returns them in the order RAID unique,
   * LV unique, LV name, IP address. It returns null when the tree is missing, being refreshed, has
   * no selection or shows only the placeholder node.
   */
  public ArrayList getLVFromTree()
  {
    //Return immediately if tree has not been initialised or if updating tree
    if ( raidTree == null )
    {
      return null;
    }
    else if ( updating_tree )
    {
      return null;
    }

    DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) raidTree.getLastSelectedPathComponent();

    //Refresh the connection
    con = AppSettings.con;
    // Refreshing con first keeps it current even when the method returns null here.
    if ( node == null )
    {
      return null;
    }
    else if ( node == root || node.toString().equals( res.getString( "Available_Systems" ) ) )
    {
      //Select the first child
      if ( node.getChildCount() > 0 )
      {
        node = ( DefaultMutableTreeNode ) node.getFirstChild();
      }
      else
      { //No child node therefore return
        return null;
      }
    }

    // The tree's own placeholder node stands for no systems, so nothing can be selected from it.
    if ( node == raidTree.noneNode )
    { //If none node exists, we cant do anything so return null
      return null;
    }


    //Initialise member variables
    selected_raid_unique = "";
    selected_lv_unique = "";
    selected_ip_address = "";
    selected_lv_name = "";
    TreeObject to = null;

    //Determine what type of node is selected. This is known at the user object of each selected node
    TreeObject selTo = ( TreeObject ) node.getUserObject();

    // A node above an LV is resolved down through its first children to the first LV, and an LV is
    // resolved up through its parents. For example, selecting a RAID with LVs gives that RAID, its
    // first LV and the IP of the system above it.
    switch ( selTo.unique_type )
    {
      case FriendlyName.SAN_UNIQUE:
        //System selected, select first RAID and first LV underneath if it exists
        to = ( TreeObject ) node.getUserObject();
        // System nodes are the only TreeObjects built with an IP address, so selected_ip_address
        // is read from them.
        selected_ip_address = to.ip_address;

        if ( node.getChildCount() > 0 )
        { //Select first raid if it exists
          node = ( DefaultMutableTreeNode ) node.getFirstChild();
          to = ( TreeObject ) node.getUserObject();
          selected_raid_unique = to.unique_id;

          //Select the first lv if they exist
          if ( node.getChildCount() > 0 )
          {
            node = ( DefaultMutableTreeNode ) node.getFirstChild();
            to = ( TreeObject ) node.getUserObject();
            selected_lv_name = to.friendly_name;
            selected_lv_unique = to.unique_id;
          }
          else
          { //No LVs underneath the RAID
            selected_lv_name = "";
            selected_lv_unique = "";
          }
        }
        else
        { //No RAIDs underneath the selected system
          selected_raid_unique = "";
          selected_lv_name = "";
          selected_lv_unique = "";
        }

        break;

      case FriendlyName.RAID_UNIQUE:
        //RAID selected, select first LV underneath if it exists and get parent IP Address
        to = ( TreeObject ) node.getUserObject();
        selected_raid_unique = to.unique_id;

        //Select the first lv if they exist
        if ( node.getChildCount() > 0 )
        {
          node = ( DefaultMutableTreeNode ) node.getFirstChild();
          to = ( TreeObject ) node.getUserObject();
          selected_lv_name = to.friendly_name;
          selected_lv_unique = to.unique_id;

          //Get parent IP Address
          node = ( DefaultMutableTreeNode ) node.getParent().getParent();
          to = ( TreeObject ) node.getUserObject();
          selected_ip_address = to.ip_address;

        }
        else
        { //No LVs underneath the RAID
          selected_lv_name = "";
          selected_lv_unique = "";
        }
        break;

      case FriendlyName.IP_UNIQUE:
        //Node above the systems selected, select first system, RAID and LV underneath if it exists
        if ( node.getChildCount() > 0 )
        {
          node = ( DefaultMutableTreeNode ) node.getFirstChild();
          to = ( TreeObject ) node.getUserObject();
          selected_ip_address = to.ip_address;

          //Select first raid if it exists
          if ( node.getChildCount() > 0 )
          {
            node = ( DefaultMutableTreeNode ) node.getFirstChild();
            to = ( TreeObject ) node.getUserObject();
            selected_raid_unique = to.unique_id;

            //Select the first lv if they exist
            if ( node.getChildCount() > 0 )
            {
              node = ( DefaultMutableTreeNode ) node.getFirstChild();
              to = ( TreeObject ) node.getUserObject();
              selected_lv_name = to.friendly_name;
              selected_lv_unique = to.unique_id;
            }
            else
            { //no name or id
              selected_lv_name = "";
              selected_lv_unique = "";
            }
          }
          else
          { //No raid underneath selected system
            selected_raid_unique = "";
            selected_lv_name = "";
          }
        }
        else
        { //No node underneath
          selected_raid_unique = "";
          selected_lv_name = "";
        }
        break;

      case FriendlyName.LV_UNIQUE:
        //LV selected, get parent RAID and System
        to = ( TreeObject ) node.getUserObject();
        selected_lv_name = to.friendly_name;
        selected_lv_unique = to.unique_id;

        //Get Parent RAID
        node = ( DefaultMutableTreeNode ) node.getParent();
        to = ( TreeObject ) node.getUserObject();
        selected_raid_unique = to.unique_id;

        //Get parent IP Address
        node = ( DefaultMutableTreeNode ) node.getParent();
        to = ( TreeObject ) node.getUserObject();
        selected_ip_address = to.ip_address;

        break;
    }

    // Keeps the text between the first "(" and the first ")", trimmed; for example, "Array (12)"
    // becomes "12".
    if ( selected_raid_unique.indexOf( "(" ) != -1 )
    {
      selected_raid_unique = selected_raid_unique.substring( selected_raid_unique.indexOf( "(" ) + 1, selected_raid_unique.indexOf( ")" ) ).trim();
    }

    // Callers read the entries by position in this order.
    ArrayList lv_info = new ArrayList();
    lv_info.clear();
    lv_info.add( selected_raid_unique );
    lv_info.add( selected_lv_unique );
    lv_info.add( selected_lv_name );
    lv_info.add( selected_ip_address );

    return lv_info;
  }

  /**
   * Forces table mode, waiting in 50 ms steps until setUpdateAllFields grants the guard.
   */
  public void displayLVTable()
  {
    while ( !setUpdateAllFields( true ) ) //We can only update if we are allowed to
    {
      try
      {
        Thread.sleep( 50 );
      }
      catch ( InterruptedException e )
      {
      }
    }
    updateLVSelection( true, true );
    setUpdateAllFields( false );
  }

  /**
   * Synchronized test-and-set. Asking for true when the flag is false sets it and returns true.
   * Asking for true while it is already true returns false, and the caller waits or skips. Asking
   * for false always clears it and returns true.
   */
  synchronized final boolean setUpdateAllFields( boolean update_flag )
  {
    if ( !update_flag || !update_all_fields )
    {
      update_all_fields = update_flag;
      return true;
    }
    return false;
  }

  /**
   * Reloads through DisplayCurrentLVInformation with update_table set, so the row selection made
   * there does not move the tree. It then shows either selectPanel or lvSettings and sets the
   * matching header text.
   */
  final void updateLVSelection( boolean tableDisplay, boolean update_edit_fields )
  {
    //Return immediately if called from the selection listener
    if ( called_from_lsm )
    {
      return;
    }
    update_table = true;
    DisplayCurrentLVInformation( tableDisplay, update_edit_fields );
    update_table = false;

    if ( tableDisplay )
    { //Select LV
      if ( lvSettings != null && lvSettings.isVisible() )
      {
        lvSettings.setVisible( false );
        lvSelectLabel.setText( selectTextString );
      }
      if ( selectPanel != null && !selectPanel.isVisible() )
      {
        selectPanel.setVisible( true );
        lvSelectLabel.setText( selectTextString );
      }
    }
    else
    { //Modify LV
      if ( lvSettings != null && !lvSettings.isVisible() )
      {
        lvSettings.setVisible( true );
        lvSelectLabel.setText( modifyTextString );
      }
      if ( selectPanel != null && selectPanel.isVisible() )
      {
        selectPanel.setVisible( false );
        lvSelectLabel.setText( modifyTextString );
      }
    }
  }

  /**
   * Creates a new RaidTree on each call and tracks in tp the path to the first IP, system, RAID
   * and LV it adds, using the counters k, i, j and m, which are zero only for first items. That
   * path becomes the default selection.
   */
  public void DisplayTree()
  {
    TreeObject to;
    ResultSet results;
    TreePath tp = null;
    try
    {
      String ipAddress;
      String sanWWN;
      int system_id;
      String friendly_name;
      String raid_unique;
      String raid_display;
      int j = 0;
      int m = 0;
      String lv_name;
      String display_label = "";

      /////Connect to the database and retrieve a result set of ip addresses
      if ( !AppSettings.lvd_sata_GUI )
      {
        raidTree = new RaidTree( root );
        tp = new TreePath( root );

        if ( ipAddQuery == null )
        {
          PrepStmts();
        }
        results = ipAddQuery.executeQuery();

        //Check if result set is empty and display a message accordingly
        int k = 0;
        // Moving to the last row makes getRow() equal the row count; 0 means no systems, so the
        // placeholder tree is used. beforeFirst then rewinds for the loop, which needs the
        // scrollable result type.
        results.last();
        if ( results.getRow() == 0 )
        { //No Systems Found
          raidTree = new RaidTree( noneNode );
          tp = tp.pathByAddingChild( noneNode );
        }
        results.beforeFirst();

        while ( results.next() )
        {
          //Create a new system node in the tree
          ipAddress = results.getString( "ip_address" );
          to = null;
          ip = new DefaultMutableTreeNode( new TreeObject( ipAddress, ipAddress, FriendlyName.IP_UNIQUE ) );
          root.add( ip );
          // Only the first IP address joins the default path.
          if ( k == 0 )
          {
            tp = tp.pathByAddingChild( ip );
          }

          /////Search for systems with the same IP Address/////
          try
          {
            systemQuery.clearParameters();
            systemQuery.setString( 1, ipAddress );
            ResultSet rs = systemQuery.executeQuery();

            int i = 0;
            while ( rs.next() )
            {
              system_id = rs.getInt( "system_id" );
              sanWWN = rs.getString( "san_wwn" );

              /////Set Up the name to display for the system node/////
              try
              {
                // The system label is its stored friendly name if one exists; otherwise it is the
                // System resource string and the id, for example "System 3".
                if ( friendlyNameQuery == null )
                {
                  PrepStmts();
                }
                friendlyNameQuery.clearParameters();
                friendlyNameQuery.setString( 1, sanWWN );
                friendlyNameQuery.setInt( 2, FriendlyName.SAN_UNIQUE );
                friendlyNameQuery.setString( 3, sanWWN );
                ResultSet friendRs = friendlyNameQuery.executeQuery();

                String display_text = "";
                if ( friendRs.first() )
                { //Friendly name exists
                  display_text = friendRs.getString( "name" ).trim();
                }
                else
                { //Set it to the default string
                  display_text = res.getString( "System" ) + " " + system_id;
                }
                to = new TreeObject( sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress );

                //Systems without a logical volume licence are not added to the tree
                if ( !MainApp.checkSystemLicencing( system_id, 3, sanWWN ) )
                {
                  // continue also skips the i++ at the end of the loop body, so the first licensed
                  // system is the one treated as i == 0 and placed on the default path.
                  continue;
                }

                system = new DefaultMutableTreeNode( to );
                if ( i == 0 && k == 0 )
                {
                  tp = tp.pathByAddingChild( system );
                }
                if ( !AppSettings.lvd_sata_GUI )
                {
                  ip.add( system );
                }
                else
                {
                  root.add( system );
                }

                /////Connect to the database and retrieve a result set of RAIDS based on the san wwn/////
                raidTreeQuery.clearParameters();
                raidTreeQuery.setString( 1, sanWWN );
                ResultSet raidResults = raidTreeQuery.executeQuery();
                j = 0;

                while ( raidResults.next() )
                {
                  /////Create the RAID node/////
                  display_label = "";
                  friendly_name = raidResults.getString( "friendly_name" );
                  raid_display = raidResults.getString( "display_label" );
                  raid_unique = raidResults.getString( "raid_unique" );
                  // When the stored label equals the raid_unique, the label becomes the friendly
                  // name with the unique in brackets; for example, Main and R1 give "Main (R1)".
                  if ( raid_display.equals( raid_unique ) )
                  {
                    display_label = String.valueOf( String.valueOf( new StringBuffer( String.valueOf( String.valueOf( friendly_name ) ) ).append( " (" ).append( raid_unique ).append( ")" ) ) );
                  }
                  else
                  {
                    display_label = raid_display;
                  }
                  to = new TreeObject( raid_unique, display_label, FriendlyName.RAID_UNIQUE );
                  raid = new DefaultMutableTreeNode( to );
                  // A RAID joins the default path only if it is the first RAID of the first
                  // counted system under the first IP.
                  if ( j == 0 && i == 0 && k == 0 )
                  {
                    tp = tp.pathByAddingChild( raid );
                  }
                  system.add( raid );

                  /////Query the database for the LVS based on the selected Raid unique id/////
                  if ( lvQuery == null )
                  {
                    PrepStmts();
                  }
                  lvQuery.clearParameters();
                  lvQuery.setString( 1, raid_unique );
                  ResultSet lvRs = lvQuery.executeQuery();
                  m = 0;

                  while ( lvRs.next() )
                  {
                    /////Create the Logical Volume Node/////
                    lv_name = lvRs.getString( "friendly_name" );
                    String lv_unique = lvRs.getString( "lv_unique" );
                    to = new TreeObject( lv_unique, lv_name, FriendlyName.LV_UNIQUE );
                    lv = new DefaultMutableTreeNode( to );
                    raid.add( lv );

                    // Likewise only the first LV of that first RAID extends the path.
                    if ( j == 0 && i == 0 && k == 0 && m == 0 )
                    {
                      tp = tp.pathByAddingChild( lv );
                    }
                    m++;
                  }
                  j++;

                }
              }
              catch ( Exception e )
              {
                String msg = e.getMessage();
                if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
                {
                  PrepStmts();
                }
                Convert.DisplayStackTrace( e );
              }
              i++;
            }
          }

          catch ( Exception e )
          {
            //Check if the prepared statements closed
            String msg = e.getMessage();
            if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
            {
              PrepStmts();
            }
            Convert.DisplayStackTrace( e );
          }
          k++;
        }

        //Make sure root path is selected at first
        raidTree.setSelectionPath( tp );
      }
      else
      { //lvd_sata_GUI
        // In the single-system layout the system selected in MainApp becomes the tree root. i and
        // k stay 0, so tp always begins at that system. If the query returns no row, raidTree is
        // left as it was.
        tp = null;

        /////Connect to the database and retrieve the selected system/////
        int i = 0;
        int k = 0;

        if (sanQuery == null)
        {
          PrepStmts();
        }
        sanQuery.clearParameters();
        sanQuery.setString( 1, MainApp.getSelectedSystem() );
        ResultSet rs = sanQuery.executeQuery();

        if (rs.first())
        {
          system_id = rs.getInt ("system_id");
          ipAddress = rs.getString ("ip_address");
          sanWWN = rs.getString ("san_wwn");

          /////Set Up the name to display for the system node/////
          try
          {
            if ( friendlyNameQuery == null )
            {
              PrepStmts();
            }
            friendlyNameQuery.clearParameters();
            friendlyNameQuery.setString( 1, sanWWN );
            friendlyNameQuery.setInt( 2, FriendlyName.SAN_UNIQUE );
            friendlyNameQuery.setString( 3, sanWWN );
            ResultSet friendRs = friendlyNameQuery.executeQuery();

            String display_text = "";
            if ( friendRs.first() )
            { //Friendly name exists
              display_text = friendRs.getString( "name" ).trim();
            }
            else
            { //Set it to the default string
              display_text = res.getString( "System" ) + " " + system_id;
            }

            to = new TreeObject( sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress );
            system = new DefaultMutableTreeNode( to );

            // A new RaidTree rooted at this system replaces any earlier tree before its RAIDs are
            // added.
            raidTree = new RaidTree( system );

            if ( i == 0 && k == 0 )
            {
              if ( tp == null )
              {
                tp = new TreePath( system );
              }
              else
              {
                tp = tp.pathByAddingChild( system );
              }
            }

            /////Connect to the database and retrieve a result set of RAIDS based on the san wwn/////
            raidTreeQuery.clearParameters();
            raidTreeQuery.setString( 1, sanWWN );
            ResultSet raidResults = raidTreeQuery.executeQuery();
            j = 0;

            while ( raidResults.next() )
            {
              /////Create the RAID node/////
              display_label = "";
              friendly_name = raidResults.getString( "friendly_name" );
              raid_display = raidResults.getString( "display_label" );
              raid_unique = raidResults.getString( "raid_unique" );
              if ( raid_display.equals( raid_unique ) )
              {
                display_label = String.valueOf( String.valueOf( new StringBuffer( String.valueOf( String.valueOf( friendly_name ) ) ).append( " (" ).append( raid_unique ).append( ")" ) ) );
              }
              else
              {
                display_label = raid_display;
              }
              to = new TreeObject( raid_unique, display_label, FriendlyName.RAID_UNIQUE );
              raid = new DefaultMutableTreeNode( to );

              // Only the first RAID joins the default path here; LVs are added without extending
              // it.
              if ( j == 0 && i == 0 && k == 0 )
              {
                tp = tp.pathByAddingChild( raid );
              }
              system.add( raid );

              /////Query the database for the LVS based on the selected Raid unique id/////
              if ( lvQuery == null )
              {
                PrepStmts();
              }
              lvQuery.clearParameters();
              lvQuery.setString( 1, raid_unique );
              ResultSet lvRs = lvQuery.executeQuery();
              m = 0;

              while ( lvRs.next() )
              {
                /////Create the Logical Volume Node/////
                lv_name = lvRs.getString( "friendly_name" );
                String lv_unique = lvRs.getString( "lv_unique" );
                to = new TreeObject( lv_unique, lv_name, FriendlyName.LV_UNIQUE );
                lv = new DefaultMutableTreeNode( to );
                raid.add( lv );
                m++;
              }
              j++;

            }
          }

          catch ( Exception e )
          {
            //Check if the prepared statements closed
            String msg = e.getMessage();
            if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
            {
              PrepStmts();
            }
            Convert.DisplayStackTrace( e );
          }

          i++;
        }
      }
      /////Catch any exceptions/////
    }

    catch ( Exception e )
    {
      //Check if the prepared statements closed
      String msg = e.getMessage();
      if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) )
      {
        PrepStmts();
      }
      Convert.DisplayStackTrace( e );
    }
    // The listener is attached before the selection is set, so the selection below fires it and
    // loads the matching table data.
    if ( raidTree != null )
    {
      raidTree.addTreeSelectionListener( raidTreeSelectionListener );

      // Fixes the viewport width at 235 pixels.
      Dimension scrollDimension = new Dimension( 235, -1 );
      treeScrollPane.getViewport().setSize( scrollDimension );
      treeScrollPane.getViewport().setMaximumSize( scrollDimension );
      treeScrollPane.getViewport().setPreferredSize( scrollDimension );
      treeScrollPane.getViewport().add( raidTree, null );
      // Restores the saved MainApp.NameTreePath when findByName can still locate it, and falls
      // back to the default path tp otherwise.
      if ( MainApp.NameTreePath != null )
      {
        TreePath tempTp = raidTree.findByName( raidTree, MainApp.NameTreePath );
        if ( tempTp != null )
        {
          raidTree.setSelectionPath( tempTp );
        }
        else
        {
          raidTree.setSelectionPath( tp );
        }
      }
      else
      {
        raidTree.setSelectionPath( tp );
      }

      // Hiding and showing the tree makes Swing lay it out and paint it again with the new
      // content.
      raidTree.setVisible( false );
      raidTree.setVisible( true );
    }
  }

  /**
   * Detaches every listener this frame added, empties and drops the table models, closes the
   * prepared statements and clears the content pane. The tree's selection path is saved before its
   * listener is removed.
   */
  public void RemoveListeners()
  {
    super.RemoveListeners();

    if ( lvSettings != null )
    {
      lvSettings.RemoveListeners();
    }

    //Unset button and field listeners
    helpButton.removeActionListener( helpListener );
    helpListener = null;
    
    hideUnmappedLVCheckBox.removeActionListener(hideUnmappedLVListener);
    hideUnmappedLVListener = null;
    
    
    if ( raidTree != null )
    {
      raidTree.saveSelectionPath();

      //Unset listeners
      raidTree.removeTreeSelectionListener( raidTreeSelectionListener );
      raidTreeSelectionListener = null;
      raidTree.RemoveListeners();
    }

    //Unset the Private LV Table model listeners
    lsm.removeListSelectionListener( lsmListener );
    lsmListener = null;
    // Resetting the header renderers releases the SortButtonRenderer instances set in jbInit.
    lvPrivateTable.getTableHeader().setDefaultRenderer( null );
    lvPrivateTable.getTableHeader().removeMouseListener( MainApp.tableHeaderListener );
    lvGlobalTable.getTableHeader().setDefaultRenderer( null );
    lvGlobalTable.getTableHeader().removeMouseListener( MainApp.tableHeaderListener );

    if ( lvModel != null )
    {
      lvModel.removeall();
      lvModel.RemoveListeners();
      lvModel = null;
    }

    if ( lvFCModel != null )
    {
    	lvFCModel.removeall();
    	lvFCModel.RemoveListeners();
    	lvFCModel = null;
    	}
    
    if ( lvBMModel != null )
    {
    	lvBMModel.removeall();
      lvBMModel.RemoveListeners();
      lvBMModel = null;
    }

    if ( lvAMModel != null )
    {
    	lvAMModel.removeall();
      lvAMModel.RemoveListeners();
      lvAMModel = null;
    }

    if ( checkBoxRenderer != null )
    {
      checkBoxRenderer = null;
    }

    filterCombo.removeActionListener( filterListener );
    filterListener = null;
    // Closing the statements last keeps them available to any listener that runs before it is
    // detached above.
    closeStmts();
    contentPane.removeAll();
  }

  /**
   * Does nothing when tooltips are disabled; any failure is reported through
   * Convert.DisplayStackTrace rather than thrown.
   */
  public void SetToolTips()
  {
    try
    {
      if ( !AppSettings.enable_tooltips )
      {
        return;
      }

      if ( lvSettings != null )
      {
        lvSettings.SetToolTips();
      }
      lvPrivateTable.setToolTipText( resTT.getString( "select_an_LV_to_view_more_information_tt" ) );
      exitButton.setToolTipText( resTT.getString( "logout_tt" ) );
      helpButton.setToolTipText( resTT.getString( "help_tt" ) );
      logButton.setToolTipText( resTT.getString( "system_log_tt" ) );
      homeButton.setToolTipText( resTT.getString( "system_information_tt" ) );

      filterLabel.setToolTipText( resTT.getString( "filter_by_tt" ) );
      filterCombo.setToolTipText( resTT.getString( "filter_by_selected_raid_tt" ) );
    }
    catch ( Exception ex )
    {
      Convert.DisplayStackTrace( ex );
    }
  }

  /**
   * Clears every tooltip that SetToolTips sets, including those of lvSettings.
   */
  public void ClearToolTips()
  {
    if ( lvSettings != null )
    {
      lvSettings.ClearToolTips();
    }
    lvPrivateTable.setToolTipText( null );
    exitButton.setToolTipText( null );
    helpButton.setToolTipText( null );
    logButton.setToolTipText( null );
    homeButton.setToolTipText( null );

    filterLabel.setToolTipText( null );
    filterCombo.setToolTipText( null );

  }

  /**
   * Closes the old statements, then prepares all of them on AppSettings.con with scrollable
   * read-only result sets. That type is needed because the callers use last, beforeFirst and
   * first. On a closed connection it retries once, and only when AppSettings.con holds a newer
   * connection than con. Setting con before recursing means a second failure on the same
   * connection stops the retries.
   */
  void PrepStmts()
  {
    closeStmts();
    try
    {
      //Initialise query for LVs
      lvQuery = AppSettings.con.prepareStatement( "SELECT * FROM LVTable WHERE parent_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for systems based on san wwn
      sanQuery = AppSettings.con.prepareStatement( "SELECT * FROM SystemTable where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for IP addresses
      ipAddQuery = AppSettings.con.prepareStatement( "SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for systems based on ip address
      systemQuery = AppSettings.con.prepareStatement( "SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query raid information
      raidTreeQuery = AppSettings.con.prepareStatement( "SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for raid Table
      raidQuery = AppSettings.con.prepareStatement( "SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for friendly names;
      friendlyNameQuery = AppSettings.con.prepareStatement( "SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise query for LV information
      lvInfoQuery = AppSettings.con.prepareStatement( "SELECT * FROM LVTable WHERE lv_unique = ? AND parent_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      //Initialise Query for LV Unique

      lvUniqueQuery = AppSettings.con.prepareStatement( "SELECT * FROM LVTable WHERE san_wwn = ? and parent_unique = ? and friendly_name = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      raidUniqueQuery = AppSettings.con.prepareStatement( "SELECT * FROM RaidTable WHERE san_wwn = ? and friendly_name = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      lvSizeQuery = AppSettings.con.prepareStatement( "SELECT SUM(size_in_sectors) FROM LVTable WHERE parent_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      lunNumQuery = AppSettings.con.prepareStatement( "SELECT lun_number FROM LVTable WHERE lun_number = ? AND scsi_device_number = ? AND lv_unique != ? AND parent_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

      raidNameQuery = AppSettings.con.prepareStatement( "Select rt.friendly_name FROM raidtable rt, lvtable lv WHERE rt.raid_unique = lv.parent_unique AND rt.san_wwn = lv.san_wwn AND rt.san_wwn = ? AND lv.friendly_name = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

    }
    catch ( Exception ex )
    {
      //Check if the prepared statements closed
      String msg = ex.getMessage();
      if ( msg != null && msg.equals( "Connection.close() has already been called. Invalid operation in this state." ) && con != AppSettings.con )
      {
        con = AppSettings.con;
        PrepStmts();
      }
      Convert.DisplayStackTrace( ex );
    }

  }

  /**
   * Closes each non-null statement and ignores any error so the rest still close; the fields keep
   * their references afterwards.
   */
  private void closeStmts()
  {
    PreparedStatement[] stmts = { lvInfoQuery, lvQuery, systemQuery, raidTreeQuery, friendlyNameQuery, conQuery, sanQuery, ipAddQuery, raidQuery, sesSpecQuery, lvUniqueQuery, raidUniqueQuery, lvSizeQuery, lunNumQuery, raidNameQuery };
    for ( int i = 0; i < stmts.length; i++ )
    {
      if ( stmts[i] != null )
      {
        try
        {
          stmts[i].close();
        }
        catch ( Exception ex )
        {
        }
      }
    }
  }

  /**
   * Non-blocking refresh: if another update holds the guard it returns without doing anything, and
   * otherwise it refreshes the current mode.
   */
  public void UpdateLVInfo()
  {
    if ( setUpdateAllFields( true ) )
    {
      updateLVSelection( selectPanel.isVisible(), true );
      setUpdateAllFields( false );
    }
  }

  /**
   * DefaultComboBoxModel selects the first item of a non-empty vector, so the filter starts at
   * display_all.
   */
  public Vector initialiseFilterCombo()
  {
    Vector list = new Vector();
    list.add( display_all );
    list.add( selected_raid );
    list.add( selected_logical_volume );

    return list;
  }


  //Used to avoid writing catches for every class.forname() called
  static Class classForName( String className )
  {
    // Turns the checked ClassNotFoundException into an error, so the renderer lines in jbInit need
    // no try blocks.
    try
    {
      return Class.forName( className );
    }
    catch ( ClassNotFoundException ex )
    {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }
}
