/*
 * Finds the earliest event for one SAN WWN in the event database, the row whose sort_seq equals
 * that SAN's minimum. It keeps that row's sort_seq and controller sequence number. All work
 * happens in the constructor and the getters return the stored values, which stay 0 when no event
 * exists or a query fails.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// This class uses the event database, NOT the system configuration database
//----------------------------------------------------------------------------
public class FirstEventQuery {

	protected PreparedStatement myEventQuery;
	private String mySanWWN;
	private int myFirstSeq;
	private int myCtrlSequence;
	private int myAlertCount;

	// ---------------------------------------------------------------------
	public FirstEventQuery(String pSanWWN) {
		mySanWWN = pSanWWN;

		try {
			// myEventQuery is always null during construction, so a statement is prepared per
			// instance and closed after use. If preparing fails, the exception is only printed
			// and the counts and sequences stay 0.
			if (myEventQuery == null) PrepStmts();
			if (myEventQuery == null) return;

			myEventQuery.clearParameters();
			myEventQuery.setString(1, mySanWWN);
			myEventQuery.setString(2, mySanWWN);

			ResultSet eventInfo = myEventQuery.executeQuery();
			eventInfo.beforeFirst();

			// The loop stops after a second row, so myAlertCount ends at 0, 1 or 2; if two rows
			// share the minimum sort_seq, the fields hold the second row's values and the count is
			// 2.
			while (eventInfo.next()) {
				myFirstSeq = eventInfo.getInt("sort_seq");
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
	public int getFirstSeq() {
		return myFirstSeq;
	}

	// ---------------------------------------------------------------------
	public int getFirstCtrlSeq() {
		// Flags zero or several rows at the minimum sort_seq; with assertions disabled the stored
		// value, 0 when nothing matched, is returned anyway.
		assert (myAlertCount == 1) : "Not a unique alert where myLastSeq=".concat(String.valueOf(myFirstSeq));
		return myCtrlSequence;
	}

	// ---------------------------------------------------------------------
	protected void PrepStmts() {
		try {

			// The SAN WWN is bound twice: parameter 1 limits the MIN subquery and parameter 2
			// limits the outer rows joined to it.
			myEventQuery =
				AppSettings.eventcon.prepareStatement(
					"SELECT * "
						+ "FROM EventLogTable e, "
						+ "(SELECT MIN(sort_seq) sort_seq "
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
