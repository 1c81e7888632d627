/*
 * Backs an event-log table with rows read from the event database for the currently selected
 * system. A Swing timer fires every five seconds and asks one shared background thread to run
 * reallyReadAlertData. That method walks the query results from last row to first, formats each
 * row's date and time for the local zone, and appends only entries that are not already held in
 * eventRoll. After each read it counts warnings newer than the last acknowledged sort sequence and
 * re-sorts the rows. It also queues selection save, repaint and restore actions through SwingToDos
 * and, unless marked busy, has OldEvents rotate any system whose sequence span reaches the limit.
 */
package com.telrazo.rts.raidtecmanager.table;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.FirstEventQuery;
import com.telrazo.rts.raidtecmanager.dbrequests.LastEventQuery;
import com.telrazo.rts.raidtecmanager.monitoring.OldEvents;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.util.Action;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.SwingToDos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.Timer;

public class EventLogTableModel extends RMDefaultSortingTableModel {
	
	public static final String typeInformation = "Information";
	public static final String typeWarning = "Warning";
	public static final String typeError = "Error";
	public static final String sourceSAN = "SAN";
	public static final String sourceNAS = "NAS";
	
	/**
	 * Indices used by EventTableEntry.getData and setData. Only the first five have headers in
	 * columnNames, so getColumnCount reports five and the two sequence columns are reached only
	 * through getValueAt or sorting.
	 */
	public static final int ALERT_TYPE_COLUMN = 0;
	public static final int DATE_COLUMN = 1;
	public static final int TIME_COLUMN = 2;
	public static final int SOURCE_COLUMN = 3;
	public static final int MESSAGE_COLUMN = 4;
	public static final int SEQUENCE_COLUMN = 5;
	public static final int SORT_SEQ_COLUMN = 6;
	
	/**
	 * Shared by all instances. The first model starts the thread, and later models only re-point
	 * it with setModel, so reads always fill the most recently constructed model.
	 */
	private static AlertDataThread alertDataThread = null;
	/**
	 * Static flag that newErrors checks. It is switched on by reallyReadAlertData once a last sort
	 * sequence is known, and nothing in this class switches it off.
	 */
	private static boolean countNewErrors = false;
	private SwingToDos myToDos;

   ResourceBundle res = ResourceBundle.getBundle( "com.telrazo.rts.util.Res" );

   final String[] columnNames = {res.getString("Type"), res.getString("Date"), res.getString("Time"), res.getString("Source"), res.getString("Message")};

   /**
    * Rows in display order. The list is synchronized because the reader thread appends to it and
    * sorts it while Swing calls getRowCount and getValueAt.
    */
   public List data=Collections.synchronizedList(new ArrayList());
   
   /**
    * Every entry ever appended to data, used by AddIfNewEntry to skip rows already shown. Lookups
    * rely on EventTableEntry's equals and hashCode over all seven fields.
    */
   private Set eventRoll=new HashSet();
   /**
    * The three statements are created by PrepStmts and closed and nulled by removeall or after a
    * failed read. They are recreated on the next use that finds them null.
    */
   PreparedStatement eventNoInternalQuery = null;
   PreparedStatement eventAllQuery = null;
   PreparedStatement systemsQuery = null;

   boolean first_refresh = true;

