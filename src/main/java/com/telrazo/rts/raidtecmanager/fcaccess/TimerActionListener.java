/*
 * On each tick, refreshes the system name label for the current SAN WWN and reloads the host list.
 * The selected host row is recorded before readData and restored after it, because the reload
 * would otherwise lose it.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerActionListener implements ActionListener {

    private final ModifyLun owner;


    TimerActionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        this.owner.systemName.setText(MainApp.getSystemText(ModifyLun.san_wwn));

        // save currently selected Host row
        this.owner.MarkCurrentSelection();

        this.owner.HostList.readData();

        // restore currently selected Host row
        this.owner.RestoreCurrentSelection();

        if (this.owner.noChangeInWWNList()) {
            return;
        }
    }

}
