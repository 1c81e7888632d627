/*
 * Copies the file picked in the given file chooser into the session path field of the dialog
 * reached through the parent listener. Nothing changes when no file is chosen or it doesn't exist;
 * otherwise .zip is appended when missing, e.g. /tmp/saved becomes /tmp/saved.zip.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class OpenConnection$10 implements ActionListener {
	private final JFileChooser fc;
	private final OpenConnection$9 parent;

	OpenConnection$10(OpenConnection$9 parent, JFileChooser fc) {
		this.parent = parent;
		this.fc = fc;
	}

	public void actionPerformed(ActionEvent e) {
		// Handle open button action.
		e.getActionCommand();

		File file = fc.getSelectedFile();
		String file_name = "";

		if (null != file && file.exists()) {
			file_name = file.getAbsolutePath();
			if(!file_name.endsWith(".zip"))
				file_name += ".zip";
			parent.openConnection.sesfilePath.setText(file_name);
		}

	}
}
