/*
 * Connects once and stores a product-type-3 licence. Then, for each menu entry, it switches the
 * home frame by the entry's bundle texts and checks the frame shows with that screen current. Last
 * it scans sfdebug.log for resource failures that the switches may have logged without throwing.
 */
package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Every screen the menus reach opens with its resources (bundle keys, images, data files). */
public class ScreensTest
{
	@Test
	public void everyScreenOfTheMenusOpens() throws Exception
	{
		Program.connect();
		// Stored before any switch, because licensed screens otherwise open behind the licence
		// check.
		Program.licence(3);
		String[][] screens = {
			{"RAID", "Status"}, {"RAID", "Create"}, {"RAID", "Verify"}, {"RAID", "Expand"}, {"RAID", "Modify"}, {"RAID", "Sparing_Strategy"},
			{"MONITORING", "Front_View"}, {"MONITORING", "Back_View"}, {"MONITORING", "Disk_View"}, {"MONITORING", "Port_Statistics"},
			{"LOGICAL_VOLUME", "View"}, {"LOGICAL_VOLUME", "Create"}, {"LOGICAL_VOLUME", "LV_Modify"}, {"LOGICAL_VOLUME", "Host_Mapping"},
			{"ADMINISTRATION", "Licence_Setup"}, {"ADMINISTRATION", "IP_Connection"}, {"ADMINISTRATION", "E_Mail_Setup"},
			{"ADMINISTRATION", "Change_Password"}, {"ADMINISTRATION", "Service_Options"}, {"ADMINISTRATION", "Set_System_Time"},
			{"ADMINISTRATION", "Edit_Port_Mapping"}, {"ADMINISTRATION", "update"}, {"ADMINISTRATION", "Port_Setup"},
			{"ADMINISTRATION", "Colour_config"}, {"ADMINISTRATION", "Wizard"}, {"MONITORING", "System_Information"}};
		for(String[] s : screens)
		{
			String header = MainApp.res.getString(s[0]);
			// Only Port_Statistics takes its text from resRM; every other name comes from res.
			String screen = s[1].equals("Port_Statistics") ? MainApp.resRM.getString(s[1]) : MainApp.res.getString(s[1]);
			Program.onEdt(() ->
			{
				((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(screen, header);
				return null;
			});
			// Read after the switch, because SwitchScreen may replace AppSettings.currentFrame.
			SanfinityFrame shown = (SanfinityFrame) AppSettings.currentFrame;
			assertTrue(s[1], shown.isShowing());
			assertEquals(s[1], screen, shown.currentScreen);
		}
		String log = Files.readString(new File("sfdebug.log").toPath());
		assertFalse(log, log.contains("MissingResourceException"));
		// A logged trace through ImageIcon's constructor fails the test, just as a
		// MissingResourceException does.
		assertFalse(log, log.contains("ImageIcon.<init>"));
	}
}
