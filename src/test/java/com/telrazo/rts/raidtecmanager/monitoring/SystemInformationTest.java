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
		Program.waitFor(() -> info.diskLabel.getText().equals("16"), 10);
		assertEquals("1", info.raidLabel.getText());
		assertEquals("1", info.lvLabel.getText());
		assertEquals("1", info.enclosureLabel.getText());
		assertEquals(com.telrazo.rts.raidtecmanager.SanfinityFrame.res.getString("GOOD"), info.statusLabel.getText());
		assertEquals(15, info.ctrlPanel.getComponentCount());

		Program.controller.model.disks.get(7).status = 2;
		Program.controller.model.changed(0x99);
		Program.waitFor(() -> info.statusLabel.getText().endsWith(": 1"), 20);
	}
}
