/*
 * Builds a Swing frame for viewing and scheduling RAID verify runs, with a tree of IP addresses,
 * systems, RAIDs and logical volumes beside a status and schedule area. jbInit lays out every
 * widget and prepares SQL statements through PrepStmts, then DisplayTree fills the tree and
 * DisplayCurrentRaidInformation shows the selected RAID's state, capacity, level and schedule.
 * DetectTreeSelection turns the selected node into the shared fields tree_san_wwn,
 * tree_ip_address, tree_raid_unique and tree_raid_name, which the query, save, delete and command
 * methods then read. When MainApp.getSesVersion() is above 5, schedules live in ScheduleTable and
 * are changed through RaidCommand objects; otherwise they are VerifyTable rows written directly.
 * The status and edit screens share one grid area and are swapped by visibility in
 * ModifyCreateScreen and ReturnToStatusScreen, where update_all_fields decides whether the
 * editable controls are reloaded as well.
 */
package com.telrazo.rts.raidtecmanager.raid;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.administration.SystemTime;
import com.telrazo.rts.raidtecmanager.tree.RaidTree;
import com.telrazo.rts.raidtecmanager.tree.TreeObject;
import com.telrazo.rts.ses.friendlyname.FriendlyName;
import com.telrazo.rts.ses.raid.configuration.RaidDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.schedule.ScheduleDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.AsyncToDos;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The res, resTT and resRM bundles, statusBar, helpButton, SplitPane and timer used throughout are
 * not declared in this class, so they come from SanfinityFrame or its supertypes.
 */
public class RaidVerify extends SanfinityFrame
{
    /**
     * Raised by DisplayTree whenever a query fails while the tree is built; jbInit reads it once
     * after the first display and shows at most one error dialog for it.
     */
    boolean errorFlag = false;
    String display_label;
    JPanel contentPane;
    JPanel displayPanel = new JPanel(); // base panel
                                                       // added to content_pane

    JPanel verifypanel = new JPanel(); // panel containing everything but the tree
                                     // panel

    JPanel treePanel = new JPanel(); // contains raidTreeScrollPane
    PanelHeaderLabel treeLabel = new PanelHeaderLabel(); // raid tree label
    JScrollPane raidTreeScrollPane = new JScrollPane(); // contains raid tree
    JLabel midLabel = new JLabel();
    JLabel blankLabel = new JLabel();
    JLabel borderLabel_t = new JLabel();
    JLabel smallLabel_t = new JLabel();
    JLabel borderLabel_v = new JLabel();
    JLabel smallLabel_v = new JLabel();

    PanelHeaderLabel verifyLabel = new PanelHeaderLabel();
    PanelHeaderLabel scheduleInfoLabel = new PanelHeaderLabel();
    JPanel infoPanel = new JPanel();
    JPanel modifyPanel = new JPanel(); // contains all modification

                                     // components for verify

    JPanel weeklyPanel = new JPanel(); // contains year, month, and day
                                     // combos
    JPanel dayPanel = new JPanel(); // contains days (weekly schedule)
    JPanel timePanel = new JPanel(); // contains hour and min
    /**
     * Must stay declared above setSchedSysTime and showSchedSysTime: Java runs field initializers
     * in textual order, and each CurrentTimePanel constructor calls raidVerify.timeUpdater.queue,
     * which would find null if this field were declared later.
     */
    private AsyncToDos timeUpdater = new AsyncToDos(5000L);
    /**
     * Two separate clock panels, one in the edit screen's timePanel and one in the status screen's
     * scheduleInfoPanel; a Swing component has only one parent, so one instance cannot serve both
     * places. Each constructor queues its own TimeUpdateTask.
     */
    JPanel setSchedSysTime = new CurrentTimePanel(this);
    JPanel showSchedSysTime = new CurrentTimePanel(this);
    JPanel dayInfoPanel = new JPanel();
    JPanel updatePanel = new JPanel();
    JPanel scheduleInfoPanel = new JPanel();
    JLabel lastVerLabel = new JLabel();
    JLabel progressLabel = new JLabel();
    JProgressBar RaidProgress = new JProgressBar(); // progress bar of
                                                      // rebuild
    Color barForeground = RaidProgress.getForeground();
    Color barBackground = RaidProgress.getBackground();
    volatile boolean dateTimeThreadStart = false;

    /**
     * Static, so these labels and buttonPanel are single components shared by every RaidVerify
     * instance in the process; each jbInit restyles and re-adds the same objects.
     */
    static JLabel nextVerLabel = new JLabel();
    static JLabel lastVerDateLabel = new JLabel();
    static JLabel nextVerDateLabel = new JLabel();
    static JLabel noSchSetLabel = new JLabel();
    static JPanel buttonPanel = new JPanel();
    static JLabel raidStateLabel = new JLabel();
    static JLabel RaidState = new JLabel();
    static JLabel raidSizeLabel = new JLabel();
    static JLabel RaidSize = new JLabel();
    static JLabel raidLevelLabel = new JLabel();
    static JLabel RaidLevel = new JLabel();

    /**
     * Selectors for setPanelVisible, which shows the details of a one-time, weekly or monthly
     * schedule, or one of the two no-schedule views for NONE and NOW.
     */
    final int VERIFY_ONCE_PANEL = 1;
    final int VERIFY_WEEKLY_PANEL = 2;
    final int VERIFY_MONTHLY_PANEL = 3;
    final int VERIFY_NOW_PANEL = 4;
    final int VERIFY_NONE_PANEL = 5;

    ButtonGroup verifyGroup = new ButtonGroup();
    JRadioButton verifyOnceButton = new JRadioButton();
    JRadioButton verifyWeeklyButton = new JRadioButton();
    JRadioButton verifyMonthlyButton = new JRadioButton();

    /**
     * Month names in Calendar.MONTH order, so an index here equals a zero-based Java month;
     * monthCombo indices and the oneVerifyLabel text both rely on that.
     */
    Vector monthVector = new Vector();
    JComboBox monthCombo = new JComboBox(); // month
    /**
     * Day-number strings for the four month lengths; jbInit builds each longer list by copying the
     * previous one and appending one more day.
     */
    Vector dayVector28 = new Vector();
    Vector dayVector29 = new Vector();
    Vector dayVector30 = new Vector();
    Vector dayVector31 = new Vector();
    JComboBox dayCombo = new JComboBox(); // day
    Vector yearVector = new Vector();
    JComboBox yearCombo = new JComboBox(); // year

    JCheckBox monCheckBox = new JCheckBox(); // mon
    JCheckBox tueCheckBox = new JCheckBox(); // tue
    JCheckBox wedCheckBox = new JCheckBox(); // wed
    JCheckBox thurCheckBox = new JCheckBox(); // thur
    JCheckBox friCheckBox = new JCheckBox(); // fri
    JCheckBox satCheckBox = new JCheckBox(); // sat
    JCheckBox sunCheckBox = new JCheckBox(); // sun

    JPanel dayOfMonthPanel = new JPanel();

    JCheckBox monCheckBoxInfo = new JCheckBox(); // mon
    JCheckBox tueCheckBoxInfo = new JCheckBox(); // tue
    JCheckBox wedCheckBoxInfo = new JCheckBox(); // wed
    JCheckBox thurCheckBoxInfo = new JCheckBox(); // thur
    JCheckBox friCheckBoxInfo = new JCheckBox(); // fri
    JCheckBox satCheckBoxInfo = new JCheckBox(); // sat
    JCheckBox sunCheckBoxInfo = new JCheckBox(); // sun
    JPanel dayOfMonthInfoPanel = new JPanel();

    JLabel colonLabel = new JLabel();
    JLabel timeLabel = new JLabel();
    JLabel timeToRunLabel = new JLabel();
    JLabel timeToRun = new JLabel();
    JLabel scheduleToRunLabel = new JLabel();
    JLabel oneVerifyLabel = new JLabel(); // date of single verify

    /**
     * hourVec holds 0 to 23 in order, so the selected index is the hour itself; minVec holds the
     * four quarter hours, so a minute's index is minute / 15.
     */
    JComboBox hourCombo = new JComboBox(); // hour
    Vector hourVec = new Vector();
    JComboBox minCombo = new JComboBox(); // minute
    Vector minVec = new Vector();

    /**
     * comboModel is reused as a scratch model for the year, month, hour and minute combos; the
     * other four wrap the 28, 29, 30 and 31 day lists.
     */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    DefaultComboBoxModel febComboModel = new DefaultComboBoxModel();
    DefaultComboBoxModel febLeapComboModel = new DefaultComboBoxModel();
    DefaultComboBoxModel thirtyDayComboModel = new DefaultComboBoxModel();
    DefaultComboBoxModel thirtyOneComboModel = new DefaultComboBoxModel();

    JPanel onceBlankPanel = new JPanel();
    JPanel weeklyBlankPanel = new JPanel();
    JPanel noneBlankPanel = new JPanel();

    String[] RebuildOptions =
    {
        res.getString("Low"), res.getString("High")
    }; // low,
    // high,
    // priorities
    JComboBox rebuildPriority = new JComboBox(RebuildOptions); // rebuild
    // priority
    // combo
    // box
    JLabel rebuildLabel = new JLabel();

    int rebuild_priority = -1;
    IconButton Save = new IconButton();
    IconButton Delete = new IconButton();
    IconButton Verify = new IconButton();
    IconButton ModifyCreate = new IconButton();
    IconButton Cancel = new IconButton();
    IconButton StopVerify = new IconButton();

    /**
     * Root of the tree in IP mode; DetectTreeSelection and CanExecuteCommand compare against it
     * and its label to recognise a root selection.
     */
    javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode(res.getString("Available_Systems"));
    javax.swing.tree.DefaultMutableTreeNode noneNode = new DefaultMutableTreeNode(res.getString("None"));

    /**
     * Cursor nodes reused by DisplayTree while nesting; after a build they hold the last IP,
     * system, RAID and logical volume nodes it added.
     */
    javax.swing.tree.DefaultMutableTreeNode system = null;
    javax.swing.tree.DefaultMutableTreeNode raid = null;
    javax.swing.tree.DefaultMutableTreeNode ip = null;
    javax.swing.tree.DefaultMutableTreeNode lv = null;

    /**
     * Filled by DetectTreeSelection from the selected node; every query, save, delete and command
     * here reads these fields rather than the tree, so the selection must be resolved first.
     */
    RaidTree raidTree = null;
    String tree_san_wwn = "";
    String tree_ip_address = "";
    String tree_raid_unique = "";
    String tree_raid_name = "";
    String prev_raid_id = "";

    /**
     * Copied from AppSettings.con at construction and again in jbInit and
     * DisplayCurrentRaidInformation; PrepStmts prepares statements from AppSettings.con directly.
     */
    Connection con = AppSettings.con;
    ResultSet results;
    ResultSet raidInfo;
    String originalRaidUnique = "";

    /**
     * Codes for last_message_shown, which keeps the tree error dialog from repeating and lets
     * jbInit clear the status bar only when that error was the one on it.
     */
    final static int NO_ERROR = -1;
    final static int RAID_INFO_ERROR = 1;
    final static int RAID_TREE_ERROR = 2;
    final static int RAID_TREE_UPDATE_ERROR = 3;
    int last_message_shown = NO_ERROR;

    /**
     * ModifyCreateScreen and ReturnToStatusScreen set update_all_fields around their refresh so
     * the schedule readers reload the editable combos, radios and boxes as well as the read-only
     * info; while updating_tree is true, DetectTreeSelection refuses to resolve anything.
     */
    boolean update_all_fields = false;
    boolean updating_tree = false;

    /**
     * Every statement comes from PrepStmts as scroll-insensitive and read-only so first(), last()
     * and beforeFirst() work; many methods call PrepStmts when the one they need is null, and
     * RemoveListeners closes and nulls them all.
     */
    PreparedStatement lvQuery = null;
    PreparedStatement sanQuery = null;
    PreparedStatement systemQuery = null;
    PreparedStatement raidTreeQuery = null;
    PreparedStatement raidNameQuery = null;
    PreparedStatement raidQuery = null;
    PreparedStatement raidProfQuery = null;
    PreparedStatement ipAddQuery = null;

    PreparedStatement conQuery = null;
    PreparedStatement friendlyNameQuery = null;
    PreparedStatement insertNewVer = null;
    PreparedStatement deleteOldVer = null;
    PreparedStatement entryQuery = null;
    PreparedStatement raidLevelQuery = null;
    PreparedStatement getVerInfo = null;
    PreparedStatement getLatestTime = null;
    PreparedStatement nextDayQuery = null;
    PreparedStatement dateQuery = null;
    PreparedStatement scheduleQuery = null;
    /**
     * Controller time, read here only: SaveScheduleCommand rejects one-time dates before it, and
     * DisplayScheduleInformation prefills the create form from it.
     */
    GregorianCalendar curSystemTime = null;

    /**
     * Listener instances are kept in fields so RemoveListeners can detach exactly the objects that
     * were attached.
     */
    java.awt.event.ActionListener helpListener = null;
    java.awt.event.ActionListener timerListener = null;
    java.awt.event.ActionListener modifyCreateListener = new ModifyCreateListener(this);
    java.awt.event.ActionListener cancelListener = new CancelListener(this);
    java.awt.event.ItemListener radioListener = new RadioListener(this);

    java.awt.event.ActionListener dayCheckListener = new DayCheckListener(this);
    java.awt.event.ActionListener dayInfoCheckListener = new DayInfoCheckListener(this);
    java.awt.event.ActionListener monthCheckListener = new MonthCheckListener(this);
    java.awt.event.ActionListener monthInfoCheckListener = new MonthInfoCheckListener(this);
    java.awt.event.ActionListener monthListener = new MonthListener(this);
    java.awt.event.ActionListener yearListener = new YearListener(this);

    java.awt.event.ActionListener saveListener = new SaveListener(this);

    java.awt.event.ActionListener deleteListener = new DeleteListener(this);

    java.awt.event.ActionListener verifyListener = new VerifyListener(this);

    java.awt.event.ActionListener stopverifyListener = null;
    javax.swing.event.TreeSelectionListener raidTreeSelectionListener = null;

