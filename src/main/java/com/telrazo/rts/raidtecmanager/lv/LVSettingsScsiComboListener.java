/*
 * Reads a SCSI id from the chosen combo entry and asks the settings screen to detect the free LUNs
 * on that id; the None entry triggers nothing.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class LVSettingsScsiComboListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsScsiComboListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox c = (JComboBox)e.getSource();

        if ( c.getSelectedItem().equals( owner.res.getString("None")) ) {
      }
        else
        {
            String scsiString = (String) c.getSelectedItem();

            // Text from the first bracket onward is dropped, so "5 (x)" gives 5; entries without a
            // bracket are only trimmed, and non-numeric text makes parseInt throw.
            if( scsiString.indexOf("(") != -1 )
            {
                String id = scsiString.substring(0, scsiString.indexOf("(") ).trim();
                owner.DetectFreeLUNsOnSCSI( Integer.parseInt( id ) );
            }
            else
            {
                owner.DetectFreeLUNsOnSCSI( Integer.parseInt( scsiString.trim() ) );
            }
        }
    }
}
