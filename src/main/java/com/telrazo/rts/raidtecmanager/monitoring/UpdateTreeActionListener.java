/*
 * Handles the refresh button: updateTree() runs first and DisplayCurrentEnclosureInfo() second, so
 * the enclosure details are redrawn after the tree update.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Action Listener for the refresh button.
 *
 */
class UpdateTreeActionListener implements ActionListener {
    
    private final EnclosureFrontPanel frontPanel;
    
    UpdateTreeActionListener(EnclosureFrontPanel frontPanel) {
        this.frontPanel = frontPanel;
    }
    
    public void actionPerformed(ActionEvent evt) {
        frontPanel.updateTree();                     
        frontPanel.DisplayCurrentEnclosureInfo();
    }
   
}
