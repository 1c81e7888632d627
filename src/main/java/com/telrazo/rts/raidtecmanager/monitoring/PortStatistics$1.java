/*
 * Selects the first port view: hides the opening panel, shows the info panel with only the
 * controller 0 A link panel visible, and starts following the shared time display.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$1 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$1(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent e) {
		portStatistics.openingPanel.setVisible(false);
		portStatistics.infoPanel.setVisible(true);
		portStatistics.linkInfoPanelACtrl0.setVisible(true);
		portStatistics.linkInfoPanelBCtrl0.setVisible(false);
		portStatistics.linkInfoPanelACtrl1.setVisible(false);
		portStatistics.linkInfoPanelBCtrl1.setVisible(false);
		// Ports 1 to 4 stand for the A and B links of controllers 0 and 1, as set by this handler
		// and its three siblings.
		portStatistics.currentPortSelected = 1;
		portStatistics.timeDisplay.addActionListener(portStatistics.timeDisplayListener);
	}
}
