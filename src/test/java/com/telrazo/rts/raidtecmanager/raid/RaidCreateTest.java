/*
 * Tests the RAID creation wizard through its Swing controls. Each test opens the Create screen
 * with RaidUi, picks level and sparing on the event thread and presses Next. It then waits for the
 * disk panel the wizard fills in the background before double-clicking disk buttons. The first
 * test checks the logged create command and the rows the next poll writes; the second checks an
 * enclosure's Use All box after one of its disks is dropped.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaidCreateTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	@Test
	public void wizardCreatesRaidOnChosenDisks() throws Exception
	{
		RaidCreate rc = RaidUi.open("Create", RaidCreate.class);
		Program.onEdt(() ->
		{
			// RAID 5 with no spare; the disk panel exists only after this Next, so the wait below
			// polls for it to be non-null.
			rc.levelComboBox.setSelectedItem("RAID 5");
			rc.sparingCombo.setSelectedItem(SanfinityFrame.res.getString("None"));
			rc.nextCreateButton.doClick();
			return null;
		});
		// Bay 4's button being present means the free disks have been drawn.
		Program.waitFor(() -> rc.diskPanel != null && RaidUi.button(rc.diskPanel, RaidUi.disk(4)) != null, RaidUi.CYCLES);
		// each pick asks the controller (RC 28) for the net size, which the wizard's disk thread shows
		for(int bay = 4; bay < 7; bay++)
			RaidUi.doubleClick(rc.diskPanel, RaidUi.disk(bay));
		// The exact text ties the wait to the reply for all three picks, not to an earlier one.
		Program.waitFor(() -> rc.diskPanel.netusableCapacity.getText().equals("1000GB"), RaidUi.CYCLES);
		Program.onEdt(() -> { rc.nextCreateButton.doClick(); return null; });
		// The second Next leads to the name; pressing again sends the create command, RC 1.
		Program.onEdt(() -> { rc.raidName.setText("NewArray"); rc.nextCreateButton.doClick(); return null; });
		String bytes = RaidUi.sent(1);
		// Hex characters 48 and 49 are byte 24, 05 here, matching the RAID 5 choice and the
		// major_class queried below.
		assertEquals("05", bytes.substring(48, 50));
		assertTrue(bytes.contains("4E65774172726179"));
		// Each chosen disk id must appear, in upper case as the logged bytes are.
		for(int bay = 4; bay < 7; bay++)
			assertTrue(bytes.contains(RaidUi.disk(bay).toUpperCase()));
		// the poll stores the new RAID, its partitions before its row
		String id = (String) Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'NewArray' AND major_class = 5"), RaidUi.CYCLES);
		// One partition row per chosen disk, so three.
		assertEquals(3, ((Number) Program.value("SELECT COUNT(*) FROM PartitionDescriptor WHERE raid_unique = ?", id)).intValue());
	}

	/** Use All on enclosure 1, then a double-click drops one of its disks: that box clears, and stays clear on a redraw. */
	@Test
	public void diskDoubleClickClearsItsEnclosuresUseAll() throws Exception
	{
		// the stand-in's one enclosure, numbered 1 as a second enclosure would be
		AppSettings.con.createStatement().executeUpdate("UPDATE Enclosure SET sub_enclosure_id = 1 WHERE sub_enclosure_id = 0");
		// The disks follow their enclosure into cabinet 1, so the panel draws them under enclosure
		// 1's Use All box.
		AppSettings.con.createStatement().executeUpdate("UPDATE DiskStatus SET cabinet = 1 WHERE cabinet = 0");
		// The finally block sets both numbers back to 0 for later tests.
		try
		{
			RaidCreate rc = RaidUi.open("Create", RaidCreate.class);
			Program.onEdt(() ->
			{
				rc.levelComboBox.setSelectedItem("RAID 5");
				rc.sparingCombo.setSelectedItem(SanfinityFrame.res.getString("None"));
				rc.nextCreateButton.doClick();
				return null;
			});
			Program.waitFor(() -> rc.diskPanel != null && rc.diskPanel.useallenclcheck[1] != null && RaidUi.button(rc.diskPanel, RaidUi.disk(8)) != null, RaidUi.CYCLES);
			Program.onEdt(() -> { rc.diskPanel.useallenclcheck[1].doClick(); return null; });
			RaidUi.doubleClick(rc.diskPanel, RaidUi.disk(8));
			// Redrawn before the checks, so they see the state a redraw leaves.
			Program.onEdt(() -> { rc.diskPanel.drawEnclosure(); return null; });
			assertFalse(rc.diskPanel.SelectedDisks.contains(RaidUi.disk(8)));
			assertFalse(Program.onEdt(() -> rc.diskPanel.useallenclcheck[1].isSelected()));
		}
		finally
		{
			AppSettings.con.createStatement().executeUpdate("UPDATE Enclosure SET sub_enclosure_id = 0 WHERE sub_enclosure_id = 1");
			AppSettings.con.createStatement().executeUpdate("UPDATE DiskStatus SET cabinet = 0 WHERE cabinet = 1");
		}
	}
}
