/*
 * Shows a hand cursor on the FlexRAID_Pro panel while the pointer is over an enabled button, and
 * restores the normal cursor when it leaves.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class FlexRAID_ProHoverListener extends MouseAdapter
{
	private final FlexRAID_Pro	owner;

	FlexRAID_ProHoverListener(FlexRAID_Pro owner)
	{
		this.owner = owner;
	}

	public void mouseEntered(MouseEvent e)
	{
		JButton b = (JButton) e.getSource();
		// Disabled buttons keep the current cursor; the event source must be a JButton.
		if (!b.isEnabled())
			return;
		owner.setCursor(AppLookAndFeel.handCursor);
	}

	public void mouseExited(MouseEvent e)
	{
		owner.setCursor(AppLookAndFeel.normalCursor);
	}

}
