package com.telrazo.rts.ses;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.dbaccess.VoltageSensorStatusDatabase;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.ses.element.AlarmDescriptor;
import com.telrazo.rts.ses.element.BBUDescriptor;
import com.telrazo.rts.ses.element.CommPortDescriptor;
import com.telrazo.rts.ses.element.DiskDescriptor;
import com.telrazo.rts.ses.element.EnclServCtlrDescriptor;
import com.telrazo.rts.ses.element.FanDescriptor;
import com.telrazo.rts.ses.element.LogElementDescriptor;
import com.telrazo.rts.ses.element.PSUDescriptor;
import com.telrazo.rts.ses.element.ScsiportDescriptor;
import com.telrazo.rts.ses.element.TargetDescriptor;
import com.telrazo.rts.ses.element.TempSensorsDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.enclosure.status.AlarmStatus;
import com.telrazo.rts.ses.enclosure.status.BBUStatus;
import com.telrazo.rts.ses.enclosure.status.CommPortStatus;
import com.telrazo.rts.ses.enclosure.status.DiskStatus;
import com.telrazo.rts.ses.enclosure.status.EnclServCtlrStatus;
import com.telrazo.rts.ses.enclosure.status.FanStatus;
import com.telrazo.rts.ses.enclosure.status.LogElementStatus;
import com.telrazo.rts.ses.enclosure.status.PSUStatus;
import com.telrazo.rts.ses.enclosure.status.ScsiPortStatus;
import com.telrazo.rts.ses.enclosure.status.TargetStatus;
import com.telrazo.rts.ses.enclosure.status.TempSensorsStatus;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.friendlyname.NameDescriptor;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidConfiguration;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public class SesPages{
	ExtendedReceiveDiagPage diagpage = null;
    RaidConfiguration raidConfig;
    

    FriendlyName friendlyName;
    /**
     * Static, so every instance sends its RAID commands to the same controller WWN and address.
     * Both must be set before CheckSystemManagementTag sends anything.
     */
    public static String this_ctrl_wwn; //WWN
    public static String ip_address;
	ArrayList system_wwn = new ArrayList();
	
	ArrayList failedCommands = new ArrayList();
	UnsignedByteArray alteredBuffer = null;
	ArrayList wwn_list = new ArrayList();
	ArrayList SupportedCommands =  new ArrayList();
	 ZipOutputStream zout = null;
	 ArrayList fullRefreshIp  = new ArrayList();
	 StringBuffer tempbuffer=new StringBuffer();
	 ArrayList server  =null;
	 ArrayList state = null;
	 ArrayList type  = null;
	 ArrayList id_vec  = null;
	 String status = "";
	 ArrayList hba_count = null;
	 byte[] device_data=null;
	 ArrayList device = null;
	 Iterator myIterator = null;
	 EnclServCtlrDescriptor temp_desc =null;
	 UserDescriptor ud = null;
	 PageDescriptor page_desc = null;
	 ExtendedUpdateDescriptor update_desc =null;
	 Iterator wwn_iterator = null;
	 byte[] byte_buffer = null;
	 ArrayList scsi_rsp = null;
	 ArrayList data  =null;
	 static String str;
	EnclosureDescriptor encl_desc = null ;
	TypeDescriptor type_desc = null ;
	DiskStatus disk = null ;
	PSUStatus psu = null ;
	FanStatus fan = null ;
	TempSensorsStatus tempsens = null ;
	AlarmStatus alarm = null ;
	EnclServCtlrStatus eam = null ;
	ScsiPortStatus pbm = null ;
	BBUStatus bbu = null ;
	TargetStatus target = null ;
	LogElementStatus logElement = null ;
	VoltageSensorStatusDatabase voltage_database = null;
	ResultSet oldInfo = null;
	CommPortStatus comm = null ;
	DiskDescriptor disk_desc = null;
	PSUDescriptor psu_desc = null;
	FanDescriptor fan_desc = null;
	TempSensorsDescriptor tempsens_desc = null;
	AlarmDescriptor alarm_desc = null;
	TargetDescriptor target_desc = null;
	LogElementDescriptor log_desc = null;
	EnclServCtlrDescriptor eam_desc = null;
	ScsiportDescriptor pbm_desc = null;
	BBUDescriptor bbu_desc = null;
	CommPortDescriptor comm_desc = null;
	RaidDescriptor raid_desc = null;
	
	/**
	 * Shared by all instances. It must be loaded before Verify runs, since every message text is
	 * looked up here, and a missing key fails the lookup.
	 */
	static ResourceBundle res;
	
    /**
     * Repairs friendly names with type 0 by resending the whole name list with type 1. If every
     * entry already has a nonzero type, no command is sent.
     */
    void CheckSystemManagementTag()
    {
        boolean found_bad_system_entry = false;
        //  goes through friendly names downloaded from disk and sets the type to "system" if one of the
        // entries has wrong type
        ArrayList newList = new ArrayList();
        Iterator i = friendlyName.name_descriptor.iterator();
        while(i.hasNext())
        {
            NameDescriptor name_desc = (NameDescriptor)i.next();
            // Only type 0 counts as a bad entry. It is rewritten to 1 in place, so the descriptor
            // in friendlyName changes too, even though nothing is sent if no bad entry is found.
            if(name_desc.unique_type != 0)
                newList.add(name_desc);
            else
            {
                name_desc.unique_type = 1;
                found_bad_system_entry = true;
                newList.add(name_desc);
            }
        }
        if(found_bad_system_entry)
        {
            // The flag is static, so while it is true it silences message boxes for every
            // RaidCommand, not just the two sent here.
            RaidCommand.dont_display_message_box = true;  //dont display any error message box from here
            //1. delete all system names
            RaidCommand del_name = new RaidCommand(38, "FFFFFFFFFFFFFFFF", null, this_ctrl_wwn, ip_address);
            CommandThread nameThread = new CommandThread(del_name);
            // run() is called directly rather than start(), so the delete finishes on this thread
            // before the add is built and sent. Keep this order: adding before deleting would let
            // the delete wipe the corrected names.
            nameThread.run();
            RaidCommand.dont_display_message_box = true;  //dont display any error message box from here
            //2. add the original system names, but with type = "system"
            RaidCommand add_name = new RaidCommand(37, newList, null, this_ctrl_wwn, ip_address);
            nameThread = new CommandThread(add_name);
            nameThread.run();
            // Cleared only after both commands, so failures from either one stay silent.
            RaidCommand.dont_display_message_box = false; //one time command
        }
    }

	    
	/**
	 * Resets the cached page and scan state. Lists are cleared before being nulled, so any other
	 * holder of the same list also sees it empty. Any exception, for example from closing oldInfo,
	 * is caught once at the end, and every reset after the failing step is skipped.
	 */
	public void RemoveAll()
	    {
	    	try
	    	{
	    	failedCommands.clear();
	    	if(alteredBuffer!=null)
	    	{
	    		alteredBuffer.removeAll();
	    		alteredBuffer=null;
	    	}
	    	if(diagpage!=null)
	    	{
	    		diagpage.removeAll();
	    		diagpage=null;
	    	}
	    	wwn_list.clear();
	    	SupportedCommands.clear();
	    	if(zout !=null)
	    	{
	    		zout=null;
	    	}
	    	fullRefreshIp.clear();
	    	tempbuffer.setLength(0);
	    	if(server!=null)
	    	{
	    		server.clear();
	    		server=null;
	    	}
	    	if(state!=null)
	    	{
	    		state.clear();
	    		state=null;
	    	}
	    	if(type!=null)
	    	{
	    		type.clear();
	    		type=null;
	    	}
	    	if(id_vec!=null)
	    	{
	    		id_vec.clear();
	    		id_vec=null;
	    	}
	    	if(hba_count!=null)
	    	{
	    		hba_count.clear();
	    		hba_count=null;
	    	}
	    	device_data=null;
	    	if(device!=null)
	    	{
	    		device.clear();
	    		device=null;
	    	}
	    	if(myIterator!=null)
	    	{
	    		// This removes from the backing collection the element last returned by next(),
	    		// not just the iterator.
	    		myIterator.remove();
	    		myIterator=null;
	    	}
	    	temp_desc=null;
	    	ud=null;
	    	page_desc=null;
	    	page_desc=null;
	    	update_desc=null;
	    	if(wwn_iterator!=null)
	    	{
	    		// Drains only the elements not yet returned, removing each from the collection
	    		// this iterator walks.
	    		while (wwn_iterator.hasNext())
	    		{
	    			wwn_iterator.next();
	    			wwn_iterator.remove();
	    		}
	    		wwn_iterator=null;
	    	}
	    	system_wwn.clear();
	    	byte_buffer=null;
	    	if(scsi_rsp!=null)
	    	{
	    		scsi_rsp.clear();
	    		scsi_rsp=null;
	    	}
	    	if(data!=null)
	    	{
	    		data.clear();
	    		data=null;
	    	}
	    	encl_desc=null;
	    	type_desc=null;
	    	disk=null;
	    	psu=null;
	    	fan=null;
	    	tempsens=null;
	    	alarm=null;
	    	eam=null;
	    	pbm=null;
	    	bbu=null;
	    	target=null;
	    	logElement=null;
	    	voltage_database=null;
	    	if(oldInfo!=null)
	    	{
	    		oldInfo.close();
	    		oldInfo=null;
	    	}
	    	comm=null;
	    	disk_desc=null;
	    	psu_desc=null;
	    	fan_desc=null;
	    	tempsens_desc=null;
	    	alarm_desc=null;
	    	target_desc=null;
	    	log_desc=null;
	    	eam_desc=null;
	    	pbm_desc=null;
	    	bbu_desc=null;
	    	comm_desc=null;
	    	raid_desc=null;

	    	}
			catch (Exception e)
			{
				Convert.DisplayStackTrace(e);
			}
			
			

	    }

	private class DiskChecker
	{
	    /**
	     * Holds 1-based bay numbers of healthy disks. Being a set, a bay seen twice is kept once.
	     * Nothing here clears it, so it grows over every Verify call on this checker.
	     */
	    private Set okDiskBays = new HashSet();
	    
	    /**
	     * Builds at most one warning for a disk and shows it as a modal dialog, which blocks until
	     * dismissed. Any status other than 0, 1, 2 and 0x80 leaves the message empty, and no
	     * dialog appears.
	     */
	    void Verify(DiskStatusDescriptor disk_descriptor)
	    {
	        String message = "";
	        switch(disk_descriptor.wizard_status) // wizard_status 0 is handled by default
	        {
	            default:
	                switch(disk_descriptor.status)
	                {
	                    case 0:
	                        // A good disk counts as inserted only outside the RAID-affected case.
	                        // Status 0 under wizard_status 1 adds nothing.
	                        if(disk_descriptor.wizard_status == 0)
	                            okDiskBays.add(new Integer(disk_descriptor.bay+1));
	                        break;
	                    case 1:
	                        message = res.getString("it_is_recommended_that")+res.getString("Disk")+" "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("be_replaced");
	                        break;
	                    case 2:
	                        message =res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unusable");
	                        break;
	                    case 0x80:
	                        message =res.getString("Disk")+ " "+res.getString("sn_model")+"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unsupported");
	                        break;
	                }
	                break;
	            case 1: // there is RAID affected due to this disk being wrong
	                String raid_name ="";
	                boolean found_raid = false;
	                int raid_state = -1;
	                int raid_level = -1;
	                // Finds the first RAID with a partition whose unique_id matches this disk,
	                // then breaks out of both loops. Later matches are ignored.
	                for(Iterator i = raidConfig.raid_descriptors.iterator(); i.hasNext();)
	                {
	                    RaidDescriptor raid = (RaidDescriptor)i.next();
	                    for(Iterator p=raid.partition_list.iterator(); p.hasNext();)
	                    {
	                        PartitionDescriptor partition = (PartitionDescriptor)p.next();
	                        if(partition.unique_id.equals(disk_descriptor.unique_id))
	                        {
	                            found_raid = true;
	                            raid_name = raid.friendly_name;
	                            raid_state = raid.hl_state;
	                            raid_level = raid.major_class;
	                            break;
	                        }
	                    }
	                    if(found_raid)
	                        break;
	                }
	                // If no RAID matched, raid_state stays -1, so each status below falls to its
	                // default branch. That branch gives the same text as the plain-disk case
	                // above.
	                switch(disk_descriptor.status)
	                {
	                    case 0:
	                        break;
	                    case 1:
	                        // hl_state 2, 3 and 4 get HTML messages naming the RAID. Any other
	                        // state gets the generic message for the disk status.
	                        switch(raid_state)
	                        {
	                            case 2:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2")+"</HTML>";
	                                break;
	                            case 3:
	                                message = "<HTML>"+res.getString("fault_with_disk")+
	                                        res.getString("at")+ res.getString("Bay")+" "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case 4:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+ res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("it_is_recommended_that")+res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("be_replaced");
	                        }
	                        break;
	                    case 2:
	                        switch(raid_state)
	                        {
	                            case 2:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2");
	                                break;
	                            case 3:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case 4:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("Disk")+ " "+disk_descriptor.serial_number+res.getString("at")+res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unusable");
	                        }
	                        break;
	                    case 0x80:
	                        switch(raid_state)
	                        {
	                            case 2:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("The_data_on_disk_being_recovered_1")+raid_name+res.getString("The_data_on_disk_being_recovered_2");
	                                break;
	                            case 3:
	                                message = "<HTML>"+res.getString("fault_with_disk")+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+"."+
	                                        "<BR>"+res.getString("this_disk_part_raid")+" "+raid_name+res.getString("should_not_be_removed")+"</HTML>";
	                                break;
	                            case 4:
	                                message = "<HTML>"+res.getString("fault_with_disk")+" "+disk_descriptor.serial_number+res.getString("at")+
	                                        res.getString("Bay")+ " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+"."+
	                                        "<BR>"+res.getString("RAID")+" "+raid_name+" "+res.getString("should_be_rebuilt")+"</HTML>";
	                                break;
	                            default:
	                                message =res.getString("Disk")+ " "+res.getString("sn_model")+"("+disk_descriptor.serial_number+"/"+disk_descriptor.model+")"+res.getString("at")+res.getString("Bay") +
	                                        " "+(disk_descriptor.bay+1)+" "+res.getString("in_Enclosure")+" "+disk_descriptor.cabinet+" "+res.getString("is_unsupported");
	                        }
	                }
	                break;
	        }
	        // status 0 never shows a dialog, even if a message was somehow built.
	        if(disk_descriptor.status != 0)
	        {
	            if(!message.equals(""))
	            {
	                JOptionPane.showMessageDialog(AppSettings.currentFrame,message,res.getString("Disk"), JOptionPane.WARNING_MESSAGE);
	            }
	        }
	    }
	    
	    /**
	     * Passes the live set, not a copy, so bays added by later Verify calls are visible to
	     * whatever keeps the reference.
	     */
	    private void DisplayDisksInsertedDialog()
	    {
	        MainApp.DisplayDiskInsertedDialog(okDiskBays);
	    }
	}
}
