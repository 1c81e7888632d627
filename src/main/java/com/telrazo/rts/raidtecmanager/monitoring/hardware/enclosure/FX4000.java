/*
 * Shows an enclosure's two controller boards. Each board gets a row of seven LED-style icons on
 * its ctrl1 or ctrl2 button, and one selected controller's details go into a caption/value grid.
 * The constructor runs jbinitFX, which loads the icons, sets every LED to its not-active state and
 * builds both LED rows and the detail grid. Data comes from the superclass statements
 * ctrlConfigQuery and ctrlConfigInfoQuery, which PrepStmts prepares on first use and again after a
 * closed connection. updateControllerInfo sets LEDs and controller tabs per slot,
 * DisplayControllerStatusInfo fills the summary labels and UpdateControllerStatusInfo fills the
 * detail grid, with slot 0 shown as controller 1 and slot 1 as controller 2.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Extends BaseEnclosure and relies on its res, resTT, ctrl1, ctrl2, controllerPanel, tabbedPane,
 * Status, blank icons, prepared statements and PrepStmts, none of which are declared in this
 * class.
 */
public class FX4000 extends BaseEnclosure {

    static boolean reminder_displayed = false;

    /**
     * Each DescInfoLabel caption below is paired with the InfoLabel after it; captions are read
     * from res during field initialization, so res must already be usable once the BaseEnclosure
     * constructor returns.
     */
    DescInfoLabel controllerSerialLabel = new DescInfoLabel(res.getString("Controller_Serial_Number"));
    InfoLabel controllerSerial = new InfoLabel();

    DescInfoLabel sanWwnLabel = new DescInfoLabel(res.getString("san_id"));
    InfoLabel sanWwnField = new InfoLabel();

    DescInfoLabel controllerTypeLabel = new DescInfoLabel(res.getString("Controller_Type"));
    InfoLabel controllerType = new InfoLabel();

    DescInfoLabel scsiIdLabel = new DescInfoLabel(res.getString("SCSI_ID"));
    InfoLabel scsiId = new InfoLabel();

    DescInfoLabel cacheSizeLabel = new DescInfoLabel(res.getString("Cache_Size"));
    InfoLabel cacheSize = new InfoLabel();

    DescInfoLabel controllerfirmwareRevisionLabel = new DescInfoLabel(res.getString("Firmware_Revision"));
    InfoLabel controllerfirmwareRevision = new InfoLabel();

    DescInfoLabel controllerUptimeLabel = new DescInfoLabel(res.getString("Uptime"));
    InfoLabel controllerUptime = new InfoLabel();

    DescInfoLabel controllerTimeDateLabel = new DescInfoLabel(res.getString("Time_&_Date"));
    public InfoLabel controllerTimeDate = new InfoLabel();

    DescInfoLabel buzzerLabel = new DescInfoLabel(res.getString("Buzzer"));
    InfoLabel buzzerStatus = new InfoLabel();

    /**
     * fieldInsets leaves 5 pixels above, left and right of each detail-grid cell and none below;
     * blankInsets lets the LED icons touch.
     */
    Insets fieldInsets = new Insets(5,5,0,5);
    Insets blankInsets = new Insets(0,0,0,0);

    /**
     * Seven LED labels per controller, laid out left to right in columns 0 to 6 of ctrl1Panel or
     * ctrl2Panel; SetNotActiveIcons and SetCtrl1Icons/SetCtrl2Icons swap their icons.
     */
    JLabel ctrl1part1_label = new JLabel();
    JLabel ctrl1part2_label = new JLabel();
    JLabel ctrl1part3_label = new JLabel();
    JLabel ctrl1part4_label = new JLabel();
    JLabel ctrl1part5_label = new JLabel();
    JLabel ctrl1part6_label = new JLabel();
    JLabel ctrl1part7_label = new JLabel();
    JLabel ctrl2part1_label = new JLabel();
    JLabel ctrl2part2_label = new JLabel();
    JLabel ctrl2part3_label = new JLabel();
    JLabel ctrl2part4_label = new JLabel();
    JLabel ctrl2part5_label = new JLabel();
    JLabel ctrl2part6_label = new JLabel();
    JLabel ctrl2part7_label = new JLabel();
    /**
     * Holders for the LED rows; updateControllerInfo takes them off the ctrl1/ctrl2 buttons when a
     * slot is empty and puts them back when the slot has a row.
     */
    JPanel ctrl1Panel = new JPanel();
    JPanel ctrl2Panel = new JPanel();
    JPanel bbuPanel1 = new JPanel();

