/*
 * Runs each queued action per doNext call, holding the lock that queue also takes.
 */
package com.telrazo.rts.util;

import java.util.Iterator;

public class SelectiveToDos extends ToDos {
  public SelectiveToDos() {
    
  }
  
  public void doNext() {
    // Loop and do all queued jobs
    synchronized (this) {
      Iterator actionIt = myActions.iterator();
      while (actionIt.hasNext()) {
        Action toDo = (Action) actionIt.next();
        // True from act removes it; false keeps it for the next call.
        boolean removeIt = toDo.act();
        if (removeIt) {
          actionIt.remove();
        }
      }
    }
  }
}
