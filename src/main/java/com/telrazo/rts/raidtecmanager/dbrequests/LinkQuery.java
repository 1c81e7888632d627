/*
 * Looks up a Fibre Channel descriptor by port name and SAN WWN in the configuration database. It
 * keeps the board id as the slot number, a derived port number and the node name. Each constructor
 * call prepares its own statement, reads at most the first matching row, and always closes the
 * statement in finally. When no row matches, the numbers stay 0 and the node name stays null.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// ---------------------------------------------------------------------------
public class LinkQuery {

	private PreparedStatement myQuery;

	private String mySanWWN;

	private int myPortNo;
	private int mySlotNo;

	private String myNodeName;

	// -------------------------------------------------------------------------
	public LinkQuery(String san_wwn, String unique) {

		mySanWWN = san_wwn;

		try {
			if (myQuery == null) PrepStmts();
			if (myQuery == null) return;

			myQuery.clearParameters();
			// The unique argument is matched against port_name and bound as parameter 1, ahead of
			// the SAN WWN.
			myQuery.setString(1, unique);
			myQuery.setString(2, mySanWWN);

			ResultSet info = myQuery.executeQuery();
			if (info.first()) {
				mySlotNo = info.getInt("board_id");
				// The stored port number is 1 minus port_id, so port_id 0 gives 1 and port_id 1
				// gives 0.
				myPortNo = 1 - info.getInt("port_id");

				myNodeName = info.getString("node_name");

			} // if
			info.close();

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} finally {
			try {
				if (myQuery != null) myQuery.close();
			} catch (SQLException ex) {
				Convert.DisplayStackTrace(ex);
			} // catch
			myQuery = null;
		} // finally

	} // LinkQuery

	// -------------------------------------------------------------------------
	public int getSlotNo() {
		return mySlotNo;
	}

	// -------------------------------------------------------------------------
	public int getPortNo() {
		return myPortNo;
	}

	// -------------------------------------------------------------------------
	public String getNodeName() {
		return myNodeName;
	}

	// -------------------------------------------------------------------------
	public void PrepStmts() {
		try {
			myQuery =
				AppSettings.con.prepareStatement(
					"select * from FibreChannelDescriptor where port_name = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} // catch

	} // PrepStmts

} // LinkQuery
