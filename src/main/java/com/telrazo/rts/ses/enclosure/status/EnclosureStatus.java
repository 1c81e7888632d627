/*
 * Parses a whole enclosure status page into per-type lists of element status objects. The
 * constructor reads an 8-byte header, then walks the configuration's type descriptors in order,
 * consuming 4 bytes per element with one shared offset, so the descriptor order and element counts
 * in the configuration must match the page layout exactly. Each descriptor's block starts with a
 * 4-byte overall element: power supply and BBU blocks parse it as the first list entry, and all
 * other blocks step past it. Unhandled types are skipped by size and reported on standard output.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.enclosure.configuration.EnclosureConfiguration;
import com.telrazo.rts.ses.enclosure.configuration.TypeDescriptor;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class EnclosureStatus {
 public static final int ENV_UNSUPPORTED = 0;
 public static final int ENV_OK = 1;
 public static final int ENV_CRITICAL = 2;
 public static final int ENV_NONCRITICAL = 3;
 public static final int ENV_UNRECOVERABLE = 4;
 public static final int ENV_NOTINSTALLED = 5;
 public static final int ENV_UNKNOWN = 6;
 public static final int ENV_NOTAVAILABLE = 7;
 
  int page_code;
  /**
   * unrecov, crit, non_crit and info come from bits 0 to 3 of the parsenibble result for
   * header[1]'s right nibble; inovp is bit 0 of its left nibble.
   */
  int unrecov;
  int crit;
  int non_crit;
  int info;
  int inovp;
  int reserved;
  int page_length;
  
  /**
   * Built by Convert.convertHexArrayToLong from the four header values at index 4 through 7.
   */
  public long generation_code;
  
  public EnclosureConfiguration enclConfig;
  
  /**
   * Each list holds only the status class its case adds, in page order; psu_Status and bbu_Status
   * start with the overall element, while the others hold individual elements only. disk_Status
   * collects both DISK and ARRAYDEVICE blocks.
   */
  public ArrayList disk_Status = new ArrayList();
  public ArrayList psu_Status = new ArrayList();
  public ArrayList fan_Status = new ArrayList();
  public ArrayList tempsens_Status = new ArrayList();
  public ArrayList alarm_Status = new ArrayList();
  
  public ArrayList enclservctlr_Status = new ArrayList();
  public ArrayList scsiport_Status = new ArrayList();
  public ArrayList bbu_Status = new ArrayList();
  
  public ArrayList display_Status = new ArrayList();
  
  public ArrayList com_status = new ArrayList();
  
  public ArrayList target_status = new ArrayList();
  public ArrayList log_status = new ArrayList();
  public ArrayList voltage_status = new ArrayList();
  
  /**
   * enclosureStatus must hold the header followed, for each descriptor in
   * encl_config.type_descriptors order, by one 4-byte overall element plus 4 bytes per element;
   * encl_config must describe the same page layout.
   */
  public EnclosureStatus(UnsignedByteArray enclosureStatus,EnclosureConfiguration encl_config)
        {
          int num_encl = -1;
          int index = -1;
          
          int offset = 0;
          int[] header = null;
          header =  enclosureStatus.getBytes(offset,8);
          
          enclConfig = encl_config;
          // Element data begins right after the 8-byte header; every case below advances offset
          // from here.
          offset += 8;
          
          // page_code is stored without being compared to any expected value, so a page with any
          // code is parsed by this layout.
          page_code = header[0];
          
          //first byte
          short number = (short)header[1];
          
          
          short nibble = 0;
          short bits[] = null;
          
          nibble = Convert.getrightnibble(number);
        bits = Convert.parsenibble(nibble);
        unrecov = bits[0];
        crit = bits[1];
        non_crit = bits[2];
        info = bits[3];
        short leftnibble = Convert.getleftnibble(number);
        


        bits = Convert.parsenibble(leftnibble);
        inovp = bits[0];

        //second and third bytes
        page_length = Convert.convertHexArrayToInt(header,2,2);

        //fourth to 7th byte
         generation_code = Convert.convertHexArrayToLong(header,4,4);

         
         num_encl = enclConfig.num_sub_enclosures;
         
        TypeDescriptor temp_type = null;
        
        int[] element_Status = null;
        
        // The loop runs total_num_elements times and indexes type_descriptors with d, so the list
        // must hold at least that many entries, one per type block. Example offsets: a disk
        // descriptor with 3 elements skips its overall element at 8, reads elements at 12, 16 and
        // 20, and leaves offset at 24 for the next descriptor.
        for(int d = 0; d < encl_config.total_num_elements; d++)
        {
          // The cast expects every entry to be a TypeDescriptor; its element_type selects the case
          // and num_elements sets how many 4-byte individual elements follow the overall one.
          temp_type = (TypeDescriptor)encl_config.type_descriptors.get(d);
          
          switch (temp_type.element_type)
          {
              case SesDefines.POWER_SUPPLY:
              {
                //overall status element comes first
                element_Status = enclosureStatus.getBytes(offset,4);
                PSUStatus overall_psu = new PSUStatus(element_Status);
                psu_Status.add(overall_psu);
                offset += 4;
                
                PSUStatus new_psu = null;
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status = enclosureStatus.getBytes(offset,4);
                  new_psu = new PSUStatus(element_Status);
                  psu_Status.add(new_psu);
                  
                  offset += 4;
                }
                break;
              }
              
              case SesDefines.DISK:
              case SesDefines.ARRAYDEVICE:
                DiskStatus new_disk = null;
                // Steps past the overall element without parsing it; only individual disks are
                // stored, each given its index within this block.
                offset += 4;
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_disk = new DiskStatus(element_Status,index);
                  disk_Status.add(new_disk);
                  offset += 4;
                }
                break;
              case SesDefines.COOLING_ELEMENT:
                FanStatus new_fan = null;
                
                // Every remaining handled type follows the same pattern: skip the 4-byte overall
                // element, then build one object per element at 4-byte steps.
                offset += 4;
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_fan = new FanStatus(element_Status);
                  fan_Status.add(new_fan);
                  offset += 4;
                }
                break;
              case SesDefines.TEMPERATURE_SENSORS:
                TempSensorsStatus new_temp = null;
                
                offset += 4;
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_temp = new TempSensorsStatus(element_Status);
                  tempsens_Status.add(new_temp);
                  offset += 4;
                }
                break;
              case SesDefines.ENCLOSURE_SERVICES_CONTROLLER:
                
                offset += 4;
                EnclServCtlrStatus new_enclservctlr = null;
  
                for (index = 0; index < temp_type.num_elements; index++){
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_enclservctlr = new EnclServCtlrStatus(element_Status);
                  enclservctlr_Status.add(new_enclservctlr);
                  offset += 4;
                }
                
                break;
              case SesDefines.AUDIBLE_ALARM:
                AlarmStatus new_alarm = null;
                offset += 4;
                
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_alarm = new AlarmStatus(element_Status);
                  alarm_Status.add(new_alarm);
                  offset += 4;
                }
                break;
              case SesDefines.SCSIPORT:
                ScsiPortStatus new_scsiport = null;
                offset += 4;
                
                for (index = 0; index < temp_type.num_elements; index++)
                {
                  element_Status =  enclosureStatus.getBytes(offset,4);
                  new_scsiport = new ScsiPortStatus(element_Status);
                  scsiport_Status.add(new_scsiport);
                  offset += 4;
                }
                break;
              case SesDefines.COMMUNICATIONS_PORT:{
                CommPortStatus com_port = null;
                offset += 4;
                
                for (index = 0; index < temp_type.num_elements; index++)
                {
                    element_Status =  enclosureStatus.getBytes(offset,4);
                    com_port = new CommPortStatus(element_Status);
                    com_status.add(com_port);
                    offset += 4;
                }
                break;
              }
              case SesDefines.DISPLAY:
                DisplayStatus new_display = null;
                offset += 4;
                
                for (index = 0; index < temp_type.num_elements; index++)
                {
                    element_Status =  enclosureStatus.getBytes(offset,4);
                    new_display = new DisplayStatus(element_Status);
                    display_Status.add(new_display);
                    offset += 4;
                }
                
                break;
             case SesDefines.BBU:
             {
                //overall status element comes first
                element_Status = enclosureStatus.getBytes(offset,4);
                BBUStatus overall_bbu = new BBUStatus(element_Status);
                bbu_Status.add(overall_bbu);
                offset += 4;
                 
                BBUStatus new_bbu = null;
                
                 for (index = 0; index < temp_type.num_elements; index++)
                 {
                     element_Status =  enclosureStatus.getBytes(offset,4);
                     new_bbu = new BBUStatus(element_Status);
                     bbu_Status.add(new_bbu);
                     offset += 4;
                 }
                break;
             }
            
            case SesDefines.TARGET:{
                TargetStatus target = null;
                offset += 4;
                    for (index = 0; index < temp_type.num_elements; index++)
                      {
                        element_Status =  enclosureStatus.getBytes(offset, 4);
                        target = new TargetStatus(element_Status);
                        target_status.add(target);
                        offset += 4;
                      }
                break;
            }
            
            case SesDefines.VOLTAGE_SENSOR:{
                  offset += 4;
                  VoltageSensorStatus voltage_sensor = null;
                  for (index = 0; index < temp_type.num_elements; index++)
                  {
                    element_Status =  enclosureStatus.getBytes(offset, 4);
                    voltage_sensor = new VoltageSensorStatus(element_Status);
                    voltage_status.add(voltage_sensor);
                    offset += 4;
                  }
                
                  break;
            }
            // Log elements keep the same 4-byte stride even though LogElementStatus reads only
            // args[0] to args[2].
            case SesDefines.LOG_ELEMENT:
            {
                    offset += 4;
                    LogElementStatus log = null;
                    
                    for (index = 0; index < temp_type.num_elements; index++)
                    {
                    element_Status =  enclosureStatus.getBytes(offset, 4);
                    log = new LogElementStatus(element_Status);
                    log_status.add(log);
                    offset += 4;
                    }
                      
                break;
            }
              
              default:
                //skip the overall element and all individual elements
                offset += 4;
                offset += (4 * temp_type.num_elements);
                
                // Prints a timestamped notice for each unsupported type block, and parsing carries
                // on with the next descriptor.
                System.out.print("\n[ TIME : " + Convert.getDateString() + " " + Convert.getTimeString() + "]");
                System.out.println("Element type : " + Integer.toHexString(temp_type.element_type) + " not supported\n");
                break;
            
          }//end of switch
          
        }
        temp_type = null;
        
      }//end of constructor
}
