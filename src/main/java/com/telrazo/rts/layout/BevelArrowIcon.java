/*
 * Paints a small triangle outline pointing up or down. It uses two UI colours so one side looks
 * lit and the other shaded. The constructor picks and orders the colours once, and paintIcon only
 * draws lines.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
* BevelArrowIcon draws a small bevelled triangle for sorted table headers.
* direction UP (0) or DOWN (1); raised swaps the light and dark edges,
* pressed draws it a pixel lower and right.
*/
public class BevelArrowIcon implements Icon
{
	public static final int UP = 0;
	public static final int DOWN = 1;
	static final int DEFAULT_SIZE = 11;

	public BevelArrowIcon(int direction, boolean raised, boolean pressed)
	{
		this.direction = direction;
		this.pressed = pressed;
		// The look and feel may lack these keys, so white and gray are used then.
		Color light = UIManager.getColor("controlLtHighlight");
		Color dark = UIManager.getColor("controlShadow");
		if (light == null)
			light = Color.white;
		if (dark == null)
			dark = Color.gray;
		edge1 = raised ? light : dark;
		edge2 = raised ? dark : light;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Lines from x to x+9 cover 10 pixels; with the pressed shift they reach the 11th, within
		// the icon size.
		int s = DEFAULT_SIZE - 2;
		if (pressed)
		{
			x++;
			y++;
		}
		int m = s / 2;
		// Any direction other than DOWN draws the up arrow.
		if (direction == DOWN)
		{
			g.setColor(edge1);
			g.drawLine(x, y, x + s, y);
			g.drawLine(x, y, x + m, y + s);
			g.setColor(edge2);
			g.drawLine(x + s, y, x + m, y + s);
		}
		else
		{
			g.setColor(edge1);
			g.drawLine(x + m, y, x, y + s);
			g.setColor(edge2);
			g.drawLine(x + m, y, x + s, y + s);
			g.drawLine(x, y + s, x + s, y + s);
		}
	}

	public int getIconWidth()
	{
		return DEFAULT_SIZE;
	}

	public int getIconHeight()
	{
		return DEFAULT_SIZE;
	}

	private int direction;
	private boolean pressed;
	private Color edge1;
	private Color edge2;
}
