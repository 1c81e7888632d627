package com.telrazo.rts.ses;
import com.telrazo.rts.ses.notification.AlertConfiguration;
import com.telrazo.rts.ses.notification.AlertDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

/**
 * Database routines for the ses tables: storing the alert configuration of one controller and
 * removing SAN data. The statements live in the static prepStmt, which every instance shares. A
 * method replaces it with a new PrepStatement when a statement it needs is null.
 */
public class SesPages {

    // flag that indicates whether to display alert descriptor error message
    boolean alertDescriptorEntryPresent = true;
    AlertConfiguration alert_configuration;
    /**
     * Key of the alert configuration row; it must be set before PopulateDatabase9d runs.
     */
    public static String this_ctrl_wwn;
    public static PrepStatement prepStmt;
    /**
     * Must be loaded before DelSanEntries(String) is called, or that method deletes nothing.
     */
    static ResourceBundle res;
    ResultSet rs = null;
    // row count
    int num_rows = -1;
    // index for preparedStatement's set methods
    int stmt_index = 1;
    String temp_wwn = "";

    /**
     * Stores the first alert descriptor of alert_configuration as the row for this_ctrl_wwn. It
     * inserts when no row exists for that wwn and updates otherwise. It returns without writing
     * when alert_configuration is null or holds no descriptors.
     */
    void PopulateDatabase9d() {
        if (this.alert_configuration == null) {
            return;
        }

        try {
            // This local shadows the rs field, which this method never touches.
            ResultSet rs = null;

            if (prepStmt.alertConfigQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigQuery.clearParameters();
            prepStmt.alertConfigQuery.setString(1, this_ctrl_wwn);
            rs = prepStmt.alertConfigQuery.executeQuery();
            rs.afterLast();

            boolean insert_batch = false;
            if (prepStmt.alertConfigInsert == null) {
                prepStmt = new PrepStatement();
            }
            // Clearing the batches stops rows added by an earlier call that failed before
            // executing from being sent again with this call's row.
            prepStmt.alertConfigInsert.clearBatch();
            AlertDescriptor alert_descriptor = null;

            boolean update_batch = false;
            if (prepStmt.alertConfigUpdate == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigUpdate.clearBatch();
            // This local shadows the num_rows field, which keeps its value.
            int num_rows = -1;

            if (alert_configuration.GetNumbDesc() == 0) {
                // The warning prints once per instance. After it the flag is false and nothing
                // here sets it back to true, so later empty configurations return quietly.
                if (alertDescriptorEntryPresent == true) {
                    System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                    System.out.print("No descriptors in the alert descriptor table\n");
                    alertDescriptorEntryPresent = false;
                }
                return;
            }

            // Only the first descriptor is stored; any further descriptors are ignored.
            alert_descriptor = (AlertDescriptor) alert_configuration.alert_descriptors.get(0);

            /**
             * count the rows stored for this controller's wwn: none means a
             * new row is inserted, otherwise the present row is updated
             */
            if (prepStmt.alertConfigQuery == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfigQuery.clearParameters();
            prepStmt.alertConfigQuery.setString(1, this_ctrl_wwn);
            // The first result set is closed before the statement runs again; it was only
            // positioned after its last row and never read.
            if (rs != null) {
                rs.close();
            }
            rs = prepStmt.alertConfigQuery.executeQuery();

            // Moving to the last row and reading its number gives the row count, so one stored row
            // yields 1. On an empty result last() finds no row and getRow() returns 0, which
            // selects the insert path. This needs a scrollable result set from alertConfigQuery,
            // or last() throws and nothing is written.
            rs.last();
            num_rows = rs.getRow();
            rs.close();

            if (num_rows == 0) {
                // The insert binds 21 parameters, with the controller wwn at position 12 between
                // length and application_alerts. Reordering these calls without changing the
                // statement text puts values in the wrong columns.
                prepStmt.alertConfigInsert.clearParameters();
                // stmt_index is a field shared by every bind sequence, so it is reset to 1 before
                // each one.
                stmt_index = 1;
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigInsert.setInt(stmt_index++, alert_descriptor.length);
                prepStmt.alertConfigInsert.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigInsert.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigInsert.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigInsert.addBatch();
                insert_batch = true;
            } else {
                update_batch = true;
                // The update binds 39 parameters. The 19 descriptor values come first, the
                // controller wwn sits at position 20, and the same 19 values follow again from
                // position 21. The order must match the statement text exactly, and unlike the
                // insert it carries no length value.
                prepStmt.alertConfigUpdate.clearParameters();
                stmt_index = 1;
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigUpdate.setString(stmt_index++, this_ctrl_wwn);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_enable);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.status_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_ip_address);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_server_domain);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_subject);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_sender);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_0);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_recipient_1);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.application_alerts);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_user);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.smtp_password);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_ip);
                prepStmt.alertConfigUpdate.setString(stmt_index++, alert_descriptor.snmp_name);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_warning_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_status_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.snmp_application_alerts);
                prepStmt.alertConfigUpdate.setBoolean(stmt_index++, alert_descriptor.smtp_authentication_enable);
                prepStmt.alertConfigUpdate.addBatch();
            }



            /**
             * Now we have our batch ready, lets insert/update it
             */
            if (update_batch == true) {
                // At most one of the two flags is set per call, so at most one single-row batch
                // runs.
                prepStmt.alertConfigUpdate.executeBatch();
            }

            if (insert_batch == true) {
                prepStmt.alertConfigInsert.executeBatch();
            }

        } catch (Exception ex) {
            // Every failure, including a failed batch, is printed and swallowed; the caller gets
            // no signal.
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Deletes every row of EVENTLOGTABLE on the event connection, then issues CHECKPOINT on that
     * same connection. A failure is printed and swallowed, and if the delete fails the checkpoint
     * is skipped.
     */
    public static void DelEvents(){
         try{
		PreparedStatement del;
		String SqlString = "DELETE FROM EVENTLOGTABLE";

		del = AppSettings.eventcon.prepareStatement(SqlString,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		del.execute();
		Statement stmt = AppSettings.eventcon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
		stmt.execute("CHECKPOINT");
	    }catch(SQLException e) {
	    	  Convert.DisplayStackTrace(e);
	    }
    }

    /***
     * delete all entries from all tables in the ses database except TCPIPCONFIG
     * @no return value
     */
    public static void DelSanEntries() {
        try {
            PreparedStatement del;
            //get the metadata
            DatabaseMetaData dbmd = AppSettings.con.getMetaData();
            System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
            System.out.print("Deleting SAN entries in the database+" + dbmd.getDatabaseProductName() + ".\n");
            //specify the type of object
            String types[] = {
                "TABLE"
            };
            //get table names
            ResultSet resultSet = dbmd.getTables(null, null, "%", types);
            String SqlString = "";
            String tableName = "";
            while (resultSet.next()) {
                // Column 3 of the getTables result is TABLE_NAME. With null catalog and schema and
                // the "%" pattern, every table the connection can see is listed.
                tableName = resultSet.getString(3);
                if (tableName.equals("TCPIPCONFIG")) {
                    continue;
                }
                SqlString = "DELETE FROM ".concat(String.valueOf(String.valueOf(tableName)));
                // Each table's delete has its own catch, so a failure on one table is printed and
                // the loop moves on to the next.
                try {
                    del =
                        AppSettings.con.prepareStatement(SqlString,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                    del.execute();
                } catch (SQLException e) {
                    Convert.DisplayStackTrace(e);
                }
            }
            // CHECKPOINT runs only after the loop finishes; if reading the metadata fails, the
            // outer catch skips it.
            Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.execute("CHECKPOINT");
        } catch (SQLException e) {
            Convert.DisplayStackTrace(e);
        }
    }

    /***
     * delete the entries of the given san wwn from the tables of the ses database
     * @param old_san String	: the san whose entries are to be deleted
     * @no return value
     */
    public static void DelSanEntries(String old_san) {
        try {
            // This local shadows the temp_wwn field, which keeps its value.
            String temp_wwn = old_san;
            // The message is built before any delete. A missing resource key or an unloaded bundle
            // throws here, and the outer catch then skips every delete below.
            String message = String.valueOf(String.valueOf(res.getString("System")) + " " + old_san + " " + res.getString("no_longer_monitored"));
            try {
                PreparedStatement del;
                //get the metadata
                DatabaseMetaData dbmd = AppSettings.con.getMetaData();
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.print("Deleting SAN entry for san wwn " + old_san + " in the database+" + dbmd.getDatabaseProductName() + ".\n");
                //specify the type of object
                String types[] = {
                    "TABLE"
                };
                //get table names
                ResultSet resultSet = dbmd.getTables(null, null, "%", types);
                String SqlString = "";
                String tableName = "";
                while (resultSet.next()) {
                    tableName = resultSet.getString(3);
                    if (tableName.equals("TCPIPCONFIG")) {
                        continue;
                    }
                    SqlString = String.valueOf(String.valueOf((new StringBuffer()).append("DELETE FROM ").append(tableName).append(" WHERE san_wwn = ?")));

                    // A table without a san_wwn column fails here. The catch lets the loop go on
                    // to the next table, and the notice is left out for guitable in any letter
                    // case.
                    try {
                        del = AppSettings.con.prepareStatement(SqlString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        del.setString(1, temp_wwn);
                        del.execute();
                    } catch (SQLException e) {
                        if (!tableName.toLowerCase().equals("guitable")) {
                            System.out.println(String.valueOf(String.valueOf((new StringBuffer()).append("Unable to execute SQL : ").append(SqlString).append(", no san wwn in table"))));
                        }
                    }
                }
                // CHECKPOINT runs once, after every table delete has been tried.
                Statement stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmt.execute("CHECKPOINT");
            } catch (SQLException e) {
                Convert.DisplayStackTrace(e);
            }

            // The fixed delete statements run after the table loop, in this order, each bound to
            // the same wwn. The first one that throws ends the method through the outer catch, and
            // the ones after it never run.
            if (prepStmt.raidDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.raidDelSys.setString(1, temp_wwn);
            prepStmt.raidDelSys.execute();

            if (prepStmt.genDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.genDelSys.clearParameters();
            prepStmt.genDelSys.setString(1, temp_wwn);
            prepStmt.genDelSys.execute();

            if (prepStmt.mapDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.mapDelSys.clearParameters();
            prepStmt.mapDelSys.setString(1, temp_wwn);
            prepStmt.mapDelSys.execute();

            if (prepStmt.lun_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lun_del_sys.clearParameters();
            prepStmt.lun_del_sys.setString(1, temp_wwn);
            prepStmt.lun_del_sys.execute();

            if (prepStmt.lic_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lic_del_sys.clearParameters();
            prepStmt.lic_del_sys.setString(1, temp_wwn);
            prepStmt.lic_del_sys.execute();

            if (prepStmt.login_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.login_del_sys.clearParameters();
            prepStmt.login_del_sys.setString(1, temp_wwn);
            prepStmt.login_del_sys.execute();

            if (prepStmt.fibrechannel_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.fibrechannel_del_sys.clearParameters();
            prepStmt.fibrechannel_del_sys.setString(1, temp_wwn);
            prepStmt.fibrechannel_del_sys.execute();

            if (prepStmt.disk_eror_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.disk_eror_del_sys.clearParameters();
            prepStmt.disk_eror_del_sys.setString(1, temp_wwn);
            prepStmt.disk_eror_del_sys.execute();

            if (prepStmt.ctrlDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.ctrlDelSys.clearParameters();
            prepStmt.ctrlDelSys.setString(1, temp_wwn);
            prepStmt.ctrlDelSys.execute();

            if (prepStmt.encl_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.encl_del_sys.clearParameters();
            prepStmt.encl_del_sys.setString(1, temp_wwn);
            prepStmt.encl_del_sys.execute();

            if (prepStmt.disk_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.disk_del_sys.clearParameters();
            prepStmt.disk_del_sys.setString(1, temp_wwn);
            prepStmt.disk_del_sys.execute();

            if (prepStmt.eam_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.eam_del_sys.clearParameters();
            prepStmt.eam_del_sys.setString(1, temp_wwn);
            prepStmt.eam_del_sys.execute();

            if (prepStmt.pbm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.pbm_del_sys.clearParameters();
            prepStmt.pbm_del_sys.setString(1, temp_wwn);
            prepStmt.pbm_del_sys.execute();

            if (prepStmt.psu_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.psu_del_sys.clearParameters();
            prepStmt.psu_del_sys.setString(1, temp_wwn);
            prepStmt.psu_del_sys.execute();

            if (prepStmt.probe_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.probe_del_sys.clearParameters();
            prepStmt.probe_del_sys.setString(1, temp_wwn);
            prepStmt.probe_del_sys.execute();

            if (prepStmt.alarm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alarm_del_sys.clearParameters();
            prepStmt.alarm_del_sys.setString(1, temp_wwn);
            prepStmt.alarm_del_sys.execute();

            if (PrepStatement.profDelSys == null) {
                prepStmt = new PrepStatement();
            }
            PrepStatement.profDelSys.clearParameters();
            PrepStatement.profDelSys.setString(1, temp_wwn);
            PrepStatement.profDelSys.execute();

            if (prepStmt.sesDelete == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.sesDelete.clearParameters();
            prepStmt.sesDelete.setString(1, temp_wwn);
            prepStmt.sesDelete.execute();

            if (prepStmt.systemDelete == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.systemDelete.clearParameters();
            prepStmt.systemDelete.setString(1, temp_wwn);
            prepStmt.systemDelete.execute();

            if (prepStmt.part_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.part_del_sys.clearParameters();
            prepStmt.part_del_sys.setString(1, temp_wwn);
            prepStmt.part_del_sys.execute();

            if (prepStmt.el_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.el_del_sys.clearParameters();
            prepStmt.el_del_sys.setString(1, temp_wwn);
            prepStmt.el_del_sys.execute();

            if (prepStmt.comm_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.comm_del_sys.clearParameters();
            prepStmt.comm_del_sys.setString(1, temp_wwn);
            prepStmt.comm_del_sys.execute();

            if (prepStmt.bbu_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.bbu_del_sys.clearParameters();
            prepStmt.bbu_del_sys.setString(1, temp_wwn);
            prepStmt.bbu_del_sys.execute();

            if (prepStmt.target_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.target_del_sys.clearParameters();
            prepStmt.target_del_sys.setString(1, temp_wwn);
            prepStmt.target_del_sys.execute();

            if (prepStmt.schedule_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.schedule_del_sys.clearParameters();
            prepStmt.schedule_del_sys.setString(1, temp_wwn);
            prepStmt.schedule_del_sys.execute();

            if (prepStmt.diskstatus_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.diskstatus_del_sys.clearParameters();
            prepStmt.diskstatus_del_sys.setString(1, temp_wwn);
            prepStmt.diskstatus_del_sys.execute();

            if (prepStmt.fan_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.fan_del_sys.clearParameters();
            prepStmt.fan_del_sys.setString(1, temp_wwn);
            prepStmt.fan_del_sys.execute();

            if (prepStmt.user_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.user_del_sys.clearParameters();
            prepStmt.user_del_sys.setString(1, temp_wwn);
            prepStmt.user_del_sys.execute();

            if (prepStmt.log_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.log_del_sys.clearParameters();
            prepStmt.log_del_sys.setString(1, temp_wwn);
            prepStmt.log_del_sys.execute();

            if (prepStmt.lv_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.lv_del_sys.clearParameters();
            prepStmt.lv_del_sys.setString(1, temp_wwn);
            prepStmt.lv_del_sys.execute();

            if (prepStmt.exUpdateDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.exUpdateDelSys.clearParameters();
            prepStmt.exUpdateDelSys.setString(1, temp_wwn);
            prepStmt.exUpdateDelSys.execute();

            if (prepStmt.ctrlConfigDelSys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.ctrlConfigDelSys.clearParameters();
            prepStmt.ctrlConfigDelSys.setString(1, temp_wwn);
            prepStmt.ctrlConfigDelSys.execute();

            if (prepStmt.alertConfig_del_sys == null) {
                prepStmt = new PrepStatement();
            }
            prepStmt.alertConfig_del_sys.clearParameters();
            prepStmt.alertConfig_del_sys.setString(1, temp_wwn);
            prepStmt.alertConfig_del_sys.execute();

        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }

}
