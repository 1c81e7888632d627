package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertTrue;

import com.telrazo.rts.standin.ControllerStandIn;

import java.io.File;
import java.nio.file.Files;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class SearchTest
{
	static OpenConnection window() throws Exception
	{
		if(Program.openConnection == null)
		{
			Program.controller = new ControllerStandIn(0);
			Files.writeString(new File("settings.cfg").toPath(), "broadcastAddress=127.0.0.1\n");
			Program.startDialogAnswerer();
			new Thread(() -> MainApp.main(new String[0])).start();
			Program.openConnection = Program.waitFor(() -> (OpenConnection) Program.window(OpenConnection.class), 30);
		}
		return Program.openConnection;
	}

	@Test
	public void subnetSearchFindsTheSystemOnItsPort() throws Exception
	{
		OpenConnection oc = window();
		OpenConnection.port_id = Program.controller.port();
		Program.onEdt(() ->
		{
			oc.displayAdvanced(true);
			oc.begin0Text.setText("127");
			oc.begin1Text.setText("0");
			oc.begin2Text.setText("0");
			oc.begin3Text.setText("1");
			oc.end3Text.setText("1");
			oc.searchButton.doClick();
			return null;
		});
		DefaultListModel found = (DefaultListModel) oc.ipList.getModel();
		Program.waitFor(() -> found.size() == 1, 30);
		assertTrue(Program.logged("STATE id=FF", 1) != null);
		assertTrue("" + found.get(0), ("" + found.get(0)).contains(Program.controller.model.name) && ("" + found.get(0)).contains("127.0.0.1"));
	}
}
