/*
 * Decodes one 96-byte disk status descriptor into public fields at fixed offsets. The access
 * status byte and disk type byte are folded into the class constants by bit priority. The cabinet
 * number is resolved through EnclosureConfiguration from the enclosure id, falling back to the
 * cabinet byte that the descriptor itself carries.
 */
package com.telrazo.rts.ses.disk.status;

import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.util.Convert;

/**
  * this class holds the disk status descriptor
  */
public class DiskStatusDescriptor 
{
	/**
	 * wizard_status is stored exactly as read, so these constants compare against the raw byte.
	 */
	public static final int DISK_WIZARD_UNASSIGNED = 0;
	public static final int DISK_WIZARD_PART_OF_RAID = 1;
	public static final int DISK_WIZARD_ASSIGNED_SPARE = 2;
	public static final int DISK_WIZARD_GLOBAL_SPARE = 3;
	public static final int DISK_WIZARD_TEST = 4;
	public static final int DISK_WIZARD_EXPANDER = 5;

	/**
	 * These values match the single bits tested in the status mapping, so a decoded status is one
	 * of them or, when no tested bit is set, the raw byte.
	 */
	public static final int DISK_ACCESS_OK = 0;
	public static final int DISK_ACCESS_AT_RISK = 1;
	public static final int DISK_ACCESS_BROKEN = 2;
	public static final int DISK_ACCESS_MISSING = 4;
	public static final int DISK_ACCESS_UNSUPPORTED = 128;
	
	public static final int DISK_TYPE_UNKNOWN = 0;
	public static final int DISK_TYPE_SAS = 1;
	public static final int DISK_TYPE_SATA = 2;

	/** unique id */
	public String unique_id;
	
	/** vendor id */
	public String vendor;
	
	/** disk model */
	public String model;
	
	/** disk revision */
	public String revision;

	/** serial number */
	public String serial_number;
	
	/** channel mask */
	public int channel_mask;
	
	/** enclosure number */
	public int cabinet;
	
	/** disk number */
	public int bay;
	
	/** disk status */
	public int status;
	
	/** wizard status */
	public int wizard_status;
	
	/** disk type */
	public int disk_type; // 1 SAS, 2 SATA
	
	/** apm support */
	public int apm_support;
	
	/** disk power status */
	public int power_status;
	
	/** disk capacity */
	public long capacity;
	
	/** disk enclosure unique id */
	public String enclosure_unique;
	
	/** remapped blocks */
	public long remapped_blocks;
	
	/** number of command timeouts */
	public int commands_timeouts;
	
	/** commands aborted by initiator */
	public int commands_aborted_by_initiator;
	
	/** commands aborted by target */
	public int commands_aborted_by_target;
	
	/** number of medium errors */
	public int medium_errors;
	
	/** number of slow commands */
	public int slow_commands;
	
	/** misc error count */
	public int misc_error_count;	
	
