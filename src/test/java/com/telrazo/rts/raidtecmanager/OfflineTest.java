package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.util.AppSettings;

import org.junit.Test;

public class OfflineTest
{
	@Test
	public void demoOpensTheDemoDatabaseWithoutTheNetwork() throws Exception
	{
		OpenConnection oc = Program.startUp();
		Program.onEdt(() ->
		{
			oc.demoButton.doClick();
			oc.connectnext.doClick();
			return null;
		});
		Program.waitFor(() -> AppSettings.currentFrame instanceof SanfinityFrame, 60);
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
		assertTrue(AppSettings.demo);
		assertEquals(2, AppSettings.connectionMode);
		assertEquals("demodb", MainApp.dbName);
		assertEquals(0, Program.controller.log().size());
	}
}
