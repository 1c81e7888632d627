/*
 * Opens the help document through MainApp.LaunchPDF each time the help action fires, with no other
 * state involved.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVCreateHelpListener implements ActionListener
{
    public void actionPerformed(ActionEvent e) {
        MainApp.LaunchPDF();
    }
}
