package com.telrazo.rts.layout;

import javax.swing.JLabel;

/**
* This is a generic panel header label for use with RaidTec Manager forms.
*/
public class PanelHeaderLabel extends JLabel{
	
	public PanelHeaderLabel() {
		super();
		setFont(AppLookAndFeel.boldNormalFont);		
		setBackground(AppLookAndFeel.rtLabelBg);
		setForeground(AppLookAndFeel.rtLabelFg);
	}
	
	/**
	 * Every text gets four leading spaces as an indent. getText returns them, so
	 * setText(getText()) indents again.
	 */
	public void setText(String text)
	{
		String tmpstring = "    " + text;
		super.setText(tmpstring);
	}
}
