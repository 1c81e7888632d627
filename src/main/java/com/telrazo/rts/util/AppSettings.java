package com.telrazo.rts.util;

import com.telrazo.rts.raidtecmanager.InvalidArgumentException;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;
import com.telrazo.rts.raidtecmanager.monitoring.CornerPos;
import com.telrazo.rts.raidtecmanager.monitoring.EventLogArgs;
import com.telrazo.rts.raidtecmanager.monitoring.EventLogUpdater;
import com.telrazo.rts.raidtecmanager.table.EventLogTableModel;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.ses.tcpsettings.TCPIPConfigPopulator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Static holder for app-wide settings, the shared database connections and the event-log helpers.
 * All state is static, so every window and thread sees the same values.
 */
public class AppSettings
{
	public final static int EVENT_LOG_BACKUPS = 5;
	public static ResourceBundle res = ResourceBundle.getBundle( "com.telrazo.rts.util.Res" );
	public static boolean enable_automatic_update = false;
	public static boolean product_is_registered = false;
	public static boolean enable_tooltips = true;
	public static boolean in_ses_refresh = false;	
	public static int ftp_proxy_port = 0;
	public static String ftp_proxy_host = "";
	public static boolean display_adv_open_con = false;
	public static boolean demo = false;
	
	public static int req_startup_timeout;
	public static int req_read_timeout;
	public static int req_write_timeout;
	public static boolean initial_start;
	public static ArrayList systemHistory = new ArrayList(); 
	/** Holds all the system entries previously connected.*/
	public static String productName = "";
	/** The ses reported product name of the system*/
	public static String productHardwareName = "";
	/** The ses reported product type of the system*/	
	public static int CompanyId = 7;
	/** The ses reported company id of the system. */
	public static String GUI_version = "";
	/** The base version of the GUI */
	public static boolean display_colour_config = false;
	public static boolean display_update_screen = false;
	public static boolean multiple_systems = false;
	public static boolean multiple_ip_con = false;
	public static boolean lvd_sata_GUI = false;	
	
	public static boolean proxy_set = false;
	/** If true then the system will attempt to connect via a proxy
	 *  service using proxy host and port.*/
	public static int proxy_port = 0;
	public static String proxy_host = "";
	
	public static int port = 80;
	public static String ftpServer = " ";
	public static String ftpPassword = " ";
	public static String ftpUser = " ";
	public static String ftpPath = " ";
	public static String regProduct = " ";
	/** String to use to check the registry for the serial number*/
	public static String dateFormat = "";
	public static com.telrazo.rts.raidtecmanager.monitoring.LineGraphFrame.Pen framePen = new com.telrazo.rts.raidtecmanager.monitoring.LineGraphFrame.Pen();
	public static boolean dst_settings = false;
	/** Should we use DST features or should they be antiquated*/

	public static boolean display_change_password = true;
	/** Value used to determine if the change password
	 *  button should be display.*/
	public static Connection con;
	/** The main SQL connection*/
	public static Connection eventcon = null;
	/** Connection for logging events
	 *  Just to events so make it easy to open and close the events
	 *  database when needed to clear etc... */

	/** The help file name for the referred help file*/
	public static String helpFileName = "";
	public static String helpFileNameFS3102 = "";
	public static String helpFileNameCS3102 = "";

	/** Flags and passwords and all...*/

	public static int connectionMode = DefaultValues.NORMAL_CONNECTION;
	public static String login_password = "";
	public static String login_user = "";
	public static String default_admin_user = "admin";
	public static String default_admin_password = "admin";
	public static final int DELETE = RaidCommand.RAID_DELETE;
	public static final int REBUILD = RaidCommand.RAID_REBUILD;
	public static final int STOP_REBUILD = RaidCommand.STOP_RAID_REBUILD;
	public static GregorianCalendar lastAlertLog = null;
        
        
	public static boolean read_only_con = false;
	public static CornerPos firstDiskPos;

	public static boolean display_internal_events = false;	
	
	public static JFrame currentFrame = null;

	/** To remember which 'page' to go back to when pressing
	 *  buttons. */
	public static String ip;
	
