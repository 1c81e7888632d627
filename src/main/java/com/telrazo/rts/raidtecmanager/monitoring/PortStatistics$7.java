/*
 * Shows the port info for each new tree selection. Changes are skipped while a cell is being
 * edited, or while the refresh handler has updating_tree raised during its tree update.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class PortStatistics$7 implements TreeSelectionListener {
	private final PortStatistics portStatistics;

	PortStatistics$7(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void valueChanged(TreeSelectionEvent e) {
		if (portStatistics.controllerTree.isEditing()) {
			return;
		} else if (portStatistics.updating_tree) {
			return;
		}
		portStatistics.DisplayPortInfo(true);
	}
}
