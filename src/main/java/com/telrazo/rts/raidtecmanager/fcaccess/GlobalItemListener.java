/*
 * Reacts to the global check box of ModifyLun, where checked means the volume is private and
 * unchecked means global. For private, it sets up private port combos and shows column 7 as
 * editable at 80 pixels. For global, it sets global combos, hides column 7 at zero width, makes it
 * read-only and marks every row Unmapped. A warning is shown only when display_message is set and
 * the new state differs from the volume's current one.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class GlobalItemListener implements ItemListener {

    private final ModifyLun owner;


    GlobalItemListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final JCheckBox c = (JCheckBox)e.getSource();
        // YesNo starts at YES_OPTION, so when no dialog is shown the change goes ahead without
        // asking.
        int YesNo = JOptionPane.YES_OPTION;
        final boolean vol_is_private = this.owner.isLVPrivate();
        // read_db becomes false once a dialog is shown. After a yes, the table keeps the user's
        // pending change; when no dialog is shown, setGlobalCheckBoxAndPortCombos reloads the
        // stored state.
        boolean read_db = true;

        if (c.isSelected()) {
            if (this.owner.display_message && !vol_is_private) {
                // Warn user that making the volume private removes it from global mapping.
                YesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                        "By making the volume private it will be removed from global mapping.\n" +
                        "Only hosts, that are specifically mapped to this volume will be able to access this volume.\n" +
                        "Do you wish to continue?",
                        SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                read_db = false;
            }
            if (YesNo == JOptionPane.YES_OPTION) {
                this.owner.initialisePortCombos("private");
                // A private volume gets an editable column 7 at a fixed width of 80 pixels.
                this.owner.HostList.makeColumnWriteable(7);
                this.owner.WWNlist.getColumnModel().getColumn(7).setMaxWidth(80);
                this.owner.WWNlist.getColumnModel().getColumn(7).setMinWidth(80);
                this.owner.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(80);
                this.owner.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(80);
                if (read_db) {
                    this.owner.setGlobalCheckBoxAndPortCombos();
                }
            } else {
                // A no answer puts the box and combos back to the stored state.
                this.owner.setGlobalCheckBoxAndPortCombos();
            }
        } else {
            if (this.owner.display_message && vol_is_private) {
                // Warn user that making the volume global could change the LUN mapping.
                YesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame,
                        "By making the volume global it will be accessible by all hosts logged into any of the mapped ports.\n" +
                        "All hosts that had been privately mapped to this volume may be assigned a different LUN for this volume.\n" +
                        "Do you wish to continue?",
                        SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                read_db = false;
            }
            if (YesNo == JOptionPane.YES_OPTION) {
                this.owner.initialisePortCombos("global");
                // A min and max width of zero hides column 7 while keeping it in the model, so
                // later calls can still use index 7.
                this.owner.WWNlist.getColumnModel().getColumn(7).setMaxWidth(0);
                this.owner.WWNlist.getColumnModel().getColumn(7).setMinWidth(0);
                this.owner.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(0);
                this.owner.WWNlist.getTableHeader().getColumnModel().getColumn(7).setMinWidth(0);
                this.owner.HostList.makeColumnReadOnly(7);
                // Each row's column 7 is set to Unmapped, since private per-host entries no longer
                // apply once the volume is global.
                for (int i = 0; i < this.owner.HostList.getRowCount(); ++i) {
                    this.owner.HostList.setValueAt("Unmapped", i, 7);
                }
                if (read_db) {
                    this.owner.setGlobalCheckBoxAndPortCombos();
                }
            } else {
                this.owner.setGlobalCheckBoxAndPortCombos();
            }
        }
    }
}
