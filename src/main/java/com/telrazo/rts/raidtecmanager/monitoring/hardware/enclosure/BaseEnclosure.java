/*
 * Shows the back view of one enclosure: PSU, fan, controller and optional BBU buttons whose icons
 * reflect database state, a buzzer button, and a tabbed pane of status text below them. The
 * constructor stores the selection in static fields shared by every instance, picks the icon
 * folder, then runs initIcons, initButtons and jbInit in that order; subclasses override these and
 * the other hooks to change the picture. DisplayCurrentEnclosureInfo refreshes the icons and then
 * the open tab through UpdateSelectedTabbedPane, while back_actionPerformed handles a button's
 * action command. The queries are prepared on first use from AppSettings.con and prepared again
 * when a closed-connection message is caught.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.raidtecmanager.dbrequests.EnclosureQuery;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosuresConfiguration;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

/**
 * Back view of one enclosure: a picture of its controllers, PSUs, fans and BBUs over a tabbed info
 * area. Subclasses change the picture through the init and get hooks, which run inside this
 * constructor, before their own field initialisers.
 */
public class BaseEnclosure extends JPanel
{
	public static ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public static ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");

	/** The enclosure shown last (the front view sets the SAN too); every query of the back view reads these. */
	public static String selected_san_wwn = "";
	/**
	 * Because these fields are static, building any enclosure panel or changing the selection in
	 * DisplayCurrentEnclosureInfo changes what every instance and getCtrlEnclUnique query.
	 */
	public static String selected_enclosure_unique = "";

	// Title of the tab selected when a panel was last swapped out.
	private static String selected_tab = "";

	/**
	 * The folder of the back-view images. It must be set before initIcons runs, which the
	 * constructor ensures.
	 */
	protected String myIconPath;

	protected JButton ctrl1 = new JButton();
	protected JButton ctrl2 = new JButton();
	protected JButton psu1 = new JButton();
	protected JButton psu2 = new JButton();
	protected JButton fan1 = new JButton();
	protected JButton fan2 = new JButton();
	protected JButton fan3 = new JButton();
	/**
	 * These stay null until initBbuButtons runs. A null bbuPack1 means no BBU tab, no BBU slots in
	 * the picture, and updateBbuInfo reports success without running a query.
	 */
	protected JButton bbuPack1, bbuPack2, bbuPlate;
	protected JButton buzzerButton = new JButton();

	protected JTextPane Status = new JTextPane();
	protected JTextPane fanStatus = new JTextPane();
	protected JTextPane psuStatus = new JTextPane();
	protected JTextPane buzzerText = new JTextPane();
	protected JTextPane bbuText = new JTextPane();
	protected InfoLabel ctrl1Label = new InfoLabel();
	protected InfoLabel ctrl2Label = new InfoLabel();
	protected InfoLabel ctrlFwLabel = new InfoLabel();
	protected DescInfoLabel ctrl1DescLabel = new DescInfoLabel();
	protected DescInfoLabel ctrl2DescLabel = new DescInfoLabel();

	protected JTabbedPane tabbedPane = new JTabbedPane();
	protected JPanel statusPanel = new InfoPanel();
	protected JPanel overallControllerPanel1 = new InfoPanel();
	protected JPanel overallControllerPanel2 = new InfoPanel();
	protected JPanel controllerPanel = new InfoPanel();
	protected JPanel ctrlBbuPanel = new JPanel(new GridBagLayout());
	protected JPanel fanpanel = new JPanel(new GridBagLayout());
	protected JPanel psuPanel = new JPanel(new GridBagLayout());
	protected JPanel fanInfoPanel = new InfoPanel();
	protected JPanel psuInfoPanel = new InfoPanel();
	protected JPanel bbuInfoPanel = new InfoPanel();
	protected JPanel buzzerSettingsPanel = new InfoPanel();
	protected JPanel mainTemperatureSettingsPanel = new InfoPanel();

	protected ImageIcon pbm1_blank_icon, pbm2_blank_icon, fan_icon, fanbad_icon, psu_icon, psubad_icon;
	protected ImageIcon bbu_icon, bbubad_icon, bbuPlate_icon;
	protected ImageIcon buzzerIcon, buzzerMutedIcon, buzzerSoundingIcon;

	/**
	 * con is captured at construction and refreshed on each click in back_actionPerformed, but
	 * PrepStmts always reads AppSettings.con directly.
	 */
	protected Connection con = AppSettings.con;
	protected PreparedStatement enclQuery = null;
	protected PreparedStatement enclInfoQuery = null;
	protected PreparedStatement psuQuery = null;
	protected PreparedStatement fanQuery = null;
	protected PreparedStatement bbuQuery = null;
	protected PreparedStatement buzzerQuery = null;
	protected PreparedStatement ctrlConfigQuery = null;
	protected PreparedStatement ctrlConfigInfoQuery = null;

