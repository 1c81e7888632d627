package com.telrazo.rts.ses;
import com.telrazo.rts.ses.controller.alivestatus.ControllerAliveStatus;
import com.telrazo.rts.ses.controller.alivestatus.ControllerDescriptor;
import com.telrazo.rts.ses.raid.status.RaidStatus;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * prepStmt, this_ctrl_wwn and deleted_uniques are static and shared by every instance.
 */
public class SesPages
{
	static ResourceBundle res;

	public static boolean                first_connection;

	RaidStatus                           raidStatus;
	ControllerAliveStatus                controlleralivestatus;

	static long                          raid_generation_code;

	public static String                 this_ctrl_wwn;

	public static int                    this_ses_spec_version;

	public static PrepStatement prepStmt;

	ResultSet                            rs                         = null;

	String                               error                      = "";

	public static ArrayList              deleted_uniques;

	int                                  stmt_index                 = 1;

	boolean                              found_flag                 = false;

	/*
	 * Refreshes the controller rows in the database from the current controller status,
	 * removing rows for controllers that have gone and recording duplicate cluster ids
	 * and firmware problems.
	 */
	void PopulateDatabase87()
	{
// Without controller status there is nothing to compare the stored rows against.
if (controlleralivestatus == null)
	return;
// An unchanged generation code means there is nothing new to write.
if (raidStatus != null && raid_generation_code == raidStatus.generation_code)
	return;
// Versions above 5 use the ctrlConfig statements, and lower versions use the ctrl statements.
if (this_ses_spec_version > 5)
{
    try
    {
    	rs = null;
    	// Replacing the static prepStmt affects every user of it, not just this instance.
    	if (prepStmt.ctrlConfigSelect == null) prepStmt = new PrepStatement();
    	prepStmt.ctrlConfigSelect.clearParameters();
    	prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
    	rs = prepStmt.ctrlConfigSelect.executeQuery();
    	String temp_name = "";
    	// This local shadows the found_flag field, which stays unchanged.
    	boolean found_flag = false;
    	ControllerDescriptor controller = null;
    	int c = -1;
    	//checking deleted controllers
    	while(rs.next())
    	{
    		temp_name = rs.getString("controller_cluster_id");
    		found_flag = false;
    		for(c=0; c<controlleralivestatus.number_descriptors; c++)
    		{
    			controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
    			// A stored row counts as still present if its cluster id equals either the cluster
    			// id or the unique id of a live controller.
    			if(temp_name.equals(controller.controller_cluster_id) || temp_name.equals(controller.controller_unique_id))
    			{
    				found_flag = true;
    				break;
    			}
    		}
    		if(!found_flag)
    		{
    			// deleted_uniques is static and is never cleared here, so names add up across
    			// calls.
    			deleted_uniques.add(temp_name);

    			if (prepStmt.ctrlConfigDelete == null) prepStmt = new PrepStatement();
    			prepStmt.ctrlConfigDelete.clearParameters();
    			prepStmt.ctrlConfigDelete.setString(1, temp_name);
    			prepStmt.ctrlConfigDelete.setString(2, this_ctrl_wwn);
    			prepStmt.ctrlConfigDelete.execute();
    		}
    	}
    	rs.close();

    	//if the controller's cluster id exists just update otherwise insert into DB
    	if (prepStmt.ctrlConfigQuery == null) prepStmt = new PrepStatement();
    	if (prepStmt.ctrlConfigInsert == null) prepStmt = new PrepStatement();
    	if (prepStmt.ctrlConfigAliveUpdate == null) prepStmt = new PrepStatement();

    	// This discards statements left in the batch by a call that failed before executing it.
    	prepStmt.ctrlConfigAliveUpdate.clearBatch();
    	// These flags make sure executeBatch runs only when something was added.
    	boolean insert_batch = false;
    	boolean update_batch = false;
    	for(c=0; c<controlleralivestatus.number_descriptors; c++)
    	{
    		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
    		prepStmt.ctrlConfigQuery.clearParameters();
    		prepStmt.ctrlConfigQuery.setString(1, controller.controller_cluster_id);
    		prepStmt.ctrlConfigQuery.setString(2, this_ctrl_wwn);
    		rs = prepStmt.ctrlConfigQuery.executeQuery();
    		// first() is true when a row already exists for this cluster id and wwn, so the row is
    		// updated; otherwise a new row is inserted.
    		if(rs.first())
    		{
    			update_batch = true;
        		prepStmt.ctrlConfigAliveUpdate.clearParameters();
        		stmt_index = 1;
        		// The 24 parameters must follow the statement's placeholder order: 11 new values,
        		// then wwn, cluster id and unique id, then the same 10 values from slot id to
        		// power again.
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_unique_id);
        		// Integer.parseInt throws NumberFormatException on a non-numeric slot id; the
        		// catch below takes any Exception, so this ends the whole refresh and no batch
        		// runs.
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, controller.state);
        		prepStmt.ctrlConfigAliveUpdate.setLong(stmt_index++, controller.uptime);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.uptime_string);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_a);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_b);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.scsi_hdd);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.fault);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.ready);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.power);

        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, this_ctrl_wwn);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_cluster_id);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.controller_unique_id);

        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
        		prepStmt.ctrlConfigAliveUpdate.setInt(stmt_index++, controller.state);
        		prepStmt.ctrlConfigAliveUpdate.setLong(stmt_index++, controller.uptime);
        		prepStmt.ctrlConfigAliveUpdate.setString(stmt_index++, controller.uptime_string);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_a);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.port_b);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.scsi_hdd);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.fault);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.ready);
        		prepStmt.ctrlConfigAliveUpdate.setBoolean(stmt_index++, controller.power);
        		prepStmt.ctrlConfigAliveUpdate.addBatch();
    		}
    		else
    		{
    			insert_batch = true;
    			//inserting new controllers, the columns not known yet get default values
				prepStmt.ctrlConfigInsert.clearParameters();
				stmt_index=1;
				// The 35 parameters must follow the insert's placeholder order; only ids, slot,
				// state, uptime, wwn and the port and status flags come from the controller.
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.controller_unique_id);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.controller_cluster_id);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, Integer.parseInt(controller.slot_id));
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, 15);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, false);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setLong(stmt_index++, -1);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setString(stmt_index++, "");
				prepStmt.ctrlConfigInsert.setInt(stmt_index++, controller.state);
				prepStmt.ctrlConfigInsert.setLong(stmt_index++, controller.uptime);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, controller.uptime_string);
				prepStmt.ctrlConfigInsert.setString(stmt_index++, this_ctrl_wwn);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.port_a);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.port_b);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.scsi_hdd);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.fault);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.ready);
				prepStmt.ctrlConfigInsert.setBoolean(stmt_index++, controller.power);
				prepStmt.ctrlConfigInsert.addBatch();
    		}

            if(rs != null) rs.close();
            //checking 0000000000000000
            if(controller.controller_cluster_id.equals("0000000000000000") && (first_connection == true))
            {
            	// error holds a single message and each later check overwrites it, so S008 beats
            	// S009, which beats S003, when several apply.
            	error = res.getString("Error_Code") + " S003 : " + res.getString("Contact_Tech_Support");
            }
    	}

		// The batches run after the loop, so the duplicate check below sees the rows just
		// inserted.
		if(update_batch) prepStmt.ctrlConfigAliveUpdate.executeBatch();
		if(insert_batch) prepStmt.ctrlConfigInsert.executeBatch();

    	//checking duplicate cluster_ids
    	if (prepStmt.ctrlConfigSelect == null) prepStmt = new PrepStatement();
    	prepStmt.ctrlConfigSelect.clearParameters();
    	prepStmt.ctrlConfigSelect.setString(1, this_ctrl_wwn);
    	rs = prepStmt.ctrlConfigSelect.executeQuery();
    	boolean dup_cluster_id = false;
    	controller = null;
    	int num_ids = 0;
    	String cont_cluster_id = "";
    	for(int i=0; i<controlleralivestatus.number_descriptors; i++)
    	{
    		// This rewinds so every live controller rescans all rows, which needs a scrollable
    		// result set.
    		rs.beforeFirst();
    		num_ids = 0;
    		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(i);
            while(rs.next())
            {
            	cont_cluster_id = rs.getString("controller_cluster_id");
            	if(cont_cluster_id.equals(controller.controller_cluster_id)) num_ids ++;
            }
            // Each controller should match one row; for stored ids A, A, B and live id A the count
            // is 2.
            if(num_ids > 1) dup_cluster_id = true;
    	}
        rs.close();
        if(dup_cluster_id && (first_connection == true))
        {
        	error = res.getString("Error_Code") + " S009 : " + res.getString("Contact_Tech_Support");
        }

    	if (prepStmt.ctrlConfigFirmwareSelect == null) prepStmt = new PrepStatement();
        prepStmt.ctrlConfigFirmwareSelect.clearParameters();
        prepStmt.ctrlConfigFirmwareSelect.setString(1, this_ctrl_wwn);
        ResultSet fw_rs = prepStmt.ctrlConfigFirmwareSelect.executeQuery();
        // last() followed by getRow() gives the row count; an empty result has no current row and
        // gives 0.
        fw_rs.last();
        int num_row = fw_rs.getRow();
        // Any count above one sets S008, whether or not first_connection is set.
        if(num_row > 1)
        {
        	error = res.getString("Error_Code") + " S008 : " + res.getString("Contact_Tech_Support");
        }
        fw_rs.close();

    }
    catch(Exception ex)
    {
    	Convert.DisplayStackTrace(ex);
    }
}
else
{
try
{
	rs = null;
	if (prepStmt.ctrlCluster == null) prepStmt = new PrepStatement();
	prepStmt.ctrlCluster.clearParameters();
	prepStmt.ctrlCluster.setString(1, this_ctrl_wwn);
	rs = prepStmt.ctrlCluster.executeQuery();
	// Rows are walked from last to first; afterLast and previous need a scrollable result set.
	rs.afterLast();
	String temp_name = "";
	boolean found_flag = false;
	ControllerDescriptor controller = null;
	int c = -1;
//checking deleted controllers
	while(rs.previous())
	{
		temp_name = rs.getString("controller_cluster_id");
		found_flag = false;
		for(c=0; c<controlleralivestatus.number_descriptors; c++)
		{
			controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
			if(temp_name.equals(controller.controller_cluster_id) || temp_name.equals(controller.controller_unique_id))
			{
				found_flag = true;
				break;
			}
		}
		if(!found_flag)
		{
			deleted_uniques.add(temp_name);

			if (prepStmt.ctrlDelete == null) prepStmt = new PrepStatement();
			prepStmt.ctrlDelete.clearParameters();
			prepStmt.ctrlDelete.setString(1, temp_name);
			prepStmt.ctrlDelete.setString(2, this_ctrl_wwn);
			prepStmt.ctrlDelete.execute();
		}
	}
	rs.close();

//updating the controller rows
	if (prepStmt.ctrlUpdate == null) prepStmt = new PrepStatement();
	prepStmt.ctrlUpdate.clearBatch();
	for(c=0; c<controlleralivestatus.number_descriptors; c++)
	{
		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(c);
		prepStmt.ctrlUpdate.clearParameters();
		stmt_index = 1;
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.controller_cluster_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.controller_unique_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.uptime_string);
		// The slot id is bound as a string here, while the other branch parses it to an int.
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.slot_id);
		prepStmt.ctrlUpdate.setString(stmt_index++, controller.uptime_string);
		prepStmt.ctrlUpdate.setString(stmt_index++, this_ctrl_wwn);
		prepStmt.ctrlUpdate.addBatch();
		//checking 0000000000000000
		if(controller.controller_cluster_id.equals("0000000000000000") && (first_connection == true))
		{
			error = res.getString("Error_Code") + " S003 : " + res.getString("Contact_Tech_Support");
		}
	}
	prepStmt.ctrlUpdate.executeBatch();

