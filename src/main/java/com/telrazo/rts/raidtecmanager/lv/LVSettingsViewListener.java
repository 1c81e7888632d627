/*
 * Shows the logical volume table when the current frame is an LVView. Otherwise an error dialog
 * reports that the option is not supported.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LVSettingsViewListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsViewListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        //when view selected
        Class current = com.telrazo.rts.util.AppSettings.currentFrame.getClass();
         // The class is compared exactly, so a subclass of LVView also gets the error dialog
         // rather than the table.
         if (current == LVView.class) {
            ((LVView)com.telrazo.rts.util.AppSettings.currentFrame).displayLVTable();
        }
        else
        {
            JOptionPane.showMessageDialog( com.telrazo.rts.util.AppSettings.currentFrame,
                                     owner.res.getString("option_not_supported"), owner.res.getString("LV_Modify"), JOptionPane.ERROR_MESSAGE );
        }
    }
}
