package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.util.Convert;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Base for the table models. Rows live in data, and sort_rows_by is -1 until a sort has been
 * applied.
 */
public abstract class RMDefaultSortingTableModel extends AbstractTableModel {
    public boolean ascending = true;
    public int sort_rows_by = -1;
    public Vector data = new Vector();

    /** sort all rows in the model.
     * @param colIndex the column to sort by
     * @param ascending If ascending is true then sort the column in ascending order.
     * Otherwise sort in decending order
     */
    public void sortAllRowsBy(int colIndex, boolean ascending) {
        try {
            // sort_rows_by is updated only when the sort succeeds. A full data-change event then
            // repaints every row.
            Collections.sort(data, new ColumnSorter(colIndex, ascending));
            sort_rows_by = colIndex;
            fireTableDataChanged();
        }
        catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    
    /**
     * These no-op defaults let callers use any subclass through this type.
     */
    public void removeall() {}
	
	public void setSanWWN(String new_san) {}
	
	public String getSanWWN() { return ""; }
		
	public synchronized boolean readLVData() { return true; }
	
	public boolean readLVData(String raid_unique) { return true; }
	
	public boolean readMappedLVDataByLV(String lv_unique) { return true; }
}
