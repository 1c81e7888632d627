package com.telrazo.rts.raidtecmanager.monitoring;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel to display the Enclosure Front View
 */
public class EnclosureFrontPanel extends EnclosureMonitoring {
  // Enclosure Monitoring panel Stuff
  private boolean display_enclosure = false;

  Insets diskInsets = null;

  // Disk button related stuff
  ActionListener diskListener = new ActionListener() {
    // The command is either "bay" or "bay,disk_unique", split at the last comma. The bay is
    // 1-based and turned into 0-based here. Example: "3,ABC" gives disk_bay 2 and disk_name "ABC",
    // and "3" gives disk_bay 2 with an empty name.
    public void actionPerformed(ActionEvent e) { // Example: 1,0
      // See if we are wizard or GUI disabled
      WizardStatusQuery wiz = new WizardStatusQuery(san_wwn);
      // The message checks run in order, so the last one that matches sets the text. A
      // multi-instance message replaces the others. However, it is only reached when one of the
      // three gate conditions holds, because is_multi_instance is not part of the gate.
      if (wiz.isCardMoving() || wiz.needsInterrupt() || (MainApp.disable_diskmenu)) {
        String title = "Warning!";
        String message = SanfinityFrame.res.getString("Operation_Not_Permitted");
        if (wiz.needsInterrupt()) {
          message = SanfinityFrame.res.getString("Operation_Not_Permitted")
              + ": Module substitution has not been interrupted";
          title = "Warning!";
        }
        if (wiz.isCardMoving()) {
          message = SanfinityFrame.res.getString("Operation_Not_Permitted")
              + ": Module substitution occuring";
          title = SanfinityFrame.res.getString("Warning");
        }
        if (MainApp.disable_diskmenu) {
          message = SanfinityFrame.res.getString("Operation_Not_Permitted") + ": Upgrade in process";
          title = SanfinityFrame.res.getString("Warning");
        }
        if (MainApp.is_multi_instance) {
          title = SanfinityFrame.res.getString("Warning");
          message = SanfinityFrame.res.getString("Operation_Not_Permitted") + ": Multiple instances running";
        }
        JOptionPane.showMessageDialog(EnclosureFrontPanel.this, message, title, JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Split the action command message into bay number and whole command

      String cmd_str = e.getActionCommand();
      int comma_i = cmd_str.lastIndexOf(',');
      String disk_name = "";
      int check_state = 0;
      int disk_bay = -1;
      if (comma_i < 0)
        disk_bay = Integer.parseInt(cmd_str) - 1;
      else {
        disk_bay = Integer.parseInt(cmd_str.substring(0, comma_i)) - 1;
        disk_name = cmd_str.substring(comma_i + 1);
        // The status table is used only when a disk name is present and the SES version is above
        // 5. A bay-only command always goes to the disk table.
        if (ses_spec_version > 5)
          check_state = 1;
      }

      // Figure out what the disk state... if good, insert it for swap processing
      try {
        int disk_state = -1;
        DiskStatusQuery diskInfo = new DiskStatusQuery(san_wwn);
        DiskTableQuery diskInfo2 = new DiskTableQuery(san_wwn);
        if (check_state == 1)
          disk_state =
              diskInfo.setUnique(disk_name).setBayID(disk_bay).getColInteger(DiskStatusQuery.col_status);
        else
          disk_state = diskInfo2.setUnique(disk_name).setBayID(disk_bay).getColInteger(DiskTableQuery.col_state);

        // if the disk state is good, then set the panel to be a disk menu..
        if ((disk_state == 0) || (disk_state == 12) || (disk_state == 13) || (disk_state == 14)
            || (disk_state == 15) || (disk_state == 11) || (disk_state == 1))
          swap_disk_unique = disk_name;

        // Records which query family gave the state: 1 for DiskStatusQuery, 0 for DiskTableQuery.
        swap_disk_wizard = check_state;
      } catch (SQLException sqlException) {
        // After a failure, swap_disk_wizard is also left unchanged, but the swap frame is still
        // opened below.
        Convert.DisplayStackTrace(sqlException);
      }
      // The bay is stored and the swap frame enabled even when the state is not in the accepted
      // set or the query failed. In those cases swap_disk_unique keeps whatever value it had
      // before.
      swap_disk_bay = disk_bay;

      SwapDisksJFrame swap = SwapDisksJFrame.getFrame();
      swap.enableForSwap(swap_disk_bay);
    }
  };

  MouseAdapter diskmouseListener = new MouseAdapter() {
    // This runs for every mouse release on a disk or LED button. It refreshes the tooltip and only
    // opens the menu when the release is the platform's popup trigger.
    public void mouseReleased(MouseEvent evt) { // only pop up if the disk is not null
      JButton disk_clicked = (JButton) evt.getSource();
      if (disk_clicked == null) // Some error happened, so do nothing!
        return;
      int dead = 0;

      // Example: 1
      String cmd_str = disk_clicked.getActionCommand();
      int comma_i = cmd_str.lastIndexOf(',');
      int check_state = 0;
      // With no comma the whole command is used as the disk unique. Example: a bay-only command
      // "3" is looked up as the unique "3".
      String disk_name = cmd_str;
      int disk_bay = -1;
      if (comma_i >= 0) {
        disk_name = cmd_str.substring((comma_i + 1));
        if (ses_spec_version > 5)
          check_state = 1;
      }

      // change whether it is selected
      Cursor newCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
      setCursor(newCursor);
      int disk_state = -1;
      int wizard_state = -1;
      try {
        DiskStatusQuery diskInfo = new DiskStatusQuery(san_wwn);
        DiskTableQuery diskInfo2 = new DiskTableQuery(san_wwn);
        if (check_state == 1) {
          disk_state = diskInfo.setUnique(disk_name).getColInteger(DiskStatusQuery.col_status);

        } else {
          disk_state = diskInfo2.setUnique(disk_name).getColInteger(DiskTableQuery.col_state);
        }
        if (AppSettings.enable_tooltips) {
          // set the bay to the one clicked for quick reference
          disk_bay = disk_clicked.getActionCommand().indexOf(',');
          String index = "";
          if (disk_bay < 0) {
            index = (disk_clicked.getActionCommand());
          } else {
            // The bay text is everything before the first comma. Example: "3,ABC" shows as disk 3.
            index = (disk_clicked.getActionCommand()).substring(0, disk_bay);
          }

          // Only these four states add the MOUSE_POPUP hint to the tooltip.
          if ((disk_state == 4) || (disk_state == 6) || (disk_state == 7) || (disk_state == 8))
            disk_clicked.setToolTipText(
                "<html>" + SanfinityFrame.res.getString("Enclosure_Disk") + " " + index + "<br>"
                    + SanfinityFrame.res.getString("MOUSE_POPUP") + "</html>");
          else
            disk_clicked.setToolTipText("<html>" + SanfinityFrame.res.getString("Enclosure_Disk")
                + " " + index + "</html>");
        }
      } catch (SQLException sqlException) {
        // On a query failure the wait cursor is cleared and no menu or dialog is shown.
        dead = 1;
        Convert.DisplayStackTrace(sqlException);
      }
      if (dead == 1) {
        setCursor(null);
        return;
      }

      // For state 1 while disks_at_zero is false, the tooltip shows the full command and no menu
      // is offered.
      if ((disk_state == 1) && (MainApp.disks_at_zero == false)) {
        disk_clicked.setToolTipText("<html>" + SanfinityFrame.res.getString("Enclosure_Disk")
            + " " + (disk_clicked.getActionCommand()) + "</html>");
        setCursor(null);

        return;
      }

      if ((disk_state == 0) || /* online state */
          (disk_state == 12) || /* not used, but could be */
          (disk_state == 13) || /* rembld, can be rebldd */
          (disk_state == 14) || /* readhed, ok, so rebldd */
          (disk_state == 15) || /* rebldd/rebld, same */
          (disk_state == 11) /* bypassed */
      ) {
        // Only the release event is checked. On platforms where the popup trigger arrives on
        // press, this branch is not taken.
        if (evt.isPopupTrigger()) {
          boolean disks_inactive = true;
          // check for a rebuild of the associated VG
          /*
           * The disk has no direct VG association: find the LUN of the disk,
           * then the VG of that LUN, and check the state of that VG before the
           * disk may be inserted.
           */

          String title = SanfinityFrame.res.getString("Warning");
          // This default text is shown whenever the checks below leave disks_inactive true without
          // setting a more specific message.
          String message = SanfinityFrame.res.getString("Operation_Not_Permitted") + ":\n"
              + SanfinityFrame.res.getString("Cannot_insert_disk");
          try {
            DiskLunVGQuery diskLunInfo = new DiskLunVGQuery(san_wwn);
            diskLunInfo.setUniqueId(disk_name);
            diskLunInfo.setExecuteQuery();
            String lu_unique = diskLunInfo.getParityProtectId();
            if ((lu_unique != null) && (lu_unique.equals("") == false)) {
              // we have the LUid now lets query VG table...
              VgQuery vgInfo = new VgQuery(san_wwn);
              vgInfo.setUniqueId(lu_unique);
              vgInfo.setExecuteQuery();
              int vg_status = vgInfo.getVGStateDrive(lu_unique);
              // A VG state of 5 always blocks the menu and returns at once.
              if (vg_status == 5) {
                // Better to block the operation
                title = SanfinityFrame.res.getString("Warning");
                message = SanfinityFrame.res.getString("Drive_has_been_moved") + ":\n"
                    + SanfinityFrame.res.getString("Wait_completion_of_rebuild");
                // The do/while(false) lets each break skip the later checks. The first matching
                // condition wins, in the order SES problem, restore, then LUN expand. If none
                // matches, the rebuild message stays.
                do {
                  if (MainApp.ses_off_problem) {
                    message = SanfinityFrame.res.getString("Operation_Not_Permitted") + ":\n"
                        + SanfinityFrame.res.getString("Cannot_insert_disk");
                    break;
                  }

                  if (AppSettings.is_restoring) {
                    title = SanfinityFrame.res.getString("RestoreInProgress");
                    message = SanfinityFrame.res.getString("SanfinityRestoreInProgress") + ":\n"
                        + SanfinityFrame.res.getString("WaitCompletionOfRestore");
                    break;
                  }

                  if (AppSettings.is_depop_expand) {
                    title = SanfinityFrame.res.getString("ExpandInProgress");
                    message = SanfinityFrame.res.getString("ExpandInProgress") + ":\n"
                        + SanfinityFrame.res.getString("WaitCompletionOfLUNExpand");
                    break;
                  }

                } while (false);

                JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
                    JOptionPane.ERROR_MESSAGE);
                disks_inactive = true;
                return;
              } else if ((vg_status == 6) || (vg_status == 29)) {
                // Lets see if the disk is replacing one
                String r_unique =
                    vgInfo.getRebuldDiskUnique(vgInfo.getUnique(), disk_name, disk_bay);
                // For states 6 and 29 the menu opens by default. It is blocked only when there is
                // no replacement disk, or when its status row is missing.
                disks_inactive = false;

                if ((r_unique == null) || (r_unique.equals("")))
                  // not a replacement bay, it not reflected yet in the disk
                  // status
                  disks_inactive = true;
                else {
                  // Make sure it is "RebuildReplaced"
                  // then enable the insert disk
                  int rebuild_diskState = -1;
                  DiskStatusQuery diskStatusQuery = new DiskStatusQuery(san_wwn);
                  diskStatusQuery.setUnique(r_unique);
                  ResultSet rset = null;
                  // The two paths read different columns below ("status" against "state"). The
                  // column must stay paired with check_state.
                  if (check_state == 1)
                    rset = diskStatusQuery.setBayID(disk_bay).getDisk();
                  else
                    rset = diskStatusQuery.getDiskOldStatus();

                  // first() needs a scrollable result set. A forward-only one would throw here and
                  // end in the catch below.
                  if ((rset != null) && rset.first()) {
                    if (check_state == 1)
                      rebuild_diskState = rset.getInt("status");
                    else
                      rebuild_diskState = rset.getInt("state");
                    // Only state 16 records the rebuild swap fields. For any other state
                    // disks_inactive stays false from above, so the menu still opens without them.
                    if (rebuild_diskState == 16) {
                      // Logging failures are caught here so they cannot stop the swap fields from
                      // being set.
                      try {
                        AppSettings.logger.debug("Swap button enabled for" + disk_name);
                      } catch (Exception ex) {
                        Convert.DisplayStackTrace(ex);
                      }

                      // allow swapping; block all other disk buttons on
                      // the display
                      disks_inactive = false;
                      swap_disk_fromrebuild = true;
                      swap_rebuild_unique = r_unique;
                      swap_rebuild_bay = disk_bay;
                    }
                  } else
                    disks_inactive = true;
                }
              } else
                disks_inactive = false;
            } else
              disks_inactive = false;
          } catch (SQLException sqlException) {
            Convert.DisplayStackTrace(sqlException);
          }

          // The menu is anchored at the click point inside the clicked button.
          if (disks_inactive == false)
            diskpopupMenu.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
          else
            JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
                JOptionPane.ERROR_MESSAGE);
        }
      }
      setCursor(null);
    }

  };

