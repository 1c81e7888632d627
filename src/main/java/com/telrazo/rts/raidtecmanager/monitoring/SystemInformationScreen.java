/*
 * Builds a frame that shows system information. The frame sizes and places itself, wires a help
 * listener, and puts a SystemInformation panel and the status bar into its grid-bag content pane.
 * It becomes visible only at the end of jbInit. RemoveListeners detaches the help listener and the
 * panel's own listeners, after the parent frame's listeners.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class SystemInformationScreen extends SanfinityFrame {

	ActionListener helpListener = null;
	JPanel contentPane = null;

	SystemInformation systemInformation;

	public SystemInformationScreen() {

		//Get the screen size and select the suitable frame size
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Working on a copy leaves MainApp.frameSize unchanged when the size is clamped. For
		// example, a 1280x1024 frame on a 1024x768 screen becomes 1024x768.
		Dimension newFrameSize = new Dimension(MainApp.frameSize);
		if(newFrameSize.height > screenSize.height){
			newFrameSize.height = screenSize.height;	
		}
		if(newFrameSize.width > screenSize.width){
			newFrameSize.width = screenSize.width;	
		}

		// Centers the frame. After clamping, each offset is zero or more; for example, an 800 wide
		// frame on a 1024 wide screen starts at x 112.
		Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);

		jbInit(newFrameSize,location);	
	}

	/**
	 * Uses the given size and location as they are, without clamping them to the screen.
	 */
	public SystemInformationScreen(Dimension frameSize, Point location){

		jbInit(frameSize, location);
	}

	/**
	 * setVisible comes last, so the frame appears only once the help listener, panel and status
	 * bar are in place.
	 */
	void jbInit(Dimension frameSize, Point location)	{
		setIconImage(MainApp.sanfinityIcon.getImage());
		//Set the frame size and position
		SetSizeAndPosition(frameSize,location);
		//set background
		setBackground(AppLookAndFeel.rtBackground);

		helpListener = new SystemInfoHelpListener();
		helpButton.addActionListener(helpListener);

		//Component initialization
		systemInformation = new SystemInformation(false);

		//Adding component to the  main frame content pane
		contentPane  = (JPanel)this.getContentPane();
		contentPane.setBackground(AppLookAndFeel.rtBackground);
		systemInformation.setBackground(AppLookAndFeel.rtBackground);

		// Row 2 holds the panel and grows vertically with weight 1.0. Row 3 holds the status bar
		// with vertical weight 0.0, so extra height goes to the panel.
		contentPane.add(systemInformation,  new GridBagConstraints(0, 2, 1, 1,1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1,1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 0, 0), 0, 0));

		//Displaying the main frame
		setVisible(true);
	}

	/**
	 * This screen shows no tooltips, so both tooltip hooks are empty.
	 */
	public void SetToolTips(){}

	public void ClearToolTips(){}

	public void home_actionPerformed(ActionEvent e) {
		super.home_actionPerformed(e);
	}

	/**
	 * The reference is set to null after removal, so the frame no longer holds the listener.
	 */
	public void RemoveListeners() {
		super.RemoveListeners();
		helpButton.removeActionListener(helpListener);
		helpListener = null;
		systemInformation.RemoveListeners();
	}
}
