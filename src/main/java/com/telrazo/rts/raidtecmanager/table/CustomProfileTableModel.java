/*
 * Backs a one-column Swing table that lists the custom RAID profile names of one system. The
 * constructor stores the system id and calls readProfileData, which loads names from the
 * RaidProfile table through AppSettings.con into a Vector of private SystemListEntry rows.
 * addEntry and removeEntry edit that Vector in memory, set changes_made and fire a table event so
 * the view refreshes. setValueAt rewrites a row's label. Nothing in this class writes back to the
 * database.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class CustomProfileTableModel extends AbstractTableModel {
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    final String[] columnNames = {"Modifiable Custom Profiles"};
    Vector data = new Vector();
    final Object[] longestValues = {"0000000000000000", "00"};
    int num_rows = 0;
    boolean changes_made = false;
    int list_system_id = -1;
    public CustomProfileTableModel(int new_system_id) {
    	list_system_id = new_system_id;
    	readProfileData();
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
        SystemListEntry r = (SystemListEntry)data.elementAt(row);
        return r.getData(col);
    }

    /**
     * Reads row 0, so it needs at least one row; on an empty table elementAt throws.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }

    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    public void setValueAt(Object value, int row, int col) {
        SystemListEntry r = (SystemListEntry)data.elementAt(row);
        // Stores the value's text, so a null value throws NullPointerException.
        r.setData(col, value.toString());
        fireTableCellUpdated(row, col);
    }
 	 
 	/**
	 * Read the custom profile names of this system from the database.
	 */
	 boolean readProfileData()  {
	 	changes_made = false;
	 	// Existing rows are cleared first, so a reload replaces the list rather than appending to
	 	// it.
	 	removeAll();

	 	Connection con = AppSettings.con;
		ResultSet results = null;
		Statement query = null;
		num_rows = 0;
	 	
		try {
			query = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Selects profiles whose code is 7 or above 10 for this system; the id is concatenated
			// straight into the SQL text.
			results = query.executeQuery("SELECT friendly_name FROM RaidProfile WHERE (profile_code == 7 OR profile_code > 10) AND system_id = " + list_system_id +"");
			// The scroll-insensitive result set lets last() give the row count and beforeFirst()
			// rewind; an empty result gives a count of 0 and an empty array.
			results.last();
			int num_profiles = results.getRow();
			String[] systemProfiles = new String[num_profiles];
			results.beforeFirst();
			int counter = 0;
			while ( results.next() ){
				systemProfiles[counter] = results.getString("friendly_name");
				counter ++;
			}
			SystemListEntry r;
			num_rows = systemProfiles.length;

			for (int i = 0; i < num_rows; i++) {
				r = new SystemListEntry(systemProfiles[i]);
				data.add(r);
			}
			fireTableDataChanged();
			return true;
		} catch (SQLException ex) {
			JOptionPane.showMessageDialog(AppSettings.currentFrame,"Error retrieving information for Custom RAID Profile","Profile List",JOptionPane.ERROR_MESSAGE);
			System.out.print("\n[ TIME : " + com.telrazo.rts.util.Convert.getDateString() + " " + com.telrazo.rts.util.Convert.getTimeString()+"]");
	  		ex.printStackTrace(System.out);
			return false;
		} finally {
			// Both closes run even after an error, and failures while closing are ignored.
			try {
				if (results != null) results.close();
			} catch (SQLException e) {
			}
			try {
				if (query != null) query.close();
			} catch (SQLException e) {
			}
		}
	 }

	public void removeEntry(int row) {
 		changes_made = true;
		data.removeElementAt(row);
		fireTableDataChanged();
	}
	
	public void removeAll() {
		// Removes from the last index down so earlier indexes do not shift while deleting.
		for (int r = (getRowCount()-1); r>= 0; r--) {
	      changes_made = true;
		  data.removeElementAt(r);
		}
		fireTableDataChanged();
	}
	
	public void addEntry(String label) {
		changes_made = true;
		SystemListEntry r = new SystemListEntry(label);
		data.addElement(r);
		fireTableDataChanged();
	}
	/**
	 * Unlike removeAll, this leaves changes_made alone and fires no table event, so the view is
	 * not told to refresh.
	 */
	public void removeall() {
		data.removeAllElements();
	}
	private class SystemListEntry {
        private String display_label;
        
        public SystemListEntry() {
        }


        public SystemListEntry(String newLabel) {
            display_label = newLabel;
        }

    /**
     * Get the data for a given column
     */
    public String getData(int col) {
		// Only column 0 holds data; any other column returns null.
		switch (col) {
			case 0:
				return display_label;
			default:
				return null;
		}
	}

    /**
     * Set the data for a given column
     */
    public void setData(int col, String newData) {
		switch (col) {
			case 0:
				display_label = newData;
				break;
			default:
				break;
		}
	}

    }
}
