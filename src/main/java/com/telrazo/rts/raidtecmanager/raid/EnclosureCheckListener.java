/*
 * Handles clicks on a DiskPanel's per-enclosure Use All check box. Ticking adds the box's action
 * command to UseAllEncl and calls AllDisksEnclosure for that enclosure; unticking removes it and
 * calls NoneDisksEnclosure; either way the enclosures are then redrawn.
 */
package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class EnclosureCheckListener implements ActionListener
{
    private final DiskPanel diskPanel;

    EnclosureCheckListener(DiskPanel diskPanel)
    {
        this.diskPanel = diskPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String Indexenclosure = e.getActionCommand();

        Indexenclosure.substring(0,Indexenclosure.indexOf('/'));
        // The action command is read as index/enclosure, and the part after the first slash is the
        // enclosure ID, so "2/5" gives "5".
        String enclosureID = Indexenclosure.substring(Indexenclosure.indexOf('/')+1);
        JCheckBox c = (JCheckBox) e.getSource();
        if(c.isSelected())
        {
            diskPanel.UseAllEncl.add(Indexenclosure);
            diskPanel.AllDisksEnclosure(enclosureID);
        }
        else
        {
            diskPanel.UseAllEncl.remove(Indexenclosure);
            diskPanel.NoneDisksEnclosure(enclosureID);
        }

        diskPanel.drawEnclosure();
    }
}
