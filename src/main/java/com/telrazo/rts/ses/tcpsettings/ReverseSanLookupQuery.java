/*
 * Looks up the SAN WWN recorded for an IP address. It tries the TCPIPConfig table first and falls
 * back to SystemTable only when that finds no row. The whole lookup runs once in the constructor,
 * which prepares both statements, runs them and closes them, so the getters only read the stored
 * result.
 */
package com.telrazo.rts.ses.tcpsettings;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReverseSanLookupQuery {
	private PreparedStatement myTCPSanQuery;
	private PreparedStatement mySystemSanQuery;
	private String mySanWWN;
	private String myIP;

	public ReverseSanLookupQuery(String pIP) {
		mySanWWN = null;
		myIP = "";
		try {
			myIP = pIP;
			// Both statements are fresh instance fields here, so this always prepares them. If
			// preparation fails they stay null and the lookup is skipped, which leaves the WWN
			// null.
			if (myTCPSanQuery == null || mySystemSanQuery == null) {
				PrepStmts();
			}
			if (myTCPSanQuery == null || mySystemSanQuery == null) {
				return;
			}
			myTCPSanQuery.clearParameters();
			myTCPSanQuery.setString(1, pIP);
			ResultSet tcpInfo = myTCPSanQuery.executeQuery();
			if (tcpInfo.first()) {
				mySanWWN = tcpInfo.getString("san_wwn");
			} else {
				mySystemSanQuery.clearParameters();
				mySystemSanQuery.setString(1, pIP);
				ResultSet systemInfo = mySystemSanQuery.executeQuery();
				if (systemInfo.first()) {
					mySanWWN = systemInfo.getString("san_wwn");
				}
			}
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} finally {
			// Closing each statement also closes its current result set.
			Convert.closeStatement(myTCPSanQuery);
			Convert.closeStatement(mySystemSanQuery);
		}
	}

	public String getIP() {
		return myIP;
	}

	/**
	 * True only when the stored WWN is the empty string; an IP found in neither table leaves it
	 * null.
	 */
	public boolean isCSFS() {
		return getSanWWN().equals("");
	}

	public String getSanWWN() {
		assert mySanWWN != null : "IP " + myIP
				+ " doesn't exist in TCPIPCONFIG table";
		return mySanWWN;
	}

	public void PrepStmts() {
		try {
			myTCPSanQuery = AppSettings.con
					.prepareStatement(
							"SELECT san_wwn FROM TCPIPConfig WHERE ip_address = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			mySystemSanQuery = AppSettings.con
					.prepareStatement(
							"SELECT san_wwn FROM SystemTable WHERE ip_address = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
