/*
 * Shows the storage systems listed in the SystemTable database as a Swing tree, and lets the user
 * rename a system or restore its default name by sending RaidCommand friendly-name commands.
 * UpdateTreeVisibleIp and UpdateTreeNoIp bring the tree in line with the table. The first groups
 * systems under address nodes; the second lists them directly under the root. Renaming passes
 * through shared fields: SystemTreeEditor.prepareForEditing records the edited node's object and
 * WWN, and SystemTreeEditorListener reads them back to validate the name, rewrite the stored names
 * and restore the label. Every query uses statements that PrepStmts prepares on AppSettings.con
 * and RemoveListeners closes.
 */
package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SystemTree extends JTree implements ActionListener {
	/**
	 * Localized labels. The Available_Systems text is also compared with node text to recognise
	 * the root.
	 */
	static ResourceBundle res=ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	JPopupMenu popmenu = new JPopupMenu();
	public JMenuItem rename = new JMenuItem("Rename");
	JMenuItem defaultname = new JMenuItem("Default Name");
	public JMenuItem cancel = new JMenuItem("Cancel");
	/**
	 * Set by prepareForEditing or by the Default Name action, and read later by the editor
	 * listener and the name commands. They describe the node last prepared for a name change, not
	 * necessarily the current selection.
	 */
	String cmd_ip_address = "";
	String cmd_san_wwn = "";
	String old_friendly_name = "";
	Connection con = null;
	/**
	 * Placeholder child shown when the address query returns no rows. Every check compares it by
	 * identity, and the refresh methods remove it once an address appears.
	 */
	DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
	/**
	 * The tree's model root is whatever node the constructor receives, so checks match this field
	 * by identity or any node by its Available_Systems label.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
	/**
	 * Scroll-insensitive, read-only statements created by PrepStmts. The scrollable cursors let
	 * the refresh code count rows with last() and getRow() and step back with previous().
	 */
	PreparedStatement ipAddQuery = null;
	PreparedStatement friendlyQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement ctrlUniqQuery = null;
	PreparedStatement ctrlTreeQuery = null;
	PreparedStatement friendlyUniqueQuery = null;
	PreparedStatement conStateQuery = null;
	/**
	 * The TreeObject of the node being edited, captured in prepareForEditing. It is the node's own
	 * object, not a copy, so setting its friendly_name changes that node's label directly.
	 */
	TreeObject oldObject = null;
	SystemTreeRenderer SystemTreerenderer = null;
	SystemTreeEditor SystemTreeeditor = null;
	public SystemTreeEditorListener systemeditorlistener = null;
	/**
	 * last_message_shown holds CTRL_TREE_UPDATE_ERROR after a failed refresh and NO_ERROR after a
	 * successful one, so a run of failures raises the error dialog only once.
	 */
	static final int NO_ERROR=-1;
	static final int CTRL_TREE_UPDATE_ERROR=3;
	int last_message_shown = NO_ERROR;
	MouseAdapter mouseadapter = null;
	/**
	 * Shows the hand cursor whenever the pointer is over a row and the normal cursor elsewhere.
	 * getRowForLocation returns -1 when the pointer is off every row.
	 */
	MouseMotionListener mml = new  MouseMotionAdapter() {
		public void mouseMoved(MouseEvent e) {
			JTree tree = (JTree)e.getComponent();
			TreePath treepath = tree.getPathForLocation(e.getX(),e.getY());
			int selRow = tree.getRowForLocation(e.getX(),e.getY());
			if (selRow != -1) setCursor(AppLookAndFeel.handCursor);
			else if (selRow == -1) setCursor(AppLookAndFeel.normalCursor);
		}
	};
	/**
	 * Builds the popup, hooks up the mouse handlers, prepares the statements, and installs the
	 * custom renderer, editor and editor listener. The root is hidden, so address or system nodes
	 * form the top visible level.
	 */
	public SystemTree(DefaultMutableTreeNode node) {
		super(node);
		this.setRootVisible(false);
		popmenu.add(rename);
		popmenu.add(defaultname);
		popmenu.addSeparator();
		popmenu.add(cancel);
		rename.addActionListener(this);
		defaultname.addActionListener(this);
		cancel.addActionListener(this);
		// isPopupTrigger is checked on both press and release because platforms differ on which of
		// the two events carries the popup trigger.
		mouseadapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {showPopup(e);}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {showPopup(e);}
			}

			private void showPopup(MouseEvent e) {
				// No popup appears unless the connection mode is normal, no firmware upgrade is
				// flagged, no SES message is displayed, and the user has MANAGE rights.
				// SystemTreeEditor.isCellEditable applies the same test to cell editing.
				if (AppSettings.connectionMode!=DefaultValues.NORMAL_CONNECTION || RaidCommand.GetUpgradeFirmwareFlag() || SesPages.display_message || AppSettings.CheckUserRights() != UserDescriptor.MANAGE) return;
				JTree tree = (JTree)e.getComponent();
				Point p = e.getPoint();
				TreePath treepath = tree.getPathForLocation(p.x, p.y);
				// The node under the pointer is selected first so that Rename and Default Name act
				// on the clicked node, because actionPerformed reads getLastSelectedPathComponent.
				// A click off every row clears the selection and shows nothing.
				tree.setSelectionPath(treepath);
				TreeObject to = null;
				String ip_address = "";
				TreeObject selTo = null;
				if (treepath != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
					if (node == noneNode) return;
					if (node == root || node.toString().equals(res.getString("Available_Systems"))) {return;}
					else {
						selTo = (TreeObject)node.getUserObject();
						// Only SAN_UNIQUE system nodes get the menu. Address nodes fall through
						// the switch, and nothing is shown.
						switch(selTo.unique_type) {
						case FriendlyName.SAN_UNIQUE:
							{
								to = (TreeObject)node.getUserObject();
								try {
									// If either MainApp check throws, the stack trace is shown and
									// the menu is still offered. Only a true sesLessThanFour or a
									// false readWriteConnection suppresses it.
									if (MainApp.sesLessThanFour()) return;
								}
								catch(Exception ex) {
									Convert.DisplayStackTrace(ex);
								}
								ip_address = to.ip_address;
								try {
									if (!MainApp.readWriteConnection()) return;
								}
								catch(Exception ex) {
									Convert.DisplayStackTrace(ex);
								}
								defaultname.setEnabled(true);
								popmenu.show(tree, p.x, p.y);
							}
						}
					}
				}
			}
		};
		this.addMouseListener(mouseadapter);
		this.addMouseMotionListener(mml);
		// If preparation fails, the trace is shown and the statement fields stay null. The null
		// checks before later queries then call PrepStmts again.
		PrepStmts();
		this.setBackground(Color.white);
		// The renderer and editor are static nested classes, so they receive this tree explicitly
		// in order to test nodes against root and noneNode.
		SystemTreerenderer = new SystemTreeRenderer(this);
		SystemTreeeditor = new SystemTreeEditor(this,this,SystemTreerenderer);
		systemeditorlistener = new SystemTreeEditorListener(this);
		SystemTreeeditor.addCellEditorListener(systemeditorlistener);
		this.setCellRenderer(SystemTreerenderer);
		this.setCellEditor(SystemTreeeditor);
		// Editing is enabled for the whole tree; SystemTreeEditor.isCellEditable decides node by
		// node.
		this.setEditable(true);
		this.setRowHeight(24);
		this.setShowsRootHandles(true);
	}

	/**
	 * Cancel has no branch here. Selecting it only closes the popup, as any menu item does.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Rename starts the cell editor on the selected path, so the same gating applies as for a
		// direct edit: SystemTreeEditor.isCellEditable first, then prepareForEditing.
		if (source.equals(rename)) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)this.getLastSelectedPathComponent();
			if (tempNode == null) return;
			if (tempNode == noneNode) return;
			if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems"))) {return;}
			this.startEditingAtPath(this.getSelectionPath());
		}

		// Default Name removes the selected system's own friendly-name entry. It reads all names
		// stored for the system's WWN, drops this node's entry, deletes them all on the device,
		// and re-adds the rest.
		if (source.equals(defaultname)) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)this.getLastSelectedPathComponent();
			String unique_id = "";
			TreeObject to = null;
			TreeObject selTo = null;
			ResultSet rs = null;
			int unique_type = -1;
			if (tempNode == null) return;
			if (tempNode == noneNode) return;
			if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems"))) {return;}
			else {
				selTo = (TreeObject)tempNode.getUserObject();
				// For any node other than SAN_UNIQUE, unique_id stays empty, unique_type stays -1,
				// and cmd_san_wwn keeps whatever value the last edit or action left.
				switch(selTo.unique_type) {
				case FriendlyName.SAN_UNIQUE:
					{
						to = (TreeObject)tempNode.getUserObject();
						cmd_san_wwn = to.unique_id;
						unique_type = to.unique_type;
						unique_id = cmd_san_wwn;
						cmd_ip_address = to.ip_address;
					}
				}
			}
			// The lookup checks that this system has a stored name at all. With no matching row
			// there is nothing to reset, and the action ends before any command is sent. A query
			// exception is only printed, and the action continues.
			try {
				if (friendlyNameQuery == null) PrepStmts();
				friendlyNameQuery.clearParameters();
				friendlyNameQuery.setString(1,unique_id);
				friendlyNameQuery.setInt(2,unique_type);
				friendlyNameQuery.setString(3,cmd_san_wwn);
				rs = friendlyNameQuery.executeQuery();
				if (!rs.first()) {
					rs.close();
					return;
				}
				rs.close();
			}
			catch(Exception ex) {Convert.DisplayStackTrace(ex);}

			this.setCursor(AppLookAndFeel.hourglassCursor);
			ArrayList name_vec = new ArrayList();
			// Collects every other FriendlyName row of the same WWN, with its management tag, so
			// those rows can be written back after the delete command.
			try {
				if (friendlyQuery == null) PrepStmts();
				friendlyQuery.clearParameters();
				friendlyQuery.setString(1,cmd_san_wwn);
				ResultSet friendRs = friendlyQuery.executeQuery();
				while(friendRs.next()) {
					NameDescriptor name_desc = new NameDescriptor();
					name_desc.managementTag = friendRs.getLong("management_tag");
					name_desc.Name = friendRs.getString("name");
					name_desc.uniqueID = friendRs.getString("unique_id");
					name_desc.unique_type = friendRs.getInt("unique_type");
					// The node's own entry is matched by both unique_id and unique_type. An entry
					// with the same id but a different type is kept.
					if (name_desc.uniqueID.equals(unique_id) && name_desc.unique_type == unique_type) continue;
					name_vec.add(name_desc);
				}
				friendRs.close();
			}
			catch(Exception ex) {Convert.DisplayStackTrace(ex); this.setCursor(AppLookAndFeel.normalCursor); return;}

			// The static flag is raised for both commands and lowered once they return.
			RaidCommand.dont_display_message_box = true;
			int[] refresh_friends = null;
			// refresh_friends is passed to the delete command as a one-element array holding 1
			// only when no add command will follow. Otherwise it stays null.
			if (name_vec.size() == 0) {
				refresh_friends = new int[1];
				refresh_friends[0] = 1;
			}
			RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME,"FFFFFFFFFFFFFFFF",refresh_friends,cmd_san_wwn);
			CommandThread nameThread = new CommandThread(del_name);
			// run() is called directly rather than start(), so each command executes on the
			// calling thread, and the add follows only after the delete returns.
			nameThread.run();
			if (name_vec.size() > 0) {
				RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME,name_vec,null,cmd_san_wwn);
				nameThread = new CommandThread(add_name);
				nameThread.run();
			}
			RaidCommand.dont_display_message_box = false;
			this.setCursor(AppLookAndFeel.normalCursor);
		}
	}

	/**
	 * Refreshes the grouped layout: address nodes under the root, each holding its systems.
	 * Address rows arrive sorted and are compared with the root's children by the index held in
	 * count, inserting, removing or refreshing one node per step. Example: tree [A, C], table [A,
	 * B, C]. A matches and is refreshed, and count becomes 1. B sorts before C, so B is inserted
	 * at index 1 and the loop breaks. C is only recorded, and it is refreshed on the next call.
	 * Nothing changes while a cell is being edited.
	 */
	public void UpdateTreeVisibleIp() {
		if (this.isEditing()) return;
		TreePath tp = this.getSelectionPath();
		DefaultMutableTreeNode currentSelection = null;
		if (tp != null) {
			currentSelection = (DefaultMutableTreeNode)tp.getLastPathComponent();
		}

		boolean errorFlag = false;
		String ip_address = "";
		DefaultMutableTreeNode newIp = null;
		ResultSet systemInfo = null;
		int system_id = -1;
		ResultSet sanRes = null;
		String san_wwn = "";
		DefaultMutableTreeNode newSystem = null;
		String current_ip = "";
		Vector db_san_wwns = new Vector();
		int num_db_systems = 0;
		int[] db_system_ids;
		int temp_systemid = -1;
		DefaultMutableTreeNode parent = null;
		DefaultMutableTreeNode currentNode = null;
		String systemLabel = "";
		String label_substr = res.getString("System");
		int san_index = -1;
		int tree_system_id = -1;
		String tree_san_wwn = "";
		
		boolean system_exists = false;
		DefaultMutableTreeNode oldNode = null;
		DefaultMutableTreeNode temp = null;
		int new_system_id = -1;
		Enumeration systemNodes = null;
		TreeObject to = null;
		String display_text = "";
		ResultSet friendRs = null;
		try {
			// Unlike the later statements, ipAddQuery has no null check. If it is null, the
			// exception ends up in the catch below and raises the error dialog.
			ResultSet ipInfo = ipAddQuery.executeQuery();
			int num_ip = 0;
			// The row count comes from moving to the last row, whose number getRow reports.
			// beforeFirst then rewinds so the loop sees every row.
			ipInfo.last();
			num_ip = ipInfo.getRow();
			ipInfo.beforeFirst();
			DefaultTreeModel ctrlModel = (DefaultTreeModel)this.getModel();
			// With no addresses, the root is emptied and holds only noneNode. The loop below then
			// never runs, and the final sweep skips noneNode.
			if (num_ip == 0) {
				((DefaultMutableTreeNode)ctrlModel.getRoot()).removeAllChildren();
				((DefaultMutableTreeNode)ctrlModel.getRoot()).add(noneNode);
			}
			DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode)ctrlModel.getRoot();
			DefaultMutableTreeNode currentSystem = null;
			DefaultMutableTreeNode currentIp = null;
			// count is the index of the root child being compared with the current address row. It
			// advances only when that child is consumed.
			int count = 0;
			// ipVector collects every address read, including those read after a break. The final
			// sweep removes root children whose address is not in it. A row re-read after
			// previous() is added twice, which contains() does not mind.
			Vector ipVector = new Vector();
			while(ipInfo.next()) {
				ip_address = ipInfo.getString("ip_address");
				ipVector.add(ip_address);
				if (currentRoot.getChildCount() != 0) {
					try {
						// getChildAt throws ArrayIndexOutOfBoundsException once count passes the
						// last child, and that is how the loop detects it has run off the end of
						// the tree.
						currentIp = (DefaultMutableTreeNode)currentRoot.getChildAt(count);
						// A noneNode at this slot is removed and treated as a missing child, so
						// the address is inserted in its place.
						if (currentIp == noneNode) {
							ctrlModel.removeNodeFromParent(currentIp);
							currentIp = null;
						}
					}
					catch(ArrayIndexOutOfBoundsException e) {
						currentIp = null;
					}
					if (currentIp != null) {
						current_ip = currentIp.toString();
//						If current_ip is smaller than ip_address we remove the current_ip from the tree.
						if (ip_address.compareTo(current_ip) < 0) {
							to = new TreeObject(ip_address,"",FriendlyName.IP_UNIQUE);
							newIp = new DefaultMutableTreeNode(to);
							ctrlModel.insertNodeInto(newIp,(DefaultMutableTreeNode)ctrlModel.getRoot(),count);
							// Each system of the new address is labelled with its stored friendly
							// name. Without one, it gets the System label plus its system_id. Then
							// ' (' + san_wwn + ')' is appended, so system_id 2 with WWN W and no
							// stored name reads as the System label followed by ' 2 (W)'.
							if (systemQuery == null) PrepStmts();
							systemQuery.clearParameters();
							systemQuery.setString(1,ip_address);
							systemInfo = systemQuery.executeQuery();
							while(systemInfo.next()) {
								system_id = systemInfo.getInt("system_id");
								san_wwn = systemInfo.getString("san_wwn");
								if (friendlyNameQuery == null) PrepStmts();
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1,san_wwn);
								friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3,san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first()) {
									display_text = friendRs.getString("name");
								}
								else {
									display_text = res.getString("System") + " " + system_id;
								}
								friendRs.close();
								display_text += " (" + san_wwn + ")";
								to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
								newSystem = new DefaultMutableTreeNode(to);
								newIp.add(newSystem);
								
								// The address node's friendly_name comes from an IP_UNIQUE entry
								// keyed by the address and the current system's WWN. With several
								// systems, the last one that has such an entry wins.
								if (friendlyNameQuery == null) PrepStmts();
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1,ip_address);
								friendlyNameQuery.setInt(2,FriendlyName.IP_UNIQUE);
								friendlyNameQuery.setString(3,san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first()) {
									to = (TreeObject)newIp.getUserObject();
									to.friendly_name = friendRs.getString("name");
									newIp.setUserObject(to);
								}
								friendRs.close();
							}
							systemInfo.close();
							count ++;
							// only one new ip node is inserted per update
							break;
						}
						if (ip_address.compareTo(current_ip) > 0) { //IP Address is greater than the current node.
							// A tree node that sorts before the current row cannot match any later
							// row, because rows are sorted, so it is removed.
							ctrlModel.removeNodeFromParent(currentIp);
							// The same row is compared again with the node now in this slot.
							ipInfo.previous();
							continue;
						}
						// Equal addresses: the node's systems are reconciled with the table rows
						// for that address, which are first loaded into db_system_ids and
						// db_san_wwns in system_id order.
						if (systemQuery == null) PrepStmts();
						systemQuery.clearParameters();
						systemQuery.setString(1,ip_address);
						systemInfo = systemQuery.executeQuery();
						systemInfo.last();
						num_db_systems = systemInfo.getRow();
						db_system_ids = new int[num_db_systems];
						db_san_wwns.removeAllElements();
						int x=0;
						systemInfo.beforeFirst();
						while(systemInfo.next()) {
							temp_systemid = systemInfo.getInt("system_id");
							db_san_wwns.add(systemInfo.getString("san_wwn"));
							db_system_ids[x] = temp_systemid;
							x++;
						}
						systemInfo.close();

						parent = currentIp;
						currentNode = null;
						// An address node with no children simply receives every system.
						if (parent.getChildCount() == 0) {
							for(int s=0;s<num_db_systems;s++) {
								san_wwn = (String)db_san_wwns.elementAt(s);
								if (friendlyNameQuery == null) PrepStmts();
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1,san_wwn);
								friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3,san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first()) {
									display_text = friendRs.getString("name");
								}
								else {
									display_text = res.getString("System") + " " + db_system_ids[s];
								}
								friendRs.close();
								display_text += " (" + san_wwn + ")";
								to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
								newSystem = new DefaultMutableTreeNode(to);
								currentIp.add(newSystem);
							}
						}
						else {
							// First pass over the existing children. Children whose WWN is no
							// longer in the table are removed, and the rest are relabelled. The
							// walk advances inside the removal branch, before the node is
							// detached, and after the relabel branch below.
							currentNode = (DefaultMutableTreeNode)parent.getFirstChild();
							while(currentNode != null) {
								to = (TreeObject)currentNode.getUserObject();
								tree_san_wwn = to.unique_id;
//								check if tree_san_wwn is present in db_san_wwns.
								system_exists = false;
								// The break leaves tree_system_id at the matching table entry's
								// id, and that id is used for the fallback label.
								for(int s=0;s<num_db_systems;s++) {
									tree_system_id = db_system_ids[s];
									if (tree_san_wwn.equals((String)db_san_wwns.elementAt(s))) {
										system_exists = true;
										break;
									}
								}
								if (system_exists == false) {
									oldNode = currentNode;
									currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
									// When the removed node is the selected one, the selection
									// moves to its previous sibling, else its next sibling, else
									// the address node, so the selection never points at a
									// detached node.
									if (oldNode == currentSelection) {
										temp = (DefaultMutableTreeNode)parent.getChildBefore(oldNode);
										if (temp == null) temp = (DefaultMutableTreeNode)parent.getChildAfter(oldNode);
										if (temp == null) {
											temp = parent;
										}
										currentSelection = temp;
										tp = new TreePath(currentSelection.getPath());
										this.setSelectionPath(tp);
									}
									ctrlModel.removeNodeFromParent(oldNode);
								}
								else {
									san_wwn = tree_san_wwn;
									if (friendlyNameQuery == null) PrepStmts();
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1,san_wwn);
									friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3,san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first()) {
										display_text = friendRs.getString("name");
									}
									else {
										display_text = res.getString("System") + " " + tree_system_id;
									}
									friendRs.close();
									display_text += " (" + san_wwn + ")";
									to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
									currentNode.setUserObject(to);
								}
								// Only a kept node needs advancing here; after a removal,
								// currentNode already points to the next sibling or null.
								// getChildAfter throws if its argument is no longer a child, and
								// the catch then restarts from the first child.
								if (parent.getChildCount() > 0) {
									try {
										if (system_exists) currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
									}
									catch(Exception ex) {
										currentNode = (DefaultMutableTreeNode)parent.getFirstChild();
										Convert.DisplayStackTrace(ex);
									}
								}
								else {
									currentNode = null;
								}

							}
							// If every old child was removed, the node is rebuilt from the table
							// rows.
							if (parent.getChildCount() == 0) {
								for(int s=0;s<num_db_systems;s++) {
									san_wwn = (String)db_san_wwns.elementAt(s);
									if (friendlyNameQuery == null) PrepStmts();
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1,san_wwn);
									friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3,san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first()) {
										display_text = friendRs.getString("name");
									}
									else {
										display_text = res.getString("System") + " " + db_system_ids[s];
									}
									friendRs.close();
									display_text += " (" + san_wwn + ")";
									to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
									newSystem = new DefaultMutableTreeNode(to);
									currentIp.add(newSystem);
								}
							}
							else {
								// Second pass, from the table side. Each WWN missing among the
								// children is appended at the end. Each WWN already present is
								// relabelled again and reported with nodeChanged so the view
								// repaints it, because the first pass set its object without
								// notifying the model.
								for(int s=0;s<num_db_systems;s++) {
									new_system_id = db_system_ids[s];
									String new_san_wwn = (String)db_san_wwns.elementAt(s);
									systemNodes = parent.children();
									system_exists = false;
									while(systemNodes.hasMoreElements()) {
										temp = (DefaultMutableTreeNode)systemNodes.nextElement();
										to = (TreeObject)temp.getUserObject();
										tree_san_wwn = to.unique_id;
										if (tree_san_wwn.equals(new_san_wwn)) {
											system_exists = true;
											break;
										}
									}
									if (system_exists == false) {
										san_wwn = (String)db_san_wwns.elementAt(s);
										if (friendlyNameQuery == null) PrepStmts();
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1,san_wwn);
										friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
										friendlyNameQuery.setString(3,san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first()) {
											display_text = friendRs.getString("name");
										}
										else {
											display_text = res.getString("System") + " " + db_system_ids[s];
										}
										friendRs.close();
										display_text += " (" + san_wwn + ")";
										to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
										newSystem = new DefaultMutableTreeNode(to);
										ctrlModel.insertNodeInto(newSystem,parent,parent.getChildCount());
									}
									else {
										san_wwn = tree_san_wwn;
										if (friendlyNameQuery == null) PrepStmts();
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1,san_wwn);
										friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
										friendlyNameQuery.setString(3,san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first()) {
											display_text = friendRs.getString("name");
										}
										else {
											display_text = res.getString("System") + " " + db_system_ids[s];
										}
										friendRs.close();
										display_text += " (" + san_wwn + ")";
										to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
										temp.setUserObject(to);
										((DefaultTreeModel)this.getModel()).nodeChanged(temp);
									}
								}
							}
						}
						// This slot matched the row, so the next row is compared with the
						// following child.
						count ++;
					}
					else {//We have to add all the ip address's children to the ip_address node
						// No child exists at this slot, either because count is past the end or
						// because noneNode was just removed. The address is inserted at count with
						// its systems and its address name, and the loop stops as in the insertion
						// case above.
						to = new TreeObject(ip_address,"",FriendlyName.IP_UNIQUE);
						newIp = new DefaultMutableTreeNode(to);
						ctrlModel.insertNodeInto(newIp,(DefaultMutableTreeNode)ctrlModel.getRoot(),count);
						if (systemQuery == null) PrepStmts();
						systemQuery.clearParameters();
						systemQuery.setString(1,ip_address);
						systemInfo = systemQuery.executeQuery();
						while(systemInfo.next()) {
							system_id = systemInfo.getInt("system_id");
							san_wwn = systemInfo.getString("san_wwn");
							if (friendlyNameQuery == null) PrepStmts();
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1,san_wwn);
							friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
							friendlyNameQuery.setString(3,san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first()) {
								display_text = friendRs.getString("name");
							}
							else {
								display_text = res.getString("System") + " " + system_id;
							}
							friendRs.close();
							display_text += " (" + san_wwn + ")";
							to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
							newSystem = new DefaultMutableTreeNode(to);
							newIp.add(newSystem);
								
							if (friendlyNameQuery == null) PrepStmts();
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1,ip_address);
							friendlyNameQuery.setInt(2,FriendlyName.IP_UNIQUE);
							friendlyNameQuery.setString(3,san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first()) {
								to = (TreeObject)newIp.getUserObject();
								to.friendly_name = friendRs.getString("name");
								newIp.setUserObject(to);
							}
							friendRs.close();
						}
						systemInfo.close();
						count ++;
						break;
					}
				}
				else {//We have to add all the ip address's children to the ip_address node
					// The root has no children at all. The address is inserted as the first node
					// and the loop stops, leaving later addresses to following calls.
					to = new TreeObject(ip_address,"",FriendlyName.IP_UNIQUE);
					newIp = new DefaultMutableTreeNode(to);
					ctrlModel.insertNodeInto(newIp,(DefaultMutableTreeNode)ctrlModel.getRoot(),count);
					if (systemQuery == null) PrepStmts();
					systemQuery.clearParameters();
					systemQuery.setString(1,ip_address);
					systemInfo = systemQuery.executeQuery();
					while(systemInfo.next()) {
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null) PrepStmts();
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1,san_wwn);
						friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3,san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first()) {
							display_text = friendRs.getString("name");
						}
						else {
							display_text = res.getString("System") + " " + system_id;
						}
						friendRs.close();
						display_text += " (" + san_wwn + ")";
						to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
						newSystem = new DefaultMutableTreeNode(to);
						newIp.add(newSystem);
					}
					systemInfo.close();
					count ++;
					break;
				}
			}
			while(ipInfo.next()) ipVector.add(ipInfo.getString("ip_address"));
			// The rows left after a break were read into ipVector just above, so the sweep below
			// does not treat their nodes as stale.
			ipInfo.close();
