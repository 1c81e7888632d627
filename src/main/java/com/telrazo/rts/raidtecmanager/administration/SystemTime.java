/*
 * Shows the selected system's controller clock and lets a user send a new date and time to it.
 * Construction runs jbInit, which wires the help and save listeners, builds nested grid-bag panels
 * and then calls DisplayCurrentTime to fill the label from MainApp and reset the spinner. SaveTime
 * turns the spinner value into a TimeDescriptor, runs a set-time command, updates the stored
 * controller time for the selected IP address and redisplays. The save button is enabled only on a
 * normal connection with MANAGE rights. RemoveListeners detaches the listeners created in jbInit.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Shows the controller clock of the selected system and sets it from the date and time chosen
 * in the spinner (set system time command).
 */
public class SystemTime extends SanfinityFrame
{
	/**
	 * Listeners are kept in fields so RemoveListeners can remove these same instances and then
	 * drop the references.
	 */
	ActionListener helpListener = null;
	ActionListener saveListener = null;
	JPanel contentPane = null;

	JPanel timePanel = new JPanel();
	PanelHeaderLabel headerLabel = new PanelHeaderLabel();
	InfoPanel infoPanel = new InfoPanel();
	DescInfoLabel currentDescLabel = new DescInfoLabel(res.getString("Current_controller_time"));
	InfoLabel currentLabel = new InfoLabel();
	DescInfoLabel newDescLabel = new DescInfoLabel(res.getString("Time_&_Date"));
	/**
	 * The no-argument SpinnerDateModel starts at the current date with no bounds, and
	 * DisplayCurrentTime sets its value again anyway.
	 */
	JSpinner timeSpinner = new JSpinner(new SpinnerDateModel());
	IconButton saveButton = new IconButton();

	public SystemTime(Dimension frameSize, Point location)
	{
		jbInit(frameSize, location);
	}

	/**
	 * Pattern for dates with time, built on the date format of the application settings.
	 */
	public static String ReadDateTimeFormat()
	{
		// A null or empty setting falls back to the built-in pattern. Otherwise two spaces and a
		// 24-hour time are appended, so "dd/MM/yyyy" becomes "dd/MM/yyyy  HH:mm".
		if (AppSettings.dateFormat == null || AppSettings.dateFormat.equals(""))
			return "MMMM dd yyyy  HH:mm";
		return AppSettings.dateFormat + "  HH:mm";
	}

