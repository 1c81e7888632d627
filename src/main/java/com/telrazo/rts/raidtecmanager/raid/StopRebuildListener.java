/*
 * Handles the stop action in the RAID modify dialog. After a permission check and a RAID-node
 * check, it asks for confirmation, naming the operation from the dialog's RaidState text. It then
 * sends a STOP_RAID_REBUILD RaidCommand for the RAID id shown in the dialog and the SAN WWN of the
 * node's parent. The command runs in the calling thread, after which UpdateTreeInfo(true)
 * refreshes the tree and the cursors are restored.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class StopRebuildListener
implements ActionListener {
    private final RaidModify raidModify;

    StopRebuildListener(RaidModify raidModify) {
        this.raidModify = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!this.raidModify.GenericCanExecuteCommand(SanfinityFrame.res.getString("Modify_RAID"))) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.raidModify.raidTree.getLastSelectedPathComponent();
        if (node == null || node == this.raidModify.raidTree.noneNode || node == this.raidModify.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Modify"), SanfinityFrame.res.getString("Modify_RAID"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        if (to.unique_type != FriendlyName.RAID_UNIQUE) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Modify"), SanfinityFrame.res.getString("Modify_RAID"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The prompt is a fixed prefix plus a suffix matched against the localized state text:
        // INITIALIZING adds the initialization suffix, REBUILDING the rebuild one and VERIFYING
        // the verify one. Any other state leaves the bare prefix.
        String message = SanfinityFrame.res.getString("Are_you_sure_you_wish_to_stop_the");
        if (this.raidModify.RaidState.getText().equals(SanfinityFrame.res.getString("INITIALIZING"))) {
            message = String.valueOf(message) + String.valueOf(SanfinityFrame.res.getString("initialization_on_this_raid"));
        } else if (this.raidModify.RaidState.getText().equals(SanfinityFrame.res.getString("REBUILDING"))) {
            message = String.valueOf(message) + String.valueOf(SanfinityFrame.res.getString("rebuild_on_this_raid"));
        } else if (this.raidModify.RaidState.getText().equals(SanfinityFrame.res.getString("VERIFYING"))) {
            message = String.valueOf(message) + String.valueOf(SanfinityFrame.res.getString("verify_on_this_raid"));
        }
        // The confirm dialog is parented to the current frame, not this dialog. Only Yes proceeds.
        int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message, SanfinityFrame.res.getString("Modify_RAID"), JOptionPane.YES_NO_OPTION);
        if (yesNo != JOptionPane.YES_OPTION) {
            return;
        }
        // The RAID id is read from the RaidId field, not from the selected node, so the dialog
        // must be showing the selected RAID.
        String raidUnique = this.raidModify.RaidId.getText();
        this.raidModify.setCursor(AppLookAndFeel.hourglassCursor);
        this.raidModify.StopRebuild.setCursor(AppLookAndFeel.hourglassCursor);
        node = (DefaultMutableTreeNode)node.getParent();
        to = (TreeObject)node.getUserObject();
        String san_wwn = to.unique_id;
        RaidCommand stopRebuildCommand = new RaidCommand(RaidCommand.STOP_RAID_REBUILD, raidUnique, null, san_wwn);
        RaidCommand.dont_display_message_box = false;
        CommandThread stopRebuildThread = new CommandThread(stopRebuildCommand, true);
        // run() is called directly, so the command finishes before the refresh, and the hourglass
        // cursors on the dialog and the StopRebuild button cover that wait.
        stopRebuildThread.run();
        this.raidModify.UpdateTreeInfo(true);
        this.raidModify.setCursor(AppLookAndFeel.normalCursor);
        this.raidModify.StopRebuild.setCursor(AppLookAndFeel.handCursor);
    }
}
