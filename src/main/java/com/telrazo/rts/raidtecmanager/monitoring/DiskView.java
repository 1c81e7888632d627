/*
 * Shows a monitoring window for the disks of the selected system, with a disk information table, a
 * disk errors table and, for the disk selected in the errors table, an error-history chart and a
 * slot/port panel. Both tables read one shared DiskTableModel, and the window's data comes from
 * SQL queries that PrepStmts prepares on AppSettings.con. DisplayCurrentDiskInfo maps the selected
 * row's serial number to a disk identifier, fills the detail labels, calls UpdateGraph while the
 * chart panel is visible, and then rebuilds the slot/port panel. jbInit builds the layout,
 * prepares the statements and starts two Swing timers with 10-second and 15-minute periods.
 * RemoveListeners undoes this: it stops both timers, detaches listeners, closes the statements and
 * empties the content pane.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.bridalix.chart.LineChart;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.table.DiskTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.DiskStateCellRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Besides the fields declared here, the class also uses inherited members: res and resTT for
 * localised text, helpButton, statusBar, timer and SetSizeAndPosition.
 */
public class DiskView extends SanfinityFrame
{

    // cached class objects used for resource lookup and default renderers
    static Class diskViewClass;
    /**
     * These are filled lazily by classForName on first use and then reused. They serve as the
     * column-class keys when renderers are set in jbInit and cleared in RemoveListeners.
     */
    static Class integerClass;
    static Class stringClass;
    static Class booleanClass;
    public static String firmware_path = "";
    JPanel contentPane;
    boolean tooltips_set = false;
    /**
     * The four legend images are resolved relative to this class's classpath and sit next to
     * filter check boxes 0 to 3, in that order.
     */
    ImageIcon legend1Icon = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/legend1.gif"));
    ImageIcon legend2Icon = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/legend2.gif"));
    ImageIcon legend3Icon = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/legend3.gif"));
    ImageIcon legend4Icon = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/legend4.gif"));
    //controls
    JLabel timeDisplayLabel = new JLabel();
    /**
     * The order of these options matters. UpdateGraph turns the selected index into a window of
     * hours: 0→6, 1→12, 2→24, 3→48 and 4→168.
     */
    String[] timeOptions = {res.getString("6hours"), res.getString("12_hours"), res.getString("1day"), res.getString("2days"), res.getString("1week")};
    JComboBox timeDisplay = new JComboBox(timeOptions);
    /**
     * This is held in a field so that RemoveListeners can detach the same instance from
     * timeDisplay.
     */
    ActionListener timeDisplayListener = null;
    ItemListener filterListener = null;
    JLabel diskModelLabel = new JLabel();
    JLabel diskModelField = new JLabel();
    JLabel diskTypeLabel = new JLabel();
    JLabel DiskType = new JLabel();
    JLabel diskSizeLabel = new JLabel();
    JLabel DiskSize = new JLabel();
    JLabel nodeNameLabel = new JLabel();
    JLabel NodeName = new JLabel();
    JLabel serialNumberLabel = new JLabel();
    JLabel SerialNumber = new JLabel();
    JLabel firmwareLabel = new JLabel();
    JLabel firmware = new JLabel();
    //second set of labels
    JLabel diskModelLabel1 = new JLabel();
    JLabel diskModelField1 = new JLabel();
    JLabel diskTypeLabel1 = new JLabel();
    JLabel DiskType1 = new JLabel();
    JLabel diskSizeLabel1 = new JLabel();
    JLabel DiskSize1 = new JLabel();
    JLabel nodeNameLabel1 = new JLabel();
    JLabel NodeName1 = new JLabel();
    JLabel serialNumberLabel1 = new JLabel();
    JLabel SerialNumber1 = new JLabel();
    JLabel firmwareLabel1 = new JLabel();
    JLabel firmware1 = new JLabel();
    /**
     * medError1, miscError1 and cmdTimeout1 are set only by UpdateGraph, from a DiskStatus row or
     * a disk_error row for the disk.
     */
    JLabel medErrorLabel1 = new JLabel();
    JLabel medError1 = new JLabel();
    JLabel miscErrorLabel1 = new JLabel();
    JLabel miscError1 = new JLabel();
    JLabel cmdTimeoutLabel1 = new JLabel();
    JLabel cmdTimeout1 = new JLabel();
    //screen layout objects
    JPanel diskErrorPane = new JPanel();
    JTabbedPane tabbedPane = new JTabbedPane();
    JScrollPane diskTableScrollPane = new JScrollPane();
    JScrollPane diskErrorsTableScrollPane = new JScrollPane();
    /**
     * The model is built once for the system selected when the frame is created. Both tables below
     * share it, so they show the same rows. Each JTable still builds its own column model, so the
     * columns hidden in one table stay visible in the other.
     */
    DiskTableModel diskModel = new DiskTableModel(MainApp.getSelectedSystem());
    JTable diskTable = new JTable(diskModel);
    JTable diskErrorTable = new JTable(diskModel);
    JPanel displayPanel = new JPanel();
    GridBagLayout displayPanelLayout = new GridBagLayout();
    JPanel infoPanel = new JPanel();
    JPanel diskPanel = new JPanel();
    JLabel diskLabel = new JLabel();
    JPanel chartPanel = new JPanel(new BorderLayout());
    LineChart chart = new LineChart();
    /**
     * This timer is created in jbInit with a 900000 ms period and started together with the
     * inherited timer.
     */
    Timer graphTimer;
    JPanel slotPortInfoPanel = new JPanel();
    JScrollPane slotPortInfoScroll = new JScrollPane(slotPortInfoPanel);
    JLabel slotPortLabel = new JLabel();
    JPanel filterPanel = new JPanel();
    JPanel dataPanel = new JPanel();
    /**
     * This is refreshed from AppSettings.con in several methods. PrepStmts prepares its statements
     * on AppSettings.con directly, not on this field.
     */
    Connection con = AppSettings.con;
    /**
     * There are four check boxes, one per chart series, and each carries its index as its action
     * command.
     */
    JCheckBox[] filters;
    IconButton advancedButton = new IconButton();
    IconButton previousButton = new IconButton();
    IconButton setThresholds = new IconButton();
    IconButton driveUpgrade = new IconButton();
    IconButton clearDiskErrors = new IconButton();
    IconButton clearAllDiskErrors = new IconButton();
    /**
     * All ten statements are created together by PrepStmts. Each query method checks its own
     * statement for null and calls PrepStmts again when needed. RemoveListeners closes them.
     */
    PreparedStatement diskErrorQuery = null;
    PreparedStatement diskStatusErrorQuery = null;
    PreparedStatement diskStatQuery = null;
    PreparedStatement diskQuery = null;
    PreparedStatement diskStatusSerialQuery = null;
    PreparedStatement ctrlQuery = null;
    PreparedStatement ctrlConfigQuery = null;
    PreparedStatement loginQuery = null;
    PreparedStatement enclTypeQuery = null;
    PreparedStatement portCountQuery = null;

    //status panel error ints

