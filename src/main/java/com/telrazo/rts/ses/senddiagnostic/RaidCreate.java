/*
 * Holds a RAID descriptor and a list of added partitions. getLength is the descriptor's len plus
 * 20 bytes per entry in the descriptor's own partition_list, a list that AddPartition does not
 * touch.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;

import java.util.ArrayList;

class RaidCreate
{
	RaidDescriptor raid_descriptor = null;

	ArrayList partition_list = new ArrayList();

	public RaidCreate(RaidDescriptor rd)
	{
		raid_descriptor = rd;
	}

	public void AddPartition(PartitionDescriptor pd)
	{
		partition_list.add(pd);
	}

	public int getLength()
	{
		return raid_descriptor.len + 20 * raid_descriptor.partition_list.size();
	}

}
