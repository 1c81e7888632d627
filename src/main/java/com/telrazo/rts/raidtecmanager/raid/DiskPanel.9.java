package com.telrazo.rts.raidtecmanager.raid;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Picks disk icons for a screen. The icon fields are static, so every DiskPanel shares one set,
 * and a field left unset comes back as a null entry. screen_name must be set before
 * DetectDiskStatusIcon or DetectDiskEnvStatusIcon is called, because a null value makes the equals
 * checks throw NullPointerException.
 */
class DiskPanel extends JPanel {

    static ImageIcon diskSata16Icon;
    static ImageIcon diskSas16Icon;
    static ImageIcon diskSata16SelectIcon;
    static ImageIcon diskSas16SelectIcon;
    
    static ImageIcon diskSataNotUsed;
    static ImageIcon diskSasNotUsed;
    static ImageIcon diskSataGlobalNotUsed;
    static ImageIcon diskSasGlobalNotUsed;
    static ImageIcon diskEmptySlot;
    
    static ImageIcon diskSataRaidSpare16Icon;
    static ImageIcon diskSasRaidSpare16Icon;
    static ImageIcon diskSataRaidSpare16SelectIcon;
    static ImageIcon diskSasRaidSpare16SelectIcon;
    
    static ImageIcon diskSata16GlobalIcon;
    static ImageIcon diskSas16GlobalIcon;
    static ImageIcon diskSata16GlobalSelectIcon;
    static ImageIcon diskSas16GlobalSelectIcon;
    
    static ImageIcon diskbad16bayIcon;
    
    static ImageIcon diskSataRaid16Icon;
    static ImageIcon diskSasRaid16Icon;
    static ImageIcon diskSataRaid16SelectIcon;
    static ImageIcon diskSasRaid16SelectIcon;
    
    static ImageIcon diskSataRaidBadIcon;
    static ImageIcon diskSasRaidBadIcon;
    static ImageIcon diskSataRaidBadSelectIcon;
    static ImageIcon diskSasRaidBadSelectIcon;

    /**
     * Compared against "Status", "Assign_Local_Spare" and "Create" to choose the icon set. Any
     * other value takes the non-Status path in DetectDiskStatusIcon.
     */
    String screen_name;

    static ImageIcon sidewaysGoodDiskIcon;
      
    static ImageIcon sidewaysBadDiskIcon;
      
    static ImageIcon diskforeignIcon;
    
    static ImageIcon diskforeignBadIcon;
    
