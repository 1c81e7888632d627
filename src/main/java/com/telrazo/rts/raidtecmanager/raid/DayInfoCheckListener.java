/*
 * Gives RaidVerify's second set of weekday boxes, the ones ending in Info, the same at-most-one
 * rule as the plain weekday boxes. Checking one box clears the other six, and unchecking does
 * nothing. The action command of the checked box is parsed as an integer: 1 keeps sunCheckBoxInfo,
 * and 2 through 7 keep monCheckBoxInfo through satCheckBoxInfo in order.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

        class DayInfoCheckListener
            implements ActionListener
        {

            private final RaidVerify raidVerify;

            public void actionPerformed(ActionEvent e)
            {
                JCheckBox c =
                        (JCheckBox)e.getSource();
                // Only newly checked boxes act. Boxes cleared below become unselected, so any
                // event they raise stops at this check.
                boolean sel_val = c.isSelected();
                if (!sel_val)
                    return;
                // A non-numeric command throws NumberFormatException. A value outside 1 to 7
                // reaches default, and nothing is cleared.
                int day_index = Integer.parseInt(c.getActionCommand());
                switch(day_index)
                {
                default:
                    break;

                // Command 1 keeps Sunday: every Info box except sunCheckBoxInfo is cleared.
                case 1:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    break;

                // Command 2 keeps Monday: every Info box except monCheckBoxInfo is cleared.
                case 2:
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;

                // Command 3 keeps Tuesday: every Info box except tueCheckBoxInfo is cleared.
                case 3:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;

                // Command 4 keeps Wednesday: every Info box except wedCheckBoxInfo is cleared.
                case 4:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;

                // Command 5 keeps Thursday: every Info box except thurCheckBoxInfo is cleared.
                case 5:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;

                // Command 6 keeps Friday: every Info box except friCheckBoxInfo is cleared.
                case 6:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.satCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;

                // Command 7 keeps Saturday: every Info box except satCheckBoxInfo is cleared.
                case 7:
                    raidVerify.monCheckBoxInfo.setSelected(false);
                    raidVerify.tueCheckBoxInfo.setSelected(false);
                    raidVerify.wedCheckBoxInfo.setSelected(false);
                    raidVerify.thurCheckBoxInfo.setSelected(false);
                    raidVerify.friCheckBoxInfo.setSelected(false);
                    raidVerify.sunCheckBoxInfo.setSelected(false);
                    break;
                }
            }

        /**
         * The RaidVerify passed in owns the Info check boxes this listener clears.
         */
        DayInfoCheckListener(RaidVerify raidVerify)
        {
          super();
          this.raidVerify = raidVerify;
        }

    }
