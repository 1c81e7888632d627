package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.standin.ControllerStandIn;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineDatabaseTest
{
	/** The earlier session: connects to a stand-in and ends, leaving its database. */
	public static void main(String[] args) throws Exception
	{
		Program.connect();
		System.exit(0);
	}

	@BeforeClass
	public static void earlierConnection() throws Exception
	{
		// The child gets the same class path and inherits the working folder, so its database
		// lands where this JVM later opens it. main's System.exit(0) must give exit code 0.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), OfflineDatabaseTest.class.getName()).inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	@Test
	public void a_aWebEnabledSystemFoundBySearchOpensInTheBrowser() throws Exception
	{
		ControllerStandIn web;
		try
		{
			web = new ControllerStandIn(8181);
		}
		catch(BindException ex)
		{
			// A busy port 8181 skips the test instead of failing it, because assumeNoException
			// throws here. The return only satisfies the compiler's rule that web must be
			// assigned.
			Assume.assumeNoException(ex);
			return;
		}
		// This first search also starts the program through startUp, which is what sets
		// openConnection on the next line.
		DefaultListModel found = Program.search(8181);
		OpenConnection oc = Program.openConnection;
		Program.waitFor(() -> found.size() == 1, 30);
		web.stop();
		assertTrue("" + found.get(0), ("" + found.get(0)).contains(MainApp.resRM.getString("web_enabled")));
		// The browser button stays off until a found entry is selected with a click.
		assertFalse(oc.browserButton.isEnabled());
		Program.onEdt(() ->
		{
			oc.ipList.setSelectedIndex(0);
			// A single click (click count 1) at (5, 5) inside the list.
			oc.ipList.dispatchEvent(new MouseEvent(oc.ipList, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			return null;
		});
		assertTrue(oc.browserButton.isEnabled());
		// Cleared so that only the panes from the browser launch are compared.
		Program.dialogs.clear();
		Program.onEdt(() ->
		{
			oc.browserButton.doClick();
			return null;
		});
		// no browser here: the launch reports it, and the user is told
		Program.waitFor(() -> new String(Files.readAllBytes(new File("sfdebug.log").toPath())).contains("Could not find web browser."), 20);
		assertEquals("[" + MainApp.res.getString("Failed_to_Open_WebBrowser") + "]", Program.dialogs.toString());
	}

	@Test
	public void a_bASystemThatDoesNotAnswerTheSearchIsNotListed() throws Exception
	{
		OpenConnection oc = Program.startUp();
		Program.waitFor(() -> oc.searchButton.isEnabled(), 30);
		// it takes the search's request but holds its reply past the search's timeout
		ControllerStandIn busy = new ControllerStandIn(0);
		busy.stall = true;
		DefaultListModel found = Program.search(busy.port());
		Program.waitFor(() -> busy.log().size() == 1, 30);
		String probe = "SeekSANThread 127.0.0.1:" + busy.port();
		// The probe thread is named after the address it searches, so once it is gone the search
		// has given up on this system.
		Program.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(probe)), 30);
		Program.waitFor(() -> oc.searchButton.isEnabled(), 30);
		// The stall is lifted only after the search ended, so the held reply cannot arrive in time
		// to be listed.
		busy.stall = false;
		busy.stop();
		assertEquals("[]", found.toString());
	}

	@Test
	public void b_anExistingDatabaseIsShownOfflineAndRefusesCommands() throws Exception
	{
		OpenConnection oc = Program.startUp();
		Program.onEdt(() ->
		{
			// the connection type is chosen on the first screen; the next click shows the form
			assertTrue(oc.useExistingDatabase.isShowing());
			oc.useExistingDatabase.doClick();
			oc.connectnext.doClick();
			// validate lays out the revealed form, so clickable hit-tests its current bounds.
			oc.validate();
			assertTrue(Program.clickable(oc.dbCombo) && Program.clickable(oc.password));
			oc.dbCombo.setSelectedItem(MainApp.dbName);
			oc.ipCombo.setSelectedItem("127.0.0.1:" + Program.controller.port());
			oc.username.setText("admin");
			oc.password.setText("admin");
			assertTrue(oc.connectnext.isShowing());
			oc.connectnext.doClick();
			return null;
		});
		Program.loggedIn();
		// Mode 2 is the same value OfflineTest sees for the demo database. The system and its 16
		// disks come from what the earlier session stored.
		assertEquals(2, AppSettings.connectionMode);
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
		assertEquals("2000005043000001", MainApp.getSelectedSystem());
		assertEquals(16, ((Number) Program.value("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ?", "2000005043000001")).intValue());
		Program.dialogs.clear();
		Object wizard = Program.onEdt(() ->
		{
			SanfinityFrame home = (SanfinityFrame) AppSettings.currentFrame;
			home.SwitchScreen(MainApp.res.getString("Change_Password"), MainApp.res.getString("ADMINISTRATION"));
			// Offline, the Change Password screen's Save button is disabled.
			assertFalse(((AbstractButton) SystemSwitchTest.field(SystemSwitchTest.field(AppSettings.currentFrame, "passwordScreen"), "Save")).isEnabled());
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(MainApp.res.getString("Wizard"), MainApp.res.getString("ADMINISTRATION"));
			// the wizard's steps are the way left open: its Next saves the password step
			AbstractButton next = (AbstractButton) SystemSwitchTest.field(AppSettings.currentFrame, "Next");
			// The first Next moves to the password step. The second Next tries to save it, and
			// that is refused with the Commands_cannot_be pane.
			next.doClick();
			Object p = SystemSwitchTest.field(AppSettings.currentFrame, "passwordScreen");
			for(String f : new String[] {"adminCurrentPasswordField", "adminNewPasswordField", "adminConfirmPasswordField"})
				((javax.swing.text.JTextComponent) SystemSwitchTest.field(p, f)).setText("admin");
			next.doClick();
			return AppSettings.currentFrame;
		});
		assertEquals("[" + MainApp.res.getString("Commands_cannot_be") + "]", Program.dialogs.toString());
		assertEquals(2, SystemSwitchTest.field(wizard, "current_screen"));
		assertEquals(0, Program.controller.log().size());
	}
}
