/*
 * Makes the advanced-options label act like a link: entering it shows a hand cursor and darker
 * blue text, leaving restores plain blue, and a click toggles the advanced panel by passing the
 * opposite of its current visibility to displayAdvanced. Press and release do nothing.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class OpenConnection$1 implements MouseListener {
	private final OpenConnection openConnection;

	OpenConnection$1(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void mouseEntered(MouseEvent e) {
		this.openConnection.advLabel.setCursor(AppLookAndFeel.handCursor);
		this.openConnection.advLabel.setForeground(Color.blue.darker());
	} // mouseEntered

	public void mouseClicked(MouseEvent e) {
		openConnection.displayAdvanced(!openConnection.advSettingsPanel
				.isVisible());
	}

	public void mouseExited(MouseEvent e) {
		this.openConnection.advLabel.setCursor(AppLookAndFeel.handCursor);
		this.openConnection.advLabel.setForeground(Color.blue);
	} // mouseExited

	public void mouseReleased(MouseEvent e) {
	} // mouseReleased

	public void mousePressed(MouseEvent e) {
	} // mousePressed
}
