/*
 * JPanel preset with the panel background colour, a GridBagLayout and an empty border.
 */
package com.telrazo.rts.layout;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class InfoPanel extends JPanel {

  public InfoPanel() {
		this.setBackground(AppLookAndFeel.rtPanelCol);
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder());
  }
}
