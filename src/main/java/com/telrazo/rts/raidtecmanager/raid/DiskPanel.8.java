package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

class DiskPanel extends JPanel 
{

    /**
     * This must stay above yesGlobal and noGlobal, because field initializers run in declaration
     * order and those buttons read their labels from it.
     */
    ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

    


    /**
     * index values for global sparing combobox
     */
   static int COMBO_LOCAL_SPARE;
   static int COMBO_GLOBAL_SPARE_SATA;
   static int COMBO_GLOBAL_SPARE_SAS;
   static int COMBO_NO_SPARE;
    
    RaidDisks   raidDisks; // provides disk usage by RAIDs

    String san_wwn;     // the SAN we're looking at
    String screen_name; // tree node name
    String raid_unique = ""; // the RAID we're looking at

    InfoLabel diskType = new InfoLabel();
    InfoLabel location = new InfoLabel();
    InfoLabel manufacturer = new InfoLabel();
    InfoLabel model = new InfoLabel();
    InfoLabel serialNumber = new InfoLabel();
    InfoLabel size = new InfoLabel();
    InfoLabel freeSpace = new InfoLabel();
    InfoLabel state = new InfoLabel();
    DescInfoLabel usageLabel = new DescInfoLabel();
    JTextPane usagePane = new JTextPane();
    InfoLabel medium = new InfoLabel();
    InfoLabel misc = new InfoLabel();
    InfoLabel cmdto = new InfoLabel();
    JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
    JRadioButton noGlobal = new JRadioButton(res.getString("No"));
    

    /**
     * sets rotated versions of the given icons (normal, rollover, selected,
     * rollover selected) on the disk button, reusing already rotated icons
     */
    private  JButton setEnabledRotatedDiskIcon(JButton disk, ImageIcon[] diskIcon) 
        {
            try
            {
                ImageIcon curIcon = null;
                //Since there is a high probability that we will want to find
                //one image we have already used, we will use a loop instead of
                //a switch to save on typing for the rotated duplicate.
                for(int ix = 0; ix < 4; ix++)
                {
                    // A null slot is skipped, and that button state keeps whatever icon it already
                    // had.
                    if(diskIcon[ix] != null)
                    {
                        //check to see if icon was already used
                        curIcon =
                            (ImageIcon) selectIconList.get(diskIcon[ix]);

                        if(curIcon == null)
                        {
                            //get rotated ImageIcon and place both icons in list
                            curIcon = RotateIcon(diskIcon[ix], disk);
                            AddDiskToCompareList(diskIcon[ix], curIcon);
                        }
                        //replace the base icon with the rotated duplicate.
                        diskIcon[ix] = curIcon;

                        // Array slots map to button states as 0 normal, 1 rollover, 2 selected, 3
                        // rollover selected. The array needs at least four entries; a shorter one
                        // throws and is caught below.
                        switch(ix)
                        {
                            case 0: //normal icon
                                disk.setIcon(diskIcon[ix]);
                                break;
                            case 1: //over icon
                                disk.setRolloverIcon(diskIcon[ix]);
                                break;
                            case 2: //selected icon
                                disk.setSelectedIcon(diskIcon[ix]);
                                break;
                            case 3: //over selected icon
                                disk.setRolloverSelectedIcon(diskIcon[ix]);
                                break;
                            default:
                                System.out.println(
                                    "Incorrect index for image icon, " +
                                    "this should not happen.");
                        }
                    }
                }//end for
            }
            catch (Exception ex)//in case rotation of disk icon goes wrong
            {
                    Convert.DisplayStackTrace(ex);
            }
            finally
            {
                // Returning from finally hands the button back even when a rotation step throws,
                // and it discards that exception; icons set before the failure stay on the button.
                return disk;
            }
        }

