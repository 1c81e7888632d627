/*
 * Shows a small window where the user enters a storage system address, user name and password,
 * then connects to that system and records the connection. Clicking OK, or pressing Enter in the
 * password field, validates the input, splits off a ":port" suffix or a "name(address)" wrapper,
 * and starts run() on a worker thread. run() sends a server_connection request through HttpSend
 * and parses the reply for the connection type, id and system name. It then inserts or updates the
 * ConnectionTable row, swaps in the new login credentials and starts SesPages with this window as
 * its SeekSANInterface. registerConnectionCheck either completes the connection (menus, history
 * file, refresh) or counts a rejected login and restores the old credentials; on the third
 * rejection it sends an alert to the system and closes.
 */
package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.http.HttpSend;
import com.telrazo.rts.http.SystemSearchPacket;
import com.telrazo.rts.http.seeksan.SeekSANInterface;
import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.AppMenuItem;
import com.telrazo.rts.layout.DescInfoLabel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.event.AlertLogEntry;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.ses.tcpsettings.ReverseSanLookupQuery;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.TimeDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

//****************************************************************************************
/**
 *  Allows the user to create a new connection with a RAIDtec system via a popup window.
 *
 *
 */
//****************************************************************************************
public class CreateNewConnection extends JFrame implements Runnable, SeekSANInterface {

    /**
     * Set true whenever the dialog finishes by Cancel, by a connection failure or by a successful
     * login; con_err is set only on the two connection-failure paths in run().
     */
    public boolean exit_success = false;
    public boolean con_err = false;


    ResourceBundle res = ResourceBundle.getBundle( "com.telrazo.rts.util.Res" );

    /**
     * Used as the frame title; run() declares its own local title for its error dialogs.
     */
    String title = " " + res.getString( "New_Connection" ) ;

    String new_ip = "";
    /**
     * Port used for the request. It starts at the application default and is replaced only when
     * the typed address has a ":port" suffix and no brackets, e.g. "hostA:8081" sets it to 8081.
     */
    int new_port = AppSettings.port;

    JTextField new_ip_address = new JTextField();

    /**
     * Editable, so a system can be picked from the menu's list or typed in. It is used instead of
     * new_ip_address only when display_combo is true.
     */
    JComboBox ipCombo = new JComboBox();

    DescInfoLabel newLabel = new DescInfoLabel( res.getString( "System" ) );

    IconButton ok = new IconButton();
    IconButton cancel = new IconButton();

    JPanel ipPanel = new JPanel();
    JLabel ipLabel = new JLabel();

    JPanel infoPanel = new JPanel();

    /**
     * System name taken from the connection reply in run(); registerConnectionCheck builds
     * "name(address)" from it when no system string was given.
     */
    String newName;

    DescInfoLabel passwordLabel = new DescInfoLabel( res.getString( "Password" ) );
    JPasswordField password = new JPasswordField();

    DescInfoLabel usernameLabel = new DescInfoLabel( res.getString( "Username" ) );
    JTextField username = new JTextField();

    JCheckBox readonlyconnection = new JCheckBox();

    /**
     * Kept in fields so RemoveListeners can detach exactly these instances.
     */
    ActionListener oklistener = null;
    ActionListener cancellistener = null;
    KeyListener enterListener = null;

    /**
     * Prepared once in PrepStmts; run() prepares any statement that is still null, so a failure
     * there gets another try on the first connection attempt.
     */
    PreparedStatement conQuery = null;
    PreparedStatement conInsert = null;
    PreparedStatement conUpdate = null;

    /**
     * Address part of connectionSystem. When it is non-empty, jbInit fills and locks the address
     * field so that only the credentials can change.
     */
    String connection_ip = "";

    /**
     * Address of the previously selected system; it is removed from AppSettings.ipConnections both
     * in run() and after a successful login check.
     */
    String previous_ip = "";

    /**
     * Full system strings. previousSystem is reselected in the admin menu on cancel, close and
     * failure, and connectionSystem is selected after success.
     */
    String connectionSystem = "";
    String previousSystem = "";


    /**
     * Must hold its final value before jbInit runs, because both the layout and the OK listener
     * read it to choose between ipCombo and new_ip_address.
     */
    boolean display_combo = false;

    //------------------------------------------------------------------------------------
    /**
     *  Constructor for creating CreateNewConnection
     *
     *  @param conSystem String containing the system to connect to
     *  @param prevSystem String containing the previously selected system
     *
     */
    //------------------------------------------------------------------------------------
    public CreateNewConnection( String conSystem, String prevSystem ) {
        connectionSystem = conSystem;
        previousSystem = prevSystem;
        // Both arguments must be non-null, since strip_name calls indexOf on them; e.g.
        // "Array1(hostA)" yields "hostA".
        connection_ip = strip_name( connectionSystem );
        previous_ip = strip_name( previousSystem );

        try {
            jbInit();
        } catch( Exception ex ) {
            Convert.DisplayStackTrace( ex );
        }
    }


