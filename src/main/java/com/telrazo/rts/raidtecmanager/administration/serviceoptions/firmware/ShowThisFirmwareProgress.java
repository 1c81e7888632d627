/*
 * Shows a fixed 300x150 frame, centred on screen, that tracks a firmware upload by polling static
 * counters of UpgradeFirmwareThread once a second with a Swing timer. Each tick turns offset/len
 * into a percentage. At 100 the bar switches to indeterminate with a configuring message, and the
 * frame is disposed once command_finished is set. Cancelling from the button or the close box is
 * allowed only while MainApp.uft.can_cancel_download holds. It marks a stop as pending while the
 * confirmation is open, then either stops the download and tears the frame down or clears the
 * pending mark.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.SwingToDos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/** This is the progress bar and text we see during the controller firmware upgrade. */
public class ShowThisFirmwareProgress extends JFrame
{
    static ResourceBundle res   = ResourceBundle.getBundle ("com.telrazo.rts.util.Res");
    static ResourceBundle resRM   = ResourceBundle.getBundle ("com.telrazo.rts.raidtecmanager.Res");

    String title = resRM.getString("Upgrade_Controller_Progress" );

    JProgressBar ProgressBar       = new JProgressBar ();
    JLabel progressLabel           = new JLabel ();
    IconButton cancelButton        = new IconButton ();

    /**
     * Same confirm-and-stop sequence as processWindowEvent: StopDownloadPending(true) is set
     * before the question opens and is cleared again on either answer.
     */
    ActionListener cancelListener  = new ActionListener ()
    {
        public void actionPerformed (final ActionEvent e)
        {
            if (MainApp.uft.can_cancel_download)
            {
                MainApp.uft.StopDownloadPending (true);

                int yesNo = JOptionPane.showConfirmDialog (
                    ShowThisFirmwareProgress.this,
                    resRM.getString ("Are_you_sure_you_wish_to_cancel_controller_upgrade"),
                    resRM.getString ("Cancel_Controller_upgrade" ),
                    JOptionPane.YES_NO_OPTION
                    );

                if (yesNo == JOptionPane.YES_OPTION)
                {
                    MainApp.uft.StopDownload ();
                    MainApp.uft.StopDownloadPending (false);
                    // Removing the listener and stopping the timer keeps later clicks and ticks
                    // from acting on the disposed frame.
                    cancelButton.removeActionListener (cancelListener);
                    if (progress_timer != null) progress_timer.stop ();
                    cancelButton.removeMouseListener (cancelButton);
                    dispose ();
                }
                else
                {
                    MainApp.uft.StopDownloadPending (false);
                }
            }
        }
    };

    
    /**
     * Instance fields are initialised in textual order, so ProgressBar already exists here; these
     * keep its default colours, which jbInit applies back to the bar.
     */
    Color barForeground = ProgressBar.getForeground ();
    Color barBackground = ProgressBar.getBackground ();

    //=========================

    public ShowThisFirmwareProgress ()
    {
        try
        {
            // An exception while building the frame is only shown as a stack trace, so the
            // constructor still returns an object that may be partly built.
            jbInit ();
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace (e);
        }
    }//end of constructor


