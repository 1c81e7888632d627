/*
 * Redisplays the selected disk's details when the table selection changes. It skips the
 * intermediate events fired while a selection is still being adjusted, for example during a drag,
 * so the panels update once per finished change.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DiskSelectionListener implements ListSelectionListener {
	private final DiskView diskView;

	DiskSelectionListener(final DiskView diskView) {
		this.diskView = diskView;
	}

    //Ignore extra messages.
    public void valueChanged(ListSelectionEvent e) {
       if (e.getValueIsAdjusting())
		return;
       diskView.DisplayCurrentDiskInfo();
    }
}  // End of class DiskSelectionListener
