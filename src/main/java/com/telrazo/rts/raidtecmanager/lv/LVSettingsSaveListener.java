/*
 * Forwards the save button's action to the settings screen, which runs SaveLVSettings; this
 * listener holds no state of its own.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVSettingsSaveListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsSaveListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        owner.SaveLVSettings();
    }
}
