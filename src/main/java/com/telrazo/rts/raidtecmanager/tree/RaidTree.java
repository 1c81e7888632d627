package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.SystemQuery;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of systems (1), their visible RAIDs (6) and each RAID's logical volumes (8). The screens
 * build the first tree themselves; the refresh methods then keep it in line with the database.
 * UpdateTreeNoSystem serves the single-system shape (the selected system is the root),
 * UpdateTreeVisibleIP the shape with IP (7) and system nodes under an Available_Systems root.
 * Nodes are not renamed in place.
 */
public class RaidTree extends JTree
{
	/**
	 * Row colours as ControllerTree; the icon follows the node's unique_type and a disk node shows
	 * its capacity as a tooltip.
	 */
	private static class RaidTreeRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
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
			setToolTipText(null);
			Object obj = ((DefaultMutableTreeNode) value).getUserObject();
			if (obj instanceof TreeObject)
			{
				ImageIcon nodeIcon = null;
				switch (((TreeObject) obj).unique_type)
				{
					case FriendlyName.SAN_UNIQUE:
						nodeIcon = MainApp.systemIcon;
						break;
					case FriendlyName.RAID_UNIQUE:
						nodeIcon = MainApp.raidIcon;
						break;
					case FriendlyName.IP_UNIQUE:
						nodeIcon = MainApp.IpIcon;
						break;
				}
				if (nodeIcon != null)
					setIcon(nodeIcon);
				if (obj instanceof DiskTreeObject && AppSettings.enable_tooltips)
					setToolTipText(((DiskTreeObject) obj).getTT());
			}
			return this;
		}
	}

	public RaidTree(DefaultMutableTreeNode node)
	{
		super(node);
		PrepStmts();
		setBackground(Color.white);
		setCellRenderer(new RaidTreeRenderer());
		setRowHeight(24);
		setShowsRootHandles(true);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Names are not edited in the tree; RAIDs and LVs are renamed on their modify screens.
	 */
	public boolean isPathEditable(TreePath path)
	{
		return false;
	}

	/**
	 * Brings the tree rooted at the selected system in line with the database. A root belonging
	 * to another system is replaced by a new one for the selected system.
	 */
	public void UpdateTreeNoSystem()
	{
		if (isEditing())
			return;
		con = AppSettings.con;
		boolean errorFlag = false;
		try
		{
			if (sanQuery == null)
				PrepStmts();
			sanQuery.clearParameters();
			sanQuery.setString(1, MainApp.getSelectedSystem());
			ResultSet sanRs = sanQuery.executeQuery();
			if (sanRs.first())
			{
				String sanWWN = sanRs.getString("san_wwn");
				String ipAddress = sanRs.getString("ip_address");
				DefaultTreeModel model = (DefaultTreeModel) getModel();
				DefaultMutableTreeNode system = (DefaultMutableTreeNode) model.getRoot();
				Object obj = system.getUserObject();
				if (!(obj instanceof TreeObject) || !((TreeObject) obj).unique_id.equals(sanWWN))
				{
					String display_text = new SystemQuery(sanWWN).GetSystemStringDisplay();
					system = new DefaultMutableTreeNode(new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress));
					model.setRoot(system);
					setSelectionPath(new TreePath(system));
				}
				updateRaids(system, sanWWN);
			}
			sanRs.close();
		}
		catch (Exception ex)
		{
			errorFlag = true;
			checkConnection(ex);
		}
		showUpdateError(errorFlag);
		repaint();
	}

	/**
	 * Brings the IP, system, RAID and LV levels under the root in line with the database. Systems
	 * without a licence are left out, as when the screens build the tree.
	 */
	public void UpdateTreeVisibleIP()
	{
		if (isEditing())
			return;
		con = AppSettings.con;
		boolean errorFlag = false;
		try
		{
			if (ipAddQuery == null)
				PrepStmts();
			DefaultMutableTreeNode top = (DefaultMutableTreeNode) getModel().getRoot();
			ArrayList ips = new ArrayList();
			ResultSet ipRs = ipAddQuery.executeQuery();
			while (ipRs.next())
			{
				String ip = ipRs.getString("ip_address");
				ips.add(new TreeObject(ip, ip, FriendlyName.IP_UNIQUE, ip));
			}
			ipRs.close();
			DefaultMutableTreeNode[] ipNodes = syncChildren(top, ips);
			for (int i = 0; i < ipNodes.length; i++)
			{
				String ip = ((TreeObject) ipNodes[i].getUserObject()).unique_id;
				ArrayList systems = new ArrayList();
				systemQuery.clearParameters();
				systemQuery.setString(1, ip);
				ResultSet sysRs = systemQuery.executeQuery();
				while (sysRs.next())
				{
					int system_id = sysRs.getInt("system_id");
					String sanWWN = sysRs.getString("san_wwn");
					if (!MainApp.checkSystemLicencing(system_id, 3, sanWWN))
						continue;
					friendlyNameQuery.clearParameters();
					friendlyNameQuery.setString(1, sanWWN);
					friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
					friendlyNameQuery.setString(3, sanWWN);
					ResultSet friendRs = friendlyNameQuery.executeQuery();
					String display_text = friendRs.first() ? friendRs.getString("name").trim() : res.getString("System") + " " + system_id;
					friendRs.close();
					systems.add(new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip));
				}
				sysRs.close();
				DefaultMutableTreeNode[] sysNodes = syncChildren(ipNodes[i], systems);
				for (int s = 0; s < sysNodes.length; s++)
					updateRaids(sysNodes[s], ((TreeObject) sysNodes[s].getUserObject()).unique_id);
			}
		}
		catch (Exception ex)
		{
			errorFlag = true;
			checkConnection(ex);
		}
		showUpdateError(errorFlag);
		repaint();
	}

	/**
	 * RAID labels as the screens build them: "name (unique)" when the RAID has no label of its
	 * own.
	 */
	void updateRaids(DefaultMutableTreeNode system, String sanWWN) throws Exception
	{
		ArrayList raids = new ArrayList();
		raidTreeQuery.clearParameters();
		raidTreeQuery.setString(1, sanWWN);
		ResultSet raidRs = raidTreeQuery.executeQuery();
		while (raidRs.next())
		{
			String raid_unique = raidRs.getString("raid_unique");
			String raid_display = raidRs.getString("display_label");
			if (raid_display.equals(raid_unique))
				raid_display = raidRs.getString("friendly_name") + " (" + raid_unique + ")";
			raids.add(new TreeObject(raid_unique, raid_display, FriendlyName.RAID_UNIQUE));
		}
		raidRs.close();
		DefaultMutableTreeNode[] raidNodes = syncChildren(system, raids);
		for (int r = 0; r < raidNodes.length; r++)
		{
			ArrayList lvs = new ArrayList();
			lvQuery.clearParameters();
			lvQuery.setString(1, ((TreeObject) raidNodes[r].getUserObject()).unique_id);
			ResultSet lvRs = lvQuery.executeQuery();
			while (lvRs.next())
				lvs.add(new TreeObject(lvRs.getString("lv_unique"), lvRs.getString("friendly_name"), 8));
			lvRs.close();
			syncChildren(raidNodes[r], lvs);
		}
	}

	/**
	 * Makes the children of parent match the wanted TreeObjects by unique_id: missing ones are
	 * removed, changed labels updated and new ones added. Returns the nodes in wanted order.
	 */
	DefaultMutableTreeNode[] syncChildren(DefaultMutableTreeNode parent, ArrayList wanted)
	{
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[wanted.size()];
		for (int c = parent.getChildCount() - 1; c >= 0; c--)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(c);
			int w = -1;
			if (child.getUserObject() instanceof TreeObject)
			{
				TreeObject to = (TreeObject) child.getUserObject();
				for (int i = 0; i < nodes.length && w == -1; i++)
				{
					TreeObject nw = (TreeObject) wanted.get(i);
					if (nodes[i] == null && nw.unique_id.equals(to.unique_id) && nw.unique_type == to.unique_type)
						w = i;
				}
			}
			if (w == -1)
			{
				TreePath sel = getSelectionPath();
				if (sel != null && new TreePath(child.getPath()).isDescendant(sel))
					setSelectionPath(new TreePath(parent.getPath()));
				model.removeNodeFromParent(child);
				continue;
			}
			nodes[w] = child;
			TreeObject to = (TreeObject) child.getUserObject();
			String label = ((TreeObject) wanted.get(w)).friendly_name;
			if (!to.friendly_name.equals(label))
			{
				to.friendly_name = label;
				model.nodeChanged(child);
			}
		}
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] == null)
			{
				nodes[i] = new DefaultMutableTreeNode(wanted.get(i));
				model.insertNodeInto(nodes[i], parent, Math.min(i, parent.getChildCount()));
			}
		}
		return nodes;
	}

	void checkConnection(Exception ex)
	{
		String msg = ex.getMessage();
		if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			PrepStmts();
		Convert.DisplayStackTrace(ex);
	}

	/**
	 * Reports a failed refresh once per run of failures, as the other trees do.
	 */
	void showUpdateError(boolean errorFlag)
	{
		if (errorFlag)
		{
			if (last_message_shown != RAID_TREE_UPDATE_ERROR)
			{
				last_message_shown = RAID_TREE_UPDATE_ERROR;
				JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_retrieving_update"), "Tree Error", 0);
			}
		}
		else if (last_message_shown == RAID_TREE_UPDATE_ERROR)
		{
			last_message_shown = NO_ERROR;
		}
	}

	/**
	 * Node labels from the root down to the node. A saved name also matches a label that adds a
	 * bracketed suffix to it, such as "Data (R01)" for a RAID saved as "Data".
	 */
	static String[] pathNames(TreePath path)
	{
		Object[] nodes = path.getPath();
		String[] names = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			names[i] = nodes[i].toString();
		return names;
	}

	static boolean nameMatches(String label, String name)
	{
		return label.equals(name) || label.startsWith(name + " (");
	}

	/**
	 * Path text of a node as stored in MainApp.NameTreePath by the port trees.
	 */
	public static String getPathText(TreePath path)
	{
		StringBuffer text = new StringBuffer();
		String[] names = pathNames(path);
		for (int i = 0; i < names.length; i++)
			text.append(i == 0 ? "" : "/").append(names[i]);
		return text.toString();
	}

	/**
	 * Finds the node saved in MainApp.NameTreePath: a String[] of names that ends the node's path
	 * (see saveSelectionPath), or a String from getPathText. Returns null when none matches.
	 */
	public static TreePath findByName(JTree tree, Object names)
	{
		if (names == null)
			return null;
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			TreePath path = new TreePath(((DefaultMutableTreeNode) e.nextElement()).getPath());
			if (names instanceof String)
			{
				if (getPathText(path).equals(names))
					return path;
				continue;
			}
			String[] want = (String[]) names;
			String[] have = pathNames(path);
			if (have.length < want.length || want.length == 0)
				continue;
			boolean match = true;
			for (int i = 0; i < want.length && match; i++)
				match = want[i] != null && nameMatches(have[have.length - want.length + i], want[i]);
			if (match)
				return path;
		}
		return null;
	}

	/**
	 * Stores the selected node's path as names in MainApp.NameTreePath, so the next screen's tree
	 * can select it again with findByName.
	 */
	public void saveSelectionPath()
	{
		TreePath tp = getSelectionPath();
		MainApp.NameTreePath = tp == null ? null : pathNames(tp);
	}

	public void RemoveListeners()
	{
		ToolTipManager.sharedInstance().unregisterComponent(this);
		setCellRenderer(null);
		PreparedStatement[] stmts = { sanQuery, ipAddQuery, systemQuery, friendlyNameQuery, raidTreeQuery, raidQuery, lvQuery };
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
		sanQuery = ipAddQuery = systemQuery = friendlyNameQuery = raidTreeQuery = raidQuery = lvQuery = null;
	}

	/**
	 * All statements are scroll-insensitive and read-only, as the row counting in the refresh
	 * code needs.
	 */
	void PrepStmts()
	{
		try
		{
			sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con.prepareStatement(
					"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			friendlyNameQuery = AppSettings.con.prepareStatement(
					"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			raidTreeQuery = AppSettings.con.prepareStatement(
					"SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lvQuery = AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE parent_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	static final int NO_ERROR = -1;
	static final int RAID_TREE_UPDATE_ERROR = 3;
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
	public DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
	protected Connection con = null;
	protected PreparedStatement sanQuery = null;
	protected PreparedStatement ipAddQuery = null;
	protected PreparedStatement systemQuery = null;
	protected PreparedStatement friendlyNameQuery = null;
	protected PreparedStatement raidTreeQuery = null;
	protected PreparedStatement raidQuery = null;
	protected PreparedStatement lvQuery = null;
	protected int last_message_shown = NO_ERROR;
}
