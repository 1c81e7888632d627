/*
 * Abstract base window for every screen of the manager. It builds the shared top area: a header,
 * the menu bar, and a bar with logout, home, log and help controls. It also keeps a status bar
 * whose text follows the bar button under the mouse, and runs a timer that flashes the log icon
 * while new alerts exist. SwitchScreen moves between screens by building a new subclass with the
 * same size and location, storing it in AppSettings.currentFrame and then disposing the outgoing
 * window. Before the swap, divider positions of the static split panes are saved into AppSettings
 * so the next screen can restore them. Both exit paths send a shutdown alert to the selected
 * system before calling System.exit.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.MenuLabelPanelBorder;
import com.telrazo.rts.raidtecmanager.administration.ColourConfigFrame;
import com.telrazo.rts.raidtecmanager.administration.EditPortMapping;
import com.telrazo.rts.raidtecmanager.administration.GUIWizard;
import com.telrazo.rts.raidtecmanager.administration.IPScreen;
import com.telrazo.rts.raidtecmanager.administration.LicenceSetup;
import com.telrazo.rts.raidtecmanager.administration.NotificationScreen;
import com.telrazo.rts.raidtecmanager.administration.PasswordScreen;
import com.telrazo.rts.raidtecmanager.administration.PortScreen;
import com.telrazo.rts.raidtecmanager.administration.ServiceOptions;
import com.telrazo.rts.raidtecmanager.administration.SystemTime;
import com.telrazo.rts.raidtecmanager.administration.UpdateLog;
import com.telrazo.rts.raidtecmanager.fcaccess.ModifyLun;
import com.telrazo.rts.raidtecmanager.lv.LVModify;
import com.telrazo.rts.raidtecmanager.monitoring.DiskView;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureBackPanel;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosureFrontPanel;
import com.telrazo.rts.raidtecmanager.monitoring.FullAlertLog;
import com.telrazo.rts.raidtecmanager.monitoring.PortStatistics;
import com.telrazo.rts.raidtecmanager.monitoring.SystemInformationScreen;
import com.telrazo.rts.raidtecmanager.raid.RaidModify;
import com.telrazo.rts.raidtecmanager.raid.SparingStrategy;
import com.telrazo.rts.raidtecmanager.thread.LogThread;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.raidtecmanager.thread.StatisticsThread;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.DefaultValues;
import com.telrazo.rts.util.Convert;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public abstract class SanfinityFrame extends JFrame implements SeekSANInterface
{
	/**
	 * These bundles are static, so every screen shares them. SwitchScreen matches menu labels
	 * against strings from res and resRM, so menu text and these lookups must come from the same
	 * bundles.
	 */
	public static ResourceBundle resRM 	= ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");
	public static ResourceBundle resTT 	= ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	public static ResourceBundle res 	= ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	public static ResourceBundle resHelp = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.HelpRes");
	
	/**
	 * Size restored by processWindowStateEvent whenever the window returns to the NORMAL state.
	 */
	final int initialWidth = 800;
	final int initialHeight = 580;
	
	/**
	 * Set by SwitchScreen on the newly built frame. SwitchScreen reads them from
	 * AppSettings.currentFrame, not from this object, to skip rebuilding the screen that is
	 * already open.
	 */
	String currentScreen = "";
	String currentHeader = "";
	
	JLayeredPane layerPane = new JLayeredPane();
	
	JPanel contentPane;
	
	GridBagLayout contentPaneLayout = new GridBagLayout();
	
	JPanel menuLabelPanel = new JPanel();
	JPanel labelLogoPanel = new JPanel();
		GridBagLayout menuLabelLayout = new GridBagLayout();
		/**
		 * Static, so only one vertical-divider pane exists across all frames. SwitchScreen saves
		 * its divider into AppSettings.split_Location and discards it before the next screen is
		 * built.
		 */
		public static JSplitPane SplitPane	= null;
		/**
		 * Static like SplitPane. Its divider is stored as a distance from the frame bottom (see
		 * CreateHorizontalSplitPanel) so the bottom panel keeps its height when the frame size
		 * changes.
		 */
		public static JSplitPane SplitPaneHorizontal = null;
	
	JPanel menuPanel = new JPanel(); // Inner menu panel
	JLabel blankPanel = new JLabel();
	JLabel raidtecLabel = new JLabel();
	JLabel blankInnerPanel = new JLabel();
	
	JPanel logoPanel = new JPanel(); // Logout and Icons
		public JButton homeButton = new JButton();
		public JButton exitButton = new JButton();
		public JButton helpButton = new JButton();
		public JButton logButton = new JButton();
		public JButton statusButton = new JButton();
		JLabel logoutLabel = new JLabel();
		/**
		 * Clicking the logout label runs ExitApplication, which ends the whole process.
		 */
		MouseListener logoutMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				ExitApplication();
			}
		};
	
	/**
	 * Public so subclasses can set it. It is stopped when the window closes and after a screen
	 * switch away from this frame.
	 */
	public Timer timer = null;
	Timer iconTimer = null; // This is used to flash icons in the system status area
	/**
	 * Created once in DisplayTabPanel, and only when still null.
	 */
	public AppStatusBar statusBar = null;
	
	// Border for menupanel
	MenuLabelPanelBorder menulabelpanelborder = null;
	
	/**
	 * Instance field initialisers, including the listeners declared further down, run before this
	 * body, so DisplayTabPanel can register them. enableEvents makes processWindowStateEvent and
	 * processWindowEvent receive events even when no listeners are added. Every subclass must
	 * chain to this constructor, so each screen runs DisplayTabPanel.
	 */
	public SanfinityFrame()
	{
		DisplayTabPanel();
		setTitle(AppSettings.product_GUI_Title);
		
		//enable window events for resizeing
		enableEvents(AWTEvent.WINDOW_STATE_EVENT_MASK);
	    enableEvents(AWTEvent.WINDOW_FOCUS_EVENT_MASK);
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	ActionListener exitListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			ExitApplication();
		}
	};
	
	ActionListener logListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			DisplayLog();
		}
	};
	
	ActionListener screenListener = null;
	// Flashes the log button icon and shows the new-warnings link while there are new alerts
	ActionListener iconListener = new ActionListener()
	{
		// Runs every 5 seconds from iconTimer. While new alerts exist, each tick swaps the log
		// icon between barLogIcon and blankLogIcon, so it blinks with a 10-second cycle. With no
		// new alerts it shows the "old" icon if any alerts are logged at all, and the plain icon
		// otherwise.
		public void actionPerformed(ActionEvent e)
		{
			int s = AlertLog.getNewAlertCount();
			statusBar.newWarnings.setVisible(s > 0);
			if (s == 0)
			{
				if(AlertLog.GetAlertCount() > 0)
					logButton.setIcon(MainApp.barLogOldIcon);
				else
					logButton.setIcon(MainApp.barLogIcon);
			}
			else
			{
				statusBar.DisplayWarning();
				// Identity comparison works because the icons are shared MainApp objects, so the
				// next tick always picks the other image.
				if (logButton.getIcon() == MainApp.barLogIcon)
					logButton.setIcon(MainApp.blankLogIcon);
				else
					logButton.setIcon(MainApp.barLogIcon);
			}	
		}
	};

	ActionListener homeListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			home_actionPerformed(e);
		}
	};
	
	/**
	 * Hovering a bar button starts a one-shot 100 ms timer. When it fires, the button's tooltip
	 * text is shown in the status bar. The event is captured as final so the delayed callback can
	 * read its component.
	 */
	MouseListener barMouseListener = new MouseAdapter() 
	{
		public void mouseEntered(final MouseEvent e) 
		{
			Timer t = new Timer(100,new ActionListener() 
			{
				public void actionPerformed(ActionEvent f) 
				{
					// Make own location based on object position requesting action
					Point p = new Point();
					p.x = (int)e.getComponent().getLocation().getX()+(((JButton)e.getComponent()).getWidth()/2);
					p.y = (int)e.getComponent().getLocation().getY()+((JButton)e.getComponent()).getHeight();
					
					Point loc = ((JButton)e.getComponent()).getLocationOnScreen();
					// Centres the label's current width on the button's left screen x. Example:
					// button at x=600 with a 200-wide label gives 500. A label narrower than 250
					// is treated as 250, so (250-200)/2=25 moves the start to 475.
					int startOfText = (int)(loc.getX() - ((AppStatusBar.statusBarLabel.getWidth()/2)));
					int positionOfText = (int)(loc.getX());
					int textPos = AppStatusBar.statusBarLabel.getWidth();
					
					if (textPos < 250)
					{
						int textDiff = (250 - textPos) / 2;
						startOfText = startOfText - textDiff;
					}
					
					// Clamps to the left edge, then pulls the text back from the right. Example:
					// frame width 800, start 700, width 200 gives 700+200>800, so start becomes
					// 800-200-10=590.
					if (startOfText < 0)
						startOfText = 0;
					int availablePos = getWidth();
					if (startOfText + textPos > availablePos)
						startOfText = availablePos - textPos - 10;
					
					Point toolPos = new Point();
					toolPos.x = startOfText;
					// Vertical position is the top edge of the status bar inside the current
					// frame.
					toolPos.y = AppSettings.currentFrame.getHeight()-statusBar.getHeight();
					// Buttons only get tooltip text when AppSettings.enable_tooltips is set, and
					// getToolTipText returns null otherwise, in which case nothing is shown. The
					// bold/line-break tags are removed for the single-line status
					// bar.
					String tipText = ((JButton)e.getComponent()).getToolTipText();
					if (tipText == null)
						return;
					statusBar.setToolTipText(tipText.replaceAll("<BR><B>", "").replaceAll("</B>", ""));
					statusBar.setToolTipLocation(positionOfText,toolPos);
				}
			});
			t.setRepeats(false);
			t.start();
			return;
		}
	};
	
	/**
	 * Colours, borders, icons, tooltips and listeners are set inside the try block. A failure
	 * there, such as a missing bundle key, is only logged, and the layout below still runs. The
	 * timer started at the end belongs to this frame, and SwitchScreen stops it.
	 */
	public void DisplayTabPanel()
	{
		try
		{
			contentPane = (JPanel) getContentPane();
			contentPane.setLayout(contentPaneLayout);
			
			contentPane.setBackground(AppLookAndFeel.rtBackground);
			menuLabelPanel.setLayout(menuLabelLayout);
			menuLabelPanel.setBackground(AppLookAndFeel.rtBackground);
			// The border is created only once per instance, even if this method runs again.
			if (menulabelpanelborder == null)	
				menulabelpanelborder = new MenuLabelPanelBorder(AppLookAndFeel.rtMenuBg);
			menuLabelPanel.setBorder(menulabelpanelborder);
			labelLogoPanel.setLayout(new GridBagLayout());
			labelLogoPanel.setBackground(AppLookAndFeel.rtBackground);
			logoPanel.setBackground(AppLookAndFeel.rtBackground);
			logoPanel.setLayout(new GridBagLayout());
			menuPanel.setBackground(AppLookAndFeel.rtMenuBg);
			menuPanel.setLayout(new GridBagLayout());
			blankPanel.setBackground(AppLookAndFeel.rtBackground);
			
			logoutLabel.setText( res.getString("logout") );
			logoutLabel.setBackground(AppLookAndFeel.rtBackground);
			logoutLabel.setForeground(Color.blue);
			logoutLabel.setFont(AppLookAndFeel.LabelFont);
			logoutLabel.addMouseListener(logoutMouseListener);
			// Tooltip texts are set only when enabled. barMouseListener relies on a null tooltip
			// meaning "show nothing".
			if (AppSettings.enable_tooltips)
				logoutLabel.setToolTipText(resTT.getString("logout_tt"));
			
			homeButton.setBackground(AppLookAndFeel.rtBackground);
			homeButton.setBorder(BorderFactory.createEmptyBorder());
			homeButton.setMaximumSize( MainApp.barButtonDim);
			homeButton.setMinimumSize(MainApp.barButtonDim);
			homeButton.setPreferredSize( MainApp.barButtonDim);
			homeButton.setActionCommand("home");
			homeButton.addMouseListener(barMouseListener);
			
			homeButton.setIcon(MainApp.barHomeIcon);
			if (AppSettings.enable_tooltips)
				homeButton.setToolTipText(resTT.getString("system_information_tt"));
			homeButton.addActionListener(homeListener);
	
			raidtecLabel.setIcon(MainApp.raidtecSolutionsIcon);
			raidtecLabel.setHorizontalAlignment(SwingConstants.CENTER);
			raidtecLabel.setOpaque(false);
			
			exitButton.setIcon(MainApp.barExitIcon);
			exitButton.setBackground(AppLookAndFeel.rtBackground);
			if (AppSettings.enable_tooltips)
				exitButton.setToolTipText(resTT.getString("logout_tt"));
			exitButton.setPreferredSize( MainApp.barButtonDim);
			exitButton.setMinimumSize( MainApp.barButtonDim);
			exitButton.setMaximumSize( MainApp.barButtonDim);
			exitButton.addMouseListener(barMouseListener);
			exitButton.setBorder(BorderFactory.createEmptyBorder());
			exitButton.addActionListener(exitListener);
			
			helpButton.setBorder(BorderFactory.createEmptyBorder());
			helpButton.setMaximumSize( MainApp.barButtonDim);
			helpButton.setMinimumSize( MainApp.barButtonDim);
			helpButton.setPreferredSize( MainApp.barButtonDim);
			helpButton.setBackground(AppLookAndFeel.rtBackground);
			if (AppSettings.enable_tooltips)
				helpButton.setToolTipText(resTT.getString("help_tt"));
			helpButton.setIcon(MainApp.barHelpIcon);
			helpButton.addMouseListener(barMouseListener);	
			
			logButton.setBorder(BorderFactory.createEmptyBorder());
			int logWidth = MainApp.barLogIcon.getIconWidth();
			int logHeight = MainApp.barLogIcon.getIconHeight();
			Dimension buttonDim = new Dimension(logWidth,logHeight);
			logButton.setMaximumSize( MainApp.barButtonDim);
			logButton.setMinimumSize( MainApp.barButtonDim);
			logButton.setPreferredSize( MainApp.barButtonDim);
			logButton.setBackground(AppLookAndFeel.rtBackground);
			if (AppSettings.enable_tooltips)
				logButton.setToolTipText(resTT.getString("system_log_tt"));
			logButton.setIcon(MainApp.barLogIcon);
			logButton.addMouseListener(barMouseListener);
			logButton.addActionListener(logListener);
			
		}
		catch(Exception ex)
        {
        	Convert.DisplayStackTrace(ex);
        }
        // Setup panels
		logoPanel.add(logoutLabel,		  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 , GridBagConstraints.EAST,   GridBagConstraints.NONE, new Insets(5, 0, 0, 15),0,0));
		logoPanel.add(homeButton,       new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0 , GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 0, 0, 5),3,3));
		logoPanel.add(logButton,       new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0 , GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 0, 0, 5),3,3));
		logoPanel.add(helpButton,       new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0 , GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 0, 0, 5),3,3));
		logoPanel.add(raidtecLabel,       new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0 , GridBagConstraints.NORTHEAST,   GridBagConstraints.NONE, new Insets(5, 6, 0, 12),0,0));

		// MainApp.menuBar and MainApp.headerPanel are shared components. In Swing, adding a
		// component to a new parent removes it from its old one, so each new screen takes them
		// over from the frame it replaces.
		menuLabelPanel.add(MainApp.menuBar,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
		// Add inner menu panel
		menuLabelPanel.add(blankInnerPanel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 25));

		labelLogoPanel.add(menuLabelPanel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		labelLogoPanel.add(blankPanel,   new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		labelLogoPanel.add(logoPanel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The header fills row 0 across both columns and is padded 15 px taller. The label and
		// logo strip sits under it in row 1.
		contentPane.add(MainApp.headerPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 15));
		contentPane.add(labelLogoPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
	            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		if (statusBar == null)
		{
			statusBar = new AppStatusBar(true);
			statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
			statusBar.setText(" ");
		}
		
		// Initial delay 0 makes the first tick run at once, so the log icon shows the current
		// alert state as soon as the frame is built. Later ticks run every 5 s.
		iconTimer = new Timer (5000,iconListener);
		iconTimer.setInitialDelay(0);
		iconTimer.start();
		// Add border to content panel
		contentPane.setBorder(BorderFactory.createLoweredBevelBorder());
	}
	
	/**
	 * Reapplies the bar tooltips from resTT. The home button gets "home_tt" here, not the
	 * "system_information_tt" used in DisplayTabPanel. When tooltips are disabled it returns at
	 * once and leaves any existing texts in place.
	 */
	public void SetToolTips()
	{
		try
		{
			if( !AppSettings.enable_tooltips )
				return;
				
			homeButton.setToolTipText( resTT.getString( "home_tt" ) );
			exitButton.setToolTipText( resTT.getString( "logout_tt" ) );
			helpButton.setToolTipText( resTT.getString( "help_tt" ) );
			logButton.setToolTipText( resTT.getString( "system_log_tt" ) );
			statusButton.setToolTipText( resTT.getString( "staus_tt" ) );
		}
		catch( Exception ex )
		{
			Convert.DisplayStackTrace( ex );
		}
	}
	
	public void ClearToolTips()
	{
		
	}
	
	/**
	 * Applies size and location together. processWindowStateEvent uses it to reset the window.
	 */
	public void SetSizeAndPosition(Dimension frameSize,Point location)
	{
		setSize(frameSize);
		setLocation(location);
	}
	
	/**
	 * On a change to NORMAL, such as a restore from maximized or iconified, the window is reset to
	 * 800x580, centred horizontally and 5 px from the top. Example: a screen 1280 wide gives
	 * x=(1280-800)/2=240. The super call still passes the event on to any registered listeners.
	 */
	protected void processWindowStateEvent(WindowEvent e) 
	{
		if (e.getNewState() == Frame.NORMAL)
		{
			// Restore the initial size, centred horizontally near the top of the screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension newFrameSize = new Dimension( initialWidth, initialHeight );
			Point location = new Point( ( screenSize.width - newFrameSize.width ) / 2, 5 );
			SetSizeAndPosition(newFrameSize,location);
			validate();
		}
		super.processWindowStateEvent(e);
	}
	
	protected void processWindowEvent(WindowEvent e) 
	{
		// For a closing window this branch ends in System.exit, so the super call below is reached
		// only for other window events.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			try
			{
				System.out.print("In Exit Hook\n");
				
				// stop timer try and kill any connections
				if(timer != null)
		            timer.stop();
				MainApp.cleanUpMainApp();
				
				String error = AppSettings.product_GUI_Title + resRM.getString( "is_shutting_down");
				AlertLogEntry alert_log		= new AlertLogEntry();
		        alert_log.alert_type						= AlertLogEntry.APPLICATION;
		        alert_log.message							= error;
		        alert_log.time_descriptor					= MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
		        
		        // Message boxes are turned off while the alert is sent, so a send failure during
		        // shutdown does not block on a dialog. The previous flag is put back afterwards.
		        boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
		        RaidCommand.dont_display_message_box = true;
		        
		        RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,alert_log,null,MainApp.getSelectedSystem());
				CommandThread alertThread	= new CommandThread(sendAlert,true);
				// Calling run() directly runs the command on the current thread, so the alert has
				// been sent before the exit below.
				alertThread.run();
				
		        RaidCommand.dont_display_message_box = prev_dont_display_message_box;
			
				AppSettings.notify_exit = true;
				
				System.out.print("\n[ TIME : " + Convert.getDateString()+" " + Convert.getTimeString() + "]");
				System.out.print("Exiting Application\n");
			}
			catch(Exception ex)
			{
				Convert.DisplayStackTrace(ex);
			}
			// Runs even when the shutdown steps throw, so closing the window always ends the
			// process with status 0.
			System.exit(0);
		}
		super.processWindowEvent(e);
	}
	
	//	 Menu events
	public void home_actionPerformed(ActionEvent e)
	{
		goHome();
	}
	
	// Switches to the system information screen
	public void goHome()
	{
		ModifyLun.checkSesSpecVersion(res.getString("System_Information"),res.getString("MONITORING"),0);
		SwitchScreen(res.getString("System_Information"),res.getString("MONITORING"));
		MainApp.menuBar.SetCurrentMenuSelection(res.getString("MONITORING"));
	}
	
	// Menu events
	void log_actionPerformed(ActionEvent e)
	{
		DisplayLog();
	}
	
	// Checks whether commands may be sent, warning the user if not
	public boolean GenericCanExecuteCommand(String title)
	{
		if(AppSettings.connectionMode !=DefaultValues.NORMAL_CONNECTION)
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Commands_cannot_be"),title,JOptionPane.WARNING_MESSAGE);
			return false;
		}
			
		if(RaidCommand.GetUpgradeFirmwareFlag())
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame,res.getString("Commands_cannot_Upgrade"),title,JOptionPane.WARNING_MESSAGE);
			return false;
		}
		else if(SesPages.display_message)
		{
			JOptionPane.showMessageDialog(AppSettings.currentFrame,MainApp.Commands_cannot_initial,title,JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
	
	// Removes the listeners added to the bar buttons and the logout label
	public void RemoveListeners()
	{
		// MOUSE LISTENERS
		homeButton.removeActionListener(homeListener);
		homeButton.removeMouseListener(barMouseListener);
		exitButton.removeActionListener(exitListener);
		exitButton.removeMouseListener(barMouseListener);
		helpButton.removeMouseListener(barMouseListener);
		logButton.removeMouseListener(barMouseListener);
		logButton.removeActionListener(logListener);
		
		logoutLabel.removeMouseListener(logoutMouseListener);
	}

	// Stops the background threads, closes all connections, sends a shutdown alert and exits
	public void ExitApplication()
	{
		try
		{
			setCursor(AppLookAndFeel.hourglassCursor);
			SesThread.run_thread = false;
			LogThread.run_thread = false;
			StatisticsThread.run_thread = false;
			CheckSpaceThread.run_thread = false;
			MainApp.AlertList.stopTimer();
			
			// Try and close all connections
			for(int x=0;x<AppSettings.ipConnections.size();x++)
			{
				String ip = (String)AppSettings.ipConnections.elementAt(x);
				SesPages.CloseConnection(ip);
			}
			
			String error = AppSettings.product_GUI_Title + resRM.getString( "is_shutting_down");
			AlertLogEntry alert_log		= new AlertLogEntry();
	        alert_log.alert_type						= AlertLogEntry.APPLICATION;
	        alert_log.message							= error;
	        alert_log.time_descriptor					= MainApp.GetSystemTimeFromDb(MainApp.getSelectedSystem());
	        
	        boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;
	        RaidCommand.dont_display_message_box = true;
	        
	        RaidCommand sendAlert = new RaidCommand(RaidCommand.SEND_ALERT,alert_log,null,MainApp.getSelectedSystem());
	        CommandThread alertThread = new CommandThread(sendAlert,true);
	        alertThread.run();
	        
	        RaidCommand.dont_display_message_box = prev_dont_display_message_box;
		
			AppSettings.notify_exit = true;
			
			System.out.print("\n[ TIME : " + Convert.getDateString()+" " + Convert.getTimeString() + "]");
			System.out.print("Exiting Application\n");
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		System.exit(0);
	}
	
	// Creates the vertically split pane, keeping the stored distance of the divider from the frame bottom
	public static void CreateHorizontalSplitPanel(Component Panel1, Component Panel2)
	{
		try
		{
			if (SplitPaneHorizontal != null)
			{
				SplitPaneHorizontal.removeAll();
				SplitPaneHorizontal = null;
			}
			SplitPaneHorizontal = new JSplitPane (JSplitPane.VERTICAL_SPLIT, Panel1, Panel2);
			SplitPaneHorizontal.setBorder(BorderFactory.createEmptyBorder());
			double initial_split_location = (AppSettings.currentFrame.getHeight() - AppSettings.split_Location_horizontal);
			if (initial_split_location <= 0)
				initial_split_location = AppSettings.split_Location_horizontal;
			SplitPaneHorizontal.setDividerLocation((int)initial_split_location);
			SplitPaneHorizontal.setResizeWeight(1);
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}	
	}
	
	// Shows the full alert log window
	public void DisplayLog()
	{
		if (!MainApp.logDisplayed)
		{
			if (MainApp.fullAlert != null)
			{
				MainApp.fullAlert.removeall();
				MainApp.fullAlert = null;
				
			}
			MainApp.fullAlert = new FullAlertLog(MainApp.AlertList);
			boolean packFrame = false;
			if (packFrame)
			{
				MainApp.fullAlert.pack();
			}
			else
			{
				MainApp.fullAlert.validate();
			}
			// Center the window
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = MainApp.fullAlert.getSize();
			if (frameSize.height > screenSize.height)
			{
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width)
			{
				frameSize.width = screenSize.width;
			}
			MainApp.fullAlert.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			MainApp.fullAlert.setVisible(true);
		}
		else
		{
			MainApp.fullAlert.setVisible(true);
			MainApp.fullAlert.requestFocus();		
		}
	}
	
	// "Table_View" button of the LV settings panel; only LVModify has a table view to go back to
	public void ShowTableOptionPaneOnModifyScreen()
	{
	}
	
	// Replaces the current frame with the screen selected from the menu
	public void SwitchScreen(String screenName,String header)
	{
		SwitchScreen(screenName,header,false);
	}
	
	public void SwitchScreen(String screenName,String header,boolean display_controller_services)
	{
		try
		{
		    // Compares against the frame held in AppSettings.currentFrame. Asking for the screen
		    // already open does nothing.
		    String curScreen = ((SanfinityFrame)AppSettings.currentFrame).currentScreen;
	        String curHeader = ((SanfinityFrame)AppSettings.currentFrame).currentHeader;
			if(!(curHeader.equals(header)) || !(curScreen.equals(screenName)))
			{
				// About under ADMINISTRATION returns before any teardown, so the current screen
				// stays fully intact.
				if(header.equals(res.getString("ADMINISTRATION")) && screenName.equals(res.getString("About")+" "+AppSettings.productName))
					return;
				if (SplitPane != null)
				{
					AppSettings.split_Location = SplitPane.getDividerLocation();
					SplitPane.removeAll();
					SplitPane = null;
				}	
				
				if (SplitPaneHorizontal != null)
				{
					// Saved as a distance from the frame bottom, the same form
					// CreateHorizontalSplitPanel reads back.
					AppSettings.split_Location_horizontal = (AppSettings.currentFrame.getHeight() - SplitPaneHorizontal.getDividerLocation());
					SplitPaneHorizontal.removeAll();
					SplitPaneHorizontal = null;
				}

				// Stops this frame's flashing timer. The next screen starts its own in
				// DisplayTabPanel, so without this stop two timers would drive the shared log
				// icon.
				if (iconTimer != null)
				{
					iconTimer.stop();
					iconTimer.removeActionListener(iconListener);
					iconListener = null;
				}
				
				setCursor(AppLookAndFeel.hourglassCursor);
				// Captured so the new screen opens with the same size and position as this one.
				Dimension frameSize = getSize();
				Point location = getLocation();
				statusBar.setSystemText(MainApp.getSelectedSystem());
				
				// need to remove all lisetners
				SanfinityFrame thisFrame = this;
				((SanfinityFrame)AppSettings.currentFrame).RemoveListeners();
				
				try
				{
					// Screens are chosen by localised header and screen name. "Create" appears
					// under both RAID and LOGICAL_VOLUME, and the header decides which one is
					// built. Port_Statistics is looked up in resRM rather than res.
					if(header.equals(res.getString("RAID")))
					{
						if(screenName.equals(res.getString("Status")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.raid.RAIDView(frameSize,location);
						else if(screenName.equals(res.getString("Create")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.raid.RaidCreate(frameSize,location);
						else if(screenName.equals(res.getString("Verify")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.raid.RaidVerify(frameSize,location);
						else if(screenName.equals(res.getString("Expand")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.raid.RaidExpand(frameSize,location);
						else if(screenName.equals(res.getString("Modify")))
							AppSettings.currentFrame = new RaidModify(frameSize,location);
						else if(screenName.equals(res.getString("Sparing_Strategy")))
							AppSettings.currentFrame = new SparingStrategy(frameSize,location);
					}
					else if(header.equals(res.getString("MONITORING")))
					{
						if (screenName.equals(res.getString("System_Information")))
							AppSettings.currentFrame = new SystemInformationScreen(frameSize,location);
						else if(screenName.equals(res.getString("Front_View")))
							AppSettings.currentFrame = new EnclosureFrontPanel(frameSize,location);
						else if(screenName.equals(res.getString("Back_View")))
							AppSettings.currentFrame = new EnclosureBackPanel(frameSize,location);
						else if(screenName.equals(res.getString("Disk_View")))
							AppSettings.currentFrame = new DiskView(frameSize,location);
						else if (screenName.equals(resRM.getString( "Port_Statistics" )))
	                    	AppSettings.currentFrame = new PortStatistics(frameSize,location);
					}
					else if(header.equals(res.getString("LOGICAL_VOLUME")))
					{
						if(screenName.equals(res.getString("View")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.lv.LVView(frameSize,location);
						else if(screenName.equals(res.getString("Create")))
							AppSettings.currentFrame = new com.telrazo.rts.raidtecmanager.lv.LVCreate(frameSize,location);
						else if(screenName.equals(res.getString("LV_Modify")))
						{
							// LVModify gets UpdateLVInfo called as soon as it is constructed,
							// before it is stored as the current screen's name.
							AppSettings.currentFrame = new LVModify(frameSize,location);
							((LVModify)AppSettings.currentFrame).UpdateLVInfo();
						}
						else if(screenName.equals(res.getString("Host_Mapping")))
						{
							AppSettings.currentFrame = new ModifyLun(frameSize,location);
						}
					}
					else if(header.equals(res.getString("ADMINISTRATION")))
					{
						if(screenName.equals(res.getString("Licence_Setup")))
							AppSettings.currentFrame = new LicenceSetup(frameSize,location);
						else if(screenName.equals(res.getString("IP_Connection")))
							AppSettings.currentFrame = new IPScreen(frameSize, location);
						else if(screenName.equals(res.getString("E_Mail_Setup")))
							AppSettings.currentFrame = new NotificationScreen(frameSize,location);
						else if(screenName.equals(res.getString("Change_Password")))
							AppSettings.currentFrame = new PasswordScreen(frameSize,location);
						else if(screenName.equals(res.getString("Service_Options")))
							AppSettings.currentFrame = new ServiceOptions(frameSize,location,display_controller_services);
						else if(screenName.equals(res.getString("Set_System_Time")))
							AppSettings.currentFrame = new SystemTime(frameSize,location);
						else if(screenName.equals(res.getString("Edit_Port_Mapping")))
							AppSettings.currentFrame = new EditPortMapping(frameSize,location);
						else if(screenName.equals(res.getString("update")))
							AppSettings.currentFrame = new UpdateLog(frameSize,location);
						else if(screenName.equals(res.getString("Port_Status"))||screenName.equals(res.getString("Port_Setup")))
							AppSettings.currentFrame = new PortScreen(frameSize,location);
						else if(screenName.equals(res.getString("Colour_config")))
							AppSettings.currentFrame = new ColourConfigFrame(frameSize,location);
						else if(screenName.equals(res.getString("Wizard")))
							AppSettings.currentFrame = new GUIWizard(frameSize,location);
						else if(screenName.equals(res.getString("About")+" "+AppSettings.productName))
							return;
					}
					else
					{
						return;
					}
				}
				catch(Exception ex)
				{
					Convert.DisplayStackTrace(ex);
				}	
				// The new frame must already be showing when its constructor returns. If it is
				// missing or hidden, the user gets a warning and the process ends with status 1.
				if (AppSettings.currentFrame == null || !AppSettings.currentFrame.isShowing())
				{
				    System.out.println("Failed to initialise frame 1");
					JOptionPane.showMessageDialog(null,res.getString("Failed_to_initialise_screen"),AppSettings.productName,JOptionPane.WARNING_MESSAGE);
					System.exit(1);
					return;
				}
				((SanfinityFrame)AppSettings.currentFrame).currentScreen = screenName;
				((SanfinityFrame)AppSettings.currentFrame).currentHeader = header;
				if(AppSettings.currentFrame != null)
				{
					if(timer != null)
						timer.stop();
					//Validate frames that have preset sizes Pack frames that have useful preferred size info, e.g. from their layout
					boolean packFrame = false;
					if (packFrame)
						AppSettings.currentFrame.pack();
					else
						AppSettings.currentFrame.validate();
					// The outgoing frame is disposed only after the new one is validated, so a
					// window stays on screen throughout the swap.
					thisFrame.dispose();
				}
			}
		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
			System.out.println("Failed to initialise frame 2");
		}	
	}
	/**
	 * Clears only the MAXIMIZED_BOTH bits and keeps the others, so it restores rather than
	 * iconifies. Example: MAXIMIZED_BOTH|ICONIFIED = 6|1 = 7 gives 7 & ~6 = 1.
	 */
	public void minimize()
	{
		int state = this.getExtendedState();
        		// Clear the maximized bits
		state &= ~Frame.MAXIMIZED_BOTH;
		this.setExtendedState(state);
	}
	
	// Maximizes this Frame
	public void maximize(int extended_state)
	{
		int state = extended_state;	
        // Set the maximized bits
        state |= Frame.MAXIMIZED_BOTH;
       	this.setExtendedState(state);
	}
	
	// Overidden so a maximized current frame keeps its state when shown
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if(b && AppSettings.currentFrame != null)
		{
			int extended_state = AppSettings.currentFrame.getExtendedState();
			if (extended_state == MAXIMIZED_BOTH)
			    maximize(AppSettings.currentFrame.getExtendedState());
		}
	}

	// SeekSAN interface
	public void registerSuccess(String host,String host_name,int port,String msg,SystemSearchPacket ipSystemSearchPacket)
	{
		System.out.println("Register Success in main frame");
	}
	
	public void registerFailure(String host, int port)
	{
		System.out.println("Register Failure in main frame");
	}

	public void registerMessage(String message)
	{
		System.out.println("Register Messsage in main frame");
	}
	
	public void registerFinished(boolean display_message)
	{
		System.out.println("Register Finished in main frame");
	}
	
	public void registerConnectionCheck(String message,boolean valid_password)
	{
		System.out.println("Register Check Connection Settings in main frame");
	}
	
	public void registerIpPacketSetup(SystemSearchPacket ipSystemSearchPacket)
	{
		System.out.println("Register IP packet Setup in main frame");
	}
}
