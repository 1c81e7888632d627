/*
 * Fixed 10×15 pixel label that paints a solid background and a filled triangle pointing right, in
 * place of text or an icon. setForeground and setBackground are overridden so they only store the
 * two colours that paintComponent uses.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

public class PopupArrowLabel extends JLabel
{
	public PopupArrowLabel() {
		super();
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
	}
	
	public PopupArrowLabel(Color bgColor, Color fgColor) {
		super();
		arrowCol = fgColor;
		bgCol = bgColor;
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
	}
	
	public void setForeground(java.awt.Color fgColor) {
		arrowCol = fgColor;
	}
	
	public void setBackground(java.awt.Color bgColor) {
		bgCol = bgColor;
	}
	
	public void paintComponent(Graphics g) {
		// The triangle's points are (3,3), (9,8) and (3,13), so its tip is at the right and the
		// whole shape fits inside 10×15.
		int[] xPoints = {3,9,3};
		int[] yPoints = {3,8,13};

		g.setColor(bgCol);
		g.fillRect(0,0,dim.width, dim.height);
		g.setColor(arrowCol);
		g.fillPolygon(xPoints,yPoints,3);
		
	}
			
	Color arrowCol = new Color(0,0,0);
	Color bgCol = new Color(0,0,0);
	Dimension dim = new Dimension(10,15);
}
