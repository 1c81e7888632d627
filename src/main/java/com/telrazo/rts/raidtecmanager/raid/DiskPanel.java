package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

class DiskPanel extends JPanel {

	/**
	 * All three bundles are loaded per instance and must stay declared above the labels that read
	 * them. Field initialisers run in source order, so moving these lower would leave them null
	 * when those labels are built.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

	/**
	 * The four spare-disk states are distinct codes from 0 to 3. The absent case is 0, which is
	 * also the default of an unset int.
	 */
	static final int SPARE_DISK_NOT_PRESENT = 0;
	static final int SPARE_DISK_SATA = 1;
	static final int SPARE_DISK_SAS = 2;
	static final int SPARE_DISK_ERROR = 3;

	static final int RAIDINFO_DISKS_DIVIDER_LOC = 250;

	/**
	 * These codes are static and not final, so every panel shares one set. Until something assigns
	 * them they are all 0 and cannot be told apart.
	 */
	static int COMBO_LOCAL_SPARE;
	static int COMBO_GLOBAL_SPARE_SATA;
	static int COMBO_GLOBAL_SPARE_SAS;

	static int COMBO_NO_SPARE;

	/**
	 * This flag is static and shared across panels.
	 */
	static boolean company_name_error;

	RaidDisks raidDisks = null;

	// Flag indicating if anything has been changed in the panel.
	boolean changes_made = false;

	Map myDiskButtonMappings;
	/**
	 * This starts as an empty string rather than null.
	 */
	String oldSelection = "";

	String san_wwn;
	String screen_name;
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

    ArrayList RemovedDisks = new ArrayList();

    ArrayList SelectedDisks = new ArrayList();
    ArrayList DisksFromPartitionDescriptor = new ArrayList();
    ArrayList presentDisks = new ArrayList();
    ArrayList unassignedDisks = new ArrayList();
    ArrayList assignedDisks = new ArrayList();
    ArrayList unknownDisks = new ArrayList();
    ArrayList missingDisks = new ArrayList();
    /**
     * Bad and broken share one image file, and at-risk, unsupported and hot share another. Each is
     * still a separate ImageIcon instance. getResource returns null for a missing file, and
     * ImageIcon rejects a null URL, so a missing image makes every construction of this panel
     * fail.
     */
    ImageIcon badIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
    ImageIcon atRiskIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
    ImageIcon brokenIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
    ImageIcon unsupportedIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
    ImageIcon missingIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/missing.gif"));
    ImageIcon hotIcon = new ImageIcon(DiskPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));

    // disk display image icons
    static ImageIcon sidewaysGoodDiskIcon;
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
     * This map is static like the icons, so one map serves all panels.
     */
    static HashMap selectIconList;

    static ImageIcon nodiskforeignIcon;
    static ImageIcon diskforeignIcon;
    static ImageIcon diskforeignBadIcon;
    static ImageIcon diskforeignSelIcon;

    static ImageIcon diskSataNotUsed;
    static ImageIcon diskSasNotUsed;

    static ImageIcon diskSataGlobalNotUsed;
    static ImageIcon diskSasGlobalNotUsed;

    static ImageIcon diskEmptySlot;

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
	 * This reads the colour once at construction. Reassigning the look-and-feel field later does
	 * not reach panels that already exist.
	 */
	Color selectedColor = AppLookAndFeel.rtDiskSelectedCol;

    ArrayList UseAllEncl = new ArrayList();
    // one "use all" check box per enclosure
    JCheckBox[] useallenclcheck = new JCheckBox[16];

    /**
     * Every statement starts null. Each must be prepared before use.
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
	 * The opening tag makes Swing labels render this text as HTML.
	 */
	String goneDisks = "<HTML>";
	/**
	 * This is built from the bundle at construction, so its language is fixed for the life of the
	 * panel.
	 */
	String missingList = "<B>" + res.getString("Disks_missing_from_RAID") + res.getString("S_N_bay") + "   </B>";
	String unknownLocList = res.getString("Unknown_Location_for_Disks") + "  ";

	boolean disksMissing = false;
	boolean disksPseudo = false;

    ActionListener globalRadioListener = null;

    Timer timer = null;
    ActionListener timerListener = null;

    ActionListener modifyListener = null;
    AddRemovePanel buttonPanel = new AddRemovePanel();

    IconButton Modify = new IconButton();

    JButton myLastSelected;

    /**
     * This listener gets the panel while field initialisers are still running. Fields declared
     * below this line and the constructor body have not run yet, so the listener must not use them
     * while it is being built.
     */
    MouseAdapter diskButtonListener = new DiskButtonListener(this);

    /**
     * The same rule applies here: the listener holds a panel that is not yet fully initialised.
     */
    ActionListener enclCheckListener = new EnclosureCheckListener(this);

	boolean in_here = false;

	/**
	 * This count is static, so it is shared by all panels rather than kept per panel.
	 */
	static int add_count;

}
