package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.seeksan.MessageThread;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

/**
 * This thread runs every 5 seconds polling the ip addresses to check for status
 * changes and information changes. Every few polls it also updates the
 * controller clock in the database.
 * On the first pass in ip address mode this thread also starts the log and
 * statistics threads.
 */
public class SesThread implements Runnable
{
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

    /**
     * Static and shared by every instance. The constructor sets it true and setRunningStateFalse
     * clears it. The loop only sees the change at its next check, which can be up to one 5 second
     * sleep later.
     */
    public static volatile boolean run_thread = true;
    boolean first_time = true;

    public static StatisticsThread stat_thread = null;
    public static LogThread log_thread = null;
    public static Thread log_t = null;

    private volatile boolean first_call = true;
    /**
     * True only while run() is inside its polling loop. It is static, so it reflects whichever
     * instance set it last.
     */
    private static volatile boolean still_running = false;

    /**
     * SeekSANInterface that receives the connection messages of this thread
     */
    SeekSANInterface listener;

    /**
     * All statements are prepared together by PrepStmts on first use. A statement set back to null
     * after a failure makes the next use re-prepare every statement.
     */
    PreparedStatement sesUpdate = null;
    PreparedStatement ipCon = null;
    PreparedStatement ipDel = null;
    PreparedStatement systemSel = null;
    PreparedStatement systemDel = null;
    PreparedStatement systemSelDist = null;

    PreparedStatement checkPoint = null;
    PreparedStatement guiInfo = null, guiInsert = null, guiUpdate = null;

    SesPages ses_pages = null;

    /**
     * Constructor to create a new instance of this thread
     * 
     * @param listener
     *            the SeekSANInterface instance of the main application, thats
     *            the invoker of this class
     */
    public SesThread(SeekSANInterface listener)
    {
        run_thread = true;
        this.listener = listener;
    }

    /**
     * Returns the value of the boolean variable <code>first_call</code>
     * 
     * @return first_call for the SesThread
     */
    public boolean getInitialState()
    {
        return this.first_call;
    }

    /**
     * Sets the variable <code>first_call</code> to the value passed in the
     * <code>value</code>
     * 
     * @param value
     *            for the variable
     */
    public void setInitialState(boolean value)
    {
        this.first_call = value;
    }

    /**
     * Returns the value of the boolean variable <code>still_running</code>
     * 
     * @return still_running for the SesThread
     */
    public boolean getRunningState()
    {
        return this.still_running;
    }

    /**
     * Sets the variables <code>still_running</code> and
     * <code>run_thread</code> false
     */
    public static void setRunningStateFalse()
    {
        still_running = false;
        run_thread = false;
    }

