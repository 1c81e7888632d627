/*
 * Reports a command length from a RAID descriptor: its len plus 20 bytes for each partition in its
 * partition_list.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;

class GetCapacity
{
	RaidDescriptor raid_descriptor = null;

	public GetCapacity(RaidDescriptor rd)
	{
		raid_descriptor = rd;
	}

	public int getLength()
	{
		return raid_descriptor.len + 20
				* raid_descriptor.partition_list.size();
	}
}
