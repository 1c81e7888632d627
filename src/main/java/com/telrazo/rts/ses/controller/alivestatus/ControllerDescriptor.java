/*
 * Decodes one controller descriptor into display-ready fields. Two 8-byte ids become 16-character
 * hex strings, and the unique id falls back to the cluster id when it is all zero. The activity
 * byte is split into nibbles: the low nibble gives power, ready and fault, and the high nibble
 * gives port and disk flags whose bit meaning depends on the system type of the selected system,
 * read through AppSettings and MainApp. A 4-byte uptime in seconds is rendered as text in days,
 * hours, minutes and seconds.
 */
package com.telrazo.rts.ses.controller.alivestatus;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

public class ControllerDescriptor
{
	/** members for controller descriptor */
	public String controller_unique_id = "";
	String backplane_unique_id = "";			// reserved
	public String controller_cluster_id = "";
	public String slot_id = "";
	public int state;
	int path;
	public long uptime;
	public String uptime_string = "";
	public boolean ready = false;
	public boolean power = false;
	public boolean fault = false;
	public boolean port_a = false;
	public boolean port_b = false;
	public boolean scsi_hdd = false;
	
	public final static int POWER = 0x01;		// bit 0
	public final static int READY = 0x02;		// bit 1
	public final static int FAULT = 0x04;		// bit 2
	public final static int ACTIVITY_MASK = 0xF0;		// bits 7-4
	public final static int SCSI_HOST = 0xC0;
	public final static int SCSI_HDD  = 0x10;
	/**
	 * Shared by all instances, so the warning for system type 3 prints at most once while the
	 * class is loaded.
	 */
	static boolean display_msg = false;
	
