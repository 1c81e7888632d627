/*
 * Action listener whose handler does nothing; it does not keep the ModifyLun passed to its
 * constructor.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideHostsActionListener implements ActionListener {

    HideHostsActionListener(final ModifyLun owner) {
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

}
