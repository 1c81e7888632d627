/*
 * Applies the requested port settings (hard address, link speed and topology) from the FC port
 * setup dialog to the controller ports of the selected system. It refuses to run outside normal
 * connection mode or during a firmware upgrade, then finds the controller and SAN from the
 * selected tree node and reads every port row for that SAN from the database. Each row whose port
 * id matches one of the four port fields becomes a FibreChannelDescriptor, filled from the
 * database and then overridden by the dialog's combos for that controller and port. The list is
 * sent as one channel setup RaidCommand.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.channel.FibreChannelDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class SetAlpaListener
  implements ActionListener
{
  private final FCPortSetup portSetup;
  
  SetAlpaListener(FCPortSetup portSetup) {
	    this.portSetup = portSetup;
	  }

  public void actionPerformed(ActionEvent e)
  {
    // Commands are only allowed in the normal connection mode; any other mode shows a warning and
    // stops.
    if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)
    {
      JOptionPane.showMessageDialog(AppSettings.currentFrame, FCPortSetup.res.getString("Commands_cannot_be"), FCPortSetup.res.getString("Port_Setup"), JOptionPane.WARNING_MESSAGE);
      
      return;
    }
    if (RaidCommand.GetUpgradeFirmwareFlag())
    {
      JOptionPane.showMessageDialog(AppSettings.currentFrame, FCPortSetup.res.getString("Commands_cannot_Upgrade"), FCPortSetup.res.getString("Port_Setup"), JOptionPane.WARNING_MESSAGE);
      
      return;
    }
    // Only a port or controller node is accepted. Anything else, or no selection, shows a hint and
    // stops before the cursor changes.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.portSetup.controllerTree.getLastSelectedPathComponent();
    TreeObject to = node == null ? null : (TreeObject)node.getUserObject();
    if ((to == null) || ((to.unique_type != FriendlyName.PORT_UNIQUE) && (to.unique_type != FriendlyName.CONTROLLER_UNIQUE)))
    {
      JOptionPane.showMessageDialog(AppSettings.currentFrame, FCPortSetup.res.getString("Please_Select_controller_port_modify"), FCPortSetup.res.getString("Port_Setup"), JOptionPane.INFORMATION_MESSAGE);
      
      return;
    }
    // The hourglass goes on before the database work. The early return and both ends of the second
    // try put the normal and hand cursors back.
    this.portSetup.setCursor(AppLookAndFeel.hourglassCursor);
    this.portSetup.setAlpa.setCursor(AppLookAndFeel.hourglassCursor);
    // A port node is lifted to its controller, so both kinds of selection end up at the
    // controller. The controller's parent must then be the SAN node whose id feeds the port query.
    if (to.unique_type == FriendlyName.PORT_UNIQUE)
    {
      node = (DefaultMutableTreeNode)node.getParent();
      to = (TreeObject)node.getUserObject();
    }
    String controller_wwn = to.unique_id;
    node = (DefaultMutableTreeNode)node.getParent();
    to = (TreeObject)node.getUserObject();
    String san_wwn = to.unique_id;
    int board_id = 0;
    // The controller lookup only sets board_id; a failure here is logged and the command
    // continues.
    try
    {
      if (this.portSetup.ctrlQuery == null) {
        this.portSetup.PrepStmts();
      }
      this.portSetup.ctrlQuery.clearParameters();
      this.portSetup.ctrlQuery.setString(1, controller_wwn);
      ResultSet ctrlInfo = this.portSetup.ctrlQuery.executeQuery();
      // first() followed by getRow() > 0 tells whether the controller row exists; with no row,
      // board_id stays 0.
      ctrlInfo.first();
      if (ctrlInfo.getRow() > 0) {
        board_id = ctrlInfo.getInt("slot_id");
      }
    }
    catch (Exception ex)
    {
      System.out.println("Failed to get controller information, continuing...");
      Convert.DisplayStackTrace(ex);
    }
    try
    {
      // The dialog turns each port field's text into a port id, and -1 is taken as an unusable
      // entry.
      int portACtrl0id = this.portSetup.GetPortID(this.portSetup.port_idA.getText().trim());
      int portBCtrl0id = this.portSetup.GetPortID(this.portSetup.port_idB.getText().trim());
      int portACtrl1id = this.portSetup.GetPortID(this.portSetup.port_idC.getText().trim());
      int portBCtrl1id = this.portSetup.GetPortID(this.portSetup.port_idD.getText().trim());
      // Only when all four ids are -1 is there nothing to send; one valid id is enough to go on.
      if ((portACtrl0id == -1) && (portBCtrl0id == -1) && (portACtrl1id == -1) && (portBCtrl1id == -1))
      {
        JOptionPane.showMessageDialog(AppSettings.currentFrame, FCPortSetup.res.getString("port_id_not_selected_correctly"), FCPortSetup.res.getString("Port_Setup"), JOptionPane.ERROR_MESSAGE);
        this.portSetup.setCursor(AppLookAndFeel.normalCursor);
        this.portSetup.setAlpa.setCursor(AppLookAndFeel.handCursor);
        
        return;
      }
      // Fields A and B belong to the first controller and C and D to the second, so each pair
      // should match; a mismatch is only logged.
      if (!this.portSetup.controller_idA.getText().trim().equals(this.portSetup.controller_idB.getText().trim())) {
        System.out.println(String.valueOf(new StringBuffer("There could be a problem with db, first two entries in db have different values, (").append(this.portSetup.controller_idA.getText()).append("/").append(this.portSetup.controller_idB.getText()).append(")")));
      }
      if (!this.portSetup.controller_idC.getText().trim().equals(this.portSetup.controller_idD.getText().trim())) {
        System.out.println(String.valueOf(new StringBuffer("There could be a problem with db, second two entries in db have different values, (").append(this.portSetup.controller_idC.getText()).append("/").append(this.portSetup.controller_idD.getText()).append(")")));
      }
      // Controller ids shown as "1" and "2" become board ids 0 and 1; any other text leaves -1.
      int tmpCtrl0 = -1;int tmpCtrl1 = -1;
      if (this.portSetup.controller_idA.getText().trim().equals("1")) {
        tmpCtrl0 = 0;
      } else if (this.portSetup.controller_idA.getText().trim().equals("2")) {
        tmpCtrl0 = 1;
      }
      if (this.portSetup.controller_idC.getText().trim().equals("1")) {
        tmpCtrl1 = 0;
      } else if (this.portSetup.controller_idC.getText().trim().equals("2")) {
        tmpCtrl1 = 1;
      }
      // Statements are prepared lazily here, and prepared again after a closed connection in the
      // catch below.
      if (this.portSetup.portQueryAll == null) {
        this.portSetup.PrepStmts();
      }
      this.portSetup.portQueryAll.clearParameters();
      this.portSetup.portQueryAll.setString(1, san_wwn);
      ResultSet portInfo = this.portSetup.portQueryAll.executeQuery();
      ArrayList fibreList = new ArrayList();
      FibreChannelDescriptor fibre_channel = null;
      
      // beforeFirst() makes the loop start from the first row even if the result set cursor has
      // moved.
      portInfo.beforeFirst();
      while (portInfo.next())
      {
        // Only rows whose port id equals one of the four chosen ids become descriptors; all others
        // are skipped.
        if ((portInfo.getInt("port_id") == portACtrl0id) || (portInfo.getInt("port_id") == portBCtrl0id) || (portInfo.getInt("port_id") == portACtrl1id) || (portInfo.getInt("port_id") == portBCtrl1id))
        {
          fibre_channel = new FibreChannelDescriptor();
          
          fibre_channel.controller_cluster_id = portInfo.getString("controller_cluster_id");
          fibre_channel.link_down_count = portInfo.getLong("link_down_count");
          fibre_channel.link_up_count = portInfo.getLong("link_up_count");
          fibre_channel.abort_count = portInfo.getLong("abort_count");
          fibre_channel.board_id = portInfo.getInt("board_id");
          fibre_channel.port_connect = portInfo.getString("port_connect");
          fibre_channel.channel_type = portInfo.getInt("port_type");
          
          fibre_channel.actual_address = portInfo.getString("actual_address");
          fibre_channel.timeout_count = portInfo.getLong("timeout_count");
          fibre_channel.bad_crc = portInfo.getLong("bad_crc");
          fibre_channel.link_fail_count = portInfo.getLong("link_fail_count");
          fibre_channel.bad_rx_chars = portInfo.getLong("bad_rx_chars");
          fibre_channel.link_fail_count = portInfo.getLong("lost_signal_count");
          
          fibre_channel.node_name = portInfo.getString("node_name");
          fibre_channel.port_name = portInfo.getString("port_name");
          
          fibre_channel.actual_frame_size = portInfo.getInt("actual_frame_size");
          fibre_channel.req_frame_size = portInfo.getInt("requested_frame_size");
          
          fibre_channel.link_state = portInfo.getInt("port_state");
          fibre_channel.link_speed = portInfo.getInt("port_speed");
          
          // The channel id counts two ports per board; for example, port_id 1 on board_id 1 gives
          // 1 + 1 * 2 = 3.
          fibre_channel.channel_id = (portInfo.getInt("port_id") + portInfo.getInt("board_id") * 2);
          
          fibre_channel.link_degraded = portInfo.getInt("link_degraded");
          fibre_channel.port_count = portInfo.getInt("port_count");
          
          // port_connect is compared to the localized Initiator, Target and Both strings to give
          // 1, 2 or 3; any other text leaves initiator_target unchanged.
          String initTarget = portInfo.getString("port_connect");
          if (initTarget.equals(FCPortSetup.res.getString("Initiator"))) {
            fibre_channel.initiator_target = 1;
          }
          if (initTarget.equals(FCPortSetup.res.getString("Target"))) {
            fibre_channel.initiator_target = 2;
          }
          if (initTarget.equals(FCPortSetup.res.getString("Both"))) {
            fibre_channel.initiator_target = 3;
          }
          // The board id selects which controller's combos apply, and the port id selects port A
          // or port B of that controller.
          if (portInfo.getInt("board_id") == tmpCtrl0) {
            if (portInfo.getInt("port_id") == portACtrl0id)
            {
              try
              {
                // The selected item loses its first two characters and the rest is parsed as hex,
                // so an item such as "0x1F" gives 31. A null item or text that cannot be parsed
                // falls back to the stored hard_address.
                String tmpAplaStr = (String)this.portSetup.requestedAlpaACtrl0.getSelectedItem();
                tmpAplaStr = tmpAplaStr.substring(2);
                fibre_channel.hard_address = Integer.parseInt(tmpAplaStr, 16);
              }
              catch (Exception ex)
              {
                fibre_channel.hard_address = portInfo.getInt("hard_address");
              }
              // Speed and topology use the combo indexes as the requested values.
              fibre_channel.req_link_speed = this.portSetup.reqLinkspeedComboACtrl0.getSelectedIndex();
              fibre_channel.req_topology = this.portSetup.reqTopComboACtrl0.getSelectedIndex();
            }
            else if (portInfo.getInt("port_id") == portBCtrl0id)
            {
              try
              {
                String tmpAplaStr = (String)this.portSetup.requestedAlpaBCtrl0.getSelectedItem();
                tmpAplaStr = tmpAplaStr.substring(2);
                fibre_channel.hard_address = Integer.parseInt(tmpAplaStr, 16);
              }
              catch (Exception ex)
              {
                fibre_channel.hard_address = portInfo.getInt("hard_address");
              }
              fibre_channel.req_link_speed = this.portSetup.reqLinkspeedComboBCtrl0.getSelectedIndex();
              fibre_channel.req_topology = this.portSetup.reqTopComboBCtrl0.getSelectedIndex();
            }
            else
            {
              // A row on the right board that matches neither of its ports keeps its stored
              // address, speed and topology, and is logged.
              fibre_channel.hard_address = portInfo.getInt("hard_address");
              fibre_channel.req_link_speed = portInfo.getInt("requested_link_speed");
              fibre_channel.req_topology = portInfo.getInt("requested_topology");
              System.out.println("Something has gone wrong while processing the port info");
            }
          }
          else if (portInfo.getInt("board_id") == tmpCtrl1) {
            if (portInfo.getInt("port_id") == portACtrl1id)
            {
              try
              {
                String tmpAplaStr = (String)this.portSetup.requestedAlpaACtrl1.getSelectedItem();
                tmpAplaStr = tmpAplaStr.substring(2);
                fibre_channel.hard_address = Integer.parseInt(tmpAplaStr, 16);
              }
              catch (Exception ex)
              {
                fibre_channel.hard_address = portInfo.getInt("hard_address");
              }
              fibre_channel.req_link_speed = this.portSetup.reqLinkspeedComboACtrl1.getSelectedIndex();
              fibre_channel.req_topology = this.portSetup.reqTopComboACtrl1.getSelectedIndex();
            }
            else if (portInfo.getInt("port_id") == portBCtrl1id)
            {
              try
              {
                String tmpAplaStr = (String)this.portSetup.requestedAlpaBCtrl1.getSelectedItem();
                tmpAplaStr = tmpAplaStr.substring(2);
                fibre_channel.hard_address = Integer.parseInt(tmpAplaStr, 16);
              }
              catch (Exception ex)
              {
                fibre_channel.hard_address = portInfo.getInt("hard_address");
              }
              fibre_channel.req_link_speed = this.portSetup.reqLinkspeedComboBCtrl1.getSelectedIndex();
              fibre_channel.req_topology = this.portSetup.reqTopComboBCtrl1.getSelectedIndex();
            }
            else
            {
              fibre_channel.hard_address = portInfo.getInt("hard_address");
              fibre_channel.req_link_speed = portInfo.getInt("requested_link_speed");
              fibre_channel.req_topology = portInfo.getInt("requested_topology");
              System.out.println("Something has gone wrong while processing the port info");
            }
          }
          else
          {
            // A board id matching neither controller keeps its stored values and is still added to
            // the list.
            fibre_channel.hard_address = portInfo.getInt("hard_address");
            fibre_channel.req_link_speed = portInfo.getInt("requested_link_speed");
            fibre_channel.req_topology = portInfo.getInt("requested_topology");
            System.out.println(String.valueOf(new StringBuffer("There is an extra controller in the database, Controller ID: ").append(portInfo.getInt("board_id")).append(". Check that the correct version of Raidtec Manager is being used.")));
          }
          fibreList.add(fibre_channel);
        }
      }
      // All collected descriptors go out in one CHANNEL_SETUP command for the system selected in
      // MainApp.
      RaidCommand setAlpa = new RaidCommand(RaidCommand.CHANNEL_SETUP, fibreList, "", MainApp.getSelectedSystem());
      CommandThread alpaThread = new CommandThread(setAlpa);
      // run() is called directly, so the command executes within this handler before the cursors
      // are restored.
      alpaThread.run();
    }
    catch (Exception ex)
    {
      String msg = ex.getMessage();
      if (msg != null) {
        // A closed-connection message causes the dialog's statements to be prepared again, so the
        // next attempt can query.
        if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
        {
          this.portSetup.PrepStmts();
        }
      }
      // The cursors are reset here and again after the catch; both paths end with the normal
      // window cursor and the hand cursor on the button.
      this.portSetup.setCursor(AppLookAndFeel.normalCursor);
      this.portSetup.setAlpa.setCursor(AppLookAndFeel.handCursor);
      Convert.DisplayStackTrace(ex);
    }
    this.portSetup.setCursor(AppLookAndFeel.normalCursor);
    this.portSetup.setAlpa.setCursor(AppLookAndFeel.handCursor);
  }
}
