/*
 * Reports a command length equal to the len field of the wrapped LV descriptor.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.lv.LVDescriptor;

class LVCreate
{
	LVDescriptor lv_descriptor = null;

	public LVCreate(LVDescriptor lv)
	{
		lv_descriptor = lv;
	}

	public int getLength()
	{
		return lv_descriptor.len;
	}
}
