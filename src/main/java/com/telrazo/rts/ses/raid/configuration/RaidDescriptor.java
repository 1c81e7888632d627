package com.telrazo.rts.ses.raid.configuration;

import com.telrazo.rts.util.Convert;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Holds one raid descriptor parsed from a byte array. getCommandDataBuffer rebuilds the bytes in
 * the same layout and appends the partitions.
 */
public class RaidDescriptor {
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

	
 
	/**
	 * hl_state values as read from byte 28. There is no constant for 6.
	 */
	public static final int INITIALIZING	= 1;
	public static final int REBUILDING		= 2;
	public static final int GOOD 			= 3;
	public static final int DEGRADED 		= 4;
	public static final int DEAD 			= 5;
	public static final int EXPANDING		= 7;
	public static final int VERIFY			= 8;
	
	public static final int READ_AHEAD_NONE = 0;
	public static final int READ_AHEAD_SMALL = 2;
	public static final int READ_AHEAD_MEDIUM = 4;
	public static final int READ_AHEAD_LARGE = 8;
	

	public int len = 136;
	public int update;
	public String raid_unique = "";
	public long size_in_blocks;
	public long size_in_sectors;
	public int num_rows;
	public int num_cols;
	public int minor_class;
	public int major_class;
	public boolean disk_cache;
	
	public boolean read_ahead;
	public int read_ahead_value;
	
	public boolean read_cache;
	
	public boolean write_back;
	public boolean write_back_mirroring;
	public int stripe_unit_size;
	public boolean hidden = false;
	public boolean background_verify = false;
	public boolean rebuild_backoff = false;
	public boolean global_sparing = false;
	public boolean automatic_rebuild = false;
	
	public int raid_mirror_hint;
	public boolean dual_port_hint = false;
	public boolean odd_even_disks = false;
	public boolean raid_on_partial_disks = false;
	public boolean fill_disks = false;
	public int num_parts;
	public int rebuild_progress;
	public int profile;

	public int hl_state;
	public int alternate_port;
	public int alternate_slot;
	public int preferred_port;
	public int preferred_slot;
	public String policy_table = "";
	public int num_spares;
	public int slow_disk_threshold;
	public int slow_cmd_threshold;
	public int maidLevel;
	public int inactivityTimeout;

	public String friendly_name = "";
	public String owners = "";
	public String display_label = "";  //doesn't come from the raid, but we may want to set this
	public String hl_state_name = "";
	public String profile_name = "";
	public String dual_port = "";
	
	public ArrayList partition_list = new ArrayList();
	
	public RaidDescriptor(){
		
	}
	
