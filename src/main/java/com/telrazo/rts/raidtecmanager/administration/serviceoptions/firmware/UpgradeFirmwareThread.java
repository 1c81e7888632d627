/*
 * Uploads a firmware image from disk into an enclosure controller's memory in segments, checks the
 * result against checksums the controller reports, then sends the firmware upgrade command and can
 * write and run a reset script. run() reads and pads the file, parses a few header bytes, takes
 * the HTTP send flag, and loops over segments through DebugMemoryWriteCommand and
 * DebugMemoryChecksum, each of which makes up to three attempts. The static fields error_flag,
 * command_finished, len and offset are shared by every instance and zeroed by each constructor, so
 * other code can read how far and how well the run went. StopDownloadPending and StopDownload
 * change volatile flags that run() checks between segments. The send flag, once taken, is given
 * back on each failure path and again in the finally block.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions.firmware;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ControllerServices;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ProgressDialog;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import edu.iris.dmc.seedcodec.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Runnable whose run() is called directly by its owner; the volatile fields let another thread
 * pause or cancel the upload while run() is working.
 */
public class UpgradeFirmwareThread implements Runnable 
{	
ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
ResourceBundle resRM=java.util.ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
/**
 * When true, DebugMemoryWriteCommand overwrites the first attempt's response with 4, so the retry
 * path runs; only false is assigned in this class.
 */
static boolean set_error1=false;
static boolean set_error2=false;
/**
 * Set to true on every failure path that shows an error dialog; stays false on cancel and on file
 * read errors.
 */
public static boolean error_flag=false;
int system_id;
String wwn;
String firmware_path;
/**
 * Padded image length once run() has read the file; with offset it shows how far the segment loop
 * has got.
 */
public static long len;
/**
 * Start of the next segment to send; it equals len once every segment is written.
 */
public static long offset;
/**
 * Set to true just before run() reports a result or gives up after a send-flag refusal, a write or
 * checksum failure, a cancel, or the upgrade command's reply.
 */
public static boolean command_finished=false;
/**
 * Prepared the first time the upgrade succeeds and reused for both ExtendedUpdate rows.
 */
PreparedStatement ctrlCodeUpdate=null;
/**
 * True only while this thread holds the HTTP send flag; each release path checks it and clears it,
 * so SetSendFlag(false, ...) is sent at most once.
 */
boolean reset_setsendflag=false;
/**
 * Id taken before the try block so the finally block releases the flag under the same id.
 */
int send_id;

/**
 * Cleared by StopDownload; read before each segment and around the whole-image checksum.
 */
volatile boolean download_firmware=true;
/**
 * Set to false once the image has passed its checks, just before the firmware upgrade command is
 * sent.
 */
volatile boolean can_cancel_download=true;
/**
 * While true, run() sleeps in 100 ms steps before each segment and before the final cancel check.
 */
volatile boolean possible_cancel=false;

private String selectedIP;

/**
 * Resets the shared static state for a new upload; a second instance built while another is
 * running resets that run's progress values too.
 */
public UpgradeFirmwareThread(int sys_id,String cmd_wwn,String firmware_path)
{
	error_flag=false;
	command_finished=false;
	len=0;
	offset=0;
	
	system_id=sys_id;
	wwn=cmd_wwn;
	if(wwn!=null && !wwn.equals(""))System.out.println("UpgradeFirmwareThread: upgrading: " + wwn);
	else System.out.println("UpgradeFirmwareThread: invalid wwn: " + wwn);
	
	this.firmware_path=firmware_path;	
	
}

/**
 * Builds an APPLICATION alert stamped with the system time stored for SanWwn and sends it as a
 * SEND_ALERT command on the calling thread. RaidCommand.dont_display_message_box is forced true
 * for the send and then put back to its earlier value.
 */
private void SendAlert(String SanWwn,String selectedIP,String Message){
	AlertLogEntry alert_log= new AlertLogEntry();
	alert_log.alert_type=AlertLogEntry.APPLICATION;
	alert_log.message=Message;
	alert_log.time_descriptor=MainApp.GetSystemTimeFromDb(SanWwn);
	boolean prev_display_msg=RaidCommand.dont_display_message_box;
	RaidCommand.dont_display_message_box=true;
	RaidCommand sendAlert=new RaidCommand(RaidCommand.SEND_ALERT,alert_log,null,SanWwn,selectedIP);
	CommandThread alertThread=new CommandThread(sendAlert,true);
	alertThread.run();
	RaidCommand.dont_display_message_box=prev_display_msg;
}
	
	
/**
 * Performs the whole upload and upgrade. Any failure before the upgrade command stops the run at
 * once with an alert, a dialog and error_flag set. Success can end with an optional controller
 * reset.
 */
public void run()
{
	boolean prev_flag_state = true;
	send_id = HttpSend.GetSendFlagId();
	try
	{		
		{
			selectedIP = MainApp.getSelectedIpAddress();
			if(selectedIP!=null && !selectedIP.equals(""))System.out.println("UpgradeFirmwareThread.run: selected ip: " + selectedIP);
			else System.out.println("UpgradeFirmwareThread.run: failed to get valid selected ip: " + selectedIP);
		}
		
		File file = new File(firmware_path);

		// The whole file is read into one array, so its length must fit in an int.
		RandomAccessFile raf= new RandomAccessFile(file, "r");
		len= file.length();
		
		byte[] temp_byte_buffer = new byte[(int)len];
		raf.read(temp_byte_buffer);

		raf.close();
		
		byte[] byte_buffer=null;
		
		// Pad the firmware image to a multiple of 4 bytes
		int mod = temp_byte_buffer.length % 4; 
		// Example: a 10,001-byte file gives mod 1 and is padded with three zero bytes to 10,004.
		// After this, every segment and every checksum loop works on whole 4-byte words.
		if(mod != 0) 
		{ 
		int pad_len = temp_byte_buffer.length + (4 - mod); 
		byte_buffer = edu.iris.dmc.seedcodec.Utility.pad(temp_byte_buffer, pad_len, (byte)0);    
		}
		else byte_buffer= temp_byte_buffer;
		
		// len now holds the padded size, so the segment loop and the whole-image checksum also
		// cover the padding.
		len = byte_buffer.length;
		offset=0;
						
		
		final int REGISTER_SIZE = 4;
		
		// Segment size in bytes; both 10,000 and 7,000 are multiples of 4, so each segment starts
		// on a word boundary.
		int segment_len=10000;

		// EAM connections to revision 1.* enclosures are sent in segments of 7000 bytes
		if(EamConnectionFound())segment_len=7000;
		
		// Read firmware header
		long temp_checksum=0;
		long checksum = 0;
		boolean assert_enabled = false;
		String firmware_revision = "";
		
		// View over the start of the image; the fields below are read at offsets 0x14 and 0x20 of
		// this view.
		UnsignedByteArray headerInfoBuffer = new UnsignedByteArray(byte_buffer, 40);
		int[] firmware_details = headerInfoBuffer.getBytes(0, (int)headerInfoBuffer.getLength());
		
		firmware_details = headerInfoBuffer.getBytes(0x14, 1);		
		// A header byte of 0x0a at 0x14 adds the Assert_Enabled text to the revision string shown
		// in the success dialog.
		if(firmware_details[0] == 0x0a) assert_enabled = true;		
		
		firmware_details = headerInfoBuffer.getBytes(0x20, REGISTER_SIZE);
		// The four bytes at 0x20 become the revision text placed before the success message.
		firmware_revision = Convert.convertHexArrayToString(firmware_details, REGISTER_SIZE, 0);
		if(assert_enabled){ 
			firmware_revision += (res.getString("Assert_Enabled"));
		}
		headerInfoBuffer.removeAll();
		headerInfoBuffer = null;
		
		int ses_spec_version=0;
		// Chunk size for the whole-image checksum. 1,800,000 is a multiple of 4, so chunk edges
		// never split a word.
		final int BYTE_ARRAY_SEGMENT=1800000;
		// Get SES version
		ses_spec_version = MainApp.getSesVersion();
		System.out.println("UpgradeFirmwareThread.run: ses_spec_version: " + ses_spec_version);
		
		// If the send flag can't be taken, nothing is written. reset_setsendflag is still false,
		// so the finally block won't release a flag this thread never held.
		if(!HttpSend.SetSendFlag(true,0,send_id,"upgrade firmware"))
		{
			command_finished=true;
			SendAlert(wwn,selectedIP,res.getString("Error_Sending_File_Command_Again"));			
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_Sending_File_Command_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.INFORMATION_MESSAGE);	
			return;
		}
		reset_setsendflag=true;
		download_firmware=true;
		
		int command_response = -1;
		long[] param1= new long[1];
		// ctrl_checksum holds the controller's answer. cur_checksum is the 32-bit sum of all words
		// sent and verified so far. segment_checksum is that sum plus the current segment.
		long ctrl_checksum=0;
		long cur_checksum=0;
		long tmp_chksum=0;
		long segment_checksum=0;
		
		// Cancelling takes effect only here, between segments; a segment already being sent is
		// finished first.
		while(offset<len && download_firmware)
		{
			while(possible_cancel)
			{
				try
				{
					Thread.sleep(100);
				}
				catch(Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}
			}
			// Create data buffer to send
			byte[] temp_buffer = null;
			int[] param2= new int[1];
			// Memory offset where this segment is written on the controller.
			param2[0]=(int)offset;
			long index = 0;

			// length is the exclusive end index, not a size. Example with len 25,004 and
			// 10,000-byte segments: [0,10000), [10000,20000), then [20000,25004) in a 5,004-byte
			// buffer.
			long length = offset + segment_len;
			
			if(length > len) 
			{ 
				temp_buffer = new byte[(int)(len - offset)];
				length = len;
			} 
			else 
			{
				temp_buffer = new byte[segment_len];
			}

			// Copy data into buffer to send
			if(offset>=0){
				for(long i = offset; i < length;i++)
				{
				temp_buffer[(int)index] = byte_buffer[(int)i];
				index++;
				}
			}
			else 
			{
				System.out.println("Offset should not be less than zero");
			}
			// The write has already been tried three times inside DebugMemoryWriteCommand; a
			// failure here ends the run.
			if(!DebugMemoryWriteCommand(temp_buffer,param2)){
				RaidCommand.SetUpgradeFirmwareFlag(false);
				RaidCommand.dont_display_message_box=false;	
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false1");
					reset_setsendflag = false;	
				}	
				command_finished=true;
				
				SendAlert(wwn,selectedIP,res.getString("Error_Sending_File_Try_Again"));			
				JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_Sending_File_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
				error_flag=true;
				return;
				}
			
			command_response = -1;
			param1= new long[1];
			// The controller's answer is compared with the running sum over bytes 0 to length, so
			// the end offset is passed rather than the segment size.
			param1[0] = length;
			
			// Segments are checked only when AppSettings.lvd_sata_GUI is set. Otherwise they are
			// written unchecked and cur_checksum stays 0.
			if(AppSettings.lvd_sata_GUI)
			{
				segment_checksum=0;
				ctrl_checksum=DebugMemoryChecksum(param1);
				// -1 means all three checksum requests failed. A real checksum is masked to 32
				// bits, so it can never be -1.
				if(ctrl_checksum==-1){
					RaidCommand.SetUpgradeFirmwareFlag(false);
					RaidCommand.dont_display_message_box=false;	
					if(reset_setsendflag)
					{
						HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false7");
						reset_setsendflag = false;	
					}	
					command_finished=true;
					
					SendAlert(wwn,selectedIP,res.getString("Checksum_Failed_Try_Again"));			
					JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_Failed_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
					error_flag=true;
					return;					
				}
				
				tmp_chksum=0;
				
				// Checksum of the segment just written, added to the running checksum
				UnsignedByteArray alteredBuffer = new UnsignedByteArray(
						byte_buffer, (int)offset, 
						(int)(length - offset));
				
				// Segment edges fall on multiples of 4 and len is padded, so segment_array_len is
				// a multiple of 4 and reading words at c..c+3 stays in bounds.
				int[] segment_array = alteredBuffer.getBytes(0, (int)alteredBuffer.getLength());
				int segment_array_len = segment_array.length;
				for(int c = 0; c < segment_array_len; c +=REGISTER_SIZE)
				{					
					tmp_chksum= (Convert.convertHexArrayToLong(segment_array, REGISTER_SIZE, c) & 0x00000000FFFFFFFFL);

					// Adding modulo 2^32: for example 0xFFFFFFFF + 0x00000002 gives 0x00000001
					// once masked.
					segment_checksum=(segment_checksum+tmp_chksum)& 0x00000000FFFFFFFFL;
				}

				// Adds the sum of all earlier segments, so the value covers bytes 0 to length,
				// matching what the controller is asked for.
				segment_checksum = (segment_checksum + cur_checksum) & 0x00000000FFFFFFFFL;
				
				// On a mismatch the same segment is written again at the same offset and checked
				// again, at most twice more. The expected sum doesn't change because the data is
				// the same.
				if(ctrl_checksum!=segment_checksum){
					System.out.println("Checksum did not match RETRY 1");
					//Resend code
					
					if(!DebugMemoryWriteCommand(temp_buffer,param2)){
						RaidCommand.SetUpgradeFirmwareFlag(false);
						RaidCommand.dont_display_message_box=false;	
						if(reset_setsendflag)
						{
							HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false2");
							reset_setsendflag = false;	
						}	
						command_finished=true;
						
						SendAlert(wwn,selectedIP,res.getString("Error_Sending_File_Try_Again"));			
						JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_Sending_File_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
						error_flag=true;
						return;
					}
					ctrl_checksum=DebugMemoryChecksum(param1);
					if(ctrl_checksum==-1){
						RaidCommand.SetUpgradeFirmwareFlag(false);
						RaidCommand.dont_display_message_box=false;	
						if(reset_setsendflag)
						{
							HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false6");
							reset_setsendflag = false;	
						}	
						command_finished=true;
						
						SendAlert(wwn,selectedIP,res.getString("Checksum_Failed_Try_Again"));			
						JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_Failed_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
						error_flag=true;
						return;				
					}
					tmp_chksum=0;
					if(ctrl_checksum!=segment_checksum){
						System.out.println("Checksum did not match RETRY 2");
						//Resend code
						if(!DebugMemoryWriteCommand(temp_buffer,param2)){
							RaidCommand.SetUpgradeFirmwareFlag(false);
							RaidCommand.dont_display_message_box=false;	
							if(reset_setsendflag)
							{
								HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false3");
								reset_setsendflag = false;	
							}	
							command_finished=true;
							
							SendAlert(wwn,selectedIP,res.getString("Error_Sending_File_Try_Again"));			
							JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_Sending_File_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
							error_flag=true;
							return;
						}
						ctrl_checksum=DebugMemoryChecksum(param1);
						if(ctrl_checksum==-1){
							RaidCommand.SetUpgradeFirmwareFlag(false);
							RaidCommand.dont_display_message_box=false;	
							if(reset_setsendflag)
							{
								HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false5");
								reset_setsendflag = false;	
							}	
							command_finished=true;
							
							SendAlert(wwn,selectedIP,res.getString("Checksum_Failed_Try_Again"));			
							JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_Failed_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
							error_flag=true;
							return;						
						}
						// A third mismatch ends the run; the upload never moves past a segment
						// that fails to verify.
						if(ctrl_checksum!=segment_checksum){
							RaidCommand.SetUpgradeFirmwareFlag(false);
							RaidCommand.dont_display_message_box=false;	
							if(reset_setsendflag)
							{
								HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false4");
								reset_setsendflag = false;	
							}	
							command_finished=true;
							
							SendAlert(wwn,selectedIP,res.getString("Checksum_did_not_match_Try_Again"));			
							JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_did_not_match_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
							error_flag=true;
							return;
						}
					}
				}
				// At this point ctrl_checksum equals segment_checksum, so cur_checksum now covers
				// everything up to length.
				if(ctrl_checksum!=-1) cur_checksum=segment_checksum;
				else System.out.println("The checksum has not been returned from the controller, this should not occur.");
			}
			
			// Moves to the next segment, since length is the exclusive end of the one just sent.
			offset=length;
		}
		
