/*
 * Calls UpdateTreeInfo(false) on the RAID modify dialog each time its action fires; the command
 * handlers pass true instead.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidModify$8
implements ActionListener {
    private final RaidModify this$0;

    RaidModify$8(RaidModify raidModify) {
        this.this$0 = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.this$0.UpdateTreeInfo(false);
    }
}
