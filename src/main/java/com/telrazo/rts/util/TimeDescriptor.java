/*
 * Holds a time decoded from eight consecutive int elements: a two-element big-endian year, then
 * one element each for month, day of month, day of week, hour, minute and second.
 */
package com.telrazo.rts.util;

public class TimeDescriptor {
	public int year;
	public int month;
	public int day_of_month;
	public int day_of_week;
	public int hour;
	public int minute;
	public int second;
	
	public TimeDescriptor(){
	}
	
	public TimeDescriptor(int time_descriptor[]){
		this(time_descriptor, 0);
	}
	
	public TimeDescriptor(int time_descriptor[], int offset){
			// Two elements 0x07, 0xd0 give year 7*256+208 = 2000; values are stored as read, with
			// no Calendar adjustment.
			year = Convert.convertHexArrayToInt(time_descriptor, 2, 0+offset);
			offset = offset + 2;
			month = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
			day_of_month = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
			day_of_week = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
			hour = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
			minute = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
			second = Convert.convertHexArrayToInt(time_descriptor, 1, 0+offset);
			offset = offset + 1;
	}
}
