/*
 * A Swing frame that shows RAID status for storage systems. On the left is a tree of IP address,
 * system, RAID and LV nodes built from database queries; in one settings mode it is a single
 * system with its RAIDs and LVs. On the right is either a RAID selection table or a RaidStatus
 * detail panel, each shown in turn. Tree selections, the Select button, double-clicks,
 * displayRAIDTable and a 5-second Swing timer all lead to updateRAIDSelection, and they coordinate
 * through the synchronized setUpdateAllFields flag. Table row selections work the other way,
 * searching the tree for the matching RAID, with called_from_lsm and update_table keeping the two
 * directions from retriggering each other.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.RAIDStatusTableModel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Frame for the RAID status screen; helpButton, statusBar, SplitPane, timer, res and resTT are
 * used here but not declared in this class, so they come from SanfinityFrame or above.
 */
public class RAIDView extends SanfinityFrame   {

  //DECLARATIONS
  
  JPanel 
    contentPane;
  
  GridBagLayout 
    gridBagLayout1 = new GridBagLayout();

  /**
   * Button that switches the right side from the selection table to the status panel for the
   * selected RAID, through selectListener.
   */
  IconButton 
    Select = new IconButton();
   
  /**
   * displayPanel is the bordered outer panel holding the header label and the split pane;
   * screenPanel is the right side of the split, where raidStatus and selectPanel share one grid
   * cell and only one is visible at a time; raidSelectPanel holds the table and the Select button
   * inside selectPanel.
   */
  JPanel 
    displayPanel = new JPanel(),
    screenPanel = new JPanel(),
    selectPanel = new JPanel(),
    raidSelectPanel = new JPanel();
  
  /**
   * Header whose text alternates between RaidSelectString in table mode and RaidModifyString in
   * status mode.
   */
  PanelHeaderLabel
    raidSelectLabel = new PanelHeaderLabel();

  /**
   * Detail panel for one RAID, created in jbInit and hidden until status mode is entered.
   */
  RaidStatus
    raidStatus = null;
  
  JPanel     
    treePanel = new JPanel();

  PanelHeaderLabel 
    treeLabel = new PanelHeaderLabel();
  
  JScrollPane 
    treeScrollPane = new JScrollPane();
  
  /**
   * Header texts for the two modes, built from resource strings in jbInit.
   */
  String
    RaidSelectString = "",
    RaidModifyString = "";

  JScrollPane raidTableScrollPane = new JScrollPane();
  /**
   * Table model refilled from readRAIDData with the selected system WWN, both at start-up and on
   * every table-mode refresh.
   */
  RAIDStatusTableModel raidModel = new RAIDStatusTableModel();
  JTable raidTable = new JTable(raidModel);

  JLabel
    midLabel = new JLabel();
  
  DescInfoLabel
    scsiDeviceLabel = new DescInfoLabel( res.getString("SCSI_Device_Number") );
  
  JLabel
    statusLabel = new JLabel(),
    status = new JLabel();
  
  Vector
    sizeVector = new Vector(); 

  /**
   * root carries the Available_Systems label and receives one child per IP address; noneNode
   * stands in when no IP address exists. system, raid, ip and lv are scratch references reassigned
   * while DisplayTree builds each level.
   */
  DefaultMutableTreeNode
    root = new DefaultMutableTreeNode(res.getString("Available_Systems")),
    noneNode = new DefaultMutableTreeNode(res.getString("None")),
    system = null,
    raid = null,
    ip = null,
    lv = null;

  /**
   * Stays null until DisplayTree builds a tree; while it is null the timer calls DisplayTree again
   * on each tick and getLVFromTree returns null.
   */
  RaidTree
    raidTree = null;

  /**
   * Reassigned from AppSettings.con at several points; the statements themselves are always
   * prepared on AppSettings.con directly.
   */
  Connection
    con = AppSettings.con;

  ResultSet
    results;
  
  /**
   * All created together by PrepStmts and closed together in RemoveListeners; several are
   * re-prepared on demand when found null just before use.
   */
  PreparedStatement
    lvInfoQuery = null,
    lvQuery = null,
    systemQuery = null,
    raidTreeQuery = null,
    friendlyNameQuery = null,
    conQuery = null,
    sanQuery = null,
    ipAddQuery = null,
    raidQuery = null,
    sesSpecQuery = null,
    lvUniqueQuery = null,
    raidUniqueQuery = null,
    lvSizeQuery = null,
    lunNumQuery = null;
    
  /**
   * Current selection, rewritten by getLVFromTree on every call; DisplayCurrentRAIDInformation
   * reads selected_raid_unique for the status panel and selected_raid_name to find the table row.
   */
  String selected_raid_unique = new String(""),
         selected_raid_name   = new String(""),
         selected_lv_unique   = new String(""),
         selected_ip_address  = new String(""),
         selected_lv_name     = new String("");
  
  /**
   * Kept in fields so RemoveListeners can detach the exact instances that were attached.
   */
  ActionListener
    helpListener = null,
    selectListener = null,
    filterListener = null;

  TreeSelectionListener
    raidTreeSelectionListener = null;
  
  ActionListener
    timerListener = null;
  
  ListSelectionListener 
    lsmListener = null;
   
  ListSelectionModel lsm = null;
  
  MouseListener
    tableListener = null;
  
  //so the timer events and user based updates don't collide as they should be mutually exclusive
  volatile boolean update_all_fields = false;

  /**
   * Values for last_message_shown, which starts at NO_ERROR.
   */
  static final int
  NO_ERROR = -1,          
  RAID_TREE_UPDATE_ERROR = 1;
    
  int
    last_message_shown = NO_ERROR;
  
  /**
   * True only while the timer refreshes the tree; getLVFromTree returns null during that window so
   * no selection is read from a tree being rebuilt.
   */
  boolean
    updating_tree = false;
  
//seperate boolean to control when to update the table/fields due to tree-path changes..
  volatile boolean
    update_table = false; 
  
  /**
   * True while lsmListener drives the tree from a table click; updateRAIDSelection returns at once
   * while it is set, so the tree selection events that the search fires do not reload the table
   * that started them.
   */
  boolean called_from_lsm = false;
  
//END DECLARATIONS
    
  public RAIDView() {
    
    // Starts from the application-wide frame size and clamps each dimension to the screen before
    // centring.
    Dimension
    screenSize = Toolkit.getDefaultToolkit().getScreenSize(),
    newFrameSize = new Dimension(MainApp.frameSize);
    
    Point location;
    
    //CHECK TO SEE IF CALCULATED FRAME SIZE IS LARGER THAT SCREEN RES
    //AND IF IT IS LARGE, SET IT TO BE THAT SIZE
    if(newFrameSize.height > screenSize.height) {
      newFrameSize.height = screenSize.height;
    }
    
    if(newFrameSize.width > screenSize.width) {
      newFrameSize.width = screenSize.width;
    }
    
    // Centres the frame: a 1280x1024 screen and a 1000x800 frame give (140, 112); a clamped
    // dimension equals the screen size and gives 0 on that axis.
    location = new Point((screenSize.width - newFrameSize.width ) / 2, ( screenSize.height - newFrameSize.height ) / 2);
    
    jbInit(newFrameSize, location);
  }
  
