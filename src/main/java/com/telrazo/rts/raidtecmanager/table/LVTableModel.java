package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Sortable table model of the logical volumes of one SAN, read from LVTable. Refreshes update
 * existing row objects in place, matched by lv_unique, so listeners get per-row insert, update and
 * delete events rather than a full reload.
 */
public class LVTableModel extends RMDefaultSortingTableModel
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	public static final int NAME_INDEX = 0;

	public static final int PORT_INDEX = 1;

	public static final int SCSI_INDEX = 2;

	public static final int LUN_INDEX = 3;

	public static final int CAPACITY_INDEX = 4;

	public static final int RAID_INDEX = 5;
	
	/**
	 * Rows are matched across refreshes by this column's value, so UpdateLvEntry never overwrites
	 * it.
	 */
	public static final int LV_UNIQUE_INDEX = 6;	

	// These are the names for the table's columns.
	final String[] columnNames =
	{
		res.getString("Name"),
		res.getString("Port"),
		res.getString("SCSI_Device_Number"),
		res.getString("LUN_Number"),
		res.getString("capacity_gb"),
		res.getString("RAID"),
		res.getString("LV")
	};

	final Object[] longestValues =
	{
		"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
		res.getString("Port_A_and_B"),
		"00",
		"0",
		"0000"
	};

	// Number of rows in the last result set read
	int num_rows = 0;

	/**
	 * Every query and per-row lookup filters on this WWN; setSanWWN changes it for the next read.
	 */
	String san_wwn = "";

	/**
	 * Set while a read is running. Each read method spins until it is clear and clears it again on
	 * every return and exception path.
	 */
	boolean reading_data = false;

	/**
	 * All statements are created together by PrepStmts the first time a read finds the one it
	 * needs still null.
	 */
	PreparedStatement lvAllQuery = null;

	PreparedStatement lvRaidQuery = null;

	PreparedStatement lvQuery = null;

	PreparedStatement lvSCSIQuery = null;

	PreparedStatement raidNameQuery = null;

	PreparedStatement scsiMapQuery = null;
        
        PreparedStatement mapQuery= null;

	//------------------------ Main table methods --------------------------------

	/**
	 * Class constructor.
	 */
	public LVTableModel()
	{
		readLVData ();
	}
        
        /*
         *@param raid_unique Only LV's belonging to this RAID.
         */
	public LVTableModel(String raid_unique)
	{
		readLVData ( raid_unique );
	}
        
        /*Constructor used for Mapping table on initiator window*/
        public LVTableModel(String host_unique, String san_wwn)
	{
                // Assigned before reading because readMappedLVData filters on the field, not on a
                // parameter.
                this.san_wwn = san_wwn;
		readMappedLVData ( host_unique );
	}

	/**
	 * Returns the number of columns in the model.
	 */
	public int getColumnCount ()
	{
		return columnNames.length;
	}

	/**
	 * Returns the number of rows in the model.
	 */
	public int getRowCount ()
	{
		return data.size ();
	}

	/**
	 * Returns the name for column i.
	 */
	public String getColumnName (int col)
	{
		return columnNames[col];
	}

	/**
	 * Returns a default value for each cell.
	 */
	public Object getValueAt (int row, int col)
	{
		LVListEntry d = (LVListEntry)data.elementAt (row);
		return d.getData (col);
	}

	/**
	 * Returns the most specific superclass for all the cell values in
	 * the column.
	 */
	public Class getColumnClass (int c)
	{
		// Requires at least one row; on an empty table elementAt(0) throws.
		return getValueAt (0, c).getClass ();
	}

	/**
	 * Sets an object value for a cell.
	 */
	public void setValueAt (Object value, int row, int col)
	{
		LVListEntry d = (LVListEntry)data.elementAt (row);
		d.setData (col, value);
		fireTableCellUpdated (row, col);
	}

	/**
	 * Refreshes the table with every LV of the current SAN, then re-sorts.
	 */
	public synchronized boolean readLVData ()
	{
		if ( "".equals( san_wwn ) )
			return true;

		// Reads are serialised on this model; the flag is still set while one runs.
		while ( reading_data )
		{ // wait till our other thread has finished
		}
		reading_data = true;
		String copy_of_san = san_wwn;

		ResultSet results    = null;
		Statement query      = null;
		int row              = 0;

		try
		{


			if ( lvAllQuery == null )
				PrepStmts();

			lvAllQuery.clearParameters();
			lvAllQuery.setString(1, copy_of_san );
			results = lvAllQuery.executeQuery();
                        
                        boolean ok = UpdateLvTable(results);
                        // Keeps the user's last sort column and direction if one was chosen,
                        // otherwise sorts by LUN ascending.
                        if ( sort_rows_by != -1)
                                sortAllRowsBy(sort_rows_by, ascending);
                        else
                                sortAllRowsBy(LUN_INDEX, true);
                        reading_data = false;
                        return ok;                        
			
		}
		catch ( Exception e )
		{
			reading_data = false;
			Convert.DisplayStackTrace(e);
		}
		return false;
	}
        
         /**
          * Merges one LV result set into data: updates matching rows, appends new ones, then
          * removes rows whose lv_unique was not in the results.
          */
         private boolean UpdateLvTable(ResultSet results) {
            try {
                // last() and beforeFirst() need the scrollable result set type chosen in
                // PrepStmts.
                results.last();
                num_rows = results.getRow();
                if ( num_rows == 0 )
                { // we have no LVs visible so clear our list and return
                    // Clearing emits a single event spanning all old rows, e.g. 3 old rows fire
                    // fireTableRowsDeleted(0, 2).
                    int num_old_rows = data.size();
                    data.removeAllElements();
                    if ( num_old_rows > 0 )
                            fireTableRowsDeleted(0, num_old_rows-1);
                    results.close();
                    return true;
                }

                //Assuming not all LV tables are updated
                //keep ArrayList of all LVUniqueIDs received now 
                //to compare with List of LVUniqueIDs previously read			
                ArrayList lvUniqueList = new ArrayList();
                // Rewinds after counting so next() starts from the first row.
                results.beforeFirst();     

                while ( results.next() )
                {
                        lvUniqueList.add(results.getString("lv_unique"));
                        // get information from the result set
                        UpdateLvEntry(results);                        
                }
                results.close();

                // Runs after all rows are merged, so newly appended LVs are already listed and
                // survive.
                RemoveDeletedEntries(lvUniqueList);            
               
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
                return false;
            }
            return true;
         }
         
        /**
	 * @param results list of LVs belonging to a RAID or SAN
	 * This method will use a ResultSet and update/ Add as required 
	 */
        void UpdateLvEntry(ResultSet results){
            try {                
                String lvUnique = results.getString("lv_unique");
                String name = results.getString("friendly_name");
                // The lookups below use the SAN of this row.
                String san_wwn = results.getString("san_wwn");

                Integer lunNumber = new Integer ( results.getInt("lun_number") );

                Integer scsiNumber = new Integer ( results.getInt("scsi_device_number") );

                long size = results.getLong("size_in_sectors");					
                Integer capacity = new Integer ( Convert.ConvertSizeInBlocksToGB(size) );

                // Each LV row costs two further queries: the SCSI port map here and the RAID name
                // below.
                String portValue = getPortState ( scsiNumber.intValue(), san_wwn );                

                String raid_unique = results.getString("parent_unique");					

                if ( raidNameQuery == null )
                {
                        PrepStmts();
                }
                raidNameQuery.clearParameters();
                raidNameQuery.setString(1, san_wwn);
                raidNameQuery.setString(2, raid_unique);

                ResultSet rsFriendly = raidNameQuery.executeQuery();		

                String raid = "";

                if ( rsFriendly.first() )
                {
                        raid = rsFriendly.getString("friendly_name");
                }
                else
                {
                        //our raid must have been deleted meanwhile
                        raid = "";
                }
                rsFriendly.close();

                //Check if LV entry already exists
                boolean enementFound = false;

                int dataIndex = 0;
                // Linear search by lv_unique; a non-matching entry advances the index, and the
                // match falls through to the comparison below.
                while ( dataIndex < data.size() )
                {
                        LVListEntry currentData = (LVListEntry)data.elementAt ( dataIndex );
                        String currentLvUnique = (String)currentData.getData(LV_UNIQUE_INDEX);
                        if (currentLvUnique.equals(lvUnique))
                        {							
                            enementFound =  true;
                        }
                        else
                        {
                            dataIndex++;
                            continue;
                        }

						// The row is rewritten and reported only when a displayed field differs,
						// so unchanged rows fire no event. lv_unique is left alone because it is
						// the key.
						if ( name.equals( (String)currentData.getData ( NAME_INDEX ) )==false || portValue.equals( (String)currentData.getData ( PORT_INDEX ) )==false || lunNumber.equals( (Integer)currentData.getData ( LUN_INDEX ) )==false || scsiNumber.equals( (Integer)currentData.getData ( SCSI_INDEX ) )==false || capacity.equals ( (Integer)currentData.getData( CAPACITY_INDEX ) ) == false ||
							raid.equals( (String)currentData.getData ( RAID_INDEX ) )==false )
						{
								currentData.setData(NAME_INDEX, name);
								currentData.setData(PORT_INDEX, portValue);
								currentData.setData(LUN_INDEX, lunNumber);
								currentData.setData(SCSI_INDEX, scsiNumber);
								currentData.setData(CAPACITY_INDEX, capacity);
								currentData.setData(RAID_INDEX, raid);
								data.setElementAt ( currentData, dataIndex );
								fireTableRowsUpdated(dataIndex, dataIndex);
						}
						
						enementFound =  true;
						break;
                }

                if ( !enementFound )
                { // insert a new entry as one wasn't found
                        // New LVs are appended at the end; callers re-sort once the whole result
                        // set is merged.
                        LVListEntry d = new LVListEntry ( name, portValue, lunNumber, scsiNumber, capacity, raid, lvUnique);
                        data.add ( d );
                        int num_rows = data.size();
                        fireTableRowsInserted ( num_rows-1, num_rows-1 );
                }

            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        }
        /**
         * @param lvUniqueList Delete Entries that do not exist any more.
         */
        private void RemoveDeletedEntries(ArrayList lvUniqueList){
            // Walks from the end so removing index h does not shift rows not yet visited. With an
            // empty list every row is removed.
            try {
                if (data.size() > 0) {
                    int h=0;
                    for (h = data.size() - 1; h >= 0; h--) {
                        LVListEntry tmpEntry = (LVListEntry) data.elementAt(h);
                        String tmpLvUnique = (String) tmpEntry.getData(LV_UNIQUE_INDEX);
                        boolean entryFound = false;

                        //search for LV unique ID in list
                        for (int m = 0; m < lvUniqueList.size(); m++) {
                            if (tmpLvUnique.equals(lvUniqueList.get(m))) {
                                entryFound = true;
                                break;
                            }
                        }

                        if (!entryFound) {
                            //this LV does not exist any more, remove from table	
                            data.removeElementAt(h);
                            fireTableRowsDeleted(h, h);
                        }
                    }
                }
                
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        }
        
        

	/*
	 *@param raid_unique Only LV's belonging to this RAID.
	 */
	public synchronized boolean readLVData (String raid_unique)
	{
		if ( "".equals( san_wwn ) )
			return true;

		while ( reading_data )
		{ // wait till our other thread has finished
		}
		reading_data = true;
		String copy_of_san = san_wwn;

		ResultSet results    = null;
		Statement query      = null;
		int row              = 0;

		try
		{

			if ( lvRaidQuery == null )
				PrepStmts();

			lvRaidQuery.clearParameters();
			lvRaidQuery.setString(1, copy_of_san );
			// The second parameter limits rows to LVs whose parent_unique is this RAID.
			lvRaidQuery.setString(2, raid_unique );
			results = lvRaidQuery.executeQuery();

			boolean ok = UpdateLvTable( results );
                        if ( sort_rows_by != -1)
                                sortAllRowsBy(sort_rows_by, ascending);
                        else
                                sortAllRowsBy(LUN_INDEX, true);
                        reading_data = false;
                        return ok;			
		}
		catch ( Exception e )
		{
			reading_data = false;
			Convert.DisplayStackTrace(e);
		}
		return false;
	}
        
	/**
	 * @param scsiID Only LV's with this scsi id
	 */
	public synchronized boolean readLVData(String san_wwn, Integer scsiID) {
		// The san_wwn parameter selects the LVs; the RAID name and port lookups in
		// UpdateLvEntry use the san_wwn of each returned row.
		if ("".equals(san_wwn)) {
			return true;
		}

		while (reading_data) { // wait till our other thread has finished
		}
		reading_data = true;
		String copy_of_san = san_wwn;
		// scsiID must be non-null: it is unboxed before the try block.
		int scsi_device_number = scsiID.intValue();

		ResultSet results = null;
		Statement query = null;
		int row = 0;

		try {

			Connection con = AppSettings.con;
			query = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			query.close();

			if (lvSCSIQuery == null) {
				PrepStmts();
			}
			lvSCSIQuery.clearParameters();
			lvSCSIQuery.setString(1, san_wwn);
			lvSCSIQuery.setInt(2, scsi_device_number);

			results = lvSCSIQuery.executeQuery();

			boolean ok = UpdateLvTable(results);
                        if (sort_rows_by != -1) {
                            sortAllRowsBy(sort_rows_by, ascending);
                        } else {
                            sortAllRowsBy(LUN_INDEX, true);
                        }
                        reading_data = false;
                        return ok;
		} catch (Exception e) {
			reading_data = false;
			Convert.DisplayStackTrace(e);
		}
		return false;
	}
        
        
        /**
	 * @param host_unique unique identifier of host for which Mapped LV list 
         * will be generated
         * Insert/update LVs belonging to a initiator list in the table.
	 */
	public synchronized boolean readMappedLVData(String host_unique)
	{
		if ( "".equals( san_wwn ) )
			return true;

		while ( reading_data )
		{ // wait till our other thread has finished
		}
		reading_data = true;
		String copy_of_san = san_wwn;

		ResultSet results    = null;
		Statement query      = null;
		int row              = 0;

		try
		{                    
                        
                        
			//Assuming not all LV tables are updated
                        //Keep track of LVs read to identify deleted LVs
                        ArrayList lvUniqueList = new ArrayList();
                        
                        if ( mapQuery == null )
				PrepStmts();
                        
                        mapQuery.clearParameters();
                        mapQuery.setString(1, host_unique);
                        mapQuery.setString(2, copy_of_san);
                        
                        // Mapping rows come back in lun_index order; the query leaves out the
                        // reserved raid_unique values listed in it.
                        ResultSet rs = mapQuery.executeQuery();  
                        String lv_unique="";
                        
                        rs.last();
                        num_rows = rs.getRow();
                        
			if ( num_rows == 0 )
			{ // we have no mapped LVs so clear our list and return
				int num_old_rows = data.size();
				data.removeAllElements();
				if ( num_old_rows > 0 )
					fireTableRowsDeleted(0, num_old_rows-1);
				reading_data = false;
                                rs.close();
				return true;
			}
                        
                        rs.beforeFirst(); 
                        
			while ( rs.next() )
			{
                            // The mapping row's raid_unique column holds the LV id, looked up as
                            // lv_unique in LVTable.
                            lv_unique = rs.getString("raid_unique");
                            if ( lvQuery == null ) {
                                PrepStmts();
                            }
                            lvQuery.clearParameters();
                            lvQuery.setString(1, lv_unique);
                            lvQuery.setString(2, copy_of_san);

                            results = lvQuery.executeQuery();

                            //should not be more than one
                            if (results.first()) {     
                                // An LV is recorded only when LVTable has a row for it;
                                // RemoveDeletedEntries then drops table rows whose lv_unique is
                                // not recorded.
                                lvUniqueList.add(results.getString("lv_unique"));
                                //update LV information in table                        
                                UpdateLvEntry(results);
                            }
                            results.close();                        
			}//end Map while
                        
                        rs.close();
                        
                        RemoveDeletedEntries(lvUniqueList); 

			if ( sort_rows_by != -1)
				sortAllRowsBy(sort_rows_by, ascending);
			else
				sortAllRowsBy(LUN_INDEX, true);
			
			reading_data = false;
			return true;			

		}
		catch ( Exception e )
		{
			reading_data = false;
			Convert.DisplayStackTrace(e);
		}
		return false;
	}

	/**
	 * Describes which controller ports map this SCSI id, from the first SCSIMap row. With no row
	 * the result is an empty string.
	 */
	String getPortState(int scsi_id,String sanWWN)
	{
		try
		{
			if ( scsiMapQuery == null )
				PrepStmts();

			scsiMapQuery.clearParameters();
			scsiMapQuery.setInt(1, scsi_id);
			scsiMapQuery.setString(2, sanWWN);

			ResultSet results = scsiMapQuery.executeQuery();

			boolean portA = false;
			boolean portB = false;
			if ( results.first() )
			{
				portA = results.getBoolean("port_a");
				portB = results.getBoolean("port_b");
			}
			else
			{
				results.close();
				return "";
			}


			// Both ports give Port_A_and_B, one port its "only" text, neither port Not_Mapped.
			if ( portA && portB )
				return res.getString("Port_A_and_B");
			else if ( portA )
				return res.getString("Port_A_Only");
			else if ( portB )
				return res.getString("Port_B_Only");
			else
				return res.getString("Not_Mapped");

		}
		catch ( Exception ex )
		{
			Convert.DisplayStackTrace(ex);
		}
		// A failed lookup also yields an empty string, the same as having no SCSIMap row.
		return "";
	}

	// base inner class for object that represents the table entry
	class LVListEntry extends AbstractTableEntry
	{



		/**
		 * One table row. getData and setData map column indexes onto these fields, whose
		 * declaration order differs from the column order.
		 */
		private String name;
		private String portString;
		private Integer lunNumber;
		private Integer scsiNumber;
		private Integer capacity;
		private String raid;
		private String lvUnique;


		/**
		 * Constructs an empty entry.
		 */
		public LVListEntry()
		{
		}

		public LVListEntry(String newName,String newPort,Integer newLunNumber, Integer newSCSINumber, Integer newCapacity, String newRaid, String newLvUnique)
		{
			name = newName;
			portString = newPort;
			lunNumber = newLunNumber;
			scsiNumber = newSCSINumber;
			capacity = newCapacity;
			raid = newRaid;
			lvUnique = newLvUnique;
		}

		public Object getData(int col)
		{
			switch ( col )
			{
				case NAME_INDEX:
					return name;
				case PORT_INDEX:
					return portString;
				case LUN_INDEX:
					return lunNumber;
				case CAPACITY_INDEX:
					return capacity;
				case RAID_INDEX:
					return raid;
				case SCSI_INDEX:
					return scsiNumber;
				case LV_UNIQUE_INDEX:
					return lvUnique;
			}
			// Unknown column indexes read as null; setData ignores them.
			return null;
		}

		/**
		 * newData must match the field type: Integer for the LUN, SCSI and capacity columns,
		 * String otherwise, or the cast throws ClassCastException.
		 */
		public void setData(int col, Object newData)
		{
			switch ( col )
			{
			case NAME_INDEX:
				name = (String)newData;
				break;
			case PORT_INDEX:
				portString = (String)newData;
				break;
			case LUN_INDEX:
				lunNumber = (Integer)newData;
				break;
			case SCSI_INDEX:
				scsiNumber = (Integer)newData;
				break;
			case CAPACITY_INDEX:
				capacity = (Integer)newData;
				break;
			case RAID_INDEX:
				raid = (String)newData;
				break;
			case LV_UNIQUE_INDEX:
				lvUnique = (String)newData;
				break;
			}
		}
	}

	public void setSanWWN(String new_san)
	{
		san_wwn = new_san;
	}

	public String getSanWWN()
	{
		return san_wwn;
	}

	/**
	 * Creates every statement scrollable and read-only, because callers use last(), beforeFirst()
	 * and first() to count and rewind. Calling it again replaces all seven.
	 */
	void PrepStmts()
	{
		Connection con = AppSettings.con;
		try
		{
			// Create a resultset we can manipulate
			lvAllQuery = AppSettings.con.prepareStatement(
									"SELECT * FROM LVTable WHERE san_wwn = ? order by parent_unique,scsi_device_number,lun_number",
 									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);

			lvRaidQuery = AppSettings.con.prepareStatement(
									"SELECT * FROM LVTable WHERE san_wwn = ? and parent_unique = ? order by parent_unique,scsi_device_number,lun_number",
 									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);

			lvSCSIQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM LVTable WHERE san_wwn = ? and scsi_device_number = ?  order by parent_unique,scsi_device_number,lun_number",
									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);

			lvQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM LVTable WHERE lv_unique = ? AND san_wwn = ? order by parent_unique,scsi_device_number,lun_number",
									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);

			raidNameQuery = AppSettings.con.prepareStatement(
				"SELECT friendly_name FROM RaidTable WHERE san_wwn = ? AND raid_unique = ?",
									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);

			scsiMapQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM SCSIMap WHERE scsi_id = ? AND san_wwn = ? ",
									ResultSet.TYPE_SCROLL_INSENSITIVE,
  									ResultSet.CONCUR_READ_ONLY);
                        
                         //-------- Prepared statement for Initiator Mapping table------------///
                       mapQuery = AppSettings.con.prepareStatement(
				"SELECT  raid_unique, lun_index"
                                + " FROM MappingDescriptor"
                                + " WHERE init_unique_id = ?"
                                + " AND raid_unique != 'FFFFFFFFFFFFFFFF'"
                                + " AND raid_unique != 'ffffffffffffffff'"
                                + " AND san_wwn = ?"
                                + " ORDER BY lun_index",
                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                                        ResultSet.CONCUR_READ_ONLY);

		}
		catch ( Exception ex )
		{
			// Preparation is repeated only for the closed-connection message, matched by its exact
			// text, and only when the shared connection has been replaced since this attempt.
			String msg = ex.getMessage();
        	if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.") && AppSettings.con != con )
        		PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Closes whichever prepared statements have been created.
	 */
	public void RemoveListeners()
	{
		try
		{
                    if ( lvAllQuery != null )
                            lvAllQuery.close();

                    if ( lvRaidQuery != null )
                            lvRaidQuery.close();

                    if ( lvSCSIQuery != null )
                            lvSCSIQuery.close();

                    if ( lvQuery != null )
                            lvQuery.close();

                    if ( raidNameQuery != null )
                            raidNameQuery.close();

                    if ( scsiMapQuery != null )
                            scsiMapQuery.close();
                    
                    if(mapQuery!=null)
                        mapQuery.close();
		}
		catch ( Exception ex )
		{
			String msg = ex.getMessage();
			if ( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.") )
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Clears rows without firing a table event.
	 */
	public void removeall()
	{
		data.removeAllElements();
	}
}
