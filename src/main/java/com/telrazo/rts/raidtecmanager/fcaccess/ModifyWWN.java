/*
 * Manages the host WWN entries of a storage system in one window. A tree of IP addresses and their
 * licensed systems sits on the left, the chosen system's host table on the right, and a slot and
 * port panel below the table. Choosing a tree node sets the shared field san_wwn and reloads
 * HostTableModel. Selecting a table row queries the Controller, Enclosure, FibreChannelDescriptor
 * and Login tables to draw the controller ports the host is logged in on. New and Modify open the
 * nested AddModifyWWN window, Delete removes the host's LunMapping and Login rows, and both
 * rewrite the system's friendly-name list through RaidCommand delete and add commands, with SQL on
 * AppSettings.con through statements that PrepStmts prepares on demand.
 */
package com.telrazo.rts.raidtecmanager.fcaccess;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;
import com.telrazo.rts.raidtecmanager.tree.SystemTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Frame built entirely in jbInit; the constructors only work out its size and position first. Its
 * listeners are kept in fields so RemoveListeners can detach them from the same objects later.
 */
public class ModifyWWN extends SanfinityFrame
{	
	/**
	 * Set in jbInit from getContentPane and emptied again by RemoveListeners.
	 */
	JPanel				contentPane;
	JPanel				displayPanel = new JPanel();

	JPanel 				treePanel = new JPanel();
	JLabel				treeLabel = new JLabel();
	JLabel				borderLabel_t = new JLabel(), smallLabel_t = new JLabel();
	JLabel				borderLabel_1 = new JLabel(), smallLabel_1 = new JLabel();
	
	/**
	 * Static, so these three buttons are shared by every ModifyWWN instance; each instance adds
	 * its own action listeners in jbInit and RemoveListeners takes them off again.
	 */
	static IconButton	ModifyWWNButton = new IconButton();
	static IconButton	DeleteWWN = new IconButton();
	static IconButton	NewWWN = new IconButton();
	
	/**
	 * Icons put on ports 3 and 4 of a slot when the port count query reports exactly two ports for
	 * that controller cluster.
	 */
	static ImageIcon	noPort3 = new ImageIcon(ModifyWWN.class.getResource("/com/telrazo/rts/raidtecmanager/fibrearray2G_12/GIF/midport2_none.gif"));
	static ImageIcon	noPort4 = new ImageIcon(ModifyWWN.class.getResource("/com/telrazo/rts/raidtecmanager/fibrearray2G_12/GIF/bottomport_none.gif"));
	
	JScrollPane			wwnListScrollPane = new JScrollPane();
	JLabel				wwnTableLabel = new JLabel();
	JTable				wwnList = new JTable();
	
	JPanel				bottomPanel = new JPanel();
	JLabel				bottomLabel = new JLabel();
	JPanel				slotPortInfoPanel = new JPanel();
	JScrollPane			slotPortInfoScroll = new JScrollPane(slotPortInfoPanel);
	
	/**
	 * Created and started at the very end of jbInit, after the first host table read.
	 */
	Timer				timer ;
	
	/**
	 * Model behind wwnList; the tree listener gives it the san_wwn before each readData, and the
	 * listeners read model column 1 as the initiator ID and column 2 as the host name.
	 */
	HostTableModel		HostList;
	
	JPanel				dataPanel = new JPanel();
	
	/**
	 * The tree has three levels: this root at level 0, one node per distinct IP address at level 1
	 * and one node per licensed system at level 2; noneNode is added under the root instead when
	 * SystemTable has no rows.
	 */
	DefaultMutableTreeNode 	root 		= new DefaultMutableTreeNode(res.getString("Available_Systems"));
	DefaultMutableTreeNode 	noneNode	= new DefaultMutableTreeNode(res.getString("None"));
	/**
	 * Hold the most recently created nodes while the tree is being filled in jbInit.
	 */
	DefaultMutableTreeNode	system 		= null;
	DefaultMutableTreeNode	ip     		= null;
	SystemTree				systemTree 	= new SystemTree(root);
	JScrollPane				treeScrollPane = new JScrollPane(systemTree);
	
	/**
	 * Values for last_message_shown. An error dialog appears only when its code differs from the
	 * last one shown, and a later success of the same kind resets the code to NO_ERROR and blanks
	 * the status bar, so a failure repeating on every timer tick gives one dialog.
	 */
	static final int		NO_ERROR = -1;
	static final int		HOST_TABLE_ERROR = 1;
	static final int		CTRL_TREE_ERROR = 2;
	static final int		CTRL_TREE_UPDATE_ERROR = 3;
	
	int						last_message_shown = NO_ERROR;
	
	/**
	 * Prepared as a set by PrepStmts the first time a caller finds one of them null, and closed by
	 * RemoveListeners when non-null.
	 */
	PreparedStatement 		friendlyQuery = null, enclTypeQuery = null, ipAddQuery = null;
	PreparedStatement 		clusterloginses2Query = null;
	PreparedStatement 		clusterloginQuery = null;
	PreparedStatement 		loginses2Query = null;
	PreparedStatement 		loginQuery = null;
	PreparedStatement 		lunQuery = null, ctrlQuery = null, pseudoEnclQuery = null;
	PreparedStatement 		systemQuery = null, sanQuery = null, friendlyNameQuery = null, portCountQuery = null; 
	
	int system_id = 0;
	/**
	 * SAN WWN of the system chosen in the tree; empty until the tree listener first runs, and
	 * every query and command made by the listeners is scoped to it.
	 */
	String san_wwn = "";
	
	/**
	 * Help opens the manual through MainApp.LaunchPDF.
	 */
	ActionListener 		helpListener = new ActionListener() 
							{ public void actionPerformed(ActionEvent e) {MainApp.LaunchPDF();} };
	/**
	 * Selection model of wwnList, kept so RemoveListeners can take lsmListener off the same object
	 * it was added to.
	 */
	ListSelectionModel 	lsm = null;
	
	ActionListener 		newWWNListener = null, deleteWWNListener = null, modifyWWNListener = null;
	ListSelectionListener 	lsmListener = null;
	TreeSelectionListener	systemTreeListener = null;
	ActionListener			timerListener = null;
	
	/**Construct the frame*/
	public ModifyWWN() 
	{
	    // newFrameSize is a copy of MainApp.frameSize, clamped to the screen. Example of the
	    // centring: a 1280x1024 screen and a 1000x700 frame put the frame at (140, 162).
	    final Dimension		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		final Dimension		newFrameSize = new Dimension(MainApp.frameSize);
	    
		if(newFrameSize.height > screenSize.height)
			newFrameSize.height = screenSize.height;
		
		if(newFrameSize.width > screenSize.width)
			newFrameSize.width = screenSize.width;
		
		final Point			location = new Point((screenSize.width - newFrameSize.width) / 2,
							(screenSize.height - newFrameSize.height) / 2);
		
		jbInit(newFrameSize, location); 
	}
	
	/**
	 * Uses the given size and location as they are, without the clamping and centring the
	 * no-argument constructor applies.
	 */
	public ModifyWWN(final Dimension frameSize, final Point location)
	{jbInit(frameSize, location);}
	