    volatile boolean dateTimeThreadStart = false;

     /**
      * Blank background for both controller buttons; only initIcons assigns it and jbinitFX reads
      * it, so initIcons has to run first.
      */
     ImageIcon pbm_icon;

    /**
     * One icon per LED state; ctrl1SetupIcons and ctrl2SetupIcons replace these nulls by loading
     * the same image files, so each controller holds its own ImageIcon objects with identical
     * images.
     */
    ImageIcon ctrl1part1_exp_not_active = null;
    ImageIcon ctrl1part1_exp_active = null;
    ImageIcon ctrl1part2_power_not_active = null;
    ImageIcon ctrl1part2_power_active = null;
    ImageIcon ctrl1part3_fca_not_active = null;
    ImageIcon ctrl1part3_fca_active = null;
    ImageIcon ctrl1part4_fcb_not_active = null;
    ImageIcon ctrl1part4_fcb_active = null;
    ImageIcon ctrl1part5_fault_not_active = null;
    ImageIcon ctrl1part5_fault_active = null;
    ImageIcon ctrl1part6_no_drive_activity = null;
    ImageIcon ctrl1part6_drive_activity = null;
    ImageIcon ctrl1part7_ctrl_not_ready = null;
    ImageIcon ctrl1part7_ctrl_ready = null;

    ImageIcon ctrl2part1_exp_not_active = null;
    ImageIcon ctrl2part1_exp_active = null;
    ImageIcon ctrl2part2_power_not_active = null;
    ImageIcon ctrl2part2_power_active = null;
    ImageIcon ctrl2part3_fca_not_active = null;
    ImageIcon ctrl2part3_fca_active = null;
    ImageIcon ctrl2part4_fcb_not_active = null;
    ImageIcon ctrl2part4_fcb_active = null;
    ImageIcon ctrl2part5_fault_not_active = null;
    ImageIcon ctrl2part5_fault_active = null;
    ImageIcon ctrl2part6_no_drive_activity = null;
    ImageIcon ctrl2part6_drive_activity = null;
    ImageIcon ctrl2part7_ctrl_not_ready = null;
    ImageIcon ctrl2part7_ctrl_ready = null;

    // Lazily resolved class used to load the icon resources
    static Class fx4000Class;

    /**
     * jbinitFX runs after super returns, when every field initializer above has run, so all
     * labels, panels and insets exist by the time it uses them.
     */
    public FX4000(String san_wwn, String enclosure_unique) {
        super(san_wwn, enclosure_unique);
        jbinitFX();
    }

