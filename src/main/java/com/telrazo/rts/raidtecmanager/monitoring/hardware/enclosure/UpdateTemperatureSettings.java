/*
 * Shows the temperature probes of one enclosure in a fixed-size window and sends each probe's
 * edited state and warning trigger back to it. jbInit builds three display rows, and
 * DisplayTemperatureStatus fills them from the temperature_probe query, clearing any row without a
 * probe so that its new-state combo has no selection. On Apply, the listener looks up the
 * enclosure's firmware sub id and collects one state and one trigger per filled row. It sends an
 * enclosure control command, then a threshold command if any probe is enabled, and reports and
 * logs the outcome. PrepStmts prepares both queries lazily on AppSettings.con, and removeAll
 * closes them when the window is closed.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.InfoTextField;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.EnvCommand;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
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
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Frame listing up to three temperature probes of one enclosure, read from the temperature_probe
 * table, with an Apply button that sends each probe's new state and trigger. The per-probe arrays
 * below are parallel and indexed by display row.
 */
public class UpdateTemperatureSettings extends JFrame {

	static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	static ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	String title = resRM.getString("Upgrade_Controller_Progress");
	/**
	 * Copied from AppSettings.con at construction and again on each Apply, but the prepared
	 * statements are always created on AppSettings.con itself.
	 */
	Connection con = AppSettings.con;
	JLabel progressLabel = new JLabel();
	IconButton apply = new IconButton();
	
	String sanWwn = "";
	String enclosureWwn = "";
	
	/**
	 * Created on first use by PrepStmts and reused by every later query; removeAll closes them and
	 * sets them back to null.
	 */
	PreparedStatement enclIdQuery = null;
	PreparedStatement probeQuery = null;
		
	Insets blankInsets = new Insets(0,0,0,0);
	Insets fieldInsets = new Insets(0,0,0,4);
	Insets indentFieldInsets = new Insets(0,8,0,4);
	
	InfoPanel temperatureSettingsPanel = new InfoPanel();
	final static String[] temperatureScales = { res.getString("Celcius"),res.getString("Fahrenheit") };	
	/**
	 * The order matters: Apply maps the selected index straight to the state it sends, so index 0
	 * (Disabled) sends 0 and index 1 (Enabled) sends 1.
	 */
	String[] enableDisableOptions = {res.getString("Disabled"),res.getString("Enabled") };

	DescInfoLabel probeLabel = new DescInfoLabel(res.getString("Location"));
	InfoLabel[] probeInfoLabel = new InfoLabel[3];
	DescInfoLabel temperatureLabel = new DescInfoLabel(res.getString("Temperature"));
	InfoLabel[] temperatureInfoLabel = new InfoLabel[3];
	DescInfoLabel currentTriggerLabel = new DescInfoLabel(res.getString("Current_Threshold"));
	InfoLabel[] currentTriggerInfoLabel = new InfoLabel[3];
	DescInfoLabel newTriggerLabel = new DescInfoLabel(res.getString("New_Trigger"));
	InfoTextField[] newTriggerInfoLabel = new InfoTextField[3];
	
	JComboBox scaleSelection = new JComboBox(temperatureScales);
	
	DescInfoLabel stateLabel = new DescInfoLabel(res.getString("State"));
	/**
	 * Shows the stored state and is disabled in jbInit, so it cannot be changed; newStateInfoLabel
	 * is the editable choice that Apply reads.
	 */
	JComboBox[] stateInfoLabel = new JComboBox[3];
	DescInfoLabel newStateLabel = new DescInfoLabel(res.getString("New_State"));
	JComboBox[] newStateInfoLabel = new JComboBox[3];
	    	
