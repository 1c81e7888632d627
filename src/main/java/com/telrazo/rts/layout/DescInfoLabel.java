/*
 * Label preset with AppLookAndFeel's bold 12-point font and panel color, usable with or without
 * initial text.
 */
package com.telrazo.rts.layout;

import javax.swing.JLabel;

public class DescInfoLabel extends JLabel {
	
	public DescInfoLabel(String text) {
		setText(text);
		jbInit();	
	}
	
	public DescInfoLabel() {
		jbInit();
	}
	
	private void jbInit() {
		setFont( AppLookAndFeel.boldNormalFont );
		setBackground(AppLookAndFeel.rtPanelCol);
	}
}