  // GUI stuff
  String enclosure_unique;
  String enclosure_product_identification;
  /**
   * Taken once at construction and refreshed at the start of every DisplayCurrentEnclosureInfo
   * call.
   */
  String san_wwn = MainApp.getSelectedSystem();

  /**
   * Stays -1 until the first refresh, so clicks before then always use the disk-table path.
   */
  int ses_spec_version = -1;

  // Display jpanels
  JPanel errorPanel = new JPanel();
  JPanel detailPanel = new JPanel();
  JPanel encl16bayPanel = new JPanel();
  JPanel StatusPanel = new JPanel();
  JPanel diskPanel = new JPanel();

  JButton buzzerButton = new JButton();
  // 12 bay disks
  JButton disk1 = new JButton();
  JButton disk2 = new JButton();
  JButton disk3 = new JButton();
  JButton disk4 = new JButton();
  JButton disk5 = new JButton();
  JButton disk6 = new JButton();
  JButton disk7 = new JButton();
  JButton disk8 = new JButton();
  JButton disk9 = new JButton();
  JButton disk10 = new JButton();
  JButton disk11 = new JButton();
  JButton disk12 = new JButton();


  JPanel frontPanel = new JPanel();
  JPanel frontOtherPanel = new JPanel();
  JScrollPane displayScrollPane = new JScrollPane();
  JPanel drawDisksPanel = new JPanel();
  JPanel drawDisksPanelA = new JPanel();
  JPanel drawDisksPanelB = new JPanel();
  JPanel drawDisksPanelC = new JPanel();

