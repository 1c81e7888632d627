package com.telrazo.rts.raidtecmanager.raid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener which takes no action.
 */
class NoOpActionListener implements ActionListener {
    /**
     * Accepts every event and ignores it, with no side effects.
     */
    public void actionPerformed(ActionEvent evt) {
        // Deliberately blank.
    }
}
