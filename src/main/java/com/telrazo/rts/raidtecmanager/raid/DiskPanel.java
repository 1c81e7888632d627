/*
 * Builds and drives a Swing panel that draws each enclosure of the selected storage system as a
 * grid of disk buttons, shows details for the clicked disk and, on the Modify and
 * Assign_Local_Spare screens, a RAID summary with a yes/no global sparing choice. The screen name
 * given at construction picks the layout in jbInit and the rules used by drawEnclosure, getDisk,
 * the icon pickers and the tooltips. drawEnclosure fills per-draw disk lists from database queries
 * through lazily prepared statements, then asks getDisk for one button per bay. SelectedDisks is
 * the selection that clicks, the add/remove buttons and every redraw read and write.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.InvalidArgumentException;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.DiskQuery;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.monitoring.DiskLayout;
import com.telrazo.rts.raidtecmanager.monitoring.DiskState;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

class DiskPanel extends JPanel {

	/**
	 * Three bundles: res holds most labels and messages, resTT the tooltip texts that SetToolTips
	 * reads, and resRM the capacity-needed label plus the not-present, has-errors and assigned
	 * suffixes that SetSpareStatus appends to the spare strategy text.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	/**
	 * Spare presence codes. Their values 0 to 3 are the same numbers
	 * DetectGlobalSpareDisksFromDiskStatus returns and SetSpareStatus switches on, although both
	 * of those methods use the bare literals rather than these names.
	 */
	static final int SPARE_DISK_NOT_PRESENT = 0;
	static final int SPARE_DISK_SATA = 1;
	static final int SPARE_DISK_SAS = 2;
	static final int SPARE_DISK_ERROR = 3;

	/**
	 * Pixel width of the RAID information side of the split; jbInit passes the same value 250 as a
	 * literal to setDividerLocation on the Assign_Local_Spare screen, so the two must be changed
	 * together.
	 */
	static final int RAIDINFO_DISKS_DIVIDER_LOC = 250;

	// Sparing combo indexes, shared by every panel.
	static int COMBO_LOCAL_SPARE = 0;
	static int COMBO_GLOBAL_SPARE_SATA = 1;
	static int COMBO_GLOBAL_SPARE_SAS = 2;

	/**
	 * setSparingTypeIndex maps each of these four indexes to a resource string and hands it to
	 * setSparingType. The fields are static and not final, so any code that assigns them changes
	 * the mapping for every panel at once.
	 */
	static int COMBO_NO_SPARE = 3;

	/**
	 * Static so the unsupported-company warning in setGIFIcons prints once per process rather than
	 * once per panel; any supported company id resets it to false, letting the warning show again
	 * later.
	 */
	static boolean company_name_error;

	/**
	 * Supplies the usage header and RAID list shown by displayUsage. It stays null until
	 * setRaidDisks is called, so that call must come before a disk is clicked on the
	 * Assign_Local_Spare screen, where DisplayDiskStatusInfo asks for usage.
	 */
	RaidDisks raidDisks = null;

	// Flag indicating if anything has been changed in the panel.
	boolean changes_made = false;

	/**
	 * Disk unique id to button. drawEnclosure builds a new map on every draw and the field is null
	 * before the first draw, which is why deSelectAll and selectDisk test for null. Every bay
	 * without a disk uses the empty string as key, so only the last such button drawn stays
	 * reachable.
	 */
	Map myDiskButtonMappings;
	String oldSelection = "";

	/**
	 * World wide name of the system being shown. jbInit reads it from MainApp, and drawEnclosure
	 * reads it again on each call so that a change of selected system is picked up; it is bound
	 * into many of the queries below.
	 */
	String san_wwn;
	/**
	 * Compared against Status, Create, Expand, Modify and Assign_Local_Spare throughout. Any other
	 * value gets the assign instruction text, no capacity or missing-disk panel and no RAID info
	 * panel, and falls through most screen checks to default behaviour.
	 */
	String screen_name;
	/**
	 * Id of the RAID in focus, set by the constructors, setRaidUnique, setUnique and
	 * setUniqueAndSpares and bound into raidQuery and partQuery. The space-needed value is only
	 * filled when this is not the empty string.
	 */
	String raid_unique = "";
	String raid_name;

	JPanel diskDisplayPanel = new JPanel();

	//for spare panel combo
	JPanel spareComboPanel = new JPanel();

	JPanel diskDetailsPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	JPanel leftPanel = new InfoPanel();
	InfoPanel raidInfoPanel = new InfoPanel();
	DescInfoLabel SpareLabel = new DescInfoLabel(res.getString("Spare_Strategy"));
	InfoLabel SpareStatus = new InfoLabel();
	DescInfoLabel SpaceNeededLabel = new DescInfoLabel(resRM.getString("Capacity_Needed") + " (GB)");
	InfoLabel SpaceNeededValue = new InfoLabel();

    TitledBorder raidTitleBorder = null;

    DescInfoLabel locationLabel = new DescInfoLabel(res.getString("Location"));
    DescInfoLabel manufacturerLabel = new DescInfoLabel(res.getString("Manufacturer"));
    DescInfoLabel modelLabel = new DescInfoLabel(res.getString("Model"));
    DescInfoLabel serialNumberLabel = new DescInfoLabel(res.getString("Serial_Number"));
    DescInfoLabel diskTypeLabel = new DescInfoLabel(res.getString("Type"));
    InfoLabel diskType = new InfoLabel();
    DescInfoLabel sizeLabel = new DescInfoLabel(res.getString("capacity_gb"));
    DescInfoLabel freeSpaceLabel = new DescInfoLabel(res.getString("Free_Space_GB_"));

    DescInfoLabel stateLabel = new DescInfoLabel(res.getString("State"));
    InfoLabel location = new InfoLabel();
    InfoLabel manufacturer = new InfoLabel();
    InfoLabel model = new InfoLabel();
    InfoLabel serialNumber = new InfoLabel();
    InfoLabel size = new InfoLabel();
    InfoLabel freeSpace = new InfoLabel();
    InfoLabel state = new InfoLabel();
    DescInfoLabel usageLabel = new DescInfoLabel();
    JTextPane usagePane = new JTextPane();

    DescInfoLabel mediumLabel = new DescInfoLabel(res.getString("Medium_Errors"));
    DescInfoLabel miscLabel = new DescInfoLabel(res.getString("Misc_Errors"));
    DescInfoLabel cmdtoLabel = new DescInfoLabel(res.getString("Cmds_Timedout"));
    InfoLabel medium = new InfoLabel();
    InfoLabel misc = new InfoLabel();
    InfoLabel cmdto = new InfoLabel();

    PanelHeaderLabel diskInfoLabel = new PanelHeaderLabel();
    JLabel instructionLabel = new JLabel();
    JLabel noteLabel = new JLabel();
    JScrollPane enclosureDisplay = new JScrollPane();
    JScrollPane detailDisplay = new JScrollPane();
    JLabel missingDiskLabel = new JLabel();
    JLabel currentCapacityLabel = new JLabel();
    JLabel currentCapacity = new JLabel();

    JPanel raidDetailsPanel = new JPanel();
    JLabel raidCapacityLabel = new JLabel();
    JLabel raidCapacity = new JLabel();


    JLabel netusableCapacityLabel = new JLabel();
    JLabel netusableCapacity = new JLabel();

    JLabel UnusableCapacityLabel = new JLabel();
    JLabel UnusableCapacity = new JLabel();

    JLabel sparingStrategyLabelSpared = new JLabel();
    JLabel raidNameLabel = new JLabel();
    JLabel raidNameDisplayLabel = new JLabel();

    JLabel raidInfoCapacityLabel = new JLabel();
    JLabel raidCapacityInGB = new JLabel();
    JLabel raidLevelLabel = new JLabel();
    JLabel raidLevelValue = new JLabel();
    JLabel numRowsLabel = new JLabel();
    JLabel numRowsValue = new JLabel();

    ButtonGroup globalSparingRadio = new ButtonGroup();
    JRadioButton yesGlobal = new JRadioButton(res.getString("Yes"));
    JRadioButton noGlobal = new JRadioButton(res.getString("No"));

    /**
     * Disk ids marked for removal. setSpareSelection empties it on every click that reaches the
     * selection logic, and getRemoved and setRemoved copy it out and in rather than sharing the
     * list.
     */
    ArrayList RemovedDisks = new ArrayList();

    /**
     * Current selection as disk unique ids. getDisk paints a button as selected when its id is
     * here, so a redraw keeps the user's choice. setSpareSelection and AllDisksEnclosure never add
     * an id twice; setSelection replaces the list object, so references taken earlier no longer
     * follow it.
     */
    ArrayList SelectedDisks = new ArrayList();
    /**
     * Per-draw lists that drawEnclosure empties before each draw: the RAID's partition members,
     * disks counted as present, unassigned disks, pseudo disks found only with enclosure_id 255,
     * and missing disks. missingDisks holds ids when DetectDiskFromDiskTable_Status adds them and
     * serial numbers when getDisk does. getDisk enables a button only when its id is in
     * presentDisks or unassignedDisks.
     */
    ArrayList DisksFromPartitionDescriptor = new ArrayList();
    ArrayList presentDisks = new ArrayList();
    ArrayList unassignedDisks = new ArrayList();
    ArrayList assignedDisks = new ArrayList();
    ArrayList unknownDisks = new ArrayList();
    ArrayList missingDisks = new ArrayList();
    /**
     * Images for the state label next to the disk details; GetDiskStatusState picks one per disk
     * state. Several fields load the same file, so bad and broken share one image while at-risk,
     * unsupported and hot share another.
     */
    ImageIcon badIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
    ImageIcon atRiskIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
    ImageIcon brokenIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
    ImageIcon unsupportedIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
    ImageIcon missingIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/missing.gif"));
    ImageIcon hotIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));

    // disk display image icons
    static ImageIcon sidewaysGoodDiskIcon;
    /**
     * Filled by setGIFIcons on each jbInit according to the company id. Being static, the images
     * chosen by the panel built last are the ones every existing panel draws with from then on.
     */
    static ImageIcon sidewaysBadDiskIcon;
    static ImageIcon sidewaysSelDiskIcon;

    static ImageIcon diskSata16Icon;
    static ImageIcon diskSas16Icon;
    static ImageIcon diskSata16SelectIcon;
    static ImageIcon diskSas16SelectIcon;

    static ImageIcon diskSata16RotateIcon;
    static ImageIcon diskSas16RotateIcon;
    static ImageIcon diskSata16SelectRotateIcon;
    static ImageIcon diskSas16SelectRotateIcon;

    /**
     * Static cache from an unrotated icon object to its rotated copy, shared by all panels;
     * setEnabledRotatedDiskIcon reads it and AddDiskToCompareList writes it. ImageIcon keeps
     * Object's equals and hashCode, so a lookup only hits for the very same icon object.
     */
    static HashMap selectIconList = new HashMap();

    /**
     * Loaded once when the class initialises, unlike the company-dependent set: the foreign-disk
     * images used by DetectDiskEnvStatusIcon, the not-used images used by DetectDiskDisabledIcon,
     * and the empty slot image that is also getDisk's starting disabled icon.
     */
    static ImageIcon nodiskforeignIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_out.gif"));
    static ImageIcon diskforeignIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_in.gif"));
    static ImageIcon diskforeignBadIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_f.gif"));
    static ImageIcon diskforeignSelIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_sel.gif"));

    static ImageIcon diskSataNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used_sata.gif"));
    static ImageIcon diskSasNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used_sas.gif"));

    static ImageIcon diskSataGlobalNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/diskGlobalNotUsed_sata.gif"));
    static ImageIcon diskSasGlobalNotUsed = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/diskGlobalNotUsed_sas.gif"));

    static ImageIcon diskEmptySlot = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used.gif"));

    static ImageIcon diskSataRaidSpare16Icon;
    static ImageIcon diskSasRaidSpare16Icon;
    static ImageIcon diskSataRaidSpare16SelectIcon;
    static ImageIcon diskSasRaidSpare16SelectIcon;

    static ImageIcon diskSata16GlobalIcon;
    static ImageIcon diskSas16GlobalIcon;
    static ImageIcon diskSata16GlobalSelectIcon;
    static ImageIcon diskSas16GlobalSelectIcon;

    static ImageIcon diskbad16bayIcon;

    static ImageIcon diskSataRaid16Icon;
    static ImageIcon diskSasRaid16Icon;
    static ImageIcon diskSataRaid16SelectIcon;
    static ImageIcon diskSasRaid16SelectIcon;

    static ImageIcon diskSataSel16Icon;
    static ImageIcon diskSasSel16Icon;
    static ImageIcon diskSataGlobalSel16Icon;
    static ImageIcon diskSasGlobalSel16Icon;

    static ImageIcon diskSataSpare16Icon;
    static ImageIcon diskSasSpare16Icon;

    static ImageIcon diskSataRaidBadIcon;
    static ImageIcon diskSasRaidBadIcon;
    static ImageIcon diskSataRaidBadSelectIcon;
    static ImageIcon diskSasRaidBadSelectIcon;

    static ImageIcon diskRaidMissingIcon;


	/**
	 * Background for selected buttons. getDisk and DisplayDiskStatusInfo decide whether a disk
	 * counts as selected for its tooltip by comparing the button's background with this colour.
	 */
	Color selectedColor = AppLookAndFeel.rtDiskSelectedCol;

    /**
     * Keys of the form id+1, a slash, then the id, such as 1/0 for enclosure 0;
     * setupUseAllDisksField ticks an enclosure's check box when its key is present. This class
     * only reads and clears the list.
     */
    ArrayList UseAllEncl = new ArrayList();
    // one "use all" check box per enclosure
    JCheckBox[] useallenclcheck = new JCheckBox[16];

    /**
     * Each query method prepares lazily: finding its statement null, it calls PrepStmts, which
     * prepares the whole set at once. removeListeners closes them and sets them back to null.
     * EnclQuery and enclQuery hold the same SQL; drawEnclosure uses the lower-case one.
     */
    PreparedStatement raidQuery = null;
    PreparedStatement productQuery = null;
    PreparedStatement diskRaidSpareQuery = null;
    PreparedStatement DiskRaidQuery = null;
    PreparedStatement PartFillQuery = null;
    PreparedStatement diskBayEnclUnQuery = null;
    PreparedStatement diskCountQuery = null;
    PreparedStatement pseudodiskQuery = null;
    PreparedStatement enclQuery = null;
    PreparedStatement diskQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement diskUnassignedQuery = null;
    PreparedStatement diskSpareQuery = null;
    PreparedStatement diskSpareQueryOpt = null;
    PreparedStatement partQuery = null;
    PreparedStatement partForAllRaidQuery = null;
    PreparedStatement partQueryCre = null;
    PreparedStatement RaidNameQuery = null;
    PreparedStatement DiskUniqueQuery = null;
    PreparedStatement EnclQuery = null;
    PreparedStatement diskOtherQuery = null;
    PreparedStatement diskErrorQuery = null;
    PreparedStatement diskStatusQuery = null;
    PreparedStatement diskTableQuery = null;
    PreparedStatement diskStatusAssignmentQuery = null;
    PreparedStatement diskStatusBayQuery = null;
    PreparedStatement AllDiskStatusQuery = null;
    PreparedStatement raidTypeQuery = null;
    PreparedStatement raidGlobalSpareQuery = null;

	/**
	 * HTML fragments built during a draw for the Status missing-disk label: missingList gathers
	 * missing disks and unknownLocList pseudo disks, both ending up appended to goneDisks.
	 * drawEnclosure resets all three to these starting values on each call.
	 */
	String goneDisks = "<HTML>";
	String missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
	String unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";

	/**
	 * Set by DetectDiskFromDiskTable_Status and getDisk during a draw; drawEnclosure uses them to
	 * choose between the all-present message and the missing-disk report on the Status screen.
	 */
	boolean disksMissing = false;
	boolean disksPseudo = false;

    /**
     * Created in jbInit and shared by both radio buttons; removeListeners detaches it from both
     * and drops the reference.
     */
    ActionListener globalRadioListener = null;

    Timer timer = null;
    ActionListener timerListener = null;

    ActionListener modifyListener = null;
    /**
     * Add and remove buttons, placed on screen only for Assign_Local_Spare; updateAddRemoveState
     * enables one or neither, and setAddRemoveListeners wires their actions.
     */
    AddRemovePanel buttonPanel = new AddRemovePanel();

    IconButton Modify = new IconButton();

    /**
     * Button handled by the previous setSpareSelection call; it is put back into its unselected
     * look before the next click is processed, so at most one candidate shows as selected.
     */
    JButton myLastSelected;

    /**
     * One listener instance serves every disk button: getDisk adds it to enabled buttons and
     * removes it from disabled ones, and RemoveDiskDisplayPanelComponents strips listeners when
     * the enclosure area is emptied.
     */
    MouseAdapter diskButtonListener = new DiskClickListener(this);

    ActionListener enclCheckListener = new EnclosureCheckListener(this);

	/**
	 * Re-entry guard for drawEnclosure. It is only checked by an assertion, so it has an effect
	 * only when assertions are enabled.
	 */
	boolean in_here = false;

	/**
	 * Running count of icons added to selectIconList, printed by AddDiskToCompareList each time it
	 * stores one.
	 */
	static int add_count;

	
	/**
	 * Toggles a single selected spare candidate. Disks that DiskQuery reports as neither
	 * unassigned nor spare are ignored. Example: with A selected, clicking B deselects A and
	 * leaves only B; clicking B again empties the selection. The add/remove buttons are not
	 * touched here; selectDisk calls updateAddRemoveState afterwards.
	 */
	final void setSpareSelection(JButton b) {
		
		// The assertion only fires with assertions enabled; without them a disabled button goes
		// through the same logic as an enabled one.
		if ( !b.isEnabled() )
			assert false : "should only get here if button b is enabled: " + b.toString();
		
		String diskname = b.getActionCommand();
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);
		
		if( !diskInfo.isUnassigned() && !diskInfo.isSpare() ) {
			return;
		}
		
		// A pending removal list is dropped on every accepted click, so removals never outlive a
		// change of selection.
		RemovedDisks.clear(); 
		
		// The previous button is returned to its unselected look first, even when it is the
		// clicked button, so the toggle below starts from a known visual state.
		if( myLastSelected != null )
			deSelect(myLastSelected);
		
		// Only one disk can be selected at a time: the list is cleared before the new id goes in.
		if( !SelectedDisks.contains(diskname) ) {
			SelectedDisks.clear();
			SelectedDisks.add(diskname);
			b.setBackground(selectedColor);
			select(b);
		}
		else
		{
			SelectedDisks.clear();
			deSelect(b);
		}
		
		myLastSelected = b;
	}

	
	/**
	 * Clears the selection and refreshes the add/remove buttons before touching any button, so the
	 * state is consistent even when nothing has been drawn and the button map is still null.
	 */
	public void deSelectAll( ) {
		SelectedDisks.clear();
		updateAddRemoveState();
		
		if( myDiskButtonMappings == null ) 
			return;
		
		for( Iterator buttonIt = myDiskButtonMappings.values().iterator(); buttonIt.hasNext(); ) {
			deSelect((JButton)buttonIt.next());
		}
	}

	
	/**
	 * Gives a button its unselected look. Spare disks are drawn with swapped artwork on the spare
	 * screen (see DetectDiskStatusIcon), so for them the unselected look means setSelected(true).
	 */
	private void deSelect(JButton b) {
		
		String diskname = b.getActionCommand();
		
		// An empty action command marks a bay without a disk; there is nothing to query or change.
		if( diskname.equals("") ) return;
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);

		if( diskInfo.isSpare() ) { // selected state is inverted for spare disks
			b.setSelected(true);
		}
		else
		{
			b.setSelected(false);
		}
	}

	
	/**
	 * Mirror of deSelect: the selected look is setSelected(false) for spares because their artwork
	 * is swapped.
	 */
	private void select(JButton b) {

		String diskname = b.getActionCommand();
		
		DiskQuery diskInfo = new DiskQuery(san_wwn, diskname);

		if( diskInfo.isSpare() ) { // selected state is inverted for spare disks
			b.setSelected(false);
		}
		else
		{
			b.setSelected(true);
		}
	}

	
	/**
	 * Debug output on standard out: after the prefix, the bay number plus one of each selected and
	 * each removed disk, tab separated, on a single line. Each entry costs one DiskQuery.
	 */
	public void printSelection(String prefix) {
		
		System.out.print( prefix + "\t(Selected): " );
		for( Iterator diskIt = SelectedDisks.iterator(); diskIt.hasNext(); ) {
			System.out.print( new DiskQuery(san_wwn, (String)diskIt.next()).getBay()+1 + "\t");
		}
		
		System.out.print( "\t(Removed): " );
		for( Iterator diskIt = RemovedDisks.iterator(); diskIt.hasNext(); ) {
			System.out.print( new DiskQuery(san_wwn, (String)diskIt.next()).getBay()+1 + "\t" );
		}
		System.out.println();
	}

	
	/**
	 * Programmatic click for a disk id. Before the first draw or for an id with no button the
	 * selection stays as it is, but the add/remove buttons are refreshed either way.
	 */
	public void selectDisk(String pDiskUnique) {
		
		if( myDiskButtonMappings == null ) return;
		
		JButton b = (JButton)myDiskButtonMappings.get(pDiskUnique);
		
		if( b != null ) {
			setSpareSelection(b);
		}
		
		updateAddRemoveState();
	}

	
	/**
	 * Outside normal connection mode both buttons are disabled. With exactly one selected disk, a
	 * spare enables Remove and an unassigned disk enables Add; a disk that is neither leaves the
	 * buttons as they were. No selection or several selected disks disable both.
	 */
	public void updateAddRemoveState()
	{
		if( AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION ) {
			buttonPanel.setDisabled();
			return;
			
		}

		if( SelectedDisks.size() == 1 ) {
			
			DiskQuery diskInfo = new DiskQuery(san_wwn, (String)SelectedDisks.get(0));

			if( diskInfo.isSpare() ) {
				buttonPanel.setCanRemove();
			}
			else if( diskInfo.isUnassigned() ) {
				buttonPanel.setCanAdd();
			}
		}
		else {
			buttonPanel.setDisabled();
		}
	}


	/******************************** DisplaySelectedDiskInfo ******************************/
	/**
	* DisplaySelectedDiskInfo allows the selected disk to display given the given san and
	* disk information from the query.
	*
	* @param san_wwn wwn of the SAN
	* @param diskname name of the disk
	* @param b button of the disk
	*/
	public void DisplaySelectedDiskInfo(String san_wwn, String diskname, JButton b)
	{
		try
		{
			// All six statements this method and its two display helpers use are prepared together
			// when any is missing. The queries here bind the san_wwn parameter, which hides the
			// field; the helpers bind the field, so both should name the same system.
			if( (PartFillQuery == null) || (DiskRaidQuery == null) || (RaidNameQuery == null) || (diskStatusQuery == null) || (diskErrorQuery == null) ||(diskTableQuery == null))
				PrepStmts();

			diskStatusQuery.clearParameters();
			diskStatusQuery.setString(1, diskname); //get table + query information
			diskStatusQuery.setString(2, san_wwn);
			ResultSet diskInfo = diskStatusQuery.executeQuery();

			// A DiskStatus row means the disk is shown from that row, icon and error counts
			// included; without one, the error counts come from disk_error and the rest from the
			// Disk table.
			if (diskInfo.first())
				DisplayDiskStatusInfo(diskInfo, b);
			else //we have a "not used disk" or "empty slot"
			{
				diskErrorQuery.clearParameters();
				diskErrorQuery.setString(1, diskname); //get table information
				// disk_error is matched on target_node_name with the disk id alone, with no system
				// filter; with no row the three counters are blanked with a single space.
				ResultSet r = diskErrorQuery.executeQuery();

				if (r.first()) //This section is for the non used hard drives only.
				{
					medium.setText(r.getString("medium_errors"));
					misc.setText(r.getString("misc_error_count"));
					cmdto.setText(r.getString("command_timeout"));
				}
				else //The empty slot.
				{
					medium.setText(" ");
					misc.setText(" ");
					cmdto.setText(" ");
				}

			   // The first diskInfo is closed here because the variable is then reused for the
			   // Disk table result; the close after the branch closes that second result.
			   r.close();
			   diskInfo.close();

			   diskTableQuery.clearParameters();
			   diskTableQuery.setString(1, diskname); //get table + query information
			   diskTableQuery.setString(2, san_wwn);
			   diskInfo = diskTableQuery.executeQuery();

			   if (diskInfo.first())
				   DisplayDiskTableInfo(diskInfo);
			}

			diskInfo.close();
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}




	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newScreenName which screen is calling this
	*/
	public DiskPanel(String newScreenName)
	{
		// Each constructor stores what jbInit reads before calling it: screen_name picks the
		// layout, raid_name becomes the RAID label text, and on Modify and Assign_Local_Spare
		// raid_unique is read through refreshRaidInfo.
		raid_name = "";
		raid_unique = "";
		screen_name = newScreenName;
		jbInit();
	}


	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param newScreenName which screen is calling this
	*/
	public DiskPanel(String newRaidUnique, String newScreenName)
	{
		raid_name = "";
		screen_name = newScreenName;
		// raid_name stays empty here; on Modify and Assign_Local_Spare refreshRaidInfo fills the
		// label from the database anyway.
		raid_unique = newRaidUnique;
		jbInit();
	}


	/******************************** DiskPanel ******************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param newScreenName which screen is calling this
	* @param newLocalSpares not used
	*/
	public DiskPanel(String newRaidUnique, String newScreenName, boolean newLocalSpares)
	{
		raid_name = "";
		screen_name = newScreenName;
		raid_unique = newRaidUnique;

		jbInit();
	}


	/******************************** DiskPanel *****************************/
	/**
	* DiskPanel constructor
	*
	* @param newRaidUnique unique id of the raid
	* @param raidName name of the raid
	* @param newScreenName which screen is calling this
	* @param newLocalSpares not used
	*/
	public DiskPanel(String newRaidUnique, String raidName,
		String newScreenName, boolean newLocalSpares)
	{
		screen_name = newScreenName;
		raid_unique = newRaidUnique;
		// The only constructor that presets the RAID name; the others leave it empty.
		raid_name = raidName;

		jbInit();
	}

	
	/**
	 * Builds nothing: jbInit is not called and screen_name stays null, so the fields must be set
	 * and jbInit called before the panel is shown or drawn, since jbInit and drawEnclosure call
	 * methods on screen_name.
	 */
	public DiskPanel() {
	}

	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public DiskPanel setRaidDisks(RaidDisks pRaidDisks) {
		raidDisks = pRaidDisks;
		return this;
	}

	
	
	 /**
	  * Builds the panel once. The system name and the shared icons come first, then the detail,
	  * capacity and RAID sub-panels, then screen-specific placement, the split pane and tooltips.
	  * Disk buttons are not created here; drawEnclosure does that later.
	  */
	 public void jbInit(){
		
		san_wwn = MainApp.getSelectedSystem();
		
		// Loads the icon set for the configured company into the static fields, replacing images
		// that other panels may be drawing with.
		setGIFIcons();
		setLayout(new GridBagLayout());
	    setBackground(AppLookAndFeel.rtPanelCol);
	     
	    setOpaque(true);	
	
		/* Create main panel for display  */		
		diskDisplayPanel.setLayout(new GridBagLayout());
		diskDisplayPanel.setBorder(BorderFactory.createEmptyBorder());
		diskDisplayPanel.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		spareComboPanel.setLayout(new GridBagLayout());
		spareComboPanel.setBorder(BorderFactory.createEmptyBorder());
		spareComboPanel.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		enclosureDisplay.setBorder(BorderFactory.createEmptyBorder());
		enclosureDisplay.setBackground(AppLookAndFeel.rtPanelCol);
		
		
		detailDisplay.setBorder(BorderFactory.createEmptyBorder());
		detailDisplay.setBackground(AppLookAndFeel.rtPanelCol);
		
		diskDetailsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		diskDetailsPanel.setLayout(new GridBagLayout());
		diskDetailsPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		rightPanel.setBackground(AppLookAndFeel.rtPanelCol);
		rightPanel.setBorder(BorderFactory.createEmptyBorder());
		rightPanel.setLayout(new GridBagLayout());
	
		// Kept in a field so SetRaidPanelEnabled can switch the title between the RAID info and
		// no-RAID texts.
		raidTitleBorder = new TitledBorder( res.getString("raid_info"));
		raidTitleBorder.setTitleColor(Color.black);
			
		leftPanel.setBorder(raidTitleBorder);
		
		Modify.setText(res.getString("Save"));
		Modify.addActionListener(modifyListener);

		   
		SpareStatus.setText(res.getString("None"));
		SpaceNeededValue.setText("");
		
		
		int defLabelWidth = 145;
		Dimension defLabelSize = new Dimension(defLabelWidth, 15);
		
		
		state.setText(" ");
		
		
		diskInfoLabel.setText(res.getString("Selected_Disk_Information"));
		diskInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
		diskInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
		diskInfoLabel.setOpaque(true);
		diskInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
		diskInfoLabel.setBorder(BorderFactory.createEtchedBorder());
		
		usagePane.setBackground(AppLookAndFeel.rtPanelCol);
		usagePane.setEditable(false);
		
		instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);
		instructionLabel.setForeground(Color.darkGray);
		instructionLabel.setFont(AppLookAndFeel.NormalFont);
		
		
		// The instruction text depends on the screen and, for Create and Expand, on the
		// lvd_sata_GUI setting; any other screen name gets the assign instruction.
		if (screen_name.equals("Status")){
			instructionLabel.setText(res.getString("instruction_label_status"));
		}else if (screen_name.equals("Create")){
			if (AppSettings.lvd_sata_GUI)
				instructionLabel.setText(res.getString("instruction_label_create_scsi_sata"));
			else 
				instructionLabel.setText(res.getString("instruction_label_create"));
		}else if (screen_name.equals("Expand")){
			if (AppSettings.lvd_sata_GUI)
				instructionLabel.setText(res.getString("instruction_label_expand_scsi_sata"));
			else
				instructionLabel.setText(res.getString("instruction_label_expand"));
		}else {
			instructionLabel.setText(res.getString("instruction_label_assign"));
		} 
		
		// The global-spare note is shown only on Assign_Local_Spare; drawEnclosure sets it again
		// when no RAID is in focus.
		if (screen_name.equals("Assign_Local_Spare")){
			noteLabel.setText(res.getString("assign_global_note"));
		}else {
			noteLabel.setText(" ");
		}
		
		noteLabel.setBackground(AppLookAndFeel.rtPanelCol);
		noteLabel.setOpaque(true); 
		  
		instructionLabel.setOpaque(true);
		instructionLabel.setBorder(BorderFactory.createLineBorder( Color.lightGray,1));
		
		
		missingDiskLabel.setOpaque(true);
		missingDiskLabel.setBackground(AppLookAndFeel.rtPanelCol);
		missingDiskLabel.setFont(AppLookAndFeel.NormalFont);
		missingDiskLabel.setVerticalAlignment( SwingConstants.TOP);
		
		
		  // Both radios share this listener; whichever fires, the result is one save-state check,
		  // because setYesNoGlobal does not read its argument.
		  globalRadioListener = new ActionListener() {
	                  public void actionPerformed(ActionEvent e) {
	                    if (e.getSource() == yesGlobal){
	                        setYesNoGlobal("YES");
	                    }else {
	                        setYesNoGlobal("NO");
	                    }
	                  }
	                };
	      yesGlobal.addActionListener( globalRadioListener);
	      noGlobal.addActionListener( globalRadioListener);
         
	      sparingStrategyLabelSpared.setText(res.getString("global_sparing") + "  ");
		  sparingStrategyLabelSpared.setFont(AppLookAndFeel.boldNormalFont);
		  sparingStrategyLabelSpared.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidNameLabel.setText(res.getString("RAID") + "  ");
		  raidNameLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidNameLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidNameDisplayLabel.setText(raid_name);
		  raidNameDisplayLabel.setFont(AppLookAndFeel.NormalFont);
		  raidNameDisplayLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  raidInfoCapacityLabel.setText(res.getString("Capacity") + " ");
		  raidInfoCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidInfoCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		    
		  raidLevelLabel.setText(res.getString("RAID_Level") + " ");
		  raidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);
		  raidLevelLabel.setBackground(AppLookAndFeel.rtPanelCol);
		  
		  numRowsLabel.setText(res.getString("No_Rows") + " ");
		  numRowsLabel.setFont(AppLookAndFeel.boldNormalFont); 
		  numRowsLabel.setBackground(AppLookAndFeel.rtPanelCol);
		
		raidDetailsPanel.setBackground(AppLookAndFeel.rtPanelCol);
		raidDetailsPanel.setLayout(new GridBagLayout());
		raidDetailsPanel.setBorder(BorderFactory.createEmptyBorder());
		
		
		/**** JLABELS FOR THE RAID DETAILS SUB PANEL****** */
	    int capacityW = 55;
	    int capacityH = 20;
	    Dimension capacityDimension = new Dimension(capacityW, capacityH);
	    
	    /* Capacity Label */
	    currentCapacity.setFont(AppLookAndFeel.NormalFont);
		currentCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		currentCapacity.setOpaque(true);
		currentCapacity.setText("    ");
		currentCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		currentCapacity.setSize(capacityDimension);
		currentCapacity.setPreferredSize(capacityDimension);
		currentCapacity.setMaximumSize(capacityDimension);
		currentCapacity.setMinimumSize(capacityDimension);  
		
		/* Capacity Title */
		currentCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		currentCapacityLabel.setText(res.getString("Current_Capacity"));	
		currentCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		currentCapacityLabel.setOpaque(true);
		
		
    
		/* raid Capacity */
		raidCapacity.setFont(AppLookAndFeel.NormalFont);
		raidCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		raidCapacity.setOpaque(true);
		raidCapacity.setText("    ");
		
	
		raidCapacity.setSize(capacityDimension);
		raidCapacity.setPreferredSize(capacityDimension);
		raidCapacity.setMaximumSize(capacityDimension);
		raidCapacity.setMinimumSize(capacityDimension); 
		raidCapacity.setBackground(AppLookAndFeel.rtPanelCol);
	
		/* raid Capacity Title */
		raidCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		raidCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		raidCapacityLabel.setOpaque(true);
	
		if (screen_name.equals("Expand")){
			raidCapacityLabel.setText( res.getString("Gross_Expanded_Capacity"));
		}else if (screen_name.equals("Create")){
			raidCapacityLabel.setText( res.getString("Gross_Create_Capacity"));
		}else {
			raidCapacityLabel.setText( res.getString("Total_Selected_Capacity"));
		}
		
		
		
		
    
		/* net usable Raid Capacity */
		netusableCapacity.setFont(AppLookAndFeel.NormalFont);
		netusableCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		netusableCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		
		netusableCapacity.setOpaque(true);
		netusableCapacity.setText("    ");
		netusableCapacity.setSize(capacityDimension);
		netusableCapacity.setPreferredSize(capacityDimension);
		netusableCapacity.setMaximumSize(capacityDimension);
		netusableCapacity.setMinimumSize(capacityDimension);
		
		netusableCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		
		if (screen_name.equals("Expand")){
			netusableCapacityLabel.setText(res.getString("Net_Expansion_Capacity"));	
		}else {
			netusableCapacityLabel.setText(res.getString("Net_Usable_Capacity"));	
		}
		netusableCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		netusableCapacityLabel.setOpaque(true);
		
         
		UnusableCapacity.setFont(AppLookAndFeel.NormalFont);
		UnusableCapacity.setBorder(BorderFactory.createLineBorder(Color.gray,1));
		UnusableCapacity.setBackground(AppLookAndFeel.rtPanelCol);
		UnusableCapacity.setOpaque(true);
		UnusableCapacity.setText("    ");
		UnusableCapacity.setSize(capacityDimension);
		UnusableCapacity.setPreferredSize(capacityDimension);
		UnusableCapacity.setMaximumSize(capacityDimension);
		UnusableCapacity.setMinimumSize(capacityDimension);
		
		
		UnusableCapacityLabel.setFont(AppLookAndFeel.boldNormalFont);
		UnusableCapacityLabel.setText(res.getString("unusable_capacity"));	
		UnusableCapacityLabel.setBackground(AppLookAndFeel.rtPanelCol);
		UnusableCapacityLabel.setOpaque(true);
		
		
		//Margin between label and disk information
		Insets spacingInsets = new Insets(1,6,1,6);
		Insets fieldInsets = new Insets(1,2,1,2);
		
    		
		// Disk detail grid: labels in column 0 and values in column 1, on rows 1 and 3 to 8;
		// location spans two columns, and the usage label and pane sit in column 2, the pane
		// spanning six rows. Row 8 carries a small vertical weight so spare height gathers below
		// the state line.
		diskDetailsPanel.add(locationLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,6,1,6), 0, 0));
		diskDetailsPanel.add(location,new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		
		diskDetailsPanel.add(usageLabel,new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		diskDetailsPanel.add(usagePane,new GridBagConstraints(2, 2, 1, 6, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4,2,1,2), 0, 0));
		
		diskDetailsPanel.add(manufacturerLabel,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(manufacturer,new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(modelLabel,new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(model,new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(serialNumberLabel,new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(serialNumber,new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(diskTypeLabel,new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(diskType,new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(sizeLabel,new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(size,new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		diskDetailsPanel.add(stateLabel,new GridBagConstraints(0, 8, 1, 1, 0.0, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, spacingInsets, 0, 0));
		diskDetailsPanel.add(state,new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
		
		detailDisplay.getViewport().add(diskDetailsPanel);
		
		JPanel detailPanel = new JPanel();
		detailPanel.setBackground(AppLookAndFeel.rtPanelCol);
		detailPanel.setBorder(BorderFactory.createEmptyBorder());
		detailPanel.setLayout(new GridBagLayout());
	
		detailPanel.add(diskInfoLabel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		detailPanel.add(detailDisplay,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
		
		
		
		/**********RAID DETAILS SUB PANEL *********/
			
	    /**** Current Capacity Panel *****/
		Insets raidFieldInsets = new Insets(1,2,1,2);
		
		 //Current capacity (only for expand)
		if (screen_name.equals("Expand")){ 
			// Only Expand shows the current capacity row; the other rows keep their fixed grid
			// positions 1 to 3 whether or not row 0 is present.
			raidDetailsPanel.add(currentCapacityLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
			raidDetailsPanel.add(currentCapacity,new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
		}
		
		//Total Selected Capacity
		raidDetailsPanel.add(raidCapacityLabel,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
		raidDetailsPanel.add(raidCapacity,new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE,raidFieldInsets,0,0));
				
		//Net Raid Capacity
		raidDetailsPanel.add(netusableCapacityLabel,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		raidDetailsPanel.add(netusableCapacity,new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		
		//Unusable Capacity
		raidDetailsPanel.add(UnusableCapacityLabel,new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
		raidDetailsPanel.add(UnusableCapacity,new GridBagConstraints(1,3,1,1,1.0,0.0,GridBagConstraints.LINE_START,GridBagConstraints.NONE, raidFieldInsets, 0,0));
				
		
		/********* MISSING DISK INFORMATION ***************/
		if (screen_name.equals("Status")){
		    // Status puts the missing-disk text at the top of the right panel and Create and
		    // Expand the capacity summary. Modify and Assign_Local_Spare fill the left RAID info
		    // panel instead, which is only placed on screen for Assign_Local_Spare.
		    rightPanel.add(missingDiskLabel,new GridBagConstraints(0 , 0, 3, 1, 0.1, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,2,2,2),0,0));
		}else if (screen_name.equals("Create") || screen_name.equals("Expand")){
			rightPanel.add(raidDetailsPanel,new GridBagConstraints(0 , 1, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, raidFieldInsets, 0, 0));
		}else if (screen_name.equals("Modify") || screen_name.equals("Assign_Local_Spare")){
			
			int y = 0; //Point by which panel 'y-coordinate is incremented' in the 'leftPanel'
			// Fills the name, capacity, level and row values before the labels are added below.
			refreshRaidInfo();
			
			/* Raid name label */
			leftPanel.add(raidNameLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			leftPanel.add(raidNameDisplayLabel,new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			
			
			/* Capacity */
			raidCapacityInGB.setBackground(AppLookAndFeel.rtPanelCol);
			leftPanel.add(raidInfoCapacityLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
			leftPanel.add(raidCapacityInGB,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
	
			/* Raid level */
			raidLevelValue.setBackground(AppLookAndFeel.rtPanelCol);
		    leftPanel.add(raidLevelLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(raidLevelValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));	
			
		    /* space Needed */
		    leftPanel.add(SpaceNeededLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(SpaceNeededValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0,0));	
			
			
			/* No. of Rows */
		    numRowsValue.setBackground(AppLookAndFeel.rtPanelCol);
		    leftPanel.add(numRowsLabel,new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 0,0));
		    leftPanel.add(numRowsValue,new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0,0));	
		
			/* Spare Strategy */
			leftPanel.add(SpareLabel,new GridBagConstraints(0, y++, 1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,  fieldInsets, 0,0));
			leftPanel.add(SpareStatus,new GridBagConstraints(0, y++, 2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,  fieldInsets,0,0));
				
			/* Radio button for sparing */
			leftPanel.add(sparingStrategyLabelSpared, new GridBagConstraints( 0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 10, 0));
			leftPanel.add(setupSparingRadio(), new GridBagConstraints( 1, y++, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, fieldInsets, 10, 0));
			
			
				
			/* save button */
			  y++;
			  // The radio panel placed at row 7 spans rows 7 and 8, and y is 8 after it, so this
			  // extra step puts the save button at row 9, clear of the radios, with all vertical
			  // weight pushing it to the bottom.
			  leftPanel.add(Modify,new GridBagConstraints(0,y++,2 ,1,0.0,1.0,GridBagConstraints.SOUTH,GridBagConstraints.NONE,new Insets(0,5,0,5),0,0));
		
		}
		
		
		// The enclosure scroll area takes column 2, rows 1 to 4, and a vertical weight of 10 so it
		// receives nearly all extra height.
		rightPanel.add(enclosureDisplay,new GridBagConstraints(2, 1, 1, 4, 1.0, 10.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0,2,0,2), 0, 0));
		
		boolean addlocal =  screen_name.equals("Create") || screen_name.equals("Expand");
		if ( addlocal ){
		}
		
		// Only Assign_Local_Spare gets the add/remove buttons and the left RAID panel, split
		// beside the disk area with the divider 250 pixels in; every other screen gets the
		// instruction label instead. Either way the result and the disk details go to the frame
		// class's static split-pane builder.
		if (screen_name.equals("Assign_Local_Spare")){
			
			rightPanel.add( buttonPanel,new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,2,8,5), 5, 5));
			JSplitPane vertSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
			vertSplit.setDividerLocation(250);
			vertSplit.setBorder(BorderFactory.createEmptyBorder());
	
			SanfinityFrame.CreateHorizontalSplitPanel(vertSplit, detailPanel);
			
		}else {
			
			rightPanel.add( instructionLabel, 
					new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,2,5,5),5, 5));
			SanfinityFrame.CreateHorizontalSplitPanel(rightPanel, detailPanel);
			
		}
		
		// Reads the split pane that the builder call just above stores in a static field of the
		// frame class, so this add must come after that call.
		add(SanfinityFrame.SplitPaneHorizontal, new GridBagConstraints(0,0,1,1,3.5,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(5, 0, 0, 0), 0, 0));
		
		
		
		// The disk display panel goes into the scroll pane once; drawEnclosure later empties and
		// refills that same panel on every draw.
		enclosureDisplay.getViewport().add(diskDisplayPanel);
		
		// Tooltips are set only when enabled in AppSettings; check boxes created later by
		// drawEnclosure do not get one from this call.
		SetToolTips();

	}


	/**
	 * Reads name, size in GB, level and row count for raid_unique through RaidQuery and writes
	 * them to the left panel. Called while building the Modify and Assign_Local_Spare layouts and
	 * again when the RAID panel is re-enabled.
	 */
	public void refreshRaidInfo() {
		RaidQuery q = new RaidQuery(san_wwn, raid_unique);

		raidNameDisplayLabel.setText(q.getDisplayLabel());

		raidCapacityInGB.setText(Integer.toString(q.getSizeInGB()));
		raidCapacityInGB.setFont(AppLookAndFeel.NormalFont);
		raidLevelValue.setText(Integer.toString(q.getLevel()));
		raidLevelValue.setFont(AppLookAndFeel.NormalFont);
		numRowsValue.setText(Integer.toString(q.getNumRows()));
		numRowsValue.setFont(AppLookAndFeel.NormalFont);
	}


	/**
	 * Runs the save through a programmatic click, so the same listeners fire as for a user click;
	 * a disabled button fires nothing.
	 */
	public void save() {
		Modify.doClick();
	}


	public void setSaveEnabled(boolean takeIt) {
		Modify.setEnabled(takeIt);
	}


	public void setSaveCursor(Cursor takeIt) {
		Modify.setCursor(takeIt);
	}


	/**
	 * Sets a listener for when the save button is pressed
	 */
	public void setSaveListener(ActionListener modifyRaidModifyListener) {
		// Listeners accumulate: every call adds one more, and removeListeners detaches only the
		// one stored last.
		modifyListener = modifyRaidModifyListener;
		Modify.addActionListener(modifyListener);
	}


	/**
	 * Sets the listeners for the add and remove buttons
	 * 
	 * @param addListener
	 *          listener for the add button
	 * @param removeListener
	 *          listener for the remove button
	 */
	public void setAddRemoveListeners(ActionListener addListener,
																		ActionListener removeListener) {
		buttonPanel.assignListeners(addListener, removeListener);
	}


	/**
	 * Adds yes and no to one ButtonGroup so choosing one clears the other, stacked in a two-row
	 * grid. Neither starts selected; drawEnclosure or setSparingType chooses one.
	 */
	private JPanel setupSparingRadio() {
		JPanel toRet = new JPanel();
		toRet.setBorder(BorderFactory.createEmptyBorder());
		toRet.setLayout(new GridLayout(2, 1));
		toRet.setBackground(AppLookAndFeel.rtPanelCol);
		yesGlobal.setBackground(AppLookAndFeel.rtPanelCol);
		noGlobal.setBackground(AppLookAndFeel.rtPanelCol);

		globalSparingRadio.add(yesGlobal);
		globalSparingRadio.add(noGlobal);

		toRet.add(yesGlobal);
		toRet.add(noGlobal);
		return toRet;
	}


	/**
	 * Updates readyness of the save button, called whenever some sort of info was changed
	 * 
	 * @return true if the save button was enabled
	 */
	public boolean updateSaveState() {
		// Save is enabled only in normal connection mode, with both radios enabled, when the
		// chosen radio differs from the stored global_sparing flag. Example: stored true with No
		// selected enables save and returns true; stored true with Yes selected disables it and
		// returns false.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION) {
			// not in the normal connection mode - disable save
			setSaveEnabled(false);
		} else if (yesGlobal.isEnabled() && noGlobal.isEnabled() == true) { // if
																																				// radio
																																				// is
																																				// on
			// if the selection equals the existing value, there is nothing to save
			RaidQuery raidInfo = new RaidQuery(san_wwn, raid_unique);
			if (((yesGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == true))
					|| ((noGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == false))) {
				setSaveEnabled(false);
			} else if (((yesGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == false))
					|| ((noGlobal.isSelected() == true) && (raidInfo.hasGlobalSparing() == true))) {
				setSaveEnabled(true);
				return true;
			} else {
				setSaveEnabled(false); // supposed to never occur
				assert (false);
			}
		} else {
			setSaveEnabled(false);
		}
		return false;
	}


	/**
	 * Returns whether global sparing is selected
	 * 
	 * @return true if the "yes" radio button is selected
	 */
	public boolean wantsGlobalSparing() {
		return yesGlobal.isSelected();
	}


	// Called by the yes/no radios ("YES"/"NO").
	void setYesNoGlobal(String yesNo) {
		// The argument is not read; the save state is recomputed from the radios' own selection
		// and the stored RAID flag.
		updateSaveState();
	}


	/**
	 * Draws the enclosure. Will not override disk selection.
	 */
	public void drawEnclosure(String selected_Sparing)

	{
		// Same as the two-argument form with override false: the current selection is kept and
		// only buttons not in it keep their defaults.
		drawEnclosure(false, selected_Sparing);
	}


	/**
	 * Enables or disables the raid panel
	 * 
	 * @param enable_panel
	 *          set to true for enabled
	 */
	public void SetRaidPanelEnabled(boolean enable_panel) {
		// Disabling greys the labels, blanks the values, disables both radios and re-runs
		// updateSaveState, which turns save off because the radios are now disabled. Enabling
		// restores colours and reloads the values, but leaves the save button as it was.
		if (enable_panel == false) {
			// update titles and headings
			raidTitleBorder.setTitle(res.getString("no_raid_selected"));
			raidNameLabel.setForeground(Color.lightGray);
			SpareLabel.setForeground(Color.lightGray);
			raidNameDisplayLabel.setForeground(Color.lightGray);
			SpareStatus.setForeground(Color.lightGray);
			raidInfoCapacityLabel.setForeground(Color.lightGray);
			raidCapacityInGB.setText("");
			raidLevelLabel.setForeground(Color.lightGray);
			raidLevelValue.setText("");
			SpaceNeededLabel.setForeground(Color.lightGray);
			SpaceNeededValue.setText("");
			numRowsLabel.setForeground(Color.lightGray);
			numRowsValue.setText("");
			sparingStrategyLabelSpared.setForeground(Color.lightGray);
			yesGlobal.setEnabled(false);
			noGlobal.setEnabled(false);
			updateSaveState();
		} else {
			// update titles and headings
			raidTitleBorder.setTitle(res.getString("raid_info"));
			raidNameLabel.setForeground(Color.black);
			SpareLabel.setForeground(Color.black);
			raidNameDisplayLabel.setForeground(Color.black);
			SpareStatus.setForeground(Color.black);
			refreshRaidInfo();
			raidInfoCapacityLabel.setForeground(Color.black);
			raidLevelLabel.setForeground(Color.black);
			SpaceNeededLabel.setForeground(Color.black);
			numRowsLabel.setForeground(Color.black);
			sparingStrategyLabelSpared.setForeground(Color.black);
			yesGlobal.setEnabled(true);
			noGlobal.setEnabled(true);
		}
	}


	/**
	 * Draws the enclosure. Will not override disk selection.
	 */
	public void drawEnclosure() {
		drawEnclosure(false);
	}


	/**
	 * Draws the enclosure, optionally overriding the current disk selection
	 */
	public void drawEnclosure(boolean override_disk_selection) {
		// The empty sparing name is passed on to Strategy.getStrategy like any other name.
		drawEnclosure(override_disk_selection, "");
	}


	/**
	 * Draws the enclosure, optionally overriding the current disk selection
	 */
	public void drawEnclosure(boolean override_disk_selection,
														String selected_Sparing) {
		// The sparing name is parsed by Strategy.getStrategy; a name it rejects is logged and
		// nothing is drawn, leaving the previous buttons in place.
		try {
			drawEnclosure(override_disk_selection,
										Strategy.getStrategy(selected_Sparing));
		} catch (InvalidArgumentException ex) {
			Convert.DisplayStackTrace(ex);
		}
	}


    /**
     * Draw enclosure and disk information depending upon the current RAID state and 
     * the operations being performed on it.
     * 
     * @param override_disk_selection passed on to getDisk
     * @param selected_Sparing Selected spare type.
     */
    public void drawEnclosure(boolean override_disk_selection, Strategy selected_Sparing) {
        // Marks the draw as running. Every path reaches a reset of this flag: the early return for
        // an empty system name and the normal end, which the catch below also falls through to.
        assert !in_here : "in already";
        in_here = true;

        // Re-read on every draw so a change of selected system elsewhere in the application is
        // picked up here.
        san_wwn = MainApp.getSelectedSystem();
        
        // All per-draw lists, counters and message fragments restart empty, so nothing from an
        // earlier RAID or system carries over into this draw.
        presentDisks.clear();
        DisksFromPartitionDescriptor.clear();
        unassignedDisks.clear();
        assignedDisks.clear();
        unknownDisks.clear();
        missingDisks.clear();
        int num_missing_disks = 0;
        goneDisks = "<HTML>";
        missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
        unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";
        disksMissing = false;
        disksPseudo = false;

        // When the system name is empty, the detail labels and the enclosure area are cleared and
        // the method returns before any query runs.
        if ("".equals(san_wwn)) {
            InitializeDisplayPanelFields();
            RemoveDiskDisplayPanelComponents();
            in_here = false;
            return;
        }

        Connection con = AppSettings.con;

        try {

            int x = 0;
            RemoveDiskDisplayPanelComponents();
            // For the Status screen, this version decides whether disks absent from DiskStatus are
            // also looked up in the Disk table.
            int ses_spec_version = MainApp.getSesVersion();
            
            int num_spares = 0;
            boolean global_sparing = false;

            /*
             * Obtaining information about the current selected RAID 
             */
            if (raidQuery == null) {
                PrepStmts();
            }

            raidQuery.clearParameters();
            raidQuery.setString(1, raid_unique);
            raidQuery.setString(2, san_wwn);

            ResultSet raidInfo = raidQuery.executeQuery();

            // num_spares and global_sparing start from the RaidTable row; the Modify branch below
            // may overwrite both from the chosen strategy. Without a row the name label is
            // cleared, and that empty label is what the Modify branch reads as no RAID in focus.
            if (raidInfo.first()) {
                num_spares = raidInfo.getInt("num_spares");
                global_sparing = raidInfo.getBoolean("global_sparing");
                RaidQuery q = new RaidQuery(san_wwn, raid_unique);


                raidNameDisplayLabel.setText(raidInfo.getString("display_label"));
                raidCapacityInGB.setText(Integer.toString(q.getSizeInGB()));
                raidLevelValue.setText(Integer.toString(q.getLevel()));
                numRowsValue.setText(Integer.toString(q.getNumRows()));
            }
            else {
                raidNameDisplayLabel.setText("");
            }
            raidInfo.close();
            

            /*
            * Obtain disk information for the RAID
            */
            StringBuffer sql = new StringBuffer();
            

            ResultSet rs2 = null;
            
            int yCoord = 0;
            
            if (partQuery == null) {
                PrepStmts();
            }
            partQuery.clearParameters();
            partQuery.setString(1, raid_unique);
            partQuery.setString(2, san_wwn);

            ResultSet partitionInfo = partQuery.executeQuery();

            // Status: each partition member with a DiskStatus row is present. Any other is counted
            // as missing before anything else and, for SES version 5 or lower, looked up in the
            // Disk table, which may still file it as present, pseudo or missing.
            if (this.screen_name.equals("Status")) {
                while (partitionInfo.next()) {
                    String disk_unique = partitionInfo.getString("unique_id");

                    this.DisksFromPartitionDescriptor.add(disk_unique);

                    if (diskStatusQuery == null) {
                        PrepStmts();
                    }
                    diskStatusQuery.clearParameters();
                    diskStatusQuery.setString(1, disk_unique);
                    diskStatusQuery.setString(2, san_wwn);
                    ResultSet diskInfo = diskStatusQuery.executeQuery();

                    if (diskInfo.first()) {
                        this.presentDisks.add(disk_unique);
                    }
                    else {
                        num_missing_disks++;
                        disksMissing = true;

                        // older SES versions: look the disk up in the disk table
                        if (ses_spec_version <= 5) {
                            DetectDiskFromDiskTable_Status(disk_unique);
                        }
                    }
                    diskInfo.close();
                }

                // Global spares are added to presentDisks so their buttons stay enabled on the
                // Status screen.
                if (global_sparing) {
                    DetectGlobalSpareDisksFromDiskStatus();
                }
                // Pseudo disks are listed ahead of the missing list in the Status message.
                if (disksPseudo) {
                    goneDisks += unknownLocList;
                }
            }
            else if (this.screen_name.equals("Create")) {
                // Create: unassigned disks come from DiskStatus, and the Disk table is read only
                // when DiskStatus had no unassigned row at all, not when every row was filtered
                // out by state. The assignment that follows makes presentDisks and unassignedDisks
                // name one list, so clearing either at the next draw clears both.
                if (DetectUnassignedDisksFromDiskStatus() == false) {
                    // call this method to look at the disk table to find any
                    // new/unassigned disks
                    DetectUnassignedDisksFromDiskTable();
                }

                /*
                 * include all the unassigned disks that we have found
                 */
                presentDisks = unassignedDisks;

            }
            else if (this.screen_name.equals("Expand")) {
                // Expand: members with a DiskStatus row are present and the rest go through the
                // Disk table lookup. If any member was in DiskStatus, unassigned candidates come
                // from DiskStatus too; otherwise they come from the Disk table.
                boolean disk_status_page = false;
                while (partitionInfo.next()) {
                    String disk_unique = partitionInfo.getString("unique_id");

                    this.DisksFromPartitionDescriptor.add(disk_unique);

                    if (diskStatusQuery == null) {
                        PrepStmts();
                    }

                    diskStatusQuery.clearParameters();
                    diskStatusQuery.setString(1, disk_unique);
                    diskStatusQuery.setString(2, san_wwn);

                    ResultSet diskInfo = diskStatusQuery.executeQuery();

                    // If the disk status query finds the disk, then
                    // add to present_disks list
                    if (diskInfo.first()) {
                        this.presentDisks.add(disk_unique);
                        disk_status_page = true;
                    }
                    else {
                        DetectDiskFromDiskTable_Status(disk_unique);
                    }

                    diskInfo.close();
                }

                if (disksPseudo) {
                    goneDisks += unknownLocList;
                }

                if (disk_status_page) {
                    DetectUnassignedDisksFromDiskStatus();
                }
                else {
                    DetectUnassignedDisksFromDiskTable();
                }
            }
            
            else if (this.screen_name.equals("Modify") || this.screen_name.equals("Assign_Local_Spare")) {
                // Global spares and unassigned disks are collected first so they are enabled
                // whichever strategy follows.
                DetectGlobalSpareDisksFromDiskStatus();
                DetectUnassignedDisksFromDiskStatus();

                // An empty RAID label means raidQuery found no row: only global spare choice is
                // offered. Unless the caller overrides selection, the RAID panel is greyed, Yes is
                // selected and the strategy is derived again from the radios.
                if (this.raidNameDisplayLabel.getText().trim().compareTo("") == 0) {
                    // no raid name found, assume that only select global spare is possible
                    global_sparing = true;
                    num_spares = 0;
                    SpareStatus.setText("");
                    SpaceNeededValue.setText("");

                    if (!override_disk_selection) {
                        this.noteLabel.setText(res.getString("assign_global_note"));
                        SetRaidPanelEnabled(false); 
                        yesGlobal.setSelected(true);
                        selected_Sparing=getStrategy(); // Update selected_Sparing
                    }
                }                
                else {
                    // Sync up sparing type before use.
                    if (selected_Sparing.equals(Strategy.UNSPECIFIED)) {
                        if (num_spares > 0) {
                            selected_Sparing = Strategy.LOCAL;
                            if (!override_disk_selection) setSparingTypeIndex(COMBO_LOCAL_SPARE);
                        } else if (global_sparing) {
                            yesGlobal.setSelected(true);
                            selected_Sparing=getStrategy(); // Update selected_Sparing
                        } else {
                            noGlobal.setSelected(true);
                            selected_Sparing=getStrategy(); // Update selected_Sparing
                        }
                        SpareStatus.setText(selected_Sparing.toString());
                    }
                    
                    // The chosen strategy overrides the stored values: Local forces one spare and
                    // no global sparing, each global kind forces global sparing with zero spares,
                    // and None clears both. These two values steer the branches below and
                    // getDisk's preselection of spares.
                    if (selected_Sparing.equals(Strategy.LOCAL)) {
                        num_spares = 1;
                        global_sparing = false;
                    }
                    else if (selected_Sparing.equals(Strategy.GLOBAL)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.GLOBAL_SATA)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.GLOBAL_SAS)) {
                        global_sparing = true;
                        num_spares = 0;
                    } else if (selected_Sparing.equals(Strategy.NONE)) {
                        global_sparing = false;
                        num_spares = 0;
                    } else {
                        // Shouldn't be reachable.
                        System.out.println("Selected sparing is not set to a known value, current value is " + selected_Sparing);
                    }
                }

                boolean global_spare_present = false;
                boolean local_spare_present = false;
                boolean global_spare_error = false;
                boolean local_spare_error = false;
                int global_spare_return_val = 0;

                // Local spare or no sparing: walk the members, noting whether a global or local
                // spare among them is present or in error, and take the largest capacity among the
                // other members as the size a spare needs. Example: members of 500, 750 and 750
                // blocks give 750 before GB conversion.
                if (num_spares > 0 || selected_Sparing.equals(Strategy.NONE)) {
                    // Local spare or no sparing selected.
                    long spaceNeeded = 0;

                    boolean disk_status_page = false;
                    while (partitionInfo.next()) {
                        String disk_unique = partitionInfo.getString("unique_id");

                        this.DisksFromPartitionDescriptor.add(disk_unique);

                        if (diskStatusQuery == null) {
                            PrepStmts();
                        }

                        diskStatusQuery.clearParameters();
                        diskStatusQuery.setString(1, disk_unique);
                        diskStatusQuery.setString(2, san_wwn);

                        ResultSet diskInfo = diskStatusQuery.executeQuery();

                        if (diskInfo.first()) {
                            int wizard_status = diskInfo.getInt("wizard_status");
                            int disk_status = diskInfo.getInt("status");

                            if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
                                global_spare_present = true;
                                if (disk_status != DiskStatusDescriptor.DISK_ACCESS_OK) {
                                    global_spare_error = true;
                                }
                            }
                            else if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE) {
                                local_spare_present = true;
                                if (disk_status != DiskStatusDescriptor.DISK_ACCESS_OK) {
                                    local_spare_error = true;
                                }
                            }
                            else {
                                // Track the largest capacity of the non-spare disks.
                                long diskCapacity = diskInfo.getLong("capacity");
                                if (diskCapacity > spaceNeeded) {
                                    spaceNeeded = diskCapacity;
                                }
                            }

                            this.presentDisks.add(disk_unique);
                            disk_status_page = true;
                        }

                        else {
                            DetectDiskFromDiskTable_Status(disk_unique);
                        }

                        diskInfo.close();
                    }

                    // The space needed is shown only for a non-empty RAID id and a positive size;
                    // otherwise the field is blanked.
                    if (spaceNeeded > 0 && !raid_unique.equals("")) {
                        long capacityInGb = Convert.ConvertSizeInBlocksToGB(spaceNeeded);

                        this.SpaceNeededValue.setText(Long.toString(capacityInGb));
                    }
                    else {
                        this.SpaceNeededValue.setText("");
                    }

                    if (disksPseudo) {
                        goneDisks += unknownLocList;
                    }

                    if (disk_status_page) {
                        DetectUnassignedDisksFromDiskStatus();
                    } else {
                        DetectUnassignedDisksFromDiskTable();
                    }
                }
                // No existing local spare
                else {
                    // Global sparing: the largest partition anywhere on the system, in GB, is
                    // shown as the size a global spare needs. This RAID's partition rows are not
                    // walked here, so DisksFromPartitionDescriptor stays empty for this draw and
                    // getDisk finds no members.
                    if (global_sparing) {
                        global_spare_return_val = DetectGlobalSpareDisksFromDiskStatus();
                        DetectUnassignedDisksFromDiskStatus();

                        // Get the capacity needed for global spare.

                        int globalCapacityNeeded = CalculateSpaceNeededForGlobal();

                        if (globalCapacityNeeded > 0 && !raid_unique.equals("")) {
                            SpaceNeededValue.setText(Long.toString(globalCapacityNeeded));
                        }
                        else {
                            this.SpaceNeededValue.setText("");
                        }
                    }
                    else {
                        // Neither local spares nor global sparing: members are checked only for
                        // spare presence and errors, and the space needed is blanked. This loop
                        // adds members to presentDisks but not to DisksFromPartitionDescriptor.
                        this.SpaceNeededValue.setText("");

                        boolean disk_status_page = false;
                        while (partitionInfo.next()) {
                            String disk_unique = partitionInfo.getString("unique_id");

                            if (diskStatusQuery == null) {
                                PrepStmts();
                            }

                            diskStatusQuery.clearParameters();
                            diskStatusQuery.setString(1, disk_unique);
                            diskStatusQuery.setString(2, san_wwn);

                            ResultSet diskInfo = diskStatusQuery.executeQuery();

                            if (diskInfo.first()) {
                                int wizard_status = diskInfo.getInt("wizard_status");
                                int disk_status = diskInfo.getInt("status");

                                if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
                                    global_spare_present = true;
                                    if (disk_status != DiskStatusDescriptor.DISK_ACCESS_OK) {
                                        global_spare_error = true;
                                    }
                                }
                                else if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE) {
                                    local_spare_present = true;
                                    if (disk_status != DiskStatusDescriptor.DISK_ACCESS_OK) {
                                        local_spare_error = true;
                                    }
                                }

                                this.presentDisks.add(disk_unique);
                                disk_status_page = true;
                            }

                            else {
                                DetectDiskFromDiskTable_Status(disk_unique);
                            }

                            diskInfo.close();
                        }
                    }
                }
                // Appends a presence or error note to the strategy text already shown. The global
                // case uses the code from DetectGlobalSpareDisksFromDiskStatus, which stays 0
                // unless the global branch above ran.
                SetSpareStatus(SpareStatus.getText(), local_spare_present, local_spare_error, global_spare_present, global_spare_return_val);
            }
            partitionInfo.close();
            /*
            * Obtain enclosure information
            */
            if (this.enclQuery == null) {
                PrepStmts();
            }

            this.enclQuery.clearParameters();
            this.enclQuery.setString(1, san_wwn);

            ResultSet enclosureInfo = this.enclQuery.executeQuery();

            // Rewinds to before the first row so the loop's first next() lands on the first
            // enclosure.
            enclosureInfo.beforeFirst();

            JPanel enclosurePanel;
            String enclosure_unique = "";
            int encl_index = 0;
            
            // A new map per draw, so buttons from an earlier draw can no longer be reached through
            // selectDisk or deSelectAll.
            myDiskButtonMappings = new HashMap(); // Reset diskButton mappings
            
            // This local hides the enclQuery statement field for the rest of the method; it
            // supplies each enclosure's row length and bay positions.
            EnclosureQuery enclQuery = new EnclosureQuery(san_wwn);
            // One panel per Enclosure row, stacked downwards in sub_enclosure_id order; rows with
            // sub_enclosure_id 255 or no disks are excluded by the SQL.
            while (enclosureInfo.next()) {
                enclosurePanel = new JPanel();
                enclosurePanel.setLayout(new GridBagLayout());
                enclosurePanel.setBackground(AppLookAndFeel.rtPanelCol);
                int enclosure_id = enclosureInfo.getInt("sub_enclosure_id");
                enclosure_unique = enclosureInfo.getString("enclosure_unique");
                JLabel idLabel = SetEnclosureLabel(san_wwn, enclosure_id, enclosure_unique);
                int num_disks = GetNumDisksInEncl(san_wwn, enclosure_unique);
                
                enclQuery.setUnique(enclosure_unique);
                int disk_in_row = enclQuery.getRowLength();
                
                // Number of bay rows by integer division: 12 bays at 4 per row give 3 rows. A row
                // length of 0 throws here and ends the draw through the catch below.
                int row_disks = num_disks/disk_in_row;
                                
                for (int bay_id = 0; bay_id < num_disks; bay_id++) {
                    // The returned button's action command is the disk id, or empty for a bay with
                    // no disk, and that same string is its key in the map.
                    JButton disk = this.getDisk(enclosure_unique, bay_id, override_disk_selection, num_spares, global_sparing, disk_in_row);
                    
                    String diskUnique = disk.getActionCommand();
                    
                    this.myDiskButtonMappings.put(diskUnique, disk);
                    
                    // Column 0 and rows 0 and 1 are taken by the left bar, the label and the top
                    // bar, hence the offsets of 1 and 2 applied to the bay's grid position.
                    Point pos = new EnclosureQuery(san_wwn).setUnique(enclosure_unique).getPos(bay_id);
                    
                    enclosurePanel.add(disk, new GridBagConstraints(1 + (int) pos.getX(), 2 + (int) pos.getY(), 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }

                enclosurePanel.add(idLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                // The use-all check box is offered only on Create; it is null, and skipped, when
                // the enclosure id has no slot.
                if (this.screen_name.equals(("Create"))) {
                    JCheckBox allDisks = setupUseAllDisksField (enclosure_id);
                    if (allDisks != null) {
                        // Enclosures with fewer than 3 bays per row put the check box at column 2,
                        // wider ones at the last bay column: 4 per row gives 3, 2 per row gives 2.
                        int xPos = disk_in_row < 3 ? 2 : disk_in_row - 1;
                        enclosurePanel.add(allDisks, new GridBagConstraints(xPos, 0, 4, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
                    }
                }

                ShadedLine topBar = new ShadedLine();
                ShadedLine bottomBar = new ShadedLine();
                ShadedLine leftBar = new ShadedLine();
                ShadedLine rightBar = new ShadedLine();
                // Bars frame the bay grid: top at row 1 and bottom at row row_disks+2, both across
                // disk_in_row+2 columns, left at column 0 and right at column disk_in_row+1 over
                // the bay rows. Example: 4 per row and 3 rows put the right bar in column 5 and
                // the bottom bar in row 5.
                enclosurePanel.add(topBar, new GridBagConstraints(0, 1, disk_in_row + 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(leftBar, new GridBagConstraints(0, 2, 1, row_disks, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(rightBar, new GridBagConstraints(disk_in_row + 1, 2, 1, row_disks, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
                enclosurePanel.add(bottomBar, new GridBagConstraints(0, row_disks + 2, disk_in_row + 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                
                // Row 0 of the display panel is never used; enclosure panels start at row 1.
                diskDisplayPanel.add(enclosurePanel, new GridBagConstraints(0, yCoord + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
                yCoord++;
                encl_index++;
            }
            enclosureInfo.close();
            /*
            * Set the missing disk label
            */
            if (this.screen_name.equals("Status")) {
                if (!disksMissing && !disksPseudo) {
                    missingDiskLabel.setText(res.getString("All_disks_present"));
                }
                else {
                    goneDisks += missingList;
                    if (num_missing_disks > 0) {
                        num_missing_disks += missingDisks.size();
                        if (num_missing_disks == 1) {
                            missingDiskLabel.setText(num_missing_disks
                                    + res.getString("disk_missing_from_RAID"));
                        }
                        else {
                            missingDiskLabel.setText(num_missing_disks
                                    + res.getString("disks_missing_from_RAID"));
                        }
                    }
                    else {
                        missingDiskLabel.setText(goneDisks);
                        goneDisks += "</HTML>";
                    }
                }
            }

        }
        catch (Exception ex) {
            // A closed-connection message from the driver re-prepares all statements so the next
            // draw can query again; any other failure is only logged. The partly built display is
            // still refreshed below.
            String msg = ex.getMessage();
            if (msg != null) {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
                    PrepStmts();
                }
            }
            Convert.DisplayStackTrace(ex);
        }

        // refresh the display
        diskDisplayPanel.setVisible(false);
        diskDisplayPanel.setVisible(true);
        updateUI();

        in_here = false;
    }


	/**
	 * The label is the enclosure's friendly name when FriendlyName has one for its unique id,
	 * otherwise the Enclosure text and the sub-enclosure id, such as Enclosure 2. Any failure
	 * yields an empty label so the draw can go on.
	 */
	private JLabel SetEnclosureLabel(String san_wwn, int enclosure_id, String enclosure_unique) {
		JLabel idLabel = null;
		try {
			if (friendlyNameQuery == null)
				PrepStmts();
			friendlyNameQuery.clearParameters();
			friendlyNameQuery.setString(1, enclosure_unique);
			friendlyNameQuery.setInt(2, FriendlyName.ENCLOSURE_UNIQUE);
			friendlyNameQuery.setString(3, san_wwn);
			ResultSet friendRs = friendlyNameQuery.executeQuery();
			if (friendRs.first()) {
				idLabel = new JLabel(friendRs.getString("name"));
			} else
				idLabel = new JLabel(String.valueOf((new StringBuffer(String.valueOf(
						res.getString("Enclosure")))).append(" ").append(enclosure_id)));
			friendRs.close();
			idLabel.setFont(AppLookAndFeel.NormalFont);
			idLabel.setBackground(AppLookAndFeel.rtPanelCol);
		} catch (Exception ex) {
			idLabel = new JLabel("");
			System.out.println("Failed to set the enclosure id");
			Convert.DisplayStackTrace(ex);
		}
		return idLabel;
	}


	/**
	 * Returns disk_no from the Enclosure row, or 0 when there is no row or the query fails, in
	 * which case the enclosure gets no bay buttons.
	 */
	private int GetNumDisksInEncl(String san_wwn, String enclosure_unique) {
		int num_disks = 0;
		try {
			if (diskCountQuery == null)
				PrepStmts();
			diskCountQuery.clearParameters();
			diskCountQuery.setString(1, enclosure_unique);
			diskCountQuery.setString(2, san_wwn);
			ResultSet diskCount = diskCountQuery.executeQuery();
			diskCount.first();
			if (diskCount.first())
				num_disks = diskCount.getInt("disk_no");
			diskCount.close();
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return num_disks;
	}


	/**
	 * Returns the enclosure's use-all check box, creating it on first use, ticked when UseAllEncl
	 * holds its key. The key is id+1, a slash and the id: enclosure 2 gives 3/2, the same text
	 * createEnclCheckBox uses as action command. Ids of 16 or more throw on the array access,
	 * which is logged, and null is returned.
	 */
	private JCheckBox setupUseAllDisksField(int enclosure_id) {
		JCheckBox allDisks = null;
		try {
			String indexEnclosure = "";
			if (useallenclcheck[enclosure_id] == null)
				createEnclCheckBox(enclosure_id);
			allDisks = useallenclcheck[enclosure_id];
			int encl_index_plus_one = enclosure_id + 1;
			indexEnclosure = String.valueOf(encl_index_plus_one);
			indexEnclosure = (new StringBuilder(String.valueOf(indexEnclosure))).append("/")
					.toString();
			indexEnclosure = String.valueOf((new StringBuilder(String.valueOf(indexEnclosure)))
					.append(String.valueOf(Integer.toString(enclosure_id))));
			if (UseAllEncl.contains(indexEnclosure))
				allDisks.setSelected(true);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
			System.out.println("Failed to set the use all disks field");
		}
		return allDisks;
	}


	/**
	 * Empties diskDisplayPanel, whose children must all be JPanels for the cast to hold. Before
	 * each enclosure panel is emptied, its children's mouse listeners are removed starting at
	 * index 1, so the first listener each child reports stays attached.
	 */
	private void RemoveDiskDisplayPanelComponents() {
		while (diskDisplayPanel.getComponentCount() > 0) {
			JPanel tempPanel = (JPanel) diskDisplayPanel.getComponent(0);
			if (tempPanel.getComponentCount() > 0) {
				Component[] comp = tempPanel.getComponents();
				for (int c = 0; c < comp.length; c++) {
					MouseListener[] ml = comp[c].getMouseListeners();
					if (ml != null)
						for (int m = 1; m < ml.length; m++)
							comp[c].removeMouseListener(ml[m]);
				}
				tempPanel.removeAll();
			}
			diskDisplayPanel.remove(0);
		}
		diskDisplayPanel.removeAll();
	}


	/**
	 * Appends a bracketed note when the text equals the Local, Global_SATA or Global_SAS string;
	 * any other text, such as None, is left unchanged. Local reads not present, has errors or
	 * assigned. Global reads not present for code 0, has errors for code 3 and assigned for any
	 * other code.
	 */
	private void SetSpareStatus(String statusText, boolean local_spare_present, boolean local_spare_error,
			boolean global_spare_present, int global_spare_return_val) {
		if (statusText.equals(res.getString("Local")) && !local_spare_present) {
			statusText = String.valueOf(
					(new StringBuffer(String.valueOf(statusText))).append("(")
							.append(resRM.getString("disk_not_present")).append(")"));
			SpareStatus.setText(statusText);
		} else if (statusText.equals(res.getString("Local"))) {
			if (local_spare_error)
				statusText = String.valueOf((new StringBuffer(String.valueOf(statusText))).append("(")
						.append(resRM.getString("disk_has_errors")).append(")"));
			else
				statusText = String.valueOf((new StringBuffer(String.valueOf(statusText))).append("(")
						.append(resRM.getString("Disk_Assigned")).append(")"));
			SpareStatus.setText(statusText);
		} else if (statusText.equals(res.getString("Global_SATA")) || statusText.equals(res.getString("Global_SAS"))) {
			switch (global_spare_return_val) {
				case 0 -> {
					statusText = String.valueOf(
							(new StringBuffer(String.valueOf(statusText))).append("(")
									.append(resRM.getString("disk_not_present")).append(")"));
				}
				case 3 -> {
					statusText = String.valueOf(
							(new StringBuffer(String.valueOf(statusText))).append("(")
									.append(resRM.getString("disk_has_errors")).append(")"));
				}
				default -> {
					statusText = String.valueOf(
							(new StringBuffer(String.valueOf(statusText))).append("(")
									.append(resRM.getString("Disk_Assigned")).append(")"));
				}
			}
			SpareStatus.setText(statusText);
		}
	}


	/**
	 * Blank values are a single space rather than empty text; the missing-disk label gets an HTML
	 * block of seven line breaks, so it is blank but not empty.
	 */
	private void InitializeDisplayPanelFields() {
		RemoveDiskDisplayPanelComponents();
		missingDiskLabel.setText("<HTML><BR><BR><BR><BR><BR><BR><BR></HTML>");
		location.setText(" ");
		manufacturer.setText(" ");
		model.setText(" ");
		serialNumber.setText(" ");
		size.setText(" ");
		freeSpace.setText(" ");
		state.setText(" ");
		diskType.setText(" ");
	}


	/**
	 * Changes the RAID and redraws at once with the current selection kept.
	 */
	public void setRaidUnique(String newRaidUnique) {
		raid_unique = newRaidUnique;
		drawEnclosure();
	}


	/**
	 * Changes the RAID without redrawing; a later drawEnclosure is needed before the buttons
	 * reflect it.
	 */
	public void setUnique(String newRaidUnique) {
		raid_unique = newRaidUnique;
	}


	/**
	 * The spares argument is not read; this behaves exactly like setRaidUnique.
	 */
	public void setUniqueAndSpares(String newRaidUnique, boolean spares) {
		raid_unique = newRaidUnique;
		drawEnclosure();
	}


	/**
	 * Largest num_sector of any partition on the system, converted to GB; 0 when there are no
	 * partitions or the query fails. Example: partitions of 100 and 300 sectors give 300 before
	 * conversion.
	 */
	private int CalculateSpaceNeededForGlobal() {
		try {
			int tmp_num_sectors = 0;
			int num_sectors = 0;
			if (partForAllRaidQuery == null)
				PrepStmts();
			partForAllRaidQuery.clearParameters();
			partForAllRaidQuery.setString(1, san_wwn);
			ResultSet partitionInfo = partForAllRaidQuery.executeQuery();
			while (partitionInfo.next()) {
				tmp_num_sectors = partitionInfo.getInt("num_sector");
				if (tmp_num_sectors > num_sectors)
					num_sectors = tmp_num_sectors;
			}
			if (num_sectors > 0)
				return Convert.ConvertSizeInBlocksToGB(num_sectors);
		} catch (SQLException ex) {
			Convert.DisplayStackTrace(ex);
		} catch (Exception e) {
			Convert.DisplayStackTrace(e);
		}
		return 0;
	}


	/**
	 * Adds every disk of the cabinet that DiskStatus lists with wizard_status 0 and status other
	 * than 4, skipping ids already selected. A non-numeric id is logged and changes nothing. On
	 * Create the current frame is then cast to RaidCreate and asked to recheck the RAID size, even
	 * after a failure, so on that screen the frame must be a RaidCreate.
	 */
	void AllDisksEnclosure(String encl_id) {
		try {
			if (AllDiskStatusQuery == null)
				PrepStmts();
			AllDiskStatusQuery.clearParameters();
			AllDiskStatusQuery.setInt(1, Integer.parseInt(encl_id));
			AllDiskStatusQuery.setString(2, san_wwn);
			ResultSet DiskInfo = AllDiskStatusQuery.executeQuery();
			String diskUnique = "";
			if (!DiskInfo.isAfterLast()) {
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique");
					if (!SelectedDisks.contains(diskUnique))
						SelectedDisks.add(diskUnique);
				}
			} else {
				// The Disk table alternative matches on enclosure_id and adds only disks whose
				// spare column is false.
				if (DiskUniqueQuery == null)
					PrepStmts();
				DiskUniqueQuery.clearParameters();
				DiskInfo.close();
				DiskUniqueQuery.setInt(1, Integer.parseInt(encl_id));
				DiskUniqueQuery.setString(2, san_wwn);
				DiskInfo = DiskUniqueQuery.executeQuery();
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique_id");
					boolean spare = DiskInfo.getBoolean("spare");
					if (!SelectedDisks.contains(diskUnique) && !spare)
						SelectedDisks.add(diskUnique);
				}
			}
			DiskInfo.close();
		} catch (Exception ex) {
			String msg = ex.getMessage();
			if (msg != null && msg.equals(
					"Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
		if (screen_name.equals("Create"))
			((RaidCreate) AppSettings.currentFrame).CheckRaidSize(true);
	}


	/**
	 * Reverse of AllDisksEnclosure: removes the cabinet's disks from the selection, then tells the
	 * Create frame to recheck the size with false.
	 */
	void NoneDisksEnclosure(String encl_id) {
		try {
			if (AllDiskStatusQuery == null)
				PrepStmts();
			AllDiskStatusQuery.clearParameters();
			AllDiskStatusQuery.setInt(1, Integer.parseInt(encl_id));
			AllDiskStatusQuery.setString(2, san_wwn);
			ResultSet DiskInfo = AllDiskStatusQuery.executeQuery();
			String diskUnique = "";
			if (!DiskInfo.isAfterLast()) {
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique");
					if (SelectedDisks.contains(diskUnique))
						SelectedDisks.remove(diskUnique);
				}
			} else {
				if (DiskUniqueQuery == null)
					PrepStmts();
				DiskInfo.close();
				DiskUniqueQuery.clearParameters();
				DiskUniqueQuery.setInt(1, Integer.parseInt(encl_id));
				DiskUniqueQuery.setString(2, san_wwn);
				DiskInfo = DiskUniqueQuery.executeQuery();
				while (DiskInfo.next()) {
					diskUnique = DiskInfo.getString("disk_unique_id");
					if (SelectedDisks.contains(diskUnique))
						SelectedDisks.remove(diskUnique);
				}
			}
			DiskInfo.close();
		} catch (Exception ex) {
			String msg = ex.getMessage();
			if (msg != null && msg.equals(
					"Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(ex);
		}
		if (screen_name.equals("Create"))
			((RaidCreate) AppSettings.currentFrame).CheckRaidSize(false);
	}


	/**
	 * Creates the check box for one enclosure id if its slot is free; ids beyond the 16 slots and
	 * repeat calls only print a message. The action command is id+1, a slash and the id, such as
	 * 1/0 for enclosure 0, and the shared listener receives it. It is not opaque, so the enclosure
	 * background shows through.
	 */
	void createEnclCheckBox(int encl_id) {
		try {
			if (useallenclcheck.length > encl_id) {
				if (useallenclcheck[encl_id] == null) {
					JCheckBox newCheckBox = new JCheckBox();
					int encl_id_plus_one = encl_id + 1;
					newCheckBox.setActionCommand(String.valueOf((new StringBuffer(String.valueOf(encl_id_plus_one)))
							.append("/").append(encl_id)));
					newCheckBox.setBackground(Color.white);
					newCheckBox.setOpaque(false);
					newCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
					newCheckBox.setVerticalAlignment(SwingConstants.BOTTOM);
					newCheckBox.setHorizontalTextPosition(SwingConstants.TRAILING);
					newCheckBox.setText(res.getString("Use_All_Disks"));
					newCheckBox.setFont(AppLookAndFeel.NormalFont);
					newCheckBox.addActionListener(enclCheckListener);
					useallenclcheck[encl_id] = newCheckBox;
				} else
					System.out.println(String.valueOf((new StringBuffer("Enclosure id: ")).append(encl_id)
							.append(", already added to the list.")));
			} else
				System.out.println("Enclosure ID is greater that the number assigned for the system");
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

    
     /**
      * Builds the button for one bay: looks up the enclosure's product to choose the DiskStatus or
      * the Disk table path, picks the disk and its icons, decides if this screen lets it be
      * clicked, rotates images for more than five bays per row, preselects spares where the screen
      * asks and sets a tooltip.
      */
     public JButton getDisk(String enclosure_unique, int bay_id, boolean override_disk_selection, int num_spares, boolean global_sparing, int disks_in_row) {
        JButton disk = new JButton();
        String disk_name = "";
        int disk_state = -1, wizard_status = -1, disk_type = 0;
        boolean raidtec_enclosure = true, raidtec16_enclosure = false, telrazo_flexraid_pro = false;
        // Icon slots in the order normal, rollover, selected and rollover-selected, matching the
        // four setters used near the end.
        ImageIcon diskIcon[] = new ImageIcon[4];
        ImageIcon disabledDiskIcon = diskEmptySlot;
        
        try {
            if (productQuery == null) {
                PrepStmts();
            }
            productQuery.clearParameters();
            productQuery.setString(1, enclosure_unique);
            productQuery.setString(2, san_wwn);
            ResultSet rsProd = productQuery.executeQuery();
            rsProd.first();
            // Discover which set of graphics to use based on enclosure
            if (rsProd.getInt("disk_no") != 12) {
                raidtec_enclosure = false;
            }
            raidtec16_enclosure = true;
            raidtec_enclosure = false;
            // Systems of type 0, 2 or 3 always use the DiskStatus path. Others use it when the
            // product id maps to system types 0 to 3 or starts with the configured hardware name;
            // anything else falls back to the Disk table and DetectDiskEnvStatusIcon.
            int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
            if (controller_hardware == 0
                    || controller_hardware == 2
                    || controller_hardware == 3) {
                telrazo_flexraid_pro = true;
                raidtec16_enclosure = false;
                raidtec_enclosure = false;
            } else {
                if (rsProd.getString("product_identification").startsWith(res.getString("FibreArray16"))
                        || rsProd.getString("product_identification").startsWith("SataArray16 Ario")) {
                    raidtec16_enclosure = true;
                    raidtec_enclosure = false;
                }
                int sysType = AppSettings.GetSystemUsingProductId(rsProd.getString("product_identification").trim());
                if (sysType == 1
                        || sysType == 0
                        || sysType == 2
                        || sysType == 3
                        || rsProd.getString("product_identification").trim().startsWith(AppSettings.productHardwareName)) {
                    
                    telrazo_flexraid_pro = true;
                    raidtec16_enclosure = false;
                    raidtec_enclosure = false;
                } else {
                    telrazo_flexraid_pro = false;
                }
            }
            rsProd.close();

            if (telrazo_flexraid_pro) {
                if (diskStatusBayQuery == null) {
                    PrepStmts();
                }
                diskStatusBayQuery.clearParameters();
                diskStatusBayQuery.setString(1, enclosure_unique);
                diskStatusBayQuery.setInt(2, bay_id);
                diskStatusBayQuery.setString(3, san_wwn);
                // All DiskStatus rows for this bay; the cursor goes to the last row to count them,
                // then back before the first for the scans below.
                ResultSet diskInfo = diskStatusBayQuery.executeQuery();
                diskInfo.last();
                int num_row = diskInfo.getRow();
                diskInfo.beforeFirst();

                // Several rows for one bay. Pass one takes the last row that is not missing. Pass
                // two looks only at RAID members: a present member replaces the choice, a missing
                // one is recorded and used only if nothing better was found. Example: missing
                // member A, healthy non-member B: other screens show B and note A's serial; Status
                // shows A.
                if (num_row > 1) {
                    //only filter duplicated disks if there is more than 1 entry for the bay
                    boolean missing_disk_found = false;
                    boolean goodDiskFound = false;
                    boolean goodDiskPartOfRaid = false;

                    while (diskInfo.next()) {
                        switch (diskInfo.getInt("status")) {
                            case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                                missing_disk_found = true;
                                break;

                            default:
                                disk_type = 0;
                                try {
                                    disk_type = diskInfo.getInt("type");
                                } catch (Exception ex) {
                                }
                                disk_state = diskInfo.getInt("status");
                                disk_name = diskInfo.getString("disk_unique");
                                wizard_status = diskInfo.getInt("wizard_status");
                                diskIcon = DetectDiskStatusIcon(disk_state,
                                        wizard_status, disk_type);
                                goodDiskFound = true;
                                if (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique"))) {
                                    goodDiskPartOfRaid = true;
                                }

                                break;
                        }
                    }
                    // Rewinds for the second pass over the same rows.
                    diskInfo.beforeFirst();
                    while (diskInfo.next()) {
                        if (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique"))) {
                            switch (diskInfo.getInt("status")) {
                                case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                                    // Outside Status each missing member's serial is recorded once
                                    // with its one-based bay, as (SN/ 3) for bay id 2; Status
                                    // counts absences in drawEnclosure instead.
                                    if (!screen_name.equals("Status") && !missingDisks.contains(diskInfo.getString("serial_number").trim())) {
                                        disksMissing = true;
                                        missingDisks.add(diskInfo.getString("serial_number").trim());
                                        missingList = missingList + "(" + diskInfo.getString("serial_number").trim() + "/ " + Integer.toString(bay_id + 1) + ") ,  ";
                                    }

                                    if (goodDiskFound && (!screen_name.equals("Status") ||
                                            (screen_name.equals("Status") && goodDiskPartOfRaid))) {
                                        break;
                                    }
                                    disk_type = 0;
                                    try {
                                        disk_type = diskInfo.getInt("type");
                                    } catch (Exception ex) {
                                    }
                                    disk_state = diskInfo.getInt("status");
                                    disk_name = diskInfo.getString("disk_unique");
                                    wizard_status = diskInfo.getInt("wizard_status");
                                    diskIcon = DetectDiskStatusIcon(disk_state,
                                            wizard_status, disk_type);
                                    break;

                                default:
                                    disk_type = 0;
                                    try {
                                        disk_type = diskInfo.getInt("type");
                                    } catch (Exception ex) {
                                    }
                                    disk_state = diskInfo.getInt("status");
                                    disk_name = diskInfo.getString("disk_unique");
                                    wizard_status = diskInfo.getInt("wizard_status");
                                    diskIcon = DetectDiskStatusIcon(disk_state,
                                            wizard_status, disk_type);
                                    goodDiskFound = true;

                                    break;
                            }
                        }
                    } // while
                } else {
                    // A single row is used as it is; if it is a missing RAID member not yet
                    // recorded, its serial and one-based bay join the missing list on every
                    // screen.
                    if (diskInfo.first()) {
                        disk_state = diskInfo.getInt("status");
                        disk_name = diskInfo.getString("disk_unique");
                        wizard_status = diskInfo.getInt("wizard_status");
                        disk_type = 0;
                        try {
                            disk_type = diskInfo.getInt("type");
                        } catch (Exception ex) {
                        }

                        diskIcon = DetectDiskStatusIcon(disk_state,
                                wizard_status, disk_type);
                        if ((disk_state == DiskStatusDescriptor.DISK_ACCESS_MISSING) && (DisksFromPartitionDescriptor.contains(diskInfo.getString("disk_unique")) && !missingDisks.contains(diskInfo.getString("serial_number").trim()))) {
                            disksMissing = true;
                            missingDisks.add(diskInfo.getString("serial_number").trim());
                            missingList = missingList + "(" + diskInfo.getString("serial_number").trim() + "/ " + Integer.toString(bay_id + 1) + ") ,  ";
                        }
                    } else //else because we only need to enable the correct icon not
                    //all of them
                    {
                        // No row: the bay is empty, disk_name stays empty and the icon set is
                        // chosen from the initial disk_type value.
                        switch (disk_type) {
                            case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                            case DiskStatusDescriptor.DISK_TYPE_SATA: //sata
                                diskIcon = AssignSataRaid16Icon(diskIcon);
                                break;
                            case DiskStatusDescriptor.DISK_TYPE_SAS: //sas
                                diskIcon = AssignSasRaid16Icon(diskIcon);
                                break;
                            default:
                                diskIcon = AssignSasRaid16Icon(diskIcon);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                                break;
                        }
                    }
                }
                diskInfo.close();

            } else {
                if (diskBayEnclUnQuery == null) {
                    PrepStmts();
                }
                diskBayEnclUnQuery.clearParameters();
                diskBayEnclUnQuery.setString(1, enclosure_unique);
                diskBayEnclUnQuery.setInt(2, bay_id);
                diskBayEnclUnQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskBayEnclUnQuery.executeQuery();
                // Disk table path: the row's state, id and type drive DetectDiskEnvStatusIcon;
                // without a row disk_state stays -1 and that method's default case applies.
                if (diskInfo.first()) {
                    disk_state = diskInfo.getInt("state");
                    disk_name = diskInfo.getString("disk_unique_id");
                    try {
                        disk_type = diskInfo.getInt("type");
                    } catch (Exception ex) {
                    }
                }
                diskIcon = DetectDiskEnvStatusIcon(disk_state,
                        raidtec_enclosure, raidtec16_enclosure, disk_type);
                diskInfo.close();
            }

            // Skipped when a query throws, which leaves the action command empty for this bay.
            disk.setActionCommand(disk_name);
        } catch (Exception ex) {
            String msg = ex.getMessage();
            if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state."))) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(ex);
        }

        boolean diskFound = false;

        // A disk is clickable only if this draw listed it as present or unassigned; an empty bay
        // is tested with its empty id like any other.
        if (presentDisks.contains(disk_name)) {
            diskFound = true;
        } else if (unassignedDisks.contains(disk_name)) {
            diskFound = true;
        }

        // On the spare screen the strategy narrows this: with local or no sparing, global spares
        // are disabled; with Global SATA, SAS disks are; with Global SAS, SATA and unknown disks
        // are. These checks query RaidTable again for every bay.
        if (screen_name.equals("Assign_Local_Spare")) {
            //get the type of disk we are using and restrict the types of disk
            //that can be selected according to the sparing type
            if (usesLocalSparing() || usesNoSparing()) {
                //only disable things that are global spares
                if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
                    diskFound = false;
                }
            } //all other cases
            else if (getSparingType().equals(res.getString("Global_SATA"))) {
                //only allow SATA as a spare for SATA disks
                if (disk_type == DiskStatusDescriptor.DISK_TYPE_SAS) {
                    diskFound = false;
                }
            } else if (getSparingType().equals(res.getString("Global_SAS"))) {
                //only allow SAS as a spare for SAS disks
                if (disk_type == DiskStatusDescriptor.DISK_TYPE_SATA || disk_type == DiskStatusDescriptor.DISK_TYPE_UNKNOWN) {
                    diskFound = false;
                }
            }
        }

        if (diskFound) {
            disk.setEnabled(true);
        } else {
            // A disabled disk gets the not-used or empty-slot image as its normal icon; on Status
            // it is also set as the disabled icon, rotated for wide enclosures.
            disabledDiskIcon = DetectDiskDisabledIcon(disk_state,
                    wizard_status, disk_type);
            diskIcon[0] = disabledDiskIcon;

            if (screen_name.equals("Status")) {
                if (disks_in_row > 5) {
                    disk = setDisabledRotatedDiskIcon(disk, disabledDiskIcon);
                } else {
                    disk.setDisabledIcon(disabledDiskIcon);
                }
            }
            disk.removeMouseListener(diskButtonListener);
            disk.setEnabled(false);
        }
        // More than five bays per row uses rotated images for all four slots; the normal slot may
        // already hold the disabled image set above.
        if (disks_in_row > 5) {
            disk = setEnabledRotatedDiskIcon(disk, diskIcon);
        } else {
            disk.setIcon(diskIcon[0]);
            disk.setRolloverIcon(diskIcon[1]);
            disk.setSelectedIcon(diskIcon[2]);
            disk.setRolloverSelectedIcon(diskIcon[3]);
        }
        // Rollover is off, so the rollover images in slots 1 and 3 are not painted.
        disk.setRolloverEnabled(false);
        if (disks_in_row > 5) {
            // The button size follows the unrotated SATA icon, with width and height swapped when
            // rotated: a 60 by 20 icon gives a 20 by 60 button.
            Dimension diskRotateDimension = new Dimension(diskSata16Icon.getIconHeight(),
                    diskSata16Icon.getIconWidth());
            disk.setPreferredSize(diskRotateDimension);
            disk.setMinimumSize(diskRotateDimension);
            disk.setMaximumSize(diskRotateDimension);
        } else {
            Dimension diskDimension = new Dimension(diskSata16Icon.getIconWidth(),
                    diskSata16Icon.getIconHeight());
            disk.setPreferredSize(diskDimension);
            disk.setMinimumSize(diskDimension);
            disk.setMaximumSize(diskDimension);
        }

        if (screen_name.equals("Status")) {
            if (wizard_status == DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE || wizard_status == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
                if (disk.isEnabled()) {
                    disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                } else {
                    disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
                }
            } else {
                disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
            }
        } else {
            disk.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
        }

        // Enabled buttons get the shared click listener and may be preselected; text is cleared so
        // only the icon shows.
        if (disk.isEnabled()) {
            disk.addMouseListener(diskButtonListener);
            disk.setText(null);
            switch (wizard_status) {
                // Local spares start selected on Modify and Assign_Local_Spare unless the caller
                // overrides selection; on other screens they start unselected.
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE:
                    // Only select array disk when in modify screen or adding a spare
                    if (screen_name.equals("Modify") || screen_name.equals("Assign_Local_Spare")) {
                        if (!override_disk_selection) {
                            disk.setBackground(selectedColor);
                            disk.setSelected(true);
                        }
                    } else {
                        disk.setBackground(Color.white);
                        disk.setSelected(false);
                    }
                    break;

                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE:
                    // Auto-select global spare when assigning spares with global sparing and no spares
                    if (screen_name.equals("Assign_Local_Spare") &&
                            global_sparing &&
                            num_spares == 0) {
                        if (!override_disk_selection) {
                            disk.setBackground(selectedColor);
                            disk.setSelected(true);
                        }
                    } else {
                        disk.setBackground(Color.white);
                        disk.setSelected(false);
                    }
                    break;

                default:
                    disk.setBackground(Color.white);
                    disk.setSelected(false);
                    break;
            }
        } else {
            //disk is disabled
            disk.setBackground(Color.white);
            // Disabled buttons are never selected; when no disabled icon is available the
            // one-based bay number is shown as text instead, such as 5 for bay id 4.
            disk.setSelected(false);
            ImageIcon tmpIcon = DetectDiskDisabledIcon(disk_state, wizard_status, disk_type);
            if (disks_in_row > 5) {
                disk = setDisabledRotatedDiskIcon(disk, tmpIcon);
            } else {
                disk.setDisabledIcon(tmpIcon);
            }
            if (disk.getDisabledIcon() == null) {
                disk.setText(Integer.toString(bay_id + 1));
            }
        }

        // The stored selection wins over the defaults above, so a redraw keeps what the user
        // chose. With override set, everything not in the selection is cleared, preselected spares
        // included.
        if (SelectedDisks.contains(disk_name)) {
            disk.setBackground(selectedColor);
            disk.setSelected(true);
        } else if (override_disk_selection) {
            disk.setBackground(Color.white);
            disk.setSelected(false);
        }

        if (AppSettings.enable_tooltips) {
            // Whether the disk counts as selected for its tooltip is judged by its background
            // colour, which the steps above have just settled.
            disk.setToolTipText(setDiskTooltips(wizard_status, disk.isEnabled(), disk.getBackground().equals(selectedColor)));
        } else {
            disk.setToolTipText(null);
        }
        return disk;
    }


    /**
     * Sets a rotated copy as the button's icon and returns the same button. The copy is not
     * cached, and a null icon leaves the button as it was.
     */
    private JButton setDisabledRotatedDiskIcon(JButton disk, ImageIcon diskIcon) {
        try {
            try {
                if (diskIcon == null) {
                    System.out.println("Icon not set for disk");
                    return disk;
                }
                // Get the dimensions of the image
                int h = diskIcon.getIconHeight();
                int w = diskIcon.getIconWidth();
                // Create a new image and graphics context for creating the drawing
                BufferedImage bim = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = bim.createGraphics();
                // Translate the origin so that 0,0 is the top right of what was the
                // image.
                // the height and width are exchanged
                g2d.translate(h, 0);
                // Rotate so that top left is now bottom left and top right is now top left
                g2d.rotate(1.5708);
                g2d.drawImage(diskIcon.getImage(), 0, 0, w, h, disk);
                diskIcon = new ImageIcon(bim);
                disk.setIcon(diskIcon);
            } catch (Exception ex) {
                Convert.DisplayStackTrace(ex);
            }
        } catch (Throwable e) {
            return disk;
        }
        return disk;
    }


    /**
     * Stores the rotated icon under its source only if none is stored yet, so the first rotation
     * of an icon is kept from then on; null arguments are ignored.
     */
    private void AddDiskToCompareList(Icon refIcon, Icon addIcon) {
        try {
            if (addIcon == null || refIcon == null) {
                return;
            }
            Icon tmpIcon = null;
            tmpIcon = (Icon) selectIconList.get(refIcon);
            if (tmpIcon == null) {
                System.out.println("QZ remove, Adding icon to list, count " + add_count++);
                selectIconList.put(refIcon, addIcon);
            }
        } catch (Exception ex) {
            System.out.println("Error while trying to add icon to complare list in RAID expand.");
        }
    }


    /**
     * Same rotation as setDisabledRotatedDiskIcon, but returns the new icon, or null if drawing
     * fails; the button only serves as image observer.
     */
    private ImageIcon RotateIcon(ImageIcon diskIcon, JButton disk) {
        try {
            int h = diskIcon.getIconHeight();
            int w = diskIcon.getIconWidth();
            // Create a new image and graphics context for creating the drawing
            BufferedImage bim = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bim.createGraphics();
            // Translate the origin so that 0,0 is the top right of what was the
            // image.
            // the height and width are exchanged
            g2d.translate(h, 0);
            // Rotate so that top left is now bottom left and top right is now top left
            g2d.rotate(1.5708);
            g2d.drawImage(diskIcon.getImage(), 0, 0, w, h, disk);
            return new ImageIcon(bim);
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return null;
    }

    

    /**
     * sets rotated versions of the given icons (normal, rollover, selected,
     * rollover selected) on the disk button, reusing already rotated icons
     */
    private  JButton setEnabledRotatedDiskIcon(JButton disk, ImageIcon[] diskIcon) 
        {
            try
            {
                ImageIcon curIcon = null;
                //Since there is a high probability that we will want to find
                //one image we have already used, we will use a loop instead of
                //a switch to save on typing for the rotated duplicate.
                for(int ix = 0; ix < 4; ix++)
                {
                    // Null slots are skipped, so for the single-icon sets from
                    // DetectDiskEnvStatusIcon only the normal icon is set. The caller's array is
                    // changed in place: each filled slot ends up holding its rotated copy.
                    if(diskIcon[ix] != null)
                    {
                        //check to see if icon was already used
                        curIcon =
                            (ImageIcon) selectIconList.get(diskIcon[ix]);

                        // A cache miss rotates once and stores the pair, so a later button using
                        // the same source icon reuses the stored copy.
                        if(curIcon == null)
                        {
                            //get rotated ImageIcon and place both icons in list
                            curIcon = RotateIcon(diskIcon[ix], disk);
                            AddDiskToCompareList(diskIcon[ix], curIcon);
                        }
                        //replace the base icon with the rotated duplicate.
                        diskIcon[ix] = curIcon;

                        switch(ix)
                        {
                            case 0: //normal icon
                                disk.setIcon(diskIcon[ix]);
                                break;
                            case 1: //over icon
                                disk.setRolloverIcon(diskIcon[ix]);
                                break;
                            case 2: //selected icon
                                disk.setSelectedIcon(diskIcon[ix]);
                                break;
                            case 3: //over selected icon
                                disk.setRolloverSelectedIcon(diskIcon[ix]);
                                break;
                            default:
                                System.out.println(
                                    "Incorrect index for image icon, " +
                                    "this should not happen.");
                        }
                    }
                }//end for
            }
            catch (Exception ex)//in case rotation of disk icon goes wrong
            {
                    Convert.DisplayStackTrace(ex);
            }
            finally
            {
                // Returning from finally hands back the button even if a rotation threw part way,
                // with the slots done so far applied.
                return disk;
            }
        }


    /**
     * display the following info from a sqlquery into the labels:
     *  - location(Bay) with 1 offset, 
     *  - disk type: SAS or SATA, 
     *  - disk vendor and model
     *  - disk serial number
     *  - capacity and free space in GB
     *  - disk status with its icon
     *  - error counts
     *
     * @param rs : ResultSet of a certain query for the info
     */
    public void DisplayDiskStatusInfo(ResultSet rs, JButton b)
    {
        try
        {
            String diskUnique = rs.getString("disk_unique");
            // Cabinet number, then the bay as one-based: cabinet 1, bay 0 reads Enclosure 1, Bay 1
            // with the localized words.
            location.setText(res.getString("Enclosure")
                    + " " + rs.getInt("cabinet")
                    + "  " + res.getString("Bay")
                    + " " + (rs.getInt("bay") + 1));
            
            manufacturer.setText(rs.getString("vendor"));
            
            model.setText(rs.getString("model"));
            
            serialNumber.setText(rs.getString("serial_number"));

            
            long disk_size = rs.getLong("capacity");
            int wizard_state = rs.getInt("wizard_status");
            int disk_type = 0;
            
            try{
                disk_type = rs.getInt("type"); 
            }catch (Exception ex){} //without a type column disk_type stays 0
     
            // Unknown type shows as SATA and any unlisted type as SAS with a console warning,
            // matching how the icon pickers treat them.
            switch(disk_type)
            {
                    case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                        diskType.setText(res.getString("SATA"));
                        break;
                    case DiskStatusDescriptor.DISK_TYPE_SAS:
                        diskType.setText(res.getString("SAS"));
                        break;
                    case DiskStatusDescriptor.DISK_TYPE_SATA:
                        diskType.setText(res.getString("SATA"));
                        break;
                    default:
                        diskType.setText(res.getString("SAS"));
                        System.out.println("Unsupported disk type: " + disk_type + 
                                ", has been inserted into the system, it is not supported by this version of software");		
            }            


            //disk status:- set the right icon
            int disktStatus = rs.getInt("status");
            // Besides returning the text, this sets the state label's icon for the disk state.
            String diskStatus = GetDiskStatusState(disktStatus,Integer.toString(rs.getInt("bay")+1),diskUnique);
            state.setText(diskStatus);
            // The clicked button's tooltip is refreshed from its current enabled state and
            // background, since the click may have changed whether it counts as selected.
            if (b != null) b.setToolTipText(setDiskTooltips(wizard_state,b.isEnabled(), b.getBackground().equals(selectedColor) ));

            int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            size.setText(""+disk_capacity);
            
            //get the used space of current disk, 0 if it has no parts
            PartFillQuery.clearParameters(); 
            // PartFillQuery must already be prepared; DisplaySelectedDiskInfo ensures it, other
            // callers must call PrepStmts first. It binds the san_wwn field. The sum yields one
            // row even with no partitions, and SQL NULL reads as 0, so free space is then the
            // whole disk. Example: 1000 blocks with partitions of 400 and 200 leave 400 before
            // conversion.
            PartFillQuery.setString(1,diskUnique);
            PartFillQuery.setString(2,san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;

            if (partInfo.first())
            {
                   usedSpace = partInfo.getLong(1);
            }

            partInfo.close();
     
            long freespace = disk_size - usedSpace;
            
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace.setText(Long.toString(free_space));
            
            
            // get error counts for this disk
            medium.setText(rs.getString("medium_errors"));
            misc.setText(rs.getString("misc_error_count"));
            cmdto.setText(rs.getString("command_timeouts"));            
            
            // get information about RAIDs that use this disk
            if(screen_name.equals("Assign_Local_Spare"))
            {
                // RAID usage is shown only on the spare screen, and goes through raidDisks, which
                // must have been set with setRaidDisks.
                displayUsage(diskUnique);
            }
            
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * makes it so that no usage is displayed
     */
    private void displayNoUsage()
    {
        usageLabel.setText("");
        usagePane.setText("");
    }

    
    /**
     * displays the usage header and the RAIDs using the disk
     * @param diskUnique disk ID string
     */
    void displayUsage(String diskUnique)
    {
        // Refreshes raidDisks before reading, so the header and RAID list reflect current data
        // rather than what was loaded earlier.
        raidDisks.refresh();
        String header = raidDisks.getDiskUsageHeader(diskUnique);
        String raids = raidDisks.getDiskUsage(diskUnique);        
        usageLabel.setText(header);
        usagePane.setText(raids);
    }

    
    
    
        /**
         * The text comes from MainApp; the icon is none for OK, one image per listed problem state
         * and the bad image for any other value. The icon sits before the text with an 8 pixel
         * gap, top aligned.
         */
        String GetDiskStatusState(int disk_state, String slot, String diskUnique)
    {
            String diskState = MainApp.GetDiskStateString(disk_state, slot, diskUnique);

            state.setIconTextGap(8);
            state.setHorizontalTextPosition(SwingConstants.TRAILING);
            state.setVerticalTextPosition(SwingConstants.TOP);
            
                    switch(disk_state)
                    {
                            case DiskStatusDescriptor.DISK_ACCESS_OK:
                                state.setIcon(null);
                                break;

                            case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
                                state.setIcon(atRiskIcon);
				break;

                            case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
                                state.setIcon(brokenIcon);
				break;

                            case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                                state.setIcon(missingIcon);
                                break;
                            case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
                                state.setIcon(unsupportedIcon);
                                break;
                            default:
                                state.setIcon(badIcon);
                    }
           return diskState;
    }

    
    
    /**
     * display the following info from the Disk table of database into the labels:
     *  - location(Bay) with 1 offset, 
     *  - disk type: SAS or SATA, 
     *  - disk vendor and model
     *  - disk serial number
     *  - capacity and free space in GB
     * @param rs : ResultSet of a certain query for the info
     */ 
    
    
        public void DisplayDiskTableInfo(ResultSet rs) 
        {
        try
        {
            // Disk table columns differ from DiskStatus: enclosure_id, vendor_id and product_id
            // stand in for cabinet, vendor and model.
            String diskUnique = rs.getString("disk_unique_id");
            location.setText(res.getString("Enclosure")
                    + " " + rs.getInt("enclosure_id")
                    + "  " + res.getString("Bay")
                    + " " + (rs.getInt("bay") + 1));
            
            manufacturer.setText(rs.getString("vendor_id"));
            
            model.setText(rs.getString("product_id"));
            
            serialNumber.setText(rs.getString("serial_number"));

            
            long disk_size = rs.getLong("capacity");
            int disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            size.setText(""+disk_capacity);

            int disk_type = 0;
            
            try{
                disk_type = rs.getInt("type"); 
            }catch (Exception ex){} //without a type column disk_type stays 0
     
            // Type codes are literals here: 1 shows SAS, 0 and 2 show SATA, any other SAS with a
            // console warning; the same 1 and 2 codes are what isSASRaid and isSATARaid compare.
            switch(disk_type)
            {
                    case 0:
                        diskType.setText(res.getString("SATA"));
                        break;
                    case 1:
                        diskType.setText(res.getString("SAS"));
                        break;
                    case 2:
                        diskType.setText(res.getString("SATA"));
                        break;
                    default:
                        diskType.setText(res.getString("SAS"));
                        System.out.println("Unsupported disk type: " + disk_type + 
                                ", has been inserted into the system, it is not supported by this version of software");		
            }            


            //get the used space of current disk, 0 if it has no parts
            PartFillQuery.clearParameters(); 
            // Binds the san_wwn field, like DisplayDiskStatusInfo; free space is computed the same
            // way from the summed partition sectors.
            PartFillQuery.setString(1,diskUnique);
            PartFillQuery.setString(2,san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;

            if (partInfo.first())
            {
                   usedSpace = partInfo.getLong(1);
            }

            partInfo.close();
     
            long freespace = disk_size - usedSpace;
            
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace.setText(Long.toString(free_space));
            
            
                        //list the RAIDs this disk is part of
                        StringBuffer diskRaidBuffer = new StringBuffer();
            
                        DiskRaidQuery.clearParameters();
                        DiskRaidQuery.setString(1,diskUnique);
                        DiskRaidQuery.setString(2,san_wwn);

                        ResultSet diskRaidInfo = DiskRaidQuery.executeQuery();
                        diskRaidInfo.last();
                        int num_row = diskRaidInfo.getRow();
                        diskRaidBuffer.append("<HTML>");
                        if(num_row == 0) 
                        {
                            
                            diskRaidBuffer.append("&nbsp;"+res.getString("Not_part_of_RAID"));
                            diskRaidBuffer.append("<BR>");
                            
                            
                        }
                        else 
                        {   
                            diskRaidInfo.beforeFirst();
                            if (num_row == 1) diskRaidBuffer.append("&nbsp;"+res.getString("Part_of_RAID")+"  ");
                            else diskRaidBuffer.append("&nbsp;"+res.getString("Part_of_RAIDs")+"   ");
                            diskRaidBuffer.append("<BR>");
                                while (diskRaidInfo.next()) 
                                {
                                    String friendlyName="";
                                    String raidUnique = diskRaidInfo.getString("raid_unique");
                                        
                                    
                                    RaidNameQuery.clearParameters();
                                    RaidNameQuery.setString(1,raidUnique);
                                    RaidNameQuery.setString(2,san_wwn);
                                    ResultSet raidNameInfo = RaidNameQuery.executeQuery();
                                    if (raidNameInfo.first()) 
                                    {
                                        String raid_display = raidNameInfo.getString("display_label"); 
                                        String raid_unique = raidNameInfo.getString("raid_unique");    
                                        String friendly_name = raidNameInfo.getString("friendly_name"); 
                                        boolean hidden = raidNameInfo.getBoolean("hidden");
                                        
                                        if (raid_display.equals(raid_unique)) friendlyName = friendly_name + " (" + raid_unique + ")";
                                        else friendlyName = raid_display;
                                        
                                        friendlyName = raidNameInfo.getString("friendly_name");
                                        
                                         if (hidden) friendlyName = ("");
                                        
                                    }
                                    else friendlyName = raidUnique;
                                    
                                    raidNameInfo.close();
            
                                    diskRaidBuffer.append("&nbsp;"+friendlyName);
                                    diskRaidBuffer.append("<BR>");
                                    
                                    
                                }
                            
                        diskRaidInfo.close();   
                        }
                    
                    diskRaidBuffer.append("</HTML>");
            
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        
    }

        
   /**
    * Shows the given RAID names under the may-be-used-by heading for an unassigned disk.
    */
   private void displayUnassignedUsage(Set raids)
    {
        usageLabel.setText(res.getString("disk_may_be_used_by"));
        usagePane.setText(listRaids(raids));
    }

    
    /**
     * Same as displayUnassignedUsage with the spare heading.
     */
    private void displaySpareUsage(Set raids)
    {
        usageLabel.setText(res.getString("spare_may_be_used_by"));
        usagePane.setText(listRaids(raids));
    }

    
    /**
     * One name per line with a trailing newline, in the set's own iteration order: a set of A and
     * B gives A, newline, B, newline in whichever order the set yields them.
     */
    public String listRaids(Set raids)
    {
        StringBuffer raidBuffer = new StringBuffer();
        Iterator raidIt = raids.iterator();
        while (raidIt.hasNext())
        {
            raidBuffer.append((String)raidIt.next()).append("\n");
        }
        return raidBuffer.toString();
    }

    
    /**
     * Friendly names of RAIDs with global sparing on the system whose member type equals diskType
     * and whose largest member is at most diskSize. Example: a SAS disk of 1000 blocks suits a SAS
     * RAID whose largest member has 900. Equal friendly names collapse in the set; on an SQL error
     * the names found so far are returned.
     */
    public Set getRaidsForGlobalSpare(String sanWWN, String diskUnique, int diskType, long diskSize)
    {
        Set appropriateRAIDs = new HashSet();
        try
        {
            
            if(raidGlobalSpareQuery == null)
            {
                PrepStmts();
            }
            raidGlobalSpareQuery.clearParameters();
            raidGlobalSpareQuery.setString(1,sanWWN);
            ResultSet raids = raidGlobalSpareQuery.executeQuery();
            String raidUnique = null;
            String raidFriendly = "";
            while (raids.next())
            {
                // RAID must be of the same disk type
                // and raid disks must be smaller or the same size
                raidUnique = raids.getString("raid_unique");
                raidFriendly = raids.getString("friendly_name");
                if ((getRaidDiskType(raidUnique, sanWWN) == diskType) &&
                        (largestDiskCapacity(raidUnique, sanWWN) <= diskSize))
                {
                    appropriateRAIDs.add(raidFriendly);
                }
            }
            raids.close();
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return appropriateRAIDs;
    }

    
    /**
     * Type 1 counts as SAS and 2 as SATA; a RAID with no matching member rows gets type 0 and is
     * neither.
     */
    public boolean isSASRaid()
    {
        return getRaidDiskType(raid_unique, san_wwn) == 1;
    }

    
    public boolean isSATARaid()
    {
        return getRaidDiskType(raid_unique, san_wwn) == 2;
    }

    
    /**
     * Type of the first row raidTypeQuery returns, that is partition members whose DiskStatus
     * wizard_status is 1; other members' types are not compared. 0 when there is no row or the
     * query fails.
     */
    public int getRaidDiskType(String raidUnique, String sanWWN)
    {
        int type = 0;
        try
        {
            if(raidTypeQuery == null)
            {
                PrepStmts();
            }
            raidTypeQuery.clearParameters();
            raidTypeQuery.setString(1,raidUnique);
            raidTypeQuery.setString(2,sanWWN);
            ResultSet diskRs = raidTypeQuery.executeQuery();
            if (diskRs.first())
            {
                type = (int)diskRs.getLong("type");
            }
            diskRs.close();
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return type;
    }

    
    /**
     * Clamped to int: a largest capacity of 3,000,000,000 blocks returns 2,147,483,647.
     */
    public int getRaidLargestDiskCapacity(String raidUnique,
            String sanWWN)
    {
        return (int)Math.min(largestDiskCapacity(raidUnique, sanWWN), Integer.MAX_VALUE);
    }


    /**
     * Scans the same member rows for the largest capacity; 0 when there are none or the query
     * fails.
     */
    private long largestDiskCapacity(String raidUnique,
            String sanWWN)
    {
        long largestCapacity = 0;
        try
        {
            if(raidTypeQuery == null)
            {
                PrepStmts();
            }
            raidTypeQuery.clearParameters();
            raidTypeQuery.setString(1,raidUnique);
            raidTypeQuery.setString(2,sanWWN);
            ResultSet diskRs = raidTypeQuery.executeQuery();
            while (diskRs.next())
            {
                long capacity = diskRs.getLong("capacity");
                if (capacity > largestCapacity)
                    largestCapacity = capacity;
            }
            diskRs.close();
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return largestCapacity;
    }

    
    /**
     * Global sparing is reported only when the RAID's type is known, so Yes on a RAID of type 0
     * falls through to Local if RaidTable lists local spares, otherwise None. Local is read from
     * the database, not from the radios.
     */
    public Strategy getStrategy()
    {
        if (usesGlobalSparing() && isSATARaid())
            return Strategy.GLOBAL_SATA;
        else if (usesGlobalSparing() && isSASRaid())
            return Strategy.GLOBAL_SAS;
        else if (usesLocalSparing())
            return Strategy.LOCAL;
        else
            return Strategy.NONE;
    }

    
    /**
     * String form of getStrategy using resource strings; getDisk compares against these, so each
     * call costs the same database queries.
     */
    public String getSparingType()
    {
        if (usesGlobalSparing() && isSATARaid())
            return res.getString("Global_SATA");
        else if (usesGlobalSparing() && isSASRaid())
            return res.getString("Global_SAS");
        else if (usesLocalSparing())
            return res.getString("Local");
        return res.getString("None");
    }

    
    /**
     * An index matching none of the four constants changes nothing.
     */
    public void setSparingTypeIndex(int pIdx)
    {
        if(pIdx == this.COMBO_LOCAL_SPARE)
        {
            setSparingType(res.getString("Local"));
        }
        else if(pIdx == this.COMBO_GLOBAL_SPARE_SATA)
        {
            setSparingType(res.getString("Global_SATA"));
        }
        else if(pIdx == this.COMBO_GLOBAL_SPARE_SAS)
        {
            setSparingType(res.getString("Global_SAS"));
        }
        else if(pIdx == this.COMBO_NO_SPARE)
        {
            setSparingType(res.getString("None"));
        }
    }

    
    /**
     * Yes is selected only for a global type that matches the RAID's disk type; every other value,
     * Local and None included, selects No. Example: Global_SAS on a SATA RAID selects No.
     */
    public void setSparingType(String pType)
    {
        if ((pType.equals(res.getString("Global_SAS")) && isSASRaid()) ||
                (pType.equals(res.getString("Global_SATA")) && isSATARaid()))
            yesGlobal.setSelected(true);
        else
            noGlobal.setSelected(true);
    }

    
    /**
     * No global radio and no local spares in RaidTable; both parts are re-read on each call.
     */
    public boolean usesNoSparing()
    {
        return !usesGlobalSparing() && countLocals(raid_unique, san_wwn)==0;
    }

    
    public boolean usesLocalSparing()
    {
        return countLocals(raid_unique, san_wwn)>0;
    }

    
    /**
     * num_spares of the RaidTable row, 0 when there is none or the query fails.
     */
    public int countLocals(String raidUnique, String sanWWN)
    {
        int num_spares = 0;
        try
        {
            if(raidQuery == null)
            {
                PrepStmts();
            }
            raidQuery.clearParameters(); 
            raidQuery.setString(1,raidUnique);
            raidQuery.setString(2,sanWWN);
            ResultSet raidInfo = raidQuery.executeQuery();
            if(raidInfo.first())
            {
                num_spares = raidInfo.getInt("num_spares");
            }
        }
        catch(SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        return num_spares;
    }

    
    /**
     * Reads only the Yes radio; nothing comes from the database.
     */
    public boolean usesGlobalSparing()
    {
        return yesGlobal.isSelected();
    }

    
    // Returns the normal and selected icons of a disk, by screen, wizard state and disk type
    public ImageIcon [] DetectDiskStatusIcon(int disk_state, int wizard_state, int disk_type)
    {
	// Slots not filled by a branch stay null: on Status a member in a state not listed gets no
	// icons, and so does any wizard state this method does not list.
	ImageIcon[] diskIcon = new ImageIcon[4];	
	
	// Status: unassigned disks and healthy members use the online images, members in a problem
	// state the error images (loaded only by Status panels), and spares their own images, never
	// swapped.
	if(screen_name.equals("Status")) {
           switch(wizard_state)
           {
               case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED:
                   switch(disk_type)
                   {
                       case DiskStatusDescriptor.DISK_TYPE_SAS:
                           diskIcon = AssignSasRaid16Icon(diskIcon);
                           break;
                           
                       case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                       case DiskStatusDescriptor.DISK_TYPE_SATA:
                           diskIcon = AssignSataRaid16Icon(diskIcon);
                           break;
                           
                       default:
                           diskIcon = AssignSasRaid16Icon(diskIcon);
                           System.out.println("Unsupported disk type: " + disk_type + 
                                   ", has been inserted into the system, it is not supported by this version of software");
                   }
                   break;
   
               case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID:
                   switch(disk_state)
                   {
                       case DiskStatusDescriptor.DISK_ACCESS_OK:
                           switch(disk_type)
                           {
                               case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                               case DiskStatusDescriptor.DISK_TYPE_SATA: 
                                   diskIcon = AssignSataRaid16Icon(diskIcon);
                                   break;           
                                   
                               case DiskStatusDescriptor.DISK_TYPE_SAS: 
                                   diskIcon = AssignSasRaid16Icon(diskIcon);
                                   break;
                                   
                               default:
                                   diskIcon = AssignSasRaid16Icon(diskIcon);
                                   System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                           }
                           break;

                       case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
					   case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
					   case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                       case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
						  switch (disk_type)
						  {
                             case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                             case DiskStatusDescriptor.DISK_TYPE_SATA: 
								   diskIcon = AssignSataRaidRaidBadIcon(diskIcon);
								 break;
								 
							 case DiskStatusDescriptor.DISK_TYPE_SAS: 
								   diskIcon = AssignSasRaidRaidBadIcon(diskIcon);
								 break;						 
								 
						     default:
                                   diskIcon = AssignSasRaidRaidBadIcon(diskIcon);
                                   System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
						  }
					   break;

                       default:
                   }
                   break;
                   
               case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE:
                   switch(disk_type)
                   {
                       case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                       case DiskStatusDescriptor.DISK_TYPE_SATA:
                           diskIcon = AssignSataRaidSpare16Icon(diskIcon, false);
                           break;
                           
                       case DiskStatusDescriptor.DISK_TYPE_SAS: 
                           diskIcon = AssignSasRaidSpare16Icon(diskIcon, false);
                           break;

                       default:
                           diskIcon = AssignSasRaidSpare16Icon(diskIcon, false);
                           System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                   }
                   
                   break;
                   
               case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE:
                   switch(disk_type)
                   {
                       case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                       case DiskStatusDescriptor.DISK_TYPE_SATA:
                           diskIcon = AssignSata16GlobalIcon(diskIcon, false);
                       break;
                       
                       case DiskStatusDescriptor.DISK_TYPE_SAS: 
                           diskIcon = AssignSas16GlobalIcon(diskIcon, false);
						   break;						 
                       
                       default:
                           diskIcon = AssignSas16GlobalIcon(diskIcon, false);
                           System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                   break;
           }
        } else {
        
           /* On the spare assignment screen the spare icons of the sparing mode
            * in use are shown with the normal and selected icons swapped
            */
            
            boolean reverse_spare_type = false;
            
            // The swap applies to global spares when Yes is selected and to local spares when the
            // RAID has local spares or no sparing. With swapped art a spare looks selected while
            // its button is unselected, which is why select and deSelect invert setSelected for
            // spares. The checks query RaidTable for every disk.
            if (screen_name.equals("Assign_Local_Spare"))
            {
                if (usesGlobalSparing() && (wizard_state == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE))
           		{
                    reverse_spare_type = true;
       			}
                else if (usesLocalSparing() && (wizard_state == DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE))
                {
                    reverse_spare_type = true;
                }
                else if (usesNoSparing() && (wizard_state == DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE))
                {
               	    reverse_spare_type = true;
                }
            }
            
            // Other screens: unassigned disks use the ready images, members the online images,
            // spares their spare images with the swap decided above.
            switch(wizard_state)
            {
                case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED:
                    switch(disk_type)
                    {
                        
                        case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                        case DiskStatusDescriptor.DISK_TYPE_SATA:
                            diskIcon = AssignSata16Icon(diskIcon);
                            break;
    
                        case DiskStatusDescriptor.DISK_TYPE_SAS: 
                            diskIcon = AssignSas16Icon(diskIcon);
                            
                            break;
                            
                        default:
                            diskIcon = AssignSas16Icon(diskIcon);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
            
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID:
                    switch(disk_type)
                    {
                        case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                        case DiskStatusDescriptor.DISK_TYPE_SATA:
                            diskIcon = AssignSataRaid16Icon(diskIcon);
                            break;
                            
                        case DiskStatusDescriptor.DISK_TYPE_SAS:
                            diskIcon = AssignSasRaid16Icon(diskIcon);
                            break;
                            
                        default:
							diskIcon = AssignSasRaid16Icon(diskIcon);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
                    
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE:
                    switch(disk_type)
                    {
                        case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                        case DiskStatusDescriptor.DISK_TYPE_SATA:
                            diskIcon = AssignSataRaidSpare16Icon(diskIcon, reverse_spare_type);
                            break;
                            
                        case DiskStatusDescriptor.DISK_TYPE_SAS:
                            diskIcon = AssignSasRaidSpare16Icon(diskIcon, reverse_spare_type);
                            break;
                            
                        default:
                            diskIcon = AssignSasRaidSpare16Icon(diskIcon, reverse_spare_type);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
                    
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE:
                    switch(disk_type)
                    {
                        case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                        case DiskStatusDescriptor.DISK_TYPE_SATA:
                            diskIcon = AssignSata16GlobalIcon(diskIcon, reverse_spare_type);
	   					    break;
                            
                        case DiskStatusDescriptor.DISK_TYPE_SAS:
                            diskIcon = AssignSas16GlobalIcon(diskIcon, reverse_spare_type);
	   					    break;
                            
                        default:
                            diskIcon = AssignSas16GlobalIcon(diskIcon, reverse_spare_type);
                            System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                    }
                    break;
            }
        }
        
        return(diskIcon);
    }

    
    /**
     * Each helper fills all four slots, normal and rollover with one image and selected and
     * rollover-selected with the other; reverse_assign swaps the two pairs.
     */
    private ImageIcon [] AssignSas16GlobalIcon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSas16GlobalSelectIcon;
            diskIcon[1] = diskSas16GlobalSelectIcon;
            diskIcon[2] = diskSas16GlobalIcon;
            diskIcon[3] = diskSas16GlobalIcon;
        } else {
            diskIcon[0] = diskSas16GlobalIcon;
            diskIcon[1] = diskSas16GlobalIcon;
            diskIcon[2] = diskSas16GlobalSelectIcon;
            diskIcon[3] = diskSas16GlobalSelectIcon;
        }

        return(diskIcon);
    }

    
    private ImageIcon [] AssignSata16GlobalIcon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSata16GlobalSelectIcon;
            diskIcon[1] = diskSata16GlobalSelectIcon;
            diskIcon[2] = diskSata16GlobalIcon;
            diskIcon[3] = diskSata16GlobalIcon;
        } else {
            diskIcon[0] = diskSata16GlobalIcon;
            diskIcon[1] = diskSata16GlobalIcon;
            diskIcon[2] = diskSata16GlobalSelectIcon;
            diskIcon[3] = diskSata16GlobalSelectIcon;
        }

        return(diskIcon);
    }

    
    private ImageIcon [] AssignSasRaidSpare16Icon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSasRaidSpare16SelectIcon;
            diskIcon[1] = diskSasRaidSpare16SelectIcon;
            diskIcon[2] = diskSasRaidSpare16Icon;
            diskIcon[3] = diskSasRaidSpare16Icon;
        } else {
            diskIcon[0] = diskSasRaidSpare16Icon;
            diskIcon[1] = diskSasRaidSpare16Icon;
            diskIcon[2] = diskSasRaidSpare16SelectIcon;
            diskIcon[3] = diskSasRaidSpare16SelectIcon;
        }

        return(diskIcon);
    }

    
    /**
     * The error images are loaded only when a Status panel was built; this helper is only reached
     * on the Status screen.
     */
    private ImageIcon [] AssignSasRaidRaidBadIcon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSasRaidBadIcon;
        diskIcon[1] = diskSasRaidBadIcon;
        diskIcon[2] = diskSasRaidBadSelectIcon;
        diskIcon[3] = diskSasRaidBadSelectIcon;

        return(diskIcon);
    }

    
    private ImageIcon [] AssignSataRaidRaidBadIcon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSataRaidBadIcon;
        diskIcon[1] = diskSataRaidBadIcon;
        diskIcon[2] = diskSataRaidBadSelectIcon;
        diskIcon[3] = diskSataRaidBadSelectIcon;

        return(diskIcon);
    }


    private ImageIcon [] AssignSataRaid16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSataRaid16Icon;
        diskIcon[1] = diskSataRaid16Icon;
        diskIcon[2] = diskSataRaid16SelectIcon;
        diskIcon[3] = diskSataRaid16SelectIcon;

        return(diskIcon);
    }


    private ImageIcon [] AssignSas16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSas16Icon;
        diskIcon[1] = diskSas16Icon;
        diskIcon[2] = diskSas16SelectIcon;
        diskIcon[3] = diskSas16SelectIcon;
        
        return(diskIcon);
    }


    private ImageIcon [] AssignSata16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSata16Icon;
        diskIcon[1] = diskSata16Icon;
        diskIcon[2] = diskSata16SelectIcon;
        diskIcon[3] = diskSata16SelectIcon;
        
        return(diskIcon);
    }


    private ImageIcon [] AssignSasRaid16Icon(ImageIcon [] diskIcon)
    {
        diskIcon[0] = diskSasRaid16Icon;
        diskIcon[1] = diskSasRaid16Icon;
        diskIcon[2] = diskSasRaid16SelectIcon;
        diskIcon[3] = diskSasRaid16SelectIcon;
        
        return(diskIcon);
    }


    private ImageIcon [] AssignSataRaidSpare16Icon(ImageIcon [] diskIcon, boolean reverse_assign)
    {
        if(reverse_assign) {
            diskIcon[0] = diskSataRaidSpare16SelectIcon;
            diskIcon[1] = diskSataRaidSpare16SelectIcon;
            diskIcon[2] = diskSataRaidSpare16Icon;
            diskIcon[3] = diskSataRaidSpare16Icon;
        } else {
            diskIcon[0] = diskSataRaidSpare16Icon;
            diskIcon[1] = diskSataRaidSpare16Icon;
            diskIcon[2] = diskSataRaidSpare16SelectIcon;
            diskIcon[3] = diskSataRaidSpare16SelectIcon;
        }
        
        return(diskIcon);
    }

    
    /**
     * Unassigned and member disks get the not-used image for their type, spares the global
     * not-used image and any other wizard state the empty slot. A disk_state of 4 always gives the
     * empty slot; the assignment queries in PrepStmts leave out that same status value.
     */
    public ImageIcon DetectDiskDisabledIcon(int disk_state, int wizard_state, int disk_type)
    {
        ImageIcon diskIcon = (ImageIcon)null;
        
        switch(wizard_state)
        {
            case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED:
 			case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID:
                switch(disk_type)
                {
                    case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                    case DiskStatusDescriptor.DISK_TYPE_SATA:
                        diskIcon = diskSataNotUsed;
                        break;
                        
                    case DiskStatusDescriptor.DISK_TYPE_SAS:
                        diskIcon = diskSasNotUsed;
                        break;
                        
                    default:
                        diskIcon = diskSasNotUsed;
                        System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        break;
                }
                break;
   
            case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE:
            case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE:
                switch(disk_type)
                {
                    case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                    case DiskStatusDescriptor.DISK_TYPE_SATA:
                        diskIcon = diskSataGlobalNotUsed;
                        break;
                        
                    case DiskStatusDescriptor.DISK_TYPE_SAS:
                        diskIcon = diskSasGlobalNotUsed;
                        break;
                        
                    default:
                        diskIcon = diskSasGlobalNotUsed;
                        System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                }
                break;
                
            default:
                diskIcon = diskEmptySlot;
        }
   
        switch(disk_state)
        {
            case 4:
                diskIcon = diskEmptySlot;
                break;

            default:
        }
        
        return(diskIcon);
    }


    /**
     * Disk table path. The first flag chooses the sideways images, the second the bay images, and
     * with neither the foreign-disk images apply. Only state 1 with the second flag fills all four
     * slots, ready images on Create and Assign_Local_Spare and online images elsewhere; every
     * other case sets slot 0 alone.
     */
    public ImageIcon [] DetectDiskEnvStatusIcon(int disk_state, boolean sis_box_being_used, boolean front_end_box_being_used, int disk_type)
    {
        ImageIcon diskIcon = (ImageIcon )null;
        ImageIcon [] diskIcon16 = new ImageIcon [4];        

        switch(disk_state)
        {
            case 1:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysGoodDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    if (screen_name.equals("Assign_Local_Spare") || screen_name.equals("Create"))
                    {
                        switch(disk_type)
                        {
                            case 0:
                            case 2:
                                diskIcon16 = AssignSata16Icon(diskIcon16);
                                break;
                                    
                            case 1:
                                diskIcon16 = AssignSas16Icon(diskIcon16);
                                break;
                                    
                            default:
                                diskIcon16 = AssignSas16Icon(diskIcon16);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        }
                        // This break leaves the switch, so slot 0 keeps the image chosen above
                        // instead of being overwritten with the still-null single icon.
                        break;
                    }
                    else
                    {
                        switch(disk_type)
                        {
                            case 0:
                            case 2:
                                diskIcon16 = AssignSataRaid16Icon(diskIcon16);
                                break;
                                
                            case 1:
                                diskIcon16 = AssignSasRaid16Icon(diskIcon16);
                                break;
                                    
                            default:
                                diskIcon16 = AssignSasRaid16Icon(diskIcon16);
                                System.out.println("Unsupported disk type: " + disk_type + ", has been inserted into the system, it is not supported by this version of software");
                        }
                        break;
                    }
                }
                else
                {
                    diskIcon = diskforeignIcon;
                }
               
                diskIcon16[0] = diskIcon;
                break;
            case 5:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysBadDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    // Slot 0 gets the bad-bay image, which is null for company ids 1, 4, 5, 7, 8
                    // and 9.
                    diskIcon16[0] = diskbad16bayIcon;
                    break;
                }
                else
                {
                    diskIcon = diskforeignBadIcon;
                }

                diskIcon16[0] = diskIcon;
                break;
            default:
                if (sis_box_being_used)
                {
                    diskIcon = sidewaysBadDiskIcon;
                }
                else if (front_end_box_being_used)
                {
                    diskIcon16[0] = diskbad16bayIcon;
                    break;
                }
                else
                {
                    diskIcon = diskforeignBadIcon;
                }

                diskIcon16[0] = diskIcon;
                break;
        }   
        return(diskIcon16);
    }


    // search for global spare disks in the disk status table
    public int DetectGlobalSpareDisksFromDiskStatus () {
        // Returns 0 with no global spare, 3 once any global spare is not OK, otherwise 1 or 2 from
        // the first OK spare's type, 1 for SATA or unknown and 2 for SAS. Example: an OK SAS spare
        // then a failed one gives 2 then 3; a failed one first keeps 3. Every global spare found
        // joins presentDisks.
        int return_val = 0;
        try {
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE); // assignment of global spare
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                // a disk with a non-zero status overrides the result
                int disk_status = diskRs.getInt("status");
                if (disk_status != DiskStatusDescriptor.DISK_ACCESS_OK) {
                    return_val = 3;
                } else if (return_val == 0) {
                    //check Disk Type
                    int disk_type = diskRs.getInt("type");
                    switch(disk_type) {
                    case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
                    case DiskStatusDescriptor.DISK_TYPE_SATA:
                        return_val = 1;
                        break;
                    case DiskStatusDescriptor.DISK_TYPE_SAS:
                        return_val = 2;
                        break;
                    default:
                        System.out.println("Unsupported disk type: " + disk_type + ", defaulting to SAS. Download a new version of Application");
                        return_val = 2;
                        break;
                    }
                }
                if (!presentDisks.contains(diskRs.getString("disk_unique"))) {
                    presentDisks.add(diskRs.getString("disk_unique"));
                }
            }
            diskRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
        return return_val;
    }


    // search for local spare disks in the disk status table
    public void DetectLocalSpareDisksFromDiskStatus () {
        // Adds every local spare of the system whose status is not 4 to presentDisks, skipping ids
        // already listed.
        try {
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE); // assignment of local spare
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                if (!presentDisks.contains(diskRs.getString("disk_unique"))) {
                    presentDisks.add(diskRs.getString("disk_unique"));
                }
            }
            diskRs.close();            
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    // search for unassigned in diskstatus_table
    public boolean DetectUnassignedDisksFromDiskStatus() {
        // Returns true when DiskStatus has any unassigned row, but adds to unassignedDisks only
        // those not missing, broken, at risk or unsupported. Example: a single unassigned missing
        // disk returns true and adds nothing, so Create does not fall back to the Disk table.
        boolean value = false;
        try {
            if (diskStatusAssignmentQuery == null)
                PrepStmts();
            diskStatusAssignmentQuery.clearParameters();
            diskStatusAssignmentQuery.setInt(1, DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED); // unassigned
            diskStatusAssignmentQuery.setString(2, san_wwn);
            ResultSet diskRs = diskStatusAssignmentQuery.executeQuery();
            while (diskRs.next()) {
                value = true;
                if ((diskRs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_MISSING) &&
                    (diskRs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_BROKEN) &&
                    (diskRs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_AT_RISK) &&
                    (diskRs.getInt("status") != DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED) &&
                    (!unassignedDisks.contains(diskRs.getString("disk_unique")))) {
                    unassignedDisks.add(diskRs.getString("disk_unique"));
                }
            }

            diskRs.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }

        return value;
    }


    /**
     * collects the unassigned disks listed in the disk table
     */
    public void DetectUnassignedDisksFromDiskTable() {
        // Disk rows with no partition, a non-empty id and spare false; the query has no system
        // filter, so matching disks of every system in the table are added.
        try {
            if (diskUnassignedQuery == null)
                PrepStmts();
            diskUnassignedQuery.clearParameters();
            ResultSet diskRs = diskUnassignedQuery.executeQuery();
            while (diskRs.next()) {
                if (!unassignedDisks.contains(diskRs.getString("disk_unique_id"))) {
                    unassignedDisks.add(diskRs.getString("disk_unique_id"));
                }
            }
            diskRs.close();
        } catch(Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * DetectDiskFromDiskTable_Status<br>
     * detect disks either missing or pseudo disks<br>
     * @param disk_unique unique name for disk
     */
    public void DetectDiskFromDiskTable_Status(String disk_unique) {
        // For a disk without a DiskStatus row: a Disk row outside enclosure 255 and not in state 5
        // or 7 makes it present; else a row in enclosure 255 marks it pseudo and lists its id in
        // unknownLocList; else it is missing and listed in missingList. List entries start with a
        // non-breaking space and end with a comma.
        try {
            if (diskQuery == null)
                PrepStmts();
            diskQuery.clearParameters();
            diskQuery.setString(1, disk_unique);
            diskQuery.setString(2, san_wwn);

            ResultSet diskInfo = diskQuery.executeQuery();
            if (!diskInfo.first()) {                
                if (pseudodiskQuery == null)
                    PrepStmts();
                pseudodiskQuery.clearParameters();
                pseudodiskQuery.setString(1, disk_unique);
                pseudodiskQuery.setString(2, san_wwn);
                ResultSet pseudoDiskInfo = pseudodiskQuery.executeQuery();
                if (pseudoDiskInfo.first()) {
                    disksPseudo = true;
                    unknownDisks.add(pseudoDiskInfo.getString("disk_unique_id"));
                    unknownLocList += "&nbsp;" + disk_unique + ", ";
                } else {
                    disksMissing = true;
                    missingDisks.add(disk_unique);
                    missingList += "&nbsp;" + disk_unique + ", ";
                }
                pseudoDiskInfo.close();
            } else {
                presentDisks.add(disk_unique);
            }
            diskInfo.close();
        } catch (Exception ex) {
            Convert.DisplayStackTrace(ex);
        }
    }


    /**
     * set disks tooltip based on disk and screen status<br>
     * @param wizard_state assignment of the disk
     * @param enabled if disk is clickable or not
     * @param isSelected if disk is currently selected
     */
    public String setDiskTooltips(int wizard_state, boolean enabled, boolean isSelected) {
        // Text by screen, clickability and selection. Status explains membership or spare role for
        // enabled disks and shows a not-part message for disabled ones; the other screens give
        // select or unselect hints for clickable disks and say why locked ones are locked. Returns
        // empty or null when no case applies; null clears the tooltip.
        String tooltip = "";
        if (screen_name.equals("Status")) {
            if (enabled) {
                switch (wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://normal disk, part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_local_spare");                    
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk
                    tooltip = res.getString("tooltip_global_spare");                    
                    break;
                default://unknown status
                    // doesn't have any tooltips
                    break;
                }
            }
            else {//disks not part of RAID, pseudo disks, or failed disks
                tooltip = res.getString("disk_not_part_of_raid");
            }
        }
        // if disk in the create RAID screen
        else if (screen_name.equals("Create")) {
            if (enabled) {
                // selected disks can be unselected
                if (isSelected) {
                    tooltip = res.getString("dbl_click_disk_unselect");
                } 
                // add disks to for selecting disks for RAID
                else {
                    tooltip = res.getString("dbl_click_disk_raid");
                }                
            }            
            else {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk already part of raid
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk, cannot be part of RAID
                    tooltip = res.getString("Global_Spare");                    
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        } // end if (screen_name.equals("Create"))
        
        //if disk in the expand RAID screen
        else if (screen_name.equals("Expand")) {
            if (enabled) {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED://unassigned disk, set the tooltip
                    if (isSelected) {
                        tooltip = res.getString("dbl_click_disk_unselect");
                    }
                    else {
                        tooltip = res.getString("dbl_click_disk_raid");
                    }
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");                    
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_local_spare");                    
                    break;
                default:
                    break;
                }
            }
            else {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk already part of RAID    
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        //if disk in the modify RAID screen
        else if ((screen_name.equals("Assign_Local_Spare")) || (screen_name.equals("Modify"))) {
            if (enabled) {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED://unassigned disk, set the tooltip
                    if (isSelected) {
                        tooltip = res.getString("dbl_click_disk_unselect");
                    }
                    else {
                        tooltip = res.getString("dbl_click_disk_raid");
                    }
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk part of RAID
                    tooltip = res.getString("tooltip_disk_part_of_raid");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    if (isSelected) {
                        tooltip = res.getString("tooltip_local_spare_unassign");
                    }
                    else {
                        tooltip = res.getString("tooltip_local_spare_assign");
                    }
                    break;
                default:
                    break;
                }
            }
            else {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk already part of RAID
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk                    
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        else if (screen_name.equals("Assign_Local_Spare")) {
            if (enabled) {
                switch(wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_UNASSIGNED:
                    tooltip = res.getString("dbl_click_disk_raid");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk
                    if (isSelected) {
                        tooltip = res.getString("tooltip_global_spare_unassign");
                    } else {
                        tooltip = res.getString("tooltip_global_spare_assign");
                    }
                    break;
                default:                    
                    break;
                }                
            } 
            else {                    
                switch (wizard_state) {
                case DiskStatusDescriptor.DISK_WIZARD_PART_OF_RAID://disk already part of raid
                case DiskStatusDescriptor.DISK_WIZARD_ASSIGNED_SPARE://local spare disk
                    tooltip = res.getString("tooltip_disk_already_assigned");
                    break;
                case DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE://global spare disk
                    tooltip = res.getString("Global_Spare");
                    break;
                default:
                    tooltip = null;
                    break;
                }
            }
        }
        return tooltip;
    }


    /**
     * ClearDiskDetails<br>
     * clears the selected disks, the capacity details and the individual disk details<br>
     */
    public void ClearDiskDetails() {
        // Clears the selection together with the capacity totals, the detail labels, the state
        // icon and the usage text; updateLayout calls it when a removed disk was selected.
        SelectedDisks.clear();
        state.setIcon(null);
        freeSpace.setText(" ");
        raidCapacity.setText(" ");
        netusableCapacity.setText(" ");
        UnusableCapacity.setText(" ");
        ClearIndDiskDetails();
        displayNoUsage();
    }


    /**
     * Leaves the state icon and free space as they are; ClearDiskDetails clears those as well.
     */
    public void ClearIndDiskDetails() {
        location.setText(" ");
        manufacturer.setText(" ");
        diskType.setText("");
        model.setText(" ");
        serialNumber.setText(" ");
        size.setText(" ");
        state.setText(" ");
    }


    // removeListeners Method removes the listeners and closes the prepared statements
    public void removeListeners() {

        // remove listeners

        Modify.removeActionListener(modifyListener);
        Modify.removeMouseListener(Modify);
        modifyListener = null;

        yesGlobal.removeActionListener(globalRadioListener);
        noGlobal.removeActionListener(globalRadioListener);        
        globalRadioListener = null;

        // releasing all the memory
        UseAllEncl.clear();
        // The selection and the use-all keys are emptied, so a panel reused after this starts with
        // nothing selected.
        SelectedDisks.clear();
        // Check boxes are unticked, detached and dropped, so the next Create draw creates fresh
        // ones.
        for (int k=0; k<useallenclcheck.length; k++) {
            if (useallenclcheck[k] != null) {
                useallenclcheck[k].setSelected(false);
                useallenclcheck[k].removeActionListener(enclCheckListener);
                useallenclcheck[k] = null;
            }
        }
        enclCheckListener = null;        

        // Closes every prepared statement and nulls its field, so the lazy null checks prepare a
        // fresh set on next use; the panel can still query afterwards.
        try {
            if (raidQuery != null) {
                raidQuery.close();
                raidQuery = null;
            }

            if (diskRaidSpareQuery != null) {
                diskRaidSpareQuery.close();
                diskRaidSpareQuery = null;
            }

            if (DiskRaidQuery != null) {
                DiskRaidQuery.close();
                DiskRaidQuery = null;
            }

            if (PartFillQuery != null) {
                PartFillQuery.close();
                PartFillQuery = null;
            }

            if (diskBayEnclUnQuery != null) {
                diskBayEnclUnQuery.close();
                diskBayEnclUnQuery = null;
            }

            if (diskCountQuery != null) {
                 diskCountQuery.close();
                 diskCountQuery = null;
            }

            if (enclQuery != null) {
                enclQuery.close();
                enclQuery = null;
            }

            if (diskQuery != null) {
                diskQuery.close();
                diskQuery = null;
            }

            if (diskOtherQuery != null) {
                diskOtherQuery.close();
                diskOtherQuery = null;
            }

            if (pseudodiskQuery != null) {
                pseudodiskQuery.close();
                pseudodiskQuery = null;
            }

            if (friendlyNameQuery != null) {
                friendlyNameQuery.close();
                friendlyNameQuery = null;
            }

            if (diskUnassignedQuery != null) {
                diskUnassignedQuery.close();
                diskUnassignedQuery = null;
            }

            if (diskSpareQuery != null) {
                diskSpareQuery.close();
                diskSpareQuery = null;
            }

            if (diskSpareQueryOpt != null) {
                diskSpareQueryOpt.close();
                diskSpareQueryOpt = null;
            }

            if (partQuery != null) {
                partQuery.close();
                partQuery = null;
            }

            if (partForAllRaidQuery != null) {
                partForAllRaidQuery.close();
                partForAllRaidQuery = null;
            }

            if (RaidNameQuery != null) {
                RaidNameQuery.close();
                RaidNameQuery = null;
            }

            if (EnclQuery != null) {
                EnclQuery.close();
                EnclQuery = null;
            }

            if (DiskUniqueQuery != null) {
                DiskUniqueQuery.close();
                DiskUniqueQuery = null;
            }

            if (partQueryCre != null) {
                partQueryCre.close();
                partQueryCre = null;
            }

            if (diskErrorQuery != null) {
                diskErrorQuery.close();
                diskErrorQuery = null;
            }

            if (productQuery != null) {
                productQuery.close();
                productQuery = null;
            }

            if (diskStatusQuery != null) {
                diskStatusQuery.close();
                diskStatusQuery = null;
            }

            if (diskStatusAssignmentQuery != null) {
                diskStatusAssignmentQuery.close();
                diskStatusAssignmentQuery = null;
            }

            if (diskTableQuery != null) {
                diskTableQuery.close();
                diskTableQuery = null;
            }

            if (diskStatusBayQuery != null) {
                diskStatusBayQuery.close();
                diskStatusBayQuery = null;
            }

            if (AllDiskStatusQuery != null) {
                AllDiskStatusQuery.close();
                AllDiskStatusQuery = null;
            }

            if (raidTypeQuery != null) {
                raidTypeQuery.close();
                raidTypeQuery = null;
            }

            if (raidGlobalSpareQuery != null) {
                raidGlobalSpareQuery.close();
                raidGlobalSpareQuery = null;
            }
        } catch (SQLException sEx) {
            String msg = sEx.getMessage();
            // If the connection was already closed, the statements are prepared again, leaving
            // them non-null after this cleanup.
            if ((msg != null) && (msg.equals("Connection.close() has already been called. Invalid operation in this state."))) {
                PrepStmts();
            }
            Convert.DisplayStackTrace(sEx);
        }
    }


public void setGIFIcons()
{
	   // Company ids 1, 4, 5, 7, 8 and 9 share one image set, 2 and 3 each have their own, and any
	   // other id logs a warning once and uses a default set. Each branch overwrites the static
	   // fields, replacing what an earlier panel loaded.
	   switch (AppSettings.CompanyId)
	   {
	   	  case 1:
	   	  case 4:
	   	  case 5:
	   	  case 7:
	   	  case 8:
	   	  case 9:
		    company_name_error = false;
		  	sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskout_side.gif"));
			// No bad-bay image in this set, so DetectDiskEnvStatusIcon leaves slot 0 null for a
			// bad bay on the bay-image path.
			diskbad16bayIcon = null;
			// Only status screen should see Bad disk, Raidtag
			if(screen_name.equals("Status"))
			{
				diskSataRaidBadIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_sata.gif"));
				diskSasRaidBadIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_sas.gif"));
				diskSataRaidBadSelectIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_select_sata.gif"));
				diskSasRaidBadSelectIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_err_select_sas.gif"));
				diskRaidMissingIcon = new ImageIcon(DiskPanel.class.getResource
				("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_not_used.gif"));
			}
			diskSataRaid16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sata.gif"));
			diskSasRaid16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sas.gif"));
			diskSataRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sata.gif"));
			diskSasRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sas.gif"));
			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sata.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sas.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sata.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_sas.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  case 2:
		  	company_name_error = false;
			sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_diskout_side.gif"));

			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskblank.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskbad.gif"));
			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16disksel.gif"));
			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16disksel.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskglobalsel.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskglobalsel.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskspare.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/zzyzx/z_16diskspare.gif"));
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  case 3:
		  	company_name_error = false;
			sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_diskin_side.gif"));
			sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_diskout_side.gif"));

			diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
			diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskblank.gif"));
			diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
			diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

			diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskbad.gif"));

			diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16disksel.gif"));

			diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16disksel.gif"));
			diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskglobalsel.gif"));
			diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskglobalsel.gif"));
			diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskspare.gif"));
			diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskspare.gif"));
			diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskraidspare.gif"));
			diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/xroute/x_16diskraidspare.gif"));
			diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
			diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
			diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
			diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
			diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
			diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));
		  break;
		  default:
		  // company_name_error keeps this warning to one print until a supported id resets the
		  // flag.
		  if(!company_name_error)
		  {
		  System.out.println("Company Name " + MainApp.companyName +
		  					 ", not supported with this version of Application");
		  company_name_error = true;
		  }

		  sidewaysGoodDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskin_side.gif"));
		  sidewaysBadDiskIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_diskout_side.gif"));

		  diskSata16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSas16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSata16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
		  diskSas16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));
		  diskSata16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSas16RotateIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskblank.gif"));
		  diskSata16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sata.gif"));
		  diskSas16SelectRotateIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_ready_select_sas.gif"));

		  diskbad16bayIcon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskbad.gif"));

		  diskSataRaid16Icon = new ImageIcon(RaidCreate.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sata.gif"));
		  diskSasRaid16Icon = new ImageIcon(RaidCreate.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_sas.gif"));
		  diskSataRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sata.gif"));
		  diskSasRaid16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_online_select_sas.gif"));

		  diskSataSel16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSasSel16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSataGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskglobalsel.gif"));
		  diskSasGlobalSel16Icon = new ImageIcon(DiskPanel.class.getResource
			("/com/telrazo/rts/raidtecmanager/GIF/raidtec/r_16diskglobalsel.gif"));
		  diskSataSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSasSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSataRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sata.gif"));
		  diskSasRaidSpare16Icon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_sas.gif"));
		  diskSataRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sata.gif"));
		  diskSasRaidSpare16SelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_online_selected_sas.gif"));
		  diskSata16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sata.gif"));
		  diskSas16GlobalIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_sas.gif"));
		  diskSata16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sata.gif"));
		  diskSas16GlobalSelectIcon = new ImageIcon(DiskPanel.class.getResource
		  ("/com/telrazo/rts/raidtecmanager/GIF/disk/disk_spare_selected_sas.gif"));

	       break;
	    }
}


	void PrepStmts() {

		try {
			// The two trailing arguments are ResultSet.TYPE_SCROLL_INSENSITIVE and
			// ResultSet.CONCUR_READ_ONLY. Every result set can be scrolled both ways but
			// not updated. Keep the same pair on any statement added here.
			this.raidQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.RaidNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT friendly_name, display_label, raid_unique, hidden FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskRaidSpareQuery = AppSettings.con.prepareStatement(
					"SELECT unique_id FROM PartitionDescriptor WHERE unique_id = ? AND raid_unique != ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.DiskRaidQuery = AppSettings.con
					.prepareStatement(
							"SELECT DISTINCT raid_unique FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// An aggregate without GROUP BY always returns one row, which DisplayDiskStatusInfo
			// and DisplayDiskTableInfo rely on when reading used space.
			this.PartFillQuery = AppSettings.con.prepareStatement(
					"SELECT sum(num_sector) FROM PartitionDescriptor WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.partQuery = AppSettings.con
					.prepareStatement("select * from PartitionDescriptor where raid_unique = ? and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			this.partForAllRaidQuery = AppSettings.con.prepareStatement(
					"select * from PartitionDescriptor where san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.partQueryCre = AppSettings.con.prepareStatement(
					"SELECT unique_id FROM PartitionDescriptor WHERE unique_id = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.friendlyNameQuery = AppSettings.con
					.prepareStatement(
							"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Unlike the other Disk queries, this one has no san_wwn parameter.
			this.diskUnassignedQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = 'false'",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskSpareQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = ? AND Disk.enclosure_unique = ? AND Disk.san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskSpareQueryOpt = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk LEFT JOIN PartitionDescriptor ON Disk.disk_unique_id=PartitionDescriptor.unique_id WHERE PartitionDescriptor.unique_id IS NULL AND Disk.disk_unique_id != '' AND Disk.spare = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.EnclQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND disk_no != 0 AND san_wwn = ? ORDER BY sub_enclosure_id",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.enclQuery = AppSettings.con.prepareStatement(
					"select * from Enclosure where sub_enclosure_id != 255  and disk_no != 0 and san_wwn = ? order by sub_enclosure_id",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.productQuery = AppSettings.con
					.prepareStatement(
							"SELECT sub_enclosure_id ,product_identification , disk_no FROM Enclosure WHERE enclosure_unique = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskCountQuery = AppSettings.con
					.prepareStatement(
							"select disk_no, product_identification, sub_enclosure_id from Enclosure where enclosure_unique = ? and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskBayEnclUnQuery = AppSettings.con
					.prepareStatement("select * from Disk where enclosure_unique = ? and bay_id = ? and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// diskQuery and pseudodiskQuery split Disk rows on enclosure_id 255: the first
			// excludes it along with states 5 and 7, the second requires it.
			this.diskQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where disk_unique_id = ? and state != 5 and state != 7 AND enclosure_id != 255 and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskOtherQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where  disk_unique_id != '' AND state != 5 and state != 7 AND enclosure_id != 255 and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.pseudodiskQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM Disk WHERE disk_unique_id = ? AND enclosure_id = 255 and san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			this.DiskUniqueQuery = AppSettings.con
					.prepareStatement(
							"select * from Disk where  disk_unique_id != '' AND state != 5 and state != 7 AND enclosure_id = ? and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskTableQuery = AppSettings.con
					.prepareStatement("SELECT * FROM Disk WHERE disk_unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskStatusQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM DiskStatus WHERE disk_unique = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Rows with status 4 are left out of the assignment and per-cabinet queries;
			// DetectDiskDisabledIcon shows that status as an empty slot.
			this.diskStatusAssignmentQuery = AppSettings.con
					.prepareStatement("SELECT * FROM DiskStatus WHERE wizard_status = ? AND status != 4 AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskStatusBayQuery = AppSettings.con
					.prepareStatement("select * from DiskStatus where enclosure_unique = ? and bay = ? and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.AllDiskStatusQuery = AppSettings.con
					.prepareStatement(
							"select * from DiskStatus where wizard_status = 0 AND status != 4 AND cabinet = ? and san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.diskErrorQuery = AppSettings.con
					.prepareStatement(
							"select medium_errors, misc_error_count, command_timeout from disk_error where target_node_name = ? ",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Joins partition members to their DiskStatus rows with wizard_status 1;
			// getRaidDiskType reads type and largestDiskCapacity reads capacity from the result.
			this.raidTypeQuery = AppSettings.con
					.prepareStatement(
							"SELECT * FROM PartitionDescriptor, DiskStatus WHERE PartitionDescriptor.unique_id = DiskStatus.disk_unique AND DiskStatus.wizard_status = 1 AND PartitionDescriptor.raid_unique = ? AND san_wwn = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			this.raidGlobalSpareQuery = AppSettings.con
					.prepareStatement(
							"SELECT raid_unique, friendly_name FROM RaidTable WHERE san_wwn = ? and global_sparing = true",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException ex) {

			// A failure stops at the failing statement: those prepared before it are new, those
			// after it keep their old values, which are null on first use.
			Convert.DisplayStackTrace(ex);
		}
	}


	/**
	 * Does nothing when tooltips are off. Check boxes get a tooltip only if they already exist,
	 * and jbInit calls this before drawEnclosure creates any.
	 */
	public void SetToolTips() {

		try {
			if (!AppSettings.enable_tooltips)
				return;
			this.raidCapacity.setToolTipText(this.resTT.getString("total_selected_capacity_tt"));

			this.raidCapacityLabel.setToolTipText(this.resTT.getString("total_selected_capacity_tt"));

			if (this.screen_name.equals("Expand")) {

				this.netusableCapacity.setToolTipText(this.resTT.getString("net_expansion_capacity_tt"));

				this.netusableCapacityLabel.setToolTipText(this.resTT.getString("net_expansion_capacity_tt"));

				this.currentCapacity.setToolTipText(this.resTT.getString("raid_size_tt"));

				this.currentCapacityLabel.setToolTipText(this.resTT.getString("raid_size_tt"));
			} else {

				this.netusableCapacity.setToolTipText(this.resTT.getString("net_usable_capacity_tt"));

				this.netusableCapacityLabel.setToolTipText(this.resTT.getString("net_usable_capacity_tt"));
			}

			this.UnusableCapacity.setToolTipText(this.resTT.getString("unusable_capacity_tt"));

			this.UnusableCapacityLabel.setToolTipText(this.resTT.getString("unusable_capacity_tt"));

			for (int k = 0; k < this.useallenclcheck.length; k++) {

				if (this.useallenclcheck[k] != null)

					this.useallenclcheck[k].setToolTipText(this.resTT.getString("use_all_disks_tt"));
			}

			this.locationLabel.setToolTipText(this.resTT.getString("location_tt"));

			this.manufacturerLabel.setToolTipText(this.resTT.getString("manufacturer_tt"));

			this.modelLabel.setToolTipText(this.resTT.getString("model_tt"));

			this.serialNumberLabel.setToolTipText(this.resTT.getString("serial_number_tt"));

			this.diskType.setToolTipText(this.resTT.getString("disk_type_tt"));

			this.sizeLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.freeSpaceLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.stateLabel.setToolTipText(this.resTT.getString("state_tt"));

			this.SpareLabel.setToolTipText(this.resTT.getString("spare_strategy_tt"));

			this.raidInfoPanel.setToolTipText(this.resTT.getString("raid_info_tt"));

			this.SpareStatus.setToolTipText(this.resTT.getString("spare_strategy_tt"));

			this.SpaceNeededLabel.setToolTipText(this.resTT.getString("capacity_tt"));

			this.enclosureDisplay.setToolTipText(this.resTT.getString("enclosure_display_tt"));

			this.Modify.setToolTipText(this.resTT.getString("save_raid_tt"));
		} catch (Exception ex) {

			Convert.DisplayStackTrace(ex);
		}
	}


	/**
	 * Reverse of SetToolTips, applied whether or not tooltips are enabled.
	 */
	public void ClearToolTips() {

		try {

			this.Modify.setToolTipText(null);

			this.raidCapacity.setToolTipText(null);

			this.raidCapacityLabel.setToolTipText(null);

			this.netusableCapacity.setToolTipText(null);

			this.netusableCapacityLabel.setToolTipText(null);

			this.UnusableCapacity.setToolTipText(null);

			this.UnusableCapacityLabel.setToolTipText(null);

			this.currentCapacity.setToolTipText(null);

			this.currentCapacityLabel.setToolTipText(null);

			for (int k = 0; k < this.useallenclcheck.length; k++) {

				if (this.useallenclcheck[k] != null)

					this.useallenclcheck[k].setToolTipText(null);
			}

			this.locationLabel.setToolTipText(null);

			this.manufacturerLabel.setToolTipText(null);

			this.diskType.setToolTipText(null);

			this.modelLabel.setToolTipText(null);

			this.serialNumberLabel.setToolTipText(null);

			this.sizeLabel.setToolTipText(null);

			this.freeSpaceLabel.setToolTipText(null);

			this.stateLabel.setToolTipText(null);

			this.SpareLabel.setToolTipText(null);

			this.raidInfoPanel.setToolTipText(null);

			this.SpareStatus.setToolTipText(null);

			this.SpaceNeededLabel.setToolTipText(null);

			this.sparingStrategyLabelSpared.setToolTipText(null);

			this.enclosureDisplay.setToolTipText(null);
		} catch (Exception ex) {

			Convert.DisplayStackTrace(ex);
		}
	}


	/**
	 * Drops disks the layout reports as removed from the selection and clears the detail panels
	 * only when that changed the selection. Example: with A and B selected and A removed, B
	 * remains and the details clear; removing an unselected C changes nothing.
	 */
	public void updateLayout(DiskLayout layout) {
		// Collect the unique ids of the removed disks.
		Set removed = layout.getRemoved();
		Set removedUnique = new HashSet();
		Iterator remIt = removed.iterator();
		while (remIt.hasNext()) {
			removedUnique.add(((DiskState) remIt.next()).getUnique());
		}

		// Drop removed disks from the selection.
		int noSelectedBefore = this.SelectedDisks.size();
		this.SelectedDisks.removeAll(removedUnique);
		int noSelectedAfter = this.SelectedDisks.size();
		if(noSelectedBefore!=noSelectedAfter)
			ClearDiskDetails();
	}


	@SuppressWarnings("unused")
	String getCurStrategy() {
		return getSparingType();
	}


	@SuppressWarnings("unused")
	void setCurStrategy(String strategy) {
		this.setSparingType(strategy);
	}


	/**
	 * A copy, so callers cannot change the panel's selection through it.
	 */
	public List getSelection() {
		return new ArrayList(this.SelectedDisks);
	}


	/**
	 * Replaces the list; buttons keep their look until the next drawEnclosure repaints them from
	 * it.
	 */
	public void setSelection(List selection) {
		this.SelectedDisks = new ArrayList(selection);
	}


	public List getRemoved() {
		return new ArrayList(this.RemovedDisks);
	}


	/**
	 * Replaces the removal list with a copy; the next accepted click through setSpareSelection
	 * empties it again.
	 */
	public void setRemoved(List removed) {
		this.RemovedDisks = new ArrayList(removed);
	}
}
