/*
 * Redraws RaidVerify's RAID information whenever the tree selection changes.
 */
package com.telrazo.rts.raidtecmanager.raid;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

        class RaidTreeSelectionListener
            implements TreeSelectionListener
        {

            private final RaidVerify raidVerify;

            public void valueChanged(TreeSelectionEvent e)
            {
                // Changes that DetectTreeSelection rejects are ignored.
                if (!raidVerify.DetectTreeSelection())
                    return;
                // A full redraw happens only when a different RAID is chosen. The flag is cleared
                // afterwards so that later redraws, such as the timer's, stay partial.
                if (!raidVerify.prev_raid_id.equals(raidVerify.tree_raid_unique))
                    raidVerify.update_all_fields = true;
                raidVerify.prev_raid_id = raidVerify.tree_raid_unique;
                raidVerify.DisplayCurrentRaidInformation();
                raidVerify.update_all_fields = false;
            }

        RaidTreeSelectionListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