		// A pause requested after the last segment is held here, so a cancel that follows it is
		// still seen below.
		while(possible_cancel)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}
		
		// Cancel path: it is logged only to the console, with no alert or dialog, and error_flag
		// stays false.
		if(!download_firmware) 
		{
			System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] Download Firmware cancelled");
			RaidCommand.SetUpgradeFirmwareFlag(false);
			RaidCommand.dont_display_message_box=false;	
			if(reset_setsendflag)
			{
				HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false8");
				reset_setsendflag = false;	
			}			
			command_finished=true;
			return;
		}
		
		command_response = -1;
		param1= new long[1];
		// The whole-image check covers the padded length, matching the last value of offset.
		param1[0] = byte_buffer.length;

		// if enclosure is SES version 3 or above then verify the whole image checksum
		if(ses_spec_version > 2)
		{				
			// This request can take time, so the cancel flag is checked again once it returns.
			ctrl_checksum = DebugMemoryChecksum(param1);
			// download was cancelled while the checksum was requested
			if(!download_firmware) 
			{
				System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] Download Firmware cancelled");
				RaidCommand.SetUpgradeFirmwareFlag(false);
				RaidCommand.dont_display_message_box=false;	
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false9");
					reset_setsendflag = false;	
				}			
				command_finished=true;
				return;
			}
			
			if(ctrl_checksum==-1){
				RaidCommand.SetUpgradeFirmwareFlag(false);
				RaidCommand.dont_display_message_box=false;	
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false11");
					reset_setsendflag = false;	
				}	
				command_finished=true;
				
				SendAlert(wwn,selectedIP,res.getString("Checksum_Failed_Try_Again"));			
				JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_Failed_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
				error_flag=true;
				return;						
			}				
			else 
			{
				tmp_chksum=0;
				segment_checksum=0;
				
				int arrayOffset = 0;
				
				// Go through the whole array in multiple segments
				int no_of_segments = byte_buffer.length/BYTE_ARRAY_SEGMENT;
				int spare_bytes = byte_buffer.length % BYTE_ARRAY_SEGMENT;
				
				if(spare_bytes > 0) no_of_segments++;
				
				for(int k = 0; k < no_of_segments; k++)
				{
					int cur_segment_size = 0;
					
					// Check to see if it is a partial last segment
					if(k == no_of_segments - 1 && spare_bytes > 0) {
						cur_segment_size = spare_bytes;
					}
					else {
						cur_segment_size = BYTE_ARRAY_SEGMENT;
					}
					
					int[] temp_array = new int[cur_segment_size];
					for(int i = 0; i < cur_segment_size; i++) {
						// Bytes are converted to 0..255 before summing. This is the same word
						// decoding as the per-segment loop, but over chunks taken from the full
						// buffer.
						temp_array[i] = convertValue(byte_buffer[arrayOffset + i]);
					}
				
					int arr_len=temp_array.length;
					for(int c = 0; c < arr_len; c +=REGISTER_SIZE)
					{
						temp_checksum = (Convert.convertHexArrayToLong(temp_array, REGISTER_SIZE, c) & 0x00000000FFFFFFFFL);		
						segment_checksum = (segment_checksum + temp_checksum) & 0x00000000FFFFFFFFL;						
					}
					arrayOffset+=cur_segment_size;
					temp_array = null;
					
					// Garbage collection is requested after chunks 0, 10, 20 and so on, once the
					// chunk's array reference has been dropped.
					if(k % 10 == 0) {
						System.gc();
					}
				}
				
				// A whole-image mismatch ends the run; nothing is sent again at this stage.
				if(ctrl_checksum!=segment_checksum){
					RaidCommand.SetUpgradeFirmwareFlag(false);
					RaidCommand.dont_display_message_box=false;	
					if(reset_setsendflag)
					{
						HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false10");
						reset_setsendflag = false;	
					}	
					command_finished=true;
					
					SendAlert(wwn,selectedIP,res.getString("Checksum_did_not_match_Try_Again"));			
					JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Checksum_did_not_match_Try_Again"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
					error_flag=true;
					return;
				} 
			}
		} 

		// From here on, download_firmware is no longer read, so StopDownload has no effect.
		can_cancel_download=false;
		// The result decides the branch below: 0 is success; 3 with expander firmware is a partial
		// failure; any other value is an internal error.
		RaidCommand upgradeFw = new RaidCommand(RaidCommand.FIRMWARE_UPGRADE, wwn, null,wwn,selectedIP);				
	
		CommandThread thread1 = new CommandThread(upgradeFw, false);
		thread1.run();
		
		command_response = upgradeFw.response;

		if(command_response == 0)
		{
			command_finished=true;
			try{
				if(ctrlCodeUpdate == null){
					ctrlCodeUpdate = AppSettings.con.prepareStatement("UPDATE ExtendedUpdate " +
							"SET update = ? WHERE page_number = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				}
				ctrlCodeUpdate.clearParameters();
				// Sets update to -1 for pages 0x97 and 0x99 of this san_wwn; a database error here
				// is only printed and success is still reported.
				ctrlCodeUpdate.setLong(1, -1);
				ctrlCodeUpdate.setInt(2, 0x97);
				ctrlCodeUpdate.setString(3, wwn);
				ctrlCodeUpdate.executeUpdate();

				ctrlCodeUpdate.clearParameters();
				ctrlCodeUpdate.setLong(1, -1);
				ctrlCodeUpdate.setInt(2, 0x99);
				ctrlCodeUpdate.setString(3, wwn);
				ctrlCodeUpdate.executeUpdate();

			}	
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}	
			SendAlert(wwn,selectedIP,resRM.getString("Controller_Upgraded_Successfully"));	
			JOptionPane.showMessageDialog(AppSettings.currentFrame,firmware_revision+" "+resRM.getString("Controller_Upgraded_Successfully"),resRM.getString("Upgrade_Controller"),JOptionPane.INFORMATION_MESSAGE);	
			int yN =JOptionPane.NO_OPTION;
			// For expander firmware there is only an information message; yN stays NO_OPTION, so
			// the reset branch is skipped.
			if (ControllerServices.isExpanderFirmware(firmware_path))
				JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Upgrade_continues"),resRM.getString("Upgrade_Controller"),JOptionPane.INFORMATION_MESSAGE);
			else
				yN=JOptionPane.showConfirmDialog(AppSettings.currentFrame,res.getString("Reset_Board_Now_?"),resRM.getString("Upgrade_Controller"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			
			// The reset script is written into controller memory, then a second FIRMWARE_UPGRADE
			// command is sent with a short timeout.
			if(yN==JOptionPane.YES_OPTION)
			{	
				// Start resetting controller by writing command script
				String reset_boards = "Command Scripts\r\n" +
							"reset controller\r\n" +
							"S7 end";

				byte[] reset_buffer = new byte[reset_boards.length()];
				Convert.convertStringToHexArray(reset_boards, reset_buffer, reset_boards.length(), 0);

				// The script is 41 bytes (17 + 18 + 6), so m is 1 and it is padded to 44 bytes,
				// which the loop below sends in one 7,000-byte-limit chunk.
				int m = reset_buffer.length % REGISTER_SIZE; 
				byte_buffer=null;
				if(m != 0) 
				{ 
				int pad_len = reset_buffer.length + (REGISTER_SIZE - m); 
				byte_buffer = Utility.pad(reset_buffer, pad_len, (byte)0);    
				}
				else byte_buffer= reset_buffer;

				long script_len = byte_buffer.length;
				UnsignedByteArray alte = new UnsignedByteArray(byte_buffer);
				int[] tepm = alte.getBytes(0, (int)alte.getLength());

				Convert.convertHexArrayToString(tepm, tepm.length, 0);
				long script_offset=0;
				while(script_offset<script_len)
				{
					byte[] temp_buffer = null;
					int[] param2= new int[1];
					param2[0]=(int)script_offset;
					long index = 0;

					// This buffer is replaced by a shorter one when the remaining script is under
					// 7,000 bytes.
					temp_buffer = new byte[7000];
					long length = script_offset + 7000;
					if(length > script_len) 
					{ 
						temp_buffer = new byte[(int)(script_len - script_offset)];
						length = script_len;
					} 

					// Copy data into buffer to send
					for(long i = script_offset; i < length;i++)
					{
						temp_buffer[(int)index] = byte_buffer[(int)i];
						index++;
					}

					// Only one attempt is made here, unlike DebugMemoryWriteCommand; a failure
					// ends the run with an alert and a dialog.
					final RaidCommand memoryWrite=new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2, wwn);
					RaidCommand.dont_display_message_box=true;
					RaidCommand.SetUpgradeFirmwareFlag(true);
					CommandThread thread2 = new CommandThread(memoryWrite, false);
					thread2.run();
					if(!memoryWrite.command_success) {
						RaidCommand.SetUpgradeFirmwareFlag(false);
						RaidCommand.dont_display_message_box=false;	
						if(reset_setsendflag)
						{
							HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false12");
							reset_setsendflag = false;	
						}	
						SendAlert(wwn,selectedIP,res.getString("Error_Sending_File_Try_Again"));			
						JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_Sending_File_Try_Again"),res.getString("Download_Script"),JOptionPane.ERROR_MESSAGE);	
						error_flag=true;
						return;
					}
					script_offset=length;
				}// End of command script while loop
				// Built without the selected IP argument. The upgrade flag is cleared before it
				// runs, and its timeout is set to 2 through manuallySetCmdTimeout.
				RaidCommand resetboard=new RaidCommand(RaidCommand.FIRMWARE_UPGRADE, wwn, null,wwn);
				CommandThread resetboardThread=new CommandThread(resetboard,false);
				RaidCommand.SetUpgradeFirmwareFlag(false);
				resetboardThread.manuallySetCmdTimeout(2);
				resetboardThread.run();
			
				RaidCommand.dont_display_message_box=false;
				
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false13");
					reset_setsendflag = false;	
				}			
				// Shows a progress dialog with a 30000 interval, then logs the reset event for
				// this wwn with code 0xFF.
				ProgressDialog reset_delay=new ProgressDialog(AppSettings.currentFrame, res.getString("Reset_Controllers"),res.getString("Resetting_in_prog"));	
				reset_delay.setInterval(30000);							
				AppSettings.logEvent(res.getString("Controller_is_now_resetting"), wwn, 0xFF);	
			}
			else
			{
				RaidCommand.SetUpgradeFirmwareFlag(false);
				RaidCommand.dont_display_message_box=false;	
				if(reset_setsendflag)
				{
					HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false14");
					reset_setsendflag = false;	
				}
			}
		}
		else if(command_response == 3 && ControllerServices.isExpanderFirmware(firmware_path))
		{
			RaidCommand.SetUpgradeFirmwareFlag(false);
			RaidCommand.dont_display_message_box=false;	
			if(reset_setsendflag)
			{
				HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false15");
				reset_setsendflag = false;	
			}	
			command_finished=true;
			
			SendAlert(wwn,selectedIP,res.getString("Expander_upgrade_partial_failure"));			
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Expander_upgrade_partial_failure"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
			error_flag=true;	
		}
		else
		{
			RaidCommand.SetUpgradeFirmwareFlag(false);
			
			RaidCommand.dont_display_message_box=false;	
			if(reset_setsendflag)
			{
				HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false15");
				reset_setsendflag = false;	
			}	
			command_finished=true;
			
			SendAlert(wwn,selectedIP,res.getString("Command_Failed_Internal_Error"));			
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Command_Failed_Internal_Error"),resRM.getString("Upgrade_Controller"),JOptionPane.ERROR_MESSAGE);	
			error_flag=true;	
		}
	}
	catch(FileNotFoundException ex)
	{
		// File errors only print a stack trace: no dialog, and error_flag and command_finished are
		// left as they were.
		Convert.DisplayStackTrace(ex);
	}
	catch(IOException ex)
	{
		Convert.DisplayStackTrace(ex);
	}
	finally
	{
		
		// Runs after every return and after any exception, including ones not caught above. The
		// reset_setsendflag guard stops the send flag from being released twice.
		RaidCommand.SetUpgradeFirmwareFlag(false);
		
		RaidCommand.dont_display_message_box=false;	
		if(reset_setsendflag)
		{
			HttpSend.SetSendFlag(false,0,send_id,"upgrade firmware-false18");
			reset_setsendflag = false;	
		}	
	}
}
/**
 * Converts a signed byte to 0..255, the same as signedValue & 0xFF. For example, -56 gives 256 -
 * 56 = 200, and -128 gives 128.
 */
