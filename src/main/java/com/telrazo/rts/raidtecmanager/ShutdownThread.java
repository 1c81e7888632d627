/*
 * Prints a timestamp, then shuts down both shared database connections in AppSettings, con first
 * and eventcon second. Each is shut down by executing SHUTDOWN, closing it and setting its field
 * to null.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.SQLException;
import java.sql.Statement;

class ShutdownThread extends Thread
{
  public ShutdownThread()
  {
  }

  public void run()
  {
    System.out.print((new StringBuilder("\n[ TIME : ")).append(
        Convert.getDateString()).append(" ").append(
        Convert.getTimeString()).append("]").toString());
    try
    {
      Statement stmt = AppSettings.con.createStatement();
      stmt.execute("SHUTDOWN");
      // If SHUTDOWN or close throws, including on a null connection, the error is reported and the
      // field keeps its old value.
      AppSettings.con.close();
      AppSettings.con = null;
    }
    catch (SQLException sqlEx)
    {
      Convert.DisplayStackTrace(sqlEx);
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    // A separate try block lets eventcon shut down even when the first connection failed.
    try
    {
      Statement stmt =
          AppSettings.eventcon.createStatement();
      stmt.execute("SHUTDOWN");
      AppSettings.eventcon.close();
      AppSettings.eventcon = null;
    }
    catch (SQLException sqlEx)
    {
      Convert.DisplayStackTrace(sqlEx);
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    catch (Error err)
    {
      Convert.DisplayStackTrace(err);
    }
  }
}
