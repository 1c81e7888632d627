/*
 * Builds a query on the event database that selects every event of one SAN WWN with sort_seq at or
 * below a cutoff.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// This class uses the events database, NOT the system configuration database
//----------------------------------------------------------------------------
public class OldEventsQuery {

	PreparedStatement myEventQuery;

	String mySanWWN;
	int myLastSeq;

	int myCtrlSequence;
	int myAlertCount;

	// ---------------------------------------------------------------------
	public OldEventsQuery(String pSanWWN) {
		mySanWWN = pSanWWN;
	}

	// ---------------------------------------------------------------------
	public PreparedStatement getEventsQuery(int pSortSeqCutoff) {
		PreparedStatement eventsQuery = null;

		try {

			eventsQuery =
				AppSettings.eventcon.prepareStatement(
					"SELECT * FROM EventLogTable WHERE san_wwn = ? AND sort_seq <= ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			eventsQuery.clearParameters();
			eventsQuery.setString(1, mySanWWN);
			eventsQuery.setInt(2, pSortSeqCutoff);

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}

		return eventsQuery;
	}

}