    /**
     * Starts the thread and performs the polling of the ip addresses to check
     * for status changes and information changes. Every few polls it also
     * updates the controller clock in the database
     */
    public void run()
    {
        // The counter starts above 10 so the first address visited gets its controller clock
        // written at once. It counts address visits, not poll passes. After a reset it goes 0 to
        // 1, then 1 to 10 take the else branch, so the clock is rewritten on every 11th visit.
        // With a single address and the 5 second sleep, that is about every 55 seconds.
        int poll_count = 11;
        still_running = true;

        ses_pages = new SesPages(this.listener);
        first_call = true;

        // Writes the GUI details to the database once, before the first poll.
        AddGuiInfoToDB();

        while (this.run_thread)
        {
            try
            {
                try
                {
                    if (this.sesUpdate == null)
                        this.PrepStmts();
                    // Marks every SesDevices row as not up to date at the start of each pass. A
                    // failure drops the statement so the next pass prepares it again.
                    this.sesUpdate.executeUpdate();
                }
                catch (Exception ex)
                {
                    this.sesUpdate = null;
                    Convert.DisplayStackTrace(ex);
                }

                // Check here if the connection mode is FILE, then add the file
                // since this is a special case, there is only one file that
                // is to be added to the list
                if (AppSettings.connectionMode == DefaultValues.SES_FILES_ONLY)
                    AppSettings.ipConnections.add(res.getString("Ses_Files"));

                // With refresh_always set, every pass is forced to be a full refresh.
                if (AppSettings.refresh_always)
                    AppSettings.full_refresh = true;

                try
                {
                    String ret_val = "";
                    for (int x = 0; x < AppSettings.ipConnections.size(); x++)
                    {
                        // first_call is true only during the first pass, so SesPages can tell the
                        // initial connection apart from later polls.
                        ret_val = this.ses_pages.process_ses_pages((String) AppSettings.ipConnections.elementAt(x), this.first_call);
                        AppSettings.in_ses_refresh = false;

                        if (this.first_call)
                        {
                            // On the first pass a non-empty result is an error message. It is
                            // shown to the listener, the statements are closed and run() returns
                            // without the other shutdown steps after the loop. An empty result is
                            // passed on as a successful login.
                            if (ret_val != "")
                            {
                                displayMessage(ret_val, false);
                                still_running = false;
                                RemoveListeners();
                                // An error has occured inform this to the user
                                // Stop this thread and return.
                                return;
                            }
                            else
                                displayMessage(ret_val, true);
                        }

                        if (poll_count > 10)
                        {
                            MainApp.UpdateDbWithCtrlTimeUsingIpAddress((String) AppSettings.ipConnections.elementAt(x));
                            poll_count = 0;
                        }
                        else
                        {
                            // If the database holds no system time for this address yet, the clock
                            // is written now and the count restarts.
                            if (MainApp.GetSystemTimeFromDbUsingIP((String) AppSettings.ipConnections.elementAt(x)) == null)
                            {
                                MainApp.UpdateDbWithCtrlTimeUsingIpAddress((String) AppSettings.ipConnections.elementAt(x));
                                poll_count = 0;
                            }
                        }

                        poll_count++;

                        try
                        {
                            // A CHECKPOINT is issued after each address. A failure here is only
                            // logged and does not stop the remaining addresses.
                            if (this.checkPoint == null)
                                this.PrepStmts();
                            this.checkPoint.execute();
                        }
                        catch (Exception ex)
                        {
                            Convert.DisplayStackTrace(ex);
                        }
                    }
                }
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }

                // Cleared after the first pass even when that pass threw, so the login check only
                // ever runs once.
                this.first_call = false;

                // Only modes 0 and 3 keep polling. Any other mode, including file mode 1, makes a
                // single pass and then leaves the loop. The statistics and log threads are started
                // only after the first pass.
                if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION || AppSettings.connectionMode == DefaultValues.WAS_NORMAL_CONNECTION)
                {
                    if (this.first_time)
                        start_threads();
                    this.first_time = false;
                }
                else
                    break;
            }
            catch (OutOfMemoryError ex)
            {
                // An OutOfMemoryError ends the current pass only. The send flag is cleared and
                // finalization and a collection are requested, then the thread sleeps and polls
                // again.
                ex.printStackTrace(System.out);
                HttpSend.SetSendFlag(false, 10, 0, "ses thread-false");
                System.runFinalization();
                System.gc();
            }
            try
            {
                // sleeping_thread is true only during the 5 second pause. An interrupt clears it
                // and the loop carries on with the next pass.
                AppSettings.sleeping_thread = true;
                Thread.sleep(5000L);
                AppSettings.sleeping_thread = false;
            }
            catch (java.lang.InterruptedException x)
            {
                AppSettings.sleeping_thread = false;
            }
        }
        // Shutdown order: clear both flags, report the exit, close the statements, then delete the
        // SAN entries, except those the single pass of file mode 1 has just read.
        still_running = false;
        this.run_thread = false;
        AppSettings.ses_exit = true;
        RemoveListeners();
        if (AppSettings.connectionMode != DefaultValues.SES_FILES_ONLY)
            SesPages.DelSanEntries();
    }

    /**
     * GuiTable is kept as a single set of GUI details. If it has no rows they are inserted,
     * otherwise every existing row is overwritten. Counting the rows with last() and getRow()
     * needs the scroll-insensitive result set prepared in PrepStmts. For an empty result getRow()
     * gives 0.
     */
    private void AddGuiInfoToDB()
    {
        try
        {
            if (this.guiInfo == null)
                this.PrepStmts();
            this.guiInfo.clearParameters();

            ResultSet rs = this.guiInfo.executeQuery();
            rs.last();
            int num_rows = rs.getRow();

            int stmt_index = 0;
            if (num_rows == 0)
            {
                if (this.guiInsert == null)
                    this.PrepStmts();
                this.guiInsert.clearParameters();
                stmt_index = 1;
                // The INSERT has no column list, so the bind order must match the GuiTable column
                // order: name, GUI version, private version, database version.
                this.guiInsert.setString(stmt_index++, AppSettings.productName);
                this.guiInsert.setString(stmt_index++, AppSettings.GUI_version);
                this.guiInsert.setString(stmt_index++, res.getString("private_version"));
                this.guiInsert.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
                this.guiInsert.execute();
            }
            else
            {
                if (this.guiUpdate == null)
                    this.PrepStmts();
                this.guiUpdate.clearParameters();
                stmt_index = 1;
                this.guiUpdate.setString(stmt_index++, AppSettings.productName);
                this.guiUpdate.setString(stmt_index++, AppSettings.GUI_version);
                this.guiUpdate.setString(stmt_index++, res.getString("private_version"));
                this.guiUpdate.setInt(stmt_index++, AppSettings.DATABASE_VERSION);
                this.guiUpdate.execute();
            }

            rs.close();
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * The current SesPages is emptied before it is replaced. If that fails, for example when run()
     * has not yet created one, the error is logged and the new instance is still stored.
     */
    public void setSesClass(SesPages newSes)
    {
        try
        {
            this.ses_pages.RemoveAll();
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

        this.ses_pages = newSes;
    }

    public SesPages getSesClass()
    {
        return this.ses_pages;
    }

    /**
     * Launches a thread that passes the message and the login status to the
     * listener
     * 
     * @param message
     *            the message to display, empty if the connection succeeded
     * @param login_valid
     *            true if the connection was validated
     */
    private void displayMessage(String message, boolean login_valid)
    {
        MessageThread new_connection_msg_thread = null;
        Thread new_connection_msg_check_t = null;

        new_connection_msg_thread = new MessageThread(this.listener, message, login_valid);
        new_connection_msg_check_t = new Thread(new_connection_msg_thread, "Connection Check");
        new_connection_msg_check_t.setPriority(Thread.NORM_PRIORITY);
        new_connection_msg_check_t.start();
    }

    private void removeOldConnections()
    {
        try
        {
            if (this.ipCon == null)
                this.PrepStmts();

            ResultSet rs = this.ipCon.executeQuery();

            String ip_add = "";
            String old_san = "";
            ResultSet rs_sys = null;
            ResultSet rs_san = null;
            while (rs.next())
            {
                ip_add = rs.getString("ip_address");
                if (!AppSettings.ipConnections.contains(ip_add))
                {
                    if (this.ipDel == null)
                        this.PrepStmts();

                    // Remove the ip address row from the ConnectionTable as it
                    // is no longer present in the AppSettings.ipConnections
                    // vector
                    this.ipDel.clearParameters();
                    this.ipDel.setString(1, ip_add);
                    this.ipDel.executeUpdate();

                    // After deleting from the connection table,
                    // delete corresponding entries for the san_wwn
                    // of the removed ip address
                    if (this.systemSel == null)
                        this.PrepStmts();

                    // In system table, search for a row with this ipAddress,
                    this.systemSel.clearParameters();
                    this.systemSel.setString(1, ip_add);
                    rs_sys = this.systemSel.executeQuery();

                    // If a row is present in the system table, get the san_wwn
                    // no for that row
                    while (rs_sys.next())
                    {
                        old_san = rs_sys.getString("san_wwn");

                        // Before deleting the row from the system where this
                        // ip address is present, check to see that none of the
                        // other ip addresses refer to the san_wwn no.
                        if (this.systemSelDist == null)
                            this.PrepStmts();

                        // In the system table search for all the rows that
                        // point to the single san_wwn except the one
                        // for which the ip address was removed
                        this.systemSelDist.clearParameters();
                        this.systemSelDist.setString(1, ip_add);
                        this.systemSelDist.setString(2, old_san);
                        rs_san = this.systemSelDist.executeQuery();

                        // If no rows are present, we can remove the san entries
                        if (!rs_san.first())
                        {
                            // Remove all the entries corresponding to this
                            // san wwn
                            SesPages.DelSanEntries(old_san);
                        }
                        else
                        {
                            // Just delete the row of this ip address and
                            // san wwn from the system table
                            if (this.systemDel == null)
                                this.PrepStmts();
                            this.systemDel.clearParameters();
                            this.systemDel.setString(1, ip_add);
                            this.systemDel.setString(2, old_san);
                            this.systemDel.execute();
                        }
                        rs_san.close();
                    }
                    rs_sys.close();
                }
            }
            rs.close();
        }
        catch (Exception ex)
        {
            this.ipCon = null;
            this.ipDel = null;
            this.systemSel = null;
            this.systemSelDist = null;
            this.systemDel = null;
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Starts the StatisticsThread and LogThread
     */
    void start_threads()
    {
        // This also lowers the priority of the SES thread itself. Each helper thread is started in
        // its own try, so a failure starting one does not stop the other.
        AppSettings.ses_t.setPriority(Thread.MIN_PRIORITY);

        try
        {
            stat_thread = new StatisticsThread();
            Thread t = new Thread(stat_thread, "Statistics Thread");
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace(e);
            System.out.print("\n[TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Failed to start the statistics thread.\n");
        }

        try
        {
            log_thread = new LogThread();
            log_t = new Thread(log_thread, "Log Thread");
            log_t.setPriority(Thread.MIN_PRIORITY);
            log_t.start();
        }
        catch (Exception e)
        {
            Convert.DisplayStackTrace(e);
            System.out.print("\n[TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Failed to start the Debug Trace thread.\n");
        }
    }

    /**
     * Every statement field is reassigned on each call, so one null field causes all of them to be
     * prepared again.
     */
    void PrepStmts()
    {
        Object con = AppSettings.con;
        try
        {
            // The scroll-insensitive, read-only result sets let callers use last() and first() to
            // count rows or test for them.
            this.sesUpdate = AppSettings.con.prepareStatement("UPDATE SesDevices SET uptodate = 'false'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.checkPoint = AppSettings.con.prepareStatement("CHECKPOINT");
            this.ipCon = AppSettings.con.prepareStatement("SELECT * FROM ConnectionTable", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.ipDel = AppSettings.con.prepareStatement("DELETE FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.systemSel = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.systemSelDist = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE ip_address != ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            this.systemDel = AppSettings.con.prepareStatement("DELETE FROM SystemTable WHERE ip_address = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.guiInfo = AppSettings.con.prepareStatement("SELECT * FROM GuiTable", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            this.guiInsert = AppSettings.con.prepareStatement("INSERT INTO GuiTable VALUES(?,?, ?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The update has no WHERE clause, so it applies to every row in GuiTable.
            this.guiUpdate = AppSettings.con.prepareStatement("UPDATE GuiTable SET gui_name = ?, gui_version = ?" + " , private_version= ?" + " , database_version = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            if (msg != null)
            {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state.") && AppSettings.con != con)
                    PrepStmts();
            }
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Closes the prepared statements held by this thread. It is called at the end of run().
     */
    public void RemoveListeners()
    {
        try
        {
            if (this.guiInfo != null)
            {
                this.guiInfo.close();
                this.guiInfo = null;
            }

            if (this.guiInsert != null)
            {
                this.guiInsert.close();
                this.guiInsert = null;
            }

            if (this.guiUpdate != null)
            {
                this.guiUpdate.close();
                this.guiUpdate = null;
            }

            if (this.sesUpdate != null)
                this.sesUpdate.close();
            if (this.checkPoint != null)
                this.checkPoint.close();
            if (this.ipCon != null)
                this.ipCon.close();
            if (this.ipDel != null)
                this.ipDel.close();
            if (this.systemSel != null)
                this.systemSel.close();
            if (this.systemSelDist != null)
                this.systemSelDist.close();
            if (this.systemDel != null)
                this.systemDel.close();
        }
        catch (Exception ex)
        {
            String msg = ex.getMessage();
            if (msg != null)
            {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                    PrepStmts();
            }
            Convert.DisplayStackTrace(ex);
        }
    }
}
