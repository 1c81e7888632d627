/*
 * Listener that takes the selected item of whichever combo box fired the event, casts it to String
 * and hands it to RaidCreate.raidLevel_actionPerformed.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class RaidCreate$5 implements ActionListener {
    private final RaidCreate raidCreate;

    RaidCreate$5(RaidCreate raidCreate) {
        this.raidCreate = raidCreate;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        String screenName = (String) cb.getSelectedItem();
        this.raidCreate.raidLevel_actionPerformed(screenName);
    }
}
