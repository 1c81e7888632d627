package com.telrazo.rts.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is class in which different conversions takes place
 */

public class Convert {
	/**
	 * Shared by all callers. The string methods rebuild result_str on each call and return its
	 * toString result, so strings returned earlier do not change.
	 */
	static StringBuffer result_str = null;
	static int result_int = 0;
	static long result_long = 0;
	static short result_short[] = new short[4];
	
	/**
	 * 2048 blocks of 512 bytes is 1,048,576 bytes.
	 */
	public final static int ONE_MB = 2048; 			//in number of blocks
	/**
	 * Decimal gigabyte: 10^9 bytes, not 2^30.
	 */
	public final static long ONE_GB = 1000000000L; 		//in bytes
	public final static int SECTOR_SIZE = 512; 			//in bytes
	/**
	 * Disk sizes use the same decimal gigabyte, and the block conversions below divide by this
	 * constant.
	 */
	public final static long DISK_ONE_GB = 1000000000L; 	//in bytes

	
	/**
	 * Hex bytes: 0x00 0x00 0x2b 0x12
	 * Method converts in this case to Int=11026.
	 */
	public static int convertHexArrayToInt(int intArray[], int numDigits, int offset){
		// Big-endian: the entry at offset is the most significant, and each entry is multiplied by
		// 256 once for every entry after it. A numDigits of 0 gives 0, and more than 4 digits
		// overflow int.
		result_int = 0;
		int tempNumber = -1;
		int x = -1;

		for (int n=0; n < numDigits; n++){ 
			tempNumber = intArray[n+offset];
			for (x=n;x<numDigits-1;x++)
				tempNumber = tempNumber * 256;
			result_int += tempNumber;
		}
		return result_int;
	}

	/**
	 * Same weighting as the int overload, but each byte enters the sum as a signed value from -128
	 * to 127.
	 */
	public static int convertHexArrayToInt(byte byteArray[], int numDigits, int offset){
		result_int = 0;
		int tempNumber = -1;
		int x = -1;

		for (int n=0; n < numDigits; n++){ 
			tempNumber = byteArray[n+offset];
			for (x=n;x<numDigits-1;x++)
				tempNumber = tempNumber * 256;
			result_int += tempNumber;
		}
		return result_int;
	}

	/**
	 * Hex bytes: 0x00 0x00 0x2b 0x12
	 * Method converts in this case to Long = 11026.
	 */
	public static long convertHexArrayToLong(int intArray[], int numDigits, int offset){
		// The sum is kept in a long, so up to 8 entries of 0..255 fit.
		result_long = 0;
		long tempNumber = 0;
		int x = -1;

		for (int n=0; n < numDigits; n++){ 
			tempNumber = intArray[n+offset];
			for (x=n;x<numDigits-1;x++)
				tempNumber = tempNumber * 256;
			result_long += tempNumber;
		}
		return result_long;
	}
	
	
	/**
	 * Converts Integer that is entered with parameter source as an array of bytes
	 * It can be used by different way. One option is when based on additional field 
	 * we can suspect that certain data is not valid and we want to legt user know about that.
	 * In case that entered ne parameter is negative it means that we entered invalid 
	 * data and in output array we would set all values to 0xff so we can easily recognize later
	 * that we have problem.
	 * 
	 * Example when we want to have 3 elements in output array that in this case contain one integer
	 * value which is 489, it will fill byteArray index 0, 1 and 2 with values 0x00 0x01 0xe9 
	 */
	public static void convertIntToHexArray(int source, byte destArray[], int numBytes, int offset){
		
		// A negative source is the invalid-data marker: every requested byte becomes 0xff.
		if(source < 0){
			for(int n=0; n<numBytes; n++)
				destArray[0+offset+n] = (byte) 0xff;
		}
		else {
			byte currentByte = -1;
			int temp = -1;
			for(int n=0; n < numBytes; n++){
				 // Byte n is the quotient by 256^(numBytes-n-1), written most significant first.
				 // For 489 into 3 bytes: 489/65536 = 0, 489/256 = 1, and the rest is 489 - 256 =
				 // 233 = 0xe9.
				 currentByte = (byte)((int)(source/Math.pow(256, numBytes-n-1)));
				 destArray[offset+n] = currentByte;
				 temp = currentByte * (int) Math.pow(256, numBytes-n-1);
				 // Removes the part already written, so the next quotient sees only the lower
				 // bytes.
				 source = source - temp;
			}
		}	
	}
	
