/*
 * Draws the back of a twelve-bay enclosure with expander boards in its two board positions. It
 * also keeps the matching "Expander 1" and "Expander 2" tabs, detail fields and status-area labels
 * in step with the boards that are present. jbinitFX loads icons and lays out the panels.
 * DisplayCurrentEnclosureInfo then shows, blanks or disables each position and tab,
 * DisplaySummaryEnclosureStatus fills the status labels, and UpdateExpanderStatusInfo fills the
 * detail fields for one board. Each of these builds a fresh ExpanderQuery, and slot ids 0 and 1
 * map to positions 1 and 2. Widgets and icon fields not declared here are inherited from TwelveBay
 * and shared by every method.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.raidtecmanager.dbrequests.ExpanderQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Specific twelve bay disk enclosure screen painting expander boards instead of controller boards.
 */
public class ExpanderTwelveBay extends TwelveBay implements Runnable {

  static boolean reminder_displayed = false;

  public ExpanderTwelveBay(String _selected_san_wwn,
                         String _selected_enclosure_unique) {
    super(_selected_san_wwn, _selected_enclosure_unique);  // Pass parameters on to parent constructor
  }

  //Clear out the controller graphics
  private void resetGraphics() {
    ctrl1.removeAll();
    ctrl2.removeAll();
  }

