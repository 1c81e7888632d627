/*
 * Forwards the create button's action to the owning create screen, which runs CreateLV and keeps
 * no state here.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVCreateCreateListener implements ActionListener 
{
    private final LVCreate owner;

    LVCreateCreateListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.CreateLV();
    }
}
