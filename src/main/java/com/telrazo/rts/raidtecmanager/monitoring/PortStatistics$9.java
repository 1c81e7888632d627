/*
 * Redraws the port statistics graph by calling UpdateGraph(false) on each action event, the same
 * call the PortStatistics$11 handler makes.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$9 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$9(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.UpdateGraph(false);
	}
}
