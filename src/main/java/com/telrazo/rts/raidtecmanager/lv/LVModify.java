/*
 * Shows a tree of storage systems, their RAIDs and their logical volumes, built from database
 * queries, next to an LVSettings panel in a shared split pane. jbInit prepares the statements,
 * builds the tree once, lays out the frame and starts a five-second Swing timer that keeps the
 * tree and panel current. Selecting a node in the tree, a timer tick, or a call to UpdateLVInfo
 * each refresh the panel. The update_all_fields flag, taken and released through
 * setUpdateAllFields, lets only one refresh run at a time. Whenever a query fails because the
 * connection was closed, the statements are prepared again; RemoveListeners closes them.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * LVModify extends SanfinityFrame by displaying the controls in order to modify LV parameters
 *
 */

public class LVModify extends SanfinityFrame {

	/**
	 * Set in jbInit to this frame's content pane, and emptied by RemoveListeners.
	 */
	JPanel contentPane;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel displayPanel = new JPanel();
	PanelHeaderLabel lvModifyLabel = new PanelHeaderLabel();

	/**
	 * The right-hand side of the split pane, created in jbInit before the pane itself; the refresh
	 * paths skip their work while it is null.
	 */
	LVSettings lvSettings = null;

	JPanel buttonPanel = new JPanel();

	JPanel treePanel = new JPanel();
	PanelHeaderLabel treeLabel = new PanelHeaderLabel();
	JScrollPane treeScrollPane = new JScrollPane();
	JLabel midLabel = new JLabel();
	JLabel fillerLabel = new JLabel();

