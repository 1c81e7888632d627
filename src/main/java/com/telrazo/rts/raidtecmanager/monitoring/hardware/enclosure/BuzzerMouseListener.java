/*
 * Handles clicks on the enclosure's buzzer button. With a normal connection and MANAGE rights, a
 * double-click or a Ctrl-click reads the buzzer's muted and sounding flags, asks for confirmation
 * and sends an audible-alarm enclosure-control command for the selected SAN. The enclosure holds
 * the prepared statements buzzerQuery and enclQuery, and PrepStmts prepares them on first use. On
 * success, the current frame, cast to EnclosureBackPanel, redisplays the enclosure information. On
 * failure, an error dialog is shown and an application alert is sent through a RaidCommand.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.EnvCommand;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class BuzzerMouseListener extends MouseAdapter {
    private final BaseEnclosure enclosure;

    BuzzerMouseListener(BaseEnclosure enclosure) {
        this.enclosure = enclosure;
    }

	public void mouseClicked(MouseEvent e)
	{
		JButton b = (JButton)e.getSource();
		if (!b.isEnabled()) return;

		// Both flags default to false, so if the query finds no row or throws, the code takes the
		// enable/disable branch with the disable prompt and element_state 1.
		boolean muted = false;
		boolean cur_sounding = false;
		if ((AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) &&
			(AppSettings.CheckUserRights() == UserDescriptor.MANAGE))
		{
			// A single plain click does nothing; only a double-click or a click with Ctrl held
			// goes on.
			if ((e.getClickCount() > 1) || (e.isControlDown()))
			{
				try
				{
					// PrepStmts runs only while buzzerQuery is still null; the same check guards
					// enclQuery further down.
					if (enclosure.buzzerQuery == null) enclosure.PrepStmts();

					String ctrlEncUnique = BaseEnclosure.getCtrlEnclUnique();

					enclosure.buzzerQuery.clearParameters();
					// Parameter 1 is the controller enclosure's unique id and parameter 2 is the
					// selected SAN's WWN.
					enclosure.buzzerQuery.setString(1, ctrlEncUnique);
					enclosure.buzzerQuery.setString(2, BaseEnclosure.selected_san_wwn);
					ResultSet bzrRs = enclosure.buzzerQuery.executeQuery();

					if (bzrRs.first())
					{
						muted = bzrRs.getBoolean("muted");
						cur_sounding = bzrRs.getBoolean("cur_sound");
					}
				}
				catch (Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}

				String title;
				String message = "";
				int message_type;
				int yesno;
				EnvCommand enclose_com;
				CommandThread enclose_thread;
				int element_state = -1;
				int response = -1;
				// A sounding buzzer takes precedence over the muted flag. Each element_state is
				// paired with the prompt shown: 2 with the silence prompt, 0 with the enable
				// prompt when muted, and 1 with the disable prompt otherwise.
				if (cur_sounding)
				{
					message = BaseEnclosure.res.getString("Silence_Buzzer"); // "Do you really want to silence the buzzer?";
					element_state = 2;

					title = BaseEnclosure.res.getString("Buzzer_Settings");
					message_type = JOptionPane.YES_NO_OPTION;
					yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message, title ,message_type);
					// Any answer other than Yes, including closing the dialog, returns before the
					// lookup, so no command is sent and the cursor is unchanged.
					if (yesno != JOptionPane.YES_OPTION) return;

					// Get the enclosure address of the controller in this sub_enclosure
					int sub_enclosure_id = -1;
					// sub_enclosure_id stays -1 if the lookup finds no row, and the command is
					// still sent with it.
					try
					{
						if (enclosure.enclQuery == null) enclosure.PrepStmts();
						enclosure.enclQuery.clearParameters();
						enclosure.enclQuery.setString(1, BaseEnclosure.selected_san_wwn);
						ResultSet rs = enclosure.enclQuery.executeQuery();
						if (rs.first())
						{
							sub_enclosure_id = rs.getInt("sub_id_firmware");
						}
					}
					catch (Exception ex)
					{
						Convert.DisplayStackTrace(ex);
						// A failed lookup aborts before the hourglass cursor is set or any command
						// is sent.
						return;
					}
	
					enclosure.setCursor(AppLookAndFeel.hourglassCursor);
					enclose_com = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE,
												 element_state,
												 sub_enclosure_id,
												 BaseEnclosure.selected_san_wwn,
												 SesDefines.AUDIBLE_ALARM);
					enclose_thread = new CommandThread(enclose_com, true);
					// run() is called on the current thread, so the command has finished before
					// its response is read on the next line.
					enclose_thread.run();
					// Only a response of 0 counts as success in the check below; any other value
					// leads to the error dialog and the alert.
					response = enclose_com.response;
				}
				else
				{
					if (muted)
					{
						message = BaseEnclosure.res.getString("Buzzer_disabled_enable"); // "The buzzer is disabled, do you want to enable?";
						element_state = 0;
					}
					else
					{
						message = BaseEnclosure.res.getString("Buzzer_enabled_disable"); // "The buzzer is enabled, do you want to disable?";
						element_state = 1;
					}

					title = BaseEnclosure.res.getString("Buzzer_Settings");
					message_type = JOptionPane.YES_NO_OPTION;
					yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message, title ,message_type);
					if (yesno != JOptionPane.YES_OPTION) return;

					// Get the enclosure address of the controller in this sub_enclosure
					int sub_enclosure_id = -1;
					try
					{
						if (enclosure.enclQuery == null) enclosure.PrepStmts();
						enclosure.enclQuery.clearParameters();
						enclosure.enclQuery.setString(1, BaseEnclosure.selected_san_wwn);
						ResultSet rs = enclosure.enclQuery.executeQuery();
						if (rs.first())
						{
							sub_enclosure_id = rs.getInt("sub_id_firmware");
						}
					}
					catch (Exception ex)
					{
						Convert.DisplayStackTrace(ex);
						return;
					}
		
					enclosure.setCursor(AppLookAndFeel.hourglassCursor);
					// Send a new buzzer state
					enclose_com = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE,
												 element_state,
												 sub_enclosure_id,
												 BaseEnclosure.selected_san_wwn,
												 SesDefines.AUDIBLE_ALARM);
					enclose_thread = new CommandThread(enclose_com, true);
					enclose_thread.run();
					response = enclose_com.response;
				}

				message_type = -1;
				title = "";
				String status = "";

				// Success: Display new enclosure info
				if (response == 0)
				{
					((EnclosureBackPanel)AppSettings.currentFrame).DisplayEnclosureInformation();
				}
				else   // Failed
				{
					// The same localised status text is used for the error dialog and as the
					// message of the alert sent to the controller.
					title = BaseEnclosure.res.getString("Buzzer_Settings");
					status = BaseEnclosure.res.getString("Error_Sending_Command_Try");
					message_type = JOptionPane.ERROR_MESSAGE;
					message = status;
					JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title, message_type);

					// Send it to the controller....
					AlertLogEntry alert_log = new AlertLogEntry();
						alert_log.alert_type = AlertLogEntry.APPLICATION;
						alert_log.message = status;
						// The alert's timestamp is the database system time for the selected SAN,
						// not the local clock.
						alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(BaseEnclosure.selected_san_wwn);

					// The static dont_display_message_box flag is raised only while the alert is
					// sent, then put back to its previous value, so other RaidCommand users see
					// their own setting again.
					boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
					RaidCommand.dont_display_message_box = true;
					RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null,
											BaseEnclosure.selected_san_wwn);
					CommandThread RaidThread = new CommandThread(sendAlert, true);
					RaidThread.run();
					RaidCommand.dont_display_message_box = prev_dont_display_message_box;
				}

				// Both the success and failure paths reach this line, which replaces the hourglass
				// set before the command.
				enclosure.setCursor(AppLookAndFeel.normalCursor);
			}
		}
	}

	/**
	 * Unlike ButtonCursorListener, this shows the hand cursor even when the button is disabled.
	 */
	public void mouseEntered(MouseEvent e)
	{
		enclosure.setCursor(AppLookAndFeel.handCursor);
	}

	public void mouseExited(MouseEvent e)
	{
		enclosure.setCursor(AppLookAndFeel.normalCursor);
	}
}
