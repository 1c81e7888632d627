/*
 * When the year changes, re-selects the month combo's current index. JComboBox fires its action
 * listeners even when the same item is selected again.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class YearListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // An index of -1 means no selection, which is set again as is.
                    int month = raidVerify.monthCombo.getSelectedIndex();
                    raidVerify.monthCombo.setSelectedIndex(month);
                } catch(Exception exp)
                {
                    // Falls back to the first entry if re-selecting, or a listener it triggers,
                    // throws.
                    raidVerify.monthCombo.setSelectedIndex(0);
                }
            }

        YearListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
