/*
 * Makes RaidVerify's seven weekday check boxes behave as a group where at most one is selected.
 * When a box is checked, the other six are cleared. Unchecking a box changes nothing, so it is
 * possible to have no box selected. The checked box is identified by its action command, parsed as
 * an integer: 1 keeps sunCheckBox, and 2 through 7 keep mon through sat in order.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

        class DayCheckListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                JCheckBox c =
                        (JCheckBox)e.getSource();
                // Only a newly checked box clears the others. Clearing a box leaves it unselected,
                // so any event it might trigger returns here.
                boolean sel_val = c.isSelected();
                if (!sel_val)
                    return;
                // A non-numeric action command throws NumberFormatException. A number outside 1 to
                // 7 falls to default, and no box changes.
                int day_index = Integer.parseInt(c.getActionCommand());
                switch(day_index)
                {
                default:
                    break;

                // Command 1 keeps Sunday: every box except sunCheckBox is cleared.
                case 1:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    break;

                // Command 2 keeps Monday: every box except monCheckBox is cleared.
                case 2:
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;

                // Command 3 keeps Tuesday: every box except tueCheckBox is cleared.
                case 3:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;

                // Command 4 keeps Wednesday: every box except wedCheckBox is cleared.
                case 4:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;

                // Command 5 keeps Thursday: every box except thurCheckBox is cleared.
                case 5:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;

                // Command 6 keeps Friday: every box except friCheckBox is cleared.
                case 6:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.satCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;

                // Command 7 keeps Saturday: every box except satCheckBox is cleared.
                case 7:
                    raidVerify.monCheckBox.setSelected(false);
                    raidVerify.tueCheckBox.setSelected(false);
                    raidVerify.wedCheckBox.setSelected(false);
                    raidVerify.thurCheckBox.setSelected(false);
                    raidVerify.friCheckBox.setSelected(false);
                    raidVerify.sunCheckBox.setSelected(false);
                    break;
                }
            }

        /**
         * The RaidVerify passed in owns the check boxes this listener clears.
         */
        DayCheckListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
