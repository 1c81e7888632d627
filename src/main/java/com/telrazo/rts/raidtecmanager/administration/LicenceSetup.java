package com.telrazo.rts.raidtecmanager.administration;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.ses.SesPages;
import com.telrazo.rts.ses.sanlicence.LicenceDescriptor;
import com.telrazo.rts.ses.senddiagnostic.CommandThread;
import com.telrazo.rts.ses.senddiagnostic.RaidCommand;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.UnsignedByteArray;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Frame holding the key entry panel, the Test and Add buttons and the status bar. Its listeners,
 * prepared statements and timer are created in jbInit and released by RemoveListeners, so a
 * listener or statement added here should also be released there.
 */
public class LicenceSetup extends SanfinityFrame
{
	//
	//  Listeners
	//
	ActionListener helpListener = null;
	ListSelectionModel lsm = null;
	                  
	ActionListener addListener = null;
	ActionListener deleteListener = null;
	ActionListener testListener = null;
	ListSelectionListener lsmListener = null;
	ActionListener timerListener = null;
	
	/**
	 * Copied from AppSettings.con at construction and again in jbInit; PrepStmts reads
	 * AppSettings.con directly, so re-preparing after a reconnect uses the current shared
	 * connection rather than this field.
	 */
	Connection con = AppSettings.con;
	String enclosure_unique;
	JPanel contentPane;
	
	JScrollPane statusScrollPane = new JScrollPane();
	JTextPane Status = new JTextPane();
	JPanel buttonPanel = new JPanel();
	IconButton addButton = new IconButton();
	IconButton testButton = new IconButton();
	JPanel displayPanel = new JPanel();
	GridBagLayout frontPanelLayout = new GridBagLayout();
	GridBagLayout lcdPanelLayout = new GridBagLayout();
	GridBagLayout displayPanelLayout = new GridBagLayout();
	JPanel createLicencePanel = new JPanel();
	JLabel createLicenceLabel = new JLabel();
	JPanel createLicenceInfoPanel = new JPanel();
	JLabel productKeyLabel = new JLabel();
	JTextField productKey = new JTextField();
	JPanel licenceStatusPanel = new JPanel();
	PanelHeaderLabel licenceStatusLabel = new PanelHeaderLabel();
	JLabel labelStatus = new JLabel();
	JTextPane licenceStatus = new JTextPane();
	/**
	 * These statements are null until PrepStmts runs; the Add listener calls it on first use when
	 * LicenceQuery is still null, and RemoveListeners closes the ones it lists.
	 */
	PreparedStatement ipAddQuery = null;
	PreparedStatement LicenceQuery = null;
	PreparedStatement sanQuery = null;
	PreparedStatement sanVerQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement conQuery = null;
	PreparedStatement friendlyNameQuery = null;
	
	/**
	 * Codes for last_message_shown; NO_ERROR is -1 so it can never equal one of the positive error
	 * codes.
	 */
	private static int NO_ERROR = -1;
	private static int LICENCE_INFO_ERROR = 1;
	private static int LICENCE_TREE_ERROR = 2;
	private static int LICENCE_TREE_UPDATE_ERROR = 3;
	
	/**
	 * Remembers which error was last shown, so jbInit shows the licence-tree error dialog only
	 * once and clears the status bar only when that error was the one on it.
	 */
	int last_message_shown = NO_ERROR;

