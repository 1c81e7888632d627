package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.lv.LVSettings;
import com.telrazo.rts.raidtecmanager.lv.LVView;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;


public class LVFCTableModel extends RMDefaultSortingTableModel
{
	/**
	 * These indexes must match the order of columnNames, longestValues and the switch in
	 * LVFCListEntry.getData and setData.
	 */
	public static final int    NAME_INDEX   		= 0;
	public static final int    CAPACITY_INDEX   = 1;
	public static final int    RAID_INDEX		= 2;
	public static final int    MAPPING_INDEX	= 3;
	public static final int    LUN_INDEX		= 4;
	public static final int    LV_UNIQUE_INDEX	= 5;
	public static final int    LV_STATUS		= 6;
	
	
	static ResourceBundle res   = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	public static final String[] columnNames = {
											res.getString("Name"), 
											res.getString("capacity_gb"), 
											res.getString("RAID"),
											resRM.getString("host_mapping"),
											res.getString("Lun"),
											res.getString("serial_number"),
											"Status"
											};
	
	
	public  String		init_unique_id 	= "";			// the host to which a look is being made
	/**
	 * Sample widest content per column, in columnNames order; the LUN column gets a combo box
	 * because that is what its cells hold.
	 */
	final Object[]     longestValues 	= {"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", 
											"0000", 
											"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
											resRM.getString("Selected_Hosts"),
											new JComboBox(),
											"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
											"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"
											};
	int  num_rows = 0;
	
	String  san_wwn  = "";
	boolean reading_data   = false;
	
	public boolean changes_made = false;
	
	
	
	PreparedStatement lvAllQuery        = null;
	PreparedStatement lvRaidQuery		= null;
	PreparedStatement raidNameQuery     = null;
	PreparedStatement lunmapAllQuery    = null;
	PreparedStatement lvMappedQuery		= null;
	PreparedStatement lvQuery			= null;
	PreparedStatement lunmapQuery       = null;

	public LVFCTableModel() {
		readLVData();
	}

	public LVFCTableModel(String raid_unique) {
		readLVData(raid_unique);
	}

