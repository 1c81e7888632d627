package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Listener for the private check box: selected switches the volume to private, cleared switches it
 * to global.
 */
class GlobalItemListener implements ItemListener {

    /* synthetic */ private final ModifyLun this$0;


    GlobalItemListener(final ModifyLun this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final JCheckBox c = (JCheckBox)e.getSource();
        // YesNo starts at YES_OPTION, so when no dialog is shown the change goes ahead without
        // asking.
        int YesNo = JOptionPane.YES_OPTION;
        final boolean vol_is_private = this.this$0.isLVPrivate();
        boolean read_db = true;

        if (c.isSelected()) {
            if (this.this$0.display_message && !vol_is_private) {
                // Warn user that making the volume private removes it from global mapping.
                YesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                        "By making the volume private it will be removed from global mapping.\n" +
                        "Only hosts, that are specifically mapped to this volume will be able to access this volume.\n" +
                        "Do you wish to continue?",
                        SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                // After the user has answered, a Yes does not reload the check box and port combos
                // from stored state.
                read_db = false;
            }
            if (YesNo == JOptionPane.YES_OPTION) {
                this.this$0.initialisePortCombos("private");
                // Column 7 becomes editable and fixed at 80 pixels, set on both the column model
                // and the header.
                this.this$0.HostList.makeColumnWriteable(7);
                this.this$0.WWNlist.getColumnModel().getColumn(7).setMaxWidth(80);
                this.this$0.WWNlist.getColumnModel().getColumn(7).setMinWidth(80);
                this.this$0.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(80);
                this.this$0.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(80);
                if (read_db) {
                    this.this$0.setGlobalCheckBoxAndPortCombos();
                }
            } else {
                // Any answer but Yes reloads the check box and port combos from stored state,
                // undoing the click.
                this.this$0.setGlobalCheckBoxAndPortCombos();
            }
        } else {
            if (this.this$0.display_message && vol_is_private) {
                // Warn user that making the volume global could change the LUN mapping.
                YesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                        "By making the volume global it will be accessible by all hosts logged into any of the mapped ports.\n" +
                        "All hosts that had been privately mapped to this volume may be assigned a different LUN for this volume.\n" +
                        "Do you wish to continue?",
                        SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                read_db = false;
            }
            if (YesNo == JOptionPane.YES_OPTION) {
                this.this$0.initialisePortCombos("global");
                // Setting min and max to 0 hides column 7. Every row is then reset to "Unmapped".
                this.this$0.WWNlist.getColumnModel().getColumn(7).setMaxWidth(0);
                this.this$0.WWNlist.getColumnModel().getColumn(7).setMinWidth(0);
                this.this$0.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(0);
                this.this$0.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(0);
                this.this$0.HostList.makeColumnReadOnly(7);
                for (int i = 0; i < this.this$0.HostList.getRowCount(); ++i) {
                    this.this$0.HostList.setValueAt("Unmapped", i, 7);
                }
                if (read_db) {
                    this.this$0.setGlobalCheckBoxAndPortCombos();
                }
            } else {
                this.this$0.setGlobalCheckBoxAndPortCombos();
            }
        }
    }
}
