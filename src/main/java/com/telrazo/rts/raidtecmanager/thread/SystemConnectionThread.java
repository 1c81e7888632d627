package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.http.BroadcastRequest80;
import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.raidtecmanager.administration.GUIWizard;
import com.telrazo.rts.raidtecmanager.administration.IPScreen;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.util.ArrayList;

/**
 * This thread collects information about the systems on the network. The
 * classes BroadcastRequest and BroadcastRequest80 are used to get the
 * information on the systems.
 * <p>
 * The information returned by these classes is kept in an array list named
 * <code>ConnectionListArray</code>
 * 
 */
public class SystemConnectionThread implements Runnable, SeekSANInterface
{
    /**
     * Static and shared by all instances. The constructor sets it true and StopThread clears it.
     * run() only rechecks it after each 15 second sleep.
     */
    public static volatile boolean run_thread = true;

    SeekSANInterface listener = null;

    /**
     * The selected system is static, so all instances share it. It starts as an empty string.
     */
    static String selectedSanWWN = "";
    /**
     * Holds one SystemSearchPacket per system found, merged in registerSuccess.
     */
    ArrayList ConnectionListArray = new ArrayList();

    /**
     * Writes each collected packet to the database in list order.
     */
    public synchronized void populateDB()
    {
        for (int i = 0; i <ConnectionListArray.size(); i++) {
            ((SystemSearchPacket)ConnectionListArray.get(i)).populateDB();
        }
    }

    /**
     * Constructor to create a new instance of this thread and initialize the
     * settings
     */
    public SystemConnectionThread()
    {
        this.listener = this.listener;

        // Register to these classes for updates so that we can send these
        // information to the listener i.e. the main App
        if (MainApp.broadcastRequest != null && MainApp.broadcastRequest80 != null)
        {
            // If both broadcast requests already exist, they are reused and their updates
            // redirected to this instance. Otherwise only the missing ones are created with this
            // instance as their listener.
            MainApp.broadcastRequest.ChangeListener(this);
            MainApp.broadcastRequest80.ChangeListener(this);
        }
        else
        {
            if (MainApp.broadcastRequest == null)
                MainApp.broadcastRequest = new BroadcastRequest(this);
            if (MainApp.broadcastRequest80 == null)
                MainApp.broadcastRequest80 = new BroadcastRequest80(this);
        }
 
        // Broadcasts are sent from here only when TCP via SES is disabled.
        if(SesVersion.TCP_VIA_SES.isDisabled()) {
            MainApp.broadcastRequest.SendBroadcast();  
            MainApp.broadcastRequest80.SendBroadcast();
        }

        // Setup the class variables to proper values.
        SystemConnectionThread.run_thread = true;
    }

    /**
     * Keeps the thread alive, sleeping 15 seconds at a time, until
     * <code>run_thread</code> is set false
     */
    public void run()
    {
        while (SystemConnectionThread.run_thread)
        {
            try
            {
                // The loop only keeps the thread alive. Any exception from the sleep is ignored
                // and the flag is checked again.
                Thread.sleep(15 * 1000L);
            }
            catch (Exception e)
            {
                // If anything fails, continue with the loop
            }
        }
    }

    /**
     * Sets the variable <code>run_thread</code> false so the thread can be
     * stopped
     */
    public void StopThread()
    {
        SystemConnectionThread.run_thread = false;
    }

    /**
     * Sets the san wwn no of the system whose information is required currently
     * 
     * @param san_wwn
     *            The wwn no of the system
     */
    public static void SetSelectedSystem(String san_wwn)
    {
        // san_wwn must not be null, since equals is called on it. The change is logged and stored
        // only when the value differs from the current selection.
        if (!san_wwn.equals(SystemConnectionThread.selectedSanWWN))
        {
            System.out.println("Disconnecting from " + SystemConnectionThread.selectedSanWWN + ", connecting to " + san_wwn);
            SystemConnectionThread.selectedSanWWN = san_wwn;
        }
    }

