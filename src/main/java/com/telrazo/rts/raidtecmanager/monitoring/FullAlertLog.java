/*
 * Shows the controller's event log in a sortable table window and lets the user clear all events,
 * both from the local database and on the selected controller. The constructor attaches the given
 * table model, records the newest event time into the application settings and builds the layout.
 * After confirmation in deleteEvents, the delete button writes a small command script to
 * controller memory in chunks. Where the controller version allows, it then verifies a 32-bit
 * checksum, and finally triggers execution, guarding the sequence with the shared send flag and
 * the upgrade flag in RaidCommand. MarkCurrentSelection and RestoreCurrentSelection work as a pair
 * around a re-sort, and removeall releases the model and prepared statement.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import edu.iris.dmc.seedcodec.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Here is where the full alert log is displayed
 */
public class FullAlertLog extends JFrame {

    //constructor
    public FullAlertLog(EventLogTableModel aModel) {

        // The model must be in place before jbInit, because initColumnSizes reads its
        // longestValues to size the columns.
        theModel = aModel;
        AlertLog.setModel(theModel);
        // Global flag marking this window as open; processWindowEvent clears it again when the
        // window closes.
        MainApp.logDisplayed = true;
        //on opening this screen the current time should be updated.
        WriteTimeStamptoConfig();
        // An exception while building the layout is only reported, so the frame can be left partly
        // built.
        try {
            jbInit();
        } catch (Exception e) {
            Convert.DisplayStackTrace(e);
        }
    }

    /**
     * Resource bundle <P/> The ResourceBundle is needed for internationalization, and contains strings displayed by the Alert.
     */
    ResourceBundle res  = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    JScrollPane    jScrollPane1 = new JScrollPane();
    public JTable  AlertLog = new JTable();
    /**
     * Current table model; replaced by refresh and cleared by removeall.
     */
    EventLogTableModel theModel = null;
    ListSelectionModel SelModel = null;
    ListSelectionListener  SelModelListener = null;
    /**
     * Column 5 value of the row recorded by MarkCurrentSelection, or -1 when nothing was recorded,
     * in which case RestoreCurrentSelection does nothing.
     */
    int currentSelectedSequence = -1;
    /**
     * Prepared event query, created on first use by WriteTimeStamptoConfig through PrepStmts and
     * closed by removeall.
     */
    java.sql.PreparedStatement EventQuery = null;

    /**
     * The delete button; its handler and its enabled state are set up in jbInit.
     */
    IconButton   myDeleteButton = new IconButton();

