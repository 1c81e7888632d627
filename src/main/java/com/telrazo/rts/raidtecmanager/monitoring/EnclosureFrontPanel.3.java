package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.layout.InfoPanel;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Front-view monitoring window for one enclosure. jbInit builds both the 12-bay front picture
 * (detailPanel) and the 16-bay view (encl16bayPanel), and it starts with the 16-bay view shown.
 */
public class EnclosureFrontPanel extends EnclosureMonitoring {

	/**
	 * One listener serves all twelve disk buttons. Each button's action command holds its bay
	 * number, "1" to "12", so their events can be told apart.
	 */
	ActionListener diskListener = new EnclosureFrontPanel$1(this);
	Timer timer = null;
	ActionListener timerListener = null;
	/**
	 * This is captured when the object is built. jbInit reads AppSettings.con again before
	 * PrepStmts, so a connection replaced in between is picked up.
	 */
	Connection con = AppSettings.con;

	JScrollPane statusScrollPane = null;

	JLabel Status = new JLabel();
 	JScrollPane statusScroll16Pane = new JScrollPane();
	JScrollPane errorStatusScroll16Pane = new JScrollPane();

	JLabel Status16 = new JLabel();
	JLabel ErrorStatus16 = new JLabel();

	// Panel to display errors, such as an unrecognised product id
	JPanel errorPanel = new JPanel();
	JLabel errorLabel = new JLabel(
	  	SanfinityFrame.res.getString("unrecognised_product_id"));

	JPanel info16Panel = new JPanel();
    JPanel instDiskPanel = new JPanel();
    InfoPanel buzzerDiskStatusPanel = new InfoPanel();
	JLabel instructionLabel = new JLabel();
	JPanel instructionPanel = new JPanel();

	/** Panel that holds the LCD panel, the front panel and the pizza panel */
	JPanel detailPanel = new JPanel();
	/** Panel that holds the detail, 16 bay and error panels */
	JPanel InfoPanel = new JPanel();
	/** Panel used to display 16 bay enclosure*/
	JPanel encl16bayPanel = new JPanel();
	/** Panel used to display the STATUS of an enclosure*/
	JPanel StatusPanel = new JPanel();
	/** Panel used to display the STATUS of an enclosure*/
	JPanel EnclStatusPanel = new JPanel();
	/** Panel used to display the STATUS of an enclosure*/
	JPanel EnclStatus16Panel = new JPanel();
	/** Panel used to display the STATUS of the disks*/
	JPanel diskPanel = new JPanel();
	JPanel disk16Panel = new JPanel();

	/** GridBag layouts */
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

	/** Various labels to display data */
    DescInfoLabel diskLocationLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Location"));
    InfoLabel diskLocation = new InfoLabel();
    DescInfoLabel diskManufacturerLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Manufacturer"));
    InfoLabel diskManufacturer = new InfoLabel();
    DescInfoLabel diskTypeLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Type"));
    InfoLabel diskType = new InfoLabel();
    DescInfoLabel diskModelLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Model"));
    InfoLabel diskModel = new InfoLabel();
    DescInfoLabel diskSerialLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Serial_Number"));
    InfoLabel diskSerial = new InfoLabel();
    DescInfoLabel diskSizeLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Size"));
    InfoLabel diskSize = new InfoLabel();
    InfoLabel diskEnv = new InfoLabel();
    DescInfoLabel diskmedErrLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Medium_Errors"));
    InfoLabel diskmedErr = new InfoLabel();
    DescInfoLabel diskmiscErrLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Misc_Errors"));
    InfoLabel diskmiscErr = new InfoLabel();
    DescInfoLabel diskcmdTimeoutLabel = new DescInfoLabel(
            SanfinityFrame.res.getString("Cmds_Timedout"));
    InfoLabel diskcmdTimeout = new InfoLabel();
    /**
     * Shared by the description labels in diskInfoPanel: 1 px above and below, 6 px left and
     * right.
     */
    Insets labelInsets = new Insets(1, 6, 1, 6);

    /**
     * Last grid row filled in diskInfoPanel. jbInit sets it just before addTempAndStatus runs.
     */
    int tempYPos = 0;

	MouseAdapter buzzerButtonListener = new EnclosureFrontPanel$3(this);

	JLabel leftFoot = new JLabel();
	JLabel hbar2 = new JLabel();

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

