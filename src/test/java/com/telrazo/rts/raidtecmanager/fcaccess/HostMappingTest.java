/*
 * Tests the Host Mapping screen (ModifyLun) against the controller model. start licenses the
 * program, adds a login for HOST and waits until a poll stores it in the Login table, so every
 * test finds that host in WWNlist. Tests act on the event thread, then check the commands in the
 * controller log and the database rows the program reads back.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.lv.LvUi;
import com.telrazo.rts.standin.SystemModel;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

public class HostMappingTest
{
	/**
	 * The host's port name as 16 hex digits, the form shown in column 2 of WWNlist and stored in
	 * Login.device_port_name.
	 */
	static final String HOST = "2100001b32000001";

	@BeforeClass
	public static void start() throws Exception
	{
		LvUi.connect();
		Program.licence(5);
		SystemModel m = Program.controller.model;
		synchronized(m)
		{
			// The port is parsed from HOST as an unsigned hex long, so the model and the table
			// compare the same value.
			m.logins.add(new SystemModel.Login(0x2000001b32000001L, Long.parseUnsignedLong(HOST, 16)));
			m.changed(0x85);
		}
		// the next poll re-reads page 0x85
		Program.waitFor(() -> Program.value("SELECT device_node_name FROM Login WHERE device_port_name = ?", HOST), 60);
	}

	static ModifyLun open() throws Exception
	{
		// Waits up to 10 seconds for at least one host row, so the caller can look up HOST at
		// once.
		ModifyLun s = LvUi.open("Host_Mapping", ModifyLun.class);
		Program.waitFor(() -> s.WWNlist.getRowCount() > 0, 10);
		return s;
	}

	@Test
	public void makingVolumePrivateSendsModifyAndUnmapsGlobalPorts() throws Exception
	{
		ModifyLun s = open();
		// the screen's licence check thread enables it
		Program.waitFor(() -> s.Ok.isEnabled(), 60);
		Program.onEdt(() -> { s.lvNameCombo.setSelectedItem("Volume0"); return null; });
		Program.onEdt(() -> { s.globalCheckBox.setSelected(true); s.Commit.doClick(); return null; });
		String lv = Program.logged("cmd=41 ", 10);
		// byte 65 of the LV descriptor (after the 8-byte header): status 1 = private
		assertEquals(lv, "01", lv.substring(lv.indexOf("bytes=") + 6 + 2 * (8 + 65), lv.indexOf("bytes=") + 6 + 2 * (8 + 66)));
		String map = Program.logged("cmd=14 ", 10);
		// The mapping must carry F5FF000000000000 and no longer Volume0's id 600050E0000000B1, the
		// id whose LunMap rows must vanish below.
		assertTrue(map, map.contains("F5FF000000000000"));
		assertFalse(map, map.contains("600050E0000000B1"));
		// the commands re-read pages 0x9F and 0x83 themselves, or else a poll does, 0x9F before 0x83
		assertEquals(1, Program.waitFor(() -> Program.value("SELECT status FROM LVTable WHERE friendly_name = ? AND status = 1", "Volume0"), 60));
		Program.waitFor(() -> Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ?", "600050e0000000b1") == null, 60);
	}

	/** A press on a column header re-sorts the host list; the host picked stays selected. */
	@Test
	public void sortingTheHostListKeepsTheSelectedHost() throws Exception
	{
		ModifyLun s = open();
		JTableHeader h = s.WWNlist.getTableHeader();
		String kept = Program.onEdt(() ->
		{
			int row = 0;
			// Column 2 holds the port name; the loop stops at HOST's row.
			while(!HOST.equals(String.valueOf(s.WWNlist.getValueAt(row, 2)).trim()))
				row++;
			s.WWNlist.setRowSelectionInterval(row, row);
			// the header sorts while it paints the pressed column
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			h.paintImmediately(h.getVisibleRect());
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
			// Reads the port name from whichever row is selected after the sort, or null when the
			// selection was lost.
			return s.WWNlist.getSelectedRow() < 0 ? null : String.valueOf(s.WWNlist.getValueAt(s.WWNlist.getSelectedRow(), 2)).trim();
		});
		assertEquals(HOST, kept);
	}

	@Test
	public void namingHostResendsFriendlyNamesAndLoggedInHostIsNotDeleted() throws Exception
	{
		ModifyLun s = open();
		// Returns HOST's row index, or -1 when HOST is not listed.
		int row = Program.onEdt(() ->
		{
			for(int r = 0; r < s.WWNlist.getRowCount(); r++)
				if(HOST.equals(String.valueOf(s.WWNlist.getValueAt(r, 2)).trim()))
					return r;
			return -1;
		});
		assertTrue(row >= 0);
		// Editing column 0 through the model names the host, as an edit in the table would.
		Program.onEdt(() -> { s.WWNlist.getModel().setValueAt("HostA", row, 0); return null; });
		assertTrue(Program.logged("cmd=38 ", 10).endsWith("FFFFFFFFFFFFFFFF"));
		String add = Program.logged("cmd=37 ", 10);
		// 486F737441 is "HostA" as two hex digits per char, the form LVTest.hex builds.
		assertTrue(add, add.contains(HOST.toUpperCase()) && add.contains("486F737441"));
		Program.waitFor(() -> Program.value("SELECT unique_id FROM FriendlyName WHERE name = ? AND unique_type = 5", "HostA"), 60);

		// Only log lines after this size count, so mapping commands from the rename cannot match.
		int sent = Program.controller.log().size();
		Program.onEdt(() -> { s.WWNlist.setRowSelectionInterval(row, row); s.DeleteHostButton.doClick(); return null; });
		// The program must refuse to delete a logged-in host, say so by name, and send no cmd=14
		// afterwards.
		assertTrue(Program.dialogs.toString(), Program.waitFor(() -> Program.dialogs.stream().anyMatch(d -> d.contains("\"HostA\" is currently logged in")), 10));
		for(String line : Program.controller.log().subList(sent, Program.controller.log().size()))
			assertFalse(line, line.contains("cmd=14 "));
	}
}
