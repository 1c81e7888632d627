/*
 * Parses an element descriptor page into per-type lists by walking it in the order given by an
 * EnclosureConfiguration. For each type descriptor it skips a 4-byte overall header, then reads
 * num_elements descriptors. Each descriptor's size is 4 plus the 2-byte length in its own bytes
 * 2-3; it is handed to the matching descriptor class and the result is appended to that type's
 * list. The configuration must describe the same page, since every offset comes only from these
 * counts and lengths.
 */
package com.telrazo.rts.ses.element;

import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

/**
  * this class holds the element status page
  */
public class ElementDescriptor 
{
	/** page code */
	int page_code;	
	
	/** page length */
	int page_length;
	
	/** generation code */
	public long generation_code;
	
	/** DiskDescriptor objects */
	public ArrayList disk_descriptor;
	
	/** PSUDescriptor objects */
	public ArrayList psu_descriptor;
	
	/** FanDescriptor objects */
	public ArrayList fan_descriptor;
	
	/** TempSensorsDescriptor objects */
	public ArrayList tempsens_descriptor;
	
	/** AlarmDescriptor objects */
	public ArrayList alarm_descriptor;
	
	/** EnclServCtlrDescriptor objects */
	public ArrayList enclservctlr_descriptor;
	
	/** ScsiPort objects */
	public ArrayList scsiport_descriptor;
	
	/** BBUDescriptor objects */
	public ArrayList bbu_descriptor;
	
	/** CommPortDescriptor objects */
	public ArrayList com_descriptor;
	
	/** TargetDescriptor objects */
	public ArrayList target_descriptor;

    /** 0x81h element type */
    public ArrayList log_descriptor;
    
    /** 0x12h element type */
    public ArrayList voltage_descriptor;
	
	/**
	 * All lists are created before parsing, so they are empty rather than null when parsing stops
	 * early.
	 */
	public ElementDescriptor(UnsignedByteArray elementdescriptor, EnclosureConfiguration encl_config)
	{		
		
		disk_descriptor = new ArrayList();
		psu_descriptor = new ArrayList();
		fan_descriptor = new ArrayList();
		tempsens_descriptor = new ArrayList();
		alarm_descriptor = new ArrayList();
		enclservctlr_descriptor = new ArrayList();
		scsiport_descriptor = new ArrayList();
		bbu_descriptor = new ArrayList();
		com_descriptor = new ArrayList();
		target_descriptor = new ArrayList();
		log_descriptor = new ArrayList();
        voltage_descriptor = new ArrayList();
		
		int offset = 0;
		int[] page_header = null;
		int num_encl = -1;
		int[] element_descriptor = null;
		int[] header = null;
		int length = -1;
		TypeDescriptor temp_type = null;
		int index = 0;
		
		// Element data begins at offset 8, right after the page header.
		page_header = elementdescriptor.getBytes(offset, 8); // header 8
		offset = offset + 8;
		
		// The page code is byte 0, the page length is bytes 2-3 and the generation code is bytes
		// 4-7.
		page_code = page_header[0];		
		page_length = Convert.convertHexArrayToInt(page_header, 2, 2);
		generation_code = Convert.convertHexArrayToLong(page_header, 4, 4);
		
		num_encl = encl_config.num_sub_enclosures;
		
		element_descriptor = null;

		try {
			// Each pass takes the type descriptor at index d, so type_descriptors must hold at
			// least total_num_elements entries or the get call throws.
			for (int d=0; d<encl_config.total_num_elements; d++)
			{
				header = null;
				// Resetting length makes the length += 4 in each case move offset by exactly 4,
				// past that type's overall header.
				length = 0;
				temp_type = (TypeDescriptor) encl_config.type_descriptors.get(d);
				switch (temp_type.element_type)
				{
					// Both device types share one layout and both are collected in
					// disk_descriptor.
					case SesDefines.DISK:	
					case SesDefines.ARRAYDEVICE:	
					{
						length += 4; // header property, 4 bytes
						offset += length;
						DiskDescriptor new_disk = null;						
						for (index=0; index<temp_type.num_elements; index++)
						{
							// Each element's size comes from its own bytes 2-3: a length field of
							// 60 gives 64 bytes, so two disks after the 4-byte header advance
							// offset by 4 + 64 + 64 = 132.
							length = 4 + Convert.convertHexArrayToInt(elementdescriptor.getBytes(offset, 4), 2, 2); // length = 4 + elements descriptor length
							// The slice includes the 4-byte element header, which is why
							// DiskDescriptor reads its own length at bytes 2-3 and its data from
							// byte 4.
							new_disk = new DiskDescriptor(elementdescriptor.getBytes(offset, length));
							disk_descriptor.add(new_disk);
							offset += length;
						}
						break;
					}
					case SesDefines.POWER_SUPPLY:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						PSUDescriptor new_psu = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							// This follows the same read-length-then-slice pattern as disks: the
							// first 4 bytes give the length, and the whole descriptor, header
							// included, is passed on.
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
					
							new_psu = new PSUDescriptor(element_descriptor);
							psu_descriptor.add(new_psu);
							// Offset moves past the whole descriptor so that the next element's
							// header is read at the right place.
							offset += length;
						}
						break;
					}
					// Cooling elements are collected in fan_descriptor.
					case SesDefines.COOLING_ELEMENT:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						FanDescriptor new_fan = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							new_fan = new FanDescriptor(element_descriptor);
							fan_descriptor.add(new_fan);
							offset += length;
						}
						break;
					}
					// Temperature sensors are collected in tempsens_descriptor.
					case SesDefines.TEMPERATURE_SENSORS:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						TempSensorsDescriptor new_temp = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
					
