/*
 * Draws table column headers as centered, bold labels with an etched border in the application's
 * label colors, and repeats the header text as a tooltip.
 */
package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class TableColumnHeaderRenderer extends JLabel implements TableCellRenderer
{

	public TableColumnHeaderRenderer()
	{
		
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		setBackground(AppLookAndFeel.rtLabelBg);
		setForeground(AppLookAndFeel.rtLabelFg);
		setFont(AppLookAndFeel.boldLabelFont);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * @return java.awt.Component
	 * @param column int
	 * @param row int
	 * @param hasFocus boolean
	 * @param isSelected boolean
	 * @param value java.lang.Object
	 * @param table javax.swing.JTable
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Styling is applied again on each call because one label instance paints every header.
		// The value must not be null.
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		setBackground(AppLookAndFeel.rtLabelBg);
		setForeground(AppLookAndFeel.rtLabelFg);
		setFont(AppLookAndFeel.boldLabelFont);
		setText(value.toString());
		setBorder(BorderFactory.createEtchedBorder());
		setToolTipText(value.toString());
      return this;
	}
}
