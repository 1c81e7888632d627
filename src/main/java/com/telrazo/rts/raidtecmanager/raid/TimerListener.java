/*
 * On each timer event, refreshes RaidVerify's tree, then its RAID information, then advances the
 * stored system time.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

        class TimerListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent evt)
            {
                // updating_tree stays true only while the tree is being refreshed or built.
                raidVerify.updating_tree = true;
                // With no tree yet, DisplayTree builds one. Otherwise lvd_sata_GUI selects the
                // single-system refresh or the IP and system refresh.
                if (raidVerify.raidTree != null)  {
                        if(AppSettings.lvd_sata_GUI)
                            raidVerify.raidTree.UpdateTreeNoSystem();
                        else
                            raidVerify.raidTree.UpdateTreeVisibleIP();
                } else
                    raidVerify.DisplayTree();
                raidVerify.updating_tree = false;
                // Timer redraws are partial; only the selection listener asks for all fields.
                raidVerify.update_all_fields = false;
                raidVerify.DisplayCurrentRaidInformation();
                // The stored system time moves forward five seconds on each call.
                if (raidVerify.curSystemTime != null)
                    raidVerify.curSystemTime.add(Calendar.SECOND, 5);
            }

        TimerListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
