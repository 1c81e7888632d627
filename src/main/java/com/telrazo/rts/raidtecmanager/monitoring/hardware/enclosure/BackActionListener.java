/*
 * Forwards every action event it receives to the back_actionPerformed handler of the enclosure
 * given at construction.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {
    private final BaseEnclosure enclosure;

    BackActionListener(BaseEnclosure enclosure) {
        this.enclosure = enclosure;
    }

	public void actionPerformed(ActionEvent e)
	{
		enclosure.back_actionPerformed(e);
	}
}
