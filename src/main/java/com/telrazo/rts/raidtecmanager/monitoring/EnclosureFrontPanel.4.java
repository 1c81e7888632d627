package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Front view of one enclosure that shows the details of a clicked disk. The prepared statements
 * below start as null and are created by PrepStmts the first time one of them is needed.
 */
public class EnclosureFrontPanel extends EnclosureMonitoring {
  private String prev_enclosure_id = "";
  private String myIconPath = "";
  Connection con = AppSettings.con;
  String enclosure_unique;
  /**
   * Read once when the panel is built, so every query here uses the system that was selected at
   * that moment.
   */
  String san_wwn = MainApp.getSelectedSystem();
  int ses_spec_version = -1;
  JLabel Status = new JLabel();
  JScrollPane errorStatusScroll16Pane = new JScrollPane();
  JLabel Status16 = new JLabel();
  JLabel ErrorStatus16 = new JLabel();
  JPanel info16Panel = new JPanel();
  InfoPanel buzzerInfoPanel = new InfoPanel();
  InfoPanel diskInfoPanel = new InfoPanel();
  InfoLabel diskLocation = new InfoLabel();
  InfoLabel diskManufacturer = new InfoLabel();
  InfoLabel diskType = new InfoLabel();
  InfoLabel diskModel = new InfoLabel();
  InfoLabel diskSerial = new InfoLabel();
  InfoLabel diskSize = new InfoLabel();
  InfoLabel diskFreeSpace = new InfoLabel();
  InfoLabel diskEnv = new InfoLabel();
  DescInfoLabel diskTempLabel = new DescInfoLabel(SanfinityFrame.res.getString("Disk_Temp"));
  InfoLabel diskTemp = new InfoLabel();
  DescInfoLabel diskStateLabel = new DescInfoLabel(SanfinityFrame.res.getString("Status"));
  InfoLabel diskStatus = new InfoLabel();
  InfoLabel diskmedErr = new InfoLabel();
  InfoLabel diskmiscErr = new InfoLabel();
  InfoLabel diskcmdTimeout = new InfoLabel();
  Insets labelInsets = new Insets(1, 6, 1, 6);
  int tempYPos = 0;
  PreparedStatement diskErrorQuery = null;
  PreparedStatement diskTableQuery = null;
  PreparedStatement diskStatusQuery = null;
  PreparedStatement enclInfoQuery = null;
  PreparedStatement PartFillQuery = null;
  PreparedStatement diskStatusNameQuery = null;
  PreparedStatement tempQuery = null;

  protected Color getBg() {
    return AppLookAndFeel.rtPanelCol;
  }

  /**
   * Returns true when the icons must be reset because the icon path changed or was cleared, or
   * when the lookup threw. Returns false when the path stayed the same.
   */
  private boolean setIconPath() {
	try {
        String prevIconPath = myIconPath;
        //Get the current selected enclosure
        ArrayList enclInfo = GetSelectedEnclosure();
      
        // A null result means no shelf is visible.
        if (enclInfo == null) {
            // all shelfs are hidden.
            if (myIconPath.equals(""))
                // There was no icon set
                return false;
            else {
                // There was an icon set, reset
                myIconPath = "";
                return true;
                }
            }
        else
            {
            // get the unique id
            String encl_unique = (String) enclInfo.get(1);
            // now find out if it has a graphics path and assign the icon path member
            EnclosureQuery encInfo = new EnclosureQuery(san_wwn).setUnique(encl_unique);
            if(encInfo.hasConfig("frontgraphics")){
              myIconPath = encInfo.getFrontGraphicsPath();
            }
            else{
              myIconPath = "";
            }
            // Recorded on every lookup, even when the icon path did not change.
            prev_enclosure_id = encl_unique;
            if (myIconPath.equals(prevIconPath)) {
                // no change, don't reset icons
                return false;
            }
        }
    }
	catch (Exception ex) {
        Convert.DisplayStackTrace(ex);
    }

    // Also reached after an exception, so a failed lookup still makes the caller reset the icons.
    return true;
    }

