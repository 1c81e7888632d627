/*
 * Builds a Swing panel where a user picks import or export of the application's database files,
 * chooses a zip path and runs that choice. Export copies the files that ExportFileFilter accepts
 * from the working directory into the zip, after a CHECKPOINT writes the application database's
 * current contents to its .script file. Import unpacks each zip entry into the working directory
 * by file name and shuts the open database down before its .script file is overwritten. It then
 * reconnects, brings the stored database version up to date and rebuilds the system menu through
 * DetectNewIPAddress. locationTextField carries the path from the Browse dialog to the Run action,
 * and AppSettings.con is the shared connection that import replaces.
 */
package com.telrazo.rts.raidtecmanager.administration.serviceoptions;

import com.telrazo.rts.layout.AppLookAndFeel;
import com.telrazo.rts.layout.AppMenuItem;
import com.telrazo.rts.layout.IconButton;
import com.telrazo.rts.layout.PanelHeaderLabel;
import com.telrazo.rts.layout.SubtleSquareBorder;
import com.telrazo.rts.raidtecmanager.MainApp;
import com.telrazo.rts.raidtecmanager.SanfinityFrame;
import com.telrazo.rts.raidtecmanager.thread.SesThread;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;
import com.telrazo.rts.util.ZipFilter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*******************************************/
	/* Name : ImportExport()
	/* Params : none
	/* Returns : Nothing
	/* Description : Constructor for import export panel
	/*******************************************/
public class ImportExport extends JPanel
{        
	/**
	 * Three bundles supply general text, tooltip text and this module's text; each key looked up
	 * below must exist, or getString throws MissingResourceException.
	 */
	ResourceBundle res = ResourceBundle.getBundle("com.telrazo.rts.util.Res"); 					/* Resource Bundle for language text */
    ResourceBundle resTT = ResourceBundle.getBundle("com.telrazo.rts.util.ResTT");
    ResourceBundle resRM = ResourceBundle.getBundle("com.telrazo.rts.raidtecmanager.Res");

    JPanel importExportPanel = new JPanel();
    JLabel instructionLabel = new JLabel();
	PanelHeaderLabel importExportLabel = new PanelHeaderLabel();
    JPanel importExportInfoPanel = new JPanel();
    JTextField locationTextField = new JTextField();

