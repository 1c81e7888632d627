/*
 * Drives the connection window against the controller served by Program, in name order: a wrong
 * password, then an address nobody listens on, then a successful login. All three tests share the
 * window from startUp, so the two failing tests must leave it ready for another attempt. The login
 * runs last because it leaves the main screen up.
 */
package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.util.AppSettings;

import java.net.ServerSocket;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectTest
{
	/** The start-up window on its connection screen; the program is not connected yet. */
	static OpenConnection startUp() throws Exception
	{
		// The window is created and moved on by two Next clicks only once; later calls reuse it as
		// the earlier test left it.
		if(Program.openConnection == null)
		{
			Program.startUp();
			Program.onEdt(() ->
			{
				Program.openConnection.connectnext.doClick();
				Program.openConnection.connectnext.doClick();
				return null;
			});
		}
		return Program.openConnection;
	}

	static void attempt(String address, String password) throws Exception
	{
		OpenConnection oc = startUp();
		Program.onEdt(() ->
		{
			oc.ipCombo.setSelectedItem(address);
			oc.username.setText("admin");
			oc.password.setText(password);
			oc.connectnext.doClick();
			return null;
		});
	}

	@Test
	public void a_wrongPasswordIsRefusedAndReportedToTheSystem() throws Exception
	{
		startUp();
		attempt("127.0.0.1:" + Program.controller.port(), "wrong");
		// the first full read reaches the users page, where the password fails
		Program.waitFor(() -> Program.dialogs.contains(MainApp.res.getString("Incorrect_Password_Entered")), 90);
		assertTrue(Program.logged("cmd=31", 10) != null);
		// The failure text is sent hex-encoded, so the logged cmd=50 request is found by that
		// encoding.
		assertTrue(Program.logged(hex(MainApp.res.getString("connection_failed_incorrect_password")), 10).contains("cmd=50"));
		assertTrue(Program.openConnection.isShowing() && Program.openConnection.connectnext.isEnabled());
		assertTrue(!(AppSettings.currentFrame instanceof SanfinityFrame));
	}

	@Test
	public void b_unreachableAddressFailsAndOffersTheNetworkSettings() throws Exception
	{
		// Binding port 0 gets a free port, and closing it at once leaves a port with nothing
		// listening.
		ServerSocket s = new ServerSocket(0);
		int closed = s.getLocalPort();
		s.close();
		// This is the answer given to the dialog raised by this attempt; it is set back to 0
		// afterwards.
		Program.answer = 1;
		int before = Program.dialogs.size();
		attempt("127.0.0.1:" + closed, "admin");
		Program.answer = 0;
		// Index before is the first dialog recorded after this attempt started.
		String shown = Program.dialogs.get(before);
		assertTrue(shown, shown.contains(MainApp.resRM.getString("would_you_like_to_view_the_systens_network_settings")));
		assertTrue(Program.openConnection.connectnext.isEnabled());
	}

	@Test
	public void connectingReadsTheSystemAndOpensTheHomeScreen() throws Exception
	{
		attempt("127.0.0.1:" + Program.controller.port(), "admin");
		Program.loggedIn();
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
		assertEquals("2000005043000001", MainApp.getSelectedSystem());
		assertEquals(16, ((Number) Program.value("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ?", "2000005043000001")).intValue());
	}

	static String hex(String text)
	{
		StringBuilder sb = new StringBuilder();
		for(char c : text.toCharArray())
			sb.append(String.format("%02X", (int) c));
		return sb.toString();
	}
}