	/**
	 * Builds and wires the whole frame in one pass, and the order matters. The row and tree
	 * listeners are added before the tree is filled, so setSelectionPath at the end of the fill
	 * fires the tree listener, which sets san_wwn and loads the host table; its
	 * setSelectionInterval then fires the row listener that draws the slot panel. Only after that
	 * is the frame shown, the host table read once more and the timer started.
	 */
	void jbInit(final Dimension frameSize, final Point location) 
	{
		setIconImage(MainApp.sanfinityIcon.getImage());
		contentPane = (JPanel) getContentPane();
		
		SetSizeAndPosition(frameSize, location);
		
		helpButton.addActionListener(helpListener);
		
		DisplayTabPanel();
		
		HostList = new HostTableModel();
		wwnList.setModel(HostList);
		
		// Single selection lets every listener treat getMinSelectionIndex as the one chosen row.
		wwnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//create and assign a column renderer
		wwnList.setDefaultRenderer(String.class, MainApp.tablestringcellrenderer);
		
		NewWWN.setText(res.getString("New"));
		// New opens AddModifyWWN in add mode with the value san_wwn has at the moment the button
		// is pressed.
		newWWNListener = new ActionListener() 
		                 	{public void actionPerformed(final ActionEvent e) {new AddModifyWWN(ModifyWWN.this, san_wwn);}};
		NewWWN.addActionListener(newWWNListener);
		
		DeleteWWN.setText(res.getString("Delete"));
		// Deletes the selected host. A host counts as present if it has a Login row, matched on
		// device_port_name from SES version 2 on and device_node_name before that, or failing that
		// a LunMapping row. After the user confirms, both kinds of row are deleted and the
		// system's friendly names are rewritten without this host's name. With no row selected, or
		// no matching row in either table, nothing happens.
		deleteWWNListener = new ActionListener() 
							{public void actionPerformed(ActionEvent e)
							 	{							 	
									final ListSelectionModel lsm = wwnList.getSelectionModel();
									
									if (!lsm.isSelectionEmpty()) 
									{
										final int selectedRow = lsm.getMinSelectionIndex();
										
										// convertColumnIndexToView maps model column 1 to its
										// current view position, so the ID is read correctly even
										// after the user has dragged the columns into another
										// order.
										final String init_unique = (String) wwnList.getValueAt(selectedRow, wwnList.convertColumnIndexToView(1));
										
										try 
										{
											int ses_spec_version = MainApp.getSesVersion();
											ResultSet r = null;
											if(ses_spec_version >= 2) //SES 2 and later use device_port_name instead of device_node_name
											{
												if(loginses2Query == null)
													PrepStmts();
												loginses2Query.clearParameters();
												loginses2Query.setString(1, init_unique);
												loginses2Query.setString(2, san_wwn);
												r = loginses2Query.executeQuery();
											}
											else
											{
												if(loginQuery == null)
													PrepStmts();
												loginQuery.clearParameters();
												loginQuery.setString(1, init_unique);
												loginQuery.setString(2, san_wwn);
												r = loginQuery.executeQuery();
											}
											
											// first() needs a scrollable result; PrepStmts
											// prepares every query as TYPE_SCROLL_INSENSITIVE.
											if (r.first())
											{
												final int choice = JOptionPane.showConfirmDialog(ModifyWWN.this,
																	res.getString("Are_you_sure_you_want1"),
																	res.getString("Confirm_Delete_Host"),
																	JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
												if (choice == JOptionPane.YES_OPTION) 
												{
													// LunMapping rows are deleted before the Login rows,
													// both matched on the initiator ID and this system's
													// san_wwn; these statements are prepared for this
													// click and closed right after use.
													final PreparedStatement delLun = AppSettings.con.prepareStatement(
																		"delete from LunMapping where init_unique_id = ? and san_wwn = ?");
													delLun.setString(1, init_unique);
													delLun.setString(2, san_wwn);
													delLun.executeUpdate();
													delLun.close();
													// The column is picked by the same SES version test
													// as the lookup above, so the Login row deleted is
													// the kind that was found.
													final PreparedStatement delLogin = AppSettings.con.prepareStatement(
																		"delete from Login where " + (ses_spec_version >= 2 ? "device_port_name" : "device_node_name") + " = ? and san_wwn = ?");
													delLogin.setString(1, init_unique);
													delLogin.setString(2, san_wwn);
													delLogin.executeUpdate();
													delLogin.close();
													
													// The hourglass stays up while names are read and
													// commands sent; both the early return on a failed
													// read and the normal end put the normal cursor
													// back.
													ModifyWWN.this.setCursor(AppLookAndFeel.hourglassCursor);
													
													// Collects a NameDescriptor for every friendly name
													// of this system other than the deleted host's own
													// entry.
													final ArrayList name_vec = new ArrayList();//live names
													try 
													{
														if(friendlyQuery == null)
															PrepStmts();
														friendlyQuery.clearParameters();
														friendlyQuery.setString(1, san_wwn);
														final ResultSet friendRs = friendlyQuery.executeQuery();
														NameDescriptor name_desc = null;
														while(friendRs.next())
														{
															name_desc = new NameDescriptor();
															name_desc.managementTag = friendRs.getLong("management_tag");
															name_desc.Name = friendRs.getString("name");
															name_desc.uniqueID = friendRs.getString("unique_id");
															name_desc.unique_type = friendRs.getInt("unique_type");
															// Host names are friendly names of unique_type 5.
															// The one for the host being deleted is dropped, and
															// every other name on this system is kept for
															// re-sending. If the query fails, no name command
															// is sent.
															if(name_desc.uniqueID.equals(init_unique) && name_desc.unique_type == FriendlyName.INIT_UNIQUE)
															{
																;
															}
															else
																name_vec.add(name_desc);
														}
													}
													catch(Exception ex)
													{
														Convert.DisplayStackTrace(ex);
														ModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
														return;
													}
													
													// Set for the duration of the name commands and
													// cleared once they have been sent.
													RaidCommand.dont_display_message_box = true;
													CommandThread nameThread = null;
													int refresh_friends[] = null;
													
													// refresh_friends stays null when names remain to be
													// written back and becomes the one-element array {1}
													// when none remain, so only the last command sent
													// carries it. Example: a system whose only name is
													// this host's gives an empty name_vec, so the delete
													// command gets {1} and no add command follows.
													if(name_vec.size() == 0)
													{refresh_friends = new int[1];refresh_friends[0] = 1;}
													
													// The delete command is sent before the add, so the
													// list added is all that the system holds
													// afterwards.
													RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", refresh_friends, san_wwn);
													nameThread = new CommandThread(del_name);
													nameThread.run();
													
													if(name_vec.size() > 0)
													{
														RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, san_wwn);
														nameThread = new CommandThread(add_name);
														nameThread.run();
													}	
													
													RaidCommand.dont_display_message_box = false;						
													
													// The host table is not reread here; it is next read
													// by the timer, at most ten seconds later.
													ModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
												}
											}
											else
											{
												// Reached when the host has no Login row: LunMapping
												// is checked instead, and if a mapping exists the
												// same confirm, delete and name rewrite follow,
												// except that the Login delete matches on
												// device_node_name whatever the SES version.
												if(lunQuery == null)
													PrepStmts();
												lunQuery.clearParameters();
												lunQuery.setString(1, init_unique);
												lunQuery.setString(2, san_wwn);
												r = lunQuery.executeQuery();
												
												if(r.first())
												{
													r.getBoolean("user_entry");
													final int choice = JOptionPane.showConfirmDialog(ModifyWWN.this, res.getString("Are_you_sure_you_want1"),
																res.getString("Confirm_Delete_Host"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
													if (choice == JOptionPane.YES_OPTION) 
													{
														final PreparedStatement delLun = AppSettings.con.prepareStatement(
																			"delete from LunMapping where init_unique_id = ? and san_wwn = ?");
														delLun.setString(1, init_unique);
														delLun.setString(2, san_wwn);
														delLun.executeUpdate();
														delLun.close();
														final PreparedStatement delLogin = AppSettings.con.prepareStatement(
																			"delete from Login where device_node_name = ? and san_wwn = ?");
														delLogin.setString(1, init_unique);
														delLogin.setString(2, san_wwn);
														delLogin.executeUpdate();
														delLogin.close();
														
														ModifyWWN.this.setCursor(AppLookAndFeel.hourglassCursor);
														
														final ArrayList name_vec = new ArrayList();
														try 
														{
															if(friendlyQuery == null)
																PrepStmts();
															friendlyQuery.clearParameters();
															friendlyQuery.setString(1, san_wwn);
															final ResultSet friendRs = friendlyQuery.executeQuery();
															NameDescriptor name_desc = null;
															while(friendRs.next())
															{
																name_desc = new NameDescriptor();
																name_desc.managementTag = friendRs.getLong("management_tag");
																name_desc.Name = friendRs.getString("name");
																name_desc.uniqueID = friendRs.getString("unique_id");
																name_desc.unique_type = friendRs.getInt("unique_type");
																if(name_desc.uniqueID.equals(init_unique) && name_desc.unique_type == FriendlyName.INIT_UNIQUE)
																{	
																	;
																}
																else
																	name_vec.add(name_desc);
															}
														}
														catch(Exception ex)
														{
															Convert.DisplayStackTrace(ex);
															ModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
															return;
														}
														
														RaidCommand.dont_display_message_box = true;
														CommandThread nameThread = null;
														int refresh_friends[] = null;
														
														if(name_vec.size() == 0)
														{refresh_friends = new int[1];refresh_friends[0] = 1;}
														
														final RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF",
																							refresh_friends, san_wwn);
														nameThread = new CommandThread(del_name);
														nameThread.run();
														
														if(name_vec.size() > 0)
														{
															final RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, san_wwn);
															nameThread = new CommandThread(add_name);
															nameThread.run();
														}	
														RaidCommand.dont_display_message_box = false;						
														ModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
													}
												}
											}
										} 
										catch (Exception ex) 
										{
											// When the driver's message says the connection was
											// already closed, PrepStmts prepares the statements
											// again; in every case the stack trace and a failure
											// dialog follow.
											final String msg = ex.getMessage();
											if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
												PrepStmts();
											
											Convert.DisplayStackTrace(ex);
											JOptionPane.showMessageDialog(ModifyWWN.this, res.getString("Failed_to_delete_Host"), 
																	res.getString("Delete_Host"), JOptionPane.ERROR_MESSAGE);
										}
									}
								}
				
							};
		DeleteWWN.addActionListener(deleteWWNListener);
		
		ModifyWWNButton.setText(res.getString("Modify"));
		
		// Opens AddModifyWWN in modify mode with the selected row's ID from model column 1 and
		// name from model column 2. If reading them throws, the window still opens, with whatever
		// was read before the failure and empty strings for the rest.
		modifyWWNListener = 
		        new ActionListener() 
					{
				public void actionPerformed(final ActionEvent e) 
				{
					final ListSelectionModel lsm = wwnList.getSelectionModel();
					
					if (!lsm.isSelectionEmpty()) 
					{
						final int selectedRow = lsm.getMinSelectionIndex();
						
						String init_unique = "";
						String name = "";
						try 
						{
							init_unique = (String) wwnList.getValueAt(selectedRow, wwnList.convertColumnIndexToView(1));
							name = (String) wwnList.getValueAt(selectedRow, wwnList.convertColumnIndexToView(2));
						} 
						catch (Exception ex) 
						{Convert.DisplayStackTrace(ex);}
						
						new AddModifyWWN(ModifyWWN.this, init_unique, name, san_wwn);
					}
				}
			};
		ModifyWWNButton.addActionListener(modifyWWNListener);
		
		lsm = wwnList.getSelectionModel();
		// Redraws slotPortInfoPanel for the selected host: one small panel per controller slot of
		// san_wwn, each with four port icons, where a port the host is logged in on shows its
		// selected icon. Events with getValueIsAdjusting true are skipped so a drag is drawn once,
		// when it ends, and an emptied selection leaves the panel as it was.
		lsmListener = 
		        new ListSelectionListener() 
					{public void valueChanged(final ListSelectionEvent e) 
						{
							if (e.getValueIsAdjusting()) 
							{return;}	
	
						    final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						    
						    if (!lsm.isSelectionEmpty()) 
						    {
						        final int selectedRow = lsm.getMinSelectionIndex();
						        String HostWwn = "";
	
						        try 
						        {
						        	// If reading the host WWN throws, the panel is replaced by the
						        	// no-information label and the listener returns before running
						        	// any query.
						        	HostWwn = (String) wwnList.getValueAt(selectedRow, wwnList.convertColumnIndexToView(1));
								} 
						        catch (Exception ex) 
								{
									final JLabel noSlotInfo = new JLabel(res.getString("No_Slot_Port_Info_Available"));
									ModifyWWN.this.slotPortInfoPanel.removeAll();
									ModifyWWN.this.slotPortInfoPanel.add(noSlotInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
									        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
									return;
								}
	
								try
								{					
									//get all slots of the system
									if(ctrlQuery == null)
									    PrepStmts();
									// ctrlQuery orders by slot_id descending, so the highest slot
									// is handled first.
									ctrlQuery.clearParameters();
									ctrlQuery.setString(1, san_wwn);
									ResultSet slots = ctrlQuery.executeQuery();
							
							        // i counts the slots handled and is the row used for stacked
							        // slot panels; slotInfoShown stays false when the system has
							        // no Controller rows, which puts up the no-information label
							        // after the loop.
							        int xCoord = 1, yCoord = 0, channel_id = -1, i = 0, slot_id = -1, num_ports = -1;
							        ResultSet loginInfo = null;
							        String clusterIdString = "";
							        boolean raidtec16bay = false, slotInfoShown = false;
							        
							        // Emptied once before the loop, so each selection builds the
							        // panel again from nothing.
							        ModifyWWN.this.slotPortInfoPanel.removeAll();
							        while(slots.next())
							        {
							        	slotInfoShown = true;
							        	// slot_id is stored as a string and parsed; a non-numeric
							        	// value throws, and the outer catch turns that into the
							        	// error dialog and the no-information label. The label
							        	// shows slot_id + 1, so slot 0 reads as Slot 1.
							        	slot_id = Integer.parseInt(slots.getString("slot_id"));
							        	clusterIdString = slots.getString("controller_cluster_id");
							        	
							        	// Reset for every slot, because the enclosure lookup below
							        	// is made per controller_cluster_id; a slot whose lookup
							        	// returns no row keeps false.
							        	raidtec16bay = false;
							        	
							        	//check subenclosure for raidtec16bay
							        	if(enclTypeQuery == null)
											PrepStmts();
							        	enclTypeQuery.clearParameters();
							        	enclTypeQuery.setString(1, clusterIdString);
							        	enclTypeQuery.setString(2, san_wwn);
									    ResultSet enclRs = enclTypeQuery.executeQuery();
									    
										if (enclRs.first()) 
										{
											// A slot uses the 16-bay layout when its enclosure's
											// product_identification starts with the FibreArray16
											// resource string or equals SataArray16 Ario; this
											// choice only moves the slot label and the slot panel.
											if (
											        (enclRs.getString("product_identification").startsWith(res.getString("FibreArray16")))||
											        (enclRs.getString("product_identification").equals("SataArray16 Ario"))
												) 
											{
												raidtec16bay = true;
											} else 
											{
												raidtec16bay = false;
											}
										}
										
							        	//For each slot, get the associated ports
							        	final JPanel newSlotPanel = new JPanel();
							        	newSlotPanel.setLayout(new GridBagLayout());
							        	newSlotPanel.setBackground(AppLookAndFeel.rtPanelCol);
							        	
							        	//create the labels
							        	final JLabel slotLabel = new JLabel("Slot "+(slot_id+1)), port1Label = new JLabel("1"), port2Label = new JLabel("2");
							        	final JLabel port3Label = new JLabel("3"), port4Label = new JLabel("4"), port1 = new JLabel(), port2 = new JLabel();
							        	final JLabel port3 = new JLabel(), port4 = new JLabel();
							        	//init the ports to be cleared, we will set them to selected next, we do all of them because otherwise we had to search all then
							        	//rebuild the icon panel
							        	port1.setIcon(MainApp.clearedPort1); port2.setIcon(MainApp.clearedPort2);
							        	port3.setIcon(MainApp.clearedPort3); port4.setIcon(MainApp.clearedPort4);
							        	
							        	//get actual number of ports, 1 of the controller cards does not support ports 3 & 4
							        	if(portCountQuery == null)
											PrepStmts();
							        	portCountQuery.clearParameters();
							        	portCountQuery.setString(1, clusterIdString);
							        	portCountQuery.setString(2, san_wwn);

									    // The count comes back under the column label
									    // COUNT(port_id). num_ports stays -1 when no row is
									    // returned, and only a count of exactly 2 swaps in the
									    // none icons for ports 3 and 4; any other count leaves all
									    // four as cleared ports.
									    ResultSet portRs = portCountQuery.executeQuery();
									    
									    num_ports = -1;
									    if (portRs.first()) 
									    {num_ports = portRs.getInt("COUNT(port_id)");}
									    
									    if(num_ports == 2)
									    {
									    	port3.setIcon(noPort3);
									    	port4.setIcon(noPort4);
									    }
									    
							        	int ses_spec_vsn = MainApp.getSesVersion();
							        	// Login rows are matched on controller_cluster_id, the
							        	// lower-cased host WWN and san_wwn, using device_port_name
							        	// from SES version 2 on and device_node_name before.
							        	if(ses_spec_vsn >= 2) 
							        	{
										    if(clusterloginses2Query == null)
										    	PrepStmts();
										    clusterloginses2Query.clearParameters();
										    clusterloginses2Query.setString(1, clusterIdString);
										    clusterloginses2Query.setString(2, HostWwn.toLowerCase());
										    clusterloginses2Query.setString(3, san_wwn);
										    loginInfo = clusterloginses2Query.executeQuery();
							        	}
							        	else
							        	{							        	
										    if(clusterloginQuery == null)
										    	PrepStmts();
										    clusterloginQuery.clearParameters();
										    clusterloginQuery.setString(1, clusterIdString);
										    clusterloginQuery.setString(2, HostWwn.toLowerCase());
										    clusterloginQuery.setString(3, san_wwn);
										    loginInfo = clusterloginQuery.executeQuery();
							        	}
							        	
								        while(loginInfo.next())//go through the list and set each port entry
								        {
								            // channel_id is folded onto the four ports with % 4,
								            // except 15, which stays as it is and matches no case,
								            // so such a row lights no port. Example: channel 6
								            // gives 6 % 4 = 2 and lights port 3; channel 5 gives 1
								            // and lights port 2. On a two-port controller a hit on
								            // port 3 or 4 keeps the none icon.
								            channel_id = loginInfo.getInt("channel_id");
								            if(channel_id != 15)
								            {channel_id %= 4;}
								            switch(channel_id)
								            {
								                case 0://port 1
								                    port1.setIcon(MainApp.selectedPort1);
								                    break;
								                case 1://port 2
								                	port2.setIcon(MainApp.selectedPort2);
								                    break;
								                case 2://port 3
								                	if(num_ports == 2)
								                	{port3.setIcon(noPort3);}
								                	else
								                	{port3.setIcon(MainApp.selectedPort3);}
								                    break;
								                case 3://port 4
								                	if(num_ports == 2)
								                	{port4.setIcon(noPort4);}
								                	else
								                	{port4.setIcon(MainApp.selectedPort4);}
								                    break;
								            }
								        }
								        
								        //label 1st
								        xCoord = 1;yCoord = 0;
								        newSlotPanel.add(port1Label, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0
											        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port2Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0
												        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port3Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0
												        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port4Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0
												        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        
								        // The stacked layout puts the slot label in column 0 of
								        // row 1, to the left of the port icons, with 20 pixels of
								        // extra width.
								        if(!raidtec16bay)
								        {
								        	yCoord++;
								        	newSlotPanel.add(slotLabel, new GridBagConstraints(0, yCoord, 1, 1, 0, 0
										        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 0));
								        }

								        //now the ports
								        xCoord = 1;yCoord = 1;
								        // Port icons fill columns 1 to 4 of row 1 in port order.
								        newSlotPanel.add(port1, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0
								        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port2, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0
								        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port3, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0
								        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        newSlotPanel.add(port4, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0
								        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
								        
								        // The 16-bay layout puts the slot label under the ports
								        // instead, in row 2, spanning four columns from column 0.
								        if(raidtec16bay)
										{
											yCoord = 2;
								        	newSlotPanel.add(slotLabel, new GridBagConstraints(0, yCoord, 4, 1, 0, 0
										        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 0));
								        }

							        	// 16-bay slot panels sit side by side in column slot_id,
							        	// so slot 0 ends up on the left even though slots arrive
							        	// in descending order; other slot panels stack in row i,
							        	// so the highest slot is on top. Example: slots 1 and 0
							        	// stack as Slot 2 above Slot 1.
							        	if(raidtec16bay)
							        	{
							        		ModifyWWN.this.slotPortInfoPanel.add(newSlotPanel, new GridBagConstraints(slot_id, 0, 1, 1, 0, 0
									        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
							        	}
							        	else
							        	{
								        	ModifyWWN.this.slotPortInfoPanel.add(newSlotPanel, new GridBagConstraints(0, i, 1, 1, 0, 0
									    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
							        	}
								        
								        i++;
							        }
										
							        // Only a system with no Controller rows at all reaches this
							        // label; a slot with no matching logins still gets its panel
							        // of cleared ports.
							        if(!slotInfoShown)
							        {
										final JLabel noSlotInfo = new JLabel(res.getString("No_Slot_Port_Info_Available"));
										ModifyWWN.this.slotPortInfoPanel.add(noSlotInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
									    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							        }
										
							        // The viewport is cleared and given the panel again so the
							        // scroll pane shows the rebuilt contents.
							        slotPortInfoScroll.getViewport().removeAll();
							        slotPortInfoScroll.getViewport().add(ModifyWWN.this.slotPortInfoPanel);
								}
								catch(Exception ex)
								{
									// Any failure while querying or building re-prepares the
									// statements on the connection-closed message, shows the trace
									// and an error dialog, then replaces whatever was drawn so far
									// with the no-information label.
									final String msg = ex.getMessage();
									if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
										PrepStmts();
									
									Convert.DisplayStackTrace(ex);
									
									JOptionPane.showMessageDialog(ModifyWWN.this, res.getString("Error_retrieving_Slot"), 
									        								res.getString("Disk_View"), JOptionPane.ERROR_MESSAGE);
									
									final JLabel noSlotInfo = new JLabel(res.getString("No_Slot_Port_Info_Available"));
									ModifyWWN.this.slotPortInfoPanel.removeAll();
									ModifyWWN.this.slotPortInfoPanel.add(noSlotInfo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
										        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
									return;	
								}
						    }
						}
					};
					lsm.addListSelectionListener(lsmListener);
		
		// displayPanel: the host table spans three columns in row 0, the slot and port section
		// spans them in row 1, and New, Modify and Delete sit in columns 0, 1 and 2 of row 2.
		displayPanel.setLayout(new GridBagLayout());
		displayPanel.setBackground(AppLookAndFeel.rtBackground);
		
		wwnTableLabel.setText(res.getString("WWN_Table"));
		wwnTableLabel.setFont(AppLookAndFeel.boldLabelFont);
		
		wwnListScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
		wwnListScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(207,207,207), Color.darkGray));
		wwnList.setBackground( AppLookAndFeel.rtPanelCol);
        wwnList.getTableHeader().setDefaultRenderer(MainApp.listColumnHeaderRenderer);
		
		// Each borderLabel and smallLabel pair forms a raised strip under a section title: the
		// bordered label stretches across column 0 and the 2 by 2 pixel label fills column 1 of
		// row 1, in bottomPanel and in treePanel alike.
		borderLabel_t.setBorder(BorderFactory.createRaisedBevelBorder());
		borderLabel_t.setBackground( AppLookAndFeel.rtBackground);
		smallLabel_t.setBackground(AppLookAndFeel.rtBackground);
		smallLabel_t.setPreferredSize(new Dimension(2, 2));
		
		borderLabel_1.setBorder(BorderFactory.createRaisedBevelBorder());
		borderLabel_1.setBackground( AppLookAndFeel.rtBackground);
		smallLabel_1.setBackground( AppLookAndFeel.rtBackground);
		smallLabel_1.setPreferredSize(new Dimension(2, 2));
		
		bottomPanel.setLayout(new GridBagLayout());
		bottomPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		bottomPanel.setBackground( AppLookAndFeel.rtBackground);
		
		bottomLabel.setText(res.getString("Slot_Port_Information"));
		bottomLabel.setFont(AppLookAndFeel.boldLabelFont);
		bottomLabel.setBackground(AppLookAndFeel.rtLabelBg);
		bottomLabel.setForeground(AppLookAndFeel.rtLabelFg);
		bottomLabel.setOpaque(true);
		bottomLabel.setBorder(BorderFactory.createEtchedBorder());
		
		slotPortInfoPanel.setLayout(new GridBagLayout());
		slotPortInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		slotPortInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		
		bottomPanel.add(bottomLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0));
		bottomPanel.add(borderLabel_1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		bottomPanel.add(smallLabel_1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		bottomPanel.add(slotPortInfoScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, 0));
		
		// Chooses the system whose hosts are listed. A system node at level 2 gives san_wwn from
		// its own unique_id; an IP node at level 1 stands for its first system. An IP node with no
		// systems, noneNode, the root or an empty selection changes nothing. After san_wwn is set
		// the host table is reloaded with the once-only error rule.
		systemTreeListener = 
		        new TreeSelectionListener() 
	        	{
						public void valueChanged(final TreeSelectionEvent e) 
						{
							DefaultMutableTreeNode 	node = (DefaultMutableTreeNode) systemTree.getLastSelectedPathComponent();
							
							if ((node == null)||(node == noneNode)) 
							{return;}
							
							if ( node.getLevel() < 1 ) 
							{return;}
							
							TreeObject to = (TreeObject) node.getUserObject();
	
							String display_label = to.unique_id;
	
							if(node.getLevel() == 2)
							{
								san_wwn = display_label;
								node = (DefaultMutableTreeNode) node.getParent();
								to = (TreeObject) node.getUserObject();
							}
							else
							{
							    to = (TreeObject) node.getUserObject();
							    if(node.getChildCount() == 0)
							    {return;}
							    node = (DefaultMutableTreeNode) node.getFirstChild();
							    to = (TreeObject) node.getUserObject();
							    san_wwn = to.unique_id;
							}							
							
							HostList.setSanWWN(san_wwn);
							if(!HostList.readData())
							{
								if(last_message_shown != HOST_TABLE_ERROR)
								{
									last_message_shown = HOST_TABLE_ERROR;
									final String error = res.getString("Error_retrieving_host_Info_not_complete");
									statusBar.setText(error);
									JOptionPane.showMessageDialog(ModifyWWN.this, error, res.getString("Host_Setup"), 
																			JOptionPane.ERROR_MESSAGE);
								}
							}
							else
							{
								if(last_message_shown == HOST_TABLE_ERROR)
								{
									last_message_shown = NO_ERROR;
									statusBar.setText(" ");
								}
							}
							
							// Selecting row 0 lets the row listener redraw the slot panel for the
							// newly loaded table.
							wwnList.getSelectionModel().setSelectionInterval(0, 0);
						}
					};
		systemTree.addTreeSelectionListener(systemTreeListener);
		
		treePanel.setBackground(AppLookAndFeel.rtBackground);		
		treePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(207,207,207), Color.darkGray));
		treePanel.setLayout(new GridBagLayout());		
		
		treeLabel.setText(res.getString("Host_Tree"));
		treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
		treeLabel.setOpaque(true);
		treeLabel.setBorder(BorderFactory.createEtchedBorder());
		treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
		treeLabel.setFont(AppLookAndFeel.boldLabelFont);
		
		dataPanel.setLayout(new GridBagLayout());
		dataPanel.setBackground(AppLookAndFeel.rtBackground);
		
		treeScrollPane.setBackground(Color.white);
		
		// treePanel repeats the section layout of bottomPanel: title in row 0, raised strip in row
		// 1, scroll pane with the tree in row 2.
		treePanel.add(treeLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 2), 0, 0));
		treePanel.add(borderLabel_t, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		treePanel.add(smallLabel_t, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		treePanel.add(treeScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0, -183));
		
		// dataPanel puts the tree on the left and the host section on the right; both have weight
		// 1.0, so extra width is shared equally.
		dataPanel.add(treePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 5), 0, 0));
		dataPanel.add(displayPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
		        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0, 0));
		
		// The data panel goes in row 2 of the content pane and the status bar in row 3 below it.
		contentPane.add(dataPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
				        ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		displayPanel.add(ModifyWWNButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		displayPanel.add(DeleteWWN, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		displayPanel.add(NewWWN, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		displayPanel.add(wwnListScrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		displayPanel.add(bottomPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 30, 0));
		
		wwnListScrollPane.getViewport().add(wwnList, null);
		
		// Fills the tree: one IP node per distinct ip_address in SystemTable, in sorted order, and
		// under each the licensed systems for that address ordered by system_id. tp follows root,
		// the first IP node and the first system added under it, and is selected once the tree is
		// complete. errorFlag records any exception so the error can be reported after the frame
		// is shown.
		boolean errorFlag = false;
		TreePath tp = new TreePath(root);
		try 
		{						
			int i = 0, k = 0;
			String ipAddress = "";
			int num_systems = 0;
			String display_text = "";
			
			if(ipAddQuery == null)
				PrepStmts();
			final ResultSet ipResults = ipAddQuery.executeQuery();
			
			int num_ip = 0;
			
			k = 0;
			// last() followed by getRow() detects an empty result: with no rows getRow() returns
			// 0, and noneNode becomes the root's only child and the path to select; beforeFirst()
			// then rewinds for the loop.
			ipResults.last();
			if(ipResults.getRow() == 0)
			{
				root.add(noneNode);
				tp = tp.pathByAddingChild(noneNode);
			}
			ipResults.beforeFirst();
			while(ipResults.next())
			{
				ipAddress = ipResults.getString("ip_address");
				final TreeObject to = new TreeObject(ipAddress, "", FriendlyName.IP_UNIQUE);
				ip = new DefaultMutableTreeNode(to);
			    
				if(k == 0)
				{tp = tp.pathByAddingChild(ip);}
			    root.add(ip);

		        // systemQuery is prepared by the same PrepStmts call that prepared ipAddQuery just
		        // above.
		        systemQuery.clearParameters();
		        systemQuery.setString(1, ipAddress);
		        final ResultSet results = systemQuery.executeQuery();
		        
		        i = 0;
		        num_systems = 0;
		        results.beforeFirst();
		        while(results.next())
		        {				        
		    	    // These locals shadow the fields system_id and san_wwn, so filling the tree
		    	    // leaves the field san_wwn alone; it is set later, when setSelectionPath fires
		    	    // the tree listener.
		    	    final int system_id = results.getInt("system_id");
		    	    
		    	    display_text = "";
		    	    final String san_wwn = results.getString("san_wwn");
		    	    
		    	    if(friendlyNameQuery == null)
						PrepStmts();
					friendlyNameQuery.clearParameters();
					friendlyNameQuery.setString(1, san_wwn);
					friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
					friendlyNameQuery.setString(3, san_wwn);
					final ResultSet friendRs = friendlyNameQuery.executeQuery();
					
					// The label is the system's friendly name, stored with unique_type SAN_UNIQUE
					// and the system's own WWN as unique_id, or else the System resource string
					// and the ID, followed by the WWN in brackets. Example: system 4 with no
					// friendly name gets the System string, then 4, then the WWN in brackets.
					if(friendRs.first())
					{display_text = friendRs.getString("name");}
					else
					{display_text = res.getString("System")+" "+system_id;}
					
					display_text += " ("+san_wwn+")";
					
					// Systems failing MainApp.checkSystemLicencing are skipped before a node is
					// made; continue also skips i++, so i counts only systems added, and the path
					// reaches the first licensed system of the first IP address.
					if(!MainApp.checkSystemLicencing(system_id, 3, san_wwn))
					{continue;}
					
					final TreeObject to2 =  new TreeObject(san_wwn, display_text, FriendlyName.SAN_UNIQUE);
					system = new DefaultMutableTreeNode(to2);
		    	    
		    	    if(i == 0 && k == 0)
	        	    {tp = tp.pathByAddingChild(system);}
					
					ip.add(system);
					
					//now get the name
				    if(friendlyNameQuery == null)
				    	PrepStmts();
				    // The second lookup finds the IP address's friendly name as stored for this
				    // system and puts it in the IP node's TreeObject; when several systems share
				    // the address, the last one with a name decides it.
				    friendlyNameQuery.clearParameters();
				    friendlyNameQuery.setString(1, ipAddress);
				    friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
				    friendlyNameQuery.setString(3, san_wwn);
				    ResultSet friendRs2 = friendlyNameQuery.executeQuery();
				    
				    if(friendRs2.first())
				    {
				    	display_text = friendRs2.getString("name");
				    	TreeObject ip_to = (TreeObject) ip.getUserObject();
				    	ip_to.friendly_name = display_text;
		    	    	ip.setUserObject(ip_to);
				    }
		            i++;
				}
				k++;
			}
			
			// Selecting the path fires systemTreeListener; when tp ends at noneNode or at an IP
			// node with no systems, that listener returns without loading anything.
			systemTree.setSelectionPath(tp);
		}
		catch(Exception e)
		{
			// On the connection-closed message the statements are prepared again; any exception
			// also leaves the tree as far as it was filled.
			final String msg = e.getMessage();
			if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			
			Convert.DisplayStackTrace(e);
			errorFlag = true;
		}
		SetToolTips();
		this.setVisible(true);
		
		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(normalCursor); 

		// The tree error dialog is shown only now, after setVisible, and only if that same error
		// was not the last one shown.
		if(errorFlag)
		{
			if(last_message_shown != CTRL_TREE_ERROR)
			{
				final String error = res.getString("Error_retrieving");
				statusBar.setText(error);
				last_message_shown = CTRL_TREE_ERROR;
				JOptionPane.showMessageDialog(this, error, res.getString("Initiator_Name"), 
														JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			if(last_message_shown == CTRL_TREE_ERROR)
			{
				last_message_shown = NO_ERROR;
				statusBar.setText(" ");
			}
		}
		
		// The host table is read again here whatever the tree listener did; if the listener's read
		// already showed the host error, last_message_shown keeps a second dialog from appearing.
		if(!HostList.readData())
		{
			if(last_message_shown != HOST_TABLE_ERROR)
			{
				last_message_shown = HOST_TABLE_ERROR;
				final String error = res.getString("Error_retrieving_Host");
				statusBar.setText(error);
				JOptionPane.showMessageDialog(this, error, res.getString("Host_Error"), 
																		JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			if(last_message_shown == HOST_TABLE_ERROR)
			{
				last_message_shown = NO_ERROR;
				statusBar.setText(" ");
			}
		}
		
		// Each tick refreshes the IP part of the tree through UpdateTreeVisibleIp and rereads the
		// host table with the once-only error rule; a Swing Timer fires on the event dispatch
		// thread, the same thread as the other listeners.
		timerListener = 
		           new ActionListener() 
					{ 
						public void actionPerformed(final ActionEvent evt) 
						{
							systemTree.UpdateTreeVisibleIp();

							if(!HostList.readData())
							{
								if(last_message_shown != HOST_TABLE_ERROR)
								{
									last_message_shown = HOST_TABLE_ERROR;
									final String error = res.getString("Error_retrieving_Host");
									statusBar.setText(error);
									JOptionPane.showMessageDialog(ModifyWWN.this, error, res.getString("Host_Error"), 
																		JOptionPane.ERROR_MESSAGE);
								}
							}
							else
							{
								if(last_message_shown == HOST_TABLE_ERROR)
								{
									last_message_shown = NO_ERROR;
									statusBar.setText(" ");
								}
							}				
						}
					};
		// 10000 ms gives one refresh every ten seconds until RemoveListeners stops the timer.
		timer = new Timer(10000, timerListener);
		timer.start();	
	}
	
	/**
	 * Undoes what jbInit wired up: listeners come off the shared static buttons, the table's
	 * selection model, the tree and the timer, which is stopped before HostList is emptied and set
	 * to null, so no later tick reads the model. Renderers are reset, each non-null prepared
	 * statement is closed and the content pane is emptied.
	 */
	public void RemoveListeners() 
	{
		helpButton.removeActionListener(helpListener);
		helpListener = null;
		
		NewWWN.removeActionListener(newWWNListener);
		// Passing the button itself removes the button from its own mouse listeners.
		NewWWN.removeMouseListener(NewWWN);
		newWWNListener = null;
		
		DeleteWWN.removeActionListener(deleteWWNListener);
		DeleteWWN.removeMouseListener(DeleteWWN);
		deleteWWNListener = null;
		
		ModifyWWNButton.removeActionListener(modifyWWNListener);
		ModifyWWNButton.removeMouseListener(ModifyWWNButton);
		modifyWWNListener = null;
		
		lsm.removeListSelectionListener(lsmListener);
		lsmListener = null;
		
		// timerListener and timer are set together at the end of jbInit, so a non-null listener
		// means there is a timer to stop.
		if(timerListener != null)
		{
			timer.removeActionListener(timerListener);
			timerListener = null;
			timer.stop();
		}
		
		systemTree.removeTreeSelectionListener(systemTreeListener);
		systemTreeListener = null;
		
		wwnList.getTableHeader().setDefaultRenderer(null);
		wwnList.setDefaultRenderer(String.class, null);
		
		HostList.removeall();
		HostList = null;
		
		// One try covers all the closes, so an exception from one close skips the ones after it.
		try
		{	    
		    if(portCountQuery != null)
		    	portCountQuery.close();
		    
		    if(loginses2Query != null)
		    	loginses2Query.close();
		    
		    if(loginQuery != null)
		    	loginQuery.close();
		    
		    if(lunQuery != null)
		    	lunQuery.close();
		    
		    if(ctrlQuery != null)
		        ctrlQuery.close();
		    
		    if(pseudoEnclQuery != null)
		        pseudoEnclQuery.close();
		    
		    if(systemQuery != null)
		    	systemQuery.close();
		    
		    if(sanQuery != null)
		    	sanQuery.close();
		    
		    if(ipAddQuery != null)
		    	ipAddQuery.close();
		    
		    if(clusterloginses2Query != null)
		    	clusterloginses2Query.close();
		    
		    if(clusterloginQuery != null)
		    	clusterloginQuery.close();
		    
		    if(friendlyNameQuery != null)
		    	friendlyNameQuery.close();
		    
		    if(friendlyQuery != null)
		    	friendlyQuery.close();
		    
		    if(enclTypeQuery != null)
		    	enclTypeQuery.close();
		}
		catch(Exception ex)
		{Convert.DisplayStackTrace(ex);}
		
		contentPane.removeAll();
	}
	
	/**
	 * Prepares thirteen statements on AppSettings.con, each scrollable and read-only so callers
	 * can use first(), last() and beforeFirst(). Each call replaces the whole set, so any null
	 * check that calls it prepares all of them again. On an SQLException the stack trace is shown,
	 * and the statements after the failing one keep whatever values they had.
	 */
	void PrepStmts()
	{		
		try
		{	
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			clusterloginses2Query = AppSettings.con.prepareStatement("select * from Login where controller_cluster_id = ? AND device_port_name = ? and san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			clusterloginQuery = AppSettings.con.prepareStatement("select * from Login where controller_cluster_id = ? AND device_node_name = ? and san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			loginses2Query = AppSettings.con.prepareStatement("select * from Login where device_port_name = ? and san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			loginQuery = AppSettings.con.prepareStatement("select * from Login where device_node_name = ? and san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			lunQuery = AppSettings.con.prepareStatement("select * from LunMapping where init_unique_id = ? and san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			ctrlQuery = AppSettings.con.prepareStatement("select * from Controller where san_wwn = ? order by slot_id DESC", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			pseudoEnclQuery = AppSettings.con.prepareStatement("select * from Enclosure where sub_enclosure_id = 255 AND san_wwn = ?", 
	        		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? order by system_id", 
																					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", 
																					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// Joins Controller to Enclosure on enclosure_unique to get the product_identification
			// of the enclosure holding one controller cluster of a system.
			enclTypeQuery = AppSettings.con.prepareStatement("SELECT Enclosure.product_identification FROM Enclosure, Controller WHERE " +
			        "Controller.enclosure_unique = Enclosure.enclosure_unique AND Controller.controller_cluster_id = ? AND " +
			        "Controller.san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// Counts the FibreChannelDescriptor rows of one controller cluster; the row listener
			// treats the count as that controller's number of ports.
			portCountQuery = AppSettings.con.prepareStatement("SELECT COUNT(port_id) FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND " +
				        "san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch(SQLException ex)
		{Convert.DisplayStackTrace(ex);}	
	}
	
	/**
	 * Sets the three button tool tips from resTT only when AppSettings.enable_tooltips is true;
	 * any exception from the lookups is shown as a stack trace and leaves the rest unset.
	 */
	public void SetToolTips()
	{
	    try
	    {
	    	if(!AppSettings.enable_tooltips)
	    	{return;}

			ModifyWWNButton.setToolTipText(resTT.getString("modify_wwn_tt"));
	        DeleteWWN.setToolTipText(resTT.getString("delete_wwn_tt"));
	        NewWWN.setToolTipText(resTT.getString("new_wwn_tt"));
	    }
	    catch(Exception ex)
	    {
	    	Convert.DisplayStackTrace(ex);
	    }
	}
	
	/**
	 * The buttons are static, so clearing their tool tips affects every instance of the frame.
	 */
	public void ClearToolTips()
	{
		ModifyWWNButton.setToolTipText(null);
	    DeleteWWN.setToolTipText(null);
	    NewWWN.setToolTipText(null);
	}
	
	/**
	 * Small window for adding a host or renaming one on the system given at construction. On OK it
	 * checks the ID length, updates LunMapping and Login when adding, then rewrites the system's
	 * friendly names so the host carries the entered name. OK and Cancel both detach the listeners
	 * and dispose the window.
	 */
	static class AddModifyWWN extends JFrame
	{
		/**
		 * True only from the four-argument constructor; it locks the ID field and picks the modify
		 * path in the OK listener.
		 */
		boolean			modifyWWN = false;
		
		String 			title = res.getString("Add_new_WWN");
		String 			init_unique = "";
		String			host_name = "";
		
		JTextField 		init_unique_id = new JTextField(), name = new JTextField();
		JLabel 			idLabel = new JLabel(), nameLabel = new JLabel();
		
		IconButton 		ok = new IconButton(), cancel = new IconButton();
		
		JPanel			wwnPanel = new JPanel();
		JLabel			wwnLabel = new JLabel();
		JPanel			infoPanel = new JPanel();
		
		ActionListener 	okListener = null, cancelListener = null;
		
		/**
		 * Holds -1; the add path writes this value into the new Login row.
		 */
		int				addmodify_system_id = -1;
		String			addmodfiy_san_wwn = "";
		
		final ModifyWWN	owner;
		
		/**Construct the dialog*/
		public AddModifyWWN(final ModifyWWN owner, final String san_wwn) 
		{
			this.owner = owner;
			addmodfiy_san_wwn = san_wwn;
			try 
			{jbInit();} 
			catch (Exception e) 
			{Convert.DisplayStackTrace(e);}
		}
	
		/**
		 * Modify mode: the fields start with the selected host's ID and name, and the title
		 * becomes the Modify_WWN string.
		 */
		public AddModifyWWN(final ModifyWWN owner, final String initiator_id, final String initiator_name, final String san_wwn)
		{
			this.owner = owner;
			addmodfiy_san_wwn = san_wwn;
			modifyWWN = true;
			title = res.getString("Modify_WWN");
			init_unique = initiator_id;
			host_name = initiator_name;
			try 
			{jbInit();} 
			catch (Exception e) 
			{Convert.DisplayStackTrace(e);}
		}
		
		/**
		 * Builds the window from the fields the constructor set; the ID field is locked in modify
		 * mode, so the name is the only thing that can change. The listeners are kept in fields so
		 * OK and Cancel can remove them before disposing.
		 */
		@SuppressWarnings("serial")
		void jbInit() throws Exception 
		{
			final JPanel contentPane = (JPanel) getContentPane();
			
			setResizable(false);
			contentPane.setLayout(new GridBagLayout());
			contentPane.setBackground(AppLookAndFeel.rtBackground);
			
			idLabel.setText(res.getString("Initiator_WWN"));
			init_unique_id.setText(init_unique);
			init_unique_id.setBackground(Color.white);
		    
		    if(modifyWWN)
		    {init_unique_id.setEditable(false);}
		    
			nameLabel.setText(res.getString("Initiator_Name"));
			name.setText(host_name);
			name.setBackground(Color.white);
			
			ok.setText(res.getString("OK"));
			okListener = new ActionListener() 
							{ public void actionPerformed(final ActionEvent e) { 
								AddModifyWWN.this.setCursor(AppLookAndFeel.hourglassCursor);  
								String temp_name = name.getText();
								final String temp_id = init_unique_id.getText();
								
								// The ID must be exactly 16 characters; its content is not checked
								// further. Example: a 14-character entry shows the
								// Host_Unique_ID_must message and closes the window with no
								// database or name change, so the user must open it again.
								if(temp_id.length() != 16)
								{																		
									JOptionPane.showMessageDialog(owner, res.getString("Host_Unique_ID_must"), 
											title, JOptionPane.INFORMATION_MESSAGE);
									ok.removeActionListener(okListener);
									ok.removeMouseListener(ok);
									okListener = null;
									cancel.removeActionListener(cancelListener);
									cancel.removeMouseListener(cancel);
									cancelListener = null;
									AddModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
									AddModifyWWN.this.dispose();
									return;
								}	
								
								// host_name and init_unique are overwritten only after the length
								// check has passed.
								host_name = temp_name;  
								init_unique = temp_id;
																
								try
								{
								    final int ses_spec_version = MainApp.getSesVersion();
									if(modifyWWN)
									{										 
										// The modify path changes only the friendly name: name_vec
										// starts with the host's new name, then gets every other
										// name of the system, while the host's old entry is left
										// out by the match on ID and INIT_UNIQUE type.
										NameDescriptor name_desc = new NameDescriptor();
										name_desc.Name = host_name;
										name_desc.uniqueID = init_unique;
										name_desc.unique_type = FriendlyName.INIT_UNIQUE;
										
										final ArrayList name_vec = new ArrayList();
										name_vec.add(name_desc);
										// x counts every FriendlyName row read, the skipped old
										// entry included, so the delete command is sent whenever
										// the system had any names. Example: a system whose only
										// name is this host's old one gives x = 1, so the old list
										// is deleted and a list holding just the new name is
										// added.
										int x = 0;
										
										try 
										{
											if(owner.friendlyQuery == null)
												owner.PrepStmts();
											owner.friendlyQuery.clearParameters();
											// addmodfiy_san_wwn was captured when the window
											// opened; the database steps in add mode use it
											// too.
											owner.friendlyQuery.setString(1, addmodfiy_san_wwn);
											final ResultSet friendRs = owner.friendlyQuery.executeQuery();
											while(friendRs.next())
											{
												name_desc = new NameDescriptor();
												name_desc.managementTag = friendRs.getLong("management_tag");
												name_desc.Name = friendRs.getString("name");
												name_desc.uniqueID = friendRs.getString("unique_id");
												name_desc.unique_type = friendRs.getInt("unique_type");
												if(name_desc.uniqueID.equals(init_unique) && name_desc.unique_type == FriendlyName.INIT_UNIQUE)
												{
													;
												}
												else
													name_vec.add(name_desc);
												x++;
											}
										}
										catch(Exception ex)
										{Convert.DisplayStackTrace(ex);}
										
										RaidCommand.dont_display_message_box = true;
										CommandThread nameThread = null;
										
										// No refresh array is passed here; the add command always
										// follows, carrying at least the host's new name.
										if(x > 0)
										{
											final RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null, addmodfiy_san_wwn);
											nameThread = new CommandThread(del_name);
											nameThread.run();
										}		
										final RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, addmodfiy_san_wwn);
										nameThread = new CommandThread(add_name);
										nameThread.run();
										RaidCommand.dont_display_message_box = false;
									}
									else
									{
									    // Add mode first sets the name column of an existing
									    // LunMapping row for this ID and system, if there is one;
									    // these statements are prepared per click and closed after
									    // use.
									    final PreparedStatement lunCheck = AppSettings.con.prepareStatement(
									    		"select * from LunMapping where init_unique_id = ? and san_wwn = ?");
									    lunCheck.setString(1, init_unique);
									    lunCheck.setString(2, addmodfiy_san_wwn);
									    ResultSet initCheck = lunCheck.executeQuery();
									    if(initCheck.first())
									    {
									    	//already mapped, update the host name
									    	final PreparedStatement lunUpdate = AppSettings.con.prepareStatement(
									    			"update LunMapping set name = ? where init_unique_id = ? and san_wwn = ?");
									    	lunUpdate.setString(1, host_name);
									    	lunUpdate.setString(2, init_unique);
									    	lunUpdate.setString(3, addmodfiy_san_wwn);
									    	lunUpdate.executeUpdate();
									    	lunUpdate.close();
									    }	
									    lunCheck.close();
									    //check for login
									    final PreparedStatement loginCheck;
									    if(ses_spec_version >= 2) //SES 2 and later use device_port_name instead of device_node_name
									    {
									    	loginCheck = AppSettings.con.prepareStatement(
									    			"select * from Login where device_port_name = ? and san_wwn = ?");
									    }
									    else
									    {
									    	loginCheck = AppSettings.con.prepareStatement(
									    			"select * from Login where device_node_name = ? and san_wwn = ?");
									    }
									    loginCheck.setString(1, init_unique);
									    loginCheck.setString(2, addmodfiy_san_wwn);
									    initCheck = loginCheck.executeQuery();
									    // A Login row is inserted only when none matches, so
									    // adding an ID that already has a login does not add a
									    // second row; both ID placeholders get init_unique, and
									    // the other values are fixed in the SQL.
									    if(!initCheck.first())
									    {
									    	final PreparedStatement loginInsert = AppSettings.con.prepareStatement(
									    			"insert into Login values (15, '', 'HBA', 0, 15, ?, ?, 'true', ?, '', ?, '00')");
									    	loginInsert.setString(1, init_unique);
									    	loginInsert.setString(2, init_unique);
									    	loginInsert.setInt(3, addmodify_system_id);
									    	loginInsert.setString(4, addmodfiy_san_wwn);
									    	loginInsert.executeUpdate();
									    	loginInsert.close();
									    }
									    loginCheck.close();
									    //now add the name
									    NameDescriptor name_desc = new NameDescriptor();
										name_desc.Name = host_name;
										name_desc.uniqueID = init_unique;
										name_desc.unique_type = FriendlyName.INIT_UNIQUE;
										
										final ArrayList name_vec = new ArrayList();
										name_vec.add(name_desc);
										int x = 0;
										
										try 
										{
											if(owner.friendlyQuery == null)
												owner.PrepStmts();
											owner.friendlyQuery.clearParameters();
											owner.friendlyQuery.setString(1, addmodfiy_san_wwn);
											final ResultSet friendRs = owner.friendlyQuery.executeQuery();
											while(friendRs.next())
											{
												name_desc = new NameDescriptor();
												name_desc.managementTag = friendRs.getLong("management_tag");
												name_desc.Name = friendRs.getString("name");
												name_desc.uniqueID = friendRs.getString("unique_id");
												name_desc.unique_type = friendRs.getInt("unique_type");
												if(name_desc.uniqueID.equals(init_unique) && name_desc.unique_type == FriendlyName.INIT_UNIQUE)
												{
													;
												}
												else
													name_vec.add(name_desc);
												x++;
											}
										}
										catch(Exception ex)
										{Convert.DisplayStackTrace(ex);}
										
										RaidCommand.dont_display_message_box = true;
										CommandThread nameThread = null;
										
										if(x > 0)
										{
											final RaidCommand del_name = new RaidCommand(RaidCommand.DELETE_FRIENDLY_NAME, "FFFFFFFFFFFFFFFF", null, addmodfiy_san_wwn);
											nameThread = new CommandThread(del_name);
											nameThread.run();
										}
										final RaidCommand add_name = new RaidCommand(RaidCommand.ADD_FRIENDLY_NAME, name_vec, null, addmodfiy_san_wwn);
										nameThread = new CommandThread(add_name);
										nameThread.run();
										RaidCommand.dont_display_message_box = false;
									}
								}
								catch(SQLException ex)
								{
									// Only SQLException from the add path's own statements reaches
									// here; the friendly-name reads have their own catch, which
									// shows the trace and still sends the commands with whatever
									// names were gathered.
									Convert.DisplayStackTrace(ex);
									if(modifyWWN)
									{
										JOptionPane.showMessageDialog(owner, res.getString("Error_modifying_Host"), 
																title, JOptionPane.ERROR_MESSAGE);
									} 
									else 
									{
										JOptionPane.showMessageDialog(owner, res.getString("Error_creating_Host"), 
																title, JOptionPane.ERROR_MESSAGE);
									}
								}
								
								// Reached after success and after an SQLException alike: the
								// listeners are detached and the window disposed either way, so an
								// error closes it too.
								final Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
								AddModifyWWN.this.setCursor(normalCursor);  
								ok.removeActionListener(okListener);
								ok.removeMouseListener(ok);
								okListener = null;
								cancel.removeActionListener(cancelListener);
								cancel.removeMouseListener(cancel);
								cancelListener = null;
								
								AddModifyWWN.this.setCursor(AppLookAndFeel.normalCursor);
								dispose();
							} };
			ok.addActionListener(okListener);
			
			cancel.setText(res.getString("Cancel"));
			// Cancel detaches both listeners and disposes the window without touching the database
			// or sending any command.
			cancelListener = new ActionListener() 
							{ public void actionPerformed(final ActionEvent e) {
								ok.removeActionListener(okListener);
								ok.removeMouseListener(ok);
								okListener = null;
								cancel.removeActionListener(cancelListener);
								cancel.removeMouseListener(cancel);
								cancelListener = null;					
								dispose();
							} };
			cancel.addActionListener(cancelListener);		
			
			setTitle(title);
			setIconImage(MainApp.sanfinityIcon.getImage());
			
			wwnLabel.setText(res.getString("WWN_Name"));
			wwnLabel.setForeground(AppLookAndFeel.rtLabelFg);
			wwnLabel.setBackground(AppLookAndFeel.rtLabelBg);
			wwnLabel.setFont(AppLookAndFeel.boldLabelFont);
			wwnLabel.setBorder(BorderFactory.createEtchedBorder());
			wwnLabel.setOpaque(true);	
			
			wwnPanel.setLayout(new GridBagLayout());
			wwnPanel.setBackground(Color.white);
			wwnPanel.setBorder(BorderFactory.createEtchedBorder());
			
		    infoPanel.setLayout(new GridBagLayout());
		    infoPanel.setBorder(BorderFactory.createEtchedBorder());
		    infoPanel.setBackground(AppLookAndFeel.rtPanelCol);			
		    
		    infoPanel.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		    infoPanel.add(init_unique_id, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		    infoPanel.add(nameLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		    infoPanel.add(name, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		    
			wwnPanel.add(wwnLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
			wwnPanel.add(infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
		    
			contentPane.add(wwnPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));		
			
			contentPane.add(ok, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
					        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			contentPane.add(cancel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
					        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			
			// Fixed 300 by 200 size, clamped to the screen and centred. Example: on a 1024x768
			// screen the window goes to (362, 284).
			final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			final Dimension newFrameSize = new Dimension(300,200);
		    
			if(newFrameSize.height > screenSize.height)
				newFrameSize.height = screenSize.height;
			
			if(newFrameSize.width > screenSize.width)
				newFrameSize.width = screenSize.width;
			
			final Point location = new Point((screenSize.width - newFrameSize.width) / 2,
			        (screenSize.height - newFrameSize.height) / 2);
			
			setLocation(location);
			setSize(newFrameSize);
			
			setVisible(true);
		}
	}
}
