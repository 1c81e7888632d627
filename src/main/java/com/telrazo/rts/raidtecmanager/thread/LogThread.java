/*
 * Polls the storage systems in the background, sleeping 30 seconds between passes, to collect
 * controller debug traces and event logs. run() loops while run_thread is true: users with MANAGE
 * rights get GetDebugTrace on every second pass, and every pass calls GetEventLog, except for a
 * single pass skipped after setThisRefreshIgnore. Both paths read SAN and controller lists through
 * prepared statements that PrepStmts builds lazily and rebuilds as a group. RemoveListeners closes
 * them when the loop ends. GetDebugTrace shares its elapsed-time counter with refreshDebugTrace
 * under traceLock, and GetEventLog records in myConnections which SANs have already had a full
 * event load.
 */
package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.LastNonAppEventQuery;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.ses.debugtrace.DebugTrace;
import com.telrazo.rts.ses.event.ReadAlerts;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.io.File;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class LogThread implements Runnable {
	
    /**
     * Largest number of events requested from one SAN in a single poll, split across at most two
     * read commands.
     */
    public static final int EVENT_BLOCK_LEN = 200;
    /**
     * Highest event sequence number, 65535; the sequence wraps to 0 after it.
     */
    public static final int MAX_SEQ = (int)Math.pow(2, 16) - 1;
    /**
     * Static loop condition for run(), so clearing it stops the loop of every instance; the
     * constructor sets it back to true.
     */
    public static boolean run_thread = true;
    /**
     * Counts completed GetDebugTrace passes and is never reset here.
     */
    public static int debug_timeout = 0;
    /**
     * True until the first GetDebugTrace pass finishes, which selects the trace-restarted banner
     * and is passed on to each trace command.
     */
    private boolean initial_poll = true;
    /**
     * Set by setThisRefreshIgnore. The next loop pass then skips both trace and event polling and
     * clears the flag, so only one pass is lost.
     */
    static volatile boolean ignore_this_refresh = false;
    /**
     * WWNs that have already had a full event load; a WWN missing from the set triggers
     * getAllEvents on the next GetEventLog. Guarded by this object's monitor.
     */
    private volatile Set myConnections = new HashSet();

	/**
	 * WWNs already handled in the current GetDebugTrace pass; cleared at the start of each pass.
	 */
	Vector sanwwnVector = new Vector();

	PreparedStatement systemQuery = null;
	PreparedStatement ctrlQuery = null;
	PreparedStatement conQuery = null;
	PreparedStatement ctrlConfigQuery = null;
	PreparedStatement sanQuery = null;
	PreparedStatement eventQuery = null;
	PreparedStatement eventcheckpoint = null;

	DebugTrace debug_trace;
	ReadAlerts read_alerts;
    /**
     * Threshold for the accumulated counter in cur_time; once reached, a timestamp banner goes
     * into each controller log and the counter restarts at 0.
     */
    int time_stamp_time = 1800000;
	/**
	 * Running total of AppSettings.debug_poll_rate added on each GetDebugTrace call; read and
	 * replaced only while holding traceLock.
	 */
	Integer cur_time = new Integer(0);
	private final Object traceLock = new Object();

	public LogThread() {

		run_thread = true;
	}

	/**
	 * Forces a timestamp banner on the next trace pass. For example, cur_time becomes 1800000, so
	 * GetDebugTrace computes 1800000 plus the poll rate, which is at or above time_stamp_time,
	 * writes the banner and resets the counter to 0.
	 */
	public void refreshDebugTrace() {

		synchronized (traceLock) {
			cur_time = new Integer(time_stamp_time);
			GetDebugTrace();
		}
	}

	public void run() {
	
		// Pass counter that alternates 0, 1, 0 and gates the debug trace to even passes.
		int x = 0; 

		// Polling only runs over a normal connection; any other mode ends the thread at once.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
			return;
		}

		// debug_trace exists only for MANAGE users, matching the rights check that guards
		// GetDebugTrace in the loop.
		if (AppSettings.CheckUserRights() == UserDescriptor.MANAGE) {
		    debug_trace = new DebugTrace((64*32));
		}
		
		read_alerts = new ReadAlerts();
		
		if (AppSettings.eventcon == null) {
		    AppSettings.CreateEventDatabase(); 
		}
		
		//set next sort sequence
		int curSortSeq = EventLogTableModel.getLastSortSeq(MainApp.getSelectedSystem());
		// Stores the selected system's last sort sequence back before polling starts.
		EventLogTableModel.setLastSortSeq(curSortSeq);

		while (run_thread == true) {

			// grab the debug trace on every other poll
			if (x==0 && AppSettings.CheckUserRights() == UserDescriptor.MANAGE) {
				if (ignore_this_refresh == false) {
					GetDebugTrace();
				}
			}

			if (ignore_this_refresh == false) {
				GetEventLog();
			} else {
				ignore_this_refresh = false;
			}

			// On application exit, debug_exit is raised and the method returns directly, so the
			// loop's closing step below does not run on this path.
			if (AppSettings.notify_exit == true) {
				AppSettings.debug_exit = true;
				return;
			}	
			
			try {
				// Advances the pass counter before sleeping; an interrupt only cuts the 30-second
				// sleep short and the loop continues.
				if (++x == 2) x = 0;
			    Thread.sleep(30000);
            } catch (InterruptedException e) {
            }	

		} 
		
		// after the loop ends, close the prepared statements
		RemoveListeners();
	}

	public static void setThisRefreshIgnore() {
		ignore_this_refresh = true;
	}

	/**
	 * Appends banners to each controller's .log file when due and sends up to 8 trace commands per
	 * controller. It reads ControllerConfiguration first and falls back to the Controller table
	 * only when a SAN has no configuration rows.
	 */
	void GetDebugTrace() {

		synchronized (traceLock) {

			int cur_time_int;
			int num_systems, i;

			cur_time_int = cur_time.intValue(); 
			// Adds one poll interval to the counter; the result is stored back into cur_time on
			// every exit path.
			cur_time_int += AppSettings.debug_poll_rate;

			try {

				if (systemQuery == null) {
					PrepStmts();
				}

				ResultSet results = systemQuery.executeQuery();

				i = 0;
				num_systems = 0;
				// Moving to the last row gives the row count, which needs the scroll-insensitive
				// result set that PrepStmts requests; beforeFirst then rewinds for the loop.
				results.last();
				num_systems = results.getRow();
				results.beforeFirst(); // go back to return set

				sanwwnVector.removeAllElements();

				// With no systems, the counter is still advanced so banner timing keeps going.
				if (num_systems == 0) {
					cur_time = new Integer(cur_time_int);
					return;
				}

				String con_state = "";

				while (results.next()) {
					
					if (AppSettings.notify_exit == true) {
						AppSettings.debug_exit = true;
						cur_time = new Integer(cur_time_int); 
						return;
					}

					String san_wwn = results.getString("san_wwn");

					// The query is distinct on the WWN and IP pair, so one SAN can appear with
					// several addresses; only its first row, and that IP, is used.
					if (sanwwnVector.contains(san_wwn) == false) {

						sanwwnVector.add(san_wwn);
						String ip_address = results.getString("ip_address");
						
						// The WWN is already marked as handled, so a SAN skipped here is not
						// retried later in the same pass.
						if (!MainApp.readWriteConnection())
							continue;

						if (ctrlConfigQuery == null) {
                          PrepStmts();
                        }

						ctrlConfigQuery.clearParameters();
						ctrlConfigQuery.setString(1, san_wwn);

                        ResultSet ctrlRes = ctrlConfigQuery.executeQuery();
                        
                        boolean controller_config_page = false;

                        while (ctrlRes.next()) {
                            controller_config_page = true;
                            
							String ctrl_cluster = ctrlRes.getString("controller_cluster_id");
							String ctrl_unique = ctrlRes.getString("controller_serial_number");
	
							// Set to 1 so the command loop below runs at least once for this
							// controller.
							AppSettings.bytes_remaining = 1;
							
							if (initial_poll || cur_time_int >= time_stamp_time) {
							    
								// The log file name is the identifier from its eleventh character
								// on, plus ".log". An identifier shorter than 10 characters throws
								// here, outside the file try, and ends the pass through the outer
								// catch.
								String ctrl_name = ctrl_unique.substring(10,ctrl_unique.length());
								ctrl_name = ctrl_name + ".log";
																		
								String new_str = "";
								StringBuffer sb = new StringBuffer(new_str);
								File file = new File(ctrl_name);
								char temp_char[] = null;

								try {

									// An existing file gets the restart banner only on the first
									// poll. A new file always gets the started banner, and the
									// timestamp banner is added whenever the counter threshold is
									// reached.
									if (file.exists()) {									
										if (initial_poll) {
											sb.append("\n******************************************************************************************\n Trace Restarted, this occurs for the following reasons: \n" +
											        		"    - " + AppSettings.product_GUI_Title + " restarts" + "\n " +
											        		"   - Controller resets \n   - " +
											        		Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
											        		"******************************************************************************************\n");
										}
									} else {
										sb.append("\n******************************************************************************************\n Debug Trace Started\n    - " +
												   Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
												   "******************************************************************************************\n");
									}	
	
									if (cur_time_int >= time_stamp_time) {
									    sb.append("\n******************************************************************************************\n    - " +
										        Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
								    		    "******************************************************************************************\n");
									}
	
									new_str = sb.toString();
									// Opened in append mode, so earlier trace output is kept.
									FileWriter fw = new FileWriter(file, true);
									try {
										fw.write(new_str);
									} finally {
										fw.close();
									}
		
								} catch (Exception ex) {
									Convert.DisplayStackTrace(ex);
								}
							}
							
							// Sends at most 8 trace commands and stops early once
							// AppSettings.bytes_remaining is zero or below. Commands are skipped
							// during a firmware upgrade or when the connection mode is not normal.
							for (int x=0; x < 8 && AppSettings.bytes_remaining > 0; x++) {
								
							    if (RaidCommand.GetUpgradeFirmwareFlag() == false && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) {
								    debug_trace.sendCommand(san_wwn, ctrl_cluster, initial_poll, ip_address);	
							    }
							}
						}

                        ctrlRes.close();

                        // Fallback for SANs with no ControllerConfiguration rows;
                        // controller_unique_id supplies the file name in place of the serial
                        // number.
                        if (!controller_config_page) {
                            if (ctrlQuery == null) {
                                PrepStmts();
                            }
                            
                            ctrlQuery.clearParameters();
                            ctrlQuery.setString(1, san_wwn);

                            ctrlRes = ctrlQuery.executeQuery();
                            
                            ctrlRes.beforeFirst();
                        	while (ctrlRes.next() == true) {
        
								String ctrl_cluster = ctrlRes.getString("controller_cluster_id");
								String ctrl_unique = ctrlRes.getString("controller_unique_id");

								AppSettings.bytes_remaining = 1;

                                if (initial_poll || cur_time_int >= time_stamp_time) {
									
									String ctrl_name = ctrl_unique.substring(10,ctrl_unique.length());
									ctrl_name = ctrl_name + ".log";
																			
									String new_str = "";
									StringBuffer sb = new StringBuffer(new_str);
									File file = new File(ctrl_name);
									char temp_char[] = null;
	
									try {
	
										if (file.exists()) {									
											if (initial_poll) {
												sb.append("\n******************************************************************************************\n Trace Restarted, this occurs for the following reasons: \n" +
												        		"    - " + AppSettings.product_GUI_Title + " restarts" + "\n " +
												        		"   - Controller resets \n   - " +
												        		Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
												        		"******************************************************************************************\n");
											}
										} else {
											sb.append("\n******************************************************************************************\n Debug Trace Started\n    - " +
													   Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
													   "******************************************************************************************\n");
										}	
		
										if (cur_time_int >= time_stamp_time) {
										    sb.append("\n******************************************************************************************\n    - " +
											        Convert.getDateString() + "  " + Convert.getTimeString() + " \n " +
									    		    "******************************************************************************************\n");
										}
		
										new_str = sb.toString();
										FileWriter fw = new FileWriter(file, true);
										try {
											fw.write(new_str);
										} finally {
											fw.close();
										}
			
									} catch (Exception ex) {
										Convert.DisplayStackTrace(ex);
									}
								}

                                for (int x=0; x < 8 && AppSettings.bytes_remaining > 0; x++) {

                                    if (RaidCommand.GetUpgradeFirmwareFlag() == false && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION) {
									    debug_trace.sendCommand(san_wwn, ctrl_cluster, initial_poll, ip_address);	
									}
								}
							}
                            ctrlRes.close();
                        }

					}
				}

	            results.close();

				// Restarts the counter once the banner threshold was reached on this pass and asks
				// the JVM to collect garbage.
				if (cur_time_int >= time_stamp_time) {
					cur_time_int = 0;
					System.runFinalization();
					System.gc();
				}

				AppSettings.trim_file = false;

				debug_timeout++;
				// From here on, banners are written only when the counter threshold is reached.
				initial_poll = false;

			} catch (Exception ex) {
			
				// Dropping systemQuery to null makes the next call rebuild every statement through
				// PrepStmts.
				Convert.closeStatement(systemQuery);
				systemQuery = null;
				conQuery = null;
				Convert.closeStatement(ctrlQuery);
				ctrlQuery = null;
				
				Convert.DisplayStackTrace(ex);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace(System.out);
				// if out of memory, free what we can and continue.
				System.runFinalization();
				System.gc();
			}

			// Runs after success or after either catch; returns from inside the try skip it.
			AppSettings.debug_exit = true;
		    cur_time = new Integer(cur_time_int); // cur: Integer; cur_int: primitive type
		}
	}
	
	/**
	 * Returns the next event sequence to read for a SAN. It uses the last controller sequence plus
	 * one when LastNonAppEventQuery reports a last sequence, otherwise the highest stored
	 * sequence, excluding alert type 255, plus one. With no stored rows, MAX gives SQL NULL,
	 * getInt reads it as 0, and the result is 1.
	 */
	int getNextSeq(String pSanWWN) throws SQLException {
	    LastNonAppEventQuery lastEvent = new LastNonAppEventQuery(pSanWWN);
	    int seq = 0;
	    int mySortSeq = lastEvent.getLastSeq();
	    if (mySortSeq == 0) {
	        if (eventQuery == null) {
	            PrepStmts();
	        }
	        eventQuery.clearParameters();
            eventQuery.setInt(1, 255);
	        eventQuery.setString(2, pSanWWN);
	        ResultSet rs = eventQuery.executeQuery();
	        if (rs.first()) {
	            seq = rs.getInt("sequence") + 1;
	        }
	        rs.close();
	    } else {
	        seq = lastEvent.getLastCtrlSeq() + 1;
	    }
	    return seq;
	}
	
	/**
	 * Returns an empty string when no system has this IP or the query fails.
	 */
	private String getSanWWN(String pIP) {
	    String sanWWN = "";
	    ResultSet results;

        try {
            if (sanQuery == null) {
                PrepStmts();
            }
    
            sanQuery.clearParameters();
            sanQuery.setString(1, pIP);
    
            results = sanQuery.executeQuery();
            if (results.first()) {
                sanWWN = results.getString("san_wwn");
            }
            results.close();
        } catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
        return sanWWN;
	}
	
	/**
	 * Removing the WWN makes the next GetEventLog pass reload every event for that SAN.
	 */
	public synchronized void refreshAllEvents(String pSanWWN) {
	    myConnections.remove(pSanWWN);
	}

	/**
	 * For each connected IP, resolves the SAN, loads all its events the first time it is seen,
	 * then requests the next block of events. A database CHECKPOINT runs afterwards in its own
	 * try, so it runs even if the loop failed.
	 */
	void GetEventLog() {

		try {
	        Iterator iterator = AppSettings.ipConnections.iterator();
	        while (iterator.hasNext()) {

                String ip_address = (String) iterator.next();
                String san_wwn = getSanWWN(ip_address);
                
                boolean load_all;
                synchronized (this) {
                    // Set.add returns true only when the WWN was absent, which selects the full
                    // load.
                    load_all = myConnections.add(san_wwn);
                }
                if (load_all) {
                    getAllEvents(san_wwn, ip_address);
                }
                
                int seq = getNextSeq(san_wwn);
                // Splits the 200-event block at the sequence wrap. For example, seq 65450 gives a
                // first block of 65535-65450+1 = 86 from 65450 and a second block of 114 from 0.
                // Seq 100 gives 65436, capped to 200, and no second block.
                int firstBlockLen = MAX_SEQ - seq + 1;
                if (firstBlockLen > EVENT_BLOCK_LEN) 
                    firstBlockLen = EVENT_BLOCK_LEN;
                int secondBlockLen = EVENT_BLOCK_LEN - firstBlockLen;
                assert (firstBlockLen + secondBlockLen == EVENT_BLOCK_LEN);
                assert (firstBlockLen + seq - 1 <= MAX_SEQ);
                
                if (firstBlockLen > 0)
                    read_alerts.sendCommand(firstBlockLen, seq, san_wwn, ip_address);
                if (secondBlockLen > 0)
                    read_alerts.sendCommand(secondBlockLen, 0, san_wwn, ip_address);
                
	        }
      	} catch (Exception ex) {
    		Convert.DisplayStackTrace(ex);
	    }
            
        try {
            if (eventcheckpoint == null) {
                PrepStmts();
            }
            eventcheckpoint.execute();
      	} catch (Exception ex) {
    		Convert.DisplayStackTrace(ex);
	    }
	}

	void getAllEvents(String pSanWWN, String pIP) {

		try {
			read_alerts.getAllAlerts(pSanWWN, pIP);
	    } catch (Exception ex) {
    		Convert.DisplayStackTrace(ex);
	    }
	}

	/**
	 * Closes and re-creates all six statements together. The system, controller and SAN queries
	 * use AppSettings.con; the event queries use AppSettings.eventcon.
	 */
	void PrepStmts() {

		try {
			
			Convert.closeStatement(systemQuery);
			Convert.closeStatement(ctrlConfigQuery);
			Convert.closeStatement(ctrlQuery);
			Convert.closeStatement(sanQuery);
			Convert.closeStatement(eventQuery);
			Convert.closeStatement(eventcheckpoint);

			systemQuery = AppSettings.con.prepareStatement(
                "SELECT DISTINCT san_wwn, ip_address FROM SystemTable order by san_wwn",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
            ctrlConfigQuery = AppSettings.con.prepareStatement(
                "SELECT controller_cluster_id, controller_serial_number FROM ControllerConfiguration WHERE san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            ctrlQuery = AppSettings.con.prepareStatement(
                "SELECT controller_cluster_id, controller_unique_id FROM Controller WHERE san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            sanQuery = AppSettings.con.prepareStatement(
            	"SELECT san_wwn FROM SystemTable WHERE ip_address = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            eventQuery = AppSettings.eventcon.prepareStatement(
                "SELECT MAX(sequence) sequence FROM EventLogTable WHERE alert_type != ? AND san_wwn = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            eventcheckpoint = AppSettings.eventcon.prepareStatement(
                    "CHECKPOINT",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
		} catch (Exception ex) {

			String msg = ex.getMessage();
			// On this closed-connection message, systemQuery is cleared so the next trace pass
			// calls PrepStmts again.
			if (msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				systemQuery = null;
			}

			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Closes every prepared statement that exists; called when run() leaves its loop.
	 */
	public void RemoveListeners()
	{
		try {
			if (systemQuery !=null) systemQuery.close();
			if (ctrlConfigQuery != null) ctrlConfigQuery.close();
			if (ctrlQuery != null) ctrlQuery.close();
			if (sanQuery != null) sanQuery.close();
		    if (eventQuery != null) eventQuery.close();
			if (eventcheckpoint != null) eventcheckpoint.close();
		} catch (Exception ex) {

			String msg = ex.getMessage();
			if (msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}

			Convert.DisplayStackTrace( ex);
		}

	}

}
