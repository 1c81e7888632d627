package com.telrazo.rts.ses;
import com.telrazo.rts.ses.login.DeviceDescriptor;
import com.telrazo.rts.ses.login.LoginTable;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SesPages
{
	RaidStatus raidStatus;
    LoginTable logintable;
    static long raid_generation_code;
    public static String this_ctrl_wwn;
    public static int cur_system_id;


	public static PrepStatement prepStmt;

	ResultSet rs = null;
	int num_rows = - 1;

	int stmt_index = 1;
	boolean found_flag = false;

	/**
	 * Brings the stored login rows for this controller in line with logintable. Rows no longer
	 * reported are deleted, new descriptors are inserted and existing ones are updated, and then
	 * each LUN login status is refreshed.
	 */
	void PopulateDatabase85()
	{
		if(logintable == null)
			return ; // if we haven't populated logintable yet, do not set status

		// Skips the refresh only when a RAID status exists and its generation code equals the
		// stored one; with no RAID status it always proceeds.
		if(raidStatus!=null)
			if (raid_generation_code == raidStatus.generation_code) {
				return ;
			}

		try
        {
            rs = null;
			// Each statement check below replaces the shared prepStmt with a fresh instance when
			// the needed statement is null.
			if(prepStmt.sesFC==null)
				prepStmt = new PrepStatement();
            if(prepStmt.loginSelect == null)
				prepStmt = new PrepStatement();
            prepStmt.loginSelect.clearParameters();
            prepStmt.loginSelect.setString(1, this_ctrl_wwn);


            rs = prepStmt.loginSelect.executeQuery();
            boolean login_delete_batch;
            String temp_name = "";
            String temp_controller = "";
            int channel_id = -1;
            int slot_id = -1;
            String device_type;

            boolean found_flag = false;
            DeviceDescriptor dev_desc = null;
            // Rows are walked from last to first, so the result set must be scrollable.
            rs.afterLast();

			if(prepStmt.loginDelete == null)
				prepStmt = new PrepStatement();

			login_delete_batch = false;

			prepStmt.loginDelete.clearBatch();

				int l = -1;

				// queue deletion of stored logins the controller no longer reports
                while (rs.previous())
                {
                	temp_name = rs.getString("device_port_name");
                	temp_controller = rs.getString("controller_cluster_id");
                	channel_id = rs.getInt("channel_id");
                	device_type = rs.getString("device_type");
					slot_id = rs.getInt("slot_id");

                    found_flag = false;

					// A stored row is kept only when port name, channel, slot and controller
					// cluster id all match one descriptor. This is a linear scan, so cost grows as
					// rows times descriptors.
					for (l = 0; l < logintable.number_device_descriptors; l++)
                    {
                    	dev_desc = (DeviceDescriptor)logintable.device_descriptor.get(l);

                        if (temp_name.equals(dev_desc.port_name) && channel_id == dev_desc.channel_id && slot_id == dev_desc.slot_id && temp_controller.equals(dev_desc.controller_cluster_id))
                        {
                            found_flag = true;
                            break;
                        }
                    }
                    if (! found_flag)
                    {
						login_delete_batch = true;

                        prepStmt.loginDelete.clearParameters();
                        prepStmt.loginDelete.setString(1, temp_name);
                        prepStmt.loginDelete.setInt(2, channel_id);
                        prepStmt.loginDelete.setInt(3, slot_id);
                        prepStmt.loginDelete.setString(4, temp_controller);
                        prepStmt.loginDelete.setString(5, this_ctrl_wwn);

                        prepStmt.loginDelete.addBatch();

                        // The HBA flag update runs at once rather than in the batch, so it reaches
                        // the database before the queued deletes run.
                        if (device_type.trim().equals("HBA"))
                        {
							prepStmt.sesFC.clearParameters();
                            prepStmt.sesFC.setBoolean(1, true);
                            prepStmt.sesFC.setString(2, this_ctrl_wwn);
                            prepStmt.sesFC.executeUpdate();

                        }
                    }
                }
                rs.close();

				if(prepStmt.sesFC==null)
					prepStmt = new PrepStatement();

				//if login_delete_batch is true, that means there was data to be deleted,
				//so delete it

				if(login_delete_batch == true)
					prepStmt.loginDelete.executeBatch();

			if(prepStmt.loginInsert == null)
				prepStmt = new PrepStatement();


            if (prepStmt.loginUpdate == null)
				prepStmt = new PrepStatement();

			prepStmt.loginUpdate.clearBatch();

			if (prepStmt.updatelunloginUpdate == null)
				prepStmt = new PrepStatement();

			         // This local shadows the num_rows field.
			         int num_rows = -1;
                     for (l = 0; l < logintable.number_device_descriptors; l++)
                     {

                                  dev_desc=(DeviceDescriptor)logintable.device_descriptor.get(l);

									if(prepStmt.loginQuery == null)
										prepStmt = new PrepStatement();

                                  prepStmt.loginQuery.clearParameters();
                                  prepStmt.loginQuery.setString(1, dev_desc.port_name);
                                  prepStmt.loginQuery.setInt(2, dev_desc.channel_id);
                                  prepStmt.loginQuery.setInt(3, dev_desc.slot_id);
                                  prepStmt.loginQuery.setString(4, dev_desc.controller_cluster_id);
                                  prepStmt.loginQuery.setString(5, this_ctrl_wwn);

                                  rs = prepStmt.loginQuery.executeQuery();

                                  // Moving to the last row makes getRow return the row count,
                                  // which is 0 for an empty result. This also needs a scrollable
                                  // result set.
                                  rs.last();
                                  num_rows = rs.getRow();

                                  rs.close();

                                  // Inserts when no row matches and updates otherwise, so each
                                  // descriptor ends up with exactly one write.
                                  if ((num_rows) == 0)
                                  {
									 prepStmt.loginInsert.clearBatch();

                                          stmt_index = 1;

                                          // Values are bound in positions 1 to 11, in the order
                                          // the insert statement expects. Reordering these lines
                                          // shifts every column.
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.login_status);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.controller_cluster_id);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.device_type_name);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.channel_type);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.channel_id);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.port_name);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.node_name);
                                          prepStmt.loginInsert.setInt(stmt_index++, cur_system_id);
                                          prepStmt.loginInsert.setString(stmt_index++, this_ctrl_wwn);
                                          prepStmt.loginInsert.setString(stmt_index++, dev_desc.port_id);
                                          prepStmt.loginInsert.setInt(stmt_index++, dev_desc.slot_id);

                                          prepStmt.loginInsert.executeUpdate();

										if (dev_desc.device_type_name.trim().equals("HBA"))
                                          {
											  prepStmt.sesFC.clearParameters();
                                              prepStmt.sesFC.setBoolean(1, true);
                                              prepStmt.sesFC.setString(2, this_ctrl_wwn);
                                              prepStmt.sesFC.executeUpdate();
                                          }
                                  }
                                  else
                                  {

                                	  prepStmt.loginUpdate.clearParameters();
                                	  prepStmt.loginUpdate.setInt(1, dev_desc.login_status);
                                        prepStmt.loginUpdate.setString(2, dev_desc.device_type_name);
                                        prepStmt.loginUpdate.setInt(3, dev_desc.channel_type);
                                        prepStmt.loginUpdate.setInt(4, dev_desc.channel_id);
                                        prepStmt.loginUpdate.setString(5, dev_desc.port_id);
                                        prepStmt.loginUpdate.setString(6, dev_desc.node_name);
                                        prepStmt.loginUpdate.setInt(7, dev_desc.slot_id);

                                        // Positions 8 to 12 carry the same four keys used for the
                                        // match above, plus this controller's wwn.
                                        prepStmt.loginUpdate.setString(8, dev_desc.port_name);
                                        prepStmt.loginUpdate.setString(9, dev_desc.controller_cluster_id);
                                        prepStmt.loginUpdate.setInt(10, dev_desc.channel_id);
                                        prepStmt.loginUpdate.setString(11, this_ctrl_wwn);
                                        prepStmt.loginUpdate.setInt(12, dev_desc.slot_id);
                                        prepStmt.loginUpdate.executeUpdate();
                                  }


					if(prepStmt.SesSpecQuery==null)
							prepStmt = new PrepStatement();

                   // The spec version is re-read for every descriptor, inside the loop.
                   prepStmt.SesSpecQuery.setString(1, this_ctrl_wwn);
                   ResultSet ses_spec_rs = prepStmt.SesSpecQuery.executeQuery();
                   int ses_spec_version = -1;

                              ses_spec_rs.first();

                              // With no row the version stays -1, which takes the node-name branch
                              // below.
                              if (ses_spec_rs.getRow() > 0)
					ses_spec_version = ses_spec_rs.getInt("ses_spec_version");

                              ses_spec_rs.close();

                              // Version 2 and later match LUN logins by port name; older versions
                              // and a missing version match by node name.
                              if (ses_spec_version >= 2) {

						prepStmt.updatelunloginUpdate.clearParameters();
						prepStmt.updatelunloginUpdate.setString(1, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(2, dev_desc.port_name);
						prepStmt.updatelunloginUpdate.setString(3, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(4, this_ctrl_wwn);
						prepStmt.updatelunloginUpdate.addBatch();

                              } else {

						prepStmt.updatelunloginUpdate.clearParameters();
						prepStmt.updatelunloginUpdate.setString(1, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(2, dev_desc.node_name);
						prepStmt.updatelunloginUpdate.setString(3, dev_desc.login_status_name);
						prepStmt.updatelunloginUpdate.setString(4, this_ctrl_wwn);
						prepStmt.updatelunloginUpdate.addBatch();

                              }

                   ses_spec_rs.close();

					// Each batch holds a single entry and runs once per descriptor.
					prepStmt.updatelunloginUpdate.executeBatch();

                     }



		}
		catch (SQLException ex)
        {
            // An SQLException ends the pass after the error is logged. Writes already executed are
            // not undone here.
            Convert.DisplayStackTrace(ex);
        }
	}
}
