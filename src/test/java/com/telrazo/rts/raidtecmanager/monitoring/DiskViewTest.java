/*
 * Drives the disk view screen against a simulated controller, connected and licensed once per
 * class, and checks the commands that the screen's buttons send. Each test opens the screen,
 * presses Swing components on the event thread and then searches the controller's command log.
 * Counts or log sizes taken before an action separate that action's lines from earlier ones. The
 * firmware tests write a patterned image, pick it in the file chooser and follow the upgrade
 * through dialogs and the upgrade thread's static fields.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ServiceOptionsTest;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware.UpgradeFirmwareThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class DiskViewTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
		Program.licence(3);
	}

	static DiskView open() throws Exception
	{
		Program.onEdt(() -> { ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Disk_View"), SanfinityFrame.res.getString("MONITORING")); return null; });
		return (DiskView) AppSettings.currentFrame;
	}

	static long sent(String cmd)
	{
		// The space after the command keeps "cmd=3" from also matching "cmd=32" or "cmd=34" lines.
		return Program.controller.log().stream().filter(l -> l.contains(cmd + " ")).count();
	}

	static File image(String name, int size) throws Exception
	{
		// Byte i holds i * 13 truncated to 8 bits (i = 20 gives 260, stored as 4), so a chunk
		// written at the wrong offset shows up as a mismatch.
		byte[] image = new byte[size];
		for (int i = 0; i < size; i++)
			image[i] = (byte) (i * 13);
		File f = new File(name);
		Files.write(f.toPath(), image);
		return f;
	}

	static Window window(String type) throws Exception
	{
		// Reads the window list on the event thread and returns null while no window of that
		// simple class name is showing.
		return Program.onEdt(() ->
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getSimpleName().equals(type))
					return w;
			return null;
		});
	}

	@Test
	public void diskViewListsDisksAndClearsAllErrorCounters() throws Exception
	{
		DiskView view = open();
		Program.waitFor(() -> view.diskModel.getRowCount() == 16, 10);
		// Only log lines after this index are searched, so a clear command from an earlier test
		// cannot satisfy the wait.
		int before = Program.controller.log().size();
		Program.onEdt(() -> { view.clearAllDiskErrors.doClick(); return null; });
		String line = Program.waitFor(() ->
		{
			for (String l : Program.controller.log().subList(before, Program.controller.log().size()))
				if (l.contains("cmd=22"))
					return l;
			return null;
		}, 10);
		assertTrue(line, line.contains("FFFFFFFFFFFFFFFF"));
	}

	@Test
	public void driveFirmwareIsWrittenInChunksCheckedAndUpgraded() throws Exception
	{
		DiskView view = open();
		File fw = image("drive.bin", 25001);
		long writes = sent("cmd=32"), runs = sent("cmd=34");
		Program.answer = 0;
		// the user opens the disk errors tab, where the button stands outside the advanced view
		assertTrue(Program.onEdt(() -> { view.tabbedPane.setSelectedComponent(view.diskErrorPane); return view.driveUpgrade.isShowing(); }));
		// Clicked later rather than through onEdt, so this thread stays free to pick the file in
		// the chooser that the click opens.
		SwingUtilities.invokeLater(view.driveUpgrade::doClick);
		ServiceOptionsTest.choose(fw);
		String done = SanfinityFrame.resRM.getString("Controller_Upgraded_Successfully");
		Program.waitFor(() -> Program.dialogs.stream().anyMatch(d -> d.contains(done)), 60);
		ServiceOptionsTest.closeProgress();
		// three 10000-byte chunks (the last padded to 5004), then the reset script
		assertEquals(3 + 1, sent("cmd=32") - writes);
		assertEquals(2, sent("cmd=34") - runs);
		byte[] memory = Program.controller.model.memory;
		// The image and the model's memory are compared from byte 44 to the end; the first 44
		// bytes are left out.
		assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(fw.toPath()), 44, 25001), Arrays.copyOfRange(memory, 44, 25001));
		assertFalse(RaidCommand.GetUpgradeFirmwareFlag());
	}

	@Test
	public void cancellingTheProgressWindowStopsTheDriveUpgrade() throws Exception
	{
		DiskView view = open();
		// A four-million-byte image keeps the upgrade writing long enough to close its progress
		// window mid-way.
		File fw = image("big.bin", 4000000);
		long runs = sent("cmd=34");
		Program.answer = 0;
		SwingUtilities.invokeLater(view.driveUpgrade::doClick);
		ServiceOptionsTest.choose(fw);
		Window progress = Program.waitFor(() -> window("ShowThisFirmwareProgress"), 60);
		// the upgrade thread first waits for the poll to free the send flag
		Program.waitFor(() -> sent("cmd=32") > 0 && UpgradeFirmwareThread.offset > 0, 60);
		SwingUtilities.invokeLater(() -> progress.dispatchEvent(new WindowEvent(progress, WindowEvent.WINDOW_CLOSING)));
		Program.waitFor(() -> UpgradeFirmwareThread.command_finished, 60);
		// The write offset stays below the image length, and no cmd=34 run follows the cancel.
		assertTrue(UpgradeFirmwareThread.offset < UpgradeFirmwareThread.len);
		assertEquals(runs, sent("cmd=34"));
		assertFalse(progress.isShowing());
	}
}
