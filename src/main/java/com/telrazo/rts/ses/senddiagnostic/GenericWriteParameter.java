/*
 * Packs a parameter id followed by its integer data values into a command buffer, four bytes per
 * value. Building one with id 3 also sets the shared RaidCommand.dont_display_message_box flag.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class GenericWriteParameter
{
	int parameter_id;

	int[] parameter_data;

	int data_len;

	public GenericWriteParameter(Integer parameter_value, int[] parameterdata)
	{
		this.parameter_id = parameter_value.intValue();
		if (parameter_id == 3)
		{
			RaidCommand.dont_display_message_box = true;
		}
		this.parameter_data = parameterdata;
		data_len = parameterdata.length;

	}

	public int getLength()
	{
		// One four-byte slot for the id plus one per data value, so three values give 16 bytes.
		return 4 + data_len * 4;
	}

	public byte[] getCommandDataBuffer()
	{
		int x = -1;
		int offset = 0;
		byte[] dataBuffer = new byte[4 + (data_len * 4)];
		int tmp = parameter_id;

		Convert.convertIntToHexArray(tmp, dataBuffer, 4, offset);
		offset = offset + 4;

		for (x = 0; x < data_len; ++x)
		{

			Convert.convertIntToHexArray(parameter_data[x], dataBuffer, 4,
					offset);
			offset = offset + 4;
		}

		return dataBuffer;
	}
}
