package com.telrazo.rts.raidtecmanager.administration;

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

public class UpdateLog extends SanfinityFrame {
	JPanel contentPane; //Panel for the content of our frame
	UpdateApplication updatePanel = new UpdateApplication(); //Panel to display update software information
	ActionListener helpListener = null;
	
	/** Constructor
   */
	public UpdateLog() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension newFrameSize = new Dimension(MainApp.frameSize);
		if(newFrameSize.height > screenSize.height){ newFrameSize.height = screenSize.height;}
		if(newFrameSize.width  > screenSize.width){newFrameSize.width  = screenSize.width;}
		Point location = new Point((screenSize.width - newFrameSize.width)/2,(screenSize.height - newFrameSize.height)/2);
		
		jbInit( newFrameSize, location );//with display and location
	}//End - Constructor
   
	/** Constructor
	* @param frameSize, size of new frame
	* @param location, starting location of window
	*/
	public UpdateLog( Dimension frameSize, Point location )	{
		jbInit( frameSize, location );//with display and location
	}//End - Constructor
   
	/** Initialize the rest of the GUI
   */
	void jbInit( Dimension frameSize, Point location ) {
		contentPane = (JPanel) this.getContentPane();
		
		this.setIconImage(MainApp.sanfinityIcon.getImage());
  		contentPane = (JPanel) this.getContentPane();
		
		SetSizeAndPosition( frameSize, location );
		helpListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				MainApp.LaunchPDF();
			}
      	};
      	this.helpButton.addActionListener( this.helpListener );
		
      	contentPane.add( updatePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 3.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 4, 0), 0, 0));
		contentPane.add( statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
		
		SetToolTips();
		
		//Show everything
		this.setVisible(true);
		this.setCursor(AppLookAndFeel.normalCursor);
      	
	}//End - jbInit

	public void SetToolTips() {
		
	}
	public void ClearToolTips() {	
	}
	
	public void RemoveListeners() {
		this.helpButton.removeActionListener( this.helpListener );
		this.helpListener = null;
		updatePanel.RemoveListeners();
	}
   	
}//End - UpdateLog