							new_temp = new TempSensorsDescriptor(element_descriptor);
							tempsens_descriptor.add(new_temp);
							offset += length;
						}
						break;
					}
					// AlarmDescriptor reads only a product id, and only when the length field is
					// nonzero.
					case SesDefines.AUDIBLE_ALARM:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						AlarmDescriptor new_alarm = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							new_alarm = new AlarmDescriptor(element_descriptor);
							alarm_descriptor.add(new_alarm);
							offset += length;
						}
						break;
					}
					// Enclosure services controllers are collected in enclservctlr_descriptor.
					case SesDefines.ENCLOSURE_SERVICES_CONTROLLER:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						EnclServCtlrDescriptor new_enclservctlr = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							new_enclservctlr = new EnclServCtlrDescriptor(element_descriptor);
							enclservctlr_descriptor.add(new_enclservctlr);
							offset += length;
						}
						break;
					}
					case SesDefines.SCSIPORT:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						ScsiportDescriptor new_scsiport = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							new_scsiport = new ScsiportDescriptor(element_descriptor);
							scsiport_descriptor.add(new_scsiport);
							offset += length;
						}
						break;
					}
					// CommPortDescriptor takes its product id from bytes 4-11 of the slice, so the
					// slice must keep its 4-byte header.
					case SesDefines.COMMUNICATIONS_PORT:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						CommPortDescriptor com_desc = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							com_desc = new CommPortDescriptor(element_descriptor);
							com_descriptor.add(com_desc);
							offset += length;
						}
						break;
					}
					// Voltage sensors are collected in voltage_descriptor.
					case SesDefines.VOLTAGE_SENSOR:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						VoltageSensorDescriptor voltage_desc = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							voltage_desc = new VoltageSensorDescriptor(element_descriptor);
							voltage_descriptor.add(voltage_desc);
							offset += length;
						}
						break;						
					}
					// Target elements are collected in target_descriptor.
					case SesDefines.TARGET:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						TargetDescriptor target_desc = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							target_desc = new TargetDescriptor(element_descriptor);
							target_descriptor.add(target_desc);
							offset += length;							
						}
						break;
					}
					// BBU elements are collected in bbu_descriptor, and like alarms only a product
					// id is decoded.
					case SesDefines.BBU:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						BBUDescriptor new_bbu = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							new_bbu = new BBUDescriptor(element_descriptor);
							bbu_descriptor.add(new_bbu);
							offset += length;
						}
						break;
					}
					// Log elements are collected in log_descriptor.
					case SesDefines.LOG_ELEMENT:
					{
						length += 4; // header property, 4 bytes
						offset += length;
						LogElementDescriptor log_desc = null;
						for (index=0; index<temp_type.num_elements; index++)
						{
							header = elementdescriptor.getBytes(offset, 4);
							length = 4 + Convert.convertHexArrayToInt(header, 2, 2);
							element_descriptor = elementdescriptor.getBytes(offset, length);
							
							log_desc = new LogElementDescriptor(element_descriptor);
							log_descriptor.add(log_desc);
							offset += length;
						}
						break;
					}
					// Types with no decoder are not parsed, but their bytes still have to be
					// stepped over to keep later types aligned.
					default:
					{
						offset += 4; // header field
						for (index=0; index<temp_type.num_elements; index++)
						{
							// Only byte 3, the low byte of the length field, is read here, unlike
							// the 2-byte read in the other cases; a value of 8 moves offset by 12.
							length = elementdescriptor.getElementAt(offset+3); //byte 3 contains the used element descriptor length
							offset += length + 4; // plus the 4 byte descriptor header
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception thrown during the walk ends it; the lists keep what was parsed so far,
			// the trace goes to standard output and the constructor returns normally.
			ex.printStackTrace(System.out);
		}
	}
}
