/*
 * Shows the two expander boards on the back view of a sixteen-bay enclosure, building on the
 * panels, labels, icons and tabs that SixteenBay provides. jbinitFX builds the board panels and a
 * detail grid. updateControllerInfo reads the expander slots through ExpanderQuery, enables or
 * blanks each board, and enables, disables, inserts or removes the "Expander 1" and "Expander 2"
 * tabs. DisplayControllerStatusInfo fills the status view's serial and firmware labels, and
 * UpdateExpanderStatusInfo fills the detail fields for one board. Slot 0 maps to ctrl1 and the
 * first board, slot 1 to ctrl2 and the second. Each method that queries expanders catches every
 * exception, re-prepares statements on a closed-connection message, and logs the stack trace.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.raidtecmanager.dbrequests.ExpanderQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * This class builds the GUI for the back view of the expanders of an enclosure.
 *
 */

public class ExpanderSixteenBay extends SixteenBay implements Runnable
{
    /**
     * Static, so one value is shared by every instance of this class.
     */
    static boolean reminder_displayed = false;

    //Add parts to the panels
    protected void ctrl1AddParts()
    {
        //Layout for panel
        ctrl1Panel.setLayout(new GridBagLayout());
        // The single cell has weights of 1.0, so it fills the panel and the SOUTH anchor puts the
        // board icon at the bottom edge.
        ctrl1Panel.setFocusable(true);
        ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

        // updateControllerInfo calls removeAll on ctrl1 when slot 0 is absent, and adds this panel
        // back when the slot reappears.
        ctrl1.add(ctrl1Panel);
    }

    //Add parts to the panels
    protected void ctrl2AddParts()
    {
        //Layout for panel
        ctrl2Panel.setLayout(new GridBagLayout());
        ctrl2Panel.setFocusable(true);
        // Same single-cell layout as the first board, anchored to the bottom.
        ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

        ctrl2.add(ctrl2Panel);
    }

    public ExpanderSixteenBay(String san_wwn,String enclosure_unique)
    {
        // All setup is left to SixteenBay, which receives the SAN WWN and enclosure key unchanged.
        super(san_wwn,enclosure_unique);
    }

    private void resetGraphics()
    {
        ctrl1.removeAll();
        ctrl2.removeAll();
    }

