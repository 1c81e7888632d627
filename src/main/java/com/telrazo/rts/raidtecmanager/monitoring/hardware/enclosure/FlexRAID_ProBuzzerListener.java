/*
 * Handles the FlexRAID_Pro buzzer button and the cursor over it. For users with MANAGE rights in
 * normal connection mode, a double click or control-click reads the buzzer's muted and sounding
 * flags through the owner's buzzerQuery and asks for confirmation. It then looks up the
 * subenclosure id with enclQuery and sends an audible alarm EnvCommand. The send result is shown
 * in a dialog and logged, and a success also refreshes the current EnclosureBackPanel. The owner's
 * prepared statements, selection fields and resource bundle are shared state, and PrepStmts runs
 * whenever a needed statement is still null.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.EnvCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class FlexRAID_ProBuzzerListener extends MouseAdapter
{
	private final FlexRAID_Pro	owner;

	FlexRAID_ProBuzzerListener(FlexRAID_Pro owner)
	{
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e)
	{
		// The source is cast to JButton, so the listener belongs on buttons only; clicks on a
		// disabled button do nothing.
		JButton b = (JButton) e.getSource();
		if (!b.isEnabled())
			return;
		String spaces = " ";
		// check to see if the buzzer is currently muted or sounding
		boolean muted = false, cur_sounding = false;
		// Both conditions gate everything below: outside normal connection mode, or without MANAGE
		// rights, a click has no effect at all.
		if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION &&
																				AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
		{
			// Only check for muting or unmuting buzzer on a double click or ctrl-click
			if (e.getClickCount() > 1 || e.isControlDown())
			{
				try
				{
					if (owner.buzzerQuery == null)
					{
						owner.PrepStmts();
					}
					// The statement is reused across clicks, so parameters are cleared before
					// binding the enclosure unique id (1) and the SAN WWN (2).
					owner.buzzerQuery.clearParameters();
					owner.buzzerQuery.setString(1, owner.selected_enclosure_unique);
					owner.buzzerQuery.setString(2, owner.selected_san_wwn);
					ResultSet bzrRs = owner.buzzerQuery.executeQuery();
					// If no row comes back or the query throws, muted and cur_sounding stay false,
					// which leads to the branch offering to disable the buzzer with element_state
					// 1.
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

				String message = "";
				int element_state = -1;
				int response = -1;
				// A sounding buzzer is silenced with element_state 2; otherwise the same audible
				// alarm element is set to 0 to enable a muted buzzer or 1 to disable an enabled
				// one.
				if (cur_sounding)
				{
					message = owner.res.getString("Silence_Buzzer");
					element_state = 2;

					int yesno = JOptionPane.showConfirmDialog(
																														AppSettings.currentFrame,
																														message,
																														owner.res.getString("Buzzer_Settings"),
																														JOptionPane.YES_NO_OPTION);
					// 0 is JOptionPane.YES_OPTION; No or closing the dialog (-1) returns with
					// nothing sent and nothing logged.
					if (yesno == 0)
					{

						// get the subenclosure id

						int sub_enclosure_id = -1;
						// When no enclosure row is found, the command still goes out with
						// sub_enclosure_id -1.
						try
						{
							if (owner.enclQuery == null)
							{
								owner.PrepStmts();
							}
							owner.enclQuery.clearParameters();
							owner.enclQuery.setString(1, owner.selected_san_wwn);
							ResultSet rs = owner.enclQuery.executeQuery();
							if (rs.first())
							{
								sub_enclosure_id = rs.getInt("sub_enclosure_id");
							}
						}
						catch (Exception ex)
						{
							Convert.DisplayStackTrace(ex);
							// The lookup failure returns before the hourglass cursor is set, so
							// the cursor is left as it was.
							return;
						}
						owner.setCursor(AppLookAndFeel.hourglassCursor);
						EnvCommand enclControl = new EnvCommand(
																										EnvCommand.ENCLOSURE_CONTROL_PAGE,
																										element_state,
																										sub_enclosure_id,
																										owner.selected_san_wwn,
																										SesDefines.AUDIBLE_ALARM);
						// Both sends in this listener pass true as the second CommandThread
						// argument; response is read right after run() returns.
						CommandThread controlThread = new CommandThread(enclControl, true);
						controlThread.run();
						response = enclControl.response;

					}
					else
					{
						return;
					}
				}
				else
				{
					if (muted)
					{
						message = owner.res.getString("Buzzer_disabled_enable");
						element_state = 0;
					}
					else
					{
						message = owner.res.getString("Buzzer_enabled_disable");
						element_state = 1;
					}

					int yesno = JOptionPane.showConfirmDialog(
																														AppSettings.currentFrame,
																														message,
																														owner.res.getString("Buzzer_Settings"),
																														JOptionPane.YES_NO_OPTION);

					if (yesno == 0)
					{
						// get the subenclosure id
						int sub_enclosure_id = -1;
						try
						{
							if (owner.enclQuery == null)
							{
								owner.PrepStmts();
							}
							owner.enclQuery.clearParameters();
							owner.enclQuery.setString(1, owner.selected_san_wwn);
							ResultSet rs = owner.enclQuery.executeQuery();
							if (rs.first())
							{
								sub_enclosure_id = rs.getInt("sub_enclosure_id");
							}
						}
						catch (Exception ex)
						{
							Convert.DisplayStackTrace(ex);
							// As in the silence branch, a failed lookup aborts before any command
							// or cursor change.
							return;
						}
						owner.setCursor(AppLookAndFeel.hourglassCursor);
						EnvCommand enclControl = new EnvCommand(
																										EnvCommand.ENCLOSURE_CONTROL_PAGE,
																										element_state,
																										sub_enclosure_id,
																										owner.selected_san_wwn,
																										SesDefines.AUDIBLE_ALARM);
						CommandThread controlThread = new CommandThread(enclControl, true);
						controlThread.run();
						response = enclControl.response;
					}
					else
					{
						return;
					}
				}

				String status = "";
				String title = owner.res.getString("Buzzer_Settings");
				int message_type = -1;
				// Only response 0 counts as success, and only then is AppSettings.currentFrame
				// cast to EnclosureBackPanel and redrawn; that cast requires the current frame to
				// be an EnclosureBackPanel.
				if (response == 0)
				{
					status = owner.res.getString("New_settings_sent");
					message_type = JOptionPane.INFORMATION_MESSAGE;
					((EnclosureBackPanel) AppSettings.currentFrame).DisplayEnclosureInformation();
				}
				else
				{
					status = owner.res.getString("Error_Sending_Command_Try");
					message_type = JOptionPane.ERROR_MESSAGE;
				}
				JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, message_type);
				String error = status;
				// The status text is logged for the selected SAN WWN with 255 as the last
				// argument, for success and failure alike.
				AppSettings.logEvent(error, owner.selected_san_wwn, 255);
				// The hourglass set before sending is reset only after the modal result dialog
				// closes.
				owner.setCursor(AppLookAndFeel.normalCursor);

			}

		}// end check connection mode
	}

	/**
	 * Sets the hand cursor whether or not the button is enabled; mouseExited always restores the
	 * normal cursor.
	 */
	public void mouseEntered(MouseEvent e)
	{
		owner.setCursor(AppLookAndFeel.handCursor);
	}

	public void mouseExited(MouseEvent e)
	{
		owner.setCursor(AppLookAndFeel.normalCursor);
	}
}
