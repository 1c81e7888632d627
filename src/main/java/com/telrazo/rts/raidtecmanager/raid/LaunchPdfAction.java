/*
 * Button handler that ignores the event and only calls MainApp.LaunchPDF.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.MainApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchPdfAction implements ActionListener
{
	public void actionPerformed(ActionEvent e) {MainApp.LaunchPDF();}
}
