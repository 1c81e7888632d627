/*
 * Decodes one four-value disk or array device element. args[0] gives the status code with SWAP and
 * PRDFail bits, and args[1] becomes a hex slot address string. The two nibbles of args[2] and
 * args[3] give the REPORT, IDENT, RMV, ready_to_insert, do_not_remove, bypass and device_off/fault
 * flags. The caller supplies bay_id as the element's position within its type descriptor block.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public  class DiskStatus {
  public int STATUS_CODE;
  
  
  //first byte
  int SWAP;
  int PRDFail;
  
  /**
   * Counts from 0 within each disk or array device descriptor block, so two such blocks both
   * produce a bay 0.
   */
  public int bay_id;
  
  //second byte
  public String slot_address;
  
  //third byte
  int do_not_remove;
  public boolean REPORT;
  int ready_to_insert;
  int RMV;
  int IDENT;
  
  //fourth byte, low nibble
  int BYPB_enabled;
  int BYPA_enabled;
  int enable_BYPB;
  int enable_BYPA;
  
  //fourth byte, high nibble
  int device_off;
  int fault_requested;
  int fault_sensed;
  
  public DiskStatus(int args[],int index)
  {
    slot_address = "";
    short leftnibble = -1;
    short rightnibble = -1;
    short bits[] = null;
    
    //first byte
    STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
    leftnibble = Convert.getleftnibble((short)args[0]);
    
    bits = Convert.parsenibble(leftnibble);
    SWAP = bits[0];
    PRDFail = bits[2];
    
    bay_id = index;
    
    //second byte
    String temp = Long.toHexString((long)args[1]);
    
    if(temp.length() == 1){
        slot_address = "0";
    }
    
    slot_address += temp;
    
    //third byte
    rightnibble = Convert.getrightnibble((short)args[2]);
    bits = Convert.parsenibble(rightnibble);
    
    
    if (bits[0] == 0)
    {
        REPORT = false;   
    }
    else
    {
        REPORT = true;   
    }
    
    
    IDENT = bits[1];
    RMV = bits[2];
    ready_to_insert = bits[3];
    
    leftnibble = Convert.getleftnibble((short)args[2]);
    bits = Convert.parsenibble(leftnibble);
    
    do_not_remove = bits[2];
    
    //fourth byte, low nibble
    rightnibble = Convert.getrightnibble((short)args[3]);
    bits = Convert.parsenibble(rightnibble);
    
    BYPB_enabled = bits[0];
    BYPA_enabled = bits[1];
    enable_BYPB = bits[2];
    enable_BYPA = bits[3];
    
    //fourth byte, high nibble
    leftnibble = Convert.getleftnibble((short)args[3]);
    bits = Convert.parsenibble(leftnibble);
    device_off = bits[0];
    fault_requested = bits[1];
    fault_sensed = bits[2];  
    
  }
}