    // Returns the normal and selected icons of a disk, by screen, wizard state and disk type
    public ImageIcon [] DetectDiskStatusIcon(int disk_state, int wizard_state, int disk_type)
    {
	// A fresh four-slot array is made on each call, so callers may keep the result. Slots 0 and 1
	// take the normal icon and slots 2 and 3 the selected one, unless a spare set is reversed. If
	// wizard_state is outside 0 to 3, every slot stays null.
	ImageIcon[] diskIcon = new ImageIcon[4];	
	
	// In every branch disk types 0 and 2 share the SATA icons and type 1 gets SAS. Any other type
	// falls back to SAS after a console warning.
	if(screen_name.equals("Status")) {
           switch(wizard_state)
           {
               // On the Status screen wizard states 0 and 1 show RAID icons, 2 the spare icons and
               // 3 the global icons; the plain disk icons are never used here.
               case 0:
                   switch(disk_type)
                   {
                       case 1:
                           diskIcon = AssignSasRaid16Icon(diskIcon);
                           break;
                           
                       case 0:
                       case 2:
                           diskIcon = AssignSataRaid16Icon(diskIcon);
                           break;
                           
                       default:
                           diskIcon = AssignSasRaid16Icon(diskIcon);
                           System.out.println("Unsupported disk type: " + disk_type + 
                                   ", has been inserted into the system, it is not supported by this version of software");
                   }
                   break;
   
               case 1:
                   // Disk state 0 shows the normal RAID icon, while states 1, 2, 4 and 128 show
                   // the bad RAID icon.
                   switch(disk_state)
                   {
                       case 0:
                           switch(disk_type)
                           {
                               case 0:
                               case 2: 
                                   diskIcon = AssignSataRaid16Icon(diskIcon);
                                   break;           
                                   
                               case 1: 
                                   diskIcon = AssignSasRaid16Icon(diskIcon);
                                   break;
                                   
                               default:
                                   diskIcon = AssignSasRaid16Icon(diskIcon);
                                   System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                           }
                           break;

                       case 1:
					   case 2:
					   case 4:
                       case 128:
						  switch (disk_type)
						  {
                             case 0:
                             case 2: 
								   diskIcon = AssignSataRaidRaidBadIcon(diskIcon);
								 break;
								 
							 case 1: 
								   diskIcon = AssignSasRaidRaidBadIcon(diskIcon);
								 break;						 
								 
						     default:
                                   diskIcon = AssignSasRaidRaidBadIcon(diskIcon);
                                   System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
						  }
					   break;

                       // Any other disk state leaves all four slots null.
                       default:
                   }
                   break;
                   
               case 2:
                   switch(disk_type)
                   {
                       case 0:
                       case 2:
                           // The Status screen never swaps the spare icons.
                           diskIcon = AssignSataRaidSpare16Icon(diskIcon, false);
                           break;
                           
                       case 1: 
                           diskIcon = AssignSasRaidSpare16Icon(diskIcon, false);
                           break;

                       default:
                           diskIcon = AssignSasRaidSpare16Icon(diskIcon, false);
                           System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                   }
                   
                   break;
                   
               case 3:
                   switch(disk_type)
                   {
                       case 0:
                       case 2:
                           diskIcon = AssignSata16GlobalIcon(diskIcon, false);
                       break;
                       
                       case 1: 
                           diskIcon = AssignSas16GlobalIcon(diskIcon, false);
						   break;						 
                       
                       default:
                           diskIcon = AssignSas16GlobalIcon(diskIcon, false);
                           System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                   break;
           }
        } else {
        
           /* On the spare assignment screen the spare icons of the sparing mode
            * in use are shown with the normal and selected icons swapped
            */
            
            boolean reverse_spare_type = false;
            
            // Only the Assign_Local_Spare screen can reverse. Global sparing flips the wizard
            // state 3 icons, and local or no sparing flips the state 2 icons. Every other screen
            // keeps reverse_spare_type false.
            if (screen_name.equals("Assign_Local_Spare"))
            {
                if (usesGlobalSparing() && (wizard_state == 3))
           		{
                    reverse_spare_type = true;
       			}
                else if (usesLocalSparing() && (wizard_state == 2))
                {
                    reverse_spare_type = true;
                }
                else if (usesNoSparing() && (wizard_state == 2))
                {
               	    reverse_spare_type = true;
                }
            }
            
            switch(wizard_state)
            {
                // Off the Status screen, wizard state 0 uses the plain disk icons instead of the
                // RAID ones.
                case 0:
                    switch(disk_type)
                    {
                        
                        case 0:
                        case 2:
                            diskIcon = AssignSata16Icon(diskIcon);
                            break;
    
                        case 1: 
                            diskIcon = AssignSas16Icon(diskIcon);
                            
                            break;
                            
                        default:
                            diskIcon = AssignSas16Icon(diskIcon);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
            
                case 1:
                    switch(disk_type)
                    {
                        case 0:
                        case 2:
                            diskIcon = AssignSataRaid16Icon(diskIcon);
                            break;
                            
                        case 1:
                            diskIcon = AssignSasRaid16Icon(diskIcon);
                            break;
                            
                        default:
							diskIcon = AssignSasRaid16Icon(diskIcon);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
                    
                case 2:
                    switch(disk_type)
                    {
                        case 0:
                        case 2:
                            diskIcon = AssignSataRaidSpare16Icon(diskIcon, reverse_spare_type);
                            break;
                            
                        case 1:
                            diskIcon = AssignSasRaidSpare16Icon(diskIcon, reverse_spare_type);
                            break;
                            
                        default:
                            diskIcon = AssignSasRaidSpare16Icon(diskIcon, reverse_spare_type);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
                    
                case 3:
                    switch(disk_type)
                    {
                        case 0:
                        case 2:
                            diskIcon = AssignSata16GlobalIcon(diskIcon, reverse_spare_type);
	   					    break;
                            
                        case 1:
                            diskIcon = AssignSas16GlobalIcon(diskIcon, reverse_spare_type);
	   					    break;
                            
                        default:
                            diskIcon = AssignSas16GlobalIcon(diskIcon, reverse_spare_type);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
            }
        }
        
        return(diskIcon);
    }
    
    /**
     * Like the other Assign helpers, this fills the passed array in place and returns that same
     * array. The array needs at least four slots.
     */
    private ImageIcon [] AssignSas16GlobalIcon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            // Reversed order puts the selected icon in the normal slots 0 and 1 and the normal
            // icon in slots 2 and 3.
            diskIcon[0] = diskSas16GlobalSelectIcon;
            diskIcon[1] = diskSas16GlobalSelectIcon;
            diskIcon[2] = diskSas16GlobalIcon;
            diskIcon[3] = diskSas16GlobalIcon;
        } else {
            diskIcon[0] = diskSas16GlobalIcon;
            diskIcon[1] = diskSas16GlobalIcon;
            diskIcon[2] = diskSas16GlobalSelectIcon;
            diskIcon[3] = diskSas16GlobalSelectIcon;
        }

        return(diskIcon);
    }
    
    private ImageIcon [] AssignSata16GlobalIcon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSata16GlobalSelectIcon;
            diskIcon[1] = diskSata16GlobalSelectIcon;
            diskIcon[2] = diskSata16GlobalIcon;
            diskIcon[3] = diskSata16GlobalIcon;
        } else {
            diskIcon[0] = diskSata16GlobalIcon;
            diskIcon[1] = diskSata16GlobalIcon;
            diskIcon[2] = diskSata16GlobalSelectIcon;
            diskIcon[3] = diskSata16GlobalSelectIcon;
        }

        return(diskIcon);
    }
    
    private ImageIcon [] AssignSasRaidSpare16Icon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSasRaidSpare16SelectIcon;
            diskIcon[1] = diskSasRaidSpare16SelectIcon;
            diskIcon[2] = diskSasRaidSpare16Icon;
            diskIcon[3] = diskSasRaidSpare16Icon;
        } else {
            diskIcon[0] = diskSasRaidSpare16Icon;
            diskIcon[1] = diskSasRaidSpare16Icon;
            diskIcon[2] = diskSasRaidSpare16SelectIcon;
            diskIcon[3] = diskSasRaidSpare16SelectIcon;
        }

