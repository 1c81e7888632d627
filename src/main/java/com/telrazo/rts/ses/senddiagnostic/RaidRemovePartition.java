/*
 * Builds the parameter data for removing a partition from a RAID. The RAID id and the partition
 * descriptor are stored, and the RAID's display label is looked up in RaidTable.
 * getCommandDataBuffer packs both into a fixed layout. With a 16-character RAID id the buffer is
 * 28 bytes: RAID id at 0, partition id at 8, start sector at 16, sector count at 20, state at 24,
 * then three zero bytes.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class RaidRemovePartition
{
    String raid_unique = "";
    String friendly_name = "";
    PartitionDescriptor partition_descriptor = null;
    String str = "";
    String zero = "0";
    Statement stmt = null;
    ResultSet rs = null;

    public RaidRemovePartition (PartitionDescriptor part_desc, String raidUnique)
    {
        this.raid_unique = raidUnique;
        this.partition_descriptor = part_desc;

        try
        {
            PreparedStatement pstmt = AppSettings.con.prepareStatement (
                "SELECT display_label FROM RaidTable WHERE raid_unique = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt = pstmt;
            pstmt.setString (1, raid_unique);

            rs = pstmt.executeQuery ();

            rs.last ();

            if (rs.getRow () != 0)
            {
                friendly_name = rs.getString ("display_label");
            }

            rs.close ();
            pstmt.close ();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace (ex);
        }
    }

    /**
     * @return byte length of the raidUnique + 20
     */
    public int getLength ()
    {
        // The 20 extra bytes are the partition id (8), start sector (4), sector count (4), state
        // (1) and three padding bytes. A 16-character id gives 8 + 20 = 28.
        return (raid_unique.length () / 2) + 20;
    }

    /** 
      * @return the actual command buffer of all the parameters consecutively
      */
    public byte[] getCommandDataBuffer ()
    {
        int offset = 0;
        byte[] dataBuffer = null;
        char upperNibble = ' ', lowerNibble = ' ';

        int len = raid_unique.length () / 2;
        dataBuffer = new byte[getLength ()];
        int n = -1;

        for (n = 0; n < len; n++)
        {
            upperNibble = raid_unique.charAt (n * 2);
            lowerNibble = raid_unique.charAt ((n * 2) + 1);
            dataBuffer[n] += Convert.covertCharToHexValue (upperNibble) * 16;
            dataBuffer[n] += (Convert.covertCharToHexValue (lowerNibble));
        }

        // The partition fields start at the fixed offset 8 whatever the RAID id's length, so the
        // layout relies on an 8-byte RAID id.
        offset += 8;

        int tmp = partition_descriptor.unique_id.length () / 2;

        for (n = 0; n < tmp; n++)
        {
            upperNibble = partition_descriptor.unique_id.charAt (n * 2);
            lowerNibble = partition_descriptor.unique_id.charAt ((n * 2) + 1);
            dataBuffer[offset + n] += Convert.covertCharToHexValue (upperNibble) * 16;
            dataBuffer[offset + n] += (Convert.covertCharToHexValue (lowerNibble));
        }

        offset += 8;
        // Both sector fields are written with a width of 4 bytes, at offsets 16 and 20, so the
        // state byte lands at 24.
        Convert.convertIntToHexArray (partition_descriptor.start_sector, dataBuffer, 4, offset);
        offset += 4;
        Convert.convertIntToHexArray (partition_descriptor.num_sectors, dataBuffer, 4, offset);
        offset += 4;
        dataBuffer[offset] = (byte) partition_descriptor.state;
        offset++;
        // Bytes 25 to 27 are left zero as padding.
        offset += 3;

        return dataBuffer;
    }
}
