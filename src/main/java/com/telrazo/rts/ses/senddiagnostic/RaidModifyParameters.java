/*
 * Wraps a RaidDescriptor and reports that descriptor's len field as its parameter length.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;

class RaidModifyParameters
{
    RaidDescriptor raid_descriptor = null;

    public RaidModifyParameters (RaidDescriptor rd)
    {
        raid_descriptor = rd;
    }

    public int getLength ()
    {
        return raid_descriptor.len;
    }
}
