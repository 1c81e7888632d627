/*
 * Shows the systems recorded in the application database as a Swing tree and lets the user rename
 * a system or enclosure or clear its friendly name. UpdateTreeVisibleIp nests systems under one
 * node per address, while UpdateTreeNoIp hangs them directly under the root. Both re-read the
 * tables through the statements from PrepStmts and reconcile the existing nodes in place. The
 * unique_type of each node's TreeObject picks its icon, its label lookup and whether it can be
 * edited. A rename passes from the editor's prepareForEditing, which fills oldObject and the cmd_*
 * fields, to the editor listener, which validates the text and rewrites the system's name list
 * through RaidCommand.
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
 * Extends JTree and acts as the ActionListener for its own popup items. Its fields hold the state
 * that the nested renderer, editor and listener share with the update methods: the prepared
 * statements, the placeholder node, and oldObject plus cmd_san_wwn, which carry a rename from
 * prepareForEditing to editingStopped. These are plain instance fields with no locking around
 * them.
 */
public class EnclosureTree extends JTree implements ActionListener {
    
    /**
     * Resource bundle for the node labels and for the Fibre_Raid_2000 prefix that classifies
     * enclosures. A missing key makes getString throw MissingResourceException. Inside the update
     * methods that exception lands in their catch block and raises the update error dialog.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    /**
     * Popup holding Rename, Default Name and Cancel. The mouse handler shows it only for system
     * and enclosure nodes. actionPerformed matches neither of its branches for Cancel, so choosing
     * Cancel just closes the menu.
     */
    JPopupMenu popmenu = new JPopupMenu();
    JMenuItem rename = new JMenuItem("Rename");
    JMenuItem defaultname = new JMenuItem("Default Name");
    JMenuItem cancel = new JMenuItem("Cancel");
    /**
     * Written by prepareForEditing and by the Default Name action. For an enclosure, both this
     * field and cmd_san_wwn come from the parent system node. cmd_san_wwn is the one that
     * editingStopped and validName read to scope the names.
     */
    String cmd_ip_address = "";
    String cmd_san_wwn = "";
    /**
     * Refreshed from AppSettings.con at the start of each update. The statements themselves are
     * prepared on AppSettings.con directly, so a replaced shared connection takes effect only
     * after PrepStmts runs again.
     */
    Connection con = null;
    /**
     * Placeholder child shown when the address query returns no rows. Code throughout compares
     * nodes to it by identity and refuses to edit it, rename it or open a popup for it.
     * Reconciliation removes it once a real address arrives.
     */
    DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
    /**
     * Used only for identity checks. The guards also compare a node's text with the
     * Available_Systems string, so any node showing that text is treated as the root, including a
     * model root other than this field.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
    //Statements
    PreparedStatement ipAddQuery = null;
    /**
     * Takes unique_id, unique_type and san_wwn, in that order, and returns the stored friendly
     * name. When a row is present, that user-chosen name replaces the generated label.
     */
    PreparedStatement friendlyQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement enclQuery = null;
    PreparedStatement conQuery = null;
    PreparedStatement conStateQuery = null;
    PreparedStatement enclTypeQuery = null;
    PreparedStatement friendlyUniqueQuery = null;
    /**
     * TreeObject of the node being edited. prepareForEditing sets it before the editor opens, and
     * editingStopped reads it. It must be set before editingStopped runs, because that method
     * reads its friendly_name directly.
     */
    TreeObject oldObject = null;
    EnclosureTreeRenderer EnclosureTreerenderer = null;
    EnclosureTreeEditor EnclosureTreeeditor = null;
    EnclosureTreeEditorListener enclosureeditorlistener = null;
    //Errors
    final static int NO_ERROR = -1;
    final static int ENCL_TREE_UPDATE_ERROR = 3;
    /**
     * Latch for the update error dialog. While it equals ENCL_TREE_UPDATE_ERROR, further failing
     * updates stay silent. The first update that succeeds resets it to NO_ERROR, so the next
     * failure shows the dialog again.
     */
    int last_message_shown = NO_ERROR;
    MouseAdapter mouseadapter = null;
    /**
     * Hover handler that moves the selection to the row under the pointer. The popup items read
     * the selection, so they act on the node the pointer is over.
     */
    MouseMotionListener mml = new MouseMotionListener() {
        
        public void mouseDragged(MouseEvent me) {
        }
        
        public void mouseMoved(MouseEvent me) {
            // Leaves the selection alone while an editor is open. editingStopped reads the
            // selected node to find what was edited, and a hover-driven change would point it at a
            // different node.
            if (isEditing())
                return;
            java.awt.Point pt = me.getPoint();
            // The coordinates are truncated to int. getPathForLocation returns null over empty
            // space, and in that case the current selection is kept.
            TreePath tp = getPathForLocation((int) pt.getX(), (int) pt.getY());
            if (tp != null) {
                getSelectionModel().setSelectionPath(tp);
            }
        }
    };
    
