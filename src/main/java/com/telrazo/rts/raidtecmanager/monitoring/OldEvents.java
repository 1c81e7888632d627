package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.EventArgs;
import com.telrazo.rts.raidtecmanager.dbrequests.OldEventsQuery;
import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Moves one SAN's events up to a cutoff from the main event database into a backup database for
 * that SAN, then deletes them from the main one.
 */
public class OldEvents {
	private int mySeqCutoff;
	private String mySanWWN;
	private static final String BACKUP_PREFIX = "log_";
	
	public OldEvents(final String pSanWWN, final int pSeqCutoff) {
		mySanWWN = pSanWWN;
		mySeqCutoff = pSeqCutoff;
	}

	/**
	 * Rotate old events out of the main event database.
	 *
	 */
	public void rotate() {
		PreparedStatement oldEventsQuery = null;
		ResultSet events = null;
		Connection eventCon = null;
		try {
			assert mySanWWN != null:"mySanWWN not initialised";
			// An empty WWN or a negative cutoff means there is nothing to rotate, so neither
			// database is touched.
			if (mySanWWN.equals("")) {
				return;
			}
			if (mySeqCutoff<0) {
				return;
			}
			oldEventsQuery = new OldEventsQuery(mySanWWN).getEventsQuery(mySeqCutoff);
			events = oldEventsQuery.executeQuery();

			PreparedStatement evInsert = null;

			boolean iterationDone = false;
			myInsertFailed = false;

			String backupEventLogName = getBackupName(mySanWWN);
			while (events.next()) {

				// Create the structure and file for storing the old events
				if (iterationDone == false) {
					eventCon = AppSettings.getNewEventDBConnection(getBackupName(mySanWWN), false, true);
					evInsert = eventCon.prepareStatement("INSERT INTO EventLogTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				}
				iterationDone = true;
				final SQLArgs args = EventArgs.getArgs(
						events.getString("san_wwn"),
						events.getInt("alert_type"),
						events.getInt("file"),
						events.getInt("line"),
						events.getString("message"),
						events.getInt("desc_length"),
						events.getInt("year"),
						events.getInt("month"),
						events.getInt("day_of_month"),
						events.getInt("day_of_week"),
						events.getInt("hour"),
						events.getInt("minute"),
						events.getInt("second"),
						events.getInt("sequence"),
						events.getInt("sort_seq")
						);
				insert(evInsert, args);
			}
			events.close();
			oldEventsQuery.close();

			// The checkpoint runs before closing so that the .script file checked below already
			// holds the rows just inserted.
			if (eventCon != null) {
				PreparedStatement eventCheckpoint = eventCon.prepareStatement("CHECKPOINT", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				eventCheckpoint.execute();
				eventCheckpoint.close();

				eventCon.close();

				// Now if the event log is bigger than 1MB, back it up
				File bkUpFile = new File(backupEventLogName + ".script");
				if (bkUpFile.exists()) {
					if (bkUpFile.length () > 1000000) {
						AppSettings.BackupEventLogFile(backupEventLogName, getBackupDest(mySanWWN),5);
					}
				}
			}

			// Rows are deleted from the main database only after at least one has been copied to
			// the backup and no row failed to copy.
			if (!iterationDone || myInsertFailed) {
				return;
			}

			// The delete uses the same WWN and cutoff that were given to OldEventsQuery.
			final PreparedStatement myEvDelete = AppSettings.eventcon.prepareStatement("DELETE FROM EventLogTable where san_wwn = ? AND sort_seq <= ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			myEvDelete.setString(1,mySanWWN);
			myEvDelete.setInt(2,mySeqCutoff);
			myEvDelete.execute();
			myEvDelete.close();
			MainApp.reInitAlerts();
		}
		catch (final SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
		finally {
			try {
				if (events != null) events.close();
				if (oldEventsQuery != null) oldEventsQuery.close();
			} catch (final SQLException ex) {
				Convert.DisplayStackTrace(ex);
			}
			try {
				if (eventCon != null) eventCon.close();
			} catch (final SQLException ex) {
				Convert.DisplayStackTrace(ex);
			}
		}
	}

	private boolean myInsertFailed;


	/**
	 * Find the name of the file to backup events to for a specified san
	 * @param pSanWWN the san for which to find the associated backup file
	 * @return the backup file name for events from the specified san
	 */
	private String getBackupName(final String pSanWWN) {
		return BACKUP_PREFIX + pSanWWN;
	}

	private String getBackupDest(final String pSanWWN) {
		return new StringBuffer(BACKUP_PREFIX).append(pSanWWN)
		.append(".script.bak").toString();
	}
	
	/**
	 * This is the INSERT parameter order and must match EventLogTable's column order, with san_wwn
	 * thirteenth. It is not the order in which rotate reads the columns.
	 */
	private static final EventArgs INSERT_ORDERING[] = {
			EventArgs.TYPE,
			EventArgs.FILE,
			EventArgs.LINE,
			EventArgs.MESSAGE,
			EventArgs.LEN,
			EventArgs.YEAR,
			EventArgs.MON,
			EventArgs.M_DAY,
			EventArgs.W_DAY,
			EventArgs.HOUR,
			EventArgs.MIN,
			EventArgs.SEC,
			EventArgs.SAN_WWN,
			EventArgs.SEQ,
			EventArgs.SORT_SEQ
	};
	
	/**
	 * A failed row is reported and recorded, so later rows are still inserted but rotate does not
	 * delete afterwards.
	 */
	public void insert(PreparedStatement pEvInsert, SQLArgs pArgs) {
		try {
			pEvInsert.clearParameters();
			pArgs.set(pEvInsert,INSERT_ORDERING);
			pEvInsert.execute();
		} catch (SQLException e) {
			myInsertFailed = true;
			Convert.DisplayStackTrace(e);
		}
	}
}
