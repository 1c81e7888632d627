/*
 * Parses a controller alive status page. A 12-byte header gives the descriptor count and the
 * descriptor size, and each descriptor slice that follows is handed to ControllerDescriptor and
 * appended to a list in page order. When the page is too short, an error is printed to standard
 * output and parsing stops, so the fields hold only what was read up to that point.
 */
package com.telrazo.rts.ses.controller.alivestatus;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class ControllerAliveStatus
{
	int page_code;
	int page_length;
	long generation_code;
	public int number_descriptors;
   	int descriptor_length;
	public ArrayList controller_descriptor = new ArrayList();
	
	/*********************************************************************************************************/
	/**
	* 
	* Parses the controller alive status page: a 12 byte page header followed by
	* the controller descriptors.
	* 
	* @param    controlleralivestatus page data
	*/
	public ControllerAliveStatus( UnsignedByteArray controlleralivestatus )
	{
		int offset = 0;

		int [] page_header = controlleralivestatus.getBytes(0,12);
		
		// A page shorter than the header is reported and left with every field at its default and
		// an empty descriptor list.
		if ( controlleralivestatus.getLength() < 12)
		{
			System.out.println("Error: Controller descriptor page not formatted correctly, page length " + controlleralivestatus.getLength() + ", size not large enough for page header.\n");
			return;
		}
		else
		{
			page_code = page_header[0];
			page_length = Convert.convertHexArrayToInt( page_header, 2, 2 );
			generation_code = Convert.convertHexArrayToLong( page_header, 4, 4 );
			// Byte 8 is not read. The count is a single byte, so a page can declare at most 255
			// descriptors.
			number_descriptors = page_header[9];	
			descriptor_length = Convert.convertHexArrayToInt( page_header, 2, 10 );
		}

		offset += 12;
		// A page that is only a header returns quietly when it declares no descriptors, and prints
		// an error when it declares some.
		if ( controlleralivestatus.getLength() <= offset )
		{
			if ( number_descriptors > 0)
				System.out.println("Error: Controller descriptor page not formatted correctly, page length " + controlleralivestatus.getLength() +
								   ", number of mapping descriptors " + number_descriptors + ", insufficient buffers.\n" );
			return;
		}

		ControllerDescriptor new_controller = null;
		// Descriptors lie end to end at descriptor_length spacing: with a length of 24, they start
		// at offsets 12, 36, 60 and so on.
		for ( int d = 0; d < number_descriptors; d++)
		{
			new_controller = new ControllerDescriptor( controlleralivestatus.getBytes(offset,descriptor_length) );
			if ( new_controller == null )
			{
				System.out.println("Error: Controller descriptor page not formatted correctly, page length " + controlleralivestatus.getLength() +
								", null pointer at descriptor  " + d + ".\n" );
				return;
			}
			controller_descriptor.add( new_controller );
			
			offset += descriptor_length;
		}	
	}

}
