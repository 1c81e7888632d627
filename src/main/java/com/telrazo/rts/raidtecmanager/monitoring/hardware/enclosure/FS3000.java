/*
 * Shows the controller details and front-panel indicator strips for one enclosure model that can
 * hold two controllers. The constructor lays out two six-icon strips and a grid of captioned
 * fields, all starting blank or inactive. DisplayCurrentEnclosureInfo runs the superclass display,
 * then queries the controller rows for a SAN WWN. Those rows decide whether the Controller tabs
 * are added or removed and which indicator images each strip shows. UpdateControllerStatusInfo
 * fills the detail labels from one controller's row and then starts a background thread, this
 * object's own run(), to write the controller date and time. Both queries are prepared lazily
 * through PrepStmts and prepared again when the connection is reported closed.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements Runnable so the instance itself is the body of the date/time thread started by
 * setControllerTimeDate. run() and that method share the dateTimeThreadStart flag.
 */
public class FS3000 extends BaseEnclosure implements Runnable
{
    /**
     * Tooltip texts come from this bundle, kept apart from the res bundle that supplies the
     * visible captions; SetToolTips reads it by key.
     */
    ResourceBundle resTT = java.util.ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

    // Controller Labels and Labels
    DescInfoLabel controllerSerialLabel = new DescInfoLabel(res.getString("Controller_Serial_Number"));
    /**
     * Each caption label is paired with a value label. Captions are fixed at construction from
     * res, while UpdateControllerStatusInfo rewrites the values.
     */
    InfoLabel controllerSerial = new InfoLabel();
    DescInfoLabel controllerTypeLabel = new DescInfoLabel(res.getString("Controller_Type"));
    InfoLabel controllerType = new InfoLabel();
    DescInfoLabel scsiIdLabel = new DescInfoLabel(res.getString("SCSI_ID"));
    InfoLabel scsiId = new InfoLabel();
    DescInfoLabel cacheSizeLabel = new DescInfoLabel(res.getString("Cache_Size"));
    InfoLabel cacheSize = new InfoLabel();
    DescInfoLabel controllerfirmwareRevisionLabel = new DescInfoLabel(res.getString("Firmware_Revision"));
    InfoLabel controllerfirmwareRevision = new InfoLabel();
    DescInfoLabel controllerUptimeLabel = new DescInfoLabel(res.getString("Uptime"));
    InfoLabel controllerUptime = new InfoLabel();
    DescInfoLabel controllerTimeDateLabel = new DescInfoLabel(res.getString("Time_&_Date"));
    /**
     * Public, unlike its neighbours, and written from the worker thread in run() rather than from
     * the caller's thread.
     */
    public InfoLabel controllerTimeDate = new InfoLabel();
    DescInfoLabel buzzerLabel = new DescInfoLabel(res.getString("Buzzer"));
    InfoLabel buzzerStatus = new InfoLabel();

    // Controller Controller labels/icons
    JLabel ctrl1part1_label = new JLabel();
    /**
     * Six indicator slots per controller strip, placed left to right by jbinitFX in grid columns 0
     * to 5: power, port A, port B, disk, fault and ready.
     */
    JLabel ctrl1part2_label = new JLabel();
    JLabel ctrl1part3_label = new JLabel();
    JLabel ctrl1part4_label = new JLabel();
    JLabel ctrl1part5_label = new JLabel();
    JLabel ctrl1part6_label = new JLabel();
    JLabel ctrl2part1_label = new JLabel();
    JLabel ctrl2part2_label = new JLabel();
    JLabel ctrl2part3_label = new JLabel();
    JLabel ctrl2part4_label = new JLabel();
    JLabel ctrl2part5_label = new JLabel();
    JLabel ctrl2part6_label = new JLabel();

    /**
     * Each panel holds one controller's six labels and is attached to ctrl1 or ctrl2.
     * updateControllerInfo detaches it with removeAll and attaches it again when that controller
     * reports in.
     */
    JPanel ctrl1Panel = new JPanel();
    JPanel ctrl2Panel = new JPanel();

