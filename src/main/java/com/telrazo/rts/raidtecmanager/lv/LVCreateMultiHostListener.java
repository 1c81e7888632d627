/*
 * Links a multiple-hosts checkbox to the create screen's single-host mapping fields. Ticking it
 * disables the host and LUN labels and combos, and clearing it enables all four again.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class LVCreateMultiHostListener implements ItemListener
{
    private final LVCreate owner;

    LVCreateMultiHostListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        JCheckBox c = (JCheckBox)e.getSource();
        // Only the current box state decides, so after any item event the four controls match the
        // box.
        boolean map_multiple_hosts = c.isSelected(); 

        if ( map_multiple_hosts ) {
            owner.host1Label.setEnabled(false);
            owner.host1Combo.setEnabled(false);
            owner.lun1Label.setEnabled(false);
            owner.lun1Combo.setEnabled(false);
        } else {
            owner.host1Label.setEnabled(true);
            owner.host1Combo.setEnabled(true);
            owner.lun1Label.setEnabled(true);
            owner.lun1Combo.setEnabled(true);
        }
    }
}
