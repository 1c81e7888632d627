package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        /**
         * Action listener that passes the button press on to DeleteSchedule of the owning
         * RaidVerify.
         */
        class RaidVerify$11
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                raidVerify.DeleteSchedule();
            }

        RaidVerify$11(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
