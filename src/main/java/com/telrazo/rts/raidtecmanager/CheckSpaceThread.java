/*
 * Background task that, about once a minute, shrinks sfdebug.log to its last half megabyte once it
 * reaches one megabyte and points System.out at the rebuilt file. Then it checks that a 20 MB
 * scratch file can be allocated, and if not it warns the user and logs an event. A static
 * generation counter and run flag let a newly built instance stop older ones. The constructor
 * clears run_thread while older instances are counted as running and waits up to 30 × 50 ms. Each
 * loop ends once its generation is no longer the latest.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class CheckSpaceThread implements Runnable
{
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");	
	public static volatile boolean run_thread = true;
	
	int count = 0;
	
	private static volatile int instance_count = 0;

	private static volatile int generation = 0;
	private final int my_generation;

   	public CheckSpaceThread()
   	{
   		// Each new instance raises the generation, so an older loop that misses the cleared flag
   		// still ends on its next pass.
   		my_generation = ++generation;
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
   			System.out.println("Failed to stop all instances of HttpCheckThread\n");
   		this.run_thread = true;
       }
      
	public void run()
	{
			// The count goes up in run, not in the constructor, so only started instances are
			// waited for.
			instance_count++;
		while( run_thread == true && my_generation == generation ){

			try{ 
					File file = new File( "sfdebug.log" );
					int meg = 1024 * 1024;
					// For example, a 1,200,000-byte log gives offset 675,712, which keeps the
					// final 524,288 bytes.
					long offset = file.length() - meg/2;
					byte[] tempbuf = null;
					
					long file_length = file.length();

					if(file_length >= meg)
					{
					
						// keep the last half megabyte of the log and reopen stdout on it
						System.runFinalization();
						System.gc();					
						FileInputStream fin = new FileInputStream( file );
						DataInputStream dis = new DataInputStream( fin );
						int len = (int) file.length();
						try {
							dis.skipBytes( (int) offset );
							tempbuf = new byte[len - (int) offset];
							dis.readFully( tempbuf );
							
						}
						catch( Exception ex ) {
						System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
							ex.printStackTrace( System.out );
						}
						catch( Throwable t ) {
						System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
							t.printStackTrace( System.out );
						}
						fin.close();
						dis.close();
	
						boolean deleteFailed = false;
						// If the first delete fails, System.out is closed and the delete is tried
						// again; if that also fails, the saved tail is discarded.
						if( file.delete() == false ) {
							System.out.close();
							if( file.delete() == false ) {
								// the file is likely still open
								tempbuf = new byte[0];
								deleteFailed = true;
							}
						}

	
						System.out.close();
						file = new File( "sfdebug.log" );
						// The file is opened in append mode, so if the delete failed the old
						// content stays and only the new output is added.
						FileOutputStream fout = new FileOutputStream( file, true );
						System.setOut( new PrintStream( fout ) );
						
						// The saved tail goes in first, so all later log output follows it.
						fout.write( tempbuf );
	
						System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
						System.out.print(Convert.getDateString());
						System.out.print(Convert.getTimeString());
	
						if( deleteFailed )
							System.out.println( "Failed to roll sfdebug.log (could not delete original)" );
					}
				}
				catch( Exception ex ) {
					System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
					ex.printStackTrace( System.out );
				}

			// check that 20 MB of disk space can still be allocated
			try{
				if(!this.run_thread)break;
				// Here a megabyte is decimal, so 20 MB is 20,000,000 bytes, unlike the 1024 × 1024
				// used for the log.
				long  MB = 1000000;
			    	long twenty_meg = 20*MB;
				RandomAccessFile raf = new RandomAccessFile("test.tmp", "rw");
				try {
					// setLength throws IOException when the space cannot be allocated; the finally
					// block always closes and deletes the scratch file.
					raf.setLength(20*MB);			
				} finally {
					raf.close();
					File f = new File("test.tmp");
					if(f.exists())f.delete();
				}
			}
			catch (IOException ioe)
			{
			System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
				ioe.printStackTrace();
				// showMessageDialog is modal, so this loop waits until the user closes the
				// warning.
				JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Disk_Space_is_below_20_MB"), res.getString("Low_on_Disk_Space"), JOptionPane.ERROR_MESSAGE);
				AppSettings.logEvent(res.getString("Disk_Space_is_below_20_MB"), MainApp.getSelectedSystem(),255);	
			}
			
			try {
			      	if(!run_thread)break;
			      	Thread.sleep(60000);
			} catch (InterruptedException x) {
			System.out.print("\n[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"]");
				x.printStackTrace( System.out );
			}       

		}
		// The count is never taken below zero.
		if(instance_count > 0) instance_count--;
	}
	
}