//checking duplicate cluster_ids
	if (prepStmt.ctrlQuery == null) prepStmt = new PrepStatement();
	prepStmt.ctrlQuery.clearParameters();
	prepStmt.ctrlQuery.setString(1, this_ctrl_wwn);
	rs = prepStmt.ctrlQuery.executeQuery();
	boolean dup_cluster_id = false;
	controller = null;
	int num_ids = 0;
	String cont_cluster_id = "";
	for(int i=0; i<controlleralivestatus.number_descriptors; i++)
	{
		rs.beforeFirst();
		num_ids = 0;
		controller = (ControllerDescriptor)controlleralivestatus.controller_descriptor.get(i);
		while(rs.next())
		{
			cont_cluster_id = rs.getString("controller_cluster_id");
			if(cont_cluster_id.equals(controller.controller_cluster_id)) num_ids ++;
		}
		if(num_ids > 1) dup_cluster_id = true;
	}
	rs.close();
	if(dup_cluster_id && (first_connection == true))
	{
		error = res.getString("Error_Code") + " S009 : " + res.getString("Contact_Tech_Support");
	}

	if (prepStmt.ctrlFirmwareSelect == null) prepStmt = new PrepStatement();
	prepStmt.ctrlFirmwareSelect.clearParameters();
	prepStmt.ctrlFirmwareSelect.setString(1, this_ctrl_wwn);
	ResultSet fw_rs = prepStmt.ctrlFirmwareSelect.executeQuery();
	fw_rs.last();
	int num_row = fw_rs.getRow();
	if(num_row > 1)
	{
		error = res.getString("Error_Code") + " S008 : " + res.getString("Contact_Tech_Support");
	}
	fw_rs.close();
}
catch(SQLException ex)
{
	// This branch catches only SQLException, so a runtime exception, such as a null
	// controller_cluster_id reaching equals, leaves the method.
	Convert.DisplayStackTrace(ex);
}
}
	}
}
