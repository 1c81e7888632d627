/*
 * Finds the latest event for one SAN WWN in the event database, the row at that SAN's maximum
 * sort_seq. It keeps that row's sort_seq and controller sequence number. The constructor prepares,
 * runs and closes the statement, and the getters return the stored values, which stay 0 when
 * nothing matches or a query fails.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// This class uses the event database, NOT the system configuration database
//----------------------------------------------------------------------------
public class LastEventQuery {

	PreparedStatement myEventQuery;

	String mySanWWN;
	int myLastSeq;

	int myCtrlSequence;
	int myAlertCount;

	// ---------------------------------------------------------------------
	public LastEventQuery(String pSanWWN) {
		mySanWWN = pSanWWN;
		
		try {
			// PrepStmts is overridable and called from here, so a subclass such as
			// LastNonAppEventQuery supplies its own SQL before the query runs; if preparing fails,
			// the statement stays null and the constructor returns early.
			if (myEventQuery == null) PrepStmts();
			if (myEventQuery == null) return;

			myEventQuery.clearParameters();
			myEventQuery.setString(1, mySanWWN);
			myEventQuery.setString(2, mySanWWN);

			ResultSet eventInfo = myEventQuery.executeQuery();
			eventInfo.beforeFirst();

			// Stops after a second row, so myAlertCount ends at 0, 1 or 2, which is the value
			// getLastCtrlSeq asserts on.
			while (eventInfo.next()) {
				myLastSeq = eventInfo.getInt("sort_seq");
				myCtrlSequence = eventInfo.getInt("sequence");
			
				myAlertCount++;
				if (myAlertCount > 1) break;
			}
			eventInfo.close();
			myEventQuery.close();

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	// ---------------------------------------------------------------------
	public int getLastSeq() {
		return myLastSeq;
	}

	// ---------------------------------------------------------------------
	public int getLastCtrlSeq() {
		assert (myAlertCount == 1) : "Not a unique alert where myLastSeq=".concat(String.valueOf(myLastSeq));
		return myCtrlSequence;
	}

	// ---------------------------------------------------------------------
	protected void PrepStmts() {
		try {

			myEventQuery =
				AppSettings.eventcon.prepareStatement(
					"SELECT * "
						+ "FROM EventLogTable e, "
						+ "(SELECT MAX(sort_seq) sort_seq "
						+ "FROM EventLogTable "
						+ "WHERE san_wwn = ?) last "
						+ "WHERE e.san_wwn = ? AND last.sort_seq=e.sort_seq",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
}
