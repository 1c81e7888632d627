package com.telrazo.rts.raidtecmanager.fcaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyLun$4 implements ActionListener {

    ModifyLun$4(final ModifyLun this$0) {
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

}
