/*
 * Copies error counters for Fibre Channel ports and disks, and through PerformanceStatistics also
 * performance counters, from descriptor tables into history tables. It runs in a loop with a
 * 15-minute sleep between passes until the static run_thread flag is cleared. For each source row
 * it reads the newest history row with the same key. If every counter matches and this is not the
 * first pass, it increments that row's num_entries and refreshes its timestamp; otherwise it
 * inserts a new row whose index_id is one past the current maximum. Prepared statements are cached
 * in fields and created on first use. When a pass fails they are reset to null so the next pass
 * prepares them again.
 */
package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Runs on its own thread as a Runnable. Each instance holds its own cached statements and pass
 * counters, but run_thread is static, so one assignment stops the loop of every instance.
 */
public class StatisticsThread implements java.lang.Runnable {	
	/**
	 * Checked only at the top of each loop iteration. Clearing it takes effect after the current
	 * pass and its sleep finish, which can take up to 15 minutes plus the pass itself.
	 */
	public static boolean run_thread = true;
	/**
	 * Incremented after every sleep and reset when it reaches 2. It therefore cycles 0, 1, 0, 1
	 * across passes: 0 before pass one, 1 after it, then 0 again after pass two.
	 */
	int count = 0;
	/**
	 * Every collector's "unchanged" test also requires !first_time. During the first pass after
	 * start-up, each port, disk or performance key therefore gets a new history row, even when its
	 * counters equal the stored ones.
	 */
	boolean first_time = true;
	/**
	 * A null field means "prepare before use". The port statements are prepared inline by
	 * PortStatistics. The disk and performance statements are all prepared together by PrepStmts.
	 * Error handlers set the statements back to null so the next use rebuilds them.
	 */
	PreparedStatement 
		perfStatInsert = null,
		perfMaxIndex = null,
		perfStatUpdate = null,
		perfStatSel = null,
		perfDataQuery = null,
		overallInsert = null,
		overallmaxIndex = null,
		overallUpdate = null,
		perfOverallQuery = null,
		perfDescQuery = null,
		diskDel = null,
		diskSel = null,
		diskUpdate = null,
		diskInsert = null,
		diskmaxIndex = null,
		portDel = null,
		portSel = null,
		portInsert = null,
		portUpdate = null,
		portmaxindex = null;


	/**
	 * Resets the shared static flag. Constructing a new instance re-enables a loop that was told
	 * to stop, so a stop request must be issued after construction.
	 */
	public StatisticsThread(){
		run_thread = true;		
	}

	/**
	 * Each pass collects port statistics and then disk status statistics, sleeps, and updates the
	 * pass flags. When run_thread turns false, it sets AppSettings.stat_exit and closes every
	 * cached statement.
	 */
	public void run()
	{
		while(run_thread)
		{			
			PortStatistics();
			DiskStatusStatistics();
			
			try{
				
				// 900000 ms = 900 s = 15 minutes between collection passes.
				Thread.sleep(900000);					
			}
			catch(InterruptedException x){		
				
				// An interrupt only cuts the sleep short. The loop continues, so a stop still
				// requires run_thread to be false.
				Convert.DisplayStackTrace(x);
			}
			
			// first_time is cleared only after the first sleep, so the whole first pass, ports and
			// disks alike, sees it as true.
			if(first_time)
				{
				first_time = false;				
			}
			if(count == 0)
			{				
									
			}
			count ++;
			if(count == 2)
			{
				count = 0;
			}				
			
		}
		
		// The collectors also set stat_exit when they abandon a pass because
		// AppSettings.notify_exit is set. Here it marks the normal end of the loop.
		AppSettings.stat_exit = true;
		RemoveListeners();
		
	}

