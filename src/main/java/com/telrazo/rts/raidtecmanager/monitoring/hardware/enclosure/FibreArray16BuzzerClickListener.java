/*
 * Reacts to clicks on a FibreArray16 buzzer button by reading the buzzer state from the database
 * and sending a matching enclosure control command. A double click or control-click in normal
 * connection mode first reads the muted and sounding flags through the owner's buzzerQuery. It
 * then asks for confirmation, fetches the subenclosure id with enclQuery, sends an EnvCommand and
 * shows the result. The owner's prepared statements, selection fields and resource bundle are
 * shared state, and PrepStmts is called whenever a needed statement is still null.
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

class FibreArray16BuzzerClickListener extends MouseAdapter
{
	private final FibreArray16	owner;

	FibreArray16BuzzerClickListener(FibreArray16 owner)
	{
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e)
	{
		// The event source is cast to JButton, so this listener may only be attached to buttons;
		// clicks on a disabled button are ignored.
		JButton b = (JButton) e.getSource();
		if (!b.isEnabled())
			return;
		String spaces = " ";
		boolean muted = false;
		boolean cur_sounding = false;
		// Any connection mode other than NORMAL_CONNECTION ends handling here, before any query or
		// dialog.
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
				// The prepared statement is reused across clicks, so old parameters are cleared
				// first; parameter 1 is the enclosure unique id and parameter 2 the SAN WWN.
				owner.buzzerQuery.clearParameters();
				owner.buzzerQuery.setString(1, owner.selected_enclosure_unique);
				owner.buzzerQuery.setString(2, owner.selected_san_wwn);
				ResultSet bzrRs = owner.buzzerQuery.executeQuery();
				// With no row, or after the exception below, muted and cur_sounding both stay
				// false, so the dialog offers to disable the buzzer and element_state becomes 1.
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
			// When the buzzer is not sounding, the audible alarm element gets 0 to re-enable a
			// muted buzzer or 1 to disable an enabled one; when it is sounding, the other branch
			// sends 1 to the log element instead.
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

				// 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog (-1) returns
				// without sending anything.
				if (yesno == 0)
				{
					// get the subenclosure id
					int sub_enclosure_id = -1;
					// If the lookup returns no row, the command is still built with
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
						// A failed lookup returns before the hourglass cursor is set, so no cursor
						// needs restoring on this path.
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
					// run() is called directly and enclControl.response is read as soon as it
					// returns, so the result comes from this same call.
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
				// While the buzzer is sounding, the action offered is acknowledging all active
				// events rather than toggling the buzzer.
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
					// Same command shape as the toggle branch, but addressed to
					// SesDefines.LOG_ELEMENT with element_state fixed at 1.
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
			String error = status;
			// The hourglass set before sending is reset only after the modal result dialog has
			// been dismissed.
			owner.setCursor(AppLookAndFeel.normalCursor);

		}
	}

}
