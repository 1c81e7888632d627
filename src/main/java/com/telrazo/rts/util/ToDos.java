package com.telrazo.rts.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToDos {
  protected List myActions = new ArrayList();
  
  public ToDos() {
    
  }
  
  public synchronized void queue(Action pAction) {
    myActions.add(pAction);
  }
  
  /**
   * Runs every queued action once, whatever act() returns, then drops them all. queue() blocks
   * until the round ends.
   */
  public void doNext() {
    synchronized (this) {
      // Loop and start all jobs
      Iterator actionIt = myActions.iterator();
      while (actionIt.hasNext()) {
        Action toDo = (Action) actionIt.next();
        toDo.act();
      }
      // Make new list without the jobs from the last round
      myActions = new ArrayList();
    }
  }
}
