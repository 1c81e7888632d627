/*
 * Builds the payload that adds partitions to an existing RAID set. It holds the packed RAID id at
 * byte 0, a partition count at byte 8 and three reserved bytes. Then come 20 bytes per partition,
 * holding its 8-byte id, start sector, sector count and state. The constructor looks up the RAID's
 * display label, closing the result set and statement separately so that one failed close doesn't
 * skip the other, and then keeps the caller's list.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

class RaidExpandAddDisks
{
	String raid_unique = "";

	String friendly_name = "";

	int number_partitions;

	ArrayList partition_descriptor = new ArrayList();

	public RaidExpandAddDisks(String raid_unique, ArrayList partDescArray)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;

		this.raid_unique = raid_unique;

		try
		{
			stmt = AppSettings.con.prepareStatement(
					"SELECT display_label FROM RaidTable WHERE raid_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, raid_unique);

			rs = stmt.executeQuery();

			rs.last();
			if (rs.getRow() != 0)
				friendly_name = rs.getString("display_label");
			rs.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			try
			{
				if (stmt != null)
					stmt.close();
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}

		// The count is fixed here but the list is kept by reference, so later changes by the
		// caller alter the entries written but not the count byte.
		number_partitions = partDescArray.size();
		partition_descriptor = partDescArray;
	}

	public int getLength()
	{
		// Multiplication binds first, giving id length + 4 + 20 per partition, so a 16-character
		// id with two partitions gives 60.
		return raid_unique.length() + 1 + 3 + 20
				* partition_descriptor.size();
	}

	public byte[] getCommandDataBuffer()
	{

		char upperNibble = ' ', lowerNibble = ' ';
		byte[] dataBuffer = null;
		int tmp, offset = 0;

		dataBuffer = new byte[getLength()];

		tmp = raid_unique.length() / 2;

		for (int n = 0; n < tmp; ++n)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[offset + n] += Convert.covertCharToHexValue(upperNibble)
					* 16;
			dataBuffer[offset + n] += Convert.covertCharToHexValue(lowerNibble);
		}
		offset += 8;

		// The cast keeps only the low 8 bits, so 256 partitions would write 0.
		dataBuffer[offset] = (byte) number_partitions;
		++offset;

		offset += 3;

		Iterator i = partition_descriptor.iterator();
		while (i.hasNext())
		{
			PartitionDescriptor part_desc = (PartitionDescriptor) i.next();

			tmp = part_desc.unique_id.length() / 2;
			for (int n = 0; n < tmp; n++)
			{
				upperNibble = part_desc.unique_id.charAt(n * 2);
				lowerNibble = part_desc.unique_id.charAt(n * 2 + 1);
				dataBuffer[offset + n] += Convert
						.covertCharToHexValue(upperNibble) * 16;
				dataBuffer[offset + n] += Convert
						.covertCharToHexValue(lowerNibble);
			}
			offset += 8;

			Convert.convertIntToHexArray(part_desc.start_sector, dataBuffer, 4,
					offset);
			offset += 4;

			Convert.convertIntToHexArray(part_desc.num_sectors, dataBuffer, 4,
					offset);
			offset += 4;

			dataBuffer[offset] = (byte) part_desc.state;
			++offset;

			// Three bytes per partition stay zero, which keeps each entry at 20 bytes.
			offset += 3;
		}
		return dataBuffer;
	}
}
