package com.telrazo.rts.raidtecmanager.monitoring;

import static org.junit.Assert.*;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.UpdateTemperatureSettings;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.senddiagnostic.EnvCommand;
import com.telrazo.rts.util.AppSettings;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnclosureViewTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Program.connect();
		Program.licence(3);
	}

	static SanfinityFrame open(String screen) throws Exception
	{
		Program.onEdt(() -> { ((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString(screen), SanfinityFrame.res.getString("MONITORING")); return null; });
		return (SanfinityFrame) AppSettings.currentFrame;
	}

	static String icon(EnclosureFrontPanel front, String disk) throws Exception
	{
		return Program.onEdt(() ->
		{
			for (Component c : front.drawDisksPanel.getComponents())
				if (c instanceof JButton && disk.equals(((JButton) c).getActionCommand()))
					return String.valueOf(((JButton) c).getIcon());
			return null;
		});
	}

	static String sent(int from, String prefix) throws Exception
	{
		return Program.waitFor(() ->
		{
			java.util.List<String> log = Program.controller.log();
			for (String l : log.subList(from, log.size()))
				if (l.startsWith(prefix))
					return l.replaceAll(".*bytes=", "");
			return null;
		}, 10);
	}

	@Test
	public void frontViewShowsDiskStatesAndMutesTheBuzzer() throws Exception
	{
		Program.controller.model.disks.get(4).status = 2;
		Program.controller.model.changed(0x99, 0x02);
		// the next poll re-reads pages 0x99 and 0x02
		Program.waitFor(() -> Program.value("SELECT status FROM DiskStatus WHERE disk_unique = '50000c5000000004'").equals(2), 60);
		EnclosureFrontPanel front = Program.onEdt(() ->
		{
			// as at start-up: no back view has shown an enclosure yet
			BaseEnclosure.selected_san_wwn = BaseEnclosure.selected_enclosure_unique = "";
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString("Front_View"), SanfinityFrame.res.getString("MONITORING"));
			return (EnclosureFrontPanel) AppSettings.currentFrame;
		});
		assertTrue(Program.waitFor(() -> icon(front, "50000c5000000004"), 60).endsWith("r_16diskbroken.gif"));
		assertTrue(icon(front, "50000c5000000000").endsWith("r_16diskgood.gif"));

		int before = Program.controller.log().size();
		Program.onEdt(() -> { front.buzzerButton.dispatchEvent(new MouseEvent(front.buzzerButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)); return null; });
		// alarm element: 8-byte header, then PSU, fan, temperature blocks (overall + elements), alarm overall
		String bytes = sent(before, "SEND page=0x02");
		assertEquals("80000040", bytes.substring(2 * 52, 2 * 56));
		// the command re-reads page 0x02 itself, or else the next poll does
		assertEquals(Boolean.TRUE, Program.waitFor(() -> Program.value("SELECT muted FROM Alarm WHERE san_wwn = ?", "2000005043000001"), 60));

		// a click shows the muted buzzer, and the next double-click offers and sends enabling it
		Program.onEdt(() -> { front.buzzerButton.dispatchEvent(new MouseEvent(front.buzzerButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)); return null; });
		assertEquals(" Buzzer disabled\n", front.buzzerInfoLabel.getText());
		int again = Program.controller.log().size();
		Program.onEdt(() -> { front.buzzerButton.dispatchEvent(new MouseEvent(front.buzzerButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)); return null; });
		assertEquals("Buzzer disabled enable", Program.dialogs.get(Program.dialogs.size() - 1));
		assertEquals("80000000", sent(again, "SEND page=0x02").substring(2 * 52, 2 * 56));
		Program.waitFor(() -> Boolean.FALSE.equals(Program.value("SELECT muted FROM Alarm WHERE san_wwn = ?", "2000005043000001")), 60);
	}

	@Test
	public void clickingADiskInTheFrontViewShowsItsFreeSpace() throws Exception
	{
		EnclosureFrontPanel front = (EnclosureFrontPanel) open("Front_View");
		Program.waitFor(() -> icon(front, "50000c5000000005"), 60);
		Program.onEdt(() ->
		{
			for (Component c : front.drawDisksPanel.getComponents())
				if (c instanceof JButton && "50000c5000000005".equals(((JButton) c).getActionCommand()))
					((JButton) c).doClick();
			return null;
		});
		// a 976773168-sector disk in no array: all of its 500 GB are free
		assertEquals("500", front.diskSize.getText());
		assertEquals("500", front.diskFreeSpace.getText());
	}

	@Test
	public void backViewSendsTheTemperatureTrigger() throws Exception
	{
		EnclosureBackPanel back = (EnclosureBackPanel) open("Back_View");
		// the panel's 5 s timer shows the stored probe
		Program.waitFor(() -> back.scaleSelection.isEnabled(), 60);
		// the probe controls show in the enclosure's Temperature Settings tab
		Program.onEdt(() ->
		{
			for (Component c : back.backPanel.getComponents())
				if (c instanceof JTabbedPane)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Temperature Settings"));
			return null;
		});
		assertTrue(Program.onEdt(() -> back.disableProbe.isShowing() && back.apply.isShowing()));
		int disable = Program.controller.log().size();
		Program.onEdt(() -> { back.disableProbe.doClick(); back.apply.doClick(); return null; });
		// first temperature element: select and disable
		assertEquals("A0000000", sent(disable, "SEND page=0x02").substring(2 * 36, 2 * 40));
		Program.waitFor(() -> !back.disableProbe.isSelected(), 60);
		int before = Program.controller.log().size();
		Program.onEdt(() -> { back.celcius_therm.setTriggerPosition(50); back.apply.doClick(); return null; });
		String bytes = sent(before, "SEND page=0x05");
		// first temperature element, high warning byte: 50 C + 20
		assertEquals("46", bytes.substring(2 * 37, 2 * 38));
		assertNotNull(sent(before, "SEND page=0x02"));
	}

	@Test
	public void theTemperatureSettingsFrameSendsTheSecondAndThirdProbes() throws Exception
	{
		String encl = (String) Program.waitFor(() -> Program.value("SELECT enclosure_unique FROM temperature_probe WHERE temp_index = 2"), 60);
		String san = (String) Program.value("SELECT san_wwn FROM temperature_probe WHERE temp_index = 2");
		int before = Program.controller.log().size();
		UpdateTemperatureSettings frame = Program.onEdt(() ->
		{
			UpdateTemperatureSettings f = new UpdateTemperatureSettings(san, encl);
			// per probe row: its trigger field, then its (disabled) state and its new-state combo
			java.util.List<JTextField> triggers = new java.util.ArrayList<JTextField>();
			java.util.List<JComboBox> states = new java.util.ArrayList<JComboBox>();
			for (Component c : ((java.awt.Container) f.getContentPane().getComponent(0)).getComponents())
				if (c instanceof JTextField)
					triggers.add((JTextField) c);
				else if (c instanceof JComboBox && c.isEnabled())
					states.add((JComboBox) c);
			states.get(0).setSelectedIndex(1);
			states.get(1).setSelectedIndex(1);
			triggers.get(1).setText("50");
			states.get(2).setSelectedIndex(0);
			((JButton) Program.showing(f, "Apply")).doClick();
			return f;
		});
		// temperature elements 1-3: enabled, enabled, disabled
		assertEquals("8000000080000000A0000000", sent(before, "SEND page=0x02").substring(2 * 36, 2 * 48));
		// second temperature element, high warning byte: 50 C + 20
		assertEquals("46", sent(before, "SEND page=0x05").substring(2 * 41, 2 * 42));
		Program.onEdt(() -> { frame.dispose(); return null; });
	}

	@Test
	public void aTemperatureCommandOfTheSystemBlockIsWrittenIntoThatBlock() throws Exception
	{
		String wwn = MainApp.getSelectedSystem();
		Object encl = Program.value("SELECT enclosure_id FROM ElementType WHERE element_type = 4 AND san_wwn = ?", wwn);
		Object sub = Program.value("SELECT sub_enclosure_id FROM Enclosure WHERE san_wwn = ?", wwn);
		// the probes stored as those of the system enclosure (255), whose block of type 4 follows the PSU and fan blocks
		update("UPDATE ElementType SET enclosure_id = 255 WHERE element_type = 4 AND san_wwn = ?", wwn);
		update("UPDATE Enclosure SET sub_enclosure_id = 255 WHERE san_wwn = ?", wwn);
		try
		{
			int before = Program.controller.log().size();
			new EnvCommand(EnvCommand.THRESHOLD_OUT_PAGE, 50, 255, wwn, SesDefines.TEMPERATURE_SENSORS).sendCommand();
			String bytes = sent(before, "SEND page=0x05");
			// first temperature element, high warning byte: 50 C + 20; the first PSU element stays empty
			assertEquals("46", bytes.substring(2 * 37, 2 * 38));
			assertEquals("00", bytes.substring(2 * 13, 2 * 14));
			// the same block's first probe enabled, not the page's first block
			before = Program.controller.log().size();
			new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE, 1, 255, wwn, SesDefines.TEMPERATURE_SENSORS).sendCommand();
			bytes = sent(before, "SEND page=0x02");
			assertEquals("80000000", bytes.substring(2 * 36, 2 * 40));
		}
		finally
		{
			update("UPDATE ElementType SET enclosure_id = " + encl + " WHERE element_type = 4 AND san_wwn = ?", wwn);
			update("UPDATE Enclosure SET sub_enclosure_id = " + sub + " WHERE san_wwn = ?", wwn);
		}
	}

	static void update(String sql, String wwn) throws Exception
	{
		java.sql.PreparedStatement ps = AppSettings.con.prepareStatement(sql);
		ps.setString(1, wwn);
		ps.executeUpdate();
		ps.close();
	}

	// texts of the panel's labels and panes, and each button's command with its icon file
	static String shown(Component c)
	{
		String s = c instanceof javax.swing.JTextPane ? ((javax.swing.JTextPane) c).getText() : c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() + "\n"
			: c instanceof JButton ? ((JButton) c).getActionCommand() + "=" + String.valueOf(((JButton) c).getIcon()).replaceAll(".*/", "") + "\n" : "";
		for (Component k : ((java.awt.Container) c).getComponents())
			s += shown(k);
		return s;
	}

	@Test
	public void backViewShowsControllersPsusAndFansAndTheirChanges() throws Exception
	{
		EnclosureBackPanel back = (EnclosureBackPanel) open("Back_View");
		String s = Program.onEdt(() -> shown(back.backPanel));
		assertTrue(s, s.contains("5000504300000100\n") && s.contains("5000504300000101\n"));
		assertTrue(s, s.contains(" PSU 1 operating normally\n PSU 2 operating normally\n") && s.contains("PSUFN 1=Fan_PSU.jpg"));
		assertTrue(s, s.contains(" Fan 1 in PSU 1  operating normally\n Fan 2 in PSU 1  operating normally\n"));

		Program.controller.model.psus.get(0).status = 2;
		Program.controller.model.fans.get(1).status = 3;
		Program.controller.model.changed(0x02);
		// no new screen: the back panel's own refresh timer shows the next poll's rows
		String t = Program.waitFor(() -> Program.onEdt(() -> { String x = shown(back.backPanel); return x.contains("PSUFN 1=Fan_PSU_bad.jpg") ? x : null; }), 60);
		assertTrue(t, t.contains(" PSU 1 not responding\n PSU 2 operating normally\n") && t.contains("PSUFN 2=Fan_PSU.jpg"));
		assertTrue(t, t.contains(" Fan 2 in PSU 1  has stopped spinning\n"));
	}

	@Test
	public void aFanAtItsHighestSpeedCodeIsStoredWithThatCode() throws Exception
	{
		// speed code 7 (highest speed) in the low 3 bits of the fan element's byte 3
		Program.controller.model.fans.get(0).value = 7;
		Program.controller.model.changed(0x02);
		Program.waitFor(() -> Program.value("SELECT COUNT(*) FROM Fan WHERE fan_speed = 7").equals(1), 60);
	}

	@Test
	public void renamingAnEnclosureInTheTreeStoresItsFriendlyName() throws Exception
	{
		EnclosureFrontPanel front = (EnclosureFrontPanel) open("Front_View");
		javax.swing.JTree tree = front.enclosureTree;
		int before = Program.controller.log().size();
		Program.onEdt(() ->
		{
			tree.setSelectionRow(tree.getRowCount() - 1);
			Program.rename(tree, "Rack A");
			return null;
		});
		assertTrue(sent(before, "SEND page=0x82 cmd=37").contains(hex("Rack A")));
		// the command wakes the poll, which re-reads page 0x92; the panel's 2 s timer then renames the node
		Program.waitFor(() -> "Rack A".equals(Program.value("SELECT name FROM FriendlyName WHERE unique_id = '5000504300000001'")), 60);
		Program.waitFor(() -> Program.onEdt(() -> String.valueOf(tree.getPathForRow(tree.getRowCount() - 1).getLastPathComponent())).equals("Rack A"), 60);
	}

	static String hex(String s)
	{
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(String.format("%02X", (int) c));
		return b.toString();
	}
}
