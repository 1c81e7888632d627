/*
 * Builds a Send Diagnostic page for enclosure control or threshold out and sends it as hex inside
 * an XML-style message to the selected controller over HTTP, then can refresh the local database.
 * A constructor reads the device's environment generation code and system id from the database. It
 * also creates the page body object, which fixes page_length. sendCommand then lays out the header
 * and body, looks up the device's SCSI address and connection, and posts the request while holding
 * the shared send flag. After a successful send it either calls UpdateDatabase, which re-reads
 * changed status pages and stores their new update codes, or wakes the sleeping background thread.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdate;
import com.telrazo.rts.ses.extendedupdatecode.ExtendedUpdateDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class EnvCommand extends Command
{
	// String used to retrieve messages from resource bundle
	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

    /**
     * Page codes the constructors accept; any other code builds no body object, leaving
     * page_length at 4 and sending only the header.
     */
    public static final int ENCLOSURE_CONTROL_PAGE = 2;
    public static final int THRESHOLD_OUT_PAGE = 5;

	/**
	 * Only the object matching page_code is created and the other stays null; sendCommand reads
	 * only the matching one.
	 */
	EnclosureControl enclosure_control = null;
	ThresholdOut threshold_out = null;

    int page_code;
    /**
     * Written into bytes 4-7 of the outgoing page; stays 0 when the device has no SesDevices row.
     */
    long generation_code;
    /**
     * Byte count after the first four header bytes: 4 for the generation code plus the body
     * length, so the full buffer is page_length + 4.
     */
    int page_length;
	/**
	 * Filled from SystemTable in the constructor; stays 0 when no row matches both the WWN and the
	 * ip address.
	 */
	int system_id = 0;
	String san_wwn = "";
	String ip_address = "";
	int element_type = -1;
	/**
	 * Set to 0 once the controller replies, and to -1 on timeout, connection error or exception.
	 */
	public int response = -1;

	/**
     * Constructor.
     */
    public EnvCommand(int new_page_code, int first_value, int second_value, String san_wwn, int element_type)
    {
		// Takes single int values for the body; the ip address comes from the current selection in
		// MainApp, so the command targets whichever system is selected when it is built.
		this.page_code = new_page_code;
        this.page_length = 4;
		this.system_id = system_id;
		this.ip_address = MainApp.getSelectedIpAddress();
		this.san_wwn = san_wwn;
		this.element_type = element_type;

		PreparedStatement stmt = null;
		ResultSet gen_code = null;
		try
		{
			// first() followed by getRow() > 0 detects an empty result, since getRow returns 0
			// when no row is current.
			stmt = AppSettings.con.prepareStatement("SELECT env_generation_code, san_wwn FROM SesDevices WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, san_wwn);
			gen_code = stmt.executeQuery();
			gen_code.first();
			if (gen_code.getRow() > 0)
			{
				generation_code = gen_code.getLong("env_generation_code");
			}
			gen_code.close();
			stmt.close();

			// get system id
			stmt = AppSettings.con.prepareStatement("SELECT system_id FROM SystemTable WHERE san_wwn = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, san_wwn);
			stmt.setString(2, ip_address);
			gen_code = stmt.executeQuery();
			gen_code.first();
			if(gen_code.getRow() > 0)
			{
				system_id = gen_code.getInt("system_id");
			}
			gen_code.close();
			stmt.close();

		}
		catch (SQLException sqlException)
		{
			// A database failure is only logged, so the object is still built with whatever values
			// were read before it.
			Convert.DisplayStackTrace(sqlException);
		}

		// Example: an enclosure control body of 20 bytes makes page_length 4 + 20 = 24.
		switch (page_code)
		{
			case ENCLOSURE_CONTROL_PAGE: // enclosure control page
			
				enclosure_control = new EnclosureControl(first_value, second_value, san_wwn, element_type);
				this.page_length += enclosure_control.getLength();

				break;
			case THRESHOLD_OUT_PAGE: // threshold out page
			
				threshold_out = new ThresholdOut(first_value, second_value, san_wwn, element_type);
				this.page_length += threshold_out.getLength();
				break;
		}
    }

	/**
     * Constructor.
     */
    public EnvCommand(int new_page_code, ArrayList first_value, int second_value, String san_wwn, int element_type)
    {
		// Same as the int constructor except that the first value is a list passed to the
		// list-taking body constructors; the database lookups are repeated unchanged.
		this.page_code = new_page_code;
        this.page_length = 4;
		this.system_id = system_id;
		this.ip_address = MainApp.getSelectedIpAddress();
		this.san_wwn = san_wwn;
		this.element_type = element_type;

		PreparedStatement stmt = null;
		ResultSet gen_code = null;
		try
		{
			stmt = AppSettings.con.prepareStatement("SELECT env_generation_code, san_wwn FROM SesDevices WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, san_wwn);
			gen_code = stmt.executeQuery();
			gen_code.first();
			if (gen_code.getRow() > 0)
			{
				generation_code = gen_code.getLong("env_generation_code");
			}
			gen_code.close();
			stmt.close();

			// get system id
			stmt = AppSettings.con.prepareStatement("SELECT system_id FROM SystemTable WHERE san_wwn = ? AND ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, san_wwn);
			stmt.setString(2, ip_address);
			gen_code = stmt.executeQuery();
			gen_code.first();
			if(gen_code.getRow() > 0)
			{
				system_id = gen_code.getInt("system_id");
			}
			gen_code.close();
			stmt.close();

		}
		catch (SQLException sqlException)
		{
			Convert.DisplayStackTrace(sqlException);
		}

		switch (page_code)
		{
			case ENCLOSURE_CONTROL_PAGE: // enclosure control page
			
				enclosure_control = new EnclosureControl(first_value, second_value, san_wwn, element_type);
				this.page_length += enclosure_control.getLength();

				break;
			case THRESHOLD_OUT_PAGE: // threshold out page
			
				threshold_out = new ThresholdOut(first_value, second_value, san_wwn, element_type);
				this.page_length += threshold_out.getLength();
				break;
		}
    }
    
    /**
     * Retrieves the value of the generation code for this command.
     * 
	 * @return
     * 		long	the generation code
     */
    public long GetGenerationCode()
    {
        return (this.generation_code);
    }

    /**
     * Builds the command buffer and sends a call to the servlet passing this command to the connected
	 * SES Controller.
     * 
	 * @return
     * 		boolean	true if it succeeds
     */
    public boolean sendCommand()
    {
        // Sends without a database refresh, using the stored generation code.
        return(sendCommand(false));
    }
    
    /**
     * Builds the command buffer and sends a call to the servlet passing this command to the connected
	 * SES Controller.
     * 
     * @param	update_database		boolean
     *                           	refresh the database after sending
     *
	 * @return
     * 		boolean	true if it succeeds
     */
    public boolean sendCommand(boolean update_database)
    {
        return(sendCommand(update_database, generation_code));
    }

	/**
     * Builds the command buffer and sends a call to the servlet passing this command to the connected
	 * SES Controller. The timeout is not used.
     * 
     * @param	update_database		boolean
     *                           	refresh the database after sending
	 *
     * @param	generationcode		long
     *								generation code to send
	 *
     * @param	timeout				int
     *                          	unused
     *
	 * @return
     * 		boolean	true if it succeeds
     */
	public boolean sendCommand(boolean update_database, long generationcode, int timeout)
    {
		return ( sendCommand(update_database, generationcode) );
	}

	/**
     * Builds the command buffer and sends a call to the servlet passing this command to the connected
	 * SES Controller.
     * 
     * @param	update_database		boolean
     *                           	refresh the database after sending
	 *
     * @param	generationcode		long
     *								generation code to send
     *
	 * @return
     * 		boolean	true if it succeeds
     */
    public boolean sendCommand(boolean update_database, long generationcode)
    {
		// The passed code replaces the stored one, so GetGenerationCode afterwards returns it.
		this.generation_code = generationcode;

		String cdb_data = "";
		String con_id = "";
		String temp = "";
		String connection_type = "";
		String url_message = "";
		String error = "";
		String source = "";
		String type = "";
		String inputLine = "";
		ArrayList err_vec = new ArrayList();
		String err_con = "";
		boolean reset_setsendflag = false;

		PreparedStatement conQuery = null;
		ResultSet rs = null;
		int send_id = -1;
		int connection_id = -1;

		String message = "";
		String str = "";
		String zero = "0";

		StringBuffer tempbuffer = null;

		byte[] outputBuffer = null;
		byte[] command_data = null;
        
		int hba_id = 0;
		int bus_id = 0;
		int target_id = 0;
		int lun = 0;
		int buf_len = 0;

		PreparedStatement stmt = null;
		ResultSet device_data = null;

        // Example: page_length 24 gives a 28-byte buffer: byte 0 page code, byte 1 flags, bytes
        // 2-3 page_length, bytes 4-7 generation code, bytes 8-27 body.
        outputBuffer = new byte[this.page_length + 4];

        int offset = 2; // skip page code and the byte after it

        outputBuffer[0] = (byte)this.page_code;
		if (this.page_code == ENCLOSURE_CONTROL_PAGE)
		{
			// The new array is all zero, so += sets only this bit, and only for the enclosure
			// control page; threshold out keeps byte 1 at zero.
			outputBuffer[1] += 0x08; // LIED
		}
        Convert.convertIntToHexArray(this.page_length, outputBuffer, 2, offset); offset += 2;
        Convert.convertLongToHexArray(this.generation_code, outputBuffer, 4, offset); offset += 4;

		int cmd_len = -1;
		command_data = null;

        switch(this.page_code)
        {
            case ENCLOSURE_CONTROL_PAGE: // enclosure control page

				// A body with no enclosures is refused before any database or network work,
				// returning false.
				if (this.enclosure_control.num_enclosures == 0)
					return false;

				// The body is copied from offset 8, right after the header.
				command_data = this.enclosure_control.getCommandDataBuffer();
				cmd_len = command_data.length;
				for (int i = 0; i < cmd_len; i++)
					outputBuffer[offset + i] = command_data[i];

				break;

			case THRESHOLD_OUT_PAGE: // threshold out page

				if (this.threshold_out.num_enclosures == 0)
					return false;

				command_data = this.threshold_out.getCommandDataBuffer();
				cmd_len = command_data.length;
				for (int i = 0; i < cmd_len; i++)
					outputBuffer[offset + i] = command_data[i];

				break;

            default:
                break;
        }

		try
		{
			hba_id = 0;
			bus_id = 0;
			target_id = 0;
			lun = 0;
			buf_len = outputBuffer.length;

			// The device's HBA, bus, target and LUN address the command inside the request.
			stmt = AppSettings.con.prepareStatement("SELECT * FROM SesDevices WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, this.san_wwn);
			device_data = stmt.executeQuery();

			device_data.first();
			// With no SesDevices row nothing is sent, and the method still returns true.
			if (device_data.getRow() > 0)
			{
				hba_id = device_data.getInt("hba_id");
				bus_id = device_data.getInt("bus_id");
				target_id = device_data.getInt("target_id");
				lun = device_data.getInt("lun_id");
			}
			else
			{
				// No records found in SesDevices
				return true;
			}

			buf_len = outputBuffer.length;
			message = "";
			str = "";
			zero = "0";

			tempbuffer = new StringBuffer();

			// get buffer as hex string
			int num = -1;
			// Each byte becomes two lowercase hex digits; a negative byte is mapped back into
			// 0-255, so -1 gives 255 ('ff') and 10 gives 'a', padded to '0a'. The string is twice
			// the buffer length.
			for (int i = 0; i < buf_len; i++)
			{
				if (outputBuffer[i] < 0)
				{
					num = (256 - Math.abs(outputBuffer[i]));
					str = Integer.toHexString(num);
				}
				else
					str = Integer.toHexString(outputBuffer[i]);

				if (str.length() == 1)
					tempbuffer.append(zero);
				tempbuffer.append(str);
			}
			message = tempbuffer.toString();

			send_id = -1;
			reset_setsendflag = false;

			// connection_id stays -1 and connection_type empty when the ip address has no
			// ConnectionTable row.
			conQuery = AppSettings.con.prepareStatement("SELECT * FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			conQuery.setString(1, this.ip_address);
			rs = conQuery.executeQuery();
           
			connection_id = -1;
			connection_type = "";
			if (rs.first())
			{
				connection_id = rs.getInt("connection_id");
				connection_type = rs.getString("connection_type");
			}
			rs.close();

			try
			{
				// The CDB is built from the page code and the hex string length, i.e. twice the
				// byte count.
				cdb_data = SesPages.SendDiagCDB(this.page_code, message.length());

				zero = "0";
				con_id = "";
				temp = "";
				tempbuffer.setLength(0);

				// Two-digit uppercase hex, e.g. 10 becomes '0A'; the -1 default becomes
				// 'FFFFFFFF'.
				temp = Integer.toHexString(connection_id);
				if (temp.length() == 1)
					tempbuffer.append(zero);
				tempbuffer.append(temp.toUpperCase());
				con_id = tempbuffer.toString();

				url_message =	"<id>" + con_id + "</id>" +
								"<scsi_cmd>"  + "<agent>" + "<hba>" +hba_id+ "</hba>" + "<bus>" +bus_id+ "</bus>" + 
								"<target>" +target_id+ "</target>" + "<lun>" +lun+ "</lun>" + "</agent>" +
								"<eam>" + "</eam>" +
								"<cdb>" +cdb_data+ "</cdb>" + "<data>" +message+ "</data>" + "</scsi_cmd>";

				// send write request
				inputLine = "";
     
				// The shared send flag must be taken before sending; if SetSendFlag refuses, the
				// method returns false without sending. reset_setsendflag records that this call
				// holds the flag so the catch below can release it.
				send_id = HttpSend.GetSendFlagId();
				if (HttpSend.SetSendFlag(true, 0, send_id, "env send cmd"))
				{
					reset_setsendflag = true;
					inputLine = HttpSend.sendToServer(url_message.toString(), this.ip_address, connection_type, AppSettings.req_write_timeout);

					this.response = 0;
					// The flag is released as soon as the reply arrives, before the reply is
					// inspected.
					HttpSend.SetSendFlag(false, 0, send_id, "env send cmd-false1");
					reset_setsendflag = false;

					// A null reply skips every error check and counts as success.
					if (inputLine != null)
					{
						if (inputLine.equals("CMD_TIMEOUT"))
						{
							System.out.print("\n[ TIME : " + Convert.getDateString()+ " " +Convert.getTimeString()+ "]");
							System.out.print("Command Timeout: env_command\n");
							this.response = -1;
							return false;
						}

						// getData splits the reply; element 1 marks a connection error and element
						// 2 holds its text.
						err_vec = SesPages.getData(inputLine);
						err_con = (String)err_vec.get(2);

						if ( err_vec.get(1).equals("err_con") )
						{
							if (AppSettings.lvd_sata_GUI)
							{

								// Throwing and catching here only produces a logged stack trace
								// before the dialog, and the dialog appears only when lvd_sata_GUI
								// is set.
								try
								{
									// show error message for a failed env send
									throw new Exception("broken connection 1");
								}
								catch(Exception ex)
								{
									Convert.DisplayStackTrace(ex);

									JOptionPane.showMessageDialog(AppSettings.currentFrame,
									res.getString("Error_Sending_Command_Try"),
									res.getString("Command_Error"),
									JOptionPane.ERROR_MESSAGE);
								}
							}
							System.out.print("\n[ TIME : " + Convert.getDateString()+ " " +Convert.getTimeString()+ "]");
							System.out.println("send env cmd : " + err_con + "\n");
							this.response = -1;
							return false;
						}
					}

					// if command worked and execution was forced
					// then update db now
					if ( (update_database) && (AppSettings.lvd_sata_GUI) ) // force run now
					{
						// The refresh runs on this thread only when both update_database and
						// lvd_sata_GUI are set; otherwise, if sleeping_thread is set, the branch
						// below wakes AppSettings.ses_t instead.
						UpdateDatabase(hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address);
                    }
					else if (AppSettings.sleeping_thread)
					{
						// Interrupt thread because it's sleeping
						System.out.print("Zzzz..");
						AppSettings.ses_t.interrupt();
					}
				}
				else
				{
					return false;
				}
			}
			catch (Exception ex)
			{
				// Releases the send flag only if this call still holds it, i.e. the exception came
				// between taking the flag and getting the reply.
				if (reset_setsendflag)
					HttpSend.SetSendFlag(false, 0, send_id, "env send cmd-false2");

				System.out.print("\n[ TIME : " + Convert.getDateString()+ " " +Convert.getTimeString()+ "]");
				System.out.print("Failed to connect to HTTPServlet Env Command\n");
				Convert.DisplayStackTrace(ex);

				// Failures are counted in a static counter in SesPages; only when it equals
				// exactly 10 is ctlr_connection cleared.
				SesPages.failed_ses_command++;
                if ( SesPages.failed_ses_command == 10 )
                {
					error = "Connection to Ses Device Lost. Check Configuration Settings";
					SesPages.ctlr_connection = false;
				}

				this.response = -1;
				return false;
			}
		}
		catch(SQLException ex)
		{
			// A database error is only logged, and the method falls through to return true.
			Convert.DisplayStackTrace(ex);
		}
		finally
		{
			try
			{
				// Runs on every exit from the outer try, including the early returns, closing the
				// device and connection queries.
				if (device_data != null) device_data.close();
				if (stmt != null) stmt.close();
				if (conQuery != null) conQuery.close();
			}
			catch (SQLException e)
			{
				Convert.DisplayStackTrace(e);
			}
		}

        return true;
    }

	/**
	 * Re-reads the pages whose update codes changed since they were last stored, fills the
	 * database from them and records the new codes. The device address parameters go unchanged to
	 * each GetPage call.
	 */
	public void UpdateDatabase(int hba_id, int bus_id, int target_id, int lun, int system_id, String san_wwn, String ip_address)
	{
		try
		{
			// Pages are fetched through the SesPages instance owned by the running SES thread.
			SesPages sp = MainApp.ses_thread.getSesClass();

			boolean encl_config_ok = false;
			long encl_config_update_code = -1;
			boolean encl_status_ok = false;
			long encl_status_update_code = -1;
			boolean threshold_in_ok = false;
			long threshold_in_update_code = -1;

			// One statement is reused for all three code writes; the update != ? clause leaves
			// rows that already hold the new code untouched.
			PreparedStatement stmt = AppSettings.con.prepareStatement("UPDATE ExtendedUpdate SET update = ? WHERE page_number = ? AND update != ? AND san_wwn = ?");

			// read the extended update code page, retry once on failure
			boolean gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1);
			// If the second attempt also fails, every page read is skipped and no code is written,
			// since all three codes stay -1.
			if (!gen_ok)
				gen_ok = sp.GetPage(SesDefines.EXTENDED_UPDATE, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, -1);

			if (gen_ok)
			{
				ExtendedUpdate exgencode = SesPages.extended_update;
				ExtendedUpdateDescriptor extended_update_desc = null;
				int page_number = -1;
				long update_code = -1;

				PreparedStatement genstmt = null;
				ResultSet genrs = null;
				// Walks each descriptor of the extended update page just read; a descriptor that
				// cannot be fetched or cast is logged and skipped.
				for (int x = 0; x < exgencode.num_desc; x++)
				{
					try
					{
						extended_update_desc =(ExtendedUpdateDescriptor)exgencode.update_descriptors.get(x);
					}
					catch(Exception ex)
					{
						Convert.DisplayStackTrace(ex);
						continue;
					}

					// The previous iteration's query is closed before a new one is prepared.
					if (genrs != null) genrs.close();
					if (genstmt != null) genstmt.close();
					genstmt = AppSettings.con.prepareStatement("SELECT * FROM ExtendedUpdate WHERE page_number = " + extended_update_desc.page_number + " AND san_wwn = ? ORDER BY page_number", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					genstmt.setString(1, san_wwn);
					genrs = genstmt.executeQuery();
					// A page with no stored ExtendedUpdate row for this WWN is skipped entirely.
					if(genrs.first())
					{
						page_number = genrs.getInt("page_number");
						update_code = genrs.getLong("update");

						// the configuration page is always re-read
						if (update_code == extended_update_desc.update && ( page_number != SesDefines.ENCLOSURE_CONFIGURATION ))
							continue;

						// only refresh pages for the control pages this command sends
						switch (this.page_code)
						{
							case ENCLOSURE_CONTROL_PAGE:	// Enclosure Control
							case THRESHOLD_OUT_PAGE:
						
								// Example: stored code 7 and new code 9 for the status page make
								// GetPage read it with 7, and 9 is remembered to be stored later.
								switch(page_number)
								{
									case SesDefines.ENCLOSURE_CONFIGURATION:
										encl_config_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										encl_config_update_code = extended_update_desc.update;
										// A failed configuration read aborts the whole refresh:
										// nothing is populated and no codes are stored.
										if (!encl_config_ok)
										{
											genrs.close();
											genstmt.close();
											stmt.close();
											return;
										}
										break;
									case SesDefines.ENCLOSURE_STATUS:
										encl_status_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										encl_status_update_code = extended_update_desc.update;
										break;
									case SesDefines.THRESHOLD_IN:
										threshold_in_ok = sp.GetPage(page_number, hba_id, bus_id, target_id, lun, system_id, san_wwn, ip_address, update_code);
										threshold_in_update_code = extended_update_desc.update;
										break;
								}
                        }
					}
				}

				if (genrs != null) genrs.close();
				if (genstmt != null) genstmt.close();

				// Set to this device's WWN before any PopulateDatabase call.
				SesPages.this_ctrl_wwn = san_wwn;

				 // Populates in the fixed order configuration, status, threshold in, each only if
				 // its read succeeded.
				 if (encl_config_ok)
					sp.PopulateDatabase(SesDefines.ENCLOSURE_CONFIGURATION);

				if (encl_status_ok)
					sp.PopulateDatabase(SesDefines.ENCLOSURE_STATUS);

				if (threshold_in_ok)
					sp.PopulateDatabase(SesDefines.THRESHOLD_IN);
			}

			// A code is stored only when its page was read successfully.
			if (encl_config_update_code != -1)
			{
				// Placeholders are the new code, the literal page number, the new code again, then
				// the WWN.
				stmt.setLong(1, encl_config_update_code);
				stmt.setInt(2, 1);
				stmt.setLong(3, encl_config_update_code);
				stmt.setString(4, san_wwn);
				stmt.executeUpdate();
			}
				
			if (encl_status_ok && encl_status_update_code != -1)
			{
				stmt.setLong(1, encl_status_update_code);
				stmt.setInt(2, 2);
				stmt.setLong(3, encl_status_update_code);
				stmt.setString(4, san_wwn);
				stmt.executeUpdate();
			}

			if (threshold_in_ok && threshold_in_update_code != -1)
			{
				stmt.setLong(1, threshold_in_update_code);
				stmt.setInt(2, 5);
				stmt.setLong(3, threshold_in_update_code);
				stmt.setString(4, san_wwn);
				stmt.executeUpdate();
			}
			stmt.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
