package com.telrazo.rts.raidtecmanager.table;

/**
 * Subclasses map each column index to one stored value.
 */
public abstract class AbstractTableEntry {

    /**
     * Called to get the data which is currently stored in the given column.
     */
    public abstract Object getData(int column);
    /**
     * Called to set the data which is to be stored in the given column.
     */
    public abstract void setData(int column, Object newValue);
}
