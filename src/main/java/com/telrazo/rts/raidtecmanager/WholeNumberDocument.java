package com.telrazo.rts.raidtecmanager;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts digits only; any insert holding another character is dropped.
 */
public class WholeNumberDocument extends PlainDocument
{
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if(str == null)
			return;
		for(int i = 0; i < str.length(); i++)
		{
			if(!Character.isDigit(str.charAt(i)))
				return;
		}
		super.insertString(offs, str, a);
	}
}
