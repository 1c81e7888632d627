package com.telrazo.rts.raidtecmanager.monitoring;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

public class EnclosureFrontPanel extends EnclosureMonitoring
{
    private String prev_enclosure_id = "";
    private boolean display_enclosure = false;

    private static final String DEFAULT_FRONT_PATH = "/com/telrazo/rts/raidtecmanager/GIF/front";
    /**
     * Sixteen-bay front images sit in their own folder beside the default front images.
     */
    private static final String PROWARE_FRONT_PATH = "/com/telrazo/rts/raidtecmanager/GIF/sixteenbay/front";
    private String myIconPath = "";

    Insets diskInsets = null;

	
    /**
     * Built with each instance. It only forwards, so the disk button handling lives in
     * disk_actionPerformed.
     */
    ActionListener diskListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) 
    	{
    		disk_actionPerformed(e);
    	}
    };
    
    /**
     * Only forwards clicks, so click handling lives in disk_mouseClicked.
     */
    MouseAdapter diskmouseListener = new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) 
    	{
    		disk_mouseClicked(e);
    	}
    };

    Timer timer = null;
    ActionListener timerListener = null;
    
    /**
     * Copied once when the panel is built. If AppSettings.con is later replaced, this field still
     * holds the old connection.
     */
    Connection con = AppSettings.con;
    String enclosure_unique;
    String enclosure_product_identification;
    
    int system_id = -1;
    String ipAddress = "";
    /**
     * Read once at construction, so this panel stays bound to the system that was selected then,
     * even if the selection later changes.
     */
    String san_wwn = MainApp.getSelectedSystem();
    int ses_spec_version = -1;

    JScrollPane statusScrollPane = null;
    JLabel Status = new JLabel();
    
    JScrollPane statusScroll16Pane = new JScrollPane();
    JScrollPane errorStatusScroll16Pane = new JScrollPane();
    JLabel Status16 = new JLabel();
    JLabel ErrorStatus16 = new JLabel();
    JPanel errorPanel = new JPanel();
    /**
     * Resource strings are fetched while fields initialise, so SanfinityFrame.res must be ready
     * before any instance is created.
     */
    JLabel errorLabel = new JLabel(SanfinityFrame.res.getString("unrecognised_product_id"));
    JPanel info16Panel = new JPanel();

	JPanel instDiskPanel = new JPanel();
	InfoPanel buzzerDiskStatusPanel = new InfoPanel();
	JLabel instructionLabel = new JLabel();
	JPanel instructionPanel = new JPanel();
	JPanel detailPanel = new JPanel();
    JPanel InfoPanel = new JPanel();
    JPanel encl16bayPanel = new JPanel();
    JPanel StatusPanel = new JPanel();
    JPanel EnclStatusPanel = new JPanel();
    JPanel EnclStatus16Panel = new JPanel();
    JPanel diskPanel = new JPanel();
	JPanel disk16Panel = new JPanel();
    
	GridBagLayout frontPanelLayout = new GridBagLayout();
	GridBagLayout pizzaPanelLayout = new GridBagLayout();
	GridBagLayout frontOtherPanelLayout = new GridBagLayout();
	GridBagLayout drawDisksPanelLayout = new GridBagLayout();
	GridBagLayout drawDisksPanelALayout = new GridBagLayout();
	GridBagLayout drawDisksPanelBLayout = new GridBagLayout();
	GridBagLayout drawDisksPanelCLayout = new GridBagLayout();

	JButton buzzerButton = new JButton();
	InfoLabel buzzerInfoLabel = new InfoLabel();
    InfoPanel buzzerInfoPanel = new InfoPanel();

    InfoPanel diskInfoPanel = new InfoPanel();
    InfoPanel diskErrPanel = new InfoPanel();

	DescInfoLabel diskLocationLabel = new DescInfoLabel(SanfinityFrame.res.getString("Location"));
    InfoLabel diskLocation = new InfoLabel();

	DescInfoLabel diskManufacturerLabel = new DescInfoLabel(SanfinityFrame.res.getString("Manufacturer"));
	InfoLabel diskManufacturer = new InfoLabel();

	DescInfoLabel diskTypeLabel = new DescInfoLabel(SanfinityFrame.res.getString("Type"));
	InfoLabel diskType = new InfoLabel();

	DescInfoLabel diskModelLabel = new DescInfoLabel(SanfinityFrame.res.getString("Model"));
	InfoLabel diskModel = new InfoLabel();

	DescInfoLabel diskSerialLabel = new DescInfoLabel(SanfinityFrame.res.getString("Serial_Number"));
	InfoLabel diskSerial = new InfoLabel();

	DescInfoLabel diskSizeLabel 	= 	new DescInfoLabel(SanfinityFrame.res.getString("Size"));
	InfoLabel diskSize = new InfoLabel();

	DescInfoLabel diskFreeSpaceLabel 	= 	new DescInfoLabel(SanfinityFrame.res.getString("Free_Space"));
	InfoLabel diskFreeSpace = new InfoLabel();
    
    InfoLabel diskEnv = new InfoLabel();
    
	DescInfoLabel diskTempLabel = 	new DescInfoLabel(SanfinityFrame.res.getString("Disk_Temp"));
    InfoLabel diskTemp = new InfoLabel();

    DescInfoLabel diskStateLabel 	= 	new DescInfoLabel(SanfinityFrame.res.getString("Status"));
    InfoLabel diskStatus = new InfoLabel();

    DescInfoLabel diskmedErrLabel = new DescInfoLabel(SanfinityFrame.res.getString("Medium_Errors"));
    InfoLabel diskmedErr = new InfoLabel();

    DescInfoLabel diskmiscErrLabel 	= 	new DescInfoLabel(SanfinityFrame.res.getString("Misc_Errors"));
    InfoLabel diskmiscErr = new InfoLabel();
    
    DescInfoLabel diskcmdTimeoutLabel = new DescInfoLabel(SanfinityFrame.res.getString("Cmds_Timedout"));
    InfoLabel diskcmdTimeout = new InfoLabel();

	/**
	 * Insets order is top, left, bottom, right: 1 pixel above and below, 6 pixels on each side.
	 */
	Insets labelInsets = new Insets(1, 6, 1, 6);
    
	int tempYPos = 0;
    
    /**
     * AWT delivers press, then release, then click. The click comes only when the mouse did not
     * move between press and release, so the press and release handlers can run with no click
     * after them.
     */
    MouseAdapter buzzerButtonListener = new MouseAdapter() 
    {
	        public void mousePressed(MouseEvent e) 
	        {
				buzzerButton_mousePressed(e);				
			}

	        public void mouseReleased(MouseEvent e) 
	        {
	        	buzzerButton_mouseReleased(e);				
			}

			public void mouseClicked(MouseEvent e) 
			{
				buzzerButton_mouseClicked(e);				
			}			
	};
    
    JLabel leftFoot = new JLabel();
    JLabel hbar2 = new JLabel();
    
    /**
     * Twelve bay buttons are held as separate fields rather than an array, so code that works on
     * one bay must name its field.
     */
    JButton disk1 = new JButton();
    JButton disk2 = new JButton();
    JButton disk3 = new JButton();
    JButton disk4 = new JButton();
    JButton disk5 = new JButton();
    JButton disk6 = new JButton();
    JButton disk7 = new JButton();
    JButton disk8 = new JButton();
    JButton disk9 = new JButton();
    JButton disk10 = new JButton();
    JButton disk11 = new JButton();
    JButton disk12 = new JButton();

    JLabel hbar1 = new JLabel();
    JLabel left = new JLabel();
    JPanel frontPanel = new JPanel();
    JPanel frontOtherPanel = new JPanel();
    
    JScrollPane displayScrollPane = new JScrollPane();
    JPanel drawDisksPanel = new JPanel();
    JPanel drawDisksPanelA = new JPanel();
    JPanel drawDisksPanelB = new JPanel();
    JPanel drawDisksPanelC = new JPanel();
    JPanel ledPanel = new JPanel();
    JPanel pizzaPanel = new JPanel();
    JLabel pizzaLabel = new JLabel();
    
    JLabel rightFoot = new JLabel();
    JLabel right = new JLabel();
    GridBagLayout lcdPanelLayout = new GridBagLayout();

    JLabel lcdTop = new JLabel();
    JLabel lcdLeft = new JLabel();
    JLabel CtrlFirmware = new JLabel();
    JPanel lcdPanel = new JPanel();
    JPanel lcdDisplayPanel = new JPanel();
    JLabel lcdBottom = new JLabel();
    JLabel lcdEnclosureIdLabel = new JLabel();
    JLabel EnclosureType = new JLabel();
    JLabel lcdEnclosureId = new JLabel();
    JLabel lcdRight = new JLabel();
	JLabel enclosureIDLabel = new JLabel();
	JLabel enclosureID = new JLabel();
	JLabel enclosureUniqueLabel = new JLabel();
	JLabel enclosureUnique = new JLabel();
	
	JLabel revisionLabel = new JLabel();
	JLabel revision = new JLabel();
	
	JLabel ethernetRevisionLabel = new JLabel();
	JLabel ethernetRevision = new JLabel();

	JLabel ethernetSerialLabel = new JLabel();
	JLabel ethernetSerial = new JLabel();

	JLabel enclosureID16Label = new JLabel();
	JLabel enclosureID16 = new JLabel();
	JLabel enclosureUnique16Label = new JLabel();
	JLabel enclosureUnique16 = new JLabel();
	
	JLabel revision16Label = new JLabel();
	JLabel revision16 = new JLabel();
	
	JLabel ethernetRevision16Label = new JLabel();
	JLabel ethernetRevision16 = new JLabel();

	JLabel ethernetSerial16Label = new JLabel();
	JLabel ethernetSerial16 = new JLabel();

	GridBagLayout detailPanelLayout = new GridBagLayout();
	GridBagLayout statusPanelLayout = new GridBagLayout();
	GridBagLayout enclStatusPanelLayout = new GridBagLayout();
	GridBagLayout diskStatusPanelLayout = new GridBagLayout();
	
	boolean raidtec16_encl = false;	

	/**
	 * A missing resource here makes construction of this panel fail. Broken reuses bad.gif, while
	 * unsupported and hot both reuse atrisk.gif, so those states look alike on screen.
	 */
	ImageIcon badIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
	ImageIcon atRiskIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	ImageIcon brokenIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
	ImageIcon unsupportedIcon 	= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	ImageIcon missingIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/missing.gif"));
	ImageIcon hotIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	/**
	 * Static with no initializer, so these stay null until assigned. One assignment is seen by
	 * every instance of this panel.
	 */
	static ImageIcon nodiskIcon;
	static ImageIcon diskIcon;
	static ImageIcon diskBadIcon;
	static ImageIcon diskErrIcon;
	
	/**
	 * Static initializers run once, when the class loads. If any of these resources is missing,
	 * getResource returns null and the ImageIcon constructor fails. The class then cannot be
	 * initialised at all.
	 */
	static ImageIcon nodiskforeignIcon		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_out.gif"));
	static ImageIcon diskforeignIcon 			    = new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_in.gif"));
	static ImageIcon diskforeignBadIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_f.gif"));
	static ImageIcon diskforeignErrIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_err.gif"));

	/**
	 * Also static and null until assigned, so a value set for one panel replaces it for all
	 * panels.
	 */
	static ImageIcon disk16bayIcon = null;
	static ImageIcon diskbad16bayIcon = null;
	static ImageIcon diskerr16bayIcon = null;
	static ImageIcon disknone16bayIcon = null;
	static ImageIcon lcdIcon = null;
	static ImageIcon diskAtRisk16bayIcon = null;
	static ImageIcon diskBroken16bayIcon = null;
	static ImageIcon diskUnsupported16bayIcon = null;
	static ImageIcon diskMissing16bayIcon = null;
	static ImageIcon diskHot16bayIcon = null;
	static ImageIcon diskLedAtRiskIcon = null;
	static ImageIcon diskLedBrokenIcon = null;
	static ImageIcon diskLedUnsupportedIcon = null;
	static ImageIcon diskLedMissingIcon = null;
	static ImageIcon diskLedHotIcon = null;
	static ImageIcon diskLedIcon = null;
	
	static ImageIcon buzzerIcon;
	static ImageIcon buzzerMutedIcon;
	static ImageIcon buzzerSoundingIcon;
	
	PanelHeaderLabel DiskStatusLabel = new PanelHeaderLabel();
	JLabel EnclStatusLabel = new JLabel();
	PanelHeaderLabel DiskStatus16Label = new PanelHeaderLabel();
	
	/**
	 * All of these stay null until prepared. They belong to con, and closing that connection
	 * closes them too.
	 */
	PreparedStatement diskErrorQuery = null;
	PreparedStatement logQuery = null;
	PreparedStatement enclTypeQuery = null;
	PreparedStatement diskTableQuery = null;
	PreparedStatement diskStatusQuery = null;
	PreparedStatement enclInfoQuery = null;
	PreparedStatement commQuery = null;
	PreparedStatement diskInfoQuery = null;
	PreparedStatement ctrlQuery = null;
	PreparedStatement PartFillQuery = null;
	PreparedStatement buzzerQuery = null;
	PreparedStatement partQuery = null;
	PreparedStatement raidQuery = null;
	PreparedStatement diskStatusNameQuery = null;
	PreparedStatement tempQuery = null;
	
	JPanel contentPane = null;
}
