/*
 * Packs a RAID unique id into a payload of one byte per character pair. When built, it also looks
 * up the RAID's display label in RaidTable and stores it in friendly_name. The label stays empty
 * if no row matches, and any exception is printed rather than thrown.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class RaidDelete
{
	String raid_unique = "";

	String friendly_name = "";

	public RaidDelete(String unique_id)
	{
		raid_unique = unique_id;

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = AppSettings.con.prepareStatement(
					"SELECT display_label FROM RaidTable WHERE raid_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, raid_unique);

			rs = stmt.executeQuery();

			// Moving to the last row needs the scroll-insensitive type; a getRow() of 0 means no
			// row matched.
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
				if (stmt != null)
					stmt.close();
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}

	}

	public int getLength()
	{
		// An odd trailing character is dropped, so a 16-character id gives 8 bytes.
		return raid_unique.length() / 2;
	}

	public byte[] getCommandDataBuffer()
	{
		byte[] dataBuffer = null;
		char upperNibble = ' ', lowerNibble = ' ';

		int len = raid_unique.length() / 2;
		dataBuffer = new byte[len];
		int n = -1;
		for (n = 0; n < len; ++n)
		{
			upperNibble = raid_unique.charAt(n * 2);
			lowerNibble = raid_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
		}

		return dataBuffer;
	}
}
