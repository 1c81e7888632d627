/*
 * Updates the RAID statistics dialog on a tree selection change. It forces a full field update,
 * then redisplays the RAID information and the graph.
 */
package com.telrazo.rts.raidtecmanager.raid;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class RaidStatistics$3
implements TreeSelectionListener {
    private final RaidStatistics this$0;

    RaidStatistics$3(RaidStatistics raidStatistics) {
        this.this$0 = raidStatistics;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.this$0.raidTree.getLastSelectedPathComponent();
        if (node == null) {
            return;
        }
        // Levels count from the root at 0, so level 1 is a direct child of the root; such a node
        // with no children ends the handler with nothing redrawn.
        if (node.getLevel() == 1) {
            if (node.getChildCount() <= 0) {
                return;
            }
            node = (DefaultMutableTreeNode)node.getFirstChild();
        }
        if (node.getLevel() == 2) {
            node = (DefaultMutableTreeNode)node.getParent();
        }
        this.this$0.update_all_fields = true;
        this.this$0.DisplayCurrentRaidInformation();
        this.this$0.UpdateGraph();
    }
}
