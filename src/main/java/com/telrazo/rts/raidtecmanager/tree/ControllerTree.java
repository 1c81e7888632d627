/*
 * Shows storage systems and their controllers from a database in a Swing tree, either grouped
 * under IP address nodes or placed directly under the root, and lets the user rename them or go
 * back to their default names. UpdateTreeVisibleIp and UpdateTreeNoIp read the SystemTable,
 * Controller and FriendlyName tables through the statements set up by PrepStmts, then insert,
 * remove and relabel existing nodes in place instead of rebuilding the tree. A rename passes
 * through the editor's isCellEditable and prepareForEditing, then the listener's editingStopped.
 * That step checks the text with validName and sends every stored name of the system as a delete
 * command followed by an add command. Default Name sends the same pair without the chosen entry.
 * The cmd_san_wwn, cmd_ip_address and oldObject fields carry the target system from one of these
 * steps to the next, so prepareForEditing has to run before editingStopped reads them.
 */
package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Nodes hold TreeObject user objects with unique_id, friendly_name, unique_type and, for system
 * nodes, ip_address. The root and noneNode hold plain strings instead, which is why most handlers
 * test for those nodes by reference before they cast.
 */
public class ControllerTree extends JTree
	implements ActionListener
{
	/**
	 * Draws unselected rows opaque, on the panel colour with black text, and selected rows
	 * non-opaque with white text. It also picks each row's icon from the node's unique_type.
	 */
	private static class ControllerTreeRenderer extends DefaultTreeCellRenderer
	{

		/**
		 * Returns this same label for every row, so the colours, the opacity and nodeIcon have to
		 * be set again on each call or they carry over from the previous row.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			if (!sel)
			{
				setOpaque(true);
				setBackground(AppLookAndFeel.rtPanelCol);
				setForeground(Color.black);
			}
			else
			{
				setOpaque(false);
				setBackground(AppLookAndFeel.rtHeaderBg.brighter());
				setForeground(Color.white);
			}
			// Checked before the cast below, because the root and placeholder nodes hold plain
			// strings rather than TreeObjects. A node just renamed holds the typed text until the
			// editor listener puts its TreeObject back, and gets the last icon set meanwhile.
			if (node == controllerTree.root || node == controllerTree.noneNode || node.toString().equals(
					ControllerTree.res.getString("Available_Systems")))
			{
				nodeIcon = null;
			}
			else if (node.getUserObject() instanceof TreeObject)
			{
				TreeObject selTo = (TreeObject) node.getUserObject();
				switch (selTo.unique_type)
				{
					case FriendlyName.CONTROLLER_UNIQUE:
						nodeIcon = MainApp.controllerIcon;
						break;
					case FriendlyName.SAN_UNIQUE:
						nodeIcon = MainApp.systemIcon;
						break;
					case FriendlyName.IP_UNIQUE:
						nodeIcon = MainApp.IpIcon;
						break;
				}
			}
			setIcon(nodeIcon);
			return this;
		}

		/**
		 * Kept as a field rather than a local, so a row whose unique_type matches no case is drawn
		 * with the icon of the last row rendered before it.
		 */
		ImageIcon nodeIcon;

		public ControllerTreeRenderer(ControllerTree controllerTree)
		{
			this.controllerTree = controllerTree;
		}

		/**
		 * Back reference used only to compare rows, by reference, with the tree's root and
		 * noneNode fields.
		 */
		private final ControllerTree controllerTree;
	}

	/**
	 * Decides which nodes may be renamed. Before the text field opens, it records the node's
	 * original TreeObject and the system the node belongs to, for the editor listener.
	 */
	private static class ControllerTreeEditor extends DefaultTreeCellEditor
	{

		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			Component component = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
			return component;
		}

		/**
		 * Editing needs all of these: the default trigger accepted by DefaultTreeCellEditor, a
		 * selected node other than noneNode, normal connection mode, the firmware upgrade flag
		 * clear and no SES message showing. Controller and system nodes are also refused when
		 * sesLessThanFour is true or readWriteConnection is false. Any other node type that passes
		 * the first checks is editable.
		 */
		public boolean isCellEditable(EventObject evt)
		{
			if (super.isCellEditable(evt))
			{
				// Judges the current selection, not the node under the event. This tree field is
				// the same tree given to the super constructor.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node == null
						|| node == controllerTree.noneNode)
				{
					return false;
				}
				// Every other connection mode, a firmware upgrade in progress or an SES message on
				// screen blocks all renames, whatever the node type.
				if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && !RaidCommand.GetUpgradeFirmwareFlag()
						&& !SesPages.display_message)
				{
					TreeObject selTo = (TreeObject) node.getUserObject();
					TreeObject to = null;
					String ip_address = "";
					switch (selTo.unique_type)
					{
						case FriendlyName.CONTROLLER_UNIQUE:
							// A controller's access checks run for its parent system, whose
							// TreeObject carries the IP address.
							to = (TreeObject) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
							try
							{
								if (MainApp.sesLessThanFour())
								{
									return false;
								}
							}
							catch (Exception ex)
							{
								// If a check throws, the stack trace is shown and the method
								// carries on as though the check had passed.
								Convert.DisplayStackTrace(ex);
							}
							ip_address = to.ip_address;
							try
							{
								if (!MainApp.readWriteConnection())
								{
									return false;
								}
							}
							catch (Exception ex)
							{
								Convert.DisplayStackTrace(ex);
							}
							break;
						case FriendlyName.SAN_UNIQUE:
							// For a system the node itself supplies the TreeObject. The two checks
							// are the same as for a controller.
							to = (TreeObject) node.getUserObject();
							try
							{
								if (MainApp.sesLessThanFour())
								{
									return false;
								}
							}
							catch (Exception ex)
							{
								Convert.DisplayStackTrace(ex);
							}
							ip_address = to.ip_address;
							try
							{
								if (!MainApp.readWriteConnection())
								{
									return false;
								}
							}
							catch (Exception ex)
							{
								Convert.DisplayStackTrace(ex);
							}
							break;
					}
					// Nodes of any other type, such as IP nodes, reach this point without the
					// access checks.
					return true;
				} else
				{
					return false;
				}
			} else
			{
				return false;
			}
		}

		/**
		 * Runs while the editing component is being set up. It stores the node's TreeObject in
		 * oldObject, so editingStopped can restore it or rename it. It also sets cmd_san_wwn and
		 * cmd_ip_address to the owning system: the node itself for a system, its parent for a
		 * controller. Only these two types set editingIcon and call super.prepareForEditing. Other
		 * types leave the cmd fields as they were.
		 */
		public void prepareForEditing()
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			if (node == null
					|| node == controllerTree.noneNode)
			{
				return;
			}
			controllerTree.oldObject = (TreeObject) node.getUserObject();
			TreeObject to = null;
			String display_text = "";
			switch (controllerTree.oldObject.unique_type)
			{
				case FriendlyName.CONTROLLER_UNIQUE:
					// editingIcon is the DefaultTreeCellEditor field drawn beside the text field
					// while editing.
					editingIcon = MainApp.controllerIcon;
					node = (DefaultMutableTreeNode) node.getParent();
					to = (TreeObject) node.getUserObject();
					// The system's unique_id is its san_wwn, and every name command for this
					// rename is scoped by it.
					controllerTree.cmd_san_wwn = to.unique_id;
					controllerTree.cmd_ip_address = to.ip_address;
					super.prepareForEditing();
					break;
				case FriendlyName.SAN_UNIQUE:
					editingIcon = MainApp.systemIcon;
					to = (TreeObject) node.getUserObject();
					controllerTree.cmd_san_wwn = to.unique_id;
					controllerTree.cmd_ip_address = to.ip_address;
					super.prepareForEditing();
					break;
			}
		}

		JTree tree;
		private final ControllerTree controllerTree;

		public ControllerTreeEditor(ControllerTree controllerTree, JTree tree, DefaultTreeCellRenderer treeRenderer)
		{
			super(tree, treeRenderer);
			this.controllerTree = controllerTree;
			this.tree = tree;
		}
	}

	/**
	 * Runs after an edit ends. By then the node holds the typed text, so newNode.toString() is the
	 * new name, and every path through editingStopped must put a TreeObject back on the node.
	 */
	private class ControllerTreeEditorListener
		implements CellEditorListener
	{

		/**
		 * A cancelled edit leaves the node's TreeObject in place, so nothing has to be restored
		 * here.
		 */
		public void editingCanceled(ChangeEvent e)
		{
		}

		public void editingStopped(ChangeEvent e)
		{
			// Takes the selection as the edited node. This relies on the selection not changing
			// while the text field is open.
			DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			// newObject is the same instance as oldObject, so setting its friendly_name below also
			// changes the object held in oldObject.
			TreeObject newObject = oldObject;
			// Compares without trimming. Unchanged text restores the object with no database check
			// and no command. Text that differs only by spaces at either end goes on to validName
			// with the trimmed value.
			if (oldObject.friendly_name.equals(newNode.toString()))
			{
				newNode.setUserObject(oldObject);
				((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
				return;
			}
			// validName receives the trimmed text, the system recorded by prepareForEditing and
			// the node's own id, so a name equal to that id is refused.
			if (validName(newNode.toString().trim(), cmd_san_wwn, oldObject.unique_id))
			{
				newObject.friendly_name = newNode.toString().trim();
				newNode.setUserObject(newObject);
				setCursor(AppLookAndFeel.hourglassCursor);
				// The edited entry goes first in the list that is sent. The stored rows for the
				// same system follow it.
				NameDescriptor name_desc = new NameDescriptor();
				name_desc.Name = newObject.friendly_name;
				name_desc.uniqueID = newObject.unique_id;
				name_desc.unique_type = newObject.unique_type;
				ArrayList name_vec = new ArrayList();
				int count = 0;
				name_vec.add(name_desc);
				try
				{
					// Prepares the statements again if RemoveListeners or a failed PrepStmts left
					// this one null.
					if (friendlyQuery == null)
					{
						PrepStmts();
					}
					friendlyQuery.clearParameters();
					friendlyQuery.setString(1, cmd_san_wwn);
					ResultSet friendRs = friendlyQuery.executeQuery();
					// Keeps every stored name of the system except the row for the edited node,
					// which must match on both unique_id and unique_type. The same id under
					// another type is kept. Example: a system with stored names for itself and two
					// controllers, where one controller is renamed, gives count 3 and name_vec
					// holding the new name, the system's name and the other controller's name.
					while (friendRs.next())
					{
						name_desc = new NameDescriptor();
						name_desc.managementTag = friendRs.getLong("management_tag");
						name_desc.Name = friendRs.getString("name");
						name_desc.uniqueID = friendRs.getString("unique_id");
						name_desc.unique_type = friendRs.getInt("unique_type");
						if (!name_desc.uniqueID.equals(newObject.unique_id)
								|| name_desc.unique_type != newObject.unique_type)
						{
							name_vec.add(name_desc);
						}
						count++;
					}
					friendRs.close();
					friendRs.close();
				}
				catch (Exception ex)
				{
					// A failed lookup sends nothing, so the names not yet read are not lost.
					Convert.DisplayStackTrace(ex);
					setCursor(AppLookAndFeel.normalCursor);
					return;
				}
				// Both commands run with RaidCommand.dont_display_message_box set, and the flag is
				// cleared once they have returned.
				RaidCommand.dont_display_message_box = true;
				CommandThread nameThread = null;
				// The stored names are cleared with a single delete only when the system had at
				// least one row. A system's very first name needs only the add.
				if (count > 0)
				{
					// The delete is scoped by cmd_san_wwn. Its fixed string and null third
					// argument are passed exactly as written.
					RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null,
							cmd_san_wwn);
					nameThread = new CommandThread(
							del_name);
					// run() is called directly, so the command runs on the calling thread and the
					// delete is issued before the add is built.
					nameThread.run();
				}
				RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null,
						cmd_san_wwn);
				nameThread = new CommandThread(add_name);
				// The add sends the complete list, so after delete plus add the system's stored
				// names are exactly name_vec.
				nameThread.run();
				RaidCommand.dont_display_message_box = false;
				setCursor(AppLookAndFeel.normalCursor);
				((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
			} else
			{
				// A rejected name puts the original TreeObject back, and nodeChanged redraws the
				// row with its old name.
				newNode.setUserObject(oldObject);
				((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
			}
		}

		JTree tree;

		public ControllerTreeEditorListener(JTree tree)
		{
			this.tree = tree;
		}
	}

	/**
	 * Shows the given node as the root, hides the root row, prepares the statements and connects
	 * the renderer, editor, editor listener, popup menu and mouse listeners.
	 */
	public ControllerTree(DefaultMutableTreeNode node)
	{
		super(node);
		// With the root row hidden, the root's children become the top rows. setShowsRootHandles
		// keeps expand handles on them.
		setRootVisible(false);
		// Statements are prepared here, so AppSettings.con must be open before the tree is
		// created.
		PrepStmts();
		setBackground(Color.white);
		ControllerTreerenderer = new ControllerTreeRenderer(this);
		ControllerTreeeditor = new ControllerTreeEditor(this, this,
				ControllerTreerenderer);
		controllereditorlistener = new ControllerTreeEditorListener(
				this);
		// The listener is registered on the editor before the editor is installed with
		// setCellEditor.
		ControllerTreeeditor.addCellEditorListener(controllereditorlistener);
		setCellRenderer(ControllerTreerenderer);
		setCellEditor(ControllerTreeeditor);
		setEditable(true);
		setRowHeight(24);
		setShowsRootHandles(true);
		popmenu.add(rename);
		popmenu.add(defaultname);
		popmenu.addSeparator();
		popmenu.add(cancel);
		rename.addActionListener(this);
		defaultname.addActionListener(this);
		cancel.addActionListener(this);
		// A left double-click only records the target system in cmd_san_wwn and cmd_ip_address,
		// taken from the current selection. A right click selects the row under the pointer and
		// opens the popup.
		mouseadapter = new MouseAdapter()
		{

			public void mousePressed(MouseEvent me)
			{
				// Works from the selection made by the first click. An IP node copies its
				// TreeObject's ip_address into cmd_ip_address but matches neither case, so
				// cmd_san_wwn keeps its earlier value.
				if (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2)
				{
					DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) ControllerTree.this.getLastSelectedPathComponent();
					if (selNode != null && selNode != ControllerTree.this.root)
					{
						if (selNode != ControllerTree.this.noneNode)
						{
							TreeObject to = (TreeObject) selNode.getUserObject();
							ControllerTree.this.cmd_ip_address = to.ip_address;
							switch (to.unique_type)
							{
								case FriendlyName.SAN_UNIQUE:
									ControllerTree.this.cmd_san_wwn = to.unique_id;
									break;
								case FriendlyName.CONTROLLER_UNIQUE:
									// For a controller the system values come from its parent
									// node, in the same way as in prepareForEditing.
									selNode = (DefaultMutableTreeNode) selNode.getParent();
									to = (TreeObject) selNode.getUserObject();
									ControllerTree.this.cmd_san_wwn = to.unique_id;
									break;
							}
						}
					}
					return;
				}
				if (SwingUtilities.isRightMouseButton(me))
				{
					// -1 means the click was below the last row. The existing selection is then
					// kept, and the popup acts on it.
					int row = ControllerTree.this.getRowForLocation(me.getX(), me.getY());
					if (row != -1)
					{
						TreePath path = ControllerTree.this.getPathForRow(row);
						ControllerTree.this.setSelectionPath(path);
					}
					DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) ControllerTree.this.getLastSelectedPathComponent();
					if (selNode == null
							|| selNode == ControllerTree.this.root
							|| selNode == ControllerTree.this.noneNode)
					{
						return;
					}
					TreeObject to = (TreeObject) selNode.getUserObject();
					// Default Name is enabled only on system nodes. Rename stays enabled, and
					// actionPerformed filters out the nodes it cannot apply to.
					switch (to.unique_type)
					{
						case FriendlyName.SAN_UNIQUE:
							defaultname.setEnabled(true);
							break;
						default:
							defaultname.setEnabled(false);
							break;
					}
					// The menu opens slightly up and to the left of the click point, so the
					// pointer lands inside the menu.
					popmenu.show(ControllerTree.this, me.getX() - 10, me.getY() - 5);
				}
			}

		};
		addMouseListener(mouseadapter);
		addMouseMotionListener(mml);
	}

	/**
	 * Handles the popup items. Rename starts in-place editing on the selection. Default Name
	 * removes the stored friendly name of the selected node. Cancel matches neither branch and
	 * does nothing beyond the menu closing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source.equals(rename))
		{
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			if (tempNode == null
					|| tempNode == noneNode)
			{
				return;
			}
			// Besides the root field, also refuses any node whose text is the Available_Systems
			// label.
			if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems")))
			{
				return;
			} else
			{
				// startEditingAtPath still goes through the editor's isCellEditable, so a
				// connection or firmware state that blocks editing turns the rename into a silent
				// no-op.
				startEditingAtPath(getSelectionPath());
			}
		}
		if (source.equals(defaultname))
		{
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			String unique_id = "";
			TreeObject to = null;
			TreeObject selTo = null;
			int unique_type = -1;
			if (tempNode == null
					|| tempNode == noneNode)
			{
				return;
			}
			if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems")))
				return;
			selTo = (TreeObject) tempNode.getUserObject();
			// For a controller, the name to remove is the controller's own id and type, scoped to
			// its parent system. For a system it is the system's own wwn. Any other type leaves
			// unique_id empty and unique_type at -1, but the popup enables this item only for
			// systems.
			switch (selTo.unique_type)
			{
				case FriendlyName.CONTROLLER_UNIQUE:
					to = (TreeObject) tempNode.getUserObject();
					unique_id = to.unique_id;
					unique_type = to.unique_type;
					tempNode = (DefaultMutableTreeNode) tempNode.getParent();
					to = (TreeObject) tempNode.getUserObject();
					cmd_san_wwn = to.unique_id;
					cmd_ip_address = to.ip_address;
					break;
				case FriendlyName.SAN_UNIQUE:
					to = (TreeObject) tempNode.getUserObject();
					cmd_san_wwn = to.unique_id;
					unique_type = to.unique_type;
					unique_id = cmd_san_wwn;
					cmd_ip_address = to.ip_address;
					break;
			}
			try
			{
				// Returns early when no stored name matches, because there is nothing to reset. If
				// the lookup throws, the error is shown and the reset goes on.
				if (friendlyNameQuery == null)
				{
					PrepStmts();
				}
				friendlyNameQuery.clearParameters();
				friendlyNameQuery.setString(1, unique_id);
				friendlyNameQuery.setInt(2, unique_type);
				friendlyNameQuery.setString(3, cmd_san_wwn);
				ResultSet rs = friendlyNameQuery.executeQuery();
				// first() needs the scrollable result set type chosen in PrepStmts.
				if (!rs.first())
				{
					rs.close();
					return;
				}
				rs.close();
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			setCursor(AppLookAndFeel.hourglassCursor);
			ArrayList name_vec = new ArrayList();
			try
			{
				if (friendlyQuery == null)
				{
					PrepStmts();
				}
				friendlyQuery.clearParameters();
				friendlyQuery.setString(1, cmd_san_wwn);
				ResultSet friendRs = friendlyQuery.executeQuery();
				// Uses the same filter as the rename listener but keeps no count: every stored
				// name of this system except the one being reset. Example: resetting a system that
				// also has two named controllers leaves those two names in name_vec.
				do
				{
					if (!friendRs.next())
					{
						break;
					}
					NameDescriptor name_desc = new NameDescriptor();
					name_desc.managementTag = friendRs.getLong("management_tag");
					name_desc.Name = friendRs.getString("name");
					name_desc.uniqueID = friendRs.getString("unique_id");
					name_desc.unique_type = friendRs.getInt("unique_type");
					if (!name_desc.uniqueID.equals(unique_id)
							|| name_desc.unique_type != unique_type)
					{
						name_vec.add(name_desc);
					}
				} while (true);
				friendRs.close();
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
				setCursor(AppLookAndFeel.normalCursor);
				return;
			}
			RaidCommand.dont_display_message_box = true;
			// The third delete argument is {1} only when no names remain, which is also the case
			// where no add follows. When names remain it is null, and the add sends them again.
			int refresh_friends[] = null;
			if (name_vec.size() == 0)
			{
				refresh_friends = (new int[]
					{
						1
					});
			}
			// The delete is sent without a row-count test. The lookup above has already confirmed
			// that at least one stored name exists for this system.
			RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", refresh_friends,
					cmd_san_wwn);
			CommandThread nameThread = new CommandThread(
					del_name);
			nameThread.run();
			// Names of the other entries are restored with one add, so only the chosen entry loses
			// its stored name.
			if (name_vec.size() > 0)
			{
				RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null,
						cmd_san_wwn);
				nameThread = new CommandThread(add_name);
				nameThread.run();
			}
			setCursor(AppLookAndFeel.normalCursor);
		}
	}

	/**
	 * Brings the IP-grouped tree into line with the database: IP nodes under the root in
	 * ipAddQuery order, system nodes under each IP, controller nodes under each system. It walks
	 * the sorted IP rows and the root's children side by side, with count as the child index, and
	 * inserts, removes or reconciles according to how the two compare. Does nothing while an edit
	 * is open, so the node being renamed is not changed underneath the editor.
	 */
	void UpdateTreeVisibleIp()
	{
		if (isEditing())
		{
			return;
		}
		TreeObject to = null;
		String display_text = "";
		con = AppSettings.con;
		// The selection is remembered so that, if a selected system or controller is removed, the
		// selection moves to a neighbour instead of disappearing.
		TreePath tp = getSelectionPath();
		DefaultMutableTreeNode currentSelection = null;
		if (tp != null)
		{
			currentSelection = (DefaultMutableTreeNode) tp.getLastPathComponent();
		}
		boolean errorFlag = false;
		String ip_address = "";
		DefaultMutableTreeNode newIp = null;
		int system_id = -1;
		DefaultMutableTreeNode newSystem = null;
		String san_wwn = "";
		ResultSet sanInfo = null;
		ResultSet ctrlInfo = null;
		String new_display_label = "";
		ResultSet systemInfo = null;
		DefaultMutableTreeNode newCtrl = null;
		String current_ip = "";
		int num_db_systems = 0;
		int temp_systemid = 0;
		DefaultMutableTreeNode parent = null;
		DefaultMutableTreeNode currentNode = null;
		DefaultMutableTreeNode currentNodeCtrl = null;
		String systemLabel = res.getString("System");
		DefaultMutableTreeNode oldNode = null;
		DefaultMutableTreeNode temp = null;
		int num_new_labels = 0;
		boolean raid_exists = false;
		DefaultMutableTreeNode oldRaid = null;
		int new_system_id = -1;
		Enumeration systemNodes = null;
		boolean system_exists = false;
		ResultSet results = null;
		int tree_system_id = -1;
		String tree_san_wwn = "";
		try
		{
			// last(), getRow() and beforeFirst() count the rows in advance, which needs the
			// scrollable type set in PrepStmts.
			ResultSet ipInfo = ipAddQuery.executeQuery();
			int num_ip = 0;
			ipInfo.last();
			num_ip = ipInfo.getRow();
			ipInfo.beforeFirst();
			DefaultTreeModel ctrlModel = (DefaultTreeModel) getModel();
			// With no IP rows, the root is emptied and given noneNode as its only child. Both
			// calls act on the node directly, not through ctrlModel.
			if (num_ip == 0)
			{
				((DefaultMutableTreeNode) ctrlModel.getRoot()).removeAllChildren();
				((DefaultMutableTreeNode) ctrlModel.getRoot()).add(noneNode);
			}
			DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode) ctrlModel.getRoot();
			DefaultMutableTreeNode currentSystem = null;
			DefaultMutableTreeNode currentRaid = null;
			DefaultMutableTreeNode currentIp = null;
			int count = 0;
			// ipVector gathers every IP read in this call, for the removal pass after the loop.
			Vector ipVector = new Vector();
			while (ipInfo.next())
			{
				ip_address = ipInfo.getString("ip_address");
				ipVector.add(ip_address);
				// Empty tree: build the IP node with its systems and controllers
				if (currentRoot.getChildCount() == 0)
				{
					// An IP node uses the address as its unique_id and starts with an empty
					// friendly name, until a stored IP name is found below.
					to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
					newIp = new DefaultMutableTreeNode(to);
					ctrlModel.insertNodeInto(newIp,
							(DefaultMutableTreeNode) ctrlModel.getRoot(), count);
					systemQuery.clearParameters();
					systemQuery.setString(1, ip_address);
					systemInfo = systemQuery.executeQuery();
					// The systems of this IP arrive in system_id order. With no stored name, a
					// system is labelled systemLabel followed by its id, for example systemLabel +
					// " 4" for system 4.
					while (systemInfo.next())
					{
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, san_wwn);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
						}
						else
						{
							display_text = systemLabel + " " + system_id;
						}
						friendRs.close();
						// The four-argument TreeObject records ip_address on the system node.
						// UpdateTreeNoIp filters and prunes systems by it.
						to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
						newSystem = new DefaultMutableTreeNode(to);
						newIp.add(newSystem);
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						// The IP's own friendly name is looked up under each system's wwn. When
						// several systems store one, the last system in system_id order wins.
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, ip_address);
						friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
							to = (TreeObject) newIp.getUserObject();
							to.friendly_name = display_text;
							newIp.setUserObject(to);
						}
						friendRs.close();
						// A false licence check stops this IP's build. The system just added keeps
						// no controllers, and the later systems of this IP are not added.
						if (!MainApp.checkSystemLicencing(system_id, 3, san_wwn))
						{
							break;
						}
						ctrlUniqQuery.clearParameters();
						ctrlUniqQuery.setString(1, san_wwn);
						ctrlInfo = ctrlUniqQuery.executeQuery();
						// Controllers arrive in slot_id order. One without a stored name shows its
						// controller_unique_id.
						while (ctrlInfo.next())
						{
							new_display_label = ctrlInfo.getString("controller_unique_id");
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, new_display_label);
							friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = new_display_label;
							}
							friendRs.close();
							to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
							newCtrl = new DefaultMutableTreeNode(
									to);
							newSystem.add(newCtrl);
						}
						ctrlInfo.close();
					}
					systemInfo.close();
					count++;
					// This break leaves the row loop, so a call that starts from an empty root
					// builds only the first IP. The next call finds a non-empty root and merges
					// the remaining rows.
					break;
				}
				try
				{
					// getChildAt throws ArrayIndexOutOfBoundsException once count passes the last
					// child, and the catch treats that as no node left on the tree side. noneNode
					// found in this slot is removed and handled the same way.
					currentIp = (DefaultMutableTreeNode) currentRoot.getChildAt(count);
					if (currentIp == noneNode)
					{
						ctrlModel.removeNodeFromParent(currentIp);
						currentIp = null;
					}
				}
				catch (ArrayIndexOutOfBoundsException ex)
				{
					currentIp = null;
				}
				if (currentIp == null)
				{
					// No node is left at this slot, so the IP is added with the same build as the
					// empty-root branch. It also ends with break, so any further new IPs are added
					// by later calls.
					to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
					newIp = new DefaultMutableTreeNode(to);
					ctrlModel.insertNodeInto(newIp,
							(DefaultMutableTreeNode) ctrlModel.getRoot(), count);
					systemQuery.clearParameters();
					systemQuery.setString(1, ip_address);
					systemInfo = systemQuery.executeQuery();
					while (systemInfo.next())
					{
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, san_wwn);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
						}
						else
						{
							display_text = systemLabel + " " + system_id;
						}
						friendRs.close();
						to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
						newSystem = new DefaultMutableTreeNode(
								to);
						newIp.add(newSystem);
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, ip_address);
						friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
							to = (TreeObject) newIp.getUserObject();
							to.friendly_name = display_text;
							newIp.setUserObject(to);
						}
						friendRs.close();
						if (!MainApp.checkSystemLicencing(system_id, 3, san_wwn))
						{
							break;
						}
						ctrlUniqQuery.clearParameters();
						ctrlUniqQuery.setString(1, san_wwn);
						ctrlInfo = ctrlUniqQuery.executeQuery();
						while (ctrlInfo.next())
						{
							new_display_label = ctrlInfo.getString("controller_unique_id");
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, new_display_label);
							friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = new_display_label;
							}
							friendRs.close();
							to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
							newCtrl = new DefaultMutableTreeNode(
									to);
							newSystem.add(newCtrl);
						}
						ctrlInfo.close();
					}
					systemInfo.close();
					count++;
					break;
				}
				// current_ip is read from the node's unique_id, not from its displayed name.
				to = (TreeObject) currentIp.getUserObject();
				current_ip = to.unique_id;
				if (ip_address.compareTo(current_ip) < 0)
				{
					to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
					newIp = new DefaultMutableTreeNode(to);
					ctrlModel.insertNodeInto(newIp,
							(DefaultMutableTreeNode) ctrlModel.getRoot(), count);
					systemQuery.clearParameters();
					systemQuery.setString(1, ip_address);
					systemInfo = systemQuery.executeQuery();
					while (systemInfo.next())
					{
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, san_wwn);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
						}
						else
						{
							display_text = systemLabel + " " + system_id;
						}
						friendRs.close();
						to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
						newSystem = new DefaultMutableTreeNode(
								to);
						newIp.add(newSystem);
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, ip_address);
						friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
							to = (TreeObject) newIp.getUserObject();
							to.friendly_name = display_text;
							newIp.setUserObject(to);
						}
						friendRs.close();
						if (!MainApp.checkSystemLicencing(system_id, 3, san_wwn))
						{
							break;
						}
						ctrlUniqQuery.clearParameters();
						ctrlUniqQuery.setString(1, san_wwn);
						ctrlInfo = ctrlUniqQuery.executeQuery();
						while (ctrlInfo.next())
						{
							new_display_label = ctrlInfo.getString("controller_unique_id");
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, new_display_label);
							friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = new_display_label;
							}
							friendRs.close();
							to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
							newCtrl = new DefaultMutableTreeNode(
									to);
							newSystem.add(newCtrl);
						}
						ctrlInfo.close();
					}
					systemInfo.close();
					count++;
					continue;
				}
				// The node sorts first, so its IP is no longer in the database. count-- here and
				// count++ at the bottom leave count on the same slot, which now holds the next
				// node.
				if (ip_address.compareTo(current_ip) > 0)
				{
					ctrlModel.removeNodeFromParent(currentIp);
					// The same row is compared again with the node now in this slot.
					count--;
					ipInfo.previous();
				} else
				{
					// Same IP: bring its systems and controllers in line with the database
					Vector db_san_wwn = new Vector();
					// The database systems are read into db_san_wwn and db_system_ids before the
					// tree is touched. Index s pairs each wwn with its system id.
					systemQuery.clearParameters();
					systemQuery.setString(1, ip_address);
					systemInfo = systemQuery.executeQuery();
					num_db_systems = 0;
					systemInfo.last();
					num_db_systems = systemInfo.getRow();
					systemInfo.beforeFirst();
					int db_system_ids[] = new int[num_db_systems];
					int x = 0;
					while (systemInfo.next())
					{
						db_san_wwn.add(systemInfo.getString("san_wwn"));
						temp_systemid = systemInfo.getInt("system_id");
						db_system_ids[x] = temp_systemid;
						x++;
					}
					systemInfo.close();
					parent = currentIp;
					currentNode = null;
					currentNodeCtrl = null;
					// An IP node with no systems gets every database system, without the licence
					// check that the build branches apply.
					if (parent.getChildCount() == 0)
					{
						for (int s = 0; s < num_db_systems; s++)
						{
							san_wwn = (String) db_san_wwn.elementAt(s);
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, san_wwn);
							friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							ResultSet friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = systemLabel + " " + db_system_ids[s];
							}
							friendRs.close();
							to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
							newSystem = new DefaultMutableTreeNode(
									to);
							currentIp.add(newSystem);
							ctrlUniqQuery.clearParameters();
							ctrlUniqQuery.setString(1, san_wwn);
							ctrlInfo = ctrlUniqQuery.executeQuery();
							while (ctrlInfo.next())
							{
								new_display_label = ctrlInfo.getString("controller_unique_id");
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, new_display_label);
								friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
								friendlyNameQuery.setString(3, san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first())
								{
									display_text = friendRs.getString("name");
								}
								else
								{
									display_text = new_display_label;
								}
								friendRs.close();
								to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
								newCtrl = new DefaultMutableTreeNode(
										to);
								newSystem.add(newCtrl);
							}
							ctrlInfo.close();
						}

					} else
					{
						// First pass over the existing system nodes: it removes those no longer in
						// the database and refreshes the rest. New database systems are added by
						// the second pass further down.
						currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
						while (currentNode != null)
						{
							to = (TreeObject) currentNode.getUserObject();
							tree_san_wwn = to.unique_id;
							system_exists = false;
							for (int s = 0; s < num_db_systems; s++)
							{
								// Systems are matched on wwn only. tree_system_id takes the
								// database id for the default label.
								if (tree_san_wwn.equals(db_san_wwn.elementAt(s)))
								{
									system_exists = true;
									tree_system_id = db_system_ids[s];
									break;
								}
							}

							// currentNode moves to the next sibling before the removal, and
							// continue skips the advance step at the bottom of the loop.
							if (!system_exists)
							{
								oldNode = currentNode;
								currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
								// A removed node that was selected hands the selection to its
								// previous sibling, otherwise to its next sibling, otherwise to
								// the IP node.
								if (oldNode == currentSelection)
								{
									temp = (DefaultMutableTreeNode) parent.getChildBefore(oldNode);
									if (temp == null)
									{
										temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
									}
									if (temp == null)
									{
										temp = parent;
									}
									currentSelection = temp;
									tp = new TreePath(currentSelection.getPath());
									setSelectionPath(tp);
								}
								ctrlModel.removeNodeFromParent(oldNode);
								continue;
							} else
							{
								to = (TreeObject) currentNode.getUserObject();
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, to.unique_id);
								friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3, tree_san_wwn);
								ResultSet friendRs = friendlyNameQuery.executeQuery();
								// The label is refreshed on every update, so a name stored or
								// removed elsewhere shows up here. With no stored name it falls
								// back to systemLabel and the id.
								if (friendRs.first())
								{
									to.friendly_name = friendRs.getString("name");
									currentNode.setUserObject(to);
								}
								else
								{
									to.friendly_name = systemLabel + " " + tree_system_id;
									currentNode.setUserObject(to);
								}
								friendRs.close();
								((DefaultTreeModel) getModel()).nodeChanged(currentNode);
								// A system node without controllers gets all of them from the
								// database, added to the node directly.
								if (currentNode.getChildCount() == 0)
								{
									san_wwn = tree_san_wwn;
									ctrlUniqQuery.clearParameters();
									ctrlUniqQuery.setString(1, san_wwn);
									ctrlInfo = ctrlUniqQuery.executeQuery();
									while (ctrlInfo.next())
									{
										new_display_label = ctrlInfo.getString("controller_unique_id");
										if (friendlyNameQuery == null)
										{
											PrepStmts();
										}
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1, new_display_label);
										friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
										friendlyNameQuery.setString(3, san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first())
										{
											display_text = friendRs.getString("name");
										}
										else
										{
											display_text = new_display_label;
										}
										friendRs.close();
										to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
										newCtrl = new DefaultMutableTreeNode(
												to);
										currentNode.add(newCtrl);
									}
									ctrlInfo.close();
								} else
								{
									// Otherwise the controllers are matched by
									// controller_unique_id against the database list. Missing ones
									// are removed and present ones get their names refreshed. New
									// ones are added by the second pass.
									san_wwn = tree_san_wwn;
									ctrlUniqQuery.clearParameters();
									ctrlUniqQuery.setString(1, san_wwn);
									results = ctrlUniqQuery.executeQuery();
									results.last();
									num_new_labels = results.getRow();
									String new_display_labels[] = new String[num_new_labels];
									results.beforeFirst();
									int i = 0;
									while (results.next())
									{
										new_display_label = results.getString("controller_unique_id");
										new_display_labels[i] = new_display_label;
										i++;
									}
									results.close();
									currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getFirstChild();
									while (currentNodeCtrl != null)
									{
										raid_exists = false;
										for (int r = 0; r < num_new_labels; r++)
										{
											to = (TreeObject) currentNodeCtrl.getUserObject();
											if (to.unique_id.equals(new_display_labels[r]))
											{
												raid_exists = true;
												break;
											}
										}

										if (!raid_exists)
										{
											oldRaid = currentNodeCtrl;
											// currentRaid keeps the next sibling, so the walk can
											// go on after oldRaid is removed.
											currentRaid = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeCtrl);
											if (oldRaid == currentSelection)
											{
												temp = (DefaultMutableTreeNode) currentNode.getChildBefore(oldRaid);
												if (temp == null)
												{
													temp = (DefaultMutableTreeNode) currentNode.getChildAfter(oldRaid);
												}
												// When a neighbour takes the selection, the walk
												// resumes from that neighbour. Otherwise
												// currentNodeCtrl is still oldRaid, and the check
												// after the removal jumps to currentRaid.
												if (temp == null)
												{
													temp = currentNode;
												} else
												{
													currentNodeCtrl = temp;
												}
												currentSelection = temp;
												tp = new TreePath(currentSelection.getPath());
												setSelectionPath(tp);
											}
											ctrlModel.removeNodeFromParent(oldRaid);
											if (currentNodeCtrl == oldRaid)
											{
												currentNodeCtrl = currentRaid;
												continue;
											}
										} else
										{
											to = (TreeObject) currentNodeCtrl.getUserObject();
											if (friendlyNameQuery == null)
											{
												PrepStmts();
											}
											// All three parameters are set on every use, so no
											// value from an earlier query carries over here.
											friendlyNameQuery.setString(1, to.unique_id);
											friendlyNameQuery.setInt(2, to.unique_type);
											friendlyNameQuery.setString(3, san_wwn);
											friendRs = friendlyNameQuery.executeQuery();
											if (friendRs.first())
											{
												to.friendly_name = friendRs.getString("name");
												currentNodeCtrl.setUserObject(to);
											}
											else
											{
												// Unlike the build paths, which fall back to the
												// controller id, an existing controller with no
												// stored name is given an empty friendly_name.
												to.friendly_name = "";
												currentNodeCtrl.setUserObject(to);
											}
											friendRs.close();
											((DefaultTreeModel) getModel()).nodeChanged(currentNodeCtrl);
										}
										// getChildAfter returns null after the last child, which
										// ends the walk. It throws if currentNodeCtrl is no longer
										// a child of this node, and the walk then restarts from
										// the first child.
										if (currentNode.getChildCount() > 0)
										{
											try
											{
												currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeCtrl);
											}
											catch (Exception ex)
											{
												currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getFirstChild();
												Convert.DisplayStackTrace(ex);
											}
										} else
										{
											currentNodeCtrl = null;
										}
									}
								}
							}
							// Systems advance the same way: stop after the last child, otherwise
							// step to the next one, and restart from the first if that step
							// throws.
							if (!parent.getLastChild().equals(currentNode))
							{
								try
								{
									currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
								}
								catch (Exception ex)
								{
									currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
									Convert.DisplayStackTrace(ex);
								}
							} else
							{
								currentNode = null;
							}
						}
						// Every system node was removed, so the IP node is rebuilt from the whole
						// database list.
						if (parent.getChildCount() == 0)
						{
							for (int s = 0; s < num_db_systems; s++)
							{
								san_wwn = (String) db_san_wwn.elementAt(s);
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, san_wwn);
								friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3, (String) db_san_wwn.elementAt(s));
								ResultSet friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first())
								{
									display_text = friendRs.getString("name");
								}
								else
								{
									display_text = systemLabel + " " + db_system_ids[s];
								}
								friendRs.close();
								to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
								newSystem = new DefaultMutableTreeNode(
										to);
								currentIp.add(newSystem);
								ctrlUniqQuery.clearParameters();
								ctrlUniqQuery.setString(1, san_wwn);
								ctrlInfo = ctrlUniqQuery.executeQuery();
								while (ctrlInfo.next())
								{
									new_display_label = ctrlInfo.getString("controller_unique_id");
									if (friendlyNameQuery == null)
									{
										PrepStmts();
									}
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, new_display_label);
									friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
									friendlyNameQuery.setString(3, san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
									{
										display_text = friendRs.getString("name");
									}
									else
									{
										display_text = new_display_label;
									}
									friendRs.close();
									to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
									newCtrl = new DefaultMutableTreeNode(
											to);
									newSystem.add(newCtrl);
								}
								ctrlInfo.close();
							}

						} else
						{
							String new_san_wwn = "";
							// Second pass. Each database system missing under this IP node is
							// appended with its controllers. A failed licence check stops the
							// adding of this IP's later systems.
							for (int s = 0; s < num_db_systems; s++)
							{
								new_system_id = db_system_ids[s];
								new_san_wwn = (String) db_san_wwn.elementAt(s);
								systemNodes = parent.children();
								system_exists = false;
								DefaultMutableTreeNode tempSystem = null;
								while (systemNodes.hasMoreElements())
								{
									temp = (DefaultMutableTreeNode) systemNodes.nextElement();
									to = (TreeObject) temp.getUserObject();
									tree_san_wwn = to.unique_id;
									if (tree_san_wwn.equals(new_san_wwn))
									{
										tempSystem = temp;
										system_exists = true;
										break;
									}
								}
								if (!system_exists)
								{
									String sanWWN = new_san_wwn;
									if (friendlyNameQuery == null)
									{
										PrepStmts();
									}
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, sanWWN);
									friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3, sanWWN);
									ResultSet friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
									{
										display_text = friendRs.getString("name");
									}
									else
									{
										display_text = systemLabel + " " + new_system_id;
									}
									friendRs.close();
									to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
									// Here the licence check comes before insertion, so a system
									// that fails it is not added at all, unlike in the build
									// branches.
									if (!MainApp.checkSystemLicencing(new_system_id, 3, sanWWN))
									{
										break;
									}
									newSystem = new DefaultMutableTreeNode(
											to);
									// insertNodeInto appends through the model. The controllers
									// added afterwards go straight onto the new node.
									ctrlModel.insertNodeInto(newSystem,
											parent, parent.getChildCount());
									ctrlUniqQuery.clearParameters();
									ctrlUniqQuery.setString(1, sanWWN);
									ctrlInfo = ctrlUniqQuery.executeQuery();
									while (ctrlInfo.next())
									{
										new_display_label = ctrlInfo.getString("controller_unique_id");
										if (friendlyNameQuery == null)
										{
											PrepStmts();
										}
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1, new_display_label);
										friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
										friendlyNameQuery.setString(3, sanWWN);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first())
										{
											display_text = friendRs.getString("name");
										}
										else
										{
											display_text = new_display_label;
										}
										friendRs.close();
										to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
										newCtrl = new DefaultMutableTreeNode(
												to);
										newSystem.add(newCtrl);
									}
									ctrlInfo.close();
								} else
								{
									// tree_san_wwn still holds the wwn matched in the search loop,
									// which equals new_san_wwn.
									san_wwn = tree_san_wwn;
									to = (TreeObject) temp.getUserObject();
									if (friendlyNameQuery == null)
									{
										PrepStmts();
									}
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, to.unique_id);
									friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
									friendlyNameQuery.setString(3, tree_san_wwn);
									ResultSet friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
									{
										to.friendly_name = friendRs.getString("name");
										temp.setUserObject(to);
									}
									else
									{
										to.friendly_name = systemLabel + " " + new_system_id;
										temp.setUserObject(to);
									}
									friendRs.close();
									((DefaultTreeModel) getModel()).nodeChanged(temp);
									ctrlUniqQuery.clearParameters();
									ctrlUniqQuery.setString(1, san_wwn);
									results = ctrlUniqQuery.executeQuery();
									results.last();
									num_new_labels = results.getRow();
									String new_display_labels[] = new String[num_new_labels];
									results.beforeFirst();
									int i = 0;
									while (results.next())
									{
										new_display_label = results.getString("controller_unique_id");
										new_display_labels[i] = new_display_label;
										i++;
									}
									results.close();
									String ctrl_display = "";
									String ctrl_unique = "";
									// Each database controller not found under the system is
									// appended at the end, with its stored name or else its id.
									// Newly seen controllers therefore follow the existing ones
									// instead of taking their slot order.
									for (x = 0; x < new_display_labels.length; x++)
									{
										ctrl_display = new_display_labels[x];
										ctrl_unique = new_display_labels[x];
										Enumeration ctrlNodes = temp.children();
										raid_exists = false;
										while (ctrlNodes.hasMoreElements())
										{
											DefaultMutableTreeNode tempCtrl = (DefaultMutableTreeNode) ctrlNodes.nextElement();
											String tree_ctrl = ((TreeObject) tempCtrl.getUserObject()).unique_id;
											if (ctrl_unique.equals(tree_ctrl))
											{
												raid_exists = true;
												break;
											}
										}
										if (!raid_exists)
										{
											if (friendlyNameQuery == null)
											{
												PrepStmts();
											}
											friendlyNameQuery.clearParameters();
											friendlyNameQuery.setString(1, ctrl_unique);
											friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
											friendlyNameQuery.setString(3, san_wwn);
											friendRs = friendlyNameQuery.executeQuery();
											if (friendRs.first())
											{
												ctrl_display = friendRs.getString("name");
											}
											to = new TreeObject(ctrl_unique, ctrl_display, FriendlyName.CONTROLLER_UNIQUE);
											newCtrl = new DefaultMutableTreeNode(
													to);
											ctrlModel.insertNodeInto(newCtrl,
													temp, temp.getChildCount());
										}
										friendRs.close();
									}
								}
							}

						}
					}
				}
				// Moves to the next tree slot for the next row. Together with the removal branch's
				// count--, this keeps count on the node to be compared next.
				count++;
			}
			ipInfo.close();
			DefaultMutableTreeNode tempIp = null;
			String str_ip = "";
			// Drop IP nodes that are no longer in the database
			for (int x = ((DefaultMutableTreeNode) ctrlModel.getRoot()).getChildCount() - 1; x >= 0; x--)
			{
				// Walks backwards so removals do not shift the children not yet visited. Each
				// node's toString() is compared with the IP strings read, and noneNode is always
				// kept.
				tempIp = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) ctrlModel.getRoot()).getChildAt(x);
				if (tempIp != noneNode)
				{
					str_ip = tempIp.toString();
					if (!ipVector.contains(str_ip))
					{
						ctrlModel.removeNodeFromParent(tempIp);
					}
				}
			}

		}
		catch (Exception ex)
		{
			// A closed connection is recognised only by this exact message text. In that case the
			// statements are prepared again on the current AppSettings.con, so the next update can
			// work.
			String msg = ex.getMessage();
			if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
			{
				PrepStmts();
			}
			errorFlag = true;
			Convert.DisplayStackTrace(ex);
		}
		if (errorFlag)
		{
			// The error dialog appears once per run of failures. last_message_shown becomes 3, the
			// CTRL_TREE_UPDATE_ERROR value, when it is shown, and only a successful update sets it
			// back to -1, the NO_ERROR value. Example: three failed updates in a row show one
			// dialog; a success followed by another failure shows a second.
			if (last_message_shown != 3)
			{
				last_message_shown = 3;
				String error = res.getString("Error_retrieving_update");
				// Message type 0 is JOptionPane.ERROR_MESSAGE.
				JOptionPane.showMessageDialog(AppSettings.currentFrame, error, "Tree Error", 0);
			}
		} else
		if (last_message_shown == 3)
		{
			last_message_shown = -1;
		}
		repaint();
	}

	/**
	 * Does the same reconciliation without IP nodes. Every system sits directly under the root,
	 * tagged with its ip_address, and each IP row reconciles only the systems that carry its
	 * address. The root's children are not kept in IP order, so nodes are matched by wwn and
	 * address instead of merged by index, and new systems are appended at the end.
	 */
	void UpdateTreeNoIp()
	{
		if (isEditing())
		{
			return;
		}
		TreeObject to = null;
		String display_text = "";
		con = AppSettings.con;
		TreePath tp = getSelectionPath();
		DefaultMutableTreeNode currentSelection = null;
		if (tp != null)
		{
			currentSelection = (DefaultMutableTreeNode) tp.getLastPathComponent();
		}
		boolean errorFlag = false;
		String ip_address = "";
		int system_id = -1;
		DefaultMutableTreeNode newSystem = null;
		String san_wwn = "";
		ResultSet sanInfo = null;
		ResultSet ctrlInfo = null;
		String new_display_label = "";
		ResultSet systemInfo = null;
		DefaultMutableTreeNode newCtrl = null;
		String current_ip = "";
		int num_db_systems = 0;
		int temp_systemid = 0;
		DefaultMutableTreeNode parent = null;
		DefaultMutableTreeNode currentNode = null;
		DefaultMutableTreeNode currentNodeCtrl = null;
		String systemLabel = res.getString("System");
		DefaultMutableTreeNode oldNode = null;
		DefaultMutableTreeNode temp = null;
		int num_new_labels = 0;
		boolean raid_exists = false;
		DefaultMutableTreeNode oldRaid = null;
		int new_system_id = -1;
		Enumeration systemNodes = null;
		boolean system_exists = false;
		ResultSet results = null;
		int tree_system_id = -1;
		String tree_san_wwn = "";
		try
		{
			ResultSet ipInfo = ipAddQuery.executeQuery();
			int num_ip = 0;
			ipInfo.last();
			num_ip = ipInfo.getRow();
			ipInfo.beforeFirst();
			DefaultTreeModel ctrlModel = (DefaultTreeModel) getModel();
			if (num_ip == 0)
			{
				((DefaultMutableTreeNode) ctrlModel.getRoot()).removeAllChildren();
				((DefaultMutableTreeNode) ctrlModel.getRoot()).add(noneNode);
			}
			DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode) ctrlModel.getRoot();
			DefaultMutableTreeNode currentSystem = null;
			DefaultMutableTreeNode currentRaid = null;
			int count = 0;
			Vector ipVector = new Vector();
			while (ipInfo.next())
			{
				ip_address = ipInfo.getString("ip_address");
				ipVector.add(ip_address);
				// noneNode is removed through the model as soon as any IP row exists.
				if (currentRoot.isNodeChild(noneNode))
				{
					ctrlModel.removeNodeFromParent(noneNode);
				}
				// Empty tree: add the systems and controllers straight under the root
				if (currentRoot.getChildCount() == 0)
				{
					systemQuery.clearParameters();
					systemQuery.setString(1, ip_address);
					systemInfo = systemQuery.executeQuery();
					while (systemInfo.next())
					{
						system_id = systemInfo.getInt("system_id");
						san_wwn = systemInfo.getString("san_wwn");
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, san_wwn);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
						}
						else
						{
							display_text = systemLabel + " " + system_id;
						}
						friendRs.close();
						to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
						newSystem = new DefaultMutableTreeNode(
								to);
						currentRoot.add(newSystem);
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, ip_address);
						friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
							// The IP's friendly name, when one is stored, is written onto the root
							// node's user object, cast to TreeObject.
							to = (TreeObject) currentRoot.getUserObject();
							to.friendly_name = display_text;
							currentRoot.setUserObject(to);
						}
						friendRs.close();
						if (!MainApp.checkSystemLicencing(system_id, 3, san_wwn))
						{
							break;
						}
						ctrlUniqQuery.clearParameters();
						ctrlUniqQuery.setString(1, san_wwn);
						ctrlInfo = ctrlUniqQuery.executeQuery();
						while (ctrlInfo.next())
						{
							new_display_label = ctrlInfo.getString("controller_unique_id");
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, new_display_label);
							friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = new_display_label;
							}
							friendRs.close();
							to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
							newCtrl = new DefaultMutableTreeNode(
									to);
							newSystem.add(newCtrl);
						}
						ctrlInfo.close();
					}
					systemInfo.close();
					count++;
					// As in UpdateTreeVisibleIp, this break leaves the row loop, so only the first
					// IP's systems are built in this call.
					break;
				}
				// Database systems for the current IP, with index s pairing each wwn in db_san_wwn
				// with its id in db_system_ids.
				Vector db_san_wwn = new Vector();
				systemQuery.clearParameters();
				systemQuery.setString(1, ip_address);
				systemInfo = systemQuery.executeQuery();
				num_db_systems = 0;
				systemInfo.last();
				num_db_systems = systemInfo.getRow();
				systemInfo.beforeFirst();
				int db_system_ids[] = new int[num_db_systems];
				int x = 0;
				while (systemInfo.next())
				{
					db_san_wwn.add(systemInfo.getString("san_wwn"));
					temp_systemid = systemInfo.getInt("system_id");
					db_system_ids[x] = temp_systemid;
					x++;
				}
				systemInfo.close();
				parent = currentRoot;
				currentNode = null;
				currentNodeCtrl = null;
				if (parent.getChildCount() == 0)
				{
					for (int s = 0; s < num_db_systems; s++)
					{
						san_wwn = (String) db_san_wwn.elementAt(s);
						if (friendlyNameQuery == null)
						{
							PrepStmts();
						}
						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, san_wwn);
						friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
						friendlyNameQuery.setString(3, san_wwn);
						ResultSet friendRs = friendlyNameQuery.executeQuery();
						if (friendRs.first())
						{
							display_text = friendRs.getString("name");
						}
						else
						{
							display_text = systemLabel + " " + db_system_ids[s];
						}
						friendRs.close();
						to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
						newSystem = new DefaultMutableTreeNode(
								to);
						currentRoot.add(newSystem);
						ctrlUniqQuery.clearParameters();
						ctrlUniqQuery.setString(1, san_wwn);
						ctrlInfo = ctrlUniqQuery.executeQuery();
						while (ctrlInfo.next())
						{
							new_display_label = ctrlInfo.getString("controller_unique_id");
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, new_display_label);
							friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);
							friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = new_display_label;
							}
							friendRs.close();
							to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
							newCtrl = new DefaultMutableTreeNode(
									to);
							newSystem.add(newCtrl);
						}
						ctrlInfo.close();
					}

				} else
				{
					// First pass over the root's children. It removes systems of this IP that are
					// gone from the database and refreshes those still present.
					currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
					while (currentNode != null)
					{
						to = (TreeObject) currentNode.getUserObject();
						tree_san_wwn = to.unique_id;
						// Systems of other IPs are reconciled by their own IP row.
						if (!ip_address.equals(to.ip_address))
						{
							currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
							continue;
						}
						system_exists = false;
						for (int s = 0; s < num_db_systems; s++)
						{
							if (tree_san_wwn.equals(db_san_wwn.elementAt(s)))
							{
								system_exists = true;
								tree_system_id = db_system_ids[s];
								break;
							}
						}

						// Removal works as in UpdateTreeVisibleIp: step to the next sibling first,
						// move the selection to a neighbour or the root if needed, then remove
						// through the model.
						if (!system_exists)
						{
							oldNode = currentNode;
							currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
							if (oldNode == currentSelection)
							{
								temp = (DefaultMutableTreeNode) parent.getChildBefore(oldNode);
								if (temp == null)
								{
									temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
								}
								if (temp == null)
								{
									temp = parent;
								}
								currentSelection = temp;
								tp = new TreePath(currentSelection.getPath());
								setSelectionPath(tp);
							}
							ctrlModel.removeNodeFromParent(oldNode);
							continue;
						} else
						{
							to = (TreeObject) currentNode.getUserObject();
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, to.unique_id);
							friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
							friendlyNameQuery.setString(3, tree_san_wwn);
							ResultSet friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								to.friendly_name = friendRs.getString("name");
								currentNode.setUserObject(to);
							}
							else
							{
								to.friendly_name = systemLabel + " " + tree_system_id;
								currentNode.setUserObject(to);
							}
							friendRs.close();
							((DefaultTreeModel) getModel()).nodeChanged(currentNode);
							// A system node without controllers gets all of them from the
							// database.
							if (currentNode.getChildCount() == 0)
							{
								san_wwn = tree_san_wwn;
								ctrlUniqQuery.clearParameters();
								ctrlUniqQuery.setString(1, san_wwn);
								ctrlInfo = ctrlUniqQuery.executeQuery();
								while (ctrlInfo.next())
								{
									new_display_label = ctrlInfo.getString("controller_unique_id");
									if (friendlyNameQuery == null)
									{
										PrepStmts();
									}
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, new_display_label);
									friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
									friendlyNameQuery.setString(3, san_wwn);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
									{
										display_text = friendRs.getString("name");
									}
									else
									{
										display_text = new_display_label;
									}
									friendRs.close();
									to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
									newCtrl = new DefaultMutableTreeNode(
											to);
									currentNode.add(newCtrl);
								}
								ctrlInfo.close();
							} else
							{
								san_wwn = tree_san_wwn;
								ctrlUniqQuery.clearParameters();
								ctrlUniqQuery.setString(1, san_wwn);
								results = ctrlUniqQuery.executeQuery();
								results.last();
								num_new_labels = results.getRow();
								String new_display_labels[] = new String[num_new_labels];
								results.beforeFirst();
								int i = 0;
								while (results.next())
								{
									new_display_label = results.getString("controller_unique_id");
									new_display_labels[i] = new_display_label;
									i++;
								}
								results.close();
								// Existing controllers are checked against the database list.
								// Missing ones are removed and present ones get their names
								// refreshed, with an empty friendly_name when none is stored.
								currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getFirstChild();
								while (currentNodeCtrl != null)
								{
									raid_exists = false;
									for (int r = 0; r < num_new_labels; r++)
									{
										to = (TreeObject) currentNodeCtrl.getUserObject();
										if (to.unique_id.equals(new_display_labels[r]))
										{
											raid_exists = true;
											break;
										}
									}

									if (!raid_exists)
									{
										oldRaid = currentNodeCtrl;
										currentRaid = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeCtrl);
										if (oldRaid == currentSelection)
										{
											temp = (DefaultMutableTreeNode) currentNode.getChildBefore(oldRaid);
											if (temp == null)
											{
												temp = (DefaultMutableTreeNode) currentNode.getChildAfter(oldRaid);
											}
											if (temp == null)
											{
												temp = currentNode;
											} else
											{
												currentNodeCtrl = temp;
											}
											currentSelection = temp;
											tp = new TreePath(currentSelection.getPath());
											setSelectionPath(tp);
										}
										ctrlModel.removeNodeFromParent(oldRaid);
										if (currentNodeCtrl == oldRaid)
										{
											currentNodeCtrl = currentRaid;
											continue;
										}
									} else
									{
										to = (TreeObject) currentNodeCtrl.getUserObject();
										if (friendlyNameQuery == null)
										{
											PrepStmts();
										}
										friendlyNameQuery.setString(1, to.unique_id);
										friendlyNameQuery.setInt(2, to.unique_type);
										friendlyNameQuery.setString(3, san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first())
										{
											to.friendly_name = friendRs.getString("name");
											currentNodeCtrl.setUserObject(to);
										}
										else
										{
											to.friendly_name = "";
											currentNodeCtrl.setUserObject(to);
										}
										friendRs.close();
										((DefaultTreeModel) getModel()).nodeChanged(currentNodeCtrl);
									}
									// Advances as in UpdateTreeVisibleIp: null after the last
									// child, and a restart from the first child if getChildAfter
									// throws.
									if (currentNode.getChildCount() > 0)
									{
										try
										{
											currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeCtrl);
										}
										catch (Exception ex)
										{
											currentNodeCtrl = (DefaultMutableTreeNode) currentNode.getFirstChild();
											Convert.DisplayStackTrace(ex);
										}
									} else
									{
										currentNodeCtrl = null;
									}
								}
							}
						}
						if (!parent.getLastChild().equals(currentNode))
						{
							try
							{
								currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
							}
							catch (Exception ex)
							{
								currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
								Convert.DisplayStackTrace(ex);
							}
						} else
						{
							currentNode = null;
						}
					}
					// The root ended up empty, so every system of this IP is added again from the
					// database list.
					if (parent.getChildCount() == 0)
					{
						for (int s = 0; s < num_db_systems; s++)
						{
							san_wwn = (String) db_san_wwn.elementAt(s);
							if (friendlyNameQuery == null)
							{
								PrepStmts();
							}
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, san_wwn);
							friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
							friendlyNameQuery.setString(3, (String) db_san_wwn.elementAt(s));
							ResultSet friendRs = friendlyNameQuery.executeQuery();
							if (friendRs.first())
							{
								display_text = friendRs.getString("name");
							}
							else
							{
								display_text = systemLabel + " " + db_system_ids[s];
							}
							friendRs.close();
							to = new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
							newSystem = new DefaultMutableTreeNode(
									to);
							currentRoot.add(newSystem);
							ctrlUniqQuery.clearParameters();
							ctrlUniqQuery.setString(1, san_wwn);
							ctrlInfo = ctrlUniqQuery.executeQuery();
							while (ctrlInfo.next())
							{
								new_display_label = ctrlInfo.getString("controller_unique_id");
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, new_display_label);
								friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
								friendlyNameQuery.setString(3, san_wwn);
								friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first())
								{
									display_text = friendRs.getString("name");
								}
								else
								{
									display_text = new_display_label;
								}
								friendRs.close();
								to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
								newCtrl = new DefaultMutableTreeNode(
										to);
								newSystem.add(newCtrl);
							}
							ctrlInfo.close();
						}

					} else
					{
						String new_san_wwn = "";
						for (int s = 0; s < num_db_systems; s++)
						{
							new_system_id = db_system_ids[s];
							new_san_wwn = (String) db_san_wwn.elementAt(s);
							systemNodes = parent.children();
							system_exists = false;
							DefaultMutableTreeNode tempSystem = null;
							// A wwn already under the root counts as present, whatever ip_address
							// its node carries.
							while (systemNodes.hasMoreElements())
							{
								temp = (DefaultMutableTreeNode) systemNodes.nextElement();
								to = (TreeObject) temp.getUserObject();
								tree_san_wwn = to.unique_id;
								if (tree_san_wwn.equals(new_san_wwn))
								{
									tempSystem = temp;
									system_exists = true;
									break;
								}
							}
							if (!system_exists)
							{
								String sanWWN = new_san_wwn;
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, sanWWN);
								friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3, sanWWN);
								ResultSet friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first())
								{
									display_text = friendRs.getString("name");
								}
								else
								{
									display_text = systemLabel + " " + new_system_id;
								}
								friendRs.close();
								to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
								// A failed licence check leaves this system out and stops the
								// adding of later systems of this IP.
								if (!MainApp.checkSystemLicencing(new_system_id, 3, sanWWN))
								{
									break;
								}
								newSystem = new DefaultMutableTreeNode(
										to);
								// New systems are appended at the end of the root's children,
								// through the model.
								ctrlModel.insertNodeInto(newSystem,
										parent, parent.getChildCount());
								ctrlUniqQuery.clearParameters();
								ctrlUniqQuery.setString(1, sanWWN);
								ctrlInfo = ctrlUniqQuery.executeQuery();
								while (ctrlInfo.next())
								{
									new_display_label = ctrlInfo.getString("controller_unique_id");
									if (friendlyNameQuery == null)
									{
										PrepStmts();
									}
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, new_display_label);
									friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
									friendlyNameQuery.setString(3, sanWWN);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
									{
										display_text = friendRs.getString("name");
									}
									else
									{
										display_text = new_display_label;
									}
									friendRs.close();
									to = new TreeObject(new_display_label, display_text, FriendlyName.CONTROLLER_UNIQUE);
									newCtrl = new DefaultMutableTreeNode(
											to);
									newSystem.add(newCtrl);
								}
								ctrlInfo.close();
							} else
							{
								// For an existing system, the label is refreshed and any
								// controllers missing from the node are appended at its end.
								san_wwn = tree_san_wwn;
								to = (TreeObject) temp.getUserObject();
								if (friendlyNameQuery == null)
								{
									PrepStmts();
								}
								friendlyNameQuery.clearParameters();
								friendlyNameQuery.setString(1, to.unique_id);
								friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
								friendlyNameQuery.setString(3, tree_san_wwn);
								ResultSet friendRs = friendlyNameQuery.executeQuery();
								if (friendRs.first())
								{
									to.friendly_name = friendRs.getString("name");
									temp.setUserObject(to);
								}
								else
								{
									to.friendly_name = systemLabel + " " + new_system_id;
									temp.setUserObject(to);
								}
								friendRs.close();
								((DefaultTreeModel) getModel()).nodeChanged(temp);
								ctrlUniqQuery.clearParameters();
								ctrlUniqQuery.setString(1, san_wwn);
								results = ctrlUniqQuery.executeQuery();
								results.last();
								num_new_labels = results.getRow();
								String new_display_labels[] = new String[num_new_labels];
								results.beforeFirst();
								int i = 0;
								while (results.next())
								{
									new_display_label = results.getString("controller_unique_id");
									new_display_labels[i] = new_display_label;
									i++;
								}
								results.close();
								String ctrl_display = "";
								String ctrl_unique = "";
								for (x = 0; x < new_display_labels.length; x++)
								{
									ctrl_display = new_display_labels[x];
									ctrl_unique = new_display_labels[x];
									Enumeration ctrlNodes = temp.children();
									raid_exists = false;
									while (ctrlNodes.hasMoreElements())
									{
										DefaultMutableTreeNode tempCtrl = (DefaultMutableTreeNode) ctrlNodes.nextElement();
										String tree_ctrl = ((TreeObject) tempCtrl.getUserObject()).unique_id;
										if (ctrl_unique.equals(tree_ctrl))
										{
											raid_exists = true;
											break;
										}
									}
									if (!raid_exists)
									{
										if (friendlyNameQuery == null)
										{
											PrepStmts();
										}
										friendlyNameQuery.clearParameters();
										friendlyNameQuery.setString(1, ctrl_unique);
										friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
										friendlyNameQuery.setString(3, san_wwn);
										friendRs = friendlyNameQuery.executeQuery();
										if (friendRs.first())
										{
											ctrl_display = friendRs.getString("name");
										}
										friendRs.close();
										to = new TreeObject(ctrl_unique, ctrl_display, FriendlyName.CONTROLLER_UNIQUE);
										newCtrl = new DefaultMutableTreeNode(
												to);
										ctrlModel.insertNodeInto(newCtrl,
												temp, temp.getChildCount());
									}
								}
							}
						}

					}
				}
				count++;
			}
			ipInfo.close();
			// Drop systems whose IP is no longer in the database
			for (int y = currentRoot.getChildCount() - 1; y >= 0; y--)
			{
				// Walks backwards so removals do not shift unvisited children. Each system whose
				// ip_address was not among the rows read is removed, and noneNode is kept.
				DefaultMutableTreeNode tempSys = (DefaultMutableTreeNode) currentRoot.getChildAt(y);
				if (tempSys != noneNode && !ipVector.contains(((TreeObject) tempSys.getUserObject()).ip_address))
				{
					ctrlModel.removeNodeFromParent(tempSys);
				}
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state.")))
			{
				PrepStmts();
			}
			errorFlag = true;
			Convert.DisplayStackTrace(ex);
		}
		if (errorFlag)
		{
			if (last_message_shown != 3)
			{
				last_message_shown = 3;
				String error = res.getString("Error_retrieving_update");
				JOptionPane.showMessageDialog(AppSettings.currentFrame, error, "Tree Error", 0);
			}
		} else
		if (last_message_shown == 3)
		{
			last_message_shown = -1;
		}
		repaint();
	}

	/**
	 * Checks a proposed name in order and stops at the first failure. Empty fails silently; over
	 * 32 characters shows a warning dialog; equal to the node's own unique id fails silently; a
	 * single or double quote or a parenthesis shows an error dialog; a name already stored in the
	 * same system shows an error dialog. Example: a 33-character name fails with the warning, and
	 * one of exactly 32 goes on to the next checks. A database error during the duplicate check is
	 * reported and the name is accepted.
	 */
	boolean validName(String newName, String this_san_wwn, String new_unique)
	{
		if (newName.length() == 0)
		{
			return false;
		}
		// length() counts UTF-16 code units, so a character outside the Basic Multilingual Plane
		// counts as two.
		if (newName.length() > 32)
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame, "Name cannot exceed 32 characters", "Modify Name", 2);
			return false;
		}
		if (newName.equals(new_unique))
		{
			return false;
		}
		if (newName.indexOf("'") != -1 || newName.indexOf('"') != -1 || newName.indexOf("(") != -1 || newName.indexOf(')') != -1)
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("_HTML_Name"), "Modify Name", 0);
			return false;
		}
		try
		{
			if (friendlyUniqueQuery == null)
			{
				PrepStmts();
			}
			friendlyUniqueQuery.clearParameters();
			friendlyUniqueQuery.setString(1, newName);
			friendlyUniqueQuery.setString(2, this_san_wwn);
			// Any FriendlyName row in this system with this name counts as a duplicate, whatever
			// its id or type.
			ResultSet rs = friendlyUniqueQuery.executeQuery();
			if (rs.first())
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame, "This Name is already in Use", "Modify Name", 0);
				rs.close();
				return false;
			}
			rs.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return true;
	}

	/**
	 * Detaches the mouse listeners, editor and renderer, then closes every statement field,
	 * ignoring close errors, and sets them all to null. Uses guarded by a null check prepare the
	 * statements again through PrepStmts. The update methods use ipAddQuery, systemQuery and
	 * ctrlUniqQuery without a check, so PrepStmts must run again before either update method is
	 * called.
	 */
	public void RemoveListeners()
	{
		removeMouseListener(mouseadapter);
		removeMouseMotionListener(mml);
		setCellEditor(null);
		setCellRenderer(null);
		// Takes the current statement references. Null entries are skipped by the loop below.
		PreparedStatement[] stmts = { ipAddQuery, ctrlFwQuery, friendlyQuery, systemQuery, friendlyNameQuery, friendlyUniqueQuery, raidTreeQuery, ctrlUniqQuery, sesSpecQuery, conQuery };
		for (int i = 0; i < stmts.length; i++)
		{
			try
			{
				if (stmts[i] != null)
					stmts[i].close();
			}
			catch (Exception ex)
			{
			}
		}
		ipAddQuery = ctrlFwQuery = friendlyQuery = systemQuery = friendlyNameQuery = friendlyUniqueQuery = raidTreeQuery = ctrlUniqQuery = sesSpecQuery = conQuery = null;
	}

	/**
	 * Prepares every statement against the current AppSettings.con, replacing earlier ones. The
	 * row counting and first() calls elsewhere need the scrollable result set type. If one
	 * prepare throws, the statements before it are already replaced and those after it keep
	 * their previous values.
	 */
	void PrepStmts()
	{
		try
		{
			// DISTINCT and ORDER BY give one row per IP, in the order that the merge in
			// UpdateTreeVisibleIp relies on.
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// system_id order sets the order in which system nodes are built for an IP.
			systemQuery = AppSettings.con.prepareStatement(
					"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The parameters are unique_id, unique_type and san_wwn, so every stored name belongs
			// to one system. An IP's name is looked up under each of its systems.
			friendlyNameQuery = AppSettings.con.prepareStatement(
					"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// slot_id order sets the order in which controller nodes are built under a system.
			ctrlUniqQuery = AppSettings.con.prepareStatement(
					"SELECT controller_unique_id FROM Controller where san_wwn = ? order by slot_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Used by validName to find a name already in use within one system.
			friendlyUniqueQuery = AppSettings.con.prepareStatement(
					"SELECT unique_id FROM FriendlyName WHERE name = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Returns whole rows. The rename and Default Name paths read management_tag, name,
			// unique_id and unique_type from it.
			friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ctrlFwQuery = AppSettings.con.prepareStatement(
					"SELECT firmware FROM Controller where controller_unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Values kept in last_message_shown. The update methods write the same numbers as literals.
	 */
	static final int NO_ERROR = -1;
	static final int CTRL_TREE_UPDATE_ERROR = 3;
	/**
	 * Supplies the labels for noneNode, the root field, the system label and the dialog texts.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	JPopupMenu popmenu = new JPopupMenu();
	JMenuItem rename = new JMenuItem("Rename");
	JMenuItem defaultname = new JMenuItem("Default Name");
	JMenuItem cancel = new JMenuItem("Cancel");
	/**
	 * Target of the current rename or reset: the system's wwn and IP address. They are set by
	 * prepareForEditing, a double-click or Default Name, and read by editingStopped and the name
	 * commands.
	 */
	String cmd_ip_address = "";
	String cmd_san_wwn = "";
	Connection con = null;
	int x = 0;
	/**
	 * Placeholder child shown when the database has no IPs. Its string user object is why handlers
	 * test for it before casting.
	 */
	public DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(ControllerTree.res.getString("None"));
	/**
	 * Compared only by reference. The model's root is the node passed to the constructor, which is
	 * why checks against the Available_Systems label text back up these comparisons.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(ControllerTree.res.getString("Available_Systems"));
	PreparedStatement ipAddQuery = null;
	PreparedStatement ctrlFwQuery = null;
	PreparedStatement friendlyQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement friendlyUniqueQuery = null;
	PreparedStatement raidTreeQuery = null;
	PreparedStatement ctrlUniqQuery = null;
	PreparedStatement sesSpecQuery = null;
	PreparedStatement conQuery = null;
	/**
	 * TreeObject of the node being renamed. prepareForEditing sets it, and editingStopped either
	 * restores it onto the node or renames this same instance.
	 */
	TreeObject oldObject = null;
	ControllerTreeRenderer ControllerTreerenderer = null;
	ControllerTreeEditor ControllerTreeeditor = null;
	ControllerTreeEditorListener controllereditorlistener = null;
	/**
	 * -1 when no update error is pending, 3 once the update error dialog has been shown.
	 */
	int last_message_shown = -1;
	MouseAdapter mouseadapter = null;
	/**
	 * On mouse movement over a system row, asks MainApp to show the system tooltip. Other rows and
	 * empty space do nothing, and dragging is ignored.
	 */
	MouseMotionListener mml = new MouseMotionListener()
	{

		public void mouseMoved(MouseEvent me)
		{
			TreePath path = getPathForLocation(me.getX(), me.getY());
			if (path != null)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node != root)
				{
					if (node != noneNode)
					{
						TreeObject to = (TreeObject) node.getUserObject();
						switch (to.unique_type)
						{
							case FriendlyName.SAN_UNIQUE:
								// getLocationOnScreen needs the tree to be showing, which holds
								// while it receives mouse events.
								MainApp.PerformToolTip(getLocationOnScreen(), me, ControllerTree.this, "system");
								break;
						}
					}
				}
			}
		}

		public void mouseDragged(MouseEvent me)
		{
		}

	};

}
