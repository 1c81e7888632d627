package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
* MenuLabelPanelBorder draws a small arc displaying a tab style
* menu label.
*/
public class MenuLabelPanelBorder extends AbstractBorder
{
	/**
	* Creates an instance of MenuLabelPanelBorder with default
	* background color white.
	*/
	public MenuLabelPanelBorder()
	{
	}

	/**
	* Creates an instance of MenuLabelPanelBorder with
	* background color bg.
	*/
	public MenuLabelPanelBorder(Color bg)
	{
		bgColor = bg;
	}
	
	/**
	 * Paints from (0,0) rather than x,y, so it assumes the border starts at the component origin.
	 * For w = 400 the fill ends at 320, and the arc box spans 240..400 to round off the tab.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		g.setColor(getBgColor());
		
		// draw background color
		g.fillRect(0,0,w-80,h);
		// A -90 degree sweep from 0 degrees gives the lower-right quarter. The box starts at -h-1
		// and is 2h high, so only that quarter falls inside the component.
		g.fillArc(w-160,h*-1-1,160,h*2, 0, -90);
		
		g.setColor(new Color(89,85,162));
		
		// draw blue line
		g.drawLine(0,h-1,w-70,h-1);
				
		// draw small curve for label
		g.drawArc(w-160,h*-1-1,160,h*2, 0, -90);
	}
	
	/**
	* setBgColor(Color bg) sets the background color to bg.
	*/
	public void setBgColor(Color bg)
	{
		bgColor = bg;
	}
		
	/**
	 * Zero insets: the border paints under the content without reserving any space.
	 */
	public Insets getBorderInsets(Component c)
	{
		return new Insets(0, 0,  0, 0);
	}

	public Insets getBorderInsets(Component c, Insets i)
	{
		i.bottom = 0;
		i.top = 0;
		i.right = 0;
		i.left = 0;
		return i;
	}
	
	public boolean isBorderOpaque()
	{
		return(true);
	}
	
	public Color getBgColor()
	{
		return(bgColor);
	}
	
	private Color bgColor = Color.white;
}
