/*
 * Decodes a raid profile page. An eight-byte header gives the page code, the profile count, the
 * page length and a generation code. Each profile is then cut from the buffer, decoded by
 * RaidProfileDescriptor and added to raid_profile_descriptor in page order, with each profile's
 * own two-byte length deciding where the next one begins.
 */
package com.telrazo.rts.ses.raid.profile;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/** Decode raid profile page
 * @application RTS
 */
public class RaidProfile {

    int page_code;
    public int number_profiles;
    int page_length;
    long generation_code;
    public ArrayList raid_profile_descriptor = new ArrayList();

    public RaidProfile(UnsignedByteArray raidprofile) {
        int offset = -1;
        int[] page_header = null;
        int[] raidprofiledesc = null;
        RaidProfileDescriptor raiddesc = null;
        offset = 0;
        page_header = raidprofile.getBytes(offset, 8);
        page_code = page_header[0];
        number_profiles = page_header[1];
        page_length = Convert.convertHexArrayToInt(page_header, 2, 2); // num. bytes following this 8 bytes
        generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
        offset += 8;
        raidprofiledesc = null;
        raiddesc = null;
        int[] profile_header = null;

        int profile_length = -1;

        // Example: with two profiles whose length fields are 0 and 140, the first is read at
        // offset 8 as 136 bytes and the second at offset 144 as 140 bytes. The descriptor applies
        // the same zero-means-136 default to its own len.
        for (int n = 0; n < number_profiles; n++) {
            profile_header = raidprofile.getBytes(offset, 2); //get the length of this raid descriptor
            profile_length = Convert.convertHexArrayToInt(profile_header, 2, 0);
            if (profile_length == 0) {
                profile_length = 136; //if length is 0, use the default length
            }
            raiddesc = new RaidProfileDescriptor(raidprofile.getBytes(offset, profile_length));
            offset += profile_length;
            raid_profile_descriptor.add(raiddesc);
        }
    }
}
