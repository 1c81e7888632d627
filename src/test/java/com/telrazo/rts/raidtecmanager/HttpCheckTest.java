package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
		Thread.sleep(1000);
		Program.controller.stall = true;
		int n = Program.controller.log().size();
		Program.waitFor(() -> Program.controller.log().size() > n, 20);
		// a new watchdog (it stops the program's one) checks at once, then every 30 s
		new Thread(new HttpCheckThread(), "Http Check Thread").start();
		Program.waitFor(() -> HttpSend.cur_read == HttpSend.successful_read, 10);
		// nine timeouts already counted: the next check without a read is the tenth
		MainApp.num_read_timeouts = 9;
		Program.waitFor(() -> AppSettings.connectionMode == 3, 40);
		PreparedStatement ps = AppSettings.eventcon.prepareStatement("SELECT COUNT(*) FROM EventLogTable WHERE message = ? AND san_wwn = ?");
		ps.setString(1, MainApp.res.getString("Error_connecting_server_attempting_reconnect"));
		ps.setString(2, MainApp.getSelectedSystem());
		ResultSet rs = ps.executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		ps.close();
		Program.controller.stall = false;
		Program.waitFor(() -> AppSettings.connectionMode == 0, 30);
	}
}
