package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.standin.ControllerStandIn;
import com.telrazo.rts.util.AppSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: the program started through MainApp.main and connected, through its start-up
 * window, to the controller stand-in on a free loopback port. One program serves all tests.
 */
public final class Program
{
	public static ControllerStandIn controller;
	/** Texts of the option panes the program showed, in order; each is answered with {@link #answer}. */
	public static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	/** The option index given to the next option panes (0 = OK / Yes / first option). */
	public static volatile int answer = 0;
	static OpenConnection openConnection;

	/** Starts the stand-in and the program; returns its start-up window, not connected yet. */
	static synchronized OpenConnection startUp() throws Exception
	{
		if(openConnection == null)
		{
			controller = new ControllerStandIn(0);
			if(!new File("settings.cfg").exists())
				Files.writeString(new File("settings.cfg").toPath(), "broadcastAddress=127.0.0.1\n");
			startDialogAnswerer();
			new Thread(() -> MainApp.main(new String[0])).start();
			// the window shows after the program's settings, resources and Swing have loaded, which a loaded machine slows
			openConnection = waitFor(() -> (OpenConnection) window(OpenConnection.class), 90);
		}
		return openConnection;
	}

	/** Runs the start-up window's subnet search over 127.0.0.1 on the port; returns the found list. */
	static DefaultListModel search(int port) throws Exception
	{
		OpenConnection oc = startUp();
		OpenConnection.port_id = port;
		onEdt(() ->
		{
			oc.displayAdvanced(true);
			oc.begin0Text.setText("127");
			oc.begin1Text.setText("0");
			oc.begin2Text.setText("0");
			oc.begin3Text.setText("1");
			oc.end3Text.setText("1");
			oc.searchButton.doClick();
			return null;
		});
		return (DefaultListModel) oc.ipList.getModel();
	}

	public static synchronized void connect() throws Exception
	{
		if(openConnection != null)
			return;
		startUp();
		onEdt(() ->
		{
			// "Manual", then the connection screen
			openConnection.connectnext.doClick();
			openConnection.connectnext.doClick();
			openConnection.ipCombo.setSelectedItem("127.0.0.1:" + controller.port());
			openConnection.username.setText("admin");
			openConnection.password.setText("admin");
			openConnection.connectnext.doClick();
			return null;
		});
		loggedIn();
	}

	/**
	 * Waits for the end of the set-up after a good login (after the first full read when online):
	 * it shows the home screen, starts the background threads and last closes the start-up window.
	 */
	static void loggedIn() throws Exception
	{
		waitFor(() -> AppSettings.currentFrame instanceof SanfinityFrame && !openConnection.isDisplayable(), 90);
	}

	/** Renames the tree's selected node in place, as a user types the name and presses Enter; run it on the EDT. */
	public static void rename(JTree tree, String name)
	{
		tree.startEditingAtPath(tree.getSelectionPath());
		for(Component e : tree.getComponents())
			for(Component c : ((Container) e).getComponents())
				if(c instanceof JTextField)
					((JTextField) c).setText(name);
		tree.stopEditing();
	}

	/** Whether a click on the centre of the component reaches it: it shows and nothing covers it. */
	static boolean clickable(Component c)
	{
		if(!c.isShowing())
			return false;
		JRootPane root = SwingUtilities.getRootPane(c);
		Point p = SwingUtilities.convertPoint(c, c.getWidth() / 2, c.getHeight() / 2, root.getLayeredPane());
		Component hit = SwingUtilities.getDeepestComponentAt(root.getLayeredPane(), p.x, p.y);
		return hit != null && SwingUtilities.isDescendingFrom(hit, c);
	}

