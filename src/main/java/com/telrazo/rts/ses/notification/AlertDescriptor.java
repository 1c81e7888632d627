/*
 * Converts one alert notification descriptor between bytes and public flags and strings, with its
 * length deciding which trailing fields exist. A 328-byte descriptor ends after the two
 * recipients, one of up to 360 bytes adds the SMTP user and password, and a longer one adds the
 * SNMP address and name, for 428 in total. The parsing constructor and getCommandDataBuffer use
 * the same offsets, and the no-argument constructor picks 328 or 428 from the SES spec version.
 */
package com.telrazo.rts.ses.notification;

import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.Convert;

public class AlertDescriptor{
  public int length = 328;
  public boolean smtp_enable;
  public boolean snmp_enable;
  public boolean smtp_authentication_enable;
  public boolean warning_alerts;
  public boolean status_alerts;
  public boolean application_alerts;
  public boolean snmp_warning_alerts;
  public boolean snmp_status_alerts;
  public boolean snmp_application_alerts;
  public String smtp_server_ip_address;
  public String smtp_server_domain;
  public String smtp_subject;
  public String smtp_sender;
  public String smtp_recipient_0;
  public String smtp_recipient_1;
  public String smtp_user;
  public String smtp_password;
  public String snmp_ip;
  public String snmp_name;



  /**
   * String fields are left null here, so a caller must assign them before getCommandDataBuffer,
   * which trims smtp_server_ip_address.
   */
  public AlertDescriptor(){
     if(SesPages.this_ses_spec_version  < 9)
       length = 328;
     else
       length = 428;
  }

    public AlertDescriptor(int[] alert_descriptor, int desc_len){
    int offset = 0;
    length = desc_len;
    short number =0;
    short righnibble = 0;
    short leftnibble = 0;
    short[] bits = null;

    // Only bytes 2 and 3 of the 4-byte flags field are read. Entries 0-2 of the parsed right
    // nibble of byte 2 hold the three SNMP alert types.
    number = (short)alert_descriptor[2];
    righnibble = Convert.getrightnibble(number);
    bits = Convert.parsenibble(righnibble);

    if(bits[0] > 0){
      snmp_warning_alerts = true;
    }else{
      snmp_warning_alerts = false;
    }

    if(bits[1] > 0){
      snmp_status_alerts = true;
    }else{
      snmp_status_alerts = false;
    }

  if(bits[2] > 0){
      snmp_application_alerts = true;
    }else{
      snmp_application_alerts = false;
    }

  // In byte 3, the right nibble holds SMTP enable, SNMP enable and authentication, and the left
  // nibble, read further down, holds the warning, status and application alert flags.
  number = (short)alert_descriptor[3];
  righnibble = Convert.getrightnibble(number);
  bits = Convert.parsenibble(righnibble);

   if(bits[0] > 0){
      smtp_enable = true;
    }else{
      smtp_enable = false;
    }

    if(bits[1] > 0){
      snmp_enable = true;
    }else{
      snmp_enable = false;
    }

    if(bits[2] > 0){
      smtp_authentication_enable = true;
    }else{
      smtp_authentication_enable = false;
    }

    leftnibble = Convert.getleftnibble(number);
    bits = Convert.parsenibble(leftnibble);

    if(bits[0] > 0){
      warning_alerts = true;
    }else{
      warning_alerts = false;
    }

    if(bits[1] > 0){
      status_alerts = true;
    }else{
      status_alerts = false;
    }

    if(bits[2] > 0){
      application_alerts = true;
    }else{
      application_alerts = false;
    }

  offset +=4;//skip the flags field
  smtp_server_ip_address = Convert.convertHexArrayToIpAddress(alert_descriptor, 4, offset);
  offset +=4;

  smtp_server_domain = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;
  smtp_subject = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;
  smtp_sender = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;
  smtp_recipient_0 = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;
  smtp_recipient_1 = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;
  // 328 bytes = 4 flag bytes + 4 address bytes + 5 × 64 text bytes. Descriptors of that size or
  // smaller end here, and their missing fields are set to empty strings.
  if(desc_len <= 328){
    smtp_user = "";
    smtp_password = "";
    snmp_ip = "";
    snmp_name = "";
    return;

  }
  smtp_user = Convert.convertHexArrayToString(alert_descriptor, 16, offset).trim();
  offset +=16;
  smtp_password = Convert.convertHexArrayToString(alert_descriptor, 16, offset).trim();
  offset +=16;
  // 360 = 328 + two 16-byte fields; the SNMP address and 64-byte name follow only beyond that.
  if(desc_len <= 360){
    snmp_ip = "";
    snmp_name = "";
    return;

  }

  snmp_ip = Convert.convertHexArrayToIpAddress(alert_descriptor, 4, offset);
  offset +=4;
  snmp_name = Convert.convertHexArrayToString(alert_descriptor, 64, offset).trim();
  offset +=64;

  }

