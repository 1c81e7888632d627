/*
 * Forwards every action event it receives to the owning FibreArray16 panel's back_actionPerformed,
 * so the panel handles the back action itself.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FibreArray16BackListener implements ActionListener
{
	private final FibreArray16	owner;

	FibreArray16BackListener(FibreArray16 owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.back_actionPerformed(e);

	}
}
