/*
 * Draws a clickable rear view of an enclosure, with icon buttons for power supplies, fans, PBMs
 * and controllers, and tints them from database rows. PrepStmts must run first, since every query
 * field starts out null. DisplayCurrentEnclosureInfo stores the SAN WWN and enclosure key, then
 * reads the PSU, Fan and PBM tables to choose a good or bad icon for each button. A button click
 * runs back_actionPerformed, which uses the stored keys to query one part and writes a sentence
 * about its state into Status. When an error message reports a closed connection, PrepStmts is
 * called again to rebuild the statements on the current AppSettings.con.
 */
package com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure;

import com.telrazo.rts.raidtecmanager.monitoring.EnclosureMonitoring;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class FibreArray2G_12 extends JPanel {
  /**
   * Receives the sentences written by back_actionPerformed; each sentence begins with one space.
   */
  JTextPane Status=new JTextPane();
  JPanel backPanel=new JPanel();
  JLabel rightFootb=new JLabel();
  JLabel leftFootb=new JLabel();
  JLabel hbar1b=new JLabel();
  JLabel hbar2b=new JLabel();
  JLabel leftb=new JLabel();
  JLabel rightb=new JLabel();
  JButton psu1=new JButton();
  JButton psu2=new JButton();
  JButton pbm1=new JButton();
  JButton pbm2=new JButton();
  JButton fan1=new JButton();
  JButton fan2=new JButton();
  JButton fan3=new JButton();
  JButton fan4=new JButton();
  JButton fan5=new JButton();
  JButton fan6=new JButton();
  JButton ctrl1=new JButton();
  JButton ctrl2=new JButton();
  /**
   * Each part has a good and a bad or dead icon, and DisplayCurrentEnclosureInfo swaps between
   * them; ctrlBlankIcon only appears when a controller button is disabled.
   */
  ImageIcon psuIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/psugood.gif"));
  ImageIcon psuBadIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/psubad.gif"));
  ImageIcon fanIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/fangood.gif"));
  ImageIcon fanDeadIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/fandead.gif"));
  ImageIcon pbmIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/pbmgood.gif"));
  ImageIcon pbmBadIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/pbmbad.gif"));
  ImageIcon ctrlIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/ctrlgood.gif"));
  ImageIcon ctrlBlankIcon=new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/blank.gif"));
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	/**
	 * Action command of the most recent click, replayed when back_actionPerformed is called with a
	 * null event so that the shown status can be refreshed.
	 */
	String lastButtonPressed = "";
	/**
	 * Both keys are set by DisplayCurrentEnclosureInfo and bound by back_actionPerformed, so a
	 * click before the first display queries with empty keys.
	 */
	String selected_san_wwn = "";
	String selected_enclosure_unique = "";
	/**
	 * Reassigned from AppSettings.con on each click; the prepared statements themselves are built
	 * from AppSettings.con directly.
	 */
	Connection con = AppSettings.con;
	/**
	 * A single listener is shared by every part button, so back_actionPerformed must tell the
	 * parts apart by action command alone.
	 */
	ActionListener backEventListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			back_actionPerformed(e);
		}
	};
	
	/**
	 * Null until PrepStmts runs; the *InfoQuery statements look up one indexed part, and the
	 * others list every row for the enclosure.
	 */
	PreparedStatement psuInfoQuery = null, fanInfoQuery = null, pbmInfoQuery = null;
	PreparedStatement enclInfoQuery = null;
	PreparedStatement psuQuery = null, fanQuery = null, pbmQuery = null;
	/**
	 * ENCL_INFO_ERROR marks that the enclosure error dialog has already been shown, and NO_ERROR
	 * marks that it has not.
	 */
	final int NO_ERROR = -1, ENCL_INFO_ERROR = 1;
	/**
	 * Keeps repeated failed refreshes from stacking dialogs: only the change from NO_ERROR to
	 * ENCL_INFO_ERROR opens one.
	 */
	int last_message_shown = NO_ERROR;
	
  /**
   * Only builds the widgets; PrepStmts and DisplayCurrentEnclosureInfo must be called afterwards
   * before the buttons show live data.
   */
  public FibreArray2G_12() {
    jbInit();
  }

  /**
   * Builds an eight-row grid: edge images in columns 1 and 5, pbm1, psu1 and psu2 stacked in
   * column 2, fans 1 to 6 in column 3, and pbm2, ctrl1 and ctrl2 in column 4, with bars across row
   * 0 and row 7.
   */
  void jbInit() 
  {
	backPanel.setLayout(new GridBagLayout());
	
	backPanel.setBackground(Color.white);
	backPanel.setMinimumSize(new Dimension(142, 217));
	
	// The 10x202 side strips match the height of rows 0 to 6, which they span.
	rightb.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/right2.gif")));
	Dimension rightbDim = new Dimension(10,202);
	rightb.setMaximumSize(rightbDim);
	rightb.setMinimumSize(rightbDim);
	rightb.setPreferredSize(rightbDim);
	
	Dimension psuDim=new Dimension(30,64);
	psu1.setForeground(Color.white);
	psu1.setBorder(BorderFactory.createEmptyBorder());
	psu1.setMaximumSize(psuDim);
	psu1.setMinimumSize(psuDim);
	psu1.setPreferredSize(psuDim);
	// The command is the bundle's PSU label, a space and the number, such as "<PSU> 1";
	// back_actionPerformed relies on this exact form when it parses the number after the space.
	psu1.setActionCommand(res.getString("PSU")+" 1");	
	psu1.addActionListener(backEventListener);
	psu2.setForeground(Color.white);
	psu2.setBorder(BorderFactory.createEmptyBorder());
	psu2.setMaximumSize(psuDim);
	psu2.setMinimumSize(psuDim);
	psu2.setPreferredSize(psuDim);
	psu2.setActionCommand(res.getString("PSU")+" 2");
	psu2.addActionListener(backEventListener);
	psu1.setIcon(psuIcon);
	psu2.setIcon(psuIcon);
	
	Dimension ctrlDim=new Dimension(30,64);
	ctrl1.setForeground(Color.white);
	ctrl1.setBorder(BorderFactory.createEmptyBorder());
	ctrl1.setMaximumSize(ctrlDim);
	ctrl1.setMinimumSize(ctrlDim);
	ctrl1.setPreferredSize(ctrlDim);
	// Controller commands use the same label-space-number form but match none of the three
	// prefixes that back_actionPerformed checks, unless a bundle label shares the start of one of
	// those prefixes.
	ctrl1.setActionCommand(res.getString("Controller")+" 1");	
	ctrl1.setIcon(ctrlIcon);
	ctrl1.setDisabledIcon(ctrlBlankIcon);
	ctrl1.addActionListener(backEventListener);
	ctrl2.setForeground(Color.white);
	ctrl2.setBorder(BorderFactory.createEmptyBorder());
	ctrl2.setMaximumSize(ctrlDim);
	ctrl2.setMinimumSize(ctrlDim);
	ctrl2.setPreferredSize(ctrlDim);
	ctrl2.setActionCommand(res.getString("Controller")+" 2");
	ctrl2.setIcon(ctrlIcon);
	ctrl2.setDisabledIcon(ctrlBlankIcon);
	ctrl2.addActionListener(backEventListener);
	// A disabled ctrl2 draws ctrlBlankIcon in place of ctrlIcon.
	ctrl2.setEnabled(false);
	
	Dimension fanDim=new Dimension(32,32);
	fan1.setForeground(Color.white);
	fan1.setBorder(BorderFactory.createEmptyBorder());
	fan1.setMaximumSize(fanDim);
	fan1.setMinimumSize(fanDim);
	fan1.setPreferredSize(fanDim);
	fan1.setActionCommand(res.getString("Fan")+" 1");
	fan1.addActionListener(backEventListener);
	fan2.setForeground(Color.white);
	fan2.setBorder(BorderFactory.createEmptyBorder());
	fan2.setMaximumSize(fanDim);
	fan2.setMinimumSize(fanDim);
	fan2.setPreferredSize(fanDim);
	fan2.setActionCommand(res.getString("Fan")+" 2");
	fan2.addActionListener(backEventListener);
	fan3.setForeground(Color.white);
	fan3.setBorder(BorderFactory.createEmptyBorder());
	fan3.setMaximumSize(fanDim);
	fan3.setMinimumSize(fanDim);
	fan3.setPreferredSize(fanDim);
	fan3.setActionCommand(res.getString("Fan")+" 3");
	fan3.addActionListener(backEventListener);
	fan4.setForeground(Color.white);
	fan4.setBorder(BorderFactory.createEmptyBorder());
	fan4.setMaximumSize(fanDim);
	fan4.setMinimumSize(fanDim);
	fan4.setPreferredSize(fanDim);
	fan4.setActionCommand(res.getString("Fan")+" 4");
	fan4.addActionListener(backEventListener);
	fan5.setForeground(Color.white);
	fan5.setBorder(BorderFactory.createEmptyBorder());
	fan5.setMaximumSize(fanDim);
	fan5.setMinimumSize(fanDim);
	fan5.setPreferredSize(fanDim);
	fan5.setActionCommand(res.getString("Fan")+" 5");
	fan5.addActionListener(backEventListener);
	fan6.setForeground(Color.white);
	fan6.setBorder(BorderFactory.createEmptyBorder());
	fan6.setMaximumSize(fanDim);
	fan6.setMinimumSize(fanDim);
	fan6.setPreferredSize(fanDim);
	fan6.setActionCommand(res.getString("Fan")+" 6");
	fan6.addActionListener(backEventListener);
	fan1.setIcon(fanIcon);
	fan2.setIcon(fanIcon);
	fan3.setIcon(fanIcon);
	fan4.setIcon(fanIcon);
	fan5.setIcon(fanIcon);
	fan6.setIcon(fanIcon);
	
	Dimension footbDim=new Dimension(26,28);
	rightFootb.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/raidtec/right1.gif")));
	rightFootb.setPreferredSize(footbDim);
	rightFootb.setMinimumSize(footbDim);
	rightFootb.setMaximumSize(footbDim);
	leftFootb.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/left1.gif")));
	leftFootb.setPreferredSize(footbDim);
	leftFootb.setMinimumSize(footbDim);
	leftFootb.setMaximumSize(footbDim);
	
	Dimension hbar1bDim = new Dimension (92, 10);
	hbar1b.setPreferredSize(hbar1bDim);
	hbar1b.setMaximumSize(hbar1bDim);
	hbar1b.setMinimumSize(hbar1bDim);
	hbar1b.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/edge.gif")));
			
	Dimension leftbDim = new Dimension (10, 202);
	leftb.setMaximumSize(leftbDim);
	leftb.setMinimumSize(leftbDim);
	leftb.setPreferredSize(leftbDim);
	leftb.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/left2.gif")));
	 
	Dimension hbar2bDim = new Dimension (92, 28);
	hbar2b.setIcon(new ImageIcon(FibreArray2G_12.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/fibrearray2G_12/middlebar.gif")));
	hbar2b.setMaximumSize(hbar2bDim);
	hbar2b.setMinimumSize(hbar2bDim);
	hbar2b.setPreferredSize(hbar2bDim);
	
	Dimension pbmDim=new Dimension(30,64);
	pbm1.setForeground(Color.white);
	pbm1.setBorder(BorderFactory.createEmptyBorder());
	pbm1.setMaximumSize(pbmDim);
	pbm1.setMinimumSize(pbmDim);
	pbm1.setPreferredSize(pbmDim);
	pbm1.setActionCommand(res.getString("PBM")+" 1");
	// Setting pbm1's disabled icon to the normal icon keeps it looking unchanged if it is ever
	// disabled.
	pbm1.setDisabledIcon(pbmIcon);
	pbm1.addActionListener(backEventListener);
	pbm2.setForeground(Color.white);
	pbm2.setBorder(BorderFactory.createEmptyBorder());
	pbm2.setMaximumSize(pbmDim);
	pbm2.setMinimumSize(pbmDim);
	pbm2.setPreferredSize(pbmDim);
	pbm2.setActionCommand(res.getString("PBM")+" 2");
	pbm2.addActionListener(backEventListener);
	pbm1.setIcon(pbmIcon);
	pbm2.setIcon(pbmIcon);
	
    // Each side strip spans rows 0 to 6 and fills vertically; the feet sit in row 7 beside hbar2b.
    backPanel.add(leftb,  new GridBagConstraints(1, 0, 1, 7, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));	
	backPanel.add(hbar1b,    new GridBagConstraints(2, 0, 3, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(rightb,        new GridBagConstraints(5, 0, 1, 7, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	// Each PBM, PSU and controller button spans two rows, so it lines up with two of the
	// single-row fan buttons in column 3.
	backPanel.add(pbm1,  new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(pbm2,  new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(fan1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(fan2,  new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(fan3,  new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
	backPanel.add(fan4,  new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(hbar2b,    new GridBagConstraints(2, 7, 3, 1, 0.0, 0.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(fan6, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(fan5, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(psu1,  new GridBagConstraints(2, 3, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(psu2,  new GridBagConstraints(2, 5, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(ctrl2,  new GridBagConstraints(4, 5, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
	backPanel.add(ctrl1,  new GridBagConstraints(4, 3, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(leftFootb,     new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backPanel.add(rightFootb,     new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	
	// No layout is set on this panel itself, so the constraints go to its default layout manager.
	add(backPanel,		 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	
  }

  /**
   * Turns a part's action command into a query on the matching table and writes a sentence about
   * that part's state into Status; a null event repeats the last click.
   */
  void back_actionPerformed(ActionEvent e)
  {
	String spaces=" ";
  	try {
  		// Picks up the connection that AppSettings currently holds, which may have been replaced
  		// since the last call.
  		con = AppSettings.con;
  
    	String button="";
		if (e != null) {
			button = e.getActionCommand();   
			lastButtonPressed = button;
		} else {
			// If nothing has been clicked yet, this is the empty string, so none of the prefix
			// checks below match and Status keeps its text.
			button = lastButtonPressed;
		} 
    	int button_length=button.length(); 
    	ResultSet psuInfo=null,fanInfo=null,pbmInfo=null;
    	String psuString=res.getString("PSU");
    	int psu_state=6, ac_fail=6, dc_fail=6, psu_index=5;

    	// The command must be longer than the label so that a space and a digit can follow it. For
    	// example, "PSU 2" gives the substring "2", and psu_index 2 is bound as it stands.
    	if (button_length>psuString.length())
    	  if (button.substring(0,psuString.length()).equals(psuString)) {
    		// A command with no number after the label throws NumberFormatException, which the
    		// outer catch reports as Error_retrieving_state.
    		psu_index = Integer.parseInt(button.substring(psuString.length()+1));
    		psuInfoQuery.clearParameters();
    		psuInfoQuery.setInt(1, psu_index);
    		psuInfoQuery.setString(2, selected_enclosure_unique);
    		psuInfoQuery.setString(3, selected_san_wwn);
    		psuInfo = psuInfoQuery.executeQuery();
    		// If the query finds no row, the part is reported as state unknown.
    		if (psuInfo.first()) {
     			psu_state = psuInfo.getInt("state");
   		    	ac_fail = psuInfo.getInt("ac_fail");
   		    	dc_fail = psuInfo.getInt("dc_fail");
	   
			    // State 1 is normal; 2 and 3 are decoded from the AC and DC fail flags; 7 names
			    // the cable; 0 and 5 mean not inserted; any other value is unknown.
			    switch (psu_state) {
    			  case 1:
    				Status.setText(spaces+psuString+" "+psu_index+res.getString("operating_normally"));
    			    break;
    	    	  case 2:
    	    	  case 3:
        		    // With ac_fail and dc_fail: 1 and 1 gives not responding, 1 and 0 gives an AC
        		    // failure, 0 and 1 gives a DC failure, and 0 and 0 gives not responding. Flag
        		    // values other than 0 or 1 leave Status unchanged.
        		    switch (ac_fail) {
            		  case 1:
               		    switch (dc_fail) {
                		  case 1:
                	 		Status.setText(spaces+psuString+" "+psu_index+res.getString("not_responding"));
                	 		break;
                		  case 0:
                			Status.setText(spaces+psuString+" "+psu_index+res.getString("AC_power_fail"));
                			break;
               		    }
               		    break;
	    	    	  case 0:
       		            switch (dc_fail) {
           		          case 1:
        		            Status.setText(spaces+psuString+" "+psu_index+res.getString("DC_power_fail"));
        		            break;
        		          case 0:
        		        	Status.setText(spaces+psuString+" "+psu_index+res.getString("not_responding"));
        		            break;
        		        } 
               		    break;
	   		        }
    		        break;
	    		  case 7:
	    			Status.setText(spaces+res.getString("The_cable_from")+" "+psuString+" "+psu_index+res.getString("not_installed"));
	    			break;
	    		  case 0:
	    		  case 5:
	    			Status.setText(spaces+psuString+" "+psu_index+res.getString("not_inserted"));
	    			break;
	    		  default: 
	    			Status.setText(spaces+psuString+" "+psu_index+res.getString("state_unknown"));
	    			break;
    		    }
    		} else
    			Status.setText(spaces+psuString+" "+psu_index+res.getString("state_unknown"));
    	  }
    	String fanString=res.getString("Fan");
    	int fan_state=6, fan_index=6;
    	if (button_length>fanString.length())
    	  if (button.substring(0,fanString.length()).equals(fanString)) {
    		// Fan numbers are shown from 1 but stored from 0. For example, "Fan 3" queries
    		// fan_index 2, and the message adds 1 back so that it reads Fan 3.
    		fan_index = Integer.parseInt(button.substring(fanString.length()+1))-1;
    		fanInfoQuery.clearParameters();
    		fanInfoQuery.setInt(1, fan_index);
    		fanInfoQuery.setString(2, selected_enclosure_unique);
    		fanInfoQuery.setString(3, selected_san_wwn);
    		fanInfo = fanInfoQuery.executeQuery();
    		if (fanInfo.first()) {
    			fan_state = fanInfo.getInt("state");

    			// Fan state 1 is normal, 3 is inactive and 5 is not inserted; any other value is
    			// unknown.
    			switch (fan_state) {
    		  	 case 1:
    		  	    Status.setText(spaces+fanString+" "+(fan_index+1)+res.getString("operating_normally"));
    		  		break;      	    	
    		  	 case 3: 
    		  		 Status.setText(spaces+fanString+" "+(fan_index+1)+res.getString("is_inactive"));
    		  		break;
    		  	 case 5: 
    		  	    Status.setText(spaces+fanString+" "+(fan_index+1)+res.getString("not_inserted"));
    		  		break;
    		  	 default:
    		  	    Status.setText(spaces+fanString+" "+(fan_index+1)+res.getString("state_unknown"));
    		  		break;
    		  	 }
    		} else
    			Status.setText(spaces+fanString+" "+(fan_index+1)+res.getString("state_unknown"));
    	  }
    	
    	String pbmString=res.getString("PBM");
    	int pbm_state=6, pbm_index=6;
    	if (button_length>pbmString.length())
    	  if (button.substring(0,pbmString.length()).equals(pbmString)) {
    		// PBM commands are shifted to the stored index the same way, so "PBM 1" queries
    		// pbm_index 0.
    		pbm_index = Integer.parseInt(button.substring(pbmString.length()+1))-1;
    		pbmInfoQuery.clearParameters();
    		pbmInfoQuery.setInt(1, pbm_index);
    		pbmInfoQuery.setString(2, selected_enclosure_unique);
    		pbmInfoQuery.setString(3, selected_san_wwn);
    		pbmInfo = pbmInfoQuery.executeQuery();
    		if (pbmInfo.first()) {
    			pbm_state = pbmInfo.getInt("state");

    			// PBM state 3 reads as not responding, not as inactive like a fan.
    			switch (pbm_state) {
    			  case 1:
    				Status.setText(spaces+pbmString+" "+(pbm_index+1)+res.getString("operating_normally"));
    			    break;
    			  case 3:
    				Status.setText(spaces+pbmString+" "+(pbm_index+1)+res.getString("not_responding"));
    			    break;
    			  case 5:
    		  	    Status.setText(spaces+pbmString+" "+(pbm_index+1)+res.getString("not_inserted"));
    		  		break;
    			  default:
    				Status.setText(spaces+pbmString+" "+(pbm_index+1)+res.getString("status_unknown"));
    		  		break;
    		  	 }
    		} else
    			Status.setText(spaces+pbmString+" "+(pbm_index+1)+res.getString("state_unknown"));
    	  }
    } catch (Exception se) {
      // if connection has just closed, then re-make PreparedStatements
      String msg = se.getMessage();
      // Only this exact message text triggers the rebuild; any other failure leaves the statements
      // as they are.
      if (msg != null) {
        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
   	  PrepStmts();
  	}
      }
      // Any failure, including a parse error or a null statement, ends here, and the same generic
      // error text overwrites any partial status.
      Status.setText( spaces+res.getString("Error_retrieving_state") );
      Convert.DisplayStackTrace( se );
    }
  }
  
  /**
   * Stores the enclosure keys and then sets every part icon from the PSU, Fan and PBM rows,
   * raising the error dialog once if any step fails or comes back inconsistent.
   */
  void DisplayCurrentEnclosureInfo(String san_wwn, String enclosure_unique ) 
  {
	// Stored before any query runs, so later clicks target this enclosure even if the queries
	// below fail.
	selected_san_wwn = san_wwn;
	selected_enclosure_unique = enclosure_unique;
	boolean error_flag = false;
	
	try
	{
		enclInfoQuery.clearParameters();
		enclInfoQuery.setString(1, selected_enclosure_unique);
		enclInfoQuery.setString(2, selected_san_wwn);
		ResultSet enclosureInfo = enclInfoQuery.executeQuery();
		// With no Enclosure row, every icon is reset in the else branch and the error flag is set.
		if( enclosureInfo.next() )
		{
			enclosureInfo.getString("enclosure_vendor_id") ;
			enclosureInfo.getString("product_identification") ;

			int num_rows = 0;
			psuQuery.clearParameters();
			psuQuery.setString(1, enclosure_unique);
			psuQuery.setString(2, san_wwn);
			ResultSet psuInfo = psuQuery.executeQuery() ;
			// The row count comes from moving to the last row and reading its number, which needs
			// the scroll-insensitive result sets that PrepStmts requests; beforeFirst then rewinds
			// for the while loop.
			psuInfo.last();
			num_rows = psuInfo.getRow();
			psuInfo.beforeFirst();
			
			// An empty PSU list is only an error when the Enclosure row says psu_no is above zero;
			// the buttons fall back to the good icon either way.
			if( num_rows == 0 )
			{
				int psu_no = enclosureInfo.getInt("psu_no");
				if( psu_no > 0 )
					error_flag = true;
				psu1.setIcon(psuIcon);
				psu2.setIcon(psuIcon);
							
			}
			else
			{
				try {
					int state = -1, index = -1;
					while( psuInfo.next() )
					{
						state = psuInfo.getInt("state") ;
						index = psuInfo.getInt("psu_index") ;
				          
	        			ImageIcon newPsuIcon;
	        			// Only state 1 counts as healthy; any other state gives the bad icon.
	        			switch( state )
	        			{
        				  case 1:
        					newPsuIcon = psuIcon;
						    break;
					
        				  default:
        					newPsuIcon = psuBadIcon;
        			    	break;
	        			}
	        			
	        			// PSU rows are matched on psu_index 1 and 2, and rows with any other index
	        			// are skipped. The fan and PBM loops below match on indices starting at 0.
	        			switch( index )
	        			{
	        			  case 1:		  
    					    psu1.setIcon(newPsuIcon);
	                   	    break;
	        			  case 2:
	        			    psu2.setIcon(newPsuIcon);
	        				break;
						}
	        			
					}
				} catch( Exception se) {
			      // if connection has just closed, then re-make PreparedStatements
			      String msg = se.getMessage();
			      // A failure inside one loop resets only that part group to its fallback icons,
			      // and the method goes on to the next table.
			      if (msg != null) {
			        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
			   	  PrepStmts();
			  	}
			      }
					error_flag = true;
	    			psu1.setIcon(psuIcon);
	    			psu2.setIcon(psuIcon);
					
				}			
			}
			
			// Fans follow the PSU pattern, but with no rows every fan shows the dead icon, not the
			// good one.
			num_rows = 0;
			fanQuery.clearParameters() ;
			fanQuery.setString(1, enclosure_unique) ;
			fanQuery.setString(2, san_wwn) ;
			ResultSet  fanInfo = fanQuery.executeQuery() ;
			fanInfo.last();
			num_rows = fanInfo.getRow();
			fanInfo.beforeFirst();
			if( num_rows == 0 )
			{
				int fan_no = enclosureInfo.getInt("fan_no");
				if( fan_no > 0 )
					error_flag = true;
				fan1.setIcon(fanDeadIcon);
				fan2.setIcon(fanDeadIcon);
				fan3.setIcon(fanDeadIcon);
				fan4.setIcon(fanDeadIcon);
				fan5.setIcon(fanDeadIcon);
				fan6.setIcon(fanDeadIcon);
			}
			else
			{
				try {
					int state = -1, index = -1;
					while( fanInfo.next() )
					{
						state = fanInfo.getInt("state") ;
						index = fanInfo.getInt("fan_index") ;

	        			ImageIcon newfanIcon;
	        			// States 5 and the default both give the dead icon, so only state 1 shows
	        			// a working fan.
	        			switch( state )
	        			{
	        			  case 1:
	        				 newfanIcon = fanIcon;
	        				 break;
			          	  case 5:
			       	  	     newfanIcon = fanDeadIcon;
			       		     break;
			       		  default:
			       	 	     newfanIcon = fanDeadIcon;
			       	   		 break;
						}
						
	        			// fan_index 0 to 5 maps to fan1 to fan6; other indices change no icon.
	        			switch( index )
	        			{
        				  case 0:
    					    fan1.setIcon(newfanIcon);
	                   	    break;
        				  case 1:		  
    					    fan2.setIcon(newfanIcon);
	                   	    break;
        				  case 2:
        					fan3.setIcon(newfanIcon);
        				    break;
        				  case 3:
        					fan4.setIcon(newfanIcon);
        					break;
        				  case 4:
        					fan5.setIcon(newfanIcon);
        					break;
        				  case 5:
        					fan6.setIcon(newfanIcon);
        					break;
        				}
					}
				} catch( Exception se) {
			      // if connection has just closed, then re-make PreparedStatements
			      String msg = se.getMessage();
			      if (msg != null) {
			        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
			   	  PrepStmts();
			  	}
			      }
					error_flag = true;
					fan1.setIcon(fanDeadIcon);
					fan2.setIcon(fanDeadIcon);
					fan3.setIcon(fanDeadIcon);
					fan4.setIcon(fanDeadIcon);
					fan5.setIcon(fanDeadIcon);
					fan6.setIcon(fanDeadIcon);
				}
			}
			
			num_rows = 0;
			pbmQuery.clearParameters();
			pbmQuery.setString(1, enclosure_unique);
			pbmQuery.setString(2, san_wwn);
			ResultSet pbmInfo=pbmQuery.executeQuery() ;
			pbmInfo.last();
			num_rows = pbmInfo.getRow();
			pbmInfo.beforeFirst();
			// With no PBM rows, both PBM buttons keep the good icon, and it is an error only if
			// pbm_no is above zero.
			if( num_rows == 0 ){
				int pbm_no = enclosureInfo.getInt("pbm_no");
				if( pbm_no > 0 )
					error_flag = true;
				pbm1.setIcon(pbmIcon);
				pbm2.setIcon(pbmIcon);
			}
			else
			{
				try {
					int pbm_index = -1, state = -1;
					while( pbmInfo.next() )
					{
						state = pbmInfo.getInt("state");
						pbm_index = pbmInfo.getInt("pbm_index");
						
	        			ImageIcon newpbmIcon;
	        			// Any state other than 1 gives pbmBadIcon.
	        			switch( state )
	        			{
        				  case 1:
        					newpbmIcon = pbmIcon;
        			       	break;
        			      case 5:	  
        			    	newpbmIcon = pbmBadIcon;
	        	      	    break;
        			      default:
        			    	newpbmIcon = pbmBadIcon;
        			    	break;
	        			}
	        			
	        			// pbm_index 0 maps to pbm1 and 1 maps to pbm2.
	        			switch( pbm_index )
	        			{
        				  case 0:
        					pbm1.setIcon(newpbmIcon);
        				    break;
        				  case 1:		  
        					pbm2.setIcon(newpbmIcon);
		          	  	    break;
	        			}
					}
				} catch( Exception se ) {
			      // if connection has just closed, then re-make PreparedStatements
			      String msg = se.getMessage();
			      if (msg != null) {
			        if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
			   	  PrepStmts();
			  	}
			      }
					pbm1.setIcon(pbmIcon);
					pbm2.setIcon(pbmIcon);
					error_flag = true;
				}	
			}			
		}
		else
		{
			// Missing enclosure: PSUs and PBMs show good icons, fans show dead icons, and the
			// error is flagged.
			psu1.setIcon(psuIcon);
			psu2.setIcon(psuIcon);
			fan1.setIcon(fanDeadIcon);
			fan2.setIcon(fanDeadIcon);
			fan3.setIcon(fanDeadIcon);
			fan4.setIcon(fanDeadIcon);
			fan5.setIcon(fanDeadIcon);
			fan6.setIcon(fanDeadIcon);
			pbm1.setIcon(pbmIcon);
			pbm2.setIcon(pbmIcon);
			error_flag = true;
		}
	}
	catch( Exception sqlException )
	{
		// if connection has just closed, then re-make PreparedStatements
		String msg = sqlException.getMessage();
		// Reached when a failure occurs outside the per-table loops, such as a null statement
		// before PrepStmts, a failed executeQuery, or a missing psu_no, fan_no or pbm_no column.
		if (msg != null) {
			if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
				PrepStmts();
			}
		}
		psu1.setIcon(psuIcon);
		psu2.setIcon(psuIcon);
		fan1.setIcon(fanDeadIcon);
		fan2.setIcon(fanDeadIcon);
		fan3.setIcon(fanDeadIcon);
		fan4.setIcon(fanDeadIcon);
		fan5.setIcon(fanDeadIcon);
		fan6.setIcon(fanDeadIcon);
		pbm1.setIcon(pbmIcon);
		pbm2.setIcon(pbmIcon);
		
		Convert.DisplayStackTrace( sqlException );
		error_flag = true;
	}
	
    // The dialog and status bar text appear only when the state changes to error. For example, two
    // failing refreshes in a row open one dialog; a later success clears the status bar and allows
    // the next failure to open the dialog again.
    if (error_flag) {
    	if (last_message_shown != ENCL_INFO_ERROR) {
    		last_message_shown = ENCL_INFO_ERROR;
    		String error = res.getString("Error_retrieving_encl_info");
    		((EnclosureMonitoring)AppSettings.currentFrame).statusBar.setText( error );
    		JOptionPane.showMessageDialog( AppSettings.currentFrame, error, 
    					   res.getString("Back_View"), 
    					   JOptionPane.ERROR_MESSAGE);
    	}
    } else
    	if (last_message_shown == ENCL_INFO_ERROR) {
    		last_message_shown = NO_ERROR;
    		((EnclosureMonitoring)AppSettings.currentFrame).statusBar.setText( " " );
    	}
 }
    
  
  
  /**
   * Builds all seven statements from AppSettings.con, replacing the old objects. The
   * scroll-insensitive type is what allows first(), last() and beforeFirst() in the display code.
   */
  void PrepStmts() {
	try {
		// The three per-part lookups take the index first, then the enclosure key, then the SAN
		// WWN, in the order that back_actionPerformed binds them.
		psuInfoQuery = AppSettings.con.prepareStatement("select state, ac_fail, dc_fail from PSU where psu_index = ? and enclosure_unique = ? and san_wwn = ?",
					 ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);
		fanInfoQuery = AppSettings.con.prepareStatement("select state from Fan where fan_index = ? and enclosure_unique = ? and san_wwn = ?",
					 ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);
		pbmInfoQuery = AppSettings.con.prepareStatement("select state from PBM where pbm_index = ? and enclosure_unique = ? and san_wwn = ?",
					 ResultSet.TYPE_SCROLL_INSENSITIVE,
					 ResultSet.CONCUR_READ_ONLY);
		enclInfoQuery = AppSettings.con.prepareStatement("SELECT * from Enclosure where enclosure_unique = ? AND san_wwn = ?",
				    ResultSet.TYPE_SCROLL_INSENSITIVE,
				    ResultSet.CONCUR_READ_ONLY);
		// Sorted by index, so the loops handle parts in index order.
		psuQuery = AppSettings.con.prepareStatement("select * from PSU where enclosure_unique = ? AND san_wwn = ? ORDER BY psu_index",
		    	    ResultSet.TYPE_SCROLL_INSENSITIVE,
		    	    ResultSet.CONCUR_READ_ONLY);
		fanQuery = AppSettings.con.prepareStatement("select * from Fan where enclosure_unique = ? AND san_wwn = ? ORDER BY fan_index",
        	    ResultSet.TYPE_SCROLL_INSENSITIVE,
        	    ResultSet.CONCUR_READ_ONLY);
		pbmQuery = AppSettings.con.prepareStatement("select * from PBM where enclosure_unique = ? AND san_wwn = ? ORDER BY pbm_index",
  	    	    ResultSet.TYPE_SCROLL_INSENSITIVE,
  	    	    ResultSet.CONCUR_READ_ONLY);
	} catch (Exception ex) {
		// If a prepare fails, the statements assigned before it keep their new objects and the
		// rest keep their old values.
		Convert.DisplayStackTrace(ex);
	}
  }
}
