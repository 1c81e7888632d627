/*
 * Handles the restore defaults button: it resets and redisplays the timeouts through the panel,
 * then confirms with an information dialog.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RestoreTimeoutsListener implements ActionListener{
    private final ConnectionSettings panel;
    RestoreTimeoutsListener(ConnectionSettings panel){
        this.panel = panel;
    }
    
    public void actionPerformed(ActionEvent e){
        // The dialog appears only after the reset returns normally; an exception from the reset
        // skips it.
        panel.restoreTimeoutSettings();
        JOptionPane.showMessageDialog(AppSettings.currentFrame,
				panel.res.getString("settings_restored_successfully"),
				panel.res.getString("connection_settings"), 
                                JOptionPane.INFORMATION_MESSAGE);
    }

}
