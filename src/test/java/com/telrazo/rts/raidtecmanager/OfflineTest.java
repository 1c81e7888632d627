package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.util.AppSettings;

import javax.swing.JLabel;

import org.junit.Test;

public class OfflineTest
{
	@Test
	public void demoOpensTheDemoDatabaseWithoutTheNetwork() throws Exception
	{
		OpenConnection oc = Program.startUp();
		Program.onEdt(() ->
		{
			// the Demo button shows beside the search, one step on from the start
			oc.connectnext.doClick();
			assertTrue(oc.demoButton.isShowing());
			oc.demoButton.doClick();
			oc.connectnext.doClick();
			return null;
		});
		Program.loggedIn();
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
		// the shipped demo system: one enclosure, 16 disks, one RAID, one LV
		Object info = SystemSwitchTest.field(AppSettings.currentFrame, "systemInformation");
		String shown = "";
		// Each label is followed by "; ", which is why the expected text ends with the separator.
		for(String label : new String[] {"systemLabel", "enclosureLabel", "diskLabel", "raidLabel", "lvLabel"})
			shown += ((JLabel) SystemSwitchTest.field(info, label)).getText() + "; ";
		assertEquals("System 0 (127.0.0.1); 1; 16; 1; 1; ", shown);
		assertTrue(AppSettings.demo);
		assertEquals(2, AppSettings.connectionMode);
		assertEquals("demodb", MainApp.dbName);
		assertEquals(0, Program.controller.log().size());
	}
}
