/*
 * Prints labelled milliseconds elapsed since construction or the previous split.
 */
package com.telrazo.rts.util;

import java.util.Date;

public class StopWatch {
  Date myStartInterval;
  
  public StopWatch(String label) {
    System.out.println(label);
    myStartInterval = new Date();
  }
  
  public void split(String label) {
    Date nextInterval = new Date();
    System.out.println(""+label+": " + (nextInterval.getTime()-myStartInterval.getTime()));
    // Resetting makes each split report only its own interval.
    myStartInterval = nextInterval;    
  }
}
