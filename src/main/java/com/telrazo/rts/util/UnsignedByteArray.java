package com.telrazo.rts.util;

import java.util.ArrayList;

/**
 * So far there does not seem to be any better technique to convert 
 * bytes to unsigned bytes -> We have to create output array that 
 * has twice more bytes that input byte array. One of reasons for 
 * that is that value 0xff (-1) that can be put in byte array represents 
 * unsigned 255 value and that value has to be put in byte in int so 
 * Integer array can hold it without losing value.
 * Currently the implementation is using an ArrayList.
 */

public class UnsignedByteArray {

	ArrayList unsignedArray = new ArrayList();

	int result[] = null;

	public UnsignedByteArray(){

	}

	/**
	 * Converts every byte to 0..255. On OutOfMemoryError, the values added so far stay and the
	 * failing index is printed.
	 */
	public UnsignedByteArray(byte byteArray[]){
		Integer newInt = null;
		long len = byteArray.length;
		long i = 0;
		try{
			unsignedArray.ensureCapacity((int) len);
			for( i = 0; i < len; i = i + 1){
				byte valueToConvert = byteArray[(int) i];
				newInt = new Integer(convertValue(valueToConvert));
				unsignedArray.add(newInt);
			}
			unsignedArray.trimToSize();
		}
		// not sure if it is the best thing to do therefore leave it like this.
		catch(OutOfMemoryError e){
			System.out.println("Memory allocated in unsignedByteArray is : ".concat(String.valueOf(i)));
			Convert.DisplayStackTrace(e);
		}

	}

	public UnsignedByteArray(byte byteArray[], int dataSize){
		Integer newInt = null;
		long len = dataSize;
		long i = 0;
		boolean inTest = false;
		// A dataSize past the end of the array is clamped to the array length.
		if(byteArray.length < dataSize){ 
			len = byteArray.length;
			System.out.println("Something wrong, length of buffer less than size entered as a parameter");
		}
		try{
			unsignedArray.ensureCapacity((int) len);
			for(i = 0; i < len; i = i + 1){
				byte valueToConvert = byteArray[(int) i];
				newInt = new Integer(convertValue(valueToConvert));
				if (!inTest)
					unsignedArray.add(newInt);
			}
			unsignedArray.trimToSize();
		}
		// not sure if it is the best thing to do therefore leave it like this.
		catch(OutOfMemoryError e){
			System.out.println("Memory allocated in unsignedByteArray is : ".concat(String.valueOf(i)));
			Convert.DisplayStackTrace(e);
		}
	}


	public UnsignedByteArray(byte byteArray[], int offset, int dataSize){
		Integer newInt = null;
		long len = dataSize;
		long i = 0;
		boolean inTest = false;
		// Clamped to the bytes left after offset.
		if(byteArray.length < offset + dataSize){ 
			len = byteArray.length - offset;
			System.out.println("Something wrong, length of buffer less than size entered as a parameter");
		}
		try{
			unsignedArray.ensureCapacity((int) len);
			for(i = 0; i < len; i = i + 1){
				byte valueToConvert = byteArray[(int) (offset+i)];
				newInt = new Integer(convertValue(valueToConvert));
				if (!inTest)
					unsignedArray.add(newInt);
			}
			unsignedArray.trimToSize();
		}
		// not sure if it is the best thing to do therefore leave it like this.
		catch(OutOfMemoryError e){
			System.out.println("Memory allocated in unsignedByteArray is : ".concat(String.valueOf(i)));
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Int values are stored as given, with no range check.
	 */
	public UnsignedByteArray(int intArray[]){
		Integer newInt = null;
		int len = intArray.length;
		for(int i=0; i < len; i++){
			newInt = new Integer(intArray[i]);
			unsignedArray.add(newInt);
		}
	}

	/**
	 * Signed byte to unsigned: -1 gives 256 - 1 = 255, and -128 gives 128.
	 */
	public static int convertValue(byte signedValue){
		if (signedValue < 0)
			return 256 - Math.abs((int)signedValue);
		else
			return signedValue;
	}

	public int getElementAt(int index){
		return ((Integer)unsignedArray.get(index)).intValue();
	}


	public long getLength(){ 
		return unsignedArray.size();
	}

	/**
	 * Returns null if the range runs past the end. The returned array is also held in result and
	 * replaced on the next call.
	 */
	public int[] getBytes( int offset, int length ){
		if( offset+length > unsignedArray.size() )
			return null;   
		result = new int[length];
		for( int i = 0; i < length; i++ )
			result[i] = ( ( Integer )unsignedArray.get( i+offset ) ).intValue();
		return result;

	}

	/**
	 * Appends after the existing values, converting each byte as convertValue does.
	 */
	public void addArray(byte byteArray[]){ 
		Integer newInt = null;
		int len = byteArray.length;
		for(int i=0; i < len; i++){
			newInt = new Integer(convertValue(byteArray[i]));
			unsignedArray.add(newInt);
		}
	}

	public void addArray(int intArray[]){
		Integer newInt = null;
		int len = intArray.length;
		for(int i=0; i < len; i++){
			newInt = new Integer(intArray[i]);
			unsignedArray.add(newInt);
		}
	}

	public void removeAll(){
		unsignedArray.clear();
	}

}
