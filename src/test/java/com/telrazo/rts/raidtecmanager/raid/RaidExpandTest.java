/*
 * Expands an existing RAID through the Expand screen. A RAID is added to the controller model and
 * selected in the tree, and one free disk is double-clicked so the screen sends a capacity probe
 * (RC 6). Expand then sends the add (RC 5), and the poll stores the new partition.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.Convert;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaidExpandTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	@Test
	public void expandAsksTheNewCapacityThenAddsTheChosenDisk() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("ToExpand", 3, 0, 12, 13, 14);
		RaidExpand re = RaidUi.open("Expand", RaidExpand.class);
		RaidUi.select(re.raidTree, "ToExpand");
		Program.waitFor(() -> RaidUi.hex(r.id).equalsIgnoreCase(re.RaidId.getText()), 10);
		Program.onEdt(() -> { re.NextPrevious.doClick(); return null; });
		String disk = RaidUi.disk(15);
		Program.waitFor(() -> re.diskPanel != null && RaidUi.button(re.diskPanel, disk) != null, RaidUi.CYCLES);
		RaidUi.doubleClick(re.diskPanel, disk);
		// RC 6: RAID id, one added disk; the reply's net size is shown
		String probe = RaidUi.sent(6);
		// Hex 16 to 56 is 20 bytes: the 8-byte RAID id, the 4 bytes shown, then the 8-byte disk
		// id.
		assertEquals(RaidUi.hex(r.id) + "01000000" + disk.toUpperCase(), probe.substring(16, 56));
		String net = Convert.ConvertSizeInBlocksToGB(3 * Program.controller.model.disks.get(0).sectors) + "GB";
		Program.waitFor(() -> net.equals(re.diskPanel.netusableCapacity.getText()), RaidUi.CYCLES);
		// Expand sends RC 5; the wait after it counts four partitions, the three members plus the
		// added disk.
		Program.onEdt(() -> { re.Expand.doClick(); return null; });
		// Past the first two bytes the add command repeats the probe exactly.
		assertEquals(probe.substring(4), RaidUi.sent(5).substring(4));
		// the poll stores the added partition
		Program.waitFor(() -> ((Number) Program.value("SELECT COUNT(*) FROM PartitionDescriptor WHERE raid_unique = ?", RaidUi.hex(r.id).toLowerCase())).intValue() == 4, RaidUi.CYCLES);
		assertTrue(Program.dialogs.toString().contains("ToExpand?"));
	}
}
