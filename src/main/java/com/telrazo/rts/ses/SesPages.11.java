package com.telrazo.rts.ses;

import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.element.AlarmDescriptor;
import com.telrazo.rts.ses.element.BBUDescriptor;
import com.telrazo.rts.ses.element.CommPortDescriptor;
import com.telrazo.rts.ses.element.DiskDescriptor;
import com.telrazo.rts.ses.element.ElementDescriptor;
import com.telrazo.rts.ses.element.EnclServCtlrDescriptor;
import com.telrazo.rts.ses.element.FanDescriptor;
import com.telrazo.rts.ses.element.LogElementDescriptor;
import com.telrazo.rts.ses.element.PSUDescriptor;
import com.telrazo.rts.ses.element.ScsiportDescriptor;
import com.telrazo.rts.ses.element.TargetDescriptor;
import com.telrazo.rts.ses.element.TempSensorsDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Writes SES enclosure element data (disks, power supplies, fans, temperature sensors, alarms,
 * controllers, ports, BBUs and log elements) into database rows keyed by enclosure logical id and
 * controller WWN. The WWN, system id and statement holder are static and shared by all instances.
 */
public class SesPages {

    static ResourceBundle res;
    
    EnclosureConfiguration encl_config;
    ElementDescriptor elementdesc;
    ControllerConfiguration controller_configuration;
    
    public static String this_ctrl_wwn;
    
    public static int cur_system_id;
    
    public static PrepStatement prepStmt;

    ArrayList wwn_list = new ArrayList();

    boolean inc_ses_spec = false;
    
    ResultSet rs = null;
    
    String error="";

    int stmt_index = 1;
    
    EnclosureDescriptor encl_desc = null;
    
    int disk_index = 0;
    int psu_index = 0;
    int fan_index = 0;
    int probe_index = 0;
    int alarm_index = 0;
    int comm_index = 0;
    int eam_index = 0;
    int pbm_index = 0;
    int bbu_index = 0;
    int target_index = 0;
    int log_index = 0;
    
    TypeDescriptor type_desc = null;
    DiskDescriptor disk_desc = null;
    PSUDescriptor psu_desc = null;
    FanDescriptor fan_desc = null;
    TempSensorsDescriptor tempsens_desc = null;
    AlarmDescriptor alarm_desc = null;
    TargetDescriptor target_desc = null;
    LogElementDescriptor log_desc = null;
    
