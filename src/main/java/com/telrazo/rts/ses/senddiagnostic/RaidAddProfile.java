/*
 * Reports a command length equal to the len field of the wrapped RAID profile descriptor.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.profile.RaidProfileDescriptor;

class RaidAddProfile
{
	RaidProfileDescriptor raid_profile_descriptor = null;

	public RaidAddProfile(RaidProfileDescriptor rpd)
	{
		raid_profile_descriptor = rpd;
	}

	public int getLength()
	{
		return raid_profile_descriptor.len;
	}
}
