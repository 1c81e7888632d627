/*
 * A Swing panel that shows one logical volume chosen in an LVView or LVModify frame. In modify
 * mode the user can also rename it, grow its capacity, move its LUN and switch it between global
 * and private port mapping. drawLVPanel reads the selected LV from the frame's tree and fills the
 * fields from LVTable, RaidTable, SCSIMap and LunMap through lazily prepared statements. It then
 * starts a background thread that asks the controller for free capacity. SaveLVSettings validates
 * the edits, sends an LV_MODIFY command, then a LUN_MAP_ADD_MAPPING command built from
 * MappingDescriptor objects, and logs the outcome as an alert. The port combos, the private check
 * box and db_ports are shared state: readLVProperties fills them, didLVPortsChange snapshots the
 * database side, and the save path compares the two.
 */
package com.telrazo.rts.raidtecmanager.lv;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.table.HostTableModel;
import com.telrazo.rts.raidtecmanager.table.LVHostModel;
import com.telrazo.rts.raidtecmanager.table.RMDefaultSortingTableModel;
import com.telrazo.rts.raidtecmanager.table.renderer.CheckBoxRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.ComboBoxRenderer;
import com.telrazo.rts.raidtecmanager.table.renderer.SortButtonRenderer;
import com.telrazo.rts.raidtecmanager.thread.LogThread;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.lunmapping.Mapping;
import com.telrazo.rts.ses.lunmapping.MappingDescriptor;
import com.telrazo.rts.ses.lv.LVDescriptor;
import com.telrazo.rts.ses.sanuser.UserDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Implements Runnable so the panel itself can be handed to a Thread by UpdateCapacity. run reads
 * thread_raid_unique and thread_ip_address, which are set just before each thread starts, so those
 * two fields carry the arguments into the capacity fetch.
 */
public class LVSettings extends JPanel implements Runnable
{
	/**
	 * Fixed when the panel is created, for the system selected at that moment. jbInit builds
	 * different widgets from it: value 0 gets the SCSI device and LUN combos, and other values get
	 * the host and LUN combos. SaveLVSettings picks its LUN 0 check and its duplicate LUN check by
	 * the same value.
	 */
	int controller_hardware = AppSettings.GetSystemType(MainApp.getSelectedSystem());
	/**
	 * When true, jbInit adds no host or LUN widgets and SaveLVSettings skips the fibre LUN 0
	 * check. jbInit and drawLVPanel reload it from MainApp, and initialiseLVFields resets it to
	 * false.
	 */
	boolean fc_access_licence = false;
	/**
	 * Snapshot of the stored port settings, filled by didLVPortsChange under the keys port1a,
	 * port1b, port2a and port2b. For a global LV each value is a LUN number as text or "Unmapped";
	 * for a private LV it is "Enabled" or "Disabled". SaveLVSettings compares each port combo with
	 * it to decide which global descriptors to rebuild.
	 */
	TreeMap db_ports = new TreeMap();
	/**
	 * Lets globalListener show its information dialog only when the user changes the check box.
	 * readLVProperties clears it while it sets the box from the database, then raises it again.
	 */
	boolean display_message = true;
	public static String lun = "LUN ";
	/**
	 * Static, so every instance shares it. drawLVPanel stores the serial of the LV shown;
	 * hostListener reads it to keep that LV's own LUN in the list of free LUNs.
	 */
	static String sel_lv_unique = "";
	ResourceBundle resTT = ResourceBundle
			.getBundle("com.telrazo.rts.util.ResTT");
	ResourceBundle resRM = ResourceBundle
			.getBundle("com.telrazo.rts.raidtecmanager.Res");
	ResourceBundle res = ResourceBundle
			.getBundle("com.telrazo.rts.util.Res");

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	IconButton Delete = new IconButton();
	IconButton Save = new IconButton();
	IconButton Back = new IconButton();
	/**
	 * Hand-off fields for run; UpdateCapacity and getCapacityValues overwrite both before starting
	 * a thread.
	 */
	String thread_raid_unique = " ";
	String thread_ip_address = " ";
	String san_wwn = "";

	/**
	 * Static and shared by every instance of the panel.
	 */
	static String calling_class = "";

	JPanel lvModifyPanel = new JPanel();
	JPanel capacityPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JLabel lvNameLabel = new JLabel();
	JLabel lunNumber = new JLabel();
	DescInfoLabel lunNumberLabel = new DescInfoLabel(res.getString("Lun"));

	String[] lunNumberItems = { res.getString("None"), "0", "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
			"27", "28", "29", "30", "31", };

	/**
	 * Holds the free LUN numbers as strings for the chosen SCSI device. DetectFreeLUNsOnSCSI fills
	 * it, and drawLVPanel may insert the LV's own stored LUN into it.
	 */
	JComboBox lunCombo = new JComboBox();
	
	DescInfoLabel globalLabel = new DescInfoLabel("Make volume private");
	/**
	 * Selected means private: setStatusAndPortMask writes status 0x01 when it is ticked and 0x00
	 * when it is clear. isLVGlobal treats status 0 as global.
	 */
	JCheckBox globalCheckBox = new JCheckBox();

	DescInfoLabel port1aLabel = new DescInfoLabel("LUN at Port 1A");
	DescInfoLabel port1bLabel = new DescInfoLabel("LUN at Port 1B");
	DescInfoLabel port2aLabel = new DescInfoLabel("LUN at Port 2A");
	DescInfoLabel port2bLabel = new DescInfoLabel("LUN at Port 2B");
	
	/**
	 * The meaning of the four port combos depends on the mode. In global mode they list "Unmapped"
	 * and the LUNs still free on the matching global id. In private mode they list "Enabled" and
	 * "Disabled".
	 */
	JComboBox port1aCombo = new JComboBox();
	JComboBox port1bCombo = new JComboBox();
	JComboBox port2aCombo = new JComboBox();
	JComboBox port2bCombo = new JComboBox();
	