    EnclServCtlrDescriptor eam_desc = null;
    ScsiportDescriptor pbm_desc = null;
    BBUDescriptor bbu_desc = null;
    CommPortDescriptor comm_desc = null;
    
    
    /**
     * Walks each enclosure and its matching type descriptors, and batches one update per element
     * with values taken in order from the flat descriptor lists. It then flags enclosure products
     * that report more than one EAM firmware. It needs encl_config, prepStmt, this_ctrl_wwn and
     * res to be set first.
     */
    void PopulateDatabase7()
    {
	// Without element data, nothing is written and no error is set.
	if( elementdesc == null )
        {
	    return;
        }
        String product_id = "";
        String vendor_id = "";

        try
        {
            // This local hides the rs field, so queries in this method never change the field.
            ResultSet rs = null;

            // These are running offsets into the flat descriptor lists in elementdesc, and they
            // are shared by every enclosure and type descriptor in one pass. They are reset on
            // each call so a repeated call starts reading from the head of each list again.
            disk_index = 0;
            psu_index = 0;
            fan_index = 0;
            probe_index = 0;
            alarm_index = 0;
            comm_index = 0;
            eam_index = 0;
            pbm_index = 0;
            target_index = 0;
            log_index = 0;
            bbu_index = 0;
            
            int t = -1;

            // The bound is inclusive, so enclosure_descriptors must hold num_sub_enclosures + 1
            // entries. With 2 sub-enclosures, indexes 0, 1 and 2 are read. A shorter list makes
            // get throw IndexOutOfBoundsException, which the SQLException handler below does not
            // catch.
            for( int e = 0; e <= encl_config.num_sub_enclosures; e++ )
            {

                encl_desc = ( EnclosureDescriptor ) encl_config.enclosure_descriptors.get( e );

                for( t = 0; t < encl_config.total_num_elements; t++ )
                {
                    // total_num_elements is used here as the number of entries in
                    // type_descriptors. A larger value makes get throw.
                    type_desc = ( TypeDescriptor ) encl_config.type_descriptors.get( t );

                    int i = 0;

                    // Only type descriptors whose Sub_Id_Firmware matches the enclosure's are
                    // applied to it. Every other type is skipped for that enclosure.
                    if( type_desc.Sub_Id_Firmware == encl_desc.Sub_Id_Firmware )
                    {
		        // The system type comes from the trimmed product id and decides whether disk rows
		        // are written.
		        int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());

                        switch( type_desc.element_type )
                        {

                            case 1:
                            case 23:	//disk drive / drive slot
                                if( ( sysType == 1 ) || ( sysType == 0 ) || ( sysType == 2 ) || ( sysType == 3 ) || encl_desc.Product_Id.startsWith( AppSettings.productHardwareName ) )
                                {
                                    // This break also skips the disk_index advance. For these
                                    // systems a later disk-type descriptor reads the same list
                                    // positions again.
                                    break;
                                }
				if( prepStmt.diskUpdate==null )
                                {
                                    // Replacing the static holder affects every user of prepStmt.
                                    // The next line depends on the new instance having this
                                    // statement set, or it throws NullPointerException.
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.diskUpdate.clearBatch();
                                boolean disk_update_batch = false;
                                // The second condition stops at the end of the descriptor list. A
                                // list shorter than num_elements writes fewer rows instead of
                                // throwing.
                                for( i = 0; i < type_desc.num_elements && ( ( disk_index + i ) < elementdesc.disk_descriptor.size() ); i++ )
                                {
                                    disk_desc = ( DiskDescriptor ) elementdesc.disk_descriptor.get( disk_index + i );
                                    stmt_index = 1;
                                    disk_update_batch = true;
                                    prepStmt.diskUpdate.clearParameters();
                                    prepStmt.diskUpdate.setLong(stmt_index++, disk_desc.device_size);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.ALPA);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.serial_number);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.revision);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.product_id);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.vendor_id);
                                    // The WWN is lowercased wherever it is bound, so it matches
                                    // the lowercased values written for controllers.
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.WWN.toLowerCase());
                                    // The element index is local to this type descriptor, not the
                                    // list offset. The first slot of the second disk type is bound
                                    // as 0 even though it is read from list position 12.
                                    prepStmt.diskUpdate.setInt(stmt_index++, i);
                                    prepStmt.diskUpdate.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                    prepStmt.diskUpdate.setString(stmt_index++, this_ctrl_wwn);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.ALPA);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.revision);
                                    prepStmt.diskUpdate.setString(stmt_index++, disk_desc.WWN.toLowerCase());
                                    prepStmt.diskUpdate.addBatch();
                                }
                                // Running the batch only when a row was added avoids executing an
                                // empty disk batch.
                                if( disk_update_batch )
                                {
                                    prepStmt.diskUpdate.executeBatch();
                                }

                                for( i = 0; i < type_desc.num_elements; i++ )
                                {
                                    if( type_desc.Sub_Id_Firmware != 255 )
                                    {
                                        if( prepStmt.diskBaySelect==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.diskBaySelect.clearParameters();
                                        prepStmt.diskBaySelect.setInt(1, i);
                                        prepStmt.diskBaySelect.setInt(2, type_desc.sub_enclosure_id);
                                        prepStmt.diskBaySelect.setString(3, this_ctrl_wwn);
                                        rs = prepStmt.diskBaySelect.executeQuery();
                                        rs.last();
                                        int bay_id = i + 1;
                                        if( rs.getRow() > 0 )
                                        {
                                        }
                                        rs.close();
                                    }
                                }
                                // The offset advances by the declared element count even when the
                                // list ran short, so later types still start at their own
                                // position. For example, a 12-slot disk type followed by a 4-slot
                                // one reads entries 0 to 11 and then 12 to 15.
                                disk_index += type_desc.num_elements;
                                break;

                            case 2:	//power supply
				// Unlike the other cases, the PSU statement is prepared here on the shared
				// connection and kept in the holder for later calls.
				if (prepStmt.psu_update_element == null)
                                {
				    // Parameter 4 repeats the new id from parameter 1, so rows that already hold
				    // that id are not rewritten. Only changed PSUs are updated.
				    prepStmt.psu_update_element = AppSettings.con.prepareStatement("UPDATE PSU SET psu_unique_id = ? WHERE psu_index = ? AND enclosure_unique = ? AND psu_unique_id != ? AND san_wwn = ?");

                                }
                                prepStmt.psu_update_element.clearBatch();

                                // Same bounds rule as the disk loop. The PSU batch is executed
                                // even when it is empty.
                                for( i = 0; i < type_desc.num_elements && ( ( psu_index + i ) < elementdesc.psu_descriptor.size() ); i++ )
                                {
                                    psu_desc = ( PSUDescriptor ) elementdesc.psu_descriptor.get( psu_index + i );
                                    prepStmt.psu_update_element.clearParameters();
                                    prepStmt.psu_update_element.setString(1, psu_desc.product_id );
                                    prepStmt.psu_update_element.setInt(2, i);
                                    prepStmt.psu_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.psu_update_element.setString(4, psu_desc.product_id);
                                    prepStmt.psu_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.psu_update_element.addBatch();
                                }
                                prepStmt.psu_update_element.executeBatch();
                                psu_index += type_desc.num_elements;
                                break;

                            case 3:	//cooling
                                if( prepStmt.fan_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.fan_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( fan_index + i ) < elementdesc.fan_descriptor.size(); i++ )
                                {
                                    fan_desc = ( FanDescriptor ) elementdesc.fan_descriptor.get( fan_index + i );
                                    prepStmt.fan_update_element.clearParameters();
                                    prepStmt.fan_update_element.setString(1, fan_desc.product_id );
                                    prepStmt.fan_update_element.setInt(2, i);
                                    prepStmt.fan_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                    prepStmt.fan_update_element.setString(4, fan_desc.product_id);
                                    prepStmt.fan_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.fan_update_element.addBatch();
                                }
                                prepStmt.fan_update_element.executeBatch();

                                fan_index += type_desc.num_elements;
                                break;

                            case 4:	//temperature sensors
                                if( prepStmt.probe_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.probe_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( probe_index + i ) < elementdesc.tempsens_descriptor.size(); i++ )
                                {
                                    tempsens_desc = ( TempSensorsDescriptor ) elementdesc.tempsens_descriptor.get( probe_index + i );
                                    prepStmt.probe_update_element.clearParameters();
                                    prepStmt.probe_update_element.setString(1, tempsens_desc.product_id );
                                    prepStmt.probe_update_element.setInt(2, i);
                                    // This statement binds the product id at 3 and the enclosure
                                    // id at 4, unlike the other element statements. The order must
                                    // match its SQL in PrepStatement.
                                    prepStmt.probe_update_element.setString(3, tempsens_desc.product_id );
                                    prepStmt.probe_update_element.setString(4, encl_desc.Encl_Logicial_Id );
                                    prepStmt.probe_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.probe_update_element.addBatch();
                                }
                                prepStmt.probe_update_element.executeBatch();
                                probe_index += type_desc.num_elements;
                                break;

                            case 6:	//alarm
                                if( prepStmt.alarm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.alarm_update_element.clearBatch();

                                for( i = 0; i < type_desc.num_elements && ( alarm_index + i ) < elementdesc.alarm_descriptor.size(); i++ )
                                {
                                    alarm_desc = ( AlarmDescriptor ) elementdesc.alarm_descriptor.get( alarm_index + i );
                                    prepStmt.alarm_update_element.clearParameters();
                                    prepStmt.alarm_update_element.setString(1, alarm_desc.product_id );
                                    prepStmt.alarm_update_element.setInt(2, i);
                                    prepStmt.alarm_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                    prepStmt.alarm_update_element.setString(4, alarm_desc.product_id);
                                    prepStmt.alarm_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.alarm_update_element.addBatch();
                                }
                                prepStmt.alarm_update_element.executeBatch();
                                alarm_index += type_desc.num_elements;
                                break;

                            case 7:	//EAM
                                boolean insert_batch = false;
                                boolean update_batch = false;
                                if( prepStmt.ctrlUpdate1==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.ctrlUpdate1.clearBatch();
                                if( prepStmt.ctrlInsert==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.ctrlInsert.clearBatch();
                                if( prepStmt.eam_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.eam_update_element.clearBatch();
                                boolean eam_update_batch = false;

                                // Same bounds rule. Parameters are cleared before each element so
                                // no values carry over from the previous one.
                                for( i = 0; ( i < type_desc.num_elements ) && ( ( eam_index + i ) < elementdesc.enclservctlr_descriptor.size() ); i++ )
                                {
                                    eam_desc = ( EnclServCtlrDescriptor ) elementdesc.enclservctlr_descriptor.get( eam_index + i );
                                    // Controllers reported as "Missing" are skipped entirely, but
                                    // they still use up an index value.
                                    if( eam_desc.controller_status.equals( "Missing" ) )
                                    {
                                        continue;
                                    }
                                    // Entries with no product id or firmware, or with the
                                    // placeholder name, only get the element update. The continue
                                    // keeps them out of the controller table. The index i still
                                    // advances, so later entries keep their slot numbers.
                                    if( eam_desc.product_id.equals( "" ) || eam_desc.firmware_release.equals( "" ) || eam_desc.product_id.trim().equals( "Env. Array Mgr." ) )
                                    {
                                        eam_update_batch = true;
                                        prepStmt.eam_update_element.clearParameters();
                                        prepStmt.eam_update_element.setString(1, eam_desc.firmware_release);
                                        prepStmt.eam_update_element.setInt(2, i);
                                        prepStmt.eam_update_element.setString(3, encl_desc.Encl_Logicial_Id );
                                        prepStmt.eam_update_element.setString(4, eam_desc.firmware_release);
                                        prepStmt.eam_update_element.setString(5, this_ctrl_wwn);
                                        prepStmt.eam_update_element.addBatch();
                                        continue;
                                    }
                                    // Controller rows are inserted or updated only when no
                                    // controller configuration has been loaded. Otherwise only the
                                    // placeholder element updates above are written.
                                    if( controller_configuration == null )
                                    {
                                        eam_desc.firmware_release = eam_desc.firmware_release.trim();
                                        // The firmware string is trimmed first so that trailing
                                        // blanks do not defeat the suffix test. Once inc_ses_spec
                                        // is set, this method never clears it, so it stays true on
                                        // later calls.
                                        if( eam_desc.firmware_release.endsWith( "255" ) || eam_desc.firmware_release.endsWith( "254" ) )
                                        {
                                            inc_ses_spec = true;
                                        }
                                        // Lowercasing keeps every WWN in one form for the list and
                                        // the queries. This method never clears wwn_list, so it
                                        // grows on each call.
                                        wwn_list.add( eam_desc.WWN.toLowerCase() );
                                        int num_clust_id = 0;
                                        if( prepStmt.wwnQuery==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.wwnQuery.clearParameters();
                                        prepStmt.wwnQuery.setString(1, eam_desc.WWN.toLowerCase());
                                        prepStmt.wwnQuery.setString(2, this_ctrl_wwn);
                                        rs = prepStmt.wwnQuery.executeQuery();
                                        // The row count is found by moving to the last row, which
                                        // needs a scrollable result set. Otherwise JDBC throws
                                        // SQLException here. An empty result gives a count of 0.
                                        rs.last();
                                        num_clust_id = rs.getRow();
                                        rs.close();
                                        int num_uniq_id = 0;
                                        if( prepStmt.ctrlUniqueSelect==null )
                                        {
                                            prepStmt = new PrepStatement();
                                        }
                                        prepStmt.ctrlUniqueSelect.clearParameters();
                                        prepStmt.ctrlUniqueSelect.setString(1, eam_desc.WWN.toLowerCase());
                                        prepStmt.ctrlUniqueSelect.setString(2, this_ctrl_wwn);
                                        rs = prepStmt.ctrlUniqueSelect.executeQuery();
                                        rs.last();
                                        num_uniq_id = rs.getRow();
                                        rs.close();
                                        // A row is inserted only when neither query found the WWN;
                                        // otherwise it is updated. Both queries run before any
                                        // batch in this case executes. Two descriptors with the
                                        // same WWN in one pass therefore both count as new and are
                                        // both queued for insert.
                                        if( num_clust_id == 0 && num_uniq_id == 0 )
                                        {
                                            prepStmt.ctrlInsert.clearParameters();
                                            // stmt_index is a field shared by every statement, so
                                            // it must be reset to 1 before each run of bindings.
                                            stmt_index = 1;
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.slot_position );
                                            prepStmt.ctrlInsert.setString(stmt_index++, "" );
                                            prepStmt.ctrlInsert.setInt(stmt_index++, 0 );
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.controller_status);
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.firmware_release);
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.cache_ram_size);
                                            // The WWN is bound to two columns. The trailing -1, ""
                                            // and false values are defaults for columns this pass
                                            // does not know. Their order must match the insert SQL
                                            // exactly.
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.WWN.toLowerCase());
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.WWN.toLowerCase());
                                            prepStmt.ctrlInsert.setString(stmt_index++, eam_desc.product_id);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setInt(stmt_index++, cur_system_id );
                                            prepStmt.ctrlInsert.setString(stmt_index++, this_ctrl_wwn);
                                            prepStmt.ctrlInsert.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setBoolean(stmt_index++, false );
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setInt(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setLong(stmt_index++, -1);
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.setString(stmt_index++, "");
                                            prepStmt.ctrlInsert.addBatch();
                                            insert_batch = true;
                                        }
                                        else	//update
                                        {
                                            prepStmt.ctrlUpdate1.clearParameters();
                                            stmt_index = 1;
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.slot_position );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.controller_status );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.firmware_release );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.cache_ram_size );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.product_id );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, encl_desc.Encl_Logicial_Id );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, this_ctrl_wwn);
                                            // The WWN, slot, status, firmware and enclosure id are
                                            // bound twice. The count and order must match the
                                            // update SQL exactly.
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.WWN.toLowerCase() );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.WWN.toLowerCase() );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.slot_position);
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.controller_status );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, eam_desc.firmware_release );
                                            prepStmt.ctrlUpdate1.setString(stmt_index++, encl_desc.Encl_Logicial_Id);
                                            prepStmt.ctrlUpdate1.addBatch();
                                            update_batch = true;
                                        }
                                    }
                                } //end of for i < num_elements
                                // Each batch runs only if something was added to it. The order is
                                // element update, then insert, then update, and it runs after the
                                // whole loop.
                                if( eam_update_batch )
                                {
                                    prepStmt.eam_update_element.executeBatch();
                                }
                                if( insert_batch )
                                {
                                    prepStmt.ctrlInsert.executeBatch();
                                }
                                if( update_batch )
                                {
                                    prepStmt.ctrlUpdate1.executeBatch();
                                }

                                eam_index += type_desc.num_elements;
                                break;

                            case 15:	//PBM
                                if( prepStmt.pbm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.pbm_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( pbm_index + i ) < elementdesc.scsiport_descriptor.size() ); i++ )
                                {
                                    pbm_desc = ( ScsiportDescriptor ) elementdesc.scsiport_descriptor.get( pbm_index + i );
                                    prepStmt.pbm_update_element.clearParameters();
                                    prepStmt.pbm_update_element.setString(1, pbm_desc.product_id);
                                    prepStmt.pbm_update_element.setInt(2, i);
                                    prepStmt.pbm_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.pbm_update_element.setString(4, pbm_desc.product_id );
                                    prepStmt.pbm_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.pbm_update_element.addBatch();
                                }
                                prepStmt.pbm_update_element.executeBatch();
                                pbm_index += type_desc.num_elements;
                                break;

                            case 128:	//BBU
                                if( prepStmt.bbu_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.bbu_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( bbu_index + i ) < elementdesc.bbu_descriptor.size() ); i++ )
                                {
                                    bbu_desc = ( BBUDescriptor ) elementdesc.bbu_descriptor.get( bbu_index + i );
                                    prepStmt.bbu_update_element.clearParameters();
                                    prepStmt.bbu_update_element.setString(1, bbu_desc.product_id);
                                    prepStmt.bbu_update_element.setInt(2, i);
                                    prepStmt.bbu_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.bbu_update_element.setString(4, bbu_desc.product_id);
                                    prepStmt.bbu_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.bbu_update_element.addBatch();
                                }
                                prepStmt.bbu_update_element.executeBatch();
                                bbu_index += type_desc.num_elements;
                                break;

                            case 129:	//log element
                                if( prepStmt.log_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.log_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( log_index + i ) < elementdesc.log_descriptor.size(); i++ )
                                {
                                    log_desc = ( LogElementDescriptor ) elementdesc.log_descriptor.get( log_index + i );
                                    prepStmt.log_update_element.clearParameters();
                                    prepStmt.log_update_element.setString(1, log_desc.product_id);
                                    prepStmt.log_update_element.setInt(2, i);
                                    prepStmt.log_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.log_update_element.setString(4, log_desc.product_id);
                                    prepStmt.log_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.log_update_element.addBatch();
                                }
                                prepStmt.log_update_element.executeBatch();
                                log_index += type_desc.num_elements;
                                break;

                            case 20:	//target port
                                if( prepStmt.target_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.target_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( ( target_index + i ) < elementdesc.target_descriptor.size() ); i++ )
                                {
                                    target_desc = ( TargetDescriptor ) elementdesc.target_descriptor.get( target_index + i );
                                    prepStmt.target_update_element.clearParameters();
                                    prepStmt.target_update_element.setString(1, target_desc.product_id);
                                    prepStmt.target_update_element.setInt(2, i);
                                    prepStmt.target_update_element.setString(3, encl_desc.Encl_Logicial_Id);
                                    prepStmt.target_update_element.setString(4, target_desc.product_id);
                                    prepStmt.target_update_element.setString(5, this_ctrl_wwn);
                                    prepStmt.target_update_element.addBatch();
                                }
                                prepStmt.target_update_element.executeBatch();
                                target_index += type_desc.num_elements;
                                break;

                            case 17:	//communication port
                                if( prepStmt.comm_update_element==null )
                                {
                                    prepStmt = new PrepStatement();
                                }
                                prepStmt.comm_update_element.clearBatch();
                                for( i = 0; i < type_desc.num_elements && ( comm_index + i ) < elementdesc.com_descriptor.size(); i++ )
                                {
                                    comm_desc = ( CommPortDescriptor ) elementdesc.com_descriptor.get( comm_index + i );
                                    prepStmt.comm_update_element.clearParameters();
                                    stmt_index = 1;
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.product_id );
                                    // The revision level takes position 2, which moves the element
                                    // index to 3 and the rest of the parameters along by one
                                    // compared with the other element statements.
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.revision_level );
                                    prepStmt.comm_update_element.setInt(stmt_index++, i);
                                    prepStmt.comm_update_element.setString(stmt_index++, encl_desc.Encl_Logicial_Id );
                                    prepStmt.comm_update_element.setString(stmt_index++, comm_desc.product_id);
                                    prepStmt.comm_update_element.setString(stmt_index++, this_ctrl_wwn);
                                    prepStmt.comm_update_element.addBatch();
                                }
                                prepStmt.comm_update_element.executeBatch();
                                comm_index += type_desc.num_elements;
                                break;

                            default : break;
                        }
                    }
                }
            }

            // This runs after every enclosure has been written, so the check sees the rows from
            // this pass.
            if( prepStmt.distinct_encl_prod==null )
            {
                prepStmt = new PrepStatement();
            }
            prepStmt.distinct_encl_prod.clearParameters();
            prepStmt.distinct_encl_prod.setString(1, this_ctrl_wwn);
            ResultSet prod_rs = prepStmt.distinct_encl_prod.executeQuery();

            int num_row = 0;
            // The cursor is placed before the first row so that next() visits every product.
            prod_rs.beforeFirst();
            product_id = "";
            vendor_id = "";
            ResultSet fw_rs = null;

            // more than one EAM firmware per enclosure product means the firmware needs updating
            while( prod_rs.next() )
            {
                product_id = prod_rs.getString( "product_identification" );
                vendor_id = prod_rs.getString( "enclosure_vendor_id" );
                if( prepStmt.distinct_eam==null )
                {
                    prepStmt = new PrepStatement();
                }
                prepStmt.distinct_eam.clearParameters();
                prepStmt.distinct_eam.setString(1, vendor_id);
                prepStmt.distinct_eam.setString(2, product_id);
                prepStmt.distinct_eam.setString(3, this_ctrl_wwn);
                fw_rs = prepStmt.distinct_eam.executeQuery();
                // This count also relies on a scrollable result set.
                fw_rs.last();
                num_row = fw_rs.getRow();
                // Each row here is a distinct EAM firmware for one vendor and product pair under
                // this controller.
                if( num_row > 1 )
                {
                    // error is only ever set here, never cleared. Any product with mixed firmware
                    // leaves the same message, prefixed with its code. A missing key in res throws
                    // MissingResourceException, which is not caught here.
                    error = "E0003 : ".concat( res.getString( "update_EAM_firmware" ) );
                }
                fw_rs.close();
            }
            prod_rs.close();

        }
        catch( SQLException ex )
        {
            // On a SQL failure the stack trace is shown and the method returns. Batches that have
            // already run are not undone here, and the firmware check is skipped.
            Convert.DisplayStackTrace( ex );
            return;
        }
    }
    
}
