/*
 * Label drawn as an underlined link that darkens on hover and, when clicked, passes its plain text
 * to a HyperlinkInterface callback. The underline comes from wrapping the text in HTML, so getText
 * returns markup, while linkName and the component name keep the text as given.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel
{
	HyperlinkInterface labelHyperlinkInterface = null;
	String linkName = "";
	Color foreground;

	public HyperlinkLabel(String text, HyperlinkInterface labelHyperlinkInterface)
	{
		this(text, labelHyperlinkInterface, Color.blue);
	}
	
	public HyperlinkLabel(String text, HyperlinkInterface labelHyperlinkInterface, Color foreground)
	{
		this.labelHyperlinkInterface  = labelHyperlinkInterface;
		setName(text);
		this.foreground = foreground;
		linkName = text;
		setBackground(AppLookAndFeel.rtBackground);
		setFont(AppLookAndFeel.NormalFont);
		// Replaces the rtBackground set above; a JLabel paints its background only when it is
		// opaque.
		setBackground(AppLookAndFeel.rtPanelCol);
		setForeground(foreground);
		addMouseListener(hyperlinkMouseListener);
		setFocusable(true);
		setText("<html><u>" + text + "</u></html>");
	}

	public void RemoveListeners()
	{
		removeMouseListener(hyperlinkMouseListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor adds it.
	 */
	MouseListener hyperlinkMouseListener = new MouseListener()
	{
		public void mouseEntered(MouseEvent e)
		{
			setCursor(AppLookAndFeel.handCursor);
			// darker() derives a shade from the color chosen at construction; mouseExited restores
			// that color.
			setForeground(foreground.darker());
		}

		public void mouseClicked(MouseEvent e)
		{
			labelHyperlinkInterface.registerMousePressed(linkName);	
		}
		
		public void mouseExited(MouseEvent e) {
			setCursor(AppLookAndFeel.handCursor);
			setForeground(foreground);
		}
		
		public void mouseReleased(MouseEvent e) {
		}
		
		public void mousePressed(MouseEvent e) {
		}
	};
	
}