  public byte[] getCommandDataBuffer (){
    byte[] dataBuffer = null;
    int offset = 0;
    dataBuffer = new byte[length];

    offset = 0;
    // The flags form a single 4-byte value: 1, 2 and 4 for SMTP enable, SNMP enable and
    // authentication; 16, 32 and 64 for warning, status and application alerts; and 256, 512 and
    // 1024 for the SNMP alert types. Example: only smtp_enable and status_alerts gives 1 + 32 =
    // 33.
    long flags = 0;
      if(smtp_enable){
        flags += 1;
      }else{
        flags += 0;
      }

      if(snmp_enable){
        flags += 2;
      }else{
         flags += 0;
      }


      if(smtp_authentication_enable){
        flags += 4;
      }else{
          flags += 0;
      }


      if(warning_alerts){
        flags += 16;
      }else{
           flags += 0;
      }

      if(status_alerts){
        flags += 32;
      }else{
         flags += 0;
      }

      if(application_alerts){
        flags += 64;
      }else{
         flags += 0;
      }

      if(snmp_warning_alerts){
        flags += 256;
      }else{
         flags += 0;
      }
      if(snmp_status_alerts){
        flags += 512;
      }else{
           flags += 0;
      }

      if(snmp_application_alerts){
        flags += 1024;
      }else{
         flags += 0;
      }

   Convert.convertLongToHexArray(flags, dataBuffer, 4, offset);
   offset += 4;

   // A blank SMTP address leaves its four bytes zero.
   if(!smtp_server_ip_address.trim().equals("")){
     Convert.convertIpAddressToHexArray(smtp_server_ip_address, dataBuffer, 4, offset);
   }
   offset +=4;

   Convert.convertStringToHexArray(smtp_server_domain, dataBuffer, 64, offset);
  offset +=64;

  Convert.convertStringToHexArray(smtp_subject, dataBuffer, 64, offset);
  offset +=64;
  Convert.convertStringToHexArray(smtp_sender, dataBuffer, 64, offset);
  offset +=64;
  Convert.convertStringToHexArray(smtp_recipient_0, dataBuffer, 64, offset);
  offset +=64;
  Convert.convertStringToHexArray(smtp_recipient_1, dataBuffer, 64, offset);
  offset +=64;
  // Which fields are written depends on length rather than on which strings are set, so a 328-byte
  // buffer drops any user, password or SNMP values.
  if(length <=328)
      return dataBuffer;

  Convert.convertStringToHexArray(smtp_user, dataBuffer, 16, offset);
  offset +=16;
  Convert.convertStringToHexArray(smtp_password, dataBuffer, 16, offset);
  offset +=16;
  if(length <=360)
      return dataBuffer;


  Convert.convertIpAddressToHexArray(snmp_ip, dataBuffer, 4, offset);
  offset += 4;
  Convert.convertStringToHexArray(snmp_name, dataBuffer, 64, offset);
  offset += 64;

  return dataBuffer;
}

}
