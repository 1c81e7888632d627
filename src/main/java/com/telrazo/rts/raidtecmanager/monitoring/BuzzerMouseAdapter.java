/*
 * Handles mouse events on the front-panel buzzer button: hovering switches to a hand cursor, and a
 * click reads the buzzer's muted and cur_sound flags from the database and shows them in the
 * buzzer info panel. For a user with MANAGE rights on a normal connection, a double click or
 * ctrl-click asks for confirmation and then sends an enclosure control command for the audible
 * alarm to the RAID. The element state sent is 2 when the buzzer is sounding, otherwise 0 when
 * muted and 1 when not. A zero response redraws the enclosure info, and any other response sends
 * an application alert and shows an error dialog.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 
 * Mouse listener that manages the buzzer at the front panel.
 *
 */
class BuzzerMouseAdapter extends MouseAdapter {

    /**
     * Panel whose widgets, prepared statements, SAN WWN and display methods this adapter reads and
     * drives.
     */
    private final EnclosureFrontPanel frontPanel;
    
    BuzzerMouseAdapter(EnclosureFrontPanel frontPanel) {
        this.frontPanel = frontPanel;
    }
    
    /**
     * Runs on the event thread, and the queries and commands below are called directly, so the
     * window waits until each finishes.
     */
    public void mouseClicked(MouseEvent e) {
        JButton b = (JButton)e.getSource();
        // A disabled button leaves the panel unchanged, because this return comes before any
        // widget is touched.
        if (!b.isEnabled()) { // If the button is disabled then exit
            return;
        }
        // Swaps the shared info area to the buzzer panel by hiding the error list and disk info
        // first.
        frontPanel.errorStatusScroll16Pane.setVisible(false);
        frontPanel.diskInfoPanel.setVisible(false);
        frontPanel.buzzerInfoPanel.setVisible(true);
        // Note: the setVerticalAlignment() method is for the buzzerInfoPanel to be properly aligned in the info16Pane
        frontPanel.buzzerInfoLabel.setVerticalAlignment(JLabel.TOP);
        // refresh info16Panel for buzzerInfoPanel to be properly displayed
        frontPanel.info16Panel.updateUI();
        
        // Stays NO_OPTION unless a confirmation dialog is shown, so no command is sent by default.
        int yesno = JOptionPane.NO_OPTION;
        String spaces = "";
        // Stays -1 if the enclosure query returns no row or throws, and -1 is then passed
        // unchanged to the command.
        int sub_enclosure_id = -1;
        int response = -1;
        // Both flags default to false, so a failed or empty buzzer query leads to the
        // not-sounding, not-muted case: a double click then offers to disable the buzzer with
        // element_state 1.
        boolean muted = false;
        // read the muted field value and the cur_sounding field value from the DB
        boolean cur_sounding = false;
        
        try {
            // The statement is prepared lazily on first use, and PrepStmts is expected to set
            // buzzerQuery before it is used below.
            if (frontPanel.buzzerQuery == null) { // prepare the query if not yet prepared
                frontPanel.PrepStmts();
            }
            frontPanel.buzzerQuery.clearParameters();
            // Parameter 1 is the controller enclosure's unique id and parameter 2 is this panel's
            // SAN WWN; only the first row's flags are read.
            frontPanel.buzzerQuery.setString(1, BaseEnclosure.getCtrlEnclUnique());
            frontPanel.buzzerQuery.setString(2, frontPanel.san_wwn);
            ResultSet bzrRs = frontPanel.buzzerQuery.executeQuery();
            if (bzrRs.first()) {
                muted = bzrRs.getBoolean("muted");
                cur_sounding = bzrRs.getBoolean("cur_sound");
            }
            bzrRs.close();
        } catch (Exception ex) {
            // The three status labels show the unknown text, while muted and cur_sounding keep
            // their false defaults.
            frontPanel.Status.setText(spaces + SanfinityFrame.res.getString("Buzzer_status_unknown"));
            frontPanel.Status16.setText(spaces + SanfinityFrame.res.getString("Buzzer_status_unknown"));
            frontPanel.buzzerInfoLabel.setText(spaces + SanfinityFrame.res.getString("Buzzer_status_unknown"));
            Convert.DisplayStackTrace(ex);
        }// end of catch(Exception ex)
        
        // Redraws the buzzer info from the panel's state, whether or not the query succeeded.
        frontPanel.displayBuzzerInfo();
        
        // Only this connection mode and user right can change the buzzer; other users only see the
        // info panel.
        if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION
            && AppSettings.CheckUserRights() == UserDescriptor.MANAGE) {
            // manage buzzer on double click or ctrl-click
            if (e.getClickCount() > 1 || e.isControlDown()) {
                String title = null;
                String message = "";
                int element_state = -1;
                int message_type = -1;
                String status = "";
                
                // A sounding buzzer is always offered the silence prompt, whatever its muted flag
                // says, and is sent element_state 2.
                if (cur_sounding) { // if cur_sounding is 1, do the following
                    message = SanfinityFrame.res.getString("Silence_Buzzer");
                    element_state = 2;
                    
                    yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message,
                        SanfinityFrame.res.getString("Buzzer_Settings"), JOptionPane.YES_NO_OPTION);
                    
                    // Answering No or closing the dialog returns at once, which skips the cursor
                    // reset and the final displayBuzzerInfo call.
                    if (yesno == JOptionPane.YES_OPTION) {
                        sub_enclosure_id = -1;
                        try {
                            // The enclosure query is a static statement on EnclosureMonitoring,
                            // but it is prepared here through the panel's PrepStmts.
                            if (EnclosureMonitoring.enclQuery == null) { // prepare the query if not yet prepared
                                frontPanel.PrepStmts();
                            }//if (EnclosureMonitoring.enclQuery == null)
                            EnclosureMonitoring.enclQuery.clearParameters();
                            EnclosureMonitoring.enclQuery.setString(1, frontPanel.san_wwn);
                            ResultSet rs = EnclosureMonitoring.enclQuery.executeQuery();
                            // Only the first row's sub_id_firmware is used as the sub-enclosure id
                            // sent with the command.
                            if (rs.first()) {
                                sub_enclosure_id = rs.getInt("sub_id_firmware");
                            }
                            rs.close();
                        } catch(Exception ex) {
                            Convert.DisplayStackTrace(ex);
                        }
                        // send buzzer command to the RAID
                        frontPanel.setCursor(AppLookAndFeel.hourglassCursor);
                        // Builds a control-page command for the AUDIBLE_ALARM element of this
                        // SAN's sub-enclosure, set to the chosen element_state.
                        EnvCommand enclControl = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE,
                            element_state, sub_enclosure_id, frontPanel.san_wwn, SesDefines.AUDIBLE_ALARM);
                        CommandThread controlThread = new CommandThread(enclControl, true);
                        // run() is called directly rather than start(), so the command finishes
                        // before its response is read on the next line.
                        controlThread.run(); // run the controlThread
                        response = enclControl.response;
                    } else {
                        return;
                    }// if (yesno == JOptionPane.YES_OPTION)
                    
                } else {
                    // Not sounding: a muted buzzer is offered enabling (state 0) and an unmuted
                    // one is offered disabling (state 1).
                    if (muted) { // if muted equals 1, do the following
                        message = SanfinityFrame.res.getString("Buzzer_disabled_enable");
                        element_state = 0;
                    } else {
                        message = SanfinityFrame.res.getString("Buzzer_enabled_disable");
                        element_state = 1;
                    }//if (muted)
                    
                    yesno = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message,
                        SanfinityFrame.res.getString("Buzzer_Settings"), JOptionPane.YES_NO_OPTION);
                    