    /**
     * Volatile because setControllerTimeDate() sets it on the caller's thread while run() clears it
     * on the worker thread.
     */
    volatile boolean dateTimeThreadStart = false;

    // PBM icons
    ImageIcon pbm_icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrl.gif")
    );
    /**
     * Active and inactive image pairs, one pair per indicator, loaded by classpath path.
     * getResource looks each path up relative to the class loader, so every image file must be
     * present under that package folder.
     */
    ImageIcon ctrl1part1_pwr_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart1_pwr_active.gif")
    );
    ImageIcon ctrl1part1_pwr_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart1_pwr_not_active.gif")
    );
    ImageIcon ctrl1part2_a_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart2_a_active.gif")
    );
    ImageIcon ctrl1part2_a_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart2_a_not_active.gif")
    );
    ImageIcon ctrl1part3_b_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart3_b_active.gif")
    );
    ImageIcon ctrl1part3_b_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart3_b_not_active.gif")
    );
    ImageIcon ctrl1part4_hdd_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart4_hdd_active.gif")
    );
    ImageIcon ctrl1part4_hdd_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart4_hdd_not_active.gif")
    );
    ImageIcon ctrl1part5_fault_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart5_fault_active.gif")
    );
    ImageIcon ctrl1part5_fault_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart5_fault_not_active.gif")
    );
    ImageIcon ctrl1part6_rdy_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart6_rdy_active.gif")
    );
    ImageIcon ctrl1part6_rdy_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart6_rdy_not_active.gif")
    );
    /**
     * Controller 2 loads the same image files as controller 1 but into separate ImageIcon
     * instances created here.
     */
    ImageIcon ctrl2part1_pwr_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart1_pwr_active.gif")
    );
    ImageIcon ctrl2part1_pwr_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart1_pwr_not_active.gif")
    );
    ImageIcon ctrl2part2_a_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart2_a_active.gif")
    );
    ImageIcon ctrl2part2_a_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart2_a_not_active.gif")
    );
    ImageIcon ctrl2part3_b_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart3_b_active.gif")
    );
    ImageIcon ctrl2part3_b_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart3_b_not_active.gif")
    );
    ImageIcon ctrl2part4_hdd_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart4_hdd_active.gif")
    );
    ImageIcon ctrl2part4_hdd_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart4_hdd_not_active.gif")
    );
    ImageIcon ctrl2part5_fault_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart5_fault_active.gif")
    );
    ImageIcon ctrl2part5_fault_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart5_fault_not_active.gif")
    );
    ImageIcon ctrl2part6_rdy_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart6_rdy_active.gif")
    );
    ImageIcon ctrl2part6_rdy_not_active_Icon = new ImageIcon(
	    FS3000.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/FS3000/ctrlpart6_rdy_not_active.gif")
    );

    //  Constructor
    public FS3000(String san_wwn, String enclosure_unique)
    {

        // The superclass constructor runs first, so inherited containers such as ctrl1, ctrl2 and
        // controllerPanel exist before jbinitFX adds to them. This class's field initializers,
        // including every icon, run after super() returns, so jbinitFX sees them loaded.
        super(san_wwn, enclosure_unique);
	    jbinitFX();
    }

    /**
     * Sets the initial all-inactive look and lays out every widget; it is called once, from the
     * constructor.
     */
    private void jbinitFX(){

        // Both controller slots start with their blank images until updateControllerInfo finds a
        // row for them.
        ctrl1.setIcon(pbm1_blank_icon);
        ctrl2.setIcon(pbm2_blank_icon);

        // Empty borders keep the six icons flush against each other.
        ctrl1part1_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part1_label.setIcon(ctrl1part1_pwr_not_active_Icon);
        ctrl1part2_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part2_label.setIcon(ctrl1part2_a_not_active_Icon);
        ctrl1part3_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part3_label.setIcon(ctrl1part3_b_not_active_Icon);
        ctrl1part4_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part4_label.setIcon(ctrl1part4_hdd_not_active_Icon);
        ctrl1part5_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part5_label.setIcon(ctrl1part5_fault_not_active_Icon);
        ctrl1part6_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl1part6_label.setIcon(ctrl1part6_rdy_not_active_Icon);

        ctrl2part1_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part1_label.setIcon(ctrl2part1_pwr_not_active_Icon);
        ctrl2part2_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part2_label.setIcon(ctrl2part2_a_not_active_Icon);
        ctrl2part3_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part3_label.setIcon(ctrl2part3_b_not_active_Icon);
        ctrl2part4_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part4_label.setIcon(ctrl2part4_hdd_not_active_Icon);
        ctrl2part5_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part5_label.setIcon(ctrl2part5_fault_not_active_Icon);
        ctrl2part6_label.setBorder(BorderFactory.createEmptyBorder());
        ctrl2part6_label.setIcon(ctrl2part6_rdy_not_active_Icon);

        // Each label takes its own column, 0 to 5, in row 0. Equal weights of 1.0 share spare
        // width evenly, and NONE keeps each icon at its natural size, centred in its cell.
        ctrl1Panel.setLayout(new GridBagLayout());
        ctrl1Panel.setFocusable(true);
        ctrl1Panel.add(ctrl1part1_label,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl1Panel.add(ctrl1part2_label,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl1Panel.add(ctrl1part3_label,
            new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl1Panel.add(ctrl1part4_label,
            new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl1Panel.add(ctrl1part5_label,
            new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl1Panel.add(ctrl1part6_label,
            new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The strip is attached here so it shows before any data arrives; updateControllerInfo
        // later removes it from any slot that has no row.
        ctrl1.add(ctrl1Panel);

        ctrl2Panel.setLayout(new GridBagLayout());
        ctrl2Panel.setFocusable(true);
        ctrl2Panel.add(ctrl2part1_label,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl2Panel.add(ctrl2part2_label,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl2Panel.add(ctrl2part3_label,
            new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl2Panel.add(ctrl2part4_label,
            new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl2Panel.add(ctrl2part5_label,
            new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        ctrl2Panel.add(ctrl2part6_label,
            new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        ctrl2.add(ctrl2Panel);

        // controllerPanel is a four-column grid: one caption and value in columns 0 and 1, a
        // second pair in columns 2 and 3. It uses rows 0 to 3, and each cell is left-aligned with
        // a 5-pixel top and side inset.
        controllerPanel.add(controllerSerialLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        controllerPanel.add(controllerSerial, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));

        controllerPanel.add(controllerTypeLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        controllerPanel.add(controllerType, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));

        controllerPanel.add(cacheSizeLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        controllerPanel.add(cacheSize, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));

        controllerPanel.add(controllerfirmwareRevisionLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5 , 0, 5), 0, 0));
        controllerPanel.add(controllerfirmwareRevision, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5 , 0, 5), 0, 0));

        controllerPanel.add(controllerTimeDateLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        controllerPanel.add(controllerTimeDate, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));

        controllerPanel.add(buzzerLabel, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        controllerPanel.add(buzzerStatus, new GridBagConstraints(3, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));

        controllerPanel.add(controllerUptimeLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
        // Uptime has a gridwidth of 2, so its value spans columns 1 and 2 in the last row, which
        // has no right-hand pair.
        controllerPanel.add(controllerUptime, new GridBagConstraints(1, 3, 2, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5 , 5 , 0 , 5), 0, 0));
	
	    // Tooltips are applied only after every component exists; SetToolTips checks the
	    // AppSettings flag itself.
	    SetToolTips();
    }

    //  ToolTips
    public void SetToolTips()
    {

        try
        {

            // With tooltips disabled in AppSettings nothing is set, and each component keeps
            // whatever tooltip it already had.
            if(!AppSettings.enable_tooltips) return;

            // Caption and value share one key, so hovering over either shows the same text. A key
            // missing from the bundle throws MissingResourceException, which the catch logs, and
            // every tooltip after that key stays unset.
            controllerSerialLabel.setToolTipText(resTT.getString("controller_serial_number_tt"));
            controllerSerial.setToolTipText(resTT.getString("controller_serial_number_tt"));
            controllerTypeLabel.setToolTipText(resTT.getString("controller_type_tt"));
            controllerType.setToolTipText(resTT.getString("controller_type_tt"));
            cacheSizeLabel.setToolTipText(resTT.getString("cache_size_tt"));
            cacheSize.setToolTipText(resTT.getString("cache_size_tt"));
            controllerfirmwareRevisionLabel.setToolTipText(resTT.getString("firmware_revision_tt"));
            controllerfirmwareRevision.setToolTipText(resTT.getString("firmware_revision_tt"));
            controllerUptimeLabel.setToolTipText(resTT.getString("uptime_tt"));    
            controllerUptime.setToolTipText(resTT.getString("uptime_tt"));         
            controllerTimeDateLabel.setToolTipText(resTT.getString("date_time_tt"));
            controllerTimeDate.setToolTipText(resTT.getString("date_time_tt"));     
            buzzerLabel.setToolTipText(resTT.getString("buzzer_tt"));               
            buzzerStatus.setToolTipText(resTT.getString("buzzer_tt"));              
            
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

    }

    // Clears ToolTips
     public void ClearToolTips()
     {
          	// Setting a Swing tooltip to null turns it off. This reverses SetToolTips for the same
          	// fourteen components whatever the AppSettings flag says.
          	try
          	{
            	controllerSerialLabel.setToolTipText(null);
            	controllerSerial.setToolTipText(null);
            	controllerTypeLabel.setToolTipText(null);
            	controllerType.setToolTipText(null);
            	cacheSizeLabel.setToolTipText(null);
            	cacheSize.setToolTipText(null);
            	controllerfirmwareRevisionLabel.setToolTipText(null);
            	controllerfirmwareRevision.setToolTipText(null);
            	controllerUptimeLabel.setToolTipText(null);    
            	controllerUptime.setToolTipText(null);         
            	controllerTimeDateLabel.setToolTipText(null);
            	controllerTimeDate.setToolTipText(null);     
            	buzzerLabel.setToolTipText(null);               
            	buzzerStatus.setToolTipText(null);               
          	}
          	catch(Exception ex)
          	{
            	Convert.DisplayStackTrace(ex);
          	}

     }

    // Displays Controller info for selected enclosure
    public void UpdateControllerStatusInfo(String button, String ctrlString)
    {    	
    	try
    	{
    		// The index is the number after ctrlString and one separator character, made
    		// zero-based. With ctrlString "Controller" and button "Controller 2", substring(11)
    		// gives "2" and index becomes 1. A button with no number after the prefix throws,
    		// which is caught and logged without updating anything.
    		int index = Integer.parseInt(button.substring(ctrlString.length() +1)) - 1;
    		UpdateControllerStatusInfo(index, ctrlString);
    	}
    	catch(Exception ex)
    	{
    		Convert.DisplayStackTrace(ex);
    	}
    }
    
    // Displays Controller info for selected enclosure
    public void UpdateControllerStatusInfo(int index, String ctrlString)
    {

        try{
        	// These defaults are shown when no row matches: blank text everywhere, and -1, so the
        	// cache field reads "-1".
        	String controller_cluster_id = "";
        	int slot_id = -1;
        	int state = -1;
        	String firmware = "";
        	String controller_serial_number = "";
        	int cache_size = -1;
        	String uptime_string = "";
        	String model_name = "";
        	boolean fault = false;
        	       	
        	// Statements are prepared on first use. clearParameters drops the previous call's
        	// values before the index and SAN WWN are bound again.
        	if (ctrlConfigInfoQuery == null)
              PrepStmts();
            ctrlConfigInfoQuery.clearParameters();
			ctrlConfigInfoQuery.setInt(1, index);
			ctrlConfigInfoQuery.setString(2, selected_san_wwn);
			ResultSet ctrlInfo = ctrlConfigInfoQuery.executeQuery();
			
			// first() needs a scrollable result set. Only the first matching row is read.
			if(ctrlInfo.first())
			{
				controller_cluster_id = ctrlInfo.getString("controller_cluster_id");
				slot_id = ctrlInfo.getInt("slot_id");
				state = ctrlInfo.getInt("state");
				firmware = ctrlInfo.getString("firmware_version");
				// Left-pads the firmware text with zeros to at least four characters, so "21"
				// becomes "0021" while "12345" is unchanged.
				while(firmware.length() < 4)
					firmware = "0".concat(firmware);
				controller_serial_number = ctrlInfo.getString("controller_serial_number");
				cache_size = ctrlInfo.getInt("memory_per_wing");
				uptime_string = ctrlInfo.getString("uptime_string");
				model_name = ctrlInfo.getString("model_name");
				fault = ctrlInfo.getBoolean("fault");				
			}
			
			controllerSerial.setText(controller_serial_number);
			controllerType.setText(model_name);
			scsiId.setText("00");
			cacheSize.setText(Integer.toString(cache_size));
			controllerfirmwareRevision.setText(firmware);
			controllerUptime.setText(uptime_string);
			// The buzzer line is shown only when the SES version reported by MainApp is above 6,
			// and then reads Sounding when the fault column is true. At 6 or below, both buzzer
			// labels are hidden.
			int ses_spec_version = MainApp.getSesVersion();
			if (ses_spec_version > 6)
			{
				if (fault)
					buzzerStatus.setText(res.getString("Sounding"));
				else
					buzzerStatus.setText(res.getString("Not_Sounding"));
			}
			else
			{
				buzzerStatus.setVisible(false);
				buzzerLabel.setVisible(false);
			}
			// Runs last, after the synchronous labels are filled, and returns at once; the
			// date/time value arrives later from the worker thread.
			setControllerTimeDate();
        }
        catch(Exception exception)
        {
        	// A closed-connection error is recognised by its exact message text. The statements
        	// are then prepared again so the next call can run, while this call still shows the
        	// error.
        	String msg = exception.getMessage();
            if (msg != null)
            {
              if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                PrepStmts();
            }
        	
        	// Status gets the localized error text with a leading space.
        	Status.setText(" ".concat(String.valueOf(res.getString("Error_retrieving_state"))));
            Convert.DisplayStackTrace(exception);
        }
    }

    // Starts a thread for getting controller date/time
    private void setControllerTimeDate()
    {

	  // This skips starting a new thread while the flag says a fetch is still running.
	  if(!dateTimeThreadStart)
	  {
		// The flag is set before start(), so a call arriving while this thread runs is skipped;
		// run() clears it when done.
		dateTimeThreadStart = true;
		// The thread uses this object as its Runnable, so it executes run() below under the name
		// "Get System Time".
		Thread t = new Thread(this,"Get System Time");
		t.start();
    	}

	}

	// Gets controller date/time
    public void run()
    {
            // Asks MainApp for the time of whatever system it currently reports as selected. The
            // result is written straight into controllerTimeDate from this worker thread.
            controllerTimeDate.setText(MainApp.getSystemTime(MainApp.getSelectedSystem()));
        // Cleared only after the text is set, so the next setControllerTimeDate call can start a
        // fresh fetch.
        dateTimeThreadStart = false;

	}
	
	/**
	 * Adds to the superclass display by refreshing this enclosure's controller tabs and indicator
	 * strips for the same SAN WWN.
	 */
	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
	{
		super.DisplayCurrentEnclosureInfo(san_wwn,  enclosure_unique);
		updateControllerInfo(san_wwn, enclosure_unique);
	}

	/**
	 * Returns true when the query and UI updates complete, and false when any exception was caught
	 * and logged.
	 */
	private boolean updateControllerInfo(String san_wwn, String enclosure_unique)
	{
	
		try
		{
			if (ctrlConfigQuery == null)
		  		PrepStmts();
			ctrlConfigQuery.clearParameters();
			ctrlConfigQuery.setString(1,san_wwn);
			// The result set must be scrollable, because last, getRow and beforeFirst move the
			// cursor back and forth.
			ResultSet ctrlInfo = ctrlConfigQuery.executeQuery();
			// last() followed by getRow() counts the rows. On an empty result last() finds no row,
			// getRow() returns 0, and the else branch runs.
			ctrlInfo.last();
			int num_rows = ctrlInfo.getRow();
			if (num_rows != 0)
			{
				boolean ctrlFound = false;
			  	// Looks for a tab title containing the localized "Controller" text plus " 1". A
			  	// matching tab is re-enabled; otherwise overallControllerPanel1 is inserted at
			  	// index 1 with that title.
			  	for(int i = 0; i < tabbedPane.getComponentCount(); i++)
				  if(tabbedPane.getTitleAt(i).indexOf(String.valueOf(res.getString("Controller")).concat(" 1")) != -1)
				  {
					tabbedPane.setEnabledAt(i, true);
					ctrlFound = true;
					break;
				  }

				if(!ctrlFound)
				  tabbedPane.insertTab(String.valueOf(res.getString("Controller")).concat(" 1"), null, overallControllerPanel1, "", 1);

			}
			else
			{
				// With no controller rows, every indicator returns to inactive, both strips are
				// detached and given their blank images, both slots are disabled and the
				// controller tabs are dropped.
				ctrl1part1_label.setIcon(ctrl1part1_pwr_not_active_Icon);
				ctrl1part2_label.setIcon(ctrl1part2_a_not_active_Icon);
				ctrl1part3_label.setIcon(ctrl1part3_b_not_active_Icon);
				ctrl1part4_label.setIcon(ctrl1part4_hdd_not_active_Icon);
				ctrl1part5_label.setIcon(ctrl1part5_fault_not_active_Icon);
				ctrl1part6_label.setIcon(ctrl1part6_rdy_not_active_Icon);
				
				ctrl2part1_label.setIcon(ctrl2part1_pwr_not_active_Icon);
				ctrl2part2_label.setIcon(ctrl2part2_a_not_active_Icon);
				ctrl2part3_label.setIcon(ctrl2part3_b_not_active_Icon);
				ctrl2part4_label.setIcon(ctrl2part4_hdd_not_active_Icon);
				ctrl2part5_label.setIcon(ctrl2part5_fault_not_active_Icon);
				ctrl2part6_label.setIcon(ctrl2part6_rdy_not_active_Icon);
				
				ctrl1.removeAll();
				ctrl2.removeAll();
				ctrl1.setIcon(pbm1_blank_icon);
				ctrl2.setIcon(pbm2_blank_icon);
				ctrl1.setEnabled(false);
				ctrl2.setEnabled(false);
				// Walks the tabs from the end so removing one does not shift the indexes still to
				// be checked. Any title containing the localized "Controller" text is removed.
				for(int i = tabbedPane.getComponentCount() -1; i >= 0; i--)
					if(tabbedPane.getTitleAt(i).indexOf(res.getString("Controller")) != -1)
						tabbedPane.remove(i);
			}
						
			// Rewinds the cursor that last() moved, so the loop sees every row from the start.
			ctrlInfo.beforeFirst();							
			boolean slot1 = false;
			boolean slot2 = false;
			while (ctrlInfo.next())
			{			
				int slot_id = ctrlInfo.getInt("slot_id");
				// slot_id 0 drives the first strip and 1 the second; any other value is ignored.
				// If two rows share a slot, the later row's flags are the ones left showing.
				switch(slot_id)
				{
					case 0: // Controller 1 
						slot1 = true;
						ctrl1.setEnabled(true);
						SetCtrl1Icons(ctrlInfo.getBoolean("port_a"), ctrlInfo.getBoolean("port_b"), ctrlInfo.getBoolean("scsi_hdd"), ctrlInfo.getBoolean("fault")
							, ctrlInfo.getBoolean("ready"), ctrlInfo.getBoolean("power"));
						// Re-adding puts the strip back after an earlier removeAll. Swing's add
						// moves a component that already has a parent, so a repeated row does not
						// duplicate it.
						ctrl1.add(ctrl1Panel);
						break;
					case 1: // Controller 2 
						slot2 = true;
						ctrl2.setEnabled(true);
						SetCtrl2Icons(ctrlInfo.getBoolean("port_a"), ctrlInfo.getBoolean("port_b"), ctrlInfo.getBoolean("scsi_hdd"), ctrlInfo.getBoolean("fault")
							, ctrlInfo.getBoolean("ready"), ctrlInfo.getBoolean("power"));
						ctrl2.add(ctrl2Panel);
						break;			
				}				
			}
			// A slot that had no row gets the blank image, an empty container and a disabled
			// state, which covers an enclosure reporting only one controller.
			if(!slot1)
			{
				ctrl1.setIcon(pbm1_blank_icon);
				ctrl1.removeAll();
				ctrl1.setEnabled(false);
			}
			if(!slot2)
			{
				ctrl2.setEnabled(false);
				ctrl2.removeAll();
				ctrl2.setIcon(pbm2_blank_icon);
			}	
			return true;
		}
		catch(Exception e)
		{
			String msg = e.getMessage();
			if (msg != null)
			{
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
  					PrepStmts();
			}
			Convert.DisplayStackTrace(e);
			return false;
		}

	}
	
	/**
	 * Marks controller 1 powered, then shows each other indicator in its active image when its
	 * flag is true and its inactive image otherwise. For example, port_a true and fault false
	 * gives an active A light and an inactive fault light.
	 */
	void SetCtrl1Icons(boolean port_a, boolean port_b, boolean scsi_hdd, boolean fault, boolean ready, boolean power)
	{
	
		ctrl1part1_label.setIcon(ctrl1part1_pwr_active_Icon);
		if(port_a)
			ctrl1part2_label.setIcon(ctrl1part2_a_active_Icon);
		else
			ctrl1part2_label.setIcon(ctrl1part2_a_not_active_Icon);
		if(port_b)
			ctrl1part3_label.setIcon(ctrl1part3_b_active_Icon);
		else
			ctrl1part3_label.setIcon(ctrl1part3_b_not_active_Icon);
		if(scsi_hdd)
			ctrl1part4_label.setIcon(ctrl1part4_hdd_active_Icon);
		else
			ctrl1part4_label.setIcon(ctrl1part4_hdd_not_active_Icon);
		if(fault)
			ctrl1part5_label.setIcon(ctrl1part5_fault_active_Icon);
		else
			ctrl1part5_label.setIcon(ctrl1part5_fault_not_active_Icon);
		if(ready)
			ctrl1part6_label.setIcon(ctrl1part6_rdy_active_Icon);
		else
			ctrl1part6_label.setIcon(ctrl1part6_rdy_not_active_Icon);
	}
	
	/**
	 * Same mapping as SetCtrl1Icons, applied to the controller 2 strip and its own icon instances.
	 */
	void SetCtrl2Icons(boolean port_a, boolean port_b, boolean scsi_hdd, boolean fault, boolean ready, boolean power)
	{
	
		ctrl2part1_label.setIcon(ctrl2part1_pwr_active_Icon);
		if(port_a)
			ctrl2part2_label.setIcon(ctrl2part2_a_active_Icon);
		else
			ctrl2part2_label.setIcon(ctrl2part2_a_not_active_Icon);
		if(port_b)
			ctrl2part3_label.setIcon(ctrl2part3_b_active_Icon);
		else
			ctrl2part3_label.setIcon(ctrl2part3_b_not_active_Icon);
		if(scsi_hdd)
			ctrl2part4_label.setIcon(ctrl2part4_hdd_active_Icon);
		else
			ctrl2part4_label.setIcon(ctrl2part4_hdd_not_active_Icon);
		if(fault)
			ctrl2part5_label.setIcon(ctrl2part5_fault_active_Icon);
		else
			ctrl2part5_label.setIcon(ctrl2part5_fault_not_active_Icon);
		if(ready)
			ctrl2part6_label.setIcon(ctrl2part6_rdy_active_Icon);
		else
			ctrl2part6_label.setIcon(ctrl2part6_rdy_not_active_Icon);
	}

}
