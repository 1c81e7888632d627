package com.telrazo.rts.ses;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.status.EnclosureStatus;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.ses.raid.extendedstatus.RaidStatusExtended;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Polls an SES device's diagnostic pages, compares each page's change code with the copy stored
 * for this controller WWN, re-reads only the changed pages into the page classes and then writes
 * them to the database. The static fields are shared by all instances.
 */
public class SesPages
{
    static ResourceBundle res; 
    /**
     * Counts consecutive failed page reads across all instances. The connection-lost handling runs
     * only when it reaches exactly 10; it keeps counting after that, so the tables are deleted
     * once until a successful read resets it to 0.
     */
    public static int failed_ses_command=0;
    boolean ses_error=false;
	public static boolean refresh_all=false;
    public static boolean first_connection=false;
    public static boolean ctlr_connection=false;
    boolean raid_status_extended_command_sup=false;
    EnclosureConfiguration encl_config;
    EnclosureStatus enclStatus;
    ThresholdIn thresholdin;
    ElementDescriptor elementdesc;
    RaidStatus raidStatus;
    RaidStatusExtended raidStatusExtended;
    SupportedDiagnostics sup_diag;
	public static ExtendedUpdate extended_update;
    public static GenerationCode generationcode;
    ArrayList SupportedCommands =new ArrayList();
    /**
     * Addresses for which no stored page row was found, so a full refresh is needed. Nothing
     * checks for duplicates, so the same address can be added on several calls.
     */
    ArrayList fullRefreshIp= new ArrayList();
    /**
     * Recorded at the end of ProcessNecessaryPagesSupportedDiagnostics. They are set to -1 after a
     * database failure so the next full pass re-reads page 0 and the RAID pages.
     */
    static long env_generation_code;
    static long raid_generation_code;
    ResultSet rs=null;
    String error="";
    
    public static String this_ctrl_wwn;
    public static String ip_address;
	int hba_id=0, bus_id=0, target_id=0,lun_id=0;
    boolean page_one=false, page_eighty=false;
    PageDescriptor page_desc=null;
	ExtendedUpdateDescriptor update_desc=null;

    int page_number=-1;
    long gen_code=-1;
	long update_code=-1;
    public static int cur_system_id=0;
	

    
	boolean first_call=false;
	
