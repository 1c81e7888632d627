/*
 * Reads one temperature probe, chosen by SAN WWN, enclosure unique id and probe index, from the
 * configuration database. It reports the probe's temperature and high warning threshold after
 * removing a fixed offset. The constructor does the lookup once, and exists, getTemp, getThresh
 * and isTempBad only read the stored results. When no probe row matches, exists is false and both
 * values stay 0.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TempQuery extends BaseQuery {
	
	public final static int TEMP_OFFSET = 20;

	private PreparedStatement myQuery;

	private String mySanWWN;
	private String myEncUnique;
	
	private int myTemp;
	private int myThresh;
	private boolean myExists;

	// -------------------------------------------------------------------------
	public TempQuery(String pSanWWN, String pEncUnique, int pIdx) {
		mySanWWN = pSanWWN;
		myEncUnique = pEncUnique;

		try {
			// myQuery is always null during construction, so each instance prepares its own
			// statement. It is closed once the lookup finishes.
			if (myQuery == null) PrepStmts();
			if (myQuery == null) return;

			myQuery.clearParameters();
			myQuery.setString(1, mySanWWN);
			myQuery.setString(2, myEncUnique);
			myQuery.setInt(3, pIdx);

			ResultSet info = myQuery.executeQuery();
			if (info.first()) {
				myExists = true;
				
				// Both stored values subtract TEMP_OFFSET, so a raw 65 and threshold 80 become 45
				// and 60, and comparing them gives the same result as comparing the raw values.
				myTemp = info.getInt("current_temperature") - TEMP_OFFSET;
				myThresh = info.getInt("high_warning_threshold") - TEMP_OFFSET;
				
			} else {
				myExists = false;			
			}
			info.close();

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} finally {
			if (myQuery != null) {
				try {
					myQuery.close();
				} catch (SQLException ex) {
					Convert.DisplayStackTrace(ex);
				}
				myQuery = null;
			}
		} // catch

	} // constructor

	// -------------------------------------------------------------------------
	public boolean exists() {
		return myExists;
	}	

	// -------------------------------------------------------------------------
	public int getTemp() {
		return myTemp;
	}

	// -------------------------------------------------------------------------
	public int getThresh() {
		return myThresh;
	}	
	
	// -------------------------------------------------------------------------
	public boolean isTempBad() {
		// The comparison is strictly greater, so a temperature equal to the threshold is not bad,
		// and a probe that was not found is never bad.
		return exists() && getTemp() > getThresh();
	}

	// -------------------------------------------------------------------------
	public void PrepStmts() {
		try {
			myQuery =
				AppSettings.con.prepareStatement(
					"select * from Temperature_Probe where san_wwn = ? AND enclosure_unique = ? AND temp_index = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} // catch

	} // PrepStmts
} // TempQuery
