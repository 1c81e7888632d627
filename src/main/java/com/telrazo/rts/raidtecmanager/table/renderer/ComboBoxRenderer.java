package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.raidtecmanager.table.LVAdvancedModeModel;
import com.telrazo.rts.util.Convert;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ComboBoxRenderer.java is a custom renderer to display combo boxes.
 * 
 * 
 */

// Note : Since we allow cell and column level coloring of various tables through out the application,
// this general combox renderer can be used for multiple purposes.
public class ComboBoxRenderer extends JComboBox implements TableCellRenderer
{

	// reference to the resource file containing the I18N text
	ResourceBundle res = ResourceBundle.getBundle ("com.telrazo.rts.util.Res");

	ResourceBundle resTT = ResourceBundle.getBundle ("com.telrazo.rts.util.ResTT");

	/**
	 * default constructor
	 * 
	 */
	public ComboBoxRenderer ()
	{

	}

	public Component getTableCellRendererComponent (JTable table, // JTable
			Object value, // Value to assign to the cell at [row, column]
			boolean isSelected, // True if cell is selected
			boolean hasFocus, // True if cell is focused
			int row, // Row of the cell to render
			int column) // Column of the cell to render
	{

		// Get the header of the column so we can check to see if this is the LUN column to show the approp tooltip text.
		// Set the tooltip used for the LUN column only
		String header = ((String) table.getTableHeader ().getColumnModel ().getColumn (column).getHeaderValue ()).trim ();

		String lunToolTip = null;
		try
		{
			// The LUN tooltip is chosen by comparing the header with the localized "Lun" text,
			// ignoring case. A missing resource key is reported, and rendering continues.
			if (header.equalsIgnoreCase (res.getString ("Lun")))
				lunToolTip = resTT.getString ("lun_tt");
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}

	    // When the cell value is itself a JComboBox, it is recoloured to match the selection state
	    // and returned as the renderer, so this instance is not painted.
	    if (value instanceof JComboBox)
	    {  
	      if (isSelected)
	      {
	        ((JComboBox)value).setBackground(table.getSelectionBackground());
	        ((JComboBox)value).setForeground(table.getSelectionForeground());
	      }
	      else
	      {
	        ((JComboBox)value).setBackground(table.getBackground());
	        ((JComboBox)value).setForeground(table.getForeground());
	      }
	      return withToolTip ((JComponent) value, lunToolTip);
	    }
	    else if(table.getModel() instanceof LVAdvancedModeModel)
	    {	    	
	    	
			// For LVAdvancedModeModel the colours are stored per cell in the model, and the
			// component comes from the model rather than from the value.
			if (isSelected)
			{
				((LVAdvancedModeModel) table.getModel ()).setCellBackground (row, column, table.getSelectionBackground ());
				((LVAdvancedModeModel) table.getModel ()).setCellForeground (row, column, table.getSelectionForeground ());
			}
			else
			{
				((LVAdvancedModeModel) table.getModel ()).setCellBackground (row, column, table.getBackground ());
				((LVAdvancedModeModel) table.getModel ()).setCellForeground (row, column, table.getForeground ());
			}
			return withToolTip ((JComponent) ((LVAdvancedModeModel) table.getModel ()).getColumnComponent (row, column), lunToolTip);
	    }
	    else
	    	return withToolTip ((JComponent) value, lunToolTip);


	} // end Renderer get Table Renderer

	private static JComponent withToolTip (JComponent c, String tip)
	{
		if (c != null && tip != null)
			c.setToolTipText (tip);
		return c;
	}

}
