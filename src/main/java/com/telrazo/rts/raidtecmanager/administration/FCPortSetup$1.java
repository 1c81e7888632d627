/*
 * Listens for selection changes in the tree and has the owning port setup redisplay port
 * information with update_all_fields set beforehand.
 */
package com.telrazo.rts.raidtecmanager.administration;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class FCPortSetup$1
  implements TreeSelectionListener
{
  private final FCPortSetup portSetup;
  
  FCPortSetup$1(FCPortSetup portSetup) {
	    this.portSetup = portSetup;
	  }

  public void valueChanged(TreeSelectionEvent e)
  {
    this.portSetup.update_all_fields = true;
    this.portSetup.DisplayPortInfo();
  }
}
