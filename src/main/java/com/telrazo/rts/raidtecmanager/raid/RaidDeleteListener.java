/*
 * Handles the RAID modify dialog's delete button. It runs the main frame's permission check, then
 * validates the tree selection and looks up logical volumes through the dialog's shared lvQuery
 * statement. After the user confirms, it starts a RaidCommand on a new thread and refreshes the
 * tree. The RAID id used for both the query and the command comes from the RaidId field of the
 * owning RaidModify, while the node name appears only in the prompt.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Delete handler. It checks the selection, refuses if logical volumes exist, asks for
 * confirmation, then sends command 2.
 */
class RaidDeleteListener
implements ActionListener {
    private final RaidModify raidModify;

    RaidDeleteListener(RaidModify raidModify) {
        this.raidModify = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The permission check runs on the current main frame, cast to SanfinityFrame. A false
        // result ends the handler with no message here.
        if (!((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(SanfinityFrame.res.getString("Modify_RAID"))) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.raidModify.raidTree.getLastSelectedPathComponent();
        // Rejecting the none node, the root and the Available_Systems heading first means only
        // real tree entries reach the TreeObject cast below.
        if (node == null || node == this.raidModify.raidTree.noneNode || node == this.raidModify.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems"))) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Delete"), SanfinityFrame.res.getString("Raid_Delete"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        TreeObject to = (TreeObject)node.getUserObject();
        if (to.unique_type != FriendlyName.RAID_UNIQUE) {
            JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("Please_Select_Raid_Delete"), SanfinityFrame.res.getString("Raid_Delete"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Any row for this RAID in lvQuery blocks the delete. If the query throws, the trace is
        // shown and the delete is abandoned.
        try {
            // lvQuery is prepared on first use through PrepStmts and reused on later clicks.
            if (this.raidModify.lvQuery == null) {
                this.raidModify.PrepStmts();
            }
            // clearParameters drops the binding from the previous click before the RaidId text is
            // bound to parameter 1.
            this.raidModify.lvQuery.clearParameters();
            this.raidModify.lvQuery.setString(1, this.raidModify.RaidId.getText());
            ResultSet rs = this.raidModify.lvQuery.executeQuery();
            // first() returns false on an empty result, so the delete continues only when no row
            // exists. The result set is closed on both paths.
            if (rs.first()) {
                rs.close();
                JOptionPane.showMessageDialog(this.raidModify, SanfinityFrame.res.getString("RAID_cannot_be_deleted_when_lvs_present"), SanfinityFrame.res.getString("Raid_Delete"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            rs.close();
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
            return;
        }
        String raid_name = node.toString();
        int choice = JOptionPane.showConfirmDialog(this.raidModify, String.valueOf(SanfinityFrame.res.getString("Are_you_sure_you_wish")) + " " + raid_name + "?", SanfinityFrame.res.getString("Confirm_RAID_Delete"), JOptionPane.YES_NO_OPTION);
        // Closing the dialog yields CLOSED_OPTION rather than YES_OPTION, so it cancels just like
        // No.
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        // The RAID node's parent carries the SAN WWN as its unique_id.
        node = (DefaultMutableTreeNode)node.getParent();
        to = (TreeObject)node.getUserObject();
        String san_wwn = to.unique_id;
        String raidUnique = this.raidModify.RaidId.getText();
        // The hourglass is set on both the dialog and the Delete button. Because the thread is
        // only started, these cursors return to normal and hand almost at once.
        this.raidModify.setCursor(AppLookAndFeel.hourglassCursor);
        this.raidModify.Delete.setCursor(AppLookAndFeel.hourglassCursor);
        RaidCommand deleteCommand = new RaidCommand(RaidCommand.RAID_DELETE, raidUnique, null, san_wwn);
        // The command runs on its own thread. The tree refresh and the cursor reset below
        // therefore happen without waiting for the delete to finish.
        Thread deleteThread = new Thread(new CommandThread(deleteCommand, true));
        deleteThread.start();
        // UpdateTreeInfo runs alongside the delete thread, so this refresh may show state from
        // before the device has acted on the delete.
        this.raidModify.UpdateTreeInfo(true);
        this.raidModify.setCursor(AppLookAndFeel.normalCursor);
        this.raidModify.Delete.setCursor(AppLookAndFeel.handCursor);
    }
}
