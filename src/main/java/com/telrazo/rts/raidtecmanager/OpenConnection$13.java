package com.telrazo.rts.raidtecmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenConnection$13 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$13(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	/**
	 * Opens the selected system's web interface over plain HTTP. Launch failures are printed and
	 * otherwise ignored.
	 */
	public void actionPerformed(ActionEvent e) {

		String localStrIP = "";

		openConnection.sel_ip = (String) openConnection.ipList.getSelectedValue();

		localStrIP = MainApp.strip_name(openConnection.sel_ip);
		String url = "http://" + localStrIP;
		try {
			
		OpenConnection.launchWebGUI(url);
		
		}
		catch( Exception ex){
			ex.printStackTrace(System.out);
		}	
	}
}
