/*
 * Builds a byte buffer of 4-byte control elements that sets bits for one element type in one
 * enclosure, using the element layout stored in the database for a SAN WWN. A constructor walks
 * the Enclosure and ElementType tables once. It records each type/enclosure row as an
 * ElementControl, sums the buffer length and notes the byte offset where the targeted row starts.
 * getCommandDataBuffer then allocates a zeroed buffer of that length and sets bits only from that
 * offset onward, according to the requested states. Every query goes through queryForWwn, which
 * reuses the shared stmt field, so each new query closes the statement before it.
 */
package com.telrazo.rts.ses.senddiagnostic;

import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Holds the layout computed at construction; getLength and getCommandDataBuffer read it and do no
 * database work.
 */
class EnclosureControl
{
    public int num_enclosures;
    int[] disk_counts;
    int[] fan_counts;
    int[] psu_counts;
    int[] temp_sensor_counts;
    int[] alarm_counts;
    int[] enclosure_services_counts;
    int[] scsi_port_counts;
    int target_enclosure_id;
    int target_enclosure_index = -1;
    int system_id = 0;
    /**
     * Holds one ElementControl per type/enclosure row, in the same order as the rows appear in the
     * buffer.
     */
    ArrayList element_vec = new ArrayList();
    /**
     * Total buffer size in bytes: for each row, 4 bytes per element plus 4 more bytes.
     */
    int length = 0;
    /**
     * Start byte of the targeted row; it stays 0 when no row matches both target_enclosure_id and
     * element_type.
     */
    int element_offset = 0;
    String san_wwn = "";
    Statement stmt = null;
    ResultSet rs = null;
    int num_total = -1;
    int[] elements = null;
    int typeIndex = 0;
    int elementLen = 0;
    ElementControl new_el = null;
    byte[] dataBuffer = null;
    int offset = -1;
    int element_type = -1;
    /**
     * Each entry must be a String holding an integer. getCommandDataBuffer casts and parses the
     * entries, so any other object fails with ClassCastException.
     */
    ArrayList stateArray = new ArrayList();
    /**
     * The single state is stored as its decimal string, so both constructors leave stateArray in
     * the same form.
     */
    public EnclosureControl(int new_element_state, int enclosure_id, String san_wwn, int element_type)
    {
    	stateArray.add(Integer.toString(new_element_state));
        this.target_enclosure_id = enclosure_id;
        this.san_wwn = san_wwn;
        this.element_type = element_type;
        try {
            rs = queryForWwn("select * from Enclosure WHERE san_wwn = ?");
            // With no Enclosure rows for the WWN, last() is false and construction ends with
            // length 0 and an empty element_vec.
            if (!rs.last()) {
                return;
            }
            num_enclosures = rs.getRow();
            rs.close();
            if (num_enclosures > 0) {
                rs = queryForWwn("SELECT DISTINCT element_type FROM ElementType WHERE san_wwn = ? ORDER BY element_type ASC");
                // Jumping to the last row gives the row count used to size elements; beforeFirst
                // then rewinds so the loop reads every type.
                rs.last();
                num_total = rs.getRow();
                rs.beforeFirst();
                elements = new int[num_total];
                typeIndex = 0;
                elementLen = 0;
                while (rs.next()) {
                    elements[typeIndex] = rs.getInt("element_type");
                    ++typeIndex;
                }
                rs.close();
                typeIndex = 0;
                while (typeIndex < num_total) {
                    // For each type, the enclosure_id 255 row is placed before the other
                    // enclosures. The buffer order is therefore type ascending, then the 255 row,
                    // then the other ids ascending.
                    rs = queryForWwn(String.valueOf(new StringBuffer("SELECT * FROM ElementType WHERE element_type = ").append(elements[typeIndex]).append(" AND enclosure_id = 255").append(" AND san_wwn = ?")));
                    rs.first();
                    // first() on an empty result leaves getRow() at 0, so a type with no 255 row
                    // adds nothing here.
                    if (rs.getRow() > 0) {
                        new_el = new ElementControl(elements[typeIndex], rs.getInt("enclosure_id"), rs.getInt("num_elements"));
                        if (new_el.enclosure_id == target_enclosure_id && new_el.element_type == element_type) {
                            // The offset is the length before this row is added, so it points at
                            // the row's first 4-byte element.
                            element_offset = length;
                        }
                        // Example: a type 2 row for enclosure 255 with 3 elements adds 3*4+4 = 16
                        // bytes, so a following type 2 row for enclosure 0 starts at offset 16.
                        length += new_el.num_elements * 4 + 4;
                        element_vec.add(new_el);
                    }
                    rs = queryForWwn(String.valueOf(new StringBuffer("SELECT * FROM ElementType WHERE element_type = ").append(elements[typeIndex]).append(" AND enclosure_id != 255 AND san_wwn = ? ORDER BY enclosure_id")));
                    rs.beforeFirst();
                    while (rs.next()) {
                        new_el = new ElementControl(elements[typeIndex], rs.getInt("enclosure_id"), rs.getInt("num_elements"));
                        if (new_el.enclosure_id == target_enclosure_id && new_el.element_type == element_type) {
                            element_offset = length;
                        }
                        length += new_el.num_elements * 4 + 4;
                        element_vec.add(new_el);
                    }
                    rs.close();
                    ++typeIndex;
                }
            }
            else {
                System.out.println("EnvCommand, number of enclosures is :" + String.valueOf(num_enclosures));
            }
        }
        catch (SQLException sqle) {
            Convert.DisplayStackTrace(sqle);
        }
        finally {
            // Closing the last statement also closes its result set; queryForWwn closed the
            // earlier ones.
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
    
    /**
     * Performs the same table walk as the single-state constructor; the caller's list is kept by
     * reference, not copied.
     */
    public EnclosureControl(ArrayList newStateArray, int enclosure_id, String san_wwn, int element_type)
    {
    	stateArray = newStateArray;
        this.target_enclosure_id = enclosure_id;
        this.san_wwn = san_wwn;
        this.element_type = element_type;
        try {
            rs = queryForWwn("select * from Enclosure WHERE san_wwn = ?");
            if (!rs.last()) {
                return;
            }
            num_enclosures = rs.getRow();
            rs.close();
            if (num_enclosures > 0) {
                rs = queryForWwn("SELECT DISTINCT element_type FROM ElementType WHERE san_wwn = ? ORDER BY element_type ASC");
                rs.last();
                num_total = rs.getRow();
                rs.beforeFirst();
                elements = new int[num_total];
                typeIndex = 0;
                elementLen = 0;
                while (rs.next()) {
                    elements[typeIndex] = rs.getInt("element_type");
                    ++typeIndex;
                }
                rs.close();
                typeIndex = 0;
                while (typeIndex < num_total) {
                    rs = queryForWwn(String.valueOf(new StringBuffer("SELECT * FROM ElementType WHERE element_type = ").append(elements[typeIndex]).append(" AND enclosure_id = 255").append(" AND san_wwn = ?")));
                    rs.first();
                    if (rs.getRow() > 0) {
                        new_el = new ElementControl(elements[typeIndex], rs.getInt("enclosure_id"), rs.getInt("num_elements"));
                        if (new_el.enclosure_id == target_enclosure_id && new_el.element_type == element_type) {
                            element_offset = length;
                        }
                        length += new_el.num_elements * 4 + 4;
                        element_vec.add(new_el);
                    }
                    rs = queryForWwn(String.valueOf(new StringBuffer("SELECT * FROM ElementType WHERE element_type = ").append(elements[typeIndex]).append(" AND enclosure_id != 255 AND san_wwn = ? ORDER BY enclosure_id")));
                    rs.beforeFirst();
                    while (rs.next()) {
                        new_el = new ElementControl(elements[typeIndex], rs.getInt("enclosure_id"), rs.getInt("num_elements"));
                        if (new_el.enclosure_id == target_enclosure_id && new_el.element_type == element_type) {
                            element_offset = length;
                        }
                        length += new_el.num_elements * 4 + 4;
                        element_vec.add(new_el);
                    }
                    rs.close();
                    ++typeIndex;
                }
            }
            else {
                System.out.println("EnvCommand, number of enclosures is :" + String.valueOf(num_enclosures));
            }
        }
        catch (SQLException sqle) {
            Convert.DisplayStackTrace(sqle);
        }
        finally {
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

    // Runs a scrollable, read-only query whose single parameter is this enclosure's san_wwn.
    private ResultSet queryForWwn(String sql) throws SQLException {
        // Closing the prior statement also releases its result set, so each result must be fully
        // read before the next call.
        if (stmt != null) {
            stmt.close();
        }
        // Scrolling is needed for last(), first() and beforeFirst().
        PreparedStatement ps = AppSettings.con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setString(1, san_wwn);
        stmt = ps;
        return ps.executeQuery();
    }
    
    public int getLength() {
        return length;
    }
    
    /**
     * Each call allocates a new all-zero buffer and resets offset, overwriting the fields from any
     * earlier call. With length 0 the first write at index 0 is out of bounds.
     */
    public byte[] getCommandDataBuffer() {
        dataBuffer = new byte[this.getLength()];
        offset = element_offset;
        // Adding -128 to a zero byte sets bit 0x80 in the first byte of the targeted row.
        dataBuffer[offset] += -128;
        // For every type except temperature sensors, offset moves to the row's first individual
        // element, which also gets bit 0x80.
        if (element_type != SesDefines.TEMPERATURE_SENSORS) {
            offset += 4;
        }
        dataBuffer[offset] += -128;
        switch (element_type) {
            case SesDefines.AUDIBLE_ALARM: {
                offset += 3;
                // Only the first state is read. A value of 1 sets 0x40 in the element's last byte,
                // 0 and 2 write zero, and any other value leaves the byte unchanged. An empty list
                // throws IndexOutOfBoundsException, and a non-numeric entry throws
                // NumberFormatException.
                switch (Integer.parseInt((String)stateArray.get(0))) {
                    case 0: {
                        dataBuffer[offset] = 0;
                        break;
                    }
                    case 1: {
                        dataBuffer[offset] += 64;
                        break;
                    }
                    case 2: {
                        dataBuffer[offset] = 0;
                        break;
                    }
                }
                break;
            }
            case SesDefines.LOG_ELEMENT: {
                offset += 3;
                // Log elements ignore stateArray and always set 0x40 in the fourth byte of the
                // first individual element.
                dataBuffer[offset] += 64;
                break;
            }
            case SesDefines.TEMPERATURE_SENSORS: {
                // one 4-byte control element per requested state
                for (int k = 0; k < stateArray.size(); k++)
                {
                    // State k goes to individual element k+1. For example, states "0","1" give
                    // 0xA0 at offset+4 and 0x80 at offset+8. More states than num_elements write
                    // into the next row or past the end of the buffer.
                    offset += 4;
                    dataBuffer[offset] += -128;
                    if (Integer.parseInt((String)stateArray.get(k)) == 0) {
                        dataBuffer[offset] += 32;
                    }
                }
                break;
            }
        }
        return dataBuffer;
    }
    
    
    /**
     * Stores one ElementType row: its type, enclosure id and element count, which the constructor
     * uses for ordering and length sums.
     */
    class ElementControl
    {
        int element_type;
        int enclosure_id;
        int num_elements;
        
        public ElementControl(final int type, final int encl_id, final int num) {
            element_type = type;
            enclosure_id = encl_id;
            num_elements = num;
        }
    }
}
