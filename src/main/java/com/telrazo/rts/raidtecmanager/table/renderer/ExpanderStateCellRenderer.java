package com.telrazo.rts.raidtecmanager.table.renderer;

import com.telrazo.rts.util.Convert;

import java.sql.ResultSet;

/************************************************************************************************************
 * State cell renderer for expanders
 * 
 */
public class ExpanderStateCellRenderer extends StateCellRenderer
{

	/**
	 * Returns null when a row exists for the serial and bay. Returns an empty string when there is
	 * no row or a lookup error. Statements are prepared on first use.
	 */
	String GetDiskStatusState (String diskSerial, int bay_id)
	{
		String diskState = "";

		try
		{
			if (diskQuery == null)
				PrepStmts ();

			diskQuery.clearParameters ();
			diskQuery.setString (1, diskSerial);
			int tmp_bay = bay_id;
			// For example, bay 1 is bound as 0.
			diskQuery.setInt (2, tmp_bay - 1); // the query expects a bay id one lower than the one given

			ResultSet rs = diskQuery.executeQuery ();

			if (rs.first ())
			{
				diskState = null;
				rs.close ();
				return diskState;
			}

			rs.close ();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace (ex);
		}

		return diskState;
	}

}
