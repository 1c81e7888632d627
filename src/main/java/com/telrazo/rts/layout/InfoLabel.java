/*
 * JLabel preset with the normal application font, the panel background colour and black text,
 * which both constructors apply through jbinit.
 */
package com.telrazo.rts.layout;

import java.awt.Color;

import javax.swing.JLabel;

public class InfoLabel extends JLabel {
  public InfoLabel(String labelText) {
    super();
    this.setText(labelText);
    jbinit();
  }

  public InfoLabel() {
    super();
    jbinit();
  }

  private void jbinit(){
    this.setFont(AppLookAndFeel.NormalFont);
    this.setBackground(AppLookAndFeel.rtPanelCol);
    this.setForeground(Color.black);
  }
}
