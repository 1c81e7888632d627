/*
 * Clears the recorded errors of the one disk selected in the disk error table, after the user
 * confirms. It reads the serial number and bay from the selected row and asks for confirmation
 * naming the bay. It then looks up the disk's unique id by serial through the view's prepared
 * statement and passes that id to the view's ClearDisk. An empty selection or unreadable cells
 * show a warning instead.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

class ClearSelectedDiskAction implements ActionListener {
	private final DiskView diskView;

	ClearSelectedDiskAction(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void actionPerformed(ActionEvent e) {
		ListSelectionModel lsm = diskView.diskErrorTable.getSelectionModel();
		diskView.con = AppSettings.con;
		if(!lsm.isSelectionEmpty()) {
			int yesNo;
			String serial_number = "";
			// When several rows are selected, only the lowest index is used.
			int selectedRow = lsm.getMinSelectionIndex();
			String disk_unique = "";
			int bay = -1;
			try {
				// Columns 4 and 2 are model indices converted to view positions, so the right
				// cells are read even after the user reorders columns. A null cell or a value of
				// another type throws here and leads to the warning below.
				serial_number = (String) diskView.diskErrorTable.
					getValueAt
					(selectedRow,diskView.diskErrorTable.convertColumnIndexToView(4));
				bay = ((Integer) diskView.diskErrorTable.
					getValueAt
					(selectedRow,diskView.diskErrorTable.convertColumnIndexToView(2))).intValue();
			}
			catch(Exception ex) 
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame,
					SanfinityFrame.res.getString("Please_select_a_disk_to_modify"),
					SanfinityFrame.res.getString("Clear_disk_errors"),
					JOptionPane.WARNING_MESSAGE);
				return;
			}

//			Are you sure you want to clear the disk errors on this disk?
			yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
				SanfinityFrame.res.getString("Are_you_sure_you_wish_to_clear_the_disk_errors_on_disk_in_bay")+" "+bay+" ?",
				SanfinityFrame.res.getString("Clear_disk_errors"), 
				JOptionPane.YES_NO_OPTION);
			if(yesNo != JOptionPane.YES_OPTION) {
				return;
			}

			try {
				// The statement is prepared on first use and then reused for later clicks.
				if(diskView.diskStatusSerialQuery == null) {
					diskView.PrepStmts();
				}
				diskView.diskStatusSerialQuery.clearParameters();
				diskView.diskStatusSerialQuery.setString(1,serial_number);
				
//				OK, lets get the unique id on this disk.
				ResultSet diskResults = diskView.diskStatusSerialQuery.executeQuery();
				// If no DiskStatus row matches the serial, nothing is cleared and no message is
				// shown.
				if(diskResults.first()) {
					disk_unique = diskResults.getString("disk_unique");
					diskView.ClearDisk(disk_unique);
				}
			}
			catch(Exception ex) { Convert.DisplayStackTrace(ex); }
			return;
		}
		JOptionPane.showMessageDialog(AppSettings.currentFrame,
			SanfinityFrame.res.getString("Please_select_a_disk_to_modify"),
			SanfinityFrame.res.getString("Clear_disk_errors"),
			JOptionPane.WARNING_MESSAGE);
	}
}  // End of class ClearSelectedDiskAction
