/*
 * Loads one row per SCSI ID for the current SAN WWN from the SCSIMap table and shows it in six
 * columns: the ID, a text for the current mapping, and four radio buttons for port A only, port B
 * only, both ports and no ports. readPortData clears the shared data vector and runs a cached
 * prepared statement. It builds each row through AddEntry, which places it at the row counter, and
 * then re-sorts. The reading_data flag makes a second read wait for the first to finish, and
 * RemoveListeners closes the cached statement so that the next read prepares it again.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class PortInfoModel extends RMDefaultSortingTableModel
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	
	/**
	 * Column indices; they must match the order of columnNames and the switches in
	 * SCSIListEntry.getData and setData.
	 */
	public static final int SCSI_INDEX       = 0;
	public static final int CUR_STATE_INDEX  = 1;
	public static final int PORT_A_INDEX     = 2;
	public static final int PORT_B_INDEX     = 3;
	public static final int CLUSTER_INDEX    = 4;
	public static final int NO_PORT_INDEX    = 5;

    final String[] columnNames = {
			res.getString("SCSI_Device_Number"),
			res.getString("Current_Mapping"),
			res.getString("Port_A_Only"),
			res.getString("Port_B_Only"),
			res.getString("Port_A_and_B_Clustering"),
			res.getString("Not_Mapped")
	};

	final Object[] longestValues = {
        "00",
        res.getString("Port_A_and_B"),
        new JRadioButton(" "),
		new JRadioButton(" "),
		new JRadioButton(" "),
		new JRadioButton(" ")
    };
    
    int num_rows = 0;
    /**
     * Insertion position used by AddEntry; readPortData resets it to 0 before each read, so rows
     * go in query order.
     */
    int row = 0;
    String san_wwn = "";
    public boolean reading_data = false;
    /**
     * Prepared on the first read and reused after that; RemoveListeners sets it back to null.
     */
    PreparedStatement scsiInfoQuery = null;

	public PortInfoModel() {        
    }
    
    /**
     * Stores the WWN and reads at once with buttons preselected; because the result is ignored, a
     * failed read leaves the table empty.
     */
    public PortInfoModel(String san_wwn) {
    	setSanWWN(san_wwn);
		readPortData(false);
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
		SCSIListEntry d = ((SCSIListEntry) (data.elementAt(row)));
		return d.getData(col);
    }

    /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.
     */
    public Class getColumnClass(int c) {
        // Takes the class from row 0, so at least one row must exist; columns 2 to 5 then report
        // JRadioButton and column 0 reports Integer.
        return getValueAt(0, c).getClass();
    }

    public void setValueAt(Object value, int row, int col) {
        SCSIListEntry d = ((SCSIListEntry) (data.elementAt(row)));
		d.setData(col, value);
		fireTableCellUpdated(row, col);
    }

	public boolean readPortData(String san_wwn, boolean on_timer) {
		setSanWWN(san_wwn);
		return readPortData(on_timer);
	}

	public boolean readPortData(boolean on_timer) {
		// With no WWN set, nothing is queried and the existing rows are kept.
		if ("".equals(san_wwn))
		return true;

		// Spins until another read clears the flag; the flag is public, so code outside this class
		// can also see that a read is running.
		while (reading_data == true)
		{}
		reading_data = true;
        
		String copy_of_san = san_wwn;
		ResultSet results = null;
        
		// Old rows are dropped without a deletion event; on success the sort at the end fires a
		// full data change.
		data.removeAllElements();
		row = 0;

		try
		{
			Integer id = null;
			boolean portA_db = false;
			boolean portB_db = false;
			
			final Connection con = AppSettings.con;
			if(scsiInfoQuery==null){
				scsiInfoQuery = AppSettings.con.prepareStatement("SELECT * FROM SCSIMap WHERE san_wwn = ? ORDER BY scsi_id ", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			}
			
			scsiInfoQuery.clearParameters();

			scsiInfoQuery.setString(1,copy_of_san);
			
			results = scsiInfoQuery.executeQuery();
			
			while (results.next()) {
				JRadioButton port_A_Only = new JRadioButton();
				JRadioButton port_B_Only = new JRadioButton();
				JRadioButton both_ports = new JRadioButton();
				JRadioButton noPorts = new JRadioButton();
				
				String current_state = "";

				id = new Integer(results.getInt("scsi_id"));
				portA_db = results.getBoolean("port_a");
				portB_db = results.getBoolean("port_b");

				// Text for the current mapping, taken from the two flags; for example, port_a true
				// and port_b false gives the Port_A_Only text, and both false gives Not_Mapped.
				if (portA_db && portB_db)
				current_state = res.getString("Port_A_and_B");
				else if (portA_db)
				current_state = res.getString("Port_A_Only");
				else if (portB_db)
				current_state = res.getString("Port_B_Only");
				else
				current_state = res.getString("Not_Mapped");				

				// ID 7 rows get four disabled, ungrouped, unselected buttons, and their text is
				// replaced with Reserved_for_HBA.
				if (id.intValue() == 7) {
					//do not allow users to change the mapping for SCSI ID 7 as this is used by the Host Bus Adapters
					port_A_Only.setEnabled(false);
					port_B_Only.setEnabled(false);
					both_ports.setEnabled(false);
					noPorts.setEnabled(false);

					current_state = res.getString("Reserved_for_HBA");

					AddEntry(id, current_state, port_A_Only, port_B_Only, both_ports, noPorts);
				}
				else {
					// Grouping makes the four buttons in a row exclusive, so selecting one clears
					// the others in that row.
					ButtonGroup g1 = new ButtonGroup();
					g1.add(port_A_Only);
					g1.add(port_B_Only);
					g1.add(both_ports);
					g1.add(noPorts);

					// A timer refresh selects no button; otherwise the button that matches the
					// database flags is selected, using the same precedence as the text.
					if (on_timer == false) {
						if (portA_db && portB_db)
						both_ports.setSelected(true);
						else if (portA_db)
						port_A_Only.setSelected(true);
						else if (portB_db)
						port_B_Only.setSelected(true);
						else
						noPorts.setSelected(true);										
					}

					AddEntry(id, current_state, port_A_Only, port_B_Only, both_ports, noPorts);
				} //if
			} //while
			results.close();
		}
		catch(Exception e) {
			reading_data = false;
			Convert.DisplayStackTrace(e);
			return false;
		}
		
        // Re-applies the last sort if one was chosen; otherwise sorts by SCSI ID, ascending.
        if (sort_rows_by!=-1)
			sortAllRowsBy(sort_rows_by, ascending);
		else
			sortAllRowsBy(0,true);

        reading_data = false;
        return true;
    }

	/**
	 * Inserts a new entry at the row counter, fires a one-row insert and advances the counter; a
	 * NumberFormatException is reported and that row is skipped.
	 */
	void AddEntry(Integer id, String curState, JRadioButton portA, JRadioButton portB, JRadioButton Both, JRadioButton NoPorts) {
		try {
			SCSIListEntry d = new SCSIListEntry(id, curState, portA, portB, Both, NoPorts);
			data.insertElementAt(d, row);
			fireTableRowsInserted(row,row);
			row++;
		}
		catch(java.lang.NumberFormatException e) {
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * One table row; getData returns null for any index outside the six constants, and setData
	 * ignores such an index.
	 */
	class SCSIListEntry extends AbstractTableEntry {
		private Integer id;
		private String current_state;
		private JRadioButton portAOnly;
		private JRadioButton portBOnly;
		private JRadioButton Both;
		private JRadioButton noPorts;

        public SCSIListEntry()
        {
        }

        public SCSIListEntry(Integer newId, String newCurState, JRadioButton newPortA, JRadioButton newPortB, JRadioButton newBoth, JRadioButton newNoPorts) {
			id = newId;
            current_state = newCurState;
			portAOnly = newPortA;
            portBOnly = newPortB;
			Both = newBoth;
			noPorts = newNoPorts;            	
        }

        public Object getData(int col)
        {
            switch(col)
            {
            	case SCSI_INDEX:  return id; 
            	case CUR_STATE_INDEX:  return current_state; 
				case PORT_A_INDEX:  return portAOnly;
			    case PORT_B_INDEX:  return portBOnly;
			    case CLUSTER_INDEX:  return Both;
			    case NO_PORT_INDEX: return noPorts;			    
				default: return null;
            }
        }

        public void setData(int col, Object newData)
        {
            switch(col)
            {
            	case SCSI_INDEX: id = (Integer) newData; break;
            	case CUR_STATE_INDEX: current_state = (String) newData; break;
				case PORT_A_INDEX: portAOnly = (JRadioButton) newData; break;
			    case PORT_B_INDEX: portBOnly = (JRadioButton) newData; break;
			    case CLUSTER_INDEX: Both = (JRadioButton) newData; break;
			    case NO_PORT_INDEX: noPorts = (JRadioButton) newData; break;			    
            }
        }
    }

	public void setSanWWN(String new_san) {
		san_wwn = new_san;
	}

	public String getSanWWN() {
		return san_wwn;
	}

    /**
     * Clears the rows without firing any table event.
     */
    public void removeall() {
		data.removeAllElements();   
    }
	
	/**
	 * Errors from closing are only reported.
	 */
	public void RemoveListeners() {
		try {
			if (scsiInfoQuery != null) {
				scsiInfoQuery.close();
				scsiInfoQuery = null;
			}
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
