/*
 * Table model that lists, for one logical volume on one SAN, each mapped initiator with its LUN
 * and a login state text. readMappedLVData queries LunMap for the mappings, queries Login once per
 * mapping, reduces that host's login_status values to one best state, then adds the rows and sorts
 * them. The three prepared statements are created lazily by PrepStmts on the shared AppSettings
 * connection and reused across reads until RemoveListeners closes them. san_wwn must be set,
 * through the constructor or setSanWWN, before a read can return any rows.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ResourceBundle;

public class LVHostModel extends RMDefaultSortingTableModel 
{
	public static final int LUN_INDEX = 0;
	public static final int HOST_INDEX = 1;
	public static final int STATUS_INDEX = 2;

	/**
	 * Field initializers run in declaration order, so res must stay above columnNames, which reads
	 * its strings from it.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	final String[] columnNames = {
		res.getString("LUN_Number"),
		res.getString("Host"),
		res.getString("State")};

	PreparedStatement hbaQuery		= null;
	PreparedStatement mapQuery		= null;
	PreparedStatement scsiMapQuery	= null;

	final Object[] longestValues = {"00", "200000e08b027e7c", "Not Logged In"};
	int num_rows = 0;
	String san_wwn = "";
	/**
	 * Set while readMappedLVData is running; every return path after it is set clears it again.
	 */
	boolean reading_data = false;

	public LVHostModel() {}
    /**
     * san_wwn is assigned before the read because an empty SAN WWN makes readMappedLVData return
     * without querying.
     */
    public LVHostModel(String lv_unique, String san_wwn) {
        this.san_wwn = san_wwn;
        readMappedLVData(lv_unique);

	}

	public int getColumnCount() { return columnNames.length; }

	public int getRowCount() { return data.size(); }

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		LVHostListEntry d = (LVHostListEntry) data.elementAt(row);
		return d.getData(col);
	}

	/**
	 * The class is taken from the value in row 0, so at least one row must be loaded before this
	 * is called.
	 */
	public Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	/**
	 * value must match the column's type (Integer for the LUN, String otherwise), because setData
	 * casts it.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		LVHostListEntry d = (LVHostListEntry) data.elementAt(row);
		d.setData(col, value);
		fireTableCellUpdated(row, col);
	}

	/**
	 * Replaces all rows with the current mappings and returns true, or returns false if a query
	 * fails.
	 */
	public synchronized boolean readMappedLVData(String lv_unique)
    {
        // With no SAN selected there is nothing to query, so the existing rows are kept and
        // success is reported.
        if ("".equals(san_wwn)) return true;
        while (reading_data) {}

        reading_data = true;
        // Both queries use this one snapshot, so a setSanWWN call made during the read cannot mix
        // two SANs.
        String copy_of_san = san_wwn;
        ResultSet results = null;
        Statement query = null;
        int old_row_count = data.size();
        data.removeAllElements();
        // The delete event needs at least one row, since an empty table would give the invalid
        // range 0 to -1.
        if (old_row_count > 0)
            fireTableRowsDeleted(0, old_row_count-1);
        int row = 0;
        try {
            if (mapQuery == null) PrepStmts();
            mapQuery.clearParameters();
            mapQuery.setString(1, lv_unique);
            mapQuery.setString(2, copy_of_san);
            ResultSet rs = mapQuery.executeQuery();
            // Moving to the last row gives the row count (three mappings put the cursor on row 3),
            // which needs the scroll-insensitive result set from PrepStmts; beforeFirst rewinds it
            // for the loop.
            rs.last();
            num_rows = rs.getRow();
            if (num_rows == 0)
            {
                int num_old_rows = data.size();
                data.removeAllElements();
                if (num_old_rows > 0)
                    fireTableRowsDeleted(0, num_old_rows-1);
                reading_data = false;
                return true;
            }
            rs.beforeFirst();

            while (rs.next())
            {
                Integer LUNIndex;

                String host_unique = rs.getString("init_unique_id");
                String state = "";
                try {
                    if (hbaQuery == null) PrepStmts();
                    hbaQuery.clearParameters();
                    hbaQuery.setString(1, host_unique);
                    hbaQuery.setString(2, copy_of_san);
                    ResultSet hba_results = hbaQuery.executeQuery();
                    String host_name = "";
                    // -1 means no login record has been ranked yet. The switch keeps status 2 over
                    // 1, 1 over 3, and 3 over 0 or 15, while 0 or 15 is kept only if nothing came
                    // before it. For example, records 0, 3, 1 give 0, then 3, then 1. A status
                    // outside these five is ignored, so a host with only such records ends as
                    // Unknown_Status.
                    int best_login_state = -1;
                    // no login records at all: treat as not logged in
                    if (!hba_results.first()) best_login_state = 15;
                    hba_results.beforeFirst();
                    while (hba_results.next()) {
                        host_name = hba_results.getString("name");
                        int login_status = hba_results.getInt("login_status");
                        switch (login_status) {
                            case 1: {
                                if (best_login_state < 1 || best_login_state >
                                        2) best_login_state = login_status;
                                break;
                            }
                            case 15: {
                                if (best_login_state < 0)
                                    best_login_state = login_status;
                                break;
                            }
                            case 0: {
                                if (best_login_state < 0)
                                    best_login_state = login_status;
                                break;
                            }
                            case 3: {
                                if (best_login_state < 1 || best_login_state >
                                        3) best_login_state = login_status;
                                break;
                            }
                            case 2: {
                                best_login_state = login_status;
                                break;
                            }
                        }
                    }
                    switch (best_login_state)
                    {
                        case 0:
                            state = resRM.getString("not_present");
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
                            break;
                        default:
                            state = resRM.getString("Unknown_Status");
                            break;
                    }
                } catch (Exception ex) {
                    Convert.DisplayStackTrace(ex);
                }

                LUNIndex = new Integer(rs.getInt("lun"));
                try {
                    LVHostListEntry d = new LVHostListEntry(LUNIndex, host_unique, state);

                    // Rows are inserted in query order, which is ascending LUN, before the sort
                    // below reorders them.
                    data.insertElementAt(d, row);
                    fireTableRowsInserted(row, row);
                    row++;
                } catch (NumberFormatException e) {
                    Convert.DisplayStackTrace(e);
                }
            }
            rs.close();
            // Reapplies the column and direction chosen by the user; -1 means none was chosen, so
            // rows are sorted by LUN, ascending.
            if (sort_rows_by != -1)
                sortAllRowsBy(sort_rows_by, ascending);
            else
                sortAllRowsBy(0, true);

            reading_data = false;
            return true;
        } catch (Exception e) {
            reading_data = false;
            Convert.DisplayStackTrace(e);
            return false;
        }
	}

	/**
	 * Returns text for the port_a and port_b flags of the first SCSIMap row for this SCSI id and
	 * SAN, or an empty string when there is no row or the query fails.
	 */
	String getPortState(int scsi_id, String sanWWN)
	{
		try {
			if (scsiMapQuery == null) PrepStmts();
			scsiMapQuery.clearParameters();
			scsiMapQuery.setInt(1, scsi_id);
			scsiMapQuery.setString(2, sanWWN);
			ResultSet results = scsiMapQuery.executeQuery();
			if (results.first())
			{
                boolean portA = false;
                boolean portB = false;
                portA = results.getBoolean("port_a");
                portB = results.getBoolean("port_b");
				if (portA && portB)
					return res.getString("Port_A_and_B");
				else if (portA)
					return res.getString("Port_A_Only");
				else if (portB)
					return res.getString("Port_B_Only");
				else
					return res.getString("Not_Mapped");
			}
			results.close();
		}
		catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return "";
	}

	/**
	 * One table row; getData and setData use the column index constants to pick its field.
	 */
	class LVHostListEntry extends AbstractTableEntry
    {
		private Integer lunNumber;
		private String hostWWN;
		private String status;

		public LVHostListEntry()
        {
        }

		public LVHostListEntry(Integer newLunNumber, String newHostWWN, String newStatus)
        {
			lunNumber = newLunNumber;
			hostWWN = newHostWWN;
			status = newStatus;
		}

		public Object getData(int col)
        {
			switch(col)
            {
				case LUN_INDEX:
					return lunNumber;
				case HOST_INDEX:
					return hostWWN;
				case STATUS_INDEX:
					return status;
				default:
					// An index outside the three columns gives null, and setData ignores it.
					return null;
			}
		}

		public void setData(int col, Object newData)
        {
			switch(col)
            {
				case LUN_INDEX:
					lunNumber = (Integer) newData;
					break;
				case HOST_INDEX:
					hostWWN = (String) newData;
					break;
				case STATUS_INDEX:
					status = (String) newData;
					break;
			}
		}
	}

	/**
	 * Only stores the value; rows change on the next readMappedLVData call.
	 */
	public void setSanWWN(String new_san)
    {
        san_wwn = new_san;
    }

	public String getSanWWN()
    {
        return san_wwn;
    }

    /**
     * Prepares all three statements with scroll-insensitive, read-only result sets, which
     * readMappedLVData and getPortState need for last, first and beforeFirst. mapQuery leaves out
     * the all-F initiator id in both letter cases.
     */
    void PrepStmts()
    {
        // Kept so that, after a failure, the code can tell whether AppSettings.con has been
        // replaced.
        java.sql.Connection con = AppSettings.con;
        try {
            mapQuery = AppSettings.con.prepareStatement(
                    "SELECT  init_unique_id, lun FROM LunMap WHERE lv_unique_id = ? AND init_unique_id != 'ffffffffffffffff' AND init_unique_id != 'FFFFFFFFFFFFFFFF' AND san_wwn = ? ORDER BY lun",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

            hbaQuery = AppSettings.con.prepareStatement(
                    "SELECT name, login_status, port_id FROM Login WHERE device_port_name = ? and san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

            scsiMapQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM SCSIMap WHERE scsi_id = ? AND san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
        } catch (Exception ex) {
            String msg = ex.getMessage();
            // If the old connection was closed and AppSettings.con now holds a different one, the
            // statements are prepared again on the new connection.
            if (msg != null &&
                    msg.equals("Connection.close() has already been called. Invalid operation in this " +
                            "state.") && AppSettings.con != con) PrepStmts();
            Convert.DisplayStackTrace(ex);
        }
    }

	/**
	 * Closes whichever statements were prepared; if the connection is already closed, PrepStmts is
	 * called to prepare them again.
	 */
	public void RemoveListeners()
	{
		try {
			if (mapQuery != null) mapQuery.close();
			if (hbaQuery != null) hbaQuery.close();
			if (scsiMapQuery != null) scsiMapQuery.close();
		} catch (Exception ex) {
            String msg = ex.getMessage();
            if (msg != null &&
                    msg.equals("Connection.close() has already been called. Invalid operation in this " +
                            "state.")) PrepStmts();
            Convert.DisplayStackTrace(ex);
		}
	}

    /**
     * Empties the rows without firing any table event, so listeners are not told about the change.
     */
    public void removeall()
    {
    	data.removeAllElements();
	}
}
