package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.lv.LVSettings;
import com.telrazo.rts.raidtecmanager.lv.LVView;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Table model for the LV Advanced mode table.
 */

public class LVAdvancedModeModel extends RMDefaultSortingTableModel
{	
	/**
	 * Column indices. They must match the order of columnNames and longestValues, and the switches
	 * in the entry class.
	 */
	public static final int LV_NAME       = 0;
	public static final int HOST_INDEX    = 1;
	public static final int CONTROLLER_1_PORT_A = 2;
	public static final int CONTROLLER_1_PORT_B = 3;
	public static final int CONTROLLER_2_PORT_A = 4;
	public static final int CONTROLLER_2_PORT_B = 5;
	public static final int LUN_INDEX    = 6;
	public static final int LUN_INDEX_TEXTFIELD    = 7;

	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	/**
	 * The LUN heading appears twice: once for the combo column and once for the text column.
	 */
	public static final String[] columnNames = {resRM.getString( "Lv_Name" ),
		res.getString( "Initiator_Name" ),
		resRM.getString( "Port_A_Ctrl_A" ),
		resRM.getString( "Port_B_Ctrl_A" ),
		resRM.getString( "Port_A_Ctrl_B" ),
		resRM.getString( "Port_B_Ctrl_B" ),
		res.getString( "LUN_Number" ),
		res.getString( "LUN_Number" )}; 
	PreparedStatement allLVsQuery = null;
	PreparedStatement allLVsInRaidQuery = null;
	PreparedStatement MappedHostsQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement lunmapQuery = null;
	PreparedStatement lvTableQuery = null;

	static JCheckBox sizeCheckBox = new JCheckBox();

	/*
	 *  Used to correctly set size of column
	 */
	final Object[] longestValues = {"WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox(), new JComboBox(), "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" };
	int num_rows = 0;
	String san_wwn = "";
	boolean reading_data = false;
	private ModifyLun myUpdater = null;

	/**
	 * Sets updater, notified whenever a cell value is changed.
	 * @param pScreen  Updater to notify.
	 */
	public LVAdvancedModeModel setUpdater(ModifyLun pScreen)
	{
		myUpdater = pScreen;
		// Returns this model so that calls can be chained.
		return this;
	}
	private boolean printMultipleLVs = false;
	private boolean retryingPrep = false;

	public static boolean refresh_table = false;

	/**
	 * Return dimension of table, always returns columnNames.length as this is row length.
	 */
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	/**
	 * Return Dimension of table, can be any length.
	 */
	public int getRowCount() 
	{
		return data.size();
	}

	/**
	 * Returns the names of the columns to be displayed. 
	 * Function is called multiple times so keep it small and fast
	 * @param col - column to get name of.
	 */
	public String getColumnName(int col) 
	{
		return columnNames[col];
	}

	/**
	 * Sets the background color of a cell. 
	 * @param row - row of cell being changed
	 * @param col - column of cell being changed
	 */
	public void setCellBackground(int row, int col, Color bgColor) 
	{
		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);
		d.SetCellBackground(col, bgColor);
	}

