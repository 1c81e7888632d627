/*
 * Calls RaidVerify.SaveSchedule when its button is pressed; all of the saving is done in that
 * method.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class SaveListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                raidVerify.SaveSchedule();
            }

        SaveListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
