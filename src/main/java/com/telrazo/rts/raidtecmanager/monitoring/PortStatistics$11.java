/*
 * Redraws the port statistics graph by calling UpdateGraph(false) on each action event, the same
 * call the PortStatistics$9 handler makes.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$11 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$11(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent evt) {
		portStatistics.UpdateGraph(false);
	}
}
