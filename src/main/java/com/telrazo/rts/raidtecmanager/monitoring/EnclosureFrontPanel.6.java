package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class EnclosureFrontPanel extends EnclosureMonitoring{


    Timer timer = null;
    

    
    boolean raidtec16_encl = false;

   static ImageIcon disk16bayIcon = null;
   static ImageIcon diskbad16bayIcon = null;
   static ImageIcon diskerr16bayIcon = null;
   static ImageIcon disknone16bayIcon = null;
   static ImageIcon diskAtRisk16bayIcon = null;
   static ImageIcon diskBroken16bayIcon = null;
   static ImageIcon diskUnsupported16bayIcon = null;
   static ImageIcon diskMissing16bayIcon = null;
   static ImageIcon diskHot16bayIcon = null;

   static ImageIcon diskLedAtRiskIcon = null;
   static ImageIcon diskLedBrokenIcon = null;
   static ImageIcon diskLedUnsupportedIcon = null;
   static ImageIcon diskLedMissingIcon = null;
   static ImageIcon diskLedHotIcon = null;
   static ImageIcon diskLedIcon = null;

   PreparedStatement diskErrorQuery = null;
   PreparedStatement logQuery = null;
   PreparedStatement enclTypeQuery = null;
   PreparedStatement diskTableQuery = null;
   PreparedStatement diskStatusQuery = null;
   PreparedStatement enclInfoQuery = null;
   PreparedStatement commQuery = null;
   PreparedStatement diskInfoQuery = null;
   PreparedStatement ctrlQuery = null;
   PreparedStatement PartFillQuery = null;
   PreparedStatement buzzerQuery = null;
   PreparedStatement partQuery = null;
   PreparedStatement raidQuery = null;
   PreparedStatement diskStatusNameQuery = null;

        /**
         * Picks the slot picture for the disk table. A true raidtec16_encl uses the 16-bay icon
         * set, and otherwise the foreign icon set from the parent class is used. disk_name must
         * not be null.
         */
        ImageIcon GetDiskTableIcon(String disk_name, int disk_state)
        {
            ImageIcon newdiskIcon = null;
            if(raidtec16_encl)
            {
                switch(disk_state)
                {
                    // State 1 means the disk is present. An empty inquiry name gets the error
                    // picture, except when the selected system is "JBOD". In that case a nameless
                    // disk still shows as normal.
                    case 1:
                        if(!disk_name.equals("") || san_wwn.equals("JBOD"))
                        newdiskIcon = disk16bayIcon;
                        else
                        newdiskIcon = diskerr16bayIcon;
                    break;

                    // State 5 means the slot is empty. Every other state value falls through to
                    // the bad picture.
                    case 5:
                        newdiskIcon = disknone16bayIcon;
                    break;

                    default:
                        newdiskIcon = diskbad16bayIcon;
                }
            }
            else
            {
                switch(disk_state)
                {
                    case 1:
                        if(!disk_name.equals("") || san_wwn.equals("JBOD"))
                        newdiskIcon = diskforeignIcon;
                        else
                        newdiskIcon = diskforeignErrIcon;
                    break;

                    case 5:
                        newdiskIcon = nodiskforeignIcon;
                    break;

                    default:
                        newdiskIcon = diskforeignBadIcon;
                }
            }

            return newdiskIcon;
        }

        /**
         * Builds the HTML tooltip text for a slot, using the same state coding as
         * GetDiskTableIcon: 1 is present, 5 is empty, anything else is faulty. diskName must not
         * be null.
         */
        String GetDiskTableState(int disk_state, String diskName, String slot)
        {
           String diskState = "";
           if(disk_state == 1)
           {
               // With state 1 and no inquiry name, the message says the inquiry data could not be
               // read, rather than reporting the disk as normal.
               if(diskName.equals(""))
                diskState = "<html>" + SanfinityFrame.res.getString("Unable_to_retrieve_Inquiry_Information_for") + " " + SanfinityFrame.res.getString("Disk") + " " + slot + "<br><br><br></html>";
               else
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("operating_normally") + "<br><br><br></html>";
           }
           else if(disk_state == 5)
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("not_inserted") + "<br><br><br></html>";
           else
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("is_faulty_") + "<br><br><br></html>";
           return diskState;
        }

        /**
         * Uses a different coding from the table methods: 0 is fine, 1 is at risk, 2 is broken, 4
         * is missing and 128 is unsupported. Besides returning the text, this also changes the
         * diskStatus label's icon and layout.
         */
        String GetDiskStatusState(int disk_state, String slot, String DiskUnique)
        {
           String diskState = MainApp.GetDiskStateString(disk_state,slot,DiskUnique);
           diskStatus.setIconTextGap(8);
           diskStatus.setHorizontalTextPosition(SwingConstants.TRAILING);
           diskStatus.setVerticalTextPosition(SwingConstants.TOP);

           switch(disk_state)
           {
               case 0:
                   diskStatus.setIcon(null);
               break;
               case 1:
                   diskStatus.setIcon(atRiskIcon);
               break;
               case 2:
                   diskStatus.setIcon(brokenIcon);
               break;
               case 4:
                   diskStatus.setIcon(missingIcon);
               break;
               case 128:
                   diskStatus.setIcon(unsupportedIcon);
               break;
               // Any code other than 0, 1, 2, 4 and 128 gets the bad icon, so new codes show as
               // faults until they are added here.
               default:
                   diskStatus.setIcon(badIcon);
           }
           return diskState;
        }

        /**
         * Maps the same status codes as GetDiskStatusState to an LED picture. Returns null when
         * the LED icons have not been loaded or when an exception occurs.
         */
        ImageIcon GetDiskLedIcon(int disk_state, boolean pTempBad)
        {
            ImageIcon newdiskLedIcon = null;

            try {
                // Only this one icon is checked as a sign that the LED set was loaded. A partly
                // loaded set can still return null for other states.
                if(diskLedAtRiskIcon != null)
                    {
                    switch(disk_state)
                    {
                        case 1:
                            newdiskLedIcon = diskLedAtRiskIcon;
                        break;
                        case 2:
                            newdiskLedIcon = diskLedBrokenIcon;
                        break;
                        case 4:
                            newdiskLedIcon = diskLedMissingIcon;
                        break;
                        case 128:
                            newdiskLedIcon = diskLedUnsupportedIcon;
                        break;

                        // pTempBad is looked at only for codes without a fault picture. A disk
                        // that is at risk, broken, missing or unsupported shows that fault rather
                        // than the hot picture.
                        default:
                            if(pTempBad)
                                newdiskLedIcon = diskLedHotIcon;
                            else
                                newdiskLedIcon = diskLedIcon;
                        break;
                    }
                }
            } catch (Exception ex) {
                System.out.println("Failed to set the disk led icon, exception occurred");
                Convert.DisplayStackTrace(ex);
            }
            return newdiskLedIcon;
        }

        /**
         * Same mapping and precedence as GetDiskLedIcon, but always from the 16-bay set, whatever
         * raidtec16_encl says. There is no guard, so it returns null when those icons are not
         * loaded.
         */
        ImageIcon GetDiskStatusIcon(int disk_state, boolean pTempBad)
        {
            ImageIcon newdiskIcon = null;
            switch(disk_state)
                {
                    case 1:
                        newdiskIcon = diskAtRisk16bayIcon;
                    break;

                    case 2:
                        newdiskIcon = diskBroken16bayIcon;
                    break;

                    case 4:
                        newdiskIcon = diskMissing16bayIcon;
                    break;

                    case 128:
                        newdiskIcon = diskUnsupported16bayIcon;
                    break;

                    default:
                        if(pTempBad)
                            newdiskIcon = diskHot16bayIcon;
                        else
                            newdiskIcon = disk16bayIcon;
                }   
            return newdiskIcon;
    }


         /**
          * Tears the panel down: detaches listeners, closes statements and saves divider
          * positions. buzzerButton is nulled here, so a second call would fail at the buzzer step.
          */
         public void RemoveListeners()
        {
            // Only disk1 to disk12 are detached by name. Buttons built at run time are handled by
            // the panel loops below.
            disk1.removeActionListener(diskListener);
            disk2.removeActionListener(diskListener);
            disk3.removeActionListener(diskListener);
            disk4.removeActionListener(diskListener);
            disk5.removeActionListener(diskListener);
            disk6.removeActionListener(diskListener);
            disk7.removeActionListener(diskListener);
            disk8.removeActionListener(diskListener);
            disk9.removeActionListener(diskListener);
            disk10.removeActionListener(diskListener);
            disk11.removeActionListener(diskListener);
            disk12.removeActionListener(diskListener);
            diskListener = null;

            // A null timerListener means no timer was started, so the timer is not touched.
            if(timerListener != null)
            {
                timer.removeActionListener(timerListener);
                timerListener = null;
                timer.stop();
            }

            if(ledPanel.getComponentCount() > 0)
            {
                // getComponents returns an array, so removing children inside the loop does not
                // shift the indexes being walked.
                Component[] comp = ledPanel.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    // Every action and mouse listener is stripped from the button before it leaves
                    // the panel, not only the ones added here.
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    ledPanel.remove(comp[c]);
                }
            }

            if(drawDisksPanel.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanel.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanel.remove(comp[c]);
                }
            }

            if(drawDisksPanelA.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelA.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelA.remove(comp[c]);
                }
            }

            if(drawDisksPanelB.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelB.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelB.remove(comp[c]);
                }
            }

            if(drawDisksPanelC.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelC.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelC.remove(comp[c]);
                }
            }

            buzzerButton.removeMouseListener(buzzerButtonListener);
            buzzerButton = null;
            buzzerButtonListener = null;



            // All closes share one try block. The first close that throws skips the rest, and
            // those fields keep their old values.
            try
            {
                if(conQuery != null)
                {
                    conQuery.close();
                    conQuery = null;
                }

                if(enclQuery != null)
                {
                    enclQuery.close();
                    enclQuery = null;
                }

                if(diskTableQuery != null)
                {
                    diskTableQuery.close();
                    diskTableQuery = null;
                }

                if(diskErrorQuery != null)
                {
                    diskErrorQuery.close();
                    diskErrorQuery = null;
                }

                if(enclInfoQuery != null)
                {
                    enclInfoQuery.close();
                    enclInfoQuery = null;
                }

                if(commQuery != null)
                {
                    commQuery.close();
                    commQuery = null;
                }

                if(diskInfoQuery != null)
                {
                    diskInfoQuery.close();
                    diskInfoQuery = null;
                }

                if(ctrlQuery != null)
                {
                    ctrlQuery.close();
                    ctrlQuery = null;
                }

                if(buzzerQuery != null)
                {
                    buzzerQuery.close();
                    buzzerQuery = null;
                }

                if(ipAddQuery != null)
                {
                    ipAddQuery.close();
                    ipAddQuery = null;
                }

                if(diskStatusQuery != null)
                {
                    diskStatusQuery.close();
                    diskStatusQuery = null;
                }

                if(diskStatusNameQuery != null)
                {
                    diskStatusNameQuery.close();
                    diskStatusNameQuery = null;
                }

                if(PartFillQuery != null)
                {
                    PartFillQuery.close();
                    PartFillQuery = null;
                }

                if(friendlyNameQuery != null)
                {
                    friendlyNameQuery.close();
                    friendlyNameQuery = null;
                }

                if(enclTypeQuery != null)
                {
                    enclTypeQuery.close();
                    enclTypeQuery = null;
                }

                if(logQuery != null)
                {
                    logQuery.close();
                    logQuery = null;
                }

                if(partQuery != null)
                {
                    partQuery.close();
                    partQuery = null;
                }

                if(raidQuery != null)
                {
                    raidQuery.close();
                    raidQuery = null;
                }
            }
            catch(SQLException ex)
            {
                Convert.DisplayStackTrace(ex);
            }

            // save the splitpane locations if they exist and remove them
            if(SanfinityFrame.SplitPaneHorizontal != null)
            {
               // The divider location is read before removeAll and before the field is nulled, so
               // AppSettings keeps the last position the user set.
               AppSettings.split_Location_horizontal = SanfinityFrame.SplitPaneHorizontal.getDividerLocation();
               SanfinityFrame.SplitPaneHorizontal.removeAll();
               SanfinityFrame.SplitPaneHorizontal = null;
            }
            if(SanfinityFrame.SplitPane != null)
            {
               AppSettings.split_Location = SanfinityFrame.SplitPane.getDividerLocation();
               SanfinityFrame.SplitPane.removeAll();
               SanfinityFrame.SplitPane = null;
            }
            // Clears this panel's own children last, after everything it held has been detached.
            removeAll();
        }

    /**
     * The icon sets are reloaded only when setIconPath returns true. Otherwise the static icons
     * already loaded stay in use. Either way, the display is refreshed through the no-argument
     * overload.
     */
    public void DisplayCurrentEnclosureInfo(boolean new_enclosure_selected)
    {
        if(setIconPath())
        {
            // The icon fields are static, so loading them here changes the pictures for every
            // instance of this panel.
            setGIFIcons();

            SetEnclosureIcons();
            
            initBuzzerIcons();
        }

        DisplayCurrentEnclosureInfo();
    }

    /**
     * A single shared listener for all disk buttons. It always calls ShowDiskInformation with the
     * same arguments and does not look at which button fired.
     */
    ActionListener diskListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
                ShowDiskInformation(false, false, false, false, null);
        }
    };
    
    ActionListener timerListener = null;
    
    /**
     * The selected system is read once, when the panel is created. A later change of selection is
     * not seen by this instance.
     */
    String san_wwn = MainApp.getSelectedSystem();

    JButton buzzerButton = new JButton();
    InfoLabel diskStatus = new InfoLabel();

    /**
     * While the buzzer button is enabled, hovering writes hover = 1 for this system on entry and 0
     * on exit. Nothing is written while it is disabled.
     */
    MouseAdapter buzzerButtonListener = new MouseAdapter()
    {
        @Override
        public void mouseEntered(MouseEvent me)
        {
            if(buzzerButton.isEnabled())
            {
                // The database write runs on its own thread, so the round trip does not block the
                // Swing event thread.
                Thread thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Deleting before inserting leaves one hover row per sid, as long as
                            // only this code writes the table.
                            PreparedStatement deleteQuery = conQuery.prepareStatement("DELETE FROM buzzer_info WHERE sid = ? ");
                            deleteQuery.setString(1, san_wwn);
                            deleteQuery.execute();
                            deleteQuery.close();

                            PreparedStatement insertQuery = conQuery.prepareStatement("INSERT INTO buzzer_info SET " +
                            "sid = ?, " +
                            "hover = '" + 1 + "' " );
                            insertQuery.setString(1, san_wwn);
                            insertQuery.executeUpdate();
                            insertQuery.close();
                        }
                        catch (SQLException ex)
                        {
                            Convert.DisplayStackTrace(ex);
                        }

                    }
                };
                thread.start();
            }
        }

        @Override
        public void mouseExited(MouseEvent me)
        {
            if(buzzerButton.isEnabled())
            {
                // Each event starts a separate thread. Nothing orders this exit write after the
                // earlier enter write, so the last row written may be either one.
                Thread thread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            PreparedStatement deleteQuery = conQuery.prepareStatement("DELETE FROM buzzer_info WHERE sid = ? ");
                            deleteQuery.setString(1, san_wwn);
                            deleteQuery.execute();
                            deleteQuery.close();

                            PreparedStatement insertQuery = conQuery.prepareStatement("INSERT INTO buzzer_info SET " +
                            "sid = ?, " +
                            "hover = '" + 0 + "' " );
                            insertQuery.setString(1, san_wwn);
                            insertQuery.executeUpdate();
                            insertQuery.close();
                        }
                        catch (SQLException ex)
                        {
                            Convert.DisplayStackTrace(ex);
                        }
                    }
                };
                thread.start();
            }
        }
    };

    JButton disk1 = new JButton();
    JButton disk2 = new JButton();
    JButton disk3 = new JButton();
    JButton disk4 = new JButton();
    JButton disk5 = new JButton();
    JButton disk6 = new JButton();
    JButton disk7 = new JButton();
    JButton disk8 = new JButton();
    JButton disk9 = new JButton();
    JButton disk10 = new JButton();
    JButton disk11 = new JButton();
    JButton disk12 = new JButton();
    JPanel drawDisksPanel = new JPanel();
    JPanel drawDisksPanelA = new JPanel();
    JPanel drawDisksPanelB = new JPanel();
    JPanel drawDisksPanelC = new JPanel();
    JPanel ledPanel = new JPanel();

}
