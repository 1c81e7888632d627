/*
 * Decodes an alert configuration page with the same framing as the volume page. The generation
 * code comes from header bytes 4-7, followed by the descriptor count and common length, and then
 * fixed-length descriptors are read back to back into AlertDescriptor objects.
 */
package com.telrazo.rts.ses.notification;

import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.util.ArrayList;

public class AlertConfiguration{
  int num_desc;
  long generation_code;
  int desc_len = -1;
  public ArrayList alert_descriptors = new ArrayList();

  //returned from ses
  public AlertConfiguration(UnsignedByteArray alertPage){
    int offset = -1;
    int d = 0;
    int[] header = null;

    AlertDescriptor alertDesc = null;
    int[] alert_desc = null;
    int l = 0;

    offset = 0;
    header = alertPage.getBytes(offset, 8);
    offset += 8; //consume the header
    generation_code = Convert.convertHexArrayToLong(header, 4, 4);

    int[] temp = alertPage.getBytes(offset, 4);
    num_desc = Convert.convertHexArrayToInt(temp, 2, 0);
    desc_len = Convert.convertHexArrayToInt(temp, 2, 2);
    offset +=4;//consume the descriptor count and length

    for (l = 0; l< num_desc; l++){

      alert_desc = alertPage.getBytes(offset, desc_len);
      offset += desc_len;

      // A zero length stores nothing, so GetNumbDesc, which returns the header count, can exceed
      // the size of alert_descriptors.
      if(desc_len!=0){
        alertDesc = new AlertDescriptor(alert_desc, desc_len);
        alert_descriptors.add(alertDesc);
      }
    }

 }

  public int GetNumbDesc(){
      return num_desc;
  }


}//END of AlertConfiguration
