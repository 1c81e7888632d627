/*
 * Builds a payload of the packed RAID id followed by an 8-byte expansion size, taken unchanged
 * from the first array element. The constructor also looks up the RAID's display label, and the
 * result set and statement are closed inside the try block.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class RaidExpandGetCapacity
{

	String raid_unique = "";

	String friendly_name = "";

	long expansion_size;

	Statement stmt = null;

	ResultSet rs = null;

	int datalength = -1;

	byte[] dataBuffer = null;

	int offset = -1;

	public RaidExpandGetCapacity(String new_raid_unique,
			int[] new_expansion_size)
	{

		raid_unique = new_raid_unique;
		// The value is widened from int to long with no conversion; an empty array throws.
		expansion_size = new_expansion_size[0];

		try
		{
			PreparedStatement query = AppSettings.con.prepareStatement(
					"SELECT display_label FROM RaidTable WHERE raid_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			query.setString(1, raid_unique);
			stmt = query;
			rs = query.executeQuery();
			rs.last();
			if (rs.getRow() != 0)
				friendly_name = rs.getString("display_label");
			rs.close();
			query.close();
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}

	}

	public int getLength()
	{
		return raid_unique.length() / 2 + 8;
	}

	public byte[] getCommandDataBuffer()
	{

		// The buffer, length and offset are fields reset on every call, so each call returns a new
		// array.
		this.datalength = this.getLength();

		dataBuffer = new byte[datalength];

		offset = 0;

		char upperNibble = ' ';
		char lowerNibble = ' ';

		int len = raid_unique.length() / 2;
		for (int n = 0; n < len; n++)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
			// offset counts packed bytes, so the size follows directly after the id; a
			// 16-character id puts it at bytes 8 to 15.
			offset++;
		}

		Convert.convertLongToHexArray(expansion_size, dataBuffer, 8, offset);
		offset += 8;

		return dataBuffer;

	}

}
