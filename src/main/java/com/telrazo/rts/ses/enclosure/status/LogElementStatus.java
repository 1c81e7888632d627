/*
 * Reads a log element's status code and event counts.
 */
package com.telrazo.rts.ses.enclosure.status;

import com.telrazo.rts.util.Convert;

public class LogElementStatus {
  public int STATUS_CODE;
  
  public int total_events;
  public int active_events;
  public int ack_events;
  
  public LogElementStatus(int args[])
  {
        STATUS_CODE = (int)Convert.getrightnibble((short)args[0]);
       
        total_events = args[1];
        active_events = args[2];
        // Acknowledged events are derived, not read: 10 total with 3 active gives 7, and active
        // above total gives a negative count.
        ack_events = total_events - active_events;
  }
}