	/**
	 * Each array entry holds one byte as 0 to 255. Indexes up to 103 are always read, so the array
	 * needs at least 104 entries, and 136 when len is over 110.
	 */
	public RaidDescriptor(int[] descriptorArray) {
		 
	    
		String str = "";
		String zero = "0";
		StringBuffer tempbuffer = new StringBuffer();
		
		int caching=-1;
		int[] caching_strategy=null;
		short rightnibble=0;
		short leftnibble=0;
		short[] bits=null;
		short number=0;
		int[] disk_options=null;
		
		len = Convert.convertHexArrayToInt (descriptorArray, 2,0);
		
		update = Convert.convertHexArrayToInt (descriptorArray, 2,2);

		str = "";
		zero = "0";
		tempbuffer.setLength(0);
		
		// Each of the 8 id bytes becomes two lowercase hex digits, so 0x0A gives "0a" and
		// raid_unique is 16 characters.
		for(int n=0; n < 8; n++) {
			str = Integer.toHexString(descriptorArray[4+n]);
			if (str.length() == 1)
				tempbuffer.append(zero);
			tempbuffer.append(str);
		}
		raid_unique = tempbuffer.toString();


		size_in_blocks = Convert.convertHexArrayToLong (descriptorArray, 4,12);

		major_class = descriptorArray[16];
		minor_class = descriptorArray[17];
		num_cols = descriptorArray[18];
		num_rows = descriptorArray[19];
		stripe_unit_size = Convert.convertHexArrayToInt (descriptorArray, 2,20);
		caching = Convert.convertHexArrayToInt (descriptorArray, 2,22);
		
	
		//      get the rightmost nibble(4bit) it will be a negative
		//		number something(sign bit set)111x
		//		Before we parse the value of the 8 bit into its individual
		//		bit we need to extract the value of the first nibble because
		//		it contains all of the bits we need to examine.  We then
		//		create anothe int to hold them.  We also eliminate any
		//		bits that might be set in the high order nibble if we are
		//		dealing with negative number.
		
		
		caching_strategy = new int[2];
		caching_strategy[0] = descriptorArray[22];
		caching_strategy[1] = descriptorArray[23];
		
		rightnibble=0;
		leftnibble=0;
		bits = null;
		number = (short)caching_strategy[0];
		rightnibble = Convert.getrightnibble(number);
		bits = Convert.parsenibble(rightnibble);
		
		// check for write back caching
		if (bits[3] > 0) {
			write_back = true;
			// check for write back mirroring
			if (bits[2] > 0) {
				write_back_mirroring = true;
			}
			else
				write_back_mirroring = false;
		}
		else {
			write_back = false;
			write_back_mirroring = false;
		}
		number = (short)caching_strategy[1];
		rightnibble = Convert.getrightnibble(number);
		bits = Convert.parsenibble(rightnibble);

		// check for read caching
		if (bits[0] > 0) {
			read_cache = true;
		}
		else {
			read_cache = false;
		}

		// check for read ahead
		if (bits[1] > 0) {
			read_ahead =  true;
			read_ahead_value = READ_AHEAD_SMALL;
		}
		else if (bits[2] > 0) {
			read_ahead =  true;
			read_ahead_value = READ_AHEAD_MEDIUM;
		}
		else if (bits[3] > 0) {
			read_ahead =  true;
			read_ahead_value = READ_AHEAD_LARGE;
		}
		else {
			read_ahead =  false;
			read_ahead_value = READ_AHEAD_NONE;
		}
		

		//get raid and disk options
		disk_options = new int[2];
		disk_options[0] = descriptorArray[24];
		disk_options[1] = descriptorArray[25];
		number = (short)disk_options[0];

		rightnibble = Convert.getrightnibble(number);

		bits = Convert.parsenibble(rightnibble);
		

		// check for partial disk handling
		if (bits[0] > 0) {
			raid_on_partial_disks =  true;
		}
		else {
			raid_on_partial_disks =  false;
		}

		// check for dual port access hint
		if (bits[1] > 0) {
			dual_port_hint = true;
		}
		else {
			// dual_port stays "Any" without the hint. With it, "Even" or "Odd" is chosen once the
			// odd-even bit of byte 25 has been parsed.
			dual_port_hint = false;
			dual_port="Any";
		}


		// mirror hint: upper two bits of the right nibble plus the left nibble
		int temp_mirror=rightnibble / 4;
		leftnibble = Convert.getleftnibble(number);
		int temp = (leftnibble & 0x7) * 4;
		temp += temp_mirror;
		raid_mirror_hint=temp;
		
		bits = Convert.parsenibble(leftnibble);

		// check for disk cache disable
		if (bits[3] > 0) {
			disk_cache = false;
		}
		else {
			disk_cache = true;
		}

		number = (short)disk_options[1];		
		rightnibble = Convert.getrightnibble(number);
		bits = Convert.parsenibble(rightnibble);

		// check for global sparing enable
		if (bits[0] > 0) {
			global_sparing = true;
		}
		else {
			global_sparing = false;
		}
		
		bits = null;
		leftnibble = Convert.getleftnibble(number);
		bits = Convert.parsenibble(leftnibble);

		// check for odd-even drive configuration for dual port
		// (even drives go to one host odd to the other)
		if (bits[1] > 0) {
			odd_even_disks = true;
		}
		else {
			odd_even_disks = false;
		}

		// if dual porting, then figure out odd or even.
		if(dual_port_hint){
			if(odd_even_disks){
				dual_port= "Even";
				}else{
				dual_port= "Odd";
			}
		}
		
		
		// check for whether all disks selected by user should be used
		// (regardless of heuristic placement of disks)
		if (bits[2] > 0) {
			fill_disks = true;
		}
		else {
			fill_disks = false;
		}

		// check for automatic rebuilding
		if (bits[3] > 0) {
			automatic_rebuild = true;
		}
		else {
			automatic_rebuild = false;
		}

		//get the raid flags
		int[] flags = new int[2];
		flags[0] = descriptorArray[26];
		flags[1] = descriptorArray[27];
		number = (short)flags[0];

		//get the rightmost nibble
		rightnibble = Convert.getrightnibble(number);

		bits = Convert.parsenibble(rightnibble);	
		
		// check for background verify
		if (bits[0] > 0) {
			background_verify =	true;
		}
		else {
			background_verify =	false;
		}

		// check for rebuild backoff
		if (bits[1] > 0) {
			rebuild_backoff = true;
		}
		else {
			rebuild_backoff = false;
		}

		number = (short)flags[1];
		rightnibble = Convert.getrightnibble(number);

		bits = Convert.parsenibble(rightnibble);
		
		// check if we should hide the raid
		// (so it doesn't show up by default
		// to client apps)
		if (bits[1] > 0) {
			hidden = true;
		}
		else {
			hidden = false;
		}



		hl_state= descriptorArray[28];
		switch(hl_state) {
		case(INITIALIZING):
			hl_state_name=res.getString("INITIALIZING");
			break;
		case(REBUILDING):
			hl_state_name=res.getString("REBUILDING");
			break;
		case(DEGRADED):
			hl_state_name=res.getString("DEGRADED");
			break;
		case(GOOD):
			hl_state_name=res.getString("GOOD");
			break;
		case(DEAD):
			// DEAD is shown with the INACCESSIBLE resource text. Value 6 has no constant and falls
			// to UNDEFINED_STATE.
			hl_state_name=res.getString("INACCESSIBLE");
			break;
		case(EXPANDING):
			hl_state_name=res.getString("EXPANDING");
			break;
		case(VERIFY):
			hl_state_name=res.getString("VERIFYING");
			break;
		default:
			hl_state_name=res.getString("UNDEFINED_STATE");
			break;
		}
		
		profile = descriptorArray[29];
		switch(profile) {
		case(1):
			profile_name="Workstation";
			break;
		case(2):
			profile_name="File Server";
			break;
		case(3):
			profile_name="Media Server";
			break;
		case(4):
			profile_name="C.A.D.";
			break;
		case(5):
			profile_name="NFT Large I/O";
			break;
		case(6):
			profile_name="NFT Small I/O";
			break;
		case(7):
			profile_name="Custom";
			break;
		case(8):
			profile_name="Streaming Video";
			break;	
		default:
			profile_name="Unknown Profile";
			break;
		}

		rebuild_progress = descriptorArray[30];
		num_parts = descriptorArray[31];
		num_spares = descriptorArray[32];
		preferred_port = Convert.getrightnibble( (short)descriptorArray[33] );
		preferred_slot = Convert.getleftnibble( (short)descriptorArray[33]);
		alternate_port = Convert.getrightnibble((short)descriptorArray[34]);
		alternate_slot = Convert.getleftnibble((short)descriptorArray[34]);
		slow_cmd_threshold = Convert.convertHexArrayToInt(descriptorArray, 2, 36);
		slow_disk_threshold = Convert.convertHexArrayToInt(descriptorArray, 2, 38);
		size_in_sectors = Convert.convertHexArrayToLong(descriptorArray, 8, 40);
		// When the 8-byte sector count at byte 40 is nonzero, it overrides the 4-byte size read
		// from byte 12.
		if(size_in_sectors != 0){
			size_in_blocks = size_in_sectors;
		}
		// the reserved 8 bytes here
		maidLevel = Convert.convertHexArrayToInt(descriptorArray, 1, 56);
		inactivityTimeout = Convert.convertHexArrayToInt(descriptorArray, 1, 57);

		friendly_name = Convert.convertHexArrayToString(descriptorArray, 32, 72).trim();
		// After this, friendly_name is never empty. An unlabeled raid gets its hex id as its name,
		// and getCommandDataBuffer then writes that id text into the name field.
		if(friendly_name.isEmpty())
			{
			//probably se generated (or the disk hasn't been labeled yet) store raid_unique in the display_label instead
			display_label = raid_unique;
			friendly_name=raid_unique;
			}
		else {
			display_label = friendly_name;
		}
		
		// Owners occupy bytes 104 to 135 and are read only when len is over 110; otherwise owners
		// stays empty.
		if (len > 110)
		{
			//This field is not always set - if it is, we can fill it out below
			tempbuffer.setLength(0);
			for(int n=0; n < 32; n++) {
				str = Integer.toHexString(descriptorArray[104+n]);
				if (str.length() == 1)
					tempbuffer.append(zero);
				tempbuffer.append(str);
			}
			owners = tempbuffer.toString();
		}
		
	}
	
