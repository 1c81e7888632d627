/*
 * Listener for the maid level combo box in RaidCreate. It reads the chosen level, rebuilds the
 * inactivity timeout choices for that level, and then enables the timeout label and box only for
 * levels 1 to 3.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class RaidCreate$1 implements ActionListener {
    private final RaidCreate raidCreate;

    RaidCreate$1(RaidCreate raidCreate) {
        this.raidCreate = raidCreate;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the first character is parsed, so an item such as "2 ..." gives 2. A non-digit
        // first character throws NumberFormatException.
        int current_maidLevel = Integer.parseInt(((String) this.raidCreate.maidLevel.getSelectedItem()).substring(0, 1));
        this.raidCreate.inactivityTimeout.setModel(new DefaultComboBoxModel<>(this.raidCreate.populateInactivityTimeoutList(current_maidLevel)));
        switch (current_maidLevel) {
            case 0:
                this.raidCreate.inactivityTimeoutLabel.setEnabled(false);
                this.raidCreate.inactivityTimeout.setEnabled(false);
                return;
            case 1:
            case 2:
            case 3:
                this.raidCreate.inactivityTimeoutLabel.setEnabled(true);
                this.raidCreate.inactivityTimeout.setEnabled(true);
                return;
            default:
                this.raidCreate.inactivityTimeoutLabel.setEnabled(false);
                this.raidCreate.inactivityTimeout.setEnabled(false);
                break;
        }
    }
}
