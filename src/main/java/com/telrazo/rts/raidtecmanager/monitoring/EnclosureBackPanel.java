/*
 * Shows the back view of the enclosure picked in the monitoring tree, with a temperature panel for
 * its probe underneath. The constructor runs jbInit, which builds the widgets, prepares the SQL
 * statements, draws once and starts a five-second Swing timer that calls updateTree and
 * DisplayEnclosureInformation again and again. DisplayEnclosureInformation reads the enclosure
 * row, then either shows a cached BaseEnclosure panel (built through an EnclosureGenerator as a
 * controller or expander view) or an error label, and then calls DisplayTemperatureInfo. The
 * update field is shared by the checkbox listener, the Apply listener and the temperature refresh.
 * It keeps user edits and sent commands from being overwritten by database values until the system
 * reports back. RemoveListeners stops the timer, detaches the listeners and closes every prepared
 * statement.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FS3000;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.FlexRAID_Pro;
import com.telrazo.rts.ses.SesDefines;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.EnvCommand;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Display the back panel view of an enclosure, included the controllers and expander modules.
 * 
 */
public class EnclosureBackPanel extends EnclosureMonitoring {


    FlexRAID_Pro flexraidProPanel = null;
    FS3000 fs3000Panel = null;
    BaseEnclosure baseEnclosure = null;
    /**
     * The BaseEnclosure currently added to enclosurePanel, or null when nothing is shown;
     * showEnclosure swaps it and ClearEnclosureDisplay removes it.
     */
    BaseEnclosure backPanel = null;
    
    /**
     * Cache from enclosure_unique string to BaseEnclosure, filled only by createEnclosure and only
     * once per key, so going back to an enclosure reuses the same panel object along with the
     * settings saved by storeDisplaySettings.
     */
    Map enclosures = new HashMap();    
    BaseEnclosure lastEnclosurePanel = null;
    /**
     * Every visible string comes from this bundle, including the scale names that the listeners
     * compare with the combo box selection to decide which thermometer is in use.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
    
    /**
     * Sixteen even values from 24 to 54 in steps of 2; DisplayTemperatureInfo reads only the first
     * and last entries.
     */
    static final String[] celciusRange = {"24", "26", "28", "30", "32", "34", "36", "38",
        "40", "42", "44", "46", "48", "50", "52", 
        "54"};
    /**
     * Sixteen entries in the same order as celciusRange; DisplayTemperatureInfo reads only the
     * first and last ones.
     */
    static final String[] fahrenheitRange = {"76", "79", "83", "86", "94", "96", "97", "101", 
        "104",  "108", "112", "115", "119", "122", "126", 
        "130"};
    /**
     * Index 0 is the Celsius name and index 1 the Fahrenheit name; the combo box starts at index
     * 0, so the Celsius thermometer is the one shown first.
     */
    static final String[] temperatureScales = {res.getString("Celcius"), res.getString("Fahrenheit")};
    
    String previous_unique = "";
    /**
     * scaleListener returns at once when the new index equals this one, so picking the scale that
     * is already selected converts nothing.
     */
    int prev_scale_sel_index = 0; //remember which scale was previously selected
    
    /**
     * The update field moves between these values. A checkbox click sets USER_UPDATE, Apply sets
     * SYSTEM_UPDATE, and DisplayTemperatureInfo goes back to NO_UPDATE once the database shows the
     * new probe state or trigger. DB_UPDATE is held only briefly while the code itself ticks the
     * checkbox.
     */
    static final int NO_UPDATE = 0; //nothing currently set to be updated
    static final int USER_UPDATE = 1; //user has changed something
    static final int DB_UPDATE = 2; //the update is coming from the DB
    static final int SYSTEM_UPDATE = 3; //the update is coming from the real system rather than the DB    
    
    boolean db_flag = false;
    int update = NO_UPDATE; //what type of update are we doing    
    
    /**
     * These listeners are kept in fields so RemoveListeners can detach the same instances it
     * attached.
     */
    ActionListener scaleListener = null;
    ActionListener applyListener = null;
    Timer timer = null;
    ActionListener timerListener = null;

  JPanel detailPanel = new JPanel();
  JPanel enclosurePanel = new JPanel();
  JPanel errorPanel = new JPanel();
  JLabel errorLabel = new JLabel(res.getString("unrecognised_product_id"));
  GridBagLayout detailPanelLayout = new GridBagLayout();
  public JPanel temperaturePanel = new JPanel();
  JPanel temperatureInfoPanel = new JPanel();
  JPanel temperatureVertPanel = new JPanel();
  PanelHeaderLabel temperatureLabel = new PanelHeaderLabel();
  /**
   * The same insets are used whether enclosurePanel holds the back panel or the error panel, so
   * both sit in the same place.
   */
  Insets enclosureInsets = new Insets( 0,4,4,4 );
  
  JLabel tempGraph = new JLabel();
  JComboBox scaleSelection = new JComboBox(temperatureScales);
  IconButton apply = new IconButton();
  JCheckBox disableProbe = new JCheckBox();
  
  JLabel systemLabel = new JLabel();
  boolean graphPresent = false;

  /**
   * Both thermometers share one grid cell and only one is visible at a time; which one is visible
   * decides whose slider value Apply reads.
   */
  Thermometer celcius_therm = new Thermometer(true); //displays temperatures in Celcius
  Thermometer fahren_therm = new Thermometer(false); //displays termperatures in Fahrenheit
  /**
   * Refreshed from AppSettings.con in jbInit and Apply; PrepStmts prepares its statements on
   * AppSettings.con directly, not on this field.
   */
  Connection con = AppSettings.con;
  /**
   * Last reading shown, in the units of the selected scale; scaleListener converts it in place on
   * each switch, for example 30 becomes convertCelciustoFahren(30) = 86 (86.5 truncated, already
   * even).
   */
  int temperature = 0;
  /**
   * Kept in Celsius, after ConvertSensorThreshold. It is only refreshed while update is NO_UPDATE
   * or DB_UPDATE, so during SYSTEM_UPDATE it keeps the value from before Apply, and a different
   * value in the database marks the change as arrived.
   */
  double cur_trigger = 0; //current trigger value that result of the command should be compared to
  /**
   * Follows the checkbox whenever DisplayTemperatureInfo sets it from the database or from a
   * system reply.
   */
  boolean probe_disabled = false;
  
  String lastButtonPressed = "";
  
    //Listens to whether the checkboxes are clicked or unclicked by the user
    ItemListener enabledisablelistener = new ItemListener() {

        // Changes the code makes while update is DB_UPDATE or SYSTEM_UPDATE leave the flag alone.
        // Any other change marks USER_UPDATE, which stops the next timer refresh from resetting
        // the checkbox or cur_trigger.
        public void itemStateChanged(ItemEvent e) {
            if(update != DB_UPDATE && update != SYSTEM_UPDATE) {
                update = USER_UPDATE; //the user has pressed something
            }
        }    
    };
    
