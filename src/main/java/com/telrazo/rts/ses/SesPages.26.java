package com.telrazo.rts.ses;
import com.telrazo.rts.ses.channel.ChannelStatus;
import com.telrazo.rts.ses.channel.FibreChannelDescriptor;
import com.telrazo.rts.ses.channel.GenericChannelDescriptor;
import com.telrazo.rts.ses.channel.SCSIChannelDescriptor;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * The static fields are shared by every instance, so this_ctrl_wwn, cur_system_id, res and
 * prepStmt must be set before ChannelStatusPopulateDatabase runs, and they apply to all instances
 * alike.
 */
public class SesPages 
{
	static ResourceBundle res;
	public static boolean first_connection;
	ChannelStatus channelstatus;
	public static String this_ctrl_wwn;
	public static int cur_system_id;
	public static PrepStatement prepStmt;
	ResultSet rs = null;
	ArrayList state = null;
	String error = "";
	boolean value = true;
	int stmt_index = 1;
	boolean found_flag = false;

	/*
	 * Writes the channel status of the controller to the database: removes
	 * stale channel rows, updates or inserts the current ones, and records
	 * SCSI map entries.
	 */
	void ChannelStatusPopulateDatabase()
	{
		int c;

		ResultSet rs = null;

		String wwn;

		int board_id, channel_id, channel_type;

		ResultSet oldPort = null;
		ResultSet portRs = null;

		// Without a channel status there is nothing to write, and the database is left unchanged.
		if (channelstatus == null) return;

		try
		{
			// The null check runs before clearBatch, so clearBatch is never called on a null
			// statement.
			if ((prepStmt.genericchannelDelete == null)
					|| (prepStmt.fibrechannelDelete == null)
					|| (prepStmt.scsichannelDelete == null))
			{
				// Since prepStmt is static, this replacement is seen by every instance.
				prepStmt = new PrepStatement();
			}

			prepStmt.genericchannelDelete.clearBatch();
			prepStmt.fibrechannelDelete.clearBatch();
			prepStmt.scsichannelDelete.clearBatch();

			if (prepStmt.genericchannelSelect == null)
			{
				prepStmt = new PrepStatement();
			}

			prepStmt.genericchannelSelect.clearParameters();

			prepStmt.genericchannelSelect.setString(1, this_ctrl_wwn);

			rs = prepStmt.genericchannelSelect.executeQuery();

			board_id = -1;
			channel_id = -1;
			channel_type = -1;

			// These locals shadow the fields of the same name, which this method leaves unchanged.
			boolean found_flag = false;
			boolean channel_delete_batch = false;
			boolean scsi_channel = false;
			boolean fibre_channel = false;
			GenericChannelDescriptor channel = null;

			while (rs.next())
			{

				board_id = rs.getInt("board_id");
				channel_id = rs.getInt("channel_id");
				channel_type = rs.getInt("channel_type");

				// check to see if need to delete
				found_flag = false;
				// number_channels bounds the loop, so it must not exceed the size of
				// generic_descriptor.
				for (c = 0; c < channelstatus.number_channels; c++)
				{
					channel = (GenericChannelDescriptor) channelstatus.generic_descriptor
							.get(c);
					// Stored channel ids are compared with the live id reduced mod 4, so live
					// channel 6 on board 0 matches the stored row for board 0, channel 2. A stored
					// row with no live match is marked for deletion.
					if ((board_id == channel.board_id)
							&& (channel_id == channel.channel_id % 4))
					{
						found_flag = true;
						break;
					}
				}

				if (found_flag == false)
				{
					channel_delete_batch = true;
					// delete from database
					prepStmt.genericchannelDelete.clearParameters();
					prepStmt.genericchannelDelete.setInt(1, board_id);
					prepStmt.genericchannelDelete.setInt(2, channel_id);
					prepStmt.genericchannelDelete.setString(3, this_ctrl_wwn);
					prepStmt.genericchannelDelete.addBatch();

					// Types 1 and 2 also have a row in their own table, which is deleted in the
					// same pass. Any other type has only the generic row.
					switch (channel_type)
					{
						case 1 : // fibre channel
							fibre_channel = true;
							prepStmt.fibrechannelDelete.clearParameters();
							prepStmt.fibrechannelDelete.setInt(1, board_id);
							prepStmt.fibrechannelDelete.setInt(2, channel_id);
							prepStmt.fibrechannelDelete.setString(3, this_ctrl_wwn);

							prepStmt.fibrechannelDelete.addBatch();
							break;

						case 2 : // SCSI channel
							scsi_channel = true;
							prepStmt.scsichannelDelete.clearParameters();
							prepStmt.scsichannelDelete.setInt(1, board_id);
							prepStmt.scsichannelDelete.setInt(2, channel_id);
							prepStmt.scsichannelDelete.setString(3, this_ctrl_wwn);

							prepStmt.scsichannelDelete.addBatch();
							break;

						default :
							break;
					}

				}
			}

			rs.close();

			// Generic deletes run first, then the typed ones. A typed batch runs only if at least
			// one row of that type was added, so an empty typed batch is never executed.
			if (channel_delete_batch == true)
			{

				prepStmt.genericchannelDelete.executeBatch();

				if (fibre_channel) prepStmt.fibrechannelDelete.executeBatch();

				if (scsi_channel) prepStmt.scsichannelDelete.executeBatch();
			}

			if ((prepStmt.genericchannelInsert == null)
					|| (prepStmt.fibrechannelInsert == null)
					|| (prepStmt.fibrechannelUpdate == null)
					|| (prepStmt.scsichannelInsert == null)
					|| (prepStmt.scsichannelUpdate == null))
			{
				prepStmt = new PrepStatement();
			}

			wwn = "";

			// need to find to see if need to update or insert
			boolean channel_update_batch = false;
			boolean channel_insert_batch = false;

			// The flags are reset because from here on they mean that an update or insert of that
			// type was batched, not a delete.
			fibre_channel = false;
			scsi_channel = false;
			FibreChannelDescriptor fibre_channel_desc = null;
			SCSIChannelDescriptor scsi_channel_desc = null;
			Iterator i;

			int state = -1;
			short[] bits = null;
			short leftnibble = -1, old_state = -1, new_state = -1;

			boolean fc_channel_update_found;

			for (c = 0; c < channelstatus.number_channels; c++)
			{

				channel = (GenericChannelDescriptor) channelstatus.generic_descriptor
						.get(c);
				if (prepStmt.genericchannelQuery == null)
				{
					prepStmt = new PrepStatement();
				}
				prepStmt.genericchannelQuery.clearParameters();
				prepStmt.genericchannelQuery.setInt(1, channel.board_id);
				prepStmt.genericchannelQuery
						.setInt(2, (channel.channel_id % 4));
				prepStmt.genericchannelQuery.setString(3, this_ctrl_wwn);

				rs = prepStmt.genericchannelQuery.executeQuery();

				// first() needs a scrollable result set; on a forward-only one it throws, and the
				// outer catch ends the method. A row means this channel is updated, no row means
				// it is inserted.
				if (rs.first())
				{
					// found update
					channel_update_batch = true;
					switch (channel.channel_type)
					{

						case 1 : // fibre channel
							fc_channel_update_found = false;
							i = channelstatus.fibre_descriptor.iterator();
							while (i.hasNext())
							{
								fibre_channel_desc = (FibreChannelDescriptor) i
										.next();
								if ((fibre_channel_desc.board_id == channel.board_id)
										&& (fibre_channel_desc.channel_id == channel.channel_id))
								{

									fc_channel_update_found = true;
									break;
								}
							}
							// Without a matching fibre descriptor, the generic row still counts as
							// an update, but no fibre row is written.
							if (!fc_channel_update_found) break;

							fibre_channel = true;
							stmt_index = 1;
							// Binds 50 parameters in placeholder order. Positions 1 to 24 take the
							// port values. Positions 25 to 27 take the board, the controller WWN
							// and the channel number mod 4. Positions 28 to 50 repeat the port
							// values in a different order and without board_id. Adding or moving a
							// column means changing both value groups and keeping stmt_index in
							// step.
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.controller_cluster_id);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.actual_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.abort_count);

							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.board_id);

							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.node_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_speed);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.board_id);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, this_ctrl_wwn);
							prepStmt.fibrechannelUpdate
									.setInt(stmt_index++, (fibre_channel_desc.channel_id % 4));
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.actual_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.abort_count);

							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.controller_cluster_id);

							prepStmt.fibrechannelUpdate.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelUpdate.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelUpdate
									.setString(stmt_index++,
											fibre_channel_desc.node_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_speed);
							prepStmt.fibrechannelUpdate.setString(
									stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelUpdate.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelUpdate.addBatch();

							// Check whether the link state changed since the
							// last stored port state
							if (prepStmt.oldfibrechannelState == null)
							{
								prepStmt = new PrepStatement();
							}
							prepStmt.oldfibrechannelState.clearParameters();
							prepStmt.oldfibrechannelState.setInt(1,
									channel.board_id);
							prepStmt.oldfibrechannelState
									.setInt(2, (channel.channel_id % 4));
							prepStmt.oldfibrechannelState.setString(3,
									this_ctrl_wwn);
							oldPort = prepStmt.oldfibrechannelState
									.executeQuery();
							// With no stored row there is no previous state, so no transition is
							// checked.
							if (oldPort.first())
							{
								state = oldPort.getInt("port_state");
								leftnibble = Convert
										.getleftnibble((short) state);
								bits = Convert.parsenibble(leftnibble);

								// Only element 3 of each parsed result is compared. The stored
								// port_state and the live link_state pass through the same Convert
								// calls, so the two elements are comparable.
								old_state = bits[3];

								leftnibble = Convert
										.getleftnibble((short) fibre_channel_desc.link_state);
								bits = Convert.parsenibble(leftnibble);

								new_state = bits[3];
								if (old_state != new_state)
								{
									wwn = "";
									// A failed serial number lookup is only reported. wwn stays
									// empty and the message shows an empty s/n.
									try
									{
										if (prepStmt.ctrlConfigWWNQuery == null)
										{
											prepStmt = new PrepStatement();
										}

										prepStmt.ctrlConfigWWNQuery
												.clearParameters();
										prepStmt.ctrlConfigWWNQuery.setInt(1,
												fibre_channel_desc.board_id);
										prepStmt.ctrlConfigWWNQuery.setString(2,
												this_ctrl_wwn);

										ResultSet wwnInfo = prepStmt.ctrlConfigWWNQuery
												.executeQuery();

										if (wwnInfo.first())
											wwn = wwnInfo
													.getString("controller_serial_number");

										wwnInfo.close();
									}
									catch (SQLException e)
									{
										Convert.DisplayStackTrace(e);
									}

									switch (old_state)
									{
										case 0 :

											if (new_state == 1)
											{
												// Port and slot are shown 1-based, so channel_id 6
												// on board 0 reads as port 3 in slot 1. This reuses
												// channel_id, which the deletion pass no longer
												// needs.
												channel_id = 1
														+ (channel.channel_id % 4);
												int tmp_board_id = 1
														+ channel.board_id;

												error = res
														.getString("Link_to_Port")
														+ " " + channel_id + " ";
												error += res
														.getString("on_Controllet_in_Slot");
												error += " " + tmp_board_id
														+ " (s/n:" + wwn + ")";
												error += " "
														+ res.getString("transitioned_Link_Down") + ", need to remove message";
											}
											break;
										case 1 :

											if (new_state == 0)
											{
												channel_id = 1
														+ (channel.channel_id % 4);
												int tmp_board_id = 1
														+ channel.board_id;

												String error = res
														.getString("Link_to_Port")
														+ " " + channel_id + " ";
												error += res
														.getString("on_Controllet_in_Slot");
												error += " " + tmp_board_id
														+ " (s/n:" + wwn + ")";
												error += " "
														+ res.getString("transitioned_Link_Up") + ", need to remove message";
											}
											break;
									}
								}
							}

							if (oldPort != null) oldPort.close();

							break;

						case 2 : // SCSI channel
							i = channelstatus.scsi_descriptor.iterator();
							while (i.hasNext())
							{
								scsi_channel_desc = (SCSIChannelDescriptor) i
										.next();
								if ((scsi_channel_desc.board_id == channel.board_id)
										&& (scsi_channel_desc.channel_id == channel.channel_id))
								{
									break;
								}
							}
							scsi_channel = true;
							stmt_index = 1;
							prepStmt.scsichannelUpdate.clearParameters();

							// Binds 23 parameters. Ten channel values come first, then the board,
							// the controller WWN and channel_id as given, then the same ten values
							// again in the same order. A change to one value group must be made to
							// the other.
							prepStmt.scsichannelUpdate
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelUpdate
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelUpdate
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);
							prepStmt.scsichannelUpdate.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);

							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.board_id);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									this_ctrl_wwn);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.channel_id);

							prepStmt.scsichannelUpdate
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelUpdate
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelUpdate
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelUpdate.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelUpdate.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);
							prepStmt.scsichannelUpdate.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);

							prepStmt.scsichannelUpdate.addBatch();

							// update scsi map table
							boolean value = false;
							for (int x = 0; x < 16; ++x)
							{
								value = false;
								if (scsi_channel_desc.scsiList.contains(new Integer(x)))
								{
									value = true;
								}
								// The first channel in the descriptor list (c == 0) writes through
								// the port A statement, and every later channel through port B.
								// For each id from 0 to 15 the membership flag is bound on both
								// sides of the id, with the controller WWN last.
								if (c == 0)
								{
									if (prepStmt.scsiMapUpdatePortA == null)
									{
										prepStmt = new PrepStatement();
									}
									
									prepStmt.scsiMapUpdatePortA
											.clearParameters();
									prepStmt.scsiMapUpdatePortA.setBoolean(1,
											value);
									prepStmt.scsiMapUpdatePortA.setInt(2, x);
									prepStmt.scsiMapUpdatePortA.setBoolean(3,
											value);
									prepStmt.scsiMapUpdatePortA.setString(4,
											this_ctrl_wwn);
									prepStmt.scsiMapUpdatePortA.addBatch();

								}
								else
								{
									if (prepStmt.scsiMapUpdatePortB == null)
									{
										prepStmt = new PrepStatement();
									}
									
									prepStmt.scsiMapUpdatePortB
											.clearParameters();
									prepStmt.scsiMapUpdatePortB.setBoolean(1,
											value);
									prepStmt.scsiMapUpdatePortB.setInt(2, x);
									prepStmt.scsiMapUpdatePortB.setBoolean(3,
											value);
									prepStmt.scsiMapUpdatePortB.setString(4,
											this_ctrl_wwn);
									prepStmt.scsiMapUpdatePortB.addBatch();
								}
							}
							break;
						default :
							break;
					}
				}

				else
				// insert the channel
				{

					channel_insert_batch = true;
					stmt_index = 1;
					prepStmt.genericchannelInsert.clearParameters();
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.channel_id);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.channel_type);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.desc_len);

					prepStmt.genericchannelInsert
							.setInt(stmt_index++,
									channel.initiator_target_select);
					prepStmt.genericchannelInsert.setInt(stmt_index++,
							channel.board_id);
					prepStmt.genericchannelInsert.setString(stmt_index++,
							this_ctrl_wwn);
					prepStmt.genericchannelInsert.addBatch();

					switch (channel.channel_type)
					{

						case 1 : // fibre channel

							fc_channel_update_found = false;
							i = channelstatus.fibre_descriptor.iterator();
							while (i.hasNext())
							{
								fibre_channel_desc = (FibreChannelDescriptor) i
										.next();
								if ((fibre_channel_desc.board_id == channel.board_id)
										&& (fibre_channel_desc.channel_id == channel.channel_id))
								{
									fc_channel_update_found = true;
									break;
								}

							}
							// Without a matching fibre descriptor, the generic row is still
							// inserted, but no fibre row is written.
							if (!fc_channel_update_found) break;

							fibre_channel = true;
							stmt_index = 1;
							prepStmt.fibrechannelInsert
									.setString(
											stmt_index++,
											fibre_channel_desc.controller_cluster_id);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_down_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_up_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.abort_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.board_id);
							prepStmt.fibrechannelInsert.setString(
									stmt_index++, fibre_channel_desc.port_connect);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.channel_type);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.hard_address);
							prepStmt.fibrechannelInsert.setString(
									stmt_index++, fibre_channel_desc.actual_address);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.timeout_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.bad_crc);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.link_fail_count);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.bad_rx_chars);
							prepStmt.fibrechannelInsert.setLong(stmt_index++,
									fibre_channel_desc.lost_signal_count);
							prepStmt.fibrechannelInsert.setString(stmt_index++,
									fibre_channel_desc.node_name);
							prepStmt.fibrechannelInsert.setString(stmt_index++,
									fibre_channel_desc.port_name);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.actual_frame_size);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_frame_size);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_state);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_speed);

							// The fibre row stores the channel number mod 4 and the current system
							// id, in the positions its placeholders expect.
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.channel_id % 4);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									cur_system_id);

							prepStmt.fibrechannelInsert.setString(stmt_index++,
									this_ctrl_wwn);

							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_link_speed);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.req_topology);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.link_degraded);
							prepStmt.fibrechannelInsert.setInt(stmt_index++,
									fibre_channel_desc.port_count);

							prepStmt.fibrechannelInsert.addBatch();
							break;

						case 2 : // SCSI channel
							i = channelstatus.scsi_descriptor.iterator();
							while (i.hasNext())
							{
								scsi_channel_desc = (SCSIChannelDescriptor) i
										.next();
								if ((scsi_channel_desc.board_id == channel.board_id)
										&& (scsi_channel_desc.channel_id == channel.channel_id))
								{
									break;
								}
							}
							scsi_channel = true;
							stmt_index = 1;
							prepStmt.scsichannelInsert.clearParameters();

							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.channel_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.channel_type);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.desc_len);
							prepStmt.scsichannelInsert
									.setInt(stmt_index++,
											scsi_channel_desc.initiator_target_select);
							prepStmt.scsichannelInsert
									.setString(
											stmt_index++,
											scsi_channel_desc.initiator_target_string);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.board_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.link_speed);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.link_state);
							prepStmt.scsichannelInsert
									.setString(stmt_index++,
											scsi_channel_desc.link_state_string);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.controller_type);
							prepStmt.scsichannelInsert.setString(stmt_index++,
									scsi_channel_desc.firmware_revision);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.scsi_id);
							prepStmt.scsichannelInsert.setInt(stmt_index++,
									scsi_channel_desc.requested_channel_speed);

							prepStmt.scsichannelInsert.setString(stmt_index++,
									this_ctrl_wwn);

							prepStmt.scsichannelInsert.setLong(stmt_index++,
									scsi_channel_desc.scsiMap);
							prepStmt.scsichannelInsert.addBatch();
							break;
						default :
							break;
					}
				}

				rs.close();
			}

			// Updates run before inserts. Within the updates, the fibre batch runs before the SCSI
			// channel batch and the two map batches.
			if (channel_update_batch == true)
			{

				if (fibre_channel)
				{
					prepStmt.fibrechannelUpdate.executeBatch();
				}

				if (scsi_channel)
				{
					prepStmt.scsichannelUpdate.executeBatch();
					prepStmt.scsiMapUpdatePortA.executeBatch();
					prepStmt.scsiMapUpdatePortB.executeBatch();
				}
			}

			if (channel_insert_batch == true)
			{

				// The generic insert runs before the typed inserts.
				prepStmt.genericchannelInsert.executeBatch();

				if (fibre_channel) prepStmt.fibrechannelInsert.executeBatch();

				if (scsi_channel)
				{
					prepStmt.scsichannelInsert.executeBatch();
					// insert into scsimap
					for (int x = 0; x < 16; x++)
					{
						boolean portA = false;
						boolean portB = false;
						if (((SCSIChannelDescriptor) channelstatus.scsi_descriptor
								.get(0)).scsiList.contains(new Integer(x)))
						{
							portA = true;
						}
						if (((SCSIChannelDescriptor) channelstatus.scsi_descriptor
								.get(1)).scsiList.contains(new Integer(x)))
						{
							portB = true;
						}
						if (prepStmt.scsiMapInsert == null)
						{
							prepStmt = new PrepStatement();
						}
						
						prepStmt.scsiMapInsert.clearParameters();
						prepStmt.scsiMapInsert.setInt(1, x);
						prepStmt.scsiMapInsert.setBoolean(2, portA);
						prepStmt.scsiMapInsert.setBoolean(3, portB);
						prepStmt.scsiMapInsert.setString(4, this_ctrl_wwn);
						prepStmt.scsiMapInsert.addBatch();

					}
					prepStmt.scsiMapInsert.executeBatch();
				}
			}

			// This runs only if a fibre update or insert was batched in this call.
			if (fibre_channel)
			{
				if (prepStmt.fibrechannelSelect == null)
				{
					prepStmt = new PrepStatement();
				}
				
				prepStmt.fibrechannelSelect.setString(1, this_ctrl_wwn);
				portRs = prepStmt.fibrechannelSelect.executeQuery();
				// last() followed by getRow() counts the rows: with three rows getRow() returns 3,
				// and with none it returns 0. Both counting queries need scrollable result sets.
				portRs.last();
				int num_port = portRs.getRow();
				portRs.close();

				if (prepStmt.fibrechannelDupQuery == null)
				{
					prepStmt = new PrepStatement();
				}
				
				prepStmt.fibrechannelDupQuery.setString(1, this_ctrl_wwn);
				portRs = prepStmt.fibrechannelDupQuery.executeQuery();
				portRs.last();
				int num_port_name = portRs.getRow();
				portRs.close();
				// fewer distinct port names than ports on the first connection
				if (num_port_name < num_port)
				{
					// Only on the first connection is the S011 message written to error. On later
					// calls error keeps whatever it held.
					if (first_connection)
					{
						error = res.getString("Error_Code") + " S011 : "
								+ res.getString("Contact_Tech_Support");
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception ends the method here. Batches already executed are not undone by this
			// method.
			Convert.DisplayStackTrace(ex);
		}
	}
}