  //A new layout option.
  protected void jbinitFX() {
    // The icon fields must be loaded before SetNotActiveIcons reads them, otherwise the labels
    // would get null icons and show no image. The labels must be placed before their panels are
    // added to ctrl1 and ctrl2.
    ctrl1SetupIcons();
    ctrl2SetupIcons();
    SetNotActiveIcons(0);
    SetNotActiveIcons(1);
    ctrl1AddParts();
    ctrl2AddParts();

    // Builds a four-column grid: serial and SAN WWN on row 0, board type and firmware on row 1.
    // Only row 1 has weighty 1.0, so it absorbs the extra height and both rows stay packed at the
    // top left.
    controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(sanWwnLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(sanWwnField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
    controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

    // Shows the status labels at first. DisplayControllerStatusInfo later hides them again if the
    // query finds no expander slots.
    SetCtrlLabelsInStatusVisible(true);
    SetToolTips();
  }

  protected void initIcons() {
    super.initIcons();
    // Runs after the parent has set up its icons, so this blanking-plate image replaces whatever
    // pbm_icon the parent assigned.
    pbm_icon = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.ExpanderTwelveBay.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/twelvebay/Blanking_Plate_controller.jpg"));

  }

  protected void ctrl1SetupIcons() {
    ctrl1part1_exp_not_active = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.ExpanderTwelveBay.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/twelvebay/expander_fault.jpg"));
    ctrl1part1_exp_active     = new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.ExpanderTwelveBay.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/twelvebay/expander_ok.jpg"));
  }

  protected void ctrl2SetupIcons() {
    // Uses the same two images as position 1, each passed through rotate, so the second board is
    // drawn turned relative to the first.
    ctrl2part1_exp_not_active = rotate(new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.ExpanderTwelveBay.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/twelvebay/expander_fault.jpg")));
    ctrl2part1_exp_active     = rotate(new ImageIcon(com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.ExpanderTwelveBay.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/twelvebay/expander_ok.jpg")));
  }

  protected void ctrl1AddParts() {
    // A single label is anchored SOUTH in one cell. updateControllerInfo later clears ctrl1 and
    // re-adds ctrl1Panel depending on whether slot 0 is present.
    ctrl1Panel.setLayout(new GridBagLayout());
    ctrl1Panel.setFocusable(true);

    ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets,0, 0));
    ctrl1.add(ctrl1Panel);
  }

  protected void ctrl2AddParts() {
    ctrl2Panel.setLayout(new GridBagLayout());
    ctrl2Panel.setFocusable(true);

    ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets,0, 0));
    ctrl2.add(ctrl2Panel);
  }

  // Handle back button clicks to return to... well, back
  void back_actionPerformed(ActionEvent e) {
    try {
      String button = "";
      // With a null event the command stays empty. The assert only stops execution when assertions
      // are enabled; otherwise the empty command matches neither expander branch and the call goes
      // on to the parent handler.
      if (e != null) button = e.getActionCommand();
      else {
	assert e != null : "e == null";
      }

      // Matches against the localized "Expander" text plus a space and a number, the same form
      // getBoardName builds and the tab titles use. For example, "Expander 2" selects
      // overallControllerPanel2.
      if (button.equals(BaseEnclosure.res.getString("Expander") + " 1")) {
	tabbedPane.setSelectedComponent(overallControllerPanel1);
	}
      else if (button.equals(BaseEnclosure.res.getString("Expander") + " 2")) {
	tabbedPane.setSelectedComponent(overallControllerPanel2);
      }
      else super.back_actionPerformed(e);
    }

    catch (Exception exception){
      String msg = exception.getMessage();
      // Only this exact message text triggers PrepStmts to reopen the statements. Any other
      // exception just sets the error status and prints the trace.
      if(msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        // reopen connection
        PrepStmts();
      }
      Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
      Convert.DisplayStackTrace(exception);
    }
  }


  public void SetToolTips() {
    try {
      // When tooltips are disabled in the settings nothing is set here. ClearToolTips is the
      // counterpart that resets every one of these widgets to null, which removes its tooltip in
      // Swing.
      if (!AppSettings.enable_tooltips) return;

      sanWwnLabel.setToolTipText(BaseEnclosure.res.getString("san_id"));
      sanWwnField.setToolTipText(BaseEnclosure.res.getString("san_id"));
      controllerSerialLabel.setToolTipText(resTT.getString("controller_serial_number_tt"));
      controllerSerial.setToolTipText(resTT.getString("controller_serial_number_tt"));
      controllerTypeLabel.setToolTipText(resTT.getString("controller_type_tt"));
      controllerType.setToolTipText(resTT.getString("controller_type_tt"));
      controllerfirmwareRevisionLabel.setToolTipText(resTT.getString("firmware_revision_tt"));
      controllerfirmwareRevision.setToolTipText(resTT.getString("firmware_revision_tt"));
      buzzerLabel.setToolTipText(resTT.getString("buzzer_tt"));
      buzzerStatus.setToolTipText(resTT.getString("buzzer_tt"));

    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  public void ClearToolTips() {
    try {

      controllerSerialLabel.setToolTipText(null);
      controllerSerial.setToolTipText(null);
      sanWwnLabel.setToolTipText(null);
      sanWwnField.setToolTipText(null);
      controllerTypeLabel.setToolTipText(null);
      controllerType.setToolTipText(null);
      controllerfirmwareRevisionLabel.setToolTipText(null);
      controllerfirmwareRevision.setToolTipText(null);
      buzzerLabel.setToolTipText(null);
      buzzerStatus.setToolTipText(null);
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Shows the not active icon for the expander board at the given index (0 or 1).
   */
  private void SetNotActiveIcons(int controllerIndex) {
    // Index 0 is position 1 and index 1 is position 2. Any other index changes no icon and only
    // prints a console message.
    if ( controllerIndex == 0 ) {
      ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);

    }
    else if ( controllerIndex == 1 ) {
      ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);

    }
    else {
      System.out.println("Expander index "+controllerIndex+" not supported in the FX4000 product");
    }
  }

  /**
   * UpdateBoardStatusInfo
   *
   * @param selectedController String
   * @param ctrlString String
   */
  public void UpdateBoardStatusInfo(String selectedController, String ctrlString) { UpdateExpanderStatusInfo(selectedController, ctrlString); }

  /**
   * UpdateExpanderStatusInfo
   *
   * @param selectedController String
   * @param ctrlString String
   */
  public void UpdateExpanderStatusInfo(String selectedController, String ctrlString) {
    try {
      int index=0;
      // Maps the board name to a slot index; for example, "Expander 2" gives 1. A name that
      // matches neither board falls back to index 0, so board 1's data is shown.
      if (selectedController.equals(getBoardName(1))) index = 0;
      else if (selectedController.equals(getBoardName(2))) index = 1;
      else {
        System.out.println("Defaulting to index 0 as the expander index in unknown in the enclosure back view.");
        index = 0;
      }
      UpdateExpanderStatusInfo(index, ctrlString);
    }
    catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * UpdateBoardStatusInfo
   *
   * @param index int
   * @param ctrlString String
   */
  public void UpdateBoardStatusInfo(int index, String ctrlString) { UpdateExpanderStatusInfo(index, ctrlString); }

  /**
   * UpdateExpanderStatusInfo
   *
   * @param index int
   * @param ctrlString String
   */
  public void UpdateExpanderStatusInfo(int index, String ctrlString) {
    try {

      // If the requested slot is not among the query's slots, every field below is set to an empty
      // string. The board therefore shows blank details rather than stale values from an earlier
      // call.
      ExpanderQuery expanders = new ExpanderQuery(BaseEnclosure.selected_san_wwn, BaseEnclosure.selected_enclosure_unique);
      int slot_id = -1;
      String firmware = "";
      String controller_serial_number = "";
      String model_name = "";
      String cur_san_wwn = "";

      if (expanders.getSlots().contains(new Integer(index))) {
        slot_id = index;
        firmware = expanders.getFirmware(slot_id);
        while (firmware.length()<4) firmware = "0" + firmware;

        controller_serial_number = expanders.getSerialNo(slot_id);
        cur_san_wwn =               expanders.getSanWWN();
        model_name = expanders.getModel(slot_id);

      }

      controllerSerial.setText(controller_serial_number);
      sanWwnField.setText(cur_san_wwn);
      controllerType.setText(model_name);
      // The SCSI id is always shown as "00", and the buzzer widgets are hidden on every update of
      // an expander's details.
      scsiId.setText("00");
      controllerfirmwareRevision.setText(firmware);
      buzzerStatus.setVisible(false);
      buzzerLabel.setVisible(false);
    }
    // Restart the connection when the time comes.
    catch (Exception exception){
      String msg = exception.getMessage();
      if(msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        // reopen connection
        PrepStmts();
      }
      Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
      Convert.DisplayStackTrace(exception);
    }
  }


  public void run() {
    dateTimeThreadStart = true;

    dateTimeThreadStart = false;

  }

  /**
   * Display current enclosure information on the first (enclosure) screen
   *
   * @param _selected_san_wwn
   * @param _selected_enclosure_name
   */
  public void DisplayCurrentEnclosureInfo(String _selected_san_wwn, String _selected_enclosure_name) {
    // Lets the parent paint its enclosure view first, then refreshes the expander positions and
    // tabs with the same two arguments.
    super.DisplayCurrentEnclosureInfo(_selected_san_wwn, _selected_enclosure_name);
    updateControllerInfo(_selected_san_wwn, _selected_enclosure_name);
  }

  /** Display Summary information about the enclosure in the StatusArea which is visible on EVERY screen
   *
   */
  public void DisplaySummaryEnclosureStatus() {
    try {
    // Fills the parent's summary first, then the expander serial and firmware labels. A failure in
    // either step is printed without propagating.
    super.DisplaySummaryEnclosureStatus();
    DisplayControllerStatusInfo();
    } catch (Exception ex) {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   *
   * @param _san_wwn         the SAN WWN of the system
   * @param _enclosure_unique the uniqe ID to identify the enclosure/TF more uniquely than name only
   * @return true on success or false otherwise
   */
  protected boolean updateControllerInfo(String _san_wwn, String _enclosure_unique) {

    try {
      ExpanderQuery expanders = new ExpanderQuery(_san_wwn, _enclosure_unique);

      // With no expanders reported, both positions are blanked and disabled and every tab whose
      // title contains the expander text is removed. The removal runs backwards so that each
      // remove does not shift tabs not yet visited. The slot loop below then runs zero times, and
      // the absent-slot branches find no tabs left to disable.
      if(expanders.getSlots().size()==0) {
        SetNotActiveIcons(0);
        SetNotActiveIcons(1);
        ctrl1.removeAll();
        ctrl2.removeAll();
        ctrl1.setIcon(pbm1_blank_icon);
        ctrl2.setIcon(pbm2_blank_icon);
        ctrl1.setEnabled(false);
        ctrl2.setEnabled(false);
        for(int i=tabbedPane.getComponentCount()-1;i>=0;i--) {
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander"))!= -1)  tabbedPane.remove(i);
        }
      }

      boolean slot1 = false;
      boolean slot2 = false;
      // Slot 0 enables position 1 and slot 1 enables position 2; any other slot id is ignored. The
      // panel is re-added because an earlier call may have emptied the position with removeAll.
      for(Iterator i = expanders.getSlots().iterator(); i.hasNext(); ) {
        int slot_id = ((Integer)i.next()).intValue();
        switch(slot_id) {
          case 0 : slot1=true;ctrl1.setEnabled(true);SetCtrl1Icons(true);ctrl1.add(ctrl1Panel);break;
          case 1 : slot2=true;ctrl2.setEnabled(true);SetCtrl2Icons(true);ctrl2.add(ctrl2Panel);break;
        }
      }
      // An absent board's tab is only disabled, not removed, so a later call can re-enable it. The
      // search runs from the last tab and stops at the first match.
      if(!slot1) {
        // remove the Controller 1 = Expander 1 when not present
        ctrl1.setIcon(pbm1_blank_icon);
        ctrl1.removeAll();
        ctrl1.setEnabled(false);
        for(int i=tabbedPane.getComponentCount()-1;i>=0;i--) {
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 1")!= -1) {
            tabbedPane.setEnabledAt(i,false);
            break;
          }
        }
      }else {
        // Re-enables an existing "Expander 1" tab, or inserts one at index 1, directly after the
        // first tab.
        boolean ctrlFound = false;
        for(int i=0;i<tabbedPane.getComponentCount();i++) {
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 1")!= -1) {
            tabbedPane.setEnabledAt(i,true);
            ctrlFound=true;
            break;
          }
        }
        if(!ctrlFound) {
          tabbedPane.insertTab(BaseEnclosure.res.getString("Expander") + " 1",null,overallControllerPanel1,"",1);
        }
      }
      if(!slot2) {
        // remove the Controller 2 = Expander 2 when not present
        ctrl2.setEnabled(false);
        ctrl2.removeAll();
        ctrl2.setIcon(pbm2_blank_icon);
        for(int i=tabbedPane.getComponentCount()-1;i>=0;i--) {
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 2")!= -1) {
            tabbedPane.setEnabledAt(i,false);
            break;
          }
        }
      }else {
        // Both tabs are searched so that "Expander 2" can be inserted after "Expander 1" when that
        // tab exists. For example, tabs [Enclosure, Expander 1] get it at index 2, while
        // [Enclosure] alone gets it at index 1.
        boolean ctrl0Found = false;
        boolean ctrlFound = false;
        for(int i=0;i<tabbedPane.getComponentCount();i++) {
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 2")!= -1) {
            tabbedPane.setEnabledAt(i,true);
            ctrlFound=true;
          }
          if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 1")!= -1) {
            ctrl0Found=true;
          }
          if(ctrl0Found && ctrlFound) break;
        }
        if(!ctrlFound) {
          if(ctrl0Found) {
            tabbedPane.insertTab(BaseEnclosure.res.getString("Expander") + " 2",null,overallControllerPanel2,"",2);
          }
          else {
            tabbedPane.insertTab(BaseEnclosure.res.getString("Expander") + " 2",null,overallControllerPanel2,"",1);
          }
        }
      }
      // False is returned for any exception, after the reconnect check and a log of the error.
      return true;
    }

    // Restart the connection when the time comes.
    catch (Exception e){
      // Same reconnect rule as the other handlers. Any exception ends with a false result instead
      // of propagating.
      String msg = e.getMessage();
      if(msg!=null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        // reopen connection
        PrepStmts();
      }
      Convert.DisplayStackTrace(e);
      return false;
    }
  }


  /**
  * DisplayControllerStatusInfo
  *
  * Shows the serial number of each present expander board in the status area,
  * or "not present", and the firmware version of the first board found.
  *
  */
  private void DisplayControllerStatusInfo() {
     try {

      // The status labels are hidden when there are no slots and shown otherwise, before the
      // per-slot labels are filled.
      ExpanderQuery expanders = new ExpanderQuery(BaseEnclosure.selected_san_wwn, BaseEnclosure.selected_enclosure_unique);
      if(expanders.getSlots().size()==0)
        SetCtrlLabelsInStatusVisible(false);
      else
        SetCtrlLabelsInStatusVisible(true);

      boolean slot1 = false;
      boolean slot2 = false;
      boolean fwFound = false;
      // Slot 0 fills ctrl1Label and slot 1 fills ctrl2Label with the board's serial number. The
      // firmware shown comes only from the first slot in the order getSlots iterates. For example,
      // firmware "7" appears as the localized "Version" text followed by 0007.
      for(Iterator i = expanders.getSlots().iterator(); i.hasNext(); ) {
        int slot_id = ((Integer)i.next()).intValue();
        switch(slot_id) {
          case 0 : ctrl1Label.setText(expanders.getSerialNo(slot_id));slot1=true;break;
          case 1 : slot2=true;ctrl2Label.setText(expanders.getSerialNo(slot_id));break;
        }
        if(!fwFound) {
          String firmware = expanders.getFirmware(slot_id);
          // pad to at least four digits
          while (firmware.length()<4) firmware = "0"+firmware;
          ctrlFwLabel.setText(BaseEnclosure.res.getString("Version") + " " + firmware);
          fwFound=true;
        }
      }
      // A position with no matching slot shows the localized not-present text, so a label never
      // keeps a serial number from an earlier refresh.
      if(!slot1) ctrl1Label.setText(BaseEnclosure.res.getString("not_present"));
      if(!slot2) ctrl2Label.setText(BaseEnclosure.res.getString("not_present"));
    }

    // Restart the connection when the time comes.
    catch (Exception e) {
      String msg = e.getMessage();
      if (msg != null && msg.equals(
          "Connection.close() has already been called. Invalid operation in this state.")) {
        // reopen connection
        PrepStmts();
      }

      Convert.DisplayStackTrace(e);
    }

  }

  /**
   * Returns the description plus " 1" or " 2" for slots 1 and 2, and null for any other number.
   * UpdateExpanderStatusInfo compares with equals, so a null name just never matches.
   */
  protected String getBoardName(int slot) {
    String name = null;
    switch(slot) {
      case 1: name=getBoardDescription() + " 1";break;
      case 2: name=getBoardDescription() + " 2";break;
    }
    return name;
  }

  /**
   * Only getBoardName goes through this method. Tab titles and back_actionPerformed read the same
   * resource key directly, so changing the text here alone would not change them.
   */
  protected String getBoardDescription() {
    return BaseEnclosure.res.getString("Expander");
  }


//-----= GUI handling functions

  /**
   * This method will control and show the delivered icon in controller position one.
   *
   * @param active's value
   */
  void SetCtrl1Icons(boolean active) {
    // updateControllerInfo calls this only with true for a present board. The false branch shows
    // the same fault image that SetNotActiveIcons(0) sets.
    if(active) {
      ctrl1part1_label.setIcon(ctrl1part1_exp_active);
    }
    else {
      ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
    }
  }


  /**
   * This method will control and show the delivered icon in controller position two.
   *
   * @param active's value
   */
  void SetCtrl2Icons(boolean active) {
    // Same as SetCtrl1Icons, but uses the rotated images of position 2.
    if(active) {
      ctrl2part1_label.setIcon(ctrl2part1_exp_active);
    }
    else {
      ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
    }
  }

}
