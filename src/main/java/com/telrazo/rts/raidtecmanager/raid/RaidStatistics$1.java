/*
 * Calls MainApp.LaunchPDF each time its action fires and keeps no link to the statistics dialog.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidStatistics$1
implements ActionListener {
    RaidStatistics$1() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
    }
}