  /**
   * Used when the caller already knows the size and position, for example to reopen at the same
   * place as a previous frame.
   */
  public RAIDView(Dimension frameSize, Point location) {
    jbInit(frameSize, location);
  }
  
  /**
   * Builds the whole screen; the order matters: the tree listener must exist before DisplayTree
   * attaches it, statements must be prepared before DisplayTree queries, raidStatus must exist
   * before the closing DisplayCurrentRAIDInformation call, and the timer starts only once
   * everything is laid out.
   */
  void jbInit(Dimension frameSize, Point location) {
    setIconImage(MainApp.sanfinityIcon.getImage());  
    contentPane = (JPanel) this.getContentPane();  
    SetSizeAndPosition(frameSize, location);
    
    //FOR THE TREE
    raidTreeSelectionListener = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // Waits in 50 ms sleeps until it can claim the update flag, runs the update, then releases
        // the flag so the timer and other handlers can proceed.
        while ( !setUpdateAllFields( true ) ) {
          try {
            Thread.sleep(50);
          } catch (InterruptedException ie) {
            //do nothing
          }  
        }
        
        // Passes the current mode so a tree click refreshes whatever is showing: the table stays
        // the table and the status panel stays the status panel.
        updateRAIDSelection( selectPanel.isVisible() );
      
        setUpdateAllFields( false );
      }
    };

    boolean
      errorFlag = false;
    
    // DisplayTree reads ipAddQuery, systemQuery, raidTreeQuery and others without first checking
    // them for null, so they are prepared here first.
    PrepStmts();
    
    try {
      DisplayTree();
    } catch (Exception e) {
      
      String msg = e.getMessage();
      // A closed-connection error is detected by exact message text; re-preparing lets later
      // calls, such as the timer's DisplayTree retry, use the current AppSettings.con.
      if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        PrepStmts();
      }
      
      Convert.DisplayStackTrace(e);
      errorFlag = true;
    }
    
    if (errorFlag ){
      
      // Shown once, after the failure has already been logged with its stack trace.
      JOptionPane.showMessageDialog(AppSettings.currentFrame,
                                     res.getString("Error_retrieving"),
                                     res.getString("RAID_Status"),
                                     JOptionPane.ERROR_MESSAGE);
    }
    
    helpListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
      }
    };
    
    helpButton.addActionListener(helpListener);  

    selectListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {  
        
        while ( !setUpdateAllFields( true ) ) {
          try {
            Thread.sleep(50);
          } catch (InterruptedException ie) {
            //do nothing
          }  
        }
        
        // false selects status mode, so Select always moves to the detail panel of the tree's
        // current RAID.
        updateRAIDSelection( false );
      
        setUpdateAllFields( false );
      } //end actionPerformed
    };
    
    Select.setText(res.getString("Select"));
    Select.addActionListener(selectListener);
    
    // LAYOUT PANELS AND FRAME
    selectPanel.setLayout(new GridBagLayout());
    raidSelectPanel.setLayout(new GridBagLayout());
    displayPanel.setLayout(new GridBagLayout());
    displayPanel.setBorder(new SubtleSquareBorder(true)); 
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    screenPanel.setLayout(new GridBagLayout());
    screenPanel.setBorder(BorderFactory.createEmptyBorder());
    screenPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    //Set Backgrounds
    selectPanel.setBackground(AppLookAndFeel.rtPanelCol);
    raidSelectPanel.setBackground(AppLookAndFeel.rtPanelCol);
    
    raidSelectPanel.setBorder(BorderFactory.createEmptyBorder());
    
    // end panels and frame
    
    // TO LAYOUT RAID TABLES
    raidTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
    raidTableScrollPane.setBorder(BorderFactory.createEmptyBorder());

    raidTable.getTableHeader().setDefaultRenderer(new SortButtonRenderer());
    raidTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
    
    //Set backgrounds
    raidTable.setBackground(AppLookAndFeel.rtPanelCol);
    raidTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    raidTable.setColumnSelectionAllowed(false);
    raidTable.setFont(AppLookAndFeel.NormalFont);
    raidTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
    raidTable.setSelectionForeground(Color.white);
    
    //read data and initialize the amount of rows and columns
    raidModel.readRAIDData(MainApp.getSelectedSystem());
    
    tableListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double-click on a row does the same as the Select button, after the first click has
        // already moved the tree to that row's RAID through lsmListener.
        if ( e.getClickCount() == 2 ) {
          //select the raid and display the status
          while ( !setUpdateAllFields( true ) ) {
            try {
              Thread.sleep(50);
            } catch (InterruptedException ie) {
              //do nothing
            }  
          }
          
          updateRAIDSelection( false );
        
          setUpdateAllFields( false );
        }
      }
      
      public void mouseEntered(MouseEvent e) {
        
        // rowAtPoint gives -1 when the pointer is outside every row, so the hand cursor appears
        // only when entry happens over a row; since this runs on entry only, moving within the
        // table does not change the cursor.
        int row = raidTable.rowAtPoint(e.getPoint());

        if ( row != -1 ) {
          setCursor(AppLookAndFeel.handCursor);
        }
      }
      
      public void mouseExited(MouseEvent e) {
        setCursor(AppLookAndFeel.normalCursor);
      }
    };  

    raidTable.addMouseListener(tableListener);
    raidTableScrollPane.addMouseListener(tableListener);
    
    //updates the tree to the selected raid in the table when a user drags the mouse
    // or clicks a raid in it
    lsm = raidTable.getSelectionModel();
    
    // Mirrors a table row selection into the tree: it reads the row's RAID name, expands the whole
    // tree, walks the name matches until one whose unique id equals the database raid_unique for
    // that name, restores the previous expansion and selects the match.
    lsmListener = new ListSelectionListener () {
      public void valueChanged(ListSelectionEvent e) {
        
        /*        
         * get the current row selected.
         * from there get the name of that raid.
         * select the raid in the tree
         */
        try {
          
          // update_table is set while DisplayCurrentRAIDInformation reselects a row in code;
          // returning here keeps that programmatic selection from searching the tree again.
          if ( update_table ) {
            return;
          }
          
          called_from_lsm = true;
          
          String
            //tree raid uniques
            san_wwn = "",
            raid_unique_tree = "",
            raid_unique_table = "",
            lv_unique_tree = "",
            lv_unique_table = "";
          
          Vector expandedRows = new Vector();
          
          TreeObject
            to = null;
            
          ResultSet
            rsRaidUnique = null;
          
          boolean found = false;
          
          int
            rowIndex = raidTable.getSelectedRow(),
            nameColumn = 0;
          
          // clearSelection in DisplayCurrentRAIDInformation lands here with rowIndex -1.
          if ( raidTable.getRowCount() == 0 || rowIndex == -1 ) {
            called_from_lsm = false;
            return;
          } //end if ( raidTable.getRowCount() == 0 )
                            
          // Finds the column headed by the localized Name string; if none matches, nameColumn
          // stays 0, and if several match the last one wins.
          for ( int i = 0; i != raidTable.getColumnCount(); i++ ) {
            if ( raidTable.getColumnName(i) == res.getString("Name") ) {
              nameColumn = i;
            }
          } //end for
            
          DefaultMutableTreeNode
            node = null;
          
          String
            selectedName = (String) raidModel.getValueAt(rowIndex, nameColumn);
  
          TreePath
            tp = new TreePath(root);
          
          // Starting at root, whose row is 0, makes the first search begin at row 1.
          raidTree.setSelectionPath(tp);
          
          //expand all tree rows, remembering which were already expanded
          for (int tree_row_number = 0; tree_row_number < raidTree.getRowCount(); tree_row_number++) {
            if (raidTree.isExpanded(tree_row_number) ) {
              expandedRows.add( new Integer(tree_row_number) );
            }
            
            raidTree.expandRow(tree_row_number);
          } //end for
                        
          // JTree.getNextMatch wraps around to the top, so arriving back at the first matching row
          // means every candidate has been tried.
          int firstMatchRow = -1;
          
          //search the tree for the selected RAID
          while ( ( raidTree.getRowForPath(tp) < raidTree.getRowCount() ) && ( !found ) ) {
  
            // search for the node with the inputted text.
            TreePath nextTp = raidTree.getNextMatch(selectedName, raidTree.getRowForPath(tp) + 1, Position.Bias.Forward);
            
            // stop once no node matches or the search has come back to the first match
            if ( ( nextTp == null ) || ( raidTree.getRowForPath(nextTp) == firstMatchRow ) ) {
              // No match, or the search has wrapped: falls back to root, which then becomes the
              // selection.
              tp = new TreePath(root);
              break;
            }
            
            // Keeps the candidate in tp even if the query below fails, since the catch breaks out
            // with tp as it stands.
            tp = nextTp;
            
            if ( firstMatchRow == -1 ) {
              // Recorded once, at the first match only.
              firstMatchRow = raidTree.getRowForPath(tp);
            }
                                                
            //make sure the path that contains the node with the entered text is expanded
            raidTree.expandRow(raidTree.getRowForPath(tp));
                          
            // Every node is assumed to carry a TreeObject; for RAID nodes unique_id holds
            // raid_unique, not the display label.
            node = (DefaultMutableTreeNode) tp.getLastPathComponent();
  
            //get the node's user object
            to = (TreeObject) node.getUserObject();
            //get the RAID Unique for the tree node
            raid_unique_tree = to.unique_id;
  
            san_wwn = MainApp.getSelectedSystem();
                  
            try {
              
              // Re-prepares when RemoveListeners or an earlier failure left the statement null.
              if ( raidUniqueQuery == null ) {
                PrepStmts();
              }
                
              //get the raid_unique for the table node
              raidUniqueQuery.setString(1, san_wwn);                    
              // Looks up the RAID by system WWN and name; only the first row is used, so two RAIDs
              // with the same name on one system resolve to the first one returned.
              raidUniqueQuery.setString(2, (String) raidModel.getValueAt(rowIndex, nameColumn) );
              rsRaidUnique = raidUniqueQuery.executeQuery();
              rsRaidUnique.first();
              raid_unique_table = rsRaidUnique.getString("raid_unique");
                  
              //if the RAID is in the tree, exit loop
              if ( raid_unique_tree.equals( raid_unique_table ) ) {
                found = true;
              } //end if                    
              else {
               found = false; 
              } //end else
              
              rsRaidUnique.close();
              
            } catch (Exception sqlException) { //catch
              
              String msg = sqlException.getMessage();
              if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                PrepStmts();
              }
              
              // A query failure ends the search with tp on the last candidate tried.
              Convert.DisplayStackTrace(sqlException);
              break;
            } //end catch
          }
          
          //collapse everything not expanded before
          for (int tree_row_number = 0; tree_row_number < raidTree.getRowCount(); tree_row_number++) {
            if ( !expandedRows.contains( new Integer(tree_row_number) ) ) {
              raidTree.collapseRow( tree_row_number );
            }
          } //end for
                        
          // Re-opens the path to the match after the collapse pass may have closed it.
          raidTree.expandPath(tp);
          
          // Selecting fires raidTreeSelectionListener, but called_from_lsm is still true, so
          // updateRAIDSelection returns without reloading the table.
          raidTree.setSelectionPath(tp);
          
          //set called_from_lsm to false, just incase we do return from the search above...
          called_from_lsm = false;
            
          if (e.getValueIsAdjusting()) {
            return;
          }
          
        } catch (Exception exc) {
          called_from_lsm = false;
          Convert.DisplayStackTrace(exc);            
        }
        
        called_from_lsm = false;
      } //end valueChanged(ListSelectionEvent e)
    };
              
    lsm.addListSelectionListener(lsmListener);    
    
    treePanel.setBackground(AppLookAndFeel.rtPanelCol);
    treePanel.setBorder(BorderFactory.createEmptyBorder());
    treePanel.setLayout( new GridBagLayout() );
    treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
    treeLabel.setFont( AppLookAndFeel.boldLabelFont );
    treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
    treeLabel.setBorder(BorderFactory.createEmptyBorder());
    treeLabel.setOpaque(true);

    treeLabel.setText( res.getString("RAID_Tree") );
    treeScrollPane.setBackground(Color.white);
    treeScrollPane.setOpaque(true);
    treeScrollPane.getViewport().setBackground(Color.white);
    treeScrollPane.setBorder(BorderFactory.createEmptyBorder()); 
    
    // string label for Raid Selection
    RaidSelectString = res.getString("RAID") + " > " + res.getString("Status") + " - " + res.getString("RAID_Select");
    // string label for RAID Status
    RaidModifyString = res.getString("RAID") + " > " + res.getString("Status") + " - " + res.getString("RAID_Status");
    
    raidSelectLabel.setBackground(AppLookAndFeel.rtLabelBg);
    raidSelectLabel.setFont(AppLookAndFeel.boldLabelFont);
    raidSelectLabel.setForeground(AppLookAndFeel.rtLabelFg);
    raidSelectLabel.setBorder(BorderFactory.createEmptyBorder());
    raidSelectLabel.setOpaque(true);
    raidSelectLabel.setText(res.getString("RAID") + " > " + res.getString("Status") + " - " + res.getString("RAID_Select"));
    
    // Puts the table directly into the scroll pane's viewport so it scrolls with its header.
    raidTableScrollPane.getViewport().add(raidTable, null);
    
    raidTable.setDefaultRenderer(String.class, MainApp.tablestringcellrenderer);
    raidTable.setDefaultRenderer(Integer.class, MainApp.tableintegercellrenderer);
    raidTable.setFont(AppLookAndFeel.NormalFont);
    
    // displayPanel takes all spare space in both directions through its 1.0 weights; statusBar
    // below stretches only horizontally.
    contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                               ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
    contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                               ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
         
    // raidStatus and selectPanel both go in cell (0,0) of screenPanel; visibility alone decides
    // which one shows.
    raidStatus = new RaidStatus();
    screenPanel.add(raidStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
       ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
      //- add the other panel
    screenPanel.add(selectPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    // Clears any earlier split pane before a new one is built around treePanel and screenPanel.
    if (SplitPane != null){
        SplitPane.removeAll();
        SplitPane = null;
    }
    
    SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, screenPanel);
    // The divider position comes from AppSettings.split_Location.
    SplitPane.setDividerLocation(AppSettings.split_Location);
    
    displayPanel.add(raidSelectLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));   
    displayPanel.add(SplitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 2, 2), 0, 0));
        
    raidSelectLabel.setText(RaidSelectString);
    // The negative ipady of -183 subtracts 183 pixels from the scroll pane's minimum height in the
    // layout, so the pane can shrink below the height of its contents.
    treePanel.add(treeScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
       ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));
    
    // The screen opens in table mode.
    raidStatus.setVisible(false);
    
    selectPanel.add(raidSelectPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
       ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));    
    raidSelectPanel.add(raidTableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
    raidSelectPanel.add(Select, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0));
    
    //Create the timer that refreshes the tree and the view
    con = AppSettings.con;
              
      // Each tick refreshes the tree in place or, if none exists yet, builds it; updating_tree
      // marks that window so getLVFromTree returns null during it.
      timerListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          
          updating_tree = true;
          
          //refresh the RAID tree
          if (raidTree != null) {
            
            // Picks the RaidTree refresh that matches the shape DisplayTree built for this mode:
            // the single-system tree or the IP-rooted tree.
            if(AppSettings.lvd_sata_GUI) {
              raidTree.UpdateTreeNoSystem();
            }
            else {
              raidTree.UpdateTreeVisibleIP(); 
            }
          }
          else {
            DisplayTree();
          }
         
          updating_tree = false;
          
        //update the raidView label and info fields
          if ( setUpdateAllFields( true ) ) {
            //update the main jtable view to the selected raid

            updateRAIDSelection( selectPanel.isVisible() );
          
            setUpdateAllFields( false );
          }
        } //end Timer Listener
      };
        
      // javax.swing.Timer fires every 5000 ms on the event dispatch thread, the same thread as the
      // user handlers.
      timer = new Timer( 5000, timerListener);
  
      timer.start();
  
      setCursor(AppLookAndFeel.normalCursor);
      
      SetToolTips();
      
      // Fills the table once and selects the row of the tree's initial RAID.
      DisplayCurrentRAIDInformation( true );
      
      this.setVisible(true);
  }
  
  /**
   * Returns the view to table mode using the same wait, update and release sequence as the user
   * handlers.
   */
  public void displayRAIDTable() {
    
    while ( !setUpdateAllFields( true ) ) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException ie) {
        //do nothing
      }  
    }
    
    updateRAIDSelection( true );
  
    setUpdateAllFields( false );
  }
  
  /**
   * Synchronized test-and-set: claiming with true fails while the flag is already held, and
   * releasing with false always succeeds. For example, if a tree click holds it, the timer's claim
   * returns false and that tick skips, while a Select press waits in 50 ms steps until the click
   * releases it.
   */
  final synchronized boolean setUpdateAllFields( boolean update_flag ) {
    
    if ( update_flag && update_all_fields ) {
      return false;
    }
    else {
      update_all_fields = update_flag;
    }
    
    return true;
  }
  
  /**
   * Refreshes the data for the current tree selection and then shows the panel for the requested
   * mode, updating the header text to match.
   */
  final void updateRAIDSelection( boolean tableDisplay ) {
    if ( called_from_lsm ) {
      return;
    }
    
    //update the raidView label and info fields
    update_table = true;
    // update_table surrounds the refresh because it selects a table row in code, which would
    // otherwise make lsmListener search the tree again.
    DisplayCurrentRAIDInformation( tableDisplay );
    update_table = false;
    
  // Each branch checks visibility first, so a call that is already in the requested mode changes
  // nothing on screen.
  if ( tableDisplay ) {
    //show the RAID selection table
    if ( ( raidStatus != null ) && ( raidStatus.isVisible() ) ) {
      
      raidStatus.setVisible(false);
      raidSelectLabel.setText(RaidSelectString);
    }
    if ( ( selectPanel != null ) && ( !selectPanel.isVisible() ) ) {
      
      selectPanel.setVisible( true );
      raidSelectLabel.setText(RaidSelectString);
    }
  } //end if
  else {
    //show the status of the selected raid
    if ( ( raidStatus != null ) && ( !raidStatus.isVisible() ) ) {

      raidStatus.setVisible(true);
      raidSelectLabel.setText(RaidModifyString);
    }
    if ( ( selectPanel != null ) && ( selectPanel.isVisible() ) ) {
      
      selectPanel.setVisible(false);
      raidSelectLabel.setText(RaidModifyString);
    }    
  } //end else
  }
  
  /**
   * getLVFromTree first refreshes the selected_* fields; in status mode raidStatus is shown for
   * the selected system and RAID, and in table mode the table is reloaded and the row named
   * selected_raid_name is selected.
   */
  public void DisplayCurrentRAIDInformation( boolean tableDisplay ) {

    //get the new LV information
    ArrayList currentLVList = getLVFromTree();
    
    // null covers no tree, a tree refresh in progress, no selection, an empty root and the
    // placeholder node; in each case the view is left as it is.
    if (currentLVList == null) {
      return;
    } //end if
    
    try {
    
      if ( !tableDisplay ) {

        if ( raidStatus != null ) {

          raidStatus.DisplayCurrentRaidInformation( MainApp.getSelectedSystem(), selected_raid_unique );
        }
      } //end if
      else {
        
        String san_wwn = MainApp.getSelectedSystem();
        
        // Clears and reloads so rows added or removed since the last refresh appear.
        raidModel.removeall();
        raidModel.readRAIDData( san_wwn );
                  
        int
          rowIndex = 0,
          nameColumn = 0;
              
        // Stops at the first column headed by the localized Name string, or at the column count if
        // none matches.
        while ( !( nameColumn == raidTable.getColumnCount() ) ) {
          
          if ( raidTable.getColumnName(nameColumn) == res.getString("Name") ) {
            break;
          }
          else {
            nameColumn++;
          }
        } //end while
     
        // An empty table leaves nothing to select.
        if ( raidTable.getRowCount() == 0 ) {
          return;
        }

        // Linear search by name; with no match, rowIndex ends equal to the row count and the
        // selection stays cleared below.
        while ( ( rowIndex < raidTable.getRowCount() ) && !( ( (String) raidModel.getValueAt(rowIndex, nameColumn)).equals(selected_raid_name) ) ){
          rowIndex++;
        } //end while

        //select the row
        raidTable.getSelectionModel().clearSelection();

        if ( rowIndex < raidTable.getRowCount() ) {
          raidTable.getSelectionModel().setSelectionInterval( rowIndex, rowIndex );
        }
      } //end else
    } catch (Exception sqlException) {
      
      String msg = sqlException.getMessage();
      if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        PrepStmts();
      }
      
      Convert.DisplayStackTrace(sqlException);
    } //end catch
  }
  
  /**
   * Resolves the selected tree node into five strings, in order raid unique, raid name, LV unique,
   * LV name and IP address, and stores the same values in the selected_* fields. A system node
   * resolves to its first RAID and first LV, a RAID node to its first LV, and an LV node to its
   * parent RAID and grandparent system.
   */
  public ArrayList getLVFromTree() {
        
    TreeObject
      to = null,
      selTo = null;

    DefaultMutableTreeNode
      node;
    
    ArrayList
      lv_info;

    if (raidTree == null) {
      return null;
    } //end if
    
    // Reading the selection during a timer refresh could see nodes being replaced, so the caller
    // gets null and skips the update.
    if ( updating_tree ) {
      return null;
    } //end if
    
    node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();

    // Refreshes con from AppSettings in case the connection was replaced since the last call.
    con = AppSettings.con;

    //if nothing is selected return null
    if (node == null) {
      return null;
    }
    else if ( ( node == root ) || ( node.toString().equals( res.getString("Available_Systems") ) ) ) {
      //select the first SAN
      if ( node.getChildCount() > 0 ) {
        node = (DefaultMutableTreeNode) node.getFirstChild();
      }
      else {
        return null;
      }
        
    }
    
    // The tree's own placeholder node carries no selection, so nothing is returned for it.
    if ( node == raidTree.noneNode ) {
      
      return null;
    }
    
    // Reset before the switch, so a node whose type matches no case, or a level without children,
    // leaves the missing values empty instead of keeping the previous selection.
    selected_raid_unique = "";
    selected_raid_name   = "";
	selected_lv_unique   = "";
	selected_ip_address  = "";
	selected_lv_name     = "";
	
    int 
      system_id = 0,
      lv_number = -1;
            
      // The switch below reads unique_type from the node's TreeObject.
      selTo = (TreeObject) node.getUserObject();

      //figure out what type of node was selected return the proper lv(s)
      switch (selTo.unique_type) {

          // System node: the IP address comes from the system itself, and the RAID and LV from its
          // first child and grandchild where they exist.
          case FriendlyName.SAN_UNIQUE: // system node
            
            //get the system from the selected node
            to = (TreeObject) node.getUserObject();
            selected_ip_address = to.ip_address;

            //get the RAID
            if (node.getChildCount() > 0) {
              
              node = (DefaultMutableTreeNode) node.getFirstChild();
              to = (TreeObject)node.getUserObject();
              selected_raid_unique = to.unique_id;
              selected_raid_name = to.friendly_name;
              
              //get the LUN
              if (node.getChildCount() > 0) {
                
                node = (DefaultMutableTreeNode)node.getFirstChild();
                to = (TreeObject)node.getUserObject();
                selected_lv_name = to.friendly_name;
                selected_lv_unique = to.unique_id;
              } //end if
              else {
                selected_lv_name = "";
                selected_lv_unique = "";
              }
            } //end if
            else {
              selected_raid_unique = "";
              selected_raid_name = "";
              selected_lv_name = "";
              selected_lv_unique = "";
            }
          
          break;
          
          // RAID node: the IP address is read from the system node two levels above the first LV,
          // so a RAID with no LV leaves selected_ip_address empty.
          case FriendlyName.RAID_UNIQUE: // RAID node
            
            //get the system ID for this RAID
            to = (TreeObject) node.getUserObject();
            selected_raid_unique = to.unique_id;
            selected_raid_name = to.friendly_name;
            
            if (node.getChildCount() > 0) {
              
              node = (DefaultMutableTreeNode) node.getFirstChild();
              to = (TreeObject)node.getUserObject();
              selected_lv_name = to.friendly_name;
              selected_lv_unique = to.unique_id;
              
              node = (DefaultMutableTreeNode) node.getParent().getParent();
              to = (TreeObject) node.getUserObject();
              selected_ip_address = to.ip_address;
            } //end if
            else {
              selected_lv_name = "";
              selected_lv_unique = "";
            }
            
          break;
          
          // LV node: assumes the usual nesting, with the parent a RAID node and the grandparent a
          // system node carrying the IP address.
          case FriendlyName.LV_UNIQUE: // LUN node
           
              //get the LUN
              to = (TreeObject)node.getUserObject();
              selected_lv_name = to.friendly_name;
              selected_lv_unique = to.unique_id;
              
              //get the RAID number for this LUN
              node = (DefaultMutableTreeNode) node.getParent();
              to = (TreeObject)node.getUserObject();
              selected_raid_unique = to.unique_id;
              selected_raid_name = to.friendly_name;
              
              //get the SAN ID for this RAID
              node = (DefaultMutableTreeNode) node.getParent();
              to = (TreeObject) node.getUserObject();
              selected_ip_address = to.ip_address;
              
          break;
      
          // Walks first children down three levels, taking the IP address, RAID and LV from each
          // level that exists.
          case 7: // node above the systems
          
            //get the first system, its first RAID and LUN
            if (node.getChildCount() > 0) {
               
               node = (DefaultMutableTreeNode) node.getFirstChild();
               to = (TreeObject) node.getUserObject();
               selected_ip_address = to.ip_address;
               
               //now get the first raid
               if (node.getChildCount() > 0) {
                 node = (DefaultMutableTreeNode) node.getFirstChild();
                 to = (TreeObject)node.getUserObject();
                 selected_raid_unique = to.unique_id;
                 selected_raid_name = to.friendly_name;                 
                 //now get the first LUN
                 if (node.getChildCount() > 0) {
                  node = (DefaultMutableTreeNode)node.getFirstChild();
                  to = (TreeObject)node.getUserObject();
                  selected_lv_name = to.friendly_name;
                  selected_lv_unique = to.unique_id;
                 } //end if
                  else {
                  selected_lv_name = "";
                  selected_lv_unique = "";
                }
               } //end if
               else {
                 selected_raid_unique = "";
                 selected_raid_name = "";
                 selected_lv_name = "";
               }
            } //end if  
            else {
              system_id = -1;
              selected_raid_unique = "";
              selected_lv_name = "";
              selected_raid_name = "";             
            } //end else
            
          break;
        
      } //end switch

      //keep only the part between the brackets of a displayed raid unique
      if (selected_raid_unique.indexOf("(") != -1) {
        selected_raid_unique = selected_raid_unique.substring( selected_raid_unique.indexOf("(") + 1, selected_raid_unique.indexOf(")") );
        selected_raid_unique = selected_raid_unique.trim(); 
      }  

      // The caller depends on this order: raid unique, raid name, LV unique, LV name, IP address.
      lv_info = new ArrayList();
      lv_info.clear();
      lv_info.add(selected_raid_unique);
      lv_info.add(selected_raid_name);
      lv_info.add(selected_lv_unique);
      lv_info.add(selected_lv_name);
      lv_info.add(selected_ip_address);

      return lv_info;
  }
  
  /**
   * Builds the tree in one of two shapes. Without lvd_sata_GUI, root holds IP addresses, each
   * holding its licensed systems, each holding its non-hidden RAIDs, each holding its LVs; with
   * it, only the currently selected system is the root. It sets the first IP, system and RAID as
   * the initial selection, then attaches the selection listener and restores any saved name path.
   */
  void DisplayTree() {
          
    boolean
      errorFlag = false;
    
    TreePath tp;
    
    try {
        //INIT TREE - BEGIN ADDING TO TREE AND DISPLAYING
        if (!AppSettings.lvd_sata_GUI) {
          // Built on the shared root; the IP nodes are added to root below.
          raidTree = new RaidTree(root);
          tp = new TreePath(root);

          //need to get the ip addresses into a recordset to get system id's
          ResultSet ipResults = ipAddQuery.executeQuery();
          int
            num_ip = 0;
          
          //check to see if any ipaddresses are returned
          ipResults.last();
          if (ipResults.getRow() == 0) {

              // With no IP addresses the tree is rooted at the placeholder node instead.
              raidTree = new RaidTree(noneNode);
              //initialize the path with noneNode
              tp = tp.pathByAddingChild(noneNode);
          } 
          // Rewinds so the loop below reads from the first row.
          ipResults.beforeFirst();
          
          // k counts IP rows; only the first IP contributes to the initial selection path.
          for (int k = 0 ;ipResults.next(); k++) {

              String
                ipAddress   = ipResults.getString("ip_address");

              TreeObject 
                to = null;
              
              // IP nodes use the address as both unique id and label.
              ip = new DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
              root.add(ip);
              if ( k == 0 ) {
                tp = tp.pathByAddingChild(ip);
              }
              
               try {
                 // The continue below skips the i++ at the end of the loop, so a system that fails
                 // the licence check does not advance i; the first licensed system under the first
                 // IP therefore starts the path.
                 int i=0;
                 //building systems for specific IP Addresses
                    systemQuery.clearParameters();
                    
                    systemQuery.setString(1, ipAddress);
                    ResultSet results = systemQuery.executeQuery();
                
                    //i only counts licenced systems
                    while (results.next()) {

                      int system_id = results.getInt("system_id");
                      String
                        sanWWN = results.getString("san_wwn");

                      try {
                        
                        //find a user-friendly name for this SAN
                        if ( friendlyNameQuery == null ) {
                          PrepStmts();
                        } //end if
                        
                        //get the system name
                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        // SAN_UNIQUE looks up a system name, and both the id and san_wwn are
                        // the WWN. With no entry the node shows "System" plus the id, e.g. "System
                        // 3".
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);

                        ResultSet friendRs = friendlyNameQuery.executeQuery();
                        String display_text = "";

                        // The stored name is trimmed before use.
                        if ( friendRs.first() ) {
                          display_text = friendRs.getString("name").trim();
                        } //end if
                        else {
                          display_text = res.getString("System") + " " + Integer.toString( system_id );
                        } //end else

                        friendRs.close();

                        //create the system node and add it to the tree
                        to = new TreeObject( sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress );
                        
                        //check for correct licencing on this system
                        if ( !MainApp.checkSystemLicencing( system_id, 3, sanWWN ) ){
                          continue;
                        }
                    
                        system = new DefaultMutableTreeNode(to);
                        
                        if ( i == 0 && k == 0 ) {
                        //initialize the path with first selectable system
                          tp = tp.pathByAddingChild(system);
                        } //end if
                        
                        //add the node to the tree but do not expand it
                        if ( !AppSettings.lvd_sata_GUI ) {
                          ip.add(system);
                        } //end if
                        else {
                          root.add(system);
                        }

                        raidTreeQuery.clearParameters();

                        raidTreeQuery.setString(1, sanWWN);
                        ResultSet raidResults = raidTreeQuery.executeQuery();
                      
                        // j counts RAIDs; only the first RAID of the first counted system under
                        // the first IP is added to the initial path, so the start selection is IP,
                        // system, RAID.
                        for (int j = 0; raidResults.next(); ++j) {

                          String display_label = "";

                          //get every raid for this system
                          String  
                            friendly_name = raidResults.getString("friendly_name"),
                            raid_display = raidResults.getString("display_label"),
                            raid_unique = raidResults.getString("raid_unique");
                        
                          // When the stored label is just the raid unique, the node shows the
                          // friendly name with the unique in brackets, for example "Array1" and
                          // "R01" give "Array1 (R01)"; any other stored label is shown as it is.
                          if ( raid_display.equals( raid_unique ) ) {
                            display_label = friendly_name + " (" + raid_unique + ")";
                          }
                          else {
                            display_label = raid_display;
                          }
                          //create the RAID node
                          to = new TreeObject( raid_unique, display_label, FriendlyName.RAID_UNIQUE );

                          raid = new DefaultMutableTreeNode(to);

                          //initialize the path with the first selectable RAID
                          if ( ( j == 0 ) && ( i == 0 ) && ( k == 0 ) ) {
                            tp = tp.pathByAddingChild(raid);
                          } //end if
                        
                          system.add(raid);
                        
                          //get all lv's associated with this raid                        
                          if ( lvQuery == null ) {
                            PrepStmts();
                          }
                        
                          lvQuery.clearParameters();

                          lvQuery.setString( 1, raid_unique );
                        
                          ResultSet lvRs = lvQuery.executeQuery();

                          //each LUN
                          for (int m = 0; lvRs.next(); ++m) {
                            String
                              lv_name = lvRs.getString("friendly_name"),
                              lv_unique = lvRs.getString("lv_unique");

                            //create the LUN node
                            to = new TreeObject( lv_unique, lv_name, FriendlyName.LV_UNIQUE );
                            lv = new DefaultMutableTreeNode(to);
                            //add the LUN to the RAID
                            raid.add(lv);
                          } //end for

                          lvRs.close();
                        }
                        raidResults.close();
                      } catch (Exception e) {

                        errorFlag = true;

                        String msg = e.getMessage();
                        if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                          PrepStmts();
                        }  
                    
                        Convert.DisplayStackTrace(e);
                      } 

                      i++;
                    } //end while

                results.close();
              } catch (Exception e) {
                
              String msg = e.getMessage();
              if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                PrepStmts();
              }
              
                errorFlag = true;
            Convert.DisplayStackTrace(e);
              }          
          }

          ipResults.close();
        
        //select the initial path
        raidTree.setSelectionPath(tp);
        
        } //end if
        else {
        // Single-system mode: no IP level, and the system matching MainApp.getSelectedSystem()
        // becomes the tree root; tp starts null so the initial path begins at that system.
        tp = null;
        String ipAddress = "";
        
        int
          system_id = 0,
          i=0,
          k=0;

          if ( sanQuery == null ) {
            PrepStmts();
          }

          sanQuery.clearParameters();
          sanQuery.setString(1, MainApp.getSelectedSystem());
          ResultSet rs = sanQuery.executeQuery();

        // If no row matches the WWN, no tree is built here and raidTree keeps its previous value;
        // if that is null, the timer retries DisplayTree.
        if ( rs.first() ) {
            system_id = rs.getInt("system_id");
            ipAddress = rs.getString("ip_address");

            String
              sanWWN = rs.getString("san_wwn");

            try {
              //find a user-friendly name for this SAN

              if ( friendlyNameQuery == null ) {
                PrepStmts();
              } //end if

              //get the system name
              friendlyNameQuery.clearParameters();
              friendlyNameQuery.setString(1, sanWWN);
              friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
              friendlyNameQuery.setString(3, sanWWN);

              ResultSet friendRs = friendlyNameQuery.executeQuery();
              String display_text = "";

              if ( friendRs.first() ) {
                display_text = friendRs.getString("name").trim();
              } //end if
          else {
                display_text = res.getString("System") + " " + Integer.toString( system_id );
              } //end else

              friendRs.close();

              //create the system node and add it to the tree
              TreeObject to = new TreeObject( sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress );

              system = new DefaultMutableTreeNode(to);
              // A new RaidTree rooted at the system node replaces any earlier tree.
              raidTree = new RaidTree(system);
              
              if ( i == 0 && k == 0 ) {
              //initialize the path with first selectable system
              
                if (tp == null) {
                  tp = new TreePath(system);
                }
                else {
                  tp = tp.pathByAddingChild(system);
                }
              } //end if


                raidTreeQuery.clearParameters();

                raidTreeQuery.setString(1, sanWWN);
                ResultSet raidResults = raidTreeQuery.executeQuery();

                for (int j = 0; raidResults.next(); ++j) {

                  String display_label = "";

                  //get every raid for this system
                  String  
                    friendly_name = raidResults.getString("friendly_name"),
                    raid_display = raidResults.getString("display_label"),
                    raid_unique = raidResults.getString("raid_unique");
    
                  if ( raid_display.equals( raid_unique ) ) {

                    display_label = friendly_name + " (" + raid_unique + ")";
                  }
                  else {
                    display_label = raid_display;
                  }

                  //create the RAID node
                  to = new TreeObject( raid_unique, display_label, FriendlyName.RAID_UNIQUE );

                  raid = new DefaultMutableTreeNode(to);

                  //initialize the path with the first selectable RAID
                  if ( ( j == 0 ) && ( i == 0 ) && ( k == 0 ) ) {
                    tp = tp.pathByAddingChild(raid);
                  } //end if

                  system.add(raid);

                  //get all lv's associated with this raid 
                  if ( lvQuery == null ) {
                    PrepStmts();
                  }
                                
                  lvQuery.clearParameters();

                  lvQuery.setString( 1, raid_unique );
                                
                  ResultSet lvRs = lvQuery.executeQuery();

                  //each LUN
                  for (int m = 0; lvRs.next(); ++m) {
                    String
                      lv_name = lvRs.getString("friendly_name"),
                      lv_unique = lvRs.getString("lv_unique");

                    //create the LUN node
                    to = new TreeObject( lv_unique, lv_name, FriendlyName.LV_UNIQUE );
                    lv = new DefaultMutableTreeNode(to);
                    //add the LUN to the RAID
                    raid.add(lv);
                  } //end for

                  lvRs.close();
                } //end for
                
                raidResults.close();

            } catch (Exception e) {

              errorFlag = true;

            String msg = e.getMessage();
            if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
              PrepStmts();
                }  

                Convert.DisplayStackTrace(e);
              } 
          i++;
        } //end if

        rs.close();

          if ( raidTree != null ) {
        raidTree.setSelectionPath(tp);
      } //end if
        }

        // The listener is attached only after the initial selection is set, so building the tree
        // fires no updates; the saved-path selection below does fire it.
        if ( raidTree != null ) {
        
          raidTree.addTreeSelectionListener(raidTreeSelectionListener);
          
          // Fixes the viewport width at 235 pixels for its size, maximum and preferred size.
          Dimension scrollDimension = new Dimension(235, -1);
          treeScrollPane.getViewport().setSize(scrollDimension);
          treeScrollPane.getViewport().setMaximumSize(scrollDimension);
          treeScrollPane.getViewport().setPreferredSize(scrollDimension);
              
        treeScrollPane.getViewport().add(raidTree, null);
          
            // When MainApp holds a saved name path, the matching node is reselected; a match on an
            // LV is raised to its parent RAID, so a restored selection always lands on a RAID or a
            // higher node.
            if ( MainApp.NameTreePath != null ) {
              
              TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);
              
              if ( tempTp != null ) {
              
                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) tempTp.getLastPathComponent();
                
              TreeObject to = (TreeObject) tempNode.getUserObject();
                //if a LUN is found reset the path to the parent of the LUN
                if (to.unique_type == FriendlyName.LV_UNIQUE) {
                  tempTp = tempTp.getParentPath();
                }
                raidTree.setSelectionPath(tempTp);
              }
            }
        }
    } catch (Exception e) {
      
      String msg = e.getMessage();
      if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        PrepStmts();
  }
                  
      Convert.DisplayStackTrace(e);
        errorFlag = true;
      }
  }
  
  /**
   * Lets other classes set the header text directly, bypassing the mode strings.
   */
  void setHeaderText(String text) {
    raidSelectLabel.setText(text);
  }
  
