package com.telrazo.rts.ses.debugtrace;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.ses.ExtendedReceiveDiagPage;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Send SES Command Debug Trace.
 * <P>
 * This class reads the debug trace from the RAID Controller.
 * This class is invoked to send SCSI Send/Receive Diagnostic commands to the RAID Controller
 **/

public class DebugTrace {    
    /**
     * page_length 0x14 is the 20 bytes that follow the 4-byte header, so the request array is 24
     * bytes, and the writes below fill offsets 0 to 23.
     */
    int page_code = SesDefines.RAID_COMMAND;
    int command_code = RaidCommand.DEBUG_TRACE_READ;
    int page_length = 0x14;
    long generation_code = 0x00000000;
    int n_bytes = 0x00000000;
    int system_id = 0x00000000;
	int ses_spec_version;

    /**
    * DebugTrace Constructor.
    * <P>
    * Create an Instance of Debug Trace SES Page.
    */
    public DebugTrace(int number_bytes_read) {
        // n_bytes is sent as the 4-byte read count at offsets 8 to 11 of the request.
        page_code = SesDefines.RAID_COMMAND;
        page_length = 0x14;
        n_bytes = number_bytes_read;
    }
    
    /**
    * Prepare SES Debug Read Send-Receive Diagnostic SCSI Commands
    * Initialize SES Debug Read Status for HTTP connection
    * and Send Debug Read command to Web Server
    */
    public boolean sendCommand(String san_wwn, String ctrl_cluster_id, 
                                boolean initial_poll, String ip_address) {
    
        
        // Sends the page 0x82 request, then a receive diagnostic for the same page, and passes the
        // reply to DebugReadTraceStatus. Returns false if the send flag is refused, the connection
        // id is wrong, the reply is "err_con", the reply is too short, or the exchange throws.
        // Returns true if no SesDevices row exists, in which case nothing is sent.
        int connection_id = -1;
        String connection_type = "";
        byte temp_array[] = null; 
        PreparedStatement stmt = null;
        PreparedStatement conQuery = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        int array_length = -1;
        int offset = -1;
        char byte_one = ' ';
        char byte_two = ' ';
        
		//for Scsi commands for debug trace
        int hba_id = 0;
        int bus_id = 0;
        int target_id = 0;
        int lun = 0;
        int buf_len = 0;
        byte temp_buf[] = null;    
        int send_id = -1;
        int num = -1;
        boolean reset_setsendflag = false;
        String message = "";
        String str = "";
        String zero = "0";
        String cdb_data = "";
        String error = "";
        String source = "";
        String type = "";
        String con_id = "";
        String temp = "";
        String url_message = "";
        String inputLine = "";
        String id = "";
        String page_data = "";
        StringBuffer tempbuffer = null;
        StringBuffer url_message_buffer = null;

        
        ArrayList id_vec = null;
        ArrayList scsi_rsp = null;
        ArrayList data = null;
        UnsignedByteArray alteredBuffer=null;
        DebugReadTraceStatus debug_read_status = null;
        int len = -1;
        
        //  Form a byte array to send the debug read trace 
        array_length = this.page_length + 4;
        // The first 4 bytes [0] - [3] hold Page Code, Command Code and Page Length
        // The next 20 bytes [4] - [23] have the Received Structure of Debug Command
        temp_array = new byte[array_length];
    
        /**
        * Fill up byte[] array temp_array[] with Page Code, Page Length
        * Fill up byte[] array temp_array[] with Ctrl_cluster_id
        * Fill up byte[] array temp_array[] with Generation Code and Number of Bytes to Read
        */
        try {
            // With no matching row, generation_code and ses_spec_version keep their current values
            // (0 on a new instance), and 0 selects the standard receive CDB.
            stmt = AppSettings.con.prepareStatement("SELECT raid_generation_code, ses_spec_version FROM SesDevices WHERE san_wwn = ?",
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY); 
            stmt.setString(1, san_wwn);
            rs = stmt.executeQuery();
            rs.first();
            // getRow() is 0 when first() found no row, so this also serves as the empty-result
            // check.
            if (rs.getRow() > 0) {
                this.generation_code = rs.getLong("raid_generation_code");
				this.ses_spec_version = rs.getInt("ses_spec_version");
            }
            rs.close();
            stmt.close();
            
            // Get the system id from the database
            stmt = AppSettings.con.prepareStatement("SELECT system_id FROM SystemTable WHERE san_wwn = ? AND ip_address = ?",
                                        ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            stmt.setString(1, san_wwn);
            stmt.setString(2, ip_address);
            rs = stmt.executeQuery();
            if (rs.first()) {
                this.system_id = rs.getInt("system_id");
            }
            rs.close();
        }catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        } finally {
            Convert.closeStatement(stmt);
        }
        
        // Page and Response Codes         
        offset = 2;
        // Layout: [0] page code, [1] command code, [2-3] length, [4-7] generation code, [8-11]
        // byte count, [12-15] system id slot, [16-23] cluster id.
        temp_array[0] = (byte) this.page_code;
        temp_array[1] = (byte) this.command_code;
        
        // Page Length 2 byte message
        Convert.convertIntToHexArray(this.page_length, temp_array, 2, offset);
        offset += 2;
        // Generation Code 4 byte message
        Convert.convertLongToHexArray(this.generation_code, temp_array, 4, offset);
        offset += 4;
        // Number of Bytes to Read 4 byte message
        Convert.convertIntToHexArray(this.n_bytes, temp_array, 4, offset);
        offset += 4;
            
        // System Id 4 byte message
        offset += 4;
        
        /**
        * Calculate Controller Cluster ID from its hex string
        * Every two hex characters give one byte of the 8 byte Controller Cluster Id
        */
        len = (ctrl_cluster_id.length() / 2);
        // Bytes 12 to 15 are only skipped, so they stay zero. ctrl_cluster_id may hold at most 16
        // hex digits, each pair filling one byte from offset 16, e.g. "1F" gives 0x1F. More digits
        // run past the array and throw outside any try, and an odd last digit is dropped.
        for (int n = 0; n < len; n++) {
            byte_one = ctrl_cluster_id.charAt(n * 2);
            byte_two = ctrl_cluster_id.charAt(n * 2 + 1);
            // The compound += narrows back to byte, so pairs above 7F wrap to the intended bit
            // pattern, e.g. "FF" stores -1.
            temp_array[offset + n] += (Convert.covertCharToHexValue(byte_one)) * 16;
            temp_array[offset + n] += Convert.covertCharToHexValue(byte_two);
        }
        offset += 8;
        
		// Default SCSI address
		hba_id = 0;  
		bus_id = 0;
		target_id = 0;
		lun = 0;
		// All 24 bytes are sent whatever the cluster id length, and unfilled bytes go out as "00".
		buf_len = temp_array.length;
		try {
			stmt = AppSettings.con.prepareStatement("SELECT * FROM " +
									" SesDevices" +
									" WHERE " +
									" san_wwn = ?",
									ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, san_wwn);
			rs = stmt.executeQuery();
			rs.first();
			if (rs.getRow() > 0) {
				hba_id = rs.getInt("hba_id");  
                bus_id = rs.getInt("bus_id");
                target_id = rs.getInt("target_id");
                lun = rs.getInt("lun_id");
                
        		temp_buf = null;
                send_id = -1;
                reset_setsendflag = false;
                try {
                    /**
                    * Convert byte array to string
                    */
                    message = "";
                    str = "";
                    zero = "0";
                    tempbuffer = new StringBuffer();
                    
                    num = -1;
                    // Each byte becomes two lowercase hex digits. Negative bytes are first mapped
                    // to 0-255 (-1 gives 255, "ff"), and single digits get a leading zero (5 gives
                    // "05"), so 24 bytes become 48 characters.
                    for (int i = 0; i < buf_len; i++) {
                        if (temp_array[i] < 0) {
                            num = 256 - Math.abs(temp_array[i]);
                            str = Integer.toHexString(num);
                        } else {
                            str = Integer.toHexString(temp_array[i]);
                        }
                        if (str.length() == 1) {
                            tempbuffer.append(zero);
                        }
                        tempbuffer.append(str);      
                    }
                    message = tempbuffer.toString();
                    
                    /**
                    * Create connection id and form scsi send and receive message
                    * Query the ConnectionTable for connection_id and connection_type
                    */ 
                    conQuery = AppSettings.con.prepareStatement("SELECT * FROM ConnectionTable WHERE ip_address = ?",
                                                        ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    conQuery.setString(1, ip_address);
                    rs1 = conQuery.executeQuery();
                    // Without a ConnectionTable row, connection_id stays -1 and connection_type
                    // stays empty, giving id "FFFFFFFF" and failing both extended-page conditions.
                    if (rs1.first()) {
                        connection_id = rs1.getInt("connection_id");
                        connection_type = rs1.getString("connection_type");
                    }
                    rs1.close();
                    
                    // Build the cdb data
                    cdb_data = SesPages.SendDiagCDB(this.page_code, message.length());
                    
                    // Get Connection Id Stored in Hex 
                    zero = "0";
                    con_id = "";
                    temp = "";
                    tempbuffer.setLength(0);
                    // The reply id is compared as a string with this value, so it must stay
                    // uppercase and padded to two digits, e.g. 10 gives "0A".
                    temp = Integer.toHexString(connection_id);
                    if (temp.length() == 1) {
                        tempbuffer.append(zero);
                    }
                    tempbuffer.append(temp.toUpperCase());
                    con_id = tempbuffer.toString();
                    
                    
                    // Get the SCSI Send Command Message
                    url_message_buffer = new StringBuffer();
                    url_message_buffer.append("<id>").append(con_id).append("</id>");
                    url_message_buffer.append("<scsi_cmd>");
                    url_message_buffer.append("<agent>");
                    url_message_buffer.append("<hba>").append(hba_id).append("</hba>");
                    url_message_buffer.append("<bus>").append(bus_id).append("</bus>");
                    url_message_buffer.append("<target>").append(target_id).append("</target>");
                    url_message_buffer.append("<lun>").append(lun).append("</lun>");
                    url_message_buffer.append("</agent>");
                    url_message_buffer.append("<eam>");
                    url_message_buffer.append("</eam>");
                    url_message_buffer.append("<cdb>").append(cdb_data).append("</cdb>");
                    url_message_buffer.append("<data>").append(message).append("</data>");
                    url_message_buffer.append("</scsi_cmd>");    
                    url_message = url_message_buffer.toString();
                    
                    // Send the scsi send command to client web server
                    inputLine = "";
                    // The flag is held across both HTTP calls so the send and receive diagnostics
                    // go out as a pair. If SetSendFlag refuses, the method returns before anything
                    // is sent.
                    send_id = HttpSend.GetSendFlagId();
                    if (!HttpSend.SetSendFlag(true, 2, send_id, "dbg send cmd")) {
                        return false;
                    }
                    // Set only after the flag is taken, so the catch below releases it only when
                    // this call holds it.
                    reset_setsendflag = true;
                    inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, 
                                                        connection_type, AppSettings.req_write_timeout);
                                                        
					// Build the receive diagnostic cdb for the debug read trace
					cdb_data = "";
					
					// This test must match the one used to unwrap the reply below. 0x7800 is an
					// allocation length of 30720 bytes.
					if (this.ses_spec_version >= 5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
						int alloc_length = 0x7800;
						cdb_data = SesPages.BuildExtendedReceiveDiagCDB(page_code, 0L, alloc_length);
					} else{
						cdb_data = SesPages.BuildReceiveDiagCDB(page_code);
					}
					// Get Connection ID in Hex 
					zero = "0";
					con_id = "";
					temp = "";
					tempbuffer.setLength(0);
					temp = Integer.toHexString(connection_id);
					if (temp.length() == 1) {
						tempbuffer.append(zero);
					}
					tempbuffer.append(temp.toUpperCase());
					con_id = tempbuffer.toString();
					
					
					// Get the SCSI Send and Receive Message
					url_message = "";
					url_message_buffer.setLength(0);
					url_message_buffer.append("<id>").append(con_id).append("</id>");
					url_message_buffer.append("<scsi_cmd>");
					url_message_buffer.append("<agent>");
					url_message_buffer.append("<hba>").append(hba_id).append("</hba>");
					url_message_buffer.append("<bus>").append(bus_id).append("</bus>");
					url_message_buffer.append("<target>").append(target_id).append("</target>");
					url_message_buffer.append("<lun>").append(lun).append("</lun>");
					url_message_buffer.append("</agent>");
					url_message_buffer.append("<eam>");
					url_message_buffer.append("</eam>");
					url_message_buffer.append("<cdb>").append(cdb_data).append("</cdb>");
					url_message_buffer.append("<data></data>");
					url_message_buffer.append("</scsi_cmd>");
					url_message = url_message_buffer.toString();
                    
                    // Send the scsi send and receive command to client web server
                    inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, 
                                                        connection_type, AppSettings.req_write_timeout);                      
                    // Released before the reply is parsed, so a parse failure below does not
                    // release it a second time.
                    HttpSend.SetSendFlag(false, 2, send_id, "dbg send cmd-false");
                    reset_setsendflag = false;
					
					// Check the Connection ID received
					id_vec = SesPages.getData(inputLine);
					// Reply fields by position: id_vec[2] is the echoed connection id and
					// id_vec[3] the SCSI response. Within that response, [1] is the status and [2]
					// the payload.
					id = (String) id_vec.get(2);
					if (!id.equals(con_id)) {
						System.out.print("\n[ TIME : " + Convert.getDateString() + " " 
										+ Convert.getTimeString() + "]");
						System.out.println("Wrong connection id " + id + " : debug trace\n");
						return false;
					}
					// Get data to check for an error
					scsi_rsp = SesPages.getData((String) id_vec.get(3));
					if (scsi_rsp.get(1).equals("err_con")) {
						System.out.print("\n[ TIME : " + Convert.getDateString() + " " 
										+ Convert.getTimeString() + "]");
						System.out.println("get debug trace : " + (String) scsi_rsp.get(2) + "\n");
						return false;
					}
					
					// Get the page data
					data = SesPages.getData((String) scsi_rsp.get(2));
                    
                    /**
                    * Convert the hexstring message to byte array format 
                    */
                    page_data = (String) data.get(2);
                    // Sized by hex character count, so only the first half holds decoded bytes and
                    // the rest stays zero.
                    temp_buf = new byte[page_data.length()];  
                    len = (page_data.length() / 2);
                    for (int n = 0; n < len; n++) {
                        byte_one = page_data.charAt(n * 2);
                        byte_two = page_data.charAt(n * 2 + 1);
                        temp_buf[n] += (Convert.covertCharToHexValue(byte_one)) * 16;
                        temp_buf[n] += Convert.covertCharToHexValue(byte_two);
                    }
                    
					// Same test as for the receive CDB: extended replies are unwrapped through
					// ExtendedReceiveDiagPage and only its data is kept.
					if (this.ses_spec_version >= 5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) { 
						UnsignedByteArray extendedBuffer = new UnsignedByteArray(temp_buf);
						ExtendedReceiveDiagPage diagpage = new ExtendedReceiveDiagPage(extendedBuffer); 
						
						alteredBuffer = new UnsignedByteArray(diagpage.data);
					}else{
						alteredBuffer = new UnsignedByteArray(temp_buf);
					}
					
					// temp_buf.length counts hex characters, so this rejects replies of two bytes
					// or fewer.
					if (temp_buf.length <= 4) {
						return false;
					}

                    // Initialize Debug Read Status
                    debug_read_status = new DebugReadTraceStatus(alteredBuffer, san_wwn, 
                                                                ctrl_cluster_id, initial_poll,
                                                                this.system_id);
                    
                    // Reset the failed_ses_command count
                    SesPages.failed_ses_command = 0;
                } catch (Exception ex) {
                    if (reset_setsendflag) {
                        HttpSend.SetSendFlag(false, 2, send_id, "dbg send cmd-false2");
                    }
                    // Any failure in the exchange clears bytes_remaining and counts toward the
                    // failure limit.
                    AppSettings.bytes_remaining = 0;
                    SesPages.failed_ses_command++;
                    // The success path resets the count to 0, so this fires on the tenth
                    // consecutive failure. Because it tests with ==, later failures do not set it
                    // again.
                    if (SesPages.failed_ses_command == 10) {
                        error = "Connection to Ses Device Lost. Check Configuration Settings";
                        SesPages.ctlr_connection = false;
                    }
                    // Closes the SesDevices result set, still open from the outer query, before
                    // the early return.
                    rs.close();
                    return false;
                }
			}
			rs.close();
		} catch (Exception x) {
			// Errors reaching here are only logged, and the method still returns true.
			AppSettings.bytes_remaining = 0;
			Convert.DisplayStackTrace(x);
		} finally {
			// Closing the statement also closes its open result set.
			Convert.closeStatement(stmt);
			Convert.closeStatement(conQuery);
		}
        
        return true;
    }

}
