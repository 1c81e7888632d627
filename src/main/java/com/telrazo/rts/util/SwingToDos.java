/*
 * Runs queued actions on a Swing timer: each tick of the timer that doNext starts runs every
 * action under the object lock, drops those whose act returns true, and stops once none remain.
 */
package com.telrazo.rts.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Timer;

/**
 * Concurrency safe.
 */
public class SwingToDos extends ToDos {
	protected int myInitialInterval = 0;
	protected int myBetweenInterval = 0;
	
	public SwingToDos() {		
	}
	
	public SwingToDos(int pInitialMSec, int pBetweenMSec) {
		myInitialInterval = pInitialMSec;
		myBetweenInterval = pBetweenMSec;
	}
	
	protected Timer myTimer;
    
  public void doNext() {
    // Start timer, because swing actions are started through timer
    synchronized (this) {
      myTimer = new Timer(myBetweenInterval, new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // Loop and do all queued jobs
          synchronized (SwingToDos.this) {
            Iterator actionIt = myActions.iterator();
            while (actionIt.hasNext()) {
              Action toDo = (Action) actionIt.next();
              boolean removeIt = toDo.act();
              if (removeIt) {
                actionIt.remove();
              }
            }
            // Once stopped, actions queued later wait until doNext is called again.
            if (myActions.size() == 0) {
              ((Timer) evt.getSource()).stop();
            }
          } 
        }
      });
      // The first tick fires after myInitialInterval ms, later ones every myBetweenInterval ms;
      // both default to zero.
      myTimer.setInitialDelay(myInitialInterval);
      myTimer.start();
    }  
  }
}
