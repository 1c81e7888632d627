/*
 * Turns one chart series on or off when its checkbox changes. The checkbox's action command holds
 * the series index, and the line, sample highlight and value labels are switched together.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class PortStatistics$8 implements ItemListener {
	private final PortStatistics portStatistics;

	PortStatistics$8(PortStatistics portStatistics) {
		this.portStatistics = portStatistics;
	}

	public void itemStateChanged(ItemEvent e) {
		String source = ((JCheckBox) e.getSource()).getActionCommand();
		// parseInt throws NumberFormatException if the action command is not an integer. For
		// example, the command "2" toggles series 2.
		int index = Integer.parseInt(source);
		// Hide the series when its box is unchecked, show it otherwise.
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			portStatistics.chart.setSeriesLineOn(index, false);
			portStatistics.chart.setSampleHighlightOn(index, false);
			portStatistics.chart.setValueLabelsOn(index, false);
		} else {
			portStatistics.chart.setSeriesLineOn(index, true);
			portStatistics.chart.setSampleHighlightOn(index, true);
			portStatistics.chart.setValueLabelsOn(index, true);
		}
	}
}