	/**
	 * The partition is given this raid's id before it is stored.
	 */
	public void AddPartiton(PartitionDescriptor pd){
		pd.raid_unique=raid_unique;
		partition_list.add(pd);
	}
	
	public void RemovePartitons(){
		partition_list.clear();
	}
	
	
	
	public byte[] getCommandDataBuffer()
	{
		int length=-1;
		byte[] dataBuffer=null;
		int offset=0;
		// The buffer is sized as len plus 20 bytes per partition. The fixed fields below run up to
		// byte 136 and partitions always start there, so len must be 136 for size and offsets to
		// agree.
		length = len + 20*partition_list.size();
		
		dataBuffer= new byte[length];

		offset = 0;
		Convert.convertIntToHexArray(len,dataBuffer,2,offset);
		
		offset += 2;
		Convert.convertIntToHexArray(update,dataBuffer,2,offset);
		
		offset += 2;
		char upperNibble=' ';
		char lowerNibble=' ';
		int temp_len=raid_unique.length()/2;
		
		for(int n=0; n < temp_len; n++) {
			upperNibble =raid_unique.charAt(n*2);
			lowerNibble =raid_unique.charAt(n*2+1);
			// Bytes are built with += on a freshly zeroed buffer, one hex pair per byte.
			// raid_unique must hold at most 16 hex characters, or the extra bytes spill into the
			// size field that follows.
			dataBuffer[offset+n]+=(Convert.covertCharToHexValue(upperNibble)*16);
			dataBuffer[offset+n]+=Convert.covertCharToHexValue(lowerNibble);
		}
		offset += 8;
		Convert.convertLongToHexArray(size_in_blocks,dataBuffer,4,offset);
		
		offset += 4;
		dataBuffer[offset]=(byte)major_class;
		dataBuffer[offset+1]=(byte)minor_class;
		dataBuffer[offset+2]=(byte)num_cols;
		dataBuffer[offset+3]=(byte)num_rows;
		
		offset += 4;
		Convert.convertIntToHexArray(stripe_unit_size,dataBuffer,2,offset);

		offset += 2;

		// write back caching
		if (write_back) 
			dataBuffer[offset]+=8;
		// write back mirroring
		if (write_back_mirroring) 
			dataBuffer[offset]+=4;
		
		offset += 1;
		// read caching	
		if (read_cache) 
			dataBuffer[offset]+=1;

		// read ahead
		if (read_ahead)
		{
			// A read-ahead flag with no size recorded is sent as READ_AHEAD_LARGE.
			if (read_ahead_value!=0)
				dataBuffer[offset]+=read_ahead_value;
			else 
				dataBuffer[offset]+=READ_AHEAD_LARGE;
		}

		offset += 1;
		// dual port hint
		if (dual_port_hint)
			dataBuffer[offset]+=2;
		// disk cache disabled
		if (!disk_cache)
			dataBuffer[offset]+=128;
		// raid on partial disks
		if (raid_on_partial_disks) 
			dataBuffer[offset]+=1;

		offset += 1;
		//global sparing
		if (global_sparing)
			dataBuffer[offset]+=1;
		// dual port hint and odd even disks
		if (dual_port_hint)
			if (odd_even_disks)
				dataBuffer[offset]+=32;
		// fill all disks
		if (fill_disks)
			dataBuffer[offset]+=64;

		//automatic rebuild enabled
		if (automatic_rebuild) 
			dataBuffer[offset]+=128;

		offset += 1;
		// rebuild backoff
		if (rebuild_backoff) 
			dataBuffer[offset]+=2;
		// background verify
		if (background_verify)
			dataBuffer[offset]+=1;

		offset += 1;
		// hidden
		if (hidden) 
			dataBuffer[offset]+=2;

		offset += 1;
		dataBuffer[offset]=(byte)hl_state;

		offset += 1;
		dataBuffer[offset]=(byte)profile;

		offset += 1;
		dataBuffer[offset] =(byte)rebuild_progress;

		offset += 1;
		dataBuffer[offset] =(byte)num_parts;

		offset += 1;
		dataBuffer[offset] = (byte)num_spares;

		offset += 1;
		// Slot goes in the high nibble and port in the low one, as parsed from byte 33. Slot 2,
		// port 1 gives 0x21.
		dataBuffer[offset] =(byte)(preferred_slot*16);
		dataBuffer[offset] +=(byte)preferred_port;

		offset += 1;
		dataBuffer[offset] =(byte)(alternate_slot*16);
		dataBuffer[offset] +=(byte)alternate_port;

		// Byte 35 is left zero; the slow-command threshold starts at byte 36.
		offset += 1;

		
		offset += 1;

		Convert.convertIntToHexArray(slow_cmd_threshold,dataBuffer,2,offset);

		offset += 2;
		Convert.convertIntToHexArray(slow_disk_threshold,dataBuffer,2,offset);

		offset += 2;
		Convert.convertLongToHexArray(size_in_sectors,dataBuffer,8,offset);

		offset += 8;

		// reserved
		offset += 8;

		dataBuffer[offset] = (byte)maidLevel;

		offset += 1;
		dataBuffer[offset] = (byte)inactivityTimeout;

		// Bytes 58 to 71 are left zero; the friendly name starts at byte 72.
		offset += 1;
		
		offset += 1;
		
		offset += 1;

		// reserved

		offset +=12;
		
		Convert.convertStringToHexArray(friendly_name,dataBuffer,32,offset);

		offset += 32;

		// owners
		temp_len=owners.length()/2;		
		// owners must hold at most 64 hex characters to stay inside its 32 bytes.
		for(int n=0; n < temp_len; n++) {
			upperNibble =owners.charAt(n*2);
			lowerNibble =owners.charAt(n*2+1);
			dataBuffer[offset+n]+=(Convert.covertCharToHexValue(upperNibble)*16);
			dataBuffer[offset+n]+=Convert.covertCharToHexValue(lowerNibble);
		}

		offset += 32;

		// append each partition descriptor (20 bytes each)
		PartitionDescriptor part_desc=null;			
		int n=-1;
		temp_len=partition_list.size();
		int tmp=-1;

		// Each partition takes 20 bytes: 8 of id, 4 start sector, 4 sector count, 1 state and 3
		// zero bytes. unique_id is limited to 16 hex characters, like raid_unique.
		for(int p=0; p < temp_len; p++) {
			part_desc = (PartitionDescriptor) partition_list.get(p);
			tmp=part_desc.unique_id.length()/2;
			
			for(n=0; n < tmp; n++) {
				upperNibble =part_desc.unique_id.charAt(n*2);
				lowerNibble =part_desc.unique_id.charAt(n*2+1);
				dataBuffer[offset+n]+=(Convert.covertCharToHexValue(upperNibble)*16);
				dataBuffer[offset+n]+=Convert.covertCharToHexValue(lowerNibble);
			}
			offset += 8;
			Convert.convertIntToHexArray(part_desc.start_sector,dataBuffer,4,offset);
			offset += 4;
			Convert.convertIntToHexArray(part_desc.num_sectors,dataBuffer,4,offset);
			offset += 4;
			dataBuffer[offset]=(byte)part_desc.state;
			offset += 1;
			offset += 3;
		}
		
		return dataBuffer;
	}
}