	/**
	 * All statements are created in PrepStmts with scroll-insensitive, read-only result sets, so
	 * first(), last(), getRow() and beforeFirst() can be used on them. RemoveListeners closes them
	 * and sets them to null, and the methods that use them call PrepStmts again when they find one
	 * that is null.
	 */
	PreparedStatement eamLocQuery = null;
	PreparedStatement portStateQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement conStateQuery = null;
	PreparedStatement enclIdQuery = null;
	PreparedStatement enclQuery = null;
	PreparedStatement psuInfoQuery = null;
	PreparedStatement fanInfoQuery = null;
	PreparedStatement pbmInfoQuery = null;
	PreparedStatement enclInfoQuery = null;
	PreparedStatement enclListQuery = null;
	PreparedStatement psuQuery = null;
	PreparedStatement fanQuery = null;
	PreparedStatement pbmQuery = null;
	PreparedStatement probeQuery = null;
	PreparedStatement lrcQuery = null;
	PreparedStatement lrcInfoQuery = null;
	PreparedStatement enclTypeQuery = null;
	PreparedStatement targetQuery = null;
	PreparedStatement ctrlQuery = null;
    PreparedStatement ctrlInfoQuery = null;
    PreparedStatement ctrlConfigQuery = null;
    PreparedStatement ctrlConfigInfoQuery =null;
    PreparedStatement portQuery = null; 
    PreparedStatement buzzerQuery = null;
    PreparedStatement logQuery  = null;
    PreparedStatement diskCountQuery = null;
	
	static boolean msg_displayed_flag = false; //has an error message been displayed yet?    
    

    /**
     * Clamps MainApp.frameSize to the screen in each dimension separately, then centres the frame.
     * Unlike the other constructor it does not enable window events.
     */
    public EnclosureBackPanel() {
        //centre the frame on the screen, limited to the screen size
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1000x800 frame on a 1280x1024 screen is placed at (140, 112).
        Dimension newFrameSize = new Dimension(MainApp.frameSize);
        
        // A frame size larger than the screen is cut to the screen size, so the computed location
        // is never negative.
        if( newFrameSize.height > screenSize.height )
            newFrameSize.height = screenSize.height;
        
        if( newFrameSize.width > screenSize.width )
            newFrameSize.width = screenSize.width;
        
        Point location = new Point((screenSize.width - newFrameSize.width) / 2,
        (screenSize.height - newFrameSize.height) / 2);
       
        jbInit( newFrameSize, location );
        
    }

    /**
     * Takes the size and location from the caller. Enabling WINDOW_EVENT_MASK lets this frame's
     * processWindowEvent receive window events even with no WindowListener added.
     */
    public EnclosureBackPanel( Dimension frameSize, Point location) {
        //enable window events for this frame

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        jbInit( frameSize, location );

    }

