/*
 * Shows link details and error counters for the selected storage system's two controllers, two
 * ports each, and plots one port's counter history as a six-series line chart. jbInit builds the
 * system/controller/port tree, a table of per-port fields and a chart panel, then calls
 * DisplayTree and DisplayPortInfo and starts two Swing timers. DisplayPortInfo reads the tree
 * selection through GetSelectedSystemInfo, fills the four port columns from linkQueryAll and
 * errorQuery, then calls UpdateGraph, which thins portStatQuery rows down to the chart's sample
 * count. Every query is a PreparedStatement that PrepStmts creates on the shared AppSettings.con;
 * callers re-prepare them when a statement is null or after a closed-connection message. The
 * details buttons open a LineGraphFrame for one port, and RemoveListeners detaches listeners,
 * stops both timers and closes several of the statements.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.bridalix.chart.LineChart;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.LinkQuery;
import com.telrazo.rts.raidtecmanager.tree.ControllerPortTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker.StateValue;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Uses the inherited res, resRM, resTT, statusBar, helpButton and timer members and the static
 * SanfinityFrame.SplitPane; one instance owns one tree, one chart and one set of per-port labels,
 * and DisplayTree replaces the tree it started with.
 */
public class PortStatistics extends SanfinityFrame
{
	/**
	 * Values for currentPortSelected. UpdateGraph binds port id 0 for both A constants and 1 for
	 * both B constants, so the controller half of each name does not reach the statistics query;
	 * that query is keyed by cluster id instead.
	 */
	private static final int PORT_NONE = 0;
	private static final int PORT_A_CTRL_A = 1;
	private static final int PORT_B_CTRL_A = 2;
	private static final int PORT_A_CTRL_B = 3;
	private static final int PORT_B_CTRL_B = 4;
	
	/**
	 * Port whose history UpdateGraph plots, starting at port A of the first controller; a value
	 * outside the four PORT constants only prints a console warning and leaves query parameter 2
	 * as cleared before the query runs.
	 */
	int currentPortSelected = PORT_A_CTRL_A;
	
	/**
	 * Set by DisplayTree when filling the tree throws; the four details-button listeners reset it
	 * to false before their lookup.
	 */
	boolean errorFlag = false;
	JPanel contentPane;
	
	JPanel displayPanel = new JPanel();
	/**
	 * Six legend images, one per chart series in seriesLabels order; jbInit puts legend n+1 beside
	 * filter checkbox n in column 1 of filterPanel.
	 */
	ImageIcon legend1Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend1.gif"));
	ImageIcon legend2Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend2.gif"));
	ImageIcon legend3Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend3.gif"));
	ImageIcon legend4Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend4.gif"));
	ImageIcon legend5Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend5.gif"));
	ImageIcon legend6Icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.PortStatistics.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/legend6.gif"));
	
	
	/**
	 * Layout of displayPanel: row 0 holds the header label and row 1 the split pane with the tree
	 * and the port panels.
	 */
	GridBagLayout displayPanelLayout = new GridBagLayout();

	/**
	 * Holds the tree in TreePanel; its viewport is pinned to 235 pixels wide here in jbInit and
	 * again whenever DisplayTree installs a rebuilt tree.
	 */
	JScrollPane controllerTreeScrollPane = new JScrollPane();
	/**
	 * Placeholder root labelled with the Available_Systems text; GetSelectedSystemInfo treats a
	 * selected node equal to it, or bearing the same text, as a request for its first child.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(SanfinityFrame.res.getString("Available_Systems"));
	/**
	 * Scratch nodes reused while DisplayTree builds the tree: system becomes the root of the
	 * rebuilt tree, each controller is added under it and each port under the current controller.
	 */
	DefaultMutableTreeNode system = null;
	DefaultMutableTreeNode controller = null;
	DefaultMutableTreeNode ip = null;
	DefaultMutableTreeNode port = null;
	/**
	 * jbInit registers contTreeListener and the viewport on this first instance; DisplayTree then
	 * creates a new ControllerPortTree rooted at the system node and registers both again on that
	 * one, so later code works on the replacement.
	 */
	ControllerPortTree controllerTree = new ControllerPortTree(root);

	/**
	 * Right side of the split pane; infoPanel and openingPanel both occupy its cell (0,0), and
	 * prevButtonListener swaps openingPanel back in.
	 */
	JPanel PortStatisticsPanel = new JPanel();
	JPanel openingPanel = new JPanel();

	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();

	JLabel pbmLinkLabel = new JLabel();
	JLabel hbaLinkLabel = new JLabel();
	/**
	 * Left side of the split pane, holding the tree scroll pane at row 1 of its grid.
	 */
	JPanel TreePanel = new JPanel();
	PanelHeaderLabel headerLabel = new PanelHeaderLabel();

	/**
	 * Details buttons in the index order A Ctrl0, B Ctrl0, A Ctrl1, B Ctrl1 that getDetailsButton
	 * uses; each has its own listener that opens a LineGraphFrame for that port.
	 */
	IconButton advancedButtonACtrl0 = new IconButton();
	IconButton advancedButtonBCtrl0 = new IconButton();
	IconButton advancedButtonACtrl1 = new IconButton();
	IconButton advancedButtonBCtrl1 = new IconButton();
	IconButton previousButton = new IconButton();

	/**
	 * BorderLayout so the chart added at Center fills the panel; the panel sits at cell (0,1) of
	 * infoPanel beside the filter checkboxes.
	 */
	JPanel chartPanel = new JPanel(new BorderLayout());
	LineChart chart = new LineChart();

	/**
	 * Holds the four link summary panels, chart, filters, time selector and back button; jbInit
	 * hides it, so openingPanel is what shows first.
	 */
	JPanel infoPanel = new JPanel();
	JPanel filterPanel = new JPanel();
	JLabel timeDisplayLabel = new JLabel();

	/**
	 * Index order matters: UpdateGraph maps selected index 0 to 4 onto 6, 12, 24, 48 and 168 hours
	 * of history.
	 */
	String [] timeOptions = {res.getString("6hours"),res.getString("12_hours"),res.getString("1day"),res.getString("2days"),res.getString("1week")};
	JComboBox timeDisplay = new JComboBox(timeOptions);
	Timer graphTimer; // Timer that is used to re-display the graph.

	/**
	 * Five-row, two-column summaries (controller, port, link type, speed, state) for each port;
	 * jbInit adds all four at the same infoPanel cell.
	 */
	JPanel linkInfoPanelACtrl0 = new JPanel();
	JPanel linkInfoPanelBCtrl0 = new JPanel();
	JPanel linkInfoPanelACtrl1 = new JPanel();
	JPanel linkInfoPanelBCtrl1 = new JPanel();


	/**
	 * Most port values appear twice, once in the openingPanel table and once in that port's
	 * linkInfoPanel, so each Populate method writes a pair of labels. For controller and port ids
	 * the plain name (ctrl_idACtrl0) is the table one and the name with 1 is in the summary panel;
	 * for speed, type and state it is the other way round.
	 */
	JLabel portNameLabel1 = new JLabel();
	JLabel portNameACtrl0 = new JLabel();
	JLabel portNameACtrl1 = new JLabel();
	JLabel portNameBCtrl0 = new JLabel();
	JLabel portNameBCtrl1 = new JLabel();
	JLabel nodeNameLabel1 = new JLabel();
	JLabel nodeNameACtrl0 = new JLabel();
	JLabel nodeNameACtrl1 = new JLabel();
	JLabel nodeNameBCtrl0 = new JLabel();
	JLabel nodeNameBCtrl1 = new JLabel();
	/**
	 * ctrl_id_Label and port_id_Label head openingPanel rows, while the numbered ones 1 to 4 head
	 * the summary panels A Ctrl0, B Ctrl0, A Ctrl1 and B Ctrl1. For the linkType, linkSpeed and
	 * linkState headings the unnumbered one heads A Ctrl0, number 1 heads the table row and 2 to 4
	 * head the other three panels.
	 */
	JLabel ctrl_id_Label = new JLabel();
	JLabel ctrl_id_Label1 = new JLabel();
	JLabel ctrl_id_Label2 = new JLabel();
	JLabel ctrl_id_Label3 = new JLabel();
	JLabel ctrl_id_Label4 = new JLabel();
	JLabel ctrl_idACtrl0 = new JLabel();
	JLabel ctrl_idBCtrl0 = new JLabel();
	JLabel ctrl_idACtrl1 = new JLabel();
	JLabel ctrl_idBCtrl1 = new JLabel();
	JLabel ctrl_id1ACtrl0 = new JLabel();
	JLabel ctrl_id1BCtrl0 = new JLabel();
	JLabel ctrl_id1ACtrl1 = new JLabel();
	JLabel ctrl_id1BCtrl1 = new JLabel();
	JLabel port_id_Label = new JLabel();
	JLabel port_id_Label1 = new JLabel();
	JLabel port_id_Label2 = new JLabel();
	JLabel port_id_Label3 = new JLabel();
	JLabel port_id_Label4 = new JLabel();
	JLabel port_idACtrl0 = new JLabel();
	JLabel port_idBCtrl0 = new JLabel();
	JLabel port_idACtrl1 = new JLabel();
	JLabel port_idBCtrl1 = new JLabel();
	JLabel port_id1ACtrl0 = new JLabel();
	JLabel port_id1BCtrl0 = new JLabel();
	JLabel port_id1ACtrl1 = new JLabel();
	JLabel port_id1BCtrl1 = new JLabel();
	JLabel linkSpeedACtrl0 = new JLabel();
	JLabel linkSpeedBCtrl0 = new JLabel();
	JLabel linkSpeedACtrl1 = new JLabel();
	JLabel linkSpeedBCtrl1 = new JLabel();
	JLabel linkTypeACtrl0 = new JLabel();
	JLabel linkTypeBCtrl0 = new JLabel();
	JLabel linkTypeACtrl1 = new JLabel();
	JLabel linkTypeBCtrl1 = new JLabel();
	JLabel linkStateACtrl0 = new JLabel();
	JLabel linkStateBCtrl0 = new JLabel();
	JLabel linkStateACtrl1 = new JLabel();
	JLabel linkStateBCtrl1 = new JLabel();
	JLabel linkSpeedLabel = new JLabel();
	JLabel linkSpeedLabel1 = new JLabel();
	JLabel linkSpeedLabel2 = new JLabel();
	JLabel linkSpeedLabel3 = new JLabel();
	JLabel linkSpeedLabel4 = new JLabel();
	JLabel linkSpeed1ACtrl0 = new JLabel();
	JLabel linkSpeed1BCtrl0 = new JLabel();
	JLabel linkSpeed1ACtrl1 = new JLabel();
	JLabel linkSpeed1BCtrl1 = new JLabel();
	JLabel linkTypeLabel = new JLabel();
	JLabel linkTypeLabel1 = new JLabel();
	JLabel linkTypeLabel2 = new JLabel();
	JLabel linkTypeLabel3 = new JLabel();
	JLabel linkTypeLabel4 = new JLabel();
	JLabel linkType1ACtrl0 = new JLabel();
	JLabel linkType1BCtrl0 = new JLabel();
	JLabel linkType1ACtrl1 = new JLabel();
	JLabel linkType1BCtrl1 = new JLabel();
	JLabel linkStateLabel = new JLabel();
	JLabel linkStateLabel1 = new JLabel();
	JLabel linkStateLabel2 = new JLabel();
	JLabel linkStateLabel3 = new JLabel();
	JLabel linkStateLabel4 = new JLabel();
	JLabel linkState1ACtrl0 = new JLabel();
	JLabel linkState1BCtrl0 = new JLabel();
	JLabel linkState1ACtrl1 = new JLabel();
	JLabel linkState1BCtrl1 = new JLabel();
	JLabel badRXLabel1 = new JLabel();
	JLabel badRX1ACtrl0 = new JLabel();
	JLabel badRX1BCtrl0 = new JLabel();
	JLabel badRX1ACtrl1 = new JLabel();
	JLabel badRX1BCtrl1 = new JLabel();
	JLabel badCRCLabel1 = new JLabel();
	JLabel badCRC1ACtrl0 = new JLabel();
	JLabel badCRC1BCtrl0 = new JLabel();
	JLabel badCRC1ACtrl1 = new JLabel();
	JLabel badCRC1BCtrl1 = new JLabel();
	JLabel linkDownCountLabel1 = new JLabel();
	JLabel linkDownCount1ACtrl0 = new JLabel();
	JLabel linkDownCount1BCtrl0 = new JLabel();
	JLabel linkDownCount1ACtrl1 = new JLabel();
	JLabel linkDownCount1BCtrl1 = new JLabel();
	JLabel linkUpCountLabel1 = new JLabel();
	JLabel linkUpCount1ACtrl0 = new JLabel();
	JLabel linkUpCount1BCtrl0 = new JLabel();
	JLabel linkUpCount1ACtrl1 = new JLabel();
	JLabel linkUpCount1BCtrl1 = new JLabel();
	JLabel abortCmdsLabel1 = new JLabel();
	JLabel abortCmds1ACtrl0 = new JLabel();
	JLabel abortCmds1BCtrl0 = new JLabel();
	JLabel abortCmds1ACtrl1 = new JLabel();
	JLabel abortCmds1BCtrl1 = new JLabel();
	JLabel cmdsTOLabel1 = new JLabel();
	JLabel cmdsTO1ACtrl0 = new JLabel();
	JLabel cmdsTO1BCtrl0 = new JLabel();
	JLabel cmdsTO1ACtrl1 = new JLabel();
	JLabel cmdsTO1BCtrl1 = new JLabel();

	/**
	 * Six checkboxes in seriesLabels order; each carries its own index as action command so
	 * filterListener can turn it into a chart series number.
	 */
	JCheckBox [] filters;
	/**
	 * While true, filterListener drops checkbox events and leaves the chart series as they are.
	 */
	boolean updating_tree = false;

	static final int NO_ERROR = -1;
	static final int CTRL_INFO_ERROR = 1;
	static final int CTRL_TREE_ERROR = 2;
	static final int CTRL_TREE_UPDATE_ERROR = 3;
	static final int CTRL_LINKSTAT_GRAPH_ERROR = 4;

	/**
	 * Error code whose dialog was shown last. A handler shows its dialog only when this differs
	 * from its own code and clears the status bar once its code succeeds again, so a failure
	 * repeated by the five-second timer produces one dialog rather than one per tick.
	 */
	int last_message_shown = NO_ERROR;

	/**
	 * All created together in PrepStmts on AppSettings.con; each use calls clearParameters and
	 * then binds its positional parameters before executing.
	 */
	PreparedStatement sanQuery = null;
	PreparedStatement ipAddQuery = null;
	PreparedStatement clusterQuery = null;

	PreparedStatement linkQuery = null;
	PreparedStatement linkQueryAll = null;
	PreparedStatement errorQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement ctrlTreeQuery = null;
	PreparedStatement portTreeQuery = null;
	PreparedStatement portStatQuery = null;
	PreparedStatement friendlyNameQuery = null;

	JLabel midLabel = new JLabel();
	JLabel fillerLabel = new JLabel();

	/**
	 * Opens a LineGraphFrame for the linkQueryAll row with port_id 0 and board_id 0. The other
	 * three details listeners differ only in the port/board pair they match and the port number
	 * they hand to DisplayPortInfo.
	 */
	ActionListener advButtonAListenerCtrl0 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				errorFlag = false;

				ArrayList sysInfo = GetSelectedSystemInfo(false);
				String clusterId = "";

