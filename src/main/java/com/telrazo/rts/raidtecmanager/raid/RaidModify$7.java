/*
 * Keeps the RAID modify dialog in step with the tree selection by resolving the selected node to a
 * RAID. The root or Available_Systems node moves to its first child, and a type 1 node also moves
 * to its first child. A type 6 node is the RAID itself, and a type 8 node climbs to its parent
 * RAID. The SAN WWN comes from the node above the RAID. A full refresh is flagged when the RAID id
 * changed, and the information is redrawn.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class RaidModify$7
implements TreeSelectionListener {
    private final RaidModify this$0;

    RaidModify$7(RaidModify raidModify) {
        this.this$0 = raidModify;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        String raid_unique;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.this$0.raidTree.getLastSelectedPathComponent();
        if (node == null) {
            return;
        }
        // An empty grouping node ends the handler here, so the panel keeps showing the previous
        // RAID.
        if (node == this.this$0.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))) {
            if (node.getChildCount() <= 0) {
                return;
            }
            node = (DefaultMutableTreeNode)node.getFirstChild();
        }
        if (node == this.this$0.raidTree.noneNode) {
            return;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        raid_unique = "";
        if (to.unique_type == 1) {
            if (node.getChildCount() <= 0) {
                return;
            }
            node = (DefaultMutableTreeNode)node.getFirstChild();
        }
        to = (TreeObject)node.getUserObject();
        if (to.unique_type == 6) {
            raid_unique = to.unique_id;
            node = (DefaultMutableTreeNode)node.getParent();
            to = (TreeObject)node.getUserObject();
            this.this$0.san_wwn = to.unique_id;
        }
        if (to.unique_type == 8) {
            node = (DefaultMutableTreeNode)node.getParent();
            to = (TreeObject)node.getUserObject();
            raid_unique = to.unique_id;
            node = (DefaultMutableTreeNode)node.getParent();
            to = (TreeObject)node.getUserObject();
            this.this$0.san_wwn = to.unique_id;
        }
        // Moving from a RAID to one of its type 8 children resolves to the same id, so the flag is
        // not set here. Any other node type leaves raid_unique empty, which counts as a change
        // unless the previous id was empty too.
        if (!this.this$0.prev_raid_id.equals(raid_unique)) {
            this.this$0.update_all_fields = true;
        }
        this.this$0.prev_raid_id = raid_unique;
        this.this$0.DisplayCurrentRaidInformation();
    }
}
