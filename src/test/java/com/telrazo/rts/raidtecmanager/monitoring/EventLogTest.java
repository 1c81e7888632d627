package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.util.AppSettings;

import com.telrazo.rts.layout.HyperlinkLabel;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventLogTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
		Program.licence(3);
	}

	static int events(String message) throws Exception
	{
		PreparedStatement ps = AppSettings.eventcon.prepareStatement("SELECT COUNT(*) FROM EventLogTable WHERE message = ?");
		ps.setString(1, message);
		ResultSet rs = ps.executeQuery();
		rs.next();
		int n = rs.getInt(1);
		ps.close();
		return n;
	}

	/** Cuts the event thread's 30 s sleep short, as its next poll. */
	static void pollEvents()
	{
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement s : e.getValue())
				if (s.getClassName().endsWith("thread.LogThread") && s.getMethodName().equals("run"))
					e.getKey().interrupt();
	}

	/** The controllers' debug trace is read and appended to a log file per controller. */
	@Test
	public void theControllerDebugTraceIsKeptInALogFilePerController() throws Exception
	{
		synchronized (Program.controller.model)
		{
			Program.controller.model.trace.append("trace line 42\r\n");
		}
		File log = new File("000100.log");
		Program.waitFor(() ->
		{
			pollEvents();
			return log.exists() && Files.readString(log.toPath()).contains("trace line 42");
		}, 60);
	}

	/** A later trace chunk with an ALERT line that names POST but no Reboot still reaches the log. */
	@Test
	public void aLaterTraceAlertWithPostButNoRebootIsStillLogged() throws Exception
	{
		// two chunks first, so that the alert comes after the first trace pass of both controllers
		for (String chunk : new String[] { "trace line 43", "trace line 44", "ALERT: POST check 3 failed\r\ntrace line 45" })
		{
			synchronized (Program.controller.model)
			{
				Program.controller.model.trace.append(chunk + "\r\n");
			}
			String last = chunk.substring(chunk.lastIndexOf('\n') + 1);
			Program.waitFor(() ->
			{
				pollEvents();
				for (File log : new File[] { new File("000100.log"), new File("000101.log") })
					if (log.exists() && Files.readString(log.toPath()).contains(last))
						return true;
				return false;
			}, 60);
		}
	}

	@Test
	public void controllerAlertFlagsTheLogButtonAndShowsInTheEventLogWindow() throws Exception
	{
		Program.controller.model.alert(0, "Fan 2 failed");
		pollEvents();
		// the event thread's next pass reads the alert; the alert reader counts it on its 5 s timer,
		// and the frame's 5 s icon timer flags it (the reads take longer with the archive test's rows)
		Program.waitFor(() -> events("Fan 2 failed") == 1, 60);
		Program.waitFor(() -> MainApp.numNewErrors == 1, 60);
		SanfinityFrame home = (SanfinityFrame) AppSettings.currentFrame;
		Program.waitFor(() -> home.logButton.getIcon() == MainApp.blankLogIcon, 60);
		HyperlinkLabel link = Program.onEdt(() -> (HyperlinkLabel) java.util.Arrays.stream(home.statusBar.getComponents()).filter(c -> c instanceof HyperlinkLabel).findFirst().get());
		Program.waitFor(() -> link.isVisible() && link.getText().equals("1" + SanfinityFrame.resRM.getString("New_Warning")), 60);

		Program.onEdt(() -> { link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)); return null; });
		FullAlertLog log = MainApp.fullAlert;
		Program.waitFor(() ->
		{
			for (int r = 0; r < log.AlertLog.getRowCount(); r++)
				if ("Fan 2 failed".equals(log.AlertLog.getValueAt(r, log.AlertLog.getColumnCount() - 1)))
					return true;
			return false;
		}, 60);
		// the next alert read finds none unseen, then the icon timer hides the link
		Program.waitFor(() -> MainApp.numNewErrors == 0, 60);
		Program.waitFor(() -> !link.isVisible(), 60);
	}

	/** An event stored at 12:00 GMT shows at 22:00 on its own date in a zone ten hours ahead. */
	@Test
	public void anEventShowsTheDateOfItsLocalTime() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
		String san = MainApp.getSelectedSystem();
		PreparedStatement ps = AppSettings.eventcon.prepareStatement("INSERT INTO EventLogTable VALUES (255, -1, -1, 'late event', -1, 2024, 5, 1, 3, 12, 0, 0, ?, 0, ?)");
		ps.setString(1, san);
		ps.setInt(2, EventLogTableModel.getLastSortSeq(san) + 1);
		ps.executeUpdate();
		ps.close();
		try
		{
			EventLogTableModel model = MainApp.AlertList;
			String shown = Program.waitFor(() ->
			{
				for (int r = 0; r < model.getRowCount(); r++)
					if ("late event".equals(model.getValueAt(r, EventLogTableModel.MESSAGE_COLUMN)))
						return model.getValueAt(r, EventLogTableModel.DATE_COLUMN) + " " + model.getValueAt(r, EventLogTableModel.TIME_COLUMN);
				return null;
			}, 60);
			assertEquals(DateTimeFormatter.ofPattern(AppSettings.dateFormat).format(LocalDate.of(2024, 5, 1)) + " 22:00:00", shown);
		}
		finally
		{
			TimeZone.setDefault(zone);
			ps = AppSettings.eventcon.prepareStatement("DELETE FROM EventLogTable WHERE message = 'late event'");
			ps.executeUpdate();
			ps.close();
		}
	}

	@Test
	public void eventsBeyondTheLimitAreArchivedToTheSystemsBackupLog() throws Exception
	{
		String san = MainApp.getSelectedSystem();
		for (int i = 0; i <= 2000; i++)
			AppSettings.logEvent("archived " + i, san, 0xFF);
		// the oldest 300 sequences of the system move to log_<san>, after a read of the alert reader's 5 s timer
		Program.waitFor(() -> events("archived 0") == 0, 60);
		String backup = new String(Files.readAllBytes(new File("log_" + san + ".script").toPath()));
		assertEquals(300, backup.split("INSERT INTO EVENTLOGTABLE").length - 1);
		assertTrue(backup.contains("'archived 0'"));
		assertEquals(1, events("archived 2000"));
	}

	@Test
	public void deleteAllEventsRunsTheAlertClearScriptOnTheController() throws Exception
	{
		Program.onEdt(() -> { ((SanfinityFrame) AppSettings.currentFrame).DisplayLog(); return null; });
		int before = Program.controller.log().size();
		Program.onEdt(() -> { MainApp.fullAlert.myDeleteButton.doClick(); return null; });
		Program.waitFor(() -> Program.controller.log().subList(before, Program.controller.log().size()).stream().anyMatch(l -> l.contains("cmd=34")), 15);
		String script = Program.controller.log().subList(before, Program.controller.log().size()).stream().filter(l -> l.contains("cmd=32")).findFirst().get();
		assertTrue(script.contains(hex("\nalert clear all\n")));
	}

	static String hex(String s)
	{
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(String.format("%02X", (int) c));
		return b.toString();
	}
}
