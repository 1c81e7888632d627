package com.telrazo.rts.ses.thresholdin;

import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
 * This is the primary class that contains threshold information about all
 * elements - disks, psus, fans, temp sensors, alarm, enclosure services
 * controllers, SCSI ports, BBUs, communication ports, target ports, event logs
 * and voltage sensors.
 */
public class ThresholdIn
{
	/**
	 * Each list keeps its elements in page order, across all type blocks of that kind.
	 */
	public ArrayList disk_threshold = new ArrayList();
	public ArrayList psu_threshold = new ArrayList();
	public ArrayList fan_threshold = new ArrayList();
	public ArrayList tempsens_threshold = new ArrayList();
	public ArrayList alarm_threshold = new ArrayList();
	public ArrayList enclservctlr_threshold = new ArrayList();
	public ArrayList scsiport_threshold = new ArrayList();
	public ArrayList bbu_threshold = new ArrayList();
	public ArrayList com_threshold = new ArrayList();
	public ArrayList target_threshold = new ArrayList();
	public ArrayList log_threshold = new ArrayList();
	public ArrayList voltage_threshold = new ArrayList();
	int page_code;
	int page_length;
	public long generation_code;
	
	/**
	 * The main parsing logic for the <code>thresholdin</code> page is present
	 * in this constructor.
	 * 
	 * @param thresholdin
	 *            - raw <code>hex[]</code> array of data read from the device
	 * @param encl_config
	 *            - the enclosure configuration page to be used
	 */
	public ThresholdIn(UnsignedByteArray thresholdin, EnclosureConfiguration encl_config)
	{
		int offset = -1;
		int[] page_header = null;
		int num_encl = -1;

		int[] element_threshold = null;
		TypeDescriptor temp_type = null;

		DiskThresholdIn new_disk = null;
		PSUThresholdIn new_psu = null;
		FanThresholdIn new_fan = null;
		TempSensorsThresholdIn new_temp = null;
		AlarmThresholdIn new_alarm = null;
		EnclServCtlrThresholdIn new_enclservctlr = null;
		ScsiportThresholdIn new_scsiport = null;
		BBUThresholdIn new_bbu = null;
		CommPortThresholdIn new_com = null;
		TargetThresholdIn new_target = null;
		LogElementThresholdIn new_log = null;
		VoltageSensorThresholdIn new_voltage = null;
		
		int index = -1;
		int d = 0;

		// ROUND 1 - Page header - 8 bytes
		offset = 0;
		page_header = thresholdin.getBytes(offset, 8);
		offset += 8;
		// Byte 0 holds the page code, bytes 2 to 3 the page length and bytes 4 to 7 the generation
		// code.
		page_code = page_header[0];
		page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);

		num_encl = encl_config.num_sub_enclosures;
		// ROUND 2 - per element type: 4 byte overall threshold followed by
		// 4 bytes for each element
		element_threshold = null;
		temp_type = null;

		// Blocks follow the configuration's type descriptor order, and the offset is cumulative.
		// Each block takes 4 + 4 * num_elements bytes, so a type with 3 elements uses 16 bytes.
		// Skipping or reordering a block shifts every block after it.
		for (d = 0; d < encl_config.total_num_elements; ++d)
		{
			temp_type = (TypeDescriptor) encl_config.type_descriptors.get(d);
			switch (temp_type.element_type)
			{
				case SesDefines.DISK:
				// Types 1 and 23 both feed disk_threshold.
				case SesDefines.ARRAYDEVICE:
				{
					// element_threshold will start at a offset where the disk element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_disk = new DiskThresholdIn(element_threshold);
						disk_threshold.add(new_disk);
						offset += 4;
					}
					break;
				}

				case SesDefines.POWER_SUPPLY:
				{
					// element_threshold will start at a offset where the Power Supply element type
					// is encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_psu = new PSUThresholdIn(element_threshold);
						psu_threshold.add(new_psu);
						offset += 4;
					}
					break;
				}

				case SesDefines.COOLING_ELEMENT:
				{
					// element_threshold will start at a offset where the Cooling element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_fan = new FanThresholdIn(element_threshold);
						fan_threshold.add(new_fan);
						offset += 4;
					}
					break;
				}

				case SesDefines.TEMPERATURE_SENSORS:
				{
					// element_threshold will start at a offset where the Temp Sensor element type
					// is encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_temp = new TempSensorsThresholdIn(element_threshold);
						tempsens_threshold.add(new_temp);
						offset += 4;
					}
					break;
				}
				case SesDefines.AUDIBLE_ALARM:
				{
					// element_threshold will start at a offset where the Alarm element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_alarm = new AlarmThresholdIn(element_threshold);
						alarm_threshold.add(new_alarm);
						offset += 4;
					}
					break;
				}
			
				case SesDefines.ENCLOSURE_SERVICES_CONTROLLER:
				{
					// element_threshold will start at a offset where the EnclServCtlr element type
					// is encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						// This reads the element bytes directly, and element_threshold is not
						// updated.
						new_enclservctlr = new EnclServCtlrThresholdIn(thresholdin.getBytes(offset, 4));
						enclservctlr_threshold.add(new_enclservctlr);
						offset += 4;
					}
					break;
				}
	
				case SesDefines.SCSIPORT:
				{
					// element_threshold will start at a offset where the Scsiport element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_scsiport = new ScsiportThresholdIn(element_threshold);
						scsiport_threshold.add(new_scsiport);
						offset += 4;
					}
					break;
				}
				
				// Type 128 blocks go to bbu_threshold.
				case SesDefines.BBU:
				{
					// element_threshold will start at a offset where the BBU element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_bbu = new BBUThresholdIn(element_threshold);
						bbu_threshold.add(new_bbu);
						offset += 4;
					}
					break;
				}
				
				case SesDefines.COMMUNICATIONS_PORT:
				{
					// element_threshold will start at a offset where the Communication element
					// type is encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_com = new CommPortThresholdIn(element_threshold);
						com_threshold.add(new_com);
						offset += 4;
					}
					break;
				}
	
				case SesDefines.TARGET:
				{
					// element_threshold will start at a offset where the Target element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_target = new TargetThresholdIn(element_threshold);
						target_threshold.add(new_target);
						offset += 4;
					}
					break;
				}
				// Voltage sensor blocks go to voltage_threshold.
				case SesDefines.VOLTAGE_SENSOR:
				{
					// element_threshold will start at a offset where the Voltage Sensor element
					// type is encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_voltage = new VoltageSensorThresholdIn(element_threshold);
						voltage_threshold.add(new_voltage);
						offset += 4;
					}
					break;
				}
				
				// Type 129 blocks go to log_threshold.
				case SesDefines.LOG_ELEMENT:
				{
					// element_threshold will start at a offset where the Eventlog element type is
					// encountered
					element_threshold = thresholdin.getBytes(offset, 4);
					offset += 4;
					for (index = 0; index < temp_type.num_elements; index++)
					{
						element_threshold = thresholdin.getBytes(offset, 4);
						new_log = new LogElementThresholdIn(element_threshold);
						log_threshold.add(new_log);
						offset += 4;
					}
					break;
				}

				// Types not listed above are skipped by size so that later blocks stay aligned. A
				// type with 2 elements skips 12 bytes.
				default:
				{
					offset += 4;
					offset += (4 * temp_type.num_elements);
					break;
				}
			}
		}
	}
}
