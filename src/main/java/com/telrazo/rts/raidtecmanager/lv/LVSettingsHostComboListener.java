/*
 * Refills the settings screen's LUN combo when a host is chosen. It offers that host's LUNs for
 * the volume whose unique id is shown in lvUnique, and preselects the volume's current LUN where
 * one is known.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class LVSettingsHostComboListener implements ActionListener
{
    private final LVSettings owner;

    LVSettingsHostComboListener(LVSettings owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox c = (JComboBox)e.getSource();

        // Choosing None reduces the LUN list to a single None entry, which is then selected.
        if ( c.getSelectedItem().equals( owner.res.getString("None")) )
        {
            Vector noneList = new Vector();
            noneList.add( owner.res.getString("None") );
            owner.lun1Combo.setModel(new DefaultComboBoxModel(noneList));
            owner.lun1Combo.setSelectedIndex(0);
        }
        else
        {
            owner.lun1Combo.setModel( new DefaultComboBoxModel( owner.getLUNsOnHost( (String)c.getSelectedItem(), owner.lvUnique.getText() ) ) );
            Integer retVal = owner.getLVLUN( owner.lvUnique.getText());
            // With no LUN recorded for the volume, the first entry is chosen, and
            // setSelectedIndex(0) needs at least one entry.
            if( retVal != null )
            {
                // If this Integer is not among the entries, a non-editable combo keeps its
                // previous selection.
                owner.lun1Combo.setSelectedItem(retVal);
            }
            else
            {
                owner.lun1Combo.setSelectedIndex(0);
            }
        }
   }
}