public static int convertValue(byte signedValue) {
	if(signedValue < 0) {
		return 256 - Math.abs(signedValue);
	}
	else return signedValue; 
}

/**
 * Returns true only when the SystemTable connection_type for system_id ends with "EAM" and the
 * first Enclosure row for wwn with the fixed product_identification has a revision starting with
 * "1.". A null column value causes an exception inside the try block, which returns false, as does
 * any other exception.
 */
private boolean EamConnectionFound() 
{
	String con_type="";
	Statement conStmt = null;
	ResultSet conRs = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try 
	{
		conStmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		conRs = conStmt.executeQuery("SELECT connection_type from SystemTable " + 
				"WHERE system_id = '" + system_id + "'");			
		if(conRs.first()) 
		{
			con_type = conRs.getString("connection_type").trim();
		}
		
		stmt = AppSettings.con.prepareStatement("SELECT * FROM Enclosure " +
										 "WHERE product_identification = 'FIBRE RAID  2000' " +
										 "AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		stmt.setString(1, wwn);
		rs = stmt.executeQuery();
		if(rs.first()) 
		{
			String prod_rev_level = rs.getString("product_revision_level");
			if(prod_rev_level.startsWith("1.")) 
			{
				if(con_type.endsWith("EAM"))
					return true;
			}
		}					
	}
	catch(Exception ex) 
	{
		Convert.DisplayStackTrace(ex);
	}	
	finally
	{
		// Each close has its own try, so one failure doesn't stop the rest from closing.
		try { if(rs != null) rs.close(); } catch(Exception ex) { Convert.DisplayStackTrace(ex); }
		try { if(stmt != null) stmt.close(); } catch(Exception ex) { Convert.DisplayStackTrace(ex); }
		try { if(conRs != null) conRs.close(); } catch(Exception ex) { Convert.DisplayStackTrace(ex); }
		try { if(conStmt != null) conStmt.close(); } catch(Exception ex) { Convert.DisplayStackTrace(ex); }
	}
	
	return false;
}

/**
 * true holds run() at the next segment boundary or before the final cancel check; false lets it go
 * on.
 */
public void StopDownloadPending(boolean value)
{
	possible_cancel=value;
	
}
/**
 * run() stops at the next segment boundary, or after the whole-image checksum request returns.
 */
public void StopDownload()
{	download_firmware=false;}

/**
 * Makes up to three write attempts and returns true as soon as one gets RaidCommand.OK. Only the
 * first attempt passes selectedIP; the retries use the constructor without it. Each attempt sets
 * the message-box suppression and upgrade flags to true, and resetting them is left to the caller.
 */
boolean DebugMemoryWriteCommand(byte[] temp_buffer,int[] param2){
	RaidCommand memoryWrite=new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2, wwn,selectedIP);
	RaidCommand.dont_display_message_box=true;
	RaidCommand.SetUpgradeFirmwareFlag(true);
	
	CommandThread thread3 = new CommandThread(memoryWrite, false);
	thread3.run();	
	
	if(set_error1){
		System.out.println("KM REMOVE inducing error 1");
		memoryWrite.response=4;
	}
	if(memoryWrite.response !=RaidCommand.OK)
	{
		System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_WRITE: RETRY 1");
		memoryWrite = new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2, wwn);
		RaidCommand.dont_display_message_box=true;
		RaidCommand.SetUpgradeFirmwareFlag(true);
		thread3 = new CommandThread(memoryWrite, false);
		thread3.run();

		if(set_error2){
			System.out.println("KM REMOVE inducing error 2");
			memoryWrite.response=4;
		}
		if(memoryWrite.response !=RaidCommand.OK)
		{
			System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_WRITE: RETRY 2");
			memoryWrite = new RaidCommand(RaidCommand.DEBUG_MEMORY_WRITE, temp_buffer, param2, wwn);
			RaidCommand.dont_display_message_box=true;
			RaidCommand.SetUpgradeFirmwareFlag(true);
			thread3 = new CommandThread(memoryWrite, false);
			thread3.run();
			if(memoryWrite.response!=RaidCommand.OK){
				System.out.println("Failed to complete debug memory write on second retry");
				return false;
			}
			else System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_WRITE RETRY 2 command succeeded");
		}
		else System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_WRITE RETRY 1 command succeeded");
	}
	return true;
}