    void jbInit () throws Exception
    {
        setIconImage (MainApp.sanfinityIcon.getImage ());

        JPanel contentPane = (JPanel) getContentPane ();

        setResizable (false);
        setTitle(title);
        // The close box does nothing by itself; processWindowEvent decides whether a close request
        // stops the download and disposes the frame.
        setDefaultCloseOperation (javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        contentPane.setLayout (new GridBagLayout ());
        contentPane.setBackground (AppLookAndFeel.rtPanelCol);
        cancelButton.setText (res.getString ("Cancel"));
        cancelButton.addActionListener (cancelListener);

        //complete the interface
        contentPane.add (
            progressLabel,
            new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 0, 5), 0, 0));
        contentPane.add (
            ProgressBar,
            new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 0, 5), 0, 0));
        contentPane.add (
            cancelButton,
            new GridBagConstraints (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (5, 5, 5, 5),  0, 0));

        progressLabel.setText (" ");
        Dimension    screenSize     = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is clamped to the screen on each axis and then centred: on a 1920x1080 screen
        // the frame lands at (810, 465).
        Dimension    newFrameSize   = new Dimension (300, 150);
        if (newFrameSize.height > screenSize.height) {
            newFrameSize.height = screenSize.height;
        }

        if (newFrameSize.width > screenSize.width) {
            newFrameSize.width = screenSize.width;
        }


        Point   location    = new Point ((screenSize.width - newFrameSize.width) / 2,
                                    (screenSize.height - newFrameSize.height) / 2);
        setLocation (location);
        setSize (newFrameSize);
        // The frame becomes visible here, before the bar's maximum and colours are set and before
        // the timer exists.
        setVisible (true);

        ProgressBar.setMaximum (100);
        ProgressBar.setForeground (barForeground);
        ProgressBar.setBackground (barBackground);
        ProgressBar.setBorderPainted (true);
        ProgressBar.setStringPainted (true);

        progressLabel.setFont (AppLookAndFeel.NormalFont);
        setCursor (AppLookAndFeel.hourglassCursor);

        // create a Timer to query the Progress Bar
        ActionListener timerListener = new ActionListener ()
        {
            // Runs once per second; javax.swing.Timer delivers its ticks on the event dispatch
            // thread.
            public void actionPerformed (ActionEvent evt)
            {
                // Once the bar has been switched to indeterminate, this block is skipped and only
                // the finished check below still runs.
                if (!ProgressBar.isIndeterminate () )
                {
                    // Example: offset 512 and len 2048 give 25.0, so the bar is set to 25 out of
                    // its maximum of 100.
                    double value = (double)UpgradeFirmwareThread.offset / (double)UpgradeFirmwareThread.len * 100;
                    ProgressBar.setValue ( (int) value);

                    // getPercentComplete returns a 0-1 fraction, 0.25 in the example, which is
                    // scaled to 25 below; if it is NaN, the percentage is recomputed from offset
                    // and len directly.
                    double percent = ProgressBar.getPercentComplete ();
                    double percent_complete = 0;
                    if (Double.isNaN (percent))
                    {
                        percent_complete = ((double)UpgradeFirmwareThread.offset / (double)UpgradeFirmwareThread.len) * (double)100;
                    }
                    else
                    {
                        // Convert pct to Complete (change scale from 0-1 to 0-100)
                        percent_complete = (int)(percent * 100);
                    }

                    // At 100 percent the label changes to the configuring message, and the switch
                    // to an indeterminate bar without a percentage string is queued through
                    // SwingToDos.
                    if (percent_complete >= 100)
                    {
                        progressLabel.setText (res.getString ("Please_Wait_While_Configuring_System"));

                        // Switch the progress bar to indeterminate on the Swing thread
                        SwingToDos toDo = new SwingToDos ();
                        toDo.queue (new Action ()
                        {
                            public boolean act ()
                            {
                                ProgressBar.setIndeterminate (true);
                                ProgressBar.setStringPainted (false);
                                return true;
                            }
                        });
                        toDo.doNext ();
                    }
                    else
                    {
                        ProgressBar.setEnabled (true);
                        progressLabel.setText (res.getString ("Uploading_new_firmware"));
                    }

                    // Update the GUI
                    progressLabel.updateUI ();
                    ProgressBar.updateUI ();
                }

                // command_finished is checked on every tick, whether or not the bar is
                // indeterminate; the listener is removed and the timer stopped before the frame is
                // disposed.
                if (UpgradeFirmwareThread.command_finished)
                {
                    //Hey we're really done..close this window
                    progress_timer.removeActionListener (this);
                    progress_timer.stop ();
                    setCursor (AppLookAndFeel.normalCursor);
                    ProgressBar.setEnabled (false);
                    dispose ();
                }
            }
        };

        // the timer will wake up every x milliseconds where
        //  1000 = 1 second
        progress_timer = new javax.swing.Timer (1000, timerListener);
        progress_timer.start ();
    }//end of jbInit


    /**
     * Although declared after the constructor, this initialiser runs before the constructor body,
     * so the timer assigned in jbInit is not overwritten with null.
     */
    javax.swing.Timer progress_timer = null;


    @Override
    protected void processWindowEvent (WindowEvent e)
    {
        //   if user cancels, ask if that's really the case
        //   Stop download and NO do nothing
        if (e.getID () == WindowEvent.WINDOW_CLOSING && MainApp.uft.can_cancel_download)
        {
            MainApp.uft.StopDownloadPending (true);

            int yesNo = JOptionPane.showConfirmDialog (
                this,
                resRM.getString ("Are_you_sure_you_wish_to_cancel_controller_upgrade"),
                resRM.getString ("Cancel_Controller_upgrade"), 
                JOptionPane.YES_NO_OPTION
                );

            if (yesNo == JOptionPane.YES_OPTION)
            {
                MainApp.uft.StopDownload ();
                MainApp.uft.StopDownloadPending (false);
                cancelButton.removeActionListener (cancelListener);
                if (progress_timer != null) progress_timer.stop ();
                cancelButton.removeMouseListener (cancelButton);
                dispose ();
            }
            else
            {
                MainApp.uft.StopDownloadPending (false);
            }
        }

        // Reached for every event, including a confirmed close, so the normal JFrame window event
        // handling still takes place.
        super.processWindowEvent (e);
    }//end of processWindowEvent
}//end of CLASS ShowThisFirmwareProgress
