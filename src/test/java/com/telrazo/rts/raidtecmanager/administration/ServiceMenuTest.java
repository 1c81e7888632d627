/*
 * Exercises ADMINISTRATION menu items that act on the program itself, choosing each one by its
 * displayed text through menu. Each test checks the visible result: the panel colour in
 * AppLookAndFeel, the tooltip flag in AppSettings and in settings.cfg, the help page named in
 * sfdebug.log, and the contact dialog shown.
 */
package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ADMINISTRATION menu items that need no controller: colours, tooltips, help, about. */
public class ServiceMenuTest
{
	/**
	 * Loaded here by name rather than taken from SanfinityFrame, and every menu text is looked up
	 * in it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
	}

	/** Chooses ADMINISTRATION > [submenu >] item the way the menu does. */
	static void menu(String... path) throws Exception
	{
		Program.onEdt(() ->
		{
			JMenu m = null;
			for(int i = 0; i < MainApp.menuBar.getMenuCount(); i++)
				if(MainApp.menuBar.getMenu(i).getText().trim().equals(res.getString("ADMINISTRATION")))
					m = MainApp.menuBar.getMenu(i);
			// Each path name is looked up in the current menu. A submenu becomes the next menu,
			// any other item is clicked, and break stops at the first match. A name with no match
			// does nothing.
			for(String name : path)
				for(Component c : m.getMenuComponents())
					if(((JMenuItem) c).getText().trim().equals(name))
					{
						if(c instanceof JMenu)
							m = (JMenu) c;
						else
							((JMenuItem) c).doClick();
						break;
					}
			return null;
		});
	}

	@Test
	public void colourConfigurationIsAppliedAndRestored() throws Exception
	{
		menu(res.getString("Colour_config"));
		ColourConfigFrame f = (ColourConfigFrame) AppSettings.currentFrame;
		Program.onEdt(() ->
		{
			f.panelColR.setText("10");
			f.panelColG.setText("20");
			f.panelColB.setText("30");
			f.Save.doClick();
			return null;
		});
		// Save must apply the typed RGB values at once.
		assertEquals(new Color(10, 20, 30), AppLookAndFeel.rtPanelCol);
		Program.onEdt(() ->
		{
			f.restoreDefault.doClick();
			return null;
		});
		// Restore default brings the panel colour back to 240, 240, 240.
		assertEquals(new Color(240, 240, 240), AppLookAndFeel.rtPanelCol);
	}

	@Test
	public void tooltipsAreSwitchedOffAndOnAndRemembered() throws Exception
	{
		menu(res.getString("Tooltip"), res.getString("Disable"));
		assertFalse(AppSettings.enable_tooltips);
		// The choice is written to settings.cfg in the working directory.
		assertTrue(new String(Files.readAllBytes(new File("settings.cfg").toPath())).contains("enable_tooltips=false"));
		menu(res.getString("Tooltip"), res.getString("Enable"));
		assertTrue(AppSettings.enable_tooltips);
		assertTrue(new String(Files.readAllBytes(new File("settings.cfg").toPath())).contains("enable_tooltips=true"));
		// With tooltips back on, the help button has tooltip text.
		assertNotNull(((SanfinityFrame) AppSettings.currentFrame).helpButton.getToolTipText());
	}

	@Test
	public void helpOpensTheUserGuidePage() throws Exception
	{
		menu(res.getString("Help"));
		// no desktop browser here: the program names the page it would open
		String line = Program.waitFor(() ->
		{
			for(String l : Files.readAllLines(new File("sfdebug.log").toPath()))
				if(l.contains("manual.html"))
					return l;
			return null;
		}, 10);
		// The page is the text after the first space that follows "open". A file: URI is turned
		// into a path before the test checks that the file exists.
		String page = line.substring(line.indexOf(' ', line.indexOf("open")) + 1).trim();
		assertTrue(line, new File(page.startsWith("file:") ? new java.net.URI(page).getPath() : page).isFile());
	}

	@Test
	public void aboutShowsTheContactDetails() throws Exception
	{
		menu(res.getString("About") + " " + AppSettings.productName);
		// Waits up to 10 s for MainApp.contactInfo to be set.
		ContactDetails about = Program.waitFor(() -> MainApp.contactInfo, 10);
		assertTrue(about.isShowing());
		// the first section's heading and its business line
		assertTrue(about.FirstLabel.isShowing() && about.FirstLabel.getText().equals("Technical Support"));
		assertTrue(about.FirstEmailLabel.isShowing() && about.FirstEmailLabel.getText().contains("Business:Storage systems"));
		Program.onEdt(() ->
		{
			// Disposed so that the dialog does not stay open for the later tests.
			about.dispose();
			return null;
		});
	}
}
