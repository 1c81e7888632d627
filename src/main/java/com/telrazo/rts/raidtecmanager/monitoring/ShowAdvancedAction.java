/*
 * Opens the advanced view: hides the advanced and upgrade buttons, shows the previous button and
 * the disk, chart and info panels, attaches the view's timer listener, then fills the panels for
 * the current selection.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAdvancedAction implements ActionListener {
	private final DiskView diskView;

	ShowAdvancedAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		diskView.advancedButton.setVisible(false);
		diskView.previousButton.setVisible(true);
		diskView.driveUpgrade.setVisible(false);
		diskView.diskPanel.setVisible(true);
		diskView.chartPanel.setVisible(true);
		diskView.chart.setVisible(true);
		diskView.infoPanel.setVisible(true);
		diskView.clearAllDiskErrors.setVisible(true);
		((SanfinityFrame) diskView).timer.addActionListener(diskView.timerListener);
		// This runs after the panels are made visible, so they are filled for the disk selected
		// now.
		diskView.DisplayCurrentDiskInfo();
	}
}  // End of class ShowAdvancedAction
