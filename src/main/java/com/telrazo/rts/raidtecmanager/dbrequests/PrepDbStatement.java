package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class PrepDbStatement 
{
	PreparedStatement systemQuery = null;
	PreparedStatement friendlyNameQuery = null;
	
	public PrepDbStatement()
	{
		try
		{
			// Both statements use AppSettings.con. Any failure is reported, leaving that
			// statement and any later one null.
			systemQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception ex) { ex.printStackTrace(System.out); }
	}
}
