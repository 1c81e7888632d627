package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;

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
			rc.levelComboBox.setSelectedItem("RAID 5");
			rc.sparingCombo.setSelectedItem(SanfinityFrame.res.getString("None"));
			rc.nextCreateButton.doClick();
			return null;
		});
		Program.waitFor(() -> rc.diskPanel != null && RaidUi.button(rc.diskPanel, RaidUi.disk(4)) != null, RaidUi.CYCLES);
		// each pick asks the controller (RC 28) for the net size, which the wizard's disk thread shows
		for(int bay = 4; bay < 7; bay++)
			RaidUi.doubleClick(rc.diskPanel, RaidUi.disk(bay));
		Program.waitFor(() -> rc.diskPanel.netusableCapacity.getText().equals("1000GB"), RaidUi.CYCLES);
		Program.onEdt(() -> { rc.nextCreateButton.doClick(); return null; });
		Program.onEdt(() -> { rc.raidName.setText("NewArray"); rc.nextCreateButton.doClick(); return null; });
		String bytes = RaidUi.sent(1);
		assertEquals("05", bytes.substring(48, 50));
		assertTrue(bytes.contains("4E65774172726179"));
		for(int bay = 4; bay < 7; bay++)
			assertTrue(bytes.contains(RaidUi.disk(bay).toUpperCase()));
		// the poll stores the new RAID, its partitions before its row
		String id = (String) Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'NewArray' AND major_class = 5"), RaidUi.CYCLES);
		assertEquals(3, ((Number) Program.value("SELECT COUNT(*) FROM PartitionDescriptor WHERE raid_unique = ?", id)).intValue());
	}
}
