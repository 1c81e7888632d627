/*
 * Lists the non-hidden RAIDs of one SAN from RaidTable in five columns: name, RAID level, profile
 * name, capacity in GB and a state text. readRAIDData runs the cached RAID query and, for each
 * RAID, a cached profile lookup, then fills the data vector and re-sorts it. PrepStmts creates
 * both statements, and RemoveListeners closes them and sets them to null. The reading_data flag
 * makes a second read wait until the first finishes.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ResourceBundle;

public class RAIDStatusTableModel extends RMDefaultSortingTableModel
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	
	/**
	 * Column indices; they must match the order of columnNames and the switches in
	 * RaidStatusListEntry.
	 */
	public static final int NAME_INDEX       = 0;
	public static final int LEVEL_INDEX      = 1;
	public static final int PROFILE_INDEX    = 2;
	public static final int SIZE_INDEX       = 3;
	public static final int STATE_INDEX      = 4;

    final String[] columnNames = {
			res.getString("Name"),
			res.getString("RAID_Level"),
			res.getString("Profile"),
			res.getString("capacity_gb"),
			res.getString("RAID_State")
	};

	final Object[] longestValues = {
        "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
		"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
		"0000",
        "INITIALIZING",
		"0"
    };
    
    int num_rows = 0;
    String san_wwn = "";
    boolean reading_data = false;
    
    PreparedStatement raidQuery     = null;
    PreparedStatement raidProfQuery = null;

	public RAIDStatusTableModel() {        
    }
    
    public RAIDStatusTableModel(String cur_san_wwn) {
		readRAIDData(cur_san_wwn);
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
		RaidStatusListEntry d = ((RaidStatusListEntry) (data.elementAt(row)));
		return d.getData(col);
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // Needs at least one row; by getData the column classes are String, Integer, String,
        // Integer, String.
        return getValueAt(0, c).getClass();
    }

    public void setValueAt(Object value, int row, int col) {
        RaidStatusListEntry d = ((RaidStatusListEntry) (data.elementAt(row)));
		d.setData(col, value);
		fireTableCellUpdated(row, col);
    }

	public boolean readRAIDData(String cur_san_wwn) {
		san_wwn = cur_san_wwn;
        // An empty WWN is still stored, but nothing is read and the current rows are kept.
        if ("".equals(san_wwn))
		return true;

		// Spins until another read clears the flag.
		while (reading_data == true)
		{}
		reading_data = true;

		ResultSet results = null;
		ResultSet profRs = null;
		Statement query = null;
        
		// Row count taken before clearing, so the deletion event below covers the old range; for
		// example, 3 old rows gives rows 0 to 2.
		int old_rows = data.size();
		data.removeAllElements();
		int row = 0;

		try
		{
			// If preparing fails, the statements stay null, the next line throws, and the catch
			// below reports it.
			if(raidQuery==null)
			PrepStmts();
			
			raidQuery.clearParameters();
			raidQuery.setString(1,san_wwn);
			
			results = raidQuery.executeQuery();
			
			// Moving to the last row gives the count, which needs a scrollable result set;
			// beforeFirst below rewinds it for the loop.
			results.last();
			num_rows = results.getRow();
			// With no RAIDs, the table is emptied, a deletion event fires if there were old rows,
			// and the method returns without sorting.
			if (num_rows == 0) {
				int num_old_rows = old_rows;
				data.removeAllElements();
				if(num_old_rows > 0)
				fireTableRowsDeleted(0, num_old_rows - 1);
				reading_data = false;
				return true;
            }
			
			results.beforeFirst();
			while (results.next()) {
				//FriendlyName,Profile, Level, SizeInGB, State
				String name;
				name = results.getString("friendly_name");
				
				if (raidProfQuery == null)
				PrepStmts();
				
				String profile = "";
				raidProfQuery.clearParameters();
				raidProfQuery.setInt(1,results.getInt("profile_code"));
				raidProfQuery.setString(2,san_wwn);			

				profRs = raidProfQuery.executeQuery();
				
				// Uses the friendly_name from RaidProfile when a row matches the code and SAN;
				// otherwise uses the profile_string stored on the RAID row.
				if (profRs.first())
				profile = profRs.getString("friendly_name");
				else
				profile = results.getString("profile_string");
				
				profRs.close();
				
				long size = results.getLong("size_in_blocks");
				Integer capacity = new Integer(Convert.ConvertSizeInBlocksToGB(size));
				String state = results.getString("hl_state_name");
				
				// these states also show the rebuild progress
				switch (results.getInt("hl_state_code")) {
					// These four states get the progress appended; for example, a state name S
					// with rebuild_progress 42 shows as "S (42%)". Other states show the name
					// alone.
					case RaidDescriptor.INITIALIZING :
					case RaidDescriptor.REBUILDING :
					case RaidDescriptor.EXPANDING :
					case RaidDescriptor.VERIFY :
					state += " (" + results.getInt("rebuild_progress") + "%)";
                }

				Integer level = new Integer(results.getInt("major_class"));

				try {
					RaidStatusListEntry d = new RaidStatusListEntry(name, profile, capacity, state, level);
					data.insertElementAt(d, row);
					fireTableRowsInserted(row,row);
					row++;
                }
				catch(java.lang.NumberFormatException e) {
					Convert.DisplayStackTrace(e);
                }
            } //while
			
			results.close();
        }
		catch(Exception e) {
			Convert.DisplayStackTrace(e);
        }
		finally {
			// Closes both result sets even if a query failed part way through.
			try { if (profRs != null) profRs.close(); } catch (Exception ex) {}
			try { if (results != null) results.close(); } catch (Exception ex) {}
		}
        
        
        if (sort_rows_by!=-1)
			sortAllRowsBy(sort_rows_by, ascending);
		else
			sortAllRowsBy(0,true);

        reading_data = false;
        return true;
    }

	/**
	 * Both statements use scrollable result sets for last, beforeFirst and first; a statement
	 * whose prepare throws keeps its earlier value.
	 */
	void PrepStmts() {
		try {
			raidQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidTable WHERE hidden = 'false' AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);				
			raidProfQuery = AppSettings.con.prepareStatement("SELECT * FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	class RaidStatusListEntry extends AbstractTableEntry {
		private String name;
		private String profile;
		private Integer size;
		private String state;
		private Integer level;

        public RaidStatusListEntry()
        {
        }

        public RaidStatusListEntry(String newName, String newProfile, Integer newSize, String newState, Integer newLevel) {
			name = newName;
            profile = newProfile;
			size = newSize;
            state = newState;
			level = newLevel;
        }

        public Object getData(int col)
        {
            switch(col)
            {
            	case NAME_INDEX:  return name; 
				case LEVEL_INDEX:  return level;
            	case PROFILE_INDEX : return profile;
				case SIZE_INDEX:  return size;
			    case STATE_INDEX:  return state;
				default: return null;
            }
        }

        public void setData(int col, Object newData)
        {
            switch(col)
            {
            	case NAME_INDEX: name = (String) newData; break;
				case LEVEL_INDEX: level = (Integer) newData; break;
            	case PROFILE_INDEX : profile = (String) newData; break;
				case SIZE_INDEX: size = (Integer) newData; break;
				case STATE_INDEX: state = (String) newData; break;
            }
        }
    }

    /**
     * Fires a deletion event for the whole old range, but only when there were rows.
     */
    public void removeall() {
		int old_rows = data.size();
		data.removeAllElements();   
		if (old_rows > 0)
		fireTableRowsDeleted(0, old_rows - 1);
    }
	
	/**
	 * If closing throws with this exact closed-connection message, the statements are prepared
	 * again before the error is reported.
	 */
	public void RemoveListeners() {
		try {
			
			
			if( raidQuery != null)
			raidQuery.close();
			raidQuery = null;
			
			
			if( raidProfQuery != null)
			raidProfQuery.close();
			raidProfQuery = null;
			
		}catch(Exception ex){
			String msg = ex.getMessage();
			
			if(msg!=null){
				if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
					PrepStmts();
				}
			}
			Convert.DisplayStackTrace(ex);
		} 
	}
	
	public void SetToolTips() {
		
	}
}
