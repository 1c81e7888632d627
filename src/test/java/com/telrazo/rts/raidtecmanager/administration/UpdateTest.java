package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateTest
{
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	static FtpServer ftp;
	static byte[] guide = "user guide, edition 2".getBytes();

	@BeforeClass
	public static void start() throws Exception
	{
		File root = new File(System.getProperty("user.dir"), "ftproot");
		UpdateServer.publish(root, "app.jar", guide, "GUI", "2.0");
		ftp = UpdateServer.start(root, 21);
		// update check on start-up switched on
		AppSettings.enable_automatic_update = true;
		Program.connect();
	}

	@AfterClass
	public static void stop()
	{
		ftp.stop();
	}

	@Test
	public void theStartUpCheckLogsThatApplicationUpdatesAreAvailable() throws Exception
	{
		Program.waitFor(() ->
		{
			PreparedStatement ps = AppSettings.eventcon.prepareStatement("SELECT COUNT(*) FROM EventLogTable WHERE message = ?");
			ps.setString(1, resRM.getString("new_application_updates"));
			ResultSet rs = ps.executeQuery();
			rs.next();
			int n = rs.getInt(1);
			ps.close();
			return n > 0;
		}, 30);
	}

	@Test
	public void updatesAreListedFromTheServerAndDownloaded() throws Exception
	{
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
		Program.waitFor(() -> Program.onEdt(() -> p.fileTable.getModel().getRowCount() > 0 && p.checkUpdates.isEnabled()), 30);
		Program.onEdt(() ->
		{
			p.fileTable.getModel().setValueAt(Boolean.TRUE, 0, 3);
			p.downloadUpdates.doClick();
			return null;
		});
		File got = new File("update", "app.jar");
		Program.waitFor(() -> got.isFile() && Program.onEdt(() -> p.downloadUpdates.isEnabled()), 30);
		assertArrayEquals(guide, Files.readAllBytes(got.toPath()));
		assertTrue(p.logModel.toString(), p.logModel.toString().contains("app.jar"));
	}
}
