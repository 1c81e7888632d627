/*
 * Counterpart of the demo checkbox handler for the subnet search checkbox: checking enables the
 * subnet fields and disables the demo fields, while unchecking only disables the subnet fields.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class OpenConnection$4 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$4(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox c = (JCheckBox) e.getSource();
		if (c.isSelected()) {
			openConnection.EnableSubnetSearchFields(true);
			openConnection.EnableDemoFields(false);
		} else {
			openConnection.EnableSubnetSearchFields(false);
		}
	}
}
