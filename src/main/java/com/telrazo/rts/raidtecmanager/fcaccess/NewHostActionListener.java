/*
 * Calls ModifyLun.checkSesSpecVersion with the localized Host_Mapping and LOGICAL_VOLUME labels
 * and the value 3. The handler does nothing further, whether that check passes or fails.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewHostActionListener implements ActionListener {


    @Override
    public void actionPerformed(final ActionEvent e) {

        if (!ModifyLun.checkSesSpecVersion(SanfinityFrame.res.getString("Host_Mapping"), SanfinityFrame.res.getString("LOGICAL_VOLUME"), 3)) {
            return;
        }
    }
}