	/**
	 * Converts Long that is entered with parameter source as an array of bytes
	 * It can be used by different way. One option is when based on additional field 
	 * we can suspect that certain data is not valid and we want to legt user know about that.
	 * In case that entered ne parameter is negative it means that we entered invalid 
	 * data and in output array we would set all values to 0xff so we can easily recognize later
	 * that we have problem.
	 * 
	 * Example when we want to have 3 elements in output array that in this case contain one integer
	 * value which is 489, it will fill byteArray index 0, 1 and 2 with values 0x00 0x01 0xe9 
	 */
	public static void convertLongToHexArray(long source, byte destArray[], int numBytes, int offset){
		// Negative input gets the same 0xff marker.
		if(source < 0){
			for(int n=0; n<numBytes; n++)
				destArray[0+offset+n] = (byte) 0xff;		
		}
		else{
			byte currentByte = -1;
			int temp = -1;
			for(int n=0; n < numBytes; n++){
				 // Same most-significant-first split as the int version, with the divisor taken as
				 // a long.
				 currentByte = (byte)(source/ (long) Math.pow(256, numBytes-n-1));
				 destArray[offset+n] = currentByte;
				 temp = (int)((long)currentByte * (long) Math.pow(256, numBytes-n-1));
				 source = source - temp;
			}
		}

	}
	
	/**
	 * A string longer than numBytes writes nothing. A shorter one leaves the rest of the
	 * destination as it was. Each char keeps only its low 8 bits.
	 */
	public static void convertStringToHexArray(String source, byte destArray[], int numBytes, int offset){
		int len = source.length();
		if(len > numBytes)
			return;
		for(int i=0; i< len; i++){
			destArray[offset+i] = (byte) source.charAt(i);
		}
		
	}
	
	/**
	 * Reads until the first zero or numDigits entries, then trims surrounding spaces. This way,
	 * zero- or space-padded fixed-width fields come back as just their text.
	 */
	public static String convertHexArrayToString(int intArray[], int numDigits, int offset){
		if(result_str == null)
			result_str = new StringBuffer();
		else
			result_str.setLength(0);
		char c = ' ';
		for(int n=0; n < numDigits; n++){ 
			c = (char) intArray[n+offset];
			if (c == 0)
				break;
			else
				result_str.append(c);
		}
		return result_str.toString().trim();
	}
	
	
	/**
	 * Byte version of the same read; it stops at the first zero byte.
	 */
	public static String convertHexArrayToString(byte byteArray[], int numDigits, int offset){
		if(result_str == null)
			result_str = new StringBuffer();
		else
			result_str.setLength(0);
		char c = ' ';
		for(int n=0; n < numDigits; n++){ 
			c = (char) byteArray[n+offset];
			if (c == 0)
				break;
			else
				result_str.append(c);
		}
		return result_str.toString().trim();
	}

	
	/**
	 * Low four bits, computed as number - (number/16)*16; 0x2b gives 11.
	 */
	public static short getrightnibble(short number){
		short result;
		short val = (short) (number/16);
		short val1 = (short) (val * 16);
		result = (short) (number - val1);
		return result;
	}

	/**
	 * High nibble of a byte value; 0x2b gives 2. Above 0xff the higher bits come along too.
	 */
	public static short getleftnibble(short number){
		return (short) (number/16);
	}