	JPanel innerButtonPanel = new JPanel();
	IconButton Run = new IconButton();
	IconButton Browse = new IconButton();
	/**
	 * The listener reads importExportCombo only when it fires, so it does not matter that the
	 * combo field is initialized further down than this one.
	 */
	ActionListener runListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
            // The action is chosen by comparing the selected text with the localized labels, so
            // both branches depend on the same resource strings that fill importExportArray.
            String combosel = (String)importExportCombo.getSelectedItem();
            if(combosel.equals(resRM.getString("Export_Sys_Info")))
            {
                boolean succeeded = false;
                // The value -1 equals JOptionPane.PLAIN_MESSAGE, which the dialog below uses with
                // an empty status if the export branch is not entered.
                int type=-1; 
                String status = "";        
                String title = resRM.getString("Export_Sys_Info");
                if(locationTextField.getText() != null)
                {
                    // ExportTables writes to the path in locationTextField; false means the zip
                    // could not be opened or finished, while a failure on a single file inside it
                    // is only logged.
                    if(ExportTables())
                    {
                        status = res.getString("Data_Export_Completed");
                        type = JOptionPane.INFORMATION_MESSAGE;
                    }
                    else
                    {
                        status = res.getString("Error_Exporting_Data");
                        type = JOptionPane.ERROR_MESSAGE;
                    }
                }
                
                JOptionPane.showMessageDialog(ImportExport.this, status, title, type);
            }
            else if(combosel.equals(resRM.getString("Import_Sys_Info")))
            {
                // Import overwrites the database files in the working directory, so it is refused
                // unless AppSettings.demo is set, and the user must then also confirm the loss of
                // data.
                if(!AppSettings.demo)
                {
                    JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("this_operation_can_only_be_run_when_connecting_to_the_demo_database"), resRM.getString("Import_Sys_Info"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                int type=-1; 
                String status = "";        
                String title = resRM.getString("Import_Sys_Info");
                
                int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("This_will_destroy_all_data"), resRM.getString("Import_Sys_Info"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                // Answering No or closing the dialog skips the import and shows no result message.
                if(choice == JOptionPane.YES_OPTION)
                {
                    if(locationTextField.getText() != null)
                    {
                        if(ImportTables())
                        {
                            status = res.getString("Data_Import_Completed");
                            type = JOptionPane.INFORMATION_MESSAGE;
                        }
                        else
                        {
                            status = res.getString("Error_Importing_Data");
                            type = JOptionPane.ERROR_MESSAGE;
                        }
                    }
                    
                    JOptionPane.showMessageDialog(ImportExport.this, status, title, type);
                }
            }
		}
	};
	/**
	 * Browse only fills locationTextField; nothing is read or written until Run is pressed.
	 */
	ActionListener browseListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
            ChooseFile((String)importExportCombo.getSelectedItem());
		}
	};
    
    /**
     * Import is the first item, so it is the selection when the panel opens.
     */
    String[] importExportArray = {resRM.getString("Import_Sys_Info"), resRM.getString("Export_Sys_Info")};
    JComboBox importExportCombo = new JComboBox(importExportArray);

	/**
	 * Connection on which the statements were last prepared; DetectNewIPAddress compares it with
	 * AppSettings.con to tell when an import has replaced the connection.
	 */
	Connection con;

	String san_wwn = "";
	String filename = "";
	String ip_address = "";

	/**
	 * Codes for last_message_shown, which remembers the last error dialog so the same licence tree
	 * error is not shown twice in a row.
	 */
	private static int NO_ERROR = -1;
	private static int LICENCE_INFO_ERROR = 1;
	private static int LICENCE_TREE_ERROR = 2;
	private static int LICENCE_TREE_UPDATE_ERROR = 3;

	int last_message_shown = NO_ERROR;
	boolean update_all_fields = false;


	/**
	 * PrepStmts prepares these together on AppSettings.con with scroll-insensitive, read-only
	 * result sets, so first() and isFirst() can be used on their results.
	 */
	PreparedStatement ipAddQuery = null;
	PreparedStatement LicenceQuery = null;
	PreparedStatement sanQuery = null;
	PreparedStatement sanVerQuery = null;
	PreparedStatement systemQuery = null;
	PreparedStatement conQuery = null;
	PreparedStatement friendlyNameQuery = null;

    public ImportExport()
    {
        jbInit();
    }

    void jbInit()
    {
        Calendar now = Calendar.getInstance();

        this.setLayout(new GridBagLayout());
        this.setBackground(AppLookAndFeel.rtPanelCol);

        instructionLabel.setBackground(AppLookAndFeel.rtPanelCol);
        instructionLabel.setForeground(Color.black);
		instructionLabel.setFont(AppLookAndFeel.NormalFont);
        instructionLabel.setText(res.getString("use_under_direction_of_technical_support"));
        instructionLabel.setOpaque(true);
        instructionLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray,1));

        // Setting the size, preferred size and minimum size to 450 by 40 keeps the instruction
        // label from shrinking when the GridBagLayout runs short of room.
        Dimension labelDimension = new Dimension(450,40);
        instructionLabel.setSize(labelDimension);
        instructionLabel.setPreferredSize(labelDimension);
        instructionLabel.setMinimumSize(labelDimension);

        innerButtonPanel.setBackground(AppLookAndFeel.rtPanelCol);
        innerButtonPanel.setLayout(new GridBagLayout());

		Run.setText(res.getString("Run"));
		Run.addActionListener(runListener);

		Browse.setText(res.getString("Browse"));
		Browse.addActionListener(browseListener);

		importExportPanel.setBackground(AppLookAndFeel.rtBackground);
		importExportPanel.setBorder(new SubtleSquareBorder(true));
		importExportPanel.setLayout(new GridBagLayout());

		importExportLabel.setBackground(AppLookAndFeel.rtLabelBg);
		importExportLabel.setBorder(BorderFactory.createEmptyBorder());
		importExportLabel.setOpaque(true);
		importExportLabel.setForeground(AppLookAndFeel.rtLabelFg);
		importExportLabel.setFont(AppLookAndFeel.boldLabelFont);
		importExportLabel.setText(res.getString("Import_Export"));

		importExportInfoPanel.setBackground(AppLookAndFeel.rtPanelCol);
		importExportInfoPanel.setLayout(new GridBagLayout());
		importExportInfoPanel.setBorder(BorderFactory.createEmptyBorder());

        importExportCombo.setBackground(Color.white);
		importExportCombo.setEnabled(true);
		importExportCombo.setEditable(false);
		importExportCombo.setOpaque(false);

		locationTextField.setBackground(Color.white);
        importExportPanel.add(importExportLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 3));

		importExportPanel.add(importExportInfoPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 50, 50));

		// The info panel grid has the combo in row 0, the text field with Browse beside it in row
		// 1, and the Run button panel spanning both columns in row 2.
		importExportInfoPanel.add(importExportCombo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 6, 10), 0, 0));

		importExportInfoPanel.add(locationTextField, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0));

		importExportInfoPanel.add(Browse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 20), 0, 0));

		importExportInfoPanel.add(innerButtonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));

		// Insets of 130 on the left and right keep the Run button centred with clear space around
		// it.
		innerButtonPanel.add(Run, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30,130,0,130), 0, 0));

        this.add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10,0,0,0), 0, 0));
        this.add(importExportInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
						,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        boolean errorFlag = false;
        // Caches the shared connection so DetectNewIPAddress can later tell whether
        // AppSettings.con was replaced.
        con = AppSettings.con;

		SetToolTips();
		this.setVisible(true);

		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(normalCursor);

		if(errorFlag)
		{
			// The error dialog appears only when the previous message was not this same error, and
			// a later pass without the error resets the marker to NO_ERROR.
			if(last_message_shown != LICENCE_TREE_ERROR)
			{
				String error = res.getString("Error_retrieving");
				last_message_shown = LICENCE_TREE_ERROR;
                JOptionPane.showMessageDialog(this, error, res.getString("Licence_Setup"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			if(last_message_shown == LICENCE_TREE_ERROR)
				last_message_shown = NO_ERROR;
		}
    }

	/**
	 * Detaches the action listeners and also removes each button as a mouse listener from itself;
	 * afterwards the Run and Browse fields are null.
	 */
	public void RemoveListeners()
	{
		importExportPanel.setBorder(null);
		Run.removeActionListener(runListener);
		Run.removeMouseListener(Run);
		runListener = null;
		Run = null;
		
		Browse.removeActionListener(browseListener);
		Browse.removeMouseListener(Browse);
		browseListener = null;
		Browse = null;
	}

    void SetToolTips()
    {
        try
        {
            // When tooltips are disabled nothing is set; a missing key or any other failure only
            // prints the stack trace, and the tooltips set before it stay in place.
            if(!AppSettings.enable_tooltips)
                return;

			MainApp.setToolTip(importExportCombo,resTT.getString("import_export_tt"));
			MainApp.setToolTip(importExportLabel,resTT.getString("import_export_tt"));
			MainApp.setToolTip(locationTextField,resTT.getString("location_text_tt"));
			MainApp.setToolTip(Run,resTT.getString("run_tt"));
			MainApp.setToolTip(Browse,resTT.getString("browse_tt"));
        }
        catch(Exception ex)
        {
            Convert.DisplayStackTrace(ex);
        }
    }

    void ClearToolTips()
    {
        MainApp.setToolTip(Run, null);
        MainApp.setToolTip(Browse, null);

        // The cast requires AppSettings.currentFrame to be a SanfinityFrame, otherwise a
        // ClassCastException is thrown after this panel's own tooltips were cleared.
        MainApp.setToolTip(((SanfinityFrame)AppSettings.currentFrame).exitButton, null);
        MainApp.setToolTip(((SanfinityFrame)AppSettings.currentFrame).helpButton, null);
        MainApp.setToolTip(((SanfinityFrame)AppSettings.currentFrame).logButton, null);
        MainApp.setToolTip(((SanfinityFrame)AppSettings.currentFrame).homeButton, null);
    }

	void PrepStmts()
	{
		try
		{
			// If one statement fails to prepare, the stack trace is printed and the statements
			// after it keep their earlier value, which is null on first use.
			ipAddQuery = AppSettings.con.prepareStatement("SELECT DISTINCT ip_address, san_wwn FROM SystemTable ORDER BY ip_address",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			sanQuery = AppSettings.con.prepareStatement("SELECT san_wwn FROM SystemTable where system_id = ? AND ip_address = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			sanVerQuery = AppSettings.con.prepareStatement("SELECT * FROM SystemTable WHERE san_wwn = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			systemQuery = AppSettings.con.prepareStatement("SELECT system_id, san_wwn from SystemTable WHERE ip_address = ? order by system_id",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			conQuery = AppSettings.con.prepareStatement("SELECT connection_state FROM ConnectionTable WHERE ip_address = ? ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			friendlyNameQuery = AppSettings.con.prepareStatement("SELECT name FROM FriendlyName WHERE unique_id = ? AND san_wwn = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

		}
		catch(Exception ex)
		{
			Convert.DisplayStackTrace(ex);
		}
	}

    /*******************************************/
	/* Description : Fires up the JFileChooser and allows a file to be selected */
	/*******************************************/
    boolean ChooseFile(String title)
    {
		final JFileChooser fc = new JFileChooser();
		String msg_title = title;
		// The listener copies the chosen file into the text field, so Run later uses whatever path
		// was last selected here.
		fc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String command = e.getActionCommand();
				File new_file = fc.getSelectedFile();
				if(new_file != null)
				{
					// The overwrite question is asked only when exporting; answering No returns
					// from the listener before the text field changes, so the previous path stays.
					if(new_file.exists() && msg_title.equals(resRM.getString("Export_Sys_Info")))
					{
						int choice = JOptionPane.showConfirmDialog(AppSettings.currentFrame, res.getString("File_already_exists"), msg_title, JOptionPane.YES_NO_OPTION);
						if(choice != JOptionPane.YES_OPTION)
							return;
					}

					String file_path = new_file.getAbsolutePath();
					// Appends .zip when missing, so /tmp/backup becomes /tmp/backup.zip, while
					// /tmp/backup.zip stays as it is.
					if(!file_path.endsWith(".zip"))
						file_path += ".zip";

					locationTextField.setText(file_path);
				}
			}
		});

		// Starts in the working directory, the same directory that export reads from and import
		// writes into.
		fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFileFilter(new ZipFilter());
		fc.setDialogTitle(res.getString("Select_File"));

		int returnVal = fc.showDialog(AppSettings.currentFrame, res.getString("Select"));

		// Only the cancel option gives false; approving or a dialog error both give true.
		if(returnVal == JFileChooser.CANCEL_OPTION)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/*****************************************************************************/
	/* Name : ExportTables()
	/* Params : none
	/* Return : true if the zip file could be written
	/* Description : Writes the system database information to a zip file specified
		by the user
	/*****************************************************************************/
    boolean ExportTables()
    {
		String loc = System.getProperty("user.dir");
		String file_sep = System.getProperty("file.separator");
		// Adding the separator lets file names be appended directly, so /opt/app becomes /opt/app/
		// and then /opt/app/events.script.
		loc += file_sep;



		String table = "",
			file_path = "",
			mysql_file = "";
		try
		{
			SesThread.log_thread.refreshDebugTrace();

			/*******************************************/
			/* Create a byte array to be used for reading/writing each file
				read into the buffer the size of the file or 1024, whichever is
				smaller */
			/*******************************************/
			byte[] buf = new byte[1024];

			String outFilename = locationTextField.getText();
			// Opening the stream creates or truncates the chosen file; an empty or invalid path
			// throws here, and the outer catch makes the export return false.
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename));

			/*******************************************/
			/* Get the contents of the directory and read it into our buffer */
			/*******************************************/
			File parentDir = new File(loc);
			// If the directory cannot be listed, list returns null and reading its length throws,
			// which the outer catch also turns into false.
			String[] fileList = parentDir.list( new ExportFileFilter() );

			for (int x=0; x<fileList.length; ++x)
			{
				try
				{
					/*******************************************/
					/* If this is the .script file for our database, a CHECKPOINT
						forces the current contents to be written to the file
						before it is exported */
					/*******************************************/
					if (fileList[x].equals(MainApp.dbName + ".script"))
					{
						// The statement is closed straight away, because only its effect on the
						// .script file on disk matters before that file is copied.
						Statement export_stmt =  AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
						export_stmt.execute("CHECKPOINT");
						export_stmt.close();
					}

					FileInputStream fin = new FileInputStream( loc + fileList[x] );
					try
					{
					int len = 0;

					// Each entry is stored under its full absolute path, such as
					// /opt/app/events.script, and ImportTables keeps only the last name part when
					// restoring.
					out.putNextEntry( new ZipEntry( loc + fileList[x] ));

					while ( (len = fin.read( buf )) > 0 )
						out.write( buf, 0, len );

					out.closeEntry();
					}
					finally
					{
						fin.close();
					}
				}
				catch(Exception ex)
				{
					// A file that fails is logged and skipped, so the zip is still finished and
					// the method returns true without that file.
					Convert.DisplayStackTrace(ex);
				}
			}
			out.close();
		}
		catch(Exception ex)
		{
			// An already-exists failure is recognised only by this text in the exception message;
			// any other failure is just logged before returning false.
			if(ex.getMessage() != null && ex.getMessage().trim().indexOf("already exists") != -1)
			{
				JOptionPane.showMessageDialog(this,("<HTML>" + file_path + res.getString("already_exists_delete_file")), res.getString("File_Already_Exists"), JOptionPane.ERROR_MESSAGE);
			}
			Convert.DisplayStackTrace(ex);
			return false;
		}
		return true;
    }

    boolean ImportTables()
    {
		String loc = System.getProperty("user.dir");
		String file_sep = System.getProperty("file.separator");
		loc += file_sep;

		ZipFile zf = null;
		File file = null;
		boolean return_status = true;
		try
		{
			byte[] buf = new byte[1024];

			String inFilename = locationTextField.getText();
			
			// A missing or unreadable zip throws here, before anything in the working directory
			// has been touched.
			zf = new ZipFile(inFilename);
			Enumeration enum_zip = zf.entries();

			Statement import_stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			import_stmt.close();
			boolean eventDbFileFound = false;
			boolean rmDbFileFound = false;
			boolean duplicateFound = false;
			while(enum_zip.hasMoreElements())
			{
				ZipEntry ze = (ZipEntry)enum_zip.nextElement();

				// get the original and file for writing the associated file
				String file_path = ze.getName();
				// Only the final name component is kept, so every entry lands directly in the
				// working directory whatever its stored path, and two entries with the same name
				// overwrite each other.
				String file_path_original = ze.getName();
				file = new File(file_path);
				String file_name = file.getName();

				InputStream ins = zf.getInputStream(ze);
				BufferedOutputStream bout = null;
				try
				{
				file_path = System.getProperty("user.dir");
				if(!file_path.endsWith(System.getProperty("file.separator")))
					file_path += System.getProperty("file.separator");
				file_path += file_name;
				file = new File(file_path);
				// The target file is created or truncated here, before the database shutdown below
				// runs.
				bout = new BufferedOutputStream(new FileOutputStream(file_path));

				byte[] buffer = new byte[1024];
				int len;

				/* if this is a .script file, it needs to be explicitly closed
					to enable the new table to be opened */
				if(file_path.endsWith(MainApp.dbName + ".script"))
				{
					try
					{
						// SHUTDOWN makes the database let go of its files and the connection is
						// closed; a failure is only printed and the copy still goes ahead, and
						// AppSettings.con stays closed until connectToDatabase runs.
						Statement stmt = AppSettings.con.createStatement();
						// close the database so we can write a new .script file
						stmt.execute("SHUTDOWN");
						AppSettings.con.close();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}


				// read the bytes from the zip file and write into the new file
				while((len = ins.read(buffer)) >= 0)
					bout.write(buffer, 0, len);

				}
				finally
				{
					try
					{
						ins.close();
					}
					finally
					{
						if(bout != null)
							bout.close();
					}
				}

				// database name is the product name in lower case without spaces
				String db = AppSettings.productName.toLowerCase();
				// Removes one space per pass, so a product name "My App Name", lowercased to "my
				// app name", becomes "myappname".
				while(db.indexOf(' ') != -1)
					db = db.substring(0, db.indexOf(' ')).concat(db.substring(db.indexOf(' ')+1,db.length()));

				// MainApp.dbName is set again for every entry, so the checks below and the later
				// reconnect use the name derived from the current product name.
				MainApp.dbName = db;

				/* note which database files were found in the zip file */
				if(file_path.endsWith(MainApp.dbName + ".script"))
				{
					// A second matching entry sets duplicateFound, which only leads to a warning
					// later; by then the later copy has already replaced the earlier file.
					if(rmDbFileFound)
					{
						duplicateFound = true;
						System.out.println("WARNING:  There is more than one instance of application database " + MainApp.dbName + ".script" + "in the zip file, the information imported may not be correct");
					}

					System.out.println("Found application database: " + file_path_original);
					rmDbFileFound = true;
				}
				if(file_path.endsWith("events.script"))
				{
					if(eventDbFileFound)
					{
						duplicateFound = true;
						System.out.println("WARNING:  There is more than one instance of alert database " + "events" + ".script" + "in the zip file, the information imported may not be correct");
					}

					System.out.println("Found event database: " + file_path_original);
					eventDbFileFound = true;
				}
			}

			// The event database is recreated only when its script was in the zip; when it is
			// missing the user is warned and the result becomes false, but the import carries on.
			if(!eventDbFileFound)
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("failed_to_find_event_database_in_the_zip_file"), resRM.getString("Import_Sys_Info"), JOptionPane.WARNING_MESSAGE);
				return_status = false;
			}
			else
				AppSettings.CreateEventDatabase(false);

			// Without the application script no SHUTDOWN took place, so the existing connection is
			// the one the version check below uses.
			if(!rmDbFileFound)
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("failed_to_find_application_database_in_the_zip_file"), resRM.getString("Import_Sys_Info"), JOptionPane.WARNING_MESSAGE);
				return_status = false;
			}
			else
			{
				MainApp.connectToDatabase();
			}
		  zf.close();

			// Duplicates only warn; the files already written are kept.
			if(duplicateFound)
			{
				JOptionPane.showMessageDialog(AppSettings.currentFrame, resRM.getString("there_are_duplicate_database_files_in_the_exported_zip_files_the_database_may_not_be_imported_correctly"), resRM.getString("Import_Sys_Info"), JOptionPane.WARNING_MESSAGE);
			}

			// check the version of the imported database
			Statement stmt = null;
			ResultSet rs = null;
			try
			{
				// Only the first row's version counts. An older version, such as 3 when the
				// current one is 5, runs alterTables and then stores 5; a newer one prints a
				// warning and is also overwritten with the current value; an equal one is left
				// alone.
				stmt = AppSettings.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				rs = stmt.executeQuery("SELECT database_version FROM SystemTable");
				if(rs.first())
				{
					/* if the database is older, alter the tables to the current version */
					int db_version = rs.getInt("database_version");
					if(AppSettings.DATABASE_VERSION > db_version)
					{
						MainApp.alterTables();
						// update database version to the current version
						stmt.execute("UPDATE SystemTable SET database_version = " + AppSettings.DATABASE_VERSION + "");
					}
					else
					{
						if(AppSettings.DATABASE_VERSION < db_version)
						{
							System.out.println("WARNING: The database was created using a newer version of Application than "	+ AppSettings.GUI_version + " upgrade to the latest version");
							// update database version to the current version
							stmt.execute("UPDATE SystemTable SET database_version = " + AppSettings.DATABASE_VERSION + "");
						}
					}
				}

				rs.close();
				stmt.close();
			}
			catch(Exception ex)
			{
				// A failed version check is logged only, and the import still reports the status
				// gathered above.
				Convert.DisplayStackTrace(ex);
			}
			finally
			{
				try
				{
					if(rs != null)
						rs.close();
					if(stmt != null)
						stmt.close();
				}
				catch(Exception e) {}
			}
		}
		catch(Exception ex)
		{
			try
			{
				// On failure the zip is closed and the file that file last pointed to is deleted,
				// either the entry name resolved against the working directory or its extracted
				// copy; files extracted earlier remain.
				if(zf != null)
					zf.close();

				if(file != null)
					file.delete();
			}
			catch(IOException e) {}

			Convert.DisplayStackTrace(ex);
			return false;
		}

		// Runs after every import that did not throw, even when return_status is false, so the
		// menu is refilled from whichever SystemTable the connection now reads.
		DetectNewIPAddress();

    return return_status;
	}

	/*******************************************/
	/* Name : DetectNewIPAddress()
	/* Params : none
	/* Return : nothing
	/* Description : detects new IP address's from database
	/*******************************************/
	void DetectNewIPAddress()
	{
		try
		{
			String ip_address, new_system="";

			// The statements are prepared lazily, and prepared again whenever AppSettings.con
			// has been replaced since they were last prepared.
			if(ipAddQuery == null || con != AppSettings.con)
			{
				con = AppSettings.con;
				PrepStmts();
			}

			// DISTINCT applies to the pair, so an address listed with several san_wwn values
			// produces one menu item per value.
			ResultSet ipRs = ipAddQuery.executeQuery();
			while(ipRs.next())
			{
				ip_address = ipRs.getString("ip_address");

				friendlyNameQuery.clearParameters();

				friendlyNameQuery.setString(1,ipRs.getString("san_wwn"));
				friendlyNameQuery.setString(2,ipRs.getString("san_wwn"));
				ResultSet friendRs = friendlyNameQuery.executeQuery();
				if(friendRs.first())
				{
					new_system = friendRs.getString("name") + "(" + ip_address + ")";
				}
				else
					new_system = ip_address;

				AppMenuItem newSystemItem = new AppMenuItem(new_system);
				/* add the new ip address to the list of systems in this installation */
				MainApp.menuBar.addSystem(newSystemItem);
				/* select the first system */
				if(ipRs.isFirst())
				{
					// Only the first row's item is selected, which is the first address in ORDER
					// BY ip_address order.
					MainApp.menuBar.ADMINSystem.selectSubMenu(new_system);
				}
			}
		}
		catch(Exception ex)
		{
			// A failure stops adding menu items, and the items already added stay in the menu.
			Convert.DisplayStackTrace(ex);
		}
	}
}