//			Remove the ip nodes whose address was not read from the result set.
			DefaultMutableTreeNode tempIp = null;
			String str_ip = "";
			// x-- makes up for the shift after removeNodeFromParent, so the child that moved into
			// index x is checked too. Address nodes are matched by their unique_id.
			for(int x=0;x<((DefaultMutableTreeNode)ctrlModel.getRoot()).getChildCount();x++) {
				tempIp = (DefaultMutableTreeNode)((DefaultMutableTreeNode)ctrlModel.getRoot()).getChildAt(x);
				if (tempIp != noneNode) {
					to = (TreeObject)tempIp.getUserObject();
					str_ip = to.unique_id;
					if (ipVector.contains(str_ip) == false) {
						ctrlModel.removeNodeFromParent(tempIp);
						x--;
					}
				}
			}
		}
		catch(Exception e) {
			// When the exception text reports that the connection has already been closed, all
			// statements are prepared again from AppSettings.con so a later call can use them. The
			// trace is shown either way.
			String msg = e.getMessage();
			if (msg != null) {
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
					PrepStmts();
				}
			}
			Convert.DisplayStackTrace(e);
			errorFlag = true;
		}
		// The dialog appears only on the first failure of a run. last_message_shown stays at
		// CTRL_TREE_UPDATE_ERROR until a refresh completes without error.
		if (errorFlag) {
			if (last_message_shown != CTRL_TREE_UPDATE_ERROR) {
				last_message_shown = CTRL_TREE_UPDATE_ERROR;
				String error;
				error = res.getString("Error_retrieving_update");
				JOptionPane.showMessageDialog(AppSettings.currentFrame,error,"Tree Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		else {
			if (last_message_shown == CTRL_TREE_UPDATE_ERROR) {
				last_message_shown = NO_ERROR;
			}
		}
	}

	/**
	 * Refreshes the flat layout: every system sits directly under the root, and its TreeObject is
	 * built with the address it was read for. Each address row reconciles the root children that
	 * belong to that address. Unlike the grouped version, all address rows are handled in one
	 * call, except when the root starts empty: then only the first address's systems are added and
	 * the loop stops. An edit in progress again suppresses the refresh.
	 */
	public void UpdateTreeNoIp() {
		if (this.isEditing()) return;
		TreePath tp = this.getSelectionPath();
		DefaultMutableTreeNode currentSelection = null;
		if (tp != null) {
			currentSelection = (DefaultMutableTreeNode)tp.getLastPathComponent();
		}

		boolean errorFlag = false;
		String ip_address = "";
		ResultSet systemInfo = null;
		int system_id = -1;
		ResultSet sanRes = null;
		String san_wwn = "";
		DefaultMutableTreeNode newSystem = null;
		String current_ip = "";
		Vector db_san_wwns = new Vector();
		int num_db_systems = 0;
		int[] db_system_ids;
		int temp_systemid = -1;
		DefaultMutableTreeNode parent = null;
		DefaultMutableTreeNode currentNode = null;
		String systemLabel = "";
		String label_substr = res.getString("System");
		int san_index = -1;
		int tree_system_id = -1;
		String tree_san_wwn = "";
		
		boolean system_exists = false;
		DefaultMutableTreeNode oldNode = null;
		DefaultMutableTreeNode temp = null;
		int new_system_id = -1;
		Enumeration systemNodes = null;
		TreeObject to = null;
		String display_text = "";
		ResultSet friendRs = null;
		
		try {
			ResultSet ipInfo = ipAddQuery.executeQuery();
			int num_ip = 0;
			ipInfo.last();
			num_ip = ipInfo.getRow();
			ipInfo.beforeFirst();
			DefaultTreeModel ctrlModel = (DefaultTreeModel)this.getModel();
			// With no addresses, the root holds only noneNode. The loop below is skipped, and the
			// sweep keeps noneNode.
			if (num_ip == 0) {
				((DefaultMutableTreeNode)ctrlModel.getRoot()).removeAllChildren();
				((DefaultMutableTreeNode)ctrlModel.getRoot()).add(noneNode);
			}
			DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode)ctrlModel.getRoot();
			DefaultMutableTreeNode currentSystem = null;
			int count = 0;
			Vector ipVector = new Vector();
			while(ipInfo.next()) {
				ip_address = ipInfo.getString("ip_address");
				ipVector.add(ip_address);
				// noneNode is dropped as soon as any address exists, before the child count
				// decides between merging and filling.
				if (currentRoot.isNodeChild(noneNode)) ctrlModel.removeNodeFromParent(noneNode);
				if (currentRoot.getChildCount() != 0) {
						if (systemQuery == null) PrepStmts();
						systemQuery.clearParameters();
						systemQuery.setString(1,ip_address);
						systemInfo = systemQuery.executeQuery();
						systemInfo.last();
						num_db_systems = systemInfo.getRow();
						db_system_ids = new int[num_db_systems];
						db_san_wwns.removeAllElements();
						int x=0;
						systemInfo.beforeFirst();
						while(systemInfo.next()) {
							temp_systemid = systemInfo.getInt("system_id");
							db_san_wwns.add(systemInfo.getString("san_wwn"));
							db_system_ids[x] = temp_systemid;
							x++;
						}
						systemInfo.close();

						// parent is the root itself here, so the walk below sees the systems of
						// every address and has to skip those of other addresses.
						parent = currentRoot;
						currentNode = null;
						if (parent.getChildCount() == 0) {
							for(int s=0;s<num_db_systems;s++) {
								san_wwn = (String)db_san_wwns.elementAt(s);
								if (friendlyNameQuery == null) PrepStmts();
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1,san_wwn);
								friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3,san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first()) {
									display_text = friendRs.getString("name");
								}
								else {
									display_text = res.getString("System") + " " + db_system_ids[s];
								}
								friendRs.close();
								display_text += " (" + san_wwn + ")";
								to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
								newSystem = new DefaultMutableTreeNode(to);
								currentRoot.add(newSystem);
							}
						}
						else {
							currentNode = (DefaultMutableTreeNode)parent.getFirstChild();
							while(currentNode != null) {
								to = (TreeObject)currentNode.getUserObject();
								// Systems of other addresses are left for their own pass.
								if (!ip_address.equals(to.ip_address)) {
									currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
									continue;
								}
								tree_san_wwn = to.unique_id;
//								check if tree_san_wwn is present in db_san_wwns.
								system_exists = false;
								for(int s=0;s<num_db_systems;s++) {
									tree_system_id = db_system_ids[s];
									if (tree_san_wwn.equals((String)db_san_wwns.elementAt(s))) {
										system_exists = true;
										break;
									}
								}
								// The selection fallback is the same as in the grouped version.
								// Here, though, the sibling picked may belong to another address,
								// and the last resort is the root.
								if (system_exists == false) {
									oldNode = currentNode;
									currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
									if (oldNode == currentSelection) {
										temp = (DefaultMutableTreeNode)parent.getChildBefore(oldNode);
										if (temp == null) temp = (DefaultMutableTreeNode)parent.getChildAfter(oldNode);
										if (temp == null) {
											temp = parent;
										}
										currentSelection = temp;
										tp = new TreePath(currentSelection.getPath());
										this.setSelectionPath(tp);
									}
									ctrlModel.removeNodeFromParent(oldNode);
								}
								else {
									san_wwn = tree_san_wwn;
									if (friendlyNameQuery == null) PrepStmts();
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1,san_wwn);
									friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3,san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first()) {
										display_text = friendRs.getString("name");
									}
									else {
										display_text = res.getString("System") + " " + tree_system_id;
									}
									friendRs.close();
									display_text += " (" + san_wwn + ")";
									to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
									currentNode.setUserObject(to);
								}
								if (parent.getChildCount() > 0) {
									try {
										if (system_exists) currentNode = (DefaultMutableTreeNode)parent.getChildAfter(currentNode);
									}
									catch(Exception ex) {
										currentNode = (DefaultMutableTreeNode)parent.getFirstChild();
										Convert.DisplayStackTrace(ex);
									}
								}
								else {
									currentNode = null;
								}

							}
							// Reached only if the first pass removed every child. Since that pass
							// touches only this address's systems, all of the children belonged to
							// this address.
							if (parent.getChildCount() == 0) {
								for(int s=0;s<num_db_systems;s++) {
									san_wwn = (String)db_san_wwns.elementAt(s);
									if (friendlyNameQuery == null) PrepStmts();
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1,san_wwn);
									friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3,san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first()) {
										display_text = friendRs.getString("name");
									}
									else {
										display_text = res.getString("System") + " " + db_system_ids[s];
									}
									friendRs.close();
									display_text += " (" + san_wwn + ")";
									to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
									newSystem = new DefaultMutableTreeNode(to);
									currentRoot.add(newSystem);
								}
							}
							else {
								// The match searches all root children, not only those of this
								// address. A WWN already listed under another address is therefore
								// relabelled in place, and its TreeObject is rebuilt with this
								// address, instead of a second node being added.
								for(int s=0;s<num_db_systems;s++) {
									new_system_id = db_system_ids[s];
									String new_san_wwn = (String)db_san_wwns.elementAt(s);
									systemNodes = parent.children();
									system_exists = false;
									while(systemNodes.hasMoreElements()) {
										temp = (DefaultMutableTreeNode)systemNodes.nextElement();
										to = (TreeObject)temp.getUserObject();
										tree_san_wwn = to.unique_id;
										if (tree_san_wwn.equals(new_san_wwn)) {
											system_exists = true;
											break;
										}
									}
									// New systems are appended after all existing children through
									// the model, so the view is notified.
									if (system_exists == false) {
										san_wwn = (String)db_san_wwns.elementAt(s);
										if (friendlyNameQuery == null) PrepStmts();
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1,san_wwn);
										friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
										friendlyNameQuery.setString(3,san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first()) {
											display_text = friendRs.getString("name");
										}
										else {
											display_text = res.getString("System") + " " + db_system_ids[s];
										}
										friendRs.close();
										display_text += " (" + san_wwn + ")";
										to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
										newSystem = new DefaultMutableTreeNode(to);
										ctrlModel.insertNodeInto(newSystem,parent,parent.getChildCount());
									}
									else {
										san_wwn = tree_san_wwn;
										if (friendlyNameQuery == null) PrepStmts();
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1,san_wwn);
										friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
										friendlyNameQuery.setString(3,san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first()) {
											display_text = friendRs.getString("name");
										}
										else {
											display_text = res.getString("System") + " " + db_system_ids[s];
										}
										friendRs.close();
										display_text += " (" + san_wwn + ")";
										to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
										temp.setUserObject(to);
										((DefaultTreeModel)this.getModel()).nodeChanged(temp);
									}
								}
							}
						}
						count ++;
				}
				else {// add the systems of this ip address directly under the root
					// The root is empty here, including when noneNode was just removed. This
					// address's systems are added with add() rather than through the model, and
					// the break ends the pass, so the remaining addresses wait for the next call.
					// The sweep below sees only these new nodes, whose address is in ipVector.
					if (systemQuery == null) PrepStmts();
					systemQuery.clearParameters();
					systemQuery.setString(1,ip_address);
					systemInfo = systemQuery.executeQuery();
					while(systemInfo.next()) {
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null) PrepStmts();
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1,san_wwn);
						friendlyNameQuery.setInt(2,FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3,san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first()) {
							display_text = friendRs.getString("name");
						}
						else {
							display_text = res.getString("System") + " " + system_id;
						}
						friendRs.close();
						display_text += " (" + san_wwn + ")";
						to = new TreeObject(san_wwn,display_text,FriendlyName.SAN_UNIQUE,ip_address);
						newSystem = new DefaultMutableTreeNode(to);
						currentRoot.add(newSystem);
						}
						systemInfo.close();
						count ++;
						break;
					}
				}
			ipInfo.close();
			// Systems of addresses no longer in the table are dropped here.
			for(int y=currentRoot.getChildCount()-1;y>=0;y--) {
				temp = (DefaultMutableTreeNode)currentRoot.getChildAt(y);
				if (temp != noneNode && ipVector.contains(((TreeObject)temp.getUserObject()).ip_address) == false) ctrlModel.removeNodeFromParent(temp);
			}
		}
		catch(Exception e) {
			// The same closed-connection recovery and one-time dialog as in UpdateTreeVisibleIp.
			String msg = e.getMessage();
			if (msg != null) {
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
					PrepStmts();
				}
			}
			Convert.DisplayStackTrace(e);
			errorFlag = true;
		}
		if (errorFlag) {
			if (last_message_shown != CTRL_TREE_UPDATE_ERROR) {
				last_message_shown = CTRL_TREE_UPDATE_ERROR;
				String error;
				error = res.getString("Error_retrieving_update");
				JOptionPane.showMessageDialog(AppSettings.currentFrame,error,"Tree Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		else {
			if (last_message_shown == CTRL_TREE_UPDATE_ERROR) {
				last_message_shown = NO_ERROR;
			}
		}
	}

	/**
	 * Checks a proposed name and returns false to keep the old one. An empty name, or a name equal
	 * to new_unique (the edited object's unique_id), is rejected silently. A name over 32
	 * characters, one containing a quote or parenthesis, or one already stored for the same WWN
	 * shows a dialog before being rejected. Example: 32 characters pass the length test; 33 are
	 * refused.
	 */
	boolean validName(String newName, String this_san_wwn, String new_unique) {
		if (newName.length() == 0) return false;
		if (newName.length() > 32) {
			JOptionPane.showMessageDialog(AppSettings.currentFrame,"Name cannot exceed 32 characters","Modify Name",JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (newName.equals(new_unique)) return false;
		// Quotes and parentheses are refused here. Labels carry a ' (WWN)' suffix, which
		// editingCanceled finds by searching for '(' + WWN + ')'.
		if (newName.indexOf("'") != -1 || newName.indexOf('"') != -1 || newName.indexOf("(") != -1|| newName.indexOf(")") != -1) {
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("_HTML_Name"),"Modify Name",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// friendlyUniqueQuery matches the name within this WWN only. If the query throws, the
		// trace is shown and the name is still accepted.
		try {
			if (friendlyUniqueQuery == null) PrepStmts();
			friendlyUniqueQuery.clearParameters();
			friendlyUniqueQuery.setString(1, newName);
			friendlyUniqueQuery.setString(2, this_san_wwn);
			ResultSet rs = friendlyUniqueQuery.executeQuery();
			if (rs.first()) {
				JOptionPane.showMessageDialog(AppSettings.currentFrame, "This Name is already in Use", "Modify Name", JOptionPane.ERROR_MESSAGE);
				rs.close();
				return false;
			}
			rs.close();
		}
		catch(Exception ex) {Convert.DisplayStackTrace(ex);}

		return true;
	}

	/**
	 * Detaches the mouse handlers, editor and renderer, and closes every prepared statement. The
	 * statement fields are closed but not set to null, so the null checks elsewhere will not
	 * prepare them again.
	 */
	public void RemoveListeners() {
		this.removeMouseListener(mouseadapter);
		this.removeMouseMotionListener(mml);
		this.setCellEditor(null);
		this.setCellRenderer(null);
		// If one close throws, the failure is printed and the closes after it are skipped.
		try {
			if (ipAddQuery != null) ipAddQuery.close();
			if (systemQuery != null) systemQuery.close();
			if (friendlyNameQuery != null) friendlyNameQuery.close();
			if (ctrlUniqQuery != null) ctrlUniqQuery.close();
			if (ctrlTreeQuery != null) ctrlTreeQuery.close();
			if (friendlyUniqueQuery != null) friendlyUniqueQuery.close();
			if (conStateQuery != null) conStateQuery.close();
			if (friendlyQuery != null) friendlyQuery.close();
		}
		catch(Exception ex) {Convert.DisplayStackTrace(ex);}
	}

	/**
	 * Re-creates all eight statements on AppSettings.con, replacing any existing ones, so a caller
	 * that finds one statement null gets the whole set. If a prepare throws, the statements before
	 * it are new, the rest keep their previous values, and the trace is shown.
	 */
	void PrepStmts() {
		try {
			// Distinct addresses in sorted order; both refresh methods are driven by this query.
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Parameters are unique_id, unique_type and san_wwn. For system names the WWN serves
			// as both id and owner; for address names the address is the id.
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ctrlUniqQuery = AppSettings.con.prepareStatement("SELECT controller_unique_id FROM Controller where san_wwn = ? order by slot_id",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ctrlTreeQuery = AppSettings.con.prepareStatement("SELECT controller_unique_id, controller_cluster_id, slot_id FROM Controller where san_wwn = ? order by slot_id",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Takes a name and a WWN. validName treats any returned row as meaning the name is
			// already taken for that system.
			friendlyUniqueQuery = AppSettings.con.prepareStatement("SELECT unique_id FROM FriendlyName WHERE name = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			conStateQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Returns all name rows of one WWN. Both rename paths read management_tag, name,
			// unique_id and unique_type from it to rebuild the full name list.
			friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception ex) {Convert.DisplayStackTrace(ex);}
	}

	/**
	 * Colours each row by selection state and picks the icon from the node's TreeObject type.
	 * Root, noneNode, the Available_Systems label, and nodes whose user object is not a TreeObject
	 * get no icon.
	 */
	private static class SystemTreeRenderer extends DefaultTreeCellRenderer {
		/**
		 * Kept as a field across calls, so a TreeObject whose type is neither SAN_UNIQUE nor
		 * IP_UNIQUE reuses the icon from the previous call.
		 */
		ImageIcon nodeIcon;
		private final SystemTree systemTree;
		public SystemTreeRenderer(SystemTree systemTree) {
			this.systemTree = systemTree;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets the text and default colours first; the settings below then
			// override them.
			super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			String nodeText = node.toString();
			// Unselected rows are painted opaque on the panel colour with black text. Selected
			// rows become non-opaque with white text.
			if (!sel) {
				setOpaque(true);
				setBackground(AppLookAndFeel.rtPanelCol);
				setForeground(Color.black);
			}
			else {
				setOpaque(false);
				setBackground(AppLookAndFeel.rtHeaderBg.brighter());
				setForeground(Color.white);
			}
			// A node just renamed holds the typed text until the editor listener puts its
			// TreeObject back, and is drawn without an icon meanwhile.
			if (node != systemTree.root && node != systemTree.noneNode && !node.toString().equals(res.getString("Available_Systems")) && node.getUserObject() instanceof TreeObject) {
				TreeObject selTo = (TreeObject)node.getUserObject();
				switch(selTo.unique_type) {
				case FriendlyName.SAN_UNIQUE:
					nodeIcon = MainApp.systemIcon;
					break;
				case FriendlyName.IP_UNIQUE:
					nodeIcon = MainApp.IpIcon;
					break;
				}
			}
			else {
				nodeIcon = null;
			}
			setIcon(nodeIcon);
			return this;
		}
	}

	/**
	 * Cell editor whose editability test mirrors the popup conditions and whose preparation
	 * records the edited node for SystemTreeEditorListener.
	 */
	private static class SystemTreeEditor extends DefaultTreeCellEditor {
		/**
		 * The same tree is passed to the superclass. isCellEditable and prepareForEditing read its
		 * current selection rather than the event's location.
		 */
		JTree tree;
		private final SystemTree systemTree;
		public SystemTreeEditor(SystemTree systemTree, JTree tree, DefaultTreeCellRenderer treerenderer) {
			super(tree, treerenderer);
			this.systemTree = systemTree;
			this.tree = tree;
		}

		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
			Component c = super.getTreeCellEditorComponent(tree,value,isSelected,expanded,leaf,row);
			return c;
		}

		/**
		 * Returns true only if the superclass accepts the event, a node other than noneNode is
		 * selected, the global editing conditions hold, and, for a system node, both MainApp
		 * checks allow it.
		 */
		public boolean isCellEditable(EventObject evt) {
			if (super.isCellEditable(evt)) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				if (node != null) {
					if (node != systemTree.noneNode) {
						// Editing is refused outside connectionMode 0, during a flagged firmware
						// upgrade, while an SES message is showing, or without MANAGE rights.
						if (AppSettings.connectionMode!=DefaultValues.NORMAL_CONNECTION || RaidCommand.GetUpgradeFirmwareFlag() || SesPages.display_message || AppSettings.CheckUserRights() != UserDescriptor.MANAGE) return false;
						TreeObject to = null;
						String ip_address = "";
						TreeObject selTo = (TreeObject)node.getUserObject();
						// A node whose type is not SAN_UNIQUE goes straight to true.
						// editingStopped and editingCanceled later return early for such nodes.
						switch(selTo.unique_type) {
						case FriendlyName.SAN_UNIQUE:
							{
								to = (TreeObject)node.getUserObject();
								try {
									// As in the popup, an exception from either check is printed,
									// and editing is still allowed.
									if (MainApp.sesLessThanFour()) return false;
								}
								catch(Exception ex) {
									Convert.DisplayStackTrace(ex);
								}
								ip_address = to.ip_address;
								try {
									if (!MainApp.readWriteConnection()) return false;
								}
								catch(Exception ex) {
									Convert.DisplayStackTrace(ex);
								}
								break;
							}
						}
						return true;
					}
					return false;
				}
				return false;
			}
			return false;
		}
		/**
		 * Runs as editing starts. It records the node's TreeObject in oldObject and, for a system
		 * node, stores its WWN and address in the shared fields, sets the editing icon, and only
		 * then lets the superclass prepare the editor.
		 */
		public void prepareForEditing() {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			if (node == null) return;
			if (node == systemTree.noneNode) return;
			systemTree.oldObject = (TreeObject)node.getUserObject();
			TreeObject to = null;
			String display_text = "";
			switch(systemTree.oldObject.unique_type) {
			case FriendlyName.SAN_UNIQUE:
				editingIcon = MainApp.systemIcon;
				to = (TreeObject)node.getUserObject();
				systemTree.cmd_san_wwn = to.unique_id;
				systemTree.cmd_ip_address = to.ip_address;
				// super.prepareForEditing runs only for SAN_UNIQUE nodes; for other types the
				// superclass preparation is skipped.
				super.prepareForEditing();
				break;
			}
		}
	}

	/**
	 * Inner, non-static listener. It reads and writes the outer fields oldObject and cmd_san_wwn,
	 * and calls the tree's setCursor and validName.
	 */
	private class SystemTreeEditorListener implements CellEditorListener {
		JTree tree = null;
		public SystemTreeEditorListener(JTree tree) {

			this.tree = tree;
		}

		/**
		 * Puts oldObject back on the selected node, first appending ' (WWN)' if its friendly_name
		 * lacks '(WWN)'. Example: with cmd_san_wwn W, 'Rack A' becomes 'Rack A (W)', while 'Rack A
		 * (W)' stays as it is. Non-system edits are ignored.
		 */
		public void editingCanceled(ChangeEvent e) {
			DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)this.tree.getLastSelectedPathComponent();
			TreeObject selTo = oldObject;
			if (selTo.unique_type != FriendlyName.SAN_UNIQUE) return;
			int index = oldObject.friendly_name.indexOf("(" + cmd_san_wwn + ")");
			if (index == -1) {
				oldObject.friendly_name += " (" + cmd_san_wwn + ")";
			}
			newNode.setUserObject(oldObject);
			((DefaultTreeModel)this.tree.getModel()).nodeChanged(newNode);
		}

		/**
		 * Commits a rename. An unchanged or invalid name falls back to editingCanceled. A valid
		 * name becomes the node's friendly_name and is sent to the device as a full name list for
		 * the WWN, with the new entry first.
		 */
		public void editingStopped(ChangeEvent e) {
			DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)this.tree.getLastSelectedPathComponent();
			TreeObject selTo = oldObject;
			if (selTo.unique_type != FriendlyName.SAN_UNIQUE) return;
			// newObject and oldObject are the same object, so the assignment below also changes
			// oldObject.
			TreeObject newObject = oldObject;
			// The typed text, trimmed, is compared with the whole stored friendly_name, trimmed.
			if (oldObject.friendly_name.trim().equals(newNode.toString().trim())) {
				editingCanceled(e);
				return;
			}
			String new_str = newNode.toString().trim();
			if (SystemTree.this.validName(new_str, cmd_san_wwn, oldObject.unique_id)) {
				newObject.friendly_name = new_str + " (" + cmd_san_wwn + ")";
				newNode.setUserObject(oldObject);
				SystemTree.this.setCursor(AppLookAndFeel.hourglassCursor);
				ArrayList name_vec = new ArrayList();
				// The new entry comes first and is given no management_tag. Every other stored row
				// of the WWN follows, except the edited node's old entry.
				NameDescriptor name_desc = new NameDescriptor();
				name_desc.Name = new_str;
				name_desc.uniqueID = newObject.unique_id;
				name_desc.unique_type = newObject.unique_type;
				name_vec.add(name_desc);
				// x counts every stored row, including the skipped old entry, so the delete is
				// sent whenever the WWN had any name at all.
				int x=0;
				try {
					if (friendlyQuery == null) PrepStmts();
					friendlyQuery.clearParameters();
					friendlyQuery.setString(1,cmd_san_wwn);
					ResultSet friendRs = friendlyQuery.executeQuery();
					while(friendRs.next()) {
						name_desc = new NameDescriptor();
						name_desc.managementTag = friendRs.getLong("management_tag");
						name_desc.Name = friendRs.getString("name");
						name_desc.uniqueID = friendRs.getString("unique_id");
						name_desc.unique_type = friendRs.getInt("unique_type");
						if (!name_desc.uniqueID.equals(newObject.unique_id) || name_desc.unique_type != newObject.unique_type) name_vec.add(name_desc);
						x++;
					}
					friendRs.close();
				}
				catch(Exception ex) {Convert.DisplayStackTrace(ex); setCursor(AppLookAndFeel.normalCursor); return;}

				CommandThread nameThread = null;
				RaidCommand.dont_display_message_box = true;
				// With no stored rows, only the add command is sent.
				if (x > 0) {
					RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME,"FFFFFFFFFFFFFFFF",null,cmd_san_wwn);
					nameThread = new CommandThread(del_name);
					nameThread.run();
				}
				RaidCommand.dont_display_message_box = true;
				// Both commands run synchronously through run(), the add after the delete, with
				// the message-box flag raised for their duration.
				RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME,name_vec,null,cmd_san_wwn);
				nameThread = new CommandThread(add_name);
				nameThread.run();
				RaidCommand.dont_display_message_box = false;
				// The node gets the updated object, and nodeChanged repaints it with the new
				// label.
				newNode.setUserObject(newObject);
				setCursor(AppLookAndFeel.normalCursor);

				((DefaultTreeModel)tree.getModel()).nodeChanged(newNode);
			}
			else {
				// An invalid name leaves oldObject untouched, and editingCanceled puts it back on
				// the node.
				editingCanceled(e);
			}
		}
	}

}
