/*
 * Handles the verify button. The command is sent only when RaidVerify.CanExecuteCommand and
 * DetectTreeSelection both pass. It is built from RaidVerify's tree_raid_unique, tree_san_wwn and
 * tree_ip_address fields.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

        /**
         * Sends RaidCommand.RAID_VERIFY for the RAID selected in the tree, with hourglass cursors shown
         * while it runs.
         */
        class VerifyListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                // Both checks return before any cursor changes, so a refusal leaves nothing to
                // restore.
                if (!raidVerify.CanExecuteCommand())
                    return;
                if (!raidVerify.DetectTreeSelection())
                    return;
                raidVerify.setCursor(AppLookAndFeel.hourglassCursor);
                raidVerify.Verify.setCursor(AppLookAndFeel.hourglassCursor);
                Calendar
                        .getInstance();
                RaidCommand verify_raid =
                        new RaidCommand(RaidCommand.RAID_VERIFY, raidVerify.tree_raid_unique,
                                null, raidVerify.tree_san_wwn,
                                raidVerify.tree_ip_address);
                // The flag is static and shared by every RaidCommand; clearing it here affects
                // later commands as well.
                RaidCommand.dont_display_message_box = false;
                CommandThread verify_thread =
                        new CommandThread
                                (verify_raid);

                // run() executes on the calling thread, so the cursors are restored only after the
                // command returns. Nothing is redrawn here; TimerListener redraws the RAID
                // information on its next event.
                verify_thread.run();
                raidVerify.setCursor(AppLookAndFeel.normalCursor);
                raidVerify.Verify.setCursor(AppLookAndFeel.handCursor);
            }

        VerifyListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
