/*
 * Fixed set of two device kinds. The private constructor means only EXPANDER and DISK exist, and
 * toString returns each one's display name.
 */
package com.telrazo.rts.raidtecmanager;

public class Device {
	    private String myName="";

		private Device(String pName)
		{
			myName = pName;
		}
	    public String toString()
	    {
	        return (myName);
	    }

		public static final Device EXPANDER = new Device("Expander");
		public static final Device DISK = new Device("Disk");
}
