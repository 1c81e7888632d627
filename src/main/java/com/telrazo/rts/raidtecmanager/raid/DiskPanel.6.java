package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DiskPanel extends JPanel {
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	String san_wwn;
	String screen_name;
	String raid_unique = "";
	JPanel diskDisplayPanel = new JPanel();
	InfoLabel SpareStatus = new InfoLabel();
	InfoLabel diskType = new InfoLabel();
	InfoLabel location = new InfoLabel();
	InfoLabel manufacturer = new InfoLabel();
	InfoLabel model = new InfoLabel();
	InfoLabel serialNumber = new InfoLabel();
	InfoLabel size = new InfoLabel();
	InfoLabel freeSpace = new InfoLabel();
	InfoLabel state = new InfoLabel();
	JLabel missingDiskLabel = new JLabel();
	ArrayList SelectedDisks = new ArrayList<>();
	ArrayList UseAllEncl = new ArrayList<>();
	JCheckBox[] useallenclcheck = new JCheckBox[16];
	PreparedStatement diskCountQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement partForAllRaidQuery = null;
	PreparedStatement DiskUniqueQuery = null;
	PreparedStatement AllDiskStatusQuery = null;
	// Selects or deselects every disk of an enclosure when its "use all disks" box changes.
	// The action command of each box has the form "<id + 1>/<id>".
	ActionListener enclCheckListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JCheckBox source = (JCheckBox) e.getSource();
			String command = source.getActionCommand();
			// The part before '/' is the one-based enclosure number; for enclosure id 2 the
			// command is "3/2", so "3" goes to the disk queries.
			String enclId = command.substring(0, command.indexOf('/'));
			if (source.isSelected()) {
				// UseAllEncl keeps whole commands and never holds a duplicate, so
				// setupUseAllDisksField can find them again.
				if (!UseAllEncl.contains(command))
					UseAllEncl.add(command);
				AllDisksEnclosure(enclId);
			} else {
				UseAllEncl.remove(command);
				NoneDisksEnclosure(enclId);
			}
			drawEnclosure();
		}
	};

	private JLabel SetEnclosureLabel(String san_wwn, int enclosure_id, String enclosure_unique) {
		JLabel idLabel = null;
		try {
			if (friendlyNameQuery == null)
				PrepStmts();
			friendlyNameQuery.clearParameters();
			friendlyNameQuery.setString(1, enclosure_unique);
			// The second parameter is always 2 here.
			friendlyNameQuery.setInt(2, 2);
			friendlyNameQuery.setString(3, san_wwn);
			ResultSet friendRs = friendlyNameQuery.executeQuery();
			if (friendRs.first()) {
				idLabel = new JLabel(friendRs.getString("name"));
			} else
				idLabel = new JLabel(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(
						res.getString("Enclosure"))))).append(" ").append(enclosure_id))));
			friendRs.close();
			idLabel.setFont(AppLookAndFeel.NormalFont);
			idLabel.setBackground(AppLookAndFeel.rtPanelCol);
		} catch (Exception ex) {
			// On failure an empty label is returned without the app font or background.
			idLabel = new JLabel("");
			System.out.println("Failed to set the enclosure id");
			Convert.DisplayStackTrace(ex);
		}
		return idLabel;
	}

	/**
	 * Returns 0 when the query gives no row or fails.
	 */
	private int GetNumDisksInEncl(String san_wwn, String enclosure_unique) {
		int num_disks = 0;
		try {
			if (diskCountQuery == null)
				PrepStmts();
			diskCountQuery.clearParameters();
			diskCountQuery.setString(1, enclosure_unique);
			diskCountQuery.setString(2, san_wwn);
			ResultSet diskCount = diskCountQuery.executeQuery();
			diskCount.first();
			if (diskCount.first())
				num_disks = diskCount.getInt("disk_no");
			diskCount.close();
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return num_disks;
	}

	private JCheckBox setupUseAllDisksField(int enclosure_id) {
		JCheckBox allDisks = null;
		try {
			String indexEnclosure = "";
			// Enclosure ids must lie in 0..15; a larger id makes this access throw, the catch runs
			// and null is returned.
			if (useallenclcheck[enclosure_id] == null)
				createEnclCheckBox(enclosure_id);
			allDisks = useallenclcheck[enclosure_id];
			int encl_index_plus_one = enclosure_id + 1;
			indexEnclosure = String.valueOf(String.valueOf(encl_index_plus_one));
			indexEnclosure = (new StringBuilder(String.valueOf(String.valueOf(indexEnclosure)))).append("/")
					.toString();
			// This builds the same "<id + 1>/<id>" text as createEnclCheckBox, so a box ticked
			// before a redraw is shown ticked again.
			indexEnclosure = String.valueOf(String.valueOf((new StringBuilder(String.valueOf(String.valueOf(indexEnclosure))))
					.append(String.valueOf(String.valueOf(Integer.toString(enclosure_id))))));
			if (UseAllEncl.contains(indexEnclosure))
				allDisks.setSelected(true);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
			System.out.println("Failed to set the use all disks field");
		}
		return allDisks;
	}

	private void RemoveDiskDisplayPanelComponents() {
		while (diskDisplayPanel.getComponentCount() > 0) {
			// Every child of diskDisplayPanel is expected to be a JPanel; any other child makes
			// this cast throw.
			JPanel tempPanel = (JPanel) diskDisplayPanel.getComponent(0);
			if (tempPanel.getComponentCount() > 0) {
				Component[] comp = tempPanel.getComponents();
				for (int c = 0; c < comp.length; c++) {
					MouseListener[] ml = comp[c].getMouseListeners();
					if (ml != null)
						for (int m = 1; m < ml.length; m++)
							comp[c].removeMouseListener(ml[m]);
				}
				tempPanel.removeAll();
			}
			diskDisplayPanel.remove(0);
		}
		diskDisplayPanel.removeAll();
	}

	private void SetSpareStatus(String tmpStr, boolean local_spare_present, boolean local_spare_error,
			boolean global_spare_present, int global_spare_return_val) {
		// A local spare that is not present shows "not present" even when local_spare_error is
		// set.
		if (tmpStr.equals(res.getString("Local")) && !local_spare_present) {
			tmpStr = String.valueOf(String.valueOf(
					(new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
							.append(resRM.getString("disk_not_present")).append(")")));
			SpareStatus.setText(tmpStr);
		} else if (tmpStr.equals(res.getString("Local"))) {
			if (local_spare_error)
				tmpStr = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
						.append(resRM.getString("disk_has_errors")).append(")"));
			else
				tmpStr = String.valueOf((new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
						.append(resRM.getString("Disk_Assigned")).append(")"));
			SpareStatus.setText(tmpStr);
		} else if (tmpStr.equals(res.getString("Global_SATA")) || tmpStr.equals(res.getString("Global_SAS"))) {
			// Return value 0 means not present and 3 means errors; any other value shows the disk
			// as assigned.
			switch (global_spare_return_val) {
				case 0 -> {
					tmpStr = String.valueOf(String.valueOf(
							(new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
									.append(resRM.getString("disk_not_present")).append(")")));
				}
				case 3 -> {
					tmpStr = String.valueOf(String.valueOf(
							(new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
									.append(resRM.getString("disk_has_errors")).append(")")));
				}
				default -> {
					tmpStr = String.valueOf(String.valueOf(
							(new StringBuffer(String.valueOf(String.valueOf(tmpStr)))).append("(")
									.append(resRM.getString("Disk_Assigned")).append(")")));
				}
			}
			SpareStatus.setText(tmpStr);
		}
	}

	private void InitializeDisplayPanelFields() {
		RemoveDiskDisplayPanelComponents();
		// The line breaks give the empty label the height of several text lines.
		missingDiskLabel.setText("<HTML><BR><BR><BR><BR><BR><BR><BR></HTML>");
		// A single space rather than an empty string keeps each label's height.
		location.setText(" ");
		manufacturer.setText(" ");
		model.setText(" ");
		serialNumber.setText(" ");
		size.setText(" ");
		freeSpace.setText(" ");
		state.setText(" ");
		diskType.setText(" ");
	}

	public void setRaidUnique(String newRaidUnique) {
		raid_unique = newRaidUnique;
		drawEnclosure();
	}

	/**
	 * Unlike setRaidUnique, this does not redraw the enclosure.
	 */
	public void setUnique(String newRaidUnique) {
		raid_unique = newRaidUnique;
	}

	public void setUniqueAndSpares(String newRaidUnique, boolean spares) {
		raid_unique = newRaidUnique;
		drawEnclosure();
	}

	/**
	 * Takes the largest num_sector over all partitions of this SAN and converts it to GB; gives 0
	 * with no rows or on error.
	 */
	private int CalculateSpaceNeededForGlobal() {
		try {
			int tmp_num_sectors = 0;
			int num_sectors = 0;
			if (partForAllRaidQuery == null)
				PrepStmts();
			partForAllRaidQuery.clearParameters();
			partForAllRaidQuery.setString(1, san_wwn);
			ResultSet partitionInfo = partForAllRaidQuery.executeQuery();
			while (partitionInfo.next()) {
				tmp_num_sectors = partitionInfo.getInt("num_sector");
				if (tmp_num_sectors > num_sectors)
					num_sectors = tmp_num_sectors;
			}
			if (num_sectors > 0)
				return Convert.ConvertSizeInBlocksToGB(num_sectors);
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} catch (Exception e) {
			Convert.DisplayStackTrace(e);
		}
		return 0;
	}

	void AllDisksEnclosure(String encl_id) {
		try {
			if (AllDiskStatusQuery == null)
				PrepStmts();
			AllDiskStatusQuery.clearParameters();
			AllDiskStatusQuery.setInt(1, Integer.parseInt(encl_id));
			AllDiskStatusQuery.setString(2, san_wwn);
			ResultSet DiskInfo = AllDiskStatusQuery.executeQuery();
			String diskUnique = "";
			// Rows from this query are added whether or not the disk is a spare.
			if (!DiskInfo.isAfterLast()) {
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique");
					if (!SelectedDisks.contains(diskUnique))
						SelectedDisks.add(diskUnique);
				}
			} else {
				if (DiskUniqueQuery == null)
					PrepStmts();
				DiskUniqueQuery.clearParameters();
				DiskInfo.close();
				DiskUniqueQuery.setInt(1, Integer.parseInt(encl_id));
				DiskUniqueQuery.setString(2, san_wwn);
				DiskInfo = DiskUniqueQuery.executeQuery();
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique_id");
					boolean spare = DiskInfo.getBoolean("spare");
					// Rows from this query add only disks not flagged as spare.
					if (!SelectedDisks.contains(diskUnique) && !spare)
						SelectedDisks.add(diskUnique);
				}
			}
			DiskInfo.close();
		} catch (Exception ex) {
			String msg = ex.getMessage();
			// After this message the statements are prepared again so the next call can run; the
			// current selection is not retried.
			if (msg != null && msg.equals(
					"Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
		// This sits outside the try so the size check runs even when a query failed; screen_name
		// must be set, and on "Create" the current frame must be a RaidCreate.
		if (screen_name.equals("Create"))
			((RaidCreate) AppSettings.currentFrame).CheckRaidSize(true);
	}

	/**
	 * Clears every disk of the enclosure from SelectedDisks, spares included.
	 */
	void NoneDisksEnclosure(String encl_id) {
		try {
			if (AllDiskStatusQuery == null)
				PrepStmts();
			AllDiskStatusQuery.clearParameters();
			AllDiskStatusQuery.setInt(1, Integer.parseInt(encl_id));
			AllDiskStatusQuery.setString(2, san_wwn);
			ResultSet DiskInfo = AllDiskStatusQuery.executeQuery();
			String diskUnique = "";
			if (!DiskInfo.isAfterLast()) {
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique");
					if (SelectedDisks.contains(diskUnique))
						SelectedDisks.remove(diskUnique);
				}
			} else {
				if (DiskUniqueQuery == null)
					PrepStmts();
				DiskInfo.close();
				DiskUniqueQuery.clearParameters();
				DiskUniqueQuery.setInt(1, Integer.parseInt(encl_id));
				DiskUniqueQuery.setString(2, san_wwn);
				DiskInfo = DiskUniqueQuery.executeQuery();
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique_id");
					if (SelectedDisks.contains(diskUnique))
						SelectedDisks.remove(diskUnique);
				}
			}
			DiskInfo.close();
		} catch (Exception ex) {
			String msg = ex.getMessage();
			if (msg != null && msg.equals(
					"Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
		if (screen_name.equals("Create"))
			((RaidCreate) AppSettings.currentFrame).CheckRaidSize(false);
	}

	void createEnclCheckBox(int encl_id) {
		try {
			// Only ids below 16 get a box; others are just logged.
			if (useallenclcheck.length > encl_id) {
				if (useallenclcheck[encl_id] == null) {
					JCheckBox newCheckBox = new JCheckBox();
					int encl_id_plus_one = encl_id + 1;
					newCheckBox.setActionCommand(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(encl_id_plus_one))))
							.append("/").append(encl_id))));
					newCheckBox.setBackground(Color.white);
					newCheckBox.setOpaque(false);
					// 4, 3 and 11 are the SwingConstants values RIGHT, BOTTOM and TRAILING.
					newCheckBox.setHorizontalAlignment(4);
					newCheckBox.setVerticalAlignment(3);
					newCheckBox.setHorizontalTextPosition(11);
					newCheckBox.setText(res.getString("Use_All_Disks"));
					newCheckBox.setFont(AppLookAndFeel.NormalFont);
					newCheckBox.addActionListener(enclCheckListener);
					useallenclcheck[encl_id] = newCheckBox;
				} else
					System.out.println(String.valueOf(String.valueOf((new StringBuffer("Enclosure id: ")).append(encl_id)
							.append(", already added to the list."))));
			} else
				System.out.println("Enclosure ID is greater that the number assigned for the system");
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

}