	/**
	 * Splits a value 0..15 into bits, with the least significant at index 0; 0xb gives {1, 1, 0,
	 * 1}. A new array replaces result_short on every call, so arrays returned earlier stay as they
	 * were.
	 */
	public static short[] parsenibble(short nibble){
		int currentBit = 32;
		int temp = 32;
		result_short = new short[4];
		int len = result_short.length;
		int source = nibble;
		for(int n=0; n < len; n++){
			currentBit = (short)(source/(int)Math.pow(2, len-n-1));
			result_short[len-n-1] = (short) currentBit;
			currentBit = (short)(currentBit * (int)Math.pow(2, len-n-1));
			source = (short) (source - currentBit);
		}
		return result_short;
	}

	public static int getbits(short nibble, int end_bit){
		int val1 = 0;
		int result = 0;
		int num = 15;
		
		// num becomes 2^end_bit - 1
		  
		for(int i=end_bit; i<= 3; i++)
			num = (short) (num -(short) Math.pow(2,i));

		// An end_bit of 0 makes num 0. Skipping the division then
		// returns nibble unchanged.
		if(num != 0){
			int val = (short)(nibble/(num + 1)); 
			val1 = (short)(val * (num + 1));  
		}
		
		result = (short) (nibble - val1);   
		return result;
	
	}
	
	/**
	 * Value of one hex digit in either case. Any other char gives 0, the same as '0'.
	 */
	public static byte covertCharToHexValue(char c){
		if( c >= '0' && c <= '9' ){
			return (byte)( c - '0' );
		}else if(c >='a' && c <= 'f'){
			return (byte)(10 + ( c - 'a' ));
		}else if(c >='A' && c <= 'F'){
			return (byte)(10 + ( c - 'A' ));
		}
		else
			return 0;
	}
	
	
	/**
	 * Converts Ip Address masks or addresses string in appropriate hex values.
	 * Assigned ip addresses and netmasks to temp will later become part of byteArray.
	 */
	public static void convertIpAddressToHexArray(String source, byte destArray[], int numBytes, int offset){
		
		// Each dotted decimal part becomes one byte, in order from offset. Writing stops after
		// numBytes parts or at the last part, so a shorter address leaves the remaining bytes as
		// they were.
		try{
		int index = 0;
		int counter = 0;
		int tmp = 0;
		String temp = "";
		char upperNibble = ' ';
		char lowerNibble = ' ';
			
		
		do{
			tmp = source.indexOf('.', index);
			if(tmp == -1)
				temp = source.substring(index);
			else
				temp = source.substring(index, tmp);
			
			// Throws on a non-numeric or empty part. The catch below then keeps the bytes already
			// written.
			temp = Integer.toString(Integer.parseInt(temp));
			
			if(temp.length() == 1)
				temp = "0".concat(String.valueOf(temp));
			
			// One byte per part; a negative part is written as 0xff by convertIntToHexArray.
			convertIntToHexArray(Integer.parseInt(temp), destArray, 1, offset+counter);
			
			counter = counter + 1;
			// A tmp of -1 means no dot remained, so this was the last part and the loop ends.
			index = tmp + 1;
			if(tmp == -1)
				counter = numBytes;
			}
			while(counter < numBytes);
		}
		catch(Exception ex){
			// Failures are only printed; nothing is thrown to the caller.
			System.out.println("Failed to convert IP address ["+source+"].");
		}
	}
	
