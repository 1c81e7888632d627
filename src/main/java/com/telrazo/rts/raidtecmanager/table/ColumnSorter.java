/*
 * Orders table rows by one column's value, read from each AbstractTableEntry through getData, and
 * flips the sign of the result when sorting descending.
 */
package com.telrazo.rts.raidtecmanager.table;

import java.util.Comparator;

/**
 * Compares two table entries by the value in one column. Empty strings count as nulls and
 * nulls sort last.
 */
public class ColumnSorter implements Comparator {
    protected int colIndex;
    protected boolean ascending;

    public ColumnSorter(int colIndex, boolean ascending) {
        this.colIndex = colIndex;
        this.ascending = ascending;
    }

    public int compare(Object first, Object second) {
        Object o1 = ((AbstractTableEntry) first).getData(colIndex);
        Object o2 = ((AbstractTableEntry) second).getData(colIndex);
        if (o1 instanceof String && ((String) o1).length() == 0) {
            o1 = null;
        }
        if (o2 instanceof String && ((String) o2).length() == 0) {
            o2 = null;
        }
        // Nulls are handled before the ascending flag is applied, so blanks stay last in both
        // directions. For example, when descending with o1 null, the method still returns 1.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        }
        int result;
        // Natural ordering is used only when both values have exactly the same class. An Integer
        // 10 against a String "9" is compared as the text "10" against "9", which gives a negative
        // result.
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            result = ((Comparable) o1).compareTo(o2);
        } else {
            result = o1.toString().compareTo(o2.toString());
        }
        return ascending ? result : -result;
    }
}
