/*
 * Ties the session-file controls to a checkbox: when checked, the path field, its label, the
 * browse button and the keep-existing-database box become usable, and unchecking disables all
 * four. Only the enabled state changes, so a typed path and the keep selection survive toggling.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class OpenConnection$6 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$6(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox cb = (JCheckBox) e.getSource();

		if (cb.isSelected()) {
			openConnection.sesfilePath.setEnabled(true);
			openConnection.sesfilePathLabel.setEnabled(true);
			openConnection.browseButton.setEnabled(true);
			openConnection.keepExistingDatabase.setEnabled(true);
		}

		else {
			openConnection.sesfilePath.setEnabled(false);
			openConnection.sesfilePathLabel.setEnabled(false);
			openConnection.browseButton.setEnabled(false);
			openConnection.keepExistingDatabase.setEnabled(false);
		}
	}

}
