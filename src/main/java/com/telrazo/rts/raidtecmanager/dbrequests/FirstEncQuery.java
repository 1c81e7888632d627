/*
 * Looks up the enclosure that has controllers for one SAN WWN in the configuration database. It
 * keeps that enclosure's unique id, product identification and vendor id. The constructor
 * prepares, runs and closes its own statement, so each instance makes exactly one query and the
 * getters only return stored values. When no row matches, all three values stay empty strings.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FirstEncQuery {
	PreparedStatement myQuery = null;

	String myUnique = "";
	String myModel = "";
	String myVendor = "";

	// ---------------------------------------------------------------------
	public FirstEncQuery(String pSanWWN) {

		try {
			// myQuery starts null in every new instance, so a statement is prepared here; if
			// PrepStmts throws, the catch below reports it and the fields stay empty.
			if (myQuery == null) PrepStmts();

			myQuery.clearParameters();
			myQuery.setString(1, pSanWWN);

			ResultSet enclosureInfo = myQuery.executeQuery();
			enclosureInfo.beforeFirst();

			/* There should be no more than one result here since an enclosure that
			 has controllers only belongs to one system */
			while (enclosureInfo.next()) {
				assert myUnique == "" : "There should only be one enclosure with controller(s)";

				myUnique = enclosureInfo.getString("enclosure_unique");
				myModel = enclosureInfo.getString("product_identification");
				myVendor = enclosureInfo.getString("enclosure_vendor_id");
			}
			myQuery.close();
			// Setting the field to null after closing stops the finally block from closing the
			// statement a second time; if an exception skips this point, finally closes it
			// instead.
			myQuery = null;

		} catch (SQLException e) {
			Convert.DisplayStackTrace(e);
		} finally {
			if (myQuery != null) {
				try {
					myQuery.close();
				} catch (SQLException e) {
					Convert.DisplayStackTrace(e);
				}
				myQuery = null;
			}
		}
	}

	// ---------------------------------------------------------------------
	public String getUnique() {
		// The check runs only when assertions are enabled; otherwise an empty string comes back
		// when no enclosure matched.
		assert (!myUnique.equals("")) : "No enclosure found with a controller";
		return myUnique;
	}

	// ---------------------------------------------------------------------
	public String getModel() {
		return myModel;
	}

	// ---------------------------------------------------------------------
	public String getVendor() {
		assert (!myVendor.equals("")) : "No enclosure found with a controller";
		return myVendor;
	}

	// ---------------------------------------------------------------------
	private void PrepStmts() throws SQLException {
		myQuery =
			AppSettings.con.prepareStatement(
				"SELECT * " + "FROM Enclosure " + "WHERE san_wwn = ? AND ctrl_present = true",
				ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
	}
}