	/**
	 *  Converts ip address byte array to appropriate string value that can be 
	 *  printed out on the screen.
	 */
	public static String convertHexArrayToIpAddress(int intArray[], int numDigits, int offset){
		if(result_str == null)
			result_str = new StringBuffer();
		else
			result_str.setLength(0);
		for(int c=0; c < numDigits; c++){ 
			result_str.append(Integer.toString(intArray[offset+c]));
			if(c != (numDigits-1))
				result_str.append(".");
		}
		return result_str.toString();
	}

	
	/**
	 * Converts Mac Address to appropriate hex values start from low to high register
	 * in hex array. Example of MAC address 77:55:45:65:32:12 will end up 
	 * in result[offset+0] = 0x77, result[offset+1] = 0x55, result[offset+2] = 0x45;
	 * result[offset+3] = 0x65, result[offset+4] = 0x32, result[offset+5] = 0x12;
	 */
	public static void convertMacAddressToHexArray(String source, byte destArray[], int numBytes, int offset){
		
		// Destination bytes must be zero beforehand, because each digit is added with += rather
		// than assigned.
		int index = 0;
		int counter = 0;
		String temp = "";
		char upperNibble = ' ';
		char lowerNibble = ' ';
		int tmp = -1;
		
		do{
			tmp = source.indexOf(':', index);
			if(tmp == -1)
				temp = source.substring(index);
			else
				temp = source.substring(index, tmp);
			// Parts are parsed as hex. Unlike the IP parser, a bad part throws
			// NumberFormatException to the caller.
			temp = Integer.toHexString(Integer.parseInt(temp, 16));
			if(temp.length() == 1)
				temp = "0".concat(String.valueOf(temp));
			
			upperNibble = temp.charAt(0);
			lowerNibble = temp.charAt(1);
			// Upper digit times 16 plus lower digit: "7f" gives 7*16 + 15 = 127.
			destArray[offset+counter] += (byte) (covertCharToHexValue(upperNibble) * 16);
			destArray[offset+counter] += covertCharToHexValue(lowerNibble);
			
			counter = counter + 1;
			index = tmp + 1;
			if(tmp == -1)
				counter = numBytes;
			}
			while(counter < numBytes);
	}
	
	public static String convertHexArrayToMacAddress(int intArray[], int numDigits, int offset){
		
		// Two lower-case hex digits per value, joined by ':'. For example, {0x77, 0x5} gives
		// "77:05".
		String temp = "";
		if(result_str == null)
			result_str = new StringBuffer();
		else
			result_str.setLength(0);
		for(int c=0; c < numDigits; c++){
			temp = Integer.toHexString(intArray[offset+c]);
			if(temp.length() == 1)
				temp = "0".concat(String.valueOf(temp));
			
			result_str.append(temp);
			if(c != (numDigits-1))
				result_str.append(":");
		}
		return result_str.toString();
	}

	public static int ConvertSizeInBlocksToGB(long size_in_blocks){
		// Blocks are 512-byte sectors, and the result is decimal gigabytes rounded half up. For
		// example, 3,000,000 blocks are 1,536,000,000 bytes: 1 GB with a remainder of 536,000,000,
		// which rounds up to 2.
		int sizeGB = 0;
		long sizeGBLong = 0;
		long sizeGB_div = 0;
		long sizeGB_mod = 0;
		// The multiplication is done in long, so block counts up to about 1.8e16 fit.
		sizeGBLong = size_in_blocks * 512;
		sizeGB_div = sizeGBLong/ DISK_ONE_GB;
		sizeGB_mod = sizeGBLong % DISK_ONE_GB;
		sizeGB = (int) sizeGB_div;
		if(sizeGB_mod >= (DISK_ONE_GB/2))
			sizeGB++;
		return sizeGB;		
	}

	public static long ConvertGBToSizeInBlocks(int gb_capacity){
		long size_in_blocks = 0;
		// Widened to long before multiplying, since gb * 10^9 overflows int above 2. 1 GB gives
		// 10^9 / 512 = 1,953,125 blocks exactly, which converts back to 1.
		size_in_blocks = (long) gb_capacity;
		size_in_blocks = size_in_blocks * DISK_ONE_GB;
		size_in_blocks = size_in_blocks/SECTOR_SIZE;
		return size_in_blocks;
	}