/**
 * Makes up to three checksum requests for the bytes up to param1[0]. It returns the first four
 * bytes of the reply as an unsigned 32-bit value, or -1 if every attempt fails or the reply has no
 * data.
 */
long DebugMemoryChecksum(final long[] param1){
	RaidCommand MemoryChkSum = new RaidCommand(RaidCommand.DEBUG_MEMORY_CHECKSUM, param1, null, wwn,selectedIP);
	
	CommandThread thread3 = new CommandThread(MemoryChkSum, false);
	thread3.run();
	if(MemoryChkSum.response!=RaidCommand.OK) {
		System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_CHECKSUM: RETRY 1");
		MemoryChkSum = new RaidCommand(RaidCommand.DEBUG_MEMORY_CHECKSUM, param1, null, wwn);
		thread3 = new CommandThread(MemoryChkSum, false);
		thread3.run();
		if(MemoryChkSum.response!=RaidCommand.OK) {
			System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_CHECKSUM: RETRY 2");
			MemoryChkSum = new RaidCommand(RaidCommand.DEBUG_MEMORY_CHECKSUM, param1, null, wwn);
			thread3 = new CommandThread(MemoryChkSum, false);
			thread3.run();
			if(MemoryChkSum.response!=RaidCommand.OK) {
				// -1 makes the caller's checksum comparison fail
				return -1;
			}
			System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_CHECKSUM RETRY 2 command succeeded");
		}
		else 
		{	
			System.out.println("[ TIME : "+Convert.getDateString()+" "+Convert.getTimeString()+"] DEBUG_MEMORY_CHECKSUM RETRY 1 command succeeded");
		}
		
	}
	if(MemoryChkSum.response_data!= null)
		return ((long)Convert.convertHexArrayToInt(MemoryChkSum.response_data,4, 0))& 0x00000000FFFFFFFFL;
	return -1;
}
}
