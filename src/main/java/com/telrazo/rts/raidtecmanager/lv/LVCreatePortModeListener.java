/*
 * Each time the checkbox changes state, rebuilds the create screen's port combos: in private mode
 * when it is ticked, and in global mode when it is cleared.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class LVCreatePortModeListener implements ItemListener
{
    private final LVCreate owner;

    LVCreatePortModeListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        JCheckBox c = (JCheckBox)e.getSource();
        if ( c.isSelected() ) {
            owner.initialisePortCombos("private");
        } else {
            owner.initialisePortCombos("global");
        }
    }
}