	/**
	 * Clearing the box turns the LV global: a dialog is shown (unless display_message is false)
	 * and the port combos are reloaded with free LUNs. Ticking the box switches the combos to the
	 * Enabled/Disabled lists.
	 */
	ItemListener globalListener = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				if (display_message)
				{
				String message = "You are about to change" + " \"" 
				+ lvNameDisplay.getText() + "\" to a globally mapped LV" 
				+ System.getProperty("line.separator") + "and will be "
				+ "available for mapping to all hosts";
				String title = "Make global";
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message,
					title, JOptionPane.INFORMATION_MESSAGE);
				}
				// Reloads each combo with free LUNs and selects the lowest free one, so each port
				// comes out mapped rather than "Unmapped".
				initialisePortCombos("global");
			}
			else
			{
				initialisePortCombos("private");
				// "Unmapped" is not in the private list. The combos are editable, so it still
				// becomes the displayed value. setStatusAndPortMask treats anything but "Enabled"
				// as a disabled port when the box is ticked.
				port1aCombo.setSelectedItem("Unmapped");
				port1bCombo.setSelectedItem("Unmapped");
				port2aCombo.setSelectedItem("Unmapped");
				port2bCombo.setSelectedItem("Unmapped");
			}
		}
	};
	
	DescInfoLabel MappedHostsLabel = new DescInfoLabel("Privately Mapped Hosts");
	
	DescInfoLabel scsiDeviceLabel = new DescInfoLabel(res.getString("SCSI_Device_Number"));
	JComboBox scsiDeviceCombo = new JComboBox();
	IconButton editPortMapButton = new IconButton();
	
	/**
	 * Sends the user to the Edit Port Mapping screen of the administration section through the
	 * SanfinityFrame.
	 */
	ActionListener editPortListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			((SanfinityFrame)AppSettings.currentFrame).SwitchScreen(res.getString("Edit_Port_Mapping"),res.getString("ADMINISTRATION"));
		}
	};
	
	InfoLabel scsiDeviceNumber = new InfoLabel();
	JLabel lvUniqueLabel = new JLabel();
	JLabel lvUnique = new JLabel();
	JLabel statusLabel = new JLabel();
	JLabel status = new JLabel();
	JLabel raidUsedLabel = new JLabel();
	JLabel raidUsed = new JLabel();

	JLabel currentCapLabel = new JLabel();
	JLabel currentCap = new JLabel();
	JLabel maximumCapLabel = new JLabel();
	JLabel maximumCap = new JLabel();
	JLabel expandToLabel = new JLabel();
	JTextField lvName = new JTextField();
	JLabel lvNameDisplay = new JLabel();
	JTextField expandTo = new JTextField();
	JComboBox sizeCombo = new JComboBox();
	Vector sizeVector = new Vector();
	DefaultComboBoxModel sizeModel = new DefaultComboBoxModel(sizeVector);
	JScrollPane lvTableScrollPane = new JScrollPane();
	LVHostModel lvModel = new LVHostModel();
	JTable lvTable = new JTable(lvModel);
	HostTableModel HostModel = new HostTableModel();
	JTable HostTable = new JTable(HostModel);
	CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
	DescInfoLabel host1Label = new DescInfoLabel(res.getString("Host"));
	JComboBox host1Combo = new JComboBox();
	/**
	 * Runs whenever the host combo changes. "None" disables the LUN combo. Either way the combo is
	 * refilled with the LUNs that host still has free, keeping the LUN used by the LV being shown.
	 */
	ActionListener hostListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String hostStr = (String) host1Combo.getSelectedItem();
			if (hostStr.equals(res.getString("None")))
			{
				lun1Combo.setEnabled(false);
			}
			else
			{
				lun1Combo.setEnabled(true);
			}
			// Detect free LUNs on the host
			lun1Combo.setModel(new DefaultComboBoxModel(getLUNsOnHost(hostStr,
				sel_lv_unique)));

			// Preselects the LV's current LUN when it is among the free ones; otherwise the first
			// free LUN is chosen. getLUNsOnHost returns Integer objects, so contains matches the
			// Integer from getLVLUN by value. For example, LUN 4 stays selected if host LUNs 0 and
			// 1 belong to other LVs.
			Integer lun = getLVLUN(sel_lv_unique);
			Vector lvector = getLUNsOnHost(hostStr, sel_lv_unique);
			// The list is read a second time only for this test; it holds the same values as the
			// model just installed.
			if (lun != null && lvector.contains(lun))
			{
				lun1Combo.setSelectedItem(lun);
			}
			else if (lun1Combo.getItemCount() > 0)
			{
				lun1Combo.setSelectedIndex(0);
			}
		}
	};

	InfoLabel host1InfoLabel = new InfoLabel();
	DescInfoLabel lun1Label = new DescInfoLabel(res.getString("LUN"));
	JComboBox lun1Combo = new JComboBox();
	InfoLabel lun1InfoLabel = new InfoLabel();
	/**
	 * Each statement stays null until PrepStmts runs; callers test for null and call PrepStmts
	 * first. All are created scroll-insensitive and read-only, which lets callers use first(),
	 * last() and getRow() on their result sets.
	 */
	PreparedStatement lvInfoQuery = null;
	PreparedStatement raidQuery = null;
	PreparedStatement lunNumDupQuery = null;
	PreparedStatement lunNameDupQuery = null;
	PreparedStatement lunNumQuery = null;
	PreparedStatement scsiQuery = null;
	PreparedStatement scsiMapQuery = null;
	PreparedStatement loginQuery = null;
	PreparedStatement lunmapQuery = null;
	/**
	 * Static and prepared by PrepStaticStmts, so every instance shares one statement. Every
	 * PrepStmts call re-prepares it as well.
	 */
	static PreparedStatement lunmapAllQuery = null;
	PreparedStatement lvmapQuery = null;
	PreparedStatement lunmapForLVQuery = null;
	PreparedStatement mapQuery = null;
	PreparedStatement lvQuery = null;
	/**
	 * Public and static so other classes can look up friendly names through the same statement;
	 * PrepStaticStmts creates it.
	 */
	public static PreparedStatement friendlyNameFromNameQuery = null;

	/**
	 * Reads the SCSI id from the selected entry and reloads the LUN combo with the LUNs free on
	 * that device. "None" means no device offers a free LUN, so nothing is reloaded.
	 */
	ActionListener scsiListener = new ActionListener()
	{
		// The new LV must be unique within this SCSI device
		public void actionPerformed(ActionEvent e)
		{
			String scsiString = (String) scsiDeviceCombo.getSelectedItem();
			if (scsiString.equals(res.getString("None")))
			{
				return;
			}
			// Entries built by DetectSCSIDevices may carry a port note in brackets. For " 3  (Port
			// A Only)" the text before "(" trims to "3", giving device 3. Entries without a note
			// are parsed whole.
			if (scsiString.indexOf("(") != -1)
			{
				String id = scsiString.substring(0, scsiString.indexOf("("))
						.trim();
				int scsi_device = Integer.parseInt(id.trim());
				DetectFreeLUNsOnSCSI(scsi_device);
			}
			else
			{
				int scsi_device = Integer.parseInt(scsiString.trim());
				DetectFreeLUNsOnSCSI(scsi_device);
			}
		}
	};

	ActionListener saveListener = null;
	ActionListener deleteListener = null;
	MouseListener selectListener = null;
	ActionListener backListener = null;
	/**
	 * Copied once at construction. drawLVPanel, SaveLVSettings and DeleteLV each take their own
	 * local copy of AppSettings.con, and the statements are always prepared from AppSettings.con
	 * itself.
	 */
	Connection con = AppSettings.con;
	/**
	 * scsiVector and hostVector are replaced by new vectors on each refresh. lunVector is cleared
	 * and refilled in place by DetectFreeLUNsOnSCSI, so it is the same vector the LUN combo model
	 * holds.
	 */
	Vector scsiVector = new Vector();
	Vector lunVector = new Vector();
	Vector hostVector = new Vector();
	/**
	 * Guarded by setCapacityFlag. True while a capacity fetch is running, so a second fetch waits
	 * or gives up instead of overlapping.
	 */
	volatile boolean getting_capacity = false;

	/**
	 * modify_settings chooses the editable layout (name field, combos, expand field, Save and
	 * Delete) or the read-only one (labels and a Back button). Any exception from jbInit is
	 * printed and the panel is left as far as it got.
	 */
	public LVSettings(boolean modify_settings)
	{
		try
		{
			jbInit(modify_settings);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the whole form. The system id and licence flag are read first because the widgets
	 * added below depend on the licence flag. Each component is placed in lvModifyPanel's grid:
	 * rows 0 to 4 hold the name, serial, RAID and host or SCSI/LUN fields, rows 5 to 7 the private
	 * check box and port combos, rows 8 and 9 the mapped-host table, and row 11 the buttons.
	 */
	void jbInit(boolean modify_settings)
	{
		san_wwn = MainApp.getSelectedSystem();
		fc_access_licence = MainApp.CheckLicenceForFCAccess();
		setLayout(new GridBagLayout());
		setBackground(AppLookAndFeel.rtPanelCol);
		setOpaque(true);
		lvModifyPanel.setLayout(new GridBagLayout());
		lvModifyPanel.setBackground(AppLookAndFeel.rtPanelCol);
		capacityPanel.setLayout(new GridBagLayout());
		capacityPanel.setBackground(AppLookAndFeel.rtPanelCol);

		// Only the editable layout frames the capacity fields with a title; the read-only layout
		// shows them borderless.
		if (modify_settings)
		{
			TitledBorder ip_title = BorderFactory
					.createTitledBorder(resRM.getString("logical_volume_capacity"));
			capacityPanel.setBorder(ip_title);
		}
		else
		{
			capacityPanel.setBorder(BorderFactory.createEmptyBorder());
		}

		buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
		buttonPanel.setLayout(new GridBagLayout());

		// Fixed width for the column 0 captions, so the value column lines up whatever the caption
		// length.
		Dimension labelDimension = new Dimension(140, 20);
		lvNameLabel.setBackground(AppLookAndFeel.rtPanelCol);
		lvNameLabel.setFont(AppLookAndFeel.boldNormalFont);
		lvNameLabel.setText(res.getString("LV_Name"));
		lvNameLabel.setSize(labelDimension);
		lvNameLabel.setPreferredSize(labelDimension);
		lvNameLabel.setMaximumSize(labelDimension);
		lvNameLabel.setMinimumSize(labelDimension);

		lvNameDisplay.setBackground(AppLookAndFeel.rtPanelCol);
		lvNameDisplay.setFont(AppLookAndFeel.NormalFont);
		lvNameDisplay.setText(" ");

		lvName.setFont(AppLookAndFeel.NormalFont);
		Dimension tmpDimension = new Dimension(260, 20);
		lvName.setSize(tmpDimension);
		lvName.setPreferredSize(tmpDimension);
		lvName.setMaximumSize(tmpDimension);
		lvName.setMinimumSize(tmpDimension);

		lunCombo.setBackground(Color.white);
		lunCombo.setFont(AppLookAndFeel.NormalFont);
		lunCombo.setPrototypeDisplayValue(res.getString("None"));
		lunCombo.setOpaque(false);

		scsiDeviceCombo.setBackground(Color.white);
		scsiDeviceCombo.setFont(AppLookAndFeel.NormalFont);
		// The prototype string sizes the combo for the widest entry form, a two-digit id followed
		// by the "Port A and B" note, so longer entries are not clipped.
		scsiDeviceCombo
				.setPrototypeDisplayValue("15  ("
						+ res.getString("Port_A_and_B") + ")" + "        ");
		scsiDeviceCombo.addActionListener(scsiListener);
		scsiDeviceCombo.setOpaque(false);
		editPortMapButton.setText(res.getString("Edit_Port_Mapping"));
		editPortMapButton.addActionListener(editPortListener);
		
		lvTableScrollPane.getViewport()
				.setBackground(AppLookAndFeel.rtPanelCol);

		Dimension tableDimension = new Dimension(200, 100);
		lvTableScrollPane.getViewport().setMinimumSize(tableDimension);
		lvTableScrollPane.getViewport().setSize(tableDimension);
		lvTableScrollPane.getViewport().setPreferredSize(tableDimension);
		lvTableScrollPane.setBorder(BorderFactory.createEtchedBorder());

		// Column 7 of the host table is squeezed to zero width in both the body and the header,
		// and made read-only. The column stays in the model but cannot be seen or edited.
		InitialiseTableSettings(HostTable, HostModel);
		HostTable.getColumnModel().getColumn(7).setMaxWidth(0);
		HostTable.getColumnModel().getColumn(7).setMinWidth(0);
		HostTable.getTableHeader().getColumnModel().getColumn(7)
				.setMaxWidth(0);
		HostTable.getTableHeader().getColumnModel().getColumn(7)
				.setMinWidth(0);
		HostModel.makeColumnReadOnly(7);

		// Has no overridden methods, so the four registrations below react to no mouse event.
		// RemoveListeners detaches the same object from the same four components.
		selectListener = new MouseAdapter()
		{
		};

		lvModifyPanel.addMouseListener(selectListener);
		lvTableScrollPane.addMouseListener(selectListener);
		lvName.addMouseListener(selectListener);
		expandTo.addMouseListener(selectListener);
		
		lvTableScrollPane.getViewport().add(HostTable, null);
		host1Combo.setBackground(Color.white);
		host1Combo.setFont(AppLookAndFeel.NormalFont);
		host1Combo.setPrototypeDisplayValue("WWWWWWWWWWWWWWWW");
		host1Combo.setOpaque(false);
		host1Combo.addActionListener(hostListener);

		// Cleared first because DetectHosts appends to the hostVector field and returns it, so a
		// stale list would be extended rather than replaced.
		hostVector.clear();
		hostVector = DetectHosts();
		host1Combo.setModel(new DefaultComboBoxModel(hostVector));
		// Starts with "Unmapped" and the strings 0 to 63. hostListener later replaces this model
		// with the Integer list from getLUNsOnHost.
		lun1Combo.setModel(new DefaultComboBoxModel(initializeLUNComboItems()));
		lun1Combo.setBackground(Color.white);
		lun1Combo.setFont(AppLookAndFeel.NormalFont);
		lun1Combo.setPrototypeDisplayValue(res.getString("None") + "    ");
		lun1Combo.setOpaque(false);

		lunNumber.setBackground(AppLookAndFeel.rtPanelCol);
		lunNumber.setFont(AppLookAndFeel.NormalFont);

		lvUniqueLabel.setBackground(AppLookAndFeel.rtPanelCol);
		lvUniqueLabel.setText(res.getString("lv_serial_number"));
		lvUniqueLabel.setFont(AppLookAndFeel.boldNormalFont);

		lvUnique.setBackground(AppLookAndFeel.rtPanelCol);
		lvUnique.setFont(AppLookAndFeel.NormalFont);

		raidUsedLabel.setBackground(AppLookAndFeel.rtPanelCol);
		raidUsedLabel.setText(res.getString("RAID_Used"));
		raidUsedLabel.setFont(AppLookAndFeel.boldNormalFont);

		raidUsed.setBackground(AppLookAndFeel.rtPanelCol);
		raidUsed.setFont(AppLookAndFeel.NormalFont);

		currentCapLabel.setBackground(AppLookAndFeel.rtPanelCol);
		currentCapLabel.setText(resRM.getString("current") + "("
				+ res.getString("GB") + ")");
		currentCapLabel.setFont(AppLookAndFeel.boldNormalFont);

		Dimension capacityDimension = new Dimension(65, 20);
		currentCap.setPreferredSize(capacityDimension);
		currentCap.setMaximumSize(capacityDimension);
		currentCap.setMinimumSize(capacityDimension);
		currentCap.setSize(capacityDimension);
		currentCap.setBackground(AppLookAndFeel.rtPanelCol);
		currentCap.setFont(AppLookAndFeel.NormalFont);

		maximumCapLabel.setBackground(AppLookAndFeel.rtPanelCol);
		maximumCapLabel.setText(resRM.getString("maximum") + "("
				+ res.getString("GB") + ")");
		maximumCapLabel.setFont(AppLookAndFeel.boldNormalFont);

		maximumCap.setPreferredSize(capacityDimension);
		maximumCap.setMaximumSize(capacityDimension);
		maximumCap.setMinimumSize(capacityDimension);
		maximumCap.setSize(capacityDimension);
		maximumCap.setBackground(AppLookAndFeel.rtPanelCol);
		maximumCap.setFont(AppLookAndFeel.NormalFont);

		expandToLabel.setBackground(AppLookAndFeel.rtPanelCol);
		expandToLabel.setText(res.getString("Expand_To") + "("
				+ res.getString("GB") + ")");
		expandToLabel.setFont(AppLookAndFeel.boldNormalFont);

		lvName.setEditable(true);
		lvName.setBackground(Color.white);
		expandTo.setEditable(true);
		expandTo.setBackground(Color.white);
		expandTo.setFont(AppLookAndFeel.NormalFont);
		expandTo.setSize(capacityDimension);
		expandTo.setPreferredSize(capacityDimension);
		expandTo.setMaximumSize(capacityDimension);
		expandTo.setMinimumSize(capacityDimension);

		// Two unit entries for the size combo, with the first one selected at startup.
		sizeVector.add(res.getString("GB_combo"));
		sizeVector.add(res.getString("TB_combo"));
		sizeCombo.setEditable(false);
		sizeCombo.setBackground(Color.white);
		sizeCombo.setModel(sizeModel);
		sizeCombo.setOpaque(false);
		sizeCombo.setSelectedIndex(0);
		sizeCombo.setFont(AppLookAndFeel.NormalFont);
		
		globalCheckBox.setBackground(AppLookAndFeel.rtPanelCol);
		globalCheckBox.setSelected(false);
		globalCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		// The listener is attached after the box is set clear, so building the panel shows no
		// dialog and triggers no combo reload.
		globalCheckBox.addItemListener(globalListener);
		 
		// The port combos are editable. As a result, setSelectedItem also accepts a value missing
		// from the list, for example this LV's own LUN, which initialiseLUNCombo leaves out as
		// used.
		port1aCombo.setEditable(true);
		port1aCombo.setBackground(Color.white);
		port1aCombo.setOpaque(false);
		port1aCombo.setPrototypeDisplayValue("Unmapped");
		
		port1bCombo.setEditable(true);
		port1bCombo.setBackground(Color.white);
		port1bCombo.setOpaque(false);
		port1bCombo.setPrototypeDisplayValue("Unmapped");
		
		port2aCombo.setEditable(true);
		port2aCombo.setBackground(Color.white);
		port2aCombo.setOpaque(false);
		port2aCombo.setPrototypeDisplayValue("Unmapped");
		
		port2bCombo.setEditable(true);
		port2bCombo.setBackground(Color.white);
		port2bCombo.setOpaque(false);
		port2bCombo.setPrototypeDisplayValue("Unmapped");
		
		// The form starts in global mode, with each port combo on the lowest LUN free at its
		// global id.
		initialisePortCombos("global");
		
		// The Back button in the read-only layout returns the frame to its table view.
		backListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Need to type cast the class
				((SanfinityFrame) AppSettings.currentFrame)
						.ShowTableOptionPaneOnModifyScreen();
			}
		};
		Back.setText(res.getString("Table_View"));
		Back.addActionListener(backListener);

		deleteListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DeleteLV();
			}
		};
		Delete.setText(res.getString("Delete"));
		Delete.addActionListener(deleteListener);

		saveListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SaveLVSettings();
			}
		};
		Save.setText(res.getString("Save"));
		Save.addActionListener(saveListener);

		// Column 0 holds the captions and column 1 the values. A gridwidth of 0 (REMAINDER) lets a
		// value run to the end of its row.
		lvModifyPanel.add(lvNameLabel, new GridBagConstraints(0,
				0, 1, 1, 0.0, 1.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, new Insets(4, 6, 2, 2), 0, 0));
		lvModifyPanel.add(lvUniqueLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 6, 2, 8), 0, 0));
		lvModifyPanel.add(lvUnique, new GridBagConstraints(1, 1, 0, 1, 1.0,
				0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
		lvModifyPanel.add(raidUsedLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 6, 2, 2), 0, 0));
		lvModifyPanel.add(raidUsed, new GridBagConstraints(1, 2, 0, 1, 1.0,
				0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(
						0, 2, 2, 2), 0, 0));
		
		//globalLabel
		lvModifyPanel.add(globalLabel, new GridBagConstraints(0, 5, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 6, 2, 2), 0, 0));
		
		// globalCheckBox
		lvModifyPanel.add(globalCheckBox, new GridBagConstraints(1, 5, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
	
		// port1aLabel
		lvModifyPanel.add(port1aLabel, new GridBagConstraints(0, 6, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 2), 0, 0));
		// port1aCombo
		lvModifyPanel.add(port1aCombo, new GridBagConstraints(0, 7, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
		// port1bLabel
		lvModifyPanel.add(port1bLabel, new GridBagConstraints(1, 6, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 2), 0, 0));
		// port1bCombo
		lvModifyPanel.add(port1bCombo, new GridBagConstraints(1, 7, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
		
		// port2aLabel
		lvModifyPanel.add(port2aLabel, new GridBagConstraints(2, 6, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 2), 0, 0));
		// port2aCombo
		lvModifyPanel.add(port2aCombo, new GridBagConstraints(2, 7, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
		// port2bLabel
		lvModifyPanel.add(port2bLabel, new GridBagConstraints(3, 6, 1, 1,
				0.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 2), 0, 0));
		// port2bCombo
		lvModifyPanel.add(port2bCombo, new GridBagConstraints(3, 7, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));
		
		lvModifyPanel.add(MappedHostsLabel, new GridBagConstraints(0, 8, 0,
				1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(0, 6, 2, 2), 0, 0));

		lvModifyPanel.add(lvTableScrollPane, new GridBagConstraints(0, 9, 0,
				1, 0.0, 1.0
				, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(
						0, 6, 2, 2), 0, 0));

		// Editable layout: the name is a text field and the host or SCSI selection uses combos.
		if (modify_settings)
		{

			lvModifyPanel.add(lvName, new GridBagConstraints(1, 0, 3, 1,
					1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, new Insets(4, 2, 2, 2), 0, 0));

			// Values 2 and 3 and any value other than 0 show the host and LUN combos unless the
			// licence flag is set. Value 0 shows the SCSI device combo, its port mapping button
			// and the LUN combo.
			if (controller_hardware == 2)
			{
				if (!fc_access_licence)
				{
					lvModifyPanel.add(host1Combo, new GridBagConstraints(1,
							3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
							0, 0));
					lvModifyPanel.add(lun1Combo, new GridBagConstraints(1, 4,
							1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
							0, 0));
				}
			}
			else if (controller_hardware == 3)
			{
				if (!fc_access_licence)
				{
					lvModifyPanel.add(host1Combo, new GridBagConstraints(1,
							3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
							0, 0));
					lvModifyPanel.add(lun1Combo, new GridBagConstraints(1, 4,
							1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
							0, 0));
				}
			}
			else
			{
				if (controller_hardware == 0)
				{
					lvModifyPanel.add(scsiDeviceCombo,
							new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
					lvModifyPanel.add(editPortMapButton,
							new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
					lvModifyPanel.add(lunCombo, new GridBagConstraints(1, 4,
							0, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 2, 2, 2),
							0, 0));
				}
				else
				{
					if (!fc_access_licence)
					{
						lvModifyPanel.add(host1Combo, new GridBagConstraints(
								1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
								0, 0));
						lvModifyPanel.add(lun1Combo, new GridBagConstraints(
								1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
								GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
								0, 0));
					}
				}
			}

			// The capacity row reads, from left to right: current size, the expand-to field, and
			// the maximum size filled in by the capacity thread.
			capacityPanel.add(currentCap, new GridBagConstraints(1, 0, 1, 1,
					0.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
			capacityPanel.add(expandToLabel, new GridBagConstraints(2, 0, 1,
					1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
			capacityPanel.add(expandTo, new GridBagConstraints(3, 0, 1, 1,
					0.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
			capacityPanel.add(maximumCapLabel, new GridBagConstraints(4, 0, 1,
					1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 6, 2, 2), 0, 0));
			capacityPanel.add(maximumCap, new GridBagConstraints(5, 0, 1, 1,
					0.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));

			// The capacity panel takes row 10, just above the button row.
			lvModifyPanel.add(capacityPanel, new GridBagConstraints(0, 10, 0,
					1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(0, 4, 2, 2), 0,
					0));

			buttonPanel.add(Save, new GridBagConstraints(1, 0, 1, 1, 1.0,
					0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
					new Insets(0, 0, 2, 0), 0, 0));
			buttonPanel.add(Delete, new GridBagConstraints(2, 0, 1, 1, 1.0,
					0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
					new Insets(0, 0, 2, 0), 0, 0));

		}
		else
		{
			// Read-only layout: the name is a plain label and the mapping is shown with info
			// labels instead of combos.
			lvModifyPanel.add(lvNameDisplay, new GridBagConstraints(1, 0, 1,
					1, 1.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(4, 2, 2, 2), 0,
					0));

			if (controller_hardware == 2)
			{
				if (!fc_access_licence)
				{
					// Fixed text is set on the host and LUN info labels here. Nothing else in this
					// class writes to them.
					host1InfoLabel.setText("200010e912345");
					lun1InfoLabel.setText("1");
					lvModifyPanel.add(host1InfoLabel,
							new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
					lvModifyPanel.add(lun1InfoLabel,
							new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
				}
			}
			else if (controller_hardware == 3)
			{
				if (!fc_access_licence)
				{
					host1InfoLabel.setText("200010e912345");
					lun1InfoLabel.setText("1");
					lvModifyPanel.add(host1InfoLabel,
							new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
					lvModifyPanel.add(lun1InfoLabel,
							new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));
				}
			}
			else
			{
				if (controller_hardware == 0)
				{
					lvModifyPanel.add(scsiDeviceNumber,
							new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
									GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 2,
											2, 2), 0, 0));

					lvModifyPanel.add(lunNumber, new GridBagConstraints(1, 4,
							0, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
							GridBagConstraints.NONE, new Insets(0, 2, 2, 2),
							0, 0));
				}
				else
				{
					if (!fc_access_licence)
					{
						host1InfoLabel.setText("200010e912345");
						lun1InfoLabel.setText("1");
						lvModifyPanel.add(host1InfoLabel,
								new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0,
										GridBagConstraints.LINE_START,
										GridBagConstraints.NONE, new Insets(0,
												2, 2, 2), 0, 0));
						lvModifyPanel.add(lun1InfoLabel,
								new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0,
										GridBagConstraints.LINE_START,
										GridBagConstraints.NONE, new Insets(0,
												2, 2, 2), 0, 0));
					}
				}
			}

			// In this layout the caption gets the fixed 140 by 20 size, so the current and maximum
			// rows line up.
			currentCapLabel.setSize(labelDimension);
			currentCapLabel.setPreferredSize(labelDimension);
			currentCapLabel.setMaximumSize(labelDimension);
			currentCapLabel.setMinimumSize(labelDimension);
			capacityPanel.add(currentCap, new GridBagConstraints(1, 0, 1, 1,
					0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
			capacityPanel.add(maximumCapLabel, new GridBagConstraints(0, 8, 1,
					1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));
			capacityPanel
					.add(maximumCap, new GridBagConstraints(1, 8, 1, 1, 1.0,
							1.0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 2, 2, 2),
							0, 0));

			// In this layout the capacity panel goes in row 8, the same row given to the mapped
			// hosts caption earlier.
			lvModifyPanel.add(capacityPanel, new GridBagConstraints(0, 8, 0,
					1, 0.0, 0.0, GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH, new Insets(0, 4, 2, 2), 0, 0));

			buttonPanel.add(Back, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.SOUTH, GridBagConstraints.NONE,
					new Insets(0, 0, 2, 0), 0, 0));
		}

		// The column 0 captions for rows 3 and 4 follow the same hardware and licence choice as
		// the widgets, so captions and values always appear together.
		if (controller_hardware == 2)
		{
			if (!fc_access_licence)
			{
				lvModifyPanel.add(host1Label, new GridBagConstraints(0, 3,
						1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
						GridBagConstraints.NONE, new Insets(0, 6, 2, 2), 0,
						0));
				lvModifyPanel
						.add(lun1Label, new GridBagConstraints(0, 4, 1, 1,
								0.0, 0.0, GridBagConstraints.LINE_START,
								GridBagConstraints.NONE, new Insets(0, 6, 2,
										2), 0, 0));
			}
		}
		else if (controller_hardware == 3)
		{
			if (!fc_access_licence)
			{
				lvModifyPanel.add(host1Label, new GridBagConstraints(0, 3,
						1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
						GridBagConstraints.NONE, new Insets(0, 6, 2, 2), 0,
						0));
				lvModifyPanel
						.add(lun1Label, new GridBagConstraints(0, 4, 1, 1,
								0.0, 0.0, GridBagConstraints.LINE_START,
								GridBagConstraints.NONE, new Insets(0, 6, 2,
										2), 0, 0));
			}
		}
		else
		{
			if (controller_hardware == 0)
			{
				lvModifyPanel.add(scsiDeviceLabel, new GridBagConstraints(0,
						3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
						GridBagConstraints.NONE, new Insets(0, 6, 2, 2), 0,
						0));
				lvModifyPanel
						.add(lunNumberLabel, new GridBagConstraints(0, 4, 1,
								1, 0.0, 0.0, GridBagConstraints.LINE_START,
								GridBagConstraints.NONE, new Insets(0, 6, 2,
										2), 0, 0));
			}
			else
			{
				if (!fc_access_licence)
				{
					lvModifyPanel.add(host1Label, new GridBagConstraints(0,
							3, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
							GridBagConstraints.NONE, new Insets(0, 6, 2, 2),
							0, 0));
					lvModifyPanel
							.add(lun1Label, new GridBagConstraints(0, 4, 1,
									1, 0.0, 0.0, GridBagConstraints.LINE_START,
									GridBagConstraints.NONE, new Insets(0, 6,
											2, 2), 0, 0));
				}
			}
		}
		// The current capacity caption is added in both layouts, at the first cell of the capacity
		// panel.
		capacityPanel.add(currentCapLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 2, 2, 2), 0, 0));

		lvModifyPanel.add(buttonPanel, new GridBagConstraints(0, 11, 0, 1,
				0.0, 1.0
				, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 2, 0, 2), 0, 0));

		add(lvModifyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 2, 5), 0, 0));

		// Re-read after the layout is built; tooltips are then applied only if the application has
		// them enabled.
		con = AppSettings.con;
		setCursor(AppLookAndFeel.normalCursor);
		SetToolTips();
		this.setVisible(true);
	}

	/**
	 * Sets up sorting headers, renderers for combo, boolean, string and integer cells, and the
	 * row-selection look. The Class objects are looked up once and cached in the static fields at
	 * the end of the class. RemoveTableRenderers undoes the same settings.
	 */
	private void InitialiseTableSettings(JTable elmentTable,
			RMDefaultSortingTableModel elementModel)
	{
		try
		{
			elmentTable.getTableHeader().setDefaultRenderer(
					new SortButtonRenderer());
			
			elmentTable.getTableHeader().addMouseListener(
					MainApp.tableHeaderListener);
			
			elmentTable.setDefaultRenderer((jComboBoxClass == null) ? 
					jComboBoxClass = classForName("javax.swing.JComboBox"):jComboBoxClass, new ComboBoxRenderer());
					
			elmentTable.setDefaultRenderer((booleanClass == null) ? 
				booleanClass = classForName("java.lang.Boolean"):booleanClass, checkBoxRenderer);
			
			elmentTable.setBackground(AppLookAndFeel.rtPanelCol);
			elmentTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			elmentTable.setColumnSelectionAllowed(false);
			elmentTable.setRowSelectionAllowed(true);
			elmentTable.setFont(AppLookAndFeel.NormalFont);
			elmentTable.setSelectionBackground(AppLookAndFeel.rtHeaderBg
					.brighter());
			elmentTable.setSelectionForeground(Color.white);
			elmentTable.getTableHeader().setBackground(
					AppLookAndFeel.rtHeaderBg);
			elmentTable.setDefaultRenderer((stringClass == null) ? 
					stringClass = classForName("java.lang.String"): stringClass, 
					MainApp.tablestringcellrenderer);
			elmentTable.setDefaultRenderer((integerClass == null) ? 
					integerClass = classForName("java.lang.Integer"):integerClass, 
					MainApp.tableintegercellrenderer);
			elmentTable.setFont(AppLookAndFeel.NormalFont);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Public entry that redraws the panel. Passing false refreshes only the read-only labels and
	 * keeps whatever the user has typed.
	 */
	public void displayLVSettings(boolean update_edit_fields)
	{
		drawLVPanel(update_edit_fields);
	}

	/**
	 * The selected LV comes from the current frame's tree as a list of at least four strings: RAID
	 * serial, LV serial, LV name and IP address. LVTable supplies the size, SCSI id and LUN;
	 * RaidTable supplies the RAID label. With update_edit_fields true the combos, tables and port
	 * settings are reloaded as well, and the capacity thread is started.
	 */
	void drawLVPanel(boolean update_edit_fields)
	{
		san_wwn = MainApp.getSelectedSystem();
		// No system selected: the form is blanked and left without a selection.
		if ("".equals(san_wwn))
		{
			initialiseLVFields();
			return;
		}
		
		fc_access_licence = MainApp.CheckLicenceForFCAccess();
		
		try
		{
			// Only LVView and LVModify frames can provide a selection. From any other frame the
			// method returns and leaves the fields as they were.
			Class current = AppSettings.currentFrame.getClass();
			ArrayList selected_lv = null;
			if (current == ((lvViewClass == null) ?(lvViewClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVView")):lvViewClass))
			{
				// Need to type cast the class
				selected_lv = ((LVView)AppSettings.currentFrame).getLVFromTree();
			} 
			else if (current == ((lvModifyClass == null) ?(lvModifyClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVModify")):lvModifyClass))
			{
				// Need to type cast the class
				selected_lv = ((LVModify)AppSettings.currentFrame).getLVFromTree();
			}
			else
			{
				return;
			}
			
			if (selected_lv == null)
			{
				initialiseLVFields();
				return;
			}
			// A list shorter than four entries returns early without blanking the fields, unlike
			// the null case just above.
			if (selected_lv.size() < 4)
			{
				return;
			}

			// Editing is only allowed in connection mode 0 for users with manage rights
			if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION
					&& AppSettings.CheckUserRights() == UserDescriptor.MANAGE)
			{
				Delete.setEnabled(true);
				Save.setEnabled(true);
			}
			else
			{
				Delete.setEnabled(false);
				Save.setEnabled(false);
			}

			String raid_unique = "";
			String lv_unique = "";
			String lv_name = "";
			String ip_address = "";
			raid_unique = (String) selected_lv.get(0);
			lv_unique = (String) selected_lv.get(1);
			sel_lv_unique = lv_unique;
			lv_name = (String) selected_lv.get(2);
			ip_address = (String) selected_lv.get(3);

			// The SCSI list is rebuilt only on a full refresh, so a partial refresh leaves the
			// user's device choice alone.
			if (update_edit_fields)
			{
				expandTo.setText("");

				scsiVector.clear();
				scsiVector = DetectSCSIDevices();
				scsiDeviceCombo.setModel(new DefaultComboBoxModel(scsiVector));
			}

			Connection con = AppSettings.con;
			try
			{
				if (lvInfoQuery == null)
					PrepStmts();

				lvInfoQuery.clearParameters();
				lvInfoQuery.setString(1, lv_unique);
				lvInfoQuery.setString(2, raid_unique);

				ResultSet lvRs = lvInfoQuery.executeQuery();
				// No matching LV row under this RAID blanks the form through the else branch at
				// the end.
				if (lvRs.first())
				{
					enableLVFields();
					if (update_edit_fields)
					{
						// The mapped-LV model is emptied before reloading, so rows of the LV shown
						// last do not remain.
						lvModel.removeall();
						lvTable.updateUI();
						lvModel.setSanWWN(san_wwn);
						lvModel.readMappedLVData(lv_unique);
						// Sets the private check box and the four port combos from the database
						// before the host table is reloaded.
						readLVProperties(lv_unique);
						HostModel.setSanWWN(san_wwn);
						HostModel.readMappedLVDataByLV(lv_unique);
						lvName.setText(lv_name);
						lvNameDisplay.setText(lv_name);
						int scsi_id = lvRs.getInt("scsi_device_number");
						// The leading space matches the format of DetectSCSIDevices entries, so
						// the contains test below compares like with like. For example, device 3
						// mapped to port A only becomes " 3  (Port A Only)".
						String scsiEntry = " " + Integer.toString(scsi_id);
						// add if necessary to scsiVector mark whether it is
						// mapped or not

						// search for that scsi id in the map for two ports
						// and see if it is mapped to none, one or two ports
						if (scsiMapQuery == null)
							PrepStmts();

						scsiMapQuery.clearParameters();
						scsiMapQuery.setInt(1, scsi_id);
						scsiMapQuery.setString(2, san_wwn);

						ResultSet scsiRs = scsiMapQuery.executeQuery();
						if (scsiRs.first())
						{
							boolean portA = scsiRs.getBoolean("port_a");
							boolean portB = scsiRs.getBoolean("port_b");
							if (portA && portB)
							{
								scsiEntry += "  (" + res.getString("Port_A_and_B") + ")";
							}
							else if (portA)
							{
								scsiEntry += "  ("
										+ res.getString("Port_A_Only") + ")";
							}
							else if (portB)
							{
								scsiEntry += "  ("
										+ res.getString("Port_B_Only") + ")";
							}
							else
							{
								scsiEntry += "  ("
										+ res.getString("Not_Mapped") + ")";
							}
						}
						// DetectSCSIDevices leaves out devices whose LVTable rows reach 0x40 (64),
						// which can include this LV's own device. The LV's device is therefore put
						// at the top of the list so it can still be selected.
						if (!scsiVector.contains(scsiEntry))
						{
							scsiVector.add(0, scsiEntry);
						}
						scsiDeviceCombo
								.setModel(new DefaultComboBoxModel(scsiVector));
						scsiDeviceCombo.setSelectedItem(scsiEntry);
						scsiDeviceNumber.setText(scsiEntry);

						// The LV's stored LUN counts as used, so the free list may lack it. It is
						// inserted into the LUN combo so the current value can be shown and kept.
						String db_lun_number = lvRs.getString("lun_number");
						boolean found_lun = false;
						
						for (int x = 0; x < lunCombo.getItemCount(); x++)
						{
							if (lunCombo.getItemAt(x).equals(db_lun_number))
							{
								found_lun = true;
								break;
							}
						}
						// The LUN combo model was built around lunVector itself, so inserting into
						// the model also changes lunVector. Iterating a clone keeps the loop from
						// walking over its own insert.
						Vector tempLunVector = (Vector) lunVector.clone();
						if (!found_lun)
						{
							if (lunVector.size() > 0)
							{
								boolean lun_inserted = false;
								int y = 0;
								for (Iterator i = tempLunVector.iterator(); i
										.hasNext();)
								{
									String lun = (String) i.next();
									// Inserts before the first free LUN that is larger, keeping
									// the list sorted. With free LUNs 0, 1 and 4 and a stored LUN
									// 2, the loop stops at 4 (y = 2) and the list becomes 0, 1, 2,
									// 4.
									if (Integer.parseInt(lun) > Integer
											.parseInt(db_lun_number))
									{
										((DefaultComboBoxModel) lunCombo
												.getModel()).insertElementAt(
												db_lun_number, y);
										lun_inserted = true;
										break;
									}
									y++;
								}

								// Every free LUN is smaller than the stored one, so it goes at the
								// end.
								if (!lun_inserted)
								{
									((DefaultComboBoxModel) lunCombo.getModel())
											.addElement(db_lun_number);
								}
							}
							else
							{
								((DefaultComboBoxModel) lunCombo.getModel())
										.addElement(db_lun_number);
							}
						}
						lunCombo.updateUI();
						lunCombo.setSelectedItem(db_lun_number);
						lunNumber.setText(lvRs.getString("lun_number"));
					}
					lvUnique.setText(lv_unique);

					if (update_edit_fields)
					{
						// Cleared before DetectHosts, which appends to this vector.
						hostVector.clear();
						hostVector = DetectHosts();
						host1Combo.setModel(new DefaultComboBoxModel(
								hostVector));
						try
						{
							if (lvmapQuery == null)
								PrepStmts();

							lvmapQuery.clearParameters();
							lvmapQuery.setString(1, lv_unique);
							lvmapQuery.setString(2, san_wwn);

							ResultSet lvmapRs = lvmapQuery.executeQuery();
							if (lvmapRs.first())
							{
								// lvmapQuery orders by LUN, so the host of the LV's lowest LUN is
								// preselected. With no LunMap row, the first entry, "None", is
								// chosen.
								host1Combo.setSelectedItem(lvmapRs
										.getString("init_unique_id"));
							}
							else
							{
								host1Combo.setSelectedIndex(0);
							}
						}
						catch (Exception ex)
						{
							Convert.DisplayStackTrace(ex);
						}
					}

					// Sectors are converted to whole GB by Convert. Save later compares the
					// expand-to value against this text and against the maximum.
					long size = lvRs.getLong("size_in_sectors");
					int lv_size = Convert.ConvertSizeInBlocksToGB(size);
					currentCap.setText(String.valueOf(lv_size));

					if (raidQuery == null)
						PrepStmts();

					raidQuery.clearParameters();
					raidQuery.setString(1, raid_unique);
					raidQuery.setString(2, san_wwn);

					ResultSet raidRs = raidQuery.executeQuery();
					if (raidRs.first())
					{
						raidUsed.setText(raidRs.getString("display_label"));
						// The capacity thread starts only on a full refresh from an LV frame. A
						// partial refresh keeps the maximum already shown.
						if ((AppSettings.currentFrame instanceof LVModify
                                || AppSettings.currentFrame instanceof LVView)
								&& update_edit_fields)
						{
							UpdateCapacity(raid_unique, ip_address);
						}
					}
				}
				else
				{
					initialiseLVFields();
				}

			}
			catch (Exception sqlException)
			{
				String msg = sqlException.getMessage();
				if (msg != null
						&& msg
								.equals("Connection.close() has already been called. Invalid operation in this state."))
				{
					// Point to a valid connection
					PrepStmts();
				}
				initialiseLVFields();
				Convert.DisplayStackTrace(sqlException);
			}
		}
		catch (Exception Ex)
		{
			Convert.DisplayStackTrace(Ex);
		}
	}

	/**
	 * Background capacity fetch started by UpdateCapacity. It asks the controller for the RAID's
	 * unused capacity and shows current plus unused as the maximum the LV can be expanded to.
	 */
	public void run()
	{
		// Waits up to about a second for an earlier fetch to finish. If one is still running this
		// fetch is skipped, so two threads never write maximumCap together.
		if (setCapacityFlag(true))
		{
			try
			{
				// Controller commands are sent only over a normal connection and when no firmware
				// upgrade is flagged. Otherwise the maximum keeps its previous text.
				if (AppSettings.connectionMode == DefaultValues.NORMAL_CONNECTION
						&& RaidCommand.GetUpgradeFirmwareFlag() == false)
				{
					LogThread.setThisRefreshIgnore();
					maximumCap.setText(" ");
					int availCapacity = 0;
					// The static flag suppresses command message boxes while this fetch runs and
					// is cleared again right after.
					RaidCommand.dont_display_message_box = true;
					RaidCommand capacityCommand = new RaidCommand(RaidCommand.LV_GET_AVAILABLE_CAPACITY,
							thread_raid_unique, null,
							MainApp.getSelectedSystem(), thread_ip_address);
					CommandThread capacityThread = new CommandThread(
							capacityCommand);
					// run() is called directly rather than start(), so the command completes on
					// this background thread and its response is ready on the next line.
					capacityThread.run();
					RaidCommand.dont_display_message_box = false;
					if (capacityCommand.response == RaidCommand.OK)
					{
						{
							// The first eight ints of the response are combined by Convert into a
							// block count, which is then turned into whole GB.
							int[] capacity_data = new int[8];
							System.arraycopy(capacityCommand.response_data, 0,
									capacity_data, 0, capacity_data.length);
							long newCapacity = 0;
							newCapacity = Convert.convertHexArrayToLong(
									capacity_data,
									8,
									0);

							availCapacity = Convert
									.ConvertSizeInBlocksToGB(newCapacity);
						}
					}
					// For example, 150 GB unused plus a current 100 GB gives 250. If the command
					// fails, the unused part stays 0 and the maximum equals the current size. If
					// currentCap holds no number, parseInt throws, the catch prints it, and the
					// maximum stays blank.
					int maxcap = availCapacity
							+ Integer.parseInt(currentCap.getText());
					maximumCap.setText(Integer.toString(maxcap));
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			// Reached after the catch as well, so a failed fetch still frees the flag for the next
			// one.
			setCapacityFlag(false);
		}
	}

	/**
	 * Same as UpdateCapacity: stores the two hand-off values and runs this panel on a new thread
	 * named "Get Capacity Value".
	 */
	void getCapacityValues(String raid_unique, String ip_address)
	{
		thread_raid_unique = raid_unique;
		thread_ip_address = ip_address;
		Thread t = new Thread(this, "Get Capacity Value");
		t.start();
	}

	/**
	 * Re-enables typing in the name and expand-to fields after initialiseLVFields locked them.
	 */
	void enableLVFields()
	{
		try
		{
			lvName.setEditable(true);
			expandTo.setEditable(true);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Blanks every value field, locks editing, disables Save and Delete and empties the mapped-LV
	 * model. drawLVPanel uses it when there is no system, no selection or no LV row.
	 */
	void initialiseLVFields()
	{
		try
		{
			lvName.setEditable(false);
			lvName.setText(" ");
			lvNameDisplay.setText(" ");
			lvUnique.setText(" ");
			raidUsed.setText(" ");
			currentCap.setText(" ");
			maximumCap.setText(" ");
			expandTo.setEditable(false);
			expandTo.setText("");
			// The combos are reset only when they have items, since selecting index 0 of an empty
			// combo would throw.
			if (lunCombo.getItemCount() > 0)
			{
				lunCombo.setSelectedIndex(0);
			}
			if (scsiDeviceCombo.getItemCount() > 0)
			{
				scsiDeviceCombo.setSelectedIndex(0);
			}
			Delete.setEnabled(false);
			Save.setEnabled(false);
			fc_access_licence = false;
			lvModel.removeall();
			lvTable.updateUI();
		}
		catch (Exception ex)
		{
			System.out
					.println("Failed to initislise all fields in the lv settings screen.");
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Validates the form, then sends up to two commands: LV_MODIFY for name, size, LUN, status and
	 * port mask, and LUN_MAP_ADD_MAPPING for global descriptor changes. Each validation failure
	 * shows a dialog and returns before anything is sent. The result of both commands is turned
	 * into one status text that is shown and sent as an application alert.
	 */
	void SaveLVSettings()
	{
		try
		{
			// The version check runs first, so a system that fails it never reaches the frame or
			// name checks.
			if (!ModifyLun.checkSesSpecVersion(res.getString("LV_Modify"), res.getString("LOGICAL_VOLUME"), 
					2))
			{
				return;
			}
			
			boolean lv_changes = false;
			LogThread.setThisRefreshIgnore();
			
			// The selection is read from the frame the same way drawLVPanel does. An LVModify
			// frame must also report a selected LV.
			Class current = AppSettings.currentFrame.getClass();
			ArrayList selected_lv = null;
			String db_lv_name = "";
			int db_status = 0;
		    
		    if (current == ((lvViewClass == null) ?(lvViewClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVView")):lvViewClass))
		    {
				// Need to type cast the class
			    selected_lv = ((LVView)AppSettings.currentFrame).getLVFromTree();
		    }
		    else if (current == ((lvModifyClass == null) ?(lvModifyClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVModify")):lvModifyClass))
		    {
				// Need to type cast the class
			    selected_lv = ((LVModify)AppSettings.currentFrame).getLVFromTree();
				if (!((LVModify)AppSettings.currentFrame).isLVSelected())
				{
					String message = res.getString("No_LV_Selected");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
		    }
		    else
		    {
				String message = res.getString("LV_Settings_error");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message,
						title, JOptionPane.ERROR_MESSAGE);
				return;
		    }
			
			if (selected_lv == null)
			{
				String message = res.getString("No_LVS_exist");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message,
						title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (selected_lv.size() < 4)
			{
				return;
			}
			String raid_unique = (String) selected_lv.get(0);
			String lv_unique = (String) selected_lv.get(1);
			String ip_address = (String) selected_lv.get(3);

			Connection con = AppSettings.con;
			// The frame decides whether commands may be sent now; a refusal ends the save
			// silently.
			if (!((SanfinityFrame) AppSettings.currentFrame)
					.GenericCanExecuteCommand(res.getString("LV_View")))
			{
				return;
			}

			// Check that a LV is selected and that all values are valid
			if (lvName.getText().trim().equals(""))
			{
				String message = res.getString("Please_enter_lv_name");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame,
						message, title, JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (lvName.getText().trim().length() > 32)
			{
				String message = res.getString("LV_name_cannot_exceed");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame,
						message, title, JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Moving an LV away from LUN 0 needs the user's confirmation. Answering No on an
			// LVModify frame reloads its LV info, so the screen shows the stored values again.
			switch (controller_hardware)
			{
			case 0:
				if (!VerifyLUNSCSIDeviceSelections(lv_unique, raid_unique))
				{
					String message = res.getString("modify_lun_0");
					String title = res.getString("LV_View");
					int yesNo = JOptionPane.showConfirmDialog(
							AppSettings.currentFrame, message, title,
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (yesNo != JOptionPane.YES_OPTION)
					{
						if (AppSettings.currentFrame != null
								&& AppSettings.currentFrame instanceof LVModify)
						{
							// Need to type cast the class
							((LVModify) AppSettings.currentFrame)
									.UpdateLVInfo();
						}
						return;
					}
				}
				break;
			default:
				// All hardware values other than 0 use the host and LUN check, and with the
				// licence flag set that check is skipped.
				if (!fc_access_licence)
				{
					if (!VerifyLUNSelectionFIBRE(lv_unique))
					{
						String message = res.getString("modify_lun_0_fibre");
						String title = res.getString("LV_View");
						int yesNo = JOptionPane.showConfirmDialog(
								AppSettings.currentFrame, message, title,
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						if (yesNo != JOptionPane.YES_OPTION)
						{
							if (AppSettings.currentFrame != null
									&& AppSettings.currentFrame instanceof LVModify)
							{
								// Need to type cast the class
								((LVModify) AppSettings.currentFrame)
										.UpdateLVInfo();
							}
							return;
						}
					}
				}
			}
			LVDescriptor lv_desc = new LVDescriptor();
			// "Any" is sent as 255 for both the LUN and the SCSI device; other entries are parsed
			// as numbers.
			if (((String) lunCombo.getSelectedItem()).equals(res.getString("Any")))
			{
				lv_desc.lun_number = 255;
			}
			else
			{
				lv_desc.lun_number = Integer
						.parseInt((String) lunCombo.getSelectedItem());
			}

			if (((String) scsiDeviceCombo.getSelectedItem()).equals(res.getString("Any")))
			{
				lv_desc.scsi_device_number = 255;
			}
			else
			{
				String scsiString = (String) scsiDeviceCombo.getSelectedItem();
				// Same parsing as scsiListener: the text before the bracketed port note is the id.
				if (scsiString.indexOf("(") != -1)
				{
					String id = scsiString.substring(0, scsiString
							.indexOf("(")).trim();
					lv_desc.scsi_device_number = Integer.parseInt(id);
				}
				else
				{
					lv_desc.scsi_device_number = Integer.parseInt(scsiString
							.trim());
				}
				
			}
			try
			{
				// Rejects a name already used by another LV on this system. A failure of the query
				// itself is only printed, and the save goes on.
				if (lunNameDupQuery == null)
					PrepStmts();

				lunNameDupQuery.clearParameters();
				lunNameDupQuery.setString(1, lvName.getText().trim());
				lunNameDupQuery.setString(2, lv_unique);
				lunNameDupQuery.setString(3, san_wwn);

				ResultSet rs = lunNameDupQuery.executeQuery();
				if (rs.first())
				{
					String message = res.getString("LV_name_in_use");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame,
							message, title, JOptionPane.WARNING_MESSAGE);
					lvName.requestFocusInWindow();
					return;
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}

			// With hardware value 0, the LUN and SCSI device pair must not belong to another LV on
			// this system.
			if (controller_hardware == 0)
			{
				try
				{
					// First check if this LUN and SCSI device number already
					// exist in the database
					if (lunNumDupQuery == null)
					{
						PrepStmts();
					}

					lunNumDupQuery.clearParameters();
					lunNumDupQuery.setInt(1, lv_desc.lun_number);
					lunNumDupQuery.setInt(2, lv_desc.scsi_device_number);
					lunNumDupQuery.setString(3, lv_unique);
					lunNumDupQuery.setString(4, san_wwn);

					ResultSet rs = lunNumDupQuery.executeQuery();
					if (rs.first())
					{
						String message = res.getString("LUN_Number_already_in_use");
						String title = res.getString("LV_View");
						JOptionPane.showMessageDialog(AppSettings.currentFrame,
								message, title, JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				catch (Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}
			}
			lv_desc.parent_unique = raid_unique;
			int lv_capacity = 0;
			// The entry is whole GB and must lie between the current and the maximum size. With
			// current 100 and maximum 250, entries of 50 and 300 are refused and 200 is converted
			// to blocks. An empty entry leaves size_in_sectors to be taken from the database
			// below.
			if (!expandTo.getText().trim().equals(""))
			{
				try
				{
					lv_capacity = Integer.parseInt(expandTo.getText().trim());
					lv_desc.size_in_sectors = Convert
							.ConvertGBToSizeInBlocks(lv_capacity);
				}
				catch (NumberFormatException ex)
				{
					String message = res
							.getString("Please_Enter_Valid_Number");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame,
							message, title, JOptionPane.INFORMATION_MESSAGE);
					expandTo.requestFocusInWindow();
					ex.printStackTrace(System.out);
					return;
				}

				// Both limits come from the labels. If maximumCap is still blank because the
				// capacity thread has not finished, parseLong throws and the outer catch ends the
				// save.
				if (lv_capacity < Long.parseLong(currentCap.getText()))
				{
					String message = res.getString("LV_Capacity_less_Than_current");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame,
							message, title, JOptionPane.WARNING_MESSAGE);
					expandTo.requestFocusInWindow();
					return;
				}
				if (lv_capacity > Long.parseLong(maximumCap.getText()))
				{
					String message = res
							.getString("LV_Capacity_Greater_Than_Available");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame,
							message, title, JOptionPane.WARNING_MESSAGE);
					expandTo.requestFocusInWindow();
					return;
				}
			}
			lv_desc.friendly_name = lvName.getText().trim();
			lv_desc.lv_unique = lv_unique;
			// The stored LV row supplies the fields the form does not edit. Its size is used only
			// when no expansion was entered (lv_capacity still 0).
			try
			{
				if (lvInfoQuery == null)
					PrepStmts();

				lvInfoQuery.clearParameters();
				lvInfoQuery.setString(1, lv_unique);
				lvInfoQuery.setString(2, raid_unique);

				ResultSet rs = lvInfoQuery.executeQuery();
				if (rs.first())
				{
					lv_desc.len = rs.getInt("length");
					lv_desc.parent_device = rs.getInt("parent_device");
					lv_desc.num_discon = rs.getInt("num_discon");
					if (lv_capacity == 0)
					{
						lv_desc.size_in_sectors = rs
								.getLong("size_in_sectors");
					}
					lv_desc.lv_device = rs.getInt("lv_device");
					db_lv_name = rs.getString("friendly_name");
					db_status = rs.getInt("status");					
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}

			// On SES spec version 6 or lower, the device and LUN are packed into lv_device as
			// device × 8 + LUN, and both fields are then sent as 0. Device 3 with LUN 5 gives
			// lv_device 29.
			int ses_spec_version = MainApp.getSesVersion();
			if (ses_spec_version <= 6)
			{
				lv_desc.lv_device = lv_desc.scsi_device_number * 8;
				lv_desc.lv_device += lv_desc.lun_number;
				lv_desc.scsi_device_number = 0;
				lv_desc.lun_number = 0;
			}

			// Status and the four port flags follow the check box and the port combos.
			setStatusAndPortMask(lv_desc);
			
			if (!CheckLUNSettings(lv_desc))
			{
				return;
			}
			// A size entry that differs from the current size, or a name that differs from the
			// stored one, marks the LV as changed.
			String expand_cap = expandTo.getText().trim();
			if (!currentCap.getText().equals(expand_cap)
					&& !expandTo.getText().trim().equals(""))
			{
				lv_changes = true;
			}
			if (!db_lv_name.equals(lvName.getText().trim()))
			{
				lv_changes = true;
			}
			if (globalCheckBox.isSelected() && db_status == 0)
			{
				lv_changes = true;
			}
			else if ((!globalCheckBox.isSelected()) && db_status == 1)
			{
				lv_changes = true;
			}
			else
			{
				lv_changes = true;
			}
			
			// Both reads happen before LV_MODIFY is sent, so they describe the stored state rather
			// than the new one. didLVPortsChange also fills db_ports, which the unchanged-global
			// branch below compares against.
			boolean isLVGlobal_db = isLVGlobal(lv_unique);
			boolean lv_ports_changed = didLVPortsChange(lv_unique);
			RaidCommand modify = null;
			// The command runs synchronously through run() on the calling thread. modify stays
			// null when nothing is sent, and the status logic below depends on that.
			if (lv_changes)
			{
				setCursor(AppLookAndFeel.hourglassCursor);
				Save.setCursor(AppLookAndFeel.hourglassCursor);
				RaidCommand.dont_display_message_box = true;
					modify = new RaidCommand(RaidCommand.LV_MODIFY, lv_desc, null,
							san_wwn, ip_address);
				CommandThread modifyThread = new CommandThread(modify, true);
				modifyThread.run();
				RaidCommand.dont_display_message_box = false;
			}
			// If the chosen SCSI device has no port mapping, the user is offered the Edit Port
			// Mapping screen. This comes after the LV command, so the LV is saved either way.
			if (((String)scsiDeviceCombo.getSelectedItem()).indexOf(res.getString("Not_Mapped")) != -1)
			{
				String message = "<HTML>" + res.getString("SCSI_Device_Number") + " " + lv_desc.scsi_device_number + res.getString("currently_not_mapped") + "</HTML>";
				String title = res.getString("Edit_Port_Mapping");
				int yesNo = JOptionPane
						.showConfirmDialog(AppSettings.currentFrame, message,
								title, JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);

				if (yesNo == JOptionPane.YES_OPTION)
				{
					if (AppSettings.currentFrame != null)
					{
						((SanfinityFrame) AppSettings.currentFrame).SwitchScreen(res.getString("Edit_Port_Mapping"),res.getString("ADMINISTRATION"));
					}
				}
			}
			int mapping_response = 0;
			RaidCommand modifyMapping = null;
			ArrayList mapList = new ArrayList();
			boolean lv_global_changed = false;
			// since the combo will always show the new status, we need to check in DB
			boolean isLVGlobal_now = !(globalCheckBox.isSelected());
			
			if (isLVGlobal_db != isLVGlobal_now) lv_global_changed = true;
			
			if (lv_global_changed)
			{
				// Becoming global: one descriptor is added for each port combo not set to
				// "Unmapped", and the LV is removed from every non-global host descriptor in the
				// same batch.
				if(isLVGlobal_now)
				{
					// one descriptor for each mapped global port
					if (!port1aCombo.getSelectedItem().equals("Unmapped"))
					{
						addGlobalDescriptor("f5ff000000000000",lv_unique,mapList);
					}
					if (!port1bCombo.getSelectedItem().equals("Unmapped"))
					{
						addGlobalDescriptor("f5ff000000000001",lv_unique,mapList);
					}
					if (!port2aCombo.getSelectedItem().equals("Unmapped"))
					{
						addGlobalDescriptor("f5ff000000000002",lv_unique,mapList);
					}
					if (!port2bCombo.getSelectedItem().equals("Unmapped"))
					{
						addGlobalDescriptor("f5ff000000000003",lv_unique,mapList);
					}
					
					// for that LV being made Global remove it from all
					// real hosts
					removeLVFromAllRealHosts(lv_unique,mapList);
				}
				else 
				{
					// for that LV being made Private remove it from all global descriptors
					removeLVFromAllGlobalDescriptors(lv_unique,mapList);
				}
			}
			else
			{
				// Still global: each port whose combo differs from db_ports gets either a removal
				// or a fresh descriptor with the new LUN. addGlobalDescriptor drops any existing
				// mapping of this LV on that id before adding the new one, so a LUN change is a
				// single add.
				if(isLVGlobal_now)
				{
					// already a global LV: compare each port with the values read into db_ports
					if (!port1aCombo.getSelectedItem().equals(db_ports.get("port1a")))
					{
						if (port1aCombo.getSelectedItem().equals("Unmapped"))
						{
							// remove that global descriptor
							removeLVFromDescriptor("f5ff000000000000",lv_unique, mapList);
						}
						else
						{
							// add the LUN to that Port
							addGlobalDescriptor("f5ff000000000000",lv_unique, mapList);
						}
					}
					if (!port1bCombo.getSelectedItem().equals(db_ports.get("port1b")))
					{
						if (port1bCombo.getSelectedItem().equals("Unmapped"))
						{
							// remove that global descriptor
							removeLVFromDescriptor("f5ff000000000001",lv_unique, mapList);
						}
						else
						{
							// add the LUN to that Port
							addGlobalDescriptor("f5ff000000000001",lv_unique, mapList);
						}
					}
					if (!port2aCombo.getSelectedItem().equals(db_ports.get("port2a")))
					{
						if (port2aCombo.getSelectedItem().equals("Unmapped"))
						{
							// remove that global descriptor
							removeLVFromDescriptor("f5ff000000000002",lv_unique, mapList);
						}
						else
						{
							// add the LUN to that Port
							addGlobalDescriptor("f5ff000000000002",lv_unique, mapList);
						}
					}
					if (!port2bCombo.getSelectedItem().equals(db_ports.get("port2b")))
					{
						if (port2bCombo.getSelectedItem().equals("Unmapped"))
						{
							// remove that global descriptor
							removeLVFromDescriptor("f5ff000000000003",lv_unique, mapList);
						}
						else
						{
							// add the LUN to that Port
							addGlobalDescriptor("f5ff000000000003",lv_unique, mapList);
						}
					}
					
				}
				else
				{
					// port changes of a private LV are sent with the LV itself,
					// not as a mapping change
					if (lv_ports_changed)
					{
						// Clearing the flag means a private LV's port edits do not by themselves
						// trigger a mapping command.
						lv_ports_changed = false;
					}
				}
			}
			
			// The mapping command is sent when stored ports differ from the combos or when the
			// mode switched. The list may be empty, for example when a private switch finds the LV
			// on no global descriptor.
			boolean lv_properties_changed = (lv_ports_changed || lv_global_changed);
			if (lv_properties_changed)
			{
				setCursor(AppLookAndFeel.hourglassCursor);
				Save.setCursor(AppLookAndFeel.hourglassCursor);
				RaidCommand.dont_display_message_box = true;
				modifyMapping = new RaidCommand(RaidCommand.LUN_MAP_ADD_MAPPING, mapList, null,
						san_wwn, ip_address);
				CommandThread mappingThread = new CommandThread(modifyMapping, true);
				mappingThread.run();
				RaidCommand.dont_display_message_box = false;
				mapping_response = modifyMapping.response;
			}
			
			// With nothing sent at all, the user still sees the "modified OK" text.
			String title = res.getString("LV_Modify_Status");
			String status = "";
			
			if (!lv_changes && !lv_properties_changed)
			{
				status = res.getString("LV")+ " " + lv_desc.friendly_name
						+ res.getString("modified_OK");
				String message = status;
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
						JOptionPane.INFORMATION_MESSAGE);	
			}
			// Failure text is used only when both commands ran and neither returned OK.
			if (mapping_response != RaidCommand.OK
					&& (modify != null && modify.response != RaidCommand.OK))
			{
				status = "Error modifying LV";
			}
			else if (((modify != null
								&& modify.response == RaidCommand.OK) && mapping_response == RaidCommand.OK)
							|| ((modify == null) 
									&& (mapping_response == RaidCommand.OK)))
			{
				if (lv_changes || lv_properties_changed)
				{
					status = res.getString("LV") + " " + lv_desc.friendly_name
							+ res.getString("modified_OK");
				}
			}
			else
			{
				// For a failed LV check, the arc code picks the message: 0 still reports success,
				// 4 reports invalid parameters, 5 a RAID mismatch, and any other code an unknown
				// status.
				if (modify != null && modify.response == RaidCommand.FAIL_CHECK)
				{
					switch (modify.arc)
					{
						case 0:
						{
							status = res.getString("LV") + " " + lv_desc.friendly_name
										+ res.getString("modified_OK");
							break;
						}
						case 4:
						{
							status = lv_desc.friendly_name
									+ " : "
									+ res
											.getString("Configuration_Parameters_Invalid");
							break;
						}
						case 5:
						{
							status = ""
									+ lv_desc.friendly_name
									+ " : "
									+ res
											.getString("Could_not_match_RAID");
							break;
						}
						default:
						{
							status = ""
									+ lv_desc.friendly_name
									+ " : "
									+ res
											.getString("Command_Status_Unknown");
							break;
						}
					}
				}
				// A mapping failure is checked last, so its message replaces an LV message. Code
				// 10 reports a full lunmap, 13 invalid parameters, and other codes an unknown
				// status.
				if (mapping_response == RaidCommand.FAIL_CHECK)
				{
					switch (modifyMapping.arc)
					{
						case 10:
						{
							status = ""
										+ lv_desc.friendly_name
										+ " : "
										+ "Cannot add further mappings. Lunmap full.";
							break;
						}
						case 13:
						{
							status = lv_desc.friendly_name
									+ " : "
									+ res
											.getString("Configuration_Parameters_Invalid");
							break;
						}
						default:
						{
							status = ""	+ lv_desc.friendly_name
									+ " : "	+ res
											.getString("Command_Status_Unknown");
							break;
						}
					}
				}
			}
			// Any sent command produces an application alert carrying the status text and the
			// system time. The earlier message box flag is saved and restored around it.
			if (lv_changes || lv_properties_changed)
			{
				AlertLogEntry alert_log = new AlertLogEntry();
				alert_log.alert_type = AlertLogEntry.APPLICATION;
				alert_log.message = status;
				alert_log.time_descriptor = MainApp
						.GetSystemTimeFromDb(MainApp
								.getSelectedSystem());
				boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
				RaidCommand.dont_display_message_box = true;
				RaidCommand sendAlert = new RaidCommand(
						RaidCommand.SEND_ALERT,
						alert_log, null,
						MainApp.getSelectedSystem());
				CommandThread alertThread = new CommandThread(
						sendAlert, true);
				alertThread.run();
				RaidCommand.dont_display_message_box = prev_dont_display_message_box;
				String message = status;
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
						JOptionPane.INFORMATION_MESSAGE);
			}

			// An LVModify frame reloads its LV info, so the tree and this panel show what the
			// controller now holds.
			if (AppSettings.currentFrame != null
					&& AppSettings.currentFrame instanceof LVModify)
			{
				// Need to type cast the class
				((LVModify) AppSettings.currentFrame).UpdateLVInfo();
			}
			setCursor(AppLookAndFeel.normalCursor);
			Save.setCursor(AppLookAndFeel.handCursor);
		}
		catch (Exception Ex)
		{
			setCursor(AppLookAndFeel.normalCursor);
			Save.setCursor(AppLookAndFeel.handCursor);
			Convert.DisplayStackTrace(Ex);
		}
	}

	/**
	 * Accepts every descriptor, so SaveLVSettings always continues past this step.
	 */
	boolean CheckLUNSettings(LVDescriptor lv_desc)
	{
		return true;
	}

	/**
	 * Deletes the selected LV after up to two confirmations: one if any mapping row puts it at LUN
	 * 0, then a general data-loss warning. On success in an LVModify frame, the frame is refreshed
	 * and the port widgets are reset.
	 */
	void DeleteLV()
	{
		try
		{
			Class current = AppSettings.currentFrame.getClass();
			ArrayList selected_lv = null;
		    if (current == ((lvViewClass == null) ?(lvViewClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVView")):lvViewClass))
		    {
				// Need to type cast the class
			    selected_lv = ((LVView)AppSettings.currentFrame).getLVFromTree();
		    }
		    else if (current == ((lvModifyClass == null) ?(lvModifyClass =
				 classForName("com.telrazo.rts.raidtecmanager.lv.LVModify")):lvModifyClass))
		    {
				// Need to type cast the class
			    selected_lv = ((LVModify)AppSettings.currentFrame).getLVFromTree();
				if (!((LVModify)AppSettings.currentFrame).isLVSelected())
				{
					String message = res.getString("No_LV_Selected");
					String title = res.getString("LV_View");
					JOptionPane.showMessageDialog(AppSettings.currentFrame, message, title,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
		    }
		    else
		    {
				String message = res.getString("LV_Settings_error");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message,
						title, JOptionPane.ERROR_MESSAGE);
				return;
		    }
			
			if (selected_lv == null)
			{
				String message = res.getString("No_LVS_exist");
				String title = res.getString("LV_View");
				JOptionPane.showMessageDialog(AppSettings.currentFrame, message,
						title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (selected_lv.size() < 4)
			{
				return;
			}

			String lv_unique = (String) selected_lv.get(1);
			String ip_address = (String) selected_lv.get(3);

			Connection con = AppSettings.con;
			if (!((SanfinityFrame) AppSettings.currentFrame)
					.GenericCanExecuteCommand(res.getString("LV_Delete")))
			{
				return;
			}
			// Column 0 of the mapping table holds the LUN as an Integer. The first LUN 0 row
			// triggers one confirmation and ends the scan.
			for (int k = 0; k < lvTable.getRowCount(); k++)
			{
				int lun_number = ((Integer) lvTable.getValueAt(k, 0))
						.intValue();
				// The LV is mapped at LUN 0 so ask before deleting it
				if (lun_number == 0)
				{
					String message = res.getString("delete_lun_0");
					String title = res.getString("Confirm_LV_Delete");
					int yesNo = JOptionPane.showConfirmDialog(
							AppSettings.currentFrame, message, title,
							JOptionPane.YES_NO_OPTION);

					if (yesNo != JOptionPane.YES_OPTION)
					{
						return;
					}
					break;
				}
			}

			String message = res.getString("data_loss_lv_delete");
			String title = res.getString("Confirm_LV_Delete");
			int choice = JOptionPane.showConfirmDialog(
					AppSettings.currentFrame, message, title,
					JOptionPane.YES_NO_OPTION);
			// Any answer but Yes, including closing the dialog, cancels the delete.
			if (choice != JOptionPane.YES_OPTION)
			{
				return;
			}

			setCursor(AppLookAndFeel.hourglassCursor);
			Delete.setCursor(AppLookAndFeel.hourglassCursor);
			// The delete command runs synchronously, so its response is known on the next line.
			RaidCommand deleteCommand = new RaidCommand(RaidCommand.LV_DELETE,
					lv_unique, null, san_wwn, ip_address);
			CommandThread deleteThread = new CommandThread(deleteCommand, true);
			deleteThread.run();

			if (deleteCommand.response == RaidCommand.OK)
			{
				// Need to type cast the class
				current = AppSettings.currentFrame.getClass();
			    if (current == ((lvModifyClass == null) ?(lvModifyClass =
					 classForName("com.telrazo.rts.raidtecmanager.lv.LVModify")):lvModifyClass))
					{
					 ((LVModify)AppSettings.currentFrame).UpdateLVInfo();
					 // The listener is detached while the box is cleared, so no global dialog
					 // appears and the combos are not rebuilt; it is reattached at once.
					 globalCheckBox.removeItemListener(globalListener);
					 globalCheckBox.setSelected(false);
					 globalCheckBox.addItemListener(globalListener);
					 port1aCombo.setSelectedItem("Unmapped");
					 port1bCombo.setSelectedItem("Unmapped");
					 port2aCombo.setSelectedItem("Unmapped");
					 port2bCombo.setSelectedItem("Unmapped");
					 // Passing an empty serial clears the privately mapped hosts table.
					 HostModel.readMappedLVDataByLV("");
					}
			}
			setCursor(AppLookAndFeel.normalCursor);
			Delete.setCursor(AppLookAndFeel.handCursor);
		}
		catch (Exception Ex)
		{
			setCursor(AppLookAndFeel.normalCursor);
			Delete.setCursor(AppLookAndFeel.handCursor);
			Convert.DisplayStackTrace(Ex);
		}
	}

	/**
	 * Lists SCSI ids 0 to 15, without 7, that are not full, each tagged with its port mapping from
	 * SCSIMap. The result feeds the SCSI combo, and scsiListener and SaveLVSettings parse the
	 * number back out of these entries.
	 */
	Vector DetectSCSIDevices()
	{
		String san_wwn = MainApp.getSelectedSystem();
		ResultSet rs = null;
		Vector scsiVector = new Vector();

		// List SCSI IDs 0-15 (except 7) that still have free LUNs
		for (int i = 0; i < 16; i++)
		{
			if (i == 7)
			{
				continue;
			}
			try
			{
				if (scsiQuery == null)
				{
					PrepStmts();
				}

				scsiQuery.clearParameters();
				scsiQuery.setInt(1, i);
				scsiQuery.setString(2, san_wwn);

				rs = scsiQuery.executeQuery();
				// Look for max number of LUNs here
				rs.last();
				if (rs.getRow() != 0x40)
				{
					String scsiEntry = " " + Integer.toString(i);
					// add if necessary to scsiVector mark whether it is mapped
					// or not

					// search for that scsi id in the map for two ports and see
					// if it is mapped to none, one or two ports
					if (scsiMapQuery == null)
					{
						PrepStmts();
					}

					scsiMapQuery.clearParameters();
					scsiMapQuery.setInt(1, i);
					scsiMapQuery.setString(2, san_wwn);

					ResultSet scsiRs = scsiMapQuery.executeQuery();
					// With no SCSIMap row the entry is just the id, such as " 4". The parsers
					// handle both forms.
					if (scsiRs.first())
					{
						boolean portA = scsiRs.getBoolean("port_a");
						boolean portB = scsiRs.getBoolean("port_b");
						if (portA && portB)
						{
							scsiEntry += "  (" + res.getString("Port_A_and_B") + ")";
						}
						else if (portA)
						{
							scsiEntry += "  (" + res.getString("Port_A_Only")
									+ ")";
						}
						else if (portB)
						{
							scsiEntry += "  (" + res.getString("Port_B_Only")
									+ ")";
						}
						else
						{
							scsiEntry += "  (" + res.getString("Not_Mapped")
									+ ")";
						}
					}
					scsiVector.add(scsiEntry);
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}

		// "None" is the only entry when every device is full. scsiListener ignores it.
		if (scsiVector.size() == 0)
		{
			scsiVector.add(res.getString("None"));
		}
		return scsiVector;
	}

	// The new LV must be unique.
	// Detect free LUNs on the SCSI device.
	void DetectFreeLUNsOnSCSI(int scsi_device_number)
	{
		String san_wwn = MainApp.getSelectedSystem();
		ResultSet rs = null;
		// Cleared in place because the LUN combo model is built on this same vector. Each LUN 0 to
		// 63 costs one query, and a LUN is free when no LV on this device and system uses it.
		lunVector.clear();

		for (int i = 0; i < 64; i++)
		{
			try
			{
				if (lunNumQuery == null)
				{
					PrepStmts();
				}

				lunNumQuery.clearParameters();
				lunNumQuery.setInt(1, i);
				lunNumQuery.setInt(2, scsi_device_number);
				lunNumQuery.setString(3, san_wwn);
				rs = lunNumQuery.executeQuery();
				if (!rs.first())
				{
					lunVector.add(Integer.toString(i));
				}
			}
			catch (Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
		}
		lunCombo.setModel(new DefaultComboBoxModel(lunVector));
		if (lunCombo.getItemCount() > 0)
		{
			lunCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Returns false only when the LV is stored at LUN 0 and the form moves it to another LUN or
	 * device. For example, stored LUN 0 on device 2 with device 3 selected returns false. Any
	 * other stored LUN, or a failed read (both stay -1), returns true.
	 */
	boolean VerifyLUNSCSIDeviceSelections(String lv_unique, String raid_unique)
	{
		int db_lun_number = -1;
		int db_scsi_device = -1;
		// Assumes a numeric LUN entry; "Any" would make parseInt throw here and end the save in
		// the outer catch.
		int lun_number = Integer.parseInt((String) lunCombo.getSelectedItem());
		int scsi_device;
		String scsiString = (String) scsiDeviceCombo.getSelectedItem();
		if (scsiString.indexOf("(") != -1)
		{
			String id = scsiString.substring(0, scsiString.indexOf("("))
					.trim();
			scsi_device = Integer.parseInt(id);
		}
		else
		{
			scsi_device = Integer.parseInt(scsiString.trim());
		}

		try
		{
			if (lvInfoQuery == null)
				PrepStmts();

			lvInfoQuery.clearParameters();
			lvInfoQuery.setString(1, lv_unique);
			lvInfoQuery.setString(2, raid_unique);
			ResultSet rs = lvInfoQuery.executeQuery();
			if (rs.first())
			{
				db_lun_number = rs.getInt("lun_number");
				db_scsi_device = rs.getInt("scsi_device_number");
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		if (db_lun_number == 0)
		{
			if (lun_number != db_lun_number)
			{
				return false;
			}
			if (scsi_device != db_scsi_device)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Same LUN 0 guard for host mappings: false only when the LV's lowest mapped LUN is 0 and the
	 * form picks another LUN or host. A host choice of "None" always passes.
	 */
	boolean VerifyLUNSelectionFIBRE(String lv_unique)
	{
		int db_lun_number = -1;
		String db_host = "";
		String hostStr = (String) host1Combo.getSelectedItem();

		if (hostStr.equals(res.getString("None")))
		{
			return true;
		}

		// Expects an Integer, which hostListener puts in the combo through getLUNsOnHost.
		int lun_number = ((Integer) lun1Combo.getSelectedItem()).intValue();

		try
		{
			if (lvmapQuery == null)
			{
				PrepStmts();
			}

			lvmapQuery.clearParameters();
			lvmapQuery.setString(1, lv_unique);
			lvmapQuery.setString(2, san_wwn);
			ResultSet rs = lvmapQuery.executeQuery();
			// lvmapQuery orders by LUN, so only the LV's lowest mapping is checked.
			if (rs.first())
			{
				db_lun_number = rs.getInt("lun");
				db_host = rs.getString("init_unique_id");
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		if (db_lun_number == 0)
		{
			if (lun_number != db_lun_number)
			{
				return false;
			}
			if (!db_host.equals(hostStr))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends to the hostVector field and returns it: "None" first, then HBA port names from
	 * Login, then initiator ids from LunMappingDescriptor other than the one the query excludes.
	 * Duplicates are skipped with contains, and callers clear the vector first.
	 */
	Vector DetectHosts()
	{
		hostVector.add(res.getString("None"));

		try
		{
			if (loginQuery == null)
				PrepStmts();

			loginQuery.clearParameters();
			loginQuery.setString(1, MainApp.getSelectedSystem());

			ResultSet loginRs = loginQuery.executeQuery();
			String device_port_name = "";

			while (loginRs.next())
			{
				device_port_name = (loginRs.getString("device_port_name"))
						.trim();
				if (!hostVector.contains(device_port_name))
				{
					hostVector.add(device_port_name);
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		try
		{
			if (lunmapQuery == null)
				PrepStmts();

			lunmapQuery.clearParameters();
			lunmapQuery.setString(1, MainApp.getSelectedSystem());

			ResultSet lunmapRs = lunmapQuery.executeQuery();
			String init_unique = "";

			while (lunmapRs.next())
			{
				init_unique = (lunmapRs.getString("init_unique_id")).trim();
				if (!hostVector.contains(init_unique))
				{
					hostVector.add(init_unique);
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return hostVector;
	}

	/**
	 * Tears down the panel: detaches every listener, clears renderers and the mapped-LV model,
	 * removes all children and closes three statements. Several fields become null, so nothing may
	 * use the panel afterwards.
	 */
	public void RemoveListeners()
	{
		Save.removeActionListener(saveListener);
		// The button itself is passed to removeMouseListener, taking it out of its own mouse
		// listener list.
		Save.removeMouseListener(Save);
		saveListener = null;

		Delete.removeActionListener(deleteListener);
		Delete.removeMouseListener(Delete);
		deleteListener = null;

		Back.removeActionListener(backListener);
		Back.removeMouseListener(Back);
		backListener = null;

		lvModifyPanel.removeMouseListener(selectListener);
		lvTableScrollPane.removeMouseListener(selectListener);
		lvName.removeMouseListener(selectListener);
		expandTo.removeMouseListener(selectListener);
		selectListener = null;

		scsiDeviceCombo.removeActionListener(scsiListener);
		scsiListener = null;
		editPortMapButton.removeActionListener(editPortListener);
		editPortMapButton.removeMouseListener(editPortMapButton);
		editPortMapButton = null;
		editPortListener = null;
		host1Combo.removeActionListener(hostListener);
		hostListener = null;
		RemoveTableRenderers(lvTable);
		lvModel.removeall();
		lvModel.RemoveListeners();
		lvModel = null;
		removeAll();
		
		// Only the three statements prepared for port handling are closed here. The others, and
		// the shared static ones, stay open.
		try
		{
			if (lunmapForLVQuery != null)
			{
				lunmapForLVQuery.close();
				lunmapForLVQuery = null;
			}
			if (mapQuery != null)
			{
				mapQuery.close();
				mapQuery = null;
			}
			if (lvQuery != null)
			{
				lvQuery.close();
				lvQuery = null;
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Undoes InitialiseTableSettings for one table: the default renderers are set to null and the
	 * shared header listener is removed.
	 */
	private void RemoveTableRenderers(JTable elementTable)
	{
		elementTable.setDefaultRenderer((stringClass == null) ? 
				stringClass = classForName("java.lang.String"): stringClass, null);
		elementTable.setDefaultRenderer((integerClass == null) ? 
				integerClass = classForName("java.lang.Integer"):integerClass, null);
		elementTable.setDefaultRenderer((booleanClass == null) ? 
				booleanClass = classForName("java.lang.Boolean"):booleanClass, null);
		elementTable.setDefaultRenderer((jComboBoxClass == null) ? 
				jComboBoxClass = classForName("javax.swing.JComboBox"):jComboBoxClass, null);
		
		elementTable.getTableHeader().setDefaultRenderer(null);
		elementTable.getTableHeader().removeMouseListener(
				MainApp.tableHeaderListener);
	}

	/**
	 * Returns at once when tooltips are disabled, so no tooltip text is set in that case.
	 */
	void SetToolTips()
	{
		try
		{
			if (AppSettings.enable_tooltips == false)
			{
				return;
			}
			lvNameLabel.setToolTipText(resTT
					.getString("logical_volume_name_tt"));
			lvName.setToolTipText(resTT.getString("logical_volume_name_tt"));
			lvNameDisplay.setToolTipText(resTT
					.getString("logical_volume_name_tt"));
			lunNumberLabel.setToolTipText(resTT.getString("lun_tt"));
			lunNumber.setToolTipText(resTT.getString("lun_tt"));
			lunCombo.setToolTipText(resTT.getString("lun_tt"));
			scsiDeviceCombo.setToolTipText(resTT.getString("scsi_id_tt"));
			scsiDeviceLabel.setToolTipText(resTT.getString("scsi_id_tt"));
			scsiDeviceNumber.setToolTipText(resTT.getString("scsi_id_tt"));
			lvUniqueLabel.setToolTipText(resTT
					.getString("logical_volume_no_tt"));
			lvUnique.setToolTipText(resTT.getString("logical_volume_no_tt"));
			raidUsedLabel.setToolTipText(resTT.getString("raid_used_tt"));
			raidUsed.setToolTipText(resTT.getString("raid_used_tt"));
			currentCapLabel.setToolTipText(resTT
					.getString("current_capacity_lv_tt"));
			currentCap.setToolTipText(resTT.getString("current_capacity_lv_tt"));
			maximumCapLabel.setToolTipText(resTT
					.getString("maximum_capacity_lv_tt"));
			maximumCap
					.setToolTipText(resTT.getString("maximum_capacity_lv_tt"));
			expandToLabel.setToolTipText(resTT.getString("expand_to_tt"));
			expandTo.setToolTipText(resTT.getString("expand_to_tt"));
			lvTable.setToolTipText(resTT.getString("current_lv_mappings_tt"));
			// buttons
			Delete.setToolTipText(resTT.getString("delete_lv_tt"));
			Save.setToolTipText(resTT.getString("save_lv_tt"));
			Back.setToolTipText(resTT.getString("table_view_tt"));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

	}

	/**
	 * Clears the same tooltips SetToolTips sets, plus the status label pair.
	 */
	void ClearToolTips()
	{
		lvNameLabel.setToolTipText(null);
		lvName.setToolTipText(null);
		lvNameDisplay.setToolTipText(null);
		lunNumberLabel.setToolTipText(null);
		lunNumber.setToolTipText(null);
		lunCombo.setToolTipText(null);
		scsiDeviceCombo.setToolTipText(null);
		scsiDeviceLabel.setToolTipText(null);
		scsiDeviceNumber.setToolTipText(null);
		statusLabel.setToolTipText(null);
		status.setToolTipText(null);
		raidUsedLabel.setToolTipText(null);
		raidUsed.setToolTipText(null);
		currentCapLabel.setToolTipText(null);
		currentCap.setToolTipText(null);
		maximumCapLabel.setToolTipText(null);
		maximumCap.setToolTipText(null);
		expandToLabel.setToolTipText(null);
		expandTo.setToolTipText(null);
		// buttons
		Delete.setToolTipText(null);
		Save.setToolTipText(null);
		Back.setToolTipText(null);
	}

	/**
	 * Prepares every instance statement from the current AppSettings.con and then the static pair.
	 * The remembered connection lets the catch tell whether AppSettings.con has been replaced
	 * since.
	 */
	void PrepStmts()
	{
		Connection usedCon = AppSettings.con;
		try
		{
			raidQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM RaidTable WHERE raid_unique = ? AND " +
					"san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			lvInfoQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LVTable WHERE lv_unique = ? AND parent_unique = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			lunNumDupQuery = AppSettings.con.prepareStatement(
					"SELECT lun_number FROM LVTable WHERE lun_number = ? AND " +
					"scsi_device_number = ? AND " +
					"lv_unique != ? AND " +
					"san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			lunNameDupQuery = AppSettings.con.prepareStatement(
					"SELECT friendly_name FROM LVTable WHERE friendly_name = ? AND lv_unique != ? AND san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			lunNumQuery = AppSettings.con.prepareStatement(
					"SELECT lun_number FROM LVTable WHERE lun_number = ? AND " +
					"scsi_device_number = ? AND " +
					"san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			scsiQuery = AppSettings.con.prepareStatement(
					"SELECT scsi_device_number, lun_number FROM LVTable WHERE scsi_device_number = ? AND " +
					"san_wwn = ? ORDER by scsi_device_number", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			scsiMapQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM SCSIMap WHERE scsi_id = ? AND san_wwn = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			loginQuery = AppSettings.con.prepareStatement(
					"SELECT DISTINCT device_port_name from Login WHERE device_type = 'HBA' AND san_wwn = ? ORDER BY device_port_name",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Host ids from mapping descriptors for the host list, leaving out the one id named in
			// the query.
			lunmapQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LunMappingDescriptor WHERE san_wwn = ? AND init_unique_id != 'ffffffffffffffff'",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Ordered by LUN, so first() gives an LV's lowest mapping to getLVLUN and
			// VerifyLUNSelectionFIBRE.
			lvmapQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LunMap WHERE lv_unique_id = ? AND san_wwn = ? order by lun",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lunmapForLVQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM lunmap WHERE san_wwn = ? AND init_unique_id = ? AND lv_unique_id = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			mapQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LunMappingDescriptor WHERE init_unique_id = ? AND san_wwn = ? ",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			lvQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM lvtable WHERE san_wwn = ? AND lv_unique = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The static statements are re-prepared on every call, so they always follow the
			// connection the instance ones use.
			PrepStaticStmts();
		}
		catch (Exception ex)
		{
			// The retry prepares again from AppSettings.con, so it is made only once that field
			// holds another connection.
			String msg = ex.getMessage();
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")
					&& AppSettings.con != usedCon)
			{
				// Point to a valid connection
				PrepStmts();
			}
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Prepares the two statements shared by all instances. It retries once AppSettings.con holds a
	 * different connection from the one that failed.
	 */
	public static void PrepStaticStmts()
	{
		Connection usedCon = AppSettings.con;
		try
		{
			lunmapAllQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM LunMap WHERE init_unique_id = ? AND san_wwn = ? order by lun",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			friendlyNameFromNameQuery = AppSettings.con.prepareStatement(
					"SELECT * FROM friendlyname WHERE san_wwn = ? AND unique_type = ? AND name = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			if (msg != null
					&& msg
							.equals("Connection.close() has already been called. Invalid operation in this state.")
					&& AppSettings.con != usedCon)
			{
				// Point to a valid connection
				PrepStaticStmts();
			}
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Stores the RAID serial and IP address for run and starts a new capacity thread.
	 * setCapacityFlag inside run decides whether it actually works.
	 */
	void UpdateCapacity(String raid_unique, String ip_address)
	{
		thread_raid_unique = raid_unique;
		thread_ip_address = ip_address;
		Thread t = new Thread(this, "Get Capacity Value");
		t.start();
	}

	/**
	 * Synchronized, so claiming and releasing the flag cannot interleave. A claim waits in 50 ms
	 * steps while another fetch runs and gives up after 20 tries (about a second), returning
	 * false. A release (false) never waits.
	 */
	synchronized private boolean setCapacityFlag(boolean update_flag)
	{
		int x = 0;
		while (update_flag && getting_capacity)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			x++;
			if (x >= 20)
			{
				return false;
			}
		}

		getting_capacity = update_flag;

		return true;
	}

	/**
	 * Starts from Integer LUNs 0 to 31 and removes each LUN the initiator already uses for another
	 * LV. The given LV's own LUN stays available. If LV A holds LUN 0 and the given LV holds LUN
	 * 2, the result is 1 to 31.
	 */
	public Vector getLUNsOnHost(String init_unique, String lv_unique)
	{
		Vector list = new Vector();
		try
		{
			for (int x = 0; x < 32; x++)
			{
				list.add(new Integer(x));
			}

			if (lunmapAllQuery == null)
			{
				PrepStmts();
			}

			lunmapAllQuery.clearParameters();
			lunmapAllQuery.setString(1, init_unique);
			lunmapAllQuery.setString(2, MainApp.getSelectedSystem());

			ResultSet rs = lunmapAllQuery.executeQuery();

			while (rs.next())
			{
				if (!rs.getString("lv_unique_id").equals(lv_unique))
				{
					Integer i = new Integer(rs.getInt("lun"));
					if (list.contains(i))
					{
						// i is an Integer, so the remove(Object) overload is chosen: the value is
						// removed, not the element at that index.
						list.remove(i);
					}
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		return list;
	}

	/**
	 * Returns the LV's lowest mapped LUN on this system, or null when it has no mapping or the
	 * query fails.
	 */
	Integer getLVLUN(String lv_unique)
	{
		try
		{
			if (lvmapQuery == null)
			{
				PrepStmts();
			}

			lvmapQuery.clearParameters();
			lvmapQuery.setString(1, lv_unique);
			lvmapQuery.setString(2, san_wwn);

			ResultSet lvRs = lvmapQuery.executeQuery();
			if (lvRs.first())
			{
				return new Integer(lvRs.getInt("lun"));
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		return null;
	}

	/**
	 * Returns 65 strings: "Unmapped" followed by 0 to 63.
	 */
	public static Vector initializeLUNComboItems()
	{
		Vector list = new Vector();
		list.add("Unmapped");
		for (int x = 0; x < 64; x++)
		{
			list.add(new Integer(x).toString());
		}
		return list;
	}
	
	/**
	 * Compares the port combos with the stored port settings, and records the stored side in
	 * db_ports for SaveLVSettings. A global LV is compared by LUN number on each global id. A
	 * private LV is compared by the port enable flags in LVTable. The comparison ignores case.
	 */
	boolean didLVPortsChange(String selected_lv_unique)
	{
		boolean lv_property_changes = false;
		db_ports.clear();
		String new_port1a = "";
		String new_port1b = "";
		String new_port2a = "";
		String new_port2b = "";
		String db_port1a = "";
		String db_port1b = "";
		String db_port2a = "";
		String db_port2b = "";
		
		new_port1a = (String) port1aCombo.getSelectedItem();
		new_port1b = (String) port1bCombo.getSelectedItem();
		new_port2a = (String) port2aCombo.getSelectedItem();
		new_port2b = (String) port2bCombo.getSelectedItem();
		if(lunmapForLVQuery == null || lvQuery == null)
			PrepStmts();
		// Each of the four global ids is paired in order with ports 1A, 1B, 2A and 2B. A port with
		// no mapping row for the LV reads "Unmapped"; with several rows the last one wins.
		if (isLVGlobal(selected_lv_unique))
		{
			try
			{
				String global_id = "";
				String db_port = "";
				for (int i = 0; i < 4; i++)
				{
					db_port = "Unmapped";
					if(i == 0)
					{
						global_id = "f5ff000000000000";
					}
					if(i == 1)
					{
						global_id = "f5ff000000000001";
					}
					if(i == 2)
					{
						global_id = "f5ff000000000002";
					}
					if(i == 3)
					{
						global_id = "f5ff000000000003";
					}
					lunmapForLVQuery.clearParameters();
					lunmapForLVQuery.setString(1, san_wwn);
					lunmapForLVQuery.setString(2, global_id);
					lunmapForLVQuery.setString(3, selected_lv_unique);
					ResultSet rs = lunmapForLVQuery.executeQuery();
					while (rs.next())
					{
						db_port = rs.getString("lun");
					}
					if(i == 0)
					{
						db_ports.put("port1a", db_port);
						db_port1a = db_port;
					}
					if(i == 1)
					{
						db_ports.put("port1b", db_port);
						db_port1b = db_port;
					}
					if(i == 2)
					{
						db_ports.put("port2a", db_port);
						db_port2a = db_port;
					}
					if(i == 3)
					{
						db_ports.put("port2b", db_port);
						db_port2b = db_port;
					}
				}
			}
			catch (Exception e)
			{
				Convert.DisplayStackTrace(e);
			}
		}
		else
		{
			// Stored enable flags become "Enabled" or "Disabled", the same words the private
			// combos hold. If the LV row is missing, db_ports stays empty and each port compares
			// against an empty string.
			try
			{
				lvQuery.clearParameters();
				lvQuery.setString(1, san_wwn);
				lvQuery.setString(2, selected_lv_unique);
				ResultSet rs = lvQuery.executeQuery();
				while(rs.next())
				{
					rs.first();
					if(rs.getBoolean("port_1a_enabled"))
					{
						db_port1a = "Enabled";
					}
					else
					{
						db_port1a = "Disabled";
					}
					if(rs.getBoolean("port_1b_enabled"))
					{
						db_port1b = "Enabled";
					}
					else
					{
						db_port1b = "Disabled";
					}
					if(rs.getBoolean("port_2a_enabled"))
					{
						db_port2a = "Enabled";
					}
					else
					{
						db_port2a = "Disabled";
					}
					if(rs.getBoolean("port_2b_enabled"))
					{
						db_port2b = "Enabled";
					}
					else
					{
						db_port2b = "Disabled";
					}
					db_ports.put("port1a", db_port1a);
					db_ports.put("port1b", db_port1b);
					db_ports.put("port2a", db_port2a);
					db_ports.put("port2b", db_port2b);
				}
			}
			catch (Exception e)
			{
				Convert.DisplayStackTrace(e);
			}
		}
		// Any one port that differs is enough to report a change.
		if(!new_port1a.equalsIgnoreCase(db_port1a))
		{
			lv_property_changes = true;
		}
		if(!new_port1b.equalsIgnoreCase(db_port1b))
		{
			lv_property_changes = true;
		}
		if(!new_port2a.equalsIgnoreCase(db_port2a))
		{
			lv_property_changes = true;
		}
		if(!new_port2b.equalsIgnoreCase(db_port2b))
		{
			lv_property_changes = true;
		}
		return lv_property_changes;
	}
	
	/**
	 * Global means an LVTable status of 0. A missing row or a failed query counts as not global.
	 */
	public boolean isLVGlobal(String lv_unique)
	{
		if(lvQuery == null)
			PrepStmts();
		try
		{
			lvQuery.clearParameters();
			lvQuery.setString(1, san_wwn);
			lvQuery.setString(2, lv_unique);
			ResultSet rs = lvQuery.executeQuery();
			if(rs.first())
			{
				int status = rs.getInt("status");
				if(status == 0)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
		return false;
	}
	
	/**
	 * Builds a full replacement descriptor for one global id. It copies the id's flags and port
	 * enables, keeps every existing mapping of other LVs, and appends this LV at the LUN chosen in
	 * the matching port combo. Callers only pass ids whose combo is not "Unmapped", since parseInt
	 * would reject that text.
	 */
	public void addGlobalDescriptor(String global_id, String lv_unique, ArrayList mapDescList)
	{
		MappingDescriptor map_desc = new MappingDescriptor();
		Mapping mapping = null;
		int lun = 255;
		int num_luns = 0;
		if (mapQuery == null)
			PrepStmts();
		try
		{
			mapQuery.clearParameters();
			mapQuery.setString(1, global_id);
			mapQuery.setString(2, MainApp.getSelectedSystem());

			ResultSet rs = mapQuery.executeQuery();
			while (rs.next())
			{
				map_desc.init_unique_id = global_id;
				map_desc.flags = rs.getInt("flags");
				map_desc.port_map[0] = new Boolean(rs
						.getBoolean("port_1a_enabled"));
				map_desc.port_map[1] = new Boolean(rs
						.getBoolean("port_1b_enabled"));
				map_desc.port_map[2] = new Boolean(rs
						.getBoolean("port_2a_enabled"));
				map_desc.port_map[3] = new Boolean(rs
						.getBoolean("port_2b_enabled"));
				// lunmapAllQuery has no null check of its own; it is prepared by PrepStaticStmts,
				// which every PrepStmts call runs.
				lunmapAllQuery.clearParameters();
				lunmapAllQuery.setString(1, global_id);
				lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
				ResultSet mappingRs = lunmapAllQuery.executeQuery();
				while (mappingRs.next())
				{
					if (!lv_unique.equals(mappingRs.getString("lv_unique_id")))
					{
						num_luns++;
						mapping = new Mapping();
						mapping.device_id = mappingRs.getInt("device_id");
						lun = mappingRs.getInt("lun");
						mapping.lun = lun;
						mapping.lv_unique = mappingRs.getString("lv_unique_id");
						map_desc.AddMapping(mapping);
					}
				}
				// This LV's mapping is sent with device_id 0. Its LUN defaults to 255 unless the
				// id matches one of the four port literals.
				mapping = new Mapping();
				num_luns++;
				mapping.device_id = 0;
				mapping.lv_unique = lv_unique;
				if (global_id == "f5ff000000000000")
				{
					lun = Integer.parseInt((String)port1aCombo.getSelectedItem());
				}
				else if (global_id == "f5ff000000000001")
				{
					lun = Integer.parseInt((String)port1bCombo.getSelectedItem());
				}
				else if (global_id == "f5ff000000000002")
				{
					lun = Integer.parseInt((String)port2aCombo.getSelectedItem());
				}
				else if (global_id == "f5ff000000000003")
				{
					lun = Integer.parseInt((String)port2bCombo.getSelectedItem());
				}
				mapping.lun = lun;
				map_desc.num_luns = num_luns;
				// Each mapping adds 12 to a fixed 16. Two kept mappings plus this LV give num_luns
				// 3 and length 52.
				map_desc.length = 16 + 12 * map_desc.num_luns;
				map_desc.AddMapping(mapping);
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
		// The descriptor is added even when the query found no row; in that case none of the
		// fields set in the loop are filled.
		mapDescList.add(map_desc);
	}
	
	/**
	 * Tries each of the four global ids in turn; removeLVFromDescriptor adds a descriptor only for
	 * those that actually map the LV.
	 */
	public void removeLVFromAllGlobalDescriptors(String lv_unique, ArrayList mapList)
	{
		String port = "";
		for (int i = 0; i < 4; i++) 
		{
			if(i == 0)
			{
				port = "f5ff000000000000";
			}
			if(i == 1)
			{
				port = "f5ff000000000001";
			}
			if(i == 2)
			{
				port = "f5ff000000000002";
			}
			if(i == 3)
			{
				port = "f5ff000000000003";
			}
			removeLVFromDescriptor(port, lv_unique, mapList);
		}
	}
	
	/**
	 * Adds a rebuilt descriptor for the given id holding every mapping except this LV's, so
	 * sending it unmaps the LV there. Nothing is added if the LV has no mapping on that id, and
	 * num_luns and length count only the kept mappings.
	 */
	public void removeLVFromDescriptor(String global_id, String lv_unique, ArrayList mapList)
	{
		try
		{
			int num_luns = 0;
			if (lunmapForLVQuery == null)
			{
				PrepStmts();
			}
			lunmapForLVQuery.clearParameters();
			lunmapForLVQuery.setString(1, san_wwn);
			lunmapForLVQuery.setString(2, global_id);
			lunmapForLVQuery.setString(3, lv_unique);
			ResultSet rs = lunmapForLVQuery.executeQuery();
			if (rs.first())
			{
				MappingDescriptor map_desc = new MappingDescriptor();
				Mapping mapping = null;
				if (mapQuery == null)
					PrepStmts();
				mapQuery.clearParameters();
				mapQuery.setString(1, global_id);
				mapQuery.setString(2, MainApp.getSelectedSystem());
				rs = mapQuery.executeQuery();
				while (rs.next())
				{
					map_desc.init_unique_id = global_id;
					map_desc.flags = rs.getInt("flags");
					map_desc.port_map[0] = new Boolean(rs
							.getBoolean("port_1a_enabled"));
					map_desc.port_map[1] = new Boolean(rs
							.getBoolean("port_1b_enabled"));
					map_desc.port_map[2] = new Boolean(rs
							.getBoolean("port_2a_enabled"));
					map_desc.port_map[3] = new Boolean(rs
							.getBoolean("port_2b_enabled"));
					lunmapAllQuery.clearParameters();
					lunmapAllQuery.setString(1, global_id);
					lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
					ResultSet mappingRs = lunmapAllQuery.executeQuery();
					while (mappingRs.next())
					{
						String current_lv_unique = mappingRs.getString("lv_unique_id");
						if (!lv_unique.equals(current_lv_unique))
						{
							mapping = new Mapping();
							num_luns++;
							mapping.device_id = mappingRs.getInt("device_id");
							mapping.lun = mappingRs.getInt("lun");
							mapping.lv_unique = mappingRs.getString("lv_unique_id");
							map_desc.AddMapping(mapping);
						}
					}
					map_desc.num_luns = num_luns;
					map_desc.length = 16 + 12 * map_desc.num_luns;
				}
				mapList.add(map_desc);
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}
	
	/**
	 * Every initiator mapping this LV whose id does not start with "f5", the prefix of the four
	 * global ids, gets a descriptor rebuilt without the LV.
	 */
	public void removeLVFromAllRealHosts(String selected_lv_unique, ArrayList mapList)
	{
		try
		{
			String host_unique_id = "";
			if (lvmapQuery == null)
			{
				PrepStmts();
			}
			lvmapQuery.clearParameters();
			lvmapQuery.setString(1, selected_lv_unique);
			lvmapQuery.setString(2, san_wwn);
			ResultSet rs = lvmapQuery.executeQuery();
			while (rs.next())
			{
				host_unique_id = rs.getString("init_unique_id");
				if (!host_unique_id.startsWith("f5"))
				{
					removeLVFromDescriptor(host_unique_id, selected_lv_unique, mapList);
				}
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}
	
	/**
	 * Loads the private check box and the four port combos for one LV. A private LV shows its
	 * stored enable flags, and a global one shows its LUN on each global id or "Unmapped".
	 * display_message is lowered around setSelected so the global dialog does not appear during
	 * loading.
	 */
	void readLVProperties(String selected_lv_unique)
	{
		display_message = false;
		// the check box is selected when the LV is not global
		globalCheckBox.setSelected(!isLVGlobal(selected_lv_unique));
		display_message = true;
		if(lvQuery == null)
			 PrepStmts();
		try
		{
			// The listener has already switched the combos when the box changed. They are rebuilt
			// here anyway, so the lists match the stored mode even when the box did not change.
			if (globalCheckBox.isSelected())
			{
				initialisePortCombos("private");
				lvQuery.clearParameters();
				lvQuery.setString(1, san_wwn);
				lvQuery.setString(2, selected_lv_unique);
				ResultSet lmRs = lvQuery.executeQuery();
				while(lmRs.next())
				{
					if(lmRs.getBoolean("port_1a_enabled"))
					{
						port1aCombo.setSelectedItem("Enabled");
					}
					else
					{
						port1aCombo.setSelectedItem("Disabled");
					}
					if(lmRs.getBoolean("port_1b_enabled"))
					{
						port1bCombo.setSelectedItem("Enabled");
					}
					else
					{
						port1bCombo.setSelectedItem("Disabled");
					}
					if(lmRs.getBoolean("port_2a_enabled"))
					{
						port2aCombo.setSelectedItem("Enabled");
					}
					else
					{
						port2aCombo.setSelectedItem("Disabled");
					}
					if(lmRs.getBoolean("port_2b_enabled"))
					{
						port2bCombo.setSelectedItem("Enabled");
					}
					else
					{
						port2bCombo.setSelectedItem("Disabled");
					}
				}
			}
			else
			{
				initialisePortCombos("global");
				port1aCombo.setSelectedItem("Unmapped");
				port1bCombo.setSelectedItem("Unmapped");
				port2aCombo.setSelectedItem("Unmapped");
				port2bCombo.setSelectedItem("Unmapped");
				
				// initialiseLUNCombo leaves out LUNs already used on each global id, including
				// this LV's own. The editable combos still display that LUN when it is set here.
				lunmapForLVQuery.clearParameters();
				lunmapForLVQuery.setString(1, san_wwn);
				lunmapForLVQuery.setString(2, "f5ff000000000000");
				lunmapForLVQuery.setString(3, selected_lv_unique);
				ResultSet lmRs = lunmapForLVQuery.executeQuery();
				while(lmRs.next())
				{
					port1aCombo.setSelectedItem(Integer.toString(lmRs.getInt("lun")));
				}
					
				lunmapForLVQuery.clearParameters();
				lunmapForLVQuery.setString(1, san_wwn);
				lunmapForLVQuery.setString(2, "f5ff000000000001");
				lunmapForLVQuery.setString(3, selected_lv_unique);
				lmRs = lunmapForLVQuery.executeQuery();
				while(lmRs.next())
				{
					port1bCombo.setSelectedItem(Integer.toString(lmRs.getInt("lun")));
				}
				
				lunmapForLVQuery.clearParameters();
				lunmapForLVQuery.setString(1, san_wwn);
				lunmapForLVQuery.setString(2, "f5ff000000000002");
				lunmapForLVQuery.setString(3, selected_lv_unique);
				lmRs = lunmapForLVQuery.executeQuery();
				while(lmRs.next())
				{
					port2aCombo.setSelectedItem(Integer.toString(lmRs.getInt("lun")));
				}
					
				lunmapForLVQuery.clearParameters();
				lunmapForLVQuery.setString(1, san_wwn);
				lunmapForLVQuery.setString(2, "f5ff000000000003");
				lunmapForLVQuery.setString(3, selected_lv_unique);
				lmRs = lunmapForLVQuery.executeQuery();
				while(lmRs.next())
				{
					port2bCombo.setSelectedItem(Integer.toString(lmRs.getInt("lun")));
				}
			}
		}
		catch (Exception e)
		{
			Convert.DisplayStackTrace(e);
		}
	}

	/**
	 * Lists "Unmapped" followed by the LUNs 0 to 63 not yet used on the given initiator id. If
	 * LUNs 0 and 1 are taken, the list is "Unmapped", 2, 3 and so on up to 63.
	 */
	Vector initialiseLUNCombo(String global_id)
	{
		Vector list = new Vector();
		list.add("Unmapped");
		for (int i = 0; i < 64; i++)
		{
			list.add(Integer.toString(i));
		}
		try
		{
			if (lunmapAllQuery == null)
				PrepStmts();
			lunmapAllQuery.clearParameters();
			lunmapAllQuery.setString(1, global_id);
			lunmapAllQuery.setString(2, MainApp.getSelectedSystem());
			
			ResultSet rs = lunmapAllQuery.executeQuery();
			
			while(rs.next())
			{
				String lun = Integer.toString(rs.getInt("lun"));
				if(list.contains(lun))
				{
					list.remove(lun);
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return list;
	}
	
	/**
	 * "global" fills each port combo with the free LUNs of its global id and selects the first LUN
	 * after "Unmapped". "private" gives every combo the Enabled/Disabled choice with Enabled
	 * selected. The port captions change to match each mode.
	 */
	void initialisePortCombos(String lv_state)
	{
		if(lv_state.equalsIgnoreCase("global"))
		{
			Vector list = initialiseLUNCombo("f5ff000000000000");
			port1aCombo.setModel(new DefaultComboBoxModel(list));
			// Index 1 is the lowest free LUN. When only "Unmapped" is left, index 0 is selected
			// instead.
			if (list.size() > 1)
			{
				port1aCombo.setSelectedIndex(1);
			}
			else if (list.size() > 0)
			{
				port1aCombo.setSelectedIndex(0);
			}
				
			list = initialiseLUNCombo("f5ff000000000001");
			port1bCombo.setModel(new DefaultComboBoxModel(list));
			if (list.size() > 1)
			{
				port1bCombo.setSelectedIndex(1);
			}
			else if (list.size() > 0)
			{
				port1bCombo.setSelectedIndex(0);
			}
				
			list = initialiseLUNCombo("f5ff000000000002");
			port2aCombo.setModel(new DefaultComboBoxModel(list));
			if (list.size() > 1)
			{
				port2aCombo.setSelectedIndex(1);
			}
			else if (list.size() > 0)
			{
				port2aCombo.setSelectedIndex(0);
			}
				
			list = initialiseLUNCombo("f5ff000000000003");
			port2bCombo.setModel(new DefaultComboBoxModel(list));
			if (list.size() > 1)
			{
				port2bCombo.setSelectedIndex(1);
			}
			else if (list.size() > 0)
			{
				port2bCombo.setSelectedIndex(0);
			}
				port1aLabel.setText("LUN at Port 1A");
				port1bLabel.setText("LUN at Port 1B");
				port2aLabel.setText("LUN at Port 2A");
				port2bLabel.setText("LUN at Port 2B");
		}
		
		if(lv_state.equalsIgnoreCase("private"))
		{
			Vector list = new Vector();
			list.add("Enabled");
			list.add("Disabled");
			// The four models are built on the same two-item Vector while each keeps its own
			// selection, so that vector must not be changed afterwards.
			port1aCombo.setModel(new DefaultComboBoxModel(list));
			port1aCombo.setSelectedIndex(0);
			port1bCombo.setModel(new DefaultComboBoxModel(list));
			port1bCombo.setSelectedIndex(0);
			port2aCombo.setModel(new DefaultComboBoxModel(list));
			port2aCombo.setSelectedIndex(0);
			port2bCombo.setModel(new DefaultComboBoxModel(list));
			port2bCombo.setSelectedIndex(0);
			
			port1aLabel.setText("Port 1A");
			port1bLabel.setText("Port 1B");
			port2aLabel.setText("Port 2A");
			port2bLabel.setText("Port 2B");
		}
	}
	
	/**
	 * A ticked box (private) writes status 0x01 and enables each port whose combo reads "Enabled".
	 * A clear box (global) writes status 0x00 and enables each port that has a LUN instead of
	 * "Unmapped".
	 */
	void setStatusAndPortMask(LVDescriptor lv_desc)
	{
		if(globalCheckBox.isSelected())
		{
			lv_desc.status = 0x01;
			if (((String)port1aCombo.getSelectedItem()).equals("Enabled"))
			{
				lv_desc.port_map[0] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[0] = new Boolean(false);
			}
			if (((String)port1bCombo.getSelectedItem()).equals("Enabled"))
			{
				lv_desc.port_map[1] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[1] = new Boolean(false);
			}
			if (((String)port2aCombo.getSelectedItem()).equals("Enabled"))
			{
				lv_desc.port_map[2] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[2] = new Boolean(false);
			}
			if (((String)port2bCombo.getSelectedItem()).equals("Enabled"))
			{
				lv_desc.port_map[3] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[3] = new Boolean(false);
			}
		}
		else
		{
			lv_desc.status = 0x00;
			if (!((String)port1aCombo.getSelectedItem()).equals("Unmapped"))
			{
				lv_desc.port_map[0] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[0] = new Boolean(false);
			}
			if (!((String)port1bCombo.getSelectedItem()).equals("Unmapped"))
			{
				lv_desc.port_map[1] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[1] = new Boolean(false);
			}
			if (!((String)port2aCombo.getSelectedItem()).equals("Unmapped"))
			{
				lv_desc.port_map[2] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[2] = new Boolean(false);
			}
			if (!((String)port2bCombo.getSelectedItem()).equals("Unmapped"))
			{
				lv_desc.port_map[3] = new Boolean(true);
			}
			else
			{
				lv_desc.port_map[3] = new Boolean(false);
			}
		}
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, so the callers' lookups need no checked
	 * exception handling.
	 */
	static Class  classForName(String className)
	 {
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	 }
	 /**
	  * Filled on first use by the conditional expressions above and reused afterwards. They are
	  * static, so every instance shares them.
	  */
	 static Class jComboBoxClass;
	 static Class integerClass;
	 static Class lvModifyClass;
	 static Class lvViewClass;
	 static Class stringClass;
	 static Class booleanClass;
}