	/**
	 * Reads fields at running offsets: ids and text at 0-51, one-byte fields at 52-59, the
	 * enclosure id at 60-67, four skipped bytes, then capacity at 72 and counters up to
	 * misc_error_count at 94-95, 96 bytes in all.
	 */
	public DiskStatusDescriptor(int[] disk_descriptor)
	{
		unique_id = "";
		vendor = "";
		model = "";
		revision = "";
		serial_number = "";
		channel_mask = -1;
		cabinet = -1;
		bay = -1;
		status = -1;
		wizard_status = -1;
		disk_type = -1;
		capacity = -1;
		remapped_blocks = -1;
		commands_timeouts = -1;
		commands_aborted_by_initiator = -1;
		commands_aborted_by_target = -1;
		medium_errors = -1;
		slow_commands = -1;
		misc_error_count = -1;
		
		int fwCabinet;
		int offset = 0;
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		
		// Each value is printed as two hex digits, with a single digit padded by a leading zero,
		// so 8 values give a 16-character id.
		for (int c = 0; c < 8; c++)
		{
			str = Integer.toHexString(disk_descriptor[offset + c]);
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		unique_id = tempbuffer.toString().toLowerCase();
		offset += 8;
		
		vendor = Convert.convertHexArrayToString(disk_descriptor, 8, offset);
		offset += 8;
		
		model = Convert.convertHexArrayToString(disk_descriptor, 16, offset);
		offset += 16;
		
		revision = Convert.convertHexArrayToString(disk_descriptor, 4, offset);
		offset += 4;
		
		serial_number = Convert.convertHexArrayToString(disk_descriptor, 16, offset);
		offset += 16;
		
		channel_mask = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		// This byte is used only as a fallback for cabinet when the enclosure lookup finds
		// nothing.
		fwCabinet = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		bay = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		status = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		// Bits are checked in the priority missing, broken, at risk, unsupported: raw 6 becomes
		// DISK_ACCESS_MISSING, raw 129 becomes DISK_ACCESS_AT_RISK, and a nonzero byte with none
		// of these bits, such as 8, stays as read.
		if (status != 0)
		{
			if ( (status&4)==4)
				status = DISK_ACCESS_MISSING;
			else if ( (status&2)==2)
				status = DISK_ACCESS_BROKEN;
			else if ( (status&1)==1)
				status = DISK_ACCESS_AT_RISK;
			else if ( (status&128)==128)
				status = DISK_ACCESS_UNSUPPORTED;
		}
		offset += 1;
		
		wizard_status = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		disk_type = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		// The SATA bit wins over the SAS bit: raw 3 becomes DISK_TYPE_SATA, raw 1 becomes
		// DISK_TYPE_SAS, and any other nonzero value such as 4 falls to DISK_TYPE_UNKNOWN, because
		// x&0 is always 0.
		if (disk_type != 0)
		{
			if ( (disk_type&2)==2)
				disk_type = DISK_TYPE_SATA;
			else if ( (disk_type&1)==1)
				disk_type = DISK_TYPE_SAS;
			else if ( (disk_type&0)==0)
				disk_type = DISK_TYPE_UNKNOWN;
		}
		offset += 1;
		
		apm_support = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		power_status = Convert.convertHexArrayToInt(disk_descriptor, 1, offset);
		offset += 1;
		
		str = "";
		zero = "0";
		// The buffer is cleared so that the enclosure id does not start with the disk id's 16
		// characters.
		tempbuffer.setLength(0);
		for (int c = 0; c < 8; c++)
		{
			str = Integer.toHexString(disk_descriptor[offset + c]);
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		enclosure_unique = tempbuffer.toString();
		// A lookup result of -1, including the -1 returned after a NullPointerException, makes the
		// firmware cabinet byte the cabinet.
		cabinet = getRealCabinet(enclosure_unique);
		if(cabinet == -1) cabinet = fwCabinet;
		offset += 8;		
		
		// Bytes 68-71 are skipped.
		offset += 4;
		
		// Capacity at 72-75 and the remapped block count at 76-79 are 4-byte values; the five
		// 2-byte counters follow from 80 to 89.
		capacity = Convert.convertHexArrayToLong(disk_descriptor, 4, offset);
		offset += 4;

		remapped_blocks = Convert.convertHexArrayToLong(disk_descriptor, 4, offset);
		offset += 4;
		
		commands_timeouts = Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += 2;

		commands_aborted_by_initiator = Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += 2;
		
		commands_aborted_by_target = Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += 2;		
		
		medium_errors			= Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += 2;
		
		slow_commands			= Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += 2;

		// Bytes 90-93 are skipped, so misc_error_count comes from 94-95 and parsing ends at 96,
		// the length DiskStatusConfiguration enforces.
		offset += (2);
		offset += (2);
		
		misc_error_count = Convert.convertHexArrayToInt(disk_descriptor, 2, offset);
		offset += (2);
		
	}
	
  /**
   * A NullPointerException from the enclosure lookup is printed to standard output and turned into
   * -1, which the constructor treats as no match.
   */
  private int getRealCabinet(String pEnclUniqueFromFirmware)
  {
    try
    {
      return EnclosureConfiguration.getRealSubId(pEnclUniqueFromFirmware);
    }
    catch (NullPointerException ex)
    {
      System.out.println("Can see disks in unknown enclosure");
    }
    return -1;
  }
  
}
