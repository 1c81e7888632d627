package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.util.AppSettings;

import org.junit.Test;

public class SystemInformationTest
{
	@Test
	public void homeScreenSummarisesTheSystemAndFollowsTheNextPoll() throws Exception
	{
		Program.connect();
		SystemInformation info = ((SystemInformationScreen) AppSettings.currentFrame).systemInformation;
		// the screen's 5 s timer shows what the first poll stored
		Program.waitFor(() -> info.diskLabel.getText().equals("16"), 60);
		assertEquals("1", info.raidLabel.getText());
		assertEquals("1", info.lvLabel.getText());
		assertEquals("1", info.enclosureLabel.getText());
		assertEquals(com.telrazo.rts.raidtecmanager.SanfinityFrame.res.getString("GOOD"), info.statusLabel.getText());
		assertEquals(15, info.ctrlPanel.getComponentCount());

		Program.controller.model.disks.get(7).status = 2;
		Program.controller.model.changed(0x99);
		// the next poll re-reads page 0x99, then the screen's 5 s timer shows it
		Program.waitFor(() -> info.statusLabel.getText().endsWith(": 1"), 60);
	}
}
