/*
 * Reacts to a change of the logical volume name combo on ModifyLun. Before leaving a previously
 * selected volume, it checks for unsaved host mapping or volume property edits and lets the user
 * save, skip saving, or cancel the switch. It then looks up the newly chosen volume by name and
 * SAN WWN, shows its parent RAID's friendly name and its size in GB, refreshes the global check
 * box and port combos, and reloads the host list. The listener shares state with ModifyLun through
 * the static fields selected_lv_name, selected_lv_unique and san_wwn.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

class LvNameComboActionListener implements ActionListener {

    private final ModifyLun owner;

    /**
     * Set to true only while the cancel branch puts the old name back into the combo, so that any
     * event this causes returns at once.
     */
    private boolean restoringSelection = false;


    LvNameComboActionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (restoringSelection) {
            return;
        }
        ResultSet LVrs;
        String raid_unique = "";
        String lv_unique = "";
        boolean host_mapping_changed = false;
        boolean lv_properties_changed = false;

        // The old name is captured before the static field is overwritten, because both the
        // unsaved-changes check and the cancel branch need it. It must be non-null on entry, since
        // equals is called on it.
        final String previous_lv_name = ModifyLun.selected_lv_name;
        String lv_name = (String)this.owner.lvNameCombo.getSelectedItem();
        ModifyLun.selected_lv_name = lv_name;

        // Check to see if there are pending mapping changes before continuing.
        if (AppSettings.connectionMode != DefaultValues.USE_DEMO_DATABASE && !previous_lv_name.equals(ModifyLun.selected_lv_name)) {
            // An empty previous name means no volume was selected before, so there is nothing to
            // save.
            if (!previous_lv_name.equals("")) {
                host_mapping_changed = this.owner.didHostMappingChange();
                lv_properties_changed = this.owner.didLVPropertiesChange();
                if (host_mapping_changed || lv_properties_changed) {
                    // Yes saves, No goes on to load the new volume without sending anything, and
                    // Cancel restores the old selection and stops.
                    final int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, "Unsaved changes exist. Save before continuing?",
                            SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                    // Cancel puts the old name back. If setSelectedItem fires this listener again,
                    // that call returns at once and the pending edits are kept.
                    if (yesNo != JOptionPane.NO_OPTION) {
                        if (yesNo == JOptionPane.CANCEL_OPTION) {
                            lv_name = previous_lv_name;
                            ModifyLun.selected_lv_name = previous_lv_name;
                            restoringSelection = true;
                            try {
                                this.owner.lvNameCombo.setSelectedItem(lv_name);
                            } finally {
                                restoringSelection = false;
                            }
                            return;
                        } else {
                            if (yesNo == JOptionPane.YES_OPTION) {
                                // The descriptor is named after the previous volume, because the
                                // pending edits belong to it and not to the volume just chosen.
                                LVDescriptor lv_desc = new LVDescriptor();
                                lv_desc.friendly_name = previous_lv_name;

                                RaidCommand modifyLV = null;
                                RaidCommand modifyLunmap = null;

                                // If buildDescriptors returns null, no volume-modify command is
                                // sent and HandleResponse receives null for it. The mapping
                                // commands built from mapDescList are still sent.
                                lv_desc = this.owner.buildDescriptors(host_mapping_changed, lv_properties_changed, lv_desc);
                                if (lv_desc != null) {
                                    modifyLV = this.owner.sendModifyLVCommand(lv_desc);
                                }
                                modifyLunmap = this.owner.sendMappingCommands(this.owner.mapDescList);
                                this.owner.HandleResponse(modifyLV, modifyLunmap);
                            }
                        }
                    }
                }
            }
        }

        // Clears the shared LUN-edited flag before the new volume's rows are loaded.
        HostTableModel.lun_number_edited = false;

        try {
            // The prepared statements are created on first use, or when either one is missing.
            if (this.owner.lvQuery == null || this.owner.AllRaidInfoQuery == null) {
                this.owner.PrepStmts();
            }

            // The statement takes the volume name as parameter 1 and the SAN WWN as parameter 2.
            this.owner.lvQuery.clearParameters(); // Prepared Statement
            this.owner.lvQuery.setString(1, lv_name);
            this.owner.lvQuery.setString(2, ModifyLun.san_wwn);
            LVrs = this.owner.lvQuery.executeQuery();
            int lv_size;
            // Each matching row overwrites the fields, so if there are several matches the last
            // one wins. If nothing matches, the fields keep their old values, but the host list is
            // still reloaded.
            while (LVrs.next()) {
                lv_unique = LVrs.getString("lv_unique");
                ModifyLun.selected_lv_unique = lv_unique;
                raid_unique = LVrs.getString("parent_unique");
                ResultSet RaidRs;

                this.owner.AllRaidInfoQuery.clearParameters(); // Prepared Statement
                this.owner.AllRaidInfoQuery.setString(1, ModifyLun.san_wwn);
                this.owner.AllRaidInfoQuery.setString(2, raid_unique);
                RaidRs = this.owner.AllRaidInfoQuery.executeQuery();

                // If several RAID rows match, the label ends up showing the last one's name.
                while (RaidRs.next()) {
                    this.owner.raidName.setText(RaidRs.getString("friendly_name"));
                }

                // The sector count is converted to whole GB by Convert.ConvertSizeInBlocksToGB,
                // and the result is shown as an integer string.
                lv_size = Convert.ConvertSizeInBlocksToGB(LVrs.getLong("size_in_sectors"));
                this.owner.size.setText(Integer.toString(lv_size));

                this.owner.setGlobalCheckBoxAndPortCombos();
            }

            this.owner.HostList.readData();
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

}