				// GetSelectedSystemInfo returns null when the tree has no usable selection; the
				// dialog is queued on the event dispatch thread with invokeLater and shows after
				// this handler returns.
				if (sysInfo == null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String error = res.getString("Error_retrieving_systems");

							statusBar.setText(error);

							JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
														  JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				else
				{
					// Entry 0 is the controller cluster id of the tree selection and entry 1 the
					// SAN WWN that linkQueryAll is bound with; the cluster id passed on comes from
					// the selection, not from the matched row.
					clusterId = (String) sysInfo.get(0);
					int portId = 0;
					int slotId = 0;
					LineGraphFrame graphFrame;

					linkQueryAll.clearParameters();

					linkQueryAll.setString(1, (String) sysInfo.get(1));

					ResultSet linkResult = linkQueryAll.executeQuery();

					// linkQueryAll is scroll-insensitive, so beforeFirst is allowed and rewinds
					// the cursor. The first row for this port/board pair ends the handler with
					// return; when no row matches, the loop ends and nothing opens.
					linkResult.beforeFirst();
					while (linkResult.next())
					{
						portId = linkResult.getInt("port_id");
						slotId = linkResult.getInt("board_id");
						if (portId == 0 && slotId == 0)
						{
							// The frame comes from AppSettings.framePen by its ID and is cast to
							// LineGraphFrame; setRAIDTecManager links it back to this frame before
							// it is shown.
							graphFrame = (LineGraphFrame) AppSettings.framePen.SpawnFrame(LineGraphFrame.ID);

							graphFrame.setTitle(res.getString("Statistics"));
							graphFrame.setRAIDTecManager(PortStatistics.this);
							// For system types other than 0 and 2 this button asks for port 0;
							// types 0 and 2 number their ports the other way round, so the same
							// button asks for port 1, matching the lettering in SetPortString.
							if (AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 2)
								graphFrame.DisplayPortInfo(clusterId, 0);
							else
								graphFrame.DisplayPortInfo(clusterId, 1);
							graphFrame.setVisible(true);
							// Centres the port-info window over the graph frame: with the frame at
							// x 100 and 800 pixels wide and the port info 400 wide, x is 100 +
							// (800 - 400) / 2 = 300; y is computed the same way from the heights.
							graphFrame.GetPortInfo().setLocation(graphFrame.getLocation().x + (graphFrame.getSize().width - graphFrame.GetPortInfo().getSize().width) / 2, graphFrame.getLocation().y + (graphFrame.getSize().height - graphFrame.GetPortInfo().getSize().height) / 2);
							return;
						}
					}
				}
			}
			catch (Exception ex)
			{
				// Any SQL, cast or frame failure ends here; the same retrieval-error dialog is
				// queued on the event thread and the stack trace goes to
				// Convert.DisplayStackTrace.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						String error = res.getString("Error_retrieving_systems");

						statusBar.setText(error);

						JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
													  JOptionPane.ERROR_MESSAGE);
					}
				});

				Convert.DisplayStackTrace(ex);
			}
		}
	};

	ActionListener advButtonBListenerCtrl0 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				errorFlag = false;

				ArrayList sysInfo = GetSelectedSystemInfo(false);
				String clusterId = "";

				if (sysInfo == null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String error = res.getString("Error_retrieving_systems");

							statusBar.setText(error);

							JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
														  JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				else
				{
					clusterId = (String) sysInfo.get(0);
					int portId = 0;
					int slotId = 0;
					LineGraphFrame graphFrame;

					linkQueryAll.clearParameters();

					linkQueryAll.setString(1, (String) sysInfo.get(1));

					ResultSet linkResult = linkQueryAll.executeQuery();

					linkResult.beforeFirst();
					while (linkResult.next())
					{
						portId = linkResult.getInt("port_id");
						slotId = linkResult.getInt("board_id");
						// Matches port 1 on board 0; the port number given to DisplayPortInfo is
						// the reverse of the A button's, 1 for system types other than 0 and 2 and
						// 0 for types 0 and 2.
						if (portId == 1 && slotId == 0)
						{
							graphFrame = (LineGraphFrame) AppSettings.framePen.SpawnFrame(LineGraphFrame.ID);
							// set the title of the new form
							graphFrame.setTitle(res.getString("Statistics"));

							//Establish communications between these objects
							graphFrame.setRAIDTecManager(PortStatistics.this);
							if (AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 2)
								graphFrame.DisplayPortInfo(clusterId, 1);
							else
								graphFrame.DisplayPortInfo(clusterId, 0);

							graphFrame.setVisible(true);
							graphFrame.GetPortInfo().setLocation(graphFrame.getLocation().x + (graphFrame.getSize().width - graphFrame.GetPortInfo().getSize().width) / 2, graphFrame.getLocation().y + (graphFrame.getSize().height - graphFrame.GetPortInfo().getSize().height) / 2);

							return;
						}
					}
				}
			}
			catch (Exception ex)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						String error = res.getString("Error_retrieving_systems");

						statusBar.setText(error);

						JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
													  JOptionPane.ERROR_MESSAGE);
					}
				});

				Convert.DisplayStackTrace(ex);
			}
		}
	};

	ActionListener advButtonAListenerCtrl1 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				errorFlag = false;

				ArrayList sysInfo = GetSelectedSystemInfo(false);
				String clusterId = "";

				if (sysInfo == null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String error = res.getString("Error_retrieving_systems");

							statusBar.setText(error);

							JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
														  JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				else
				{
					clusterId = (String) sysInfo.get(0);
					int portId = 0;
					int slotId = 0;
					LineGraphFrame graphFrame;

					linkQueryAll.clearParameters();

					linkQueryAll.setString(1, (String) sysInfo.get(1));

					ResultSet linkResult = linkQueryAll.executeQuery();

					linkResult.beforeFirst();
					while (linkResult.next())
					{
						portId = linkResult.getInt("port_id");
						slotId = linkResult.getInt("board_id");
						// Matches port 0 on board 1; the port number handed on follows the A
						// button of controller 0: 0 for types other than 0 and 2, else 1.
						if (portId == 0 && slotId == 1)
						{
							graphFrame = (LineGraphFrame) AppSettings.framePen.SpawnFrame(LineGraphFrame.ID);

							graphFrame.setTitle(res.getString("Statistics"));

							//Establish communications between these objects
							graphFrame.setRAIDTecManager(PortStatistics.this);
							if (AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 2)
								graphFrame.DisplayPortInfo(clusterId, 0);
							else
								graphFrame.DisplayPortInfo(clusterId, 1);
							graphFrame.setVisible(true);
							graphFrame.GetPortInfo().setLocation(graphFrame.getLocation().x + (graphFrame.getSize().width - graphFrame.GetPortInfo().getSize().width) / 2, graphFrame.getLocation().y + (graphFrame.getSize().height - graphFrame.GetPortInfo().getSize().height) / 2);

							return;
						}
					}
				}
			}
			catch (Exception ex)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						String error = res.getString("Error_retrieving_systems");

						statusBar.setText(error);

						JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
													  JOptionPane.ERROR_MESSAGE);
					}
				});

				Convert.DisplayStackTrace(ex);
			}
		}
	};

	ActionListener advButtonBListenerCtrl1 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				errorFlag = false;

				ArrayList sysInfo = GetSelectedSystemInfo(false);
				String clusterId = "";

				if (sysInfo == null)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String error = res.getString("Error_retrieving_systems");

							statusBar.setText(error);

							JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
														  JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				else
				{
					clusterId = (String) sysInfo.get(0);
					int portId = 0;
					int slotId = 0;
					LineGraphFrame graphFrame;

					linkQueryAll.clearParameters();

					linkQueryAll.setString(1, (String) sysInfo.get(1));

					ResultSet linkResult = linkQueryAll.executeQuery();

					linkResult.beforeFirst();
					while (linkResult.next())
					{
						portId = linkResult.getInt("port_id");
						slotId = linkResult.getInt("board_id");
						// Matches port 1 on board 1; like the B button of controller 0 it hands on
						// 1 for types other than 0 and 2, else 0.
						if (portId == 1 && slotId == 1)
						{
							graphFrame = (LineGraphFrame) AppSettings.framePen.SpawnFrame(LineGraphFrame.ID);
							// set the title of the new form
							graphFrame.setTitle(res.getString("Statistics"));

							//Establish communications between these objects
							graphFrame.setRAIDTecManager(PortStatistics.this);
							if (AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 0
								 && AppSettings.GetSystemType(MainApp.getSelectedSystem()) != 2)
								graphFrame.DisplayPortInfo(clusterId, 1);
							else
								graphFrame.DisplayPortInfo(clusterId, 0);


							graphFrame.setVisible(true);
							graphFrame.GetPortInfo().setLocation(graphFrame.getLocation().x + (graphFrame.getSize().width - graphFrame.GetPortInfo().getSize().width) / 2, graphFrame.getLocation().y + (graphFrame.getSize().height - graphFrame.GetPortInfo().getSize().height) / 2);

							return;
						}
					}
				}
			}
			catch (Exception ex)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						String error = res.getString("Error_retrieving_systems");

						statusBar.setText(error);

						JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"),
													  JOptionPane.ERROR_MESSAGE);
					}
				});

				Convert.DisplayStackTrace(ex);
			}
		}
	};

	/**
	 * Hides infoPanel and puts openingPanel back into cell (0,0) of PortStatisticsPanel with the
	 * same constraints jbInit used, so the table returns in the same place and size.
	 */
	ActionListener prevButtonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			infoPanel.setVisible(false);
			PortStatisticsPanel.remove(infoPanel);
			PortStatisticsPanel.add(openingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
			openingPanel.setVisible(true);
		}
	};

	/**
	 * Marks help as selected on the status bar, then opens help through SetHelpIndex.
	 */
	ActionListener helpListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			statusBar.HelpSelected();
			SetHelpIndex("usinghelp", "monitoring_ports.htm");
		}
	};

	/**
	 * Listeners created in jbInit; RemoveListeners detaches each one and sets it to null, so a
	 * repeated call skips them.
	 */
	TreeSelectionListener contTreeListener = null;

	ItemListener filterListener = null;
	
	ActionListener timeDisplayListener = null;
	ActionListener timerListener = null;	// timer action listener
	ActionListener graphListener = null;


	/**
	 * Constructor for the PortStatistics object
	 */
	public PortStatistics()
	{
		// The frame is centred: a 1280x1024 screen with a 1000x800 frame gives (140, 112).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// MainApp.frameSize is copied into a new Dimension so clamping it to the screen below does
		// not change the shared value.
		Dimension FrameSize = new Dimension(MainApp.frameSize);

		// Clamping each side to the screen keeps the centring arithmetic below from giving a
		// negative origin.
		if (FrameSize.height > screenSize.height)
			FrameSize.height = screenSize.height;
		if (FrameSize.width > screenSize.width)
			FrameSize.width = screenSize.width;
		Point location = new Point((screenSize.width - FrameSize.width) / 2, (screenSize.height - FrameSize.height) / 2);

		jbInit(FrameSize, location);
	}


	/**
	 * Constructor for the PortStatistics object
	 *
	 * @param FrameSize size of the frame
	 * @param location  position of the frame
	 */
	public PortStatistics(Dimension FrameSize, Point location)
	{
		// Only this constructor enables window events before building; the no-argument one calls
		// jbInit directly.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		jbInit(FrameSize, location);
	}


	/**
	 * Builds the user interface and starts the refresh timers.
	 *
	 * @param FrameSize size of the frame
	 * @param location  position of the frame
	 */
	void jbInit(Dimension FrameSize, Point location)
	{
		setIconImage(MainApp.sanfinityIcon.getImage());

		contentPane = (JPanel) this.getContentPane();

		SetSizeAndPosition(FrameSize, location);

		helpButton.addActionListener(helpListener);

		displayPanel.setLayout(displayPanelLayout);
		displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
		displayPanel.setBorder(new SubtleSquareBorder(true));
		controllerTreeScrollPane.setBackground(Color.white);
		controllerTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());

		headerLabel.setBackground(AppLookAndFeel.rtLabelBg);
		headerLabel.setBorder(BorderFactory.createEmptyBorder());
		headerLabel.setOpaque(true);
		headerLabel.setForeground(AppLookAndFeel.rtLabelFg);
		headerLabel.setFont(AppLookAndFeel.boldLabelFont);
		headerLabel.setText(res.getString("MONITORING") + " > " + resRM.getString("Port_Statistics"));

		// Statements must exist before DisplayTree and DisplayPortInfo query below; later methods
		// re-run PrepStmts only when a statement they need is null.
		PrepStmts();

		contTreeListener = new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Each tree selection sets the details-button tooltips directly, whether or not
				// AppSettings.enable_tooltips is set, then runs the shared MainApp worker with the
				// wait state on.
				advancedButtonACtrl0.setToolTipText(SanfinityFrame.resTT.getString("advanced_tt"));
				advancedButtonBCtrl0.setToolTipText(SanfinityFrame.resTT.getString("advanced_tt"));
				advancedButtonACtrl1.setToolTipText(SanfinityFrame.resTT.getString("advanced_tt"));
				advancedButtonBCtrl1.setToolTipText(SanfinityFrame.resTT.getString("advanced_tt"));
				
				MainApp.setInWait(true);
				// This one-shot listener undoes setInWait and the busy flag when the worker
				// reaches DONE and then removes itself, so it does not react to later workers; it
				// is added before execute so even a worker that finishes at once is seen.
				MainApp.CurrentSwingWorkerFired.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt)
					{
						if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == StateValue.DONE)
						{
							MainApp.CurrentSwingWorkerFired.removePropertyChangeListener(this);
							MainApp.setInWait( false );
							MainApp.SetApplicationBusy(false);
						}
					}
				});
				// A SwingWorker runs its background work at most once per instance, so this call
				// only does work while CurrentSwingWorkerFired holds a worker that has not yet
				// run.
				MainApp.CurrentSwingWorkerFired.execute();
				
			}
		};

		controllerTree.addTreeSelectionListener(contTreeListener);

		previousButton.setText("<< " + res.getString("Back"));
		previousButton.addActionListener(prevButtonListener);

		// Each details button gets its own listener; getDetailsButton relies on the order A Ctrl0,
		// B Ctrl0, A Ctrl1, B Ctrl1 of these fields.
		advancedButtonACtrl0.setText(res.getString("more_details"));
		advancedButtonACtrl0.addActionListener(advButtonAListenerCtrl0);
		
		advancedButtonACtrl1.setText(res.getString("more_details"));
		advancedButtonACtrl1.addActionListener(advButtonAListenerCtrl1);

		advancedButtonBCtrl0.setText(res.getString("more_details"));
		advancedButtonBCtrl0.addActionListener(advButtonBListenerCtrl0);
		
		advancedButtonBCtrl1.setText(res.getString("more_details"));
		advancedButtonBCtrl1.addActionListener(advButtonBListenerCtrl1);
		
		// PortStatisticsPanel, infoPanel and openingPanel all use GridBagLayout with the panel
		// colour and empty borders, so the swapped panels look the same.
		PortStatisticsPanel.setLayout(gridBagLayout2);
		PortStatisticsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		PortStatisticsPanel.setBorder(BorderFactory.createEmptyBorder());
		infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		infoPanel.setLayout(new GridBagLayout());
		infoPanel.setBorder(BorderFactory.createEmptyBorder());
		openingPanel.setBackground(AppLookAndFeel.rtPanelCol);
		openingPanel.setLayout(new GridBagLayout());
		openingPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		
		//Set up the various graph parameters.
		chart.setSeriesCount(6);
		
		// Series order here is the order UpdateGraph passes to setSampleValues (0 bad RX, 1 bad
		// CRC, 2 link down, 3 link up, 4 aborted, 5 timed out), and also the order of the filter
		// checkboxes and of legend1 to legend6.
		String[] seriesLabels = { res.getString("Bad_RX_Chars"),
								  res.getString("Bad_CRC_Chars"),
								  res.getString("Link_Down_Count"),
								  res.getString("Link_Up_Count"),
								  res.getString("Aborted_Cmds"),
								  res.getString("Cmds_Timedout1")
							    };
		
		chart.setSeriesLabels(seriesLabels);
		chart.setSeriesLabelsOn(true);
		// UpdateGraph divides the chosen window by getSampleCount, so with 24 samples each point
		// spans 15 minutes for 6 hours and 7 hours for one week.
		chart.setSampleCount(24);
		chart.setSampleHighlightStyle(2, 5);
		chart.setSampleHighlightOn(true);   
		chart.setSampleLabelsOn(false);
		// Only a starting range; UpdateGraph replaces it with 0 to at least 100 once data has been
		// read.
		chart.setRange(0, 5);
		chart.setRangeAdjusterOn(0, true);
		chart.setLegendOn(false);
		chart.setDefaultGridLinesOn(true);
		chart.setBackground(AppLookAndFeel.rtPanelCol);
		chart.setValueLabelsOn(true);
		chart.setValueLabelStyle(2);
		
		filterPanel.setBackground(AppLookAndFeel.rtPanelCol);
		filterPanel.setLayout(new GridBagLayout());
		
		filterListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{		
				// While updating_tree is true the event is dropped and the series visibility is
				// left unchanged.
				if (updating_tree)
					return;
				
				int series_id = 0;
				try
				{
					// the action command of each filter holds the index of its series
					series_id = Integer.parseInt(((JCheckBox) e.getItem()).getActionCommand());
			    }
				catch (Exception ex)
				{
					// A checkbox whose action command is not a number is ignored rather than
					// toggling series 0, the default of series_id.
					return;
				}
				
				// DESELECTED hides the series; the other state change, SELECTED, shows it again.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					chart.setEnabled(series_id, false);
				else
					chart.setEnabled(series_id, true);
			}
		};
		
		//Initialise the filters for controlling the showing and hiding of data.
		filters = new JCheckBox[6];
		
		int xCoord = 0;
		int yCoord = 0;
		
		// Each checkbox starts selected, carries its index i as action command ("3" for
		// Link_Up_Count) and sits in column 0 of row i, with its legend icon in column 1 of the
		// same row.
		for (int i = 0; i < filters.length; i++)
		{
			filters[i] = new JCheckBox();
			filters[i].setOpaque(false);
			filters[i].setSelected(true);
			filters[i].setText(seriesLabels[i]);
			filters[i].setActionCommand(i + "");
			
			filters[i].addItemListener(filterListener);
		
			// The switch only picks legend icon i+1; in every case the icon's grid row equals the
			// loop index.
			switch (i)
			{
				case 0 : 
					filterPanel.add(new JLabel(legend1Icon), 
						     new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
						     						new Insets(0,0,0,0),0,0));
					break;
				case 1 : 
					filterPanel.add(new JLabel(legend2Icon), 
						     new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
						     						new Insets(0,0,0,0),0,0));
					break;
				case 2: 
					filterPanel.add(new JLabel(legend3Icon), 
						     new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
						     						new Insets(0,0,0,0),0,0));
					break;
				case 3: 
					filterPanel.add(new JLabel(legend4Icon), 
						     new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
						     						new Insets(0,0,0,0),0,0));
					break;
				case 4: 
					filterPanel.add(new JLabel(legend5Icon), 
						     new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
						     						new Insets(0,0,0,0),0,0));
					break;
				case 5: 
					filterPanel.add(new JLabel(legend6Icon), 
						     new GridBagConstraints(1,5,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE,
						     						new Insets(0,0,0,0),0,0));
					break;
			}
			
			filterPanel.add(filters[i], 
						     new GridBagConstraints(0,i,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, 
						     						new Insets(0,0,0,0),0,0));
		}
		
		
		timeDisplayLabel.setText(res.getString("Select_time_frame_to"));
		// Index 0 (6 hours) is set before the listener is attached, so this call does not trigger
		// UpdateGraph.
		timeDisplay.setSelectedIndex(0);
		timeDisplay.setBackground(Color.white);
		timeDisplay.setOpaque(false);
		timeDisplayListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Changing the time frame redraws the chart for the current tree selection at the
				// new window length.
				UpdateGraph(false);
			}
		};
		
		timeDisplay.addActionListener(timeDisplayListener);
		TreePanel.setBackground(AppLookAndFeel.rtPanelCol);
		TreePanel.setLayout(new GridBagLayout());
		TreePanel.setBorder(BorderFactory.createEmptyBorder());

		linkInfoPanelACtrl0.setBackground(AppLookAndFeel.rtPanelCol);
		// GridLayout(5, 2) fills row by row, so the ten adds below pair each heading with its
		// value: controller, port, type, speed, state.
		linkInfoPanelACtrl0.setLayout(new GridLayout(5, 2));

		linkInfoPanelACtrl1.setBackground(AppLookAndFeel.rtPanelCol);
		linkInfoPanelACtrl1.setLayout(new GridLayout(5, 2));

		linkInfoPanelBCtrl0.setBackground(AppLookAndFeel.rtPanelCol);
		linkInfoPanelBCtrl0.setLayout(new GridLayout(5, 2));

		linkInfoPanelBCtrl1.setBackground(AppLookAndFeel.rtPanelCol);
		linkInfoPanelBCtrl1.setLayout(new GridLayout(5, 2));

		linkTypeLabel.setText(res.getString("Link_Type"));
		linkTypeLabel.setFont(AppLookAndFeel.boldLabelFont);

		linkTypeLabel1.setText(res.getString("Link_Type"));
		linkTypeLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkTypeLabel2.setText(res.getString("Link_Type"));
		linkTypeLabel2.setFont(AppLookAndFeel.boldLabelFont);

		linkTypeLabel3.setText(res.getString("Link_Type"));
		linkTypeLabel3.setFont(AppLookAndFeel.boldLabelFont);

		linkTypeLabel4.setText(res.getString("Link_Type"));
		linkTypeLabel4.setFont(AppLookAndFeel.boldLabelFont);
		
		ctrl_id_Label.setText(res.getString("Controller"));
		ctrl_id_Label.setFont(AppLookAndFeel.boldLabelFont);

		ctrl_id_Label1.setText(res.getString("Controller"));
		ctrl_id_Label1.setFont(AppLookAndFeel.boldLabelFont);

		ctrl_id_Label2.setText(res.getString("Controller"));
		ctrl_id_Label2.setFont(AppLookAndFeel.boldLabelFont);

		ctrl_id_Label3.setText(res.getString("Controller"));
		ctrl_id_Label3.setFont(AppLookAndFeel.boldLabelFont);

		ctrl_id_Label4.setText(res.getString("Controller"));
		ctrl_id_Label4.setFont(AppLookAndFeel.boldLabelFont);

		//ID Labels
		port_id_Label.setText(res.getString("Port"));
		port_id_Label.setFont(AppLookAndFeel.boldLabelFont);

		port_id_Label1.setText(res.getString("Port"));
		port_id_Label1.setFont(AppLookAndFeel.boldLabelFont);

		port_id_Label2.setText(res.getString("Port"));
		port_id_Label2.setFont(AppLookAndFeel.boldLabelFont);

		port_id_Label3.setText(res.getString("Port"));
		port_id_Label3.setFont(AppLookAndFeel.boldLabelFont);

		port_id_Label4.setText(res.getString("Port"));
		port_id_Label4.setFont(AppLookAndFeel.boldLabelFont);

		portNameLabel1.setText(res.getString("Port_Name"));
		portNameLabel1.setFont(AppLookAndFeel.boldLabelFont);

		nodeNameLabel1.setText(res.getString("Node_Name"));
		nodeNameLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkSpeedLabel.setText(res.getString("Link_Speed") + "    ");
		linkSpeedLabel.setFont(AppLookAndFeel.boldLabelFont);

		linkSpeedLabel1.setText(res.getString("Link_Speed"));
		linkSpeedLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkSpeedLabel2.setText(res.getString("Link_Speed") + "    ");
		linkSpeedLabel2.setFont(AppLookAndFeel.boldLabelFont);

		linkSpeedLabel3.setText(res.getString("Link_Speed") + "    ");
		linkSpeedLabel3.setFont(AppLookAndFeel.boldLabelFont);

		linkSpeedLabel4.setText(res.getString("Link_Speed") + "    ");
		linkSpeedLabel4.setFont(AppLookAndFeel.boldLabelFont);

		linkStateLabel.setText(res.getString("Link_State"));
		linkStateLabel.setFont(AppLookAndFeel.boldLabelFont);

		linkStateLabel1.setText(res.getString("Link_State"));
		linkStateLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkStateLabel2.setText(res.getString("Link_State"));
		linkStateLabel2.setFont(AppLookAndFeel.boldLabelFont);

		linkStateLabel3.setText(res.getString("Link_State"));
		linkStateLabel3.setFont(AppLookAndFeel.boldLabelFont);

		linkStateLabel4.setText(res.getString("Link_State"));
		linkStateLabel4.setFont(AppLookAndFeel.boldLabelFont);

		badRXLabel1.setText(res.getString("Bad_RX_Chars"));
		badRXLabel1.setFont(AppLookAndFeel.boldLabelFont);

		badCRCLabel1.setText(res.getString("Bad_CRC_Chars"));
		badCRCLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkDownCountLabel1.setText(res.getString("Link_Down_Count"));
		linkDownCountLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkUpCountLabel1.setText(res.getString("Link_Up_Count"));
		linkUpCountLabel1.setFont(AppLookAndFeel.boldLabelFont);

		abortCmdsLabel1.setText(res.getString("Aborted_Commands"));
		abortCmdsLabel1.setFont(AppLookAndFeel.boldLabelFont);

		cmdsTOLabel1.setText(res.getString("Commands_Timedout"));
		cmdsTOLabel1.setFont(AppLookAndFeel.boldLabelFont);

		linkInfoPanelACtrl0.add(ctrl_id_Label1);
		linkInfoPanelACtrl0.add(ctrl_id1ACtrl0);
		linkInfoPanelACtrl0.add(port_id_Label1);
		linkInfoPanelACtrl0.add(port_id1ACtrl0);
		linkInfoPanelACtrl0.add(linkTypeLabel);
		linkInfoPanelACtrl0.add(linkTypeACtrl0);
		linkInfoPanelACtrl0.add(linkSpeedLabel);
		linkInfoPanelACtrl0.add(linkSpeedACtrl0);
		linkInfoPanelACtrl0.add(linkStateLabel);
		linkInfoPanelACtrl0.add(linkStateACtrl0);
		
		linkInfoPanelBCtrl0.add(ctrl_id_Label2);
		linkInfoPanelBCtrl0.add(ctrl_id1BCtrl0);
		linkInfoPanelBCtrl0.add(port_id_Label2);
		linkInfoPanelBCtrl0.add(port_id1BCtrl0);
		linkInfoPanelBCtrl0.add(linkTypeLabel2);
		linkInfoPanelBCtrl0.add(linkTypeBCtrl0);
		linkInfoPanelBCtrl0.add(linkSpeedLabel2);
		linkInfoPanelBCtrl0.add(linkSpeedBCtrl0);
		linkInfoPanelBCtrl0.add(linkStateLabel2);
		linkInfoPanelBCtrl0.add(linkStateBCtrl0);

		linkInfoPanelACtrl1.add(ctrl_id_Label3);
		linkInfoPanelACtrl1.add(ctrl_id1ACtrl1);
		linkInfoPanelACtrl1.add(port_id_Label3);
		linkInfoPanelACtrl1.add(port_id1ACtrl1);
		linkInfoPanelACtrl1.add(linkTypeLabel3);
		linkInfoPanelACtrl1.add(linkTypeACtrl1);
		linkInfoPanelACtrl1.add(linkSpeedLabel3);
		linkInfoPanelACtrl1.add(linkSpeedACtrl1);
		linkInfoPanelACtrl1.add(linkStateLabel3);
		linkInfoPanelACtrl1.add(linkStateACtrl1);
		
		linkInfoPanelBCtrl1.add(ctrl_id_Label4);
		linkInfoPanelBCtrl1.add(ctrl_id1BCtrl1);
		linkInfoPanelBCtrl1.add(port_id_Label4);
		linkInfoPanelBCtrl1.add(port_id1BCtrl1);
		linkInfoPanelBCtrl1.add(linkTypeLabel4);
		linkInfoPanelBCtrl1.add(linkTypeBCtrl1);
		linkInfoPanelBCtrl1.add(linkSpeedLabel4);
		linkInfoPanelBCtrl1.add(linkSpeedBCtrl1);
		linkInfoPanelBCtrl1.add(linkStateLabel4);
		linkInfoPanelBCtrl1.add(linkStateBCtrl1);
		
		// displayPanel takes row 2 of the content pane and all spare space; the status bar sits in
		// row 3 beneath it and only stretches sideways.
		contentPane.add(
				displayPanel,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
									   GridBagConstraints.NORTH,
									   GridBagConstraints.BOTH,
									   new Insets(0, 10, 10, 10), 0, 0));

		contentPane.add(
				statusBar,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
									   GridBagConstraints.SOUTH,
									   GridBagConstraints.HORIZONTAL,
									   new Insets(10, 0, 0, 0), 0, 0));

		// A negative ipady of -183 takes 183 pixels off the minimum height GridBagLayout gives the
		// tree scroll pane.
		TreePanel.add(
				controllerTreeScrollPane,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(0, 2, 2, 2), 0, -183));

		// infoPanel and openingPanel share cell (0,0); openingPanel is added last and infoPanel is
		// hidden further down, so the table is what appears.
		PortStatisticsPanel.add(
				infoPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(0, 2, 2, 2), 0, 0));

		PortStatisticsPanel.add(
				openingPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(0, 2, 2, 2), 0, 0));

		// Width 235 fixes the tree viewport; the height of -1 is passed on as given. DisplayTree
		// repeats these calls for each rebuilt tree.
		Dimension scrollDimension = new Dimension(235, -1);
		controllerTreeScrollPane.getViewport().setSize(scrollDimension);
		controllerTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
		controllerTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
		controllerTreeScrollPane.getViewport().add(controllerTree);		
		
		
		chartPanel.add("Center", chart);
		
		// All four link summary panels go at cell (0,0) spanning two columns with no fill or
		// weight, anchored north-west.
		infoPanel.add(linkInfoPanelACtrl0, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
									   GridBagConstraints.NORTHWEST,
									   GridBagConstraints.NONE,
									   new Insets(5, 5, 5, 5), 0, 0));
		
		infoPanel.add(linkInfoPanelBCtrl0, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
									   GridBagConstraints.NORTHWEST,
									   GridBagConstraints.NONE,
									   new Insets(5, 5, 5, 5), 0, 0));
		
		infoPanel.add(linkInfoPanelACtrl1, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
									   GridBagConstraints.NORTHWEST,
									   GridBagConstraints.NONE,
									   new Insets(5, 5, 5, 5), 0, 0));
		
		
		infoPanel.add(linkInfoPanelBCtrl1, 
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
									   GridBagConstraints.NORTHWEST,
									   GridBagConstraints.NONE,
									   new Insets(5, 5, 5, 5), 0, 0));
		
		// Chart at (0,1) and filters at (1,1) share row 1 with equal weights; the time selector
		// fills row 2 and the back button sits alone in row 4.
		infoPanel.add(chartPanel, 
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(5, 5, 5, 5), 0, 0));
	
		infoPanel.add(filterPanel, 
				new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(5, 5, 5, 5), 0, 0));
		infoPanel.add(timeDisplayLabel, 
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(5, 5, 5, 0), 0, 0));
		infoPanel.add(timeDisplay, 
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.BOTH,
									   new Insets(5, 0, 5, 5), 0, 0));
		
		infoPanel.add(previousButton, 
				new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
									   GridBagConstraints.SOUTH,
									   GridBagConstraints.NONE,
									   new Insets(5, 5, 5, 5), 0, 0));
		
		infoPanel.setVisible(false);

		// openingPanel is a table: column 0 holds headings with weightx 0, columns 1 to 4 the
		// values for A Ctrl0, B Ctrl0, A Ctrl1 and B Ctrl1. Each block steps xIndex across one
		// row, then resets it and moves yIndex down.
		int xIndex = 0;
		int yIndex = 0;
		openingPanel.add(ctrl_id_Label,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(ctrl_idACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));

		openingPanel.add(ctrl_idBCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
												
		openingPanel.add(ctrl_idACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
												
		openingPanel.add(ctrl_idBCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));

		// Row 1 holds the port letters, row 2 port names and row 3 node names, each in the same A
		// Ctrl0, B Ctrl0, A Ctrl1, B Ctrl1 column order.
		yIndex++;
		xIndex = 0;
		openingPanel.add(port_id_Label,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(port_idACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));

		openingPanel.add(port_idBCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(port_idACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
				                                        		
		openingPanel.add(port_idBCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));

		yIndex++;
		xIndex = 0;		
		openingPanel.add(portNameLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(portNameACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(portNameBCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(portNameACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(portNameBCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		openingPanel.add(nodeNameLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(nodeNameACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(nodeNameBCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(nodeNameACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(nodeNameBCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		// Rows 4 to 6 show speed, type and state in the table; the same values also appear in the
		// summary panels built earlier.
		openingPanel.add(linkSpeedLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkSpeed1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkSpeed1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkSpeed1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkSpeed1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;
		openingPanel.add(linkTypeLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkType1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkType1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkType1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkType1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		openingPanel.add(linkStateLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkState1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkState1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkState1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkState1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		// Rows 7 to 12 hold the six error counters that the second try block of each Populate
		// method fills from errorQuery.
		openingPanel.add(badRXLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(badRX1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(badRX1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(badRX1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(badRX1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		openingPanel.add(badCRCLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(badCRC1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(badCRC1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(badCRC1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(badCRC1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		openingPanel.add(linkDownCountLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkDownCount1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkDownCount1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkDownCount1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkDownCount1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		yIndex++;
		xIndex = 0;		
		openingPanel.add(linkUpCountLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkUpCount1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkUpCount1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(linkUpCount1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(linkUpCount1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		yIndex++;
		xIndex = 0;
		openingPanel.add(abortCmdsLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(abortCmds1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(abortCmds1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(abortCmds1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(abortCmds1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		yIndex++;
		xIndex = 0;
		openingPanel.add(cmdsTOLabel1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 0.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(cmdsTO1ACtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		// A weighty of 9.0 on two cells gives row 12 (timed-out commands) the largest share of
		// spare height, since GridBagLayout takes the largest weighty in a row; the rows above
		// stay packed toward the top.
		openingPanel.add(cmdsTO1BCtrl0,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 9.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		
		openingPanel.add(cmdsTO1ACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(cmdsTO1BCtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 9.0,
												GridBagConstraints.NORTH,
												GridBagConstraints.HORIZONTAL,
												new Insets(5, 5, 5, 5), 0, 0));

        // Row 13 starts at column 1 so each details button sits under its port's value column; the
        // heading column stays empty.
        yIndex++;
		xIndex = 1;
		openingPanel.add(advancedButtonACtrl0,
				 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(5, 5, 5, 5), 0, 0));
										
		openingPanel.add(advancedButtonBCtrl0,
		 		 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 0.0,
		 								GridBagConstraints.WEST,
		 								GridBagConstraints.NONE,
		 								new Insets(5, 5, 5, 5), 0, 0));
		openingPanel.add(advancedButtonACtrl1,
						 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 0.0,
												GridBagConstraints.WEST,
												GridBagConstraints.NONE,
												new Insets(5, 5, 5, 5), 0, 0));										
		openingPanel.add(advancedButtonBCtrl1,
								 new GridBagConstraints(xIndex++, yIndex, 1, 1, 1.0, 0.0,
											GridBagConstraints.WEST,
											GridBagConstraints.NONE,
											new Insets(5, 5, 5, 5), 0, 0));
		

		displayPanel.add(
				headerLabel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
									   GridBagConstraints.CENTER,
									   GridBagConstraints.HORIZONTAL,
									   new Insets(4, 4, 0, 4), 0, 3));

		// SplitPane is static and shared; the existing one is emptied and dropped before this
		// frame's tree panel and port panel go into a new one.
		if (SanfinityFrame.SplitPane != null)
		{
			SanfinityFrame.SplitPane.removeAll();
			SanfinityFrame.SplitPane = null;
		}

		SanfinityFrame.SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, TreePanel, PortStatisticsPanel);
		// The divider position is taken from AppSettings.split_Location.
		SanfinityFrame.SplitPane.setDividerLocation(AppSettings.split_Location);

		displayPanel.add(SanfinityFrame.SplitPane,
						 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
												GridBagConstraints.NORTHWEST,
												GridBagConstraints.BOTH,
												new Insets(0, 3, 2, 2), 0, 0));
		boolean errorFlag = false;
		
		// DisplayTree must run first: it builds the tree and selects the first shown port, which
		// DisplayPortInfo then reads through GetSelectedSystemInfo.
		DisplayTree();
		
		DisplayPortInfo(false); 

		SetToolTips();
		setVisible(true);

		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		setCursor(normalCursor);

		// The tree error dialog appears only when CTRL_TREE_ERROR was not the last error shown; on
		// success a status message left by that error is cleared.
		if (errorFlag)
		{
			if (last_message_shown != CTRL_TREE_ERROR)

			{
				last_message_shown = CTRL_TREE_ERROR;

				String error = res.getString("Error_retrieving");

				statusBar.setText(error);

				JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			if (last_message_shown == CTRL_TREE_ERROR)
			{
				last_message_shown = NO_ERROR;
				statusBar.setText(" ");
			}
		}

		// Refreshes the port details every 5 seconds.
		timerListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// DisplayPortInfo ends with UpdateGraph, so this five-second refresh redraws the
				// chart as well as the port fields.
				DisplayPortInfo(false);
			}
		};
		
		// Start the timer running.
		timer = new Timer(5000, timerListener);
		// javax.swing.Timer fires on the event dispatch thread, so the database queries in
		// DisplayPortInfo and UpdateGraph run there; RemoveListeners stops both timers.
		timer.start();
		
		// Redraws the graph every 15 minutes.
		graphListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				UpdateGraph(false);
			}
		};
		
		// Start the timer running.
		graphTimer = new Timer(900000, graphListener);
		// 900000 ms is 15 minutes; this timer only redraws the chart.
		graphTimer.start();
	}


	/**
	 * Opens the details of the given port.
	 * @param pPortUnique port_name
	 */
	public void openPortDetails(String pPortUnique)
	{
		// LinkQuery resolves the port of the selected system to a slot and port number, used as
		// controller and port index; any pair where slot*2 + port falls outside 0 to 3 makes
		// getDetailsButton throw ArrayIndexOutOfBoundsException.
		LinkQuery query = new LinkQuery(MainApp.getSelectedSystem(), pPortUnique);
		clickDetails(query.getSlotNo(), query.getPortNo());
	}
	
	private IconButton getDetailsButton(int pCtrlNum, int pPortNum)
	{
		IconButton[] buttons =
		{advancedButtonACtrl0, advancedButtonBCtrl0, advancedButtonACtrl1, advancedButtonBCtrl1};
		
		// Index is ctrl*2 + port: (0,0) is A Ctrl0, (0,1) B Ctrl0, (1,0) A Ctrl1 and (1,1) gives
		// 3, B Ctrl1.
		return buttons[pCtrlNum*2 + pPortNum];
	}
	
	/**
	 * Presses the details button of a port.
	 * @param pCtrlNum controller number
	 * @param pPortNum 0 port a, 1 port b
	 */
	public void clickDetails(int pCtrlNum, int pPortNum)
	{
		IconButton button = getDetailsButton(pCtrlNum, pPortNum);
		// doClick runs the button's action listeners on the calling thread, so the graph frame is
		// opened before this returns.
		button.doClick();
	}
	
	void SetHelpIndex(String helpSet, String page)
	{
		MainApp.LaunchPDF();
	}

	/**
	 * Undoes what jbInit attached: listeners are removed and nulled, the tree drops its own
	 * listeners, both timers stop and statements are closed; the content pane is emptied last.
	 */
	public void RemoveListeners()
	{
		if (helpListener != null)
		{
			helpButton.removeActionListener(helpListener);
			helpListener = null;
		}
		
		if (contTreeListener != null)
		{
			controllerTree.removeTreeSelectionListener(contTreeListener);
			contTreeListener = null;
		}
		
		controllerTree.RemoveListeners();
		
		if (advButtonAListenerCtrl0 != null)
		{
			advancedButtonACtrl0.removeActionListener(advButtonAListenerCtrl0);
			advButtonAListenerCtrl0 = null;
		}
		
		if (advButtonBListenerCtrl0 != null)
		{
			advancedButtonBCtrl0.removeActionListener(advButtonBListenerCtrl0);
			advButtonBListenerCtrl0 = null;
		}
		
		if (advButtonAListenerCtrl1 != null)
		{
			advancedButtonACtrl1.removeActionListener(advButtonAListenerCtrl1);
			advButtonAListenerCtrl1 = null;
		}
		
		if (advButtonBListenerCtrl1 != null)
		{
			advancedButtonBCtrl1.removeActionListener(advButtonBListenerCtrl1);
			advButtonBListenerCtrl1 = null;
		}
		
		if (timeDisplayListener != null)
		{
			timeDisplay.removeActionListener(timeDisplayListener);
			timeDisplayListener = null;
		}
		
		// The timer is stopped only while its listener is still set, so a repeated call leaves the
		// timers as the first call did.
		if (timerListener != null)
		{
			timer.removeActionListener(timerListener);
			timerListener = null;
			timer.stop();
		}
		
		if (graphListener != null)
		{
			graphTimer.removeActionListener(graphListener);
			graphListener = null;
			graphTimer.stop();
		}
		// All closes share one try, so an exception on one statement skips closing those after it
		// and only prints the trace.
		try
		{
			if (clusterQuery != null)
				clusterQuery.close();
			if (linkQuery != null)
				linkQuery.close();
			if (linkQueryAll != null)
				linkQueryAll.close();
			if (errorQuery != null)
				errorQuery.close();

			if (systemQuery != null)
				systemQuery.close();
			if (ctrlTreeQuery != null)
				ctrlTreeQuery.close();
			if (portTreeQuery != null)
				portTreeQuery.close();
			if (portStatQuery != null)
				portStatQuery.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		contentPane.removeAll();
	}

	/**
	 * Gathers the currently selected system, retrieves the statistics of
	 * the currently selected port for the chosen time frame and plots a
	 * sample of them on the graph.
	 */
	void UpdateGraph(boolean select_from_tree)
	{
		try
		{
			// The list carries the cluster id at 0 and the SAN WWN at 1; with fewer entries both
			// stay empty and the query runs with an empty cluster id.
			ArrayList sysInfo = GetSelectedSystemInfo(select_from_tree);
			
			String clusterId = "";
			String san_wwn = "";

			// A null result means no usable tree selection; the chart keeps whatever it showed
			// before.
			if (sysInfo == null)
			{
				System.out.println("Failed to select a system from the tree");	
				return;
			}
			else if (sysInfo.size() >= 2)
			{
				clusterId = (String) sysInfo.get(0);
				san_wwn = (String) sysInfo.get(1);
			}
			
			// Get the Current Selected Item
			int num_hours_shown = 6;
			// Selected index 0 to 4 maps to 6, 12, 24, 48 and 168 hours; any other index, such as
			// -1 for no selection, keeps 6.
			int timeDisplaySelection = timeDisplay.getSelectedIndex();
			
			switch (timeDisplaySelection)
			{
				case 0 :   // 6 Hours
					num_hours_shown = 6;
					break;
					
				case 1:  // 12 hours
					num_hours_shown = 12;
					break;
					
				case 2:  // 24 Hours
					num_hours_shown = 24;
					break;
					
				case 3:  // 48 Hours
					num_hours_shown = 48;
					break;
					
				case 4:	 // 1 week
					num_hours_shown = 168;
					break;
					
				default :
			}
			
			// startTime is now minus the window, for one week now minus 168 hours; starttimestamp
			// holds the same instant for comparing row timestamps.
			Calendar startTime = Calendar.getInstance();
			startTime.add(Calendar.HOUR, (num_hours_shown * -1));
			Timestamp starttimestamp = new Timestamp(startTime.getTimeInMillis());
			
			Vector bad_crc = new Vector();
			Vector bad_rx = new Vector();
			Vector link_down = new Vector();
			Vector link_up = new Vector();
			Vector cmds_aborted = new Vector();
			Vector cmds_timedout = new Vector();
	
			long max_value = 100; // smallest upper bound of the graph range
			
			//Iterate over the result set and add the values to the vectors.
			if (portStatQuery == null)
				PrepStmts();
				
			// Parameter 1 is the cluster id from the tree selection; parameter 2 is 0 for either A
			// port and 1 for either B port.
			portStatQuery.clearParameters();
			portStatQuery.setString(1, clusterId);
			if (currentPortSelected == PORT_A_CTRL_A)
			{
				portStatQuery.setInt(2, 0);
			}
			else if (currentPortSelected == PORT_B_CTRL_A)
			{
				portStatQuery.setInt(2, 1);
			}
			else if (currentPortSelected == PORT_A_CTRL_B)
			{
				portStatQuery.setInt(2, 0);
			}
			else if (currentPortSelected == PORT_B_CTRL_B)
			{
				portStatQuery.setInt(2, 1);
			}
			else
			{
				System.out.println("******************************************************************");
				System.out.println("Check code, the current port selected is : " + currentPortSelected);
				System.out.println("******************************************************************");
			}
			
			// Rows arrive ordered by datetimestamp ascending, so the vectors fill oldest first and
			// the sampling further down takes its points from the newest end.
			ResultSet r = portStatQuery.executeQuery();
			
			while (r.next())
			{
				
				Calendar dateTime = null;
				//Only grab the values required.
				if (dateTime != null)
				{
					if	(dateTime.after(startTime) || AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)   // dont get data if before start_time
					{   
						long bad_rx_count = r.getLong("bad_rx_chars");
						if (bad_rx_count > max_value)
							max_value = bad_rx_count;
						
						bad_rx.add(new Long(bad_rx_count));
						
						long bad_crc_count = r.getLong("bad_crc_chars");
						if (bad_crc_count > max_value)
							max_value = bad_crc_count;
						
						bad_crc.add(new Long(bad_crc_count));
						
						long link_down_count = r.getLong("link_down_count");
						if (link_down_count > max_value)
							max_value = link_down_count;
						
						link_down.add(new Long(link_down_count));

						long link_up_count = r.getLong("link_up_count");
						if (link_up_count > max_value)
							max_value = link_up_count;
						
						link_up.add(new Long(link_up_count));
						
						long cmds_aborted_count = r.getLong("cmds_aborted");
						if (cmds_aborted_count > max_value)
							max_value = cmds_aborted_count;
						
						cmds_aborted.add(new Long(cmds_aborted_count));
						
						long cmds_timedout_count = r.getLong("timeout_cmds");
						if (cmds_timedout_count > max_value)
							max_value = cmds_timedout_count;
						
						cmds_timedout.add(new Long(cmds_timedout_count));
					}	
				}
				else
				{ 
					// Each row is expanded num_entries times: its six counters are appended that
					// many times, so a row with num_entries 3 adds three equal points to every
					// vector and one with 0 adds none. The six vectors therefore keep the same
					// length.
					Timestamp newtime =  r.getTimestamp("datetimestamp");
					int num_entries = r.getInt("num_entries");
					// In NORMAL_CONNECTION mode rows stamped at or before the window start are
					// skipped; in any other connection mode every row is used whatever its age.
					if	(!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)   // dont get data if before start_time
					{   
						continue;
					}
					
					for (int x = 0; x < num_entries; x++)
					{
						// max_value tracks the largest counter across all six series, starting at
						// 100, so the shared y range is 0 to the larger of 100 and the biggest
						// value read.
						long bad_rx_count = r.getLong("bad_rx_chars");
						if (bad_rx_count > max_value)
							max_value = bad_rx_count;
						bad_rx.add(new Long(bad_rx_count));
						
						long bad_crc_count = r.getLong("bad_crc_chars");
						if (bad_crc_count > max_value)
							max_value = bad_crc_count;
						
						bad_crc.add(new Long(bad_crc_count));
						
						long link_down_count = r.getLong("link_down_count");
						if (link_down_count > max_value)
							max_value = link_down_count;
						
						link_down.add(new Long(link_down_count));
						
						long link_up_count = r.getLong("link_up_count");
						if (link_up_count > max_value)
							max_value = link_up_count;
						
						link_up.add(new Long(link_up_count));
						
						long cmds_aborted_count = r.getLong("cmds_aborted");
						if (cmds_aborted_count > max_value)
							max_value = cmds_aborted_count;
						
						cmds_aborted.add(new Long(cmds_aborted_count));
						
						long cmds_timedout_count = r.getLong("timeout_cmds");
						if (cmds_timedout_count > max_value)
							max_value = cmds_timedout_count;
						
						cmds_timedout.add(new Long(cmds_timedout_count));
					}
				}
			}

			//Determine the max value, at this point the min value will always be zero.
			chart.setRange(0 , max_value);
			// Each range call uses 0 as its first argument, the same index given to
			// setRangeAdjusterOn in jbInit, with a lower bound of 0.
			chart.setCurrentLowerRange(0 , 0);
			chart.setCurrentRange(0 , max_value); 
	
			int sample_count = bad_rx.size();
			
			// frequency is the stride between kept entries: 6 hours gives 6*4/24 = 1, 12 hours 2,
			// 24 hours 4, 48 hours 8 and a week 168*4/24 = 28. It stays at least 1 only while
			// hours*4 is not below the sample count; a zero stride would make the next division
			// throw ArithmeticException.
			int frequency = (num_hours_shown * 4) / chart.getSampleCount();
			// num_results is how many points the data fills at that stride, raised to 1 when there
			// are fewer entries than one stride.
			int num_results = sample_count / frequency;
			if (num_results == 0)
				num_results = 1;
		
			// Below 24 points, sample_size is num_results plus 1 when sample_count is odd, and the
			// check after it caps it at sample_count; with 11 entries at stride 1 that is 11 + 1 =
			// 12, capped to 11. At 24 or more points it is the chart's sample count.
			int sample_size = -1;
			if (num_results < chart.getSampleCount())
				sample_size = num_results + (sample_count % 2);
			else
				sample_size = chart.getSampleCount();
			
			//Just in case the sample size is larger than the number of values we currently have.
			if (sample_size > sample_count)
				sample_size = sample_count;
			
			//Assign the values to seperate arrays.
			double bad_rx_samples[] = new double[sample_size];
			double bad_crc_samples[] = new double[sample_size];
			double link_down_samples[] = new double[sample_size];
			double link_up_samples[] = new double[sample_size];
			double cmds_aborted_samples[] = new double[sample_size]; 
			double timeout_cmds_samples[] = new double[sample_size]; 
			
			int index = 0;
			/*This is the most important part, I will have an arbitrary number of samples depending upon how 
			 * much time is selected in the array. This routine will extract the correct number of samples.
			 */
			int x = sample_count - (chart.getSampleCount() * frequency); 
			
			//In case the sample count is less than the number of samples required.
			if (x < 0)
				x = sample_count % frequency;
			
			// The first index x is sample_count - 24*frequency, so 100 entries at stride 1 read
			// entries 76 to 99, the newest 24, and at stride 4 read 4, 8 up to 96. When that is
			// negative x is sample_count % frequency, so 10 entries at stride 4 read entries 2 and
			// 6.
			for (int n = x; n < sample_count; n += frequency)
			{
				bad_rx_samples[index] = ((Long)bad_rx.elementAt(n)).doubleValue();
				bad_crc_samples[index] = ((Long)bad_crc.elementAt(n)).doubleValue();
				link_down_samples[index] = ((Long)link_down.elementAt(n)).doubleValue();
				link_up_samples[index] = ((Long)link_up.elementAt(n)).doubleValue();
				cmds_aborted_samples[index] = ((Long)cmds_aborted.elementAt(n)).doubleValue();
				timeout_cmds_samples[index] = ((Long)cmds_timedout.elementAt(n)).doubleValue();
				
				index++;
			}
			
			//Assign the array of samples to the plot lines.
			chart.setSampleValues(0, bad_rx_samples);			
			// Series indexes 0 to 5 match seriesLabels and the filter checkboxes, so
			// filterListener's index toggles the line drawn from the matching vector.
			chart.setSampleValues(1, bad_crc_samples);
			chart.setSampleValues(2, link_down_samples);
			chart.setSampleValues(3, link_up_samples);
			chart.setSampleValues(4, cmds_aborted_samples);
			chart.setSampleValues(5, timeout_cmds_samples);
			
			// Finally setup the string that decribes how often a sample is taken.
			double sample_frequency = (num_hours_shown  / (double) chart.getSampleCount());
			
			// sample_frequency is hours per chart point: 6/24 = 0.25 gives 15 minutes, 12/24 gives
			// 30 minutes, 24/24 = 1 takes the singular hour text, 48/24 gives 2 hours and 168/24
			// gives 7 hours.
			if (sample_frequency < 1)
			{
				int sample_frequency_minutes = (int) (sample_frequency * 60);
				chart.setLabel(res.getString("sampleAxisLabel") , res.getString("Sampled_approx_every") + " " + 
						sample_frequency_minutes + " " + res.getString("minutes") + ".");				
			}
			else
			{
				String sampleString = res.getString("Sampled_approximately_every") + " " + (int) sample_frequency;

				if (sample_frequency == 1)
					sampleString += " " + res.getString("hour") + ".";
				else
					sampleString += " " + res.getString("hours") + ".";
				
				chart.setLabel(res.getString("sampleAxisLabel"), sampleString);
			}
			
			// A successful draw clears a graph error recorded earlier, so the next graph failure
			// shows its dialog again.
			if (last_message_shown == CTRL_LINKSTAT_GRAPH_ERROR)
			{
				last_message_shown = -1;
				statusBar.setText(" ");				
			}
		}
		catch (Exception e)
		{
			// Only this exact message re-prepares all statements on AppSettings.con so the next
			// timer tick can query again; after any other failure the statements are kept.
			String msg = e.getMessage();
			if (msg != null)
			{
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				{
					PrepStmts();
				}
			}
			
			Convert.DisplayStackTrace(e);
		
			// The graph error dialog appears once per run of failures, and the chart is reset
			// after every failure.
			if (last_message_shown != CTRL_LINKSTAT_GRAPH_ERROR)
			{
				last_message_shown = CTRL_LINKSTAT_GRAPH_ERROR;
				String error = res.getString("Error_retreieving_graph_info");
				statusBar.setText(error);
				
				JOptionPane.showMessageDialog(PortStatistics.this, error, res.getString("Link_Statistics"), JOptionPane.ERROR_MESSAGE);
			
			}
			chart.reset();
		}
	}

	/**
	 * Display the first level of the tree.
	 */
	void DisplayTree()
	{
		try
		{
			int i = 0, k = 0; // System Tree Loop Variables.

			ResultSet rs = null, raidResults = null, lvRs = null;
			
			TreeObject to;

			TreePath tp = null;

			if (sanQuery == null)
				PrepStmts();
			
			sanQuery.clearParameters();
				
			// sanQuery matches SystemTable.san_wwn against MainApp.getSelectedSystem(), so the
			// selected system is identified by its SAN WWN; only the first row returned is used.
			sanQuery.setString(1, MainApp.getSelectedSystem());
			rs = sanQuery.executeQuery();

			if (rs.first())
			{
				int system_id = rs.getInt("system_id");
				String ipAddress = rs.getString("ip_address");
				String sanWWN = rs.getString("san_wwn");

				try
				{
					//Check for any user defined name for this san.
					if (friendlyNameQuery == null)
						PrepStmts();

					friendlyNameQuery.clearParameters();
					friendlyNameQuery.setString(1, sanWWN);
					// Friendly-name lookups bind the id, its kind and the SAN WWN; for the system
					// itself the WWN serves as both the id and the scope.
					friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
					friendlyNameQuery.setString(3, sanWWN);

					ResultSet friendRs = friendlyNameQuery.executeQuery();

					String display_text = "";
					if (friendRs.first())
					{
						display_text = friendRs.getString("name").trim();
					}
					else
					{
						// Without a friendly name the system node shows the System text followed
						// by its numeric system_id.
						display_text = res.getString("System") + " " + system_id;
					}

					to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
					system = new DefaultMutableTreeNode(to);

					// The tree is rebuilt around this system node, replacing the tree built on the
					// placeholder root; the listener and viewport are attached to the new tree
					// further down.
					controllerTree = new ControllerPortTree(system);

					
					// tp collects the path system, first controller, first shown port; the guards
					// on the loop counters let only the first node of each level extend it.
					if (i == 0 && k == 0)
					{
						if (tp == null)
							tp = new TreePath(system);
						else
							tp = tp.pathByAddingChild(system);
					}
									
					// Now get the controllers that correspond to the currently selected raid.
					ctrlTreeQuery.clearParameters();
					// Controllers come back ordered by slot_id descending, so that order decides
					// which controller is first in the tree and in tp.
					ctrlTreeQuery.setString(1, sanWWN);

					raidResults = ctrlTreeQuery.executeQuery();

					int j = 0;
					while (raidResults.next())
					{
						String ctrl_unique = raidResults.getString("controller_serial_number");
						String ctrl_cluster = raidResults.getString("controller_cluster_id");
						String display_label = "";

						//Check for a friendly controller name.
						if (friendlyNameQuery == null)
							PrepStmts();

						friendlyNameQuery.clearParameters();
						friendlyNameQuery.setString(1, ctrl_cluster);
						friendlyNameQuery.setInt(2, FriendlyName.CONTROLLER_UNIQUE);
						friendlyNameQuery.setString(3, sanWWN);

						ResultSet friendRS = friendlyNameQuery.executeQuery();

						if (friendRS.first())
							display_label = friendRS.getString("name");
						else
							display_label = ctrl_unique;

						// Controller nodes carry the controller cluster id as their unique id;
						// GetSelectedSystemInfo returns it as the cluster id for the port and
						// graph queries.
						to = new TreeObject(ctrl_cluster, display_label, FriendlyName.CONTROLLER_UNIQUE);
						controller = new DefaultMutableTreeNode(to);
						if (j == 0 && i == 0 && k == 0)
							tp = tp.pathByAddingChild(controller);
						system.add(controller);

						//Query Tree To Display Controller Lower Level Info
						if (portTreeQuery == null)
							PrepStmts();
								
						portTreeQuery.clearParameters();
						portTreeQuery.setString(1, ctrl_cluster);
						portTreeQuery.setString(2, sanWWN);

						lvRs = portTreeQuery.executeQuery();

						int m = 0;

						while (lvRs.next())
						{
							// port_id is made 1-based before naming: database port 0 gets suffix
							// B, 1 gets A, 2 gets C and 3 gets D whatever the system type, and a
							// friendly name found below replaces the whole label.
							int port_id = lvRs.getInt("port_id") + 1;

							String port_name = res.getString("Port");
							String node_name = lvRs.getString("node_name");
							String port_name_from_query = lvRs.getString("port_name");

							//Only display those ports that are on.
							if (node_name.equals("0000000000000000") || port_name_from_query.equals("0000000000000000"))
							{
								continue;
							}

							switch (port_id)
							{
								case 1:
									port_name += " B";
									break;
								case 2:
									port_name += " A";
									break;
								case 3:
									port_name += " C";
									break;
								case 4:
									port_name += " D";
									break;
								default:
									break; 
							}

							// The port node's unique id is its port_name column.
							String port_unique = lvRs.getString("port_name");

							//Check to see if the port has a friendly name.
							if (friendlyNameQuery == null)
								PrepStmts();

							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, port_unique);
							friendlyNameQuery.setInt(2, FriendlyName.PORT_UNIQUE);
							friendlyNameQuery.setString(3, sanWWN);

							friendRS = friendlyNameQuery.executeQuery();

							if (friendRS.first())
								port_name = friendRS.getString("name");

						
							to = new TreeObject(port_unique, port_name, FriendlyName.PORT_UNIQUE);
							port = new DefaultMutableTreeNode(to);
							
							controller.add(port);

							// Only the first port shown under the first controller joins tp, so
							// the initial selection lands on that port.
							if (j == 0 && i == 0 && k == 0 && m == 0)
								tp = tp.pathByAddingChild(port);

							m++;
						}
						j++;
					}

				}
				catch (Exception e)  // Error populating the first system in the system tree
				{
					// A failure here keeps the nodes added so far and sets errorFlag; the tree
					// built up to that point is still installed below.
					errorFlag = true;
					
					String msg = e.getMessage();
				
					if (msg != null)
					{
						if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
						{
							PrepStmts();
						}
					}
			
					Convert.DisplayStackTrace(e);

				}
				i++;
			}

			// For a freshly built tree the selection is set before contTreeListener is added, so
			// this first selection does not start the worker; when no system row was found tp is
			// null and the selection is cleared.
			if (controllerTree != null)
				controllerTree.setSelectionPath(tp);

			if (controllerTree != null)
			{
				controllerTree.addTreeSelectionListener(contTreeListener);
				
				Dimension scrollDimension = new Dimension(235, -1);
				controllerTreeScrollPane.getViewport().setSize(scrollDimension);
				controllerTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
				controllerTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
				// Adding to a JViewport replaces its view, so the rebuilt tree takes the place of
				// the previous one.
				controllerTreeScrollPane.getViewport().add(controllerTree, null);

				// MainApp.NameTreePath, when set, replaces the default first-port selection with a
				// node found by name; because the listener is registered by now, this selection
				// can start the worker.
				if (MainApp.NameTreePath != null)
				{
					TreePath tempTp = controllerTree.findByName(controllerTree, MainApp.NameTreePath);

					if (tempTp != null)
						controllerTree.setSelectionPath(tempTp);
				}
			}
		}
		catch (Exception e)  // Error populating the first system in the system tree
		{
			// A failure before or outside the system block, such as in sanQuery, sets errorFlag
			// and re-prepares statements on the closed-connection message.
			String msg = e.getMessage();
			if (msg != null)
			{
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				{
					PrepStmts();
				}
			}
			Convert.DisplayStackTrace(e);
		    
			errorFlag = true;
		}
	}

	/**
	 * Resets all four port columns to the Unknown text.
	 */
	private void InitialiseStatisticsDisplayFields()
	{
		InitialiseStatisticsDisplayFieldsPortACtrl0();
		InitialiseStatisticsDisplayFieldsPortBCtrl0();
		InitialiseStatisticsDisplayFieldsPortACtrl1();
		InitialiseStatisticsDisplayFieldsPortBCtrl1();
	}
	
	/**
	 * Sets every label of port A on controller 0, in the table and in its summary panel, to
	 * Unknown, including type, speed and state; the controller and port id labels keep their last
	 * values.
	 */
	private void InitialiseStatisticsDisplayFieldsPortACtrl0()
	{
		linkTypeACtrl0.setText(res.getString("Unknown"));
		linkSpeedACtrl0.setText(res.getString("Unknown"));
		linkStateACtrl0.setText(res.getString("Unknown"));
		linkType1ACtrl0.setText(res.getString("Unknown"));
		linkSpeed1ACtrl0.setText(res.getString("Unknown"));
		linkState1ACtrl0.setText(res.getString("Unknown"));
		badRX1ACtrl0.setText(res.getString("Unknown"));
		badCRC1ACtrl0.setText(res.getString("Unknown"));
		cmdsTO1ACtrl0.setText(res.getString("Unknown"));
		linkDownCount1ACtrl0.setText(res.getString("Unknown"));
		linkUpCount1ACtrl0.setText(res.getString("Unknown"));
		abortCmds1ACtrl0.setText(res.getString("Unknown"));
		portNameACtrl0.setText(res.getString("Unknown"));
		nodeNameACtrl0.setText(res.getString("Unknown"));
	}
	
	private void InitialiseStatisticsDisplayFieldsPortBCtrl0()
	{
		linkTypeBCtrl0.setText(res.getString("Unknown"));
		linkSpeedBCtrl0.setText(res.getString("Unknown"));
		linkStateBCtrl0.setText(res.getString("Unknown"));
		linkType1BCtrl0.setText(res.getString("Unknown"));
		linkSpeed1BCtrl0.setText(res.getString("Unknown"));
		linkState1BCtrl0.setText(res.getString("Unknown"));
		badRX1BCtrl0.setText(res.getString("Unknown"));
		badCRC1BCtrl0.setText(res.getString("Unknown"));
		cmdsTO1BCtrl0.setText(res.getString("Unknown"));
		linkDownCount1BCtrl0.setText(res.getString("Unknown"));
		linkUpCount1BCtrl0.setText(res.getString("Unknown"));
		abortCmds1BCtrl0.setText(res.getString("Unknown"));
		portNameBCtrl0.setText(res.getString("Unknown"));
		nodeNameBCtrl0.setText(res.getString("Unknown"));
	}
	
	private void InitialiseStatisticsDisplayFieldsPortACtrl1()
	{
		linkTypeACtrl1.setText(res.getString("Unknown"));
		linkSpeedACtrl1.setText(res.getString("Unknown"));
		linkStateACtrl1.setText(res.getString("Unknown"));
		linkType1ACtrl1.setText(res.getString("Unknown"));
		linkSpeed1ACtrl1.setText(res.getString("Unknown"));
		linkState1ACtrl1.setText(res.getString("Unknown"));
		badRX1ACtrl1.setText(res.getString("Unknown"));
		badCRC1ACtrl1.setText(res.getString("Unknown"));
		cmdsTO1ACtrl1.setText(res.getString("Unknown"));
		linkDownCount1ACtrl1.setText(res.getString("Unknown"));
		linkUpCount1ACtrl1.setText(res.getString("Unknown"));
		abortCmds1ACtrl1.setText(res.getString("Unknown"));
		portNameACtrl1.setText(res.getString("Unknown"));
		nodeNameACtrl1.setText(res.getString("Unknown"));
	}
	
	private void InitialiseStatisticsDisplayFieldsPortBCtrl1()
	{
		linkTypeBCtrl1.setText(res.getString("Unknown"));
		linkSpeedBCtrl1.setText(res.getString("Unknown"));
		linkStateBCtrl1.setText(res.getString("Unknown"));
		linkType1BCtrl1.setText(res.getString("Unknown"));
		linkSpeed1BCtrl1.setText(res.getString("Unknown"));
		linkState1BCtrl1.setText(res.getString("Unknown"));
		badRX1BCtrl1.setText(res.getString("Unknown"));
		badCRC1BCtrl1.setText(res.getString("Unknown"));
		cmdsTO1BCtrl1.setText(res.getString("Unknown"));
		linkDownCount1BCtrl1.setText(res.getString("Unknown"));
		linkUpCount1BCtrl1.setText(res.getString("Unknown"));
		abortCmds1BCtrl1.setText(res.getString("Unknown"));
		portNameBCtrl1.setText(res.getString("Unknown"));
		nodeNameBCtrl1.setText(res.getString("Unknown"));
	}

	/**
	 * Gets the port specifics for the currently selected RAID
	 */
	void DisplayPortInfo(boolean select_from_tree)
	{
		// A null selection resets the columns; clusterId then stays empty, so the try block runs
		// no query and only resets the columns before UpdateGraph.
		ArrayList sysInfo = GetSelectedSystemInfo(select_from_tree);
		
		String clusterId = "";
		String san_wwn = "";
		
		if (sysInfo != null)
		{
			if (sysInfo.size() >= 2)
			{
				clusterId = (String) sysInfo.get(0);
				san_wwn = (String) sysInfo.get(1);
			}
		}
		else
		{
			InitialiseStatisticsDisplayFields();			
		}
		
		try
		{
			if (!clusterId.equals(""))
			{
				// The system type is looked up by SAN WWN and decides which column each database
				// port fills.
				int sysType = AppSettings.GetSystemType(san_wwn);
				// present_port: 0 = B Ctrl 0, 1 = A Ctrl 0, 2 = B Ctrl 1, 3 = A Ctrl 1
				boolean[] present_port = new boolean[4];
									
				// Gets the information for all ports rather than just for the selected port
				if (linkQueryAll == null)
					PrepStmts();
				
				linkQueryAll.clearParameters();
				linkQueryAll.setString(1, san_wwn);
				
				// Go through the result set and populate the correct port.
				// Each port must be matched against the correct controller.
				ResultSet linkInfo = linkQueryAll.executeQuery();
	
				linkInfo.beforeFirst();
				// Each row is placed by port_id and board_id: for types other than 0 and 2 port 0
				// is A and port 1 is B, for types 0 and 2 port 0 is B and port 1 is A. Board 0 is
				// controller 0, board 1 controller 1, and present_port records which columns were
				// filled.
				while (linkInfo.next())
				{
					int portID = linkInfo.getInt("port_id");
					int slotID = linkInfo.getInt("board_id");
					if (sysType != 0 && sysType != 0 && sysType != 2)
					{
						if (portID == 0 && slotID == 0)
						{
							present_port[1] = true;
							PopulatePortACtrl0Display(linkInfo, san_wwn);
						}
						else if (portID == 1 && slotID == 0)
						{
							present_port[0] = true;
							PopulatePortBCtrl0Display(linkInfo, san_wwn);
						}
						else if (portID == 0 && slotID == 1)
						{
							present_port[3] = true;
							PopulatePortACtrl1Display(linkInfo, san_wwn);
						}
						else if (portID == 1 && slotID == 1)
						{
							present_port[2] = true;
							PopulatePortBCtrl1Display(linkInfo, san_wwn);
						}
						else
						{
							// Rows with other port or board numbers are only logged; no column
							// shows them.
							System.out.println("\n**********************************************************************************");
							System.out.println("More ports in the database than GUI is able to display, Slot:" + slotID + ", Port:" + portID);
							System.out.println("**********************************************************************************");
						}
					}
					else
					{
						// These system types number their ports the other way round.
						if (portID == 0 && slotID == 0)
						{
							present_port[0] = true;
							PopulatePortBCtrl0Display(linkInfo, san_wwn);
						}
						else if (portID == 1 && slotID == 0)
						{
							present_port[1] = true;
							PopulatePortACtrl0Display(linkInfo, san_wwn);
						}
						else if (portID == 0 && slotID == 1)
						{
							present_port[2] = true;
							PopulatePortBCtrl1Display(linkInfo, san_wwn);
						}
						else if (portID == 1 && slotID == 1)
						{
							present_port[3] = true;
							PopulatePortACtrl1Display(linkInfo, san_wwn);
						}
						else
						{
							System.out.println("\n**********************************************************************************");
							System.out.println("More ports in the database than GUI is able to display, Slot:" + slotID + ", Port:" + portID);
							System.out.println("**********************************************************************************");
						}
					}
				}
				// first() after beforeFirst tests whether the query returned any row: an empty
				// result resets all four columns, otherwise only the columns no row filled are
				// reset.
				linkInfo.beforeFirst();
				
				if (!linkInfo.first())
				{
					InitialiseStatisticsDisplayFields();
				}
				else
				{
					if (!present_port[0])
					{
						InitialiseStatisticsDisplayFieldsPortBCtrl0();
					}
					
					if (!present_port[1])
					{	
						InitialiseStatisticsDisplayFieldsPortACtrl0();
					}
					
					if (!present_port[2])
					{
						InitialiseStatisticsDisplayFieldsPortBCtrl1();
					}
					
					if (!present_port[3])
					{
						InitialiseStatisticsDisplayFieldsPortACtrl1();
					}
				}
			} 
			else
			{
				InitialiseStatisticsDisplayFields();
			}
		}
		catch (Exception ex)
		{
			// A closed-connection message re-prepares the statements; the columns keep whatever
			// the loop wrote before the failure.
			String msg = ex.getMessage();
			if (msg != null)
			{
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				{
					PrepStmts();
				}
			}
			Convert.DisplayStackTrace(ex);
		}
	  
		// UpdateGraph runs even after a failure above, so every call also refreshes the chart.
		UpdateGraph(select_from_tree);
	}

	/**
	 * Given the currently selected entry in the tree.
	 * Get the system information.
	 * @param select_from_tree define if we should select the first port
	 * @return The list of data
	 */
	private ArrayList GetSelectedSystemInfo(boolean select_from_tree)
	{
		String clusterId = "";
		String san_wwn = "";
		
		int currentTreeSelection = currentPortSelected;
		boolean port_selected = false;
		
		DefaultMutableTreeNode node = null;
		// portNode starts as the selected node and becomes the port node when a port is selected;
		// it is only read when select_from_tree is true.
		DefaultMutableTreeNode portNode = (DefaultMutableTreeNode) controllerTree.getLastSelectedPathComponent();

		try
		{
			node = (DefaultMutableTreeNode) controllerTree.getLastSelectedPathComponent();
			String ip_address = "";
			TreeObject to = null;
		
			// With no selection the method returns null, which every caller here treats as nothing
			// to show.
			if (node == null)
				return null;

			// The root is matched by identity or by its Available_Systems label; a root with
			// children is replaced by its first child and an empty one returns null.
			if (node == root || node.toString().equals(res.getString("Available_Systems")))
			{
				// Ignore ROOT NODE.  Select first system instead
				if (node.getChildCount() > 0)
				{
					node = (DefaultMutableTreeNode) node.getFirstChild();
				}
				else
				{
					return null;
				}
			}
			// Selecting the tree's noneNode also returns null.
			if (node == controllerTree.noneNode)
			{
				return null;
			}
			
			// A port node steps up to its controller; from a controller the cluster id is taken
			// and one more step up gives the SAN WWN. So selecting a port or its controller yields
			// the same cluster id and WWN.
			to = (TreeObject) node.getUserObject();
			if (to.unique_type == FriendlyName.SAN_UNIQUE)
			{
				if (node.getChildCount() > 0)
				{
					node = (DefaultMutableTreeNode) node.getFirstChild();
				}
				else
				{
					return null;
				}
			}
			if (to.unique_type == FriendlyName.PORT_UNIQUE)
			{
				portNode = node;
				to = (TreeObject) node.getUserObject();
				node = (DefaultMutableTreeNode) node.getParent();
				to = (TreeObject) node.getUserObject(); // Controller
				port_selected = true;
			}
			// If the node above a controller is not a system node only a console warning is
			// printed and san_wwn stays empty in the returned list.
			if (to.unique_type == FriendlyName.CONTROLLER_UNIQUE)
			{
				clusterId = to.unique_id; 
				node = (DefaultMutableTreeNode) node.getParent();
				to = (TreeObject) node.getUserObject(); // System
				if (to.unique_type == FriendlyName.SAN_UNIQUE)
				{
				   san_wwn = to.unique_id;
				}
				else
				{
					System.out.println("\n**************************************************");
					System.out.println("There is something wrong, san unique not parsed!!!");
					System.out.println("**************************************************");
					
				}
			}
			
			if (select_from_tree)
			{	
				//Set the port ui to reflect the current selection of the tree.
				String port_unique = "";
				if (!port_selected && to.unique_type == FriendlyName.CONTROLLER_UNIQUE)
				{
					portNode = node.getFirstLeaf();
				}
				to = (TreeObject) portNode.getUserObject();
				
				port_unique = to.unique_id;
				
				try
				{
					//Check to see if the port has a friendly name.
					if (friendlyNameQuery == null)
						PrepStmts();
				
				    friendlyNameQuery.clearParameters();
				    friendlyNameQuery.setString(1, port_unique);
				    friendlyNameQuery.setInt(2, FriendlyName.PORT_UNIQUE);
				    friendlyNameQuery.setString(3, san_wwn);
				
				    ResultSet friendRs = friendlyNameQuery.executeQuery();
				
				    if (friendRs.first())
				    {
					    friendRs.getString("name");
					}
				}
				catch (Exception ex)
				{
				
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
				
		
		// When the method gets this far the list always has two entries, cluster id then SAN WWN,
		// either possibly empty; exceptions thrown during the walk are printed and also reach this
		// point.
		ArrayList sysInfoList = new ArrayList();
		sysInfoList.add(clusterId);
		sysInfoList.add(san_wwn);
		
		return sysInfoList;
	}
	

	/**
	 * Populate Port A Ctrl 0
	 * @param linkInfo ResultSet for selected port
	 * @param san_wwn Hexadecimal string representation of the san_wwn
	 */
	private void PopulatePortACtrl0Display(ResultSet linkInfo, String san_wwn)
	{
		// Two separate try blocks: a failure reading link fields still lets the error counters
		// load, and a failed counter query leaves the link fields as written.
		try
		{
			int slotID = linkInfo.getInt("board_id");
			String tmp_slot = " ";
			
			// board_id 0 shows as " 1" and 1 as " 2", keeping the leading space of tmp_slot; any
			// other board logs a message and shows " 1".
			if (slotID == 0)
				 tmp_slot += "1";
			else if (slotID == 1)
				tmp_slot += "2";
			else
			{
				System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
				tmp_slot += "1";
			}
			
			ctrl_id1ACtrl0.setText(tmp_slot);
			ctrl_idACtrl0.setText(tmp_slot);
			
			// port_id is made 1-based for SetPortString, so database port 0 becomes 1 and shows as
			// A or B depending on the system type.
			int portID = linkInfo.getInt("port_id") + 1;
			
			String portidString = SetPortString(portID);
			port_id1ACtrl0.setText(portidString);
			port_idACtrl0.setText(portidString);
				
			portNameACtrl0.setText(linkInfo.getString("port_name"));
			nodeNameACtrl0.setText(linkInfo.getString("node_name"));
			
			int link_speed = linkInfo.getInt("port_speed");
			int link_state = linkInfo.getInt("port_state");
			
			// port_speed 0 shows N_A and 1, 2 and 4 show that many Gb; any other value leaves both
			// speed labels with their previous text.
			switch (link_speed)
				{
					case 0:
							linkSpeedACtrl0.setText(res.getString("N_A"));
							linkSpeed1ACtrl0.setText(res.getString("N_A"));
							break;
					case 1:
							linkSpeedACtrl0.setText("1 " + res.getString("Gb"));
							linkSpeed1ACtrl0.setText("1 " + res.getString("Gb"));
							break;	
					case 2:
							linkSpeedACtrl0.setText("2 " + res.getString("Gb"));
							linkSpeed1ACtrl0.setText("2 " + res.getString("Gb"));
							break;
					case 4:
							linkSpeedACtrl0.setText("4 " + res.getString("Gb"));
							linkSpeed1ACtrl0.setText("4 " + res.getString("Gb"));
							break;
					default :	
   				} 
					
		      // The state part comes from Convert.getleftnibble and the type part from
		      // getrightnibble of port_state; element 3 of the parsed state bits chooses Down when
		      // it is 1 and Up for any other value.
		      short state = Convert.getleftnibble((short) link_state);
			  short type = Convert.getrightnibble((short) link_state);
			  
			  short[] bits;
			  bits = Convert.parsenibble(state);
			  if (bits[3] == 1)
			  	{
			      linkStateACtrl0.setText(res.getString("Down"));
			      linkState1ACtrl0.setText(res.getString("Down"));
			  	}
			  else
			  	{
			      linkStateACtrl0.setText(res.getString("Up"));
			      linkState1ACtrl0.setText(res.getString("Up"));
			  	}
				
			  // Type codes 0 to 4 map to N_A, Private_Loop, Public_Loop, Point_to_Point and
			  // Fabric; any other code leaves both type labels unchanged.
			  switch (type)		
			  	{
			  		case 0 : 
					  	linkTypeACtrl0.setText(res.getString("N_A"));
						linkType1ACtrl0.setText(res.getString("N_A"));
					  break;

			  		case 1 : 
					  	linkTypeACtrl0.setText(res.getString("Private_Loop"));
						linkType1ACtrl0.setText(res.getString("Private_Loop"));
					  break;
					  
			  		case 2 : 
			  			linkTypeACtrl0.setText(res.getString("Public_Loop"));
						linkType1ACtrl0.setText(res.getString("Public_Loop"));
					  break;
					  
			  		case 3 : 
					  	linkTypeACtrl0.setText(res.getString("Point_to_Point"));
						linkType1ACtrl0.setText(res.getString("Point_to_Point"));
					  break;	
					   
			  		case 4 : 
					  	linkTypeACtrl0.setText(res.getString("Fabric"));
						linkType1ACtrl0.setText(res.getString("Fabric"));
					  break;  
			  	}		 					
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
		
		try
		{
			// errorQuery is re-prepared if null, then bound with this row's port_name,
			// controller_cluster_id and the SAN WWN.
			if (errorQuery == null)
			{
				PrepStmts();
			}
			
		    errorQuery.clearParameters();
		    errorQuery.setString(1, linkInfo.getString("port_name"));
		    errorQuery.setString(2, linkInfo.getString("controller_cluster_id"));
			errorQuery.setString(3, san_wwn);
			
			ResultSet errorInfo = errorQuery.executeQuery();

			// Counters come from the first matching row; with no row every field of this port,
			// including the link fields set above, returns to Unknown.
			if (errorInfo.first())
			{
				badRX1ACtrl0.setText(Integer.toString(errorInfo.getInt("bad_rx_chars")));
				badCRC1ACtrl0.setText(Integer.toString(errorInfo.getInt("bad_crc")));
				cmdsTO1ACtrl0.setText(Integer.toString(errorInfo.getInt("timeout_count")));
				linkDownCount1ACtrl0.setText(Integer.toString(errorInfo.getInt("link_down_count")));
				linkUpCount1ACtrl0.setText(Integer.toString(errorInfo.getInt("link_up_count")));
				abortCmds1ACtrl0.setText(Integer.toString(errorInfo.getInt("abort_count")));
			}
			else
			{
				InitialiseStatisticsDisplayFieldsPortACtrl0();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Populate Port B Ctrl 0
	 * @param linkInfo ResultSet for selected port
	 * @param san_wwn Hexadecimal string representation of the san_wwn
	 */
	private void PopulatePortBCtrl0Display(ResultSet linkInfo, String san_wwn)
	{
		// Same steps as the port A Ctrl0 method, writing the B Ctrl0 labels; a bad board id again
		// falls back to " 1".
		try
		{
			int slotID = linkInfo.getInt("board_id");
			
			String tmp_slot = " ";
			
			if (slotID == 0)
				 tmp_slot += "1";
			else if (slotID == 1)
				tmp_slot += "2";
			else
			{
				System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
				tmp_slot += "1";
			}
			
			ctrl_id1BCtrl0.setText(tmp_slot);
			ctrl_idBCtrl0.setText(tmp_slot);
			
			int portID = linkInfo.getInt("port_id") + 1;
			
			String portidString = SetPortString(portID);
			port_id1BCtrl0.setText(portidString);
			port_idBCtrl0.setText(portidString);
				
			portNameBCtrl0.setText(linkInfo.getString("port_name"));
			nodeNameBCtrl0.setText(linkInfo.getString("node_name"));
				
			int link_speed = linkInfo.getInt("port_speed");
			int link_state = linkInfo.getInt("port_state");
			
			switch (link_speed)
					{
						case 0:
								linkSpeedBCtrl0.setText(res.getString("N_A"));
								linkSpeed1BCtrl0.setText(res.getString("N_A"));
								break;
						case 1:
								linkSpeedBCtrl0.setText("1 " + res.getString("Gb"));
								linkSpeed1BCtrl0.setText("1 " + res.getString("Gb"));
								break;	
						case 2:
								linkSpeedBCtrl0.setText("2 " + res.getString("Gb"));
								linkSpeed1BCtrl0.setText("2 " + res.getString("Gb"));
								break;
						case 4:
								linkSpeedBCtrl0.setText("4 " + res.getString("Gb"));
								linkSpeed1BCtrl0.setText("4 " + res.getString("Gb"));
								break;
						default :
					} 
					
		      // Same decoding as for port A: element 3 of the parsed state bits chooses Down or
		      // Up, and the type code picks one of five link type names.
		      short state = Convert.getleftnibble((short) link_state);
			  short type = Convert.getrightnibble((short) link_state);
			  
			  short[] bits;
			  bits = Convert.parsenibble(state);
			  if (bits[3] == 1)
			  	{
			      linkStateBCtrl0.setText(res.getString("Down"));
			      linkState1BCtrl0.setText(res.getString("Down"));
			  	}
			  else
			  	{
			      linkStateBCtrl0.setText(res.getString("Up"));  
			      linkState1BCtrl0.setText(res.getString("Up"));  
			  	}
				
			  switch (type)		
			  	{
			  		case 0 : 
					  	linkTypeBCtrl0.setText(res.getString("N_A"));
						linkType1BCtrl0.setText(res.getString("N_A"));
					  break;

			  		case 1 : 
					  	linkTypeBCtrl0.setText(res.getString("Private_Loop"));
						linkType1BCtrl0.setText(res.getString("Private_Loop"));
					  break;
					  
			  		case 2 : 
			  			linkTypeBCtrl0.setText(res.getString("Public_Loop"));
						linkType1BCtrl0.setText(res.getString("Public_Loop"));
					  break;
					  
			  		case 3 : 
					  	linkTypeBCtrl0.setText(res.getString("Point_to_Point"));
						linkType1BCtrl0.setText(res.getString("Point_to_Point"));
					  break;	
					   
			  		case 4 : 
					  	linkTypeBCtrl0.setText(res.getString("Fabric"));
						linkType1BCtrl0.setText(res.getString("Fabric"));
					  break;  
			  	}			
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port b information");
			Convert.DisplayStackTrace(ex);
		}
			
		try
		{
			if (errorQuery == null)
			{
				PrepStmts();
			}
			
		    errorQuery.clearParameters();
		    errorQuery.setString(1, linkInfo.getString("port_name"));
		    errorQuery.setString(2, linkInfo.getString("controller_cluster_id"));
			errorQuery.setString(3, san_wwn);
			
			ResultSet errorInfo = errorQuery.executeQuery();

			// With no counter row the whole B Ctrl0 column, link fields included, is reset to
			// Unknown.
			if (errorInfo.first())
			{
				badRX1BCtrl0.setText(Integer.toString(errorInfo.getInt("bad_rx_chars")));
				badCRC1BCtrl0.setText(Integer.toString(errorInfo.getInt("bad_crc")));
				cmdsTO1BCtrl0.setText(Integer.toString(errorInfo.getInt("timeout_count")));
				linkDownCount1BCtrl0.setText(Integer.toString(errorInfo.getInt("link_down_count")));
				linkUpCount1BCtrl0.setText(Integer.toString(errorInfo.getInt("link_up_count")));
				abortCmds1BCtrl0.setText(Integer.toString(errorInfo.getInt("abort_count")));
			}
			else
			{
				InitialiseStatisticsDisplayFieldsPortBCtrl0();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Populate Port A Ctrl 1
	 * @param linkInfo ResultSet for selected port
	 * @param san_wwn Hexadecimal string representation of the san_wwn
	 */
	private void PopulatePortACtrl1Display(ResultSet linkInfo, String san_wwn)
	{
		// Same steps again for port A on controller 1, writing the labels of the fourth table
		// column's neighbour, A Ctrl1, and its summary panel.
		try
		{
			int slotID = linkInfo.getInt("board_id");
			
			String tmp_slot = " ";
			
			if (slotID == 0)
				 tmp_slot += "1";
			else if (slotID == 1)
				tmp_slot += "2";
			else
			{
				System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
				tmp_slot += "1";
			}
			
			ctrl_id1ACtrl1.setText(tmp_slot);
			ctrl_idACtrl1.setText(tmp_slot);
			
			int portID = linkInfo.getInt("port_id") + 1;
			
			String portidString = SetPortString(portID);
			port_id1ACtrl1.setText(portidString);
			port_idACtrl1.setText(portidString);
				
			portNameACtrl1.setText(linkInfo.getString("port_name"));
			nodeNameACtrl1.setText(linkInfo.getString("node_name"));
			
			int link_speed = linkInfo.getInt("port_speed");
			int link_state = linkInfo.getInt("port_state");
			
			switch (link_speed)
					{
						case 0:
								linkSpeedACtrl1.setText(res.getString("N_A"));
								linkSpeed1ACtrl1.setText(res.getString("N_A"));
								break;
						case 1:
								linkSpeedACtrl1.setText("1 " + res.getString("Gb"));
								linkSpeed1ACtrl1.setText("1 " + res.getString("Gb"));
								break;	
						case 2:
								linkSpeedACtrl1.setText("2 " + res.getString("Gb"));
								linkSpeed1ACtrl1.setText("2 " + res.getString("Gb"));
								break;
						case 4:
								linkSpeedACtrl1.setText("4 " + res.getString("Gb"));
								linkSpeed1ACtrl1.setText("4 " + res.getString("Gb"));
								break;
						default :
					} 
					
		      short state = Convert.getleftnibble((short) link_state);
			  short type = Convert.getrightnibble((short) link_state);
			  
			  short[] bits;
			  bits = Convert.parsenibble(state);
			  if (bits[3] == 1)
			  	{
			      linkStateACtrl1.setText(res.getString("Down"));
			      linkState1ACtrl1.setText(res.getString("Down"));
			  	}
			  else
			  	{
			      linkStateACtrl1.setText(res.getString("Up"));
			      linkState1ACtrl1.setText(res.getString("Up"));
			  	}
				
			  switch (type)		
			  	{
			  		case 0 : 
					  	linkTypeACtrl1.setText(res.getString("N_A"));
						linkType1ACtrl1.setText(res.getString("N_A"));
					  break;

			  		case 1 : 
					  	linkTypeACtrl1.setText(res.getString("Private_Loop"));
						linkType1ACtrl1.setText(res.getString("Private_Loop"));
					  break;
					  
			  		case 2 : 
			  			linkTypeACtrl1.setText(res.getString("Public_Loop"));
						linkType1ACtrl1.setText(res.getString("Public_Loop"));
					  break;
					  
			  		case 3 : 
					  	linkTypeACtrl1.setText(res.getString("Point_to_Point"));
						linkType1ACtrl1.setText(res.getString("Point_to_Point"));
					  break;	
					   
			  		case 4 : 
					  	linkTypeACtrl1.setText(res.getString("Fabric"));
						linkType1ACtrl1.setText(res.getString("Fabric"));
					  break;  
			  	}				
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
		
		try
		{
			if (errorQuery == null)
			{
				PrepStmts();
			}
			
		    errorQuery.clearParameters();
		    errorQuery.setString(1, linkInfo.getString("port_name"));
		    errorQuery.setString(2, linkInfo.getString("controller_cluster_id"));
			errorQuery.setString(3, san_wwn);
			
			ResultSet errorInfo = errorQuery.executeQuery();

			// With no counter row the whole A Ctrl1 column is reset to Unknown, including speed,
			// type and state.
			if (errorInfo.first())
			{
				badRX1ACtrl1.setText(Integer.toString(errorInfo.getInt("bad_rx_chars")));
				badCRC1ACtrl1.setText(Integer.toString(errorInfo.getInt("bad_crc")));
				cmdsTO1ACtrl1.setText(Integer.toString(errorInfo.getInt("timeout_count")));
				linkDownCount1ACtrl1.setText(Integer.toString(errorInfo.getInt("link_down_count")));
				linkUpCount1ACtrl1.setText(Integer.toString(errorInfo.getInt("link_up_count")));
				abortCmds1ACtrl1.setText(Integer.toString(errorInfo.getInt("abort_count")));
			}
			else
			{
				InitialiseStatisticsDisplayFieldsPortACtrl1();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Populate Port B Ctrl 1
	 * @param linkInfo ResultSet for selected port
	 * @param san_wwn Hexadecimal string representation of the san_wwn
	 */
	private void PopulatePortBCtrl1Display(ResultSet linkInfo, String san_wwn)
	{
		// Same steps for port B on controller 1, the last table column and the last summary panel.
		try
		{
			int slotID = linkInfo.getInt("board_id");
			
			String tmp_slot = " ";
			
			if (slotID == 0)
				 tmp_slot += "1";
			else if (slotID == 1)
				tmp_slot += "2";
			else
			{
				System.out.println("Slot id : " + slotID + " not supported, defaulting to slot 0");
				tmp_slot += "1";
			}
			
			ctrl_id1BCtrl1.setText(tmp_slot);
			ctrl_idBCtrl1.setText(tmp_slot);
			
			int portID = linkInfo.getInt("port_id") + 1;
			
			String portidString = SetPortString(portID);
			port_id1BCtrl1.setText(portidString);
			port_idBCtrl1.setText(portidString);
				
			portNameBCtrl1.setText(linkInfo.getString("port_name"));
			nodeNameBCtrl1.setText(linkInfo.getString("node_name"));
				
			int link_speed = linkInfo.getInt("port_speed");
			int link_state = linkInfo.getInt("port_state");
			
			switch (link_speed)
					{
						case 0:
								linkSpeedBCtrl1.setText(res.getString("N_A"));
								linkSpeed1BCtrl1.setText(res.getString("N_A"));
								break;
						case 1:
								linkSpeedBCtrl1.setText("1 " + res.getString("Gb"));
								linkSpeed1BCtrl1.setText("1 " + res.getString("Gb"));
								break;	
						case 2:
								linkSpeedBCtrl1.setText("2 " + res.getString("Gb"));
								linkSpeed1BCtrl1.setText("2 " + res.getString("Gb"));
								break;
						case 4:
								linkSpeedBCtrl1.setText("4 " + res.getString("Gb"));
								linkSpeed1BCtrl1.setText("4 " + res.getString("Gb"));
								break;
						default :
					} 
					
		      short state = Convert.getleftnibble((short) link_state);
			  short type = Convert.getrightnibble((short) link_state);
			  
			  short[] bits;
			  bits = Convert.parsenibble(state);
			  if (bits[3] == 1)
			  	{
			      linkStateBCtrl1.setText(res.getString("Down"));
			      linkState1BCtrl1.setText(res.getString("Down"));
			  	}
			  else
			  	{
			      linkStateBCtrl1.setText(res.getString("Up"));  
			      linkState1BCtrl1.setText(res.getString("Up"));  
			  	}
				
			  switch (type)		
			  	{
			  		case 0 : 
					  	linkTypeBCtrl1.setText(res.getString("N_A"));
						linkType1BCtrl1.setText(res.getString("N_A"));
					  break;

			  		case 1 : 
					  	linkTypeBCtrl1.setText(res.getString("Private_Loop"));
						linkType1BCtrl1.setText(res.getString("Private_Loop"));
					  break;
					  
			  		case 2 : 
			  			linkTypeBCtrl1.setText(res.getString("Public_Loop"));
						linkType1BCtrl1.setText(res.getString("Public_Loop"));
					  break;
					  
			  		case 3 : 
					  	linkTypeBCtrl1.setText(res.getString("Point_to_Point"));
						linkType1BCtrl1.setText(res.getString("Point_to_Point"));
					  break;	
					   
			  		case 4 : 
					  	linkTypeBCtrl1.setText(res.getString("Fabric"));
						linkType1BCtrl1.setText(res.getString("Fabric"));
					  break;  
			  	}				
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port b information");
			Convert.DisplayStackTrace(ex);
		}
			
		try
		{
			if (errorQuery == null)
			{
				PrepStmts();
			}
			
		    errorQuery.clearParameters();
		    errorQuery.setString(1, linkInfo.getString("port_name"));
		    errorQuery.setString(2, linkInfo.getString("controller_cluster_id"));
			errorQuery.setString(3, san_wwn);
			
			ResultSet errorInfo = errorQuery.executeQuery();

			// With no counter row the whole B Ctrl1 column is reset to Unknown.
			if (errorInfo.first())
			{
				badRX1BCtrl1.setText(Integer.toString(errorInfo.getInt("bad_rx_chars")));
				badCRC1BCtrl1.setText(Integer.toString(errorInfo.getInt("bad_crc")));
				cmdsTO1BCtrl1.setText(Integer.toString(errorInfo.getInt("timeout_count")));
				linkDownCount1BCtrl1.setText(Integer.toString(errorInfo.getInt("link_down_count")));
				linkUpCount1BCtrl1.setText(Integer.toString(errorInfo.getInt("link_up_count")));
				abortCmds1BCtrl1.setText(Integer.toString(errorInfo.getInt("abort_count")));
			}
			else
			{
				InitialiseStatisticsDisplayFieldsPortBCtrl1();
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to get port a information");
			Convert.DisplayStackTrace(ex);
		}
	}	

	/**
	 * Turns a 1-based port id into its letter using the system type; both the table and the
	 * summary panels show the result.
	 */
	private String SetPortString(int portID)
	{
		String portidString = "";
		
		// The system type here comes from MainApp.getSelectedSystem, not from the SAN WWN the
		// caller bound into its queries.
		int sysType = AppSettings.GetSystemType(MainApp.getSelectedSystem());
		
		// For types other than 0 and 2, 1 shows as A and 2 as B; types 0 and 2 reverse this. Any
		// other id, such as 3 for a third port, gives "Not Supported".
		if (sysType != 0 && sysType != 0 && sysType != 2)
		{
			switch (portID)
			{
				case 1:
					portidString = "A";
					break;
				case 2:
					portidString = "B";
					break;
				default :
					portidString = "Not Supported";
					break;	
			}
		}
		else
		{
			switch (portID)
			{
				case 1:
					portidString = "B";
					break;
				case 2:
					portidString = "A";
					break;
				default :
					portidString = "Not Supported";
					break;	
			}
		}
		
		return portidString;
	} 	
	/**
	 * Prepares the database statements used by this frame.
	 */
	void PrepStmts()
	{
		try
		{
			//Used to get the systems registered to a particular IP address.
			systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? order by system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			clusterQuery = AppSettings.con.prepareStatement("select controller_cluster_id, slot_id from ControllerConfiguration where controller_serial_number = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			//Controller tree statement
			ctrlTreeQuery = AppSettings.con.prepareStatement("SELECT controller_serial_number, controller_cluster_id, slot_id FROM ControllerConfiguration where san_wwn = ? order by slot_id desc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			linkQuery = AppSettings.con.prepareStatement("select port_speed, port_state, port_id, board_id from FibreChannelDescriptor where port_name = ? AND controller_cluster_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// linkQueryAll returns all ports of one SAN ordered by port_id descending, with the
			// port_name and controller_cluster_id that errorQuery is bound with afterwards.
			linkQueryAll = AppSettings.con.prepareStatement("select port_speed, port_state, port_id, port_name, node_name, controller_cluster_id,board_id from FibreChannelDescriptor where san_wwn = ? order by port_id desc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			errorQuery = AppSettings.con.prepareStatement("select bad_rx_chars,bad_crc,timeout_count,link_down_count,link_up_count,abort_count from FibreChannelDescriptor where port_name = ? AND controller_cluster_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			portTreeQuery = AppSettings.con.prepareStatement("select * from FibreChannelDescriptor where controller_cluster_id = ? and san_wwn = ? order by port_id desc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// portStatQuery is keyed by controller cluster id and port id only and ordered by
			// datetimestamp ascending, which UpdateGraph's newest-end sampling relies on.
			portStatQuery = AppSettings.con.prepareStatement("select * from PortStatistics where controller_cluster_id = ? and port_id = ? ORDER BY datetimestamp", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// friendlyNameQuery takes unique id, unique type and SAN WWN, bound in that order by
			// DisplayTree and GetSelectedSystemInfo.
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			// A failure part way leaves the statements prepared before it replaced and the later
			// ones as they were, possibly null; several callers test for null before use.
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Sets the tool tips of the components, if tool tips are enabled.
	 */
	public void SetToolTips()
	{
		try
			{
				if (!AppSettings.enable_tooltips)
					return;

				// All texts come from the resTT bundle; a key absent from it makes getString
				// throw, and the catch then skips every assignment after it.
				MainApp.setToolTip(linkUpCountLabel1, resTT.getString("linkup_count_1_tt"));
				MainApp.setToolTip(linkUpCountLabel1, resTT.getString("linkup_count_1_tt"));
			
				MainApp.setToolTip(previousButton, resTT.getString("previous_tt"));
				MainApp.setToolTip(previousButton, resTT.getString("previous_tt"));
	
				MainApp.setToolTip(advancedButtonACtrl0, resTT.getString("advanced_tt"));
				MainApp.setToolTip(advancedButtonACtrl0, resTT.getString("advanced_tt"));
				
				MainApp.setToolTip(advancedButtonBCtrl0, resTT.getString("advanced_tt"));
				MainApp.setToolTip(advancedButtonBCtrl0, resTT.getString("advanced_tt"));
				
				MainApp.setToolTip(advancedButtonACtrl1, resTT.getString("advanced_tt"));
				MainApp.setToolTip(advancedButtonACtrl1, resTT.getString("advanced_tt"));
				
				MainApp.setToolTip(advancedButtonBCtrl1, resTT.getString("advanced_tt"));
				MainApp.setToolTip(advancedButtonBCtrl1, resTT.getString("advanced_tt"));
				
				MainApp.setToolTip(timeDisplayLabel, resTT.getString("select_time_frame_to_display_tt"));
				MainApp.setToolTip(timeDisplayLabel, resTT.getString("select_time_frame_to_display_tt"));
				
				MainApp.setToolTip(timeDisplay, resTT.getString("select_time_frame_to_display_tt"));
				MainApp.setToolTip(timeDisplay, resTT.getString("select_time_frame_to_display_tt"));
				
				MainApp.setToolTip(port_id_Label, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id_Label, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id_Label1, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id_Label1, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id_Label2, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id_Label2, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id_Label3, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id_Label3, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_idACtrl0, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_idACtrl0, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_idBCtrl0, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_idBCtrl0, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_idACtrl1, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_idACtrl1, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_idBCtrl1, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_idBCtrl1, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id1ACtrl0, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id1ACtrl0, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id1BCtrl0, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id1BCtrl0, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id1ACtrl1, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id1ACtrl1, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(port_id1BCtrl1, resTT.getString("port_name_tt"));
				MainApp.setToolTip(port_id1BCtrl1, resTT.getString("port_name_tt"));
				
				MainApp.setToolTip(linkSpeedACtrl0, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedACtrl0, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedBCtrl0, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedBCtrl0, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedACtrl1, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedACtrl1, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedACtrl1, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedACtrl1, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkStateACtrl0, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateACtrl0, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateBCtrl0, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateBCtrl0, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateACtrl1, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateACtrl1, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateBCtrl1, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateBCtrl1, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkSpeedLabel, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedLabel, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedLabel1, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedLabel1, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedLabel2, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedLabel2, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedLabel3, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedLabel3, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeedLabel4, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeedLabel4, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeed1ACtrl0, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeed1ACtrl0, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeed1BCtrl0, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeed1BCtrl0, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeed1ACtrl1, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeed1ACtrl1, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkSpeed1BCtrl1, resTT.getString("link_speed_tt"));
				MainApp.setToolTip(linkSpeed1BCtrl1, resTT.getString("link_speed_tt"));
				
				MainApp.setToolTip(linkTypeLabel, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkTypeLabel, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkTypeLabel1, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkTypeLabel1, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkTypeLabel2, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkTypeLabel2, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkTypeLabel3, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkTypeLabel3, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkTypeLabel4, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkTypeLabel4, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkType1ACtrl0, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkType1ACtrl0, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkType1BCtrl0, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkType1BCtrl0, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkType1ACtrl1, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkType1ACtrl1, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkType1BCtrl1, resTT.getString("link_type_tt"));
				MainApp.setToolTip(linkType1BCtrl1, resTT.getString("link_type_tt"));
				
				MainApp.setToolTip(linkStateLabel, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateLabel, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateLabel1, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateLabel1, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateLabel2, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateLabel2, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateLabel3, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateLabel3, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkStateLabel4, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkStateLabel4, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkState1ACtrl0, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkState1ACtrl0, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkState1BCtrl0, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkState1BCtrl0, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkState1ACtrl1, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkState1ACtrl1, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(linkState1BCtrl1, resTT.getString("link_state_tt"));
				MainApp.setToolTip(linkState1BCtrl1, resTT.getString("link_state_tt"));
				
				MainApp.setToolTip(badRXLabel1, resTT.getString("bad_rx_chars_tt"));
				MainApp.setToolTip(badRXLabel1, resTT.getString("bad_rx_chars_tt"));
				
				MainApp.setToolTip(badRX1ACtrl0, resTT.getString("bad_rx_chars_tt"));
				MainApp.setToolTip(badRX1ACtrl0, resTT.getString("bad_rx_chars_tt"));
				
				MainApp.setToolTip(badRX1BCtrl0, resTT.getString("bad_rx_chars_tt"));
				MainApp.setToolTip(badRX1BCtrl0, resTT.getString("bad_rx_chars_tt"));
				
				MainApp.setToolTip(badRX1ACtrl1, resTT.getString("bad_rx_chars_tt"));
				MainApp.setToolTip(badRX1ACtrl1, resTT.getString("bad_rx_chars_tt"));
				
				MainApp.setToolTip(badRX1BCtrl1, resTT.getString("bad_rx_chars_tt"));
				MainApp.setToolTip(badRX1BCtrl1, resTT.getString("bad_rx_chars_tt"));
				
				MainApp.setToolTip(badCRCLabel1, resTT.getString("bad_crc_chars_tt"));
				MainApp.setToolTip(badCRCLabel1, resTT.getString("bad_crc_chars_tt"));
				
				MainApp.setToolTip(badCRC1ACtrl0, resTT.getString("bad_crc_chars_tt"));
				MainApp.setToolTip(badCRC1ACtrl0, resTT.getString("bad_crc_chars_tt"));
				
				MainApp.setToolTip(badCRC1BCtrl0, resTT.getString("bad_crc_chars_tt"));
				MainApp.setToolTip(badCRC1BCtrl0, resTT.getString("bad_crc_chars_tt"));
				
				MainApp.setToolTip(badCRC1ACtrl1, resTT.getString("bad_crc_chars_tt"));
				MainApp.setToolTip(badCRC1ACtrl1, resTT.getString("bad_crc_chars_tt"));
				
				MainApp.setToolTip(badCRC1BCtrl1, resTT.getString("bad_crc_chars_tt"));
				MainApp.setToolTip(badCRC1BCtrl1, resTT.getString("bad_crc_chars_tt"));
				
				MainApp.setToolTip(linkDownCountLabel1, resTT.getString("link_down_count_tt"));
				MainApp.setToolTip(linkDownCountLabel1, resTT.getString("link_down_count_tt"));
				
				MainApp.setToolTip(linkDownCount1ACtrl0, resTT.getString("link_down_count_tt"));
				MainApp.setToolTip(linkDownCount1ACtrl0, resTT.getString("link_down_count_tt"));
				
				MainApp.setToolTip(linkDownCount1BCtrl0, resTT.getString("link_down_count_tt"));
				MainApp.setToolTip(linkDownCount1BCtrl0, resTT.getString("link_down_count_tt"));
				
				MainApp.setToolTip(linkDownCount1ACtrl1, resTT.getString("link_down_count_tt"));
				MainApp.setToolTip(linkDownCount1ACtrl1, resTT.getString("link_down_count_tt"));
				
				MainApp.setToolTip(linkDownCount1BCtrl1, resTT.getString("link_down_count_tt"));
				MainApp.setToolTip(linkDownCount1BCtrl1, resTT.getString("link_down_count_tt"));
				
				MainApp.setToolTip(linkUpCountLabel1, resTT.getString("link_up_count_tt"));
				MainApp.setToolTip(linkUpCountLabel1, resTT.getString("link_up_count_tt"));
				
				MainApp.setToolTip(linkUpCount1ACtrl0, resTT.getString("link_up_count_tt"));
				MainApp.setToolTip(linkUpCount1ACtrl0, resTT.getString("link_up_count_tt"));
				
				MainApp.setToolTip(linkUpCount1BCtrl0, resTT.getString("link_up_count_tt"));
				MainApp.setToolTip(linkUpCount1BCtrl0, resTT.getString("link_up_count_tt"));
				
				MainApp.setToolTip(linkUpCount1ACtrl1, resTT.getString("link_up_count_tt"));
				MainApp.setToolTip(linkUpCount1ACtrl1, resTT.getString("link_up_count_tt"));
				
				MainApp.setToolTip(linkUpCount1BCtrl1, resTT.getString("link_up_count_tt"));
				MainApp.setToolTip(linkUpCount1BCtrl1, resTT.getString("link_up_count_tt"));
				
				MainApp.setToolTip(abortCmdsLabel1, resTT.getString("aborted_commands_tt"));
				MainApp.setToolTip(abortCmdsLabel1, resTT.getString("aborted_commands_tt"));
				
				MainApp.setToolTip(abortCmds1ACtrl0, resTT.getString("aborted_commands_tt"));
				MainApp.setToolTip(abortCmds1ACtrl0, resTT.getString("aborted_commands_tt"));
				
				MainApp.setToolTip(abortCmds1BCtrl0, resTT.getString("aborted_commands_tt"));
				MainApp.setToolTip(abortCmds1BCtrl0, resTT.getString("aborted_commands_tt"));
				
				MainApp.setToolTip(abortCmds1ACtrl1, resTT.getString("aborted_commands_tt"));
				MainApp.setToolTip(abortCmds1ACtrl1, resTT.getString("aborted_commands_tt"));
				
				MainApp.setToolTip(abortCmds1BCtrl1, resTT.getString("aborted_commands_tt"));
				MainApp.setToolTip(abortCmds1BCtrl1, resTT.getString("aborted_commands_tt"));
				
				MainApp.setToolTip(cmdsTOLabel1, resTT.getString("commands_timedout_tt"));
				MainApp.setToolTip(cmdsTOLabel1, resTT.getString("commands_timedout_tt"));
				
				MainApp.setToolTip(cmdsTO1ACtrl0, resTT.getString("commands_timedout_tt"));
				MainApp.setToolTip(cmdsTO1ACtrl0, resTT.getString("commands_timedout_tt"));
				
				MainApp.setToolTip(cmdsTO1BCtrl0, resTT.getString("commands_timedout_tt"));
				MainApp.setToolTip(cmdsTO1BCtrl0, resTT.getString("commands_timedout_tt"));

				MainApp.setToolTip(cmdsTO1ACtrl1, resTT.getString("commands_timedout_tt"));
				MainApp.setToolTip(cmdsTO1ACtrl1, resTT.getString("commands_timedout_tt"));
				
				MainApp.setToolTip(cmdsTO1BCtrl1, resTT.getString("commands_timedout_tt"));
				MainApp.setToolTip(cmdsTO1BCtrl1, resTT.getString("commands_timedout_tt"));
				
				MainApp.setToolTip(filterPanel, resTT.getString("filters_tt"));
				MainApp.setToolTip(filterPanel, resTT.getString("filters_tt"));
				
				// The filter checkboxes get their tooltip set directly rather than through
				// MainApp.setToolTip; the bound of 6 matches the length of filters.
				for (int x = 0; x < 6; x++)
				{
					filters[x].setToolTipText(resTT.getString("filters_tt"));
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
	}

	/**
	 * Removes the tool tips of the components.
	 */
	public void ClearToolTips()
	{

		// Passes null to MainApp.setToolTip for the labels, buttons and combo box that SetToolTips
		// covers; the filter panel and checkboxes are not touched.
		MainApp.setToolTip(linkUpCountLabel1, null);
		
		MainApp.setToolTip(linkUpCountLabel1, null);
	
		MainApp.setToolTip(previousButton, null);
		
		MainApp.setToolTip(previousButton, null);

		MainApp.setToolTip(advancedButtonACtrl0, null);
		
		MainApp.setToolTip(advancedButtonACtrl0, null);
		
		MainApp.setToolTip(advancedButtonBCtrl0, null);
		
		MainApp.setToolTip(advancedButtonBCtrl0, null);
		
		MainApp.setToolTip(advancedButtonACtrl1, null);
		
		MainApp.setToolTip(advancedButtonACtrl1, null);
		
		MainApp.setToolTip(advancedButtonBCtrl1, null);
		
		MainApp.setToolTip(advancedButtonBCtrl1, null);
		
		MainApp.setToolTip(timeDisplayLabel, null);
		
		MainApp.setToolTip(timeDisplayLabel, null);
		
		MainApp.setToolTip(timeDisplay, null);
		
		MainApp.setToolTip(timeDisplay, null);
		
		MainApp.setToolTip(port_id_Label, null);
		
		MainApp.setToolTip(port_id_Label, null);

		MainApp.setToolTip(port_id_Label1, null);
		
		MainApp.setToolTip(port_id_Label1, null);
		
		MainApp.setToolTip(port_id_Label2, null);
		
		MainApp.setToolTip(port_id_Label2, null);
		
		MainApp.setToolTip(port_id_Label3, null);
		
		MainApp.setToolTip(port_id_Label3, null);
		
		MainApp.setToolTip(port_idACtrl0, null);
		
		MainApp.setToolTip(port_idACtrl0, null);
		
		MainApp.setToolTip(port_idBCtrl0, null);
		
		MainApp.setToolTip(port_idBCtrl0, null);
		
		MainApp.setToolTip(port_idACtrl1, null);
		
		MainApp.setToolTip(port_idACtrl1, null);
		
		MainApp.setToolTip(port_idBCtrl1, null);
		
		MainApp.setToolTip(port_idBCtrl1, null);
		
		MainApp.setToolTip(port_id1ACtrl0, null);
		
		MainApp.setToolTip(port_id1ACtrl0, null);
		
		MainApp.setToolTip(port_id1BCtrl0, null);
		
		MainApp.setToolTip(port_id1BCtrl0, null);
		
		MainApp.setToolTip(port_id1ACtrl1, null);
		
		MainApp.setToolTip(port_id1ACtrl1, null);
		
		MainApp.setToolTip(port_id1BCtrl1, null);
		
		MainApp.setToolTip(port_id1BCtrl1, null);
		
		MainApp.setToolTip(linkSpeedACtrl0, null);
		
		MainApp.setToolTip(linkSpeedACtrl0, null);
		
		MainApp.setToolTip(linkSpeedBCtrl0, null);
		
		MainApp.setToolTip(linkSpeedBCtrl0, null);
		
		MainApp.setToolTip(linkSpeedACtrl1, null);
		
		MainApp.setToolTip(linkSpeedACtrl1, null);
		
		MainApp.setToolTip(linkSpeedACtrl1, null);
		
		MainApp.setToolTip(linkSpeedACtrl1, null);
		
		MainApp.setToolTip(linkStateACtrl0, null);
		
		MainApp.setToolTip(linkStateACtrl0, null);
		
		MainApp.setToolTip(linkStateBCtrl0, null);
		
		MainApp.setToolTip(linkStateBCtrl0, null);
		
		MainApp.setToolTip(linkStateACtrl1, null);
		
		MainApp.setToolTip(linkStateACtrl1, null);
		
		MainApp.setToolTip(linkStateBCtrl1, null);
		
		MainApp.setToolTip(linkStateBCtrl1, null);
		
		MainApp.setToolTip(linkSpeedLabel, null);
		
		MainApp.setToolTip(linkSpeedLabel, null);
		
		MainApp.setToolTip(linkSpeedLabel1, null);
		
		MainApp.setToolTip(linkSpeedLabel1, null);
		
		MainApp.setToolTip(linkSpeedLabel2, null);
		
		MainApp.setToolTip(linkSpeedLabel2, null);
		
		MainApp.setToolTip(linkSpeedLabel3, null);
		
		MainApp.setToolTip(linkSpeedLabel3, null);
		
		MainApp.setToolTip(linkSpeedLabel4, null);
		
		MainApp.setToolTip(linkSpeedLabel4, null);
		
		MainApp.setToolTip(linkSpeed1ACtrl0, null);
		
		MainApp.setToolTip(linkSpeed1ACtrl0, null);
		
		MainApp.setToolTip(linkSpeed1BCtrl0, null);
		
		MainApp.setToolTip(linkSpeed1BCtrl0, null);
		
		MainApp.setToolTip(linkSpeed1ACtrl1, null);
		
		MainApp.setToolTip(linkSpeed1ACtrl1, null);
		
		MainApp.setToolTip(linkSpeed1BCtrl1, null);
		
		MainApp.setToolTip(linkSpeed1BCtrl1, null);
		
		MainApp.setToolTip(linkTypeLabel, null);
		
		MainApp.setToolTip(linkTypeLabel, null);
		
		MainApp.setToolTip(linkTypeLabel1, null);
		
		MainApp.setToolTip(linkTypeLabel1, null);
		
		MainApp.setToolTip(linkTypeLabel2, null);
		
		MainApp.setToolTip(linkTypeLabel2, null);
		
		MainApp.setToolTip(linkTypeLabel3, null);
		
		MainApp.setToolTip(linkTypeLabel3, null);
		
		MainApp.setToolTip(linkTypeLabel4, null);
		
		MainApp.setToolTip(linkTypeLabel4, null);
		
		MainApp.setToolTip(linkType1ACtrl0, null);
		
		MainApp.setToolTip(linkType1ACtrl0, null);
		
		MainApp.setToolTip(linkType1BCtrl0, null);
		
		MainApp.setToolTip(linkType1BCtrl0, null);
		
		MainApp.setToolTip(linkType1ACtrl1, null);
		
		MainApp.setToolTip(linkType1ACtrl1, null);
		
		MainApp.setToolTip(linkType1BCtrl1, null);
		
		MainApp.setToolTip(linkType1BCtrl1, null);
		
		MainApp.setToolTip(linkStateLabel, null);
		
		MainApp.setToolTip(linkStateLabel, null);
		
		MainApp.setToolTip(linkStateLabel1, null);
		
		MainApp.setToolTip(linkStateLabel1, null);
		
		MainApp.setToolTip(linkStateLabel2, null);
		
		MainApp.setToolTip(linkStateLabel2, null);
		
		MainApp.setToolTip(linkStateLabel3, null);
		
		MainApp.setToolTip(linkStateLabel3, null);
		
		MainApp.setToolTip(linkStateLabel4, null);
		
		MainApp.setToolTip(linkStateLabel4, null);
		
		MainApp.setToolTip(linkState1ACtrl0, null);
		
		MainApp.setToolTip(linkState1ACtrl0, null);
		
		MainApp.setToolTip(linkState1BCtrl0, null);
		
		MainApp.setToolTip(linkState1BCtrl0, null);
		
		MainApp.setToolTip(linkState1ACtrl1, null);
		
		MainApp.setToolTip(linkState1ACtrl1, null);
		
		MainApp.setToolTip(linkState1BCtrl1, null);
		
		MainApp.setToolTip(linkState1BCtrl1, null);
		
		MainApp.setToolTip(badRXLabel1, null);
		
		MainApp.setToolTip(badRXLabel1, null);
		
		MainApp.setToolTip(badRX1ACtrl0, null);
		
		MainApp.setToolTip(badRX1ACtrl0, null);
		
		MainApp.setToolTip(badRX1BCtrl0, null);
		
		MainApp.setToolTip(badRX1BCtrl0, null);
		
		MainApp.setToolTip(badRX1ACtrl1, null);
		
		MainApp.setToolTip(badRX1ACtrl1, null);
		
		MainApp.setToolTip(badRX1BCtrl1, null);
		
		MainApp.setToolTip(badRX1BCtrl1, null);
		
		MainApp.setToolTip(badCRCLabel1, null);
		
		MainApp.setToolTip(badCRCLabel1, null);
		
		MainApp.setToolTip(badCRC1ACtrl0, null);
		
		MainApp.setToolTip(badCRC1ACtrl0, null);
		
		MainApp.setToolTip(badCRC1BCtrl0, null);
		
		MainApp.setToolTip(badCRC1BCtrl0, null);
		
		MainApp.setToolTip(badCRC1ACtrl1, null);
		
		MainApp.setToolTip(badCRC1ACtrl1, null);
		
		MainApp.setToolTip(badCRC1BCtrl1, null);
		
		MainApp.setToolTip(badCRC1BCtrl1, null);
		
		MainApp.setToolTip(linkDownCountLabel1, null);
		
		MainApp.setToolTip(linkDownCountLabel1, null);
		
		MainApp.setToolTip(linkDownCount1ACtrl0, null);
		
		MainApp.setToolTip(linkDownCount1ACtrl0, null);
		
		MainApp.setToolTip(linkDownCount1BCtrl0, null);
		
		MainApp.setToolTip(linkDownCount1BCtrl0, null);
		
		MainApp.setToolTip(linkDownCount1ACtrl1, null);
		
		MainApp.setToolTip(linkDownCount1ACtrl1, null);
		
		MainApp.setToolTip(linkDownCount1BCtrl1, null);
		
		MainApp.setToolTip(linkDownCount1BCtrl1, null);
		
		MainApp.setToolTip(linkUpCountLabel1, null);
		
		MainApp.setToolTip(linkUpCountLabel1, null);
		
		MainApp.setToolTip(linkUpCount1ACtrl0, null);
		
		MainApp.setToolTip(linkUpCount1ACtrl0, null);
		
		MainApp.setToolTip(linkUpCount1BCtrl0, null);
		
		MainApp.setToolTip(linkUpCount1BCtrl0, null);
		
		MainApp.setToolTip(linkUpCount1ACtrl1, null);
		
		MainApp.setToolTip(linkUpCount1ACtrl1, null);
		
		MainApp.setToolTip(linkUpCount1BCtrl1, null);
		
		MainApp.setToolTip(linkUpCount1BCtrl1, null);
		
		MainApp.setToolTip(abortCmdsLabel1, null);
		
		MainApp.setToolTip(abortCmdsLabel1, null);
		
		MainApp.setToolTip(abortCmds1ACtrl0, null);
		
		MainApp.setToolTip(abortCmds1ACtrl0, null);
		
		MainApp.setToolTip(abortCmds1BCtrl0, null);
		
		MainApp.setToolTip(abortCmds1BCtrl0, null);
		
		MainApp.setToolTip(abortCmds1ACtrl1, null);
		
		MainApp.setToolTip(abortCmds1ACtrl1, null);
		
		MainApp.setToolTip(abortCmds1BCtrl1, null);
		
		MainApp.setToolTip(abortCmds1BCtrl1, null);
		
		MainApp.setToolTip(cmdsTOLabel1, null);
		
		MainApp.setToolTip(cmdsTOLabel1, null);
		
		MainApp.setToolTip(cmdsTO1ACtrl0, null);
		
		MainApp.setToolTip(cmdsTO1ACtrl0, null);
		
		MainApp.setToolTip(cmdsTO1BCtrl0, null);
		
		MainApp.setToolTip(cmdsTO1BCtrl0, null);

		MainApp.setToolTip(cmdsTO1ACtrl1, null);
		
		MainApp.setToolTip(cmdsTO1ACtrl1, null);
		
		MainApp.setToolTip(cmdsTO1BCtrl1, null);
		
		MainApp.setToolTip(cmdsTO1BCtrl1, null);
	}
}
