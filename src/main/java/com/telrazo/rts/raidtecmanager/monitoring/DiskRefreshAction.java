/*
 * Reloads the disk table data and reports a failure only once. The view's last_message_shown is 1
 * while a load error is being shown, so repeated failed refreshes don't stack dialogs, and the
 * next successful load resets it to -1 and blanks the status bar.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

class DiskRefreshAction implements ActionListener {
	private final DiskView diskView;

	DiskRefreshAction(final DiskView diskView) {
		this.diskView = diskView;
	}

    public void actionPerformed(ActionEvent evt) {
		ListSelectionModel lsm = diskView.diskErrorTable.getSelectionModel();
		// The anchor row is remembered by index and reselected after the reload, so the selection
		// is restored by position rather than by disk.
		int sel = lsm.getAnchorSelectionIndex();
		
//	    Do refresh.
		boolean success = diskView.diskModel.readDiskData();
		if(!success) {
			if(diskView.last_message_shown !=1)
			{
				diskView.last_message_shown = 1;
				String error = SanfinityFrame.res.getString("Error_retrieving_disk_table_info");
		
				diskView.statusBar.setText(error);
				JOptionPane.showMessageDialog(diskView,error,SanfinityFrame.res.getString("Disk_View"),
				JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			if(diskView.last_message_shown == 1)
			{
				diskView.last_message_shown = -1;
				diskView.statusBar.setText(" ");
			}
		}

		lsm.clearSelection();
		lsm.setSelectionInterval(sel,sel);
    }
}  // End of class DiskRefreshAction
