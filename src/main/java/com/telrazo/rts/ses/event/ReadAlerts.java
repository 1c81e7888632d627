/*
 * Sends a read-alerts RAID command to one controller and hands the returned alert status page to
 * ReadAlertStatus. sendCommand looks up the device's generation code and SES spec version, builds
 * a 14-byte command page and renders it as hex. It finds the controller's connection by IP address
 * and sends two XML scsi_cmd messages while holding HttpSend's send flag. The first is a
 * send-diagnostic carrying the page; the second is a receive-diagnostic, extended for spec version
 * 5 or later on EAM or SCSI-SATA. The hex page in the reply is decoded and parsed, and failures
 * feed the shared SesPages failure counter.
 */
package com.telrazo.rts.ses.event;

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

/** reads the alert entries from given controller. */
public class ReadAlerts {

    int command_code = RaidCommand.READ_ALERTS;
    long generation_code;
    int ses_spec_version = 0;
    int page_code = SesDefines.RAID_COMMAND;
    /**
     * Ten bytes of parameters follow the 4-byte page header, giving a 14-byte command page.
     */
    int page_length = 10;

    public ReadAlerts() {
    }


    /**
     * Returns true for any arguments; nothing is read or sent.
     */
    public boolean getAllAlerts( String san_wwn, String ip_address ) {
        return true;
    }


