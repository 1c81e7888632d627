/*
 * Polls the database on a background thread and, for each storage system, sends debug-trace
 * commands to its controllers and appends banner text to a log file for each controller. Each pass
 * of run reads the distinct systems and looks up their controllers in ControllerConfiguration,
 * falling back to Controller when that table has none. It writes a start or restart banner on the
 * first pass and a timestamp banner after every 30 minutes of accumulated poll time, then sleeps
 * for debug_poll_rate. PrepStmts prepares the statements lazily and RemoveListeners closes them; a
 * failed pass closes them so that the next pass prepares them again.
 */
package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.debugtrace.DebugTrace;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.DefaultValues;

import java.io.File;
import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class DebugTraceThread implements Runnable 
{
 /**
  * Static, so setting it to false stops every instance at its next loop check, after the current
  * pass and sleep. The constructor sets it back to true.
  */
 public static    boolean       run_thread = true;
 /**
  * Incremented only by a pass that finds systems and ends without an exception.
  */
 public static    int           debug_timeout  = 0;
 
 /**
  * Stays true until the first pass that finds systems completes. It selects the restart banner and
  * is passed to each sendCommand call.
  */
 boolean          initial_poll   = true;
 /**
  * san_wwn values already handled in this pass. The query is distinct on the san_wwn and
  * ip_address pair, so a system with two addresses appears twice and only its first row is used.
  */
 Vector           sanwwnVector   = new Vector ();
 PreparedStatement    systemQuery = null;
 PreparedStatement    ctrlQuery = null;
 PreparedStatement    conQuery = null;
 PreparedStatement    ctrlConfigQuery = null;
 
 public DebugTraceThread()
 {
  run_thread = true;
 }

 public void run()
 {
  // Outside normal connection mode the thread ends at once, without setting debug_exit.
  if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
   return;

  DebugTrace      debug_trace = new DebugTrace (2048);
  ResultSet       results;
  // Equals 1,800,000 ms. cur_time grows at the start of every pass, including empty and failed
  // ones, so with a 5000 ms poll rate the threshold is reached on the 360th pass.
  int             time_stamp_time = 30 * 60000; // Every 30 Minutes
  int             cur_time = 0;
  
  while (run_thread)
  {
   cur_time += AppSettings.debug_poll_rate;
   try
   {
    try
    {
     if (systemQuery == null)
     {
      PrepStmts ();
     }
     results = systemQuery.executeQuery();
     int       i = 0;
     int       num_systems = 0;
     // Counting rows with last and getRow, then rewinding with beforeFirst, needs the scrollable
     // result sets that PrepStmts requests.
     results.last ();
     num_systems = results.getRow();
     results.beforeFirst ();
     sanwwnVector.removeAllElements();
     // With no systems the pass sleeps and skips the rest, so initial_poll stays true and cur_time
     // is not reset.
     if (num_systems == 0)
     {
      try
      {
       Thread.sleep (AppSettings.debug_poll_rate);
      }
      catch (InterruptedException x)
      {
       Convert.DisplayStackTrace (x);
      }
      continue;
     }

     String con_state = "";
     while (results.next())
     {
      // Returns straight from the row loop: debug_exit is set, but the statement cleanup at the
      // end of run is skipped.
      if (AppSettings.notify_exit)
      {
       AppSettings.debug_exit = true;
       return;
      }
      String san_wwn = results.getString ("san_wwn");
      if (!sanwwnVector.contains (san_wwn))
      {
       sanwwnVector.add (san_wwn);

       String ip_address = results.getString ("ip_address");
       
       // The san_wwn is already recorded, so a system skipped here is not retried with another
       // address in this pass.
       if (!MainApp.readWriteConnection ())
        continue;

       // Use the ControllerConfiguration table first, fall back to the Controller table
       if (ctrlConfigQuery == null)
       {
        PrepStmts ();
       }
       ctrlConfigQuery.clearParameters ();
       ctrlConfigQuery.setString  (1, san_wwn);
       ResultSet     ctrlRes = ctrlConfigQuery.executeQuery();
       boolean       controller_config_page = false;
       while (ctrlRes.next())
       {
        controller_config_page = true;
        String       ctrl_cluster = ctrlRes.getString  ("controller_cluster_id");
        String       ctrl_unique  = ctrlRes.getString  ("controller_serial_number");
        // Set to 1 so the send loop runs at least once. This class never lowers it, so any early
        // stop depends on what sendCommand changes.
        AppSettings.bytes_remaining = 1;
           
        if (initial_poll || cur_time >= time_stamp_time )
        {
         // The file name is the serial from its eleventh character onward plus .log, in the
         // working directory. A serial shorter than 10 characters throws out to the catch for the
         // whole pass.
         String       ctrl_name = ctrl_unique.substring (10, ctrl_unique.length());
         ctrl_name += ".log";
         String       new_str = "";
         StringBuffer sb = new StringBuffer (new_str);
         File         file = new File (ctrl_name);
         char       []temp_char = null;

         try
         {
          // An existing file gets the restart banner only on the first pass; a missing file gets
          // the started banner whenever this block runs.
          if (file.exists())
          {
           if (initial_poll)
           {
            new_str =           "\n******************************************************************************************\n";
            new_str +=          " Trace Restarted, this occurs for the following reasons: \n";
            new_str +=          "    - " + AppSettings.product_GUI_Title +" restarts\n";
            new_str +=          " " + "   - Controller resets \n";
            new_str += "   - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
            new_str +=          "******************************************************************************************\n";
            sb.append (new_str);
           }
          }
          else
          {
           new_str =           "\n******************************************************************************************\n";
           new_str +=          " Debug Trace Started\n";
           new_str += "    - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
           new_str +=          "******************************************************************************************\n";
           sb.append (new_str);
          }
          if (cur_time >= time_stamp_time)
          {
           new_str  = "\n******************************************************************************************\n";
           new_str +=          "    - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
           new_str += "******************************************************************************************\n";
           sb.append (new_str);
          }
          new_str = sb.toString ();
          // The file is opened in append mode and closed in finally. A write failure is logged,
          // and the commands below are still sent.
          FileWriter fw = new FileWriter (file, true);
          try
          {
           fw.write (new_str);
          }
          finally
          {
           fw.close();
          }
         }
         catch (Exception ex)
         {
          Convert.DisplayStackTrace (ex);
         }
        }

        // Runs at most 8 times per controller. While a firmware upgrade is flagged or the mode is
        // not normal, the iterations still count but send nothing.
        for (int x=0; AppSettings.bytes_remaining > 0 && x < 8; x++)
        {
         if (!RaidCommand.GetUpgradeFirmwareFlag()  && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
         {
          debug_trace.sendCommand (san_wwn, ctrl_cluster, initial_poll, ip_address);
         }
        }
       }
       ctrlRes.close ();

       // Controller is queried only when ControllerConfiguration returned no row for this system,
       // and the serial then comes from controller_unique_id.
       if (!controller_config_page)
       {
        if (ctrlQuery == null)
        {
         PrepStmts ();
        }
        ctrlQuery.clearParameters ();
        ctrlQuery.setString  (1, san_wwn);
        ctrlRes = ctrlQuery.executeQuery();
        ctrlRes.beforeFirst();
        while (ctrlRes.next())
        {
         String       ctrl_cluster = ctrlRes.getString  ("controller_cluster_id");
         String       ctrl_unique  = ctrlRes.getString  ("controller_unique_id");
         AppSettings.bytes_remaining = 1;
            
         if (initial_poll || cur_time >= time_stamp_time )
         {
          String       ctrl_name = ctrl_unique.substring (10, ctrl_unique.length());
          ctrl_name += ".log";
          String       new_str = "";
          StringBuffer sb = new StringBuffer (new_str);
          File         file = new File (ctrl_name);
          char       []temp_char = null;

          try
          {
           if (file.exists())
           {
            if (initial_poll)
            {
             new_str =           "\n******************************************************************************************\n";
             new_str +=          " Trace Restarted, this occurs for the following reasons: \n";
             new_str +=          "    - " + AppSettings.product_GUI_Title +" restarts\n";
             new_str +=          " " + "   - Controller resets \n";
             new_str += "   - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
             new_str +=          "******************************************************************************************\n";
             sb.append (new_str);
            }
           }
           else
           {
            new_str =           "\n******************************************************************************************\n";
            new_str +=          " Debug Trace Started\n";
            new_str += "    - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
            new_str +=          "******************************************************************************************\n";
            sb.append (new_str);
           }
           if (cur_time >= time_stamp_time)
           {
            new_str  = "\n******************************************************************************************\n";
            new_str +=          "    - " + Convert.getDateString() + "  " + Convert.getTimeString() +" \n ";
            new_str += "******************************************************************************************\n";
            sb.append (new_str);
           }
           new_str = sb.toString ();
           FileWriter fw = new FileWriter (file, true);
           try
           {
            fw.write (new_str);
           }
           finally
           {
            fw.close();
           }
          }
          catch (Exception ex)
          {
           Convert.DisplayStackTrace (ex);
          }
         }
         
         for (int x=0; AppSettings.bytes_remaining > 0 && x < 8; x++)
         {
          if (!RaidCommand.GetUpgradeFirmwareFlag()  && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
          {
           debug_trace.sendCommand (san_wwn, ctrl_cluster, initial_poll, ip_address);
          }
         }
        }
        ctrlRes.close ();
       }
      }
     }
     results.close();
     // The 30-minute window resets only here, after every controller in this pass has had its
     // timestamp banner.
     if (cur_time >= time_stamp_time)
     {
      cur_time = 0;  
      System.runFinalization();
      System.gc();
     }

     AppSettings.trim_file  = false;
     debug_timeout++;
     initial_poll = false;
    }
    catch (Exception ex)
    {
     // Closed and nulled so the next pass prepares them again through PrepStmts.
     RemoveListeners ();
     // ctrlConfigQuery is closed but not nulled. PrepStmts still prepares it again, because the
     // null systemQuery triggers a fresh prepare of all three.
     systemQuery = null;
     conQuery    = null;
     ctrlQuery   = null;
     Convert.DisplayStackTrace    (ex);
    }

    try
    {
     Thread.sleep (AppSettings.debug_poll_rate);
    }
    catch (InterruptedException x)
    {
     Convert.DisplayStackTrace    (x);
    }
   }
   catch (OutOfMemoryError ex)
   {
    ex.printStackTrace (System.out);
    System.runFinalization();
    System.gc();
   }
  }
  // Reached only after run_thread turns false. The statements are closed here but not nulled.
  AppSettings.debug_exit = true;
  RemoveListeners ();
 }

 /**
  * The statements must be scrollable because run() calls last() and beforeFirst(). On the
  * closed-connection message it clears systemQuery so the next pass prepares them again; any
  * other failure is only logged.
  */
 void PrepStmts ()
 {
  try
  {
   // If one prepare fails, the statements after it keep their previous objects.
   systemQuery = AppSettings.con.prepareStatement ("SELECT DISTINCT san_wwn, ip_address FROM SystemTable order by san_wwn", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
   ctrlConfigQuery = AppSettings.con.prepareStatement ("SELECT controller_cluster_id, controller_serial_number FROM ControllerConfiguration WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
   ctrlQuery = AppSettings.con.prepareStatement ("SELECT controller_cluster_id, controller_unique_id FROM Controller WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
  }
  catch (Exception ex)
  {
   String msg = ex.getMessage ();
   if (msg != null)
   {
    if (msg.equals ("Connection.close() has already been called. Invalid operation in this state."))
    {
     systemQuery = null;
    }
   }
   Convert.DisplayStackTrace    (ex);
  }
 }


 /**
  * Closes the statements in order and stops at the first close that fails. On the
  * closed-connection message it calls PrepStmts to prepare all three again.
  */
 public void RemoveListeners ()
 {
  try
  {
   if (systemQuery  != null)
   {
    systemQuery.close   ();
   }
   if (ctrlConfigQuery != null)
   {
    ctrlConfigQuery.close   ();
   }
   if (ctrlQuery != null)
   {
    ctrlQuery.close   ();
   }
  }
  catch (Exception ex)
  {
   String msg = ex.getMessage ();
   if (msg != null)
   {
    if (msg.equals ("Connection.close() has already been called. Invalid operation in this state."))
    {
     PrepStmts ();
    }
   }
   Convert.DisplayStackTrace    (ex);
  }
 }
}