  /**
   * Status rows are removed before they are added again, so repeated clicks do not stack duplicate
   * rows. The rows start just below tempYPos. The temperature row is added only when diskTemp has
   * text, so this must run after setupDiskTempLabel.
   */
  private void addTempAndStatus() {
    diskInfoPanel.remove(diskStateLabel);
    diskInfoPanel.remove(diskStatus);
    int yIndex = tempYPos;
    if (!diskTemp.getText().equals("")) {
      int xIndex = 0;
      diskInfoPanel.add(diskTempLabel,
                        new GridBagConstraints(xIndex, ++yIndex, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));

      diskInfoPanel.add(diskTemp,
                        new GridBagConstraints(++xIndex, yIndex, 3, 1, 1.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    int xIndex = 0;
    // A vertical weight of 1.0 on this last row takes the leftover height, which keeps the rows
    // above it packed at the top.
    diskInfoPanel.add(diskStateLabel,
                      new GridBagConstraints(xIndex, ++yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE, labelInsets, 0, 0));

    diskInfoPanel.add(diskStatus,
                      new GridBagConstraints(++xIndex, yIndex, 3, 1, 1.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // Re-layout is needed because components were removed and added after the panel was shown.
    diskInfoPanel.validate();
    }

  void disk_actionPerformed(ActionEvent e) {
    diskInfoPanel.setVisible(true);
    buzzerInfoPanel.setVisible(false);

    String actionCommand = e.getActionCommand();
    // The queries use diskSlot - 1 and the SES row gives bay + 1. For example, bay 0 is shown as
    // 1.
    int diskSlot = -1;  //this is the slot number + 1
    String diskName = "";
    String slot = "";
    String spaces = " ";

    //Check if we have a name or slot number
    if (actionCommand.trim().length() <= 2) {
      //Slot number
      diskSlot = Integer.parseInt(actionCommand);
      slot = actionCommand;
    }
    else {
      //Disk name
      diskName = actionCommand.trim();
    }

    // The shared connection is read again on each click because it may have been replaced since
    // the last one.
    con = AppSettings.con;
    errorStatusScroll16Pane.setVisible(true);
    info16Panel.updateUI();

      try {
        boolean ses_disk = false;

        String vendor = "";
        String product = "";
        String serial = "";
        String unique = "";
        String diskState = "";
        String freeSpace = "";
        String diskCapacity = "";

        int medium_errors = -1;
        int misc_errors = -1;
        int cmds_timeout = -1;
        int encl_id = -1;
        int disk_type = 0;
        boolean global_spare = false;

        //The SES specification version decides which query holds the disk info
        if (ses_spec_version > 5) {
          ResultSet diskInfo = null;

          //Determine if we need to get the disk info by name or by slot number
          if (!diskName.equals("")) {
            //by name
            if (diskStatusNameQuery == null) {
              PrepStmts();
            }
            diskStatusNameQuery.clearParameters();
            diskStatusNameQuery.setString(1, diskName);
            diskStatusNameQuery.setString(2, san_wwn);
            diskInfo = diskStatusNameQuery.executeQuery();
          }
          else {
            //by slot number
            if (diskStatusQuery == null) {
              PrepStmts();
            }
            diskStatusQuery.clearParameters();
            diskStatusQuery.setString(1, enclosure_unique);
            diskStatusQuery.setInt(2, (diskSlot - 1));
            diskStatusQuery.setString(3, san_wwn);
            diskInfo = diskStatusQuery.executeQuery();
          }
          // first() needs a scrollable result set.
          if (diskInfo.first()) {
            //set the appropriate fields with the disk info
            diskName = diskInfo.getString("disk_unique");
            diskSlot = (diskInfo.getInt("bay") + 1);
            slot = Integer.toString(diskSlot);
            encl_id = diskInfo.getInt("cabinet");

            // If the type cannot be read, 0 is used, which is shown as SATA.
            try {
              disk_type = diskInfo.getInt("type");
            }
            catch (Exception ex) {
              disk_type = 0;
            }

            if (diskInfo.getInt("wizard_status") == 3) {
              global_spare = true;
            }
            //get the partition info according to the disk_unique
            if (PartFillQuery == null) {
              PrepStmts();
            }
            PartFillQuery.clearParameters();
            PartFillQuery.setString(1, diskName);
            PartFillQuery.setString(2, san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;
            if (partInfo.first()) {
              usedSpace = partInfo.getLong("num_sector");
            }

            partInfo.close();
            long disk_size = -1;
            int disk_capacity = -1;
            long freespace = (disk_size - usedSpace);
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            // A negative free-space figure is shown as 0.
            if (free_space < 0) {
              free_space = 0;
            }
            freeSpace = Integer.toString(free_space);
            disk_size = diskInfo.getLong("capacity");
            disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            diskCapacity = Integer.toString(disk_capacity);
            int state = diskInfo.getInt("status");
            diskState = GetDiskStatusState(state, slot, diskName);
            vendor = diskInfo.getString("vendor");
            product = diskInfo.getString("model");
            serial = diskInfo.getString("serial_number");
            unique = diskInfo.getString("disk_unique");
            medium_errors = diskInfo.getInt("medium_errors");
            misc_errors = diskInfo.getInt("misc_error_count");
            cmds_timeout = diskInfo.getInt("command_timeouts");
            setupDiskTempLabel(san_wwn, enclosure_unique, diskSlot);
            // Must follow setupDiskTempLabel, because the temperature row is placed only if
            // diskTemp has text.
            addTempAndStatus();
          }
          else {
            // special message for disk not present
            diskStatus.setIconTextGap(8); // spacing between icon and text
            diskStatus.setHorizontalTextPosition(SwingConstants.TRAILING);
            diskStatus.setVerticalTextPosition(SwingConstants.TOP);
            diskStatus.setIcon(missingIcon);
            // The missing-disk message replaces the status text, and the temperature is cleared.
            // The status rows stay where they were last placed.
            diskState = new StringBuffer(
                "<html>")
                .append(SanfinityFrame.res.getString("Disk")).append(" ").append(slot).
                append(SanfinityFrame.res.getString("not_inserted")).append("<html>").toString();
            clearDiskTempLabel();
          }
        }
        else {
          if (diskTableQuery == null) {
            PrepStmts();
          }
          //Perform the query to obtain the disk
          diskTableQuery.clearParameters();
          diskTableQuery.setString(1, enclosure_unique);
          diskTableQuery.setInt(2, (diskSlot - 1));
          diskTableQuery.setString(3, san_wwn);
          ResultSet diskInfo = diskTableQuery.executeQuery();
          if (diskInfo.first()) {
            diskName = diskInfo.getString("disk_unique_id");
            encl_id = diskInfo.getInt("enclosure_id");

            PartFillQuery.clearParameters();
            PartFillQuery.setString(1, diskName);
            PartFillQuery.setString(2, san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;
            if (partInfo.first()) {
              usedSpace = partInfo.getLong("num_sector");
            }

            partInfo.close();
            long disk_size = -1;
            int disk_capacity = -1;
            long freespace = (disk_size - usedSpace);
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace = Integer.toString(free_space);
            disk_size = diskInfo.getLong("capacity");
            disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            diskCapacity = Integer.toString(disk_capacity);

            int state = diskInfo.getInt("state");
            diskState = GetDiskTableState(diskInfo.getInt("state"), diskName, slot);

            ses_disk = diskInfo.getBoolean("report");
            vendor = diskInfo.getString("vendor_id");
            product = diskInfo.getString("product_id");
            serial = diskInfo.getString("serial_number");
            unique = diskInfo.getString("disk_unique_id");
            disk_type = 0;

            //get the error status of the disk
            if (diskErrorQuery == null) {
              PrepStmts();
            }
            diskErrorQuery.clearParameters();
            diskErrorQuery.setString(1, diskInfo.getString("disk_unique_id"));
            ResultSet r = diskErrorQuery.executeQuery();

            if (r.first()) {
              medium_errors = r.getInt("medium_errors");
              misc_errors = r.getInt("misc_error_count");
              cmds_timeout = r.getInt("command_timeout");
              //Set the errorStatus label
              StringBuffer errorStatusBuffer = new StringBuffer("<HTML>");
              errorStatusBuffer.append("<B>");

              errorStatusBuffer.append(SanfinityFrame.res.getString("Medium_Errors") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(medium_errors);
              errorStatusBuffer.append("<BR>");

              errorStatusBuffer.append("<B>");
              errorStatusBuffer.append(SanfinityFrame.res.getString("Misc_Errors") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(misc_errors);
              errorStatusBuffer.append("<BR>");

              errorStatusBuffer.append("<B>");
              errorStatusBuffer.append(SanfinityFrame.res.getString("Cmds_Timedout") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(cmds_timeout);

              errorStatusBuffer.append("</HTML>");
              ErrorStatus16.setText(errorStatusBuffer.toString());
            }
            else {
              ErrorStatus16.setText(" ");
            }
          }
        }

        // -1 means no disk row supplied an enclosure number, so it is looked up from
        // enclosure_unique. That lookup can also return -1, which is then shown as is.
        if (encl_id == -1) {
          encl_id = GetEnclosureID(enclosure_unique);

        }
        diskLocation.setText(
                      new StringBuffer(
                      SanfinityFrame.res.getString("Enclosure"))
                      .append(" ").append(encl_id).append("  ").
                      append(SanfinityFrame.res.getString("Bay")).append(" ").append(diskSlot).toString());

        diskManufacturer.setText(vendor);
        diskModel.setText(product);
        diskSerial.setText(serial);
        diskSize.setText(diskCapacity);
        diskFreeSpace.setText(freeSpace);

        diskStatus.setText(diskState);
        //Determine the disk type
        switch (disk_type) {
          // Types 0 and 2 are shown as SATA. Type 1 and any unknown value are shown as SAS, and
          // unknown values are also logged.
          case 0:
            diskType.setText(SanfinityFrame.res.getString("SATA"));
            break;
          case 1:
            diskType.setText(SanfinityFrame.res.getString("SAS"));
            break;
          case 2:
            diskType.setText(SanfinityFrame.res.getString("SATA"));
            break;
          default:
            diskType.setText(SanfinityFrame.res.getString("SAS"));
            System.out.println("Unsupported disk type: " + disk_type +
                               ", has been inserted into the system, it is not supported by this version of software");
            break;
        }

        // -1 means no error count was read, so the field is left blank rather than showing -1.
        if (medium_errors != -1) {
          diskmedErr.setText(Integer.toString(medium_errors));
        }
        else {
          diskmedErr.setText("");
        }
        if (misc_errors != -1) {
          diskmiscErr.setText(Integer.toString(misc_errors));
        }
        else {
          diskmiscErr.setText("");
        }
        if (cmds_timeout != -1) {
          diskcmdTimeout.setText(Integer.toString(cmds_timeout));
        }
        else {
          diskcmdTimeout.setText("");
        }

        // The same HTML summary is put into both Status and Status16.
        StringBuffer diskInfoString = new StringBuffer();

        diskInfoString.append("<HTML><B>");

        diskInfoString.append(spaces);

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Name") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(unique);

        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Location") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(SanfinityFrame.res.getString("Bay") + " ");

        diskInfoString.append(diskSlot);

        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Model") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(vendor);

        diskInfoString.append("<BR>");

        diskInfoString.append(SanfinityFrame.res.getString("Type") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(product);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Serial_Number") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(serial);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Size") + ": ");
        diskInfoString.append("</B>");

        diskInfoString.append(diskCapacity);

        diskInfoString.append("<BR>");
        diskInfoString.append("<B>");
        diskInfoString.append(spaces + SanfinityFrame.res.getString("Free_Space") + ": ");
        diskInfoString.append("</B>");

        diskInfoString.append(freeSpace);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append(diskState);

        if (ses_disk) {
          diskInfoString.append("<BR>");
          diskInfoString.append(spaces);
          diskInfoString.append("<B>");
          diskInfoString.append(SanfinityFrame.res.getString("Environmental_Monitoring_Disk"));
          diskInfoString.append("</B>");
          diskEnv.setText(SanfinityFrame.res.getString("Environmental_Monitoring_Disk"));
          diskEnv.setVisible(true);
        }
        else {
          diskEnv.setVisible(false);
        }

        diskInfoString.append("</HTML>");

        Status.setText(diskInfoString.toString());
        Status16.setText(diskInfoString.toString());

      }
      catch (Exception ex) {
        Status.setText("");
        Status16.setText("");
        ErrorStatus16.setText("");
        String msg = ex.getMessage();
        // Only this exact closed-connection message causes the statements to be prepared again.
        // The current click still fails, and the next click uses the new statements.
        if (msg != null &&
            msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
          PrepStmts();
        }
        Convert.DisplayStackTrace(ex);
      }

    }

  private void clearDiskTempLabel() {
    diskTemp.setText("");
  }

  /**
   * Looks up the temperature reading for the slot. If there is no row or an SQLException occurs,
   * the text is cleared.
   */
  private void setupDiskTempLabel(String san_wwn, String enclosure_unique, int diskSlot) {
    try {
      ResultSet tempInfo = null;
      //Obtain the temperature information from the temperature table
      tempQuery.clearParameters();
      tempQuery.setString(1, enclosure_unique);
      // The temperature row index is diskSlot + 2. For example, bay 0 gives diskSlot 1, which
      // gives index 3.
      tempQuery.setInt(2, (diskSlot + 2));
      tempQuery.setString(3, san_wwn);
      tempInfo = tempQuery.executeQuery();

      int temp = 0;
      int threshold = 0;

      if (tempInfo.first()) {
        temp = tempInfo.getInt("current_temperature");
        // The same 20 is taken from both the reading and the threshold, so the comparison below
        // gives the same result either way. A stored 60 is shown as 40.
        temp -= 20;
        threshold = tempInfo.getInt("high_warning_threshold");
        threshold -= 20;

        diskTemp.setText(Integer.toString(temp));

        // Strictly greater, so a reading equal to the threshold stays black.
        if (temp > threshold) {
          diskTemp.setForeground(Color.red);
        }
        else {
          diskTemp.setForeground(Color.black);
        }
        // Returning here skips the clearing below, which runs only when there is no row or the
        // query failed.
        return;
      }
    }
    catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }
    // no temperature reading available
    diskTemp.setText("");

  }

  /**
   * Returns -1 when no row matches or the query fails.
   */
  private int GetEnclosureID(String enclosure_unique) {
    try {
      if (enclInfoQuery == null) {
        PrepStmts();
      }
      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, enclosure_unique);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();
      if (enclosureInfo.first()) {
        return enclosureInfo.getInt("sub_enclosure_id");

      }

}
catch (Exception ex) {
  Convert.DisplayStackTrace(ex);
}

return -1;

}
}
