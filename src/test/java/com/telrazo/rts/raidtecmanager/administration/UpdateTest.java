/*
 * Runs the program's update feature against a local FTP server from UpdateServer, which holds a
 * GUI application jar and newer firmware for controller type 3. The server and its manifest are
 * set up before connecting, so the start-up update check finds them. Each later test first waits
 * for that check's firmware alert, so its own check never overlaps it. The tests cover the
 * start-up log entries, a user check and download that hands the firmware to Upgrade Controller,
 * an offline zip import limited to the program's product, and a check made while the server is
 * down.
 */
package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateTest
{
	/**
	 * Bundles for the screen names and for the program's messages, which are matched in logs and
	 * in the event table.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	static FtpServer ftp;
	/**
	 * Distinct contents, so that downloads can be compared byte for byte.
	 */
	static byte[] guide = "user guide, edition 2".getBytes();
	static byte[] firmware = "controller firmware 1.2.0".getBytes();

	@BeforeClass
	public static void start() throws Exception
	{
		// The served root is ftproot under the working directory, and the last test restarts the
		// server on the same root.
		File root = new File(System.getProperty("user.dir"), "ftproot");
		UpdateServer.publish(root, "app.jar", guide, "GUI", "2.0");
		// newer than the stand-in's firmware 0100, for its controller type 3
		UpdateServer.publish(root, "fw.bin", firmware, "FX4102", "1.2.0");
		ftp = UpdateServer.start(root, 21);
		// update check on start-up switched on
		AppSettings.enable_automatic_update = true;
		// Connecting comes last, so the start-up check runs against a server and manifest already
		// in place.
		Program.connect();
	}

	@AfterClass
	public static void stop()
	{
		// Stops whichever server ftp holds at the end, since
		// aCheckWhileTheServerIsDownDoesNotFailTheNextCheck replaces it.
		ftp.stop();
	}

	@Test
	public void theStartUpCheckLogsThatApplicationUpdatesAreAvailableAndAlertsNewFirmware() throws Exception
	{
		// Polls the event log for up to 60 s until the new-application message is stored, closing
		// the statement on each pass.
		Program.waitFor(() ->
		{
			PreparedStatement ps = AppSettings.eventcon.prepareStatement("SELECT COUNT(*) FROM EventLogTable WHERE message = ?");
			ps.setString(1, resRM.getString("new_application_updates"));
			ResultSet rs = ps.executeQuery();
			rs.next();
			int n = rs.getInt(1);
			ps.close();
			return n > 0;
		}, 60);
		// The firmware alert must then have gone out as command 50.
		assertTrue(startUpCheckEnded().contains("cmd=50"));
	}

	/** The start-up check's last step, after its own FTP session and update/ files: the firmware alert. */
	static String startUpCheckEnded() throws Exception
	{
		// Matches the alert text hex-encoded, the form the controller log holds, allowing up to 60
		// s.
		return Program.logged(AdministrationTest.hex(resRM.getString("new_firmware_available")), 60);
	}

	@Test
	public void updatesAreListedFromTheServerAndDownloadedAndFirmwareIsHandedToUpgradeController() throws Exception
	{
		// the user's check begins once the start-up check is over, as the other test may not have waited
		startUpCheckEnded();
		// Opens the update screen and returns its panel from the event thread.
		UpdateApplication p = Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("update"), res.getString("ADMINISTRATION"));
			return ((UpdateLog) AppSettings.currentFrame).updatePanel;
		});
		Program.onEdt(() ->
		{
			p.checkUpdates.doClick();
			return null;
		});
		// Rows present and the button enabled again together mean that the check has finished.
		Program.waitFor(() -> Program.onEdt(() -> p.fileTable.getModel().getRowCount() > 0 && p.checkUpdates.isEnabled()), 30);
		// Row 1 is the firmware, the second file published.
		assertEquals("FX4102", Program.onEdt(() -> p.fileTable.getModel().getValueAt(1, 0)));
		Program.onEdt(() ->
		{
			// Column 3 ticks both rows for download.
			p.fileTable.getModel().setValueAt(Boolean.TRUE, 0, 3);
			p.fileTable.getModel().setValueAt(Boolean.TRUE, 1, 3);
			p.downloadUpdates.doClick();
			return null;
		});
		File got = new File("update", "app.jar");
		// the newer firmware is offered to Upgrade Controller, answered Yes
		Program.waitFor(() -> got.isFile() && AppSettings.currentFrame instanceof ServiceOptions, 60);
		assertArrayEquals(guide, Files.readAllBytes(got.toPath()));
		assertTrue(p.logModel.toString(), p.logModel.toString().contains("app.jar"));
		// fetched into update/, then moved to the working directory, where the program offers it
		File fw = new File("fw.bin").getAbsoluteFile();
		assertArrayEquals(firmware, Files.readAllBytes(fw.toPath()));
		AbstractButton upgrade = Program.onEdt(() -> (AbstractButton) Program.showing(AppSettings.currentFrame, resRM.getString("Upgrade_Controller")));
		// Posted rather than run through onEdt, so the test thread can fetch the chooser while it
		// is open.
		SwingUtilities.invokeLater(upgrade::doClick);
		JFileChooser fc = Program.chooser();
		Program.onEdt(() ->
		{
			fc.cancelSelection();
			return null;
		});
		// Cancelling keeps the selection, which must be the moved firmware file.
		assertEquals(fw, fc.getSelectedFile());
	}

	@Test
	public void anOfflineImportOfTheApplicationLeavesAnotherProductsFilesOut() throws Exception
	{
		startUpCheckEnded();
		// an offline update image with the application and FX4208 firmware
		File src = new File(System.getProperty("java.io.tmpdir"), "offline-" + System.nanoTime());
		UpdateServer.publish(src, "app.jar", "application 3".getBytes(), "GUI", "3.0");
		UpdateServer.publish(src, "fx4208.bin", firmware, "FX4208", "9.0");
		File zip = new File("offline-image.zip").getAbsoluteFile();
		try(ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
		{
			// The entries are flat: the manifest and its files, with no directory part.
			for(File f : new File(src, "RaidtecManager/update").listFiles())
			{
				z.putNextEntry(new ZipEntry(f.getName()));
				z.write(Files.readAllBytes(f.toPath()));
			}
		}
		UpdateApplication p = Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("update"), res.getString("ADMINISTRATION"));
			return ((UpdateLog) AppSettings.currentFrame).updatePanel;
		});
		SwingUtilities.invokeLater(p.displayImportUpdates::doClick);
		JFileChooser fc = Program.chooser();
		Program.onEdt(() ->
		{
			fc.setSelectedFile(zip);
			fc.approveSelection();
			return null;
		});
		Program.waitFor(() -> Program.onEdt(() -> p.displayImportUpdates.isEnabled() && p.fileTable.getModel().getRowCount() > 0), 30);
		Program.onEdt(() ->
		{
			// Ticks only the rows whose product equals AppSettings.productName, and unticks the
			// rest.
			for(int row = 0; row < p.fileTable.getModel().getRowCount(); row++)
				p.fileTable.getModel().setValueAt(AppSettings.productName.equals(p.fileTable.getModel().getValueAt(row, 0)), row, 3);
			p.downloadUpdates.doClick();
			return null;
		});
		// The download button enabled again marks the end of the download.
		Program.waitFor(() -> Program.onEdt(() -> p.downloadUpdates.isEnabled()), 60);
		assertEquals("application 3", Files.readString(new File("update", "app.jar").toPath()));
		// The unticked firmware must reach neither update/ nor the working directory.
		assertFalse(new File("update", "fx4208.bin").exists() || new File("fx4208.bin").exists());
	}

	@Test
	public void aCheckWhileTheServerIsDownDoesNotFailTheNextCheck() throws Exception
	{
		startUpCheckEnded();
		UpdateApplication p = Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("update"), res.getString("ADMINISTRATION"));
			return ((UpdateLog) AppSettings.currentFrame).updatePanel;
		});
		// The first check runs with the server stopped, and finally restarts the server even if
		// that check throws.
		ftp.stop();
		try
		{
			check(p);
		}
		finally
		{
			ftp = UpdateServer.start(new File(System.getProperty("user.dir"), "ftproot"), 21);
		}
		// The second check must connect and log the success message from the autoupdate bundle.
		check(p);
		String connected = ResourceBundle.getBundle("com.telrazo.rts.autoupdate.res").getString("connection_to_server_for_updates_is_successful");
		assertTrue(p.logModel.toString(), Program.onEdt(() -> p.logModel.toString().contains(connected)));
	}

	/** Clicks Check for Updates and waits until the check's thread has ended. */
	static void check(UpdateApplication p) throws Exception
	{
		Program.onEdt(() ->
		{
			p.checkUpdates.doClick();
			return null;
		});
		// Waits up to 30 s until no thread named Get file list remains.
		Program.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Get file list")), 30);
	}
}