  public final Object[] longestValues = {"Notification ","99/99/9999  ","99:99:99  ","System 12345678","MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "45564365"};

  int num_rows=0;
  Timer timer;
  EventTableEntry currentEntry=null;

  int new_highest_index = -1;
  Statement query = null;
  ResultSet rs = null;

	int db_message_index=-1;
	int row = 0;
	int current_index = -1;
	String index = "";

	/**
	 * Counts down once per read in notTooBusy, and rotateLog runs only once it has reached zero.
	 */
	private int myPollsTillRotateCheck;
	
	/**
	 * When a system's sequence span lastSeq - firstSeq reaches EVENT_LIMIT, rotateLog passes
	 * firstSeq + NUM_TO_DELETE - 1 as the bound. For example, firstSeq 100 and lastSeq 2100 give a
	 * span of 2000, so the bound is 399.
	 */
	private static final int NUM_TO_DELETE = 300;
	private static final int EVENT_LIMIT = 2000;
	/**
	 * -1 means no sort sequence has been acknowledged yet. It is set by setLastSortSeq or
	 * clearNewAlertIcon, and newErrors compares incoming rows against it.
	 */
	private static int knownLastSortSeq = -1;

  public EventLogTableModel ()
  {
	myPollsTillRotateCheck = 0;
	ascending = false; //To reverse sorting direction
    
    PrepStmts();

    // Marks the model busy, so the first three reads skip log rotation.
    setBusy(true);
    
    myToDos=new SwingToDos();
    // The thread is reused across models, so only the first construction starts it.
    if ( alertDataThread == null ) {
    	alertDataThread = new AlertDataThread("Alert data thread").setModel(this);
    	alertDataThread.start();
    } else {
    	alertDataThread.setModel(this);
    }
    // Must come after the thread setup above, because readAlertData forwards to alertDataThread.
    readAlertData();
    

    // The tick runs on the Swing event thread and only posts a request, so the database work never
    // blocks the UI.
    timer = new Timer(5000,new ActionListener() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			readAlertData();
		}
		
	});

