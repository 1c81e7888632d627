package com.telrazo.rts.raidtecmanager.monitoring;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.ses.disk.status.DiskStatusDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Holds two different drawings of the enclosure front. One is a fixed layout of twelve buttons,
 * disk1 to disk12, with chassis art around them in frontPanel inside detailPanel. The other is a
 * generated layout in frontOtherPanel whose buttons are rebuilt per bay on each refresh. Only
 * setVisible calls on panels that share grid cells decide which one shows, so many panels exist at
 * once and most are hidden. Fields used here but not declared here, such as enclosureTree,
 * conQuery, last_message_shown and displaySubPanel, are inherited from EnclosureMonitoring.
 */
public class EnclosureFrontPanel extends EnclosureMonitoring
{
    /**
     * Records the unique id of the enclosure whose graphics path setIconPath last looked up. It is
     * written on every lookup that finds a selected enclosure, whether or not the path changed.
     */
    private String prev_enclosure_id = "";
    /**
     * True only while the selected enclosure has a frontgraphics configuration; setGIFIcons and
     * SetEnclosureIcons set it. DisplayCurrentEnclosureInfo shows the enclosure only when this is
     * true and an Enclosure row exists. The flag also gates the per-bay drawing and the buzzer
     * icon update.
     */
    private boolean display_enclosure = false;

    private static final String DEFAULT_FRONT_PATH = "/com/telrazo/rts/raidtecmanager/GIF/front";
    private static final String PROWARE_FRONT_PATH = "/com/telrazo/rts/raidtecmanager/GIF/sixteenbay/front";
    /**
     * Resource folder for the enclosure's images, with no trailing slash, since file names are
     * appended as "/name.gif". An empty string means no graphics. setIconPath compares the new
     * value with the old one to decide whether the static icons must be reloaded.
     */
    private String myIconPath = "";

