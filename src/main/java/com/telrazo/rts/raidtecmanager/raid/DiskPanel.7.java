package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Swing panel that builds one button per disk bay for the SAN named by san_wwn. What is enabled,
 * preselected and shown depends on screen_name, which is compared against "Status", "Modify" and
 * "Assign_Local_Spare", so it must be set before getDisk is called.
 */
class DiskPanel extends JPanel {
    
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    String san_wwn;
    String screen_name;
    ArrayList SelectedDisks = new ArrayList<>();
    ArrayList DisksFromPartitionDescriptor = new ArrayList<>();
    ArrayList presentDisks = new ArrayList<>();
    ArrayList unassignedDisks = new ArrayList<>();
    /**
     * Holds trimmed serial numbers, not disk unique ids, so a disk already reported missing is not
     * added to missingList again on later calls.
     */
    ArrayList missingDisks = new ArrayList<>();
    static ImageIcon diskSata16Icon;
    static HashMap selectIconList;
    static ImageIcon diskEmptySlot;
    Color selectedColor = AppLookAndFeel.rtDiskSelectedCol;
    PreparedStatement productQuery = null;
    PreparedStatement diskBayEnclUnQuery = null;
    PreparedStatement diskStatusBayQuery = null;
    /**
     * HTML fragment that grows across calls. Each missing disk appends "(serial/ bay) ,  " with a
     * 1-based bay, so serial ABC in bay_id 0 adds "(ABC/ 1) ,  ".
     */
    String missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
    boolean disksMissing = false;
    MouseAdapter diskButtonListener = new MouseAdapter() {
    };
    static int add_count;
    
