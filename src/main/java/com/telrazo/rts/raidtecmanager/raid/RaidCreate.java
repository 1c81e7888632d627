/*
 * Runs a three-step Swing wizard for creating a RAID set: configure options, select disks, then
 * confirm. For the selected system it loads RAID profiles from the database into a profile combo.
 * Choosing a profile rebuilds the level list and resets the cache options, and choosing a level
 * sets the hot-spare strategy. The shared RaidDescriptor rd collects the selected partitions, and
 * the summary step reads its fields. While disks are being picked, run loops on a background
 * thread and waits on this object's monitor. RefreshUnusedSpace or a disk layout change wakes it
 * to recompute capacity, first from the controller and otherwise from database sums.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.DiskLayout;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.raid.configuration.PartitionDescriptor;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.raid.profile.RaidProfileDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The frame is also the Runnable for the disk refresher thread. Its own monitor links
 * RefreshUnusedSpace, which calls notify, with the wait in run, so both must lock this same
 * object.
 */
public class RaidCreate extends SanfinityFrame implements Runnable {
	
	
	/**
	 * Each *_HELP value is used as a help button's component name. specificHelpListener appends
	 * "_Help" to that name, so the matching *_HELP_SHOW constant equals the topic it opens.
	 */
	static final String SYSTEM_NAME_HELP      = "System_Name";
	static final String SYSTEM_NAME_HELP_SHOW = SYSTEM_NAME_HELP + "_Help";
	
	static final String RAID_PROFILE_HELP      = "RAID_Profile";
	static final String RAID_PROFILE_HELP_SHOW = RAID_PROFILE_HELP + "_Help";
	
	static final String RAID_LEVEL_HELP      = "RAID_Level";
	static final String RAID_LEVEL_HELP_SHOW = RAID_LEVEL_HELP + "_Help";
	
	static final String WRITE_CACHE_HELP      = "Write_Cache";
	static final String WRITE_CACHE_HELP_SHOW = WRITE_CACHE_HELP + "_Help";
	
	static final String READ_CACHE_HELP      = "Read_Cache";
	static final String READ_CACHE_HELP_SHOW = READ_CACHE_HELP + "_Help";
	
	static final String READ_AHEAD_HELP      = "Read_Ahead_Cache";
	static final String READ_AHEAD_HELP_SHOW = READ_AHEAD_HELP + "_Help";
	
	static final String AUTO_REBUILD_HELP      = "Auto_Rebuild";
	static final String AUTO_REBUILD_HELP_SHOW = AUTO_REBUILD_HELP + "_Help";
	
	static final String HOT_SPARE_HELP      = "Hot_Spare_Strategy";
	static final String HOT_SPARE_HELP_SHOW = HOT_SPARE_HELP + "_Help";
	
	/**
	 * Set true only while DisplayUnusedSpaceNow sends its capacity command. A second caller polls
	 * this flag before sending its own request.
	 */
	volatile	boolean 			getCapacityFlag 	= false;
	
	/**
	 * Twenty characters passed to setPrototypeDisplayValue. Each combo is sized from this string
	 * rather than from its items, so combos with short or long entries get the same width.
	 */
	String prototypeDisplayValue 	= "AAAAAAAAAAAAAAAAAAAA";
	/**
	 * Holds one RaidProfileDescriptor per database row, appended by SetDefaultConfigOptions. The
	 * profile listener scans it in order and takes the first entry whose friendly_name matches the
	 * selected text.
	 */
	ArrayList 				raidProfilesArrayList 	= new ArrayList();
	/**
	 * Default level list (RAID 0, 1, 5, 6) built by SetDefaultConfigOptions. A profile selection
	 * later replaces the level combo's model with a list built from that profile.
	 */
	Vector 					levelList 				= new Vector();
	String 					userCapacity 			= "0";
	boolean 	raidtec16bay 			= false;
	
	JPanel contentPane;
	
	JScrollPane mainScrollPane	= new JScrollPane();
	JPanel	displayPanel		= new JPanel();
	JPanel	buttonPanel			= new JPanel();
	JPanel	locationPanel		= new JPanel();
	Dimension               dim             		 = new Dimension(100, 20);
	DiskPanel 				diskPanel = null;
	JLabel 				locConfigLabel 		= new JLabel();
	JLabel 				arrowOne 			= new JLabel();
	JLabel 				locDiskSelLabel 	= new JLabel();
	JLabel 				arrowTwo 			= new JLabel();
	JLabel 				locSummaryLabel 	= new JLabel();
	
	//Panels for the config-panel
	JPanel configPanel = new JPanel();
	/**
	 * Eight CardLayout panels, one per option row. jbInit fills them in the order name, profile,
	 * level, write cache, read cache, read-ahead, rebuild, spare, and the lvd_sata_GUI layout
	 * takes them by that index.
	 */
	JPanel[] configHelpPanel = new JPanel[8];
	JPanel configCardPanel = new JPanel();
	JPanel nameCardPanel = new JPanel();
	JPanel profileCardPanel = new JPanel();
	JPanel levelCardPanel = new JPanel();
	JPanel writeCardPanel = new JPanel();
	
	JPanel readCardPanel = new JPanel();
	JPanel aheadCardPanel = new JPanel();
	JPanel rebuildCardPanel = new JPanel();
	JPanel spareCardPanel = new JPanel();
	
	//Panels and objects for the disk-selection-panel
	JPanel confirmPanel = new JPanel();
	JPanel filterPanel = new JPanel();
	
	PanelHeaderLabel confirmLabel = new PanelHeaderLabel();
	JPanel confirmLabelPanel = new JPanel();
	JPanel confirmInfoPanel = new JPanel();
	
	PanelHeaderLabel diskInfoLabel = new PanelHeaderLabel();
	JPanel diskInfoLabelPanel = new JPanel ();
	
	JPanel diskInfoPanel = new JPanel();
	JLabel diskInfoLabel_s = new JLabel ();
	
	JPanel advDiskInfoPanel = new JPanel();
	JPanel diskInfoLowLeftPanel = new JPanel();
	JPanel diskInfoLowRightPanel = new JPanel();
	JPanel diskDisplayPanel = new JPanel();
	JLabel diskDetailsLabel = new JLabel();
	JLabel diskRaidLabel = new JLabel();
	
	JPanel raidDiskInfoPanel = new JPanel();
	
	JPanel innerDiskFilterPanel = new JPanel();
	
	JPanel MaxRaidSizeInfoPanel = new JPanel();
	JLabel maxRaidSizeLabel = new JLabel ();
	JLabel maxRaidSizePanelLabel = new JLabel ();
	
	JPanel diskFilterPanel = new JPanel();
	JPanel profilePanel = new JPanel();
	JLabel profileLabel = new JLabel();
	JPanel profileInfoPanel = new JPanel();
	
	
	JPanel raidOptionsPanel = new JPanel();
	JPanel raidOptionsInfoPanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JPanel optionsPanel = new JPanel();
	JPanel optionsInfoPanel = new JPanel();
	JLabel optionsLabel = new JLabel();
	
	IconButton previousButton = new IconButton();
	
	IconButton nextCreateButton = new IconButton();
	
	JLabel profileComboLabel = new JLabel();
	JComboBox levelComboBox = new JComboBox();
	JLabel levelComboLabel = new JLabel();
	JComboBox profileComboBox = new JComboBox();
	
	/**
	 * Built with the hot-spare topic, but jbInit hides this component and gives it an empty name,
	 * so clicks on it are ignored by specificHelpListener.
	 */
	DisplayCreateRaidHelp displayHelp = new DisplayCreateRaidHelp(HOT_SPARE_HELP_SHOW);
	
	IconButton tmpButton = new IconButton();
	
	JLabel raidSizeLabel = new JLabel();
	JTextField raidSize = new JTextField ();
	JLabel 							maxSize  						= new JLabel (); 
	JLabel 							maxRaidSize  					= new JLabel ();
	JLabel 							maxSizeLabel					= new JLabel ();
	
	JLabel 				nameFieldLabel 		= new JLabel();
	JTextField 			raidName 			= new JTextField ();
	
	/**
	 * The combo items are localized strings. Later code picks items by passing the same
	 * res.getString keys to setSelectedItem, so any selection only works when the texts match
	 * exactly.
	 */
	String[]		enableDisableOptions	= {res.getString("Disabled"),res.getString("Enabled")};
	String[]		writeCacheOptions		= {res.getString("Disabled"),res.getString("Enabled")};
	String[]		autorebuildOptions		= {res.getString("Background"),res.getString("ASAP"),res.getString("Disabled")};
	String[]		maidLevelOptions		= {res.getString("no_power_mgmt"),res.getString("idle_disk_after_timeout"),res.getString("low_speed_after_timeout"),res.getString("standby_after_timeout")};
	
	/**
	 * Starts with two items. jbInit appends "Enabled_Mirroring" only for system type 3. On other
	 * systems, selecting that text finds no item, and a non-editable JComboBox then keeps its
	 * current selection.
	 */
	JComboBox 			writeCache 			= new JComboBox(writeCacheOptions);
	JLabel  			writeCacheLabel 	= new JLabel();
	JLabel 				readCacheLabel 		= new JLabel();
    JComboBox 			readCache 			= new JComboBox(enableDisableOptions);
    JLabel 				readAheadLabel 		= new JLabel();
	JComboBox 			readAheadCombo 		= new JComboBox(enableDisableOptions);
	JLabel 				diskCacheLabel 		= new JLabel();
	JComboBox			diskCache 			= new JComboBox(enableDisableOptions);
	JLabel				maidLevelLabel      = new JLabel();
	/**
	 * The selected index is the power-management level. Index 0 means none, and indexes 1 to 3
	 * each have their own timeout list from populateInactivityTimeoutList.
	 */
	JComboBox			maidLevel           = new JComboBox(maidLevelOptions);
	JLabel				inactivityTimeoutLabel      = new JLabel();
	/**
	 * Starts empty. Its items are rebuilt by maidLevelComboListener each time the power-management
	 * level changes.
	 */
	JComboBox			inactivityTimeout           = new JComboBox();
	/**
	 * Copied from the chosen profile by the profile listener. No combo shows it.
	 */
	int                 read_ahead_value    = 0;
	
	JLabel 				autoRebuildLabel 	= new JLabel();
	
	JComboBox 			autoRebuild 		= new JComboBox(autorebuildOptions);
	JLabel 				sparingLabel 		= new JLabel();
    
    String[]		sparingOptions		= {res.getString("Global"),res.getString("Local"),res.getString("None")};
	JComboBox			sparingCombo 		= new JComboBox(sparingOptions);
	
	JLabel				systemLabel 		= new JLabel();
	String[] systemOptions = {""};
	JComboBox systemCombo = new JComboBox();
	
	//Panels and objects for the summary-panel
	JPanel summaryPanel = new JPanel();
	JLabel summaryPanelLabel = new JLabel ();
	JPanel summaryInfoPanel = new JPanel();
	JPanel diskSummaryInfoPanel = new JPanel();
	JPanel raidSummaryInfoPanel = new JPanel();
	JPanel sparingSummaryInfoPanel = new JPanel();
	JPanel IPMSummaryInfoPanel = new JPanel();
	PanelHeaderLabel raidConfigLabel = new PanelHeaderLabel();
	JPanel raidConfigLabelPanel = new JPanel();
	JPanel raidConfigInfoPanel = new JPanel();	
	JPanel raidCacheConfigInfoPanel = new JPanel();
	JPanel diskCacheConfigInfoPanel = new JPanel();
	JPanel sparingConfigInfoPanel = new JPanel();
	JPanel IPMConfigInfoPanel = new JPanel();
	JPanel raidConfigHelpPanel = new JPanel();
	
	JLabel systemSummaryLabel 			= new JLabel();
	JLabel systemSummary 				= new JLabel();
	JLabel raidProfileSummaryLabel  	= new JLabel();
	JLabel raidProfileSummary 			= new JLabel();
	JLabel raidLevelSummaryLabel 		= new JLabel();
	JLabel raidLevelSummary 			= new JLabel();
	JLabel readCacheSummaryLabel 		= new JLabel();
	JLabel readCacheSummary 			= new JLabel();
	JLabel cacheReadAheadSummaryLabel 	= new JLabel();
	JLabel cacheReadAheadSummary 		= new JLabel();
	JLabel cachewriteSummaryLabel 		= new JLabel();
	JLabel cachewriteSummary 			= new JLabel();
	JLabel diskCacheSummaryLabel 		= new JLabel(); 
	JLabel diskCacheSummary 			= new JLabel();
	JLabel maidLevelSummaryLabel        = new JLabel();
	JLabel maidLevelSummary             = new JLabel();
	JLabel inactivityTimeoutSummaryLabel    = new JLabel();
	JLabel inactivityTimeoutSummary         = new JLabel();
	JLabel autoRebuildSummaryLabel 		= new JLabel(); 
	JLabel autoRebuildSummary			= new JLabel(); 
	JLabel sparingStrategySummaryLabel	= new JLabel();
	JLabel sparingStrategySummary 		= new JLabel();
	JLabel raidSizeSummary 				= new JLabel();
	JLabel raidSizeSummaryLabel			= new JLabel();  
	
	JPanel namePanel = new JPanel();
	PanelHeaderLabel namePanelLabel = new PanelHeaderLabel();
	JPanel nameInfoPanel = new JPanel ();	
	
	/**
	 * Capacity in GB as returned by Convert.ConvertSizeInBlocksToGB. It is -1 when no figure could
	 * be obtained, and a negative result is shown as "Unknown".
	 */
	long	maxCapacity    = -1;
	/**
	 * The RAID being built. jbInit creates it, CheckRaidSize replaces its partitions with the
	 * selected disks, and DisplayRaidSummary and the capacity request read it.
	 */
	RaidDescriptor rd = null;
	
	
	/**
	 * Step indexes in breadcrumb order. SetScreenSelection switches on these values.
	 */
	final int RAID_CONFIGURATION_SCREEN = 0;
	final int DISK_SELECTION_SCREEN     = 1;
	final int SUMMARY_SCREEN     		= 2;
	
	int screenDisplayed = RAID_CONFIGURATION_SCREEN;
	
	/**
	 * Read once in jbInit from MainApp.readWriteConnection(). When false, DisplayUnusedSpace
	 * computes capacity from the database instead of asking the controller.
	 */
	boolean readWriteConnectionFlag = false;
	
	JButton helpButtonSystem = new JButton();
	JButton helpButtonProfile = new JButton();
	JButton helpButtonLevel = new JButton();
	JButton helpButtonWriteCache = new JButton();
	JButton helpButtonReadCache = new JButton();
	JButton helpButtonReadAhead = new JButton();
	JButton helpButtonRebuild = new JButton();
	JButton helpButtonSpare = new JButton();

	
	ProfileComboBoxActionListener profileListener        = new ProfileComboBoxActionListener();
	
	ActionListener					helpListener     					    = null;
	ActionListener					previousListener      				= null;
	ActionListener					nextCreateListener          		= null;
	ActionListener					levelComboListener                  = null;
	ActionListener                  checkRaidSizeListener               = null;
	ActionListener                  unusedDiskFilterListener            = null;
	ActionListener					diskProductListener                 = null;
	/**
	 * Rebuilds the timeout combo whenever the power level changes. removeAllItems runs first, so
	 * items from the old level never remain. For example, index 3 yields the seven values 20 to
	 * 180, and index 1 yields five values.
	 */
	ActionListener                  maidLevelComboListener              = new ActionListener(){
		 public void actionPerformed(ActionEvent e){
				int maidLevelSelected = maidLevel.getSelectedIndex();
				inactivityTimeout.removeAllItems();
				// Levels 1 to 3 enable the timeout combo and fill it.
				if(maidLevelSelected > 0){
					Vector timeoutList = populateInactivityTimeoutList(maidLevelSelected);
					for(int i = 0; i <  timeoutList.size(); i++){
						inactivityTimeout.addItem(timeoutList.elementAt(i));
					}
					inactivityTimeout.setEnabled(true);
				}else{
					//No power management, so the inactivity timeout does not apply
					inactivityTimeout.addItem(res.getString("N_A"));
					inactivityTimeout.setEnabled(false);
				}
		 }
	};
	
