/*
 * Paints a bar filled with a cyclic gradient across its thickness: lighter at the edge, rtLabelBg
 * at the middle, lighter again. It prefers 6 pixels plus insets in both directions, and the layout
 * stretches it along one.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

/**
* ShadedLine is a decorative bar, shaded across its thickness, used to frame
* the enclosure pictures. It is vertical when taller than wide.
*/
public class ShadedLine extends JPanel
{
	public ShadedLine()
	{
		setOpaque(false);
	}

	public Dimension getPreferredSize()
	{
		Insets i = getInsets();
		return new Dimension(THICKNESS + i.left + i.right, THICKNESS + i.top + i.bottom);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	protected void paintComponent(Graphics g)
	{
		Insets i = getInsets();
		int w = getWidth() - i.left - i.right;
		int h = getHeight() - i.top - i.bottom;
		if (w <= 0 || h <= 0)
			return;
		// Orientation follows the current shape, so a square bar is shaded top to bottom.
		boolean vertical = h > w;
		Graphics2D g2 = (Graphics2D) g;
		Color dark = AppLookAndFeel.rtLabelBg;
		// The colour is read at each paint, so later changes to rtLabelBg show.
		Color light = dark.brighter().brighter();
		if (vertical)
			g2.setPaint(new GradientPaint(i.left, 0, light, i.left + w / 2f, 0, dark, true));
		else
			g2.setPaint(new GradientPaint(0, i.top, light, 0, i.top + h / 2f, dark, true));
		g2.fillRect(i.left, i.top, w, h);
	}

	private static final int THICKNESS = 6;
}