  JPanel ledPanel = new JPanel();
  JPanel pizzaPanel = new JPanel();
  JLabel CtrlFirmware = new JLabel();

  JPanel lcdPanel = new JPanel();
  JLabel EnclosureType = new JLabel();
  JLabel lcdEnclosureId = new JLabel();
  JLabel enclosureIDLabel = new JLabel();
  JLabel enclosureID = new JLabel();
  JLabel enclosureUniqueLabel = new JLabel();
  JLabel enclosureUnique = new JLabel();
  JLabel revisionLabel = new JLabel();
  JLabel revision = new JLabel();
  JLabel ethernetRevisionLabel = new JLabel();
  JLabel ethernetRevision = new JLabel();
  JLabel ethernetSerialLabel = new JLabel();
  JLabel ethernetSerial = new JLabel();

  // 16 bay labels
  JLabel enclosureID16Label = new JLabel();
  JLabel enclosureID16 = new JLabel();
  JLabel enclosureUnique16Label = new JLabel();
  JLabel enclosureUnique16 = new JLabel();
  JLabel revision16Label = new JLabel();
  JLabel revision16 = new JLabel();
  JLabel ethernetRevision16Label = new JLabel();
  JLabel ethernetRevision16 = new JLabel();
  JLabel ethernetSerial16Label = new JLabel();
  JLabel ethernetSerial16 = new JLabel();

