/*
 * Shows a summary of the selected storage system and redraws it every five seconds from a Swing
 * timer. jbInit builds the fixed label grid, starts the timer and runs the first refresh.
 * DisplaySystemInformation prepares the statements on first use, fills the count labels through
 * Count and rebuilds the controller panel with one column per controller row. RemoveListeners
 * stops the timer and closes the statements; until it is called, the timer keeps querying the
 * database.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.SystemQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Summary of the selected system from the database: name, controllers, enclosure, disk, RAID and
 * LV counts and the disk status. Refreshed every five seconds.
 */
public class SystemInformation extends JPanel
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	/**
	 * The timer and its listener are kept in fields so that RemoveListeners can stop and detach
	 * them.
	 */
	Timer timer = null;
	ActionListener timerListener = null;

	JPanel systemPanel = new JPanel();
	PanelHeaderLabel headerLabel = new PanelHeaderLabel();
	InfoPanel infoPanel = new InfoPanel();
	InfoPanel ctrlPanel = new InfoPanel();
	InfoLabel systemLabel = new InfoLabel();
	InfoLabel enclosureLabel = new InfoLabel();
	InfoLabel diskLabel = new InfoLabel();
	InfoLabel raidLabel = new InfoLabel();
	InfoLabel lvLabel = new InfoLabel();
	InfoLabel statusLabel = new InfoLabel();

	/**
	 * ctrlQuery also serves as the "prepared" flag: a null value makes the next refresh call
	 * PrepStmts, and both PrepStmts on failure and RemoveListeners set it back to null.
	 */
	PreparedStatement ctrlQuery = null;
	PreparedStatement countQuery[] = null;
	PreparedStatement badDiskQuery = null;

	public SystemInformation(boolean wizard_mode)
	{
		jbInit(wizard_mode, null);
	}

	public SystemInformation(boolean wizard_mode, int width, int height)
	{
		jbInit(wizard_mode, new Dimension(width, height));
	}

	/**
	 * panelDimension may be null, in which case the panel gets a default size of 500 by 380.
	 */
	void jbInit(boolean wizard_mode, Dimension panelDimension)
	{
		setBackground(AppLookAndFeel.rtBackground);
		setLayout(new GridBagLayout());

		headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
		headerLabel.setBorder(BorderFactory.createEmptyBorder());
		headerLabel.setOpaque(true);
		headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
		headerLabel.setFont(AppLookAndFeel.boldLabelFont);
		if (wizard_mode)
			headerLabel.setText(res.getString("Administration") + " > " + res.getString("Wizard") + " - " + res.getString("System_Information"));
		else
			headerLabel.setText(res.getString("Monitoring") + " > " + res.getString("System_Information"));

		// Entry i of names labels entry i of values, and both go into row i of the grid.
		String[] names = { "System", "Enclosure", "Disk", "RAID", "LV", "Status" };
		InfoLabel[] values = { systemLabel, enclosureLabel, diskLabel, raidLabel, lvLabel, statusLabel };
		for (int i = 0; i < names.length; i++)
		{
			infoPanel.add(new DescInfoLabel(res.getString(names[i])), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 12, 3, 5), 0, 0));
			infoPanel.add(values[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 5), 0, 0));
		}
		ctrlPanel.setBorder(BorderFactory.createTitledBorder(res.getString("Controller")));

		systemPanel.setBackground(AppLookAndFeel.rtPanelCol);
		systemPanel.setBorder(new SubtleSquareBorder(true));
		systemPanel.setLayout(new GridBagLayout());
		Dimension size = panelDimension != null ? panelDimension : new Dimension(500, 380);
		systemPanel.setMinimumSize(size);
		systemPanel.setPreferredSize(size);
		systemPanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		systemPanel.add(infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		systemPanel.add(ctrlPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 4, 8), 0, 0));

		add(systemPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

		timerListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DisplaySystemInformation();
			}
		};
		// Swing timers fire on the event dispatch thread, so the refresh updates the labels on
		// that thread.
		timer = new Timer(5000, timerListener);
		timer.start();

		// The first refresh runs at once instead of waiting five seconds for the first tick.
		DisplaySystemInformation();
		setVisible(true);
	}

	void DisplaySystemInformation()
	{
		try
		{
			if (ctrlQuery == null)
				PrepStmts();
			String san_wwn = MainApp.getSelectedSystem();
			systemLabel.setText(new SystemQuery(san_wwn).GetSystemStringDisplay());

			// The order must match the tables array in PrepStmts: enclosures, disks, RAIDs, then
			// LVs.
			InfoLabel[] counts = { enclosureLabel, diskLabel, raidLabel, lvLabel };
			for (int i = 0; i < counts.length; i++)
				counts[i].setText(Integer.toString(Count(countQuery[i], san_wwn)));
			int bad = Count(badDiskQuery, san_wwn);
			// With no failed disks the label shows GOOD; with, say, 2 failed disks it shows the
			// Bad_disks text followed by ": 2".
			statusLabel.setText(bad == 0 ? res.getString("GOOD") : res.getString("Bad_disks") + ": " + bad);

			String[] names = { "Controller_Slot", "Model", "Serial_Number", "Firmware", "Uptime" };
			String[] columns = { "slot_id", "model_name", "controller_serial_number", "firmware_version", "uptime_string" };
			// The controller grid is rebuilt on every refresh. Column 0 holds the field names, and
			// column c holds the c-th controller row in slot order, so two controllers fill
			// columns 1 and 2.
			ctrlPanel.removeAll();
			for (int i = 0; i < names.length; i++)
				ctrlPanel.add(new DescInfoLabel(res.getString(names[i])), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 5), 0, 0));
			ctrlQuery.clearParameters();
			ctrlQuery.setString(1, san_wwn);
			ResultSet rs = ctrlQuery.executeQuery();
			for (int c = 1; rs.next(); c++)
			{
				for (int i = 0; i < columns.length; i++)
					ctrlPanel.add(new InfoLabel(rs.getString(columns[i])), new GridBagConstraints(c, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 6, 2, 5), 0, 0));
			}
			rs.close();
			ctrlPanel.revalidate();
			ctrlPanel.repaint();
		}
		catch (Exception ex)
		{
			// After a failure, the labels set before it keep their new text and the rest keep
			// their old text; the next timer tick tries again.
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Returns the first column of the first row, or 0 when the query returns no row.
	 */
	int Count(PreparedStatement query, String san_wwn) throws Exception
	{
		query.clearParameters();
		query.setString(1, san_wwn);
		ResultSet rs = query.executeQuery();
		int count = rs.next() ? rs.getInt(1) : 0;
		rs.close();
		return count;
	}

	void PrepStmts()
	{
		try
		{
			ctrlQuery = AppSettings.con.prepareStatement("SELECT * FROM ControllerConfiguration WHERE san_wwn = ? ORDER BY slot_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String[] tables = { "Enclosure", "DiskStatus", "RaidTable", "LVTable" };
			countQuery = new PreparedStatement[tables.length];
			for (int i = 0; i < tables.length; i++)
				countQuery[i] = AppSettings.con.prepareStatement("SELECT COUNT(*) FROM " + tables[i] + " WHERE san_wwn = ?");
			// Any disk whose status is not 0 counts toward the bad-disk total.
			badDiskQuery = AppSettings.con.prepareStatement("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ? AND status <> 0");
		}
		catch (Exception ex)
		{
			// Clearing ctrlQuery makes the next refresh attempt the whole preparation again.
			ctrlQuery = null;
			Convert.DisplayStackTrace(ex);
		}
	}

	public void RemoveListeners()
	{
		// Fields are nulled after stopping, so a second call skips the timer work and does not
		// close the statements twice.
		if (timer != null)
		{
			timer.stop();
			timer.removeActionListener(timerListener);
			timer = null;
			timerListener = null;
		}
		try
		{
			if (ctrlQuery != null)
			{
				ctrlQuery.close();
				badDiskQuery.close();
				for (int i = 0; i < countQuery.length; i++)
					countQuery[i].close();
				ctrlQuery = null;
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