	public static boolean updateMenus = false;
	static PreparedStatement eventInsert = null;
	static PreparedStatement eventCheckpoint = null;
	/** The event connection that eventInsert and eventCheckpoint were prepared on. */
	private static Connection eventStatementCon = null;
	static PreparedStatement userQuery = null;
	static PreparedStatement systemTypeQuery = null;
	static PreparedStatement systemTypeGenericQuery = null;
	
	public static boolean notify_exit = false;
	public static boolean ses_exit = false;
	public static boolean dump_ses_pages = false;
	public static boolean debug_exit = false;
	public static boolean stat_exit = false;
	public static boolean full_refresh;
	public static boolean refresh_always = false;
	public static String filePath = "";
	public static int DATABASE_VERSION = 44;
	/** A variable for figuring out the number of bytes
	 *  still to be sent to the server to confirm the flash
	 *  update.*/
	public static int bytes_remaining = 0;
	/** Collections to hold all the localhost IP addresses. */	
	public static Vector ipConnections = new Vector();
	public static int debug_poll_rate = 60000;
	public static String product_GUI_Title = "";
	/** String for the product so we don't have to continue to
	 *  build it up.*/

	public static boolean trim_file = false;
	/** Flag that is used to hold whether or not we need to trim
	 *  the characters of the copied text.*/
	public static volatile boolean sleeping_thread = false;;
	/** Flag variable to enable correctly joining etc on the ses retrieval thread
	 *  if for some reason it is sleeping still.*/
	public static Thread ses_t = null;
	/** Reference to the ses thread if needed.  Used during shutdown to attempt to
	 *  close the thread nicely.*/
	public static int split_Location = 240;
	public static int split_Location_horizontal = 352;
	

	/**
	 * Pending event-log writes. Each action stays queued until its act() returns true, and
	 * doNext() is what retries them.
	 */
	private static SelectiveToDos myLogEntryUpdates = new SelectiveToDos();
	private static boolean canAcceptAppEvents = false;

	/** This attempts to perform the next update in our list of updates. */
	public static void attemptConnectedEventUpdate()
	{
		myLogEntryUpdates.doNext();
	}

	/** This allows our doNext() to operate when we are ready to accept this messages, which
	 *  may not be during app startup when we are getting our first connection - connected events
	 *  may get generated during app startup and we don't want to aggressively try to add these entries
	 *  if we are having to wait on obtaining our connections.
	 */
	public static void setCanAcceptAppEvents()
	{
		// The flag is set before draining, so actions queued during startup pass the
		// canAcceptAppEvents() check on this first attempt.
		canAcceptAppEvents = true;
		attemptConnectedEventUpdate();
	}

	/** See setCanAcceptAppEvents for details */
	private static boolean canAcceptAppEvents()
	{		
		return canAcceptAppEvents;
	}

	/**
	* Record an event that a connection has successfully been made to the specified IP address.
	* @param pIP String IP address we we have now successfully connected to.
	*/    
	public static void logConnectedEvent(final String pIP)
	{
		final String message = res.getString("Successfully_connected_to") + " " + pIP;
		// If no time descriptor can be read from the system, nothing is sent or queued, and the
		// connection goes unlogged.
		final TimeDescriptor time_descriptor = MainApp.getSystemTimeFromSystem( "", pIP );
                
		// we need the alert to hit the event_manager
		if( time_descriptor != null )
		{
			//we will send the message from the fs to the event manager
			AlertLogEntry alert_log = new AlertLogEntry();
			alert_log.alert_type = AlertLogEntry.APPLICATION;
			alert_log.message = message;
			alert_log.time_descriptor = time_descriptor;

			// Message boxes are suppressed only while this alert is sent. The previous value is
			// put back afterwards, so later commands behave as before.
			boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
			RaidCommand.dont_display_message_box = true;
			try
			{
				RaidCommand sendAlert = new RaidCommand( RaidCommand.SEND_ALERT, alert_log, null, "", pIP );
				CommandThread alertThread = new CommandThread( sendAlert, false );
				// Called directly, so the alert is sent on this thread and has finished before the log
				// entry is queued below.
				alertThread.run();
			}
			finally
			{
				RaidCommand.dont_display_message_box = prev_dont_display_message_box;
			}
                        
			// so our sendAlert will have a wwn, this we can do a sort_seq
			// (at least acquire it, only useful if it is stored later -
			// which will happen next)
			myLogEntryUpdates.queue(new Action()
			{
				// Returning false keeps the action queued. That happens while app events are not
				// yet accepted, while there is no event connection, or while the SAN wwn is still
				// empty. A later doNext() retries it.
				public boolean act()
				{
					String sanWWN = new TCPIPConfigPopulator().findSAN( pIP );
					// Recomputed on every attempt, so a retry uses the latest stored value. For
					// example, a last sort_seq of 41 gives 42.
					int updatedSortSeq = EventLogTableModel.getLastSortSeq(sanWWN) + 1;
                                
					//now store the message in the event log so it is available for viewing
					if( canAcceptAppEvents()
							&& AppSettings.eventcon != null
							&& !sanWWN.equals( "" ) )
					{
						SQLArgs args = EventLogArgs.getArgs( 0xFF, -1, -1, 
								message, -1, time_descriptor.year, time_descriptor.month, 
								time_descriptor.day_of_month, time_descriptor.day_of_week, 
								time_descriptor.hour, time_descriptor.minute, time_descriptor.second,
								sanWWN, 0, updatedSortSeq);
						new EventLogUpdater().update( args );
                                                
						// Runs only after a successful insert.
						MainApp.reInitAlerts();
						return true;
					}
					return false;
				}
			});
		}                
	}
        
