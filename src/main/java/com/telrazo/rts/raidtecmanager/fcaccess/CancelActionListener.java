/*
 * Cancel handler for ModifyLun. Once the SES spec check passes, it resets the global check box and
 * port combos, clears the shared lun-number-edited flag and reloads the host list, which drops
 * unsaved edits.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    private final ModifyLun owner;


    CancelActionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        if (!ModifyLun.checkSesSpecVersion(SanfinityFrame.res.getString("Host_Mapping"), SanfinityFrame.res.getString("LOGICAL_VOLUME"), 3)) {
            return;
        }
        this.owner.setGlobalCheckBoxAndPortCombos();
        HostTableModel.lun_number_edited = false;
        this.owner.HostList.readData();
    }
}