    /**
     * display the following info from a sqlquery into the labels:
     *  - location(Bay) with 1 offset, 
     *  - disk type: SAS or SATA, 
     *  - disk vendor and model
     *  - disk serial number
     *  - capacity and free space in GB
     *  - disk status with its icon
     *  - error counts
     *
     * @param rs : ResultSet of a certain query for the info
     */
    public void DisplayDiskStatusInfo(ResultSet rs, JButton b)
    {
        try
        {
            String diskUnique = rs.getString("disk_unique");
            location.setText(res.getString("Enclosure")
                    + " " + rs.getInt("cabinet")
                    + "  " + res.getString("Bay")
                    + " " + (rs.getInt("bay") + 1));
            
            manufacturer.setText(rs.getString("vendor"));
            
            model.setText(rs.getString("model"));
            
            serialNumber.setText(rs.getString("serial_number"));

            
            long disk_size = rs.getLong("capacity");
            int wizard_state = rs.getInt("wizard_status");
            int disk_type = 0;
            
            try{
                disk_type = rs.getInt("type"); 
            }catch (Exception ex){} //without a type column disk_type stays 0
     
            // Codes 0 and 2 are shown as SATA and 1 as SAS. Any other code is also shown as SAS
            // and logged.
            switch(disk_type)
            {
                    case 0:
                        diskType.setText(res.getString("SATA"));
                        break;
                    case 1:
                        diskType.setText(res.getString("SAS"));
                        break;
                    case 2:
                        diskType.setText(res.getString("SATA"));
                        break;
                    default:
                        diskType.setText(res.getString("SAS"));
                        System.out.println("Unsupported disk type: " + disk_type + 
                                ", has been inserted into the system, it is not supported by this version of software");		
            }            


            //disk status:- set the right icon
            int disktStatus = rs.getInt("status");
            // The slot passed on is the one-based bay as text, matching the location label.
            String diskStatus = GetDiskStatusState(disktStatus,Integer.toString(rs.getInt("bay")+1),diskUnique);
            state.setText(diskStatus);
            // Selection is inferred by comparing the button background with selectedColor, so
            // changing either colour changes the tooltip.
            if (b != null) b.setToolTipText(setDiskTooltips(wizard_state,b.isEnabled(), b.getBackground().equals(selectedColor) ));

            int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            size.setText(""+disk_capacity);
            
            //get the used space of current disk, 0 if it has no parts
            PartFillQuery.clearParameters(); 
            PartFillQuery.setString(1,diskUnique);
            PartFillQuery.setString(2,san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;

            // first() needs a scrollable result set. Only the first row is read, so num_sector is
            // taken as the disk's total used sectors.
            if (partInfo.first())
            {
                   usedSpace = partInfo.getLong("num_sector");
            }

            partInfo.close();
     
            // Free space is capacity minus used sectors before conversion; 1000 blocks with 400
            // used leaves 600 to convert.
            long freespace = disk_size - usedSpace;
            
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace.setText(Long.toString(free_space));
            
            
            // get error counts for this disk
            medium.setText(rs.getString("medium_errors"));
            misc.setText(rs.getString("misc_error_count"));
            cmdto.setText(rs.getString("command_timeouts"));            
            
            // get information about RAIDs that use this disk
            if(screen_name.equals("Assign_Local_Spare"))
            {
                displayUsage(diskUnique);
            }
            
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * makes it so that no usage is displayed
     */
    private void displayNoUsage()
    {
        usageLabel.setText("");
        usagePane.setText("");
    }
    
    /**
     * displays the usage header and the RAIDs using the disk
     * @param diskUnique disk ID string
     */
    void displayUsage(String diskUnique)
    {
        // The refresh comes first so that the header and the RAID list are read from the same
        // refreshed data.
        raidDisks.refresh();
        String header = raidDisks.getDiskUsageHeader(diskUnique);
        String raids = raidDisks.getDiskUsage(diskUnique);        
        usageLabel.setText(header);
        usagePane.setText(raids);
    }
    
    
    
        /**
         * This sets only the icon and its placement. The text comes from MainApp and is returned
         * for the caller to set.
         */
        String GetDiskStatusState(int disk_state, String slot, String diskUnique)
    {
            String diskState = MainApp.GetDiskStateString(disk_state, slot, diskUnique);

            state.setIconTextGap(8);
            state.setHorizontalTextPosition(SwingConstants.TRAILING);
            state.setVerticalTextPosition(SwingConstants.TOP);
            
                    // State 0 clears the icon, 1 is at risk, 2 is broken, 4 is missing and 128 is
                    // unsupported. Any other value, including 3, gets the bad icon.
                    switch(disk_state)
                    {
                            case 0:
                                state.setIcon(null);
                                break;

                            case 1:
                                state.setIcon(atRiskIcon);
				break;

                            case 2:
                                state.setIcon(brokenIcon);
				break;

                            case 4:
                                state.setIcon(missingIcon);
                                break;
                            case 128:
                                state.setIcon(unsupportedIcon);
                                break;
                            default:
                                state.setIcon(badIcon);
                    }
           return diskState;
    }
    
    
    /**
     * display the following info from the Disk table of database into the labels:
     *  - location(Bay) with 1 offset, 
     *  - disk type: SAS or SATA, 
     *  - disk vendor and model
     *  - disk serial number
     *  - capacity and free space in GB
     * @param rs : ResultSet of a certain query for the info
     */ 
    
    
        public void DisplayDiskTableInfo(ResultSet rs) 
        {
        try
        {
            String diskUnique = rs.getString("disk_unique_id");
            location.setText(res.getString("Enclosure")
                    + " " + rs.getInt("enclosure_id")
                    + "  " + res.getString("Bay")
                    + " " + (rs.getInt("bay") + 1));
            
            manufacturer.setText(rs.getString("vendor_id"));
            
            model.setText(rs.getString("product_id"));
            
            serialNumber.setText(rs.getString("serial_number"));

            
            long disk_size = rs.getLong("capacity");
            int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            size.setText(""+disk_capacity);

            int disk_type = 0;
            
            try{
                disk_type = rs.getInt("type"); 
            }catch (Exception ex){} //without a type column disk_type stays 0
     
            switch(disk_type)
            {
                    case 0:
                        diskType.setText(res.getString("SATA"));
                        break;
                    case 1:
                        diskType.setText(res.getString("SAS"));
                        break;
                    case 2:
                        diskType.setText(res.getString("SATA"));
                        break;
                    default:
                        diskType.setText(res.getString("SAS"));
                        System.out.println("Unsupported disk type: " + disk_type + 
                                ", has been inserted into the system, it is not supported by this version of software");		
            }            


            //get the used space of current disk, 0 if it has no parts
            PartFillQuery.clearParameters(); 
            PartFillQuery.setString(1,diskUnique);
            PartFillQuery.setString(2,san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;

            if (partInfo.first())
            {
                   usedSpace = partInfo.getLong("num_sector");
            }

            partInfo.close();
     
            long freespace = disk_size - usedSpace;
            
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace.setText(Long.toString(free_space));
            
            
                        //list the RAIDs this disk is part of
                        StringBuffer diskRaidBuffer = new StringBuffer();
            
                        DiskRaidQuery.clearParameters();
                        DiskRaidQuery.setString(1,diskUnique);
                        DiskRaidQuery.setString(2,san_wwn);

                        ResultSet diskRaidInfo = DiskRaidQuery.executeQuery();
                        // Moving to the last row makes getRow() the row count, which is 0 when the
                        // set is empty. beforeFirst() below rewinds before the loop.
                        diskRaidInfo.last();
                        int num_row = diskRaidInfo.getRow();
                        diskRaidBuffer.append("<HTML>");
                        if(num_row == 0) 
                        {
                            
                            diskRaidBuffer.append("&nbsp;"+res.getString("Not_part_of_RAID"));
                            diskRaidBuffer.append("<BR>");
                            
                            
                        }
                        else 
                        {   
                            diskRaidInfo.beforeFirst();
                            // The singular heading is used for exactly one RAID and the plural one
                            // for more.
                            if (num_row == 1) diskRaidBuffer.append("&nbsp;"+res.getString("Part_of_RAID")+"  ");
                            else diskRaidBuffer.append("&nbsp;"+res.getString("Part_of_RAIDs")+"   ");
                            diskRaidBuffer.append("<BR>");
                                while (diskRaidInfo.next()) 
                                {
                                    String friendlyName="";
                                    String raidUnique = diskRaidInfo.getString("raid_unique");
                                        
                                    
                                    RaidNameQuery.clearParameters();
                                    RaidNameQuery.setString(1,raidUnique);
                                    RaidNameQuery.setString(2,san_wwn);
                                    ResultSet raidNameInfo = RaidNameQuery.executeQuery();
                                    if (raidNameInfo.first()) 
                                    {
                                        String raid_display = raidNameInfo.getString("display_label"); 
                                        String raid_unique = raidNameInfo.getString("raid_unique");    
                                        String friendly_name = raidNameInfo.getString("friendly_name"); 
                                        boolean hidden = raidNameInfo.getBoolean("hidden");
                                        
                                        if (raid_display.equals(raid_unique)) friendlyName = friendly_name + " (" + raid_unique + ")";
                                        else friendlyName = raid_display;
                                        
                                        friendlyName = raidNameInfo.getString("friendly_name");
                                        
                                         // A hidden RAID still adds a line, but the line is left
                                         // blank.
                                         if (hidden) friendlyName = ("");
                                        
                                    }
                                    else friendlyName = raidUnique;
                                    
                                    raidNameInfo.close();
            
                                    diskRaidBuffer.append("&nbsp;"+friendlyName);
                                    diskRaidBuffer.append("<BR>");
                                    
                                    
                                }
                            
                        diskRaidInfo.close();   
                        }
                    
                    diskRaidBuffer.append("</HTML>");
            
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        
    }
        
   /**
    * The header says which RAIDs an unassigned disk could serve; the list comes from listRaids.
    */
   private void displayUnassignedUsage(Set raids)
    {
        usageLabel.setText(res.getString("disk_may_be_used_by"));
        usagePane.setText(listRaids(raids));
    }    
    
    /**
     * This does the same for a spare disk, using the spare wording in the header.
     */
    private void displaySpareUsage(Set raids)
    {
        usageLabel.setText(res.getString("spare_may_be_used_by"));
        usagePane.setText(listRaids(raids));
    }
    
    /**
     * Names are listed one per line, each with a trailing newline. An empty set gives an empty
     * string, and the order follows the set's iteration order.
     */
    public String listRaids(Set raids)
    {
        StringBuffer raidBuffer = new StringBuffer();
        Iterator raidIt = raids.iterator();
        while (raidIt.hasNext())
        {
            raidBuffer.append((String)raidIt.next()).append("\n");
        }
        return raidBuffer.toString();
    }
    
    /**
     * Only RAIDs on the given SAN qualify, and only if their disk type code equals diskType and
     * their largest disk is no bigger than diskSize. With a largest disk of 500, a 600 spare
     * qualifies and a 400 one does not.
     */
    public Set getRaidsForGlobalSpare(String sanWWN, String diskUnique, int diskType, long diskSize)
    {
        Set appropriateRAIDs = new HashSet();
        try
        {
            
            // Statements are prepared on first use whenever this one is still null.
            if(raidGlobalSpareQuery == null)
            {
                PrepStmts();
            }
            raidGlobalSpareQuery.clearParameters();
            raidGlobalSpareQuery.setString(1,sanWWN);
            ResultSet raids = raidGlobalSpareQuery.executeQuery();
            String raidUnique = null;
            String raidFriendly = "";
            while (raids.next())
            {
                // RAID must be of the same disk type
                // and raid disks must be smaller or the same size
                raidUnique = raids.getString("raid_unique");
                raidFriendly = raids.getString("friendly_name");
                if ((getRaidDiskType(raidUnique, sanWWN) == diskType) &&
                        (getRaidLargestDiskCapacity(raidUnique, sanWWN) <= diskSize))
                {
                    // The set holds friendly names, so two RAIDs with the same friendly name
                    // appear once.
                    appropriateRAIDs.add(raidFriendly);
                }
            }
            raids.close();
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return appropriateRAIDs;
    }
    
    /**
     * Here type code 1 means SAS and 2 means SATA. A RAID with no disk row gets type 0 and counts
     * as neither.
     */
    public boolean isSASRaid()
    {
        return getRaidDiskType(raid_unique, san_wwn) == 1;
    }
    
    public boolean isSATARaid()
    {
        return getRaidDiskType(raid_unique, san_wwn) == 2;
    }
    
    public int getRaidDiskType(String raidUnique, String sanWWN)
    {
        int type = 0;
        try
        {
            if(raidTypeQuery == null)
            {
                PrepStmts();
            }
            raidTypeQuery.clearParameters();
            raidTypeQuery.setString(1,raidUnique);
            raidTypeQuery.setString(2,sanWWN);
            ResultSet diskRs = raidTypeQuery.executeQuery();
            // Only the first disk row decides the type; 0 is returned when there is no row or the
            // query fails.
            if (diskRs.first())
            {
                type = (int)diskRs.getLong("type");
            }
            diskRs.close();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return type;
    }
    
    /**
     * Every disk row is scanned for the largest capacity. An unknown RAID yields 0, which passes
     * the size check for any disk.
     */
    public int getRaidLargestDiskCapacity(String raidUnique,
            String sanWWN)
    {
        int largestCapacity = 0;
        try
        {
            if(raidTypeQuery == null)
            {
                PrepStmts();
            }
            raidTypeQuery.clearParameters();
            raidTypeQuery.setString(1,raidUnique);
            raidTypeQuery.setString(2,sanWWN);
            ResultSet diskRs = raidTypeQuery.executeQuery();
            while (diskRs.next())
            {
                int capacity = (int)diskRs.getLong("capacity");
                if (capacity > largestCapacity)
                    largestCapacity = capacity;
            }
            diskRs.close();
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return largestCapacity;
    }
    
    /**
     * Global sparing is checked before local. A global selection on a RAID that is neither SAS nor
     * SATA falls through to local or none. Each call runs the type and spare queries again.
     */
    public Strategy getStrategy()
    {
        if (usesGlobalSparing() && isSATARaid())
            return Strategy.GLOBAL_SATA;
        else if (usesGlobalSparing() && isSASRaid())
            return Strategy.GLOBAL_SAS;
        else if (usesLocalSparing())
            return Strategy.LOCAL;
        else
            return Strategy.NONE;
    }
    
    public String getSparingType()
    {
        if (usesGlobalSparing() && isSATARaid())
            return res.getString("Global_SATA");
        else if (usesGlobalSparing() && isSASRaid())
            return res.getString("Global_SAS");
        else if (usesLocalSparing())
            return res.getString("Local");
        return res.getString("None");
    }
    
    /**
     * The combo constants are compared in this order, so if two of them hold the same value the
     * earlier branch wins. An index matching none of them changes nothing.
     */
    public void setSparingTypeIndex(int pIdx)
    {
        if(pIdx == this.COMBO_LOCAL_SPARE)
        {
            setSparingType(res.getString("Local"));
        }
        else if(pIdx == this.COMBO_GLOBAL_SPARE_SATA)
        {
            setSparingType(res.getString("Global_SATA"));
        }
        else if(pIdx == this.COMBO_GLOBAL_SPARE_SAS)
        {
            setSparingType(res.getString("Global_SAS"));
        }
        else if(pIdx == this.COMBO_NO_SPARE)
        {
            setSparingType(res.getString("None"));
        }
    }       
    
    /**
     * Global is selected only when the requested global type matches the RAID's disk type.
     * "Local", "None" and a mismatched global type all select no. Local spares are not changed
     * here; they come from countLocals.
     */
    public void setSparingType(String pType)
    {
        if ((pType.equals(res.getString("Global_SAS")) && isSASRaid()) ||
                (pType.equals(res.getString("Global_SATA")) && isSATARaid()))
            yesGlobal.setSelected(true);
        else
            noGlobal.setSelected(true);
    }
    
    /**
     * No sparing means global is not selected and the RAID has no local spares.
     */
    public boolean usesNoSparing()
    {
        return !usesGlobalSparing() && countLocals(raid_unique, san_wwn)==0;
    }
    
    public boolean usesLocalSparing()
    {
        return countLocals(raid_unique, san_wwn)>0;
    }
    
    public int countLocals(String raidUnique, String sanWWN)
    {
        int num_spares = 0;
        try
        {
            if(raidQuery == null)
            {
                PrepStmts();
            }
            raidQuery.clearParameters(); 
            raidQuery.setString(1,raidUnique);
            raidQuery.setString(2,sanWWN);
            ResultSet raidInfo = raidQuery.executeQuery();
            if(raidInfo.first())
            {
                // Only the first row is read. The count stays 0 when the RAID is not found or the
                // query fails.
                num_spares = raidInfo.getInt("num_spares");
            }
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return num_spares;
    }
    
    /**
     * Global sparing is read from the radio button, not from the database.
     */
    public boolean usesGlobalSparing()
    {
        return yesGlobal.isSelected();
    }

    /**
     * Reference to a HashMap that is used to determine whether or not an icon
     * has already been rotated so that a new instance is not created.
     */
    static HashMap selectIconList = null;
    Color selectedColor = AppLookAndFeel.rtDiskSelectedCol;

    PreparedStatement raidQuery = null;
    PreparedStatement DiskRaidQuery = null;
    PreparedStatement PartFillQuery = null;
    PreparedStatement RaidNameQuery = null;
    PreparedStatement raidTypeQuery = null;
    PreparedStatement raidGlobalSpareQuery = null;
}
