/*
 * Responds to any action by calling MainApp.LaunchPDF; nothing is read from the event, so every
 * source triggers the same call.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

    HelpActionListener(final ModifyLun owner) {
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        MainApp.LaunchPDF();
    }

}
