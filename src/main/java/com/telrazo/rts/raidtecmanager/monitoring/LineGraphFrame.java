/*
 * Shows a line chart of one controller port's six error counters over its most recent history
 * samples. The constructor sets up six labelled series with 24 sample slots, and DisplayPortInfo
 * queries the history table for one cluster and port, newest row first, and loads the series
 * oldest to newest. The nested Pen returns a new frame only for the id ID.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.bridalix.chart.LineChart;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Popup graph of the six error counters of one controller port, read from the PortStatistics
 * history table (latest samples only).
 */
public class LineGraphFrame extends JFrame
{
	/**
	 * The only id for which Pen.SpawnFrame returns a frame.
	 */
	public static final int ID = 1;
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	/**
	 * Series s plots column COLUMNS[s], so this order must match the order of the labels set in
	 * the constructor.
	 */
	static final String[] COLUMNS = { "bad_rx_chars", "bad_crc_chars", "link_down_count", "link_up_count", "cmds_aborted", "timeout_cmds" };

	LineChart chart = new LineChart();

	public LineGraphFrame()
	{
		setIconImage(MainApp.sanfinityIcon.getImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		chart.setSeriesCount(6);
		chart.setSeriesLabels(new String[] { res.getString("Bad_RX_Chars"), res.getString("Bad_CRC_Chars"), res.getString("Link_Down_Count"),
				res.getString("Link_Up_Count"), res.getString("Aborted_Cmds"), res.getString("Cmds_Timedout1") });
		chart.setSeriesLabelsOn(true);
		chart.setLegendOn(true);
		// This count also caps how many rows DisplayPortInfo reads.
		chart.setSampleCount(24);
		chart.setDefaultGridLinesOn(true);
		chart.setValueLabelsOn(false);
		chart.setFont(AppLookAndFeel.NormalFont);
		chart.setBackground(AppLookAndFeel.rtPanelCol);
		getContentPane().add(chart);
		setSize(600, 360);
	}

	public void setRAIDTecManager(PortStatistics portStatistics)
	{
		setLocationRelativeTo(portStatistics);
	}

	/**
	 * Plots the newest samples stored for port_id of the controller clusterId.
	 */
	public void DisplayPortInfo(String clusterId, int port_id)
	{
		try
		{
			// The result set is scroll-insensitive so that, after the rows are counted,
			// beforeFirst can rewind it for a second pass.
			PreparedStatement query = AppSettings.con.prepareStatement("select * from PortStatistics where controller_cluster_id = ? and port_id = ? ORDER BY datetimestamp DESC", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			query.setString(1, clusterId);
			query.setInt(2, port_id);
			ResultSet r = query.executeQuery();
			// count ends as the smaller of the row count and the sample count. For example, 40
			// stored rows give 24 and 10 rows give 10, and the arrays are sized to match.
			int count = 0;
			while (count < chart.getSampleCount() && r.next())
				count++;
			double[][] samples = new double[COLUMNS.length][count];
			// A floor of 5 keeps the value axis from collapsing when every counter is zero.
			double max_value = 5;
			r.beforeFirst();
			// Rows arrive newest first and are written from index count-1 down to 0. With count 3,
			// the newest row goes to index 2 and the oldest of the three to index 0, so time runs
			// left to right.
			for (int i = count - 1; i >= 0 && r.next(); i--)
			{
				for (int s = 0; s < COLUMNS.length; s++)
				{
					samples[s][i] = r.getLong(COLUMNS[s]);
					if (samples[s][i] > max_value)
						max_value = samples[s][i];
				}
			}
			r.close();
			query.close();
			chart.setRange(0, max_value);
			chart.setCurrentLowerRange(0, 0);
			for (int s = 0; s < COLUMNS.length; s++)
				chart.setSampleValues(s, samples[s]);
			// Port 0 is labelled Port A and any other port number Port B.
			chart.setLabel("sampleAxisLabel", (port_id == 0 ? res.getString("Port_A") : res.getString("Port_B")));
		}
		catch (Exception ex)
		{
			// Any failure, including a failed prepare or query, shows the trace and then resets
			// the chart.
			Convert.DisplayStackTrace(ex);
			chart.reset();
		}
	}

	public Window GetPortInfo()
	{
		return this;
	}

	/**
	 * Frame factory behind AppSettings.framePen.
	 */
	public static class Pen
	{
		public JFrame SpawnFrame(int id)
		{
			return id == ID ? new LineGraphFrame() : null;
		}
	}
}
