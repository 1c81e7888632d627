/*
 * Handles the checkbox that moves a logical volume between private and global mapping on the
 * settings screen. A ticked box means private and a cleared box means global. The new state is
 * compared with whether the volume is already global. When display_message is set and the mode
 * really changes, a yes/no warning is shown first. Yes, or no dialog at all, rebuilds the port
 * combos in the chosen mode; No rereads the stored volume properties.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class LVSettingsGlobalListener implements ItemListener
{
    private final LVSettings owner;

    LVSettingsGlobalListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        JCheckBox c = (JCheckBox)e.getSource();
        int YesNo = JOptionPane.YES_OPTION;
        boolean vol_is_global = owner.isLVGlobal( owner.sel_lv_unique );
        // read_db turns false only when a dialog was shown, so after a confirmed switch the
        // properties are not reread; they are reread only when no question was asked.
        boolean read_db = true;

        // YesNo stays YES_OPTION when no dialog is shown, so the switch then goes
        // ahead silently.
        if ( c.isSelected() ) {

            if( owner.display_message == true )
            {
                if( vol_is_global == true )
                {
                    YesNo = JOptionPane.showConfirmDialog( com.telrazo.rts.util.AppSettings.currentFrame,
                                                           "By making the volume private it will be removed from global mapping.\n"+
                                                           "Only hosts, that are specifically mapped to this volume will be able to access this volume.\n" +
                                                            "Do you wish to continue?", owner.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
                    read_db = false;
                }
            }
            if ( YesNo == JOptionPane.YES_OPTION ) {
                owner.initialisePortCombos("private");
                if( read_db ) owner.readLVProperties( owner.sel_lv_unique );
            } else {
                // A No answer rereads the volume's stored properties through readLVProperties
                // instead of rebuilding the combos.
                owner.readLVProperties( owner.sel_lv_unique );
            }


        }
        // This branch mirrors the private one above and asks only when the volume is not yet
        // global.
        if ( ! c.isSelected() ) {

            if( owner.display_message == true )
            {
                if( vol_is_global == false )
                {
                          YesNo = JOptionPane.showConfirmDialog( com.telrazo.rts.util.AppSettings.currentFrame,
                                                           "By making the volume global it will be accessible by all hosts logged into any of the mapped ports.\n"+
                                                           "All hosts that had been privately mapped to this volume may be assigned a different LUN for this volume.\n"+
                                                           "Do you wish to continue?", owner.res.getString("Modify_Host_Mapping"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
                    read_db = false;
                }
            }
            if ( YesNo == JOptionPane.YES_OPTION ) {
                owner.initialisePortCombos("global");
                if( read_db ) owner.readLVProperties( owner.sel_lv_unique );
            } else {
                owner.readLVProperties( owner.sel_lv_unique );
            }
        }
    }
}
