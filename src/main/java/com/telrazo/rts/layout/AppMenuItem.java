/*
 * Menu item that shows selection as a tick icon, pads its text to a minimum width, and can pull a
 * dotted address out of its label. setSelected(true) ticks this item and clears the icon from each
 * sibling in the parent popup whose trimmed text differs. setSelected(false) removes the tick and
 * indents the text. The static extractIP lets AppMenu compare any label against an item's text.
 */
package com.telrazo.rts.layout;

import com.telrazo.rts.util.Convert;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class AppMenuItem extends JMenuItem implements MouseListener {
	/**
	 * Each item loads its own copy of the tick image from the classpath when it is constructed.
	 */
	public ImageIcon tickIcon = new ImageIcon(AppMenuItem.class.getResource("/com/telrazo/rts/layout/GIF/tick.gif"));

	final int MIN_TEXT_LENGTH = 20;
	
	private static final Pattern ipPattern = Pattern.compile("^.*?([0-9]+(:?\\.[0-9]+){3}?).*$");
	
	public AppMenuItem(String text) {
		super.setFont(AppLookAndFeel.LabelFont);
		super.setIcon(null);
		super.setSelectedIcon(null);
		super.setMargin(new Insets(2, 0, 2, 0));
		super.setBackground(AppLookAndFeel.rtMenuBg);
		super.setForeground(AppLookAndFeel.rtMenuFg);
		setText(text);
		addMouseListener(this);
		setHorizontalTextPosition(TRAILING);
		setIconTextGap(1);
	}

	/**
	 * "Scan" (4 characters) gets 16 spaces to reach 20; text that is already longer is left as it
	 * is.
	 */
	public void setText(String text)
	{
		// Pad with spaces so that all items have the same
		// minimum width.
		
		for( int x = text.length(); x < MIN_TEXT_LENGTH; x++ )
			text = text + " ";
		
		super.setText( text );
  }
	
	public void mouseEntered(MouseEvent e) {
		setCursor(AppLookAndFeel.handCursor);
	}

	public void mouseExited(MouseEvent e) {
		setCursor(AppLookAndFeel.normalCursor);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * True ticks this item and unticks the others; false unticks this item. val also chooses which debug output is printed.
	 */
	public void setSelected(boolean val) {
		try {
			// The exception is thrown only to be caught at once, which supplies a message and a
			// stack trace for the debug output.
			throw new Exception("Debug output: setSelected: " + val);
		}
		catch (Exception ex) {
			if (val) {
				System.out.println("Setting menu item : " + ex.getLocalizedMessage());
			}
			else
				Convert.DisplayStackTrace(ex);
			
			if (!val) {
				super.setIcon(null);
				super.setSelectedIcon(null);
				// Trimming first keeps repeated unticks from piling up spaces; the eight-space
				// prefix then also goes through setText's padding.
				setText("        " + getText().trim());
				return;
			}
			
			// Display a tick icon instead.
			super.setSelectedIcon(tickIcon);
			super.setIcon(tickIcon);
			// super.setText skips the 20-character padding, so a ticked item shows its trimmed
			// text.
			super.setText(getText().trim());
			
			// Clear the tick from all other items in the parent menu
			JPopupMenu parentMenu = (JPopupMenu) getParent();
			MenuElement[] menuElements = parentMenu.getSubElements();
			for(int x = 0; x < menuElements.length; x++) {				
				AppMenuItem menuItem = (AppMenuItem)menuElements[x];
				// Items are compared by trimmed text, so this item and any sibling with the same
				// text are left unchanged.
				if (!menuItem.getText().trim().equals(getText().trim())) {
                    menuItem.setIcon(null);
                    menuItem.setSelectedIcon(null);
                    menuItem.setText("        " + menuItem.getText().trim());
				}
			}
		}
	}

	public void removeAll() {
		// Detaches the hover listener before Swing's own removal.
		removeMouseListener(this);
		super.removeAll();
	}

	public static String extractIP(String pLabel) {
		Matcher matcher = ipPattern.matcher(pLabel);
		// matches() must cover the whole label; the leading and trailing .* allow text around the
		// address, and a label with no address gives null.
		if (matcher.matches()) {
			return matcher.group(1);
		}
		return null;
	}
	
	public String extractIP() {
		String label = getText();
		return extractIP(label);
	}
}
