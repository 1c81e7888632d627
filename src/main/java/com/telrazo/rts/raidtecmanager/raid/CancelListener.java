/*
 * On any action, returns the RaidVerify given at construction to its status screen by calling
 * ReturnToStatusScreen.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class CancelListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                raidVerify.ReturnToStatusScreen();
            }

        CancelListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
