/*
 * Shows a modal dialog with a text line above an indeterminate progress bar, placed over its
 * parent frame with an hourglass cursor. The constructor only builds and positions it. setInterval
 * then shows it and queues an AsyncToDos action that restores the normal cursor and disposes it
 * after the given interval. Callers set the interval rather than closing the dialog themselves.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.AsyncToDos;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog
{
    /**
     * Interval handed to AsyncToDos; when it is zero, setInterval neither schedules the close nor
     * shows the dialog.
     */
    private long myInterval = 0;


    public ProgressDialog (Frame pParent, String pTitle, String pBody)
    {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is disposed.
        super (pParent, pTitle, true);

        JProgressBar prog = new JProgressBar ();
        prog.setForeground (AppLookAndFeel.rtSelectedCol);
        prog.setBackground (AppLookAndFeel.rtPanelCol);
        getContentPane ().setBackground (AppLookAndFeel.rtPanelCol);
        prog.setBorderPainted (true);
        prog.setIndeterminate (true);

        JLabel label = new JLabel (pBody);
        label.setBackground (AppLookAndFeel.rtPanelCol);
        label.setFont (AppLookAndFeel.NormalFont);

        getContentPane ().setLayout (new GridBagLayout ());
        getContentPane ().add (
            label,
            new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 0, 5), 0, 0));
        getContentPane ().add (
            prog,
            new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 0, 5), 0, 0));
        setCursor (AppLookAndFeel.hourglassCursor);
        // pack must run before getSize below, or the dialog size used for centring would still be
        // zero.
        pack ();
        Dimension newFrameSize = pParent.getSize ();
        Dimension dialogDimension = getSize ();
        Point parentLocation = pParent.getLocation ();
        // Centred horizontally over the parent, top at its vertical middle: a 900x600 parent at
        // (100, 50) and 300-wide dialog give (400, 350).
        Point location = new Point (parentLocation.x + (newFrameSize.width - dialogDimension.width) / 2, parentLocation.y + newFrameSize.height / 2);
        setLocation (location);
    }


    public ProgressDialog setInterval (long pInterval)
    {
        myInterval = pInterval;

        if (myInterval != 0)
        {
            setCursor (AppLookAndFeel.hourglassCursor);
            AsyncToDos resetDone = new AsyncToDos (myInterval, 1);
            resetDone.queue (new Action () {
                public boolean act ()
                {
                    try
                    {
                        setCursor (AppLookAndFeel.normalCursor);
                        dispose ();
                    }
                    catch (Exception ex)
                    {
                        Convert.DisplayStackTrace (ex);
                    }
                    // DONE!
                    return true;
                }
            });

            // The close is queued before setVisible because showing a modal dialog blocks here
            // until it is disposed; in the other order nothing would yet be queued to close it.
            resetDone.doNext ();
            setVisible (true);
        }

        // NOTE: Don't call 'dispose ()' yourself!
        // The timer we started above will call
        // that for you!
        return this;
    }


    /**
     * Sets the hourglass cursor on the dialog and then releases its window resources; the action
     * queued in setInterval reaches this after switching to the normal cursor.
     */
    @Override
    public void dispose ()
    {
        setCursor (AppLookAndFeel.hourglassCursor);
        super.dispose ();
    }
}
