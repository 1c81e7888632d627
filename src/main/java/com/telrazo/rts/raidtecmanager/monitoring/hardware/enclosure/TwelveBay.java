/*
 * Draws and drives the back view of a twelve-bay enclosure as Swing buttons on a grid, and shows
 * status text for whichever part is clicked. Icons are loaded from one resource folder, and some
 * are turned half a round so that mirrored parts look reversed. Buttons are then built from those
 * icons, and a back panel places them in a frame of shaded bars. A click reaches
 * back_actionPerformed, which matches the action command against localized prefixes and selects
 * the controller, PSU/fan, buzzer or BBU tab. DisplayCurrentEnclosureInfo is the refresh path: it
 * records the selected SAN WWN and enclosure id in static fields that the fan and enclosure
 * queries read, updates the PSU/fan, buzzer and BBU state, and reports errors.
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

public class TwelveBay extends FX4000
{
	/**
	 * The PSU fan icons hold images already turned half a round by rotate; both fan buttons share
	 * the same normal icon.
	 */
	ImageIcon psu_fan_icon, bad_psu_fan_icon, ses_blanking_icon, lower_blanking_icon;
	JButton psu_fan_1, psu_fan_2, ses_blanking, lower_blanking;

	/**
	 * Read-only text pane that DisplayPsuFanStatus fills; addPsuFanPanels creates it, so it is
	 * null until that method runs.
	 */
	JTextPane psuFanStatus;
	InfoPanel psuFanInfoPanel;

	JPanel psuFanPanel1, psuFanPanel2;

	/**
	 * Instantiates a new twelve bay enclosure view.
	 * 
	 * @param san_wwn
	 *            the san wwn
	 * @param enclosure_unique
	 *            the enclosure unique id
	 */
	public TwelveBay(String san_wwn, String enclosure_unique)
	{
		super(san_wwn, enclosure_unique);
	}

	protected void initIcons()
	{
		try
		{
			// Each path is myIconPath plus a file name, so setDefaultIconPath must have run first.
			// A missing resource makes the ImageIcon constructor fail here, which skips the rest
			// of this block but not initBbuIcons below.
			psu_fan_icon = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath + "/Fan_PSU.jpg")));
			bad_psu_fan_icon = rotate(new ImageIcon(TwelveBay.class
					.getResource(myIconPath + "/Fan_PSU_bad.jpg")));
			ses_blanking_icon = new ImageIcon(TwelveBay.class.getResource(myIconPath + "/twelve_blanking1.jpg"));
			lower_blanking_icon = new ImageIcon(TwelveBay.class.getResource(myIconPath
					+ "/lower_blanking.jpg"));
			initBuzzerIcons();

			// All three controller-bay plate icons load the same image, looked up from
			// BaseEnclosure; the absolute path makes the class used for the lookup make no
			// difference.
			pbm1_blank_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath
					+ "/Blanking_Plate_controller.jpg"));
			pbm2_blank_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath
					+ "/Blanking_Plate_controller.jpg"));
			pbm_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath
					+ "/Blanking_Plate_controller.jpg"));

		}
		catch (Exception ex)
		{
			// Display a stack trace for why the icons wouldn't load...
			Convert.DisplayStackTrace(ex);
		}

		// Outside the try, so the BBU icons are still loaded when an icon above fails.
		initBbuIcons();
	}

	/**
	 * Paints the icon into a new RGB image of the same width and height, turned about its centre.
	 * The angle 3.1416 is close to pi radians, half a round, so a w by h image stays w by h but
	 * appears upside down. The new image has no alpha channel, so any transparent pixels come out
	 * black.
	 */
	protected ImageIcon rotate(ImageIcon imageIn)
	{
		int h = imageIn.getIconHeight();
		int w = imageIn.getIconWidth();
		BufferedImage bim = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bim.createGraphics();
		g2d.rotate(3.1416, (double) w / 2, (double) h / 2);
		g2d.drawImage(imageIn.getImage(), 0, 0, w, h, null);

		return new ImageIcon(bim);
	}

	protected void initBbuIcons()
	{
		// The superclass runs first and bbuPlate_icon is set afterwards, so whatever the
		// superclass loads, this enclosure's plate image is the one kept.
		super.initBbuIcons();
		// Blanking plate for BBU bays...
		bbuPlate_icon = new ImageIcon(BaseEnclosure.class
				.getResource(myIconPath + "/bbuplate.gif"));
	}

	/**
	 * Reads psu_fan_icon and the BBU icons, so initIcons has to run before this method; it calls
	 * initBbuIcons again itself, so bbuPlate_icon is set either way.
	 */
	protected void initButtons()
	{
		// Init basic buttons...
		initBbuIcons();
		initBbuButtons();
		psu_fan_1 = new JButton();
		psu_fan_2 = new JButton();
		ses_blanking = new JButton();
		lower_blanking = new JButton();

		// Both fan buttons are given this size as current, preferred, minimum and maximum size, so
		// the grid cells they sit in (fill NONE) never stretch or shrink them.
		Dimension psu_fan_dim = new Dimension(125, 96);

		psu_fan_1.setForeground(Color.white);
		psu_fan_1.setBackground(getBg());
		psu_fan_1.setBorder(BorderFactory.createEmptyBorder());
		// The command is the localized PSU/fan prefix plus " 1" or " 2". back_actionPerformed only
		// takes a command that is strictly longer than the prefix, and this suffix makes it two
		// characters longer.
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

		ses_blanking.setIcon(ses_blanking_icon);
		ses_blanking.setForeground(Color.white);
		ses_blanking.setBackground(getBg());
		ses_blanking.setBorder(BorderFactory.createEmptyBorder());
		// Blanking plates are disabled so they send no action events. Setting the same image as
		// the disabled icon keeps Swing from showing a greyed version.
		ses_blanking.setDisabledIcon(ses_blanking_icon);
		ses_blanking.setEnabled(false);

		lower_blanking.setIcon(lower_blanking_icon);
		lower_blanking.setForeground(Color.white);
		lower_blanking.setBackground(getBg());
		lower_blanking.setBorder(BorderFactory.createEmptyBorder());
		lower_blanking.setDisabledIcon(lower_blanking_icon);
		lower_blanking.setEnabled(false);

		// The plate button is sized to its own image, so a plate image with other dimensions also
		// changes this cell of the BBU panel.
		Dimension bbuPlate_dim = new Dimension(bbuPlate_icon.getIconWidth(), bbuPlate_icon
				.getIconHeight());

		bbuPlate.setForeground(Color.white);
		bbuPlate.setBorder(BorderFactory.createEmptyBorder());
		// Its command would route to the BBU tab, but because the button is disabled it fires no
		// action events; only the mouse listener can react to it.
		bbuPlate.setActionCommand(BaseEnclosure.res.getString("BBU") + " 1");
		bbuPlate.addActionListener(backEventListener);
		bbuPlate.setIcon(bbuPlate_icon);
		bbuPlate.setDisabledIcon(bbuPlate_icon);
		bbuPlate.setPreferredSize(bbuPlate_dim);
		bbuPlate.setMaximumSize(bbuPlate_dim);
		bbuPlate.setMinimumSize(bbuPlate_dim);
		bbuPlate.setEnabled(false);
		bbuPlate.addMouseListener(backMouseListener);

	}

	protected void setDefaultIconPath()
	{
		// Every icon lookup in this class starts with this prefix. The leading slash makes
		// getResource resolve it from the classpath root.
		myIconPath = "/com/telrazo/rts/raidtecmanager/GIF/twelvebay";
	}

	/**
	 * Gets the back panel.
	 * 
	 * @return the back panel
	 */
	protected JPanel getBackPanel()
	{
		// Created lazily and shared with addPsuFanPanels. Every constraint here uses zero insets,
		// so parts touch edge to edge.
		if (blankInsets == null)
		{
			blankInsets = new Insets(0, 0, 0, 0);
		}

		JPanel backPanel = new JPanel();
		
		// The BBU panel is created once and reused. On a later call its children are added again,
		// and Swing moves an already-parented component to its new container.
		if (bbuPanel1 == null)
		{
			bbuPanel1 = new JPanel();
			bbuPanel1.setLayout(new GridBagLayout());
		}

		backPanel.setLayout(new GridBagLayout());
		backPanel.setBackground(AppLookAndFeel.rtPanelCol);
		backPanel.setBorder(BorderFactory.createEmptyBorder());

		ShadedLine topBar = new ShadedLine();
		ShadedLine bottomBar = new ShadedLine();
		ShadedLine leftBar = new ShadedLine();
		ShadedLine rightBar = new ShadedLine();

		backPanel.setBackground(getBg());

		// Grid: row 0 and row 4 hold the top and bottom bars, column 0 and column 5 hold the side
		// bars. The fans sit in columns 1 and 4 across rows 1 to 3, and the middle columns 2 and 3
		// hold controller 1 (row 1), the SES plate and BBU panel (row 2) and the lower plate (row
		// 3). Each button must already exist, because adding a null component throws.
		backPanel.add(psu_fan_1, new GridBagConstraints(1, 1, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, blankInsets, 0, 0));

		backPanel.add(ctrl1, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(ses_blanking, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		
		// Inside the BBU panel the plate spans both rows at the left, and the two packs are
		// stacked to its right. They are anchored toward each other (EAST, SOUTHWEST, NORTHWEST)
		// so the extra space from their weights stays outside the group.
		bbuPanel1.add(bbuPlate, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, blankInsets, 0, 0));
		bbuPanel1.add(bbuPack1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, blankInsets, 0, 0));
		bbuPanel1.add(bbuPack2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, blankInsets, 0, 0));
		
		bbuPanel1.setBackground(getBg());
		
		backPanel.add(bbuPanel1, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, blankInsets, 0, 0));
		backPanel.add(lower_blanking, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));

		backPanel.add(psu_fan_2, new GridBagConstraints(4, 1, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, blankInsets, 0, 0));

		backPanel.add(topBar, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		backPanel.add(bottomBar, new GridBagConstraints(0, 4, 5, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));
		backPanel.add(leftBar, new GridBagConstraints(0, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, blankInsets, 0, 0));
		// The right bar spans rows 1 to 4 while the left bar spans rows 1 to 3, so the right bar
		// also shares row 4 with the bottom bar.
		backPanel.add(rightBar, new GridBagConstraints(5, 1, 1, 4, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL, blankInsets, 0, 0));

		return backPanel;
	}

	/**
	 * Appends the fan lines to the buffer that getPsuStatus returns and gives back that same
	 * buffer, so the PSU lines always come first.
	 */
	StringBuffer getPsuFanStatus()
	{
		StringBuffer PsuFanBuffer = getPsuStatus();

		PsuFanBuffer.append(getFanStatus());

		return PsuFanBuffer;
	}

	/**
	 * Builds one line per fan row for the selected enclosure and SAN. On any failure the stack
	 * trace is shown and the lines gathered so far are returned, so an empty buffer can mean
	 * either no rows or an error.
	 */
	protected StringBuffer getFanStatus()
	{
		// Get FAN status information...
		StringBuffer fanBuffer = new StringBuffer();

		try
		{
			String fanString = BaseEnclosure.res.getString("Fan");
			int index, state;
			String psu_id = "";
			// TODO: How do I tell which one is the affected, even if it's not
			// removed?

			if (fanQuery == null)
			{
				// The statement is prepared lazily, the first time it is needed.
				this.PrepStmts();
			}

			fanQuery.clearParameters();
			// Parameter 1 is the enclosure id and parameter 2 is the SAN WWN, both read from the
			// static selection that DisplayCurrentEnclosureInfo sets.
			fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);

			ResultSet fanInfo = fanQuery.executeQuery();
			// beforeFirst is only allowed on a scrollable result set; on a forward-only set the
			// driver throws and the catch below handles it.
			fanInfo.beforeFirst();

			while (fanInfo.next())
			{
				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");

				// Only fan indexes 0 and 1 get a PSU suffix. For example, index 0 with state 1
				// gives " Fan 1 in PSU 1 " followed by the localized "operating normally" text
				// (all words localized), because the shown number is index plus one. Index 2 gets
				// no suffix and shows as fan 3.
				if (index == 0)
				{
					psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 1 ";
				}
				else if (index == 1)
				{
					psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 2 ";
				}
				else
				{
					psu_id = "";
				}

				switch (state)
				{

					case 1: // operating normally
						fanBuffer.append(" " + fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("operating_normally"));
						fanBuffer.append("\n");
						break;

					case 3: // has stopped spinning
						fanBuffer.append(" " + fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("has_stopped_spinning"));
						fanBuffer.append("\n");
						break;

					case 7: // not present
						fanBuffer.append(" " + BaseEnclosure.res.getString("Fan_Cable_for") + " "
								+ fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("is_absent"));
						fanBuffer.append("\n");
						break;

					// Any state other than 1, 3 or 7, including 0 and negative values, is reported
					// as state unknown.
					default:
						fanBuffer.append(" " + fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("state_unknown"));
						fanBuffer.append("\n");
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return fanBuffer;
	}

	/**
	 * Appends lines only for fans that have stopped (state 3) or are absent (state 7); every other
	 * state adds nothing. Indexes 0 and 1 map to PSU 1 and indexes 2 and 3 to PSU 2. Any other
	 * index keeps the suffix from the previous row, or an empty one for the first row. The
	 * caller's buffer is changed in place and also returned.
	 */
	private StringBuffer GetFanStatus(StringBuffer sb)
	{
		try
		{
			int index, state;
			String psu_id = "";
			String fanString = BaseEnclosure.res.getString("Fan");

			if (fanQuery == null)
			{
				this.PrepStmts();
			}

			fanQuery.clearParameters();
			fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);

			ResultSet fanInfo = fanQuery.executeQuery();
			fanInfo.beforeFirst();

			while (fanInfo.next())
			{
				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");

				if (index == 0 || index == 1)
				{
					psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 1 ";
				}
				else if (index == 2 || index == 3)
				{
					psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 2 ";
				}

				switch (state)
				{
					case 3: // has stopped spinning
						sb.append(" " + fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("has_stopped_spinning"));
						sb.append("\n");
						break;

					case 7: // not present
						sb.append(" " + BaseEnclosure.res.getString("Fan_Cable_for") + " "
								+ fanString + " " + (index + 1) + psu_id
								+ BaseEnclosure.res.getString("is_absent"));
						sb.append("\n");
						break;

					default:
						break;
				}
			}
		}
		catch (SQLException sEx)
		{
			// A database error is also shown in the fan status pane, in addition to the stack
			// trace.
			fanStatus.setText(BaseEnclosure.res.getString("Unable_to_retrieve_Inquiry_Information"));
			Convert.DisplayStackTrace(sEx);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return sb;
	}

	/**
	 * Replaces the whole pane text on each call; psuFanStatus must already exist, so
	 * addPsuFanPanels has to have run.
	 */
	private void DisplayPsuFanStatus()
	{
		// Display fan information...
		psuFanStatus.setText(this.getPsuFanStatus().toString());
	}

	/**
	 * Back action performed.
	 * 
	 * @param e
	 *            the e
	 */
	void back_actionPerformed(ActionEvent e)
	{
		try
		{
			// Takes the current shared connection before any query runs in this handler.
			con = AppSettings.con;
			String button = "";

			if (e == null)
			{
				return;
			}
			else
			{
				button = e.getActionCommand();
				// The raw command is stored even when it matches none of the prefixes below.
				lastButtonPressed = button;
			}

			// CONTROLLER TAB

			// First check whether the button pressed is one of the controller
			// buttons or another...
			int button_length = button.length();
			String ctrlString = BaseEnclosure.res.getString("Controller");

			// The length check comes before substring so that a short command cannot throw. A
			// controller command selects the tab only when it equals board name 1 or 2 exactly;
			// otherwise only the status text is updated.
			if (button_length >= ctrlString.length()
					&& button.substring(0, ctrlString.length()).equals(ctrlString))
			{
				try
				{
					if (button.equals(getBoardName(1)))
					{
						tabbedPane.setSelectedComponent(overallControllerPanel1);
					}
					else if (button.equals(getBoardName(2)))
					{
						tabbedPane.setSelectedComponent(overallControllerPanel2);
					}

					UpdateBoardStatusInfo(button, ctrlString);
				}
				catch (Exception ex)
				{
					System.out.println("Failed to select the tab for " + "element in graphical enclosure");
					Convert.DisplayStackTrace(ex);
				}
			}
			else if (button.toString().trim().length() == 0)
			{
				return;
			}

			updateUI();

			// PSU_FAN TAB info...
			String psuString = BaseEnclosure.res.getString("PSUFN");

			// This test uses strictly greater while the buzzer and BBU tests use greater-or-equal.
			// So a command that is exactly the PSU/fan prefix is ignored, but a command that is
			// exactly the buzzer or BBU prefix matches.
			if (button_length > psuString.length()
					&& button.substring(0, psuString.length()).equals(psuString))
			{
				DisplayPsuFanStatus();
				tabbedPane.setSelectedComponent(psuFanInfoPanel);
			}

			String buzzerString = BaseEnclosure.res.getString("Buzzer");

			if (button_length >= buzzerString.length()
					&& button.substring(0, buzzerString.length()).equals(buzzerString))
			{
				DisplayBuzzerSettings();

				tabbedPane.setSelectedComponent(buzzerSettingsPanel);
			}

			String bbuString = BaseEnclosure.res.getString("BBU");

			if (button_length >= bbuString.length()
					&& button.substring(0, bbuString.length()).equals(bbuString))
			{
				DisplayBbuSettings();

				tabbedPane.setSelectedComponent(bbuInfoPanel);
			}
		}
		catch (Exception exception)
		{
			String msg = exception.getMessage();
			// The statements are prepared again only when the message is exactly this text; any
			// other error just sets the status line and shows the stack trace.
			if (msg != null
					&& msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			{
				this.PrepStmts(); // Reinitialize the database connection!!!
			}

			Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}

	}

	/**
	 * The pane and panel are created only when null, so repeated calls reuse them. The pane is
	 * disabled and not editable, so it only displays text.
	 */
	protected void addPsuFanPanels()
	{
		if (blankInsets == null)
		{
			blankInsets = new Insets(0, 0, 0, 0);
		}

		if (psuFanStatus == null)
		{
			psuFanStatus = new JTextPane();
			psuFanStatus.setEditable(false);
			psuFanStatus.setEnabled(false);
			psuFanStatus.setBackground(AppLookAndFeel.rtPanelCol);
		}

		if (psuFanInfoPanel == null)
		{
			psuFanInfoPanel = new InfoPanel();
		}

		psuFanInfoPanel.add(psuFanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blankInsets, 0, 0));

		// The tab title has to match getPsuFanTabName, because attemptUpdatePsuFanPane finds the
		// tab by comparing against that same string.
		tabbedPane.add(getPsuFanTabName(), psuFanInfoPanel);
	}

	private String getPsuFanTabName()
	{
		return BaseEnclosure.res.getString("PSU") + " / " + BaseEnclosure.res.getString("Fan");
	}

	/**
	 * Returns true, after refreshing the text, only when selectedTab equals the PSU/fan tab title;
	 * for any other title it returns false and changes nothing. selectedTab must not be null.
	 */
	protected boolean attemptUpdatePsuFanPane(String selectedTab)
	{
		boolean didUpdate = true;

		if (selectedTab.equals(getPsuFanTabName()))
		{
			DisplayPsuFanStatus();
		}
		else
		{
			didUpdate = false;
		}

		return didUpdate;
	}

	/**
	 * Controller 1 uses the images upright; ctrl2SetupIcons loads the same files turned half a
	 * round for controller 2.
	 */
	protected void ctrl1SetupIcons()
	{
		ctrl1part1_exp_not_active = new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart1_exp_not_active.jpg"));
		ctrl1part1_exp_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart1_exp_active.jpg"));
		ctrl1part2_power_not_active = new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart2_power_not_active.jpg"));
		ctrl1part2_power_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart2_power_active.jpg"));
		ctrl1part3_fca_not_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart3_fca_not_active.jpg"));
		ctrl1part3_fca_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart3_fca_active.jpg"));
		ctrl1part4_fcb_not_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart4_fcb_not_active.jpg"));
		ctrl1part4_fcb_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart4_fcb_active.jpg"));
		ctrl1part5_fault_not_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart5_fault_not_active.jpg"));
		ctrl1part5_fault_active = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart5_fault_active.jpg"));
		ctrl1part6_no_drive_activity = new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart6_no_drive_activity.jpg"));
		ctrl1part6_drive_activity = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart6_drive_activity.jpg"));
		ctrl1part7_ctrl_not_ready = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart7_ctrl_not_ready.jpg"));
		ctrl1part7_ctrl_ready = new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart7_ctrl_ready.jpg"));
	}

	/**
	 * Each image goes through rotate, so controller 2 shows the same seven parts upside down.
	 */
	protected void ctrl2SetupIcons()
	{
		ctrl2part1_exp_not_active = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart1_exp_not_active.jpg")));
		ctrl2part1_exp_active = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart1_exp_active.jpg")));
		ctrl2part2_power_not_active = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart2_power_not_active.jpg")));
		ctrl2part2_power_active = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart2_power_active.jpg")));
		ctrl2part3_fca_not_active = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart3_fca_not_active.jpg")));
		ctrl2part3_fca_active = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart3_fca_active.jpg")));
		ctrl2part4_fcb_not_active = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart4_fcb_not_active.jpg")));
		ctrl2part4_fcb_active = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart4_fcb_active.jpg")));
		ctrl2part5_fault_not_active = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart5_fault_not_active.jpg")));
		ctrl2part5_fault_active = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart5_fault_active.jpg")));
		ctrl2part6_no_drive_activity = rotate(new ImageIcon(TwelveBay.class
				.getResource(myIconPath + "/ctrlpart6_no_drive_activity.jpg")));
		ctrl2part6_drive_activity = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart6_drive_activity.jpg")));
		ctrl2part7_ctrl_not_ready = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart7_ctrl_not_ready.jpg")));
		ctrl2part7_ctrl_ready = rotate(new ImageIcon(TwelveBay.class.getResource(myIconPath
				+ "/ctrlpart7_ctrl_ready.jpg")));
	}

	/**
	 * Ctrl2 add parts.
	 */
	protected void ctrl2AddParts()
	{
		// The parts go in the reverse column order, part 1 at column 6 down to part 7 at column 0.
		// Together with the rotated images, this makes controller 2 look like controller 1 turned
		// round. The labels and blankInsets must exist before this runs.
		ctrl2Panel.setLayout(new GridBagLayout());
		ctrl2Panel.setFocusable(true);

		ctrl2Panel.add(ctrl2part1_label, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part2_label, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part3_label, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part4_label, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part5_label, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part6_label, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));
		ctrl2Panel.add(ctrl2part7_label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, blankInsets, 0, 0));

		ctrl2.add(ctrl2Panel);
	}

	protected Dimension getPbmSize()
	{
		// Fixed 150 by 48 size for the controller-bay plate.
		return new Dimension(150, 48);
	}

	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
	{

		// Only a change of SAN or enclosure updates the shared selection and sets the
		// temperature-update flag; a refresh of the same enclosure leaves both as they are.
		if (!BaseEnclosure.selected_san_wwn.equals(san_wwn)
				|| !BaseEnclosure.selected_enclosure_unique.equals(enclosure_unique))
		{
			update_temperature_settings = true;
			BaseEnclosure.selected_san_wwn = san_wwn;
			BaseEnclosure.selected_enclosure_unique = enclosure_unique;
		}

		boolean error_flag = false;

		try
		{
			if (enclInfoQuery == null)
			{
				this.PrepStmts();
			}

			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			enclInfoQuery.setString(2, BaseEnclosure.selected_san_wwn);

			ResultSet enclosureInfo = enclInfoQuery.executeQuery();

			// No matching enclosure row counts as an error, and the PSU, buzzer and BBU updates
			// are then skipped.
			if (enclosureInfo.next())
			{
				enclosureInfo.getString("enclosure_vendor_id");
				enclosureInfo.getString("product_identification");
				
				int num_rows = 0;

				int psu_no = enclosureInfo.getInt("psu_no");

				// The buzzer and BBU are updated even if the PSU/fan update fails.
				if (!updatePsuFanInfo(enclosure_unique, san_wwn, psu_no) | !updateBuzzerInfo(enclosure_unique, san_wwn) 
						| !updateBbuInfo(enclosure_unique, san_wwn))
				{
					error_flag = true;
				}
			}
			else
			{
				error_flag = true;
			}
		}
		catch (Exception sqlException)
		{
			String msg = sqlException.getMessage();
			if (msg != null
					&& msg.equals("Connection.close() has already been called. Invalid operation in this state."))
			{
				this.PrepStmts(); // Reinitialize the database connection!!!
			}

			Convert.DisplayStackTrace(sqlException);
			error_flag = true;
		}

		if (error_flag)
		{
			// last_message_shown makes the dialog appear once while errors continue. It is set to
			// 1 on the first error and reset to -1 on the next success, which also clears the
			// status bar. AppSettings.currentFrame must be an EnclosureBackPanel, or the cast
			// throws.
			if (last_message_shown != 1)
			{
				last_message_shown = 1;

				String error = BaseEnclosure.res.getString("Error_retrieving_encl_info");
				((EnclosureBackPanel) AppSettings.currentFrame).statusBar.setText(error);
				JOptionPane.showMessageDialog(this, error, BaseEnclosure.res.getString("Back_View"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (last_message_shown == 1)
		{
			last_message_shown = -1;
			((EnclosureBackPanel) AppSettings.currentFrame).statusBar.setText(" ");
		}

		try
		{
			// Each step below has its own try, so a failing tab refresh does not stop the
			// controller update at the end.
			UpdateSelectedTabbedPane(tabbedPane);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		try
		{
			if (mainTemperatureSettingsPanel.isVisible())
			{
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}

		// Runs on every call, whether or not an error occurred above.
		updateControllerInfo(san_wwn, enclosure_unique);
	}

	/**
	 * Passes both fan buttons and the normal and bad icons to updatePsuInfo with the PSU count
	 * read from the enclosure row; a false result sets DisplayCurrentEnclosureInfo's error flag.
	 */
	private boolean updatePsuFanInfo(String pEnclosureUnique, String pSanWWN, int pPSUFanNo)
	{
		return updatePsuInfo(pEnclosureUnique, pSanWWN, pPSUFanNo, psu_fan_1, psu_fan_2, psu_fan_icon, bad_psu_fan_icon);
	}
}