    /**
     * Returns false when the send flag cannot be taken, the reply's id does not match, the
     * controller reports err_con, the page is too short, or the send/parse block throws. Otherwise
     * it returns true, including when no SesDevices row matches and nothing is sent.
     */
    public boolean sendCommand(int num_alerts, int sequence_id, String san_wwn, String ip_address) {

        int connection_id = -1;
        String connection_type = "";
        byte[] outputBuffer = null;
        PreparedStatement stmt = null;
        PreparedStatement conQuery = null;
        java.sql.ResultSet rs = null;
        java.sql.ResultSet rs1 = null;
        int offset = -1;
        char upperNibble = ' ';
        char lowerNibble = ' ';
        int hba_id = 0,
                bus_id = 0,
                target_id = 0,
                lun = 0,
                buf_len = 0;
        byte temp_buf[] = null;
        int len = -1;
        int send_id = -1;
        boolean reset_setsendflag = false;
        int i = 0;
        String message = "", str = "";
        String zero = "0";
        String cdb_data = "" ;
        String url_message = "";
        String inputLine = "", id = "", scsi_response = "", page_data = "";
        String tmp_id = "";
        String text = "" ;
        StringBuffer tempbuffer = null;
        StringBuffer url_message_buffer = null;
        StringBuffer url_message_buffer_receive = null;
        ArrayList id_vec = null, scsi_rsp = null, data = null;
        UnsignedByteArray alteredBuffer = null;
        ReadAlertStatus readAlertStatus = null;

        len = -1;

        outputBuffer = new byte[4 + page_length];

        // Getting controller generation code and ses specification
        try {
            // If no row matches, generation_code and ses_spec_version keep the values they already
            // hold (0 on a new object), and an SQL error is only printed.
            stmt = AppSettings.con.prepareStatement(
                    "SELECT raid_generation_code, ses_spec_version FROM SesDevices WHERE san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setString(1, san_wwn);
            rs = stmt.executeQuery();
            rs.first();
            if (rs.getRow() > 0) {
                generation_code = rs.getLong("raid_generation_code");
                ses_spec_version = rs.getInt("ses_spec_version");
            }
            rs.close();
        } catch (SQLException ex) {
            Convert.DisplayStackTrace(ex);
        } finally {
            // Closing here matters because stmt and rs are reused for the second query below.
            close(rs, stmt);
        }

        // Layout: byte 0 page code, byte 1 command code, 2-3 page length, 4-7 generation code, 8-9
        // num_alerts, 10-11 sequence_id; bytes 12-13 stay zero.
        offset = 2;
        outputBuffer[0] = (byte) page_code;
        outputBuffer[1] = (byte) command_code;
        Convert.convertIntToHexArray(page_length, outputBuffer, 2, offset);
        offset += 2;
        Convert.convertLongToHexArray(generation_code, outputBuffer, 4, offset);
        offset += 4;
        Convert.convertIntToHexArray(num_alerts, outputBuffer, 2, offset);
        offset += 2;
        Convert.convertIntToHexArray(sequence_id, outputBuffer, 2, offset);
        offset += 2;
        offset += 4;

//      read the alerts;
        hba_id = 0;
        bus_id = 0;
        target_id = 0;
        lun = 0;
        buf_len = outputBuffer.length;
        try {
            // The full device row supplies the hba, bus, target and lun addressing used in both
            // XML messages.
            stmt = AppSettings.con.prepareStatement(
                    "SELECT * FROM SesDevices WHERE san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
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
                // Tracks whether the send flag is held, so the catch below releases it only in
                // that case.
                reset_setsendflag = false;

                //convert the out to string form.
                try {
                    message = "";
                    str = "";
                    zero = "0";
                    tempbuffer = new StringBuffer();
                    int num   = -1;
                    // Java bytes are signed, so negatives are mapped back to 0-255 before
                    // formatting: -1 becomes 256-1=255, "ff". Single-digit values get a leading
                    // zero, so 10 becomes "0a", and 14 bytes give 28 characters.
                    for( i=0; i<buf_len; i++ ) {
                        if( outputBuffer[i] < 0 ) {
                           num = 256 - Math.abs(outputBuffer[i]);
                           str = Integer.toHexString(num);
                        } else {
                            str = Integer.toHexString(outputBuffer[i]);
                        }
                        if( str.length() == 1 ) {
                            tempbuffer.append(zero);
                        }
                        tempbuffer.append(str);
                    }
                    message = tempbuffer.toString();

                    cdb_data = "";
                    // If no ConnectionTable row matches ip_address, connection_id stays -1 and
                    // connection_type stays empty, so the plain receive CDB is chosen below.
                    conQuery = AppSettings.con.prepareStatement(
                            "SELECT * FROM ConnectionTable WHERE ip_address = ?",
                            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    conQuery.setString(1, ip_address);
                    rs1 = conQuery.executeQuery();
                    if(rs1.first()) {
                        connection_id = rs1.getInt("connection_id");
                        connection_type = rs1.getString("connection_type");
                    }

                    rs1.close();

                    cdb_data = "";
                    zero = "0";
                    // The send CDB is given the hex string's length, 28 characters for the 14-byte
                    // page.
                    cdb_data = SesPages.SendDiagCDB(page_code, message.length());

                    url_message  = "";
                    tmp_id = "";
                    text = "";
                    tempbuffer.setLength(0);
                    // The connection id is written as upper-case hex padded to two digits, so 10
                    // becomes "0A" and 300 becomes "12C"; the reply must echo this exact string.
                    text = Integer.toHexString(connection_id);
                    if( text.length() == 1 ) {
                        tempbuffer.append(zero);
                    }
                    tempbuffer.append(text.toUpperCase());
                    tmp_id = tempbuffer.toString();

                    url_message_buffer = new StringBuffer();
                    url_message_buffer.append("<id>").append(tmp_id).append("</id>");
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


                    cdb_data = "";
                    // Offset 0 and allocation length 30720 are used only by the extended receive
                    // CDB.
                    long    offst = 0;
                    //allocation length for the extended receive diagnostic CDB
                    int     alloc_length = 30720;

                    // The same test later decides how the reply is unwrapped, so the two
                    // conditions must stay in step.
                    if ( ses_spec_version >= 5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) ) {

                        cdb_data = SesPages.BuildExtendedReceiveDiagCDB(page_code, offst, alloc_length);
                    }
                    else {
                        cdb_data = SesPages.BuildReceiveDiagCDB(page_code);
                    }

                    url_message_buffer_receive = new StringBuffer();
                    url_message_buffer_receive.append("<id>").append(tmp_id).append("</id>");
                    url_message_buffer_receive.append("<scsi_cmd>");
                    url_message_buffer_receive.append("<agent>");
                    url_message_buffer_receive.append("<hba>").append(hba_id).append("</hba>");
                    url_message_buffer_receive.append("<bus>").append(bus_id).append("</bus>");
                    url_message_buffer_receive.append("<target>").append(target_id).append("</target>");
                    url_message_buffer_receive.append("<lun>").append(lun).append("</lun>");
                    url_message_buffer_receive.append("</agent>");
                    url_message_buffer_receive.append("<eam>");
                    url_message_buffer_receive.append("</eam>");
                    url_message_buffer_receive.append("<cdb>").append(cdb_data).append("</cdb>");
                    // The receive message has an empty data element; the controller's page comes
                    // back in the reply.
                    url_message_buffer_receive.append("<data>").append("</data>");
                    url_message_buffer_receive.append("</scsi_cmd>");

                    inputLine = "";
                    // If the send flag cannot be set, the method returns false before either
                    // message is sent.
                    send_id = HttpSend.GetSendFlagId();

                    //set the sendFlag=true
                    if(!HttpSend.SetSendFlag(true, 2, send_id, "Alert send cmd")) {
                        return false;
                    }

                    reset_setsendflag = true;
                    // The reply to the send message is discarded; only the receive reply is
                    // parsed.
                    inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, AppSettings.req_write_timeout );


                    url_message = url_message_buffer_receive.toString();

                    inputLine = HttpSend.sendToServer(url_message.toString(), ip_address, connection_type, AppSettings.req_write_timeout);
                    //set the sendFlag = false.
                    HttpSend.SetSendFlag(false, 2, send_id, "Alert send cmd-false1");
                    // The flag is released right after the receive and before parsing, so a
                    // parsing error does not release it a second time.
                    reset_setsendflag = false;

                    id_vec = SesPages.getData(inputLine);
                    // In the parsed reply, element 2 is the connection id and element 3 the scsi
                    // response. Within that response, element 1 is the status and element 2 is the
                    // error text or the data.
                    id = (String)id_vec.get(2);
                    if(!id.equals(tmp_id)) {
                        System.out.print(String.valueOf((new StringBuffer("\n[ TIME : ").append(Convert.getDateString()).append(" ").append(Convert.getTimeString()).append("]"))));
                        System.out.println(String.valueOf(new StringBuffer("Wrong connection id ").append(id).append(" : read alerts\n")));
                        return false;
                    }

                    scsi_rsp = SesPages.getData((String)id_vec.get(3));
                    if(scsi_rsp.get(1).equals("err_con")) {
                        System.out.print(String.valueOf((new StringBuffer("\n[ TIME : ").append(Convert.getDateString()).append(" ").append(Convert.getTimeString()).append("]"))));
                        System.out.println(String.valueOf(new StringBuffer("read alerts : ").append((String)scsi_rsp.get(2)).append("\n")));
                        return false;
                    }

                    data = SesPages.getData((String)scsi_rsp.get(2));
                    page_data = (String)data.get(2);

                    // Each pair of hex characters becomes one byte, so "1F" gives 1*16+15=31;
                    // values above 127 wrap to negative bytes.
                    temp_buf = new byte[page_data.length()];
                    len = (page_data.length()/2);
                    for( int n=0; n<len; n++ ) {
                        upperNibble = page_data.charAt(n*2);
                        lowerNibble = page_data.charAt(n*2+1);
                        temp_buf[n] += (Convert.covertCharToHexValue(upperNibble)*16);
                        temp_buf[n] += (Convert.covertCharToHexValue(lowerNibble));
                    }

                    if ( ses_spec_version >= 5 && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA")) ) {

                        //Parse the received data and apply necessary changes.
                        UnsignedByteArray extendedBuffer = new UnsignedByteArray(temp_buf);
                        // The extended reply is unwrapped by ExtendedReceiveDiagPage, and only its
                        // data becomes the page passed on.
                        ExtendedReceiveDiagPage diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
                        alteredBuffer = new UnsignedByteArray(diagpage.data);
                    }
                    else {
                        alteredBuffer = new UnsignedByteArray(temp_buf);
                    }

                    // temp_buf.length counts hex characters, so a page of four characters (two
                    // bytes) or fewer returns false without being parsed.
                    if (temp_buf.length <= 4)
                        return false;

                    // Parsing and storing the alerts happen inside the ReadAlertStatus
                    // constructor; the object is not used afterwards.
                    readAlertStatus = new ReadAlertStatus(alteredBuffer, san_wwn);
                    // A completed read resets the shared failure count.
                    SesPages.failed_ses_command = 0;
                }catch(Exception ex) {
                    Convert.DisplayStackTrace(ex);
                    if( reset_setsendflag ) {
                        HttpSend.SetSendFlag(false, 2, send_id, "Alert send cmd-false2");
                    }
                    SesPages.failed_ses_command++;
                    // The connection is marked lost only when the shared count reaches exactly 10.
                    if( SesPages.failed_ses_command == 10 ) {
                        scsi_response = "Connection to Ses Device Lost. Check Configuration Settings";
                        SesPages.ctlr_connection = false;
                    }
                    return false;
                }
            }
            rs.close();
        }catch(Exception x) {
            // Errors in the device lookup are printed, and the method still returns true.
            Convert.DisplayStackTrace(x);
        } finally {
            // Both queries are closed here on every exit, including the early returns above.
            close(rs1, conQuery);
            close(rs, stmt);
        }

        return true;
    }

    /**
     * Each close is tried separately, so a failure closing the result set still lets the statement
     * close; errors are printed, not thrown.
     */
    private static void close(ResultSet r, java.sql.Statement s) {
        try {
            if (r != null) r.close();
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
        try {
            if (s != null) s.close();
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }
}
