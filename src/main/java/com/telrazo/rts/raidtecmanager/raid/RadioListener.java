/*
 * Forwards each item-state change of a radio button to RaidVerify.radio_ItemChanged with the
 * button's text.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

        class RadioListener
            implements ItemListener
        {

            private final RaidVerify raidVerify;

            public void itemStateChanged(ItemEvent e)
            {
                // Swing fires this for deselection as well as selection, so both buttons' texts
                // arrive when the choice switches.
                String text =
                        (((JRadioButton)e.getSource())).getText();
                raidVerify.radio_ItemChanged(text);
            }

        RadioListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
