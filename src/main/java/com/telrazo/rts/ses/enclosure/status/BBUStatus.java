/*
 * Decodes one four-value BBU element into charge and capacity fields. A running offset walks
 * args[0] through args[3] in order: the status byte, a raw charge percentage, a byte carrying two
 * capacity flags plus the capacity value, and a byte whose nibble gives the Charge flag.
 * EnclosureStatus builds one of these for the overall element and one for each unit.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class BBUStatus {
  public int STATUS_CODE;
  int SWAP;
  int reserved1;
  int PRDFail;
  int reserved2;
  
  int BATTERY_STATUS;
  
  int reserved3;
  public int percentageCharged;
  
  
  public boolean capacity_present;
  public boolean capacity_fault;
  public int percent_capacity;
  
  public boolean Charge;
  
  
  public BBUStatus(int[] args)
  {
    int offset = 0;
    
      STATUS_CODE = (int)Convert.getrightnibble((short)args[offset]);
      short leftnibble = Convert.getleftnibble((short)args[offset]);
      short[] bits = null;

      bits = Convert.parsenibble(leftnibble);
      SWAP = bits[0];
      reserved1 = bits[1];
      PRDFail = bits[2];
      reserved2 = bits[3];
    
    offset++;
    
    // Stored as received, with no range check or masking.
    percentageCharged = args[offset];
    
    offset++;
    //parse byte
    leftnibble = Convert.getleftnibble((short)args[offset]);
    bits = Convert.parsenibble(leftnibble);
    
    
    // bits[3] of the left nibble sets capacity_present and bits[2] sets capacity_fault; these two
    // flags decide the subtractions below.
    if (bits[3] > 0)
    {
      capacity_present = true;
    }
    else
    {
      capacity_present = false;
    }
    
    if (bits[2] > 0)
    {
      capacity_fault = true;
    }
    else
    {
      capacity_fault = false;
    }
    
    
    // Starts from the whole of byte 2, flag nibble included, and then subtracts for each set flag.
    // With both flags set, 200 becomes 8.
    percent_capacity = args[offset];
    
    if (capacity_fault)
    {
      percent_capacity = percent_capacity - 0x40;
    }
    
    if (capacity_present)
    {
      percent_capacity = percent_capacity - 0x80;
    }
    
    offset++;
    
    //parse byte
    short rightnibble = Convert.getrightnibble((short)args[offset]);
    bits = Convert.parsenibble(rightnibble);
    
    if (bits[0] > 0)
    {
      Charge = true;
    }
    else
    {
      Charge = false;
    }
  }
}
