package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertTrue;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class SearchTest
{
	@Test
	public void subnetSearchFindsTheSystemOnItsPort() throws Exception
	{
		Program.startUp();
		DefaultListModel found = Program.search(Program.controller.port());
		Program.waitFor(() -> found.size() == 1, 30);
		assertTrue(Program.logged("STATE id=FF", 1) != null);
		assertTrue("" + found.get(0), ("" + found.get(0)).contains(Program.controller.model.name) && ("" + found.get(0)).contains("127.0.0.1"));
	}
}
