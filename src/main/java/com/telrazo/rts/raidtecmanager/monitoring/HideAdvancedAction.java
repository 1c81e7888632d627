/*
 * Collapses the advanced view: restores the basic buttons, hides the disk, chart and info panels,
 * and detaches the view's timer listener.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAdvancedAction implements ActionListener {
	private final DiskView diskView;

	HideAdvancedAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		diskView.advancedButton.setVisible(true);
		diskView.previousButton.setVisible(false);
		diskView.driveUpgrade.setVisible(true);
		diskView.diskPanel.setVisible(false);
		diskView.chartPanel.setVisible(false);
		diskView.chart.setVisible(false);
		diskView.infoPanel.setVisible(false);
		diskView.clearAllDiskErrors.setVisible(false);
		((SanfinityFrame) diskView).timer.removeActionListener(diskView.timerListener);
		// graphListener is null when none is registered. It is removed and set to null so that a
		// later hide skips this block, and the graph timer is stopped.
		if (diskView.graphListener != null) {
			diskView.graphTimer.removeActionListener(diskView.graphListener);
			diskView.graphListener = null;
			diskView.graphTimer.stop();
		}
	}
}  // End of class HideAdvancedAction
