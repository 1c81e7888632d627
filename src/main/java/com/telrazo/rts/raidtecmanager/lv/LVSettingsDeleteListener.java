/*
 * Forwards the delete button's action to the settings screen, which runs DeleteLV; this listener
 * holds no state of its own.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVSettingsDeleteListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsDeleteListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.DeleteLV();
    }
}
