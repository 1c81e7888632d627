package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class SesFilesTest
{
	static final int[] PAGES = {0x00, 0x01, 0x02, 0x05, 0x07, 0x80, 0x81, 0x83, 0x84, 0x85, 0x87, 0x88, 0x8A, 0x8B, 0x8C, 0x90, 0x91, 0x92, 0x97, 0x99, 0x9B, 0x9C, 0x9D, 0x9F};

	/** Writes the stand-in's pages of the codes into a dump and logs in to it in file mode. */
	private static void loadDump(int[] codes) throws Exception
	{
		OpenConnection oc = Program.startUp();
		// a dump as the program writes it: one entry "ses<page code in hex>" per page
		File dump = new File("dump.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dump));
		for(int code : codes)
		{
			byte[] page = Program.controller.model.build(code);
			if(page == null)
				continue;
			zip.putNextEntry(new ZipEntry("ses" + Integer.toHexString(code)));
			zip.write(page);
			zip.closeEntry();
		}
		zip.close();
		Program.onEdt(() ->
		{
			assertTrue(oc.useExistingDatabase.isShowing() && oc.connectnext.isShowing());
			oc.useExistingDatabase.doClick();
			oc.connectnext.doClick();
			oc.validate();
			assertTrue(Program.clickable(oc.sesFilesOnly) && Program.clickable(oc.password));
			oc.sesFilesOnly.doClick();
			oc.sesfilePath.setText(dump.getPath());
			oc.dbCombo.setSelectedItem("sesdb");
			oc.ipCombo.setSelectedItem("127.0.0.1:" + Program.controller.port());
			oc.username.setText("admin");
			oc.password.setText("admin");
			assertTrue(oc.connectnext.isShowing());
			oc.connectnext.doClick();
			return null;
		});
		Program.loggedIn();
	}

	/** A program that loads a dump without the RAID profile page; it exits with the number of profiles stored for the system. */
	public static void main(String[] args) throws Exception
	{
		int stored = -1;
		try
		{
			loadDump(Arrays.stream(PAGES).filter(code -> code != 0x88).toArray());
			Program.waitFor(() -> !AppSettings.ses_t.isAlive(), 60);
			stored = ((Number) Program.value("SELECT COUNT(*) FROM RaidProfile WHERE san_wwn = ?", "1234567890123456")).intValue();
		}
		finally
		{
			System.exit(stored);
		}
	}

	@Test
	public void aZipOfPageDumpsIsReadIntoTheDatabaseAndStays() throws Exception
	{
		loadDump(PAGES);
		assertEquals(1, AppSettings.connectionMode);
		// file mode files the dump under one fixed system id
		assertEquals("1234567890123456", MainApp.getSelectedSystem());
		// the single pass is over and the poll has ended
		Program.waitFor(() -> !AppSettings.ses_t.isAlive(), 60);
		assertEquals(16, ((Number) Program.value("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ?", "1234567890123456")).intValue());
		assertEquals("Array0", Program.value("SELECT friendly_name FROM RaidTable WHERE san_wwn = ?", "1234567890123456"));
		assertEquals(0, Program.controller.log().size());
	}

	@Test
	public void aDumpWithoutTheProfilePageGetsTheNineBuiltInProfiles() throws Exception
	{
		// the program logs in once, so this load runs in a program of its own, in a folder of its own
		File dir = new File("noprofilepage");
		dir.mkdir();
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), SesFilesTest.class.getName()).directory(dir).inheritIO().start();
		assertEquals(9, p.waitFor());
	}
}
