/*
 * Action listener that ignores every event; it does not keep the enclosure passed to its
 * constructor.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
	EmptyActionListener(BaseEnclosure enclosure)
	{
		// Intentionally empty
	}

	public void actionPerformed(ActionEvent e)
	{
		// Intentionally empty
	}
}
