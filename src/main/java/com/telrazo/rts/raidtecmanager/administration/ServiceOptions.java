/*
 * Builds the Service Options window: a SanfinityFrame holding a header label above a tab pane with
 * four panels for connection settings, application settings, controller services and
 * import/export. All three constructors go through jbInit, and the no-argument one first sizes the
 * frame from MainApp.frameSize clamped to the screen and centred. The display_controller_services
 * flag picks the tab that opens first. RemoveListeners tears down the frame, the help listener and
 * then each tab panel, nulling the panel fields so a repeated call skips them.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ApplicationSettings;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ConnectionSettings;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ControllerServices;
import com.telrazo.rts.raidtecmanager.administration.serviceoptions.ImportExport;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

//Description: This is the settings panel for Sanfinity. 
//It allows users to change preferences

public class ServiceOptions extends SanfinityFrame {
	/**
	 * Kept in a field so RemoveListeners can detach the exact instance it added.
	 */
	ActionListener helpListener = null;
	
	JPanel contentPane = null;
	JPanel displayPanel = new JPanel();
	/**
	 * The tab panels are stored as JPanel and cast back to their own types in RemoveListeners to
	 * reach their RemoveListeners methods.
	 */
	JPanel controllerServices = null;
	JPanel appSettings = null;
	JPanel conSettings = null;
	JPanel importExport = null;
	JTabbedPane tabbedPane = new JTabbedPane();
	InfoPanel serviceOptionsPanel = new InfoPanel();
	PanelHeaderLabel serviceOptionsLabel = new PanelHeaderLabel();
	
	PreparedStatement friendlyQuery = null;
	
	public ServiceOptions() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A copy of MainApp.frameSize, so clamping never alters the shared value; for example
		// 1100x800 on a 1024x768 screen becomes 1024x768 at (0, 0).
		Dimension newFrameSize = new Dimension(MainApp.frameSize);
		if(newFrameSize.height > screenSize.height){ newFrameSize.height = screenSize.height;}
		if(newFrameSize.width  > screenSize.width){newFrameSize.width  = screenSize.width;}
		Point location = new Point((screenSize.width - newFrameSize.width)/2,(screenSize.height - newFrameSize.height)/2);
      
      jbInit( newFrameSize, location, false );
		
	}
	
	public ServiceOptions( Dimension frameSize, Point location ){
		jbInit( frameSize, location, false );
	}
	
	public ServiceOptions( Dimension frameSize, Point location, boolean display_controller_services ) {
		jbInit( frameSize, location, display_controller_services );
	}
	
	void jbInit( Dimension frameSize, Point location, boolean display_controller_services ) {
		setIconImage(MainApp.sanfinityIcon.getImage());
		
		contentPane = (JPanel) this.getContentPane();
		// Sizing and placement come from SanfinityFrame and are done before any content is added.
		SetSizeAndPosition( frameSize, location );
		
		helpListener = new ActionListener() {
       		public void actionPerformed(ActionEvent e) {
				// The help button opens the PDF manual through MainApp.
				MainApp.LaunchPDF();
			}
      	};
      	this.helpButton.addActionListener(this.helpListener);
		
		serviceOptionsLabel.setText( res.getString( "Administration" ) + " > " + res.getString( "Service_Options" ) );
		serviceOptionsLabel.setOpaque( true );
		serviceOptionsPanel.setBorder( new SubtleSquareBorder( true ) );
		
		controllerServices = new ControllerServices();
		importExport = new ImportExport();
		appSettings = new ApplicationSettings();
		conSettings = new ConnectionSettings();
		
		tabbedPane.setBorder( BorderFactory.createEmptyBorder() );
		// Insertion order fixes the tab indices (0 connection, 1 application, 2 controller
		// services, 3 import/export), and the selection below depends on that order.
		tabbedPane.add( res.getString( "connection_settings" ), conSettings );
		tabbedPane.add( res.getString( "application_settings" ), appSettings );
		tabbedPane.add( res.getString( "Controller_Services" ), controllerServices );
		tabbedPane.add( res.getString( "Import_Export" ), importExport );
		tabbedPane.setBackground( AppLookAndFeel.rtPanelCol );
		
		if ( display_controller_services ) {
			// Opens straight on the Controller Services tab; otherwise the connection settings tab
			// is shown.
			tabbedPane.setSelectedIndex( 2 );
		} else {
			tabbedPane.setSelectedIndex( 0 );
		}
		
		serviceOptionsPanel.add( serviceOptionsLabel,
						new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		
		serviceOptionsPanel.add( tabbedPane,
						new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 4, 4), 20,10));
						
		displayPanel.setBackground( AppLookAndFeel.rtBackground );
		displayPanel.setLayout( new GridBagLayout() );
		displayPanel.add( serviceOptionsPanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add( displayPanel,
						new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 4), 0, 0));
		// statusBar is inherited from SanfinityFrame and sits below the display panel.
		contentPane.add( statusBar,
						new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		
		// The window is shown as the final step of construction.
		this.setVisible( true );
		
	}
	public void RemoveListeners() {
		// The parent frame's listeners are removed before this window's own help listener and tab
		// panels.
		super.RemoveListeners();
		this.helpButton.removeActionListener(this.helpListener);
		this.helpListener = null;
		
		// Each panel is cleared and nulled only if still present, so calling RemoveListeners twice
		// does not touch the panels again.
		if ( controllerServices != null ) {
			((ControllerServices)controllerServices).RemoveListeners();
			controllerServices.removeAll();
			controllerServices = null;
		}
		
		if ( importExport != null ) {
			((ImportExport)importExport).RemoveListeners();
			importExport.removeAll();
			importExport = null;
		}
		
		if ( appSettings != null ) {
			((ApplicationSettings)appSettings).RemoveListeners();
			appSettings.removeAll();
			appSettings = null;
		}
		
		if ( conSettings != null ) {
			((ConnectionSettings)conSettings).RemoveListeners();
			conSettings.removeAll();
			conSettings = null;
		}
	}
	/**
	 * Returns early when tool tips are disabled, and sets no tips even when they are enabled.
	 */
	public void SetToolTips() {
		try {
			if ( !AppSettings.enable_tooltips ) {
				return;
			}
			
		} catch( Exception ex ) {
			Convert.DisplayStackTrace(ex);
		}
	}
	/**
	 * Nothing to clear, because SetToolTips sets no tips.
	 */
	public void ClearToolTips() {
		
	}
}
