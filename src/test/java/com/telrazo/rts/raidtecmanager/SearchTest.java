package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class SearchTest
{
	@Test
	public void subnetSearchFindsTheSystemOnItsPort() throws Exception
	{
		OpenConnection oc = Program.startUp();
		// "Manual" leads from the connection type to the search
		Program.onEdt(() ->
		{
			oc.connectnext.doClick();
			return null;
		});
		DefaultListModel found = Program.search(Program.controller.port());
		Program.waitFor(() -> found.size() == 1 && oc.searchButton.isEnabled(), 30);
		assertTrue(Program.logged("STATE id=FF", 1) != null);
		assertTrue("" + found.get(0), ("" + found.get(0)).contains(Program.controller.model.name) && ("" + found.get(0)).contains("127.0.0.1"));
		// a double-click on the found system opens the connect form, whose Connect button connects
		Program.onEdt(() ->
		{
			oc.ipList.setSelectedIndex(0);
			oc.ipList.dispatchEvent(new MouseEvent(oc.ipList, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			assertTrue(oc.connectnext.isShowing());
			oc.username.setText("admin");
			oc.password.setText("admin");
			oc.connectnext.doClick();
			return null;
		});
		Program.loggedIn();
	}
}