	ActionListener 					timerListener    					= null;

	/**
	 * Icons are loaded from the classpath when the class is first loaded. selarrow marks the arrow
	 * just before the active step in SetScreenSelection.
	 */
	static ImageIcon selarrowIcon = new ImageIcon(RaidCreate.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/selarrow.gif"));
	static ImageIcon notselarrowIcon = new ImageIcon(RaidCreate.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/notselarrow.gif"));
    static ImageIcon contextInfoIcon = new ImageIcon(RaidCreate.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/contextinfo.gif"));
	
	/**
	 * Set by DisplayUnusedSpaceNow. It is true when the controller's rows times columns equal the
	 * selected disks minus the spares, and also on SES versions 6 and below, where that grid is
	 * not reported.
	 */
	boolean valid_disk_selection = false;

	/**
	 * Created together by PrepStmts and closed in RemoveListeners. Methods that use one call
	 * PrepStmts again when they find it null, which re-prepares every statement.
	 */
	PreparedStatement diskStatusSizeQuery = null;
	PreparedStatement maxdiskNoQuery   = null;
	PreparedStatement diskNoQuery   = null;
	PreparedStatement globalQuery   = null;
	PreparedStatement partQuery		= null;
	PreparedStatement enclTypeQuery = null;
	PreparedStatement friendlyNameQuery = null;
	PreparedStatement friendlyQuery = null;
	PreparedStatement conQuery = null;
	PreparedStatement  sanQuery  = null;
	PreparedStatement systemQuery = null;
	PreparedStatement RaidNameQuery = null;
	 
	/**
	 * diskRefresher is the thread meant to execute run. refreshingUnusedSpace is the request flag
	 * that RefreshUnusedSpace sets and run clears.
	 */
	Thread diskRefresher = null;
	volatile boolean refreshingUnusedSpace = false;
	/**
	 * When set, IsScreenOpen reports false, so run leaves its loop. run resets it to false on the
	 * way out.
	 */
	volatile boolean stopDiskRefresher = false;
	/**
	 * Latch for hasDiskPanelClosed. It records that the disk panel has been seen showing, so a
	 * later hidden state counts as closed rather than not yet opened.
	 */
	boolean diskPanelWasShowing = false;
	
	/**
	 * Opens help from the clicked component's name. For example, helpButtonLevel is named
	 * "RAID_Level" and opens "RAID_Level_Help". A null or empty name, as on displayHelp, does
	 * nothing.
	 */
	MouseListener specificHelpListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			String helpName = e.getComponent().getName();
			if(helpName != null && helpName.length() > 0){
				MainApp.DisplayHelp(helpName + "_Help");
			}
		}
	};
	
    /**
     * Applies a profile when the user picks one: it rebuilds the allowed RAID levels, preselects a
     * level for known profile codes, and copies the profile's cache flags into the cache combos.
     */
    private class ProfileComboBoxActionListener implements ActionListener {
		public ProfileComboBoxActionListener() {
		}
		
		public void actionPerformed(ActionEvent e) {
			// The selected item is the profile's friendly name, which is also the text
			// SetDefaultConfigOptions put in the combo model.
			String profile = (String) profileComboBox.getSelectedItem();
			int profile_code = -1;
			Vector raid_levels = new Vector();
			RaidProfileDescriptor raid_prof = null;
			boolean found_profile = false;

			//Search for the specified profile
			Iterator i = raidProfilesArrayList.iterator();
			// Linear search over the loaded profiles. With an empty list, or a null selection when
			// the model is empty, nothing matches and the method returns before touching any
			// combo.
			while(i.hasNext()){
				raid_prof = (RaidProfileDescriptor) i.next();
				if(raid_prof.friendly_name.equals(profile)){
					found_profile = true;
					break;
				}
			}
			
			if(!found_profile){
				return;
			}
			
			profile_code = raid_prof.profile_code;
			
			// Levels are added in the fixed order 0, 1, 3, 5, 6, and only those the profile
			// allows.
			if(raid_prof.raid0){
				raid_levels.add(res.getString("RAID_0"));
			}
			
			if(raid_prof.raid1){
				raid_levels.add(res.getString("RAID_1"));
			}
			
			if(raid_prof.raid3){
				raid_levels.add(res.getString("RAID_3"));
			}
			
			if(raid_prof.raid5){
				raid_levels.add(res.getString("RAID_5"));
			}
			
			// RAID 6 is offered only when the SES version is above 10, even if the profile allows
			// it.
			if(MainApp.getSesVersion() > 10){
				if(raid_prof.raid6){
					raid_levels.add(res.getString("RAID_6"));
				}
			}
			
			// A new DefaultComboBoxModel built from a non-empty vector selects its first element,
			// so a profile that allows RAID 0 and 5 starts on RAID 0. The switch below may then
			// move the selection.
			levelComboBox.setModel(new DefaultComboBoxModel(raid_levels));
			// Profile codes map to a preferred level: 1 to 4 and 8 pick RAID 5, 5 and 6 pick RAID
			// 0 and Background rebuild, and 9 and 10 pick RAID 3. Other codes keep the first
			// level. If the preferred level is not in the rebuilt list, setSelectedItem leaves the
			// selection as it was.
			switch(profile_code){
				case 1:
				case 2:
				case 3:
				case 4:
				case 8: {
					levelComboBox.setSelectedItem(res.getString("RAID_5"));
					break;
				}
				case 5:
				case 6: {
					autoRebuild.setSelectedItem(res.getString("Background"));
					levelComboBox.setSelectedItem(res.getString("RAID_0"));
					break;
				}
				case 9 :
				case 10 : {
					levelComboBox.setSelectedItem(res.getString("RAID_3"));
					break;
				}
			}//switch 
			
			//Get values for Write Cache 
			if(raid_prof.write_back){
				if(raid_prof.write_back_mirroring){
					writeCache.setSelectedItem(res.getString("Enabled_Mirroring"));
				}else{
					writeCache.setSelectedItem(res.getString("Enabled"));
				}
			}else{
				writeCache.setSelectedItem(res.getString("Disabled"));
			}
			
			//Get values of Read Cache from rp and set combo item to that value
			if(raid_prof.read_cache){
				readCache.setSelectedItem(res.getString("Enabled"));
			}else{
				readCache.setSelectedItem(res.getString("Disabled"));
			}
			
			//Get values of Read Ahead from rp and set combo item to that value
			if(raid_prof.read_ahead){
				readAheadCombo.setSelectedItem(res.getString("Enabled"));
			}else{
				readAheadCombo.setSelectedItem(res.getString("Disabled"));
			}
			
            // Stored in a field rather than shown, because no combo on the form holds a numeric
            // read-ahead value.
            read_ahead_value = raid_prof.read_ahead_value;
            
			// Disk cache follows the profile flag like the other cache combos.
			if(raid_prof.disk_cache){
				diskCache.setSelectedItem(res.getString("Enabled"));
			}else{
				diskCache.setSelectedItem(res.getString("Disabled"));
			}
		}
	}//CLASS
	
    /**
	 * Creates a new Raid Create screen
	 */
	public RaidCreate() {
        // Clamps the saved frame size to the screen and centres the frame. For example, a 1024x768
        // frame on a 1280x1024 screen is placed at (128, 128). A frame wider than the screen gets
        // width equal to the screen and x = 0.
        try {   
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        	Dimension newFrameSize = new Dimension(MainApp.frameSize);
        	
        	if(newFrameSize.height > screenSize.height){
        		newFrameSize.height = screenSize.height;
        	}

        	if(newFrameSize.width > screenSize.width){
        		newFrameSize.width = screenSize.width;
            }
        	
        	Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);
        	jbInit(newFrameSize, location);
        }catch(Exception ex) {
        	String msg = ex.getMessage();
        	if(msg != null){
        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        			PrepStmts();
        		}
        	}
            Convert.DisplayStackTrace(ex);
            setCursor(AppLookAndFeel.normalCursor);
        }
	}
	
    /**
     * Uses the caller's size and location as given. Unlike the no-argument constructor, it does
     * not clamp to the screen.
     */
    public RaidCreate(Dimension frameSize, Point location) {
		try {
			// The same recovery as the no-argument constructor applies if building the frame
			// fails.
			jbInit(frameSize, location);
		} catch(Exception ex) {
			String msg = ex.getMessage();
        	if(msg != null){
        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        			PrepStmts();
        		}
        	}
			Convert.DisplayStackTrace(ex);
			setCursor(AppLookAndFeel.normalCursor);
		}
    }
    
	/**
	 * Builds all three steps' panels once and then shows the frame. PrepStmts must come first,
	 * because getSystemText fills the system combo from prepared statements.
	 * SetDefaultConfigOptions runs after every listener is attached, so its profile selection
	 * drives the level and cache defaults through those listeners.
	 */
	void jbInit(Dimension frameSize, Point location) throws Exception {
		PrepStmts();
		
		//icon
		this.setIconImage(MainApp.sanfinityIcon.getImage());
		//details
		contentPane = (JPanel) this.getContentPane();
	
		//set up the main window
		SetSizeAndPosition(frameSize, location);

		// The frame's general help button always opens the hot-spare topic, whatever step is
		// showing.
		helpListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainApp.DisplayHelp(HOT_SPARE_HELP_SHOW);
			}
		};
		helpButton.addActionListener(helpListener);
		
		displayPanel.setBackground	(AppLookAndFeel.rtBackground);
        displayPanel.setLayout		(new GridBagLayout());
		      
		buttonPanel.setBackground	(AppLookAndFeel.rtBackground);
		buttonPanel.setLayout		(new GridBagLayout());
		        
		locationPanel.setBackground	(AppLookAndFeel.rtBackground);
		locationPanel.setLayout		(new GridBagLayout());
	    
	    locConfigLabel.setText					(res.getString("Configure"));
		locConfigLabel.setHorizontalTextPosition(JLabel.CENTER);
		locConfigLabel.setHorizontalAlignment	(JLabel.CENTER);
		locConfigLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		locConfigLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		locConfigLabel.setOpaque				(true);
		locConfigLabel.setFont					(AppLookAndFeel.boldLabelFont);
		        
	    arrowOne.setIcon		(notselarrowIcon);
		arrowOne.setBackground	(AppLookAndFeel.rtLabelBg);
		        
	    locDiskSelLabel.setText					(res.getString("Select_Disks"));
		locDiskSelLabel.setHorizontalTextPosition(JLabel.CENTER);
		locDiskSelLabel.setHorizontalAlignment	(JLabel.CENTER);
		locDiskSelLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		locDiskSelLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		locDiskSelLabel.setOpaque				(true);
		locDiskSelLabel.setFont					(AppLookAndFeel.boldLabelFont);
		        
	    arrowTwo.setIcon		(notselarrowIcon);
		arrowTwo.setBackground	(AppLookAndFeel.rtLabelBg);
		        
	    locSummaryLabel.setText					(res.getString("Confirm"));
		locSummaryLabel.setHorizontalTextPosition(JLabel.CENTER);
		locSummaryLabel.setHorizontalAlignment	(JLabel.CENTER);
		locSummaryLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		locSummaryLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		locSummaryLabel.setOpaque				(true);
		locSummaryLabel.setFont					(AppLookAndFeel.boldLabelFont);
				
		// Cached here. Later capacity code reads the field rather than asking MainApp again.
		readWriteConnectionFlag = MainApp.readWriteConnection();
		
		//Initial screen to be displayed will be the RAID_CONFIGURATION_SCREEN
		rd = new RaidDescriptor();
		
		mainScrollPane.setVisible(true);
						
		// Highlights the Configure step in the breadcrumb and sets the step's button tooltips
		// before any panel is laid out.
		SetScreenSelection(RAID_CONFIGURATION_SCREEN);
		
		configPanel.requestFocusInWindow();
		// This first styling of raidConfigLabel sets "RAID_Options". It is overwritten further
		// down, where the label gets the "RAID > Create - RAID_Options" breadcrumb text.
		raidConfigLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		raidConfigLabel.setFont					(AppLookAndFeel.boldLabelFont);
		raidConfigLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		raidConfigLabel.setOpaque				(true);
	    raidConfigLabel.setText(res.getString("RAID_Options"));
	    raidConfigLabelPanel.setLayout			(new GridBagLayout());
	    raidConfigLabelPanel.setOpaque			(true);
	    raidConfigLabelPanel.setBackground		(AppLookAndFeel.rtPanelCol);
	    raidConfigLabelPanel.setBorder		(BorderFactory.createEmptyBorder());
	    
		configPanel.setLayout					(new GridBagLayout());
		configPanel.setOpaque					(true);
		configPanel.setBackground				(AppLookAndFeel.rtPanelCol);
		configPanel.setBorder					(new SubtleSquareBorder(true));
		
		//Inner Panels for the config-card-panel
		try{
			nameCardPanel.setLayout					(new CardLayout());
			nameCardPanel.setOpaque					(true);
			nameCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			nameCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[0] = nameCardPanel;
			
			profileCardPanel.setLayout					(new CardLayout());
			profileCardPanel.setOpaque					(true);
			profileCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			profileCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[1] = profileCardPanel;
			
			levelCardPanel.setLayout					(new CardLayout());
			levelCardPanel.setOpaque					(true);
			levelCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			levelCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[2] = levelCardPanel;
			
			writeCardPanel.setLayout					(new CardLayout());
			writeCardPanel.setOpaque					(true);
			writeCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			writeCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[3] = writeCardPanel;
			
			readCardPanel.setLayout					(new CardLayout());
			readCardPanel.setOpaque					(true);
			readCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			readCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[4] = readCardPanel;
			
			aheadCardPanel.setLayout				(new CardLayout());
			aheadCardPanel.setOpaque					(true);
			aheadCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			aheadCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[5] = aheadCardPanel;
			
			rebuildCardPanel.setLayout				(new CardLayout());
			rebuildCardPanel.setOpaque					(true);
			rebuildCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			rebuildCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[6] = rebuildCardPanel;
			
			spareCardPanel.setLayout				(new CardLayout());
			spareCardPanel.setOpaque					(true);
			spareCardPanel.setBackground				(AppLookAndFeel.rtPanelCol);
			spareCardPanel.setBorder		(BorderFactory.createEmptyBorder());
			configHelpPanel[7] = spareCardPanel;
			
		}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
		
		// displayHelp gets a fixed 60x60 size, an empty name so help clicks on it are ignored, and
		// stays hidden.
		Dimension maxDim    = new Dimension(60, 60);
		displayHelp.setMaximumSize  			(maxDim);
		displayHelp.setSize(maxDim);
		displayHelp.setMaximumSize  			(maxDim);
		displayHelp.setPreferredSize	  		(maxDim);
		displayHelp.setMinimumSize  			(maxDim);
		displayHelp.setName										("");
		displayHelp.setOpaque					(false);
		displayHelp.addMouseListener			(specificHelpListener);
		displayHelp.setVisible 	(false);
		
		filterPanel.setBackground					(AppLookAndFeel.rtBackground);
		filterPanel.setLayout						(new GridBagLayout());
		
		diskFilterPanel.setBackground				(AppLookAndFeel.rtPanelCol);
		diskFilterPanel.setLayout					(new GridBagLayout());
		
		advDiskInfoPanel.setLayout			(new GridBagLayout());
		advDiskInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		advDiskInfoPanel.setOpaque			(false);
		advDiskInfoPanel.setBorder(new SubtleSquareBorder(true));
	
		// The header reads as a path built from resource strings: RAID, Create and Disk_Selection
		// joined by " > " and " - ".
		diskInfoLabel.setText("" + res.getString("RAID") + " > " + res.getString("Create") + " - " + res.getString("Disk_Selection") + "");
		diskInfoLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		diskInfoLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		diskInfoLabel.setOpaque				(true);
		diskInfoLabel.setFont				(AppLookAndFeel.boldLabelFont);
		 
		diskInfoLabelPanel.setLayout			(new GridBagLayout());
		diskInfoLabelPanel.setOpaque			(false);
		diskInfoLabelPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		diskInfoLabelPanel.setBorder(BorderFactory.createEmptyBorder());
		
		diskInfoPanel.setLayout				(new GridBagLayout());
		diskInfoPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		
		MaxRaidSizeInfoPanel.setLayout					(new GridBagLayout());
		MaxRaidSizeInfoPanel.setBackground				(AppLookAndFeel.rtPanelCol);
		 
		maxRaidSizePanelLabel.setText			(res.getString("Maximum_Raid_Size"));
		maxRaidSizePanelLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		maxRaidSizePanelLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		maxRaidSizePanelLabel.setBorder(BorderFactory.createEmptyBorder());
		maxRaidSizePanelLabel.setOpaque				(true);
		maxRaidSizePanelLabel.setFont				(AppLookAndFeel.boldLabelFont);
		  
		maxRaidSize.setText (" ");
		maxRaidSize.setHorizontalTextPosition(JLabel.RIGHT);
		 
		confirmPanel.setBorder(new SubtleSquareBorder(true));
		confirmPanel.setLayout(new GridBagLayout());
		confirmPanel.setBackground				(AppLookAndFeel.rtPanelCol);
		confirmPanel.setOpaque					(false);
        
        summaryPanel.setBackground              (AppLookAndFeel.rtPanelCol);
        summaryPanel.setLayout                  (new GridBagLayout());
        summaryPanel.setBorder                  (new SubtleSquareBorder(true));
        
		confirmLabelPanel.setLayout			(new GridBagLayout());
		confirmLabelPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		confirmLabelPanel.setOpaque				(false);
		confirmLabelPanel.setBorder(BorderFactory.createEmptyBorder());

		confirmLabel.setText("" + res.getString("RAID") + " > " + res.getString("Create") + "  - " + res.getString("RAID_Configuration") + "");
		confirmLabel.setBackground				(AppLookAndFeel.rtLabelBg);
		confirmLabel.setForeground				(AppLookAndFeel.rtLabelFg);
        confirmLabel.setBorder(BorderFactory.createEmptyBorder());
		confirmLabel.setOpaque					(true);
		confirmLabel.setFont					(AppLookAndFeel.boldLabelFont);
		 
		summaryInfoPanel.setLayout				(new GridBagLayout());
		summaryInfoPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		
		diskSummaryInfoPanel.setLayout				(new GridBagLayout());
		diskSummaryInfoPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		// The titled borders group the summary rows into RAID cache, disk cache, sparing and
		// power-management boxes.
		TitledBorder title = BorderFactory.createTitledBorder(res.getString("disk_caching"));
		diskSummaryInfoPanel.setBorder(title);
		
		raidSummaryInfoPanel.setLayout				(new GridBagLayout());
		raidSummaryInfoPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		TitledBorder title2 = BorderFactory.createTitledBorder(res.getString("raid_caching"));
		raidSummaryInfoPanel.setBorder(title2);
		
		sparingSummaryInfoPanel.setLayout				(new GridBagLayout());
		sparingSummaryInfoPanel.setBackground			(AppLookAndFeel.rtPanelCol);
		TitledBorder sparingTitle = BorderFactory.createTitledBorder(res.getString("Sparing"));
		sparingSummaryInfoPanel.setBorder(sparingTitle);
		
        IPMSummaryInfoPanel.setLayout                  (new GridBagLayout());
        IPMSummaryInfoPanel.setBackground              (AppLookAndFeel.rtPanelCol);
		TitledBorder maidTitle = BorderFactory.createTitledBorder(res.getString("intelligent_power_mgmt"));
		IPMSummaryInfoPanel.setBorder(maidTitle);
	
		namePanel.setBackground (AppLookAndFeel.rtPanelCol);
		namePanel.setLayout(new GridBagLayout());
		namePanel.setBorder(BorderFactory.createEmptyBorder());
		
		namePanelLabel.setText(res.getString("Raid_Name"));
		namePanelLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		namePanelLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		namePanelLabel.setBorder(BorderFactory.createEmptyBorder());
		namePanelLabel.setOpaque				(true);
		namePanelLabel.setFont					(AppLookAndFeel.boldLabelFont);
		
		nameInfoPanel.setLayout	(new GridBagLayout());
		nameInfoPanel.setBackground	(AppLookAndFeel.rtPanelCol);
         
        profilePanel.setBackground              (AppLookAndFeel.rtPanelCol);
		profilePanel.setBorder(BorderFactory.createEmptyBorder());
        profilePanel.setLayout (new GridBagLayout());
		        
        raidConfigLabel.setBackground			(AppLookAndFeel.rtLabelBg);
		raidConfigLabel.setFont					(AppLookAndFeel.boldLabelFont);
		raidConfigLabel.setForeground			(AppLookAndFeel.rtLabelFg);
		raidConfigLabel.setOpaque				(true);
		raidConfigLabel.setText("" + res.getString("RAID") + " > " + res.getString("Create") + " - " + res.getString("RAID_Options")  + "");
		 
		raidConfigLabelPanel.setLayout			(new GridBagLayout());
		raidConfigLabelPanel.setOpaque			(false);
		raidConfigLabelPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		raidConfigLabelPanel.setBorder(BorderFactory.createEmptyBorder());
		  
        profileLabel.setBackground              (AppLookAndFeel.rtLabelBg);
        profileLabel.setFont                    (AppLookAndFeel.boldLabelFont);
        profileLabel.setForeground              (AppLookAndFeel.rtLabelFg);
		profileLabel.setBorder(BorderFactory.createEmptyBorder());
        profileLabel.setOpaque                  (true);
        profileLabel.setText(res.getString("RAID_Profile"));
        
        profileInfoPanel.setBackground          (AppLookAndFeel.rtPanelCol);
        profileInfoPanel.setLayout              (new GridBagLayout());
        
        // The listener is attached before the model is filled. The later setModel and
        // setSelectedItem calls in SetDefaultConfigOptions then run it.
        profileComboBox.addActionListener(profileListener);
        profileComboBox.setBackground(Color.white);
		profileComboBox.setPrototypeDisplayValue(prototypeDisplayValue);
		profileComboBox.setFont(AppLookAndFeel.NormalFont);
		profileComboBox.setOpaque(false);
		        
        raidOptionsPanel.setLayout (new GridBagLayout());
        raidOptionsPanel.setBorder (new SubtleSquareBorder(true));
        raidOptionsPanel.setBackground (AppLookAndFeel.rtPanelCol);
        
        raidOptionsInfoPanel.setBackground (AppLookAndFeel.rtPanelCol);
        raidOptionsInfoPanel.setLayout(new GridBagLayout());
        
        nameLabel.setBackground         (AppLookAndFeel.rtLabelBg);
		nameLabel.setFont               (AppLookAndFeel.boldLabelFont);
        nameLabel.setForeground         (AppLookAndFeel.rtLabelFg);
        nameLabel.setBorder(BorderFactory.createEmptyBorder());
		nameLabel.setOpaque (true);
        nameLabel.setText(res.getString("RAID_Options"));
        
		optionsPanel.setLayout(new GridBagLayout());
        optionsPanel.setBorder(BorderFactory.createEmptyBorder());
        optionsPanel.setBackground (AppLookAndFeel.rtPanelCol);
		 
        optionsInfoPanel.setBackground (AppLookAndFeel.rtPanelCol);
        optionsInfoPanel.setLayout(new GridBagLayout());
        
        optionsLabel.setBackground         (AppLookAndFeel.rtLabelBg);
		optionsLabel.setFont               (AppLookAndFeel.boldLabelFont);
        optionsLabel.setForeground         (AppLookAndFeel.rtLabelFg);
        optionsLabel.setBorder(BorderFactory.createEmptyBorder());
		optionsLabel.setOpaque (true);
        optionsLabel.setText(res.getString("Disk_Options"));
        
		raidSize.setBackground(Color.white);
         
		raidName.setBackground(Color.white);
		// The name field gets a fixed 260x20 size so the GridBag layout neither stretches nor
		// shrinks it.
		Dimension tmpDimension = new Dimension(260, 20);
		raidName.setSize (tmpDimension);
		raidName.setPreferredSize(tmpDimension);
		raidName.setMaximumSize(tmpDimension);
		raidName.setMinimumSize(tmpDimension);
		
		// System type 3 adds the mirroring option as the last write-cache item. Only that system
		// type can select "Enabled_Mirroring".
		int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
		if(controller_hardware == 3){
			writeCache.insertItemAt(res.getString("Enabled_Mirroring"), writeCache.getItemCount());
		}
		 		
		writeCache.setBackground(Color.white);
		writeCache.setPrototypeDisplayValue(prototypeDisplayValue);
		writeCache.setFont(AppLookAndFeel.NormalFont);
		writeCache.setOpaque(false);
		
		readCache.setBackground(Color.white);
		readCache.setPrototypeDisplayValue(prototypeDisplayValue);
		readCache.setOpaque(false);
		
		readAheadLabel.setBackground(Color.white);
		autoRebuild.setBackground(Color.white);
		autoRebuild.setPrototypeDisplayValue(prototypeDisplayValue);
        
        diskCache.setBackground(Color.white);
        diskCache.setPrototypeDisplayValue(prototypeDisplayValue);
		diskCache.setOpaque(false);
		
		maidLevel.setBackground(Color.white);
		maidLevel.setPrototypeDisplayValue(prototypeDisplayValue);
		maidLevel.setOpaque(false);
		
		inactivityTimeout.setBackground(Color.white);
		inactivityTimeout.setPrototypeDisplayValue(prototypeDisplayValue);
		inactivityTimeout.setOpaque(false);
	
		// Each help button's name is one of the *_HELP constants. specificHelpListener builds the
		// topic from that name, so the button and its topic change together.
		helpButtonSystem.setName(SYSTEM_NAME_HELP);
		helpButtonSystem.setBorder(BorderFactory.createEmptyBorder());
		helpButtonSystem.setMaximumSize			(MainApp.barButtonDim);
		helpButtonSystem.setMinimumSize			(MainApp.barButtonDim);
		helpButtonSystem.setPreferredSize		(MainApp.barButtonDim);
		helpButtonSystem.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonSystem.setIcon				(contextInfoIcon);
		// Help is wired to mouse clicks through specificHelpListener, not to the button's action
		// events.
		helpButtonSystem.addMouseListener(specificHelpListener);
		
		helpButtonProfile.setName(RAID_PROFILE_HELP);
		helpButtonProfile.setBorder(BorderFactory.createEmptyBorder());
		helpButtonProfile.setMaximumSize			(MainApp.barButtonDim);
		helpButtonProfile.setMinimumSize			(MainApp.barButtonDim);
		helpButtonProfile.setPreferredSize		(MainApp.barButtonDim);
		helpButtonProfile.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonProfile.setIcon				(contextInfoIcon);
		helpButtonProfile.addMouseListener(specificHelpListener);
		
		helpButtonLevel.setName(RAID_LEVEL_HELP);
		helpButtonLevel.setBorder(BorderFactory.createEmptyBorder());
		helpButtonLevel.setMaximumSize			(MainApp.barButtonDim);
		helpButtonLevel.setMinimumSize			(MainApp.barButtonDim);
		helpButtonLevel.setPreferredSize		(MainApp.barButtonDim);
		helpButtonLevel.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonLevel.setIcon				(contextInfoIcon);
		helpButtonLevel.addMouseListener(specificHelpListener);
		
		helpButtonWriteCache.setName(WRITE_CACHE_HELP);
		helpButtonWriteCache.setBorder(BorderFactory.createEmptyBorder());
		helpButtonWriteCache.setMaximumSize			(MainApp.barButtonDim);
		helpButtonWriteCache.setMinimumSize			(MainApp.barButtonDim);
		helpButtonWriteCache.setPreferredSize		(MainApp.barButtonDim);
		helpButtonWriteCache.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonWriteCache.setIcon				(contextInfoIcon);
		helpButtonWriteCache.addMouseListener(specificHelpListener);
				
		helpButtonReadCache.setName(READ_CACHE_HELP);
		helpButtonReadCache.setBorder(BorderFactory.createEmptyBorder());
		helpButtonReadCache.setMaximumSize			(MainApp.barButtonDim);
		helpButtonReadCache.setMinimumSize			(MainApp.barButtonDim);
		helpButtonReadCache.setPreferredSize		(MainApp.barButtonDim);
		helpButtonReadCache.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonReadCache.setIcon				(contextInfoIcon);
		helpButtonReadCache.addMouseListener(specificHelpListener);
		
		helpButtonReadAhead.setName(READ_AHEAD_HELP);
		helpButtonReadAhead.setBorder(BorderFactory.createEmptyBorder());
		helpButtonReadAhead.setMaximumSize			(MainApp.barButtonDim);
		helpButtonReadAhead.setMinimumSize			(MainApp.barButtonDim);
		helpButtonReadAhead.setPreferredSize		(MainApp.barButtonDim);
		helpButtonReadAhead.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonReadAhead.setIcon				(contextInfoIcon);
		helpButtonReadAhead.addMouseListener(specificHelpListener);
		
		helpButtonRebuild.setName(AUTO_REBUILD_HELP);
		helpButtonRebuild.setBorder(BorderFactory.createEmptyBorder());
		helpButtonRebuild.setMaximumSize			(MainApp.barButtonDim);
		helpButtonRebuild.setMinimumSize			(MainApp.barButtonDim);
		helpButtonRebuild.setPreferredSize		(MainApp.barButtonDim);
		helpButtonRebuild.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonRebuild.setIcon				(contextInfoIcon);
		helpButtonRebuild.addMouseListener(specificHelpListener);
		
		helpButtonSpare.setName(HOT_SPARE_HELP);
		helpButtonSpare.setBorder(BorderFactory.createEmptyBorder());
		helpButtonSpare.setMaximumSize			(MainApp.barButtonDim);
		helpButtonSpare.setMinimumSize			(MainApp.barButtonDim);
		helpButtonSpare.setPreferredSize		(MainApp.barButtonDim);
		helpButtonSpare.setBackground		(AppLookAndFeel.rtPanelCol);
		helpButtonSpare.setIcon				(contextInfoIcon);
		helpButtonSpare.addMouseListener(specificHelpListener);
		
		// Previous starts disabled because the wizard opens on its first step.
		previousListener = new PreviousListener(this);
		previousButton.addActionListener(previousListener);
		previousButton.setText("<< " + res.getString("Previous"));
		previousButton.setEnabled(false);
            
        
		// The next/create listener receives this frame.
		nextCreateListener = new NextCreateListener(this);
		nextCreateButton.addActionListener(nextCreateListener);
        nextCreateButton.setText(res.getString("Next") + " >>");
		mainScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
		// Scrolls 10 pixels per wheel or arrow step instead of the default, which is much slower
		// on a long form.
		mainScrollPane.getVerticalScrollBar().setUnitIncrement(10);
		mainScrollPane.setBorder (BorderFactory.createEmptyBorder());
                        
		profileComboLabel.setText(res.getString("Select_a_RAID_profile"));
		profileComboLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		levelComboLabel.setText(res.getString("Select_a_RAID_level_"));
		levelComboLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		raidSizeLabel.setText(res.getString("Enter_raidset"));
		
		maxSizeLabel.setText(res.getString("Maximum_Raid_Size"));
		
		nameFieldLabel.setText(res.getString("enter_raid_name"));
		Dimension nameFieldDimension = new Dimension(185, 15);
		nameFieldLabel.setSize (nameFieldDimension);
		nameFieldLabel.setPreferredSize(nameFieldDimension);
		nameFieldLabel.setMaximumSize (nameFieldDimension);
		nameFieldLabel.setMinimumSize(nameFieldDimension);
		nameFieldLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		raidName.setFont(AppLookAndFeel.NormalFont);
		
		writeCacheLabel.setText(res.getString("Cache_Write_Back"));
		writeCacheLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		readCache.setFont(AppLookAndFeel.NormalFont);
		readCacheLabel.setFont(AppLookAndFeel.boldNormalFont);
		readCacheLabel.setText(res.getString("Cache_Read"));
		
		Dimension nameProfileDimension = new Dimension(185, 15);
        Dimension configureFieldDimension = new Dimension(300, 15);
        readAheadCombo.setMinimumSize(configureFieldDimension);
		readAheadCombo.setSize(configureFieldDimension);
		readAheadCombo.setFont(AppLookAndFeel.NormalFont);
		readAheadCombo.setBackground(Color.white);
		readAheadCombo.setOpaque(false);
		
		readAheadLabel.setFont(AppLookAndFeel.boldNormalFont);
		readAheadLabel.setText(res.getString("Read_Ahead"));
		readAheadLabel.setSize (nameProfileDimension);
		readAheadLabel.setPreferredSize(nameProfileDimension);
		readAheadLabel.setMaximumSize (nameProfileDimension);
		readAheadLabel.setMinimumSize(nameProfileDimension);
        
        readAheadCombo.setPrototypeDisplayValue(prototypeDisplayValue);
        readAheadCombo.setOpaque(false);
		
        diskCache.setFont(AppLookAndFeel.NormalFont);
        diskCacheLabel.setFont(AppLookAndFeel.boldNormalFont);
        diskCacheLabel.setText(res.getString("disk_caching"));
		diskCacheLabel.setSize (nameProfileDimension);
		diskCacheLabel.setPreferredSize(nameProfileDimension);
		diskCacheLabel.setMaximumSize (nameProfileDimension);
		diskCacheLabel.setMinimumSize(nameProfileDimension);
		
		maidLevel.setFont(AppLookAndFeel.NormalFont);
		maidLevel.addActionListener(maidLevelComboListener);
        maidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);
        maidLevelLabel.setText(res.getString("maid_level"));
		maidLevelLabel.setSize (nameProfileDimension);
		maidLevelLabel.setPreferredSize(nameProfileDimension);
		maidLevelLabel.setMaximumSize (nameProfileDimension);
		maidLevelLabel.setMinimumSize(nameProfileDimension);
		
		inactivityTimeout.setFont(AppLookAndFeel.NormalFont);
        inactivityTimeoutLabel.setFont(AppLookAndFeel.boldNormalFont);
        inactivityTimeoutLabel.setText(res.getString("inactivity_timeout"));
		inactivityTimeoutLabel.setSize (nameProfileDimension);
		inactivityTimeoutLabel.setPreferredSize(nameProfileDimension);
		inactivityTimeoutLabel.setMaximumSize (nameProfileDimension);
		inactivityTimeoutLabel.setMinimumSize(nameProfileDimension);
		
		profileComboLabel.setSize (nameProfileDimension);
		profileComboLabel.setPreferredSize(nameProfileDimension);
		profileComboLabel.setMaximumSize (nameProfileDimension);
		profileComboLabel.setMinimumSize(nameProfileDimension);
				
		autoRebuild.setOpaque(false);
		autoRebuild.setFont(AppLookAndFeel.NormalFont);
		autoRebuildLabel.setText(res.getString("Auto_Rebuild"));
		autoRebuildLabel.setFont(AppLookAndFeel.boldNormalFont);
		autoRebuild.setPrototypeDisplayValue(prototypeDisplayValue);
		
		sparingCombo.setFont(AppLookAndFeel.NormalFont);
		sparingCombo.setOpaque(false);
		sparingCombo.setPrototypeDisplayValue(prototypeDisplayValue);
		sparingCombo.setBackground(Color.white);
		
        systemCombo.setFont(AppLookAndFeel.NormalFont);
        systemCombo.setMinimumSize(configureFieldDimension);
	    systemCombo.setSize(configureFieldDimension);
        systemCombo.setOpaque(false);
        systemCombo.setPrototypeDisplayValue(prototypeDisplayValue);
        systemCombo.setBackground(Color.white);
        // Holds exactly one item, the current system's display name, and is disabled, so the step
        // shows which system is being configured without letting the user change it.
        systemCombo.setEnabled(false);
        systemCombo.addItem(getSystemText(MainApp.getSelectedSystem()));

		sparingLabel.setFont(AppLookAndFeel.boldNormalFont);
		sparingLabel.setText(res.getString("hot_spare_strategy"));
        
        systemLabel.setFont(AppLookAndFeel.boldNormalFont);
        systemLabel.setText(res.getString("System_Name"));
        
		// Ignores a null selection, which an empty level model produces. Otherwise the chosen
		// level decides the sparing strategy through raidLevel_actionPerformed.
		levelComboListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String level = (String) levelComboBox.getSelectedItem();
				if(level != null){
					raidLevel_actionPerformed(level);
				}
			}
		};
		levelComboBox.addActionListener(levelComboListener);
		levelComboBox.setBackground(Color.white);
		levelComboBox.setPrototypeDisplayValue(prototypeDisplayValue);
		levelComboBox.setFont(AppLookAndFeel.NormalFont);
		levelComboBox.setOpaque(false);
		
        systemSummaryLabel.setText(res.getString("System_Name"));
		systemSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		raidProfileSummaryLabel.setText(res.getString("RAID_Profile"));
		raidProfileSummaryLabel.setSize (nameProfileDimension);
		raidProfileSummaryLabel.setPreferredSize(nameProfileDimension);
		raidProfileSummaryLabel.setMaximumSize (nameProfileDimension);
		raidProfileSummaryLabel.setMinimumSize(nameProfileDimension);
		raidProfileSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		raidLevelSummaryLabel.setText(res.getString("RAID_Level"));
		raidLevelSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		readCacheSummaryLabel.setSize (nameProfileDimension);
		readCacheSummaryLabel.setPreferredSize(nameProfileDimension);
		readCacheSummaryLabel.setMaximumSize (nameProfileDimension);
		readCacheSummaryLabel.setMinimumSize(nameProfileDimension);
		readCacheSummaryLabel.setText(res.getString("Cache_Read"));
		readCacheSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		cacheReadAheadSummaryLabel.setText(res.getString("Read_Ahead"));
		cacheReadAheadSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		cachewriteSummaryLabel.setText(res.getString("Cache_Write_Back"));
		cachewriteSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
        
        diskCacheSummaryLabel.setSize(nameProfileDimension);
		diskCacheSummaryLabel.setPreferredSize(nameProfileDimension);
		diskCacheSummaryLabel.setMaximumSize (nameProfileDimension);
		diskCacheSummaryLabel.setMinimumSize(nameProfileDimension);
		diskCacheSummaryLabel.setText(res.getString("disk_caching"));
		diskCacheSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
        maidLevelSummaryLabel.setSize(nameProfileDimension);
		maidLevelSummaryLabel.setPreferredSize(nameProfileDimension);
		maidLevelSummaryLabel.setMaximumSize (nameProfileDimension);
		maidLevelSummaryLabel.setMinimumSize(nameProfileDimension);
		maidLevelSummaryLabel.setText(res.getString("maid_level"));
		maidLevelSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		inactivityTimeoutSummaryLabel.setSize(nameProfileDimension);
		inactivityTimeoutSummaryLabel.setPreferredSize(nameProfileDimension);
		inactivityTimeoutSummaryLabel.setMaximumSize (nameProfileDimension);
		inactivityTimeoutSummaryLabel.setMinimumSize(nameProfileDimension);
		inactivityTimeoutSummaryLabel.setText(res.getString("inactivity_timeout"));
		inactivityTimeoutSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		autoRebuildSummaryLabel.setText(res.getString("Auto_Rebuild"));
		autoRebuildSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		sparingStrategySummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		sparingStrategySummaryLabel.setText(res.getString("hot_spare_strategy"));
		
		raidSizeSummaryLabel.setFont(AppLookAndFeel.boldNormalFont);
		raidSizeSummaryLabel.setText(res.getString("RAID_Capacity"));
		
		//Init some of the summary-items
		cachewriteSummary.setText(" ");
		cachewriteSummary.setOpaque(false);
		autoRebuildSummary.setText(" ");
		autoRebuildSummary.setOpaque(false);
        sparingStrategySummary.setText(" ");
		raidSizeSummary.setText(" ");
		
		systemSummary.setFont(AppLookAndFeel.NormalFont);
		raidProfileSummary.setFont(AppLookAndFeel.NormalFont);
		raidLevelSummary.setFont(AppLookAndFeel.NormalFont);
		readCacheSummary.setFont(AppLookAndFeel.NormalFont);
        diskCacheSummary.setFont(AppLookAndFeel.NormalFont);
		maidLevelSummary.setFont(AppLookAndFeel.NormalFont);
		inactivityTimeoutSummary.setFont(AppLookAndFeel.NormalFont);
		cacheReadAheadSummary.setFont(AppLookAndFeel.NormalFont);
		cachewriteSummary.setFont(AppLookAndFeel.NormalFont);
		autoRebuildSummary.setFont(AppLookAndFeel.NormalFont);
		sparingStrategySummary.setFont(AppLookAndFeel.NormalFont);
		raidSizeSummary.setFont(AppLookAndFeel.NormalFont);
		
		// Summary rows in order: system, profile, level, capacity. On SES 14 and later, the name
		// field takes a fifth row here instead of its own block below.
		int yIndex = 0;
		//Summary Info panel
		summaryInfoPanel.add(systemSummaryLabel,    new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 2, 0), 0, 0));
		summaryInfoPanel.add(systemSummary,         new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
		yIndex++;
        summaryInfoPanel.add(raidProfileSummaryLabel,   new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 9, 2, 0), 0, 0));
		summaryInfoPanel.add(raidProfileSummary,    new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
		yIndex++;
		summaryInfoPanel.add(raidLevelSummaryLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 9, 2, 0), 0, 0));
		summaryInfoPanel.add(raidLevelSummary,      new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
        yIndex++;
		summaryInfoPanel.add(raidSizeSummaryLabel,  new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 9, 2, 0), 0, 0));
		summaryInfoPanel.add(raidSizeSummary,       new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
        // nameInfoPanel can have only one parent. On SES 14 and later it goes into the summary
        // grid; otherwise the block below adds it under its own header.
        if(MainApp.getSesVersion() >= 14){
			yIndex++;
			summaryInfoPanel.add(nameInfoPanel,     new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 9, 2, 0), 0, 0));
        }
		
		// Jumps to row 10 to leave room. GridBagLayout gives empty rows no height, so only the
		// relative order of rows matters.
		yIndex = 10;
		
			//Raid Cache Summary
		summaryInfoPanel.add(raidSummaryInfoPanel,                new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
		// Rows inside the nested cache box reuse the outer counter. Only their order within that
		// box affects placement.
		raidSummaryInfoPanel.add(cachewriteSummaryLabel,     new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
		raidSummaryInfoPanel.add(cachewriteSummary,          new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		yIndex++;
		raidSummaryInfoPanel.add(readCacheSummaryLabel,      new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
		raidSummaryInfoPanel.add(readCacheSummary,           new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		yIndex++;
		raidSummaryInfoPanel.add(cacheReadAheadSummaryLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
		raidSummaryInfoPanel.add(cacheReadAheadSummary,      new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		yIndex++;		
		
			// The disk-cache box is shown only on SES 9 and later. Its label rows are filled in
			// either case.
			if(MainApp.getSesVersion() >= 9){
				summaryInfoPanel.add(diskSummaryInfoPanel,                new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
			}
			
			diskSummaryInfoPanel.add(diskCacheSummaryLabel,     new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
			diskSummaryInfoPanel.add(diskCacheSummary,          new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
			yIndex++;
			
			//Sparing Summary
			summaryInfoPanel.add(sparingSummaryInfoPanel,                new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
			yIndex++;
			sparingSummaryInfoPanel.add(autoRebuildSummaryLabel,     new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
			sparingSummaryInfoPanel.add(autoRebuildSummary,          new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 80, 2, 0), 0, 0));
			yIndex++;
			sparingSummaryInfoPanel.add(sparingStrategySummaryLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
			sparingSummaryInfoPanel.add(sparingStrategySummary,      new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 80, 2, 0), 0, 0));
			yIndex++;		
            
			// The power-management box appears in the summary only on SES 14 and later. Its rows
			// are still added to the box below.
			if(MainApp.getSesVersion() >= 14){
           	    summaryInfoPanel.add(IPMSummaryInfoPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
			}
           	
			yIndex++;
	 		IPMSummaryInfoPanel.add(maidLevelSummaryLabel,          new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
 	 		IPMSummaryInfoPanel.add(maidLevelSummary,               new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
            yIndex++;	
            IPMSummaryInfoPanel.add(inactivityTimeoutSummaryLabel,  new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 0), 0, 0));
 	 		IPMSummaryInfoPanel.add(inactivityTimeoutSummary,       new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		
		//Components to confirm-panel
		
		nameInfoPanel.add (nameFieldLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0,  2, 0), 0, 0));
		nameInfoPanel.add (raidName, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0,  2, 5), 0, 0));
		
		// The confirm panel stacks the header at row 0 and the summary grid at row 2. On older SES
		// versions it also has the name header and field at rows 3 and 4.
		confirmPanel.add(confirmLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		confirmPanel.add(summaryInfoPanel, 	new GridBagConstraints(0, 2, 2, 1,  1.0, 2.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,  4, 0, 4), 0, 0));
                if(MainApp.getSesVersion() < 14){
			confirmPanel.add(namePanelLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 4), 0, 3));
			confirmPanel.add(nameInfoPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0));
                }
		//Components to diskselection-panel
		diskInfoLabelPanel.add(diskInfoLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		
		advDiskInfoPanel.add(diskInfoLabelPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		diskFilterPanel.add(advDiskInfoPanel, new GridBagConstraints(1, 0, 1, 2, 2.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		filterPanel.add(diskFilterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0 ,0));
        	
		// The wizard body sits at row 2 of the content pane, and the status bar sits below it at
		// row 3.
		contentPane.add(displayPanel, 	new GridBagConstraints(0, 2, 1, 1,  1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		contentPane.add(statusBar,		new GridBagConstraints(0, 3, 1, 1,  1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		
		// The scroll pane's view is configPanel, so the configuration step scrolls when the frame
		// is short.
		mainScrollPane.getViewport().add(configPanel, null);
			
		// The two buttons sit in columns 0 and 3 with equal weight, which pushes them toward
		// opposite sides of the bar.
		buttonPanel.add(previousButton, 		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		buttonPanel.add(nextCreateButton, 		new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		// Breadcrumb order is Configure, arrow, Select Disks, arrow, Confirm. SetScreenSelection
		// recolours these five components.
		locationPanel.add(locConfigLabel, 	new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowOne, 		new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(locDiskSelLabel, 	new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowTwo, 		new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(locSummaryLabel, 	new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		displayPanel.add(locationPanel, 	new GridBagConstraints(0, 0, 1, 1,  0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 80, 0, 80), 0, 0));
		// mainScrollPane and filterPanel share grid cell (0, 1). filterPanel starts hidden, so the
		// configuration scroll pane shows first.
		displayPanel.add(mainScrollPane, 	new GridBagConstraints(0, 1, 1, 1,  0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 80, 5, 80), 0, 0));
		displayPanel.add(filterPanel, 		new GridBagConstraints(0, 1, 1, 1,  0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 80, 5, 80), 0, 0));
		displayPanel.add(buttonPanel, 		new GridBagConstraints(0, 2, 1, 1,  1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
		
		filterPanel.setVisible 			(false);
		
		raidConfigInfoPanel.setLayout(new GridBagLayout());
		raidConfigInfoPanel.setOpaque(true);
		raidConfigInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		
		raidCacheConfigInfoPanel.setLayout(new GridBagLayout());
		raidCacheConfigInfoPanel.setOpaque(true);
		raidCacheConfigInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		
		diskCacheConfigInfoPanel.setLayout(new GridBagLayout());
		diskCacheConfigInfoPanel.setOpaque(true);
		diskCacheConfigInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		
		sparingConfigInfoPanel.setLayout(new GridBagLayout());
		sparingConfigInfoPanel.setOpaque(true);
		sparingConfigInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		// sparingTitle is shared with the summary's sparing box, so both show the same title
		// object.
		sparingConfigInfoPanel.setBorder(sparingTitle);
        
        IPMConfigInfoPanel.setLayout(new GridBagLayout());
		IPMConfigInfoPanel.setOpaque(true);
		IPMConfigInfoPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		
		raidConfigInfoPanel.setBorder			(BorderFactory.createEmptyBorder());
		TitledBorder title4 = BorderFactory.createTitledBorder(res.getString("raid_caching"));
		raidCacheConfigInfoPanel.setBorder			(title4);
		TitledBorder title3 = BorderFactory.createTitledBorder(res.getString("disk_caching"));
		diskCacheConfigInfoPanel.setBorder			(title3);
		TitledBorder ipmTitle = BorderFactory.createTitledBorder(res.getString("intelligent_power_mgmt"));
		IPMConfigInfoPanel.setBorder			(ipmTitle);
		
		raidConfigHelpPanel.setLayout(new GridBagLayout());
		raidConfigHelpPanel.setOpaque(true);
		raidConfigHelpPanel.setBackground		(AppLookAndFeel.rtPanelCol);
		raidConfigHelpPanel.setBorder (BorderFactory.createEmptyBorder());
		raidConfigHelpPanel.setVisible(false);
		
		// Two form layouts exist. The lvd_sata_GUI one has a system row, grouped cache, sparing
		// and power boxes, and help cards. The other is a simpler grid of profile, disk options
		// and RAID options sections.
		if(AppSettings.lvd_sata_GUI){
			
			// Each card panel holds one help button under its constant as the card key.
			configHelpPanel[0].add(helpButtonSystem, SYSTEM_NAME_HELP);
			configHelpPanel[1].add(helpButtonProfile, RAID_PROFILE_HELP);
			configHelpPanel[2].add(helpButtonLevel, RAID_LEVEL_HELP);
			configHelpPanel[3].add(helpButtonWriteCache, WRITE_CACHE_HELP);
			configHelpPanel[4].add(helpButtonReadCache, READ_CACHE_HELP);
			configHelpPanel[5].add(helpButtonReadAhead, READ_AHEAD_HELP);
			configHelpPanel[6].add(helpButtonRebuild, AUTO_REBUILD_HELP);
			configHelpPanel[7].add(helpButtonSpare, HOT_SPARE_HELP);
			
			// Pixel spacing for this layout. The help cards' larger bottom gap of 13 lines them up
			// with the taller combo rows.
			int helpLeftSpace = 6;
			int helpBottomSpace = 13;
			int leftSpace = 9;
			int rightSpace = 4;
			int bottomSpace = 2;
			
						
			raidConfigLabelPanel.add(raidConfigLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
			configPanel.add(raidConfigLabelPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			configPanel.add(raidConfigInfoPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(8, 2, 2, 2), 0, 0));
			//Add Config-Panel top, first: System
			yIndex = 0;
			raidConfigInfoPanel.add(systemLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, leftSpace, bottomSpace, rightSpace), 0, 0));
			raidConfigInfoPanel.add(systemCombo, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			// cardPanelIndex advances by one each time a help card is placed. Each card is placed
			// at the row index currently being built.
			int cardPanelIndex = 0;
			yIndex++;
			
			raidConfigInfoPanel.add(profileComboLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, leftSpace, bottomSpace, rightSpace), 0, 0));
			raidConfigInfoPanel.add(profileComboBox, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;
			
			raidConfigInfoPanel.add(levelComboLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, leftSpace, bottomSpace, rightSpace), 0, 0));
			raidConfigInfoPanel.add(levelComboBox, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;
			
			//Panel for Raid-Cache-Info:
			raidConfigInfoPanel.add(raidCacheConfigInfoPanel, new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, bottomSpace, rightSpace), 0, 0));
			
			raidCacheConfigInfoPanel.add(writeCacheLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			raidCacheConfigInfoPanel.add(writeCache, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;
			
			raidCacheConfigInfoPanel.add(readCacheLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			raidCacheConfigInfoPanel.add(readCache, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;
			
			raidCacheConfigInfoPanel.add(readAheadLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			raidCacheConfigInfoPanel.add(readAheadCombo, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			
            // The disk-cache box is shown on SES 9 and later only. On older versions the
            // disk-cache combo is still built but never appears in this layout.
            if(MainApp.getSesVersion() >= 9){
				yIndex++;
				raidConfigInfoPanel.add(diskCacheConfigInfoPanel,     new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, bottomSpace, rightSpace), 0, 0));
			}
			
			yIndex++;
			raidConfigInfoPanel.add(sparingConfigInfoPanel,    new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, bottomSpace, rightSpace), 0, 0));
			
			//Add Disk Cache Panel
			yIndex++;
			diskCacheConfigInfoPanel.add(diskCacheLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			diskCacheConfigInfoPanel.add(diskCache, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
			
			yIndex++;
			sparingConfigInfoPanel.add(autoRebuildLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			// The large left inset of 75 pushes the sparing combos right so they line up with the
			// cache combos above.
			sparingConfigInfoPanel.add(autoRebuild, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 75, 0, 2), 0, 0));
			yIndex++;
			
			sparingConfigInfoPanel.add(sparingLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			sparingConfigInfoPanel.add(sparingCombo, new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 75, 0, 2), 0, 0));
			yIndex++;
			
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;
			
			raidConfigHelpPanel.add(configHelpPanel[cardPanelIndex++], new GridBagConstraints(0, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, helpLeftSpace, helpBottomSpace, 2), 0, 0));
			yIndex++;        
			
			//MAID
           
			if(MainApp.getSesVersion() >= 14)
				raidConfigInfoPanel.add(IPMConfigInfoPanel,     new GridBagConstraints(0, yIndex, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, bottomSpace, rightSpace), 0, 0));

			// The power-management combos are always added to IPMConfigInfoPanel. That panel
			// appears only when the SES 14 check above added it to the form.
			IPMConfigInfoPanel.add(maidLevelLabel,  new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			IPMConfigInfoPanel.add(maidLevel,  new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
            yIndex++;
			IPMConfigInfoPanel.add(inactivityTimeoutLabel,  new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 3, bottomSpace, rightSpace), 0, 0));
			IPMConfigInfoPanel.add(inactivityTimeout,  new GridBagConstraints(1, yIndex, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
		}else{
			// Fallback layout. Its sections sit at configPanel rows 0, 1, 6, 7, 8 and 9, and the
			// empty rows in between take no space.
			configPanel.add(profileLabel, 	new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
			configPanel.add(profileInfoPanel, 	new GridBagConstraints(0, 1, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
		 	
		 	configPanel.add(optionsLabel, 	new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
			configPanel.add(optionsInfoPanel, 	new GridBagConstraints(0, 7, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
			
			configPanel.add(nameLabel, 	new GridBagConstraints(0, 8, 1, 1,  1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
			configPanel.add(raidOptionsInfoPanel, 	new GridBagConstraints(0, 9, 1, 1,  1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 3, 2), 0, 0));
		
		
		// The profile and level pickers form a 2x2 grid with labels in column 0 and combos in
		// column 1.
		profileInfoPanel.add(levelComboLabel, 		new GridBagConstraints(0, 1, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		profileInfoPanel.add(profileComboLabel, 	new GridBagConstraints(0, 0, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		profileInfoPanel.add(profileComboBox, new GridBagConstraints(1, 0, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		profileInfoPanel.add(levelComboBox, 	new GridBagConstraints(1, 1, 1, 1,  1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		raidOptionsInfoPanel.add(writeCacheLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		raidOptionsInfoPanel.add(writeCache,    	new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		
		raidOptionsInfoPanel.add(readCacheLabel,    	new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		raidOptionsInfoPanel.add(readCache,     	new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		
		raidOptionsInfoPanel.add(diskCacheLabel,    	new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		raidOptionsInfoPanel.add(diskCache,     	new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		
		// Auto-rebuild takes columns 2 and 3 of the read-cache row in this layout.
		raidOptionsInfoPanel.add(autoRebuildLabel,  new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		raidOptionsInfoPanel.add(autoRebuild,   	new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		}
		
		// Preselects RAID 5 in whatever model the level combo holds now. SetDefaultConfigOptions
		// replaces that model straight after.
		levelComboBox.setSelectedItem 	(res.getString("RAID_5"));
		
		// Defaults must be set before the tooltips, since SetToolTips reads the next button's
		// current text.
		SetDefaultConfigOptions();
		SetToolTips();
		
		this.setVisible(true);
		setCursor(AppLookAndFeel.normalCursor);
	}
	
	/**
	 * Releases this frame's listeners, panels and statements. It nulls previousButton and
	 * nextCreateButton, so any later call that touches them, such as SetScreenSelection or the
	 * tooltip methods, throws NullPointerException. It must be the last thing done with the frame.
	 */
	public void RemoveListeners() {
		try {
			super.RemoveListeners();
            
			profileComboBox.removeActionListener(profileListener);
			profileListener = null;
			
			helpButton.removeActionListener						(helpListener);
			helpListener = null;
			
			previousButton.removeActionListener 		(previousListener);
			// IconButton is passed as a MouseListener here, so this takes the button off its own
			// listener list.
			previousButton.removeMouseListener			(previousButton);
			previousListener = null;
			
			previousButton = null;
			nextCreateButton.removeActionListener	(nextCreateListener);
			nextCreateButton.removeMouseListener	(nextCreateButton);
			nextCreateListener = null;
			
			nextCreateButton = null;
			maidLevel.removeActionListener                 (maidLevelComboListener);
			maidLevelComboListener = null;
			
			levelComboBox.removeActionListener                 (levelComboListener);
			levelComboListener = null;
			
			// Each child of diskDisplayPanel is cast to JPanel, so a child of another type throws
			// and falls to the outer catch. Mouse listeners are removed from index 1 up, which
			// leaves each component's first listener in place.
			while(diskDisplayPanel.getComponentCount() > 0){
				JPanel tempPanel = (JPanel) diskDisplayPanel.getComponent(0);
				if(tempPanel.getComponentCount() > 0){
					Component[] comp = tempPanel.getComponents();
					for(int c = 0; c<comp.length; c++){
						MouseListener[] ml = comp[c].getMouseListeners();
						if(ml != null){
							for(int m = 1; m < ml.length; m++){
								comp[c].removeMouseListener(ml[m]);
							}
						}
					}
					tempPanel.removeAll();
				}
				diskDisplayPanel.remove(0);
			}
			diskDisplayPanel.removeAll();
            
			contentPane.removeAll();
			// The statements close one after another. A closed-connection message re-runs
			// PrepStmts, which prepares fresh statements on the current connection.
			try{
            
                if(maxdiskNoQuery != null){
    				maxdiskNoQuery.close();
    				maxdiskNoQuery = null;
                }
                
                if(diskNoQuery != null){
    				diskNoQuery.close();
    				diskNoQuery = null;
                }
                
                if(globalQuery != null){
    				globalQuery.close();
    				globalQuery = null;
                }
                
                if(conQuery != null){
    				conQuery.close();
    				conQuery = null;
                }
                
                if(systemQuery != null){
    				systemQuery.close();
    				systemQuery = null;
                }
                
                if(diskStatusSizeQuery != null){
    				diskStatusSizeQuery.close();
    				diskStatusSizeQuery = null;
                }
                
                if(RaidNameQuery != null){
    				RaidNameQuery.close();
    				RaidNameQuery = null;
                }
                
                if(friendlyNameQuery != null){
    				friendlyNameQuery.close();
    				friendlyNameQuery = null;
                }
                
                if(friendlyQuery != null){
    				friendlyQuery.close();
    				friendlyQuery = null;
                }
                
                if(enclTypeQuery != null){
    				enclTypeQuery.close();
    				enclTypeQuery = null;
                }
                
                if(partQuery != null){
    				partQuery.close();
    				partQuery = null;
                }
			}catch(SQLException sEx) {
				String msg = sEx.getMessage();
	        	if(msg != null){
	        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
	        			PrepStmts();
	        		}
	        	}
				Convert.DisplayStackTrace(sEx);
			}
		}
		catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * RAID 0 forces the "None" strategy and disables the combo. RAID 1 and every other level
	 * select "Global" and re-enable it.
	 */
	void raidLevel_actionPerformed(String raidLevel) {
        if (raidLevel.equals(res.getString("RAID_1"))){
            sparingCombo.setSelectedItem(res.getString("Global"));
            sparingCombo.setEnabled(true);
        }else
            if (raidLevel.equals(res.getString("RAID_0"))){
                sparingCombo.setSelectedItem(res.getString("None"));
                sparingCombo.setEnabled(false);
            }else{
                sparingCombo.setSelectedItem(res.getString("Global"));
                sparingCombo.setEnabled(true);
            }
    }
	
	/**
	 * Fills the confirmation labels. The level and cache flags come from rd, while auto-rebuild,
	 * sparing and read-ahead text come from the combos. The read-ahead label set from rd is
	 * overwritten by the combo's text at the end.
	 */
	void DisplayRaidSummary() {
        
        // The system combo always holds its single item, so getSelectedItem is non-null here.
        systemSummary.setText(systemCombo.getSelectedItem().toString());
        
        if(profileComboBox.getItemCount() >= 0){
			raidProfileSummary.setText((String) profileComboBox.getSelectedItem());
		}
		
        //Profiles 9 and 10 are RAID 3 profiles
        if(rd.profile == 9 || rd.profile == 10){
			raidLevelSummary.setText(res.getString("RAID") + " 3");
		}else{
			raidLevelSummary.setText("" + res.getString("RAID") + " " + rd.major_class + "");
		}
		
		if(rd.read_ahead){
			cacheReadAheadSummary.setText(res.getString("Enabled"));
		}else{
			cacheReadAheadSummary.setText(res.getString("Disabled"));
		}
		
		if(rd.read_cache){
			readCacheSummary.setText(res.getString("Enabled"));
		}else{
			readCacheSummary.setText(res.getString("Disabled"));
		}
		
		// The mirroring flag alone is enough to show "Enabled_Mirroring". "Disabled" appears only
		// when both write-back and mirroring are false.
		if (rd.write_back){
			if (rd.write_back_mirroring)
				cachewriteSummary.setText(res.getString("Enabled_Mirroring"));
			else
				cachewriteSummary.setText(res.getString("Enabled"));
		}else{ 
			if (rd.write_back_mirroring){
				cachewriteSummary.setText(res.getString("Enabled_Mirroring"));
			}else{
				cachewriteSummary.setText(res.getString("Disabled"));
			}
		} 
        
        if(rd.disk_cache){
			diskCacheSummary.setText(res.getString("Enabled"));
		}else{
			diskCacheSummary.setText(res.getString("Disabled"));
		}
		
        // The power level is shown as its number. The timeout shows "N_A" unless the level is
        // above 0, for example level 2 with timeout 30 shows "2" and "30".
        maidLevelSummary.setText(String.valueOf(rd.maidLevel));
        inactivityTimeoutSummary.setText(res.getString("N_A"));
        if(rd.maidLevel > 0)
			inactivityTimeoutSummary.setText(String.valueOf(rd.inactivityTimeout));
        
		autoRebuildSummary.setText((String) autoRebuild.getSelectedItem());
        cacheReadAheadSummary.setText((String) readAheadCombo.getSelectedItem());
        sparingStrategySummary.setText((String) sparingCombo.getSelectedItem());
	} 
	
	/**
	 * Loads this system's profiles ordered by profile_code, so the profile combo lists them in
	 * code order. It then sets fixed defaults and finally selects a starting profile. For other
	 * company ids, that profile's listener overrides the cache and level defaults set just before.
	 */
	void SetDefaultConfigOptions() {
		try{
			PreparedStatement query = AppSettings.con.prepareStatement("select * from RaidProfile where san_wwn = ? order by profile_code", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			query.setString(1, MainApp.getSelectedSystem());
			ResultSet profileInfo = query.executeQuery();
			// A fresh scroll-insensitive result set already sits before the first row. beforeFirst
			// only makes that explicit before next() steps through it.
			profileInfo.beforeFirst();
			Vector profile_list = new Vector();
			while(profileInfo.next()){
				RaidProfileDescriptor raidProfileDesc = new RaidProfileDescriptor();
				raidProfileDesc.friendly_name = profileInfo.getString("friendly_name");
				profile_list.add(raidProfileDesc.friendly_name);
				
				raidProfileDesc.profile_code = profileInfo.getInt("profile_code");
				raidProfileDesc.raid0 = profileInfo.getBoolean("allowRaid0");
				raidProfileDesc.raid1 = profileInfo.getBoolean("allowRaid1");
				raidProfileDesc.raid3 = profileInfo.getBoolean("allowRaid3");
				raidProfileDesc.raid5 = profileInfo.getBoolean("allowRaid5");
				raidProfileDesc.raid6 = profileInfo.getBoolean("allowRaid6");
				
				raidProfileDesc.raid_on_partial_disks = profileInfo.getBoolean("partial_disks");
				raidProfileDesc.dual_port_hint = profileInfo.getBoolean("dual_port_hint");
				raidProfileDesc.odd_even_disks = profileInfo.getBoolean("odd_even_disks");
				raidProfileDesc.write_back = profileInfo.getBoolean("cache_write_back");
				raidProfileDesc.write_back_mirroring = profileInfo.getBoolean("cache_write_back_mirroring");
				raidProfileDesc.read_ahead = profileInfo.getBoolean("cache_read_ahead");
				raidProfileDesc.read_cache = profileInfo.getBoolean("read_cache");
				raidProfileDesc.disk_cache = profileInfo.getBoolean("disk_cache");
				raidProfileDesc.automatic_rebuild = profileInfo.getBoolean("auto_rebuild");
				raidProfileDesc.num_spares = profileInfo.getInt("num_spares");
				raidProfileDesc.read_ahead_value = profileInfo.getInt("read_ahead_value");
				
				// The descriptor keeps the profile's full row for the listener. The combo itself
				// only gets the friendly name.
				raidProfilesArrayList.add(raidProfileDesc);
			}
			profileInfo.close();
			query.close();
			
			DefaultComboBoxModel profileModel = new DefaultComboBoxModel(profile_list);
			profileComboBox.setModel(profileModel);
		}catch(Exception e){
			// On a failed query the profile combo keeps its old model. The level and cache
			// defaults below still run.
			String msg = e.getMessage();
        	if(msg != null){
        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
        			PrepStmts();
        		}
        	}
			Convert.DisplayStackTrace(e);
		}
		
		// Unlike the profile listener's list, this default list includes RAID 6 regardless of SES
		// version, and never RAID 3.
		levelList.add(res.getString("RAID_0"));
		levelList.add(res.getString("RAID_1"));
		levelList.add(res.getString("RAID_5"));
		levelList.add(res.getString("RAID_6"));
		levelComboBox.setModel(new DefaultComboBoxModel(levelList));
		
		// Company id 9 gets RAID 5, write-back with mirroring, the media-server profile and no hot
		// spare as defaults. Other ids get plain write-back, the file-server profile and global
		// sparing.
		if(AppSettings.CompanyId == 9){
			levelComboBox.setSelectedItem(res.getString("RAID_5"));
		}
		
		readCache.setSelectedItem(res.getString("Enabled"));
		
		if(AppSettings.CompanyId == 9){
			writeCache.setSelectedItem(res.getString("Enabled_Mirroring"));
		}else{
			writeCache.setSelectedItem(res.getString("Enabled"));
		}
		
		readAheadCombo.setSelectedItem(res.getString("Enabled"));
		
		diskCache.setSelectedItem(res.getString("Enabled"));
        maidLevel.setSelectedItem(res.getString("no_power_mgmt"));
		
		autoRebuild.setSelectedItem(res.getString("Background"));
		
		try{
			if (profileComboBox.getItemCount() > 0){
                if(AppSettings.CompanyId == 9){
					// For company id 9 the profile listener is detached while the profile is
					// chosen. The profile's level and cache values are therefore not applied, and
					// the defaults set above remain.
					profileComboBox.removeActionListener(profileListener);
					profileComboBox.setSelectedItem(res.getString("Media_Server_no_init"));
					profileComboBox.addActionListener(profileListener);
				}else{
					profileComboBox.setSelectedItem(res.getString("File_Server"));
				}
            }
		}catch (Exception ex){
			// If selecting the profile throws, the first profile is selected instead.
			profileComboBox.setSelectedIndex(0);
			Convert.DisplayStackTrace(ex);
		}
		
		if(AppSettings.CompanyId == 9){
			sparingCombo.setSelectedItem(res.getString("None"));
		}else{
        	sparingCombo.setSelectedItem(res.getString("Global"));
		}
	}
	
	/**
	 * Rebuilds rd's partition list from the selected disks, then refreshes the capacity display.
	 * With check_valid_raid set, CheckIfValidRaid runs first for its warning dialogs. diskPanel
	 * must already exist.
	 */
	void CheckRaidSize(boolean check_valid_raid) {
        
		if(check_valid_raid){
			CheckIfValidRaid();
		}
		
		// With no disks selected, every capacity label reads zero GB and rd's partitions are left
		// untouched.
		if (diskPanel.SelectedDisks.size() == 0){
			maxSize.setText("0 " + res.getString("GB"));
			maxRaidSize.setText("0" + res.getString("GB"));
			raidSizeSummary.setText("0" + res.getString("GB"));
			diskPanel.UnusableCapacity.setText("0" + res.getString("GB"));
			diskPanel.netusableCapacity.setText("0" + res.getString("GB"));
			diskPanel.raidCapacity.setText("0" + res.getString("GB"));
			return;
		}
		
		setCursor(AppLookAndFeel.hourglassCursor);
        
        //Modify PartitionDescriptor with currently selected disks
        rd.RemovePartitons();
        // One PartitionDescriptor per selected disk, each carrying only the disk's unique id. For
        // example, three selected disks give num_parts 3 and three partitions.
        rd.num_parts = diskPanel.SelectedDisks.size();
        
        PartitionDescriptor part_desc = null;
        Iterator i = null;
        
        for(i = diskPanel.SelectedDisks.iterator(); i.hasNext();){
            part_desc = new PartitionDescriptor();
            part_desc.unique_id = (String) i.next();
            rd.AddPartiton(part_desc);
        }//for
        
        DisplayUnusedSpace();
        
        setCursor(AppLookAndFeel.normalCursor);
	}
	
	/**
	 * Returns false only when global sparing is on and the enclosure's disk count equals the
	 * selection, because no bay would be left for a spare. The other checks only warn and return
	 * true, as does any database error.
	 */
	boolean CheckIfValidRaid() {
		//Check if global sparing was selected
		if (rd.global_sparing){
			try{
				if(maxdiskNoQuery == null){
					PrepStmts();
				}
				maxdiskNoQuery.clearParameters();
				maxdiskNoQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet rs = maxdiskNoQuery.executeQuery();
				// Only the first Enclosure row is compared. For example, disk_no 16 with 16 disks
				// selected shows the error and returns false.
				if(rs.first()){
					if(rs.getInt("disk_no") == diskPanel.SelectedDisks.size()){
						JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("cannot_create_raid_no_space_for_global"), res.getString("RAID_Create"), JOptionPane.ERROR_MESSAGE);
						rs.close();
						return false;
					}
				}
				rs.close();
				
				if(diskNoQuery == null){
					PrepStmts();
				}
				
				diskNoQuery.clearParameters();
				diskNoQuery.setInt(1, DiskStatusDescriptor.DISK_ACCESS_MISSING);
				diskNoQuery.setInt(2, DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED);
				diskNoQuery.setInt(3, DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE);
				diskNoQuery.setString(4, MainApp.getSelectedSystem());
				rs = diskNoQuery.executeQuery();
				// Moving to the last row of a scrollable result gives the row count through
				// getRow. An empty result gives 0.
				rs.last();
				int num_disks = rs.getRow();
				// Counts disks that are not missing and are unassigned or global spares. Selecting
				// all of them leaves nothing for a spare, so the user is warned but creation may
				// proceed.
				if (num_disks == diskPanel.SelectedDisks.size()){
					JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("warning_create_raid_no_space_for_global"), res.getString("RAID_Create"), JOptionPane.WARNING_MESSAGE);
				}
				rs.close();
			}catch(Exception ex){
				Convert.DisplayStackTrace(ex);
			}
		}else{
			// Without global sparing, a RAID of any level but 0 with no spares warns the user,
			// unless the user picked "None" on purpose.
			if (rd.num_spares == 0){
				if (rd.major_class != 0){
					String spareString = (String) sparingCombo.getSelectedItem();
					if(spareString.equals(res.getString("None"))){
						return true;
					}
					JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("no_sparing_assigned"), res.getString("RAID_Create"), JOptionPane.WARNING_MESSAGE);
				}
			}
		}
		return true;
	}
	
	/**
	 * notify needs this object's monitor, hence synchronized. The flag is set after notify but
	 * still under the lock. The woken run thread must reacquire the monitor before re-checking, so
	 * it always sees the flag as true.
	 */
	synchronized void RefreshUnusedSpace() {
		notify();
		
        refreshingUnusedSpace = true;
	}
	
	/**
	 * Cleared by run before it starts the capacity work. A request that arrives during that work
	 * sets the flag again and is served on the next pass.
	 */
	void EndRefreshUnusedSpace() {
        refreshingUnusedSpace = false;
	}
	
	boolean IsRefreshingUnusedSpace() {
        return refreshingUnusedSpace;
	}
	
	/**
	 * When the controller cannot be asked, because the connection is read-only, firmware is
	 * upgrading, the mode is not normal or a message is showing, it estimates from the database.
	 * The estimate is the sum of Disk capacities minus the sum of partition sectors, shown with
	 * "**". Otherwise it hands the work to the refresher thread.
	 */
	void DisplayUnusedSpace() {
        
		if(!readWriteConnectionFlag || RaidCommand.GetUpgradeFirmwareFlag() || AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || SesPages.display_message){
			try{
				PreparedStatement sizeQuery = AppSettings.con.prepareStatement("select sum(capacity) from Disk where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				sizeQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet sizeInfo = sizeQuery.executeQuery();
				if(sizeInfo.first()){
					long unused_space = sizeInfo.getLong(1);
					sizeInfo.close();
		
					PreparedStatement usedQuery = AppSettings.con.prepareStatement("select sum(num_sector) from PartitionDescriptor where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					usedQuery.setString(1, MainApp.getSelectedSystem());
					sizeInfo = usedQuery.executeQuery();
					if(sizeInfo.first()){
						long used_space = sizeInfo.getLong(1);
			
						// For example, 2,000,000 blocks of disk capacity minus 500,000 blocks
						// already in partitions leaves 1,500,000 blocks. That figure goes to
						// Convert for the GB value.
						unused_space = unused_space - used_space;
						maxCapacity = Convert.ConvertSizeInBlocksToGB(unused_space);
						if(maxCapacity < 0){
							maxSize.setText(res.getString("Unknown"));
							maxRaidSize.setText(res.getString("Unknown"));
						}else{
							maxSize.setText(maxCapacity + res.getString("GB") + "**");
							maxRaidSize.setText(maxCapacity + res.getString("GB") + "**");
							}
						}else{
							maxCapacity = -1;
							maxSize.setText(res.getString("Unknown"));
							maxRaidSize.setText(res.getString("Unknown"));
						}
				}else{
					maxCapacity = -1;
					maxSize.setText(res.getString("Unknown"));
					maxRaidSize.setText(res.getString("Unknown"));
				}
				// Whichever result set is open now belongs to the statement that must be closed,
				// and getStatement reaches it without another variable. JDBC treats a second close
				// as a no-op, so closing sizeQuery again after this is harmless.
				Statement resultStatement = sizeInfo.getStatement();
				sizeInfo.close();
				resultStatement.close();
				sizeQuery.close();
			}catch (Exception ex){
				String msg = ex.getMessage();
	        	if(msg != null){
	        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
	        			PrepStmts();
	        		}
	        	}
				// Any database failure shows "Unknown" and sets maxCapacity to -1, the same
				// outcome as an empty result.
				maxCapacity = -1;
				maxSize.setText(res.getString("Unknown"));
				maxRaidSize.setText(res.getString("Unknown"));
				Convert.DisplayStackTrace(ex);
			}
		} else {
			RefreshUnusedSpace();
		}
	}
	
	/**
	 * Reports a close only after the panel has been seen showing and then stops showing. The
	 * sequence not yet shown, showing, hidden yields false, false, true. A null panel always
	 * yields false.
	 */
	boolean hasDiskPanelClosed(){
		if(diskPanel == null){
			return false;
		}
		if(diskPanel != null && diskPanel.isShowing()){
			diskPanelWasShowing = true;
		}
		if(diskPanel != null && !diskPanel.isShowing() && diskPanelWasShowing){
			return true;
		}
		return false;
	}
	
	/**
	 * The refresher keeps running until it is told to stop or the disk panel has closed.
	 */
	boolean IsScreenOpen(){
		if(stopDiskRefresher || hasDiskPanelClosed()){
			return false;
		}
		return true;
	}
	
	/**
	 * Asks the controller how much capacity the selected disks give and fills the capacity labels.
	 * If the controller replies with a non-zero status, it uses the same database estimate as
	 * DisplayUnusedSpace but marks it with one "*".
	 */
	void DisplayUnusedSpaceNow() {
		int count = 0;
		int max_count = 20;
		
		// Waits at most 20 x 10 ms = 200 ms for a request already in flight. If the flag is still
		// set after that, it returns without asking and the labels keep their old text.
		while(getCapacityFlag && count < max_count){//wait for existing thread to die
			count++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if(count >= max_count){
			return;
		}
		
		// The flag is raised before the command is sent, so a concurrent caller waits instead of
		// sending a second request.
		getCapacityFlag = true;
		RaidCommand capacity_request = new RaidCommand(RaidCommand.GET_AVAILABLE_CAPACITY, rd, null, MainApp.getSelectedSystem());
		CommandThread capacityThread = new CommandThread(capacity_request);
		// Calling run directly executes the command on the current thread. The method therefore
		// blocks until the controller answers, and the response fields are ready on the next line.
		capacityThread.run();
		getCapacityFlag = false;
		
		// A response code of 0 means the controller returned capacity data. Any other value takes
		// the database path below.
		if(capacity_request.response == 0){
			int offset = 0;
			int ses_spec_version = MainApp.getSesVersion();
			
			//valid disk selection + uses ses specification version 7
			if(ses_spec_version > 6){
				// From SES version 7, the reply starts with the RAID grid: element 1 holds rows
				// and element 2 holds columns, and the capacity fields start at offset 3. For
				// example, 2 rows x 3 columns = 6 matches 7 selected disks with 1 spare, so the
				// selection is valid.
				int total_rows = capacity_request.response_data[1];
				int total_columns = capacity_request.response_data[2];
				offset = offset + 3;
				if((total_columns * total_rows) == (diskPanel.SelectedDisks.size() - rd.num_spares)){
					valid_disk_selection = true;
				}else{
					valid_disk_selection = false;
				}
			}else{
				valid_disk_selection = true;
			}
			
			// Three 8-element fields follow in order: available capacity, capacity of the selected
			// disks, and wasted capacity. With offset 3 they occupy elements 3-10, 11-18 and
			// 19-26.
			int[] capacity_data = new int[8];
			System.arraycopy(capacity_request.response_data, offset, capacity_data, 0, capacity_data.length);
			offset += capacity_data.length;
			long newCapacity = Convert.convertHexArrayToLong(capacity_data, 8, 0);
			maxCapacity = Convert.ConvertSizeInBlocksToGB(newCapacity);
									
			int[] used_capacity = new int[8];
			System.arraycopy(capacity_request.response_data, offset, used_capacity, 0, used_capacity.length);
			offset += used_capacity.length;
			long disk_capacity_selected = Convert.convertHexArrayToLong(used_capacity, 8, 0);
			int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_capacity_selected);
			
			int[] wasted_capacity = new int[8];
			System.arraycopy(capacity_request.response_data, offset, wasted_capacity, 0, wasted_capacity.length);
			long wastedCapacity = Convert.convertHexArrayToLong(wasted_capacity, 8, 0);
			int wastedCap = Convert.ConvertSizeInBlocksToGB(wastedCapacity);
			
			// The available capacity is also the RAID size in the summary and the net usable
			// figure on the disk panel. The selected-disk capacity shows as the raw RAID capacity,
			// and the wasted capacity as unusable.
			maxSize.setText(String.valueOf(maxCapacity) + res.getString("GB"));
			maxRaidSize.setText(String.valueOf(maxCapacity) + res.getString("GB"));
				raidSizeSummary.setText(String.valueOf(maxCapacity) + res.getString("GB"));
			diskPanel.UnusableCapacity.setText(String.valueOf(wastedCap) + res.getString("GB"));
			diskPanel.netusableCapacity.setText(String.valueOf(maxCapacity) + res.getString("GB"));
			diskPanel.raidCapacity.setText(String.valueOf(disk_capacity) + res.getString("GB"));
		
		}else{
			//unknown error while fetching capacity data from controller - lets fetch the item information from the db - in case the console has gone a bit out of date
			try{
				// The database estimate here is identical to the one in DisplayUnusedSpace but
				// gets a single "*". The label suffix therefore tells apart an estimate made
				// because the controller could not be asked ("**") from one made because its
				// request failed ("*").
				PreparedStatement sizeQuery = AppSettings.con.prepareStatement("select sum(capacity) from Disk where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				sizeQuery.setString(1, MainApp.getSelectedSystem());
				ResultSet sizeInfo = sizeQuery.executeQuery();
				if(sizeInfo.first()){
					long unused_space = sizeInfo.getLong(1);
					sizeInfo.close();
					
					PreparedStatement usedQuery = AppSettings.con.prepareStatement("select sum(num_sector) from PartitionDescriptor where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					usedQuery.setString(1, MainApp.getSelectedSystem());
					sizeInfo = usedQuery.executeQuery();
					if(sizeInfo.first()){
						long used_space = sizeInfo.getLong(1);
						
						unused_space = unused_space - used_space;
						int display_size = Convert.ConvertSizeInBlocksToGB(unused_space);
						maxCapacity = display_size;
						if(maxCapacity < 0){
							maxSize.setText(res.getString("Unknown"));
							maxRaidSize.setText(res.getString("Unknown"));
						}else{
							maxSize.setText(maxCapacity + res.getString("GB") + "*");
							maxRaidSize.setText(maxCapacity + res.getString("GB") + "*");
						}
					}else{
						maxCapacity = -1;
						maxSize.setText(res.getString("Unknown"));
						maxRaidSize.setText(res.getString("Unknown"));
					}
				}else{
					maxCapacity = -1;
					maxSize.setText(res.getString("Unknown"));
					maxRaidSize.setText(res.getString("Unknown"));
				}
				Statement resultStatement = sizeInfo.getStatement();
				sizeInfo.close();
				resultStatement.close();
				sizeQuery.close();
			}catch (Exception ex){
				// The busy flag is cleared on this error path too, so the next caller is not left
				// waiting.
				getCapacityFlag = false;
				String msg = ex.getMessage();
	        	if(msg != null){
	        		if(msg.equals("Connection.close() has already been called. Invalid operation in this state.")){
	        			PrepStmts();
	        		}
	        	}
				maxCapacity = -1;
				maxSize.setText(res.getString("Unknown"));
				maxRaidSize.setText(res.getString("Unknown"));
				Convert.DisplayStackTrace(ex);
			}
		}//if-else
        // Cleared on every path out of the method, including a failed controller request.
        getCapacityFlag = false;
	}
	
	/**
	 * Refresher loop for the disk-selection step. It serves capacity requests and redraws the
	 * enclosure when the disk layout changes. The wait is bounded at 500 ms, so a closed screen is
	 * noticed even when nobody calls notify.
	 */
	public void run() {
		// The DiskLayout is bound to the system selected when the thread starts.
		DiskLayout layout = new DiskLayout(MainApp.getSelectedSystem());
		
		// Each pass serves a pending capacity request first, then a layout change, then sleeps
		// until something changes.
		while(IsScreenOpen()){
			//If a disk layout update request has been made
			if (IsRefreshingUnusedSpace()){
				// The request flag is cleared before the capacity work, so a request made while
				// that work runs (another disk picked) is served on the next pass.
				EndRefreshUnusedSpace();
				//display the size
				DisplayUnusedSpaceNow();
			}
				
			//If a layout change has been flagged
			if (layout.hasChanged()){
				//get the latest information from the rdbms
				layout.update();
				//update & redraw the panel with the new layout
				diskPanel.updateLayout(layout);
				// The enclosure is redrawn only after updateLayout has applied the new layout. In
				// normal mode the DisplayUnusedSpace call below just sets the request flag, so the
				// wait condition fails and the next pass recomputes capacity for the new layout.
				diskPanel.drawEnclosure();
				//redraw the panel
				advDiskInfoPanel.validate();
				DisplayUnusedSpace();
			}
				
			//relinquish control to the background threads before looping
			synchronized(this) {
				//while there has been no change to the status
				while (!IsRefreshingUnusedSpace() && layout.isTheSame() && IsScreenOpen()) {
					try	{
						// Each wait lasts at most 500 ms before the loop re-checks the flag, the
						// layout and whether the screen is still open. An interrupt ends the
						// thread at once after resetting the stop flag and the panel latch.
						wait(500);
					}catch(InterruptedException ex) {
						stopDiskRefresher = false;
						diskPanelWasShowing = false;
						return;
					}//catch
				}//while-layout+refresh status
			}//synch
		}//while-not exiting
		// Both flags are reset on exit, so a later refresher for this frame starts from a clean
		// state.
		stopDiskRefresher = false;
        diskPanelWasShowing = false;
	}
	
	/**
	 * Prepares every shared statement on AppSettings.con as scroll-insensitive and read-only,
	 * which other methods need for first, last and getRow. If one prepare throws, the statements
	 * after it are not prepared in that call.
	 */
	void PrepStmts() {
		try {
            maxdiskNoQuery = AppSettings.con.prepareStatement ("SELECT disk_no FROM Enclosure WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The parameters are the excluded disk status, then two accepted wizard statuses, then
            // the system. CheckIfValidRaid binds them in that order.
            diskNoQuery = AppSettings.con.prepareStatement ("SELECT bay FROM DiskStatus WHERE status != ? AND (wizard_status = ? OR wizard_status = ? ) AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            globalQuery = AppSettings.con.prepareStatement("SELECT disk_unique, capacity FROM DiskStatus WHERE wizard_status = 3 AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            systemQuery = AppSettings.con.prepareStatement("SELECT system_id FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskStatusSizeQuery = AppSettings.con.prepareStatement("SELECT capacity, status, bay from DiskStatus WHERE disk_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            RaidNameQuery = AppSettings.con.prepareStatement("SELECT friendly_name, display_label, raid_unique, hidden FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE  unique_id = ? AND unique_type = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            friendlyQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclTypeQuery = AppSettings.con.prepareStatement("SELECT Enclosure.product_identification FROM Enclosure, Controller WHERE Controller.enclosure_unique = Enclosure.enclosure_unique AND Controller.controller_cluster_id = ? AND Controller.san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            partQuery = AppSettings.con.prepareStatement("SELECT unique_id FROM PartitionDescriptor WHERE unique_id = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}catch (Exception ex){
			Convert.DisplayStackTrace(ex);
		}
	}
    
    /**
     * Shows warnings only and always returns true. It checks whether a global spare exists and
     * fits the selection, and whether the selected disks differ in size by more than 10 GB
     * expressed in blocks.
     */
    boolean VerifyDiskSelection() {
		
    	if (rd.global_sparing){
    		if (!VerifyGlobalSpareExists()){
    			JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("no_global_spare_assigned"), res.getString("RAID_Create"), JOptionPane.WARNING_MESSAGE);
    		}else{
    			if (!VerifySuitableGlobalSpare()){
    				JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("current_global_spare_not_suitable"), res.getString("RAID_Create"), JOptionPane.WARNING_MESSAGE);
    			}
    		}
    	}
    	
    	if(DetectDriveCapacityDifference() > Convert.ConvertGBToSizeInBlocks(10)){
			JOptionPane.showMessageDialog(AppSettings.currentFrame, res.getString("unsuitable_disk_selection"), res.getString("RAID_Create"), JOptionPane.WARNING_MESSAGE);
    	}
    	return true;
    }
    
    /**
     * Returns the largest minus the smallest DiskStatus capacity among the selected disks, in the
     * table's units. Capacities 100, 120 and 110 give 20. Disks with no row are skipped, and an
     * empty selection gives 0. An error stops the scan and returns the spread found so far.
     */
    long DetectDriveCapacityDifference(){
    	long largest_capacity = 0;
    	long smallest_capacity = 0;
    	
    	try{
        	ResultSet rs = null;
        	long temp_capacity = 0;
        	boolean first_disk = true;
        	String diskUnique = "";
    		
        	for (Iterator i = diskPanel.SelectedDisks.iterator(); i.hasNext();){
				diskUnique = (String) i.next();
				
                if(diskStatusSizeQuery == null){
					PrepStmts();
				}
				
                diskStatusSizeQuery.clearParameters();
				diskStatusSizeQuery.setString(1, diskUnique);
				diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
				rs = diskStatusSizeQuery.executeQuery();
				
				if(rs.first()){
					temp_capacity = rs.getLong("capacity");
					if(first_disk){
						largest_capacity = temp_capacity;
						smallest_capacity = temp_capacity;
						first_disk = false;
					}
					
					if(temp_capacity > largest_capacity){
						largest_capacity = temp_capacity;
					}
					
					if(temp_capacity < smallest_capacity){
						smallest_capacity = temp_capacity;
					}
				}
				rs.close();
    		}//for-selected-disks
    	}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
    	
    	return (largest_capacity - smallest_capacity);
    }
    
    /**
     * For each selected disk whose status is not OK, asks the user whether to go on. The first
     * answer other than Yes returns false. If every answer is Yes, or a database error occurs, it
     * returns true.
     */
    boolean VerifySelectedDiskStatus() {
    	try{
    		for (Iterator i = diskPanel.SelectedDisks.iterator(); i.hasNext();){
    			String disk_unique = (String) i.next();
    		
    			if(diskStatusSizeQuery == null){
					PrepStmts();
				}
				
    			diskStatusSizeQuery.clearParameters();
    			diskStatusSizeQuery.setString(1, disk_unique);
    			diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
    			ResultSet rs = diskStatusSizeQuery.executeQuery();
				
    			if(rs.first()){
    				if (rs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_OK){
    					// Bays are stored from 0, so 1 is added for display: bay 0 is shown as
    					// disk 1.
    					String status = diskPanel.GetDiskStatusState(rs.getInt("status"), Integer.toString(rs.getInt("bay") + 1), disk_unique);
    					
    					// Strips the status text's own lowercase html wrapper so it can sit inside
    					// the new <HTML> message. "<html>Disk failed</html>" becomes "Disk
    					// failed", and 6 is the length of "<html>".
    					int htmlIndex = status.indexOf("<html>");
    					if(htmlIndex >= 0){
    						status = status.substring(htmlIndex + 6);
    					}
    					
    					htmlIndex = status.indexOf("</html>");
    					if(htmlIndex > 0){
    						status = status.substring(0, htmlIndex);
    					}
    					
    					int yesNo = JOptionPane.showConfirmDialog (AppSettings.currentFrame, "<HTML>" + status + "<BR>" + res.getString("Are_you_sure_you_wish_to_continue") + "</HTML>", res.getString("Disk_Selection"),JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    					if (yesNo != JOptionPane.YES_OPTION){
    						rs.close();
    						return false;
    					}
    				}//if
    			}//if
    			rs.close();
    		}//for-selected-disks
    	}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
    	return true;
    }
    
    /**
     * Takes the capacity of the first global spare, meaning wizard_status 3. It returns false as
     * soon as any selected disk is larger than that spare. With no spare found the capacity stays
     * 0, so any disk with capacity above 0 makes it false.
     */
    boolean VerifySuitableGlobalSpare() {
        String diskUnique = "";
        long global_capacity = 0;
        
        try{
        	if(globalQuery == null){
				PrepStmts();
			}
			
        	globalQuery.clearParameters();
        	globalQuery.setString(1, MainApp.getSelectedSystem());
        	ResultSet rs = globalQuery.executeQuery();
			
        	if(rs.first()){
        		global_capacity = rs.getLong("capacity");
        	}
        	rs.close();
        }catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}

        for (Iterator i = diskPanel.SelectedDisks.iterator(); i.hasNext();){
			diskUnique = (String) i.next();
			
			// For example, a 500-unit spare with a 600-unit disk selected returns false.
			if(GetDiskCapacity(diskUnique) > global_capacity){
				return false;
			}
        }//for-selected-disks
        
        return true;
    }
    
    /**
     * Returns false when the given spare capacity exceeds the disk's capacity by more than 5
     * percent of the spare. A spare of 1000 with a disk of 940 gives 6 percent, so false; a disk
     * of 960 gives 4 percent, so true. A missing row gives true, and a zero spare capacity gives a
     * non-finite quotient that is never above 5, so also true.
     */
    boolean CalculatePercentageDifference(String disk_unique, long global_capacity){
		long disk_capacity = 0;
		
		try{
			if(diskStatusSizeQuery == null){
				PrepStmts();
			}
			diskStatusSizeQuery.clearParameters();
			diskStatusSizeQuery.setString(1, disk_unique);
			diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
			ResultSet rs = diskStatusSizeQuery.executeQuery();
			
			if(rs.first()){
				disk_capacity = rs.getLong("capacity");
				if((((double)(global_capacity - disk_capacity) / global_capacity) * 100) > 5){
					return false;
				}
			}
			rs.close();
		}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
		return true;
	}
	
	/**
	 * Returns the DiskStatus capacity for one disk of the selected system. It returns 0 when the
	 * disk has no row or the query fails, which callers cannot tell apart from a real zero.
	 */
	long GetDiskCapacity(String disk_unique){
		try{
			if(diskStatusSizeQuery == null){
				PrepStmts();
			}
			diskStatusSizeQuery.clearParameters();
			diskStatusSizeQuery.setString(1, disk_unique);
			diskStatusSizeQuery.setString(2, MainApp.getSelectedSystem());
			ResultSet rs = diskStatusSizeQuery.executeQuery();
			
			if(rs.first()){
				return rs.getLong("capacity");
			}
			rs.close();
		}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
		return 0;
	}
	
    /**
     * True when at least one disk of this system has wizard_status 3. It is false on an empty
     * result or a database error.
     */
    boolean VerifyGlobalSpareExists() {
    	try{
    		if(globalQuery == null){
    			PrepStmts();
    		}
    		
    		globalQuery.clearParameters();
    		globalQuery.setString(1, MainApp.getSelectedSystem());
    		ResultSet rs = globalQuery.executeQuery();
			
    		if(rs.first()){
    			rs.close();
    			return true;
    		}
    		rs.close();
    	}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
		return false;
    }
    
    /**
     * Prefers the system's friendly name, trimmed. Otherwise it builds "System <id>" from
     * SystemTable, with id -1 when that table has no row. It returns an empty string if either
     * query throws.
     */
    public String getSystemText(String san_wwn){
        String display_text = "";
        try{
        	int system_id = -1;
        	
            if(systemQuery == null){
				PrepStmts();
			}
			
            systemQuery.clearParameters();
            systemQuery.setString(1, san_wwn);
            ResultSet resultRs = systemQuery.executeQuery();
            if(resultRs.first()){
            	system_id = resultRs.getInt("system_id");
            }
            resultRs.close();
            
            if(friendlyNameQuery == null){
				PrepStmts();
			}
			
            friendlyNameQuery.clearParameters();
            friendlyNameQuery.setString(1, san_wwn);
            // The system's own san_wwn serves as both the unique_id and the san_wwn key.
            friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
            friendlyNameQuery.setString(3, san_wwn);
            ResultSet friendRs = friendlyNameQuery.executeQuery();
            if(friendRs.first()){
                display_text = friendRs.getString("name").trim();
            }else{
            	display_text = res.getString("System") + " " + system_id;
            }
            friendRs.close();
        }catch (Exception e){
			Convert.DisplayStackTrace(e);
		}
        return display_text;
    }
	
	//-------------------------------------------------------------------------------
	// Select tooltip text
	//-------------------------------------------------------------------------------
	public void SetToolTips() {
		try{
            
			// With tooltips disabled it returns at once and leaves any existing tooltip text in
			// place. ClearToolTips is what removes tooltip text.
			if (!AppSettings.enable_tooltips)
				return;
            
			profileComboLabel.setToolTipText(resTT.getString("raid_profile_tt"));
			profileComboBox.setToolTipText(resTT.getString("raid_profile_tt"));
			
			raidProfileSummaryLabel.setToolTipText(resTT.getString("raid_profile_tt"));
			raidProfileSummary.setToolTipText(resTT.getString("raid_profile_tt"));
			
			levelComboLabel.setToolTipText(resTT.getString("raid_level_tt"));
			levelComboBox.setToolTipText(resTT.getString("raid_level_tt"));
			
			raidLevelSummaryLabel.setToolTipText(resTT.getString("raid_level_tt"));
			raidLevelSummary.setToolTipText(resTT.getString("raid_level_tt"));
			
			writeCacheLabel.setToolTipText(resTT.getString("write_cache_tt"));
			writeCache.setToolTipText(resTT.getString("write_cache_tt"));
			
			cachewriteSummaryLabel.setToolTipText(resTT.getString("write_cache_tt"));
			cachewriteSummary.setToolTipText(resTT.getString("write_cache_tt"));
			
            diskCacheLabel.setToolTipText(resTT.getString("disk_caching_tt"));
		    diskCache.setToolTipText(resTT.getString("disk_caching_tt"));
            
            diskCacheSummaryLabel.setToolTipText(resTT.getString("disk_caching_tt"));
		    diskCacheSummary.setToolTipText(resTT.getString("disk_caching_tt"));
        	
            maidLevelLabel.setToolTipText(resTT.getString("maid_level_tt"));
            maidLevel.setToolTipText(resTT.getString("maid_level_tt"));
            
            inactivityTimeoutLabel.setToolTipText(resTT.getString("inactivity_timeout_tt"));
            inactivityTimeout.setToolTipText(resTT.getString("inactivity_timeout_tt"));
            
            maidLevelSummaryLabel.setToolTipText(resTT.getString("maid_level_tt"));
            maidLevelSummary.setToolTipText(resTT.getString("maid_level_tt"));
            
            inactivityTimeoutSummaryLabel.setToolTipText(resTT.getString("inactivity_timeout_tt"));
            inactivityTimeoutSummary.setToolTipText(resTT.getString("inactivity_timeout_tt"));
			
			readCacheLabel.setToolTipText(resTT.getString("read_cache_tt"));
			readCache.setToolTipText(resTT.getString("read_cache_tt"));
			
			readCacheSummaryLabel.setToolTipText(resTT.getString("read_cache_tt"));
			readCacheSummary.setToolTipText(resTT.getString("read_cache_tt"));
			
			readAheadLabel.setToolTipText(resTT.getString("read_ahead_tt"));
			cacheReadAheadSummaryLabel.setToolTipText(resTT.getString("read_ahead_tt"));
			cacheReadAheadSummary.setToolTipText(resTT.getString("read_ahead_tt"));
			
			autoRebuildLabel.setToolTipText(resTT.getString("auto_rebuild_tt"));
			autoRebuild.setToolTipText(resTT.getString("auto_rebuild_tt"));
			autoRebuildSummaryLabel.setToolTipText(resTT.getString("auto_rebuild_tt"));
			autoRebuildSummary.setToolTipText(resTT.getString("auto_rebuild_tt"));
			
			sparingLabel.setToolTipText(resTT.getString("sparing_strategy_tt"));
			sparingCombo.setToolTipText(resTT.getString("sparing_strategy_tt"));
            
			systemLabel.setToolTipText(resTT.getString("system_in_create_tt"));
			systemCombo.setToolTipText(resTT.getString("system_in_create_tt"));
            
			sparingStrategySummaryLabel.setToolTipText(resTT.getString("sparing_strategy_tt"));
			sparingStrategySummary.setToolTipText(resTT.getString("sparing_strategy_tt"));
			
			nameFieldLabel.setToolTipText(resTT.getString("raid_name_tt"));
			raidName.setToolTipText(resTT.getString("raid_name_tt"));
			
			raidSizeSummaryLabel.setToolTipText(resTT.getString("raid_size_tt"));
			raidSizeSummary.setToolTipText(resTT.getString("raid_size_tt"));
                        
			previousButton.setToolTipText(resTT.getString("previous_tt"));
			
			if(nextCreateButton.getText() == res.getString("Create")){
				nextCreateButton.setToolTipText(resTT.getString("create_tt"));
			}else{
				nextCreateButton.setToolTipText(resTT.getString("next_tt"));
			}
			
			// The frame's shared buttons get their tooltips here alongside this form's own
			// controls.
			tmpButton.setToolTipText(resTT.getString("tmp_tt"));
			exitButton.setToolTipText(resTT.getString("logout_tt"));
			helpButton.setToolTipText(resTT.getString("help_tt"));
            logButton.setToolTipText(resTT.getString("system_log_tt"));
            homeButton.setToolTipText(resTT.getString("system_information_tt"));
            
            helpButtonSystem.setToolTipText(resTT.getString("help_system_tt"));
            helpButtonProfile.setToolTipText(resTT.getString("help_profile_tt"));
            helpButtonLevel.setToolTipText(resTT.getString("help_level_tt"));
            helpButtonWriteCache.setToolTipText(resTT.getString("help_write_cache_tt"));
            helpButtonReadCache.setToolTipText(resTT.getString("help_read_cache_tt"));
            helpButtonReadAhead.setToolTipText(resTT.getString("help_read_ahead_tt"));
            helpButtonRebuild.setToolTipText(resTT.getString("help_rebuild_tt"));
            helpButtonSpare.setToolTipText(resTT.getString("help_spare_tt"));
		}catch(Exception ex){
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Clears the tooltip text on the form's controls and the frame's bar buttons.
	 */
	public void ClearToolTips(){
		profileComboLabel.setToolTipText(null);
		profileComboBox.setToolTipText(null);
		
		raidProfileSummaryLabel.setToolTipText(null);
		raidProfileSummary.setToolTipText(null);
		
		levelComboLabel.setToolTipText(null);
		levelComboBox.setToolTipText(null);
		
		raidLevelSummaryLabel.setToolTipText(null);
		raidLevelSummary.setToolTipText(null);
		
		writeCacheLabel.setToolTipText(null);
		writeCache.setToolTipText(null);
		
		cachewriteSummaryLabel.setToolTipText(null);
		cachewriteSummary.setToolTipText(null);
		
        diskCacheLabel.setToolTipText(null);
		diskCache.setToolTipText(null);
        
        diskCacheSummaryLabel.setToolTipText(null);
		diskCacheSummary.setToolTipText(null);
		
        maidLevelLabel.setToolTipText(null);
        maidLevel.setToolTipText(null);
        
        inactivityTimeoutLabel.setToolTipText(null);
        inactivityTimeout.setToolTipText(null);
        
        maidLevelSummaryLabel.setToolTipText(null);
        maidLevelSummary.setToolTipText(null);
		
		readCacheLabel.setToolTipText(null);
		readCache.setToolTipText(null);
		
		readCacheSummaryLabel.setToolTipText(null);
		readCacheSummary.setToolTipText(null);
		
		readAheadLabel.setToolTipText(null);
		readAheadCombo.setToolTipText(null);
		
		cacheReadAheadSummaryLabel.setToolTipText(null);
		cacheReadAheadSummary.setToolTipText(null);
		
		autoRebuildLabel.setToolTipText(null);
		autoRebuild.setToolTipText(null);
		
		autoRebuildSummaryLabel.setToolTipText(null);
		autoRebuildSummary.setToolTipText(null);
		
		sparingLabel.setToolTipText(null);
		sparingCombo.setToolTipText(null);
        
		systemLabel.setToolTipText(null);
		systemCombo.setToolTipText(null);
		
		sparingStrategySummaryLabel.setToolTipText(null);
		sparingStrategySummary.setToolTipText(null);
		
		nameFieldLabel.setToolTipText(null);
		raidName.setToolTipText(null);
		
		raidSizeSummaryLabel.setToolTipText(null);
		raidSizeSummary.setToolTipText(null);
		
		previousButton.setToolTipText(null);
		nextCreateButton.setToolTipText(null);
		exitButton.setToolTipText(null);
		helpButton.setToolTipText(null);
        
        logButton.setToolTipText(null);
        homeButton.setToolTipText(null);
        
        helpButtonSystem.setToolTipText(null);
        helpButtonProfile.setToolTipText(null);
        helpButtonLevel.setToolTipText(null);
        helpButtonWriteCache.setToolTipText(null);
        helpButtonReadCache.setToolTipText(null);
        helpButtonReadAhead.setToolTipText(null);
        helpButtonRebuild.setToolTipText(null);
        helpButtonSpare.setToolTipText(null);
	}
	
	/**
	 * Marks the given step in the breadcrumb by swapping its label's colours, and shows the
	 * selected arrow just before it. It sets the step's button tooltips when tooltips are enabled.
	 * It changes neither screenDisplayed nor which panel is visible, and a value outside 0 to 2
	 * changes nothing.
	 */
	void SetScreenSelection(int value) {
		switch(value) {
			case RAID_CONFIGURATION_SCREEN:
				previousButton.setToolTipText(null);
				
				if (AppSettings.enable_tooltips)
					nextCreateButton.setToolTipText(resRM.getString("continue_to_disk_selection_tooltip"));
				else
					nextCreateButton.setToolTipText(null);
				
				locConfigLabel.setBackground(AppLookAndFeel.rtLabelFg);
				locConfigLabel.setForeground(AppLookAndFeel.rtLabelBg);
				
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);
				
				locDiskSelLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locDiskSelLabel.setForeground(AppLookAndFeel.rtLabelFg);
				
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);
				
				locSummaryLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locSummaryLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case DISK_SELECTION_SCREEN:
				
				if (AppSettings.enable_tooltips) {
					previousButton.setToolTipText(resRM.getString("return_to_config_screen_tooltip"));
					nextCreateButton.setToolTipText(resRM.getString("continue_to_summary_tooltip"));
				}else {
					previousButton.setToolTipText(null);
					nextCreateButton.setToolTipText(null);
				}
				locDiskSelLabel.setBackground(AppLookAndFeel.rtLabelFg);
				locDiskSelLabel.setForeground(AppLookAndFeel.rtLabelBg);
				
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);
				
				locConfigLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locConfigLabel.setForeground(AppLookAndFeel.rtLabelFg);
				
				arrowOne.setBackground(AppLookAndFeel.rtLabelBg);
				// At disk selection the first arrow, the one leading into this step, shows the
				// selected icon.
				arrowOne.setIcon(selarrowIcon);
				
				locSummaryLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locSummaryLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case SUMMARY_SCREEN:
				
				if (AppSettings.enable_tooltips) {
					previousButton.setToolTipText(resRM.getString("return_to_disk_selection_tooltip"));
					nextCreateButton.setToolTipText(res.getString("create_tooltip"));
				}else {
					previousButton.setToolTipText(null);
					nextCreateButton.setToolTipText(null);
				}
				
				locSummaryLabel.setBackground(AppLookAndFeel.rtLabelFg);
				locSummaryLabel.setForeground(AppLookAndFeel.rtLabelBg);
				
				locConfigLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locConfigLabel.setForeground(AppLookAndFeel.rtLabelFg);
				
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);
				
				locDiskSelLabel.setBackground(AppLookAndFeel.rtLabelBg);
				locDiskSelLabel.setForeground(AppLookAndFeel.rtLabelFg);
				
				arrowTwo.setBackground(AppLookAndFeel.rtLabelBg);
				// At the summary step the second arrow takes the selected icon, and the first
				// reverts.
				arrowTwo.setIcon(selarrowIcon);
				break;
		}
	}
    
    /**
     * Returns the timeout choices as strings for a power-management level. Level 0 or any value
     * above 3 gives an empty list, levels 1 and 2 give five values from 10 to 60, and level 3
     * gives seven values from 20 to 180.
     */
    public Vector populateInactivityTimeoutList(int current_maidLevel) {
        Vector list_values = new Vector();
        
        switch(current_maidLevel) {
            case 0 :
			{
                break;
            }
			case 1:
			case 2:
			{
                String[] array_values1 = { "10", "20", "30", "45", "60" };
                
                list_values.addAll(Arrays.asList(array_values1));
                break;
            }
			case 3: {
                String[] array_values2 = {"20", "30", "45", "60", "90", "120", "180" };
                
                list_values.addAll(Arrays.asList(array_values2));
			}
        }
        
        return list_values;
    }
}
