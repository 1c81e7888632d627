/*
 * Each event makes the disk view redisplay the information for the disk currently selected in its
 * table.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiskInfoDisplayAction implements ActionListener {
	private final DiskView diskView;

	DiskInfoDisplayAction(final DiskView diskView) {
		this.diskView = diskView;
	}

    public void actionPerformed(ActionEvent evt) {
		diskView.DisplayCurrentDiskInfo();
    }
}  // End of class DiskInfoDisplayAction
