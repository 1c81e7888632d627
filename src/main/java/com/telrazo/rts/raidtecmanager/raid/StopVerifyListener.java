/*
 * Handles the stop button on the RAID verify screen in three stages. GenericCanExecuteCommand and
 * the tree selection are checked first, then the user is asked for confirmation, then
 * DetectTreeSelection is checked once more. The command is built from RaidVerify's
 * tree_raid_unique, tree_san_wwn and tree_ip_address fields. The window and the button show
 * hourglass cursors while it runs.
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

        /**
         * Sends RaidCommand.STOP_RAID_REBUILD for the selected tree node after checks and a yes/no confirmation,
         * then redraws the current RAID and schedule information.
         */
        class StopVerifyListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                if (!raidVerify.GenericCanExecuteCommand(SanfinityFrame.res.getString("RAID_Verify")))
                    return;
                DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) raidVerify.raidTree.getLastSelectedPathComponent();

                // Rejects an empty selection, the placeholder noneNode and the root. The label
                // test also catches any other node carrying the Available_Systems text.
                if (node == null || node == raidVerify.raidTree.noneNode || node == raidVerify.root || node.toString().equals(SanfinityFrame.res.getString("Available_Systems")))
                {
                    JOptionPane.showMessageDialog(
                            AppSettings.currentFrame,
                                    SanfinityFrame.res.getString("Please_Select_Raid_Modify"),
                                    SanfinityFrame.res.getString("RAID_Verify"), JOptionPane.INFORMATION_MESSAGE);
                }
                else {
                    // Every other node is assumed to hold a TreeObject; any other user object
                    // would throw ClassCastException.
                    TreeObject to =
                            (TreeObject) node.getUserObject();
                    // System, IP and LV nodes get the same prompt as an empty selection.
                    if (to.unique_type != FriendlyName.RAID_UNIQUE)
                    {
                        JOptionPane.showMessageDialog(
                                AppSettings.currentFrame,
                                        SanfinityFrame.res.getString("Please_Select_Raid_Modify"),
                                        SanfinityFrame.res.getString("RAID_Verify"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    String message =
                            SanfinityFrame.res.getString("Are_you_sure_you_wish_to_stop_the");

                    // The two resource strings are joined with no separator, so any spacing must
                    // come from the strings themselves.
                    message = String.valueOf(
                            String.valueOf(message)).concat(
                            String.valueOf(SanfinityFrame.res.getString("verify_on_this_raid")));

                    int yesNo = JOptionPane.showConfirmDialog(
                            AppSettings.currentFrame, message,
                                    SanfinityFrame.res.getString("RAID_Verify"), JOptionPane.YES_NO_OPTION);
                    // Anything but Yes cancels, including closing the dialog.
                    if (yesNo != JOptionPane.YES_OPTION) return;
                    // If this check fails after confirmation, nothing is sent and the cursors are
                    // left as they were.
                    if (!raidVerify.DetectTreeSelection()) return;
                    raidVerify.setCursor(AppLookAndFeel.hourglassCursor);
                    raidVerify.StopVerify.setCursor(AppLookAndFeel.hourglassCursor);
                    RaidCommand stop_verify = new RaidCommand(RaidCommand.STOP_RAID_REBUILD,
                            raidVerify.tree_raid_unique, null, raidVerify.tree_san_wwn, raidVerify.tree_ip_address);

                    // dont_display_message_box is static, so clearing it affects every RaidCommand
                    // until something sets it again.
                    RaidCommand.dont_display_message_box = false;
                    CommandThread
                            stop_verify_thread = new CommandThread(stop_verify, true);

                    // run() is called directly, so the command executes on this thread and the
                    // redraws below follow only after it returns.
                    stop_verify_thread.run();
                    raidVerify.DisplayCurrentRaidInformation();
                    raidVerify.DisplayScheduleInformation();

                    // Cursors go back to normal on the window and a hand on the button.
                    raidVerify.setCursor(AppLookAndFeel.normalCursor);
                    raidVerify.StopVerify.setCursor(AppLookAndFeel.handCursor);
                }
            }

        StopVerifyListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
