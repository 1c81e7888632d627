/*
 * Tests the RAID Status and RAID Statistics screens on data the poll or the test stores. The first
 * test waits for the added RAID to reach the status table, selects it, presses Select and reads
 * the status panel's labels. The second writes monitoring and statistics rows straight into the
 * database and builds the statistics frame by hand. It then selects the RAID and reads the chart's
 * series through reflection.
 */
package com.telrazo.rts.raidtecmanager.raid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaidStatusTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		RaidUi.connect();
	}

	@Test
	public void statusListsTheRaidsAndShowsTheSelectedOne() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Shown", 4, 0, 8, 9, 10);
		RAIDView v = RaidUi.open("Status", RAIDView.class);
		// Reads the table model on the event thread, retrying until a row's first column holds the
		// name.
		Program.waitFor(() -> Program.onEdt(() ->
		{
			for(int row = 0; row < v.raidModel.getRowCount(); row++)
				if("Shown".equals(String.valueOf(v.raidModel.getValueAt(row, 0))))
					return true;
			return false;
		}), RaidUi.CYCLES);
		RaidUi.select(v.raidTree, "Shown");
		Program.onEdt(() -> { v.Select.doClick(); return null; });
		Program.waitFor(() -> "Shown".equals(v.raidStatus.RaidName.getText()), 15);
		// State code 4 passed to addRaid is shown as DEGRADED.
		assertEquals("DEGRADED", v.raidStatus.RaidState.getText());
		assertEquals(RaidUi.hex(r.id), v.raidStatus.RaidId.getText().toUpperCase());
		// addRaid sized the RAID with disk 0's sector count; the label must contain that count
		// converted to GB.
		assertTrue(v.raidStatus.RaidSize.getText().contains(String.valueOf(Convert.ConvertSizeInBlocksToGB(r.sectors))));
	}

	/** No menu reaches RaidStatistics; it is built the way SwitchScreen builds the RAID screens. */
	@Test
	public void statisticsGraphShowsTheStoredReadSamples() throws Exception
	{
		SystemModel.Raid r = RaidUi.addRaid("Measured", 3, 0, 11, 12);
		String id = (String) Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = 'Measured'");
		PreparedStatement t = AppSettings.con.prepareStatement("INSERT INTO PerformanceMonitoringTable VALUES ('15', ?, 100, '0')");
		t.setString(1, MainApp.getSelectedSystem());
		t.executeUpdate();
		// as StatisticsThread stores them: one row per data type (reads, writes, read/write IOs, latencies)
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO PerformanceStatistics VALUES (?, 0, ?, ?, ?, ?, 2, 1)");
		for(int type = 0; type < 6; type++)
		{
			// Type 0 gets 40 and type 1 gets 41, the values the series are compared with below;
			// each sample is dated one minute back.
			ps.setLong(1, 40 + type);
			ps.setInt(2, type);
			ps.setString(3, MainApp.getSelectedSystem());
			ps.setString(4, id);
			ps.setTimestamp(5, new Timestamp(System.currentTimeMillis() - 60000));
			ps.executeUpdate();
		}
		RaidStatistics rs = Program.onEdt(() ->
		{
			SanfinityFrame f = (SanfinityFrame) AppSettings.currentFrame;
			// Listeners come off the old frame before the new frame, sized and placed like it,
			// replaces it in AppSettings.currentFrame and the old one is disposed.
			f.RemoveListeners();
			AppSettings.currentFrame = new RaidStatistics(f.getSize(), f.getLocation());
			f.dispose();
			return (RaidStatistics) AppSettings.currentFrame;
		});
		RaidUi.select(rs.raidTree, "Measured");
		java.lang.reflect.Field values = rs.chart.getClass().getDeclaredField("values");
		values.setAccessible(true);
		// Returns series 0 once the chart holds any series; null keeps waitFor retrying for up to
		// 10 seconds.
		double[] reads = Program.waitFor(() -> ((double[][]) values.get(rs.chart)).length > 0 ? ((double[][]) values.get(rs.chart))[0] : null, 10);
		assertArrayEquals(new double[] { 40, 40 }, reads, 0);
		assertArrayEquals(new double[] { 41, 41 }, ((double[][]) values.get(rs.chart))[1], 0);
		assertEquals(RaidUi.hex(r.id), id.toUpperCase());
	}
}
