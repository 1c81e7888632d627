/*
 * Writes one enclosure's voltage sensor status into the VoltageSensor table and records its
 * element count on the Enclosure row, all keyed by enclosure identifier and SAN. QueryDatabase
 * prepares the statements on first use and checks whether any VoltageSensor row exists for that
 * pair. It then takes either the whole update path or the whole insert path, each reading the
 * shared status list from voltage_index for up to the descriptor's element count and sending one
 * batch. The statements are kept in fields and reused across calls, so prepStmts must run before
 * either write method.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.enclosure.status.VoltageSensorStatus;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class VoltageSensorStatusDatabase implements DatabaseInterface
{

    PreparedStatement voltage_select = null;
    PreparedStatement voltage_insert = null;
    PreparedStatement voltage_update = null;
    PreparedStatement encl_voltage_update = null;
    PreparedStatement threshold_voltage_select = null;
    PreparedStatement threshold_voltage_update = null;
    PreparedStatement voltage_update_element = null;
    String san_wwn;
    String enclosure_unique;
    /**
     * Shared list holding status entries for many enclosures; this instance reads only the slice
     * that starts at voltage_index.
     */
    ArrayList voltage_Status;
    TypeDescriptor type_desc;
    /**
     * Position in voltage_Status of this enclosure's first element; the voltage_index column
     * written to each row is the offset from here, not this value.
     */
    int voltage_index;

    public VoltageSensorStatusDatabase(ArrayList voltage_Status, TypeDescriptor type_desc, int voltage_index, String enclosure_unique, String san_wwn)
    {
        this.san_wwn = san_wwn;
        this.enclosure_unique = enclosure_unique;
        this.voltage_Status = voltage_Status;
        this.type_desc = type_desc;
        this.voltage_index = voltage_index;
    }

    public void DeleteRemovedDevices()
    {
    }

    /**
     * Any existing row for this enclosure and SAN means every element is updated; no row means
     * every element is inserted. Any exception is printed. The list is left whole, since the
     * caller's later enclosures read their own entries from it at their voltage_index.
     */
    public void QueryDatabase()
    {
        try
        {
            // See if this enclosure/voltage exists
            if (voltage_select == null)  // First time so prepare statements
            {
                prepStmts();
            }

            voltage_select.clearParameters();
            voltage_select.setString(1, enclosure_unique);
            voltage_select.setString(2, san_wwn);
            ResultSet rs = voltage_select.executeQuery();

            VoltageSensorStatus voltagesens = null;
            int stmt_index = 0;

            // Only the first row is tested, so the choice is all or nothing: if any element row
            // exists, an element with no row gets no insert, and its update matches nothing.
            if (rs.first())
                UpdateDatabase();
            else
                InsertIntoDatabase();

            rs.close();

            // Update database with number of voltage elements in the enclosure
            encl_voltage_update.clearParameters();
            encl_voltage_update.setInt(1, type_desc.num_elements);
            encl_voltage_update.setString(2, enclosure_unique);
            encl_voltage_update.setInt(3, type_desc.num_elements);
            encl_voltage_update.setString(4, san_wwn);
            encl_voltage_update.executeUpdate();
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    public void InsertIntoDatabase()
    {
        try
        {
            VoltageSensorStatus voltagesens = null;
            int stmt_index = 0;
            voltage_insert.clearBatch();
// Loop for voltage elements number in the configuration descriptor
            for (int i = 0; (i < type_desc.num_elements) && ((voltage_index + i) < voltage_Status.size()); i++)
            {
                stmt_index = 1;  // Restart for the next voltage descriptor

                voltagesens = (VoltageSensorStatus) voltage_Status.get(voltage_index + i);

                voltage_insert.clearParameters();
                // Binding follows the placeholder order of the positional INSERT in prepStmts, and
                // the fixed literals there fill the other columns, so a change to the table's
                // columns means changing both places.
                voltage_insert.setInt(stmt_index++, i);
                voltage_insert.setInt(stmt_index++, voltagesens.STATUS_CODE);
                voltage_insert.setInt(stmt_index++, voltagesens.voltage);
                voltage_insert.setBoolean(stmt_index++, voltagesens.over_warning);
                voltage_insert.setBoolean(stmt_index++, voltagesens.under_warning);
                voltage_insert.setString(stmt_index++, enclosure_unique);
                voltage_insert.setString(stmt_index++, san_wwn);

                voltage_insert.addBatch();
            }
            voltage_insert.executeBatch();  // Process the batch at once

        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    public void UpdateDatabase()
    {
        try
        {
            VoltageSensorStatus voltagesens = null;
            int stmt_index = 0;
            voltage_update.clearBatch();

            for (int i = 0; (i < type_desc.num_elements) && ((voltage_index + i) < voltage_Status.size()); i++)
            {
                stmt_index = 1; // Restart for the next voltage descriptor

                voltagesens = (VoltageSensorStatus) voltage_Status.get(voltage_index + i);

                voltage_update.clearParameters();
                // The new values are bound twice, once for SET and once for the inequality test,
                // so a row whose stored readings already equal them is left untouched and counts
                // zero in the batch result.
                voltage_update.setInt(stmt_index++, voltagesens.voltage);     // Update
                voltage_update.setInt(stmt_index++, voltagesens.STATUS_CODE); // Update
                voltage_update.setBoolean(stmt_index++, voltagesens.over_warning);  // Update
                voltage_update.setBoolean(stmt_index++, voltagesens.under_warning); // Update
                voltage_update.setString(stmt_index++, enclosure_unique);     // WHERE
                voltage_update.setInt(stmt_index++, i);                       // WHERE
                voltage_update.setInt(stmt_index++, voltagesens.voltage);     // WHERE
                voltage_update.setInt(stmt_index++, voltagesens.STATUS_CODE); // WHERE
                voltage_update.setBoolean(stmt_index++, voltagesens.over_warning); // WHERE
                voltage_update.setBoolean(stmt_index++, voltagesens.under_warning); // WHERE
                // Parameter order must match the eleven placeholders in voltage_update: four SET
                // values, then enclosure, element offset, four comparison values and SAN.
                voltage_update.setString(stmt_index++, san_wwn);  // WHERE

                voltage_update.addBatch();
            }
            voltage_update.executeBatch();  // Process the batch at once

        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    public void prepStmts()
    {
        try
        {
            voltage_select = AppSettings.con.prepareStatement("SELECT * FROM VoltageSensor WHERE (enclosure_unique  = ? AND san_wwn = ? )", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Positional VALUES depends on the table's column order; its seven placeholders match
            // the seven setters in InsertIntoDatabase.
            voltage_insert = AppSettings.con.prepareStatement(
                "INSERT INTO VoltageSensor VALUES (?,?,0,0,?,?, ?,'',?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            voltage_update = AppSettings.con.prepareStatement("UPDATE VoltageSensor SET current_voltage = ?, state = ? ," +
                "over_warning = ? ,under_warning = ? WHERE enclosure_unique = ? AND voltage_index = ? AND " +
                "(current_voltage != ? OR state != ? OR over_warning != ? OR under_warning != ?) " +
                "AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            encl_voltage_update = AppSettings.con.prepareStatement(
                "UPDATE Enclosure SET voltage_no = ? WHERE enclosure_unique = ? AND voltage_no != ? AND san_wwn = ? ", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }
}
