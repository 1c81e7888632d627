/*
 * Forwards every action event it receives to the owning FlexRAID_Pro panel's back_actionPerformed,
 * so the panel handles the back action itself.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlexRAID_ProBackListener implements ActionListener
{
	private final FlexRAID_Pro	owner;

	FlexRAID_ProBackListener(FlexRAID_Pro owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.back_actionPerformed(e);

	}
}
