package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    /* synthetic */ private final ModifyLun this$0;


    CancelActionListener(final ModifyLun this$0) {
        this.this$0 = this$0;
    }

    /**
     * Reset handler. It reloads the check box, port combos and host table from stored state and
     * clears the LUN-edited flag.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        if (!ModifyLun.checkSesSpecVersion(SanfinityFrame.res.getString("Host_Mapping"), SanfinityFrame.res.getString("LOGICAL_VOLUME"), 3)) {
            return;
        }
        this.this$0.setGlobalCheckBoxAndPortCombos();
        HostTableModel.lun_number_edited = false;
        this.this$0.HostList.readData();
    }
}
