/*
 * Each check box's action command holds a chart series index as a decimal string. The box's state
 * switches that series' line, sample highlight and value labels together.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/** Shows or hides a chart series when its check box is toggled. */
class SeriesToggleListener implements ItemListener {
	private final DiskView diskView;

	SeriesToggleListener(final DiskView diskView) {
		this.diskView = diskView;
	}

	public void itemStateChanged(ItemEvent e) {
		String source = ((JCheckBox) e.getSource()).getActionCommand();
		// An action command that is not a decimal integer throws NumberFormatException here.
		int itemNo = Integer.parseInt(source);

		if(e.getStateChange() == ItemEvent.DESELECTED) {
			diskView.chart.setSeriesLineOn(itemNo,false);
			diskView.chart.setSampleHighlightOn(itemNo,false);
			diskView.chart.setValueLabelsOn(itemNo,false);
		} else {
			diskView.chart.setSeriesLineOn(itemNo,true);
			diskView.chart.setSampleHighlightOn(itemNo,true);
			diskView.chart.setValueLabelsOn(itemNo,true);
			}
		}
	}  // End of class SeriesToggleListener