    /**
     * Builds the popup, wires the mouse handlers and prepares the statements, then installs the
     * renderer, editor and listener. The node passed in becomes the model root and is hidden by
     * setRootVisible(false), so its children appear as top-level rows. They stay as the caller
     * supplied them until an update method runs.
     */
    public EnclosureTree(DefaultMutableTreeNode node) {
        super(node);
        setRootVisible(false);
        popmenu.add(rename);
        popmenu.add(defaultname);
        popmenu.addSeparator();
        popmenu.add(cancel);
        rename.addActionListener(this);
        defaultname.addActionListener(this);
        cancel.addActionListener(this);
        // A press on empty space clears the selection. Otherwise the pressed row is selected
        // first, so editing and the popup both act on that row.
        mouseadapter = new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                TreePath tp = getPathForLocation(me.getX(), me.getY());
                if (tp == null) {
                    clearSelection();
                    return;
                }
                setSelectionPath(tp);
                DefaultMutableTreeNode node = null;
                if (tp != null)
                    node = (DefaultMutableTreeNode) tp.getLastPathComponent();
                // A left double click opens the in-place editor directly, without the popup. The
                // editor's isCellEditable still decides whether editing really starts.
                if (me.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(me)) {
                    if (node == noneNode)
                        return;
                    // Double clicks on the placeholder, on the root, or on any node showing the
                    // Available_Systems text do nothing.
                    if (node == root || node.toString().equals(res.getString("Available_Systems")))
                        return;
                    startEditingAtPath(getSelectionPath());
                } else if (SwingUtilities.isRightMouseButton(me) && !MainApp.refresh_from_cmd_thread) {
                    if (node == noneNode)
                        return;
                    if (node == root || node.toString().equals(res.getString("Available_Systems")))
                        return;
                    int unique_type = ((TreeObject) node.getUserObject()).unique_type;
                    if (unique_type != FriendlyName.ENCLOSURE_UNIQUE && unique_type != FriendlyName.SAN_UNIQUE) {
                        return;
                    }
                    // The popup opens at the press point in this tree's coordinates.
                    popmenu.show(EnclosureTree.this, me.getX(), me.getY());
                }
            }
        };
        addMouseListener(mouseadapter);
        addMouseMotionListener(mml);
        // The statements are ready before the renderer and editor are created. Both run
        // enclTypeQuery when an enclosure node is painted or edited, and both call PrepStmts if
        // the statement is still null.
        PrepStmts();
        setBackground(Color.white);
        EnclosureTreerenderer = new EnclosureTreeRenderer(this);
        // DefaultTreeCellEditor takes its icon and offset from the renderer passed here. The
        // editor receives this tree twice: once as the owner of the shared fields and once as the
        // JTree it edits.
        EnclosureTreeeditor = new EnclosureTreeEditor(this, this, EnclosureTreerenderer);
        enclosureeditorlistener = new EnclosureTreeEditorListener(this);
        // The editingStopped method of this listener performs the actual rename and the name
        // commands.
        EnclosureTreeeditor.addCellEditorListener(enclosureeditorlistener);
        setCellRenderer(EnclosureTreerenderer);
        setCellEditor(EnclosureTreeeditor);
        // Marks the tree as editable. Which nodes may really be edited is decided per event by
        // EnclosureTreeEditor.isCellEditable.
        setEditable(true);
        setRowHeight(24);
        setShowsRootHandles(true);
    }
    
    /**
     * Dispatches the popup items. Rename only opens the editor on the selected node and leaves the
     * work to the editor listener. Default Name drops the stored friendly name of the selected
     * node by sending the system's whole name list without it. Cancel matches neither branch.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(rename)) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            int unique_type = -1;
            if (tempNode == null)
                return;
            if (tempNode == noneNode)
                return;
            if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems")))
                return;
            // startEditingAtPath leads through the editor's isCellEditable. That method records
            // oldObject and the cmd_* fields that editingStopped uses later.
            startEditingAtPath(getSelectionPath());
        }
        // Only SAN_UNIQUE and ENCLOSURE_UNIQUE nodes set the lookup keys below. Any other type
        // leaves unique_type at -1 and keeps cmd_san_wwn from the previous edit or action.
        if (source.equals(defaultname)) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            String unique_id = "";
            TreeObject to = null;
            TreeObject selTo = null;
            int unique_type = -1;
            if (tempNode == null)
                return;
            if (tempNode == noneNode)
                return;
            if (tempNode == root || tempNode.toString().equals(res.getString("Available_Systems")))
                return;
            selTo = (TreeObject) tempNode.getUserObject();
            switch (selTo.unique_type) {
                case FriendlyName.SAN_UNIQUE:
                    to = (TreeObject) tempNode.getUserObject();
                    cmd_san_wwn = to.unique_id;
                    unique_type = to.unique_type;
                    unique_id = cmd_san_wwn;
                    cmd_ip_address = to.ip_address;
                    break;
                // An enclosure's name is keyed by its own unique_id, but the system WWN and
                // address come from the parent system node, because every FriendlyName lookup here
                // is scoped by san_wwn.
                case FriendlyName.ENCLOSURE_UNIQUE:
                    to = (TreeObject) tempNode.getUserObject();
                    unique_id = to.unique_id;
                    unique_type = to.unique_type;
                    tempNode = (DefaultMutableTreeNode) tempNode.getParent();
                    to = (TreeObject) tempNode.getUserObject();
                    cmd_san_wwn = to.unique_id;
                    cmd_ip_address = to.ip_address;
                    break;
            }
            ResultSet rs;
            try {
                // The statement is prepared here if it is still null. Each use clears the
                // parameters first, because the statement objects are shared across methods and
                // with the renderer.
                if (friendlyNameQuery == null)
                    PrepStmts();
                friendlyNameQuery.clearParameters();
                friendlyNameQuery.setString(1, unique_id);
                friendlyNameQuery.setInt(2, unique_type);
                friendlyNameQuery.setString(3, cmd_san_wwn);
                rs = friendlyNameQuery.executeQuery();
                // With no stored name there is nothing to reset, so the action ends before it
                // changes the cursor or sends any command. first() works because the statement is
                // scroll-insensitive.
                if (!rs.first()) {
                    rs.close();
                    return;
                } else {
                    rs.close();
                }
            } catch (Exception ex) {
                // A failed lookup is only reported. The action then goes on to the rewrite as
                // though a name existed.
                Convert.DisplayStackTrace(ex);
            }
            // The hourglass cursor is restored on both exits below: after a failed name scan and
            // after the commands are sent.
            setCursor(AppLookAndFeel.hourglassCursor);
            ArrayList name_vec = new ArrayList();
            NameDescriptor name_desc;
            ResultSet friendRs;
            try {
                if (friendlyQuery == null)
                    PrepStmts();
                friendlyQuery.clearParameters();
                friendlyQuery.setString(1, cmd_san_wwn);
                friendRs = friendlyQuery.executeQuery();
                // Turns every FriendlyName row of this system into a NameDescriptor, copying
                // management_tag, name, unique_id and unique_type.
                while (friendRs.next()) {
                    name_desc = new NameDescriptor();
                    name_desc.managementTag = friendRs.getLong("management_tag");
                    name_desc.Name = friendRs.getString("name");
                    name_desc.uniqueID = friendRs.getString("unique_id");
                    name_desc.unique_type = friendRs.getInt("unique_type");
                    // A row is kept unless both its unique_id and its unique_type match the
                    // selected node. Example: the selected enclosure has id E and type
                    // ENCLOSURE_UNIQUE, and the rows are (S, SAN_UNIQUE) and (E,
                    // ENCLOSURE_UNIQUE); only the first goes into name_vec.
                    if (!(name_desc.uniqueID.equals(unique_id)) || name_desc.unique_type != unique_type) {
                        name_vec.add(name_desc);
                    }
                }
                friendRs.close();
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
                setCursor(AppLookAndFeel.normalCursor);
                return;
            }
            
            // Static flag on RaidCommand, set around the two commands below and cleared after
            // them.
            RaidCommand.dont_display_message_box = true;
            
            int refresh_friends[] = null;
            // When no other names remain, the delete command gets a one-element array holding 1
            // instead of null, and no add command follows. When names are left, the array stays
            // null and the add command is sent.
            if (name_vec.size() == 0)
            {
                refresh_friends = new int[1];
                refresh_friends[0] = 1;
            }
            
            
            // The system's names are replaced as a whole. One delete command with the fixed string
            // argument is sent for cmd_san_wwn, then, if any names remain, one add command
            // carrying the surviving descriptors.
            RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", refresh_friends, cmd_san_wwn);
            CommandThread nameThread = new CommandThread(del_name);
            // run() is called directly, so the delete runs within this call and ends before the
            // add command is built.
            nameThread.run();

            // The surviving descriptors keep the management tags read from the database.
            if (name_vec.size() > 0)
            {
                RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, cmd_san_wwn);
                nameThread = new CommandThread(add_name);
                nameThread.run();
            }
            RaidCommand.dont_display_message_box = false;
            
            setCursor(AppLookAndFeel.normalCursor);
        }
    }
    
    /**
     * Reconciles the address, system and enclosure tree with the database without rebuilding the
     * model. Sorted addresses are merged against the root's children by slot index count. A tree
     * address that sorts before the row is deleted, and a row that sorts before the tree address
     * is inserted in front of it. An equal address has its systems and enclosures reconciled.
     * Every insertion of an address ends the pass with break, so one call adds at most one
     * address.
     */
    public void UpdateTreeVisibleIp() {
        // An open editor makes the update do nothing. Reconciliation can remove or relabel the
        // node being edited, and editingStopped reads the selection.
        if (isEditing())
            return;
        con = AppSettings.con;
        // The selection is captured before any change. When a selected system node is removed, the
        // selection can then be moved to its next sibling or to its parent.
        TreePath tp = getSelectionPath();
        DefaultMutableTreeNode currentSelection = null;
        if (tp != null)
            currentSelection = (DefaultMutableTreeNode) tp.getLastPathComponent();
        int system_id = -1;
        String con_type = "";
        DefaultMutableTreeNode newSystem = null;
        String sanWWN = "";
        ResultSet sanInfo = null;
        ResultSet enclInfo = null;
        boolean errorFlag = false;
        TreeObject to = null;
        try {
            // Returns distinct addresses ordered by ip_address. The merge below decides between
            // insert and delete with String.compareTo, so it depends on the database ordering
            // matching that comparison.
            ResultSet ipInfo = ipAddQuery.executeQuery();
            int num_ip = 0;
            // last() followed by getRow() gives the row count. This needs the scroll-insensitive
            // result set from PrepStmts, because last() on a forward-only result set throws
            // SQLException.
            ipInfo.last();
            num_ip = ipInfo.getRow();
            DefaultTreeModel enclModel = (DefaultTreeModel) getModel();
            // With no addresses, every child is removed and the placeholder is added. The loop
            // below then does nothing. isAfterLast() is false for an empty result set, so the
            // trailing cleanup keeps the placeholder.
            if (num_ip == 0) {
                ((DefaultMutableTreeNode) enclModel.getRoot()).removeAllChildren();
                ((DefaultMutableTreeNode) enclModel.getRoot()).add(noneNode);
            }
            // Rewinds before the merge loop, because last() left the cursor on the final row.
            ipInfo.beforeFirst();
            DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode) enclModel.getRoot();
            DefaultMutableTreeNode currentSystem = null;
            DefaultMutableTreeNode currentEncl = null;
            DefaultMutableTreeNode currentIp = null;
            // Index of the root child that is compared with the current row. It moves forward when
            // a slot is matched or filled, and stays put after a deletion.
            int count = 0;
            Vector ipVector = new Vector();
            String ip_address = "";
            ResultSet systemInfo = null;
            int num_db_systems = 0;
            Vector db_san_wwn;
            int x;
            int systemid;
            ResultSet conInfo;
            String[] db_con_types = null;
            int[] db_system_ids = null;
            String display_text = "";
            ResultSet friendRs;
            String current_ip = "";
            // Example trace with tree [A, C] and rows [B, C]. Row B meets A in slot 0; B sorts
            // after A, so A is removed, count drops to -1 and returns to 0, and B is replayed. Row
            // B then meets C in slot 0; B sorts before C, so B is inserted at slot 0, count
            // becomes 1, and break ends the pass. The next call matches B and C in place, then
            // removes any children from slot 2 on.
            while (ipInfo.next()) {
                ip_address = ipInfo.getString("ip_address");
                ipVector.add(ip_address);
                // First fill of an empty root. The first address is built with all its systems and
                // enclosures, then break stops the pass, so an empty root gains one address per
                // call.
                if (currentRoot.getChildCount() == 0) {
                    to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
                    DefaultMutableTreeNode newIp = new DefaultMutableTreeNode(to);
                    enclModel.insertNodeInto(newIp, (DefaultMutableTreeNode) enclModel.getRoot(), count);
                    systemQuery.clearParameters();
                    systemQuery.setString(1, ip_address);
                    // Returns the systems of this address ordered by system_id. Each system gets a
                    // node labelled with its stored friendly name, or with the System label plus
                    // its system_id, followed by its enclosures.
                    systemInfo = systemQuery.executeQuery();
                    while (systemInfo.next()) {
                        system_id = systemInfo.getInt("system_id");
                        sanWWN = systemInfo.getString("san_wwn");
                        con_type = systemInfo.getString("connection_type");
                        if (friendlyNameQuery == null)
                            PrepStmts();
                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);
                        friendRs = friendlyNameQuery.executeQuery();
                        // A stored SAN_UNIQUE name keyed by the system's own WWN wins. Otherwise
                        // the label is the System text plus system_id; for example, system_id 3
                        // shows as the System string followed by " 3".
                        if (friendRs.first()) {
                            display_text = friendRs.getString("name");
                        } else {
                            display_text = res.getString("System") + " " + system_id;
                        }
                        friendRs.close();
                        to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                        newSystem = new DefaultMutableTreeNode(to);
                        newIp.add(newSystem);
                        enclQuery.clearParameters();
                        enclQuery.setString(1, sanWWN);
                        enclInfo = enclQuery.executeQuery();
                        String new_display_label = "";
                        DefaultMutableTreeNode newEncl = null;
                        while (enclInfo.next()) {
                            new_display_label = "";
                            TreeObject encl_to;
                            // A product_identification starting with the Fibre_Raid_2000 text
                            // gives Fibre_Raid plus sub_enclosure_id, except on ETH_EAM
                            // connections, where it gets no label and no node. Any other product
                            // gives Enclosure plus sub_enclosure_id; for example, sub_enclosure_id
                            // 1 becomes the Enclosure string followed by " 1".
                            if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                if (!con_type.equals("ETH_EAM"))
                                {
                                    new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                }
                            } else {
                                new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                            }
                            // Only labelled enclosures are looked up and added. A stored
                            // ENCLOSURE_UNIQUE name for this enclosure_unique within the WWN
                            // replaces the generated label.
                            if (!new_display_label.equals("")) {
                                if (friendlyNameQuery == null)
                                    PrepStmts();
                                friendlyNameQuery.clearParameters();
                                friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                friendlyNameQuery.setString(3, sanWWN);
                                friendRs = friendlyNameQuery.executeQuery();
                                if (friendRs.first()) {
                                    display_text = friendRs.getString("name");
                                } else {
                                    display_text = new_display_label;
                                }
                                friendRs.close();
                                encl_to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                newEncl = new DefaultMutableTreeNode(encl_to);
                                newSystem.add(newEncl);
                            }
                        }
                        enclInfo.close();
                    }
                    systemInfo.close();
                    count++;
                    // Ends the pass after one new address. ipInfo is not yet after its last row,
                    // so the trailing removal at the end of the method is skipped too.
                    break;
                } else {
                
                    try {
                        // A slot index past the last child makes getChildAt throw
                        // ArrayIndexOutOfBoundsException. That becomes a null currentIp, and the
                        // row's address is then inserted as a new node at the end.
                        currentIp = (DefaultMutableTreeNode) currentRoot.getChildAt(count);
                        // The placeholder left by an earlier empty result is removed as soon as a
                        // real address arrives. The slot is then treated as empty, so the address
                        // is inserted there.
                        if (currentIp == noneNode) {
                            enclModel.removeNodeFromParent(currentIp);
                            currentIp = null;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        currentIp = null;
                    }
                    // No tree node exists for this slot. The row's address is inserted at slot
                    // count with all its systems and enclosures, and the pass stops as in the
                    // first-fill branch.
                    if (currentIp == null) {
                        to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
                        DefaultMutableTreeNode newIp = new DefaultMutableTreeNode(to);
                        enclModel.insertNodeInto(newIp, (DefaultMutableTreeNode) enclModel.getRoot(), count);
                        systemQuery.clearParameters();
                        systemQuery.setString(1, ip_address);
                        systemInfo = systemQuery.executeQuery();
                        while (systemInfo.next()) {
                            system_id = systemInfo.getInt("system_id");
                            sanWWN = systemInfo.getString("san_wwn");
                            con_type = systemInfo.getString("connection_type");
                            
                            if (friendlyNameQuery == null)
                                PrepStmts();
                            friendlyNameQuery.clearParameters();
                            friendlyNameQuery.setString(1, sanWWN);
                            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                            friendlyNameQuery.setString(3, sanWWN);
                            friendRs = friendlyNameQuery.executeQuery();
                            if (friendRs.first()) {
                                display_text = friendRs.getString("name");
                            } else {
                                //DISPLAY SYSTEM NUMBER
                                display_text = res.getString("System") + " " + system_id;
                            }
                            friendRs.close();
                            to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                            newSystem = new DefaultMutableTreeNode(to);
                            newIp.add(newSystem);
                            enclQuery.clearParameters();
                            enclQuery.setString(1, sanWWN);
                            enclInfo = enclQuery.executeQuery();
                            String new_display_label = "";
                            DefaultMutableTreeNode newEncl = null;
                            TreeObject encl_to;
                            while (enclInfo.next()) {
                                new_display_label = "";
                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                    if (!con_type.equals("ETH_EAM"))
                                    {
                                        new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                    }
                                } else {
                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                }
                                if (!new_display_label.equals("")) {
                                    if (friendlyNameQuery == null)
                                        PrepStmts();
                                    friendlyNameQuery.clearParameters();
                                    friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                    friendlyNameQuery.setString(3, sanWWN);
                                    friendRs = friendlyNameQuery.executeQuery();
                                    if (friendRs.first()) {
                                        display_text = friendRs.getString("name");
                                    } else {
                                        display_text = new_display_label;
                                    }
                                    friendRs.close();
                                    encl_to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                    newEncl = new DefaultMutableTreeNode(encl_to);
                                    newSystem.add(newEncl);
                                }
                            }
                            enclInfo.close();
                        }
                        systemInfo.close();
                        count++;
                        break;
                    }
                    // For an address node, unique_id holds the address text, which is compared
                    // with the row.
                    to = (TreeObject) currentIp.getUserObject();
                    current_ip = to.unique_id;
                    // compareTo >= 0 means the tree node sorts at or before the row: greater
                    // deletes the node and equal reconciles it. A negative result falls through to
                    // the insert branch at the end.
                    if (ip_address.compareTo(current_ip) >= 0) {
                        if (ip_address.compareTo(current_ip) > 0) {
                            // The tree address sorts before the row, so no remaining row can match
                            // it and it is removed. count-- offsets the count++ after this block,
                            // which keeps the slot index unchanged.
                            enclModel.removeNodeFromParent(currentIp);
                            // The same database row is compared again with the node now in this slot.
                            count--;
                            ipInfo.previous();
                        } else {
                            // Matching address. Its systems are loaded into the parallel arrays
                            // db_san_wwn, db_system_ids and db_con_types, all indexed by position
                            // in system_id order. The existing system nodes are then reconciled
                            // against those arrays.
                            systemQuery.clearParameters();
                            systemQuery.setString(1, ip_address);
                            systemInfo = systemQuery.executeQuery();
                            num_db_systems = 0;
                            db_san_wwn = new Vector();
                            // The system rows are counted with last() and getRow() so the arrays
                            // can be sized, then the cursor is rewound for the fill loop. x is the
                            // fill index.
                            systemInfo.last();
                            num_db_systems = systemInfo.getRow();
                            systemInfo.beforeFirst();
                            db_system_ids = new int[num_db_systems];
                            db_con_types = new String[num_db_systems];
                            x = 0;
                            systemid = -1;
                            while (systemInfo.next()) {
                                db_san_wwn.add(systemInfo.getString("san_wwn"));
                                systemid = systemInfo.getInt("system_id");
                                db_con_types[x] = systemInfo.getString("connection_type");
                                db_system_ids[x] = systemid;
                                x++;
                            }
                            systemInfo.close();
                            // update system nodes if any changed
                            DefaultMutableTreeNode parent = currentIp;
                            // parent is the address node. Its children are system nodes whose
                            // TreeObject unique_id is a WWN.
                            DefaultMutableTreeNode currentNode = null;
                            DefaultMutableTreeNode currentNodeEncl = null;
                            TreeObject encl_to;
                            // An address node without systems is filled from the loaded arrays.
                            // The ETH_EAM rule uses db_con_types[s] here instead of the per-system
                            // connection query used elsewhere.
                            if (parent.getChildCount() == 0) {
                                sanWWN = "";
                                for (int s = 0; s < num_db_systems; s++) {
                                    sanWWN = (String) db_san_wwn.elementAt(s);
                                    if (friendlyNameQuery == null)
                                        PrepStmts();
                                    friendlyNameQuery.clearParameters();
                                    friendlyNameQuery.setString(1, sanWWN);
                                    friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                    friendlyNameQuery.setString(3, sanWWN);
                                    friendRs = friendlyNameQuery.executeQuery();
                                    if (friendRs.first()) {
                                        display_text = friendRs.getString("name");
                                    } else {
                                        //DISPLAY SYSTEM NUMBER
                                        display_text = res.getString("System") + " " + db_system_ids[s];
                                    }
                                    friendRs.close();
                                    to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                                    newSystem = new DefaultMutableTreeNode(to);
                                    currentIp.add(newSystem);
                                    enclQuery.clearParameters();
                                    enclQuery.setString(1, sanWWN);
                                    enclInfo = enclQuery.executeQuery();
                                    String new_display_label = "";
                                    DefaultMutableTreeNode newEncl = null;
                                    while (enclInfo.next()) {
                                        new_display_label = "";
                                        if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                            if (!db_con_types[s].equals("ETH_EAM"))
                                            {
                                                new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                            }
                                        } else {
                                            new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                        }
                                        if (!new_display_label.equals("")) {
                                            if (friendlyNameQuery == null)
                                                PrepStmts();
                                            friendlyNameQuery.clearParameters();
                                            friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                            friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                            friendlyNameQuery.setString(3, sanWWN);
                                            friendRs = friendlyNameQuery.executeQuery();
                                            if (friendRs.first()) {
                                                display_text = friendRs.getString("name");
                                            } else {
                                                display_text = new_display_label;
                                            }
                                            friendRs.close();
                                            encl_to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                            newEncl = new DefaultMutableTreeNode(encl_to);
                                            newSystem.add(newEncl);
                                        }
                                    }
                                    enclInfo.close();
                                }
                            } else {
                                //update childs
                                currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
                                // Walks the existing system nodes. A node whose WWN is not in
                                // db_san_wwn is removed; a kept node gets its label refreshed and
                                // its enclosures reconciled. The loop advances with getChildAfter
                                // and takes the next sibling before any removal.
                                String tree_san_wwn = "";
                                int tree_system_id = -1;
                                boolean system_exists = false;
                                while (currentNode != null) {
                                    to = (TreeObject) currentNode.getUserObject();
                                    tree_san_wwn = to.unique_id;
                                    system_exists = false;
                                    // Besides finding a match, this loop leaves tree_system_id
                                    // holding the system_id of the matching row, which the
                                    // fallback label uses. Example: ids [4, 7] with WWNs [W1, W2]
                                    // and a node for W2. s=0 sets 4 and misses; s=1 sets 7 and
                                    // matches, so the fallback label is System 7.
                                    for (int s = 0; s < num_db_systems; s++) {
                                        tree_system_id = db_system_ids[s];
                                        if (tree_san_wwn.equals((String) db_san_wwn.elementAt(s))) {
                                            system_exists = true;
                                            break;
                                        }
                                    }
                                    // The system is no longer in the database. The next sibling is
                                    // taken first, then the node is removed through the model so
                                    // the view updates.
                                    if (system_exists == false) {
                                        DefaultMutableTreeNode oldNode = currentNode;
                                        currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                                        // If the removed node was selected, the selection moves to
                                        // the sibling that followed it. When it was the last
                                        // child, the selection moves to the address node.
                                        if (oldNode == currentSelection) {
                                            DefaultMutableTreeNode temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
                                            if (temp == null)
                                                temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
                                            if (temp == null) {
                                                temp = parent;
                                            }
                                            currentSelection = temp;
                                            tp = new TreePath(currentSelection.getPath());
                                            setSelectionPath(tp);
                                        }
                                        enclModel.removeNodeFromParent(oldNode);
                                    } else {
                                        // resynch the display label
                                        to = (TreeObject) currentNode.getUserObject();
                                        // Refreshes the system's friendly name in its existing
                                        // TreeObject. nodeChanged then repaints the row with the
                                        // new text and width.
                                        if (friendlyNameQuery == null)
                                            PrepStmts();
                                        friendlyNameQuery.clearParameters();
                                        friendlyNameQuery.setString(1, to.unique_id);
                                        friendlyNameQuery.setBoolean(2, true);
                                        friendlyNameQuery.setString(3, tree_san_wwn);
                                        friendRs = friendlyNameQuery.executeQuery();
                                        if (friendRs.first()) {
                                            to.friendly_name = friendRs.getString("name");
                                            currentNode.setUserObject(to);
                                        } else {
                                            //DISPLAY SYSTEM NUMBER
                                            to.friendly_name = res.getString("System") + " " + tree_system_id;
                                            currentNode.setUserObject(to);
                                        }
                                        friendRs.close();
                                        ((DefaultTreeModel) getModel()).nodeChanged(currentNode);
                                        // deal with children
                                        conQuery.clearParameters();
                                        // Reads the connection type for this WWN and address,
                                        // which the ETH_EAM rule applies to this system's
                                        // enclosures. With no row, con_type keeps the value it
                                        // held from an earlier system.
                                        conQuery.setString(1, tree_san_wwn);
                                        conQuery.setString(2, ip_address);
                                        conInfo = conQuery.executeQuery();
                                        if (conInfo.first())
                                            con_type = conInfo.getString("connection_type");
                                        conInfo.close();
                                        // A system node without enclosures gets all of them built,
                                        // using the same labelling rules as the first fill.
                                        if (currentNode.getChildCount() == 0) {
                                            sanWWN = tree_san_wwn;
                                            enclQuery.clearParameters();
                                            enclQuery.setString(1, sanWWN);
                                            enclInfo = enclQuery.executeQuery();
                                            String new_display_label = "";
                                            DefaultMutableTreeNode newEncl = null;
                                            while (enclInfo.next()) {
                                                new_display_label = "";
                                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                    if (!con_type.equals("ETH_EAM"))
                                                    {
                                                        new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                                    }
                                                } else {
                                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                                }
                                                if (!new_display_label.equals("")) {
                                                    if (friendlyNameQuery == null)
                                                        PrepStmts();
                                                    friendlyNameQuery.clearParameters();
                                                    friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                                    friendlyNameQuery.setString(3, sanWWN);
                                                    friendRs = friendlyNameQuery.executeQuery();
                                                    if (friendRs.first()) {
                                                        display_text = friendRs.getString("name");
                                                    } else {
                                                        display_text = new_display_label;
                                                    }
                                                    friendRs.close();
                                                    to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                                    
                                                    newEncl = new DefaultMutableTreeNode(to);
                                                    currentNode.add(newEncl);
                                                }
                                            }
                                            enclInfo.close();
                                        } else {
                                            // A system that already has enclosure nodes. The
                                            // labelled database enclosures are collected with
                                            // their display texts. Those absent from the tree are
                                            // appended, those present are relabelled, and the
                                            // children are cleared only when no enclosure gets a
                                            // label.
                                            sanWWN = tree_san_wwn;
                                            enclQuery.clearParameters();
                                            enclQuery.setString(1, sanWWN);
                                            ResultSet results = enclQuery.executeQuery();
                                            int num_new_labels = 0;
                                            // encl_vec and new_display_labels stay aligned: entry
                                            // x of each belongs to the same labelled enclosure.
                                            results.last();
                                            num_new_labels = results.getRow();
                                            // Rows that get no label (Fibre_Raid_2000 on ETH_EAM)
                                            // leave slots unused; dis_len below is x.
                                            String[] new_display_labels = new String[num_new_labels];
                                            results.beforeFirst();
                                            Vector encl_vec = new Vector();
                                            x = 0;
                                            // Uses the same labelling rules as the first fill. The
                                            // friendly-name lookup uses the enclosure_unique just
                                            // appended at position x of encl_vec.
                                            while (results.next()) {
                                                String temp_display_label = "";
                                                if (results.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                    if (!con_type.equals("ETH_EAM"))
                                                    {
                                                        temp_display_label = res.getString("Fibre_Raid") + " " + results.getString("sub_enclosure_id");
                                                    }
                                                } else {
                                                    temp_display_label = res.getString("Enclosure") + " " + results.getString("sub_enclosure_id");
                                                }
                                                if (!temp_display_label.equals("")) {
                                                    encl_vec.add(results.getString("enclosure_unique"));
                                                    if (friendlyNameQuery == null)
                                                        PrepStmts();
                                                    friendlyNameQuery.clearParameters();
                                                    friendlyNameQuery.setString(1, (String) encl_vec.elementAt(x));
                                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                                    friendlyNameQuery.setString(3, sanWWN);
                                                    friendRs = friendlyNameQuery.executeQuery();
                                                    if (friendRs.first()) {
                                                        new_display_labels[x] = friendRs.getString("name");
                                                    } else {
                                                        new_display_labels[x] = temp_display_label;
                                                    }
                                                    friendRs.close();
                                                    x++;
                                                }
                                            }
                                            results.close();
                                            int dis_len = x;
                                            if (currentNode.getChildCount() == 0) {
                                                for (int r = 0; r < dis_len; r++) {
                                                    to = new TreeObject((String) encl_vec.elementAt(r), new_display_labels[r], 2);
                                                    DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                                    currentNode.add(newEncl);
                                                }
                                            } else {
                                                // For each labelled database enclosure, the system's
                                                // children are searched by unique_id. Each r
                                                // restarts the search at the first child.
                                                for (int r = 0; r < dis_len; r++) {
                                                    currentNodeEncl = (DefaultMutableTreeNode) currentNode.getFirstChild();
                                                    boolean found_encl = false;
                                                    while (currentNodeEncl != null) {
                                                        to = (TreeObject) currentNodeEncl.getUserObject();
                                                        if ((to.unique_id).equals((String) encl_vec.elementAt(r))) {
                                                            found_encl = true;
                                                            break;
                                                        }
                                                        currentNodeEncl = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeEncl);
                                                    }
                                                    // Enclosures absent from the tree are appended at
                                                    // the end through insertNodeInto, after the existing
                                                    // ones, not in sub_enclosure_id order.
                                                    if (found_encl == false) {
                                                        to = new TreeObject((String) encl_vec.elementAt(r), new_display_labels[r], 2);
                                                        DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                                        enclModel.insertNodeInto(newEncl, currentNode, currentNode.getChildCount());
                                                    } else {
                                                        // An existing enclosure has its label recomputed
                                                        // from its own enclTypeQuery row. Its friendly name
                                                        // is looked up with the node's stored unique_type,
                                                        // then nodeChanged repaints it.
                                                        to = (TreeObject) currentNodeEncl.getUserObject();
                                                        if (enclTypeQuery == null)
                                                            PrepStmts();
                                                        enclTypeQuery.clearParameters();
                                                        enclTypeQuery.setString(1, to.unique_id);
                                                        enclTypeQuery.setString(2, sanWWN);
                                                        enclInfo = enclTypeQuery.executeQuery();
                                                        if (enclInfo.first()) {
                                                            String new_display_label = "";
                                                            if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                                new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                                            } else {
                                                                new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                                            }
                                                            if (!new_display_label.equals("")) {
                                                                if (friendlyNameQuery == null)
                                                                    PrepStmts();
                                                                friendlyNameQuery.clearParameters();
                                                                friendlyNameQuery.setString(1, to.unique_id);
                                                                friendlyNameQuery.setInt(2, to.unique_type);
                                                                friendlyNameQuery.setString(3, sanWWN);
                                                                friendRs = friendlyNameQuery.executeQuery();
                                                                if (friendRs.first()) {
                                                                    display_text = friendRs.getString("name");
                                                                } else {
                                                                    display_text = new_display_label;
                                                                }
                                                                friendRs.close();
                                                                to.friendly_name = display_text;
                                                                currentNodeEncl.setUserObject(to);
                                                                try {
                                                                    ((DefaultTreeModel) getModel()).nodeChanged(currentNodeEncl);
                                                                } catch (Exception ex) {
                                                                    Convert.DisplayStackTrace(ex);
                                                                }
                                                            }
                                                        }
                                                        enclInfo.close();
                                                    }
                                                }
                                                // No labelled enclosure remains. If the selection is
                                                // any enclosure node, it moves to this system node
                                                // first; then all enclosure children are removed
                                                // through the model.
                                                if (dis_len == 0) {
                                                    TreeObject curTo = currentSelection == null ? null : (TreeObject) currentSelection.getUserObject();
                                                    if (curTo != null && curTo.unique_type == FriendlyName.ENCLOSURE_UNIQUE) {
                                                        tp = new TreePath(currentNode.getPath());
                                                        setSelectionPath(tp);
                                                    }
                                                    Enumeration encl_childers = currentNode.children();
                                                    while (encl_childers.hasMoreElements())
                                                        enclModel.removeNodeFromParent((DefaultMutableTreeNode) encl_childers.nextElement());
                                                }
                                            }
                                        }
                                    }
                                    // Advances to the next system node. After a removal,
                                    // currentNode already holds the follower. Otherwise the next
                                    // sibling is taken, or the walk ends at the last child.
                                    if (system_exists == false) {
                                        // currentNode already holds the sibling that followed the removed node.
                                    } else if (parent.getLastChild().equals(currentNode) == false) {
                                        // If getChildAfter throws, the exception is reported and
                                        // the walk restarts at the first child.
                                        try {
                                            currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                                            
                                        } catch (Exception ex) {
                                            currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
                                            Convert.DisplayStackTrace(ex);
                                        }
                                    } else {
                                        currentNode = null;
                                    }
                                }
                                // If the walk removed every system node, the address is refilled
                                // from the loaded arrays, exactly as for an address node without
                                // systems.
                                if (parent.getChildCount() == 0) {
                                    for (int s = 0; s < num_db_systems; s++) {
                                        sanWWN = (String) db_san_wwn.elementAt(s);
                                        if (friendlyNameQuery == null)
                                            PrepStmts();
                                        friendlyNameQuery.clearParameters();
                                        friendlyNameQuery.setString(1, sanWWN);
                                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                        friendlyNameQuery.setString(3, sanWWN);
                                        friendRs = friendlyNameQuery.executeQuery();
                                        if (friendRs.first()) {
                                            display_text = friendRs.getString("name");
                                        } else {
                                            //DISPLAY SYSTEM NUMBER
                                            display_text = res.getString("System") + " " + db_system_ids[s];
                                        }
                                        friendRs.close();
                                        to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                                        newSystem = new DefaultMutableTreeNode(to);
                                        currentIp.add(newSystem);
                                        enclQuery.clearParameters();
                                        enclQuery.setString(1, sanWWN);
                                        enclInfo = enclQuery.executeQuery();
                                        String new_display_label = "";
                                        while (enclInfo.next()) {
                                            new_display_label = "";
                                            if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                if (!db_con_types[s].equals("ETH_EAM"))
                                                {
                                                    new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                                }
                                            } else {
                                                new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                            }
                                            if (!new_display_label.equals("")) {
                                                if (friendlyNameQuery == null)
                                                    PrepStmts();
                                                friendlyNameQuery.clearParameters();
                                                friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                                friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                                friendlyNameQuery.setString(3, sanWWN);
                                                friendRs = friendlyNameQuery.executeQuery();
                                                if (friendRs.first()) {
                                                    display_text = friendRs.getString("name");
                                                } else {
                                                    display_text = new_display_label;
                                                }
                                                friendRs.close();
                                                to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                                DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                                newSystem.add(newEncl);
                                            }
                                        }
                                        enclInfo.close();
                                    }
                                } else {
                                    // add new system child nodes
                                    for (int s = 0; s < num_db_systems; s++) {
                                        // Each database system not found among the address's
                                        // children by WWN is inserted at the end through the model
                                        // and given its enclosures.
                                        int new_system_id = db_system_ids[s];
                                        String new_san_wwn = (String) db_san_wwn.elementAt(s);
                                        Enumeration systemNodes = parent.children();
                                        system_exists = false;
                                        DefaultMutableTreeNode temp = null;
                                        while (systemNodes.hasMoreElements()) {
                                            temp = (DefaultMutableTreeNode) systemNodes.nextElement();
                                            to = (TreeObject) temp.getUserObject();
                                            tree_san_wwn = to.unique_id;
                                            if (tree_san_wwn.equals(new_san_wwn)) {
                                                system_exists = true;
                                                break;
                                            }
                                        }
                                        if (system_exists == false) {
                                            if (friendlyNameQuery == null)
                                                PrepStmts();
                                            friendlyNameQuery.clearParameters();
                                            friendlyNameQuery.setString(1, new_san_wwn);
                                            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                            friendlyNameQuery.setString(3, new_san_wwn);
                                            friendRs = friendlyNameQuery.executeQuery();
                                            if (friendRs.first()) {
                                                display_text = friendRs.getString("name");
                                            } else {
                                                display_text = res.getString("System") + " " + new_system_id;
                                            }
                                            friendRs.close();
                                            to = new TreeObject(new_san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                                            newSystem = new DefaultMutableTreeNode(to);
                                            enclModel.insertNodeInto(newSystem, parent, parent.getChildCount());
                                            conQuery.clearParameters();
                                            conQuery.setString(1, new_san_wwn);
                                            conQuery.setString(2, ip_address);
                                            // con_type is reset here, so a WWN with no connection
                                            // row does not take the previous system's type.
                                            con_type = "";
                                            conInfo = conQuery.executeQuery();
                                            if (conInfo.first())
                                                con_type = conInfo.getString("connection_type");
                                            conInfo.close();
                                            enclQuery.clearParameters();
                                            enclQuery.setString(1, new_san_wwn);
                                            enclInfo = enclQuery.executeQuery();
                                            while (enclInfo.next()) {
                                                String new_display_label = "";
                                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                    if (!con_type.equals("ETH_EAM"))
                                                    {
                                                        new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                                    }
                                                } else {
                                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                                }
                                                if (!new_display_label.equals("")) {
                                                    if (friendlyNameQuery == null)
                                                        PrepStmts();
                                                    friendlyNameQuery.clearParameters();
                                                    friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                                    friendlyNameQuery.setString(3, new_san_wwn);
                                                    friendRs = friendlyNameQuery.executeQuery();
                                                    if (friendRs.first()) {
                                                        display_text = friendRs.getString("name");
                                                    } else {
                                                        display_text = new_display_label;
                                                    }
                                                    friendRs.close();
                                                    to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                                    DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                                    newSystem.add(newEncl);
                                                }
                                            }
                                            enclInfo.close();
                                        }
                                    }
                                }
                            }
                        }
                        // count moves to the next address slot when the node was kept. After a
                        // removal it stays on the same slot.
                        count++;
                    } else {
                        // The row sorts before the node in slot count, so it is a new address. It
                        // is inserted in front of that node with its systems and enclosures.
                        to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
                        DefaultMutableTreeNode newIp = new DefaultMutableTreeNode(to);
                        enclModel.insertNodeInto(newIp, (DefaultMutableTreeNode) enclModel.getRoot(), count);
                        systemQuery.clearParameters();
                        systemQuery.setString(1, ip_address);
                        systemInfo = systemQuery.executeQuery();
                        sanWWN = "";
                        while (systemInfo.next()) {
                            system_id = systemInfo.getInt("system_id");
                            sanWWN = systemInfo.getString("san_wwn");
                            con_type = systemInfo.getString("connection_type");
                            if (friendlyNameQuery == null)
                                PrepStmts();
                            friendlyNameQuery.clearParameters();
                            friendlyNameQuery.setString(1, sanWWN);
                            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                            friendlyNameQuery.setString(3, sanWWN);
                            friendRs = friendlyNameQuery.executeQuery();
                            if (friendRs.first()) {
                                display_text = friendRs.getString("name");
                            } else {
                                //DISPLAY SYSTEM NUMBER
                                display_text = res.getString("System") + " " + system_id;
                            }
                            friendRs.close();
                            to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                            newSystem = new DefaultMutableTreeNode(to);
                            newIp.add(newSystem);
                            enclQuery.clearParameters();
                            enclQuery.setString(1, sanWWN);
                            enclInfo = enclQuery.executeQuery();
                            String new_display_label = "";
                            DefaultMutableTreeNode newEncl = null;
                            while (enclInfo.next()) {
                                new_display_label = "";
                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                    if (!con_type.equals("ETH_EAM"))
                                    {
                                        new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                    }
                                } else {
                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                }
                                if (!new_display_label.equals("")) {
                                    if (friendlyNameQuery == null)
                                        PrepStmts();
                                    friendlyNameQuery.clearParameters();
                                    friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                    friendlyNameQuery.setString(3, sanWWN);
                                    friendRs = friendlyNameQuery.executeQuery();
                                    if (friendRs.first()) {
                                        display_text = friendRs.getString("name");
                                    } else {
                                        display_text = new_display_label;
                                    }
                                    friendRs.close();
                                    to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                    newEncl = new DefaultMutableTreeNode(to);
                                    newSystem.add(newEncl);
                                }
                            }
                            enclInfo.close();
                        }
                        systemInfo.close();
                        count++;
                        // The displaced node now sits at slot count+1 and is compared again on a
                        // later call.
                        break;
                    }
                }
            }
            // isAfterLast() is true here only when the pass read every row. Children from slot
            // count onward then have no database address and are removed, always at the same
            // index, until the child count equals count.
            if (ipInfo.isAfterLast()) {
                while (currentRoot.getChildCount() > count)
                    enclModel.removeNodeFromParent((DefaultMutableTreeNode) currentRoot.getChildAt(count));
            }
            ipInfo.close();
        } catch (Exception e) {
            // A closed-connection error message triggers PrepStmts, so the next update uses
            // statements built on the current AppSettings.con. Any other error only sets
            // errorFlag.
            String msg = e.getMessage();
            if (msg != null) {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                    PrepStmts();
                }
            }
            errorFlag = true;
            Convert.DisplayStackTrace(e);
        }
        // The dialog is shown once per run of failures. While last_message_shown is latched, later
        // failures stay silent; an update that succeeds clears it.
        if (errorFlag) {
            if (last_message_shown != ENCL_TREE_UPDATE_ERROR) {
                last_message_shown = ENCL_TREE_UPDATE_ERROR;
                JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_retrieving_update"), "Tree Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            if (last_message_shown == ENCL_TREE_UPDATE_ERROR) {
                last_message_shown = NO_ERROR;
            }
        }
    }
    
    /**
     * Flat variant in which systems sit directly under the root. For each address row, the root's
     * system nodes for that address are reconciled, and systems of other addresses are skipped.
     * Systems whose address has vanished are removed after the loop. An empty root instead gets
     * one address node with its systems, and the pass ends. As in UpdateTreeVisibleIp, an open
     * editor skips the update and failures are reported once.
     */
    public void UpdateTreeNoIp() {
        if (isEditing())
            return;
        con = AppSettings.con;
        TreePath tp = getSelectionPath();
        DefaultMutableTreeNode currentSelection = null;
        if (tp != null)
            currentSelection = (DefaultMutableTreeNode) tp.getLastPathComponent();
        int system_id = -1;
        String con_type = "";
        DefaultMutableTreeNode newSystem = null;
        String sanWWN = "";
        ResultSet sanInfo = null;
        ResultSet enclInfo = null;
        boolean errorFlag = false;
        TreeObject to = null;
        try {
            // Reads the same sorted address list. Here it only drives per-address reconciliation
            // and fills ipVector for the final cleanup.
            ResultSet ipInfo = ipAddQuery.executeQuery();
            int num_ip = 0;
            ipInfo.last();
            num_ip = ipInfo.getRow();
            DefaultTreeModel enclModel = (DefaultTreeModel) getModel();
            // With no addresses, the root is reset to the placeholder. The loop later removes the
            // placeholder when it meets it as a node without a TreeObject.
            if (num_ip == 0) {
                ((DefaultMutableTreeNode) enclModel.getRoot()).removeAllChildren();
                ((DefaultMutableTreeNode) enclModel.getRoot()).add(noneNode);
            }
            ipInfo.beforeFirst();
            DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode) enclModel.getRoot();
            DefaultMutableTreeNode currentSystem = null;
            DefaultMutableTreeNode currentEncl = null;
            DefaultMutableTreeNode currentIp = null;
            int count = 0;
            Vector ipVector = new Vector();
            String ip_address = "";
            ResultSet systemInfo = null;
            int num_db_systems = 0;
            Vector db_san_wwn;
            int x;
            int systemid;
            ResultSet conInfo;
            String[] db_con_types = null;
            int[] db_system_ids = null;
            String display_text = "";
            ResultSet friendRs;
            // Each address row is checked against every root child. count is used only as the
            // insert index in the empty-root branch.
            while (ipInfo.next()) {
                ip_address = ipInfo.getString("ip_address");
                ipVector.add(ip_address);
                // A root with children is reconciled for this address. An empty root takes the
                // build branch further down.
                if (currentRoot.getChildCount() != 0) {
                    systemQuery.clearParameters();
                    systemQuery.setString(1, ip_address);
                    systemInfo = systemQuery.executeQuery();
                    num_db_systems = 0;
                    db_san_wwn = new Vector();
                    systemInfo.last();
                    num_db_systems = systemInfo.getRow();
                    systemInfo.beforeFirst();
                    db_system_ids = new int[num_db_systems];
                    db_con_types = new String[num_db_systems];
                    x = 0;
                    systemid = -1;
                    while (systemInfo.next()) {
                        db_san_wwn.add(systemInfo.getString("san_wwn"));
                        systemid = systemInfo.getInt("system_id");
                        db_con_types[x] = systemInfo.getString("connection_type");
                        db_system_ids[x] = systemid;
                        x++;
                    }
                    systemInfo.close();
                    // update system nodes if any changed
                    DefaultMutableTreeNode parent = currentRoot;
                    // Here parent is the root itself, so the walk visits the system nodes of every
                    // address.
                    DefaultMutableTreeNode currentNode = null;
                    DefaultMutableTreeNode currentNodeEncl = null;
                    //update childs
                    currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
                    String tree_san_wwn = "";
                    int tree_system_id = -1;
                    boolean system_exists = false;
                    while (currentNode != null) {
                        // A child without a TreeObject is reported and skipped. If it is the
                        // placeholder, it is also removed through the model.
                        try
                        {
                            to = (TreeObject) currentNode.getUserObject();
                        }
                        catch (ClassCastException ex)
                        {
                            // Prints the unexpected user object to standard output before the
                            // stack trace is shown.
                            System.out.println("user object: " + currentNode.getUserObject().toString());
                            Convert.DisplayStackTrace(ex);
                            DefaultMutableTreeNode oldNode = currentNode;
                            currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                            if (oldNode == noneNode)
                                enclModel.removeNodeFromParent(oldNode);
                            continue;
                        }
                        // Systems of other addresses are reconciled by their own address row.
                        if (to.unique_type == FriendlyName.SAN_UNIQUE && !ip_address.equals(to.ip_address)) {
                            currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                            continue;
                        }
                        // Nodes that are not SAN_UNIQUE reach this point, such as an address node
                        // from the empty-root branch. Their unique_id is compared against this
                        // address's WWNs in the same way as a system's.
                        tree_san_wwn = to.unique_id;
                        system_exists = false;
                        for (int s = 0; s < num_db_systems; s++) {
                            tree_system_id = db_system_ids[s];
                            if (tree_san_wwn.equals((String) db_san_wwn.elementAt(s))) {
                                system_exists = true;
                                break;
                            }
                        }
                        // Removal and selection move work as in UpdateTreeVisibleIp, with the root
                        // as parent. A selected last system therefore hands the selection to the
                        // root.
                        if (system_exists == false) {
                            DefaultMutableTreeNode oldNode = currentNode;
                            currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                            if (oldNode == currentSelection) {
                                DefaultMutableTreeNode temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
                                if (temp == null)
                                    temp = (DefaultMutableTreeNode) parent.getChildAfter(oldNode);
                                if (temp == null) {
                                    temp = parent;
                                }
                                currentSelection = temp;
                                tp = new TreePath(currentSelection.getPath());
                                setSelectionPath(tp);
                            }
                            enclModel.removeNodeFromParent(oldNode);
                        } else {
                            // resynch the display label
                            to = (TreeObject) currentNode.getUserObject();
                            // Relabels a kept system from its stored name, or from System plus the
                            // matched system_id, then repaints it.
                            if (friendlyNameQuery == null)
                                PrepStmts();
                            friendlyNameQuery.clearParameters();
                            friendlyNameQuery.setString(1, to.unique_id);
                            friendlyNameQuery.setBoolean(2, true);
                            friendlyNameQuery.setString(3, tree_san_wwn);
                            friendRs = friendlyNameQuery.executeQuery();
                            if (friendRs.first()) {
                                to.friendly_name = friendRs.getString("name");
                                currentNode.setUserObject(to);
                            } else {
                                //DISPLAY SYSTEM NUMBER
                                to.friendly_name = res.getString("System") + " " + tree_system_id;
                                currentNode.setUserObject(to);
                            }
                            friendRs.close();
                            ((DefaultTreeModel) getModel()).nodeChanged(currentNode);
                            // deal with children
                            conQuery.clearParameters();
                            conQuery.setString(1, tree_san_wwn);
                            conQuery.setString(2, ip_address);
                            // The connection type is looked up by both WWN and the current address
                            // row; it decides the ETH_EAM rule for this system's enclosures.
                            conInfo = conQuery.executeQuery();
                            if (conInfo.first())
                                con_type = conInfo.getString("connection_type");
                            conInfo.close();
                            // Enclosure children are built or reconciled exactly as in
                            // UpdateTreeVisibleIp.
                            if (currentNode.getChildCount() == 0) {
                                sanWWN = tree_san_wwn;
                                enclQuery.clearParameters();
                                enclQuery.setString(1, sanWWN);
                                enclInfo = enclQuery.executeQuery();
                                String new_display_label = "";
                                DefaultMutableTreeNode newEncl = null;
                                while (enclInfo.next()) {
                                    new_display_label = "";
                                    if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                        if (!con_type.equals("ETH_EAM"))
                                        {
                                            new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                        }
                                    } else {
                                        new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                    }
                                    if (!new_display_label.equals("")) {
                                        if (friendlyNameQuery == null)
                                            PrepStmts();
                                        friendlyNameQuery.clearParameters();
                                        friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                        friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                        friendlyNameQuery.setString(3, sanWWN);
                                        friendRs = friendlyNameQuery.executeQuery();
                                        if (friendRs.first()) {
                                            display_text = friendRs.getString("name");
                                        } else {
                                            display_text = new_display_label;
                                        }
                                        friendRs.close();
                                        to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                        
                                        newEncl = new DefaultMutableTreeNode(to);
                                        currentNode.add(newEncl);
                                    }
                                }
                                enclInfo.close();
                            } else {
                                // Collects the labelled rows, appends absent enclosures, relabels
                                // present ones, and clears all children only when nothing gets a
                                // label.
                                sanWWN = tree_san_wwn;
                                enclQuery.clearParameters();
                                enclQuery.setString(1, sanWWN);
                                ResultSet results = enclQuery.executeQuery();
                                int num_new_labels = 0;
                                results.last();
                                num_new_labels = results.getRow();
                                // Rows that get no label leave slots unused; dis_len below is x.
                                String[] new_display_labels = new String[num_new_labels];
                                results.beforeFirst();
                                Vector encl_vec = new Vector();
                                x = 0;
                                while (results.next()) {
                                    String temp_display_label = "";
                                    if (results.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                        if (!con_type.equals("ETH_EAM"))
                                        {
                                            temp_display_label = res.getString("Fibre_Raid") + " " + results.getString("sub_enclosure_id");
                                        }
                                    } else {
                                        temp_display_label = res.getString("Enclosure") + " " + results.getString("sub_enclosure_id");
                                    }
                                    if (!temp_display_label.equals("")) {
                                        encl_vec.add(results.getString("enclosure_unique"));
                                        if (friendlyNameQuery == null)
                                            PrepStmts();
                                        friendlyNameQuery.clearParameters();
                                        friendlyNameQuery.setString(1, (String) encl_vec.elementAt(x));
                                        friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                        friendlyNameQuery.setString(3, sanWWN);
                                        friendRs = friendlyNameQuery.executeQuery();
                                        if (friendRs.first()) {
                                            new_display_labels[x] = friendRs.getString("name");
                                        } else {
                                            new_display_labels[x] = temp_display_label;
                                        }
                                        friendRs.close();
                                        x++;
                                    }
                                }
                                results.close();
                                int dis_len = x;
                                if (currentNode.getChildCount() == 0) {
                                    for (int r = 0; r < dis_len; r++) {
                                        to = new TreeObject((String) encl_vec.elementAt(r), new_display_labels[r], 2);
                                        DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                        currentNode.add(newEncl);
                                    }
                                } else {
                                    for (int r = 0; r < dis_len; r++) {
                                        currentNodeEncl = (DefaultMutableTreeNode) currentNode.getFirstChild();
                                        boolean found_encl = false;
                                        while (currentNodeEncl != null) {
                                            to = (TreeObject) currentNodeEncl.getUserObject();
                                            if ((to.unique_id).equals((String) encl_vec.elementAt(r))) {
                                                found_encl = true;
                                                break;
                                            }
                                            currentNodeEncl = (DefaultMutableTreeNode) currentNode.getChildAfter(currentNodeEncl);
                                        }
                                        if (found_encl == false) {
                                            to = new TreeObject((String) encl_vec.elementAt(r), new_display_labels[r], 2);
                                            DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                            enclModel.insertNodeInto(newEncl, currentNode, currentNode.getChildCount());
                                        } else {
                                            to = (TreeObject) currentNodeEncl.getUserObject();
                                            if (enclTypeQuery == null)
                                                PrepStmts();
                                            enclTypeQuery.clearParameters();
                                            enclTypeQuery.setString(1, to.unique_id);
                                            enclTypeQuery.setString(2, sanWWN);
                                            enclInfo = enclTypeQuery.executeQuery();
                                            if (enclInfo.first()) {
                                                String new_display_label = "";
                                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                                    new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                                } else {
                                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                                }
                                                if (!new_display_label.equals("")) {
                                                    if (friendlyNameQuery == null)
                                                        PrepStmts();
                                                    friendlyNameQuery.clearParameters();
                                                    friendlyNameQuery.setString(1, to.unique_id);
                                                    friendlyNameQuery.setInt(2, to.unique_type);
                                                    friendlyNameQuery.setString(3, sanWWN);
                                                    friendRs = friendlyNameQuery.executeQuery();
                                                    if (friendRs.first()) {
                                                        display_text = friendRs.getString("name");
                                                    } else {
                                                        display_text = new_display_label;
                                                    }
                                                    friendRs.close();
                                                    to.friendly_name = display_text;
                                                    currentNodeEncl.setUserObject(to);
                                                    try {
                                                        ((DefaultTreeModel) getModel()).nodeChanged(currentNodeEncl);
                                                    } catch (Exception ex) {
                                                        Convert.DisplayStackTrace(ex);
                                                    }
                                                }
                                            }
                                            enclInfo.close();
                                        }
                                    }
                                    // When no labelled enclosure remains, the same selection move
                                    // to the system node happens before the children are cleared.
                                    if (dis_len == 0) {
                                        TreeObject selTo = currentSelection == null ? null : (TreeObject) currentSelection.getUserObject();
                                        if (selTo != null && selTo.unique_type == FriendlyName.ENCLOSURE_UNIQUE) {
                                            tp = new TreePath(currentNode.getPath());
                                            setSelectionPath(tp);
                                        }
                                        Enumeration encl_childers = currentNode.children();
                                        while (encl_childers.hasMoreElements())
                                            enclModel.removeNodeFromParent((DefaultMutableTreeNode) encl_childers.nextElement());
                                    }
                                }
                            }
                        }
                        if (system_exists == false) {
                            // currentNode already holds the sibling that followed the removed node.
                        } else if (parent.getLastChild().equals(currentNode) == false) {
                            try {
                                currentNode = (DefaultMutableTreeNode) parent.getChildAfter(currentNode);
                                
                            } catch (Exception ex) {
                                currentNode = (DefaultMutableTreeNode) parent.getFirstChild();
                                Convert.DisplayStackTrace(ex);
                            }
                        } else {
                            currentNode = null;
                        }
                    }
                    // If the walk emptied the root, this address's systems are added directly
                    // under the root with plain add, each followed by its enclosures.
                    if (parent.getChildCount() == 0) {
                        for (int s = 0; s < num_db_systems; s++) {
                            sanWWN = (String) db_san_wwn.elementAt(s);
                            if (friendlyNameQuery == null)
                                PrepStmts();
                            friendlyNameQuery.clearParameters();
                            friendlyNameQuery.setString(1, sanWWN);
                            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                            friendlyNameQuery.setString(3, sanWWN);
                            friendRs = friendlyNameQuery.executeQuery();
                            if (friendRs.first()) {
                                display_text = friendRs.getString("name");
                            } else {
                                //DISPLAY SYSTEM NUMBER
                                display_text = res.getString("System") + " " + db_system_ids[s];
                            }
                            friendRs.close();
                            to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                            newSystem = new DefaultMutableTreeNode(to);
                            // systems hang directly under the root in this view
                            parent.add(newSystem);
                            enclQuery.clearParameters();
                            enclQuery.setString(1, sanWWN);
                            enclInfo = enclQuery.executeQuery();
                            String new_display_label = "";
                            while (enclInfo.next()) {
                                new_display_label = "";
                                if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                    if (!db_con_types[s].equals("ETH_EAM"))
                                    {
                                        new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                    }
                                } else {
                                    new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                }
                                if (!new_display_label.equals("")) {
                                    if (friendlyNameQuery == null)
                                        PrepStmts();
                                    friendlyNameQuery.clearParameters();
                                    friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                    friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                    friendlyNameQuery.setString(3, sanWWN);
                                    friendRs = friendlyNameQuery.executeQuery();
                                    if (friendRs.first()) {
                                        display_text = friendRs.getString("name");
                                    } else {
                                        display_text = new_display_label;
                                    }
                                    friendRs.close();
                                    to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                    DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                    newSystem.add(newEncl);
                                }
                            }
                            enclInfo.close();
                        }
                    } else {
                        // add new system child nodes
                        for (int s = 0; s < num_db_systems; s++) {
                            // Each system of this address not found anywhere under the root by WWN
                            // is inserted at the end through the model.
                            int new_system_id = db_system_ids[s];
                            String new_san_wwn = (String) db_san_wwn.elementAt(s);
                            Enumeration systemNodes = parent.children();
                            system_exists = false;
                            DefaultMutableTreeNode temp = null;
                            while (systemNodes.hasMoreElements()) {
                                temp = (DefaultMutableTreeNode) systemNodes.nextElement();
                                to = (TreeObject) temp.getUserObject();
                                tree_san_wwn = to.unique_id;
                                if (tree_san_wwn.equals(new_san_wwn)) {
                                    system_exists = true;
                                    break;
                                }
                            }
                            if (system_exists == false) {
                                if (friendlyNameQuery == null)
                                    PrepStmts();
                                friendlyNameQuery.clearParameters();
                                friendlyNameQuery.setString(1, new_san_wwn);
                                friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                                friendlyNameQuery.setString(3, new_san_wwn);
                                friendRs = friendlyNameQuery.executeQuery();
                                if (friendRs.first()) {
                                    display_text = friendRs.getString("name");
                                } else {
                                    display_text = res.getString("System") + " " + new_system_id;
                                }
                                friendRs.close();
                                to = new TreeObject(new_san_wwn, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                                newSystem = new DefaultMutableTreeNode(to);
                                enclModel.insertNodeInto(newSystem, parent, parent.getChildCount());
                                conQuery.clearParameters();
                                conQuery.setString(1, new_san_wwn);
                                conQuery.setString(2, ip_address);
                                con_type = "";
                                conInfo = conQuery.executeQuery();
                                if (conInfo.first())
                                    con_type = conInfo.getString("connection_type");
                                conInfo.close();
                                enclQuery.clearParameters();
                                enclQuery.setString(1, new_san_wwn);
                                enclInfo = enclQuery.executeQuery();
                                while (enclInfo.next()) {
                                    String new_display_label = "";
                                    if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                        if (!con_type.equals("ETH_EAM"))
                                        {
                                            new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                        }
                                    } else {
                                        new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                                    }
                                    if (!new_display_label.equals("")) {
                                        if (friendlyNameQuery == null)
                                            PrepStmts();
                                        friendlyNameQuery.clearParameters();
                                        friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                        friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                        friendlyNameQuery.setString(3, new_san_wwn);
                                        friendRs = friendlyNameQuery.executeQuery();
                                        if (friendRs.first()) {
                                            display_text = friendRs.getString("name");
                                        } else {
                                            display_text = new_display_label;
                                        }
                                        friendRs.close();
                                        to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                        DefaultMutableTreeNode newEncl = new DefaultMutableTreeNode(to);
                                        newSystem.add(newEncl);
                                    }
                                }
                                enclInfo.close();
                            }
                        }
                    }
                    count++;
                } else {
                    // Empty root. The first address is built as an address node holding its
                    // systems, and break ends the pass. On later calls, if that node's address
                    // text matches none of the WWNs for its address, it is removed like a vanished
                    // system, and the systems are then added directly under the root.
                    to = new TreeObject(ip_address, "", FriendlyName.IP_UNIQUE);
                    DefaultMutableTreeNode newIp = new DefaultMutableTreeNode(to);
                    enclModel.insertNodeInto(newIp, (DefaultMutableTreeNode) enclModel.getRoot(), count);
                    systemQuery.clearParameters();
                    systemQuery.setString(1, ip_address);
                    systemInfo = systemQuery.executeQuery();
                    while (systemInfo.next()) {
                        system_id = systemInfo.getInt("system_id");
                        sanWWN = systemInfo.getString("san_wwn");
                        con_type = systemInfo.getString("connection_type");
                        if (friendlyNameQuery == null)
                            PrepStmts();
                        friendlyNameQuery.clearParameters();
                        friendlyNameQuery.setString(1, sanWWN);
                        friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
                        friendlyNameQuery.setString(3, sanWWN);
                        friendRs = friendlyNameQuery.executeQuery();
                        if (friendRs.first()) {
                            display_text = friendRs.getString("name");
                        } else {
                            //DISPLAY SYSTEM NUMBER
                            display_text = res.getString("System") + " " + system_id;
                        }
                        friendRs.close();
                        to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ip_address);
                        newSystem = new DefaultMutableTreeNode(to);
                        newIp.add(newSystem);
                        enclQuery.clearParameters();
                        enclQuery.setString(1, sanWWN);
                        enclInfo = enclQuery.executeQuery();
                        String new_display_label = "";
                        DefaultMutableTreeNode newEncl = null;
                        while (enclInfo.next()) {
                            new_display_label = "";
                            if (enclInfo.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000"))) {
                                if (!con_type.equals("ETH_EAM"))
                                {
                                    new_display_label = res.getString("Fibre_Raid") + " " + enclInfo.getInt("sub_enclosure_id");
                                }
                            } else {
                                new_display_label = res.getString("Enclosure") + " " + enclInfo.getInt("sub_enclosure_id");
                            }
                            if (!new_display_label.equals("")) {
                                if (friendlyNameQuery == null)
                                    PrepStmts();
                                friendlyNameQuery.clearParameters();
                                friendlyNameQuery.setString(1, enclInfo.getString("enclosure_unique"));
                                friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
                                friendlyNameQuery.setString(3, sanWWN);
                                friendRs = friendlyNameQuery.executeQuery();
                                if (friendRs.first()) {
                                    display_text = friendRs.getString("name");
                                } else {
                                    display_text = new_display_label;
                                }
                                friendRs.close();
                                to = new TreeObject(enclInfo.getString("enclosure_unique"), display_text, 2);
                                newEncl = new DefaultMutableTreeNode(to);
                                newSystem.add(newEncl);
                            }
                        }
                        enclInfo.close();
                    }
                    systemInfo.close();
                    count++;
                    break;
                }
            }
            ipInfo.close();
            // Systems whose address is no longer in the database are dropped.
            for (int y = currentRoot.getChildCount() - 1; y >= 0; y--) {
                // Walks from the last child down, so a removal does not shift the indexes still to
                // be visited. ipVector holds every address read in this pass. The placeholder is
                // skipped by identity, and only SAN_UNIQUE nodes are checked.
                DefaultMutableTreeNode tempSys = (DefaultMutableTreeNode) currentRoot.getChildAt(y);
                TreeObject sysTo = tempSys == noneNode ? null : (TreeObject) tempSys.getUserObject();
                if (sysTo != null && sysTo.unique_type == FriendlyName.SAN_UNIQUE && !ipVector.contains(sysTo.ip_address))
                    enclModel.removeNodeFromParent(tempSys);
            }
        } catch (Exception e) {
            // As in UpdateTreeVisibleIp, the closed-connection message triggers PrepStmts before
            // the failure is recorded.
            String msg = e.getMessage();
            if (msg != null) {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                    PrepStmts();
                }
            }
            errorFlag = true;
            Convert.DisplayStackTrace(e);
        }
        // Same latch as in UpdateTreeVisibleIp, shared through last_message_shown, so a failure in
        // either update method silences the dialog for the other until an update succeeds.
        if (errorFlag) {
            if (last_message_shown != ENCL_TREE_UPDATE_ERROR) {
                last_message_shown = ENCL_TREE_UPDATE_ERROR;
                JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_retrieving_update"), "Tree Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            if (last_message_shown == ENCL_TREE_UPDATE_ERROR) {
                last_message_shown = NO_ERROR;
            }
        }
    }
    
    /**
     * Paints each node with selection colours and an icon chosen from the type of its TreeObject.
     * For enclosures, it queries the product identification on every paint to choose between two
     * icons. The class is static, so it reaches the tree's nodes and statements through the
     * enclosureTree reference.
     */
    private static class EnclosureTreeRenderer extends DefaultTreeCellRenderer {
        
        /**
         * Carries the icon chosen in the switch to the single setIcon call at the end.
         */
        ImageIcon nodeIcon;
        private final EnclosureTree enclosureTree;
        
        public EnclosureTreeRenderer(EnclosureTree enclosureTree) {
            this.enclosureTree = enclosureTree;
        }
        
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass call sets the text from node.toString() and the default colours. The
            // code below overrides the colours and icon on the same reused component.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            TreeObject selTo;
            String display_text = node.toString();
            String prod_id;
            // Unselected rows are opaque with the panel colour and black text. Selected rows are
            // non-opaque with white text, and the brighter header colour is set as their
            // background.
            if (!sel) {
                setOpaque(true);
                setBackground(AppLookAndFeel.rtPanelCol);
                setForeground(Color.black);
            } else {
                setOpaque(false);
                setBackground(AppLookAndFeel.rtHeaderBg.brighter());
                setForeground(Color.white);
            }
            // The root, the placeholder and any node showing the Available_Systems text get no
            // icon.
            if (node != enclosureTree.root && node != enclosureTree.noneNode && node.toString().equals(res.getString("Available_Systems")) == false) {
                try {
                    selTo = (TreeObject) node.getUserObject();
                } catch (ClassCastException e) {
                    switch (node.getLevel()) {
                        case 0:
                            this.setIcon(MainApp.IpIcon);
                            break;
                        case 1:
                            this.setIcon(MainApp.systemIcon);
                            break;
                        case 2:
                            this.setIcon(MainApp.enclosureIcon);
                            break;
                        default:
                            setIcon(null);
                            break;
                    }
                    return this;
                }
                // SAN_UNIQUE nodes get the system icon and IP_UNIQUE nodes the address icon.
                // ENCLOSURE_UNIQUE nodes get one of two icons, depending on the enclosure's
                // product.
                switch (selTo.unique_type) {
                    case FriendlyName.SAN_UNIQUE:
                        nodeIcon = MainApp.systemIcon;
                        break;
                    case FriendlyName.ENCLOSURE_UNIQUE:
                        try {
                            TreeObject to = (TreeObject) node.getUserObject();
                            // display_text is reused to hold the enclosure's unique id for the
                            // query. The visible text was already set by the superclass call.
                            display_text = to.unique_id;
                            DefaultMutableTreeNode sanNode = (DefaultMutableTreeNode) node.getParent();
                            to = (TreeObject) sanNode.getUserObject();
                            String sanwwn = to.unique_id;
                            prod_id = "";
                            try {
                                // The parent system's WWN scopes the lookup, since enclTypeQuery
                                // filters on both enclosure_unique and san_wwn. With no matching
                                // row, prod_id keeps its initial value.
                                if (enclosureTree.enclTypeQuery == null)
                                    enclosureTree.PrepStmts();
                                enclosureTree.enclTypeQuery.clearParameters();
                                enclosureTree.enclTypeQuery.setString(1, display_text);
                                enclosureTree.enclTypeQuery.setString(2, sanwwn);
                                ResultSet rs = enclosureTree.enclTypeQuery.executeQuery();
                                if (rs.first()) {
                                    prod_id = rs.getString("product_identification");
                                }
                                rs.close();
                            } catch (Exception ex) {
                                Convert.DisplayStackTrace(ex);
                            }
                            // A product_identification starting with the Fibre_Raid_2000 text
                            // picks pizzaIcon; any other value picks the enclosure icon.
                            if (prod_id.startsWith(res.getString("Fibre_Raid_2000"))) {
                                nodeIcon = MainApp.pizzaIcon;
                                break;
                            } else {
                                nodeIcon = MainApp.enclosureIcon;
                                break;
                            }
                        } catch (Exception ex) {
                            Convert.DisplayStackTrace(ex);
                            break;
                        }
                    case FriendlyName.IP_UNIQUE:
                        nodeIcon = MainApp.IpIcon;
                        break;
                }
            } else {
                nodeIcon = null;
            }
            setIcon(nodeIcon);
            return this;
        }
    }
    
    /**
     * Decides per event whether a node may be renamed. Before the editor opens, it records the
     * node and its system in the tree's shared fields and picks the editing icon. The class is
     * static and reaches that state through enclosureTree.
     */
    private static class EnclosureTreeEditor extends DefaultTreeCellEditor {
        
        /**
         * The same JTree given to the superclass. isCellEditable and prepareForEditing read its
         * selection to find the node.
         */
        JTree tree;
        private final EnclosureTree enclosureTree;
        
        public EnclosureTreeEditor(EnclosureTree enclosureTree, JTree tree, DefaultTreeCellRenderer treerenderer) {
            super(tree, treerenderer);
            this.enclosureTree = enclosureTree;
            this.tree = tree;
        }
        
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            Component c = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
            return c;
        }
        
        /**
         * Editing requires all of the following: the superclass accepts the event; the selected
         * node is neither null nor the placeholder; the connection mode is normal; no
         * firmware-upgrade flag is set; SesPages.display_message is false; and, for SAN_UNIQUE or
         * ENCLOSURE_UNIQUE nodes, MainApp.sesLessThanFour() is false and
         * MainApp.readWriteConnection() is true. Any other node type is refused.
         */
        public boolean isCellEditable(EventObject evt) {
            // DefaultTreeCellEditor.isCellEditable calls prepareForEditing when it accepts the
            // event. oldObject and the cmd_* fields are therefore already set when the checks
            // below run, even if one of them then refuses.
            if (super.isCellEditable(evt)) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (node == null || node == enclosureTree.noneNode) {
                    return false;
                } else {
                    // check for con state here
                    if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
                        return false;
                    if (RaidCommand.GetUpgradeFirmwareFlag()) {
                        return false;
                    }
                    if (SesPages.display_message) {
                        return false;
                    }
                    TreeObject to = null;
                    TreeObject t = null;
                    String ip_address = "";
                    TreeObject selTo = (TreeObject) node.getUserObject();
                    switch (selTo.unique_type) {
                        case FriendlyName.SAN_UNIQUE:
                            to = (TreeObject) node.getUserObject();
                            try {
                                // An exception from either MainApp check is reported and treated
                                // as a pass, so editing proceeds.
                                if (MainApp.sesLessThanFour()) {
                                    return false;
                                }
                            } catch (Exception ex) {
                                Convert.DisplayStackTrace(ex);
                            }
                            ip_address = to.ip_address;
                            try {
                                if (!MainApp.readWriteConnection()) {
                                    return false;
                                }
                            } catch (Exception ex) {
                                Convert.DisplayStackTrace(ex);
                            }
                            break;
                        case FriendlyName.ENCLOSURE_UNIQUE:
                            // For an enclosure, the checks use the parent system's TreeObject, the
                            // same node that supplies cmd_san_wwn in prepareForEditing.
                            t = (TreeObject) (((DefaultMutableTreeNode) node.getParent()).getUserObject());
                            to = t;
                            try {
                                if (MainApp.sesLessThanFour()) {
                                    return false;
                                }
                            } catch (Exception ex) {
                                Convert.DisplayStackTrace(ex);
                            }
                            ip_address = to.ip_address;
                            try {
                                if (!MainApp.readWriteConnection()) {
                                    return false;
                                }
                            } catch (Exception ex) {
                                Convert.DisplayStackTrace(ex);
                            }
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
        
        /**
         * Stores the edited node's TreeObject in oldObject and copies the system's WWN and address
         * into cmd_san_wwn and cmd_ip_address. It also sets editingIcon to match the renderer's
         * choice before the superclass prepares the editor. Other node types only set oldObject.
         */
        public void prepareForEditing() {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (node == null || node == enclosureTree.noneNode) {
                return;
            } else {
                enclosureTree.oldObject = (TreeObject) node.getUserObject();
                TreeObject to = null;
                String display_text = "";
                String prod_id;
                switch (enclosureTree.oldObject.unique_type) {
                    case FriendlyName.SAN_UNIQUE:
                        this.editingIcon = MainApp.systemIcon;
                        to = (TreeObject) node.getUserObject();
                        enclosureTree.cmd_san_wwn = to.unique_id;
                        enclosureTree.cmd_ip_address = to.ip_address;
                        super.prepareForEditing();
                        break;
                    case FriendlyName.ENCLOSURE_UNIQUE:
                        to = (TreeObject) node.getUserObject();
                        display_text = to.unique_id;
                        node = (DefaultMutableTreeNode) node.getParent();
                        to = (TreeObject) node.getUserObject();
                        enclosureTree.cmd_san_wwn = to.unique_id;
                        enclosureTree.cmd_ip_address = to.ip_address;
                        prod_id = "";
                        try {
                            if (enclosureTree.enclTypeQuery == null)
                                enclosureTree.PrepStmts();
                            enclosureTree.enclTypeQuery.clearParameters();
                            enclosureTree.enclTypeQuery.setString(1, display_text);
                            enclosureTree.enclTypeQuery.setString(2, enclosureTree.cmd_san_wwn);
                            ResultSet rs = enclosureTree.enclTypeQuery.executeQuery();
                            if (rs.first()) {
                                prod_id = rs.getString("product_identification");
                            }
                            rs.close();
                        } catch (Exception ex) {
                            Convert.DisplayStackTrace(ex);
                        }
                        // Uses the same product test as the renderer, so the editor shows the icon
                        // the row already had.
                        if (prod_id.startsWith(res.getString("Fibre_Raid_2000"))) {
                            this.editingIcon = MainApp.pizzaIcon;
                        } else {
                            this.editingIcon = MainApp.enclosureIcon;
                        }
                        super.prepareForEditing();
                        break;
                }
                return;
            }
        }
    }
    
    /**
     * Inner, non-static class, so it reads and writes the tree's oldObject, cmd_san_wwn,
     * statements and cursor directly. editingCanceled does nothing.
     */
    private class EnclosureTreeEditorListener implements CellEditorListener {
        
        JTree tree = null;
        
        public EnclosureTreeEditorListener(JTree tree) {
            this.tree = tree;
        }
        
        public void editingCanceled(ChangeEvent e) {
        }
        
        /**
         * The edited node is found through the selection, and its text is read as the edited
         * string. Unchanged text restores the TreeObject, and so does a name rejected by
         * validName. An accepted name is stored in the TreeObject, and the system's whole name
         * list is rewritten with the new entry first.
         */
        public void editingStopped(ChangeEvent e) {
            DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            // newObject is the same object as oldObject, so setting friendly_name below changes
            // the stored TreeObject itself.
            TreeObject newObject = oldObject;
            if (oldObject.friendly_name.equals(newNode.toString())) {
                newNode.setUserObject(oldObject);
                ((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
                return;
            }
            // The trimmed text is checked against the system WWN and the edited item's unique id.
            // validName shows its own message for some of the rejections.
            if (EnclosureTree.this.validName(newNode.toString().trim(), cmd_san_wwn, oldObject.unique_id)) {
                newObject.friendly_name = newNode.toString().trim();
                newNode.setUserObject(newObject);
                setCursor(AppLookAndFeel.hourglassCursor);
                // The new name becomes the first descriptor, with managementTag 1. The system's
                // other names are appended from the database.
                NameDescriptor name_desc = new NameDescriptor();
                name_desc.Name = newObject.friendly_name;
                name_desc.uniqueID = newObject.unique_id;
                name_desc.unique_type = newObject.unique_type;
                name_desc.managementTag = 1;
                
                ArrayList name_vec = new ArrayList();
                name_vec.add(name_desc);
                
                // x counts every FriendlyName row of the system, including the old entry for this
                // item that is left out of name_vec. Its value decides whether a delete is needed.
                int x = 0;
                try {
                    if (friendlyQuery == null)
                        PrepStmts();
                    friendlyQuery.clearParameters();
                    friendlyQuery.setString(1, cmd_san_wwn);
                    ResultSet friendRs = friendlyQuery.executeQuery();
                    while (friendRs.next()) {
                        name_desc = new NameDescriptor();
                        name_desc.managementTag = friendRs.getLong("management_tag");
                        name_desc.Name = friendRs.getString("name");
                        name_desc.uniqueID = friendRs.getString("unique_id");
                        name_desc.unique_type = friendRs.getInt("unique_type");
                        // The entry with the same unique_id and unique_type is dropped, so the
                        // item's old name is replaced instead of listed twice.
                        if (!(name_desc.uniqueID.equals(newObject.unique_id)) || name_desc.unique_type != newObject.unique_type) {
                            name_vec.add(name_desc);
                        }
                        x++;
                    }
                    friendRs.close();
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                    setCursor(AppLookAndFeel.normalCursor);
                    return;
                }
                
                RaidCommand.dont_display_message_box = true;
                CommandThread nameThread = null;
                // With no stored names there is nothing to delete, so only the add command is
                // sent. Otherwise the delete clears the list first, here with a null third
                // argument.
                if (x > 0) {
                    RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null, cmd_san_wwn);
                    nameThread = new CommandThread(del_name);
                    nameThread.run();
                }
                RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, cmd_san_wwn);
                nameThread = new CommandThread(add_name);
                nameThread.run();
                
                RaidCommand.dont_display_message_box = false;
                
                // The cursor is restored, and nodeChanged repaints the row with the new friendly
                // name.
                setCursor(AppLookAndFeel.normalCursor);
                
                ((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
                
            } else {
                // Rejected name: the TreeObject is put back unchanged, so the row shows its
                // previous label.
                newNode.setUserObject(oldObject);
                ((DefaultTreeModel) tree.getModel()).nodeChanged(newNode);
            }
        }
    }
    
    /**
     * Accepts a name only if it is 1 to 32 characters long, differs from the item's unique id,
     * contains no single quote, double quote (character code 34) or parenthesis, and is not
     * already used within the same system WWN. Example: a 33-character name is refused with the
     * 32-character warning before any database access.
     */
    boolean validName(String newName, String this_san_wwn, String new_unique) {
        String displaytext = newName;
        if (displaytext.length() == 0) return false;
        // The length is checked on the trimmed text the caller passes in.
        if (displaytext.length() > 32) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, "Name cannot exceed 32 characters",
                                          "Modify Name", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A name equal to the item's unique id is refused without a message.
        if (displaytext.equals(new_unique)) {
            return false;
        }
        // Any of the four characters brings up the _HTML_Name message from the bundle and a
        // refusal.
        if (displaytext.indexOf("'") == -1 && displaytext.indexOf(34) == -1 && displaytext.indexOf("(") == -1 && displaytext.indexOf(")") == -1) {
            ResultSet rs;
            try {
                if (friendlyUniqueQuery == null)
                    PrepStmts();
                friendlyUniqueQuery.clearParameters();
                // Looks for any FriendlyName row with this name in the same WWN. Names in other
                // systems do not block it.
                friendlyUniqueQuery.setString(1, displaytext);
                friendlyUniqueQuery.setString(2, this_san_wwn);
                rs = friendlyUniqueQuery.executeQuery();
                // Any matching row counts as in use, including one that belongs to the item being
                // renamed.
                if (rs.first()) {
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, "This Name is already in Use",
                                                  "Modify Name", JOptionPane.ERROR_MESSAGE);
                    rs.close();
                    return false;
                }
                rs.close();
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        } else {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("_HTML_Name"), "Modify Name",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Detaches both mouse listeners and clears the editor and renderer. The statements and the
     * model are left as they are.
     */
    public void RemoveListeners() {
        removeMouseListener(mouseadapter);
        removeMouseMotionListener(mml);
        setCellEditor(null);
        setCellRenderer(null);
    }
    
    /**
     * Prepares all nine statements on AppSettings.con, replacing the previous objects. Each one is
     * TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY, because callers move the cursor with last(),
     * beforeFirst(), first() and previous(). A failure stops at the failing statement, and the
     * ones after it keep their earlier values.
     */
    void PrepStmts() {
        try {
            // Distinct addresses in sorted order, which the merge in UpdateTreeVisibleIp relies
            // on.
            ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", 
                                                          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Systems per address ordered by system_id, which fixes the order of the db_* arrays
            // and the tree's system order on first fill.
            systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn, connection_type from SystemTable WHERE ip_address = ? ORDER BY system_id",
                                                           ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameter order is unique_id, unique_type, san_wwn, and every caller shown binds
            // them in that order.
            friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
                                                                 ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            conQuery = AppSettings.con.prepareStatement("SELECT connection_type from SystemTable WHERE san_wwn = ? AND ip_address = ?",
                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Enclosures ordered by sub_enclosure_id, with rows of one particular sub_enclosure_id
            // excluded. SELECT * supplies the product_identification, sub_enclosure_id and
            // enclosure_unique columns that the update methods read.
            enclQuery = AppSettings.con.prepareStatement("SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ? ORDER BY sub_enclosure_id", 
                                                         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Single-enclosure lookup shared by the renderer, the editor and the relabel path of
            // both update methods.
            enclTypeQuery = AppSettings.con.prepareStatement("SELECT product_identification, sub_enclosure_id FROM Enclosure WHERE enclosure_unique = ? AND san_wwn = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Used only by validName to find a name already taken within a system.
            friendlyUniqueQuery = AppSettings.con.prepareStatement("SELECT unique_id FROM FriendlyName WHERE name = ? AND san_wwn = ?",
                                                                   ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            conStateQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // All names of one system. The Default Name action and editingStopped build their
            // replacement lists from it.
            friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?",
                                                             ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception ex) {
            // The failure is only reported. Later callers find the unprepared statements null and
            // call PrepStmts again.
            Convert.DisplayStackTrace(ex);
        }
    }
}