    /** Function to log events for the system to the GUI database underneath  
     *  the events table.
     *  @param message string to be put into the table
     * 	@param san_wwn string identifying the system
     * 	@param event_type integer indicating the type of event using in the system*/
    public static void logEvent( String message, String san_wwn, int event_type )
    {
        // The time comes from the stored system time, not from this host's clock. The new sort_seq
        // is one more than the last one stored for this wwn.
        TimeDescriptor time_descriptor = MainApp.GetSystemTimeFromDb( san_wwn );
        
        int year = time_descriptor.year;
        int month = time_descriptor.month;
        int day = time_descriptor.day_of_month;
        int weekDay = time_descriptor.day_of_week;
        int hour = time_descriptor.hour;
        int minute = time_descriptor.minute;
        int sec = time_descriptor.second;
        
        int sortSeq = EventLogTableModel.getLastSortSeq(san_wwn) + 1; 
        // The private overload takes san_wwn first and message second. Sequence is always 0 for
        // entries written this way.
        logEvent(san_wwn, message, event_type, year, month, day, weekDay, hour, minute, sec, 0, sortSeq);
    }

    /**
     * Synchronized because every caller shares the single static eventInsert statement. Without
     * the lock, its parameters could be mixed between two inserts. All failures are printed, never
     * thrown.
     */
    private synchronized static void logEvent( String san_wwn, String message, int event_type, int year, int month, int day, int weekDay, int hour, int minute, int sec, int seq, int sortSeq )
    {
        try
        {
            //make sure our event connection is open
            if( eventcon == null )
            {
                // Opens the event connection lazily on first use.
                CreateEventDatabase();
            
                if( eventcon == null )
                {
                    // Drops any statement prepared on an earlier connection, so a later successful
                    // connection prepares a new one.
                    eventInsert = null;
                    throw new Exception( "Unable to connect to the database to log an event" );
                }
            }
            
            // Statements prepared on another connection are prepared again on the current one.
            if( eventStatementCon != eventcon )
            {
                eventInsert = null;
                eventCheckpoint = null;
                eventStatementCon = eventcon;
            }
            
            // Blank or whitespace-only messages are rejected. The exception is only printed below,
            // so the caller never sees it.
            if( message.trim().equals( "" ) )
            {
                throw new InvalidArgumentException( "message must contain a description of an event" );
            }

            // try to create the prepared statement of it does not exists
            if( eventInsert == null )
            {
                // The INSERT has no column list. The 15 parameters must match the column order of
                // the EventLogTable created in getNewEventDBConnection.
                eventInsert = eventcon.prepareStatement("INSERT INTO EventLogTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
                if( eventInsert == null )
                {
                    throw new Exception( "Failed to create the prepared statement to insert values in event log." );
                }
            }
            
            // Clear all parameters
            eventInsert.clearParameters();

            // Setup all parameters
            int stmt_index = 1;
            // alert type
            eventInsert.setInt( stmt_index++, event_type );
            // file
            eventInsert.setInt( stmt_index++, -1 );
            // line
            eventInsert.setInt( stmt_index++, -1 );
            // message
            eventInsert.setString( stmt_index++, message );
            // desc_length
            eventInsert.setInt( stmt_index++, -1 );
            // year, month, day etc...
            eventInsert.setInt( stmt_index++, year );
            eventInsert.setInt( stmt_index++, month );
            eventInsert.setInt( stmt_index++, day );
            eventInsert.setInt( stmt_index++, weekDay );
            eventInsert.setInt( stmt_index++, hour );
            eventInsert.setInt( stmt_index++, minute );
            eventInsert.setInt( stmt_index++, sec );
            // san wwn
            eventInsert.setString( stmt_index++, san_wwn );
            // sequence and sort_seq
            eventInsert.setInt( stmt_index++, seq);
            // sort_seq is the fifteenth column. Older databases get it through
            // attemptAddingSortSeqColumn.
            eventInsert.setInt( stmt_index++, sortSeq);
            
            //execute the statement
            eventInsert.executeUpdate();
        }
        catch( Exception ex )
        {
            Convert.DisplayStackTrace( ex );
        }
        
        // A separate try, so the checkpoint still runs when the insert failed. If eventcon is
        // still null, the resulting exception is only printed.
        try
        {
            //checkpoint the database so the insert is written out immediately
            if( eventCheckpoint == null )
            {
                eventCheckpoint = eventcon.prepareStatement( "CHECKPOINT" );
            }
            
            eventCheckpoint.execute();
        }
        catch( Exception ex )
        {
            Convert.DisplayStackTrace( ex );
        }
    }

    /** Function to check the user names and rights of users
     *  logged into the system.  Returns -1 on failure,
     *  otherwise the stored user rights.
     *  @return int indicating level of user rights.*/
    public static int CheckUserRights()
    {
        try
        {
            if( userQuery == null )
            {
                // A scrollable result set is needed because first() is not allowed on a
                // forward-only result set.
                userQuery = con.prepareStatement("SELECT user_rights from UserTable WHERE user_name = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            }
            
            userQuery.clearParameters();
            // main user rights stmt
            userQuery.setString( 1, AppSettings.login_user );
            ResultSet rs = userQuery.executeQuery();
            if(rs.first() == true)
            {
                return rs.getInt( "user_rights" );
            }
            rs.close();
        }
        catch (Exception ex)
        {
              Convert.DisplayStackTrace(ex);
        }
        return -1;
    }

	public static void CreateEventDatabase()
	{
		// In demo mode the event log shares the main GUI connection.
		CreateEventDatabase(demo);
	}
	
	/** Creates the new database connection if needed and creates
	 *  the database file if necessary.  Will only create a new connection
	 *  if one does not already exists.
	 *  @return newly created and connected to Connection database.*/
	public synchronized static Connection getNewEventDBConnection(String pName, boolean main_event_log, boolean close_mail_event_log) 
	{
		if( main_event_log )
		{
			if(close_mail_event_log)
			{
				if( eventcon != null )
				{
					return eventcon;
				}	
			}
			else
			{
				if( eventcon != null )
				{
					try
					{
						eventcon.close();
					}
					catch ( Exception ex )
					{
						System.out.println( "Failed to close event log" );
					}
					eventcon = null;					
				}
			}
		}
		
		Connection events = null;
		try
		{	
			// check if the db exists
			events = DriverManager.getConnection( "jdbc:hsqldb:" + pName, "sa", "" );			
		}
		catch ( Exception ex )
		{
			//couldn't connect, lets try and repair
			boolean event_file_connected = false;
			events = null;
			

			System.out.println("Failed to open the event log database : " + ex.getMessage() + ", attempting to repair file." );
			// First recovery step: rewrite the .script file keeping only lines that look like
			// statements, then reconnect.
			FixEventLogFile( pName );

			try
			{
				events = DriverManager.getConnection( "jdbc:hsqldb:" + pName, "sa", "" );
				event_file_connected = true;
			}
			catch ( Exception ex1 )
			{
				events = null;
				System.out.println("Failed to open repaired event log database : " + ex1.getMessage() + ", backing up the file and retrying." );

				try
				{
					// Last recovery step: move the database files aside so the next connect starts
					// without them.
					if( !event_file_connected )
					{
						//couldn't repair, just re-create
						BackupEventLogFile( pName, "bak", EVENT_LOG_BACKUPS );
						events = DriverManager.getConnection( "jdbc:hsqldb:" + pName, "sa", "" );
					}
				}
				catch( Exception ex2 )
				{
					events = null;
					System.out.println("Failed to open database after backing it up : " + ex2.getMessage() );
					Convert.DisplayStackTrace( ex2 );
				}    
			}
			// Every attempt failed, so null is returned and the table step is skipped.
			if( events == null )
			{
				// useless to do more
				return events;				
			}
		}
		Connection opened_events = events;
		Statement stmt = null;
		// create the event table at this point
		try
		{			
			// check if the db exists			
			events = DriverManager.getConnection( "jdbc:hsqldb:" + pName, "sa", "" );			
			
			if( opened_events != events )
			{
				// keep a single connection to the database open
				opened_events.close();
			}
			
			//Define a table to hold the inserted events
			stmt = events.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.execute( "CREATE TABLE EventLogTable (alert_type integer, file integer, line integer, message varchar(64), desc_length integer, year integer, month integer, day_of_month integer, day_of_week integer, hour integer, minute integer, second integer, san_wwn varchar(16), sequence integer, sort_seq integer);" );			
		}
		catch ( Exception ex )
		{
			// "Table already exists" is the normal result for an existing file. It is used to
			// upgrade the table with the sort_seq column. This depends on the wording of HSQLDB's
			// error messages.
			if( ex.getMessage() != null && ex.getMessage().startsWith( "Table already exists" ) )
			{
				// error of table already exists... try adding the new column as well
				try
				{
					MainApp.attemptAddingSortSeqColumn(events);
				}
				catch( SQLException e )
				{
					// "Column already exists" means the table was already upgraded, so it is not
					// reported.
					if( !e.getMessage().startsWith("Column already exists") )
					{
						Convert.DisplayStackTrace( e );	
					}
				}
			}
			else
			{
				Convert.DisplayStackTrace( ex );
			}			
		}
		finally
		{
			if( stmt != null )
			{
				try
				{
					stmt.close();
				}
				catch( SQLException e )
				{
					Convert.DisplayStackTrace( e );
				}
			}
		}
		return events;
	}

	/**
	 * Moves pName.script to pName.script.bak_err, then copies back lines containing "create", and
	 * "insert" lines ending in ")". Other lines are printed and dropped; for example, an insert
	 * cut off before its closing parenthesis is dropped. Nothing changes if there is no .script
	 * file or the rename fails.
	 */
	static void FixEventLogFile( String pName )
	{
		try
		{			 
			String file_name = pName + ".script";
			String file_name_err = pName + ".script.bak_err";
			FileReader fileIn;
			BufferedReader brSettings;
			Writer writer;
			BufferedWriter bwSettings;			
			String currentLine;
			File file;
			
			// Check if we have a .script file
			file = new File( file_name );
			if( file.exists() )
			{
				File rename_file = new File( file_name_err );
				boolean val = file.renameTo( rename_file );
				if( !val )
				{
					System.out.println( "Failed to rename file from : " + file_name + " to : " + file_name_err );
					return;
				}
			}
			else
			{
				return;
			}
			
			//should have a bak_err file and a corrupt script file
			//at this point
			
			//open a new replacement .script file
			File outFile = new File( file_name );
			writer = new FileWriter( outFile );
			bwSettings = new BufferedWriter( writer );
			     
			//open the old script file
			fileIn = new FileReader( file_name_err );
			brSettings = new BufferedReader( fileIn );			
			
			currentLine = brSettings.readLine();
			while( currentLine != null )
			{
				// This is a substring match in any case, so any line containing "create" is kept,
				// whatever it ends with.
				if( currentLine.toLowerCase().indexOf( "create" ) >= 0 )
				{
					//attempt inserting the old create line
					bwSettings.write( currentLine + "\n" );
				}
				else if( currentLine.toLowerCase().indexOf( "insert" ) >= 0 && currentLine.toLowerCase().endsWith( ")" ) )
				{
					// Anything we can do here for inserts???
					bwSettings.write( currentLine + "\n" );
				}
				else
				{
					System.out.println( "Unable to insert string : " + currentLine );
				}

				currentLine = brSettings.readLine();
			}
			
			bwSettings.close();
			writer.close();
			
			brSettings.close();
			fileIn.close();
		} 
		catch ( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}
	}
	
	/**
	 * Rotates backups named pNewName.0 to pNewName.(num_backups-1) in the working directory. With
	 * 5 backups, bak.4 is deleted, bak.3 becomes bak.4, and so on down to bak.0, which becomes
	 * bak.1. Then pOldName.script becomes bak.0. Descending order means each target name has
	 * already been vacated.
	 */
	public static void BackupEventLogFile( String pOldName, String pNewName, int num_backups )
	{
		try
		{
			String script_part = ".script";
			File file = null;
			File rename_file = null;
			boolean val; 
			
			//rename all the old back up file to a new name if needed
			for( int i = num_backups - 1; i >= 0; --i )
			{
				try
				{
					//lets grab the file and rename it to the next backup if needed
					file = new File( pNewName + "." + i );
					if( file.exists() )
					{
						//rename if
						if( i != num_backups - 1 )
						{
							//not the last file, lets rename to the next file
							rename_file = new File( pNewName + "." + ( i + 1 ) );
							val = file.renameTo( rename_file );
							if( val )
							{
								System.out.println( file.getName() + " renamed to " + rename_file.getName() );
							}
							else
							{
								System.out.println( "Failed to rename " + file.getName() );
							}
							
						}
						//delete whatever is left with the Nth back up
						file.delete();
					}
				}
				catch( Exception ex ){}
			}
			
			//now just rename the current .script file to the first backup
			file = new File( pOldName + ".script" );
			if( file.exists() )
			{
				//just rename to the 0th index
				rename_file = new File( pNewName + "." + 0 );
				val = file.renameTo( rename_file );
				if( val )
				{
					System.out.println( file.getName() + " renamed to " + rename_file.getName() );
				}
				else
				{
					System.out.println( "Failed to rename " + file.getName() );
				}
			}
			
			//before we throw up our hands at all the rename, 
			//try removing the extra files we don't use
			file = new File( pOldName + ".properties" );
			if( file.exists() )
			{
				file.delete();
			}
			
			file = new File( pOldName + ".lck" );
			if( file.exists() )
			{
				file.delete();
			}
			
			file = new File( pOldName + ".log" );
			if( file.exists() )
			{
				file.delete();
			}
		}
		catch( Exception ex )
		{
			System.out.println("Error occurred while renaming database file");
		}
	}

	/** Creates the new event database connection, or reuses the GUI database connection */
	public static void CreateEventDatabase(boolean use_gui_db)
	{
		// eventcon then refers to the very same object as con. Closing either one closes both.
		if( use_gui_db == true )
		{
			eventcon = con;
			return;
		}
		else	
		{
			// Passing false as close_mail_event_log means an existing eventcon is always closed
			// and reopened on the "events" file.
			eventcon = getNewEventDBConnection("events", true, use_gui_db);
		}
	}

        /** Get the system controller hardware type - a combination of series, 
         *  ecp type and number of loops.  See controller hardware.
         * @param san_wwn String describing the system
         * @return Controller type or 15 for unknown
         */
        
	public static int GetSystemType( String san_wwn )
	{
		try
		{
                    if( systemTypeQuery == null )
                    {
                        systemTypeQuery = con.prepareStatement("SELECT controller_hardware from ControllerConfiguration WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        
                    }
                    systemTypeQuery.clearParameters();
                    systemTypeQuery.setString( 1, san_wwn );
			ResultSet rs = systemTypeQuery.executeQuery();
			if (rs.first() == true)
			{
                            int controller_hardware = rs.getInt("controller_hardware");
                            rs.close();
                            
                            return controller_hardware;
			}
			rs.close();
		}
                catch( SQLException e )
                {
                    try
                    {
                        // On an SQL error the statement is prepared again, so the next refresh
                        // does not reuse the one that failed.
                        systemTypeQuery = con.prepareStatement("SELECT controller_hardware from ControllerConfiguration WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        System.out.println( "Failed to get controller hardware, will attempt again on next refresh." );
                    }
                    catch( Exception ex )
                    {
                        Convert.DisplayStackTrace( e );
                    }
                }
		catch( Exception ex)
		{
			Convert.DisplayStackTrace( ex );
		}
		return 15;
	}
	
	/** Get the identifying type of a system based on a range of possible
	 *  product_ids returned by the SES.*/
	public static int GetSystemUsingProductId( String prod_id )
	{
		try
		{
			if( prod_id.trim().indexOf( res.getString( "FlexRAID_Pro" ) ) >= 0 )
			{
				return 1;
			}
			else if( prod_id.trim().toUpperCase().indexOf( res.getString( "Raidtec_CS3000" ) ) >= 0
				|| prod_id.trim().toUpperCase().indexOf( res.getString( "CS3102" ) ) >= 0 )
			{
				return 0;
			}
			else if( prod_id.trim().toUpperCase().indexOf( res.getString( "FS3102" ) ) >= 0 )
			{
				return 2;
			}
			else if( prod_id.trim().toUpperCase().indexOf( res.getString( "EX4000" ) ) >= 0 )
			{
				return 3;
			}
			else if( prod_id.trim().toUpperCase().indexOf( res.getString( "FX4102" ) ) >= 0 
				|| prod_id.trim().toUpperCase().indexOf( res.getString( "FX4204" ) ) >= 0
				|| prod_id.trim().toUpperCase().indexOf( res.getString( "FX4002" ) ) >= 0
				|| prod_id.trim().toUpperCase().indexOf( res.getString( "FX4000" ) ) >= 0 )
			{
				return 3;
			}
		}
		catch( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}
		return 15;
	}

	/** Gets the first non-loopback IPv4 address of this host,
	 *  or the loopback address if none is found.
	 */
	public static String getIPAddress()
	{
		String localhost = "127.0.0.1";
		
		try
		{
			//Iterate through all the network addresses
			NetworkInterface iface = null;
			Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
			Object obj;
			Inet4Address ia;
			Enumeration ips;
			
	        while (ifaces.hasMoreElements())
	        {
	            iface = (NetworkInterface)ifaces.nextElement();
	            ia = null;
	            ips = iface.getInetAddresses();
	
	            while (ips.hasMoreElements())
	            {
	            	obj = ips.nextElement();
	            	if( obj instanceof Inet4Address )
	            	{
		                ia = (Inet4Address)obj;
		                ia.isAnyLocalAddress();
		                if( !ia.getHostAddress().equals( localhost ) )
		                {
		                	return ia.getHostAddress();
		                }
	            	}
	            }
	        }
		}
		catch( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}
		return localhost;
	}
	
	/** Obtains all the listed IP addresses available on this host.
	* @return ArrayList containing all of the IP addresses if any,
	* or if the localhost could not be found the returned IP list
	* will contain a hard coded localhost IP address.
	*/
	public static ArrayList getAllIPAddress()
	{
		ArrayList ipList = new ArrayList();
		String localhost = "127.0.0.1";
		
		try
		{
			//Iterate through all the network addresses
			NetworkInterface iface = null;
			Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
			Object obj;
			Inet4Address ia;
			Enumeration ips;
			
	        while (ifaces.hasMoreElements())
	        {
	            iface = (NetworkInterface)ifaces.nextElement();
	            ia = null;
	            ips = iface.getInetAddresses();
	
	            while (ips.hasMoreElements())
	            {
	            	obj = ips.nextElement();
	            	if( obj instanceof Inet4Address )
	            	{
		                ia = (Inet4Address)obj;
		                
		                if( !ia.getHostAddress().equals( localhost ) )
		                {
		                	ipList.add( ia.getHostAddress() );
		                }
	            	}
	            }
	        }
		}
		catch( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}
		
		if( ipList.size() == 0 )
		{
			//add the local host for old time sake
			ipList.add( localhost );
		}
		
		return ipList;
	}
}
