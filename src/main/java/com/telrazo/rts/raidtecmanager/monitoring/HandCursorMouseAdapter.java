package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 
 * Mouse listener that shows hand cursor when over some elements at the front panel.
 *
 */
class HandCursorMouseAdapter extends MouseAdapter {
    
    private final EnclosureFrontPanel frontPanel;
    
    HandCursorMouseAdapter(EnclosureFrontPanel frontPanel) {
        this.frontPanel = frontPanel;
    }
    
    /**
     * The cursor is set on the whole front panel rather than on the hovered element, so
     * mouseExited must restore it.
     */
    public void mouseEntered(MouseEvent e) {
        frontPanel.setCursor(AppLookAndFeel.handCursor);
    }

    public void mouseExited(MouseEvent e) {
        frontPanel.setCursor(AppLookAndFeel.normalCursor);
    }

}