	/**
	 * Incremental refresh driven by the extended update page. The first loop marks forced pages,
	 * the second reads changed pages into the classes, the third writes them to the database, and
	 * page 0x90 is always written last. Returns false when the caller must recover: a stored row
	 * is missing, the configuration changed, a database write failed or an exit was requested.
	 * Other exceptions are only logged and true is still returned.
	 */
	public boolean ProcessNecessaryPagesExtendedUpdate()
    {

		try
        {

			// page_one and page_eighty track whether pages 1 and 0x80 were already read in this
			// call, so they are fetched at most once.
			page_one=false; page_eighty=false; page_desc=null; rs=null; page_number=-1; update_code=-1;
			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();
			// newer SES versions no longer use page 158
			raid_status_extended_command_sup = false;
			// new Integer selects remove(Object); a plain int would call remove(int index) and
			// drop whatever entry sits at position 158.
			if ((extended_update.raidtec_ses_version > 7) && (SupportedCommands.contains(new Integer(0x9e))))
				SupportedCommands.remove(new Integer(0x9e));
			
			// on the first call force page 158 to be refreshed; note whether the extended RAID status page (145) is reported
			for (int g = 0; g < extended_update.num_desc; g++)
            { // first loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);
				if ((first_call == true) && (update_desc.page_number == 0x9e))
				{
					// With -1 the stored code differs from this descriptor unless it is also -1.
					// Page 158 is then written in the third loop, even though the second loop
					// skips reading it on the first call.
					update_desc.update = -1;
				}
				else if(update_desc.page_number == 0x91)
				{
					// When page 0x91 is present, page 0x81 is skipped in both later loops.
					raid_status_extended_command_sup = true;
				}
            }

			for (int g = 0; g < extended_update.num_desc; g++)
            { // second loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);

				try
                {

					prepStmt.exUpdateSelectPage.clearParameters();
					prepStmt.exUpdateSelectPage.setInt(1, update_desc.page_number);
					prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);
					rs = prepStmt.exUpdateSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if ( !rs.first() )
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number = rs.getInt("page_number");
					update_code = rs.getLong("update");
					if (SupportedCommands.contains(new Integer(page_number)))
                    { // any page
						if ((first_call == true) && (update_desc.page_number == 0x9e) )
                        { // page 158 where first call true
							continue;
                        }
						else
                        {	
							// When menus need updating, page 0x97 is marked unread so it is read
							// and written again even if its update code is unchanged.
							if ((page_number == 0x97)&&(AppSettings.updateMenus == true))
							 {
		    					update_desc.update=-1;
							}
						}
						if ((raid_status_extended_command_sup) && (page_number == 0x81))
                        { // page 129
							continue;
                        }						
						if (page_number == 0x87)
                        {
							// For page 0x87 the value passed to PopulateClass is one past the
							// stored update code, so stored 41 gives 42. The change test below
							// compares update, not this value.
							update_desc.generation_code = update_code + 1;
                        }
							
						// it's the same update state, so don't do anything
						if (update_code != update_desc.update)
                        {
							if (page_number == 0x80) 
                            {
								page_eighty = true; 
                            }
							
							if (page_number == 0x01)  
                            {
								page_one = true; 
                            }

							Thread.yield();	//yield to the calling thread for a while

							// Element pages 2 to 7 are read against the configuration from page 1,
							// so page 1 is read first in this call.
							if ((page_number <= 7) && (page_number > 1))
                            {
								if (!page_one) 
                                { // get page one before doing any of the element descriptors
									PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
									page_one = true;
								}
                            }
							
							// Page 0x81, like 0x99 below, is read only after page 0x80 has been
							// read in this call.
							if ((page_number == 0x81) && (page_eighty == false))
                            {
								PopulateClass(0x80, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_eighty = true;
                            }
                            
                            if(page_number==0x99 && page_eighty==false)
							{
                                PopulateClass(0x80, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_eighty = true;
                            }
                            

							// retrieve the data for those pages that have changed (or have never been retrieved)
							if (PopulateClass(page_number, hba_id, bus_id, target_id, lun_id, cur_system_id, update_desc.generation_code) == false)
                            {	
								update_desc.update = -1;	//put the value back to FF so we can update the next time we have a failure
								failed_ses_command++;
                                if (failed_ses_command == 10)
                                {
                                    String error="";
                                    if (first_connection)
                                    {						
                                        error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                                    }
                                    else
                                    {						
                                        error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                                    }
									ses_error=true;
									delete_table_entries();
									ctlr_connection=false;
                                }
                            }
                            else
                            {
								failed_ses_command = 0;

		 				// A status, threshold or descriptor page whose generation code differs
		 				// from page 1 was built for another configuration. Page 1 is re-read once;
		 				// if the codes still differ, all classes are cleared and the caller must
		 				// start over.
		 				if (page_number > 1 && page_number <= 7)
                        { // check element descriptors
									if ((page_number == 2) && (enclStatus.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (enclStatus.generation_code != encl_config.generation_code) 
                                        {
											ClearClasses();
											return false;
										}
									}

									if ((page_number == 5) && (thresholdin.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (thresholdin.generation_code != encl_config.generation_code)
                                        {
											ClearClasses();
											return false;
										}	
									}
									
									if ((page_number == 7) && (elementdesc.generation_code != encl_config.generation_code))
                                    {
										PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
										if (elementdesc.generation_code != encl_config.generation_code)
                                        {
											ClearClasses();
											return false;
										}	
									}
								}
							}
						}
					}
					rs.close();
				}

				catch (Exception ex)
                {
					update_desc.update = -1;	//put the value back to FF so we can update the next time we have a failure
					Convert.DisplayStackTrace(ex);
				}
			}	// second loop


			if (prepStmt.exUpdateSelectPage == null)
				prepStmt = new PrepStatement();

			// now refresh the database for the changed pages
			for (int g = 0; g < extended_update.num_desc; g++)
            { // this for loop
				update_desc = (ExtendedUpdateDescriptor) extended_update.update_descriptors.get(g);

				try
                {

					prepStmt.exUpdateSelectPage.clearParameters();
					prepStmt.exUpdateSelectPage.setInt(1, update_desc.page_number);			
					prepStmt.exUpdateSelectPage.setString(2, this_ctrl_wwn);

					rs = prepStmt.exUpdateSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if ( !rs.first() )
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number = rs.getInt("page_number");
					update_code = rs.getLong("update");

					if (SupportedCommands.contains(new Integer(page_number)))
                    { // any page [next]
						// This must match the skip in the second loop, otherwise page 0x81 would
						// be written from a class not re-read in this call.
						if ((raid_status_extended_command_sup) && (page_number == 0x81))
                        { // page 129
							continue;
                        }//['if' page 129 continue]

						// Descriptors set to -1 above (first call, menu update, failed read) also
						// reach the database here.
						if (update_code != update_desc.update)
                        {   //['if' update codes not equal]

							// it's NOT the same update state, so add the changed page to the database
							try
                            {   //[try]
								PopulateDatabase(page_number);
								if (AppSettings.ses_exit == true) return false;   
							}   //[try]
			
							catch (Exception ex)
                            {   //[catch]
								// Both generation codes are reset and first_connection is set, so
								// the next supported-diagnostics pass re-reads page 0 and the RAID
								// pages.
								refresh_all = true;
								raid_generation_code = -1;
								env_generation_code = -1;
								first_connection = true;
								Convert.DisplayStackTrace(ex);
								ClearClasses();  //Clear all the arraylists as we experienced big problems
								return false;
                            }   //[catch]
                        }   //['if' update codes not equal]

                    }	// [any page]
					rs.close();
				}

				catch (Exception ex)
                {
					Convert.DisplayStackTrace(ex);
                }
			}//this for loop

			// Written on every call, whether or not any page changed.
			PopulateDatabase(0x90);	// now get page 0x90 to record the state of the controllers
	
			if (AppSettings.ses_exit == true) return false;

		}

		catch (Exception ex)
        {
			// Only logged; the method still returns true.
			Convert.DisplayStackTrace(ex);
		}
		
		return true;

	}


	/**
	 * Same three-loop scheme as ProcessNecessaryPagesExtendedUpdate, but it compares generation
	 * codes from the generation code page, and page 158 gets no special handling.
	 */
	public boolean ProcessNecessaryPagesGenerationPage()
    {
        try
        {    
            //first reset the variables with each call
			page_one=false; page_eighty=false; page_desc=null; rs=null; page_number=-1; gen_code=-1;
            if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();
			
            // note whether the extended RAID status page (145) is reported
            raid_status_extended_command_sup = false;
            for (int g =0; g<generationcode.number_descriptors; g++)
            {   // first loop
                page_desc = (PageDescriptor)generationcode.page_descriptor.get(g);
                if (page_desc.page_number == 0x91)
                {
                    raid_status_extended_command_sup = true;
                    break;
                }
            }   // first loop

            for (int g =0; g<generationcode.number_descriptors; g++)
            { // for each generation code
			page_desc = (PageDescriptor)generationcode.page_descriptor.get(g);
                try
                {
                    prepStmt.genSelectPage.clearParameters();  
					prepStmt.genSelectPage.setInt(1,page_desc.page_number);
					prepStmt.genSelectPage.setString(2,this_ctrl_wwn);
                	rs = prepStmt.genSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if (rs.first() == false)
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

					page_number=rs.getInt("page_number");
                    gen_code=rs.getLong("generation_code");
    
                    if (SupportedCommands.contains(new Integer(page_number)))
                    {//supported pages only
                    // if command status extended is supported then skip the command traditional
                    if ((raid_status_extended_command_sup) && (page_number == 0x81))  
                    {
                        continue;   
                    }

                    if (page_number == 0x87)
                    {
                        // This forces a mismatch: stored 41 makes the descriptor 42, and 41 != 42,
                        // so page 0x87 is read on every call.
                        page_desc.generation_code = gen_code + 1;
                    }
    
                    if ( gen_code != page_desc.generation_code)
                    {   //['if' generation codes not equal]
        
                        if (page_number == 0x80) 
                        {
                            page_eighty = true; 
                        }
                        if (page_number == 0x01)  
                        {
                            page_one = true;
                        }
        
						Thread.yield();	//yield to the calling thread for a while 
                        
                        if ((page_number <= 7) && (page_number > 1))
                        {
                            /* get page one before doing any of the element descriptors */
                            if (!page_one) 
                            {
                                PopulateClass(0x01,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                page_one = true;
                            }
                        }
                        
                        if ((page_number == 0x81) && (page_eighty == false))
                        {
                            PopulateClass(0x80,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                            page_eighty = true;
                        }
                        

                        if (PopulateClass(page_number,hba_id, bus_id, target_id, lun_id, cur_system_id, page_desc.generation_code) == false)
                        {       
                            page_desc.generation_code = -1;	//put the value back to FF so we can update the next time we have a failure
                            failed_ses_command++;
                            if (failed_ses_command == 10)
                            {
                                String error = ""; 
                                if (first_connection)
                                {						
                                    error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                                }
                                else
                                {						
                                    error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                                }
								ses_error=true;
								delete_table_entries();
								ctlr_connection=false;
                            }
                        }
                        else
                        {
							failed_ses_command = 0;
                            if (page_number > 1 && page_number <= 7)
                            {
                                
								if ((page_number == 2) && (enclStatus.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (enclStatus.generation_code != encl_config.generation_code) 
                                    {
                                        ClearClasses();
                                        return false;
                                    }
                                }
                    
                                if ((page_number == 5) && (thresholdin.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (thresholdin.generation_code != encl_config.generation_code)
                                    {
                                        ClearClasses();
                                        return false;
                                    }	
                                }
                                
                                if ((page_number == 7) && (elementdesc.generation_code != encl_config.generation_code))
                                {
                                    PopulateClass(0x01, hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
                                    if (elementdesc.generation_code != encl_config.generation_code)
                                    {
                                        ClearClasses();
                                        return false;
                                    }
								}
                            }
						}
                    }   //['if' generation codes not equal]
                    }//supported pages only
                    rs.close();     
                }//Sql try
                catch (Exception ex)
                {
                    // Same -1 marking as a failed read, so the page counts as changed next time.
                    page_desc.generation_code = -1;
                    Convert.DisplayStackTrace(ex);
                }
            }//for loop generation codes

			if (prepStmt.genSelectPage == null) prepStmt = new PrepStatement();
            // Compares against the descriptor codes as the second loop left them, so pages reset
            // to -1 there are written too.
            for (int g =0; g<generationcode.number_descriptors; g++)
            {   //begin 'for loop [next]'
                try
                {
                    page_desc = (PageDescriptor)generationcode.page_descriptor.get(g); 
                    prepStmt.genSelectPage.clearParameters();  
					prepStmt.genSelectPage.setInt(1,page_desc.page_number);
					prepStmt.genSelectPage.setString(2,this_ctrl_wwn);
                    rs = prepStmt.genSelectPage.executeQuery();

					// a record is expected; without one a full refresh of this address is requested
					if (rs.first() == false)
					{
						fullRefreshIp.add(ip_address);
						return false;
					}

                    page_number=rs.getInt("page_number");
                    gen_code=rs.getLong("generation_code");
                    if (SupportedCommands.contains(new Integer(page_number)))
                    {   //['if' supported] [next]
                    if ((raid_status_extended_command_sup) && (page_number == 0x81))
                    { //['if' in the case of command status extended page 129 next]
                        continue;   
                    }   //['if' in the case of command status extended page 129 next]
                
                    if ( gen_code != page_desc.generation_code)
                    {   //['if' generation codes not equal] [next]

                        try
                        {
                            PopulateDatabase(page_number);
							if (AppSettings.ses_exit == true) return false;
                        }       
        
                        catch (Exception ex)
                        {
							refresh_all = true;
							raid_generation_code = -1;
							env_generation_code = -1;
							first_connection = true;
							Convert.DisplayStackTrace(ex);
							ClearClasses();  //Clear all the arraylists as we experienced big problems
							return false;
                        }
                    }   //['if' generation codes not equal] [next]
                    }   //['if' supported] [next]
					rs.close();
                }   //Sql try 
                catch (Exception ex)
                {
                    Convert.DisplayStackTrace(ex);
                }
            }   //'for loop [next]'

			PopulateDatabase(0x90);	// now get page 0x90 to record the state of the controllers
			
			if (AppSettings.ses_exit == true) return false;
        }//Main Begin try
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return true;
    }
    
    /**
     * Full read. Page 1 is read first and, if it fails, nothing else is read. Then come the
     * element pages, the RAID pages only when the RAID generation code changed, and a database
     * write of every supported page listed by page 0.
     */
    public boolean ProcessNecessaryPagesSupportedDiagnostics()
    {
        try
        {
            if (AppSettings.ses_exit == true)  return false;

            if (PopulateClass(0x01,hba_id, bus_id, target_id, lun_id, cur_system_id, -1) == false)
            {
                if (AppSettings.ses_exit == true) return false;
	            failed_ses_command++;
                if (failed_ses_command == 10)
                {
                    String error = ""; 
                    if (first_connection)
                    {						
                        error = res.getString("Error_Code") + " S006 : "+res.getString("Contact_Tech_Support");
                    }
                    else
                    {						
                        error = res.getString("Connection_to_SES_lost") +", "+res.getString("check_controllers_are");
                    }
                    delete_table_entries();
					ctlr_connection=false;

                }
				ClearClasses();
				return false;	//there's a problem with the communication with the SES device so return and try again
            }
			failed_ses_command = 0;	//reset the value of the failed SES command to the beginning if we have a successfull SES command

			PopulateClass(0x02,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(0x05,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
        	PopulateClass(0x07,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
        	// Page 0 is re-read only when page 2's generation code differs from the one recorded
        	// at the end of the last full pass.
        	if (env_generation_code != enclStatus.generation_code) PopulateClass(0x00,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
            Thread.yield();	//yield to the calling thread for a while 

			PopulateClass(0x81,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(0x83,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(0x85,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(0x86,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			PopulateClass(0x8a,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);

			long raidstatusgen = -1;

			if (raidStatus != null) raidstatusgen = raidStatus.generation_code;
			// When both RAID status classes exist, the extended page's code wins.
			if (raidStatusExtended != null) raidstatusgen = raidStatusExtended.generation_code;

			// If neither RAID status class exists, raidstatusgen stays -1. After a database
			// failure the stored code is also -1, so the two match and these pages are not read.
			if (raid_generation_code != raidstatusgen)
        	{
				PopulateClass(0x80,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x82,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x85,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x87,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x88,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x8b,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
				PopulateClass(0x92,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
			} 
			
			Thread.yield();	//yield to the calling thread for a while

			// populate the database for every supported page listed by the supported diagnostics page
			if (sup_diag == null) PopulateClass(0x00,hba_id, bus_id, target_id, lun_id, cur_system_id, -1);
            // page_length is used as the number of entries in supported_pages.
            for (int d=0;d<sup_diag.page_length;d++)
            {
				if (SupportedCommands.contains(new Integer(sup_diag.supported_pages[d])))
                {
					PopulateDatabase(sup_diag.supported_pages[d]);
					if (AppSettings.ses_exit == true) return false;
                    Thread.yield();	//yield to the calling thread for a while
                }
			}
            
			// Recorded only after all writes finished. An exit or exception above leaves the old
			// codes, so the next call re-reads.
			if (raidStatus != null) raid_generation_code = raidStatus.generation_code;
			if (raidStatusExtended != null) raid_generation_code = raidStatusExtended.generation_code;
			env_generation_code = enclStatus.generation_code;
            
        }//Main Begin try
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
		}
		return true;
	}

	

    
	
	
	
    /**
     * Shared by all instances. The methods recreate it when their select statement is null.
     */
    public static PrepStatement prepStmt;
	
}
