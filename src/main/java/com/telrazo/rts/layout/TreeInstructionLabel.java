package com.telrazo.rts.layout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class TreeInstructionLabel extends JLabel
{
	public TreeInstructionLabel() {
	  super();
       	this.setFont(AppLookAndFeel.NormalFont);
    	this.setBackground(AppLookAndFeel.rtPanelCol);
    	this.setForeground(Color.darkGray);
    	this.setBorder(BorderFactory.createEtchedBorder());
    	this.setOpaque(true);
  	}

	/**
	 * Text must not be null. An outer <html>...</html> wrapper (lower or upper case) is stripped.
	 * Short text is padded with &nbsp; and long text gets one <br>. The result is then rewrapped
	 * in html.
	 */
	public void setText(String text)
	{
		String instruction_string = text;
		instruction_string = text = text.trim();

		int html_index = text.indexOf("<html>");
		if(html_index == -1)html_index = text.indexOf("<HTML>");

		if(html_index != -1)
		{
			int end_html_index = text.indexOf("</html>");
			if(end_html_index == -1)end_html_index = text.indexOf("</HTML>");

			if(end_html_index != -1)instruction_string = text.substring(html_index+"<html>".length(), end_html_index);
		}

		int str_length = instruction_string.length();
		if(str_length <= INSTRUCTION_LENGTH)
		{
 			// Starting at length-1 appends INSTRUCTION_LENGTH - length + 1 entities; for example,
 			// 50 characters get 3.
 			for(int i=str_length - 1;i<INSTRUCTION_LENGTH;i++)instruction_string += "&nbsp;";
		}
		else
		{
			// break the line at the first space near the maximum length
			int space_index = instruction_string.indexOf(' ',INSTRUCTION_LENGTH - 5);
			// The break goes at the first space from index 47 on. If there is none, the text stays
			// on one line.
			if(space_index != -1)
			{
				String begin_string = instruction_string.substring(0,space_index);
				String tmp_string = instruction_string.substring(space_index);
				tmp_string = "<br>"+tmp_string;
				instruction_string = begin_string + tmp_string;
			}
		}

		instruction_string = "<html>"+ instruction_string + "</html>";
		super.setText(instruction_string);
	}

	private static final int INSTRUCTION_LENGTH = 52;
}