	public static int ConvertSensorThreshold(int element_type, boolean high_warning, int element_index, int value){
	/*
	Temperature sensor (0x04): threshold = warning - 20
	Voltage sensor (0x12):     threshold = nominal value * (200 +/- warning) / 200
	 */
		 

		int return_value = 0;
		// Integer arithmetic, multiplying before dividing. Index 0x01 with a high warning of 10
		// gives 1200*210/200 = 1260, and as a low warning gives 1140. Other element types give 0.
		switch (element_type){
		case 0x12: 
			int nominal_value = 0;
			switch (element_index){
			case 0x01: nominal_value = 	1200;
			break;
			case 0x05: nominal_value = 	1200;
			break;
			case 0x09: nominal_value = 	1200;
			break;
			case 0x02: nominal_value = 	250;
			break;
			case 0x06: nominal_value = 	250;
			break;
			case 0x0a: nominal_value = 	250;
			break;
			case 0x03: nominal_value = 	330;
			break;
			case 0x07: nominal_value = 	330;
			break;
			case 0x0b: nominal_value = 	330;
			break;
			case 0x04: nominal_value = 	330;
			break;
			case 0x08: nominal_value = 	330;
			break;
			case 0x0c: nominal_value = 	330;
			break;
			}
			// An index not listed leaves nominal_value at 0, so the threshold is 0.
			if(high_warning)
				return_value = nominal_value * (200 + value)/200;
			else
				return_value = nominal_value * (200 - value)/200;
			break;
			case 0x04: if(high_warning)
		return_value = value - 20;
			  else
		return_value  = value  - 20;
			  break;
		}
		return return_value ;
	}


	/**
	 * This function recalculates time values that enter function to 
	 * java time values. JavaTime values is the one that are used by the
	 * java time functions. Important ones we have to recalculate are months
	 * and days. Type is a java.util.Calendar field number; unknown types give -1.
	 */
	public static int ConvertTimetoJavaTime(int value, int type){
		// The case values equal the Calendar field constants, so Calendar.MONTH can be passed as
		// type. Only month and day of week change: month 1 gives 0, which is Calendar.JANUARY.
		switch (type){
		// hour
		case 0x0a: return value;
		// hour of day
		case 0x0b: return value;
		// minute
		case 0x0c: return value; 
		// second
		case 0x0d: return value;
		// year
		case 0x01: return value;
		// month, zero based in java
		case 0x02: return (value - 1);
		// day of month
		case 0x05: return value;
		// day of week
		case 0x07: switch (value){
		// The incoming week runs from Monday 1 to Sunday 7, while Calendar counts from Sunday 1 to
		// Saturday 7. So input 1 gives 2 and 7 gives 1. Other values pass through unchanged.
		case 0x01: return java.util.Calendar.MONDAY;
		case 0x02: return java.util.Calendar.TUESDAY;
		case 0x03: return java.util.Calendar.WEDNESDAY;
		case 0x04: return java.util.Calendar.THURSDAY;
		case 0x05: return java.util.Calendar.FRIDAY;
		case 0x06: return java.util.Calendar.SATURDAY;
		case 0x07: return java.util.Calendar.SUNDAY;
		default: return value;
		}

		default: return -1;
		}
	}
	
	/**
	 * This function recalculates time values that enter function to 
	 * regular time values. Type is a java.util.Calendar field number; unknown types give -1.
	 */
	public static int ConvertJavaTimetoTime(int value, int type){
		// Inverse of ConvertTimetoJavaTime; the two tables must stay in step.
		switch (type){
		// hour
		case 0x0a: return value;
		// hour of day
		case 0x0b: return value;
		// minute
		case 0x0c: return value; 
		// second
		case 0x0d: return value;
		// year
		case 0x01: return value;
		// month, zero based in java
		case 0x02: return (value + 1);
		// day of month
		case 0x05: return value;
		// day of week
		case 0x07: switch (value){
		// Calendar's Monday 2 becomes 1, and Sunday 1 becomes 7.
		case java.util.Calendar.MONDAY: return 0x01;
		case java.util.Calendar.TUESDAY: return 0x02;
		case java.util.Calendar.WEDNESDAY: return 0x03;
		case java.util.Calendar.THURSDAY: return 0x04;
		case java.util.Calendar.FRIDAY: return 0x05;
		case java.util.Calendar.SATURDAY: return 0x06;
		case java.util.Calendar.SUNDAY: return 0x07;
		default: return value;
		}

		default: return -1;
		}
	}

