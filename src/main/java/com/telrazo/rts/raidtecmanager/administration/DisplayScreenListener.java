/*
 * Asks the user to confirm each change to the "do not display on startup" checkbox of a
 * PasswordConfiguration, and either saves the change or puts the box back. The owner's
 * no_option_selected flag lets the program's own undo pass through without a second dialog.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.util.AppSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class DisplayScreenListener
  implements ItemListener
{
  private final PasswordConfiguration owner;

  DisplayScreenListener(PasswordConfiguration owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent e)
  {
    JCheckBox c = (JCheckBox)e.getSource();

    // Reverting the box below fires this listener again; the flag set there makes that one event
    // return at once, and the flag clears itself.
    if (this.owner.no_option_selected) {
      this.owner.no_option_selected = false;
      return;
    }

    boolean dont_display_change_password = c.isSelected();
    String message = "";
    if (!dont_display_change_password)
      message = this.owner.res.getString("Are_you_sure_you_would_like_to_display_this_screen_on_startup");
    else {
      message = this.owner.res.getString("Are_you_sure_you_would_like_to_hide_this_screen_on_startup");
    }
    int yesNo = JOptionPane.showConfirmDialog(AppSettings.currentFrame, message, this.owner.res.getString("Change_Password"), JOptionPane.YES_NO_OPTION);

    // Any answer other than Yes, including closing the dialog, restores the previous state.
    if (yesNo == JOptionPane.YES_OPTION) {
      this.owner.WriteDisplayScreen();
    } else {
      this.owner.no_option_selected = true;
      c.setSelected(!dont_display_change_password);
    }
  }
}
