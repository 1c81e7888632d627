/*
 * Keeps a system, controller and port tree in step with the database without rebuilding it.
 * UpdateTreeNoSystem reads the controller cluster ids of the root system, then the port names for
 * each controller node. It removes nodes whose id is no longer listed and refreshes the labels of
 * the rest through applyFriendlyName. Each removal goes through removeNode, so a selection inside
 * a removed branch first moves to its parent. The two statements used here are prepared with the
 * inherited ones in PrepStmts and closed in RemoveListeners, and a null ctrlClusterQuery makes the
 * next refresh prepare them again.
 */
package com.telrazo.rts.raidtecmanager.tree;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of one system (1, the root), its controllers (3, keyed by controller_cluster_id) and their
 * Fibre Channel ports (4, keyed by port_name), as built by FCPortSetup and PortStatistics. Uses
 * the ControllerTree renderer, editor and popup.
 */
public class ControllerPortTree extends ControllerTree
{
	public ControllerPortTree(DefaultMutableTreeNode node)
	{
		super(node);
		// The system root is shown; a placeholder root (a plain string) stays hidden.
		setRootVisible(node.getUserObject() instanceof TreeObject);
	}

	/**
	 * Text of a path for MainApp.NameTreePath; findByName selects it again.
	 */
	public String getPathText(TreePath path)
	{
		return RaidTree.getPathText(path);
	}

	/**
	 * Accepts either form kept in MainApp.NameTreePath, a String[] of trailing names or a
	 * getPathText string, and searches the tree passed in, which need not be this one.
	 */
	public TreePath findByName(JTree tree, Object path)
	{
		return RaidTree.findByName(tree, path);
	}

	/**
	 * Brings the tree in line with the database: controllers and ports no longer present (or,
	 * for ports, no longer logged in) are removed and stored friendly names applied. New nodes
	 * are left to the screen's next full build, which labels the ports for its system type.
	 */
	public void UpdateTreeNoSystem()
	{
		// Node changes would disturb an edit in progress, so the refresh is skipped and nothing is
		// queued for later.
		if (isEditing())
			return;
		boolean errorFlag = false;
		try
		{
			// The statements are null before the first refresh and after RemoveListeners;
			// preparing them here lets a released tree be refreshed again.
			if (ctrlClusterQuery == null)
				PrepStmts();
			DefaultMutableTreeNode system = (DefaultMutableTreeNode) getModel().getRoot();
			// A placeholder root has no system id to query with, so nothing is checked.
			if (!(system.getUserObject() instanceof TreeObject))
				return;
			String san_wwn = ((TreeObject) system.getUserObject()).unique_id;
			applyFriendlyName(system, 1, san_wwn);
			ArrayList clusters = new ArrayList();
			ctrlClusterQuery.clearParameters();
			ctrlClusterQuery.setString(1, san_wwn);
			ResultSet rs = ctrlClusterQuery.executeQuery();
			while (rs.next())
				clusters.add(rs.getString("controller_cluster_id"));
			rs.close();
			// Walking the children from the last index down keeps the indices still to visit valid
			// when a node is removed.
			for (int c = system.getChildCount() - 1; c >= 0; c--)
			{
				DefaultMutableTreeNode ctrl = (DefaultMutableTreeNode) system.getChildAt(c);
				if (!(ctrl.getUserObject() instanceof TreeObject))
					continue;
				String cluster = ((TreeObject) ctrl.getUserObject()).unique_id;
				if (!clusters.contains(cluster))
				{
					removeNode(ctrl);
					continue;
				}
				applyFriendlyName(ctrl, 3, san_wwn);
				ArrayList ports = new ArrayList();
				portNameQuery.clearParameters();
				portNameQuery.setString(1, cluster);
				portNameQuery.setString(2, san_wwn);
				rs = portNameQuery.executeQuery();
				while (rs.next())
				{
					if (!rs.getString("node_name").equals("0000000000000000"))
						ports.add(rs.getString("port_name"));
				}
				rs.close();
				for (int p = ctrl.getChildCount() - 1; p >= 0; p--)
				{
					DefaultMutableTreeNode port = (DefaultMutableTreeNode) ctrl.getChildAt(p);
					if (!ports.contains(((TreeObject) port.getUserObject()).unique_id))
						removeNode(port);
					else
						applyFriendlyName(port, 4, san_wwn);
				}
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			// When the message reports an already closed connection, the statements are prepared
			// again from AppSettings.con so the next refresh does not reuse dead ones; the error
			// is still reported.
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			errorFlag = true;
			Convert.DisplayStackTrace(ex);
		}
		if (errorFlag)
		{
			// The dialog appears only on the first failure of a run: last_message_shown stays
			// CTRL_TREE_UPDATE_ERROR until a refresh succeeds and resets it below.
			if (last_message_shown != CTRL_TREE_UPDATE_ERROR)
			{
				last_message_shown = CTRL_TREE_UPDATE_ERROR;
				JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_retrieving_update"), "Tree Error", 0);
			}
		}
		else if (last_message_shown == CTRL_TREE_UPDATE_ERROR)
		{
			last_message_shown = NO_ERROR;
		}
		repaint();
	}

	/**
	 * unique_type selects which kind of name row to read (1 system, 3 controller, 4 port in this
	 * class). Only the first row counts, and it is trimmed, so a stored "Ctrl A " against the
	 * label "Ctrl A" changes nothing and the model hears of the node only on a real change. When
	 * there is no row, the label stays as it is.
	 */
	void applyFriendlyName(DefaultMutableTreeNode node, int unique_type, String san_wwn) throws Exception
	{
		TreeObject to = (TreeObject) node.getUserObject();
		friendlyNameQuery.clearParameters();
		friendlyNameQuery.setString(1, to.unique_id);
		friendlyNameQuery.setInt(2, unique_type);
		friendlyNameQuery.setString(3, san_wwn);
		ResultSet friendRs = friendlyNameQuery.executeQuery();
		if (friendRs.first() && !friendRs.getString("name").trim().equals(to.friendly_name))
		{
			to.friendly_name = friendRs.getString("name").trim();
			((DefaultTreeModel) getModel()).nodeChanged(node);
		}
		friendRs.close();
	}

	void removeNode(DefaultMutableTreeNode node)
	{
		// TreePath.isDescendant is also true for the path itself, so a selection on the node or
		// anywhere below it moves to the parent before the node goes and never points at a
		// detached node.
		TreePath sel = getSelectionPath();
		if (sel != null && new TreePath(node.getPath()).isDescendant(sel))
			setSelectionPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
		((DefaultTreeModel) getModel()).removeNodeFromParent(node);
	}

	public void RemoveListeners()
	{
		// The inherited statements are released first; an error closing this class's two
		// statements is only shown, and the fields are nulled either way.
		super.RemoveListeners();
		try
		{
			if (ctrlClusterQuery != null)
				ctrlClusterQuery.close();
			if (portNameQuery != null)
				portNameQuery.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		ctrlClusterQuery = portNameQuery = null;
	}

	void PrepStmts()
	{
		// Both statements are scroll-insensitive and read-only; on failure the stack trace is
		// shown and a field not yet assigned keeps its old value.
		super.PrepStmts();
		try
		{
			ctrlClusterQuery = AppSettings.con.prepareStatement(
					"SELECT controller_cluster_id FROM ControllerConfiguration WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			portNameQuery = AppSettings.con.prepareStatement(
					"SELECT port_name, node_name FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	PreparedStatement ctrlClusterQuery;
	PreparedStatement portNameQuery;
}
