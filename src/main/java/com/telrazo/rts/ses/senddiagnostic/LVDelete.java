/*
 * Turns an LV unique id into a command payload of one byte per character pair. When built, it also
 * looks up the LV's friendly name in LVTable. The name stays empty if no row matches or the query
 * fails, and failures are printed rather than thrown.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

class LVDelete
{
	String lv_unique = "";

	String friendly_name = "";

	public LVDelete(String unique_id)
	{
		lv_unique = unique_id;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			// A scroll-insensitive result set is needed so that last() and getRow() can be used;
			// getRow() returns 0 when no row matched.
			stmt = AppSettings.con.prepareStatement(
					"SELECT friendly_name FROM LVTable WHERE lv_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, lv_unique);

			rs = stmt.executeQuery();

			rs.last();
			if (rs.getRow() != 0)
				friendly_name = rs.getString("friendly_name");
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
		// Integer division drops a trailing odd character, so a 16-character id gives 8 bytes,
		// matching the buffer that getCommandDataBuffer builds.
		return lv_unique.length() / 2;
	}

	public byte[] getCommandDataBuffer()
	{
		byte[] dataBuffer = null;
		char upperNibble = ' ', lowerNibble = ' ';

		int len = lv_unique.length() / 2;
		dataBuffer = new byte[len];
		int n = -1;
		for (n = 0; n < len; ++n)
		{
			upperNibble = lv_unique.charAt(n * 2);
			lowerNibble = lv_unique.charAt(n * 2 + 1);
			dataBuffer[n] += Convert.covertCharToHexValue(upperNibble) * 16;
			dataBuffer[n] += Convert.covertCharToHexValue(lowerNibble);
		}

		return dataBuffer;
	}
}
