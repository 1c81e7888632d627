/*
 * Handles an action event by building the tree when none exists, or otherwise refreshing the
 * existing tree and redisplaying port information.
 */
package com.telrazo.rts.raidtecmanager.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FCPortSetup$3
  implements ActionListener
{
  private final FCPortSetup portSetup;
  
  FCPortSetup$3(FCPortSetup portSetup) {
	    this.portSetup = portSetup;
	  }

  public void actionPerformed(ActionEvent evt)
  {
    if (this.portSetup.controllerTree == null) {
      this.portSetup.DisplayTree();
    } else {
      // updating_tree stays true only while the refresh runs; update_all_fields is cleared before
      // redisplay, unlike the selection listener.
      this.portSetup.updating_tree = true;
      this.portSetup.controllerTree.UpdateTreeNoSystem();
      this.portSetup.updating_tree = false;
      this.portSetup.update_all_fields = false;
      this.portSetup.DisplayPortInfo();
    }
  }
}
