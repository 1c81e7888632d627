/*
 * Runs a six-step setup wizard in its own frame: a strip of step labels joined by arrows sits
 * above a stack of six screen panels that share one grid cell, with Cancel or Back and Next below.
 * current_screen holds the active step. NextClicked and BackClicked switch on it, swap which panel
 * is visible, call SetScreenSelection to recolor the strip, and then store the new step. Moving
 * forward from the password, IP and notification steps first asks that screen to save its changes,
 * and the wizard stays put when the save reports failure. Cancel and Finish both leave through the
 * inherited SwitchScreen call toward the monitoring system-information view.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.monitoring.SystemInformation;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GUIWizard extends SanfinityFrame
{
	// Cached class used to locate the arrow images
	static Class guiWizardClass;

	static ImageIcon selarrowIcon = new ImageIcon((guiWizardClass == null ? (guiWizardClass = loadClass("com.telrazo.rts.raidtecmanager.administration.GUIWizard")) : guiWizardClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/selarrow.gif"));
	/**
	 * SetScreenSelection gives selarrowIcon to the arrow just before the current step and
	 * notselarrowIcon to every other arrow.
	 */
	static ImageIcon notselarrowIcon = new ImageIcon((guiWizardClass == null ? (guiWizardClass = loadClass("com.telrazo.rts.raidtecmanager.administration.GUIWizard")) : guiWizardClass).getResource("/com/telrazo/rts/raidtecmanager/GIF/notselarrow.gif"));
	/**
	 * Step numbers run 1 to 6 in the order the steps appear. They are the values of
	 * current_screen and of SetScreenSelection's argument.
	 */
	static final int WELCOME_SCREEN = 1;
	static final int PASSWORD_SCREEN = 2;
	static final int IP_SCREEN = 3;
	static final int NOTIFICATION_SCREEN = 4;
	static final int SYSTEM_INFORMATION_SCREEN = 5;
	static final int FINAL_WIZARD_SCREEN_SCREEN = 6;

	/**
	 * Stays -1 until jbInit stores WELCOME_SCREEN. NextClicked and BackClicked do nothing for a
	 * value outside 1 to 6, because no case matches.
	 */
	int current_screen = -1;

	ActionListener helpListener = null;
	JPanel contentPane = null;

	/**
	 * Uses a GridBagLayout with the step strip in row 0, the six stacked screens in row 1 and the
	 * buttons in row 2.
	 */
	JPanel displayPanel = new JPanel();

	/**
	 * Back and Cancel share grid cell (0,2), so the handlers keep exactly one of them visible:
	 * Cancel on the welcome step and Back on every later step.
	 */
	IconButton Back = new IconButton();
	ActionListener BackListener = null;
	IconButton Next = new IconButton();
	ActionListener NextListener;
	ActionListener CancelListener;
	IconButton Cancel = new IconButton();

	/**
	 * All six screens are created once in jbInit and never removed. Changing steps only toggles
	 * their visibility, so a screen keeps its state unless a step reloads it, as happens to the IP
	 * screen each time it is entered.
	 */
	WelcomeScreen welcomeScreen = null;
	PasswordConfiguration passwordScreen = null;
	public IPSettings ipScreen = null;
	NotificationSetup notificationScreen = null;
	SystemInformation systemInformationScreen = null;
	FinalWizardScreen finalWizardScreen = null;

	/**
	 * The step strip holds six labels alternating with five arrows, in columns 0 to 10 of a single
	 * row.
	 */
	JPanel locationPanel = new JPanel();
	JLabel welcomeLabel = new JLabel();
	JLabel arrowOne = new JLabel();
	JLabel passwordLabel = new JLabel();
	JLabel arrowTwo = new JLabel();
	JLabel ipLabel = new JLabel();
	JLabel arrowThree = new JLabel();
	JLabel notificationLabel = new JLabel();
	JLabel arrowFour = new JLabel();
	JLabel systemInformationLabel = new JLabel();
	JLabel arrowFive = new JLabel();
	JLabel finalWizardScreenLabel = new JLabel();

	/**
	 * Sizes the frame to MainApp.frameSize, clipped to the screen, and centers it.
	 */
	public GUIWizard()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The Dimension is copied so that the clipping below does not alter the shared
		// MainApp.frameSize.
		Dimension newFrameSize = new Dimension(MainApp.frameSize);

		// Each dimension is clipped separately, which keeps both centering offsets below at zero
		// or more.
		if (newFrameSize.height > screenSize.height)
			newFrameSize.height = screenSize.height;
		if (newFrameSize.width > screenSize.width)
			newFrameSize.width = screenSize.width;
		// Each offset is half the leftover screen space. Example: a 1024x768 frame on a 1280x1024
		// screen is placed at (128, 128); on an 800x600 screen it is clipped to 800x600 and placed
		// at (0, 0).
		Point location = new Point((screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2);
		jbInit(newFrameSize, location);
	}

	/**
	 * Uses the given size and position as they are, with no clipping to the screen.
	 */
	public GUIWizard(Dimension frameSize, Point location)
	{
		jbInit(frameSize, location);
	}

	/**
	 * Builds the frame in this order: button listeners and texts, the step strip, the six screens,
	 * the layout, and then the welcome state. setVisible comes last, so the frame appears only
	 * once it is fully assembled.
	 */
	void jbInit(Dimension frameSize, Point location)
	{
		this.setIconImage(MainApp.sanfinityIcon.getImage());
		SetSizeAndPosition(frameSize, location);

		helpListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					MainApp.LaunchPDF();
				}

			};

		// helpButton, statusBar, res, resRM and resTT are not declared in this class and come from
		// SanfinityFrame or its ancestors.
		helpButton.addActionListener(helpListener);

		// Cancel is shown only on the welcome step. It leaves for the same monitoring view that
		// Finish reaches on the last step, and the listener itself saves nothing.
		CancelListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SwitchScreen(res.getString("System_Information"), res.getString("MONITORING"));
				}

			};

		Cancel.addActionListener(CancelListener);
		Cancel.setText(res.getString("Cancel"));

		NextListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					NextClicked();
				}

			};

		Next.addActionListener(NextListener);
		// NextClicked renames this button Finish on step 6, and BackClicked restores this exact
		// text. A change to the Next label here must also be made there.
		Next.setText(String.valueOf(res.getString("Next")).concat(">>"));

		BackListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BackClicked();
				}

			};

		Back.addActionListener(BackListener);
		Back.setText(String.valueOf("<<".concat(String.valueOf(res.getString("Back")))));

		locationPanel.setBackground(AppLookAndFeel.rtBackground);
		locationPanel.setLayout(new GridBagLayout());

		welcomeLabel.setText(res.getString("Welcome_Screen"));
		welcomeLabel.setHorizontalTextPosition(JLabel.CENTER);
		welcomeLabel.setHorizontalAlignment(JLabel.CENTER);
		welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
		welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);
		welcomeLabel.setOpaque(true);
		welcomeLabel.setFont(AppLookAndFeel.boldLabelFont);
		// Every arrow starts with the unselected icon. SetScreenSelection reassigns all five once
		// the strip is built.
		arrowOne.setIcon(notselarrowIcon);
		arrowOne.setBackground(AppLookAndFeel.rtLabelBg);

		passwordLabel.setText(res.getString("Password"));
		passwordLabel.setHorizontalTextPosition(JLabel.CENTER);
		passwordLabel.setHorizontalAlignment(JLabel.CENTER);
		passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
		passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);
		passwordLabel.setOpaque(true);
		passwordLabel.setFont(AppLookAndFeel.boldLabelFont);
		arrowTwo.setIcon(notselarrowIcon);
		arrowTwo.setBackground(AppLookAndFeel.rtLabelBg);

		ipLabel.setText(res.getString("IP_Connection"));
		ipLabel.setHorizontalTextPosition(JLabel.CENTER);
		ipLabel.setHorizontalAlignment(JLabel.CENTER);
		ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
		ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
		ipLabel.setOpaque(true);
		ipLabel.setFont(AppLookAndFeel.boldLabelFont);
		arrowThree.setIcon(notselarrowIcon);
		arrowThree.setBackground(AppLookAndFeel.rtLabelBg);

		arrowFour.setIcon(notselarrowIcon);
		arrowFour.setBackground(AppLookAndFeel.rtLabelBg);

		arrowFive.setIcon(notselarrowIcon);
		arrowFive.setBackground(AppLookAndFeel.rtLabelBg);

		notificationLabel.setText(res.getString("E_Mail_Setup"));
		notificationLabel.setHorizontalTextPosition(JLabel.CENTER);
		notificationLabel.setHorizontalAlignment(JLabel.CENTER);
		notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
		notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);
		notificationLabel.setOpaque(true);
		notificationLabel.setFont(AppLookAndFeel.boldLabelFont);

		systemInformationLabel.setText(res.getString("System_Information"));
		systemInformationLabel.setHorizontalTextPosition(JLabel.CENTER);
		systemInformationLabel.setHorizontalAlignment(JLabel.CENTER);
		systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
		systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
		systemInformationLabel.setOpaque(true);
		systemInformationLabel.setFont(AppLookAndFeel.boldLabelFont);

		finalWizardScreenLabel.setText(resRM.getString("next_steps"));
		finalWizardScreenLabel.setHorizontalTextPosition(JLabel.CENTER);
		finalWizardScreenLabel.setHorizontalAlignment(JLabel.CENTER);
		finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
		finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
		finalWizardScreenLabel.setOpaque(true);
		finalWizardScreenLabel.setFont(AppLookAndFeel.boldLabelFont);

		// Labels get weightx 1.0 and fill BOTH, so they share spare width equally and stretch to
		// fill their cells. Arrows get weight 0 and no fill, so they keep the icon's size.
		locationPanel.add(welcomeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowOne, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(passwordLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowTwo, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(ipLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowThree, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(notificationLabel, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowFour, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(systemInformationLabel, new GridBagConstraints(8, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(arrowFive, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(finalWizardScreenLabel, new GridBagConstraints(10, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Each step change afterwards only shows or hides these same instances. The
		// system-information screen is created wider than the other five.
		welcomeScreen = new WelcomeScreen(650, 350);
		passwordScreen = new PasswordConfiguration(true, 650, 350);
		ipScreen = new IPSettings(true, 650, 350);
		notificationScreen = new NotificationSetup(true, 650, 350);
		systemInformationScreen = new SystemInformation(true, 730, 350);
		finalWizardScreen = new FinalWizardScreen(650, 350);

		systemInformationScreen.setBackground(AppLookAndFeel.rtBackground);

		contentPane = (JPanel)getContentPane();

		displayPanel.setBackground(AppLookAndFeel.rtBackground);
		displayPanel.setLayout(new GridBagLayout());
		// The strip spans both button columns and is inset 70 pixels left and right and 10 below.
		// It fills horizontally but takes no spare height.
		displayPanel.add(locationPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 10, 70), 0, 0));
		// All six screens sit in the same cell (0,1), span both columns and take all spare height.
		// GridBagLayout lays out only visible components, so setVisible alone decides which screen
		// appears.
		displayPanel.add(welcomeScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		displayPanel.add(passwordScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		displayPanel.add(ipScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		displayPanel.add(notificationScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		displayPanel.add(systemInformationScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		displayPanel.add(finalWizardScreen, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		// Cancel and Back go into the same cell, with Next beside them in column 1.
		displayPanel.add(Cancel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		displayPanel.add(Back, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		displayPanel.add(Next, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		contentPane.setBackground(AppLookAndFeel.rtBackground);
		// The cast needs the content pane to be a JPanel, and these constraints only take effect
		// under a GridBagLayout. The wizard takes row 2 and the status bar row 3.
		contentPane.add(displayPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

		// Sets the starting state of step 1: only the welcome screen shown, Back hidden and Cancel
		// visible.
		welcomeScreen.setVisible(true);
		passwordScreen.setVisible(false);
		ipScreen.setVisible(false);
		Back.setVisible(false);
		notificationScreen.setVisible(false);
		systemInformationScreen.setVisible(false);
		finalWizardScreen.setVisible(false);
		// The strip is recolored before current_screen is stored, the same order the Next and Back
		// handlers use. The recoloring depends only on its argument, not on current_screen.
		SetScreenSelection(WELCOME_SCREEN);
		current_screen = WELCOME_SCREEN;

		SetToolTips();

		setVisible(true);
	}

	/**
	 * Sets the three button tips from resTT, but only when AppSettings.enable_tooltips is on.
	 * ClearToolTips undoes it.
	 */
	public void SetToolTips()
	{
		try
		{
			if (!AppSettings.enable_tooltips)
				return;
			Back.setToolTipText(resTT.getString("back_tt"));
			Next.setToolTipText(resTT.getString("next_tt"));
			Cancel.setToolTipText(resTT.getString("cancel_tt"));
		}
		catch (Exception ex)
		{
			// A failed lookup is reported here and not rethrown. Tips after the failing one stay
			// unset, while the wizard keeps working.
			Convert.DisplayStackTrace(ex);
		}
	}

	/**
	 * Passing null removes each button's tooltip. This runs whatever AppSettings.enable_tooltips
	 * holds.
	 */
	public void ClearToolTips()
	{
		Back.setToolTipText(null);
		Next.setToolTipText(null);
		Cancel.setToolTipText(null);
	}

	public void home_actionPerformed(ActionEvent e)
	{
		super.home_actionPerformed(e);
	}

	/**
	 * Advances one step based on current_screen. On a saving step, a failed save returns before
	 * any visibility or current_screen change, leaving the user on that step to correct the input.
	 * Example: on IP_SCREEN with only the system name edited, saveSystemName(true) runs. If it
	 * returns false nothing else happens; otherwise TCP saving is skipped because its flag is
	 * clear, and the notification screen opens.
	 */
	void NextClicked()
	{
		switch (current_screen)
		{
			case WELCOME_SCREEN:
				passwordScreen.setVisible(true);
				welcomeScreen.setVisible(false);
				SetScreenSelection(PASSWORD_SCREEN);
				current_screen = PASSWORD_SCREEN;
				// Leaving step 1 swaps Cancel for Back in their shared cell.
				Cancel.setVisible(false);
				Back.setVisible(true);
				break;
			case PASSWORD_SCREEN:
				// Only save when all three password fields have been filled in
				if (passwordScreen.adminNewPasswordField.getPassword().length > 0 && passwordScreen.adminCurrentPasswordField.getPassword().length > 0
						&& passwordScreen.adminConfirmPasswordField.getPassword().length > 0)
				{
					// If any of the three fields is empty, nothing is saved and the wizard still
					// moves on. With all three filled, a false result keeps the user on this step.
					if (!passwordScreen.savePassword(true))
						return;
				}

				passwordScreen.WriteDisplayScreen();
				// The IP screen is refilled from the currently selected system on both paths into
				// it: forward here, and backward from the notification step.
				ipScreen.DisplayCurrentTcpIpInformation(MainApp.getSelectedIpAddress(), MainApp.getSelectedSystem());
				ipScreen.setVisible(true);
				passwordScreen.setVisible(false);
				SetScreenSelection(IP_SCREEN);
				current_screen = IP_SCREEN;
				break;
			case IP_SCREEN:
				// Each save runs only when its change flag is set, because && short-circuits. The
				// system name is saved before the TCP settings, and a failure in the first skips
				// the second.
				if (ipScreen.system_name_field_changed && !ipScreen.saveSystemName(true))
					return;
				if (ipScreen.ipsettings_field_changed && !ipScreen.SaveTcpSettings(true))
					return;
				ipScreen.setVisible(false);
				notificationScreen.DisplayCurrentSettings();
				notificationScreen.setVisible(true);
				SetScreenSelection(NOTIFICATION_SCREEN);
				current_screen = NOTIFICATION_SCREEN;
				break;
			case NOTIFICATION_SCREEN:
				// Notification settings are saved only when smtp_changes_made is set.
				// DisplayCurrentSettings loads the screen's values on the way in from the IP step.
				if(notificationScreen.smtp_changes_made && !notificationScreen.SaveSettings(true))
					return;
				notificationScreen.setVisible(false);
				systemInformationScreen.setVisible(true);
				SetScreenSelection(SYSTEM_INFORMATION_SCREEN);
				current_screen = SYSTEM_INFORMATION_SCREEN;
				break;
			// Nothing is saved on the system-information step; it only opens the final screen and
			// relabels Next.
			case SYSTEM_INFORMATION_SCREEN:
				systemInformationScreen.setVisible(false);
				finalWizardScreen.setVisible(true);
				SetScreenSelection(FINAL_WIZARD_SCREEN_SCREEN);
				current_screen = FINAL_WIZARD_SCREEN_SCREEN;
				Next.setText(res.getString("Finish"));
				break;
			// Finish shows the system-information panel again and hands off to the monitoring view
			// through SwitchScreen. current_screen stays at step 6.
			case FINAL_WIZARD_SCREEN_SCREEN:
				systemInformationScreen.setVisible(true);
				SwitchScreen(res.getString("System_Information"), res.getString("MONITORING"));
				break;
			default:
				break;
		}
	}

	/**
	 * Moves one step back without saving anything. Only the IP screen is reloaded on the way back.
	 * Step 1 has no earlier step and is left unchanged.
	 */
	void BackClicked()
	{
		switch (current_screen)
		{
			case IP_SCREEN:
				passwordScreen.setVisible(true);
				ipScreen.setVisible(false);
				SetScreenSelection(PASSWORD_SCREEN);
				current_screen = PASSWORD_SCREEN;
				break;
			case NOTIFICATION_SCREEN:
				ipScreen.DisplayCurrentTcpIpInformation(MainApp.getSelectedIpAddress(), MainApp.getSelectedSystem());
				ipScreen.setVisible(true);
				notificationScreen.setVisible(false);
				SetScreenSelection(IP_SCREEN);
				current_screen = IP_SCREEN;
				break;
			case SYSTEM_INFORMATION_SCREEN:
				systemInformationScreen.setVisible(false);
				notificationScreen.setVisible(true);
				SetScreenSelection(NOTIFICATION_SCREEN);
				current_screen = NOTIFICATION_SCREEN;
				break;
			case FINAL_WIZARD_SCREEN_SCREEN:
				systemInformationScreen.setVisible(true);
				finalWizardScreen.setVisible(false);
				SetScreenSelection(SYSTEM_INFORMATION_SCREEN);
				current_screen = SYSTEM_INFORMATION_SCREEN;
				Next.setText(String.valueOf(res.getString("Next")).concat(">>"));
				break;
			case WELCOME_SCREEN:
				break;
			case PASSWORD_SCREEN:
				passwordScreen.setVisible(false);
				welcomeScreen.setVisible(true);
				SetScreenSelection(WELCOME_SCREEN);
				current_screen = WELCOME_SCREEN;
				// Returning to step 1 brings Cancel back in place of Back.
				Cancel.setVisible(true);
				Back.setVisible(false);
				break;
		}
	}

	/**
	 * Recolors the step strip for the given step. The step's label swaps colors, taking an
	 * rtLabelFg background with rtLabelBg text, while every other label gets an rtLabelBg
	 * background with rtLabelFg text. Every case sets all six labels and all five arrow icons, so
	 * the result does not depend on the previous selection. Example: for IP_SCREEN, ipLabel is
	 * inverted and arrowTwo, between password and IP, shows the selected arrow. A value outside 1
	 * to 6 changes nothing.
	 */
	void SetScreenSelection(int value)
	{
		switch (value)
		{
			case WELCOME_SCREEN:
				// On step 1 no arrow comes before the selected label, so all five arrows show the
				// unselected icon.
				welcomeLabel.setBackground(AppLookAndFeel.rtLabelFg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelBg);
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);

				passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);

				ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowThree.setBackground(AppLookAndFeel.rtLabelFg);
				arrowThree.setIcon(notselarrowIcon);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFour.setIcon(notselarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFive.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFive.setIcon(notselarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case PASSWORD_SCREEN:
				passwordLabel.setBackground(AppLookAndFeel.rtLabelFg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelBg);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);
				arrowOne.setBackground(AppLookAndFeel.rtLabelBg);
				arrowOne.setIcon(selarrowIcon);

				welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);

				ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowThree.setBackground(AppLookAndFeel.rtLabelFg);
				arrowThree.setIcon(notselarrowIcon);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFour.setIcon(notselarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFive.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFive.setIcon(notselarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case IP_SCREEN:
				ipLabel.setBackground(AppLookAndFeel.rtLabelFg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelBg);
				arrowThree.setBackground(AppLookAndFeel.rtLabelFg);
				arrowThree.setIcon(notselarrowIcon);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelBg);
				arrowTwo.setIcon(selarrowIcon);

				welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);
				passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFour.setIcon(notselarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFive.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFive.setIcon(notselarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case NOTIFICATION_SCREEN:
				arrowFive.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFive.setIcon(notselarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFour.setIcon(notselarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowThree.setBackground(AppLookAndFeel.rtLabelBg);
				arrowThree.setIcon(selarrowIcon);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelFg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelBg);

				welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);

				passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);

				ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case SYSTEM_INFORMATION_SCREEN:
				arrowFive.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFive.setIcon(notselarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelBg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelBg);
				arrowFour.setIcon(selarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelFg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelBg);
				arrowThree.setIcon(notselarrowIcon);
				arrowThree.setBackground(AppLookAndFeel.rtLabelBg);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);

				welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);

				passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);

				ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
				break;
			case FINAL_WIZARD_SCREEN_SCREEN:
				arrowFive.setBackground(AppLookAndFeel.rtLabelBg);
				arrowFive.setIcon(selarrowIcon);

				finalWizardScreenLabel.setBackground(AppLookAndFeel.rtLabelFg);
				finalWizardScreenLabel.setForeground(AppLookAndFeel.rtLabelBg);
				arrowFour.setBackground(AppLookAndFeel.rtLabelFg);
				arrowFour.setIcon(notselarrowIcon);

				systemInformationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				systemInformationLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowThree.setIcon(notselarrowIcon);
				arrowThree.setBackground(AppLookAndFeel.rtLabelBg);

				notificationLabel.setBackground(AppLookAndFeel.rtLabelBg);
				notificationLabel.setForeground(AppLookAndFeel.rtLabelFg);

				welcomeLabel.setBackground(AppLookAndFeel.rtLabelBg);
				welcomeLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowOne.setBackground(AppLookAndFeel.rtLabelFg);
				arrowOne.setIcon(notselarrowIcon);

				passwordLabel.setBackground(AppLookAndFeel.rtLabelBg);
				passwordLabel.setForeground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setBackground(AppLookAndFeel.rtLabelFg);
				arrowTwo.setIcon(notselarrowIcon);

				ipLabel.setBackground(AppLookAndFeel.rtLabelBg);
				ipLabel.setForeground(AppLookAndFeel.rtLabelFg);
		}

	}

	/**
	 * Runs the superclass cleanup first, then detaches listeners from the help button, all six
	 * screens and the three buttons, nulling the listener fields and the buttons. Afterwards Next,
	 * Back and Cancel are null, so this must follow the last call to NextClicked, BackClicked or
	 * the tooltip methods.
	 */
	public void RemoveListeners()
	{
		super.RemoveListeners();

		helpButton.removeActionListener(helpListener);
		helpListener = null;

		welcomeScreen.RemoveListeners();
		passwordScreen.RemoveListeners();
		ipScreen.RemoveListeners();
		notificationScreen.RemoveListeners();
		systemInformationScreen.RemoveListeners();
		finalWizardScreen.RemoveListeners();

		// Each IconButton is removed as its own mouse listener, and then loses its action
		// listener.
		Next.removeMouseListener(Next);
		Next.removeActionListener(NextListener);
		NextListener = null;
		Next = null;

		Back.removeMouseListener(Back);
		Back.removeActionListener(BackListener);
		BackListener = null;
		Back = null;

		Cancel.removeMouseListener(Cancel);
		Cancel.removeActionListener(CancelListener);
		CancelListener = null;
		Cancel = null;
	}

	/**
	 * Serves the static icon initializers. A checked ClassNotFoundException cannot escape a field
	 * initializer, so it is rethrown as the unchecked NoClassDefFoundError carrying the same
	 * message.
	 */
	static Class loadClass(String className)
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
}
