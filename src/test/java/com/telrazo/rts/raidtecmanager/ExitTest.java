/*
 * Tests the program's ending, in name order, against one program shared by the class. a_ writes an
 * oversized sfdebug.log before the first Program.connect, so the program starts with that log
 * already in place, which is why it must run first. b_ clicks the exit button under a security
 * manager that refuses System.exit, then checks the recorded status, the stopped poll and the
 * shutdown alert. c_ runs the shutdown hook's body directly and checks both connections are
 * cleared and that the data was written to the database script.
 */
package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest
{
	/**
	 * Statuses passed to System.exit and refused by b_'s security manager; b_ expects exactly one
	 * call, with 0.
	 */
	static final List<Integer> exits = new ArrayList<Integer>();

	@Test
	public void a_theDebugLogIsTrimmedOnceItPassesOneMegabyte() throws Exception
	{
		File log = new File("sfdebug.log");
		// 1,200,000 bytes is above one megabyte (1,048,576), and the final 'E' marks the tail so
		// the test can show it was kept.
		byte[] old = new byte[1200000];
		Arrays.fill(old, (byte) 'x');
		old[old.length - 1] = 'E';
		Files.write(log.toPath(), old);
		Program.connect();
		// the last half megabyte stays: the check-space thread, started by the set-up, trims it on its first pass
		Program.waitFor(() -> log.length() > 512 * 1024 && log.length() < 1024 * 1024, 60);
		byte[] now = Files.readAllBytes(log.toPath());
		assertEquals('x', now[0]);
		// The kept part starts inside the filler and still ends with the marker, so it is the tail
		// that was kept.
		assertTrue(new String(now, "ISO-8859-1").contains("xE"));
	}

	@Test
	public void b_exitStopsThePollSendsTheShutdownAlertAndEnds() throws Exception
	{
		Program.connect();
		// An empty checkPermission allows everything else; checkExit records the status and
		// throws, so the JVM keeps running for the asserts.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				exits.add(status);
				throw new SecurityException("exit refused by the test");
			}
		});
		try
		{
			// The refused exit is caught inside the click, because onEdt would otherwise rethrow
			// it and fail the test.
			Program.onEdt(() ->
			{
				try
				{
					((SanfinityFrame) AppSettings.currentFrame).exitButton.doClick();
				}
				catch(SecurityException ex)
				{
				}
				return null;
			});
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertEquals(Arrays.asList(0), exits);
		assertFalse(SesThread.run_thread);
		assertTrue(Program.logged(ConnectTest.hex(MainApp.resRM.getString("is_shutting_down")), 10).contains("cmd=50"));
	}

	@Test
	public void c_theShutdownHookClosesTheDatabases() throws Exception
	{
		Program.connect();
		new ShutdownThread().run();
		assertNull(AppSettings.con);
		assertNull(AppSettings.eventcon);
		assertTrue(new String(Files.readAllBytes(new File(MainApp.dbName + ".script").toPath())).contains("INSERT INTO DISKSTATUS VALUES('50000c5000000000'"));
	}
}
