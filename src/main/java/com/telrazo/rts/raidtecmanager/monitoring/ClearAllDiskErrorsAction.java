package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for confirmation, then clears errors on every disk using the all-disks id below.
 */
class ClearAllDiskErrorsAction implements ActionListener {
	private final DiskView diskView;

	ClearAllDiskErrorsAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		int yesNo;

//			Are you sure you want to clear the disk errors on all disks?
		yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
			SanfinityFrame.res.getString("Are_you_sure_you_wish_to_clear_the_disk_errors_on_all_disks"), 
			SanfinityFrame.res.getString("Clear_all_disk_errors"), 
			JOptionPane.YES_NO_OPTION);
		// Any answer except Yes, including closing the dialog, cancels the clear.
		if(yesNo != JOptionPane.YES_OPTION)
		{
			return;
		}
		// this unique id stands for all disks
		diskView.ClearDisk("FFFFFFFFFFFFFFFF");
	}
}  // End of class ClearAllDiskErrorsAction
