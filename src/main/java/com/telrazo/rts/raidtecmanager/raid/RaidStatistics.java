/*
 * Shows performance statistics for RAID arrays picked from a tree of addresses, systems and arrays
 * read from the database. jbInit builds the layout, prepares the SQL statements through PrepStmts,
 * fills the tree and selects its first path. That selection fires the tree listener, which calls
 * DisplayCurrentRaidInformation to resolve the selection to an address, a system id and an array
 * label, show the array id and refill the threshold list, and then calls UpdateGraph to load the
 * last six hours of samples into two line charts. A one-minute Swing timer calls UpdateTree to
 * merge database changes into the live tree and then repeats the display and graph steps. The
 * prepared statements, tree nodes, threshold vector and last_message_shown are shared by all of
 * these methods, and RemoveListeners undoes the timer and listener wiring.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.bridalix.chart.LineChart;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree has four levels: the root at level 0, one node per distinct ip_address at level 1, one
 * "System n" node per system_id at that address at level 2, and one node per visible array of that
 * system's SAN at level 3. DisplayCurrentRaidInformation, UpdateGraph and the renderer all read
 * node.getLevel() and walk up or down these levels to recover the address, system id and array
 * label, so any change to the tree's shape must keep this layout.
 */
public class RaidStatistics extends SanfinityFrame {
	
	/**
	 * Set in jbInit from getContentPane(); its grid-bag rows 2 and 3 hold the display panel and
	 * the status bar, and RemoveListeners empties it.
	 */
	JPanel contentPane;
	
	/**
	 * Grid-bag container whose column 0 holds the tree panel and column 1 the modify panel, both
	 * in row 2 with weight 1.0 so they share the width.
	 */
	JPanel displayPanel = new JPanel();	
	JPanel modifyPanel = new JPanel();
	JPanel treePanel = new JPanel();
	JLabel treeLabel = new JLabel();
	JScrollPane raidTreeScrollPane = new JScrollPane();
	JLabel modifyLabel = new JLabel();
	JPanel infoPanel = new JPanel();
	
	/**
	 * Shows the raid_unique value of the resolved array, or a single space when no array could be
	 * resolved or the lookup failed.
	 */
	JLabel RaidId = new JLabel();
	JLabel idLabel = new JLabel();

	JLabel thresholdDisplayLabel = new JLabel();
	/**
	 * Its selected position, not its value, is passed to UpdateGraph as threshold_index; -1 means
	 * nothing is selected.
	 */
	JComboBox thresholdDisplay = new JComboBox();
	/**
	 * Backing list for thresholdDisplay; DisplayCurrentRaidInformation appends threshold values to
	 * it across calls and keeps each value once through contains().
	 */
	Vector thresholdVector = new Vector();

	/**
	 * Holds the per-threshold chart in BorderLayout centre; the chart's six series match data
	 * types 0 to 5 read in UpdateGraph.
	 */
	JPanel chartPanel = new JPanel(new BorderLayout());
	LineChart chart = new LineChart();

	// Panels for overall statistics
	JPanel overallChartPanel = new JPanel(new BorderLayout());
	/**
	 * Eight-series chart filled from OverallPerformanceStatistics, which UpdateGraph reads without
	 * any data type or threshold filter.
	 */
	LineChart overallChart = new LineChart();	
	
	/**
	 * Root node whose text comes from the resource bundle; the renderer gives it no icon.
	 */
	DefaultMutableTreeNode root = new  DefaultMutableTreeNode(res.getString("Available_Systems"));
	/**
	 * Placeholder placed under the root when SystemTable returns no address; UpdateTree removes it
	 * by identity once an address appears, and the final cleanup loop there skips it.
	 */
	DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
	/**
	 * Scratch nodes that jbInit reuses while it builds the first tree; each holds the node most
	 * recently created at its level.
	 */
	DefaultMutableTreeNode system = null;
	DefaultMutableTreeNode raid = null;
	DefaultMutableTreeNode ip = null;
	
	/**
	 * JTree(TreeNode) wraps root in a DefaultTreeModel, which is why UpdateTree can cast
	 * getModel() to DefaultTreeModel.
	 */
	JTree raidTree = new JTree(root);
	
	/**
	 * Refreshed from AppSettings.con at the start of several methods, while the prepared
	 * statements themselves are created on AppSettings.con directly.
	 */
	Connection con = AppSettings.con;
	
	ResultSet results;
	/**
	 * Holds the raidQuery result of the last DisplayCurrentRaidInformation call; UpdateTree
	 * declares a local variable of the same name that hides it inside that method.
	 */
	ResultSet raidInfo;
	
	/**
	 * Receives the friendly_name column of the array found by DisplayCurrentRaidInformation.
	 */
	String originalRaidUnique = "";

	/**
	 * Error kinds stored in last_message_shown; NO_ERROR means the status bar carries no error
	 * text.
	 */
	static final int NO_ERROR = -1;
	static final int RAID_INFO_ERROR = 1;
	static final int RAID_TREE_ERROR = 2;
	static final int RAID_TREE_UPDATE_ERROR = 3;
	static final int RAID_STAT_GRAPH_ERROR = 4;

	/**
	 * Each method shows its error dialog only when this field does not already hold its own error
	 * kind, and clears the status bar only when it does. Repeated failures of one kind therefore
	 * raise one dialog, while alternating failures of two kinds raise a dialog on every change.
	 */
	int last_message_shown = NO_ERROR;
	
	/**
	 * The timer adapter sets this to false after each tree update.
	 */
	boolean update_all_fields = false;
	
	/**
	 * Statements created by PrepStmts; sanQuery is recreated on demand wherever it is found null,
	 * and each use calls clearParameters before binding.
	 */
	PreparedStatement sanQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement raidTreeQuery = null;
	PreparedStatement raidNameQuery = null;
	PreparedStatement raidQuery = null;
	PreparedStatement raidProfQuery = null;
	PreparedStatement raidStateQuery = null;
	PreparedStatement ipAddQuery = null;
	
	/**
	 * Listener instances are kept in fields so RemoveListeners can detach exactly the objects that
	 * were added.
	 */
	ActionListener helpListener = null;
	ActionListener thresholdDisplayListener = null;
	ActionListener timerListener = null;
	TreeSelectionListener raidTreeSelectionListener = null;

	/**
	 * The renderer keeps this frame so it can reach raidStateQuery, root and noneNode while
	 * painting.
	 */
	RaidTreeRenderer raidtreerenderer = new RaidTreeRenderer(this);
	
    /**
     * Clamps a copy of MainApp.frameSize to the screen and centres the frame. Example: screen
     * 1280x1024 and frame 1400x900 give 1280x900 at (0, 62).
     */
    public RaidStatistics() {
    	
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    	Dimension newFrameSize = new Dimension(MainApp.frameSize);
        
    	if(newFrameSize.height > screenSize.height) {
    	    newFrameSize.height = screenSize.height;
    	}
    	
    	if(newFrameSize.width > screenSize.width) {
    	    newFrameSize.width = screenSize.width;
    	}    	
    
    	Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);

