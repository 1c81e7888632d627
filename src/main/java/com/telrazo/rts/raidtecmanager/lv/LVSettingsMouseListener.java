/*
 * Receives mouse clicks for the settings screen and ignores every one of them.
 */
package com.telrazo.rts.raidtecmanager.lv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LVSettingsMouseListener extends MouseAdapter
{
    public void mouseClicked(MouseEvent e) {
    }
}
