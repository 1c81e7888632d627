package com.telrazo.rts.ses;

import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SesVersion;
import com.telrazo.rts.raidtecmanager.dbrequests.ControllerQuery;
import com.telrazo.rts.ses.schedule.ScheduleDescriptor;
import com.telrazo.rts.ses.schedule.SchedulerConfiguration;
import com.telrazo.rts.ses.tcpsettings.TCPIPDescriptor;
import com.telrazo.rts.ses.tcpsettings.TCPIPSetup;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;

public class SesPages {

   /**
    * True when assertions are disabled for this class, so the check guarded by it is skipped
    * unless the JVM runs with assertions enabled for this package.
    */
   private static final boolean $assertionsOff = !(SesPages.class$com$telrazo$rts$ses$SesPages == null ? (SesPages.class$com$telrazo$rts$ses$SesPages = SesPages.class$("com.telrazo.rts.ses.SesPages")) : SesPages.class$com$telrazo$rts$ses$SesPages).desiredAssertionStatus();
   SchedulerConfiguration schedule_configuration;
   TCPIPSetup tcpip_setup;
   /**
    * Every select, delete, insert and update below filters on this WWN, so it must be set before
    * either populate method runs.
    */
   public static String this_ctrl_wwn;
   /**
    * Shared by all instances, so statement parameters and batches left by one call are still
    * present in the next call.
    */
   public static PrepStatement prepStmt;
   ResultSet rs = null;
   int num_rows = -1;
   int stmt_index = 1;
   boolean found_flag = false;

