/*
 * Reports a command length taken directly from the len field of the wrapped LV descriptor.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.lv.LVDescriptor;

class LVModify
{
	LVDescriptor lv_descriptor = null;

	public LVModify(LVDescriptor lv)
	{
		lv_descriptor = lv;
	}

	public int getLength()
	{
		return lv_descriptor.len;
	}
}
