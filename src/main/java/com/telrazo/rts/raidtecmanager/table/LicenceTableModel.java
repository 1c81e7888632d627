/*
 * Shows the licence records of one storage system, selected by current_wwn, as a four-column Swing
 * table. readLicenceData queries LicenceDescriptor, turns the numeric state and product codes into
 * display strings, and merges the rows into the data vector in place, firing update, insert and
 * delete events only for rows that changed. Each row is a LicenceListEntry whose columns 0 to 3
 * follow the order of columnNames. setCurrentWWN only changes the filter; the rows change on the
 * next readLicenceData call.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LicenceTableModel extends AbstractTableModel
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	// These are the names for the table's columns.
	final String[] columnNames = {res.getString("Product"), res.getString("Product_Unique_ID"), res.getString("Product_State"), res.getString("System_Wwn") };
	// This table's actual data.
	Vector data = new Vector();

	final Object[] longestValues =
	{
		new Boolean(true),
		"0",
		"0",
		"0000"
	};

	// Number of rows in the last result set read
	int num_rows = 0;

	/**
	 * Filter value for readLicenceData; the constructor reads with this initial value, because no
	 * setter can run before it.
	 */
	String current_wwn = "";


	//------------------------ Main table methods --------------------------------

	/**
	 * Class constructor.
	 */
	public LicenceTableModel()
	{
		readLicenceData ();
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
		LicenceListEntry l = (LicenceListEntry)data.elementAt (row);
		return l.getData (col);
	}

	public void setCurrentWWN(String new_cur_wwn)
	{
		current_wwn = new_cur_wwn;
	}

	/**
	 * Returns the most specific superclass for all the cell values in
	 * the column.
	 */
	public Class getColumnClass (int c)
	{
		// Takes the class from the first row, so at least one row must be present in data.
		return getValueAt (0, c).getClass ();
	}


	/**
	 * Sets an object value for a cell.
	 */
	public void setValueAt (Object value, int row, int col)
	{
		LicenceListEntry l = (LicenceListEntry)data.elementAt (row);
		l.setData (col, value);
		fireTableCellUpdated (row, col);
	}

	/**
	 * updates all the rows in the table
	 */
	public boolean readLicenceData ()
	{
		try
		{

			Connection con = AppSettings.con;
			ResultSet results    = null;
			PreparedStatement query = null;

			String text_query = "SELECT * FROM LicenceDescriptor WHERE san_wwn = ? order by product_unique_id";

			// The scroll-insensitive type is needed because the row count comes from moving to the
			// last row and then back with beforeFirst.
			query = con.prepareStatement( text_query,
			                              ResultSet.TYPE_SCROLL_INSENSITIVE,
			                              ResultSet.CONCUR_READ_ONLY);
			query.setString( 1, current_wwn );

			results = query.executeQuery();

			// getRow on the last row gives the row count; with no rows it is 0, and the whole list
			// is cleared and reported as deleted.
			results.last();
			num_rows = results.getRow();
			if ( num_rows == 0 )
			{ // we have no licences visible so clear our list and return
				int num_old_rows = data.size();
				data.removeAllElements();
				if ( num_old_rows > 0 )
					fireTableRowsDeleted(0, num_old_rows-1);
				return true;
			}

			results.beforeFirst();

			int row = 0;

			while ( results.next() )
			{

				String system_wwn_id = results.getString("system_wwn");
				int state = results.getInt("flags");
				String state_string = "";

				// flags 1, 2 and 3 map to Full, Trial and Expired; any other value shows as
				// Unknown.
				switch ( state )
				{
					case 1:
						state_string = res.getString("Full");
						break;
					case 2:
						state_string = res.getString("Trial");
						break;
					case 3:
						state_string = res.getString("Expired");
						break;

					default:
						state_string =  res.getString("Unknown");
						break;
				}

				int ProductField = results.getInt("product_type");
				String ProductValue = "";
				// product_type 3, 4 and 5 select the application product name, the trial product
				// name held by MainApp, and FC_Access; any other value shows as Unknown.
				switch ( ProductField )
				{
					case 3:
						ProductValue = AppSettings.productName;
						break;

					case 4:
						ProductValue = MainApp.product_30_Day;
						break;

					case 5:
						ProductValue = res.getString("FC_Access");
						break;

					default:
						ProductValue =  res.getString("Unknown");
						break;
				}

				String ProductUniqueID = results.getString("product_unique_id");
				
                                // Merges this result row into data at position row; both sides are
                                // sorted by product unique ID. Example: data holds A, C, D and the
                                // results are B, C. B sorts after A, so A is deleted and B is
                                // compared again, now with C. B sorts before C, so B is inserted
                                // at 0 and row becomes 1. C then matches data[1] and is updated,
                                // so row becomes 2, and the trailing loop removes D.
                                boolean repeatProcess=true;
                                while(repeatProcess){
                                    if ( data.size() >= row+1 )
                                    { //row already exists in list so set values.....
                                        LicenceListEntry currentData = (LicenceListEntry)data.elementAt(row);
                                        // Column 1 of an entry is its product unique ID.
                                        String currentProductUnique = (String)currentData.getData( 1 );
                                        
                                        if(ProductUniqueID.equals(currentProductUnique)){
                                            //update current row
                                            currentData.setData( 0, ProductValue );
                                            currentData.setData( 2, state_string );
                                            currentData.setData( 3, system_wwn_id );
                                            fireTableRowsUpdated(row, row);
                                            repeatProcess=false;
                                            row++;
                                            continue;
                                        }
                                        
                                        boolean deleteEntry=false;
                                        boolean insertEntry=false;
                                        
                                        // This relies on the query's order matching
                                        // String.compareTo.
                                        if( ProductUniqueID.compareTo(currentProductUnique)>0 ){
                                            //current entry is no longer in the result set,
                                            //delete it and compare against the next one
                                            deleteEntry=true;
                                        }else{
                                            //new entry has to be inserted before current entry
                                            insertEntry=true;
                                        }
                                        
                                        if(deleteEntry){
                                            data.removeElementAt( row );
                                            fireTableRowsDeleted(row, row);
                                            // Loops without advancing row, so the same result row
                                            // is compared with the entry that slid into this slot.
                                            continue;
                                        }
                                        
                                        if(insertEntry){
                                            //insert new entry
                                            LicenceListEntry l = new LicenceListEntry ( ProductValue,  ProductUniqueID, state_string, system_wwn_id );
                                            data.insertElementAt( l , row );
                                            fireTableRowsInserted(row, row);
                                            repeatProcess=false;
                                            row++;
                                            continue;
                                        }
                                        repeatProcess=false;
                                        row++;
                                        continue;
                                        
                                    }else{
                                        // Past the end of the old list, so the entry is appended
                                        // at position row; break leaves the merge loop for the
                                        // next result row.
                                        LicenceListEntry l = new LicenceListEntry ( ProductValue,  ProductUniqueID, state_string, system_wwn_id );
                                        data.insertElementAt( l , row );
                                        fireTableRowsInserted(row,row);
                                        row++;
                                        break;
                                    }
                                }
				
				
			}

			// if we have more rows than we have now remove them.
			int count = data.size();
			boolean rowsDeleted = false;
			// Entries from row onward matched no result row. They are removed from the end so
			// lower indices stay valid, then reported as one deleted range.
			for ( int n = count-1; n >= row; n-- )
			{
				rowsDeleted = true;
				data.removeElementAt( n );
			}

			if ( rowsDeleted )
				fireTableRowsDeleted(row, count-1);

			// After trimming, row should equal the list size; if not, a timestamped error message
			// is printed to standard output.
			if ( row != data.size() )
			{
				String sb = "\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]";
				System.out.print( sb);
				System.out.println( res.getString("Error_updating") );
			}
		}
		catch ( Exception e )
		{
			// Any SQL or cast failure ends the read and returns false, and data stays as far as
			// the merge had got.
			Convert.DisplayStackTrace(e);
			return false;
		}
		return true;
	}

	public void removeall()
	{
		// Empties the rows without firing a table event.
		data.removeAllElements();
	}

	// base inner class for object that represents the table entry
	class LicenceListEntry
	{

		private String Product;
		private String Product_Unique_ID;
		private String Product_State;
		private String  System_Wwn;

		/**
		 * Constructs an empty entry.
		 */
		public LicenceListEntry()
		{
		}

		public LicenceListEntry(
								String newProduct,
								String newProductUnique,
								String newState,
								String newSystemUnique
								)
		{
			Product = newProduct;
			Product_Unique_ID = newProductUnique;
			Product_State = newState;
			System_Wwn = newSystemUnique;
		}

		/**
		 * Column numbers follow columnNames: product, unique ID, state, system WWN; any other
		 * number gives null.
		 */
		public Object getData(int col)
		{
			switch ( col )
			{
				case 0:
					return Product;
				case 1:
					return Product_Unique_ID;
				case 2:
					return Product_State;
				case 3:
					return System_Wwn;
			}
			return null;
		}

		/**
		 * Other column numbers are ignored; a value that is not a String makes the cast fail.
		 */
		public void setData(int col, Object newData)
		{
			switch ( col )
			{
			case 0:
				Product = (String)newData;
				break;
			case 1:
				Product_Unique_ID = (String)newData;
				break;
			case 2:
				Product_State = (String)newData;
				break;
			case 3:
				System_Wwn = (String)newData;
				break;
			}
		}
	}

}
