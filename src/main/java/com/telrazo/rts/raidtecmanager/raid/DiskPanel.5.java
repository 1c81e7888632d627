package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class DiskPanel extends JPanel {	

    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    static int COMBO_LOCAL_SPARE;
    Map myDiskButtonMappings;
    String san_wwn;
    String screen_name;
    String raid_unique = "";
    JPanel diskDisplayPanel = new JPanel();
    InfoLabel SpareStatus = new InfoLabel();
    InfoLabel SpaceNeededValue = new InfoLabel();
    JLabel noteLabel = new JLabel();
    JLabel missingDiskLabel = new JLabel();
    JLabel raidNameDisplayLabel = new JLabel();
    JLabel raidCapacityInGB = new JLabel();
    JLabel raidLevelValue = new JLabel();
    JLabel numRowsValue = new JLabel();
    JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
    JRadioButton noGlobal = new JRadioButton(res.getString("No"));
    ArrayList DisksFromPartitionDescriptor = new ArrayList<>();
    ArrayList presentDisks = new ArrayList<>();
    ArrayList unassignedDisks = new ArrayList<>();
    ArrayList assignedDisks = new ArrayList<>();
    ArrayList unknownDisks = new ArrayList<>();
    ArrayList missingDisks = new ArrayList<>();
    PreparedStatement raidQuery = null;
    PreparedStatement enclQuery = null;
    PreparedStatement partQuery = null;
    PreparedStatement diskStatusQuery = null;
    String goneDisks = "<HTML>";
    String missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
    String unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";
    boolean disksMissing = false;
    boolean disksPseudo = false;
    boolean in_here = false;

    /**
     * Draw enclosure and disk information depending upon the current RAID state and 
     * the operations being performed on it.
     * 
     * @param override_disk_selection passed on to getDisk
     * @param selected_Sparing Selected spare type.
     */
    public void drawEnclosure(boolean override_disk_selection, Strategy selected_Sparing) {
        // Reentrancy guard; the assert only fires when assertions are enabled. Every exit path
        // must reset in_here, including the early return below and the end of the method, which is
        // also reached after the catch.
        assert !in_here : "in already";
        in_here = true;

        san_wwn = MainApp.getSelectedSystem();
        
        // All per-draw state is rebuilt from scratch on each call, so lists, HTML fragments and
        // flags from an earlier redraw never leak into this one.
        presentDisks.clear();
        DisksFromPartitionDescriptor.clear();
        unassignedDisks.clear();
        assignedDisks.clear();
        unknownDisks.clear();
        missingDisks.clear();
        int num_missing_disks = 0;
        goneDisks = "<HTML>";
        missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
        unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";
        disksMissing = false;
        disksPseudo = false;

        // An empty selection clears the fields and the disk panel and returns early. The guard is
        // released here because the final reset is skipped.
        if (san_wwn == "") {
            InitializeDisplayPanelFields();
            RemoveDiskDisplayPanelComponents();
            in_here = false;
            return;
        }

        Connection con = AppSettings.con;

        try {

            int x = 0;
            RemoveDiskDisplayPanelComponents();
            int ses_spec_version = MainApp.getSesVersion();
            
            int num_spares = 0;
            boolean global_sparing = false;

            /*
             * Obtaining information about the current selected RAID 
             */
            if (raidQuery == null) {
                // Statements are prepared on first use and reused on later redraws. Parameters are
                // cleared before each use because JDBC keeps set values between executions.
                PrepStmts();
            }

            raidQuery.clearParameters();
            raidQuery.setString(1, raid_unique);
            raidQuery.setString(2, san_wwn);

            ResultSet raidInfo = raidQuery.executeQuery();

            // first() and beforeFirst() need a scrollable result set, so the statements must be
            // prepared that way. Only the name label is blanked when no row matches; the Modify
            // branch reads it to detect that case.
            if (raidInfo.first()) {
                num_spares = raidInfo.getInt("num_spares");
                global_sparing = raidInfo.getBoolean("global_sparing");
                RaidQuery q = new RaidQuery(san_wwn, raid_unique);


                raidNameDisplayLabel.setText(raidInfo.getString("display_label"));
                raidCapacityInGB.setText(Integer.toString(q.getSizeInGB()));
                raidLevelValue.setText(Integer.toString(q.getLevel()));
                numRowsValue.setText(Integer.toString(q.getNumRows()));
            }
            else {
                raidNameDisplayLabel.setText("");
            }
            raidInfo.close();
            

            /*
            * Obtain disk information for the RAID
            */
            StringBuffer sql = new StringBuffer();
            

            ResultSet rs2 = null;
            
            int yCoord = 0;
            
            if (partQuery == null) {
                PrepStmts();
            }
            partQuery.clearParameters();
            partQuery.setString(1, raid_unique);
            partQuery.setString(2, san_wwn);

            ResultSet partitionInfo = partQuery.executeQuery();

            // screen_name must be non-null and selects which disk lists are filled. A value
            // matching no branch leaves the lists empty, but enclosures are still drawn below.
            if (this.screen_name.equals("Status")) {
                while (partitionInfo.next()) {
                    String disk_unique = partitionInfo.getString("unique_id");

                    // Every disk in the partition descriptor is recorded, including ones the
                    // status query cannot find.
                    this.DisksFromPartitionDescriptor.add(disk_unique);

                    if (diskStatusQuery == null) {
                        PrepStmts();
                    }
                    diskStatusQuery.clearParameters();
                    diskStatusQuery.setString(1, disk_unique);
                    diskStatusQuery.setString(2, san_wwn);
                    ResultSet diskInfo = diskStatusQuery.executeQuery();

                    if (diskInfo.first()) {
                        this.presentDisks.add(disk_unique);
                    }
                    else {
                        num_missing_disks++;
                        disksMissing = true;

                        // older SES versions: look the disk up in the disk table
                        if (ses_spec_version <= 5) {
                            DetectDiskFromDiskTable_Status(disk_unique);
                        }
                    }
                    diskInfo.close();
                }

                // Global spares are only looked up on this screen when the RAID row says it uses
                // global sparing.
                if (global_sparing) {
                    DetectGlobalSpareDisksFromDiskStatus();
                }
                // disksPseudo is never set true in this method, so the unknown-location text is
                // appended only when a lookup above flagged such a disk.
                if (disksPseudo) {
                    goneDisks += unknownLocList;
                }
            }
            else if (this.screen_name.equals("Create")) {
                // The disk table is the fallback when the status lookup returns false. After this,
                // presentDisks and unassignedDisks name the same list object, so adding to one
                // adds to the other.
                if (DetectUnassignedDisksFromDiskStatus() == false) {
                    // call this method to look at the disk table to find any
                    // new/unassigned disks
                    DetectUnassignedDisksFromDiskTable();
                }

                /*
                 * include all the unassigned disks that we have found
                 */
                presentDisks = unassignedDisks;

            }
            else if (this.screen_name.equals("Expand")) {
                // Set when any descriptor disk is found in the status table. It decides which
                // source is used to find unassigned disks.
                boolean disk_status_page = false;
                while (partitionInfo.next()) {
                    String disk_unique = partitionInfo.getString("unique_id");

                    this.DisksFromPartitionDescriptor.add(disk_unique);

                    if (diskStatusQuery == null) {
                        PrepStmts();
                    }

                    diskStatusQuery.clearParameters();
                    diskStatusQuery.setString(1, disk_unique);
                    diskStatusQuery.setString(2, san_wwn);

                    ResultSet diskInfo = diskStatusQuery.executeQuery();

                    // If the disk status query finds the disk, then
                    // add to present_disks list
                    if (diskInfo.first()) {
                        this.presentDisks.add(disk_unique);
                        disk_status_page = true;
                    }
                    else {
                        DetectDiskFromDiskTable_Status(disk_unique);
                    }

                    diskInfo.close();
                }

                if (disksPseudo) {
                    goneDisks += unknownLocList;
                }

                if (disk_status_page) {
                    DetectUnassignedDisksFromDiskStatus();
                }
                else {
                    DetectUnassignedDisksFromDiskTable();
                }
            }
            
            else if (this.screen_name.equals("Modify") || this.screen_name.equals("Assign_Local_Spare")) {
                DetectGlobalSpareDisksFromDiskStatus();
                DetectUnassignedDisksFromDiskStatus();

                // The name label is blank only when the RAID query found no row (see above).
                if (this.raidNameDisplayLabel.getText().trim().compareTo("") == 0) {
                    // no raid name found, assume that only select global spare is possible
                    global_sparing = true;
                    num_spares = 0;
                    SpareStatus.setText("");
                    SpaceNeededValue.setText("");

                    // With override_disk_selection set, the note, panel state and radio buttons
                    // are left as they are.
                    if (!override_disk_selection) {
                        this.noteLabel.setText(res.getString("assign_global_note"));
                        SetRaidPanelEnabled(false); 
                        yesGlobal.setSelected(true);
                        // Reassigning the parameter changes only this method's copy; the caller's
                        // value is unaffected.
                        selected_Sparing=getStrategy(); // Update selected_Sparing
                    }
                }                
                else {
                    // Sync up sparing type before use.
                    if (selected_Sparing.equals(Strategy.UNSPECIFIED)) {
                        // UNSPECIFIED is resolved from the stored RAID settings: existing spares
                        // mean LOCAL, otherwise the global flag picks the yes or no radio button.
                        if (num_spares > 0) {
                            selected_Sparing = Strategy.LOCAL;
                            if (!override_disk_selection) setSparingTypeIndex(COMBO_LOCAL_SPARE);
                        } else if (global_sparing) {
                            yesGlobal.setSelected(true);
                            selected_Sparing=getStrategy(); // Update selected_Sparing
                        } else {
                            noGlobal.setSelected(true);
                            selected_Sparing=getStrategy(); // Update selected_Sparing
                        }
                        SpareStatus.setText(selected_Sparing.toString());
                    }
                    
                    // num_spares and global_sparing drive both the branch below and getDisk. All
                    // three global variants map to the same pair of values.
                    if (selected_Sparing.equals(Strategy.LOCAL)) {
                        num_spares = 1;
                        global_sparing = false;
                    }
                    else if (selected_Sparing.equals(Strategy.GLOBAL)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.GLOBAL_SATA)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.GLOBAL_SAS)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.NONE)) {
                        global_sparing = false;
                        num_spares = 0;
                    } else {
                        // Shouldn't be reachable.
                        System.out.println("Selected sparing is not set to a known value, current value is " + selected_Sparing);
                    }
                }

                boolean global_spare_present = false;
                boolean local_spare_present = false;
                boolean global_spare_error = false;
                boolean local_spare_error = false;
                int global_spare_return_val = 0;

                // NONE shares the local-spare path so member disks are still listed and the space
                // needed is still computed.
                if (num_spares > 0 || selected_Sparing.equals(Strategy.NONE)) {
                    // Local spare or no sparing selected.
                    long spaceNeeded = 0;

                    boolean disk_status_page = false;
                    while (partitionInfo.next()) {
                        String disk_unique = partitionInfo.getString("unique_id");

                        this.DisksFromPartitionDescriptor.add(disk_unique);

                        if (diskStatusQuery == null) {
                            PrepStmts();
                        }

                        diskStatusQuery.clearParameters();
                        diskStatusQuery.setString(1, disk_unique);
                        diskStatusQuery.setString(2, san_wwn);

                        ResultSet diskInfo = diskStatusQuery.executeQuery();

                        if (diskInfo.first()) {
                            int wizard_status = diskInfo.getInt("wizard_status");
                            int disk_status = diskInfo.getInt("status");

                            // wizard_status 3 is counted as a global spare and 2 as a local spare.
                            // Any other value is a member disk whose capacity counts toward the
                            // space needed.
                            if (wizard_status == 3) {
                                global_spare_present = true;
                                if (disk_status != 0) {
                                    global_spare_error = true;
                                }
                            }
                            else if (wizard_status == 2) {
                                local_spare_present = true;
                                if (disk_status != 0) {
                                    local_spare_error = true;
                                }
                            }
                            else {
                                // Track the largest capacity of the non-spare disks.
                                long diskCapacity = diskInfo.getLong("capacity");
                                // spaceNeeded is the largest member capacity, in blocks. For
                                // example, members of 1000, 2000 and 1500 blocks give 2000, which
                                // is converted to GB below.
                                if (diskCapacity > spaceNeeded) {
                                    spaceNeeded = diskCapacity;
                                }
                            }

                            this.presentDisks.add(disk_unique);
                            disk_status_page = true;
                        }

                        else {
                            DetectDiskFromDiskTable_Status(disk_unique);
                        }

                        diskInfo.close();
                    }

                    // The space-needed field is left blank when no member capacity was found or no
                    // RAID is selected.
                    if (spaceNeeded > 0 && !raid_unique.equals("")) {
                        long capacityInGb = Convert.ConvertSizeInBlocksToGB(spaceNeeded);

                        this.SpaceNeededValue.setText(Long.toString(capacityInGb));
                    }
                    else {
                        this.SpaceNeededValue.setText("");
                    }

                    if (disksPseudo) {
                        goneDisks += unknownLocList;
                    }

                    if (disk_status_page) {
                        DetectUnassignedDisksFromDiskStatus();
                    } else {
                        DetectUnassignedDisksFromDiskTable();
                    }
                }
                // No existing local spare
                else {
                    // This branch does not read partitionInfo, so DisksFromPartitionDescriptor
                    // stays empty for global sparing.
                    if (global_sparing) {
                        // The return value is passed on to SetSpareStatus.
                        global_spare_return_val = DetectGlobalSpareDisksFromDiskStatus();
                        DetectUnassignedDisksFromDiskStatus();

                        // Get the capacity needed for global spare.

                        int globalCapacityNeeded = CalculateSpaceNeededForGlobal();

                        if (globalCapacityNeeded > 0 && !raid_unique.equals("")) {
                            SpaceNeededValue.setText(Long.toString(globalCapacityNeeded));
                        }
                        else {
                            this.SpaceNeededValue.setText("");
                        }
                    }
                    else {
                        this.SpaceNeededValue.setText("");

                        boolean disk_status_page = false;
                        while (partitionInfo.next()) {
                            String disk_unique = partitionInfo.getString("unique_id");

                            if (diskStatusQuery == null) {
                                PrepStmts();
                            }

                            diskStatusQuery.clearParameters();
                            diskStatusQuery.setString(1, disk_unique);
                            diskStatusQuery.setString(2, san_wwn);

                            ResultSet diskInfo = diskStatusQuery.executeQuery();

                            if (diskInfo.first()) {
                                int wizard_status = diskInfo.getInt("wizard_status");
                                int disk_status = diskInfo.getInt("status");

                                if (wizard_status == 3) {
                                    global_spare_present = true;
                                    if (disk_status != 0) {
                                        global_spare_error = true;
                                    }
                                }
                                else if (wizard_status == 2) {
                                    local_spare_present = true;
                                    if (disk_status != 0) {
                                        local_spare_error = true;
                                    }
                                }

                                this.presentDisks.add(disk_unique);
                                disk_status_page = true;
                            }

                            else {
                                DetectDiskFromDiskTable_Status(disk_unique);
                            }

                            diskInfo.close();
                        }
                    }
                }
                // The current SpareStatus text goes back in, so a value set above for UNSPECIFIED
                // is carried into the final status.
                SetSpareStatus(SpareStatus.getText(), local_spare_present, local_spare_error, global_spare_present, global_spare_return_val);
            }
            partitionInfo.close();
            /*
            * Obtain enclosure information
            */
            if (this.enclQuery == null) {
                PrepStmts();
            }

            this.enclQuery.clearParameters();
            this.enclQuery.setString(1, san_wwn);

            ResultSet enclosureInfo = this.enclQuery.executeQuery();

            // Rewinds so the loop below starts at the first enclosure row.
            enclosureInfo.beforeFirst();

            JPanel enclosurePanel;
            String enclosure_unique = "";
            int encl_index = 0;
            
            // A fresh map on every redraw, keyed by each button's action command. A repeated
            // command keeps only the last button.
            myDiskButtonMappings = new HashMap(); // Reset diskButton mappings
            
            // This local variable shadows the enclQuery field, which is why the field is accessed
            // through this above.
            EnclosureQuery enclQuery = new EnclosureQuery(san_wwn);
            while (enclosureInfo.next()) {
                enclosurePanel = new JPanel();
                enclosurePanel.setLayout(new GridBagLayout());
                enclosurePanel.setBackground(AppLookAndFeel.rtPanelCol);
                int enclosure_id = enclosureInfo.getInt("sub_enclosure_id");
                enclosure_unique = enclosureInfo.getString("enclosure_unique");
                JLabel idLabel = SetEnclosureLabel(san_wwn, enclosure_id, enclosure_unique);
                int num_disks = GetNumDisksInEncl(san_wwn, enclosure_unique);
                
                enclQuery.setUnique(enclosure_unique);
                int disk_in_row = enclQuery.getRowLength();
                
                // Integer division. For example, 12 bays at 4 per row give 3 rows, and 14 bays
                // also give 3, so the side bars span only the full rows. A row length of 0 throws
                // ArithmeticException, which the catch below handles.
                int row_disks = num_disks/disk_in_row;
                                
                for (int bay_id = 0; bay_id < num_disks; bay_id++) {
                    JButton disk = this.getDisk(enclosure_unique, bay_id, override_disk_selection, num_spares, global_sparing, disk_in_row);
                    
                    String diskUnique = disk.getActionCommand();
                    
                    this.myDiskButtonMappings.put(diskUnique, disk);
                    
                    // Bays sit at column 1 + x and row 2 + y. Column 0 holds the left bar, row 0
                    // the label and row 1 the top bar, so position (0,0) lands in cell (1,2).
                    Point pos = new EnclosureQuery(san_wwn).setUnique(enclosure_unique).getPos(bay_id);
                    
                    enclosurePanel.add(disk, new GridBagConstraints(1 + (int) pos.getX(), 2 + (int) pos.getY(), 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }

                enclosurePanel.add(idLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                if (this.screen_name.equals(("Create"))) {
                    JCheckBox allDisks = setupUseAllDisksField (enclosure_id);
                    if (allDisks != null) {
                        // With 4 disks per row the checkbox goes in column 3. Rows shorter than 3
                        // use column 2.
                        int xPos = disk_in_row < 3 ? 2 : disk_in_row - 1;
                        enclosurePanel.add(allDisks, new GridBagConstraints(xPos, 0, 4, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
                    }
                }

                ShadedLine topBar = new ShadedLine();
                ShadedLine bottomBar = new ShadedLine();
                ShadedLine leftBar = new ShadedLine();
                ShadedLine rightBar = new ShadedLine();
                // The bars frame the bay grid: columns 0 and disk_in_row + 1, rows 1 and row_disks
                // + 2.
                enclosurePanel.add(topBar, new GridBagConstraints(0, 1, disk_in_row + 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(leftBar, new GridBagConstraints(0, 2, 1, row_disks, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(rightBar, new GridBagConstraints(disk_in_row + 1, 2, 1, row_disks, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(bottomBar, new GridBagConstraints(0, row_disks + 2, disk_in_row + 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                
                // Enclosures stack vertically one grid row apart, starting at row 1.
                diskDisplayPanel.add(enclosurePanel, new GridBagConstraints(0, yCoord + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
                yCoord++;
                encl_index++;
            }
            enclosureInfo.close();
            /*
            * Set the missing disk label
            */
            if (this.screen_name.equals("Status")) {
                if (!disksMissing && !disksPseudo) {
                    missingDiskLabel.setText(res.getString("All_disks_present"));
                }
                else {
                    goneDisks += missingList;
                    if (num_missing_disks > 0) {
                        // The count from the status lookups is increased by the entries in
                        // missingDisks. For example, 2 unfound disks plus 1 entry show "3" with
                        // the plural text; a total of 1 uses the singular.
                        num_missing_disks += missingDisks.size();
                        if (num_missing_disks == 1) {
                            missingDiskLabel.setText(num_missing_disks
                                    + res.getString("disk_missing_from_RAID"));
                        }
                        else {
                            missingDiskLabel.setText(num_missing_disks
                                    + res.getString("disks_missing_from_RAID"));
                        }
                    }
                    else {
                        missingDiskLabel.setText(goneDisks);
                        goneDisks += "</HTML>";
                    }
                }
            }

        }
        catch (Exception ex) {
            String msg = ex.getMessage();
            if (msg != null) {
                // For this exact message, the statements are prepared again so the next redraw can
                // run. The current draw is not retried.
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                    PrepStmts();
                }
            }
            Convert.DisplayStackTrace(ex);
        }

        // refresh the display
        diskDisplayPanel.setVisible(false);
        diskDisplayPanel.setVisible(true);
        updateUI();

        in_here = false;
    }
}
