/*
 * Connects the panel's Save button to PasswordConfiguration.savePassword in non-wizard mode and
 * ignores the returned result.
 */
package com.telrazo.rts.raidtecmanager.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener
  implements ActionListener
{
  private final PasswordConfiguration owner;

  SaveListener(PasswordConfiguration owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.savePassword(false);
  }
}
