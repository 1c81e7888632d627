/*
 * Reacts to a change of the MAID level combo box in the RAID modify dialog. It parses the level
 * from the chosen entry and enables the inactivity timeout controls only for levels 1 to 3. It
 * then reads the stored timeout and MAID level for the shown RAID id and SAN WWN, rebuilds the
 * timeout list for the new level and picks a selection. The dialog's query statement is prepared
 * lazily on first use.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RaidModify$1
implements ActionListener {
    private final RaidModify this$0;

    RaidModify$1(RaidModify raidModify) {
        this.this$0 = raidModify;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        block10 : {
            // Only the first character is parsed, so an entry such as "2 ..." gives level 2; an
            // entry starting with a non-digit throws NumberFormatException.
            int new_maidLevel = Integer.parseInt(((String)this.this$0.maidLevel.getSelectedItem()).substring(0, 1));
            switch (new_maidLevel) {
                case 0: {
                    this.this$0.inactivityTimeoutLabel.setEnabled(false);
                    this.this$0.inactivityTimeout.setEnabled(false);
                    break;
                }
                case 1: 
                case 2: 
                case 3: {
                    this.this$0.inactivityTimeoutLabel.setEnabled(true);
                    this.this$0.inactivityTimeout.setEnabled(true);
                    break;
                }
                default: {
                    this.this$0.inactivityTimeoutLabel.setEnabled(false);
                    this.this$0.inactivityTimeout.setEnabled(false);
                }
            }
            String current_value = "";
            int current_maidLevel = 0;
            if (this.this$0.raidQuery == null) {
                this.this$0.PrepStmts();
            }
            try {
                this.this$0.raidQuery.clearParameters();
                this.this$0.raidQuery.setString(1, this.this$0.RaidId.getText());
                this.this$0.raidQuery.setString(2, this.this$0.san_wwn);
                ResultSet rs = this.this$0.raidQuery.executeQuery();
                // If several rows match, the last one wins; with no rows, or a failed query, the
                // empty string and level 0 remain.
                while (rs.next()) {
                    current_value = String.valueOf(rs.getInt("inactivity_timeout"));
                    current_maidLevel = rs.getInt("maid_level");
                }
            }
            catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
            Vector list_values = this.this$0.populateInactivityTimeoutList(new_maidLevel);
            this.this$0.inactivityTimeout.setModel(new DefaultComboBoxModel<String>(list_values));
            // Level 0 or below keeps the new model's default selection. For example, stored level
            // 2 and new level 3 select the first list entry, while equal levels reselect the
            // stored timeout as text, such as "30".
            if (new_maidLevel <= 0) break block10;
            if (current_maidLevel != new_maidLevel) {
                this.this$0.inactivityTimeout.setSelectedItem(list_values.firstElement());
            } else {
                this.this$0.inactivityTimeout.setSelectedItem(current_value);
            }
        }
    }
}
