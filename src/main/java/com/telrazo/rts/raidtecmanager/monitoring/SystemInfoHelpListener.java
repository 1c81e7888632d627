/*
 * Calls MainApp.LaunchPDF for every action event, without reading the event.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemInfoHelpListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		MainApp.LaunchPDF();
	}
}
