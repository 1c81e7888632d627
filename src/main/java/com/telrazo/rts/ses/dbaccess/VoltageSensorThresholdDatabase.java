/*
 * Copies high and low voltage warning thresholds for one enclosure from a shared list into
 * existing VoltageSensor rows, keyed by enclosure identifier, SAN and element offset.
 * QueryDatabase prepares both statements on first use and checks that at least one row exists for
 * the pair. Only then does it call UpdateDatabase, which batches one guarded UPDATE per element.
 * No rows are created here, because InsertIntoDatabase does nothing and DeleteRemovedDevices
 * throws, so thresholds reach only rows already present, such as those VoltageSensorStatusDatabase
 * inserts.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.thresholdin.VoltageSensorThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class VoltageSensorThresholdDatabase implements DatabaseInterface{
 
    PreparedStatement threshold_voltage_select = null;
    PreparedStatement threshold_voltage_update = null;
    
    String san_wwn;
    String enclosure_unique;
    /**
     * Shared list of threshold entries for many enclosures; only the slice starting at
     * voltage_index is read.
     */
    ArrayList voltage_Threshold;
    TypeDescriptor type_desc;
    int voltage_index;
    
    public VoltageSensorThresholdDatabase(ArrayList voltage_Threshold,TypeDescriptor type_desc,int voltage_index,String enclosure_unique,String san_wwn)
    {
        this.san_wwn = san_wwn;
        this.enclosure_unique = enclosure_unique;
        this.voltage_Threshold = voltage_Threshold;
        this.type_desc = type_desc;
        this.voltage_index = voltage_index;
    }
    
    public void DeleteRemovedDevices()
    {
        // Callers working through DatabaseInterface must not invoke this on a threshold instance,
        // since it always throws.
        throw new UnsupportedOperationException("Method DeleteRemovedDevices() not yet implemented.");        
    }

    /**
     * With no row for this enclosure and SAN, nothing is written. The list is left whole, since the
     * caller's later enclosures read their own entries from it at their voltage_index.
     */
    public void QueryDatabase()
    {
        try
        {
        // See if this enclosure/voltage exists
           if(threshold_voltage_select == null)  // First time so prepare statements
                prepStmts();

            threshold_voltage_select.clearParameters();
            threshold_voltage_select.setString(1,enclosure_unique);
            threshold_voltage_select.setString(2,san_wwn);
            ResultSet rs  = threshold_voltage_select.executeQuery();

            int stmt_index = 0;

            // Only the presence of a row is read here; the ORDER BY in the query has no effect on
            // what gets written.
            if(rs.first())
                    UpdateDatabase();

            rs.close();
        } catch( Exception ex )
              {
                  Convert.DisplayStackTrace(ex);
              }	
    }
    
    public void InsertIntoDatabase() {
        
    }

     public void UpdateDatabase()
    {
      // Depends on prepStmts having run, normally through QueryDatabase; if this is called first
      // on a new instance, the null statement raises an exception that is caught and printed.
      try {
                VoltageSensorThresholdIn voltagesens = null;
                int stmt_index = 0;

                // Loop for voltage elements number in the configuration descriptor
                for(int i=0; (i<this.type_desc.num_elements)&&((this.voltage_index+i)<this.voltage_Threshold.size()) ;i++ )
                {
                    stmt_index = 1; // Restart for the next voltage descriptor

                    voltagesens = (VoltageSensorThresholdIn) this.voltage_Threshold.get(this.voltage_index+i);

                    threshold_voltage_update.clearParameters();
                    threshold_voltage_update.setInt(stmt_index++,voltagesens.high_warning_threshold);     // Update
                    threshold_voltage_update.setInt(stmt_index++,voltagesens.low_warning_threshold);     // Update
                  
                    // The order differs from the status update: here the offset comes before
                    // enclosure and SAN, matching this UPDATE's WHERE clause.
                    threshold_voltage_update.setInt(stmt_index++,i);                       // WHERE
                    threshold_voltage_update.setString(stmt_index++,this.enclosure_unique);     // WHERE
                    threshold_voltage_update.setString(stmt_index++,this.san_wwn);  // WHERE
                    // The thresholds are bound again for the inequality test, so rows that already
                    // hold both values are not rewritten.
                    threshold_voltage_update.setInt(stmt_index++,voltagesens.high_warning_threshold); // WHERE
                    threshold_voltage_update.setInt(stmt_index++,voltagesens.low_warning_threshold); // WHERE

                    threshold_voltage_update.addBatch();

                }
                threshold_voltage_update.executeBatch(); // Process the batch at once                
          }
            catch( Exception ex )
            {
                Convert.DisplayStackTrace(ex);		
            }
    }
    
    public void prepStmts()
        {
            try 
            {
                threshold_voltage_select  =  AppSettings.con.prepareStatement(
                                            "SELECT * FROM VoltageSensor WHERE (enclosure_unique = ? AND san_wwn = ? ) " +
                                            "ORDER BY voltage_index",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY );

                threshold_voltage_update = AppSettings.con.prepareStatement(
                                            "UPDATE VoltageSensor SET high_warning_threshold = ?, low_warning_threshold = ? WHERE voltage_index = ? AND enclosure_unique = ? " +
                                            "AND san_wwn = ? AND "  +
                                            "(high_warning_threshold != ? OR low_warning_threshold != ?  )" ,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);		
            }
            catch( Exception ex )
            {
                Convert.DisplayStackTrace(ex);		
            }	
        }
}
