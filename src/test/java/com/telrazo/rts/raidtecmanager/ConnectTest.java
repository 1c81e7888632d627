package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.util.AppSettings;

import org.junit.Test;

public class ConnectTest
{
	@Test
	public void connectingReadsTheSystemAndOpensTheHomeScreen() throws Exception
	{
		Program.connect();
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
		assertEquals("2000005043000001", MainApp.getSelectedSystem());
		assertEquals(16, ((Number) Program.value("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ?", "2000005043000001")).intValue());
	}
}
