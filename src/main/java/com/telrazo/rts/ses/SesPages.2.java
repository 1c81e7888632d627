package com.telrazo.rts.ses;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

/**
 * Fetches SES diagnostic pages and stores them. The static fields hold connection state that every
 * instance shares, so a failure or a restored connection seen by one instance changes it for all
 * of them.
 */
public class SesPages {

    static ResourceBundle res;

    /**
     * Counts consecutive failed page requests across all instances. A successful page resets it to
     * 0, and the lost-connection handling runs when it reaches exactly 10.
     */
    public static int failed_ses_command = 0;
    boolean ses_error = false;
    public static boolean refresh_all = false, first_connection = false, ctlr_connection = false;

    String url_message;
    ExtendedReceiveDiagPage diagpage = null;

    static long env_generation_code, raid_generation_code;

    public static String this_ctrl_wwn;
    public static int this_ses_spec_version;

    public static String ip_address;

    String connection_type = "  ";
    int connection_id = -1;

    //data variable
    ArrayList data;

    //buffer to store byte array received from xml.
    UnsignedByteArray alteredBuffer = null;
    public static PrepStatement prepStmt;

    //determines whether we are getting profile page
    boolean no_profile_page = false;

    //write ses pages to zip
    ZipOutputStream zout = null;

    int send_id = -1;
    /**
     * True only while this instance holds the send flag taken with send_id. Every exit path checks
     * it so that only a flag this call acquired gets released.
     */
    boolean reset_setsendflag = false;

    static String zero;

    String id = "", str_con_id = "";
    ArrayList id_vec = null;

    StringBuffer tempbuffer = new StringBuffer();
    String error = "";
    String title = "";

    char upperNibble = ' ', lowerNibble = ' ';

    byte[] byte_buffer = null;

    String cdb_data = "";
    ArrayList scsi_rsp = null;

    String page_data = "";
    boolean ret_val = false;

    /*****************************************************************************************************************
     * Gets one SES diagnostic page, either from the server (mode 0) or from the saved zip archive (mode 1), converts
     * the hex data into bytes, optionally dumps it to the zip output, stores it in the database and passes it to
     * ProcessPage.
     ******************************************************************************************************************/
    boolean PopulateClass(int page_code, int hba_id, int bus_id, int target_id, int lun_id, int system_id,
            long update_code) throws Exception {

        long page_update_code = 0;
        // Drops the assembled page left over from the previous call, because the extended path
        // appends to this buffer.
        if (alteredBuffer != null) {
            alteredBuffer.removeAll();
            alteredBuffer = null;
        }

        // Once an exit has been requested, no further request is sent. ses_exit tells the caller
        // why this returned false.
        if (AppSettings.notify_exit) {
            AppSettings.ses_exit = true;
            return false;
        }

        byte_buffer = null;
        String inputLine = "";

        tempbuffer.setLength(0);
        switch (AppSettings.connectionMode) {
        case 0: {
            // request the page from the server
            send_id = -1;
            reset_setsendflag = false;

            try {
                data = null;

                cdb_data = "";

                /************************************************************************************************************
                 * For SES version 5 and later on EAM or SATA connections the extended receive diagnostics command is
                 * used. An update code is used to detect changes made while the page is transferred; if it changes, the
                 * page request is restarted. The command uses an offset and length, so it is sent repeatedly until the
                 * whole page has been transferred. The maximum length that can be returned per request is 32768, which
                 * is the alloc length used.
                 *************************************************************************************************************/
                int alloc_length = 0x8000;

                // The same version and connection-type test appears again before the part loop and
                // before the dump. All three must stay in step, or the parsing and dumping will
                // not match the kind of command that was sent.
                if (this_ses_spec_version >= 5
                        && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                    cdb_data = BuildExtendedReceiveDiagCDB(page_code, 0, alloc_length);
                } else {
                    cdb_data = BuildReceiveDiagCDB(page_code);
                }

                zero = "0";
                str_con_id = convertConnectionIdToStr(connection_id);
                tempbuffer.setLength(0);
                url_message = BuildCDBXMLMessage(connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);

                send_id = HttpSend.GetSendFlagId();

                // Nothing is sent unless the flag is granted. This early return happens before
                // reset_setsendflag is set, so no handler releases a flag it never held.
                if (!HttpSend.SetSendFlag(true, 1, send_id, "populate class1 0x" + Integer.toHexString(page_code))) {
                    return false;
                }
                reset_setsendflag = true;
                inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type,
                        AppSettings.req_read_timeout);
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class1-false");
                    reset_setsendflag = false;
                }

                // An empty reply, a wrong connection id and an err_con reply all return false
                // without incrementing failed_ses_command.
                if (inputLine.equals("")) {
                    return false;
                }

                //******************************************************************************
                //Check connection id
                //******************************************************************************
                id_vec = getData(inputLine);
                // In the reply, element 2 holds the connection id and element 3 holds the SCSI
                // response.
                id = (String) id_vec.get(2);
                if (!id.equals(str_con_id)) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.println("Wrong connection id " + id + " : request ses page\n");
                    return false;
                }

                //******************************************************************************
                //Check for error tag
                //******************************************************************************
                scsi_rsp = getData((String) id_vec.get(3));
                //check for err_con i.e. connection failure
                if (scsi_rsp.get(1).equals("err_con")) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
                    return false;
                }

