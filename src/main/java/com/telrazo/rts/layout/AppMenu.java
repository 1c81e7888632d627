/*
 * Menu styled from AppLookAndFeel that acts as a top-level menu-bar entry or, when placed inside a
 * popup, as an ordinary submenu. Its popup is expected to hold only AppMenuItems, and the item's
 * tick icon marks the one that is selected. selectSubMenu ticks the item whose dotted address
 * matches a label, and getSelectedItem finds the ticked item. At top level the menu draws a raised
 * bevel while hovered or selected and a 2-pixel empty border otherwise. Mouse events drive only
 * these borders and the cursor.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class AppMenu extends JMenu implements MouseListener {
	public AppMenu(String text) {
		super(text);
		setFont(AppLookAndFeel.LabelFont);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setBorderPainted(true);
		setBackground(AppLookAndFeel.rtMenuBg);
		setForeground(AppLookAndFeel.rtMenuFg);
		
		getPopupMenu().setBorder(BorderFactory.createLineBorder(Color.black));
		getPopupMenu().setFont(AppLookAndFeel.LabelFont);
		getPopupMenu().setLabel(text);
		addMouseListener(this);
	}

	/**
	 * Every popup element must be an AppMenuItem. subMenu must contain a dotted address, otherwise
	 * toMatch is null and nothing is selected.
	 */
	public void selectSubMenu(String subMenu) {
		String toMatch = AppMenuItem.extractIP(subMenu);
		JPopupMenu popup = getPopupMenu();
		MenuElement[] menuItems = popup.getSubElements();
		for (int x = 0; x < menuItems.length; x++) {
			String ip = ((AppMenuItem) menuItems[x]).extractIP();
			
			// Only the first matching item is ticked; AppMenuItem.setSelected then clears the tick
			// from the other items.
			if (ip != null && ip.equals(toMatch)) {
				((AppMenuItem) menuItems[x]).setSelected(true);
				break;
			}
		}
	}
	
	public void setSelected(boolean value) {
		// Inside a popup this menu is a submenu, so JMenu's own selection handling applies.
		if (getParent() instanceof JPopupMenu) {
			super.setSelected(value);
			return;
		}
		// Both branches set the same colors; only the border marks selection.
		if (value) {
			setBorder(BorderFactory.createRaisedBevelBorder());
			
			setBackground(AppLookAndFeel.rtMenuBg);
			setForeground(AppLookAndFeel.rtMenuFg);
		} else {
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			
			setBackground(AppLookAndFeel.rtMenuBg);
			setForeground(AppLookAndFeel.rtMenuFg);
		}
	}

	public AppMenuItem getSelectedItem() {
		JPopupMenu popup = getPopupMenu();
		MenuElement[] menuItems = popup.getSubElements();
		for (int x = 0; x < menuItems.length; x++) {
			// A non-null selected icon is the tick set by AppMenuItem.setSelected(true). The first
			// ticked item is returned, and null means none is ticked.
			if (((AppMenuItem) menuItems[x]).getSelectedIcon() != null)
				return (AppMenuItem) menuItems[x];
		}
		
    	return null;
	}
	
	public void mouseEntered( MouseEvent e )
	{	
		if( !(getParent() instanceof JPopupMenu) )
			setBorder( BorderFactory.createRaisedBevelBorder() );
	}

	public void mouseExited( MouseEvent e )
	{	
		// The bevel stays while the popup is open.
		if( !(getPopupMenu() ).isVisible() )
			setBorder( BorderFactory.createEmptyBorder( 2,2,2,2 ) );
		
		setCursor( AppLookAndFeel.normalCursor );
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseClicked(MouseEvent e) {
	}
}
