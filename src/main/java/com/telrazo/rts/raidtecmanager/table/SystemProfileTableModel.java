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

/**
 * Class containing the table model for a System's profiles
 * 
 */

public class SystemProfileTableModel extends AbstractTableModel
{

	// reference to the resource file containing the I18N text
	ResourceBundle res = ResourceBundle.getBundle ("com.telrazo.rts.util.Res");

	/**
	 * The model has one column. SystemListEntry only answers column 0, and returns null for any
	 * other column.
	 */
	final String[] columnNames =
	{ "UnModifiable System Profiles" };
	Vector data = new Vector ();

	// constants used to set the width of the table columns
	final Object[] longestValues =
	{ "0000000000000000", "00" };

	int num_rows = 0;
	boolean changes_made = false;

	int list_system_id = -1;

	/**
	 * public SystemProfileTableModel constructor - Instantiates the table model.
	 * 
	 * @param new_system_id
	 *            id of the system whose profiles are listed
	 */
	public SystemProfileTableModel (int new_system_id)
	{
		list_system_id = new_system_id;
		this.readProfileData ();
	}

	public int getColumnCount ()
	{
		return columnNames.length;
	}


	public int getRowCount ()
	{
		return data.size ();
	}


	public String getColumnName (int col)
	{
		return columnNames[col];
	}

	public Object getValueAt (int row, int col)
	{
		SystemListEntry r = (SystemListEntry) data.elementAt (row);
		return r.getData (col);
	}


	/**
	 * getColumnClass method for table model
	 * 
	 * @param int
	 * @return Class
	 */
	public Class getColumnClass (int c)
	{
		// The class is taken from row 0, so this only works once at least one profile has been
		// loaded.
		return getValueAt (0, c).getClass ();
	}


	/**
	 * The setValueAt method stores the given value in the entry at the given row and column.
	 * 
	 * @param Object
	 *            value ;
	 * @param int
	 *            row ;
	 * @param int
	 *            col
	 */
	public void setValueAt (Object value, int row, int col)
	{
		SystemListEntry r = (SystemListEntry) data.elementAt (row);
		r.setData (col, value.toString ());
		fireTableCellUpdated (row, col);
	}


	/**
	 * Method to read the various system profiles from the Database to populate the table model.
	 * 
	 * @return boolean Done
	 */
	boolean readProfileData ()
	{
		String[] systemProfiles = null;
		changes_made = false;
		// Existing rows are dropped first, so a reload replaces the list instead of appending to
		// it.
		this.removeAll ();

		Connection con = AppSettings.con;
		ResultSet results = null;
		Statement query = null;
		num_rows = 0;

		try
		{
			query = con.createStatement ();
			// Only profiles of this system with profile_code below 9, excluding 7, are listed.
			results = query.executeQuery (new StringBuffer ("SELECT friendly_name FROM RaidProfile WHERE profile_code != 7 AND profile_code < 9 AND system_id = ").append (list_system_id).append ("")
					.toString ());

			// The result set is moved to its last row to get the row count for sizing the array,
			// then rewound. An empty result gives row 0 and an empty array.
			results.last ();
			int num_profiles = results.getRow ();
			systemProfiles = new String[num_profiles];

			results.beforeFirst ();
			int counter = 0;
			while (results.next ())
			{
				systemProfiles[counter] = results.getString ("friendly_name");
				counter++;
			}

			num_rows = systemProfiles.length;

			// Rows are added only after every name is read, so a failure part way through leaves
			// the table empty.
			for (int i = 0; i < num_rows; i++)
			{
				SystemListEntry r = new SystemListEntry (systemProfiles[i]);
				data.add (r);
			}
			// One change event is fired for the whole batch, not one per row.
			this.fireTableDataChanged ();
		}
		catch (SQLException e)
		{
			// On failure the user sees a dialog, a timestamped stack trace is printed, and false
			// is returned.
			JOptionPane.showMessageDialog (AppSettings.currentFrame, "Error retrieving information for System RAID Profile", "Profile List", JOptionPane.ERROR_MESSAGE);
			System.out.print (new StringBuffer ("\n[ TIME : ").append (Convert.getDateString ()).append (" ").append (Convert.getTimeString ()).append ("]").toString ());
			e.printStackTrace (System.out);
			return false;
		}
		finally
		{
			try
			{
				if (results != null)
					results.close ();
			}
			catch (SQLException e)
			{
				e.printStackTrace (System.out);
			}
			try
			{
				if (query != null)
					query.close ();
			}
			catch (SQLException e)
			{
				e.printStackTrace (System.out);
			}
		}

		return true;
	}

	public void removeEntry (int row)
	{
		changes_made = true;
		data.removeElementAt (row);
		this.fireTableDataChanged ();
	}

	public void removeAll ()
	{
		// Rows are removed from the last one down. changes_made is set only if there was at least
		// one row.
		for (int r = this.getRowCount () - 1; r >= 0; r--)
		{
			changes_made = true;
			data.removeElementAt (r);
		}

		this.fireTableDataChanged ();
	}



	/**
	 * Method to add a Profile to the table model.
	 * 
	 * @param label
	 *            name of the profile
	 */
	public void addEntry (String label)
	{
		changes_made = true;

		SystemListEntry r = new SystemListEntry (label);
		data.addElement (r);
		this.fireTableDataChanged ();
	}

	/**
	 * Clears rows without setting changes_made or firing an event, so callers must refresh the
	 * table themselves.
	 */
	public void removeall ()
	{
		data.removeAllElements ();
	}



	// class to store the different fields that populate the table
	private class SystemListEntry
	{
		private String display_label;

		public SystemListEntry ()
		{
		}

		public SystemListEntry (String newLabel)
		{
			display_label = newLabel;
		}

		public String getData (int col)
		{
			switch (col)
			{

				case 0:
				{
					return display_label;
				}

				default:
				{
					return null;
				}
			}
		}

		public void setData (int col, String newData)
		{
			switch (col)
			{

				case 0:
				{
					display_label = newData;
					break;
				}
				default:
				{
					break;
				}

			}

		}


	} // end SystemListEntry inner class
}
