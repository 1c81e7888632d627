/*
 * Tests the Sparing Strategy screen and the prompt for newly inserted disks. Tests add a RAID to
 * the controller model and open the screen on it. They then pick a disk and press Add or Remove,
 * switch global sparing, call NoneSparing, or watch the tree refresh. Commands are found with
 * RaidUi.sent(cmd, raid), which skips lines naming other RAIDs, and disk roles are read back from
 * wizard_status. Model edits happen under the model's lock, then changed() lists the pages the
 * poll must re-read.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.layout.DiskInsertedRadioPanel;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class SparingStrategyTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	/**
	 * Waits up to 10 seconds until tree_raid_unique holds the RAID's id, compared without case.
	 */
	static SparingStrategy open(SystemModel.Raid raid) throws Exception
	{
		SparingStrategy ss = RaidUi.open("Sparing_Strategy", SparingStrategy.class);
		RaidUi.select(ss.raidTree, raid.name);
		Program.waitFor(() -> RaidUi.hex(raid.id).equalsIgnoreCase(ss.tree_raid_unique), 10);
		return ss;
	}

	static void pickAndPress(SparingStrategy ss, String disk, boolean add) throws Exception
	{
		// the screen's disk thread fills the panel
		Program.waitFor(() -> RaidUi.button(ss.sparesPanel, disk) != null, RaidUi.CYCLES);
		RaidUi.doubleClick(ss.sparesPanel, disk);
		AddRemovePanel p = ss.sparesPanel.buttonPanel;
		// Waits for Add or Remove to become enabled after the pick before pressing it.
		Program.waitFor(() -> (add ? p.addButton : p.removeButton).isEnabled(), RaidUi.CYCLES);
		Program.onEdt(() -> { (add ? p.addButton : p.removeButton).doClick(); return null; });
	}

	@Test
	public void localSpareIsAddedThenRemoved() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Spared", 3, 0, 8, 9, 10);
		SparingStrategy ss = open(r);
		String disk = RaidUi.disk(11);
		pickAndPress(ss, disk, true);
		// After the 8-byte header, hex 16 to 48 holds the RAID id then the disk id, 16 bytes.
		assertEquals(RaidUi.hex(r.id) + disk.toUpperCase(), RaidUi.sent(9, r.id).substring(16, 48));
		// wizard_status 2 marks the disk a spare, 0 free again; Long.valueOf matters, as equals is
		// false against an Integer.
		Program.waitFor(() -> Long.valueOf(2).equals(Program.value("SELECT wizard_status FROM DiskStatus WHERE disk_unique = ?", disk)), RaidUi.CYCLES);
		pickAndPress(ss, disk, false);
		assertEquals(RaidUi.hex(r.id) + disk.toUpperCase(), RaidUi.sent(8, r.id).substring(16, 48));
		Program.waitFor(() -> Long.valueOf(0).equals(Program.value("SELECT wizard_status FROM DiskStatus WHERE disk_unique = ?", disk)), RaidUi.CYCLES);
	}

	@Test
	public void globalSparingFlagIsSentWithTheRaid() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("GoGlobal", 3, 0, 12, 13, 14);
		SparingStrategy ss = open(r);
		// Waits until the screen shows global sparing off before switching it on.
		Program.waitFor(() -> ss.sparesPanel.noGlobal.isSelected(), RaidUi.CYCLES);
		Program.onEdt(() ->
		{
			ss.sparesPanel.yesGlobal.doClick();
			ss.sparesPanel.Modify.doClick();
			return null;
		});
		String bytes = RaidUi.sent(10, r.id);
		// Hex 24 to 40 is bytes 12 to 19, the RAID id.
		assertEquals(RaidUi.hex(r.id), bytes.substring(24, 40));
		// descriptor byte 25 bit 0: global sparing
		assertEquals(1, Integer.parseInt(bytes.substring(66, 68), 16) & 1);
	}

	/** No sparing after the poll rewrote a member's partition row, which the table then keeps after the spare's: the spare goes, not the member. */
	@Test
	public void noSparingRemovesTheSpareNotAMember() throws Exception
	{
		// One member, bay 15; bay 6 becomes its spare in the block below.
		SystemModel.Raid r = RaidUi.addRaid("Unspared", 3, 0, 15);
		SystemModel m = Program.controller.model;
		String member = RaidUi.disk(15), spare = RaidUi.disk(6);
		synchronized(m)
		{
			r.disks.add(m.disks.get(6).id);
			r.spares = 1;
			m.disks.get(6).wizard = 2;
			m.changed(0x80, 0x81, 0x91, 0x99);
		}
		// Waits until both the spare's status and its partition row are stored.
		Program.waitFor(() -> Long.valueOf(2).equals(Program.value("SELECT wizard_status FROM DiskStatus WHERE disk_unique = ?", spare))
			&& Program.value("SELECT raid_unique FROM PartitionDescriptor WHERE unique_id = ?", spare) != null, RaidUi.CYCLES);
		// the member's partition shrinks a little
		synchronized(m)
		{
			m.disks.get(15).sectors -= 2048;
			// Pages 0x80 and 0x99 are enough for the poll to rewrite the member's partition row
			// with 2048 fewer sectors.
			m.changed(0x80, 0x99);
		}
		Program.waitFor(() -> Integer.valueOf((int) m.disks.get(15).sectors).equals(Program.value("SELECT num_sector FROM PartitionDescriptor WHERE unique_id = ?", member)), RaidUi.CYCLES);
		SparingStrategy ss = open(r);
		try
		{
			// Called directly rather than through a control.
			Program.onEdt(() -> { ss.NoneSparing(); return null; });
			// RC 8 must name the spare, bay 6, not the member.
			assertEquals(RaidUi.hex(r.id) + spare.toUpperCase(), RaidUi.sent(8, r.id).substring(16, 48));
		}
		finally
		{
			// Undoes every change and waits until it is stored, so bays 6 and 15 are free for
			// later tests.
			synchronized(m)
			{
				m.raids.remove(r);
				m.disks.get(15).wizard = 0;
				m.disks.get(6).wizard = 0;
				m.disks.get(15).sectors += 2048;
				m.changed(0x80, 0x81, 0x91, 0x99);
			}
			Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'Unspared'") == null
				&& Long.valueOf(0).equals(Program.value("SELECT wizard_status FROM DiskStatus WHERE disk_unique = ?", spare)), RaidUi.CYCLES);
		}
	}

	/** A RAID deleted ahead of another in the tree: the refresh goes on, so the next RAID's new spare shows under it. */
	@Test
	public void deletedRaidLeavesTheTreeAndTheNextRaidShowsItsNewSpare() throws Exception
	{
		SystemModel.Raid gone = RaidUi.addRaid("Gone", 3, 0, 4);
		SystemModel.Raid kept = RaidUi.addRaid("Kept", 3, 0, 5);
		SparingStrategy ss = open(kept);
		String spare = RaidUi.disk(7);
		// the screen's refresh waits until the database holds both changes
		Program.onEdt(() -> { ss.updating_tree = true; return null; });
		SystemModel m = Program.controller.model;
		synchronized(m)
		{
			// Gone's removal and Kept's new spare go in one change.
			m.raids.remove(gone);
			m.disks.get(4).wizard = 0;
			kept.disks.add(m.disks.get(7).id);
			kept.spares = 1;
			m.disks.get(7).wizard = 2;
			m.changed(0x80, 0x81, 0x91, 0x99);
		}
		Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'Gone'") == null
			&& Long.valueOf(2).equals(Program.value("SELECT wizard_status FROM DiskStatus WHERE disk_unique = ?", spare))
			&& Program.value("SELECT raid_unique FROM PartitionDescriptor WHERE unique_id = ?", spare) != null, RaidUi.CYCLES);
		// Releases the refresh only once the database holds both changes.
		Program.onEdt(() -> { ss.updating_tree = false; return null; });
		Program.waitFor(() -> Program.onEdt(() ->
		{
			// Fails while a Gone node remains; passes once a child of Kept carries the spare's id.
			javax.swing.tree.DefaultMutableTreeNode system = (javax.swing.tree.DefaultMutableTreeNode) ss.raidTree.getModel().getRoot();
			boolean shown = false;
			for(int i = 0; i < system.getChildCount(); i++)
			{
				javax.swing.tree.DefaultMutableTreeNode raid = (javax.swing.tree.DefaultMutableTreeNode) system.getChildAt(i);
				if(raid.toString().startsWith("Gone"))
					return false;
				if(raid.toString().startsWith("Kept"))
					for(int d = 0; d < raid.getChildCount(); d++)
						shown |= spare.equalsIgnoreCase(((com.telrazo.rts.raidtecmanager.tree.TreeObject) ((javax.swing.tree.DefaultMutableTreeNode) raid.getChildAt(d)).getUserObject()).unique_id);
			}
			return shown;
		}), RaidUi.CYCLES);
	}

	/** Disk ids that were not there before, in two free bays: the poll offers both; "local spare" opens Sparing Strategy. */
	@Test
	public void insertedDiskIsOfferedAndTheChosenScreenOpens() throws Exception
	{
		// One-element array so the listener lambda can hand the panel back.
		DiskInsertedRadioPanel[] seen = new DiskInsertedRadioPanel[1];
		// Sees every window event; it keeps the disk-inserted panel and picks its local-spare
		// option before the dialog is answered.
		AWTEventListener l = e ->
		{
			if(e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
				&& ((JDialog) e.getSource()).getContentPane().getComponent(0) instanceof JOptionPane)
			{
				Object m = ((JOptionPane) ((JDialog) e.getSource()).getContentPane().getComponent(0)).getMessage();
				if(m instanceof DiskInsertedRadioPanel)
				{
					seen[0] = (DiskInsertedRadioPanel) m;
					seen[0].assignLocalRadio.setSelected(true);
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			RaidUi.open("Status", RAIDView.class);
			synchronized(Program.controller.model)
			{
				// New ids in bays 15 and 6 give the poll two disks it has not seen.
				Program.controller.model.disks.get(15).id = 0x50000c50000000f0L;
				Program.controller.model.disks.get(6).id = 0x50000c5000000060L;
				Program.controller.model.changed(0x99);
			}
			// the poll reads page 0x99 and offers the new disks
			Program.waitFor(() -> seen[0], RaidUi.CYCLES);
			// Bays 6 and 15 appear as 7 and 16 in the message, one more than the index.
			assertTrue(((JLabel) seen[0].getComponent(0)).getText().contains(" 7 and 16<BR>"));
			// With the local option picked, the program switches to Sparing Strategy.
			Program.waitFor(() -> AppSettings.currentFrame instanceof SparingStrategy, RaidUi.CYCLES);
		}
		finally
		{
			// Removed in finally so later dialogs are left alone.
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		}
	}
}
