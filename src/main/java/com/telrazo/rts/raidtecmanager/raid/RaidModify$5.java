/*
 * Sends a RaidCommand of kind 3 for the RAID selected in the modify dialog, using the rebuild
 * prompts. After a frame permission check it requires a node of type 6, takes the RAID id from the
 * dialog's RaidId field and the SAN WWN from the node's parent, runs the command and refreshes the
 * tree with UpdateTreeInfo(true). Hourglass cursors show on the dialog and its Rebuild button
 * while this runs.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class RaidModify$5
implements ActionListener {
    private final RaidModify this$0;

    RaidModify$5(RaidModify raidModify) {
        this.this$0 = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(SanfinityFrame.res.getString("Modify_RAID"))) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.this$0.raidTree.getLastSelectedPathComponent();
        if (node == null || node == this.this$0.raidTree.noneNode || node == this.this$0.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))) {
            JOptionPane.showMessageDialog(this.this$0, SanfinityFrame.res.getString("Please_Select_Raid_Rebuild"), SanfinityFrame.res.getString("Raid_Rebuild"), 1);
            return;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        if (to.unique_type != 6) {
            JOptionPane.showMessageDialog(this.this$0, SanfinityFrame.res.getString("Please_Select_Raid_Rebuild"), SanfinityFrame.res.getString("Raid_Rebuild"), 1);
            return;
        }
        String raidUnique = this.this$0.RaidId.getText();
        this.this$0.setCursor(AppLookAndFeel.hourglassCursor);
        this.this$0.Rebuild.setCursor(AppLookAndFeel.hourglassCursor);
        // The RAID node's parent holds the SAN WWN as its unique_id.
        node = (DefaultMutableTreeNode)node.getParent();
        to = (TreeObject)node.getUserObject();
        String san_wwn = to.unique_id;
        RaidCommand rebuildCommand = new RaidCommand(3, raidUnique, null, san_wwn);
        RaidCommand.dont_display_message_box = false;
        CommandThread rebuildThread = new CommandThread(rebuildCommand, true);
        // run() is called directly, so the command completes in the calling thread before the tree
        // refresh and the cursor reset.
        rebuildThread.run();
        this.this$0.UpdateTreeInfo(true);
        this.this$0.setCursor(AppLookAndFeel.normalCursor);
        this.this$0.Rebuild.setCursor(AppLookAndFeel.handCursor);
    }
}
