/*
 * Builds a two-column list, with display label and RAID level, of the visible RAIDs on a SAN that
 * are not yet mapped to one initiator. readRaidData, called by the constructor, first collects the
 * raid_unique values mapped to that initiator. It then keeps each RaidTable row whose raid_unique
 * is not among them. addEntry, removeEntry and removeAll edit the list and set changes_made.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class RaidListModel extends AbstractTableModel {
	
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    final String[] columnNames = {
			res.getString("Name_ID") ,
			res.getString("Level") 
    };

	public String init_unique_id = "";
    
	Vector data = new Vector();
	final Object[] longestValues = {
        "0000000000000000",
        "00"
    };
    
	int num_rows = 0;
    
	/**
	 * Set by the editing methods and cleared when readRaidData starts.
	 */
	boolean changes_made = false;
	String list_san_wwn = "";

    /**
     * Both keys must be stored before the read, because readRaidData uses them as query
     * parameters.
     */
    public RaidListModel(String new_init_unique, String new_san_wwn) {
		list_san_wwn = new_san_wwn;
		init_unique_id = new_init_unique;
		readRaidData();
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
    
    public Object getValueAt(int row, int col) {
		RaidListEntry r = ((RaidListEntry) (data.elementAt(row)));
		return r.getData(col);
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // Needs at least one row; both columns are String.
        return getValueAt(0, c).getClass();
    }

    public void setValueAt(Object value, int row, int col) {
        RaidListEntry r = ((RaidListEntry) (data.elementAt(row)));
		// Stored as its toString text, so value must not be null.
		r.setData(col, value.toString());
		fireTableCellUpdated(row, col);
    }

	boolean readRaidData() {
		changes_made = false;
		removeAll();
		final Connection con = AppSettings.con;
		ResultSet results = null;
		PreparedStatement query = null;
		PreparedStatement raidQuery = null;
		ResultSet raidList = null;

		num_rows = 0;
		int counter;

		try
		{
			// Mapped RAIDs for this initiator and SAN, excluding the single raid_unique in the
			// filter; ORDER BY keeps the array sorted for the binary search below.
			query = con.prepareStatement("SELECT DISTINCT raid_unique FROM MappingDescriptor WHERE init_unique_id = ? AND raid_unique != 'ffffffffffffffff' AND san_wwn = ? ORDER BY raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			query.setString(1, init_unique_id);
			query.setString(2, list_san_wwn);
			
			results = query.executeQuery();
			// The last row number sizes the array, and beforeFirst rewinds for the loop.
			results.last();
			int num_mappings = results.getRow();
			String[] mappedRaids = new String[num_mappings];

			results.beforeFirst();			
			counter = 0;
			while (results.next()) {
				mappedRaids[counter] = results.getString("raid_unique");
				counter++;
            }
			
			raidQuery = con.prepareStatement("SELECT DISTINCT raid_unique, display_label, friendly_name, major_class FROM RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			raidQuery.setString(1, list_san_wwn);
			raidList = raidQuery.executeQuery();
			Vector raidUniqueList = new Vector();
			Vector levelList = new Vector();

			while (raidList.next()) {
				String raid_unique = raidList.getString("raid_unique");
				// skip RAIDs that are already mapped
				if (Arrays.binarySearch(mappedRaids, raid_unique) < 0) {
					String raid_display = raidList.getString("display_label");
					String friendly_name = raidList.getString("friendly_name");
					String raid_entry = "";
					// When the label equals raid_unique, the friendly name goes in front; for
					// example, label "R1", unique "R1" and name "Data" give "Data (R1)". Otherwise
					// the label is used alone.
					if (raid_display.equals(raid_unique)) {
						raid_entry = friendly_name + " (" + raid_display + ")";
                    }
					else {
						raid_entry = raid_display;
                    }

					raidUniqueList.add(raid_entry);
					levelList.add(raidList.getString("major_class"));
                }
            } //while

			num_rows = raidUniqueList.size();
			// The two vectors were filled in step, so index i refers to the same RAID in both.
			for (int i = 0; i < num_rows; i++) {
				RaidListEntry r = new RaidListEntry((String) raidUniqueList.elementAt(i), (String) levelList.elementAt(i));
				data.add(r);
            }			
			fireTableDataChanged();
        }
		catch (Exception e) {
			// On failure, an error dialog is shown over the current frame and the method returns
			// false.
			JOptionPane.showMessageDialog(AppSettings.currentFrame, "Error retrieving information for RAID list.", "RAID List", JOptionPane.ERROR_MESSAGE);
			Convert.DisplayStackTrace(e);
			return false;
        }
		finally {
			// The statements here are local, so all four resources are closed on every call.
			try { if (raidList != null) raidList.close(); } catch (Exception e) { }
			try { if (raidQuery != null) raidQuery.close(); } catch (Exception e) { }
			try { if (results != null) results.close(); } catch (Exception e) { }
			try { if (query != null) query.close(); } catch (Exception e) { }
		}
		return true;
    }

	public void removeEntry(int row) {
		changes_made = true;
		data.removeElementAt(row);		
		fireTableDataChanged();
    }

	public void removeAll() {
		// Removes from the last row down and fires one full change; changes_made becomes true only
		// if a row existed.
		for (int r = getRowCount() - 1; r >= 0; r--) {
			changes_made = true;
			data.removeElementAt(r);		
        }
		fireTableDataChanged();
    }

	public void addEntry(String label, String level) {
		changes_made = true;
		RaidListEntry r = new RaidListEntry(label, level);
		data.addElement(r);		
		fireTableDataChanged();
    }
	
	/**
	 * Clears rows without an event and leaves changes_made as it is.
	 */
	public void removeall() {
		data.removeAllElements();   
    }


	/**
	 * Column 0 is the label and column 1 the level; getData returns null and setData does nothing
	 * for any other index.
	 */
	private class RaidListEntry {
		private String display_label;
		private String raid_level;

        public RaidListEntry() {
        }

		public RaidListEntry(String newLabel, String newLevel) {
			display_label = newLabel;
			raid_level = newLevel;
        }

		public String getData(int col) {
            switch(col)
            {
            	case 0:  return display_label; 
            	case 1:  return raid_level; 
				default: return null;
            }
        }

		public void setData(int col, String newData) {
            switch(col)
            {
            	case 0: display_label = newData; break;
            	case 1: raid_level = newData; break;
            }
        }
    }

}