    /**
     * Insets for the generated disk buttons. It stays null until setGIFIcons sets zero insets. The
     * large split layout in DisplayCurrentEnclosureInfo replaces it with a one-pixel top and left
     * gap, which then stays for later refreshes.
     */
    Insets diskInsets = null;

	
    /**
     * One listener shared by the twelve fixed buttons and by every generated disk and LED button.
     * The action command it passes on is either a one- or two-digit slot number or a disk unique
     * name, and disk_actionPerformed tells them apart by length. RemoveListeners detaches it from
     * the fixed buttons and sets it to null.
     */
    ActionListener diskListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) 
    	{
    		disk_actionPerformed(e);
    	}
    };
    
    /**
     * Attached as a mouse listener to each generated disk and LED button, in addition to
     * diskListener; it is given this window when it is created.
     */
    MouseAdapter diskmouseListener = new HandCursorMouseAdapter(this);

    /**
     * Repeating two-second Swing timer created at the end of jbInit with an
     * UpdateTreeActionListener; RemoveListeners removes that listener and stops it.
     */
    Timer timer = null;
    ActionListener timerListener = null;
    
    /**
     * Copied from AppSettings.con at construction and read again in jbInit and before disk
     * lookups. The statements themselves are prepared on AppSettings.con directly, so after that
     * shared connection is replaced, a PrepStmts call moves every query to the new one.
     */
    Connection con = AppSettings.con;
    /**
     * Set by DisplayCurrentEnclosureInfo from the Enclosure row and used as the key for slot
     * lookups, the log query and the temperature query. It stays null until a display pass has
     * found an Enclosure row with graphics enabled.
     */
    String enclosure_unique;
    String enclosure_product_identification;
    
    int system_id = -1;
    String ipAddress = "";
    /**
     * Starts as the selected system, but DisplayCurrentEnclosureInfo overwrites it with element 0
     * of the selected enclosure list. Every query filters on it, and the literal value JBOD
     * changes which icon an unnamed disk gets.
     */
    String san_wwn = MainApp.getSelectedSystem();
    /**
     * SES version read on each display pass. Values above 5 send disk lookups to the DiskStatus
     * table. Anything else, including the initial -1 before the first pass, uses the Disk and
     * disk_error tables.
     */
    int ses_spec_version = -1;

    /**
     * Created in jbInit rather than here; it wraps Status in the twelve-bay diskPanel at a fixed
     * 170 by 130 size.
     */
    JScrollPane statusScrollPane = null;
    /**
     * Status text for the twelve-bay layout. displayBuzzerInfo writes buzzer text into it, and
     * disk_actionPerformed replaces that with an HTML disk summary.
     */
    JLabel Status = new JLabel();
    
    JScrollPane statusScroll16Pane = new JScrollPane();
    JScrollPane errorStatusScroll16Pane = new JScrollPane();
    /**
     * Counterparts of Status for the sixteen-bay layout. ErrorStatus16 receives the medium, misc
     * and timeout counts only on the Disk-table path of disk_actionPerformed.
     */
    JLabel Status16 = new JLabel();
    JLabel ErrorStatus16 = new JLabel();
    /**
     * Shown instead of the enclosure drawing when the selected enclosure has no front graphics. It
     * shares InfoPanel's grid cell with detailPanel and encl16bayPanel.
     */
    JPanel errorPanel = new JPanel();
    JLabel errorLabel = new JLabel(SanfinityFrame.res.getString("unrecognised_product_id"));
    JPanel info16Panel = new JPanel();

	JPanel instDiskPanel = new JPanel();
	/**
	 * Right side of the horizontal split: a header, with buzzerInfoPanel and diskInfoPanel stacked
	 * in the same grid cell below it, so whichever of the two is visible is the one seen.
	 */
	InfoPanel buzzerDiskStatusPanel = new InfoPanel();
	JLabel instructionLabel = new JLabel();
	JPanel instructionPanel = new JPanel();
	JPanel detailPanel = new JPanel();
    JPanel InfoPanel = new JPanel();
    /**
     * Holds the sixteen-bay view, EnclStatus16Panel with the split pane in it. jbInit leaves it
     * visible, and each display pass hides or shows it.
     */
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
	 * Padding for the caption labels in diskInfoPanel: one pixel above and below, six at each
	 * side.
	 */
	Insets labelInsets = new Insets(1, 6, 1, 6);
    
	/**
	 * Grid row of the last fixed row in diskInfoPanel, the environment line, recorded by jbInit.
	 * addTempAndStatus places the temperature and status rows directly beneath it.
	 */
	int tempYPos = 0;
    
    /**
     * The buzzer button uses a mouse listener rather than an action listener. RemoveListeners
     * detaches it and sets both it and the button to null.
     */
    MouseAdapter buzzerButtonListener = new BuzzerMouseAdapter(this);
    
    JLabel leftFoot = new JLabel();
    JLabel hbar2 = new JLabel();
    
    /**
     * Buttons of the fixed twelve-bay front. jbInit gives each the action command of its slot
     * number, 1 to 12, and places them four to a column.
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
	
	/**
	 * Chooses the icon set in GetDiskTableIcon: true picks the sixteen-bay icons from the graphics
	 * folder, false picks the fixed foreign-disk icons. jbInit and the generated-layout branch of
	 * DisplayCurrentEnclosureInfo set it to true.
	 */
	boolean raidtec16_encl = false;	

	/**
	 * Icons shown beside the disk status text by GetDiskStatusState. Bad and broken load the same
	 * file, and at-risk, unsupported and hot load another shared file.
	 */
	ImageIcon badIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
	ImageIcon atRiskIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	ImageIcon brokenIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
	ImageIcon unsupportedIcon 	= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	ImageIcon missingIcon 		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/missing.gif"));
	ImageIcon hotIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/atrisk.gif"));
	/**
	 * Static, so shared by every instance. setGIFIcons loads them from myIconPath or sets them to
	 * null; the fixed buttons and the twelve-bay branch of the display pass use them.
	 */
	static ImageIcon nodiskIcon;
	static ImageIcon diskIcon;
	static ImageIcon diskBadIcon;
	static ImageIcon diskErrIcon;
	
	/**
	 * Loaded once when the class initialises, from fixed paths that do not depend on myIconPath.
	 * GetDiskTableIcon returns them when raidtec16_encl is false.
	 */
	static ImageIcon nodiskforeignIcon		= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_out.gif"));
	static ImageIcon diskforeignIcon 			    = new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_in.gif"));
	static ImageIcon diskforeignBadIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_f.gif"));
	static ImageIcon diskforeignErrIcon 			= new ImageIcon(EnclosureFrontPanel.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/disk/foreign_disk_err.gif"));

	/**
	 * Sixteen-bay disk, LCD and LED icons, loaded by setGIFIcons from the enclosure's graphics
	 * folder. They stay null while no graphics path is known, and GetDiskLedIcon checks for that
	 * before choosing an LED icon.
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
	
	/**
	 * Static buzzer images set by initBuzzerIcons from myIconPath, or all null when the path is
	 * empty.
	 */
	static ImageIcon buzzerIcon;
	static ImageIcon buzzerMutedIcon;
	static ImageIcon buzzerSoundingIcon;
	
	PanelHeaderLabel DiskStatusLabel = new PanelHeaderLabel();
	JLabel EnclStatusLabel = new JLabel();
	PanelHeaderLabel DiskStatus16Label = new PanelHeaderLabel();
	
	/**
	 * Prepared statements, all null until PrepStmts creates them together. Most call sites test
	 * one of them for null and then call PrepStmts, which replaces every statement at once.
	 * RemoveListeners closes them and sets them back to null.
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


  /**
   * Fills Status, Status16 and buzzerInfoLabel with the buzzer state and, when any log events are
   * active, with the log counts. It reads the Alarm row for the controller enclosure first, then
   * the LogElement row for the displayed enclosure. A missing Alarm row, or an exception in either
   * query, leaves all three labels with the buzzer-unknown text. A missing LogElement row only
   * leaves out the counts.
   */
  public void displayBuzzerInfo() {
    // A single leading space used to indent every text line.
    String spaces = " ";
    int total_events = 0;
    int active_events = 0;

    ResultSet bzrRs = null;
    ResultSet logRs = null;
    boolean muted = false;
    boolean cur_sounding = false;

    try {
      // Lazy creation; PrepStmts prepares all statements, not just this one.
      if (buzzerQuery == null) {
        PrepStmts();
      }
      buzzerQuery.clearParameters();
      // The Alarm row is looked up by the controller enclosure's unique id from BaseEnclosure, not
      // by enclosure_unique of the enclosure on screen.
      buzzerQuery.setString(1, BaseEnclosure.getCtrlEnclUnique());
      buzzerQuery.setString(2, san_wwn);
      bzrRs = buzzerQuery.executeQuery();
      // first() needs a scrollable result set, which PrepStmts requests with
      // TYPE_SCROLL_INSENSITIVE for every statement.
      if (bzrRs.first()) {
        muted = bzrRs.getBoolean("muted");
        cur_sounding = bzrRs.getBoolean("cur_sound");
        StringBuffer sb = new StringBuffer();
        // Provisional text. The buffer below always receives at least one line, so these labels
        // are overwritten further down, unless the log query throws; in that case the catch writes
        // the unknown text.
        Status.setText(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
        Status16.setText(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
        // Muted takes precedence: a muted buzzer reports disabled even when cur_sound is also
        // true.
        if (muted == true) {
          sb.append(spaces + SanfinityFrame.res.getString("Buzzer_disabled"));
          sb.append("\n");
        }
        else {
          if (cur_sounding == true) {
            sb.append(spaces + SanfinityFrame.res.getString("Buzzer_sounding"));
          }
          else {
            sb.append(spaces + SanfinityFrame.res.getString("Buzzer_enabled"));
          }
        }
        if (logQuery == null) {
          PrepStmts();
        }
        logQuery.clearParameters();
        // Log counts are keyed by the enclosure on screen, which is not the controller enclosure
        // used for the Alarm row above.
        logQuery.setString(1,enclosure_unique);
        logQuery.setString(2,san_wwn);
        logRs = logQuery.executeQuery();
        if (logRs.first()) {
          total_events = logRs.getInt("total_events");
          active_events = logRs.getInt("active_events");
          // Counts are added only while some event is active. For example, total 12 with 0 active
          // adds nothing, while total 12 with 3 active adds both lines.
          if (active_events != 0)
          {
            sb.append("\n");
            sb.append(spaces + SanfinityFrame.res.getString(
                "Number_Events_Log") + " : " + total_events);
            sb.append("\n");
            sb.append(spaces + SanfinityFrame.res.getString(
                "Number_Active_Events_Log") + " : " + active_events);
          }
        }
        // buzzerInfoLabel is written only here and in the unknown-state paths, so it keeps its
        // last text across disk clicks.
        if (sb.length() > 0) {
          Status.setText(sb.toString());
          Status16.setText(sb.toString());
          buzzerInfoLabel.setText(sb.toString());
        }
      }
      else {
        Status.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
        Status16.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
        buzzerInfoLabel.setText(spaces +
                       SanfinityFrame.res.getString("Buzzer_status_unknown"));
      }
    }
    catch (Exception ex) {
      // Any failure ends in the unknown text, including a closed connection; unlike the disk and
      // display handlers, this one does not prepare the statements again.
      Status.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      Status16.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      buzzerInfoLabel.setText(spaces +
                     SanfinityFrame.res.getString("Buzzer_status_unknown"));
      Convert.DisplayStackTrace(ex);
    }
  }


  /**
   * Opens the window at MainApp.frameSize, shrunk to the screen in each dimension and centred. For
   * a 1200 by 900 frame on a 1024 by 768 screen, the size becomes 1024 by 768 at (0,0). An 800 by
   * 600 frame on a 1280 by 1024 screen keeps its size and is placed at (240,212).
   */
  public EnclosureFrontPanel() {
    super();
    // Lets window events reach this window's own event processing even when no window listener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    //determine max. frame size
    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    java.awt.Dimension screenSize = toolkit.getScreenSize();
    // A new Dimension, so the clamping below never changes the shared MainApp.frameSize.
    java.awt.Dimension newFrameSize=new java.awt.Dimension(MainApp.frameSize);
    if (newFrameSize.height > screenSize.height) {
      newFrameSize.height = screenSize.height;
    }
    if (newFrameSize.width > screenSize.width) {
      newFrameSize.width = screenSize.width;
    }
    java.awt.Point location=new java.awt.Point(
                              (screenSize.width - newFrameSize.width) / 2,
                              (screenSize.height - newFrameSize.height) / 2);
    jbInit(newFrameSize,location);
  }


  /**
   * Uses the caller's size and location as given, without clamping them to the screen.
   */
  public EnclosureFrontPanel(Dimension frameSize,Point location) {
    super();
    jbInit(frameSize,location);
  }


  /**
   * Passes null for both size and location straight on to SetSizeAndPosition.
   */
  void jbInit(){jbInit(null,null);}

  /**
   * Loads the normal, muted and sounding buzzer images from myIconPath, or clears all three when
   * the path is empty. If a file is missing from the folder, getResource returns null and the
   * ImageIcon(URL) constructor throws. The catch only logs, so icons assigned before the failure
   * keep their new values and the rest keep their old ones.
   */
  public void initBuzzerIcons() {
    try {
        if (myIconPath.equals("")) {
          buzzerIcon = null;
          buzzerMutedIcon = null;
          buzzerSoundingIcon = null;
        }
        else {
          Class c=EnclosureFrontPanel.class;
          c.getResource(myIconPath + "/buzzer.gif");
          buzzerIcon = new ImageIcon(c.getResource(myIconPath + "/buzzer.gif"));
          buzzerMutedIcon = new ImageIcon(c.getResource(myIconPath + "/buzzermuted.gif"));
          buzzerSoundingIcon = new ImageIcon(c.getResource(myIconPath + "/buzzersounding.gif"));
        }
    }
    catch(Exception ex) {Convert.DisplayStackTrace(ex);}
  }


	/**
	 * Builds the whole window in a fixed order. Icons come first, because the fixed disk buttons
	 * take nodiskIcon while being built. Then come every panel and its layout, the tool tips, the
	 * tree update, the first DisplayCurrentEnclosureInfo pass, the split-pane hookup and finally
	 * the timer. Everything sits in one try, so an exception at any step skips all later steps,
	 * including starting the timer, and is only logged.
	 */
	void jbInit(Dimension frameSize, Point location)
	{
		try
		{
			// setIconPath returns true when the graphics path changed. On a fresh instance that
			// means the selected enclosure has a non-empty front graphics path, or the lookup
			// threw. Otherwise the static icons keep whatever an earlier instance loaded.
			if (setIconPath())
			{
				setGIFIcons();
				SetEnclosureIcons();
				initBuzzerIcons();
			}

			setIconImage(MainApp.sanfinityIcon.getImage());

			/** Window size and position */
			SetSizeAndPosition(frameSize, location);

			// One size shared by the twelve-bay status pane and the two sixteen-bay status panes.
			Dimension dim = new Dimension(170, 130);
			statusScrollPane = new JScrollPane();
			statusScrollPane.setMinimumSize(dim);
			statusScrollPane.setPreferredSize(dim);
			statusScrollPane.setAutoscrolls(false);
			statusScrollPane.setBorder(BorderFactory.createEmptyBorder());
			enclosureLabel.setText(
					SanfinityFrame.res.getString("Monitoring") + " > " +
					SanfinityFrame.res.getString("Front_View") +
					" - " + SanfinityFrame.res.getString("Enclosure_Information"));


			/***********		 16 drive version		********************** */
			statusScroll16Pane.setMinimumSize(dim);
			statusScroll16Pane.setPreferredSize(dim);
			statusScroll16Pane.setAutoscrolls(false);

			errorStatusScroll16Pane.setMinimumSize(dim);
			errorStatusScroll16Pane.setPreferredSize(dim);
			errorStatusScroll16Pane.setAutoscrolls(false);

			//now for the instruction panel
			instructionLabel.setBackground(getBg());
			instructionLabel.setForeground(Color.darkGray);
			instructionLabel.setOpaque(true);
			instructionLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray,1));
			instructionLabel.setText(SanfinityFrame.res.getString("instruction_label_status"));
			instructionLabel.setFont(AppLookAndFeel.NormalFont);

			//set the layout of the instruction panel
			instructionPanel.setLayout(new GridBagLayout());
			instructionPanel.setBackground(getBg());


			/**  Unrecognised product id panel -shown for controllers which is not known */
			errorLabel.setFont(AppLookAndFeel.NormalFont);
			errorLabel.setText(SanfinityFrame.res.getString("unrecognised_product_id"));
			errorLabel.setHorizontalAlignment(SwingConstants.LEFT);
			errorLabel.setBorder(BorderFactory.createEmptyBorder());
			errorLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			errorLabel.setVisible(true);

			errorPanel.setBackground(AppLookAndFeel.rtPanelCol);
			errorPanel.setLayout(new GridBagLayout());
			// Placed in row 1 with a vertical weight of 10, so the error label takes the spare
			// height of errorPanel.
			errorPanel.add(errorLabel,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 10.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0
						  ));
			// Stays hidden until DisplayCurrentEnclosureInfo finds no graphics for the selected
			// enclosure.
			errorPanel.setVisible(false);


			info16Panel.setLayout(new GridBagLayout());
			info16Panel.setBackground(getBg());

			instDiskPanel.setLayout(new GridBagLayout());
			instDiskPanel.setBackground(getBg());

			frontOtherPanel.setLayout(frontOtherPanelLayout);
			frontOtherPanel.setBackground(AppLookAndFeel.rtPanelCol);

			ledPanel.setLayout(drawDisksPanelLayout);
			ledPanel.setBackground(Color.DARK_GRAY);
			drawDisksPanel.setLayout(drawDisksPanelLayout);
			drawDisksPanel.setBackground(Color.white);
			drawDisksPanelA.setLayout(drawDisksPanelALayout);
			drawDisksPanelA.setOpaque(true);
			drawDisksPanelB.setLayout(drawDisksPanelBLayout);
			drawDisksPanelB.setOpaque(true);
			drawDisksPanelC.setLayout(drawDisksPanelCLayout);
			drawDisksPanelC.setOpaque(true);

			//buzzer button
			try
			{
				// Foreground and background match the panel colour and the border is empty, so
				// only the icon is seen.
				buzzerButton.setForeground(AppLookAndFeel.rtPanelCol);
				buzzerButton.setBackground(AppLookAndFeel.rtPanelCol);
				buzzerButton.setBorder(BorderFactory.createEmptyBorder());
				buzzerButton.setActionCommand(SanfinityFrame.res.getString("Buzzer"));
				buzzerButton.setVisible(true);

				buzzerButton.setHorizontalTextPosition(SwingConstants.CENTER);

				// The buzzer responds to mouse events through BuzzerMouseAdapter rather than to
				// action events.
				buzzerButton.addMouseListener(buzzerButtonListener);

				buzzerButton.setIcon(buzzerIcon);
		        buzzerButton.setOpaque(false);

				// Without a graphics path buzzerIcon is null, and the button keeps its default
				// size.
				if(buzzerIcon != null)
				{
					Dimension buzzerDim = new Dimension(buzzerIcon.getIconWidth(),
							buzzerIcon.getIconHeight());
					buzzerButton.setMaximumSize(buzzerDim);
					buzzerButton.setMinimumSize(buzzerDim);
					buzzerButton.setPreferredSize(buzzerDim);
				}


			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}


			// The chassis art around the fixed twelve-bay grid comes from fixed resource paths and
			// does not change with myIconPath.
			leftFoot.setMaximumSize(new Dimension(26, 27));
			leftFoot.setMinimumSize(new Dimension(26, 27));
			leftFoot.setPreferredSize(new Dimension(26, 27));
			leftFoot.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/left1.gif")));
			hbar1.setPreferredSize(new Dimension(90, 10));
			hbar1.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/edge.gif")));

			Dimension hbar1Dim = new Dimension(90, 27);

			hbar2.setMaximumSize(hbar1Dim);
			hbar2.setMinimumSize(hbar1Dim);
			hbar2.setPreferredSize(hbar1Dim);
			hbar2.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource(
							"/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/middlebar.gif")));

			/** Dim - Width and Height of disks */
			Dimension diskDim = new Dimension(30, 49);

			// Each fixed button shows only its icon, centred. Its action command is its slot
			// number, which disk_actionPerformed parses because it is at most two characters long.
			// nodiskIcon is null here when no graphics path was found, which leaves the button
			// blank.
			disk1.setForeground(Color.white);
			disk1.setBorder(BorderFactory.createEmptyBorder());
			disk1.setMaximumSize(diskDim);
			disk1.setMinimumSize(diskDim);
			disk1.setPreferredSize(diskDim);
			disk1.setActionCommand("1");
			disk1.setHorizontalTextPosition(SwingConstants.CENTER);
			disk1.addActionListener(diskListener);
			disk1.setIcon(nodiskIcon);

			disk2.setForeground(Color.white);
			disk2.setBorder(BorderFactory.createEmptyBorder());
			disk2.setMaximumSize(diskDim);
			disk2.setMinimumSize(diskDim);
			disk2.setPreferredSize(diskDim);
			disk2.setActionCommand("2");
			disk2.setHorizontalTextPosition(SwingConstants.CENTER);
			disk2.addActionListener(diskListener);
			disk2.setIcon(nodiskIcon);

			disk3.setForeground(Color.white);
			disk3.setBorder(BorderFactory.createEmptyBorder());
			disk3.setMaximumSize(diskDim);
			disk3.setMinimumSize(diskDim);
			disk3.setPreferredSize(diskDim);
			disk3.setActionCommand("3");
			disk3.setHorizontalTextPosition(SwingConstants.CENTER);
			disk3.addActionListener(diskListener);
			disk3.setIcon(nodiskIcon);

			disk4.setForeground(Color.white);
			disk4.setBorder(BorderFactory.createEmptyBorder());
			disk4.setMaximumSize(diskDim);
			disk4.setMinimumSize(diskDim);
			disk4.setPreferredSize(diskDim);
			disk4.setActionCommand("4");
			disk4.setHorizontalTextPosition(SwingConstants.CENTER);
			disk4.addActionListener(diskListener);
			disk4.setIcon(nodiskIcon);

			disk5.setForeground(Color.white);
			disk5.setBorder(BorderFactory.createEmptyBorder());
			disk5.setMaximumSize(diskDim);
			disk5.setMinimumSize(diskDim);
			disk5.setPreferredSize(diskDim);
			disk5.setActionCommand("5");
			disk5.setHorizontalTextPosition(SwingConstants.CENTER);
			disk5.addActionListener(diskListener);
			disk5.setIcon(nodiskIcon);

			disk6.setForeground(Color.white);
			disk6.setBorder(BorderFactory.createEmptyBorder());
			disk6.setMaximumSize(diskDim);
			disk6.setMinimumSize(diskDim);
			disk6.setPreferredSize(diskDim);
			disk6.setActionCommand("6");
			disk6.setHorizontalTextPosition(SwingConstants.CENTER);
			disk6.addActionListener(diskListener);
			disk6.setIcon(nodiskIcon);

			disk7.setForeground(Color.white);
			disk7.setBorder(BorderFactory.createEmptyBorder());
			disk7.setMaximumSize(diskDim);
			disk7.setMinimumSize(diskDim);
			disk7.setPreferredSize(diskDim);
			disk7.setActionCommand("7");
			disk7.setHorizontalTextPosition(SwingConstants.CENTER);
			disk7.addActionListener(diskListener);
			disk7.setIcon(nodiskIcon);

			disk8.setForeground(Color.white);
			disk8.setBorder(BorderFactory.createEmptyBorder());
			disk8.setMaximumSize(diskDim);
			disk8.setMinimumSize(diskDim);
			disk8.setPreferredSize(diskDim);
			disk8.setActionCommand("8");
			disk8.setHorizontalTextPosition(SwingConstants.CENTER);
			disk8.addActionListener(diskListener);
			disk8.setIcon(nodiskIcon);


			disk9.setForeground(Color.white);
			disk9.setBorder(BorderFactory.createEmptyBorder());
			disk9.setMaximumSize(diskDim);
			disk9.setMinimumSize(diskDim);
			disk9.setPreferredSize(diskDim);
			disk9.setActionCommand("9");
			disk9.setHorizontalTextPosition(SwingConstants.CENTER);
			disk9.addActionListener(diskListener);
			disk9.setIcon(nodiskIcon);

			disk10.setForeground(Color.white);
			disk10.setBorder(BorderFactory.createEmptyBorder());
			disk10.setMaximumSize(diskDim);
			disk10.setMinimumSize(diskDim);
			disk10.setPreferredSize(diskDim);
			// Two-character commands such as "10" still pass the length test in
			// disk_actionPerformed and are parsed as slot numbers.
			disk10.setActionCommand("10");
			disk10.setHorizontalTextPosition(SwingConstants.CENTER);
			disk10.addActionListener(diskListener);
			disk10.setIcon(nodiskIcon);


			disk11.setForeground(Color.white);
			disk11.setBorder(BorderFactory.createEmptyBorder());
			disk11.setMaximumSize(diskDim);
			disk11.setMinimumSize(diskDim);
			disk11.setPreferredSize(diskDim);
			disk11.setActionCommand("11");
			disk11.setHorizontalTextPosition(SwingConstants.CENTER);
			disk11.addActionListener(diskListener);
			disk11.setIcon(nodiskIcon);

			disk12.setForeground(Color.white);
			disk12.setBorder(BorderFactory.createEmptyBorder());
			disk12.setMaximumSize(diskDim);
			disk12.setMinimumSize(diskDim);
			disk12.setPreferredSize(diskDim);
			disk12.setActionCommand("12");
			disk12.setHorizontalTextPosition(SwingConstants.CENTER);
			disk12.addActionListener(diskListener);
			disk12.setIcon(nodiskIcon);




			/* Dim - Width and Height of side panels + side icons */
			Dimension leftDim = new Dimension(10, 204);
			left.setMaximumSize(leftDim);
			left.setMinimumSize(leftDim);
			left.setPreferredSize(leftDim);
			left.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/left2.gif")));

			frontPanel.setLayout(frontPanelLayout);
			frontPanel.setBackground(AppLookAndFeel.rtPanelCol);

			pizzaPanel.setLayout(pizzaPanelLayout);
			pizzaPanel.setBackground(AppLookAndFeel.rtBackground);
			// The pizza panel never shrinks below 400 by 300, and its label is fixed at 500 by 55.
			pizzaPanel.setMinimumSize(new Dimension(400, 300));
			pizzaLabel.setMaximumSize(new Dimension(500, 55));
			pizzaLabel.setMinimumSize(new Dimension(500, 55));
			pizzaLabel.setPreferredSize(new Dimension(500, 55));

			Dimension rightFootDim = new Dimension(26, 27);
			rightFoot.setMaximumSize(rightFootDim);
			rightFoot.setMinimumSize(rightFootDim);
			rightFoot.setPreferredSize(rightFootDim);
			rightFoot.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/right1.gif")));

			Dimension rightDim = new Dimension(10, 204);
			right.setMaximumSize(rightDim);
			right.setMinimumSize(rightDim);
			right.setPreferredSize(rightDim);
			right.setIcon(new ImageIcon(
					EnclosureFrontPanel.class
					.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/right2.gif")));


			Dimension lcdTopDim = new Dimension(200, 67);
			lcdTop.setMaximumSize(lcdTopDim);
			lcdTop.setMinimumSize(lcdTopDim);
			lcdTop.setPreferredSize(lcdTopDim);


			Dimension lcdLeftDim = new Dimension(40, 65);
			lcdLeft.setMaximumSize(lcdLeftDim);
			lcdLeft.setMinimumSize(lcdLeftDim);
			lcdLeft.setPreferredSize(lcdLeftDim);

			Dimension ctrlFwDim = new Dimension(119, 21);
			CtrlFirmware.setMaximumSize(ctrlFwDim);
			CtrlFirmware.setMinimumSize(ctrlFwDim);
			CtrlFirmware.setOpaque(true);
			CtrlFirmware.setPreferredSize(ctrlFwDim);

			lcdPanel.setLayout(lcdPanelLayout);
			lcdPanel.setBackground(Color.white);
			lcdDisplayPanel.setLayout(new GridBagLayout());

			// Initial visibility favours the sixteen-bay view; SetEnclosurePanelDisplays and
			// DisplayCurrentEnclosureInfo change it on every display pass.
			detailPanel.setVisible(false);
			StatusPanel.setVisible(false);
			encl16bayPanel.setVisible(true);
			lcdPanel.setVisible(false);
			raidtec16_encl = true;

			Dimension lcdbottomDim = new Dimension(200, 68);
			lcdBottom.setMaximumSize(lcdbottomDim);
			lcdBottom.setMinimumSize(lcdbottomDim);
			lcdBottom.setPreferredSize(lcdbottomDim);

			// The enclosure type and the Enclosure_Id caption share an 84 by 22 size on the LCD;
			// the id number beside them gets 35 by 22.
			Dimension enclDim = new Dimension(84, 22);
			lcdEnclosureIdLabel.setMaximumSize(enclDim);
			lcdEnclosureIdLabel.setMinimumSize(enclDim);
			lcdEnclosureIdLabel.setOpaque(true);
			lcdEnclosureIdLabel.setPreferredSize(enclDim);
			lcdEnclosureIdLabel.setText(SanfinityFrame.res.getString("Enclosure_Id"));

			EnclosureType.setMaximumSize(enclDim);
			EnclosureType.setMinimumSize(enclDim);
			EnclosureType.setOpaque(true);
			EnclosureType.setPreferredSize(enclDim);

			Dimension enclIdDim = new Dimension(35, 22);
			lcdEnclosureId.setMaximumSize(enclIdDim);
			lcdEnclosureId.setMinimumSize(enclIdDim);
			lcdEnclosureId.setOpaque(true);
			lcdEnclosureId.setPreferredSize(enclIdDim);
			lcdEnclosureId.setHorizontalAlignment(SwingConstants.CENTER);

			//8bay version
			enclosureIDLabel.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureID.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureUniqueLabel.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureUnique.setBackground(AppLookAndFeel.rtPanelCol);
			revisionLabel.setBackground(AppLookAndFeel.rtPanelCol);
			revision.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetRevisionLabel.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetRevision.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetSerialLabel.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetSerial.setBackground(AppLookAndFeel.rtPanelCol);

			enclosureIDLabel.setFont(AppLookAndFeel.boldNormalFont);
			enclosureID.setFont(AppLookAndFeel.NormalFont);
			enclosureUniqueLabel.setFont(AppLookAndFeel.boldNormalFont);
			enclosureUnique.setFont(AppLookAndFeel.NormalFont);
			revisionLabel.setFont(AppLookAndFeel.boldNormalFont);
			revision.setFont(AppLookAndFeel.NormalFont);
			ethernetRevisionLabel.setFont(AppLookAndFeel.boldNormalFont);
			ethernetRevision.setFont(AppLookAndFeel.NormalFont);
			ethernetSerialLabel.setFont(AppLookAndFeel.boldNormalFont);
			ethernetSerial.setFont(AppLookAndFeel.NormalFont);

			//16 bay version
			enclosureID16Label.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureID16.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureUnique16Label.setBackground(AppLookAndFeel.rtPanelCol);
			enclosureUnique16.setBackground(AppLookAndFeel.rtPanelCol);
			revision16Label.setBackground(AppLookAndFeel.rtPanelCol);
			revision16.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetRevision16Label.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetRevision16.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetSerial16Label.setBackground(AppLookAndFeel.rtPanelCol);
			ethernetSerial16.setBackground(AppLookAndFeel.rtPanelCol);


			enclosureID16Label.setFont(AppLookAndFeel.boldNormalFont);
			enclosureID16.setFont(AppLookAndFeel.NormalFont);
			enclosureUnique16Label.setFont(AppLookAndFeel.boldNormalFont);
			enclosureUnique16.setFont(AppLookAndFeel.NormalFont);
			revision16Label.setFont(AppLookAndFeel.boldNormalFont);
			revision16.setFont(AppLookAndFeel.NormalFont);
			ethernetRevision16Label.setFont(AppLookAndFeel.boldNormalFont);
			ethernetRevision16.setFont(AppLookAndFeel.NormalFont);
			ethernetSerial16Label.setFont(AppLookAndFeel.boldNormalFont);
			ethernetSerial16.setFont(AppLookAndFeel.NormalFont);

			Dimension lcdRightDim = new Dimension(39, 65);
			lcdRight.setMaximumSize(lcdRightDim);
			lcdRight.setMinimumSize(lcdRightDim);
			lcdRight.setPreferredSize(lcdRightDim);

			Color lcdColor = null;


			/***************      Panels Initialisations   *****/
			detailPanel.setBackground(AppLookAndFeel.rtPanelCol);
			detailPanel.setLayout(detailPanelLayout);
			detailPanel.setBorder(BorderFactory.createEmptyBorder());


			InfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
			InfoPanel.setLayout(new GridBagLayout());
			InfoPanel.setBorder(BorderFactory.createEmptyBorder());

			encl16bayPanel.setBackground(AppLookAndFeel.rtPanelCol);
			encl16bayPanel.setLayout(new GridBagLayout());
			encl16bayPanel.setBorder(BorderFactory.createEmptyBorder());

			/** StatusPanel - holds the enclosure status and disk status panels*/
			StatusPanel.setBackground(AppLookAndFeel.rtBackground);
			StatusPanel.setBorder(BorderFactory.createEmptyBorder());
			StatusPanel.setLayout(statusPanelLayout);

			/** enclStatusPanel - to show enclosure status on status panel*/
			EnclStatusPanel.setBackground(AppLookAndFeel.rtBackground);
			EnclStatusPanel.setLayout(enclStatusPanelLayout);

			/** enclStatus16Panel - to show enclosure status on status panel*/
			EnclStatus16Panel.setBackground(AppLookAndFeel.rtPanelCol);
			EnclStatus16Panel.setBorder(BorderFactory.createEmptyBorder());
			EnclStatus16Panel.setLayout(new GridBagLayout());
			/** diskPanel - to show disk status on status panel*/
			diskPanel.setBackground(AppLookAndFeel.rtBackground);
			diskPanel.setLayout(diskStatusPanelLayout);

			disk16Panel.setBackground(AppLookAndFeel.rtBackground);
			disk16Panel.setLayout(diskStatusPanelLayout);


			Status.setBorder(BorderFactory.createEmptyBorder());
			Status.setOpaque(true);
			Status.setBackground(AppLookAndFeel.rtPanelCol);
			Status.setFont(AppLookAndFeel.NormalFont);

			//make all rows start from the top
			Status.setVerticalAlignment(SwingConstants.TOP);

			Status16.setVerticalAlignment(SwingConstants.TOP);
			Status16.setBorder(BorderFactory.createEmptyBorder());
			Status16.setBackground(Color.white);
			Status16.setFont(AppLookAndFeel.NormalFont);
			Status16.setOpaque(true);
			Status16.setVisible(true);

			ErrorStatus16.setVerticalAlignment(SwingConstants.TOP);
			ErrorStatus16.setBorder(BorderFactory.createEmptyBorder());
			ErrorStatus16.setBackground(Color.white);
			ErrorStatus16.setFont(AppLookAndFeel.NormalFont);
			ErrorStatus16.setOpaque(true);
			ErrorStatus16.setVisible(true);

			EnclStatusLabel.setText(SanfinityFrame.res.getString("Enclosure_Information"));
			EnclStatusLabel.setBackground(AppLookAndFeel.rtLabelBg);
			EnclStatusLabel.setForeground(AppLookAndFeel.rtLabelFg);
			EnclStatusLabel.setFont(AppLookAndFeel.boldLabelFont);
			EnclStatusLabel.setOpaque(true);
			EnclStatusLabel.setHorizontalAlignment(SwingConstants.LEFT);

			DiskStatusLabel.setText(SanfinityFrame.res.getString("Status_Information"));
			DiskStatusLabel.setBackground(AppLookAndFeel.rtLabelBg);
			DiskStatusLabel.setForeground(AppLookAndFeel.rtLabelFg);
			DiskStatusLabel.setFont(AppLookAndFeel.boldLabelFont);
			DiskStatusLabel.setOpaque(true);
			DiskStatusLabel.setHorizontalAlignment(SwingConstants.LEFT);

			DiskStatus16Label.setText(SanfinityFrame.res.getString("Status_Information"));
			DiskStatus16Label.setBackground(AppLookAndFeel.rtLabelBg);
			DiskStatus16Label.setForeground(AppLookAndFeel.rtLabelFg);
			DiskStatus16Label.setFont(AppLookAndFeel.boldLabelFont);
			DiskStatus16Label.setOpaque(true);
			DiskStatus16Label.setHorizontalAlignment(SwingConstants.LEFT);

			// diskPanel uses rows 0 and 2, with the header above the scrolling status; row 1 is
			// left empty.
			diskPanel.add(DiskStatusLabel,
					new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			diskPanel.add(statusScrollPane,
					new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
										   GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));
			//show the status label in the scroll pane

			statusScrollPane.getViewport().add(Status, null);


			// detailPanel, encl16bayPanel and errorPanel all occupy cell (1,2) of InfoPanel.
			// GridBagLayout draws them over each other, so which one the user sees depends on the
			// setVisible calls made during each display pass.
			InfoPanel.add(detailPanel,
						  new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
												 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));



		InfoPanel.add(encl16bayPanel,
								  new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
														 ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			InfoPanel.add(errorPanel,
					new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));

			// displaySubPanel comes from the superclass; jbInit later adds it to
			// SanfinityFrame.SplitPane.
			displaySubPanel.add(InfoPanel,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));


			// The side art spans rows 0 to 4 in columns 0 and 4, so it runs the full height of the
			// three disk columns.
			frontPanel.add(left,
					new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0
										   ,GridBagConstraints.EAST,
										   GridBagConstraints.VERTICAL,
										   new Insets(5, 0, 0, 0), 0, 0));

			// Each disk column is filled from the bottom up. Column 1 holds disks 1 to 4 from row
			// 4 up to row 1, column 2 holds disks 5 to 8, and column 3 holds disks 9 to 12. Disk 1
			// is therefore bottom left and disk 12 top right.
			frontPanel.add(disk4,
					new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));


			frontPanel.add(disk3,
					new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.EAST,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk2,
					new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk1,
					new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));


			frontPanel.add(disk8,
					new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk7,
					new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk6,
					new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));


			frontPanel.add(disk5,
					new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));


			frontPanel.add(disk12,
					new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk11,
					new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk10,
					new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));

			frontPanel.add(disk9,
					new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0));


			frontPanel.add(right,
					new GridBagConstraints(4, 0, 1, 5, 0.0, 0.0
										   ,GridBagConstraints.WEST,
										   GridBagConstraints.VERTICAL,
										   new Insets(5, 0, 0, 0), 0, 0));


			// The top edge spans the three disk columns in row 0; hbar2 does the same in row 5,
			// between the two feet.
			frontPanel.add(hbar1,
					new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(5, 0, 0, 0), 0, 0));


			frontPanel.add(hbar2,
					new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, 0, 5, 0), 0, 0));

			frontPanel.add(leftFoot,
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));

			frontPanel.add(rightFoot,
					new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 5, 0), 0, 0));


			//add the instruction label to the instruction panel
			instructionPanel.add(instructionLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.SOUTHWEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 2, 2, 0), 0, 0
										   ));

			// The scroll pane's viewport shows frontOtherPanel, the generated layout, with the
			// panel colour behind it.
			displayScrollPane.getViewport().setBackground(getBg());
			displayScrollPane.setBorder(BorderFactory.createEmptyBorder());
			displayScrollPane.getViewport().add(frontOtherPanel);

			instDiskPanel.add(displayScrollPane, new GridBagConstraints(
				       1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
			));

			// A Swing component has only one parent, so adding displayScrollPane here takes it out
			// of instDiskPanel. It ends up as the only child of info16Panel, the left side of the
			// horizontal split.
			info16Panel.add(displayScrollPane,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));

			// diskInfoPanel is a four-column grid built row by row: location across three columns,
			// manufacturer with model, serial with type, size, then the environment line across
			// all four columns. xIndex returns to 0 and yIndex advances at each new row.
			int xIndex = 0;
			int yIndex = 0;

			diskInfoPanel.add(diskLocationLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskLocation, new GridBagConstraints(xIndex, yIndex, 3, 1,
			         1.0, 0.0, GridBagConstraints.WEST,
			         GridBagConstraints.HORIZONTAL,
			         new Insets(0, 0, 0, 0), 0, 0
			         ));

			xIndex = 0;
			yIndex++;

			diskInfoPanel.add(diskManufacturerLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskManufacturer, new GridBagConstraints(xIndex, yIndex, 1, 1,
			         0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL,
			         new Insets(0, 0, 0, 0), 0, 0
			         ));
			xIndex++;

			diskInfoPanel.add(diskModelLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskModel, new GridBagConstraints(xIndex, yIndex, 1, 1,
			        1.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL,
			        new Insets(0, 0, 0, 0), 0, 0
			        ));

			xIndex = 0;
			yIndex++;

			diskInfoPanel.add(diskSerialLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskSerial, new GridBagConstraints(xIndex, yIndex, 1, 1,
			        0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL,
			        new Insets(0, 0, 0, 0), 0, 0
			        ));
			xIndex++;

			diskInfoPanel.add(diskTypeLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskType, new GridBagConstraints(xIndex, yIndex, 1, 1,
			        1.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL,
			        new Insets(0, 0, 0, 0), 0, 0
			        ));

		    xIndex = 0;
		    yIndex++;

			diskInfoPanel.add(diskSizeLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			diskInfoPanel.add(diskSize, new GridBagConstraints(xIndex, yIndex, 1, 1,
			        1.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.HORIZONTAL,
			        new Insets(0, 0, 0, 0), 0, 0
			        ));

		    xIndex = 0;
		    yIndex++;

		    diskInfoPanel.add(diskEnv, new GridBagConstraints(xIndex, yIndex, 4, 1,
			        0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE,
			        labelInsets, 0, 0
			        ));

		    // After four row advances yIndex is 4, so tempYPos is 4. addTempAndStatus then puts
		    // the temperature in row 5 and the status in row 6, or the status in row 5 when there
		    // is no temperature.
		    tempYPos = yIndex;

		    // Called now so that the status row exists before any disk is clicked.
		    addTempAndStatus();

            diskErrPanel.add(diskmedErrLabel, new GridBagConstraints(
                    0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0
            ));

            diskErrPanel.add(diskmedErr, new GridBagConstraints(
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
            ));

            diskErrPanel.add(diskmiscErrLabel, new GridBagConstraints(
                    0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0
            ));

            diskErrPanel.add(diskmiscErr, new GridBagConstraints(
                    1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0
            ));

            // The 110-pixel bottom inset on the last error row pushes all three rows of
            // diskErrPanel upward.
            diskErrPanel.add(diskcmdTimeoutLabel, new GridBagConstraints(
                    0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 6, 110, 0), 0, 0
            ));

            diskErrPanel.add(diskcmdTimeout, new GridBagConstraints(
                    1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 110, 0), 0, 0
            ));

            buzzerInfoPanel.setBorder(BorderFactory.createEmptyBorder());
		    buzzerInfoPanel.add(buzzerInfoLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.NORTHWEST,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

		    buzzerDiskStatusPanel.add(DiskStatus16Label,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.NORTHWEST,
										   GridBagConstraints.HORIZONTAL,
					       new Insets(0, 0, 0, 0), 0, 0
										   ));
            // buzzerInfoPanel and diskInfoPanel share cell (0,2). disk_actionPerformed shows the
            // disk panel and hides the buzzer panel, so a disk click replaces the buzzer text with
            // the disk details.
            buzzerDiskStatusPanel.add(buzzerInfoPanel,
					new GridBagConstraints(0, 2, 1, 1, 1, 1,
										   GridBagConstraints.NORTHWEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));
     	    buzzerDiskStatusPanel.add(diskInfoPanel,
					new GridBagConstraints(0, 2, 1, 1, 1, 1,
										   GridBagConstraints.NORTHWEST,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			// CreateHorizontalSplitPanel stores the new split pane in the static
			// SanfinityFrame.SplitPaneHorizontal, which the next line reads back. RemoveListeners
			// later saves its divider position and clears it.
			SanfinityFrame.CreateHorizontalSplitPanel(info16Panel, buzzerDiskStatusPanel);
			EnclStatus16Panel.add(SanfinityFrame.SplitPaneHorizontal,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			//add the 16-bay display
			encl16bayPanel.add(EnclStatus16Panel, new GridBagConstraints(
					    1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
			));

			buzzerInfoLabel.setOpaque(true);
			statusScroll16Pane.getViewport().add(Status16, null);
			errorStatusScroll16Pane.getViewport().add(ErrorStatus16, null);


			/** Status Panel */
			StatusPanel.add(EnclStatusPanel,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
										   GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));


			// diskPanel only stretches sideways, which leaves all spare height to the enclosure
			// status area above it.
			StatusPanel.add(diskPanel,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										   GridBagConstraints.NORTH,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			// LCD text grid: the type on row 0, the caption and id number on row 1, and the
			// firmware across both columns on row 2.
			lcdDisplayPanel.add(EnclosureType,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.WEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 2, 0, 0), 0, 0
										   ));

			lcdDisplayPanel.add(lcdEnclosureIdLabel,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.WEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 2, 0, 0), 0, 0
										   ));

			lcdDisplayPanel.add(lcdEnclosureId,
					new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
										   ,GridBagConstraints.WEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));



			lcdDisplayPanel.add(CtrlFirmware,
					new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 2, 0, 0), 0, 0
										   ));


			// lcdPanel frames the text grid with images: top and bottom across three columns, left
			// and right beside the centre cell.
			lcdPanel.add(lcdTop,
					new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
										   GridBagConstraints.SOUTH,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			lcdPanel.add(lcdRight,
					new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
										   GridBagConstraints.WEST,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			lcdPanel.add(lcdBottom,
					new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
										   GridBagConstraints.NORTH,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			lcdPanel.add(lcdLeft,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
										   GridBagConstraints.EAST,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

			lcdPanel.add(lcdDisplayPanel,
					new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));


			/**********************     * detailPanel		     *****/

			detailPanel.add(lcdPanel,
					new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
										  ,GridBagConstraints.CENTER,
										  GridBagConstraints.BOTH,
										  new Insets(0, 0, 0, 0), 0, 0
										  ));


			// frontPanel sits in column 2, to the right of lcdPanel and pizzaPanel, which share
			// cell (1,1); SetEnclosurePanelDisplays decides which of those two shows.
			detailPanel.add(frontPanel,
					new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
										  ,GridBagConstraints.CENTER,
										  GridBagConstraints.BOTH,
										  new Insets(0, 0, 0, 0), 0, 0
										  ));

			pizzaPanel.add(pizzaLabel,
					new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.NONE,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));


			detailPanel.add(pizzaPanel,
					new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
										  ,GridBagConstraints.CENTER,
										  GridBagConstraints.BOTH,
										  new Insets(0, 0, 0, 0), 0, 0
										  ));


			// Tool tips are set once all components exist; SetToolTips returns early when tool
			// tips are turned off.
			SetToolTips();

			// updating_tree is true only while the tree is rebuilt below.
			updating_tree = true;
			//check whether the attached enclosures support IP
			int controller_hardware = AppSettings.GetSystemType(MainApp.
				getSelectedSystem());
			switch (controller_hardware)
			{
				//these system types do not support IP...so make IP field not visible
				case 0:
				case 2:
				case 3:
					enclosureTree.UpdateTreeNoIp();
					break;
				default:
					enclosureTree.UpdateTreeVisibleIp();
					break;
			}
			updating_tree = false;
			// The first display pass runs before the panel is added to the split pane and the
			// window is shown, so the first paint already has data.
			DisplayCurrentEnclosureInfo();
			enclNavButton.setText(
					SanfinityFrame.res.getString("Enclosure_Back_View"));
			SanfinityFrame.SplitPane.add(displaySubPanel);
			setVisible(true);

			boolean errorFlag = false;
			con = AppSettings.con;
			// The display pass normally prepares the statements already. This covers the case
			// where it returned early because no enclosure was selected.
			if (buzzerQuery == null)
				PrepStmts();

			setCursor(AppLookAndFeel.normalCursor);
			if (errorFlag)
			{
				if (last_message_shown != 2)
				{
					last_message_shown = 2;
					String error = SanfinityFrame.res.
							getString("Error_retrieving");

					JOptionPane.showMessageDialog(this, error,
	 				SanfinityFrame.res.getString("Front_View"),
	 				JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (last_message_shown == 2)
				last_message_shown = -1;
			// Swing timers repeat by default and fire on the event dispatch thread, so
			// UpdateTreeActionListener runs every 2000 ms on the same thread as user clicks.
			timerListener = new UpdateTreeActionListener(this);
			timer = new Timer(2000, timerListener);
			timer.start();

		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}


  /**
   * Background colour for the instruction, info and scroll areas; subclasses can override it.
   */
  protected Color getBg() {
    return AppLookAndFeel.rtPanelCol;
  }


  /**
   * Looks up the front graphics folder of the selected enclosure, stores it in myIconPath and
   * returns true when the icons must be reloaded. With no selected enclosure, it returns true only
   * if a path had been set, which it then clears. Otherwise it returns true when the looked-up
   * path differs from the previous one. For example, a change from empty to a folder, or between
   * two folders, returns true; the same folder twice returns false.
   */
  private boolean setIconPath() {
	try {
        String prevIconPath = myIconPath;
        //Get the current selected enclosure
        ArrayList enclInfo = GetSelectedEnclosure();
      
        if (enclInfo == null) {
            // all shelfs are hidden.
            if (myIconPath.equals(""))
                // There was no icon set
                return false;
            else {
                // There was an icon set, reset
                myIconPath = "";
                return true;
                }
            }
        else
            {
            // get the unique id
            String encl_unique = (String) enclInfo.get(1);
            // now find out if it has a graphics path and assign the icon path member
            EnclosureQuery encInfo = new EnclosureQuery(san_wwn).setUnique(encl_unique);
            // The lookup is keyed by element 1 of the selected enclosure list, its unique id, and
            // by san_wwn as the last display pass left it; element 0 holds the SAN WWN.
            if(encInfo.hasConfig("frontgraphics")){
              myIconPath = encInfo.getFrontGraphicsPath();
            }
            else{
              myIconPath = "";
            }
            prev_enclosure_id = encl_unique;
            if (myIconPath.equals(prevIconPath)) {
                // no change, don't reset icons
                return false;
            }
        }
    }
	catch (Exception ex) {
        // Falls through to return true, so a failed lookup still triggers an icon reload with
        // whatever path is left in myIconPath.
        Convert.DisplayStackTrace(ex);
    }

    return true;
    }


  /**
   * Lays out the temperature and status rows again under tempYPos. The four components are removed
   * first, so that a temperature row from an earlier disk disappears once diskTemp is empty and
   * the status moves up a row. The status caption has vertical weight 1.0, which takes the spare
   * height and keeps the rows above it at the top.
   */
  private void addTempAndStatus() {
    diskInfoPanel.remove(diskTempLabel);
    diskInfoPanel.remove(diskTemp);
    diskInfoPanel.remove(diskStateLabel);
    diskInfoPanel.remove(diskStatus);
    int yIndex = tempYPos;
    if (!diskTemp.getText().equals("")) {
      int xIndex = 0;
      diskInfoPanel.add(diskTempLabel,
                        new GridBagConstraints(xIndex, ++yIndex, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));

      diskInfoPanel.add(diskTemp,
                        new GridBagConstraints(++xIndex, yIndex, 3, 1, 1.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    int xIndex = 0;
    diskInfoPanel.add(diskStateLabel,
                      new GridBagConstraints(xIndex, ++yIndex, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE, labelInsets, 0, 0));

    diskInfoPanel.add(diskStatus,
                      new GridBagConstraints(++xIndex, yIndex, 3, 1, 1.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // validate() applies the new constraints at once, because the panel may already be on screen.
    diskInfoPanel.validate();
    }


  /**
   * Shows details for the clicked disk. The action command is a slot number from the fixed or LED
   * buttons, or a disk unique name from a generated button. With an SES version above 5, it reads
   * DiskStatus by name or by slot; otherwise it reads Disk by slot plus the separate disk_error
   * row. It then computes free space from partition sectors and writes the labels and HTML
   * summaries. Any exception blanks the status texts and is logged.
   */
  void disk_actionPerformed(ActionEvent e) {
    // A disk click switches the right-hand panel from the buzzer text to the disk details.
    diskInfoPanel.setVisible(true);
    buzzerInfoPanel.setVisible(false);

    String actionCommand = e.getActionCommand();
    int diskSlot = -1;  //this is the slot number + 1
    String diskName = "";
    String slot = "";
    String spaces = " ";

    //Check if we have a name or slot number
    if (actionCommand.trim().length() <= 2) {
      //Slot number
      diskSlot = Integer.parseInt(actionCommand);
      slot = actionCommand;
    }
    else {
      //Disk name
      diskName = actionCommand.trim();
    }

    con = AppSettings.con;
    errorStatusScroll16Pane.setVisible(true);
    // updateUI reapplies the look and feel to info16Panel after the error pane has been made
    // visible.
    info16Panel.updateUI();

      try {
        boolean ses_disk = false;

        String vendor = "";
        String product = "";
        String serial = "";
        String unique = "";
        String diskState = "";
        String freeSpace = "";
        String diskCapacity = "";

        int medium_errors = -1;
        int misc_errors = -1;
        int cmds_timeout = -1;
        int encl_id = -1;
        int disk_type = 0;
        boolean global_spare = false;

        //The SES specification version decides which query holds the disk info
        if (ses_spec_version > 5) {
          ResultSet diskInfo = null;

          //Determine if we need to get the disk info by name or by slot number
          if (!diskName.equals("")) {
            //by name
            if (diskStatusNameQuery == null) {
              PrepStmts();
            }
            diskStatusNameQuery.clearParameters();
            diskStatusNameQuery.setString(1, diskName);
            diskStatusNameQuery.setString(2, san_wwn);
            diskInfo = diskStatusNameQuery.executeQuery();
          }
          else {
            //by slot number
            if (diskStatusQuery == null) {
              PrepStmts();
            }
            diskStatusQuery.clearParameters();
            diskStatusQuery.setString(1, enclosure_unique);
            // Bays are stored zero-based, while the slots shown to the user start at 1: slot 7 is
            // bay 6.
            diskStatusQuery.setInt(2, (diskSlot - 1));
            diskStatusQuery.setString(3, san_wwn);
            diskInfo = diskStatusQuery.executeQuery();
          }
          // Only the first matching row is used.
          if (diskInfo.first()) {
            //set the appropriate fields with the disk info
            diskName = diskInfo.getString("disk_unique");
            // The slot and enclosure come from the row, so a lookup by name also gets the right
            // bay and cabinet for the location line.
            diskSlot = (diskInfo.getInt("bay") + 1);
            slot = Integer.toString(diskSlot);
            encl_id = diskInfo.getInt("cabinet");

            // If the row has no type column, getInt throws and the type falls back to 0, which the
            // type switch further down turns into a label.
            try {
              disk_type = diskInfo.getInt("type");
            }
            catch (Exception ex) {
              disk_type = 0;
            }

            if (diskInfo.getInt("wizard_status") == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
              global_spare = true;
            }
            //get the partition info according to the disk_unique
            if (PartFillQuery == null) {
              PrepStmts();
            }
            PartFillQuery.clearParameters();
            PartFillQuery.setString(1, diskName);
            PartFillQuery.setString(2, san_wwn);
            // sum(num_sector) returns one row even when the disk has no partitions. The sum is
            // then SQL NULL, which getLong returns as 0, so the free space equals the capacity.
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;
            if (partInfo.first()) {
              usedSpace = partInfo.getLong(1);
            }

            partInfo.close();
            long disk_size = diskInfo.getLong("capacity");
            int disk_capacity = -1;
            // Free space in blocks is the capacity minus the partitioned sectors. For 1,000,000
            // blocks with 400,000 partitioned, it is 600,000 blocks before conversion to GB. A
            // negative result is shown as 0.
            long freespace = (disk_size - usedSpace);
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            if (free_space < 0) {
              free_space = 0;
            }
            freeSpace = Integer.toString(free_space);
            disk_size = diskInfo.getLong("capacity");
            disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            diskCapacity = Integer.toString(disk_capacity);
            int state = diskInfo.getInt("status");
            // GetDiskStatusState also sets the icon beside diskStatus, as a side effect.
            diskState = GetDiskStatusState(state, slot, diskName);
            vendor = diskInfo.getString("vendor");
            product = diskInfo.getString("model");
            serial = diskInfo.getString("serial_number");
            unique = diskInfo.getString("disk_unique");
            medium_errors = diskInfo.getInt("medium_errors");
            misc_errors = diskInfo.getInt("misc_error_count");
            cmds_timeout = diskInfo.getInt("command_timeouts");
            // Order matters here. setupDiskTempLabel fills or empties diskTemp, and
            // addTempAndStatus then reads that text to decide whether to lay out the temperature
            // row.
            setupDiskTempLabel(san_wwn, enclosure_unique, diskSlot);
            addTempAndStatus();
          }
          else {
            // special message for disk not present
            diskStatus.setIconTextGap(8); // spacing between icon and text
            // With no DiskStatus row, the disk is shown as not inserted, with the missing icon.
            // addTempAndStatus is not called, so the rows keep their previous layout with an empty
            // temperature.
            diskStatus.setHorizontalTextPosition(SwingConstants.TRAILING);
            diskStatus.setVerticalTextPosition(SwingConstants.TOP);
            diskStatus.setIcon(missingIcon);
            diskState = new StringBuffer(
                "<html>")
                .append(SanfinityFrame.res.getString("Disk")).append(" ").append(slot).
                append(SanfinityFrame.res.getString("not_inserted")).append("<html>").toString();
            clearDiskTempLabel();
          }
        }
        else {
          // Path for older SES versions: the Disk table, keyed by enclosure, zero-based bay and
          // SAN.
          if (diskTableQuery == null) {
            PrepStmts();
          }
          //Perform the query to obtain the disk
          diskTableQuery.clearParameters();
          diskTableQuery.setString(1, enclosure_unique);
          diskTableQuery.setInt(2, (diskSlot - 1));
          diskTableQuery.setString(3, san_wwn);
          ResultSet diskInfo = diskTableQuery.executeQuery();
          if (diskInfo.first()) {
            diskName = diskInfo.getString("disk_unique_id");
            encl_id = diskInfo.getInt("enclosure_id");

            PartFillQuery.clearParameters();
            PartFillQuery.setString(1, diskName);
            PartFillQuery.setString(2, san_wwn);
            ResultSet partInfo = PartFillQuery.executeQuery();
            long usedSpace = 0;
            if (partInfo.first()) {
              usedSpace = partInfo.getLong(1);
            }

            partInfo.close();
            long disk_size = diskInfo.getLong("capacity");
            int disk_capacity = -1;
            long freespace = (disk_size - usedSpace);
            int free_space = Convert.ConvertSizeInBlocksToGB(freespace);
            freeSpace = Integer.toString(free_space);
            disk_size = diskInfo.getLong("capacity");
            disk_capacity = Convert.ConvertSizeInBlocksToGB(disk_size);
            diskCapacity = Integer.toString(disk_capacity);

            // GetDiskTableState returns only text; the icon beside diskStatus stays as it was.
            diskState = GetDiskTableState(diskInfo.getInt("state"), diskName, slot);

            // The report flag marks a disk used for environmental monitoring. It adds a line to
            // the summary and shows diskEnv.
            ses_disk = diskInfo.getBoolean("report");
            vendor = diskInfo.getString("vendor_id");
            product = diskInfo.getString("product_id");
            serial = diskInfo.getString("serial_number");
            unique = diskInfo.getString("disk_unique_id");
            disk_type = 0;

            //get the error status of the disk
            if (diskErrorQuery == null) {
              PrepStmts();
            }
            diskErrorQuery.clearParameters();
            // disk_error is keyed by target_node_name, matched here against the disk's unique id.
            diskErrorQuery.setString(1, diskInfo.getString("disk_unique_id"));
            ResultSet r = diskErrorQuery.executeQuery();

            if (r.first()) {
              medium_errors = r.getInt("medium_errors");
              misc_errors = r.getInt("misc_error_count");
              cmds_timeout = r.getInt("command_timeout");
              //Set the errorStatus label
              StringBuffer errorStatusBuffer = new StringBuffer("<HTML>");
              // Builds a three-line HTML block with bold captions for ErrorStatus16; with no
              // disk_error row, the label gets a single space instead.
              errorStatusBuffer.append("<B>");

              errorStatusBuffer.append(SanfinityFrame.res.getString("Medium_Errors") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(medium_errors);
              errorStatusBuffer.append("<BR>");

              errorStatusBuffer.append("<B>");
              errorStatusBuffer.append(SanfinityFrame.res.getString("Misc_Errors") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(misc_errors);
              errorStatusBuffer.append("<BR>");

              errorStatusBuffer.append("<B>");
              errorStatusBuffer.append(SanfinityFrame.res.getString("Cmds_Timedout") + ": ");
              errorStatusBuffer.append("</B>");
              errorStatusBuffer.append(cmds_timeout);

              errorStatusBuffer.append("</HTML>");
              ErrorStatus16.setText(errorStatusBuffer.toString());
            }
            else {
              ErrorStatus16.setText(" ");
            }
          }
        }

        // Neither path found an enclosure number, for example because no row exists for the slot,
        // so it is read from the Enclosure table instead. GetEnclosureID returns -1 when that
        // fails too.
        if (encl_id == -1) {
          encl_id = GetEnclosureID(enclosure_unique);

        }
        // With the localised words, the location reads like "Enclosure 2  Bay 5" for enclosure 2,
        // slot 5.
        diskLocation.setText(
                      new StringBuffer(
                      SanfinityFrame.res.getString("Enclosure"))
                      .append(" ").append(encl_id).append("  ").
                      append(SanfinityFrame.res.getString("Bay")).append(" ").append(diskSlot).toString());

        diskManufacturer.setText(vendor);
        diskModel.setText(product);
        diskSerial.setText(serial);
        diskSize.setText(diskCapacity);
        diskFreeSpace.setText(freeSpace);

        diskStatus.setText(diskState);
        //Determine the disk type
        switch (disk_type) {
          // The unknown type and SATA both show the SATA label. Any other value shows SAS and
          // prints a console line.
          case DiskStatusDescriptor.DISK_TYPE_UNKNOWN:
            diskType.setText(SanfinityFrame.res.getString("SATA"));
            break;
          case DiskStatusDescriptor.DISK_TYPE_SAS:
            diskType.setText(SanfinityFrame.res.getString("SAS"));
            break;
          case DiskStatusDescriptor.DISK_TYPE_SATA:
            diskType.setText(SanfinityFrame.res.getString("SATA"));
            break;
          default:
            diskType.setText(SanfinityFrame.res.getString("SAS"));
            System.out.println("Unsupported disk type: " + disk_type +
                               ", has been inserted into the system, it is not supported by this version of software");
            break;
        }

        // -1 marks a count that was never read and shows as blank; a real zero shows "0".
        if (medium_errors != -1) {
          diskmedErr.setText(Integer.toString(medium_errors));
        }
        else {
          diskmedErr.setText("");
        }
        if (misc_errors != -1) {
          diskmiscErr.setText(Integer.toString(misc_errors));
        }
        else {
          diskmiscErr.setText("");
        }
        if (cmds_timeout != -1) {
          diskcmdTimeout.setText(Integer.toString(cmds_timeout));
        }
        else {
          diskcmdTimeout.setText("");
        }

        // HTML summary written to both Status and Status16: name, location, manufacturer, model,
        // serial, size, free space and state, with most lines indented by one space.
        StringBuffer diskInfoString = new StringBuffer();

        diskInfoString.append("<HTML><B>");

        diskInfoString.append(spaces);

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Name") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(unique);

        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Location") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(SanfinityFrame.res.getString("Bay") + " ");

        diskInfoString.append(diskSlot);

        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Manufacturer") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(vendor);

        diskInfoString.append("<BR>");

        diskInfoString.append(SanfinityFrame.res.getString("Model") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(product);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Serial_Number") + ": ");

        diskInfoString.append("</B>");

        diskInfoString.append(serial);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);
        diskInfoString.append("<B>");

        diskInfoString.append(SanfinityFrame.res.getString("Disk_Size") + ": ");
        diskInfoString.append("</B>");

        diskInfoString.append(diskCapacity);

        diskInfoString.append("<BR>");
        diskInfoString.append("<B>");
        diskInfoString.append(spaces + SanfinityFrame.res.getString("Free_Space") + ": ");
        diskInfoString.append("</B>");

        diskInfoString.append(freeSpace);
        diskInfoString.append("<BR>");

        diskInfoString.append(spaces);

        diskInfoString.append(diskState);

        // ses_disk is set only on the Disk-table path, so the environmental line never appears on
        // the DiskStatus path and diskEnv is hidden there.
        if (ses_disk) {
          diskInfoString.append("<BR>");
          diskInfoString.append(spaces);
          diskInfoString.append("<B>");
          diskInfoString.append(SanfinityFrame.res.getString("Environmental_Monitoring_Disk"));
          diskInfoString.append("</B>");
          diskEnv.setText(SanfinityFrame.res.getString("Environmental_Monitoring_Disk"));
          diskEnv.setVisible(true);
        }
        else {
          diskEnv.setVisible(false);
        }

        diskInfoString.append("</HTML>");

        Status.setText(diskInfoString.toString());
        Status16.setText(diskInfoString.toString());

      }
      catch (Exception ex) {
        // A failure blanks the status texts. If the message is the closed-connection error, the
        // statements are prepared again on the current AppSettings.con so that the next click can
        // succeed.
        Status.setText("");
        Status16.setText("");
        ErrorStatus16.setText("");
        String msg = ex.getMessage();
        if (msg != null &&
            msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
          PrepStmts();
        }
        Convert.DisplayStackTrace(ex);
      }

    }


  /**
   * Blanks the temperature without touching its colour; the next addTempAndStatus call then leaves
   * out the temperature row.
   */
  private void clearDiskTempLabel() {
    diskTemp.setText("");
  }


  /**
   * Shows the temperature probe reading for the disk's slot. The probe index is the slot plus 2,
   * so slot 1 reads probe 3. Both the reading and the threshold drop by 20, so the red or black
   * choice is the same as on the raw values: a reading of 55 with threshold 70 shows 35 in black,
   * while 75 shows 55 in red. No row, or an SQLException, leaves the text empty.
   */
  private void setupDiskTempLabel(String san_wwn, String enclosure_unique, int diskSlot) {
    try {
      ResultSet tempInfo = null;
      //Obtain the temperature information from the temperature table
      tempQuery.clearParameters();
      tempQuery.setString(1, enclosure_unique);
      tempQuery.setInt(2, (diskSlot + 2));
      tempQuery.setString(3, san_wwn);
      tempInfo = tempQuery.executeQuery();

      int temp = 0;
      int threshold = 0;

      if (tempInfo.first()) {
        temp = tempInfo.getInt("current_temperature");
        temp -= 20;
        threshold = tempInfo.getInt("high_warning_threshold");
        threshold -= 20;

        diskTemp.setText(Integer.toString(temp));

        // Red only when strictly above the threshold; equal values stay black.
        if (temp > threshold) {
          diskTemp.setForeground(Color.red);
        }
        else {
          diskTemp.setForeground(Color.black);
        }
        return;
      }
    }
    catch (SQLException ex) {
      Convert.DisplayStackTrace(ex);
    }
    // no temperature reading available
    diskTemp.setText("");

  }


  /**
   * Returns the sub_enclosure_id of the given enclosure from the first Enclosure row, or -1 when
   * there is no row or the query throws.
   */
  private int GetEnclosureID(String enclosure_unique) {
    try {
      if (enclInfoQuery == null) {
        PrepStmts();
      }
      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, enclosure_unique);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();
      if (enclosureInfo.first()) {
        return enclosureInfo.getInt("sub_enclosure_id");

      }

}
catch (Exception ex) {
  Convert.DisplayStackTrace(ex);
}

return -1;

}


	/**
	 * Builds an EnclosureQuery for the selected enclosure and SAN. With no selection it throws
	 * IllegalStateException; setGIFIcons and SetEnclosureIcons catch that and only log it, leaving
	 * their icons unchanged.
	 */
	private EnclosureQuery getEncInfo()
	{
		ArrayList encl = GetSelectedEnclosure();
		if (encl == null)
			throw new IllegalStateException("Could not retrieve enclosure unique");
		String encl_unique = (String)encl.get(1);
		return new EnclosureQuery(san_wwn).setUnique(encl_unique);
	}

	/**
	 * Loads the static disk, LED and LCD icons from myIconPath when the selected enclosure has a
	 * frontgraphics configuration, and sets display_enclosure to match. Without that
	 * configuration, it clears the status and LED icon fields and returns at once, so diskIcon,
	 * nodiskIcon, the sixteen-bay base icons and lcdIcon keep their previous values. setIconPath
	 * must run first so that myIconPath points at the right folder.
	 */
	public void setGIFIcons()
	{

		try
		{

			if (!getEncInfo().hasConfig("frontgraphics"))
			{
				display_enclosure = false;
				diskAtRisk16bayIcon = null;
				diskBroken16bayIcon = null;
				diskMissing16bayIcon = null;
				diskHot16bayIcon = null;
				diskUnsupported16bayIcon = null;
				diskLedAtRiskIcon  = null;
				diskLedBrokenIcon = null;
				diskLedUnsupportedIcon = null;
				diskLedMissingIcon = null;
				diskLedHotIcon = null;
				diskLedIcon = null;
						return;
			}
			else
				display_enclosure = true;


			diskInsets = new Insets(0, 0, 0, 0);

			// Hot and unsupported disks reuse the at-risk image; only at-risk, broken and missing
			// disks have their own files.
			diskAtRisk16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));
			diskBroken16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskbroken.gif"));
			diskMissing16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskmissing.gif"));
			diskHot16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));

			diskUnsupported16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/r_16diskatrisk.gif"));
			// The LED images load in their own try, so a failure there is reported on the console
			// and the main disk icons below still load. The broken, unsupported and hot LEDs reuse
			// the at-risk LED image.
			try
			{
				diskLedAtRiskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));
					diskLedBrokenIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));

				diskLedUnsupportedIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
				(myIconPath + "/diskatriskled.gif"));
				diskLedMissingIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskmissingled.gif"));
				diskLedHotIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskatriskled.gif"));
				diskLedIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/diskgoodled.gif"));

			}
			catch (Exception e)
			{
				System.out.println("Failed to set the disk led icons.");
			}


			// The configuration is queried a second time here. display_enclosure is set from this
			// second answer, and the main icons are loaded only when it is true.
			boolean use_icon_path = true;
			if (!getEncInfo().hasConfig("frontgraphics"))
				display_enclosure = false;
			else
				display_enclosure = true;

			if (display_enclosure && use_icon_path)
			{
				diskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskgood.gif"));
				diskBadIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskbroken.gif"));
				diskErrIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskatrisk.gif"));
				// nodiskIcon is the image that the fixed buttons, and the catch path of
				// DisplayCurrentEnclosureInfo, fall back to.
				nodiskIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16disknone.gif"));
				disk16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskgood.gif"));
				diskbad16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskbroken.gif"));
				diskerr16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16diskatrisk.gif"));
				disknone16bayIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_16disknone.gif"));

					lcdIcon = new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/lcd1.gif"));
			}
			else
			{
				diskIcon = null;
				diskBadIcon = null;
				diskErrIcon = null;
				nodiskIcon = null;
				disk16bayIcon = null;
				diskbad16bayIcon = null;
				diskerr16bayIcon = null;
				disknone16bayIcon = null;
				lcdIcon = null;

			}
		}
		catch (Exception exc)
		{
				Convert.DisplayStackTrace( exc);
		}
	}


	/**
	 * Sets the chassis and LCD frame images and the LCD colours from myIconPath when the selected
	 * enclosure has front graphics; otherwise it removes the images. It also sets
	 * display_enclosure, so whichever of setGIFIcons and this method runs last decides its value.
	 */
	private void SetEnclosureIcons()
	{
		try
		{
			if (getEncInfo().hasConfig("frontgraphics"))
			{
				display_enclosure = true;
				pizzaLabel.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_pizza.gif")));
				lcdBottom.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eambottom.gif")));

				lcdDisplayPanel.setBackground(Color.black);

				lcdBottom.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eambottom.gif")));
				lcdTop.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamtop.gif")));
				lcdLeft.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamleft.gif")));
				lcdRight.setIcon(new ImageIcon(EnclosureFrontPanel.class.getResource
					(myIconPath + "/r_eamright.gif")));

				// The four LCD text labels get a dark background with white text.
				CtrlFirmware.setBackground(new Color(23, 32, 23));
				CtrlFirmware.setForeground(Color.white);
				lcdEnclosureIdLabel.setBackground(new Color(23, 32, 23));
				lcdEnclosureIdLabel.setForeground(Color.white);
				EnclosureType.setBackground(new Color(23, 32, 23));
				EnclosureType.setForeground(Color.white);
				lcdEnclosureId.setBackground(new Color(23, 32, 23));
				lcdEnclosureId.setForeground(Color.white);

			}
			else
			{
				display_enclosure = false;
				// From here the labels show no pictures until front graphics are set again.
				pizzaLabel.setIcon(null);
				lcdBottom.setIcon(null);
				// A null background makes the panel take its parent's background again.
				lcdDisplayPanel.setBackground(null);
				lcdBottom.setIcon(null);
				lcdTop.setIcon(null);
				lcdLeft.setIcon(null);
				lcdRight.setIcon(null);
			}
		}
		catch (Exception exc)
		{
			System.out.println("Exception while trying to set enclosure graphics, " + exc.getMessage());
			Convert.DisplayStackTrace(exc);
		}
	}


        /**
         * Chooses a disk icon from the Disk table state. A state-1 disk with a name, or any
         * state-1 disk when the SAN is JBOD, gets the good icon; a state-1 disk without a name
         * gets the error icon. State 5 gets the empty-bay icon, and any other state gets the bad
         * icon. raidtec16_encl picks the sixteen-bay set or the fixed foreign set. For example, an
         * unnamed state-1 disk on a non-JBOD SAN gets diskerr16bayIcon.
         */
        ImageIcon GetDiskTableIcon(String disk_name, int disk_state)
        {
            ImageIcon newdiskIcon = null;
            if(raidtec16_encl)
            {
                switch(disk_state)
                {
                    case 1:
                        if(!disk_name.equals("") || san_wwn.equals("JBOD"))
                        newdiskIcon = disk16bayIcon;
                        else
                        newdiskIcon = diskerr16bayIcon;
                    break;

                    case 5:
                        newdiskIcon = disknone16bayIcon;
                    break;

                    default:
                        newdiskIcon = diskbad16bayIcon;
                }
            }
            else
            {
                switch(disk_state)
                {
                    case 1:
                        if(!disk_name.equals("") || san_wwn.equals("JBOD"))
                        newdiskIcon = diskforeignIcon;
                        else
                        newdiskIcon = diskforeignErrIcon;
                    break;

                    case 5:
                        newdiskIcon = nodiskforeignIcon;
                    break;

                    default:
                        newdiskIcon = diskforeignBadIcon;
                }
            }

            return newdiskIcon;
        }


        /**
         * Turns a Disk table state into an HTML status sentence for the given slot, using the same
         * cases as GetDiskTableIcon. State 1 reads as normal, or as inquiry data unavailable when
         * the name is empty. State 5 reads as not inserted, and anything else as faulty. The three
         * trailing breaks pad the label height.
         */
        String GetDiskTableState(int disk_state, String diskName, String slot)
        {
           String diskState = "";
           if(disk_state == 1)
           {
               if(diskName.equals(""))
                diskState = "<html>" + SanfinityFrame.res.getString("Unable_to_retrieve_Inquiry_Information_for") + " " + SanfinityFrame.res.getString("Disk") + " " + slot + "<br><br><br></html>";
               else
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("operating_normally") + "<br><br><br></html>";
           }
           else if(disk_state == 5)
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("not_inserted") + "<br><br><br></html>";
           else
                diskState = "<html>" + SanfinityFrame.res.getString("Disk") + " " + slot + SanfinityFrame.res.getString("is_faulty_") + "<br><br><br></html>";
           return diskState;
        }


        /**
         * Takes the status text from MainApp.GetDiskStateString. As a side effect, it sets the
         * icon beside diskStatus, with the text to its right and aligned to the top. OK gets no
         * icon; at risk, broken, missing and unsupported each get a specific icon; any other value
         * gets the bad icon.
         */
        String GetDiskStatusState(int disk_state, String slot, String DiskUnique)
        {
           String diskState = MainApp.GetDiskStateString(disk_state,slot,DiskUnique);
           diskStatus.setIconTextGap(8);
           diskStatus.setHorizontalTextPosition(SwingConstants.TRAILING);
           diskStatus.setVerticalTextPosition(SwingConstants.TOP);

           switch(disk_state)
           {
               case DiskStatusDescriptor.DISK_ACCESS_OK:
                   diskStatus.setIcon(null);
               break;
               case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
                   diskStatus.setIcon(atRiskIcon);
               break;
               case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
                   diskStatus.setIcon(brokenIcon);
               break;
               case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                   diskStatus.setIcon(missingIcon);
               break;
               case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
                   diskStatus.setIcon(unsupportedIcon);
               break;
               default:
                   diskStatus.setIcon(badIcon);
           }
           return diskState;
        }


        /**
         * Picks the LED image for a DiskStatus value. It returns null when the at-risk LED image
         * is null, which is the case while no graphics folder is loaded. Only the default case
         * looks at pTempBad: a disk in any other state that is hot gets the hot LED, while an
         * at-risk, broken, missing or unsupported disk gets its own LED whatever the temperature.
         */
        ImageIcon GetDiskLedIcon(int disk_state, boolean pTempBad)
        {
            ImageIcon newdiskLedIcon = null;

            try {
                if(diskLedAtRiskIcon != null)
                    {
                    switch(disk_state)
                    {
                        case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
                            newdiskLedIcon = diskLedAtRiskIcon;
                        break;
                        case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
                            newdiskLedIcon = diskLedBrokenIcon;
                        break;
                        case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                            newdiskLedIcon = diskLedMissingIcon;
                        break;
                        case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
                            newdiskLedIcon = diskLedUnsupportedIcon;
                        break;

                        default:
                            if(pTempBad)
                                newdiskLedIcon = diskLedHotIcon;
                            else
                                newdiskLedIcon = diskLedIcon;
                        break;
                    }
                }
            } catch (Exception ex) {
                System.out.println("Failed to set the disk led icon, exception occurred");
                Convert.DisplayStackTrace(ex);
            }
            return newdiskLedIcon;
        }


        /**
         * Picks the sixteen-bay disk image for a DiskStatus value, with the same precedence as
         * GetDiskLedIcon: the four named states win, and only other states choose between the hot
         * and good images by pTempBad. It returns null for any image field that is not loaded;
         * DisplayCurrentEnclosureInfo then reports this on the console and skips sizing the
         * button.
         */
        ImageIcon GetDiskStatusIcon(int disk_state, boolean pTempBad)
        {
            ImageIcon newdiskIcon = null;
            switch(disk_state)
                {
                    case DiskStatusDescriptor.DISK_ACCESS_AT_RISK:
                        newdiskIcon = diskAtRisk16bayIcon;
                    break;

                    case DiskStatusDescriptor.DISK_ACCESS_BROKEN:
                        newdiskIcon = diskBroken16bayIcon;
                    break;

                    case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                        newdiskIcon = diskMissing16bayIcon;
                    break;

                    case DiskStatusDescriptor.DISK_ACCESS_UNSUPPORTED:
                        newdiskIcon = diskUnsupported16bayIcon;
                    break;

                    default:
                        if(pTempBad)
                            newdiskIcon = diskHot16bayIcon;
                        else
                            newdiskIcon = disk16bayIcon;
                }   
            return newdiskIcon;
    }



         /**
          * Tears the window down. It detaches the fixed buttons from diskListener, stops the
          * timer, strips every listener from generated buttons while removing them, and drops the
          * buzzer button. It then closes all prepared statements, saves both split-pane divider
          * positions into AppSettings and empties the window. Afterwards diskListener,
          * buzzerButton and the statements are null.
          */
         public void RemoveListeners()
        {
            disk1.removeActionListener(diskListener);
            disk2.removeActionListener(diskListener);
            disk3.removeActionListener(diskListener);
            disk4.removeActionListener(diskListener);
            disk5.removeActionListener(diskListener);
            disk6.removeActionListener(diskListener);
            disk7.removeActionListener(diskListener);
            disk8.removeActionListener(diskListener);
            disk9.removeActionListener(diskListener);
            disk10.removeActionListener(diskListener);
            disk11.removeActionListener(diskListener);
            disk12.removeActionListener(diskListener);
            diskListener = null;

            // The null test on timerListener makes a second call skip the timer, because the first
            // call cleared it.
            if(timerListener != null)
            {
                timer.removeActionListener(timerListener);
                timerListener = null;
                timer.stop();
            }

            // Each generated LED button loses all of its action and mouse listeners, including
            // diskListener and diskmouseListener, before it is removed from ledPanel.
            if(ledPanel.getComponentCount() > 0)
            {
                Component[] comp = ledPanel.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    ledPanel.remove(comp[c]);
                }
            }

            // Besides disk buttons, drawDisksPanel holds the ShadedLine separators, the sub-panels
            // and the LCD button. Only JButtons have their listeners stripped, but every child is
            // removed.
            if(drawDisksPanel.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanel.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanel.remove(comp[c]);
                }
            }

            if(drawDisksPanelA.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelA.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelA.remove(comp[c]);
                }
            }

            if(drawDisksPanelB.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelB.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelB.remove(comp[c]);
                }
            }

            if(drawDisksPanelC.getComponentCount() > 0)
            {
                Component[] comp = drawDisksPanelC.getComponents();
                for(int c=0; c<comp.length; c++)
                {
                    if(comp[c] instanceof JButton)
                    {
                        JButton tempbutton = (JButton)comp[c];
                        ActionListener[] actionlist = tempbutton.getActionListeners();

                        for(int x=0; x<actionlist.length; x++)
                            tempbutton.removeActionListener(actionlist[x]);

                        MouseListener[] mouseList = tempbutton.getMouseListeners();

                        for(int x=0; x<mouseList.length; x++)
                            tempbutton.removeMouseListener(mouseList[x]);
                    }
                    drawDisksPanelC.remove(comp[c]);
                }
            }

            buzzerButton.removeMouseListener(buzzerButtonListener);
            buzzerButton = null;
            buzzerButtonListener = null;



            try
            {
                // All the closes share one try, so an SQLException from any close skips the closes
                // after it, leaving those statements open and non-null. conQuery, enclQuery,
                // ipAddQuery and friendlyNameQuery are inherited fields.
                if(conQuery != null)
                {
                    conQuery.close();
                    conQuery = null;
                }

                if(enclQuery != null)
                {
                    enclQuery.close();
                    enclQuery = null;
                }

                if(diskTableQuery != null)
                {
                    diskTableQuery.close();
                    diskTableQuery = null;
                }

                if(diskErrorQuery != null)
                {
                    diskErrorQuery.close();
                    diskErrorQuery = null;
                }

                if(enclInfoQuery != null)
                {
                    enclInfoQuery.close();
                    enclInfoQuery = null;
                }

                if(commQuery != null)
                {
                    commQuery.close();
                    commQuery = null;
                }

                if(diskInfoQuery != null)
                {
                    diskInfoQuery.close();
                    diskInfoQuery = null;
                }

                if(ctrlQuery != null)
                {
                    ctrlQuery.close();
                    ctrlQuery = null;
                }

                if(buzzerQuery != null)
                {
                    buzzerQuery.close();
                    buzzerQuery = null;
                }

                if(ipAddQuery != null)
                {
                    ipAddQuery.close();
                    ipAddQuery = null;
                }

                if(diskStatusQuery != null)
                {
                    diskStatusQuery.close();
                    diskStatusQuery = null;
                }

                if(diskStatusNameQuery != null)
                {
                    diskStatusNameQuery.close();
                    diskStatusNameQuery = null;
                }

                if(PartFillQuery != null)
                {
                    PartFillQuery.close();
                    PartFillQuery = null;
                }

                if(friendlyNameQuery != null)
                {
                    friendlyNameQuery.close();
                    friendlyNameQuery = null;
                }

                if(enclTypeQuery != null)
                {
                    enclTypeQuery.close();
                    enclTypeQuery = null;
                }

                if(logQuery != null)
                {
                    logQuery.close();
                    logQuery = null;
                }

                if(partQuery != null)
                {
                    partQuery.close();
                    partQuery = null;
                }

                if(raidQuery != null)
                {
                    raidQuery.close();
                    raidQuery = null;
                }

                if(tempQuery != null)
                {
                    tempQuery.close();
                    tempQuery = null;
                }
            }
            catch(SQLException ex)
            {
                Convert.DisplayStackTrace(ex);
            }

            // save the splitpane locations if they exist and remove them
            if(SanfinityFrame.SplitPaneHorizontal != null)
            {
               // The divider positions are copied into AppSettings before the split panes are
               // emptied and their static references set to null.
               AppSettings.split_Location_horizontal = SanfinityFrame.SplitPaneHorizontal.getDividerLocation();
               SanfinityFrame.SplitPaneHorizontal.removeAll();
               SanfinityFrame.SplitPaneHorizontal = null;
            }
            if(SanfinityFrame.SplitPane != null)
            {
               AppSettings.split_Location = SanfinityFrame.SplitPane.getDividerLocation();
               SanfinityFrame.SplitPane.removeAll();
               SanfinityFrame.SplitPane = null;
            }
            // removeAll empties this window's own contents last, after everything else has been
            // detached.
            removeAll();
        }


    /**
     * When setIconPath reports a new graphics folder, reloads the static icons and chassis images
     * in this order: path, disk icons, chassis images, buzzer icons. It then runs the full display
     * pass.
     */
    public void DisplayCurrentEnclosureInfo(boolean new_enclosure_selected)
    {
        if(setIconPath())
        {
            setGIFIcons();

            SetEnclosureIcons();
            
            initBuzzerIcons();
        }

        DisplayCurrentEnclosureInfo();
    }


  /**
   * Refreshes the window for the selected enclosure, returning at once if none is selected.
   * Otherwise it reads the Enclosure row. Only when that row exists and display_enclosure is true
   * does it fill the info labels and draw the disks, either in the fixed twelve-bay grid or as
   * generated buttons; it then updates the buzzer icon and firmware text unless the pizza view
   * returned early. A missing row or missing graphics shows errorPanel or hides everything. Any
   * exception resets the fixed buttons, clears the LCD fields and may show one error dialog.
   */
  public void DisplayCurrentEnclosureInfo() {
    san_wwn = MainApp.getSelectedSystem();

    ArrayList enclInfo = GetSelectedEnclosure();

    if (enclInfo == null)
      return;

    String encl_unique = "", prod_id = "";

    // The enclosure list carries its own SAN WWN, which replaces the selected-system value set at
    // the start of this method.
    san_wwn = (String) enclInfo.get(0);
    encl_unique = (String) enclInfo.get(1);
    // getCtrlEnclUnique, read by the buzzer queries, filters on this static.
    BaseEnclosure.selected_san_wwn = san_wwn;

    try {
      // The SES version is read again on every pass, so the disk lookups in this pass and in later
      // clicks follow the current firmware.
      ses_spec_version = MainApp.getSesVersion();

      if (conQuery == null)
        PrepStmts();
      conQuery.clearParameters();
      conQuery.setString(1, san_wwn);
      ResultSet results = conQuery.executeQuery();
      String connection_type = "";
      if (results.first()) {
        connection_type = results.getString("connection_type").trim();
      }
      results.close();

      // Grab the enclosureInfo
      if (enclInfoQuery == null)
        PrepStmts();
      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, encl_unique);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();

      // Both an Enclosure row and front graphics are needed; if either is missing, the else branch
      // at the end runs.
      if (enclosureInfo.first() && display_enclosure) {
        // Enclosure to display, so display the components to view
        errorPanel.setVisible(false);
        displayScrollPane.setVisible(true);
        prod_id = enclosureInfo.getString("product_identification");

        // SetEnclosurePanelDisplays sets panel visibility from the system type and product id; the
        // generated-layout branch further down may override it.
        SetEnclosurePanelDisplays(prod_id);


        StringBuffer field = new StringBuffer();

        // Get the number of disk
        int enclosure_id = enclosureInfo.getInt("sub_enclosure_id");
        enclosure_unique = enclosureInfo.getString("enclosure_unique");
        enclosure_product_identification = enclosureInfo.getString("product_identification");
        String spaces = " ";
        // disk_no is the bay count: it must be 12 for the fixed grid, and it sets how many
        // generated buttons are built.
        int num_disks = enclosureInfo.getInt("disk_no");
        String vendor_id = enclosureInfo.getString("enclosure_vendor_id");

        lcdEnclosureId.setText(Integer.toString(enclosure_id));

        String prod_rev_level = enclosureInfo.getString("product_revision_level");
        String serial_no = enclosureInfo.getString("serial_no");

        commQuery.clearParameters();
        commQuery.setString(1, san_wwn);
        // The communications-port row comes from a join with the Enclosure table on
        // sub_enclosure_id 255 for this SAN; when a row is found, it fills both Ethernet lines.
        ResultSet commRs = commQuery.executeQuery();

        enclosureUniqueLabel.setText(spaces + SanfinityFrame.res.getString("Enclosure_Unique")
            + " : ");
        enclosureUnique16Label.setText(spaces + SanfinityFrame.res.getString("Enclosure_Unique")
            + " : ");
        enclosureUnique.setText(serial_no);
        enclosureUnique16.setText(serial_no);
        enclosureIDLabel.setText(spaces + SanfinityFrame.res.getString("Enclosure_ID") + " : ");
        enclosureID16Label.setText(spaces + SanfinityFrame.res.getString("Enclosure_ID") + " : ");
        enclosureID.setText(Integer.toString(enclosure_id));
        enclosureID16.setText(Integer.toString(enclosure_id));

        // if we have a pizza, then display comm_revision
        if (pizzaPanel.isVisible()) {
          // SetEnclosurePanelDisplays has just shown or hidden pizzaPanel, so its visibility
          // decides which caption the revision line gets.
          revisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Revision") + " : ");
          revision16Label.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Revision") + " : ");
        } else {
          revisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Product_Revision_Level") + " : ");
          revision16Label.setText(spaces
              + SanfinityFrame.res.getString("Product_Revision_Level") + " : ");
        }
        revision.setText(prod_rev_level);
        revision16.setText(prod_rev_level);

        if (commRs.first()) {
          ethernetRevisionLabel.setText(spaces
              + SanfinityFrame.res.getString("Monitored_using_Ethernet_Module_Revision") + " : ");
          ethernetRevision.setText(commRs.getString("comm_revision"));

          ethernetSerialLabel.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Serial_Number") + " : ");
          ethernetSerial.setText(commRs.getString("comm_unique_id"));

          ethernetRevision16Label.setText(spaces
              + SanfinityFrame.res.getString("Monitored_using_Ethernet_Module_Revision") + " : ");
          ethernetRevision16.setText(commRs.getString("comm_revision"));

          ethernetSerial16Label.setText(spaces
              + SanfinityFrame.res.getString("Ethernet_Module_Serial_Number") + " : ");
          ethernetSerial16.setText(commRs.getString("comm_unique_id"));
        } else {
          ethernetRevisionLabel.setText(spaces);
          ethernetRevision.setText("");

          ethernetSerialLabel.setText(spaces);
          ethernetSerial.setText("");

          ethernetRevision16Label.setText(spaces);
          ethernetRevision16.setText("");

          ethernetSerial16Label.setText(spaces);
          ethernetSerial16.setText("");
        }

        // label the serial number for the lvd sata chassis
        if (AppSettings.lvd_sata_GUI)
          enclosureUnique16Label.setText(spaces
              + SanfinityFrame.res.getString("Enclosure_Serial_Number") + " : ");

        // hide data if using lvdsata chassis
        if (AppSettings.lvd_sata_GUI) {
          // With lvd_sata_GUI set, every sixteen-bay info line is hidden, including the serial
          // label renamed just above.
          enclosureUnique16Label.setVisible(false);
          enclosureUnique16.setVisible(false);
          enclosureID16Label.setVisible(false);
          enclosureID16.setVisible(false);
          revision16Label.setVisible(false);
          revision16.setVisible(false);
          ethernetRevision16Label.setVisible(false);
          ethernetRevision16.setVisible(false);
          ethernetSerial16Label.setVisible(false);
          ethernetSerial16.setVisible(false);
        }

        // Depending on the enclosure type
        EnclosureType.setText(enclosureInfo.getString("product_identification"));
        // The fixed grid is used only for exactly 12 disks and a product id starting with the
        // localised twelve-bay name; every other combination goes to the generated layout.
        if ((num_disks == 12) && prod_id.startsWith(SanfinityFrame.res.getString("FibreArray2G_12"))) {
          // First pillar is 1

          diskInfoQuery.clearParameters();
          diskInfoQuery.setString(1, enclosure_unique);
          diskInfoQuery.setString(2, san_wwn);
          ResultSet diskInfo = diskInfoQuery.executeQuery();

          // Maps every Disk row of the enclosure. bay_id is zero-based, so bay 0 goes to disk1 and
          // bay 11 to disk12, and bays outside 0 to 11 are skipped. For example, bay 0 with state
          // 5 gives disk1 nodiskIcon, and state 1 with an empty name on a non-JBOD SAN gets
          // diskErrIcon.
          while (diskInfo.next()) {
            int bay = diskInfo.getInt("bay_id");
            int state = diskInfo.getInt("state");
            String disk_name = diskInfo.getString("disk_unique_id");
            ImageIcon newdiskIcon;
            switch (state) {
              case 1:
                newdiskIcon =
                    (disk_name.equals("") && (!san_wwn.equals("JBOD"))) ? diskErrIcon : diskIcon;
                break;
              case 5:
                newdiskIcon = nodiskIcon;
                break;
              default: {
                newdiskIcon = diskBadIcon;
              }
            }


            switch (bay + 1) {
              case 1:
                disk1.setIcon(newdiskIcon);
                break;
              case 2:
                disk2.setIcon(newdiskIcon);
                break;
              case 3:
                disk3.setIcon(newdiskIcon);
                break;
              case 4:
                disk4.setIcon(newdiskIcon);
                break;
              case 5:
                disk5.setIcon(newdiskIcon);
                break;
              case 6:
                disk6.setIcon(newdiskIcon);
                break;
              case 7:
                disk7.setIcon(newdiskIcon);
                break;
              case 8:
                disk8.setIcon(newdiskIcon);
                break;
              case 9:
                disk9.setIcon(newdiskIcon);
                break;
              case 10:
                disk10.setIcon(newdiskIcon);
                break;
              case 11:
                disk11.setIcon(newdiskIcon);
                break;
              case 12:
                disk12.setIcon(newdiskIcon);
                break;

              default:
                break;
            }
          }

        }

        else {
          // Returning here also skips the buzzer and firmware updates that follow.
          if (pizzaPanel.isVisible())
            // no need to continue, we already did!
            return;
          int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
          // For system types 0, 2 and 3, the sixteen-bay view is forced. In the default case, the
          // product test only chooses which branch hides detailPanel; both branches hide it, and
          // the lines after them apply the same four settings either way.
          switch (controller_hardware) {
            case 0:
            case 2:
            case 3: {
              detailPanel.setVisible(false); // Display enclosure already set
              StatusPanel.setVisible(false);
              encl16bayPanel.setVisible(true);
              lcdPanel.setVisible(false);
              raidtec16_encl = true;
              break;
            }
            default: // Display nothing prod specific
            {
              // Display specific panels depending on the enclosure
              if (prod_id.startsWith(SanfinityFrame.res.getString("FibreArray16"))
                  || prod_id.startsWith("SataArray16 Ario")
                  || prod_id.startsWith(AppSettings.productHardwareName)
                  || prod_id.trim().equals(SanfinityFrame.res.getString("FlexRAID_Pro"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_CS3000"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_CS3102"))
                  || prod_id.trim().equals(SanfinityFrame.res.getString("Raidtec_FS3102"))
                  || prod_id.trim().equals(AppSettings.productHardwareName))
              {
                detailPanel.setVisible(false); // Display enclosure already set
                StatusPanel.setVisible(false);
                encl16bayPanel.setVisible(true);
                lcdPanel.setVisible(false);
                raidtec16_encl = true;
              }

              else {
                detailPanel.setVisible(false); // Display enclsoure already
                                               // set i.e., without Comm Unique
                                               // IDs
              }
              StatusPanel.setVisible(false);
              encl16bayPanel.setVisible(true);
              lcdPanel.setVisible(false);
              raidtec16_encl = true;
              break;
            }
          }

          /******************************************************
           * Switch to the front panel that draws each disk at its position and
           * clear out the buttons of the previous display.
           */
          frontOtherPanel.removeAll();
          // frontOtherPanel was emptied just above, before the buzzer button and disk drawing are
          // added again below, so repeated passes do not stack copies. The generated layout
          // replaces the fixed grid and pizza views that SetEnclosurePanelDisplays may have shown.
          frontOtherPanel.setVisible(true);
          frontPanel.setVisible(false);
          pizzaPanel.setVisible(false);
          diskPanel.setVisible(true);

          // Old generated buttons are removed from each container but keep their listeners; new
          // ones are built below.
          if (ledPanel.getComponentCount() > 0) {
            Component comp[] = ledPanel.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              ledPanel.remove(comp[c]);
            }
          }

          if (drawDisksPanel.getComponentCount() > 0) {
            Component comp[] = drawDisksPanel.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanel.remove(comp[c]);
            }
          }

          if (drawDisksPanelA.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelA.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelA.remove(comp[c]);
            }
          }

          if (drawDisksPanelB.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelB.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelB.remove(comp[c]);
            }
          }

          if (drawDisksPanelC.getComponentCount() > 0) {
            Component comp[] = drawDisksPanelC.getComponents();
            for (int c = 0; c < comp.length; c++) {
              if (comp[c] instanceof JButton) {
                JButton tempbutton = (JButton) comp[c];
                ActionListener comps[] = tempbutton.getActionListeners();
              }
              drawDisksPanelC.remove(comp[c]);
            }
          }

          if (display_enclosure) {
            JButton disk;
            JButton ledButton;

            // largest_x and largest_y keep the highest grid position seen, so that the separators
            // added afterwards can frame the whole drawing.
            int largest_x = 0, largest_y = 0, bay_id, d = 0; // d = disk
            // Builds one disk button and one LED button for each bay d from 0 to num_disks - 1;
            // bay_id equals d.
            for (d = 0; d < num_disks; d++) {
              bay_id = d;
              disk = new JButton();
              int index = bay_id + 1; /* Assume disks start at 1 */

              // The default command is the one-based slot number. A disk with a known name gets
              // its name instead further down, while the LED button keeps the slot number.
              disk.setActionCommand("" + index + ""); /* defaults for the disk */
              disk.addActionListener(diskListener);
              disk.addMouseListener(diskmouseListener);
              disk.setEnabled(true);

              ledButton = new JButton();
              ledButton.setEnabled(true);
              ledButton.setBorder(BorderFactory.createEmptyBorder());

              ledButton.setActionCommand("" + index + "");
              ledButton.addActionListener(diskListener);
              ledButton.addMouseListener(diskmouseListener);

              if (AppSettings.enable_tooltips)
                disk.setToolTipText(SanfinityFrame.res.getString("disk_enclosure"));
              /* Grab the disk icon size */
              ImageIcon newdiskIcon = null;

              int disk_state = -1;
              int wizard_state = -1;
              String disk_name = "";

              /* Check the version of the firmware, if 6.x go one way
                    * otherwise, do it the old way, i.e., no wizard etc.
              */
              if (ses_spec_version > 5) {
                if (diskStatusQuery == null)
                  PrepStmts();
                diskStatusQuery.clearParameters();
                diskStatusQuery.setString(1, enclosure_unique);
                diskStatusQuery.setInt(2, d);
                diskStatusQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskStatusQuery.executeQuery();
                // last() then getRow() counts the rows, and beforeFirst() rewinds so that next()
                // starts again at the first row.
                diskInfo.last();
                int num_row = diskInfo.getRow();
                diskInfo.beforeFirst();
                /* We may have more than disk, lets get the correct disk
                             * if no such disk, maybe a spare so lets just add it
                */
                if (num_row > 1) {
                  // If a bay has several rows, the break only leaves the switch, so the loop keeps
                  // going and the last row whose status is not missing supplies the values. For
                  // rows missing, A and B, the values come from B. If every row is missing, the
                  // first row is used.
                  boolean found_disk = false;
                  while (diskInfo.next()) {
                    int status = diskInfo.getInt("status");

                    switch (status) {
                      case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                        break;

                      default:
                        found_disk = true;
                        disk_state = diskInfo.getInt("status");
                        disk_name = diskInfo.getString("disk_unique");
                        wizard_state = diskInfo.getInt("wizard_status");
                        newdiskIcon =
                            GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                                .isTempBad(san_wwn, enclosure_unique));
                        disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                        ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                            .isTempBad(san_wwn, enclosure_unique)));

                        break;
                    } // end switch

                  }// end while
                  if (!found_disk) {
                    if (diskInfo.first()) {
                      disk_state = diskInfo.getInt("status");
                      disk_name = diskInfo.getString("disk_unique");
                      wizard_state = diskInfo.getInt("wizard_status");
                      newdiskIcon =
                          GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                              .isTempBad(san_wwn, enclosure_unique));
                      disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                      ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                          .isTempBad(san_wwn, enclosure_unique)));
                    }
                  }
                } else {
                  if (diskInfo.first()) {
                    disk_state = diskInfo.getInt("status");
                    disk_name = diskInfo.getString("disk_unique");
                    wizard_state = diskInfo.getInt("wizard_status");
                    newdiskIcon =
                        GetDiskStatusIcon(disk_state, TempProbe.getDiskProbe(d)
                            .isTempBad(san_wwn, enclosure_unique));
                    disk.setToolTipText(GetToolTipString(disk_state, wizard_state));
                    ledButton.setIcon(GetDiskLedIcon(disk_state, TempProbe.getDiskProbe(d)
                        .isTempBad(san_wwn, enclosure_unique)));
                  } else {
                    // With no DiskStatus row, the bay gets the empty-bay image, the missing LED
                    // and the not-in-enclosure tool tip.
                    newdiskIcon = disknone16bayIcon;
                    disk.setToolTipText(SanfinityFrame.res.getString("disk_not_enclosure"));
                    ledButton.setIcon(diskLedMissingIcon);
                  }
                } // end else
                // Only the disk button switches to the name, so clicking it looks the disk up by
                // name, while its LED looks it up by slot.
                if (!disk_name.equals("")) {
                  disk.setActionCommand(disk_name);
                }
              } // end if (ses_spec_version > 5)
              else {
                // Path for older SES versions: the Disk table by bay; LED buttons get no icon
                // here.
                if (diskTableQuery == null)
                  PrepStmts();
                diskTableQuery.clearParameters();
                diskTableQuery.setString(1, enclosure_unique);
                diskTableQuery.setInt(2, d);
                diskTableQuery.setString(3, san_wwn);
                ResultSet diskInfo = diskTableQuery.executeQuery();
                if (diskInfo.first()) {
                  disk_state = diskInfo.getInt("state");
                  disk_name = diskInfo.getString("disk_unique_id");

                  newdiskIcon = GetDiskTableIcon(disk_name, disk_state);
                  // ImageIcon does not override equals, so this compares references with the
                  // shared empty-bay icon, which GetDiskTableIcon returns for state 5 when
                  // raidtec16_encl is true.
                  if (newdiskIcon.equals(disknone16bayIcon)) {
                    disk.setToolTipText(SanfinityFrame.res.getString("disk_not_enclosure"));
                  }
                }
              }

              ledButton.setBorder(BorderFactory.createEmptyBorder());


              // Set the disk icon
              disk.setIcon(newdiskIcon);
              disk.setBorder(BorderFactory.createEmptyBorder());

              // Each button's size follows its image, so bays with different images may differ in
              // size.
              if (newdiskIcon != null) {
                Dimension diskIconSize =
                    new Dimension(newdiskIcon.getIconWidth(), newdiskIcon.getIconHeight());
                disk.setMinimumSize(diskIconSize);
                disk.setMaximumSize(diskIconSize);
                disk.setPreferredSize(diskIconSize);
              } else
                System.out.println("New disk icon not set, unable to set the dimensions");

              // Each bay's grid position and colour come from EnclosureQuery for this enclosure.
              // Grid coordinates are shifted by one so that row 0 and column 0 stay free for the
              // separators; a bay at (2,0) lands in column 3, row 1.
              Point pos =
                  new EnclosureQuery(san_wwn).setUnique(enclosure_unique).getPos(bay_id);
              disk.setBackground(new EnclosureQuery(san_wwn).setUnique(enclosure_unique)
                  .GetBackgroundColor(bay_id));
              disk.setForeground(new EnclosureQuery(san_wwn).setUnique(enclosure_unique)
                  .GetBackgroundColor(bay_id));
              // For 42 or more disks when AppSettings.CompanyId is 5, the bays are split into
              // three sub-panels: row 0 goes into panel A, columns below 7 into panel B and the
              // rest into panel C. Otherwise all bays go straight into drawDisksPanel.
              if ((num_disks >= 42) && (AppSettings.CompanyId == 5)) {
                diskInsets = new Insets(1, 1, 0, 0);
                if (pos.y == 0)
                  drawDisksPanelA.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
                else if (pos.x < 7)
                  drawDisksPanelB.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
                else
                  drawDisksPanelC.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                      (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                      GridBagConstraints.BOTH, diskInsets, 0, 0));
              } else
                drawDisksPanel.add(disk, new GridBagConstraints((int) pos.getX() + 1,
                    (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.BOTH, diskInsets, 0, 0));

              ledPanel.setBorder(BorderFactory.createEmptyBorder());
              // The LED buttons mirror the disk positions in ledPanel.
              ledPanel.add(ledButton, new GridBagConstraints((int) pos.getX() + 1,
                  (int) pos.getY() + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

              // Store the largest boundary values
              if (pos.getX() > largest_x)
                largest_x = (int) pos.getX();
              if (pos.getY() > largest_y)
                largest_y = (int) pos.getY();
            }

            // The large split layout replaces the per-bay bounds with a stack, starting from 0,0.
            // Panel A goes to column 1, row 1, across two columns; panel B to column 1, row 2;
            // panel C to column 2, row 2; the LCD, if loaded, to row 3; and ledPanel to row 4.
            // This leaves largest_x at 1 and largest_y at 3. Without an LCD image, ledPanel takes
            // row 3 and largest_y ends at 2.
            if ((num_disks >= 42) && (AppSettings.CompanyId == 5)) {
              largest_x = 0;
              largest_y = 0;
              Insets encl_insets = new Insets(0, 0, 0, 0);
              drawDisksPanelA.setBackground(new Color(254, 142, 76));
              drawDisksPanelA.setForeground(new Color(254, 142, 76));
              drawDisksPanelB.setBackground(new Color(255, 207, 44));
              drawDisksPanelB.setForeground(new Color(255, 207, 44));
              drawDisksPanelC.setBackground(new Color(252, 232, 161));
              drawDisksPanelC.setForeground(new Color(252, 232, 161));
              drawDisksPanel.add(drawDisksPanelA, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));
              largest_y++;
              drawDisksPanel.add(drawDisksPanelB, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));
              largest_x++;
              drawDisksPanel.add(drawDisksPanelC, new GridBagConstraints(largest_x + 1,
                  largest_y + 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                  GridBagConstraints.BOTH, encl_insets, 0, 0));

              if (lcdIcon != null) {
                JButton lcdButton = new JButton();
                lcdButton.setIcon(lcdIcon);
                largest_y++;
                lcdButton.setBorder(BorderFactory.createEmptyBorder());
                lcdButton.setBackground(Color.black);

                // lcdButton spans largest_x + 1 columns, which is two here, starting at column 1.
                drawDisksPanel.add(lcdButton, new GridBagConstraints(1, largest_y + 1, largest_x + 1,
                    1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
              }

              largest_y++;
              drawDisksPanel.add(ledPanel, new GridBagConstraints(1, largest_y + 1, largest_x + 1,
                  1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                  new Insets(0, 0, 0, 0), 0, 0));
            }

            // Add the horizontal and vertical separators...
            ShadedLine topBar = new ShadedLine();
            // The separators frame the drawing. The top bar sits in row 0 and the bottom bar in
            // row largest_y + 2, each largest_x + 2 columns wide. The left bar sits in column 0
            // and the right bar in column largest_x + 2, each largest_y + 2 rows tall. With bays
            // up to (3,3), the disks fill columns and rows 1 to 4, the right bar sits in column 5
            // and the bottom bar in row 5.
            ShadedLine bottomBar = new ShadedLine();
            ShadedLine leftBar = new ShadedLine();
            ShadedLine rightBar = new ShadedLine();
            drawDisksPanel.add(topBar, new GridBagConstraints(0, 0, largest_x + 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
            drawDisksPanel.add(bottomBar, new GridBagConstraints(0, 2 + largest_y, largest_x + 2, 1,
                0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,
                    0, 0, 0), 0, 0));
            drawDisksPanel.add(leftBar, new GridBagConstraints(0, 0, 1, 2 + largest_y, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            drawDisksPanel.add(rightBar, new GridBagConstraints(largest_x + 2, 0, 1, 2 + largest_y,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
                    0), 0, 0));

            // The buzzer button goes above the drawing in row 0 and the drawing goes in row 1,
            // both aligned to the left.
            frontOtherPanel.add(buzzerButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(0, 2, 3, 0),
                0, 0));
            frontOtherPanel.add(drawDisksPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
          }
        }

        // Get the buzzer status
        if (display_enclosure) {
          if (buzzerQuery == null)
            PrepStmts();
          buzzerQuery.clearParameters();
          buzzerQuery.setString(1, BaseEnclosure.getCtrlEnclUnique());
          buzzerQuery.setString(2, san_wwn);
          ResultSet bzrRs = buzzerQuery.executeQuery();
          if (bzrRs.first()) {
            boolean bzr_muted = bzrRs.getBoolean("muted");

            if (bzr_muted)
              buzzerButton.setIcon(buzzerMutedIcon);
            else
              buzzerButton.setIcon(buzzerIcon);

            // The sounding check runs after the muted one and overrides it, so a buzzer that is
            // both muted and sounding shows the sounding image. With no Alarm row, the muted image
            // is shown.
            boolean bzr_sound = bzrRs.getBoolean("cur_sound");
            if (bzr_sound)
              buzzerButton.setIcon(buzzerSoundingIcon);
          } else {
            buzzerButton.setIcon(buzzerMutedIcon);
          }
        }

        // Get the controller firmware version!
        ctrlQuery.clearParameters();
        // The controller firmware comes from the first Controller row whose state column equals
        // the padded text in the query; with no such row, the field is left empty.
        ctrlQuery.setString(1, san_wwn);
        ResultSet ctrlInfo = ctrlQuery.executeQuery();
        if (ctrlInfo.next())
          CtrlFirmware.setText("Ver. " + ctrlInfo.getString("firmware"));
        else
          CtrlFirmware.setText("");

        // If everything was ok, make sure there aren't the usual "No info"
        // messages
        if (last_message_shown != 1)
          last_message_shown = -1;
      }

      // if there is no enclosure to display make sure the panel that allows
      // them to display one is displayed
      else {
        // Reached when the Enclosure row is missing or graphics are off. errorPanel appears only
        // when graphics are off, and all drawing panels are hidden either way.
        if (!display_enclosure) {
          errorPanel.setVisible(true); // do not display until the user picks an
                                       // enclosure
        } else
          errorPanel.setVisible(false);

        detailPanel.setVisible(false);
        encl16bayPanel.setVisible(false);
        lcdPanel.setVisible(false);
        frontPanel.setVisible(false);

        frontOtherPanel.setVisible(false);
        pizzaPanel.setVisible(false);
        diskPanel.setVisible(false);
      }
    } // until here try

    catch (Exception sqlException) {
      // Catches any exception, not only SQL ones. A closed-connection message triggers PrepStmts
      // on the current AppSettings.con before the fixed buttons and LCD fields are reset.
      String msg = sqlException.getMessage();
      if ((msg != null) && msg
          .equals("Connection.close() has already been called. Invalid operation in this state."))
        PrepStmts();

      disk1.setIcon(nodiskIcon);
      disk2.setIcon(nodiskIcon);
      disk3.setIcon(nodiskIcon);
      disk4.setIcon(nodiskIcon);
      disk5.setIcon(nodiskIcon);
      disk6.setIcon(nodiskIcon);
      disk7.setIcon(nodiskIcon);
      disk8.setIcon(nodiskIcon);
      disk9.setIcon(nodiskIcon);
      disk10.setIcon(nodiskIcon);
      disk11.setIcon(nodiskIcon);
      disk12.setIcon(nodiskIcon);

      // Clear all the fields.
      lcdEnclosureId.setText(" ");
      EnclosureType.setText(" ");
      CtrlFirmware.setText(" ");

      // The dialog appears only when last_message_shown is not already 1. A successful pass above
      // leaves a 1 in place, so while the code stays 1, later failures show no further dialog.
      if (last_message_shown != 1) {
        last_message_shown = 1;
        String error = SanfinityFrame.res.getString("Error_retrieving_encl_info");
        JOptionPane.showMessageDialog(AppSettings.currentFrame, error,
            SanfinityFrame.res.getString("Front_View"), JOptionPane.ERROR_MESSAGE);
      }

      Convert.DisplayStackTrace(sqlException);
    }
  }


    /**
     * Returns null when tool tips are off. Otherwise it returns the missing text for a missing
     * disk, the global-spare text when the wizard state says so, and the generic in-enclosure text
     * for everything else. For example, an at-risk status with a global-spare wizard state gives
     * Global_Spare.
     */
    String GetToolTipString(int diskStatus, int wizardState) {
        String tt_string = null;

        if (!AppSettings.enable_tooltips) {
            return null;
        }

        // A missing disk is checked first, so it gets the missing-drive text even when its wizard
        // state marks it as a global spare.
        switch (diskStatus) {
            // missing drive
            case DiskStatusDescriptor.DISK_ACCESS_MISSING:
                tt_string = SanfinityFrame.res.getString("disk_missing_enclosure");
                break;
            default:
                // global spare
                if (wizardState == DiskStatusDescriptor.DISK_WIZARD_GLOBAL_SPARE) {
                    tt_string = SanfinityFrame.res.getString("Global_Spare");
                } else {
                    tt_string = SanfinityFrame.res.getString("disk_enclosure");
                }

                break;

        }//end switch

        return tt_string;
    }


    /**
     * Sets the visibility of the eight display panels from the system type and product id, checked
     * in this order: system types 0, 2 and 3; then a product id that maps to types 0 to 3 or
     * matches one of the sixteen-bay prefixes; then the pizza-panel product prefix; then the
     * twelve-bay prefix. Anything else hides them all. The first two cases show the sixteen-bay
     * view together with frontPanel and diskPanel.
     */
    private void SetEnclosurePanelDisplays(String productId) {
        try {
            int sys_type;
            switch (AppSettings.GetSystemType(MainApp.getSelectedSystem())) {
                case 0:
                case 2:
                case 3: {
                    detailPanel.setVisible(false);
                    StatusPanel.setVisible(false);
                    encl16bayPanel.setVisible(true);
                    lcdPanel.setVisible(false);
                    frontPanel.setVisible(true);
                    frontOtherPanel.setVisible(false);
                    pizzaPanel.setVisible(false);
                    diskPanel.setVisible(true);
                    break;
                }
                default:
                    // sys_type is assigned in the first operand and read by the comparisons after
                    // it, which Java evaluates left to right.
                    if ((sys_type = AppSettings.GetSystemUsingProductId(productId.trim())) == 1
                            || sys_type == 0
                            || sys_type == 2
                            || sys_type == 3
                            || productId.trim().startsWith(AppSettings.productHardwareName)
                            || productId.trim().startsWith(SanfinityFrame.res.getString("FibreArray16"))
                            || productId.trim().startsWith("SataArray16 Ario")) {
                        detailPanel.setVisible(false);
                        StatusPanel.setVisible(false);
                        encl16bayPanel.setVisible(true);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(true);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(true);
                    } else if (productId.startsWith(SanfinityFrame.res.getString("Fibre_Raid_2000"))) {
                        detailPanel.setVisible(true);
                        StatusPanel.setVisible(true);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(false);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(true);
                        diskPanel.setVisible(false);
                    } else if (productId.startsWith(SanfinityFrame.res.getString("FibreArray2G_12"))) {
                        detailPanel.setVisible(true);
                        StatusPanel.setVisible(true);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(true); // this is the 12 drive version 
                        frontPanel.setVisible(true);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(true);
                    } else {
                        detailPanel.setVisible(false);
                        StatusPanel.setVisible(false);
                        encl16bayPanel.setVisible(false);
                        lcdPanel.setVisible(false);
                        frontPanel.setVisible(false);
                        frontOtherPanel.setVisible(false);
                        pizzaPanel.setVisible(false);
                        diskPanel.setVisible(false);
                    }
                    break;
            }
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }


    /**
     * Runs the superclass's tool tips first. Then, only when tool tips are enabled, it sets the
     * tool tips of each caption and value label, the buzzer button and the twelve fixed buttons
     * from the resTT bundle.
     */
    public void SetToolTips() {
        try {
            super.SetToolTips();
            if (!AppSettings.enable_tooltips) {
                return;
            }
            buzzerButton.setToolTipText(SanfinityFrame.resTT.getString("double_click_buzzer_to_modify_tt"));
            diskLocationLabel.setToolTipText(SanfinityFrame.resTT.getString("location_tt"));
            diskLocation.setToolTipText(SanfinityFrame.resTT.getString("location_tt"));

            diskManufacturerLabel.setToolTipText(SanfinityFrame.resTT.getString("manufacturer_tt"));
            diskManufacturer.setToolTipText(SanfinityFrame.resTT.getString("manufacturer_tt"));
            diskModelLabel.setToolTipText(SanfinityFrame.resTT.getString("model_tt"));
            diskModel.setToolTipText(SanfinityFrame.resTT.getString("model_tt"));
            diskTypeLabel.setToolTipText(SanfinityFrame.resTT.getString("disk_type_tt"));
            diskType.setToolTipText(SanfinityFrame.resTT.getString("disk_type_tt"));
            diskSerialLabel.setToolTipText(SanfinityFrame.resTT.getString("serial_number_tt"));
            diskSerial.setToolTipText(SanfinityFrame.resTT.getString("serial_number_tt"));
            diskSizeLabel.setToolTipText(SanfinityFrame.resTT.getString("capacity_tt"));
            diskSize.setToolTipText(SanfinityFrame.resTT.getString("capacity_tt"));

            diskStateLabel.setToolTipText(SanfinityFrame.resTT.getString("status_tt"));
            diskStatus.setToolTipText(SanfinityFrame.resTT.getString("status_tt"));
            diskTemp.setToolTipText(SanfinityFrame.resTT.getString("disk_temp_tt"));

            diskmedErrLabel.setToolTipText(SanfinityFrame.resTT.getString("med_errors_tt"));
            diskmedErr.setToolTipText(SanfinityFrame.resTT.getString("med_errors_tt"));
            diskmiscErrLabel.setToolTipText(SanfinityFrame.resTT.getString("misc_errors_tt"));
            diskmiscErr.setToolTipText(SanfinityFrame.resTT.getString("misc_errors_tt"));
            diskcmdTimeoutLabel.setToolTipText(SanfinityFrame.resTT.getString("cmd_timeout_tt"));
            diskcmdTimeout.setToolTipText(SanfinityFrame.resTT.getString("cmd_timeout_tt"));
            enclNavButton.setToolTipText(SanfinityFrame.resTT.getString("encl_fnav_tt"));
            disk1.setToolTipText(SanfinityFrame.resTT.getString("disk1_tt"));
            disk2.setToolTipText(SanfinityFrame.resTT.getString("disk2_tt"));
            disk3.setToolTipText(SanfinityFrame.resTT.getString("disk3_tt"));
            disk4.setToolTipText(SanfinityFrame.resTT.getString("disk4_tt"));
            disk5.setToolTipText(SanfinityFrame.resTT.getString("disk5_tt"));
            disk6.setToolTipText(SanfinityFrame.resTT.getString("disk6_tt"));
            disk7.setToolTipText(SanfinityFrame.resTT.getString("disk7_tt"));
            disk8.setToolTipText(SanfinityFrame.resTT.getString("disk8_tt"));
            disk9.setToolTipText(SanfinityFrame.resTT.getString("disk9_tt"));
            disk10.setToolTipText(SanfinityFrame.resTT.getString("disk10_tt"));
            disk11.setToolTipText(SanfinityFrame.resTT.getString("disk11_tt"));
            disk12.setToolTipText(SanfinityFrame.resTT.getString("disk12_tt"));

        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }


    /**
     * Removes the tool tips from these labels, the buzzer button, the inherited buttons and the
     * fixed disk buttons; unlike SetToolTips, it does not check the enable flag.
     */
    public void ClearToolTips() {
        try {
            enclosureUnique16.setToolTipText(null);
            enclosureUnique16Label.setToolTipText(null);
            diskLocationLabel.setToolTipText(null);
            diskManufacturerLabel.setToolTipText(null);
            diskModelLabel.setToolTipText(null);
            diskTypeLabel.setToolTipText(null);
            diskType.setToolTipText(null);

            diskSerialLabel.setToolTipText(null);
            diskSizeLabel.setToolTipText(null);
            diskStateLabel.setToolTipText(null);
            diskTempLabel.setToolTipText(null);
            diskmedErrLabel.setToolTipText(null);
            diskmiscErrLabel.setToolTipText(null);
            diskcmdTimeoutLabel.setToolTipText(null);

            buzzerButton.setToolTipText(null);
            exitButton.setToolTipText(null);
            helpButton.setToolTipText(null);
            logButton.setToolTipText(null);
            homeButton.setToolTipText(null);
            disk1.setToolTipText(null);
            disk2.setToolTipText(null);
            disk3.setToolTipText(null);
            disk4.setToolTipText(null);
            disk5.setToolTipText(null);
            disk6.setToolTipText(null);
            disk7.setToolTipText(null);
            disk8.setToolTipText(null);
            disk9.setToolTipText(null);
            disk10.setToolTipText(null);
            disk11.setToolTipText(null);
            disk12.setToolTipText(null);
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }


    /**
     * Prepares every statement this window uses, after the superclass has prepared its own. All of
     * them use AppSettings.con as it is at that moment and scroll-insensitive, read-only result
     * sets, which the first(), last() and beforeFirst() calls elsewhere need. They share one try,
     * so a failure on one prepare leaves the later statements with their previous values, or null
     * on the first call.
     */
    void PrepStmts() {
        super.PrepStmts();
        try {
            buzzerQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Alarm WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameters: enclosure unique id, zero-based bay_id, SAN WWN.
            diskTableQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Disk WHERE "
                    + "enclosure_unique = ? AND "
                    + "bay_id = ? and "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameters: enclosure unique id, zero-based bay, SAN WWN; used when the SES version
            // is above 5.
            diskStatusQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM DiskStatus WHERE "
                    + "enclosure_unique = ? AND "
                    + "bay = ? and "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            diskStatusNameQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM DiskStatus WHERE "
                    + "disk_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Parameters: enclosure unique id, probe index (the slot plus 2 in
            // setupDiskTempLabel), SAN WWN.
            tempQuery = AppSettings.con.prepareStatement(
                    "SELECT current_temperature, high_warning_threshold FROM Temperature_Probe WHERE "
                    + "enclosure_unique = ? AND "
                    + "temp_index = ? AND "
                    + "SAN_WWN = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Keyed only by disk; unlike the other statements, it has no SAN filter.
            diskErrorQuery = AppSettings.con.prepareStatement(
                    "select medium_errors, misc_error_count, command_timeout "
                    + "from disk_error where target_node_name = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            enclInfoQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM Enclosure WHERE "
                    + "enclosure_unique = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            commQuery = AppSettings.con.prepareStatement(
                    "SELECT CommunicationsPort.comm_unique_id, CommunicationsPort.comm_revision "
                    + "FROM CommunicationsPort, Enclosure WHERE "
                    + "CommunicationsPort.enclosure_unique = Enclosure.enclosure_unique AND "
                    + "Enclosure.sub_enclosure_id = 255 AND "
                    + "CommunicationsPort.san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            diskInfoQuery = AppSettings.con.prepareStatement(
                    "select * from Disk "
                    + "where enclosure_unique = ? AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ctrlQuery = AppSettings.con.prepareStatement(
                    "select firmware from Controller "
                    +"where state = 'Master  ' AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Aggregate query: it returns one row even when no partition matches, with a NULL sum
            // in that case.
            PartFillQuery = AppSettings.con.prepareStatement(
                    "SELECT sum(num_sector) FROM PartitionDescriptor "
                    + "WHERE unique_id = ? AND san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            enclTypeQuery = AppSettings.con.prepareStatement(
                    "SELECT product_identification, sub_enclosure_id "
                    + "FROM Enclosure WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            logQuery = AppSettings.con.prepareStatement(
                    "SELECT * FROM LogElement WHERE "
                    + "enclosure_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            partQuery = AppSettings.con.prepareStatement(
                    "SELECT raid_unique FROM PartitionDescriptor WHERE "
                    + "unique_id = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            raidQuery = AppSettings.con.prepareStatement(
                    "SELECT display_label FROM RaidTable WHERE "
                    + "raid_unique = ? AND "
                    + "san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (Exception exc) {
            Convert.DisplayStackTrace(exc);
        }
    }
}
