package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** FC port statistics (controller type 3, two FC ports per controller) and their 15-minute history. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortStatisticsTest
{
	static final String SAN = "2000005043000001", CTRL0 = "5000504300000200";

	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
		SystemModel m = Program.controller.model;
		synchronized (m)
		{
			// port 0 of the slot-0 controller: 7 bad rx chars, 3 timeouts, 5 aborted commands
			m.channels.addAll(m.portChannels());
			byte[] d = m.channels.get(0);
			d[47] = 7;
			d[59] = 3;
			d[63] = 5;
			m.changed(0x84);
		}
		// the next poll re-reads page 0x84
		Program.waitFor(() -> Long.valueOf(5).equals(Program.value("SELECT abort_count FROM FibreChannelDescriptor WHERE san_wwn = ? AND port_id = 0 AND board_id = 0", SAN)), 60);
	}

	/** Cuts the statistics thread's 15-minute sleep short, as its next pass. */
	static void nextPass()
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Statistics Thread"))
				t.interrupt();
	}

	static Object port(String column) throws Exception
	{
		return Program.value("SELECT " + column + " FROM PortStatistics WHERE controller_cluster_id = ? AND port_id = 0 ORDER BY datetimestamp DESC", CTRL0);
	}

	@Test
	public void historyIsKeptRunLengthCodedAndOldRowsArePurged() throws Exception
	{
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO PortStatistics VALUES (?, 9, 0, 0, 0, 0, 0, 0, 0, 0, ?, ?, 1, 0)");
		ps.setString(1, CTRL0);
		ps.setTimestamp(2, new Timestamp(System.currentTimeMillis() - 15L * 24 * 3600 * 1000));
		ps.setString(3, SAN);
		ps.executeUpdate();
		ps.close();
		nextPass();
		// the statistics thread's pass, also when the interrupt came in its pass before
		Program.waitFor(() -> Program.value("SELECT port_id FROM PortStatistics WHERE port_id = 9") == null && Long.valueOf(5).equals(port("cmds_aborted")), 60);
		assertEquals(7L, port("bad_rx_chars"));
		assertEquals(3L, port("timeout_cmds"));
		assertEquals(1, port("num_entries"));
		Object index = port("index_id");
		Program.waitFor(() -> Program.value("SELECT num_entries FROM DiskStatistics WHERE san_wwn = ? AND disk_unique_id = '50000c5000000003'", SAN), 60);
		// unchanged counters: the newest row counts one more sample
		nextPass();
		Program.waitFor(() -> ((Number) port("num_entries")).longValue() == 2, 60);
		assertEquals(index, port("index_id"));
	}

	static double[][] plotted(com.bridalix.chart.LineChart chart) throws Exception
	{
		java.lang.reflect.Field f = com.bridalix.chart.LineChart.class.getDeclaredField("values");
		f.setAccessible(true);
		return (double[][]) f.get(chart);
	}

	@Test
	public void screenShowsLinkStateCountersAndTheHistoryGraph() throws Exception
	{
		if (port("cmds_aborted") == null)
			nextPass();
		Program.waitFor(() -> port("cmds_aborted"), 60);
		Program.onEdt(() -> { ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.resRM.getString("Port_Statistics"), SanfinityFrame.res.getString("MONITORING")); return null; });
		PortStatistics s = (PortStatistics) AppSettings.currentFrame;
		Program.waitFor(() -> s.badRX1ACtrl0.getText().equals("7"), 60);
		assertEquals("5", s.abortCmds1ACtrl0.getText());
		assertEquals(SanfinityFrame.res.getString("Up"), s.linkStateACtrl0.getText());
		assertEquals("4 " + SanfinityFrame.res.getString("Gb"), s.linkSpeedACtrl0.getText());
		assertEquals("0", s.badRX1BCtrl0.getText());
		// the slot-0 controller in the tree: its port A history in the graph, drawn on the screen's 5 s timer
		Program.onEdt(() -> { s.controllerTree.setSelectionRow(s.controllerTree.getRowCount() - 1); return null; });
		Program.waitFor(() -> plotted(s.chart)[4].length > 0 && plotted(s.chart)[4][plotted(s.chart)[4].length - 1] == 5, 60);
		Program.onEdt(() -> { s.advancedButtonACtrl0.doClick(); return null; });
		LineGraphFrame graph = (LineGraphFrame) Program.waitFor(() -> DiskViewTest.window("LineGraphFrame"), 10);
		double[] bad = plotted(graph.chart)[0];
		assertEquals(7, bad[bad.length - 1], 0);
	}
}
