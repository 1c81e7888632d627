/*
 * Builds a payload of the packed RAID id followed by an 8-byte expansion size, which the
 * constructor derives from the first array element through Convert.ConvertGBToSizeInBlocks. It
 * also looks up the RAID's display label. On an SQLException the label stays empty and the stack
 * trace is printed.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class RaidExpandNoDescriptors
{

	String raid_unique = "";

	String friendly_name = "";

	long expansion_size;

	public RaidExpandNoDescriptors(String new_raid_unique, int[] new_expansion_size)
	{

		raid_unique = new_raid_unique;
		// Only the first array element is used; an empty array throws.
		expansion_size = Convert.ConvertGBToSizeInBlocks(new_expansion_size[0]);

		try
		{
			PreparedStatement stmt = AppSettings.con.prepareStatement(
					"SELECT display_label FROM RaidTable WHERE raid_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, raid_unique);
			ResultSet rs = stmt.executeQuery();
			rs.last();
			if (rs.getRow() != 0)
				friendly_name = rs.getString("display_label");
			rs.close();
			stmt.close();
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}

	}

	public int getLength()
	{
		//full length of the expansion command data
		return (raid_unique.length() / 2 + 8);
	}

	public byte[] getCommandDataBuffer()
	{

		byte[] dataBuffer = null;
		int datalength = -1;
		int offset = -1;

		datalength = this.getLength();

		dataBuffer = new byte[datalength];

		offset = 0;

		char upperNibble = ' ';
		char lowerNibble = ' ';

		int len = raid_unique.length() / 2;
		// The loop advances offset once per packed byte, so the size starts right after the id. A
		// 16-character id fills 8 bytes, and the size fills the other 8 of 16.
		for (int n = 0; n < len; n++)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
			offset++;
		}

		Convert.convertLongToHexArray(expansion_size, dataBuffer, 8, offset);
		offset += 4;

		return dataBuffer;

	}

}
