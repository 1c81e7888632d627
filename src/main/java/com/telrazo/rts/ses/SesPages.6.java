package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.generationcode.GenerationCode;
import com.telrazo.rts.ses.generationcode.PageDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class SesPages {
    static ResourceBundle res;

    public static int failed_ses_command;

    boolean ses_error = false;
    public static boolean refresh_all;
    public static boolean first_connection;
    public static boolean ctlr_connection;

    String url_message;

    ExtendedReceiveDiagPage diagpage = null;

    public static GenerationCode generationcode;
    static long env_generation_code;
    static long raid_generation_code;

    public static String this_ctrl_wwn;
    public static String ip_address;

    String connection_type = "  ";
    int connection_id = -1;

    UnsignedByteArray alteredBuffer = null;
    public static PrepStatement prepStmt;

    ResultSet rs = null;

    static String zero;

    StringBuffer tempbuffer = new StringBuffer();

    String id = "";
    ArrayList id_vec = null;

    int con_id = 0;
    char upperNibble = ' ';
    char lowerNibble = ' ';
    String str_con_id = "";
    String error = "";
    int hba_id = 0;
    int bus_id = 0;
    int target_id = 0;
    int lun_id = 0;
    PageDescriptor page_desc = null;
    int page_number = -1;
    long gen_code = -1L;
    byte[] byte_buffer = null;
    String cdb_data = "";
    ArrayList scsi_rsp = null;
    ArrayList data = null;
    String page_data = "";

    
    /**
	 * Reads the generation code page and, if present, the enclosure configuration page of the storage enclosure
	 * and updates the database with them.
	 * @param system_id : The system id passed on to the page requests.
	 * @param sanwwn : The WWN of the controller whose enclosure is refreshed.
	 * @return : boolean : true if the enclosure configuration page was read
	 */
    public boolean RefreshEnvCommand(int system_id, String sanwwn)
	{
    	
		ResultSet genrs = null;
		PageDescriptor page_desc;
        	
        	int page_number = -1;
        	long gen_code = -1;
        	long encl_config_gen_code = -1;
        	int hba_id = 0;
        	int bus_id = 0;
        	int target_id = 0;
        	int lun_id = 0;
        	
        	boolean encl_config_ok = false;
        	boolean gen_ok = true;
        	
		int send_id = -1;
		String ipaddress = MainApp.getSelectedIpAddress();
		boolean reset_setsendflag = false;
			
		try 
		{		
			// Any missing statement causes the whole shared static PrepStatement to be rebuilt.
			if (prepStmt.sesInfo == null)
				prepStmt = new PrepStatement();
		
			prepStmt.sesInfo.clearParameters();
			prepStmt.sesInfo.setString(1, sanwwn);
			ResultSet rs = prepStmt.sesInfo.executeQuery();
			if (rs.first()) 
			{
				hba_id = rs.getInt("hba_id");
				target_id = rs.getInt("target_id");
				bus_id = rs.getInt("bus_id");
				lun_id = rs.getInt("lun_id");
				
				send_id = HttpSend.GetSendFlagId();
				try 
				{
					// block other senders while the pages are read
					if (!HttpSend.SetSendFlag(true, 0, send_id, "refresh env cmd1"))
						return false;
					
					reset_setsendflag = true;
					// 143 is 0x8F, the generation code page. It is read with the plain receive
					// diagnostic command and retried once; if both tries fail, gen_ok stays false
					// and no other page is read.
					gen_ok = GetPage(143, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
		
					if (gen_ok == false) 
						gen_ok = GetPage(143, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, -1);
		
		
					if (gen_ok == true) 
					{
						page_number = -1;
						gen_code = -1;
						
						if (prepStmt.genSelectPage == null)
							prepStmt = new PrepStatement();
						
						// Every descriptor is looked up against the stored codes for this WWN, but
						// only page 0x01 is fetched.
						for (int x = 0; x < generationcode.number_descriptors; x++) 
						{
							page_desc = (PageDescriptor) generationcode.page_descriptor.get(x);
							
							prepStmt.genSelectPage.clearParameters();
							prepStmt.genSelectPage.setInt(1, page_desc.page_number);
							prepStmt.genSelectPage.setString(2, sanwwn);
							genrs = prepStmt.genSelectPage.executeQuery();
							if (genrs.first()) 
							{
								page_number = genrs.getInt("page_number");
								gen_code = genrs.getLong("generation_code");
								if (page_number == 0x01) 
								{
									encl_config_ok = GetPage(page_number, hba_id, bus_id, target_id, lun_id, system_id, sanwwn, ipaddress, gen_code);
									// The code recorded for the later update comes from the
									// freshly read descriptor, not from the stored gen_code passed
									// to GetPage.
									encl_config_gen_code = page_desc.generation_code;
								}
							}
							genrs.close();
						}// end for loop
					}	
					
					// Clearing reset_setsendflag after each release keeps the outer catch from
					// releasing the send flag a second time.
					HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false");
					reset_setsendflag = false;
				}//end inner try block
				catch (Exception ex)
				{
					// Exceptions from page reads end here and do not abort the method, so the
					// database steps below still run with whatever was read.
					HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false2");
					reset_setsendflag = false;			
				}
			}//end if
			rs.close();
		
			// Set whether or not a SES row was found for the WWN.
			SesPages.this_ctrl_wwn = sanwwn;

			if (encl_config_ok)
				PopulateDatabase(1);

			boolean update_batch = false;
			if (prepStmt.genUpdate == null)
				prepStmt = new PrepStatement();

			// The batch holds at most one update, and it is executed only when that update was
			// added.
			prepStmt.genUpdate.clearBatch();

			if (encl_config_gen_code != -1) 
			{
				prepStmt.genUpdate.clearParameters();
				prepStmt.genUpdate.setLong(1, encl_config_gen_code);
				prepStmt.genUpdate.setInt(2, 0x01);
				prepStmt.genUpdate.setLong(3, encl_config_gen_code);
				prepStmt.genUpdate.setString(4, sanwwn);
				update_batch = true;
				prepStmt.genUpdate.addBatch();
			}
			if (update_batch) 
				prepStmt.genUpdate.executeBatch();
		}//end outer try block
		catch (Exception ex)
		{
			if (reset_setsendflag) 
				HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false3");
			
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");			
			ex.printStackTrace(System.out);
			return false;						
		}
		catch (OutOfMemoryError em)
		{
			if (reset_setsendflag) 
				HttpSend.SetSendFlag(false, 1, send_id, "refresh env cmd1-false4");
			
			System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");			
			em.printStackTrace(System.out);
		
			System.runFinalization();
			System.gc();
			return false;
		}
		// The result reflects only the enclosure configuration page. A successful generation code
		// read alone still returns false.
		if (encl_config_ok)
			return true;
		else 
			return false;
	}// end method
	

    public boolean GetPage(int page_code, int hba_id, int bus_id, int target_id
        	, int lun_id, int system_id, String sanwwn, String ipaddress, long updatecode) throws Exception
	{
		byte[] byte_buffer = null;
		String inputLine = "";
		String cdb_data;
		char upperNibble = ' ';
		char lowerNibble = ' ';
		int n;
		int alloc_length ;
		UnsignedByteArray extendedBuffer;
		long page_update_code = 0;
		int timeout_count; 
		long page_len;
		long total_len;
		int tmp_len;
		String con_type = "";
		int db_con_id = -1;
		ResultSet rs;
		
		String con_state = "";
		int ses_spec = -1;
		
        	alteredBuffer = null;
		
		try 
		{
			if (prepStmt.SesSpecQuery == null)
				prepStmt = new PrepStatement();
			
			prepStmt.SesSpecQuery.clearParameters();
			prepStmt.SesSpecQuery.setString(1, sanwwn);
			ResultSet sesRs = prepStmt.SesSpecQuery.executeQuery();
			
			// With no row, ses_spec stays -1 and the plain receive diagnostic command is used.
			if (sesRs.first()) 
				ses_spec = sesRs.getInt("ses_spec_version");
			
			if (sesRs != null) 
				sesRs.close();
			
			if (prepStmt.conQuery == null) 
				prepStmt = new PrepStatement();
			
			prepStmt.conQuery.clearParameters();
			prepStmt.conQuery.setString(1, ipaddress);

			rs = prepStmt.conQuery.executeQuery();
			// With no connection row, con_type stays "" and db_con_id stays -1, which selects the
			// plain command.
			if (rs.first()) 
			{
				db_con_id = rs.getInt("connection_id");
				con_type = rs.getString("connection_type");
				con_state = rs.getString("connection_state");
			}
			rs.close();
			
			cdb_data = "";
			// 30720 bytes is the allocation length requested for every chunk of an extended read.
			alloc_length = 30720;
			/*
			 * SES spec 5 or later on EAM / SCSI-SATA connections: use the extended
			 * receive diagnostic command, except for the generation code page
			 */
			if (ses_spec >= 5 && (con_type.endsWith("EAM") || con_type.endsWith("SCSI-SATA")) && page_code != 0x8F) {
				cdb_data = BuildExtendedReceiveDiagCDB(page_code, 0, alloc_length);
			} else {
				cdb_data = BuildReceiveDiagCDB(page_code);
			}
        	String zero ="0";
			tempbuffer.setLength(0);		
			String temp = "";
			temp = Integer.toHexString(db_con_id);
			if (temp.length() == 1) 
				tempbuffer.append(zero);
			
			tempbuffer.append(temp.toUpperCase());

			String con_id = convertConnectionIdToStr(db_con_id);

			tempbuffer.setLength(0);
			
			url_message = BuildCDBXMLMessage(db_con_id, hba_id, bus_id, target_id
					, lun_id, cdb_data);
			inputLine = HttpSend.sendToServer(url_message, ipaddress, con_type, AppSettings.req_read_timeout);

			if (inputLine.equals("")) 
			{
				System.out.println("First return from sendtoserver is empty, failed to get page code OX"
						.concat(String.valueOf(String.valueOf(Integer.toHexString(page_code)))));
				return false;
			}

		    // The reply is nested. Field 2 of the outer list is the connection id and field 3
		    // holds the SCSI response. In that response, field 1 is the status and field 2 holds
		    // the data, whose field 2 is the hex page string.
		    ArrayList id_vec = getData(inputLine);
			String id = (String) id_vec.get(2);

			if (!id.equals(con_id)) 
			{
				System.out.println("Wrong connection id " + id
					+ " : request ses page : 0X" + Integer.toHexString(page_code) + "\n");
				return false;
			}
			ArrayList scsi_rsp = getData((String) id_vec.get(3));
			
			if (scsi_rsp.get(1).equals("err_con")) 
			{
				// something wrong with the connection with controller
				System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
				return false;
			}
			
			ArrayList data = getData((String) scsi_rsp.get(2));
			
			String page_data = "";
			page_data = (String) data.get(2);
			
			if (byte_buffer != null)
				byte_buffer = null;
			
			byte_buffer = new byte[page_data.length()];
			n=0;
			
			// Each byte is two hex characters, so the loop covers half the string length.
			tmp_len = page_data.length() / 2;
			
			for (; n < tmp_len; n++) 
			{
				upperNibble = page_data.charAt((n * 2));
				lowerNibble = page_data.charAt((n * 2) + 1);
				// Compound assignment on a byte casts silently. For example, "FF" gives 15*16 + 15
				// = 255, which is stored as -1 with the same bit pattern.
				byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
				byte_buffer[n] += (Convert.covertCharToHexValue(lowerNibble));
			}
			
			if (ses_spec >= 5 && (con_type.endsWith("EAM") || con_type.endsWith("SCSI-SATA")) && page_code != 0x8F) 
			{
				extendedBuffer = new UnsignedByteArray(byte_buffer);
				
				diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
				
				page_update_code = diagpage.update_code;
				
				alteredBuffer = new UnsignedByteArray(diagpage.data);
				
				page_len = diagpage.page_length;
				
				total_len = diagpage.data_length;
				diagpage.removeAll();
				
				diagpage = null;

				timeout_count = 0;
				
				// Reassembles a page longer than one reply by asking for the next chunk at offset
				// total_len. A changed update code throws away what was gathered and restarts at
				// offset 0. Six changes in a row with no good chunk between them give up, because
				// any good chunk resets timeout_count.
				while (total_len < page_len) 
				{
					if (timeout_count > 5) 
					{
						System.out.print("\n[ TIME : " + Convert.getDateString()
										+ " " + Convert.getTimeString() + "]");
						System.out
								.print("Get Page : Timeout from extended recv diag "
												+ "command, update code changing repeatedly "
												+ ": Page : "
												+ Integer
														.toHexString(page_code)
												+ "\n");
						return false;
					}
					else 
					{
						if (page_code == 0x82) 
						{
							
							// For this page only the first chunk is kept, and forcing total_len up
							// to page_len ends the loop.
							total_len = page_len;
						}
						else 
						{
							cdb_data = BuildExtendedReceiveDiagCDB(page_code, total_len, alloc_length);
				
							url_message = BuildCDBXMLMessage(this.connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);
							inputLine = HttpSend.sendToServer(url_message, ip_address, this.connection_type, AppSettings.req_read_timeout);
							if (inputLine.equals("")) 
							{
								System.out.println("Second return from send to server is empty, failed to get page code OX"
											.concat(String.valueOf(String.valueOf(Integer.toHexString(page_code)))));
								return false;
							}
							id_vec = getData(inputLine);
							id = (String) id_vec.get(2);
							
							if (!id.equals(this.str_con_id)) 
							{
								System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
								System.out.print("Wrong connection id " + id
										+ " :  ses page : 0X" + Integer.toHexString(page_code) + "\n");
								return false;
							}
							scsi_rsp = getData((String) id_vec.get(3));
							
							if (scsi_rsp.get(1).equals("err_con")) 
							{
								// something wrong with the connection with
								// controller
								System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
								System.out.print("get ses page: "+ (String) scsi_rsp.get(2) + "\n");
								return false;
							}
							data = getData((String) scsi_rsp.get(2));

							page_data = "";
							page_data = (String) data.get(2);
							if (byte_buffer != null)
								byte_buffer = null;
							byte_buffer = new byte[page_data.length()];
							n = 0;
							tmp_len = page_data.length() / 2;
							for (; n < tmp_len; n++) 
							{
								this.upperNibble = page_data.charAt((n * 2));
								this.lowerNibble = page_data.charAt((n * 2) + 1);
								byte_buffer[n] = (byte) (byte_buffer[n] + (Convert
										.covertCharToHexValue(this.upperNibble) * 16));
								byte_buffer[n] = (byte) (byte_buffer[n] + (Convert
										.covertCharToHexValue(this.lowerNibble)));
							}

							extendedBuffer = new UnsignedByteArray(byte_buffer);
							
							diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
							
							if (diagpage.update_code != page_update_code) 
							{
								// page changed while reading: start again from the beginning
								total_len = 0;
								// alteredBuffer already holds the first chunk from before the
								// loop, so it must be emptied here. Otherwise the re-read data
								// would be appended after stale bytes.
								alteredBuffer.removeAll();
								page_update_code = diagpage.update_code;
								timeout_count = timeout_count + 1;
							}
							else 
							{
								timeout_count = 0;
								total_len = total_len + (long) diagpage.data_length;
								alteredBuffer.addArray(diagpage.data);
							}
							diagpage.removeAll();
							diagpage = null;
						}
					}
				} // end while
			} // end extended receive diag if
			// A reply under 8 bytes is treated as no data and counted as a failure below.
			if (byte_buffer.length < 8)
				byte_buffer = null;

			if (ctlr_connection == false) 
			{
				res.getString("Connection_to_SES_restored");				
				ses_error = false;
				refresh_all = true;
				raid_generation_code = -1;
				env_generation_code = -1;			
				first_connection = true;
				ctlr_connection = true;
			}
			
		} //end try
		catch (IOException ex) 
		{
			// failed_ses_command is static and counts consecutive failures across calls and pages.
			// Only the tenth failure marks the connection lost and deletes the table entries.
			// Later failures do nothing more until a success resets the count to zero.
			failed_ses_command = failed_ses_command + 1;
			if (failed_ses_command == 10) 
			{
				String error = "";
				if (first_connection) 
					error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
				else 
					error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");

				ctlr_connection = false;
				delete_table_entries();
				ses_error = true;			
			}
			// The IOException is swallowed and a plain Exception is thrown, so callers only learn
			// that the page failed.
			throw new Exception();
		}

		if (byte_buffer == null) 
		{
			failed_ses_command = failed_ses_command + 1;
			
			if (failed_ses_command == 10) 
			{
				String error = "";
				if (first_connection) 
					error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
				else 
					error = res.getString("Connection_to_SES_lost") + ", " + res.getString("check_controllers_are");

				ctlr_connection = false;
				delete_table_entries();
				ses_error = true;			
			}
			System.out.println("Byte buffer is null, failed to get page code OX"
				.concat(String.valueOf(String.valueOf(Integer.toHexString(page_code)))));
			return false;
		}

		// Any page that returns data resets the count, even if the page code check below then
		// rejects it.
		failed_ses_command = 0;
		
		if (ses_error == true) 
		{
			res.getString("Connection_to_SES_restored");
			ses_error = false;
			refresh_all = true;
			raid_generation_code = -1;
			env_generation_code = -1;			
			first_connection = true;
		}
		
		boolean ret_val = true;
		
		// alteredBuffer is only set on the extended path. On the plain path the raw reply is
		// wrapped here so both paths are checked and processed the same way.
		if (alteredBuffer == null) 
			alteredBuffer = new UnsignedByteArray(byte_buffer);
			
		// check the first byte to see if page code is valid
		if (alteredBuffer.getElementAt(0) != page_code) 
		{
			System.out.println("Returned page code: OX" + alteredBuffer.getElementAt(0)
				+ " not equal to requested page code OX" + Integer.toHexString(page_code));
			
			return false;
		}
		
		ProcessPage(alteredBuffer);
		if (byte_buffer != null)
			byte_buffer = null;
		if (alteredBuffer != null) 
		{
			alteredBuffer.removeAll();
			alteredBuffer = null;
		}
		return ret_val;
    }
	
}
