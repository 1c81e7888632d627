/*
 * Each event opens the application's PDF through MainApp; the view passed to the constructor is
 * not kept.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchPdfAction implements ActionListener {
	LaunchPdfAction(final DiskView diskView) {
	}

	public void actionPerformed(ActionEvent e) {
		MainApp.LaunchPDF();
	}
}  // End of class LaunchPdfAction
