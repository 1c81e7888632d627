/*
 * Calls MainApp.LaunchPDF each time its action fires and keeps no reference to the dialog.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidModify$2
implements ActionListener {
    RaidModify$2() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
    }
}
