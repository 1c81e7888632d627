/*
 * Status bar laid out in one GridBag row: a connection icon label, the selected system's name and
 * IP address, a free-text status label and, on the main screen only, a red hyperlink for new
 * warnings that opens the log. The system name comes from two prepared statements on the shared
 * database connection. They are prepared when first needed and prepared again after any failure. A
 * static label and popup, shared by all instances, show a tooltip over the bar for four seconds.
 */
package com.telrazo.rts.raidtecmanager;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.HyperlinkInterface;
import com.telrazo.rts.layout.HyperlinkLabel;
import com.telrazo.rts.layout.InfoLabel;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class AppStatusBar extends JPanel implements HyperlinkInterface {
  
  ResourceBundle res 		= ResourceBundle.getBundle("com.telrazo.rts.util.Res");
  ResourceBundle resRM		= ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

  public static ImageIcon badIcon   = new ImageIcon(MainApp.class.getResource("/com/telrazo/rts/raidtecmanager/GIF/bad.gif"));
  
  /**
   * Both statements are prepared on the first setSystemText call and are replaced whenever a
   * lookup fails.
   */
  PreparedStatement  friendlyNameQuery = null;
  PreparedStatement  systemQuery = null;
  InfoLabel  statusLabel		= new InfoLabel();
  InfoLabel connectionLabel 	= new InfoLabel();
  InfoLabel systemLabel		= new InfoLabel();

  HyperlinkLabel  newWarnings;

  // Shows a bar button's tooltip text over the status bar (see SanfinityFrame.barMouseListener).
  public static InfoLabel statusBarLabel = new InfoLabel();
  /**
   * Shared by all status bars; HelpSelected hides this popup and stops the timer before a new one
   * is made.
   */
  private static Popup statusBarTip = null;
  private static Timer statusBarTipTimer = null;
  
  boolean main_screen = false;
  
  private static boolean display_reminder = true;
    
  public AppStatusBar(boolean main_screen) {
    super();
    
	this.main_screen = main_screen;
    
    this.setLayout(new GridBagLayout());
  
    // An empty system id leaves the system label blank, and any exception that escapes here is
    // ignored so the bar is still built.
    try
	{
    	setSystemText(MainApp.getSelectedSystem());
    }
    catch(Exception ex)
	{
    }
    
    // This bar is passed in as the HyperlinkInterface, so clicks on the link arrive in
    // registerMousePressed.
    newWarnings = new HyperlinkLabel(resRM.getString("New_Warnings"),this, Color.RED);
    newWarnings.setIcon(badIcon);
    statusBarLabel.setOpaque(true);
    statusBarLabel.setBackground(AppLookAndFeel.rtMenuBg);
    statusBarLabel.setBorder(BorderFactory.createLineBorder(Color.black));
       
    statusLabel.setText(" ");
    statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
    
    this.add(connectionLabel , new GridBagConstraints(0, 0, 1, 1, 0, 0,  
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(systemLabel , new GridBagConstraints(1, 0, 1, 1, 0, 0,  
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Columns 2 and 3 both have weightx 1 and fill NONE, so the spare width is split between them;
    // the status text stays left and the warning link stays right.
    this.add(statusLabel , new GridBagConstraints(2, 0, 1, 1, 1, 0,  
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    if(main_screen)
    {
    this.add(newWarnings, new GridBagConstraints(3, 0, 1, 1, 1, 0,  
              GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
  }
  
  public void setText(String text) {
    if(statusLabel != null) {
        statusLabel.setText(text);
        statusLabel.repaint();
    }
  }
  /**
   * Returns true only when a FriendlyName row matches. For example, with no friendly row and no
   * SystemTable row, system_id stays -1 and the IP stays empty, so the label reads "<hardware
   * name> -1 () : ".
   */
  public boolean setSystemText(String san_wwn) {
	boolean hasFriendly = false;
	try{
    		if(san_wwn.equals(""))return false;
    	
    		int  system_id = -1;
    		String ip_address_str = "";
			if(systemQuery == null)
				systemQuery = AppSettings.con.prepareStatement("SELECT system_id,ip_address FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			systemQuery.clearParameters();
			systemQuery.setString(1,san_wwn);
			ResultSet resultRs = systemQuery.executeQuery();
			// first() needs a scrollable result set, which is why the statements are
			// TYPE_SCROLL_INSENSITIVE.
			if(resultRs.first())
			{
				system_id = resultRs.getInt("system_id");
				ip_address_str = resultRs.getString("ip_address");
			}
			resultRs.close();
	    
			if(friendlyNameQuery == null)
				friendlyNameQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			friendlyNameQuery.clearParameters();
			// Both parameters are set to san_wwn, so only a row whose unique_id equals that same
			// value matches.
			friendlyNameQuery.setString(1,san_wwn);
			friendlyNameQuery.setString(2,san_wwn);
			ResultSet friendRs = friendlyNameQuery.executeQuery();
    
			String display_text = "";
			if(friendRs.first())
			{
				hasFriendly = true;
				display_text = friendRs.getString("name").trim();
			}
			else
			{
				display_text = AppSettings.productHardwareName + " " + system_id;
			}
			friendRs.close();
       
			systemLabel.setText(display_text + " ("+ip_address_str+") : ");
	}
	catch(Exception e){
        	// prepare the queries again in case the connection was renewed
        	try{
				if(systemQuery != null) systemQuery.close();
			}
			catch(Exception ce)
			{
			}
        	try{
				if(friendlyNameQuery != null) friendlyNameQuery.close();
			}
			catch(Exception ce)
			{
			}
        	// Both statements are prepared again together, so the next call uses the renewed
        	// connection.
        	try{
				systemQuery = AppSettings.con.prepareStatement("SELECT system_id,ip_address FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				friendlyNameQuery = AppSettings.con.prepareStatement("SELECT * FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);				
			}
			catch(Exception ex)
			{
				// If preparing again fails, the original lookup exception e is reported.
				Convert.DisplayStackTrace(e);
			}
			// On the main screen the lookup failure is always reported.
			if(main_screen)
			{
				Convert.DisplayStackTrace(e);
			}
	}	  
	return hasFriendly;
  }

  /**
   * Shows the current tooltip text in statusBarLabel at p (frame coordinates) for a few seconds.
   * x is the hovered button's screen position.
   */
  public void setToolTipLocation(int x, Point p) {
    // Removes any earlier tooltip popup and its timer first, so only one shows at a time.
    HelpSelected();
    statusBarLabel.setText(" " + getToolTipText() + " ");
    Window frame = SwingUtilities.getWindowAncestor(this);
    // getLocationOnScreen needs a showing window; if there is none, the label text is updated but
    // no popup appears.
    if (frame == null || !frame.isShowing())
      return;
    Point s = frame.getLocationOnScreen();
    // p is shifted by the window's screen origin: with the frame at (100,50) and p = (10,400), the
    // popup appears at (110,450).
    statusBarTip = PopupFactory.getSharedInstance().getPopup(this, statusBarLabel, s.x + p.x, s.y + p.y);
    statusBarTip.show();
    // A one-shot 4000 ms timer removes the popup again.
    statusBarTipTimer = new Timer(4000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        HelpSelected();
      }
    });
    statusBarTipTimer.setRepeats(false);
    statusBarTipTimer.start();
  }

  /**
   * Removes the button tooltip shown by setToolTipLocation.
   */
  public void HelpSelected() {
    if (statusBarTipTimer != null)
      statusBarTipTimer.stop();
    if (statusBarTip != null)
      statusBarTip.hide();
    // Set to null because a Popup must not be shown again once it has been hidden;
    // setToolTipLocation always gets a new one.
    statusBarTip = null;
  }

  public Icon getSystemIcon() {
    return connectionLabel.getIcon();
  }

  public void setIcon(Icon icon) {
    connectionLabel.setIcon(icon);
  }
  
  /**
   * The hyperlink argument is not used; the current frame is cast to SanfinityFrame to open the
   * log.
   */
  public void registerMousePressed(final String hyperlink)
  {
    if(AppSettings.currentFrame!=null)((SanfinityFrame)AppSettings.currentFrame).DisplayLog();
    
  }
 
  /**
   * One warning gives "1" plus the New_Warning text, three give "3" plus New_Warnings, and zero or
   * a negative count hides the link.
   */
  public void DisplayWarning()
  {
 		if(MainApp.numNewErrors == 1)
 		{
 			newWarnings.setText(MainApp.numNewErrors+resRM.getString("New_Warning"));
		}
		else if(MainApp.numNewErrors>1)
		{
			newWarnings.setText(MainApp.numNewErrors+resRM.getString("New_Warnings"));
		}
		else
		{
			System.out.println("New Warnings message should not be displayed as the number of new warnings is : "+MainApp.numNewErrors);
			newWarnings.setVisible(false);
			return;
		}	
		newWarnings.setVisible(true);  
 }
}
