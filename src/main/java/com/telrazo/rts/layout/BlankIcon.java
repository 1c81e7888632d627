package com.telrazo.rts.layout;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
* BlankIcon paints nothing; it keeps header text aligned with the arrow icons.
*/
public class BlankIcon implements Icon
{
	public BlankIcon()
	{
		this(BevelArrowIcon.DEFAULT_SIZE);
	}

	public BlankIcon(int size)
	{
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
	}

	public int getIconWidth()
	{
		return size;
	}

	public int getIconHeight()
	{
		return size;
	}

	private int size;
}
