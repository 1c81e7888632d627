/*
 * Runs one application setup pass off the calling thread: run() hands the stored connection list
 * and listener to MainApp.CompleteAppSetup, then clears the static run_thread flag, which the
 * constructor sets true again for every new instance.
 */
package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.http.seeksan.ConnectionList;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.MainApp;

/**
 * Runs MainApp.CompleteAppSetup once with the given connection list and
 * listener on a separate thread.
 */
public class SetupAppEnvThread implements Runnable
{
    public static volatile boolean run_thread = true;
    SeekSANInterface listener = null;
    ConnectionList ipConnectionList = null;

    public SetupAppEnvThread(ConnectionList ipConnectionList, SeekSANInterface listener)
    {
        this.listener = listener;
        this.ipConnectionList = ipConnectionList;
        run_thread = true;
    }

    public void run()
    {
        // Because run_thread is static and public, clearing it before run() starts skips the setup
        // for this instance.
        if (run_thread)
        {
            MainApp.CompleteAppSetup(this.ipConnectionList, this.listener);
            run_thread = false;
        }
    }
}
