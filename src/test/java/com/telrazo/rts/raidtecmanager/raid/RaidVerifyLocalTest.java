package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.administration.SystemTime;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Verify schedules of a system with SES version 5, kept in the program's VerifyTable. */
public class RaidVerifyLocalTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
		synchronized(Program.controller.model)
		{
			Program.controller.model.sesVersion = 5;
			Program.controller.model.changed(0x00);
		}
		// the next poll stores page 0x90's SES version
		Program.waitFor(() -> MainApp.getSesVersion() == 5, RaidUi.CYCLES);
	}

	@Test
	public void onceScheduleIsStoredLocally() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("LocalOnce", 3, 0, 10, 11);
		RaidVerify rv = RaidVerifyTest.open("LocalOnce");
		int before = Program.controller.log().size();
		Program.onEdt(() ->
		{
			rv.ModifyCreate.doClick();
			rv.verifyOnceButton.setSelected(true);
			rv.yearCombo.setSelectedItem("2030");
			rv.hourCombo.setSelectedItem("3");
			rv.minCombo.setSelectedItem("45");
			rv.Save.doClick();
			return null;
		});
		assertEquals("Once 2030 3:45", Program.value("SELECT frequency || ' ' || year || ' ' || hour_of_day || ':' || minute_of_hour FROM VerifyTable WHERE raid_unique = ?", RaidUi.hex(r.id).toLowerCase()));
		for(String line : Program.controller.log().subList(before, Program.controller.log().size()))
			assertEquals(line, -1, line.indexOf("cmd=44 "));
	}

	/** A weekly schedule on today's weekday at a time already past is next due a week on. */
	@Test
	public void weeklyScheduleEarlierTodayIsDueNextWeek() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("LocalWeekly", 3, 0, 12, 13);
		RaidVerifyTest.open("LocalWeekly");
		Calendar c = Calendar.getInstance();
		// a row as RaidVerify writes a weekly entry, at 0:00
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO VerifyTable VALUES(?, ?, 'Weekly', -1, -1, -1, ?, 0, 0, ?)");
		ps.setString(1, MainApp.getSelectedSystem());
		ps.setString(2, RaidUi.hex(r.id).toLowerCase());
		ps.setInt(3, c.get(Calendar.DAY_OF_WEEK));
		ps.setTimestamp(4, new Timestamp(0));
		ps.executeUpdate();
		ps.close();
		c.add(Calendar.DATE, 7);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		String due = new SimpleDateFormat(SystemTime.ReadDateTimeFormat(), Locale.getDefault()).format(c.getTime());
		// the screen's timer shows it; read off the event thread, which an endless search would hold
		Program.waitFor(() -> due.equals(RaidVerify.nextVerDateLabel.getText()), RaidUi.CYCLES);
	}
}
