/*
 * Exercises the logical volume screens (View, Create, LV_Modify) and LVFCTableModel against the
 * controller model, using LvUi to connect, open screens and pick tree nodes. start halves the
 * first volume's sector count before any test runs. Tests that need a volume add it with
 * LvUi.volume, which waits until a poll stores it. Tests that switch the hardware type put type 3
 * back in finally. Commands are checked by their cmd number in the controller log, and results
 * through database rows polled with Program.waitFor.
 */
package com.telrazo.rts.raidtecmanager.lv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.table.LVFCTableModel;
import com.telrazo.rts.standin.SystemModel;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class LVTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		LvUi.connect();
		synchronized(Program.controller.model)
		{
			// The change is made under the model's lock and page 0x9F is marked changed, so the
			// program's next poll reads the new size.
			Program.controller.model.volumes.get(0).sectors /= 2;
			Program.controller.model.changed(0x9F);
		}
	}

	@Test
	public void viewShowsVolumeUnderItsRaid() throws Exception
	{
		LVView view = LvUi.open("View", LVView.class);
		assertTrue(LvUi.select(view.raidTree, "Volume0"));
		// The tree node selected for Volume0 must have Array0 as its parent.
		assertEquals("Array0", Program.onEdt(() -> view.raidTree.getSelectionPath().getParentPath().getLastPathComponent().toString()));
	}

	@Test
	public void createSendsCapacityCreateAndGlobalMapping() throws Exception
	{
		LVCreate c = LvUi.open("Create", LVCreate.class);
		LvUi.select(c.raidTree, "Array0");
		// the capacity thread's command waits for the poll to free the send flag
		Program.logged("cmd=42", 60);
		// Creating is attempted only once maximumCap is filled and nonzero.
		Program.waitFor(() -> c.maximumCap.getText().trim().length() > 0 && !c.maximumCap.getText().equals("0"), 60);
		Program.onEdt(() ->
		{
			c.lvName.setText("NewVol");
			c.capacity.setText("10");
			// Only port 1a gets a LUN, "1"; the other ports stay unmapped.
			c.port1aCombo.setSelectedItem("1");
			c.port1bCombo.setSelectedItem("Unmapped");
			c.port2aCombo.setSelectedItem("Unmapped");
			c.port2bCombo.setSelectedItem("Unmapped");
			c.Create.doClick();
			return null;
		});
		String create = Program.logged("cmd=39 ", 10);
		assertTrue(create, create.contains(hex("NewVol")));
		String map = Program.logged("cmd=14 ", 10);
		assertTrue(map, map.contains("F5FF000000000000"));
		// 10 GB of 10^9 bytes; the commands re-read pages 0x9F and 0x83 themselves, or else the next poll does
		assertEquals(Long.valueOf(19531250L), Program.waitFor(() -> Program.value("SELECT size_in_sectors FROM LVTable WHERE friendly_name = ?", "NewVol"), 60));
		String id = (String) Program.value("SELECT lv_unique FROM LVTable WHERE friendly_name = ?", "NewVol");
		assertTrue(map, map.contains("00010000" + id.toUpperCase()));
		// The row for global_port1a must carry LUN 1, the value chosen in port1aCombo.
		assertEquals(1, Program.waitFor(() -> Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ? AND init_unique_id = ?", id, LVCreate.global_port1a), 60));
	}

	@Test
	public void createRefusesMoreThanAvailable() throws Exception
	{
		LVCreate c = LvUi.open("Create", LVCreate.class);
		LvUi.select(c.raidTree, "Array0");
		Program.waitFor(() -> c.maximumCap.getText().trim().length() > 0 && !c.maximumCap.getText().equals("0"), 60);
		// Only log lines after this size are checked, so creates from earlier tests do not count.
		int sent = Program.controller.log().size();
		Program.onEdt(() ->
		{
			c.lvName.setText("TooBig");
			// One more than the maximum shown must be refused with a dialog, and no cmd=39 may be
			// sent.
			c.capacity.setText(String.valueOf(Long.parseLong(c.maximumCap.getText()) + 1));
			c.Create.doClick();
			return null;
		});
		assertTrue(Program.dialogs.toString(), Program.dialogs.contains(com.telrazo.rts.raidtecmanager.SanfinityFrame.res.getString("LV_Capacity_Greater_Than_Available")));
		for(String line : Program.controller.log().subList(sent, Program.controller.log().size()))
			assertFalse(line, line.contains("cmd=39 "));
	}

	@Test
	public void createOnScsiSendsChosenLun() throws Exception
	{
		// Type 0 is set for the SCSI case; finally puts back type 3 so later tests see it whatever
		// happens here.
		hardware(0);
		try
		{
			LVCreate c = LvUi.open("Create", LVCreate.class);
			LvUi.select(c.raidTree, "Array0");
			Program.waitFor(() -> c.maximumCap.getText().trim().length() > 0 && !c.maximumCap.getText().equals("0"), 60);
			Program.onEdt(() ->
			{
				c.lvName.setText("ScsiLun");
				c.capacity.setText("1");
				// On this hardware the LUN is picked from lunCombo and must come back as
				// lun_number 5.
				c.lunCombo.setSelectedItem("5");
				c.port1aCombo.setSelectedItem("Unmapped");
				c.port1bCombo.setSelectedItem("Unmapped");
				c.port2aCombo.setSelectedItem("Unmapped");
				c.port2bCombo.setSelectedItem("Unmapped");
				c.Create.doClick();
				return null;
			});
			assertEquals(5, Program.waitFor(() -> Program.value("SELECT lun_number FROM LVTable WHERE friendly_name = ?", "ScsiLun"), 60));
		}
		finally
		{
			hardware(3);
		}
	}

	@Test
	public void viewOnScsiListsAndSelectsVolume() throws Exception
	{
		hardware(0);
		try
		{
			LVView view = LvUi.open("View", LVView.class);
			// Waits until both tables have rows before checking the selection.
			Program.waitFor(() -> Program.onEdt(() -> view.lvPrivateTable.getRowCount() > 0 && view.lvGlobalTable.getRowCount() > 0), 30);
			// the row of the LV chosen in the tree is selected
			Program.waitFor(() -> Program.onEdt(() -> view.lvPrivateTable.getSelectedRow() >= 0 && view.lvPrivateTable.getValueAt(view.lvPrivateTable.getSelectedRow(), 0).equals(view.selected_lv_name)), 30);
		}
		finally
		{
			hardware(3);
		}
	}

	/** The stand-in's controller hardware type, once the program has read it. */
	static void hardware(int type) throws Exception
	{
		SystemModel m = Program.controller.model;
		synchronized(m)
		{
			m.controllerHardware = type;
			m.changed(0x97);
		}
		Program.waitFor(() -> Integer.valueOf(type).equals(Program.value("SELECT controller_hardware FROM ControllerConfiguration")), 60);
	}

	@Test
	public void modifyRenamesVolume() throws Exception
	{
		LvUi.volume("OldName", 0x600050e0000000c1L);
		LVModify m = LvUi.open("LV_Modify", LVModify.class);
		// Selecting is retried because the tree may not list the new volume yet.
		assertTrue(Program.waitFor(() -> LvUi.select(m.raidTree, "OldName"), 60));
		Program.waitFor(() -> "OldName".equals(m.lvSettings.lvName.getText()), 60);
		Program.onEdt(() ->
		{
			m.lvSettings.lvName.setText("NewName");
			m.lvSettings.Save.doClick();
			return null;
		});
		String line = Program.logged("cmd=41 ", 10);
		// The modify command carries the volume id in upper case and the new name in hex.
		assertTrue(line, line.contains("600050E0000000C1") && line.contains(hex("NewName")));
		assertEquals("600050e0000000c1", Program.waitFor(() -> Program.value("SELECT lv_unique FROM LVTable WHERE friendly_name = ?", "NewName"), 60));
	}

	@Test
	public void modifyShowsHostsMappedLun() throws Exception
	{
		SystemModel.Volume v = LvUi.volume("Mapped", 0x600050e0000000e1L);
		SystemModel m = Program.controller.model;
		synchronized(m)
		{
			// Maps LUN 3 of host 0x2100001b32000002 to the volume; each luns entry is {lun, volume
			// id}.
			SystemModel.LunMap map = new SystemModel.LunMap(0x2100001b32000002L, 0xFCFC);
			map.luns.add(new long[] { 3, v.id });
			m.maps.add(map);
			m.changed(0x83);
		}
		Program.waitFor(() -> Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ? AND init_unique_id = ?", "600050e0000000e1", "2100001b32000002"), 60);
		LVModify s = LvUi.open("LV_Modify", LVModify.class);
		assertTrue(Program.waitFor(() -> LvUi.select(s.raidTree, "Mapped"), 60));
		Program.waitFor(() -> s.lvSettings.HostModel.getRowCount() > 0, 60);
		// Column 7 holds a combo whose selected item is the host's LUN.
		assertEquals("3", Program.onEdt(() -> ((JComboBox) s.lvSettings.HostModel.getValueAt(0, 7)).getSelectedItem()));
	}

	@Test
	public void modifyShowsHostLoggingIn() throws Exception
	{
		SystemModel.Volume v = LvUi.volume("LoggingIn", 0x600050e0000000f1L);
		SystemModel m = Program.controller.model;
		SystemModel.Login login = new SystemModel.Login(0x2000001b32000003L, 0x2100001b32000003L);
		// Login status 1 must be shown as port_login_in_progress in column 2 of lvModel.
		login.status = 1;
		synchronized(m)
		{
			SystemModel.LunMap map = new SystemModel.LunMap(login.port, 0xFCFC);
			map.luns.add(new long[] { 4, v.id });
			m.maps.add(map);
			m.logins.add(login);
			// Both the mapping page and the login page are marked changed, so one poll can read
			// both.
			m.changed(0x83, 0x85);
		}
		Program.waitFor(() -> Program.value("SELECT login_status FROM Login WHERE device_port_name = ?", "2100001b32000003"), 60);
		Program.waitFor(() -> Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ?", "600050e0000000f1"), 60);
		LVModify s = LvUi.open("LV_Modify", LVModify.class);
		assertTrue(Program.waitFor(() -> LvUi.select(s.raidTree, "LoggingIn"), 60));
		Program.waitFor(() -> s.lvSettings.lvModel.getRowCount() > 0, 60);
		assertEquals(s.lvSettings.resRM.getString("port_login_in_progress"), Program.onEdt(() -> s.lvSettings.lvModel.getValueAt(0, 2)));
	}

	@Test
	public void deleteRemovesVolumeAfterConfirm() throws Exception
	{
		LvUi.volume("Doomed", 0x600050e0000000d1L);
		LVModify m = LvUi.open("LV_Modify", LVModify.class);
		assertTrue(Program.waitFor(() -> LvUi.select(m.raidTree, "Doomed"), 60));
		// Answer 1 declines the confirmation, so no cmd=40 may appear.
		Program.answer = 1;
		Program.onEdt(() -> { m.lvSettings.Delete.doClick(); return null; });
		// The pause gives a wrongly sent delete time to reach the log before the check.
		Thread.sleep(1000);
		for(String line : Program.controller.log())
			assertFalse(line, line.contains("cmd=40 "));
		// Answer 0 confirms the second delete.
		Program.answer = 0;
		Program.onEdt(() -> { m.lvSettings.Delete.doClick(); return null; });
		String line = Program.logged("cmd=40 ", 10);
		assertTrue(line, line.endsWith("600050E0000000D1"));
		Program.waitFor(() -> Program.value("SELECT COUNT(*) FROM LVTable WHERE friendly_name = ?", "Doomed").equals(0), 60);
		assertNull(Program.value("SELECT lv_unique FROM LVTable WHERE friendly_name = ?", "Doomed"));
	}

	/** Switching the FC volume table to another system empties what its table shows, selection too. */
	@Test
	public void fcVolumeTableSwitchedToAnotherSystemShowsNoOldRow() throws Exception
	{
		LVFCTableModel model = new LVFCTableModel();
		JTable table = new JTable(model);
		// readLVData must yield at least one row for the selection at row 0. After the switch to
		// another system the table must hold no selection, -1.
		assertEquals(Integer.valueOf(-1), Program.onEdt(() ->
		{
			model.setSanWWN(MainApp.getSelectedSystem());
			model.readLVData();
			table.setRowSelectionInterval(0, 0);
			model.setSanWWN("2000005043000099");
			return table.getSelectedRow();
		}));
	}

	/** A refresh bringing a host's LUN outside the combo's list 0..63 selects it in the volume's row. */
	@Test
	public void fcVolumeTableRefreshSelectsLunOutsideList() throws Exception
	{
		SystemModel.Volume v = LvUi.volume("Relun", 0x600050e000000111L);
		SystemModel m = Program.controller.model;
		// The array stays in the model's map, so changing lun[0] later changes the model's LUN
		// directly.
		long[] lun = { 5, v.id };
		synchronized(m)
		{
			SystemModel.LunMap map = new SystemModel.LunMap(0x2100001b32000004L, 0xFCFC);
			map.luns.add(lun);
			m.maps.add(map);
			m.changed(0x83);
		}
		Program.waitFor(() -> Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ? AND init_unique_id = ?", "600050e000000111", "2100001b32000004"), 60);
		LVFCTableModel model = new LVFCTableModel();
		String host = ModifyLun.host_unique_id;
		// The static host id is swapped for this test and restored in finally, so later ModifyLun
		// users see the old value.
		ModifyLun.host_unique_id = "2100001b32000004";
		try
		{
			Program.onEdt(() -> { model.setSanWWN(MainApp.getSelectedSystem()); return model.readLVData(); });
			synchronized(m)
			{
				// 70 lies outside the combo's list 0..63, and the refreshed row must still select
				// it.
				lun[0] = 70;
				m.changed(0x83);
			}
			Program.waitFor(() -> Integer.valueOf(70).equals(Program.value("SELECT lun FROM LunMap WHERE lv_unique_id = ? AND init_unique_id = ?", "600050e000000111", "2100001b32000004")), 60);
			assertEquals("70", Program.onEdt(() ->
			{
				model.readLVData();
				// The row is found by the volume id in LV_UNIQUE_INDEX, because row order is not
				// fixed.
				for(int row = 0; ; row++)
					if("600050e000000111".equals(model.getValueAt(row, LVFCTableModel.LV_UNIQUE_INDEX)))
						return ((JComboBox) model.getValueAt(row, LVFCTableModel.LUN_INDEX)).getSelectedItem();
			}));
		}
		finally
		{
			ModifyLun.host_unique_id = host;
		}
	}

	/**
	 * Turns each char into two upper-case hex digits, so "NewVol" becomes 4E6577566F6C, the form
	 * command lines carry. This holds only for chars below 256.
	 */
	static String hex(String s)
	{
		StringBuilder b = new StringBuilder();
		for(char c : s.toCharArray())
			b.append(String.format("%02X", (int) c));
		return b.toString();
	}
}
