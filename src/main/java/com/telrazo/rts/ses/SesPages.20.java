package com.telrazo.rts.ses;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.ses.controller.configuration.ControllerConfigDescriptor;
import com.telrazo.rts.ses.controller.configuration.ControllerConfiguration;
import com.telrazo.rts.ses.lv.LVConfiguration;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes the controller and logical volume configuration of the connected controller into the
 * database, keyed by this_ctrl_wwn.
 */
public class SesPages {

    ControllerConfiguration controller_configuration;
    LVConfiguration lv_configuration;
    /**
     * Shared by all instances, and replaced whenever a statement it should hold is null.
     */
    public static PrepStatement prepStmt;
    /**
     * Key of every controller and LV row written here. It must be set before either populate
     * method runs.
     */
    public static String this_ctrl_wwn;

    public static int hardware_type;

    /**
     * populates controller_configuration table
     * this table holds serial numbers/cluster ids of all controllers
     */
    void PopulateDatabase97() {

        // Without a configuration nothing is deleted or written, and neither the event refresh nor
        // the menu update runs.
        if (this.controller_configuration == null) {
            return;
        }


        try {
            ControllerConfigDescriptor controller;
            String temp_name;
            boolean found_flag;
            int c, slot_id;
            rs = null;

            /*******************************
             * delete old controller data *
             *******************************/
            if (prepStmt.ctrlConfigSelect == null) {
                // The whole holder is replaced, not only the missing statement, so every statement
                // used after this point comes from the new instance.
                prepStmt = new PrepStatement();
            }

            prepStmt.ctrlConfigSelect.clearParameters();
            prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
            rs = prepStmt.ctrlConfigSelect.executeQuery();
            temp_name = "";
            found_flag = false;
            controller = null;
            c = -1;
            while (rs.next()) {
                temp_name = rs.getString("controller_cluster_id");
                slot_id = rs.getInt("slot_id");
                found_flag = false;
                for (c = 0; c < controller_configuration.num_desc; c++) {
                    controller = (ControllerConfigDescriptor) controller_configuration.controller_descriptor.get(c);
                    // temp_name comes from getString, which returns null for SQL NULL. Stored rows
                    // therefore need a non-null controller_cluster_id, or equals throws a runtime
                    // exception that the SQLException handler does not catch.
                    if ((temp_name.equals(controller.controller_cluster_id))
                            || (temp_name.equals(controller.controller_serial_number))) {
                        // A name match with a different slot leaves found_flag false and still
                        // breaks, so the stored row is deleted and written again for the new slot.
                        // Only the first descriptor whose cluster id or serial number matches is
                        // compared by slot.
                        if (slot_id == controller.slot_id) {
                            found_flag = true;
                        }
                        break;
                    }
                }
                if (!found_flag) {
                    if (prepStmt.ctrlConfigDelete == null) {
                        prepStmt = new PrepStatement();
                    }

                    prepStmt.ctrlConfigDelete.clearParameters();
                    prepStmt.ctrlConfigDelete.setString(1, temp_name);
                    prepStmt.ctrlConfigDelete.setString(2, this_ctrl_wwn);
                    prepStmt.ctrlConfigDelete.setInt(3, slot_id);
                    prepStmt.ctrlConfigDelete.execute();
                }
            }
            rs.close();

            /*********************************
             * write current controller records *
             *********************************/
            if (prepStmt.ctrlConfigUpdate == null) {
                prepStmt = new PrepStatement();
            }
            // Clears entries left from an earlier pass that failed before its executeBatch, so
            // they are not sent again.
            prepStmt.ctrlConfigUpdate.clearBatch();
            for (c = 0; c < controller_configuration.num_desc; c++) {
                controller = (ControllerConfigDescriptor) controller_configuration.controller_descriptor.get(c);

                prepStmt.ctrlConfigUpdate.clearParameters();

                // controller_configuration table
                stmt_index = 1;
                // Binding order must match the placeholders of ctrlConfigUpdate: 24 descriptor
                // fields, then this_ctrl_wwn and the cluster id, then the same 24 fields again, 50
                // parameters in all, so stmt_index ends at 51. Adding a field means adding it to
                // both blocks.
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_serial_number);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.slot_id);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.this_board);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.controller_hardware);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit32);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit64);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.board_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.lattice_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.number_of_wings);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.channels_per_wing);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.model_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_vendor);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_speed);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_memory_mb);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.memory_per_wing);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.raid_acceleration_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.acceleration_version);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.raid_acceleration_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.firmware_version);
                prepStmt.ctrlConfigUpdate.setLong(stmt_index++, controller.reboot_count);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.product_code);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_vendor_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_product_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_cluster_id);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.controller_serial_number);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.slot_id);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.this_board);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.controller_hardware);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit32);
                prepStmt.ctrlConfigUpdate.setBoolean(stmt_index++, controller.bit64);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.board_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.lattice_version);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.number_of_wings);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.channels_per_wing);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.model_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_vendor);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.cpu_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_speed);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.cpu_memory_mb);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.memory_per_wing);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.raid_acceleration_type);
                prepStmt.ctrlConfigUpdate.setInt(stmt_index++, controller.acceleration_version);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.raid_acceleration_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.firmware_version);
                prepStmt.ctrlConfigUpdate.setLong(stmt_index++, controller.reboot_count);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.product_code);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_vendor_name);
                prepStmt.ctrlConfigUpdate.setString(stmt_index++, controller.oem_product_name);
                prepStmt.ctrlConfigUpdate.addBatch();

                // Ends up holding the last descriptor's hardware type. With no descriptors it
                // keeps its previous value.
                hardware_type = controller.controller_hardware;

            }
            // With no descriptors the batch is empty, and the stale rows removed above are not
            // replaced.
            prepStmt.ctrlConfigUpdate.executeBatch();

            // refresh all events for this controller
            if (SesThread.log_thread != null) {
                // Runs only after the controller rows have been written, so the refresh sees the
                // current configuration.
                SesThread.log_thread.refreshAllEvents(this_ctrl_wwn);
            }
            if (AppSettings.updateMenus) {
                MainApp.menuBar.addProductSpecificMenus();
                // Cleared so the product menus are added once, until another part of the program
                // sets the flag again.
                AppSettings.updateMenus = false;
            }

        } catch (SQLException ex) {
            // Any SQL failure ends the pass. The result set is left open if the failure comes
            // before its close.
            Convert.DisplayStackTrace(ex);
        }

    }

    /**
     * Version 6 or below makes PopulateDatabase98 convert each LV device before storing it.
     */
    public static int this_ses_spec_version;
    /**
     * The method locals rs, found_flag and num_rows shadow these fields. PopulateDatabase97 uses
     * the field rs, and both methods use the field stmt_index.
     */
    ResultSet rs = null;
    int num_rows = -1;
    int stmt_index = 1;
    boolean found_flag = false;

    /**
     * writes the logical volume descriptors of this controller to the database
     */
    void PopulateDatabase98() {

        // Without an LV configuration no stale LV rows are removed.
        if (lv_configuration == null) {
            return;
        }

        try {
            int d;
            LVDescriptor lv_descriptor = null;
            ResultSet rs = null;

            // clean up LVs that have been deleted on the connected controller board(s)
            if (prepStmt.lvQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvQuery.clearParameters();
            prepStmt.lvQuery.setString(1, this_ctrl_wwn);
            rs = prepStmt.lvQuery.executeQuery();
            // The result set is walked backwards from after the last row, so lvQuery must yield a
            // scrollable result set. Stale rows are deleted while it is still open.
            rs.afterLast();
            String lv_unique = "";
            String parent_unique = "";
            boolean found_flag = false;
            d = -1;
            lv_descriptor = null;
            while (rs.previous()) {
                lv_unique = rs.getString("lv_unique");
                parent_unique = rs.getString("parent_unique");
                found_flag = false;
                for (d = 0; d < lv_configuration.num_lvs; d++) {
                    lv_descriptor = (LVDescriptor) lv_configuration.lv_descriptors.get(d);
                    // A null lv_unique or parent_unique in a stored row throws here. The broad
                    // handler below catches it and ends the whole pass.
                    if (lv_unique.equals(lv_descriptor.lv_unique)
                            && parent_unique.equals(lv_descriptor.parent_unique)) {
                        found_flag = true;
                        break;
                    }
                }
                if (!found_flag) {
                    if (prepStmt.lvDelete == null) {
                        prepStmt = new PrepStatement();
                    }
                    prepStmt.lvDelete.clearParameters();
                    prepStmt.lvDelete.setString(1, lv_unique);
                    prepStmt.lvDelete.setString(2, parent_unique);
                    prepStmt.lvDelete.setString(3, this_ctrl_wwn);
                    prepStmt.lvDelete.execute();
                }
            }
            rs.close();

            boolean insert_batch = false;
            if (prepStmt.lvInsert == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvInsert.clearBatch();

            boolean update_batch = false;
            if (prepStmt.lvUpdate == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lvUpdate.clearBatch();

            int num_rows = -1;
            for (d = 0; d < lv_configuration.num_lvs; d++) {

                lv_descriptor = (LVDescriptor) lv_configuration.lv_descriptors.get(d);

                // SES spec version 6 and older need the LV device converted
                if (this_ses_spec_version <= 6) {
                    // Runs before the select and the binds, so the lv_device stored is the
                    // converted value. It is applied again each time this method runs on the same
                    // descriptor.
                    lv_descriptor.convertLVDevice();
                }

                // determine whether to insert or update
                if (prepStmt.lvSelect == null) {
                    prepStmt = new PrepStatement();
                }

                prepStmt.lvSelect.clearParameters();
                prepStmt.lvSelect.setString(1, lv_descriptor.lv_unique);
                prepStmt.lvSelect.setString(2, lv_descriptor.parent_unique);
                prepStmt.lvSelect.setString(3, this_ctrl_wwn);
                rs = prepStmt.lvSelect.executeQuery();

                // Moving to the last row and reading its number gives the row count. With no rows
                // getRow returns 0, which selects the insert branch. This also needs a scrollable
                // result set.
                rs.last();
                num_rows = rs.getRow();
                rs.close();

                // if we didn't find the LV create it
                if (num_rows == 0) {

                    stmt_index = 1;
                    prepStmt.lvInsert.clearParameters();
                    // Binding order must match the 16 placeholders of lvInsert.
                    prepStmt.lvInsert.setString(stmt_index++, this_ctrl_wwn);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.len);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.lv_unique);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.parent_device);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.parent_unique);
                    prepStmt.lvInsert.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvInsert.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvInsert.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvInsert.setBoolean(stmt_index++, lv_descriptor.port_map[3]);
                    prepStmt.lvInsert.addBatch();
                    insert_batch = true;

                } else {

                    prepStmt.lvUpdate.clearParameters();

                    stmt_index = 1;
                    // Binding order must match lvUpdate: 11 column values, then lv_unique,
                    // parent_unique and this_ctrl_wwn, then the same 11 values again, 25
                    // parameters in all.
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvUpdate.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[3]);

                    // specify where clause for the lv
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.lv_unique);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.parent_unique);
                    prepStmt.lvUpdate.setString(stmt_index++, this_ctrl_wwn);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.num_discon);
                    prepStmt.lvUpdate.setLong(stmt_index++, lv_descriptor.size_in_sectors);
                    prepStmt.lvUpdate.setString(stmt_index++, lv_descriptor.friendly_name);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lun_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.scsi_device_number);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.lv_device);
                    prepStmt.lvUpdate.setInt(stmt_index++, lv_descriptor.status);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[0]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[1]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[2]);
                    prepStmt.lvUpdate.setBoolean(stmt_index++, lv_descriptor.port_map[3]);

                    prepStmt.lvUpdate.addBatch();
                    update_batch = true;
                }
            }

            // Updates run before inserts. The flags skip executing a batch that received no rows.
            if (update_batch) {
                prepStmt.lvUpdate.executeBatch();
            }
            if (insert_batch) {
                prepStmt.lvInsert.executeBatch();
            }

        } catch (Exception ex) {
            // Catches every exception, so a failed LV pass leaves whatever batches were already
            // executed in place.
            Convert.DisplayStackTrace(ex);
        }
    }
}
