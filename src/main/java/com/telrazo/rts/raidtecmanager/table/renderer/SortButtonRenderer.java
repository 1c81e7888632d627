package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.BevelArrowIcon;
import com.telrazo.rts.layout.BlankIcon;
import com.telrazo.rts.raidtecmanager.table.RMDefaultSortingTableModel;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer showing sort arrows and sorting the table when a column is selected.
 * 
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer
{

	/**
	 * DOWN means a descending sort and UP an ascending one. NONE is reported for columns that have
	 * no entry in state.
	 */
	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int UP = 2;

	/**
	 * This column's value is used to find the selected row again after a sort.
	 */
	private int selectionColumnIndex = -1; // -1 means no selection tracking
	private String cur_selection = new String (""); // to handle string values
	private int cur_selection_integer = -1; // to handle integer values

	int pushedColumn;
	/**
	 * Maps a column index to DOWN or UP. setSelectedColumn clears the map, so at most one column
	 * has an entry.
	 */
	Hashtable state;
	JButton downButton;
	JButton upButton;

	/**
	 * Set by setSelectedColumn and cleared after sorting, so each click sorts once rather than on
	 * every repaint.
	 */
	boolean sortList = false; // Flag whether or not to sort

	/**
	 * Default Constructor
	 * 
	 */
	public SortButtonRenderer ()
	{
		try
		{
			jbinit ();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}
	}

	/**
	 * Overloaded constructor
	 * 
	 */
	public SortButtonRenderer (int selectedColumnIndex)
	{
		try
		{
			this.selectionColumnIndex = selectedColumnIndex;
			jbinit ();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}
	}


	/**
	 * Method to initialize arrows, column header colors etc.
	 * 
	 */
	private void jbinit ()
	{
		// -1 means no header is pressed.
		pushedColumn = -1;
		state = new Hashtable ();

		this.setMargin (new Insets (0, 0, 0, 0));
		this.setIcon (new BlankIcon ());
		downButton = new JButton ();
		downButton.setMargin (new Insets (0, 0, 0, 0));
		downButton.setHorizontalTextPosition (SwingConstants.LEFT);
		downButton.setIcon (new BevelArrowIcon (1, false, false));
		downButton.setPressedIcon (new BevelArrowIcon (1, false, true));
		downButton.setContentAreaFilled (false);
		downButton.setHorizontalAlignment (SwingConstants.LEFT);
		downButton.setOpaque (true);
		upButton = new JButton ();
		upButton.setMargin (new Insets (0, 0, 0, 0));
		upButton.setHorizontalTextPosition (SwingConstants.LEFT);
		upButton.setContentAreaFilled (false);
		upButton.setIcon (new BevelArrowIcon (0, false, false));
		upButton.setPressedIcon (new BevelArrowIcon (0, false, true));
		upButton.setHorizontalAlignment (SwingConstants.LEFT);
		upButton.setOpaque (true);

		this.setOpaque (true);
		this.setBackground (AppLookAndFeel.rtLabelBg);
		this.setHorizontalAlignment (SwingConstants.LEFT);
	}


	/**
	 * Method to get the table cell component.
	 * 
	 * @param JTable
	 *            table
	 * @param Object
	 *            value
	 * @param boolean
	 *            isSelected
	 * @param boolean
	 *            hasFocus
	 * @param int
	 *            row
	 * @param int
	 *            column
	 * @return Component - Returns cell component.
	 */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{

		JButton button = this;
		boolean ascending = false;

		// A column without an entry uses this button with a blank icon. The sorted column uses the
		// down or up arrow button instead.
		Object obj = state.get (new Integer (column));

		if (obj != null)
		{
			if (((Integer) obj).intValue () == DOWN)
			{
				ascending = false;
				button = downButton;
			}
			else
			{

				ascending = true;
				button = upButton;
			}
		}
		button.setText ((value == null) ? "" : value.toString ());
		boolean isPressed = (column == pushedColumn);
		button.getModel ().setPressed (isPressed);
		button.getModel ().setArmed (isPressed);
		// Sorting happens while the pressed header is rendered, so the table model must be an
		// RMDefaultSortingTableModel. The selection is recorded before the sort and restored after
		// it.
		if (isPressed && sortList)
		{
			((RMDefaultSortingTableModel) table.getModel ()).sort_rows_by = column;
			((RMDefaultSortingTableModel) table.getModel ()).ascending = ascending;

			MarkCurrentSelection (table);
			((RMDefaultSortingTableModel) table.getModel ()).sortAllRowsBy (column, ascending);
			RestoreCurrentSelection (table);
			sortList = false;

		}

		button.setHorizontalAlignment (SwingConstants.CENTER);

		super.setBackground (AppLookAndFeel.rtLabelBg);
		button.setOpaque (true);
		button.setContentAreaFilled (false);
		button.setBackground (AppLookAndFeel.rtLabelBg);
		button.setForeground (AppLookAndFeel.rtLabelFg);
		button.setFont (AppLookAndFeel.boldLabelFont);
		button.setText (value.toString ());
		button.setBorder (BorderFactory.createEtchedBorder (AppLookAndFeel.rtLabelBg, AppLookAndFeel.rtLabelFg));
		button.setHorizontalAlignment (SwingConstants.LEFT);

		return button;
	}

	/**
	 * Method to set the column pushed.
	 * 
	 * @param int
	 *            col
	 */
	public void setPressedColumn (int col)
	{
		pushedColumn = col;
	}

	/**
	 * Method to set the selected column and toggle its sort direction.
	 * 
	 * @param int
	 *            col
	 * 
	 */
	public void setSelectedColumn (int col)
	{
		// Each click toggles the direction. For example, column 2 goes DOWN, then UP, then DOWN.
		// Clicking column 3 afterwards starts it at DOWN and removes column 2's arrow. A negative
		// column only clears the pressed column.
		sortList = true;
		setPressedColumn (col);
		if (col < 0)
			return;
		Integer value = null;
		Object obj = state.get (new Integer (col));

		if (obj == null)
			value = new Integer (DOWN);
		else if (((Integer) obj).intValue () == DOWN)
			value = new Integer (UP);
		else
			value = new Integer (DOWN);

		// Clearing the map first keeps the arrow on one column only.
		state.clear ();
		state.put (new Integer (col), value);
	}

	/**
	 * Method to get the current state of the column.
	 * 
	 * @param int
	 *            col
	 */
	public int getState (int col)
	{
		int retValue;
		Object obj = state.get (new Integer (col));

		if (obj == null)
		{
			retValue = NONE;
		}
		else
		{
			if (((Integer) obj).intValue () == DOWN)
			{
				retValue = DOWN;
			}
			else
			{
				retValue = UP;
			}
		}
		return retValue;
	}

	/**
	 * Method to remember the current selection in the table before sorting.
	 * 
	 * @param JTable
	 *            table
	 * 
	 */
	void MarkCurrentSelection (JTable table)
	{
		try
		{
			// Does nothing when selection tracking is off.
			if (selectionColumnIndex == -1)
				return;
			int sel = table.getSelectedRow ();
			// With no selected row, both remembered values are reset, so the restore step has
			// nothing to do.
			if (sel == -1)
			{
				cur_selection = "";
				if (cur_selection_integer != -1)
					cur_selection_integer = -1;
				return;
			}

			// Only the field matching the value's type is updated. The other field keeps its
			// earlier value.
			if (table.getValueAt (sel, selectionColumnIndex) instanceof String)
				cur_selection = (String) table.getValueAt (sel, selectionColumnIndex);
			else if (table.getValueAt (sel, selectionColumnIndex) instanceof Integer)
				cur_selection_integer = ((Integer) table.getValueAt (sel, selectionColumnIndex)).intValue ();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}
	}

	/**
	 * Method to restore the remembered selection in the table after sorting.
	 * 
	 * @param JTable
	 *            table
	 * 
	 */
	void RestoreCurrentSelection (JTable table)
	{
		try
		{
			if (selectionColumnIndex == -1)
				return;
			// Nothing was remembered, so there is nothing to restore.
			if (cur_selection.equals ("") && cur_selection_integer == -1)
			{
				return;
			}


			// If the selected row still holds the remembered value, the selection is left as it
			// is.
			int sel = table.getSelectedRow ();
			if (sel != -1)
			{
				if (table.getValueAt (sel, selectionColumnIndex) instanceof String)
				{
					if (cur_selection.equals ((String) table.getValueAt (sel, selectionColumnIndex)))
						return;
				}
				else if (table.getValueAt (sel, selectionColumnIndex) instanceof Integer)
				{
					if (cur_selection_integer == ((Integer) table.getValueAt (sel, selectionColumnIndex)).intValue ())
					{
						System.out.println ("KM REMOVE, comparing integer values");
						return;
					}
				}
			}

			// The remembered string or integer is searched for. The first matching row becomes the
			// selected row.
			for (int i = 0; i < table.getRowCount (); i++)
			{
				Object v = table.getValueAt (i, selectionColumnIndex);
				if ((v instanceof String && cur_selection.equals (v)) || (v instanceof Integer && cur_selection_integer == ((Integer) v).intValue ()))
				{
					table.getSelectionModel ().setSelectionInterval (i, i);
					return;
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}
	}
}
