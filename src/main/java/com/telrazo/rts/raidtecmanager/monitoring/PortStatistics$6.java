/*
 * Calls MainApp.LaunchPDF on each action event. The PortStatistics given to the constructor is not
 * stored.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortStatistics$6 implements ActionListener {
	PortStatistics$6(PortStatistics portStatistics) {
	}

	public void actionPerformed(ActionEvent e) {
		MainApp.LaunchPDF();
	}
}
