/*
 * Builds a LUN-mapping add request from a list of SFMappingDescriptor objects. The constructor
 * gathers an ordered list of RAID ids: every RaidTable row for the SAN WWN plus a trailing all-F
 * id, or only the all-F id when the first descriptor's flags equal 0x80. It then points each
 * mapping at its index in that list, pads every descriptor to 32 LUNs and computes the packet
 * length. getCommandDataBuffer relies on that state and writes a count header, the RAID ids as raw
 * bytes, and each descriptor with its mappings.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.lunmapping.SFMapping;
import com.telrazo.rts.ses.lunmapping.SFMappingDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

class SFLunMapAddMapping
{
    boolean restore_global_map = false;
    int number_raids, number_mappings, num_luns = 32;
    /**
     * Holds the ordered RAID ids; a mapping's raid_unique_index is its position in this array. In
     * both branches the last slot holds the all-F id.
     */
    String raid_unique[];
    int length;
    SFMappingDescriptor mapping_descriptor;
    ArrayList map_vec;
    int ses_spec_version;

    public SFLunMapAddMapping (Object md, String san_wwn, int ses_spec_version)
    {
        Iterator mapping_iterator = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        SFMapping newMap = null;

        this.ses_spec_version = ses_spec_version;
        this.map_vec = (ArrayList) md;

        // Only the first descriptor's flags decide the mode. An empty list throws here, outside
        // the try, so construction fails.
        SFMappingDescriptor map = (SFMappingDescriptor) map_vec.get (0);

        if (map.flags == 0x80)
        {
            restore_global_map = true;
        }

        try
        {
            if (!restore_global_map)
            {
                stmt = AppSettings.con.prepareStatement ("SELECT * FROM RaidTable WHERE san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmt.setString (1, san_wwn);
                rs = stmt.executeQuery ();
                // collect the raids on this san
                rs.last ();
                // After last(), getRow is the row count. The array gets one spare slot for the
                // all-F id.
                number_raids = rs.getRow ();
                raid_unique = new String[number_raids + 1];
                rs.beforeFirst ();

                while (rs.next ())
                {
                    // getRow is 1-based, so each row fills the matching 0-based slot, in query
                    // order.
                    raid_unique[rs.getRow () - 1] = rs.getString ("raid_unique");
                }

                raid_unique[number_raids] = "FFFFFFFFFFFFFFFF";
                number_raids++;

                rs.close ();
            }
            else
            {
                number_raids = 1; // global map only
                raid_unique = new String[number_raids];
                raid_unique[0] = "FFFFFFFFFFFFFFFF"; // self raid
            }

            // get the mapping description for each mapping descriptor and get the mappings
            // get the raid unique array to correctly order the MAP DESCRIPTOR
            // get the mapping descriptor in a datastructure
            number_mappings = map_vec.size ();
            // With ses_spec_version 0, byte 1 of the buffer becomes 0. The descriptors are still
            // written and still counted in length.
            if (ses_spec_version == 0)
                number_mappings = 0;
                
            mapping_iterator = map_vec.iterator ();

            int r = 0, x = 0;
            SFMappingDescriptor mapping_desc = null;
            SFMapping currentMapping = null;
            int len = -1;

            while (mapping_iterator.hasNext ())
            {
                mapping_desc = (SFMappingDescriptor) mapping_iterator.next ();

                for (r = 0; r < mapping_desc.mappings.size (); r++)
                {
                    currentMapping = (SFMapping) mapping_desc.mappings.get (r);
                    len = raid_unique.length;

                    // The match is exact and case-sensitive. A mapping whose id is not in the list
                    // keeps whatever raid_unique_index it already had.
                    for (x = 0; x < len; x++)
                    {
                        if (currentMapping.raid_unique.equals (raid_unique[x]))
                        {
                            currentMapping.raid_unique_index = x;

                            break;
                        }
                    }
                }

                // Pads each descriptor to 32 LUNs with no-access entries that point at the last
                // slot; for example, num_luns 5 adds 27 entries. These changes are made to the
                // caller's own descriptors, so a second run adds nothing because num_luns is
                // already 32.
                for (x = mapping_desc.num_luns; x < num_luns; x++)
                {
                    newMap = new SFMapping ();
                    newMap.access_rights = 0;
                    newMap.raid_unique = "FFFFFFFFFFFFFFFF";
                    newMap.raid_unique_index = number_raids - 1;
                    mapping_desc.AddMapping (newMap);
                }

                mapping_desc.num_luns = 32;
            }

            // The length is a 4-byte header, 8 bytes per RAID id and 12 + 32*4 = 140 bytes per
            // descriptor. Two SAN RAIDs plus the all-F slot and one descriptor give 4 + 24 + 140 =
            // 168.
            length = 4 + (raid_unique.length * 8) + ((12 + (num_luns * 4)) * map_vec.size ());
        }
        catch (Exception ex)
        {
            // If the failure happens before length is computed, length stays 0.
            Convert.DisplayStackTrace (ex);
        }
        finally
        {
            try
            {
                if (rs != null)
                    rs.close ();
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace (ex);
            }

            try
            {
                if (stmt != null)
                    stmt.close ();
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace (ex);
            }
        }
    }

    /**
     * @return length of this pkt as an int
     */
    public int getLength ()
    {
        return length;
    }

    /** 
     * @return the actual command buffer of all the parameters consecutively
     */
    public byte[] getCommandDataBuffer ()
    {
        SFMappingDescriptor mapping_desc = null;
        Iterator mapping_iterator = null;
        byte dataBuffer[] = null;

        int offset = -1;

        dataBuffer = new byte[getLength ()];

        offset = 0;
        // Bytes 0 and 1 hold the RAID count and the descriptor count; bytes 2 and 3 stay zero.
        dataBuffer[offset] = (byte) number_raids;
        offset++;
        dataBuffer[offset] = (byte) (number_mappings);
        offset += 3;

        int z = -1, r = -1, m = -1;
        char upperNibble = ' ', lowerNibble = ' ';
        int len = -1;

        for (r = 0; r < raid_unique.length; r++)
        {
            len = raid_unique[r].length () / 2;

            for (z = 0; z < len; z++)
            {
                upperNibble = raid_unique[r].charAt (z * 2);
                lowerNibble = raid_unique[r].charAt ((z * 2) + 1);
                dataBuffer[(offset) + z] += Convert.covertCharToHexValue (upperNibble) * 16;
                dataBuffer[(offset) + z] += (Convert.covertCharToHexValue (lowerNibble));
            }

            offset += len;
        }

        mapping_iterator = map_vec.iterator ();

        int n = -1;
        SFMapping currentMapping = null;

        while (mapping_iterator.hasNext ())
        {
            mapping_desc = (SFMappingDescriptor) mapping_iterator.next ();
            // Each descriptor is written as flags, LUN count and two zero bytes, then an 8-byte
            // initiator id, then one 4-byte entry per mapping holding the RAID index and the
            // access rights.
            dataBuffer[offset] = (byte) mapping_desc.flags;
            dataBuffer[offset + 1] = (byte) mapping_desc.num_luns;
            offset += 4;
            len = mapping_desc.init_unique_id.length () / 2;

            for (n = 0; n < len; n++)
            {
                upperNibble = mapping_desc.init_unique_id.charAt (n * 2);
                lowerNibble = mapping_desc.init_unique_id.charAt ((n * 2) + 1);
                dataBuffer[offset + n] += Convert.covertCharToHexValue (upperNibble) * 16;
                dataBuffer[offset + n] += (Convert.covertCharToHexValue (lowerNibble));
            }

            // The offset always moves 8 bytes whatever the initiator id's length, so a shorter id
            // leaves trailing zeros.
            offset += 8;

            for (m = 0; m < mapping_desc.mappings.size (); m++)
            {
                currentMapping = (SFMapping) mapping_desc.mappings.get (m);
                dataBuffer[offset] = (byte) currentMapping.raid_unique_index;
                dataBuffer[offset + 1] = (byte) currentMapping.access_rights;
                offset += 4;
            }
        }

        return dataBuffer;
    }
}
