package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.util.Convert;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class DiskPanel extends JPanel {

    /**
     * res must stay declared above the fields whose initializers call res.getString, such as
     * yesGlobal, noGlobal, missingList and unknownLocList, because Java runs field initializers in
     * textual order.
     */
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    /**
     * san_wwn limits every disk status and disk query to one SAN, so it must be set before any
     * Detect method runs.
     */
    String san_wwn;
    /**
     * screen_name selects the tooltip set in setDiskTooltips and must not be null, since it is
     * compared with equals.
     */
    String screen_name;

    // disk detail labels
    InfoLabel diskType = new InfoLabel();
    InfoLabel location = new InfoLabel();
    InfoLabel manufacturer = new InfoLabel();
    InfoLabel model = new InfoLabel();
    InfoLabel serialNumber = new InfoLabel();
    InfoLabel size = new InfoLabel();
    InfoLabel freeSpace = new InfoLabel();
    InfoLabel state = new InfoLabel();
    JLabel raidCapacity = new JLabel();
    JLabel netusableCapacity = new JLabel();
    JLabel UnusableCapacity = new JLabel();
    JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
    JRadioButton noGlobal = new JRadioButton(res.getString("No"));

    /**
     * These lists hold disk unique id strings. The Detect methods append to them without clearing,
     * so repeated calls accumulate entries.
     */
    ArrayList SelectedDisks = new ArrayList<>();
    ArrayList presentDisks = new ArrayList<>();
    ArrayList unassignedDisks = new ArrayList<>();
    ArrayList unknownDisks = new ArrayList<>();
    ArrayList missingDisks = new ArrayList<>();
    ArrayList UseAllEncl = new ArrayList<>();
    /**
     * There is one check box per enclosure, up to 16. Unused slots stay null and are skipped on
     * teardown.
     */
    JCheckBox[] useallenclcheck = new JCheckBox[16];

    PreparedStatement raidQuery = null;
    PreparedStatement productQuery = null;
    PreparedStatement diskRaidSpareQuery = null;
    PreparedStatement DiskRaidQuery = null;
    PreparedStatement PartFillQuery = null;
    PreparedStatement diskBayEnclUnQuery = null;
    PreparedStatement diskCountQuery = null;
    PreparedStatement pseudodiskQuery = null;
    PreparedStatement enclQuery = null;
    PreparedStatement diskQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement diskUnassignedQuery = null;
    PreparedStatement diskSpareQuery = null;
    PreparedStatement diskSpareQueryOpt = null;
    PreparedStatement partQuery = null;
    PreparedStatement partForAllRaidQuery = null;
    PreparedStatement partQueryCre = null;
    PreparedStatement RaidNameQuery = null;
    PreparedStatement DiskUniqueQuery = null;
    PreparedStatement EnclQuery = null;
    PreparedStatement diskOtherQuery = null;
    PreparedStatement diskErrorQuery = null;
    PreparedStatement diskStatusQuery = null;
    PreparedStatement diskTableQuery = null;
    PreparedStatement diskStatusAssignmentQuery = null;
    PreparedStatement diskStatusBayQuery = null;
    PreparedStatement AllDiskStatusQuery = null;

    // Strings used to display missing and unknown locations
    String missingList = "<B>" + res.getString("Disks_missing_from_RAID") +
                         res.getString("S_N_bay") + "   </B>";
    String unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";

    /**
     * Set by DetectDiskFromDiskTable_Status. Neither ClearDiskDetails nor removeListeners resets
     * them.
     */
    boolean disksMissing = false;
    boolean disksPseudo = false;
    ActionListener globalRadioListener = null;
    ActionListener modifyListener = null;
    IconButton Modify = new IconButton();

    // keeps the list of enclosures whose "use all" box is checked
    ActionListener enclCheckListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JCheckBox source = (JCheckBox) e.getSource();
            String encl = source.getActionCommand();
            if (source.isSelected()) {
                if (!UseAllEncl.contains(encl)) {
                    UseAllEncl.add(encl);
                }
            } else {
                UseAllEncl.remove(encl);
            }
        }
    };

    // search for global spare disks in the disk status table
    public int DetectGlobalSpareDisksFromDiskStatus () {
        // Returns 0 when there are no global spare rows or the query fails, and 3 once any row has
        // a non-zero status. Otherwise it returns 1 or 2, based on the type of the first row.
        // Every row's disk is also recorded in presentDisks.
        int return_val = 0;
        try {
            // The null check lets a statement that removeListeners closed and nulled be prepared
            // again on next use.
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, 3); // assignment of global spare
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                // a disk with a non-zero status overrides the result
                int disk_status = diskRs.getInt("status");
                // Once the result is 3 it never drops back. The type check only runs while the
                // result is still 0, so later zero-status rows cannot change a 1 or 2.
                if (disk_status != 0) {
                    return_val = 3;
                } else if (return_val == 0) {
                    //check Disk Type
                    int disk_type = diskRs.getInt("type");
                    switch(disk_type) {
                    case 0:
                    case 2:
                        return_val = 1;
                        break;
                    case 1:
                        return_val = 2;
                        break;
                    // Unknown type codes fall back to 2, the same value as type 1, which the
                    // message calls SAS.
                    default:
                        System.out.println("Unsupported disk type: " + disk_type + ", defaulting to SAS. Download a new version of Application");
                        return_val = 2;
                        break;
                    }
                }
                if (!presentDisks.contains(diskRs.getString("disk_unique"))) {
                    presentDisks.add(diskRs.getString("disk_unique"));
                }
            }
            diskRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return return_val;
    }

    // search for local spare disks in the disk status table
    public void DetectLocalSpareDisksFromDiskStatus () {
        // Local spares are only added to presentDisks; their status and type are not examined.
        try {
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, 2); // assignment of local spare
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                if (!presentDisks.contains(diskRs.getString("disk_unique"))) {
                    presentDisks.add(diskRs.getString("disk_unique"));
                }
            }
            diskRs.close();            
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    // search for unassigned in diskstatus_table
    public boolean DetectUnassignedDisksFromDiskStatus() {
        // Returns true if any unassigned row exists, even when every row is filtered out by status
        // below.
        boolean value = false;
        try {
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, 0); // unassigned
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                value = true;
                // Rows with status 4, 2, 1 or 128 are kept out of unassignedDisks, yet they still
                // make the return value true.
                if ((diskRs.getInt("status") != 4) &&
                    (diskRs.getInt("status") != 2) &&
                    (diskRs.getInt("status") != 1) &&
                    (diskRs.getInt("status") != 128) &&
                    (!unassignedDisks.contains(diskRs.getString("disk_unique")))) {
                    unassignedDisks.add(diskRs.getString("disk_unique"));
                }
            }

            diskRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        return value;
    }

    /**
     * collects the unassigned disks listed in the disk table
     */
    public void DetectUnassignedDisksFromDiskTable() {
        try {
            if (diskUnassignedQuery == null)
                PrepStmts();
            diskUnassignedQuery.clearParameters();
            ResultSet diskRs = diskUnassignedQuery.executeQuery();
            while (diskRs.next()) {
                if (!unassignedDisks.contains(diskRs.getString("disk_unique_id"))) {
                    unassignedDisks.add(diskRs.getString("disk_unique_id"));
                }
            }
            diskRs.close();
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * DetectDiskFromDiskTable_Status<br>
     * detect disks either missing or pseudo disks<br>
     * @param disk_unique unique name for disk
     */
    public void DetectDiskFromDiskTable_Status(String disk_unique) {
        // A disk found for this SAN goes into presentDisks without a duplicate check. Otherwise
        // the pseudo disk lookup decides between unknownDisks and missingDisks, and the matching
        // flag and HTML list are updated.
        try {
            if (diskQuery == null)
                PrepStmts();
            diskQuery.clearParameters();
            diskQuery.setString(1, disk_unique);
            diskQuery.setString(2, san_wwn);

            ResultSet diskInfo = diskQuery.executeQuery();
            // first() needs a scrollable result set. On a forward-only one JDBC throws, and the
            // catch only reports the error.
            if (!diskInfo.first()) {                
                if (pseudodiskQuery == null)
                    PrepStmts();
                pseudodiskQuery.clearParameters();
                pseudodiskQuery.setString(1, disk_unique);
                pseudodiskQuery.setString(2, san_wwn);
                ResultSet pseudoDiskInfo = pseudodiskQuery.executeQuery();
                if (pseudoDiskInfo.first()) {
                    disksPseudo = true;
                    // unknownDisks takes the id from the pseudo disk row, while the location text
                    // shows the id that was passed in.
                    unknownDisks.add(pseudoDiskInfo.getString("disk_unique_id"));
                    unknownLocList += "&nbsp;" + disk_unique + ", ";
                } else {
                    disksMissing = true;
                    missingDisks.add(disk_unique);
                    missingList += "&nbsp;" + disk_unique + ", ";
                }
                pseudoDiskInfo.close();
            } else {
                presentDisks.add(disk_unique);
            }
            diskInfo.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * set disks tooltip based on disk and screen status<br>
     * @param wizard_state assignment of the disk
     * @param enabled if disk is clickable or not
     * @param isSelected if disk is currently selected
     */
    public String setDiskTooltips(int wizard_state, boolean enabled, boolean isSelected) {
        // Enabled disks with no matching case get "", disabled disks with no matching case get
        // null, and an unrecognized screen name gives "". Callers must handle both "" and null.
        String tooltip = "";
        // The Status screen shows no click hints. Every disabled disk gets the same text whatever
        // its wizard_state.
        if (screen_name.equals("Status")) {
            if (enabled) {
                switch (wizard_state) {
                case 1://normal disk, part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");
                    break;
                case 2://local spare disk
                    tooltip = res.getString("tooltip_local_spare");                    
                    break;
                case 3://global spare disk
                    tooltip = res.getString("tooltip_global_spare");                    
                    break;
                default://unknown status
                    // doesn't have any tooltips
                    break;
                }
            }
            else {//disks not part of RAID, pseudo disks, or failed disks
                tooltip = res.getString("disk_not_part_of_raid");
            }
        }
        // if disk in the create RAID screen
        else if (screen_name.equals("Create")) {
            if (enabled) {
                // selected disks can be unselected
                if (isSelected) {
                    tooltip = res.getString("dbl_click_disk_unselect");
                } 
                // add disks to for selecting disks for RAID
                else {
                    tooltip = res.getString("dbl_click_disk_raid");
                }                
            }            
            else {
                switch(wizard_state) {
                case 1://disk already part of raid
                case 2://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case 3://global spare disk, cannot be part of RAID
                    tooltip = res.getString("Global_Spare");                    
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        } // end if (screen_name.equals("Create"))
        
        //if disk in the expand RAID screen
        else if (screen_name.equals("Expand")) {
            if (enabled) {
                switch(wizard_state) {
                case 0://unassigned disk, set the tooltip
                    if (isSelected) {
                        tooltip = res.getString("dbl_click_disk_unselect");
                    }
                    else {
                        tooltip = res.getString("dbl_click_disk_raid");
                    }
                    break;
                case 1://disk part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");                    
                    break;
                case 2://local spare disk
                    tooltip = res.getString("tooltip_local_spare");                    
                    break;
                default:
                    break;
                }
            }
            else {
                switch(wizard_state) {
                case 1://disk already part of RAID    
                case 2://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case 3://global spare disk
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        //if disk in the modify RAID screen
        else if ((screen_name.equals("Assign_Local_Spare")) || (screen_name.equals("Modify"))) {
            if (enabled) {
                switch(wizard_state) {
                case 0://unassigned disk, set the tooltip
                    if (isSelected) {
                        tooltip = res.getString("dbl_click_disk_unselect");
                    }
                    else {
                        tooltip = res.getString("dbl_click_disk_raid");
                    }
                    break;
                case 1://disk part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");
                    break;
                case 2://local spare disk
                    if (isSelected) {
                        tooltip = res.getString("tooltip_local_spare_unassign");
                    }
                    else {
                        tooltip = res.getString("tooltip_local_spare_assign");
                    }
                    break;
                default:
                    break;
                }
            }
            else {
                switch(wizard_state) {
                case 1://disk already part of RAID
                case 2://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case 3://global spare disk                    
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        else if (screen_name.equals("Assign_Local_Spare")) {
            if (enabled) {
                switch(wizard_state) {
                case 0:
                    tooltip = res.getString("dbl_click_disk_raid");
                    break;
                case 3://global spare disk
                    if (isSelected) {
                        tooltip = res.getString("tooltip_global_spare_unassign");
                    } else {
                        tooltip = res.getString("tooltip_global_spare_assign");
                    }
                    break;
                default:                    
                    break;
                }                
            } 
            else {                    
                switch (wizard_state) {
                case 1://disk already part of raid
                case 2://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case 3://global spare disk
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        return tooltip;
    }

    /**
     * ClearDiskDetails<br>
     * clears the selected disks, the capacity details and the individual disk details<br>
     */
    public void ClearDiskDetails() {
        // The current selection is dropped as well, so whatever was selected before this call is
        // lost.
        SelectedDisks.clear();
        state.setIcon(null);
        freeSpace.setText(" ");
        raidCapacity.setText(" ");
        netusableCapacity.setText(" ");
        UnusableCapacity.setText(" ");
        ClearIndDiskDetails();
        displayNoUsage();
    }

    public void ClearIndDiskDetails() {
        // A single space rather than an empty string keeps each label's text height, so the layout
        // does not collapse when cleared.
        location.setText(" ");
        manufacturer.setText(" ");
        diskType.setText("");
        model.setText(" ");
        serialNumber.setText(" ");
        size.setText(" ");
        state.setText(" ");
    }

    // removeListeners Method removes the listeners and closes the prepared statements
    public void removeListeners() {

        // remove listeners

        Modify.removeActionListener(modifyListener);
        // Modify is registered as its own mouse listener, so it is detached from itself here.
        Modify.removeMouseListener(Modify);
        modifyListener = null;

        // Listeners are removed before their fields are nulled, because afterwards the references
        // needed to remove them are gone.
        yesGlobal.removeActionListener(globalRadioListener);
        noGlobal.removeActionListener(globalRadioListener);        
        globalRadioListener = null;

        // releasing all the memory
        UseAllEncl.clear();
        SelectedDisks.clear();
        // Each created box is unchecked and detached before its slot is freed. Slots that were
        // never filled are skipped.
        for (int k=0; k<useallenclcheck.length; k++) {
            if (useallenclcheck[k] != null) {
                useallenclcheck[k].setSelected(false);
                useallenclcheck[k].removeActionListener(enclCheckListener);
                useallenclcheck[k] = null;
            }
        }
        enclCheckListener = null;        

        // All closes share one try, so a close that throws leaves the remaining statements open
        // and non-null. Each statement that does close is set to null, so the Detect methods
        // prepare it again on next use.
        try {
            if (raidQuery != null) {
                raidQuery.close();
                raidQuery = null;
            }

            if (diskRaidSpareQuery != null) {
                diskRaidSpareQuery.close();
                diskRaidSpareQuery = null;
            }

            if (DiskRaidQuery != null) {
                DiskRaidQuery.close();
                DiskRaidQuery = null;
            }

            if (PartFillQuery != null) {
                PartFillQuery.close();
                PartFillQuery = null;
            }

            if (diskBayEnclUnQuery != null) {
                diskBayEnclUnQuery.close();
                diskBayEnclUnQuery = null;
            }

            if (diskCountQuery != null) {
                 diskCountQuery.close();
                 diskCountQuery = null;
            }

            if (enclQuery != null) {
                enclQuery.close();
                enclQuery = null;
            }

            if (diskQuery != null) {
                diskQuery.close();
                diskQuery = null;
            }

            if (diskOtherQuery != null) {
                diskOtherQuery.close();
                diskOtherQuery = null;
            }

            if (pseudodiskQuery != null) {
                pseudodiskQuery.close();
                pseudodiskQuery = null;
            }

            if (friendlyNameQuery != null) {
                friendlyNameQuery.close();
                friendlyNameQuery = null;
            }

            if (diskUnassignedQuery != null) {
                diskUnassignedQuery.close();
                diskUnassignedQuery = null;
            }

            if (diskSpareQuery != null) {
                diskSpareQuery.close();
                diskSpareQuery = null;
            }

            if (diskSpareQueryOpt != null) {
                diskSpareQueryOpt.close();
                diskSpareQueryOpt = null;
            }

            if (partQuery != null) {
                partQuery.close();
                partQuery = null;
            }

            if (partForAllRaidQuery != null) {
                partForAllRaidQuery.close();
                partForAllRaidQuery = null;
            }

            if (RaidNameQuery != null) {
                RaidNameQuery.close();
                RaidNameQuery = null;
            }

            if (EnclQuery != null) {
                EnclQuery.close();
                EnclQuery = null;
            }

            if (DiskUniqueQuery != null) {
                DiskUniqueQuery.close();
                DiskUniqueQuery = null;
            }

            if (partQueryCre != null) {
                partQueryCre.close();
                partQueryCre = null;
            }

            if (diskErrorQuery != null) {
                diskErrorQuery.close();
                diskErrorQuery = null;
            }

            if (productQuery != null) {
                productQuery.close();
                productQuery = null;
            }

            if (diskStatusQuery != null) {
                diskStatusQuery.close();
                diskStatusQuery = null;
            }

            if (diskStatusAssignmentQuery != null) {
                diskStatusAssignmentQuery.close();
                diskStatusAssignmentQuery = null;
            }

            if (diskTableQuery != null) {
                diskTableQuery.close();
                diskTableQuery = null;
            }

            if (diskStatusBayQuery != null) {
                diskStatusBayQuery.close();
                diskStatusBayQuery = null;
            }

            if (AllDiskStatusQuery != null) {
                AllDiskStatusQuery.close();
                AllDiskStatusQuery = null;
            }
        } catch (SQLException sEx) {
            String msg = sEx.getMessage();
            // Only this exact message leads to a fresh PrepStmts. Any other SQLException is just
            // reported.
            if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state."))) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(sEx);
        }
    }
}
