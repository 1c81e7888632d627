/*
 * Starts a demo connection: it shows the demo hint, jumps the shared counter straight to 2 and
 * sets demoModeSelected, so the doClick on the connect button runs connectToSystem instead of
 * building the login screen.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenConnection$15 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$15(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		openConnection.statusBar
				.setText(openConnection.res.getString("demo_button_tooltip"));
		openConnection.screendisplayed = 2; // skip straight to the connect
											// screen
		openConnection.demoModeSelected = true;
		/* Now call connect */
		openConnection.connectnext.doClick();
	}

}
