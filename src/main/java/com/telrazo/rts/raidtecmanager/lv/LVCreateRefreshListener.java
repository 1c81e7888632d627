/*
 * Refreshes the create screen's RAID tree and then redraws the current RAID details, passing
 * false.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LVCreateRefreshListener implements ActionListener 
{
    private final LVCreate owner;

    LVCreateRefreshListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        // The owner's updating_tree flag is true only while the tree is rebuilt, and it is cleared
        // before the details redraw.
        owner.updating_tree = true;
        if( owner.raidTree != null )
        {
            // An existing tree is updated in place, in the no-system or visible-IP view by
            // setting; with no tree yet, DisplayTree builds it.
            if( AppSettings.lvd_sata_GUI )
            {
                owner.raidTree.UpdateTreeNoSystem();
            }
            else
            {
                owner.raidTree.UpdateTreeVisibleIP();
            }
        }
        else
        {
            owner.DisplayTree();
        }
        owner.updating_tree = false;
        owner.DisplayCurrentRaidInformation(false);
    }
}
