/*
 * Builds the payload that adds a partition as a spare to a RAID set: the packed RAID id, then the
 * partition's 8-byte id, start sector, sector count and state byte. The constructor also writes
 * raid_unique into the caller's partition descriptor and looks up the RAID's display label.
 * friendly_name stays empty when no row matches or the query fails.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class RaidAddSpare
{
	String raid_unique = "";

	String friendly_name = "";

	PartitionDescriptor partition_descriptor = null;

	String str = "";

	String zero = "0";

	Statement stmt = null;

	ResultSet rs = null;

	public RaidAddSpare(PartitionDescriptor part_desc, String raidUnique)
	{
		raid_unique = raidUnique;
		partition_descriptor = part_desc;
		// This changes the passed descriptor itself, so the caller sees the new raid_unique.
		partition_descriptor.raid_unique = raid_unique;

		try
		{
			PreparedStatement query = AppSettings.con.prepareStatement(
					"SELECT display_label FROM RaidTable WHERE raid_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt = query;
			query.setString(1, raid_unique);
			rs = query.executeQuery();
			rs.last();
			if (rs.getRow() != 0)
				friendly_name = rs.getString("display_label");
			rs.close();
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}
	}

	public int getLength()
	{
		// The packed RAID id plus 20 bytes, so a 16-character id gives 28.
		return (raid_unique.length() / 2) + 20;
	}

	public byte[] getCommandDataBuffer()
	{
		int offset = 0;
		byte[] dataBuffer = null;
		char upperNibble = ' ', lowerNibble = ' ';

		int len = raid_unique.length() / 2;
		dataBuffer = new byte[getLength()];
		int n = -1;
		for (n = 0; n < len; ++n)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
		}
		// The partition fields start at byte 8 however long the RAID id is.
		offset += 8;

		int tmp = partition_descriptor.unique_id.length() / 2;
		for (n = 0; n < tmp; ++n)
		{
			upperNibble = partition_descriptor.unique_id.charAt(n * 2);
			lowerNibble = partition_descriptor.unique_id.charAt(n * 2 + 1);
			dataBuffer[offset + n] += Convert.covertCharToHexValue(upperNibble)
					* 16;
			dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
		}
		offset += 8;

		Convert.convertIntToHexArray(partition_descriptor.start_sector,
				dataBuffer, 4, offset);
		offset += 4;

		Convert.convertIntToHexArray(partition_descriptor.num_sectors,
				dataBuffer, 4, offset);
		offset += 4;

		// Only the low 8 bits of state are kept.
		dataBuffer[offset] = (byte) partition_descriptor.state;
		++offset;

		// The last four offset steps write nothing, so those bytes stay zero.
		++offset;
		offset += 3;
		return dataBuffer;
	}
}
