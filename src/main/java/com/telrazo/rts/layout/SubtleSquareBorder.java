/*
 * Draws a grey frame whose right and bottom lines sit one pixel inside the edge. A lighter line on
 * those outer edges forms a shadow. With round, each edge is shortened by 2 at both ends and a
 * single dot fills each corner diagonally.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
* SubtleSquareBorder draws a thin grey frame with a soft shadow on the
* lower and right edges; round draws the corners cut off.
*/
public class SubtleSquareBorder extends AbstractBorder
{
	public SubtleSquareBorder(boolean round)
	{
		this.round = round;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		int r = round ? 2 : 0;
		g.setColor(lineColor);
		g.drawLine(x + r, y, x + w - 2 - r, y);
		g.drawLine(x, y + r, x, y + h - 2 - r);
		g.drawLine(x + r, y + h - 2, x + w - 2 - r, y + h - 2);
		g.drawLine(x + w - 2, y + r, x + w - 2, y + h - 2 - r);
		if (round)
		{
			g.drawLine(x + 1, y + 1, x + 1, y + 1);
			g.drawLine(x + w - 3, y + 1, x + w - 3, y + 1);
			g.drawLine(x + 1, y + h - 3, x + 1, y + h - 3);
			g.drawLine(x + w - 3, y + h - 3, x + w - 3, y + h - 3);
		}
		g.setColor(shadowColor);
		g.drawLine(x + 1 + r, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y + 1 + r, x + w - 1, y + h - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		// The extra pixel at bottom and right holds the shadow line beyond the frame.
		return new Insets(2, 2, 3, 3);
	}

	/**
	 * Fills the given Insets with the same values instead of making new ones.
	 */
	public Insets getBorderInsets(Component c, Insets i)
	{
		i.top = 2;
		i.left = 2;
		i.bottom = 3;
		i.right = 3;
		return i;
	}

	private boolean round;
	private Color lineColor = new Color(160, 160, 160);
	private Color shadowColor = new Color(215, 215, 215);
}