	protected String lastButtonPressed = "";
	/**
	 * Holds 1 while an error dialog has been shown for the current run of failed refreshes, and -1
	 * otherwise.
	 */
	protected int last_message_shown = -1;
	/**
	 * Set to true whenever DisplayCurrentEnclosureInfo is given a different enclosure than the one
	 * last shown.
	 */
	protected boolean update_temperature_settings = true;

	/**
	 * Field initialisers run before this constructor's body, so the listeners already exist when
	 * initButtons and jbInit register them on the buttons.
	 */
	protected ActionListener backEventListener = new BackActionListener(this);
	protected MouseListener backMouseListener = new ButtonCursorListener(this);

	public BaseEnclosure(String san_wwn, String enclosure_unique)
	{
		selected_san_wwn = san_wwn;
		selected_enclosure_unique = enclosure_unique;

		// A backgraphics entry in enclosures.xml wins over the class default.
		EnclosureQuery encQuery = new EnclosureQuery(san_wwn).setUnique(enclosure_unique);
		if (encQuery.hasConfig(EnclosuresConfiguration.BACK_GRAPHICS))
			myIconPath = encQuery.getBackGraphicsPath();
		else
			setDefaultIconPath();

		// The order matters: the buttons take the icon fields, and jbInit lays out the buttons and
		// checks bbuPack1.
		initIcons();
		initButtons();
		jbInit();
	}

