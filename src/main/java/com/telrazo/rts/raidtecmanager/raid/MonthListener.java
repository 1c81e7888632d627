/*
 * When the month combo changes, replaces RaidVerify.dayCombo's model with one that matches the
 * month's length and reselects the previous day index, clamped to the new last day. Months are
 * combo indexes starting at 0, so index 1 is February.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

        class MonthListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                JComboBox cb =
                        (JComboBox)e.getSource();
                int month = cb.getSelectedIndex();
                // The day index is read before any setModel call, because the new model brings its
                // own selection.
                int day = raidVerify.dayCombo.getSelectedIndex();
                // An index outside 0 to 11, such as -1 when nothing is selected, matches no case
                // and leaves dayCombo unchanged.
                switch(month)
                {
                case 1:
                    // A year divisible by 4 uses the leap-year February model, whose last index is
                    // 28. yearCombo's selected item must be a String of digits, or the cast or
                    // parseInt throws.
                    if (Integer.parseInt((String)raidVerify.yearCombo.getSelectedItem()) % 4 != 0)
                    {
                        raidVerify.dayCombo.setModel(raidVerify.febComboModel);
                        if (day >= 27)
                            day = 27;
                        raidVerify.dayCombo.setSelectedIndex(day);
                    } else
                    {
                        raidVerify.dayCombo.setModel(raidVerify.febLeapComboModel);
                        if (day >= 28)
                            day = 28;
                        raidVerify.dayCombo.setSelectedIndex(day);
                    }
                    break;

                case 3:
                case 5:
                case 8:
                case 10:
                    // For example, index 30 clamps to 29 when switching to a month handled here.
                    raidVerify.dayCombo.setModel(raidVerify.thirtyDayComboModel);
                    if (day >= 29)
                        day = 29;
                    raidVerify.dayCombo.setSelectedIndex(day);
                    break;

                case 0:
                case 2:
                case 4:
                case 6:
                case 7:
                case 9:
                case 11:
                    // No clamp is applied here, because the day index is kept as it is.
                    raidVerify.dayCombo.setModel(raidVerify.thirtyOneComboModel);
                    raidVerify.dayCombo.setSelectedIndex(day);
                    break;
                }
            }

        MonthListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