	/** The text field, label or button in the container that shows the text. */
	public static Component showing(Container c, String text)
	{
		for(Component k : c.getComponents())
		{
			String t = k instanceof JTextComponent ? ((JTextComponent) k).getText() : k instanceof JLabel ? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
			Component found = text.equals(t) ? k : k instanceof Container ? showing((Container) k, text) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	/** The file chooser the program opened, once it shows (after the click's own work and the chooser's first read of its folder). */
	public static JFileChooser chooser() throws Exception
	{
		return waitFor(() -> onEdt(() ->
		{
			for(Window w : Window.getWindows())
				if(w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
					return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
			return null;
		}), 60);
	}

	static Window window(Class<?> type)
	{
		for(Window w : Window.getWindows())
			if(type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	/**
	 * Answers the program's option panes. A pane is answered only once every thread showing a modal
	 * dialog waits in its loop (a dialog closed before that leaves its thread blocked for good), and
	 * in an event of its own, after the dialog's shown event, which resets the pane's value.
	 */
	static void startDialogAnswerer()
	{
		Thread t = new Thread(() ->
		{
			while(true)
			{
				try
				{
					Thread.sleep(150);
					SwingUtilities.invokeAndWait(() ->
					{
						List<JDialog> panes = new ArrayList<JDialog>();
						for(Window w : Window.getWindows())
							if(w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
								&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
								panes.add((JDialog) w);
						if(!panes.isEmpty() && modalLoopsEntered())
							SwingUtilities.invokeLater(() ->
							{
								for(JDialog w : panes)
									if(w.isShowing())
									{
										JOptionPane pane = (JOptionPane) w.getContentPane().getComponent(0);
										dialogs.add(String.valueOf(pane.getMessage()));
										Object[] options = pane.getOptions();
										pane.setValue(options != null ? options[Math.min(answer, options.length - 1)] : Integer.valueOf(answer));
									}
							});
					});
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}, "dialog answerer");
		t.setDaemon(true);
		t.start();
	}

	/** Whether every thread inside Dialog.show has entered the dialog's modal loop. */
	public static boolean modalLoopsEntered()
	{
		for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for(StackTraceElement e : stack)
				if(e.getClassName().equals("java.awt.WaitDispatchSupport"))
					break;
				else if(e.getClassName().equals("java.awt.Dialog") && e.getMethodName().equals("show"))
					return false;
		return true;
	}

	/** Waits up to the given seconds for a non-null, non-false value. */
	public static <T> T waitFor(Callable<T> condition, int seconds) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while(true)
		{
			T value = null;
			try
			{
				value = condition.call();
			}
			catch(Exception ex)
			{
				if(System.currentTimeMillis() > end)
					throw ex;
			}
			if(value != null && !Boolean.FALSE.equals(value))
				return value;
			if(System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + seconds + " s");
			Thread.sleep(200);
		}
	}

	public static <T> T onEdt(Callable<T> work) throws Exception
	{
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				result[0] = work.call();
			}
			catch(Exception ex)
			{
				failure[0] = ex;
			}
		});
		if(failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** First column of the first row of a query on the program's database, or null. */
	public static Object value(String sql, Object... args) throws Exception
	{
		PreparedStatement ps = AppSettings.con.prepareStatement(sql);
		for(int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		ResultSet rs = ps.executeQuery();
		Object v = rs.next() ? rs.getObject(1) : null;
		ps.close();
		return v;
	}

	/**
	 * Stores a full licence of the given product type for the connected system, as the licence
	 * page would: the stand-in lists none, so tests of licensed screens begin behind the check.
	 */
	public static void licence(int productType) throws Exception
	{
		PreparedStatement ps = AppSettings.con.prepareStatement("INSERT INTO LicenceDescriptor VALUES (?, '', ?, 1, 1, 0, 0, 1, false, ?)");
		ps.setInt(1, productType);
		ps.setString(2, MainApp.getSelectedSystem());
		ps.setString(3, MainApp.getSelectedSystem());
		ps.executeUpdate();
		ps.close();
	}

	/** Waits until the stand-in logged a line containing the text, and returns that line. */
	public static String logged(String text, int seconds) throws Exception
	{
		return waitFor(() ->
		{
			for(String line : controller.log())
				if(line.contains(text))
					return line;
			return null;
		}, seconds);
	}
}