    /**
     * Order matters: icons load before labels use them, LEDs go dark before the rows are built,
     * and the rows reach the buttons before the grid is filled, so a controller without data shows
     * dark LEDs.
     */
    protected void jbinitFX() {
        ctrl1SetupIcons();
        ctrl2SetupIcons();

        // The same blank image serves as normal and disabled icon, so a disabled button keeps the
        // same background instead of the greyed copy Swing would derive.
        ctrl1.setIcon(pbm_icon);
        ctrl2.setIcon(pbm_icon);

        ctrl1.setDisabledIcon(pbm_icon);
        ctrl2.setDisabledIcon(pbm_icon);

        ctrl1part1_label.setBackground(getBg());
        // Empty borders keep the seven icons edge to edge, so they read as one strip.
        ctrl1part1_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part2_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part3_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part4_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part5_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part6_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part7_label.setBorder(BorderFactory.createEmptyBorder());

        ctrl2part1_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part2_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part3_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part4_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part5_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part6_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part7_label.setBorder(BorderFactory.createEmptyBorder());

        // Index 0 is controller 1 and index 1 is controller 2, the same numbering
        // UpdateControllerStatusInfo uses.
        SetNotActiveIcons(0);
        SetNotActiveIcons(1);

        ctrl1AddParts();
        ctrl2AddParts();

        // The grid has four columns, caption then value twice per row: row 0 serial and SAN id,
        // row 1 type and firmware, row 2 time/date and cache size, row 3 uptime.
        controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(sanWwnLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(sanWwnField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));


        controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        controllerPanel.add(controllerTimeDateLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(controllerTimeDate, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));


        controllerPanel.add(cacheSizeLabel, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        controllerPanel.add(cacheSize, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));

        // Only this caption has weighty 1.0, so spare vertical space falls into the last row and
        // the rows above stay packed at the top.
        controllerPanel.add(controllerUptimeLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0, 0));
        // The uptime value spans columns 1 to 3 and fills horizontally, giving its text the width
        // of three cells.
        controllerPanel.add(controllerUptime, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));

        // Status labels start visible; DisplayControllerStatusInfo hides them later when the query
        // returns no controller rows.
        SetCtrlLabelsInStatusVisible(true);

        SetToolTips();
    }

    /**
     * Adds the blank controller background to the base icons; the class is resolved once through
     * classForName, cached in fx4000Class and asked for the image under myIconPath, and a missing
     * image makes getResource return null, on which ImageIcon throws.
     */
    protected void initIcons() {
        super.initIcons();

        pbm_icon = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlblank.gif"));
    }

    /**
     * Loads the fourteen controller-1 LED images, an active and a not-active one for each of the
     * seven parts.
     */
    protected void ctrl1SetupIcons() {

        // Each lookup reuses fx4000Class when set and resolves it otherwise; if resolution fails,
        // classForName throws NoClassDefFoundError.
        ctrl1part1_exp_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart1_exp_not_active.gif"));

        ctrl1part1_exp_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart1_exp_active.gif"));

        ctrl1part2_power_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart2_power_not_active.gif"));

        ctrl1part2_power_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart2_power_active.gif"));

        ctrl1part3_fca_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart3_fca_not_active.gif"));

        ctrl1part3_fca_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart3_fca_active.gif"));

        ctrl1part4_fcb_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart4_fcb_not_active.gif"));

        ctrl1part4_fcb_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart4_fcb_active.gif"));

        ctrl1part5_fault_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart5_fault_not_active.gif"));

        ctrl1part5_fault_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart5_fault_active.gif"));

        ctrl1part6_no_drive_activity = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart6_no_drive_activity.gif"));

        ctrl1part6_drive_activity = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart6_drive_activity.gif"));

        ctrl1part7_ctrl_not_ready = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart7_ctrl_not_ready.gif"));

        ctrl1part7_ctrl_ready = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart7_ctrl_ready.gif"));
    }

    /**
     * Loads the same fourteen files as ctrl1SetupIcons into the controller-2 fields, so both
     * methods must change together when an image name changes.
     */
    protected void ctrl2SetupIcons() {
        ctrl2part1_exp_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart1_exp_not_active.gif"));

        ctrl2part1_exp_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart1_exp_active.gif"));

        ctrl2part2_power_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart2_power_not_active.gif"));

        ctrl2part2_power_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart2_power_active.gif"));

        ctrl2part3_fca_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart3_fca_not_active.gif"));

        ctrl2part3_fca_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart3_fca_active.gif"));

        ctrl2part4_fcb_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart4_fcb_not_active.gif"));

        ctrl2part4_fcb_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart4_fcb_active.gif"));

        ctrl2part5_fault_not_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart5_fault_not_active.gif"));

        ctrl2part5_fault_active = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart5_fault_active.gif"));

        ctrl2part6_no_drive_activity = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart6_no_drive_activity.gif"));

        ctrl2part6_drive_activity = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart6_drive_activity.gif"));

        ctrl2part7_ctrl_not_ready = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart7_ctrl_not_ready.gif"));

        ctrl2part7_ctrl_ready = new ImageIcon(
            ((fx4000Class == null) ? (fx4000Class = classForName("com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FX4000")) : fx4000Class)
                .getResource(
            myIconPath + "/ctrlpart7_ctrl_ready.gif"));
    }

    /**
     * Puts the seven controller-1 LEDs in one row, each with equal horizontal weight and anchored
     * to the bottom of its cell, then places the row on the ctrl1 button.
     */
    protected void ctrl1AddParts() {
        ctrl1Panel.setLayout(new GridBagLayout());
        ctrl1Panel.setFocusable(true);
        ctrl1Panel.add(ctrl1part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part2_label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part3_label, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part4_label, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part5_label, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part6_label, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl1Panel.add(ctrl1part7_label, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

        // updateControllerInfo removes this panel when slot 0 has no row and adds it back when it
        // does.
        ctrl1.add(ctrl1Panel);
    }

    /**
     * Same row layout as ctrl1AddParts, for controller 2 on the ctrl2 button.
     */
    protected void ctrl2AddParts() {
        ctrl2Panel.setLayout(new GridBagLayout());
        ctrl2Panel.setFocusable(true);
        ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part2_label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part3_label, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part4_label, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part5_label, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part6_label, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));
        ctrl2Panel.add(ctrl2part7_label, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, blankInsets, 0, 0));

        ctrl2.add(ctrl2Panel);
    }

    /**
     * Returns without changes when AppSettings.enable_tooltips is false; a failing lookup is
     * printed, not thrown, and leaves the tooltips after it unset.
     */
    public void SetToolTips() {

        try {
            if (!AppSettings.enable_tooltips)
                return;
            // Controller
            sanWwnLabel.setToolTipText(res.getString("san_id"));
            // The SAN id pair reuses its caption text from res rather than a resTT tooltip.
            sanWwnField.setToolTipText(res.getString("san_id"));
            controllerSerialLabel.setToolTipText(resTT.getString("controller_serial_number_tt"));
            controllerSerial.setToolTipText(resTT.getString("controller_serial_number_tt"));
            controllerTypeLabel.setToolTipText(resTT.getString("controller_type_tt"));
            controllerType.setToolTipText(resTT.getString("controller_type_tt"));
            cacheSizeLabel.setToolTipText(resTT.getString("cache_size_tt"));
            cacheSize.setToolTipText(resTT.getString("cache_size_tt"));
            controllerfirmwareRevisionLabel.setToolTipText(resTT.getString("firmware_revision_tt"));
            controllerfirmwareRevision.setToolTipText(resTT.getString("firmware_revision_tt"));
            controllerUptimeLabel.setToolTipText(resTT.getString("uptime_tt"));
            controllerUptime.setToolTipText(resTT.getString("uptime_tt"));
            controllerTimeDateLabel.setToolTipText(resTT.getString("date_time_tt"));
            controllerTimeDate.setToolTipText(resTT.getString("date_time_tt"));
            buzzerLabel.setToolTipText(resTT.getString("buzzer_tt"));
            buzzerStatus.setToolTipText(resTT.getString("buzzer_tt"));
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Clears every tooltip SetToolTips can set, whatever AppSettings.enable_tooltips says; in
     * Swing a null tooltip text removes the tooltip.
     */
    public void ClearToolTips() {
        try {
            // Controller
            controllerSerialLabel.setToolTipText(null);
            controllerSerial.setToolTipText(null);
            sanWwnLabel.setToolTipText(null);
            sanWwnField.setToolTipText(null);
            controllerTypeLabel.setToolTipText(null);
            controllerType.setToolTipText(null);
            cacheSizeLabel.setToolTipText(null);
            cacheSize.setToolTipText(null);
            controllerfirmwareRevisionLabel.setToolTipText(null);
            controllerfirmwareRevision.setToolTipText(null);
            controllerUptimeLabel.setToolTipText(null);
            controllerUptime.setToolTipText(null);
            controllerTimeDateLabel.setToolTipText(null);
            controllerTimeDate.setToolTipText(null);
            buzzerLabel.setToolTipText(null);
            buzzerStatus.setToolTipText(null);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

     /**
      * Puts one controller's LEDs in the idle state: index 0 selects controller 1, index 1
      * controller 2, and any other index only prints a message.
      */
     private void SetNotActiveIcons(int controllerIndex) {

        if (controllerIndex == 0) {
            ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
            ctrl1part2_label.setIcon(ctrl1part2_power_not_active);
            ctrl1part3_label.setIcon(ctrl1part3_fca_not_active);
            ctrl1part4_label.setIcon(ctrl2part4_fcb_not_active);
            ctrl1part5_label.setIcon(ctrl1part5_fault_not_active);
            ctrl1part6_label.setIcon(ctrl1part6_no_drive_activity);
            ctrl1part7_label.setIcon(ctrl1part7_ctrl_not_ready);
        } else if (controllerIndex == 1) {
            ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
            ctrl2part2_label.setIcon(ctrl2part2_power_not_active);
            ctrl2part3_label.setIcon(ctrl2part3_fca_not_active);
            ctrl2part4_label.setIcon(ctrl2part4_fcb_not_active);
            ctrl2part5_label.setIcon(ctrl2part5_fault_not_active);
            ctrl2part6_label.setIcon(ctrl2part6_no_drive_activity);
            ctrl2part7_label.setIcon(ctrl2part7_ctrl_not_ready);
        } else {
            System.out.println("Controller index " + controllerIndex + " not supported in the FX4000 product");
        }
     }

     /**
      * Board-named entry point that passes straight to UpdateControllerStatusInfo.
      */
     public void UpdateBoardStatusInfo(String button, String ctrlString) {
        UpdateControllerStatusInfo(button, ctrlString);
     }

      // Updates the controller status info
     public void UpdateControllerStatusInfo(String button, String ctrlString) {

        // Maps the button name to an index: getBoardName(1) gives 0, getBoardName(2) gives 1, and
        // any other name falls back to 0 after a console note; a null button throws and is printed
        // below.
        int index;
        try {
            if (button.equals(getBoardName(1))) {
                index = 0;
            } else if (button.equals(getBoardName(2))) {
                index = 1;
            } else {
                System.out.println("Defaulting to index 0 as the controller index in unknown in the enclosure back view.");
                index = 0;
            }
            UpdateControllerStatusInfo(index, ctrlString);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
     }

     /**
      * Index-based entry point that passes straight to UpdateControllerStatusInfo(int, String).
      */
     public void UpdateBoardStatusInfo(int index, String ctrlString) {
        UpdateControllerStatusInfo(index, ctrlString);
     }

     // Updates the controller status info
     public void UpdateControllerStatusInfo(int index, String ctrlString) {

        // Fills the detail grid for one controller of the selected SAN; when the query finds no
        // row, the defaults below are shown, so text fields read empty and the cache size reads
        // -1.
        try {
            String controller_cluster_id = "";
            int slot_id = -1;
            int state = -1;
            String firmware ="";
            String controller_serial_number = "";
            int cache_size = -1;
            String uptime_string = "";
            String model_name = "";

            String cur_san_wwn = "";

          	boolean fault=false;

            // Statements are prepared on first use; the catch below also reruns PrepStmts after a
            // closed connection.
            if (ctrlConfigInfoQuery == null)
              PrepStmts();

            // Parameters are cleared first so the previous call's values never carry over;
            // parameter 1 is the controller index and parameter 2 is selected_san_wwn.
            ctrlConfigInfoQuery.clearParameters();
            ctrlConfigInfoQuery.setInt(1, index);
            ctrlConfigInfoQuery.setString(2, selected_san_wwn);

            ResultSet ctrlInfo = ctrlConfigInfoQuery.executeQuery();

            // Only the first row is used; first() needs a scrollable JDBC result set, so
            // ctrlConfigInfoQuery must be prepared that way.
            if (ctrlInfo.first()) {
                controller_cluster_id = ctrlInfo.getString("controller_cluster_id");
                slot_id = ctrlInfo.getInt("slot_id");
                state = ctrlInfo.getInt("state");

                firmware = ctrlInfo.getString("firmware_version");

                // Left-pads the firmware version with zeros to at least four characters: "12"
                // becomes "0012", while "12345" stays as it is.
                while (firmware.length() < 4)
                  firmware = "0" + firmware;

                controller_serial_number = ctrlInfo.getString("controller_serial_number");
                cache_size = ctrlInfo.getInt("memory_per_wing");
                uptime_string = ctrlInfo.getString("uptime_string");

                model_name = ctrlInfo.getString("model_name");

		        fault =  ctrlInfo.getBoolean("fault");

		        // The SAN id shown comes from the row, so with no row sanWwnField is blank even
		        // though selected_san_wwn was queried.
		        cur_san_wwn = ctrlInfo.getString("san_wwn");
            }

            controllerSerial.setText(controller_serial_number);

            sanWwnField.setText(cur_san_wwn);

            controllerType.setText(model_name);

            scsiId.setText("00"); //fixed value
            cacheSize.setText(  Integer.toString(cache_size) );

            controllerfirmwareRevision.setText(firmware);

            controllerUptime.setText(uptime_string);

            //If SES Spec version is 6 or lower, don't show buzzer information at all;
            //otherwise the buzzer reflects the fault status
            int ses_spec_version = MainApp.getSesVersion();

            // Example: SES version 7 with fault true shows the Sounding text, while version 6
            // hides both the caption and the value.
            if (ses_spec_version > 6){
                 if (fault == true) {
                     buzzerStatus.setText(res.getString("Sounding"));
                 }
                else {
                     buzzerStatus.setText(res.getString("Not_Sounding"));
             	}
            }
            else {
        	      buzzerStatus.setVisible(false);
        	      buzzerLabel.setVisible(false);
            }

            // Time and date come from MainApp for the selected system, not from the controller
            // row.
            controllerTimeDate.setText(MainApp.getSystemTime(MainApp.getSelectedSystem()));

         }
         catch(Exception exception){
            // Only this exact closed-connection message reruns PrepStmts, so the next call can
            // query again; this call still ends with the error status.
            String msg = exception.getMessage();
            if ( (msg != null) &&
            (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) )
                PrepStmts();

            Status.setText(" " + res.getString("Error_retrieving_state"));
            Convert.DisplayStackTrace(exception);
        }
     }

    //Updates the selected labels for this particular enclosure (enclosure info + controller info)
    //Calls the super first, then adds the fuctionality for enclosure that's specific
    //to this class
    public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique) {
        // Base enclosure details are drawn first, then the controller LEDs and tabs for the same
        // SAN id.
        super.DisplayCurrentEnclosureInfo(san_wwn, enclosure_unique);
        updateControllerInfo(san_wwn, enclosure_unique);
    }

    /**
     * Base status comes first, then controller serials and firmware; an exception is printed
     * rather than passed on, and one from the base call skips the controller part.
     */
    public void DisplaySummaryEnclosureStatus() {
        try {
            super.DisplaySummaryEnclosureStatus();
            DisplayControllerStatusInfo();

        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Drives the controller buttons and tabs from the ctrlConfigQuery rows for san_wwn, with slot
     * 0 rows feeding controller 1 and slot 1 rows controller 2; returns true when the refresh
     * completes and false after any exception.
     */
    protected boolean updateControllerInfo(String san_wwn, String enclosure_unique) {

        try {
            if (ctrlConfigQuery == null)
              PrepStmts();

            ctrlConfigQuery.clearParameters();
            ctrlConfigQuery.setString(1, san_wwn);

            ResultSet ctrlInfo = ctrlConfigQuery.executeQuery();
            // last() then getRow() counts the rows: three rows give 3, and an empty result gives
            // 0, which selects the reset branch.
            ctrlInfo.last();
            int num_rows = ctrlInfo.getRow();
            if (num_rows == 0) {
                SetNotActiveIcons(0);
                // Both controllers get dark LEDs, lose their LED rows and are disabled, so the
                // view shows two empty slots.
                SetNotActiveIcons(1);
                ctrl1.removeAll();
                ctrl2.removeAll();
                ctrl1.setIcon(pbm1_blank_icon);
                ctrl2.setIcon(pbm2_blank_icon);
                ctrl1.setEnabled(false);
                ctrl2.setEnabled(false);
                // Walks the tabs backwards so removing tab i never shifts a tab not yet visited;
                // each tab whose title contains the Controller text is removed.
                for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--) {
                    String title = tabbedPane.getTitleAt(i);
                    if (title.indexOf(res.getString("Controller")) != -1) {
                        tabbedPane.remove(i);
                    }
                }
            }

            // Rewinds before the slot loop, because last() left the cursor on the final row.
            ctrlInfo.beforeFirst();
            boolean slot1 = false;
            boolean slot2 = false;
            // slot1 and slot2 record which slots appeared, for the button and tab handling after
            // the loop.
            while (ctrlInfo.next()) {
                int slot_id = ctrlInfo.getInt("slot_id");
                // Slot ids other than 0 and 1 are skipped, so at most two controllers are shown.
                switch (slot_id) {
                    case 0:
                        slot1 = true;
                        ctrl1.setEnabled(true);
                        SetCtrl1Icons(ctrlInfo.getBoolean("port_a"), ctrlInfo.getBoolean("port_b"), ctrlInfo.getBoolean("scsi_hdd"),
                          ctrlInfo.getBoolean("fault"), ctrlInfo.getBoolean("ready"), ctrlInfo.getBoolean("power"));
                        // The LED row is added back here because the empty-slot paths remove it;
                        // if the panel already sits on ctrl1, Swing's add moves it rather than
                        // duplicating it.
                        ctrl1.add(ctrl1Panel);
                        break;
                    case 1:
                        slot2 = true;
                        ctrl2.setEnabled(true);
                        SetCtrl2Icons(ctrlInfo.getBoolean("port_a"), ctrlInfo.getBoolean("port_b"), ctrlInfo.getBoolean("scsi_hdd"),
                          ctrlInfo.getBoolean("fault"), ctrlInfo.getBoolean("ready"), ctrlInfo.getBoolean("power"));
                        ctrl2.add(ctrl2Panel);
                        break;
                    default:

                }
            }

            // A missing controller 1 is blanked and disabled, and its tab is disabled, not
            // removed, so it can be re-enabled later.
            if (!slot1) {
                ctrl1.setIcon(pbm1_blank_icon);
                ctrl1.removeAll();
                ctrl1.setEnabled(false);
                for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--) {
                    String title = tabbedPane.getTitleAt(i);
                    if (title.indexOf(res.getString("Controller") + " 1") != -1) {
                        // break stops at the first matching title, so only one tab is disabled.
                        tabbedPane.setEnabledAt(i, false);
                        break;
                    }
                }
            } else {
                // A present controller 1 re-enables its tab, or inserts one at index 1 if an
                // earlier empty result removed it.
                boolean ctrlFound = false;
                for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
                    String title = tabbedPane.getTitleAt(i);
                    if (title.indexOf(res.getString("Controller") + " 1") != -1) {
                        tabbedPane.setEnabledAt(i, true);
                        ctrlFound = true;
                        break;
                    }
                }
                if (!ctrlFound)
                    tabbedPane.insertTab(res.getString("Controller") + " 1", null,
                        overallControllerPanel1, "", 1);
            }

            if (!slot2) {
                ctrl2.setEnabled(false);
                ctrl2.removeAll();
                ctrl2.setIcon(pbm2_blank_icon);
                for (int i = tabbedPane.getComponentCount() - 1; i >= 0; i--) {
                    String title = tabbedPane.getTitleAt(i);
                    if (title.indexOf(res.getString("Controller") + " 2") != -1) {
                        tabbedPane.setEnabledAt(i, false);
                        break;
                    }
                }
            } else {
                // A new Controller 2 tab goes to index 2 when a Controller 1 tab exists and to
                // index 1 otherwise, matching where the Controller 1 insert above puts its tab.
                boolean ctrl0Found = false;
                boolean ctrlFound = false;
                for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
                    String title = tabbedPane.getTitleAt(i);
                    if (title.indexOf(res.getString("Controller") + " 2") != -1) {
                        tabbedPane.setEnabledAt(i, true);
                        ctrlFound = true;
                    }
                    if (title.indexOf(res.getString("Controller") + " 1") != -1)
                        ctrl0Found = true;
                    // Scanning stops once both titles have been seen.
                    if (ctrl0Found && ctrlFound)
                        break;
                }
                if (!ctrlFound) {
                    if (ctrl0Found)
                        tabbedPane.insertTab(res.getString("Controller") + " 2", null,
                            overallControllerPanel2, "", 2);
                    else
                        tabbedPane.insertTab(res.getString("Controller") + " 2", null,
                            overallControllerPanel2, "", 1);
                }

            }
        } catch (Exception e) {
            String msg = e.getMessage();
            if ( (msg != null) &&
            (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) )
                PrepStmts();

            // Any failure shows the error status, is logged, and returns false.
            // DisplayCurrentEnclosureInfo ignores that value.
            Status.setText(" " + res.getString("Error_retrieving_state"));
            Convert.DisplayStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Fills the summary labels from the ctrlConfigQuery rows for selected_san_wwn: each slot's
     * serial number, one firmware version, and not_present for a slot without a row.
     */
    private void DisplayControllerStatusInfo() {

        try {
            if (ctrlConfigQuery == null)
              PrepStmts();

            ctrlConfigQuery.clearParameters();
            ctrlConfigQuery.setString(1, selected_san_wwn);

            ResultSet ctrlInfo = ctrlConfigQuery.executeQuery();
            ctrlInfo.last();
            int num_rows = ctrlInfo.getRow();
            // Hides the controller labels in the status area when there are no controller rows and
            // shows them otherwise.
            if (num_rows == 0) {
                SetCtrlLabelsInStatusVisible(false);
            } else {
                SetCtrlLabelsInStatusVisible(true);
            }

            ctrlInfo.beforeFirst();
            boolean slot1 = false;
            boolean slot2 = false;
            boolean fwFound = false;
            while (ctrlInfo.next()) {
                int slot_id = ctrlInfo.getInt("slot_id");
                switch (slot_id) {
                    case 0:
                        ctrl1Label.setText(ctrlInfo.getString("controller_serial_number"));
                        slot1 = true;
                        break;
                    case 1:
                        slot2 = true;
                        ctrl2Label.setText(ctrlInfo.getString("controller_serial_number"));
                        break;
                    default:

                }
                // Firmware comes from the first row read only, padded to four characters as in
                // UpdateControllerStatusInfo; if the slot 1 row comes first, its firmware is
                // shown.
                if (!fwFound) {
                    String firmware = ctrlInfo.getString("firmware_version");
                    while (firmware.length() < 4)
                        firmware = "0" + firmware;
                    ctrlFwLabel.setText(res.getString("Version") + " " + firmware);
                    fwFound = true;
                }
            }
            // Example: a single slot 1 row leaves ctrl1Label with the not_present text and gives
            // ctrl2Label that row's serial.
            if (!slot1)
                ctrl1Label.setText(res.getString("not_present"));
            if (!slot2)
                ctrl2Label.setText(res.getString("not_present"));
        } catch (Exception e) {
            // Same closed-connection recovery as the other queries, but the status text is left
            // unchanged.
            String msg = e.getMessage();
            if ( (msg != null) &&
            (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) )
                PrepStmts();

            Convert.DisplayStackTrace(e);
        }
    }

    // The power flag is not used; the power LED is always shown as active
    void SetCtrl1Icons(boolean port_a, boolean port_b, boolean scsi_hdd, boolean fault, boolean ready, boolean power) {
        // Each flag picks the active or not-active image for its LED: scsi_hdd drives parts 1 and
        // 6, port_a part 3, port_b part 4 and fault part 5.
        if (scsi_hdd) {
            ctrl1part1_label.setIcon(ctrl1part1_exp_active);
        } else {
            ctrl1part1_label.setIcon(ctrl1part1_exp_not_active);
        }
        ctrl1part2_label.setIcon(ctrl1part2_power_active);
    
        if (port_a) {
            ctrl1part3_label.setIcon(ctrl1part3_fca_active);
        } else {
            ctrl1part3_label.setIcon(ctrl1part3_fca_not_active);
        }
        if (port_b) {
            ctrl1part4_label.setIcon(ctrl1part4_fcb_active);
        } else {
            ctrl1part4_label.setIcon(ctrl1part4_fcb_not_active);
        }
        if (fault) {
            ctrl1part5_label.setIcon(ctrl1part5_fault_active);
        } else {
            ctrl1part5_label.setIcon(ctrl1part5_fault_not_active);
        }
        if (scsi_hdd) {
            ctrl1part6_label.setIcon(ctrl1part6_drive_activity);
        } else {
            ctrl1part6_label.setIcon(ctrl1part6_no_drive_activity);
        }
        // ready picks the ready or not-ready image for part 7, the last LED in the row.
        if (ready) {
            ctrl1part7_label.setIcon(ctrl1part7_ctrl_ready);
        } else {
            ctrl1part7_label.setIcon(ctrl1part7_ctrl_not_ready);
        }
    }

     /**
      * Controller-2 counterpart of SetCtrl1Icons, with the same flag-to-LED mapping and the power
      * LED also always set active.
      */
     void SetCtrl2Icons(boolean port_a, boolean port_b, boolean scsi_hdd, boolean fault, boolean ready, boolean power) {
        if (scsi_hdd) {
            ctrl2part1_label.setIcon(ctrl2part1_exp_active);
        } else {
            ctrl2part1_label.setIcon(ctrl2part1_exp_not_active);
        }
        ctrl2part2_label.setIcon(ctrl2part2_power_active);
        if (port_a) {
            ctrl2part3_label.setIcon(ctrl2part3_fca_active);
        } else {
            ctrl2part3_label.setIcon(ctrl2part3_fca_not_active);
        }
        if (port_b) {
            ctrl2part4_label.setIcon(ctrl2part4_fcb_active);
        } else {
            ctrl2part4_label.setIcon(ctrl2part4_fcb_not_active);
        }
        if (fault) {
            ctrl2part5_label.setIcon(ctrl2part5_fault_active);
        } else {
            ctrl2part5_label.setIcon(ctrl2part5_fault_not_active);
        }
        if (scsi_hdd) {
            ctrl2part6_label.setIcon(ctrl2part6_drive_activity);
        } else {
            ctrl2part6_label.setIcon(ctrl2part6_no_drive_activity);
        }
        if (ready) {
            ctrl2part7_label.setIcon(ctrl2part7_ctrl_ready);
        } else {
            ctrl2part7_label.setIcon(ctrl2part7_ctrl_not_ready);
        }
     }

    /**
     * Lets the lazy lookups stay single expressions: the checked ClassNotFoundException is
     * rethrown as the unchecked NoClassDefFoundError with the same message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
