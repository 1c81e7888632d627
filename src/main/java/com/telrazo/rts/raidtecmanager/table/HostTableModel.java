/*
 * Keeps the rows of a Swing table that lists, for one SAN, each host adapter or mapped initiator
 * with its node and port names, its login state on two ports of two controllers, and its LUN for a
 * logical volume. readData and readMappedLVDataByLV rebuild the rows from the shared database
 * connection in AppSettings. They gather a set of initiator ids, query the login, LUN-map and
 * friendly-name tables for each id, then merge the result into the inherited data vector by
 * updating, inserting or deleting rows and firing the matching table events. PrepStmts creates the
 * eight prepared statements together on first use, and removeall closes them. Flags record user
 * edits to host names and LUN numbers so that later refreshes do not overwrite them.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.lv.LVSettings;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class HostTableModel extends RMDefaultSortingTableModel {

	// Resource bundles
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

		/**
		 * Column positions shared by columnNames, longestValues and HostListEntry.getData/setData;
		 * changing one means changing the others to match.
		 */
		public final static int HOST_INDEX			= 0;
		public final static int NODE_NAME_INDEX			= 1;
		public final static int PORT_NAME_INDEX			= 2;
		public final static int PORT_A_CTRL_A_INDEX		= 3;
		public final static int PORT_B_CTRL_A_INDEX		= 4;
		public final static int PORT_A_CTRL_B_INDEX		= 5;
		public final static int PORT_B_CTRL_B_INDEX		= 6;
		public final static int LUN_INDEX			= 7;

		/**
		 * Header text in the same order as the index constants. The first entry comes from the
		 * util bundle, the next six from the manager bundle, and the LUN header is a fixed string.
		 */
		public  final static String[] columnNames = { 
			res.getString("Host_Name"),
			resRM.getString("node_name"), 
			resRM.getString("port_name"),
			resRM.getString("Port_A_Ctrl_A"), 
			resRM.getString("Port_B_Ctrl_A"),
			resRM.getString("Port_A_Ctrl_B"), 
			resRM.getString("Port_B_Ctrl_B"),
			"LUN"
		};

    /**
     * One sample value per column, in column order; the last is a combo box for the LUN column.
     */
    final Object[] longestValues = new Object[] { 
			"MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM",      // Host Name
       	"200000e08b027e7c",      // Node Name
			"200000e08b027e7c",      // Port Name
       	"Not Logged In",     // Port A Ctrl A
       	"Not Logged In",     // Port B Ctrl A
       	"Not Logged In",     // Port A Ctrl B
       	"Not Logged In",     // Port B Ctrl B
			new JComboBox() };			// LUN Number
                                                 
   /**
    * Set by readData to the row count of the login query, found by moving the scrollable cursor to
    * the last row.
    */
   int num_rows = 0;
	/**
	 * SAN whose data is read; while it is empty, readData returns at once without touching the
	 * table.
	 */
	String san_wwn = "";
	/**
	 * Busy flag that readData sets before reading and clears at the end or on failure;
	 * readMappedLVDataByLV also clears it when it finishes normally.
	 */
	boolean reading_data = false;
	

	/**
	 * Prepared lazily: whenever one is null at its point of use, PrepStmts recreates all eight,
	 * and removeall closes and nulls all of them.
	 */
	PreparedStatement loginses2Query = null;
	PreparedStatement loginQuery = null;	
	PreparedStatement lunQuery = null;	
	PreparedStatement hbaQuery = null;
	PreparedStatement hbases2Query = null;
	PreparedStatement friendlyQuery = null;
	PreparedStatement lunmapQuery = null;
	PreparedStatement lunmapQuery1 = null;
	
	/**
	 * Once true, refreshes keep the host name shown in column 0 instead of replacing it with the
	 * database name; isCellEditable sets it when the host column is queried.
	 */
	public boolean name_edited = false;

	/**
	 * Told to update after a host name is changed through setValueAt; may stay null, in which case
	 * no one is told.
	 */
	private ModifyLun myUpdater = null;
	
	/**
	 * Decides whether isCellEditable lets the LUN column be edited; makeColumnReadOnly and
	 * makeColumnWriteable switch it.
	 */
	private boolean is_lun_number_editable = true;
	
	/**
	 * Static, so shared by all instances; once set, refreshes no longer replace the LUN value of
	 * existing rows.
	 */
	public static boolean lun_number_edited = false;

	public HostTableModel() {
		super();
	}

	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public HostTableModel setUpdater(ModifyLun pScreen) {
		myUpdater = pScreen;
		return this;
	}

	/**
	 * Refreshes the rows for the initiators mapped to the logical volume lv_unique on the current
	 * SAN. It uses the same per-initiator steps as readData, but takes its id set only from the
	 * Lunmap rows of that volume. It returns true also after an error, which is only shown through
	 * Convert.
	 */
	public boolean readMappedLVDataByLV(String lv_unique) {

		// Holds each initiator id once, in first-seen order; it drives the per-id loop and, at the
		// end, decides which existing rows are removed.
		Vector unique_vector = new Vector();

		boolean updated = false;

		// Shared database connection
		Connection con = AppSettings.con;

		// Is this an eonic?
		int ses_spec_version = MainApp.getSesVersion();

		try { // Handle SQL errors
			if (lunmapQuery1 == null) {
				PrepStmts();
			}

			// lunmapQuery1 takes the volume id, then the SAN id, and leaves out one fixed
			// initiator id.
			lunmapQuery1.clearParameters();
			lunmapQuery1.setString(1, lv_unique);
			lunmapQuery1.setString(2, san_wwn);

			// Filter the possible unique ids
			ResultSet rs = lunmapQuery1.executeQuery();
			// Several Lunmap rows can name the same initiator, so contains keeps duplicates out of
			// the vector.
			while (rs.next()) {
				String unique = rs.getString("init_unique_id");
				if (!unique_vector.contains( unique ))  unique_vector.add(unique);
			}
			rs.close();

			// Parse all possible unique ids looking for mappings
			for (Enumeration enum_unique = unique_vector.elements(); enum_unique.hasMoreElements();) {
				// Get unique
				String port_a_ctrl_a_str = "";
				String port_b_ctrl_a_str = "";
				String port_a_ctrl_b_str = "";
				String port_b_ctrl_b_str = "";
				// Each id starts with empty port strings; an empty string means no login row has
				// filled that port yet.
				String init_unique = (String) enum_unique.nextElement();

				// Get Nickname and Host info
				Statement query = con.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
				ResultSet hba_results = null;

				// Depending on Eonic version, launch appropriate query
				// to populate screen
				if(ses_spec_version >= 2) {
					// Perform search
					if (hbases2Query == null) {
						PrepStmts();
					}
					hbases2Query.clearParameters();
					hbases2Query.setString (1, init_unique);
					hbases2Query.setString(2, san_wwn);

					hba_results = hbases2Query.executeQuery();
				} else {
					if (hbaQuery == null) {
						PrepStmts();
					}
					hbaQuery.clearParameters();
					hbaQuery.setString (1, init_unique);
					hbaQuery.setString(2, san_wwn);
					
					hba_results = hbaQuery.executeQuery();
				}
				

				// Defaults for an id with no login rows; lunNumber stays "Unmapped" unless a
				// Lunmap row is found.
				String port_name = "";
				String node_name = "";
				String host_name = "";
				String state = "";
				String port_id = "";
				String channel_id = "";
				String slot_id = "";
				String lunNumber = "Unmapped";

				// Now check to see if there is a lun mapped
				if (lunmapQuery == null) {
					PrepStmts();
				}
				lunmapQuery.clearParameters();
				lunmapQuery.setString (1, init_unique);
				lunmapQuery.setString(2, san_wwn);
				lunmapQuery.setString(3, lv_unique);

				// If several Lunmap rows match, the last one read wins. A stored value of 255 is
				// shown as "Unmapped", so "7" stays "7" but "255" becomes "Unmapped".
				ResultSet lmrs = lunmapQuery.executeQuery();
				while(lmrs.next()) {
					lunNumber = lmrs.getString("lun");
					if(lunNumber.equals("255")) lunNumber = "Unmapped";
				}	
				
				// The system type picks which channel number counts as port A and which as port B
				// in the switches below.
				int sysType = AppSettings.GetSystemType(san_wwn);

				hba_results.beforeFirst();

				// One login row per controller port the adapter is seen on. The names are read
				// from each row, so with several rows the last row's node, port and host names
				// remain.
				while (hba_results.next()) {
					node_name = hba_results.getString("device_node_name");
					port_name = hba_results.getString("device_port_name");
					host_name = hba_results.getString("name");
					port_id = hba_results.getString("port_id");
					int login_status = hba_results.getInt("login_status");
					String tmp_login_str = "";
					channel_id = hba_results.getString("channel_id");
					slot_id = hba_results.getString("slot_id");
					// States 0, 15 and any unlisted value put their text in the cell; states 1, 2
					// and 3 set only state and leave tmp_login_str empty, so the port id is shown
					// instead.
					switch (login_status) {
						case 0:
							state = resRM.getString("not_present");
							tmp_login_str = state;
							break;
						case 1:
							state = resRM.getString("port_login_in_progress");
							break;
						case 2:	
							state = resRM.getString("port_logged_in");
							break;
						case 3:	
							state = resRM.getString("port_unavailable");
							break;
						case 15:
							state = resRM.getString("not_logged_in");
							tmp_login_str = state;
							break;
						default:
							state = resRM.getString("Unknown_Status");
							tmp_login_str = state;
					}

					// For the other login states show the port id, padded to six digits
					if (tmp_login_str.equals("")) {
						// Prepends zeros until the length reaches six: "1a2" runs the loop for
						// lengths 3, 4 and 5 and becomes "0001a2", while an id of six or more
						// characters is left as is.
						for (int i = port_id.length(); i < 6; i++) {
							port_id = "0" + port_id;
						}
						tmp_login_str = port_id;
					}

				/* The slot id selects the controller (0 = A, 1 = B),
				 * the channel id selects the port on that controller.
				 */
				 if (slot_id.trim().toLowerCase().equals("0")) {
					 /* Determine the system type
					  * and put the port id in the matching column
					  */
					switch (sysType) {
						// For types 0 and 2, channel 1 is port A and channel 0 is port B; for type
						// 3 and any other type the two are swapped. Any other channel value leaves
						// the cells empty.
						case 0:	// Fibre Systems
						case 2:	// Sata Systems
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_a_ctrl_a_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_b_ctrl_a_str = tmp_login_str;
							}
							break;
						case 3:	// Eonic
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_a_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_a_str  = tmp_login_str;
							}
							break;
						default:
							System.out.println("Hardware : " + sysType + " , has not been tested with this screen, defaulting to fx system.");
							// Same as eonic code
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_a_str  = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_a_str = tmp_login_str;
							}
					}
				} else if (slot_id.trim().toLowerCase().equals("1")) {
					// Same channel rules as for slot 0, but filling the controller B cells; for
					// example, type 0, slot 1, channel 0 fills port_b_ctrl_b_str.
					switch (sysType) {
						case 0:	// Fibre Systems
						case 2:	// Sata Systems
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_a_ctrl_b_str  = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_b_ctrl_b_str = tmp_login_str;
							}
							break;
						case 3:	// Eonic
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_b_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_b_str = tmp_login_str;
							}
							break;
						default:
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_b_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_b_str = tmp_login_str;
							}
					}
				} else {
					// Rows for any other slot fill no cell, so those ports end up as not logged
					// in.
					System.out.println("Controller id is greater than 1 and cannot be displayed with this version of Raidtec Manager");
				}
			}

			// first() relies on the scroll-insensitive cursor set up in PrepStmts. False means the
			// id had no login rows, as for an id known only from a LUN mapping, so the port column
			// shows the id itself and all four ports show not logged in.
			if (!hba_results.first()) {
				// If there wasnt anything then the unique id represents some
				// LUN in a Unmapped
				// state...
				state  = resRM.getString("not_logged_in");
				port_name = init_unique;
				port_a_ctrl_a_str = state;
				port_b_ctrl_a_str = state;
				port_a_ctrl_b_str = state;
				port_b_ctrl_b_str = state;
			}

			hba_results.close();

			/*
			 * Setting the not available string for any states that 
			 * are not present.
			 */
			if (port_a_ctrl_a_str.trim().equals("")) {
				// Ports that no login row reached default to not logged in, so a row never shows
				// an empty state cell.
				port_a_ctrl_a_str = resRM.getString("not_logged_in");
			}

			if (port_b_ctrl_a_str.trim().equals("")) {
				port_b_ctrl_a_str = resRM.getString("not_logged_in");
			}

			if (port_a_ctrl_b_str.trim().equals("")) {
				port_a_ctrl_b_str = resRM.getString("not_logged_in");
			}

			if (port_b_ctrl_b_str.trim().equals("")) {
				port_b_ctrl_b_str = resRM.getString("not_logged_in");
			}
			// Verify friendly name if available
			if(friendlyQuery == null) {
				PrepStmts();
			}
			// A friendly name stored for this initiator id on this SAN replaces the name from the
			// login table; with no match, the login name or the empty default stays.
			friendlyQuery.clearParameters();
			friendlyQuery.setString (1, init_unique);
			friendlyQuery.setInt(2, FriendlyName.INIT_UNIQUE);
			friendlyQuery.setString(3, san_wwn);

			ResultSet friendRs = friendlyQuery.executeQuery();
			if (friendRs.first()) {
				host_name = friendRs.getString("name");
			}
			friendRs.close();

			// Now check for any changes
			boolean elementFound = false;
			query.close();
			int dataIndex = 0;
			// Linear search for the row whose port name column (index 2) equals the id; that
			// column is the row key and is never rewritten for an existing row.
			while (dataIndex < data.size()) {
				HostListEntry currentData = (HostListEntry) data.elementAt(dataIndex);
				String currentPortUnique = (String) currentData.getData(2);
				if (init_unique.equals(currentPortUnique)) {
					boolean entryChanged = false;
					// Skipping the host name while name_edited is set stops the refresh from
					// overwriting a name the user typed.
					if (!name_edited) {
						if (!currentData.getData(0).equals(host_name)) {
							entryChanged = true;
							currentData.setData(0, host_name);
						}
					}
					// A differing node name is copied in and marks the row as changed.
					if (!node_name.equals(currentData.getData(1))) {
						entryChanged = true;
						currentData.setData(1, node_name);
					}
					// The four port cells are compared and replaced as one group.
					if (!port_a_ctrl_a_str.equals(currentData.getData(3)) || !port_b_ctrl_a_str.equals(currentData.getData(4)) ||
						!port_a_ctrl_b_str.equals(currentData.getData(5)) || !port_b_ctrl_b_str.equals(currentData.getData(6))) {
						entryChanged = true;
						currentData.setData(3, port_a_ctrl_a_str);
						currentData.setData(4, port_b_ctrl_a_str);
						currentData.setData(5, port_a_ctrl_b_str);
						currentData.setData(6, port_b_ctrl_b_str);
					}
					// While lun_number_edited is set, the LUN the user chose is left in place;
					// otherwise setData selects lunNumber in the row's combo box.
					if (!currentData.getData(7).equals(lunNumber)) {
						if(!lun_number_edited) {
							entryChanged = true;
							currentData.setData(7, lunNumber);
						}
					}
					// Only changed rows fire an update event and mark the pass as updated, which
					// later triggers a resort.
					if (entryChanged) {
						data.setElementAt( currentData, dataIndex);
						fireTableRowsUpdated(dataIndex, dataIndex);
						updated = true;
					}
					elementFound = true;
					break;
				} else {
					// Go to next record
					dataIndex ++;
				}
			}
			// A new row goes to the end and fires a single-row insert at index size-1; ids whose
			// port name starts with "f5" get no row.
			if (!elementFound) {
				// Add to list..
				HostListEntry h = new HostListEntry(node_name, port_name,
				  host_name, port_a_ctrl_a_str, port_b_ctrl_a_str, port_a_ctrl_b_str, port_b_ctrl_b_str, lunNumber );
				// Add to screen
				// dont list anything on f5..
				if (port_name.startsWith("f5") == false) {
					data.add(h);
					int num_rows = data.size();
					fireTableRowsInserted(num_rows - 1, num_rows - 1);
					updated = true;
				}
			}
			}
			// Remove things that are no longer here
			if (data.size() > 0) {
				// Walks backwards so that removing a row does not shift the indexes still to be
				// visited. Any row whose key is not in unique_vector is dropped with a delete
				// event.
				for (int h = data.size() - 1; h >= 0; h--) {
					HostListEntry tmpEntry = (HostListEntry) data.elementAt(h);
					String tmpPortUnique = (String) tmpEntry.getData(2);
					boolean entryFound = false;
					for (Enumeration enum_unique = unique_vector.elements(); enum_unique.hasMoreElements();) {
						String comparePortUnique = (String) enum_unique.nextElement();
						if (comparePortUnique.equals(tmpPortUnique)) {
							entryFound = true;
							break;
						}
					}
					if (!entryFound) {
						data.removeElementAt(h);
						fireTableRowsDeleted(h,h); 
						updated = true;
					}
				}
			}
			reading_data = false;
			// A resort happens only when something changed: by the column and direction the base
			// class keeps, or by column 0 ascending when sort_rows_by is -1.
			if (updated) {
				if (sort_rows_by != -1) sortAllRowsBy(sort_rows_by, ascending);
				else sortAllRowsBy(0, true);
			}
			return true;
		} catch (Exception e) {
			Convert.DisplayStackTrace(e);
			return true;
		}
	}
	
   /**
    * Rebuilds the table for the whole SAN. The id set is every adapter in the Login table plus
    * each initiator in LunMappingDescriptor, and each row's LUN is looked up for the volume in
    * ModifyLun.selected_lv_unique. Returns true after a read or when no SAN is set, and false when
    * an exception was caught.
    */
   public synchronized boolean readData() {

		if ("".equals(san_wwn)) return true;
		// allows only one thread to read data.
		while (reading_data) {
		}
		// Waits until reading_data is clear and then claims it; both the normal path and the catch
		// block clear it again.
		reading_data = true;

		boolean updated = false;
		
		// A local copy, so every query in this pass uses the same SAN even if setSanWWN changes
		// the field meanwhile.
		String copy_of_san = san_wwn;
      // Shared database connection
		Connection con = AppSettings.con;
		ResultSet Loginresults = null;
		ResultSet LunMapresults = null;
		Statement query = null;
		Vector unique_vector = new Vector();

 		try { // Handle SQL errors
			// Is this an eonic?
			int ses_spec_version = MainApp.getSesVersion();

			query = con.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

			// With version 2 or above, each adapter port is a separate id (device_port_name);
			// below that, ids are node names, and the per-id hba query then matches on node name.
			if(ses_spec_version >= 2) {
				if (loginses2Query == null) {
					PrepStmts();
				}
				loginses2Query.clearParameters();
				loginses2Query.setString(1, copy_of_san);				

				Loginresults = loginses2Query.executeQuery();
			} else {
				if (loginQuery == null) {
					PrepStmts();
				}
				loginQuery.clearParameters();
				loginQuery.setString(1, copy_of_san);				

				Loginresults = loginQuery.executeQuery();
			}

			// Moves to the last row to read the row count, then back before the first row so the
			// loop sees every row.
			Loginresults.last();
			num_rows = Loginresults.getRow();

			Loginresults.beforeFirst();	

			while (Loginresults.next()) {
				if(ses_spec_version >=2) {
					// Add all ports for eonic
					unique_vector.add( Loginresults.getString("device_port_name"));
				} else {
					// Add all node names otherwise
					unique_vector.add( Loginresults.getString("device_node_name"));
				}
			}
			Loginresults.close();
			// See if there are any unmapped LUNs..
			if (lunQuery == null) {
				PrepStmts();
			}
			// Adds initiators that have LUN mappings but may not appear in Login; the query leaves
			// out one fixed initiator id, and contains keeps each id once.
			lunQuery.clearParameters();
			lunQuery.setString(1, copy_of_san);				

			LunMapresults = lunQuery.executeQuery();

			LunMapresults.beforeFirst();
			while (LunMapresults.next()) {
				String unique = LunMapresults.getString("init_unique_id");
				if (!unique_vector.contains( unique )) unique_vector.add(unique);
			}
			LunMapresults.close();

			// Parse all possible unique ids looking for mappings
			for (Enumeration enum_unique = unique_vector.elements(); enum_unique.hasMoreElements();) {
				// Get unique
				String port_a_ctrl_a_str = "";
				String port_b_ctrl_a_str = "";
				String port_a_ctrl_b_str = "";
				String port_b_ctrl_b_str = "";
				String init_unique = (String) enum_unique.nextElement();

				// Get Nickname and Host info
				Statement query1 = con.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

				ResultSet hba_results = null;

				// Depending on Eonic version, launch appropriate query
				// to populate screen
				if(ses_spec_version >= 2) {
					// Perform search
					if (hbases2Query == null) {
						PrepStmts();
					}
					hbases2Query.clearParameters();
					hbases2Query.setString (1, init_unique);
					hbases2Query.setString(2, copy_of_san);

					hba_results = hbases2Query.executeQuery();
				} else {
					if (hbaQuery == null) {
						PrepStmts();
					}
					hbaQuery.clearParameters();
					hbaQuery.setString (1, init_unique);
					hbaQuery.setString(2, copy_of_san);

					hba_results = hbaQuery.executeQuery();
				}
				

				String port_name = "";
				String node_name = "";
				String host_name = "";
				String state = "";
				String port_id = "";
				String channel_id = "";
				String slot_id = "";
				String lunNumber = "Unmapped";

				// Now check to see if there is a lun mapped
				if (lunmapQuery == null) {
					PrepStmts();
				}
				lunmapQuery.clearParameters();
				lunmapQuery.setString (1, init_unique);
				lunmapQuery.setString(2, copy_of_san);
				// Unlike readMappedLVDataByLV, the volume comes from the static
				// ModifyLun.selected_lv_unique.
				lunmapQuery.setString(3, ModifyLun.selected_lv_unique);

				ResultSet rs1 = lunmapQuery.executeQuery();
				while(rs1.next()) {
					lunNumber = rs1.getString("lun");
					if(lunNumber.equals("255")) lunNumber = "Unmapped";
				}
				
				int sysType = AppSettings.GetSystemType(copy_of_san);

				hba_results.beforeFirst();

				// Each login row is turned into a cell value and placed by slot, channel and
				// system type, exactly as in readMappedLVDataByLV.
				while (hba_results.next()) {
					node_name = hba_results.getString("device_node_name");
					port_name = hba_results.getString("device_port_name");
					host_name = hba_results.getString("name");
					port_id = hba_results.getString("port_id");
					int login_status = hba_results.getInt("login_status");
					String tmp_login_str = "";
					channel_id = hba_results.getString("channel_id");
					slot_id = hba_results.getString("slot_id");
					switch (login_status) {
						case 0:
							state = resRM.getString("not_present");
							tmp_login_str = state;
							break;
						case 1:
							state = resRM.getString("port_login_in_progress");
							break;
						case 2:	
							state = resRM.getString("port_logged_in");
							break;
						case 3:	
							state = resRM.getString("port_unavailable");
							break;
						case 15:
							state = resRM.getString("not_logged_in");
							tmp_login_str = state;
							break;
						default:
							state = resRM.getString("Unknown_Status");
							tmp_login_str = state;
					}

					 // For the other login states show the port id, padded to six digits
					if (tmp_login_str.equals("")) {
						for (int i = port_id.length(); i < 6; i++) {
							port_id = "0" + port_id;
						}
						tmp_login_str = port_id;
					}

				/* The slot id selects the controller (0 = A, 1 = B),
				 * the channel id selects the port on that controller.
				 */
				 if (slot_id.trim().toLowerCase().equals("0")) {
					 /* Determine the system type
					  * and put the port id in the matching column
					  */
					switch (sysType) {
						case 0:	// Fibre Systems
						case 2:	// Sata Systems
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_a_ctrl_a_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_b_ctrl_a_str = tmp_login_str;
							}
							break;
						case 3:	// Eonic
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_a_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_a_str  = tmp_login_str;
							}
							break;
						default:
							System.out.println("Hardware : " + sysType + " , has not been tested with this screen, defaulting to fx system.");
							// Same as eonic code
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_a_str  = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_a_str = tmp_login_str;
							}
					}
				} else if (slot_id.trim().toLowerCase().equals("1")) {
					switch (sysType) {
						case 0:	// Fibre Systems
						case 2:	// Sata Systems
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_a_ctrl_b_str  = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_b_ctrl_b_str = tmp_login_str;
							}
							break;
						case 3:	// Eonic
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_b_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_b_str = tmp_login_str;
							}
							break;
						default:
							if(channel_id.trim().toLowerCase().equals("1")) {
								port_b_ctrl_b_str = tmp_login_str;
							} else if(channel_id.trim().toLowerCase().equals("0")) {
								port_a_ctrl_b_str = tmp_login_str;
							}
					}
				} else {
					System.out.println("Controller id is greater than 1 and cannot be displayed with this version of Raidtec Manager");
				}
			}

			// An id with no login rows shows itself as the port name and not logged in on all four
			// ports.
			if (!hba_results.first()) {
				// If there wasnt anything then the unique id represents some
				// LUN in a Unmapped
				// state...
				state  = resRM.getString("not_logged_in");
				port_name = init_unique;
				port_a_ctrl_a_str = state;
				port_b_ctrl_a_str = state;
				port_a_ctrl_b_str = state;
				port_b_ctrl_b_str = state;
			}

			hba_results.close();

			/*
			 * Setting the not available string for any states that 
			 * are not present.
			 */
			if (port_a_ctrl_a_str.trim().equals("")) {
				port_a_ctrl_a_str = resRM.getString("not_logged_in");
			}

			if (port_b_ctrl_a_str.trim().equals("")) {
				port_b_ctrl_a_str = resRM.getString("not_logged_in");
			}

			if (port_a_ctrl_b_str.trim().equals("")) {
				port_a_ctrl_b_str = resRM.getString("not_logged_in");
			}

			if (port_b_ctrl_b_str.trim().equals("")) {
				port_b_ctrl_b_str = resRM.getString("not_logged_in");
			}
			// Verify friendly name if available
			if(friendlyQuery == null) {
				PrepStmts();
			}
			friendlyQuery.clearParameters();
			friendlyQuery.setString (1, init_unique);
			friendlyQuery.setInt(2, FriendlyName.INIT_UNIQUE);
			friendlyQuery.setString(3, copy_of_san);

			query1.close();
			ResultSet friendRs = friendlyQuery.executeQuery();
			if (friendRs.first()) {
				host_name = friendRs.getString("name");
			}
			friendRs.close();

			// Now check for any changes
			boolean elementFound = false;
			int dataIndex = 0;
			// The matching, update and insert steps mirror readMappedLVDataByLV: rows are keyed on
			// column 2, and name_edited and lun_number_edited are honoured.
			while (dataIndex < this.data.size()) {
				HostListEntry currentData = (HostListEntry) data.elementAt(dataIndex);
				String currentPortUnique = (String) currentData.getData(2);
				if (init_unique.equals( currentPortUnique)) {
					boolean entryChanged = false;
					if (!name_edited) {
						if (!currentData.getData(0).equals(host_name)) {
							entryChanged = true;
							currentData.setData(0, host_name);
						}
					}
					if (!node_name.equals(currentData.getData(1))) {
						entryChanged = true;
						currentData.setData(1, node_name);
					}
					if (!port_a_ctrl_a_str.equals(currentData.getData(3)) || !port_b_ctrl_a_str.equals(currentData.getData(4)) ||
						!port_a_ctrl_b_str.equals(currentData.getData(5)) || !port_b_ctrl_b_str.equals(currentData.getData(6))) {
						entryChanged = true;
						currentData.setData(3, port_a_ctrl_a_str);
						currentData.setData(4, port_b_ctrl_a_str);
						currentData.setData(5, port_a_ctrl_b_str);
						currentData.setData(6, port_b_ctrl_b_str);
					}
					if (!currentData.getData(7).equals(lunNumber)) {
						if(!lun_number_edited) {
							entryChanged = true;
							currentData.setData(7, lunNumber);
						}
					}
					if (entryChanged) {
						data.setElementAt( currentData, dataIndex);
						fireTableRowsUpdated(dataIndex, dataIndex);
						updated = true;
					}
					elementFound = true;
					break;
				} else {
					// Go to next record
					dataIndex ++;
				}
			}
			if (!elementFound) {
				// Add to list..
				HostListEntry h = new HostListEntry(node_name, port_name,
					host_name, port_a_ctrl_a_str, port_b_ctrl_a_str, port_a_ctrl_b_str, port_b_ctrl_b_str, lunNumber );
				// Add to screen
				// Dont show anything for f5
				if (port_name.startsWith("f5") == false) {
					data.add(h);
					int num_rows = data.size();
					fireTableRowsInserted(num_rows - 1, num_rows - 1);
					updated = true;
				}
			}
		} //for (Enumeration enum_unique
			// Remove things that are no longer here
			if (data.size() > 0) {
				// Removes rows whose key is no longer among this pass's ids, going backwards so
				// pending indexes stay valid.
				for (int h = data.size() - 1; h >= 0; h--) {
					HostListEntry tmpEntry = (HostListEntry) data.elementAt(h);
					String tmpPortUnique = (String) tmpEntry.getData(2);
					boolean entryFound = false;
					for (Enumeration enum_unique = unique_vector.elements(); enum_unique.hasMoreElements();) {
						String comparePortUnique = (String) enum_unique.nextElement();
						if (comparePortUnique.equals(tmpPortUnique)) {
							entryFound = true;
							break;
						}
					}
					if (!entryFound) {
						data.removeElementAt(h);
						fireTableRowsDeleted(h,h); 
						updated = true;
					}
				}
			}
			reading_data = false;
			if (updated) {
				if (sort_rows_by != -1) sortAllRowsBy(sort_rows_by, ascending);
				else sortAllRowsBy(0, true);
			}
			return true;
		} catch (Exception e) {
			// When the message says the shared connection was already closed, all statements are
			// prepared again so the next call can use them. The error is printed with a timestamp
			// and reading_data is cleared before returning false.
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				// Connection was closed, prepare the statements again
				PrepStmts();
			}
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
			e.printStackTrace(System.out);
			reading_data = false;
			return(false);
		} finally {
			// Closes the scroll statement on every exit; a failure there is only printed.
			try { if (query != null) query.close(); } catch (Exception ex) { ex.printStackTrace(System.out); }
		}
	}

	/*
	 * This will clear all data from the table.
	 */
	public void clearHostData() {
		// Empties the rows without firing a table event and keeps the prepared statements, unlike
		// removeall.
		data.clear();
		return;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Row and column go straight to the entry; the LUN column yields the JComboBox itself.
	 */
	public Object getValueAt(int row, int col) {
		HostListEntry d = (HostListEntry)data.elementAt(row);
		return d.getData(col);
	}
/**
   * JTable uses this method to determine the default renderer/
   * editor for each cell.
   */
	public Class getColumnClass(int c) {
		// Needs at least one row, since both branches read row 0. The LUN column asks the entry
		// for its class, giving the combo box class; other columns use the runtime class of row
		// 0's value.
		Object value = null;
		if (c == LUN_INDEX) {
			HostListEntry d = (HostListEntry) data.elementAt(0);
			value = d.GetColClass(c);
		} else {
			value = getValueAt(0, c);
			return value.getClass();
		}
		return ((Class)value);
	}

	/**
	 * Only the LUN and host columns store the value; for any other column nothing is stored, but a
	 * cell update event is still fired.
	 */
	public void setValueAt(Object value, int row, int col) {
		boolean update = false;
		HostListEntry d = (HostListEntry) data.elementAt(row);
		if (col == LUN_INDEX) {
			// A JComboBox replaces the row's box. Any other value is selected in the existing box,
			// which, being non-editable, keeps its selection when the value is not in its list.
			if (value instanceof JComboBox) {
				d.setData(col, value);
			} else {
				JComboBox tmpbox = (JComboBox) d.getData(col);
				tmpbox.setSelectedItem(value);
			}
		} else if (col == HOST_INDEX) {
			// The value is cast to String, so the host column expects text from its editor.
			String new_name = (String)value;
			// Cannot allow host nicknames to be empty.
			if( new_name.trim().equals( "" )) {
				JOptionPane.showMessageDialog( AppSettings.currentFrame,
					 "Host Name cannot be blank!",  
					 res.getString("Modify_Host_Mapping"), 
					 JOptionPane.WARNING_MESSAGE);
				// Returns before any event or updater call, so the old name stays in the cell.
				return;
			} else {
				d.setData(col, value);	
			}
			update = true;
		}
		// Only a host name change calls the updater; LUN changes just fire the cell event.
		if (update && myUpdater != null) myUpdater.update();
		fireTableCellUpdated(row, col);
	}


	/**
	 * Takes effect at the next readData; existing rows are not cleared here.
	 */
	public void setSanWWN(String new_san) {
		san_wwn = new_san;
	}

	/**
	 * Clears the rows and closes every prepared statement, nulling each one so the next read
	 * re-prepares them through PrepStmts. A close failure is printed, and the statements after it
	 * are skipped.
	 */
	public void removeall() {
		data.removeAllElements();
		try {
			if(loginses2Query != null) {
				loginses2Query.close();
				loginses2Query = null;
			}
			if(loginQuery != null) {
				loginQuery.close();	
				loginQuery = null;
			}
			if(lunQuery != null) {
				lunQuery.close();
				lunQuery = null;
			}
			
			if(hbaQuery != null) {
				hbaQuery.close();	
				hbaQuery = null;
			}
			if(hbases2Query != null) {
				hbases2Query.close();	
				hbases2Query = null;
			}
			if(friendlyQuery != null) {
				friendlyQuery.close();	
				friendlyQuery = null;
			}	
			if(lunmapQuery != null) {
				lunmapQuery.close();
				lunmapQuery = null;
			}	
			if(lunmapQuery1 != null) {
				lunmapQuery1.close();
				lunmapQuery1 = null;
			}
		} catch (Exception ex) {
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Prepares all eight statements with scroll-insensitive, read-only cursors, which the
	 * beforeFirst, first and last calls in the read methods depend on. If one prepare fails, the
	 * rest are not reached; the error is only printed, and those fields keep their previous
	 * values.
	 */
	void PrepStmts()
	{
		try {	
			// The two login queries list the distinct adapter ids of the SAN: by port name for
			// version 2 or above, by node name otherwise.
			loginses2Query = AppSettings.con.prepareStatement("SELECT DISTINCT device_port_name from Login WHERE device_type = 'HBA' AND san_wwn = ? ORDER BY device_port_name", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			loginQuery = AppSettings.con.prepareStatement("SELECT DISTINCT device_node_name from Login WHERE device_type = 'HBA' AND san_wwn = ? ORDER BY device_node_name", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			lunQuery = AppSettings.con.prepareStatement("SELECT * FROM LunMappingDescriptor WHERE san_wwn = ? AND init_unique_id != 'ffffffffffffffff'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			// hbases2Query matches by port name and hbaQuery by node name; both return the columns
			// read in the per-id loop.
			hbases2Query = AppSettings.con.prepareStatement("SELECT name, device_port_name, device_node_name, login_status, port_id, channel_id, slot_id FROM Login WHERE device_port_name = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			hbaQuery = AppSettings.con.prepareStatement("SELECT name, device_port_name, device_node_name, login_status, port_id, channel_id, slot_id FROM Login WHERE device_node_name = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			friendlyQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			// lunmapQuery gives the LUN of one initiator for one volume; lunmapQuery1 lists all
			// initiators of one volume except one fixed id.
			lunmapQuery = AppSettings.con.prepareStatement("SELECT * FROM Lunmap WHERE init_unique_id = ? AND san_wwn = ? AND lv_unique_id = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
			lunmapQuery1 = AppSettings.con.prepareStatement("SELECT * FROM Lunmap WHERE lv_unique_id = ? AND san_wwn = ? AND init_unique_id != 'f500000000000000'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
		} catch (Exception ex) {
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]" );
			ex.printStackTrace(System.out);
		}
	}

	// This is a class that is used to store the data...
	class HostListEntry extends AbstractTableEntry {
		// Data going into the table
		private String node_name;
		private String port_name;
		private String host;
		private String port_a_ctrl_a_str;
		private String port_b_ctrl_a_str;
		private String port_a_ctrl_b_str;
		private String port_b_ctrl_b_str;

		/**
		 * The LUN cell is held as a combo box; getData returns the box, and setData either
		 * replaces it or selects a value in it.
		 */
		private JComboBox lun_number;
		/**
	   	* Constructor
	   	*/
		public HostListEntry() {}
		/**
		 * Argument order differs from column order: node, port and host names, then the four
		 * ports, then the LUN. Each row gets a fresh combo with newLunNumber selected; a value not
		 * in its list leaves the default selection.
		 */
		public HostListEntry(String newNodeName, String newPortName,
	  		 String newHost, String port_a_ctrl_a_str, String port_b_ctrl_a_str,
		 	 String port_a_ctrl_b_str, String port_b_ctrl_b_str, String newLunNumber ) {
			node_name = newNodeName;
			port_name = newPortName;
			host = newHost;
			this.port_a_ctrl_a_str = port_a_ctrl_a_str;
			this.port_b_ctrl_a_str = port_b_ctrl_a_str;
			this.port_a_ctrl_b_str = port_a_ctrl_b_str;
			this.port_b_ctrl_b_str = port_b_ctrl_b_str;
			this.lun_number = initializeLUNCombo();
			this.lun_number.setEnabled(true);
			this.lun_number.setSelectedItem(newLunNumber);
		}

		/**
	   	* This is necessary for our custom TableModel.
	   	*/
		public Class GetColClass(int col) {
			// Returns the class for the host, node, port name and LUN columns; the four port-state
			// columns and unknown indexes give null.
			switch (col) {
				case HOST_INDEX:
					return host.getClass();
				case NODE_NAME_INDEX:
					return node_name.getClass();
				case PORT_NAME_INDEX:
					return port_name.getClass();
				case PORT_A_CTRL_A_INDEX:
					port_a_ctrl_a_str.getClass();
					break;
				case PORT_B_CTRL_A_INDEX:
					port_b_ctrl_a_str.getClass();
					break;
				case PORT_A_CTRL_B_INDEX:
					port_a_ctrl_b_str.getClass();
					break;
				case PORT_B_CTRL_B_INDEX:
					port_b_ctrl_b_str.getClass();
					break;
				case LUN_INDEX:
					return lun_number.getClass();
				default:
					return null;
			}
			return null;
		}
		/**
		 * Maps a column index to its field, and gives null for an index outside 0 to 7.
		 */
		public Object getData(int col) {
			switch (col) {
				case HOST_INDEX:
					return host;
				case NODE_NAME_INDEX:
					return node_name;	
				case PORT_NAME_INDEX:
					return port_name;
				case PORT_A_CTRL_A_INDEX:
					return port_a_ctrl_a_str;
				case PORT_B_CTRL_A_INDEX:
					return port_b_ctrl_a_str;
				case PORT_A_CTRL_B_INDEX:
					return port_a_ctrl_b_str;
				case PORT_B_CTRL_B_INDEX:
					return port_b_ctrl_b_str;
				case LUN_INDEX:
					return lun_number;
				default:
					return null;
			}
		}
		/**
		 * Columns other than the LUN cast the value to String, so other types throw
		 * ClassCastException. For the LUN, a String is selected in the box, a JComboBox replaces
		 * it, and other types are ignored.
		 */
		public void setData(int col, Object newData) {
			switch (col) {
				case HOST_INDEX:
					host = (String)newData;
					break;
				case NODE_NAME_INDEX:
					node_name = (String)newData;	
					break;
				case PORT_NAME_INDEX:
					port_name = (String)newData;	
					break;
				case PORT_A_CTRL_A_INDEX:
					port_a_ctrl_a_str = (String)newData;
					break;
				case PORT_B_CTRL_A_INDEX:
					port_b_ctrl_a_str = (String)newData;
					break;
				case PORT_A_CTRL_B_INDEX:
					port_a_ctrl_b_str = (String)newData;
					break;
				case PORT_B_CTRL_B_INDEX:
					port_b_ctrl_b_str = (String)newData;
					break;
				case LUN_INDEX:
					if (newData instanceof String) {
						lun_number.setSelectedItem(newData);
					} else if (newData instanceof JComboBox ) {
						lun_number = (JComboBox) newData;
					}
					break;
				default:
					System.out.println("Unrecognised column in table.");
					break;
			}
		}
	}

	/**
	 * Each call builds a new box from the item vector that LVSettings returns, so rows do not
	 * share one box.
	 */
	public  JComboBox initializeLUNCombo() {
		Vector list = LVSettings.initializeLUNComboItems();
		return new JComboBox(list);
	}
	
	/**
	 * Also acts as a setter: a query on the host column sets name_edited, and a query on the LUN
	 * column while it is editable sets lun_number_edited. The flags therefore turn on when the
	 * table checks a cell, before any edit is made.
	 */
	public boolean isCellEditable(int row, int column) {
      if (column == HOST_INDEX) {
			name_edited = true;
			if( AppSettings.currentFrame != null ) {
				// The host column is editable only when the current frame is a ModifyLun, whose
				// Undo button is then enabled; otherwise the column stays read-only.
				if( AppSettings.currentFrame instanceof ModifyLun ) {
					((ModifyLun) AppSettings.currentFrame).Undo.setEnabled( true );
				} else {
					return( false ); // no way to undo...
				}
			} else {
				return( false ); // no way to undo...
			}
			return true;
		}
		else if( column == LUN_INDEX) {
			// Here we need to check to see if the lun number is editable
			if(is_lun_number_editable) {
				lun_number_edited = true;
				System.out.println("allow_access_edited = true");
				return true;
			} else {
				return false;
			}
		}
      else return false;
   }

	/**
	 * Returns the index of the first column whose header equals colName, or -1 when none does.
	 */
	public int findColumnIndex(String colName) {
		boolean column_found = false;
		int current_column = 0;
		while (!column_found && current_column < getColumnCount()) {
			if (getColumnName(current_column).equals(colName)) column_found = true;
			else current_column ++;
		}
		if (column_found) return current_column;
		else return -1;
	}

	/**
	 * Only the LUN column can be locked; other indexes are ignored.
	 */
	public void makeColumnReadOnly(int col) {
		switch (col) {
			case LUN_INDEX:
				is_lun_number_editable = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Reverses makeColumnReadOnly for the LUN column; other indexes are ignored.
	 */
	public void makeColumnWriteable(int col) {
		switch (col) {
			case LUN_INDEX:
				is_lun_number_editable = true;
				break;
			default:
				break;
		}
	}
}
