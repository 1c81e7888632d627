/*
 * Returns to the opening view: shows the opening panel and hides the info panel and all four link
 * panels.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$5 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$5(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.openingPanel.setVisible(true);
		portStatistics.infoPanel.setVisible(false);
		portStatistics.linkInfoPanelACtrl0.setVisible(false);
		portStatistics.linkInfoPanelBCtrl0.setVisible(false);
		portStatistics.linkInfoPanelACtrl1.setVisible(false);
		portStatistics.linkInfoPanelBCtrl1.setVisible(false);
		// This undoes the addActionListener done by the port selection handlers, so timer events
		// stop reaching the port view. currentPortSelected keeps its last value.
		portStatistics.timeDisplay.removeActionListener(portStatistics.timeDisplayListener);
	}
}
