package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class FirmwarePathSelectionListener implements ActionListener {
	private final JFileChooser fileChooser;

	FirmwarePathSelectionListener(final JFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}

	/**
	 * Runs for approve and cancel alike; only an approve stores the path, which is static and
	 * outlives this chooser.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
			return;
		}
		File new_file = fileChooser.getSelectedFile();
		DiskView.firmware_path = new_file.getPath();
	}
}
