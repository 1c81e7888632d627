/*
 * Draws and refreshes an enclosure's rear view as a grid of image buttons for three PSU fans, two
 * other fans, a battery unit, two controllers and blanking plates, and fills a PSU/fan status tab.
 * Icons load first from the folder named by myIconPath; initButtons then builds and wires the
 * buttons, and getBackPanel places them. Controller part images are turned upside down and laid
 * out right to left. back_actionPerformed opens a tab chosen by the clicked button's
 * action-command prefix. DisplayCurrentEnclosureInfo stores the selected SAN and enclosure in
 * static fields, queries the database and swaps good or bad icons; the fan text readers query by
 * those same static fields.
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
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class FortyTwoBay extends FX4000
{
	/**
	 * Good and bad images for the rear-view buttons, loaded by initIcons; some of these fields are
	 * never assigned here and stay null.
	 */
	ImageIcon bad_fan_icon, psu_fan_icon, bad_psu_fan_icon, long_blanking_icon,
					  short_blanking_icon, ses_blanking_icon, blanking_plate1_icon,
					  blanking_expander_icon;
	
	/**
	 * Rear-view buttons built by initButtons; getBackPanel expects them non-null, so initButtons
	 * has to run before it.
	 */
	JButton blanking_plate1, expander_blanking, ses_blanking, fan_1, fan_2, psu_fan_1, psu_fan_2, psu_fan_3;
  /**
   * Read-only text pane that shows the combined PSU and fan report, created lazily by
   * addPsuFanPanels.
   */
  JTextPane psuFanStatus;
  /**
   * Scroll pane used as the PSU/fan tab; back_actionPerformed selects it directly, so it must
   * already be in tabbedPane.
   */
  JScrollPane psuFanScrollPane;
  InfoPanel psuFanInfoPanel;
	/**
	 * Single-purpose GridBag holders, one per rear-view slot, created once and reused by
	 * getBackPanel.
	 */
	JPanel psuFanPanel1, psuFanPanel2, psuFanPanel3, fanPanel1, fanPanel2, sesPanel, expanderPanel, bbuPanel1;
	
	/**
	 * All setup is left to the superclass constructor; the protected init hooks below are
	 * overrides it may call.
	 */
	public FortyTwoBay(final String san_wwn, final String enclosure_unique)
	{
		super(san_wwn, enclosure_unique);
	}
  
  /**
   * Loads every image from myIconPath, so setDefaultIconPath must run before this. A missing
   * resource throws inside the try, and any icons not yet loaded stay null.
   */
  protected void initIcons()
  {
  	try
  	{
	  	psu_fan_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Fan_PSU.jpg"));
	  	bad_psu_fan_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Fan_PSU_bad.jpg"));
	  	fan_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Fan.jpg"));
	  	bad_fan_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Fan_bad.jpg"));
	  	blanking_plate1_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Blanking_Plate.jpg"));
	  	blanking_expander_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/sas_expander.jpg"));
	  	ses_blanking_icon = new ImageIcon(FortyTwoBay.class.getResource(myIconPath + "/Blanking_Plate_SES.jpg"));
	  	// Buzzer and battery icons come from helper methods, so their loading follows the same
	  	// path rules as the images above.
	  	initBuzzerIcons();
	  	
	  	// All three controller-slot blanking icons load the same image file.
	  	pbm1_blank_icon=new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/Blanking_Plate_controller.jpg"));
			pbm2_blank_icon=new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/Blanking_Plate_controller.jpg"));
			pbm_icon=new ImageIcon(BaseEnclosure.class.getResource(myIconPath + "/Blanking_Plate_controller.jpg"));
	  	
	  	initBbuIcons();
  	}
  	catch (Exception ex)
  	{
  		Convert.DisplayStackTrace(ex);
  	}
  }
  
  /**
   * Adds the battery plate image on top of whatever battery icons the superclass loads.
   */
  protected void initBbuIcons()
  {
  	super.initBbuIcons();
  	bbuPlate_icon= new ImageIcon(BaseEnclosure.class.getResource(myIconPath+"/bbuplate.gif"));
  }
  
  /**
   * Styles the battery plate button with fixed size and the same enabled and disabled icon, so it
   * looks the same while disabled.
   */
  protected void initBbuButtons()
  {
  	try
  	{
	  	// Reloads the battery icons first so bbuPlate_icon is non-null when its size is read a few
	  	// lines below.
	  	initBbuIcons();
	  	super.initBbuButtons();
	  	// The image's own width and height become the preferred, minimum and maximum size, so
	  	// GridBag never resizes the button.
	  	Dimension bbuPlate_dim=new Dimension(bbuPlate_icon.getIconWidth(), bbuPlate_icon.getIconHeight());
  
			bbuPlate.setForeground(Color.white);
			bbuPlate.setBorder(BorderFactory.createEmptyBorder());
			// The command starts with the BBU text, which is the prefix back_actionPerformed
			// checks to open the battery tab.
			bbuPlate.setActionCommand(BaseEnclosure.res.getString("BBU") + " 1");
			bbuPlate.addActionListener(backEventListener);
			bbuPlate.setIcon(bbuPlate_icon);
			bbuPlate.setDisabledIcon(bbuPlate_icon);
			bbuPlate.setPreferredSize(bbuPlate_dim);
			bbuPlate.setMaximumSize(bbuPlate_dim);
			bbuPlate.setMinimumSize(bbuPlate_dim);
			// A disabled JButton fires no action events, so the listener added above has no effect
			// until the button is enabled elsewhere.
			bbuPlate.setEnabled(false);
			bbuPlate.addMouseListener(backMouseListener);
  	}
  	catch (Exception ex)
  	{
  		System.out.println("Failed to initialise bbu buttons.");
  		Convert.DisplayStackTrace(ex);
  	}
	}
  
  /**
   * Battery buttons are set up first because getBackPanel adds bbuPlate alongside the buttons
   * created here.
   */
  protected void initButtons()
  {
  	initBbuButtons();

		psu_fan_1 = new JButton();
		psu_fan_2 = new JButton();
		psu_fan_3 = new JButton();
		fan_1 = new JButton();
		fan_2 = new JButton();
		blanking_plate1=new JButton();
		expander_blanking=new JButton();
    ses_blanking=new JButton();
    
    // The three PSU fan buttons get commands "PSUFN 1" to "PSUFN 3" (using the resource text).
    SetPsuFanButton(psu_fan_1, 1);
    SetPsuFanButton(psu_fan_2, 2);
    SetPsuFanButton(psu_fan_3, 3);
    // These two fans also use the PSUFN prefix, so clicking them opens the same PSU/fan tab as the
    // PSU fans.
    SetBackViewButtonWithListener(fan_1, fan_icon, BaseEnclosure.res.getString("PSUFN") + " 1");
    SetBackViewButtonWithListener(fan_2, fan_icon, BaseEnclosure.res.getString("PSUFN") + " 2");
    // Blanking plates get no listener and are disabled; their disabled icon equals the normal one,
    // so they do not look greyed out.
    SetBackViewButton(blanking_plate1, blanking_plate1_icon);
    blanking_plate1.setEnabled(false);
    // The expander button carries a command and listener but is disabled, so it fires no clicks
    // while it stays in that state.
    SetBackViewButtonWithListener(expander_blanking, blanking_expander_icon, BaseEnclosure.res.getString("Expander"));
    expander_blanking.setEnabled(false);
    SetBackViewButton(ses_blanking, ses_blanking_icon);
    ses_blanking.setEnabled(false);
  }
  
	/**
	 * Wires one PSU fan button with command PSUFN plus a_psu_index, then pins it to 125 by 96
	 * pixels in every size property, so layout can neither stretch nor shrink it.
	 */
	void SetPsuFanButton(JButton as_psu_fan, int a_psu_index)
	{
		try
		{
			SetBackViewButtonWithListener(as_psu_fan, psu_fan_icon, BaseEnclosure.res.getString("PSUFN") + " " + a_psu_index);
	    final Dimension psu_fan_dim = new Dimension(125, 96);
	    as_psu_fan.setIcon(psu_fan_icon);
	    as_psu_fan.setSize(psu_fan_dim);
	    as_psu_fan.setPreferredSize(psu_fan_dim);
	    as_psu_fan.setMaximumSize(psu_fan_dim);
	    as_psu_fan.setMinimumSize(psu_fan_dim);
		}
		catch (Exception ex)
	  {
	  	System.out.println("Failed to initialise PSU FAN button settings.");
	  	Convert.DisplayStackTrace(ex);
	  }
	}
	
	/**
	 * Styles a button, then sets a_action as its action command and adds the shared back-view
	 * action and mouse listeners. Repeated calls on one button add the listeners again.
	 */
	void SetBackViewButtonWithListener(JButton a_bvbutton, ImageIcon a_newIcon, String a_action)
  {
    SetBackViewButton(a_bvbutton, a_newIcon);
    a_bvbutton.setActionCommand(a_action);
    a_bvbutton.addActionListener(backEventListener);
    a_bvbutton.addMouseListener(backMouseListener);
  }
	
	/**
	 * Applies the shared look: white text, panel background, no border, and the same image for the
	 * disabled state so disabled parts keep their normal picture.
	 */
	void SetBackViewButton(JButton a_bvbutton, ImageIcon a_newIcon)
	{
		a_bvbutton.setIcon(a_newIcon);
    a_bvbutton.setForeground(Color.white);
    a_bvbutton.setBackground(getBg());
    a_bvbutton.setBorder(BorderFactory.createEmptyBorder());
    a_bvbutton.setDisabledIcon(a_newIcon);
	}
  
  
	/**
	 * Every getResource call in this class builds its path from this folder, so it must be set
	 * before the icon loaders run.
	 */
	protected void setDefaultIconPath()
  {
    myIconPath="/com/telrazo/rts/raidtecmanager/GIF/"+"fortytwobay";
  }
	
	/**
	 * Builds a fresh back panel on each call while reusing the slot panels. The grid has columns 0
	 * to 7 and rows 0 to 4: shaded bars on all four edges; row 1 holds PSU 3, PSU 2, the battery
	 * and PSU 1 from left to right; rows 2 and 3 hold the expander, fan 2, controllers 2 over 1,
	 * fan 1 and the SES plate.
	 */
	protected JPanel getBackPanel()
	{
		
		if (blankInsets == null) blankInsets = new Insets(0, 0, 0, 0);
		// Slot panels are created only once; on later calls, adding them to the new backPanel
		// takes them off the previous one, as Swing allows one parent per component.
		if (psuFanPanel1 == null)
	  {
			psuFanPanel1 = new JPanel();
			psuFanPanel1.setLayout(new GridBagLayout());
		}
		if (psuFanPanel2 == null)
	  {
			psuFanPanel2 = new JPanel();
			psuFanPanel2.setLayout(new GridBagLayout());
		}
		if (psuFanPanel3 == null)
	  {
			psuFanPanel3 = new JPanel();
			psuFanPanel3.setLayout(new GridBagLayout());
		}
		if (fanPanel1 == null)
	  {
			fanPanel1 = new JPanel();
			fanPanel1.setLayout(new GridBagLayout());
		}
		if (fanPanel2 == null)
	  {
			fanPanel2 = new JPanel();
			fanPanel2.setLayout(new GridBagLayout());
		}
		if (bbuPanel1 == null)
	  {
			bbuPanel1 = new JPanel();
			bbuPanel1.setLayout(new GridBagLayout());
		}
		if (sesPanel == null)
	  {
			sesPanel = new JPanel();
			sesPanel.setLayout(new GridBagLayout());
		}
		if (expanderPanel == null)
	  {
			expanderPanel = new JPanel();
			expanderPanel.setLayout(new GridBagLayout());
		}
		
		final JPanel backPanel = new JPanel();
		backPanel.setLayout(new GridBagLayout());
		backPanel.setBackground(AppLookAndFeel.rtPanelCol);
		backPanel.setBorder(BorderFactory.createEmptyBorder());
		
		final ShadedLine topBar = new ShadedLine();
		final ShadedLine bottomBar = new ShadedLine();
		final ShadedLine leftBar = new ShadedLine();
		leftBar.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		final ShadedLine rightBar = new ShadedLine();
		rightBar.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		
		// Each slot panel holds its one button at cell 0,0 anchored NORTH with no fill, so the
		// button keeps its fixed size.
		psuFanPanel1.add(psu_fan_1, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		psuFanPanel1.setBackground(getBg());
		
		psuFanPanel2.add(psu_fan_2, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		psuFanPanel2.setBackground(getBg());
		
		psuFanPanel3.add(psu_fan_3, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		psuFanPanel3.setBackground(getBg());
		
		// Battery slot: the two packs sit side by side in row 0, and the plate spans both columns
		// in row 1 beneath them.
		bbuPanel1.add(bbuPlate, new GridBagConstraints(0,1,2,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		bbuPanel1.add(bbuPack1, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		bbuPanel1.add(bbuPack2, new GridBagConstraints(1,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		bbuPanel1.setBackground(getBg());
		
		fanPanel1.add(fan_1, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		fanPanel1.setBackground(getBg());
		
		fanPanel2.add(fan_2, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		fanPanel2.setBackground(getBg());
		
		sesPanel.add(ses_blanking, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		sesPanel.setBackground(getBg());
		
		expanderPanel.add(expander_blanking, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		expanderPanel.setBackground(getBg());
		
		backPanel.setBackground(getBg());
		// PSU 3 spans columns 1 and 2 and PSU 1 spans columns 5 and 6, which puts them over the
		// expander and fan 2, and over fan 1 and the SES plate.
		backPanel.add(psuFanPanel3, new GridBagConstraints(1,1,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		backPanel.add(psuFanPanel2, new GridBagConstraints(3,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		backPanel.add(bbuPanel1, new GridBagConstraints(4,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		backPanel.add(psuFanPanel1, new GridBagConstraints(5,1,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		
		backPanel.add(expanderPanel, new GridBagConstraints(1,2,1,2,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		backPanel.add(fanPanel2, new GridBagConstraints(2,2,1,2,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		// Controller 2 sits above controller 1; each spans columns 3 and 4, the same columns as
		// PSU 2 and the battery slot.
		backPanel.add(ctrl2, new GridBagConstraints(3,2,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		backPanel.add(ctrl1, new GridBagConstraints(3,3,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		backPanel.add(fanPanel1, new GridBagConstraints(5,2,1,2,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		backPanel.add(sesPanel, new GridBagConstraints(6,2,1,2,0,0,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		// Only the edge bars have non-zero weight, so extra space goes to the bars and the centre
		// parts stay packed at their fixed sizes.
		backPanel.add(topBar, new GridBagConstraints(0,0,7,1,1,0,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,blankInsets,0,0));
		backPanel.add(bottomBar, new GridBagConstraints(0,4,7,1,1,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,blankInsets,0,0));
		backPanel.add(leftBar, new GridBagConstraints(0,1,1,4,0,1,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, blankInsets,0,0));
		backPanel.add(rightBar, new GridBagConstraints(7,1,1,4,0,1,GridBagConstraints.EAST, GridBagConstraints.VERTICAL, blankInsets,0,0));
		
		return backPanel;
	}
	
	/**
	 * Returns the buffer from getPsuStatus with the full fan report appended, so PSU lines always
	 * come before fan lines.
	 */
	StringBuffer getPsuFanStatus()
	{
		StringBuffer PsuFanBuffer = getPsuStatus();
		PsuFanBuffer.append(getFanStatus());
		return PsuFanBuffer;
	}
	
	/**
	 * Builds one line per fan row for the selected enclosure, read from the static selection
	 * fields. Index picks the PSU suffix: 0-1 give PSU 1, 2-3 give PSU 2, 4-5 give PSU 3, others
	 * none. For example, index 3 with state 3 gives " Fan 4 in_PSU 2 has_stopped_spinning" in the
	 * resource texts. On an exception the lines built so far are returned.
	 */
	protected StringBuffer getFanStatus()
  {
  	final StringBuffer fanBuffer = new StringBuffer();
  	
  	try
  	{
			int state, index;
			final String fanString = BaseEnclosure.res.getString("Fan");
			String psu_id = "";
			
			// Prepares the shared statements only when fanQuery is still null; the parameter order
			// is enclosure first, then SAN.
			if (fanQuery == null) PrepStmts();
			
			fanQuery.clearParameters();
			fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);
			final ResultSet fanInfo = fanQuery.executeQuery();
			
			// Fans are numbered from 1 in the text, so index 0 appears as Fan 1.
			fanInfo.beforeFirst();
			while (fanInfo.next())
			{
				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");
				
				switch (index)
		    {
		      case 0: case 1:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 1 ";
		      	break;
		      case 2: case 3:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 2 ";
		      	break;
		      case 4: case 5:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 3 ";
		      	break;
		      default:
		      	psu_id = "";
		    }
				
				switch (state)
		    {
					// State 1 is reported as normal, 3 as stopped and 7 as a missing fan cable;
					// any other value is reported as unknown.
					case 1:
						fanBuffer.append(" " + fanString + " " + (index+1) + psu_id + BaseEnclosure.res.getString("operating_normally"));
						fanBuffer.append("\n");
		        break;
		      case 3:
		      	fanBuffer.append(" " + fanString + " " + (index+1) + psu_id + BaseEnclosure.res.getString("has_stopped_spinning"));
		      	fanBuffer.append("\n");
		        break;
		      case 7:
		      	fanBuffer.append(" " + BaseEnclosure.res.getString("Fan_Cable_for") + " " + fanString + " " + (index+1) + psu_id + BaseEnclosure.res.getString("is_absent"));
		      	fanBuffer.append("\n");
		        break;
		      default:
		      	fanBuffer.append(" " + fanString + " "+ (index+1) + psu_id + BaseEnclosure.res.getString("state_unknown"));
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
	 * Appends to the caller's buffer only the faulty fans, those in state 3 or 7, using the same
	 * index-to-PSU rule as getFanStatus. On an SQL failure it shows the inquiry-error text in
	 * fanStatus and returns the buffer with whatever was appended before the failure.
	 */
	private StringBuffer GetFanStatus(StringBuffer sb)
  {
		int state, index;
		String psu_id = "";
  
		try
		{
			String fanString = BaseEnclosure.res.getString("Fan");
			if (fanQuery==null) PrepStmts();
      fanQuery.clearParameters();
      fanQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
			fanQuery.setString(2, BaseEnclosure.selected_san_wwn);
			ResultSet fanInfo = fanQuery.executeQuery();
			fanInfo.beforeFirst();
      while (fanInfo.next())
			{
				state = fanInfo.getInt("state");
				index = fanInfo.getInt("fan_index");
				
				switch (index)
		    {
		      case 0: case 1:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 1 ";
		      	break;
		      case 2: case 3:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 2 ";
		      	break;
		      case 4: case 5:
		      	psu_id = " " + BaseEnclosure.res.getString("in_PSU") + " 3 ";
		      	break;
		      default:
		      	psu_id = "";
		    }
		    
		    switch (state)
		    {
		      case 3:
		      	sb.append(" " + fanString + " " + (index+1) + psu_id + BaseEnclosure.res.getString("has_stopped_spinning"));
		      	sb.append("\n");
		        break;
		      case 7:
		      	sb.append(" " + BaseEnclosure.res.getString("Fan_Cable_for") + " " + fanString + " " + (index+1) + psu_id + BaseEnclosure.res.getString("is_absent"));
		      	sb.append("\n");
		        break;
		    }
			}
		}
		catch (SQLException sEx)
    {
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
	 * Replaces the whole text of the PSU/fan pane with a freshly queried report, so every call
	 * runs the PSU and fan queries again.
	 */
	private void DisplayPsuFanStatus()
  {
    psuFanStatus.setText(getPsuFanStatus().toString());
	}
  
	/**
	 * Routes a rear-view click by the prefix of its action command. A controller command selects
	 * that controller's tab and updates its board info, then the PSU, buzzer and BBU prefixes are
	 * checked in turn. A null event or an all-blank command returns without doing anything.
	 */
	void back_actionPerformed(ActionEvent e)
	{
    try
		{
    	// Takes the current shared connection each time, so a reconnect elsewhere is picked up on
    	// the next click.
    	con = AppSettings.con;
			
			String button = "";
			
			if (e == null) return;
			button = e.getActionCommand();
			lastButtonPressed = button;
	    int button_length = button.length();
			
			final String ctrlString = BaseEnclosure.res.getString("Controller");
	    // The length check keeps substring from throwing when the command is shorter than the
	    // prefix.
	    if (button_length >= ctrlString.length() && button.substring(0, ctrlString.length()).equals(ctrlString))
	    {
	    	try
	    	{
			    // A controller command that matches neither board name selects no tab but still
			    // goes to UpdateBoardStatusInfo.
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
	    		System.out.println("Failed to select the tab for element in graphical enclosure");
	    		Convert.DisplayStackTrace(ex);
	    	}
	    }
	    else if (button.toString().trim().length()==0) return;
      
			updateUI();
			
			final String psuString = BaseEnclosure.res.getString("PSUFN");
      // This test uses greater-than, so the bare PSUFN text alone does not match; it needs a
      // suffix such as " 1".
      if (button_length > psuString.length() && button.substring(0, psuString.length()).equals(psuString))
      {
         DisplayPsuFanStatus();
         tabbedPane.setSelectedComponent(psuFanScrollPane);
      }
			
			final String buzzerString = BaseEnclosure.res.getString("Buzzer");
      if (button_length >= buzzerString.length() && button.substring(0, buzzerString.length()).equals(buzzerString))
      {
         DisplayBuzzerSettings();
         tabbedPane.setSelectedComponent(buzzerSettingsPanel);
      }
			
			final String bbuString = BaseEnclosure.res.getString("BBU");
			if (button_length >= bbuString.length() && button.substring(0, bbuString.length()).equals(bbuString))
      {
         DisplayBbuSettings();
      	tabbedPane.setSelectedComponent(bbuInfoPanel);
      }
		}
		catch (Exception exception)
		{
    	final String msg = exception.getMessage();
    	// Only this exact driver message triggers PrepStmts; any other error just sets the status
    	// text and prints the stack trace.
    	if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
    	{
    		PrepStmts();
    	}
    	Status.setText(" " + BaseEnclosure.res.getString("Error_retrieving_state"));
			Convert.DisplayStackTrace(exception);
		}
	}
	
	/**
	 * Creates the PSU/fan text pane, info panel and 170 by 130 scroll pane once, then adds them to
	 * tabbedPane under the title from getPsuFanTabName.
	 */
	protected void addPsuFanPanels()
  {
	  if (blankInsets == null) blankInsets = new Insets(0, 0, 0, 0);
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
	  psuFanInfoPanel.add(psuFanStatus, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,blankInsets,0,0));
	  
	  if (psuFanScrollPane == null)
	  {
	  	final Dimension dim = new Dimension(170, 130);
	  	psuFanScrollPane = new JScrollPane();
	  	psuFanScrollPane.setMinimumSize(dim);
	  	psuFanScrollPane.setPreferredSize(dim);
	  	psuFanScrollPane.setAutoscrolls(false);
	  	psuFanScrollPane.setBorder(BorderFactory.createEmptyBorder());
	  }
	  
	  psuFanScrollPane.getViewport().add(psuFanInfoPanel, null);
    
	  tabbedPane.add(getPsuFanTabName(), psuFanScrollPane);
  }
	
	/**
	 * attemptUpdatePsuFanPane recognises the tab by comparing against this same string, so the tab
	 * title and the check always match.
	 */
	private String getPsuFanTabName()
	{
		return BaseEnclosure.res.getString("PSU") + " / " + BaseEnclosure.res.getString("Fan");
	}
	
	/**
	 * Refreshes the PSU/fan text only when selectedTab equals that tab's title and returns true;
	 * any other title leaves the pane as it is and returns false.
	 */
	protected boolean attemptUpdatePsuFanPane(final String selectedTab)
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
	 * Paints the image into a new RGB buffer of the same size, rotated about its centre by 3.1416
	 * radians, about half a turn, so it ends up upside down. TYPE_INT_RGB has no alpha channel, so
	 * transparent pixels do not stay transparent.
	 */
	protected ImageIcon rotate(ImageIcon imageIn)
	{
		final int h = imageIn.getIconHeight();
		final int w = imageIn.getIconWidth();
		final BufferedImage bim = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB );
		final Graphics2D g2d = bim.createGraphics();
		g2d.rotate(3.1416, w/2d, h/2d);
		g2d.drawImage(imageIn.getImage(), 0,  0,  w,  h,  null);
		return new ImageIcon(bim);
	}
	
	/**
	 * Every part image of controller 1 is loaded and turned upside down; ctrl1AddParts then places
	 * the parts in reverse order to match.
	 */
	protected void ctrl1SetupIcons()
	{
			ctrl1part1_exp_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart1_exp_not_active.jpg")));
			ctrl1part1_exp_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart1_exp_active.jpg")));
			ctrl1part2_power_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart2_power_not_active.jpg")));
			ctrl1part2_power_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart2_power_active.jpg")));
			ctrl1part3_fca_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart3_fca_not_active.jpg")));
			ctrl1part3_fca_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart3_fca_active.jpg")));
			ctrl1part4_fcb_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart4_fcb_not_active.jpg")));
			ctrl1part4_fcb_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart4_fcb_active.jpg")));
			ctrl1part5_fault_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart5_fault_not_active.jpg")));
			ctrl1part5_fault_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart5_fault_active.jpg")));
			ctrl1part6_no_drive_activity = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart6_no_drive_activity.jpg")));
			ctrl1part6_drive_activity = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart6_drive_activity.jpg")));
			ctrl1part7_ctrl_not_ready = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart7_ctrl_not_ready.jpg")));
			ctrl1part7_ctrl_ready = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart7_ctrl_ready.jpg")));
	}
	
	/**
	 * Controller 2 uses the same image files and rotation as controller 1, so both controllers
	 * look alike.
	 */
	protected void ctrl2SetupIcons()
	{
	    	ctrl2part1_exp_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart1_exp_not_active.jpg")));
	    	ctrl2part1_exp_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart1_exp_active.jpg")));
	    	ctrl2part2_power_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart2_power_not_active.jpg")));
	    	ctrl2part2_power_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart2_power_active.jpg")));
	    	ctrl2part3_fca_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart3_fca_not_active.jpg")));
	    	ctrl2part3_fca_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart3_fca_active.jpg")));
	    	ctrl2part4_fcb_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart4_fcb_not_active.jpg")));
	    	ctrl2part4_fcb_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart4_fcb_active.jpg")));
	    	ctrl2part5_fault_not_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart5_fault_not_active.jpg")));
	    	ctrl2part5_fault_active = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart5_fault_active.jpg")));
	    	ctrl2part6_no_drive_activity = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart6_no_drive_activity.jpg")));
	    	ctrl2part6_drive_activity = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart6_drive_activity.jpg")));
	    	ctrl2part7_ctrl_not_ready = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart7_ctrl_not_ready.jpg")));
	    	ctrl2part7_ctrl_ready = rotate(new ImageIcon(FortyTwoBay.class.getResource(myIconPath+"/ctrlpart7_ctrl_ready.jpg")));
	}
	
	/**
	 * Part 1 goes in column 6 and part 7 in column 0, the reverse of their numbering, so the
	 * upside-down part images line up as a whole mirrored board.
	 */
	protected void ctrl1AddParts()
	{
		ctrl1Panel.setLayout(new GridBagLayout());
		ctrl1Panel.setFocusable(true);

		ctrl1Panel.add(ctrl1part1_label,new  GridBagConstraints(6,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part2_label,new  GridBagConstraints(5,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part3_label,new  GridBagConstraints(4,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part4_label,new  GridBagConstraints(3,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part5_label,new  GridBagConstraints(2,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part6_label,new  GridBagConstraints(1,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl1Panel.add(ctrl1part7_label,new  GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));

		ctrl1.add(ctrl1Panel);
	}


	protected void ctrl2AddParts()
	{
		ctrl2Panel.setLayout(new GridBagLayout());
		ctrl2Panel.setFocusable(true);

		ctrl2Panel.add(ctrl2part1_label,new  GridBagConstraints(6,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part2_label,new  GridBagConstraints(5,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part3_label,new  GridBagConstraints(4,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part4_label,new  GridBagConstraints(3,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part5_label,new  GridBagConstraints(2,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part6_label,new  GridBagConstraints(1,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));
		ctrl2Panel.add(ctrl2part7_label,new  GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,blankInsets,0,0));

		ctrl2.add(ctrl2Panel);
	}	
	
	/**
	 * Controller-slot blanking plates are given a fixed size of 118 by 39 pixels.
	 */
	protected Dimension getPbmSize()
  {
    return new Dimension(118,39);
  }
	
	/**
	 * Refreshes the whole view for one SAN and enclosure. A change of selection updates the static
	 * selection fields and sets update_temperature_settings. It then reads the enclosure row,
	 * updates the PSU fans, buzzer, battery and fans, refreshes the selected tab and the
	 * controllers. An error shows one dialog, and later errors show no new dialog until a
	 * successful refresh clears the flag.
	 */
	public void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique)
  {
    int num_rows;
    boolean error_flag=false;
    
    if (!BaseEnclosure.selected_san_wwn.equals(san_wwn) || !BaseEnclosure.selected_enclosure_unique.equals(enclosure_unique))
    {
      update_temperature_settings=true;
      BaseEnclosure.selected_san_wwn=san_wwn;
      BaseEnclosure.selected_enclosure_unique=enclosure_unique;
    }
    try
    {
    	
    	// Column psu_no feeds the PSU fan update and fan_no the fan update; no enclosure row sets
    	// the error flag.
    	if (enclInfoQuery==null) PrepStmts();
      enclInfoQuery.clearParameters();
      enclInfoQuery.setString(1, BaseEnclosure.selected_enclosure_unique);
      enclInfoQuery.setString(2, BaseEnclosure.selected_san_wwn);
      ResultSet enclosureInfo = enclInfoQuery.executeQuery();
      
      if (enclosureInfo.next())
      {
        enclosureInfo.getString ("enclosure_vendor_id");
        enclosureInfo.getString ("product_identification");
        num_rows=0;
        
        // every part is updated, even after one fails
        if (!updatePsuFanInfo(enclosure_unique, san_wwn, enclosureInfo.getInt("psu_no"))
            | !updateBuzzerInfo(enclosure_unique, san_wwn)
            | !updateBbuInfo(enclosure_unique, san_wwn)
            | !updateFanInfo(enclosure_unique, san_wwn, enclosureInfo.getInt("fan_no")))
        {
        	error_flag=true;
        }
      }
      else
      {
        error_flag=true;
      }
    }
    catch(Exception sqlException)
    {
    	final String msg = sqlException.getMessage();
    	if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
    	{
    		PrepStmts();
    	}
      Convert.DisplayStackTrace(sqlException);
      error_flag = true;
    }
    
    if (error_flag)
    {
      // last_message_shown equal to 1 means the error dialog is already up, so repeated failures
      // on each refresh do not stack dialogs.
      if (last_message_shown!=1)
      {
        last_message_shown=1;
        final String error=BaseEnclosure.res.getString("Error_retrieving_encl_info");
        ((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(error);
        JOptionPane.showMessageDialog(this, error, BaseEnclosure.res.getString("Back_View"), JOptionPane.ERROR_MESSAGE);
      }
    }
    else if (last_message_shown==1)
    {
      // A success after an error resets the flag to -1 and clears the status bar, so the next
      // failure shows a dialog again.
      last_message_shown=-1;
      ((EnclosureBackPanel)AppSettings.currentFrame).statusBar.setText(" ");
    }
    
    try
    {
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
    // Controllers are updated even after an error, using the given IDs rather than the static
    // selection fields.
    updateControllerInfo(san_wwn, enclosure_unique);
  }
	
	/**
	 * Hands the three PSU fan buttons and their good and bad icons to the shared updatePsuInfo,
	 * which sets the icons from the PSU count.
	 */
	private boolean updatePsuFanInfo(String pEnclosureUnique, String pSanWWN, int pPSUFanNo)
	{
		return updatePsuInfo(pEnclosureUnique, pSanWWN, pPSUFanNo, psu_fan_1, psu_fan_2, psu_fan_3, psu_fan_icon, bad_psu_fan_icon);
	}
	
	/**
	 * Sets the two fan buttons from fan rows for the given enclosure. fanQuery must already be
	 * prepared, since it is used without a null check. Returns true when the rows are read, or
	 * when none exist and fan_no is 0; it returns false on zero rows with fan_no above 0, or on
	 * any exception.
	 */
	protected boolean updateFanInfo(String enclosure_unique, String san_wwn, int fan_no)
	{
		try
    {
			fanQuery.clearParameters();
			fanQuery.setString(1, enclosure_unique);
			fanQuery.setString(2, san_wwn);
			ResultSet fanInfo = fanQuery.executeQuery();
			
			// Row count comes from moving to the last row and reading its number, which needs a
			// scrollable result set; beforeFirst then rewinds for the loop.
			fanInfo.last();
			final int num_rows = fanInfo.getRow();
			fanInfo.beforeFirst();
			
			if (num_rows==0)
			{
				// No rows at all marks both fans bad, whether or not the enclosure reports any
				// fans.
				fan_1.setIcon(bad_fan_icon);
      	fan_2.setIcon(bad_fan_icon);
      	if (fan_no>0)  return false;
      	else return true;
			}
			else
			{
				try
	      {
	        int state=-1;
	        int index=-1;
	        ImageIcon newfanIcon;
	        boolean fan1Bad=false, fan2Bad=false;
	        
	        while (fanInfo.next())
	        {
	          state = fanInfo.getInt("state");
	          index = fanInfo.getInt("fan_index");
	          
	          // Only state 1 gives the good icon; every other state, including unknown values,
	          // gives the bad one.
	          switch (state)
	          {
		          case 1:
		            newfanIcon = fan_icon;
		            break;
		              
		          case 0:
		          case 3:
		          case 7:
		          default:
		            newfanIcon = bad_fan_icon;
		          	break;
	          }
	          
	          // Only indexes 6 to 9 drive these two buttons; indexes 0 to 5 belong to PSU fans and
	          // are ignored here. Once a row of a pair shows the bad icon, later rows do not
	          // overwrite it, so either fan of the pair being bad gives a bad button.
	          switch (index)
	          {
	            case 6: case 7:
	              if (!fan1Bad) fan_1.setIcon(newfanIcon);
	              fan1Bad |= newfanIcon == bad_fan_icon;
	              break;
	            case 8: case 9:
	              if (!fan2Bad) fan_2.setIcon(newfanIcon);
	              fan2Bad |= newfanIcon == bad_fan_icon;
	              break;
	          }
	        }
	        return true;
	      }
	      catch (Exception e)
	      {
	        // A failure during the loop resets both buttons to the good icon, then execution falls
	        // through to return false.
	        final String msg = e.getMessage();
        	if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
        	{
        		PrepStmts();
        	}
	        fan_1.setIcon(fan_icon);
	        fan_2.setIcon(fan_icon);
	      }
			}
    }
		catch (Exception e)
    {
			final String msg = e.getMessage();
    	if (msg != null && msg.equals("Connection.close() has already been called. Invalid operation in this state."))
    	{
    		PrepStmts();
    	}
    }
		return false;
	}
	
}
