/*
 * Refreshes the port view on each action event. If the tree does not exist yet, it is built.
 * Otherwise the tree is updated and the port info is shown again, unless a cell is being edited.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$10 implements ActionListener {
	private final PortStatistics portStatistics;

	PortStatistics$10(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void actionPerformed(ActionEvent evt) {
		if (portStatistics.controllerTree == null) {
			portStatistics.DisplayTree();
			return;
		}

		// The flag is raised during the update so the tree selection handler ignores the selection
		// changes that the update itself causes.
		portStatistics.updating_tree = true;
		portStatistics.controllerTree.UpdateTreeNoSystem();
		portStatistics.updating_tree = false;

		if (portStatistics.controllerTree.isEditing()) {
			return;
		}
		portStatistics.DisplayPortInfo(false);
	}
}