   // Updates the Tcpip database table
   void PopulateDatabase9b() {

      // Nothing to do unless CSFS is selected or TCP via SES is enabled
      if(!MainApp.isCSFSSelected() && SesVersion.TCP_VIA_SES.isDisabled()) {
         return;
      }

      // Nothing to populate?
      if (tcpip_setup == null) {
         return;
      } else {
         // Something to populate so go for it
      }

      int d = -1;
      int num_rows = -1;
      String mac_address = "";
      String ctrl_serial_no = null;
      boolean found_flag = false;
      boolean insert_batch = false;
      boolean update_batch = false;
      ResultSet rs = null;
      TCPIPDescriptor tcp_descriptor = null;

      try {
         // Delete from the database the TCPIP rows not in the tcpip setup
         if(SesPages.prepStmt.tcpQuery == null) {
            // The null test dereferences prepStmt itself, so prepStmt must already be non-null on
            // entry. A new instance replaces the shared one for every later use, in this method
            // and elsewhere.
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.tcpQuery.clearParameters();
         SesPages.prepStmt.tcpQuery.setString(1,SesPages.this_ctrl_wwn);

         rs = SesPages.prepStmt.tcpQuery.executeQuery();
         // Walking from after the last row with previous() needs a scrollable result set. On a
         // forward-only one, JDBC throws SQLException, which lands in the catch below.
         rs.afterLast();

         while(rs.previous()) {
            mac_address = rs.getString("mac_address");

            found_flag = false;

            for(d=0;d<tcpip_setup.num_desc;d++) {
               tcp_descriptor = (TCPIPDescriptor) tcpip_setup.tcpip_descriptors.get(d);
               // Matching uses exact, case-sensitive string equality against the MAC addresses in
               // the current setup.
               if(mac_address.equals(tcp_descriptor.mac_address)) {
                  found_flag = true;
                  break;
               } else {
                  // MAC address still not matching
               }
            }

            if((!found_flag) && (!tcp_descriptor.ip_address.equals("0.0.0.0"))) {
               if(SesPages.prepStmt.tcpDelete == null) {
                  SesPages.prepStmt = new PrepStatement();
               } else {
                  // Need not instantiate if already done
               }

               SesPages.prepStmt.tcpDelete.clearParameters();
               SesPages.prepStmt.tcpDelete.setString(1,mac_address);
               SesPages.prepStmt.tcpDelete.setString(2,SesPages.this_ctrl_wwn);
               SesPages.prepStmt.tcpDelete.execute();
            } else {
               // tcpip setup found in database still being an active one
            }
         }

         rs.close();

         if(SesPages.prepStmt.tcpInsert == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         // The statements are shared, so entries left by a call that threw before executeBatch are
         // cleared here and not sent again.
         SesPages.prepStmt.tcpInsert.clearBatch();

         if(SesPages.prepStmt.tcpUpdate == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }
         SesPages.prepStmt.tcpUpdate.clearBatch();

         for(d=0;d<tcpip_setup.num_desc;d++) {
            tcp_descriptor = (TCPIPDescriptor) tcpip_setup.tcpip_descriptors.get(d);

            if(SesPages.prepStmt.tcpSelect == null) {
               SesPages.prepStmt = new PrepStatement();
            } else {
               // Need not instantiate if already done
            }

            SesPages.prepStmt.tcpSelect.clearParameters();
            SesPages.prepStmt.tcpSelect.setString(1,tcp_descriptor.mac_address);
            SesPages.prepStmt.tcpSelect.setString(2,SesPages.this_ctrl_wwn);

            rs = SesPages.prepStmt.tcpSelect.executeQuery();
            // last() followed by getRow() yields the row count. For example, one matching row
            // gives 1, and an empty result gives 0 because there is no current row.
            rs.last();

            num_rows = rs.getRow();
            rs.close();

            // Controller serial number is only looked up when CSFS is not selected and TCP via SES is enabled
            if(!MainApp.isCSFSSelected() && (SesVersion.TCP_VIA_SES.isEnabled())) {
               ControllerQuery dbQuery = new ControllerQuery(SesPages.this_ctrl_wwn);
               ctrl_serial_no = dbQuery.getSerial(tcp_descriptor.ctrl_slot);
            } else {
               ctrl_serial_no = null;
            }

            if(tcp_descriptor.ip_address.equals("0.0.0.0")) {
               continue;
            } else {
               if(num_rows == 0) {
                  SesPages.prepStmt.tcpInsert.clearParameters();

                  // JDBC parameter positions start at 1. stmt_index is an instance field and is
                  // reset before each statement.
                  stmt_index = 1;

                  // The binding order must match the tcpInsert placeholders: dhcp flag, IP, MAC,
                  // mask, two DNS, gateway, domain, length, WWN, serial, 11 in all.
                  SesPages.prepStmt.tcpInsert.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.mac_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpInsert.setInt(stmt_index++,tcp_descriptor.length);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,SesPages.this_ctrl_wwn);
                  SesPages.prepStmt.tcpInsert.setString(stmt_index++,ctrl_serial_no);

                  SesPages.prepStmt.tcpInsert.addBatch();
                  insert_batch = true;
               } else {
                  if(!$assertionsOff && tcp_descriptor.ip_address.equals("0.0.0.0")) throw new AssertionError();
                  SesPages.prepStmt.tcpUpdate.clearParameters();

                  stmt_index = 1;

                  // The binding order must match the tcpUpdate placeholders. It binds eight
                  // values, then WWN and MAC, then the same eight values again, 18 in all.
                  SesPages.prepStmt.tcpUpdate.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,ctrl_serial_no);

                  // WWN and MAC together identify the row being updated.
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,SesPages.this_ctrl_wwn);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.mac_address);

                  SesPages.prepStmt.tcpUpdate.setBoolean(stmt_index++,tcp_descriptor.dhcp_enabled);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.network_mask);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.primary_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.alternate_dns);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.gateway_ip_address);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,tcp_descriptor.domain);
                  SesPages.prepStmt.tcpUpdate.setString(stmt_index++,ctrl_serial_no);

                  SesPages.prepStmt.tcpUpdate.addBatch();
                  update_batch = true;
               }
            }
         }

         // Update the database TCPIP table
         if(update_batch) {
            // The flags keep an empty batch from being executed. Each descriptor adds to at most
            // one of the two batches.
            SesPages.prepStmt.tcpUpdate.executeBatch();
         } else {
            // No TCP/IP updation has to happen
         }

         // Insert the new entries into the database TCPIP table
         if(insert_batch) {
            SesPages.prepStmt.tcpInsert.executeBatch();
         } else {
            // No TCP/IP insertion has to happen
         }
      } catch(Exception ex) {
         // Any failure, SQL or otherwise, is printed and swallowed. Deletes already run through
         // execute() are not undone here.
         Convert.DisplayStackTrace(ex);
      }
   }

   // Updates the Schedule database table
   void PopulateDatabase9c() {

      // Nothing to populate?
      if (schedule_configuration == null) {
         // With no schedule configuration, the schedule table is left unchanged.
         return;
      } else {
         // Something to populate so go for it
      }

      int d = -1;
      int num_rows = -1;
      boolean found_flag = false;
      boolean insert_batch = false;
      boolean update_batch = false;
      int schedule_id = -1;
      ResultSet rs = null;
      ScheduleDescriptor schedule_descriptor = null;

      try {
         // Delete from the database those schedule rows not in the current schedule setup
         if(SesPages.prepStmt.scheduleQuery == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.scheduleQuery.clearParameters();
         SesPages.prepStmt.scheduleQuery.setString(1,SesPages.this_ctrl_wwn);

         rs = SesPages.prepStmt.scheduleQuery.executeQuery();
         // As with the TCPIP rows, this reverse walk needs a scrollable result set.
         rs.afterLast();

         while(rs.previous()) {
            schedule_id = rs.getInt("schedule_id");

            found_flag = false;

            for(d=0;d<schedule_configuration.num_desc;d++) {
               schedule_descriptor = (ScheduleDescriptor) schedule_configuration.schedule_descriptor.get(d);
               // Schedules are matched by integer id only. Every stored id missing from the
               // current configuration is deleted, with no address-style exception.
               if(schedule_id == schedule_descriptor.schedule_id) {
                  found_flag = true;
                  break;
               } else {
                  // schedule_id still not found
               }
            }

            if(!found_flag) {
               if(SesPages.prepStmt.scheduleDelete == null) {
                  SesPages.prepStmt = new PrepStatement();
               } else {
                  // Need not instantiate if already done
               }

               SesPages.prepStmt.scheduleDelete.clearParameters();
               SesPages.prepStmt.scheduleDelete.setInt(1,schedule_id);
               SesPages.prepStmt.scheduleDelete.setString(2,SesPages.this_ctrl_wwn);
               SesPages.prepStmt.scheduleDelete.execute();
            } else {
               // schedule configuration found in database still being an active one
            }
         }

         rs.close();

         if(SesPages.prepStmt.scheduleInsert == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         // Both batches are cleared because the shared statements may still hold entries from an
         // earlier call that failed.
         SesPages.prepStmt.scheduleInsert.clearBatch();

         if(SesPages.prepStmt.scheduleUpdate == null) {
            SesPages.prepStmt = new PrepStatement();
         } else {
            // Need not instantiate if already done
         }

         SesPages.prepStmt.scheduleUpdate.clearBatch();

         for(d=0;d<schedule_configuration.num_desc;d++) {
            schedule_descriptor = (ScheduleDescriptor) schedule_configuration.schedule_descriptor.get(d);

            if(SesPages.prepStmt.scheduleSelect == null) {
               SesPages.prepStmt = new PrepStatement();
            } else {
               // Need not instantiate if already done
            }

            SesPages.prepStmt.scheduleSelect.clearParameters();
            SesPages.prepStmt.scheduleSelect.setInt(1,schedule_descriptor.schedule_id);
            SesPages.prepStmt.scheduleSelect.setString(2,SesPages.this_ctrl_wwn);

            rs = SesPages.prepStmt.scheduleSelect.executeQuery();
            rs.last();

            // A count of 0 means the id is new for this controller. Any other count sends it to
            // the update branch.
            num_rows = rs.getRow();
            rs.close();

            if(num_rows == 0) {
               // Insert a new row in the schedule database table
               SesPages.prepStmt.scheduleInsert.clearParameters();
               stmt_index = 1;
               // The binding order must match the scheduleInsert placeholders: id, type, command,
               // state, seven last-run fields, seven schedule-time fields, parameters, length,
               // WWN, 21 in all.
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_id);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.command);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_state);

               // Each time descriptor is bound as year, month, day of month, day of week, hour,
               // minute, second. This order must be the same in insert and update.
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleInsert.setString(stmt_index++,schedule_descriptor.parameters);
               SesPages.prepStmt.scheduleInsert.setInt(stmt_index++,schedule_descriptor.length);
               SesPages.prepStmt.scheduleInsert.setString(stmt_index++,SesPages.this_ctrl_wwn);

               SesPages.prepStmt.scheduleInsert.addBatch();
               insert_batch = true;
            } else {
               // Update the existing row in the schedule database table
               SesPages.prepStmt.scheduleUpdate.clearParameters();

               stmt_index = 1;

               // The binding order must match the scheduleUpdate placeholders, 37 in all. It binds
               // type, state, two time blocks and parameters; then id and WWN; then command, type,
               // state, two time blocks and parameters again.
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_state);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,schedule_descriptor.parameters);

               // Schedule id and WWN identify the row being updated.
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_id);
               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,SesPages.this_ctrl_wwn);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.command);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_type);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_state);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.last_run_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.year);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_month);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.day_of_week);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.hour);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.minute);
               SesPages.prepStmt.scheduleUpdate.setInt(stmt_index++,schedule_descriptor.schedule_time_descriptor.second);

               SesPages.prepStmt.scheduleUpdate.setString(stmt_index++,schedule_descriptor.parameters);

               // Each existing schedule is updated immediately with its own statement execution,
               // not added to the batch.
               SesPages.prepStmt.scheduleUpdate.execute();
            }
         }

         // Update the database schedule table
         if(update_batch) {
            SesPages.prepStmt.scheduleUpdate.executeBatch();
         } else {
            // No schedule updation has to happen
         }

         // Insert the new entries into the database schedule table
         if(insert_batch) {
            SesPages.prepStmt.scheduleInsert.executeBatch();
         } else {
            // No schedule insertion has to happen
         }
      } catch(Exception ex) {
         Convert.DisplayStackTrace(ex);
      }
   }
}
