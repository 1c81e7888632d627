package com.telrazo.rts.raidtecmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.administration.IPScreen;
import com.telrazo.rts.standin.ControllerStandIn;
import com.telrazo.rts.util.AppSettings;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * UDP discovery. The program binds UDP 8181 on all addresses, so the discovery stand-in runs in a
 * network namespace of this test (veth 10.200.0.1 here, 10.200.0.2 there) and the program's
 * broadcastAddress points at it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscoveryTest
{
	static final String NS = "rtsdisc", AT = "10.200.0.2";
	static final File LOG = new File("discovery.log");
	static Process responder;

	static void sh(String... cmd) throws Exception
	{
		// Waits for each command to finish so the next one sees its effect; the command's output
		// goes to the test's console.
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	static void removeNamespace() throws Exception
	{
		// Deleting the host end of a veth pair also removes its peer; the namespace is deleted
		// separately. Running this before set-up clears anything left from an earlier run, which
		// would make the adds fail.
		if(new File("/sys/class/net/" + NS + "0").exists())
			sh("ip", "link", "del", NS + "0");
		if(new File("/run/netns/" + NS).exists())
			sh("ip", "netns", "del", NS);
	}

	@BeforeClass
	public static void start() throws Exception
	{
		removeNamespace();
		sh("ip", "netns", "add", NS);
		// The host end rtsdisc0 stays here while the peer rtsdisc1 is created inside the
		// namespace, giving the two addresses on one /24.
		sh("ip", "link", "add", NS + "0", "type", "veth", "peer", "name", NS + "1", "netns", NS);
		sh("ip", "addr", "add", "10.200.0.1/24", "dev", NS + "0");
		sh("ip", "link", "set", NS + "0", "up");
		sh("ip", "netns", "exec", NS, "ip", "addr", "add", AT + "/24", "dev", NS + "1");
		sh("ip", "netns", "exec", NS, "ip", "link", "set", NS + "1", "up");
		// The child uses this JVM's java binary and class path and merges its error output into
		// the log that the tests read.
		responder = new ProcessBuilder("ip", "netns", "exec", NS, System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ControllerStandIn.class.getName(), "discovery", AT).redirectErrorStream(true).redirectOutput(LOG).start();
		// a JVM start inside the namespace
		Program.waitFor(() -> Files.readString(LOG.toPath()).contains("discovery stand-in on"), 90);
		// other test programs hold UDP 8181 for a while
		Program.waitFor(() ->
		{
			// Binding succeeds only when no other socket holds 8181, and the socket is closed at
			// once so the program can bind it.
			new DatagramSocket(8181).close();
			return true;
		}, 120);
		// The file is written before the program starts, so the broadcast address is in place for
		// it.
		Files.writeString(new File("settings.cfg").toPath(), "broadcastAddress=" + AT + "\n");
		Program.startUp();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		if(responder != null)
			responder.destroy();
		removeNamespace();
	}

	static String responderLogged(String text) throws Exception
	{
		// Re-reads the whole log on each try and returns the first line containing the text, or
		// null if none appears within the wait.
		return Program.waitFor(() -> Files.readAllLines(LOG.toPath()).stream().filter(l -> l.contains(text)).findFirst().orElse(null), 20);
	}

	static void connect(String address) throws Exception
	{
		Program.onEdt(() ->
		{
			OpenConnection oc = Program.openConnection;
			// Clicks Next until the window reaches screen 2, from whatever screen below that it
			// was left on.
			while(oc.screendisplayed < 2)
				oc.connectnext.doClick();
			oc.ipCombo.setSelectedItem(address);
			oc.username.setText("admin");
			oc.password.setText("admin");
			oc.connectnext.doClick();
			return null;
		});
	}

	@Test
	public void a_searchFindsTheSystemAndItsSettingsAreShownBeforeConnecting() throws Exception
	{
		OpenConnection oc = Program.openConnection;
		DefaultListModel found = Program.search(Program.controller.port());
		Program.waitFor(() -> found.toString().contains(AT), 60);
		assertTrue(responderLogged("DISCOVERY") != null);
		// no HTTP agent answers there: the program offers the network settings (answered Yes)
		connect(AT);
		// Screen 4 is waited for before ipSettingsPanel is read.
		Program.waitFor(() -> oc.screendisplayed == 4, 30);
		// The panel names the system by its model name followed by the address in brackets.
		assertEquals(Program.controller.model.name + "(" + AT + ")", oc.ipSettingsPanel.getDisplaySystemName());
		assertTrue(Program.showing(oc.ipSettingsPanel, "255.0.0.0") != null && Program.showing(oc.ipSettingsPanel, "00:11:22:33:44:55") != null);
	}

	@Test
	public void b_anEditedAddressIsAssignedByBroadcast() throws Exception
	{
		OpenConnection oc = Program.openConnection;
		Program.onEdt(() ->
		{
			((JTextComponent) Program.showing(oc.ipSettingsPanel, AT)).setText("10.200.0.3");
			oc.connectnext.doClick();
			return null;
		});
		assertTrue(responderLogged("NETWORK_SETUP 10.200.0.3 255.0.0.0 ") != null);
		Program.waitFor(() -> Program.dialogs.contains("<html>" + MainApp.resRM.getString("settings_saved_returning_to_the_search_screen") + "</html>"), 20);
	}

	@Test
	public void c_afterConnectingTheCollectorStoresTheSettingsAndTheIpScreenSavesByBroadcast() throws Exception
	{
		connect("127.0.0.1:" + Program.controller.port());
		Program.loggedIn();
		String wwn = MainApp.getSelectedSystem();
		// the collector's broadcast reply (the address assigned above) lands in TcpIpConfig; the set-up sends it after the home screen shows
		Program.waitFor(() -> "10.200.0.3".equals(Program.value("SELECT ip_address FROM TcpIpConfig WHERE san_wwn = ?", wwn)), 60);
		IPScreen ip = Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(MainApp.res.getString("IP_Connection"), MainApp.res.getString("ADMINISTRATION"));
			return (IPScreen) AppSettings.currentFrame;
		});
		Program.onEdt(() ->
		{
			((JTextComponent) Program.showing(ip.ipScreen, "10.200.0.3")).setText("10.200.0.4");
			((AbstractButton) Program.showing(ip.ipScreen, MainApp.res.getString("Save"))).doClick();
			return null;
		});
		assertTrue(responderLogged("NETWORK_SETUP 10.200.0.4 ") != null);
		Program.waitFor(() -> Program.dialogs.contains(MainApp.res.getString("tcp_saved")), 20);
	}
}
