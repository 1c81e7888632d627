package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * This listener is used by the Disks on the front panel.
 *
 */
class DiskActionListener implements ActionListener {
    
    private final EnclosureFrontPanel frontPanel;

    /**
     * Keeps no state of its own; every disk action is passed to the front panel, which holds the
     * handling.
     */
    DiskActionListener(EnclosureFrontPanel frontPanel) {
        this.frontPanel = frontPanel;
    }
    
    public void actionPerformed(ActionEvent e) {
        frontPanel.disk_actionPerformed(e);
    }

}
