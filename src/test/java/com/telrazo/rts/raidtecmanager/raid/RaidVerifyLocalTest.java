package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertEquals;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.standin.SystemModel;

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
}
