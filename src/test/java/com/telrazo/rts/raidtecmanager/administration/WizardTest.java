/*
 * Walks the administration wizard with its Next button and checks its password step. A successful
 * save goes out as command 24, and a refused save holds the wizard on that step.
 */
package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.util.AppSettings;

import org.junit.Test;

public class WizardTest
{
	@Test
	public void theWizardWalksItsStepsAndSavesThePasswordStep() throws Exception
	{
		Program.connect();
		GUIWizard w = Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Wizard"), SanfinityFrame.res.getString("ADMINISTRATION"));
			GUIWizard g = (GUIWizard) AppSettings.currentFrame;
			// The first Next reaches the password step, screen 2.
			g.Next.doClick();
			g.passwordScreen.adminCurrentPasswordField.setText("wrong");
			g.passwordScreen.adminNewPasswordField.setText("secret7");
			g.passwordScreen.adminConfirmPasswordField.setText("secret7");
			// Cleared so that only the refusal from the next click is recorded.
			Program.dialogs.clear();
			g.Next.doClick();
			return g;
		});
		// a failed save keeps the step
		assertEquals("[" + SanfinityFrame.res.getString("Current_Password_not_valid") + "]", Program.dialogs.toString());
		assertEquals(2, w.current_screen);
		Program.onEdt(() ->
		{
			w.passwordScreen.adminCurrentPasswordField.setText("admin");
			w.Next.doClick();
			return null;
		});
		assertTrue(Program.logged(AdministrationTest.hex("admin") + "0000000000000000000000" + AdministrationTest.hex("secret7"), 10).contains("cmd=24"));
		assertEquals(3, w.current_screen);
		Program.onEdt(() ->
		{
			// Four more Next clicks, from screen 3 past the last step, end on the system
			// information screen.
			for(int i = 3; i <= 6; i++)
				w.Next.doClick();
			return null;
		});
		assertTrue(AppSettings.currentFrame instanceof SystemInformationScreen);
	}
}
