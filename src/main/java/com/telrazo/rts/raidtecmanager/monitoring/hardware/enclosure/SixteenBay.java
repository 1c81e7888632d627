/*
 * Draws and feeds the back view of a sixteen-bay enclosure. It loads rear-panel images from one
 * icon folder, builds buttons for the two PSU/fan units, the BBU plate and the blanking plates,
 * and lays them out with the two controllers on a GridBag grid. Clicks on those buttons arrive in
 * back_actionPerformed, which matches the action command by prefix and switches the tabbed pane to
 * the matching info panel. DisplayCurrentEnclosureInfo stores the selected SAN WWN and enclosure
 * key in shared static fields of BaseEnclosure, and the fan query reads those fields, so a
 * selection must be stored before fan text is built. Database failures are caught, printed and
 * reported through status text or a single dialog.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.layout.ShadedLine;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

// This class contains 16 drive bay raidtec enclosure information
public class SixteenBay extends FX4000 {

	/**
	 * Holds the BBU plate and both BBU packs. It is created on the first getBackPanel call and
	 * reused after that.
	 */
	JPanel bbuPanel1;

	// PSU/Fan Icons
	ImageIcon psu_fan_icon;
	/**
	 * Faulty-unit image, handed to updatePsuInfo together with psu_fan_icon.
	 */
	ImageIcon bad_psu_fan_icon;
	// Extra Blanker Icons
	ImageIcon long_blanking_icon;
	ImageIcon short_blanking_icon;
	ImageIcon ses_blanking_icon;

	// BBU icons
	ImageIcon missing_bbu_icon;

	/**
	 * Each button stands for one combined power-supply-and-fan unit, and its action command ends
	 * in 1 or 2 to tell the two apart.
	 */
	JButton psu_fan_1, psu_fan_2;
	/**
	 * Shown as plain pictures only: initButtons disables them and uses the same image as their
	 * disabled icon.
	 */
	JButton long_blanking, short_blanking, ses_blanking;

	// PSU and Fan status
	JTextPane psuFanStatus;
	/**
	 * Tab page that holds psuFanStatus; back_actionPerformed selects this same instance.
	 */
	InfoPanel psuFanInfoPanel;
	/**
	 * Wrappers that give each PSU/fan button its own GridBag cell anchored to the bottom;
	 * getBackPanel creates them lazily.
	 */
	JPanel psuFanPanel1;
	JPanel psuFanPanel2;

	/**
	 * Passes the SAN WWN and the enclosure key straight to FX4000.
	 */
	public SixteenBay(String san_wwn, String enclosure_unique) {
		super(san_wwn, enclosure_unique);
	}

	/**
	 * All loads share one try block, so an image that fails to load ends the block and the icons
	 * after it, including the buzzer and BBU icons, stay unset. The error is only printed.
	 */
	protected void initIcons() {
		try {
			// myIconPath starts with a slash, so getResource treats each path as absolute on the
			// class path.
			psu_fan_icon = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "Fan_PSU.jpg"));
			bad_psu_fan_icon = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "Fan_PSU_bad.jpg"));
			long_blanking_icon = new ImageIcon(
					SixteenBay.class.getResource(myIconPath + "/" + "Blanking_Plate394_24_8bit.jpg"));
			short_blanking_icon = new ImageIcon(
					SixteenBay.class.getResource(myIconPath + "/" + "Blanking_Plate144_24_8bit.jpg"));
			ses_blanking_icon = new ImageIcon(
					SixteenBay.class.getResource(myIconPath + "/" + "Blanking_Plate_SES.jpg"));

			initBuzzerIcons();
			// The two PBM blanks and pbm_icon all use the same controller blanking picture.
			pbm1_blank_icon = new ImageIcon(
					BaseEnclosure.class.getResource(myIconPath + "/" + "Blanking_Plate_controller.jpg"));
			pbm2_blank_icon = new ImageIcon(
					BaseEnclosure.class.getResource(myIconPath + "/" + "Blanking_Plate_controller.jpg"));
			pbm_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/" + "Blanking_Plate_controller.jpg"));
			initBbuIcons();
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Adds the BBU plate image to whatever icons the superclass loads.
	 */
	@Override
	protected void initBbuIcons() {
		super.initBbuIcons();
		bbuPlate_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/" + "bbuplate.gif"));
	}

	/**
	 * Calls initBbuIcons first so bbuPlate_icon exists before its size is read, then runs the
	 * superclass setup and styles bbuPlate after it.
	 */
	@Override
	protected void initBbuButtons() {
		try {
			initBbuIcons();
			super.initBbuButtons();

			// The plate's preferred, minimum and maximum sizes all equal the image size, so
			// GridBag neither stretches nor shrinks it.
			Dimension bbuPlate_dim = new Dimension(bbuPlate_icon.getIconWidth(), bbuPlate_icon.getIconHeight());
			bbuPlate.setForeground(Color.white);
			bbuPlate.setBorder(BorderFactory.createEmptyBorder());
			bbuPlate.setActionCommand(BaseEnclosure.res.getString("BBU") + " 1");
			bbuPlate.addActionListener(backEventListener);
			bbuPlate.setIcon(bbuPlate_icon);
			// Using the normal image as the disabled icon keeps the plate from being drawn greyed
			// out while it is disabled.
			bbuPlate.setDisabledIcon(bbuPlate_icon);
			bbuPlate.setPreferredSize(bbuPlate_dim);
			bbuPlate.setMaximumSize(bbuPlate_dim);
			bbuPlate.setMinimumSize(bbuPlate_dim);
			bbuPlate.setEnabled(false);
			bbuPlate.addMouseListener(backMouseListener);
		} catch (Exception ex) {
			System.out.println("Failed to initialise bbu buttons.");
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Builds the BBU buttons first, then the two PSU/fan buttons and the three blanking plates.
	 * The icon fields it reads are set by initIcons.
	 */
	@Override
	protected void initButtons() {
		initBbuButtons();

		psu_fan_1 = new JButton();
		psu_fan_2 = new JButton();
		long_blanking = new JButton();
		short_blanking = new JButton();
		ses_blanking = new JButton();

		// A fixed 125 by 96 size is set as the size, preferred, minimum and maximum, so both
		// PSU/fan buttons keep the same footprint.
		Dimension psu_fan_dim = new Dimension(125, 96);
		// Button for power supply 1 and Fan 1 & 2
		psu_fan_1.setForeground(Color.white);
		psu_fan_1.setBackground(getBg());

		psu_fan_1.setBorder(BorderFactory.createEmptyBorder());
		// The action command is the PSUFN text plus the unit number. back_actionPerformed matches
		// only the prefix, so both buttons open the same PSU/fan tab.
		psu_fan_1.setActionCommand(BaseEnclosure.res.getString("PSUFN") + " 1");
		psu_fan_1.addActionListener(backEventListener);
		psu_fan_1.setIcon(psu_fan_icon);
		psu_fan_1.setSize(psu_fan_dim);
		psu_fan_1.setPreferredSize(psu_fan_dim);
		psu_fan_1.setMaximumSize(psu_fan_dim);
		psu_fan_1.setMinimumSize(psu_fan_dim);
		psu_fan_1.addMouseListener(backMouseListener);

		psu_fan_2.setForeground(Color.white);
		psu_fan_2.setBackground(getBg());

		psu_fan_2.setBorder(BorderFactory.createEmptyBorder());
		psu_fan_2.setActionCommand(BaseEnclosure.res.getString("PSUFN") + " 2");
		psu_fan_2.addActionListener(backEventListener);
		psu_fan_2.setIcon(psu_fan_icon);
		psu_fan_2.setSize(psu_fan_dim);
		psu_fan_2.setPreferredSize(psu_fan_dim);
		psu_fan_2.setMaximumSize(psu_fan_dim);
		psu_fan_2.setMinimumSize(psu_fan_dim);
		psu_fan_2.addMouseListener(backMouseListener);

		// Blanking plates
		ses_blanking.setIcon(ses_blanking_icon);
		ses_blanking.setForeground(Color.white);
		ses_blanking.setBackground(getBg());
		ses_blanking.setBorder(BorderFactory.createEmptyBorder());
		ses_blanking.setDisabledIcon(ses_blanking_icon);
		ses_blanking.setEnabled(false);

		short_blanking.setIcon(short_blanking_icon);
		short_blanking.setForeground(Color.white);
		short_blanking.setBackground(getBg());
		short_blanking.setBorder(BorderFactory.createEmptyBorder());
		short_blanking.setDisabledIcon(short_blanking_icon);
		short_blanking.setEnabled(false);

		long_blanking.setIcon(long_blanking_icon);
		long_blanking.setForeground(Color.white);
		long_blanking.setBackground(getBg());
		long_blanking.setBorder(BorderFactory.createEmptyBorder());
		long_blanking.setDisabledIcon(long_blanking_icon);
		long_blanking.setEnabled(false);
	}

	@Override
	protected void setDefaultIconPath() {
		// Root folder for every image this class loads; all names in initIcons and the controller
		// icon setups are resolved under it.
		myIconPath = "/com/telrazo/rts/raidtecmanager/GIF/sixteenbay";
	}

	/**
	 * Builds a new back panel on each call but reuses the three sub-panels. The grid is five
	 * columns by eight rows. Shaded bars frame rows 0 and 7 and columns 0 and 4. Column 1 holds
	 * the SES blank over PSU/fan 1, column 2 holds controller 2, the short blank and controller 1,
	 * and column 3 holds the BBU panel over PSU/fan 2. The long blank spans columns 1 to 3 on row
	 * 6.
	 */
	@Override
	protected JPanel getBackPanel() {
		if (blankInsets == null)
			blankInsets = new Insets(0, 0, 0, 0);

		if (psuFanPanel1 == null) {
			psuFanPanel1 = new JPanel();
			psuFanPanel1.setLayout(new GridBagLayout());
		}

		if (psuFanPanel2 == null) {
			psuFanPanel2 = new JPanel();
			psuFanPanel2.setLayout(new GridBagLayout());
		}

		if (bbuPanel1 == null) {
			bbuPanel1 = new JPanel();
			bbuPanel1.setLayout(new GridBagLayout());
		}

		JPanel backPanel = new JPanel();
		backPanel.setLayout(new GridBagLayout());
		backPanel.setBackground(AppLookAndFeel.rtPanelCol);
		backPanel.setBorder(BorderFactory.createEmptyBorder());

		ShadedLine topBar = new ShadedLine();
		ShadedLine bottomBar = new ShadedLine();
		ShadedLine leftBar = new ShadedLine();
		ShadedLine rightBar = new ShadedLine();

		psuFanPanel1.add(psu_fan_1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		psuFanPanel1.setBackground(getBg());

		psuFanPanel2.add(psu_fan_2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		psuFanPanel2.setBackground(getBg());

		backPanel.setBackground(getBg());
		backPanel.add(ses_blanking, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Spans rows 2 to 5, so PSU/fan 1 sits beside controller 2, the short blank and controller
		// 1 together.
		backPanel.add(psuFanPanel1, new GridBagConstraints(1, 2, 1, 4, 0.0, 0.0, GridBagConstraints.SOUTH,
						GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(ctrl2, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		backPanel.add(short_blanking, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(1, 1, 0, 1), 0, 0));
		backPanel.add(ctrl1, new GridBagConstraints(2, 4, 1, 2, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, 1, 0), 0, 0));

		// The plate spans both rows on the left, with pack 1 above and pack 2 below it on the
		// right.
		bbuPanel1.add(bbuPlate, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		bbuPanel1.add(bbuPack1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		bbuPanel1.add(bbuPack2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, blankInsets, 0, 0));

		backPanel.add(bbuPanel1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		bbuPanel1.setBackground(getBg());

		backPanel.add(psuFanPanel2, new GridBagConstraints(3, 2, 1, 4, 0.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));

		backPanel.add(long_blanking, new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The top and bottom bars stretch across all five columns and the side bars run down rows
		// 1 to 6, enclosing the parts.
		backPanel.add(topBar, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));
		backPanel.add(bottomBar, new GridBagConstraints(0, 7, 5, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				blankInsets, 0, 0));
		backPanel.add(leftBar, new GridBagConstraints(0, 1, 1, 6, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				blankInsets, 0, 0));
		backPanel.add(rightBar, new GridBagConstraints(4, 1, 1, 6, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				blankInsets, 0, 0));

		return backPanel;
	}

	/**
	 * Appends the fan lines to the buffer that getPsuStatus returns and hands back that same
	 * buffer, so the PSU lines come first.
	 */
	StringBuffer getPsuFanStatus() {
		StringBuffer PsuFanBuffer = getPsuStatus();
		PsuFanBuffer.append(getFanStatus());
		return PsuFanBuffer;
	}

	/**
	 * Runs the fan query for the currently selected enclosure and writes one line per fan row,
	 * whatever its state. On any error the lines built so far are returned.
	 */
	@Override
	protected StringBuffer getFanStatus() {

		StringBuffer fanBuffer = new StringBuffer();

		try {
			String fanString = BaseEnclosure.res.getString("Fan");
			int state, index;
			String psu_id = "";

			// Statements are prepared on first use. The query takes the enclosure key first and
			// the SAN WWN second, both read from the shared selection.
			if (fanQuery == null)
				PrepStmts();
			fanQuery.clearParameters();
			fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);

			ResultSet fanInfo = fanQuery.executeQuery();
			// Places the cursor before the first row so that next() starts at the first fan.
			fanInfo.beforeFirst();

			while (fanInfo.next()) {
				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");
				// Fan indexes 0 and 1 belong to PSU 1, and 2 and 3 to PSU 2. For example, index 2
				// in state 3 gives the Fan text, number 3, the in_PSU text with 2, then the
				// has_stopped_spinning text.
				if ((index == 0) || (index == 1))
					psu_id = (" " + BaseEnclosure.res.getString("in_PSU") + " " + "1" + " ");
				else if ((index == 2) || (index == 3))
					psu_id = (" " + BaseEnclosure.res.getString("in_PSU") + " " + "2" + " ");

				// State 1 is normal, 3 is stopped and 7 is cable absent; any other state gets the
				// state_unknown text.
				switch (state) {
					case 1 :
						//0x1:    Fan is operating normally
						fanBuffer.append(" "
										+ fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("operating_normally"));
						fanBuffer.append("\n");
						break;
					case 3 :
						//0x3:    Fan has stopped spinning
						fanBuffer.append(" "
								+ fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("has_stopped_spinning"));
						fanBuffer.append("\n");
						break;
					case 7 :
						//0x7:    Fan cable for device is not present
						fanBuffer.append(" "
										+ BaseEnclosure.res.getString("Fan_Cable_for")
										+ " " + fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("is_absent"));
						fanBuffer.append("\n");
						break;
					default :
						fanBuffer.append(" "
										+ fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("state_unknown"));
						fanBuffer.append("\n");
				}
			}
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return fanBuffer;
	}

	/**
	 * Runs the same query as getFanStatus but appends only stopped fans and absent cables to the
	 * caller's buffer, skipping normal and unknown states. A SQL failure also puts the
	 * Unable_to_retrieve_Inquiry_Information text into fanStatus.
	 */
	private StringBuffer GetFanStatus(StringBuffer sb) {
		try {

			int state, index;

			String psu_id = "";
			String fanString = BaseEnclosure.res.getString("Fan");
			if (fanQuery == null)
				PrepStmts();
			fanQuery.clearParameters();
			fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);
			ResultSet fanInfo = fanQuery.executeQuery();
			fanInfo.beforeFirst();
			while (fanInfo.next()) {

				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");
				if ((index == 0) || (index == 1))
					psu_id = (" " + BaseEnclosure.res.getString("in_PSU") + " " + "1" + " ");
				else if ((index == 2) || (index == 3))
					psu_id = (" " + BaseEnclosure.res.getString("in_PSU") + " " + "2" + " ");

				switch (state) {
					case 3 :
						//0x3:    Fan has stopped spinning
						sb.append(" "
								+ fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("has_stopped_spinning"));
						sb.append("\n");
						break;
					case 7 :
						//0x7:    Fan cable for device is not present
						sb.append(" "
								+ BaseEnclosure.res.getString("Fan_Cable_for")
								+ " " + fanString + " " + (index + 1) + psu_id + BaseEnclosure.res.getString("is_absent"));
						sb.append("\n");
				}
			}
		} catch (SQLException sEx) {
			fanStatus.setText(BaseEnclosure.res.getString("Unable_to_retrieve_Inquiry_Information"));
			Convert.DisplayStackTrace(sEx);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}
		return sb;
	}

	/**
	 * Rebuilds the PSU and fan text from the database on each call and replaces the pane's
	 * contents.
	 */
	private void DisplayPsuFanStatus() {
		psuFanStatus.setText(getPsuFanStatus().toString());
	}

	/**
	 * Routes a back-panel click by its action command: the controller, PSUFN, Buzzer and BBU
	 * prefixes each select their tab. A null event or a blank command ends early.
	 */
	@Override
	void back_actionPerformed(ActionEvent e) {
		try {
			// Refreshes the connection reference from AppSettings before any query runs.
			con = AppSettings.con;
			String button = "";
			int button_length;
			if (e == null)
				return;
			button = e.getActionCommand();
			// Stored before any check, so even a blank command is remembered as the last button
			// pressed.
			lastButtonPressed = button;
			button_length = button.length();

			String ctrlString = BaseEnclosure.res.getString("Controller");
			// Length is checked first so that substring does not throw for a command shorter than
			// the prefix. A controller command selects panel 1 or 2 only when it equals that
			// board's name, and the board status is updated either way.
			if ((button_length >= ctrlString.length() && button.substring(0, ctrlString.length()).equals(ctrlString))) {
				try {
					if (button.equals(getBoardName(1)))
						tabbedPane.setSelectedComponent(overallControllerPanel1);
					else if (button.equals(getBoardName(2)))
						tabbedPane.setSelectedComponent(overallControllerPanel2);

					UpdateBoardStatusInfo(button, ctrlString);
				} catch (Exception ex) {
					System.out.println("Failed to select the tab for element in graphical enclosure");
					Convert.DisplayStackTrace(ex);
				}
			} else if (button.toString().trim().length() == 0) {
				// Clicked on an empty space
				return;
			}
			// Also reached after the controller branch, so a controller command is still tested
			// against the other prefixes below.
			updateUI();
			String psuString = BaseEnclosure.res.getString("PSUFN");
			// Here the command must be strictly longer than the prefix, so a bare PSUFN text with
			// no unit number does not open the tab. The buttons send PSUFN plus a space and a
			// digit.
			if (((button_length > psuString.length()) && (button.substring(0, psuString.length()).equals(psuString)))) {
				DisplayPsuFanStatus();
				tabbedPane.setSelectedComponent(psuFanInfoPanel);
			}

			String buzzerString = BaseEnclosure.res.getString("Buzzer");
			if (((button_length >= buzzerString.length()) && (button.substring(0, buzzerString.length()).equals(buzzerString)))) {
				DisplayBuzzerSettings();
				tabbedPane.setSelectedComponent(buzzerSettingsPanel);
			}

			String bbuString = BaseEnclosure.res.getString("BBU");
			if (((button_length >= bbuString.length()) && (button.substring(0, bbuString.length()).equals(bbuString)))) {
				DisplayBbuSettings();
				tabbedPane.setSelectedComponent(bbuInfoPanel);
			}
		} catch (Exception exception) {
			// When the message equals that exact closed-connection text, the statements are
			// prepared again so the next click can query. In every case the status line shows an
			// error.
			String msg = exception.getMessage();
			if (msg != null) {
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state."))
					PrepStmts();
			}
			Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}

	/**
	 * Creates the status pane and its InfoPanel once, then adds the panel as a tab titled PSU /
	 * Fan.
	 */
	@Override
	protected void addPsuFanPanels() {
		if (blankInsets == null)
			blankInsets = new Insets(0, 0, 0, 0);
		if (psuFanStatus == null) {
			psuFanStatus = new JTextPane();
			psuFanStatus.setEditable(false);
			psuFanStatus.setEnabled(false);
			psuFanStatus.setBackground(AppLookAndFeel.rtPanelCol);
		}

		if (psuFanInfoPanel == null)
			psuFanInfoPanel = new InfoPanel();
		psuFanInfoPanel.add(psuFanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		// The title must match getPsuFanTabName, which attemptUpdatePsuFanPane compares against to
		// recognise this tab.
		tabbedPane.add(getPsuFanTabName(), psuFanInfoPanel);
	}

	private String getPsuFanTabName() {
		return BaseEnclosure.res.getString("PSU") + " / " + BaseEnclosure.res.getString("Fan");
	}

	/**
	 * Refreshes the PSU/fan text and returns true only when the selected tab's title equals the
	 * PSU / Fan title. Otherwise it returns false and does nothing.
	 */
	@Override
	protected boolean attemptUpdatePsuFanPane(String selectedTab) {
		boolean didUpdate = true;
		if (selectedTab.equals(getPsuFanTabName())) {
			DisplayPsuFanStatus();
		} else {
			didUpdate = false;
		}
		return didUpdate;
	}

	/**
	 * Draws the icon onto a same-sized RGB image turned about its centre by 3.1416 radians, close
	 * to half a turn, so the picture comes out upside down. Transparency is lost because the
	 * target image has no alpha channel.
	 */
	@Override
	protected ImageIcon rotate(ImageIcon imageIn) {
		int h = imageIn.getIconHeight();
		int w = imageIn.getIconWidth();
		BufferedImage bim = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bim.createGraphics();
		g2d.rotate(3.1416, (w / 2.0), (h / 2.0));
		g2d.drawImage(imageIn.getImage(), 0, 0, w, h, null);
		return new ImageIcon(bim);
	}

	/**
	 * Loads controller 1's seven parts, each as an inactive and an active image, without rotation.
	 */
	@Override
	protected void ctrl1SetupIcons() {
		ctrl1part1_exp_not_active = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart1_exp_not_active.jpg"));
		ctrl1part1_exp_active = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart1_exp_active.jpg"));
		ctrl1part2_power_not_active = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart2_power_not_active.jpg"));
		ctrl1part2_power_active = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart2_power_active.jpg"));
		ctrl1part3_fca_not_active = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart3_fca_not_active.jpg"));
		ctrl1part3_fca_active = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart3_fca_active.jpg"));
		ctrl1part4_fcb_not_active = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart4_fcb_not_active.jpg"));
		ctrl1part4_fcb_active = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart4_fcb_active.jpg"));
		ctrl1part5_fault_not_active = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart5_fault_not_active.jpg"));
		ctrl1part5_fault_active = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart5_fault_active.jpg"));
		ctrl1part6_no_drive_activity = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart6_no_drive_activity.jpg"));
		ctrl1part6_drive_activity = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart6_drive_activity.jpg"));
		ctrl1part7_ctrl_not_ready = new ImageIcon(
				SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart7_ctrl_not_ready.jpg"));
		ctrl1part7_ctrl_ready = new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart7_ctrl_ready.jpg"));
	}

	/**
	 * Uses the same files as controller 1 but turns each image upside down through rotate, so
	 * controller 2 appears flipped relative to controller 1.
	 */
	@Override
	protected void ctrl2SetupIcons() {
		ctrl2part1_exp_not_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart1_exp_not_active.jpg")));
		ctrl2part1_exp_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart1_exp_active.jpg")));
		ctrl2part2_power_not_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart2_power_not_active.jpg")));
		ctrl2part2_power_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart2_power_active.jpg")));
		ctrl2part3_fca_not_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart3_fca_not_active.jpg")));
		ctrl2part3_fca_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart3_fca_active.jpg")));
		ctrl2part4_fcb_not_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart4_fcb_not_active.jpg")));
		ctrl2part4_fcb_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart4_fcb_active.jpg")));
		ctrl2part5_fault_not_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart5_fault_not_active.jpg")));
		ctrl2part5_fault_active = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart5_fault_active.jpg")));
		ctrl2part6_no_drive_activity = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart6_no_drive_activity.jpg")));
		ctrl2part6_drive_activity = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart6_drive_activity.jpg")));
		ctrl2part7_ctrl_not_ready = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart7_ctrl_not_ready.jpg")));
		ctrl2part7_ctrl_ready = rotate(
				new ImageIcon(SixteenBay.class.getResource(myIconPath + "/" + "ctrlpart7_ctrl_ready.jpg")));
	}

	/**
	 * Places part 1 in column 6 down to part 7 in column 0, the reverse of the part order. This
	 * matches the upside-down images, so the flipped controller reads right to left.
	 */
	protected void ctrl2AddParts() {
		ctrl2Panel.setLayout(new GridBagLayout());
		ctrl2Panel.setFocusable(true);

		ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part2_label, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part3_label, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part4_label, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part5_label, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part6_label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part7_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		// The filled part panel goes inside ctrl2, which getBackPanel then places in the grid.
		ctrl2.add(ctrl2Panel);
	}

	/**
	 * Fixed 150 by 48 size for the PBM area on this enclosure.
	 */
	@Override
	protected Dimension getPbmSize() {
		return new Dimension(150, 48);
	}

	/**
	 * Stores a newly chosen enclosure, queries its info row and runs the PSU/fan, buzzer and BBU
	 * updates. It then reports errors, refreshes the selected tab and updates the controller info.
	 */
	@Override
	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique) {
		// A change in either key marks the temperature settings for update and becomes the shared
		// selection used by the fan and enclosure queries.
		if (!(BaseEnclosure.selected_san_wwn.equals(san_wwn))
				|| !(BaseEnclosure.selected_enclosure_unique.equals(enclosure_unique))) {
			update_temperature_settings = true;
			BaseEnclosure.selected_san_wwn = san_wwn;
			BaseEnclosure.selected_enclosure_unique = enclosure_unique;
		}

		boolean error_flag = false;
		try {
			int psu_fan_no;
			if (enclInfoQuery == null)
				PrepStmts();
			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			enclInfoQuery.setString(2, BaseEnclosure.selected_san_wwn);
			ResultSet enclosureInfo = enclInfoQuery.executeQuery();
			if (enclosureInfo.next()) {
				String vendor_id = enclosureInfo.getString("enclosure_vendor_id");
				String product_id = enclosureInfo.getString("product_identification");

				int num_rows = 0;

				// The psu_no value is handed on to updatePsuFanInfo. The three update calls below
				// are joined with a non-short-circuit &, so all three run even when an earlier one
				// fails, and any false sets the error flag.
				psu_fan_no = enclosureInfo.getInt("psu_no");

				// Updating PSU/Fan, buzzer and BBU info.
				if (!(updatePsuFanInfo(enclosure_unique, san_wwn, psu_fan_no)
						& updateBuzzerInfo(enclosure_unique, san_wwn) & updateBbuInfo(enclosure_unique, san_wwn)))
					error_flag = true;

			} else
				error_flag = true;
		}

		catch (Exception sqlException) {
			String msg = sqlException.getMessage();
			if (msg != null) {
				// As in back_actionPerformed, only this exact closed-connection message triggers
				// preparing the statements again.
				if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
					PrepStmts();

				}
			}

			Convert.DisplayStackTrace(sqlException);
			error_flag = true;
		}

		// Setting last_message_shown to 1 makes the dialog appear only once while errors repeat.
		// The first success after that sets it to -1 and clears the status bar.
		if (error_flag) {
			if (last_message_shown != 1) {
				last_message_shown = 1;
				String error = BaseEnclosure.res.getString("Error_retrieving_encl_info");
				((EnclosureBackPanel) AppSettings.currentFrame).statusBar.setText(error);
				JOptionPane.showMessageDialog(this, error, BaseEnclosure.res.getString("Back_View"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			if (last_message_shown == 1) {
				last_message_shown = -1;
				((EnclosureBackPanel) AppSettings.currentFrame).statusBar.setText(" ");
			}
		}
		try {
			// Runs whether or not the update failed, and its errors are caught separately so that
			// the steps below still run.
			UpdateSelectedTabbedPane(tabbedPane);
		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}

		try {
			if (mainTemperatureSettingsPanel.isVisible()) {
			}

		} catch (Exception ex) {
			Convert.DisplayStackTrace(ex);
		}

		// Called with the given keys after all other steps and outside the try blocks, so an
		// exception from it reaches the caller.
		updateControllerInfo(san_wwn, enclosure_unique);
	}

	/**
	 * Forwards the two PSU/fan buttons and their normal and faulty images to updatePsuInfo, along
	 * with the unit count.
	 */
	private boolean updatePsuFanInfo(String pEnclosureUnique, String pSanWWN, int pPSUFanNo) {
		return updatePsuInfo(pEnclosureUnique, pSanWWN, pPSUFanNo, psu_fan_1, psu_fan_2, psu_fan_icon, bad_psu_fan_icon);
	}
}
