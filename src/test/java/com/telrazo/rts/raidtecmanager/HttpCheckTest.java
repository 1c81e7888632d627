package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.standin.ControllerStandIn;
import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

public class HttpCheckTest
{
	@Test
	public void aReadStalledThroughTheTenthCheckForcesReconnectModeAndTheProgramReconnects() throws Exception
	{
		Program.connect();
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Http Check Thread")));
		// a read timeout longer than the 30 s check (Service Options), so the stalled read outlasts one check
		AppSettings.req_read_timeout = 90000;
		// requests go out one at a time: the second one logged from here on was sent with that timeout
		int n = Program.controller.log().size();
		Program.waitFor(() -> Program.controller.log().size() > n + 1, 60);
		Program.controller.stall = true;
		// a reply is held (a stand-in thread sleeps in its stall loop): the program's next requests wait behind it
		Program.waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(s -> s.length > 0 && s[0].getMethodName().startsWith("sleep")
			&& Arrays.stream(s).anyMatch(e -> e.getClassName().equals(ControllerStandIn.class.getName()) && e.getMethodName().equals("serve"))), 60);
		// a new watchdog (it stops the program's one) checks at once, then every 30 s
		new Thread(new HttpCheckThread(), "Http Check Thread").start();
		Program.waitFor(() -> HttpSend.cur_read == HttpSend.successful_read, 60);
		// nine timeouts already counted: the next check without a read, one 30 s sleep on, is the tenth
		MainApp.num_read_timeouts = 9;
		Program.waitFor(() -> AppSettings.connectionMode == 3, 90);
		PreparedStatement ps = AppSettings.eventcon.prepareStatement("SELECT COUNT(*) FROM EventLogTable WHERE message = ? AND san_wwn = ?");
		ps.setString(1, MainApp.res.getString("Error_connecting_server_attempting_reconnect"));
		ps.setString(2, MainApp.getSelectedSystem());
		ResultSet rs = ps.executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		ps.close();
		Program.controller.stall = false;
		// the held poll ends, and the next one, after the 5 s sleep, reconnects
		Program.waitFor(() -> AppSettings.connectionMode == 0, 60);
	}
}