	/**
	 * Method returns string that represents current date (System date);
	 */
	public static String getDateString(){
		String date = "";
		// Short style in the default locale, so the layout changes with the machine's locale.
		Locale local = Locale.getDefault();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, local);
		Date newdate = new Date();
		date = dateFormat.format(newdate);
		return date;
	}
	
	/**
	 * Method return String that represents current time (System time);
	 */
	public static String getTimeString(){

		// Builds h:mm:ss followed by AM or PM, for example "9:05:07 PM". The hour is not padded.
		Calendar c = Calendar.getInstance();
		String minute = String.valueOf(c.get(Calendar.MINUTE));
		if(minute.length() < 2)
			minute = "0".concat(String.valueOf(minute));
		String second = String.valueOf(c.get(Calendar.SECOND));
		if(second.length() < 2)
			second = "0".concat(String.valueOf(second));
		int hour = c.get(Calendar.HOUR);
		// Calendar.HOUR runs 0..11, so midnight and noon show as 12.
		if(hour == 0)
			hour = 12;

		String time = "".concat(String.valueOf(hour)).concat(":").concat(minute).concat(":").concat(second);

		int am_pm = c.get(Calendar.AM_PM);

		if (am_pm == Calendar.AM)
			time = String.valueOf(time).concat(" AM");
		else
			time = String.valueOf(time).concat(" PM");
	
		return time;
	}
	
	/**
	 * Method print timestamp and Stack Trace to the log file.
	 * Note that it does not force application to exit, application still continues.
	 */
	public static void DisplayStackTrace(Exception e){
		// All three overloads print the same thing. A call binds to the most specific parameter
		// type at compile time.
		System.out.println("[TIME : ".concat(String.valueOf(getDateString()).concat(" ").concat(String.valueOf(getTimeString())).concat("]")));
		e.printStackTrace(System.out);
	}
	
	/**
	 * Method print timestamp and Stack Trace to the log file.
	 * Note that it does not force application to exit, application still continues.
	 */
	public static void DisplayStackTrace(Throwable e){
		System.out.println("[TIME : ".concat(String.valueOf(getDateString()).concat(" ").concat(String.valueOf(getTimeString())).concat("]")));
		e.printStackTrace(System.out);
	}
	
	/**
	 * Method print timestamp and Stack Trace to the log file.
	 * Note that it does not force application to exit, application still continues.
	 */
	public static void DisplayStackTrace(IndexOutOfBoundsException e){
		System.out.println("[TIME : ".concat(String.valueOf(getDateString()).concat(" ").concat(String.valueOf(getTimeString())).concat("]")));
		e.printStackTrace(System.out);
	}

	/**
	 * Closes a statement, when there is one; a failure to close is logged.
	 */
	public static void closeStatement(java.sql.Statement stmt){
		try{
			if(stmt != null)
				stmt.close();
		}
		catch(java.sql.SQLException ex){
			DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Method takes array of bytes that represent hex values and converts to string, in output string 
	 * for each hex value we have two chars that represent that byte. While it doing that method 
	 * insert 0 character in case where we have only one byte value -> number less than 0x10, that is 
	 * always assured to have two chars in output string.
	 * We assume that in input array we always have values that are bytes (unsigned values)
	 * For example if input array is {0x05, 0x78, 0x04} it will be converted to string {057804}
	 * Output string has always even number of chars -> maximum value does not have to be more
	 * than 255.
	 */
	public static String readBytesIntoHexString(int bytes[]){
		// Lower-case hex, two chars per value 0..255. {0x05, 0x78, 0x04} gives "057804", and an
		// empty array gives "".
		String temp_string = "";
		for(int i=0; i < bytes.length; i++){
			if(bytes[i] < 0x10)
				temp_string = temp_string.concat("0");
			temp_string = temp_string.concat(Integer.toHexString(bytes[i]));
		}
		return temp_string;
	}

}