    /**
     * Builds the whole view. The order matters: statements are prepared before the listeners that
     * use them are attached, the temperature panel is laid out before the first draw, the first
     * draw happens before setVisible, and the timer starts last. An exception anywhere is only
     * printed and skips every later step, the timer included.
     */
    void jbInit( Dimension frameSize, Point location ) {
        try {

           Calendar c1 = Calendar.getInstance(); 

            setIconImage(MainApp.sanfinityIcon.getImage()); 
                     
            // SetSizeAndPosition is inherited and receives the size and location chosen by the
            // constructor.
            SetSizeAndPosition( frameSize, location );
            
            String error = "";
            
            disableProbe.setFont(AppLookAndFeel.NormalFont);            
                          
			enclosureLabel.setText( res.getString("Monitoring") + " > " + 
						   res.getString("Back_View") + " - " + res.getString("Enclosure_Information"));
                 
            errorLabel.setFont(AppLookAndFeel.NormalFont);
            errorLabel.setText(res.getString("unrecognised_product_id"));
            errorLabel.setHorizontalAlignment(SwingConstants.LEFT);
            errorLabel.setBorder(BorderFactory.createEmptyBorder());
            errorLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            errorLabel.setVisible(true);
            errorPanel.setBackground(AppLookAndFeel.rtPanelCol);
            errorPanel.setLayout(new GridBagLayout());            
            // The error label fills cell (0,1) of errorPanel; ClearEnclosureDisplay puts
            // errorPanel into the same enclosurePanel cell used by the back panel.
            errorPanel.add( errorLabel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 10, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets( 0, 0, 0, 0 ), 0, 0 ) );            
                
            detailPanel.setBackground(AppLookAndFeel.rtBackground);
            detailPanel.setLayout(detailPanelLayout);
            
            enclosurePanel.setBackground(AppLookAndFeel.rtPanelCol);
            enclosurePanel.setLayout(new GridBagLayout());
            enclosurePanel.setBorder(BorderFactory.createEmptyBorder());               
          
            temperaturePanel.setBackground(AppLookAndFeel.rtPanelCol);
            temperaturePanel.setLayout(new GridBagLayout());
            temperaturePanel.setBorder(BorderFactory.createEmptyBorder());
            
            temperatureVertPanel.setBackground(AppLookAndFeel.rtPanelCol);
            temperatureVertPanel.setLayout(new GridBagLayout());
            temperatureVertPanel.setBorder(BorderFactory.createEmptyBorder());            
            
            temperatureLabel.setText(res.getString("Temperature_Settings"));
            temperatureLabel.setBackground(AppLookAndFeel.rtLabelBg);
            temperatureLabel.setForeground(AppLookAndFeel.rtLabelFg);                      
            temperatureLabel.setFont(AppLookAndFeel.boldLabelFont);
            temperatureLabel.setOpaque(true);
            
            temperatureInfoPanel.setLayout(new GridBagLayout());
            // Setting the index before scaleListener is attached means this does not trigger a
            // unit conversion.
            scaleSelection.setSelectedIndex(0);
            scaleSelection.setFont(AppLookAndFeel.NormalFont);
            scaleSelection.setBackground(Color.white);
            scaleSelection.setOpaque(false);
            
            // The statements must exist before DisplayEnclosureInformation and the listeners run;
            // the later null checks only cover statements that were closed or never created.
            PrepStmts();
            
            // On a scale change it reads the probe threshold again, converts the stored
            // temperature into the new units, and shows only the thermometer for that scale.
            scaleListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String scale = (String)scaleSelection.getSelectedItem();
                    int new_scale_sel_index = scaleSelection.getSelectedIndex();
                    
                    if(new_scale_sel_index == prev_scale_sel_index) {
                        return; //no change
                    }
                    
                    prev_scale_sel_index = new_scale_sel_index; //update user's selection
                    
                    double rawTriggerValue = 0;
                	String san_wwn = MainApp.getSelectedSystem();
                	String enclosure_unique = "";
    
                    try {
                        // GetSelectedEnclosure gives null when nothing usable is selected,
                        // otherwise a list holding the system WWN at index 0 and the enclosure
                        // unique id at index 1.
                        ArrayList enclInfo = GetSelectedEnclosure();
                        
                        if(enclInfo == null) {
                            return;
                        }
                        
                        //split the array up back into its parts
                        san_wwn = (String)enclInfo.get(0);
                        String encl_unique = (String)enclInfo.get(1);
                        
                        ResultSet rs = null;
                        
                        // A null statement here means RemoveListeners or a failed PrepStmts left
                        // it unset, so everything is prepared again.
                        if(enclTypeQuery == null) {
                        	PrepStmts();
                        }
                        
                        enclTypeQuery.clearParameters();
                        enclTypeQuery.setString(1, san_wwn);
                        enclTypeQuery.setString(2, encl_unique);
                        rs = enclTypeQuery.executeQuery();
                                                
                        // When no Enclosure row matches, enclosure_unique keeps its initial value
                        // and the probe lookup below still runs with it.
                        if(rs.first()) {
                            enclosure_unique = rs.getString("enclosure_unique");
                        }
                        
                        if(probeQuery == null) {
                        	PrepStmts();
                        }
                        
                        probeQuery.clearParameters();
                        probeQuery.setString(1, enclosure_unique);
                        probeQuery.setString(2, san_wwn);
                        ResultSet tempInfo = probeQuery.executeQuery();
                        
                        // probeQuery sorts by current_temperature descending, so the first row is
                        // the hottest probe and its high_warning_threshold is the trigger shown.
                        // With no rows rawTriggerValue stays 0.
                        if (tempInfo.first()) {                      
                            rawTriggerValue = tempInfo.getDouble("high_warning_threshold");
                        }
                        
                        // The raw threshold goes through the shared sensor conversion; the code
                        // below treats the result as degrees Celsius.
                        rawTriggerValue = Convert.ConvertSensorThreshold(4, true, 0, (int)rawTriggerValue);
                        
                    } catch(Exception ex) {
                        // A failure is only printed; the scale switch continues with whatever
                        // trigger value was read so far.
                        Convert.DisplayStackTrace(ex);
                    }
                    
                    if(update == SYSTEM_UPDATE) {
                        //waiting for the system to update, so keep the last known trigger value
                        rawTriggerValue = cur_trigger;
                    }
                    
                    // The thermometer is chosen by comparing the item text with the bundle string,
                    // not by index.
                    if (scale.equals(res.getString("Celcius"))) {
                    	
                        // The trigger is rounded up only when the fraction is above 0.5; for
                        // example 45.7 becomes 46, while 45.5 stays 45.
                        int triggerValue = (int)rawTriggerValue;
                        
                        if((rawTriggerValue - triggerValue) > 0.5) {
                            triggerValue++;
                        }
                        
                        // temperature was in Fahrenheit until now, for example 86 gives (54 × 5/9)
                        // + 0.5 = 30.5, truncated to 30, and 0.5 is not above 0.5, so the result
                        // is 30.
                        temperature = convertFahrentoCelcius(temperature);
                        celcius_therm.draw_line = false;
                        // Trigger and reading are both snapped down to an even degree to match the
                        // thermometer scale; 47 is shown at 46.
                        celcius_therm.setTriggerPosition(triggerValue - (triggerValue % 2));
                        celcius_therm.setVisible(true);

                        fahren_therm.setVisible(false);
                        celcius_therm.setTemperatureValue(temperature - (temperature % 2));
                        
                    } else {

                    	// convertCelciustoFahren already returns an even value, for example 46
                    	// gives 82.8 + 32 + 0.5 = 115.3, truncated to 115, then reduced to 114.
                    	int triggerValue = convertCelciustoFahren(rawTriggerValue);
                        temperature = convertCelciustoFahren(temperature);
                        fahren_therm.draw_line = false;
                        fahren_therm.setTriggerPosition(triggerValue - (triggerValue % 2));
                        fahren_therm.setVisible(true);
                                                
                        celcius_therm.setVisible(false);
                        fahren_therm.setTemperatureValue(temperature - (temperature % 2));
                    }
                }
            };
            
            scaleSelection.addActionListener(scaleListener);
            // Stays disabled until DisplayTemperatureInfo finds a probe row for the enclosure.
            scaleSelection.setEnabled(false);                  
            
            systemLabel.setFont(AppLookAndFeel.NormalFont);
            systemLabel.setText("<HTML>&nbsp;" + res.getString("Waiting_for_update") + 
                            " <BR>&nbsp;" + res.getString("from_System") + "</HTML>");
            systemLabel.setHorizontalAlignment(SwingConstants.LEFT);
            systemLabel.setBorder(BorderFactory.createEtchedBorder());
            systemLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            systemLabel.setVisible(false);
            
            disableProbe.setText(res.getString("Disable"));
            disableProbe.setOpaque(false);
            disableProbe.setFocusable(false);
            disableProbe.setHorizontalAlignment(SwingConstants.LEFT);
            disableProbe.setHorizontalTextPosition( SwingConstants.TRAILING );   
            // This listener tells user clicks apart from changes the code makes; see the update
            // constants.
            disableProbe.addItemListener(enabledisablelistener);      
            
            apply.setText(res.getString("Apply"));
           
            // Checks command permission, finds the firmware sub-enclosure id, sends the probe
            // enable or disable command and, if the probe is enabled, the new threshold, then
            // shows the result and logs it as an alert.
            applyListener = new  ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    
                    // Returns before the hourglass cursor is set, so there is nothing to restore
                    // on this path.
                    if (! ((SanfinityFrame)AppSettings.currentFrame).GenericCanExecuteCommand(res.getString("Back_View"))) {
                        return;
                    }
                    
                    // Each exit path below puts back the normal frame cursor and the hand cursor
                    // on the button.
                    setCursor( AppLookAndFeel.hourglassCursor );
                    apply.setCursor( AppLookAndFeel.hourglassCursor);

                    // -1 stays when no Enclosure row matches; the check below then shows an error
                    // and sends no command.
                    int sub_enclosure_id = -1;
                    
                    con = AppSettings.con;             
                    
                    String san_wwn = MainApp.getSelectedSystem();
                    String enclosure_unique = "";
                    
                    try {
                        ArrayList enclInfo = GetSelectedEnclosure();
                        
                        if(enclInfo == null) {
                            setCursor( AppLookAndFeel.normalCursor );
                            apply.setCursor(AppLookAndFeel.handCursor);
                            return;
                        }
                        
                        //split the array up back into its parts
                        san_wwn = (String)enclInfo.get(0);
                        String encl_unique = (String)enclInfo.get(1);
                        
                        ResultSet rs = null;
                        
                        if(enclTypeQuery == null) {
                        	PrepStmts();
                        }
                        
                        enclTypeQuery.clearParameters();
                        enclTypeQuery.setString(1, san_wwn);
                        enclTypeQuery.setString(2, encl_unique);
                        rs = enclTypeQuery.executeQuery();
                                                
                        if(rs.first()) {
                            enclosure_unique = rs.getString("enclosure_unique");
                        }                                                                      
                        
                        // sub_id_firmware, not sub_enclosure_id, is the id passed to the SES
                        // commands below.
                        enclIdQuery.clearParameters();
                        enclIdQuery.setString(1, enclosure_unique);
                        enclIdQuery.setString(2, san_wwn);
                        ResultSet idResult = enclIdQuery.executeQuery();
                        
                        if (idResult.first())
                        {
                            sub_enclosure_id = idResult.getInt("sub_id_firmware");
                        }
                        
                        if (sub_enclosure_id == -1) {
                            setCursor( AppLookAndFeel.normalCursor );
                            apply.setCursor(AppLookAndFeel.handCursor);          
                            JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_sending"), res.getString("Back_View"), 
                            													JOptionPane.ERROR_MESSAGE );                            
                            return;
                        }
                    } catch (Exception ex) {
                        String msg = ex.getMessage();
                        
                        // When the message matches a closed-connection error, every statement is
                        // prepared again on the current AppSettings.con so the next click can
                        // succeed; this attempt still ends with the error dialog.
                        if(msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                            PrepStmts();
                        }
                        
                        setCursor( AppLookAndFeel.normalCursor );
                        apply.setCursor(AppLookAndFeel.handCursor);                
                        
                        Convert.DisplayStackTrace(ex);
                        
                        JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("Error_sending"), res.getString("Back_View"), 
						JOptionPane.ERROR_MESSAGE );

                        return;
                    }
                    
                    boolean commandSent = false;
                    
                    // The SES pages object of the running SES thread is refreshed for this system
                    // before the commands are built.
                    SesPages sespages = MainApp.ses_thread.getSesClass();
                    sespages.RefreshEnvCommand(0, san_wwn);
                    int response = -1;
                    int newState = 0;
                    
                    // A ticked box sends state 0 and an unticked box state 1, so the control
                    // command is sent on every Apply that gets this far.
                    if(disableProbe.isSelected()) {
                        newState = 0;
                    } else {
                        newState = 1;
                    }
                    
                    EnvCommand enclControl = new EnvCommand(EnvCommand.ENCLOSURE_CONTROL_PAGE, newState, sub_enclosure_id, san_wwn, 
                    SesDefines.TEMPERATURE_SENSORS);
                    CommandThread controlThread = new CommandThread(enclControl, true);
                    // run() is called directly, so the command runs on the calling thread and its
                    // response field can be read on the next line.
                    controlThread.run();                    
                    commandSent = true;
                    response = enclControl.response;
                    
                    // The threshold is only sent for an enabled probe, and its response replaces
                    // the control command's response, so the dialog reports the last command sent.
                    if(!disableProbe.isSelected()) {
                        String scale = (String)scaleSelection.getSelectedItem();
                        int trigger_value = 0;
                        
                        // The slider of the visible thermometer is in that thermometer's units; a
                        // Fahrenheit value is converted before sending, for example 114 gives 82 ×
                        // 5/9 + 0.5 = 46.06, which is 46.
                        if(celcius_therm.isVisible()) {
                            trigger_value = celcius_therm.getSliderValue();
                        } else {
                            trigger_value = fahren_therm.getSliderValue();
                        }
                        
                        if(! scale.equals(res.getString("Celcius"))) {
                            trigger_value = convertFahrentoCelcius(trigger_value);
                        }
                        
                        EnvCommand setTrigger = new EnvCommand(EnvCommand.THRESHOLD_OUT_PAGE, trigger_value, sub_enclosure_id, san_wwn, 
                        SesDefines.TEMPERATURE_SENSORS);
                        CommandThread triggerThread = new CommandThread(setTrigger, true);
                        triggerThread.run();
                        
                        commandSent = true;
                        response = setTrigger.response;
                    }
                    
                    if(commandSent) {
                        String status = "";
                        String title = res.getString("Temperature_probe_settings");
                        int message_type = -1;
                        // Set before the redraw so DisplayTemperatureInfo keeps the old trigger
                        // and waits for the system to report the new state instead of showing
                        // stale database values.
                        update = SYSTEM_UPDATE;
                        
                        // Only a response of 0 counts as success and triggers an immediate redraw;
                        // anything else shows a warning.
                        if(response == 0) {
                            status = res.getString("New_settings_sent");
                            message_type = JOptionPane.INFORMATION_MESSAGE;
                            DisplayEnclosureInformation(); //show the new settings
                        } else {
                            status = res.getString("Error_Sending_Command_Try");
                            message_type = JOptionPane.WARNING_MESSAGE;
                        }
                        
                        JOptionPane.showMessageDialog(AppSettings.currentFrame, status,
                        title, message_type );
                        
                        // The same status text shown in the dialog is recorded as an alert log
                        // entry for this system, stamped with the system time read from the
                        // database.
                        String error = status;
                        
                        int error_state = 255; //alert log standard message
                        AlertLogEntry alert_log = new AlertLogEntry();
                        alert_log.alert_type = error_state;
                        alert_log.message = error;
                        alert_log.time_descriptor = MainApp.GetSystemTimeFromDb(san_wwn);
                        
                        //dont want a pop-up from this command
                        boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
                        RaidCommand.dont_display_message_box = true;
                        
                        RaidCommand sendAlert =
                            new RaidCommand(RaidCommand.SEND_ALERT, alert_log, null, san_wwn);
                        
                        CommandThread alertThread = new CommandThread(sendAlert, true);
                        alertThread.run();
                        
                        RaidCommand.dont_display_message_box = prev_dont_display_message_box;
                    }
                    
                    setCursor( AppLookAndFeel.normalCursor );
                    apply.setCursor(AppLookAndFeel.handCursor);
                                
                }
            }; 
            
            apply.addActionListener(applyListener);            
            temperatureInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
            
            celcius_therm.setBorder(BorderFactory.createEtchedBorder());                        
            fahren_therm.setBorder(BorderFactory.createEtchedBorder());
            // Celsius is shown first, matching index 0 in the combo box.
            celcius_therm.setVisible(true);
            fahren_therm.setVisible(false);
            // Shown in the temperature tab of each enclosure's BaseEnclosure.
            DisplayTemperaturePanel();
                                                
            detailPanel.add( enclosurePanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH
            , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            // detailPanel fills the inherited displaySubPanel, which is added to the shared split
            // pane further down.
            displaySubPanel.add( detailPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets( 0, 0, 3, 2 ), 0, 0 ) );
            
            // Apply stays disabled unless connectionMode is 0 and the user has MANAGE rights. The
            // display code below also disables it while no probe row is found.
            if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE) {
                // The same rule is applied again each time DisplayTemperatureInfo finds a probe
                // row.
                apply.setEnabled(false);
            }
           
            boolean errorFlag = false;
            con = AppSettings.con;          
            if(enclTypeQuery == null) {
                PrepStmts();
            }
            // The first draw happens here, before the frame is shown; later draws come from the
            // timer.
            DisplayEnclosureInformation();
            
            enclNavButton.setText( res.getString("Enclosure_Front_View"));
            SanfinityFrame.SplitPane.add( displaySubPanel );
            
            setVisible(true);
            setCursor( AppLookAndFeel.normalCursor );
            apply.setCursor(AppLookAndFeel.handCursor);           
            
            if(errorFlag) {
                // last_message_shown at 2 stops the retrieval error dialog from showing again; a
                // pass without the error sets it back to -1 so a later error is shown.
                if(last_message_shown != 2) {
                    last_message_shown = 2;
                    error = res.getString("Error_retrieving");
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, error, res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                if(last_message_shown == 2) {
                    last_message_shown = -1;
                }
            }
            
            // A Swing Timer fires on the event dispatch thread, so every tick runs the tree update
            // and all database reads there, one after the other.
            timerListener = new  ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updateTree();
                    DisplayEnclosureInformation();
                }
            };
            
            timer = new Timer( 5000, timerListener); //5 second timer
            timer.start();
            
            SetToolTips();
            
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

    }
    
    /**
     * Tears down the view: inherited cleanup first, then timer, listeners, thermometers and
     * finally the prepared statements.
     */
    @Override
    public void RemoveListeners() {
    	super.RemoveListeners();
    	
        // Checking timerListener makes a second call skip the timer step.
        if(timerListener != null) {
            timer.removeActionListener(timerListener);
            timerListener = null;
            timer.stop();
        }       
        
        scaleSelection.removeActionListener(scaleListener);
        scaleListener = null;
        
        apply.removeActionListener(applyListener);
        apply.removeMouseListener(apply);
        applyListener = null;
        
        disableProbe.removeItemListener(enabledisablelistener);
        enabledisablelistener = null;
        
        // Each thermometer removes the listeners it registered itself.
        celcius_therm.RemoveListeners();
        fahren_therm.RemoveListeners();
        
        if(flexraidProPanel != null) {
            flexraidProPanel.RemoveListeners();
        }        
                
        try {
        	
        	// Each statement is closed and then set to null, so any later display call finds null
        	// and prepares it again. The first exception ends the sequence and is discarded.
        	if(ctrlQuery != null) {
        		ctrlQuery.close();
        		ctrlQuery = null;
        	}
        	if(ctrlConfigQuery != null) {
        		ctrlConfigQuery.close();
        		ctrlConfigQuery = null;
        	}
        	if(eamLocQuery != null ) {
        		eamLocQuery.close();
        		eamLocQuery = null;
        	}
        	if(portStateQuery != null) {
        		portStateQuery.close();
        		portStateQuery = null;
        	}
        	if(conStateQuery != null) {
        		conStateQuery.close();
        		conStateQuery = null;
        	}
        	if(enclIdQuery != null) {
        		enclIdQuery.close();
        		enclIdQuery = null;
        	}
        	if(enclQuery != null) {
        		enclQuery.close();
        		enclQuery = null;
        	}
        	if(psuInfoQuery != null) {
        		psuInfoQuery.close();
        		psuInfoQuery = null;
        	}
        	if(fanInfoQuery != null) {
        		fanInfoQuery.close();
        		fanInfoQuery = null;
        	}
        	if(pbmInfoQuery != null) {
        		pbmInfoQuery.close();
        		pbmInfoQuery = null;
        	}
        	if(enclInfoQuery != null) {
        		enclInfoQuery.close();
        		enclInfoQuery = null;
        	}
        	if(enclListQuery != null) {
        		enclListQuery.close();
        		enclListQuery = null;
        	}
        	if(psuQuery != null) {
        		psuQuery.close();
        		psuQuery = null;
        	}
        	if(fanQuery != null) {
        		fanQuery.close();
        		fanQuery = null;
        	}
        	if(pbmQuery != null) {
        		pbmQuery.close();
        		pbmQuery = null;
        	}
        	if(probeQuery != null) {
        		probeQuery.close();
        		probeQuery = null;
        	}
        	if(lrcQuery != null) {
        		lrcQuery.close();
        		lrcQuery = null;
        	}
        	if(lrcInfoQuery != null) {
        		lrcInfoQuery.close();
        		lrcInfoQuery = null;
        	}
        	if(friendlyNameQuery != null) {
        		friendlyNameQuery.close();
        		friendlyNameQuery = null;
        	}
        	if(enclTypeQuery != null) {
        		enclTypeQuery.close();
        		enclTypeQuery = null;
        	}
        	if(targetQuery != null) {
        		targetQuery.close();
        		targetQuery = null;
        	}
        	if(ctrlInfoQuery != null) {
        		ctrlInfoQuery.close();
        		ctrlInfoQuery = null;
        	}
        	if(ctrlConfigInfoQuery != null) {
        		ctrlConfigInfoQuery.close();
        		ctrlConfigInfoQuery = null;
        	}
        	if(portQuery != null) {
        		portQuery.close();
        		portQuery = null;
        	}
        	if(buzzerQuery != null) {
        		buzzerQuery.close();
        		buzzerQuery = null;
        	}
        	if(logQuery != null) {
        		logQuery.close();
        		logQuery = null;
        	}
        	if(diskCountQuery != null) {
        		diskCountQuery.close();
        		diskCountQuery = null;
        	}
    	
        } catch(Exception e) {
        }
    }
    
    /* (non-Javadoc)
     * Where the actual enclosure image is drawn. Also updates the enclosure state
     * and calls other functions to display the temperature information.
     */
    public void DisplayEnclosureInformation() {
        // Called by jbInit, by the timer every five seconds and after a successful Apply; each
        // call reads the enclosure row again and redraws from it.
        try {
            ResultSet rs = null;

            ArrayList enclInfo = GetSelectedEnclosure();
            
            // With nothing selected the display is left exactly as it was.
            if(enclInfo == null) {
                return;
            }
            
            //split the array up back into its parts
            String san_wwn = (String)enclInfo.get(0);
            String encl_unique = (String)enclInfo.get(1);

            if(enclTypeQuery == null) {
            	PrepStmts();
            }
            
            // enclTypeQuery takes the WWN first and the enclosure unique id second, the reverse of
            // most other statements here.
            enclTypeQuery.clearParameters();
            enclTypeQuery.setString(1, san_wwn);
            enclTypeQuery.setString(2, encl_unique);
            rs = enclTypeQuery.executeQuery();

            // When no row matches, or the row has sub_enclosure_id 255, which the query filters
            // out, neither the picture nor the temperature information is updated.
            if (rs.first()) {                
                String prod_id = rs.getString("product_identification");
                String enclosure_unique = rs.getString("enclosure_unique");
                
                // The trimmed product id is passed on; the return value is not used here.
                AppSettings.GetSystemUsingProductId(prod_id.trim());
                
                EnclosureQuery enclQ = new EnclosureQuery(san_wwn).setUnique(enclosure_unique);
                
                // Both configuration keys must be present for a picture; otherwise the error panel
                // replaces it.
                if(enclQ.hasConfig("backctrlclass") && enclQ.hasConfig("backexpclass")) {
                	
	                // The generator only forwards to EnclosureQuery; createEnclosure calls one of
	                // its two methods, depending on whether a controller is present.
	                EnclosureGenerator gen = new EnclosureGenerator() {
	                	public BaseEnclosure getCtrlEnc(String pSanWWN, String pEncUnique) {
	                        return (new EnclosureQuery(pSanWWN)).setUnique(pEncUnique).getController();
	                	}
	                        
	                	public BaseEnclosure getExpEnc(String pSanWWN, String pEncUnique) {
	                        return (new EnclosureQuery(pSanWWN)).setUnique(pEncUnique).getExpander();
	                	}
	                };
	                    
	                this.showEnclosure(enclosure_unique, gen, san_wwn);
                } else {
                	
                	this.ClearEnclosureDisplay();
                }
                                
                // Temperature information is refreshed for the enclosure even when its picture
                // could not be shown.
                DisplayTemperatureInfo(san_wwn, enclosure_unique, rs.getInt("temps_no"));
            }
        } catch (Exception ex) {
        	Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * Clears the display when an unrecognised enclosure is selected.
     */
    private void ClearEnclosureDisplay() {
        
    	// Settings of the current back panel are stored before it is removed; it stays in the
    	// enclosures cache so showEnclosure can put it back later.
    	try {  
	        if(backPanel != null) {
	        	errorPanel.setVisible(true);
	        	backPanel.storeDisplaySettings();
	            
	            enclosurePanel.remove(backPanel);
	            
	            backPanel = null;
	        }
	        
	        enclosurePanel.setLayout(new GridBagLayout());
	        
	        // Adding errorPanel again moves it rather than duplicating it, since an AWT component
	        // that already has a parent is removed from it first.
	        enclosurePanel.add(errorPanel, new GridBagConstraints( 0, 1, 1, 1, 
	        1.0, 10, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	        enclosureInsets, 0, 0 ) );
	        
	        enclosurePanel.validate();
	        
    	} catch(Exception ex) {
    		System.out.println("Exception while trying to clear enclosure display for an unrecognised enclosure, " + ex.getMessage() );
    		Convert.DisplayStackTrace(ex);
    	}
    }
    
    /**
     * Creates and displays the enclosure image.
     * 
     * @param pEnclosureUnique The unique ID string of the selected enclosure.
     * @param pGen The object which will generate the enclosure image (a controller or an expander module).
     * @param sanWwn The world wide name of the selected san system.
     */
    private void showEnclosure(String pEnclosureUnique, EnclosureGenerator pGen, String sanWwn) {
 
    	// The error panel is only hidden here, not removed, so it can stay in enclosurePanel
    	// beside the back panel.
    	errorPanel.setVisible(false);
        
        BaseEnclosure cur_enc = null;
        
        //Create the enclosure image.
        createEnclosure(pEnclosureUnique, pGen);
        
        // The panel comes from the cache filled by createEnclosure; the assert only takes effect
        // when assertions are enabled.
        cur_enc = (BaseEnclosure)enclosures.get(pEnclosureUnique);
        
        assert(cur_enc != null);
        
        // The panel is only replaced when the enclosure changed; the same panel just gets its data
        // refreshed below.
        if(cur_enc != backPanel) {
            if(backPanel != null) {
                // Switching enclosures saves the old panel's settings, puts the new panel in the
                // same cell, validates the layout and calls resetDisplay on the new panel.
                backPanel.storeDisplaySettings();                    
                
                enclosurePanel.remove(backPanel);
                enclosurePanel.setLayout(new GridBagLayout());
                
                backPanel = cur_enc;
                
                enclosurePanel.add(backPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 
                10, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                enclosureInsets, 0, 0 ) );
                
                enclosurePanel.validate();
                
                backPanel.resetDisplay();
            } else {

                // The first panel ever shown gets initDisplay instead of resetDisplay.
                enclosurePanel.setLayout(new GridBagLayout());
                
                backPanel = cur_enc;
                
                enclosurePanel.add(backPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 
                10, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                enclosureInsets, 0, 0 ) );
                
                backPanel.initDisplay();
            }
        }     
        backPanel.setVisible(true);
        
        // Each timer tick passes the current system and enclosure so the panel can reload its
        // state.
        backPanel.DisplayCurrentEnclosureInfo(sanWwn, pEnclosureUnique);
    }        
    
    /**
     * Returns the disk_no column of the matching Enclosure row; 0 when there is no row or when a
     * query fails.
     */
    private int GetNumDisksInEncl(String san_wwn, String enclosure_unique) {
        int num_disks = 0;
        
        try {
            if(diskCountQuery == null) {
            	PrepStmts();
            }
            
            // This query takes the enclosure unique id first and the WWN second.
            diskCountQuery.clearParameters();
            diskCountQuery.setString(1, enclosure_unique);
            diskCountQuery.setString(2, san_wwn);
            
            ResultSet diskCount = diskCountQuery.executeQuery();
            diskCount.first();
            
            if(diskCount.first()) {
                num_disks = diskCount.getInt("disk_no");
                
            }
            
            diskCount.close();
            
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        
        return num_disks;
    }
    
    /**
     * Creates the enclosure image.
     * @param pEncUnique The unique identifier string for the enclosure.
     * @param pGen The object which will generate the enclosure image.
     */
    private void createEnclosure(String pEncUnique, EnclosureGenerator pGen) {
        
        try {
            String san_wwn = MainApp.getSelectedSystem();
            
            EnclosureQuery encQuery = new EnclosureQuery(san_wwn).setUnique(pEncUnique);
            
            // The controller-or-expander choice is made only when the key is first cached; a later
            // change in controller presence does not replace a panel that is already cached.
            if(encQuery.isCtrlPresent()) {
                if(! enclosures.containsKey(pEncUnique)) {
                    
                    // Whatever the generator returns is stored, null included, and containsKey
                    // then stops the entry from being generated again.
                    enclosures.put(pEncUnique, pGen.getCtrlEnc(san_wwn, pEncUnique));
                }                
            } else {
                if(! enclosures.containsKey(pEncUnique)) {
                    enclosures.put(pEncUnique, pGen.getExpEnc(san_wwn, pEncUnique));
                }
              
            }         
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);        	
        }
        
    }
    
    void deleteExpanders()
    {
        
    }
    
    /* (non-Javadoc)
     * Prepare all the SQL statements used for later queries and saves them as class member variables
     * to avoid re-preparing them every time they are needed.
     */
    void PrepStmts() {
    	try {

            super.PrepStmts();
            
            // Every statement here uses a scroll-insensitive, read-only result set, which the
            // callers need for first(), last() and getRow().
            ctrlQuery = AppSettings.con.prepareStatement("SELECT controller_unique_id, controller_cluster_id, slot_id FROM Controller where san_wwn = ? order by slot_id", 
            																	ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ctrlConfigQuery = AppSettings.con.prepareStatement("SELECT controller_serial_number, controller_cluster_id, slot_id FROM ControllerConfiguration where san_wwn = ? order by slot_id", 
																ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // eamLocQuery takes the enclosure unique id twice, once for EAM and once for
            // Controller, then the WWN.
            eamLocQuery = AppSettings.con.prepareStatement("SELECT * FROM EAM, Controller WHERE EAM.enclosure_unique = ? AND Controller.enclosure_unique = ? AND EAM.san_wwn = ?", 
    																ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);    	
            portStateQuery = AppSettings.con.prepareStatement("SELECT port_state, port_id FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND san_wwn = ?",
																ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            conStateQuery = AppSettings.con.prepareStatement("select ConnectionTable.connection_state AS connection_state, ConnectionTable.connection_type AS connection_type from ConnectionTable, SystemTable WHERE ConnectionTable.ip_address = SystemTable.ip_address AND SystemTable.san_wwn = ?", 
																													ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclIdQuery = AppSettings.con.prepareStatement("SELECT sub_enclosure_id, target_no, pbm_no, sub_id_firmware FROM Enclosure WHERE enclosure_unique  = ? AND san_wwn = ?",
                                                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Rows with sub_enclosure_id 255 are left out of this list, and enclTypeQuery leaves
            // them out the same way.
            enclQuery = AppSettings.con.prepareStatement("SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ? ORDER BY sub_enclosure_id", 
                                                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psuInfoQuery = AppSettings.con.prepareStatement("select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            fanInfoQuery = AppSettings.con.prepareStatement("select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pbmInfoQuery = AppSettings.con.prepareStatement("select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclInfoQuery = AppSettings.con.prepareStatement("SELECT * from Enclosure where sub_enclosure_id = ? AND san_wwn = ?", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclListQuery = AppSettings.con.prepareStatement("SELECT * from Enclosure where san_wwn = ?", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psuQuery = AppSettings.con.prepareStatement("select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            fanQuery = AppSettings.con.prepareStatement("select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pbmQuery = AppSettings.con.prepareStatement("select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Sorting by current_temperature descending makes the first row the hottest probe,
            // which is the row both the temperature display and the scale switch read.
            probeQuery = AppSettings.con.prepareStatement("select * from temperature_probe where enclosure_unique = ? AND san_wwn = ? ORDER BY current_temperature DESC",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            lrcQuery = AppSettings.con.prepareStatement("select * from EAM where enclosure_unique = ? and eam_index = ? AND san_wwn = ? ", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            lrcInfoQuery = AppSettings.con.prepareStatement("select * from EAM where enclosure_unique = ? AND san_wwn = ? ",     
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Gives the product id checked against the configuration, the enclosure unique id used
            // by the other lookups and the probe count passed to DisplayTemperatureInfo.
            enclTypeQuery = AppSettings.con.prepareStatement("SELECT product_identification, sub_enclosure_id, enclosure_unique, temps_no FROM Enclosure WHERE " +
                                                                                                        "sub_enclosure_id != 255 AND san_wwn = ? AND enclosure_unique = ?",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            targetQuery = AppSettings.con.prepareStatement("select * from Target where target_index = ? AND enclosure_unique = ? AND san_wwn = ?",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        
            ctrlInfoQuery = AppSettings.con.prepareStatement("SELECT controller_cluster_id, slot_id, state, firmware, controller_unique_id, cache_size, uptime_string FROM Controller" +
                                                                                                    " WHERE slot_id = ? AND san_wwn = ?",
                                                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); 
            ctrlConfigInfoQuery = AppSettings.con.prepareStatement("SELECT controller_cluster_id, slot_id, state, firmware_version, controller_serial_number, memory_per_wing, uptime_string, model_name FROM ControllerConfiguration" +
                                                                                                    " WHERE slot_id = ? AND san_wwn = ?",
                                                                                                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            portQuery=AppSettings.con.prepareStatement("SELECT * FROM FibreChannelDescriptor WHERE controller_cluster_id = ? AND san_wwn = ? ORDER BY port_id", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            buzzerQuery = AppSettings.con.prepareStatement("SELECT * FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?",
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            logQuery=AppSettings.con.prepareStatement("SELECT * FROM LogElement WHERE enclosure_unique = ? AND san_wwn = ?", 
                                                                                                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskCountQuery = AppSettings.con.prepareStatement("select disk_no, product_identification, sub_enclosure_id from Enclosure where enclosure_unique = ? and san_wwn = ?",
										 						 					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch(SQLException ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    
    /**
     * Converts a temperature in Fahrenheit into a temperature in Celcius.
     * 
     * @param value The temperature to be converted, in Fahrenheit.
     * @return The temperature in Celcius.
     */
    public int convertFahrentoCelcius(int value) {
        // Adds 0.5 and truncates, then also rounds up when the fraction left is above 0.5. For
        // example 90 gives 58 × 5/9 = 32.22, then 32.72, then 32, and the fraction 0.72 raises it
        // to 33.
        int newvalue = 0;
        
        // With an int argument, value - 32 is computed in integer arithmetic before the
        // floating-point multiply.
        double rawValue = ((value - 32) * (5.0/9.0)) + 0.5; //add 0.5 so it rounds to the nearest degree when convert to int
        
        newvalue = (int)rawValue;
        
        if((rawValue - newvalue) > 0.5) {
            newvalue++;
        }
        
        return newvalue;
    }
    
    /**
     * Same rounding as the int version, for fractional Fahrenheit input.
     */
    public int convertFahrentoCelcius(double value) {
        int newvalue = 0;
        
        double rawValue = (value - 32) * (5.0/9.0) + 0.5; //add 0.5 so it rounds to the nearest degree when convert to int
        
        newvalue = (int)rawValue;
        
        if((rawValue - newvalue) > 0.5) {
            newvalue++;
        }
        
        return newvalue;
    }
    
    /**
     *  Converts a temperature in Celcius into a temperature in Fahrenheit.
     * @param value The temperature to be converted, in Celcius.
     * @return The value of the temperature in Fahrenheit. 
     */
    public int convertCelciustoFahren(int value) {
        // Rounds as the Fahrenheit-to-Celsius conversion does, then drops an odd result to the
        // even value below. For example 37 gives 66.6 + 32 + 0.5 = 99.1, then 99, then 98.
        int newvalue = 0;
        
        double rawValue = ((1.8 * value) + 32) + 0.5; //add 0.5 so it rounds to the nearest degree when convert to int
        
        newvalue = (int)rawValue;
        
        if((rawValue - newvalue) > 0.5) {
            newvalue++;
        }
        // Forcing an even value keeps Fahrenheit readings on the 2-degree steps the thermometers
        // are placed on.
        newvalue -= (newvalue%2);
        
        return newvalue;
    }
    
    /**
     * Same as the int version, used for thresholds, which come from the database as doubles.
     */
    public int convertCelciustoFahren(double value) {
        int newvalue = 0;
        
        double rawValue = ((1.8 * value) + 32) + 0.5; //add 0.5 so it rounds to the nearest degree when convert to int
        
        newvalue = (int)rawValue;
        
        if((rawValue - newvalue) > 0.5) {
            newvalue++;
        }
        newvalue -= (newvalue%2);
        
        return newvalue;
    }
    
    /**
     * Lays out the temperature controls horizontally: the thermometers fill column 0 across four
     * rows, and column 1 holds the status label, checkbox, scale box and Apply button, one per
     * row.
     */
    public void DisplayTemperaturePanel() {
    	
        // As in DisplayTemperatureVertPanel, the thermometers get their slider and labels only
        // from setSliderOrientation (0 is horizontal).
        celcius_therm.setSliderOrientation(0);
        fahren_therm.setSliderOrientation(0);

    	ShadedLine leftBar = new ShadedLine();        
    	temperaturePanel.add(leftBar, new GridBagConstraints( 0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, 
                new Insets(0, 0, 0, 0), 0, 0) );                                    
            
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the info panel takes the rest of
        // the row after the shaded bar.
        temperaturePanel.add(temperatureInfoPanel, new GridBagConstraints( 1, 0, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                 new Insets( 0, 2, 2, 2 ), 0, 0 ));  	
    	
    	// removeAll lets the info panel be rebuilt from scratch, for example when switching
    	// between this layout and the vertical one.
    	temperatureInfoPanel.removeAll();    	
        temperatureInfoPanel.add(celcius_therm, new GridBagConstraints( 0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                   
        
        temperatureInfoPanel.add(fahren_therm, new GridBagConstraints( 0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                   
        
        temperatureInfoPanel.add(systemLabel, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );        
        
        temperatureInfoPanel.add(disableProbe, new GridBagConstraints( 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        temperatureInfoPanel.add(scaleSelection, new GridBagConstraints( 1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                
    	
    	temperatureInfoPanel.add(apply, new GridBagConstraints( 1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );
 
    }
    
    /**
     * Vertical layout: everything in column 0, with the thermometers in row 0 and the label,
     * checkbox, scale box and Apply button in rows 1 to 4. Adding temperatureInfoPanel to
     * temperatureVertPanel takes it out of temperaturePanel, since a component has only one
     * parent.
     */
    public void DisplayTemperatureVertPanel() {
    	
        celcius_therm.setSliderOrientation(1);
        fahren_therm.setSliderOrientation(1);

    	temperatureInfoPanel.removeAll();    	
        temperatureInfoPanel.add(celcius_therm, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                   
        
        temperatureInfoPanel.add(fahren_therm, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                   

        temperatureInfoPanel.add(systemLabel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                new Insets( 0, 0, 0, 0 ), 0, 0 ) );                   
        temperatureInfoPanel.add(disableProbe, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        temperatureInfoPanel.add(scaleSelection, new GridBagConstraints( 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );                
        temperatureInfoPanel.add(apply, new GridBagConstraints( 0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                 new Insets( 0, 0, 0, 0 ), 0, 0 ) );
 
        
    	ShadedLine leftBar = new ShadedLine();        
    	temperatureVertPanel.add(leftBar, new GridBagConstraints( 0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, 
                new Insets(0, 0, 0, 0), 0, 0) );                                    
            
    	temperatureVertPanel.add(temperatureInfoPanel, new GridBagConstraints( 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                 new Insets( 0, 5, 5, 5 ), 0, 0 ));  	
    	
    }
    
    /**
     * Displays the selected temperature scale and adjusts the temperature gradient graph accordingly.
     * Display if the temperature probe is disabled.
     * 
     * @param san_wwn The world wide name of the current san system.
     * @param enclosure_unique The unique identifier string of the current enclosure system.
     * @param temps_no The number of temperature probes on the current enclosure.
     */
    void DisplayTemperatureInfo(String san_wwn, String enclosure_unique, int temps_no) {
        
        // Reads the hottest probe for the enclosure and updates the trigger, the reading, the
        // enabled controls and the disable checkbox, following the update state described at the
        // constants.
        try {
            int num_rows = 0;
            
            if(probeQuery == null) {
            	PrepStmts();
            }
            
            probeQuery.clearParameters();
            probeQuery.setString(1, enclosure_unique);
            probeQuery.setString(2, san_wwn);
            ResultSet tempInfo = probeQuery.executeQuery();
            
            // Moving to the last row and reading its number counts the rows; beforeFirst then puts
            // the cursor back before the first row.
            tempInfo.last();
            num_rows = tempInfo.getRow();
            tempInfo.beforeFirst();
            
            // With no probe rows the trigger mark of the visible thermometer goes to 0, and the
            // scale box and Apply are disabled.
            if(num_rows ==0) {
                if(celcius_therm.isVisible()) {
                    celcius_therm.setTriggerPosition(0);
                } else {
                    fahren_therm.setTriggerPosition(0);
                }
                scaleSelection.setEnabled(false);
                apply.setEnabled(false);
            } else if(tempInfo.first()) {
                
                int state = tempInfo.getInt("state");
                String scale = (String)scaleSelection.getSelectedItem();
                                
                double trigger = tempInfo.getDouble("high_warning_threshold");
                
                // The threshold goes through the same conversion as in scaleListener, so both
                // paths show the same trigger.
                trigger = Convert.ConvertSensorThreshold(4, true, 0, (int)trigger);
                int display_trigger = 0;
                
                // While waiting for the system, a trigger different from the one saved before
                // Apply means the new value has arrived, so the wait ends.
                if(update == SYSTEM_UPDATE) {
                    if(cur_trigger != trigger) {
                        //trigger no longer matches the last known value, stop waiting for the system update
                        celcius_therm.draw_line = false;
                        fahren_therm.draw_line = false;
                        update = NO_UPDATE;
                    }
                }
                
                // During a user edit or a wait for the system, the saved trigger is kept so the
                // comparison above still has the value from before Apply.
                if(update != USER_UPDATE && update != SYSTEM_UPDATE) {
                    cur_trigger = trigger;
                }
                
                 
                // The trigger is placed on the thermometer for the selected scale and snapped down
                // to an even degree, for example 45.7 becomes 46 in Celsius.
                if (scale.equals(res.getString("Celcius"))) {                    
                    display_trigger = (int)trigger;
                    
                    if((trigger - display_trigger) > 0.5) {
                        display_trigger++; //round up
                    }
                                        
                    celcius_therm.setTriggerPosition(display_trigger - (display_trigger % 2));
                    
                } else {
                    display_trigger = convertCelciustoFahren(trigger);
                    fahren_therm.setTriggerPosition(display_trigger - (display_trigger % 2));
                }
                
                scaleSelection.setEnabled(true);
                // Apply is enabled only for a normal connection and a user with MANAGE rights, the
                // same rule jbInit applies.
                apply.setEnabled(AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && AppSettings.CheckUserRights() == UserDescriptor.MANAGE);                                
                                                              
                // States 1 and 3 count as an enabled probe; any other value takes the disabled
                // branch.
                if(state == 1 || state == 3) {
                    //probe is enabled enable the user to change its settings
                    if(update == SYSTEM_UPDATE) {
                        disableProbe.setSelected(false);
                        ProbeDisabled(false);
                        
                        celcius_therm.draw_line = false;
                        fahren_therm.draw_line = false;

                        probe_disabled = false;
                        update = NO_UPDATE;
                        
                    } else if(disableProbe.isSelected() && update != USER_UPDATE && update != SYSTEM_UPDATE) {
                        update = DB_UPDATE; //mark as a DB update so the item listener doesn't treat it as a user change
                        probe_disabled = false;
                        disableProbe.setSelected(probe_disabled);
                        ProbeDisabled(probe_disabled);
                        update = NO_UPDATE;
                    }
                    
                    // The reading shown is the hottest probe's current_temperature less 20,
                    // converted below when Fahrenheit is selected.
                    temperature = tempInfo.getInt("current_temperature") - 20;

                    int max = 0;
                    int min = 0;
                    
                    if (scale.equals(res.getString("Celcius"))) {                       
                        min = Integer.parseInt(celciusRange[0]);
                        max = Integer.parseInt(celciusRange[celciusRange.length - 1]);
                    } else {
                        temperature = convertCelciustoFahren(temperature);
                        min = Integer.parseInt(fahrenheitRange[0]);
                        max = Integer.parseInt(fahrenheitRange[fahrenheitRange.length - 1]);
                    }
                    
                    // The reading is snapped down to an even degree on the visible thermometer,
                    // for example 31 is shown as 30.
                    if(celcius_therm.isVisible()) {
                        celcius_therm.setTemperatureValue(temperature - (temperature % 2));
                        
                    } else {
                        fahren_therm.setTemperatureValue(temperature - (temperature % 2));
                    }
                    
                } else {
                    //disabled
                    if(update == SYSTEM_UPDATE) {
                        disableProbe.setSelected(true);
                        ProbeDisabled(true);
                        
                        probe_disabled = true;
                        celcius_therm.draw_line = false;
                        fahren_therm.draw_line = false;                        
                        
                        update = NO_UPDATE;
                        
                    } else if(!disableProbe.isSelected() && update != USER_UPDATE && update != SYSTEM_UPDATE) {
                        update = DB_UPDATE; //mark as a DB update so the item listener doesn't treat it as a user change
                        probe_disabled = true;
                        
                        disableProbe.setSelected(probe_disabled);
                        ProbeDisabled(probe_disabled);
                        update = NO_UPDATE;
                    }
                }
                
            } else {
                // Reached only if the first row cannot be read although rows were counted; the
                // controls are disabled as in the empty case.
                if(celcius_therm.isVisible()) {
                    celcius_therm.setTriggerPosition(0);
                } else {
                    fahren_therm.setTriggerPosition(0);
                }
                
                scaleSelection.setEnabled(false);
                apply.setEnabled(false);
            }
            
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }
    
    /**
     * If the temperature probe is disabled, greys out the thermometers and disables their sliders.
     * Otherwise re-enables the thermometers and their sliders.
     */
    void ProbeDisabled(boolean disable_probe) {
        
        // Both thermometers are changed together, so switching scale never shows one enabled and
        // the other disabled. A disabled probe shows gray with sliders locked, an enabled one red
        // with sliders usable.
        if(disable_probe) {
            
            celcius_therm.setEnabled(false);
            celcius_therm.setTemperatureColor(Color.gray);
            celcius_therm.setSliderEnabled(false);

            fahren_therm.setEnabled(false);
            fahren_therm.setTemperatureColor(Color.gray);
            fahren_therm.setSliderEnabled(false);
            
        } else {
            
            celcius_therm.setEnabled(true);
            celcius_therm.setTemperatureColor(Color.red);
            celcius_therm.setSliderEnabled(true);

            fahren_therm.setEnabled(true);
            fahren_therm.setTemperatureColor(Color.red);
            fahren_therm.setSliderEnabled(true);

        }
    }    
    
}
