/*
 * Redraws the create screen's current RAID information, passing true, on each tree selection
 * change, including when the selection is cleared.
 */
package com.telrazo.rts.raidtecmanager.lv;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class LVCreateTreeSelectionListener implements TreeSelectionListener {

    private final LVCreate owner;

    LVCreateTreeSelectionListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent e) {
        owner.DisplayCurrentRaidInformation(true);
    }
}
