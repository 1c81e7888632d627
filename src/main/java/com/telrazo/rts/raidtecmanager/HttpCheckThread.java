/*
 * Watchdog loop that checks every 30 seconds, or every 45 during a firmware upgrade, whether
 * HttpSend's successful-read counter has moved since the last pass. If it has not and checking is
 * enabled, the loop drops the HTTP connection and counts a read timeout. On the tenth timeout in a
 * row it logs a reconnect message and changes the connection mode. The constructor stops older
 * instances the same way CheckSpaceThread does, waiting at most 30 × 50 ms.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.io.IOException;
import java.util.ResourceBundle;

class HttpCheckThread implements Runnable
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public static volatile boolean run_thread = true;
	int count = 0;
   	int t_count = 0;	

	private static volatile int instance_count = 0;

   	public HttpCheckThread()
   	{
   		int check_count = 0; 
   		while(instance_count > 0 && check_count<30)
   		{
   			this.run_thread = false;
   			try{
   			Thread.sleep(50);
   			}
   			catch(Exception e)
   			{
   			}
   			check_count++;
   		}
   		if(check_count >= 30)
   			System.out.println("Failed to stop all instances of HTTPCheck threads\n");
   		this.run_thread = true;
       }

	public void run()
	{
	     instance_count++;
	     while(run_thread)   
	     {
	      try{
	        boolean check_flag = true;
	        
	        if(!SesPages.closing_connection)
	        {
		   // Checking is switched off for a connection mode other than normal, or when server
		   // errors are recorded.
		   if(AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION)check_flag = false;
		   
		   if(SesPages.server_error_count > 0)check_flag = false;
	
		   // wait until the connection failure count has reached a certain number
		   if(SesPages.failed_ses_command > 0)
		   {
			// While SES commands are failing, checking happens only on every eleventh pass, about
			// every 5.5 minutes at 30 seconds a pass.
			count = 0;
			t_count++;
			if(t_count > 10)
			{
				check_flag = true;
				t_count = 0;	
			}
			else
			{
				check_flag = false;
			}
		   }
		    
		   // More than five HTTP errors turn checking back on, whatever the earlier conditions
		   // were.
		   if(HttpSend.error_count > 5)check_flag = true;
		   

	         }
	            
		 if(check_flag)
		 {
		    // Equal counters mean no successful read has happened since the last pass.
		    if(HttpSend.cur_read == HttpSend.successful_read)
		    {
				
				boolean timed_out = true;
				// During the first connection with no failed commands, eight quiet passes are
				// allowed; a timeout is counted only when count reaches 9.
				if(SesPages.first_connection && SesPages.failed_ses_command == 0)
				{
					if(!run_thread)break;
					if(SesPages.message_box)continue;
					count++;
					if(count < 9)timed_out = false;
				}
				if(timed_out)
				try
				{
					if(HttpSend.http_req != null)HttpSend.http_req.disconnect();
					// ReadIn may be null; the resulting NullPointerException is ignored.
					try{ HttpSend.ReadIn.close();}catch(NullPointerException p){ }
					HttpSend.ReadIn = null;

					MainApp.num_read_timeouts++;
					// The test is == 10, so the message is logged once until a successful read
					// resets the count to zero.
					if(MainApp.num_read_timeouts == 10)
					{
						String error = res.getString("Error_connecting_server_attempting_reconnect");
						String source = "SAN";
						String type = "Information";
						MainApp.logError(0, source, type, error, MainApp.res.getString("----------------"));
						AppSettings.connectionMode = DefaultValues.WAS_NORMAL_CONNECTION;
					}
				}
				catch(IOException ex)
				{
					Convert.DisplayStackTrace(ex);
				}
		
			}
			else
		    	{  
				MainApp.num_read_timeouts = 0;	
			}
		}
			// Records the current read count for the next pass to compare against.
			HttpSend.cur_read = HttpSend.successful_read; 

		    try {
				
				if(RaidCommand.GetUpgradeFirmwareFlag())
				{
					// 45 seconds between checks while upgrading firmware
					for(int i = 0; i<45; i++)
					{
						Thread.sleep(1000);
						if(!run_thread)break;
					}
				}
				else
				{
					// 30 seconds between checks
					for(int i = 0; i<30; i++)
					{
						Thread.sleep(1000);
						if(!run_thread)break;
					}
				}
	     		}
	     		catch (InterruptedException x) {
	     			Convert.DisplayStackTrace(x);
	     		}
		  }
		  catch (OutOfMemoryError ex) {
			ex.printStackTrace(System.out);
			System.runFinalization();
			System.gc();
		  }
		}
		if(instance_count > 0) instance_count--;
	}    	 
}
