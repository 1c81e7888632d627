/*
 * Builds a fixed 12-byte buffer from a hex WWN string followed by the memory address constant
 * taken from RaidCommand.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class FirmwareUpgrade
{
    long address = RaidCommand.MEMORY_ADDRESS;
	String wwn = "";
	
	byte[] dataBuffer = null;
	int offset = -1;

    public FirmwareUpgrade(String wwn)
    {
        this.wwn = wwn;
    }

	public int getLength()
    {
		return (12);
	}

	public byte[] getCommandDataBuffer()
    {
        dataBuffer = new byte[this.getLength()];
        offset = 0;
        char upperNibble = ' ';
        char lowerNibble = ' ';
        // the hex wwn fills the first 8 bytes, followed by the address
        int len = wwn.length()/2;
        // Each pair of characters becomes one byte as upper*16 + lower, and += works because the
        // array starts zeroed. An odd trailing character is ignored, and 16 characters fill the 8
        // bytes.
        for(int n=0;n<len;n++)
        {
            upperNibble = wwn.charAt(n*2);
            lowerNibble = wwn.charAt((n*2)+1);
            dataBuffer[offset+n] += Convert.covertCharToHexValue(upperNibble)*16;
            dataBuffer[offset+n] += Convert.covertCharToHexValue(lowerNibble);
        }

        offset += 8;
        // The address always takes bytes 8-11, however many WWN bytes were written.
        Convert.convertLongToHexArray(this.address, dataBuffer, 4, offset);

		return (dataBuffer);
	}
}
