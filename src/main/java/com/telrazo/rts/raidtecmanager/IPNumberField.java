package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * One octet of an IP address, shown right-aligned over a WholeNumberDocument.
 */
public class IPNumberField extends JTextField
{
	public IPNumberField(Document doc, int value, int columns)
	{
		super(doc, Integer.toString(value), columns);
		setHorizontalAlignment(JTextField.RIGHT);
		setBackground(Color.white);
		setFont(AppLookAndFeel.NormalFont);
	}
}
