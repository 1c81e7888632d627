/*
 * Behaves like the display action: every event makes the disk view redisplay the selected disk's
 * information.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskInfoRefreshAction implements ActionListener {
	private final DiskView diskView;

	DiskInfoRefreshAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		diskView.DisplayCurrentDiskInfo();
	}
}  // End of class DiskInfoRefreshAction