	/**
	 * Sizes the frame from MainApp.frameSize, clamped to the screen, and centres it. For a
	 * 1280x800 screen and a 1024x900 frame the height is cut to 800 and the location becomes
	 * ((1280-1024)/2, (800-800)/2) = (128, 0).
	 */
	public LicenceSetup()
	{
		// Enabling window events lets this frame's processWindowEvent receive them even when no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		
		try
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// A copy, so the clamping below does not alter the shared MainApp.frameSize.
			Dimension newFrameSize = new Dimension(MainApp.frameSize);
			
			if (newFrameSize.height > screenSize.height)
				newFrameSize.height = screenSize.height;
			
			if (newFrameSize.width > screenSize.width)
				newFrameSize.width = screenSize.width;
				
			Point location	=	new Point( ( screenSize.width - newFrameSize.width) / 2, ( screenSize.height - newFrameSize.height) / 2 );
			
			jbInit( newFrameSize, location);
		}
		catch (Exception ex)
		{
			// A failure while building the window is only reported through
			// Convert.DisplayStackTrace; the constructor still returns normally.
			Convert.DisplayStackTrace(ex);
		}
	}
	
	/**
	 * For callers that already know the size and position; no clamping to the screen is done on
	 * this path.
	 */
	public LicenceSetup( Dimension frameSize, Point location)
	{
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		
		try
		{
			jbInit( frameSize, location );
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}		
	}

	/**
	 * Builds the layout, wires the help, Add and Test listeners, shows the frame and starts the
	 * refresh timer. Both constructors call it once, after enabling window events.
	 */
	void jbInit( Dimension frameSize, Point location )
	{
		setIconImage(MainApp.sanfinityIcon.getImage());
		SetSizeAndPosition( frameSize, location );
		
		setBackground(AppLookAndFeel.rtBackground);
			
		// Help opens the application's PDF through MainApp.LaunchPDF.
		helpListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MainApp.LaunchPDF();
			}
		};
		helpButton.addActionListener(helpListener);
		
		contentPane = (JPanel)this.getContentPane();

		//
		//	Initialize the various components
		//
		statusScrollPane.setMinimumSize(new Dimension(347, 50));
   		statusScrollPane.setPreferredSize(new Dimension(347, 50));
   		Status.setBorder(BorderFactory.createEmptyBorder());
		Status.setEditable(false);
		displayPanel.setBackground(AppLookAndFeel.rtBackground);
		displayPanel.setLayout(displayPanelLayout);
		createLicencePanel.setBackground(AppLookAndFeel.rtPanelCol);
		createLicencePanel.setBorder(new SubtleSquareBorder(true));
		createLicencePanel.setLayout(new GridBagLayout());
		createLicenceLabel.setBackground(AppLookAndFeel.rtLabelBg);
		createLicenceLabel.setFont(AppLookAndFeel.boldLabelFont);
		createLicenceLabel.setForeground(AppLookAndFeel.rtLabelFg);
		createLicenceLabel.setBorder(BorderFactory.createEmptyBorder());
		createLicenceLabel.setOpaque(true);
		createLicenceLabel.setText(res.getString("Product_Key"));
		productKey.setBackground(Color.white);
		createLicenceInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		createLicenceInfoPanel.setBorder(BorderFactory.createTitledBorder("Add Licence"));
		createLicenceInfoPanel.setLayout(new GridBagLayout());
		licenceStatusPanel.setBackground(AppLookAndFeel.rtPanelCol);
		licenceStatusPanel.setBorder(new SubtleSquareBorder(true));
		licenceStatusPanel.setLayout(new GridBagLayout());
		licenceStatusLabel.setBackground(AppLookAndFeel.rtLabelBg);
		licenceStatusLabel.setFont(AppLookAndFeel.boldLabelFont);
		licenceStatusLabel.setForeground(AppLookAndFeel.rtLabelFg);
		licenceStatusLabel.setBorder(BorderFactory.createEmptyBorder());
		licenceStatusLabel.setOpaque(true);
		licenceStatusLabel.setText(res.getString("Licence_Status"));
		licenceStatus.setBackground(AppLookAndFeel.rtPanelCol);
		licenceStatus.setBorder(BorderFactory.createEmptyBorder());
		licenceStatus.setLayout(new GridBagLayout());
		licenceStatus.setEnabled(false);
		licenceStatus.setText(" " + res.getString("Select_a_licence"));
		buttonPanel.setBackground(AppLookAndFeel.rtPanelCol);
		buttonPanel.setLayout(new GridBagLayout());
		addButton.setText(res.getString("add_product_key"));
		
		// Decodes the key typed in productKey, rejects malformed, invalid, trial and duplicate
		// keys with a dialog, and then either opens FCAccessLicence for an FCAC code or sends
		// RaidCommand 26 to the selected system. Every rejection after the hourglass is set puts
		// the default cursor back before returning.
		addListener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The three guards run before the hourglass cursor is set, so their early
						// returns leave the cursor alone: commands need connectionMode 0, no
						// firmware upgrade in progress and no pending SesPages message.
						if (AppSettings.connectionMode != 0)
						{
							JOptionPane.showMessageDialog(LicenceSetup.this, res.getString("Commands_cannot_be") ,res.getString("Product_Key_setup"), JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						if (RaidCommand.GetUpgradeFirmwareFlag())
						{
							JOptionPane.showMessageDialog(LicenceSetup.this, res.getString("Commands_cannot_Upgrade") ,res.getString("Product_Key_setup"), JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						if (SesPages.display_message)
						{
							JOptionPane.showMessageDialog(LicenceSetup.this, MainApp.Commands_cannot_initial, res.getString("Product_Key_setup"), JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						
						LicenceSetup.this.setCursor(AppLookAndFeel.hourglassCursor);
						String tempKeyValue = productKey.getText().trim();
						String productKeyValue = "";
						LicenceDescriptor newLicence = new LicenceDescriptor();
						
						// The trimmed text must have at least 20 characters; separators still
						// count here, and the length is checked again once they are removed.
						if (tempKeyValue.length()<20)
						{
							JOptionPane.showMessageDialog(LicenceSetup.this,res.getString("Please_enter_a_valid") ,res.getString("Licence_Error"),JOptionPane.ERROR_MESSAGE);
							Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
							LicenceSetup.this.setCursor(normalCursor);
							return;
						}
						
						String tempLicence = "",productCodeValue = "";
					
						// The product code is the first four characters of the text as typed,
						// taken before spaces and dashes are stripped, so a separator inside them
						// becomes part of the code.
						for (int r=0;r<4;r++)
							productCodeValue = productCodeValue + tempKeyValue.charAt(r);
						
						// Copies every character except spaces and dashes. Worked example:
						// "ABCD-EFGHIJ-0123456789" (22 characters) becomes "ABCDEFGHIJ0123456789"
						// (20).
						for (int x=0;x<tempKeyValue.length();x++)
						{
							String temp = "";
						
							temp = temp + tempKeyValue.charAt(x);
						
							if (!(temp.equals(" ") || temp.equals("-")))
							{
								tempLicence = tempLicence + tempKeyValue.charAt(x);
							}
						}
						
						// Characters 4 to 9 of the stripped key form the six-character unique ID;
						// in the example above that is "EFGHIJ".
						for (int i=4;i<10;i++)
							productKeyValue = productKeyValue + tempLicence.charAt(i);
						
						// After stripping, 20 characters are needed: 4 of code, 6 of unique ID and
						// at least 10 hex digits, which yield the five hex_array values read
						// below.
						if (tempLicence.length()<20)
						{
							JOptionPane.showMessageDialog(LicenceSetup.this,res.getString("Please_enter_a_valid") ,res.getString("Licence_Error"),JOptionPane.ERROR_MESSAGE);
							Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
							LicenceSetup.this.setCursor(normalCursor);
							return;
						}
						
						// Everything from index 10 on is treated as hex digits; in the example
						// this is "0123456789".
						String hex_string = "";
						
						for (int x=10;x<tempLicence.length();x++)
							hex_string = hex_string + tempLicence.charAt(x);
						
						// Each pair of digits becomes one value, high digit times 0x10 plus low
						// digit, with covertCharToHexValue supplying each digit; "1F" gives
						// 1*16+15 = 31. Because the count is length/2, an odd trailing digit is
						// not used.
						int hex_array[] = new int[hex_string.length()/2];
						
						for (int n = 0;n<hex_string.length()/2;n++)
						{
							//Convert each pair of hex chars into a byte
							char upperNibble = hex_string.charAt(n*2);
							char lowerNibble = hex_string.charAt((n*2)+1);
							
							hex_array[n] += Convert.covertCharToHexValue(upperNibble) * 0x10;
							hex_array[n] += Convert.covertCharToHexValue(lowerNibble);
						}
							
						// Code, unique ID and hex digits joined again, 20 or more characters; only
						// the first 18 are folded into the running XOR.
						String temp_string = productCodeValue + productKeyValue + hex_string;
						
						byte runningXOR=0;
						
						// XORs the character codes of temp_string[0] to temp_string[17] into one
						// byte; checksum then XORs hex_array[4] into that result.
						for (int loopindex=0;loopindex < 18;loopindex++)
							runningXOR = (byte)(runningXOR ^ (temp_string.charAt(loopindex)));
						
						// Each packed field is recovered by XORing the checksum with two
						// characters of temp_string and one hex value: numLicences uses characters
						// 7 and 6 with hex_array[3], c3 uses 5 and 4 with hex_array[2], c2 uses 3
						// and 2 with hex_array[1], and sof uses 1 and 0 with hex_array[0]. c3 and
						// c2 are also widened to unsigned ints for the nibble split below.
						byte checksum = (byte) (runningXOR ^ hex_array[4]);
						byte numLicences = (byte)(checksum ^ (temp_string.charAt(7)) ^ (temp_string.charAt(6)) ^ hex_array[3]);
						byte c3 = (byte)(checksum ^ (temp_string.charAt(5)) ^ (temp_string.charAt(4)) ^ hex_array[2]);
						int upInstLoc = UnsignedByteArray.convertValue(c3);
						byte c2 = (byte)(checksum ^ (temp_string.charAt(3)) ^ (temp_string.charAt(2)) ^ hex_array[1]);
						int upOrInst = UnsignedByteArray.convertValue(c2);
						byte sof = (byte) (checksum ^ (temp_string.charAt(1)) ^ (temp_string.charAt(0)) ^ hex_array[0]);
						
						// A key is accepted only when the recovered sof byte equals 2; any other
						// value is reported as Invalid_Licence_ and the cursor is reset.
						if (sof!= 2)
						{
							JOptionPane.showMessageDialog(LicenceSetup.this, res.getString("Invalid_Licence_") , res.getString("Product_Key_setup"),JOptionPane.ERROR_MESSAGE);
							Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
							LicenceSetup.this.setCursor(normalCursor);
							return;
						}

						// Field bits come from Convert.parsenibble: bit index 0 of c2's low nibble
						// goes into install_type, and bits 0, 2 and 3 of c3's low nibble into
						// location, upgrade and trial.
						short rightnibble = Convert.getrightnibble((short)upOrInst);			
						short bits[] = Convert.parsenibble(rightnibble);
						int install_type = bits[0];
						rightnibble = Convert.getrightnibble((short)upInstLoc);
						bits = null;
						bits = Convert.parsenibble(rightnibble);
						int location = bits[0];
						int upgrade = bits[2];
						int trial = bits[3];
						
						// Keys whose trial bit is 1 are refused. flags, expiry_day and year are
						// still filled in first: expiry is today's day of year plus 30 with no
						// wrapping, so on day 350 it stores 380 with the current year.
						if(trial == 1)
						{
							newLicence.flags = 2;
							Calendar currentDate = Calendar.getInstance();
							int expiry_day = currentDate.get(Calendar.DAY_OF_YEAR);
							expiry_day = expiry_day +30;
							int year = currentDate.get(Calendar.YEAR);
							newLicence.expiry_day=expiry_day;
							newLicence.year = year;
							LicenceSetup.this.setCursor(AppLookAndFeel.normalCursor);
							JOptionPane.showMessageDialog(LicenceSetup.this,
							res.getString("Trial_Not_Supported"), 
							res.getString("Add_Licence"),JOptionPane.ERROR_MESSAGE );
							
							return;
							}
								
						
						// From here the key is treated as a full licence (flags 1); bit 0 of c3's
						// high nibble is read into storage_system.
						newLicence.flags = 1;
						short leftnibble = Convert.getleftnibble((short)upInstLoc);
						bits=null;
						bits = Convert.parsenibble(leftnibble);
						int storage_system = bits[0];
						
						// product_type starts at 0 and is set from the product code: SAFY gives 1,
						// SWEB 3 and FCAC 5, while any other code, SMED included, stays 0.
						// licence_num takes the decoded numLicences byte, signed as Java bytes
						// are.
						newLicence.product_type = 0;
						
						newLicence.licence_num = numLicences;
						
						if(productCodeValue.equals("SAFY")){
							newLicence.product_type = 1; 
						}
						if(productCodeValue.equals("SWEB")){
							newLicence.product_type = 3;
						}
						if(productCodeValue.equals("SMED")){
						}
						if(productCodeValue.equals("FCAC")){
							newLicence.product_type = 5;	
						}
						
						productCodeValue.concat(productKeyValue);
						
						// The unique ID is stored and looked up in upper case, so keys differing
						// only in letter case count as the same licence.
						newLicence.product_unique = productKeyValue.toUpperCase();
						String wwn			=	"";
						// The system currently selected in MainApp; its san_wwn is both the
						// duplicate-check parameter and the command's destination.
						String 	san_wwn 		= 	MainApp.getSelectedSystem();
						try {
							// Statements are prepared on the first Add, from the current
							// AppSettings.con.
							if(LicenceQuery == null)
								PrepStmts();
							
							LicenceQuery.clearParameters();
							LicenceQuery.setString(1,productKeyValue.toUpperCase());
			
							LicenceQuery.setString(2,san_wwn);   
							// LicenceQuery is scroll-insensitive, so moving to the last row and
							// reading its number gives the count of matching rows; on an empty
							// result getRow returns 0 and the key counts as new for this system.
							ResultSet rs = LicenceQuery.executeQuery();
							rs.last();
							int num_rows  = rs.getRow();
							if(num_rows >0){
								// The same unique ID is already recorded for this san_wwn: warn,
								// reset the cursor and stop.
								JOptionPane.showMessageDialog(LicenceSetup.this, res.getString("This_licence_already") ,res.getString("Product_Key_setup") , JOptionPane.WARNING_MESSAGE);
								Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
								LicenceSetup.this.setCursor(normalCursor);
								return;							
							}else{
								// san_wwn is copied into the descriptor only on this branch.
								newLicence.san_wwn			=	san_wwn;
							}

						} catch (Exception ex) {

							// When the failure message says the connection was already closed, the
							// statements are prepared again from AppSettings.con so the next Add
							// has live statements; this attempt is not retried and carries on
							// below.
							String msg	=	ex.getMessage();
							
							if ( msg != null ) {
								if (msg.equals("Connection.close() has already been called. Invalid operation in this state.")) {
									PrepStmts();
								}

							}
							Convert.DisplayStackTrace(ex);
						}

						// FCAC keys go through the FCAccessLicence dialog, which sends the command
						// itself once a licence.bin file is chosen; other product codes are sent
						// directly.
						if(productCodeValue.equals("FCAC")){
							new LicenceSetup.FCAccessLicence(LicenceSetup.this,0,newLicence);
						}else{
							
								// RaidCommand type 26 with a single parameter of 5 carries the
								// descriptor to san_wwn. run() is called directly in this
								// listener, so the cursor is reset only after it returns.
								int param2[] = new int[1];
								
								param2[0] = 5;
								
								RaidCommand add_licence = new RaidCommand(26, newLicence, param2,san_wwn);
								CommandThread licenceThread = new CommandThread(add_licence);
								licenceThread.run();

							}
							Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
							LicenceSetup.this.setCursor(normalCursor);
						return; 
					}
				};
				
		addButton.addActionListener(addListener);
		testButton.setText(res.getString("test_licence"));
		// Repeats the Add decoding and validity checks on the typed key, without the connection
		// guards or the database lookup, and opens TestFCAccessLicence whatever the product code.
		testListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				LicenceSetup.this.setCursor(AppLookAndFeel.hourglassCursor);
				
				String tempKeyValue = productKey.getText().trim();
				
				String productKeyValue = "";
				LicenceDescriptor newLicence = new LicenceDescriptor(); 
				// The same length, separator, hex and sof rules as in the Add listener apply here;
				// the two copies must be kept in step when the key format changes.
				if (tempKeyValue.length()<20)
				{
					JOptionPane.showMessageDialog(LicenceSetup.this,res.getString("Please_enter_a_valid") ,res.getString("Licence_Error"),JOptionPane.ERROR_MESSAGE);
					Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
					LicenceSetup.this.setCursor(normalCursor);
					return;
				}
				
				String productCodeValue =  "";
					for (int r=0;r<4;r++)
						productCodeValue = productCodeValue + tempKeyValue.charAt(r);	
				
				
				String tempLicence = "";
					for (int x=0;x<tempKeyValue.length();x++)
					{
						String temp = "";
					
						temp = temp + tempKeyValue.charAt(x);
					
						if (!(temp.equals(" ") || temp.equals("-")))
						{
							tempLicence = tempLicence + tempKeyValue.charAt(x);
						}
					}
					
				
					for (int i=4;i<10;i++)
						productKeyValue = productKeyValue + tempLicence.charAt(i);
				
				if (tempLicence.length()<20)
				{
					JOptionPane.showMessageDialog(LicenceSetup.this,res.getString("Please_enter_a_valid") ,res.getString("Licence_Error"),JOptionPane.ERROR_MESSAGE);
					Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
					LicenceSetup.this.setCursor(normalCursor);
					return;
				}
				
				String hex_string = "";
				
				for (int x=10;x<tempLicence.length();x++)
					hex_string = hex_string + tempLicence.charAt(x);
				
				int hex_array[] = new int[hex_string.length()/2];
				
				for (int n = 0;n<hex_string.length()/2;n++)
				{
					//Convert each pair of hex chars into a byte
					char upperNibble = hex_string.charAt(n*2);
					char lowerNibble = hex_string.charAt((n*2)+1);
					
					hex_array[n] += Convert.covertCharToHexValue(upperNibble) * 0x10;
					hex_array[n] += Convert.covertCharToHexValue(lowerNibble);
				}
					
				String temp_string = productCodeValue + productKeyValue + hex_string;
				
				byte runningXOR=0;
				
				for (int loopindex=0;loopindex < 18;loopindex++)
					runningXOR = (byte)(runningXOR ^ (temp_string.charAt(loopindex)));
				
				byte checksum = (byte) (runningXOR ^ hex_array[4]);
				byte numLicences = (byte)(checksum ^ (temp_string.charAt(7)) ^ (temp_string.charAt(6)) ^ hex_array[3]);
				byte c3 = (byte)(checksum ^ (temp_string.charAt(5)) ^ (temp_string.charAt(4)) ^ hex_array[2]);
				int upInstLoc = UnsignedByteArray.convertValue(c3);
				byte c2 = (byte)(checksum ^ (temp_string.charAt(3)) ^ (temp_string.charAt(2)) ^ hex_array[1]);
				int upOrInst = UnsignedByteArray.convertValue(c2);
				byte sof = (byte) (checksum ^ (temp_string.charAt(1)) ^ (temp_string.charAt(0)) ^ hex_array[0]);
				
				if (sof!= 2)
				{
					JOptionPane.showMessageDialog(LicenceSetup.this, res.getString("Invalid_Licence_") , res.getString("Product_Key_setup"),JOptionPane.ERROR_MESSAGE);
					Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
					LicenceSetup.this.setCursor(normalCursor);
					return;
				}

				short rightnibble = Convert.getrightnibble((short)upOrInst);			
				short bits[] = Convert.parsenibble(rightnibble);
				int install_type = bits[0];
				rightnibble = Convert.getrightnibble((short)upInstLoc);
				bits = null;
				bits = Convert.parsenibble(rightnibble);
				int location = bits[0];
				int upgrade = bits[2];
				int trial = bits[3];
				
				// Trial keys are refused on the test path as well.
				if(trial == 1)
				{
					newLicence.flags = 2;
					Calendar currentDate = Calendar.getInstance();
					int expiry_day = currentDate.get(Calendar.DAY_OF_YEAR);
					expiry_day = expiry_day +30;
					int year = currentDate.get(Calendar.YEAR);
					newLicence.expiry_day=expiry_day;
					newLicence.year = year;
					LicenceSetup.this.setCursor(AppLookAndFeel.normalCursor);
					JOptionPane.showMessageDialog(LicenceSetup.this,
					res.getString("Trial_Not_Supported"), 
					res.getString("Add_Licence"),JOptionPane.ERROR_MESSAGE );
					
					return;
				}
				
				
				
				newLicence.flags = 1;
				
				short leftnibble = Convert.getleftnibble((short)upInstLoc);
				bits=null;
				bits = Convert.parsenibble(leftnibble);
				int storage_system = bits[0];
				
				newLicence.product_type = 0;
				
				newLicence.licence_num = numLicences;
				
				if(productCodeValue.equals("SAFY")){
					newLicence.product_type = 1; 
				}
				if(productCodeValue.equals("SWEB")){
					newLicence.product_type = 3;
				}
				
				if(productCodeValue.equals("SMED")){
				}
				
				if(productCodeValue.equals("FCAC")){
					newLicence.product_type = 5;	
				}
								
				productCodeValue.concat(productKeyValue);
				
				newLicence.product_unique = productKeyValue.toUpperCase();
				
				// san_wwn is never set on this path, and TestFCAccessLicence does not display it.
				new LicenceSetup.TestFCAccessLicence(LicenceSetup.this,0,newLicence);
				LicenceSetup.this.setCursor(AppLookAndFeel.normalCursor);
			}	
		};
		testButton.addActionListener(testListener);

		// The product-key row sits in createLicenceInfoPanel inside licenceStatusPanel, below the
		// header and status text, with the Test and Add buttons in buttonPanel under it;
		// licenceStatusPanel and the status bar go into the content pane at rows 2 and 3.
		createLicencePanel.add(createLicenceLabel,
							   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
													  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		licenceStatusPanel.add(createLicenceInfoPanel,
							   new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
													  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 2, 4), 0, 0));
		createLicenceInfoPanel.add(productKeyLabel,
							   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
													  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 5, 0));
		createLicenceInfoPanel.add(productKey,
							   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
													  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		licenceStatusPanel.add(licenceStatusLabel,
							   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
													  , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
		licenceStatusPanel.add(licenceStatus,
							   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
													  , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 2, 4), 0, 0));
		
		contentPane.setBackground(AppLookAndFeel.rtBackground);
		contentPane.add(licenceStatusPanel,
						new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
							  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
		licenceStatusPanel.add(buttonPanel,
							   new GridBagConstraints(0, 3, 2, 1, 1.0, 6.0
													  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 20, 4), 0, 0));
		buttonPanel.add(testButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
														      , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		
		buttonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
														      , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		contentPane.add(statusBar,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
						, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		
		productKeyLabel.setText(res.getString("enter_product_key"));
		
		boolean errorFlag = false;

		con = AppSettings.con;
		
		// The frame becomes visible before the timer starts, and a Swing Timer first fires after
		// its delay, so the Add button keeps its default enabled state for about five seconds.
		this.setVisible(true);

		
		// last_message_shown keeps the error dialog from repeating and lets the success path clear
		// only the status text that this block set.
		if (errorFlag)
		{
			if (last_message_shown != LICENCE_TREE_ERROR)
			{
				String error = res.getString("Error_retrieving");
				statusBar.setText(error);
				last_message_shown = LICENCE_TREE_ERROR;
				JOptionPane.showMessageDialog(this, error , res.getString("Licence_Setup"), JOptionPane.ERROR_MESSAGE );
			}
		}
		else
		{
			if (last_message_shown == LICENCE_TREE_ERROR)
			{
				statusBar.setText(" ");
				last_message_shown = NO_ERROR;
			}
		}
		

		// Every 5000 ms the timer calls DisplayCurrentLicenceInfo on the Swing event thread,
		// keeping the Add button in step with the connection's read-write state.
		timerListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				DisplayCurrentLicenceInfo();
			}
		};
		
		timer = new javax.swing.Timer(5000, timerListener);
		timer.start();
	}
	
	/**
	 * Delegates unchanged to the inherited handler.
	 */
	public void home_actionPerformed(ActionEvent e)
	{
		super.home_actionPerformed(e);
	}

	/**
	 * Detaches the listeners registered in jbInit, stops the timer, closes prepared statements and
	 * empties the content pane; the window shows nothing afterwards, so this belongs at close
	 * time.
	 */
	public void RemoveListeners()
	{
		helpButton.removeActionListener(helpListener);
		helpListener = null;

		addButton.removeActionListener(addListener);
		// Also removes addButton from its own list of mouse listeners.
		addButton.removeMouseListener( addButton );
		addListener = null;

		if (lsm != null)
			lsm.removeListSelectionListener(lsmListener);
		lsmListener = null;
		
		// timerListener doubles as the marker that the timer is still running, so a second call
		// leaves the timer alone.
		if (timerListener != null)
		{
			timer.removeActionListener(timerListener);
			timerListener = null;
			timer.stop();
		}
		
		// A failure while closing is reported but does not stop the content pane from being
		// cleared.
		try
		{
			if (LicenceQuery != null)
				LicenceQuery.close();
			
			if (sanQuery != null)
				sanQuery.close();
			
			if (sanVerQuery != null)
				sanVerQuery.close();
			
			if (systemQuery != null)
				systemQuery.close();
		}
		catch (Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
		
		contentPane.removeAll();
	}
	
	/**
	 * Enables Add only when MainApp reports a read-write connection; the timer calls it every five
	 * seconds.
	 */
	void DisplayCurrentLicenceInfo()
	{
		if (!MainApp.readWriteConnection())
		{
			addButton.setEnabled(false);
		}
		else
		{
			addButton.setEnabled(true);
		}
	}
	
	/**
	 * Prepares the window's queries on AppSettings.con as scroll-insensitive, read-only
	 * statements, so callers can move to the last row to count results. If one preparation throws,
	 * the statements after it in this order keep their previous values.
	 */
	void PrepStmts()
	{
		try
		{			
			ipAddQuery = AppSettings.con.prepareStatement(
				"SELECT DISTINCT ip_address FROM SystemTable ORDER BY ip_address",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			LicenceQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM LicenceDescriptor WHERE product_unique_id = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?",
			ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			

			sanVerQuery = AppSettings.con.prepareStatement(
				"SELECT * FROM SystemTable WHERE san_wwn = ? ",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
			systemQuery = AppSettings.con.prepareStatement(
				"SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? order by system_id",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			conQuery = AppSettings.con.prepareStatement(
				"SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
			friendlyNameQuery = AppSettings.con.prepareStatement(
				"SELECT name FROM FriendlyName WHERE unique_id = ? AND unique_type = ? AND san_wwn = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY
				);
		}
		catch (SQLException ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}
    
    /**
     * Returns at once when tooltips are disabled in AppSettings.
     */
    public void SetToolTips()
    {
    	if (!AppSettings.enable_tooltips)
			return;
    	
    }
    
    public void ClearToolTips()
    {
    }
    
    /**
     * Dialog for an FCAC key: shows the decoded licence, lets the user pick a licence.bin file,
     * and on OK either sends a trial descriptor straight away or merges two entries from
     * licence.bin into rt_licence.bin, checks the result with MainApp.fc_access_licencing and
     * sends RaidCommand 26. Being static, it keeps its own licenceSetup reference in order to
     * create the inner LicenceFilter.
     */
    static class FCAccessLicence extends JFrame
    {
        JTextField filePath;

        IconButton browseButton;
        IconButton ok;
        IconButton cancel;

        JPanel browsePanel;
        JPanel filePanel;
        JLabel  browseLabel;
        JPanel infoPanel;
        JLabel infoTitle;
        JPanel infolabelpanel;
        JLabel infoLabel;
        /**
         * Starts as the working directory, becomes the chosen file's parent directory with a
         * trailing separator after Browse, and is replaced by the typed filePath text on OK when
         * it is still the working directory or empty.
         */
        String path;
        /**
         * The bytes of rt_licence.bin as read by AddFCAccessLicence; the OK listener writes them
         * back to the file when MainApp.fc_access_licencing rejects the merged result.
         */
        byte[] rt_licence_buffer;
        /**
         * Stored from the constructor argument; the callers in this class pass 0.
         */
        int system_id;
        LicenceDescriptor licence; 
        ActionListener oklistener;
        ActionListener cancelListener;
        final LicenceSetup licenceSetup;
        
        public FCAccessLicence(LicenceSetup licenceSetup,int new_system_id, LicenceDescriptor new_licence)
        {
        	this.licenceSetup		=	licenceSetup;
            filePath 				= new JTextField();
            browseButton 			= new IconButton();
            ok 						= new IconButton();
            cancel 					= new IconButton();
            browsePanel 			= new JPanel();
            filePanel 				= new JPanel();
            browseLabel 			= new JLabel();
            infoPanel 				= new JPanel();
            infoTitle 				= new JLabel();
            infolabelpanel 			= new JPanel();
            infoLabel 				= new JLabel();
            path 					= "";
            rt_licence_buffer 		= null;
            oklistener 				= null;
            cancelListener 			= null;
            system_id 				= new_system_id;	
            licence 				= new_licence;
                                    
            try
            {
                jbInit();
            }
            catch (Exception e)
            {
            	Convert.DisplayStackTrace(e);
            }
        }

        /**
         * Builds the licence summary and layout, wires Browse, OK and Cancel, then sizes, centres
         * and shows the 400x270 dialog; the browse panel is hidden for trial licences, whose OK
         * path reads no file.
         */
        void jbInit() throws Exception
        {
            path = System.getProperty("user.dir");
            
            JPanel contentPane = (JPanel)getContentPane();

            setResizable(false);
            contentPane.setLayout(new GridBagLayout());

            contentPane.setBackground(AppLookAndFeel.rtBackground);

            ok.setText(res.getString("OK"));
            cancel.setText(res.getString("Cancel"));

            // The summary is HTML so that a single JLabel can show bold captions and line breaks.
            StringBuffer	info =  new StringBuffer();
            info.append("<HTML>");
            info.append("<B>" + res.getString("Product") + ":</B>   ");
            String ProductValue = "";
            // product_type values 3, 4 and 5 map to names; any other value, including the 1 set
            // for SAFY, shows Unknown.
            switch (licence.product_type)
            {
                case 3:
                    ProductValue = AppSettings.productName; 
                break;

                case 4:
                   ProductValue = MainApp.product_30_Day;
                break;

                case 5:
                    ProductValue = res.getString("FC_Access");
                break;

                default:
                    ProductValue = res.getString("Unknown");
                break;
            }
            
            info.append(ProductValue);
            info.append("<BR>");

            info.append("<B>" + res.getString("Product_State") + ":</B>    ");
            
            String state_string = "";

            // flags 1, 2 and 3 map to Full, Trial and Expired; other values show Unknown.
            switch (licence.flags)
            {
                case 1:
                    state_string = res.getString("Full");
                break;

                case 2:
                    state_string = res.getString("Trial");
                break;

                case 3:
                    state_string = res.getString("Expired");
                break;

                default:
                    state_string = res.getString("Unknown");
                break;
            }

            info.append(state_string);
            

            // For trials the expiry is rebuilt from day of year and year. A GregorianCalendar is
            // lenient by default and rolls an out-of-range day forward, so day 380 of a 365-day
            // year shows as 15/1 of the next year; MONTH is zero-based, hence the +1.
            if(state_string.equals(res.getString("Trial")))
            {
                int exp_day = licence.expiry_day;
                int year = licence.year;
                Calendar c = new GregorianCalendar();
                c.set(Calendar.DAY_OF_YEAR, exp_day);
                c.set(Calendar.YEAR, year);
                info.append("<BR>");
                info.append("<B>" + res.getString("Expiry_Date") + ":</B>    ");
                info.append("" + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH)+1) + "/" +
                c.get(Calendar.YEAR)) ;
            }

            info.append("<BR>");
            info.append("<B>" + res.getString("Product_Unique_ID") + ":</B>    ");
            info.append("" + licence.product_unique +"");
            info.append("<BR>");
            info.append("<B>" + res.getString("System_Wwn") + ":</B>    ");
            info.append("" + licence.san_wwn +"");
		
			info.append("</HTML>");
            infoLabel.setText(info.toString());
            infoLabel.setHorizontalAlignment(JLabel.LEFT);
            infolabelpanel.setBackground(AppLookAndFeel.rtPanelCol);
            infolabelpanel.setBorder(BorderFactory.createEmptyBorder());
            infoTitle.setText(res.getString("Licence_Information"));
            infoTitle.setBackground(AppLookAndFeel.rtLabelBg);
            infoTitle.setForeground(AppLookAndFeel.rtLabelFg);
            infoTitle.setFont(AppLookAndFeel.boldLabelFont);
            infoTitle.setOpaque(true);
            infoTitle.setBorder(BorderFactory.createEmptyBorder());
            setTitle(res.getString("Add_FC_Access_Licence"));
            setIconImage(MainApp.sanfinityIcon.getImage());
            browseLabel.setText(res.getString("Location_for_licence"));
            browseLabel.setForeground(AppLookAndFeel.rtLabelFg);
            browseLabel.setBackground(AppLookAndFeel.rtLabelBg);
            browseLabel.setFont(AppLookAndFeel.boldLabelFont);
            browseLabel.setBorder(BorderFactory.createEmptyBorder());
            browseLabel.setOpaque(true);
            browsePanel.setLayout(new GridBagLayout());
            browsePanel.setBackground(AppLookAndFeel.rtPanelCol);
            browsePanel.setBorder(new SubtleSquareBorder(true));
            filePanel.setLayout(new GridBagLayout());
            filePanel.setBackground(AppLookAndFeel.rtPanelCol);
            filePanel.setBorder(BorderFactory.createEmptyBorder());
            infoPanel.setLayout(new GridBagLayout());
            infoPanel.setBorder(new SubtleSquareBorder(true));
            infoPanel.setBackground(AppLookAndFeel.rtPanelCol);

            infolabelpanel.add(infoLabel,
                               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

            infoPanel.add(infoTitle,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
            infoPanel.add(infolabelpanel,
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

            filePanel.add(filePath,
                          new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
            filePanel.add(browseButton,
                          new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            
            browsePanel.add(browseLabel,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));
            browsePanel.add(filePanel,
                            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

            contentPane.add(infoPanel,
                            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));
            contentPane.add(browsePanel,
                            new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));

            contentPane.add(ok,
                            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2), 0, 0));
            contentPane.add(cancel,
                            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2), 0, 0));
            // Same clamping to the screen and centring as the main frame, using a fixed 400x270
            // size.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension newFrameSize = new Dimension(400,270);
        
            if (newFrameSize.height > screenSize.height)
                newFrameSize.height = screenSize.height;

            if (newFrameSize.width > screenSize.width)
                newFrameSize.width = screenSize.width;

            Point location = new Point( ( screenSize.width - newFrameSize.width) / 2, ( screenSize.height - newFrameSize.height) / 2 );

            browseButton.setText(res.getString("Browse"));
            
            // Browse opens a chooser in the working directory, preselects licence.bin there if it
            // exists and filters with LicenceFilter. Only a selection named exactly licence.bin
            // updates filePath and path; any other name is ignored without a message.
            browseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JFileChooser fc = new JFileChooser();
					String loc = System.getProperty("user.dir");
					File cur_loc =new File(loc);
					File lic_file;
					String file_sep =	System.getProperty("file.separator");
					lic_file	=	new File(loc +file_sep +  "licence.bin" );
       					
					if(!lic_file.exists()){
						lic_file	=	new File(loc	+ 	file_sep);
					}
					// A JFileChooser fires this listener when the user approves or cancels the
					// dialog.
					fc.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
  							e.getActionCommand();
							fc.getSelectedFile();
					
						File new_file = null;
						new_file = fc.getSelectedFile();
						if(new_file.getName().equals("licence.bin"))
						{
						
							filePath.setText(new_file.getAbsolutePath());

							path = new_file.getParent();

							if(!path.endsWith(System.getProperty("file.separator")))
								path += System.getProperty("file.separator");  
						}
					
						}
					});
					fc.setCurrentDirectory(cur_loc);

									   
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					
					// LicenceFilter is an inner class of LicenceSetup, so it needs an enclosing
					// instance; this static nested class has none of its own, hence
					// licenceSetup.new.
					LicenceFilter licfilter = licenceSetup.new LicenceFilter();
        						
					fc.setSelectedFile(lic_file);
					fc.setFileFilter(licfilter);
					
					fc.setDialogTitle(res.getString("Choose_Location"));

					fc.showDialog(FCAccessLicence.this, res.getString("Select"));
                }
            });

            // For trial licences (flags 2) OK sends RaidCommand 26 with parameter 5 and touches no
            // file. Otherwise it merges licence.bin via AddFCAccessLicence and, on success, has
            // MainApp.fc_access_licencing check the system before sending the command. The dialog
            // is disposed after every outcome, failures included.
            oklistener  = new ActionListener()
            	{
					public void actionPerformed(ActionEvent e)
					{
						FCAccessLicence.this.setCursor(AppLookAndFeel.hourglassCursor);

						// If Browse was never used, path still holds the working directory, so the
						// text typed into filePath is used instead.
						if(FCAccessLicence.this.path.equals("") || FCAccessLicence.this.path.equals(System.getProperty("user.dir"))) {
							FCAccessLicence.this.path = FCAccessLicence.this.filePath.getText().trim();
						}

						if(FCAccessLicence.this.licence.flags == 2)
						{
							int param2[] = new int[1];
							param2[0] = 5;
							RaidCommand add_licence = new RaidCommand(26, FCAccessLicence.this.licence, param2, FCAccessLicence.this.licence.san_wwn);
							CommandThread licenceThread = new CommandThread(add_licence);
							licenceThread.run();
						}
						else if (FCAccessLicence.this.AddFCAccessLicence())
						{
							// When the check fails, rt_licence_buffer is written back to
							// rt_licence.bin and an error is shown; no command is sent.
							if(!MainApp.fc_access_licencing(FCAccessLicence.this.licence.san_wwn))
							{
								try
								{
									File rt_licence = new File(System.getProperty("user.dir")+ System.getProperty("file.separator") + "rt_licence.bin");
									FileOutputStream fout = new FileOutputStream(rt_licence);
									fout.write(FCAccessLicence.this.rt_licence_buffer);
									fout.close();
								}
								catch(Exception ex)
								{
									Convert.DisplayStackTrace(ex);
								}
								
								JOptionPane.showMessageDialog(FCAccessLicence.this, res.getString("licence_bin_not_valid") ,res.getString("FC_Access_Licence"), JOptionPane.ERROR_MESSAGE);
							}
							else
							{
								// The full-licence command goes out with its single parameter left
								// at 0, unlike the 5 used for trials and non-FCAC products.
								int param2[] = new int[1];
								RaidCommand add_licence = new RaidCommand(26, FCAccessLicence.this.licence, param2, FCAccessLicence.this.licence.san_wwn);
								CommandThread licenceThread = new CommandThread(add_licence);
								licenceThread.run();
							}
						}
			
						// Both buttons' listeners are removed and nulled before dispose, the same
						// sequence Cancel uses.
						ok.removeActionListener(FCAccessLicence.this.oklistener);
						ok.removeMouseListener( ok );
						FCAccessLicence.this.oklistener = null;

						cancel.removeActionListener(FCAccessLicence.this.cancelListener);
						cancel.removeMouseListener( cancel );
						FCAccessLicence.this.cancelListener = null;

						dispose();
						FCAccessLicence.this.setCursor(AppLookAndFeel.normalCursor);
					}
                };

            ok.addActionListener(oklistener);

			cancelListener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ok.removeActionListener(FCAccessLicence.this.oklistener);
						ok.removeMouseListener( ok );
						FCAccessLicence.this.oklistener = null;

						cancel.removeActionListener(FCAccessLicence.this.cancelListener);
						cancel.removeMouseListener( cancel );
						FCAccessLicence.this.cancelListener = null;

						dispose();
					}
	            };

            cancel.addActionListener(cancelListener);
        
            setLocation(location);
            setSize(newFrameSize);
 			this.setVisible(true);
            
           
				
			// The browse panel is hidden only after the dialog is already visible.
			if (licence.flags==2){
			  	browsePanel.setVisible(false);
				}
            
        }

		/**
		 * Appends two 16-byte entries built from licence.bin to rt_licence.bin in the working
		 * directory and returns true; returns false after a message or stack trace when
		 * licence.bin is missing or any I/O fails. In rt_licence.bin byte 2 holds the entry count
		 * and entry n starts at byte 3 + 16n.
		 */
		boolean AddFCAccessLicence()
        {
            try
            {
                byte[] buffer = null;

                File rt_licence = new File(System.getProperty("user.dir")+ System.getProperty("file.separator") + "rt_licence.bin");

                // A missing rt_licence.bin is created with 256 random bytes, the first 0x100 of a
                // 512-byte buffer, and an entry count of 0 in byte 2.
                if (!rt_licence.exists())
                {
                    buffer = new byte[512];
                    Random ran = new Random(	(long)( Math.random() ));
                    ran.nextBytes(buffer);
                    buffer[2] = 0;
                    FileOutputStream fout = new FileOutputStream(rt_licence);
                    fout.write(buffer,0,0x100);
                    fout.close();
                    buffer = null;
                }

                // The whole file is read; its length decides whether the new entries fit without
                // growing the array.
                buffer = new byte[(int)rt_licence.length()];

                FileInputStream fin = new FileInputStream(rt_licence);
                fin.read(buffer,0,(int)rt_licence.length());
                fin.close();
                // Kept for the OK listener, which writes it back when the merged licence is
                // rejected.
                rt_licence_buffer = buffer;

                // A path that does not exist gives licence_bin_not_found and leaves rt_licence.bin
                // with the content read above.
                File licence_file = new File(path);
                if(!licence_file.exists())
                {
                    JOptionPane.showMessageDialog(this, res.getString("licence_bin_not_found") , res.getString("FC_Access_Licence"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } 
                // At most the first 255 bytes of licence.bin are read, and positions the file does
                // not fill stay 0; the copy below reads positions up to 99.
                byte[] lic_buffer = new byte[255];

                FileInputStream lic_fin = new FileInputStream(licence_file);
                lic_fin.read(lic_buffer,0,255);
                lic_fin.close();

                // The count is a signed byte, so it reads as -128 to 127. Worked example: a new
                // file has count 0, so the new bytes go to 3..34; the next merge sees 2 and starts
                // at 35.
                int entries = buffer[2];

                int offset = 3 + (entries * 16);

                // Grows the array when the 32 new bytes would pass its end: with a 256-byte file
                // and count 16, offset is 259 and 259+31 > 256, so a 291-byte array is made and
                // the old bytes copied into it.
                if((offset + 31) > buffer.length)
                {
                    byte[] tempbuf = buffer;
                    buffer = null;
                    buffer = new byte[offset + 32];
                    for(int x = 0; x<tempbuf.length;x++)
                    {
                        buffer[x] = tempbuf[x];
                    }
                    

                }

                // The 32 bytes are taken from fixed positions of licence.bin in this exact order;
                // get_licenced_wwns XORs neighbouring bytes of each 16-byte entry, so this order
                // and that pairing must match.
                buffer[offset + 0 ] = lic_buffer[76];
                buffer[offset + 1 ] = lic_buffer[18];
                buffer[offset + 2 ] = lic_buffer[89];
                buffer[offset + 3 ] = lic_buffer[60];
                buffer[offset + 4 ] = lic_buffer[58];
                buffer[offset + 5 ] = lic_buffer[15];
                buffer[offset + 6 ] = lic_buffer[51];
                buffer[offset + 7 ] = lic_buffer[3];
                buffer[offset + 8 ] = lic_buffer[93];
                buffer[offset + 9 ] = lic_buffer[10];
                buffer[offset + 10] = lic_buffer[90];
                buffer[offset + 11] = lic_buffer[21];
                buffer[offset + 12] = lic_buffer[22];
                buffer[offset + 13] = lic_buffer[99];
                buffer[offset + 14] = lic_buffer[42];
                buffer[offset + 15] = lic_buffer[7];

                buffer[offset + 16] = lic_buffer[40];
                buffer[offset + 17] = lic_buffer[18];
                buffer[offset + 18] = lic_buffer[12];
                buffer[offset + 19] = lic_buffer[60];
                buffer[offset + 20] = lic_buffer[19];
                buffer[offset + 21] = lic_buffer[15];
                buffer[offset + 22] = lic_buffer[55];
                buffer[offset + 23] = lic_buffer[3];
                buffer[offset + 24] = lic_buffer[81];
                buffer[offset + 25] = lic_buffer[10];
                buffer[offset + 26] = lic_buffer[35];
                buffer[offset + 27] = lic_buffer[21];
                buffer[offset + 28] = lic_buffer[25];
                buffer[offset + 29] = lic_buffer[99];
                buffer[offset + 30] = lic_buffer[78];
                buffer[offset + 31] = lic_buffer[7];           

                // 32 bytes make two 16-byte entries, so the count rises by 2 and the whole buffer,
                // grown or not, overwrites rt_licence.bin.
                entries += 2;

                buffer[2] = (byte)entries;
                FileOutputStream lic_fout = new FileOutputStream(rt_licence);
                lic_fout.write(buffer,0,buffer.length);
                lic_fout.close();
                return true;
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
                return false;
            }
        }
    }
    
    /**
     * Dialog for checking a licence.bin file against a controller serial number: it shows the
     * decoded licence, asks for the serial and a file location, and on Test reports whether the
     * serial matches an identifier decoded from the file. Unlike FCAccessLicence it writes no file
     * and stays open after a test.
     */
    static class TestFCAccessLicence extends JFrame
    {
        JTextField ctlrSerialField;
        JLabel 	    ctlrLabel;
        JPanel 		ctlrPanel; 
        JTextField filePath;
        IconButton browseButton;
        IconButton ok;
        IconButton cancel;

        JPanel browsePanel;
        JPanel filePanel;
        JLabel  browseLabel;
        JPanel infoPanel;
        JLabel infoTitle;
        JPanel infolabelpanel;
        JLabel infoLabel;

        String path;
        byte[] rt_licence_buffer;
        int system_id;
        LicenceDescriptor licence; 
        ActionListener oklistener;
        ActionListener cancelListener;
        final LicenceSetup licenceSetup;
        
        public TestFCAccessLicence(LicenceSetup licenceSetup,int new_system_id, LicenceDescriptor new_licence)
        {
        	this.licenceSetup		=	licenceSetup;
        	ctlrSerialField			=	new JTextField();
        	ctlrLabel				=	new JLabel();
        	ctlrPanel 				=   new JPanel();
            filePath 				= 	new JTextField();
            browseButton 			= 	new IconButton();
            ok 						= 	new IconButton();
            cancel 					= 	new IconButton();
            browsePanel 			= 	new JPanel();
            filePanel 				= 	new JPanel();
            browseLabel 			= 	new JLabel();
            infoPanel 				= 	new JPanel();
            infoTitle 				= 	new JLabel();
            infolabelpanel 			= 	new JPanel();
            infoLabel 				= 	new JLabel();
            path 					= 	"";
            rt_licence_buffer 		= 	null;
            oklistener 				= 	null;
            cancelListener 			= 	null;
            
            system_id 				= 	new_system_id;	
            licence 				= 	new_licence;
            
            try
            {
                jbInit();
            }
            catch (Exception e)
            {
            	Convert.DisplayStackTrace(e);
            }
        }

        /**
         * Builds the 300x300 dialog with the licence summary, the controller serial field and the
         * file row inside infoPanel, plus Test and Cancel buttons; Browse behaves as in
         * FCAccessLicence.
         */
        void jbInit() throws Exception
        {
            path = System.getProperty("user.dir");
            
            JPanel contentPane = (JPanel)getContentPane();

            setResizable(false);
            contentPane.setLayout(new GridBagLayout());
            contentPane.setBackground(AppLookAndFeel.rtPanelCol);
            ok.setText(res.getString("Test"));
            cancel.setText(res.getString("Cancel"));

            StringBuffer	info =  new StringBuffer();
            info.append("<HTML>");
            info.append("<B>" + res.getString("Product") + ":</B>   ");
            String ProductValue = "";
            switch (licence.product_type)
            {
                case 3:
                    ProductValue = AppSettings.productName;
                break;

                case 4:
                    ProductValue = MainApp.product_30_Day;
                break;

                case 5:
                    ProductValue = res.getString("FC_Access");
                break;

                    default:
                        ProductValue = res.getString("Unknown");
                break;
            }
            
            info.append(ProductValue);
            info.append("<BR>");

            info.append("<B>" + res.getString("Product_State") + ":</B>    ");
            
            String state_string = "";

            switch (licence.flags)
            {
                case 1:
                    state_string = res.getString("Full");
                break;

                case 2:
                    state_string = res.getString("Trial");
                break;

                case 3:
                    state_string = res.getString("Expired");
                break;

                default:
                    state_string = res.getString("Unknown");
                break;
            }
            info.append(state_string);
            
            // Same trial expiry rendering as in FCAccessLicence, including the roll-over of a day
            // of year past the year's end.
            if(state_string.equals(res.getString("Trial")))
            {
                int exp_day = licence.expiry_day;
                int year = licence.year;
                Calendar c = new GregorianCalendar();
                c.set(Calendar.DAY_OF_YEAR, exp_day);
                c.set(Calendar.YEAR, year);
                info.append("<BR>");
                info.append("<B>" + res.getString("Expiry_Date") + ":</B>    ");
                info.append("" + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH)+1) + "/" +
                c.get(Calendar.YEAR)) ;
            }

            info.append("<BR>");
            info.append("<B>" + res.getString("Product_Unique_ID") + ":</B>    ");
            info.append("" + licence.product_unique +"");
			info.append("</HTML>");
            infoLabel.setText(info.toString());
            infoLabel.setHorizontalAlignment(JLabel.LEFT);
            infolabelpanel.setBackground(AppLookAndFeel.rtPanelCol);
            infolabelpanel.setBorder(BorderFactory.createEtchedBorder());
            infoTitle.setText(res.getString("Licence_Information"));
            infoTitle.setBackground(AppLookAndFeel.rtLabelBg);
            infoTitle.setForeground(AppLookAndFeel.rtLabelFg);
            infoTitle.setFont(AppLookAndFeel.boldLabelFont);
            infoTitle.setOpaque(true);
            infoTitle.setBorder(BorderFactory.createEtchedBorder());
            setTitle(res.getString("Test_FC_Access_Licence"));
            setIconImage(MainApp.sanfinityIcon.getImage());
            ctlrLabel.setText(res.getString("Controller_Serial_Number"));
            ctlrLabel.setForeground(AppLookAndFeel.rtLabelFg);
            ctlrLabel.setBackground(AppLookAndFeel.rtLabelBg);
            ctlrLabel.setFont(AppLookAndFeel.boldLabelFont);
            ctlrLabel.setBorder(BorderFactory.createEmptyBorder());
            ctlrLabel.setOpaque(true);
            ctlrPanel.setLayout(new GridBagLayout());
            ctlrPanel.setBackground(Color.white);
            ctlrPanel.setBorder(BorderFactory.createEtchedBorder());
            browseLabel.setText(res.getString("Location_for_licence"));
            browseLabel.setForeground(AppLookAndFeel.rtLabelFg);
            browseLabel.setBackground(AppLookAndFeel.rtLabelBg);
            browseLabel.setFont(AppLookAndFeel.boldLabelFont);
            browseLabel.setBorder(BorderFactory.createEmptyBorder());
            browseLabel.setOpaque(true);
            browsePanel.setLayout(new GridBagLayout());
            browsePanel.setBackground(Color.white);
            browsePanel.setBorder(BorderFactory.createEtchedBorder());
            filePanel.setLayout(new GridBagLayout());
            filePanel.setBackground(AppLookAndFeel.rtPanelCol);
            filePanel.setBorder(BorderFactory.createEtchedBorder());
            infoPanel.setLayout(new GridBagLayout());
            infoPanel.setBorder(BorderFactory.createRaisedBevelBorder());
            infoPanel.setBackground(AppLookAndFeel.rtPanelCol);

            infolabelpanel.add(infoLabel,
                               new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            infoPanel.add(infoTitle,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
            infoPanel.add(infolabelpanel,
                          new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            
            infoPanel.add(ctlrLabel,
                          new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
            infoPanel.add(ctlrSerialField,
                          new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            infoPanel.add(browseLabel,
       new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
            infoPanel.add(filePanel,
       new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
                              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            filePanel.add(filePath,
                          new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0
                                                 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
            filePanel.add(browseButton,
                          new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            
            contentPane.add(infoPanel,
       new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));

            contentPane.add(ok,
                            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2), 0, 0));
            contentPane.add(cancel,
                            new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 2), 0, 0));
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension newFrameSize = new Dimension(300,300);
        
            if (newFrameSize.height > screenSize.height)
                newFrameSize.height = screenSize.height;

            if (newFrameSize.width > screenSize.width)
                newFrameSize.width = screenSize.width;

            Point location = new Point( ( screenSize.width - newFrameSize.width) / 2, ( screenSize.height - newFrameSize.height) / 2 );

            browseButton.setText(res.getString("Browse"));
            browseButton.setBackground(AppLookAndFeel.rtButtonBg);
            browseButton.setForeground(AppLookAndFeel.rtLabelFg);
            browseButton.setFont(AppLookAndFeel.boldLabelFont);
            
            browseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JFileChooser fc = new JFileChooser();
					String loc = System.getProperty("user.dir");
					File cur_loc =new File(loc);
					File lic_file;
					String file_sep =	System.getProperty("file.separator");
					lic_file	=	new File(loc +file_sep +  "licence.bin" );
       					
					if(!lic_file.exists()){
						lic_file	=	new File(loc	+ 	file_sep);
					}
					fc.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
  							e.getActionCommand();
							fc.getSelectedFile();
						File new_file = null;
						new_file = fc.getSelectedFile();
						if(new_file.getName().equals("licence.bin"))
						{
						
							filePath.setText(new_file.getAbsolutePath());

							path = new_file.getParent();

							if(!path.endsWith(System.getProperty("file.separator")))
								path += System.getProperty("file.separator");  
						}
					
						}
					});
					fc.setCurrentDirectory(cur_loc);

									   
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					LicenceFilter licfilter = licenceSetup.new LicenceFilter();     						
					fc.setSelectedFile(lic_file);
					fc.setFileFilter(licfilter);
					
					fc.setDialogTitle(res.getString("Choose_Location"));

					fc.showDialog(TestFCAccessLicence.this, res.getString("Select"));
                }
            });

            // Falls back to the typed filePath when path is empty, requires a non-blank serial,
            // then reports a match or mismatch through TestFCAccessLicenceConfig. The cursor is
            // reset on every path and the dialog stays open for another try.
            oklistener  = new ActionListener()
            	{
					public void actionPerformed(ActionEvent e)
					{
						TestFCAccessLicence.this.setCursor(AppLookAndFeel.hourglassCursor);
											
						if(TestFCAccessLicence.this.path.equals("")) {
							TestFCAccessLicence.this.path = TestFCAccessLicence.this.filePath.getText().trim();
							
							if(!path.endsWith(System.getProperty("file.separator")))
							{
								TestFCAccessLicence.this.path = path + System.getProperty("file.separator");
							}
						}

						if(ctlrSerialField.getText().trim().equals(""))
						{
							JOptionPane.showMessageDialog(TestFCAccessLicence.this, res.getString("Enter_Controller_Serial_Number") ,res.getString("Test_FC_Access_Licence"), JOptionPane.WARNING_MESSAGE);
							TestFCAccessLicence.this.setCursor(AppLookAndFeel.normalCursor);
							return ;
							
						}

						if(!TestFCAccessLicenceConfig()){
							JOptionPane.showMessageDialog(TestFCAccessLicence.this, res.getString("Controller_Serial_Number_does_not_match") ,res.getString("Test_FC_Access_Licence"), JOptionPane.ERROR_MESSAGE);
							}
						else{
							JOptionPane.showMessageDialog(TestFCAccessLicence.this, res.getString("Licence_is_Valid") ,res.getString("Test_FC_Access_Licence"), JOptionPane.INFORMATION_MESSAGE);
						}
						TestFCAccessLicence.this.setCursor(AppLookAndFeel.normalCursor);
					}
                };

            ok.addActionListener(oklistener);

			// Cancel detaches both buttons' listeners and disposes the dialog.
			cancelListener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ok.removeActionListener(TestFCAccessLicence.this.oklistener);
						ok.removeMouseListener( ok );
						TestFCAccessLicence.this.oklistener = null;

						cancel.removeActionListener(TestFCAccessLicence.this.cancelListener);
						cancel.removeMouseListener( cancel );
						TestFCAccessLicence.this.cancelListener = null;

						dispose();
					}
	            };

            cancel.addActionListener(cancelListener);
        
            setLocation(location);
            setSize(newFrameSize);
 			this.setVisible(true);
				
			// Trial licences hide the file row after the dialog is shown.
			if (licence.flags==2){
			  	browsePanel.setVisible(false);
			}
			
        }
    	
    	
    	 	
    	
    	/**
    	 * Builds a buffer in memory the same way AddFCAccessLicence extends rt_licence.bin, but
    	 * from a new 255-byte array, so byte 2 reads 0, the 32 bytes land at offset 3 and the
    	 * count becomes 2. Identifiers decoded from it are compared with the entered serial: true
    	 * on a match, false on no match, a missing file or any exception.
    	 */
    	boolean TestFCAccessLicenceConfig()
    	{
    		try{
    		
        
            byte[] buffer = new byte[255]; 
            File licence_file = new File(path);
            // Returns false after this message, so the caller then also shows its mismatch dialog.
            if(!licence_file.exists())
            {
                JOptionPane.showMessageDialog(this, res.getString("licence_bin_not_found") , res.getString("Test_FC_Access_Licence"), JOptionPane.ERROR_MESSAGE);
                return false;
            } 
            byte[] lic_buffer = new byte[255];

            FileInputStream lic_fin = new FileInputStream(licence_file);
            lic_fin.read(lic_buffer,0,255);
            lic_fin.close();

            int entries = buffer[2];

            int offset = 3 + (entries * 16);

            if((offset + 31) > buffer.length)
            {
                byte[] tempbuf = buffer;
                buffer = null;
                buffer = new byte[offset + 32];
                for(int x = 0; x<tempbuf.length;x++)
                {
                    buffer[x] = tempbuf[x];
                }
               

            }

            buffer[offset + 0 ] = lic_buffer[76];
            buffer[offset + 1 ] = lic_buffer[18];
            buffer[offset + 2 ] = lic_buffer[89];
            buffer[offset + 3 ] = lic_buffer[60];
            buffer[offset + 4 ] = lic_buffer[58];
            buffer[offset + 5 ] = lic_buffer[15];
            buffer[offset + 6 ] = lic_buffer[51];
            buffer[offset + 7 ] = lic_buffer[3];
            buffer[offset + 8 ] = lic_buffer[93];
            buffer[offset + 9 ] = lic_buffer[10];
            buffer[offset + 10] = lic_buffer[90];
            buffer[offset + 11] = lic_buffer[21];
            buffer[offset + 12] = lic_buffer[22];
            buffer[offset + 13] = lic_buffer[99];
            buffer[offset + 14] = lic_buffer[42];
            buffer[offset + 15] = lic_buffer[7];

            buffer[offset + 16] = lic_buffer[40];
            buffer[offset + 17] = lic_buffer[18];
            buffer[offset + 18] = lic_buffer[12];
            buffer[offset + 19] = lic_buffer[60];
            buffer[offset + 20] = lic_buffer[19];
            buffer[offset + 21] = lic_buffer[15];
            buffer[offset + 22] = lic_buffer[55];
            buffer[offset + 23] = lic_buffer[3];
            buffer[offset + 24] = lic_buffer[81];
            buffer[offset + 25] = lic_buffer[10];
            buffer[offset + 26] = lic_buffer[35];
            buffer[offset + 27] = lic_buffer[21];
            buffer[offset + 28] = lic_buffer[25];
            buffer[offset + 29] = lic_buffer[99];
            buffer[offset + 30] = lic_buffer[78];
            buffer[offset + 31] = lic_buffer[7];           

            entries += 2;

            buffer[2] = (byte)entries;         	
        				    	  	
    		ArrayList wwn		= 	get_licenced_wwns(buffer);
			String ctlrSerialStr = ctlrSerialField.getText();
				
			// get_licenced_wwns produces lower-case hex, so the serial is trimmed and lower-cased
			// to match regardless of letter case; it must be exactly 16 hex digits with no
			// separators to equal a list entry.
			ctlrSerialStr=ctlrSerialStr.trim().toLowerCase();
    		if(wwn.contains(ctlrSerialStr)){
    			return true;
    			}
    		}
    		catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }
    		
        	return false;
    		
   		}		
    		
    	
    	/**
    	 * Decodes each entry of a buffer laid out like rt_licence.bin into a 16-digit lower-case
    	 * hex string: entry i occupies bytes 3+16i to 18+16i, and each output byte is the XOR of
    	 * two neighbouring entry bytes. An error such as a count larger than the buffer holds is
    	 * reported and the list built so far is returned.
    	 */
    	ArrayList get_licenced_wwns(byte[] buffer)
        {
			ArrayList wwn_list = new ArrayList();
			

            try
            {
                int entries = (int)buffer[2];  

                for(int i =0;i<entries;i++)
                { 
                    byte[] wwn = new byte[8];
                    
					
					
    				// Worked example: entry bytes 0x12 and 0x34 give 0x12 ^ 0x34 = 0x26.
    				wwn[0] =	(byte)(buffer[(i*16)+3] ^ buffer[(i*16)+4]);
                    
					wwn[1] = 	(byte)(buffer[(i*16)+5] ^ buffer[(i*16)+6]);
					
					wwn[2] =	(byte)(buffer[(i*16)+7] ^ buffer[(i*16)+8]);
					
					wwn[3] =	(byte)(buffer[(i*16)+9] ^ buffer[(i*16)+10]);
					
					wwn[4] =	(byte)(buffer[(i*16)+11] ^ buffer[(i*16)+12]);
					
					wwn[5] =	(byte)(buffer[(i*16)+13] ^ buffer[(i*16)+14]);
					
					wwn[6] = 	(byte)(buffer[(i*16)+15] ^ buffer[(i*16)+16]);
					
					wwn[7] =	(byte)(buffer[(i*16)+17] ^ buffer[(i*16)+18]);
										
					String zero		=	"0";
                    StringBuffer str 			= 	new StringBuffer();
                    StringBuffer controller_id 	= 	new StringBuffer();
                    UnsignedByteArray alteredbuffer = new UnsignedByteArray(wwn);
		    		int temp_wwn[] 					= 	alteredbuffer.getBytes(0,8);

                    // Each of the eight values is written in hex and padded to two digits, so 0x05
                    // becomes "05" and 0x26 stays "26", giving 16 characters per entry.
                    for(int c=0;c < 8;c++)
                    {
                        str.setLength(0);
                        str.append(Integer.toHexString(temp_wwn[c]));
						
						if(str.length()==1){
							controller_id.append(zero);
						}
                        controller_id.append(str);
                    }

					wwn_list.add(controller_id.toString());
					
                    controller_id.setLength(0);
                    str.setLength(0);
                }
					
            }
            catch (Exception ex)
            {
                Convert.DisplayStackTrace(ex);
            }
            return wwn_list;
        }
    		    
    }
    
    /**
     * File filter for both licence choosers: accepts every directory so the user can navigate, and
     * only files whose name equals LicUtils.getFilename(); the description shown is licence.bin.
     */
    class LicenceFilter extends FileFilter 
    {
        //Accept all directories and the licence file.
        public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        boolean valid_dir=false;
        String file_name	=	LicUtils.getFilename();
        if (f.getName().equals(file_name))
        {
        	valid_dir=true;;
        }

        return (valid_dir);
    	}
    
        
        //The description of this filter
        public String getDescription() {
        return "licence.bin";
    	}
    	                   
	}
}
