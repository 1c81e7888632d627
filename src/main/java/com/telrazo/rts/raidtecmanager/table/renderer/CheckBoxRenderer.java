package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.raidtecmanager.table.LVAdvancedModeModel;
import com.telrazo.rts.util.AppSettings;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A cell rendered to use graphical icons to show enabled / disabled status for cells.
 * 
 */
public class CheckBoxRenderer extends JLabel implements TableCellRenderer
{

	ResourceBundle resTT = ResourceBundle.getBundle ("com.telrazo.rts.util.ResTT");

	/**
	 * The icons are static, so they are loaded once and shared by every renderer instance.
	 */
	static ImageIcon enabledIcon = new ImageIcon (CheckBoxRenderer.class.getResource ("/com/telrazo/rts/raidtecmanager/GIF/enabled.gif"));
	static ImageIcon disabledIcon = new ImageIcon (CheckBoxRenderer.class.getResource ("/com/telrazo/rts/raidtecmanager/GIF/disabled.gif"));


	public Component getTableCellRendererComponent (JTable table, // JTable
			Object value, // Value to assign to the cell at [row, column]
			boolean isSelected, // True if cell is selected
			boolean hasFocus, // True if cell is focused
			int row, // Row of the cell to render
			int column) // Column of the cell to render
	{

		// The value is judged by its string form. Only "true" shows the enabled icon, and any
		// other value shows the disabled icon. A null value is not accepted.
		String s = value.toString ();

		String true_tooltip = "";
		String false_tooltip = "";

		// Show relevant information for the window displaying.
		if (table.getModel () instanceof LVAdvancedModeModel)
		{
			true_tooltip = resTT.getString ("port_enabled_for_host");
			false_tooltip = resTT.getString ("port_disabled_for_host");
		}

		// set the appropriate tool tip depending on the cell just visited
		if (AppSettings.enable_tooltips)
		{
			if (s.equals ("true"))
				this.setToolTipText (true_tooltip);

			else
				this.setToolTipText (false_tooltip);
		}
		else
			this.setToolTipText (null);

		if (s.equals ("true"))
			setIcon (enabledIcon);
		else
			setIcon (disabledIcon);



		super.setHorizontalAlignment (SwingConstants.CENTER);

		// The label must be opaque, or the selection background would not be painted.
		super.setOpaque (true);
		if (isSelected)
		{
			super.setBackground (table.getSelectionBackground ());
		}
		else
		{
			super.setBackground (table.getBackground ());
		}


		return this;
	}

}
