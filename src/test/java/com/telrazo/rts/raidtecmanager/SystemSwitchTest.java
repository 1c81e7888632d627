package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.layout.AppMenuItem;
import com.telrazo.rts.raidtecmanager.administration.CreateNewConnection;
import com.telrazo.rts.raidtecmanager.administration.ReEnterPassword;
import com.telrazo.rts.standin.ControllerStandIn;

import java.lang.reflect.Field;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemSwitchTest
{
	static final String WWN = "2000005043000001";

	static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void a_aChangeOnTheSystemShowsInTheDatabaseAfterThePoll() throws Exception
	{
		Program.connect();
		synchronized(Program.controller.model)
		{
			Program.controller.model.raids.get(0).name = "Renamed0";
			Program.controller.model.changed(0x80);
		}
		// the next 5 s poll sees the page's update counter move and reads it again
		Program.waitFor(() -> "Renamed0".equals(Program.value("SELECT friendly_name FROM RaidTable WHERE san_wwn = ?", WWN)), 60);
	}

	@Test
	public void b_aPasswordChangedOnTheSystemIsAskedForAgain() throws Exception
	{
		Program.connect();
		devicePassword("secret");
		// the users are compared on a full pass (after a lost connection, or when one is queued)
		MainApp.queueFullDisplayRefresh(WWN);
		ReEnterPassword repass = Program.waitFor(() -> (ReEnterPassword) Program.window(ReEnterPassword.class), 60);
		assertTrue(Program.dialogs.contains(MainApp.res.getString("Incorrect_login_try")));
		Program.onEdt(() ->
		{
			((JTextComponent) field(repass, "password")).setText("secret");
			((AbstractButton) field(repass, "ok")).doClick();
			return null;
		});
		assertEquals("secret", Program.value("SELECT passwd FROM ConnectionTable WHERE ip_address = '127.0.0.1'"));
		assertTrue(Program.dialogs.contains("Password Entered Correctly."));
		// the next two full passes read the users again and take the re-entered password
		int asked = Program.dialogs.size();
		for(int pass = 0; pass < 3; pass++)
		{
			// a new poll has begun (its connection state request): the pass before it has ended
			long polls = logged("STATE");
			Program.waitFor(() -> logged("STATE") > polls || Program.window(ReEnterPassword.class) != null, 60);
			if(pass == 2 || Program.window(ReEnterPassword.class) != null)
				break;
			long reads = logged("page=0x8A");
			MainApp.queueFullDisplayRefresh(WWN);
			Program.waitFor(() -> logged("page=0x8A") > reads, 60);
		}
		assertEquals(null, Program.window(ReEnterPassword.class));
		assertTrue(!Program.dialogs.subList(asked, Program.dialogs.size()).contains(MainApp.res.getString("Incorrect_login_try")));
	}

	@Test
	public void b_bClosingThePasswordWindowEndsTheWait() throws Exception
	{
		Program.connect();
		devicePassword("other");
		MainApp.queueFullDisplayRefresh(WWN);
		ReEnterPassword repass = Program.waitFor(() -> (ReEnterPassword) Program.window(ReEnterPassword.class), 60);
		devicePassword("secret");
		// the window's close button, not Cancel: the poll waiting on the flags goes on
		Program.onEdt(() ->
		{
			repass.dispatchEvent(new WindowEvent(repass, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		Program.waitFor(() -> repass.exit_success && repass.pass_err, 10);
	}

	/** The password of the system's first user, as the next read of page 0x8A reports it. */
	static void devicePassword(String password)
	{
		synchronized(Program.controller.model)
		{
			Program.controller.model.users.get(0).password = password;
			Program.controller.model.changed(0x8A);
		}
	}

	static long logged(String text)
	{
		return Program.controller.log().stream().filter(l -> l.contains(text)).count();
	}

	@Test
	public void c_newConnectionSwitchesToASecondSystem() throws Exception
	{
		Program.connect();
		// a second system on another loopback address, on the same port as the first (as on a network)
		ControllerStandIn second = new ControllerStandIn("127.0.0.2", Program.controller.port());
		second.model.sanWwn = 0x2000005043000002L;
		second.model.name = "STANDIN-B";
		SwingUtilities.invokeLater(() ->
		{
			for(Component c : MainApp.menuBar.ADMINSystem.getMenuComponents())
				if(c instanceof AppMenuItem && ((AppMenuItem) c).getText().trim().equals(MainApp.res.getString("New_Connection")))
					((AppMenuItem) c).doClick();
		});
		// the menu's own confirm dialog ("disconnect from ...?"): Yes
		JOptionPane confirm = Program.waitFor(() -> Program.onEdt(() ->
		{
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane() instanceof JOptionPane)
					return (JOptionPane) ((JDialog) w).getContentPane();
			return null;
		}), 20);
		Program.onEdt(() ->
		{
			confirm.setValue(JOptionPane.YES_OPTION);
			return null;
		});
		CreateNewConnection dialog = Program.waitFor(() -> (CreateNewConnection) Program.window(CreateNewConnection.class), 20);
		Program.onEdt(() ->
		{
			((JTextComponent) field(dialog, "new_ip_address")).setText("127.0.0.2:" + second.port());
			((JTextComponent) field(dialog, "username")).setText("admin");
			((JTextComponent) field(dialog, "password")).setText("admin");
			((AbstractButton) field(dialog, "ok")).doClick();
			return null;
		});
		Program.waitFor(() -> MainApp.getSelectedSystem().equals("2000005043000002"), 60);
		assertEquals(16, ((Number) Program.value("SELECT COUNT(*) FROM DiskStatus WHERE san_wwn = ?", "2000005043000002")).intValue());
	}
}