	/**
	 * Builds every component, lays them out, fills the enclosure tree and starts the 2-second
	 * refresh timer. Any exception is printed and ends the rest of the setup, so a failure before
	 * the timer is created leaves the window without periodic refresh.
	 */
	void jbInit(Dimension frameSize, Point location)
	{
		try
		{
			// Icons are loaded only when setIconPath succeeds. Otherwise buzzerIcon and nodiskIcon
			// keep whatever they held, and the buzzer sizing below is skipped when buzzerIcon is
			// null.
			if (setIconPath())
			{
				setGIFIcons();
				SetEnclosureIcons();
				initBuzzerIcons();
			}

			// Runs whether or not the enclosure icons were loaded.
			setIconImage(MainApp.sanfinityIcon.getImage());

			/** Window size and position */
			SetSizeAndPosition(frameSize, location);

			// One size, 170 by 130, is used for all three status scroll panes.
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
			errorPanel.add(errorLabel,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 10.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0
						  ));
			// Hidden at first. errorPanel shares InfoPanel cell (1, 2) with detailPanel and
			// encl16bayPanel, so visibility alone decides which of them is seen.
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
				buzzerButton.setForeground(AppLookAndFeel.rtPanelCol);
				buzzerButton.setBackground(AppLookAndFeel.rtPanelCol);
				buzzerButton.setBorder(BorderFactory.createEmptyBorder());
				buzzerButton.setActionCommand(SanfinityFrame.res.getString("Buzzer"));
				buzzerButton.setVisible(true);

				buzzerButton.setHorizontalTextPosition(SwingConstants.CENTER);

				buzzerButton.addMouseListener(buzzerButtonListener);

				buzzerButton.setIcon(buzzerIcon);
		        buzzerButton.setOpaque(false);

				// With no icon the button keeps its default size instead of being pinned to the
				// image size.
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


			// The two feet are 26 by 27, matching rightFoot. They sit in row 5 at the outer
			// columns 0 and 4.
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

			// Used for hbar2, the bottom bar: 90 wide and 27 high, the same height as the feet.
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

			// Each bay button is fixed at 30 by 49 so the twelve slots line up in the drawn
			// chassis. The action command is the bay number that tells the shared diskListener
			// which button fired.
			disk1.setForeground(Color.white);
			disk1.setBorder(BorderFactory.createEmptyBorder());
			disk1.setMaximumSize(diskDim);
			disk1.setMinimumSize(diskDim);
			disk1.setPreferredSize(diskDim);
			disk1.setActionCommand("1");
			disk1.setHorizontalTextPosition(SwingConstants.CENTER);
			disk1.addActionListener(diskListener);
			// Every bay starts with the no-disk picture until a status is shown.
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
			// Side bars are 10 by 204 and span grid rows 0 to 4 of frontPanel.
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


			// LCD frame pieces: top and bottom are 200 wide, which equals lcdLeft 40 plus the 121
			// px display area plus lcdRight 39. The display rows are 22 + 22 + 21 = 65 px, the
			// height of lcdLeft and lcdRight.
			Dimension lcdTopDim = new Dimension(200, 67);
			lcdTop.setMaximumSize(lcdTopDim);
			lcdTop.setMinimumSize(lcdTopDim);
			lcdTop.setPreferredSize(lcdTopDim);


			Dimension lcdLeftDim = new Dimension(40, 65);
			lcdLeft.setMaximumSize(lcdLeftDim);
			lcdLeft.setMinimumSize(lcdLeftDim);
			lcdLeft.setPreferredSize(lcdLeftDim);

			// 119 plus the 2 px left inset it gets in lcdDisplayPanel gives the 121 px display
			// width.
			Dimension ctrlFwDim = new Dimension(119, 21);
			CtrlFirmware.setMaximumSize(ctrlFwDim);
			CtrlFirmware.setMinimumSize(ctrlFwDim);
			CtrlFirmware.setOpaque(true);
			CtrlFirmware.setPreferredSize(ctrlFwDim);

			lcdPanel.setLayout(lcdPanelLayout);
			lcdPanel.setBackground(Color.white);
			lcdDisplayPanel.setLayout(new GridBagLayout());

			// The window opens in 16-bay mode: the 12-bay detail, status and LCD panels are hidden
			// and raidtec16_encl is set.
			detailPanel.setVisible(false);
			StatusPanel.setVisible(false);
			encl16bayPanel.setVisible(true);
			lcdPanel.setVisible(false);
			raidtec16_encl = true;

			Dimension lcdbottomDim = new Dimension(200, 68);
			lcdBottom.setMaximumSize(lcdbottomDim);
			lcdBottom.setMinimumSize(lcdbottomDim);
			lcdBottom.setPreferredSize(lcdbottomDim);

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

			// The 84 px label, its 2 px inset and this 35 px id add up to the 121 px display
			// width.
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

			// Row 1 stays empty. The label sits in row 0 and the scroll pane in row 2, both two
			// columns wide.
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


			// detailPanel, encl16bayPanel and errorPanel are all placed in cell (1, 2); only the
			// visible one is seen.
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

			displaySubPanel.add(InfoPanel,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.NORTH,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));