    //------------------------------------------------------------------------------------
    /**
     *  Constructor for creating CreateNewConnection
     *
     * @param prevSystem String containing the previously selected system
     *
     */
    //------------------------------------------------------------------------------------
    public CreateNewConnection( String prevSystem ) {
        // Leaves connectionSystem empty, so the address field stays editable and a successful
        // login names the system from the reply.
        previousSystem = prevSystem;
        previous_ip = strip_name( previousSystem );

        try {
            jbInit();
        } catch( Exception ex ) {
            Convert.DisplayStackTrace( ex );
        }
    }

    //------------------------------------------------------------------------------------
    /**
     *  Constructor for creating CreateNewConnection
     *
     * @param display_combo true to choose the system from a combo box of known systems
     * @param prevSystem String containing the previously selected system
     *
     */
    //------------------------------------------------------------------------------------
    public CreateNewConnection( boolean display_combo, String prevSystem ) {
        previousSystem = prevSystem;
        previous_ip = strip_name( previousSystem );

        // Copied into the field before jbInit, which then builds the combo-box variant of the
        // form.
        this.display_combo = display_combo;

        try {
            jbInit();
        } catch( Exception e ) {
            Convert.DisplayStackTrace( e );
        }
    }


    //------------------------------------------------------------------------------------
    /**
     *  Constructor for creating CreateNewConnection
     *
     */
    //------------------------------------------------------------------------------------
    public CreateNewConnection() {
        // previousSystem, previous_ip and connectionSystem keep their empty initial values, and
        // display_combo stays false, so a free-text address field is shown.
        try {
            jbInit();
        } catch( Exception e ) {
            Convert.DisplayStackTrace( e );
        }
    }