	/**
	 * Tree root used when AppSettings.lvd_sata_GUI is off; isLVSelected and getLVFromTree also
	 * compare the selection with it, or with its label, and use its first child in its place.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(res
			.getString("Available_Systems"));
	/**
	 * Becomes the tree's root when the IP query returns no rows.
	 */
	DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res
			.getString("None"));
	/**
	 * Working nodes for DisplayTree; when ip is null, each system node is attached straight to
	 * root.
	 */
	DefaultMutableTreeNode system = null, raid = null, ip = null, lv = null;

	RaidTree raidTree = null;

	/**
	 * Copied from AppSettings.con and copied again by several methods, but PrepStmts prepares
	 * every statement on AppSettings.con itself.
	 */
	Connection con = AppSettings.con;

	ResultSet results;

	/**
	 * Every statement below is assigned by PrepStmts and closed by closeStmts, which runs both
	 * from RemoveListeners and at the start of every PrepStmts.
	 */
	PreparedStatement lvQuery = null;

	PreparedStatement systemQuery = null;

	PreparedStatement raidTreeQuery = null;

	PreparedStatement friendlyNameQuery = null;

	PreparedStatement conQuery = null;

	PreparedStatement sanQuery = null;

	PreparedStatement ipAddQuery = null;

	PreparedStatement raidQuery = null;

	PreparedStatement lvUniqueQuery = null;

	/**
	 * The four selected_* fields are cleared and then filled by getLVFromTree; isLVSelected clears
	 * them without filling them again.
	 */
	String selected_raid_unique = new String("");

	String selected_lv_unique = new String("");

	String selected_ip_address = new String("");

	String selected_lv_name = new String("");

	static String previous_lv_name = new String("");

	ActionListener helpListener = null;

	TreeSelectionListener raidTreeSelectionListener = null;

	ActionListener timerListener = null;

	/**
	 * Works as a lock that a caller tries to take: only setUpdateAllFields writes it, and
	 * updateLVSelection does nothing unless it is true.
	 */
	volatile boolean update_all_fields = false;

	static final int NO_ERROR = -1;

	static final int RAID_TREE_UPDATE_ERROR = 1;

	int last_message_shown = NO_ERROR;

	long maxCapacity = -1L;

	/**
	 * True while the timer updates the tree, so that getLVFromTree returns null and does not read
	 * nodes that are being changed.
	 */
	boolean updating_tree = false;

	/**
	 * Construct the frame
	 */
	public LVModify()
	{
		// Uses the application frame size, shrunk to fit the screen, and centres it. Example: on a
		// 1280x800 screen a 1024x900 frame becomes 1024x800 at (128, 0).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension newFrameSize = new Dimension(MainApp.frameSize);
		if (newFrameSize.height > screenSize.height) {
			newFrameSize.height = screenSize.height;
		}
		if (newFrameSize.width > screenSize.width) {
			newFrameSize.width = screenSize.width;
		}
		Point location = new Point((screenSize.width - newFrameSize.width) / 2,
				(screenSize.height - newFrameSize.height) / 2);
		jbInit(newFrameSize, location);

	}

	public LVModify(Dimension frameSize, Point location)
	{
		// Uses the size and position it is given without clamping them.
		jbInit(frameSize, location);
	}

	void jbInit(Dimension frameSize, Point location)
	{
		// The order of steps matters: the statements must exist before DisplayTree runs,
		// lvSettings must exist before the split pane is built, and the frame is made visible
		// last.
		setIconImage(MainApp.sanfinityIcon.getImage());
		contentPane = (JPanel) this.getContentPane();

		// Note that this will display regardless of the state of the 'Hide
		// Unmapped LVs' check box
		LVView.hide_unmapped_lvs = false;

		this.SetSizeAndPosition(frameSize, location);

		// Waits, checking again every 50 ms, until no other refresh holds update_all_fields. It
		// then refreshes the panel including its edit fields, and releases the flag.
		raidTreeSelectionListener = new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Must we wait for the timer listener to finish...
				while (!setUpdateAllFields(true)) {
					try {
						// Hmm, don't eat up all the CPU
						Thread.sleep(50);
					} catch (InterruptedException ie) {
					}
				}
				updateLVSelection(true);
				setUpdateAllFields(false);
			}
		};

		// DisplayTree reads ipAddQuery, systemQuery and the other statements, so they have to be
		// prepared first.
		PrepStmts();

		boolean errorFlag = false;
		// DisplayTree catches almost every failure itself, so this dialog only appears when the
		// code after its try block throws.
		try {
			DisplayTree();
		} catch (Exception e) {
			String msg = e.getMessage();
			// Re-prepare the statements if the connection was closed
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			Convert.DisplayStackTrace(e);
			errorFlag = true;
		}
		if (errorFlag == true) {
			JOptionPane.showMessageDialog(this, res
					.getString("Error_retrieving"), res.getString("LV_View"),
					JOptionPane.ERROR_MESSAGE);
		}

		helpListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MainApp.LaunchPDF();
			}
		};
		helpButton.addActionListener(helpListener);

		displayPanel.setLayout(new GridBagLayout());
		displayPanel.setBorder(new SubtleSquareBorder(true));
		displayPanel.setBackground(AppLookAndFeel.rtPanelCol);

		buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
		buttonPanel.setLayout(new GridBagLayout());

		treePanel.setBackground(AppLookAndFeel.rtPanelCol);
		treePanel.setBorder(BorderFactory.createEmptyBorder());
		treePanel.setLayout(new GridBagLayout());

		treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
		treeLabel.setFont(AppLookAndFeel.boldLabelFont);
		treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
		treeLabel.setBorder(BorderFactory.createEmptyBorder());
		treeLabel.setOpaque(true);
		treeLabel.setText(res.getString("RAID_Tree"));

		treeScrollPane.setBackground(Color.white);
		treeScrollPane.setOpaque(true);
		treeScrollPane.getViewport().setBackground(Color.white);
		treeScrollPane.setBorder(BorderFactory.createEmptyBorder());

		lvModifyLabel.setBackground(AppLookAndFeel.rtLabelBg);
		lvModifyLabel.setFont(AppLookAndFeel.boldLabelFont);
		lvModifyLabel.setForeground(AppLookAndFeel.rtLabelFg);
		lvModifyLabel.setBorder(BorderFactory.createEmptyBorder());
		lvModifyLabel.setOpaque(true);
		lvModifyLabel.setText(res.getString("LOGICAL_VOLUME")
				+ " > " + res.getString("LV_Modify"));
	
		contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// Initial 'null' settings/information.
		lvSettings = new LVSettings(true);

		// The split pane is a static field of SanfinityFrame, shared between frames, so any
		// earlier pane is emptied and replaced here.
		if (SanfinityFrame.SplitPane != null) {
			SanfinityFrame.SplitPane.removeAll();
			SanfinityFrame.SplitPane = null;
		}
		SanfinityFrame.SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				treePanel, lvSettings);

		// The divider position comes from AppSettings.split_Location.
		SanfinityFrame.SplitPane.setDividerLocation(AppSettings.split_Location);

		displayPanel
		.add(lvModifyLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4),
				0, 3));

		displayPanel.add(SanfinityFrame.SplitPane, new GridBagConstraints(0, 1,
				1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(
						0, 3, 2, 2), 0, 0));

		// An internal vertical padding of -183 takes 183 pixels off the size the scroll pane asks
		// for in its grid cell.
		treePanel.add(treeScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, -183));

		con = AppSettings.con;

		// Create and start the timer
		timerListener = new ActionListener()
		{
			// Update the tree once every 5 seconds
			public void actionPerformed(ActionEvent evt) {
				updating_tree = true;
				if (raidTree != null) {
					if(AppSettings.lvd_sata_GUI) {
						raidTree.UpdateTreeNoSystem();
					} else {
						raidTree.UpdateTreeVisibleIP();
					}
				} else {
					DisplayTree();
				}

				updating_tree = false;
				// Update the LV Information
				if (setUpdateAllFields(true)) {
					updateLVSelection(false);
					setUpdateAllFields(false);
				}
			}
		};

		timer = new Timer(5000, timerListener);
		timer.start();

		setCursor(AppLookAndFeel.normalCursor);
		SetToolTips();
		this.setVisible(true);

	} // End jbInit

	/**
	 * Displays the current information related to the selected LV.
	 */

	void DisplayCurrentLVInformation(boolean update_edit_fields)
	{
		// Get information from user selection
		ArrayList currentLVList = this.getLVFromTree();
		
		// If they do not select a LV, dont bother displaying details
		if (currentLVList == null) {
			// getLVFromTree returns null when there is no tree, while the tree is being updated,
			// when nothing is selected, or when the None node is selected. Here only the null
			// check is used, but the call also refreshes the selected_* fields.
			return;
		}

		if (lvSettings == null) {
			return;
		}

		// A failure is logged rather than passed on. If the message shows the connection was
		// closed, the statements are prepared again before the error is logged.
		try {
			// Display Information
			lvSettings.displayLVSettings(update_edit_fields);

		} catch (Exception sqlException) {
			String msg = sqlException.getMessage();
			// Re-prepare the statements if the connection was closed
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			Convert.DisplayStackTrace(sqlException);
		}

	}

	public boolean isLVSelected()
	{
		// Returns true only when the selected node's TreeObject has the LV_UNIQUE type. A selected
		// root is first replaced by its first child.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) raidTree
				.getLastSelectedPathComponent();
		con = AppSettings.con;

		if (node == null) {
			return false;
		}

		if (node == root
				|| node.toString().equals(res.getString("Available_Systems"))) {
			if (node.getChildCount() > 0) {
				node = (DefaultMutableTreeNode) node.getFirstChild();
			} else {
				return false;
			}
		}

		// The None placeholder is rejected before its user object would be cast to TreeObject.
		if (node == raidTree.noneNode) { // None Node
			return false;
		}

		selected_raid_unique = "";
		selected_lv_unique = "";
		selected_ip_address = "";
		selected_lv_name = "";

		TreeObject selTo = (TreeObject) node.getUserObject();
		if (selTo.unique_type == FriendlyName.LV_UNIQUE) { // LV
			return true;
		} 
		return false;

	}

	// return array containing RAID UNIQUE, LV UNIQUE, LV NAME AND IP ADDRESS
	public ArrayList getLVFromTree()
	{

		// Turns the selection into a list of RAID unique id, LV unique id, LV name and IP, moving
		// down through first children or up through parents to fill in the missing levels.
		// Example: selecting a RAID that has LVs gives its first LV and the IP of the system two
		// levels above that LV.
		if (raidTree == null) {
			return null;
		}

		if (updating_tree) {
			return null;
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) raidTree
				.getLastSelectedPathComponent();
		con = AppSettings.con;

		if (node == null) {
			return null;
		}

		// The root, or any node labelled like it, is treated as a selection of its first child.
		if (node == root
				|| node.toString().equals(res.getString("Available_Systems"))) {
			if (node.getChildCount() > 0) {
				node = (DefaultMutableTreeNode) node.getFirstChild();
			} else {
				return null;
			}
		}

		if (node == raidTree.noneNode) { // None Node
			return null;
		}

		// Cleared first so that no value from an earlier selection survives a walk that only fills
		// some of the fields.
		selected_raid_unique = "";
		selected_lv_unique = "";
		selected_ip_address = "";
		selected_lv_name = "";

		TreeObject to = null;
		TreeObject selTo = (TreeObject) node.getUserObject();

		// Any type not listed below leaves all four fields empty. A system with no RAIDs keeps
		// only its IP.
		switch (selTo.unique_type) {
		case FriendlyName.SAN_UNIQUE : // System
			to = (TreeObject) node.getUserObject();
			selected_ip_address = to.ip_address;

			if (node.getChildCount() > 0) {
				node = (DefaultMutableTreeNode) node.getFirstChild(); /* Raid */
				to = (TreeObject) node.getUserObject();
				selected_raid_unique = to.unique_id;

				if (node.getChildCount() > 0) {
					node = (DefaultMutableTreeNode) node.getFirstChild(); /*
																			 * LV
																			 */
					to = (TreeObject) node.getUserObject();
					selected_lv_name = to.friendly_name;
					selected_lv_unique = to.unique_id;
				} else {
					selected_lv_name = "";
					selected_lv_unique = "";
				}
			} else {
				selected_raid_unique = "";
				selected_lv_name = "";
				selected_lv_unique = "";
			}
			break;

		case FriendlyName.RAID_UNIQUE : // Raid
			to = (TreeObject) node.getUserObject();
			selected_raid_unique = to.unique_id;

			if (node.getChildCount() > 0) {
				node = (DefaultMutableTreeNode) node.getFirstChild(); /* LV */
				to = (TreeObject) node.getUserObject();
				selected_lv_name = to.friendly_name;
				selected_lv_unique = to.unique_id;

				// The parent of the LV is the RAID, so its grandparent is the system. When the
				// RAID has no LVs, the IP stays empty.
				node = (DefaultMutableTreeNode) node.getParent().getParent(); /* System */
				to = (TreeObject) node.getUserObject();
				selected_ip_address = to.ip_address;

			} else {
				selected_lv_name = "";
				selected_lv_unique = "";
			}
			break;

		case FriendlyName.LV_UNIQUE : // LV
			to = (TreeObject) node.getUserObject();
			selected_lv_name = to.friendly_name;
			selected_lv_unique = to.unique_id;

			// From an LV, the parent is its RAID and the grandparent is the system.
			node = (DefaultMutableTreeNode) node.getParent(); /* Raid */
			to = (TreeObject) node.getUserObject();
			selected_raid_unique = to.unique_id;

			node = (DefaultMutableTreeNode) node.getParent(); /* System */
			to = (TreeObject) node.getUserObject();
			selected_ip_address = to.ip_address;
			break;

		case FriendlyName.IP_UNIQUE : // IP
			// From an IP node, takes the first system, then its first RAID, then that RAID's first
			// LV, stopping wherever a level has no children.
			if (node.getChildCount() > 0) {
				node = (DefaultMutableTreeNode) node.getFirstChild(); /* System */
				to = (TreeObject) node.getUserObject();
				selected_ip_address = to.ip_address;

				if (node.getChildCount() > 0) {
					node = (DefaultMutableTreeNode) node.getFirstChild(); /*
																			 * Raid
																			 */
					to = (TreeObject) node.getUserObject();
					selected_raid_unique = to.unique_id;

					if (node.getChildCount() > 0) {
						node = (DefaultMutableTreeNode) node.getFirstChild(); /*
																				 * LV
																				 */
						to = (TreeObject) node.getUserObject();
						selected_lv_name = to.friendly_name;
						selected_lv_unique = to.unique_id;
					} else {
						selected_lv_name = "";
						selected_lv_unique = "";
					}
				} else {
					selected_raid_unique = "";
					selected_lv_name = "";
					selected_lv_unique = "";
				}
			} else {
				selected_raid_unique = "";
				selected_lv_name = "";
				selected_lv_unique = "";
			}
		}

		// Keeps the trimmed text between the first "(" and the first ")". Example: "Array A (R1)"
		// gives "R1".
		if (selected_raid_unique.indexOf("(") != -1) { // A custom name
			// the unique_id is contained in () parentheses
			selected_raid_unique = selected_raid_unique.substring(
					selected_raid_unique.indexOf("(") + 1, selected_raid_unique
							.indexOf(")")).trim();
		}

		ArrayList lv_info = new ArrayList();
		lv_info.clear();
		lv_info.add(selected_raid_unique);
		lv_info.add(selected_lv_unique);
		lv_info.add(selected_lv_name);
		lv_info.add(selected_ip_address);
		return lv_info;

	} // End getLVFromTree

	/*
	 * Return true if we set the update_all_fields variable to true. Else return
	 * false.
	 */
	synchronized final boolean setUpdateAllFields(boolean update_flag)
	{
		// The test and the set happen together under the lock. Asking for true fails while the
		// flag is already held; asking for false always succeeds. Example: while a timer tick
		// holds the flag, a selection event gets false and retries.
		if (update_flag && update_all_fields) {
			return false;
		}
		update_all_fields = update_flag;
		return true;
	}

	final void updateLVSelection(boolean update_edit_fields)
	{
		// Does nothing unless the caller has already taken the flag through
		// setUpdateAllFields(true).
		if (update_all_fields == false) {
			return;
		}

		// Failures are swallowed so that the caller still reaches setUpdateAllFields(false) and
		// the flag is released.
		try {
			DisplayCurrentLVInformation(update_edit_fields);
		} catch (Exception e) {
			// Nothing to be done.
		}
		
		// Shows the panel and its header if they are hidden.
		if (lvSettings != null && !(lvSettings.isVisible())) {
			lvSettings.setVisible(true);
			lvModifyLabel.setVisible(true);
		}

	}

	void DisplayTree()
	{
		// Holds the default selection path. It runs to the first system, its first RAID and,
		// outside SATA mode, that RAID's first LV. The counters k, i, j and m number the IP,
		// system, RAID and LV rows, and the path grows only while all of the counters before it
		// are zero.
		TreePath tp = null; // reused for the Raid Tree

		try {
			String display_label = "";

			// Outside SATA mode the tree is built as root, then one system per IP and system row,
			// then its RAIDs, then their LVs.
			if(!AppSettings.lvd_sata_GUI) {			
				raidTree = new RaidTree(root); // Make a tree list with code we just read
				tp = new TreePath(root);

				// last(), getRow() and beforeFirst() work here because PrepStmts asks for
				// scroll-insensitive result sets.
				ResultSet ipResults = ipAddQuery.executeQuery();
				int k = 0;
				ipResults.last();
				if (ipResults.getRow() == 0) {
					// With no IP rows, the tree is rebuilt around noneNode, and the loop below
					// does not run.
					raidTree = new RaidTree(noneNode); // Make a tree list with code we just read
					tp = tp.pathByAddingChild(noneNode);
				}
				ipResults.beforeFirst();
				while (ipResults.next()) {
					String ipAddress = ipResults.getString("ip_address");

					TreeObject to = null;
					try {
						systemQuery.clearParameters();
						systemQuery.setString(1, ipAddress);
						ResultSet results = systemQuery.executeQuery();
						int i = 0;
						while (results.next()) {
							int system_id = results.getInt("system_id");
							String sanWWN = results.getString("san_wwn");

							try {
								if (friendlyNameQuery == null) {
									PrepStmts();
								}
								//see it is has description
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, sanWWN);
								friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3, sanWWN);
								ResultSet friendRs = friendlyNameQuery
								.executeQuery();
								String display_text = "";
								// Uses the first friendly name row when there is one, otherwise
								// the text "System" followed by the system id.
								if (friendRs.first()) {
									display_text = friendRs.getString("name")
									.trim();

								} else {
									display_text = res
									.getString("System")
									+ " " + system_id;
								}
								to = new TreeObject(sanWWN, display_text,
										FriendlyName.SAN_UNIQUE, ipAddress);

								// skip systems without licence support for
								// this feature
								if (!MainApp.checkSystemLicencing(system_id,
										3, sanWWN))
									continue;

								system = new DefaultMutableTreeNode(to);
								// Only the first system row of the first IP is added to the
								// default path.
								if (i == 0 && k == 0) {
									tp = tp.pathByAddingChild(system);
								}

								if (ip != null) {
									ip.add(system);
								} else {
									root.add(system);								
								}

								raidTreeQuery.clearParameters();
								raidTreeQuery.setString(1, sanWWN);
								ResultSet raidResults = raidTreeQuery
								.executeQuery();
								int j = 0;
								while (raidResults.next()) {
									display_label = "";
									String friendly_name = raidResults
									.getString("friendly_name");
									String raid_display = raidResults
									.getString("display_label");
									String raid_unique = raidResults
									.getString("raid_unique");
									// When the display label equals the unique id, the node is
									// shown as the friendly name followed by the id in brackets,
									// for example "Array A (R1)". Otherwise the display label is
									// shown as it is.
									if (raid_display.equals(raid_unique)) {
										display_label = friendly_name
										+ " (" + raid_unique
										+ ")";
									} else {
										display_label = raid_display;
									}
									to = new TreeObject(raid_unique,
											display_label,
											FriendlyName.RAID_UNIQUE);
									raid = new DefaultMutableTreeNode(to);
									// Only the first RAID under that first system extends the
									// path, and below it only the first LV does.
									if (j == 0 && i == 0 && k == 0) {
										tp = tp.pathByAddingChild(raid);
									}
									system.add(raid);

									if (lvQuery == null) {
										PrepStmts();
									}

									lvQuery.clearParameters();
									lvQuery.setString(1, raid_unique);
									ResultSet lvRs = lvQuery.executeQuery();
									int m = 0;
									while (lvRs.next()) {
										String lv_name = lvRs
										.getString("friendly_name");
										String lv_unique = lvRs
										.getString("lv_unique");
										to = new TreeObject(lv_unique, lv_name,
												FriendlyName.LV_UNIQUE);
										lv = new DefaultMutableTreeNode(to);
										raid.add(lv);
										if (j == 0 && i == 0 && k == 0 && m == 0) {
											tp = tp.pathByAddingChild(lv);
										}
										++m;
									}

									++j;
								}
							} catch (Exception e) {
								String msg = e.getMessage();
								// Re-prepare the statements if the connection
								// was closed
								if (msg != null
										&& msg
										.equals("Connection.close() has already been called. Invalid operation in this state.")) {
									PrepStmts();
								}
								Convert.DisplayStackTrace(e);
							}
							++i;

						} // while (results.next())

					} catch (Exception e) {
						String msg = e.getMessage();
						// Re-prepare the statements if the connection was
						// closed
						if (msg != null
								&& msg
										.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						Convert.DisplayStackTrace(e);
					}

					++k;

				} // while (ipResults.next())

				// This selection is set before the listener is attached at the end, so it fires no
				// refresh. The block below sets the selection again.
				raidTree.setSelectionPath(tp);
			} else {
				// SATA mode shows only the first row that sanQuery returns for
				// MainApp.getSelectedSystem(). That system's node becomes the tree's root, and i
				// and k stay 0.
				tp = null;
				int i = 0;
				int k = 0;
				if (sanQuery == null) {
					PrepStmts();
				}
				sanQuery.clearParameters();
				sanQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet rs = sanQuery.executeQuery();
				if (rs.first()) {
					int system_id = rs.getInt("system_id");
					String ipAddress = rs.getString("ip_address");
					String sanWWN = rs.getString("san_wwn");

					try {
						if (friendlyNameQuery == null) {
							PrepStmts();
						}
						//see it is has description
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, sanWWN);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, sanWWN);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						String display_text = "";
						if (friendRs.first()) {
							display_text = friendRs.getString("name").trim();
						} else {
							display_text = res.getString("System")
							+ " " + system_id;
						}
						TreeObject to = new TreeObject(sanWWN,
								display_text, FriendlyName.SAN_UNIQUE,
								ipAddress);

						system = new DefaultMutableTreeNode(to);
						raidTree = new RaidTree(system); // Make a tree list with code we just read			

						if (i == 0 && k == 0) {
							if (tp == null) {
								tp = new TreePath(system);
							} else {
								tp = tp.pathByAddingChild(system);
							}
						}

						raidTreeQuery.clearParameters();
						raidTreeQuery.setString(1, sanWWN);
						ResultSet raidResults = raidTreeQuery.executeQuery();
						int j = 0;
						while (raidResults.next()) {
							display_label = "";
							String friendly_name = raidResults
							.getString("friendly_name");
							String raid_display = raidResults
							.getString("display_label");
							String raid_unique = raidResults
							.getString("raid_unique");
							if (raid_display.equals(raid_unique)) {
								display_label = friendly_name + " ("
								+ raid_unique + ")";
							} else {
								display_label = raid_display;
							}
							to = new TreeObject(raid_unique, display_label,
									FriendlyName.RAID_UNIQUE);
							raid = new DefaultMutableTreeNode(to);
							if (j == 0 && i == 0 && k == 0) {
								tp = tp.pathByAddingChild(raid);
							}
							system.add(raid);

							if (lvQuery == null) {
								PrepStmts();
							}

							lvQuery.clearParameters();
							lvQuery.setString(1, raid_unique);
							ResultSet lvRs = lvQuery.executeQuery();
							int m = 0;
							// In this mode LVs are added to the tree but never to the default
							// path, so the default path ends at the first RAID.
							while (lvRs.next()) {
								String lv_name = lvRs
								.getString("friendly_name");
								String lv_unique = lvRs
								.getString("lv_unique");
								to = new TreeObject(lv_unique, lv_name,
										FriendlyName.LV_UNIQUE);
								lv = new DefaultMutableTreeNode(to);
								raid.add(lv);
								++m;
							}

							++j;
						}

					} catch (Exception e) {
						String msg = e.getMessage();
						// Re-prepare the statements if the connection was
						// closed
						if (msg != null
								&& msg
										.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							PrepStmts();
						}
						Convert.DisplayStackTrace(e);
					}
					++i;
				}
			}
		} catch (Exception e) {
			String msg = e.getMessage();
			// Re-prepare the statements if the connection was closed
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
			Convert.DisplayStackTrace(e);
		}

		// The listener is attached before the selection is set below, so setting the selection
		// fires valueChanged and fills the panel. Each rebuild attaches it to the new tree.
		if (raidTree != null) {
			raidTree.addTreeSelectionListener(raidTreeSelectionListener);
			// Fixed width for the tree's viewport
			Dimension scrollDimension = new Dimension(235, -1);
			treeScrollPane.getViewport().setSize(scrollDimension);
			treeScrollPane.getViewport().setMaximumSize(scrollDimension);
			treeScrollPane.getViewport().setPreferredSize(scrollDimension);
			treeScrollPane.getViewport().add(raidTree, null);

			// Restores a selection saved by name when RaidTree.findByName finds a match, and
			// otherwise falls back to the default path.
			if (MainApp.NameTreePath != null) {
				// search raidTree for matching raidtree path
				TreePath tempTp = raidTree.findByName(raidTree,
						MainApp.NameTreePath);
				if (tempTp != null) {
					raidTree.setSelectionPath(tempTp);
				} else {
					raidTree.setSelectionPath(tp);
				}
			} else {
				raidTree.setSelectionPath(tp);
			}
			// Hiding the tree and showing it again makes Swing lay it out and repaint it with its
			// new contents.
			raidTree.setVisible(false);
			raidTree.setVisible(true);
		}

	}// End DisplayTree()

	// Back from the settings to the LV table view
	public void ShowTableOptionPaneOnModifyScreen()
	{
		// Switches the frame to the View screen of the LOGICAL_VOLUME section.
		SwitchScreen(res.getString("View"), res.getString("LOGICAL_VOLUME"));
	}

	// Remove the listeners in a batch
	public void RemoveListeners()
	{
		// The tree's selection path is saved before its listener is removed. The statements are
		// closed last, after the content pane has been emptied.
		super.RemoveListeners();
		if (lvSettings != null) {
			lvSettings.RemoveListeners();
		}
		helpButton.removeActionListener(helpListener);
		helpListener = null;
		if (raidTree != null) {
			raidTree.saveSelectionPath();
			raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
			raidTreeSelectionListener = null;
			raidTree.RemoveListeners();
		}
		contentPane.removeAll();
		closeStmts();
	}

	private void closeStmts()
	{
		// Closes every statement that is not null and ignores close failures, so one failure does
		// not stop the rest. The fields keep their closed statements until PrepStmts assigns new
		// ones.
		PreparedStatement[] stmts = { lvQuery, systemQuery, raidTreeQuery,
				friendlyNameQuery, conQuery, sanQuery, ipAddQuery, raidQuery,
				lvUniqueQuery };
		for (int i = 0; i < stmts.length; i++) {
			if (stmts[i] != null) {
				try {
					stmts[i].close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void SetToolTips()
	{
		try {
			// Tooltips are only set when AppSettings.enable_tooltips is on, and then only the
			// settings panel is given tooltips.
			if (!AppSettings.enable_tooltips) {
				return;
			}

			if (lvSettings != null) {
				lvSettings.SetToolTips();
			}
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	public void ClearToolTips()
	{

		// The panel's tooltips are cleared first, then those of the four inherited buttons.
		if (lvSettings != null) {
			lvSettings.ClearToolTips();
		}

		exitButton.setToolTipText(null);
		helpButton.setToolTipText(null);
		logButton.setToolTipText(null);
		homeButton.setToolTipText(null);
	}

	void PrepStmts()
	{
		// Notes which connection it started with so that the retry below only happens when
		// AppSettings.con has since been replaced, which stops it recursing forever on the same
		// closed connection. Old statements are closed before new ones are prepared.
		Connection usedCon = AppSettings.con;
		closeStmts();
		try {

			// Every statement is scrollable and read-only, which DisplayTree needs for first(),
			// last() and beforeFirst().
			lvQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LVTable WHERE parent_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,  // 1004
					ResultSet.CONCUR_READ_ONLY);        // 1007
			// DisplayTree binds this to the value returned by MainApp.getSelectedSystem().
			sanQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM SystemTable where san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ipAddQuery = AppSettings.con.prepareStatement(
					"SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con
					.prepareStatement(
							"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			// Returns only rows with hidden = 'false', ordered by raid_unique, so the first RAID
			// in the tree has the lowest id.
			raidTreeQuery = AppSettings.con
					.prepareStatement(
							"SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			raidQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// DisplayTree binds the SAN WWN both as the unique id and as the WWN, with the type
			// set to SAN_UNIQUE.
			friendlyNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			lvUniqueQuery = AppSettings.con
					.prepareStatement(
							"SELECT lv_unique FROM LVTABLE WHERE  friendly_name = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

		} catch (Exception ex) {
			String msg = ex.getMessage();
			// Retry if the connection was closed and has since been replaced
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")
					&& AppSettings.con != usedCon) {
				PrepStmts();
			}
			Convert.DisplayStackTrace(ex);
		}

	}

	/**
	 * When events such as add/delete/modify occur to the LVD config,
	 * we should be as up to date as possible.
	 *
	 */
	public void UpdateLVInfo() {
		// Unlike a tree selection, this skips the refresh instead of waiting when another refresh
		// holds the flag; when it does run, it updates the edit fields too.
		if(setUpdateAllFields(true)) {
			updateLVSelection(true);
			setUpdateAllFields(false);
		}
	}

}
