package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerActionListener implements ActionListener {

    /* synthetic */ private final ModifyLun this$0;


    TimerActionListener(final ModifyLun this$0) {
        this.this$0 = this$0;
    }

    /**
     * Refresh handler. Reloading the host table is bracketed by saving and restoring the selected
     * row.
     */
    @Override
    public void actionPerformed(final ActionEvent evt) {
        this.this$0.systemName.setText(MainApp.getSystemText(ModifyLun.san_wwn));

        // save currently selected Host row
        this.this$0.MarkCurrentSelection();

        this.this$0.HostList.readData();

        // restore currently selected Host row
        this.this$0.RestoreCurrentSelection();

        if (this.this$0.noChangeInWWNList()) {
            return;
        }
    }

}
