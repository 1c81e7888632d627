/*
 * Switches the enclosure's cursor on hover: it shows the hand cursor when the mouse enters an
 * enabled button and the normal cursor whenever it leaves.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonCursorListener extends MouseAdapter {
    private final BaseEnclosure enclosure;

    ButtonCursorListener(BaseEnclosure enclosure) {
        this.enclosure = enclosure;
    }

	public void mouseEntered(MouseEvent e)
	{
		JButton b = (JButton)e.getSource();
		// A disabled button keeps the current cursor, so it does not look clickable.
		if (!b.isEnabled()) return;
		enclosure.setCursor(AppLookAndFeel.handCursor);
	}

	public void mouseExited(MouseEvent e)
	{

		enclosure.setCursor(AppLookAndFeel.normalCursor);
	}
}