        return(diskIcon);
    }
    
    private ImageIcon [] AssignSasRaidRaidBadIcon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSasRaidBadIcon;
        diskIcon[1] = diskSasRaidBadIcon;
        diskIcon[2] = diskSasRaidBadSelectIcon;
        diskIcon[3] = diskSasRaidBadSelectIcon;

        return(diskIcon);
    }
    
    private ImageIcon [] AssignSataRaidRaidBadIcon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSataRaidBadIcon;
        diskIcon[1] = diskSataRaidBadIcon;
        diskIcon[2] = diskSataRaidBadSelectIcon;
        diskIcon[3] = diskSataRaidBadSelectIcon;

        return(diskIcon);
    }

    private ImageIcon [] AssignSataRaid16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSataRaid16Icon;
        diskIcon[1] = diskSataRaid16Icon;
        diskIcon[2] = diskSataRaid16SelectIcon;
        diskIcon[3] = diskSataRaid16SelectIcon;

        return(diskIcon);
    }

    private ImageIcon [] AssignSas16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSas16Icon;
        diskIcon[1] = diskSas16Icon;
        diskIcon[2] = diskSas16SelectIcon;
        diskIcon[3] = diskSas16SelectIcon;
        
        return(diskIcon);
    }

    private ImageIcon [] AssignSata16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSata16Icon;
        diskIcon[1] = diskSata16Icon;
        diskIcon[2] = diskSata16SelectIcon;
        diskIcon[3] = diskSata16SelectIcon;
        
        return(diskIcon);
    }

    private ImageIcon [] AssignSasRaid16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSasRaid16Icon;
        diskIcon[1] = diskSasRaid16Icon;
        diskIcon[2] = diskSasRaid16SelectIcon;
        diskIcon[3] = diskSasRaid16SelectIcon;
        
        return(diskIcon);
    }

    private ImageIcon [] AssignSataRaidSpare16Icon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSataRaidSpare16SelectIcon;
            diskIcon[1] = diskSataRaidSpare16SelectIcon;
            diskIcon[2] = diskSataRaidSpare16Icon;
            diskIcon[3] = diskSataRaidSpare16Icon;
        } else {
            diskIcon[0] = diskSataRaidSpare16Icon;
            diskIcon[1] = diskSataRaidSpare16Icon;
            diskIcon[2] = diskSataRaidSpare16SelectIcon;
            diskIcon[3] = diskSataRaidSpare16SelectIcon;
        }
        
        return(diskIcon);
    }
    
    /**
     * Returns one icon for a disk that cannot be chosen. Wizard states 0 and 1 give the not-used
     * icon, 2 and 3 the global not-used icon, and any other state the empty slot icon.
     */
    public ImageIcon DetectDiskDisabledIcon(int disk_state, int wizard_state, int disk_type)
    {
        ImageIcon diskIcon = (ImageIcon)null;
        
        switch(wizard_state)
        {
            case 0:
 			case 1:
                switch(disk_type)
                {
                    case 0:
                    case 2:
                        diskIcon = diskSataNotUsed;
                        break;
                        
                    case 1:
                        diskIcon = diskSasNotUsed;
                        break;
                        
                    default:
                        diskIcon = diskSasNotUsed;
                        System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        break;
                }
                break;
   
            case 2:
            case 3:
                switch(disk_type)
                {
                    case 0:
                    case 2:
                        diskIcon = diskSataGlobalNotUsed;
                        break;
                        
                    case 1:
                        diskIcon = diskSasGlobalNotUsed;
                        break;
                        
                    default:
                        diskIcon = diskSasGlobalNotUsed;
                        System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                }
                break;
                
            default:
                diskIcon = diskEmptySlot;
        }
   
        // Disk state 4 overrides the choice above, so the empty slot icon wins whatever the wizard
        // state or disk type.
        switch(disk_state)
        {
            case 4:
                diskIcon = diskEmptySlot;
                break;

            default:
        }
        
        return(diskIcon);
    }

    /**
     * Returns a four-slot array for the enclosure view. Only the front-end box with disk state 1
     * fills all four slots. Every other path sets slot 0 alone and leaves slots 1 to 3 null.
     */
    public ImageIcon [] DetectDiskEnvStatusIcon(int disk_state, boolean sis_box_being_used, boolean front_end_box_being_used, int disk_type)
    {
        ImageIcon diskIcon = (ImageIcon )null;
        ImageIcon [] diskIcon16 = new ImageIcon [4];        

        // Disk state 1 picks the good icons. State 5 and every other state pick the bad ones, and
        // both branches are handled the same way.
        switch(disk_state)
        {
            case 1:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysGoodDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    // The Assign_Local_Spare and Create screens use the plain icons; every other
                    // screen uses the RAID icons.
                    if (screen_name.equals("Assign_Local_Spare") || screen_name.equals("Create"))
                    {
                        switch(disk_type)
                        {
                            case 0:
                            case 2:
                                diskIcon16 = AssignSata16Icon(diskIcon16);
                                break;
                                    
                            case 1:
                                diskIcon16 = AssignSas16Icon(diskIcon16);
                                break;
                                    
                            default:
                                diskIcon16 = AssignSas16Icon(diskIcon16);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        }
                        // Leaving the switch here is required. Falling through to the slot 0
                        // assignment below would overwrite the icon just set with diskIcon, which
                        // is still null on this path.
                        break;
                    }
                    else
                    {
                        switch(disk_type)
                        {
                            case 0:
                            case 2:
                                diskIcon16 = AssignSataRaid16Icon(diskIcon16);
                                break;
                                
                            case 1:
                                diskIcon16 = AssignSasRaid16Icon(diskIcon16);
                                break;
                                    
                            default:
                                diskIcon16 = AssignSasRaid16Icon(diskIcon16);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        }
                        // As above, this break keeps slot 0 from being overwritten by the null
                        // diskIcon.
                        break;
                    }
                }
                else
                {
                    diskIcon = diskforeignIcon;
                }
               
                // Reached only for the sideways or foreign icon, since the front-end branches
                // leave the switch early.
                diskIcon16[0] = diskIcon;
                break;
            case 5:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysBadDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    diskIcon16[0] = diskbad16bayIcon;
                    // Breaking here keeps diskbad16bayIcon in slot 0 rather than letting the
                    // shared assignment below replace it with the null diskIcon.
                    break;
                }
                else
                {
                    diskIcon = diskforeignBadIcon;
                }

                diskIcon16[0] = diskIcon;
                break;
            default:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysBadDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    diskIcon16[0] = diskbad16bayIcon;
                    // Same break as for state 5, so diskbad16bayIcon survives in slot 0.
                    break;
                }
                else
                {
                    diskIcon = diskforeignBadIcon;
                }

                diskIcon16[0] = diskIcon;
                break;
        }   
        return(diskIcon16);
    }
}
