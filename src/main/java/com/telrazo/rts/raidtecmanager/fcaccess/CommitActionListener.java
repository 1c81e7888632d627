package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CommitActionListener implements ActionListener {

    /* synthetic */ private final ModifyLun this$0;


    CommitActionListener(final ModifyLun this$0) {
        this.this$0 = this$0;
    }

    /**
     * Apply handler. It sends the volume and mapping changes after confirmation.
     */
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
        final String lv_name = (String)this.this$0.lvNameCombo.getSelectedItem();
        if (lv_name == null || lv_name.equals("")) {
            JOptionPane.showMessageDialog(AppSettings.currentFrame, "Please select a logical volume", SanfinityFrame.res.getString("Modify_Host_Mapping"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        boolean host_mapping_changed = false;
        boolean lv_properties_changed = false;

        // Check to see if there are pending mapping changes before continuing.
        host_mapping_changed = this.this$0.didHostMappingChange();
        lv_properties_changed = this.this$0.didLVPropertiesChange();

        // With nothing changed, a success message is shown and no command is sent.
        if (!host_mapping_changed && !lv_properties_changed) {
            String title = SanfinityFrame.res.getString("Add_Lun_Mapping");
            String status = SanfinityFrame.res.getString("Command_Succeeded");
            status += (" - " + SanfinityFrame.res.getString("mapping_modified"));
            JOptionPane.showMessageDialog(AppSettings.currentFrame, status, title, JOptionPane.INFORMATION_MESSAGE);
        } else {
            // verify
            final int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, SanfinityFrame.resRM.getString("Modifying_mapping_are_you_sure"), SanfinityFrame.res.getString("Modify_Host_Mapping"),
                    JOptionPane.YES_NO_OPTION);

            if (yesNo != JOptionPane.YES_OPTION) {
                return;
            }

            LVDescriptor lv_desc = new LVDescriptor();
            lv_desc.friendly_name = lv_name;

            RaidCommand modifyLV = null;
            RaidCommand modifyLunmap = null;

            // buildDescriptors may return null, in which case only the mapping commands go out.
            // mapDescList is sent either way.
            lv_desc = this.this$0.buildDescriptors(host_mapping_changed, lv_properties_changed, lv_desc);

            if (lv_desc != null) {
                modifyLV = this.this$0.sendModifyLVCommand(lv_desc);
            }

            modifyLunmap = this.this$0.sendMappingCommands(this.this$0.mapDescList);

            this.this$0.HandleResponse(modifyLV, modifyLunmap);

            // Keep the selected ports after the port combos are re-initialised
            if (!this.this$0.globalCheckBox.isSelected()) {
                final String port1a = (String)this.this$0.port1aCombo.getSelectedItem();
                final String port1b = (String)this.this$0.port1bCombo.getSelectedItem();
                final String port2a = (String)this.this$0.port2aCombo.getSelectedItem();
                final String port2b = (String)this.this$0.port2bCombo.getSelectedItem();

                this.this$0.initialisePortCombos("global");

                this.this$0.port1aCombo.setSelectedItem(port1a);
                this.this$0.port1bCombo.setSelectedItem(port1b);
                this.this$0.port2aCombo.setSelectedItem(port2a);
                this.this$0.port2bCombo.setSelectedItem(port2b);
            }
        }

    }

}
