/*
 * Packs a RAID unique id string into a payload of one byte per character pair, with the first
 * character giving the upper four bits and the second the lower.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class LVGetAvailableCapacity
{
	String raid_unique = "";

	public LVGetAvailableCapacity(String unique_id)
	{
		raid_unique = unique_id;
	}

	public int getLength()
	{
		return raid_unique.length() / 2;
	}

	public byte[] getCommandDataBuffer()
	{
		byte[] dataBuffer = null;
		char upperNibble = ' ', lowerNibble = ' ';

		int len = raid_unique.length() / 2;
		// A new array starts at zero, so the two += steps build each byte from scratch.
		dataBuffer = new byte[len];
		int n = -1;
		for (n = 0; n < len; ++n)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
		}

		return dataBuffer;
	}
}
