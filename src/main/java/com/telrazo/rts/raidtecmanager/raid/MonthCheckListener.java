/*
 * When a box in RaidVerify.dayOfMonthPanel is checked, every other box in that panel is cleared,
 * so at most one stays selected. The action command is a 1-based day, matched against the 0-based
 * component index: for example, command 15 keeps component 14. Every component in the panel must
 * be a JCheckBox, or the cast throws.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

        class MonthCheckListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                JCheckBox c =
                        (JCheckBox)e.getSource();
                if (!c.isSelected())
                    return;
                int day_of_month_index = Integer.parseInt(c.getActionCommand());
                JCheckBox check = null;
                for (int x = 0; x < raidVerify.dayOfMonthPanel.getComponentCount(); x++)
                {
                    check = (JCheckBox)raidVerify.dayOfMonthPanel.getComponent(x);
                    // Clearing a box leaves it unselected, so any event it raises returns at the
                    // early exit.
                    if (x != day_of_month_index - 1)
                        check.setSelected(false);
                }

            }

        MonthCheckListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
