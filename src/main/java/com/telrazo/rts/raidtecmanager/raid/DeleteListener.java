/*
 * On any action, calls DeleteSchedule on the RaidVerify given at construction.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class DeleteListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                raidVerify.DeleteSchedule();
            }

        DeleteListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
