/*
 * Calls MainApp.LaunchPDF for every action. The listener holds no state, and its constructor only
 * calls super.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

        class HelpListener
            implements ActionListener
        {

            public void actionPerformed(ActionEvent e)
            {
                MainApp.LaunchPDF();
            }

        HelpListener()
        {
          super();
        }

    }
