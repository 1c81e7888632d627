/*
 * JTextField with a white background and the normal font; jbinit runs after any initial text is
 * set.
 */
package com.telrazo.rts.layout;

import java.awt.Color;

import javax.swing.JTextField;

public class InfoTextField extends JTextField {
  public InfoTextField(String textValue) {
    super();
    this.setText(textValue);
    jbinit();
  }

  public InfoTextField() {
    super();
    jbinit();
  }

  private void jbinit() {
  this.setBackground(Color.white);
  this.setFont(AppLookAndFeel.NormalFont);
  }
}
