/*
 * Pressing Enter in the field it's attached to clicks the connect/next button, advancing the
 * screen flow as a mouse click would; key releases are ignored.
 */
package com.telrazo.rts.raidtecmanager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OpenConnection$5 extends KeyAdapter {
	private final OpenConnection openConnection;

	OpenConnection$5(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void keyTyped(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			openConnection.connectnext.doClick();
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			openConnection.connectnext.doClick();
	}

	public void keyReleased(KeyEvent e) {
	}
}
