/*
 * Runs a system search when the search button is pressed. It cancels any running subnet scan,
 * clears the result list, sends both broadcast requests held on MainApp (creating each on first
 * use) and, when the advanced panel is visible, starts a SeekSANMultiThread over the address range
 * typed into eight octet fields. A bad range or unparsable field shows a dialog, moves focus via
 * SetFocusInText3 and returns early, leaving the cancel and search buttons as they were.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.BroadcastRequest;
import com.telrazo.rts.http.BroadcastRequest80;
import com.telrazo.rts.http.seeksan.SeekSANMultiThread;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.util.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenConnection$14 implements ActionListener {
	private final OpenConnection openConnection;

	OpenConnection$14(OpenConnection openConnection) {
		this.openConnection = openConnection;
	}

	public void actionPerformed(ActionEvent e) {
		// Handle search button action.

		openConnection.instructionLabel.setVisible(false);
		// An earlier scan is cancelled with false and its reference cleared before any new one is
		// created.
		if (null != openConnection.thread) {
			openConnection.thread.cancel(false);
			openConnection.thread = null;
		}

		try {
			openConnection.addHostToList(0, "", true, true, -1, -1); // clear the
													// first line.

			openConnection.EmptyControllerList();

			/* Broadcast to find controllers */
			if (null == MainApp.broadcastRequest)
				MainApp.broadcastRequest = new BroadcastRequest(openConnection);
			if (null == MainApp.broadcastRequest80)
				MainApp.broadcastRequest80 = new BroadcastRequest80(
						openConnection);

			// Both broadcasts go out on every search, with or without the advanced range.
			MainApp.broadcastRequest.SendBroadcast();
			MainApp.broadcastRequest80.SendBroadcast();
			/* Checking if the advanced options has been pressed. */
			if (openConnection.advSettingsPanel.isVisible()) {
				long begin0 = Integer
						.parseInt(openConnection.begin0Text.getText());
				long begin1 = Integer
						.parseInt(openConnection.begin1Text.getText());
				long begin2 = Integer
						.parseInt(openConnection.begin2Text.getText());
				long begin3 = Integer
						.parseInt(openConnection.begin3Text.getText());
				long begin = begin0 * 256 * 256 * 256 + begin1 * 256 * 256
						+ begin2 * 256 + begin3;
				long end0 = Integer.parseInt(openConnection.end0Text.getText());
				long end1 = Integer.parseInt(openConnection.end1Text.getText());
				long end2 = Integer.parseInt(openConnection.end2Text.getText());
				long end3 = Integer.parseInt(openConnection.end3Text.getText());
				long end = end0 * 256 * 256 * 256 + end1 * 256 * 256 + end2
						* 256 + end3;

				// Only the last octet of each end is compared against 254 here.
				if (end3 > 254) {
					JOptionPane.showMessageDialog(openConnection,
							openConnection.res
									.getString("search_end_value_is_greater_than_254"),
							"Search Failed",
							JOptionPane.ERROR_MESSAGE);
					openConnection.SetFocusInText3();
					return;
				}
				if (begin3 > 254) {
					JOptionPane
							.showMessageDialog(
									openConnection,
									openConnection.res
											.getString("search_start_value_is_greater_than_254"),
									"Search Failed",
									JOptionPane.ERROR_MESSAGE);
					openConnection.SetFocusInText3();
					return;
				}
				if (end < begin) {
					JOptionPane
							.showMessageDialog(
									openConnection,
									openConnection.res
											.getString("search_end_value_is_greater_than_search_start"),
									"Search Failed",
									JOptionPane.ERROR_MESSAGE);
					openConnection.SetFocusInText3();
					return;
				}
				// The scan gets the begin and end numbers, the startup timeout from AppSettings,
				// the class port, the dialog and ipConnectionList, and runs on its own thread so
				// this handler returns at once.
				openConnection.thread = new SeekSANMultiThread(begin, end,
						AppSettings.req_startup_timeout, OpenConnection.port_id,
						openConnection, openConnection.ipConnectionList);
				openConnection.thread.setName("SeekSANMultiThread");
				openConnection.thread.start();
			}

			openConnection.searchButton
					.setCursor(AppLookAndFeel.hourglassCursor);
			openConnection.setCursor(AppLookAndFeel.normalCursor);
			openConnection.statusBar.setText(openConnection.res
					.getString("searching_for_systems_"));
		} // end try
		catch (NumberFormatException ex) {
			// Empty or non-numeric octet fields land here with a format warning.
			JOptionPane.showMessageDialog(openConnection,
					openConnection.res.getString("field_input_error"),
					"Format Error", JOptionPane.WARNING_MESSAGE);
			openConnection.SetFocusInText3();
			return;
		}

		// Cancel is enabled once a search starts; search stays disabled during an advanced range
		// scan but remains usable after broadcast-only searches.
		openConnection.cancelButton.setEnabled(true);
		/* If the advanced options is selected then disable the search button */
		if (openConnection.advSettingsPanel.isVisible())
			openConnection.searchButton.setEnabled(false);
		else
			openConnection.searchButton.setEnabled(true);

		openConnection.connectnext.requestFocusInWindow();

	}

}
