/*
 * Selects the second port view: hides the opening panel, shows the info panel with only the
 * controller 0 B link panel visible, and starts following the shared time display.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$2 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$2(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.openingPanel.setVisible(false);
		portStatistics.infoPanel.setVisible(true);
		portStatistics.linkInfoPanelACtrl0.setVisible(false);
		portStatistics.linkInfoPanelBCtrl0.setVisible(true);
		portStatistics.linkInfoPanelACtrl1.setVisible(false);
		portStatistics.linkInfoPanelBCtrl1.setVisible(false);
		// The value 2 marks the B link of controller 0, between port 1 (A link, controller 0) and
		// ports 3 and 4 (controller 1).
		portStatistics.currentPortSelected = 2;
		portStatistics.timeDisplay.addActionListener(portStatistics.timeDisplayListener);
	}
}
