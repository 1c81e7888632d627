/*
 * Builds a window around the port setup panel for the selected system. It reads the system type
 * once and places the SCSI/SATA panel in grid row 2 when that type is CONTROLLER_SCSI_SATA, and
 * the Fibre Channel panel for every other type, including unknown, with the status bar in row 3.
 * Both panels are constructed whichever one is shown. RemoveListeners detaches the help action and
 * asks both panels to release their own listeners.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class PortScreen extends SanfinityFrame {

  /**
   * Kept in a field so RemoveListeners can detach the same instance that jbInit registered.
   */
  ActionListener helpListener = null;
  JPanel contentPane = null;
  
  /**
   * Both panels are held even though only one is added, because RemoveListeners calls into each of
   * them.
   */
  PortSetup portScreen;
  FCPortSetup fcportScreen = null;
  int controller_hardware = DefaultValues.CONTROLLER_UNKNOWN;
  
/**
 * Copying MainApp.frameSize into a new Dimension leaves the shared default untouched while it is
 * clamped below.
 */
public PortScreen() {
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension newFrameSize = new Dimension(MainApp.frameSize);
    // Clamps a copy of the default frame size to the screen, then centres the frame. For example, a
    // 1400x900 frame on a 1280x1024 screen becomes 1280x900 at (0, 62).
    if (newFrameSize.height > screenSize.height)
      newFrameSize.height = screenSize.height;
    if (newFrameSize.width > screenSize.width)
      newFrameSize.width = screenSize.width;
    Point location = new Point((screenSize.width - newFrameSize.width) / 2,	(screenSize.height - newFrameSize.height) / 2);
	jbInit(newFrameSize,location);
}

/**
 * Uses the caller's size and location as given, with no clamping to the screen.
 */
public PortScreen(Dimension frameSize,Point location) {
  jbInit(frameSize,location);
}

void jbInit(Dimension frameSize,Point location) {
	this.setIconImage(MainApp.sanfinityIcon.getImage());
	SetSizeAndPosition(frameSize,location);

	this.setBackground(AppLookAndFeel.rtBackground);
	
	// The system type has to be read before the branch below, which picks the panel from it; until
	// then the field holds CONTROLLER_UNKNOWN.
	controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
	
	helpListener =
	new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          MainApp.LaunchPDF();
        }
	};
	helpButton.addActionListener(helpListener);
	
	portScreen = new PortSetup();
	fcportScreen = new FCPortSetup();

	contentPane = (JPanel)this.getContentPane();
	contentPane.setBackground(AppLookAndFeel.rtBackground);
	
	if(controller_hardware == DefaultValues.CONTROLLER_SCSI_SATA) {
	  contentPane.add(portScreen,
	      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		      ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));					                                                     		
	}      
	else if(controller_hardware == DefaultValues.CONTROLLER_FIBRE_SATA_2GB) {
      contentPane.add(fcportScreen,
    	      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
    		      ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));      
    }
	else {
      contentPane.add(fcportScreen,
    	      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
    		      ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	  
	} 	
	
	contentPane.add(statusBar,
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
	this.setVisible(true);
}

public void SetToolTips() {

}

public void ClearToolTips() {

}

/**
 * Detaches the inherited help button and the helpListener, then asks both child panels to release
 * theirs, including the panel that was never shown.
 */
public void RemoveListeners() {
  super.RemoveListeners();
  
  helpButton.removeActionListener(helpListener);
  helpListener = null;
  
  portScreen.RemoveListeners();
  fcportScreen.RemoveListeners();
}

}
