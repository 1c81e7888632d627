/*
 * Receives mouse clicks for the create screen; a single click is checked but starts no action.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LVCreateMouseListener extends MouseAdapter
{
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1)
        {
        }
    }
}