	/**
	 * Sets the foreground color of a cell. 
	 * @param row - row of cell being changed
	 * @param col - column of cell being changed
	 * @param fgColor - new color of cell
	 */
	public void setCellForeground(int row, int col, Color fgColor) 
	{
		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);
		d.SetCellForeground(col, fgColor);
	}

	/**
	 * Return Selected value im cell using the correct subclass 
	 * @param row - row of value
	 * @param col - column of value
	 */
	public Object getSelectedValueAt(int row, int col) 
	{
		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);
		try {
			switch (col)
			{
				case LUN_INDEX:

					// An index of -1 means nothing is selected. An empty string is returned
					// instead of null.
					if(((JComboBox)d.getData(col)).getSelectedIndex() == -1)
						return "";
					return(((JComboBox)d.getData(col)).getSelectedItem());

				default:
					return( d.getData(col) );
			}

		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
			return null;
		}

	}

	/**
	 * Return non-Selected value im cell using the correct subclass 
	 * @param row - row of value
	 * @param col - column of value
	 */
	public Object getValueAt(int row, int col) 
	{
		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);
		try {
			return( d.getData(col) );
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
			return null;
		}
	}

	/**
	 * Returns class of specified column 
	 * @param c - column
	 */
	 public Class getColumnClass(int c) 
	 {
		// The class is taken from the first row, so this needs at least one row. For port columns
		// getValueAt returns a Boolean, so those columns report Boolean rather than the check box
		// class.
		if(c != LUN_INDEX)
			return getValueAt(0,c).getClass();
		else
		{
			LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(0);
			return( d.GetColClass(c));
		}
	 }

	 
	 
	/**
	 * Returns the component which corresponds the selected cell
	 * @param row - row 
	 * @param column - column 
	 * @return
	 */
	 public Component getColumnComponent(int row, int column)
	{
		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);
		return d.GetColumnComponent(column);
	}

	/**
	 * Set value Cell. 
	 * @param value   New data for cell.
	 * @param row     Row of new value.
	 * @param col     Column of new data.
	 */
	public void setValueAt(Object value, int row, int col) {

		LVAdvancedModeListEntry d = (LVAdvancedModeListEntry) data.elementAt(row);

		if(col == LUN_INDEX)
		{ 	// overriding default, for luns
			// A JComboBox replaces the row's combo. Any other value is selected in the existing
			// combo. Because the combo is not editable, a value not in its list leaves the
			// selection unchanged.
			if(value instanceof JComboBox)
				d.setData(col, value);
			else
			{
				// try to set JCombo value to value
				JComboBox tmpbox = (JComboBox) d.getData(col);
				tmpbox.setSelectedItem(value);
			}
		}
		else
		{
			d.setData(col, value);
		}
		
		

		// The updater is notified before listeners learn of the change.
		if (myUpdater != null)
			myUpdater.update();

		fireTableCellUpdated(row, col);
	}

	/**
	 * Reads the host mappings of one LV and inserts a row for every
	 * mapped host not already in the table. An LV without mappings gets
	 * a "None" row unless unmapped LVs are hidden.
	 *
	 * @param lv_unique String which uniquely identifies a LV.
	 */
	public boolean readMappedLVDataByLV(String lv_unique)
	{
		String host_name = "";
		String host_unique_id = "";
		String lv_name = "";
		String lun = "";
		String copy_of_san;

		Boolean newControllerPorts[] = new Boolean[ 4 ];

		// With no SAN set, nothing is read and the table is left as it is.
		if("".equals(san_wwn))
			return true;

		// Waits until no other read is in progress. Every exit below the flag assignment clears it
		// again, including the exception path.
		while(reading_data)
		{
		}
		reading_data = true;

		// The mapping query is keyed on the system selected in MainApp. The other queries use
		// san_wwn.
		copy_of_san = MainApp.getSelectedSystem();

		// When called from readLVData, rows from earlier LVs are kept so that all LVs accumulate.
		// Otherwise the table is cleared unless refresh_table is set.
		if( !printMultipleLVs && !refresh_table )
			data.removeAllElements();

		int row = 0;
		try
		{
			@SuppressWarnings("unused")
			ArrayList mapped_host_names = new ArrayList();
			
			

			if (MappedHostsQuery == null || lvTableQuery == null)
				PrepStmts();

			// Read LV table
			lvTableQuery.clearParameters();
			lvTableQuery.setString(1, san_wwn);
			lvTableQuery.setString(2, lv_unique);
			ResultSet rs1 = lvTableQuery.executeQuery();
			rs1.last();
			int num_rows = rs1.getRow();
			// The cursor is on the last row here. If the LV has no lvtable row, there is no
			// current row, getInt throws, and the method returns false. A status of 0 skips the LV
			// without adding rows.
			int status = rs1.getInt( "status" );
			if( status == 0 )
			{
				reading_data = false;
				return true;
			}

			MappedHostsQuery.clearParameters();
			MappedHostsQuery.setString(1, copy_of_san);
			MappedHostsQuery.setString(2, lv_unique);
			ResultSet rs = MappedHostsQuery.executeQuery();
			// Counts the rows and then rewinds. This relies on the scroll-insensitive result sets
			// created in PrepStmts.
			rs.last();
			num_rows = rs.getRow();
			rs.beforeFirst();

			while (rs.next()) {

				host_unique_id = rs.getString("init_unique_id");
				// Falls back to the initiator id when no friendly name row exists.
				host_name = host_unique_id;

				if(friendlyNameQuery == null)
					PrepStmts();

				friendlyNameQuery.clearParameters();
				friendlyNameQuery.setString(1, san_wwn);
				friendlyNameQuery.setString(2, host_unique_id);
				// This matches the f.unique_type = 5 filter used in MappedHostsQuery.
				friendlyNameQuery.setInt(3, FriendlyName.INIT_UNIQUE);
				ResultSet FriendlyNameResult = friendlyNameQuery.executeQuery();
				FriendlyNameResult.last();
				int num_friendly_rows = FriendlyNameResult.getRow();
				if(num_friendly_rows > 0)
					host_name = FriendlyNameResult.getString("name");


				mapped_host_names.add(host_name);

				lv_name = rs.getString("friendly_name");

				lun = rs.getString("lun");

				setControllerPorts( newControllerPorts, lv_unique );

				// Duplicates are detected by host and LV display names, not by unique ids.
				if( isHostAndLVInTable( host_name, lv_name ) )
					continue;
				try
				{
					
					LVAdvancedModeListEntry d = new LVAdvancedModeListEntry(host_name, newControllerPorts, lun, lv_name);
					// Rows from this call are inserted from index 0, ahead of rows from earlier
					// LVs. The sort at the end reorders them.
					data.insertElementAt(d,row);
					fireTableRowsInserted(row,row);
					row++;
				}
				catch(NumberFormatException e)
				{
					Convert.DisplayStackTrace(e);
				}


			}



			if( !LVView.hide_unmapped_lvs )
			{
				// If there is no mapping for a LV add "None"
				if (lunmapQuery == null)
					PrepStmts();

				lunmapQuery.clearParameters();
				lunmapQuery.setString(1, san_wwn);
				lunmapQuery.setString(2, lv_unique);
				ResultSet lmRs = lunmapQuery.executeQuery();
				lmRs.last();
				num_rows = lmRs.getRow();
				// A "None"/"Unmapped" row is added only when lunmap has no row for this LV other
				// than the initiator excluded in lunmapQuery.
				if (num_rows == 0) {
					host_name = "None";
					lun = "Unmapped";

					if (lvTableQuery == null)
						PrepStmts();

					setControllerPorts( newControllerPorts, lv_unique );

					lvTableQuery.clearParameters();
					lvTableQuery.setString(1, san_wwn);
					lvTableQuery.setString(2, lv_unique);
					ResultSet nameRs = lvTableQuery.executeQuery();
					lv_name = "";
					// The last matching name is kept. The name stays empty if lvtable has no row.
					while (nameRs.next())
						lv_name = nameRs.getString("friendly_name");

					LVAdvancedModeListEntry d = new LVAdvancedModeListEntry(host_name, newControllerPorts, lun, lv_name);
					data.insertElementAt(d,row );
					fireTableRowsInserted(row,row);
					row++;
				}
			}

			rs.close();

			// A value of -1 means no user-chosen sort column, so rows are sorted by LUN in
			// ascending order.
			if(sort_rows_by != -1)
				sortAllRowsBy(sort_rows_by, ascending );
			else//default sort
				sortAllRowsBy(LUN_INDEX, true);

			reading_data = false;
			return true;
		}
		catch (Exception e) {
			reading_data = false;
			Convert.DisplayStackTrace(e);
			return false;
		}
	}

	/**
	 * Fills the array in place in column order 1A, 1B, 2A, 2B, which maps to columns 2 to 5. With
	 * no lvtable row all four are false. On an exception the previous values are kept.
	 */
	private Boolean[] setControllerPorts( Boolean controllerPorts[], String lv_unique )
	{
		if (lvTableQuery == null)
			PrepStmts();

		try
		{
			lvTableQuery.clearParameters();
			lvTableQuery.setString(1, san_wwn);
			lvTableQuery.setString(2, lv_unique);
			ResultSet lvRs = lvTableQuery.executeQuery();
			lvRs.last();
			num_rows = lvRs.getRow();
			if (num_rows == 0)
			{
				controllerPorts[0] = new Boolean( false );
				controllerPorts[1] = new Boolean( false );
				controllerPorts[2] = new Boolean( false );
				controllerPorts[3] = new Boolean( false );

			} else
			{
				controllerPorts[0] = new Boolean( lvRs.getBoolean( "port_1a_enabled" ) );
				controllerPorts[1] = new Boolean( lvRs.getBoolean( "port_1b_enabled" ) );
				controllerPorts[2] = new Boolean( lvRs.getBoolean( "port_2a_enabled" ) );
				controllerPorts[3] = new Boolean( lvRs.getBoolean("port_2b_enabled") );

			}
		}
		catch( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}

		return controllerPorts;
	}

	/**
	 * Add all LVs to table
	 */
	public synchronized boolean readLVData() 
	{
		int num_rows = 0;
		String lv_unique_id = "";
		// Set before the per-LV reads so that readMappedLVDataByLV appends instead of clearing.
		printMultipleLVs = true;

		data.removeAllElements();

		try
		{
			
			if (allLVsQuery == null)
				PrepStmts();
			
			

			allLVsQuery.clearParameters();
			allLVsQuery.setString(1, san_wwn);
			ResultSet rs = allLVsQuery.executeQuery();
			rs.last();
			num_rows = rs.getRow();

			if (num_rows == 0) {
				printMultipleLVs = false;
				rs.close();
				return true;
			}

			rs.beforeFirst();

			while( rs.next() )
			{
				lv_unique_id = rs.getString("lv_unique");

				readMappedLVDataByLV(lv_unique_id);
			}

			printMultipleLVs = false;

			rs.close();

			return true;
		}
		catch (Exception ex)
		{
			printMultipleLVs = false;
			Convert.DisplayStackTrace(ex);
			return false;
		}
	}

	public synchronized boolean readLVData( String raid_unique )
	{
		int num_rows = 0;
		// Same accumulation rule as readLVData(), limited to the LVs whose parent_unique matches
		// raid_unique.
		printMultipleLVs = true;

		data.removeAllElements();
		
		try
		{
			if( allLVsInRaidQuery == null )
				PrepStmts();

			allLVsInRaidQuery.clearParameters();
			allLVsInRaidQuery.setString(1, san_wwn);
			allLVsInRaidQuery.setString(2, raid_unique);
			ResultSet rs = allLVsInRaidQuery.executeQuery();
			rs.last();
			num_rows = rs.getRow();

			if (num_rows == 0) {
				printMultipleLVs = false;
				rs.close();
				return true;
			}

			rs.beforeFirst();
			while( rs.next() )
			{
				String lv_unique_id = rs.getString("lv_unique");

				readMappedLVDataByLV(lv_unique_id);
			}

			printMultipleLVs = false;

			rs.close();

			return true;
		}
		catch( Exception ex )
		{
			printMultipleLVs = false;
			Convert.DisplayStackTrace(ex);
			return false;
		}
	}

	/**
	 * CLASS which holds each row of data displayed in a table.
	 */
	class LVAdvancedModeListEntry extends AbstractTableEntry
	{
		private String HostName;
		private JCheckBox[] ControllerPort;
		private JComboBox lun;
		private String lun_text;
		private String LvName;
		

		public LVAdvancedModeListEntry() 
		{
			
		}

		public LVAdvancedModeListEntry(String newHostName, Boolean[] newControllerPorts, String newLunNumber, String newLvName) 
		{
			HostName = newHostName;

			ControllerPort = new JCheckBox[4];
			lun = initializeLUNCombo();
			lun.setEnabled(true);
			lun.setEditable(false);
			
			LvName = newLvName;
			lun_text = newLunNumber;

			if( newControllerPorts != null )
			{
				for( int i = 0; i < 4; i++ )
				{
					ControllerPort[i] = new JCheckBox();
					ControllerPort[i].setEnabled( false );
					ControllerPort[i].setSelected( newControllerPorts[i] );
				}
			}

			if( newLunNumber != null )
			{

				// The cast holds because JComboBox(Vector) builds a DefaultComboBoxModel.
				DefaultComboBoxModel lunModel = (DefaultComboBoxModel) lun.getModel();

				boolean entry_found = false;
				
				int e = 0;
				for (e = 0; e < lunModel.getSize(); e++) {
					
					String list_value_string = lunModel.getElementAt(e).toString();
					String new_value_string = newLunNumber;

					if (list_value_string.equals(new_value_string)) {
						// Element already present in combobox
						entry_found = true;
						break;
					} else {
						
						// Items are compared as strings, so a missing LUN is inserted before the
						// first larger item, skipping "Unmapped". With items "1","2","3", LUN "12"
						// goes before "2" because "2" compares greater than "12".
						if(list_value_string.equalsIgnoreCase("Unmapped") == false &&
							list_value_string.compareTo(new_value_string) > 0) {
							// Move entry, in alphabetical order, in combo box
							lunModel.insertElementAt(newLunNumber, e);
							entry_found = true;
							break;
						}
					}
				}
				
				// No larger item was found, and e now equals the list size, so the LUN is appended
				// at the end.
				if(entry_found == false)
				{
					lunModel.insertElementAt(newLunNumber, e);

				}
				
				// Selects the given LUN, which is now present in the list.
				lun.setSelectedItem(newLunNumber);

				lun.setToolTipText( resTT.getString( "lun_tt" ) );
			} else
				lun.setSelectedIndex(0);

		}
		
		public void SetCellBackground(int col, Color bgColor)
		{
			switch (col)
			{//checking against real column index
				case LVAdvancedModeModel.CONTROLLER_1_PORT_A:
					ControllerPort[0].setBackground( bgColor );
					break;
				case LVAdvancedModeModel.CONTROLLER_1_PORT_B:
					ControllerPort[1].setBackground( bgColor );
					break;
				case LVAdvancedModeModel.CONTROLLER_2_PORT_A:
					ControllerPort[2].setBackground( bgColor );
					break;
				case LVAdvancedModeModel.CONTROLLER_2_PORT_B:
					ControllerPort[3].setBackground( bgColor );
					break;
				case LVAdvancedModeModel.LUN_INDEX:
					if (lun != null)
						lun.setBackground( bgColor );
					break;
				default:
			}
		}// end SetCellBackground()

		public void SetCellForeground(int col, Color fgColor)
		{
			// Marks the LUN combo red, whatever column and color are given
			if (lun != null)
					lun.setBackground(Color.RED);
		}//end SetCellForeground

		/**
		 * @param col - col referred to before getData() is called.
		 * @return Class of column data, since data is not a simple type.
		 */
		public Class GetColClass(int col)
		{
			switch (col)
			{//checking against real column index
				case LV_NAME: 
					return LvName.getClass();
				case HOST_INDEX:
					return HostName.getClass();
				case CONTROLLER_1_PORT_A:
					return ControllerPort[0].getClass();
				case CONTROLLER_1_PORT_B:
					return ControllerPort[1].getClass();
				case CONTROLLER_2_PORT_A:
					return ControllerPort[2].getClass();
				case CONTROLLER_2_PORT_B:
					return ControllerPort[3].getClass();
				case LUN_INDEX:
					try
					{
						return (lun.getClass());
					}
					catch (Exception ex)
					{
						Convert.DisplayStackTrace(ex);
						return null;
					}
				case LUN_INDEX_TEXTFIELD:
					return lun_text.getClass();
				default:
					return null;
			}
		}// end GetColClass()

		/**
		 * @param col - column of desired component.
		 * @return Desired component.
		 */
		public Component GetColumnComponent(int col)
		{
			switch (col)
			{//checking against real column index
				case LV_NAME: 
					return null;

				case LUN_INDEX_TEXTFIELD:
					return null;
				case HOST_INDEX:
					return null;
				case CONTROLLER_1_PORT_A:
					return ControllerPort[0];
					
				case CONTROLLER_1_PORT_B:
					return ControllerPort[1];
					
				case CONTROLLER_2_PORT_A:
					return ControllerPort[2];
					
				case CONTROLLER_2_PORT_B:
					return ControllerPort[3];
					
				case LUN_INDEX:
					return lun;
					
				default:
					return null;
			}
		}// end GetColumnComponent()

		public Object getData(int col) 
		{
			switch (col)
			{//checking against real column index
				case LV_NAME: 
					return LvName;
					
				case HOST_INDEX:
					return HostName;
					
				case CONTROLLER_1_PORT_A: 
					// Returns a new Boolean holding the check box state, not the check box itself.
					return new Boolean( ControllerPort[0].isSelected() );
					
				case CONTROLLER_1_PORT_B:
					return new Boolean( ControllerPort[1].isSelected() );
					
				case CONTROLLER_2_PORT_A:
					return new Boolean( ControllerPort[2].isSelected() );
					
				case CONTROLLER_2_PORT_B:
					return new Boolean( ControllerPort[3].isSelected() );
					
				case LUN_INDEX:
					if(lun == null)
						return null;
					else
						return lun;

				case LUN_INDEX_TEXTFIELD:
					return lun_text;

				default:
					return null;
			}
		}

		public void setData(int col, Object newData) 
		{
			switch (col)
			{//checking against real column index
				case LV_NAME: 
					LvName = (String) newData;
					break;
				case HOST_INDEX:
					HostName = (String) newData;
					break;
				case CONTROLLER_1_PORT_A: 
					ControllerPort[0].setSelected( (Boolean)newData );
					break;
				case CONTROLLER_1_PORT_B:
					ControllerPort[1].setSelected( (Boolean)newData );
					break;
				case CONTROLLER_2_PORT_A:
					ControllerPort[2].setSelected( (Boolean)newData );
					break;
				case CONTROLLER_2_PORT_B:
					ControllerPort[3].setSelected( (Boolean)newData );
					break;
				case LUN_INDEX:
					// An Integer selects an item and a JComboBox replaces the combo. Any other
					// type is ignored.
					if(newData instanceof Integer)
					{
					
						lun.setSelectedItem(newData);
					}
					else
					{
						if(newData instanceof JComboBox)
							lun = (JComboBox) newData;
					}
					break;

				case LUN_INDEX_TEXTFIELD:
					lun_text = (String) newData;
					break;

				default:
					// Unknown columns are reported and otherwise ignored.
					System.out.println("Unrecognised column in table.");
					break;
			}
		}
	}

	/**
	 * Determine whether the cell at row |row|, column |column |
	 * is editable or not. Editable cells will have coordinates
	 * which are specified in this function.
	 */
	public boolean isCellEditable(int row, int column)
	{
		// Only the LUN combo column can be edited.
		switch (column) {
			case CONTROLLER_1_PORT_A: 
				return false;
			case CONTROLLER_1_PORT_B:
				return false;
			case CONTROLLER_2_PORT_A:
				return false;
			case CONTROLLER_2_PORT_B:
				return false;
			case LUN_INDEX:
				return true;
			default: 
				return false;
		}
	}// end isCellEditable()


	/**
	 * Creates a list of luns. Compatible with JCombo box
	 */
	public JComboBox initializeLUNCombo()
	{
		Vector list = LVSettings.initializeLUNComboItems();
		// Each entry gets its own combo built from the LVSettings items.
		return new JComboBox(list);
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
	 *  Prepares all database statements required by the object.
	 *  Retries if the connection reports it has already been closed.
	 */
	void PrepStmts()
	{
		try{
			// The reader uses the init_unique_id, friendly_name and lun columns from this join.
			// Friendly names are restricted to unique_type 5.
			MappedHostsQuery = AppSettings.con.prepareStatement("SELECT * FROM lunmappingdescriptor lmd, lunmap lm, lvtable lv, friendlyname f WHERE f.san_wwn = ? AND f.san_wwn = lv.san_wwn AND f.san_wwn = lm.san_wwn AND f.san_wwn = lmd.san_wwn AND lv.lv_unique = ? AND lv.lv_unique = lm.lv_unique_id AND lm.init_unique_id = lmd.init_unique_id AND f.unique_id = lmd.init_unique_id AND f.unique_type = 5 AND f.unique_id = lmd.init_unique_id ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			// Statement to read all LVs, from lvtable
			allLVsQuery = AppSettings.con.prepareStatement("SELECT lv_unique FROM lvtable WHERE san_wwn = ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			allLVsInRaidQuery = AppSettings.con.prepareStatement("SELECT * FROM lvtable WHERE san_wwn = ? AND parent_unique = ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			// Statment to read friendly name of host
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT * FROM friendlyname WHERE san_wwn = ? AND unique_id = ? AND unique_type = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			
			lunmapQuery = AppSettings.con.prepareStatement("SELECT * FROM lunmap WHERE san_wwn = ? AND init_unique_id != 'f500000000000000' AND lv_unique_id = ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			// All statements are scroll-insensitive so that callers can use last(), getRow() and
			// beforeFirst() to count rows.
			lvTableQuery = AppSettings.con.prepareStatement("SELECT * FROM lvtable WHERE san_wwn = ? AND lv_unique = ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.") && !retryingPrep)
			{
				retryingPrep = true;
				PrepStmts();
				retryingPrep = false;
			}
			Convert.DisplayStackTrace(ex);
		}


	}// end PrepStmts()


	/**
	 *  Closes all database statements held by the object.
	 */
	public void RemoveListeners()
	{
		try
		{
			if (MappedHostsQuery != null)
			{
				// Each statement is set back to null after closing, so the null checks in the
				// readers prepare it again on the next read.
				MappedHostsQuery.close();
				MappedHostsQuery = null;
			}
			if (allLVsQuery != null)
			{
				allLVsQuery.close();
				allLVsQuery = null;
			}
			if (allLVsInRaidQuery != null)
			{
				allLVsInRaidQuery.close();
				allLVsInRaidQuery = null;
			}
			if (friendlyNameQuery != null)
			{
				friendlyNameQuery.close();
				friendlyNameQuery = null;
			}
			if (lunmapQuery != null)
			{
				lunmapQuery.close();
				lunmapQuery = null;
			}

			if (lvTableQuery != null)
			{
				lvTableQuery.close();
				lvTableQuery = null;
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}

	}// end RemoveListeners


	public void removeall()
	{
		data.removeAllElements();
	}

	public boolean isHostAndLVInTable( String host_name, String lv_name )
	{
		LVAdvancedModeListEntry currentData = null;
		
		for( int i = 0; i < data.size(); i++ )
		{
			currentData = (LVAdvancedModeListEntry) data.elementAt(i);
			// Linear scan over all rows that compares the host name first and then the LV name.
			if( host_name.equals( currentData.getData( LVAdvancedModeModel.HOST_INDEX ) ) )
				if( lv_name.equals( currentData.getData( LVAdvancedModeModel.LV_NAME ) ) )
					return true;
		}

		return false;
	}
}
