/*
 * Parses a TCP/IP setup page into a list of TCPIPDescriptor objects. The page has an 8-byte header
 * with the generation code at bytes 4–7, then a 4-byte descriptor count and length, then num_desc
 * descriptors of desc_len bytes each.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class TCPIPSetup 
{
	public int num_desc;
	long generation_code;
	int desc_len = -1;
	public ArrayList tcpip_descriptors = new ArrayList();
	
	public TCPIPSetup(UnsignedByteArray tcpip_setup_page)
	{		
		int offset = -1;
		int d = 0;
		int[] header = null;
		TCPIPDescriptor tcpDesc = null;
		int[] tcp_desc = null;
		int l = 0;
		
		//Round 1 - header(8) 
		offset = 0;
		header = tcpip_setup_page.getBytes(offset, 8);
		offset += 8;
		
		this.generation_code = Convert.convertHexArrayToLong(header, 4, 4);
		
		//Round 2 - TCPIP Descriptors
		int[] temp = tcpip_setup_page.getBytes(offset, 4);
		this.num_desc = Convert.convertHexArrayToInt(temp, 2, 0);
		this.desc_len = Convert.convertHexArrayToInt(temp, 2, 2);
		offset += 4;
		
		tcp_desc = null;
		// With num_desc 2 and desc_len 64, descriptors are read from offsets 12 and 76; a zero
		// desc_len adds nothing to the list.
		for(l = 0; l < this.num_desc; ++l)
		{
			tcp_desc = tcpip_setup_page.getBytes(offset, this.desc_len);
			offset += this.desc_len;
			
			if(this.desc_len != 0)
			{
				tcpDesc = new TCPIPDescriptor(tcp_desc, this.desc_len);
				tcpip_descriptors.add(tcpDesc);					
			}
		}
	}
}
