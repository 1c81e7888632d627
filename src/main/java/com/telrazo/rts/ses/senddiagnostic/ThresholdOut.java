/*
 * Builds the data buffer of a threshold-setting command for one SAN, identified by its wwn. The
 * constructor reads the Enclosure and ElementType tables and lays out one block per element type
 * and enclosure, each a 4-byte header plus 4 bytes per element. It adds the block sizes into
 * length and records where each block of the requested type starts. getCommandDataBuffer then
 * allocates length bytes and fills only those blocks with high-warning temperature thresholds,
 * taken from the caller's values or from the database. Both phases share the stmt and rs fields
 * through executeWwnQuery.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

class ThresholdOut {

    /**
     * Threshold values as strings: entry i applies to the i-th probe, in temp_index order, of each
     * matching block, and a null entry keeps the database value.
     */
    ArrayList threshold_value = new ArrayList();

    int target_enclosure_id;
    int target_enclosure_index = -1;
    public int num_enclosures;

    int[] disk_counts;
    int[] fan_counts;
    int[] psu_counts;
    int[] temp_sensor_counts;
    int[] alarm_counts;
    int[] enclosure_services_counts;
    int[] scsi_port_counts;

    int num_total_elements = 0;

    ArrayList element_vec = new ArrayList();
    /**
     * Running total of all block sizes and the buffer size getLength returns; it stays 0 if the
     * SAN has no enclosures.
     */
    int length = 0;
    int[] elements;
    int element_offset = 0;

    byte[] dataBuffer;
    int offset;

    // sql
    String san_wwn = "";
    int index = -1;
    /**
     * Statement shared by every query here except the vendor lookup; executeWwnQuery closes it
     * before replacing it.
     */
    Statement stmt = null;
    ResultSet rs = null;

    int num_total = -1;

    int i = 0;
    int len = 0;

    ElementThreshold element_threshold;
    ElementThreshold new_el = null;
    int element_type = -1;
    int system_id = 0;

    public ThresholdOut(ArrayList new_threshold_value, int enclosure_id, String san_wwn, int element_type) {

        this.threshold_value = new_threshold_value;

        jbinit(enclosure_id, san_wwn , element_type);
    }


    /**
     * Wraps a single value as a one-entry list, so only the first probe of each matching block
     * gets it and the others keep their database thresholds.
     */
    public ThresholdOut(int new_threshold_value, int enclosure_id, String san_wwn, int element_type) {

        this.threshold_value.clear();
        String tmpStr = Integer.toString(new_threshold_value);
        this.threshold_value.add(tmpStr);

        jbinit(enclosure_id, san_wwn, element_type);
    }

    /**
     * Runs a query whose only parameter is the san wwn, replacing the previous statement.
     */
    private ResultSet executeWwnQuery(String sql, String wwn) throws SQLException {
        // Closing the old statement also closes any result set still open on it, so the caller
        // must be done with the previous rs.
        if (stmt != null) {
            stmt.close();
        }
        PreparedStatement pstmt = AppSettings.con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        pstmt.setString(1, wwn);
        stmt = pstmt;
        return pstmt.executeQuery();
    }

    private void jbinit(int enclosure_id, String san_wwn, int element_type) {
        this.target_enclosure_id = enclosure_id;
        this.san_wwn = san_wwn;
        this.element_type = element_type;

        try {
            index = 0;

            rs = executeWwnQuery("select * from Enclosure WHERE san_wwn = ?", san_wwn);

            // An empty result means the SAN has no enclosures, and the method returns with length
            // still 0.
            if (rs.last() == false) {
                rs.close();
                return;
            }

            this.num_enclosures = rs.getRow();

            if (this.num_enclosures <= 0) {
                return;
            }

            rs = executeWwnQuery("SELECT DISTINCT element_type FROM ElementType WHERE san_wwn = ? ORDER BY element_type ASC", san_wwn);

            // Calling last and then getRow counts the distinct element types; beforeFirst rewinds
            // so the loop reads them from the top.
            rs.last();

            num_total = rs.getRow();
            this.num_total_elements = num_total;

            rs.beforeFirst();

            elements = new int[num_total];

            i = 0;
            len = 0;

            while (rs.next()) {

                elements[i] = rs.getInt("element_type");

                i++;
            }

            rs.close();

            i = 0;

            for (i = 0; i < num_total; i++) {

                // system
                rs = executeWwnQuery("SELECT * FROM ElementType WHERE element_type = " + elements[i] + " AND enclosure_id = 255 AND san_wwn = ?", san_wwn);

                rs.first();

                if (rs.getRow() > 0) {
                    new_el = new ElementThreshold(elements[i], rs.getInt("enclosure_id"), rs.getInt("num_elements"));

                    // Blocks of other types keep offset 0, which is never read because
                    // getCommandDataBuffer skips them.
                    if (new_el.element_type == element_type) {
                        new_el.offset = length;
                    }

                    // For example, 3 elements take 3*4 + 4 = 16 bytes, so the next block starts 16
                    // bytes later.
                    length += (new_el.num_elements * 4) + 4; // 4 bytes per element plus a 4 byte header

                    element_vec.add(new_el);
                }

                rs.close();

                // sub-enclosure
                rs = executeWwnQuery("SELECT * FROM ElementType WHERE element_type = " + elements[i] + " AND enclosure_id != 255 AND san_wwn = ? ORDER BY enclosure_id", san_wwn);

                rs.beforeFirst();

                while (rs.next()) {

                    new_el = new ElementThreshold(elements[i], rs.getInt("enclosure_id"), rs.getInt("num_elements"));

                    // Records where this block starts, as for the enclosure_id 255 block above.
                    if (new_el.element_type == element_type) {
                        new_el.offset = length;
                    }

                    length += (new_el.num_elements * 4) + 4; // 4 bytes per element plus a 4 byte header

                    element_vec.add(new_el);
                }

                rs.close();
            }
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
        finally {
            // Earlier statements were closed by executeWwnQuery; this closes the last one, on
            // error as well.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException sqle) {
                Convert.DisplayStackTrace(sqle);
            }
        }
    }

    public int getLength() {

        return this.length;
    }

    /**
     * Re-allocates the buffer on every call; bytes of blocks not of the requested type stay zero.
     */
    public byte[] getCommandDataBuffer() {

        dataBuffer = new byte[getLength()];

        offset = 0;

        // temperature thresholds
        for (int x = 0; x < element_vec.size(); x++) {
            element_threshold = (ElementThreshold) element_vec.get(x);

            if (element_threshold.element_type != element_type) {
                continue;
            }

            try {
                // Reads the probes of the block's sub-enclosure, ordered by temp_index so the n-th
                // row fills the n-th element slot.
                rs = executeWwnQuery("SELECT high_warning_threshold FROM Enclosure, temperature_probe WHERE temperature_probe.enclosure_unique = Enclosure.enclosure_unique AND Enclosure.sub_enclosure_id = " + element_threshold.enclosure_id + " " +
                        "AND temperature_probe.san_wwn = ? ORDER BY temperature_probe.temp_index", san_wwn);

                rs.beforeFirst();

                if (!rs.first()) {
                    System.out.println("Failed to get temperature probe entries to set temperature threshold settings.");
                }

                if (rs.getFetchSize() > element_threshold.num_elements) {
                    System.out.println("The number of ses elements " + rs.getFetchSize() + " is greater than the number of elements in the database " + element_threshold.num_elements);

                } else if (rs.getFetchSize() < element_threshold.num_elements) {
                    System.out.println("The number of ses elements " + rs.getFetchSize() + " is less than the number of elements in the database " + element_threshold.num_elements);

                }

                int current_index = 0;
                // Skips the block's 4-byte header, so the first element slot starts 4 bytes after
                // the block offset.
                offset = element_threshold.offset + 4;

                rs.beforeFirst();

                while (rs.next()) {
                    rs.getInt("high_warning_threshold");

                    String vendor_id = this.GetVendorID(element_threshold.enclosure_id, san_wwn);

                    int new_threshold = 0;
                    int high_warning = 0;

                    if (current_index > element_threshold.num_elements) {
                        break;
                    }

                    // Indexes beyond the list's size, and null entries, keep the threshold already
                    // stored in the database.
                    if (this.threshold_value.size() > current_index) {
                        String tmpStr = (String) this.threshold_value.get(current_index);

                        if (tmpStr != null) {
                            // A non-numeric entry throws here; the catch below logs it and
                            // abandons the rest of this block.
                            new_threshold = Integer.parseInt(tmpStr);

                            // the offset applied depends on the enclosure vendor
                            if (vendor_id.toUpperCase().equals("XYRATEX")) {
                                // For example, 60 becomes 40 in this branch and 80 in each of the
                                // next three.
                                high_warning = new_threshold - 20;
                            } else if (vendor_id.toUpperCase().equals(EnvCommand.res.getString("TELRAZO"))) {
                                high_warning = new_threshold + 20;
                            } else if (vendor_id.toUpperCase().equals("PROWARE")) {
                                high_warning = new_threshold + 20;
                            } else if (vendor_id.toUpperCase().equals("VMETRO")) {
                                high_warning = new_threshold + 20;
                            } else {
                                // Any other vendor id gets this linear scale with integer
                                // division: 30 gives (30 - 24) * 25500 / 3048 = 50.
                                high_warning = (new_threshold - 24) * 25500 / 3048;
                            }
                        } else {
                            new_threshold = rs.getInt("high_warning_threshold");
                            high_warning = new_threshold;
                        }
                    } else {
                        new_threshold = rs.getInt("high_warning_threshold");
                        high_warning = new_threshold;
                    }

                    // Only the second byte of each 4-byte slot is written; the cast keeps the low
                    // 8 bits, so 301 is stored as 45.
                    dataBuffer[offset + 1] = (byte)high_warning;

                    offset += 4;

                    current_index++;
                }
                rs.close();
                stmt.close();
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        }

        return dataBuffer;
    }

    /**
     * Looks up the vendor id of one sub-enclosure of the SAN with its own statement, leaving the
     * shared stmt and rs untouched. The first row wins, and an empty string comes back when there
     * is no row or the query fails.
     */
    private String GetVendorID(int encl_id, String san_wwn) {
        try {
            PreparedStatement vendor_stmt = AppSettings.con.prepareStatement("SELECT enclosure_vendor_id FROM Enclosure WHERE sub_enclosure_id = " + encl_id + " " +
                    "AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            vendor_stmt.setString(1, san_wwn);
            ResultSet rs1 = vendor_stmt.executeQuery();
            if (rs1.first()) {

                String vendor_id = rs1.getString("enclosure_vendor_id");
                rs1.close();
                vendor_stmt.close();
                return vendor_id;
            } else {
                rs1.close();
                vendor_stmt.close();
            }
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
            System.out.println("Failed to get vendor name from enclosure : " + encl_id + " , san wwn : " + san_wwn);
        }

        return "";
    }


    /**
     * Layout of one block in the command buffer: its element type, its enclosure, its element
     * count and, for blocks of the requested type, the byte offset of its header.
     */
    class ElementThreshold {

        int element_type;
        int enclosure_id;
        int num_elements;
        int offset;

        public ElementThreshold(int type, int encl_id, int num) {

            this.element_type = type;

            this.enclosure_id = encl_id;

            this.num_elements = num;
        }
    }
}
