package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;

public class HyperLinkLabelRenderer extends TableStringCellRenderer
{

	boolean already_launched = false;

	/**
	 * Sets up line and word wrapping so long link text breaks at word boundaries.
	 */
	public HyperLinkLabelRenderer (boolean multi_line)
	{
		super.jbInit (true);
		this.setLineWrap (true);
		this.setWrapStyleWord (true);
		this.setOpaque (true);
	}

	public Component getTableCellRendererComponent (JTable table, // JTable
			Object value, // Value to assign to the cell at [row, column]
			boolean isSelected, // True if cell is selected
			boolean hasFocus, // True if cell is focused
			int row, // Row of the cell to render
			int column) // Column of the cell to render
	{
		this.setFont (AppLookAndFeel.NormalFont);

		this.setAlignmentX (Component.LEFT_ALIGNMENT);

		// Cell values must be non-null Strings. The cast here and the length check below rely on
		// that.
		setText ((String) value);
		setMargin (new Insets (0, 4, 0, 0));

		DisplyCellOnMultipleLines (table, row, column);

		// Selected cells show white text on the selection colour. Other cells show blue text, like
		// a link.
		if (isSelected)
		{
			super.setBackground (table.getSelectionBackground ());
			super.setForeground (Color.white);
		}
		else
		{
			super.setBackground (table.getBackground ());
			super.setForeground (Color.blue);
		}

		// An empty value clears the tooltip so no blank tooltip appears.
		if (((String) value).length () > 0)
			this.setToolTipText ((String) value);
		else
			this.setToolTipText (null);

		return this;
	}

}
