/*
 * Reacts to a change of sparing type on a DiskPanel, but only while the current frame is a
 * SparingStrategy; otherwise it just prints a message to standard output. It stores the chosen
 * type as the panel's oldSelection, shows the global-sparing note when global sparing is in use,
 * and enables the RAID panel. It then redraws the enclosures for that type and refreshes the
 * add/remove and save states, in that order.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SparingStrategyListener implements ActionListener
{
    private final DiskPanel diskPanel;

    SparingStrategyListener(DiskPanel diskPanel)
    {
        this.diskPanel = diskPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        //If the listener responds from anywhere other than the
        //SparingStrategy frame, print an error message.
        if(AppSettings.currentFrame!=null)
        {
            if(AppSettings.currentFrame instanceof SparingStrategy)
            {
                // When Modify is disabled, changes_made is cleared; when it is enabled, the flag
                // keeps its earlier value.
                if(!diskPanel.Modify.isEnabled())
                {
                    diskPanel.changes_made = false;
                }

                String selItem = diskPanel.getSparingType();
                diskPanel.oldSelection = selItem;

                // This listener only sets the note for global sparing and never clears it when
                // another sparing type is chosen.
                if(diskPanel.usesGlobalSparing())
                {
                    diskPanel.noteLabel.setText(diskPanel.res.getString("assign_global_note"));
                }

                diskPanel.SetRaidPanelEnabled(true);
                // The redraw for the new type runs before the two state updates below.
                diskPanel.drawEnclosure(selItem);
                diskPanel.updateAddRemoveState();

                // We only want to try and update this if we are at the Sparing Strategy screen.
                if (AppSettings.currentFrame != null && AppSettings.currentFrame instanceof SparingStrategy) {
                    diskPanel.updateSaveState();
                }
            }
            else
            {
                System.out.println("This listner should not be called from any screen except the Sparing Strategy screen");
            }
        }
        else
        {
            System.out.println("This listner should not be called if the current frame is null");
        }
    }
}
