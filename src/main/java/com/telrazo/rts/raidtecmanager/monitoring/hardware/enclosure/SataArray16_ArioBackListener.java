/*
 * Forwards every action event it receives to the owning SataArray16_Ario panel's
 * back_actionPerformed, so the panel handles the back action itself.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SataArray16_ArioBackListener implements ActionListener
{
	private final SataArray16_Ario	owner;

	SataArray16_ArioBackListener(SataArray16_Ario owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.back_actionPerformed(e);

	}
}
