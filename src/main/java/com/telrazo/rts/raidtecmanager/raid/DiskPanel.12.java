package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.raidtecmanager.monitoring.DiskLayout;
import com.telrazo.rts.raidtecmanager.monitoring.DiskState;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class DiskPanel extends JPanel {

	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

	String screen_name;

	InfoPanel raidInfoPanel = new InfoPanel();

	DescInfoLabel SpareLabel = new DescInfoLabel(res.getString("Spare_Strategy"));

	InfoLabel SpareStatus = new InfoLabel();

	DescInfoLabel SpaceNeededLabel = new DescInfoLabel(String.valueOf(String.valueOf(this.resRM
			.getString("Capacity_Needed"))) + " (GB)");

	DescInfoLabel locationLabel = new DescInfoLabel(res.getString("Location"));

	DescInfoLabel manufacturerLabel = new DescInfoLabel(res.getString("Manufacturer"));

	DescInfoLabel modelLabel = new DescInfoLabel(res.getString("Model"));

	DescInfoLabel serialNumberLabel = new DescInfoLabel(res.getString("Serial_Number"));

	InfoLabel diskType = new InfoLabel();

	DescInfoLabel sizeLabel = new DescInfoLabel(res.getString("capacity_gb"));

	DescInfoLabel freeSpaceLabel = new DescInfoLabel(res.getString("Free_Space_GB_"));

	DescInfoLabel stateLabel = new DescInfoLabel(res.getString("State"));

	JScrollPane enclosureDisplay = new JScrollPane();

	JLabel currentCapacityLabel = new JLabel();

	JLabel currentCapacity = new JLabel();

	JLabel raidCapacityLabel = new JLabel();

	JLabel raidCapacity = new JLabel();

	JLabel netusableCapacityLabel = new JLabel();

	JLabel netusableCapacity = new JLabel();

	JLabel UnusableCapacityLabel = new JLabel();

	JLabel UnusableCapacity = new JLabel();

	JLabel sparingStrategyLabelSpared = new JLabel();

	ArrayList RemovedDisks = new ArrayList();

	ArrayList SelectedDisks = new ArrayList();

	JCheckBox useallenclcheck[] = new JCheckBox[16];

	PreparedStatement raidQuery = null;

	PreparedStatement productQuery = null;

	PreparedStatement diskRaidSpareQuery = null;

	PreparedStatement DiskRaidQuery = null;

	PreparedStatement PartFillQuery = null;

	PreparedStatement diskBayEnclUnQuery = null;

	PreparedStatement diskCountQuery = null;

	PreparedStatement pseudodiskQuery = null;

	PreparedStatement enclQuery = null;

	PreparedStatement diskQuery = null;

	PreparedStatement friendlyNameQuery = null;

	PreparedStatement diskUnassignedQuery = null;

	PreparedStatement diskSpareQuery = null;

	PreparedStatement diskSpareQueryOpt = null;

	PreparedStatement partQuery = null;

	PreparedStatement partForAllRaidQuery = null;

	PreparedStatement partQueryCre = null;

	PreparedStatement RaidNameQuery = null;

	PreparedStatement DiskUniqueQuery = null;

	PreparedStatement EnclQuery = null;

	PreparedStatement diskOtherQuery = null;

	PreparedStatement diskErrorQuery = null;

	PreparedStatement diskStatusQuery = null;

	PreparedStatement diskTableQuery = null;

	PreparedStatement diskStatusAssignmentQuery = null;

	PreparedStatement diskStatusBayQuery = null;

	PreparedStatement AllDiskStatusQuery = null;

	PreparedStatement raidTypeQuery = null;

	PreparedStatement raidGlobalSpareQuery = null;

	IconButton Modify = new IconButton();

	/**
	 * One try block covers every statement. The first SQLException is reported, and every
	 * statement after it in this order stays null.
	 */
	void PrepStmts() {

		try {
			// The two trailing arguments are ResultSet.TYPE_SCROLL_INSENSITIVE (1004) and
			// ResultSet.CONCUR_READ_ONLY (1007). Every result set can be scrolled both ways but
			// not updated. Keep the same pair on any statement added here.
			this.raidQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", 1004, 1007);

			this.RaidNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT friendly_name, display_label, raid_unique, hidden FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
							1004, 1007);

			this.diskRaidSpareQuery = AppSettings.con.prepareStatement(
					"SELECT unique_id FROM PartitionDescriptor WHERE unique_id = ? AND raid_unique != ?", 1004, 1007);

			this.DiskRaidQuery = AppSettings.con
					.prepareStatement(
							"SELECT DISTINCT raid_unique FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?",
							1004, 1007);

			// With no partitions on the disk, SUM yields SQL NULL, which getLong reads as 0 and
			// getObject as null.
			this.PartFillQuery = AppSettings.con.prepareStatement(
					"SELECT sum(num_sector) FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?", 1004, 1007);

			this.partQuery = AppSettings.con
					.prepareStatement("select * from PartitionDescriptor where raid_unique = ? and san_wwn = ?", 1004,
							1007);

			this.partForAllRaidQuery = AppSettings.con.prepareStatement(
					"select * from PartitionDescriptor where san_wwn = ?", 1004, 1007);

			this.partQueryCre = AppSettings.con.prepareStatement(
					"SELECT unique_id FROM PartitionDescriptor WHERE unique_id = ?", 1004, 1007);

			this.friendlyNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
							1004, 1007);

			// The LEFT JOIN with IS NULL keeps only disks with no PartitionDescriptor row. Empty
			// disk ids are excluded, and spare is compared with the text 'false'.
			this.diskUnassignedQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = 'false'",
							1004, 1007);

			// Same filter as diskUnassignedQuery, with the spare value, enclosure and SAN given as
			// parameters. diskSpareQueryOpt drops the enclosure and SAN limits.
			this.diskSpareQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = ? AND Disk.enclosure_unique = ? AND Disk.san_wwn = ?",
							1004, 1007);

			this.diskSpareQueryOpt = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = ?",
							1004, 1007);

			// Sub-enclosure 255 and enclosures reporting no disks are skipped, and rows come
			// sorted by sub_enclosure_id.
			this.EnclQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND disk_no != 0 AND san_wwn = ? ORDER BY sub_enclosure_id",
							1004, 1007);

			this.enclQuery = AppSettings.con.prepareStatement(
					"select * from Enclosure where sub_enclosure_id != 255  and disk_no != 0 and san_wwn = ? order by sub_enclosure_id",
					1004, 1007);

			this.productQuery = AppSettings.con
					.prepareStatement(
							"SELECT sub_enclosure_id ,product_identification , disk_no FROM Enclosure WHERE enclosure_unique = ? AND san_wwn = ?",
							1004, 1007);

			this.diskCountQuery = AppSettings.con
					.prepareStatement(
							"select disk_no, product_identification, sub_enclosure_id from Enclosure where enclosure_unique = ? and san_wwn = ?",
							1004, 1007);

			this.diskBayEnclUnQuery = AppSettings.con
					.prepareStatement("select * from Disk where enclosure_unique = ? and bay_id = ? and san_wwn = ?",
							1004, 1007);

			// Rows with state 5 or 7, or on enclosure_id 255, are left out. pseudodiskQuery reads
			// exactly the enclosure_id 255 rows.
			this.diskQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where disk_unique_id = ? and state != 5 and state != 7 AND enclosure_id != 255 and san_wwn = ?",
							1004, 1007);

			this.diskOtherQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where  disk_unique_id != '' AND state != 5 and state != 7 AND enclosure_id != 255 and san_wwn = ?",
							1004, 1007);

			this.pseudodiskQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk WHERE disk_unique_id = ? AND enclosure_id = 255 and san_wwn = ?", 1004,
							1007);

			this.DiskUniqueQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where  disk_unique_id != '' AND state != 5 and state != 7 AND enclosure_id = ? and san_wwn = ?",
							1004, 1007);

			this.diskTableQuery = AppSettings.con
					.prepareStatement("SELECT * FROM Disk WHERE disk_unique_id = ? AND san_wwn = ?", 1004, 1007);

			this.diskStatusQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM DiskStatus WHERE disk_unique = ? AND san_wwn = ?", 1004, 1007);

			this.diskStatusAssignmentQuery = AppSettings.con
					.prepareStatement("SELECT * FROM DiskStatus WHERE wizard_status = ? AND status != 4 AND san_wwn = ?",
							1004, 1007);

			this.diskStatusBayQuery = AppSettings.con
					.prepareStatement("select * from DiskStatus where enclosure_unique = ? and bay = ? and san_wwn = ?",
							1004, 1007);

			this.AllDiskStatusQuery = AppSettings.con
					.prepareStatement(
							"select * from DiskStatus where wizard_status = 0 AND status != 4 AND cabinet = ? and san_wwn = ?",
							1004, 1007);

			this.diskErrorQuery = AppSettings.con
					.prepareStatement(
							"select medium_errors, misc_error_count, command_timeout from disk_error where target_node_name = ? ",
							1004, 1007);

			this.raidTypeQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM PartitionDescriptor, DiskStatus WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND DiskStatus.wizard_status = 1 AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?",
							1004, 1007);

			this.raidGlobalSpareQuery = AppSettings.con
					.prepareStatement(
							"SELECT raid_unique, friendly_name FROM RaidTable WHERE san_wwn = ? and global_sparing = true",
							1004, 1007);
		} catch (SQLException ex) {

			Convert.DisplayStackTrace(ex);
		}
	}

	public void SetToolTips() {

		try {
			// With tooltips disabled nothing is set, and any tooltips already present stay until
			// ClearToolTips runs.
			if (!AppSettings.enable_tooltips)
				return;
			this.raidCapacity.setToolTipText(this.resTT.getString("total_selected_capacity_tt"));

			this.raidCapacityLabel.setToolTipText(this.resTT.getString("total_selected_capacity_tt"));

			// screen_name must be set before this call. If it is null, the exception is caught
			// below and every tooltip after this point is skipped. Only the "Expand" screen gets
			// tooltips on the current capacity.
			if (this.screen_name.equals("Expand")) {

				this.netusableCapacity.setToolTipText(this.resTT.getString("net_expansion_capacity_tt"));

				this.netusableCapacityLabel.setToolTipText(this.resTT.getString("net_expansion_capacity_tt"));

				this.currentCapacity.setToolTipText(this.resTT.getString("raid_size_tt"));

				this.currentCapacityLabel.setToolTipText(this.resTT.getString("raid_size_tt"));
			} else {

				this.netusableCapacity.setToolTipText(this.resTT.getString("net_usable_capacity_tt"));

				this.netusableCapacityLabel.setToolTipText(this.resTT.getString("net_usable_capacity_tt"));
			}

			this.UnusableCapacity.setToolTipText(this.resTT.getString("unusable_capacity_tt"));

			this.UnusableCapacityLabel.setToolTipText(this.resTT.getString("unusable_capacity_tt"));

			// The array has 16 slots, and slots never filled stay null. Those are skipped.
			for (int k = 0; k < this.useallenclcheck.length; k++) {

				if (this.useallenclcheck[k] != null)

					this.useallenclcheck[k].setToolTipText(this.resTT.getString("use_all_disks_tt"));
			}

			this.locationLabel.setToolTipText(this.resTT.getString("location_tt"));

			this.manufacturerLabel.setToolTipText(this.resTT.getString("manufacturer_tt"));

			this.modelLabel.setToolTipText(this.resTT.getString("model_tt"));

			this.serialNumberLabel.setToolTipText(this.resTT.getString("serial_number_tt"));

			this.diskType.setToolTipText(this.resTT.getString("disk_type_tt"));

			this.sizeLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.freeSpaceLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.stateLabel.setToolTipText(this.resTT.getString("state_tt"));

			this.SpareLabel.setToolTipText(this.resTT.getString("spare_strategy_tt"));

			this.raidInfoPanel.setToolTipText(this.resTT.getString("raid_info_tt"));

			this.SpareStatus.setToolTipText(this.resTT.getString("spare_strategy_tt"));

			this.SpaceNeededLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.enclosureDisplay.setToolTipText(this.resTT.getString("enclosure_display_tt"));

			this.Modify.setToolTipText(this.resTT.getString("save_raid_tt"));
		} catch (Exception ex) {

			// A key missing from the bundle also lands here, and the components after it get no
			// tooltip.
			Convert.DisplayStackTrace(ex);
		}
	}

	public void ClearToolTips() {

		try {

			// This clears every tooltip SetToolTips can set, including the current-capacity ones
			// only the "Expand" screen uses, so it is valid on any screen.
			this.Modify.setToolTipText(null);

			this.raidCapacity.setToolTipText(null);

			this.raidCapacityLabel.setToolTipText(null);

			this.netusableCapacity.setToolTipText(null);

			this.netusableCapacityLabel.setToolTipText(null);

			this.UnusableCapacity.setToolTipText(null);

			this.UnusableCapacityLabel.setToolTipText(null);

			this.currentCapacity.setToolTipText(null);

			this.currentCapacityLabel.setToolTipText(null);

			for (int k = 0; k < this.useallenclcheck.length; k++) {

				if (this.useallenclcheck[k] != null)

					this.useallenclcheck[k].setToolTipText(null);
			}

			this.locationLabel.setToolTipText(null);

			this.manufacturerLabel.setToolTipText(null);

			this.diskType.setToolTipText(null);

			this.modelLabel.setToolTipText(null);

			this.serialNumberLabel.setToolTipText(null);

			this.sizeLabel.setToolTipText(null);

			this.freeSpaceLabel.setToolTipText(null);

			this.stateLabel.setToolTipText(null);

			this.SpareLabel.setToolTipText(null);

			this.raidInfoPanel.setToolTipText(null);

			this.SpareStatus.setToolTipText(null);

			this.SpaceNeededLabel.setToolTipText(null);

			this.sparingStrategyLabelSpared.setToolTipText(null);

			this.enclosureDisplay.setToolTipText(null);
		} catch (Exception ex) {

			Convert.DisplayStackTrace(ex);
		}
	}

	public void updateLayout(DiskLayout layout) {
		// Collect the unique ids of the removed disks.
		Set removed = layout.getRemoved();
		Set removedUnique = new HashSet();
		Iterator remIt = removed.iterator();
		while (remIt.hasNext()) {
			removedUnique.add(((DiskState) remIt.next()).getUnique());
		}

		// Drop removed disks from the selection.
		int noSelectedBefore = this.SelectedDisks.size();
		// removeAll compares with equals, so only entries equal to the ids from
		// DiskState.getUnique() are dropped.
		this.SelectedDisks.removeAll(removedUnique);
		int noSelectedAfter = this.SelectedDisks.size();
		// Details are cleared only when the selection actually shrank. For example, with 3 disks
		// selected and one of them removed, 3 becomes 2 and the details are cleared. Removing only
		// unselected disks, or an empty removed set, leaves the shown details alone.
		if(noSelectedBefore!=noSelectedAfter)
			ClearDiskDetails();
	}

	@SuppressWarnings("unused")
	String getCurStrategy() {
		return getSparingType();
	}

	@SuppressWarnings("unused")
	void setCurStrategy(String strategy) {
		this.setSparingType(strategy);
	}

	public List getSelection() {
		// Returns a copy; changes to it do not reach the panel's selection.
		return new ArrayList(this.SelectedDisks);
	}

	public void setSelection(List selection) {
		// Stores a copy, so later changes to the caller's list are not seen here. A null list
		// throws NullPointerException.
		this.SelectedDisks = new ArrayList(selection);
	}

	public List getRemoved() {
		// Returns a copy; changes to it do not reach the panel's removed list.
		return new ArrayList(this.RemovedDisks);
	}

	public void setRemoved(List removed) {
		// Stores a copy of the given list. A null list throws NullPointerException.
		this.RemovedDisks = new ArrayList(removed);
	}
}