    //------------------------------------------------------------------------------------
    /**
     *  Inits all the variables associated with the CreateNewConnection class
     *
     *  @exception Exception if there is an error when setting up the variables
     */
    //------------------------------------------------------------------------------------
    void jbInit() throws Exception {
        // Stops the main frame from taking focus so that keystrokes reach this dialog.
        // AppSettings.currentFrame must already be set, because it is dereferenced here and again
        // when the dialog is positioned.
        AppSettings.currentFrame.setFocusableWindowState( false );

        JPanel contentPane = ( JPanel )getContentPane();
        setResizable( false );

        contentPane.setLayout( new GridBagLayout() );

        contentPane.setBackground( AppLookAndFeel.rtBackground );

        new_ip_address.setBackground( Color.white );
        new_ip_address.setEditable( true );

        ipCombo.setBackground( Color.white );
        ipCombo.setEditable( true );
        ipCombo.setFont( AppLookAndFeel.NormalFont );
        // The combo list is filled from the systems currently listed in the main menu bar.
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel( MainApp.menuBar.getListofSystems() );
        ipCombo.setModel( comboModel );

        // The statements are prepared before any listener can start run(), which uses them.
        PrepStmts();

        // Enter in the password field takes the same path as clicking OK; both the typed and the
        // pressed events are handled.
        enterListener = new KeyAdapter() {

            public void keyTyped( KeyEvent e ) {
                if( e.getKeyCode() == KeyEvent.VK_ENTER )
                    ok.doClick();
            }

            public void keyReleased( KeyEvent e ) {}

            public void keyPressed( KeyEvent e ) {
                if( e.getKeyCode() == KeyEvent.VK_ENTER )
                    ok.doClick();
            }
        };

        password.addKeyListener( enterListener );


        ok.setText( res.getString( "OK" ) );

        oklistener = new ActionListener() {

            public void actionPerformed( ActionEvent e ) {

                // Connections are refused while SesPages still reports that its initial update is
                // in progress.
                if( SesPages.display_message ) {
                    JOptionPane.showMessageDialog( CreateNewConnection.this, res.getString( "Cannot_Create_Connection_until_initial" ) + " " + AppSettings.product_GUI_Title + res.getString( "Update_has_completed" ), res.getString( "New_Connection" ), JOptionPane.INFORMATION_MESSAGE );
                    return;
                }

                String tmp_ip = null;

                if( display_combo )
                    tmp_ip = (ipCombo.getSelectedItem()).toString().trim();
                else
                    tmp_ip = new_ip_address.getText().trim();

                new_ip = tmp_ip;


                // An address without brackets may carry a port, e.g. "hostA:8081" becomes new_ip
                // "hostA" with new_port 8081. A bracketed system string such as "Array1(hostA)" is
                // reduced to "hostA" and keeps the current port.
                if( new_ip.indexOf("(") == -1 ) {
                    if( new_ip.indexOf(":") != -1 ) {
                        new_port = Integer.parseInt(new_ip.substring( new_ip.indexOf(":")+1 ) );
                        new_ip = new_ip.substring( 0, new_ip.indexOf(":") );
                    }
                } else {
                        try {
                            String temp_string = strip_name( new_ip );
                            new_ip = temp_string;
                        } catch(Exception ex) {
                            Convert.DisplayStackTrace(ex);
                        }
                    }

                // Checked after stripping, so input such as "Array1()" also counts as empty.
                if( new_ip == null || new_ip.length() == 0 ) {
                    JOptionPane.showMessageDialog( CreateNewConnection.this, res.getString( "Please_enter_an_IP_address" ), res.getString( "New_Connection" ), JOptionPane.INFORMATION_MESSAGE );
                    return;
                }

                // Only emptiness is checked here. Whether the password is accepted comes back
                // later through registerConnectionCheck.
                if( password.getPassword().length == 0 ) {
                    JOptionPane.showMessageDialog( CreateNewConnection.this, res.getString( "Please_enter_password" ), res.getString( "Create_Connection_Error" ), JOptionPane.ERROR_MESSAGE );
                    return;
                } else
                attemptConnection();
            }
        };

        ok.addActionListener( oklistener );

        cancel.setText( res.getString( "Cancel" ) );

        cancellistener = new ActionListener() {

            public void actionPerformed( ActionEvent e ) {
                // Listeners are detached and the content pane is cleared before the window is
                // disposed.
                RemoveListeners();


                exit_success = true;
                // Gives the admin menu back the selection that was active before this dialog
                // opened.
                MainApp.menuBar.ADMINSystem.selectSubMenu( previousSystem );

                dispose();
            }
        };

        cancel.addActionListener( cancellistener );

        setTitle( title );
        setIconImage( MainApp.sanfinityIcon.getImage() );

        readonlyconnection.setText( res.getString( "Read_Only_Connection" ) );
        readonlyconnection.setOpaque( false );
        readonlyconnection.setSelected( false );
        readonlyconnection.setBackground( Color.white );

        // The user name field is prefilled with the localized default admin name.
        username.setText( res.getString( "admin" ) );
        username.setBackground( Color.white );

        password.setBackground( Color.white );

        // Focus is requested here and again after setVisible, because requestFocusInWindow does
        // not succeed for a component that is not yet displayable.
        password.requestFocus( true );
        password.requestFocusInWindow();


        ipLabel.setText( " " + res.getString( "New_Connection" ) );

        ipLabel.setForeground( AppLookAndFeel.rtLabelFg );
        ipLabel.setBackground( AppLookAndFeel.rtLabelBg );
        ipLabel.setFont( AppLookAndFeel.boldLabelFont );

        ipLabel.setBorder( BorderFactory.createEtchedBorder() );
        ipLabel.setOpaque( true );

        ipPanel.setLayout( new GridBagLayout() );
        ipPanel.setBackground( AppLookAndFeel.rtPanelCol );
        ipPanel.setBorder( new SubtleSquareBorder( true ) );

        infoPanel.setLayout( new GridBagLayout() );
        infoPanel.setBackground( AppLookAndFeel.rtPanelCol );

       // Rows in infoPanel follow gridy, not the order of the add calls: 0 system label, 1 address
       // input, 2 user name label, 3 user name, 4 password label, 5 password.
       infoPanel.add( newLabel,
            new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );

        if( display_combo )
            infoPanel.add(ipCombo,
                new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets( 0, 5, 5, 5 ), 0, 0 ) );
        else
            infoPanel.add(new_ip_address,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));

        infoPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        infoPanel.add(password, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(2, 5, 5, 5), 0, 0));

        infoPanel.add(usernameLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        infoPanel.add(username, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(2, 5, 5, 5), 0, 0));

        // The heading row gets no vertical weight, while infoPanel takes all the extra space
        // (weighty 1.0, fill BOTH).
        ipPanel.add( ipLabel,
            new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
           GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
           new Insets( 4, 4, 0, 4 ), 0, 3 ) );

        ipPanel.add(infoPanel,
            new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
           GridBagConstraints.CENTER, GridBagConstraints.BOTH,
           new Insets( 0, 2, 2, 2 ), 0, 0 ) );

        // The panel spans both columns of row 0; OK and Cancel share row 1 with equal horizontal
        // weight.
        contentPane.add(ipPanel,
            new GridBagConstraints( 0, 0, 2, 1, 1.0, 1.0,
           GridBagConstraints.CENTER, GridBagConstraints.BOTH,
           new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        contentPane.add(ok,
            new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
           GridBagConstraints.CENTER, GridBagConstraints.CENTER,
           new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        contentPane.add(cancel,
            new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0,
           GridBagConstraints.CENTER, GridBagConstraints.CENTER,
           new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = null;
        if( AppSettings.currentFrame != null )
            frameSize = AppSettings.currentFrame.getSize();

        // The window has a fixed size of 300x250, shrunk to the screen's size on any axis where
        // the screen is smaller.
        Dimension newFrameSize = new Dimension( 300, 250 );

        if( newFrameSize.height > screenSize.height ) newFrameSize.height = screenSize.height;

        if( newFrameSize.width > screenSize.width ) newFrameSize.width = screenSize.width;

        Point location = new Point( (screenSize.width - newFrameSize.width) / 2, (screenSize.height - newFrameSize.height) / 2 );

        // Point.move sets absolute coordinates, so the dialog lands at half the main frame's width
        // and a quarter of its height in screen coordinates. For example, a 1000x800 frame puts it
        // at (500,200) wherever that frame sits.
        location = AppSettings.currentFrame.getLocation();
        location.move( frameSize.width /2, frameSize.height /4 );
        // With a known system, the full system string is shown and the field is disabled, so only
        // the user name, password and read-only flag can change.
        if (connection_ip.trim().length() != 0) {
          new_ip_address.setText(connectionSystem);
          new_ip_address.setEnabled(false);
        }

        if( display_combo ) {
        }

        password.updateUI();

        this.setLocation( location );
        this.setSize( newFrameSize );
        this.setVisible( true );

        password.requestFocus( true );
        password.requestFocusInWindow();


    }

    //------------------------------------------------------------------------------------
    /**
     * @see java.awt.event.FocusListener#focusLost( java.awt.event.FocusEvent )
     */
    //------------------------------------------------------------------------------------
    public void focusLost( FocusEvent e ) {
    }

    //------------------------------------------------------------------------------------
    /**
     * Required method for implementing the FocusListener interface
     *
     * @param e the focus event that triggered this method
     */
    //------------------------------------------------------------------------------------
    public void focusGained( FocusEvent e ) {
        // Dispatches a synthetic WINDOW_ACTIVATED event to this frame, which passes through
        // processWindowEvent below.
        dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_ACTIVATED ) );
    }

    //------------------------------------------------------------------------------------
    /**
     * Tries to connect to a RAIDtec system located at the address stored in new_ip.
     */
    //------------------------------------------------------------------------------------
    void attemptConnection() {
        // Runs run() on its own named thread, so the HTTP exchange, the database work and the
        // SesPages start stay off the Swing event thread that handled OK.
        Thread t = new Thread( this, "Create new Connection" );
        t.start();
    }

    //------------------------------------------------------------------------------------
    /**
     * Attempts to connect to a RAIDtec system located at the address stored in new_ip.
     */
    //------------------------------------------------------------------------------------
    public void run() {

        String con_state = "";
        // The checkbox picks the state that is both sent to the system and stored in
        // ConnectionTable.
        if( readonlyconnection.isSelected() )
            con_state = "READONLY";
        else
            con_state = "READWRITE";

        setCursor( AppLookAndFeel.hourglassCursor );
        ok.setCursor( AppLookAndFeel.hourglassCursor );

        String title = res.getString( "Unable_to_Connect_to_Server" );
        String status = res.getString( "Unable_to_Connect_to" );

        // Both stay -1 until assigned; send_id is also needed in the catch block to release the
        // send flag.
        int send_id = -1;
        int connection_id = -1;

        String connection_type = "";

        // True only while the send flag is held, so the catch block releases the flag only if
        // sendToServer failed after SetSendFlag succeeded.
        boolean reset_setsendflag = false;

        try {

            // An address already in the open-connection list is rejected before anything is sent.
            if( AppSettings.ipConnections.contains( new_ip ) ) {
                JOptionPane.showMessageDialog( this, res.getString( "Already_connected_to" ) + " " + new_ip + "", res.getString( "Connect" ), JOptionPane.INFORMATION_MESSAGE );
                setCursor( AppLookAndFeel.normalCursor );
                ok.setCursor( AppLookAndFeel.handCursor );
                return;
            }

            String zero = "0";
            String con_id = "FF";

            StringBuffer url_message_buffer = new StringBuffer();
            // With read-only unchecked, the body is
            // "<server_connection><state>READWRITE</state><id>FF</id></server_connection>".
            url_message_buffer.append( "<server_connection>" ).append( "<state>" ).append( con_state ).append( "</state>" ).append( "<id>" ).append( con_id ).append( "</id>" ).append( "</server_connection>" );

            String url_message = url_message_buffer.toString();

            String inputLine = "";

            // A send-flag id is taken and the flag claimed before sending; if the flag cannot be
            // claimed, the user is told and nothing is sent.
            send_id = HttpSend.GetSendFlagId();

            if( !HttpSend.SetSendFlag( true, 1, send_id, "create connection" ) ) {
                JOptionPane.showMessageDialog( this, res.getString( "Error_Sending_File_Command_Again" ), res.getString( "New_Connection" ), JOptionPane.ERROR_MESSAGE );
                setCursor( AppLookAndFeel.normalCursor );
                ok.setCursor( AppLookAndFeel.handCursor );
                return;
            }

            reset_setsendflag = true;

            // connection_type is still empty for this first request; the real type is read from
            // the reply.
            inputLine = HttpSend.sendToServer( url_message, new_ip, new_port, connection_type, AppSettings.req_read_timeout );

            HttpSend.SetSendFlag( false, 1, send_id, "create connection-false1" );

            reset_setsendflag = false;

            // An empty reply means the system could not be reached. The user is told, con_err and
            // exit_success are set, the previous system is reselected and the dialog closes.
            if( inputLine.equals( "" ) ) {
                status += new_ip;
                JOptionPane.showMessageDialog( this, status, title, JOptionPane.INFORMATION_MESSAGE );
                setCursor( AppLookAndFeel.normalCursor );
                ok.setCursor( AppLookAndFeel.handCursor );
                con_err = true;
                exit_success = true;
                MainApp.menuBar.ADMINSystem.selectSubMenu( previousSystem );
                dispose();
                return;
            }

            // From here on the previous connection is torn down before the reply is parsed: its
            // address leaves the connection list, the ses thread is interrupted and the SAN
            // entries are cleared.
            AppSettings.ipConnections.remove( previous_ip );

            AppSettings.ses_t.interrupt();
            SesPages.DelSanEntries();

            // The reply is nested markup. Each getData call unwraps one level and the fixed
            // indexes pick out the state, type, id and name elements, so a reply with a different
            // shape throws and falls into the catch block.
            ArrayList server = SesPages.getData( inputLine );
            ArrayList state = SesPages.getData( ( String )server.get( 2 ) );
            ArrayList type = SesPages.getData( ( String )state.get( 3 ) );

            // The type read here is the one written to ConnectionTable below.
            connection_type = ( String )type.get( 2 );

            ArrayList id = SesPages.getData( ( String )type.get( 3 ) );
            ArrayList name = SesPages.getData( ( String )id.get( 3 ) );

            newName = "";

            // A reply without a name element falls back to the configured hardware name.
            if(name == null) {
                newName = AppSettings.productHardwareName;
            } else {
              newName = ( String )name.get( 2 );
            }

            // the connection id is sent as two hex digits
            int con = 0;
            String temp_id = ( String )id.get( 2 );
            char upperNibble = temp_id.charAt( 0 );
            char lowerNibble = temp_id.charAt( 1 );

            // Combines the two digits as upper*16 + lower, e.g. "1F" gives 1*16 + 15 = 31 and "FF"
            // gives 255. An id shorter than two characters throws in charAt.
            con += Convert.covertCharToHexValue( upperNibble ) * 16;
            con += Convert.covertCharToHexValue( lowerNibble );
            connection_id = con;

            // Prepared here only if PrepStmts left it null.
            if( conQuery == null ) conQuery = AppSettings.con.prepareStatement( "SELECT * FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            conQuery.clearParameters();
            conQuery.setString( 1, new_ip );
            ResultSet rs = conQuery.executeQuery();

            // On a scrollable result, first() moves to the first row if there is one; getRow()
            // stays 0 when no row matches, which selects insert over update.
            rs.first();

            if( rs.getRow() == 0 ) {
                // A new row stores the address, type, id, typed password and state, in the table's
                // column order.
                if( conInsert == null ) conInsert = AppSettings.con.prepareStatement( "INSERT INTO ConnectionTable VALUES (?,?,?,?,?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

                conInsert.clearParameters();

                conInsert.setString( 1, new_ip );
                conInsert.setString( 2, connection_type );
                conInsert.setInt( 3, connection_id );
                conInsert.setString( 4, new String( password.getPassword() ) );
                conInsert.setString( 5, con_state );

                conInsert.executeUpdate();

            } else {
                // The WHERE clause changes the row only when the type, id or state differ, so
                // reconnecting with identical values writes nothing. The stored password is not
                // touched by this update.
                if( conUpdate == null ) conUpdate = AppSettings.con.prepareStatement( "UPDATE ConnectionTable SET connection_type = ? , "

                                                                            + "connection_id = ? , connection_state = ? "
                                                                            + "WHERE ip_address = ? AND "
                                                                           + "( connection_type != ? OR connection_id != ? OR connection_state != ?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

                conUpdate.clearParameters();

                conUpdate.setString( 1, connection_type );
                conUpdate.setInt( 2, connection_id );
                conUpdate.setString( 3, con_state );

                conUpdate.setString( 4, new_ip );
                conUpdate.setString( 5, connection_type );
                conUpdate.setInt( 6, connection_id );
                conUpdate.setString( 7, con_state );

                conUpdate.executeUpdate();

            }

            // The global current address points at the new system from here on, before the login
            // has been confirmed.
            AppSettings.ip = new_ip;

            // The old credentials are saved so that registerConnectionCheck can restore them after
            // a rejected login. The new ones are installed before SesPages starts, so its requests
            // use them.
            oldPassword = AppSettings.login_password;
            oldUser = AppSettings.login_user;

            AppSettings.login_password = new String( password.getPassword() );
            AppSettings.login_user = username.getText().trim();

            // SesPages receives this dialog as its SeekSANInterface; registerConnectionCheck below
            // completes or rolls back the attempt using ses_pages and the credentials saved above.
            ses_pages = new SesPages( this );
            ses_pages.process_ses_pages( new_ip, true, false );

        } catch( Exception ex ) {
            // Any exception, such as a malformed reply or a database error, ends like an empty
            // reply, after first releasing the send flag if it is still held.
            if( reset_setsendflag ) HttpSend.SetSendFlag( false, 1, send_id, "create connection-false2" );
            status += new_ip;
            JOptionPane.showMessageDialog( this, status, title, JOptionPane.INFORMATION_MESSAGE );
            setCursor( AppLookAndFeel.normalCursor );
            ok.setCursor( AppLookAndFeel.handCursor );
            con_err = true;
            exit_success = true;
            MainApp.menuBar.ADMINSystem.selectSubMenu( previousSystem );
            dispose();
        }
    }

    SesPages ses_pages;
    String oldPassword;
    String oldUser;
    /**
     * Counts rejected login checks across retries in the same dialog; reaching 3 sends an alert
     * and closes the dialog.
     */
    int numAttempts = 0;

    //------------------------------------------------------------------------------------
    /**
     * Prepares the statements for later use
     */
    //------------------------------------------------------------------------------------
    void PrepStmts() {
        try {
            // Scroll-insensitive, read-only result sets are requested so that run() can call
            // first() and getRow() on the query result.
            conQuery = AppSettings.con.prepareStatement( "SELECT * FROM ConnectionTable WHERE ip_address = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

            conInsert = AppSettings.con.prepareStatement( "INSERT INTO ConnectionTable VALUES (?,?,?, ?, ?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

            conUpdate = AppSettings.con.prepareStatement( "UPDATE ConnectionTable SET connection_type = ? ,"
                                                                             + "connection_id = ? , connection_state = ? WHERE ip_address = ? AND ( connection_type != ? OR connection_id != ? OR connection_state != ?)", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
        } catch( Exception ex ) {
            // A failure here is only displayed; run() prepares any statement that is still null.
            Convert.DisplayStackTrace( ex );
        }
    }

    //------------------------------------------------------------------------------------
    /**
     * Removes the asociated listeners with the CreateNewConnection class components
     */
    //------------------------------------------------------------------------------------
    void RemoveListeners() {
        // Each IconButton is also removed as a mouse listener of itself.
        ok.removeActionListener( oklistener );
        ok.removeMouseListener( ok );

        oklistener = null;

        cancel.removeActionListener( cancellistener );
        cancel.removeMouseListener( cancel );

        cancellistener = null;

        password.removeKeyListener( enterListener );
        // Clearing the content pane leaves the frame empty until it is disposed.
        getContentPane().removeAll();
    }

    //------------------------------------------------------------------------------------
    /**
     * Overrides the mechanism used to process the windows close event
     * @param e the window event
     */
    //------------------------------------------------------------------------------------
    protected void processWindowEvent( WindowEvent e ) {

        // Default handling runs first. On closing, the listeners are detached and the previous
        // system is reselected, but exit_success is not set the way Cancel sets it.
        super.processWindowEvent( e );

        if( e.getID() == WindowEvent.WINDOW_CLOSING ) {
            RemoveListeners();

            MainApp.menuBar.ADMINSystem.selectSubMenu( previousSystem );
        }
    }


    //------------------------------------------------------------------------------------
    /**
     * Takes a String representing a ip address and strips the name associated with it out
     * @param ip a system string, either a plain address or "name(address)"
     * @return the address between the brackets, or the input unchanged if there are none
     */
    //------------------------------------------------------------------------------------
    public String strip_name( String ip ) {
        // Both brackets must be present: "Array1( hostA )" returns "hostA", while "hostA" or
        // "Array1(hostA" come back unchanged. A null argument throws.
        int tmp_index = ip.indexOf( "(" );
        int tmp_index1 = ip.indexOf( ")" );
        if( tmp_index != -1 && tmp_index1 != -1 ) {
            String ip_address = ip.substring( tmp_index + 1, tmp_index1 );
            ip_address = ip_address.trim();
            return ip_address;
        }
        return ip;
    }

    /**
     * (non-Javadoc)
     * @see com.telrazo.rts.http.seeksan.SeekSANInterface#registerSuccess(java.lang.String, java.lang.String, int, java.lang.String, com.telrazo.rts.http.SystemSearchPacket)
     */
    public void registerSuccess(String host, String host_name, int port, String msg, SystemSearchPacket ipSystemSearchPacket) {
        // no-op
    }

    /**
     * Search callbacks are ignored; only registerConnectionCheck acts for this dialog.
     */
    public void registerFailure(String host, int port) {
        // no-op
    }

    public void registerMessage(String message) {
        // no-op
    }

    //------------------------------------------------------------------------------------
    /**
     *  @see com.telrazo.rts.http.seeksan.SeekSANInterface#registerFinished(boolean)
     */
    //------------------------------------------------------------------------------------
    public void registerFinished(boolean display_message) {
        // no-op
    }

    //------------------------------------------------------------------------------------
    /**
     * (non-Javadoc)
     * @see com.telrazo.rts.http.seeksan.SeekSANInterface#registerConnectionCheck(java.lang.String, boolean)
     */
    public void registerConnectionCheck( String message, boolean valid_password ) {
        // A blank message together with valid_password counts as a successful login; anything else
        // is handled below as a rejected attempt.
        if( message.trim().equals( "" ) && valid_password ) {

            AppSettings.logConnectedEvent( new_ip );

            exit_success = true;

            AppSettings.updateMenus = true;

            // The ses thread switches to the SesPages instance created in run(), and the port is
            // recorded for later sends to new_ip.
            MainApp.ses_thread.setSesClass( ses_pages );

            HttpSend.AddPortDetails( new_ip, new_port );

            // The old address is replaced by the new one in the open-connection list.
            AppSettings.ipConnections.remove( previous_ip );


            AppSettings.ipConnections.add( new_ip );

            String tmpString = "";

            // With no system string supplied, the menu entry is built from the reply's name, e.g.
            // "Array1(hostA)".
            if( connectionSystem.equals( "" ) )
                connectionSystem = newName + "(" + new_ip + ")";

            AppMenuItem newSystemItem = new AppMenuItem( connectionSystem );

            MainApp.menuBar.addSystem( newSystemItem );
            MainApp.menuBar.ADMINSystem.selectSubMenu( connectionSystem );

            // Element 0 of the history holds the stored system strings. Addresses are compared
            // after strip_name, so "Array1(hostA)" matches a stored "hostA". Only when there is no
            // match is the file rewritten with connectionSystem, carrying element 1 over or using
            // an empty vector if there is none.
            Vector tmpVector = MainApp.readHistoryFile();
            if (tmpVector.size() > 0) {
                String newIP = strip_name( connectionSystem );
                Vector ipVector = (Vector) tmpVector.elementAt(0);
                boolean ip_found = false;
                for( int j = 0; j < ipVector.size(); j++ ) {
                    tmpString = (String) ipVector.elementAt(j);
                    String tmpIP = strip_name( tmpString );
                    if( tmpIP.trim().equals( newIP.trim() ) ) {
                        ip_found = true;
                        break;
                    }
                }
                if (! ip_found) {
                    if (tmpVector.size() > 1) {
                        MainApp.overwriteHistoryFile(ipVector, (Vector) tmpVector.elementAt(1), connectionSystem);
                    } else {
                        MainApp.overwriteHistoryFile(ipVector, new Vector(), connectionSystem);
                    }
                }
            }

            // The dialog is modal, so the main frame, which must be a SanfinityFrame, returns to
            // its home view only after the user acknowledges it.
            JOptionPane.showMessageDialog( this, res.getString( "Successfully_connected_to" ) + " " + new_ip + "", res.getString( "New_Connection" ), JOptionPane.INFORMATION_MESSAGE );

              ((SanfinityFrame) AppSettings.currentFrame).goHome();

            // The system's WWN is looked up from its address. It is used to refresh that system's
            // events, when the log thread exists, and to queue a full display refresh.
            String newSanWWN = new ReverseSanLookupQuery(new_ip).getSanWWN();

            if (SesThread.log_thread != null) {
                SesThread.log_thread.refreshAllEvents(newSanWWN);
            }

            MainApp.queueFullDisplayRefresh(newSanWWN);

            dispose();

            return;
        }

        // On a rejection the count rises first, so the third rejection sends the alert before its
        // warning appears, e.g. "message (3)".
        numAttempts++;

        if( numAttempts >= 3 ) sendErrorAlert();


        ok.setCursor( AppLookAndFeel.handCursor );
        // The new address leaves the connection list, and the password field is cleared below for
        // another try.
        AppSettings.ipConnections.remove( new_ip );
        setCursor( AppLookAndFeel.normalCursor );
        JOptionPane.showMessageDialog( this, message + " (" + numAttempts + ")", res.getString( "Login_Error" ), JOptionPane.WARNING_MESSAGE );

        password.setText( "" );
        password.updateUI();
        password.requestFocus( true );
        password.requestFocusInWindow();

        // Restores the credentials saved in run(), so a rejected login does not replace the ones
        // in use before.
        AppSettings.login_password = oldPassword;
        AppSettings.login_user = oldUser;

        // On the third rejection the refresh flag is cleared and the dialog closes; earlier
        // rejections leave it open for another try.
        if( numAttempts >= 3 ) {
            AppSettings.in_ses_refresh = false;
            dispose();
        }

        return;
    }

    //------------------------------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.telrazo.rts.http.seeksan.SeekSANInterface#registerIpPacketSetup(com.telrazo.rts.http.SystemSearchPacket)
     */
    //------------------------------------------------------------------------------------
    public void registerIpPacketSetup(SystemSearchPacket ipSystemSearchPacket) {
        // no-op
    }

    //------------------------------------------------------------------------------------
    /**
     *  Sends an alert to the system at new_ip informing it that there have been three or
     *  more incorrect login attempts to this system
     */
    //------------------------------------------------------------------------------------
    public void sendErrorAlert() {
        // The alert message includes this machine's address, so the system's log records where the
        // rejected logins came from.
        String local_ip = AppSettings.getIPAddress();

        AlertLogEntry alert_log = new AlertLogEntry();

        alert_log.alert_type = AlertLogEntry.APPLICATION;
        alert_log.message = res.getString("connection_failed_incorrect_password") + " " + local_ip;

        // get the system time
        try {

            // Message boxes from RaidCommand are suppressed for the time request. run() is called
            // directly, so the command finishes on this thread before its response is read.
            RaidCommand.dont_display_message_box = true;

            RaidCommand getSystemTimeCmd = new RaidCommand( RaidCommand.GET_SYSTEM_TIME ,null, null, "", new_ip );

            CommandThread timeThread = new CommandThread( getSystemTimeCmd );

            timeThread.run();

            RaidCommand.dont_display_message_box = false;

            // The alert is stamped with the system's own time only when the request returned OK
            // with data; otherwise it keeps the time that AlertLogEntry starts with.
            if (getSystemTimeCmd.response==RaidCommand.OK){
                if (getSystemTimeCmd.response_data!=null) {
                    alert_log.time_descriptor = new TimeDescriptor(getSystemTimeCmd.response_data);
                }
            }
            // The suppression flag is saved and restored in finally, so an exception while sending
            // the alert still leaves it as it was before this step.
            boolean prev_dont_display_message_box = RaidCommand.dont_display_message_box;

            RaidCommand.dont_display_message_box = true;
            try {

                RaidCommand sendAlert = new RaidCommand( RaidCommand.SEND_ALERT, alert_log, null, "", new_ip );

                CommandThread alertThread = new CommandThread( sendAlert, true );

                // Also called directly, so the alert is sent before this method returns to the
                // failure handling in registerConnectionCheck.
                alertThread.run();

            } finally {
                RaidCommand.dont_display_message_box = prev_dont_display_message_box;
            }

        } catch( Exception ex ) {
            // A failure in either command is only displayed; registerConnectionCheck goes on to
            // show its warning.
            Convert.DisplayStackTrace( ex );
        }
    }


}
