/*
 * Mouse handler for a help button inside an OpenConnection window. A click opens the PDF help
 * through MainApp, and hovering gives the button a raised bevel border and the window a hand
 * cursor; leaving the button undoes both.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.layout.AppLookAndFeel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

class HelpMouseListener implements MouseListener
{
  private final OpenConnection openConnection;

  HelpMouseListener(OpenConnection openconnection)
  {
    openConnection = openconnection;
  }

  public void mouseReleased(MouseEvent mouseevent)
  {
  }

  public void mousePressed(MouseEvent mouseevent)
  {
  }

  public void mouseClicked(MouseEvent mouseevent)
  {
    MainApp.LaunchPDF();
  }

  public void mouseExited(MouseEvent mouseevent)
  {
    // The event source is cast to JButton, so this listener must only be added to buttons.
    JButton jbutton = (JButton) mouseevent.getSource();
    jbutton.setBorder(BorderFactory.createEmptyBorder());
    openConnection.setCursor(AppLookAndFeel.normalCursor);
  }

  public void mouseEntered(MouseEvent mouseevent)
  {
    JButton jbutton = (JButton) mouseevent.getSource();
    jbutton.setBorder(BorderFactory.createRaisedBevelBorder());
    openConnection.setCursor(AppLookAndFeel.handCursor);
  }
}
