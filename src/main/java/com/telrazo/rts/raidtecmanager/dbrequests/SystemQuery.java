/*
 * Reads one SAN's row from SystemTable through the shared systemQuery statement in
 * BaseQuery.prepStmt. From that row it returns the IP address, the system id, or a display string.
 * Each getter binds and runs the query again, and a failure is printed and gives the default
 * value.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;

import java.sql.ResultSet;
import java.sql.SQLException;

//---------------------------------------------------------------------
public class SystemQuery extends BaseQuery {
	String san_wwn = "";

	public SystemQuery(String sanWwn) {
		san_wwn = sanWwn;
	}

	private ResultSet GetResults() throws SQLException
	{
		BaseQuery.prepStmt.systemQuery.clearParameters();
		BaseQuery.prepStmt.systemQuery.setString(1, san_wwn);

		ResultSet rs = BaseQuery.prepStmt.systemQuery.executeQuery();
		return rs;
	}

	//---------------------------------------------------------------------
	public String GetIP() {
		String ip = "";

		try {
			ResultSet rs = GetResults();
			if (rs.first())
				ip = rs.getString("ip_address");

			rs.close();
		} catch (Exception ex) {
			System.out.println("Failed to get ip for san wwn : " + san_wwn);
		}

		return ip;
	}
	
	//---------------------------------------------------------------------
	public int GetSystemID() {
		// -1 is returned when no row matches or the query fails.
		int system_id = -1;

		try {
			ResultSet rs = GetResults();
			if (rs.first())
				system_id = rs.getInt("system_id");

			rs.close();
		} catch (Exception ex) {
			System.out.println("Failed to get system id for san wwn : " + san_wwn);
		}

		return system_id;
	}

	//---------------------------------------------------------------------	
	public String GetSystemStringDisplay() {
		int system_id = -1;
		String ip_address_str = "";
		String display_text = "";
		
		try {
			ResultSet rs = GetResults();
			if (rs.first())
			{
				system_id = rs.getInt("system_id");
				ip_address_str = rs.getString("ip_address");			
			}

			rs.close();

			// The SAN WWN serves as the unique id with type 1. With no friendly name, the text
			// falls back to the hardware name plus the system id, and the IP is appended in
			// parentheses: id 3 gives "<name> 3 (<ip>)", and a missing system row gives "<name> -1
			// ()".
			FriendlyNameQuery nameQuery = new FriendlyNameQuery(san_wwn);
			display_text = nameQuery.GetFriendlyName(san_wwn, 1, san_wwn);
			if (display_text.trim().equals(""))
				display_text = AppSettings.productHardwareName + " " + system_id;

			display_text = display_text + " (" + ip_address_str + ")";

		} catch (Exception ex) {
			System.out.println("Failed to get system string for san wwn : " + san_wwn);
		}

		return display_text;
	}
}
