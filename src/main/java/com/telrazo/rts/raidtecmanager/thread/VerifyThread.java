/*
 * Runs a once-a-minute scheduler that walks every row of VerifyTable and, when a row's Once,
 * Weekly or Monthly schedule matches the current minute, sends a RAID verify command for that RAID
 * and stamps last_verified. Each pass first closes and re-prepares all nine SQL statements on
 * AppSettings.con through RemoveListeners and PrepStmts. It then purges Once rows from earlier
 * years and rows whose raid_unique no longer appears in RaidTable. Monthly rows scheduled on a day
 * the current month lacks get a Once row for the first of the next month instead.
 * GetVerifyResponseString turns a command's response and arc codes into a localized status line.
 */
package com.telrazo.rts.raidtecmanager.thread;

import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

	 public class VerifyThread implements Runnable
	 {
		 ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
		 /**
		  * Static, so one assignment stops the loop of every instance; it is checked only before
		  * each sleep, so a sleep and pass already under way still complete. The constructor sets
		  * it back to true.
		  */
		 public static boolean run_thread = true;
		 GregorianCalendar now = new GregorianCalendar();
		 /**
		  * These statements are prepared by PrepStmts and closed by RemoveListeners at the start
		  * of every pass, so each pass uses whatever connection AppSettings.con holds at that
		  * moment.
		  */
		 PreparedStatement deleteOldRaid = null;
		 PreparedStatement ipAStmt = null;
		 PreparedStatement updateTime = null;
		 PreparedStatement insertNewVer = null;
		 PreparedStatement insertedQuery = null;
		 PreparedStatement verStmt = null;
		 PreparedStatement raidQuery = null;
		 PreparedStatement deleteOldDate = null;
		 PreparedStatement raidNameQuery = null;
		 public VerifyThread()
		 {
		    run_thread = true;
		 }

		 public void run()
		 {
			while(run_thread)
			{
			   try
			   {
			      // Worked case: at 12:00:45.200 the remainder is 45200 ms, so the sleep is 60000
			      // - 45200 + 1000 = 15800 ms and the pass starts at 12:01:01.000.
			      Thread.sleep(60*1000 - System.currentTimeMillis() % (60*1000) + 1000);
			   }
			   catch(InterruptedException ex)
			   {
			      // An interrupt is only logged; the pass then runs at once instead of waiting for
			      // the boundary.
			      Convert.DisplayStackTrace(ex);
			   }
			   // The sleep ends one second past a minute boundary, so a clock a little off the
			   // sleep timer still lands in the new minute, and every schedule comparison in this
			   // pass uses the minute in which the pass began.
			   now = (GregorianCalendar)Calendar.getInstance();
	
			   try
			   {
			      // Closing and then re-preparing on every pass means no statement outlives one
			      // pass.
			      RemoveListeners();
			      PrepStmts();
			      ResultSet rs = verStmt.executeQuery();
			      // Both result sets stay open for the whole pass; listOfRaids is rewound for
			      // every VerifyTable row, which relies on the scrollable type chosen in
			      // PrepStmts.
			      ResultSet listOfRaids = raidQuery.executeQuery();
			      ResultSet rsInserted = null, rsIP = null;
	
//			      Delete old Date
			      
			      if(deleteOldDate == null)
			      	PrepStmts();
			      
			      deleteOldDate.clearParameters();
			      // Removes Once rows whose year is before the current one, so a Once row for last
			      // December is dropped on the first pass in January.
			      deleteOldDate.setInt(1, now.get(Calendar.YEAR));
			      deleteOldDate.setString(2, "Once");
			      deleteOldDate.execute();
			      
			      while(rs.next())
			      {
			         boolean raidExists = false;
	
			         String san_wwn = rs.getString("san_wwn");
			         String raid_unique = rs.getString("raid_unique");
			         String frequency = rs.getString("frequency");
			         
//					If raid_unique does not exist anymore, then remove entry from 
//					VerifyTable
			         
			         String display_label = "";
			         
			         listOfRaids.beforeFirst();
			         
			         // Linear scan of every RaidTable id for each VerifyTable row; a match
			         // anywhere sets raidExists, and a null raid_unique in RaidTable throws here
			         // and ends the pass in the outer catch.
			         while(listOfRaids.next())
			         {
			            if(listOfRaids.getString("raid_unique").equals(rs.getString("raid_unique")))
			            	raidExists = true;
			         }
			         
			         if(!raidExists)
			         {
			         	// Deletion is by the san_wwn and raid_unique pair, so every VerifyTable
			         	// row for that RAID goes, whatever its frequency.
			         	deleteOldRaid.setString(1, san_wwn);
			         	deleteOldRaid.setString(2, raid_unique);
			         	deleteOldRaid.execute();
			         	// Moves on to the remaining rows after the deletion.
			         	continue;
			         }
			         else
			         {
//    				Get RAID display label
			            if(raidNameQuery == null)
			            	PrepStmts();
			            
			            raidNameQuery.clearParameters();
			            raidNameQuery.setString(1, raid_unique);
			            raidNameQuery.setString(2, san_wwn);
			            ResultSet raidRs = raidNameQuery.executeQuery();
			            
			            // With no matching RaidTable row the label stays empty.
			            if(raidRs.first())
			            	display_label = raidRs.getString("display_label");
			            
			            raidRs.close();
			            
//					Get the IP Address
			            ipAStmt.clearParameters();
			            // Looked up by san_wwn only; an absent SystemTable row leaves the address
			            // empty.
			            ipAStmt.setString(1, san_wwn);
			            rsIP = ipAStmt.executeQuery();
			            String ipAddress = "";
			
			            if(rsIP.first())
			               ipAddress = rsIP.getString("ip_address");
					
			            rsIP.close();
			
//				*********Send Command To Verify the RAID**********************
	
			            if(frequency.equals("Once"))
			            {
			               // Fires only in the exact stored minute; months are compared with
			               // Calendar.MONTH, so stored months are zero-based, e.g. 4 means May.
			               if(now.get(Calendar.YEAR) == rs.getInt("year") &&
			                  now.get(Calendar.MONTH) == rs.getInt("month") &&
			                  now.get(Calendar.DAY_OF_MONTH) == rs.getInt("day_of_month") &&
			                  now.get(Calendar.HOUR_OF_DAY) == rs.getInt("hour_of_day") &&
			                  now.get(Calendar.MINUTE) == rs.getInt("minute_of_hour"))
			               {
			                  // The static flag is set only for the command and restored in
			                  // finally, so an exception from the command cannot leave it set.
			                  RaidCommand.dont_display_message_box = true;
			                  try
			                  {
				          // command 4: verify RAID
				          RaidCommand raidVerify = new RaidCommand(RaidCommand.RAID_VERIFY,
										    raid_unique, null, san_wwn);
									
				          
				          CommandThread VerifyThread = new CommandThread(raidVerify);
				          // run() is called directly, not start(), so the command finishes on this
				          // thread before response and arc are read.
				          VerifyThread.run();
				          
				          String type = "";
				          GetVerifyResponseString(raidVerify.response,raidVerify.arc,display_label);
			                  }
			                  finally
			                  {
			                     RaidCommand.dont_display_message_box = false;
			                  }
								
				          // Updating the time for when we last verified
				          updateTime.clearParameters();
				          // last_verified takes the database's CURRENT_TIMESTAMP whatever the
				          // command's outcome; an exception from the command skips this update
				          // because the finally only clears the flag.
				          updateTime.setString(1, raid_unique);
				          updateTime.setString(2, san_wwn);
				          updateTime.execute();
			               }
			            }
	
			            else if(frequency.equals("Weekly"))
			            {
			               // DAY_OF_WEEK uses Calendar numbering, 1 for Sunday through 7 for
			               // Saturday, so stored day_of_week values must follow it.
			               if(now.get(Calendar.DAY_OF_WEEK) == rs.getInt("day_of_week") &&
								now.get(Calendar.HOUR_OF_DAY) == rs.getInt("hour_of_day") &&
								now.get(Calendar.MINUTE) == rs.getInt("minute_of_hour"))
                          {
			            	   RaidCommand.dont_display_message_box = true;
			            	   try
			            	   {
			                   RaidCommand raidVerify = new RaidCommand(RaidCommand.RAID_VERIFY,
								        			    raid_unique, null, san_wwn);
			            
			                   CommandThread VerifyThread = new CommandThread(raidVerify);
			                   VerifyThread.run();
			                   
			                   String type = "";
			                   
			                   GetVerifyResponseString(raidVerify.response,
			                   raidVerify.arc,display_label);
			            	   }
			            	   finally
			            	   {
			            	      RaidCommand.dont_display_message_box = false;
			            	   }
	
			                   // Updating the time for when we last verified
			                   updateTime.clearParameters();
			                   updateTime.setString(1, raid_unique);
			                   updateTime.setString(2, san_wwn);
			                   updateTime.execute();			  
                           }
			            }
	
			            else if(frequency.equals("Monthly"))
			            {
			               // A day-31 schedule never matches in a 30-day month; the else-if below
			               // covers that case.
			               if(now.get(Calendar.DAY_OF_MONTH) == rs.getInt("day_of_month") &&
						      now.get(Calendar.HOUR_OF_DAY) == rs.getInt("hour_of_day") &&
			                  now.get(Calendar.MINUTE) == rs.getInt("minute_of_hour"))
						   {
			            	   RaidCommand.dont_display_message_box = true;
			            	   try
			            	   {
	    		               RaidCommand raidVerify = new RaidCommand(RaidCommand.RAID_VERIFY,
							        			    raid_unique, null, san_wwn);
					
			                   CommandThread VerifyThread = new CommandThread(raidVerify);
			                   VerifyThread.run();
	    		               
	    		               String type = "";
	    		               
	    		               GetVerifyResponseString(raidVerify.response,
	    		               raidVerify.arc,display_label);
			            	   }
			            	   finally
			            	   {
			            	      RaidCommand.dont_display_message_box = false;
			            	   }
	
	    		               // Updating the time for when we last verified
	    		               updateTime.clearParameters();
	    		               updateTime.setString(1, raid_unique);
	    		               updateTime.setString(2, san_wwn);
	    		               updateTime.execute();
						   }
						
//					 Scheduled day does not exist in the current month
	    		       else if(rs.getInt("day_of_month") > now.getActualMaximum(Calendar.DAY_OF_MONTH))
	    		       {
		                  // check if we have already entered a Once entry
		                  // for the following month
	
		                  boolean insertNewValue = true;
	
		                  // This branch runs on every pass of a short month in which the test
		                  // above fails, so the lookup below is what keeps repeated passes from
		                  // inserting duplicates.
		                  if(insertedQuery == null)
		                	  PrepStmts();
					     
					     insertedQuery.clearParameters();
					     
					     insertedQuery.setString(1, san_wwn);
					     insertedQuery.setString(2, raid_unique);
					     insertedQuery.setString(3, "Once");
		
					     rsInserted = insertedQuery.executeQuery();
	
					     while(rsInserted.next())
					     {
				                // Worked case: in April (MONTH 3) with day 31, the first pass
				                // inserts a Once row with month 4 and day 1; later April passes
				                // find month 4 and skip, and on May 1 the Once branch fires
				                // because May's MONTH is 4.
				                if(rsInserted.getInt("month") == (now.get(Calendar.MONTH) + 1))
		                          insertNewValue = false;
					     }
	
					     rsInserted.close();
	
					     // Insert the new date for month to be verified.
					     if(insertNewValue)
					     {
					        insertNewVer.clearParameters();
					        insertNewVer.setString(1, san_wwn);
					        insertNewVer.setString(2, raid_unique);
					        insertNewVer.setString(3, "Once");
					        // Values are bound by position, so this order must match VerifyTable's
					        // column order; hour and minute are copied from the Monthly row.
					        insertNewVer.setInt(4, now.get(Calendar.YEAR));
					        insertNewVer.setInt(5, (now.get(Calendar.MONTH) + 1));
					        insertNewVer.setInt(6, 1);
					        insertNewVer.setInt(7, -1);
					        insertNewVer.setInt(8, rs.getInt("hour_of_day"));
					        insertNewVer.setInt(9, rs.getInt("minute_of_hour"));
					        insertNewVer.setTimestamp(10, new java.sql.Timestamp(0));
					        insertNewVer.execute();
					     }
					    }
					   }
					}
				   }
	
				   listOfRaids.close();
				   rs.close();
				}
				catch(Exception exp)
				{
					String msg = exp.getMessage();
					
					if (msg != null) 
					{
						// The message is matched exactly; on a match the statements are
						// re-prepared, and in every case the rest of this pass is abandoned until
						// the next minute.
						if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) 
						{
							PrepStmts();
						}
					}

					Convert.DisplayStackTrace(exp);
				}
			}
		}
		 
		 /**
		  * Builds the status text and returns it: an OK response wins outright, otherwise the arc
		  * code picks the message, and any other arc gives the unknown-status text.
		  */
		 String GetVerifyResponseString(byte VerifyResponse, byte VerifyArc,String display_label)
		{
		    // Now, we build the string that will be displayed to user,
		    // when a RAID is successfully verified, when it cannot be verified,
		    // when verify is initiated on a non initialized RAID and when user
		    // tries to verify on an invalid RAID.
			String status = " ";
		    try
		    {
		      if(VerifyResponse == RaidCommand.OK)//Command Succeeded
		         status = res.getString("Verify_Schedule") + " : " +
		                  res.getString("Command_Succeeded_RAID") + " " +  display_label + " " +
		                  res.getString("Verify_in_progress");
		      else
		      switch(VerifyArc)
		      {
		      	case RaidCommand.ARC_OK:status = res.getString("Verify_Schedule") + " : " +
		                        res.getString("Command_Succeeded_RAID") + " " +  display_label + " " +
		                        res.getString("Verify_in_progress");
				break;
		
		        case RaidCommand.ARC_PARTITION_ERROR:status = res.getString("Verify_Schedule") + " : " + display_label + " " +
		                        res.getString("cannot_be_verified");
						break;
		
		        case RaidCommand.ARC_NON_EXISTING_RAID:status = res.getString("Verify_Schedule") + " : " +
		                        res.getString("Could_not_match_RAID") + " " +  display_label + " " +
		                        res.getString("unique_ID");
						break;
		
		        // Shares the cannot-be-verified text with the partition error case.
		        case RaidCommand.ARC_WRONG_RAID_TYPE:status = res.getString("Verify_Schedule") + " : " + display_label + " " +
		                        res.getString("cannot_be_verified");
						break;
		
		        default:
		      	            status = res.getString("Verify_Schedule") + " : " + display_label +
		                                " : " + res.getString("Command_Status_Unknown");
		      }
		    }
		    catch(Exception ex)
		    {
		    	// A failure such as a missing resource key falls back to the unknown-status text.
		    	Convert.DisplayStackTrace(ex);
		        status = res.getString("Verify_Schedule") + " : " + display_label +
		                 " : " + res.getString("Command_Status_Unknown");
		    }
		    finally
		    {
		    	// Returning from finally discards any exception thrown inside the catch, so the
		    	// method returns status as last assigned, at first a single space.
		    	return status;
		    }
		}
		 
		/**
		 * Statements are prepared in a fixed order inside one try; if one prepare fails, the
		 * fields after it keep their earlier, possibly closed, objects. The scroll-insensitive
		 * type is what lets run call beforeFirst and first.
		 */
		void PrepStmts()
		{
			try
			{
				deleteOldRaid = AppSettings.con.prepareStatement("DELETE FROM VerifyTable where san_wwn= ? AND raid_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
				ipAStmt = AppSettings.con.prepareStatement("Select ip_address FROM SystemTable WHERE san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				updateTime = AppSettings.con.prepareStatement("UPDATE VerifyTable SET last_verified = CURRENT_TIMESTAMP " +
		                  											     			"WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				// Ten positional placeholders, one per VerifyTable column in table order.
				insertNewVer = AppSettings.con.prepareStatement("INSERT INTO VerifyTable VALUES(?, ?, ?, ?, ?, ?, ? ,? ,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				verStmt = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable order by raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				raidQuery = AppSettings.con.prepareStatement("SELECT raid_unique FROM RaidTable " +
					      						    "order by raid_unique", ResultSet.TYPE_SCROLL_INSENSITIVE,
					      						    ResultSet.CONCUR_READ_ONLY);
				
				deleteOldDate = AppSettings.con.prepareStatement("DELETE FROM VerifyTable WHERE year < ? AND frequency = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				raidNameQuery = AppSettings.con.prepareStatement("SELECT display_label FROM RaidTable " +
		            "where raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	
				// Returns every Once row for the RAID so run can check whether next month's entry
				// already exists.
				insertedQuery = AppSettings.con.prepareStatement("SELECT year , month FROM VerifyTable WHERE " +
					    	 "san_wwn= ? AND raid_unique= ? AND frequency = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}
		 
		 /**
		  * One try covers all the closes, so an exception from one leaves the later statements
		  * open; run calls PrepStmts right after, which replaces every field that prepares without
		  * error.
		  */
		 void RemoveListeners()
		 {
			 try
			 {
			     if (deleteOldRaid != null)
			         deleteOldRaid.close();

			     if (ipAStmt != null)
				    ipAStmt.close();
				
			     if (updateTime != null)
				    updateTime.close();
				
			     if (insertNewVer != null)
		            insertNewVer.close();

			     if (verStmt != null)
				    verStmt.close();
				      
				 if (raidQuery != null)
					raidQuery.close();
				
				 if (deleteOldDate != null)
					deleteOldDate.close();
		      	
				 if (raidNameQuery != null)
					raidNameQuery.close();
			      	
				 if (insertedQuery != null)
				    insertedQuery.close();
			 }
			 catch (Exception ex)
			 {
			     String msg = ex.getMessage();
			
			     if (msg != null) 
			     {
			         if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) 
			         {
			            // Same recovery as in run's catch; run still calls PrepStmts again
			            // straight after this method returns.
			            PrepStmts();
			         }
			     }

			     Convert.DisplayStackTrace(ex);
			   }
		 }
	 }
