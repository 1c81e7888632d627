/*
 * Refills the create screen's LUN combo each time a host is chosen in the host combo. It fills it
 * either with a single None entry or with the owner's available LUNs for that host.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class LVCreateHostComboListener implements ActionListener
{
    private final LVCreate owner;

    LVCreateHostComboListener(LVCreate owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox c = (JComboBox)e.getSource();

        // The localised not-selected entry means no host, so the LUN list shrinks to one None
        // item, which is then selected.
        if ( c.getSelectedItem().equals( SanfinityFrame.res.getString("not_selected")) )
        {
            Vector noneList = new Vector();
            noneList.add( SanfinityFrame.res.getString("None") );
            owner.lun1Combo.setModel(new DefaultComboBoxModel(noneList));
            owner.lun1Combo.setSelectedIndex(0);
        }
        else
        {
            owner.lun1Combo.setModel(new DefaultComboBoxModel( owner.getAvailableLUNsOnHost( (String)c.getSelectedItem() ) ) );
            int itemCount = owner.lun1Combo.getItemCount();

            // An empty LUN list has no index 0 and setSelectedIndex(0) would throw, so the combo
            // is then left without a selection.
            if ( itemCount > 0 )
            {
                owner.lun1Combo.setSelectedIndex(0);
            }
        }
    }
}