	//Collects statistics for all the Fibre Channel Ports	
	void PortStatistics(){
		// Declared outside the try so that the finally block can close it on success, on error and
		// on the early return for notify_exit.
		Statement query = null;
		try{			
			query = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet ports = query.executeQuery("select * from FibreChannelDescriptor");
			boolean compact = false;
			
			ResultSet rs = null;

			String san_wwn, cluster_id;
			int num_entries, port_id, index, slot_id, port_system_id;
			long bad_rx_chars, bad_crc_chars, link_down,
			link_up, cmd_abort, cmd_timeout, db_bad_rx_chars, db_bad_crc_chars,
			db_link_down_count, db_link_up_count, db_cmd_aborted, db_timeout_cmds;

			Calendar tmpdate = Calendar.getInstance();
			// Subtracting two weeks from the current time gives the purge cutoff. PortStatistics
			// rows with an earlier datetimestamp are deleted before this pass adds new samples.
			tmpdate.add(Calendar.WEEK_OF_YEAR, -2);

			Timestamp newtime = new Timestamp(tmpdate.getTimeInMillis());
			
			if(portDel == null){
				portDel = AppSettings.con.prepareStatement("DELETE FROM PortStatistics WHERE datetimestamp < ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			}
			portDel.clearParameters();
			portDel.setTimestamp(1, newtime);
			portDel.execute();
			
			while(ports.next()){
	
				// Checked before each port row, so a shutdown request leaves the remaining ports
				// unprocessed. The finally block still closes the query statement.
				if(AppSettings.notify_exit)
				{
					AppSettings.stat_exit = true;
					return;
				}
				
				san_wwn = ports.getString("san_wwn");
				cluster_id = ports.getString("controller_cluster_id");
				port_id = ports.getInt("port_id");
				slot_id = ports.getInt("board_id");
				bad_rx_chars = ports.getLong("bad_rx_chars");
				bad_crc_chars = ports.getLong("bad_crc");
				link_down = ports.getLong("link_down_count");
				link_up = ports.getLong("link_up_count");
				cmd_abort = ports.getLong("abort_count");
				cmd_timeout = ports.getLong("timeout_count");
				port_system_id = ports.getInt("system_id");
				//store the values in variables and then get information from
				//portstatistics, if exists then cool, else insert new entries.
				if(portSel == null){
					// Ordered newest first, so rs.first() below returns the most recent sample for
					// this san_wwn, port and cluster.
					portSel = AppSettings.con.prepareStatement("SELECT * FROM PortStatistics WHERE san_wwn = ? AND port_id = ? and controller_cluster_id = ? ORDER BY datetimestamp DESC", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
				}
				portSel.clearParameters();
				portSel.setString(1, san_wwn);
				portSel.setInt(2,port_id);
				portSel.setString(3,cluster_id);
				rs = portSel.executeQuery();
				if(rs.first()){
					db_bad_rx_chars = rs.getLong("bad_rx_chars");
					db_bad_crc_chars = rs.getLong("bad_crc_chars");
					db_link_down_count = rs.getLong("link_down_count");
					db_link_up_count = rs.getLong("link_up_count");
					db_cmd_aborted = rs.getLong("cmds_aborted");
					db_timeout_cmds = rs.getLong("timeout_cmds");					
					// The index of the newest row. It is used in the UPDATE's WHERE clause so that
					// only this one history row is touched, and it is the fallback base for a new
					// row's index.
					index = rs.getInt("index_id");
					//compare the fetched data and db data
					if(db_bad_rx_chars == bad_rx_chars && db_bad_crc_chars == bad_crc_chars && db_link_down_count == link_down && db_link_up_count == link_up
							&& db_cmd_aborted == cmd_abort && db_timeout_cmds == cmd_timeout && !first_time){
						//compare is ok. update the data. modify num_entries
						num_entries = rs.getInt("num_entries");
						// num_entries counts passes with identical counters. For example, a row
						// inserted with 1 that stays unchanged for three more passes reaches 4,
						// and its datetimestamp moves to the latest of those passes.
						num_entries ++;
						if(portUpdate == null)
							portUpdate = AppSettings.con.prepareStatement("UPDATE PortStatistics SET num_entries = ?, datetimestamp = CURRENT_TIMESTAMP  WHERE san_wwn = ? " +
																		" AND port_id = ? "  + " AND controller_cluster_id = ? "+
																		" AND index_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
						portUpdate.clearParameters();
						portUpdate.setInt (1, num_entries);
						portUpdate.setString (2, san_wwn);
						portUpdate.setInt (3, port_id);
						portUpdate.setString (4, cluster_id);
						portUpdate.setInt (5, index);
						portUpdate.executeUpdate();
					}
					else{
						//insert new entry in the table
						if(portInsert == null) 
							portInsert = AppSettings.con.prepareStatement("INSERT INTO PortStatistics VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?)", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
						// The maximum is taken per cluster and port only, without san_wwn, so new
						// indexes are unique across all SANs for that pair.
						if(portmaxindex == null)
							portmaxindex = AppSettings.con.prepareStatement("SELECT max(index_id) AS max_index_id FROM PortStatistics WHERE controller_cluster_id = ? AND port_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
						
						portmaxindex.clearParameters();
						// index + 1 is only a fallback. An aggregate without GROUP BY returns one
						// row, and getInt reads SQL NULL as 0. Example: newest row index 3 and
						// stored maximum 5 gives a new row index of 6.
						index++;
						portmaxindex.setString(1, cluster_id);
						portmaxindex.setInt(2, port_id);;			
						ResultSet rs1 = portmaxindex.executeQuery();
						if(rs1.first())
							index = rs1.getInt("max_index_id") + 1;
						rs1.close();
						
						// The INSERT has no column list, so parameter positions must match the
						// table's column order. Positions 1 to 10 are the cluster, port, six
						// counters, system id and index. The timestamp comes next, then san_wwn,
						// the starting num_entries of 1, and the board id.
						portInsert.clearParameters();
						portInsert.setString(1, cluster_id);
						portInsert.setInt(2, port_id);
						portInsert.setLong(3, bad_rx_chars);
						portInsert.setLong(4, bad_crc_chars);
						portInsert.setLong(5, link_down);
						portInsert.setLong(6, link_up);
						portInsert.setLong(7, cmd_abort);
						portInsert.setLong(8, cmd_timeout);
						portInsert.setInt(9, port_system_id);
						portInsert.setInt(10, index);
						portInsert.setString(11, san_wwn);
						portInsert.setInt(12, 1);
						portInsert.setInt(13, slot_id);
						portInsert.execute();
					}
				}
				else{
					//insert new entry in the table
					if(portInsert == null)
						portInsert = AppSettings.con.prepareStatement("INSERT INTO PortStatistics VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?)", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
					// A key with no history so far starts at index_id 0 with num_entries 1.
					portInsert.clearParameters();
					portInsert.setString(1,cluster_id);
					portInsert.setInt(2,port_id);
					portInsert.setLong(3,bad_rx_chars);
					portInsert.setLong(4,bad_crc_chars);
					portInsert.setLong(5,link_down);
					portInsert.setLong(6,link_up);
					portInsert.setLong(7,cmd_abort);
					portInsert.setLong(8,cmd_timeout);
					portInsert.setInt(9,port_system_id);
					portInsert.setInt(10,0);
					portInsert.setString(11, san_wwn);
					portInsert.setInt(12,1);
					portInsert.setInt(13,slot_id);
					portInsert.execute();
				}
				rs.close();
			}
			ports.close();
		}
		catch(Exception e){
			// A failure closes and clears only the port statements, so the next pass prepares them
			// again. Ports not yet reached in this pass get no sample.
			closeStmts(new Statement[]{portDel, portSel, portUpdate, portInsert, portmaxindex});
			portDel = null;
			portSel = null;
			portUpdate =null;
			portInsert = null;
			portmaxindex = null;
			
			Convert.DisplayStackTrace(e);
			
		}
		catch(java.lang.OutOfMemoryError ex)
		{
	    	// OutOfMemoryError is not an Exception, so it needs its own catch. After printing, it
	    	// asks for finalization and garbage collection and returns, and the loop carries on to
	    	// the next sleep.
	    	ex.printStackTrace(System.out);
	    	System.runFinalization();
	    	System.gc();
		}
		finally{
			// Closing the Statement also closes the ports result set it produced, including after
			// an exception or early return.
			closeStmts(new Statement[]{query});
		}
	}

	//Code to collect statistics for all the Disks.
	void DiskStatusStatistics(){		
		Statement diskQuery = null;
		try{
			diskQuery = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			// DiskStatus supplies the current counters that are compared against the
			// DiskStatistics history.
			ResultSet disks = diskQuery.executeQuery("select * from DiskStatus");
			boolean compact = false;

			//Selects all the Disk_id's for which the statistics need to be collected

			ResultSet rs = null;
			int num_entries, misc_errors, medium_errors, target_abort, init_abort, cmd_timeout, db_misc_errors, db_medium_errors, db_target_abort, db_init_abort, db_cmd_timeout, index, slow_commands, db_slow_commands;
			String disk_unique_id = "", san_wwn = "";
			// It is not assigned from DiskStatus in this method, so every row inserted here
			// carries -1 as the system id.
			int disk_system_id = -1;

			Calendar tmpdate = Calendar.getInstance();
			tmpdate.add(Calendar.WEEK_OF_YEAR, -2);

			Timestamp newtime = new Timestamp(tmpdate.getTimeInMillis());

			// PrepStmts closes and re-prepares all disk and performance statements together, not
			// just diskDel.
			if(diskDel == null) PrepStmts();
			diskDel.clearParameters();
			diskDel.setTimestamp(1, newtime);
			diskDel.execute();

			while(disks.next()){
				
				if(AppSettings.notify_exit)
				{
					AppSettings.stat_exit = true;
					return;
				}
				
				// Lowercased once, so the history lookup, the UPDATE key and the inserts all use
				// the same case of the disk id.
				disk_unique_id = disks.getString("disk_unique").toLowerCase();
				san_wwn = disks.getString("san_wwn");
				misc_errors = 0; medium_errors = 0; target_abort = 0; init_abort = 0; cmd_timeout = 0;
				misc_errors = disks.getInt("misc_error_count");
				medium_errors = disks.getInt("medium_errors");
				target_abort = disks.getInt("commands_aborted_target");
				init_abort = disks.getInt("commands_aborted_initiator");
				cmd_timeout = disks.getInt("command_timeouts");
				slow_commands= disks.getInt("slow_commands");
				
				//store the values in variables and then get information from
				//DiskStatistics, if exists then cool, else insert new entries.	

				if(diskSel == null) PrepStmts();
				diskSel.clearParameters();
				diskSel.setString( 1,san_wwn);
				diskSel.setString( 2,disk_unique_id.toLowerCase());
				// Ordered newest first, so rs.first() is the latest sample for this SAN and disk.
				rs = diskSel.executeQuery();
				if(rs.first()){
					db_misc_errors = rs.getInt("misc_errors");
					db_medium_errors = rs.getInt("medium_errors");
					db_target_abort = rs.getInt("target_abort");
					db_init_abort = rs.getInt("init_abort");;
					db_cmd_timeout = rs.getInt("cmd_timeout");
					db_slow_commands = rs.getInt("slow_commands");
					index = rs.getInt("index_id");
					//compare the fetched data and db data
					if(db_misc_errors == misc_errors && db_medium_errors == medium_errors && db_target_abort == target_abort && db_init_abort == init_abort
							&& db_cmd_timeout == cmd_timeout && db_slow_commands == slow_commands && !first_time){
						//compare is ok. update the data. modify num_entries
						num_entries = rs.getInt("num_entries");
						num_entries ++;
						if(diskUpdate == null) PrepStmts();
						diskUpdate.clearParameters();
						diskUpdate.setInt( 1,num_entries);
						diskUpdate.setString( 2,san_wwn);
						diskUpdate.setString( 3,disk_unique_id);
						diskUpdate.setInt( 4,index);
						diskUpdate.executeUpdate();
					}
					else{
						//insert new entry in the table
						if(diskInsert == null || diskmaxIndex == null) PrepStmts();
						// The maximum is taken per disk id across all san_wwn values. Example: a
						// stored maximum of 9 gives the new row index 10, whatever the newest
						// row's own index was.
						diskmaxIndex.clearParameters();
						index++;
						diskmaxIndex.setString( 1,disk_unique_id);
						ResultSet rs1 = diskmaxIndex.executeQuery();			
						if(rs1.first())
							index = rs1.getInt("max_index_id") + 1;
						rs1.close();

						diskInsert.clearParameters();
						// Positional INSERT: disk id, timeout, initiator abort, target abort,
						// medium, misc, slow commands, system id, index, san_wwn, then
						// CURRENT_TIMESTAMP and the starting num_entries of 1.
						diskInsert.setString(1,disk_unique_id);
						diskInsert.setInt( 2,cmd_timeout);
						diskInsert.setInt( 3,init_abort);
						diskInsert.setInt( 4,target_abort);
						diskInsert.setInt( 5,medium_errors);
						diskInsert.setInt( 6,misc_errors);
						diskInsert.setInt( 7,slow_commands);
						diskInsert.setInt( 8,disk_system_id);
						diskInsert.setInt( 9,index);
						diskInsert.setString( 10,san_wwn);
						diskInsert.setInt( 11,1);
						diskInsert.execute();
					}
				}
				else{
					//insert new entry in the table
					if(diskInsert == null) PrepStmts();
					diskInsert.clearParameters();
					diskInsert.setString(1,disk_unique_id.toLowerCase());
					diskInsert.setInt( 2,cmd_timeout);
					diskInsert.setInt( 3,init_abort);
					diskInsert.setInt( 4,target_abort);
					diskInsert.setInt( 5,medium_errors);
					diskInsert.setInt( 6,misc_errors);
					diskInsert.setInt( 7,slow_commands);
					diskInsert.setInt( 8,disk_system_id);
					diskInsert.setInt( 9,0);
					diskInsert.setString( 10,san_wwn);
					diskInsert.setInt( 11,1);			
					diskInsert.execute();					
				}
				rs.close();
			}
			disks.close();
		}
		catch(Exception e){
			// Clearing the fields makes the next disk access call PrepStmts, which rebuilds the
			// disk and the performance statements alike.
			closeStmts(new Statement[]{diskDel, diskSel, diskUpdate, diskInsert, diskmaxIndex});
			diskDel = null;
			diskSel = null;
			diskUpdate = null;
			diskInsert = null;
			diskmaxIndex = null;
			diskInsert = null;
						
			String message = e.getMessage();
			// Only when the message contains this table-handler error text are both tables
			// repaired. The repair's own failure is printed and does not hide the original error,
			// which is printed below in every case.
			if(message != null && message.indexOf("Got error 127 from table handler") != -1) {
				try{
				Statement stmt = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
				stmt.execute("REPAIR TABLE DiskStatistics");
				stmt.execute("REPAIR TABLE Disk");

				System.out.print("\n" + "[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
				System.out.print( "DiskStatistics/Disk Table repaired Successfully" + "\n");
				}
				catch(Exception ex){
					Convert.DisplayStackTrace(ex);
				}
			}
			Convert.DisplayStackTrace(e);
		}
		finally{
			closeStmts(new Statement[]{diskQuery});
		}
	}

	//Code to collect statistics for all the Disks.
	void DiskErrorStatistics(){		
		try{
			Statement diskQuery = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			// Disks are matched by comparing target_node_name with the lowercased disk_unique_id
			// and san_wwn. Only the first matching row is used.
			PreparedStatement errorQuery = AppSettings.con.prepareStatement("select * from disk_error where target_node_name = ? and san_wwn = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			Statement stmt = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet disks = diskQuery.executeQuery("select disk_unique_id, san_wwn, system_id from Disk");
			boolean compact = false;
			AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);

			//Selects all the Disk_id's for which the statistics need to be collected

			ResultSet rs = null;
			int num_entries, misc_errors, medium_errors, target_abort, init_abort, cmd_timeout, db_misc_errors, db_medium_errors, db_target_abort, db_init_abort, db_cmd_timeout, index, slow_commands = 0;
			String disk_unique_id = "", san_wwn = "";
			int disk_system_id = -1;

			Calendar tmpdate = Calendar.getInstance();
			tmpdate.add(Calendar.WEEK_OF_YEAR, -2);

			Timestamp newtime = new Timestamp(tmpdate.getTimeInMillis());

			if(diskDel == null) PrepStmts();
			diskDel.clearParameters();
			diskDel.setTimestamp(1, newtime);
			diskDel.execute();

			while(disks.next()){
				
				if(AppSettings.notify_exit)
				{
					AppSettings.stat_exit = true;
					return;
				}
				
				disk_unique_id = disks.getString("disk_unique_id");
				san_wwn = disks.getString("san_wwn");
				disk_system_id = disks.getInt("system_id");
				// Zeroed per disk so a disk without a disk_error row does not inherit the previous
				// disk's counters.
				misc_errors = 0; medium_errors = 0; target_abort = 0; init_abort = 0; cmd_timeout = 0;
				
				errorQuery.clearParameters();
				errorQuery.setString(1, disk_unique_id.toLowerCase());
				errorQuery.setString(2, san_wwn);
				ResultSet errorInfo = errorQuery.executeQuery();
				if(errorInfo.first()){
					misc_errors = errorInfo.getInt("misc_error_count");
					medium_errors = errorInfo.getInt("medium_errors");
					target_abort = errorInfo.getInt("target_cmd_aborted");
					init_abort = errorInfo.getInt("initiator_cmd_aborted");
					cmd_timeout = errorInfo.getInt("command_timeout");
				}
				//store the values in variables and then get information from
				//DiskStatistics, if exists then cool, else insert new entries.	

				if(diskSel == null) PrepStmts();
				diskSel.clearParameters();
				diskSel.setString( 1,san_wwn);
				diskSel.setString( 2,disk_unique_id.toLowerCase());
				rs = diskSel.executeQuery();
				if(rs.first()){
					db_misc_errors = rs.getInt("misc_errors");
					db_medium_errors = rs.getInt("medium_errors");
					db_target_abort = rs.getInt("target_abort");
					db_init_abort = rs.getInt("init_abort");;
					db_cmd_timeout = rs.getInt("cmd_timeout");
					index = rs.getInt("index_id");
					//compare the fetched data and db data
					if(db_misc_errors == misc_errors && db_medium_errors == medium_errors && db_target_abort == target_abort && db_init_abort == init_abort
							&& db_cmd_timeout == cmd_timeout && !first_time){
						//compare is ok. update the data. modify num_entries
						num_entries = rs.getInt("num_entries");
						num_entries ++;
						if(diskUpdate == null) PrepStmts();
						diskUpdate.clearParameters();
						diskUpdate.setInt( 1,num_entries);
						diskUpdate.setString( 2,san_wwn);
						diskUpdate.setString( 3,disk_unique_id);
						diskUpdate.setInt( 4,index);
						diskUpdate.executeUpdate();
					}
					else{
						//insert new entry in the table
						if(diskInsert == null || diskmaxIndex == null) PrepStmts();
						diskmaxIndex.clearParameters();
						index++;
						diskmaxIndex.setString( 1,disk_unique_id);
						ResultSet rs1 = diskmaxIndex.executeQuery();			
						if(rs1.first())
							index = rs1.getInt("max_index_id") + 1;
						rs1.close();

						diskInsert.clearParameters();
						diskInsert.setString(1,disk_unique_id);
						diskInsert.setInt( 2,cmd_timeout);
						diskInsert.setInt( 3,init_abort);
						diskInsert.setInt( 4,target_abort);
						diskInsert.setInt( 5,medium_errors);
						diskInsert.setInt( 6,misc_errors);
						diskInsert.setInt( 7,slow_commands);
						diskInsert.setInt( 8,disk_system_id);
						diskInsert.setInt( 9,index);
						diskInsert.setString( 10,san_wwn);
						diskInsert.setInt( 11,1);
						diskInsert.execute();
					}
				}
				else{
					//insert new entry in the table
					if(diskInsert == null) PrepStmts();
					diskInsert.clearParameters();
					diskInsert.setString(1,disk_unique_id.toLowerCase());
					diskInsert.setInt( 2,cmd_timeout);
					diskInsert.setInt( 3,init_abort);
					diskInsert.setInt( 4,target_abort);
					diskInsert.setInt( 5,medium_errors);
					diskInsert.setInt( 6,misc_errors);
					diskInsert.setInt( 7,slow_commands);
					diskInsert.setInt( 8,disk_system_id);
					diskInsert.setInt( 9,0);
					diskInsert.setString( 10,san_wwn);
					diskInsert.setInt( 11,1);			
					diskInsert.execute();					
				}
				rs.close();
			}
			disks.close();
		}
		catch(Exception e){
			// Fields are cleared so the next disk access calls PrepStmts to prepare the statements
			// again.
			diskDel = null;
			diskSel = null;
			diskUpdate = null;
			diskInsert = null;
			diskmaxIndex = null;
			diskInsert = null;
						
			String message = e.getMessage();
			if(message != null && message.indexOf("Got error 127 from table handler") != -1) {
				try{
				Statement stmt = AppSettings.con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
				stmt.execute("REPAIR TABLE DiskStatistics");
				stmt.execute("REPAIR TABLE Disk");

				System.out.print("\n" + "[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
				System.out.print( "DiskStatistics/Disk Table repaired Successfully" + "\n");
				}
				catch(Exception ex){
					Convert.DisplayStackTrace(ex);
				}
			}
			Convert.DisplayStackTrace(e);
		}
	}
	
	/**
	 * Two levels per descriptor row. First, the eight overall counters are compared against
	 * OverallPerformanceStatistics. Then each PerformanceData value is compared against
	 * PerformanceStatistics for its data_type and threshold index. Each level uses the same
	 * extend-or-insert rule as the port and disk collectors.
	 */
	void PerformanceStatistics(){
		try{
			if(perfDescQuery == null) PrepStmts();
			ResultSet rsdesc = perfDescQuery.executeQuery();
			String san_wwn = "";
			String uniqueID = "";
			long
			total_read_blocks,
			total_write_blocks,
			total_read_ios,
			total_write_ios,
			avg_read_latency,
			avg_write_latency,
			max_read_latency,
			max_write_latency;				
			while(rsdesc.next()){
	
				if(AppSettings.notify_exit)
				{
					AppSettings.stat_exit = true;
					return;
				}
				
				san_wwn = rsdesc.getString("san_wwn");
				uniqueID = rsdesc.getString("unique_id");
				total_read_blocks = rsdesc.getLong("total_read_blocks");
				total_write_blocks = rsdesc.getLong("total_write_blocks");
				total_read_ios = rsdesc.getLong("total_read_ios");
				total_write_ios = rsdesc.getLong("total_write_ios");
				avg_read_latency = rsdesc.getLong("avg_read_latency");
				avg_write_latency = rsdesc.getLong("avg_write_latency");
				max_read_latency = rsdesc.getLong("max_read_latency");
				max_write_latency = rsdesc.getLong("max_write_latency");
				if(perfOverallQuery == null) PrepStmts();
				perfOverallQuery.clearParameters();
				perfOverallQuery.setString( 1,san_wwn);
				perfOverallQuery.setString( 2,uniqueID);
				// The comparison uses the first row returned for this san_wwn and unique_id.
				ResultSet overallRs = perfOverallQuery.executeQuery();
				if(overallRs.first()){
					long db_total_read_blocks,
					db_total_write_blocks,
					db_total_read_ios,
					db_total_write_ios,
					db_avg_read_latency,
					db_avg_write_latency,
					db_max_read_latency,
					db_max_write_latency;
 			
					db_total_read_blocks = overallRs.getLong("total_read_blocks");;
					db_total_write_blocks = overallRs.getLong("total_write_blocks");
					db_total_read_ios = overallRs.getLong("total_read_ios");
					db_total_write_ios = overallRs.getLong("total_write_ios");
					db_avg_read_latency = overallRs.getLong("avg_read_latency");
					db_avg_write_latency = overallRs.getLong("avg_write_latency");
					db_max_read_latency = overallRs.getLong("max_read_latency");
					db_max_write_latency = overallRs.getLong("max_write_latency");
					int index = overallRs.getInt("index_id");
												
					if(db_total_read_blocks == total_read_blocks && db_total_write_blocks == total_write_blocks
							&& db_total_read_ios == total_read_ios && db_total_write_ios == total_write_ios && db_avg_read_latency == avg_read_latency
							&& db_avg_write_latency == avg_write_latency && db_max_read_latency == max_read_latency && db_max_write_latency == max_write_latency 
							&& !first_time){
						//compare is ok. update the data. modify num_entries
						int num_entries = overallRs.getInt("num_entries");
						num_entries ++;
						if(overallUpdate == null) PrepStmts();
						overallUpdate.clearParameters();
						overallUpdate.setInt( 1,num_entries);
						overallUpdate.setString( 2,san_wwn);
						overallUpdate.setString( 3,uniqueID);
						overallUpdate.setInt( 4,index);
						overallUpdate.executeUpdate();
					}
					else{
						//insert new entry in the table
						if(overallmaxIndex == null) PrepStmts();
						overallmaxIndex.clearParameters();
						// The fallback index is replaced by the maximum for this unique_id and
						// san_wwn plus one. Example: a stored maximum of 2 gives 3.
						index++;
						overallmaxIndex.setString( 1,uniqueID);
						overallmaxIndex.setString( 2,san_wwn);
						ResultSet rs1 = overallmaxIndex.executeQuery();			
						if(rs1.first())
							index = rs1.getInt("max_index_id") + 1;
						rs1.close();

						if(overallInsert == null) PrepStmts();
						overallInsert.clearParameters();
						// Positional INSERT: the eight counters, then san_wwn, unique_id, the
						// starting num_entries of 1 and the index. The table's last column takes
						// CURRENT_TIMESTAMP.
						overallInsert.setLong(1,total_read_blocks);
						overallInsert.setLong(2,total_write_blocks);
						overallInsert.setLong(3,total_read_ios);
						overallInsert.setLong(4,total_write_ios);
						overallInsert.setLong(5,avg_read_latency);
						overallInsert.setLong(6,avg_write_latency);
						overallInsert.setLong(7,max_read_latency);
						overallInsert.setLong(8,max_write_latency);						
						overallInsert.setString( 9,san_wwn);
						overallInsert.setString( 10,uniqueID);
						overallInsert.setInt( 11,1);			
						overallInsert.setInt( 12,index);
						overallInsert.execute();
					}
				}
				else{
					//insert new entry in the table
					if(overallInsert == null) PrepStmts();
					overallInsert.clearParameters();
					overallInsert.setLong(1,total_read_blocks);
					overallInsert.setLong(2,total_write_blocks);
					overallInsert.setLong(3,total_read_ios);
					overallInsert.setLong(4,total_write_ios);
					overallInsert.setLong(5,avg_read_latency);
					overallInsert.setLong(6,avg_write_latency);
					overallInsert.setLong(7,max_read_latency);
					overallInsert.setLong(8,max_write_latency);					
					overallInsert.setString( 9,san_wwn);
					overallInsert.setString( 10,uniqueID);
					overallInsert.setInt( 11,1);			
					overallInsert.setInt( 12,0);
					overallInsert.execute();
				}

				overallRs.close();
				
				if(perfDataQuery == null) PrepStmts();
				perfDataQuery.clearParameters();
				perfDataQuery.setString( 1,san_wwn);
				perfDataQuery.setString( 2,uniqueID);					
				// Returns one row per data_type and data_index for this descriptor, in that order.
				// Each row is compared individually.
				ResultSet dataRs = perfDataQuery.executeQuery();

				long rw_data = -1; 
				int data_index = -1;
				int dataType = -1;
				while(dataRs.next()){
					dataType = dataRs.getInt("data_type");
					rw_data = dataRs.getLong("rw_data");
					data_index = dataRs.getInt("data_index");
	
					if(perfStatSel == null) PrepStmts();				
					// No clearParameters is needed here because all four parameters are
					// overwritten for every data row. data_index is matched against the
					// threshold_index column.
					perfStatSel.setString( 1,san_wwn);
					perfStatSel.setString( 2,uniqueID);
					perfStatSel.setInt( 3,dataType);
					perfStatSel.setInt( 4,data_index);
					ResultSet rs = perfStatSel.executeQuery();
					if(rs.first()){
						long db_rw_data;
						int index;				
						db_rw_data = rs.getLong("rw_data");
						index = rs.getInt("index_id");
						if(db_rw_data == rw_data && !first_time){
							//compare is ok. update the data. modify num_entries
							int num_entries = rs.getInt("num_entries");
							num_entries ++;
							if(perfStatUpdate == null) PrepStmts();
							perfStatUpdate.clearParameters();
							perfStatUpdate.setInt( 1,num_entries);
							perfStatUpdate.setString( 2,san_wwn);
							perfStatUpdate.setString( 3,uniqueID);
							perfStatUpdate.setInt( 4,dataType);
							perfStatUpdate.setInt( 5,data_index);
							perfStatUpdate.setInt( 6,index);
							perfStatUpdate.executeUpdate();
						}
						else{
							if(perfMaxIndex == null) PrepStmts();
							perfMaxIndex.clearParameters();
							perfMaxIndex.setString( 1,san_wwn);
							perfMaxIndex.setString( 2,uniqueID);
							perfMaxIndex.setInt( 3,dataType);
							perfMaxIndex.setInt( 4,data_index);
							index++;
							// perfMaxIndex has no alias, so the column is read by the label
							// "max(index_id)". A stored maximum of 4 gives the new row index 5.
							ResultSet rs1 = perfMaxIndex.executeQuery();			
							if(rs1.first())
								index = rs1.getInt("max(index_id)") + 1;
							rs1.close();
							//insert new entry in the table
							if(perfStatInsert == null) PrepStmts();						
							// Positional INSERT: rw_data, threshold index, data type, san_wwn and
							// unique_id, then the timestamp, num_entries 1 and the index.
							perfStatInsert.setLong(1,rw_data);
							perfStatInsert.setInt(2,data_index);
							perfStatInsert.setInt(3,dataType);
							perfStatInsert.setString( 4,san_wwn);
							perfStatInsert.setString( 5,uniqueID);
							perfStatInsert.setInt( 6,1);
							perfStatInsert.setInt( 7,index);
							perfStatInsert.execute();
						}
					}
					else{
						//insert new entry in the table
						if(perfStatInsert == null) PrepStmts();						
						perfStatInsert.setLong(1,rw_data);
						perfStatInsert.setInt(2,data_index);
						perfStatInsert.setInt(3,dataType);
						perfStatInsert.setString( 4,san_wwn);
						perfStatInsert.setString( 5,uniqueID);
						perfStatInsert.setInt( 6,1);
						perfStatInsert.setInt( 7,0);
						perfStatInsert.execute();
					}
					rs.close();
				}
				dataRs.close();
			}
			rsdesc.close();
		}
		catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
	}
	/**
	 * Each close has its own try, so one statement that fails to close does not stop the others.
	 * Null entries are skipped.
	 */
	private static void closeStmts(Statement[] stmts){
		for(int i = 0; i < stmts.length; i++){
			try{
				if(stmts[i] != null) stmts[i].close();
			}
			catch(Exception ex){
				Convert.DisplayStackTrace(ex);
			}
		}
	}
	/**
	 * Earlier disk and performance statements are closed first, so a call made to rebuild one
	 * missing statement replaces all fifteen. The port statements are not touched here.
	 */
	void PrepStmts(){
		closeStmts(new Statement[]{diskDel, diskSel, diskUpdate, diskInsert, diskmaxIndex, perfDescQuery, perfOverallQuery, overallUpdate, overallmaxIndex, overallInsert, perfDataQuery, perfStatSel, perfStatUpdate, perfMaxIndex, perfStatInsert});
		try{
			
			diskDel = AppSettings.con.prepareStatement("DELETE FROM DiskStatistics WHERE datetimestamp < ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			diskSel = AppSettings.con.prepareStatement("SELECT * FROM DiskStatistics WHERE san_wwn = ? AND disk_unique_id = ? ORDER BY datetimestamp DESC", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			diskUpdate = AppSettings.con.prepareStatement("UPDATE DiskStatistics SET num_entries = ?, datetimestamp = CURRENT_TIMESTAMP  WHERE san_wwn = ? " + 
					" AND disk_unique_id = ? " + " AND index_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			diskInsert = AppSettings.con.prepareStatement("INSERT INTO DiskStatistics VALUES (?,?,?,? " +					
					",?,?,?,?,?, ?, CURRENT_TIMESTAMP, ?)", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			diskmaxIndex = AppSettings.con.prepareStatement("SELECT max(index_id) AS max_index_id FROM DiskStatistics WHERE disk_unique_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			
			perfDescQuery = AppSettings.con.prepareStatement("SELECT * FROM PerformanceDescriptor order by san_wwn, unique_id", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			perfOverallQuery = AppSettings.con.prepareStatement("SELECT * FROM OverallPerformanceStatistics WHERE san_wwn = ? AND unique_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			overallUpdate = AppSettings.con.prepareStatement("UPDATE OverallPerformanceStatistics SET num_entries = ? , datetimestamp = CURRENT_TIMESTAMP WHERE san_wwn = ? AND unique_id = ? AND index_id = ? ", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			overallmaxIndex = AppSettings.con.prepareStatement("SELECT max(index_id) AS max_index_id FROM OverallPerformanceStatistics WHERE unique_id = ? AND san_wwn = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			overallInsert = AppSettings.con.prepareStatement("INSERT INTO OverallPerformanceStatistics VALUES (?,?,?,?,?,?,?,?,?,?,?,?, CURRENT_TIMESTAMP)", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			perfDataQuery = AppSettings.con.prepareStatement("SELECT * FROM PerformanceData WHERE san_wwn = ? AND unique_id = ? ORDER BY data_type, data_index", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			perfStatSel = AppSettings.con.prepareStatement("SELECT * FROM PerformanceStatistics WHERE san_wwn = ? AND unique_id = ? AND data_type = ? AND threshold_index = ? ORDER BY datetimestamp DESC", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			perfStatUpdate = AppSettings.con.prepareStatement("UPDATE PerformanceStatistics SET num_entries = ?, datetimestamp = CURRENT_TIMESTAMP WHERE san_wwn = ? AND unique_id = ? AND data_type = ? AND threshold_index = ? AND index_id = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			// No alias is given, so readers must use the label "max(index_id)", as
			// PerformanceStatistics does.
			perfMaxIndex = AppSettings.con.prepareStatement("SELECT max(index_id) FROM PerformanceStatistics WHERE san_wwn = ? AND unique_id = ? AND data_type = ? AND threshold_index = ?", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
			perfStatInsert = AppSettings.con.prepareStatement("INSERT INTO PerformanceStatistics VALUES (?,?,?,?,?,CURRENT_TIMESTAMP,?,?)", java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
		}
		catch(Exception ex){
			String msg = ex.getMessage();
			if(msg != null){
				// Preparing is repeated only when the message is exactly this closed-connection
				// text and AppSettings.con is open again. Any other failure is just printed.
				if(msg.equals("Connection.close() has already been called. Invalid operation in this state."))
					try{
						if(!AppSettings.con.isClosed()) PrepStmts();
					}
					catch(Exception e){
						Convert.DisplayStackTrace(e);
					}
			}	
			Convert.DisplayStackTrace(ex);
		}
	}
	/**
	 * Closes all twenty cached statements when the loop ends. They run in a single try, so an
	 * exception ends the sequence at the statement that threw.
	 */
	public void RemoveListeners() {
		try{
			if(perfStatInsert != null) perfStatInsert.close();
			if(perfMaxIndex != null) perfMaxIndex.close();
			if(perfStatUpdate != null) perfStatUpdate.close();
			if(perfStatSel != null) perfStatSel.close();
			if(perfDataQuery != null) perfDataQuery.close();
			if(overallInsert != null) overallInsert.close();
			if(overallmaxIndex != null) overallmaxIndex.close();
			if(overallUpdate != null) overallUpdate.close();
			if(perfOverallQuery != null) perfOverallQuery.close();
			if(perfDescQuery != null) perfDescQuery.close();
			if(diskDel != null) diskDel.close();
			if(diskSel != null) diskSel.close();
			if(diskUpdate != null) diskUpdate.close();
			if(diskInsert!= null) diskInsert.close();
			if(diskmaxIndex != null) diskmaxIndex.close();
			if(portDel != null) portDel.close();
			if(portSel != null)portSel.close();
			if(portInsert != null) portInsert.close();
			if(portUpdate != null) portUpdate.close();
			if(portmaxindex != null) portmaxindex.close();
		}
		catch(Exception ex){
			String msg = ex.getMessage();
			if(msg != null){
				// On this exact closed-connection message, the disk and performance statements are
				// prepared again through PrepStmts before the error is printed.
				if(msg.equals("Connection.close() has already been called. Invalid operation in this state."))
					PrepStmts();
			}
			Convert.DisplayStackTrace(ex);
		}				
	}
}
