/*
 * Wraps one parameter id as a 4-byte buffer whose length getLength reports.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.Convert;

class GenericReadParameter
{
    int parameter_id;

    public GenericReadParameter(Integer parameter_id)
    {
        // Unboxing means a null id throws NullPointerException here.
        this.parameter_id = parameter_id.intValue();
    }

	public int getLength()
    {
		return (4);
	}

	public byte[] getCommandDataBuffer()
    {
        byte[] dataBuffer = new byte[4];
		Convert.convertIntToHexArray(this.parameter_id, dataBuffer, 4, 0);

		return dataBuffer;
	}
}
