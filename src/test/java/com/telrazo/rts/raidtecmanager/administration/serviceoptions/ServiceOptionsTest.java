/*
 * Drives the Service Options panels of the connected program on the Swing event thread, as a user
 * would, and checks what each action leaves in settings.cfg, the controller's command log and
 * memory, and the dialog texts the program records. start connects and installs an AWT listener
 * that fills every input JOptionPane with its preselected value. panel then switches to the
 * Service Options screen and finds the wanted panel with find. Most tests clear Program.dialogs or
 * count matching log lines before acting and compare afterwards, because both keep entries from
 * earlier tests. Program.answer and HttpSend.send_to_server_enabled are changed only inside try
 * blocks whose finally puts them back.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.administration.GUIWizard;
import com.telrazo.rts.raidtecmanager.administration.ServiceOptions;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceOptionsTest
{
	/**
	 * Assertions look dialog and screen texts up through these bundles rather than as literals, so
	 * they match whatever the program shows; res holds the shared texts, and resRM those of the
	 * manager.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
		// an input dialog answered with its preselected value, as OK does
		Toolkit.getDefaultToolkit().addAWTEventListener(e ->
		{
			// The listener is registered with CONTAINER_EVENT_MASK, so every event is a
			// ContainerEvent and the cast holds; the child is checked before it is cast to
			// JOptionPane.
			Component c = ((ContainerEvent) e).getChild();
			if(e.getID() == ContainerEvent.COMPONENT_ADDED && c instanceof JOptionPane && ((JOptionPane) c).getWantsInput())
				((JOptionPane) c).setInputValue(((JOptionPane) c).getInitialSelectionValue());
		}, AWTEvent.CONTAINER_EVENT_MASK);
	}

	/**
	 * Runs on the event thread through Program.onEdt and returns its result. The screen is
	 * switched only when the current frame is not already ServiceOptions, so repeated calls keep
	 * the open screen and the panels the tests hold. Returns the first component of the type in
	 * the frame's tree, or null when there is none.
	 */
	static <T> T panel(Class<T> type) throws Exception
	{
		return Program.onEdt(() ->
		{
			// Any current frame that is not ServiceOptions is taken to be a SanfinityFrame, which
			// owns SwitchScreen.
			if(!(AppSettings.currentFrame instanceof ServiceOptions))
				((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("Service_Options"), res.getString("ADMINISTRATION"));
			return find(AppSettings.currentFrame, type);
		});
	}

	/**
	 * Depth-first search in component order: each child is tested itself before its own children
	 * are searched. Returns null for an empty container or when nothing matches.
	 */
	static <T> T find(Container c, Class<T> type)
	{
		for(Component k : c.getComponents())
		{
			if(type.isInstance(k))
				return type.cast(k);
			// A match inside k ends the whole search; otherwise the loop moves on to k's next
			// sibling.
			if(k instanceof Container && find((Container) k, type) != null)
				return find((Container) k, type);
		}
		return null;
	}

	/** Clicks as a user would, without waiting for the modal dialogs the click opens. */
	static void click(AbstractButton b)
	{
		// invokeLater returns at once, while doClick later runs on the event thread and may block
		// there in a modal dialog; the test thread stays free to answer that dialog, for example
		// through choose or dialog.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Picks the file in the file chooser the program opened. */
	public static void choose(File file) throws Exception
	{
		// Program.chooser supplies the chooser the program opened. The selection and
		// approveSelection then run on the event thread, and approving closes the chooser with its
		// approve option.
		JFileChooser fc = Program.chooser();
		Program.onEdt(() ->
		{
			fc.setSelectedFile(file);
			fc.approveSelection();
			return null;
		});
	}

	/**
	 * The check reads Program.dialogs under its lock, because other threads add to it while it is
	 * being read. It returns the whole text of the first dialog that contains text, or null so
	 * that Program.waitFor keeps trying for up to secs seconds. Callers that ignore the result use
	 * this as a wait that fails when the message never shows.
	 */
	static String dialog(String text, int secs) throws Exception
	{
		return Program.waitFor(() ->
		{
			synchronized(Program.dialogs)
			{
				for(String d : Program.dialogs)
					if(d.contains(text))
						return d;
			}
			return null;
		}, secs);
	}

	/**
	 * Closes the progress dialog that waits for the controllers to restart, once it shows: after
	 * the reset command, and after a firmware upgrade only once the upgrade thread has had its
	 * "reset now?" answered and written and run the reset script; closed once the thread that
	 * shows it waits in its loop, as closing it earlier would leave that thread blocked.
	 */
	public static void closeProgress() throws Exception
	{
		// Each try runs on the event thread. It returns true once a showing ProgressDialog has
		// been disposed and false to keep waiting, with a limit of 60 seconds.
		Program.waitFor(() -> Program.onEdt(() ->
		{
			for(Window w : Window.getWindows())
				if(w instanceof ProgressDialog && w.isShowing() && Program.modalLoopsEntered())
				{
					w.dispose();
					return true;
				}
			return false;
		}), 60);
	}

	/**
	 * Counts the log lines that contain cmd followed by a space; the space keeps sent("cmd=3")
	 * from counting cmd=34 lines. Tests take the count before acting and compare the difference
	 * afterwards, because the log keeps lines from earlier tests.
	 */
	static int sent(String cmd)
	{
		int n = 0;
		for(String line : Program.controller.log())
			if(line.contains(cmd + " "))
				n++;
		return n;
	}

	@Test
	public void connectionSettingsAreSavedRefusedOnABadPortAndRestored() throws Exception
	{
		ConnectionSettings p = panel(ConnectionSettings.class);
		// Writing the settings first gives settings.cfg the current state, so the snapshot can
		// show that a refused save changed nothing.
		MainApp.WriteApplicationSettings();
		String before = new String(Files.readAllBytes(new File("settings.cfg").toPath()));
		Program.dialogs.clear();
		Program.onEdt(() ->
		{
			p.manualProxyRadio.setSelected(true);
			p.httpProxyfield.setText("127.0.0.1");
			// "x" is no port number, so the save must be refused with the port message and
			// settings.cfg left byte for byte as it was.
			p.httpPortField.setText("x");
			p.save.doClick();
			return null;
		});
		// One second is enough here because the click ran synchronously inside onEdt; a timeout
		// fails the test.
		dialog(res.getString("Please_enter_a_valid_port_number"), 1);
		assertEquals(before, new String(Files.readAllBytes(new File("settings.cfg").toPath())));
		Program.onEdt(() ->
		{
			p.httpPortField.setText("3128");
			p.ftpPortField.setText("2121");
			// The timeout is entered in seconds and stored in milliseconds: 45 becomes
			// req_read_timeout=45000, as the assertion checks.
			p.readTimeout.setText("45");
			p.save.doClick();
			return null;
		});
		String cfg = new String(Files.readAllBytes(new File("settings.cfg").toPath()));
		assertTrue(cfg, cfg.contains("proxy_port=3128") && cfg.contains("ftp_proxy_port=2121") && cfg.contains("req_read_timeout=45000"));
		Program.onEdt(() ->
		{
			// Restoring the defaults puts the timeout back to 30 seconds, which is held as 30 ×
			// 1000 = 30000 ms in AppSettings.
			p.RestoreDefaults.doClick();
			return null;
		});
		assertEquals("30", p.readTimeout.getText());
		assertEquals(30000, AppSettings.req_read_timeout);
	}

	@Test
	public void applicationSettingsStoreInternalEventsAndTheRestartMarker() throws Exception
	{
		ApplicationSettings p = panel(ApplicationSettings.class);
		// Saving the opposite of the current value makes a change visible whichever value earlier
		// runs left.
		boolean shown = AppSettings.display_internal_events;
		Program.onEdt(() ->
		{
			p.enableInternalLogs.setSelected(!shown);
			// With deleteConfiguration ticked, the save writes restart_file; deleting it
			// afterwards proves that it was written and leaves no marker behind.
			p.deleteConfiguration.setSelected(true);
			p.Save.doClick();
			return null;
		});
		assertEquals(!shown, AppSettings.display_internal_events);
		assertTrue(new String(Files.readAllBytes(new File("settings.cfg").toPath())).contains("display_internal_events=" + !shown));
		assertTrue(new File("restart_file").delete());
	}

	@Test
	public void aScriptIsLoadedFromFileAndSentWrittenCheckedAndRun() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		File script = new File("script.txt");
		// The script has a header line, a command padded with spaces and an end line. The panel
		// must show only the trimmed command, and memory must get all three lines trimmed, with
		// the end line in lower case ("s7 end").
		Files.writeString(script.toPath(), "Command Scripts\n  alert clear all \nS7 end\n");
		click(p.DownloadScript);
		choose(script);
		// Polled on the event thread until scriptBody holds exactly the trimmed command and its
		// newline.
		Program.waitFor(() -> Program.onEdt(() -> p.scriptBody.getText().equals("alert clear all\n")), 10);
		Program.dialogs.clear();
		click(p.SendScript);
		// sent once the send flag is free (SetSendFlag waits up to 10 s for a poll's read)
		dialog(res.getString("Script_Sent_Successfully"), 60);
		// Each command has to be logged once; the dialog wait above has already covered the send
		// delay.
		Program.logged("cmd=33", 1);
		Program.logged("cmd=34", 1);
		// ISO-8859-1 maps each byte to one char. trim drops every char up to U+0020 at both ends,
		// trailing zero bytes included.
		assertEquals("Command Scripts\nalert clear all\ns7 end", new String(Program.controller.model.memory, "ISO-8859-1").trim());
	}

	@Test
	public void resettingAllControllersRunsTheResetScript() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		// The count is taken before the click, so the wait below ends only on a new cmd=34 line.
		int resets = sent("cmd=34");
		Program.dialogs.clear();
		click(p.ResetControllerCommand);
		try
		{
			// sent once both dialogs are answered and the send flag is free
			Program.waitFor(() -> sent("cmd=34") > resets, 60);
		}
		catch(AssertionError e)
		{
			// On timeout the failure shows the dialog texts recorded so far, which tells which
			// answer was missing.
			throw new AssertionError(Program.dialogs.toString());
		}
		// Memory must start with the reset script, using CRLF line ends.
		assertTrue(new String(Program.controller.model.memory, "ISO-8859-1").startsWith("Command Scripts\r\nreset controller\r\nS7 end"));
		// The restart progress dialog is closed so it does not stay open into the next test.
		closeProgress();
	}

	@Test
	public void aResetWhoseConfirmationIsClosedResetsNothing() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		int writes = sent("cmd=32");
		Program.dialogs.clear();
		// the list answered with its preselected value, the confirmation closed with its window button
		Program.answer = JOptionPane.CLOSED_OPTION;
		try
		{
			click(p.ResetControllerCommand);
			dialog(res.getString("Confirm_Reset_Controller"), 60);
			// the click's work runs on once the confirmation has closed
			Program.onEdt(() -> null);
		}
		finally
		{
			// Restored in finally so a failed wait doesn't leave confirmations closed for later
			// tests.
			Program.answer = 0;
		}
		// No cmd=32 write may follow a closed confirmation.
		assertEquals(writes, sent("cmd=32"));
	}

	@Test
	public void aResetWhoseScriptWriteFailsReleasesTheUpgradeLockAndTheCursor() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		Program.dialogs.clear();
		// the controller out of reach: each request fails at once
		HttpSend.send_to_server_enabled = false;
		try
		{
			click(p.ResetControllerCommand);
			dialog(res.getString("Failed_to_reset_controller"), 60);
		}
		finally
		{
			HttpSend.send_to_server_enabled = true;
		}
		// After the failure the upgrade flag must be cleared again and the button's cursor back to
		// normal; the cursor is read on the event thread.
		assertFalse(RaidCommand.GetUpgradeFirmwareFlag());
		assertEquals(AppLookAndFeel.normalCursor, Program.onEdt(() -> p.ResetControllerCommand.getCursor()));
	}

	@Test
	public void restoringTheConfigurationOnDiskOffersTheWizard() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		click(p.restoreCOD);
		// the restore runs on a thread of its own, which then asks about the wizard and switches to
		// it, disposing the old screen last
		Program.logged("cmd=11", 60);
		// Both conditions are required, because the old screen is disposed only after the switch
		// to the wizard.
		Program.waitFor(() -> AppSettings.currentFrame instanceof GUIWizard && !p.isDisplayable(), 60);
	}

	@Test
	public void controllerFirmwareIsWrittenInChunksCheckedAndUpgraded() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		// The image is filled with i*7 cut to a byte, so neighbouring bytes differ and any
		// misplaced chunk shows in the comparison below.
		byte[] image = new byte[23456];
		for(int i = 0; i < image.length; i++)
			image[i] = (byte) (i * 7);
		image[20] = 0;
		// Byte 24 carries the type that AppSettings.GetSystemType returns for the selected system,
		// and byte 20 is cleared before that.
		image[24] = (byte) AppSettings.GetSystemType(MainApp.getSelectedSystem());
		File fw = new File("ctrl.bin");
		Files.write(fw.toPath(), image);
		int writes = sent("cmd=32"), runs = sent("cmd=34");
		click(p.UpgradeFirmware);
		choose(fw);
		dialog(resRM.getString("Controller_Upgraded_Successfully"), 60);
		// then "reset board now?" (yes): the reset script overwrites the start of the image
		closeProgress();
		// The image goes out in three cmd=32 writes and the reset script in one more. cmd=34 is
		// expected twice, matching the upgrade and the reset that follows it.
		assertEquals(3 + 1, sent("cmd=32") - writes);
		assertEquals(2, sent("cmd=34") - runs);
		byte[] memory = Program.controller.model.memory;
		// The reset script text is 41 chars (15 + 2 + 16 + 2 + 6); the first 44 bytes are checked
		// only for that prefix.
		assertTrue(new String(memory, 0, 44, "ISO-8859-1").startsWith("Command Scripts\r\nreset controller\r\nS7 end"));
		// From byte 44 to the end of the image, memory must still hold the image, so the reset
		// script wrote nothing beyond that point.
		assertArrayEquals(java.util.Arrays.copyOfRange(image, 44, image.length), java.util.Arrays.copyOfRange(memory, 44, image.length));
		assertFalse(RaidCommand.GetUpgradeFirmwareFlag());
	}

	@Test
	public void aFirmwareFileThatCannotBeReadStartsNoUpgrade() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		Thread before = MainApp.firmware_t;
		click(p.UpgradeFirmware);
		// This file does not exist, so it can't be read.
		choose(new File("missing.bin"));
		// the click's work runs on once the chooser has closed
		assertEquals(before, Program.onEdt(() -> MainApp.firmware_t));
	}

	@Test
	public void firmwareLockRefusesCommandsUntilItTimesOut() throws Exception
	{
		ControllerServices p = panel(ControllerServices.class);
		// The flag is set as a running upgrade would set it.
		RaidCommand.SetUpgradeFirmwareFlag(true);
		int writes = sent("cmd=32");
		Program.dialogs.clear();
		Program.onEdt(() ->
		{
			// doClick runs inside onEdt, so the refusal is already in Program.dialogs when onEdt
			// returns.
			p.SendScript.doClick();
			return null;
		});
		assertEquals(res.getString("Commands_cannot_Upgrade"), Program.dialogs.get(0));
		assertEquals(writes, sent("cmd=32"));
		// The flag is read until it clears by itself; the assertion allows at most 40 reads and
		// shows the count on failure.
		int polls = 0;
		while(RaidCommand.GetUpgradeFirmwareFlag())
			polls++;
		assertTrue("" + polls, polls <= 40);
	}

	@Test
	public void exportZipsTheDatabaseAndImportIsOnlyForTheDemo() throws Exception
	{
		ImportExport p = panel(ImportExport.class);
		// A nanoTime suffix gives each run its own zip in the temp directory.
		File zip = new File(System.getProperty("java.io.tmpdir"), "sysinfo-" + System.nanoTime() + ".zip");
		Program.dialogs.clear();
		Program.onEdt(() ->
		{
			p.importExportCombo.setSelectedItem(resRM.getString("Export_Sys_Info"));
			p.locationTextField.setText(zip.getPath());
			// Export runs first and import second, so their messages sit at indexes 0 and 1 of
			// Program.dialogs.
			p.Run.doClick();
			p.importExportCombo.setSelectedItem(resRM.getString("Import_Sys_Info"));
			p.Run.doClick();
			return null;
		});
		assertEquals(res.getString("Data_Export_Completed"), Program.dialogs.get(0));
		assertEquals(resRM.getString("this_operation_can_only_be_run_when_connecting_to_the_demo_database"), Program.dialogs.get(1));
		List<String> names = new ArrayList<String>();
		try(ZipFile z = new ZipFile(zip))
		{
			// Only the base name of each entry is kept, so directories in the zip do not matter.
			z.stream().forEach(e -> names.add(new File(e.getName()).getName()));
		}
		// The export must contain the database's script file, named after MainApp.dbName.
		assertTrue(names.toString(), names.contains(MainApp.dbName + ".script"));
		zip.delete();
	}
}
