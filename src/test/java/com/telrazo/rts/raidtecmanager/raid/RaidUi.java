package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/** Test helper for the RAID screens: connect once with a licence, open screens, click disks. */
final class RaidUi
{
	static boolean licensed;
	/**
	 * Seconds to wait on what the program does in the background: its 5 s poll, the screens' 5 s
	 * timers, the wizards' disk threads, a command waiting up to 10 s for the send flag. Many
	 * cycles, as a loaded 2-core machine can stretch each one.
	 */
	static final int CYCLES = 60;

	static void connect() throws Exception
	{
		Program.connect();
		if(!licensed)
			Program.licence(3);
		licensed = true;
	}

	@SuppressWarnings("unchecked")
	static <T> T open(String screen, Class<T> type) throws Exception
	{
		Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString(screen), SanfinityFrame.res.getString("RAID"));
			return null;
		});
		return (T) Program.waitFor(() -> type.isInstance(AppSettings.currentFrame) ? AppSettings.currentFrame : null, 20);
	}

	static JButton button(Container c, String command)
	{
		for(Component x : c.getComponents())
		{
			if(x instanceof JButton && command.equals(((JButton) x).getActionCommand()))
				return (JButton) x;
			if(x instanceof Container)
			{
				JButton b = button((Container) x, command);
				if(b != null)
					return b;
			}
		}
		return null;
	}

	/** Double-clicks the disk button with the given disk id, as a user selects a disk. */
	static void doubleClick(Container panel, String disk) throws Exception
	{
		Program.onEdt(() ->
		{
			JButton b = button(panel, disk);
			for(java.awt.event.MouseListener l : b.getMouseListeners())
				l.mouseClicked(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** Selects the first tree row whose text starts with the given name, as a user clicks it, once the tree (refreshed by the screen's timer) shows it. */
	static void select(javax.swing.JTree tree, String name) throws Exception
	{
		Program.waitFor(() -> Program.onEdt(() ->
		{
			for(int r = 0; r < tree.getRowCount(); r++)
				tree.expandRow(r);
			for(int r = 0; r < tree.getRowCount(); r++)
				if(String.valueOf(tree.getPathForRow(r).getLastPathComponent()).startsWith(name))
				{
					tree.setSelectionRow(r);
					return true;
				}
			return false;
		}), CYCLES);
	}

	/** The bytes of the stand-in's log line for the given command, as hex. */
	static String sent(int cmd) throws Exception
	{
		String line = Program.logged("cmd=" + cmd + " ", CYCLES);
		return line.substring(line.indexOf("bytes=") + 6);
	}

	/** The bytes of the first logged command of this code that names the given RAID. */
	static String sent(int cmd, long raid) throws Exception
	{
		return Program.waitFor(() ->
		{
			for(String line : Program.controller.log())
				if(line.contains("cmd=" + cmd + " ") && line.contains(hex(raid)))
					return line.substring(line.indexOf("bytes=") + 6);
			return null;
		}, CYCLES);
	}

	/** Adds a RAID to the stand-in's model on the given free disks and waits until the poll stored it, state (page 0x91, written after RaidTable) included. */
	static SystemModel.Raid addRaid(String name, int state, int spares, int... bays) throws Exception
	{
		SystemModel m = Program.controller.model;
		SystemModel.Raid r = new SystemModel.Raid();
		synchronized(m)
		{
			r.id = 0x600050e0000000c0L + m.raids.size() + bays[0];
			r.name = name;
			r.state = state;
			r.spares = spares;
			for(int b : bays)
			{
				r.disks.add(m.disks.get(b).id);
				m.disks.get(b).wizard = 1;
			}
			r.sectors = m.disks.get(0).sectors;
			m.raids.add(r);
			m.changed(0x80, 0x81, 0x91, 0x99);
		}
		Program.waitFor(() -> Program.value("SELECT raid_unique FROM RaidTable WHERE friendly_name = ? AND hl_state_code = ?", name, state), CYCLES);
		return r;
	}

	static String hex(long id)
	{
		return String.format("%016X", id);
	}

	static String disk(int bay) throws Exception
	{
		return (String) Program.value("SELECT disk_unique FROM DiskStatus WHERE bay = ? AND san_wwn = ?", bay, "2000005043000001");
	}
}
