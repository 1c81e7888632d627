/*
 * Checks the update server's manifest on a background thread and reports what it finds for the
 * connected system. checkForUpdates first records the connected product type in
 * MainApp.current_connection_type, then scans every manifest entry. Firmware images for that
 * product are version-checked, and entries for other products whose type is GUI mark an
 * application update. Application updates are logged, while newer firmware sends an alert to the
 * selected system. The FileUpdateInterface callbacks are empty, so progress reports from
 * FileUpdateClass are ignored.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.autoupdate.FileUpdateClass;
import com.telrazo.rts.autoupdate.FileUpdateInterface;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.raidtecmanager.administration.UpdateApplication;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.ResourceBundle;

class updateThread extends Thread implements FileUpdateInterface
{
  static ResourceBundle resRM = ResourceBundle.getBundle(
      "com.telrazo.rts.raidtecmanager.Res");

  static ResourceBundle res = ResourceBundle.getBundle(
      "com.telrazo.rts.util.Res");

  static PreparedStatement ctrlFWQuery = null;

  SeekSANInterface listener = null;

  private volatile boolean run_thread = true;

  public updateThread(SeekSANInterface listener)
  {
    this.listener = listener;
  }

  /**
   * @inheritDoc
   */
  public void run()
  {
    System.out.print("update thread running\n");
    try
    {
      // Exceptions are printed to standard error and Errors to standard output, so neither escapes
      // the thread.
      checkForUpdates();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    catch (Error err)
    {
      err.printStackTrace(System.out);
    }
  }
  public boolean checkForUpdates()
  {
    // Each manifest entry comes back as an ArrayList read by position: file name at 0, version at
    // 3 and product type at 5.
    FileUpdateClass fileClass = new FileUpdateClass(this,
                                                    FileUpdateClass.APPLICATION_MODE);
    ArrayList serverFileList = fileClass.getListOfFilesFromServer(FileUpdateClass.MANIFEST_FILE);
    ArrayList tmpEntry = null;
    String productType = "";
    String fileName = "";
    String fileVersion = "";
    String resultFileVersion = "";
    
    boolean updates_available = false;
    boolean fw_updates_available = false;
    // The connected system's product, "" for a system that takes application files only
    int connection_type = UpdateApplication.getSystemConnectionType();
    MainApp.current_connection_type = connection_type == FileUpdateClass.APPLICATION_FILES ? "" : FileUpdateClass.GetProductFromFileType(connection_type);

    for (int i = 0;
         i < serverFileList.size();
         i++)
    {
      tmpEntry = (ArrayList) serverFileList.get(i);
      fileName = (String) tmpEntry.get(0);
      productType = (String) tmpEntry.get(5);
      // The match ignores case, and with a connection type of "" only entries with an empty
      // product type are checked as firmware.
      if (MainApp.current_connection_type.compareToIgnoreCase(productType) == 0)
      {
        if (fileName.endsWith(".bin"))
        {
          fileVersion = (String) tmpEntry.get(3);
          // Every dot is stripped before comparison, so a manifest version of 1.2.3 becomes 123.
          resultFileVersion = fileVersion.replaceAll("[.]", "");
          int versionCheck = MainApp.CompareFirmwareVersions(resultFileVersion.
              trim(), fileName.trim());
          // Only results 2, 3 and 4 set the firmware flag. Once one entry sets it, it stays true
          // for the rest of the loop.
          switch (versionCheck)
          {
            case 2:
            {
              fw_updates_available = true;
              break;
            }
            case 3:
            {
              fw_updates_available = true;
              break;
            }
            case 4:
            {
              fw_updates_available = true;
              break;
            }
          }
        }
      }
      else
      {
        if (productType.compareToIgnoreCase("GUI") == 0)
        {
          updates_available = true;
        }
      }
    }
    // Application updates are logged here; newer firmware is announced to the controller.
    if (updates_available == true)
    {
      AppSettings.logEvent(resRM.getString("new_application_updates"), "", 255);
    }
    if (fw_updates_available == true)
    {
      sendNewFirmwareAlert();
    }
    // True if either kind of update was found.
    return updates_available | fw_updates_available;
  }
  
  public void sendNewFirmwareAlert()
  {
    // The alert is stamped with the selected system's time read from the database. If that lookup
    // or the command throws, the stack trace is shown and no alert goes out.
    AlertLogEntry alert_log = new AlertLogEntry();
    alert_log.alert_type = AlertLogEntry.APPLICATION;
    alert_log.message = resRM.getString("new_firmware_available");
    try
    {
      alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(MainApp.
          getSelectedSystem());
      boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
      // The shared static message-box flag is forced on for the command and restored in finally,
      // so the caller's setting survives a failure.
      RaidCommand.dont_display_message_box = true;
      try
      {
        RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,
                                                alert_log,
                                                null,
                                                MainApp.getSelectedSystem());
        CommandThread alertThread = new CommandThread(sendAlert,
                                                      true);
        // Calling run rather than start makes the command finish on this thread before the flag is
        // restored.
        alertThread.run();
      }
      finally
      {
        RaidCommand.dont_display_message_box = prev_dont_display_message_box;
      }
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }
  /**
   * @inheritDoc
   */
  public void registerMessage(String message)
  {
  }
  /**
   * @inheritDoc
   */
  public void registerFinishedSuccess(boolean restart_flag)
  {
  }
  /**
   * @inheritDoc
   */
  public void registerFinishedFailed()
  {
  }
  /**
   * @inheritDoc
   */
  public void registerRestart()
  {
  }
}
