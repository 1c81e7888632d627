/*
 * Checks the Port Setup and Edit Port Mapping screens against the controller model: first with its
 * FC ports, then after scsiSystem turns the same model into a SCSI system with two channels. The
 * fixed name order runs the tests whose names start with "fc" before those starting with "scsi".
 * The static flag makes the switch happen only once, so every FC test still sees the FC model.
 * Each test sets controls on the event thread, reads the command 15 page from the log and waits
 * for the poll to store the requested value.
 */
package com.telrazo.rts.raidtecmanager.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;

import java.util.Arrays;

import javax.swing.JRadioButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Port jobs of the FC system (controller type 3), then of a SCSI system (type 0) with two host channels. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortSetupTest
{
	/**
	 * Shared with AdministrationTest, so both classes query the same system's rows.
	 */
	static final String SAN = AdministrationTest.SAN;
	static boolean scsi;

	/**
	 * Connects once for the whole class, because the model change made by scsiSystem has to last
	 * across the later tests.
	 */
	@BeforeClass
	public static void connect() throws Exception
	{
		Program.connect();
	}

	static void scsiSystem() throws Exception
	{
		if(scsi)
			return;
		scsi = true;
		SystemModel m = Program.controller.model;
		// the FC ports go first (the program keeps a channel's type), then the two SCSI ports come
		synchronized(m)
		{
			m.controllerHardware = 0;
			m.ports = new int[0];
			m.channels.clear();
			m.changed(0x84, 0x97);
		}
		// Waits for hardware type 0 and for no channel rows at all before any SCSI channel is
		// added.
		Program.waitFor(() -> Integer.valueOf(0).equals(Program.value("SELECT controller_hardware FROM ControllerConfiguration WHERE san_wwn = ?", SAN))
			&& Program.value("SELECT channel_id FROM GenericChannelDescriptor WHERE san_wwn = ?", SAN) == null, AdministrationTest.POLL);
		// Each descriptor below lists 16 bytes, and Arrays.copyOf pads it with zeros to 48.
		synchronized(m)
		{
			// id, SCSI, 48 bytes, target, board, 40 MB/s, up, controller, fw, HBA id 7, 40 MB/s, id map
			for(int c = 0; c < 2; c++)
				m.channels.add(Arrays.copyOf(new byte[] { (byte) c, 2, 0, 48, 2, 0, 3, 1, 2, '1', '0', '0', 7, 3, 0, (byte) (c == 0 ? 0x03 : 0x04) }, 48));
			m.changed(0x84);
		}
		// A SCSIMap row for id 15 shows that the new channels and their map are stored.
		Program.waitFor(() -> Program.value("SELECT scsi_id FROM SCSIMap WHERE san_wwn = ? AND scsi_id = 15", SAN), AdministrationTest.POLL);
	}

	@Test
	public void fcLinkSpeedAndTopologyAreRequestedFromTheController() throws Exception
	{
		PortScreen s = AdministrationTest.open("Port_Setup");
		FCPortSetup p = s.fcportScreen;
		assertTrue(p.isShowing());
		assertEquals("A", p.port_idA.getText());
		Program.onEdt(() ->
		{
			p.reqLinkspeedComboACtrl0.setSelectedIndex(2);
			p.reqTopComboACtrl0.setSelectedIndex(1);
			p.setAlpa.doClick();
			return null;
		});
		String d = Program.logged("cmd=15", 10);
		// Skips 16 hex digits, the 4-byte page header and the 4-byte setup header, to reach the
		// first descriptor.
		d = d.substring(d.indexOf("bytes=") + 6 + 16);
		// 4 descriptors of 80 bytes; the first: channel 0, FC, 80 bytes, target, board 0 ... requested 2 Gb, loop only
		assertEquals("00040050000100500200", d.substring(0, 20));
		// Hex digits 48 to 51 are bytes 24 and 25 of that descriptor.
		assertEquals("0201", d.substring(48, 52));
		assertEquals(1, Program.waitFor(() -> Program.value("SELECT requested_topology FROM FibreChannelDescriptor WHERE san_wwn = ? AND board_id = 0 AND port_id = 0 AND requested_link_speed = 2", SAN), AdministrationTest.POLL));
	}

	@Test
	public void fcPortSetupPageIsAsLongAsItsDescriptors() throws Exception
	{
		FCPortSetup p = ((PortScreen) AdministrationTest.open("Port_Setup")).fcportScreen;
		int before = AdministrationTest.sent("cmd=15");
		Program.onEdt(() -> { p.setAlpa.doClick(); return null; });
		Program.waitFor(() -> AdministrationTest.sent("cmd=15") > before, 10);
		// Takes the newest command 15 line, once the count shows that a new one was sent.
		String line = Program.controller.log().stream().filter(l -> l.contains("cmd=15")).reduce((a, b) -> b).get();
		String d = line.substring(line.indexOf("bytes=") + 6);
		// page length 0x148: 4 + the 4-byte setup header + 4 descriptors of 80 bytes, and nothing after them
		assertEquals("820F0148", d.substring(0, 8));
		// 0x148 is 328, so with the 4-byte header the page is 332 bytes, or 664 hex digits.
		assertEquals(2 * (4 + 0x148), d.length());
	}

	@Test
	public void fcPortTreeRenamesAController() throws Exception
	{
		FCPortSetup p = ((PortScreen) AdministrationTest.open("Port_Setup")).fcportScreen;
		javax.swing.JTree tree = p.controllerTree;
		Program.onEdt(() ->
		{
			// the first controller, under the system root
			tree.setSelectionRow(1);
			Program.rename(tree, "Left");
			return null;
		});
		assertTrue(Program.logged("cmd=37", 10).contains(AdministrationTest.hex("Left")));
	}

	@Test
	public void scsiLinkSpeedIsRequestedFromTheController() throws Exception
	{
		scsiSystem();
		PortScreen s = AdministrationTest.open("Port_Setup");
		PortSetup p = s.portScreen;
		assertTrue(p.isShowing());
		assertEquals("40", p.portALinkSpeedLabel.getText());
		// The page this save sends is 0x68 = 104 bytes: 4 + the 4-byte setup header + two 48-byte
		// descriptors.
		Program.onEdt(() ->
		{
			p.portAreqSpeedCombo.setSelectedItem("160");
			p.saveButton.doClick();
			return null;
		});
		// channel 0 now asks for 160 MB/s (code 5)
		Program.logged("cmd=15 bytes=820F006800000000000200300002003002000301023130300705", 10);
		assertEquals(160, Program.waitFor(() -> Program.value("SELECT req_channel_speed FROM SCSIChannelDescriptor WHERE san_wwn = ? AND channel_id = 0 AND req_channel_speed = 160", SAN), AdministrationTest.POLL));
	}

	@Test
	public void scsiPortsShowLinkStateAndTheSpeedChoiceWithSave() throws Exception
	{
		scsiSystem();
		PortSetup p = ((PortScreen) AdministrationTest.open("Port_Setup")).portScreen;
		assertTrue(Program.onEdt(() -> p.portALinkStateLabel.isShowing() && p.portBreqSpeedCombo.isShowing() && p.saveButton.isShowing()));
	}

	@Test
	public void scsiIdsAreMappedToPorts() throws Exception
	{
		scsiSystem();
		EditPortMapping e = AdministrationTest.open("Edit_Port_Mapping");
		assertEquals(16, e.PortModel.getRowCount());
		int before = AdministrationTest.sent("cmd=15");
		// Row 3, column 4 is the radio button whose save maps SCSI id 3 to both ports, as the
		// final query checks.
		Program.onEdt(() ->
		{
			((JRadioButton) e.PortModel.getValueAt(3, 4)).setSelected(true);
			e.saveButton.doClick();
			return null;
		});
		// The save raises the This_will_apply_to_all_lv_on_the_scsi_id warning before it sends.
		assertTrue(Program.dialogs.contains(SanfinityFrame.res.getString("This_will_apply_to_all_lv_on_the_scsi_id")));
		Program.waitFor(() -> AdministrationTest.sent("cmd=15") > before, 10);
		String line = Program.controller.log().stream().filter(l -> l.contains("cmd=15")).reduce((a, b) -> b).get();
		assertTrue(line, line.contains("000B0000000000") && line.contains("000C0000000000"));
		assertEquals(Boolean.TRUE, Program.waitFor(() -> Program.value("SELECT port_a AND port_b FROM SCSIMap WHERE san_wwn = ? AND scsi_id = 3", SAN), AdministrationTest.POLL));
	}
}