    final static int NO_ERROR = -1;
    final static int DISK_INFO_ERROR = 1;
    final static int ENCL_TREE_ERROR = 2;
    final static int ENCL_TREE_UPDATE_ERROR = 3;    
    int last_message_shown = NO_ERROR;
    boolean updating_tree = false;
    /**
     * These static icons are loaded once per class. They replace the port 3 and port 4 indicators
     * when a controller reports exactly two ports.
     */
    static ImageIcon noPort3 = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/midport2_none.gif"));
    static ImageIcon noPort4 = new ImageIcon(((diskViewClass == null) ? (diskViewClass = classForName("com.telrazo.rts.raidtecmanager.monitoring.DiskView")) : diskViewClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/bottomport_none.gif"));
    MouseListener tableListener = null;
    /**
     * Each action listener is created per instance with a reference back to this frame.
     * RemoveListeners detaches the help, clear-selected and clear-all listeners.
     */
    ActionListener clearDiskListener = new ClearSelectedDiskAction(this);
    ActionListener clearAllDisksListener = new ClearAllDiskErrorsAction(this);
    ActionListener advButtonListener = new ShowAdvancedAction(this);
    ActionListener prevButtonListener = new HideAdvancedAction(this);
    ActionListener helpListener = new LaunchPdfAction(this);
    ActionListener upgradeFirmwareListener = null;
    /**
     * This holds the selection model of diskErrorTable, not diskTable. The selection in the errors
     * table is the one the listener reacts to.
     */
    ListSelectionModel lsm = null;
    ListSelectionListener lsmListener = null;
    ActionListener timerListener = null;
    ActionListener graphListener = null;
    /**
     * This renderer is shared by the Boolean columns of both tables. RemoveListeners calls its
     * RemoveListeners before dropping the reference.
     */
    DiskStateCellRenderer diskstatecellrenderer = new DiskStateCellRenderer();

    /**
     * The default constructor sizes the frame from MainApp.frameSize, clamped to the screen, and
     * centres it.
     */
    public DiskView()
    {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //determine default frame dimensions based on current screen size.

        Dimension newFrameSize = new Dimension(MainApp.frameSize);

        // Example: a 1400x900 frame on a 1280x1024 screen becomes 1280x900 and is placed at
        // (0, 62).
        if (newFrameSize.height > screenSize.height)
        {
            newFrameSize.height = screenSize.height;
        }
        if (newFrameSize.width > screenSize.width)
        {
            newFrameSize.width = screenSize.width;
        }

        // Because both dimensions are clamped first, neither offset can be negative. Integer
        // division rounds an odd leftover down, so the frame sits one pixel left of or above true
        // centre.
        Point location = new Point(
                (screenSize.width - newFrameSize.width) / 2,
                (screenSize.height - newFrameSize.height) / 2);

        // Both constructors go through jbInit, so the layout, statements and timers are set up in
        // one place.
        jbInit(newFrameSize, location);
    }

    /**
     * The size and location passed in are used exactly as given, with no clamping to the screen.
     */
    public DiskView(Dimension frameSize, Point location)
    {
        jbInit(frameSize, location);
    }

    /**
     * jbInit builds the whole window, in this order: chart setup, table column setup, filters and
     * labels, layout, statement preparation, permission gating, showing the frame, starting the
     * timers and setting tooltips.
     */
    void jbInit(Dimension frameSize, Point location)
    {
        setIconImage(MainApp.sanfinityIcon.getImage());
        contentPane = (JPanel) getContentPane();
        // This inherited helper applies the size and location computed by the constructor before
        // any components are added.
        SetSizeAndPosition(frameSize, location);
        helpButton.addActionListener(helpListener);
        String[] seriesLabels;
        // The series layout depends on lvd_sata_GUI. With it set there are four series: medium,
        // misc, timed out and target aborted. Without it there are five, with initiator aborted at
        // index 2 and timed out last. UpdateGraph passes sample arrays in the same order, so the
        // two places must change together.
        if (AppSettings.lvd_sata_GUI)
        {
            chart.setSeriesCount(4);
            seriesLabels = new String[]{
                res.getString("Medium_Errors"),
                res.getString("Misc_Errors"),
                res.getString("Cmds_Timedout"),
                res.getString("Cmds_Aborted_Target")};
        }
        else
        {
            chart.setSeriesCount(5);
            seriesLabels = new String[]{
                res.getString("Medium_Errors"),
                res.getString("Misc_Errors"),
                res.getString("Cmds_Aborted_Initiator"),
                res.getString("Cmds_Aborted_Target"),
                res.getString("Cmds_Timedout")};
        }
        chart.setSeriesLabels(seriesLabels);
        chart.setSeriesLabelsOn(true);
        // UpdateGraph reads this count back and uses it to compute the bucket size. For a 6-hour
        // window, (6 × 4) / 24 = 1, so every stored point is plotted.
        chart.setSampleCount(24);
        if (AppSettings.lvd_sata_GUI)
        {
            chart.setSampleHighlightStyle(2, 5);
        }
        else
        {
            chart.setSampleHighlightStyle(2, 5);
        }
        chart.setSampleHighlightOn(true);
        chart.setSampleLabelsOn(false);
        // The initial top of 50 matches the floor of max_value in UpdateGraph. That method raises
        // the range only when a count goes above 50.
        chart.setRange(0, 50.0);
        chart.setRangeAdjusterOn(0, true);
        chart.setLegendOn(false);
        chart.setDefaultGridLinesOn(true);
        chart.setBackground(AppLookAndFeel.rtPanelCol);
        // The chart and its panel start hidden. DisplayCurrentDiskInfo only asks UpdateGraph for
        // data while chartPanel is visible.
        chart.setVisible(false);
        chart.setValueLabelsOn(true);
        chart.setValueLabelStyle(2);
        timeDisplayLabel.setText(res.getString("Select_time_frame_to"));
//default set time display to 6 hrs
        timeDisplay.setSelectedIndex(0);
        timeDisplay.setBackground(Color.white);
        timeDisplay.setOpaque(false);
        // The listener is added after setSelectedIndex(0). Because of that order, setting the
        // default selection does not fire it.
        timeDisplayListener =
                new DiskInfoDisplayAction(this);
        timeDisplay.addActionListener(timeDisplayListener);
        upgradeFirmwareListener = new FirmwareUpgradeAction(this);
        driveUpgrade.addActionListener(upgradeFirmwareListener);
        diskTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
        diskTableScrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
        // Both table viewports get the same 600×100 minimum, current and preferred size.
        Dimension tableDimension = new Dimension(600, 100);
        diskTableScrollPane.getViewport().setMinimumSize(tableDimension);
        diskTableScrollPane.getViewport().setSize(tableDimension);
        diskTableScrollPane.getViewport().setPreferredSize(tableDimension);
        diskErrorsTableScrollPane.getViewport().setBackground(AppLookAndFeel.rtPanelCol);
        diskErrorsTableScrollPane.setBorder(BorderFactory.createRaisedBevelBorder());
        diskErrorsTableScrollPane.getViewport().setMinimumSize(tableDimension);
        diskErrorsTableScrollPane.getViewport().setSize(tableDimension);
        diskErrorsTableScrollPane.getViewport().setPreferredSize(tableDimension);
        // The header renderer and MainApp.tableHeaderListener are attached to both tables.
        // RemoveListeners detaches both again.
        diskTable.getTableHeader().setDefaultRenderer((TableCellRenderer) new SortButtonRenderer());
        diskTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
        diskTable.setBackground(AppLookAndFeel.rtPanelCol);
        diskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        diskTable.setColumnSelectionAllowed(false);
        diskTable.setFont(AppLookAndFeel.NormalFont);
        diskTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
        diskTable.setSelectionForeground(Color.white);
        // This listener is created here but attached only to diskErrorTable, further down.
        // RemoveListeners removes it from both tables.
        tableListener = new DiskTableMouseListener(this);
        // The minimum widths stop columns 1, 2 and 6 from being squeezed too narrow when the frame
        // is resized.
        diskTable.getColumnModel().getColumn(6).setMinWidth(71);
        diskTable.getColumnModel().getColumn(2).setMinWidth(50);
        diskTable.getColumnModel().getColumn(1).setMinWidth(50);
        // Columns 9 to 12 are collapsed to zero width, so their data stays in the model but is not
        // shown. TableColumn never lets the maximum width drop below the current minimum, so the
        // first setMaxWidth(0) stops at the default minimum. The header shares the table's column
        // model, so once setMinWidth(0) has run, the repeated pair below takes the maximum down to
        // 0.
        diskTable.getTableHeader().getColumnModel().getColumn(11).setMaxWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(11).setMinWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(9).setMaxWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(9).setMinWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(10).setMaxWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(10).setMinWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(12).setMaxWidth(0);
        diskTable.getTableHeader().getColumnModel().getColumn(12).setMinWidth(0);
        diskTable.getColumnModel().getColumn(11).setMaxWidth(0);
        diskTable.getColumnModel().getColumn(11).setMinWidth(0);
        diskTable.getColumnModel().getColumn(9).setMaxWidth(0);
        diskTable.getColumnModel().getColumn(9).setMinWidth(0);
        diskTable.getColumnModel().getColumn(10).setMaxWidth(0);
        diskTable.getColumnModel().getColumn(10).setMinWidth(0);
        diskTable.getColumnModel().getColumn(12).setMaxWidth(0);
        diskTable.getColumnModel().getColumn(12).setMinWidth(0);
//----------------------------------------------------------------------
        diskErrorTable.getTableHeader().setDefaultRenderer((TableCellRenderer) new SortButtonRenderer());
        diskErrorTable.getTableHeader().addMouseListener(MainApp.tableHeaderListener);
        diskErrorTable.setBackground(AppLookAndFeel.rtPanelCol);
        diskErrorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        diskErrorTable.setColumnSelectionAllowed(false);
        diskErrorTable.setFont(AppLookAndFeel.NormalFont);
        diskErrorTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg.brighter());
        diskErrorTable.setSelectionForeground(Color.white);
        diskErrorTable.addMouseListener(tableListener);
        diskErrorTable.getColumnModel().getColumn(2).setMinWidth(50);
        diskErrorTable.getColumnModel().getColumn(2).setPreferredWidth(40);
        diskErrorTable.getColumnModel().getColumn(1).setMinWidth(50);
        diskErrorTable.getColumnModel().getColumn(1).setPreferredWidth(70);
        // In the errors table, columns 5 to 8 are collapsed by the same two passes, leaving model
        // columns 0 to 4 visible. DisplayCurrentDiskInfo reads the serial number from column 4.
        diskErrorTable.getTableHeader().getColumnModel().getColumn(5).setMaxWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(5).setMinWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(6).setMaxWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(6).setMinWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(7).setMinWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(8).setMaxWidth(0);
        diskErrorTable.getTableHeader().getColumnModel().getColumn(8).setMinWidth(0);
        diskErrorTable.getColumnModel().getColumn(5).setMaxWidth(0);
        diskErrorTable.getColumnModel().getColumn(5).setMinWidth(0);
        diskErrorTable.getColumnModel().getColumn(6).setMaxWidth(0);
        diskErrorTable.getColumnModel().getColumn(6).setMinWidth(0);
        diskErrorTable.getColumnModel().getColumn(7).setMaxWidth(0);
        diskErrorTable.getColumnModel().getColumn(7).setMinWidth(0);
        diskErrorTable.getColumnModel().getColumn(8).setMaxWidth(0);
        diskErrorTable.getColumnModel().getColumn(8).setMinWidth(0);
        // When the SES version is below 14, columns 7 and 8 of the information table are also
        // collapsed, using the same two-pass order.
        if (MainApp.getSesVersion() < 14)
        {
            diskTable.getTableHeader().getColumnModel().getColumn(7).setMaxWidth(0);
            diskTable.getTableHeader().getColumnModel().getColumn(7).setMinWidth(0);
            diskTable.getTableHeader().getColumnModel().getColumn(8).setMaxWidth(0);
            diskTable.getTableHeader().getColumnModel().getColumn(8).setMinWidth(0);
            diskTable.getColumnModel().getColumn(7).setMaxWidth(0);
            diskTable.getColumnModel().getColumn(7).setMinWidth(0);
            diskTable.getColumnModel().getColumn(8).setMaxWidth(0);
            diskTable.getColumnModel().getColumn(8).setMinWidth(0);
        }
        //listen for selection changes and select the first row by default
        lsm = diskErrorTable.getSelectionModel();
        lsmListener = new DiskSelectionListener(this);
        // The listener is registered before the default selection is made, so selecting row 0
        // notifies it. The selection model does not know the row count, so the interval is set
        // even while the table is still empty.
        lsm.addListSelectionListener(lsmListener);
        if (lsm.getLeadSelectionIndex() == -1)
        {
            lsm.setSelectionInterval(0, 0);
        }

        filterPanel.setBackground(AppLookAndFeel.rtPanelCol);
        filterPanel.setLayout(new GridBagLayout());
        filterListener = new SeriesToggleListener(this);
        // Exactly four boxes are built, labelled from seriesLabels[0] to seriesLabels[3]. All
        // start selected, which matches the chart showing every series.
        filters = new JCheckBox[4];
        for (int i = 0; i < filters.length; i++)
        {
            filters[i] = new JCheckBox();
            filters[i].setOpaque(false);
            filters[i].setSelected(true);
            filters[i].setText(seriesLabels[i]);
            // The index is passed as text, so the third box carries "2". A single listener
            // instance serves all four boxes.
            filters[i].setActionCommand("" + i);
            filters[i].addItemListener(filterListener);
            // Each legend icon goes in grid column 1 and its check box in column 0, both on row i,
            // so every icon lines up with its box.
            switch (i)
            {
                case 0:
                    filterPanel.add(new JLabel(legend1Icon), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    break;
                case 1:
                    filterPanel.add(new JLabel(legend2Icon), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    break;
                case 2:
                    filterPanel.add(new JLabel(legend3Icon), new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

                    break;
                case 3:
                    filterPanel.add(new JLabel(legend4Icon), new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    break;
            }
            filterPanel.add(filters[i], new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        // The back and advanced buttons share one grid cell later on. Only one of them is visible
        // at a time, starting with advanced.
        previousButton.setText("<< " + res.getString("Back"));
        previousButton.addActionListener(prevButtonListener);
        advancedButton.setText(res.getString("Advanced") + " >>");
        advancedButton.addActionListener(advButtonListener);
        setThresholds.setText(res.getString("Set_Thresholds"));
        driveUpgrade.setText(res.getString("Drive_Upgrade"));
        clearAllDiskErrors.setText(res.getString("Clear_all_disk_errors"));
        clearAllDiskErrors.addActionListener(clearAllDisksListener);
        clearDiskErrors.setText(res.getString("Clear_sel_disk_errors"));
        clearDiskErrors.addActionListener(clearDiskListener);
        diskModelLabel.setHorizontalAlignment(SwingConstants.LEFT);
        diskModelLabel.setText(res.getString("Disk_Model"));
        diskModelLabel.setFont(AppLookAndFeel.boldNormalFont);
        diskModelField.setHorizontalAlignment(SwingConstants.LEFT);
        diskModelField.setFont(AppLookAndFeel.NormalFont);
        diskTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        diskTypeLabel.setText(res.getString("Disk_Type"));
        diskTypeLabel.setFont(AppLookAndFeel.boldNormalFont);
        DiskType.setHorizontalAlignment(SwingConstants.LEFT);
        DiskType.setFont(AppLookAndFeel.NormalFont);
        diskSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        diskSizeLabel.setText(res.getString("capacity_gb"));
        diskSizeLabel.setFont(AppLookAndFeel.boldNormalFont);
        DiskSize.setHorizontalAlignment(SwingConstants.LEFT);
        DiskSize.setFont(AppLookAndFeel.NormalFont);
        firmwareLabel.setHorizontalAlignment(SwingConstants.LEFT);
        firmwareLabel.setText(res.getString("Firmware_Revision"));
        firmwareLabel.setFont(AppLookAndFeel.boldNormalFont);
        firmware.setHorizontalAlignment(SwingConstants.LEFT);
        firmware.setFont(AppLookAndFeel.NormalFont);
        nodeNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        nodeNameLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        nodeNameLabel.setText(res.getString("Target_Node_Name"));
        nodeNameLabel.setFont(AppLookAndFeel.boldNormalFont);
        NodeName.setHorizontalAlignment(SwingConstants.LEFT);
        NodeName.setFont(AppLookAndFeel.NormalFont);
        serialNumberLabel.setHorizontalAlignment(SwingConstants.LEFT);
        serialNumberLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        serialNumberLabel.setText(res.getString("Serial_Number"));
        serialNumberLabel.setFont(AppLookAndFeel.boldNormalFont);
        SerialNumber.setHorizontalAlignment(SwingConstants.LEFT);
        SerialNumber.setFont(AppLookAndFeel.NormalFont);
//------------------second set of labels------------------------------
        diskModelLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        diskModelLabel1.setText(res.getString("Disk_Model"));
        diskModelLabel1.setFont(AppLookAndFeel.boldNormalFont);
        diskModelField1.setHorizontalAlignment(SwingConstants.LEFT);
        diskModelField1.setFont(AppLookAndFeel.NormalFont);
        diskTypeLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        diskTypeLabel1.setText(res.getString("Disk_Type"));
        diskTypeLabel1.setFont(AppLookAndFeel.boldNormalFont);
        DiskType1.setHorizontalAlignment(SwingConstants.LEFT);
        DiskType1.setFont(AppLookAndFeel.NormalFont);
        diskSizeLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        // This label uses the Disk_Size resource key, while its first-set counterpart uses
        // capacity_gb.
        diskSizeLabel1.setText(res.getString("Disk_Size"));
        diskSizeLabel1.setFont(AppLookAndFeel.boldNormalFont);
        DiskSize1.setHorizontalAlignment(SwingConstants.LEFT);
        DiskSize1.setFont(AppLookAndFeel.NormalFont);
        firmwareLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        firmwareLabel1.setText(res.getString("Firmware_Revision"));
        firmwareLabel1.setFont(AppLookAndFeel.boldNormalFont);
        firmware1.setHorizontalAlignment(SwingConstants.LEFT);
        firmware1.setFont(AppLookAndFeel.NormalFont);
        nodeNameLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        nodeNameLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
        nodeNameLabel1.setText(res.getString("Target_Node_Name"));
        nodeNameLabel1.setFont(AppLookAndFeel.boldNormalFont);
        NodeName1.setHorizontalAlignment(SwingConstants.LEFT);
        NodeName1.setFont(AppLookAndFeel.NormalFont);
        serialNumberLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        serialNumberLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
        serialNumberLabel1.setText(res.getString("Serial_Number"));
        serialNumberLabel1.setFont(AppLookAndFeel.boldNormalFont);
        SerialNumber1.setHorizontalAlignment(SwingConstants.LEFT);
        SerialNumber1.setFont(AppLookAndFeel.NormalFont);
        medErrorLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        medErrorLabel1.setText(res.getString("Medium_Errors"));
        medErrorLabel1.setFont(AppLookAndFeel.boldNormalFont);
        medError1.setHorizontalAlignment(SwingConstants.LEFT);
        medError1.setFont(AppLookAndFeel.NormalFont);
        miscErrorLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        miscErrorLabel1.setText(res.getString("Miscellaneous_Error"));
        miscErrorLabel1.setFont(AppLookAndFeel.boldNormalFont);
        miscError1.setHorizontalAlignment(SwingConstants.LEFT);
        miscError1.setFont(AppLookAndFeel.NormalFont);
        cmdTimeoutLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        cmdTimeoutLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
        cmdTimeoutLabel1.setText(res.getString("Commands_Timedout"));
        cmdTimeoutLabel1.setFont(AppLookAndFeel.boldNormalFont);
        cmdTimeout1.setHorizontalAlignment(SwingConstants.LEFT);
        cmdTimeout1.setFont(AppLookAndFeel.NormalFont);

        displayPanel.setLayout(displayPanelLayout);
        displayPanel.setBackground(AppLookAndFeel.rtBackground);
        tabbedPane.setBackground(AppLookAndFeel.rtPanelCol);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder());
        // The first tab shows diskTable directly. The second tab holds diskErrorPane, which stacks
        // the errors table, the statistics panel and the button row.
        tabbedPane.add(res.getString("disk_information"), diskTableScrollPane);
        diskErrorPane.setBackground(AppLookAndFeel.rtPanelCol);
        diskErrorPane.setLayout(new GridBagLayout());
        tabbedPane.add(res.getString("disk_errors"), diskErrorPane);
        diskTableScrollPane.getViewport().add(diskTable, null);
        diskErrorsTableScrollPane.getViewport().add(diskErrorTable, null);
        diskLabel.setText(res.getString("Disk_Statistics"));
        diskLabel.setBackground(AppLookAndFeel.rtLabelBg);
        diskLabel.setForeground(AppLookAndFeel.rtLabelFg);
        diskLabel.setFont(AppLookAndFeel.boldLabelFont);
        diskLabel.setOpaque(true);
        diskLabel.setHorizontalAlignment(SwingConstants.LEADING);
        diskLabel.setBorder(BorderFactory.createEtchedBorder());
        infoPanel.setLayout(new GridBagLayout());
        infoPanel.setBackground(AppLookAndFeel.rtPanelCol);
        Dimension infoPanelDimension = new Dimension(600, 100);
        infoPanel.setMinimumSize(infoPanelDimension);
        infoPanel.setSize(infoPanelDimension);
        infoPanel.setPreferredSize(infoPanelDimension);
        // The info panel starts hidden, as do diskPanel and the chart. The chart, filters, time
        // selector and slot/port view all live inside it.
        infoPanel.setVisible(false);

        diskPanel.setLayout(new GridBagLayout());
        diskPanel.setBackground(AppLookAndFeel.rtPanelCol);
        diskPanel.setBorder(new SubtleSquareBorder(true));
        chartPanel.add(chart, BorderLayout.CENTER);
        chartPanel.setVisible(false);
        slotPortLabel.setBackground(AppLookAndFeel.rtLabelBg);
        slotPortLabel.setForeground(AppLookAndFeel.rtLabelFg);
        slotPortLabel.setBorder(BorderFactory.createEtchedBorder());
        slotPortLabel.setText(res.getString("Slot_Port_Information"));
        slotPortInfoPanel.setLayout(new GridBagLayout());
        slotPortInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
        slotPortInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        // When lvd_sata_GUI is set, the slot/port area and both node name rows are hidden.
        // DisplayCurrentDiskInfo still fills them in.
        if (AppSettings.lvd_sata_GUI)
        {
            slotPortInfoScroll.setVisible(false);
        }
        Dimension infoDimension = new Dimension(600, 50);
        slotPortInfoScroll.getViewport().setMinimumSize(infoDimension);
        slotPortInfoScroll.getViewport().setSize(infoDimension);
        slotPortInfoScroll.getViewport().setPreferredSize(infoDimension);
        if (AppSettings.lvd_sata_GUI)
        {
            nodeNameLabel.setVisible(false);
            NodeName.setVisible(false);
        }
        if (AppSettings.lvd_sata_GUI)
        {
            nodeNameLabel1.setVisible(false);
            NodeName1.setVisible(false);
        }
        // infoPanel grid: row 0 holds the chart across columns 0–1 (weightx 10), with the filters
        // in column 2. Row 1 holds the time label, the selector and the clear-selected button. Row
        // 2 holds the slot/port scroll pane across all three columns.
        infoPanel.add(chartPanel, new GridBagConstraints(0,
                0, 2, 1, 10, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0, 0));
        infoPanel.add(filterPanel, new GridBagConstraints(2,
                0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5),
                0, 0));
        infoPanel.add(timeDisplayLabel, new GridBagConstraints(0,
                1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 0),
                0, 0));
        infoPanel.add(timeDisplay, new GridBagConstraints(1,
                1, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 10, 5, 5),
                0, 0));
        infoPanel.add(clearDiskErrors, new GridBagConstraints(2,
                1, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 10, 5, 5),
                0, 0));
        infoPanel.add(slotPortInfoScroll, new GridBagConstraints(0,
                2, 3, 1, 1, 1.5, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0, 0));
        diskPanel.add(diskLabel, new GridBagConstraints(0,
                0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(3, 3, 0, 3),
                0, 0));
        diskPanel.add(infoPanel, new GridBagConstraints(0,
                1, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 2, 2, 2),
                0, 0));
        displayPanel.add(tabbedPane, new GridBagConstraints(0,
                0, 2, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        diskErrorPane.add(diskErrorsTableScrollPane, new GridBagConstraints(0,
                0, 2, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        // diskPanel is placed at gridy 2. No component uses row 1, and GridBagLayout gives an
        // unused row no height.
        diskErrorPane.add(diskPanel, new GridBagConstraints(0,
                2, 2, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        // The advanced and back buttons share one grid cell, as do the clear-all and upgrade buttons;
        // the back and clear-all buttons start hidden.
        diskErrorPane.add(advancedButton, new GridBagConstraints(0,
                3, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.CENTER, new Insets(5, 5, 5, 5), 0, 0));
        diskErrorPane.add(previousButton, new GridBagConstraints(0,
                3, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.CENTER, new Insets(5, 5, 5, 5), 0, 0));
        diskErrorPane.add(clearAllDiskErrors, new GridBagConstraints(1,
                3, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.CENTER, new Insets(5, 5, 5, 5), 0, 0));
        diskErrorPane.add(driveUpgrade, new GridBagConstraints(1,
                3, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.CENTER, new Insets(5, 5, 5, 5), 0, 0));
        // set custom rendereres 
        diskTable.setDefaultRenderer(((booleanClass == null) ? booleanClass = classForName("java.lang.Boolean") : booleanClass), diskstatecellrenderer);
        diskTable.setDefaultRenderer(((stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass), MainApp.tablestringcellrenderer);
        diskTable.setDefaultRenderer(((integerClass == null) ? integerClass = classForName("java.lang.Integer") : integerClass), MainApp.tableintegercellrenderer);
        diskErrorTable.setDefaultRenderer(((booleanClass == null) ? booleanClass = classForName("java.lang.Boolean") : booleanClass), diskstatecellrenderer);
        diskErrorTable.setDefaultRenderer(((stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass), MainApp.tablestringcellrenderer);
        diskErrorTable.setDefaultRenderer(((integerClass == null) ? integerClass = classForName("java.lang.Integer") : integerClass), MainApp.tableintegercellrenderer);
        // displayPanel goes in grid row 2 of the content pane and the inherited statusBar in row
        // 3.
        contentPane.add(displayPanel, new GridBagConstraints(0,
                2, 1, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, 
                new Insets(0, 10, 0, 10),
                0, 0));
        contentPane.add(statusBar, new GridBagConstraints(0, 
                3, 1, 1, 1, 0, GridBagConstraints.SOUTH, 
                GridBagConstraints.HORIZONTAL, 
                new Insets(10, 0, 0, 0),
                0, 0));

        // The statistics panel, the back button and the clear-all button start hidden. The visible
        // starting state is the errors table, the advanced button and the drive upgrade button.
        diskPanel.setVisible(false);
        previousButton.setVisible(false);
        clearAllDiskErrors.setVisible(false);

        // Statements are prepared only after AppSettings.con has been read. If preparing fails,
        // the statement fields stay null and each query method calls PrepStmts again before using
        // its statement.
        con = AppSettings.con;
        PrepStmts();
        try
        {
            // A failure while sizing columns is logged, and building the window continues.
            initColumnSizes(diskModel);
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }

        // The four buttons that change state are enabled only in normal connection mode for a user
        // with MANAGE rights. In any other mode, or for any other rights, they are disabled.
        if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION && 
                AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
        {
            setThresholds.setEnabled(true);
            driveUpgrade.setEnabled(true);
            clearAllDiskErrors.setEnabled(true);
            clearDiskErrors.setEnabled(true);
        }

        else
        {
            setThresholds.setEnabled(false);
            driveUpgrade.setEnabled(false);
            clearAllDiskErrors.setEnabled(false);
            clearDiskErrors.setEnabled(false);
        }

        // The frame is shown before the timers start, so the first ticks run against a window that
        // is already visible.
        this.setVisible(true);

        setCursor(AppLookAndFeel.normalCursor);

        timerListener =
                new DiskRefreshAction(this);

        // The inherited timer fires every 10 s and graphTimer every 900000 ms, which is 15
        // minutes. Both callbacks run on the Swing event thread.
        timer = new Timer(10000, timerListener);

        graphListener =
                new DiskInfoRefreshAction(this);

        graphTimer = new Timer(900000, graphListener);
        timer.start();
        graphTimer.start();
        
        // Tooltips are set last, once every component they refer to exists.
        SetToolTips();
    }

    //to set column header, ajust column
    private void initColumnSizes(DiskTableModel model) throws Exception
    {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        // longestValues is indexed by model column. The loop reads longValues[i] with the same
        // index it uses for view columns.
        Object[] longValues = model.longestValues;

        TableCellRenderer headerRenderer = diskTable.getTableHeader().getDefaultRenderer();
        // The loop walks the columns of diskTable from last to first. The errors table keeps its
        // default widths.
        for (int i = diskTable.getColumnCount() - 1; i >= 0; i--)
        {
            column = diskTable.getColumnModel().getColumn(i);
            // A null table is passed so that the header renderer reports the header text's natural
            // size.
            comp = headerRenderer.getTableCellRendererComponent(
                    null, column.getHeaderValue(),
                    false, false, 0, 0);
            headerWidth = comp.getPreferredSize().width;

            comp = diskTable.getDefaultRenderer(model.getColumnClass(i)).
                    getTableCellRendererComponent(
                    diskTable, longValues[i],
                    false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;

            // Only the header width is applied. TableColumn clamps the preferred width to the
            // column's minimum and maximum, so the collapsed columns stay at 0.
            column.setPreferredWidth(headerWidth);
        }
    }

    /**
     * This no-argument form plots the disk whose node name is shown in NodeName. If that label is
     * empty, it clears every series instead: four, or five when lvd_sata_GUI is not set.
     */
    void UpdateGraph()
    {
        System.out.print("\n[ TIME : " + Convert.getDateString() +
                " " + Convert.getTimeString() + "]");
        System.out.println("updating graph");
        String disk_id = NodeName.getText().toLowerCase();
        if (disk_id.length() == 0)
        {
            chart.setSampleValues(0, new double[0]);
            chart.setSampleValues(1, new double[0]);
            chart.setSampleValues(2, new double[0]);
            chart.setSampleValues(3, new double[0]);
            if (!AppSettings.lvd_sata_GUI)
            {
                chart.setSampleValues(4, new double[0]);
            }
        }
        else
        {
            UpdateGraph(disk_id);
        }
    }

    /**
     * UpdateGraph loads the statistics rows for one disk inside the chosen time window. It expands
     * each row into repeated points and keeps the largest count for the y range. It then sets the
     * three error labels and picks one point per bucket, keeping at most 24 of the newest buckets.
     * Any exception clears the series and shows an error dialog.
     */
    void UpdateGraph(String disk_unique)
    {
        try
        {


            con = AppSettings.con;

            int num_hours_shown = 6;
            Vector medium_errors = new Vector();
            Vector misc_errors = new Vector();
            Vector target_cmd_aborted = new Vector();
            Vector init_cmd_aborted = new Vector();
            Vector cmds_timedout = new Vector();
            int max_value = 50;
            int timeDisplaySelection = timeDisplay.getSelectedIndex();
            // An index outside 0–4 falls through to the default and keeps the 6-hour window.
            switch (timeDisplaySelection)
            {
                case 0:
                    num_hours_shown = 6;
                    break;
                case 1:
                    num_hours_shown = 12;
                    break;
                case 2:
                    num_hours_shown = 24;
                    break;
                case 3:
                    num_hours_shown = 48;
                    break;
                case 4:
                    num_hours_shown = 168;
                    break;
                default:
                    break;
            }

            // The window start is the current time minus the chosen number of hours. For the 1-day
            // option it is now − 24 h.
            Calendar startTime = Calendar.getInstance();
            startTime.add(Calendar.HOUR, (num_hours_shown) * -1);
            Timestamp starttimestamp = new Timestamp(startTime.getTimeInMillis());


            // This re-prepares the statements after an earlier preparation failed or after
            // RemoveListeners set them to null.
            if (diskStatQuery == null)
            {
                PrepStmts();
            }

            diskStatQuery.clearParameters();
            diskStatQuery.setString(1, disk_unique);
            // Rows arrive in ascending datetimestamp order, so the newest points end up at the end
            // of each Vector.
            ResultSet results = diskStatQuery.executeQuery();
            Calendar dateTime = null;
            
            // These start at −1. The statistics loop leaves the last row's counts in them, and a
            // DiskStatus or disk_error row overrides that. With no row of any kind, the labels
            // show −1.
            int medium_error_count = -1;
            int misc_errors_count = -1;
            int init_cmd_abort_count = -1;
            int target_cmd_abort_count = -1;
            int cmd_timedout_count = -1;

            while (results.next())
            {
                dateTime = null;
                if (dateTime != null)
                {
                    if (!dateTime.after(startTime) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
                    {
                        continue;
                    }
                    medium_error_count = results.getInt("medium_errors");
                    if (medium_error_count > max_value)
                    {
                        max_value = medium_error_count;
                    }
                    medium_errors.add(new Integer(medium_error_count));
                    misc_errors_count = results.getInt("misc_errors");
                    if (misc_errors_count > max_value)
                    {
                        max_value = misc_errors_count;
                    }
                    misc_errors.add(new Integer(misc_errors_count));

                    init_cmd_abort_count = results.getInt("init_abort");
                    if (init_cmd_abort_count > max_value)
                    {
                        max_value = init_cmd_abort_count;
                    }
                    init_cmd_aborted.add(new Integer(init_cmd_abort_count));

                    target_cmd_abort_count = results.getInt("target_abort");
                    if (target_cmd_abort_count > max_value)
                    {
                        max_value = target_cmd_abort_count;
                    }
                    target_cmd_aborted.add(new Integer(target_cmd_abort_count));

                    cmd_timedout_count = results.getInt("cmd_timeout");
                    if (cmd_timedout_count > max_value)
                    {
                        max_value = cmd_timedout_count;
                    }
                    cmds_timedout.add(new Integer(cmd_timedout_count));
                    continue;
                }

                // Rows at or before the window start are skipped only in normal connection mode.
                // In other modes every stored row is plotted.
                Timestamp newtime = results.getTimestamp("datetimestamp");
                int num_entries = results.getInt("num_entries");
                if (!newtime.after(starttimestamp) && AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION)
                {
                    continue;
                }


                // Each row is appended num_entries times, so one stored row can fill several
                // consecutive points. A row with num_entries 3 adds three identical points, and a
                // row with 0 adds none. Every value is compared with max_value, which starts at
                // 50, so the y range never tops out below 50.
                for (int x = 0; x < num_entries; x++)
                {
                    medium_error_count = results.getInt("medium_errors");
                    if (medium_error_count > max_value)
                    {
                        max_value = medium_error_count;
                    }
                    medium_errors.add(new Integer(medium_error_count));
                    misc_errors_count = results.getInt("misc_errors");
                    if (misc_errors_count > max_value)
                    {
                        max_value = misc_errors_count;
                    }
                    misc_errors.add(new Integer(misc_errors_count));

                    init_cmd_abort_count = results.getInt("init_abort");
                    if (init_cmd_abort_count > max_value)
                    {
                        max_value = init_cmd_abort_count;
                    }
                    init_cmd_aborted.add(new Integer(init_cmd_abort_count));

                    target_cmd_abort_count = results.getInt("target_abort");
                    if (target_cmd_abort_count > max_value)
                    {
                        max_value = target_cmd_abort_count;
                    }
                    target_cmd_aborted.add(new Integer(target_cmd_abort_count));

                    cmd_timedout_count = results.getInt("cmd_timeout");
                    if (cmd_timedout_count > max_value)
                    {
                        max_value = cmd_timedout_count;
                    }
                    cmds_timedout.add(new Integer(cmd_timedout_count));
                }
                
            } //end of while


            // The current counts come from DiskStatus first and from disk_error only when
            // DiskStatus has no row. The two tables name the timeout column differently:
            // command_timeouts and command_timeout.
            if (diskStatusErrorQuery == null)
            {
                PrepStmts();
            }
            diskStatusErrorQuery.clearParameters();
            diskStatusErrorQuery.setString(1, disk_unique); 
            ResultSet diskErrRes = diskStatusErrorQuery.executeQuery();
            // first() works here because the statement was prepared with a scrollable result set
            // type.
            if (diskErrRes.first())
            {
                medium_error_count = diskErrRes.getInt("medium_errors");
                misc_errors_count = diskErrRes.getInt("misc_error_count");
                cmd_timedout_count = diskErrRes.getInt("command_timeouts");
            }
            else
            {
                if (diskErrorQuery == null)
                {
                    PrepStmts();
                }
                diskErrorQuery.clearParameters();
                diskErrorQuery.setString(1, disk_unique); 
                diskErrRes = diskErrorQuery.executeQuery();
                if (diskErrRes.first())
                {
                    medium_error_count = diskErrRes.getInt("medium_errors");
                    misc_errors_count = diskErrRes.getInt("misc_error_count");
                    cmd_timedout_count = diskErrRes.getInt("command_timeout");
                }
            }

            medError1.setText(Integer.toString(medium_error_count));
            miscError1.setText(Integer.toString(misc_errors_count));
            cmdTimeout1.setText(Integer.toString(cmd_timedout_count));

            // The lower bound is pinned to 0 and the top to the largest count seen, so every
            // plotted value fits.
            chart.setRange(0, max_value);
            chart.setCurrentLowerRange(0, 0.0);
            chart.setCurrentRange(0, max_value);
            int sample_count = medium_errors.size();
            // Four stored points per hour, spread over the chart's sample count, give the bucket
            // size. The options give 6→1, 12→2, 24→4, 48→8 and 168→28. Integer division drops any
            // leftover points: with the 12-hour option, 51 points give 25 buckets.
            int frequency = (num_hours_shown * 4) / chart.getSampleCount();
            int num_results = sample_count / frequency;
            double[] medium_errors_samples = new double[num_results];
            double[] misc_errors_samples = new double[num_results];
            double[] init_aborted_samples = new double[num_results];
            double[] target_aborted_samples = new double[num_results];
            double[] timeout_cmds_samples = new double[num_results];

            int index = 0;
            // Only the newest chart.getSampleCount() buckets are drawn. With 25 buckets, n runs
            // from 1 to 24, and the point taken from each bucket is its first, at index n ×
            // frequency.
            int n_index = (num_results - chart.getSampleCount());
            if (n_index < 0)
            {
                n_index = 0;
            }
            for (int n = n_index; n < num_results; n++)
            {
                medium_errors_samples[index] = ((Integer) medium_errors.elementAt(n * frequency)).doubleValue();

                misc_errors_samples[index] = ((Integer) misc_errors.elementAt(n * frequency)).doubleValue();
                init_aborted_samples[index] = ((Integer) init_cmd_aborted.elementAt(n * frequency)).doubleValue();
                target_aborted_samples[index] = ((Integer) target_cmd_aborted.elementAt(n * frequency)).doubleValue();

                timeout_cmds_samples[index] = ((Integer) cmds_timedout.elementAt(n * frequency)).doubleValue();

                index++;
            }

            // The sample arrays are passed in the same series order that jbInit used for the
            // labels.
            if (AppSettings.lvd_sata_GUI)
            {
                chart.setSampleValues(0, medium_errors_samples);
                chart.setSampleValues(1, misc_errors_samples);
                chart.setSampleValues(2, timeout_cmds_samples);
                chart.setSampleValues(3, target_aborted_samples);
            }
            else
            {
                chart.setSampleValues(0, medium_errors_samples);
                chart.setSampleValues(1, misc_errors_samples);
                chart.setSampleValues(2, init_aborted_samples);
                chart.setSampleValues(3, target_aborted_samples);
                chart.setSampleValues(4, timeout_cmds_samples);
            }

            // The axis note gives the spacing between plotted samples. For 6 hours, 6 / 24 = 0.25
            // gives "15 minutes". For 24 hours it gives 1 "hour", and for 168 hours it gives 7
            // "hours".
            double sample_frequency = (double) num_hours_shown / chart.getSampleCount();
            if (sample_frequency < 1)
            {
                int sample_frequency_minutes = (int) (sample_frequency * 60);
                chart.setLabel(res.getString("sampleAxisLabel"),
                        res.getString("Sampled_approx_every") +
                        " " + sample_frequency_minutes + " " + res.getString("minutes") + ".");
                chart.setFont(AppLookAndFeel.NormalFont);
            }
            else
            {
                String sampleString = res.getString("Sampled_approximately_every") + " " + (int) sample_frequency;
                if (sample_frequency == 1)
                {
                    sampleString += " " + res.getString("hour") + ".";
                }
                else
                {
                    sampleString += " " + res.getString("hours") + ".";
                }
                chart.setLabel(res.getString("sampleAxisLabel"), sampleString);
            }
        }
        catch (Exception e)
        {
            // This message text means the connection was closed. The statements are then
            // re-prepared on the current AppSettings.con so that the next refresh can use them.
            // Any other exception leaves the statements as they are.
            String msg = e.getMessage();
            if (msg != null)
            {
                if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                {
                    PrepStmts();
                }
            }
            Convert.DisplayStackTrace(e);
            JOptionPane.showMessageDialog(this, res.getString("Error_retreieving_graph_info"),
                    res.getString("Disk_View"),
                    JOptionPane.ERROR_MESSAGE);
            chart.setSampleValues(0, new double[0]);
            chart.setSampleValues(1, new double[0]);
            chart.setSampleValues(2, new double[0]);
            chart.setSampleValues(3, new double[0]);
            if (!AppSettings.lvd_sata_GUI)
            {
                chart.setSampleValues(4, new double[0]);
            }
        }
    }

// destroy objects to prevent memory leaks 

    public void RemoveListeners()
    {
        // The superclass cleanup runs first, then this class's own. Afterwards timeDisplay,
        // diskModel and both clear buttons are null, so no other method of the view may run.
        super.RemoveListeners();
        helpButton.removeActionListener(helpListener);
        helpListener = null;
        lsm.removeListSelectionListener(lsmListener);
        lsmListener = null;
        // Each timer is stopped only while its listener is still set. Stopping it keeps further
        // ticks from calling into a view that is being torn down.
        if (timerListener != null)
        {
            timer.removeActionListener(timerListener);
            timerListener = null;
            timer.stop();
        }
        if (graphListener != null)
        {
            graphTimer.removeActionListener(graphListener);
            graphListener = null;
            graphTimer.stop();
        }
        timeDisplay.removeActionListener(timeDisplayListener);
        timeDisplayListener = null;
        timeDisplay = null;
        diskTable.setDefaultRenderer(((booleanClass == null) ? booleanClass = classForName("java.lang.Boolean") : booleanClass), null);
        diskTable.setDefaultRenderer(((stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass), null);
        diskTable.removeMouseListener(tableListener);
        diskTable.getTableHeader().setDefaultRenderer(null);
        diskTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
        diskErrorTable.setDefaultRenderer(((booleanClass == null) ? booleanClass = classForName("java.lang.Boolean") : booleanClass), null);
        diskErrorTable.setDefaultRenderer(((stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass), null);
        diskErrorTable.removeMouseListener(tableListener);
        diskErrorTable.getTableHeader().setDefaultRenderer(null);
        diskErrorTable.getTableHeader().removeMouseListener(MainApp.tableHeaderListener);
        diskModel.removeall();
        diskModel = null;
        diskstatecellrenderer.RemoveListeners();
        diskstatecellrenderer = null;
        clearDiskErrors.removeActionListener(clearDiskListener);
        // This also removes each clear button from its own mouse listeners before the reference is
        // dropped.
        clearDiskErrors.removeMouseListener(clearDiskErrors);
        clearDiskErrors = null;
        clearDiskListener = null;
        clearAllDiskErrors.removeActionListener(clearAllDisksListener);
        clearAllDiskErrors.removeMouseListener(clearAllDiskErrors);
        clearAllDiskErrors = null;
        clearAllDisksListener = null;
        // Each statement is closed and set to null. An SQLException from one close is logged and
        // skips the closes after it.
        try
        {
            if (diskStatQuery != null)
            {
                diskStatQuery.close();
                diskStatQuery = null;
            }
            if (diskQuery != null)
            {
                diskQuery.close();
                diskQuery = null;
            }
            if (ctrlQuery != null)
            {
                ctrlQuery.close();
                ctrlQuery = null;
            }
            if (ctrlConfigQuery != null)
            {
                ctrlConfigQuery.close();
                ctrlConfigQuery = null;
            }
            if (loginQuery != null)
            {
                loginQuery.close();
                loginQuery = null;
            }
            if (portCountQuery != null)
            {
                portCountQuery.close();
                portCountQuery = null;
            }
            if (enclTypeQuery != null)
            {
                enclTypeQuery.close();
                enclTypeQuery = null;
            }
            if (diskErrorQuery != null)
            {
                diskErrorQuery.close();
                diskErrorQuery = null;
            }
            if (diskStatusErrorQuery != null)
            {
                diskStatusErrorQuery.close();
                diskStatusErrorQuery = null;
            }
            if (diskStatusSerialQuery != null)
            {
                diskStatusSerialQuery.close();
                diskStatusSerialQuery = null;
            }
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
        // Removing all components from the content pane drops the layout built in jbInit.
        contentPane.removeAll();
    }

    /**
     * DisplayCurrentDiskInfo works on the single selected row of the errors table. It finds the
     * disk identifier, first through DiskStatus by serial number and then through Disk, where it
     * also fills both label sets. It redraws the chart if that is visible, then rebuilds the
     * slot/port panel from controller, enclosure, port count and login queries. With no selection
     * it does nothing.
     */
    void DisplayCurrentDiskInfo()
    {
        // The SAN WWN comes from the model and keys every controller, enclosure, port and login
        // query below.
        String san_wwn = diskModel.san_wwn;

        // This local variable shadows the field but refers to the same diskErrorTable selection
        // model.
        ListSelectionModel lsm = diskErrorTable.getSelectionModel();
        con = AppSettings.con;
        if (!lsm.isSelectionEmpty())
        {
            int selectedRow = lsm.getMinSelectionIndex();
            String serial_number = "";
            String disk_unique;
            try
            {
                // getValueAt takes view indexes, so model column 4 is converted first. If the
                // value is not a String, the cast throws, the fields are blanked and the method
                // returns.
                serial_number =
                        (String) diskErrorTable.getValueAt(selectedRow, diskErrorTable.convertColumnIndexToView(4));
                disk_unique = "";
            }
            catch (Exception ex)
            {
                String msg = ex.getMessage();
                if (msg != null)
                {
                    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                    {
                        PrepStmts();
                    }
                }
                InitialiseDisplayFields();
                return;
            }
            try
            {
                if (diskStatusSerialQuery == null)
                {
                    PrepStmts();
                }
                
                diskStatusSerialQuery.clearParameters();
                diskStatusSerialQuery.setString(1, serial_number);
                ResultSet diskResults = diskStatusSerialQuery.executeQuery();
                // When DiskStatus already knows this serial number, only the identifier is read.
                // The labels keep the values they already had.
                if (diskResults.first())
                {
                    disk_unique = diskResults.getString("disk_unique");
                }
                else
                {
                    if (diskQuery == null)
                    {
                        PrepStmts();
                    }
                    // setString replaces the single parameter from the previous run, so the old
                    // value cannot carry over.
                    diskQuery.setString(1, serial_number);
                    diskResults = diskQuery.executeQuery();
                    if (diskResults.next())
                    {
                        long rawCapacity = diskResults.getLong("capacity");
                        // The raw capacity is stored in blocks and shown in whole gigabytes
                        // through the Convert helper.
                        int capacity = Convert.ConvertSizeInBlocksToGB(rawCapacity);
                        disk_unique = diskResults.getString("disk_unique_id");
                        NodeName.setText(disk_unique);
                        DiskSize.setText(capacity + " GB");
                        DiskType.setText(diskResults.getString("product_id"));
                        diskModelField.setText(diskResults.getString("vendor_id"));
                        SerialNumber.setText(diskResults.getString("serial_number"));
                        firmware.setText(diskResults.getString("firmware_version"));
                        /*start setting second set of labels */
                        NodeName1.setText(disk_unique);
                        DiskSize1.setText(capacity + " GB");
                        DiskType1.setText(diskResults.getString("product_id"));
                        diskModelField1.setText(diskResults.getString("vendor_id"));
                        SerialNumber1.setText(diskResults.getString("serial_number"));
                        firmware1.setText(diskResults.getString("firmware_version"));
                        
                    }
                    else
                    {
                        // When no disk row is found, the method carries on after the dialog.
                        // disk_unique stays empty for the graph and slot queries that follow.
                        JOptionPane.showMessageDialog(this, res.getString("Error_finding_disk_info"),
                                res.getString("Disk_View"),
                                JOptionPane.ERROR_MESSAGE);
                        InitialiseDisplayFields();
                    }
                }
                // The chart is refreshed only while its panel is shown, so switching disks with
                // the chart hidden runs no statistics query.
                if (chartPanel.isVisible())
                {
                    UpdateGraph(disk_unique);
                }
            }
            catch (Exception ex)
            {
                String msg = ex.getMessage();
                if (msg != null)
                {
                    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                    {
                        PrepStmts();
                    }
                }
                JOptionPane.showMessageDialog(this, res.getString("Error_finding_disk_info"),
                        res.getString("Disk_View"),
                        JOptionPane.ERROR_MESSAGE);
                InitialiseDisplayFields();
            }
            // The slot/port section runs even when the disk lookup above failed, using whatever
            // disk_unique holds.
            try
            {
                if (ctrlConfigQuery == null)
                {
                    PrepStmts();
                }
                ctrlConfigQuery.clearParameters();
                ctrlConfigQuery.setString(1, san_wwn);
                ResultSet slots = ctrlConfigQuery.executeQuery();
                // isBeforeFirst() returning false means the ControllerConfiguration query returned
                // no rows. In that case the Controller table is used instead, with the same
                // columns and the same descending slot order.
                if (!slots.isBeforeFirst())
                {
                    if (ctrlQuery == null)
                    {
                        PrepStmts();
                    }
                    ctrlQuery.clearParameters();
                    ctrlQuery.setString(1, san_wwn);
                    slots = ctrlQuery.executeQuery();
                }
                // The panel is emptied before the rebuild, so panels from the previously selected
                // disk do not remain.
                slotPortInfoPanel.removeAll();
                //select the slot/port info
                boolean slotInfoShown = false;
                int i = 0;
                int slot_id = -1;
                String clusterIdString = "";
                JPanel newSlotPanel = null;
                JLabel slotLabel = null;
                JLabel port1Label = null;
                JLabel port2Label = null;
                JLabel port3Label = null;
                JLabel port4Label = null;
                JLabel port1 = null;
                JLabel port2 = null;
                JLabel port3 = null;
                JLabel port4 = null;

                while (slots.next())
                {
                    slotInfoShown = true;
                    // The slot id arrives as text. A non-numeric value throws, which lands in the
                    // catch below and shows the no-information label.
                    slot_id = Integer.parseInt(slots.getString("slot_id"));
                    clusterIdString = slots.getString("controller_cluster_id");
                    if (enclTypeQuery == null)
                    {
                        PrepStmts();
                    }
                    enclTypeQuery.clearParameters();
                    enclTypeQuery.setString(1, clusterIdString);
                    enclTypeQuery.setString(2, san_wwn);
                    ResultSet enclRs = enclTypeQuery.executeQuery();
                    //check to see if FibreArray 16
                    boolean raidtec16bay = false;
                    if (enclRs.first())
                    {
                        // raidtec16bay is set when the enclosure's product identification equals
                        // either the resource string or the fixed literal. It switches both the
                        // slot label position and how the slot panels are arranged.
                        if (enclRs.getString("Enclosure.product_identification").equals(res.getString("FibreArray16")) || enclRs.getString("Enclosure.product_identification").equals("SataArray16 Ario"))
                        {
                            raidtec16bay = true;
                        }
                    }
                    newSlotPanel = new JPanel();
                    newSlotPanel.setLayout(new GridBagLayout());
                    newSlotPanel.setBackground(AppLookAndFeel.rtPanelCol);
                    // The label counts slots from 1, so slot_id 0 is shown as "Slot 1".
                    slotLabel = new JLabel("Slot " + (slot_id + 1));
                    port1Label = new JLabel("1");
                    port2Label = new JLabel("2");
                    port3Label = new JLabel("3");
                    port4Label = new JLabel("4");

                    port1 = new JLabel();
                    port2 = new JLabel();
                    port3 = new JLabel();
                    port4 = new JLabel();
                    // Every port starts with its cleared icon. The port count and login checks
                    // below only replace icons.
                    port1.setIcon(MainApp.clearedPort1);
                    port2.setIcon(MainApp.clearedPort2);
                    port3.setIcon(MainApp.clearedPort3);
                    port4.setIcon(MainApp.clearedPort4);

                    //check if there are only 2 ports, if so, remove port 3 and 4 indicators
                    if (portCountQuery == null)
                    {
                        PrepStmts();
                    }
                    portCountQuery.clearParameters();
                    portCountQuery.setString(1, clusterIdString);
                    portCountQuery.setString(2, san_wwn);
                    ResultSet portRs = portCountQuery.executeQuery();
                    // COUNT is aliased to port_id, which is why the count is read from that
                    // column. Only a count of exactly 2 marks ports 3 and 4 as absent.
                    int num_ports = -1;
                    if (portRs.first())
                    {
                        num_ports = portRs.getInt("port_id");
                    }
                    if (num_ports == 2)
                    {
                        port3.setIcon(noPort3);
                        port4.setIcon(noPort4);

                    }
                    if (loginQuery == null)
                    {
                        PrepStmts();
                    }
                    loginQuery.clearParameters();
                    loginQuery.setString(1, clusterIdString);
                    // The disk identifier is lower-cased before it is compared with
                    // device_node_name.
                    loginQuery.setString(2, disk_unique.toLowerCase());
                    loginQuery.setString(3, san_wwn);
                    ResultSet loginInfo = loginQuery.executeQuery();
                    int port_id = -1;
                    while (loginInfo.next())
                    {
                        port_id = loginInfo.getInt("channel_id");

                        // The channel is reduced modulo 4 to a port index, so channel 5 becomes 1
                        // and lights port 2. A negative channel gives a negative remainder and
                        // matches no case.
                        port_id = port_id % 4;
                        switch (port_id)
                        {
                            case 0:
                                port1.setIcon(MainApp.selectedPort1);
                                break;
                            case 1:
                                port2.setIcon(MainApp.selectedPort2);
                                break;
                            case 2:
                                port3.setIcon(MainApp.selectedPort3);
                                break;
                            case 3:
                                port4.setIcon(MainApp.selectedPort4);
                                break;
                        }
                    }
                    // Port numbers sit in row 0 and port icons in row 1, both in columns 1 to 4.
                    // For an enclosure that is not raidtec16bay, the slot label sits in column 0
                    // beside the icons. Otherwise it goes in row 2 across four columns, under the
                    // icons.
                    int xCoord = 1;
                    int yCoord = 0;
                    newSlotPanel.add(port1Label, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port2Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port3Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port4Label, new GridBagConstraints(xCoord++, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    if (!raidtec16bay)
                    {
                        yCoord++;
                        newSlotPanel.add(slotLabel, new GridBagConstraints(0, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 0));
                    }
                    xCoord = 1;
                    yCoord = 1;
                    newSlotPanel.add(port1, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port2, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port3, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    newSlotPanel.add(port4, new GridBagConstraints(xCoord++, yCoord, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    if (raidtec16bay)
                    {
                        yCoord = 2;
                        newSlotPanel.add(slotLabel, new GridBagConstraints(0, yCoord, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 0));
                    }


                    // raidtec16bay panels are placed side by side, with slot_id as the grid
                    // column. Other panels are stacked in query order, so with descending slot
                    // order the highest slot comes first.
                    if (raidtec16bay)
                    {
                        slotPortInfoPanel.add(newSlotPanel, new GridBagConstraints(slot_id, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
                    }
                    else
                    {
                        slotPortInfoPanel.add(newSlotPanel, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
                    }
                    i++;
                }
                // When the query returns no rows at all, a single label says so in place of the
                // slot panels.
                if (!slotInfoShown)
                {
                    JLabel noSlotInfo = new JLabel(res.getString("No_Slot_Port_Information_Available"));
                    slotPortInfoPanel.add(noSlotInfo, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                }
            }
            catch (Exception ex)
            {
                // On any failure the panel is rebuilt to hold only the no-information label. Any
                // slot panels already added are removed.
                String msg = ex.getMessage();
                if (msg != null)
                {
                    if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
                    {
                        PrepStmts();
                    }
                }
                Convert.DisplayStackTrace(ex);
                JOptionPane.showMessageDialog(this, res.getString("Error_retrieving_Slot"),
                        res.getString("Disk_View"),
                        JOptionPane.ERROR_MESSAGE);
                JLabel noSlotInfo = new JLabel(res.getString("No_Slot_Port_Information_Available"));
                slotPortInfoPanel.removeAll();
                slotPortInfoPanel.add(noSlotInfo, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

        }
    }

    /**
     * Both label sets are reset to a single space, and all series are cleared if the chart is
     * shown. The three error count labels keep their values.
     */
    private void InitialiseDisplayFields()
    {
        try
        {
            NodeName.setText(" ");
            DiskSize.setText(" ");
            DiskType.setText(" ");
            SerialNumber.setText(" ");
            firmware.setText(" ");
            diskModelField.setText(" ");
            /*second set of labels - reset */
            NodeName1.setText(" ");
            DiskSize1.setText(" ");
            DiskType1.setText(" ");
            SerialNumber1.setText(" ");
            firmware1.setText(" ");
            diskModelField1.setText(" ");
            if (chartPanel.isVisible())
            {
                chart.setSampleValues(0, new double[0]);
                chart.setSampleValues(1, new double[0]);
                chart.setSampleValues(2, new double[0]);
                chart.setSampleValues(3, new double[0]);
                if (!AppSettings.lvd_sata_GUI)
                {
                    chart.setSampleValues(4, new double[0]);
                }

            }
        }
        catch (Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }
    
   /**
    * SetToolTips does nothing when tooltips are disabled in the settings. Several components
    * receive two calls with different resource keys. Any exception, such as a missing key, is
    * logged and stops the remaining calls, while tooltips already set stay in place.
    */
   public void SetToolTips()
    {
        try
        {
            if(!AppSettings.enable_tooltips){
                return;
            }
             MainApp.setToolTip(diskModelLabel, 
                     resTT.getString("disk_model_tt"));
         MainApp.setToolTip(diskModelField, 
                 resTT.getString("disk_model_tt"));
         MainApp.setToolTip(diskModelLabel1, 
                 resTT.getString("disk_model_tt"));
         MainApp.setToolTip(diskModelField1, 
                 resTT.getString("disk_model_tt"));
         MainApp.setToolTip(diskTypeLabel, 
                 resTT.getString("disk_type_tt"));
         MainApp.setToolTip(DiskType, 
                 resTT.getString("disk_type_tt"));
         MainApp.setToolTip(diskTypeLabel1, 
                 resTT.getString("disk_type_tt"));
         MainApp.setToolTip(DiskType1, 
                 resTT.getString("disk_type_tt"));

         MainApp.setToolTip(serialNumberLabel, 
                 resTT.getString("disk_serial_number_tt"));
         MainApp.setToolTip(SerialNumber, 
                 resTT.getString("disk_serial_number_tt"));
         MainApp.setToolTip(serialNumberLabel1, 
                 resTT.getString("disk_serial_number_tt"));
         MainApp.setToolTip(SerialNumber1, 
                 resTT.getString("disk_serial_number_tt"));

         MainApp.setToolTip(firmwareLabel, 
                 resTT.getString("disk_firmware_revision_tt"));
         MainApp.setToolTip(firmware, 
                 resTT.getString("disk_firmware_revision_tt"));
         MainApp.setToolTip(firmwareLabel1, 
                 resTT.getString("disk_firmware_revision_tt"));
         MainApp.setToolTip(firmware1, 
                 resTT.getString("disk_firmware_revision_tt"));

         MainApp.setToolTip(diskSizeLabel, 
                 resTT.getString("disk_capacity_tt"));
         MainApp.setToolTip(DiskSize, 
                 resTT.getString("disk_capacity_tt"));
         MainApp.setToolTip(diskSizeLabel1, 
                 resTT.getString("disk_capacity_tt"));
         MainApp.setToolTip(DiskSize1, 
                 resTT.getString("disk_capacity_tt"));


         MainApp.setToolTip(medErrorLabel1, 
                 resTT.getString("disk_medium_errors_tt"));
         MainApp.setToolTip(medError1, 
                 resTT.getString("disk_medium_errors_tt"));

         MainApp.setToolTip(miscError1, 
                 resTT.getString("disk_misc_errors_tt"));
         MainApp.setToolTip(miscErrorLabel1, 
                 resTT.getString("disk_misc_errors_tt"));

         MainApp.setToolTip(cmdTimeoutLabel1, 
                 resTT.getString("disk_cmd_timedout_tt"));
         MainApp.setToolTip(cmdTimeout1, 
                 resTT.getString("disk_cmd_timedout_tt"));


         MainApp.setToolTip(driveUpgrade, 
                 resTT.getString("disk_upgrade_tt"));
         MainApp.setToolTip(advancedButton, 
                 resTT.getString("advance_tt"));
         MainApp.setToolTip(previousButton, 
                 resTT.getString("previous_tt"));
         MainApp.setToolTip(setThresholds, 
                 resTT.getString("set_thres_tt"));
         MainApp.setToolTip(diskTable,
                 resTT.getString("select_disk_to_view_statistics_tt"));
         MainApp.setToolTip(clearAllDiskErrors, 
                 resTT.getString("clear_all_disk_tt"));
         MainApp.setToolTip(clearDiskErrors, 
                 resTT.getString("clear_disk_tt"));
         MainApp.setToolTip(timeDisplayLabel, 
                 resTT.getString("time_display_tt"));
         MainApp.setToolTip(timeDisplay, 
                 resTT.getString("time_display_tt"));

         MainApp.setToolTip(medErrorLabel1, 
                 resTT.getString("medium_error_tt"));
         MainApp.setToolTip(medError1, 
                 resTT.getString("medium_error_tt"));
         MainApp.setToolTip(miscErrorLabel1, 
                 resTT.getString("misc_error_tt"));
         MainApp.setToolTip(miscError1, 
                 resTT.getString("misc_error_tt"));

         MainApp.setToolTip(cmdTimeoutLabel1, 
                 resTT.getString("timedout_tt"));
         MainApp.setToolTip(cmdTimeout1, 
                 resTT.getString("timedout_tt"));
         for (int x = 0; x < filters.length; x++)
         {
             MainApp.setToolTip(filters[x], 
                     resTT.getString("graph_filter_tt"));
         }
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }        

    /**
     * ClearToolTips clears each tooltip set by SetToolTips by passing null. The filter boxes are
     * cleared directly on the component.
     */
    public void ClearToolTips()
    {
        MainApp.setToolTip(diskModelLabel, null);
        MainApp.setToolTip(diskModelField, null);
        MainApp.setToolTip(diskModelLabel1, null);
        MainApp.setToolTip(diskModelField1, null);
        MainApp.setToolTip(diskTypeLabel, null);
        MainApp.setToolTip(DiskType, null);
        MainApp.setToolTip(diskTypeLabel1, null);
        MainApp.setToolTip(DiskType1, null);

        MainApp.setToolTip(serialNumberLabel, null);
        MainApp.setToolTip(SerialNumber, null);
        MainApp.setToolTip(serialNumberLabel1, null);
        MainApp.setToolTip(SerialNumber1, null);

        MainApp.setToolTip(firmwareLabel, null);
        MainApp.setToolTip(firmware, null);
        MainApp.setToolTip(firmwareLabel1, null);
        MainApp.setToolTip(firmware1, null);

        MainApp.setToolTip(diskSizeLabel, null);
        MainApp.setToolTip(DiskSize, null);
        MainApp.setToolTip(diskSizeLabel1, null);
        MainApp.setToolTip(DiskSize1, null);


        MainApp.setToolTip(medErrorLabel1, null);
        MainApp.setToolTip(medError1, null);

        MainApp.setToolTip(miscError1, null);
        MainApp.setToolTip(miscErrorLabel1, null);

        MainApp.setToolTip(cmdTimeoutLabel1, null);
        MainApp.setToolTip(cmdTimeout1, null);

        MainApp.setToolTip(driveUpgrade, null);
        MainApp.setToolTip(advancedButton, null);
        MainApp.setToolTip(previousButton, null);
        MainApp.setToolTip(setThresholds, null);
        MainApp.setToolTip(diskTable, null);
        MainApp.setToolTip(clearAllDiskErrors, null);
        MainApp.setToolTip(clearDiskErrors, null);
        MainApp.setToolTip(timeDisplayLabel, null);
        MainApp.setToolTip(timeDisplay, null);

        MainApp.setToolTip(medErrorLabel1, null);
        MainApp.setToolTip(medError1, null);
        MainApp.setToolTip(miscErrorLabel1, null);
        MainApp.setToolTip(miscError1, null);

        MainApp.setToolTip(cmdTimeoutLabel1, null);
        MainApp.setToolTip(cmdTimeout1, null);

        for (int x = 0; x < filters.length; x++)
        {
            filters[x].setToolTipText(null);
        }
    }

    /**
     * Every call recreates all ten statements, each on the current AppSettings.con. All are
     * scrollable and read-only, so callers can use first() and isBeforeFirst(). If one prepare
     * throws, the statements after it keep their previous values, which are null on the first run.
     */
    void PrepStmts()
    {
        try
        {
            // The ascending timestamp order gives UpdateGraph its oldest-to-newest point order.
            diskStatQuery = AppSettings.con.prepareStatement(
                    "select * from DiskStatistics where disk_unique_id = ? ORDER BY datetimestamp",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskQuery = AppSettings.con.prepareStatement(
                    "select * from Disk where serial_number = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Both controller queries sort by slot_id in descending order. The order in which
            // vertical slot panels are stacked depends on this.
            ctrlQuery = AppSettings.con.prepareStatement(
                    "select slot_id, controller_cluster_id " +
                    " from Controller where san_wwn = ? " +
                    "order by slot_id DESC",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ctrlConfigQuery = AppSettings.con.prepareStatement(
                    "select slot_id, controller_cluster_id " +
                    "from ControllerConfiguration " +
                    "where san_wwn = ? order by slot_id DESC",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            loginQuery = AppSettings.con.prepareStatement("select * from Login " +
                    "where controller_cluster_id = ? and device_node_name = ? and san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            enclTypeQuery = AppSettings.con.prepareStatement(
                    "SELECT Enclosure.product_identification " + "" +
                    "FROM Enclosure, Controller " +
                    "WHERE Enclosure.enclosure_unique = Controller.enclosure_unique " +
                    "AND Controller.controller_cluster_id = ? " +
                    "AND Enclosure.san_wwn = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The count is aliased as port_id, and DisplayCurrentDiskInfo reads it back under that
            // alias.
            portCountQuery = AppSettings.con.prepareStatement(
                    "SELECT COUNT(port_id) port_id " + "" +
                    "FROM FibreChannelDescriptor " +
                    "WHERE controller_cluster_id = ? AND san_wwn = ? ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // disk_error is keyed by target_node_name and DiskStatus by disk_unique, and both
            // queries are bound to the same identifier. Their timeout columns have different
            // names.
            diskErrorQuery = AppSettings.con.prepareStatement(
                    "SELECT medium_errors, misc_error_count, command_timeout " +
                    "FROM disk_error " +
                    "WHERE target_node_name = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            diskStatusErrorQuery = AppSettings.con.prepareStatement(
                    "SELECT medium_errors, misc_error_count, command_timeouts " +
                    "FROM DiskStatus " +
                    "WHERE disk_unique = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // This is the first lookup DisplayCurrentDiskInfo makes. The Disk table is queried
            // only when this returns no row.
            diskStatusSerialQuery = AppSettings.con.prepareStatement(
                    "select * from DiskStatus where serial_number = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        catch (SQLException ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    /**
     * clear the disk error counts
     * 
     */
    void ClearDisk(String diskUnique)
    {
        // ClearDisk sends a reset-error-count command for one disk. run() is called directly, so
        // the command runs on the calling thread and the hourglass cursor stays up until it
        // returns.
        try
        {
            setCursor(AppLookAndFeel.hourglassCursor);
            clearDiskErrors.setCursor(AppLookAndFeel.hourglassCursor);
            clearAllDiskErrors.setCursor(AppLookAndFeel.hourglassCursor);
            // The null argument is passed through unchanged. The target is the disk identifier on
            // the currently selected system.
            RaidCommand resetDiskError = new RaidCommand(RaidCommand.RESET_TARGET_ERROR_COUNT, diskUnique, null, MainApp.getSelectedSystem());
            CommandThread resetThread = new CommandThread(resetDiskError);
            resetThread.run();
            setCursor(AppLookAndFeel.normalCursor);
            clearDiskErrors.setCursor(AppLookAndFeel.handCursor);
            clearAllDiskErrors.setCursor(AppLookAndFeel.handCursor);
        }
        catch (Exception ex)
        {
            // The cursors are restored on failure as well, so the window never stays in the
            // hourglass state.
            setCursor(AppLookAndFeel.normalCursor);
            clearDiskErrors.setCursor(AppLookAndFeel.handCursor);
            clearAllDiskErrors.setCursor(AppLookAndFeel.handCursor);
            Convert.DisplayStackTrace(ex);
        }
    }
    
    /**
     * classForName wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error. That
     * lets it be used inside field initialisers and ternary expressions, where a checked exception
     * is not allowed.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
