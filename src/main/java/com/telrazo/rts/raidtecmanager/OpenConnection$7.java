/*
 * Switches the connection options between modes by the action command of the chosen radio button.
 * "normal" enables the address, port and login fields, greys the database label and turns off the
 * database and session-file controls. "use_current" enables the database combo and forces
 * keep-existing-database on and locked, while any other command enables the session-file controls
 * instead; both of these then grey the normal label and disable the address, port, login and
 * read-only controls.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenConnection$7 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$7(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		String button = e.getActionCommand();
		if (button.equals("normal")) {

			openConnection.NormalLabel.setForeground(AppLookAndFeel.rtLabelFg);
			openConnection.DBLabel.setForeground(Color.gray);
			openConnection.AlldbPanel.setEnabled(false);

			openConnection.sesfilePathLabel.setEnabled(false);
			openConnection.browseButton.setEnabled(false);
			openConnection.sesfilePath.setEnabled(false);
			openConnection.dbCombo.setEnabled(false);
			openConnection.dbfilePathLabel.setEnabled(false);

			openConnection.IPLabel.setEnabled(true);
			openConnection.ipCombo.setEnabled(true);
			openConnection.PortLabel.setEnabled(true);
			openConnection.port.setEnabled(true);
			openConnection.usernameLabel.setEnabled(true);
			openConnection.passwordLabel.setEnabled(true);
			openConnection.password.setEnabled(true);
			openConnection.username.setEnabled(true);
			// Keep-existing-database and read-only are re-enabled but their selection is left as
			// the other modes set it, e.g. keep stays checked after use_current.
			openConnection.keepExistingDatabase.setEnabled(true);
			openConnection.readOnlyConnection.setEnabled(true);
		} else {
			if (button.equals("use_current")) {
				openConnection.DBLabel.setForeground(AppLookAndFeel.rtLabelFg);
				openConnection.AlldbPanel.setEnabled(true);
				openConnection.keepExistingDatabase.setSelected(true);
				openConnection.keepExistingDatabase.setEnabled(false);
				openConnection.dbCombo.setEnabled(true);
				openConnection.dbfilePathLabel.setEnabled(true);
			} else { // normal create

				// Any command other than normal and use_current lands here and greys the database
				// label and controls while enabling the session-file controls.
				openConnection.SesLabel
						.setForeground(AppLookAndFeel.rtLabelFg);
				openConnection.DBLabel.setForeground(Color.gray);
				openConnection.AlldbPanel.setEnabled(false);
				openConnection.dbCombo.setEnabled(false);
				openConnection.dbfilePathLabel.setEnabled(false);
				openConnection.keepExistingDatabase.setEnabled(true);
				openConnection.sesfilePathLabel.setEnabled(true);
				openConnection.browseButton.setEnabled(true);
				openConnection.sesfilePath.setEnabled(true);

			}
			openConnection.NormalLabel.setForeground(Color.gray);
			openConnection.contentPanel.setEnabled(false);

			openConnection.readOnlyConnection.setSelected(false); // since it
																	// is
																	// grayed out
																	// as well.
			openConnection.readOnlyConnection.setEnabled(false);
			openConnection.IPLabel.setEnabled(false);
			openConnection.ipCombo.setEnabled(false);
			openConnection.PortLabel.setEnabled(false);
			openConnection.port.setEnabled(false);
			openConnection.usernameLabel.setEnabled(false);
			openConnection.passwordLabel.setEnabled(false);
			openConnection.password.setEnabled(false);
			openConnection.username.setEnabled(false);
		}

	}

}