	/**
	 * Runs in two phases. The enclosure lookup must succeed before any command is built. Then
	 * every filled row must parse before anything is sent. Each early return first restores the
	 * normal cursors.
	 */
	ActionListener applyListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {			
			setCursor(AppLookAndFeel.hourglassCursor);
			apply.setCursor(AppLookAndFeel.hourglassCursor);
			
			int sub_enclosure_id = -1;
			con = AppSettings.con;
			
			
		    try {    	    	
				// Prepared lazily, so the first Apply also works if DisplayTemperatureStatus never
				// prepared the statements.
				if( enclIdQuery == null ) {
					PrepStmts();
				}
				enclIdQuery.clearParameters();
				enclIdQuery.setString( 1, enclosureWwn );
				enclIdQuery.setString( 2, sanWwn );

				ResultSet idResult = enclIdQuery.executeQuery();
				// first() returns false when no Enclosure row matches this enclosure and SAN, so
				// no sub id exists to address the commands to.
				if( idResult.first() == false ) {
					setCursor(AppLookAndFeel.normalCursor);
					apply.setCursor(AppLookAndFeel.handCursor);
					JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Enclosure_Selection_Error_Failed_to_get_enclosure_information"),res.getString("Edit_Settings"),JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				sub_enclosure_id = idResult.getInt("sub_id_firmware");				
				if( sub_enclosure_id == -1 ) {
					// unknown sub enclosure id
					setCursor(AppLookAndFeel.normalCursor);
					apply.setCursor(AppLookAndFeel.handCursor);
					JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_sending"),res.getString("Edit_Settings"),JOptionPane.ERROR_MESSAGE);
					return;
				}
		    } catch( Exception ex ) {
		    	String msg = ex.getMessage();
		    	// This exact message means AppSettings.con was closed, so the statements are
		    	// prepared again for the next Apply; this Apply still fails with the error dialog.
		    	if( msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.") ) {		    		
		    		PrepStmts();
		    	}
		    	
		    	setCursor(AppLookAndFeel.normalCursor);
				apply.setCursor(AppLookAndFeel.handCursor);
		    	Convert.DisplayStackTrace(ex);
				JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_sending"),res.getString("Edit_Settings"),JOptionPane.ERROR_MESSAGE);
				return;
		    }
		    
		    boolean commandSent = false;
		    
			SesPages sespages = MainApp.ses_thread.getSesClass();		
			sespages.RefreshEnvCommand(0,sanWwn);
			
			int response = -1;
			int newState = 0;
			int curIndex = 0;
			// one state and one trigger per listed probe, in row order
			ArrayList stateList = new ArrayList();
			ArrayList triggerList = new ArrayList();
			
			// Rows are read in display order. If row 0 has no selection, the enclosure has no
			// probes and nothing is sent. If a later row has none, collection stops there, so with
			// two probes each list holds two entries.
			for( ; curIndex < 3; curIndex++ ) {
				// set the state
				if( newStateInfoLabel[curIndex].getSelectedIndex() == -1 ) {
					// no probe in this row
					if( curIndex > 0 ) break;
					setCursor(AppLookAndFeel.normalCursor);
					apply.setCursor(AppLookAndFeel.handCursor);
					return;
				} else if( newStateInfoLabel[curIndex].getSelectedIndex() == 0 ) {
					newState = 0; // disabled
				} else {
					newState = 1; // enabled
				}

				int trigger_value = 0;
				// Only enabled rows parse their text; a disabled row's field is ignored even if it
				// holds no number.
				if( newState != 0 ) {
					try {
						// The int cast truncates toward zero, so "45.9" sends 45. A blank or
						// non-numeric field throws NumberFormatException and ends the whole Apply
						// without sending anything.
						String tmpString = newTriggerInfoLabel[curIndex].getText();		
						// the field shows the threshold as a double (e.g. "45.0")
						trigger_value = (int) Double.parseDouble(tmpString.trim());
					} catch( NumberFormatException ex ) {
						setCursor(AppLookAndFeel.normalCursor);
						apply.setCursor(AppLookAndFeel.handCursor);
						JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Error_sending"),res.getString("Edit_Settings"),JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				stateList.add(Integer.toString(newState));
				// a disabled probe keeps its stored trigger
				triggerList.add(newState != 0 ? Integer.toString(trigger_value) : null);
			}

			// Every trigger text is read before the state command is sent, so nothing goes out if
			// one fails to parse.
			EnvCommand enclControl = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE,stateList,sub_enclosure_id, sanWwn,SesDefines.TEMPERATURE_SENSORS);
			// run() is called directly rather than start(), so the command runs on this thread and
			// finishes before its response is read on the next lines.
			CommandThread controlThread = new CommandThread(enclControl,true);
			controlThread.run();
			commandSent = true;	
			response = enclControl.response;
			
			// set the triggers only when a probe is enabled
			if( stateList.contains("1") ) {
				// The trigger list keeps one entry per row, in the same order as the state list,
				// with null at each disabled row.
				EnvCommand setTrigger = new EnvCommand(EnvCommand.THRESHOLD_OUT_PAGE,triggerList,sub_enclosure_id,sanWwn,SesDefines.TEMPERATURE_SENSORS);
				CommandThread triggerThread = new CommandThread(setTrigger,true);
				triggerThread.run();
				commandSent = true;
				
				// The dialog reports only the last command's response, which is the trigger
				// command whenever a probe is enabled.
				response = setTrigger.response;
			}
			
			if( commandSent == true ) {
				String status = "";
				String title = res.getString("Temperature_probe_settings");
				int message_type = -1;
				// A response of 0 counts as success; any other value, including the initial -1,
				// shows the retry warning.
				if( response == 0 ) {
					status = res.getString("New_settings_sent"); 
					message_type = JOptionPane.INFORMATION_MESSAGE;
				} else {
					status = res.getString("Error_Sending_Command_Try");
					message_type = JOptionPane.WARNING_MESSAGE;
				}
				JOptionPane.showMessageDialog(AppSettings.currentFrame,status,title,message_type);	
				
				String error = status;
				
				// alert log entry
				AlertLogEntry alert_log = new AlertLogEntry();
					alert_log.alert_type = AlertLogEntry.APPLICATION;
					alert_log.message = status;
					alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(sanWwn);
				boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
				// Suppresses RaidCommand's own message box while the alert is sent, so the user
				// sees only the dialog above; the previous flag value is restored afterwards.
				RaidCommand.dont_display_message_box = true;
				RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,alert_log,null,sanWwn);
				CommandThread alertThread = new CommandThread(sendAlert,true);
				alertThread.run();
				RaidCommand.dont_display_message_box = prev_dont_display_message_box;
				
			}		
				
			setCursor(AppLookAndFeel.normalCursor);
			apply.setCursor(AppLookAndFeel.handCursor);			
		}		
	};
	
