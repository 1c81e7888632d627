package com.telrazo.rts.raidtecmanager.table.renderer;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell holding a JRadioButton by showing the button itself; a Boolean gets a shared
 * button set to its value.
 */
public class RadioButtonRenderer implements TableCellRenderer
{
	JRadioButton booleanButton = new JRadioButton ();

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JRadioButton button;
		if (value instanceof JRadioButton)
			button = (JRadioButton) value;
		else
		{
			button = booleanButton;
			button.setSelected (Boolean.TRUE.equals (value));
		}
		button.setHorizontalAlignment (SwingConstants.CENTER);
		button.setOpaque (true);
		if (isSelected)
		{
			button.setBackground (table.getSelectionBackground ());
			button.setForeground (table.getSelectionForeground ());
		}
		else
		{
			button.setBackground (table.getBackground ());
			button.setForeground (table.getForeground ());
		}
		return button;
	}
}