	/** constructors */
	public ControllerDescriptor ( int [] controllerdescriptor  )
	{
		int offset = 0; 
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();

		// controller cluster id, index 0 to 7, 8 bytes
		for (int c = 0; c < 8; c++)
		{
			// Each byte becomes two hex digits, with a zero added in front of single digits: 0x0a
			// gives "0a", so eight bytes give sixteen characters.
			str = Integer.toHexString( controllerdescriptor[offset+c] );
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		controller_cluster_id = tempbuffer.toString();
		controller_cluster_id = controller_cluster_id.toLowerCase();
		offset += 8;
		
		// Without this reset, the unique id would start with the cluster id's digits.
		tempbuffer.setLength(0);		// reset
		
		// controller unique id, index 8 to 15, 8 bytes
		for (int b = 0; b < 8; b++)
		{
			str = Integer.toHexString( controllerdescriptor[offset+b] );
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		controller_unique_id = tempbuffer.toString();
		offset += 8;
		
		// An all-zero unique id is replaced by the cluster id, so callers that key on
		// controller_unique_id still get a nonzero value.
		if ( controller_unique_id.equals("0000000000000000") )
			controller_unique_id = controller_cluster_id;
		controller_unique_id = controller_unique_id.toLowerCase();
		
		// slot id, index 16, 1 bytes
		int temp_slot_id = controllerdescriptor[offset];
		// The slot is stored as decimal text, so a byte of 12 gives "12".
		slot_id = Integer.toString( temp_slot_id );
		offset++;
		
		// state, index 17, 1 bytes
		state = controllerdescriptor[offset];
		offset++;
		
		// path is not read from the descriptor
		path = 0;
		
		short rightnibble = 0;	// in bitset, it will be converted to an int
    	short leftnibble = 0;	// in bitset, it will be converted to an int
    	short [] bits = null;
    	short number = 0;
	
		// activity, index 18, 1 bytes
		number = (short)controllerdescriptor[offset];
		leftnibble = Convert.getleftnibble( number );
		bits = Convert.parsenibble( leftnibble );
		// Type 0 reads bit 3 as port B and bit 2 as port A, types 1 and 2 reverse that, and type 3
		// and unknown types also take scsi_hdd from bit 0. In cases 0, 1 and 2 the flags are only
		// ever set to true, which relies on the fresh object's false defaults.
		int controller_hardware  = AppSettings.GetSystemType( MainApp.getSelectedSystem());

		// the system type decides which activity bits are the ports
    	switch (controller_hardware)
    	{
	    	case 0:
	    		
	    		if (bits[3] > 0)
	        		port_b = true;
	    		if (bits[2] > 0)
	        		port_a = true;
	    		break;
	            	
	    	case 1:		// SSC
	    		
	    		// don't have this info to verify at this time.
	    		System.out.print("Controller Leds not verified on the SSC controller.\n");
	    		if (bits[3] > 0)
	        		port_a = true;
	    		if (bits[2] > 0)
	        		port_b = true;
	    		break;
	    		
	    	case 2:
	    		
	    		if (bits[3] > 0)
	        		port_a = true;
	    		if (bits[2] > 0)
	        		port_b = true;
	    		break;	
	    		
	    	case 3:		// 4gb
	    		
	    		if ( display_msg == false )
	    		{
	    			System.out.print("*****Remove when tested, Controller Leds not verified on the 4gb controller.********\n");
	    			display_msg = true;
	    		}
	    		// don't have this info to verify at this time.
	    		if (bits[0] > 0)
	        		scsi_hdd = true;
	    		else
	    			scsi_hdd = false;
	    		
	    		if (bits[2] > 0)
	        		port_a = true;
	    		else
	    			port_a = false;
	    		
	    		if (bits[3] > 0)
	        		port_b = true;
	    		else
	    			port_b = false;

	    		break;
	    		
	    	default:
	    		
	    		// don't have this info to verify at this time.
	    		System.out.print("Controller Leds not verified on the unknown controller.\n");
	    		if (bits[2] > 0)
	        		port_a = true;
	    		if (bits[3] > 0)
	        		port_b = true;
	    		
	    		if (bits[0] > 0)
	        		scsi_hdd = true;
	    		else
	    			scsi_hdd = false;
	    			
	    		break;
    	}
    	
    	// Low nibble bits 0, 1 and 2 set power, ready and fault, matching the bit positions noted
    	// on POWER, READY and FAULT.
    	rightnibble = Convert.getrightnibble( number );
		bits = Convert.parsenibble( rightnibble );
		if (bits[2] > 0)
    		fault = true;
		if (bits[1] > 0)
    		ready = true;
		if (bits[0] > 0)
    		power = true;
		// Moves past the activity byte; the next step passes over byte 19 without reading it.
		offset++;
		
		// index 19 skipped
		offset++;

		// uptime, index 20-23, 
		uptime = Convert.convertHexArrayToLong( controllerdescriptor, 4, offset );
		offset += 4;
		
		/** uptime converted to text */
		String seconds_str = "";
		String minute_str = "";
		String hour_str = "";
		String day_str = "";
		
		// Each stage takes the remainder for its unit, drops that remainder and divides down to
		// the next unit, and a unit whose remainder is zero is left out. With 90061, the steps
		// give 1 second, then 1501 minutes → 1 minute, then 25 hours → 1 hour, then 1 Day.
		long temp_uptime = uptime;
		long temp_num = 0;
		
		temp_num = temp_uptime % 60; 
		// Clears the buffer, which still holds the unique id digits.
		tempbuffer.setLength(0);
    	if ( temp_uptime != 0 )
    	{
    		if (( temp_num == 0 ) && (temp_uptime < 60))
    		{
    			if ( temp_uptime > 1 )
    				seconds_str = String.valueOf(temp_uptime) + " seconds ";
    			else
    				seconds_str = String.valueOf(temp_uptime) + " second ";
    		}
    		else
    		{
    			if ( temp_num > 1 )
    				seconds_str = String.valueOf(temp_num) + " seconds ";
    			else if ( temp_num == 1 )
    				seconds_str = String.valueOf(temp_num) + " second ";

    			temp_uptime = temp_uptime - temp_num;
    		}
    	}
   	
    	temp_uptime = temp_uptime / 60;		// minutes
		temp_num = temp_uptime % 60;
    	if ( temp_uptime != 0 )
    	{
    		if (( temp_num == 0 ) && (temp_uptime < 60))
    		{
    			if ( temp_uptime > 1 )
    				minute_str = String.valueOf(temp_uptime) + " minutes ";
    			else
    				minute_str = String.valueOf(temp_uptime) + " minute ";
    		}
    		else
    		{
    			if ( temp_num > 1 )
    				minute_str = String.valueOf(temp_num) + " minutes ";
    			else if ( temp_num == 1 )
    				minute_str = String.valueOf(temp_num) + " minute ";

    			temp_uptime = temp_uptime - temp_num;
    		}
    	}

    	temp_uptime = temp_uptime / 60;		// hours
		temp_num = temp_uptime % 24;
    	if ( temp_uptime != 0 )
    	{
    		if (( temp_num == 0 ) && (temp_uptime < 24))
    		{
    			if ( temp_uptime > 1 )
    				hour_str = String.valueOf( temp_uptime ) + " hours ";
    			else
    				hour_str = String.valueOf( temp_uptime ) + " hour ";
    		}
    		else
    		{
    			if ( temp_num > 1 )
    				hour_str = String.valueOf( temp_num ) + " hours ";
    			else if ( temp_num == 1 )
    				hour_str = String.valueOf( temp_num ) + " hour ";
    			temp_uptime = temp_uptime - temp_num;
    		}
    	}

    	// Days are not capped, so every whole day left after the hours goes into day_str.
    	temp_uptime = temp_uptime / 24;		// days
    	if ( temp_uptime > 0 )
    	{
    		if ( temp_uptime > 1 )
    			day_str = String.valueOf( temp_uptime ) + " Days ";
    		else
    			day_str = String.valueOf( temp_uptime ) + " Day ";
    	}
		
    	// Parts join from days down to seconds with a trailing space, for example "1 Day 1 hour 1
    	// minute 1 second ". An uptime of 0 gives an empty string.
    	uptime_string = String.valueOf( tempbuffer.append(day_str).append(hour_str).append(minute_str).append(seconds_str) );
	}



}