                    if (yesno == JOptionPane.YES_OPTION) {
                        sub_enclosure_id = -1;
                        
                        try {
                            if (EnclosureMonitoring.enclQuery == null) { // prepare the query if not yet prepared
                                frontPanel.PrepStmts();
                            }
                            // query the enclosure table for sub_id_firmware
                            EnclosureMonitoring.enclQuery.clearParameters();
                            EnclosureMonitoring.enclQuery.setString(1, frontPanel.san_wwn);
                            ResultSet rs = EnclosureMonitoring.enclQuery.executeQuery();
                            if (rs.first()) {
                                sub_enclosure_id = rs.getInt("sub_id_firmware");
                            }
                            rs.close();
                        } catch(Exception ex) {
                            Convert.DisplayStackTrace(ex);
                        }
                        
                        // send buzzer command to the RAID
                        frontPanel.setCursor(AppLookAndFeel.hourglassCursor);
                        EnvCommand enclControl = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE,
                            element_state, sub_enclosure_id, frontPanel.san_wwn, SesDefines.AUDIBLE_ALARM);
                        CommandThread controlThread = new CommandThread(enclControl, true);
                        controlThread.run(); // run the controlThread
                        // The response is read only after the synchronous run() call has returned.
                        response = enclControl.response;
                        
                    } else {
                        return;
                    }// if (yesno ==JOptionPane.YES_OPTION)
                }// if (cur_sounding)
                
                // Zero means the command succeeded, so the enclosure info is redrawn; any other
                // value goes to the error path.
                if (response == 0) {
                    frontPanel.DisplayCurrentEnclosureInfo(); // if response == 0 then display enclosure info
                } else {
                    //show message box if an error occur
                    title = SanfinityFrame.res.getString("Buzzer_Settings");
                    status = SanfinityFrame.res.getString("Error_Sending_Command_Try");
                    message_type = JOptionPane.ERROR_MESSAGE;
                    AlertLogEntry alert_log = new AlertLogEntry();
                    alert_log.alert_type = AlertLogEntry.APPLICATION;
                    alert_log.message = (new StringBuffer(title)).append(" : ").append(status).toString();
                    // The alert is stamped with the system time read from the database for this
                    // SAN, not the local clock.
                    alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(frontPanel.san_wwn);
                    // suppress message boxes while sending the alert
                    boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
                    // The static flag is saved and then restored after the alert is sent, so the
                    // setting held before this click is kept.
                    RaidCommand.dont_display_message_box = true;
                    RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,
                        alert_log, null, frontPanel.san_wwn);
                    CommandThread alertThread = new CommandThread(sendAlert, true);
                    alertThread.run();
                    RaidCommand.dont_display_message_box = prev_dont_display_message_box;
                    
                    // The error dialog is shown only after the alert command has run.
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, message_type);
                }// endif (response == 0)
                
                // Restores the cursor after either outcome of a sent command.
                frontPanel.setCursor(AppLookAndFeel.normalCursor);
            }// if (e.getClickCount() > 1 || e.isControlDown())
            // Runs on every managed click, including a single click that sent nothing, so the info
            // panel is redrawn once more.
            frontPanel.displayBuzzerInfo();
        } // endif (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION &&  AppSettings.CheckUserRights() == UserDescriptor.MANAGE
        
    }
    
    /**
     * Hovering shows a hand cursor to signal that the button is clickable.
     */
    public void mouseEntered(MouseEvent e) {
        frontPanel.setCursor(AppLookAndFeel.handCursor);
    }
    
    /**
     * Leaving the button restores the normal cursor.
     */
    public void mouseExited(MouseEvent e) {
        frontPanel.setCursor(AppLookAndFeel.normalCursor);
    }
 
}
