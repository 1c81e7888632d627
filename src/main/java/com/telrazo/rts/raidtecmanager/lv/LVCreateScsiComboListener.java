/*
 * Reads a SCSI id from the chosen combo entry and asks the create screen to detect the free LUNs
 * on that id. The None entry triggers nothing.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class LVCreateScsiComboListener implements ActionListener 
{
    private final LVCreate owner;

    LVCreateScsiComboListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox c = (JComboBox)e.getSource();

        if ( c.getSelectedItem().equals( SanfinityFrame.res.getString("None")) )
        {
        }
        else
        {
            String scsiString = (String) c.getSelectedItem();

            // Text after a bracket is dropped, so "3 (x)" gives "3" and then 3; entries without a
            // bracket are only trimmed before parsing.
            if( scsiString.indexOf("(") != -1 )
            {
                String id = scsiString.substring(0, scsiString.indexOf("(") ).trim();
                owner.DetectFreeLUNsOnSCSI( Integer.parseInt( id ) );
            }
            else
            {
                // A non-numeric entry makes Integer.parseInt throw NumberFormatException.
                owner.DetectFreeLUNsOnSCSI( Integer.parseInt( scsiString.trim() ) );
            }
        }
    }
}
