/*
 * Cancels a running search: it updates the status bar, hides the instruction label, disables the
 * cancel button, and when a scan thread exists calls cancel(true) and drops the reference so the
 * search handler sees no thread.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenConnection$16 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$16(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		openConnection.statusBar.setText(openConnection.res
				.getString("canceling_search_for_for_systems"));
		openConnection.instructionLabel.setVisible(false);
		openConnection.cancelButton.setEnabled(false);
		if (null != openConnection.thread) {
			openConnection.thread.cancel(true);
			openConnection.thread = null;
		}
	}
}