    	jbInit(newFrameSize,location);
    }
    
	/**
	 * Uses the given size and location as they are, without the screen clamping done by the
	 * no-argument constructor.
	 */
	public RaidStatistics(Dimension frameSize, Point location) {
		jbInit(frameSize,location);	
	}
	
    //Component initialization
    void jbInit(Dimension frameSize, Point location)
	{
    	// Builds the whole window in a fixed order: layout and chart setup, PrepStmts, listener
    	// wiring, the first tree fill, the first selection, showing the frame, error reporting and
    	// finally the refresh timer.
    	this.setIconImage(MainApp.sanfinityIcon.getImage());
		contentPane = (JPanel) this.getContentPane();
		
		DisplayTabPanel();
		
		// Size and position are applied before the panels are added; both constructors route their
		// values through here.
		SetSizeAndPosition(frameSize,location); //set initial frame size
    	helpListener = new RaidStatistics_helpButton_actionAdapter(this); //initialize help button listener
    	helpButton.addActionListener(helpListener); //add listener		   	
    	
    	displayPanel.setLayout(new GridBagLayout());
    	displayPanel.setBackground(AppLookAndFeel.rtBackground);   
    	
    	treePanel.setLayout(new GridBagLayout());
    	treePanel.setBackground(Color.white);
    	treePanel.setBorder(BorderFactory.createEtchedBorder());
    	    	
    	raidTree.setBackground(Color.white);
    	raidTreeScrollPane.setBackground(Color.white);
    	
    	modifyPanel.setBackground(Color.white); 
    	modifyPanel.setBorder(BorderFactory.createEtchedBorder());
    	modifyPanel.setLayout(new GridBagLayout());

    	modifyLabel.setBackground(AppLookAndFeel.rtLabelBg);
    	modifyLabel.setFont(AppLookAndFeel.boldLabelFont);
    	modifyLabel.setForeground(AppLookAndFeel.rtLabelFg);
    	modifyLabel.setBorder(BorderFactory.createEtchedBorder());
    	modifyLabel.setOpaque(true);
    	modifyLabel.setText(res.getString("RAID_Modify"));
     	
    	idLabel.setText(res.getString("RAID_ID"));
        idLabel.setFont(AppLookAndFeel.boldNormalFont);
    	
        infoPanel.setLayout(new GridBagLayout());
        infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // Six series, one per data type queried in UpdateGraph, in the same order as the labels
        // below.
        chart.setSeriesCount(6);
        
        String[] seriesLabels = {"Reads", "Writes", "Read IO Count", "Write IO Count", "Latency Reads", "Latency Writes"};
        chart.setSeriesLabels(seriesLabels);
        chart.setSeriesLabelsOn(true);
        // UpdateGraph derives its sampling step from this count: six hours times 4 divided by 24
        // gives a step of 1, and six hours divided by 24 gives the 15-minute axis label.
        chart.setSampleCount(24);
        chart.setSampleHighlightStyle(2, 5);
        chart.setSampleHighlightOn(true);
        chart.setSampleLabelsOn(false);
        // Initial range 0 to 5 is only a start value; UpdateGraph replaces it with 0 to the
        // largest value read, at least 100.
        chart.setRange(0, 5);
        chart.setRangeAdjusterOn(0, true);
        chart.setLegendOn(true);
        chart.setDefaultGridLinesOn(true);
        chart.setBackground(AppLookAndFeel.rtPanelCol);
        chart.setValueLabelsOn(true);
        chart.setValueLabelStyle(2);        

        // Eight series whose order matches the eight columns UpdateGraph reads from each
        // OverallPerformanceStatistics row.
        overallChart.setSeriesCount(8);
        
        String[] OverallseriesLabels = {"Total Read Blocks", "Total Write Blocks", "Total Read IOs", "Total Write IOs", "Average Read Latency", "Average Write Latency", "Max Read Latency", "Max Write Latency"};
        overallChart.setSeriesLabels(OverallseriesLabels);
        overallChart.setSeriesLabelsOn(true);
        overallChart.setSampleCount(24);
        overallChart.setSampleHighlightStyle(2, 5);
        overallChart.setSampleHighlightOn(true);
        overallChart.setSampleLabelsOn(false);
        overallChart.setRange(0, 5);
        overallChart.setRangeAdjusterOn(0, true);
        overallChart.setLegendOn(true);
        overallChart.setDefaultGridLinesOn(true);
        overallChart.setBackground(AppLookAndFeel.rtPanelCol);
        overallChart.setValueLabelsOn(true);
        overallChart.setValueLabelStyle(2);          	
        
        thresholdDisplayLabel.setText("Select a Threshold");
        thresholdDisplayLabel.setFont(AppLookAndFeel.boldNormalFont);
        
        thresholdDisplay.setBackground(Color.white);

        // The listener is attached before any items exist, so every later setSelectedIndex from
        // DisplayCurrentRaidInformation fires an action event and reruns UpdateGraph.
        thresholdDisplayListener = new RaidStatistics_thresholdDisplay_actionAdapter(this);
        thresholdDisplay.addActionListener(thresholdDisplayListener);
        
        treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
    	treeLabel.setFont(AppLookAndFeel.boldLabelFont);
    	treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
    	treeLabel.setBorder(BorderFactory.createEtchedBorder());
    	treeLabel.setOpaque(true);
    	treeLabel.setText(res.getString("RAID_Tree"));
     	
        // Rows are 24 pixels high so the state icons set by the renderer fit each row.
        raidTree.setRowHeight(24);
        raidTree.setShowsRootHandles(true);

        // Must run before the tree is filled and before the first selection: the fill below uses
        // ipAddQuery, systemQuery and raidTreeQuery, and the selection listener uses raidQuery.
        PrepStmts();

        // Attached before the tree is filled, so the setSelectionPath call at the end of the fill
        // triggers the first display and graph update.
        raidTreeSelectionListener = new RaidStatistics_raidTree_treeSelectionAdapter(this);
        raidTree.addTreeSelectionListener(raidTreeSelectionListener);    	
        
        // The content pane's grid puts the display panel in row 2 with full weight and the status
        // bar in row 3 with no vertical weight, so only the display panel grows.
        contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
           ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
           
        contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
        	    ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        
        // Modify panel at column 1, tree panel at column 0 of the same row; both take weight 1.0
        // in each direction.
        displayPanel.add(modifyPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        
        modifyPanel.add(infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
        
        infoPanel.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 0), 0, 0));
        infoPanel.add(RaidId, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
        
        infoPanel.add(thresholdDisplayLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 2, 0), 0, 0));
        infoPanel.add(thresholdDisplay, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 5), 0, 0));        
        
        // The two charts sit in rows 2 and 3, spanning both columns with weighty 1.0 each, so they
        // split the remaining height equally.
        infoPanel.add(chartPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));
        
        infoPanel.add(overallChartPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
        		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));
        
        chartPanel.add("Center", chart); 
        overallChartPanel.add("Center", overallChart); 
        
        modifyPanel.add(modifyLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        
       	displayPanel.add(treePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
       		    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
       	
      	treePanel.add(raidTreeScrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
      		    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
      	 
      	treePanel.add(treeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        
        // Fixes the tree viewport's width at 235 pixels; the height of -1 is passed through
        // unchanged to the viewport size calls.
        Dimension scrollDimension = new Dimension(235, -1); 

        raidTreeScrollPane.getViewport().setSize(scrollDimension);
        raidTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
        raidTreeScrollPane.getViewport().setPreferredSize(scrollDimension);  
        
        raidTreeScrollPane.getViewport().add(raidTree,null);
        // The renderer runs raidStateQuery for each painted cell, so it is installed only after
        // PrepStmts has created that statement.
        raidTree.setCellRenderer(raidtreerenderer);
     
        // Collects failures from every level of the fill; an inner failure is recorded and the
        // loops carry on with the next system or address.
        boolean errorFlag = false;
         	
        // Starts at the root and grows into root, first address, first system, first array by
        // adding a child only while the loop counters k, i and j are all zero.
        TreePath tp = new TreePath(root);
        
        con = AppSettings.con;
        
		try {
					
	      // Rows come back in ORDER BY ip_address order, one per distinct address.
	      ResultSet ipResults = ipAddQuery.executeQuery();
	
	      int num_ip = 0;
	      
	      int k = 0;
	
	      // last() followed by getRow() gives the row count; this needs the scroll-insensitive
	      // result type chosen in PrepStmts.
	      ipResults.last();
	      
	      // With zero addresses the tree shows only noneNode, and the initial selection path
	      // becomes root then noneNode.
	      if(ipResults.getRow() == 0) {
	    	  	root.add(noneNode);
	    	  	tp = tp.pathByAddingChild(noneNode);
	      	}

	      // Rewinds the cursor after the count so the while loop reads from the first row.
	      ipResults.beforeFirst();
          
      	  String ipAddress = "";
      	  
          while(ipResults.next()) {
		  
              ipAddress = ipResults.getString("ip_address");

              ip = new DefaultMutableTreeNode(ipAddress);
						          
			  // k counts addresses, so only the first address is added to the initial selection
			  // path.
			  if(k == 0) {
				  tp = tp.pathByAddingChild(ip);
              }
              
			  root.add(ip);
	          
	          // A failure in this block marks the error and moves on to the next address; k still
	          // increments afterwards.
	          try {
		          	  
			     systemQuery.clearParameters();
			     	systemQuery.setString(1, ipAddress);
			      
			     ResultSet results = systemQuery.executeQuery();
			       
			     int i = 0;
			     int num_systems = 0;
			       		
			     results.beforeFirst();
			       
			     int system_id = -1;
			           
			     while(results.next()) {
			               
			       system_id = results.getInt("system_id");
				      
		           // The label is the "System" resource text, a space and the id; every parser in
		           // this class strips length+1 characters to get the id back. With a 6-character
		           // text and id 12, the label is 9 characters and the id starts at index 7.
		           system = new DefaultMutableTreeNode(res.getString("System") + " " + system_id);
		           
		           // The first system of the first address extends the initial selection path.
		           if(i == 0 && k == 0)
							           tp = tp.pathByAddingChild(system);

                   ip.add(system);
			           
                   try {
	                       
                       String san_wwn = "";
	                         
                       // PrepStmts normally creates sanQuery; this recreates it when it is null.
                       if(sanQuery == null) {
                    	   sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                       }
                       
                       sanQuery.clearParameters();
                       sanQuery.setInt(1, system_id);
                       sanQuery.setString(2, ipAddress);

                       ResultSet sanInfo = sanQuery.executeQuery();
	         	
                       // first() is false when no SystemTable row matches, and san_wwn then stays
                       // empty for the licence check and the array query.
                       if (sanInfo.first())
                           san_wwn = sanInfo.getString("san_wwn");
                                                 
                       // The system node was already added above, so a system that fails
                       // MainApp.checkSystemLicencing stays in the tree without array children;
                       // continue moves to the next system row.
                       if(!MainApp.checkSystemLicencing(system_id,3,san_wwn))
                           continue;

                       // Returns the arrays of this SAN whose hidden column is 'false', ordered by
                       // raid_unique.
                       raidTreeQuery.clearParameters();
                       raidTreeQuery.setString(1, san_wwn);
		        		   
                       ResultSet raidResults = raidTreeQuery.executeQuery();
		        		   
                       int j = 0;
		        		   
                       String friendly_name = "";
					   String raid_display = "";
					   String raid_unique = "";
						   
                       // j counts arrays so only the first array of the first system of the first
                       // address joins the initial selection path.
                       while(raidResults.next()) {
		        		      	
                    	  String display_label = "";

                          friendly_name = raidResults.getString("friendly_name");
		        		   
                          raid_display = raidResults.getString("display_label");
		        		   
                          raid_unique = raidResults.getString("raid_unique");
		        		   
	        		      // When display_label equals raid_unique the node shows the friendly name
	        		      // with the unique id in brackets, otherwise the stored display_label.
	        		      // Example: friendly_name "data", raid_unique "R5", display_label "R5"
	        		      // gives "data (R5)"; the lookups later extract "R5" from the brackets.
	        		      if(raid_display.equals(raid_unique))
	        		    	  	display_label = friendly_name +  " (" + raid_unique + ")";
                          else
                              display_label = raid_display; 
                                
                          raid = new DefaultMutableTreeNode(display_label);

                          if(j == 0 && i == 0 && k == 0) {
				            	  tp = tp.pathByAddingChild(raid);
				          }
				            	   
                          system.add(raid);
		        		       
                          j++;
	        		   
                       }
	        		  
                   }
                   catch(SQLException e) {
	        		    	 
                       // Recorded for the single error dialog shown after the fill; the loop
                       // continues with the next system.
                       errorFlag = true;
	        		  
                       Convert.DisplayStackTrace(e);
                   }
                   
                   // Reached after the licence check passes or after an SQLException; the continue
                   // above skips this increment.
                   i++;
		       }
		          
	          }
	          catch(SQLException e) {
	              	 
              	  errorFlag = true; 
              	  
              	  Convert.DisplayStackTrace(e);
	          }
          
          k++;
          
		  }
          
          // Selecting the path fires the tree selection listener, which runs
          // DisplayCurrentRaidInformation and UpdateGraph for it. With no addresses the path ends
          // at noneNode, which resolves to an empty label and a blank id.
          raidTree.setSelectionPath(tp);
          
		}
		catch(SQLException e) {
			
			Convert.DisplayStackTrace(e);
			
			errorFlag = true;
		}
         
	    // The frame becomes visible only after the first fill and first selection have run.
	    this.setVisible(true);
	    
	    this.setCursor(AppLookAndFeel.normalCursor);
	        
        // Shows the tree error once; a later successful fill clears the status bar only if this
        // same error kind was the last one shown.
        if(errorFlag) {

            if(last_message_shown != RAID_TREE_ERROR) {
                
            	String error = res.getString("Error_retrieving");
            	
        		statusBar.setText(error);          
        		
                last_message_shown = RAID_TREE_ERROR;
                
                JOptionPane.showMessageDialog(this, error, res.getString("RAID_Modify"), JOptionPane.ERROR_MESSAGE);
                
            }          

        } else {
            if(last_message_shown == RAID_TREE_ERROR) {
        		statusBar.setText(" "); 
                last_message_shown = NO_ERROR;
            } 
        }
		
        // javax.swing.Timer fires on the event thread every 60000 ms, one minute, so each refresh
        // with its database queries runs on that thread; the first tick comes one minute after
        // this start.
        timerListener = new RaidStatistics_Timer_actionAdapter(this);

        timer = new Timer(60000, timerListener);
        timer.start();
	}

    /**
     * Resolves the selected node to an address, a system id and an array label, looks up the SAN
     * wwn and the array row, shows raid_unique in RaidId and refills the threshold list. An empty
     * label or a failed lookup leaves RaidId as a single space; a failed lookup also reports
     * RAID_INFO_ERROR.
     */
    void DisplayCurrentRaidInformation() {

    	String systemString = "";
    	String systemLabel = "";
    	String display_label = "";
    	String ipAddress = "";
    	
        // Null when nothing is selected, in which case the method returns without changing
        // anything.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
        
        con = AppSettings.con;
        
        if(node == null)
            return;

        int system_id = 0;
        
        // Each level picks the array that stands for the selection: the root and an address use
        // the first array under their first system, a system uses its first array, and an array
        // node uses itself.
        switch(node.getLevel()) {
        
	        case 0:
	        
	        	// A root without children returns without touching RaidId; a root whose first
	        	// address has no systems gets system id -1 and an empty label.
	        	if(node.getChildCount() > 0) {
			          
		              node = (DefaultMutableTreeNode)node.getFirstChild();
			          
			          ipAddress = node.toString();
					  
		              if(node.getChildCount() > 0) {
	                       
		                  node = (DefaultMutableTreeNode)node.getFirstChild();
					          
					      systemLabel = node.toString();

	                      systemString = res.getString("System");

	                      // Strips the "System" text and the space to leave the id; a label whose
	                      // rest is not an integer gives -1.
	                      systemLabel = systemLabel.substring(systemString.length() + 1);

	                      try {

                              system_id = Integer.parseInt(systemLabel);

	                      } catch (NumberFormatException ex) {

					              system_id = -1;

                          }

				          if(node.getChildCount() > 0) {
	                           
					      node = (DefaultMutableTreeNode)node.getFirstChild();
						          
					      display_label = node.toString();
	
					      } else {

						      display_label = "";

	        		      }

				      } else {
	        		
					      system_id = -1;
					       
					      display_label = "";
	        		       
					  }
					       
				  } else {
					
					  return;
					  
				  }

	        break;
	                    	
	        // An address node, including noneNode, takes its own text as the address and reads
	        // system and array from its first descendants; with no children the label stays empty
	        // and the method returns below.
	        case 1:

	        	ipAddress = node.toString();
				  
	        	if(node.getChildCount() > 0) {
	                 
					node = (DefaultMutableTreeNode)node.getFirstChild();
		          
		            systemLabel = node.toString();

					systemString = res.getString("System");	
	                      
		            systemLabel = systemLabel.substring(systemString.length() + 1);

		            try {

                        system_id = Integer.parseInt(systemLabel);

		            } catch (NumberFormatException ex) {

				            system_id = -1;

                    }

			        if(node.getChildCount() > 0) {
	                       
				        node = (DefaultMutableTreeNode)node.getFirstChild();
					          
				        display_label = node.toString();

	                } else {

			            display_label = "";

	        	    }

			    } else {
	        		
				    system_id = -1;
					       
				    display_label = "";
	        		       
			    }

	            break;
                    	
            // For a system node the walk goes down to the first array only to read its label and
            // then back up, so node is the system again when the id is parsed.
            case 2:
        	
                if(node.getChildCount() > 0) {

	                node = (DefaultMutableTreeNode)node.getFirstChild();

		            display_label = node.toString();

		            node = (DefaultMutableTreeNode)node.getParent();

                } else {

	            	display_label = "";

				}
              
		        systemLabel = node.toString();

	            systemString = res.getString("System");
	            	  
		        systemLabel = systemLabel.substring(systemString.length() + 1);

		        try {

	                system_id = Integer.parseInt(systemLabel);

		        } catch (NumberFormatException ex) {

		            system_id = -1;

                }

			    // Two steps up from an array, one from a system: either way node ends on the
			    // address.
			    node = (DefaultMutableTreeNode)node.getParent();
									   
		        ipAddress = node.toString();	
	            	  
	            break;
	            
        	// An array node supplies its own label; its parent gives the system id and its
        	// grandparent the address.
        	case 3:

	    	    display_label = node.toString();

		        node = (DefaultMutableTreeNode)node.getParent();
	            
		        systemLabel = node.toString();

	            systemString = res.getString("System");
	            	  
		        systemLabel = systemLabel.substring(systemString.length() + 1);

		        try {

	                system_id = Integer.parseInt(systemLabel);

		        } catch (NumberFormatException ex) {

		            system_id = -1;

                }
			    node = (DefaultMutableTreeNode)node.getParent();
									   
		        ipAddress = node.toString();
       	
	            break;
        
        }
		
		// An empty label means no array could be resolved; the id is blanked and the threshold
		// list is left as it was.
		if(display_label.equals(""))
			{
				RaidId.setText(" ");
				
				return;
			}
		
		// Reduces "name (id)" to the text between the first brackets, trimmed; a label without "("
		// is used unchanged as the display_label key.
		if(display_label.indexOf("(") != -1) {
			   
			display_label = display_label.substring(display_label.indexOf("(") + 1, display_label.indexOf(")")).trim();
			
		}
		
		// Stays empty when no SystemTable row matches or the lookup throws, and the array query
		// then runs with the empty value.
		String san_wwn = "";
		
		try {
            
		  if(sanQuery == null) {
				  
			  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		  }
		  
		  sanQuery.clearParameters();
		  sanQuery.setInt(1, system_id);
		  sanQuery.setString(2, ipAddress);
								
		  ResultSet sanInfo = sanQuery.executeQuery();
	         	
		  if (sanInfo.first()) 
			  san_wwn = sanInfo.getString("san_wwn");
		  
   		} catch (Exception ex) {
   			
   			// A failure here is only printed; the array lookup below still runs.
   			Convert.DisplayStackTrace(ex);
        
   		}
		
		try {
	   	
	   		raidQuery.clearParameters();
	   		raidQuery.setString(1, display_label);
	   		raidQuery.setString(2, san_wwn);
	   	
	   		// Matches RaidTable on display_label and san_wwn together.
	   		raidInfo = raidQuery.executeQuery();
			         
	   		raidInfo.first();
			          
	   		// first() on an empty result leaves getRow() at 0; throwing here sends the no-row case
	   		// through the same error handling as a database failure.
	   		if(raidInfo.getRow() <= 0)
	   			throw new SQLException();
	   			
	   		originalRaidUnique = raidInfo.getString("friendly_name");
			              
	   		String unique_id  = raidInfo.getString("raid_unique");
	   		RaidId.setText(unique_id);
	   			
	   		// Prepared anew on every call; thresholds come back ordered by threshold_index.
	   		PreparedStatement perfQuery = AppSettings.con.prepareStatement("SELECT threshold FROM PerformanceMonitoringTable WHERE san_wwn = ? ORDER BY threshold_index", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	   	  		
	   		perfQuery.clearParameters();
	   	  	perfQuery.setString(1, san_wwn);
	   	  		
	   	  	ResultSet perfRs = perfQuery.executeQuery();
	   	  		
	   	  	// Read before the model is replaced so the same list position stays selected across
	   	  	// refreshes; position 1 stays 1 after a timer tick.
	   	  	int sel_index = thresholdDisplay.getSelectedIndex();
	   	  		
	   	  	while (perfRs.next()) {
	   	  			
	   	  		Long threshold = new Long(perfRs.getLong("threshold"));
	   	  			
	   	  		// Long.equals compares values, so a threshold seen for an earlier array or an
	   	  		// earlier call is not added twice.
	   	  		if (!thresholdVector.contains(threshold))
	   	  			thresholdVector.add(threshold);
	   	  			
	   	  	}
	   	  		
	   	  	DefaultComboBoxModel combomodel = new DefaultComboBoxModel(thresholdVector);
	   	  		
	   	  	thresholdDisplay.setModel(combomodel);
	   	  		
	   	  	// A list with nothing selected before (-1) starts at its first entry.
	   	  	if (sel_index == -1)
	   	  		sel_index = 0;
	   	  		
	   	  	// Skipped for an empty list, where the combo reports -1 and UpdateGraph later queries
	   	  	// threshold_index -1; otherwise setSelectedIndex fires the combo's action listener,
	   	  	// which runs UpdateGraph.
	   	  	if (thresholdDisplay.getItemCount() > 0)
	   	  		thresholdDisplay.setSelectedIndex(sel_index);

	        // A successful lookup clears the status bar only if the last error shown was this
	        // method's own.
	        if(last_message_shown == RAID_INFO_ERROR) {

	        	statusBar.setText(" ");
	        		
	            last_message_shown = NO_ERROR;
	        }	  			  
					
			} catch (SQLException sqlException) {

				// Reached on any SQLException, including the one thrown for a missing row; the id
				// is blanked and the dialog appears once per run of this error kind.
				Convert.DisplayStackTrace(sqlException);
				
	        	  RaidId.setText(" ");
			     
	              if(last_message_shown != RAID_INFO_ERROR) {

	            	String error = res.getString("Error_retrieving_RAID");
	                
	            	statusBar.setText(error);
					
					last_message_shown = RAID_INFO_ERROR;
					
					JOptionPane.showMessageDialog(this, error, res.getString("RAID_Modify"), JOptionPane.ERROR_MESSAGE);					
	            }
	  		}
        
	  }
	
		/**
		 * Edits the existing tree in place to match the database: addresses are walked in ORDER BY
		 * ip_address order with count as the matching child position under the root. An address
		 * absent from the tree is inserted with its systems and arrays, a tree address that sorts
		 * before the database address is removed, and an equal one has its systems and arrays
		 * reconciled. Any exception ends the pass, reports RAID_TREE_UPDATE_ERROR once and keeps
		 * the edits made so far.
		 */
		void UpdateTree() {
			
			String friendly_name = "";
			String raid_display = "";
			String raid_unique = "";
			String new_display_label = "";
			
			String sanWWN = "";
			
			ResultSet raidInfo = null;
			ResultSet sanInfo = null;
			ResultSet raidTreeResults = null;
			
			con = AppSettings.con;
						
			// The selection is read before any edit so the removal code can recognise when it is
			// about to delete the selected node and move the selection first.
			TreePath tp = raidTree.getSelectionPath();
			
			DefaultMutableTreeNode newRaid = null;
			DefaultMutableTreeNode newSystem = null;
			DefaultMutableTreeNode newIp = null;

			DefaultMutableTreeNode currentSystem = null;
			DefaultMutableTreeNode currentRaid = null;
			DefaultMutableTreeNode currentIp = null;
			
			DefaultMutableTreeNode currentSelection = null;
			
			if(tp != null)
				currentSelection = (DefaultMutableTreeNode)tp.getLastPathComponent();
			
            // Set only by the outer catch; the dialog logic after it uses it.
            boolean errorFlag = false;
			
            try {
		
	      	  // Collects every address read in this pass; the cleanup loop at the end removes
	      	  // address nodes whose text is not in it.
	      	  Vector ipVector = new Vector();  
	            	  
	          ResultSet ipInfo = ipAddQuery.executeQuery();
	
	          int num_ip = 0;
	      
	          // Row count through last() and getRow(), then a rewind.
	          ipInfo.last();
          	  num_ip = ipInfo.getRow();
          	  
          	  ipInfo.beforeFirst();
		      
		      // With no addresses the root keeps only noneNode and the address loop does not run.
		      if(num_ip == 0) {
		    	  	root.removeAllChildren();
		    	  	root.add(noneNode);
		      }
          	  
		      // The model is used for insertions and removals so the JTree receives node events
		      // for those changes.
		      DefaultTreeModel raidModel = ((DefaultTreeModel)raidTree.getModel());
            
		      DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode)raidModel.getRoot();
          
              DefaultMutableTreeNode currentNodeRaid;
          		
              // Index under the root where the current database address should sit; it advances
              // after every address handled without a break.
              int count = 0;
        	
              String ip_address = "";
              
              while(ipInfo.next()) {
            	  
            	  ip_address = ipInfo.getString("ip_address");
            	  
            	  ipVector.add(ip_address);

            	  // An empty root only happens before any address has been inserted; the first
            	  // address is built here at position count.
            	  if(currentRoot.getChildCount() == 0) {
            		  
            		  newIp = new DefaultMutableTreeNode(ip_address);
            		  
                      // Inserts through the model; the system and array nodes below are attached
                      // to newIp with add() afterwards.
                      raidModel.insertNodeInto(newIp, root, count);
                      
                      systemQuery.clearParameters();
                      systemQuery.setString(1, ip_address);
                      
                      ResultSet systemInfo = systemQuery.executeQuery();

                      int system_id = -1;
                      
                      sanWWN = "";
                      
                      while(systemInfo.next()) {

                          system_id = systemInfo.getInt("system_id");

                          sanWWN = "";
                          	
                          if(sanQuery == null) {
                        	  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	          	          }
		          	        
   	                      sanQuery.clearParameters();
   	                      sanQuery.setInt(1,system_id);
   	                      sanQuery.setString(2,ip_address);
	                    
		          	      sanInfo = sanQuery.executeQuery();
   	                    
		          	      if(sanInfo.first())  
                    	      sanWWN = sanInfo.getString("san_wwn"); 
		          	        	
		          	      // Here the licence check comes before the system node is created, so a
		          	      // failing system gets no node and break stops reading further systems of
		          	      // this address.
		          	      if(!MainApp.checkSystemLicencing(system_id,3,sanWWN))
		          	          break;

                          newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + system_id);
   						      
   	                      newIp.add(newSystem);
   	                        	
                          raidTreeQuery.clearParameters();
                          raidTreeQuery.setString(1, sanWWN);
                          
                          raidInfo = raidTreeQuery.executeQuery();
            	          
                          while(raidInfo.next()) {

                        	  raid_display = raidInfo.getString("display_label");

                        	  raid_unique = raidInfo.getString("raid_unique");
                        	  
                        	  friendly_name = raidInfo.getString("friendly_name");

				        	  new_display_label = "";
				        		  
				        	  if(raid_display.equals(raid_unique))
				        		  new_display_label = friendly_name + " (" + raid_unique + ")";
				        	  else
			        		      new_display_label = raid_display; 

				        	  newRaid = new DefaultMutableTreeNode(new_display_label);
				        		    
							  newSystem.add(newRaid);
							          
                          }

                      }
                      
                  	  // count advances and break leaves the address loop, so this pass adds at
                  	  // most one new address; the count++ at the bottom of the loop is not
                  	  // reached.
                  	  count++;
            	  
            	  	  break;
            	  		
            	  }
            	  else { //current root child count is greater than 0
            		  
            		  // getChildAt throws ArrayIndexOutOfBoundsException when count is past the
            		  // last child, which means the database has more addresses than the tree
            		  // holds; currentIp then becomes null and the address is appended.
            		  try {
            			  
            		  	  currentIp = (DefaultMutableTreeNode)currentRoot.getChildAt(count);
            		  	  
            		  	  // noneNode is matched by identity and removed through the model, and the
            		  	  // position is then treated as empty.
            		  	  if(currentIp == this.noneNode) {
            		  		  
            		  		 raidModel.removeNodeFromParent(currentIp);
            		  		 
            		  		 currentIp = null;
            		  		  
            		  	  }     		  	  
            		  	  
            		  }
            		  catch(ArrayIndexOutOfBoundsException e) {
            			  currentIp = null;
            		  }
            	  
            		  // An empty position gets the database address inserted at count, followed by
            		  // its systems and arrays.
            		  if(currentIp == null) {

                    	  newIp = new DefaultMutableTreeNode(ip_address);
                		  
                          raidModel.insertNodeInto(newIp, root, count);
                          
                          systemQuery.clearParameters();
                          systemQuery.setString(1, ip_address);
                          
                          ResultSet systemInfo = systemQuery.executeQuery();

                          int system_id = -1;
                          
                          sanWWN = "";
                          
                          while(systemInfo.next()) {

                              system_id = systemInfo.getInt("system_id");
                              
                              // In this branch the system node is added before its licence check,
                              // so a failing system stays as a node without arrays and break skips
                              // the remaining systems of the address.
                              newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + system_id);
          						      
      	                      newIp.add(newSystem);

                              sanWWN = "";
                              	
                              if(sanQuery == null) {
                            	  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
		          	          }
			          	        
	   	                      sanQuery.clearParameters();
	   	                      sanQuery.setInt(1,system_id);
	   	                      sanQuery.setString(2,ip_address);
		                    
			          	      sanInfo = sanQuery.executeQuery();
	   	                    
			          	      if(sanInfo.first())  
	                        	  sanWWN = sanInfo.getString("san_wwn");
			          	        	
			          	      if(!MainApp.checkSystemLicencing(system_id,3,sanWWN))
			          	          break;

				              raidTreeQuery.clearParameters();
	                          raidTreeQuery.setString(1, sanWWN);
	                          
	                          raidInfo = raidTreeQuery.executeQuery();
	            	          
	                          while(raidInfo.next()) {
	
	                        	  raid_display = raidInfo.getString("display_label");
	
	                        	  raid_unique = raidInfo.getString("raid_unique");
	                        	  
	                        	  friendly_name = raidInfo.getString("friendly_name");
	
					        	  new_display_label = "";
					        		  
					        	  if(raid_display.equals(raid_unique))
					        		  new_display_label = friendly_name + " (" + raid_unique + ")";
					        	  else
				        		      new_display_label = raid_display; 
	
					        	  newRaid = new DefaultMutableTreeNode(new_display_label);
					        		    
								  newSystem.add(newRaid);
								          
	                          }
	
                          }
                          
                      	  // Like the empty-root branch, inserting an address ends the pass.
                      	  count++;
                      	  
                      	  break;
            		  }
                      else { //current ip is not null
                          
                          // Both address lists are walked in order, so comparing the database
                          // address with the tree address at the same position decides between
                          // insert, remove and reconcile.
                          String current_ip = currentIp.toString();
                            
                          // String.compareTo compares character by character; a negative result
                          // means the database address sorts first and must be inserted before the
                          // tree node. Example: database "A", tree "B" puts A at count and shifts
                          // B one place right.
                          if(ip_address.compareTo(current_ip) < 0) {
                              
                        	  newIp = new DefaultMutableTreeNode(ip_address);
                    		  
                              raidModel.insertNodeInto(newIp, root, count);
                              
                              systemQuery.clearParameters();
                              systemQuery.setString(1, ip_address);
                              
                              ResultSet systemInfo = systemQuery.executeQuery();

                              int system_id = -1;
                              
                              sanWWN = "";
                              
                              while(systemInfo.next()) {

                                  system_id = systemInfo.getInt("system_id");
                                  
                                  newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + system_id);
              						      
          	                      newIp.add(newSystem);

		                          sanWWN = "";
	                              	
	                              if(sanQuery == null) {
	                            	  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
			          	          }
				          	        
		   	                      sanQuery.clearParameters();
		   	                      sanQuery.setInt(1,system_id);
		   	                      sanQuery.setString(2,ip_address);
			                    
				          	      sanInfo = sanQuery.executeQuery();
		   	                    
				          	      if(sanInfo.first())  
		                        	  sanWWN = sanInfo.getString("san_wwn");
				          	        	
				          	      if(!MainApp.checkSystemLicencing(system_id,3,sanWWN))
				          	          break;

					              raidTreeQuery.clearParameters();
		                          raidTreeQuery.setString(1, sanWWN);
		                          
		                          raidInfo = raidTreeQuery.executeQuery();
		            	          
		                          while(raidInfo.next()) {
		
		                        	  raid_display = raidInfo.getString("display_label");
		
		                        	  raid_unique = raidInfo.getString("raid_unique");
		                        	  
		                        	  friendly_name = raidInfo.getString("friendly_name");
		
		                        	  new_display_label = "";
		                          			
		                        	  if(raid_display.equals(raid_unique))
		                        		  new_display_label = friendly_name + " (" + raid_unique + ")";
		                              else
		                                  new_display_label = raid_display; 
		                          			
		                        	  newRaid = new DefaultMutableTreeNode(new_display_label);
		                          			
		                        	  newSystem.add(newRaid);								          
		                          }
                              }
                              
                          	  count++;                           	  
                          	  break;
                              
                          }else if(ip_address.compareTo(current_ip) > 0){                            
                              // A positive result means the tree address sorts before the database
                              // address, so the tree node has no database row at this position and
                              // is removed through the model.
                              raidModel.removeNodeFromParent(currentIp);
                          }else{
	                          // Equal addresses: the tree's systems under currentIp are reconciled
	                          // with the database ids for this address.
	                          systemQuery.clearParameters();
	                          systemQuery.setString(1, ip_address);
	                          
	                          ResultSet systemInfo = systemQuery.executeQuery();
	                          
	                          int num_db_systems = 0;                          
	                          
	                          // Row count via last() sizes db_system_ids exactly; the loop below
	                          // fills it in ORDER BY system_id order.
	                          systemInfo.last();
	                          
	                          num_db_systems = systemInfo.getRow();
	
	                          systemInfo.beforeFirst();
	                          
	                          int db_system_ids[] = new int[num_db_systems];
	                          
	                          int x = 0;
	                          
	                          int systemid = -1;
	
	                          while(systemInfo.next()) {
	
	                              systemid = systemInfo.getInt("system_id");
	                              
	                              db_system_ids[x] = systemid;
	                              x++;
	                              
	                          }
	                          
	                          // parent and currentIp refer to the same address node in the code
	                          // below.
	                          DefaultMutableTreeNode parent = currentIp;                                
	                          DefaultMutableTreeNode currentNode = null;
	                          
	                          // An address node without systems gets every database system and all
	                          // its visible arrays, with no licence check in this branch.
	                          if(parent.getChildCount() == 0) {
	                              
	                        	  for(int s = 0; s < num_db_systems; s++) {
	    
	                                  newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + db_system_ids[s]);
	                                  currentIp.add(newSystem);
	                                  
	                                  sanWWN = "";

	                                  if(sanQuery == null) {
	                                	  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	    	  		                  }
	    		        	        
	    			                  sanQuery.clearParameters();
	    			                  sanQuery.setInt(1,db_system_ids[s]);
	    			                  sanQuery.setString(2,ip_address);
	    			                
		    			              sanInfo = sanQuery.executeQuery();
	    			              
		    			              if(sanInfo.first())  
		    			            	  sanWWN = sanInfo.getString("san_wwn");
		    			            
		    			              raidTreeQuery.clearParameters();
	                                  raidTreeQuery.setString(1, sanWWN);
	                                  
	                                  raidInfo = raidTreeQuery.executeQuery();
	                                  
	                                  while(raidInfo.next()) {
	    	
	                                	  raid_display = raidInfo.getString("display_label");
	    	
	                                	  raid_unique = raidInfo.getString("raid_unique");
	                                	  
	                                	  friendly_name = raidInfo.getString("friendly_name");
	    		        	        		  
	                                	  new_display_label = "";
	                                	
	                                	  if(raid_display.equals(raid_unique))
	                                		  new_display_label = friendly_name + " (" + raid_unique + ")";
	        		                      else
	        		                          new_display_label = raid_display; 
	                                	
	                                	  newRaid = new DefaultMutableTreeNode(new_display_label);
	                                	
	                                	  newSystem.add(newRaid);
	                                  }
	
	                              }
	
	                          }else{
	                        	  
	                        	  // First pass over existing system nodes: remove those whose id
	                        	  // is not in db_system_ids, and for those that remain, fill or
	                        	  // prune their arrays.
	                        	  currentNode = (DefaultMutableTreeNode)parent.getFirstChild();
	                              
	                              String systemLabel = "";
	                              String SystemString = res.getString("System");
	                              int tree_system_id = -1;
	                              
	                              boolean system_exists = false;
	                              
	                              DefaultMutableTreeNode temp = null;
	                              
	                              while(currentNode != null) {
	    		                      
	                            	  systemLabel = currentNode.toString();
			                            	  
	                                  systemLabel = systemLabel.substring(SystemString.length() + 1);
			                          
	                                  // Parsed without a try, so a system label that is not
	                                  // "System n" throws NumberFormatException and the outer
	                                  // catch ends the whole update.
	                                  tree_system_id = Integer.parseInt(systemLabel);
	                                  
	                                  system_exists = false;
	                                  
	 	    		                  for(int s = 0; s < num_db_systems; s++) {
		    		                    
	 	    		                	  if(tree_system_id == db_system_ids[s]) {
	 	    		                     	  system_exists = true;
	 	    		                          break;
	 	    		                      }
	 	    		                      
	 	    		                  }
	                                  
	                                  // A system node whose id is not among the database ids is
	                                  // removed.
	                                  if(!system_exists) {
	                                	  
	                                	  DefaultMutableTreeNode oldNode = currentNode;
	                                	  
	                                	  // The next sibling is fetched before the removal,
	                                	  // because after removal oldNode is no longer a child of
	                                	  // parent and getChildAfter would throw.
	                                	  currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
	                                	  
	                                	  // When the removed system is selected, the selection
	                                	  // moves to the previous system, else the next one, else
	                                	  // the address; setSelectionPath fires the listener for
	                                	  // the new node. Example: removing selected System 5
	                                	  // between Systems 3 and 7 selects System 3.
	                                	  if(oldNode == currentSelection) {
	                                		  temp = (DefaultMutableTreeNode)parent.getChildBefore(oldNode);
	                                		 
		                                	  if(temp == null) 
		                                		  temp = (DefaultMutableTreeNode)parent.getChildAfter(oldNode);	                                	  
		                                		 
		                                	  if(temp == null) 
		                                		  temp = parent;
				                                 
		                                	  currentSelection = temp;

		                                	  tp = new TreePath(currentSelection.getPath());
		                                    	 
		                                	  raidTree.setSelectionPath(tp);
	                                	  }

	                                	  raidModel.removeNodeFromParent(oldNode);
	                                  }
	                                  else { //system still exists
	                                	  
	                                	  // A surviving system with no array nodes gets every
	                                	  // visible array from the database, added with add().
	                                	  if(currentNode.getChildCount() == 0) {
	                                		  
		    	    	                	  sanWWN = "";
		    	    	    		      
		    	    	                	  if(sanQuery == null) {
		    	    	    	    	    	  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
		    	    	    	              }
		    	    	    			      
		    	    	                	  sanQuery.clearParameters();
		    	    	                	  sanQuery.setInt(1,tree_system_id);
		    	    	                	  sanQuery.setString(2,ip_address);
	    			                
		    	    	                	  sanInfo = sanQuery.executeQuery();
		    	    	    			              
		    	    	                	  if(sanInfo.first())  
		    	    	                		  sanWWN = sanInfo.getString("san_wwn");
	    			            		
		    	    	                	  raidTreeQuery.clearParameters();
		    	    	                	  raidTreeQuery.setString(1, sanWWN);
		    	    	                                  
		    	    	                	  raidInfo = raidTreeQuery.executeQuery();
		    	    	                                  
		    	    	                	  while(raidInfo.next()) {
		    	    	    				    
		    	    	                		  raid_display = raidInfo.getString("display_label");
		    	    		
		    	    	                		  raid_unique = raidInfo.getString("raid_unique");
		    	    	                                	  
		    	    	                		  friendly_name = raidInfo.getString("friendly_name");
		    		    		        		  
		    	    	                		  new_display_label = "";
		    	    	                                	
		    	    	                		  if(raid_display.equals(raid_unique))
	    	    	                	              new_display_label = friendly_name + " (" + raid_unique + ")";
		        		                          else
		        		                        	  new_display_label = raid_display;  
		    	    	                                	
		    	    	                		  newRaid = new DefaultMutableTreeNode(new_display_label);
		    	    	                                	
		    	    	                		  currentNode.add(newRaid);
		    	    	                	  }				 
		    				              }
	 	    				              else { //currentNode's child count != 0 				                   
	 	    				            	  
				    				          // A surviving system that already has arrays: its
				    				          // database labels are gathered into
				    				          // new_display_labels and tree arrays absent from
				    				          // that list are removed; arrays new in the database
				    				          // are added in the second pass.
				    				          sanWWN = "";
				    				          
	    	    				              if(sanQuery == null) {
	    	    	    	    	    	          sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	    	    	    	                  }
	    	    			      
	    	    	    			          sanQuery.clearParameters();
	    	    	    			          sanQuery.setInt(1,tree_system_id);
	    	    	    			          sanQuery.setString(2,ip_address);
	    	    	                
		    	    	    			      sanInfo = sanQuery.executeQuery();
		    	    	    			              
		    	    	    			      if(sanInfo.first())  
		    	    	    			          sanWWN = sanInfo.getString("san_wwn");
		    			            		
		    	    	    			      raidTreeQuery.clearParameters();
		    	    	    			      raidTreeQuery.setString(1, sanWWN);
		    	    	                                  
		    	    	    			      raidTreeResults = raidTreeQuery.executeQuery();
	    	    				               
				    				          // Row count sizes the label array; the cursor is
				    				          // rewound afterwards.
				    				          int num_new_labels = 0;
				    				               
				    				          raidTreeResults.last();
				    				               
	    	    				              num_new_labels = raidTreeResults.getRow();
	    	    				    		      
	    		                           	  String[] new_display_labels = new String[num_new_labels];
	    		                           	  
	    		                           	  raidTreeResults.beforeFirst();
	    		                           	  
	    		                           	  int i = 0;
	    		                           	  
	    		                           	  while(raidTreeResults.next()) {

				        		                  raid_display = raidTreeResults.getString("display_label");
				        		   
				        		                  raid_unique = raidTreeResults.getString("raid_unique");
				        		              
				        		                  friendly_name = raidTreeResults.getString("friendly_name");
				        		              
				        		                  new_display_label = "";
				        		              
				        		                  if(raid_display.equals(raid_unique))
				        		                      new_display_label = friendly_name + " (" + raid_unique + ")";
				        		                  else
			        		                          new_display_label = raid_display; 
				        			    		      
				        		                  new_display_labels[i] = new_display_label;
				        		                  i++;
	    		                           	  }
				    				          
				    				          // Walks the system's array nodes and compares each
				    				          // label with the database labels built with the same
				    				          // bracket rule as the tree labels.
				    				          currentNodeRaid = (DefaultMutableTreeNode)currentNode.getFirstChild();
				    				          
				    				          boolean raid_exists = false;
				    				          
				    				          while(currentNodeRaid != null) { 

                                                  raid_exists = false;
                                                  
				    					          for(int r = 0; r < num_new_labels; r++) {

					        				          if(currentNodeRaid.toString().equals(new_display_labels[r])) {

					        				        	  raid_exists = true;

					        				              break;
					        				          }
				    					          }
				    				          
				    					          if(!raid_exists) {

				    					        	  DefaultMutableTreeNode oldRaid = currentNodeRaid;

				    					        	  currentRaid = (DefaultMutableTreeNode)currentNode.getChildAfter(currentNodeRaid);

				    					        	  // When the removed array is selected, the selection
				    					        	  // moves to the previous array, else the next one,
				    					        	  // else the system; when a sibling is chosen the walk
				    					        	  // also continues from it.
				    					        	  if(oldRaid == currentSelection) {

				    					        		  temp = (DefaultMutableTreeNode)currentNode.getChildBefore(oldRaid);

				    					        		  if(temp == null) 
				    					        			  temp = (DefaultMutableTreeNode)currentNode.getChildAfter(oldRaid);	                                	  
						                                		 
				    					        		  if(temp == null) 
				    					        			  temp = currentNode;
				    					        		  else
				    					        			  currentNodeRaid = temp;

				    					        		  currentSelection = temp;

				    					        		  tp = new TreePath(currentSelection.getPath());
						                                    	 
				    					        		  raidTree.setSelectionPath(tp);  
				    					        	  }

				    					        	  // Removal through the model sends the node-removed
				    					        	  // event for the array.
				    					        	  raidModel.removeNodeFromParent(oldRaid);
				    					          }

				    					          // Advances to the next array unless the current one
				    					          // is the last child; an exception from getChildAfter
				    					          // is printed and ends the walk.
				    					          if(currentNode.getChildCount() > 0) {

				    					        	  if(!currentNode.getLastChild().equals(currentNodeRaid)) {
						                             
				    					        		  try {
				    					        			  currentNodeRaid = (DefaultMutableTreeNode)currentNode.getChildAfter(currentNodeRaid);
				    					        		  }
				    					        		  catch(Exception ex) {
				    					        			  currentNodeRaid = null;
				    					        			  Convert.DisplayStackTrace(ex);
				    					        		  }

				    					        	  } else {
				    					        		  currentNodeRaid = null;
				    					        	  }
	
				    					          } else {
				    					        	  currentNodeRaid = null;
				    					          }
				    				          }	                           
	 	    				              }
	                                  }
	    		                
			    		              // Moves to the next system node; an exception from
			    		              // getChildAfter is printed and ends the walk of this
			    		              // address.
			    		              if(parent.getChildCount() > 0){	 
		    		                      try{
		    		                          currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
	    		                          } catch(Exception ex){
		    		                          currentNode = null;
                                              Convert.DisplayStackTrace(ex);
	    		                          }                                    
		                              }else{
		    		                      currentNode = null;
	    		                      }
	                              }
		                        
			    		          // Second pass when the address still has systems: each database
			    		          // id is looked up among the system nodes and either inserted
			    		          // with its arrays or has its new arrays appended.
			    		          if(parent.getChildCount() != 0) {
							                             
	                                  int new_system_id = -1;	

	                                  Enumeration systemNodes = null;
							                               
	                                  DefaultMutableTreeNode tempSystem = null;
	                             
	                                  system_exists = false;
	                             
	                                  systemLabel = "";
	                             
	                                  tree_system_id = -1;
	                             
	                                  sanWWN = "";

	                        		  for(int s = 0; s < num_db_systems; s++) {
	                        			  //create if does not exists in tree
                        			
	                        			  new_system_id = db_system_ids[s];

	                        			  // A fresh enumeration per id; when a match is found
	                        			  // tempSystem keeps that matching node after the break.
	                        			  systemNodes = parent.children();

	                        			  system_exists = false;

	                        			  while(systemNodes.hasMoreElements()) {
								    							   
	                        				  tempSystem = (DefaultMutableTreeNode)systemNodes.nextElement();
	
	                        				  systemLabel = tempSystem.toString();
	                                	 
	                        				  systemLabel = systemLabel.substring(SystemString.length() + 1);
	                				              
	                        				  tree_system_id = Integer.parseInt(systemLabel);
									                		  
	                        				  if(tree_system_id == new_system_id) {
	                				            	  
	                        					  system_exists = true;
	                				                      
	                        					  break;
	                        				  }
							                             
	                        			  }

	                        			  if(!system_exists) {
	                                	  
	                        				  sanWWN = "";
	                                     
	                        				  if(sanQuery == null) {
	                        					  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	                        				  }
   	                        	        
	                        				  sanQuery.clearParameters();
	                        				  sanQuery.setInt(1,new_system_id);
	                        				  sanQuery.setString(2,ip_address);
	                                
	                        				  sanInfo = sanQuery.executeQuery();
   	                                
	                        				  if(sanInfo.first())  
	                        					  sanWWN = sanInfo.getString("san_wwn");
                                  				
	                        				  // A system failing the licence check ends this pass
	                        				  // over db_system_ids, so later ids are not added
	                        				  // this time.
	                        				  if(!MainApp.checkSystemLicencing(new_system_id,3,sanWWN))
	                        					  break;
                                  	  
	                        				  newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + new_system_id);
                                          
	                        				  // New systems are appended after the existing ones
	                        				  // rather than at their sorted place. Example: tree
	                        				  // Systems 3 and 7 with database ids 3, 5, 7 end as
	                        				  // 3, 7, 5.
	                        				  raidModel.insertNodeInto(newSystem, parent, parent.getChildCount());
                                          
	                        				  raidTreeQuery.clearParameters();
	                        				  raidTreeQuery.setString(1, sanWWN);
                                          
	                        				  raidInfo = raidTreeQuery.executeQuery();
                                          
	                        				  while(raidInfo.next()) {
		
	                        					  raid_display = raidInfo.getString("display_label");

	                        					  raid_unique = raidInfo.getString("raid_unique");
                                              	  
	                        					  friendly_name = raidInfo.getString("friendly_name");

	                        					  new_display_label = "";
                                        	
	                        					  if(raid_display.equals(raid_unique))
	                        						  new_display_label = friendly_name + " (" + raid_unique + ")";
	                        					  else
	                        						  new_display_label = raid_display; 
                                        	
	                        					  newRaid = new DefaultMutableTreeNode(new_display_label);
                                        	
	                        					  newSystem.add(newRaid);
	                        				  }
                                          
	                        			  } else {
                                          
	                        				  // The system already exists in the tree: its
	                        				  // database labels are compared with tempSystem's
	                        				  // children and absent ones appended.
	                        				  sanWWN = "";
                                          
	                        				  if(sanQuery == null) {
	                        					  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
	                        				  }
		    		        	        
	                        				  sanQuery.clearParameters();
	                        				  sanQuery.setInt(1,new_system_id);
	                        				  sanQuery.setString(2,ip_address);
			                    
	                        				  sanInfo = sanQuery.executeQuery();
		    	                    
	                        				  if(sanInfo.first())  
	                        					  sanWWN = sanInfo.getString("san_wwn");

	                        				  raidTreeQuery.clearParameters();
	                        				  raidTreeQuery.setString(1, sanWWN);
                                                  
	                        				  raidInfo = raidTreeQuery.executeQuery();
			
	                        				  // Row count via last() sizes new_db_raids before the
	                        				  // cursor is rewound.
	                        				  raidInfo.last();
                                             
	                        				  int num_db_raids = raidInfo.getRow();
                                             
	                        				  String new_db_raids[] = new String[num_db_raids];
                                              
	                        				  int r = 0;
                                             
	                        				  raidInfo.beforeFirst();
                                             
	                        				  while(raidInfo.next()) {
                                                 
	                        					  raid_display = raidInfo.getString("display_label");

	                        					  raid_unique = raidInfo.getString("raid_unique");
                                                      
	                        					  friendly_name = raidInfo.getString("friendly_name");

	                        					  new_display_label = "";
                                            	 
	                        					  if(raid_display.equals(raid_unique))
	                        						  new_display_label = friendly_name + " (" + raid_unique + ")";
	                        					  else
	                        						  new_display_label = raid_display; 
                                            	 
	                        					  new_db_raids[r] = new_display_label;
                                            	 
	                        					  r++;
	                        				  }
	                                         
	                        				  String new_raid = "";

	                        				  for(r = 0; r < num_db_raids; r++) {
	                                         	
	                        					  new_raid = new_db_raids[r];
	                                         	
	                        					  boolean raid_exists = false;

	                        					  Enumeration raidNodes = tempSystem.children();

	                        					  while(raidNodes.hasMoreElements()) {
                                                	 
	                        						  DefaultMutableTreeNode tempRaid = (DefaultMutableTreeNode)raidNodes.nextElement();
                                                	 
	                        						  String tree_raid = tempRaid.toString();

	                        						  if(new_raid.equals(tree_raid)) {
	                            				              
	                        							  raid_exists = true;
	                            				      
	                        							  break;
	                        						  }
	                        					  }
	                                         	
	                        					  // A label not found among the children is appended
	                        					  // at the end of the system through the model.
	                        					  if(!raid_exists) {

	                        						  newRaid = new DefaultMutableTreeNode(new_raid);
                                                         
	                        						  raidModel.insertNodeInto(newRaid, tempSystem, tempSystem.getChildCount());
	                        					  }
	                        				  }
	                        			  }
	                        		  }
	                              
	                        		  if(currentNode != null)
	                        			  currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
	                	
			    		          }else{	                                
			    		        	  // Reached when the first pass removed every system of the
			    		        	  // address; all database systems and their arrays are added
			    		        	  // back with add().
			    		        	  for(int s = 0; s < num_db_systems; s++) {
	                                
			    		        		  newSystem = new DefaultMutableTreeNode(res.getString("System") + " " + db_system_ids[s]);
			    		        		  currentIp.add(newSystem);
                                      
			    		        		  sanWWN = "";
	    	    	         
			    		        		  if(sanQuery == null) {
			    		        			  sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
			    		        		  }
	    	    			      
			    		        		  sanQuery.clearParameters();
			    		        		  sanQuery.setInt(1,db_system_ids[s]);
			    		        		  sanQuery.setString(2,ip_address);
	    	    	                
			    		        		  sanInfo = sanQuery.executeQuery();
	    	    			              
			    		        		  if(sanInfo.first())  
			    		        			  sanWWN = sanInfo.getString("san_wwn");

			    		        		  raidTreeQuery.clearParameters();
			    		        		  raidTreeQuery.setString(1, sanWWN);
                                          
			    		        		  raidInfo = raidTreeQuery.executeQuery();
                                          
			    		        		  while(raidInfo.next()) {
	
			    		        			  raid_display = raidInfo.getString("display_label");

			    		        			  raid_unique = raidInfo.getString("raid_unique");
                                              	  
			    		        			  friendly_name = raidInfo.getString("friendly_name");

			    		        			  new_display_label = "";
                                        	
			    		        			  if(raid_display.equals(raid_unique))
			    		        				  new_display_label = friendly_name + " (" + raid_unique + ")";
			    		        			  else
			    		        				  new_display_label = raid_display; 
                                        	
			    		        			  newRaid = new DefaultMutableTreeNode(new_display_label);
                                        	
			    		        			  newSystem.add(newRaid);
			    		        		  }
			    		        	  }
			    		          }
	                          }
                          }
            	  }
				
            	  }
				  // Moves to the next root position after an address that was reconciled or
				  // removed.
				  count++;
			  
			  }
						            	  
              DefaultMutableTreeNode tempIp = null;
                
              String str_ip = "";
                
              // Removes address nodes whose text was not read from the database in this pass;
              // noneNode is kept by identity.
              for(int x = 0; x < root.getChildCount(); x++) {
                	 
            	  tempIp = (DefaultMutableTreeNode)root.getChildAt(x);

            	  if(tempIp != this.noneNode) {
		                	 
            		  str_ip = tempIp.toString();
		                	 
            		  if(!ipVector.contains(str_ip)) {
		                	             	   			                  	
            			  raidModel.removeNodeFromParent(tempIp);
		                	 
            		  }
            	  }
                   
              }
	                  	  
			}
		    catch (Exception ex) {
            	  
            	// Any exception, including a parse failure or a null from the database, lands
            	// here; edits made before it stay in the tree.
            	errorFlag = true; 
            	  
            	Convert.DisplayStackTrace(ex);
	       	}
        
            // The update error is shown once until a successful pass clears it.
            if(errorFlag) {

                if(last_message_shown != RAID_TREE_UPDATE_ERROR) {

                	String error = res.getString("Error_retrieving_update");
                    
                	statusBar.setText(error);
    				
                    last_message_shown = RAID_TREE_UPDATE_ERROR;
    				
    				JOptionPane.showMessageDialog(this, error, res.getString("RAID_Status"), JOptionPane.ERROR_MESSAGE);
                }          

            } else {
                if(last_message_shown == RAID_TREE_UPDATE_ERROR) {
                	
        		    last_message_shown = NO_ERROR;
        		    
        		    statusBar.setText(" ");
        		    
                } 
            }
                        
            // add() and removeAllChildren() above change nodes without model events; the repaint
            // redraws the tree after all edits.
            raidTree.repaint();
	
        }

        /**
         * Resolves the selection to address, system id and array label the same way
         * DisplayCurrentRaidInformation does, finds the SAN wwn and raid_unique, and fills both
         * charts from the last six hours of rows. Any exception shows RAID_STAT_GRAPH_ERROR once
         * and resets the per-threshold chart.
         */
        void UpdateGraph() {
        	
        	String uniqueId = "";
        	
            try {
	            DefaultMutableTreeNode node = (DefaultMutableTreeNode)raidTree.getLastSelectedPathComponent();
		        
		        con = AppSettings.con;
		        
		        // With nothing selected both charts keep their current data.
		        if(node == null)
		            return;
		        
		        String display_label = "";
		        int system_id = 0;
		        String ipAddress = "";
		        String systemLabel = "";
		        String systemString = "";
		        
		        // Same level walk as in DisplayCurrentRaidInformation, except that an empty label
		        // does not end the method; the lookups then run with it and uniqueId may stay
		        // empty.
		        switch(node.getLevel()) {
		        
			        case 0:
			        	
			        	// A root without children returns; a first address without systems gives
			        	// system id -1.
			        	if(node.getChildCount() > 0) {
			        		
			        		node = (DefaultMutableTreeNode)node.getFirstChild();
			        		
			        		ipAddress = node.toString();
			        		
			        		if(node.getChildCount() > 0) {
			        			
			        			node = (DefaultMutableTreeNode)node.getFirstChild();
			        			
			        			systemLabel = node.toString();
			        			
			        			systemString = res.getString("System");
			        			
			        			systemLabel = systemLabel.substring(systemString.length() + 1);
			        			
			        			try {
			        				system_id = Integer.parseInt(systemLabel);
			        			} catch (NumberFormatException ex) {
			        				system_id = -1;
			        			}
			        			
			        			if(node.getChildCount() > 0) {
			        				node = (DefaultMutableTreeNode)node.getFirstChild();
			        				display_label = node.toString();
			        			} else {
			        				display_label = "";
			        			}
			        			
			        		} else {
			        			system_id = -1;
			        			display_label = "";
			        		}
			        		
			        	} else {
			        		return;
			        	}
			        	
			        	break;
			        	
			        case 1:
			        	
			        	ipAddress = node.toString();
			        	
			        	if(node.getChildCount() > 0) {
			        		
			        		node = (DefaultMutableTreeNode)node.getFirstChild();
			        		
			        		systemLabel = node.toString();
			        		
			        		systemString = res.getString("System");
			        		
			        		systemLabel = systemLabel.substring(systemString.length() + 1);
			        		
			        		try {
			        			system_id = Integer.parseInt(systemLabel);
			        		} catch (NumberFormatException ex) {
			        			system_id = -1;
			        		}
			        		
			        		if(node.getChildCount() > 0) {
			        			node = (DefaultMutableTreeNode)node.getFirstChild();
			        			display_label = node.toString();
			        		} else {
			        			display_label = "";
			        		}
			        		
			        	} else {
			        		system_id = -1;
			        		display_label = "";
			        	}
			        	
			        	break;
			        	
			        // A system node reads its first array's label and steps back up before its own
			        // id is parsed.
			        case 2:
			        	
			        	if(node.getChildCount() > 0) {
			        		node = (DefaultMutableTreeNode)node.getFirstChild();
			        		display_label = node.toString();
			        		node = (DefaultMutableTreeNode)node.getParent();
			        	} else {
			        		display_label = "";
			        	}
			        	
			        	systemLabel = node.toString();
			        	
			        	systemString = res.getString("System");
			        	
			        	systemLabel = systemLabel.substring(systemString.length() + 1);
			        	
			        	try {
			        		system_id = Integer.parseInt(systemLabel);
			        	} catch (NumberFormatException ex) {
			        		system_id = -1;
			        	}
			        	
			        	node = (DefaultMutableTreeNode)node.getParent();
			        	
			        	ipAddress = node.toString();
			        	
			        	break;
			        	
			        case 3:
			        	
			        	display_label = node.toString();
			        	
			        	node = (DefaultMutableTreeNode)node.getParent();
			        	
			        	systemLabel = node.toString();
			        	
			        	systemString = res.getString("System");
			        	
			        	systemLabel = systemLabel.substring(systemString.length() + 1);
			        	
			        	try {
			        		system_id = Integer.parseInt(systemLabel);
			        	} catch (NumberFormatException ex) {
			        		system_id = -1;
			        	}
			        	
			        	node = (DefaultMutableTreeNode)node.getParent();
			        	
			        	ipAddress = node.toString();
			        	
			        	break;
		        }
		        
		        // tree labels of the form "name (unique)" are looked up by the part in brackets
		        if(display_label.indexOf("(") != -1 && display_label.indexOf(")") > display_label.indexOf("(")) {
		        	
		        	display_label = display_label.substring(display_label.indexOf("(") + 1, display_label.indexOf(")")).trim();
		        	
		        }
		        
		        // Stays empty when no SystemTable row matches or the lookup throws; the statistics
		        // queries then run with it.
		        String san_wwn = "";
		        
		        try {
		        	
		        	if(sanQuery == null) {
		        		sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		        	}
		        	
		        	sanQuery.clearParameters();
		        	sanQuery.setInt(1, system_id);
		        	sanQuery.setString(2, ipAddress);
		        	
		        	ResultSet sanInfo = sanQuery.executeQuery();
		        	
		        	if(sanInfo.first())
		        		san_wwn = sanInfo.getString("san_wwn");
		        	
		        } catch(Exception ex) {
		        	Convert.DisplayStackTrace(ex);
		        }
		        
		        try {
		        	
		        	// PrepStmts normally creates raidQuery; this recreates it when it is null.
		        	if(raidQuery == null)
		        		raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE display_label = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		        	
		        	raidQuery.clearParameters();
		        	raidQuery.setString(1, display_label);
		        	raidQuery.setString(2, san_wwn);
		        	
		        	ResultSet idInfo = raidQuery.executeQuery();
		        	
		        	// With no matching row uniqueId stays empty and the statistics queries below
		        	// match on it.
		        	if(idInfo.first())
		        		uniqueId = idInfo.getString("raid_unique");
		        	
		        } catch(Exception ex) {
		        	Convert.DisplayStackTrace(ex);
		        }
		        
		        // Six-hour window; also used for the sampling step and the axis label below.
		        int num_hours_shown = 6;
		        
		        // The combo position is sent as threshold_index, so position n in the list selects
		        // rows with threshold_index n; -1 when nothing is selected.
		        int threshold_index = thresholdDisplay.getSelectedIndex();
		        
		        // Calendar.add with HOUR and -6 moves the start six hours before now.
		        Calendar startTime = Calendar.getInstance();
		        startTime.add(Calendar.HOUR, -num_hours_shown);
		        
		        Timestamp starttimestamp = new Timestamp(startTime.getTimeInMillis());
		        
		        Vector read_vector = new Vector();
		        Vector write_vector = new Vector();
		        Vector read_io_vector = new Vector();
		        Vector write_io_vector = new Vector();
		        Vector latency_read_vector = new Vector();
		        Vector latency_write_vector = new Vector();
		        
		        // Starting at 100 keeps the y range at least 0 to 100. Example: all values at most
		        // 80 give 0 to 100; one value of 250 gives 0 to 250. The six series share this
		        // single maximum.
		        long max_value = 100;
		        long value = -1;
		        
		        // One statement serves all six data types; clearParameters and fresh binds come
		        // before each execute.
		        PreparedStatement perfDataQuery = AppSettings.con.prepareStatement("SELECT * FROM PerformanceStatistics WHERE data_type = ? AND san_wwn = ? AND unique_id = ? AND threshold_index = ? ORDER BY datetimestamp", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		        
		        // data type 0: reads
		        perfDataQuery.setInt(1, 0);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        // Rows arrive in datetimestamp order, so each vector runs oldest to newest and the
		        // sampling below takes the newest values from the end.
		        ResultSet rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	// older rows are only skipped in connection mode 0
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	// Each row adds its rw_data value num_entries times. Example: num_entries 3
		        	// and rw_data 40 add 40, 40, 40; num_entries 0 adds nothing.
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		read_vector.add(new Long(value));
		        	}
		        }
		        
		        // data type 1: writes
		        perfDataQuery.clearParameters();
		        perfDataQuery.setInt(1, 1);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        // Writes follow the same filtering, expansion and maximum tracking as reads, and
		        // so do the four blocks after it.
		        rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		write_vector.add(new Long(value));
		        	}
		        }
		        
		        // data type 2: read IO count
		        perfDataQuery.clearParameters();
		        perfDataQuery.setInt(1, 2);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		read_io_vector.add(new Long(value));
		        	}
		        }
		        
		        // data type 3: write IO count
		        perfDataQuery.clearParameters();
		        perfDataQuery.setInt(1, 3);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		write_io_vector.add(new Long(value));
		        	}
		        }
		        
		        // data type 4: read latency
		        perfDataQuery.clearParameters();
		        perfDataQuery.setInt(1, 4);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		latency_read_vector.add(new Long(value));
		        	}
		        }
		        
		        // data type 5: write latency
		        perfDataQuery.clearParameters();
		        perfDataQuery.setInt(1, 5);
		        perfDataQuery.setString(2, san_wwn);
		        perfDataQuery.setString(3, uniqueId);
		        perfDataQuery.setInt(4, threshold_index);
		        
		        rs = perfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	for(int x = 0; x < num_entries; x++) {
		        		value = rs.getLong("rw_data");
		        		if(value > max_value)
		        			max_value = value;
		        		latency_write_vector.add(new Long(value));
		        	}
		        }
		        
		        // The stored range and the current view are both set to 0 to max_value so the axis
		        // fits the largest value read.
		        chart.setRange(0, max_value);
		        chart.setCurrentLowerRange(0, 0.0);
		        chart.setCurrentRange(0, max_value);
		        
		        // The sample count comes from the read series alone.
		        int sample_count = read_vector.size();
		        
		        // Integer arithmetic: 6 hours times 4 divided by 24 samples gives 1. A sample
		        // count above 24 would make this 0, and the division below would throw into the
		        // catch.
		        int frequency = num_hours_shown * 4 / chart.getSampleCount();
		        
		        // With a step of 1, every read value becomes a sample. Example: 30 read values
		        // give 30 samples.
		        int num_results = sample_count / frequency;
		        
		        double[] read_samples = new double[num_results];
		        double[] write_samples = new double[num_results];
		        double[] read_io_samples = new double[num_results];
		        double[] write_io_samples = new double[num_results];
		        double[] latency_read_samples = new double[num_results];
		        double[] latency_write_samples = new double[num_results];
		        
		        int index = 0;
		        
		        // take every frequency-th value from the end of each series
		        for(int n = num_results; n > 0; n--) {
		        	
		        	// Index size - n*frequency walks from older to newer as n falls. Example: 5
		        	// values, step 1, n from 5 to 1 give indexes 0 to 4; step 2 gives 2 results at
		        	// indexes 1 and 3. Each other series must hold at least num_results*frequency
		        	// values, otherwise elementAt gets a negative index and the catch runs.
		        	read_samples[index] = ((Long)read_vector.elementAt(read_vector.size() - n * frequency)).doubleValue();
		        	write_samples[index] = ((Long)write_vector.elementAt(write_vector.size() - n * frequency)).doubleValue();
		        	read_io_samples[index] = ((Long)read_io_vector.elementAt(read_io_vector.size() - n * frequency)).doubleValue();
		        	write_io_samples[index] = ((Long)write_io_vector.elementAt(write_io_vector.size() - n * frequency)).doubleValue();
		        	latency_read_samples[index] = ((Long)latency_read_vector.elementAt(latency_read_vector.size() - n * frequency)).doubleValue();
		        	latency_write_samples[index] = ((Long)latency_write_vector.elementAt(latency_write_vector.size() - n * frequency)).doubleValue();
		        	
		        	index++;
		        }
		        
		        // Series indexes 0 to 5 follow the label order set in jbInit.
		        chart.setSampleValues(0, read_samples);
		        chart.setSampleValues(1, write_samples);
		        chart.setSampleValues(2, read_io_samples);
		        chart.setSampleValues(3, write_io_samples);
		        chart.setSampleValues(4, latency_read_samples);
		        chart.setSampleValues(5, latency_write_samples);
		        
		        // 6 hours over 24 samples is 0.25 hours, so the label reads 15 minutes.
		        double sample_frequency = (double)num_hours_shown / chart.getSampleCount();
		        
		        if(sample_frequency < 1) {
		        	
		        	int sample_frequency_minutes = (int)(sample_frequency * 60);
		        	
		        	chart.setLabel("sampleAxisLabel", res.getString("Sampled_approx_every") + " " + sample_frequency_minutes + " " + res.getString("minutes") + ".");
		        	
		        }
		        else {
		        	
		        	// Used when samples are an hour or more apart, for instance 6 samples give 1
		        	// hour (singular) and 3 give 2 hours; the value is cut to whole hours.
		        	String sampleString = res.getString("Sampled_approximately_every") + " " + (int)sample_frequency;
		        	
		        	if(sample_frequency == 1)
		        		sampleString += " " + res.getString("hour") + ".";
		        	else
		        		sampleString += " " + res.getString("hours") + ".";
		        	
		        	chart.setLabel("sampleAxisLabel", sampleString);
		        	
		        }
		        
		        // One vector per overall series, in the label order set in jbInit.
		        Vector total_read_vector = new Vector();
		        Vector total_write_vector = new Vector();
		        Vector total_read_io_vector = new Vector();
		        Vector total_write_io_vector = new Vector();
		        Vector avg_latency_read_vector = new Vector();
		        Vector avg_latency_write_vector = new Vector();
		        Vector max_latency_read_vector = new Vector();
		        Vector max_latency_write_vector = new Vector();
		        
		        // The overall chart gets its own maximum, again starting at 100 and shared by all
		        // eight series.
		        max_value = 100;
		        value = -1;
		        
		        // No data type or threshold filter here: one row carries all eight measures, and
		        // the threshold combo does not affect this chart.
		        PreparedStatement overallperfDataQuery = AppSettings.con.prepareStatement("SELECT * FROM OverallPerformanceStatistics WHERE san_wwn = ? AND unique_id = ? ORDER BY datetimestamp", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		        
		        overallperfDataQuery.setString(1, san_wwn);
		        overallperfDataQuery.setString(2, uniqueId);
		        
		        rs = overallperfDataQuery.executeQuery();
		        
		        while(rs.next()) {
		        	
		        	Timestamp newtime = rs.getTimestamp("datetimestamp");
		        	int num_entries = rs.getInt("num_entries");
		        	
		        	if(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
		        		continue;
		        	
		        	// All eight vectors grow together by num_entries entries per row, so they
		        	// always have equal length and the sampling below cannot go out of range for
		        	// any of them.
		        	for(int x = 0; x < num_entries; x++) {
		        		
		        		value = rs.getLong("total_read_blocks");
		        		if(value > max_value)
		        			max_value = value;
		        		total_read_vector.add(new Long(value));
		        		
		        		value = rs.getLong("total_write_blocks");
		        		if(value > max_value)
		        			max_value = value;
		        		total_write_vector.add(new Long(value));
		        		
		        		value = rs.getLong("total_read_ios");
		        		if(value > max_value)
		        			max_value = value;
		        		total_read_io_vector.add(new Long(value));
		        		
		        		value = rs.getLong("total_write_ios");
		        		if(value > max_value)
		        			max_value = value;
		        		total_write_io_vector.add(new Long(value));
		        		
		        		value = rs.getLong("avg_read_latency");
		        		if(value > max_value)
		        			max_value = value;
		        		avg_latency_read_vector.add(new Long(value));
		        		
		        		value = rs.getLong("avg_write_latency");
		        		if(value > max_value)
		        			max_value = value;
		        		avg_latency_write_vector.add(new Long(value));
		        		
		        		value = rs.getLong("max_read_latency");
		        		if(value > max_value)
		        			max_value = value;
		        		max_latency_read_vector.add(new Long(value));
		        		
		        		value = rs.getLong("max_write_latency");
		        		if(value > max_value)
		        			max_value = value;
		        		max_latency_write_vector.add(new Long(value));
		        	}
		        }
		        
		        overallChart.setRange(0, max_value);
		        overallChart.setCurrentLowerRange(0, 0.0);
		        overallChart.setCurrentRange(0, max_value);
		        
		        sample_count = total_read_vector.size();
		        
		        // Same integer step as the first chart: 6 times 4 divided by 24 is 1.
		        frequency = num_hours_shown * 4 / overallChart.getSampleCount();
		        
		        num_results = sample_count / frequency;
		        
		        double[] total_read_samples = new double[num_results];
		        double[] total_write_samples = new double[num_results];
		        double[] total_read_io_samples = new double[num_results];
		        double[] total_write_io_samples = new double[num_results];
		        double[] avg_latency_read_samples = new double[num_results];
		        double[] avg_latency_write_samples = new double[num_results];
		        double[] max_latency_read_samples = new double[num_results];
		        double[] max_latency_write_samples = new double[num_results];
		        
		        index = 0;
		        
		        for(int n = num_results; n > 0; n--) {
		        	
		        	total_read_samples[index] = ((Long)total_read_vector.elementAt(total_read_vector.size() - n * frequency)).doubleValue();
		        	total_write_samples[index] = ((Long)total_write_vector.elementAt(total_write_vector.size() - n * frequency)).doubleValue();
		        	total_read_io_samples[index] = ((Long)total_read_io_vector.elementAt(total_read_io_vector.size() - n * frequency)).doubleValue();
		        	total_write_io_samples[index] = ((Long)total_write_io_vector.elementAt(total_write_io_vector.size() - n * frequency)).doubleValue();
		        	avg_latency_read_samples[index] = ((Long)avg_latency_read_vector.elementAt(avg_latency_read_vector.size() - n * frequency)).doubleValue();
		        	avg_latency_write_samples[index] = ((Long)avg_latency_write_vector.elementAt(avg_latency_write_vector.size() - n * frequency)).doubleValue();
		        	max_latency_read_samples[index] = ((Long)max_latency_read_vector.elementAt(max_latency_read_vector.size() - n * frequency)).doubleValue();
		        	max_latency_write_samples[index] = ((Long)max_latency_write_vector.elementAt(max_latency_write_vector.size() - n * frequency)).doubleValue();
		        	
		        	index++;
		        }
		        
		        // Series indexes 0 to 7 match the column order read above.
		        overallChart.setSampleValues(0, total_read_samples);
		        overallChart.setSampleValues(1, total_write_samples);
		        overallChart.setSampleValues(2, total_read_io_samples);
		        overallChart.setSampleValues(3, total_write_io_samples);
		        overallChart.setSampleValues(4, avg_latency_read_samples);
		        overallChart.setSampleValues(5, avg_latency_write_samples);
		        overallChart.setSampleValues(6, max_latency_read_samples);
		        overallChart.setSampleValues(7, max_latency_write_samples);
		        
		        // Same 0.25-hour spacing, so the label again reads 15 minutes.
		        sample_frequency = (double)num_hours_shown / overallChart.getSampleCount();
		        
		        if(sample_frequency < 1) {
		        	
		        	int sample_frequency_minutes = (int)(sample_frequency * 60);
		        	
		        	overallChart.setLabel("sampleAxisLabel", res.getString("Sampled_approx_every") + " " + sample_frequency_minutes + " " + res.getString("minutes") + ".");
		        	
		        }
		        else {
		        	
		        	String sampleString = res.getString("Sampled_approximately_every") + " " + (int)sample_frequency;
		        	
		        	if(sample_frequency == 1)
		        		sampleString += " " + res.getString("hour") + ".";
		        	else
		        		sampleString += " " + res.getString("hours") + ".";
		        	
		        	overallChart.setLabel("sampleAxisLabel", sampleString);
		        	
		        }
		        
		        // Success clears the status bar only when the last error shown was the graph
		        // error.
		        if(last_message_shown == RAID_STAT_GRAPH_ERROR) {
		        	
		        	last_message_shown = NO_ERROR;
		        	
		        	statusBar.setText(" ");
		        	
		        }
		        
            } catch(Exception e) {
            	
            	// Any exception from either chart section lands here.
            	Convert.DisplayStackTrace(e);
            	
            	if(last_message_shown != RAID_STAT_GRAPH_ERROR) {
            		
            		last_message_shown = RAID_STAT_GRAPH_ERROR;
            		
            		String error = res.getString("Error_retreieving_graph_info");
            		
            		statusBar.setText(error);
            		
            		JOptionPane.showMessageDialog(this, error, res.getString("Link_Statistics"), JOptionPane.ERROR_MESSAGE);
            	}
            	
            	// Only the per-threshold chart is reset; the overall chart keeps what it last
            	// showed.
            	chart.reset();
            }
        }	
        
        /**
         * Stops the refresh timer first so no UpdateTree runs while listeners are being removed,
         * then detaches each stored listener, drops the renderer, closes the statements and
         * empties the content pane.
         */
        public void RemoveListeners() {
        	
            if(timer != null) {
	        	  timer.stop();
	        	  timer.removeActionListener(timerListener);
	        	  timerListener = null;
            }
            
            // Removes the same listener instances that jbInit added, using the stored fields.
            thresholdDisplay.removeActionListener(thresholdDisplayListener);
        	thresholdDisplayListener = null;

        	helpButton.removeActionListener(helpListener);
			helpListener = null;
			
			// The renderer runs raidStateQuery, which is closed below, so it is detached from the
			// tree first.
			raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
			raidTree.setCellRenderer(null);
			raidtreerenderer = null;
			
			raidTreeSelectionListener = null;
			
			// All closes share one try, so a failure on one statement skips the closes after it.
			try {
				if(systemQuery != null) {
					systemQuery.close();
				}
				if(raidTreeQuery != null) {
					raidTreeQuery.close();
				}
				if(raidNameQuery != null) {
					raidNameQuery.close();
				}
				if(raidQuery != null) {
					raidQuery.close();
				}
				if(raidProfQuery != null) {
					raidProfQuery.close();
				}
				if(raidStateQuery != null) {
					raidStateQuery.close();
				}
			} catch(Exception ex) {
				Convert.DisplayStackTrace(ex);	
			}
			
			contentPane.removeAll();
        }
        

        /**
         * Creates the shared statements with TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY, because
         * the callers use last(), beforeFirst() and first() to count and rewind rows. If one
         * prepare fails, the statements before it keep their values and the ones after it stay
         * null.
         */
        void PrepStmts() {
    		
    		try {
    				sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);						        	  				  
    				
    				// Distinct addresses in sorted order; UpdateTree's compareTo walk matches the
    				// tree against this order.
    				ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    				
   			  	    systemQuery = AppSettings.con.prepareStatement("SELECT system_id from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		  	
    		  	    // Only arrays whose hidden column is the text 'false' appear in the tree,
    		  	    // ordered by raid_unique.
    		  	    raidTreeQuery = AppSettings.con.prepareStatement("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   	
    		  	    raidNameQuery = AppSettings.con.prepareStatement("SELECT friendly_name FROM RaidTable WHERE friendly_name = ? AND friendly_name != ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	    	
    		  	    // Keyed on display_label and san_wwn; callers pass the bracketed id for labels
    		  	    // of the form "name (id)".
    		  	    raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE display_label = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	  	  	
    		  	    raidProfQuery = AppSettings.con.prepareStatement("SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	    	
    		  	    // Keyed on display_label alone; the renderer runs it for every cell it paints.
    		  	    raidStateQuery = AppSettings.con.prepareStatement("select hl_state_code from RaidTable where display_label = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    	   	
    		} catch(SQLException ex) {
    			Convert.DisplayStackTrace(ex);
    		}
    	
    	}
        
        public void SetToolTips() 
    	{
    		// if the tooltips are disabled, just return
    		if(!AppSettings.enable_tooltips) 
    			return;
    	}
    	
    	public void ClearToolTips()
    	{
    	}
    	
        /**
         * Static nested renderer that reaches the frame only through the reference passed to its
         * constructor.
         */
        private static class RaidTreeRenderer extends DefaultTreeCellRenderer {
        	
        	ResourceBundle res;
        	ImageIcon nodeIcon;
        	
            private final RaidStatistics frame;
        	
        	public RaidTreeRenderer(RaidStatistics frame) {
        		
                this.frame = frame;
        		
        		res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
        		
        	}
        	
        	/**
        	 * Lets the default renderer set text and colours, then looks up the array state for
        	 * the node's text and picks an icon from the node's level and that state.
        	 */
        	public Component getTreeCellRendererComponent(
        	                        JTree tree,
        	                        Object value,
        	                        boolean sel,
        	                        boolean expanded,
        	                        boolean leaf,
        	                        int row,
        	                        boolean hasFocus) {

                super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row, hasFocus);
                
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            	
            	String display_text = node.toString();  

                // Unselected cells are painted opaque, selected cells are not.
                if (sel == false) 
                	setOpaque(true);
                else
                	setOpaque(false);  
                
                // Stays -1 when the query finds no row or fails, which selects the default array
                // icon.
                int raidState = -1;
                
                try {
                	
                	// Same bracket rule as the lookups: "data (R5)" is queried as "R5". Address
                	// and system labels are queried too and usually match no row.
                	if(display_text.indexOf("(") != -1) {
     			   
                		display_text = display_text.substring(display_text.indexOf("(") + 1, display_text.indexOf(")")).trim();
    			   
                	}
                				
                	// Runs on every paint of every cell through the frame's shared statement.
                	frame.raidStateQuery.clearParameters();
                	frame.raidStateQuery.setString(1, display_text);
    	   	
                	ResultSet raidInfo = frame.raidStateQuery.executeQuery();
                	
                	raidInfo.first();
                		
                	raidState = -1;
        		                	
                	if(raidInfo.getRow() > 0)
	        				raidState = raidInfo.getInt("hl_state_code");
        	                            	
                } catch(Exception ex) {
                	Convert.DisplayStackTrace(ex);
                }
                            	
                // The root and noneNode get no icon; every other node's icon depends on its level.
                if(node != frame.root && node != frame.noneNode) {
                    	
                    switch(node.getLevel()) {
	        	    				
	        	    	case 0:
	        	    		nodeIcon = null;
	        	    		
	        	    		break;
                    	
				        case 1:
					                    
				        	if(node == frame.noneNode)
				        		nodeIcon = null;
				        	else
				        		nodeIcon = MainApp.IpIcon;
				        	
				        	break;
	        	    				
				        case 2:
				        	nodeIcon = MainApp.systemIcon;
				        	
				        	break;
	        	    			      
				        // Array nodes map the state code to one of the state icons; any other
				        // code, including -1, gets the default array icon.
				        case 3:
				        	switch(raidState) {
	    	    				      
				        		case RaidDescriptor.INITIALIZING:
				        			nodeIcon = MainApp.raidInitIcon;
	    	    				      		
				        			break;
				        		case RaidDescriptor.REBUILDING:
				        			nodeIcon = MainApp.raidRebIcon;
	    	    				      		
				        			break;
				        		case RaidDescriptor.GOOD:
				        			nodeIcon = MainApp.raidIcon;
	    	    				      		
				        			break;
				        		case RaidDescriptor.DEGRADED:
				        			nodeIcon = MainApp.raidDegIcon;
	        	    				      
				        			break;
				        		case RaidDescriptor.DEAD:
				        			nodeIcon = MainApp.raidDeadIcon;
	    	    				      
				        			break;
				        		case RaidDescriptor.EXPANDING:
				        			nodeIcon = MainApp.raidExpIcon;
	    	        	    			  
				        			break;
				        		case RaidDescriptor.VERIFY:
				        			nodeIcon = MainApp.raidVerIcon;
	    	        	    			  
				        			break;
				        		default:
				        			nodeIcon = MainApp.raidIcon;
	    	    				      		
				        			break;
				        	}
	        	    				  
				        	break;
	        	    			  
                    }			        		      
                
                }
                else {
                	
                	nodeIcon = null;  
                	
                }
             
            	// Replaces whatever icon the default renderer chose; a null icon shows none.
            	setIcon(nodeIcon);
        	   
               return this;
        	}//end getTreeCellRendererComponent(...)
        }//end class RaidTreeRenderer    
    
}

/**
 * Bridges the threshold combo to UpdateGraph.
 */
class RaidStatistics_thresholdDisplay_actionAdapter implements ActionListener {
	
	private final RaidStatistics adaptee;
	
	RaidStatistics_thresholdDisplay_actionAdapter(RaidStatistics adaptee) {
        
        this.adaptee = adaptee;
        
    }
	
	/**
	 * Fires for user choices and for setSelectedIndex calls in DisplayCurrentRaidInformation
	 * alike.
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.UpdateGraph();
	}
		
}

class RaidStatistics_raidTree_treeSelectionAdapter implements TreeSelectionListener {
	
	private final RaidStatistics adaptee;
	
    RaidStatistics_raidTree_treeSelectionAdapter(RaidStatistics adaptee) {
        this.adaptee = adaptee;
    }
        
    /**
     * The info step runs first so the threshold list is refilled before the graph reads its
     * selected position; since refilling the list fires the combo listener, one selection change
     * with thresholds present runs UpdateGraph twice.
     */
    public void valueChanged(TreeSelectionEvent e) {
        
    	adaptee.DisplayCurrentRaidInformation();
    	adaptee.UpdateGraph();
        
    }
}  

class RaidStatistics_helpButton_actionAdapter implements ActionListener {
	
  private final RaidStatistics adaptee;
	
  RaidStatistics_helpButton_actionAdapter(RaidStatistics adaptee) {
        this.adaptee = adaptee;
  }
    
  /**
   * Opens the help document through MainApp; the stored frame is not used.
   */
  public void actionPerformed(ActionEvent e) {
	  MainApp.LaunchPDF();
  }
  
}

class RaidStatistics_Timer_actionAdapter implements ActionListener {
    
    private final RaidStatistics adaptee;
    
    RaidStatistics_Timer_actionAdapter(RaidStatistics adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * The tree is merged first so the display and graph steps resolve the selection against the
     * updated tree; UpdateTree may itself move the selection and fire those steps through the tree
     * listener before they run here.
     */
    public void actionPerformed(ActionEvent e) {
        adaptee.UpdateTree();
        adaptee.update_all_fields = false;
        adaptee.DisplayCurrentRaidInformation();
        adaptee.UpdateGraph();
    }
}
