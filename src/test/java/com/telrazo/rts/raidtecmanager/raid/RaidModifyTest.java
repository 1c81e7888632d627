/*
 * Tests the Modify screen: rename, delete, the refusal to delete a RAID holding logical volumes,
 * and rebuild and stop rebuild. Each test adds its own RAID to the controller model on bays no
 * other test here uses and opens it with the local open helper. It then clicks a button on the
 * event thread and checks the logged command bytes and, where the poll applies the change, the
 * RaidTable rows.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaidModifyTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	/**
	 * Also waits up to 10 seconds until the name field shows the chosen RAID, so edits start from
	 * its loaded values.
	 */
	static RaidModify open(String raid) throws Exception
	{
		RaidModify rm = RaidUi.open("Modify", RaidModify.class);
		RaidUi.select(rm.raidTree, raid);
		Program.waitFor(() -> raid.equals(rm.RaidName.getText()), 10);
		return rm;
	}

	@Test
	public void modifySendsTheEditedParametersAndTheNewNameComesBack() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("ToRename", 3, 0, 8, 9);
		RaidModify rm = open("ToRename");
		Program.onEdt(() ->
		{
			rm.RaidName.setText("Renamed");
			rm.Modify.doClick();
			return null;
		});
		String bytes = RaidUi.sent(10);
		// Hex 24 to 40 is bytes 12 to 19, the 8-byte RAID id.
		assertEquals(RaidUi.hex(r.id), bytes.substring(24, 40));
		assertTrue(bytes.substring(160).startsWith("52656E616D6564"));
		Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'Renamed'"), RaidUi.CYCLES);
	}

	@Test
	public void deleteSendsTheRaidIdAndTheRaidGoes() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("ToDelete", 3, 0, 10, 11);
		RaidModify rm = open("ToDelete");
		Program.onEdt(() -> { rm.Delete.doClick(); return null; });
		// The whole 16-byte command is compared: 8 header bytes, then the RAID id.
		assertEquals("820200" + "0C00000000" + RaidUi.hex(r.id), RaidUi.sent(2));
		assertTrue(Program.dialogs.contains(SanfinityFrame.res.getString("Are_you_sure_you_wish") + " ToDelete?"));
		Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'ToDelete'") == null, RaidUi.CYCLES);
	}

	@Test
	public void deleteIsRefusedWhileTheRaidHoldsLogicalVolumes() throws Exception
	{
		RaidModify rm = open("Array0");
		int before = Program.controller.log().size();
		Program.onEdt(() -> { rm.Delete.doClick(); return null; });
		assertTrue(Program.dialogs.contains(SanfinityFrame.res.getString("RAID_cannot_be_deleted_when_lvs_present")));
		// Only lines logged after the click are checked; the trailing space keeps cmd=2 from
		// matching numbers such as 20.
		for(String line : Program.controller.log().subList(before, Program.controller.log().size()))
			assertFalse(line, line.contains("cmd=2 "));
	}

	@Test
	public void rebuildOfADegradedRaidAndStopOfARebuildingOne() throws Exception
	{
		SystemModel.Raid degraded = RaidUi.addRaid("Degraded", 4, 1, 12, 13);
		SystemModel.Raid rebuilding = RaidUi.addRaid("Rebuilding", 2, 1, 14, 15);
		RaidModify rm = open("Degraded");
		assertTrue(rm.Rebuild.isEnabled());
		Program.onEdt(() -> { rm.Rebuild.doClick(); return null; });
		assertTrue(RaidUi.sent(3).endsWith(RaidUi.hex(degraded.id)));
		RaidModify rm2 = open("Rebuilding");
		// With state 2, Rebuild is disabled and Stop Rebuild sends RC 47 ending in the RAID id.
		assertFalse(rm2.Rebuild.isEnabled());
		Program.onEdt(() -> { rm2.StopRebuild.doClick(); return null; });
		assertTrue(RaidUi.sent(47).endsWith(RaidUi.hex(rebuilding.id)));
	}
}
