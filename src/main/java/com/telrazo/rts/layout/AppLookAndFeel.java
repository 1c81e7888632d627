/*
 * Shared palette of colors, fonts and cursors for the layout components. The fields are public,
 * static and not final. Components read the colors and fonts in their constructors, so reassigning
 * a field does not restyle components already built. The cursors are read again on each mouse
 * event.
 */
package com.telrazo.rts.layout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

public class AppLookAndFeel {
	
	public static Color rtPanelCol = new Color( 240,240,240 ); 
	public static Color rtLabelFg = new Color( 255,255,255 ); // white
	public static Color rtLabelBg = new Color( 39,55,106 ); // dark blue
	public static Color rtBackground = new Color( 254,249,211 );
	public static Color rtButtonBg= new Color( 188,188,188 );
	public static Color rtButtonFg = new Color( 39,55,190 );
	public static Color rtMenuBg= new Color( 255,229,92 );
	public static Color rtMenuFg= new Color( 23,29,167 );
	/**
	 * Same RGB as rtLabelBg.
	 */
	public static Color rtSelectedCol = new Color( 39,55,106 );			//dark blue.
	public static Color rtDiskSelectedCol = new Color( 0,0,255 );
	public static Color rtHeaderBg = new Color( 0,0,102 );
	/**
	 * Fonts are requested by family name; if that family is not installed, AWT substitutes a
	 * default font.
	 */
	public static Font boldLabelFont = new  Font( "MS Sans Serif",Font.BOLD,12 );
	public static Font LabelFont = new  Font( "MS Sans Serif",Font.PLAIN,12 );
	public static Font ItalicLabelFont = new  Font( "MS Sans Serif",Font.ITALIC,12 );
	/**
	 * Identical to boldLabelFont at 12 points, unlike the other two Normal fonts, which are 11
	 * points.
	 */
	public static Font boldNormalFont = new  Font( "MS Sans Serif",Font.BOLD,12 );
	public static Font NormalFont = new  Font( "MS Sans Serif",Font.PLAIN,11 );
	public static Font ItalicNormalFont = new  Font( "MS Sans Serif",Font.ITALIC,11 );
	
	public AppLookAndFeel() {
		
	}

	/**
	 * Declared after the constructor, but still initialized with the other static fields when the
	 * class loads.
	 */
	public static Cursor normalCursor = new Cursor( Cursor.DEFAULT_CURSOR );
	public static Cursor hourglassCursor = new Cursor( Cursor.WAIT_CURSOR );
	public static Cursor handCursor = new Cursor( Cursor.HAND_CURSOR );
}
