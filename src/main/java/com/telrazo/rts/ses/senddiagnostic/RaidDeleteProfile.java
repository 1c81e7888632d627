/*
 * Sends one byte, the low 8 bits of the first array element, so 300 becomes 44.
 */
package com.telrazo.rts.ses.senddiagnostic;

class RaidDeleteProfile
{
	int profile_code;

	byte[] dataBuffer = null;

	public RaidDeleteProfile(int[] delete_profile)
	{
		profile_code = delete_profile[0];
	}

	public int getLength()
	{
		return 1;
	}

	public byte[] getCommandDataBuffer()
	{
		dataBuffer = new byte[1];
		dataBuffer[0] = (byte) profile_code;
		return dataBuffer;
	}
}