    /**
     * Starts from MainApp.frameSize, shrinks each axis to fit the screen, and centres the frame
     * before building it.
     */
    public RaidVerify()
    {
	Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
	Dimension newFrameSize = new Dimension(MainApp.frameSize);
	if (newFrameSize.height > screenSize.height)
	{
	    newFrameSize.height = screenSize.height;
	}
	if (newFrameSize.width > screenSize.width)
	{
	    newFrameSize.width = screenSize.width;
	}
	// Example: an 800x600 frame on a 1024x768 screen is placed at (112, 84), and 1280x1024 is
	// cut down to 1024x768 at (0, 0).
	Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);
	jbInit(newFrameSize, location);
    }

    /**
     * Takes the size and position exactly as given, without the screen clamping done by the
     * no-argument constructor.
     */
    public RaidVerify(Dimension frameSize, Point location)
    {
	jbInit(frameSize, location);
    }

    /**
     * Builds the frame in a fixed order: widgets are styled, models filled, statements prepared
     * and everything laid out, then the tree is built, the selected RAID displayed, and the 5000
     * ms timer started last. DisplayTree must come before DisplayCurrentRaidInformation, because
     * DetectTreeSelection returns false while raidTree is still null.
     */
    void jbInit(Dimension frameSize, Point location)
    {
	// Field initializers run before any constructor body, so both CurrentTimePanel instances have
	// already queued their tasks on timeUpdater by the time this call runs.
	timeUpdater.doNext();

	this.setIconImage(MainApp.sanfinityIcon.getImage());

	contentPane = (JPanel) this.getContentPane();

	// Local clock used to preselect today's year, month, day, hour and the next quarter hour in
	// the edit controls.
	Calendar new_date = Calendar.getInstance();

	SetSizeAndPosition(frameSize, location);

	helpListener = new HelpListener();
	helpButton.addActionListener(helpListener);

	updatePanel.setLayout(new GridBagLayout());
	updatePanel.setBackground(AppLookAndFeel.rtPanelCol);

	blankLabel.setBackground(AppLookAndFeel.rtPanelCol);
	blankLabel.setVisible(true);
	blankLabel.setOpaque(true);
	blankLabel.setText("  ");

	scheduleInfoPanel.setLayout(new GridBagLayout());
	scheduleInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
	scheduleInfoPanel.setOpaque(true);

	progressLabel.setText(res.getString("Progress"));
	progressLabel.setFont(AppLookAndFeel.boldNormalFont);
	RaidProgress.setMinimumSize(new Dimension(150, 15));

	lastVerLabel.setBackground(AppLookAndFeel.rtPanelCol);
	lastVerLabel.setText(res.getString("RAID_last_verified") + "  "); // last verified time
	lastVerLabel.setFont(AppLookAndFeel.boldLabelFont);
	// Hidden until one of the schedule readers finds a last-run time after the epoch.
	lastVerLabel.setVisible(false);

	lastVerDateLabel.setBackground(AppLookAndFeel.rtPanelCol);
	lastVerDateLabel.setFont(AppLookAndFeel.NormalFont);
	lastVerDateLabel.setVisible(true);
	lastVerDateLabel.setText("  ");

	nextVerLabel.setText(res.getString("Next_verification_due") + "  "); // next scheduled time
	nextVerLabel.setBackground(AppLookAndFeel.rtPanelCol);
	nextVerLabel.setFont(AppLookAndFeel.boldLabelFont);
	nextVerLabel.setVisible(false);

	nextVerDateLabel.setBackground(AppLookAndFeel.rtPanelCol);
	nextVerDateLabel.setFont(AppLookAndFeel.NormalFont);
	nextVerDateLabel.setVisible(true);
	nextVerDateLabel.setText("  ");

	noSchSetLabel.setText(res.getString("No_schedule_set"));
	noSchSetLabel.setBackground(AppLookAndFeel.rtPanelCol);
	noSchSetLabel.setVisible(false);
	noSchSetLabel.setFont(AppLookAndFeel.boldLabelFont);

	RaidState.setFont(AppLookAndFeel.NormalFont);
	raidStateLabel.setText(res.getString("RAIDState"));
	raidStateLabel.setFont(AppLookAndFeel.boldNormalFont);

	RaidSize.setFont(AppLookAndFeel.NormalFont);
	raidSizeLabel.setText(res.getString("RAID_Capacity"));
	raidSizeLabel.setFont(AppLookAndFeel.boldNormalFont);

	RaidLevel.setFont(AppLookAndFeel.NormalFont);
	raidLevelLabel.setText(res.getString("RAID_Level"));
	raidLevelLabel.setFont(AppLookAndFeel.boldNormalFont);

	// In a GridBagLayout a column is as wide as its widest cell, so fixing this caption at 175
	// pixels gives updatePanel's caption column that minimum width.
	Dimension raidDimension = new Dimension(175, 15);
	raidLevelLabel.setSize(raidDimension);
	raidLevelLabel.setPreferredSize(raidDimension);
	raidLevelLabel.setMaximumSize(raidDimension);
	raidLevelLabel.setMinimumSize(raidDimension);

	dayPanel.setLayout(new GridBagLayout());
	dayPanel.setBackground(AppLookAndFeel.rtPanelCol);

	timePanel.setLayout(new GridBagLayout());
	timePanel.setBackground(AppLookAndFeel.rtPanelCol);

	dayInfoPanel.setLayout(new GridBagLayout());
	dayInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
	dayInfoPanel.setBorder(BorderFactory.createEmptyBorder());
	dayInfoPanel.setVisible(false);

	weeklyPanel.setLayout(new GridBagLayout());
	weeklyPanel.setBackground(AppLookAndFeel.rtPanelCol);

	infoPanel.setLayout(new GridBagLayout());
	infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
	infoPanel.setOpaque(false);
	infoPanel.setBorder(BorderFactory.createEmptyBorder());

	modifyPanel.setLayout(new GridBagLayout());
	modifyPanel.setBackground(AppLookAndFeel.rtPanelCol);
	modifyPanel.setBorder(BorderFactory.createEmptyBorder());
	modifyPanel.setVisible(false);

	Save.setText(res.getString("Save"));
	Save.addActionListener(saveListener);
	// Save, Delete and Cancel start hidden; ModifyCreateScreen shows them and ReturnToStatusScreen
	// hides them again.
	Save.setVisible(false);

	stopverifyListener = new StopVerifyListener(this);
	StopVerify.setText(res.getString("Stop_Verify"));
	StopVerify.addActionListener(stopverifyListener);

	Verify.setText(res.getString("Verify_Now"));
	Verify.addActionListener(verifyListener);

	// Verify actions need a normal connection and MANAGE rights. The same test is repeated after
	// the first display and inside DisplayCurrentRaidInformation, because the RAID state switch
	// there can enable these buttons again.
	if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
	{
	    Verify.setEnabled(true);
	    StopVerify.setEnabled(true);
	}
	else
	{
	    Verify.setEnabled(false);
	    StopVerify.setEnabled(false);
	}
	// ModifyCreate stays enabled regardless of rights, so any user can open the edit screen; Save
	// and Delete are disabled for users lacking rights later in this method.
	ModifyCreate.setEnabled(true);

	Delete.setText(res.getString("Delete"));
	Delete.addActionListener(deleteListener);
	Delete.setVisible(false);

	ModifyCreate.setText(res.getString("Create_Schedule"));
	ModifyCreate.addActionListener(modifyCreateListener);
	ModifyCreate.setBackground(AppLookAndFeel.rtPanelCol);
	Cancel.setText(res.getString("Cancel"));
	Cancel.setVisible(false);
	Cancel.addActionListener(cancelListener);

	displayPanel.setLayout(new GridBagLayout());
	displayPanel.setBackground(AppLookAndFeel.rtPanelCol);
	displayPanel.setBorder(new SubtleSquareBorder(true));

	midLabel.setBackground(AppLookAndFeel.rtPanelCol);
	midLabel.setBorder(BorderFactory.createBevelBorder(
	    BevelBorder.RAISED,
	    new Color(209, 209, 209),
	    Color.darkGray));
	midLabel.setPreferredSize(new Dimension(4, displayPanel.getHeight()));

	treePanel.setLayout(new GridBagLayout());
	treePanel.setBackground(AppLookAndFeel.rtPanelCol);
	treePanel.setBorder(BorderFactory.createEmptyBorder());

	raidTreeScrollPane.setBackground(Color.white);
	raidTreeScrollPane.setBorder(BorderFactory.createEmptyBorder());

	verifypanel.setBackground(AppLookAndFeel.rtPanelCol);
	verifypanel.setOpaque(false);
	verifypanel.setBorder(BorderFactory.createEmptyBorder());
	verifypanel.setLayout(new GridBagLayout());

	verifyLabel.setBackground(AppLookAndFeel.rtLabelBg);
	verifyLabel.setFont(AppLookAndFeel.boldLabelFont);
	verifyLabel.setForeground(AppLookAndFeel.rtLabelFg);
	verifyLabel.setBorder(BorderFactory.createEmptyBorder());
	verifyLabel.setOpaque(true);
	verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));

	scheduleInfoLabel.setBackground(AppLookAndFeel.rtLabelBg);
	scheduleInfoLabel.setFont(AppLookAndFeel.boldLabelFont);
	scheduleInfoLabel.setForeground(AppLookAndFeel.rtLabelFg);
	scheduleInfoLabel.setBorder(BorderFactory.createEmptyBorder());
	scheduleInfoLabel.setOpaque(true);
	scheduleInfoLabel.setText(res.getString("Schedule"));

	buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
	buttonPanel.setLayout(new GridBagLayout());

	treeLabel.setBackground(AppLookAndFeel.rtLabelBg);
	treeLabel.setFont(AppLookAndFeel.boldLabelFont);
	treeLabel.setForeground(AppLookAndFeel.rtLabelFg);
	treeLabel.setBorder(BorderFactory.createEmptyBorder());
	treeLabel.setOpaque(true);
	treeLabel.setText(res.getString("RAID_Tree"));

	verifyOnceButton.setText(res.getString("Verify_Once_on"));
	verifyOnceButton.setFont(AppLookAndFeel.boldLabelFont);
	verifyOnceButton.setOpaque(false);
	verifyOnceButton.setBackground(Color.white);
	verifyOnceButton.addItemListener(radioListener);

	verifyWeeklyButton.setText(res.getString("Verify_Weekly_on"));
	verifyWeeklyButton.setFont(AppLookAndFeel.boldLabelFont);
	verifyWeeklyButton.setOpaque(false);
	verifyWeeklyButton.setBackground(Color.white);
	verifyWeeklyButton.addItemListener(radioListener);

	verifyMonthlyButton.setText(res.getString("Verify_Monthly_on"));
	verifyMonthlyButton.setFont(AppLookAndFeel.boldLabelFont);
	verifyMonthlyButton.setOpaque(false);
	verifyMonthlyButton.setBackground(Color.white);
	verifyMonthlyButton.addItemListener(radioListener);

	// The ButtonGroup keeps exactly one of the three radios selected; radioListener, attached to
	// each, reacts to the change.
	verifyGroup.add(verifyOnceButton);
	verifyGroup.add(verifyWeeklyButton);
	verifyGroup.add(verifyMonthlyButton);

	// Strings 1 to 28 for February; each longer list below copies the previous one and appends one
	// day, giving models of 28, 29, 30 and 31 entries.
	dayVector28.add(Integer.toString(1));
	dayVector28.add(Integer.toString(2));
	dayVector28.add(Integer.toString(3));
	dayVector28.add(Integer.toString(4));
	dayVector28.add(Integer.toString(5));
	dayVector28.add(Integer.toString(6));
	dayVector28.add(Integer.toString(7));
	dayVector28.add(Integer.toString(8));
	dayVector28.add(Integer.toString(9));
	dayVector28.add(Integer.toString(10));
	dayVector28.add(Integer.toString(11));
	dayVector28.add(Integer.toString(12));
	dayVector28.add(Integer.toString(13));
	dayVector28.add(Integer.toString(14));
	dayVector28.add(Integer.toString(15));
	dayVector28.add(Integer.toString(16));
	dayVector28.add(Integer.toString(17));
	dayVector28.add(Integer.toString(18));
	dayVector28.add(Integer.toString(19));
	dayVector28.add(Integer.toString(20));
	dayVector28.add(Integer.toString(21));
	dayVector28.add(Integer.toString(22));
	dayVector28.add(Integer.toString(23));
	dayVector28.add(Integer.toString(24));
	dayVector28.add(Integer.toString(25));
	dayVector28.add(Integer.toString(26));
	dayVector28.add(Integer.toString(27));
	dayVector28.add(Integer.toString(28));

	febComboModel = new DefaultComboBoxModel(dayVector28);

	dayVector29.addAll(dayVector28);
	dayVector29.add(Integer.toString(29));

	febLeapComboModel = new DefaultComboBoxModel(dayVector29);

	dayVector30.addAll(dayVector29);
	dayVector30.add(Integer.toString(30));

	thirtyDayComboModel = new DefaultComboBoxModel(dayVector30);

	dayVector31.addAll(dayVector30);
	dayVector31.add(Integer.toString(31));

	thirtyOneComboModel = new DefaultComboBoxModel(dayVector31);

	// Fixed year choices. On a non-editable JComboBox, setSelectedItem leaves the selection
	// unchanged when the item is not in the list, so a current year outside this list keeps the
	// model's first entry selected.
	yearVector.add("2004");
	yearVector.add("2005");
	yearVector.add("2006");
	yearVector.add("2007");
	yearVector.add("2008");
	yearVector.add("2009");
	yearVector.add("2010");
	yearVector.add("2011");
	yearVector.add("2012");
	yearVector.add("2013");
	yearVector.add("2014");
	yearVector.add("2015");
	yearVector.add("2016");
	yearVector.add("2017");
	yearVector.add("2018");
	yearVector.add("2019");
	yearVector.add("2020");
	yearVector.add("2021");
	yearVector.add("2022");
	yearVector.add("2023");
	yearVector.add("2024");
	yearVector.add("2025");
	yearVector.add("2026");
	yearVector.add("2027");
	yearVector.add("2028");
	yearVector.add("2029");
	yearVector.add("2030");

	comboModel = new DefaultComboBoxModel(yearVector);
	// yearListener is registered after the initial selection, so preselecting the current year
	// does not run it.
	yearCombo.setModel(comboModel);
	yearCombo.setSelectedItem(Integer.toString(new_date.get(Calendar.YEAR)));
	yearCombo.addActionListener(yearListener);
	yearCombo.setOpaque(false);
	yearCombo.setBackground(Color.white);
	yearCombo.setFont(AppLookAndFeel.NormalFont);

	monthVector.add(res.getString("Jan"));
	monthVector.add(res.getString("Feb"));
	monthVector.add(res.getString("Mar"));
	monthVector.add(res.getString("Apr"));
	monthVector.add(res.getString("May"));
	monthVector.add(res.getString("Jun"));
	monthVector.add(res.getString("Jul"));
	monthVector.add(res.getString("Aug"));
	monthVector.add(res.getString("Sep"));
	monthVector.add(res.getString("Oct"));
	monthVector.add(res.getString("Nov"));
	monthVector.add(res.getString("Dec"));

	comboModel = new DefaultComboBoxModel(monthVector);
	monthCombo.setModel(comboModel);
	// monthListener is registered before setSelectedIndex, and JComboBox fires an ActionEvent on
	// that call, so the listener runs once for the current month during construction.
	monthCombo.addActionListener(monthListener);
	monthCombo.setSelectedIndex(new_date.get(Calendar.MONTH));
	monthCombo.setOpaque(false);
	monthCombo.setBackground(Color.white);
	monthCombo.setFont(AppLookAndFeel.NormalFont);

	// No model is assigned to dayCombo in this method; selecting today's day index needs the combo
	// to already hold at least that many entries when this runs.
	dayCombo.setSelectedIndex(new_date.get(Calendar.DAY_OF_MONTH) - 1);
	dayCombo.setOpaque(false);
	dayCombo.setBackground(Color.white);
	dayCombo.setFont(AppLookAndFeel.NormalFont);

	monCheckBox.setOpaque(false);
	monCheckBox.setBackground(Color.white);
	monCheckBox.setText(res.getString("Mon"));
	monCheckBox.setFont(AppLookAndFeel.NormalFont);
	// Each weekday box carries its Calendar day constant as its action command;
	// SaveScheduleCommand parses that number back and converts it for the schedule descriptor.
	monCheckBox.setActionCommand((Integer.toString(Calendar.MONDAY)));
	monCheckBox.addActionListener(dayCheckListener);

	tueCheckBox.setOpaque(false);
	tueCheckBox.setBackground(Color.white);
	tueCheckBox.setText(res.getString("Tue"));
	tueCheckBox.setFont(AppLookAndFeel.NormalFont);
	tueCheckBox.setActionCommand((Integer.toString(Calendar.TUESDAY)));
	tueCheckBox.addActionListener(dayCheckListener);

	wedCheckBox.setOpaque(false);
	wedCheckBox.setBackground(Color.white);
	wedCheckBox.setText(res.getString("Wed"));
	wedCheckBox.setFont(AppLookAndFeel.NormalFont);
	wedCheckBox.setActionCommand((Integer.toString(Calendar.WEDNESDAY)));
	wedCheckBox.addActionListener(dayCheckListener);

	thurCheckBox.setOpaque(false);
	thurCheckBox.setBackground(Color.white);
	thurCheckBox.setText(res.getString("Thurs"));
	thurCheckBox.setFont(AppLookAndFeel.NormalFont);
	thurCheckBox.setActionCommand((Integer.toString(Calendar.THURSDAY)));
	thurCheckBox.addActionListener(dayCheckListener);

	friCheckBox.setOpaque(false);
	friCheckBox.setBackground(Color.white);
	friCheckBox.setText(res.getString("Fri"));
	friCheckBox.setFont(AppLookAndFeel.NormalFont);
	friCheckBox.setActionCommand((Integer.toString(Calendar.FRIDAY)));
	friCheckBox.addActionListener(dayCheckListener);

	satCheckBox.setOpaque(false);
	satCheckBox.setBackground(Color.white);
	satCheckBox.setText(res.getString("Sat"));
	satCheckBox.setFont(AppLookAndFeel.NormalFont);
	satCheckBox.setActionCommand((Integer.toString(Calendar.SATURDAY)));
	satCheckBox.addActionListener(dayCheckListener);

	sunCheckBox.setOpaque(false);
	sunCheckBox.setBackground(Color.white);
	sunCheckBox.setText(res.getString("Sun"));
	sunCheckBox.setFont(AppLookAndFeel.NormalFont);
	sunCheckBox.setActionCommand((Integer.toString(Calendar.SUNDAY)));
	sunCheckBox.addActionListener(dayCheckListener);

	// The Info boxes are permanently disabled copies on the status screen: users cannot toggle
	// them, and the schedule readers tick them to mirror the stored schedule.
	monCheckBoxInfo.setOpaque(false);
	monCheckBoxInfo.setBackground(Color.white);
	monCheckBoxInfo.setText(res.getString("Mon"));
	monCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	monCheckBoxInfo.setEnabled(false);
	monCheckBoxInfo.setActionCommand((Integer.toString(Calendar.MONDAY)));
	monCheckBoxInfo.addActionListener(dayInfoCheckListener);

	tueCheckBoxInfo.setOpaque(false);
	tueCheckBoxInfo.setBackground(Color.white);
	tueCheckBoxInfo.setText(res.getString("Tue"));
	tueCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	tueCheckBoxInfo.setEnabled(false);
	tueCheckBoxInfo.setActionCommand((Integer.toString(Calendar.TUESDAY)));
	tueCheckBoxInfo.addActionListener(dayInfoCheckListener);

	wedCheckBoxInfo.setOpaque(false);
	wedCheckBoxInfo.setBackground(Color.white);
	wedCheckBoxInfo.setText(res.getString("Wed"));
	wedCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	wedCheckBoxInfo.setEnabled(false);
	wedCheckBoxInfo.setActionCommand((Integer.toString(Calendar.WEDNESDAY)));
	wedCheckBoxInfo.addActionListener(dayInfoCheckListener);

	thurCheckBoxInfo.setOpaque(false);
	thurCheckBoxInfo.setBackground(Color.white);
	thurCheckBoxInfo.setText(res.getString("Thurs"));
	thurCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	thurCheckBoxInfo.setEnabled(false);
	thurCheckBoxInfo.setActionCommand((Integer.toString(Calendar.THURSDAY)));
	thurCheckBoxInfo.addActionListener(dayInfoCheckListener);

	friCheckBoxInfo.setOpaque(false);
	friCheckBoxInfo.setBackground(Color.white);
	friCheckBoxInfo.setText(res.getString("Fri"));
	friCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	friCheckBoxInfo.setEnabled(false);
	friCheckBoxInfo.setActionCommand((Integer.toString(Calendar.FRIDAY)));
	friCheckBoxInfo.addActionListener(dayInfoCheckListener);

	satCheckBoxInfo.setOpaque(false);
	satCheckBoxInfo.setBackground(Color.white);
	satCheckBoxInfo.setText(res.getString("Sat"));
	satCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	satCheckBoxInfo.setEnabled(false);
	satCheckBoxInfo.setActionCommand((Integer.toString(Calendar.SATURDAY)));
	satCheckBoxInfo.addActionListener(dayInfoCheckListener);

	sunCheckBoxInfo.setOpaque(false);
	sunCheckBoxInfo.setBackground(Color.white);
	sunCheckBoxInfo.setText(res.getString("Sun"));
	sunCheckBoxInfo.setFont(AppLookAndFeel.NormalFont);
	sunCheckBoxInfo.setEnabled(false);
	sunCheckBoxInfo.setActionCommand((Integer.toString(Calendar.SUNDAY)));
	sunCheckBoxInfo.addActionListener(dayInfoCheckListener);

	// Entries 0 to 23 in order, so the selected index is the hour, and DisplayScheduleInformation
	// can select a stored hour by index.
	hourVec.add(Integer.toString(0));
	hourVec.add(Integer.toString(1));
	hourVec.add(Integer.toString(2));
	hourVec.add(Integer.toString(3));
	hourVec.add(Integer.toString(4));
	hourVec.add(Integer.toString(5));
	hourVec.add(Integer.toString(6));
	hourVec.add(Integer.toString(7));
	hourVec.add(Integer.toString(8));
	hourVec.add(Integer.toString(9));
	hourVec.add(Integer.toString(10));
	hourVec.add(Integer.toString(11));
	hourVec.add(Integer.toString(12));
	hourVec.add(Integer.toString(13));
	hourVec.add(Integer.toString(14));
	hourVec.add(Integer.toString(15));
	hourVec.add(Integer.toString(16));
	hourVec.add(Integer.toString(17));
	hourVec.add(Integer.toString(18));
	hourVec.add(Integer.toString(19));
	hourVec.add(Integer.toString(20));
	hourVec.add(Integer.toString(21));
	hourVec.add(Integer.toString(22));
	hourVec.add(Integer.toString(23));

	comboModel = new DefaultComboBoxModel(hourVec);
	hourCombo.setModel(comboModel);
	hourCombo.setOpaque(false);
	hourCombo.setSelectedIndex(new_date.get(Calendar.HOUR_OF_DAY));
	hourCombo.setBackground(Color.white);
	hourCombo.setFont(AppLookAndFeel.NormalFont);

	// Quarter-hour strings; parseInt of the selected item gives the minute, and minute / 15 gives
	// the index back.
	minVec.add("00");
	minVec.add("15");
	minVec.add("30");
	minVec.add("45");

	comboModel = new DefaultComboBoxModel(minVec);
	minCombo.setModel(comboModel);
	minCombo.setBackground(Color.white);
	minCombo.setFont(AppLookAndFeel.NormalFont);
	minCombo.setOpaque(false);
	// Moves to a quarter-hour choice after the local minute: 07 selects 15, 20 selects 30, and
	// both 40 and 50 select 45.
	int min_time = new_date.get(Calendar.MINUTE);
	if (min_time < 15)
	{
	    minCombo.setSelectedIndex(1);
	}
	else if (min_time < 30)
	{
	    minCombo.setSelectedIndex(2);
	}
	else if (min_time < 45)
	{
	    minCombo.setSelectedIndex(3);
	}
	else
	{
	    minCombo.setSelectedIndex(3);
	}

	timeLabel.setText(res.getString("Time_to_run"));
	timeLabel.setFont(AppLookAndFeel.boldLabelFont);

	colonLabel.setText(":");
	colonLabel.setFont(AppLookAndFeel.boldLabelFont);

	timeToRunLabel.setText(res.getString("Time_to_run"));
	timeToRunLabel.setFont(AppLookAndFeel.boldLabelFont);
	Dimension tmpDimension = new Dimension(175, 20);
	timeToRunLabel.setSize(tmpDimension);
	timeToRunLabel.setPreferredSize(tmpDimension);
	timeToRunLabel.setMaximumSize(tmpDimension);
	timeToRunLabel.setMinimumSize(tmpDimension);

	scheduleToRunLabel.setFont(AppLookAndFeel.boldLabelFont);
	oneVerifyLabel.setFont(AppLookAndFeel.NormalFont);
	timeToRun.setFont(AppLookAndFeel.NormalFont);
	// Statements must exist before DisplayTree and DisplayCurrentRaidInformation run at the end of
	// this method.
	PrepStmts();

	// Created before DisplayTree, which attaches it to the new tree only after setting the default
	// selection.
	raidTreeSelectionListener = new RaidTreeSelectionListener(this);

	// Filler panels with different numbers of blank rows for the one-time, weekly and no-schedule
	// views; setPanelVisible shows at most one of them below the schedule details.
	onceBlankPanel = createBlankPanel(7);
	weeklyBlankPanel = createBlankPanel(5);
	noneBlankPanel = createBlankPanel(8);

	// displayPanel sits in row 2 and takes all extra space; the status bar sits in row 3 and
	// stretches only horizontally.
	contentPane.add(displayPanel,
	    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
	contentPane.add(statusBar,
	    new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
		, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

	// updatePanel is a two-column grid: captions in column 0 and values in column 1, with rows for
	// level, capacity, state, last verified, next due and progress.
	updatePanel.add(raidLevelLabel,
	    new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 8, 0, 2), 0, 0));
	updatePanel.add(raidSizeLabel,
	    new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 8, 0, 2), 0, 0));
	updatePanel.add(raidStateLabel,
	    new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
		, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 20), 0, 0));
	updatePanel.add(lastVerLabel,
	    new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 8, 0, 2), 0, 0));
	updatePanel.add(nextVerLabel,
	    new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 8, 0, 2), 0, 0));
	updatePanel.add(RaidLevel,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
	updatePanel.add(RaidSize,
	    new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
	updatePanel.add(RaidState,
	    new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
	updatePanel.add(lastVerDateLabel,
	    new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
	updatePanel.add(nextVerDateLabel,
	    new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
	updatePanel.add(progressLabel,
	    new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 8, 0, 2), 0, 0));
	updatePanel.add(RaidProgress,
	    new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0
		, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));

	// Component order is Monday to Sunday at indices 0 to 6; SaveVerifyTableSchedule maps each
	// index to a Calendar day and SaveScheduleCommand scans in this order, so it must not change.
	dayPanel.add(monCheckBox,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(tueCheckBox,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(wedCheckBox,
	    new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(thurCheckBox,
	    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(friCheckBox,
	    new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(satCheckBox,
	    new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayPanel.add(sunCheckBox,
	    new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	dayInfoPanel.add(monCheckBoxInfo,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(tueCheckBoxInfo,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(wedCheckBoxInfo,
	    new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(thurCheckBoxInfo,
	    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(friCheckBoxInfo,
	    new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(satCheckBoxInfo,
	    new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	dayInfoPanel.add(sunCheckBoxInfo,
	    new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	dayInfoPanel.add(weeklyBlankPanel,
	    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	infoPanel.add(updatePanel,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	infoPanel.add(scheduleInfoLabel,
	    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
		, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 3));
	infoPanel.add(scheduleInfoPanel,
	    new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
		, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	// y++ inside a constraint uses the current row and then advances, so noSchSetLabel and
	// showSchedSysTime share row 0, where setPanelVisible shows only one of them.
	int y = 0; // row counter for scheduleInfoPanel

	scheduleInfoPanel.add(noSchSetLabel,
	    new GridBagConstraints(0, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 8, 0, 1), 0, 0));
	scheduleInfoPanel.add(showSchedSysTime,
	    new GridBagConstraints(0, y++, 2, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 8, 0, 1), 0, 0));

	// Row 1 holds the run time; row 2 holds the schedule kind and, for a one-time schedule, its
	// date.
	scheduleInfoPanel.add(timeToRunLabel,
	    new GridBagConstraints(0, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 6, 3, 1), 0, 0));
	scheduleInfoPanel.add(timeToRun,
	    new GridBagConstraints(1, y++, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 1, 3, 1), 0, 0));
	scheduleInfoPanel.add(scheduleToRunLabel,
	    new GridBagConstraints(0, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 6, 3, 1), 0, 0));

	scheduleInfoPanel.add(oneVerifyLabel,
	    new GridBagConstraints(1, y++, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 1, 3, 1), 0, 0));

	// The weekly and monthly info panels share row 3; setPanelVisible shows at most one of them.
	scheduleInfoPanel.add(dayInfoPanel,
	    new GridBagConstraints(0, y, 2, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 2), 0, 0));
	scheduleInfoPanel.add(dayOfMonthInfoPanel,
	    new GridBagConstraints(0, y++, 2, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 2), 0, 0));
	scheduleInfoPanel.add(onceBlankPanel,
	    new GridBagConstraints(0, y, 2, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
	// weeklyBlankPanel was added to dayInfoPanel above; Container.add first removes a component
	// from its previous parent, so it ends up only here, in row 4 with the other two filler
	// panels.
	scheduleInfoPanel.add(weeklyBlankPanel,
	    new GridBagConstraints(0, y, 2, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
	scheduleInfoPanel.add(noneBlankPanel,
	    new GridBagConstraints(0, y, 2, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(14, 2, 0, 2), 0, 0));



	// modifyPanel rows: 0 clock and time, 1 one-time radio, 2 date combos, 3 weekly radio, 4
	// weekday boxes, 5 monthly radio, 6 day-of-month grid.
	modifyPanel.add(timePanel,
	    new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 1, 0, 1), 0, 0));

	y = 0;
	timePanel.add(setSchedSysTime,
	    new GridBagConstraints(0, y++, 4, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 8, 10, 0), 0, 0));

	timePanel.add(timeLabel,
	    new GridBagConstraints(0, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 8, 1, 1), 0, 0));
	timePanel.add(hourCombo,
	    new GridBagConstraints(1, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 20, 1, 0), 0, 0));
	timePanel.add(colonLabel,
	    new GridBagConstraints(2, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 2, 1, 2), 0, 0));
	timePanel.add(minCombo,
	    new GridBagConstraints(3, y, 1, 1, 0.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

	modifyPanel.add(verifyOnceButton,
	    new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));

	// weeklyPanel holds the day, month and year combos used by the one-time choice; the wide left
	// inset indents them under that radio.
	weeklyPanel.add(dayCombo,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 95, 0, 1), 0, 0));
	weeklyPanel.add(monthCombo,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 1), 0, 0));
	weeklyPanel.add(yearCombo,
	    new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 1), 0, 0));

	modifyPanel.add(weeklyPanel,
	    new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));

	modifyPanel.add(verifyWeeklyButton,
	    new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));

	modifyPanel.add(dayPanel,
	    new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));



	dayOfMonthInfoPanel.setLayout(new GridBagLayout());
	dayOfMonthInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
	dayOfMonthInfoPanel.setBorder(BorderFactory.createEtchedBorder());
	dayOfMonthInfoPanel.setVisible(false);


	dayOfMonthPanel.setLayout(new GridBagLayout());
	dayOfMonthPanel.setBackground(AppLookAndFeel.rtPanelCol);
	dayOfMonthPanel.setBorder(BorderFactory.createEtchedBorder());


	// Lays days 1 to 31 out in rows of seven: x % 7 gives the column with 0 turned into 7, then
	// reduced by one, and a new row starts whenever a day lands in the first column. yCoord starts
	// at -1 so day 1 lands on row 0. Day 7 goes to column 6 of row 0, day 8 to column 0 of row 1,
	// and day 31 (31 % 7 = 3) to column 2 of row 4.
	int xCoord = 0;
	int yCoord = -1;
	JCheckBox daycheck;
	for (int x = 1; x <= 31; x++)
	{
	    xCoord = (x % 7);
	    if (xCoord == 0)
	    {
		xCoord = 7;
	    }
	    if (xCoord == 1)
	    {
		yCoord++;
	    }

	    xCoord--;
	    // Two boxes per day: one for the edit grid, wired to monthCheckListener, and one for the
	    // info grid. Both are added in day order, so component index day - 1 finds a day in either
	    // panel, which the save, display and clear methods rely on.
	    daycheck = createDayCheckBox(xCoord, yCoord, x);

	    daycheck.addActionListener(monthCheckListener);
	    dayOfMonthPanel.add(daycheck,
		new GridBagConstraints(xCoord, yCoord, 1, 1, 1.0, 0.0
		    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	    // info panel check boxes
	    daycheck = createDayCheckBox(xCoord, yCoord, x);
	    daycheck.addActionListener(monthInfoCheckListener);
	    dayOfMonthInfoPanel.add(daycheck,
		new GridBagConstraints(xCoord, yCoord, 1, 1, 1.0, 0.0
		    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	}

	modifyPanel.add(verifyMonthlyButton,
	    new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));
	modifyPanel.add(dayOfMonthPanel,
	    new GridBagConstraints(0, 6, 3, 1, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));

	// infoPanel and modifyPanel occupy the same cell; ModifyCreateScreen and ReturnToStatusScreen
	// keep exactly one of them visible.
	verifypanel.add(infoPanel,
	    new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));
	verifypanel.add(modifyPanel,
	    new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));
	verifypanel.add(buttonPanel,
	    new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));

	// The negative vertical internal padding lowers the scroll pane's requested height below its
	// content's, so the split pane can give it less room.
	treePanel.add(raidTreeScrollPane,
	    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
		, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, -183));

	// Buttons share cells: Verify, StopVerify and Cancel in column 0, ModifyCreate and Delete in
	// column 1, Save in column 2. Visibility decides which one shows, so every screen switch must
	// hide all but one member of each shared cell.
	buttonPanel.add(Verify,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	buttonPanel.add(StopVerify,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	buttonPanel.add(ModifyCreate,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	buttonPanel.add(Cancel,
	    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	buttonPanel.add(Delete,
	    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
	buttonPanel.add(Save,
	    new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

	displayPanel.add(verifyLabel,
	    new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));

	// Any earlier split pane is emptied and replaced, so the tree and verify panels end up with a
	// single parent.
	if (SplitPane != null)
	{
	    SplitPane.removeAll();
	    SplitPane = null;
	}
	SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, verifypanel);
	SplitPane.setBackground(AppLookAndFeel.rtPanelCol);
	SplitPane.setDividerLocation(AppSettings.split_Location);

	displayPanel.add(SplitPane,
	    new GridBagConstraints(0, 1, 3, 2, 1.0, 1.0
		, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 3, 2, 2), 0, 0));


	// Refreshes con from AppSettings before the tree and RAID queries run.
	con = AppSettings.con;

	MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());

	// Selecting the radio changes its state, which fires radioListener's item event, so the edit
	// controls start out in one-time mode.
	verifyOnceButton.setSelected(true);
	DisplayTree(); // display raid tree with systems available
	SetToolTips();
	DisplayCurrentRaidInformation();
	setVisible(true);
	this.setCursor(AppLookAndFeel.normalCursor);
	// The dialog appears only if the tree error was not already the last message shown; a clean
	// build clears the status bar only when that error was the one on it.
	if (errorFlag)
	{
	    if (last_message_shown != RaidVerify.RAID_TREE_ERROR)
	    {
		String error = res.getString("Error_retrieving");
		statusBar.setText(error);
		last_message_shown = RaidVerify.RAID_TREE_ERROR;
		JOptionPane.showMessageDialog(this, error,
		    res.getString("RAID_Verify"), JOptionPane.ERROR_MESSAGE);
	    }
	}
	else
	{
	    if (last_message_shown == RaidVerify.RAID_TREE_ERROR)
	    {
		statusBar.setText(" ");
		last_message_shown = RaidVerify.NO_ERROR;
	    }
	}

	// Applied after DisplayCurrentRaidInformation so that without MANAGE rights or a normal
	// connection these buttons end up disabled, whatever the RAID state enabled.
	if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE)
	{
	    Verify.setEnabled(false);
	    Save.setEnabled(false);
	    Delete.setEnabled(false);
	    StopVerify.setEnabled(false);
	}


	// TimerListener runs every 5000 ms from here on; RemoveListeners stops the timer and detaches
	// it.
	timerListener = new TimerListener(this);
	timer = new javax.swing.Timer(5000, timerListener);
	timer.start();

    }

    /**
     * Creates one disabled day-of-month box labelled with its day number; radio_ItemChanged
     * enables the edit grid's boxes when the monthly choice is selected, while the info grid's
     * boxes stay disabled.
     */
    JCheckBox createDayCheckBox(int xCoord, int yCoord, int day)
    {
	JCheckBox daycheck;
	daycheck = new JCheckBox();
	daycheck.setOpaque(false);
	daycheck.setBackground(Color.white);
	daycheck.setBorder(BorderFactory.createRaisedBevelBorder());
	daycheck.setText(Integer.toString(day));
	daycheck.setFont(AppLookAndFeel.NormalFont);
	daycheck.setEnabled(false);
	return daycheck;
    }

    /**
     * Builds a hidden panel holding numRows single-space labels stacked in one column, used as
     * vertical filler in the schedule area.
     */
    JPanel createBlankPanel(int numRows)
    {
	JPanel newBlankPanel;
	newBlankPanel = new JPanel();
	newBlankPanel.setLayout(new GridBagLayout());
	newBlankPanel.setBackground(AppLookAndFeel.rtPanelCol);
	newBlankPanel.setBorder(BorderFactory.createEmptyBorder());
	newBlankPanel.setVisible(false);
	JLabel tmpLabel;
	for (int i = 0; i < numRows; i++)
	{
	    tmpLabel = new JLabel();
	    tmpLabel.setText(" ");
	    tmpLabel.setBackground(AppLookAndFeel.rtPanelCol);
	    newBlankPanel.add(tmpLabel,
		new GridBagConstraints(0, i, 1, 1, 0.0, 0.0
		    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	return newBlankPanel;
    }

    /**
     * Resolves the tree selection, reads the RAID's row, and sets state, capacity, level, progress
     * and which action buttons are enabled and visible. The schedule part then goes to
     * DisplayScheduleInformation for SES versions above 5 or DisplayVerifyTableInformation
     * otherwise. Nothing happens when DetectTreeSelection fails; when no RAID row matches, only
     * the schedule part runs.
     */
    public void DisplayCurrentRaidInformation()
    {
	if (!DetectTreeSelection())
	{
	    return;
	}

	con = AppSettings.con;
	try
	{
	    if (raidQuery == null)
	    {
		PrepStmts();
	    }
	    // Parameters are bound in the order of raidQuery's placeholders: raid_unique first, then
	    // san_wwn.
	    raidQuery.clearParameters();
	    raidQuery.setString(1, tree_raid_unique);
	    raidQuery.setString(2, tree_san_wwn);

	    // This local result set shadows the field of the same name, so the field is never touched
	    // here.
	    ResultSet raidInfo = raidQuery.executeQuery();
	    // first() needs the scrollable result set type that PrepStmts requests.
	    if (raidInfo.first())
	    {
		RaidState.setText(raidInfo.getString("hl_state_name"));
		int state = raidInfo.getInt("hl_state_code");

		// Initializing, rebuilding and expanding show the bar but block Verify; degraded and dead
		// hide the bar and block Verify and Save; VERIFY shows the bar and swaps Verify for
		// StopVerify; any other state hides the bar and allows Verify. Visibility is changed only
		// while the edit screen is hidden, since that screen uses the shared cells for Cancel and
		// Delete.
		switch (state)
		{
		    case RaidDescriptor.INITIALIZING:
		    case RaidDescriptor.REBUILDING:
		    case RaidDescriptor.EXPANDING:
			RaidProgress.setForeground(barForeground);
			RaidProgress.setBackground(barBackground);
			RaidProgress.setBorderPainted(true);
			RaidProgress.setVisible(true);
			progressLabel.setForeground(Color.black);
			Verify.setEnabled(false);
			Save.setEnabled(true);
			Delete.setEnabled(true);
			if (!modifyPanel.isVisible())
			{
			    StopVerify.setVisible(false);
			    Verify.setVisible(true);
			}
			break;
		    case RaidDescriptor.DEGRADED:
		    case RaidDescriptor.DEAD:
			RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
			RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
			RaidProgress.setBorderPainted(false);
			RaidProgress.setVisible(false);
			progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
			Verify.setEnabled(false);
			Save.setEnabled(false);
			Delete.setEnabled(true);

			if (!modifyPanel.isVisible())
			{
			    StopVerify.setVisible(false);
			    Verify.setVisible(true);
			}
			break;

		    case RaidDescriptor.VERIFY:
			RaidProgress.setForeground(barForeground);
			RaidProgress.setBackground(barBackground);
			RaidProgress.setBorderPainted(true);
			RaidProgress.setVisible(true);
			progressLabel.setForeground(Color.black);
			Verify.setEnabled(false);
			Save.setEnabled(true);
			Delete.setEnabled(true);
			StopVerify.setEnabled(true);
			if (!modifyPanel.isVisible())
			{
			    StopVerify.setVisible(true);
			    Verify.setVisible(false);
			}

			break;

		    default:
			RaidProgress.setForeground(AppLookAndFeel.rtPanelCol);
			RaidProgress.setBackground(AppLookAndFeel.rtPanelCol);
			RaidProgress.setBorderPainted(false);
			RaidProgress.setVisible(false);
			progressLabel.setForeground(AppLookAndFeel.rtPanelCol);
			Verify.setEnabled(true);
			Save.setEnabled(true);
			Delete.setEnabled(true);

			if (!modifyPanel.isVisible())
			{
			    Verify.setVisible(true);
			    StopVerify.setVisible(false);
			}
			break;

		}

		// Checked after the state switch so missing rights override whatever the switch enabled.
		if (AppSettings.connectionMode != DefaultValues.NORMAL_CONNECTION || AppSettings.CheckUserRights() != UserDescriptor.MANAGE)
		{
		    Verify.setEnabled(false);
		    Save.setEnabled(false);
		    Delete.setEnabled(false);
		    StopVerify.setEnabled(false);
		}

		// The progress value is set even when the bar is hidden, so it is already current when a
		// later state shows the bar.
		RaidProgress.setValue(raidInfo.getInt("rebuild_progress"));

		long rawCapacity = raidInfo.getLong("size_in_blocks");
		// size_in_blocks is turned into whole gigabytes by Convert and shown as a bare number.
		int capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
		RaidSize.setText("" + capacity);

		int level = raidInfo.getInt("major_class");
		int profile_code = raidInfo.getInt("profile_code");

		// Profile codes 9 and 10 are shown and handled as level 3 whatever major_class holds.
		if (profile_code == 9 ||
		    profile_code == 10)
		{
		    level = 3;
		}
		RaidLevel.setText("" + level);
		// Levels 0 and 1 disable scheduling and verification entirely, including ModifyCreate; any
		// other level only re-enables ModifyCreate and leaves the other buttons as set above.
		switch (level)
		{
		    case 0:
			ModifyCreate.setEnabled(false);
			Verify.setEnabled(false);
			StopVerify.setEnabled(false);
			Save.setEnabled(false);
			Delete.setEnabled(false);
			break;
		    case 1:
			ModifyCreate.setEnabled(false);
			Verify.setEnabled(false);
			Save.setEnabled(false);
			Delete.setEnabled(false);
			StopVerify.setEnabled(false);
			break;
		    default:
			ModifyCreate.setEnabled(true);
		}
	    }

	    raidInfo.close();

	    // SES versions above 5 keep schedules in ScheduleTable; older ones keep them in
	    // VerifyTable.
	    if (MainApp.getSesVersion() > 5)
	    {
		DisplayScheduleInformation();
	    }
	    else
	    {
		DisplayVerifyTableInformation();
	    }

	}

	catch (Exception exp)
	{
	    String msg = exp.getMessage();
	    if (msg != null)
	    {
		if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
		    PrepStmts();
		}
	    }
	    Convert.DisplayStackTrace(exp);
	}

    }

    /**
     * Enables the controls of the chosen schedule kind and disables the rest, matching on button
     * text, so the three radio labels must differ. One-time enables the date combos, weekly
     * enables the weekday boxes, monthly enables the day-of-month grid.
     */
    void radio_ItemChanged(String buttonText)
    {
	int y;
	String name = buttonText;
	if (name.equals(verifyOnceButton.getText()))
	{
	    dayCombo.setEnabled(true);
	    monthCombo.setEnabled(true);
	    yearCombo.setEnabled(true);
	    this.enableWeeklyCheckBox(false);
	    for (y = 0; y < dayOfMonthPanel.getComponentCount(); y++)
	    {
		dayOfMonthPanel.getComponent(y).setEnabled(false);
	    }
	    dayOfMonthPanel.setEnabled(false);
	}
	if (name.equals(verifyWeeklyButton.getText()))
	{
	    dayCombo.setEnabled(false);
	    monthCombo.setEnabled(false);
	    yearCombo.setEnabled(false);
	    this.enableWeeklyCheckBox(true);
	    for (y = 0; y < dayOfMonthPanel.getComponentCount(); y++)
	    {
		dayOfMonthPanel.getComponent(y).setEnabled(false);
	    }
	    dayOfMonthPanel.setEnabled(false);
	}
	if (name.equals(verifyMonthlyButton.getText()))
	{
	    dayCombo.setEnabled(false);
	    monthCombo.setEnabled(false);
	    yearCombo.setEnabled(false);
	    this.enableWeeklyCheckBox(false);
	    for (y = 0; y < dayOfMonthPanel.getComponentCount(); y++)
	    {
		dayOfMonthPanel.getComponent(y).setEnabled(true);
	    }
	    dayOfMonthPanel.setEnabled(true);
	}
    }

    /**
     * Enables or disables the seven weekday boxes of the edit screen together.
     */
    void enableWeeklyCheckBox(boolean newState)
    {
	if (newState == true)
	{
	    monCheckBox.setEnabled(true);
	    tueCheckBox.setEnabled(true);
	    wedCheckBox.setEnabled(true);
	    thurCheckBox.setEnabled(true);
	    friCheckBox.setEnabled(true);
	    satCheckBox.setEnabled(true);
	    sunCheckBox.setEnabled(true);
	}
	else
	{
	    monCheckBox.setEnabled(false);
	    tueCheckBox.setEnabled(false);
	    wedCheckBox.setEnabled(false);
	    thurCheckBox.setEnabled(false);
	    friCheckBox.setEnabled(false);
	    satCheckBox.setEnabled(false);
	    sunCheckBox.setEnabled(false);
	}
    }

    /**
     * Resets the edit screen to a blank one-time schedule: radio selected, date combos enabled,
     * every weekday and day-of-month box cleared, and the info boxes cleared too. The casts
     * require every component of both day-of-month panels to be a JCheckBox.
     */
    void deSelectAll()
    {
	int y;
	JCheckBox check = null;
	verifyOnceButton.setSelected(true);
	verifyWeeklyButton.setSelected(false);
	verifyMonthlyButton.setSelected(false);
	dayCombo.setEnabled(true);
	monthCombo.setEnabled(true);
	yearCombo.setEnabled(true);
	sunCheckBox.setSelected(false);
	monCheckBox.setSelected(false);
	tueCheckBox.setSelected(false);
	wedCheckBox.setSelected(false);
	thurCheckBox.setSelected(false);
	friCheckBox.setSelected(false);
	satCheckBox.setSelected(false);
	sunCheckBoxInfo.setSelected(false);
	monCheckBoxInfo.setSelected(false);
	tueCheckBoxInfo.setSelected(false);
	wedCheckBoxInfo.setSelected(false);
	thurCheckBoxInfo.setSelected(false);
	friCheckBoxInfo.setSelected(false);
	satCheckBoxInfo.setSelected(false);
	for (y = 0; y < dayOfMonthInfoPanel.getComponentCount(); y++)
	{
	    check = (JCheckBox) dayOfMonthInfoPanel.getComponent(y);
	    check.setSelected(false);
	}
	this.enableWeeklyCheckBox(false);
	for (y = 0; y < dayOfMonthPanel.getComponentCount(); y++)
	{
	    dayOfMonthPanel.getComponent(y).setEnabled(false);
	    check = (JCheckBox) dayOfMonthPanel.getComponent(y);
	    check.setSelected(false);
	}
	dayOfMonthPanel.setEnabled(false);
    }

    /**
     * Clears only the read-only info boxes, leaving the user's choices on the edit screen alone;
     * used by refreshes that are not a screen switch.
     */
    void deSelectAllInfo()
    {
	int y;
	JCheckBox check = null;
	sunCheckBoxInfo.setSelected(false);
	monCheckBoxInfo.setSelected(false);
	tueCheckBoxInfo.setSelected(false);
	wedCheckBoxInfo.setSelected(false);
	thurCheckBoxInfo.setSelected(false);
	friCheckBoxInfo.setSelected(false);
	satCheckBoxInfo.setSelected(false);
	for (y = 0; y < dayOfMonthInfoPanel.getComponentCount(); y++)
	{
	    check = (JCheckBox) dayOfMonthInfoPanel.getComponent(y);
	    check.setSelected(false);
	}
    }

    /**
     * Save button entry point: needs a RAID node and a resolved selection, shows the hourglass,
     * then saves through the ScheduleTable command or the VerifyTable rows depending on the SES
     * version. The edit screen stays open when input is rejected.
     */
    void SaveSchedule()
    {
	if (!CanExecuteCommand())
	{
	    return;
	}
	if (!DetectTreeSelection())
	{
	    return;
	}

	int ses_spec_version = MainApp.getSesVersion();

	setCursor(AppLookAndFeel.hourglassCursor);
	Save.setCursor(AppLookAndFeel.hourglassCursor);

	// The VerifyTable path reports no validation result, so it always returns to the status
	// screen.
	boolean return_to_status = true;
	if (ses_spec_version > 5)
	{
	    return_to_status = SaveScheduleCommand();
	}
	else
	{
	    SaveVerifyTableSchedule();
	}
	if (return_to_status)
	{
	    // Run in this order, the calls leave the controls in the state set for the monthly choice;
	    // ReturnToStatusScreen then reloads the form from the stored schedule.
	    radio_ItemChanged(verifyOnceButton.getText());
	    radio_ItemChanged(verifyWeeklyButton.getText());
	    radio_ItemChanged(verifyMonthlyButton.getText());
	    ReturnToStatusScreen();
	}

	setCursor(AppLookAndFeel.normalCursor);
	Save.setCursor(AppLookAndFeel.handCursor);
    }

    /**
     * Builds a ScheduleDescriptor for verifying the selected RAID from the edit controls and sends
     * it as an ADD_SCHEDULE RaidCommand. Returns false only when input is rejected (a past
     * one-time date, no weekday, no day of month), so the caller keeps the edit screen; returns
     * true after sending, after a declined overwrite, and after a caught exception.
     */
    boolean SaveScheduleCommand()
    {
	int hourOfDay = (Integer.parseInt((String) hourCombo.getSelectedItem()));
	// Both combos hold numeric strings, so the parsed values are the hour 0 to 23 and one of 0,
	// 15, 30 or 45.
	int minOfHour = (Integer.parseInt((String) minCombo.getSelectedItem()));

	// A GMT calendar at the current instant; only hour, minute and, for one-time runs, the date
	// are overwritten, so seconds keep their current values.
	GregorianCalendar scheduleTime = (GregorianCalendar) Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	scheduleTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
	scheduleTime.set(Calendar.MINUTE, minOfHour);

	ScheduleDescriptor sched_desc = new ScheduleDescriptor();

	if (verifyOnceButton.isSelected())
	{
	    sched_desc.schedule_type = ScheduleDescriptor.RUN_ONCE;
	}
	else if (verifyWeeklyButton.isSelected())
	{
	    sched_desc.schedule_type = ScheduleDescriptor.RUN_WEEKLY;
	}
	else if (verifyMonthlyButton.isSelected())
	{
	    sched_desc.schedule_type = ScheduleDescriptor.RUN_MONTHLY;
	}
	// parameters carries raid_unique; scheduleQuery matches the same column to find this RAID's
	// schedule again.
	sched_desc.parameters = tree_raid_unique;
	sched_desc.command = ScheduleDescriptor.VERIFY_RAID;

	switch (sched_desc.schedule_type)
	{
	    case ScheduleDescriptor.RUN_ONCE:
		scheduleTime.set(Calendar.YEAR, Integer.parseInt((String) yearCombo.getSelectedItem()));
		// The month combo index is already zero-based, as Calendar.MONTH expects.
		scheduleTime.set(Calendar.MONTH, monthCombo.getSelectedIndex());
		scheduleTime.set(Calendar.DATE, Integer.parseInt((String) dayCombo.getSelectedItem()));
		// Calendar.before returns false for anything that is not a Calendar, so while
		// curSystemTime is null any date passes this check.
		if (scheduleTime.before(curSystemTime))
		{
		    JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("Schedule_time_older_than_current_time"),
			res.getString("Verify_Schedule"),
			JOptionPane.WARNING_MESSAGE);
		    return false;
		}
		// The month leaves Java's zero-based form through Convert.ConvertJavaTimetoTime;
		// DisplayScheduleInformation applies ConvertTimetoJavaTime when reading it back.
		sched_desc.schedule_time_descriptor.year = scheduleTime.get(Calendar.YEAR);
		sched_desc.schedule_time_descriptor.month = Convert.ConvertJavaTimetoTime(scheduleTime.get(Calendar.MONTH), Calendar.MONTH);
		sched_desc.schedule_time_descriptor.day_of_month = scheduleTime.get(Calendar.DAY_OF_MONTH);
		break;

	    case ScheduleDescriptor.RUN_WEEKLY:
		JCheckBox daycheck = null;
		boolean dayselected = false;
		// Scans Monday to Sunday and keeps only the first checked box, so a weekly schedule sent
		// here names one day.
		for (int i = 0; i < 7; i++) // get the user selected day
		{
		    daycheck = (JCheckBox) dayPanel.getComponent(i);
		    if (daycheck.isSelected())
		    {
			dayselected = true;
			sched_desc.schedule_time_descriptor.day_of_week = Convert.ConvertJavaTimetoTime(Integer.parseInt(daycheck.getActionCommand()), Calendar.DAY_OF_WEEK);
			break;
		    }
		}
		if (dayselected == false)
		{
		    JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("Please_Select_a_day_of_week"),
			res.getString("Verify_Schedule"),
			JOptionPane.WARNING_MESSAGE);
		    return false;
		}

		break;

	    case ScheduleDescriptor.RUN_MONTHLY:
		JCheckBox dayMonthcheck = null;

		boolean day_selected = false;
		// Only the first checked day counts; component i is day i + 1 because jbInit added the
		// boxes in day order.
		for (int i = 0; i < 31; i++)
		{
		    dayMonthcheck = (JCheckBox) dayOfMonthPanel.getComponent(i);
		    if (dayMonthcheck.isSelected())
		    {
			day_selected = true;
			sched_desc.schedule_time_descriptor.day_of_month = i + 1;
			break;
		    }
		}
		if (!day_selected)
		{
		    JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("Please_select_a_day_of_month"),
			res.getString("Verify_Schedule"),
			JOptionPane.WARNING_MESSAGE);
		    return false;
		}

		break;
	    default:
	}

	// With the DST setting on, one hour is taken off before storing and DisplayScheduleInformation
	// adds it back. The date fields were copied above, so only hour and minute carry the shift: a
	// chosen 00:30 is stored with hour 23.
	if (AppSettings.dst_settings)
	{
	    scheduleTime.add(Calendar.HOUR_OF_DAY, -1);
	}

	sched_desc.schedule_time_descriptor.hour = scheduleTime.get(Calendar.HOUR_OF_DAY);
	sched_desc.schedule_time_descriptor.minute = scheduleTime.get(Calendar.MINUTE);

	try
	{

	    // Looks up an existing verify schedule for this RAID. A found row whose type is not
	    // DISABLED needs confirmation to overwrite; in either case its schedule_id and length are
	    // reused so the command targets that row, and schedule_id 0 is sent when none exists.
	    if (scheduleQuery == null)
	    {
		PrepStmts();
	    }
	    scheduleQuery.clearParameters();
	    scheduleQuery.setString(1, tree_raid_unique);
	    scheduleQuery.setInt(2, ScheduleDescriptor.VERIFY_RAID);
	    scheduleQuery.setString(3, tree_san_wwn);

	    ResultSet schRs = scheduleQuery.executeQuery();
	    if (schRs.first())
	    {
		if (schRs.getInt("schedule_type") != ScheduleDescriptor.DISABLED) // if a schedule exists already, must be modify
		{
		    int choice = JOptionPane.showConfirmDialog(this, "" + tree_raid_name + res.getString("already_has_Verify_Schedule_assigned") + ".\n" + res.getString("Are_you_sure_you_wish_Ver_Ovrwrt"),
			res.getString("Confirm_Schedule_Overwrite"),
			JOptionPane.YES_NO_OPTION);

		    // Declining returns true, so the caller goes back to the status screen without sending
		    // anything.
		    if (choice != JOptionPane.YES_OPTION)
		    {
			return true;
		    }
		}
		sched_desc.schedule_id = schRs.getInt("schedule_id");
		sched_desc.length = schRs.getInt("length");
	    }
	    else
	    {
		sched_desc.schedule_id = 0;
	    }
	    schRs.close();

	    // dont_display_message_box is a static switch on RaidCommand and is cleared right before
	    // each run.
	    RaidCommand scheduleCommand = new RaidCommand(RaidCommand.ADD_SCHEDULE, sched_desc, null, tree_san_wwn, tree_ip_address);
	    RaidCommand.dont_display_message_box = false;
	    CommandThread scheduleThread = new CommandThread(scheduleCommand);
	    scheduleThread.run();



	}
	catch (Exception ex)
	{
	    Convert.DisplayStackTrace(ex);
	}
	return true;
    }

    /**
     * Replaces this RAID's VerifyTable rows with one row per chosen run. After a confirmed delete
     * of any old rows, the inserts are queued and run as one batch. Each row binds wwn, RAID id,
     * frequency word, year, zero-based month, day of month, Calendar day of week, hour, minute and
     * a zero-millisecond timestamp, with -1 in fields the frequency does not use.
     */
    void SaveVerifyTableSchedule()
    {
	int dayOfWeek = 0;
	int dayOfMonth = 0;
	int month = 0;
	int year = 0;
	int hourOfDay = (Integer.parseInt((String) hourCombo.getSelectedItem()));
	int minOfHour = (Integer.parseInt((String) minCombo.getSelectedItem()));
	try
	{

	    entryQuery.setString(1, tree_san_wwn);
	    entryQuery.setString(2, tree_raid_unique);
	    ResultSet rs1 = entryQuery.executeQuery();
	    // beforeFirst followed by next reads the first row, if any, of the scrollable set.
	    rs1.beforeFirst();
	    if (rs1.next())
	    {
		int choice = 0;
		// For a "Now" row no dialog appears and choice stays 0, which equals
		// JOptionPane.YES_OPTION, so that row is deleted and replaced without asking.
		if (!(rs1.getString("frequency").equals("Now")))
		{

		    choice = JOptionPane.showConfirmDialog(this, "" + tree_raid_name + res.getString("already_has_Verify_Schedule_assigned") + ".\n" + res.getString("Are_you_sure_you_wish_Ver_Ovrwrt"),
			res.getString("Confirm_Schedule_Overwrite"),
			JOptionPane.YES_NO_OPTION);
		}
		if (choice != JOptionPane.YES_OPTION)
		{
		    return;
		}
		else
		{
		    deleteOldVer.setString(1, tree_san_wwn);
		    deleteOldVer.setString(2, tree_raid_unique);
		    deleteOldVer.executeUpdate();
		}
	    }
	    rs1.close();
	    // One-time: a single row, with the month stored as the combo index, zero-based like
	    // Calendar.MONTH.
	    if (verifyOnceButton.isSelected()) // save info
	    {
		dayOfMonth = Integer.parseInt((String) dayCombo.getSelectedItem());
		month = monthCombo.getSelectedIndex();
		year = Integer.parseInt((String) yearCombo.getSelectedItem());
		insertNewVer.clearParameters();
		insertNewVer.setString(1, tree_san_wwn);
		insertNewVer.setString(2, tree_raid_unique);
		insertNewVer.setString(3, "Once");
		insertNewVer.setInt(4, year);
		insertNewVer.setInt(5, month);
		insertNewVer.setInt(6, dayOfMonth);
		insertNewVer.setInt(7, -1);
		insertNewVer.setInt(8, hourOfDay);
		insertNewVer.setInt(9, minOfHour);
		insertNewVer.setTimestamp(10, new Timestamp(0));
		insertNewVer.addBatch();
	    }
	    else if (verifyWeeklyButton.isSelected())
	    {
		JCheckBox daycheck = new JCheckBox();
		// Weekly: one row per checked weekday, index 0 to 6 mapped to the Calendar constants for
		// Monday to Sunday (Sunday is 1, Saturday 7).
		for (int i = 0; i < 7; i++)
		{
		    daycheck = (JCheckBox) dayPanel.getComponent(i);
		    if (daycheck.isSelected())
		    {
			switch (i)
			{
			    case 0:
				dayOfWeek = Calendar.MONDAY;
				break;
			    case 1:
				dayOfWeek = Calendar.TUESDAY;
				break;
			    case 2:
				dayOfWeek = Calendar.WEDNESDAY;
				break;
			    case 3:
				dayOfWeek = Calendar.THURSDAY;
				break;
			    case 4:
				dayOfWeek = Calendar.FRIDAY;
				break;
			    case 5:
				dayOfWeek = Calendar.SATURDAY;
				break;
			    case 6:
				dayOfWeek = Calendar.SUNDAY;
				break;
			    default:
				break;
			}
			insertNewVer.clearParameters();
			insertNewVer.setString(1, tree_san_wwn);
			insertNewVer.setString(2, tree_raid_unique);
			insertNewVer.setString(3, "Weekly");
			insertNewVer.setInt(4, -1);
			insertNewVer.setInt(5, -1);
			insertNewVer.setInt(6, -1);
			insertNewVer.setInt(7, dayOfWeek);
			insertNewVer.setInt(8, hourOfDay);
			insertNewVer.setInt(9, minOfHour);
			insertNewVer.setTimestamp(10, new Timestamp(0));
			insertNewVer.addBatch();
		    }
		}
	    }
	    else if (verifyMonthlyButton.isSelected())
	    {
		JCheckBox daycheck = new JCheckBox();
		// Monthly: one row per checked day, component i standing for day i + 1.
		for (int i = 0; i < 31; i++)
		{
		    daycheck = (JCheckBox) dayOfMonthPanel.getComponent(i);
		    if (daycheck.isSelected())
		    {
			insertNewVer.clearParameters();
			insertNewVer.setString(1, tree_san_wwn);
			insertNewVer.setString(2, tree_raid_unique);
			insertNewVer.setString(3, "Monthly");
			insertNewVer.setInt(4, -1);
			insertNewVer.setInt(5, -1);
			insertNewVer.setInt(6, i + 1);
			insertNewVer.setInt(7, -1);
			insertNewVer.setInt(8, hourOfDay);
			insertNewVer.setInt(9, minOfHour);
			insertNewVer.setTimestamp(10, new Timestamp(0));
			insertNewVer.addBatch();
		    }
		}
	    }
	    // All queued rows are inserted at once; if the chosen kind had no boxes checked, the batch
	    // holds no rows and nothing is inserted after the delete above.
	    insertNewVer.executeBatch(); // add all insert rows
	    String status = res.getString("Sch_settings_saved");
	    JOptionPane.showMessageDialog(this, status,
		res.getString("RAID_Verify"),
		JOptionPane.INFORMATION_MESSAGE);

	}
	catch (Exception exp)
	{
	    String msg = exp.getMessage();
	    if (msg != null)
	    {
		if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
		    PrepStmts();
		}
	    }
	    Convert.DisplayStackTrace(exp);
	}
    }

    /**
     * Delete button entry point: the same selection checks as SaveSchedule, freshly prepared
     * statements, then the command or the table delete by SES version, and a return to the status
     * screen in every case that passes the checks.
     */
    void DeleteSchedule()
    {
	if (!CanExecuteCommand())
	{
	    return;
	}
	if (!DetectTreeSelection())
	{
	    return;
	}
	PrepStmts();
	int ses_spec_version = MainApp.getSesVersion();
	setCursor(AppLookAndFeel.hourglassCursor);
	Delete.setCursor(AppLookAndFeel.hourglassCursor);
	if (ses_spec_version > 5)
	{
	    DeleteScheduleCommand();
	}
	else
	{
	    DeleteVerifyTableSchedule();
	}


	ReturnToStatusScreen();
	setCursor(AppLookAndFeel.normalCursor);
	Delete.setCursor(AppLookAndFeel.handCursor);
    }

    /**
     * Asks for confirmation, then sends a DELETE_SCHEDULE RaidCommand naming the RAID by
     * raid_unique.
     */
    void DeleteScheduleCommand()
    {
	int choice = JOptionPane.showConfirmDialog(this, "" + res.getString("Are_you_sure_you_wish_Ver_Del") + " " + tree_raid_name + " ?",
	    res.getString("Confirm_Schedule_Delete"),
	    JOptionPane.YES_NO_OPTION);
	if (choice != JOptionPane.YES_OPTION)
	{
	    return;
	}
	RaidCommand scheduleCommand = new RaidCommand(RaidCommand.DELETE_SCHEDULE, tree_raid_unique, null, tree_san_wwn, tree_ip_address);
	RaidCommand.dont_display_message_box = false;
	CommandThread scheduleThread = new CommandThread(scheduleCommand);
	scheduleThread.run();
    }

    /**
     * Deletes every VerifyTable row of the RAID after confirmation, or tells the user that no
     * schedule exists.
     */
    void DeleteVerifyTableSchedule()
    {
	try
	{
	    entryQuery.setString(1, tree_san_wwn);
	    entryQuery.setString(2, tree_raid_unique);
	    ResultSet rs1 = entryQuery.executeQuery();
	    rs1.beforeFirst();
	    if (rs1.next())
	    {
		int choice = JOptionPane.showConfirmDialog(this, "" + res.getString("Are_you_sure_you_wish_Ver_Del") + " " + tree_raid_name + " ?",
		    res.getString("Confirm_Schedule_Delete"),
		    JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION)
		{
		    return;
		}
		else
		{
		    deleteOldVer.setString(1, tree_san_wwn);
		    deleteOldVer.setString(2, tree_raid_unique);
		    deleteOldVer.executeUpdate();

		    String status = res.getString("Schedule_sucessfully_deleted");
		}
	    }
	    else
	    {
		JOptionPane.showMessageDialog(this, res.getString("No_schedule_exists_RAID"),
		    res.getString("Schedule_Delete"),
		    JOptionPane.INFORMATION_MESSAGE);
	    }
	    rs1.close();
	}
	catch (Exception exp)
	{
	    String msg = exp.getMessage();
	    if (msg != null)
	    {
		if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
		    PrepStmts();
		}
	    }
	    Convert.DisplayStackTrace(exp);
	}
    }

    /**
     * Tears the frame down: stops the timer, detaches every listener this class added, saves the
     * tree's selection path, closes and nulls the prepared statements, and empties the panels. All
     * closes share one try, so a failure stops the remaining closes but not the panel cleanup.
     */
    public void RemoveListeners()
    {
	super.RemoveListeners();

	if (timer != null)
	{
	    timer.stop();
	    timer.removeActionListener(timerListener);
	    timerListener = null;
	}

	helpButton.removeActionListener(helpListener);
	helpListener = null;

	Save.removeActionListener(saveListener);
	// IconButton is registered as a MouseListener on itself, so each button is also removed from
	// its own listener list.
	Save.removeMouseListener(Save);
	saveListener = null;

	Delete.removeActionListener(deleteListener);
	Delete.removeMouseListener(Delete);
	deleteListener = null;

	Verify.removeActionListener(verifyListener);
	Verify.removeMouseListener(Verify);
	verifyListener = null;

	StopVerify.removeActionListener(stopverifyListener);
	StopVerify.removeMouseListener(StopVerify);
	stopverifyListener = null;

	ModifyCreate.removeActionListener(modifyCreateListener);
	ModifyCreate.removeMouseListener(ModifyCreate);
	modifyCreateListener = null;

	Cancel.removeActionListener(cancelListener);
	Cancel.removeMouseListener(Cancel);
	cancelListener = null;

	verifyOnceButton.removeItemListener(radioListener);
	verifyWeeklyButton.removeItemListener(radioListener);
	verifyMonthlyButton.removeItemListener(radioListener);
	radioListener = null;

	yearCombo.removeActionListener(yearListener);
	yearListener = null;

	monthCombo.removeActionListener(monthListener);
	monthListener = null;

	if (raidTree != null)
	{
	    raidTree.saveSelectionPath();
	    raidTree.removeTreeSelectionListener(raidTreeSelectionListener);
	    raidTree.RemoveListeners();
	    raidTreeSelectionListener = null;
	}

	monCheckBox.removeActionListener(dayCheckListener);
	tueCheckBox.removeActionListener(dayCheckListener);
	wedCheckBox.removeActionListener(dayCheckListener);
	thurCheckBox.removeActionListener(dayCheckListener);
	friCheckBox.removeActionListener(dayCheckListener);
	satCheckBox.removeActionListener(dayCheckListener);
	sunCheckBox.removeActionListener(dayCheckListener);
	dayCheckListener = null;

	monCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	tueCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	wedCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	thurCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	friCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	satCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	sunCheckBoxInfo.removeActionListener(dayInfoCheckListener);
	dayInfoCheckListener = null;

	JCheckBox check = null;
	int comp_count;
	// Both day-of-month panels hold 31 boxes, so the info panel's count also bounds the edit panel
	// loop.
	comp_count = dayOfMonthInfoPanel.getComponentCount();
	for (int x = 0; x < comp_count; x++)
	{
	    check = (JCheckBox) dayOfMonthPanel.getComponent(x);
	    check.removeActionListener(monthCheckListener);
	}

	check = null;
	comp_count = dayOfMonthInfoPanel.getComponentCount();
	for (int x = 0; x < comp_count; x++)
	{
	    check = (JCheckBox) dayOfMonthInfoPanel.getComponent(x);
	    check.removeActionListener(monthInfoCheckListener);
	}



	// Each statement is closed only if it was prepared and is then nulled, so a later null check
	// would call PrepStmts again.
	try
	{
	    if (systemQuery != null)
	    {
		systemQuery.close();
		systemQuery = null;
	    }
	    if (raidTreeQuery != null)
	    {
		raidTreeQuery.close();
		raidTreeQuery = null;
	    }
	    if (raidNameQuery != null)
	    {
		raidNameQuery.close();
		raidNameQuery = null;
	    }
	    if (raidQuery != null)
	    {
		raidQuery.close();
		raidQuery = null;
	    }
	    if (raidProfQuery != null)
	    {
		raidProfQuery.close();
		raidProfQuery = null;
	    }
	    if (sanQuery != null)
	    {
		sanQuery.close();
		sanQuery = null;
	    }
	    if (ipAddQuery != null)
	    {
		ipAddQuery.close();
		ipAddQuery = null;
	    }



	    if (conQuery != null)
	    {
		conQuery.close();
		conQuery = null;
	    }
	    if (friendlyNameQuery != null)
	    {
		friendlyNameQuery.close();
		friendlyNameQuery = null;
	    }
	    if (insertNewVer != null)
	    {
		insertNewVer.close();
		insertNewVer = null;
	    }
	    if (deleteOldVer != null)
	    {
		deleteOldVer.close();
		deleteOldVer = null;
	    }
	    if (entryQuery != null)
	    {
		entryQuery.close();
		entryQuery = null;
	    }
	    if (raidLevelQuery != null)
	    {
		raidLevelQuery.close();
		raidLevelQuery = null;
	    }


	    if (getVerInfo != null)
	    {
		getVerInfo.close();
		getVerInfo = null;
	    }
	    if (getLatestTime != null)
	    {
		getLatestTime.close();
		getLatestTime = null;
	    }

	    if (lvQuery != null)
	    {
		lvQuery.close();
		lvQuery = null;
	    }

	    if (nextDayQuery != null)
	    {
		nextDayQuery.close();
		nextDayQuery = null;
	    }
	    if (dateQuery != null)
	    {
		dateQuery.close();
		dateQuery = null;
	    }
	    if (scheduleQuery != null)
	    {
		scheduleQuery.close();
		scheduleQuery = null;
	    }
	}
	catch (Exception ex)
	{
	    Convert.DisplayStackTrace(ex);
	}


	// Empties the containers; the static buttonPanel is cleared too, so another instance re-adds
	// its own buttons in its jbInit.
	updatePanel.removeAll();
	scheduleInfoPanel.removeAll();
	dayPanel.removeAll();
	infoPanel.removeAll();
	modifyPanel.removeAll();
	verifypanel.removeAll();
	buttonPanel.removeAll();
	displayPanel.removeAll();
	contentPane.removeAll();
    }

    /**
     * Builds raidTree from the database and selects a default RAID. In IP mode the root holds one
     * node per distinct IP address, each with its licensed systems, their visible RAIDs and each
     * RAID's logical volumes; in lvd_sata_GUI mode the tree's root is the single selected system.
     * tp tracks the path to the first RAID of the first system of the first IP, which becomes the
     * default selection; a found MainApp.NameTreePath overrides it. Failures set errorFlag while
     * the rest of the tree keeps loading.
     */
    void DisplayTree()
    {
	try
	{
	    if (!AppSettings.lvd_sata_GUI)
	    {
		if (ipAddQuery == null || systemQuery == null)
		{
		    PrepStmts();
		}

		raidTree = new RaidTree(root);
		TreePath tp = new TreePath(root);
		// Distinct IP addresses in ascending order, one tree node each.
		ResultSet ipResults = ipAddQuery.executeQuery();

		int num_ip = 0;
		int i, j, m, k;

		k = 0;
		// last() followed by getRow() counts the rows; 0 means no IP addresses, so the tree is
		// built on the None node instead.
		ipResults.last();
		if (ipResults.getRow() == 0)
		{
		    raidTree = new RaidTree(noneNode);
		    tp = tp.pathByAddingChild(noneNode);
		}

		ipResults.beforeFirst();
		while (ipResults.next())
		{

		    String ipAddress = ipResults.getString("ip_address");
		    ip = new javax.swing.tree.DefaultMutableTreeNode(new TreeObject(ipAddress, ipAddress, FriendlyName.IP_UNIQUE));
		    root.add(ip);
		    // k, i and j count IPs, systems and RAIDs; a node joins the default path only while
		    // all counters above it are 0.
		    if (k == 0)
		    {
			tp = tp.pathByAddingChild(ip);
		    }
		    TreeObject to = null;
		    String sanWWN;
		    ResultSet results;

		    try
		    {
			systemQuery.clearParameters();
			systemQuery.setString(1, ipAddress);
			results = systemQuery.executeQuery();
			i = 0;
			while (results.next())
			{
			    int system_id = results.getInt("system_id");
			    sanWWN = results.getString("san_wwn");
			    try
			    {

				if (friendlyNameQuery == null || raidTreeQuery == null)
				{
				    PrepStmts();
				}
				friendlyNameQuery.clearParameters();
				friendlyNameQuery.setString(1, sanWWN);
				friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
				friendlyNameQuery.setString(3, sanWWN);
				// The FriendlyName lookup binds sanWWN both as unique_id and as san_wwn, with
				// SAN_UNIQUE as the type.
				ResultSet friendRs = friendlyNameQuery.executeQuery();
				String display_text = "";
				if (friendRs.first())
				{
				    display_text = friendRs.getString("name").trim();
				}
				else
				{
				    // A system without a FriendlyName row is labelled with the System caption plus
				    // its system_id.
				    display_text = (res.getString("System") + " " + system_id);
				}
				friendRs.close();
				to = new TreeObject(sanWWN,
				    display_text,
				    FriendlyName.SAN_UNIQUE,
				    ipAddress);

				// Systems failing the licence check are skipped with continue, which also skips
				// i++, so i == 0 means the first licensed system of this IP.
				if (MainApp.checkSystemLicencing(system_id, 3, sanWWN))
				{
				    system = new javax.swing.tree.DefaultMutableTreeNode(to);
				}
				else
				{
				    continue;
				}
				if (i == 0 && k == 0)
				{
				    tp = tp.pathByAddingChild(system);
				}
				if (!AppSettings.lvd_sata_GUI)
				{
				    ip.add(system);
				}
				else
				{
				    root.add(system);
				}
				raidTreeQuery.clearParameters();
				raidTreeQuery.setString(1, sanWWN);
				ResultSet raidResults = raidTreeQuery.executeQuery();

				j = 0;
				while (raidResults.next())
				{
				    display_label = "";
				    String friendly_name = raidResults.getString("friendly_name");
				    String raid_display = raidResults.getString("display_label");
				    String raid_unique = raidResults.getString("raid_unique");
				    // If display_label merely repeats raid_unique, the label becomes the friendly
				    // name with the id in brackets: display_label "A1", raid_unique "A1" and
				    // friendly name "Vol" show as "Vol (A1)". Otherwise display_label is used as
				    // it is.
				    if (raid_display.equals(raid_unique))
				    {
					display_label = friendly_name + " (" + raid_unique + ")";
				    }
				    else
				    {
					display_label = raid_display;
				    }
				    to = new TreeObject(raid_unique,
					display_label,
					FriendlyName.RAID_UNIQUE);
				    raid = new javax.swing.tree.DefaultMutableTreeNode(to);

				    if (j == 0 && i == 0 && k == 0)
				    {
					tp = tp.pathByAddingChild(raid);
				    }
				    system.add(raid);

				    if (lvQuery == null)
				    {
					PrepStmts();
				    }
				    lvQuery.clearParameters();
				    lvQuery.setString(1, raid_unique);
				    // Logical volumes are looked up by parent_unique and added as leaf children of
				    // their RAID.
				    ResultSet lvRs = lvQuery.executeQuery();
				    m = 0;
				    while (lvRs.next())
				    {
					String lv_name = lvRs.getString("friendly_name");
					String lv_unique = lvRs.getString("lv_unique");
					to = new TreeObject(lv_unique,
					    lv_name,
					    FriendlyName.LV_UNIQUE);
					lv = new javax.swing.tree.DefaultMutableTreeNode(to);
					raid.add(lv);
					m++;
				    }
				    lvRs.close();
				    j++;
				}
				raidResults.close();
			    }
			    catch (Exception e)
			    {
				errorFlag = true;

				String msg = e.getMessage();
				if (msg != null)
				{
				    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				    {
					PrepStmts();
				    }
				}
				Convert.DisplayStackTrace(e);
			    }
			    i++;
			}
			results.close();
		    }
		    catch (Exception e)
		    {
			String msg = e.getMessage();
			if (msg != null)
			{
			    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			    {
				PrepStmts();
			    }
			}
			errorFlag = true;

			Convert.DisplayStackTrace(e);
		    }
		    k++;
		}

		ipResults.close();
		// Set before the selection listener is attached further down, so this default selection
		// does not notify it.
		raidTree.setSelectionPath(tp);
	    }
	    else
	    {
		// lvd_sata_GUI mode: the tree's root is the system named by MainApp.getSelectedSystem,
		// with its RAIDs and volumes below. Only the first matching row is used, so i and k stay 0
		// and tp starts at the system node.
		TreePath tp = null;
		String sanWWN;

		int i = 0;
		int j = 0;
		int m = 0;
		int k = 0;
		if (sanQuery == null || raidTreeQuery == null)
		{
		    PrepStmts();
		}
		sanQuery.clearParameters();
		sanQuery.setString(1, MainApp.getSelectedSystem());
		ResultSet rs = sanQuery.executeQuery();
		if (rs.first())
		{
		    int system_id = rs.getInt("system_id");
		    String ipAddress = rs.getString("ip_address");

		    sanWWN = rs.getString("san_wwn");

		    try
		    {
			if (friendlyNameQuery == null)
			{
			    PrepStmts();
			}
			friendlyNameQuery.clearParameters();
			friendlyNameQuery.setString(1, sanWWN);
			friendlyNameQuery.setInt(2, FriendlyName.SAN_UNIQUE);
			friendlyNameQuery.setString(3, sanWWN);
			ResultSet friendRs = friendlyNameQuery.executeQuery();
			String display_text = "";
			if (friendRs.first())
			{
			    display_text = friendRs.getString("name").trim();
			}
			else
			{
			    display_text = res.getString("System") + " " + system_id;
			}
			friendRs.close();
			TreeObject to = new TreeObject(sanWWN,
			    display_text,
			    FriendlyName.SAN_UNIQUE,
			    ipAddress);
			system = new javax.swing.tree.DefaultMutableTreeNode(to);
			raidTree = new RaidTree(system);

			if (i == 0 && k == 0)
			{
			    if (tp == null)
			    {
				tp = new TreePath(system);
			    }
			    else
			    {
				tp = tp.pathByAddingChild(system);
			    }
			}

			raidTreeQuery.clearParameters();
			raidTreeQuery.setString(1, sanWWN);
			ResultSet raidResults = raidTreeQuery.executeQuery();

			j = 0;
			while (raidResults.next())
			{
			    display_label = "";
			    String friendly_name = raidResults.getString("friendly_name");
			    String raid_display = raidResults.getString("display_label");
			    String raid_unique = raidResults.getString("raid_unique");
			    if (raid_display.equals(raid_unique))
			    {

				display_label = friendly_name + " (" + raid_unique + ")";

			    }
			    else
			    {
				display_label = raid_display;
			    }

			    to = new TreeObject(raid_unique,
				display_label,
				FriendlyName.RAID_UNIQUE);
			    raid = new javax.swing.tree.DefaultMutableTreeNode(to);

			    if (j == 0 && i == 0 && k == 0)
			    {
				tp = tp.pathByAddingChild(raid);
			    }
			    system.add(raid);

			    if (lvQuery == null)
			    {
				PrepStmts();
			    }
			    lvQuery.clearParameters();
			    lvQuery.setString(1, raid_unique);
			    ResultSet lvRs = lvQuery.executeQuery();
			    m = 0;
			    while (lvRs.next())
			    {
				String lv_name = lvRs.getString("friendly_name");
				String lv_unique = lvRs.getString("lv_unique");
				to = new TreeObject(lv_unique,
				    lv_name,
				    FriendlyName.LV_UNIQUE);
				lv = new javax.swing.tree.DefaultMutableTreeNode(to);
				raid.add(lv);
				m++;
			    }
			    lvRs.close();
			    j++;
			}
			raidResults.close();

		    }
		    catch (Exception e)
		    {
			errorFlag = true;

			String msg = e.getMessage();
			if (msg != null)
			{
			    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			    {
				PrepStmts();
			    }
			}
			Convert.DisplayStackTrace(e);
		    }
		    i++;
		}
		rs.close();

		if (raidTree != null)
		{
		    raidTree.setSelectionPath(tp);
		}

	    }

	    // Attached here, so the NameTreePath selection below notifies the listener, unlike the
	    // default selection made earlier.
	    if (raidTree != null)
	    {
		raidTree.addTreeSelectionListener(raidTreeSelectionListener);

		Dimension scrollDimension = new Dimension(235, -1);
		raidTreeScrollPane.getViewport().setSize(scrollDimension);
		raidTreeScrollPane.getViewport().setMaximumSize(scrollDimension);
		raidTreeScrollPane.getViewport().setPreferredSize(scrollDimension);
		raidTreeScrollPane.getViewport().add(raidTree, null);

		if (MainApp.NameTreePath != null)
		{
		    // The remembered path is looked up by name, so it survives the tree being rebuilt with
		    // new node objects.
		    TreePath tempTp = raidTree.findByName(raidTree, MainApp.NameTreePath);
		    if (tempTp != null)
		    {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) tempTp.getLastPathComponent();
			TreeObject to = (TreeObject) tempNode.getUserObject();
			if (to.unique_type == FriendlyName.LV_UNIQUE) // logical volume: select its RAID instead
			{
			    tempTp = tempTp.getParentPath();
			}
			raidTree.setSelectionPath(tempTp);
		    }
		}
	    }
	}

	catch (Exception e)
	{

	    String msg = e.getMessage();
	    if (msg != null)
	    {
		if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
		{
		    PrepStmts();
		}
	    }
	    Convert.DisplayStackTrace(e);
	    errorFlag = true;
	}
    }

    /**
     * Gate for Save and Delete: the frame-level check must pass and the selected node must be a
     * RAID node. An empty selection, root or None node shows a prompt and returns false, as do
     * system, IP and logical volume nodes, even though DetectTreeSelection can resolve those to a
     * RAID.
     */
    boolean CanExecuteCommand()

    {

	if (!((SanfinityFrame) (AppSettings.currentFrame)).GenericCanExecuteCommand(res.getString("Verify_RAID")))
	{
	    return false;
	}

	DefaultMutableTreeNode node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();
	if (node == null || node == raidTree.noneNode || node == root || node.toString().equals(res.getString("Available_Systems")))
	{
	    JOptionPane.showMessageDialog(this, res.getString("Please_Select_Raid_Verify"),
		res.getString("Raid_Verify"),
		JOptionPane.INFORMATION_MESSAGE);
	    return false;
	}

	TreeObject to = (TreeObject) node.getUserObject();
	if (to.unique_type == FriendlyName.RAID_UNIQUE) // RAID node
	{
	    return true;
	}
	else
	{
	    JOptionPane.showMessageDialog(this, res.getString("Please_Select_Raid_Verify"),
		res.getString("Raid_Verify"),
		JOptionPane.INFORMATION_MESSAGE);
	    return false;
	}
    }

    /**
     * Turns the selected node into tree_san_wwn, tree_ip_address, tree_raid_unique and
     * tree_raid_name. Returns false and leaves the fields as they were when there is no tree, a
     * tree update is running, nothing is selected, a selected root has no children, or the None
     * node is picked. For system and IP nodes the first child RAID is taken, and the RAID fields
     * become empty strings when there is none.
     */
    boolean DetectTreeSelection()
    {
	if (raidTree == null)
	{

	    return false;
	}
	if (updating_tree)
	{
	    return false;
	}
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) raidTree.getLastSelectedPathComponent();
	if (node == null)
	{
	    return false;
	}
	// A selected root is replaced by its first child, which is then handled like any other node.
	if (node == root || node.toString().equals(res.getString("Available_Systems")))
	{
	    if (node.getChildCount() <= 0)
	    {
		return false;
	    }
	    node = (DefaultMutableTreeNode) node.getFirstChild();
	}
	if (node == raidTree.noneNode)
	{
	    return false;
	}
	TreeObject to = (TreeObject) node.getUserObject();
	switch (to.unique_type)
	{
	    // Example: a selected system whose first child is RAID A1 gives tree_raid_unique A1
	    // together with the system's own wwn and IP address.
	    case FriendlyName.SAN_UNIQUE: // system
		if (node.getChildCount() > 0)
		{
		    node = (DefaultMutableTreeNode) node.getFirstChild();
		    to = (TreeObject) node.getUserObject();
		    tree_raid_unique = to.unique_id;
		    tree_raid_name = to.friendly_name;
		    node = (DefaultMutableTreeNode) node.getParent();
		}
		else
		{
		    tree_raid_unique = "";
		    tree_raid_name = "";
		}


		to = (TreeObject) node.getUserObject();
		tree_san_wwn = to.unique_id;
		tree_ip_address = to.ip_address;
		break;
	    case FriendlyName.RAID_UNIQUE: // RAID
		to = (TreeObject) node.getUserObject();
		tree_raid_unique = to.unique_id;
		tree_raid_name = to.friendly_name;
		node = (DefaultMutableTreeNode) node.getParent();
		to = (TreeObject) node.getUserObject();
		tree_san_wwn = to.unique_id;
		tree_ip_address = to.ip_address;
		break;
	    // IP node: its first system, then that system's first RAID. When the IP node has no
	    // systems, wwn and IP keep their previous values and only the RAID fields are emptied.
	    case FriendlyName.IP_UNIQUE:

		to = (TreeObject) node.getUserObject();
		if (node.getChildCount() > 0)
		{
		    node = (DefaultMutableTreeNode) node.getFirstChild();
		    to = (TreeObject) node.getUserObject();
		    tree_san_wwn = to.unique_id;
		    tree_ip_address = to.ip_address;
		    if (node.getChildCount() > 0)
		    {
			node = (DefaultMutableTreeNode) node.getFirstChild();
			to = (TreeObject) node.getUserObject();
			tree_raid_unique = to.unique_id;
			tree_raid_name = to.friendly_name;
		    }
		    else
		    {
			tree_raid_unique = "";
			tree_raid_name = "";
		    }
		}
		else
		{
		    tree_raid_unique = "";
		    tree_raid_name = "";
		}
		break;
	    // Logical volume: the parent is its RAID and the grandparent its system.
	    case FriendlyName.LV_UNIQUE: // logical volume
		node = (DefaultMutableTreeNode) node.getParent();
		to = (TreeObject) node.getUserObject();
		tree_raid_unique = to.unique_id;
		tree_raid_name = to.friendly_name;
		node = (DefaultMutableTreeNode) node.getParent();
		to = (TreeObject) node.getUserObject();
		tree_san_wwn = to.unique_id;
		tree_ip_address = to.ip_address;
		break;
	    // Other node types change nothing and still return true.
	    default:
	}
	return true;
    }

    /**
     * Switches to the edit screen: the header takes ModifyCreate's text, the status widgets and
     * action buttons are hidden and the edit widgets shown, then a refresh with update_all_fields
     * set loads the stored schedule into the editable controls.
     */
    void ModifyCreateScreen()
    {
	verifyLabel.setVisible(false);
	verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + ModifyCreate.getText());
	verifyLabel.setVisible(true);

	infoPanel.setVisible(false);
	ModifyCreate.setVisible(false);
	Verify.setVisible(false);
	StopVerify.setVisible(false);
	modifyPanel.setVisible(true);
	Save.setVisible(true);
	Delete.setVisible(true);
	Cancel.setVisible(true);
	update_all_fields = true;
	DisplayCurrentRaidInformation();
	update_all_fields = false;
    }

    /**
     * Back to the status screen. modifyPanel is hidden before the refresh, so the state switch in
     * DisplayCurrentRaidInformation hides one of the Verify and StopVerify buttons both made
     * visible here.
     */
    void ReturnToStatusScreen()
    {

	verifyLabel.setVisible(false);
	verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));
	verifyLabel.setVisible(true);

	modifyPanel.setVisible(false);
	Save.setVisible(false);
	Delete.setVisible(false);
	Cancel.setVisible(false);
	infoPanel.setVisible(true);
	ModifyCreate.setVisible(true);
	Verify.setVisible(true);
	StopVerify.setVisible(true);
	update_all_fields = true;
	DisplayCurrentRaidInformation();
	update_all_fields = false;

    }

    /**
     * Reads this RAID's verify row from ScheduleTable and shows it: last run time, run time, kind
     * and day, plus the matching info boxes; with update_all_fields it also loads the edit combos,
     * radio and boxes. With no row, or a DISABLED row, ModifyCreate turns into Create, Delete is
     * disabled, and on the edit screen the form is prefilled from curSystemTime.
     */
    void DisplayScheduleInformation()
    {
	try
	{
	    if (scheduleQuery == null)
	    {
		PrepStmts();
	    }
	    scheduleQuery.clearParameters();
	    scheduleQuery.setString(1, tree_raid_unique);
	    scheduleQuery.setInt(2, ScheduleDescriptor.VERIFY_RAID);
	    scheduleQuery.setString(3, tree_san_wwn);

	    ResultSet schRs = scheduleQuery.executeQuery();
	    if (schRs.first())
	    {
		noSchSetLabel.setVisible(false);
		this.showSchedSysTime.setVisible(true);
		timeToRun.setVisible(true);
		timeToRunLabel.setVisible(true);
		scheduleToRunLabel.setVisible(true);
		if (!ModifyCreate.isVisible())
		{
		    // The header follows the screen: ModifyCreate is hidden on the edit screen, so its
		    // text labels the header there, and the status caption is used otherwise.
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + ModifyCreate.getText());
		}
		else
		{
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));
		}

		if (update_all_fields)
		{
		    // Both branches clear the info boxes before the stored day is ticked, so a day from an
		    // earlier selection never stays checked.
		    deSelectAll();
		}
		else
		{
		    deSelectAllInfo();
		}
		int start_hour = -1;
		int start_minute = -1;
		int year = -1;
		int month = -1;
		int day = -1;

		int schedule_type = schRs.getInt("schedule_type");
		int last_run_day = schRs.getInt("last_run_day_of_month");
		int last_run_month = Convert.ConvertTimetoJavaTime(schRs.getInt("last_run_month"), Calendar.MONTH);
		int last_run_year = schRs.getInt("last_run_year");
		int last_run_hour = schRs.getInt("last_run_hour");
		int last_run_minute = schRs.getInt("last_run_minute");
		// The hour taken off for DST when saving is added back for display.
		if (AppSettings.dst_settings)
		{
		    last_run_hour++;
		}

		GregorianCalendar lastTime = new GregorianCalendar();
		lastTime.set(last_run_year, last_run_month, last_run_day, last_run_hour, last_run_minute, 0);
		String last_ver_date = " ";
		// Zero or missing run fields give a time before the epoch; a year field of 0 yields a
		// negative millisecond value, for instance, so the label stays hidden.
		if (lastTime.getTime().getTime() > 0)
		{
		    lastVerLabel.setText(res.getString("RAID_last_verified") + "  ");
		    lastVerLabel.setVisible(true);

		    Locale local = Locale.getDefault();
		    // Full month name, two-digit day, year and 24-hour time in the default locale.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy  HH:mm", local);
		    Date newdate = new Date(lastTime.getTime().getTime());
		    last_ver_date = dateFormat.format(newdate);
		    lastVerDateLabel.setText(last_ver_date);

		}
		else
		{
		    lastVerLabel.setVisible(false);
		    lastVerDateLabel.setText("  ");
		}

		Iterator iter = null;

		switch (schedule_type)
		{
		    case ScheduleDescriptor.DISABLED: // no schedule
			ModifyCreate.setText(res.getString("Create_Schedule"));
			SetToolTips();
			if (update_all_fields)
			{
			    deSelectAll();
			}
			Delete.setEnabled(false);
			GregorianCalendar curTime = (GregorianCalendar) Calendar.getInstance();
			// Prefills only on the edit screen and only from a controller time after the epoch.
			if (update_all_fields && this.curSystemTime != null && curSystemTime.getTime().getTime() > 0)
			{
			    GregorianCalendar tempTime = (GregorianCalendar) curSystemTime.clone();
			    yearCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.YEAR)));
			    monthCombo.setSelectedIndex(tempTime.get(Calendar.MONTH));
			    dayCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.DAY_OF_MONTH)));

			    // Picks the next quarter hour: 14:07 gives 0 + 1 = index 1 (15); 14:50 gives 3 + 1
			    // = 4, which wraps to index 0 with the hour advanced to 15.
			    int system_min = tempTime.get(Calendar.MINUTE);
			    system_min = (system_min / 15) + 1;
			    if (system_min >= 4)
			    {
				system_min = 0;
				tempTime.add(Calendar.HOUR_OF_DAY, 1);
			    }
			    hourCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.HOUR_OF_DAY)));
			    minCombo.setSelectedIndex(system_min);
			}

			setPanelVisible(VERIFY_NONE_PANEL);
			// Re-shows the last run, because setPanelVisible's NONE branch hid it.
			if (!last_ver_date.equals(" "))
			{
			    lastVerLabel.setVisible(true);
			    lastVerDateLabel.setText(last_ver_date);
			}

			break;
		    case ScheduleDescriptor.RUN_ONCE:
			// Hour and minute with leading zeros, so hour 9 and minute 0 show as 09:00.
			start_hour = schRs.getInt("schedule_hour");
			if (AppSettings.dst_settings)
			{
			    start_hour++;
			}

			start_minute = schRs.getInt("schedule_minute");
			if (update_all_fields)
			{
			    hourCombo.setSelectedIndex(start_hour);
			    // The index is minute / 15, so 45 selects index 3.
			    minCombo.setSelectedIndex(start_minute / 15);
			}

			StringBuffer time_string = new StringBuffer();

			if (start_hour < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_hour));
			time_string.append(":");

			if (start_minute < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_minute));
			timeToRun.setText(time_string.toString());

			if (!ModifyCreate.getText().equals(res.getString("Modify_Schedule")))
			{
			    ModifyCreate.setText(res.getString("Modify_Schedule"));
			    SetToolTips();
			}
			// Year and day are used as stored; only the month goes through the conversion back to
			// zero-based form.
			year = schRs.getInt("schedule_year");
			month = Convert.ConvertTimetoJavaTime(schRs.getInt("schedule_month"), Calendar.MONTH);
			day = schRs.getInt("schedule_day_of_month");

			setPanelVisible(VERIFY_ONCE_PANEL);

			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + res.getString("Once") + " " + res.getString("on") + " ");
			// The month is zero-based here, so it indexes monthVector directly.
			oneVerifyLabel.setText((String) (monthVector.elementAt(month)) + " " + day + " " + year);

			if (update_all_fields)
			{
			    yearCombo.setSelectedItem(Integer.toString(year));
			    monthCombo.setSelectedIndex(month);
			    dayCombo.setSelectedIndex(day - 1);
			}
			if (update_all_fields)
			{
			    verifyOnceButton.setSelected(true);
			}
			break;
		    case ScheduleDescriptor.RUN_WEEKLY:
			start_hour = schRs.getInt("schedule_hour");
			if (AppSettings.dst_settings)
			{
			    start_hour++;
			}

			start_minute = schRs.getInt("schedule_minute");
			if (update_all_fields)
			{
			    hourCombo.setSelectedIndex(start_hour);
			    minCombo.setSelectedIndex(start_minute / 15);
			}


			time_string = new StringBuffer();

			if (start_hour < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_hour));
			time_string.append(":");

			if (start_minute < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_minute));
			timeToRun.setText(time_string.toString());

			if (!ModifyCreate.getText().equals(res.getString("Modify_Schedule")))
			{
			    ModifyCreate.setText(res.getString("Modify_Schedule"));
			    SetToolTips();
			}
			// Converted to a Calendar day constant so the switch below can tick the matching box.
			day = Convert.ConvertTimetoJavaTime(schRs.getInt("schedule_day_of_week"), Calendar.DAY_OF_WEEK);

			setPanelVisible(VERIFY_WEEKLY_PANEL);
			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + res.getString("Weekly") + " " + res.getString("on") + " ");

			if (update_all_fields)
			{
			    verifyWeeklyButton.setSelected(true);
			}

			switch (day)
			{
			    case Calendar.SUNDAY:
				if (update_all_fields)
				{
				    sunCheckBox.setSelected(true);
				}
				sunCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.MONDAY:
				if (update_all_fields)
				{
				    monCheckBox.setSelected(true);
				}
				monCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.TUESDAY:
				if (update_all_fields)
				{
				    tueCheckBox.setSelected(true);
				}
				tueCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.WEDNESDAY:
				if (update_all_fields)
				{
				    wedCheckBox.setSelected(true);
				}
				wedCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.THURSDAY:
				if (update_all_fields)
				{
				    thurCheckBox.setSelected(true);
				}
				thurCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.FRIDAY:
				if (update_all_fields)
				{
				    friCheckBox.setSelected(true);
				}
				friCheckBoxInfo.setSelected(true);
				break;
			    case Calendar.SATURDAY:
				if (update_all_fields)
				{
				    satCheckBox.setSelected(true);
				}
				satCheckBoxInfo.setSelected(true);
				break;
			    default:
			}

			break;
		    case ScheduleDescriptor.RUN_MONTHLY:
			start_hour = schRs.getInt("schedule_hour");
			if (AppSettings.dst_settings)
			{
			    start_hour++;
			}

			start_minute = schRs.getInt("schedule_minute");
			if (update_all_fields)
			{
			    hourCombo.setSelectedIndex(start_hour);
			    minCombo.setSelectedIndex(start_minute / 15);
			}


			time_string = new StringBuffer();

			if (start_hour < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_hour));
			time_string.append(":");

			if (start_minute < 10)
			{
			    time_string.append("0");
			}
			time_string.append(Integer.toString(start_minute));
			timeToRun.setText(time_string.toString());

			if (!ModifyCreate.getText().equals(res.getString("Modify_Schedule")))
			{
			    ModifyCreate.setText(res.getString("Modify_Schedule"));
			    SetToolTips();
			}
			day = Convert.ConvertTimetoJavaTime(schRs.getInt("schedule_day_of_month"), Calendar.DAY_OF_MONTH);

			setPanelVisible(VERIFY_MONTHLY_PANEL);
			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + res.getString("Monthly") + " " + res.getString("on") + " ");
			if (update_all_fields)
			{
			    verifyMonthlyButton.setSelected(true);
			}
			// Day of month d is component d - 1 in both grids.
			JCheckBox check = (JCheckBox) dayOfMonthPanel.getComponent(day - 1);
			if (update_all_fields)
			{
			    check.setSelected(true);
			}
			check = (JCheckBox) dayOfMonthInfoPanel.getComponent(day - 1);
			check.setSelected(true);

			break;
		}
	    }
	    else
	    {
		ModifyCreate.setText(res.getString("Create_Schedule"));
		SetToolTips();
		if (update_all_fields)
		{
		    deSelectAll();
		}
		Delete.setEnabled(false);
		GregorianCalendar curTime = (GregorianCalendar) Calendar.getInstance();
		if (update_all_fields && this.curSystemTime != null && curSystemTime.getTime().getTime() > 0)
		{
		    GregorianCalendar tempTime = (GregorianCalendar) curSystemTime.clone();
		    yearCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.YEAR)));
		    monthCombo.setSelectedIndex(tempTime.get(Calendar.MONTH));
		    dayCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.DAY_OF_MONTH)));

		    int system_min = tempTime.get(Calendar.MINUTE);
		    system_min = (system_min / 15) + 1;
		    if (system_min >= 4)
		    {
			system_min = 0;
			tempTime.add(Calendar.HOUR_OF_DAY, 1);
		    }
		    hourCombo.setSelectedItem(Integer.toString(tempTime.get(Calendar.HOUR_OF_DAY)));
		    minCombo.setSelectedIndex(system_min);
		}

		setPanelVisible(VERIFY_NONE_PANEL);
	    }
	    schRs.close();
	}
	catch (Exception ex)
	{
	    Convert.DisplayStackTrace(ex);
	}
    }

    /**
     * Shows the widgets of one schedule view and hides the rest, with onceBlankPanel,
     * weeklyBlankPanel and noneBlankPanel as padding. NONE and NOW also hide and blank the next
     * and last verification labels, which the weekly and monthly views leave alone.
     */
    void setPanelVisible(int panelName)
    {
	if (panelName == VERIFY_ONCE_PANEL)
	{
	    noSchSetLabel.setVisible(false);
	    this.showSchedSysTime.setVisible(true);
	    scheduleToRunLabel.setVisible(true);
	    timeToRun.setVisible(true);
	    timeToRunLabel.setVisible(true);
	    onceBlankPanel.setVisible(true);
	    noneBlankPanel.setVisible(false);
	    weeklyBlankPanel.setVisible(false);
	    oneVerifyLabel.setVisible(true);
	    dayInfoPanel.setVisible(false);
	    dayOfMonthInfoPanel.setVisible(false);
	    nextVerLabel.setVisible(false);
	    nextVerDateLabel.setText("  ");
	}
	else if (panelName == VERIFY_WEEKLY_PANEL)
	{
	    noSchSetLabel.setVisible(false);
	    this.showSchedSysTime.setVisible(true);
	    scheduleToRunLabel.setVisible(true);
	    timeToRun.setVisible(true);
	    timeToRunLabel.setVisible(true);
	    onceBlankPanel.setVisible(false);
	    noneBlankPanel.setVisible(false);
	    weeklyBlankPanel.setVisible(true);
	    oneVerifyLabel.setVisible(false);
	    dayInfoPanel.setVisible(true);

	    dayOfMonthInfoPanel.setVisible(false);
	}
	else if (panelName == VERIFY_MONTHLY_PANEL)
	{
	    noSchSetLabel.setVisible(false);
	    this.showSchedSysTime.setVisible(true);
	    scheduleToRunLabel.setVisible(true);
	    timeToRun.setVisible(true);
	    timeToRunLabel.setVisible(true);
	    onceBlankPanel.setVisible(false);
	    noneBlankPanel.setVisible(false);
	    weeklyBlankPanel.setVisible(false);
	    oneVerifyLabel.setVisible(false);

	    dayInfoPanel.setVisible(false);
	    dayOfMonthInfoPanel.setVisible(true);
	}
	else if (panelName == VERIFY_NONE_PANEL)
	{
	    noSchSetLabel.setVisible(true);
	    this.showSchedSysTime.setVisible(false);
	    scheduleToRunLabel.setVisible(false);
	    timeToRun.setVisible(false);
	    timeToRunLabel.setVisible(false);
	    onceBlankPanel.setVisible(false);
	    noneBlankPanel.setVisible(true);
	    weeklyBlankPanel.setVisible(false);
	    oneVerifyLabel.setVisible(false);

	    dayInfoPanel.setVisible(false);
	    dayOfMonthInfoPanel.setVisible(false);
	    oneVerifyLabel.setVisible(false);
	    nextVerLabel.setVisible(false);
	    nextVerDateLabel.setText("   ");
	    lastVerLabel.setVisible(false);
	    lastVerDateLabel.setText(" ");
	}
	else if (panelName == VERIFY_NOW_PANEL)
	{
	    noSchSetLabel.setVisible(true);
	    this.showSchedSysTime.setVisible(false);
	    scheduleToRunLabel.setVisible(false);
	    timeToRun.setVisible(false);
	    timeToRunLabel.setVisible(false);
	    onceBlankPanel.setVisible(false);
	    noneBlankPanel.setVisible(false);
	    weeklyBlankPanel.setVisible(false);
	    oneVerifyLabel.setVisible(false);

	    dayInfoPanel.setVisible(false);
	    dayOfMonthInfoPanel.setVisible(false);
	    nextVerLabel.setVisible(false);
	    nextVerDateLabel.setText("   ");
	    lastVerLabel.setVisible(false);
	    lastVerDateLabel.setText("  ");
	}
    }

    /**
     * Shows this RAID's VerifyTable rows and works out the next due time. On the edit screen every
     * row is loaded into the form, the last row deciding panel and labels while check boxes
     * accumulate. The first row in getVerInfo order then drives the summary: last verified from
     * the newest last_verified, and the next run computed for its frequency. With no rows the
     * create view is shown, and with no RAID resolved the status values are blanked.
     */
    void DisplayVerifyTableInformation()
    {
	ResultSet rsDate;
	ResultSet rsNextDay;
	JCheckBox check;
	boolean found;
	GregorianCalendar nextTime;
	Delete.setEnabled(false);
	if (update_all_fields)
	{
	    verifyOnceButton.setSelected(true);
	}
	if (getVerInfo == null)
	{
	    PrepStmts();
	}
	try
	{
	    getVerInfo.clearParameters();
	    getVerInfo.setString(1, tree_san_wwn);
	    getVerInfo.setString(2, tree_raid_unique);
	    // Rows come ordered by day_of_week, frequency and day_of_month, which fixes both the load
	    // order below and the row first() returns afterwards.
	    ResultSet rs = getVerInfo.executeQuery();
	    if (update_all_fields)
	    {
		deSelectAll();
		while (rs.next())
		{
		    Delete.setEnabled(true);
		    if (rs.getString("frequency").equals("Once"))
		    {
			setPanelVisible(VERIFY_ONCE_PANEL);
			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + rs.getString("frequency") + " " + res.getString("on") + " ");
			// Minute 0 gets a "0" appended to read 14:00; other minutes print as stored, and the
			// hour is not padded, so 9:15 stays 9:15.
			if (rs.getInt("minute_of_hour") == 0)
			{

			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour") + "0");
			}
			else
			{
			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour"));
			}
			oneVerifyLabel.setText((String) (monthVector.elementAt(rs.getInt("month")))
			    + " " + rs.getInt("day_of_month") + " " + rs.getInt("year"));
			yearCombo.setSelectedItem(rs.getString("year"));
			monthCombo.setSelectedIndex(rs.getInt("month"));
			dayCombo.setSelectedIndex(rs.getInt("day_of_month") - 1);
			hourCombo.setSelectedIndex(rs.getInt("hour_of_day"));
			minCombo.setSelectedIndex(rs.getInt("minute_of_hour") / 15);
			if (rs.isFirst())
			{
			    verifyOnceButton.setSelected(true);
			}

		    }
		    else if (rs.getString("frequency").equals("Weekly"))
		    {
			this.setPanelVisible(VERIFY_WEEKLY_PANEL);
			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + rs.getString("frequency") + " " + res.getString("on") + " ");

			if (rs.getInt("minute_of_hour") == 0)
			{
			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour") + "0");
			}
			else
			{
			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour"));
			}

			verifyWeeklyButton.setSelected(true);
			hourCombo.setSelectedIndex(rs.getInt("hour_of_day"));
			minCombo.setSelectedIndex(rs.getInt("minute_of_hour") / 15);
			// Stored values are Calendar day constants, Sunday 1 to Saturday 7.
			switch (rs.getInt("day_of_week"))
			{
			    case 1:
				sunCheckBox.setSelected(true);
				sunCheckBoxInfo.setSelected(true);
				break;
			    case 2:
				monCheckBox.setSelected(true);
				monCheckBoxInfo.setSelected(true);
				break;
			    case 3:
				tueCheckBox.setSelected(true);
				tueCheckBoxInfo.setSelected(true);
				break;
			    case 4:
				wedCheckBox.setSelected(true);
				wedCheckBoxInfo.setSelected(true);
				break;
			    case 5:
				thurCheckBox.setSelected(true);
				thurCheckBoxInfo.setSelected(true);
				break;
			    case 6:
				friCheckBox.setSelected(true);
				friCheckBoxInfo.setSelected(true);
				break;
			    case 7:
				satCheckBox.setSelected(true);
				satCheckBoxInfo.setSelected(true);
				break;
			}
		    }
		    else if (rs.getString("frequency").equals("Monthly"))
		    {
			this.setPanelVisible(VERIFY_MONTHLY_PANEL);
			scheduleToRunLabel.setText(res.getString("Schedule_to_run") + " " + rs.getString("frequency") + " "
			    + res.getString("on") + " ");
			if (rs.getInt("minute_of_hour") == 0)
			{
			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour") + "0");
			}
			else
			{
			    timeToRun.setText("" + rs.getInt("hour_of_day") + ":" + rs.getInt("minute_of_hour"));
			}

			hourCombo.setSelectedIndex(rs.getInt("hour_of_day"));
			minCombo.setSelectedIndex(rs.getInt("minute_of_hour") / 15);
			verifyMonthlyButton.setSelected(true);

			// Day of month d is component d - 1 in both grids, as jbInit added them.
			check = (JCheckBox) dayOfMonthPanel.getComponent(rs.getInt("day_of_month") - 1);
			check.setSelected(true);
			check = (JCheckBox) dayOfMonthInfoPanel.getComponent(rs.getInt("day_of_month") - 1);
			check.setSelected(true);
		    }
		}
	    }
	    // first() can return to the first row after the loop above because the result set is
	    // scrollable.
	    if (rs.first())
	    {
		noSchSetLabel.setVisible(false);
		this.showSchedSysTime.setVisible(true);
		timeToRun.setVisible(true);
		timeToRunLabel.setVisible(true);
		scheduleToRunLabel.setVisible(true);

		ModifyCreate.setText(res.getString("Modify_Schedule"));
		SetToolTips();
		if (!ModifyCreate.isVisible())
		{
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + ModifyCreate.getText());
		}
		else
		{
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));
		}
		GregorianCalendar now = (GregorianCalendar) Calendar.getInstance();
		if (getLatestTime == null)
		{
		    PrepStmts();
		}
		getLatestTime.clearParameters();
		getLatestTime.setString(1, tree_san_wwn);
		getLatestTime.setString(2, tree_raid_unique);
		ResultSet rsLastTime = getLatestTime.executeQuery();
		// getLatestTime orders by last_verified descending, so the first row holds the most recent
		// verification.
		rsLastTime.first();
		Timestamp temp = rsLastTime.getTimestamp("last_verified");
		rsLastTime.close();

		GregorianCalendar lastTime = new GregorianCalendar();
		lastTime.setTimeInMillis(temp.getTime());
		// A zero timestamp, as stored on insert, counts as never verified.
		if (temp.getTime() > 0)
		{
		    String date = "";
		    lastVerLabel.setText(res.getString("RAID_last_verified") + " ");
		    lastVerLabel.setVisible(true);
		    Locale local = Locale.getDefault();
		    SimpleDateFormat dateFormat = new SimpleDateFormat(SystemTime.ReadDateTimeFormat(), local);


		    Date newdate = new Date(temp.getTime());
		    date = dateFormat.format(newdate);
		    lastVerDateLabel.setText(date);
		}
		else
		{
		    lastVerLabel.setVisible(false);
		    lastVerDateLabel.setText("   ");
		}

		// A "Now" row counts as a row but is presented as having no schedule.
		if (rs.getString("frequency").equals("Now"))
		{
		    ModifyCreate.setText(res.getString("Create_Schedule"));
		    SetToolTips();
		    if (!ModifyCreate.isVisible())
		    {
			verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + ModifyCreate.getText());
		    }
		    else
		    {
			verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));
		    }
		    setPanelVisible(VERIFY_NONE_PANEL);
		}
		else
		{
		    nextVerLabel.setVisible(true);
		}

		nextTime = (GregorianCalendar) Calendar.getInstance();
		nextTime.set(Calendar.HOUR_OF_DAY, rs.getInt("hour_of_day"));
		nextTime.set(Calendar.MINUTE, rs.getInt("minute_of_hour"));
		nextTime.getTimeInMillis();
		// Once: the stored date and time, month zero-based, go into nextTime; a future time is
		// shown, and a past one switches the caption to the no-future-schedule text.
		if (rs.getString("frequency").equals("Once"))
		{
		    nextTime.set(rs.getInt("year"),
			rs.getInt("month"),
			rs.getInt("day_of_month"),
			rs.getInt("hour_of_day"),
			rs.getInt("minute_of_hour"));

		    if (nextTime.after(now))
		    {
			String date = "";
			Locale local = Locale.getDefault();
			SimpleDateFormat dateFormat = new SimpleDateFormat(SystemTime.ReadDateTimeFormat(), local);

			Date newdate = new Date(nextTime.getTimeInMillis());
			date = dateFormat.format(newdate);
			nextVerDateLabel.setText(date);
		    }
		    else
		    {
			// in this case, verify past
			nextVerLabel.setText(res.getString("No_future_schedule"));
			nextVerLabel.setVisible(true);
			nextVerDateLabel.setText("  ");
		    }
		}
		else if (rs.getString("frequency").equals("Weekly"))
		{
		    found = false;
		    if (nextDayQuery == null)
		    {
			PrepStmts();
		    }
		    nextDayQuery.clearParameters();
		    nextDayQuery.setString(1, tree_raid_unique);
		    nextDayQuery.setString(2, tree_san_wwn);
		    rsNextDay = nextDayQuery.executeQuery();

		    rsNextDay.first();
		    nextTime = (GregorianCalendar) Calendar.getInstance();
		    nextTime.set(Calendar.HOUR_OF_DAY, hourCombo.getSelectedIndex());
		    nextTime.set(Calendar.HOUR_OF_DAY, rsNextDay.getInt("hour_of_day"));
		    nextTime.set(Calendar.MINUTE, rsNextDay.getInt("minute_of_hour"));

		    // Steps one day at a time from today until a stored day_of_week matches and that
		    // moment is not already past. The loop ends because Weekly rows hold Calendar days 1
		    // to 7, and each forward step reaches the next weekday.
		    while (!found)
		    {
			rsNextDay.beforeFirst();
			while (rsNextDay.next())
			{
			    if (nextTime.get(Calendar.DAY_OF_WEEK) == rsNextDay.getInt("day_of_week"))
			    {
				found = true;
			    }
			}
			if (!found)
			{
			    // roll changes only the day field and wraps within the month without carrying, so
			    // month and year are carried by hand: rolling the 31st gives the 1st of the same
			    // month, the month then rolls, and when it wraps to January (0) the year rolls
			    // too.
			    nextTime.roll(Calendar.DAY_OF_MONTH, 1);
			    if (nextTime.get(Calendar.DATE) == 1)
			    {
				nextTime.roll(Calendar.MONTH, 1);
				if (nextTime.get(Calendar.MONTH) == 0)
				{
				    nextTime.roll(Calendar.YEAR, 1);
				}
			    }
			    // getTime makes the calendar recompute its fields after the rolls; its return
			    // value is not needed.
			    nextTime.getTime();
			}
			if (found)
			{
			    // A match that is already past is skipped: with a stored Monday 09:00 and a
			    // current Monday 10:00, the day advances and the search continues to the next
			    // Monday.
			    if (now.after(nextTime))
			    {

				nextTime.roll(Calendar.DAY_OF_MONTH, 1);
				if (nextTime.get(Calendar.DATE) == 1)
				{
				    nextTime.roll(Calendar.MONTH, 1);
				    if (nextTime.get(Calendar.MONTH) == 0)
				    {
					nextTime.roll(Calendar.YEAR, 1);
				    }
				}
				nextTime.getTime();
				found = false;
			    }
			}
		    }
		    rsNextDay.first();
		    String date = "";
		    Locale local = Locale.getDefault();
		    SimpleDateFormat dateFormat = new SimpleDateFormat(SystemTime.ReadDateTimeFormat(), local);
		    Date newdate = new Date(nextTime.getTimeInMillis());
		    date = dateFormat.format(newdate);
		    nextVerDateLabel.setText(date);
		    rsNextDay.close();
		}

		else if (rs.getString("frequency").equals("Monthly"))
		{
		    if (dateQuery == null)
		    {
			PrepStmts();
		    }
		    dateQuery.clearParameters();
		    dateQuery.setString(1, tree_raid_unique);
		    dateQuery.setString(2, tree_san_wwn);
		    rsDate = dateQuery.executeQuery();
		    found = false;
		    rsDate.first();
		    nextTime = (GregorianCalendar) Calendar.getInstance();
		    nextTime.set(Calendar.HOUR_OF_DAY, rsDate.getInt("hour_of_day"));
		    nextTime.set(Calendar.MINUTE, rsDate.getInt("minute_of_hour"));
		    while (!found)
		    {

			rsDate.beforeFirst();
			while (rsDate.next())
			{
			    if (nextTime.get(Calendar.DAY_OF_MONTH) == rsDate.getInt("day_of_month"))
			    {
				found = true;
				break;
			    }
			}
			if (!found)
			{
			    nextTime.roll(Calendar.DAY_OF_MONTH, 1);
			    if (nextTime.get(Calendar.DATE) == 1)
			    {
				nextTime.roll(Calendar.MONTH, 1);
				if (nextTime.get(Calendar.MONTH) == 0)
				{
				    nextTime.roll(Calendar.YEAR, 1);
				}
			    }
			    nextTime.getTime();
			}
			// Unlike the weekly loop, the past check runs on every pass, match or not, and clears
			// found after advancing.
			if (now.after(nextTime))
			{
			    nextTime.roll(Calendar.DAY_OF_MONTH, 1);
			    if (nextTime.get(Calendar.DATE) == 1)
			    {
				nextTime.roll(Calendar.MONTH, 1);
				if (nextTime.get(Calendar.MONTH) == 0)
				{
				    nextTime.roll(Calendar.YEAR, 1);
				}
			    }
			    nextTime.getTime();
			    found = false;
			}
		    }
		    rsDate.close();
		    String date = "";
		    Locale local = Locale.getDefault();
		    SimpleDateFormat dateFormat = new SimpleDateFormat(SystemTime.ReadDateTimeFormat(), local);
		    Date newdate = new Date(nextTime.getTimeInMillis());
		    date = dateFormat.format(newdate);
		    nextVerDateLabel.setText(date);
		}
		else
		{
		    nextVerDateLabel.setText("  ");
		}

	    }
	    else
	    {
		ModifyCreate.setText(res.getString("Create_Schedule"));
		SetToolTips();
		if (!ModifyCreate.isVisible())
		{
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + ModifyCreate.getText());
		}
		else
		{
		    verifyLabel.setText(res.getString("RAID") + " > " + res.getString("Verify") + " - " + res.getString("Status"));
		}
		lastVerLabel.setVisible(false);
		lastVerDateLabel.setText("  ");

		// An empty tree_raid_unique means no RAID was resolved, so the status values are blanked
		// instead of showing the none view.
		if (tree_raid_unique != "")
		{
		    setPanelVisible(VERIFY_NONE_PANEL);
		}
		else
		{
		    nextVerLabel.setVisible(false);
		    RaidState.setText(" ");
		    RaidSize.setText(" ");
		    RaidLevel.setText(" ");
		    RaidProgress.setValue(0);
		    RaidProgress.setVisible(false);
		}

		nextVerDateLabel.setText("  ");
	    }
	    rs.close();


	}
	catch (Exception ex)
	{
	    Convert.DisplayStackTrace(ex);
	}
	SetToolTips();
    }

    /**
     * Sets tooltip text from resTT on the status and edit widgets, or does nothing when tooltips
     * are off in AppSettings. ModifyCreate gets the create or modify tooltip according to its
     * current text, which is why the schedule readers call this after changing that text.
     */
    public void SetToolTips()
    {
	try
	{
	    if (!AppSettings.enable_tooltips)
	    {
		return;
	    }
	    RaidState.setToolTipText(resTT.getString("raid_state_tt"));
	    raidStateLabel.setToolTipText(resTT.getString("raid_state_tt"));
	    raidSizeLabel.setToolTipText(resTT.getString("raid_size_tt"));
	    RaidSize.setToolTipText(resTT.getString("raid_size_tt"));
	    raidLevelLabel.setToolTipText(resTT.getString("raid_level_tt"));
	    RaidLevel.setToolTipText(resTT.getString("raid_level_tt"));
	    lastVerLabel.setToolTipText(resTT.getString("raid_last_verified_tt"));
	    lastVerDateLabel.setToolTipText(resTT.getString("raid_last_verified_tt"));
	    nextVerDateLabel.setToolTipText(resTT.getString("next_verification_due_tt"));
	    nextVerLabel.setToolTipText(resTT.getString("next_verification_due_tt"));
	    timeToRunLabel.setToolTipText(resTT.getString("time_to_run_tt"));
	    timeToRun.setToolTipText(resTT.getString("time_to_run_tt"));
	    verifyOnceButton.setToolTipText(resTT.getString("verify_once_on_tt"));
	    verifyWeeklyButton.setToolTipText(resTT.getString("verify_weekly_on_tt"));
	    verifyMonthlyButton.setToolTipText(resTT.getString("verify_monthly_on_tt"));
	    Save.setToolTipText(resTT.getString("save_schedule_tt"));
	    Delete.setToolTipText(resTT.getString("delete_schedule_tt"));
	    Verify.setToolTipText(resTT.getString("verify_now_tt"));
	    Cancel.setToolTipText(resTT.getString("cancel_tt"));
	    if (ModifyCreate.getText() == res.getString("Create_Schedule"))
	    {
		ModifyCreate.setToolTipText(resTT.getString("create_schedule_tt"));
	    }
	    else
	    {
		ModifyCreate.setToolTipText(resTT.getString("modify_schedule_tt"));
	    }

	    scheduleToRunLabel.setToolTipText(resTT.getString("current_verify_schedule_tt"));
	    onceBlankPanel.setToolTipText(resTT.getString("current_verify_schedule_tt"));
	    oneVerifyLabel.setToolTipText(resTT.getString("current_verify_schedule_tt"));
	    weeklyBlankPanel.setToolTipText(resTT.getString("current_verify_schedule_tt"));
	    dayInfoPanel.setToolTipText(resTT.getString("current_verify_schedule_tt"));
	    dayOfMonthInfoPanel.setToolTipText(resTT.getString("current_verify_schedule_tt"));

	    dayCombo.setToolTipText(resTT.getString("day_combo_tt"));
	    monthCombo.setToolTipText(resTT.getString("month_combo_tt"));
	    yearCombo.setToolTipText(resTT.getString("year_combo_tt"));

	    timeLabel.setToolTipText(resTT.getString("time_tt"));

	    minCombo.setToolTipText(resTT.getString("min_combo_tt"));
	    hourCombo.setToolTipText(resTT.getString("hour_combo_tt"));

	    monCheckBox.setToolTipText(resTT.getString("mon_tt"));
	    tueCheckBox.setToolTipText(resTT.getString("tues_tt"));
	    wedCheckBox.setToolTipText(resTT.getString("wed_tt"));
	    thurCheckBox.setToolTipText(resTT.getString("thur_tt"));
	    friCheckBox.setToolTipText(resTT.getString("fri_tt"));
	    satCheckBox.setToolTipText(resTT.getString("sat_tt"));
	    sunCheckBox.setToolTipText(resTT.getString("sun_tt"));
	}
	catch (Exception ex)
	{
	    Convert.DisplayStackTrace(ex);
	}
    }

    /**
     * Removes tooltips by setting them to null on the status widgets, buttons and schedule info
     * widgets.
     */
    public void ClearToolTips()
    {
	RaidState.setToolTipText(null);
	raidStateLabel.setToolTipText(null);
	raidSizeLabel.setToolTipText(null);
	RaidSize.setToolTipText(null);
	raidLevelLabel.setToolTipText(null);
	RaidLevel.setToolTipText(null);
	lastVerLabel.setToolTipText(null);
	lastVerDateLabel.setToolTipText(null);
	nextVerDateLabel.setToolTipText(null);
	nextVerLabel.setToolTipText(null);
	timeToRunLabel.setToolTipText(null);
	timeToRun.setToolTipText(null);
	verifyOnceButton.setToolTipText(null);
	verifyWeeklyButton.setToolTipText(null);
	verifyMonthlyButton.setToolTipText(null);
	Save.setToolTipText(null);
	Delete.setToolTipText(null);
	Verify.setToolTipText(null);
	ModifyCreate.setToolTipText(null);
	Cancel.setToolTipText(null);
	scheduleToRunLabel.setToolTipText(null);
	onceBlankPanel.setToolTipText(null);
	oneVerifyLabel.setToolTipText(null);
	weeklyBlankPanel.setToolTipText(null);
	dayInfoPanel.setToolTipText(null);
	dayOfMonthInfoPanel.setToolTipText(null);
    }

    /**
     * Prepares every statement against AppSettings.con as scroll-insensitive and read-only, so
     * result sets support first(), last() and beforeFirst(). Each call replaces the statement
     * fields in order; an SQLException is shown and stops the remaining prepares, so the
     * statements after the failing one keep their earlier values.
     */
    void PrepStmts()
    {
	try
	{
	    sanQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable where san_wwn = ?",
		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	    ipAddQuery = AppSettings.con.prepareStatement(
		"SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    systemQuery = AppSettings.con.prepareStatement(
		"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? ORDER BY system_id",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    // Only RAIDs with hidden = 'false' appear in the tree, ordered by raid_unique.
	    raidTreeQuery = AppSettings.con.prepareStatement("SELECT display_label, raid_unique, friendly_name from RaidTable where san_wwn = ? AND hidden = 'false' ORDER BY raid_unique",
		ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	    raidNameQuery = AppSettings.con.prepareStatement(
		"SELECT friendly_name FROM RaidTable WHERE friendly_name = ? AND friendly_name != ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    raidProfQuery = AppSettings.con.prepareStatement(
		"SELECT friendly_name FROM RaidProfile WHERE profile_code = ? AND san_wwn = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    // Ten positional values in VerifyTable's column order, bound by SaveVerifyTableSchedule in
	    // the same order.
	    insertNewVer = AppSettings.con.prepareStatement("INSERT INTO VerifyTable VALUES(?, ?, ?, ?, ?, ?, ? ,? , ?, ?)",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    deleteOldVer = AppSettings.con.prepareStatement("DELETE FROM VerifyTable WHERE san_wwn = ? AND raid_unique = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    entryQuery = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable WHERE san_wwn = ? AND raid_unique = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    raidLevelQuery = AppSettings.con.prepareStatement("SELECT major_class, profile_code FROM RaidTable WHERE raid_unique = ? AND san_wwn = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    raidQuery = AppSettings.con.prepareStatement("select * from RaidTable where raid_unique = ? AND hidden = 'false' AND san_wwn = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    // Ordered by day_of_week, frequency and day_of_month; its first row drives the summary in
	    // DisplayVerifyTableInformation.
	    getVerInfo = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable WHERE san_wwn= ? AND raid_unique= ? ORDER BY day_of_week,frequency,day_of_month;",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    getLatestTime = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable WHERE san_wwn = ? AND raid_unique= ? ORDER BY last_verified DESC",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    lvQuery = AppSettings.con.prepareStatement("SELECT * FROM LVTable WHERE parent_unique = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    nextDayQuery = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable WHERE raid_unique= ? AND san_wwn= ? ORDER BY day_of_week",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    dateQuery = AppSettings.con.prepareStatement("SELECT * FROM VerifyTable WHERE raid_unique= ? AND san_wwn = ? ORDER BY frequency,day_of_month",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);

	    // schedule_command is bound to ScheduleDescriptor.VERIFY_RAID, the value SaveScheduleCommand
	    // puts into sched_desc.command, so this lookup finds only this RAID's verify schedule.
	    scheduleQuery = AppSettings.con.prepareStatement("SELECT * FROM ScheduleTable WHERE parameters = ? AND schedule_command = ? AND san_wwn = ?",
		java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
		java.sql.ResultSet.CONCUR_READ_ONLY);
	}
	catch (SQLException ex)
	{
	    Convert.DisplayStackTrace(ex);
	}
    }


    /**
     * Small panel with a caption, a time label and an info line; its constructor queues a
     * TimeUpdateTask for this panel on the frame's timeUpdater. Being a static nested class, it
     * reaches its frame only through the final raidVerify field.
     */
    public static class CurrentTimePanel extends JPanel
    {

	boolean myFrameNotYetSet;
	private JLabel currentTimeLabel;
	JLabel currentTime;
	private JLabel currentTimeInfo;
	final RaidVerify raidVerify;

	public CurrentTimePanel(RaidVerify raidVerify)
	{
	    this.raidVerify = raidVerify;
	    myFrameNotYetSet = true;
	    currentTimeLabel = new JLabel();
	    currentTime = new JLabel();
	    currentTimeInfo = new JLabel();
	    currentTimeLabel.setText(res.getString("Current_controller_time"));
	    currentTimeInfo.setText(res.getString("Schedules_are_set"));
	    currentTimeLabel.setFont(AppLookAndFeel.boldLabelFont);

	    // Queued before the panel's own layout is built, on the frame's AsyncToDos, which jbInit
	    // later calls doNext on.
	    raidVerify.timeUpdater.queue(new TimeUpdateTask(CurrentTimePanel.this));


	    this.setLayout(new GridBagLayout());
	    this.setBackground(AppLookAndFeel.rtPanelCol);

	    int y = 0;

	    this.add(currentTimeLabel,
		new GridBagConstraints(0, y, 1, 1, 0.0, 1.0
		    , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
	    this.add(currentTime,
		new GridBagConstraints(1, y++, 3, 1, 0.0, 1.0
		    , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 1, 0), 0, 0));
	    // The info line spans the rest of its row.
	    this.add(currentTimeInfo,
		new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0
		    , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
	}
    }
}