    /**
     * Builds the window: the table in a scroll pane across the top row, the delete button at the
     * right of the second row, table styling and renderers. It then shows the frame and resets the
     * application's new-error counters, since the log is now on screen.
     */
    private void jbInit() throws Exception {

        // set the Icon image
        this.setIconImage(MainApp.sanfinityIcon.getImage());

        getContentPane().setBackground(AppLookAndFeel.rtBackground);
        setSize(new Dimension(600, 400));
        jScrollPane1.getViewport().setBackground(Color.white);
        jScrollPane1.setWheelScrollingEnabled(true);
        setTitle(res.getString("Event_Log"));
        getContentPane().setLayout(new GridBagLayout());
        // The scroll pane spans three grid columns with weight 1.0 on both axes, so it takes all
        // spare space when the frame is resized from its 600 by 400 starting size.
        getContentPane().add(jScrollPane1, new GridBagConstraints(0, 0, 3,1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        //create a button for deleting all the alerts

        myDeleteButton.setText(res.getString("Delete_all_events"));
        //ActionListener for Button - delete all events on the controller
        myDeleteButton.addActionListener(new ActionListener() {
            // Three guards are checked in order: a non-normal connection mode, an upgrade already
            // in progress, and first-time configuration still running. Each shows a message and
            // stops; only when all three pass is the user asked to confirm.
            public void actionPerformed(ActionEvent e) {
                    // reset_setsendflag records whether this handler currently holds the send
                    // flag, so each exit path releases it once; send_id identifies the holder both
                    // when acquiring and when releasing.
                    boolean reset_setsendflag = false;
                    int send_id = 0;
                    // The try spans the whole sequence so the catch at the end can release the
                    // flags after any exception.
                    try {
                        //check if the connection of the controller is same as current selected controller
                        if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
                            JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Commands_cannot_be")
                            , res.getString("Controller_Settings"), JOptionPane.WARNING_MESSAGE);

                        } else if(RaidCommand.GetUpgradeFirmwareFlag()) {
                            //check the upgrade firmware progress flag, as soon as it becomes true we should not
                            //allow CLI commands
                            JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Commands_cannot_Upgrade")
                            , res.getString("Controller_Services"), JOptionPane.WARNING_MESSAGE);
                        } else if(SesPages.display_message) {	
                            //check the flag to see if Application is still in the process of setting
                            //the first time configuration
                            JOptionPane.showMessageDialog(FullAlertLog.this, MainApp.Commands_cannot_initial
                            , res.getString("Controller_Services"), JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            //confirm delete events
                            if(! deleteEvents()) {
                                // The user declined, so neither the database nor the controller is
                                // touched.
                                return;
                            }

                            // Hourglass cursors are set here; every exit path below puts back the
                            // normal cursor on the frame and the hand cursor on the button.
                            setCursor(AppLookAndFeel.hourglassCursor);
                            myDeleteButton.setCursor(AppLookAndFeel.hourglassCursor);
                            StringBuffer script = null;

                            reset_setsendflag = false;
                            // The id is fetched before acquiring, and the same id is passed to
                            // every release call below.
                            send_id = HttpSend.GetSendFlagId();

                            // The script is a header line, the command line, a blank line and a
                            // closing line, joined by newlines.
                            script = new StringBuffer("Command Scripts");
                            script.append("\n");
                            script.append("alert clear all\n");
                            script.append("\n");
                            script.append("s7 end");

                            {
                                long len = script.length();
                                byte[] temp_byte_buffer = new byte[(int)len];
                                // Copies the script text into a byte array sized to the character
                                // count in len.
                                Convert.convertStringToHexArray(script.toString(),temp_byte_buffer,(int)len,0);

                                //the file length should be 4 bytes aligned
                                int mod = temp_byte_buffer.length%4;
                                byte[] byte_buffer = null;
                                // Pads with zero bytes up to the next multiple of four. This
                                // script is 15+1+16+1+6 = 39 characters, 39 % 4 = 3, so pad_len =
                                // 39 + (4 - 3) = 40 and one zero byte is appended; a length
                                // already divisible by four is used unchanged.
                                if (mod != 0) {
                                    int pad_len = temp_byte_buffer.length + (4 - mod);
                                    byte_buffer = Utility.pad(temp_byte_buffer, pad_len,(byte)0);
                                } else {
                                    byte_buffer = temp_byte_buffer;
                                }

                                // From here len is the padded length, used by both the chunk loop
                                // and the checksum length.
                                len = byte_buffer.length;
                                long offset = 0;
                                UnsignedByteArray unsigned_buffer = new UnsignedByteArray(byte_buffer);
                                int[] script_bytes = unsigned_buffer.getBytes(0,(int)unsigned_buffer.getLength());
                                // The padded bytes are turned back into text only to look for a
                                // reset command.
                                String t =  Convert.convertHexArrayToString(script_bytes,script_bytes.length,0);         

                                boolean reset_board_cmd = false;
                                // When the text contains "reset board", a non-OK response to the
                                // final execute command is not reported as an error later.
                                if (t.indexOf("reset board") != -1) {
                                    reset_board_cmd = true;
                                }else {
                                    reset_board_cmd = false;
                                }

                                // Acquires the shared send flag; if that fails, the else branch
                                // near the end reports an error without writing anything. Once it
                                // is acquired, reset_setsendflag is set so every failure path and
                                // the catch block release it.
                                if (HttpSend.SetSendFlag(true, 0, send_id, "send script")) {
                                    reset_setsendflag = true;

                                    // Writes the buffer in chunks of at most 7000 bytes. For the
                                    // 40-byte script, 0 + 7000 exceeds 40, so one 40-byte chunk is
                                    // written; a 15000-byte buffer would go as 7000, 7000 and 1000
                                    // bytes at offsets 0, 7000 and 14000.
                                    while(offset < len) {

                                        byte[] temp_buffer = null;
                                        int[] offsetParam  = new int[1];
                                        // offsetParam tells the memory-write command where in
                                        // controller memory this chunk belongs.
                                        offsetParam[0] = (int)offset;

                                        temp_buffer = new byte[7000]; //write in chunks of at most 7000 bytes
                                        long index = 0;

                                        long length = offset + 7000;
                                        if (length > len)
                                        {
                                            // Shrinks the last chunk to the bytes actually left,
                                            // so it carries nothing past the end of the buffer.
                                            temp_buffer = new byte[(int)(len - offset)];
                                            length = len;
                                        }

                                        for(long i=offset; i < length; i++) {
                                            // Copies buffer positions offset through length-1 into
                                            // the chunk, starting at chunk index 0.
                                            temp_buffer[(int)index] = byte_buffer[(int)i];
                                            index++;
                                        }

                                        // Each chunk becomes one memory-write command for the
                                        // currently selected system, carrying the chunk bytes and
                                        // its offset.
                                        RaidCommand memoryWrite = new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, offsetParam, MainApp.getSelectedSystem());

                                        //turn off response errors.
                                        RaidCommand.dont_display_message_box = true;
                                        // Setting the upgrade flag makes this handler's own guard
                                        // reject a second press while the sequence runs; every
                                        // exit path below clears it again.
                                        RaidCommand.SetUpgradeFirmwareFlag(true);

                                        CommandThread writeThread = new CommandThread(memoryWrite);
                                        // run() is called directly, so the write finishes on this
                                        // thread before command_success is checked.
                                        writeThread.run();

                                        // A failed chunk aborts the whole sequence: the flags are
                                        // released, an application alert is sent to the
                                        // controller, and the user is told to try again.
                                        if(! memoryWrite.command_success) {
                                            //reset the flag when this thread is done
                                            if (reset_setsendflag) {
                                                RaidCommand.SetUpgradeFirmwareFlag(false);
                                                RaidCommand.dont_display_message_box = false;
                                                HttpSend.SetSendFlag(false, 0, send_id, "send script-false1");
                                                reset_setsendflag = false;
                                            }

                                            // send a message to console for administrator
                                            AlertLogEntry alert_log = new AlertLogEntry();
                                            alert_log.alert_type = AlertLogEntry.APPLICATION;
                                            alert_log.message = res.getString("Error_Sending_File_Try_Again");
                                            alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

                                            //send a message to console for administrator
                                            boolean prev_display_msg = RaidCommand.dont_display_message_box;
                                            RaidCommand.dont_display_message_box = true;
                                            RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
                                            CommandThread alertThread = new CommandThread(sendAlert,true);
                                            alertThread.run();
                                            RaidCommand.dont_display_message_box = prev_display_msg;

                                            JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Error_Sending_File_Try_Again")
                                            , res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);

                                            setCursor(AppLookAndFeel.normalCursor);
                                            myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                                            return;
                                        }

                                        // The offset advances by a full 7000 even after a shorter
                                        // last chunk, which ends the loop because offset then
                                        // reaches or passes len.
                                        offset += 7000;
                                    }

                                    // calculate the checksum
                                    UnsignedByteArray alteredBuffer = new UnsignedByteArray(byte_buffer);
                                    int[] temp_array = alteredBuffer.getBytes(0,(int)alteredBuffer.getLength());
                                    long temp_checksum = 0;
                                    long checksum = 0;
                                    // Sums the buffer as 4-byte words, which the padding makes
                                    // possible without a partial word. Each word and the running
                                    // total are masked to 32 bits, so overflow wraps: 0xFFFFFFFF
                                    // plus 0x00000002 gives 0x100000001, masked to 0x00000001.
                                    int arr_len = temp_array.length;

                                    // as we want a unsigned value we have a mask
                                    for(int c=0; c<arr_len;c=c+4) {
                                        temp_checksum = (Convert.convertHexArrayToLong(temp_array,4,c) & 0xFFFFFFFFL);
                                        checksum = checksum + temp_checksum;
                                        // keep the result only within 32 bits
                                        checksum &= 0xFFFFFFFFL;
                                    }

                                    long[] lengthParam = new long[1];
                                    // The checksum command is given the padded total length,
                                    // matching the bytes summed locally.
                                    lengthParam[0] =(long) byte_buffer.length;

                                    //Get the SES spec version from the FW banner version
                                    //if its greater than 2 the scripts should do the checksum
                                    int ses_spec_version = MainApp.getSesVersion();

                                    // Only controllers reporting a version above 2 are asked for a
                                    // checksum; the others go straight to the execute command with
                                    // no verification.
                                    if (ses_spec_version > 2) {
                                        RaidCommand MemoryChkSum = new RaidCommand(RaidCommand.DEBUG_MEMORY_CHECKSUM, lengthParam, null, MainApp.getSelectedSystem());

                                        //turn off response errors.
                                        RaidCommand.dont_display_message_box = true;
                                        // A failed checksum command releases the flags and reports
                                        // the failure the same way a failed write does.
                                        CommandThread chksmThread = new CommandThread(MemoryChkSum);
                                        chksmThread.run();

                                        //check the response for checksum command                	
                                        if(! MemoryChkSum.command_success) {
                                            //reset the flag if command fails
                                            if (reset_setsendflag) {
                                                RaidCommand.SetUpgradeFirmwareFlag(false);
                                                RaidCommand.dont_display_message_box = false;
                                                HttpSend.SetSendFlag(false, 0, send_id, "send script-false2");
                                                reset_setsendflag = false;
                                            }

                                            // send a message to console for administrator
                                            AlertLogEntry alert_log = new AlertLogEntry();
                                            alert_log.alert_type = AlertLogEntry.APPLICATION;
                                            alert_log.message = res.getString("Checksum_Failed_Try_Again");
                                            alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

                                            //send a message to console for administrator
                                            boolean prev_display_msg = RaidCommand.dont_display_message_box;
                                            RaidCommand.dont_display_message_box = true;
                                            RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
                                            CommandThread alertThread = new CommandThread(sendAlert,true);
                                            alertThread.run();
                                            RaidCommand.dont_display_message_box = prev_display_msg;

                                            JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Checksum_Failed_Try_Again")
                                            , res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);

                                            setCursor(AppLookAndFeel.normalCursor);
                                            myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                                            return;
                                        }

                                        //get the response values from firmware and AND it for 32 bits.
                                        long ctrl_checksum = Convert.convertHexArrayToLong(MemoryChkSum.response_data,4,0) & 0xFFFFFFFFL;

                                        // The controller's first four response bytes, read as a
                                        // 32-bit value, must equal the local sum; any difference
                                        // stops the sequence before execution.
                                        if(ctrl_checksum != checksum) {
                                            //the controller checksum does not match the local one
                                            if (reset_setsendflag) {
                                                RaidCommand.SetUpgradeFirmwareFlag(false);
                                                RaidCommand.dont_display_message_box = false;
                                                HttpSend.SetSendFlag(false, 0, send_id, "send script-false3");
                                                reset_setsendflag = false;
                                            }

                                            //send a message to console for administrator
                                            System.out.println(res.getString("Checksum_did_not_match_Try_Again"));
                                            AlertLogEntry alert_log = new AlertLogEntry();
                                            alert_log.alert_type = AlertLogEntry.APPLICATION;
                                            alert_log.message = res.getString("Checksum_did_not_match_Try_Again");
                                            alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

                                            //send a message to console for administrator
                                            boolean prev_display_msg = RaidCommand.dont_display_message_box;
                                            RaidCommand.dont_display_message_box = true;
                                            RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
                                            CommandThread alertThread = new CommandThread(sendAlert,true);
                                            alertThread.run();
                                            RaidCommand.dont_display_message_box = prev_display_msg;

                                            JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Checksum_did_not_match_Try_Again")
                                            , res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);

                                            setCursor(AppLookAndFeel.normalCursor);
                                            myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                                            return;
                                        }
                                    }
                                    //force the firmware to interpret the image file
                                    RaidCommand upgradeFw = new RaidCommand(RaidCommand.FIRMWARE_UPGRADE, MainApp.getSelectedSystem(), null, MainApp.getSelectedSystem());
                                    // Runs only after all chunks are written and, where supported,
                                    // verified.
                                    CommandThread upgradeThread = new CommandThread(upgradeFw);
                                    upgradeThread.run();

                                    //once we are done set the flag back to normal
                                    RaidCommand.SetUpgradeFirmwareFlag(false);
                                    // The flags are released before the response is checked, so
                                    // both the error and the success branch leave them clear with
                                    // reset_setsendflag false.
                                    RaidCommand.dont_display_message_box = false;
                                    HttpSend.SetSendFlag(false, 0, send_id, "send script-false4");
                                    reset_setsendflag = false;

                                    //let the user know that the command was not successful
                                    if(upgradeFw.response != RaidCommand.OK && !reset_board_cmd) {
                                        //send a message to console for administrator
                                        AlertLogEntry alert_log = new AlertLogEntry();
                                        // Built when the execute response is not OK and no reset
                                        // command was found; the message box here is parented to
                                        // the application's current frame rather than to this
                                        // window.
                                        alert_log.alert_type = AlertLogEntry.APPLICATION;
                                        alert_log.message = res.getString("Command_Failed_Internal_Error");
                                        alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

                                        //send a message to console for administrator
                                        boolean prev_display_msg = RaidCommand.dont_display_message_box;
                                        RaidCommand.dont_display_message_box = true;
                                        RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
                                        CommandThread alertThread = new CommandThread(sendAlert,true);
                                        alertThread.run();
                                        RaidCommand.dont_display_message_box = prev_display_msg;

                                        JOptionPane.showMessageDialog(AppSettings.currentFrame,
                                        res.getString("Command_Failed_Internal_Error")
                                        , res.getString("Download_Script"), JOptionPane.ERROR_MESSAGE);


                                        setCursor(AppLookAndFeel.normalCursor);
                                        myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                                        return;
                                    } else {
                                        // send a message to user that its done successfully                		
                                        JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Events_Deleted_Successfully")
                                        , res.getString("Delete_all_events"), JOptionPane.INFORMATION_MESSAGE);                                    
                                    }
                                } else {
                                    // Reached when the send flag could not be acquired: nothing
                                    // was written and no flag is held, so only the alert and the
                                    // message are needed.
                                    AlertLogEntry alert_log = new AlertLogEntry();
                                    alert_log.alert_type = AlertLogEntry.APPLICATION;
                                    alert_log.message = res.getString("Error_Sending_File_Command_Again");
                                    alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

                                    //send a message to console for administrator
                                    boolean prev_display_msg = RaidCommand.dont_display_message_box;
                                    RaidCommand.dont_display_message_box = true;
                                    RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, MainApp.getSelectedSystem());
                                    CommandThread alertThread = new CommandThread(sendAlert,true);
                                    alertThread.run();
                                    RaidCommand.dont_display_message_box = prev_display_msg;

                                    JOptionPane.showMessageDialog(FullAlertLog.this, res.getString("Error_Sending_File_Command_Again")
                                    , "Download Script", JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
                            // Restores the cursors after the success path and after the send-flag
                            // refusal.
                            setCursor(AppLookAndFeel.normalCursor);
                            myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                        }
                    } catch (Exception ex) {
                        // On any exception the flags are released only if this handler still holds
                        // the send flag, so a flag owned by another sender is left alone.
                        Convert.DisplayStackTrace(ex);
                        if (reset_setsendflag) {
                            RaidCommand.SetUpgradeFirmwareFlag(false);
                            RaidCommand.dont_display_message_box = false;
                            HttpSend.SetSendFlag(false, 0, send_id, "send script-false5");
                        }
                        setCursor(AppLookAndFeel.normalCursor);
                        myDeleteButton.setCursor(AppLookAndFeel.handCursor);
                    }
                }
            });

        // Mirrors the first guard in the handler: outside the normal connection mode the button
        // starts disabled. This check runs once, when the window is built.
        if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
                myDeleteButton.setEnabled(false);
            } else {
                myDeleteButton.setEnabled(true);
            }
        //add button to FullAlertLog
        getContentPane().add(myDeleteButton,  new GridBagConstraints(2, 1, 1
                , 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, 10, new Insets(0, 5, 5, 10), 0, 0));


        //pretty up the table
        AlertLog.getTableHeader().setDefaultRenderer(new SortButtonRenderer());
        // Header clicks go to the application's shared listener, which processWindowEvent removes
        // again on close.
        AlertLog.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
        AlertLog.setBackground(AppLookAndFeel.rtPanelCol);
        AlertLog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AlertLog.setColumnSelectionAllowed(false);
        AlertLog.setFont(AppLookAndFeel.NormalFont);
        AlertLog.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
        AlertLog.setSelectionForeground(Color.white);

        // Runs after the model is set but before the default renderers below are installed, so
        // widths are measured with the renderers present at that point.
        initColumnSizes(AlertLog);

        // The Class objects are looked up once and kept in static fields; String and Integer cells
        // then use the application's shared renderers.
        AlertLog.setDefaultRenderer(stringClass==null ?(stringClass=classForName("java.lang.String")):stringClass ,MainApp.tablestringcellrenderer);
        AlertLog.setDefaultRenderer(integerClass==null ?(integerClass=classForName("java.lang.Integer")):integerClass ,MainApp.tableintegercellrenderer);


        jScrollPane1.getViewport().add(AlertLog, null);

        WriteTimeStamptoConfig();

        // Opening the log counts as having seen the new errors, so the application's counters are
        // reset.
        MainApp.newErrors = false;
        MainApp.numNewErrors = 0;
        setVisible(true);
        SelModel = AlertLog.getSelectionModel();
    }

    //asks for confirmation, then deletes all the events from the database
    final boolean deleteEvents(){
        // Any answer other than Yes, including closing the dialog, returns false, and the caller
        // stops before contacting the controller.
        int yesNo = JOptionPane.showConfirmDialog(this,
        res.getString("confirm_delete_events"),
        res.getString("Delete_all_events"),
        JOptionPane.YES_NO_OPTION);
        if (yesNo != JOptionPane.YES_OPTION){
            return false;
        }
        else 	{
            // On Yes the local events are deleted first and the alerts are reinitialized so other
            // views refresh. The controller-side clear follows in the button handler, and its
            // failure does not bring these rows back.
            SesPages.DelEvents(); //deleting all the Events from the database
            //we want the display to update as soon as possible to reflect that.
            MainApp.reInitAlerts();
            return true;
        }
    }

    //this method changes the default column widths - to have a max width of 1.5 times that required to display
    //the longest value of each column.
    private void initColumnSizes(JTable table) {
        try {
            // The cast requires the table to hold an EventLogTableModel; any other model lands in
            // the catch and no widths are changed.
            EventLogTableModel model = (EventLogTableModel)table.getModel();
            TableColumn column = null;
            Component comp = null;
            int cellWidth = 0;
            Object[] longValues = model.longestValues;
            TableCellRenderer headerRenderer =
                    table.getTableHeader().getDefaultRenderer();
            //for each column in turn - get its contents longest width + 1/2 that much.
            for (int i = 0; i < table.getColumnCount()- 1; i++) {
                // The loop stops before the last column, which keeps no maximum width and can take
                // up the remaining space.
                column = table.getColumnModel().getColumn(i);
                comp = headerRenderer.getTableCellRendererComponent(
                        null, column.getHeaderValue(),
                        false, false, 0, 0);
                // Each column is measured by rendering its longest sample value with the default
                // renderer for the column's class.
                comp = table.getDefaultRenderer(model.getColumnClass(i)).
                        getTableCellRendererComponent(
                        table, longValues[i],
                        false, false, 0, i);
                cellWidth = comp.getMaximumSize().width;
                // The maximum width is one and a half times the rendered width, using integer
                // division: a 100-pixel value gives 100/2 + 100 = 150, and 101 gives 50 + 101 =
                // 151.
                column.setMaxWidth(cellWidth/2 + cellWidth);
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    //when the model is updated, this method can be called to update the display
    public void refresh(EventLogTableModel aModel){
        // Swapping the model does not rerun initColumnSizes, so the column limits stay as first
        // computed.
        theModel = aModel;
        AlertLog.setModel(theModel);
    }

    //this trickery is to keep the scroll bar in one spot while the table is resorted.
    public void MarkCurrentSelection()
    {
        try {            
            // Records the selected row's column 5 value, which the code treats as the sequence
            // number, before rows are reordered. With no lead selection (-1) the first row is
            // recorded and selected; an empty table records nothing.
            int sel = AlertLog.getSelectionModel().getLeadSelectionIndex();
            if (theModel.getRowCount()>0)
            {
                if (sel == -1){
                    currentSelectedSequence = ((Integer) theModel.getValueAt(0,5)).intValue();// find its sequence number
                    AlertLog.getSelectionModel().setLeadSelectionIndex(0 ) ;// select it
                }
                else{
                    currentSelectedSequence = ((Integer) theModel.getValueAt(sel,5)).intValue();// find its sequence number
                    // When the lead index is still valid but the selection was cleared, setting
                    // the lead selection index selects that row again.
                    if (AlertLog.getSelectionModel().isSelectionEmpty()){
                        AlertLog.getSelectionModel().setLeadSelectionIndex(sel);
                    }
                }
            }
        } catch (IndexOutOfBoundsException iobEx) {
            // A stale lead index past the last row falls back to selecting the first row.
            AlertLog.getSelectionModel().setLeadSelectionIndex(0); // select the first
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    //this trickery is to keep the scroll bar in one spot while the table is resorted.
    public void RestoreCurrentSelection(){
        try {
            // There is nothing to restore until MarkCurrentSelection has recorded a row.
            if (currentSelectedSequence == -1 ) return;
            int compareSeqNumber;
            int leadIndex = AlertLog.getSelectionModel().getLeadSelectionIndex();
            // Fast path: if the row at the lead index still carries the recorded value, it is only
            // reselected when the selection is empty.
            if ((leadIndex >= 0 ) && (theModel.getRowCount() > leadIndex) && currentSelectedSequence == ((Integer)theModel.getValueAt(leadIndex,5)).intValue())
            {
                if (AlertLog.getSelectionModel().isSelectionEmpty()){
                    AlertLog.getSelectionModel().setLeadSelectionIndex(AlertLog.getSelectionModel().getLeadSelectionIndex());
                }
                return;
            }
            // Otherwise all rows are scanned and the first match is selected; if the event is
            // gone, the selection is left unchanged.
            for (int i=0; i<theModel.getRowCount();i++)
            {
                compareSeqNumber = ((Integer) theModel.getValueAt(i,5)).intValue();// find its sequence number
                if (compareSeqNumber == currentSelectedSequence)
                {
                    AlertLog.getSelectionModel().setLeadSelectionIndex(i ) ; // select it
                    break;
                }
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    // on closing, change the logDisplayed flag and release the listeners
    protected void processWindowEvent(java.awt.event.WindowEvent e){
        // The superclass handles the event first, so the normal close behaviour still runs.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING){
            // Clears the open flag and detaches the header renderer and the shared mouse listener,
            // so the closed window no longer reacts to sort clicks.
            MainApp.logDisplayed = false;
            //dont check for updates
            AlertLog.getTableHeader().setDefaultRenderer(null);
            AlertLog.getSelectionModel().removeListSelectionListener(SelModelListener);
            AlertLog.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);

            SelModelListener = null;
            SelModel = null;
        }

    }

    /**
     * Stores the time of the newest event with alert type 0 for the selected system as the
     * application's last-alert-log time, then saves the settings. It is called from both the
     * constructor and jbInit.
     */
    void WriteTimeStamptoConfig()
    {
        try {
            // The -1 defaults remain when the query fails or returns no rows, and are then passed
            // to the calendar unchanged.
            int year = -1;
            int month = -1;
            int day_of_month = -1;
            int hour = -1;
            int minute = -1;
            int second = -1;

            //query the latest event of type 0 for the selected system
            try {
                // The statement is prepared on the first call and reused on later calls.
                if(EventQuery == null) {	//initiallize prepared statements
                    PrepStmts();
                }
                EventQuery.clearParameters();
                EventQuery.setInt(1,0);
                EventQuery.setString(2,MainApp.getSelectedSystem());
                ResultSet rs = EventQuery.executeQuery();
                // The query sorts by ascending date and is opened scroll-insensitive, so last()
                // moves to the newest event; it returns false on an empty result.
                if(rs.last()) {
                    year = rs.getInt("year");
                    month = rs.getInt("month");
                    day_of_month = rs.getInt("day_of_month");
                    hour = rs.getInt("hour");
                    minute = rs.getInt("minute");
                    second = rs.getInt("second");
                }
                rs.close();
            }  catch (Exception ex){
                Convert.DisplayStackTrace(ex);
            }

            //convert the time from Simple time to Java time
            month = Convert.ConvertTimetoJavaTime(month,2);
            // getRawOffset is the zone's standard offset in milliseconds and leaves out daylight
            // saving.
            TimeZone curTimeZone = TimeZone.getDefault();
            int time_offset = curTimeZone.getRawOffset();

            // The calendar is in GMT and its fields are set from the stored date parts. Field 11
            // is Calendar.HOUR_OF_DAY and 14 is Calendar.MILLISECOND, so milliseconds are zeroed
            // and then the raw offset is added; with +3600000 ms, a stored 10:00:00 becomes
            // 11:00:00.
            AppSettings.lastAlertLog = (java.util.GregorianCalendar) java.util.Calendar.getInstance( java.util.TimeZone.getTimeZone("GMT"));
            AppSettings.lastAlertLog.set(year, month, day_of_month, hour, minute, second);
            AppSettings.lastAlertLog.set(11,hour);
            AppSettings.lastAlertLog.set(14,0);
            AppSettings.lastAlertLog.add(14,time_offset);

            // Persists the updated settings, including this timestamp.
            MainApp.WriteApplicationSettings();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    void PrepStmts()
    {
        try {
            // Parameter 1 is the alert type and parameter 2 the system identifier. The ORDER BY
            // over the date columns is what lets WriteTimeStamptoConfig treat the last row as the
            // newest; if preparing fails, EventQuery stays null.
            EventQuery = AppSettings.eventcon.prepareStatement("SELECT * FROM EventLogTable WHERE alert_type = ? AND san_wwn = ? ORDER BY year, month, day_of_month, hour, minute, second",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception ex){
            Convert.DisplayStackTrace(ex);
        }
    }
    //releases the model and the prepared statement, then removes all components
    public void removeall() {
        // Each release step is skipped when its resource is null, so a window without a model
        // still reaches removeAll; an exception in any step skips the steps after it.
        try
        {
            //This is so that the garbage collector collects the memory
            //this is required as when the frame is selected again a new instance is created and if we
            // do not release the old one the memory is held up even when it is not being used.
            if(theModel == null) {
                // do nothing
            }
            else {
                theModel.removeall();
                theModel = null;
            }

            if(EventQuery == null) {
                // do nothing
            }
            else {
                EventQuery.close() ;
            }			
            // Removes the child components from the frame's container.
            super.removeAll();
        } catch (Exception ex){
            Convert.DisplayStackTrace(ex);
        }
    }

    //cached class objects for the default renderers
    static Class  integerClass,  stringClass;

    /**
     * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, an
     * unchecked error, so the renderer setup in jbInit needs no checked-exception handling.
     */
    static Class classForName(String className)    {
        try    {
            return(Class.forName(className));
        } catch( ClassNotFoundException e ) {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
}