     /**
      * Builds the button for one bay. It picks the icon set from the enclosure's product row,
      * reads the bay's disk row(s), and then enables, preselects and sizes the button. A failed
      * query still returns a button, built from the defaults below.
      */
     public JButton getDisk(String enclosure_unique, int bay_id, boolean override_disk_selection, int num_spares, boolean global_sparing, int disks_in_row) {
        JButton disk = new JButton();
        String disk_name = "";
        int disk_state = -1, wizard_status = -1, disk_type = 0;
        boolean raidtec_enclosure = true, raidtec16_enclosure = false, telrazo_flexraid_pro = false;
        // Icon slots are normal, rollover, selected and rollover-selected, in the order they are
        // applied to the button further down.
        ImageIcon diskIcon[] = new ImageIcon[4];
        ImageIcon disabledDiskIcon = diskEmptySlot;
        
        try {
            // Statements are prepared once and reused on later calls; clearParameters drops the
            // previous call's bindings.
            if (productQuery == null) {
                PrepStmts();
            }
            productQuery.clearParameters();
            productQuery.setString(1, enclosure_unique);
            productQuery.setString(2, san_wwn);
            ResultSet rsProd = productQuery.executeQuery();
            // first(), last() and beforeFirst() need a scrollable result set, so PrepStmts must
            // prepare these queries as scrollable.
            rsProd.first();
            // Discover which set of graphics to use based on enclosure
            if (rsProd.getInt("disk_no") != 12) {
                raidtec_enclosure = false;
            }
            raidtec16_enclosure = true;
            raidtec_enclosure = false;
            // Controller types 0, 2 and 3 force the status-table path whatever the product string
            // says.
            int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
            if (controller_hardware == 0
                    || controller_hardware == 2
                    || controller_hardware == 3) {
                telrazo_flexraid_pro = true;
                raidtec16_enclosure = false;
                raidtec_enclosure = false;
            } else {
                if (rsProd.getString("product_identification").startsWith(res.getString("FibreArray16"))
                        || rsProd.getString("product_identification").startsWith("SataArray16 Ario")) {
                    raidtec16_enclosure = true;
                    raidtec_enclosure = false;
                }
                // System types 0 to 3, or a product name starting with productHardwareName, also
                // select the status-table path.
                int sysType = AppSettings.GetSystemUsingProductId(rsProd.getString("product_identification").trim());
                if (sysType == 1
                        || sysType == 0
                        || sysType == 2
                        || sysType == 3
                        || rsProd.getString("product_identification").trim().startsWith(AppSettings.productHardwareName)) {
                    
                    telrazo_flexraid_pro = true;
                    raidtec16_enclosure = false;
                    raidtec_enclosure = false;
                } else {
                    telrazo_flexraid_pro = false;
                }
            }
            rsProd.close();

            if (telrazo_flexraid_pro) {
                if (diskStatusBayQuery == null) {
                    PrepStmts();
                }
                diskStatusBayQuery.clearParameters();
                diskStatusBayQuery.setString(1, enclosure_unique);
                diskStatusBayQuery.setInt(2, bay_id);
                diskStatusBayQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskStatusBayQuery.executeQuery();
                // last() and getRow() count the rows; an empty result gives 0 and falls through to
                // the single-row branch, where first() returns false.
                diskInfo.last();
                int num_row = diskInfo.getRow();
                diskInfo.beforeFirst();

                // Pass one looks for any entry whose status is not 4 and notes whether it belongs
                // to the RAID. Pass two only looks at RAID members. A status 4 member replaces
                // what is shown only when no usable entry was found, or, on Status, when that
                // entry is not a RAID member. In both passes the last matching row wins.
                if (num_row > 1) {
                    //only filter duplicated disks if there is more than 1 entry for the bay
                    boolean missing_disk_found = false;
                    boolean goodDiskFound = false;
                    boolean goodDiskPartOfRaid = false;

                    while (diskInfo.next()) {
                        switch (diskInfo.getInt("status")) {
                            case 4:
                                missing_disk_found = true;
                                break;

                            default:
                                disk_type = 0;
                                // If the type column cannot be read, the type stays 0, which is
                                // handled like SATA.
                                try {
                                    disk_type = diskInfo.getInt("type");
                                } catch (Exception ex) {
                                }
                                disk_state = diskInfo.getInt("status");
                                disk_name = diskInfo.getString("disk_unique");
                                wizard_status = diskInfo.getInt("wizard_status");
                                diskIcon = DetectDiskStatusIcon(disk_state,
                                        wizard_status, disk_type);
                                goodDiskFound = true;
                                if (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique"))) {
                                    goodDiskPartOfRaid = true;
                                }

                                break;
                        }
                    }
                    diskInfo.beforeFirst();
                    while (diskInfo.next()) {
                        if (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique"))) {
                            switch (diskInfo.getInt("status")) {
                                case 4:
                                    // Missing members are collected for every screen except
                                    // Status, once per serial.
                                    if (!screen_name.equals("Status") && !missingDisks.contains(diskInfo.getString("serial_number").trim())) {
                                        disksMissing = true;
                                        missingDisks.add(diskInfo.getString("serial_number").trim());
                                        missingList = missingList + "(" + diskInfo.getString("serial_number").trim() + "/ " + Integer.toString(bay_id + 1) + ") ,  ";
                                    }

                                    if (goodDiskFound && (!screen_name.equals("Status") ||
                                            (screen_name.equals("Status") && goodDiskPartOfRaid))) {
                                        break;
                                    }
                                    disk_type = 0;
                                    try {
                                        disk_type = diskInfo.getInt("type");
                                    } catch (Exception ex) {
                                    }
                                    disk_state = diskInfo.getInt("status");
                                    disk_name = diskInfo.getString("disk_unique");
                                    wizard_status = diskInfo.getInt("wizard_status");
                                    diskIcon = DetectDiskStatusIcon(disk_state,
                                            wizard_status, disk_type);
                                    break;

                                default:
                                    disk_type = 0;
                                    try {
                                        disk_type = diskInfo.getInt("type");
                                    } catch (Exception ex) {
                                    }
                                    disk_state = diskInfo.getInt("status");
                                    disk_name = diskInfo.getString("disk_unique");
                                    wizard_status = diskInfo.getInt("wizard_status");
                                    diskIcon = DetectDiskStatusIcon(disk_state,
                                            wizard_status, disk_type);
                                    goodDiskFound = true;

                                    break;
                            }
                        }
                    } // while
                } else {
                    if (diskInfo.first()) {
                        disk_state = diskInfo.getInt("status");
                        disk_name = diskInfo.getString("disk_unique");
                        wizard_status = diskInfo.getInt("wizard_status");
                        disk_type = 0;
                        try {
                            disk_type = diskInfo.getInt("type");
                        } catch (Exception ex) {
                        }

                        diskIcon = DetectDiskStatusIcon(disk_state,
                                wizard_status, disk_type);
                        if ((disk_state == 4) && (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique")) && !missingDisks.contains(diskInfo.getString("serial_number").trim()))) {
                            disksMissing = true;
                            missingDisks.add(diskInfo.getString("serial_number").trim());
                            missingList = missingList + "(" + diskInfo.getString("serial_number").trim() + "/ " + Integer.toString(bay_id + 1) + ") ,  ";
                        }
                    } else //else because we only need to enable the correct icon not
                    //all of them
                    {
                        // disk_type is still 0 when the bay has no row, so the SATA icon set is
                        // the one assigned here.
                        switch (disk_type) {
                            case 0:
                            case 2: //sata
                                diskIcon = AssignSataRaid16Icon(diskIcon);
                                break;
                            case 1: //sas
                                diskIcon = AssignSasRaid16Icon(diskIcon);
                                break;
                            default:
                                diskIcon = AssignSasRaid16Icon(diskIcon);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                                break;
                        }
                    }
                }
                diskInfo.close();

            } else {
                if (diskBayEnclUnQuery == null) {
                    PrepStmts();
                }
                diskBayEnclUnQuery.clearParameters();
                diskBayEnclUnQuery.setString(1, enclosure_unique);
                diskBayEnclUnQuery.setInt(2, bay_id);
                diskBayEnclUnQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskBayEnclUnQuery.executeQuery();
                // With no row, state stays -1 and the name stays empty, and
                // DetectDiskEnvStatusIcon is called with those values.
                if (diskInfo.first()) {
                    disk_state = diskInfo.getInt("state");
                    disk_name = diskInfo.getString("disk_unique_id");
                    try {
                        disk_type = diskInfo.getInt("type");
                    } catch (Exception ex) {
                    }
                }
                diskIcon = DetectDiskEnvStatusIcon(disk_state,
                        raidtec_enclosure, raidtec16_enclosure, disk_type);
                diskInfo.close();
            }

            // The action command carries the disk unique id so listeners can tell which disk was
            // clicked.
            disk.setActionCommand(disk_name);
        } catch (Exception ex) {
            String msg = ex.getMessage();
            // After this connection error the statements are prepared again so the next call can
            // query. This call keeps the default state and name.
            if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state."))) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(ex);
        }

        boolean diskFound = false;

        // Only disks in the present or unassigned lists can be enabled; everything after this may
        // only disable.
        if (presentDisks.contains(disk_name)) {
            diskFound = true;
        } else if (unassignedDisks.contains(disk_name)) {
            diskFound = true;
        }

        // Spare restrictions: local or no sparing disables global spares (wizard_status 3).
        // Global_SATA disables type 1. Global_SAS disables types 0 and 2, matching the SATA and
        // SAS grouping used for icons.
        if (screen_name.equals("Assign_Local_Spare")) {
            //get the type of disk we are using and restrict the types of disk
            //that can be selected according to the sparing type
            if (usesLocalSparing() || usesNoSparing()) {
                //only disable things that are global spares
                if (wizard_status == 3) {
                    diskFound = false;
                }
            } //all other cases
            else if (getSparingType().equals(res.getString("Global_SATA"))) {
                //only allow SATA as a spare for SATA disks
                if (disk_type == 1) {
                    diskFound = false;
                }
            } else if (getSparingType().equals(res.getString("Global_SAS"))) {
                //only allow SAS as a spare for SAS disks
                if (disk_type == 2 || disk_type == 0) {
                    diskFound = false;
                }
            }
        }

        if (diskFound) {
            disk.setEnabled(true);
        } else {
            disabledDiskIcon = DetectDiskDisabledIcon(disk_state,
                    wizard_status, disk_type);
            // The normal slot is overwritten too, so a disabled bay shows the disabled image even
            // where the enabled icon is applied below.
            diskIcon[0] = disabledDiskIcon;

            if (screen_name.equals("Status")) {
                if (disks_in_row > 5) {
                    disk = setDisabledRotatedDiskIcon(disk, disabledDiskIcon);
                } else {
                    disk.setDisabledIcon(disabledDiskIcon);
                }
            }
            // Without the listener, clicks on a disabled bay cannot change the selection.
            disk.removeMouseListener(diskButtonListener);
            disk.setEnabled(false);
        }
        // More than five disks in a row are drawn rotated. The size then swaps width and height,
        // always taken from diskSata16Icon whatever the disk type.
        if (disks_in_row > 5) {
            disk = setEnabledRotatedDiskIcon(disk, diskIcon);
        } else {
            disk.setIcon(diskIcon[0]);
            disk.setRolloverIcon(diskIcon[1]);
            disk.setSelectedIcon(diskIcon[2]);
            disk.setRolloverSelectedIcon(diskIcon[3]);
        }
        disk.setRolloverEnabled(false);
        if (disks_in_row > 5) {
            Dimension diskRotateDimension = new Dimension(diskSata16Icon.getIconHeight(),
                    diskSata16Icon.getIconWidth());
            disk.setPreferredSize(diskRotateDimension);
            disk.setMinimumSize(diskRotateDimension);
            disk.setMaximumSize(diskRotateDimension);
        } else {
            Dimension diskDimension = new Dimension(diskSata16Icon.getIconWidth(),
                    diskSata16Icon.getIconHeight());
            disk.setPreferredSize(diskDimension);
            disk.setMinimumSize(diskDimension);
            disk.setMaximumSize(diskDimension);
        }

        if (screen_name.equals("Status")) {
            if (wizard_status == 2 || wizard_status == 3) {
                if (disk.isEnabled()) {
                    disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                } else {
                    disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                }
            } else {
                disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
            }
        } else {
            disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
        }

        if (disk.isEnabled()) {
            disk.addMouseListener(diskButtonListener);
            disk.setText(null);
            // Preselection: array disks (2) on Modify or Assign_Local_Spare, and global spares (3)
            // on Assign_Local_Spare when global sparing has no spares yet. override_disk_selection
            // suppresses both.
            switch (wizard_status) {
                case 2:
                    // Only select array disk when in modify screen or adding a spare
                    if (screen_name.equals("Modify") || screen_name.equals("Assign_Local_Spare")) {
                        if (!override_disk_selection) {
                            disk.setBackground(selectedColor);
                            disk.setSelected(true);
                        }
                    } else {
                        disk.setBackground(Color.white);
                        disk.setSelected(false);
                    }
                    break;

                case 3:
                    // Auto-select global spare when assigning spares with global sparing and no spares
                    if (screen_name.equals("Assign_Local_Spare") &&
                            global_sparing &&
                            num_spares == 0) {
                        if (!override_disk_selection) {
                            disk.setBackground(selectedColor);
                            disk.setSelected(true);
                        }
                    } else {
                        disk.setBackground(Color.white);
                        disk.setSelected(false);
                    }
                    break;

                default:
                    disk.setBackground(Color.white);
                    disk.setSelected(false);
                    break;
            }
        } else {
            //disk is disabled
            disk.setBackground(Color.white);
            disk.setSelected(false);
            ImageIcon tmpIcon = DetectDiskDisabledIcon(disk_state, wizard_status, disk_type);
            if (disks_in_row > 5) {
                disk = setDisabledRotatedDiskIcon(disk, tmpIcon);
            } else {
                disk.setDisabledIcon(tmpIcon);
            }
            // With no disabled icon available, the bay number is shown instead, 1-based, so bay_id
            // 0 shows "1".
            if (disk.getDisabledIcon() == null) {
                disk.setText(Integer.toString(bay_id + 1));
            }
        }

        // Explicit selections win over preselection. Otherwise override_disk_selection clears any
        // preselection.
        if (SelectedDisks.contains(disk_name)) {
            disk.setBackground(selectedColor);
            disk.setSelected(true);
        } else if (override_disk_selection) {
            disk.setBackground(Color.white);
            disk.setSelected(false);
        }

        if (AppSettings.enable_tooltips) {
            // Selection state for the tooltip is read back from the background colour, so
            // background and selection must be kept in step.
            disk.setToolTipText(setDiskTooltips(wizard_status, disk.isEnabled(), disk.getBackground().equals(selectedColor)));
        } else {
            disk.setToolTipText(null);
        }
        return disk;
    }

    /**
     * Rotates the icon 90 degrees clockwise and sets it on the button. A null icon, or any failure
     * including an Error, returns the button unchanged.
     */
    private JButton setDisabledRotatedDiskIcon(JButton disk, ImageIcon diskIcon) {
        try {
            try {
                if (diskIcon == null) {
                    System.out.println("Icon not set for disk");
                    return disk;
                }
                // Get the dimensions of the image
                int h = diskIcon.getIconHeight();
                int w = diskIcon.getIconWidth();
                // Create a new image and graphics context for creating the drawing
                BufferedImage bim = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = bim.createGraphics();
                // Translate the origin so that 0,0 is the top right of what was the
                // image.
                // the height and width are exchanged
                g2d.translate(h, 0);
                // Rotate so that top left is now bottom left and top right is now top left
                g2d.rotate(1.5708);
                g2d.drawImage(diskIcon.getImage(), 0, 0, w, h, disk);
                diskIcon = new ImageIcon(bim);
                disk.setIcon(diskIcon);
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        } catch (Throwable e) {
            return disk;
        }
        return disk;
    }

    /**
     * Records addIcon against refIcon in the shared static map. Only the first mapping per
     * reference icon is kept, nulls are ignored, and failures are only printed.
     */
    private void AddDiskToCompareList(Icon refIcon, Icon addIcon) {
        try {
            if (addIcon == null || refIcon == null) {
                return;
            }
            Icon tmpIcon = null;
            tmpIcon = (Icon) selectIconList.get(refIcon);
            if (tmpIcon == null) {
                System.out.println("QZ remove, Adding icon to list, count " + add_count++);
                selectIconList.put(refIcon, addIcon);
            }
        } catch (Exception ex) {
            System.out.println("Error while trying to add icon to complare list in RAID expand.");
        }
    }

    /**
     * Same 90 degree rotation as setDisabledRotatedDiskIcon, but returns the new icon. The result
     * is null on failure, including a null input.
     */
    private ImageIcon RotateIcon(ImageIcon diskIcon, JButton disk) {
        try {
            int h = diskIcon.getIconHeight();
            int w = diskIcon.getIconWidth();
            // Create a new image and graphics context for creating the drawing
            BufferedImage bim = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bim.createGraphics();
            // Translate the origin so that 0,0 is the top right of what was the
            // image.
            // the height and width are exchanged
            g2d.translate(h, 0);
            // Rotate so that top left is now bottom left and top right is now top left
            g2d.rotate(1.5708);
            g2d.drawImage(diskIcon.getImage(), 0, 0, w, h, disk);
            return new ImageIcon(bim);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return null;
    }
        
    } // class DiskPanel
