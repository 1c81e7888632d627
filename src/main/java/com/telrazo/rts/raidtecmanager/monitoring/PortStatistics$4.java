/*
 * Selects the fourth port view: hides the opening panel, shows the info panel with only the
 * controller 1 B link panel visible, and starts following the shared time display.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$4 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$4(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.openingPanel.setVisible(false);
		portStatistics.infoPanel.setVisible(true);
		portStatistics.linkInfoPanelACtrl0.setVisible(false);
		portStatistics.linkInfoPanelBCtrl0.setVisible(false);
		portStatistics.linkInfoPanelACtrl1.setVisible(false);
		portStatistics.linkInfoPanelBCtrl1.setVisible(true);
		// The value 4 marks the B link of controller 1, the last of the four ports set by the
		// selection handlers.
		portStatistics.currentPortSelected = 4;
		portStatistics.timeDisplay.addActionListener(portStatistics.timeDisplayListener);
	}
}
