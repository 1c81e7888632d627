package com.telrazo.rts.raidtecmanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IpListMouseListener extends MouseAdapter {
	private final OpenConnection openConnection;

	IpListMouseListener(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	/**
	 * A double-click on an entry containing the web_only text opens the browser. Any other entry
	 * advances the wizard and preselects itself in the combo.
	 */
	public void mouseClicked(MouseEvent e) {
		int index = -1;

		if (e.getClickCount() == 2) {
			/*
			 * Place logic to see if the IP is an Datapath IP. They have the
			 * string web_only enabled in them. If so, then go directly to the
			 * browser configuration web page. Otherwise, continue as before.
			 */
			
			openConnection.sel_ip = (String) openConnection.ipList.getSelectedValue();
			if (openConnection.sel_ip == null)
				return;
			index = openConnection.sel_ip.indexOf(openConnection.resRM.getString("web_only"));

			if (index != -1) {
				openConnection.browserButton.setEnabled(true);
				openConnection.browserButton.doClick();
			} else {
				String localStrIP = openConnection.sel_ip;
				openConnection.connectnext.doClick();
				// This selection is set after the click so that it overrides the first-item
				// selection made on screen 1.
				openConnection.ipCombo.setSelectedItem(localStrIP);
			}
		}

		// A single click enables the browser button only for entries marked web_enabled or
		// web_only.
		if (e.getClickCount() == 1) {
			openConnection.sel_ip = (String) openConnection.ipList.getSelectedValue();
			if (openConnection.sel_ip == null)
				return;
			index = openConnection.sel_ip.indexOf(openConnection.resRM.getString("web_enabled"));
			int index1 = openConnection.sel_ip.indexOf(openConnection.resRM.getString("web_only"));

			if ((index == -1) && (index1 == -1))
				openConnection.browserButton.setEnabled(false);
			else
				openConnection.browserButton.setEnabled(true);
		}
	}
}
