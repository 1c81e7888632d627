/*
 * Handles the Modify action of the RAID dialog. It runs two permission checks and requires that
 * the tree selection be a RAID node, then calls modifyRaid on the owning RaidModify, but only
 * while its info panel is visible. Every failed selection check shows the same information dialog
 * and stops.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class ModifyRaidListener
implements ActionListener {
    private final RaidModify raidModify;

    ModifyRaidListener(RaidModify raidModify) {
        this.raidModify = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The first permission check goes through the dialog with the RAID_Modify text; the frame
        // check further down uses Modify_RAID, so both must pass.
        if (!this.raidModify.GenericCanExecuteCommand(SanfinityFrame.res.getString("RAID_Modify"))) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.raidModify.raidTree.getLastSelectedPathComponent();
        // Rejects no selection, the placeholder none node, the root and the Available_Systems
        // grouping node, which is matched by its localized label.
        if (node == null || node == this.raidModify.raidTree.noneNode || node == this.raidModify.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Modify"), SanfinityFrame.res.getString("Modify_RAID"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        // Only RAID nodes are accepted here.
        if (to.unique_type != FriendlyName.RAID_UNIQUE) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Modify"), SanfinityFrame.res.getString("Modify_RAID"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (!((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(SanfinityFrame.res.getString("Modify_RAID"))) {
            return;
        }
        // With the info panel hidden, the action does nothing even after every check has passed.
        if (this.raidModify.infoPanel.isVisible()) {
            this.raidModify.modifyRaid();
        }
    }
}
