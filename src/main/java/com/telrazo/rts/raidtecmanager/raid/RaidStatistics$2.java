/*
 * Redraws the owning RAID statistics dialog's graph through UpdateGraph each time its action
 * fires.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidStatistics$2
implements ActionListener {
    private final RaidStatistics this$0;

    RaidStatistics$2(RaidStatistics raidStatistics) {
        this.this$0 = raidStatistics;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.this$0.UpdateGraph();
    }
}