	void jbInit(Dimension frameSize, Point location)
	{
		setIconImage(MainApp.sanfinityIcon.getImage());
		SetSizeAndPosition(frameSize, location);
		setBackground(AppLookAndFeel.rtBackground);

		helpListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MainApp.LaunchPDF();
			}
		};
		helpButton.addActionListener(helpListener);

		saveListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SaveTime();
			}
		};
		saveButton.addActionListener(saveListener);
		saveButton.setText(res.getString("Set_System_Time"));
		// Both conditions must hold to keep the button enabled: normal connection mode and rights
		// equal to MANAGE. In any other case the clock can only be viewed.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE)
			saveButton.setEnabled(false);

		headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
		headerLabel.setBorder(BorderFactory.createEmptyBorder());
		headerLabel.setOpaque(true);
		headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
		headerLabel.setFont(AppLookAndFeel.boldLabelFont);
		headerLabel.setText(res.getString("Administration") + " > " + res.getString("Set_System_Time"));

		// The editor pattern decides how the spinner shows and parses text. Seconds are not shown,
		// which matches SaveTime sending only hours and minutes.
		timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, ReadDateTimeFormat()));
		timeSpinner.setFont(AppLookAndFeel.NormalFont);

		infoPanel.add(currentDescLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 6, 5), 0, 0));
		infoPanel.add(currentLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 5), 0, 0));
		infoPanel.add(newDescLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 6, 5), 0, 0));
		infoPanel.add(timeSpinner, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 5), 0, 0));

		timePanel.setBackground(AppLookAndFeel.rtPanelCol);
		timePanel.setBorder(new SubtleSquareBorder(true));
		timePanel.setLayout(new GridBagLayout());
		// Using the same 420x130 size for minimum and preferred keeps the panel fixed, because
		// displayPanel adds it with fill NONE.
		Dimension panelDimension = new Dimension(420, 130);
		timePanel.setMinimumSize(panelDimension);
		timePanel.setPreferredSize(panelDimension);
		timePanel.add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		timePanel.add(infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));

		JPanel displayPanel = new JPanel(new GridBagLayout());
		displayPanel.setBackground(AppLookAndFeel.rtBackground);
		displayPanel.add(timePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		displayPanel.add(saveButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		contentPane = (JPanel) getContentPane();
		contentPane.setBackground(AppLookAndFeel.rtBackground);
		contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

		// The data is filled in before setVisible, so the frame appears already populated.
		SetToolTips();
		DisplayCurrentTime();
		setVisible(true);
	}

	void DisplayCurrentTime()
	{
		try
		{
			// If reading the controller time fails, the label keeps its previous text and the
			// stack trace is shown, but the spinner is still reset below.
			currentLabel.setText(MainApp.getSystemTime(MainApp.getSelectedSystem()));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// The spinner is reset to the local PC clock, not to the controller time, so the suggested
		// new value is the host's own time.
		timeSpinner.setValue(new Date());
	}

	void SaveTime()
	{
		// The permission check comes first, and when it is refused nothing is sent.
		if (!GenericCanExecuteCommand(res.getString("Set_System_Time")))
			return;

		Calendar cal = Calendar.getInstance();
		// Calendar.getInstance reads the spinner's Date in the default time zone and locale.
		cal.setTime((Date) timeSpinner.getValue());
		TimeDescriptor td = new TimeDescriptor();
		td.year = cal.get(Calendar.YEAR);
		// Calendar months start at 0 (January is 0), and day-of-week starts at 1 (Sunday is 1).
		// Convert maps both values before they go into the descriptor.
		td.month = Convert.ConvertJavaTimetoTime(cal.get(Calendar.MONTH), Calendar.MONTH);
		td.day_of_month = cal.get(Calendar.DAY_OF_MONTH);
		td.day_of_week = Convert.ConvertJavaTimetoTime(cal.get(Calendar.DAY_OF_WEEK), Calendar.DAY_OF_WEEK);
		// HOUR_OF_DAY ranges from 0 to 23, so 3:15 PM gives hour 15 and minute 15. Seconds are
		// dropped.
		td.hour = cal.get(Calendar.HOUR_OF_DAY);
		td.minute = cal.get(Calendar.MINUTE);

		setCursor(AppLookAndFeel.hourglassCursor);
		saveButton.setCursor(AppLookAndFeel.hourglassCursor);
		try
		{
			RaidCommand setTime = new RaidCommand(RaidCommand.SET_SYSTEM_TIME, td, null, MainApp.getSelectedSystem());
			CommandThread timeThread = new CommandThread(setTime, true);
			// run() executes on the calling thread, so SaveTime waits for the command before
			// updating the database. The hourglass cursors cover that wait.
			timeThread.run();
			// If the command throws, this database update is skipped and the catch shows the stack
			// trace.
			MainApp.UpdateDbWithCtrlTimeUsingIpAddress(MainApp.getSelectedIpAddress());
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// The display is refreshed and the cursors are restored even after a failure. The button
		// goes back to the hand cursor.
		DisplayCurrentTime();
		setCursor(AppLookAndFeel.normalCursor);
		saveButton.setCursor(AppLookAndFeel.handCursor);
	}

	public void SetToolTips()
	{
		try
		{
			// Tooltips are set only when they are enabled in settings, whereas ClearToolTips
			// clears them unconditionally.
			if (!AppSettings.enable_tooltips)
				return;
			saveButton.setToolTipText(resTT.getString("save_tt"));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public void ClearToolTips()
	{
		saveButton.setToolTipText(null);
	}

	public void home_actionPerformed(ActionEvent e)
	{
		super.home_actionPerformed(e);
	}

	public void RemoveListeners()
	{
		// The superclass listeners are removed first, then this frame's own listeners.
		super.RemoveListeners();
		helpButton.removeActionListener(helpListener);
		helpListener = null;
		saveButton.removeActionListener(saveListener);
		saveButton.removeMouseListener(saveButton);
		saveListener = null;
	}
}
