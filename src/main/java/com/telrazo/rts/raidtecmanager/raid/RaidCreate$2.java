/*
 * Listener whose only action is to call MainApp.LaunchPDF; the event itself is ignored.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidCreate$2 implements ActionListener {
    RaidCreate$2() {
    }

    public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
    }
}
