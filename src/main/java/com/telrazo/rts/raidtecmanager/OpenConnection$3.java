/*
 * Reacts to the demo checkbox: checking it turns the subnet search fields off and the demo fields
 * on, while unchecking only turns the demo fields off and leaves the subnet fields as they are.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class OpenConnection$3 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$3(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox c = (JCheckBox) e.getSource();
		if (c.isSelected()) {
			openConnection.EnableSubnetSearchFields(false);
			openConnection.EnableDemoFields(true);
		} else {
			openConnection.EnableDemoFields(false);
		}
	}
}
