/*
 * Shows a small fixed-size window asking for the admin password of the system at a given IP
 * address and checks the entry against a list of accepted passwords. A correct entry is written
 * into ConnectionTable for that address, and then the window closes. On the third wrong entry the
 * system's SystemTable row is deleted by san_wwn and the WWN is added to SesPages.noPassSAN. If no
 * SystemTable row is left for that IP, the connection is also dropped from
 * AppSettings.ipConnections and ConnectionTable. The outcome is read from the public flags
 * exit_success and pass_err, and the statements are prepared on the shared AppSettings.con.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ReEnterPassword extends JFrame{
	/**
	 * Set true on every path that ends the dialog, and also when the OK handler throws; pass_err
	 * becomes true only on cancel, window close or the third wrong password, so exit_success true
	 * with pass_err false means the password was accepted.
	 */
	public boolean exit_success = false;
	public boolean pass_err = false;
	String title = "Enter Password";
	JTextField new_ip_address = new JTextField();
	
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res");
	ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
	
	JLabel newLabel = new JLabel();
	IconButton ok = new IconButton();
	IconButton cancel = new IconButton();
	JPanel ipPanel = new JPanel();
	JLabel ipLabel = new JLabel();
	JPanel infoPanel = new JPanel();
	JLabel usernameLabel = new JLabel();
	JTextField username = new JTextField();
	JLabel passwordLabel = new JLabel();
	JPasswordField password = new JPasswordField();
	
	ActionListener oklistener = null;
	ActionListener cancellistener = null;
	PreparedStatement conUpdate = null;
	PreparedStatement conDelete = null;
	PreparedStatement sysDelete = null;
	PreparedStatement sysSelect = null;
	
	String ip_address = "";
	/**
	 * Accepted passwords; the trimmed entry must equal one of its elements under contains, so an
	 * empty list rejects every entry.
	 */
	ArrayList real_password = null;
	String san_wwn = "";
	/**
	 * Wrong attempts so far, incremented only in the OK handler.
	 */
	int count = 0;
	  //Construct the frame
   public ReEnterPassword(String ip_address, ArrayList real_password, String san_wwn) {
      this.ip_address = ip_address;
      this.real_password = real_password;
      this.san_wwn = san_wwn;
      count = 0;
      // jbInit also makes the frame visible, so the dialog appears during construction; any
      // failure is only reported through Convert.DisplayStackTrace and never rethrown to the
      // caller.
      try  {
         jbInit();
      }
      catch(Exception e) {
        Convert.DisplayStackTrace(e);
      }
   }

   //Component initialization
   void jbInit() throws Exception  {
      JPanel contentPane = (JPanel) this.getContentPane();
     
      this.setResizable( false );
      contentPane.setLayout(new GridBagLayout());
      contentPane.setBackground( AppLookAndFeel.rtBackground );

		
		newLabel.setText("IP Address");
		new_ip_address.setBackground( Color.white );
		// The address is shown for reference only and cannot be edited.
		new_ip_address.setEnabled(false);
		new_ip_address.setText( ip_address );
		
		// Prepared once here; the OK handler calls PrepStmts again whenever the statement it needs
		// is still null, for example after a failed prepare.
		PrepStmts();
		
		ok.setText( res.getString( "OK" ) );
		oklistener = new ActionListener(){
       public void actionPerformed(ActionEvent e){
       	try {
       		String password_string = new String( password.getPassword() );
       		// An empty entry is refused before the list check, so it does not count as an attempt.
       		if ( password_string.length() == 0 ) {
       			JOptionPane.showMessageDialog( ReEnterPassword.this, "Please enter a password.", "Password Error", JOptionPane.ERROR_MESSAGE );
       			return;
       		} else if ( !real_password.contains( password_string.trim() ) ) {
       			// after the third failed attempt the system is dropped
       			if ( ++ReEnterPassword.this.count < 3 ) {
	       			JOptionPane.showMessageDialog( ReEnterPassword.this, "Incorrect Password Please Try Again. ("+(count)+")", "Password Error", JOptionPane.ERROR_MESSAGE );
       				return;
       			} else {
	       			
       				JOptionPane.showMessageDialog( ReEnterPassword.this, "Please Reconnect to System " + san_wwn + " (" + ip_address + ") and Try Again.", "Password Error", JOptionPane.ERROR_MESSAGE );
	       			if ( sysDelete == null ) {
	       				PrepStmts();
	       			}
	       			// Removes the system by its WWN before checking whether anything else still
	       			// uses the same IP address.
	       			sysDelete.clearParameters();
		       		sysDelete.setString( 1, san_wwn );
	       			sysDelete.executeUpdate();
	       			
	       			// Marks this WWN as having no valid password.
	       			SesPages.noPassSAN.add( san_wwn );
	       			
	       			if ( sysSelect == null ) {
	       				PrepStmts();
	       			}
	       			sysSelect.clearParameters();
	       			sysSelect.setString( 1, ip_address );
       		
	       			ResultSet rs = sysSelect.executeQuery();
       		
	       			// The statement is scroll-insensitive, so moving to the last row makes getRow
	       			// give the row count; with no rows left for the IP it gives 0.
	       			rs.last();
	       			
	       			if ( rs.getRow() == 0 ) {
	       				// No system remains at this address, so the WWN is taken back out of
	       				// noPassSAN and the whole connection is dropped, both in memory and in
	       				// ConnectionTable.
	       				SesPages.noPassSAN.remove( san_wwn );
					    AppSettings.ipConnections.remove( ip_address );
					    
					    if ( conDelete == null ) {
		       				PrepStmts();
		       			}
					    conDelete.clearParameters();
		       			conDelete.setString( 1, ip_address );
		       			conDelete.executeUpdate();
		       			
	       			}
	       			
	       			// Lockout counts as a failed exit, the same as cancel.
	       			pass_err = true;
	       			exit_success = true;
			        RemoveListeners();
			        dispose();
			        
       			}
       			// Ends both wrong-password branches so the update below runs only for an accepted
       			// password.
       			return;
       		}
       		
       		// Reached only when the entry is non-empty and matches an accepted password.
       		if ( conUpdate == null ) {
	       			PrepStmts();
	       	}
       		conUpdate.clearParameters();
       		// Parameters are the new password, the address, and the password again, so rows that
       		// already hold it are left untouched by the passwd != ? condition.
       		conUpdate.setString(1, password_string);
       		conUpdate.setString(2, ip_address);
       		conUpdate.setString(3, password_string);
       		conUpdate.executeUpdate();
       		
			JOptionPane.showMessageDialog( ReEnterPassword.this, "Password Entered Correctly.", "Password", JOptionPane.INFORMATION_MESSAGE );
			
       		exit_success = true;
			RemoveListeners();
			dispose();
       	}
       	catch ( Exception ex ) {
       		// On a database or other failure exit_success is set but pass_err is not, and the
       		// window stays open with its listeners attached.
       		exit_success = true;
	        Convert.DisplayStackTrace(ex);
       	}
       }
    };
    ok.addActionListener(oklistener);
    
		cancel.setText( res.getString( "Cancel" ) );
		
		cancellistener = new ActionListener(){
       public void actionPerformed(ActionEvent e){
       	// Cancelling is recorded as a failure, just like the third wrong password.
       	pass_err = true;
			exit_success = true;
	        RemoveListeners();
	        dispose();
       }
    };
    cancel.addActionListener(cancellistener);
    
   	this.setTitle( title );
   	this.setIconImage(MainApp.sanfinityIcon.getImage());
   	
      usernameLabel.setBackground( AppLookAndFeel.rtPanelCol );
      passwordLabel.setBackground( AppLookAndFeel.rtPanelCol );
      
      usernameLabel.setText("Username");
      // The username is fixed as admin and disabled; only the password is entered.
      username.setText("admin");
      username.setEnabled( false );
      passwordLabel.setText("Password");
      username.setBackground(Color.white);
      password.setBackground(Color.white);
      
      ipLabel.setText("Password Setup");
      ipLabel.setForeground( AppLookAndFeel.rtLabelFg );
      ipLabel.setBackground( AppLookAndFeel.rtLabelBg );
      ipLabel.setFont( AppLookAndFeel.boldLabelFont );
      ipLabel.setBorder(BorderFactory.createEtchedBorder());
      ipLabel.setOpaque(true);
      
      ipPanel.setLayout( new GridBagLayout() );
      ipPanel.setBackground( Color.white );
      ipPanel.setBorder(BorderFactory.createEtchedBorder());
      
      infoPanel.setLayout( new GridBagLayout() );
      infoPanel.setBorder(BorderFactory.createEtchedBorder());
      infoPanel.setBackground( AppLookAndFeel.rtPanelCol );
      
      infoPanel.add( newLabel,           new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5 , 5 , 0, 5), 0, 0));
      infoPanel.add( new_ip_address, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
      infoPanel.add( usernameLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5 , 5 , 0, 5), 0, 0));
      infoPanel.add( username,     new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,5 , 5, 5), 0, 0));
      infoPanel.add( passwordLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5 , 5 , 0, 5), 0, 0));
      infoPanel.add( password,     new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,5 , 5, 5), 0, 0));
      
      ipPanel.add( ipLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
      ipPanel.add( infoPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,2,2,2), 0, 0));
      
      contentPane.add( ipPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5 , 5 , 5, 5), 0, 0));
      contentPane.add( ok,        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5 , 5 , 5, 5), 0, 0));
      contentPane.add( cancel,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5 , 5 , 5, 5), 0, 0));
      
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // A fixed 200x250 size, shrunk to the screen if needed and centred; on a 1024x768 screen the
      // location is ((1024-200)/2, (768-250)/2) = (412, 259).
      Dimension newFrameSize = new Dimension(200, 250);
 		if(newFrameSize.height > screenSize.height) newFrameSize.height = screenSize.height;
		if(newFrameSize.width  > screenSize.width)  newFrameSize.width  = screenSize.width;
      Point location = new Point((screenSize.width -  newFrameSize.width) /2,(screenSize.height -  newFrameSize.height) /2);
		
		SetToolTips();
		this.setLocation( location );
      this.setSize( newFrameSize );
      this.setVisible(true);
   }
	
	public void SetToolTips() {
		try {
			// Tool tips are set only when they are enabled globally; any missing resource key is
			// reported and the remaining tips are skipped.
			if ( !AppSettings.enable_tooltips ) {
				return;
			}
			ok.setToolTipText( resTT.getString( "ok_tt" ) );
			cancel.setToolTipText( resTT.getString( "cancel_tt" ) );
			usernameLabel.setToolTipText( resTT.getString( "username_tt" ) );
			username.setToolTipText( resTT.getString( "username_tt" ) );
			passwordLabel.setToolTipText( resTT.getString( "password_tt" ) );
			password.setToolTipText( resTT.getString( "password_tt" ) );
			ipLabel.setToolTipText( resTT.getString( "ip_address_tt" ) );
			new_ip_address.setToolTipText( resTT.getString( "ip_address_tt" ) );
		} catch( Exception ex ) {
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * Clears every tip that SetToolTips can set.
	 */
	public void ClearToolTips() {
		ok.setToolTipText( null );
		cancel.setToolTipText( null );
		usernameLabel.setToolTipText( null );
		username.setToolTipText( null );
		passwordLabel.setToolTipText( null );
		password.setToolTipText( null );
		ipLabel.setToolTipText( null );
		new_ip_address.setToolTipText( null );
	}
	
	/**
	 * All four statements use the shared AppSettings.con and a scroll-insensitive result type,
	 * which the rs.last() row count in the OK handler relies on; if one prepare throws, the later
	 * ones stay null.
	 */
	void PrepStmts() {
		try {
			sysSelect = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			sysDelete = AppSettings.con.prepareStatement("DELETE FROM SystemTable WHERE san_wwn = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			conDelete = AppSettings.con.prepareStatement("DELETE FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			conUpdate = AppSettings.con.prepareStatement("UPDATE ConnectionTable SET passwd = ?" +
																"WHERE ip_address = ? AND passwd != ?", 
																ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} catch ( Exception ex ) {
			Convert.DisplayStackTrace( ex );
		}
	}
	
	/**
	 * Detaches both action listeners, and the mouse listener each button registered on itself,
	 * then empties the content pane; the window is not disposed here, so callers call dispose
	 * afterwards.
	 */
	void RemoveListeners() {
		ok.removeActionListener(oklistener);
		ok.removeMouseListener( ok );
		
		oklistener = null;
		
		cancel.removeActionListener(cancellistener);
		cancel.removeMouseListener( cancel );
		
		cancellistener = null;
		
		getContentPane().removeAll();
	}
	
	/**
	 * The default handling runs first; on closing, the outcome is marked as failed and listeners
	 * are removed, and hiding or disposing is left to the frame's default close operation.
	 */
	protected void processWindowEvent( WindowEvent e ) {
   	super.processWindowEvent( e );
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
			pass_err = true;
			exit_success = true;
			RemoveListeners();
		}
   }
}
