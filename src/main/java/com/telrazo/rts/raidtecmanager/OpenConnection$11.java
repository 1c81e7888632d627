/*
 * Handles the Previous button by stepping the shared screendisplayed counter back. Screens 0 and 1
 * only clear the status bar and keep their value, while screen 2 resets the whole dialog through
 * DisplayFirstScreen.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenConnection$11 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$11(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		switch (openConnection.screendisplayed) {
		case 0:
			openConnection.statusBar.setText(" ");
			openConnection.screendisplayed = 0;
			break;
		case 1:
			openConnection.statusBar.setText(" ");
			openConnection.screendisplayed = 1;
			break;
		case 2:
			openConnection.DisplayFirstScreen();
			break;
		// From the IP setup screens 3 and 4 it reselects the configured system name in the combo,
		// brings back the login panel, relabels the button Connect and sets the counter to 2, so
		// the next press connects instead of saving.
		case 4:
			openConnection.statusBar.setText(" ");
			openConnection.ipCombo.setSelectedItem(openConnection.ipSettingsPanel
					.getDisplaySystemName());
			openConnection.contentPanel.setVisible(true);
			openConnection.ipSettingsPanel.setVisible(false);
			openConnection.connectnext.setText(openConnection.res
					.getString("Connect"));
			openConnection.screendisplayed = 2;
			break;
		case 3:
			openConnection.statusBar.setText(" ");
			openConnection.ipCombo.setSelectedItem(openConnection.ipSettingsPanel
					.getDisplaySystemName());
			openConnection.contentPanel.setVisible(true);
			openConnection.ipSettingsPanel.setVisible(false);
			openConnection.connectnext.setText(openConnection.res
					.getString("Connect"));
			openConnection.screendisplayed = 2;
			break;
		default:
			break;
		}
	}

}
