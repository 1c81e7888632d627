/*
 * Handles clicks on a SataArray16_Ario buzzer button by turning the buzzer state stored in the
 * database into an enclosure control command. In normal connection mode, a double click or
 * control-click reads the muted and sounding flags through the owner's buzzerQuery and asks the
 * user to confirm. It then looks up the subenclosure id with enclQuery, sends an EnvCommand and
 * reports success or failure in a dialog. The owner's prepared statements, selection fields and
 * resource bundle are shared, and PrepStmts is called whenever a needed statement is still null.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.ses.SesDefines;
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

class SataArray16_ArioBuzzerListener extends MouseAdapter
{
	private final SataArray16_Ario	owner;

	SataArray16_ArioBuzzerListener(SataArray16_Ario owner)
	{
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e)
	{
		// The source is cast to JButton, so this listener must sit on a button; clicks on a
		// disabled one are ignored.
		JButton b = (JButton) e.getSource();
		if (!b.isEnabled())
			return;
		String spaces = " ";
		boolean muted = false;
		boolean cur_sounding = false;
		// Any mode other than NORMAL_CONNECTION stops here, before a query, dialog or command.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
			return;
		// Only check for muting or unmuting buzzer on a double click or ctrl-click
		if (e.getClickCount() > 1 || e.isControlDown())
		{
			// check to see if the buzzer is currently muted or sounding
			try
			{
				if (owner.buzzerQuery == null)
				{
					owner.PrepStmts();
				}
				// The statement is reused across clicks, so old parameters are cleared before
				// binding the enclosure unique id (1) and the SAN WWN (2).
				owner.buzzerQuery.clearParameters();
				owner.buzzerQuery.setString(1, owner.selected_enclosure_unique);
				owner.buzzerQuery.setString(2, owner.selected_san_wwn);
				ResultSet bzrRs = owner.buzzerQuery.executeQuery();
				// An empty result or an exception leaves both flags false, so the user is offered
				// to disable the buzzer with element_state 1.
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
			// When the buzzer is quiet, the audible alarm element gets 0 to re-enable a muted
			// buzzer or 1 to disable it; when it is sounding, the else branch sends 1 to the log
			// element to acknowledge events.
			if (!cur_sounding)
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

				// 0 is JOptionPane.YES_OPTION; No or closing the dialog (-1) returns with nothing
				// sent.
				if (yesno == 0)
				{
					// get the subenclosure id
					int sub_enclosure_id = -1;
					// An empty lookup leaves sub_enclosure_id at -1, and the command is still sent
					// with it.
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
						// Returning here happens before the hourglass cursor is set, so nothing
						// needs restoring.
						return;
					}
					owner.setCursor(AppLookAndFeel.hourglassCursor);
					EnvCommand enclControl = new EnvCommand(
																									EnvCommand.ENCLOSURE_CONTROL_PAGE,
																									element_state,
																									sub_enclosure_id,
																									owner.selected_san_wwn,
																									SesDefines.AUDIBLE_ALARM);
					CommandThread controlThread = new CommandThread(enclControl);
					// run() is called directly and enclControl.response is read once it returns.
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
				// A sounding buzzer leads to acknowledging all active events instead of a mute
				// toggle.
				message = owner.res.getString("Acknowledge_all_active_Events");
				element_state = 1;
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
						return;
					}
					owner.setCursor(AppLookAndFeel.hourglassCursor);
					// Differs from the toggle branch only in targeting SesDefines.LOG_ELEMENT with
					// element_state fixed at 1.
					EnvCommand enclControl = new EnvCommand(
																									EnvCommand.ENCLOSURE_CONTROL_PAGE,
																									element_state,
																									sub_enclosure_id,
																									owner.selected_san_wwn,
																									SesDefines.LOG_ELEMENT);
					CommandThread controlThread = new CommandThread(enclControl);
					controlThread.run();
					response = enclControl.response;
				}
				else
				{
					return;
				}

			}
			// Only a response of 0 counts as success; any other value reports an error.
			String status = owner.res.getString(response == 0 ? "New_settings_sent" : "Error_Sending_Command_Try");
			String title = owner.res.getString("Buzzer_Settings");
			JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, response == 0 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
			// The cursor goes back to normal only after the modal result dialog is dismissed.
			owner.setCursor(AppLookAndFeel.normalCursor);

		}
	}

}
