/*
 * On any action, switches the RaidVerify given at construction to its modify/create screen by
 * calling ModifyCreateScreen.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class ModifyCreateListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                raidVerify.ModifyCreateScreen();
            }

        ModifyCreateListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