                //******************************************************************************
                //create byte array from data
                //******************************************************************************
                try {
                    data = getData((String) scsi_rsp.get(2));
                    page_data = "";
                    page_data = (String) data.get(2);

                    if (byte_buffer != null) {
                        byte_buffer = null;
                    }
                    // The array has one slot per hex character, but only the first half is filled.
                    byte_buffer = new byte[page_data.length()];

                    // Integer division means a trailing odd character is ignored.
                    int tmp_len = page_data.length() / 2;
                    for (int n = 0; n < tmp_len; n++) {
                        upperNibble = page_data.charAt(n * 2);
                        lowerNibble = page_data.charAt(n * 2 + 1);
                        // The slot starts at 0, so the two += steps build the value. For "C8" that
                        // is 12*16 + 8 = 200, which the narrowing cast stores as -56.
                        byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
                        byte_buffer[n] += Convert.covertCharToHexValue(lowerNibble);
                    }

                    // The length here counts hex characters, so a reply with fewer than 9
                    // characters is discarded. It is then handled as a failed page further down.
                    if (byte_buffer.length < 9) {
                        byte_buffer = null;
                    }

                    if (this_ses_spec_version >= 5
                            && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                        UnsignedByteArray extendedBuffer;
                        extendedBuffer = new UnsignedByteArray(byte_buffer);
                        diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
                        page_update_code = diagpage.update_code;
                        alteredBuffer = new UnsignedByteArray(diagpage.data);
                        long page_len = diagpage.page_length;
                        long total_len = diagpage.data_length;

                        int tmp_page_code = page_code;

                        //number of failed attempts in a row; more than 5 aborts the page request
                        int timeout_count = 0;

                        // Requests further parts at offset total_len until the assembled length
                        // reaches the page length from the first reply.
                        while (total_len < page_len) {
                            // The counter goes up on a refused flag or a changed update code and
                            // resets on each accepted part. After 6 failures in a row the page is
                            // abandoned.
                            if (timeout_count > 5) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out
                                        .print("Timeout from extended raid command, update code changing repeatedly : Page : "
                                                + Integer.toHexString(page_code) + "\n");
                                return false;

                            }
                            //page 0x82 is not requested in further parts
                            if (page_code == 130) {
                                total_len = page_len;
                                continue;
                            }

                            // The offset is the number of bytes collected so far. For example,
                            // after one full 0x8000 part the next request starts at 32768.
                            cdb_data = BuildExtendedReceiveDiagCDB(tmp_page_code, total_len, alloc_length);
                            url_message = BuildCDBXMLMessage(connection_id, hba_id, bus_id, target_id, lun_id, cdb_data);

                            send_id = HttpSend.GetSendFlagId();
                            if (HttpSend.SetSendFlag(true, 1, send_id, "populate class2")) {
                                reset_setsendflag = true;
                                inputLine = HttpSend.sendToServer(url_message, ip_address, connection_type,
                                        AppSettings.req_read_timeout);
                            } else {
                                total_len = 0;
                                alteredBuffer.removeAll();
                                alteredBuffer = null;
                                // Set update code to continue and re-request
                                page_update_code = diagpage.update_code;
                                timeout_count++;
                                System.out.print("[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString()
                                        + "]");
                                System.out.print("Timeout: " + timeout_count
                                        + " after sending request to server, page code : " + tmp_page_code + "\n");
                            }

                            diagpage.removeAll();
                            diagpage = null;

                            if (reset_setsendflag) {
                                HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false");
                                reset_setsendflag = false;
                            }

                            if (inputLine.equals("")) {
                                return false;
                            }

                            //******************************************************************************
                            //Check connection id
                            //******************************************************************************
                            id_vec = getData(inputLine);
                            id = (String) id_vec.get(2);
                            if (!id.equals(str_con_id)) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out.println("Wrong connection id " + id + " : request ses page\n");
                                return false;
                            }

                            //******************************************************************************
                            //Check for error tag
                            //******************************************************************************
                            scsi_rsp = getData((String) id_vec.get(3));
                            //check for err_con i.e. connection failure
                            if (scsi_rsp.get(1).equals("err_con")) {
                                System.out.print("\n[ TIME : " + Convert.getDateString() + " "
                                        + Convert.getTimeString() + "]");
                                System.out.println("get ses page: " + (String) scsi_rsp.get(2) + "\n");
                                return false;
                            }

                            //******************************************************************************
                            //create byte array from data
                            //******************************************************************************
                            data = getData((String) scsi_rsp.get(2));
                            page_data = "";
                            page_data = (String) data.get(2);
                            if (byte_buffer != null) {
                                byte_buffer = null;
                            }
                            byte_buffer = new byte[page_data.length()];
                            tmp_len = page_data.length() / 2;
                            for (int n = 0; n < tmp_len; n++) {
                                upperNibble = page_data.charAt(n * 2);
                                lowerNibble = page_data.charAt(n * 2 + 1);
                                byte_buffer[n] += (Convert.covertCharToHexValue(upperNibble) * 16);
                                byte_buffer[n] += Convert.covertCharToHexValue(lowerNibble);
                            }

                            extendedBuffer = new UnsignedByteArray(byte_buffer);
                            diagpage = new ExtendedReceiveDiagPage(extendedBuffer);
                            // A changed update code means the page changed between requests. The
                            // collected parts are dropped, the offset returns to 0 and the new
                            // code becomes the reference.
                            if (diagpage.update_code != page_update_code) {
                                total_len = 0;
                                alteredBuffer.removeAll();
                                alteredBuffer = null;
                                // Set update code to continue and re-request
                                page_update_code = diagpage.update_code;
                                timeout_count++;
                            } else {
                                timeout_count = 0;
                                // The offset advances by the length of this part only, so each
                                // part lands right after the previous one.
                                total_len += diagpage.data_length;
                                alteredBuffer.addArray(diagpage.data);
                            }

                            diagpage.removeAll();
                            diagpage = null;

                        }
                    }

                    // This is the first good page since the connection was marked lost. Setting
                    // both generation codes to -1 together with refresh_all forces a full refresh.
                    if (!ctlr_connection) {
                        error = res.getString("Connection_to_SES_restored");
                        ses_error = false;
                        refresh_all = true;
                        raid_generation_code = -1;
                        env_generation_code = -1;
                        first_connection = true;
                        ctlr_connection = true;
                    }
                } catch (Exception ex) {
                    if (reset_setsendflag) {
                        HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false2");
                        reset_setsendflag = false;
                    }
                    failed_ses_command++;
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.print("Incorrect response format to Page " + Integer.toHexString(page_code) + "\n");

                    // Using == rather than >= means the lost-connection handling, including
                    // delete_table_entries, runs once per run of failures, not on every later
                    // failure.
                    if (failed_ses_command == 10) {
                        error = "";
                        // The error-code message is used when a connection had been established.
                        // Otherwise the lost-connection message is used.
                        if (first_connection)
                            error = " " + res.getString("Error_Code") + " S006 : "
                                    + res.getString("Contact_Tech_Support");
                        else
                            error = res.getString("Connection_to_SES_lost") + ", "
                                    + res.getString("check_controllers_are");
                        ctlr_connection = false;
                        delete_table_entries();
                        ses_error = true;
                    }

                    return false;
                }

            } catch (SocketTimeoutException sEx) {
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false3");
                    reset_setsendflag = false;
                }
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Socket timeout trying to get Page " + Integer.toHexString(page_code) + "");
                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
                return false;
            } catch (Exception ex) {
                if (reset_setsendflag) {
                    HttpSend.SetSendFlag(false, 1, send_id, "populate class2-false4");
                    reset_setsendflag = false;
                }
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Failed to get Page " + Integer.toHexString(page_code) + "\n");

                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = " " + res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
                return false;
            }
            break;
        }

        case 1: {
            // read the page from the saved zip archive
            try {
                String inFilename = AppSettings.filePath;

                ZipFile zf = new ZipFile(inFilename);
                Enumeration enum_zip = zf.entries();

                StringBuffer id_temp = new StringBuffer();
                while (enum_zip.hasMoreElements()) {
                    ZipEntry ze = (ZipEntry) enum_zip.nextElement();
                    String file_name = ze.getName();
                    // The name is the "ses" resource string plus the hex page code with no leading
                    // zeros, for example ses88. The dump writes the literal "ses", so both must
                    // produce the same name for saved archives to read back.
                    if (file_name.equals(res.getString("ses") + Integer.toHexString(page_code))) {
                        InputStream in = zf.getInputStream(ze);
                        int fileLength = (int) ze.getSize();
                        if (byte_buffer != null) {
                            byte_buffer = null;
                        }
                        byte_buffer = new byte[fileLength];

                        // a single read may return only part of the entry
                        int offset = 0;
                        // A single read may return only part of the entry, so reading continues
                        // until the entry is filled.
                        while (offset < fileLength) {
                            int count = in.read(byte_buffer, offset, fileLength - offset);
                            // If the stream ends early, the rest of the buffer stays zero.
                            if (count < 0) {
                                break;
                            }
                            offset += count;
                        }
                        in.close();
                        break;
                    }
                }
                zf.close();
            } catch (IOException e) {
                if (!ses_error) {
                    error = res.getString("Error_opening_files") + ", " + res.getString("Please_exit_try");
                    title = " " + res.getString("Error_opening_files");
                    ses_error = true;

                    JOptionPane.showMessageDialog(AppSettings.currentFrame, error, title, JOptionPane.ERROR_MESSAGE);
                    Convert.DisplayStackTrace(e);
                    first_connection = false;
                }
            }
            break;
        }

        default:
            break;
        }

        // A missing page 0x88 only sets no_profile_page and is not counted as a failure. In zip
        // mode, a page with no matching entry also ends up here.
        if (byte_buffer == null) {
            if (page_code == 0x88) {
                no_profile_page = true;
            } else {
                failed_ses_command++;
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Failed to get Page " + Integer.toHexString(page_code) + "");
                if (failed_ses_command == 10) {
                    error = "";
                    if (first_connection)
                        error = res.getString("Error_Code") + " S006 : " + res.getString("Contact_Tech_Support");
                    else
                        error = res.getString("Connection_to_SES_lost") + ", "
                                + res.getString("check_controllers_are");
                    ctlr_connection = false;
                    delete_table_entries();
                    ses_error = true;
                }
            }

            return false;
        }

        // Reaching this point counts as success, so the failure run ends even if the page-code
        // check below rejects the page.
        failed_ses_command = 0;
        if (ses_error) {
            // connection restored: force a full refresh
            error = res.getString("Connection_to_SES_restored");
            ses_error = false;
            refresh_all = true;
            raid_generation_code = -1;
            env_generation_code = -1;
            first_connection = true;
        }

        ret_val = true;

        // In the non-extended path the single reply is the whole page.
        if (alteredBuffer == null)
            alteredBuffer = new UnsignedByteArray(byte_buffer);

        if (AppSettings.dump_ses_pages) {
            //Write to file
            if (zout != null) {
                String hex_page_code = Integer.toHexString(page_code);
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("\nDumped page " + hex_page_code + "\n");
                zout.putNextEntry(new ZipEntry("ses" + hex_page_code + ""));

                // In the extended path the dump holds the assembled page, not the last part's raw
                // reply.
                if (this_ses_spec_version >= 5
                        && (connection_type.endsWith("EAM") || connection_type.endsWith("SCSI-SATA"))) {
                    byte[] temp_byte = new byte[(int) alteredBuffer.getLength()];
                    for (int x = 0; x < alteredBuffer.getLength(); x++) {
                        temp_byte[x] = (byte) alteredBuffer.getElementAt(x);
                    }
                    zout.write(temp_byte);
                }

                else {
                    zout.write(byte_buffer);
                }

                zout.closeEntry();
            }
        }

        // The first byte must echo the requested page code. If it does not, the raw reply is
        // written to a file in the working directory and nothing is stored or processed.
        if (alteredBuffer.getElementAt(0) != page_code) {
            // page code mismatch: save the raw response to a file
            String hex_page_code = Integer.toHexString(page_code);
            File file = new File(res.getString("ses") + hex_page_code + "");
            FileOutputStream fw = new FileOutputStream(file);
            fw.write(byte_buffer);

            fw.close();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("\nError Retrieving page " + hex_page_code + "\n");
            if (page_code == 0x88)
                no_profile_page = true;

            return false;
        }

        try {
            // prepStmt is shared by all instances. It is rebuilt when the statement needed here is
            // null, which requires prepStmt itself to be non-null.
            if (prepStmt.sesPagesQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.sesPagesQuery.clearParameters();
            prepStmt.sesPagesQuery.setInt(1, page_code);
            prepStmt.sesPagesQuery.setString(2, this_ctrl_wwn);

            ResultSet sesRs = prepStmt.sesPagesQuery.executeQuery();

            // One row is kept per page code and controller WWN. It is updated if present and
            // inserted otherwise.
            if (sesRs.first()) {
                if (prepStmt.sesPagesUpdate == null) {
                    prepStmt = new PrepStatement();
                }
                prepStmt.sesPagesUpdate.clearParameters();
                // In the extended path byte_buffer holds the last reply received, while
                // ProcessPage gets the assembled page.
                prepStmt.sesPagesUpdate.setBytes(1, byte_buffer);
                prepStmt.sesPagesUpdate.setInt(2, page_code);
                prepStmt.sesPagesUpdate.setString(3, this_ctrl_wwn);

                prepStmt.sesPagesUpdate.executeUpdate();
            } else {
                if (prepStmt.sesPagesInsert == null) {
                    prepStmt = new PrepStatement();
                }
                prepStmt.sesPagesInsert.clearParameters();
                prepStmt.sesPagesInsert.setInt(1, page_code);
                prepStmt.sesPagesInsert.setBytes(2, byte_buffer);
                prepStmt.sesPagesInsert.setString(3, this_ctrl_wwn);

                prepStmt.sesPagesInsert.executeUpdate();
            }

            if (sesRs != null)
                sesRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        // Both buffers are released whether processing succeeds or fails, so the next call starts
        // without leftover data.
        if (!ProcessPage(alteredBuffer)) {
            if (alteredBuffer != null) {
                alteredBuffer.removeAll();
                alteredBuffer = null;
            }
            if (byte_buffer != null)
                byte_buffer = null;
            return false;
        }

        if (alteredBuffer != null) {
            alteredBuffer.removeAll();
            alteredBuffer = null;
        }
        if (byte_buffer != null)
            byte_buffer = null;

        return ret_val;
    }

    public String process_ses_pages(String ipAddress, boolean first_call) {

        // While a refresh is in progress this returns "" at once instead of starting another pass.
        if (AppSettings.in_ses_refresh)
            return "";
        return process_ses_pages(ipAddress, first_call, true);

    }
}
