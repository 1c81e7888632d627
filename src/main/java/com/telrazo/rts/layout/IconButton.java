/*
 * Draws a button with no opaque fill. Its background is a rounded rectangle with a vertical
 * gradient made from the theme button colour, and JButton then paints the text and icon over it.
 * The button listens to its own mouse events: on hover it shows a hand cursor and the highlight
 * text colour, and on exit it goes back to black text and the normal cursor.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
* This class provides a formatted button for use with icon display.
*/

public class IconButton extends JButton implements MouseListener {
	
	public IconButton() {
		// With opaque off, the UI delegate leaves the rectangle behind the rounded corners
		// unfilled.
		setOpaque(false);
		setBackground(AppLookAndFeel.rtButtonBg);
		setForeground(Color.black);
		setFont(AppLookAndFeel.LabelFont);
		setBorder(BorderFactory.createEmptyBorder(3, 7, 3, 7));
		addMouseListener(this);
	}
	
    protected void paintComponent(Graphics g) {
		
		int width = getWidth();
		int height = getHeight();

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
		int w = getWidth();
		int h = getHeight();
		// The gradient runs from a darker shade at the bottom edge (y = h) to a brighter shade at
		// the top (y = 0).
		GradientPaint gradient = new GradientPaint(w, h, AppLookAndFeel.rtButtonBg.darker(), w, 0.0f, AppLookAndFeel.rtButtonBg.brighter());
		g2.setPaint(gradient);

		// draw the rounded background with the gradient
		g.fillRoundRect(0,0, width, height, 12, 12);
  
		// draw the text over the gradient
		super.paintComponent(g2);
	}
	
	/**
	 * Gives the same result as getText.
	 */
	public String getButtonText()
	{
		return super.getText();
	}
	
	/**
	 * Only mouseEntered and mouseExited act; MouseListener requires the other three methods.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}	
	public void mouseEntered(MouseEvent e)
	{
		setCursor(AppLookAndFeel.handCursor);
		setForeground(AppLookAndFeel.rtButtonFg);
	}
	public void mouseExited(MouseEvent e)
	{
		setForeground(Color.black);
		setCursor(AppLookAndFeel.normalCursor);
	}	
	public void mousePressed(MouseEvent e)
	{
	}	
	public void mouseReleased(MouseEvent e)
	{
	}


}