  boolean raidtec16_encl = false;


  // Icons for the disks, the LCD and the buzzer
  static ImageIcon nodiskIcon;
  static ImageIcon diskIcon;
  static ImageIcon diskBadIcon;
  static ImageIcon diskErrIcon;
  /**
   * Used both as the empty-bay icon and as the marker compared by identity after GetDiskTableIcon.
   */
  static ImageIcon disknone16bayIcon = null;

  static ImageIcon lcdIcon = null;
  static ImageIcon diskLedMissingIcon = null;

  static ImageIcon buzzerIcon;
  static ImageIcon buzzerMutedIcon;
  static ImageIcon buzzerSoundingIcon;

  // db stmts
  PreparedStatement diskTableQuery = null;
  PreparedStatement diskStatusQuery = null;
  PreparedStatement enclInfoQuery = null;
  PreparedStatement commQuery = null;
  PreparedStatement diskInfoQuery = null;
  PreparedStatement ctrlQuery = null;
  PreparedStatement buzzerQuery = null;

  /**
   * Rebuilds the front view for the selected enclosure from the database. Any exception resets the
   * fixed bays and text fields and shows the error dialog at most once.
   */
  public void DisplayCurrentEnclosureInfo() {
    san_wwn = MainApp.getSelectedSystem();

    // Index 0 holds the system WWN and index 1 the enclosure unique. A null list returns at once
    // and leaves the display as it was.
    ArrayList enclInfo = GetSelectedEnclosure();

    if (enclInfo == null)
      return;

    String encl_unique = "", prod_id = "";

    // The WWN stored with the selected enclosure replaces the system selected above.
    san_wwn = (String) enclInfo.get(0);
    encl_unique = (String) enclInfo.get(1);

    try {
      ses_spec_version = MainApp.getSesVersion();

      if (conQuery == null)
        PrepStmts();
      conQuery.clearParameters();
      conQuery.setString(1, san_wwn);
      ResultSet results = conQuery.executeQuery();
      String connection_type = "";
      if (results.first()) {
        connection_type = results.getString("connection_type").trim();
      }
      results.close();

      // Grab the enclosureInfo
      if (enclInfoQuery == null)
        PrepStmts();
      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, encl_unique);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();

      // Both a matching row and display_enclosure are needed. Otherwise every view panel is
      // hidden, and the error panel is shown only while nothing has been chosen.
      if (enclosureInfo.first() && display_enclosure) {
        // Enclosure to display, so display the components to view
        errorPanel.setVisible(false);
        displayScrollPane.setVisible(true);
        prod_id = enclosureInfo.getString("product_identification");

        // The pizzaPanel visibility tests below read the state left after this call, so it has to
        // stay ahead of them.
        SetEnclosurePanelDisplays(prod_id);


        StringBuffer field = new StringBuffer();

        // Get the number of disk
        int enclosure_id = enclosureInfo.getInt("sub_enclosure_id");
        enclosure_unique = enclosureInfo.getString("enclosure_unique");
        enclosure_product_identification = enclosureInfo.getString("product_identification");
        String spaces = " ";
        int num_disks = enclosureInfo.getInt("disk_no");
        String vendor_id = enclosureInfo.getString("enclosure_vendor_id");

        lcdEnclosureId.setText(Integer.toString(enclosure_id));

        String prod_rev_level = enclosureInfo.getString("product_revision_level");
        String serial_no = enclosureInfo.getString("serial_no");

        commQuery.clearParameters();
        commQuery.setString(1, san_wwn);
        ResultSet commRs = commQuery.executeQuery();

        enclosureUniqueLabel.setText(spaces + SanfinityFrame.res.getString("Enclosure_Unique")
            + " : ");
        enclosureUnique16Label.setText(spaces + SanfinityFrame.res.getString("Enclosure_Unique")
            + " : ");
        enclosureUnique.setText(serial_no);
        enclosureUnique16.setText(serial_no);
        enclosureIDLabel.setText(spaces + SanfinityFrame.res.getString("Enclosure_ID") + " : ");
        enclosureID16Label.setText(spaces + SanfinityFrame.res.getString("Enclosure_ID") + " : ");
        enclosureID.setText(Integer.toString(enclosure_id));
        enclosureID16.setText(Integer.toString(enclosure_id));

        // if we have a pizza, then display comm_revision
        if (pizzaPanel.isVisible()) {
          revisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Revision") + " : ");
          revision16Label.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Revision") + " : ");
        } else {
          revisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Product_Revision_Level") + " : ");
          revision16Label.setText(spaces
              + SanfinityFrame.res.getString("Product_Revision_Level") + " : ");
        }
        revision.setText(prod_rev_level);
        revision16.setText(prod_rev_level);

        if (commRs.first()) {
          ethernetRevisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Monitored_using_Ethernet_Module_Revision") + " : ");
          ethernetRevision.setText(commRs.getString("comm_revision"));

          ethernetSerialLabel.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Serial_Number") + " : ");
          ethernetSerial.setText(commRs.getString("comm_unique_id"));

          ethernetRevision16Label.setText(spaces
              + SanfinityFrame.res.getString("Monitored_using_Ethernet_Module_Revision") + " : ");
          ethernetRevision16.setText(commRs.getString("comm_revision"));

          ethernetSerial16Label.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Serial_Number") + " : ");
          ethernetSerial16.setText(commRs.getString("comm_unique_id"));
        } else {
          ethernetRevisionLabel.setText(spaces);
          ethernetRevision.setText("");

          ethernetSerialLabel.setText(spaces);
          ethernetSerial.setText("");

          ethernetRevision16Label.setText(spaces);
          ethernetRevision16.setText("");

          ethernetSerial16Label.setText(spaces);
          ethernetSerial16.setText("");
        }

        // label the serial number for the lvd sata chassis
        if (AppSettings.lvd_sata_GUI)
          enclosureUnique16Label.setText(spaces
              + SanfinityFrame.res.getString("Enclosure_Serial_Number") + " : ");

        // hide data if using lvdsata chassis
        if (AppSettings.lvd_sata_GUI) {
          enclosureUnique16Label.setVisible(false);
          enclosureUnique16.setVisible(false);
          enclosureID16Label.setVisible(false);
          enclosureID16.setVisible(false);
          revision16Label.setVisible(false);
          revision16.setVisible(false);
          ethernetRevision16Label.setVisible(false);
          ethernetRevision16.setVisible(false);
          ethernetSerial16Label.setVisible(false);
          ethernetSerial16.setVisible(false);
        }

        // Depending on the enclosure type
        EnclosureType.setText(enclosureInfo.getString("product_identification"));
        // Only a 12-disk enclosure with this product prefix uses the fixed disk1-disk12 buttons.
        // Bays are 0-based, so bay 0 maps to disk1, and bays outside 0-11 are ignored.
        if ((num_disks == 12) && prod_id.startsWith(SanfinityFrame.res.getString("FibreArray2G_12"))) {
          // First pillar is 1

          diskInfoQuery.clearParameters();
          diskInfoQuery.setString(1, enclosure_unique);
          diskInfoQuery.setString(2, san_wwn);
          ResultSet diskInfo = diskInfoQuery.executeQuery();

          while (diskInfo.next()) {
            int bay = diskInfo.getInt("bay_id");
            int state = diskInfo.getInt("state");
            String disk_name = diskInfo.getString("disk_unique_id");
            ImageIcon newdiskIcon;
            switch (state) {
              case 1:
                // A state-1 bay with an empty unique gets the error icon, except on a JBOD system.
                newdiskIcon =
                    (disk_name.equals("") && (!san_wwn.equals("JBOD"))) ? diskErrIcon : diskIcon;
                break;
              case 5:
                newdiskIcon = nodiskIcon;
                break;
              default: {
                newdiskIcon = diskBadIcon;
              }
            }


            switch (bay + 1) {
              case 1:
                disk1.setIcon(newdiskIcon);
                break;
              case 2:
                disk2.setIcon(newdiskIcon);
                break;
              case 3:
                disk3.setIcon(newdiskIcon);
                break;
              case 4:
                disk4.setIcon(newdiskIcon);
                break;
              case 5:
                disk5.setIcon(newdiskIcon);
                break;
              case 6:
                disk6.setIcon(newdiskIcon);
                break;
              case 7:
                disk7.setIcon(newdiskIcon);
                break;
              case 8:
                disk8.setIcon(newdiskIcon);
                break;
              case 9:
                disk9.setIcon(newdiskIcon);
                break;
              case 10:
                disk10.setIcon(newdiskIcon);
                break;
              case 11:
                disk11.setIcon(newdiskIcon);
                break;
              case 12:
                disk12.setIcon(newdiskIcon);
                break;

              default:
                break;
            }
          }

        }

        else {
          // Returning here also skips the buzzer, firmware and message-reset steps at the end of
          // the refresh.
          if (pizzaPanel.isVisible())
            // no need to continue, we already did!
            return;
          // Every path through this switch ends with the 16-bay panel shown, the detail, status
          // and LCD panels hidden, and raidtec16_encl set.
          int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
          switch (controller_hardware) {
            case 0:
            case 2:
            case 3: {
              detailPanel.setVisible(false); // Display enclosure already set
              StatusPanel.setVisible(false);
              encl16bayPanel.setVisible(true);
              lcdPanel.setVisible(false);
              raidtec16_encl = true;
              break;
            }
            default: // Display nothing prod specific
            {
              // Display specific panels depending on the enclosure
              if (prod_id.startsWith(SanfinityFrame.res.getString("FibreArray16"))
                  || prod_id.startsWith("SataArray16 Ario")
                  || prod_id.startsWith(AppSettings.productHardwareName)
                  || prod_id.trim().equals(SanfinityFrame.res.getString("FlexRAID_Pro"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_CS3000"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_CS3102"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_FS3102"))
                  || prod_id.trim().equals(AppSettings.productHardwareName))
              {
                detailPanel.setVisible(false); // Display enclosure already set
                StatusPanel.setVisible(false);
                encl16bayPanel.setVisible(true);
                lcdPanel.setVisible(false);
                raidtec16_encl = true;
              }

              else {
                detailPanel.setVisible(false); // Display enclsoure already
                                               // set i.e., without Comm Unique
                                               // IDs
              }
              StatusPanel.setVisible(false);
              encl16bayPanel.setVisible(true);
              lcdPanel.setVisible(false);
              raidtec16_encl = true;
              break;
            }
          }

          /******************************************************
           * Switch to the front panel that draws each disk at its position and
           * clear out the buttons of the previous display.
           */
          frontOtherPanel.removeAll();
          frontOtherPanel.setVisible(true);
          frontPanel.setVisible(false);
          pizzaPanel.setVisible(false);
          diskPanel.setVisible(true);

          // getComponents returns a snapshot array, so removing while looping does not shift the
          // indices. Each refresh builds fresh buttons with their own listeners.
          if (ledPanel.getComponentCount() > 0) {
            Component comp[] = ledPanel.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              ledPanel.remove(comp[c]);
            }
          }

          if (drawDisksPanel.getComponentCount() > 0) {
            Component comp[] = drawDisksPanel.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanel.remove(comp[c]);
            }
          }

          if (drawDisksPanelA.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelA.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelA.remove(comp[c]);
            }
          }

          if (drawDisksPanelB.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelB.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelB.remove(comp[c]);
            }
          }

          if (drawDisksPanelC.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelC.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelC.remove(comp[c]);
            }
          }

