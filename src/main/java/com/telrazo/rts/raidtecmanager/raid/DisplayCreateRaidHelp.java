/*
 * A bordered panel that shows one line of text in a label nested inside an inner panel with its
 * own darker border. The constructor builds this layout through jbInit, using the given text as
 * the first label text, and setText later replaces that text in place.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisplayCreateRaidHelp extends JPanel
{
  ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");

  JLabel displayLabel = new JLabel("");
  JPanel displayPanel = new JPanel();


  public DisplayCreateRaidHelp(String FieldName)
  {
    // Any exception while building the layout is only reported through Convert.DisplayStackTrace,
    // so the constructor still returns and the panel may be left partly set up.
    try
    {
        jbInit(FieldName);
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  void jbInit(String FieldName) throws Exception
  {
    this.setOpaque(true);
    this.setBackground(AppLookAndFeel.rtPanelCol);
    this.setBorder(BorderFactory.createLineBorder(Color.black));

    displayPanel.setOpaque(true);
    displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
    displayPanel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
    displayLabel.setText(FieldName);

    displayPanel.add(displayLabel);

    add(displayPanel);
   }

  void RemoveListeners()
  {
  }

  public void setText(String displayText)
  {
    displayLabel.setText(displayText);
  }
}
