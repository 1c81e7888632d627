package com.telrazo.rts.ses;
import com.telrazo.rts.ses.dbaccess.VoltageSensorThresholdDatabase;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureDescriptor;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.ses.thresholdin.TempSensorsThresholdIn;
import com.telrazo.rts.ses.thresholdin.ThresholdIn;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class SesPages
{
	ResultSet rs = null;
	ArrayList state = null;
	String error = "";
	EnclosureDescriptor encl_desc = null;
	int probe_index = 0;
	int voltage_index = 0;
	TypeDescriptor type_desc = null;
	
	//This function populates temperature sensors and voltage sensors threshold values into the database
	void PopulateDatabase5()
	{
		if (thresholdin == null)
		{
			return;
		}
		
		try
		{
			rs = null;
			probe_index = 0;
			int t = -1;
			boolean thresh_update_batch = false;
			boolean previous_alert = false;
			int state = -1;
			TempSensorsThresholdIn temp_sens = null;
			int temp_threshold = -1;
			double rawTrigger = -1.0;
			int trigger = -1;
			int temperature = -1;
			int s = -1;
						
			//Loop for each enclosure
			for (int e=0; e<=encl_config.num_sub_enclosures; e++)
			{				
				// Enclosures run from 0 to num_sub_enclosures inclusive, so the descriptor list
				// must hold one more entry than that count.
				encl_desc = (EnclosureDescriptor) encl_config.enclosure_descriptors.get(e);
				//Get this enclosure temperature sensor threshold values from the database
				if (prepStmt.threshold_probe_select == null)
					prepStmt = new PrepStatement();
				prepStmt.threshold_probe_select.clearParameters();
				prepStmt.threshold_probe_select.setString(1, encl_desc.Encl_Logicial_Id);
				prepStmt.threshold_probe_select.setString(2, this_ctrl_wwn);
				rs = prepStmt.threshold_probe_select.executeQuery();
				
				////////////////////////////////////// Populate temperature on the enclosure
				//Loop on all elements in this enclosure
				for (t=0; t<encl_config.total_num_elements; t++)
				{
					type_desc = (TypeDescriptor) encl_config.type_descriptors.get(t);
					//Verify that the firmware id matches that of the enclosure
					if (type_desc.Sub_Id_Firmware != encl_desc.Sub_Id_Firmware)
						continue;
						
					switch (type_desc.element_type)
					{
						//////////// Temperature sensors elements
						case 4:
							//Clear any previous statement information in case we are updating sensor thresholds for the same enclosure
							if (prepStmt.threshold_probe_update == null)
								prepStmt = new PrepStatement();
							// Drops rows batched for an earlier temperature element so they are
							// not executed again.
							prepStmt.threshold_probe_update.clearBatch();
							thresh_update_batch = false;
							previous_alert = false;
							state = -1;
							temp_sens = null;
							temp_threshold = -1;
							rawTrigger = -1.0;
							trigger = -1;
							temperature = -1;
							
							//Loop for all known sensors on this enclosure
							for (s=0; (s<type_desc.num_elements && (probe_index+s) < thresholdin.tempsens_threshold.size()); s++)
							{
								// Result set rows are consumed in order, one per sensor, across
								// every temperature element of this enclosure. If there are fewer
								// rows than sensors, the loop stops early.
								temp_sens = (TempSensorsThresholdIn) thresholdin.tempsens_threshold.get(probe_index+s);
								//Get the high Warning threshold
								temp_threshold = temp_sens.high_warning_threshold;
								
								//Get the probe information from the database
								if (!rs.next())
									break;
								state 				= rs.getInt("state");
								previous_alert = rs.getBoolean("temperature_alert");
								
								//If we can gather temperature information on this probe
								if ( (state != 5) && (state != 7) )
								{
									// Probes in state 5 or 7 skip the check, and their stored
									// alert flag is written back unchanged.
									int sysType = AppSettings.GetSystemUsingProductId(encl_desc.Product_Id.trim());
									
									//Get the temperature trigger
									rawTrigger = temp_threshold;
									if (encl_desc.Encl_Vendor_Id.trim().startsWith("XYRA"))
									{
										rawTrigger = rawTrigger - 20.0;
										trigger = (int)rawTrigger;
										
										// Only a fraction above 0.5 rounds up, so an exact .5
										// stays down. For example, a threshold of 55 gives 35.
										if ((rawTrigger - (double)trigger) > 0.5)
											trigger++;
									}
									else if (sysType != 1 && sysType != 0 && sysType != 2 && sysType != 3 && !encl_desc.Product_Id.startsWith(AppSettings.productHardwareName))
									{
										// Scales the threshold and adds 24, then rounds. For
										// example, 100 gives 100*3048/25500 + 24 = 35.95, which
										// truncates to 35 and rounds up to 36.
										rawTrigger = (rawTrigger * 3048)/25500 + 24;
										trigger = (int)rawTrigger;
										
										if ((rawTrigger - (double)trigger) > 0.5)
											trigger++;
									}
									else
									{
										trigger = Convert.ConvertSensorThreshold(4, true, 0, (int)rawTrigger);
									}
									
									//Check to see if temperature is exceeding the threshold
									temperature = rs.getInt("current_temperature");
									//If we are exceeding temperature, and we have not raised an error yet.
									if ( (temperature-20) > trigger)
									{
										// The message is raised once per excursion. The flag stays
										// set until the temperature falls back to the trigger or
										// below, and then it is cleared.
										if (!previous_alert)
										{
											// Only the latest alert is kept; a later alert
											// overwrites this message.
											error = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(res.getString("high_temp_probe"))))).append(" ").append(s+1).append(" ").append(res.getString("in_Enclosure")).append(" ").append(encl_desc.sub_enclosure_id).append(".")));
											previous_alert  = true;
										}
									}
									else
										previous_alert = false;
								}
								
								//Update the threshold in the database for this enclosure, using batch option
								prepStmt.threshold_probe_update.clearParameters();
								prepStmt.threshold_probe_update.setInt(1, temp_threshold);
								prepStmt.threshold_probe_update.setBoolean(2, previous_alert);
								// The sensor number is the position within this element type, not
								// the overall probe index.
								prepStmt.threshold_probe_update.setInt(3, s);
								prepStmt.threshold_probe_update.setString(4, encl_desc.Encl_Logicial_Id);
								prepStmt.threshold_probe_update.setString(5, this_ctrl_wwn);
								prepStmt.threshold_probe_update.setInt(6, temp_threshold);
								prepStmt.threshold_probe_update.setBoolean(7, previous_alert);
								prepStmt.threshold_probe_update.addBatch();
								thresh_update_batch = true;
							}
							
							//Update the threshold in the database for this enclosure, using batch option
							if (thresh_update_batch)
								prepStmt.threshold_probe_update.executeBatch();
							// Advances by the full element count even when the loop stopped early,
							// so the threshold list stays aligned with later enclosures.
							probe_index += type_desc.num_elements;
						break;
						
						//////////// Voltage sensor element
						case 18:
							voltage_threshold_database = new VoltageSensorThresholdDatabase(thresholdin.voltage_threshold, type_desc, voltage_index, encl_desc.Encl_Logicial_Id, this_ctrl_wwn);
							voltage_threshold_database.QueryDatabase();
							voltage_index += type_desc.num_elements;
						break;
					}
				}
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			// Any SQL failure skips the remaining enclosures and is only reported.
			Convert.DisplayStackTrace(ex);
		}
		
		
	}

	static ResourceBundle res;
	EnclosureConfiguration encl_config;
	ThresholdIn thresholdin;
	VoltageSensorThresholdDatabase voltage_threshold_database;
	public static String this_ctrl_wwn;
	public static PrepStatement prepStmt;
	
}
