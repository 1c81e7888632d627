/*
 * Tests the Verify screen: verify now and stop verify, and a weekly schedule kept on the
 * controller. It also tests the block while first configuration runs, and schedules in the
 * program's VerifyTable that VerifyThread acts on. Tests add their RAID to the controller model,
 * select it, click on the event thread, then wait for the logged command or for the poll to update
 * the database. The local-schedule tests write rows for the minutes around now and wait past the
 * thread's sleep.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.standin.SystemModel;

import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaidVerifyTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	/**
	 * Returns once the tree row is selected, without waiting for a field to load.
	 */
	static RaidVerify open(String raid) throws Exception
	{
		RaidVerify rv = RaidUi.open("Verify", RaidVerify.class);
		RaidUi.select(rv.raidTree, raid);
		return rv;
	}

	@Test
	public void verifyNowAndStopVerify() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Verifying", 3, 0, 6, 7);
		RaidVerify rv = open("Verifying");
		Program.onEdt(() -> { rv.Verify.doClick(); return null; });
		// 8 header bytes, then the 8-byte RAID id.
		assertEquals("8204000C00000000" + RaidUi.hex(r.id), RaidUi.sent(4));
		synchronized(Program.controller.model)
		{
			// Changed under the model's lock with the pages carrying RAID state; state 8 is what
			// brings Stop Verify up.
			r.state = 8;
			Program.controller.model.changed(0x80, 0x81, 0x91);
		}
		// the poll stores the new state, the screen's timer shows it
		Program.waitFor(() -> rv.StopVerify.isEnabled() && rv.StopVerify.isVisible(), RaidUi.CYCLES);
		Program.onEdt(() -> { rv.StopVerify.doClick(); return null; });
		assertEquals("822F000C00000000" + RaidUi.hex(r.id), RaidUi.sent(47));
	}

	@Test
	public void weeklyScheduleIsSentAndDeleted() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Scheduled", 3, 0, 4, 5);
		RaidVerify rv = open("Scheduled");
		Program.onEdt(() ->
		{
			rv.ModifyCreate.doClick();
			// Weekly mode, then the dayPanel checkbox at index 2 is ticked before Save.
			rv.verifyWeeklyButton.setSelected(true);
			((JCheckBox) rv.dayPanel.getComponent(2)).doClick();
			rv.Save.doClick();
			return null;
		});
		String bytes = RaidUi.sent(44);
		// Hex 30 to 32 is byte 15, 04 here, the value the poll later stores as schedule_type.
		assertEquals("04", bytes.substring(30, 32));
		// Hex 72 to 88 is bytes 36 to 43, the RAID id.
		assertEquals(RaidUi.hex(r.id), bytes.substring(72, 88));
		// the poll re-reads page 0x9C once its update counter changed
		int id = (Integer) Program.waitFor(() -> Program.value("SELECT schedule_id FROM ScheduleTable WHERE parameters = ? AND schedule_type = 4", RaidUi.hex(r.id).toLowerCase()), RaidUi.CYCLES);
		Program.onEdt(() -> { rv.ModifyCreate.doClick(); rv.Delete.doClick(); return null; });
		// The delete ends with the schedule id as four upper-case hex digits, id 3 giving 0003.
		assertEquals(String.format("822D0008000000000000%04X", id), RaidUi.sent(45));
		Program.waitFor(() -> Program.value("SELECT schedule_id FROM ScheduleTable WHERE parameters = ?", RaidUi.hex(r.id).toLowerCase()) == null, RaidUi.CYCLES);
	}

	@Test
	public void noCommandWhileFirstConfigurationRuns() throws Exception
	{
		RaidVerify rv = open("Array0");
		int before = Program.controller.log().size();
		// Reset in finally so later tests can send commands again.
		SesPages.display_message = true;
		try
		{
			Program.onEdt(() -> { rv.Verify.doClick(); return null; });
		}
		finally
		{
			SesPages.display_message = false;
		}
		assertTrue(Program.dialogs.contains(MainApp.Commands_cannot_initial));
		for(String line : Program.controller.log().subList(before, Program.controller.log().size()))
			assertFalse(line, line.contains("cmd=4 "));
	}

	/** The local schedule (VerifyTable, SES version 5 or less) run by the program's VerifyThread once a minute. */
	@Test
	public void localScheduleThatMatchesNowSendsVerify() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Local", 3, 0, 8, 9);
		String id = RaidUi.hex(r.id).toLowerCase();
		// a row per minute around now, written the way RaidVerify writes a weekly entry
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO VerifyTable VALUES(?, ?, 'Weekly', -1, -1, -1, ?, ?, ?, ?)");
		// Rows for one minute back, now and one minute on, so a pass still matches if the minute
		// turns while they are written; the weekday comes from the same Calendar.
		for(int m = -1; m < 2; m++)
		{
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, m);
			ps.setString(1, MainApp.getSelectedSystem());
			ps.setString(2, id);
			ps.setInt(3, c.get(Calendar.DAY_OF_WEEK));
			ps.setInt(4, c.get(Calendar.HOUR_OF_DAY));
			ps.setInt(5, c.get(Calendar.MINUTE));
			ps.setTimestamp(6, new Timestamp(0));
			ps.executeUpdate();
		}
		ps.close();
		// VerifyThread's one-minute sleep, then its pass and the command
		Program.logged("cmd=4 bytes=8204000C00000000" + RaidUi.hex(r.id), 60 + RaidUi.CYCLES);
	}

	/** Rows left for RAIDs that no longer exist, sorted first, do not hold back the due row after them. */
	@Test
	public void localScheduleAfterRowsOfRemovedRaidsSendsVerify() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("AfterRemoved", 3, 0, 10, 11);
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO VerifyTable VALUES(?, ?, 'Weekly', -1, -1, -1, ?, ?, ?, ?)");
		for(int m = -1; m < 2; m++)
		{
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, m);
			ps.setString(1, MainApp.getSelectedSystem());
			ps.setInt(3, c.get(Calendar.DAY_OF_WEEK));
			ps.setInt(4, c.get(Calendar.HOUR_OF_DAY));
			ps.setInt(5, c.get(Calendar.MINUTE));
			ps.setTimestamp(6, new Timestamp(0));
			// one removed RAID's row per minute, each sorting before the existing RAID's row
			ps.setString(2, "000000000000000" + (m + 2));
			// m + 2 runs 1 to 3, giving ids 0000000000000001 to 0000000000000003, each below the
			// existing RAID's id.
			ps.executeUpdate();
			// Only the RAID id changes; the other bound parameters carry over to this second
			// insert.
			ps.setString(2, RaidUi.hex(r.id).toLowerCase());
			ps.executeUpdate();
		}
		ps.close();
		Program.logged("cmd=4 bytes=8204000C00000000" + RaidUi.hex(r.id), 60 + RaidUi.CYCLES);
	}
}
