/*
 * Drives the ADMINISTRATION screens of a connected program through their Swing controls and checks
 * each effect in two places: the command the controller logs, and the row the program's poll later
 * writes to the database. Each test connects first. Most tests open their screen with open, then
 * set fields and click buttons inside Program.onEdt, and match logged commands by number and by
 * hex-encoded text. Refused input is checked the other way round. The dialogs shown must be
 * exactly the expected messages, and the count that sent takes before the clicks must not grow.
 */
package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.awt.Component;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

public class AdministrationTest
{
	/**
	 * The program's own bundles, so that expected texts are the ones its screens and dialogs show.
	 */
	static final ResourceBundle res = SanfinityFrame.res, resRM = SanfinityFrame.resRM;
	/**
	 * The san_wwn that every database query in these tests filters on.
	 */
	static final String SAN = "2000005043000001";
	/**
	 * Seconds to wait for the poll to store a change on the controller: the poll under way may
	 * miss it, then the 5 s sleep and the next poll, each slow on a loaded machine.
	 */
	static final int POLL = 60;

	@Before
	public void connect() throws Exception
	{
		Program.connect();
	}

	/**
	 * Switches the main frame to the ADMINISTRATION screen named by the bundle key and returns the
	 * new current frame, typed by the caller. A wrong type fails only at the caller's cast,
	 * because the generic cast is erased. Clearing the recorded dialogs afterwards leaves only
	 * those raised by the test's own clicks.
	 */
	static <T> T open(String key) throws Exception
	{
		Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString(key), res.getString("ADMINISTRATION"));
			return null;
		});
		@SuppressWarnings("unchecked")
		T frame = (T) AppSettings.currentFrame;
		Program.dialogs.clear();
		return frame;
	}

	/**
	 * Gives two upper-case hex digits per char, the form that text takes in the controller log:
	 * hex("ab") gives "6162". Only chars up to 0xFF keep to two digits.
	 */
	static String hex(String s)
	{
		StringBuilder b = new StringBuilder();
		for(char c : s.toCharArray())
			b.append(String.format("%02X", (int) c));
		return b.toString();
	}

	/**
	 * Counts log lines holding the command followed by a space, so "cmd=24" does not also count
	 * "cmd=240". Tests take this count before and after their clicks to show that nothing was
	 * sent.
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
	public void notificationSettingsGoToTheControllerAndTestMailIsSent() throws Exception
	{
		NotificationSetup n = ((NotificationScreen) open("E_Mail_Setup")).notificationScreen;
		Program.onEdt(() ->
		{
			n.enableAlerts.doClick();
			n.mailServerAddress.setText("127.0.0.1");
			n.fromAddress.setText("raid@localhost");
			n.recipient_0.setText("ops@localhost");
			n.subject.setText("RAID alert");
			n.enableSnmpAlerts.doClick();
			n.snmpClientName.setText("nms");
			n.Apply.doClick();
			return null;
		});
		// The recipient must appear in command 46's bytes. The next check waits for the poll to
		// bring back a stored row with both smtp and snmp alerts on.
		assertTrue(Program.logged("cmd=46", 10).contains(hex("ops@localhost")));
		assertEquals(Boolean.TRUE, Program.waitFor(() -> "ops@localhost".equals(Program.value(
			"SELECT smtp_recipient_0 FROM AlertConfiguration WHERE san_wwn = ? AND smtp_enable AND snmp_enable AND snmp_recipient = 'nms'", SAN)), POLL));
		Program.onEdt(() -> { n.Test.doClick(); return null; });
		// the test mail is sent from a thread of its own, once the send flag is free
		assertTrue(Program.logged("cmd=49", 60).contains(hex(res.getString("Test_Message"))));
	}

	@Test
	public void notificationSettingsAreCheckedBeforeSending() throws Exception
	{
		NotificationSetup n = ((NotificationScreen) open("E_Mail_Setup")).notificationScreen;
		int before = sent("cmd=46");
		Program.onEdt(() ->
		{
			n.enableAlerts.setSelected(true);
			// First Apply: a server address with an empty domain, refused with the format message.
			n.mailServerAddress.setText("mail.example");
			n.mailServerDomain.setText("");
			n.Apply.doClick();
			// Second Apply: a usable address but no sender, refused with the sender prompt.
			n.mailServerAddress.setText("127.0.0.1");
			n.fromAddress.setText("");
			n.Apply.doClick();
			return null;
		});
		// Both refusals appear in click order, and neither Apply sends command 46.
		assertEquals("[" + resRM.getString("the_format_of_the_e_mail_server_address_is_incorrect") + ", " + res.getString("Please_enter_Sender_Address") + "]", Program.dialogs.toString());
		assertEquals(before, sent("cmd=46"));
	}

	@Test
	public void passwordsAreChangedOnTheControllerAndForTheConnection() throws Exception
	{
		PasswordConfiguration p = ((PasswordScreen) open("Change_Password")).passwordScreen;
		Program.onEdt(() ->
		{
			p.adminCurrentPasswordField.setText("admin");
			p.adminNewPasswordField.setText("secret7");
			p.adminConfirmPasswordField.setText("secret7");
			p.userUserTextField.setText("guest");
			p.userNewPasswordField.setText("guestpw");
			p.userConfirmPasswordField.setText("guestpw");
			p.Save.doClick();
			return null;
		});
		// Each change is matched as the five name bytes, then eleven zero bytes, then the new
		// password, inside a command 24 line.
		assertTrue(Program.logged(hex("admin") + "0000000000000000000000" + hex("secret7"), 10).contains("cmd=24"));
		assertTrue(Program.logged(hex("guest") + "0000000000000000000000" + hex("guestpw"), 10).contains("cmd=24"));
		assertTrue(Program.dialogs.contains(res.getString("Password_Modified_successfully")));
		// Only the admin change moves the connection's own password.
		assertEquals("secret7", Program.value("SELECT passwd FROM ConnectionTable"));
		assertEquals(Boolean.TRUE, Program.waitFor(() -> "secret7".equals(Program.value("SELECT user_password FROM UserTable WHERE user_name = 'admin' AND san_wwn = ?", SAN))
			&& "guestpw".equals(Program.value("SELECT user_password FROM UserTable WHERE user_name = 'guest' AND san_wwn = ?", SAN)), POLL));
		// then the guest's password alone: RC 24 names the guest, the connection keeps its password
		Program.onEdt(() ->
		{
			p.adminCurrentPasswordField.setText("");
			p.adminNewPasswordField.setText("");
			p.adminConfirmPasswordField.setText("");
			p.userNewPasswordField.setText("guestpw2");
			p.userConfirmPasswordField.setText("guestpw2");
			p.Save.doClick();
			return null;
		});
		assertTrue(Program.logged(hex("guest") + "0000000000000000000000" + hex("guestpw2"), 10).contains("cmd=24"));
		assertEquals("secret7", Program.value("SELECT passwd FROM ConnectionTable"));
	}

	@Test
	public void aNewGuestWithMismatchedPasswordsKeepsTheStoredGuest() throws Exception
	{
		// Gives the controller model a stored guest, visitor, while holding the model's lock. The
		// test then waits for the poll to write that guest to UserTable before it opens the
		// screen.
		synchronized(Program.controller.model)
		{
			Program.controller.model.users.add(new SystemModel.User("visitor", "visitorpw", 2));
			Program.controller.model.changed(0x8A);
		}
		Program.waitFor(() -> Program.value("SELECT user_name FROM UserTable WHERE user_name = 'visitor' AND san_wwn = ?", SAN), POLL);
		PasswordConfiguration p = ((PasswordScreen) open("Change_Password")).passwordScreen;
		int before = sent("cmd=25");
		Program.onEdt(() ->
		{
			p.userUserTextField.setText("newguest");
			p.userNewPasswordField.setText("guestpw");
			p.userConfirmPasswordField.setText("guestpx");
			p.Save.doClick();
			return null;
		});
		// Mismatched passwords for a new guest name stop the save: one dialog, and no command 25.
		assertEquals("[" + res.getString("Passwords_for_the_guest_user_do_not_match") + "]", Program.dialogs.toString());
		assertEquals(before, sent("cmd=25"));
	}

	@Test
	public void aWrongCurrentPasswordIsRefused() throws Exception
	{
		PasswordConfiguration p = ((PasswordScreen) open("Change_Password")).passwordScreen;
		// Counted before the click, because a refused current password must send no command 24.
		int before = sent("cmd=24");
		Program.onEdt(() ->
		{
			p.adminCurrentPasswordField.setText("wrong");
			p.adminNewPasswordField.setText("x");
			p.adminConfirmPasswordField.setText("x");
			p.Save.doClick();
			return null;
		});
		assertEquals("[" + res.getString("Current_Password_not_valid") + "]", Program.dialogs.toString());
		assertEquals(before, sent("cmd=24"));
	}

	@Test
	public void systemTimeIsSetOnTheController() throws Exception
	{
		SystemTime t = open("Set_System_Time");
		Program.onEdt(() ->
		{
			t.timeSpinner.setValue(new GregorianCalendar(2031, 4, 6, 7, 8).getTime());
			t.saveButton.doClick();
			return null;
		});
		// Month index 4 in GregorianCalendar is May, so command 30 carries 07EF0506: year 2031 as
		// 0x07EF, month 5, day 6.
		assertTrue(Program.logged("cmd=30", 10).contains("07EF0506"));
		// The screen's current-time label must then show the new year.
		assertTrue(t.currentLabel.getText(), t.currentLabel.getText().contains("2031"));
	}

	@Test
	public void productKeysAreCheckedAndInvalidOnesRefused() throws Exception
	{
		// the screen is reached through its ADMINISTRATION menu item
		Program.onEdt(() ->
		{
			// Clicks every item under the ADMINISTRATION menu whose trimmed text is the
			// Licence_Setup string.
			for(int i = 0; i < MainApp.menuBar.getMenuCount(); i++)
				if(MainApp.menuBar.getMenu(i).getText().trim().equals(res.getString("ADMINISTRATION")))
					for(Component c : MainApp.menuBar.getMenu(i).getMenuComponents())
						if(((JMenuItem) c).getText().trim().equals(res.getString("Licence_Setup")))
							((JMenuItem) c).doClick();
			return null;
		});
		assertTrue(AppSettings.currentFrame instanceof LicenceSetup);
		LicenceSetup l = (LicenceSetup) AppSettings.currentFrame;
		Program.dialogs.clear();
		Program.onEdt(() ->
		{
			// Two keys go in: a short one, refused with the Please_enter_a_valid message, then a
			// longer one, refused as an invalid licence.
			l.productKey.setText("SAFY-1234-5678");
			l.addButton.doClick();
			l.productKey.setText("SAFY-ABCDEF-0011-2233-4455");
			l.addButton.doClick();
			return null;
		});
		assertEquals("[" + res.getString("Please_enter_a_valid") + ", " + res.getString("Invalid_Licence_") + "]", Program.dialogs.toString());
		// Zero, not a before-count: no command 26 may appear anywhere in the log.
		assertEquals(0, sent("cmd=26"));
	}

	@Test
	public void systemNameIsSavedAsTheSystemsFriendlyName() throws Exception
	{
		IPSettings ip = ((IPScreen) open("IP_Connection")).ipScreen;
		Program.onEdt(() ->
		{
			ip.systemNameField.setText("Lab-Array");
			ip.saveButton.doClick();
			return null;
		});
		assertTrue(Program.logged("cmd=37", 10).contains(hex("Lab-Array")));
		// The name becomes the system's FriendlyName row, with the WWN used both as san_wwn and as
		// unique_id, under unique_type 1.
		assertEquals("Lab-Array", Program.waitFor(() -> Program.value("SELECT name FROM FriendlyName WHERE san_wwn = ? AND unique_type = 1 AND unique_id = ?", SAN, SAN), POLL));
	}
}
