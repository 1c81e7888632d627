/*
 * Parses one SCSI channel descriptor, given as an int array with one byte per element, into public
 * fields by reading fixed positions in order while an offset advances. Numeric codes for the
 * select mode and link state are turned into labels from the shared resource bundle. Speed bytes
 * are exponents and are turned into values. The two-byte id map is kept whole in scsiMap and also
 * expanded into scsiList, which holds one id for each set bit.
 */
package com.telrazo.rts.ses.channel;

import com.telrazo.rts.util.Convert;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class SCSIChannelDescriptor 
{		
	/** reference to property file */
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	/** contants */
	final static int BUS_FREE = 0x80; /** Hex 0x80 */
	final static int UP 	  = 0x01; 
	final static int NO_INFO  = 0x00;

	/** Summary component's */
	public int channel_id;
    public int channel_type;
    public int desc_len;
    public int initiator_target_select;
    public String initiator_target_string;
    
	/*********************************************************************/
	/** Detail component specific */
    public int board_id;		// reserved
    public int link_speed;
    public int link_state;
    public String link_state_string;
    public int controller_type;	// reserved
    public String firmware_revision;
    public int scsi_id;
    public int requested_channel_speed;
    public long scsiMap;
    /**
     * Holds Integer ids in ascending order from 0 to 15, because the four nibbles are decoded from
     * the lowest id range to the highest.
     */
    public ArrayList scsiList = new ArrayList();
    
	/*********************************************************************/
    public SCSIChannelDescriptor ()
    {
    }
    
    /*********************************************************************/
    public SCSIChannelDescriptor (int [] channel_descriptor)
    {
    	// Fields sit at fixed positions: id 0, type 1, length 2-3, select 4, board 5, link speed
    	// 6, link state 7, controller type 8, firmware 9-11, SCSI id 12, requested speed 13, id
    	// map 14-15. The map bytes are indexed directly, so an array of fewer than 16 elements
    	// throws ArrayIndexOutOfBoundsException.
    	int offset = 0;
       
		channel_id = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;
		
		channel_type = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;
		
		desc_len = Convert.convertHexArrayToInt(channel_descriptor, 2, offset );
		offset += 2;
		
		initiator_target_select = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;
		// Values 0 to 3 map to Off, Initiator, Target and Both. Any other value, such as 7, is
		// labelled Unknown, but the raw number stays in initiator_target_select.
		switch ( initiator_target_select)
		{
			case 0:
				initiator_target_string = res.getString("Off");
				break;
			case 1:
				initiator_target_string = res.getString("Initiator");
				break;
			case 2:
				initiator_target_string = res.getString("Target");
				break;
			case 3:
				initiator_target_string = res.getString("Both");
				break;
			default:
				initiator_target_string = res.getString("Unknown");
		}
		
		board_id = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;
		
		link_speed = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		// The byte is an exponent, not a speed: a code of 2 gives 5 * 2^2 = 20, and a code of 0
		// gives 5.
		link_speed = (int)( 5 * Math.pow(2, link_speed) );
		offset++;
		
		link_state = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;
		// Only 0x00, 0x01 and 0x80 have labels, so a state such as 0x81 falls to Unknown.
		switch (link_state)
		{
			case NO_INFO:
				link_state_string = res.getString("No_Info");
				break;
			case UP:
				link_state_string = res.getString("Up");
				break;
			case BUS_FREE:
				link_state_string = res.getString("Bus_Free");
				break;
			default:
				link_state_string = res.getString("Unknown");
		}

		controller_type = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		offset++;

		firmware_revision = Convert.convertHexArrayToString(channel_descriptor, 3, offset );
		offset += 3;
		
		scsi_id = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
	    offset++;
	    
		requested_channel_speed = Convert.convertHexArrayToInt(channel_descriptor, 1, offset );
		// Follows the same exponent rule as link_speed, so a code of 3 becomes 40.
		requested_channel_speed = (int)(5 * Math.pow(2, requested_channel_speed) ); 
		offset++;
		
		
		/** SCSI id map: ids 0 to 7 in the byte at offset+1, ids 8 to 15 in the byte at offset */
		
		short rightnibble = 0;	// in bitset, it will be converted to an int
    	short leftnibble = 0;	// in bitset, it will be converted to an int
    	short [] bits = null;
    	short number = 0;
		
		// lun_map_id 0 to 3
		number = (short)channel_descriptor[offset+1];	// which byte
		// The byte at offset 15 holds ids 0 to 7 and is decoded first, low nibble before high.
		// Each set entry i in a nibble's bit array adds the nibble's base plus i, with base 0 here
		// and 4 for the high nibble.
		rightnibble = Convert.getrightnibble( number );
    	bits = Convert.parsenibble( rightnibble );
		for (int i=0; i < (bits.length); i++ )
		{
			if ( bits[i] > 0 )
				scsiList.add( new Integer(i) );
		}
		// lun_map_id 4 to 7
		leftnibble = Convert.getleftnibble( number );
    	bits = Convert.parsenibble( leftnibble );
		for (int i=0; i < (bits.length) ; i++ )
		{
			if ( bits[i] > 0 )
				scsiList.add( new Integer(4+i) );
		}
		// lun_map_id 8 to 11
		number = (short)channel_descriptor[offset];	// which byte
		// The byte at offset 14 supplies ids 8 to 15 in the same way, with base 8 for the low
		// nibble and 12 for the high nibble.
		rightnibble = Convert.getrightnibble( number );
    	bits = Convert.parsenibble( rightnibble );
		for (int i=0; i < (bits.length); i++ )
		{
			if ( bits[i] > 0 )
				scsiList.add( new Integer(8+i) );
		}
		// lun_map_id 12 to 15
		leftnibble = Convert.getleftnibble( number );
    	bits = Convert.parsenibble( leftnibble );
		for (int i=0; i < (bits.length); i++ )
		{
			if ( bits[i] > 0 )
				scsiList.add( new Integer(i+12) );
		}
		
		// Both map bytes are also stored together as one number, apart from the expanded list.
		scsiMap = Convert.convertHexArrayToLong(channel_descriptor, 2, offset);
		// The remaining steps pass over reserved bytes and leave offset at 23, the end of the
		// descriptor layout.
		offset += 2;		
		offset += 2;		// reserved
		offset += 2;		// reserved
		offset += 3;		// reserved
		
    	
    }
    
}