    timer.setInitialDelay(0);
    timer.start();
    return;

  }

	/**
	 * Returns 0 when there is no event connection, rather than querying.
	 */
	public static int getLastSortSeq(String pSanWWN) {
		if (AppSettings.eventcon != null) {
			LastEventQuery eq = new LastEventQuery(pSanWWN);
			return eq.getLastSeq();
		} else
			return 0;
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return data.size();
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * Returns null instead of throwing when the row is past the end of the list, for example if
	 * the list was cleared after Swing read the row count.
	 */
	public Object getValueAt(int row, int col)
	{
		EventTableEntry currentEntry;
		try{
			currentEntry=(EventTableEntry)data.get(row);
		} catch (IndexOutOfBoundsException ex) {
			System.out.println("row: " + row + " data length: " + data.size());
			com.telrazo.rts.util.
				Convert.DisplayStackTrace(ex);
			return null;
		}

	  return currentEntry.getData(col);
	}

	/**
	 * Every column is reported as String, including the Integer sequence columns.
	 */
	public Class getColumnClass(int c)
	{
	  return new String().getClass();
	}

	public void setValueAt(Object value, int row, int col)
	{
	  currentEntry=(EventTableEntry)data.get(row);
	  currentEntry.setData(col, value);
	  fireTableCellUpdated(row, col);
	}

	/**
	 * Only posts a request. The actual read runs later on the shared background thread.
	 */
	public void readAlertData() {
		alertDataThread.readAlertData();
	}
	
	public static void setCountNewErrors(boolean pDoCount) {
		countNewErrors = pDoCount;
	}
	
	public static boolean countingNewErrors() {
		return countNewErrors;
	}
	
	/**
	 * Returns false on exit notification, on any failure during the query, or on running out of
	 * memory. It returns true after a full read, or when the licensing check fails and the read is
	 * skipped.
	 */
	public boolean reallyReadAlertData()
	{
	    try
	    {
		  // Creates the event database connection on first use, before any statement is needed.
		  if ( AppSettings.eventcon == null ) {

	    		com.telrazo.rts.util.AppSettings.CreateEventDatabase ();

		  }
	      String display_text = "";
	      if(com.telrazo.rts.util.AppSettings.notify_exit)
	          return false;

			
			if(!com.telrazo.rts.raidtecmanager.MainApp.checkSystemLicencing(0, 3, ""))
			{
				return true;
			}

			int db_year=-1;
			int db_month;
			int db_day_of_month=-1;
			int db_hour=-1;
			int db_minute=-1;
			int db_second=-1;

			if( com.telrazo.rts.raidtecmanager.MainApp.fullAlert != null ) {
				myToDos.queue(new Action(){
					public boolean act() {
						com.telrazo.rts.raidtecmanager.MainApp.fullAlert.MarkCurrentSelection();
						return true;
					}
				});
			}
			try
			{
				// Counting of new warnings turns on only after some sort sequence has been
				// acknowledged.
				if ( isLastSortSeqKnown() ) {
					setCountNewErrors(true);
				}
				ResultSet results = null;
				Connection con = AppSettings.eventcon;
				// Both queries filter by the selected system; the second also excludes internal
				// events. If the statements are null and eventcon is still null, PrepStmts leaves
				// them null and the setter throws, which the catch at the end handles.
				if( com.telrazo.rts.util.AppSettings.display_internal_events)
				{
					if (eventAllQuery != null) {
						eventAllQuery.clearParameters();
					} else {
						PrepStmts();
					}
					eventAllQuery.setString(1, MainApp.getSelectedSystem());
					results = eventAllQuery.executeQuery();
				}
				else
				{
					if (eventNoInternalQuery != null){
						eventNoInternalQuery.clearParameters();
					} else {
						PrepStmts();
					}
					eventNoInternalQuery.setInt(1, AlertLogEntry.INTERNAL);
					eventNoInternalQuery.setString(2, MainApp.getSelectedSystem());
					results = eventNoInternalQuery.executeQuery();
				}

				String alert_type_text="";
				// The scroll-insensitive result set allows moving to the last row to get the
				// count, then stepping backwards with previous. Since the query orders by date
				// ascending, rows arrive newest first.
				results.last();
				num_rows = results.getRow();
				results.afterLast();
				row = 0;
				EventTableEntry tmpEventEntry = null;
				current_index = -1;
				index = "";
				currentEntry = null;
				int tempNewErrors = 0; // temporarily hold new errors
				// Fetched once per read. newErrors uses it to tell whether anything newer than the
				// acknowledged sequence exists at all.
				int mostRecentSortSeq = new LastEventQuery(MainApp.getSelectedSystem()).getLastSeq();
				while( results.previous(  ) ) 
				{
					results.getString( "san_wwn" );
					db_year =  results.getInt( "year" );
					db_month =  Convert.ConvertTimetoJavaTime( results.getInt( "month" ),  2);
					db_day_of_month =  results.getInt( "day_of_month" );
					Convert.ConvertTimetoJavaTime( results.getInt( "day_of_week" ), 7);
					db_hour =  results.getInt( "hour" );
					db_minute =  results.getInt( "minute" );
					db_second =  results.getInt( "second" );

					// The stored fields are set on a GMT calendar, then shifted by the default
					// zone's raw offset, which excludes daylight saving. Because the formatter
					// also uses GMT, it prints the shifted fields unchanged. For example, a stored
					// 10:00:00 with a +1 h raw offset displays as 11:00:00.
					TimeZone curTimeZone = TimeZone.getDefault();
					int time_offset = curTimeZone.getRawOffset();
					GregorianCalendar curLogTime = (GregorianCalendar)Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					curLogTime.set(db_year, db_month, db_day_of_month, db_hour, db_minute, db_second);

					curLogTime.set(GregorianCalendar.HOUR_OF_DAY, db_hour);
					// getInstance starts from the current time, so its milliseconds would
					// otherwise remain.
					curLogTime.set(GregorianCalendar.MILLISECOND, 0);
					curLogTime.add(GregorianCalendar.MILLISECOND, time_offset);

					java.lang.String date = "";
					java.util.Locale local = java.util.Locale.getDefault();
					java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat( com.telrazo.rts.util.AppSettings.dateFormat, local );
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					Date newdate = new Date(curLogTime.getTime().getTime() );
					date = simpleDateFormat.format( newdate );
					// Each part is zero-padded so the time is always HH:mm:ss, which
					// CompareTimeStamp parses at fixed positions. For example, 9, 5 and 7 become
					// "09:05:07".
					String minute = String.valueOf(curLogTime.get(GregorianCalendar.MINUTE));
					if (minute.length() < 2) minute = "0" + minute;

					String second = String.valueOf(curLogTime.get(GregorianCalendar.SECOND));
					if (second.length() < 2) second = "0" + second;

					String hour = String.valueOf(curLogTime.get(GregorianCalendar.HOUR_OF_DAY));
					if (hour.length() < 2) hour = "0" + hour;
					java.lang.String time = hour + ":" + minute + ":" + second;

					// Alert types not listed below keep an empty type string.
					alert_type_text = "";
					switch(  results.getInt( "alert_type" ) )
					{
						case AlertLogEntry.WARNING:
						alert_type_text = res.getString("Warning");
						break;

						case AlertLogEntry.NOTIFICATION:
						alert_type_text = res.getString("Notification");
						break ;

						case AlertLogEntry.INTERNAL:
						alert_type_text = res.getString("Internal");
						break;

						case AlertLogEntry.APPLICATION:
						alert_type_text = res.getString("Application");
						break;

						default:
						break;
					}
					
					// Rows already in eventRoll are skipped, so each poll only appends newly seen
					// events. Rows later removed from the database stay in data until removeall.
					AddIfNewEntry(alert_type_text, date, time, results.getString(  "message" ), results.getString(  "san_wwn" ), results.getInt( "sequence" ), results.getInt("sort_seq"));
					row++;

					if (com.telrazo.rts.util.AppSettings.dst_settings) {
						curLogTime.add(GregorianCalendar.HOUR_OF_DAY, -1); 	//roll back 1 hour
					}
	
					// Counts only warnings newer than the acknowledged sort sequence.
					if (newErrors(results, mostRecentSortSeq)) {
						com.telrazo.rts.raidtecmanager.MainApp.newErrors=true;
						tempNewErrors++;
					}
				}
				results.close();
				// Replaced with this read's count rather than added to the previous one.
				MainApp.numNewErrors = tempNewErrors;
				// An open, visible alert window counts as acknowledgement. The known sequence
				// moves to the latest one and the new-error flag is cleared.
				if ( MainApp.fullAlert != null && MainApp.fullAlert.isVisible() ) {
					clearNewAlertIcon();
				}


				first_refresh = false;


				if (com.telrazo.rts.raidtecmanager.MainApp.fullAlert != null) {
					myToDos.queue(new Action(){
						public boolean act() {
							com.telrazo.rts.raidtecmanager.MainApp.fullAlert.AlertLog.updateUI();
							return true;
						}
					});
				}
				// sort_rows_by of -1 means no column has been chosen, so rows fall back to time
				// descending.
				if (sort_rows_by != -1) {
					sortAllRowsBy(sort_rows_by, ascending);
				} else {	//sort by time, most recent top
					sortAllRowsBy(TIME_COLUMN, false);
				}
				if( com.telrazo.rts.raidtecmanager.MainApp.fullAlert != null ) {
					myToDos.queue(new Action(){
						public boolean act() {
							com.telrazo.rts.raidtecmanager.MainApp.fullAlert.RestoreCurrentSelection();
							return true;
						}
					});
				}
				myToDos.doNext();
				// Rotation runs at most once per read, and only after the busy countdown has
				// expired.
				if ( notTooBusy() ) {
					rotateLog();
				}
				return true;
			}
			catch( Exception e )
			{
				// On any failure all three statements are closed and rebuilt, so the next poll
				// starts with fresh statements.
				try {
					if (eventAllQuery != null) { eventAllQuery.close(); eventAllQuery = null; }
					if (eventNoInternalQuery != null) { eventNoInternalQuery.close(); eventNoInternalQuery = null; }
					if (systemsQuery != null) { systemsQuery.close(); systemsQuery = null; }
				} catch (SQLException ex) {
					ex.printStackTrace(System.out);
				}
				PrepStmts();
				com.telrazo.rts.util.Convert.DisplayStackTrace( e );
				return false;
			}
        } catch (OutOfMemoryError ex) {
        	ex.printStackTrace(System.out);
        	System.runFinalization();
        	System.gc();
        	return false;
        }
	}

	/**
	 * Post-decrements the counter. After setBusy(true) sets it to 3, the checks see 3, 2 and 1 and
	 * skip; the fourth sees 0 and passes. From then on the counter stays negative, so every read
	 * rotates.
	 */
	private boolean notTooBusy() {
		return myPollsTillRotateCheck-- <= 0;
	}

	/**
	 * setBusy(false) sets the counter to 0, so the very next read is allowed to rotate.
	 */
	public void setBusy(boolean pBusy) {
		if (pBusy ) {
			myPollsTillRotateCheck = 3;
		} else {
			myPollsTillRotateCheck = 0;
		}
	}
	
	/**
	 * Collects distinct systems, then trims each one whose span is too wide. If the systems query
	 * fails, the set stays empty or partial and fewer systems are checked that round.
	 */
	private void rotateLog() {
		Set sanWWNs = new HashSet();
		try {
			if (systemsQuery == null) {
				PrepStmts();
			}
			ResultSet results = systemsQuery.executeQuery();
			results.beforeFirst();
			while (results.next()) {
				sanWWNs.add(results.getString("san_wwn"));
	
			}
			results.close();	//Very important, close ResultSet immediately.
		} catch (SQLException ex) {
			com.telrazo.rts.util.
				Convert.DisplayStackTrace(ex);
		}
		Iterator sanIt = sanWWNs.iterator();
		while (sanIt.hasNext()) {
			String sanWWN = (String)sanIt.next();
			int lastSeq = new LastEventQuery(sanWWN).getLastSeq();
			int firstSeq = new FirstEventQuery(sanWWN).getFirstSeq();
			if (lastSeq - firstSeq >= EVENT_LIMIT) {
				// Only evaluated with assertions enabled. Since lastSeq is at least firstSeq +
				// 2000, the bound firstSeq + 299 is always below it.
				assert firstSeq + NUM_TO_DELETE - 1 < lastSeq : "Attempting to delete all events for this system";
				OldEvents old = new OldEvents(sanWWN, firstSeq + NUM_TO_DELETE - 1);
				old.rotate();	//Delete the oldest (lowest sequence) events for this system.
			}
		}
	}
	
	public static boolean isLastSortSeqKnown() {
		return knownLastSortSeq >= 0;
	}
	
	public static void setLastSortSeq(int pSortSeq) {
		knownLastSortSeq = pSortSeq;
	}

	/**
	 * After this, newErrors returns false until a later sort sequence exceeds the stored one.
	 */
	public static void clearNewAlertIcon() {
		knownLastSortSeq = new LastEventQuery(MainApp.getSelectedSystem()).getLastSeq();
		MainApp.newErrors = false;
	}
	
	/**
	 * A row counts only if counting is on, something newer than knownLastSortSeq exists, and the
	 * row is a WARNING above it. For example, with known 50 and most recent 55, a warning at 53
	 * counts and one at 48 does not; with most recent 50, nothing counts.
	 */
	public static boolean newErrors(ResultSet pResult, int pMostRecentSortSeq) throws SQLException {
		if (countingNewErrors() && pMostRecentSortSeq > knownLastSortSeq) {
			if (pResult.getInt("alert_type") == AlertLogEntry.WARNING && 
					pResult.getInt("sort_seq") > knownLastSortSeq) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the entry was appended to both eventRoll and data.
	 */
	boolean AddIfNewEntry(String compareAlertType, String compareDate, String compareTime, String compareMessage, String compareSanWWN, int compareSeqID, int compareSortSeq)
	{
		EventTableEntry newEntry = new EventTableEntry(compareAlertType, compareDate, compareTime, compareMessage, compareSanWWN, compareSeqID, compareSortSeq);
		if (eventRoll.contains(newEntry)) { 	//Key constructed from values coming from Database
		  return false;
	  } else {	//Event is new
		  eventRoll.add(newEntry);
		 this.data.add(newEntry);
		 return true;
	  }
	}

	/**
	 * Clears each entry's fields, empties both collections and closes the statements. The null
	 * checks in reallyReadAlertData and rotateLog then rebuild the statements on the next read.
	 */
	public void removeall()
	{
		EventTableEntry tmpEventEntry = null;

		for(int k=this.data.size()-1; k>=0; k--)
		{
			tmpEventEntry=(EventTableEntry)this.data.get(k);
			tmpEventEntry.RemoveAll();
		}
		this.eventRoll.clear();
		this.data.clear();
		try {
			if (systemsQuery != null) {
				systemsQuery.close();
				systemsQuery = null;
			}
			if (eventNoInternalQuery != null) {
				eventNoInternalQuery.close();
				eventNoInternalQuery = null;
			}
			if (eventAllQuery != null) {
				eventAllQuery.close();
				eventAllQuery = null;
			}
		} catch (SQLException ex) {
			ex.printStackTrace(System.out);
		}
	}
	
	// class EventTableEntry
	private class EventTableEntry extends AbstractTableEntry {

		protected String Type;

		protected String Date;

		protected String Time;

		protected String Message;

		protected Integer sequence;

		protected String san_wwn;

		protected Integer sortSeq;

		/**
		 * Joins all seven fields with spaces.
		 */
		public String toString() {
			return new StringBuffer(Type).append(" ").append(Date).append(" ").append(Time).append(" ").append(Message).append(
					" ").append(sequence).append(" ").append(san_wwn).append(" ").append(sortSeq).toString();
		}

		public EventTableEntry(String newType, String newDate, String newTime, String newMessage, String new_san_wwn, int newSequence, int pSortSeq) {
			Type = newType;
			Date = newDate;
			Time = newTime;
			Message = newMessage;
			sequence = new Integer(newSequence);
			sortSeq = new Integer(pSortSeq);
			san_wwn = new_san_wwn;
		}

		public boolean DataEquals(String compareAlertType, String compareDate, String compareTime, String compareMessage, String compareSanWWN, int compareSeqID, int compareSortSeq) {
			if (	Type.equals(compareAlertType) && 
					Date.equals(compareDate) &&
					Time.equals(compareTime) &&
					Message.equals(compareMessage) && 
					sequence.intValue() == compareSeqID &&
					san_wwn.equals(compareSanWWN) &&
					sortSeq.intValue() == compareSortSeq) 
			{
				return true;
			}
			return false;
		}

		/**
		 * XOR of the same seven fields that DataEquals compares, so entries that are equal have
		 * the same hash, as eventRoll requires.
		 */
		public int hashCode() {
			return Type.hashCode() ^ Date.hashCode() ^ Time.hashCode()
					^ Message.hashCode() ^ sequence
					.hashCode() ^ san_wwn.hashCode() ^ sortSeq.hashCode();
		}

		/**
		 * Delegates to DataEquals, and the Integer fields are unboxed into its int parameters.
		 */
		public boolean equals(Object that) {
			if (this instanceof EventTableEntry) {
				EventTableEntry entry = (EventTableEntry) that;
				return DataEquals(entry.Type, entry.Date, entry.Time,
						entry.Message, entry.san_wwn, entry.sequence, entry.sortSeq);
			} else {
				return false;
			}
		}

		public int getSeq() {
			return sequence.intValue();
		}

		public int getSortSeq() {
			return sortSeq.intValue();
		}

		public String getType() {
			return Type;
		}

		/**
		 * Maps the column constants to fields; SOURCE_COLUMN yields san_wwn. Unknown columns
		 * return null, and the sorter places null values last.
		 */
		public Object getData(int col) {
			switch (col) {
			case ALERT_TYPE_COLUMN:
				return Type;
			case DATE_COLUMN:
				return Date;
			case TIME_COLUMN:
				return Time;
			case MESSAGE_COLUMN:
				return Message;
			case SEQUENCE_COLUMN:
				return sequence;
			case SORT_SEQ_COLUMN:
				return sortSeq;
			case SOURCE_COLUMN:
				return san_wwn;
			default:
				return null;
			}
		}

		/**
		 * SORT_SEQ_COLUMN falls through to default, so sortSeq cannot be changed through setData.
		 */
		public void setData(int col, Object newData) {
			switch (col) {
			case ALERT_TYPE_COLUMN:
				Type = (String) newData;
				return;
			case DATE_COLUMN:
				Date = (String) newData;
				return;
			case TIME_COLUMN:
				Time = (String) newData;
				return;
			case SOURCE_COLUMN:
				san_wwn = (String) newData;
				return;
			case SEQUENCE_COLUMN:
				sequence = (Integer) newData;
				return;
			case MESSAGE_COLUMN:
				Message = (String) newData;
				return;
			default:
				return;
			}
		}

		/**
		 * Nulls every field except sortSeq.
		 */
		public void RemoveAll() {
			Type = null;
			Date = null;
			Time = null;
			Message = null;
			sequence = null;
			san_wwn = null;
		}

	}
	
	/**
	 * Scroll-insensitive result sets are required because reallyReadAlertData calls last,
	 * afterLast and previous, and rotateLog calls beforeFirst. If eventcon is null, the fields are
	 * left as they were.
	 */
	void PrepStmts() {
		try {
			if (com.telrazo.rts.util.AppSettings.eventcon != null) {
				// TYPE_SCROLL_INSENSITIVE, CONCUR_READ_ONLY
	            this.eventNoInternalQuery = com.telrazo.rts.util.AppSettings.eventcon.prepareStatement("SELECT * FROM EventLogTable WHERE alert_type != ?  AND san_wwn = ? ORDER BY year, month, day_of_month, hour, minute, second", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	            this.eventAllQuery = com.telrazo.rts.util.AppSettings.eventcon.prepareStatement("SELECT * FROM EventLogTable WHERE san_wwn = ? ORDER BY year, month, day_of_month, hour, minute, second", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	            this.systemsQuery = com.telrazo.rts.util.AppSettings.eventcon.prepareStatement("SELECT DISTINCT san_wwn FROM EventLogTable", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
		} catch (SQLException ex) {
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Both timer methods do nothing if the timer was never created.
	 */
	public void startTimer() {
		if (timer != null) {
			timer.start();
		}
	}

	public void stopTimer() {
		if (timer != null) {
			timer.stop();
		}
	}

  /**
   * sortAllRowsBy method overridden from the superclass to sort the
   * event entries with an EventColumnSorter
   */

  public void sortAllRowsBy(int colIndex, boolean ascending)
  {
	Collections.sort(data, new EventColumnSorter(colIndex, ascending));
	sort_rows_by = colIndex;
	this.fireTableDataChanged();
  }

  private class EventColumnSorter extends ColumnSorter {
    EventColumnSorter(int colIndex, boolean ascending) {
      super(colIndex, ascending);
    }

    /**
     * Empty strings count as null, and nulls sort last in both directions. DATE_COLUMN and
     * TIME_COLUMN are compared as full timestamps, so sorting by either gives the same order.
     * Other values compare through Comparable or their string form.
     */
    public int compare(Object first, Object second) {
      EventTableEntry  v1 = (EventTableEntry )first;
      EventTableEntry  v2 = (EventTableEntry )second;
      Object o1 = v1.getData(colIndex);
      Object o2 = v2.getData(colIndex);
      // Treat empty strings like nulls
      if (o1 instanceof String && ((String) o1).length() == 0) {
        o1 = null;
      }
      if (o2 instanceof String && ((String) o2).length() == 0) {
        o2 = null;
      }
      if (o1 == null && o2 == null) {
        return 0;
      } else if (o1 == null) { // Nulls sort last.
        return 1;
      } else if (o2 == null) {
        return -1;
      }
      //Transform the cell contents into DateTime objects if this is a time column
      if (colIndex == com.telrazo.rts.raidtecmanager.table.EventLogTableModel.TIME_COLUMN ||
    		  colIndex == com.telrazo.rts.raidtecmanager.table.EventLogTableModel.DATE_COLUMN) {
    	 
    	   return CompareTimeStamp(v1,v2,colIndex, ascending);
    	   
      } 
      //  If we are comparing objects that are not comparable, then we just
      //  compare their string values.
       else if (o1 instanceof Comparable) {
        if (ascending) {
          return ((Comparable) o1).compareTo(o2);
        } else {
          return ((Comparable) o2).compareTo(o1);
        }
      } else {
        // Just compare string values.
        if (ascending) {
          return o1.toString().compareTo(o2.toString());
        } else {
          return o2.toString().compareTo(o1.toString());
        }
      }
    }
    
    /**
     * Parses date and time at fixed character positions. The date is read day-first for
     * "dd/MM/yyyy" and month-first for any other format. Both calendars are built the same way, so
     * their relative order is what matters: the raw month 1–12 shifts both by the same amount, and
     * the lenient calendar rolls 12 into the next year.
     */
    public int CompareTimeStamp(EventTableEntry aEntry, EventTableEntry bEntry, int colIndex, boolean ascending) {
        int a_year = 0; int a_month = 0; int a_day = 0;
        int a_hour_of_day = 0; int a_minute = 0; int a_second = 0;

        int b_year = 0; int b_month = 0; int b_day = 0;
        int b_hour_of_day = 0; int b_minute = 0; int b_second = 0;


        //For Local date/time for columns
        if (com.telrazo.rts.util.AppSettings.dateFormat.equals("dd/MM/yyyy")) {
            a_day = Integer.parseInt(aEntry.Date.substring(0,2));
            a_month = Integer.parseInt(aEntry.Date.substring(3,5));
            a_year = Integer.parseInt(aEntry.Date.substring(6));

            b_day = Integer.parseInt(bEntry.Date.substring(0,2));
            b_month = Integer.parseInt(bEntry.Date.substring(3,5));
            b_year = Integer.parseInt(bEntry.Date.substring(6));
        } else {
            a_month = Integer.parseInt(aEntry.Date.substring(0,2));
            a_day = Integer.parseInt(aEntry.Date.substring(3,5));
            a_year = Integer.parseInt(aEntry.Date.substring(6));

            b_month = Integer.parseInt(bEntry.Date.substring(0,2));
            b_day = Integer.parseInt(bEntry.Date.substring(3,5));
            b_year = Integer.parseInt(bEntry.Date.substring(6));
        }
        a_hour_of_day = Integer.parseInt(aEntry.Time.substring(0,2));
        a_minute = Integer.parseInt(aEntry.Time.substring(3,5));
        a_second = Integer.parseInt(aEntry.Time.substring(6));

        b_hour_of_day = Integer.parseInt(bEntry.Time.substring(0,2));
        b_minute = Integer.parseInt(bEntry.Time.substring(3,5));
        b_second = Integer.parseInt(bEntry.Time.substring(6));
        GregorianCalendar aCal = new GregorianCalendar(a_year, a_month, a_day, a_hour_of_day, a_minute, a_second);
        GregorianCalendar bCal = new GregorianCalendar(b_year, b_month, b_day, b_hour_of_day, b_minute, b_second);
        // Equal instants return 0. Otherwise ascending puts the later entry after the earlier one,
        // and descending reverses that.
        if (aCal.getTimeInMillis() == bCal.getTimeInMillis()) {
        	return 0;
        }
        if (ascending) {
            if (aCal.after(bCal)) {
            	return 1;
            } else {
            	return -1;
            }
        } else {
            if (aCal.before(bCal)) {
            	return 1;
            } else {
            	return -1;
            }
        }
    }
  }
  /**
	 * Reads the alert data on a separate thread so that the GUI is not blocked.
	 */

  public static class AlertDataThread extends Thread {
	  /**
	   * The model whose reallyReadAlertData runs; setModel replaces it for all later reads.
	   */
	  EventLogTableModel myModel = null;
	  /**
	   * Guarded by this thread object's monitor.
	   */
	  private boolean myReadPending = false;
	  public AlertDataThread(String pName) {
		  super(pName);
		  // As a daemon, the thread does not keep the JVM alive.
		  setDaemon(true);
	  }
	  
	  public AlertDataThread setModel(EventLogTableModel pModel) {
		  myModel = pModel;
		  return this;
	  }
	  
	  /**
	   * Several calls made before the thread wakes collapse into a single read.
	   */
	  public synchronized void readAlertData() {
		  myReadPending = true;
		  notify();
	  }
	  
	  /**
	   * The monitor is held only while waiting for a request, not during the read. A request made
	   * while a read runs is kept and served when that read ends, so a caller never waits for a
	   * running read.
	   */
	  public void run() {
		  // Loops until interrupted, which is the only way the thread ends here.
		  try {
			  while (true) {
				  synchronized (this) {
					  while (!myReadPending) {
						  wait();
					  }
					  // Cleared before reading starts, so a request made during the read sets it
					  // again and triggers one more read.
					  myReadPending = false;
				  }
				  myModel.reallyReadAlertData();
			  }
		  } catch (InterruptedException ex) {
			  return;
		  }
	  }
  }
}
