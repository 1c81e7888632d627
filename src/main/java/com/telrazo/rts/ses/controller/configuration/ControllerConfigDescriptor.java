/*
 * Decodes one controller descriptor, given as an array of byte values, into public fields. The
 * constructor walks a fixed layout with a running offset, advancing by each field's width as noted
 * beside the fields, so the layout spans 116 entries. Serial number and cluster ID become hex
 * strings, two flag bytes become booleans, and the remaining fields are read through Convert as
 * numbers or text.
 */
package com.telrazo.rts.ses.controller.configuration;

import com.telrazo.rts.util.Convert;

public class ControllerConfigDescriptor 
{
	public static final int RAID_ACCELERATION_NONE  = 0;
	public static final int RAID_ACCELERATION_ROLE_CHIP = 1;
	public static final int RAID_ACCELERATION_OTHER = 2;
	
				// bytes
	public String controller_serial_number		= ""; // 8
	public String controller_cluster_id			= ""; // 8
	public int slot_id							= -1; // 1
	public boolean this_board					= false; // 1
	public int controller_hardware				= 15; // 1
	public boolean bit32						= false; // 1
	/**
	 * Width 0: this flag is set from the same byte as bit32 and has no byte of its own.
	 */
	public boolean bit64						= false; // 0
	public int board_version					= -1; // 1
	public int lattice_version					= -1; // 1
	public int number_of_wings					= -1; // 1
	public int channels_per_wing				= -1; // 1
	public String model_name					= ""; // 16
	public String cpu_vendor					= ""; // 8
	public String cpu_type						= ""; // 8
	public int cpu_speed						= -1; // 2
	public int cpu_memory_mb					= -1; // 2
	public int memory_per_wing					= -1; // 2		
	public int raid_acceleration_type			= -1; // 1
	public int acceleration_version				= -1; // 1
	public String raid_acceleration_name		= ""; // 16
	public String firmware_version				= ""; // 4
	/**
	 * A long, so a 4-byte count above 2^31 - 1 still fits.
	 */
	public long reboot_count					= -1;	// 4
	public String product_code					= ""; // 4
	public String oem_vendor_name				= ""; // 8
	public String oem_product_name				= ""; // 16
	
	/**
	 * Expects the array to start at the descriptor's first byte, with each entry one byte value
	 * from 0 to 255, so that it renders as one or two hex digits.
	 */
	public ControllerConfigDescriptor(int[] controller_descriptor)
	{
		int offset = 0;
		String hexString = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		
		// Each byte becomes two hex digits, with a leading zero added when toHexString gives only
		// one, so 8 bytes give 16 characters; for example, 10 becomes 0a and 255 becomes ff.
		for(int i=0;i<8;i++)
		{
			hexString = Integer.toHexString(controller_descriptor[offset+i]);
			if(hexString.length() == 1) tempbuffer.append(zero);
			tempbuffer.append(hexString);
		}
		this.controller_serial_number = tempbuffer.toString().toLowerCase();
		offset += 8;
		
		// Resets the shared buffer so the cluster ID does not start with the serial number's
		// digits.
		tempbuffer.setLength(0);
		for(int i=0;i<8;i++)
		{
			hexString = Integer.toHexString(controller_descriptor[offset+i]);
			if(hexString.length() == 1) tempbuffer.append(zero);
			tempbuffer.append(hexString);
		}
		this.controller_cluster_id = tempbuffer.toString().toLowerCase();
		offset += 8;
		
		this.slot_id = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		// Any non-zero byte counts as true.
		if(controller_descriptor[offset] == 0) this_board = false;
		else this_board = true;
		offset += 1;
		
		// Stored as the raw byte value rather than through Convert.
		this.controller_hardware = (short) controller_descriptor[offset];
		offset += 1;
		
		// Exactly one of bit32 and bit64 ends up true: a zero byte means 32-bit and anything else
		// means 64-bit.
		if(controller_descriptor[offset] == 0)
		{
			bit32 = true;
			bit64 = false;
		}
		else
		{
			bit32 = false;
			bit64 = true;
		}
		offset += 1;
		
		this.board_version = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		this.lattice_version = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		this.number_of_wings = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		this.channels_per_wing = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		// Text fields take their full fixed width from the layout; for example, the model name is
		// 16 entries starting at offset 24.
		this.model_name = Convert.convertHexArrayToString(controller_descriptor, 16, offset);
		offset += 16;
		
		this.cpu_vendor = Convert.convertHexArrayToString(controller_descriptor, 8, offset);
		offset += 8;
		
		this.cpu_type = Convert.convertHexArrayToString(controller_descriptor, 8, offset);
		offset += 8;
		
		this.cpu_speed = Convert.convertHexArrayToInt(controller_descriptor, 2, offset);
		offset += 2;
		
		this.cpu_memory_mb = Convert.convertHexArrayToInt(controller_descriptor, 2, offset);
		offset += 2;
		
		this.memory_per_wing = Convert.convertHexArrayToInt(controller_descriptor, 2, offset);
		offset += 2;
		
		// Raw type byte; the RAID_ACCELERATION_ constants above name the values 0, 1 and 2.
		raid_acceleration_type = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		this.acceleration_version = Convert.convertHexArrayToInt(controller_descriptor, 1, offset);
		offset += 1;
		
		this.raid_acceleration_name = Convert.convertHexArrayToString(controller_descriptor, 16, offset);
		offset += 16;
		
		this.firmware_version = Convert.convertHexArrayToString(controller_descriptor, 4, offset);
		offset += 4;
		
		this.reboot_count = Convert.convertHexArrayToLong(controller_descriptor, 4, offset);
		offset += 4;
		
		this.product_code = Convert.convertHexArrayToString(controller_descriptor, 4, offset);
		offset += 4;
		
		this.oem_vendor_name = Convert.convertHexArrayToString(controller_descriptor, 8, offset);
		offset += 8;
		
		// Last field: 16 entries from offset 100, ending at offset 116.
		this.oem_product_name = Convert.convertHexArrayToString(controller_descriptor, 16, offset);
		offset += 16;	
	}
	
}
