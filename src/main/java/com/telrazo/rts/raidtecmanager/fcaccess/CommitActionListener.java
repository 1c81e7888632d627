/*
 * Commit handler for ModifyLun. It runs a permission check, an SES spec check and a
 * volume-selected check, then asks ModifyLun whether the host mapping or the volume properties
 * changed. With no change it just reports success. Otherwise, after a yes confirmation, it builds
 * descriptors and sends a modify-volume command when buildDescriptors returns one, along with the
 * mapping commands from mapDescList, and passes both results to HandleResponse.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CommitActionListener implements ActionListener {

    private final ModifyLun owner;


    CommitActionListener(final ModifyLun owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        // Make sure user has security to make this call!
        if (!(((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(SanfinityFrame.res.getString("Modify_Host_Mapping")))) {
            return;
        }

        // Check for SES Spec that supports required commands.
        if (!ModifyLun.checkSesSpecVersion(SanfinityFrame.res.getString("Host_Mapping"), SanfinityFrame.res.getString("LOGICAL_VOLUME"), 3)) {
            return;
        }

        // If lv_name is "" exit without doing anything
        final String lv_name = (String)this.owner.lvNameCombo.getSelectedItem();
        // A null or empty selection stops here, before any change checks or commands.
        if (lv_name == null || lv_name.equals("")) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, "Please select a logical volume", SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        boolean host_mapping_changed = false;
        boolean lv_properties_changed = false;

        // Check to see if there are pending mapping changes before continuing.
        host_mapping_changed = this.owner.didHostMappingChange();
        lv_properties_changed = this.owner.didLVPropertiesChange();

        // With nothing pending, the success message is still shown, so a commit with no edits is
        // not reported as an error.
        if (!host_mapping_changed && !lv_properties_changed) {
            String title = SanfinityFrame.res.getString("Add_Lun_Mapping");
            String status = SanfinityFrame.res.getString("Command_Succeeded");
            status += (" - " + SanfinityFrame.res.getString("mapping_modified"));
            JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.INFORMATION_MESSAGE);
        } else {
            // verify
            final int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, SanfinityFrame.resRM.getString("Modifying_mapping_are_you_sure"), SanfinityFrame.res.getString("Modify_Host_Mapping"),
                    JOptionPane.YES_NO_OPTION);

            // Any answer but yes, including closing the dialog, abandons the commit with nothing
            // sent.
            if (yesNo != JOptionPane.YES_OPTION) {
                return;
            }

            LVDescriptor lv_desc = new LVDescriptor();
            lv_desc.friendly_name = lv_name;

            RaidCommand modifyLV = null;
            RaidCommand modifyLunmap = null;

            // buildDescriptors can return null; in that case modifyLV stays null and
            // HandleResponse gets only the mapping result.
            lv_desc = this.owner.buildDescriptors(host_mapping_changed, lv_properties_changed, lv_desc);

            if (lv_desc != null) {
                modifyLV = this.owner.sendModifyLVCommand(lv_desc);
            }

            // The mapping command is sent on every confirmed commit, from the owner's mapDescList,
            // even when only volume properties changed.
            modifyLunmap = this.owner.sendMappingCommands(this.owner.mapDescList);

            this.owner.HandleResponse(modifyLV, modifyLunmap);

            // Keep the selected ports after the port combos are re-initialised
            if (!this.owner.globalCheckBox.isSelected()) {
                final String port1a = (String)this.owner.port1aCombo.getSelectedItem();
                final String port1b = (String)this.owner.port1bCombo.getSelectedItem();
                final String port2a = (String)this.owner.port2aCombo.getSelectedItem();
                final String port2b = (String)this.owner.port2bCombo.getSelectedItem();

                this.owner.initialisePortCombos("global");

                this.owner.port1aCombo.setSelectedItem(port1a);
                this.owner.port1bCombo.setSelectedItem(port1b);
                this.owner.port2aCombo.setSelectedItem(port2a);
                this.owner.port2bCombo.setSelectedItem(port2b);
            }
        }

    }

}