	Timer progress_timer = null;
	
	/**
	 * Builds and shows the window at once. Any exception from jbInit is only displayed as a stack
	 * trace, so a partly built frame may still result.
	 */
	public UpdateTemperatureSettings(String system_san_wwn, String enclosure_wwn) {
		try {
			jbInit(system_san_wwn, enclosure_wwn);
		} catch (Exception e) {
			Convert.DisplayStackTrace(e);
		}
	}
	//    Component initialization
	void jbInit(String system_san_wwn, String enclosure_wwn) throws Exception {
		
		sanWwn = system_san_wwn;
		enclosureWwn = enclosure_wwn;
		
		this.setIconImage(MainApp.sanfinityIcon.getImage());
			
		JPanel contentPane = (JPanel)this.getContentPane();
		this.setResizable(false);
		setTitle(title);
		// Closing is routed through processWindowEvent, which asks for confirmation; without this
		// setting the frame would close even when the user answers no.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		contentPane.setLayout(new GridBagLayout());
		contentPane.setBackground(AppLookAndFeel.rtPanelCol);
		
		apply.setText(res.getString("Apply"));
		apply.addActionListener(applyListener);
		
		temperatureSettingsPanel.setBorder(BorderFactory.createEmptyBorder());
		
		// All three rows are always created, whether or not the enclosure has three probes; rows
		// without a probe are cleared later by InitialiseProbeInformation.
		for( int i = 0; i < 3; i++ ) {
			try {
				probeInfoLabel[i] = new InfoLabel();
				temperatureInfoLabel[i] = new InfoLabel();
				currentTriggerInfoLabel[i] = new InfoLabel();
				newTriggerInfoLabel[i] = new InfoTextField();
				newTriggerInfoLabel[i].setMargin(new Insets(0,4,0,4));
				stateInfoLabel[i] = new JComboBox(enableDisableOptions);
				stateInfoLabel[i].setEnabled(false);
				stateInfoLabel[i].setEditable(false);
				
				newStateInfoLabel[i] = new JComboBox(enableDisableOptions);
			} catch (Exception ex) {
				Convert.DisplayStackTrace(ex);
			}
		}
		
		int xIndex = 0;
		int yIndex = 0;
		
		// Row 0 holds the six column headings at x 0 to 5, and each probe row below uses the same
		// six columns.
		temperatureSettingsPanel.add(probeLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, fieldInsets, 0, 0));
		xIndex++;
		temperatureSettingsPanel.add(temperatureLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, fieldInsets, 0, 0));
		xIndex++;
		temperatureSettingsPanel.add(currentTriggerLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, fieldInsets, 0, 0));
		xIndex++;
		temperatureSettingsPanel.add(newTriggerLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, blankInsets, 0, 0));
		xIndex++;
		temperatureSettingsPanel.add(stateLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, blankInsets, 0, 0));
		xIndex++;
		temperatureSettingsPanel.add(newStateLabel, new GridBagConstraints(xIndex, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, blankInsets, 0, 0));
		
		// vertical weight, given to the last probe row
		double yWeight = 0.0;
		
		for( int probeIndex = 0; probeIndex < 3; probeIndex++ ) {
			yIndex++;
			xIndex = 0;
			temperatureSettingsPanel.add(probeInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, fieldInsets, 0, 0));			
			xIndex++;			
			temperatureSettingsPanel.add(temperatureInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, indentFieldInsets, 0, 0));
			xIndex++;
			// yWeight is still 0.0 here on every row, including the last, because it is raised
			// only after the state column.
			temperatureSettingsPanel.add(currentTriggerInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, yWeight, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, indentFieldInsets, 0, 0));
			xIndex++;
			temperatureSettingsPanel.add(newTriggerInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, indentFieldInsets, 2, 0));
			xIndex++;
			temperatureSettingsPanel.add(stateInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, yWeight, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, indentFieldInsets, 0, 0));
			xIndex++;
			
			// setup weighting for last row
			if( probeIndex == 2 ) {
				yWeight = 1.0;
			}
			
			// Only the last row's new-state combo gets weighty 1.0. GridBagLayout uses a row's
			// largest weight, so all spare height goes below the probe rows and the headings stay
			// at the top.
			temperatureSettingsPanel.add(newStateInfoLabel[probeIndex], new GridBagConstraints(xIndex, yIndex, 1, 1, 0.0, yWeight, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, indentFieldInsets, 2, 0));
			
		}
		
		// add the apply button		
		int xPadValue = xIndex + 1;			
		// After the loop xIndex is 5, so xPadValue is 6 and the Apply button spans all six columns
		// on the row below the probes.
		xIndex = 0;		
		yIndex++;
		
		temperatureSettingsPanel.add(apply, new GridBagConstraints(xIndex, yIndex, xPadValue, 1, 0.0, 0.0, GridBagConstraints.SOUTH,GridBagConstraints.NONE, indentFieldInsets, 0, 0));
				
		contentPane.add(temperatureSettingsPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,	GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5), 0, 0));
		
		progressLabel.setText(" ");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The fixed size is clipped to the screen and then centred; on a 1920x1080 screen, 500x180
		// is placed at (710, 450).
		Dimension newFrameSize = new Dimension(500,180);
		
		if( newFrameSize.height > screenSize.height)
			newFrameSize.height = screenSize.height;
		
		if ( newFrameSize.width > screenSize.width )
			newFrameSize.width = screenSize.width;
		
		Point location = new Point( (screenSize.width - newFrameSize.width) / 2,
									(screenSize.height - newFrameSize.height) / 2 );
		
		// The rows are filled before setVisible, so the window first appears with the probe data
		// already shown.
		DisplayTemperatureStatus();
		
		this.setLocation(location);
		this.setSize(newFrameSize);
		this.setVisible(true);
		
		progressLabel.setFont(AppLookAndFeel.NormalFont);
		this.setCursor(AppLookAndFeel.normalCursor);
		apply.setCursor(AppLookAndFeel.handCursor);
		
	}
	
	/**
	 * Replaces the target SAN and enclosure and only logs when they differ. The rows on screen are
	 * not reloaded here; the new values are used by the next Apply.
	 */
	public void SetEnclosureDetails(String system_san_wwn,String enclosure_wwn ) {		
		if( sanWwn.trim().equals(system_san_wwn.trim()) == false || enclosureWwn.trim().equals(enclosure_wwn.trim()) == false ) {
			System.out.println("There is a difference in current SAN WWN:" + sanWwn + ", and new SAN WWN:" + system_san_wwn + ", or current enclosure:" + enclosureWwn + ", and new enclosure:" + enclosure_wwn);			
		}		
		sanWwn = system_san_wwn;
		enclosureWwn = enclosure_wwn;
	}
		
	// display the temperature information
	private void DisplayTemperatureStatus() {
		try {
			int state;
			int temperature;
			double trigger;
			
			int num_rows = 0;
			
			if( probeQuery == null ) {
				PrepStmts();
			}
			
			probeQuery.clearParameters();
			
			probeQuery.setString(1, enclosureWwn);
			probeQuery.setString(2,sanWwn);
			ResultSet tempInfo = probeQuery.executeQuery();

			// Moving to the last row and reading its number gives the row count; this needs the
			// scroll-insensitive result set that PrepStmts requests. beforeFirst then rewinds for
			// the read loop.
			tempInfo.last();
			num_rows = tempInfo.getRow();
			
			tempInfo.beforeFirst();
			
			// With no rows all three display rows are cleared. With 1 or 2 rows the remaining rows
			// are cleared after the filled ones, so Apply reads them as having no probe.
			if( num_rows == 0 ) {
				// no temperature probes found
				InitialiseProbeInformation(0);
				InitialiseProbeInformation(1);
				InitialiseProbeInformation(2);				
								
			} else {
				int i = 0;
				tempInfo.beforeFirst();
				while( tempInfo.next() == true ) {
					// Each row is cleared before it is filled, so a field that this probe does not
					// set cannot keep older text.
					InitialiseProbeInformation(i);
					
					state = tempInfo.getInt("state");
								
					// set the probe description (0=disk backplane 1=controller 0 2=controller 1)
					switch( tempInfo.getInt("temp_index") ) {
					case 0:
						probeInfoLabel[i].setText(res.getString("Disk_Backplane"));
						break;
					case 1:
						probeInfoLabel[i].setText(res.getString("Controller") + " 0");
						break;
					case 2:
						probeInfoLabel[i].setText(res.getString("Controller") + " 1");
						break;
					default:
						System.out.println("Unrecognised temperature probe index : " + tempInfo.getInt("temp_index"));
						probeInfoLabel[i].setText(res.getString("Unknown"));
					}
							
					// The same converted value fills both the current and new trigger columns, so
					// Apply resends the stored threshold unless the user edits it.
					trigger = tempInfo.getDouble("high_warning_threshold");				
					trigger = Convert.ConvertSensorThreshold(4,true,0,(int)trigger);
					currentTriggerInfoLabel[i].setText(Double.toString(trigger));
					
					// The stored value is shown 20 lower; a stored 65 displays as 45.
					temperature = tempInfo.getInt("current_temperature") - 20;			
					temperatureInfoLabel[i].setText(Integer.toString(temperature));
								
					newTriggerInfoLabel[i].setText(Double.toString(trigger));
								
					// States 1 and 3 show as Enabled; any other value, for example 2, shows as
					// Disabled.
					if( state == 1 || state == 3 ) {
						stateInfoLabel[i].setSelectedItem(enableDisableOptions[1]);
						newStateInfoLabel[i].setSelectedItem(enableDisableOptions[1]);							
					} else {
						stateInfoLabel[i].setSelectedItem(enableDisableOptions[0]);
						newStateInfoLabel[i].setSelectedItem(enableDisableOptions[0]);
					}
					
					i++;
				}
				// Rows after the last probe are cleared. With one probe, rows 1 and 2 are left
				// with no selection, which makes the Apply loop stop after row 0.
				for( ; i < 3; i++ ) {
					InitialiseProbeInformation(i);
				}
				
								
				if( tempInfo.first() ) {
					state = tempInfo.getInt("state");
					trigger = tempInfo.getDouble("high_warning_threshold");
					
					trigger = Convert.ConvertSensorThreshold(4,true,0,(int)trigger);
					
				}
				
			}
			
		} catch (Exception ex) {

			Convert.DisplayStackTrace(ex);
		}		
	}
		
	/**
	 * Clears one display row. Setting selected index -1 on the new-state combo is the marker that
	 * Apply reads as "no probe in this row".
	 */
	private void InitialiseProbeInformation( int probeIndex ) {
		try {
			probeInfoLabel[probeIndex].setText("");
			temperatureInfoLabel[probeIndex].setText("");
			currentTriggerInfoLabel[probeIndex].setText("");
			newTriggerInfoLabel[probeIndex].setText("");
			stateInfoLabel[probeIndex].setSelectedIndex(-1);
			newStateInfoLabel[probeIndex].setSelectedIndex(-1);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
		
	/**
	 * On a close request the user is asked to confirm. Yes releases the statements and listener
	 * through removeAll and disposes the frame. No leaves the frame open because the default close
	 * operation does nothing. super is called in both cases so other window events are still
	 * delivered.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if( e.getID() == WindowEvent.WINDOW_CLOSING ) {
			int yesNo = JOptionPane.showConfirmDialog(this,resRM.getString("Are_you_sure_you_wish_to_cancel_controller_upgrade"), resRM.getString("Cancel_Controller_upgrade"),JOptionPane.YES_NO_OPTION);
			if( yesNo == JOptionPane.YES_OPTION ) {
				this.removeAll();
				dispose();				
			}
		}
		super.processWindowEvent(e);
	}
	
	
	/**
	 * Both statements are scroll-insensitive and read-only, which first(), last() and
	 * beforeFirst() need. On an SQLException only the trace is shown, and any statement not yet
	 * assigned keeps its previous value.
	 */
	void PrepStmts() {
		try {
			enclIdQuery = AppSettings.con.prepareStatement(
					"SELECT sub_enclosure_id, target_no, pbm_no, sub_id_firmware FROM Enclosure WHERE enclosure_unique  = ? AND san_wwn = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			probeQuery = AppSettings.con.prepareStatement(
					"select * from temperature_probe " +
					"where enclosure_unique = ? AND san_wwn = ? "+
					"ORDER BY temp_index",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
						
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}	

	/**
	 * Closes both prepared statements and detaches the Apply listener. Nulling the fields lets a
	 * later PrepStmts call rebuild the statements and makes a second call skip the listener
	 * removal.
	 */
	public void removeAll() {
		try {
			if( enclIdQuery != null ) {
				enclIdQuery.close();
				enclIdQuery = null;
			}		
			
			if( probeQuery != null ) {
				probeQuery.close();
				probeQuery = null;
			}			
			
			if( applyListener != null ) {
				apply.removeActionListener(applyListener);
				apply.removeMouseListener(apply);
				applyListener = null;
			}
			
		} catch( Exception ex ) {
			Convert.DisplayStackTrace(ex);
		}
	}	
}