    /**
     * Gets the san wwn no of the system whose information is required currently
     * 
     * @return The wwn no of the selected system
     */
    public static String GetSelectedSystem()
    {
        return SystemConnectionThread.selectedSanWWN;
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * a successful registration.
     * <p>
     * Passes the values to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame, then adds the packet to
     * <code>ConnectionListArray</code> or merges it into the existing entry of
     * the same system.
     * 
     * @param host
     *            The ip address to which network registration was successful
     * @param host_name
     *            The host name
     * @param port
     *            The port at which the ip address is listening for connections
     * @param msg
     *            The string message of the registration
     * @param ipSystemSearchPacket
     *            The <code>SystemSearchPacket</code> object that contains
     *            information on the system.
     */
    public void registerSuccess(String host, String host_name, int port, String msg, SystemSearchPacket ipSystemSearchPacket)
    {

        // The result is passed to the current IPScreen or GUIWizard first. With any other frame it
        // is only merged into the list.
        if (AppSettings.currentFrame instanceof IPScreen)
            ((IPScreen) AppSettings.currentFrame).ipScreen.registerSuccess(host, host_name, port, msg, ipSystemSearchPacket);
        else if (AppSettings.currentFrame instanceof GUIWizard)
            ((GUIWizard) AppSettings.currentFrame).ipScreen.registerSuccess(host, host_name, port, msg, ipSystemSearchPacket);

        boolean entry_found = false;
        int entry_index = 0;
        SystemSearchPacket tmpPkt = null;

        // Search for the entry with the san_wwn in the ConnectionList array,
        // which is of type <code>SystemSearchPacket</code>
        for (entry_index = 0; entry_index <ConnectionListArray.size(); entry_index++)
        {
            tmpPkt = (SystemSearchPacket)ConnectionListArray.get(entry_index);

            // Check to see if this packet contains information of the system
            // we need to add.
            if (ipSystemSearchPacket.san_wwn.trim().equals(tmpPkt.san_wwn.trim()))
            {
                if (!ipSystemSearchPacket.san_wwn.trim().equals(""))
                {
                    entry_found = true;
                    break;
                }
                // An empty san wwn does not identify the system, so match on
                // the controller serial numbers. If an entry already exists
                // with that serial no, set entry_found to true.
                else
                {
                    for (int i = 0; i < ipSystemSearchPacket.ctrlSearchPackets.length; i++)
                    {
                        // Controller slots may be null and are skipped.
                        if (ipSystemSearchPacket.ctrlSearchPackets[i] == null)
                            continue;

                        if (tmpPkt.IsSerialNoInPacket(ipSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
                        {
                            // Entry was found for the serial no.
                            // Now break out of the check loop
                            entry_found = true;
                            break;
                        }
                        // Entry was not found for this serial no.
                        // Check for other serial no.
                    }

                    // If the entry containing the serial number was found,
                    // break out. Else check further...
                    if (entry_found)
                        break;
                }
            }
            // Reset on every entry that did not match, so after the loop tmpPkt refers to the
            // matched entry only when the loop ended by break.
            tmpPkt = null;
        }

        // If the entry was not found, copy the packet and add it as a new Entry
        if (!entry_found)
        {
            // A new entry is a separate SystemSearchPacket filled by Copy, not the incoming object
            // itself.
            SystemSearchPacket tmpSearchPkt = new SystemSearchPacket(ipSystemSearchPacket.GetListener());
            tmpSearchPkt.Copy(ipSystemSearchPacket);
            ConnectionListArray.add(tmpSearchPkt);
            return;
        }
        else if (tmpPkt == null)
        {
            System.out.println("Failed to search for entry in the connection array list. ");
            return;
        }

        // Else just update the existing entry with the information of the
        // new packet
        tmpPkt.UpdatePacketInformation(ipSystemSearchPacket);
        // The merged entry is written back at the index where it was found.
        ConnectionListArray.set(entry_index, tmpPkt);

        // Set to true when one of the controller packets of the entry was
        // changed.
        boolean pkt_changes_made = false;

        // For every controller packet in the new packet, modify the
        // corresponding controller search packet in the existing tmpPkt object
        // or add it in an empty slot of the object.
        for (int i = 0; i < ipSystemSearchPacket.ctrlSearchPackets.length; i++)
        {
            boolean ctrlFound = false;
            int k = 0;
            if (ipSystemSearchPacket.ctrlSearchPackets[i] == null)
                continue;

            // A controller whose serial number is already in the entry has its slot replaced with
            // a copy of the new controller packet.
            if (tmpPkt.IsSerialNoInPacket(ipSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
            {
                // Entry was found for the serial no.
                // Now replace that controller packet in the present tmpPkt
                // object with a copy of the new controller packet
                for (k = 0; k < tmpPkt.ctrlSearchPackets.length; k++)
                {
                    if (tmpPkt.ctrlSearchPackets[k].serialNumber.equals(ipSystemSearchPacket.ctrlSearchPackets[i].serialNumber))
                    {
                        tmpPkt.ctrlSearchPackets[k] = ipSystemSearchPacket.ctrlSearchPackets[i].copy();
                        pkt_changes_made = true;
                        break;
                    }
                }
                continue;
            }

            // A new controller packet was received, check to see if there is
            // an empty slot available in the array
            boolean empty_slot = false;
            // A controller not yet in the entry needs a free null slot in the entry's controller
            // array.
            for (k = 0; k < tmpPkt.ctrlSearchPackets.length; k++)
            {
                if (tmpPkt.ctrlSearchPackets[k] == null)
                {
                    empty_slot = true;
                    break;
                }
            }

            if (!empty_slot)
            {
                // All the slots present in the array are occupied
                tmpPkt = ipSystemSearchPacket;
                pkt_changes_made = true;
                break;
            }

            // Add the controller packet in the empty slot
            for (k = 0; k < tmpPkt.ctrlSearchPackets.length; k++)
            {
                if (tmpPkt.ctrlSearchPackets[k] == null)
                {
                    // The new controller fills the first free slot, and each later new controller
                    // takes the next free one.
                    tmpPkt.ctrlSearchPackets[k] = ipSystemSearchPacket.ctrlSearchPackets[i].copy();
                    pkt_changes_made = true;
                    ctrlFound = true;
                    break;
                }
            }
        }
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * an unsuccessful registration of an ip address.
     * <p>
     * Passes the values to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame.
     * 
     * @param host The ip address to which network registration failed
     * @param port The port that was used for the registration
     */
    public void registerFailure(String host, int port)
    {
        // Only IPScreen and GUIWizard frames are notified. With any other frame the failure is
        // just logged.
        if (AppSettings.currentFrame instanceof IPScreen)
            ((IPScreen) AppSettings.currentFrame).ipScreen.registerFailure(host, port);
        else if (AppSettings.currentFrame instanceof GUIWizard)
            ((GUIWizard) AppSettings.currentFrame).ipScreen.registerFailure(host, port);
        System.out.println("Register Failure in System Connection Thread");
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * displaying a message.
     * <p>
     * Passes the message to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame.
     * 
     * @param message
     *            The string message containing information
     */
    public void registerMessage(String message)
    {
        if (AppSettings.currentFrame instanceof IPScreen)
            ((IPScreen) AppSettings.currentFrame).ipScreen.registerMessage(message);
        else if (AppSettings.currentFrame instanceof GUIWizard)
            ((GUIWizard) AppSettings.currentFrame).ipScreen.registerMessage(message);
        System.out.println("Register Messsage in System Connection Thread");
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * a finished registration.
     * <p>
     * Passes the value to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame.
     * 
     */
    public void registerFinished(boolean display_message)
    {
        if (AppSettings.currentFrame instanceof IPScreen)
            ((IPScreen) AppSettings.currentFrame).ipScreen.registerFinished(display_message);
        else if (AppSettings.currentFrame instanceof GUIWizard)
            ((GUIWizard) AppSettings.currentFrame).ipScreen.registerFinished(display_message);
        System.out.println("Register Finished in System Connection Thread");
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * registering the result of a connection check.
     * <p>
     * Passes the values to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame.
     * 
     */
    public void registerConnectionCheck(String message, boolean valid_password)
    {
        if (AppSettings.currentFrame instanceof IPScreen)
            ((IPScreen) AppSettings.currentFrame).ipScreen.registerConnectionCheck(message, valid_password);
        else if (AppSettings.currentFrame instanceof GUIWizard)
            ((GUIWizard) AppSettings.currentFrame).ipScreen.registerConnectionCheck(message, valid_password);
        System.out.println("Register Check Connection Settings in System Connection Thread");
    }

    /**
     * Implements the <code>SeekSANInterface</code> listener object method for
     * setting up a system search packet.
     * <p>
     * Passes the packet to the ip screen of the current <code>IPScreen</code>
     * or <code>GUIWizard</code> frame.
     * 
     * @param ipSystemSearchPacket
     *            The packet having the information on a system found on the
     *            network.
     */
    public void registerIpPacketSetup(SystemSearchPacket ipSystemSearchPacket)
    {
        // Any exception thrown by the screen is caught and logged, so it does not reach the
        // broadcast caller.
        try
        {
            if (AppSettings.currentFrame instanceof IPScreen)
                ((IPScreen) AppSettings.currentFrame).ipScreen.registerIpPacketSetup(ipSystemSearchPacket);
            else if (AppSettings.currentFrame instanceof GUIWizard)
                ((GUIWizard) AppSettings.currentFrame).ipScreen.registerIpPacketSetup(ipSystemSearchPacket);
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }
}
