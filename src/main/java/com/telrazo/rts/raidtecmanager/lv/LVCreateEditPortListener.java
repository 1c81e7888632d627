/*
 * When the action fires, switches the current main frame to the port mapping editor under the
 * administration section, taking both titles from SanfinityFrame's resource bundle; the owner
 * passed in is not kept.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVCreateEditPortListener implements ActionListener
{
    LVCreateEditPortListener(LVCreate owner)
    {

    }

    public void actionPerformed(ActionEvent e) {
        // Without a current frame the click is ignored.
        if ( com.telrazo.rts.util.AppSettings.currentFrame != null )
        {
            ((SanfinityFrame)com.telrazo.rts.util.AppSettings.currentFrame).SwitchScreen
                                ( SanfinityFrame.res.getString("Edit_Port_Mapping"),
                                  SanfinityFrame.res.getString("ADMINISTRATION") );
        }
    }
}
