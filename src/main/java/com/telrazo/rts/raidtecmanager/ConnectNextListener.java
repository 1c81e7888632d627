/*
 * Drives the connection dialog's step-by-step flow from the shared connect/next button. Each press
 * reads the dialog's screendisplayed counter and either swaps panels to show the next screen,
 * starts the connection, or saves IP settings. The counter lives on the OpenConnection dialog and
 * is shared with the Previous, demo and list handlers, which move it back or jump it forward
 * before calling doClick on this same button. Several branches raise the counter and then call
 * doClick again, so one user press can run two steps in a row.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.util.AppSettings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Holds the dialog so every step can reach its panels, fields and the shared counter.
 */
class ConnectNextListener implements ActionListener {
	private final OpenConnection openConnection;

	ConnectNextListener(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		// Advance to the next screen depending on the current one.
		switch (openConnection.screendisplayed) {
		// Step 0 is the search list. When advanced options are off, or the advanced choice isn't a
		// normal connection, the counter goes to 1, the highlighted entry is stored in sel_ip, and
		// doClick re-enters this method at case 1 to build the login screen at once.
		case 0:
			openConnection.statusBar.setText(" ");
			if (!AppSettings.display_adv_open_con) {
				openConnection.screendisplayed++;
				openConnection.sel_ip = (String) openConnection.ipList
						.getSelectedValue();
				openConnection.connectnext.doClick();
			} else {
				if (openConnection.normalConnection.isSelected()) {
					// After DisplayPanelSelected(0) the counter moves to 1 but no doClick follows,
					// so case 1 runs only on the user's next press.
					openConnection.DisplayPanelSelected(0);
					openConnection.screendisplayed++;
				} else {
					openConnection.screendisplayed++;
					openConnection.sel_ip = (String) openConnection.ipList
							.getSelectedValue();
					openConnection.connectnext.doClick();
				}
			}
			break;
		// Step 1 builds the login screen: it hides the search and advanced panels, shows the
		// option panels, moves the counter to 2 and relabels the button Connect, so the next press
		// reaches connectToSystem.
		case 1:
			openConnection.contentPanel.setVisible(true);
			openConnection.ipSettingsPanel.setVisible(false);
			openConnection.statusBar
					.setText(openConnection.res
							.getString("open_connection_to_a_system"));
			openConnection.advLabel.setVisible(false);
			openConnection.advInstructionPanel.setVisible(false);
			openConnection.advSettingsPanel.setVisible(false);
			openConnection.searchPanel.setVisible(false);
			openConnection.allConPanel.setVisible(false);

			if (!AppSettings.lvd_sata_GUI)
				openConnection.AlloptionsPanel.setVisible(true);

			if (openConnection.normalConnection.isSelected()) {
				openConnection.contentPanel.setVisible(true);
				if (AppSettings.lvd_sata_GUI) {
					openConnection.setSize(new Dimension(500, 450));
				}
				// Hiding and showing the dialog again re-displays it with the newly visible panel
				// and any new size.
				openConnection.setVisible(false);
				openConnection.setVisible(true);
			}
			if (openConnection.useExistingDatabase.isSelected()) {
				openConnection.AlldbPanel.setVisible(true);
				if (AppSettings.lvd_sata_GUI) {
					openConnection.setSize(new Dimension(500, 450));
				}
				openConnection.setVisible(false);
				openConnection.setVisible(true);
			}
			openConnection.screendisplayed++;
			openConnection.connectnext.setText(openConnection.res
					.getString("Connect"));
			openConnection.connectnext.setVisible(true);
			openConnection.password.setEnabled(true);
			openConnection.ipCombo.setEnabled(true);
			openConnection.username.setEnabled(true);
			// the selected ip does not come till here.
			if ((openConnection.sel_ip == null)
					|| openConnection.sel_ip.equals(""))
				openConnection.sel_ip = (String) openConnection.ipList
						.getSelectedValue();

			// Demo mode replaces the target with the localized demo connection name, puts the same
			// text in the password field and locks the login fields; otherwise the password is
			// emptied and the login fields unlocked.
			if (openConnection.demoModeSelected) {
				openConnection.sel_ip = openConnection.res
						.getString("Demo_Connection");
				openConnection.ipCombo.setEnabled(false);
				openConnection.password.setText(openConnection.sel_ip);
				openConnection.password.setEnabled(false);
				openConnection.username.setEnabled(false);
			} else {
				openConnection.password.setText("");
				openConnection.password.setEnabled(true);
				openConnection.username.setEnabled(true);
			}
			// Both the list and the earlier fallback can yield null, so sel_ip is made empty here
			// before the trim below dereferences it.
			if (openConnection.sel_ip == null)
				openConnection.sel_ip = "";

			// Any exception from selecting the first combo entry is swallowed so the rest of the
			// screen still gets built.
			try {
				if (openConnection.ipCombo.getComponentCount() > 0)
					openConnection.ipCombo.setSelectedIndex(0);
			} catch (Exception e1) {
			}

			openConnection.previous.setVisible(true);
			openConnection.setCursor(AppLookAndFeel.normalCursor);
			openConnection.searchButton
					.setCursor(AppLookAndFeel.handCursor);
			openConnection.searchButton.setVisible(false);
			openConnection.cancelButton.setVisible(false);
			openConnection.cancelButton
					.setCursor(AppLookAndFeel.handCursor);
			openConnection.demoButton.setVisible(false);
			openConnection.demoButton
					.setCursor(AppLookAndFeel.handCursor);
			openConnection.browserButton.setVisible(false);
			openConnection.browserButton
					.setCursor(AppLookAndFeel.handCursor);

			// Focus goes to the address combo when no system was chosen, else to the password
			// field; e.g. a picked list entry puts the cursor straight into the password.
			if (openConnection.sel_ip.trim().equals("")) {
				openConnection.ipCombo.requestFocus(true);
				openConnection.ipCombo.requestFocusInWindow();
			} else {
				openConnection.password.requestFocus(true);
				openConnection.password.requestFocusInWindow();
			}

			break;
		// Step 2 is the login screen, so pressing the button now performs the connection.
		case 2:
			openConnection.connectToSystem();
			break;
		// Step 3 hides the connection panels, relabels the button to save the configuration and
		// shows the IP setup panel; the counter is not changed here.
		case 3:
			openConnection.AlloptionsPanel.setVisible(false);
			openConnection.contentPanel.setVisible(false);
			openConnection.AlldbPanel.setVisible(false);
			openConnection.connectnext.setText(openConnection.resRM
					.getString("save_configuration"));
			openConnection.displayIPSetup();
			break;
		// Step 4 saves IP settings through the broadcast request held on MainApp, created once if
		// still null. On success the combo selects the configured system name, a message is shown
		// and the dialog returns to its first screen; on failure only the cursor is restored and
		// the screen stays.
		case 4:
			openConnection.connectnext
					.setCursor(AppLookAndFeel.hourglassCursor);
			if (MainApp.broadcastRequest == null)
				MainApp.broadcastRequest = new BroadcastRequest(
						openConnection);
			if (openConnection.ipSettingsPanel
					.SetIPSettings(MainApp.broadcastRequest)) {
				openConnection.ipCombo
						.setSelectedItem(openConnection.ipSettingsPanel
								.getDisplaySystemName());
				openConnection.connectnext
						.setCursor(AppLookAndFeel.normalCursor);
				JOptionPane
						.showMessageDialog(
								openConnection,
								"<html>"
										+ openConnection.resRM
												.getString("settings_saved_returning_to_the_search_screen")
										+ "</html>",
								openConnection.res
										.getString("Open_Connection"),
								JOptionPane.INFORMATION_MESSAGE);
				openConnection.DisplayFirstScreen();
			} else
				openConnection.connectnext
						.setCursor(AppLookAndFeel.normalCursor);
			break;
		// Any other counter value leaves the dialog unchanged.
		default:
			break;
		} // end switch

	}
}
