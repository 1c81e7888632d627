package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for indicating changes based
 * on devices that are being monitored for state changes
 *
 */
public class SystemMonitor
{
  private Vector listeners = new Vector();

  private String alert;

  // list of systems that are being monitored
  private ArrayList systemList = new ArrayList();

  PreparedStatement systemQuery = null;

  /**
   * adds ActionListener so Action Performed can be executed if an
   * state change occurs
   *
   * @param acl
   */
  public void addActionListener(ActionListener acl)
  {
    // Duplicates are ignored, so each listener is told at most once per change.
    if (listeners.contains(acl) == false)
    {
      listeners.add(acl);
    }
  }

  /**
   * removes ActionListener
   *
   * @param acl
   */
  public void removeActionListeners(ActionListener acl)
  {
    // Null or unregistered listeners are ignored.
    if ((acl != null) && (listeners.contains(acl)))
    {
      listeners.remove(acl);
    }
  }

  /**
   * alert set so Listeners can retrieve
   *
   * @param alert
   */
  public void setAlert(String alert)
  {
    // Listeners fire only when the text actually changes, so repeating the same alert does
    // nothing. The alert must not be null.
    if (alert.equals(this.alert) == false)
    {
      this.alert = alert;
      notifyListeners();
    }
  }

  /**
   * gets state change
   *
   * @return
   */
  public String getAlert()
  {
    return alert;
  }

  /**
   * Notifies all listeners of state change
   *
   */
  private void notifyListeners()
  {
    int evt = ActionEvent.ACTION_PERFORMED;
    // The alert text becomes the action command, which listeners read with getActionCommand().
    ActionEvent ae = new ActionEvent(this, evt, alert);
    // Iterating over a copy lets a listener add or remove listeners during notification without
    // disturbing the loop.
    Vector copy = (Vector) listeners.clone();
    for (Enumeration elements = copy.elements(); elements.hasMoreElements();)
    {
      Object obj = elements.nextElement();
      ActionListener al = (ActionListener) obj;
      al.actionPerformed(ae);
    }
  }

  void prepStmts()
  {
    try
    {
      // Needs AppSettings.con to be open. Returns each system once, ordered by san_wwn, in a
      // scrollable read-only result. On failure systemQuery stays null.
      systemQuery = AppSettings.con.prepareStatement(
          "SELECT DISTINCT san_wwn, ip_address FROM SystemTable order by san_wwn",
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);
    }
    catch (Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }
}
