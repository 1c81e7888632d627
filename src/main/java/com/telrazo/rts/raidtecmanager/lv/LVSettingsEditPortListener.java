/*
 * When the action fires, switches the current main frame to the port mapping editor under the
 * administration section, taking both titles from the settings screen's resource bundle.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVSettingsEditPortListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsEditPortListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Without a current frame the click is ignored.
        if ( com.telrazo.rts.util.AppSettings.currentFrame != null ) {

            ((SanfinityFrame)com.telrazo.rts.util.AppSettings.currentFrame).SwitchScreen
            ( owner.res.getString("Edit_Port_Mapping"),
              owner.res.getString("ADMINISTRATION") );
        }
    }
}
