/*
 * Builds a monitoring window around a tree of managed systems and their enclosures, filled from
 * database tables when the window is set up. Subclasses show details for whichever enclosure the
 * user selects. Both constructors lead into jbInitEm, which lays out the panels, prepares the
 * shared statements through PrepStmts, walks IP addresses, then systems, then enclosures to build
 * tree nodes, and preselects the first path it built. Selection changes reach the front or back
 * panel subclass through DisplayCurrentEnclosureInfoEm, and GetSelectedEnclosure turns the chosen
 * node into a san_wwn and enclosure id pair. The navigation button switches between the front and
 * back views.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.tree.EnclosureTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class EnclosureMonitoring extends SanfinityFrame {

	ActionListener helpListener = null;
	
	/**
	 * Fires on every selection change and hands off to the subclass display. It is attached only
	 * at the end of jbInitEm.
	 */
	TreeSelectionListener enclTreeListener = new javax.swing.event.TreeSelectionListener(){
		public void valueChanged(TreeSelectionEvent e){
			DisplayCurrentEnclosureInfoEm();
		}
	};
	
	JScrollPane treeScrollPane = new javax.swing.JScrollPane();
	/**
	 * Tree layout is root, then an IP node (for most system types), then a system node, then
	 * enclosure nodes. noneNode is the root's only child when SystemTable has no IP addresses.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Available_Systems"));
	DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));
	/**
	 * Scratch nodes reused while the tree is built. ip stays null for system types 0, 2 and 3,
	 * because no IP level is created for them.
	 */
	DefaultMutableTreeNode system, enclosure, ip;
	EnclosureTree enclosureTree = new EnclosureTree(root);
	
	/**
	 * Set to true only for the duration of updateTree.
	 */
	boolean updating_tree = false;
	
	JPanel treePanel = new javax.swing.JPanel();
	JPanel contentPane = null;
	JPanel displayPanel = new javax.swing.JPanel();
	JPanel displaySubPanel = new javax.swing.JPanel();
	PanelHeaderLabel enclosureLabel = new PanelHeaderLabel();
	public IconButton enclNavButton = new IconButton();

	boolean errorFlag = false;
	/**
	 * Static, so all instances share these statements. PrepStmts closes and replaces them as a
	 * set.
	 */
	static PreparedStatement ipAddQuery = null, friendlyNameQuery = null, enclQuery = null, conQuery = null;
	
	static final int NO_ERROR = -1, ENCL_INFO_ERROR = 1, ENCL_TREE_ERROR = 2, ENCL_TREE_UPDATE_ERROR = 3;
	/**
	 * Holds the error code of the last dialog shown, so a repeated failure does not pop the same
	 * message again.
	 */
	int last_message_shown = NO_ERROR;
	
	/**
	 * Captured once, when the window is constructed. It is used as the san_wwn filter for IP
	 * friendly names.
	 */
	String san_wwn = MainApp.getSelectedSystem();
	
	/**
	 * Clamps the saved application frame size to the screen and centres the window. For example,
	 * 800x600 on a 1920x1080 screen gives a location of (560, 240). 1200x900 on a 1024x768 screen
	 * is clamped to 1024x768 at (0, 0).
	 */
	public EnclosureMonitoring(){
		super();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension newFrameSize = new Dimension(MainApp.frameSize);
		if(newFrameSize.height > screenSize.height)
			newFrameSize.height = screenSize.height;
		if(newFrameSize.width > screenSize.width)
			newFrameSize.width = screenSize.width;
		
		Point location = new Point((screenSize.width - newFrameSize.width)/2,(screenSize.height - newFrameSize.height)/2);
		jbInitEm(newFrameSize, location);
	}
	/**
	 * Uses the given size and location unchanged.
	 */
	public EnclosureMonitoring(Dimension frameSize, Point location, boolean encl_front_view)
	{
		super();
		jbInitEm(frameSize, location);
	}
	
	/**
	 * Every step runs inside one try block. Any exception outside the database section aborts the
	 * rest of the layout and is only reported through Convert.DisplayStackTrace.
	 */
	void jbInitEm(Dimension frameSize, Point location)
	{
		try{
			this.setIconImage(MainApp.sanfinityIcon.getImage());
			SetSizeAndPosition(frameSize, location);
			this.setBackground(AppLookAndFeel.rtBackground);

			helpButton.addActionListener(helpListener);
			
			contentPane = (JPanel) getContentPane();
			enclosureLabel.setBackground(AppLookAndFeel.rtLabelBg);
			enclosureLabel.setFont(AppLookAndFeel.boldLabelFont);
			enclosureLabel.setForeground(AppLookAndFeel.rtLabelFg);
			enclosureLabel.setBorder(BorderFactory.createEmptyBorder());
			enclosureLabel.setOpaque(true);
			enclosureLabel.setHorizontalAlignment(SwingConstants.LEFT);
			
			// Replaces the listener field with one that opens the help document. It is then
			// registered on the help button.
			helpListener = new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					MainApp.LaunchPDF();
				} 
			};
			helpButton.addActionListener(helpListener);
			enclNavButton.addActionListener(enclListener);
			
			displaySubPanel.setLayout(new GridBagLayout());
			displaySubPanel.setBackground(AppLookAndFeel.rtPanelCol);
			displaySubPanel.add(enclNavButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
					,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
			displayPanel.setBackground(AppLookAndFeel.rtBackground);
			displayPanel.setLayout(new GridBagLayout());
			displayPanel.setBorder(new SubtleSquareBorder(true));
			enclosureTree.setBackground(AppLookAndFeel.rtPanelCol);
			treePanel.setLayout(new GridBagLayout());
			treePanel.setBackground(AppLookAndFeel.rtPanelCol);
			treePanel.setBorder(BorderFactory.createEmptyBorder());
			treeScrollPane.setBackground(AppLookAndFeel.rtPanelCol);
			treeScrollPane.setBorder(BorderFactory.createEmptyBorder());
			treePanel.add(treeScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));
			
			Dimension scrollDimension = new Dimension(235, -1);
			treeScrollPane.getViewport().setSize(scrollDimension);
			treeScrollPane.getViewport().setMaximumSize(scrollDimension);
			treeScrollPane.getViewport().setPreferredSize(scrollDimension);
			treeScrollPane.getViewport().add(enclosureTree,null);
			
			// Any split pane left over in the parent frame is emptied and replaced. Only the tree
			// panel is added to the new pane, and its divider position comes from the saved
			// settings.
			if (SplitPane!= null)
			{
				SplitPane.removeAll();
				SplitPane=null;				
			}
			SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);					
			SplitPane.add(treePanel);
			
			SplitPane.setDividerLocation(AppSettings.split_Location);
			displayPanel.add(enclosureLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
			displayPanel.add(SplitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,3,2,2), 0, 0));
			contentPane.setBackground(AppLookAndFeel.rtBackground);
			contentPane.add(displayPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
					,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
			contentPane.add(statusBar, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

			// DB Stuff
			PrepStmts();
			// tp grows while the tree is built, so it ends at the deepest first node found: first
			// IP, then that IP's first system, then the first enclosure that was actually added
			// under it.
			TreePath tp = new TreePath(root);
			try{
				ResultSet ipResults = ipAddQuery.executeQuery();
				int next_system_id = -1;
				int k=0;
				// Jumping to the last row and reading its number is how emptiness is detected.
				// This needs the scroll-insensitive cursor requested in PrepStmts, and beforeFirst
				// rewinds the cursor for the loop.
				ipResults.last();
				if(ipResults.getRow() == 0){
					root.add(noneNode);
					tp = tp.pathByAddingChild(noneNode);
				}
				
				ipResults.beforeFirst();
				while(ipResults.next()){
					String ipAddress = ipResults.getString("ip_address");
					TreeObject to = new TreeObject(ipAddress, "", FriendlyName.IP_UNIQUE);
					
					// Read again for every IP address, but it always depends on the selected
					// system, so every IP gets the same result.
					int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
					// these system types show no IP level in the tree
					switch (controller_hardware)
					{
						case 0 :
						case 2 :
						case 3 :
						   break;
						default:
							ip = new DefaultMutableTreeNode(to);
							if(k == 0)
								tp = tp.pathByAddingChild(ip);
							root.add(ip);
							break;
				   } // switch
					// A failure for one IP address is caught below and the loop moves on to the
					// next address. The nodes already added stay in the tree.
					try{
						systemQuery.clearParameters();
						systemQuery.setString(1, ipAddress);
						ResultSet results = systemQuery.executeQuery();
						int i=0;
						results.beforeFirst();
						String con_type = "", sanWWN = "", display_text = "";
						while(results.next()){
							next_system_id = results.getInt("system_id");
							con_type = results.getString("connection_type");
							sanWWN = results.getString("san_wwn");
							
							// The friendly-name statement is re-prepared if it was never created.
							// The same check is repeated before each later use.
							if (friendlyNameQuery == null)
								PrepStmts();
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, sanWWN);
							friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
							friendlyNameQuery.setString(3, sanWWN);
							ResultSet friendRs = friendlyNameQuery.executeQuery();
							// A stored friendly name wins. Otherwise the label is the localised
							// word for system followed by the system_id, for example "System 4".
							if (friendRs.first())
								display_text = friendRs.getString("name");
							else
								display_text = res.getString("System")+" "+ next_system_id;
							to = new TreeObject(sanWWN, display_text, FriendlyName.SAN_UNIQUE, ipAddress);
							system = new DefaultMutableTreeNode(to);
							if(k == 0 && i == 0)
								tp = tp.pathByAddingChild(system);
							
							// For the same system types that had no IP node, systems hang directly
							// under the root. Otherwise they go under the current IP node.
							switch (controller_hardware)
							{
								case 0 :
								case 2 :
								case 3 :
									root.add(system);
									break;
								default:
									ip.add(system);
									break;
							} // switch

							if (friendlyNameQuery == null)
								PrepStmts();
							
							// The IP friendly name is looked up with the window's san_wwn, not the
							// current row's. It renames the IP node only when an IP node exists
							// and a name is found.
							friendlyNameQuery.clearParameters();
							friendlyNameQuery.setString(1, ipAddress);
							friendlyNameQuery.setInt(2, FriendlyName.IP_UNIQUE);
							friendlyNameQuery.setString(3, san_wwn);							
							friendRs = friendlyNameQuery.executeQuery();
	 						if (ip != null && friendRs.first())	{														
	 							to = (TreeObject)ip.getUserObject();
	 							to.friendly_name = friendRs.getString("name");
	 							ip.setUserObject(to);
	 						}
							
						// A failure while reading enclosures for one system is caught below. The
						// system node stays in the tree, possibly without children, and the next
						// system row is processed.
						try{
							enclQuery.clearParameters();
							enclQuery.setString(1, sanWWN);
							ResultSet enclosureResults = enclQuery.executeQuery();
							
							StringBuffer display_buf;
							String display_label = "";
							int j=0;
																				
	 						while(enclosureResults.next()){								
								display_buf = new StringBuffer();	
								// Products whose identification starts with a prefix read from the
								// resource bundle get a different label. On an ETH_EAM connection
								// their label is empty, so they are left out of the tree.
								if (enclosureResults.getString("product_identification").startsWith(res.getString("Fibre_Raid_2000")))
								{
									if (con_type.equals("ETH_EAM"))
									{
										display_label = "";
									}
									else
									{
										display_buf.append(res.getString("Fibre_Raid")).append(" ").append(enclosureResults.getString("sub_enclosure_id"));
										display_label = display_buf.toString();
									}
									
								}
								else
								{
									// For example, sub_enclosure_id 3 becomes the localised word
									// for enclosure followed by 3, such as "Enclosure 3".
									display_buf.append(res.getString("Enclosure")).append(" ").append(enclosureResults.getString("sub_enclosure_id"));
									display_label = display_buf.toString();

								}
								
								// j counts only enclosures that were added, so a skipped first row
								// does not stop the next added enclosure from becoming the
								// preselected one.
								if(!display_label.equals(""))
								{
									if (friendlyNameQuery == null)
										 PrepStmts();
									friendlyNameQuery.clearParameters();
									friendlyNameQuery.setString(1, enclosureResults.getString("enclosure_unique"));
									friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
									friendlyNameQuery.setString(3, sanWWN);
									friendRs = friendlyNameQuery.executeQuery();
									if (friendRs.first())
										display_text = friendRs.getString("name");
									else
										display_text = display_label;

									// The enclosure node keeps enclosure_unique as its id. Its
									// label is the friendly name stored for that id under the
									// current system, or the generated label if none is stored.
									to=new TreeObject(enclosureResults.getString("enclosure_unique"), display_text, 2);
									enclosure = new DefaultMutableTreeNode(to);
									
									if(k == 0 && i == 0 && j == 0)
										tp = tp.pathByAddingChild(enclosure);
									system.add(enclosure);
									j++;
								}
							
							}//while
						}//try
							catch(Exception e){
								// If the message says the connection was already closed, all
								// statements are re-prepared so that later queries can run. The
								// error flag is set in any case.
								String msg = e.getMessage();
								if (msg != null)
								{
									if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
									PrepStmts();
								}
							
								errorFlag = true;
								Convert.DisplayStackTrace(e);
							}
							i++;
						}//while
					}//try
					catch(Exception e2){
						String msg = e2.getMessage();
						if (msg != null)
						{
							if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
							PrepStmts();
						}
						errorFlag = true;
						Convert.DisplayStackTrace(e2);
					}
					k++;
				}//while
	 			// Selecting tp happens before the selection listener is attached, so this initial
	 			// selection does not trigger a display call.
	 			enclosureTree.setSelectionPath(tp);
			}//try
			catch(Exception e){
				errorFlag = true;
				String msg = e.getMessage();
				if (msg != null)
				{
					if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
					PrepStmts();
				}
				
				Convert.DisplayStackTrace(e);
			}
			enclosureTree.addTreeSelectionListener(enclTreeListener);
			
			// The error dialog appears once per run of failed loads. A successful load resets the
			// code so that a later failure shows the dialog again.
			if(errorFlag){
				if(last_message_shown != ENCL_TREE_ERROR){
					last_message_shown = ENCL_TREE_ERROR;
					String error = res.getString("Error_retrieving");
					JOptionPane.showMessageDialog(this,error,res.getString("Front_View"),JOptionPane.ERROR_MESSAGE);
				}
			}else{
				if(last_message_shown == ENCL_TREE_ERROR)
					last_message_shown = NO_ERROR;
			}
			
			setCursor(AppLookAndFeel.normalCursor);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}	
	}
	
	/**
	 * Returns a two-element list of san_wwn and enclosure id, or null if nothing usable is
	 * selected. A selected root falls through to its first child, and a system node falls through
	 * to its first enclosure. An IP node, or a system node whose first child is not an enclosure,
	 * yields two empty strings.
	 */
	ArrayList GetSelectedEnclosure(){
		try{
			String ip_address = "", encl_id = "", san_wwn = "";

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enclosureTree.getLastSelectedPathComponent();
			TreeObject to;
			if(node == null){
				System.out.println("last selected path is null");
				return null;
			}
			// The root is also recognised by its label, so a root node rebuilt elsewhere with the
			// same text is handled the same way.
			if(node == root || node.toString().equals(res.getString("Available_Systems")))
			{
				if(node.getChildCount() > 0)
					node = (DefaultMutableTreeNode)node.getFirstChild();
				else{
					System.out.println("root node has no children: " + node);
					return null;
				}
			}
			if(node == noneNode)
			{
				System.out.println("selected node is noneNode: " + node);
				return null;
			}
			to = (TreeObject)node.getUserObject();
			if (to.unique_type == FriendlyName.SAN_UNIQUE)
			{
				if(node.getChildCount() > 0)
					node = (DefaultMutableTreeNode)node.getFirstChild();
				else{
					System.out.println("system node has no children" + node);
					return null;
				}
				to = (TreeObject)node.getUserObject();
			}
			// An enclosure's parent is expected to be a system node, whose id supplies the
			// san_wwn. If it is not, san_wwn stays empty and only a console message is printed.
			if(to.unique_type == FriendlyName.ENCLOSURE_UNIQUE){
				encl_id = to.unique_id;
				node = (DefaultMutableTreeNode)node.getParent();
				to = (TreeObject)node.getUserObject();
				
	 			if(to.unique_type == FriendlyName.SAN_UNIQUE) {
 					san_wwn = to.unique_id; 
 				} // if
	 			else {
	 				System.out.println("\n**********************************************************************");
	 				System.out.println("There is something wrong, san unique not parsed in enclosure front view.!!!");	 				
	 				System.out.println("************************************************************************");
	 			}
			}
			
			ArrayList enclInfoList = new ArrayList();
			enclInfoList.add(san_wwn);
			enclInfoList.add(encl_id);
			return enclInfoList;
		}
		catch(Exception ex){
				Convert.DisplayStackTrace(ex);
			return null;
		}
	}
	
	/**
	 * Rebuilds the tree through EnclosureTree, using the variant with or without the IP level
	 * according to the same system-type split as jbInitEm.
	 */
	void updateTree(){
		updating_tree = true;
		int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
		switch (controller_hardware)
		{
			case 0 :
			case 2 :
			case 3 :
				enclosureTree.UpdateTreeNoIp();
				break;
			default:
				enclosureTree.UpdateTreeVisibleIp();
				break;
		} // switch
		updating_tree = false;
	  }

	/**
	 * Detaches this window's listeners after the parent frame's, and drops the references. After
	 * this call enclNavButton is null.
	 */
	public void RemoveListeners()
	{
		super.RemoveListeners();
		try{
			helpButton.removeActionListener(helpListener);
			helpListener = null;
			if(enclNavButton != null && enclListener != null){
				enclNavButton.removeActionListener(enclListener);
				// Also removes the button itself as a mouse listener.
				enclNavButton.removeMouseListener(enclNavButton);
				
				enclNavButton = null;
				enclListener = null;
			}
			if(enclTreeListener != null){
				enclosureTree.removeTreeSelectionListener(enclTreeListener);
				enclTreeListener = null;
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}	
	}
	
	public void ClearToolTips(){
		try{
			enclNavButton.setToolTipText(null);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Does nothing when tooltips are disabled in the settings.
	 */
	public void SetToolTips(){
		try{
			if(!AppSettings.enable_tooltips)
				return;
			
			enclNavButton.setToolTipText(resTT.getString("encl_nav_tt"));
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Does nothing unless this window is a front or back enclosure panel. The front panel is
	 * passed true.
	 */
	void DisplayCurrentEnclosureInfoEm(){
		if(this instanceof EnclosureFrontPanel)
			((EnclosureFrontPanel) this).DisplayCurrentEnclosureInfo(true);
		else if(this instanceof EnclosureBackPanel)
			((EnclosureBackPanel) this).DisplayEnclosureInformation();
	}
	
	/**
	 * Closes any existing statements first, then prepares all five on the shared connection.
	 * Scroll-insensitive cursors are required because jbInitEm calls last, beforeFirst and first
	 * on their results.
	 */
	void PrepStmts(){
		try{
			closeStmt(conQuery);
			closeStmt(ipAddQuery);
			closeStmt(enclQuery);
			closeStmt(friendlyNameQuery);
			closeStmt(systemQuery);
			conQuery = AppSettings.con.prepareStatement("SELECT connection_type from SystemTable WHERE san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			enclQuery = AppSettings.con.prepareStatement("SELECT * FROM Enclosure where sub_enclosure_id != 255 and san_wwn = ? order by sub_enclosure_id",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con.prepareStatement("SELECT * from SystemTable WHERE ip_address = ? ORDER BY system_id", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
	}
	/**
	 * Close errors are swallowed, so one failed close does not stop PrepStmts from closing the
	 * rest and preparing new statements.
	 */
	private static void closeStmt(PreparedStatement ps){
		try{
			if(ps != null)
				ps.close();
		}
		catch(Exception ex){
		}
	}
	PreparedStatement friendlyQuery = null, systemQuery = null;
	
	/**
	 * The button's text decides the target. If the text is the back-view label, the back view
	 * opens; any other text opens the front view. Both go through the current frame's screen
	 * switch under the monitoring section.
	 */
	ActionListener enclListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			if((((IconButton)e.getSource()).getText().equals(res.getString("Back_View")))){
				((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Enclosure_Back_View"), res.getString("Monitoring"));
			}else{
				((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Enclosure_Front_View"), res.getString("Monitoring"));
			}
		}
	};


}
