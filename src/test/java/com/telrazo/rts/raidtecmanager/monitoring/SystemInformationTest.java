package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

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

	@Test
	public void aPageWhoseUpdateCodeChangesBetweenItsPartsIsReadAgainInTheSamePoll() throws Exception
	{
		Program.connect();
		SystemModel m = Program.controller.model;
		int from = Program.controller.log().size();
		// 490 more logical volumes make page 0x9F longer than one 0x8000-byte part
		synchronized(m)
		{
			for(int i = 1; i <= 490; i++)
			{
				SystemModel.Volume v = new SystemModel.Volume();
				v.id = 0x600050e0000010b1L + i;
				v.raid = m.raids.get(0).id;
				v.name = "Volume" + i;
				v.sectors = 2048;
				m.volumes.add(v);
			}
			m.changed(0x9F);
		}
		// the page changes while its first part is on the way, so the second part brings a new update code
		long end = System.currentTimeMillis() + 60000;
		for(List<String> l = Program.controller.log(); !l.subList(from, l.size()).contains("READ ef page=0x9F off=0 len=32768"); l = Program.controller.log())
			assertTrue(System.currentTimeMillis() < end);
		m.changed(0x9F);
		// the read starts again at offset 0 and goes on to the second part
		List<String> reads = Program.waitFor(() ->
		{
			List<String> r = new ArrayList<String>(), log = Program.controller.log();
			for(String l : log.subList(from, log.size()))
				if(l.startsWith("READ ef page=0x9F "))
					r.add(l.split(" ")[3]);
			return r.size() >= 4 ? r : null;
		}, 60);
		assertEquals("[off=0, off=32768, off=0, off=32768]", reads.subList(0, 4).toString());
		Program.waitFor(() -> ((Number) Program.value("SELECT COUNT(*) FROM LVTable WHERE san_wwn = ?", "2000005043000001")).intValue() == 491, 60);
	}
}
