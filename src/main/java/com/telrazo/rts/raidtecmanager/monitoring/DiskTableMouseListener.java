/*
 * Handles mouse events on the disk table. A double click opens the advanced panels and chart, and
 * the cursor turns to a hand when the pointer enters over a row.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DiskTableMouseListener extends MouseAdapter {
	private final DiskView diskView;

	DiskTableMouseListener(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {	 // 2 clicks
			// The visibility of the previous button, read before anything changes, tells whether
			// the advanced view was already open. The timer listener is added only when it was
			// closed, so a second double click doesn't register it twice.
			boolean advancedShown = diskView.previousButton.isVisible();
			diskView.chart.setVisible(true);
			diskView.advancedButton.setVisible(false);
			diskView.previousButton.setVisible(true);
			diskView.clearAllDiskErrors.setVisible(true);
			diskView.diskPanel.setVisible(true);
			diskView.infoPanel.setVisible(true);
			diskView.chartPanel.setVisible(true);
			if (!advancedShown) {
				((SanfinityFrame) diskView).timer.addActionListener(diskView.timerListener);
			}
			diskView.DisplayCurrentDiskInfo();
		}
	}

	public void mouseEntered(MouseEvent e) {
		int row = diskView.diskTable.rowAtPoint(e.getPoint());
		// rowAtPoint returns -1 outside any row, so entering there keeps the normal cursor.
		if (row != -1) {
			diskView.setCursor(AppLookAndFeel.handCursor);
		}
	}

	public void mouseExited(MouseEvent e) {
		diskView.setCursor(AppLookAndFeel.normalCursor);
	}
}
