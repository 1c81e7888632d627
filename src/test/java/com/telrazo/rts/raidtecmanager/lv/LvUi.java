package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.raidtecmanager.Program;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.standin.SystemModel;
import com.telrazo.rts.util.AppSettings;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Test helper for the logical volume screens: connect once with a licence, open screens, pick tree nodes. */
public final class LvUi
{
	static boolean licensed;

	public static void connect() throws Exception
	{
		Program.connect();
		if(!licensed)
			Program.licence(3);
		licensed = true;
	}

	@SuppressWarnings("unchecked")
	public static <T> T open(String screen, Class<T> type) throws Exception
	{
		Program.onEdt(() ->
		{
			((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(SanfinityFrame.res.getString(screen), SanfinityFrame.res.getString("LOGICAL_VOLUME"));
			return null;
		});
		return (T) Program.waitFor(() -> type.isInstance(AppSettings.currentFrame) ? AppSettings.currentFrame : null, 20);
	}

	/** Selects the tree node with the given text, as a user clicks it; false when there is none. */
	static boolean select(JTree tree, String text) throws Exception
	{
		return Program.onEdt(() ->
		{
			Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while(e.hasMoreElements())
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if(text.equals(n.toString()))
				{
					tree.setSelectionPath(new TreePath(n.getPath()));
					return true;
				}
			}
			return false;
		});
	}

	/** Adds a volume on the stand-in's first RAID and waits until the program's poll stored it. */
	public static SystemModel.Volume volume(String name, long id) throws Exception
	{
		SystemModel m = Program.controller.model;
		SystemModel.Volume v = new SystemModel.Volume();
		v.id = id;
		v.raid = m.raids.get(0).id;
		v.name = name;
		v.sectors = 20971520L;
		synchronized(m)
		{
			m.volumes.add(v);
			m.changed(0x9F);
		}
		// the next poll re-reads page 0x9F
		Program.waitFor(() -> Program.value("SELECT lv_unique FROM LVTable WHERE friendly_name = ?", name), 60);
		return v;
	}
}