	private void jbInit()
	{
		Insets blank = new Insets(0, 0, 0, 0);
		setLayout(new GridBagLayout());
		setBackground(getBg());

		// Both controller boards get the same fixed size from getPbmSize.
		Dimension pbm_dim = getPbmSize();
		JButton[] boards = { ctrl1, ctrl2 };
		ImageIcon[] blanks = { pbm1_blank_icon, pbm2_blank_icon };
		for (int i = 0; i < 2; i++)
		{
			// The action command equals the board name, which lets back_actionPerformed and
			// UpdateSelectedTabbedPane match on getBoardName.
			boards[i].setActionCommand(getBoardName(i + 1));
			boards[i].setBackground(getBg());
			boards[i].setBorder(BorderFactory.createEmptyBorder());
			boards[i].setIcon(blanks[i]);
			boards[i].setDisabledIcon(blanks[i]);
			boards[i].setPreferredSize(pbm_dim);
			boards[i].setMaximumSize(pbm_dim);
			boards[i].setMinimumSize(pbm_dim);
			boards[i].addActionListener(backEventListener);
			boards[i].addMouseListener(backMouseListener);
		}
		fanpanel.setBackground(getBg());
		psuPanel.setBackground(getBg());
		ctrlBbuPanel.setBackground(getBg());

		JTextPane[] panes = { Status, fanStatus, psuStatus, buzzerText, bbuText };
		for (int i = 0; i < panes.length; i++)
		{
			panes[i].setEditable(false);
			panes[i].setEnabled(false);
			panes[i].setBackground(AppLookAndFeel.rtPanelCol);
		}

		ctrl1DescLabel.setText(getBoardName(1));
		ctrl2DescLabel.setText(getBoardName(2));
		statusPanel.add(ctrl1DescLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		statusPanel.add(ctrl1Label, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		statusPanel.add(ctrlFwLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		statusPanel.add(ctrl2DescLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		statusPanel.add(ctrl2Label, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		statusPanel.add(Status, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blank, 0, 0));
		// The per-controller lines of the status tab start hidden; only the Status text pane shows
		// until SetCtrlLabelsInStatusVisible(true) is called.
		SetCtrlLabelsInStatusVisible(false);

		// controllerPanel starts in the first controller tab. A Swing component has only one
		// parent, so when UpdateSelectedTabbedPane adds it to the other tab it leaves this one.
		overallControllerPanel1.add(controllerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, blank, 0, 0));
		buzzerSettingsPanel.add(buzzerText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blank, 0, 0));
		bbuInfoPanel.add(bbuText, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blank, 0, 0));

		buzzerButton.setBackground(getBg());
		buzzerButton.setBorder(BorderFactory.createEmptyBorder());
		buzzerButton.setOpaque(false);
		// The resource text for "Buzzer" is the action command, which back_actionPerformed matches
		// by prefix.
		buzzerButton.setActionCommand(res.getString("Buzzer"));
		buzzerButton.addActionListener(backEventListener);
		buzzerButton.addMouseListener(new BuzzerMouseListener(this));
		buzzerButton.setIcon(buzzerIcon);

		// Controller tabs sit at index 1 and 2, where the subclasses insert them again.
		tabbedPane.add(res.getString("Status"), statusPanel);
		tabbedPane.add(getBoardName(1), overallControllerPanel1);
		tabbedPane.add(getBoardName(2), overallControllerPanel2);
		addPsuFanPanels();
		tabbedPane.add(res.getString("Buzzer"), buzzerSettingsPanel);
		// The BBU tab is added only when initBbuButtons has created the packs. The base
		// initButtons always creates them, so only a subclass that overrides initButtons or
		// initBbuButtons without creating them loses the tab.
		if (bbuPack1 != null)
			tabbedPane.add(res.getString("BBU"), bbuInfoPanel);
		tabbedPane.add(res.getString("Temperature_Settings"), mainTemperatureSettingsPanel);

		add(buzzerButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 2, 3, 0), 0, 0));
		// getBackPanel also fills psuPanel, fanpanel, ctrlBbuPanel and the PSU and fan info
		// panels, so it must run exactly once.
		add(getBackPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.NONE, blank, 0, 0));
		add(tabbedPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));

		// Added last, so building the tabs above refreshes nothing.
		tabbedPane.addChangeListener(new TabChangeListener(this));
	}

	/******************************************************************
	 *                 Hooks overridden by the subclasses             *
	 ******************************************************************/

	protected void setDefaultIconPath()
	{
		// Used only when the enclosure has no backgraphics entry in its configuration.
		myIconPath = "/com/telrazo/rts/raidtecmanager/GIF/FX4000";
	}

	protected void initIcons()
	{
		try
		{
			// If any load here throws, the icons after it stay null and the buzzer and BBU icons
			// are not loaded either; the catch only reports the error.
			psu_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/psu.gif"));
			psubad_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/psubad.gif"));
			fan_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/fan.gif"));
			fanbad_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/fanbad.gif"));
			pbm1_blank_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/ctrlblank.gif"));
			// Both boards share the same blank image, loaded twice.
			pbm2_blank_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/ctrlblank.gif"));
			initBuzzerIcons();
			initBbuIcons();
		}
		catch (Exception ex)
		{
			System.out.println("Failed to initialise icons in base enclosure");
			Convert.DisplayStackTrace(ex);
		}
	}

	protected void initBuzzerIcons()
	{
		// The buzzer images come from one fixed folder rather than myIconPath, so every enclosure
		// type shows the same buzzer. This method has no try, so an error here goes to the catch
		// in initIcons.
		buzzerIcon = new ImageIcon(BaseEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzer.gif"));
		buzzerMutedIcon = new ImageIcon(BaseEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzermuted.gif"));
		buzzerSoundingIcon = new ImageIcon(BaseEnclosure.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/buzzer/buzzersounding.gif"));
	}

	protected void initBbuIcons()
	{
		try
		{
			bbu_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/bbu.gif"));
			bbubad_icon = new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/bbubad.gif"));
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Creates both BBU packs and the plate; the plate is left to the subclasses that draw it.
	 */
	protected void initBbuButtons()
	{
		bbuPack1 = new JButton();
		bbuPack2 = new JButton();
		bbuPlate = new JButton();
		JButton[] packs = { bbuPack1, bbuPack2 };
		for (int i = 0; i < 2; i++)
		{
			packs[i].setBackground(getBg());
			packs[i].setBorder(BorderFactory.createEmptyBorder());
			// The packs get the commands "BBU 1" and "BBU 2" (using the resource text) and start
			// hidden until updateBbuInfo finds present rows.
			packs[i].setActionCommand(res.getString("BBU") + " " + (i + 1));
			packs[i].addActionListener(backEventListener);
			packs[i].addMouseListener(backMouseListener);
			packs[i].setIcon(bbu_icon);
			packs[i].setVisible(false);
		}
	}

	protected void initButtons()
	{
		// The BBU buttons are created first so that getBackPanel and jbInit see non-null packs.
		initBbuButtons();
		JButton[] parts = { psu1, psu2, fan1, fan2, fan3 };
		for (int i = 0; i < parts.length; i++)
		{
			boolean psu = i < 2;
			parts[i].setForeground(Color.white);
			parts[i].setBackground(getBg());
			parts[i].setBorder(BorderFactory.createEmptyBorder());
			// Indices 0 and 1 become PSU 1 and PSU 2, and indices 2 to 4 become Fan 1 to Fan 3;
			// for example, i = 3 gives "Fan 2".
			parts[i].setActionCommand(res.getString(psu ? "PSU" : "Fan") + " " + (psu ? i + 1 : i - 1));
			parts[i].addActionListener(backEventListener);
			parts[i].addMouseListener(backMouseListener);
			parts[i].setIcon(psu ? psu_icon : fan_icon);
		}
	}

	protected JPanel getBackPanel()
	{
		Insets blank = new Insets(0, 0, 0, 0);
		JPanel backPanel = new JPanel();
		backPanel.setLayout(new GridBagLayout());
		backPanel.setBackground(getBg());
		backPanel.setBorder(BorderFactory.createEmptyBorder());

		psuPanel.add(psu1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		psuPanel.add(psu2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		fanpanel.add(fan1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		fanpanel.add(fan2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		fanpanel.add(fan3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		// ctrl2 sits above ctrl1 in column 0, and each BBU pack sits beside a board in column 1.
		ctrlBbuPanel.add(ctrl2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		ctrlBbuPanel.add(ctrl1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		if (bbuPack1 != null)
		{
			ctrlBbuPanel.add(bbuPack1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
			ctrlBbuPanel.add(bbuPack2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		}

		fanInfoPanel.add(fanStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blank, 0, 0));
		psuInfoPanel.add(psuStatus, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, blank, 0, 0));

		// The PSU column spans both rows on the left, with the fans above the controller and BBU
		// block on the right.
		backPanel.add(psuPanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		backPanel.add(fanpanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		backPanel.add(ctrlBbuPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, blank, 0, 0));
		return backPanel;
	}

	protected void addPsuFanPanels()
	{
		tabbedPane.add(res.getString("PSU"), psuInfoPanel);
		tabbedPane.add(res.getString("Fan"), fanInfoPanel);
	}

	/**
	 * Returns true when selectedTab is a PSU or fan tab, which is then refreshed.
	 */
	protected boolean attemptUpdatePsuFanPane(String selectedTab)
	{
		// Matches against the titles used in addPsuFanPanels; any other title returns false and
		// refreshes nothing.
		if (selectedTab.equals(res.getString("PSU")))
			psuStatus.setText(getPsuStatus().toString());
		else if (selectedTab.equals(res.getString("Fan")))
			fanStatus.setText(getFanStatus().toString());
		else
			return false;
		return true;
	}

	protected Dimension getPbmSize()
	{
		return new Dimension(120, 40);
	}

	protected Color getBg()
	{
		return AppLookAndFeel.rtPanelCol;
	}

	/**
	 * Board names are numbered from 1 and are also the action commands of ctrl1 and ctrl2.
	 */
	protected String getBoardName(int slot)
	{
		return res.getString("Controller") + " " + slot;
	}

	/**
	 * Returns a copy of the icon turned half a turn, for boards seen upside down.
	 */
	protected ImageIcon rotate(ImageIcon imageIn)
	{
		int h = imageIn.getIconHeight();
		int w = imageIn.getIconWidth();
		// The copy is opaque RGB, so any transparent area of the source icon comes out black.
		BufferedImage bim = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bim.createGraphics();
		g2d.rotate(3.1416, w / 2d, h / 2d);
		g2d.drawImage(imageIn.getImage(), 0, 0, w, h, null);
		return new ImageIcon(bim);
	}

	protected void SetCtrlLabelsInStatusVisible(boolean visible)
	{
		ctrl1DescLabel.setVisible(visible);
		ctrl1Label.setVisible(visible);
		ctrl2DescLabel.setVisible(visible);
		ctrl2Label.setVisible(visible);
		ctrlFwLabel.setVisible(visible);
	}

	public void UpdateBoardStatusInfo(String button, String ctrlString)
	{
		// Forwards straight to UpdateControllerStatusInfo, so a subclass can override either one
		// to change what a controller tab shows.
		UpdateControllerStatusInfo(button, ctrlString);
	}

	public void UpdateControllerStatusInfo(String button, String ctrlString)
	{
	}

	/******************************************************************
	 *                         Display                                *
	 ******************************************************************/

	public void storeDisplaySettings()
	{
		// When no tab is selected (index -1), the previously stored title is kept.
		if (tabbedPane.getSelectedIndex() >= 0)
			selected_tab = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	// A panel swapped in for another shows the tab that was open before.
	public void resetDisplay()
	{
		// If the stored title does not exist on this panel, for example a BBU tab on a panel
		// without one, the selection is left unchanged.
		int index = tabbedPane.indexOfTab(selected_tab);
		if (index >= 0)
			tabbedPane.setSelectedIndex(index);
	}

	public void initDisplay()
	{
		tabbedPane.setSelectedIndex(0);
	}

	/**
	 * Refreshes the tab on show. The single controllerPanel moves into the selected controller tab,
	 * and the back view's one temperature panel into the selected enclosure's temperature tab.
	 */
	public void UpdateSelectedTabbedPane(JTabbedPane pane)
	{
		int index = pane.getSelectedIndex();
		// The pane has no selection when it has no tabs, in which case nothing is refreshed.
		if (index < 0)
			return;
		Component selected = pane.getComponentAt(index);
		if (selected == overallControllerPanel1 || selected == overallControllerPanel2)
		{
			((JPanel)selected).add(controllerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			((JPanel)selected).revalidate();
			// The board number comes from which panel is showing, so overallControllerPanel2
			// refreshes as getBoardName(2).
			UpdateBoardStatusInfo(getBoardName(selected == overallControllerPanel1 ? 1 : 2), res.getString("Controller"));
		}
		else if (selected == statusPanel)
			DisplaySummaryEnclosureStatus();
		else if (selected == buzzerSettingsPanel)
			DisplayBuzzerSettings();
		else if (selected == bbuInfoPanel)
			DisplayBbuSettings();
		else if (selected == mainTemperatureSettingsPanel)
		{
			// The cast expects the current frame to be an EnclosureBackPanel; any other frame
			// throws ClassCastException here.
			mainTemperatureSettingsPanel.add(((EnclosureBackPanel)AppSettings.currentFrame).temperaturePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mainTemperatureSettingsPanel.revalidate();
		}
		else
			attemptUpdatePsuFanPane(pane.getTitleAt(index));
	}

	void back_actionPerformed(ActionEvent e)
	{
		try
		{
			con = AppSettings.con;
			// A null event returns only after con has been refreshed.
			if (e == null)
				return;
			String button = e.getActionCommand();
			lastButtonPressed = button;

			// Controller buttons are matched exactly, and the others by prefix, so "PSU 1" and
			// "PSU 2" both open the PSU tab.
			if (button.equals(getBoardName(1)) || button.equals(getBoardName(2)))
			{
				tabbedPane.setSelectedComponent(button.equals(getBoardName(1)) ? overallControllerPanel1 : overallControllerPanel2);
				UpdateBoardStatusInfo(button, res.getString("Controller"));
			}
			else if (button.startsWith(res.getString("PSU")))
			{
				psuStatus.setText(getPsuStatus().toString());
				tabbedPane.setSelectedComponent(psuInfoPanel);
			}
			else if (button.startsWith(res.getString("Fan")))
			{
				fanStatus.setText(getFanStatus().toString());
				tabbedPane.setSelectedComponent(fanInfoPanel);
			}
			else if (button.startsWith(res.getString("Buzzer")))
			{
				DisplayBuzzerSettings();
				tabbedPane.setSelectedComponent(buzzerSettingsPanel);
			}
			else if (button.startsWith(res.getString("BBU")))
			{
				DisplayBbuSettings();
				tabbedPane.setSelectedComponent(bbuInfoPanel);
			}
		}
		catch (Exception exception)
		{
			String msg = exception.getMessage();
			// Only the closed-connection message triggers new statements. The click itself is not
			// retried, and the status pane shows the retrieval error in every case.
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Status.setText(" " + res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}

	/**
	 * Refreshes the picture of the given enclosure and the open tab. An error dialog is shown once
	 * per run of failed refreshes.
	 */
	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
	{
		if (!selected_san_wwn.equals(san_wwn) || !selected_enclosure_unique.equals(enclosure_unique))
		{
			update_temperature_settings = true;
			selected_san_wwn = san_wwn;
			selected_enclosure_unique = enclosure_unique;
		}

		boolean error_flag = false;
		try
		{
			// If preparing fails, enclInfoQuery stays null and the next call throws, which sends
			// the refresh down the error path below.
			if (enclInfoQuery == null)
				PrepStmts();
			enclInfoQuery.clearParameters();
			enclInfoQuery.setString(1, selected_enclosure_unique);
			enclInfoQuery.setString(2, selected_san_wwn);
			ResultSet enclosureInfo = enclInfoQuery.executeQuery();
			// A missing Enclosure row for the pair counts as an error. Otherwise, psu_no and
			// fan_no from the row decide whether an empty PSU or fan table is an error.
			if (enclosureInfo.next())
			{
				// Every part is updated, even after one fails.
				if (!updatePsuInfo(enclosure_unique, san_wwn, enclosureInfo.getInt("psu_no"), psu1, psu2, psu_icon, psubad_icon)
						| !updateFanInfo(enclosure_unique, san_wwn, enclosureInfo.getInt("fan_no"))
						| !updateBuzzerInfo(enclosure_unique, san_wwn)
						| !updateBbuInfo(enclosure_unique, san_wwn))
					error_flag = true;
			}
			else
				error_flag = true;
		}
		catch (Exception sqlException)
		{
			String msg = sqlException.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			Convert.DisplayStackTrace(sqlException);
			error_flag = true;
		}

		if (error_flag)
		{
			// A dialog appears only at the start of a failing run. For example, three failed
			// refreshes in a row show one dialog; a success then clears the status bar and resets
			// the flag, so the next failure shows a dialog again.
			if (last_message_shown != 1)
			{
				last_message_shown = 1;
				String error = res.getString("Error_retrieving_encl_info");
				((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(error);
				JOptionPane.showMessageDialog(this, error, res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (last_message_shown == 1)
		{
			last_message_shown = -1;
			((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(" ");
		}

		try
		{
			// The open tab is refreshed even after an error, inside its own try.
			UpdateSelectedTabbedPane(tabbedPane);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

	public void DisplaySummaryEnclosureStatus()
	{
		// The summary lists the PSU lines and then the fan lines.
		Status.setText(getPsuStatus().append(getFanStatus()).toString());
	}

	protected StringBuffer getPsuStatus()
	{
		StringBuffer sb = new StringBuffer();
		String psuString = res.getString("PSU");
		try
		{
			if (psuQuery == null)
				PrepStmts();
			psuQuery.clearParameters();
			psuQuery.setString(1, selected_enclosure_unique);
			psuQuery.setString(2, selected_san_wwn);
			ResultSet psuInfo = psuQuery.executeQuery();
			while (psuInfo.next())
			{
				int index = psuInfo.getInt("psu_index");
				// psu_index 0 has no button.
				if (index == 0)
					continue;
				int ac_fail = psuInfo.getInt("ac_fail");
				int dc_fail = psuInfo.getInt("dc_fail");
				String text;
				// Case 7 writes its own cable line and continues, skipping the shared append at
				// the end of the loop.
				switch (psuInfo.getInt("state"))
				{
				case 0:
				case 5:
					text = res.getString("not_inserted");
					break;
				case 1:
					text = res.getString("operating_normally");
					break;
				case 2:
					// Both flags set or both clear read as not responding.
					if (ac_fail == dc_fail)
						text = res.getString("not_responding");
					else if (ac_fail == 1)
						text = res.getString("AC_power_fail");
					else
						text = res.getString("DC_power_fail");
					break;
				case 3:
					text = res.getString("not_del_cur");
					break;
				case 7:
					sb.append(" " + res.getString("The_cable_from") + " " + psuString + " " + index + res.getString("not_installed") + "\n");
					continue;
				default:
					text = res.getString("state_unknown");
				}
				sb.append(" " + psuString + " " + index + text + "\n");
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return sb;
	}

	protected StringBuffer getFanStatus()
	{
		StringBuffer sb = new StringBuffer();
		String fanString = res.getString("Fan");
		try
		{
			if (fanQuery == null)
				PrepStmts();
			fanQuery.clearParameters();
			fanQuery.setString(1, selected_enclosure_unique);
			fanQuery.setString(2, selected_san_wwn);
			ResultSet fanInfo = fanQuery.executeQuery();
			while (fanInfo.next())
			{
				int index = fanInfo.getInt("fan_index");
				switch (fanInfo.getInt("state"))
				{
				case 1:
					// fan_index counts from zero and is shown plus one, so index 0 appears as Fan
					// 1.
					sb.append(" " + fanString + " " + (index + 1) + res.getString("operating_normally") + "\n");
					break;
				case 3:
					sb.append(" " + fanString + " " + (index + 1) + res.getString("has_stopped_spinning") + "\n");
					break;
				case 7:
					sb.append(" " + res.getString("Fan_Cable_for") + " " + fanString + " " + (index + 1) + res.getString("is_absent") + "\n");
					break;
				default:
					sb.append(" " + fanString + " " + (index + 1) + res.getString("state_unknown") + "\n");
				}
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return sb;
	}

	public void DisplayBuzzerSettings()
	{
		try
		{
			if (buzzerQuery == null)
				PrepStmts();
			buzzerQuery.clearParameters();
			buzzerQuery.setString(1, getCtrlEnclUnique());
			buzzerQuery.setString(2, selected_san_wwn);
			ResultSet bzrRs = buzzerQuery.executeQuery();
			// first() needs a scrollable result set; when there is no Alarm row, the status is
			// shown as unknown.
			if (!bzrRs.first())
				buzzerText.setText(" " + res.getString("Buzzer_status_unknown"));
			// Muted takes precedence over sounding.
			else if (bzrRs.getBoolean("muted"))
				buzzerText.setText(" " + res.getString("Buzzer_disabled"));
			else if (bzrRs.getBoolean("cur_sound"))
				buzzerText.setText(" " + res.getString("Buzzer_sounding"));
			else
				buzzerText.setText(" " + res.getString("Buzzer_enabled"));
		}
		catch (Exception ex)
		{
			buzzerText.setText(" " + res.getString("Buzzer_status_unknown"));
			Convert.DisplayStackTrace(ex);
		}
	}

	public void DisplayBbuSettings()
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			if (bbuQuery == null)
				PrepStmts();
			bbuQuery.clearParameters();
			bbuQuery.setString(1, selected_enclosure_unique);
			bbuQuery.setString(2, selected_san_wwn);
			ResultSet bbuInfo = bbuQuery.executeQuery();
			while (bbuInfo.next())
			{
				int state = bbuInfo.getInt("state");
				// The index is shown plus one. For example, bbu_index 0 with state 1 and 80
				// percent charge gives a BBU 1 line with the normal-operation text followed by
				// "Capacity 80%".
				sb.append(" " + res.getString("BBU") + " " + (bbuInfo.getInt("bbu_index") + 1)
					+ res.getString(state == 1 ? "operating_normally" : (state == 0 || state == 5) ? "not_inserted" : "state_unknown")
					+ ", " + res.getString("Capacity") + " " + bbuInfo.getInt("percentagecharged") + "%\n");
			}
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		// The text is set even after an exception, so any lines read before the failure still
		// show.
		bbuText.setText(sb.toString());
	}

	/******************************************************************
	 *                    Picture updates                             *
	 ******************************************************************/

	protected boolean updatePsuInfo(String enclosure_unique, String san_wwn, int psu_no, JButton psuA, JButton psuB,
		ImageIcon good, ImageIcon bad)
	{
		// Both public overloads wrap their buttons in an array for the private method, so the PSU
		// count follows the number of buttons passed in.
		return updatePsuInfo(enclosure_unique, san_wwn, psu_no, new JButton[] { psuA, psuB }, good, bad);
	}

	protected boolean updatePsuInfo(String enclosure_unique, String san_wwn, int psu_no, JButton psuA, JButton psuB,
		JButton psuC, ImageIcon good, ImageIcon bad)
	{
		return updatePsuInfo(enclosure_unique, san_wwn, psu_no, new JButton[] { psuA, psuB, psuC }, good, bad);
	}

	/**
	 * psu_index 1 drives psus[0] and so on. An empty PSU table shows every PSU as good and is an
	 * error only when the enclosure reports PSUs.
	 */
	private boolean updatePsuInfo(String enclosure_unique, String san_wwn, int psu_no, JButton[] psus,
		ImageIcon good, ImageIcon bad)
	{
		try
		{
			if (psuQuery == null)
				PrepStmts();
			psuQuery.clearParameters();
			psuQuery.setString(1, enclosure_unique);
			psuQuery.setString(2, san_wwn);
			ResultSet psuInfo = psuQuery.executeQuery();
			// last() and getRow() count the rows, and beforeFirst() rewinds for the loop; getRow()
			// returns 0 when there are no rows.
			psuInfo.last();
			int num_rows = psuInfo.getRow();
			psuInfo.beforeFirst();
			if (num_rows == 0)
			{
				for (int i = 0; i < psus.length; i++)
					psus[i].setIcon(good);
				// For example, psu_no 2 with no PSU rows shows both PSUs as good but returns
				// false, which makes the caller take the error path.
				return psu_no <= 0;
			}
			while (psuInfo.next())
			{
				int index = psuInfo.getInt("psu_index");
				// Rows outside 1 to psus.length are ignored; psu_index 3 with two buttons changes
				// nothing.
				if (index >= 1 && index <= psus.length)
					psus[index - 1].setIcon(psuInfo.getInt("state") == 1 ? good : bad);
			}
			return true;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			// On failure the icons keep their previous state and the false result makes the caller
			// set error_flag.
			return false;
		}
	}

	/**
	 * fan_index 0 to 2 drive fan1 to fan3. An empty fan table shows every fan as bad and is an error
	 * only when the enclosure reports fans.
	 */
	protected boolean updateFanInfo(String enclosure_unique, String san_wwn, int fan_no)
	{
		JButton[] fans = { fan1, fan2, fan3 };
		try
		{
			if (fanQuery == null)
				PrepStmts();
			fanQuery.clearParameters();
			fanQuery.setString(1, enclosure_unique);
			fanQuery.setString(2, san_wwn);
			ResultSet fanInfo = fanQuery.executeQuery();
			fanInfo.last();
			int num_rows = fanInfo.getRow();
			fanInfo.beforeFirst();
			if (num_rows == 0)
			{
				for (int i = 0; i < fans.length; i++)
					fans[i].setIcon(fanbad_icon);
				// With an empty table, every fan shows the bad icon, and the result is false only
				// when fan_no is positive.
				return fan_no <= 0;
			}
			while (fanInfo.next())
			{
				int index = fanInfo.getInt("fan_index");
				// Rows outside 0 to 2 are ignored, so a fourth fan row changes nothing.
				if (index >= 0 && index < fans.length)
					fans[index].setIcon(fanInfo.getInt("state") == 1 ? fan_icon : fanbad_icon);
			}
			return true;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			return false;
		}
	}

	/**
	 * The buzzer belongs to the controller enclosure, so its Alarm row is read for that one. The
	 * sounding icon overrides muted; with no Alarm row the muted icon is shown.
	 */
	protected boolean updateBuzzerInfo(String enclosure_unique, String san_wwn)
	{
		try
		{
			if (buzzerQuery == null)
				PrepStmts();
			buzzerQuery.clearParameters();
			// getCtrlEnclUnique prepares and runs its own statement on every call.
			buzzerQuery.setString(1, getCtrlEnclUnique());
			buzzerQuery.setString(2, san_wwn);
			ResultSet bzrRs = buzzerQuery.executeQuery();
			if (!bzrRs.first())
				buzzerButton.setIcon(buzzerMutedIcon);
			else if (bzrRs.getBoolean("cur_sound"))
				buzzerButton.setIcon(buzzerSoundingIcon);
			else
				buzzerButton.setIcon(bzrRs.getBoolean("muted") ? buzzerMutedIcon : buzzerIcon);
			return true;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			return false;
		}
	}

	/**
	 * bbu_index 0 and 1 show bbuPack1 and bbuPack2; a pack with no row is hidden. The plate is
	 * clickable only while a BBU is present.
	 */
	protected boolean updateBbuInfo(String enclosure_unique, String san_wwn)
	{
		// Enclosures without BBU buttons never count the BBU as an error.
		if (bbuPack1 == null)
			return true;
		try
		{
			if (bbuQuery == null)
				PrepStmts();
			bbuQuery.clearParameters();
			bbuQuery.setString(1, enclosure_unique);
			bbuQuery.setString(2, san_wwn);
			ResultSet bbuInfo = bbuQuery.executeQuery();
			JButton[] packs = { bbuPack1, bbuPack2 };
			boolean[] present = new boolean[2];
			while (bbuInfo.next())
			{
				int index = bbuInfo.getInt("bbu_index");
				int state = bbuInfo.getInt("state");
				// Out-of-range indices and states 0 and 5 count as absent. For example, bbu_index
				// 1 with state 5 leaves present[1] false and hides bbuPack2.
				if (index < 0 || index > 1 || state == 0 || state == 5)
					continue;
				present[index] = true;
				packs[index].setIcon(state == 1 ? bbu_icon : bbubad_icon);
			}
			for (int i = 0; i < 2; i++)
				packs[i].setVisible(present[i]);
			// bbuPlate is created together with the packs in initBbuButtons, so it is non-null
			// whenever bbuPack1 is.
			bbuPlate.setEnabled(present[0] || present[1]);
			return true;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
				PrepStmts();
			return false;
		}
	}

	/******************************************************************
	 *                           Database                             *
	 ******************************************************************/

	/**
	 * Returns the enclosure_unique of the enclosure holding the controllers of the selected SAN, or
	 * the selected enclosure when none is found.
	 */
	public static String getCtrlEnclUnique()
	{
		// This fallback is returned when no controller enclosure row is found or the query throws.
		String unique = selected_enclosure_unique;
		try
		{
			PreparedStatement ctrlEnclQuery = AppSettings.con.prepareStatement(
				"SELECT enclosure_unique FROM Enclosure WHERE ctrl_present = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ctrlEnclQuery.setBoolean(1, true);
			ctrlEnclQuery.setString(2, selected_san_wwn);
			ResultSet rs = ctrlEnclQuery.executeQuery();
			// When several enclosures report ctrl_present, the first row returned is used.
			if (rs.first())
				unique = rs.getString("enclosure_unique");
			ctrlEnclQuery.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		return unique;
	}

	/**
	 * Prepares every statement on the current AppSettings.con. All are scroll-insensitive because
	 * callers use first, last and beforeFirst.
	 */
	void PrepStmts()
	{
		// If one prepare throws, the statements after it keep their earlier values; the null
		// checks in the callers then retry the whole set on a later call.
		try
		{
			enclQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM Enclosure WHERE sub_enclosure_id != 255 AND san_wwn = ? ORDER BY sub_enclosure_id",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			enclInfoQuery = AppSettings.con.prepareStatement(
				"SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			psuQuery = AppSettings.con.prepareStatement(
				"select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			fanQuery = AppSettings.con.prepareStatement(
				"select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			bbuQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM BBU WHERE enclosure_unique = ? AND san_wwn = ? ORDER BY bbu_index",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			buzzerQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM Alarm WHERE enclosure_unique = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ctrlConfigQuery = AppSettings.con.prepareStatement(
				"SELECT controller_serial_number, controller_cluster_id, slot_id, firmware_version, "
				+ "port_a, port_b, scsi_hdd, fault, ready, power FROM ControllerConfiguration "
				+ "where san_wwn = ? order by slot_id",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ctrlConfigInfoQuery = AppSettings.con.prepareStatement(
				"SELECT controller_cluster_id, slot_id, state, firmware_version, "
				+ "controller_serial_number, memory_per_wing, uptime_string, model_name, fault, san_wwn "
				+ "FROM ControllerConfiguration WHERE slot_id = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
