package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.ResultSet;
import java.sql.SQLException;

// This class uses the event database, NOT the system configuration database
//----------------------------------------------------------------------------
public class LastNonAppEventQuery extends LastEventQuery {

	// ---------------------------------------------------------------------
	public LastNonAppEventQuery(String pSanWWN) {
		// The superclass constructor calls the PrepStmts below, so the query already excludes app
		// alerts when it runs.
		super(pSanWWN);

	}

	// ---------------------------------------------------------------------
	// overridden to exclude alerts from apps
	public void PrepStmts() {
		try {

			// Both the subquery and the outer query filter out alert_type 255, so only non-app
			// rows at that sort_seq for the SAN are returned.
			myEventQuery =
				AppSettings.eventcon.prepareStatement(
					"SELECT * "
						+ "FROM EventLogTable e, "
						+ "(SELECT MAX(sort_seq) sort_seq "
						+ "FROM EventLogTable "
						+ "WHERE san_wwn = ? AND alert_type != 255) last "
						+ "WHERE e.san_wwn = ? AND last.sort_seq=e.sort_seq AND e.alert_type != 255",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