    protected void jbinitFX()
    {
        // The expander labels must exist before the grid below adds them and before SetToolTips
        // sets text on them.
        setupBoardLabels();

        // The icons must be loaded before SetNotActiveIcons assigns them to the board labels.
        ctrl1SetupIcons();
        ctrl2SetupIcons();

        // Since we cannot know the state of these initially we will initialize them as not active
        // rather than create an (incorrect) toggle capability that only changes when the user interacts with it
        SetNotActiveIcons(0);
        SetNotActiveIcons(1);

        // Each label already holds its fault icon when it is placed in its panel.
        ctrl1AddParts();
        ctrl2AddParts();

        // The grid has two label/value pairs per row: serial and SAN WWN in row 0, type and
        // firmware in row 1. Only row 1 has a vertical weight, so spare height goes to that row
        // and row 0 stays at the top.
        controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(sanWwnLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(sanWwnField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        // Runs last because it needs every label created above, and it does nothing when tooltips
        // are disabled.
        SetCtrlLabelsInStatusVisible(true);
        SetToolTips();
    }

    protected void setupBoardLabels()
    {
        // Only the serial and type captions are replaced with expander wording. The SAN WWN and
        // firmware captions stay as the base class created them.
        controllerSerialLabel = new DescInfoLabel(BaseEnclosure.res.getString("Expander_Serial_Number"));
        controllerTypeLabel = new DescInfoLabel(BaseEnclosure.res.getString("Expander_Type"));

    }

    protected void initIcons()
    {
        // super runs first, so the blanking-plate image assigned next is not overwritten by the
        // base class.
        super.initIcons();
        pbm_icon = new ImageIcon(ExpanderSixteenBay.class.getResource(myIconPath + "/Blanking_Plate_controller.jpg"));
    }

    protected void ctrl1SetupIcons()
    {
        // The fault image stands for not active and the ok image for active. SetCtrl1Icons and
        // SetNotActiveIcons pick between them.
        ctrl1part1_exp_not_active = new ImageIcon(ExpanderSixteenBay.class.getResource(myIconPath + "/expander_fault.jpg"));
        ctrl1part1_exp_active = new ImageIcon(ExpanderSixteenBay.class.getResource(myIconPath + "/expander_ok.jpg"));
    }

    protected void ctrl2SetupIcons()
    {
        //  These are the same as ctrl1's icons but rotated (since we are looking at the board from the
        // back view)
        ctrl2part1_exp_not_active = rotate(new ImageIcon(ExpanderSixteenBay.class.getResource(myIconPath + "/expander_fault.jpg")));
        // Same rotation as the fault icon, so both states of the second board share one
        // orientation.
        ctrl2part1_exp_active = rotate(new ImageIcon(ExpanderSixteenBay.class.getResource(myIconPath + "/expander_ok.jpg")));
    }

    /**
     * Function that manages the back view buttons. The expander buttons select the tab of that expander,
     * any other button is handled by the base class.
     */
    void back_actionPerformed(ActionEvent e)
    {
        try
        {
            // Starts empty so that a null event never reaches equals. With assertions disabled, a
            // null event goes on to the base class.
            String button = "";
            if(e != null){
                button = e.getActionCommand();
            } else {
                assert(e != null): "e == null";
            }

            // The command text is the localized "Expander" word plus " 1", the same text
            // getBoardName(1) and the tab titles use.
            if(button.equals(BaseEnclosure.res.getString("Expander") + " 1"))
            {
                //Clicking this button takes the user to back view of expander 1.
                tabbedPane.setSelectedComponent(overallControllerPanel1);
            }
            else if(button.equals(BaseEnclosure.res.getString("Expander") + " 2"))
            {
                //Clicking this button takes the user to back view of expander 2.
                tabbedPane.setSelectedComponent(overallControllerPanel2);
            }
            else
            {
                //Any other button is handled by the base class.
                super.back_actionPerformed(e);
            }
        }
        catch(Exception exception)
        {
            // On the closed-connection message the statements are re-prepared. Every failure puts
            // the retrieval error text in the status bar and is logged.
            String msg = exception.getMessage();
            if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
            {
                PrepStmts();
            }
            Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
            Convert.DisplayStackTrace(exception);
        }
    }

    public void SetToolTips()
    {
        try
        {
            // When tooltips are disabled, this returns without clearing anything. ClearToolTips is
            // what removes them.
            if(!(AppSettings.enable_tooltips))
                return;
            // The SAN WWN tooltips come from res, and every other tooltip comes from resTT.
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

        }
        catch(Exception ex)
        {
            // A failure part way through leaves the later components without tooltips.
            Convert.DisplayStackTrace(ex);
        }
    }

    public void ClearToolTips()
    {
        try
        {
            // Clears the same ten components SetToolTips sets, whatever the tooltip setting is.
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

        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

     private void SetNotActiveIcons(int controllerIndex)
    {
        // Index 0 is the first board and 1 is the second. Any other index only prints a console
        // message and changes no icon.
        if(controllerIndex == 0)
        {
            ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
        }
        else if (controllerIndex == 1 )
        {
            ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
        }
        else
        {
            System.out.println("Expander index "+ controllerIndex+" not supported in the FX4000 product");
        }
    }


    public void UpdateBoardStatusInfo(String button, String ctrlString)
    {
        // Delegates so that callers using the base class's board name reach the expander version.
        UpdateExpanderStatusInfo(button,ctrlString);
    }

    public void UpdateExpanderStatusInfo(String button, String ctrlString)
    {
        try
        {
            int index=0;
            // "Expander 1" maps to index 0 and "Expander 2" to index 1. A null button throws here,
            // and the exception is logged with no fields updated.
            if(button.equals(getBoardName(1)))
            {
                index =0;
            }
            else if(button.equals(getBoardName(2)))
            {
                index = 1;
            }
            else
            {
                // Unrecognised text, such as a different board caption, is shown as the first
                // expander.
                System.out.println("Defaulting to index 0 as the expander index in unknown in the enclosure back view.");
                index = 0;
            }

            // The index then has to be one of the slot numbers that ExpanderQuery reports.
            UpdateExpanderStatusInfo(index,ctrlString);
        }
        catch(Exception ex)
        {
           Convert.DisplayStackTrace(ex);
        }
    }

    public void UpdateBoardStatusInfo(int index, String ctrlString)
    {
        UpdateExpanderStatusInfo(index,ctrlString);
    }

    public void UpdateExpanderStatusInfo(int index, String ctrlString)
    {

        try
        {
            int slot_id = -1;

                ExpanderQuery expanders;

            // The query uses the static selected SAN and enclosure, not the values this view was
            // constructed with.
            expanders = new ExpanderQuery(BaseEnclosure.selected_san_wwn,
                    BaseEnclosure.selected_enclosure_unique);
            String firmware = "";
            String controller_serial_number = "";
            String model_name = "";
            String cur_san_wwn = "";

            // All fields start empty, so a slot that is not present clears the serial, SAN WWN,
            // type and firmware shown.
            if (expanders.getSlots().contains(new Integer(index)))
            {
                slot_id = index;
                // Pad the firmware to four digits
                firmware = expanders.getFirmware(slot_id);
                // Leading zeros are restored, so "460" becomes "0460". Strings of four or more
                // characters are left unchanged.
                while (firmware.length() < 4)
                    firmware = "0" + firmware;

                controller_serial_number = expanders.getSerialNo(slot_id);
                // The SAN WWN comes from the query as a whole, not from the slot.
                cur_san_wwn = expanders.getSanWWN();
                model_name = expanders.getModel(slot_id);
            }

            // Serial number of controller
            controllerSerial.setText(controller_serial_number);

            // The fields are written even when the slot is absent, which replaces the previous
            // board's values with empty text.
            sanWwnField.setText(cur_san_wwn);


            // Controller type
            controllerType.setText(model_name);

            // SCSI ID of the expander
            scsiId.setText("00");

            // The firmware being used on this expander
            controllerfirmwareRevision.setText(firmware);

            //No buzzer info is shown for expanders
            buzzerStatus.setVisible(false); buzzerLabel.setVisible(false);
        }
        catch(Exception exception)
        {
            // Handled the same way as in back_actionPerformed: re-prepare on a closed connection,
            // then show the status error and log it.
            String msg = exception.getMessage();
            if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
            {
                PrepStmts();
            }
            Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
            Convert.DisplayStackTrace(exception);
        }
    }

    public void run()
    {
        // Sets the flag and clears it straight away, so run leaves dateTimeThreadStart false and
        // does no other work.
        dateTimeThreadStart = true;
        dateTimeThreadStart = false;
    }

    /**
     *  This method displays the enclosure info
     *  and executes updateControllerInfo method.
     */
    public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
    {
        // The base class runs first, then the boards and tabs are updated for the same SAN and
        // enclosure. The boolean result is not used.
        super.DisplayCurrentEnclosureInfo(san_wwn, enclosure_unique);
        updateControllerInfo(san_wwn, enclosure_unique);
    }


    public void DisplaySummaryEnclosureStatus()
    {
        // The enclosure summary is refreshed before the per-board serial and firmware labels.
        try
        {
            //Update Overall Enclosure Status Info
            super.DisplaySummaryEnclosureStatus();
            //Update controller status information
            DisplayControllerStatusInfo();
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    protected boolean updateControllerInfo(String san_wwn, String enclosure_unique)
    {
        try
        {
            // Returns true once the boards and tabs match the slot set, and false if any step
            // throws.
            ExpanderQuery expanders = new ExpanderQuery(san_wwn, enclosure_unique);
            int slot_id;
            // With no slots, both boards are blanked and every tab whose title contains the
            // localized "Expander" word is removed. The loop below then finds nothing and
            // re-blanks the boards.
            if(expanders.getSlots().size() == 0)
            {
                /*
                 * No expanders present: reset both boards and remove the expander tabs
                 */
                //Remove all activeLabels
                SetNotActiveIcons(0);
                SetNotActiveIcons(1);
                ctrl1.removeAll();
                ctrl2.removeAll();

                //Clear icons
                ctrl1.setIcon(pbm1_blank_icon);
                ctrl2.setIcon(pbm2_blank_icon);

                ctrl1.setEnabled(false);
                ctrl2.setEnabled(false);

                // Walks from the last tab down, so removing tab i does not shift any tab not yet
                // checked.
                for(int i=(tabbedPane.getComponentCount() - 1); i >= 0; --i)
                {
                    if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander")) != -1)
                    {
                        tabbedPane.remove(i);
                    }
                }
            }

            // Now update the slot info using the expander arrays
            boolean slot1 = false;
            boolean slot2 = false;
            // Slot 0 drives the first board and slot 1 the second. Any other slot number is
            // ignored.
            Iterator slots = expanders.getSlots().iterator();
            while (slots.hasNext())
            {
                slot_id = ((Integer)slots.next()).intValue();

                switch (slot_id)
                {
                case 0:
                {
                    slot1 = true;
                    ctrl1.setEnabled(true);
                    SetCtrl1Icons(true);
                    // The panel is added back because an earlier call may have cleared it with
                    // removeAll.
                    ctrl1.add(ctrl1Panel);
                    break;
                }

                case 1:
                {
                    slot2 = true;
                    ctrl2.setEnabled(true);
                    SetCtrl2Icons(true);
                    ctrl2.add(ctrl2Panel);
                    break;
                }

                default:
                    break;
                }
            }


            // A missing first expander keeps its tab but disables it. Only the first tab whose
            // title contains "Expander 1" is changed.
            if(!slot1)
            {
                ctrl1.setIcon(pbm1_blank_icon);
                ctrl1.removeAll();
                ctrl1.setEnabled(false);
                for(int i=(tabbedPane.getComponentCount() - 1); i >= 0; --i)
                {
                    if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 1") != -1)
                    {
                        tabbedPane.setEnabledAt(i, false);
                        break;
                    }
                }
            }
            else
            {
                // A present first expander gets its tab enabled, or a new tab is inserted at index
                // 1 if none exists.
                boolean ctrlFound = false;
                for(int i=0; i < tabbedPane.getComponentCount(); ++i)
                {
                    if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 1") != -1)
                    {
                        tabbedPane.setEnabledAt(i, true);
                        ctrlFound = true;
                        break;
                    }
                }
                if(!ctrlFound)
                {
                    tabbedPane.insertTab(BaseEnclosure.res.getString("Expander") + " 1", null,
                                    overallControllerPanel1, "", 1);
                }
            }


            // The second board follows the same pattern, and this branch returns true whether or
            // not a tab was found.
            if(!slot2)
            {
                ctrl2.setEnabled(false);
                ctrl2.removeAll();
                ctrl2.setIcon(pbm2_blank_icon);
                for(int i=(tabbedPane.getComponentCount() - 1); i >= 0; --i)
                {
                    if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 2") != -1)
                    {
                        tabbedPane.setEnabledAt(i, false);
                        return true;
                    }
                }
                return true;
            }
            else
            {
                // Both titles are tracked so that a new "Expander 2" tab can be placed correctly.
                boolean ctrl0Found = false;
                boolean ctrlFound = false;
                for(int i=0; i < tabbedPane.getComponentCount(); ++i)
                {
                    if(tabbedPane.getTitleAt(i).indexOf(BaseEnclosure.res.getString("Expander") + " 2") != -1)
                    {
                        tabbedPane.setEnabledAt(i, true);
                        ctrlFound = true;
                    }
                    if(tabbedPane.getTitleAt(i).indexOf( BaseEnclosure.res.getString("Expander") + " 1") != -1)
                        ctrl0Found = true;

                    // Stops scanning once both tabs are found, since nothing more can change.
                    if(ctrl0Found && ctrlFound)
                        break;
                }
                if(!ctrlFound)
                {
                    // If "Expander 1" exists at index 1, the new tab goes to index 2 after it.
                    // Otherwise it takes index 1.
                    if(ctrl0Found)
                    {
                        tabbedPane.insertTab( BaseEnclosure.res.getString("Expander") + " 2",
                            null, overallControllerPanel2, "", 2);
                    }
                    else
                    {
                        tabbedPane.insertTab( BaseEnclosure.res.getString("Expander") + " 2",
                            null, overallControllerPanel2, "", 1);
                    }
                    return true;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            // Only this exact message from a closed connection triggers re-preparing the
            // statements. Every failure is logged and yields false.
            String msg = e.getMessage();
            if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
            return false;
        }
    }


    private void DisplayControllerStatusInfo()
    {
        try
        {

            // Reads the slots for the currently selected SAN and enclosure.
            ExpanderQuery expanders = new ExpanderQuery(BaseEnclosure.selected_san_wwn,
                BaseEnclosure.selected_enclosure_unique);

            // Show the board labels in the status view only if any expander is present
            if (expanders.getSlots().size() == 0)
                SetCtrlLabelsInStatusVisible(false);
            else
                SetCtrlLabelsInStatusVisible(true);


            int slot_id;
            boolean slot1 = false;
            boolean slot2 = false;
            boolean fwFound = false;
            String firmware;

            // The version label uses the firmware of the first slot iterated, including slot
            // numbers other than 0 and 1.
            Iterator slots = expanders.getSlots().iterator();
            while (slots.hasNext())
            {
                slot_id = ((Integer)slots.next()).intValue();

                switch (slot_id)
                {
                case 0:
                    // The serial number takes the place of the "not present" text set in an
                    // earlier call.
                    ctrl1Label.setText(expanders.getSerialNo(slot_id));
                    slot1 = true;
                    break;
                case 1:
                    slot2 = true;
                    ctrl2Label.setText(expanders.getSerialNo(slot_id));
                    break;
                default:
                    break;
                }

                // After the first slot, fwFound skips the firmware lookup for every later slot.
                if(!fwFound)
                {
                    firmware = expanders.getFirmware(slot_id);
                    // "fill-out" the firmware to four digits since 0 suppression
                    // results in a rev such at "0460" being shown at "460".
                    while (firmware.length() < 4)
                        firmware = "0" + firmware;

                    ctrlFwLabel.setText(BaseEnclosure.res.getString("Version") + " " + firmware);
                    fwFound = true;
                }
            }

            // A board whose slot was not found shows the localized "not present" text instead of a
            // serial.
            if(!slot1)
            {
                ctrl1Label.setText(BaseEnclosure.res.getString("not_present"));
            }
            if(!slot2)
            {
                ctrl2Label.setText(BaseEnclosure.res.getString("not_present"));
            }
        }
        catch(Exception e)
        {
            String msg = e.getMessage();
            if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
            {
                PrepStmts();
            }
            Convert.DisplayStackTrace(e);
        }
    }



    /**
     * 1 gives "Expander 1" and 2 gives "Expander 2". Any other slot returns null, which matches no
     * button text in UpdateExpanderStatusInfo.
     */
    protected String getBoardName( int slot )
    {
        String name = null;
        switch (slot)
        {
            case 1:
            name = getBoardDescription() + " 1";
            break;
            case 2:
            name = getBoardDescription() + " 2";
            break;
        }

        return name;
    }

    protected String getBoardDescription()
    {
        // This is the same localized word that the tab titles and back-view button commands are
        // built from.
        return BaseEnclosure.res.getString("Expander");
    }


    void SetCtrl1Icons(boolean active)
    {
        // true shows the ok image and false the fault image, both loaded in ctrl1SetupIcons.
        if(active)
        {
            ctrl1part1_label.setIcon(ctrl1part1_exp_active);
        }
        else
        {
            ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
        }
    }

    void SetCtrl2Icons(boolean active)
    {
        // Uses the rotated images from ctrl2SetupIcons, with the same true and false mapping as
        // the first board.
        if(active)
        {
            ctrl2part1_label.setIcon(ctrl2part1_exp_active);
        }
        else
        {
            ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
        }
    }
}