          if (display_enclosure) {
            JButton disk;
            JButton ledButton;

            // d is the 0-based bay used in the queries, and index is the 1-based number in the
            // commands. Example: d 0 gives the command "1".
            int largest_x = 0, largest_y = 0, bay_id, d = 0; // d = disk
            for (d = 0; d < num_disks; d++) {
              bay_id = d;
              disk = new JButton();
              int index = bay_id + 1; /* Assume disks start at 1 */

              disk.setActionCommand("" + index + ""); /* defaults for the disk */
              disk.addActionListener(diskListener);
              disk.addMouseListener(diskmouseListener);
              disk.setEnabled(true);

              ledButton = new JButton();
              ledButton.setEnabled(true);
              ledButton.setBorder(BorderFactory.createEmptyBorder());

              ledButton.setActionCommand("" + index + "");
              ledButton.addActionListener(diskListener);
              ledButton.addMouseListener(diskmouseListener);

              if (AppSettings.enable_tooltips)
                disk.setToolTipText(SanfinityFrame.res.getString("disk_enclosure"));
              /* Grab the disk icon size */
              ImageIcon newdiskIcon = null;

              int disk_state = -1;
              int wizard_state = -1;
              String disk_name = "";

              /* Check the version of the firmware, if 6.x go one way
                    * otherwise, do it the old way, i.e., no wizard etc.
              */
              if (ses_spec_version > 5) {
                if (diskStatusQuery == null)
                  PrepStmts();
                diskStatusQuery.clearParameters();
                diskStatusQuery.setString(1, enclosure_unique);
                // The bay parameter is 0-based, matching d.
                diskStatusQuery.setInt(2, d);
                diskStatusQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskStatusQuery.executeQuery();
                // Counting rows by moving to last() and reading getRow() needs a scrollable result
                // set. A forward-only one throws SQLException here. An empty set gives 0, and
                // beforeFirst() rewinds so the loops below still see every row.
                diskInfo.last();
                int num_row = diskInfo.getRow();
                diskInfo.beforeFirst();
                /* We may have more than disk, lets get the correct disk
                             * if no such disk, maybe a spare so lets just add it
                */
                if (num_row > 1) {
                  boolean found_disk = false;
                  while (diskInfo.next()) {
                    int status = diskInfo.getInt("status");

                    // The break only leaves the switch, not the while loop, so every row whose
                    // status is not 4 overwrites the one before it. The last such row is what
                    // stays displayed. Rows with status 4 are skipped, and if every row has status
                    // 4 the fallback below uses the first row.
                    switch (status) {
                      case 4:
                        break;

                      default:
                        found_disk = true;
                        disk_state = diskInfo.getInt("status");
                        disk_name = diskInfo.getString("disk_unique");
                        wizard_state = diskInfo.getInt("wizard_status");
                        newdiskIcon =
                            GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                                .isTempBad(san_wwn, enclosure_unique));
                        disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                        ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                            .isTempBad(san_wwn, enclosure_unique)));

                        break;
                    } // end switch

                  }// end while
                  if (!found_disk) {
                    if (diskInfo.first()) {
                      disk_state = diskInfo.getInt("status");
                      disk_name = diskInfo.getString("disk_unique");
                      wizard_state = diskInfo.getInt("wizard_status");
                      newdiskIcon =
                          GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                              .isTempBad(san_wwn, enclosure_unique));
                      disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                      ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                          .isTempBad(san_wwn, enclosure_unique)));
                    }
                  }
                } else {
                  if (diskInfo.first()) {
                    disk_state = diskInfo.getInt("status");
                    disk_name = diskInfo.getString("disk_unique");
                    wizard_state = diskInfo.getInt("wizard_status");
                    newdiskIcon =
                        GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                            .isTempBad(san_wwn, enclosure_unique));
                    disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                    ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                        .isTempBad(san_wwn, enclosure_unique)));
                  } else {
                    // With no row the bay is drawn as empty, and the button keeps its bay-number
                    // command.
                    newdiskIcon = disknone16bayIcon;
                    disk.setToolTipText(SanfinityFrame.res.getString("disk_not_enclosure"));
                    ledButton.setIcon(diskLedMissingIcon);
                  }
                } // end else
                if (!disk_name.equals("")) {
                  // With SES above 5 and a known disk, the disk button's command becomes the bare
                  // disk unique, with no bay and no comma. The LED button keeps the 1-based bay
                  // number set above. With no row, disk_name stays empty and the disk button keeps
                  // the bay number too.
                  disk.setActionCommand(disk_name);
                }
              } // end if (ses_spec_version > 5)
              else {
                if (diskTableQuery == null)
                  PrepStmts();
                diskTableQuery.clearParameters();
                diskTableQuery.setString(1, enclosure_unique);
                diskTableQuery.setInt(2, d);
                diskTableQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskTableQuery.executeQuery();
                // With no row, newdiskIcon stays null and the button gets no fixed size below.
                if (diskInfo.first()) {
                  disk_state = diskInfo.getInt("state");
                  disk_name = diskInfo.getString("disk_unique_id");

                  newdiskIcon = GetDiskTableIcon(disk_name, disk_state);
                  // ImageIcon does not override equals, so this compares identity. It matches only
                  // when GetDiskTableIcon returns the very same static disknone16bayIcon instance,
                  // not another icon loaded from the same image.
                  if (newdiskIcon.equals(disknone16bayIcon)) {
                    disk.setToolTipText(SanfinityFrame.res.getString("disk_not_enclosure"));
                  }
                }
              }

              ledButton.setBorder(BorderFactory.createEmptyBorder());


              // Set the disk icon
              disk.setIcon(newdiskIcon);
              disk.setBorder(BorderFactory.createEmptyBorder());

              if (newdiskIcon != null) {
                Dimension diskIconSize =
                    new Dimension(newdiskIcon.getIconWidth(), newdiskIcon.getIconHeight());
                disk.setMinimumSize(diskIconSize);
                disk.setMaximumSize(diskIconSize);
                disk.setPreferredSize(diskIconSize);
              } else
                System.out.println("New disk icon not set, unable to set the dimensions");

              // Bay positions are 0-based grid coordinates. Every cell is placed at x + 1, y + 1,
              // so position (0,0) lands at gridx 1, gridy 1, leaving row and column 0 for the
              // shaded border lines.
              Point pos =
                  new EnclosureQuery(san_wwn).setUnique(enclosure_unique).getPos(bay_id);
              disk.setBackground(new EnclosureQuery(san_wwn).setUnique(enclosure_unique)
                  .GetBackgroundColor(bay_id));
              disk.setForeground(new EnclosureQuery(san_wwn).setUnique(enclosure_unique)
                  .GetBackgroundColor(bay_id));
              // Only enclosures with 42 or more disks and CompanyId 5 use the three coloured
              // sub-panels. Row 0 goes to A, columns below 7 to B and the rest to C. All other
              // enclosures put every disk straight into drawDisksPanel.
              if ((num_disks >= 42) && (AppSettings.CompanyId == 5)) {
                diskInsets = new Insets(1, 1, 0, 0);
                if (pos.y == 0)
                  drawDisksPanelA.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
                else if (pos.x < 7)
                  drawDisksPanelB.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
                else
                  drawDisksPanelC.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
              } else
                drawDisksPanel.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                    (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.BOTH, diskInsets, 0, 0));

              // ledPanel is only placed into the drawing in the 42-bay split layout further down.
              ledPanel.setBorder(BorderFactory.createEmptyBorder());
              ledPanel.add(ledButton, new GridBagConstraints((int) pos.getX() + 1,
                  (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

              // Store the largest boundary values
              if (pos.getX() > largest_x)
                largest_x = (int) pos.getX();
              if (pos.getY() > largest_y)
                largest_y = (int) pos.getY();
            }

            // The split layout ignores the disk coordinates and places the three sub-panels
            // itself. A goes at (1,1) spanning two columns, B at (1,2) and C at (2,2). The LCD row
            // (if there is an icon) and the LED row each span largest_x + 1 = 2 columns. With the
            // LCD, largest_y ends at 3 and largest_x at 1, so the LED row sits at gridy 4.
            if ((num_disks >= 42) && (AppSettings.CompanyId == 5)) {
              largest_x = 0;
              largest_y = 0;
              Insets encl_insets = new Insets(0, 0, 0, 0);
              drawDisksPanelA.setBackground(new Color(254, 142, 76));
              drawDisksPanelA.setForeground(new Color(254, 142, 76));
              drawDisksPanelB.setBackground(new Color(255, 207, 44));
              drawDisksPanelB.setForeground(new Color(255, 207, 44));
              drawDisksPanelC.setBackground(new Color(252, 232, 161));
              drawDisksPanelC.setForeground(new Color(252, 232, 161));
              drawDisksPanel.add(drawDisksPanelA, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));
              largest_y++;
              drawDisksPanel.add(drawDisksPanelB, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));
              largest_x++;
              drawDisksPanel.add(drawDisksPanelC, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));

              if (lcdIcon != null) {
                JButton lcdButton = new JButton();
                lcdButton.setIcon(lcdIcon);
                largest_y++;
                lcdButton.setBorder(BorderFactory.createEmptyBorder());
                lcdButton.setBackground(Color.black);

                drawDisksPanel.add(lcdButton, new GridBagConstraints(1, largest_y + 1, largest_x + 1,
                    1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
              }

              largest_y++;
              drawDisksPanel.add(ledPanel, new GridBagConstraints(1, largest_y + 1, largest_x + 1,
                  1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 0, 0), 0, 0));
            }

            // Add the horizontal and vertical separators...
            ShadedLine topBar = new ShadedLine();
            ShadedLine bottomBar = new ShadedLine();
            ShadedLine leftBar = new ShadedLine();
            ShadedLine rightBar = new ShadedLine();
            // Row 0 and column 0 are free because every cell above was shifted by +1. The bottom
            // and right bars sit one past the last used cell. Example: largest_x 5 and largest_y 2
            // put disks in columns 1-6 and rows 1-3, the right bar in column 7 and the bottom bar
            // in row 4.
            drawDisksPanel.add(topBar, new GridBagConstraints(0, 0, largest_x + 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
            drawDisksPanel.add(bottomBar, new GridBagConstraints(0, 2 + largest_y, largest_x + 2, 1,
                0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,
                    0, 0, 0), 0, 0));
            drawDisksPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 2 + largest_y, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            drawDisksPanel.add(rightBar, new GridBagConstraints(largest_x + 2, 0, 1, 2 + largest_y,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
                    0), 0, 0));

            // The buzzer sits in row 0, above the disk drawing in row 1.
            frontOtherPanel.add(buzzerButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 2, 3, 0),
                0, 0));
            frontOtherPanel.add(drawDisksPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
          }
        }

        // Get the buzzer status
        if (display_enclosure) {
          if (buzzerQuery == null)
            PrepStmts();
          buzzerQuery.clearParameters();
          // The buzzer is read for the controller enclosure, not the enclosure on display.
          buzzerQuery.setString(1, BaseEnclosure.getCtrlEnclUnique());
          buzzerQuery.setString(2, san_wwn);
          ResultSet bzrRs = buzzerQuery.executeQuery();
          if (bzrRs.first()) {
            boolean bzr_muted = bzrRs.getBoolean("muted");

            // A sounding buzzer overrides the muted or normal icon. With no buzzer row the muted
            // icon is shown.
            if (bzr_muted)
              buzzerButton.setIcon(buzzerMutedIcon);
            else
              buzzerButton.setIcon(buzzerIcon);

            boolean bzr_sound = bzrRs.getBoolean("cur_sound");
            if (bzr_sound)
              buzzerButton.setIcon(buzzerSoundingIcon);
          } else {
            buzzerButton.setIcon(buzzerMutedIcon);
          }
        }

        // Get the controller firmware version!
        ctrlQuery.clearParameters();
        ctrlQuery.setString(1, san_wwn);
        ResultSet ctrlInfo = ctrlQuery.executeQuery();
        if (ctrlInfo.next())
          CtrlFirmware.setText("Ver. " + ctrlInfo.getString("firmware"));
        else
          CtrlFirmware.setText("");

        // If everything was ok, make sure there aren't the usual "No info"
        // messages
        if (last_message_shown != 1)
          last_message_shown = -1;
      }

      // if there is no enclosure to display make sure the panel that allows
      // them to display one is displayed
      else {
        if (!display_enclosure) {
          errorPanel.setVisible(true); // do not display until the user picks an
                                       // enclosure
        } else
          errorPanel.setVisible(false);

        detailPanel.setVisible(false);
        encl16bayPanel.setVisible(false);
        lcdPanel.setVisible(false);
        frontPanel.setVisible(false);

        frontOtherPanel.setVisible(false);
        pizzaPanel.setVisible(false);
        diskPanel.setVisible(false);
      }
    } // until here try

    catch (Exception sqlException) {
      String msg = sqlException.getMessage();
      // Only this exact driver message triggers re-preparing the statements. The current refresh
      // still ends in the failed display, and only the next call can use the new statements.
      if ((msg != null) && msg
          .equals("Connection.close() has already been called. Invalid operation in this state."))
        PrepStmts();

      // Only the twelve fixed buttons are reset. Buttons built dynamically for the other layouts
      // keep their last icons.
      disk1.setIcon(nodiskIcon);
      disk2.setIcon(nodiskIcon);
      disk3.setIcon(nodiskIcon);
      disk4.setIcon(nodiskIcon);
      disk5.setIcon(nodiskIcon);
      disk6.setIcon(nodiskIcon);
      disk7.setIcon(nodiskIcon);
      disk8.setIcon(nodiskIcon);
      disk9.setIcon(nodiskIcon);
      disk10.setIcon(nodiskIcon);
      disk11.setIcon(nodiskIcon);
      disk12.setIcon(nodiskIcon);

      // Clear all the fields.
      lcdEnclosureId.setText(" ");
      EnclosureType.setText(" ");
      CtrlFirmware.setText(" ");

      // The error dialog only appears on a failure while last_message_shown is not 1. Repeated
      // refresh failures after that stay silent apart from the stack trace.
      if (last_message_shown != 1) {
        last_message_shown = 1;
        String error = SanfinityFrame.res.getString("Error_retrieving_encl_info");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, error,
            SanfinityFrame.res.getString("Front_View"), JOptionPane.ERROR_MESSAGE);
      }

      Convert.DisplayStackTrace(sqlException);
    }
  }

}
