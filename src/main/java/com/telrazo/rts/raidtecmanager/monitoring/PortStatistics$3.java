/*
 * Selects the third port view: hides the opening panel, shows the info panel with only the
 * controller 1 A link panel visible, and starts following the shared time display.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$3 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$3(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.openingPanel.setVisible(false);
		portStatistics.infoPanel.setVisible(true);
		portStatistics.linkInfoPanelACtrl0.setVisible(false);
		portStatistics.linkInfoPanelBCtrl0.setVisible(false);
		portStatistics.linkInfoPanelACtrl1.setVisible(true);
		portStatistics.linkInfoPanelBCtrl1.setVisible(false);
		// The value 3 marks the A link of controller 1, following ports 1 and 2, which belong to
		// controller 0.
		portStatistics.currentPortSelected = 3;
		portStatistics.timeDisplay.addActionListener(portStatistics.timeDisplayListener);
	}
}
