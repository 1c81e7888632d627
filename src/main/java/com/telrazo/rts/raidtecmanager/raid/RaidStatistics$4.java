/*
 * Refreshes the statistics dialog in order: it rebuilds the tree, clears update_all_fields before
 * DisplayCurrentRaidInformation (the selection handler sets it instead), then redraws the graph.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidStatistics$4
implements ActionListener {
    private final RaidStatistics this$0;

    RaidStatistics$4(RaidStatistics raidStatistics) {
        this.this$0 = raidStatistics;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.this$0.UpdateTree();
        this.this$0.update_all_fields = false;
        this.this$0.DisplayCurrentRaidInformation();
        this.this$0.UpdateGraph();
    }
}