	/**
	 * The SAN must be set first: every reader returns early while san_wwn is empty.
	 */
	public LVFCTableModel(String init_unique, String san_wwn) {
		setSanWWN(san_wwn);
		readMappedLVData(init_unique);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getColumnCount() {
		return columnNames.length;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public int getRowCount() {
		return data.size();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public String getColumnName(int col) {
		return columnNames[col];
	}

	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public Object getValueAt(int row, String colName) {
		return getValueAt(row, findColumnIndex(colName));
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public Object getValueAt(int row, int col) {
		LVFCListEntry d = null;
		try {
			d = (LVFCListEntry) data.elementAt(row);
		} catch (Exception ex) { Convert.DisplayStackTrace(ex); }

		return d.getData(col);
	} 

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public Class  getColumnClass(int c) {
		// Needs at least one row. For the LUN column it reports JComboBox, not String.
		return getValueAt(0, c).getClass();
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setValueAt(Object value, int row, int col) {

		LVFCListEntry d 	= (LVFCListEntry) data.elementAt(row);
		
		
		// A whole JComboBox replaces the LUN cell's box, and any other value becomes the selection
		// in the existing box.
		if (col == LUN_INDEX) {
			if (value instanceof JComboBox) {
				d.setData(col, value);
			}
			else {
	    		JComboBox tmpbox = (JComboBox) d.getData(col);
	    		tmpbox.setSelectedItem(value);
			}
		} else {
			d.setData(col, value);

		}
		
	    
		
	    // Update display for this row in table
	    fireTableCellUpdated(row, col);
	}
	

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	// read all LVs
	public synchronized boolean readLVData() {
		// Reads reset changes_made; only removeEntry, addEntry and removeAll set it.
		changes_made = false;
		// Until setSanWWN stores a SAN this returns true without querying, and the table keeps
		// whatever rows it had. The no-argument and raid constructors never set a SAN, so their
		// first read always lands here.
		if("".equals(san_wwn)) {
			// the san_wwn is not yet initiated
			return true;
		}
		
		// Every exit from a reader must clear reading_data again, or the next read spins here
		// forever.
		while (reading_data) {}  // wait for end of database read
		// Get the new data from the Database Server
		reading_data = true;

		// get a protected copy of san_wwn
		String  copy_of_san = san_wwn;

		ResultSet  results 	 	= null;
		boolean    noDataUpdateError = true;

		try {
			if (lvAllQuery == null)
				PrepStmts();

			lvAllQuery.clearParameters();
			lvAllQuery.setString(1, copy_of_san);

			results = lvAllQuery.executeQuery();
			noDataUpdateError = UpdateLvTable(results);

		} catch (Exception ex) { Convert.DisplayStackTrace(ex); }

		reading_data = false;

		if(sort_rows_by != -1)
			sortAllRowsBy(sort_rows_by, ascending);
		else
			sortAllRowsBy(LUN_INDEX,false);

		
		return true;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean UpdateLvTable(ResultSet results) {
		try {
			ArrayList		lvUniqueList	= new ArrayList();
			
			// Counting by jumping to the last row needs the TYPE_SCROLL_INSENSITIVE statements
			// from PrepStmts; beforeFirst below rewinds for the loop.
			results.last();
			num_rows = results.getRow();

			// Zero rows empties the table here.
			if(num_rows == 0) {
				// no entries in database to update
				int  num_old_rows = data.size();
				data.removeAllElements();

				if(num_old_rows > 0)
					fireTableRowsDeleted(0, num_old_rows - 1);

				// release database
				results.close();
				return true;
			}
			results.beforeFirst();
			
			while(results.next()) {
				// Add lv_unique to check against later
				lvUniqueList.add(results.getString("lv_unique"));
				
				// Update table with LV
				UpdateLvEntry(results);
			}
			// Release database
			results.close();
				
			// Remove entries in table not present in database any more
			RemoveDeletedEntries(lvUniqueList);
			

		} catch (Exception ex) { Convert.DisplayStackTrace(ex); }

		return true;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void UpdateLvEntry(ResultSet results) {
		try {
			
			
			String   	lvUnique;
			String   	name;
			String   	capacity;
			String   	raid;
			String		lun;
			String		lv_unique;
			String		lvMappedString;
			String		lvStatus;

	  		// lvUnique and lv_unique both read the same column; lvUnique is the key used to match
	  		// the existing row.
	  		lvUnique = results.getString("lv_unique");
			name = results.getString("friendly_name");

			lv_unique = results.getString("lv_unique");
			lvMappedString = "";	
			lvStatus = "Global";
			
			if(LVMapped(lv_unique))
				lvMappedString = resRM.getString("Selected_Hosts");
			else 
				lvMappedString = resRM.getString("not_mapped");

			
			// if no host has been selected, this LV must be UnMapped
			if(ModifyLun.deselect_all)
				lun = "Unmapped";
			else 
				lun = getLunIndex(lv_unique);
			
			
			long size = results.getLong("size_in_sectors");
			
			// Returns the LV capacity in Gigabytes rounded off
			capacity = new Integer(Convert.ConvertSizeInBlocksToGB(size)).toString();

			// get raid name of lv
			String raid_unique = results.getString("parent_unique");
			
			if(raidNameQuery == null)
				PrepStmts();

			// Get raid name
			raidNameQuery.clearParameters();
			// This uses the san_wwn field, not the copy taken by the caller.
			raidNameQuery.setString(1, san_wwn); 
			raidNameQuery.setString(2, raid_unique);

			ResultSet  rsFriendly = raidNameQuery.executeQuery();

			raid = "";
			if(rsFriendly.first()) {
				raid = rsFriendly.getString("friendly_name");
			}
			else {
				// raid not found
				raid = "";
			}
			
			rsFriendly.close();
			
			// Check if LV is private to any session -> private
			if(results.getInt("status") == 1)
				lvStatus = "Private";
			
			
			// Search in the tablemodel for the new value
			int   		dataIndex 		= 0;
			boolean		entry_found 	= false;

			// Linear search by lv_unique. A duplicate LV in the results updates the row already
			// present instead of adding a second one.
			while(dataIndex < data.size()) {
				LVFCListEntry currentData = (LVFCListEntry)data.elementAt(dataIndex);
				String currentLvUnique = (String)currentData.getData(LV_UNIQUE_INDEX);
				
				if (currentLvUnique.equals(lvUnique)) {
					// found entry
					boolean change = false; // track if change to update otherwise do nothing

					if (!name.equals(currentData.getData(NAME_INDEX)))
						change = true;
					if (!capacity.equals(currentData.getData(CAPACITY_INDEX)))
						change = true;
					if (!raid.equals(currentData.getData(RAID_INDEX)))
						change = true;
					if (!lvMappedString.equals(currentData.getData(MAPPING_INDEX)))
						change = true;
					// The LUN cell holds a JComboBox, so compare its selected item rather than the
					// cell itself.
					String tmpLun = (String)((JComboBox)currentData.getData(LUN_INDEX)).getSelectedItem();
					if (!tmpLun.equals(lun))
						change = true;
						
					if (change) {
						currentData.setData(NAME_INDEX, name);
						currentData.setData(CAPACITY_INDEX, capacity);
						currentData.setData(RAID_INDEX, raid);
						currentData.setData(MAPPING_INDEX, lvMappedString);
						// A String here selects that LUN in the row's existing combo box, adding
						// it when missing; see setData.
						currentData.setData(LUN_INDEX, lun);

						data.setElementAt(currentData, dataIndex);

						fireTableRowsUpdated(dataIndex, dataIndex);
					}
					entry_found = true;
					break;
				}
				dataIndex++;
			}
			
			// If no matching LV is found in the data. Add it
			if(!entry_found) {
				// create new data entry in list
				LVFCListEntry d = new LVFCListEntry(name, capacity, raid, lvMappedString, lun, lvUnique, lvStatus);

				// With LVView.hide_unmapped_lvs set, a new LV whose mapping text is not_mapped is
				// left out. Rows already in the table are not filtered here.
				if(LVView.hide_unmapped_lvs == false) {
					data.add(d);
				}
				else {
					if (!lvMappedString.equals(resRM.getString("not_mapped")))
						data.add(d);
				}
				// let the table RowSorter decide where to place the new entry
				int num_rows = data.size();
				if(num_rows > 0 && data.elementAt(num_rows - 1) == d)
					fireTableRowsInserted(num_rows - 1, num_rows - 1);
			}
		} catch (Exception ex) { Convert.DisplayStackTrace(ex); }
	}
	
		
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	private void RemoveDeletedEntries(ArrayList lvUniqueList) {
		try {
			// compare all LVUnique and if anyone is missing remove the entry completely
			if(data.size() > 0) {
				// Walk backwards so removeElementAt does not shift rows not yet checked, and each
				// delete event names the row's current index.
				for(int h = (data.size()-1);h >= 0; h--) {
					LVFCListEntry tmpEntry = (LVFCListEntry)data.elementAt(h);
					String tmpLvUnique = (String)tmpEntry.getData(LV_UNIQUE_INDEX);
					boolean entryFound = false;
					// Check if lv unique matches 
					for(int m = 0; m < lvUniqueList.size(); m++) {
						if(tmpLvUnique.equals((String)lvUniqueList.get(m))) {
							// entry found
							entryFound = true;
							break;
						}	
					}
					// If entry not found in lvUniqueList remove ListEntry from data table
					if(!entryFound) {
						data.removeElementAt(h);
						fireTableRowsDeleted(h, h);
					}
				}
			}
			
		}
		catch (Exception ex) { Convert.DisplayStackTrace(ex); }
	}
	

	
	
	/** Reads all LVs belonging to the given raid and updates the table entries.
	 */
	public synchronized boolean readLVData(String raid_unique) {
		changes_made = false;
		
		if("".equals(san_wwn)) {
			// the san_wwn is not yet initiated
			return true;
		}

		while(reading_data) {}  // wait for end of database read
		// Get the new data from the Database Server
		reading_data = true;

		// get a protected copy of san_wwn
		String  copy_of_san = san_wwn;

		ResultSet  results 	 	= null;

		try {
			if(lvRaidQuery == null)
				PrepStmts();
			
			lvRaidQuery.clearParameters();
			lvRaidQuery.setString(1, copy_of_san);
			lvRaidQuery.setString(2, raid_unique);

			results  		= lvRaidQuery.executeQuery();
			UpdateLvTable(results);
		}
		catch (Exception e) {
			reading_data = false;
			Convert.DisplayStackTrace(e);
			return false;
		}

		reading_data = false;
		if(sort_rows_by != -1)
			sortAllRowsBy(sort_rows_by, ascending);
		else
			sortAllRowsBy(LUN_INDEX,true);

		return true;    
	}
	

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/** Reads all LVs not mapped to the given host and updates the table entries.
	 *   host_unique is the initiator for which a look is made 
	 */
	public synchronized boolean readUnMappedLVData(String host_unique) {
		changes_made = false;

		init_unique_id = host_unique;

		if("".equals(san_wwn)) {
			// the san_wwn is not yet initiated
			return true;
		}

		while(reading_data) {}  // wait for end of database read
		// Get the new data from the Database Server
		reading_data = true;

		// get a protected copy of san_wwn
		String  copy_of_san = san_wwn;

		ResultSet  results 	 = null;

		// Keep track of the lv's mapped to the host 
		ArrayList lvMappedList = new ArrayList();
		// Keep track of all LV's reported to the table
		ArrayList lvUniqueList = new ArrayList();
		
		try {
			// Read all mapping for specified host
			if(lunmapAllQuery == null)
				PrepStmts();
			
			lunmapAllQuery.clearParameters();
			lunmapAllQuery.setString(1, host_unique);
			lunmapAllQuery.setString(2, san_wwn);
			
			results = lunmapAllQuery.executeQuery();
			
			// The same LV can appear in several mapping rows; contains keeps each one once.
			while(results.next())
				if(!lvMappedList.contains(results.getString("lv_unique_id")))
					lvMappedList.add(results.getString("lv_unique_id"));
			
			results.close();
			
			
			// Goes through all LV's in the database
			if(lvAllQuery == null)
				PrepStmts();
			
			lvAllQuery.clearParameters();
			lvAllQuery.setString(1, copy_of_san);
			
			ResultSet lvRs = lvAllQuery.executeQuery();
			
			// Only LVs with no mapping to host_unique are added; mapped ones are skipped without
			// touching lvUniqueList.
			while(lvRs.next()) {
				String lv_unique = lvRs.getString("lv_unique");
				if(lvMappedList.contains(lv_unique))
					continue;
				
				// LV is not mapped
				lvUniqueList.add(lvRs.getString("lv_unique"));

				// Update lv entry in table
				UpdateLvEntry(lvRs);
			}
			lvRs.close();
		
			
			// Remove entries in table not present in database any more
			RemoveDeletedEntries(lvUniqueList);
			
		} catch (Exception e) {
			reading_data = false;
			Convert.DisplayStackTrace(e);
			return false;
		}

		// Sorting happens before reading_data is cleared, so a waiting reader cannot start until
		// the sort is done.
		if(sort_rows_by != -1)
			sortAllRowsBy(sort_rows_by, ascending);
		else
			sortAllRowsBy(LUN_INDEX, true);


		reading_data = false;
		return true;    		
	}


	// Read LV by host
	public synchronized boolean readMappedLVData(String host_unique) {
		changes_made = false;
		
		init_unique_id = host_unique;

		if("".equals(san_wwn)) {
			// the san_wwn is not yet initiated
			return true;
		}

		while(reading_data) {}  // wait for end of database read
		// Get the new data from the Database Server
		reading_data = true;

		ResultSet  results = null 	 ;

		try {
			// keep track of all LU's reported to the table 
			ArrayList lvUniqueList = new ArrayList();

			// First read LunMap for specified host
			if(lunmapAllQuery == null)
				PrepStmts();
			// Apply parameter
			lunmapAllQuery.clearParameters();
			lunmapAllQuery.setString(1, host_unique);
			lunmapAllQuery.setString(2, san_wwn);
			
			results = lunmapAllQuery.executeQuery();
			
			results.last();
			num_rows = results.getRow();

			// This early return clears reading_data itself before leaving; a return that skipped
			// it would hang the next read in its wait loop.
			if(num_rows == 0) {
				// no entries in database to update
				int  num_old_rows = data.size();
				data.removeAllElements();

				if(num_old_rows > 0)
					fireTableRowsDeleted(0, num_old_rows - 1);

				// release database
	    		reading_data = false;
				results.close();
				return true;
			}
			
			// goes through all mapped LV's
			results.beforeFirst();
			// Each mapping row needs its own LVTable lookup. A mapping whose LV is missing from
			// LVTable is skipped and not listed, so RemoveDeletedEntries drops its row.
			while(results.next()) {
				// find the lv
				if(lvQuery == null)
					PrepStmts();
				
				lvQuery.clearParameters();
				lvQuery.setString(1, results.getString("lv_unique_id"));
				lvQuery.setString(2, san_wwn);
				
				ResultSet lvRs = lvQuery.executeQuery();
				
				if(lvRs.first()) {
					lvUniqueList.add(lvRs.getString("lv_unique"));

					// Update lv entry in table
					UpdateLvEntry(lvRs);
				}
				
				lvRs.close();

			}
			results.close();
			
			// Remove entries in table not present in database any more
			RemoveDeletedEntries(lvUniqueList);
			
		} catch (Exception e) {
    		reading_data = false;
    		Convert.DisplayStackTrace(e);
    		return false;
    	}
    	
		if(sort_rows_by != -1)
			sortAllRowsBy(sort_rows_by, !ascending);
		else
			sortAllRowsBy(LUN_INDEX,true);

		reading_data = false;
		return true;    		
	}
	
	// Reads a single LV and updates its table entry
	synchronized public boolean readMappedLVDataByLV(String lv_unique) {
		
		try {
			if(lvQuery == null)
				PrepStmts();
			
			lvQuery.clearParameters();
			lvQuery.setString(1, lv_unique);
			lvQuery.setString(2, san_wwn);
			
			ResultSet rs = lvQuery.executeQuery();
			
			rs.last();
			num_rows = rs.getRow();
			
			if(num_rows != 0) {
				rs.first();
				// Update lv entry in table
				UpdateLvEntry(rs);
			}
			rs.close();
			
			return true;
		}
		catch(Exception ex) { Convert.DisplayStackTrace(ex); }
		return false;
	}

	/**
	 * Returns the lun column of the first mapping row, or "Unmapped" when there is none or the
	 * query throws.
	 */
	String  getLunIndex(String lv_unique) {
		try {
			if(lunmapQuery == null)
				PrepStmts();
			
			lunmapQuery.clearParameters();
			lunmapQuery.setString(1, lv_unique);
			lunmapQuery.setString(2, ModifyLun.host_unique_id);
			lunmapQuery.setString(3, san_wwn);
			
			ResultSet lvRs = lunmapQuery.executeQuery();
			if(lvRs.first()) {
				return lvRs.getString("lun");
			}
			lvRs.close();
		}
		catch (Exception ex) { Convert.DisplayStackTrace(ex); }
		return "Unmapped";
	}
	
	
	class LVFCListEntry extends AbstractTableEntry 
	{
		private String 		name; 		
		private String 		capacity;
		private String 		raid;
		private String		mapped;
		private JComboBox	lun;		// JCombo used to view and change LUN 
		private String		lvUnique;
		private String		lvStatus;
		
		public LVFCListEntry() {
		}

		
		
		public LVFCListEntry(
				String  newName, 
				String  newCapacity, 
				String  newRaid, 
				String  newMapped,
				String  lunNumber,
				String  newLvUnique,
				String  newLvStatus
				) {
			
			name = newName;
			capacity = newCapacity; 
			raid = newRaid;
			mapped = newMapped;
			lvUnique = newLvUnique;
			lun = initializeLUNCombo();
			lvStatus = newLvStatus;
			
			// Set selected in combobox
            if (lunNumber == null)
            	lun.setSelectedIndex(0);
            else {
            	// Keep the combo list in string order. An exact match is just selected. Otherwise
            	// lunNumber is inserted before the first non-"Unmapped" item that compares
            	// greater. If none does, e ends at the model size and it is appended.
            	DefaultComboBoxModel lunModel = (DefaultComboBoxModel)lun.getModel();

                boolean    entry_found = false;
    			int e = 0; // Insert before loop so we know where to insert element later
    			
    			for(e = 0; e < lunModel.getSize(); e++) {
                    String   list_value_string = lunModel.getElementAt(e).toString();
                    String   new_value_string  = lunNumber;

                    if(list_value_string.equals(new_value_string)) {
                    	entry_found = true;
                    	break;
                    } 
                    else if(!list_value_string.equalsIgnoreCase("Unmapped")) {
                    	// This is a String comparison, so "12" sorts before "2".
                    	if(list_value_string.compareTo(new_value_string) > 0) {
                        	// insert present element in the list and set it to be the selected value
                        	lunModel.insertElementAt(lunNumber, e);
                        	entry_found = true;
                        	break;
                    	}
                    }
                }
    			// If this happens the lun value doesn't exist in combobox model so let's add it!
    			if(!entry_found) {
    				// insert present element in the list and set it to be the selected value
                	lunModel.insertElementAt(lunNumber, e);
    			}
    			// insert to combobox
    			lun.setSelectedItem(lunNumber);
    			// The tooltip is set only on this branch; a null lunNumber selects index 0 and
    			// leaves the combo without one.
    			lun.setToolTipText(resTT.getString("lun_tt"));
            }
		}
		
		// /////////////////////////////////////////////////////////////////////////////////////////////
		public Object getData(int col) {  
			switch (col) {
				case NAME_INDEX:
					return name;
				case CAPACITY_INDEX: 
					return capacity;
				case RAID_INDEX:
					return raid;
				case MAPPING_INDEX:
					return mapped;
				case LUN_INDEX: 
					return lun;
				case LV_UNIQUE_INDEX:
					return lvUnique;
				case LV_STATUS:
					return lvStatus;
			};
			return null; 
		}

		// /////////////////////////////////////////////////////////////////////////////////////////////
		/**
		 *  This method is called by the view when the user modifies the value in a cell.
		 */
		public void setData(int col, Object newData) {        
			switch (col) {
				case NAME_INDEX: 
					name = (String) newData;
					break;  
				case CAPACITY_INDEX:
					capacity = (String) newData;
					break;
				case RAID_INDEX:
					raid = (String) newData;
					break;
				case MAPPING_INDEX:
					mapped = (String) newData;
					break;
				// A String selects that item in the existing combo box, appended to its list first
				// if missing; anything else must be a JComboBox, which replaces the cell's box.
				case LUN_INDEX: 
					if(newData instanceof String) {
						if(((DefaultComboBoxModel)lun.getModel()).getIndexOf(newData) < 0)
							lun.addItem(newData);
						lun.setSelectedItem(newData);
					}
					else 
						lun = (JComboBox) newData;

					lun.updateUI();
					break;
				case LV_UNIQUE_INDEX:
					lvUnique = (String) newData;
					break;
				case LV_STATUS:
					lvStatus = (String) newData;
					break;
			}
		}
	}
	



	// /////////////////////////////////////////////////////////////////////////////////////////////
	public  JComboBox initializeLUNCombo() {
		Vector list = LVSettings.initializeLUNComboItems();

		return new JComboBox(list);
	}




	public void setSanWWN(String new_san) {
		// A different SAN drops all rows through removeall, which tells the table. Setting the
		// same SAN keeps the rows.
		if( !new_san.equals(san_wwn) ) {
			removeall();
			san_wwn = new_san;
		}
	}
	public String getSanWWN() { return san_wwn; }

	
	public void setHostUnique(String new_init_unique) {
		init_unique_id = new_init_unique;
	}
	public String getHostUnique() { return init_unique_id; }

	

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void removeEntry(int row) {
		changes_made = true;
		data.removeElementAt(row);
		fireTableDataChanged();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void addEntry(String newName, 
			Integer newCapacity, 
			String newRaid,
			String newMapped, 
			String newLun, 
			String lvUnique, 
			String lvStatus) {
		
		// newCapacity must not be null; it is turned into text with toString.
		changes_made = true;
		
		LVFCListEntry lv = new LVFCListEntry(newName, 
				newCapacity.toString(), newRaid,
				newMapped, 
				newLun,
				lvUnique,
				lvStatus);

        data.addElement(lv);

		fireTableDataChanged();
	}


	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void removeAll() {
		int r = 0;

		for (r = getRowCount() - 1; r >= 0; r--) { 
			changes_made = true;
			data.removeElementAt(r); 
		}
		fireTableDataChanged();
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void removeall() {
		data.removeAllElements(); 
		fireTableDataChanged();
	}



    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Only the LUN column is editable
	 */
	public boolean isCellEditable(int row, int column) {

		if (column == LUN_INDEX) {
			return true;
		}
		else
			return false;

	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public int findColumnIndex(String colName) {
		for(int col=0; col < getColumnCount(); col++) {
			if(getColumnName(col).equals(colName))
				return col;
		}
		// An unknown name yields -1, and getData returns null for that column.
		return -1;
	}


	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Help to decide if a LV is mapped to a host
	boolean LVMapped(String lv_unique) {
		try {
			if(lvMappedQuery == null)
				PrepStmts();
			
			lvMappedQuery.clearParameters();
			lvMappedQuery.setString(1, lv_unique);
			lvMappedQuery.setString(2, san_wwn);
			
			ResultSet rs = lvMappedQuery.executeQuery();
			
			if(rs.first()) {
				// Host found
				rs.close();
				return true;
			}
			rs.close();
		} 
		catch(Exception ex) { Convert.DisplayStackTrace(ex); }
		return false;
	}
		
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	void PrepStmts() {
		// All seven statements are prepared together, so any null check above prepares the full
		// set. Scroll-insensitive result sets are required by the last, first and beforeFirst
		// calls in the readers.
		java.sql.Connection usedCon = AppSettings.con;
		try {
			lvAllQuery = AppSettings.con.prepareStatement(
			    	"SELECT * FROM LVTable WHERE san_wwn = ? order by parent_unique,scsi_device_number,lun_number", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			raidNameQuery = AppSettings.con.prepareStatement(
			    	"SELECT friendly_name FROM RaidTable WHERE san_wwn = ? AND raid_unique = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lvRaidQuery = AppSettings.con.prepareStatement(
			    	"SELECT * FROM LVTable WHERE san_wwn = ? and parent_unique = ? order by parent_unique,scsi_device_number,lun_number", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lunmapAllQuery = AppSettings.con.prepareStatement(
			    	"SELECT * FROM LunMap WHERE init_unique_id = ? AND san_wwn = ? order by lun", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lvQuery = AppSettings.con.prepareStatement(
			    	"SELECT * FROM LVTable WHERE lv_unique = ? AND san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lunmapQuery = AppSettings.con.prepareStatement(
			    	"SELECT lun from LunMap WHERE lv_unique_id = ? AND init_unique_id = ? AND san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lvMappedQuery = AppSettings.con.prepareStatement(
			    	"SELECT * FROM LunMap WHERE lv_unique_id = ? AND san_wwn = ? ", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch(Exception ex) { 
            String msg = ex.getMessage();
			if(msg != null) {
	    				// Only a failure with exactly this message, once AppSettings.con holds another
	    				// connection, triggers another attempt. Any other failure leaves the
	    				// statements after the failing one as they were.
	    				if(msg.equals("Connection.close() has already been called. Invalid operation in this state.") && AppSettings.con != usedCon) {
	    					// Retry to prepare statements on connection
	    					PrepStmts();
	    				}
	    			}
            Convert.DisplayStackTrace(ex); 
        }
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void RemoveListeners() {
		// The statements are closed but the fields keep their references, so the null checks in
		// the readers do not prepare new ones.
		try {
			if(lvAllQuery  != null) lvAllQuery.close();
			if(raidNameQuery != null) raidNameQuery.close(); 
			if(lvRaidQuery != null) lvRaidQuery.close();
			if(lunmapAllQuery != null) lunmapAllQuery.close();
			if(lvQuery	   != null) lvQuery.close();
			if(lunmapQuery != null) lunmapQuery.close();
			if(lvMappedQuery != null) lvMappedQuery.close();
		} 
		catch(Exception ex) { 
	            String msg = ex.getMessage();
				if(msg != null) {
						if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
							// Retry to prepare statements on connection
							PrepStmts();
						}
					}
			Convert.DisplayStackTrace(ex); 
		}
	}


	public void clearLvEntries() {
		data.clear();
	}
}