//REMOVE ANY LISTENERS FUNCTION  
  public void RemoveListeners() {
    // remove listeners from objects
    super.RemoveListeners();
    
    if ( raidStatus != null ) {
      raidStatus.RemoveListeners();
    }
    
    helpButton.removeActionListener(helpListener);      
    helpListener = null;
    
    Select.removeActionListener(selectListener);
    Select.removeMouseListener(Select);
    selectListener = null;
        
    if ( raidTree != null ) {
          
      // The path is saved while the tree and its listeners are still intact.
      raidTree.saveSelectionPath();      
      raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
      raidTreeSelectionListener = null;
      
      raidTree.RemoveListeners();
    }
    
    // Detaches the table's selection listener so row changes during teardown do not reach the
    // tree.
    lsm.removeListSelectionListener(lsmListener);
    lsmListener = null;
        
    raidTable.removeMouseListener(tableListener);
    raidTableScrollPane.removeMouseListener(tableListener);
    
    raidTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
    raidTable.getTableHeader().setDefaultRenderer(null);
    raidTable.setDefaultRenderer(String.class, null);
    raidTable.setDefaultRenderer(Integer.class, null);
    
    tableListener = null;
    
    if ( raidModel != null ) {
      
      // The model is emptied before its own listeners are removed and the reference is dropped, so
      // the table stops using its data.
      raidModel.removeall();
      raidModel.RemoveListeners();
      raidModel = null;
    }
    
    // Statements are closed one by one; the first close that throws ends the sequence, leaving the
    // later ones open.
    try {
      if (lvQuery != null) {
        lvQuery.close();
      }
      
      if (sanQuery != null) {
        sanQuery.close();
      }
      
      if (ipAddQuery != null) {
        ipAddQuery.close();
  }

      if (systemQuery != null) {
        systemQuery.close();
      }
      
      if (raidTreeQuery != null) {
      raidTreeQuery.close();
    }
      
      if (raidQuery != null) {
        raidQuery.close();
      }
      
      if (friendlyNameQuery != null) {
        friendlyNameQuery.close();
      }
      
      if (lvInfoQuery != null) {
        lvInfoQuery.close();
      }
      
      if (lvUniqueQuery != null) {
        lvUniqueQuery.close();
      }
      
      if (raidUniqueQuery != null) {
        raidUniqueQuery.close();
      }
      if (lvSizeQuery != null) {
        lvSizeQuery.close();
      }
      if (lunNumQuery != null) {
        lunNumQuery.close();
      }
    } catch (Exception ex) {
      
      String msg = ex.getMessage();
      if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
        // Re-prepares if the connection itself had already been closed.
        PrepStmts();
      }
      
      Convert.DisplayStackTrace(ex);
    }
    
    // Removes every child component last, after all listeners are detached.
    contentPane.removeAll();
  }
    
  /**
   * Does nothing when tooltips are turned off in AppSettings; otherwise the status panel sets its
   * own tips, and the table and the Select button share one text.
   */
  public void SetToolTips() {
    
    try {

      if ( !AppSettings.enable_tooltips ) {
        return;
      }
      
      if ( raidStatus != null ) {
        raidStatus.SetToolTips();
      }

      raidTable.setToolTipText( resTT.getString("Select_a_RAID_to_view_more_information_tt") );
      Select.setToolTipText( resTT.getString("Select_a_RAID_to_view_more_information_tt") );
      
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }
  
  /**
   * Also clears the tips on the exit, help, log and home buttons, which this class does not
   * declare.
   */
  public void ClearToolTips() {
    
    if ( raidStatus != null ) {
      raidStatus.ClearToolTips();
    }

    Select.setToolTipText( null );
    exitButton.setToolTipText(null);
    helpButton.setToolTipText(null);
    logButton.setToolTipText(null);
    homeButton.setToolTipText(null);
    raidTable.setToolTipText( null );
    Select.setToolTipText(null);
  }
  
  /**
   * Prepares every statement on the current AppSettings.con, so calling it again after a reconnect
   * binds them to the new connection. All use scroll-insensitive read-only result sets, which the
   * first(), last() and beforeFirst() calls elsewhere need. An exception stops the sequence:
   * statements before the failure are replaced, and later ones keep their previous values.
   */
  void PrepStmts() { 
    try {
      
      lvQuery = AppSettings.con.prepareStatement(
                "SELECT * FROM LVTable WHERE parent_unique = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);

      // Used in single-system mode to read the system_id, ip_address and san_wwn of the selected
      // system.
      sanQuery = AppSettings.con.prepareStatement(
                   "SELECT * FROM SystemTable where san_wwn = ?",
                   ResultSet.TYPE_SCROLL_INSENSITIVE,
                   ResultSet.CONCUR_READ_ONLY);
      
//get distinct ipAddresses from the database for the SystemNodes
      ipAddQuery=AppSettings.con.prepareStatement(
      "SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
      ResultSet.TYPE_SCROLL_INSENSITIVE,
      ResultSet.CONCUR_READ_ONLY);
      
// This query returns all the SystemTable objects associated with a specific IP Address,
// for each of these we display the information as a node of the ipAddress that we query with
// NOTE: the results are ordered by system_id so that we dont need to sort them at creation time
      systemQuery = AppSettings.con.prepareStatement(
      "SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",
      ResultSet.TYPE_SCROLL_INSENSITIVE,
      ResultSet.CONCUR_READ_ONLY);

      // RAIDs whose hidden column holds the string 'false' are returned in raid_unique order,
      // which fixes the order of RAID nodes under each system.
      raidTreeQuery = AppSettings.con.prepareStatement(
                      "SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",
                      ResultSet.TYPE_SCROLL_INSENSITIVE,
                      ResultSet.CONCUR_READ_ONLY);
      
      // Takes the raid unique first and the system WWN second.
      raidQuery = AppSettings.con.prepareStatement(
                  "SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",  
                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                  ResultSet.CONCUR_READ_ONLY);

      //get friendly name
      friendlyNameQuery = AppSettings.con.prepareStatement(
                          "SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?",
                          ResultSet.TYPE_SCROLL_INSENSITIVE,
                          ResultSet.CONCUR_READ_ONLY);

      //get LV information
      lvInfoQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM LVTable WHERE lv_unique = ? AND parent_unique = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
      
      // Takes the system WWN, the parent RAID unique and the LV name, in that order.
      lvUniqueQuery = AppSettings.con.prepareStatement(
                      "SELECT * FROM LVTable WHERE san_wwn = ? and parent_unique = ? and friendly_name = ?",
                      ResultSet.TYPE_SCROLL_INSENSITIVE,
                      ResultSet.CONCUR_READ_ONLY); 
      
      // Used by lsmListener to turn a table row's RAID name into its raid_unique; only the first
      // row returned is read.
      raidUniqueQuery = AppSettings.con.prepareStatement(
                        "SELECT * FROM RaidTable WHERE san_wwn = ? and friendly_name = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);  
      
      // Returns a single row: the sum of size_in_sectors over the LVs of one RAID on one system.
      lvSizeQuery = AppSettings.con.prepareStatement(
              "SELECT SUM(size_in_sectors) FROM LVTable WHERE parent_unique = ? AND san_wwn = ?",
              ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);  
      
      // Lists other LVs in the same RAID and system that already use a given LUN number and SCSI
      // device number; parameters are LUN number, SCSI device number, the LV unique to exclude,
      // parent unique and system WWN.
      lunNumQuery = AppSettings.con.prepareStatement(
              "SELECT lun_number FROM LVTable WHERE lun_number = ? AND scsi_device_number = ? AND lv_unique != ? AND parent_unique = ? AND san_wwn = ?",
              ResultSet.TYPE_SCROLL_INSENSITIVE,
              ResultSet.CONCUR_READ_ONLY);  
    } 
    
    catch (Exception ex) {
      
      Convert.DisplayStackTrace(ex);
    }
  }
  
}