			// frontPanel grid: side bars in columns 0 and 4, disks in columns 1 to 3 and rows 1 to
			// 4, top and bottom bars in rows 0 and 5.
			frontPanel.add(left,
					new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0
										   ,GridBagConstraints.EAST,
										   GridBagConstraints.VERTICAL,
										   new Insets(5, 0, 0, 0), 0, 0));

			// Bays count upward from the bottom of each column. Bay n goes to column (n - 1) / 4 +
			// 1 and row 4 - (n - 1) % 4. For bay 7: column 6 / 4 + 1 = 2, row 4 - 2 = 2.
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


			// hbar1 spans the three disk columns. Its 5 px top inset matches the side bars.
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

			displayScrollPane.getViewport().setBackground(getBg());
			displayScrollPane.setBorder(BorderFactory.createEmptyBorder());
			displayScrollPane.getViewport().add(frontOtherPanel);

			instDiskPanel.add(displayScrollPane, new GridBagConstraints(
				       1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
			));

			// A Swing component has only one parent, so this add moves displayScrollPane out of
			// instDiskPanel, and it ends up in info16Panel.
			info16Panel.add(displayScrollPane,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
										   ,GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));

			// diskInfoPanel is a four-column grid of label, value, label, value. xIndex resets to
			// 0 and yIndex steps by one at each new row.
			int xIndex = 0;
			int yIndex = 0;

			diskInfoPanel.add(diskLocationLabel, new GridBagConstraints(
			        xIndex, yIndex, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE, labelInsets, 0, 0
			));
			xIndex++;

			// The Location value spans the three remaining columns of row 0.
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

		    // diskEnv spans all four columns of row 4.
		    diskInfoPanel.add(diskEnv, new GridBagConstraints(xIndex, yIndex, 4, 1,
			        0.0, 0.0, GridBagConstraints.WEST,
			        GridBagConstraints.NONE,
			        labelInsets, 0, 0
			        ));

		    // Holds 4 at this point. It is set before addTempAndStatus so that call runs with the
		    // current last row.
		    tempYPos = yIndex;

		    addTempAndStatus();

            // diskErrPanel holds three label/value rows. weighty 1.0 with SOUTHWEST anchors pushes
            // them to the bottom of their cells, and the 110 px bottom inset on the last row keeps
            // them that far above the panel's lower edge.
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
            // buzzerInfoPanel and diskInfoPanel are both put in cell (0, 2), one over the other.
            // Row 1 is left empty.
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

			// SanfinityFrame.SplitPaneHorizontal is read right after CreateHorizontalSplitPanel,
			// so keep these two calls in this order.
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


			// weighty 0 here, so extra height goes to EnclStatusPanel above.
			StatusPanel.add(diskPanel,
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										   GridBagConstraints.NORTH,
										   GridBagConstraints.HORIZONTAL,
										   new Insets(0, 0, 0, 0), 0, 0
										   ));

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


			// lcdPanel is a 3 by 3 frame. Top and bottom span the three columns, and lcdLeft and
			// lcdRight flank lcdDisplayPanel in the middle row.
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


			// frontPanel sits in column 2, to the right of cell (1, 1), which lcdPanel and
			// pizzaPanel share.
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


			// Same cell (1, 1) as lcdPanel.
			detailPanel.add(pizzaPanel,
					new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
										  ,GridBagConstraints.CENTER,
										  GridBagConstraints.BOTH,
										  new Insets(0, 0, 0, 0), 0, 0
										  ));


			SetToolTips();

			// updating_tree is true only while the tree is rebuilt. If the rebuild throws, control
			// jumps to the outer catch and the flag stays true.
			updating_tree = true;
			//check whether the attached enclosures support IP
			int controller_hardware = AppSettings.GetSystemType(MainApp.
				getSelectedSystem());
			// System types 0, 2 and 3 get the tree without the IP field. Any other value,
			// including unknown ones, gets the IP field.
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
			DisplayCurrentEnclosureInfo();
			enclNavButton.setText(
					SanfinityFrame.res.getString("Enclosure_Back_View"));
			// displaySubPanel is added to the frame's shared SplitPane.
			SanfinityFrame.SplitPane.add(displaySubPanel);
			setVisible(true);

			boolean errorFlag = false;
			// Re-read so PrepStmts uses the current connection, not the one captured when the
			// field was initialised.
			con = AppSettings.con;
			PrepStmts();

			setCursor(AppLookAndFeel.normalCursor);
			// last_message_shown == 2 marks the retrieval error dialog as already shown, so it is
			// not repeated on every pass. A pass without error resets it to -1 so the next error
			// is shown again.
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
			// The timer repeats every 2000 ms (2 seconds) and fires on the Swing event thread. It
			// is started only if every step above succeeded.
			timerListener = new EnclosureFrontPanel$4(this);
			timer = new Timer(2000, timerListener);
			timer.start();

		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
}
